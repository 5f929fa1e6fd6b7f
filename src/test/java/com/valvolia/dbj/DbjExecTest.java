/*
 * Runs SQL in the main window through its fixture and checks the three places results go: the text
 * area, an output file with a LOB folder, and grid tabs. Each test opens a connected fixture in
 * the temporary folder and sets widgets on the event thread through edt. It then starts execution
 * and waits for the ExecuteAction threads to end before reading results. The second argument to
 * exec picks the target as these tests use it: 0 text, 1 file, 2 grid. After each test, tearDown
 * calls the fixture's disposeAll.
 */
package com.valvolia.dbj;

import static com.valvolia.dbj.DbjFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evrevo.Evrevo;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Executing SQL in Dbj's main window, with results as text, file or grids.
 */
class DbjExecTest {

	@TempDir
	Path dir;

	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	static String results(DbjFixture f) throws Exception {
		return edt(() -> f.tool.jTextAreaResult.getText());
	}

	static void click(DbjFixture f, String text) throws Exception {
		edt(() -> {
			// The area is emptied before the click, so a contains check can only match output from
			// this run.
			f.tool.jTextAreaResult.setText("");
			button(f.tool, text).doClick();
		});
		// Waits for the execution thread to finish, so callers read complete results.
		joinThreads("ExecuteAction");
	}

	/** Sets the File Results widgets: file, LOB folder, ";" separator, and the named check boxes. */
	static void fileTab(DbjFixture f, File out, File lobs, String... checks) throws Exception {
		edt(() -> {
			f.tool.jFileName.setText(out.getAbsolutePath());
			f.tool.jFileNameBlob.setText(lobs.getAbsolutePath());
			// The SEMICOLON code gives the ";" seen between fields in the file checks.
			f.tool.separators.setCode("SEMICOLON");
			// doClick toggles a check box, so boxes ticked by an earlier call stay ticked, and
			// naming a box again would untick it.
			for (String c : checks) button(f.tool.jPaneFileResult, c).doClick();
		});
	}

	/**
	 * Matches the label whose text begins with "Rows in file", for example "Rows in file : 2.".
	 */
	static String rowsInFile(DbjFixture f) {
		return find(f.tool.jPaneFileResult, JLabel.class, l -> l.getText().startsWith("Rows in file")).getText();
	}

	@Test
	void execExecSelectionAndRepeatAsText() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// The ";" line splits the script into two statements, numbered Result Set #1 and #2 in
			// the output.
			f.exec("SELECT ID FROM T1 ORDER BY ID\n;\nSELECT NAME FROM T1 WHERE ID = 1", 0);
			String r = results(f);
			assertTrue(r.contains("Result Set #1\nID\n1\n2\n-2 row(s)-\n"), r);
			assertTrue(r.contains("Result Set #2\nNAME\none\n-1 row(s)-\n"), r);

			// Selects from "SELECT NAME" to the end, so Exec Sel runs only that statement and
			// numbers it Result Set #1.
			edt(() -> f.tool.jTextAreaScript.select(f.tool.jTextAreaScript.getText().indexOf("SELECT NAME"), f.tool.jTextAreaScript.getText().length()));
			click(f, "Exec Sel");
			r = results(f);
			assertTrue(r.contains("Result Set #1\nNAME\none\n-1 row(s)-\n"), r);
			assertFalse(r.contains("Result Set #2"), r);

			// With the script emptied, Repeat can only rerun the last executed statement. The
			// comparison starts at the first "Result Set" so that text before it is ignored.
			edt(() -> f.tool.jTextAreaScript.setText(""));
			click(f, "Repeat");
			assertEquals(r.substring(r.indexOf("Result Set")), results(f).substring(results(f).indexOf("Result Set")));
		}
	}

	@Test
	void rowLimit() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			edt(() -> {
				// The row-limit field is found as the right-aligned text field holding "0". Its
				// focus-lost handler is called directly because no focus event happens in the
				// test.
				find(f.tool, JTextField.class, t -> t.getHorizontalAlignment() == SwingConstants.RIGHT && "0".equals(t.getText())).setText("1");
				f.tool.jTextFieldMax_focusLost(null);
			});
			f.exec("SELECT ID FROM T1 ORDER BY ID", 0);
			// A limit of 1 cuts the two-row result to ID 1 and a "-1 row(s)-" footer.
			assertTrue(results(f).contains("ID\n1\n-1 row(s)-"), results(f));
		}
	}

	@Test
	void stopEndsALongExecution() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			edt(() -> {
				// A billion-row range keeps the statement running long enough to stop it.
				f.tool.jTextAreaScript.setText("SELECT X FROM SYSTEM_RANGE(1, 1000000000)");
				f.tool.jButtonExecute_actionPerformed(null);
			});
			// The script area is read-only while a run is active. The test waits for that, sleeps
			// 300 ms, and checks that the run is still going.
			waitFor(() -> !f.tool.jTextAreaScript.isEditable());
			Thread.sleep(300);
			assertFalse(f.tool.jTextAreaScript.isEditable(), "still running");
			// After Stop and the join, the area is editable again and the canceled-statement
			// message has been written.
			edt(() -> f.tool.controller.stopExecution());
			joinThreads("ExecuteAction");
			assertTrue(f.tool.jTextAreaScript.isEditable());
			assertTrue(results(f).contains("Statement was canceled"), results(f));

			// With AutoCommit off, Stop undoes the stopped run (row 4) alone: earlier uncommitted work (row 3) stays.
			edt(() -> f.tool.jToggleButtonAutoCommit.doClick());
			// With AutoCommit off, row 3 comes from its own finished run. The stopped run inserts
			// row 4. The final count of 3 is T1's two fixture rows plus row 3.
			f.exec("INSERT INTO T1(ID) VALUES (3)", 0);
			edt(() -> {
				f.tool.jTextAreaScript.setText("INSERT INTO T1(ID) VALUES (4)\n;\nSELECT X FROM SYSTEM_RANGE(1, 1000000000)");
				f.tool.jButtonExecute_actionPerformed(null);
			});
			waitFor(() -> !f.tool.jTextAreaScript.isEditable());
			Thread.sleep(300);
			edt(() -> f.tool.controller.stopExecution());
			joinThreads("ExecuteAction");
			f.exec("SELECT COUNT(*) FROM T1", 0);
			assertTrue(results(f).contains("\n3\n-1 row(s)-"), results(f));
		}
	}

	@Test
	void gridResultsClearResultsGridInfoAndEvrevo() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// Grid mode adds one tab per result set after the two fixed tabs: 2 + 2 = 4. Each
			// title carries its index and row count, and S2.T2 gives "-0 row(s)-".
			f.exec("SELECT * FROM T1\n;\nSELECT K FROM S2.T2", 2);
			assertEquals(4, f.tool.jTabbedPane1.getTabCount());
			assertEquals("Grid Results (0) -2 row(s)-", f.tool.jTabbedPane1.getTitleAt(2));
			assertEquals("Grid Results (1) -0 row(s)-", f.tool.jTabbedPane1.getTitleAt(3));
			assertEquals(2, f.tool.gridResults.resultsTable.getRowCount());
			// Column 1 of SELECT * is NAME, so row 0 reads "one".
			assertEquals("one", f.tool.gridResults.resultsTable.getValueAt(0, 1));

			edt(() -> f.tool.gridResults.btGridInfo.doClick());
			waitWindow("Grid Information");
			edt(() -> f.tool.gridResults.btEvrevo.doClick());
			waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof com.evrevo.Evrevo && w.isShowing()));

			edt(() -> {
				f.tool.jTabbedPane1.setSelectedIndex(2);
				// With a grid tab selected, Clear drops the extra grid tabs and leaves one plain
				// "Grid Results". With the text tab selected, Clear empties the text area.
				f.item("Edit", "Clear Results Area").doClick();
			});
			assertEquals(3, f.tool.jTabbedPane1.getTabCount());
			assertEquals("Grid Results", f.tool.jTabbedPane1.getTitleAt(2));
			edt(() -> {
				f.tool.jTabbedPane1.setSelectedIndex(0);
				f.tool.jTextAreaResult.setText("old results");
				f.item("Edit", "Clear Results Area").doClick();
			});
			assertEquals("", results(f));
		}
	}

	@Test
	void gridInfoOnAnEmptyResult() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// S2.T2 has no rows, so Grid Information must still open for an empty result.
			f.exec("SELECT K FROM S2.T2", 2);
			edt(() -> f.tool.gridResults.btGridInfo.doClick());
			waitWindow("Grid Information");
		}
	}

	@Test
	void messagesReachTheTextResultsAfterEvrevoIsClosed() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir, "Win_Trace=TRUE")) {
			f.exec("SELECT ID FROM T1", 2);
			edt(() -> f.tool.gridResults.btEvrevo.doClick());
			Evrevo e = ToolsSupport.window(Evrevo.class);
			edt(() -> button(e.getJMenuBar(), "Exit").doClick());
			System.out.println("after Evrevo");
			// Text printed to standard output after Evrevo exits must still appear in the text
			// results.
			waitFor(() -> f.tool.jTextAreaResult.getText().contains("after Evrevo"));
		} finally {
			// Runs in finally so the static console is reset even when an assertion fails.
			Evrevo.console = null; // Dbj's console, stopped with Dbj
		}
	}

	@Test
	void fileResultsHeadersSeparatorCrLfAppendHeartbeat() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			File out = dir.resolve("out.csv").toFile();
			fileTab(f, out, dir.toFile(), "include headers", "CrLf row-separator");
			f.exec("SELECT ID, NAME FROM T1 ORDER BY ID", 1);
			// The header line ends in "\n", while CrLf makes each data row end in "\r\n". Row 2
			// writes an empty NAME field.
			String once = "ID;NAME\n1;one\r\n2;\r\n";
			assertEquals(once, new String(Files.readAllBytes(out.toPath()), "UTF-8"));
			assertEquals("Rows in file : 2.", rowsInFile(f));

			// Only "append to file" is ticked now; headers and CrLf stay on, so the file holds two
			// copies.
			fileTab(f, out, dir.toFile(), "append to file");
			f.exec("SELECT ID, NAME FROM T1 ORDER BY ID", 1);
			assertEquals(once + once, new String(Files.readAllBytes(out.toPath()), "UTF-8"));

			fileTab(f, out, dir.toFile(), "Heartbeat execution");
			edt(() -> {
				// The heartbeat interval field is found by its "10" and set to 1. The repeated
				// runs keep appending until at least four copies are in the file.
				find(f.tool.jPaneFileResult, JTextField.class, t -> "10".equals(t.getText())).setText("1");
				f.tool.jButtonExecute_actionPerformed(null);
			});
			String four = once + once + once + once;
			waitFor(() -> {
				try {
					return new String(Files.readAllBytes(out.toPath()), "UTF-8").startsWith(four);
				} catch (Exception e) {
					return false;
				}
			});
			// Stopping ends the repeating run. The four copies stay, and the script area becomes
			// editable again.
			f.tool.controller.stopExecution();
			joinThreads("ExecuteAction");
			assertTrue(new String(Files.readAllBytes(out.toPath()), "UTF-8").startsWith(four));
			assertTrue(f.tool.jTextAreaScript.isEditable());
		}
	}

	@Test
	void fileResultsKeepLobBytesAndOneFilePerResult() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			File lobs = dir.resolve("lobs").toFile();
			lobs.mkdir();
			fileTab(f, dir.resolve("out.csv").toFile(), lobs);
			// No check box is ticked here. The DATA and BIN values land as files in lobs and are
			// compared as hex, whatever the files are named.
			f.exec("SELECT DATA FROM T1 WHERE ID = 1\n;\nSELECT BIN FROM T1 WHERE ID = 1", 1);
			Set<String> contents = new HashSet<String>();
			for (File lob : lobs.listFiles()) {
				StringBuilder hex = new StringBuilder();
				for (byte b : Files.readAllBytes(lob.toPath())) hex.append(String.format("%02x", b));
				contents.add(hex.toString());
			}
			assertEquals(new HashSet<String>(Arrays.asList("00ff80", "c0ffee")), contents);
		}
	}

	@Test
	void fileResultsWriteNullLobsAsEmptyFields() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			File out = dir.resolve("out.csv").toFile();
			File lobs = dir.resolve("lobs").toFile();
			lobs.mkdir();
			fileTab(f, out, lobs);
			// All three LOB columns leave their CSV fields empty, so each line is just the ID and
			// three separators. The LOB folder ends with 3 files.
			f.exec("SELECT ID, DATA, BIN, CAST(NAME AS CLOB) FROM T1 ORDER BY ID", 1);
			assertEquals("1;;;\n2;;;\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
			assertEquals(3, lobs.list().length);
		}
	}

	@Test
	void fileResultsReportAnException() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			fileTab(f, dir.resolve("out.csv").toFile(), dir.toFile());
			// The second statement fails on a missing table. The label keeps the 2 rows from the
			// first statement and adds "(Exception raised)".
			f.exec("SELECT ID FROM T1\n;\nSELECT * FROM NOPE", 1);
			assertEquals("Rows in file : 2. (Exception raised)", rowsInFile(f));
		}
	}
}
