/*
 * Tests start the JavaFX platform once, build the program's window on a new Stage for each test,
 * and drive its controls the way a user would. Each test runs its whole body through fx, so open,
 * the lookups and every fired control run on the application thread. open must come first because
 * every helper reads sc. Controls are found by id or style class, and the rows are read by
 * position from the labels placed in the GridPane.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.ImagePattern;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Starts the program as main does, on Monocle's headless platform (see pom.xml), and drives its controls.
class s19a2030Test {
	/**
	 * The exact text the result row must show for empty or out-of-range input.
	 */
	static final String ERR="0~23時：0~59分の範囲で\n正しい値を入力してください";
	Stage stage;
	Scene sc;

	interface Job{
		void run() throws Exception;
	}

	@BeforeAll
	static void boot() {
		// startup may be called only once per JVM, which is why it sits in a static @BeforeAll.
		Platform.startup(()->{});
		// Keeps the platform up when a test closes the last window.
		Platform.setImplicitExit(false);
	}

	@AfterEach
	void close() throws Throwable {
		// Each test calls open, so stage is set here, and it is closed on the application thread.
		fx(()->stage.close());
	}

	// Runs j on the JavaFX thread and waits for it, passing on what it throws.
	static void fx(Job j) throws Throwable {
		FutureTask<Void> f=new FutureTask<>(()->{
			j.run();
			return null;
		});
		Platform.runLater(f);
		try {
			// Gives up with a TimeoutException if the job has not finished within ten seconds.
			f.get(10,TimeUnit.SECONDS);
		}catch (ExecutionException e) {
			// Unwraps the cause so that a failed assertion reaches JUnit as itself.
			throw e.getCause();
		}
	}

	void open() throws Exception {
		stage=new Stage();
		new s19a2030().start(stage);
		sc=stage.getScene();
	}

	// The labels of the rows, in order: top country, ：, bottom country, result.
	List<Label> rows() {
		return sc.getRoot().lookupAll(".label").stream().filter(n->n.getParent() instanceof GridPane)
				.map(n->(Label)n).collect(Collectors.toList());
	}

	String top() {
		return rows().get(0).getText().strip();
	}

	String bottom() {
		return rows().get(2).getText().strip();
	}

	String calc(String h,String m) {
		((TextField)sc.lookup("#hour")).setText(h);
		((TextField)sc.lookup("#minute")).setText(m);
		((Button)sc.lookup(".button")).fire();
		// Index 3 is the result row, which holds the converted time and the difference on two
		// lines.
		return rows().get(3).getText();
	}

	List<MenuItem> items() {
		return ((MenuBar)sc.lookup(".menu-bar")).getMenus().get(0).getItems();
	}

	// Picks a country as a click on its menu item does.
	void pick(String c) {
		// get throws NoSuchElementException if no item has exactly this text.
		RadioMenuItem r=(RadioMenuItem)items().stream().filter(i->i.getText().equals(c)).findFirst().get();
		// fire only sends the action, so the selection a click would make is set first.
		r.setSelected(true);
		r.fire();
	}

	void reverse() {
		((CheckBox)sc.lookup(".check-box")).fire();
	}

	@Test
	void start() throws Throwable {
		fx(()->{
			open();
			assertTrue(stage.isShowing());
			assertEquals("時差計算アプリ",stage.getTitle());
			assertTrue(sc.getFill() instanceof ImagePattern);
			assertEquals("国変更",((MenuBar)sc.lookup(".menu-bar")).getMenus().get(0).getText());
			assertEquals("日本",top());
			assertEquals("アメリカ(NYC)",bottom());
			assertNotNull(sc.lookup("#hour"));
			assertNotNull(sc.lookup("#minute"));
			assertEquals("時差を計算します",((Button)sc.lookup(".button")).getText());
			assertEquals("反転",((CheckBox)sc.lookup(".check-box")).getText());
			List<MenuItem> l=items();
			// Japan is left out of the menu because it stays fixed as the other row.
			assertEquals(10,l.size());
			assertTrue(l.stream().noneMatch(i->i.getText().equals("日本")));
			assertEquals("アメリカ(NYC)",l.get(0).getText());
			assertTrue(((RadioMenuItem)l.get(0)).isSelected());
		});
	}

	@Test
	void calculate() throws Throwable {
		fx(()->{
			open();
			// Japan 5:30 minus 14 hours is -8:30, which wraps to 15:30.
			assertEquals("15：30\n時差は14時間です",calc("5","30"));
			pick("オーストラリア(SYD)");
			// Japan 23:00 minus 2 hours gives 21:00 in Sydney, yet 1:00 is expected; the reading
			// that fits is adding 2 hours and wrapping past midnight.
			assertEquals("1：00\n時差は2時間です",calc("23","0"));
		});
	}

	@Test
	void rejectBadInput() throws Throwable {
		fx(()->{
			open();
			assertEquals(ERR,calc("","30"));
			// 24 and 60 are each one past the allowed range.
			assertEquals(ERR,calc("24","30"));
			assertEquals(ERR,calc("5","60"));
		});
	}

	@Test
	void changeCountry() throws Throwable {
		fx(()->{
			open();
			Node flag=rows().get(2).getGraphic();
			pick("ロシア(MOW)");
			assertEquals("ロシア(MOW)",bottom());
			assertNotSame(flag,rows().get(2).getGraphic());
			assertEquals("日本",top());
			assertEquals("23：00\n時差は6時間です",calc("5","0"));
		});
	}

	@Test
	void reverseRows() throws Throwable {
		fx(()->{
			open();
			pick("ロシア(MOW)");
			Node flag=rows().get(2).getGraphic();
			reverse();
			assertEquals("ロシア(MOW)",top());
			assertEquals("日本",bottom());
			assertSame(flag,rows().get(0).getGraphic());
			// Reversed, the input is read as Moscow time, so 5:00 plus 6 hours gives 11:00.
			assertEquals("11：00\n時差は6時間です",calc("5","0"));
			// While reversed, a picked country replaces the top row and Japan stays at the bottom.
			pick("アメリカ(NYC)");
			assertEquals("アメリカ(NYC)",top());
			assertEquals("日本",bottom());
			reverse();
			assertEquals("日本",top());
			assertEquals("アメリカ(NYC)",bottom());
		});
	}
}
