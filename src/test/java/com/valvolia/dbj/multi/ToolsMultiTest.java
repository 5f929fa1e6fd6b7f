/*
 * Runs Tools › Multiple connections execution against two stored connections: the fixture's
 * connection and a second database under dir. The extra properties given to DbjFixture.connected
 * define the second connection. The test selects both connections in MultiExecView, runs a
 * two-statement script, and reads one result tab per connection. It then disposes the view and
 * checks that only the view's own connections are closed, while the main window's connection and
 * SqlToolControl.currentSchema stay unchanged.
 */
package com.valvolia.dbj.multi;

import static com.valvolia.dbj.DbjFixture.*;
import static com.valvolia.dbj.ToolsSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.dbj.DbjFixture;
import com.valvolia.dbj.SqlToolControl;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;

import java.nio.file.Path;
import java.sql.Connection;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools › Multiple connections execution, with the stored connection of the main window and a
 * second one on another database.
 */
class ToolsMultiTest {

	@TempDir
	Path dir;

	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	@Test
	void runsTheScriptOnEachConnectionOnItsOwn() throws Exception {
		// The second database is a new file in dir and lacks T1, so the script's first statement
		// fails there.
		String other = "jdbc:h2:" + dir.resolve("other").toAbsolutePath();
		// Connections lists both names separated by "|". Each name has its own Url, Driver (jar,
		// then class in brackets), User and encrypted Password keys.
		try (DbjFixture f = DbjFixture.connected(dir,
				"Connections=" + CONN + "|h2other",
				"Connection_Url_h2other=" + other,
				"Connection_Driver_h2other=" + h2Jar() + "[org.h2.Driver]",
				"Connection_User_h2other=sa",
				"Connection_Password_h2other=" + StringUtilities.encrypt("x"))) {
			Connection main = f.connection();
			String schema = SqlToolControl.currentSchema;
			later(() -> f.item("Tools", "Multiple connections execution").doClick());
			MultiExecView v = window(MultiExecView.class);
			assertEquals(2, v.tblCnx.getRowCount());
			assertEquals(other, v.tblCnx.getValueAt(1, 1));
			edt(() -> {
				v.tblCnx.setRowSelectionInterval(0, 1);
				// The lone ";" line splits the script into two statements.
				v.txtSql.setText("SELECT ID, NAME FROM T1 ORDER BY ID\n;\nSELECT 7 AS N");
				v.btnExec.doClick();
			});

			assertEquals(2, v.tabResults.getTabCount());
			JTabbedPane first = (JTabbedPane) v.tabResults.getComponentAt(0);
			assertEquals(CONN, v.tabResults.getTitleAt(0));
			assertEquals(3, first.getTabCount(), "two results and the messages");
			assertEquals("one", find(first, SmartTable.class, t -> true).getValueAt(0, 1));
			JTabbedPane second = (JTabbedPane) v.tabResults.getComponentAt(1);
			assertEquals(1, second.getTabCount(), "the error stops this connection's script");
			assertTrue(find(second, JTextArea.class, t -> true).getText().contains("T1"));

			Connection own = v.connections.get(CONN);
			// The view opens its own connection even for the main window's stored one.
			assertNotSame(main, own);
			edt(() -> v.dispose());
			// The map is emptied after dispose returns, so the test polls for it.
			waitFor(() -> v.connections.isEmpty());
			assertTrue(own.isClosed());
			assertFalse(main.isClosed(), "the main window keeps its connection");
			assertSame(main, f.connection());
			assertEquals(schema, SqlToolControl.currentSchema);
		}
	}
}
