/*
 * Exercises Dbj's connection handling against the H2 database that DbjFixture builds: stored
 * connections, password prompts, removing and testing connections, catalog and schema,
 * transactions, isolation level, connection details and metadata refresh. Each test opens a
 * fixture in try-with-resources, which writes dbj.properties and starts the main window, either
 * connected or not; extra property lines are appended after the defaults and so override them.
 * Clicks that open a modal dialog are posted with later, and the dialog is then found by title;
 * other clicks run through edt, which waits for the event thread. Results are read from widgets,
 * from PropertiesManager and from the fixture's JDBC connection.
 */
package com.valvolia.dbj;

import static com.valvolia.dbj.DbjFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.dbj.connection.ConnectionDialog;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dbj's connection jobs against H2.
 */
class DbjConnectionTest {

	@TempDir
	Path dir;

	/**
	 * If start itself fails, no fixture exists to be closed, so this disposes any windows left
	 * behind.
	 */
	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	/**
	 * Matches by prefix on toString, so contains(combo, "T1") is true for T1 and also for any item
	 * that only begins with T1.
	 */
	static boolean contains(JComboBox<?> combo, String text) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i).toString().startsWith(text)) return true;
		}
		return false;
	}

	static void clickOption(Window w, String key) throws Exception {
		// Reads the option-pane button text from UIManager by key, so OK or No is found in
		// whatever language the look and feel uses.
		edt(() -> button(w, UIManager.getString(key)).doClick());
	}

	/**
	 * Counts rows through JDBC on the given connection, which also sees that connection's own
	 * uncommitted inserts.
	 */
	static int count(Connection c, String table) throws Exception {
		ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void manageConnectionsAddCopyEditDelete() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			later(() -> f.item("Connection", "Manage Connections").doClick());
			Window list = waitWindow("Database Connections");
			SmartTable table = find(list, SmartTable.class, t -> true);
			// The fixture stores one connection, h2test, so the list starts with a single row.
			assertEquals(1, table.getRowCount());

			later(() -> button(list, "add").doClick());
			Window cd = waitWindow("Connection settings");
			edt(() -> {
				// The non-editable combo picks the source connection, and the button without text
				// that sits directly in the content pane copies it; the URL is taken over and the
				// name gets the suffix _copy.
				find(cd, JComboBox.class, c -> !c.isEditable()).setSelectedItem(CONN);
				find(cd, JButton.class, b -> b.getParent() == ((JDialog) cd).getContentPane() && b.getText().isEmpty()).doClick();
				assertEquals(f.url, ConnectionDialog.getInstance().getUrl(), "copied from h2test");
				assertEquals(CONN + "_copy", ConnectionDialog.getInstance().getName());
				ConnectionDialog.getInstance().setName("copy1");
				ConnectionDialog.getInstance().setUser("SA");
				button(cd, "Ok").doClick();
			});
			// After Ok, the user given here and the driver taken from h2test are stored under the
			// copy1 property keys.
			waitFor(() -> table.getRowCount() == 2);
			assertEquals("SA", PropertiesManager.getString("Connection_User_copy1"));
			assertEquals(f.driver, PropertiesManager.getString("Connection_Driver_copy1"));
			assertNotNull(f.quickEntry("copy1"), "quick access");

			// The row of copy1 is looked up each time, because the test does not depend on the
			// order of the list.
			Runnable selectCopy = () -> {
				int row = table.getValueAt(0, 0).equals("copy1") ? 0 : 1;
				table.setRowSelectionInterval(row, row);
			};
			edt(selectCopy);
			// A MOUSE_CLICKED event with a click count of 2, two pixels inside the first cell,
			// reopens the settings; it is posted later because the dialog it opens would otherwise
			// block the call.
			later(() -> {
				Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
			});
			waitWindow("Connection settings");
			edt(() -> {
				assertEquals("copy1", ConnectionDialog.getInstance().getName());
				// Turning quick access off and pressing Ok removes copy1's sub-menu from the
				// Connection menu.
				ConnectionDialog.getInstance().setQuickAccess(false);
				button(cd, "Ok").doClick();
			});
			assertNull(f.quickEntry("copy1"), "quick access removed");

			// An empty edt call returns only after the events queued before it have run, so the
			// list reflects the closed dialog before the row is selected again.
			edt(() -> { });
			edt(selectCopy);
			// Deleting copy1 removes its row, its Connection_Url_ key and its entry in
			// Connections, leaving only h2test.
			edt(() -> button(list, "del").doClick());
			assertEquals(1, table.getRowCount());
			assertEquals(CONN, table.getValueAt(0, 0));
			assertNull(PropertiesManager.getString("Connection_Url_copy1"));
			assertEquals(CONN, PropertiesManager.getString("Connections"));
			edt(() -> button(list, "Close").doClick());
		}
	}

	@Test
	void connectWithPasswordPromptThenDisconnect() throws Exception {
		// Store_passwords=FALSE overrides the default, so Connect asks for the password instead of
		// using the stored one.
		try (DbjFixture f = DbjFixture.start(dir, "Store_passwords=FALSE")) {
			later(() -> menuItem(f.quickEntry(CONN), "Connect").doClick());
			Window pw = waitWindow("Please enter password for " + CONN);
			edt(() -> find(pw, JPasswordField.class, p -> true).setText(PASSWORD));
			clickOption(pw, "OptionPane.okButtonText");
			// Clicking OK ends the prompt, but the Connect action posted with later still has to
			// finish, so isConnected is polled.
			waitFor(() -> f.tool.controller.isConnected);
			assertEquals("Dbj - " + CONN, f.tool.getTitle());
			assertTrue(f.tool.jLabelStatus.getText().contains("Connected to " + CONN));
			// The combos list the fixture's PUBLIC objects: table T1, its column ID, view V1 and
			// alias P_SQRT.
			assertTrue(contains(f.tool.jComboBoxTable, "T1"));
			assertTrue(contains(f.tool.jComboBoxTableCol, "ID"));
			assertTrue(contains(f.tool.jComboBoxView, "V1"));
			assertTrue(contains(f.tool.jComboBoxProc, "P_SQRT"));
			assertTrue(f.item("Connection", "Disconnect").isEnabled());

			// Disconnect runs through edt and so completes before the checks, which expect the
			// title, the status and the menu to be back in their disconnected state.
			edt(() -> f.item("Connection", "Disconnect").doClick());
			assertFalse(f.tool.controller.isConnected);
			assertEquals("Dbj", f.tool.getTitle());
			assertEquals("No connection.", f.tool.jLabelStatus.getText());
			assertFalse(f.item("Connection", "Disconnect").isEnabled());
		}
	}

	@Test
	void removeQuickConnectionKeepsTheOtherConnections() throws Exception {
		// The appended lines replace the defaults: both lists name h2test and keep1, separated by
		// |, and keep1 has only a URL.
		try (DbjFixture f = DbjFixture.start(dir, "Connections=" + CONN + "|keep1", "QuickConnections=" + CONN + "|keep1",
				"Connection_Url_keep1=jdbc:h2:mem:keep1")) {
			edt(() -> menuItem(f.quickEntry(CONN), "Remove connection").doClick());
			assertNull(f.quickEntry(CONN));
			assertNotNull(f.quickEntry("keep1"));
			assertNull(PropertiesManager.getString("Connection_Url_" + CONN));
			// Removing h2test takes it out of both lists and drops its URL key.
			assertEquals("keep1", PropertiesManager.getString("Connections"));
			assertEquals("keep1", PropertiesManager.getString("QuickConnections"));
		}
	}

	@Test
	void testingAConnectionLeavesTheMainWindowSchema() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			later(() -> menuItem(f.quickEntry(CONN), "Edit connection").doClick());
			Window cd = waitWindow("Connection settings");
			edt(() -> {
				// The dialog gets schema S2 and the password before Test, which first asks whether
				// to store the properties; the test answers No.
				ConnectionDialog.getInstance().setSchema("S2");
				ConnectionDialog.getInstance().setPassword(PASSWORD);
			});
			later(() -> button(cd, "Test").doClick());
			clickOption(waitWindow("Store properties"), "OptionPane.noButtonText");
			Window ok = waitWindow("Connection test Ok");
			assertNotNull(find(ok, JLabel.class, l -> "Congratulations".equals(l.getText())));
			clickOption(ok, "OptionPane.okButtonText");
			edt(() -> button(cd, "Cancel").doClick());
			// Cancelling after a successful test keeps PUBLIC in SqlToolControl's static
			// currentSchema and in the controller's current schema.
			assertEquals("PUBLIC", SqlToolControl.currentSchema);
			assertEquals("PUBLIC", f.schema());
		}
	}

	@Test
	void catalogSchemaOkReloadsTablesViewsAndProcedures() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			later(() -> button(f.tool, "Catalog/Schema").doClick());
			Window cs = waitWindow("Catalog and Schema settings");
			edt(() -> {
				// The schema combo is the one whose items include S2; after Ok the lists are
				// rebuilt from S2, which holds T2 and P_HYPOT but no view.
				find(cs, JComboBox.class, c -> contains(c, "S2")).setSelectedItem("S2");
				button(cs, "Ok").doClick();
			});
			waitFor(() -> "S2".equals(SqlToolControl.currentSchema));
			assertTrue(contains(f.tool.jComboBoxTable, "T2"));
			assertFalse(contains(f.tool.jComboBoxTable, "T1"));
			assertEquals(0, f.tool.jComboBoxView.getItemCount());
			assertTrue(contains(f.tool.jComboBoxProc, "P_HYPOT"));
			assertFalse(contains(f.tool.jComboBoxProc, "P_SQRT"));
		}
	}

	@Test
	void autoCommitCommitRollback() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// Auto_Commit=TRUE in the fixture keeps Commit disabled until AutoCommit is clicked,
			// which turns autocommit off on the connection.
			assertFalse(button(f.tool, "Commit").isEnabled());
			edt(() -> button(f.tool, "AutoCommit").doClick());
			assertFalse(f.connection().getAutoCommit());
			assertTrue(button(f.tool, "Commit").isEnabled());
			assertTrue(button(f.tool, "Rollback").isEnabled());
			// Tab 0 runs the insert with text results; Rollback drops it, leaving rows 1 and 2,
			// while an insert that was committed survives the next Rollback, so the count becomes
			// 3.
			f.exec("INSERT INTO T1(ID) VALUES (3)", 0);
			edt(() -> button(f.tool, "Rollback").doClick());
			assertEquals(2, count(f.connection(), "T1"));
			f.exec("INSERT INTO T1(ID) VALUES (3)", 0);
			edt(() -> button(f.tool, "Commit").doClick());
			edt(() -> button(f.tool, "Rollback").doClick());
			assertEquals(3, count(f.connection(), "T1"));
		}
	}

	@Test
	void isolationDialogSetsTheChosenLevel() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			later(() -> f.tool.jButtonIsolation.doClick());
			Window iso = waitWindow("Transaction isolation level");
			edt(() -> {
				// Without a connection the dialog offers nothing to change, so it is cancelled.
				assertFalse(button(iso, "Serializable").isEnabled(), "nothing to change when not connected");
				assertFalse(button(iso, "Ok").isEnabled());
				button(iso, "Cancel").doClick();
			});
			f.connect();
			int level = f.connection().getTransactionIsolation();
			later(() -> f.tool.jButtonIsolation.doClick());
			waitWindow("Transaction isolation level");
			edt(() -> {
				// The array is indexed by the JDBC level constants 0, 1, 2, 4 and 8, with blanks
				// at the unused indexes 3, 5, 6 and 7; level 2, for example, names Read committed.
				String current = new String[] { "None", "Read uncommitted", "Read committed", "", "Repeatable read", "", "", "", "Serializable" }[level];
				assertTrue(((JRadioButton) button(iso, current)).isSelected(), current);
				button(iso, "Serializable").doClick();
				button(iso, "Ok").doClick();
			});
			// Flushes the event queue so the work done by Ok is finished before the connection's
			// level and the stored Connection_Isolation_h2test value are read.
			edt(() -> { });
			assertEquals(Connection.TRANSACTION_SERIALIZABLE, f.connection().getTransactionIsolation());
			assertEquals(Connection.TRANSACTION_SERIALIZABLE, PropertiesManager.getInt("Connection_Isolation_" + CONN, -1));
		}
	}

	@Test
	void connectionInformation() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			edt(() -> f.item("Tools", "Connection information").doClick());
			Window info = waitWindow("Connection Details");
			// The details text must contain the fixture's JDBC URL.
			assertNotNull(find(info, JTextArea.class, t -> t.getText().contains(f.url)));
			edt(() -> button(info, "Ok").doClick());
		}
	}

	@Test
	void refreshMetadataListsNewTables() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// The table is created directly through JDBC, so the combo lacks T9 until Refresh
			// meta-data reloads it.
			f.connection().createStatement().execute("CREATE TABLE T9(A INT)");
			assertFalse(contains(f.tool.jComboBoxTable, "T9"));
			edt(() -> f.item("Edit", "Refresh meta-data").doClick());
			assertTrue(contains(f.tool.jComboBoxTable, "T9"));
		}
	}
}
