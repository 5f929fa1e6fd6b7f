/*
 * Drives the Dbj application end to end through its Swing windows. Each test either starts the
 * application with startMain or gets a running tool from DbjFixture.start or DbjFixture.connected,
 * clicks menu items and dialog buttons, then checks window state, static settings of
 * SqlToolControl and files written in the working directory. A click that opens a dialog goes
 * through later; the test then waits for the dialog by its title and drives it through edt. Every
 * window is disposed after each test.
 */
package com.valvolia.dbj;

import static com.valvolia.dbj.DbjFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dbj's start and quit, drivers, preferences and about boxes.
 */
class DbjMainTest {

	/**
	 * JUnit gives each test a fresh directory, which is handed to the DbjFixture factories.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	/** Picks the file in the file chooser dialog of that title. */
	static void choose(String title, File file) throws Exception {
		// The dialog is awaited first because the chooser is looked up inside it. Selecting and
		// approving then run through edt, since Swing components are touched on the event thread.
		Window w = waitWindow(title);
		edt(() -> {
			// Any JFileChooser matches, so the first one found in the window is used.
			JFileChooser fc = find(w, JFileChooser.class, c -> true);
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	@Test
	void startShowsSplashAndDriversDialogBeforeMainWindow() throws Exception {
		// The property file is written before startup so that startup reads it.
		writeProperties("Win_Trace=FALSE");
		AtomicReference<SqlTool> started = new AtomicReference<SqlTool>();
		// startMain does not return while the Drivers dialog is open, so it runs on its own thread
		// while this thread answers the dialog. The AtomicReference carries the tool back across
		// the threads.
		Thread main = new Thread(() -> {
			try {
				started.set(startMain());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		main.start();
		Window drivers = waitWindow("JDBC Drivers registration");
		// The splash is a JWindow that is still showing while the Drivers dialog is up.
		assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JWindow && w.isShowing()), "splash");
		assertTrue(main.isAlive(), "the main window waits for the Drivers dialog");
		// Cancel closes the Drivers dialog, which lets startMain go on to the main window.
		edt(() -> button(drivers, "Cancel").doClick());
		// The wait is bounded by TIMEOUT. If startMain has not returned, started is still null and
		// the next checks fail.
		main.join(TIMEOUT);
		SqlTool tool = started.get();
		assertTrue(tool.isShowing());
		assertEquals("Dbj", tool.getTitle());
		assertEquals("Not connected.", tool.jLabelStatus.getText());
	}

	@Test
	void quitSavesStateAndClosesConnection() throws Exception {
		DbjFixture f = DbjFixture.connected(dir);
		edt(() -> f.tool.jTextAreaScript.setText("SELECT 42"));
		SecurityManager sm = System.getSecurityManager();
		// Every permission is granted, but System.exit throws. Quit's exit call therefore ends
		// only its own thread, not the JVM running the tests.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) { }
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		edt(() -> f.item("Connection", "Quit").doClick());
		// Quit does its saving on a CloseAction thread, and the checks below need that thread to
		// have finished.
		joinThreads("CloseAction");
		// Only once the closing thread has ended may System.exit work again.
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().endsWith("$CloseAction")));
		System.setSecurityManager(sm);
		assertFalse(f.tool.isDisplayable());
		assertFalse(f.tool.controller.isConnected);
		// Relative paths resolve against the working directory, not dir. The script text is
		// expected in dbj1.tmp and the settings in dbj.properties.
		assertEquals("SELECT 42", new String(Files.readAllBytes(Paths.get("dbj1.tmp")), "UTF-8"));
		String props = new String(Files.readAllBytes(Paths.get("dbj.properties")), "UTF-8");
		assertTrue(props.contains("Main.divider="), props);
		assertTrue(props.contains("QuickConnections=" + CONN), props);
		f.close();
	}

	@Test
	void manageDriversAddDeleteCancelOk() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// The click goes through later because it opens the Drivers dialog, which the test
			// must drive while it is open.
			later(() -> f.item("Connection", "Manage Drivers").doClick());
			Window dd = waitWindow("JDBC Drivers registration");
			assertTrue(find(dd, JTextArea.class, t -> t.getText().startsWith("Registered")).getText().contains("org.h2.Driver 1.4"),
					"the wrapped driver is listed");
			SmartTable table = find(dd, SmartTable.class, t -> true);
			// This is the row count before adding. A new driver is appended at index rows.
			int rows = table.getRowCount();
			later(() -> button(dd, "add").doClick());
			choose("Select driver class file", new File(h2Jar()));
			// The row appears only after the chooser is approved, so the test polls for it. Column
			// 1 of the new row holds the driver class.
			waitFor(() -> table.getRowCount() > rows);
			assertEquals("org.h2.Driver", table.getValueAt(rows, 1));
			// Selecting the new row and then clicking del removes it, which brings the count back
			// to rows.
			edt(() -> {
				table.setRowSelectionInterval(rows, rows);
				button(dd, "del").doClick();
			});
			assertEquals(rows, table.getRowCount());
			later(() -> button(dd, "add").doClick());
			choose("Select driver class file", new File(h2Jar()));
			waitFor(() -> table.getRowCount() > rows);
			// Cancel discards the unsaved add. One driver stays registered and the table is back
			// to one row.
			edt(() -> button(dd, "Cancel").doClick());
			assertEquals(1, SqlToolControl.getDrivers().size());
			assertEquals(1, table.getRowCount());

			later(() -> f.item("Connection", "Manage Drivers").doClick());
			// The same dialog window shows again, so dd and table, found earlier, are driven once
			// more.
			waitWindow("JDBC Drivers registration");
			later(() -> button(dd, "add").doClick());
			choose("Select driver class file", new File(h2Jar()));
			waitFor(() -> table.getRowCount() > 1);
			// Ok stores the table. The driver list then has as many entries as rows, each an
			// Object[] whose element 1 is the class name, with the new driver at index 1.
			edt(() -> button(dd, "Ok").doClick());
			assertEquals(table.getRowCount(), SqlToolControl.getDrivers().size());
			assertEquals("org.h2.Driver", ((Object[]) SqlToolControl.getDrivers().get(1))[1]);
		}
	}

	@Test
	void preferencesOkStoresSettingsAndKeepsUpperCaseDefault() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			// Upper case is in force before any preference is set, so t1 becomes T1.
			assertEquals("T1", SqlToolControl.getDbObjCase("t1"));
			later(() -> f.item("Tools", "Preferences...").doClick());
			Window prefs = waitWindow("Preferences");
			assertTrue(((JRadioButton) button(prefs, "Upper Case")).isSelected(), "Preferences shows the case in force");
			edt(() -> {
				// The separator combo is the one whose current choice is ";", and it is set to
				// "/".
				find(prefs, JComboBox.class, c -> ";".equals(c.getSelectedItem())).setSelectedItem("/");
				// Ok applies and stores at once: the static separator, the Case key and
				// dbj.properties all change, even though the case radio was left alone.
				button(prefs, "Ok").doClick();
			});
			assertEquals("T1", SqlToolControl.getDbObjCase("t1"));
			assertEquals("/", SqlToolControl.statement_separator);
			assertEquals("upper", PropertiesManager.getString("Case"));
			assertTrue(new String(Files.readAllBytes(Paths.get("dbj.properties")), "UTF-8").contains("SqlSeparator=/"));

			later(() -> f.item("Tools", "Preferences...").doClick());
			Window prefs2 = waitWindow("Preferences");
			edt(() -> {
				// Choosing Lower Case and then Cancel must leave upper case in force.
				button(prefs2, "Lower Case").doClick();
				button(prefs2, "Cancel").doClick();
			});
			assertEquals("T1", SqlToolControl.getDbObjCase("t1"));
		}
	}

	@Test
	void traceExceptionsPreferenceTakesEffect() throws Exception {
		// There is no try-with-resources here, because the fixture is closed mid-test and the
		// application is started again.
		DbjFixture f = DbjFixture.start(dir, "Win_Trace=TRUE");
		assertNotNull(f.tool.console, "output goes to the Text Results");
		later(() -> f.item("Tools", "Preferences...").doClick());
		Window prefs = waitWindow("Preferences");
		edt(() -> {
			// With Win_Trace=TRUE the box shows unticked. Ticking it and pressing Ok stores the
			// opposite setting, which the restart below reads.
			JCheckBox trace = (JCheckBox) button(prefs, "Trace exceptions on command-line");
			assertFalse(trace.isSelected());
			trace.doClick();
			button(prefs, "Ok").doClick();
		});
		f.close();
		// The new instance is built from the stored preferences, so its console shows whether the
		// change took effect.
		SqlTool again = startMain();
		assertNull(again.console, "output stays on the command line");
	}

	@Test
	void aboutAndLicence() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			later(() -> f.item("About", "About Dbj...").doClick());
			Window about = waitWindow("About dbj...");
			edt(() -> button(about, "Ok").doClick());
			// Waiting for the close confirms that Ok really dismissed the box before the licence
			// box is opened.
			waitClosed(about);

			later(() -> f.item("About", "About Dbj licence...").doClick());
			Window licence = waitWindow("Please read carefully...");
			JTabbedPane tabs = find(licence, JTabbedPane.class, t -> true);
			// The licence box opens on its Licence tab.
			assertEquals("Licence", tabs.getTitleAt(tabs.getSelectedIndex()));
			assertTrue(find(licence, JTextArea.class, t -> t.getText().startsWith("Dbj License")) != null);
			edt(() -> button(licence, "Cancel").doClick());
			waitClosed(licence);
		}
	}
}
