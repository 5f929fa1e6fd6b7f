package com.valvolia.dbj;

import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.Console;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Starts Dbj as SqlTool.main does, on an H2 1.4.200 file database made in a test folder.
 * <p>
 * The H2 jar is registered the way a user does it: a "driver.0" entry naming the jar and the
 * driver class in the dbj.properties of the working directory, and a stored connection "h2test"
 * (user sa, password dbj, schema PUBLIC, stored password, AutoCommit on) using it. H2 drivers
 * that the test class path registered by itself are deregistered first, so the connection goes
 * through the jar's own class loader and DriverWrapper.
 * <p>
 * The database holds PUBLIC.T1 (ID, NAME, DATA BLOB, BIN VARBINARY) with rows 1 and 2 (row 2 all
 * NULL), the view PUBLIC.V1, the alias PUBLIC.P_SQRT, and S2.T2 with the alias S2.P_HYPOT.
 * <p>
 * Also holds small helpers to drive Swing from a test thread.
 */
public class DbjFixture implements AutoCloseable {

	public static final String CONN = "h2test";
	public static final String USER = "sa";
	public static final String PASSWORD = "dbj";
	public static final long TIMEOUT = 10000;

	public final Path dir;
	public final String url;
	public final String driver;
	public SqlTool tool;
	private PrintStream out = System.out;
	private PrintStream err = System.err;

	private DbjFixture(Path dir) {
		this.dir = dir;
		// H2 file URL on the absolute path of dir/db/test, so it does not depend on the working
		// directory.
		this.url = "jdbc:h2:" + dir.resolve("db").resolve("test").toAbsolutePath();
		// Same "jar[class]" form as the driver.0 entry of dbj.properties, so the fixture and Dbj
		// name the driver alike.
		this.driver = h2Jar() + "[org.h2.Driver]";
	}

	/**
	 * Makes the database and dbj.properties, then starts Dbj, not connected.
	 * @param dir the test folder
	 * @param props extra "key=value" lines of dbj.properties; they override the default ones
	 */
	public static DbjFixture start(Path dir, String... props) throws Exception {
		DbjFixture f = new DbjFixture(dir);
		f.createDatabase();
		List<String> lines = new ArrayList<String>(Arrays.asList(
				"driver.0=" + f.driver,
				"Connections=" + CONN,
				"QuickConnections=" + CONN,
				"Connection_Url_" + CONN + "=" + f.url,
				"Connection_Driver_" + CONN + "=" + f.driver,
				"Connection_User_" + CONN + "=" + USER,
				"Connection_Schema_" + CONN + "=PUBLIC",
				"Connection_View_" + CONN + "=VIEW",
				"Connection_QuickAccess_" + CONN + "=TRUE",
				"Connection_Password_" + CONN + "=" + StringUtilities.encrypt(PASSWORD),
				"Store_passwords=TRUE",
				"Auto_Commit=TRUE",
				"Win_Trace=FALSE"));
		// Extra lines go after the defaults, so a key given again comes later in the file than its
		// default.
		lines.addAll(Arrays.asList(props));
		writeProperties(lines.toArray(new String[0]));
		f.tool = startMain();
		return f;
	}

	/**
	 * Starts Dbj and connects it through Connection › h2test › Connect.
	 */
	public static DbjFixture connected(Path dir, String... props) throws Exception {
		DbjFixture f = start(dir, props);
		f.connect();
		return f;
	}

	/**
	 * The H2 1.4.200 jar: the one on the test class path, else the one of the local Maven
	 * repository.
	 */
	public static String h2Jar() {
		try {
			// initialize=false loads the class without running its static initializer, so this
			// lookup does not itself register a driver.
			return Paths.get(Class.forName("org.h2.Driver", false, DbjFixture.class.getClassLoader())
					.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		} catch (Exception e) {
			// Fallback when H2 is not on the test class path or its location cannot be read.
			return System.getProperty("user.home") + "/.m2/repository/com/h2database/h2/1.4.200/h2-1.4.200.jar";
		}
	}

	/**
	 * Writes dbj.properties in the working directory, and removes the scratch files, so Dbj starts
	 * with these settings and an empty editor.
	 */
	public static void writeProperties(String... lines) throws Exception {
		Files.write(Paths.get("dbj.properties"), Arrays.asList(lines));
		// Removing the scratch files makes Dbj start with an empty editor.
		Files.deleteIfExists(Paths.get("dbj1.tmp"));
		Files.deleteIfExists(Paths.get("dbj2.tmp"));
	}

	/**
	 * Runs SqlTool.main on this thread and returns the main window it opened.
	 */
	public static SqlTool startMain() throws Exception {
		// Frames open before the call are remembered, so a window left by an earlier start is not
		// returned.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		SqlTool.main(new String[0]);
		for (Frame fr : Frame.getFrames()) {
			if (fr instanceof SqlTool && !before.contains(fr)) {
				// Empty task on the event thread lets events queued during startup run before the
				// test goes on.
				edt(() -> { });
				return (SqlTool) fr;
			}
		}
		throw new IllegalStateException("SqlTool did not start");
	}

	private void createDatabase() throws Exception {
		// Drops H2 drivers the class path registered, so the connection below, and Dbj's later, go
		// through the jar named in driver.
		for (Driver d : Collections.list(DriverManager.getDrivers())) {
			if (d.getClass().getName().equals("org.h2.Driver")) {
				DriverManager.deregisterDriver(d);
			}
		}
		Connection c = SqlToolControl.getConnection(driver, url, "", "", USER, PASSWORD, "VIEW", Connection.TRANSACTION_READ_COMMITTED);
		Statement st = c.createStatement();
		st.execute("CREATE TABLE T1(ID INT PRIMARY KEY, NAME VARCHAR(20), DATA BLOB, BIN VARBINARY(16))");
		// Row 2 is all NULL, for tests of NULL display and BLOB/VARBINARY handling.
		st.execute("INSERT INTO T1 VALUES (1, 'one', X'00ff80', X'c0ffee'), (2, NULL, NULL, NULL)");
		st.execute("CREATE VIEW V1 AS SELECT ID, NAME FROM T1");
		st.execute("CREATE ALIAS P_SQRT FOR \"java.lang.Math.sqrt\"");
		st.execute("CREATE SCHEMA S2");
		st.execute("CREATE TABLE S2.T2(K INT PRIMARY KEY)");
		st.execute("CREATE ALIAS S2.P_HYPOT FOR \"java.lang.Math.hypot\"");
		st.close();
		c.close();
	}

	/**
	 * Connection › h2test › Connect.
	 */
	public void connect() throws Exception {
		// doClick runs the connect on the event thread before edt returns, so isConnected can be
		// read right after.
		edt(() -> menuItem(quickEntry(CONN), "Connect").doClick());
		if (!tool.controller.isConnected) throw new IllegalStateException("Dbj did not connect");
	}

	/** The connection › name sub-menu of the quick connections. */
	public JMenu quickEntry(String name) {
		for (int i = 0; i < tool.jMenuConnection.getItemCount(); i++) {
			JMenuItem it = tool.jMenuConnection.getItem(i);
			// Quick connections are sub-menus found by text; null if none matches.
			if (it instanceof JMenu && it.getText().equals(name)) return (JMenu) it;
		}
		return null;
	}

	public Connection connection() {
		return tool.controller.currentConnection;
	}

	public MetaDataCache metadata() {
		return tool.controller.currentDbMetaData;
	}

	public String catalog() {
		return tool.controller.getCurrentCatalog();
	}

	public String schema() {
		return tool.controller.getCurrentSchema();
	}

	/**
	 * Runs the SQL through the main window's Exec button with the given results tab (0 text, 1
	 * file, 2 grid) and waits until it ends.
	 */
	public void exec(String sql, int tab) throws Exception {
		edt(() -> {
			// Tab and text are set in one event-thread task before the Exec action runs in the
			// next.
			tool.jTabbedPane1.setSelectedIndex(tab);
			tool.jTextAreaScript.setText(sql);
		});
		edt(() -> tool.jButtonExecute_actionPerformed(null));
		// The statement runs on an ExecuteAction thread; this waits for it to end.
		joinThreads("ExecuteAction");
	}

	/**
	 * Waits for the end of the program's threads whose class name ends with the given name.
	 */
	public static void joinThreads(String name) throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matches inner classes ending in "$" + name; each join is bounded by TIMEOUT.
			if (t.getClass().getName().endsWith("$" + name)) t.join(TIMEOUT);
		}
		// Lets the UI updates posted by the ended threads run.
		edt(() -> { });
	}

	/**
	 * Closes the connection and every window, and gives the test its output streams back.
	 */
	public void close() throws Exception {
		edt(() -> {
			if (tool.controller.isConnected) tool.controller.closeConnection();
			Console.stop(tool.console);
		});
		// Restores the streams captured when the fixture was built, before Dbj started.
		System.setOut(out);
		System.setErr(err);
		disposeAll();
	}

	public static void disposeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	// ---- Swing helpers

	public static void edt(Runnable r) throws Exception {
		// invokeAndWait throws an Error when called on the event thread, so there the task runs
		// inline.
		if (SwingUtilities.isEventDispatchThread()) r.run();
		else SwingUtilities.invokeAndWait(r);
	}

	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> ref = new AtomicReference<T>();
		edt(() -> {
			try {
				ref.set(c.call());
			} catch (Exception e) {
				// Checked exceptions are wrapped; invokeAndWait passes them on inside an
				// InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		// Read only after invokeAndWait has returned, so the value set on the event thread is
		// there.
		return ref.get();
	}

	/**
	 * For a click that opens a modal dialog: runs it later on the event thread.
	 */
	public static void later(Runnable r) {
		// invokeAndWait would not return until a modal dialog closed, so the click is only queued.
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Waits until the condition, read on the event thread, holds; a grid still being rebuilt
	 * (an exception while reading it) counts as not yet.
	 */
	public static void waitFor(BooleanSupplier cond) throws Exception {
		// Polls every 50 ms until TIMEOUT ms have passed, then fails the test.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!edt(() -> {
			try {
				return cond.getAsBoolean();
			} catch (RuntimeException e) {
				return false;
			}
		})) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
		// Lets events queued by the state change run before the test reads it.
		edt(() -> { });
	}

	/**
	 * Waits for a showing window with that title.
	 */
	public static Window waitWindow(String title) throws Exception {
		AtomicReference<Window> ref = new AtomicReference<Window>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Only Dialog and Frame have titles; other windows give null and never match.
				String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
				if (w.isShowing() && title.equals(t)) {
					ref.set(w);
					return true;
				}
			}
			return false;
		});
		return ref.get();
	}

	/**
	 * Waits until no showing window has that title.
	 */
	public static void waitClosed(Window w) throws Exception {
		// Waits until this window is no longer showing.
		waitFor(() -> !w.isShowing());
	}

	/**
	 * First component of that class in the container's tree that matches.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container c, Class<T> cls, Predicate<T> p) {
		// A JMenu's items are in its popup, so getMenuComponents is searched instead of its own
		// children.
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (cls.isInstance(child) && p.test((T) child)) return (T) child;
			if (child instanceof Container) {
				T t = find((Container) child, cls, p);
				if (t != null) return t;
			}
		}
		return null;
	}

	public static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	public static JMenuItem menuItem(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			// getItem gives null for separators and other components that are not menu items.
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
		}
		return null;
	}

	/** Menu item of the main window's menu bar, e.g. item("Tools", "Preferences..."). */
	public JMenuItem item(String menu, String text) {
		for (int i = 0; i < tool.getJMenuBar().getMenuCount(); i++) {
			// Null when the menu bar has no menu with that text, or the menu has no such item.
			if (tool.getJMenuBar().getMenu(i).getText().equals(menu)) return menuItem(tool.getJMenuBar().getMenu(i), text);
		}
		return null;
	}
}
