/*
 * Builds a JavaFX window that converts a time typed as hours and minutes from Japan to a country
 * picked from a menu, or the other way round when the checkbox is ticked, using a fixed table of
 * whole-hour offsets. The fields id (the chosen country's index) and on (the reversed flag) are
 * shared by all three event handlers. The menu handler updates id. The checkbox handler updates
 * on. Both relabel the two country rows, and the button handler reads id and on to compute the
 * shown time.
 */
import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class s19a2030 extends Application {
	private TextField tf1=new TextField();
	private TextField tf2=new TextField();
	private Label lbh[]=new Label[2];
	private Label lbc[]=new Label[2];
	private Label lb=new Label("日本との時差を計算して表示します。0~23時：0~59分で入力してください");
	private boolean on=false;
	private String[] country=new String[] {"日本","アメリカ(NYC)","オーストラリア(SYD)",
								"カナダ(YVR)","イギリス(LON)","韓国(SEL)","香港(HKG)",
								"ブラジル(RIO)","ドイツ(BER)","エジプト(CAI)","ロシア(MOW)"};
	/**
	 * Parallel to country by index: the hours to add to a Japan time to get that country's time.
	 */
	private int[] timedif=new int[] {0,-14,2,-17,-9,0,-1,-12,-8,-7,-6};
	/**
	 * id starts at 1 to match rmi[1] being preselected. n is only a loop counter reused by start.
	 */
	private int n,hour,minute,id=1;

	cbTrue cbtrue1=new cbTrue();
	private ImageView[] imageview=new ImageView[country.length];
	/**
	 * Kept separate from imageview because a JavaFX node can have only one parent, so the menu
	 * items need their own views of the same n.png images.
	 */
	private ImageView[] menuimageview=new ImageView[country.length];
	private ImagePattern ip=new ImagePattern(new Image("world.png"));
	public void start(Stage stage) throws Exception{

		for(n=0;n<country.length;n++) {
			imageview[n]=new ImageView(n+".png");
		}
		for(n=0;n<country.length;n++) {
			menuimageview[n]=new ImageView(n+".png");
		}

		tf1.setId("hour");
		tf2.setId("minute");
		tf1.setPromptText("時");
		tf2.setPromptText("分");
		lbc[0]=new Label(country[0]+"　");
		lbc[1]=new Label(country[1]+"　");
		lbh[0]=new Label("：");
		lbh[1]=new Label("");
		lbc[0].setFont(new Font("HGPGothicE",15));
		lbc[1].setFont(new Font("HGPGothicE",15));
		lbh[1].setFont(new Font(30));
		lb.setFont(new Font(15));
		Button button=new Button("時差を計算します");
		CheckBox cb1=new CheckBox("反転");
		lbc[0].setGraphic(imageview[0]);
		lbc[1].setGraphic(imageview[id]);
		button.setGraphic(new ImageView("calculator.png"));
		cb1.setGraphic(new ImageView("yajirushi11_go_back.png"));

		GridPane g1=new GridPane();
		g1.add(lbc[0], 0, 0);
		g1.add(tf1,1, 0);
		g1.add(lbh[0],2, 0);
		g1.add(tf2,3, 0);
		GridPane g4=new GridPane();
		g4.add(button, 0, 0);
		g4.add(cb1, 1, 0);
		GridPane g6=new GridPane();
		g6.add(lbc[1], 0,0);
		g6.add(lbh[1],1, 0);
		g1.setHgap(10);
		g4.setHgap(20);
		g6.setHgap(10);

		MenuBar mb=new MenuBar();
		mb.setBackground(new Background(new BackgroundFill(Color.LIGHTGRAY,null,null)));
		Menu menu=new Menu("国変更");
		menu.setGraphic(new ImageView("space04_earth.png"));
		RadioMenuItem[] rmi=new RadioMenuItem[country.length];
		for(n=0;n<country.length;n++) {
			rmi[n]=new RadioMenuItem(country[n]);
			// The item's index is stored as its id string so the menu handler can parse it back
			// into id.
			rmi[n].setId(String.valueOf(n));
			rmi[n].setGraphic(menuimageview[n]);
		}
		ToggleGroup group=new ToggleGroup();
		for(n=0;n<country.length;n++) {
			rmi[n].setToggleGroup(group);
		}
		mb.getMenus().add(menu);
		ObservableList<MenuItem> itemlist=menu.getItems();
		// The loop starts at 1, so the menu lists every country except Japan at index 0.
		for(n=1;n<rmi.length;n++) {
			itemlist.addAll(rmi[n]);
		}
		rmi[1].setSelected(true);
		// Item actions bubble up to the Menu, so one handler here serves all items, and
		// getTarget() is the clicked RadioMenuItem.
		menu.addEventHandler(ActionEvent.ANY,
				new MenuEventHandler());
		button.addEventHandler(ActionEvent.ANY, new ButtonEventHandler());
		cb1.addEventHandler(ActionEvent.ANY, new CheckBoxEventHandler());

		VBox box=new VBox();
		ObservableList<Node> vision=box.getChildren();
		vision.add(lb);
		vision.add(g1);
		vision.add(g4);
		vision.add(g6);
		box.setPadding(new Insets(10));
		box.setSpacing(30);
		BorderPane bp=new BorderPane();
		bp.setTop(mb);
		bp.setCenter(box);
		// With no pane background, the scene's world-image fill shows behind the controls.
		bp.setBackground(null);
		Scene scene=new Scene(bp,ip);

		stage.setScene(scene);
		stage.setTitle("時差計算アプリ");
		stage.setWidth(550);
		stage.setHeight(400);

		stage.show();
	}

	private class MenuEventHandler implements EventHandler<ActionEvent>{
		public void handle(ActionEvent e) {
			RadioMenuItem source=(RadioMenuItem)e.getTarget();
			id=Integer.parseInt(source.getId());
			lbc[0].setText(country[0]+"　");
			lbc[1].setText(country[id]+"　");
			lbc[1].setGraphic(imageview[id]);
			// When reversed, the swap is redone so the top row shows the newly chosen country.
			if(on)
			cbtrue1.cbtrue();
		}
	}

	private class ButtonEventHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent e) {
			String a1=tf1.getText();
			String a2=tf2.getText();
			int error=0;

			try {
				// If either parse fails, hour and minute may keep earlier values, but error is
				// already 1 so the error text is shown.
				hour=Integer.parseInt(a1);
				minute=Integer.parseInt(a2);
			}catch (NumberFormatException nfe) {
				error=1;
			}

			// This range check also runs after a failed parse, but by then error is already set.
			if(hour>23||hour<0||minute>59||minute<0)
				error=1;

			if(error==1)
				lbh[1].setText("0~23時：0~59分の範囲で\n正しい値を入力してください");
			else {
				int result;
				// 反転時は時差を逆向きに適用する
				if(on)
					result=hour+timedif[id]*-1;
				else
					result=hour+timedif[id];
				// Offsets lie between -17 and 2 and hour between 0 and 23, so one wrap of 24 is
				// enough. For example, 10 with id 1 (offset -14) gives -4, which wraps to 20.
				// Reversed, it gives 24, which wraps to 0.
				if(result>23)
					result=result-24;
				else if(result<0)
					result=result+24;
				// Minutes pass through unchanged and are zero-padded (5 becomes "05"). Only the
				// offset's size is shown, not its sign.
				lbh[1].setText(result+"："+String.format("%02d",minute)+"\n時差は"+Math.abs(timedif[id])+"時間です");
			}
		}
	}

	private class CheckBoxEventHandler implements EventHandler<ActionEvent>{
		public void handle(ActionEvent e) {
			CheckBox cb=(CheckBox)e.getTarget();
			on=cb.isSelected();
			if(on)
				cbtrue1.cbtrue();
			else if(!on){
				// Unticking restores the default order: Japan in the top row, the chosen country
				// below.
				lbc[1].setText(country[id]+"　");
				lbc[0].setText(country[0]+"　");
				lbc[1].setGraphic(imageview[id]);
				lbc[0].setGraphic(imageview[0]);
			}
		}
	}

	// 反転時に上下の国表示を入れ替える
	class cbTrue{
		/**
		 * As an inner class it writes the outer labels directly, and it reads id at call time, so
		 * it always reflects the latest menu choice.
		 */
		public void cbtrue() {
			lbc[0].setText(country[id]+"　");
			lbc[1].setText(country[0]+"　");
			lbc[0].setGraphic(imageview[id]);
			lbc[1].setGraphic(imageview[0]);
		}
	}
	/**
	 * launch creates an instance of this class and calls start on the JavaFX thread.
	 */
	public static void main(String[] args) {
		Application.launch(args);

	}
}
