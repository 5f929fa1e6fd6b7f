/*
 * Drives the Evrevo window end to end through its own buttons and dialogs, and checks each file
 * job by what it leaves behind: grid contents, window title, source label, written files and
 * clipboard text. Each test writes its input into the JUnit temporary directory and starts the
 * window through start. It then reopens, merges or saves through the shared helpers, which reset
 * every option of the Open or Save dialog to a fixed baseline before the test's consumer overrides
 * some of them. Loads run on CsvFileLoader threads, so waitLoad joins them before any assertion
 * reads the grid.
 */
package com.evrevo;

import static com.evrevo.EditJobsTest.answer;
import static com.evrevo.EditJobsTest.await;
import static com.evrevo.EditJobsTest.choose;
import static com.evrevo.EditJobsTest.click;
import static com.evrevo.EditJobsTest.edt;
import static com.evrevo.EditJobsTest.find;
import static com.evrevo.EditJobsTest.get;
import static com.evrevo.EditJobsTest.later;
import static com.evrevo.EditJobsTest.pause;
import static com.evrevo.EditJobsTest.startLikeMain;
import static com.evrevo.EditJobsTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evrevo.random.GenerateRandomDialog;
import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.SeparatorsCombo;

/**
 * Evrevo's file jobs: Open file and its CSV Dialect button, Open from clipboard, Merge with file,
 * Save file and Save to clipboard with the CSV Dialect descriptor, and Open selected rows, run
 * from the window Evrevo.main builds through the buttons of its menus, toolbar and dialogs.
 */
public class FileJobsTest {

	/**
	 * A three-row comma grid with a header line, used where a test only needs some data loaded;
	 * rows reads it back as "1|Ann|Paris", "2|Bob|Rome", "3|Cid|Oslo".
	 */
	static final String GRID = "id,name,city\n1,Ann,Paris\n2,Bob,Rome\n3,Cid,Oslo\n";

	/**
	 * JUnit gives each test a fresh directory, so the fixed file names used below never clash
	 * between tests.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() {
		edt(() -> {
			// Disposes every window, including second Evrevo frames and any dialog a failing test
			// left open, so the next test starts with none left over.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	// ---------------------------------------------------------------- helpers

	/** Starts Evrevo as main does; its constructor shows the Open dialog, which loads the file. */
	static Evrevo start(File f, String sep, Consumer<EvrevoOpen> options) {
		startLikeMain();
		// Posted with later, as every action that opens a dialog is here, so the test thread is
		// free to await that dialog.
		later(() -> new Evrevo().setVisible(true));
		return load(await(EvrevoOpen.class), f, sep, options);
	}

	/** Opens the dialog again with the menu item or toolbar button and loads. */
	static Evrevo reopen(AbstractButton item, File f, String sep, Consumer<EvrevoOpen> options) {
		// doClick(0) presses the button with a press time of zero milliseconds.
		later(() -> item.doClick(0));
		return load(await(EvrevoOpen.class), f, sep, options);
	}

	/** Fills the Open dialog (the file, or the source it preselects when f is null), then Load. */
	static Evrevo load(EvrevoOpen d, File f, String sep, Consumer<EvrevoOpen> options) {
		edt(() -> {
			fill(d, f, sep, options);
			// Filling and pressing Load run in one edt block, so no other event runs between
			// setting the options and starting the load.
			d.btnLoad.doClick(0);
		});
		waitLoad();
		// The dialog's view is the Evrevo window the load went into; start relies on it to return
		// a frame it never held a reference to.
		return d.view;
	}

	static void fill(EvrevoOpen d, File f, String sep, Consumer<EvrevoOpen> options) {
		// A null file leaves the dialog's preselected source untouched, which is how the clipboard
		// tests keep rbClipboard chosen.
		if (f != null) {
			d.rbFile.setSelected(true);
			d.cbFile.setText(f.getPath());
		}
		// Every option from here on is reset to a baseline: UTF-8, headers on, no empty-row
		// skipping, no quote handling, no row filter, all rows and all columns; options runs last,
		// so a test only states what differs.
		d.cblEncoding.setSelectedItem("UTF-8");
		// The separator combo is selected by its display text, so the raw separator is first
		// turned into that text.
		d.cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue(sep));
		d.cbxHeaders.setSelected(true);
		d.cbxSkipEmpty.setSelected(false);
		d.cbxQuotes.setSelected(false);
		d.cbxRemoveQuotes.setSelected(false);
		d.cbxContaining.setSelected(false);
		d.rbAllRows.setSelected(true);
		d.rbAllCols.setSelected(true);
		options.accept(d);
	}

	/** Waits for the loader threads started by the dialogs, then for the event queue. */
	static void waitLoad() {
		// getAllStackTraces lists only live threads, so a loader that has already finished is
		// simply absent; each one found gets up to 15 seconds.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof CsvFileLoader) {
				try {
					t.join(15000);
				} catch (InterruptedException e) {
					// An interrupt becomes a test failure rather than a wait that silently stops
					// early.
					throw new AssertionError(e);
				}
			}
		}
		edt(() -> {});
	}

	/** File › Merge with file…, then the mode set in the Grid Merge settings dialog. */
	static void merge(Evrevo v, File f, String sep, Consumer<MergeConfig> mode) {
		// Merge reuses the Open dialog, and its Load brings up the MergeConfig settings instead of
		// loading at once, so Load is posted with later and the settings dialog awaited.
		later(() -> v.mnMerge.doClick(0));
		EvrevoOpen d = await(EvrevoOpen.class);
		edt(() -> fill(d, f, sep, o -> {}));
		later(() -> d.btnLoad.doClick(0));
		MergeConfig m = await(MergeConfig.class);
		edt(() -> {
			mode.accept(m);
			// A mode consumer that leaves the settings incomplete fails here with an assertion
			// before OK is pressed.
			assertTrue(m.cbOk.isEnabled());
			m.cbOk.doClick(0);
		});
		waitLoad();
	}

	/** Lookup merge on the key column (row of the settings table), exact, keeping current values. */
	static void key(MergeConfig m, int row) {
		m.rbMerge.doClick(0);
		// The selected row of the settings table names the key column: in the merge test, row 0
		// keys on id and row 1 on name.
		find(m, SmartTable.class).setRowSelectionInterval(row, row);
	}

	/** Only rows: choice 0 first, 1 last, 2 evenly distributed. */
	static void onlyRows(EvrevoOpen d, int choice, int n) {
		// cblRows takes its value as text, hence "" + n; for example, choice 2 with n 5 over ten
		// rows keeps rows 2, 4, 6, 8 and 10.
		d.rbOnlyRows.setSelected(true);
		d.cblFirstLastRows.setSelectedIndex(choice);
		d.cblRows.setSelectedItem("" + n);
	}

	/** Only columns: choice 0 first, 1 last. */
	static void onlyCols(EvrevoOpen d, int choice, int n) {
		d.rbOnlyCols.setSelected(true);
		d.cblFirstLastCols.setSelectedIndex(choice);
		d.cblCols.setSelectedItem("" + n);
	}

	/** Opens the Save dialog with the menu item or button, sets the options and presses Save. */
	static void save(AbstractButton item, boolean overwrite, Consumer<EvrevoSave> options) {
		later(() -> item.doClick(0));
		EvrevoSave s = await(EvrevoSave.class);
		edt(() -> {
			// Resets every Save option to a baseline: UTF-8, comma, headers, keep line breaks and
			// quotes, all rows, line-end index 1, no append. The save test shows that index 0
			// writes \r\n and index 1 writes \n.
			s.cblEncoding.setSelectedItem("UTF-8");
			s.cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue(","));
			s.cbxHeaders.setSelected(true);
			s.cbxRemoveCrLf.setSelected(false);
			s.cbxRemoveQuotes.setSelected(false);
			s.rbAllRows.setSelected(true);
			s.cblCrLf.setSelectedIndex(1);
			s.cbxAppend.setSelected(false);
			options.accept(s);
		});
		later(() -> s.btnSave.doClick(0));
		// overwrite tells whether the target already exists and the dialog will ask before
		// replacing it; that question is answered with Yes.
		if (overwrite) answer(JOptionPane.YES_OPTION);
		while (s.isDisplayable()) pause(20);
		edt(() -> {});
	}

	/** The grid's column names, without the row number column. */
	static String heads(Evrevo v) {
		StringJoiner j = new StringJoiner("|");
		// Column 0 of tblCsv is the row number column, hence c starts at 1; for GRID this gives
		// "id|name|city".
		for (int c = 1; c < v.tblCsv.getColumnCount(); c++) j.add(v.tblCsv.getColumnName(c));
		return j.toString();
	}

	/** The grid's rows, without the row number, cells joined by "|". */
	static List<String> rows(Evrevo v) {
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < v.tblCsv.getRowCount(); r++) {
			StringJoiner j = new StringJoiner("|");
			// A missing cell comes back as empty text, which is how a short row reads as
			// "short|x|", with a trailing empty cell.
			for (int c = 1; c < v.tblCsv.getColumnCount(); c++) j.add(v.tblCsv.getValueStringNotNull(r, c));
			rows.add(j.toString());
		}
		return rows;
	}

	/** Switches the toolbar header view to "Col Nums". */
	static void colNums(Evrevo v) {
		edt(() -> {
			// Selecting index 0 first means the move to index 1 is a real change, whatever view
			// was showing before.
			v.cblHeaders.setSelectedIndex(0);
			v.cblHeaders.setSelectedIndex(1);
		});
	}

	// ---------------------------------------------------------------- jobs

	@Test
	void openFileWithEncodingQuotesEmptyRowsAndShortRowList() throws Exception {
		File f = dir.resolve("people.csv").toFile();
		// The file is encoded in ISO-8859-1, so the É reads back right only because the dialog's
		// encoding is switched to match.
		Files.write(f.toPath(), "name;city;n\n\"Dupont; Jean\";Paris;1\n\n\u00c9ric;\"Nice\";2\nshort;x\n"
				.getBytes(StandardCharsets.ISO_8859_1));
		Evrevo v = start(f, ";", d -> {
			d.cblEncoding.setSelectedItem("ISO-8859-1");
			d.cbxSkipEmpty.setSelected(true);
			d.cbxQuotes.setSelected(true);
			d.cbxRemoveQuotes.setSelected(true);
		});
		assertEquals("name|city|n", heads(v));
		// The quoted "Dupont; Jean" keeps its inner separator, the quotes around Nice are removed,
		// the empty line is skipped, and the two-field row is padded with an empty third cell.
		assertEquals(List.of("Dupont; Jean|Paris|1", "\u00c9ric|Nice|2", "short|x|"), rows(v));
		assertTrue(v.getTitle().startsWith("Evrevo - ") && v.getTitle().endsWith("people.csv"));
		assertEquals("loaded from people.csv", v.lblSource.getText());
		GridRowsList warning = await(GridRowsList.class);
		assertEquals("Warning - File does not contain 3 columns on 1 row", warning.getTitle());
		assertEquals(1, warning.tblResults.getRowCount());
		// #4 numbers the data lines from 1 with the skipped empty line still counted: Dupont 1,
		// empty 2, Éric 3, short 4.
		assertEquals("Row [#4] has 2 columns.", warning.tblResults.getValueAt(0, 1));
		edt(() -> warning.tblResults.selectOnlyRow(0));
		assertEquals(2, v.tblCsv.getSelectedRow()); // the short row, after the skipped empty line
	}

	@Test
	void openEndsWhenTheLastQuotedFieldIsNeverClosed() throws Exception {
		File f = dir.resolve("open.csv").toFile();
		Files.writeString(f.toPath(), "id,name\n1,\"Ann\n");
		Evrevo v = start(f, ",", d -> d.cbxQuotes.setSelected(true));
		// The quote before Ann never closes, so the load ends at end of file and keeps the rest of
		// that line, opening quote included, as the last cell.
		assertEquals(List.of("1|\"Ann"), rows(v));
	}

	@Test
	void openFileRowFiltersAndRowAndColumnChoices() throws Exception {
		StringBuilder csv = new StringBuilder("a,b,c,d\n");
		// Ten data rows, a1..d1 through a10..d10, under the header a,b,c,d.
		for (int i = 1; i <= 10; i++) csv.append("a" + i + ",b" + i + ",c" + i + ",d" + i + "\n");
		File f = write(dir, "ten.csv", csv.toString());
		Evrevo v = start(f, ",", d -> {
			onlyRows(d, 0, 3);
			onlyCols(d, 0, 2);
		});
		assertEquals("a|b", heads(v));
		assertEquals(List.of("a1|b1", "a2|b2", "a3|b3"), rows(v));
		reopen(v.mnOpen, f, ",", d -> {
			// Five rows spread evenly over ten give every second row from row 2; the last two
			// columns are c and d.
			onlyRows(d, 2, 5);
			onlyCols(d, 1, 2);
		});
		assertEquals("c|d", heads(v));
		assertEquals(List.of("c2|d2", "c4|d4", "c6|d6", "c8|d8", "c10|d10"), rows(v));
		reopen(v.btOpen, f, ",", d -> {
			// Row and column ranges are 1-based and inclusive: data rows 2 to 4 and columns 2 to
			// 3, which are b and c.
			d.rbFromRows.setSelected(true);
			d.tfFromRow.setText("2");
			d.tfToRow.setText("4");
			d.rbFromCols.setSelected(true);
			d.tfFromCol.setText("2");
			d.tfToCol.setText("3");
		});
		assertEquals("b|c", heads(v));
		assertEquals(List.of("b2|c2", "b3|c3", "b4|c4"), rows(v));
		// contains, does not contain, exactly matches, does not match, starts with, does not start with
		int[] counts = { 2, 8, 1, 9, 2, 8 };
		for (int mode = 0; mode < counts.length; mode++) {
			// The lambda needs an effectively final copy of the loop index.
			int m = mode;
			reopen(v.mnOpen, f, ",", d -> {
				d.cbxContaining.setSelected(true);
				d.tfRowContaining.setText("1");
				d.cblRowContains.setSelectedIndex(m);
				d.tfContainsValue.setText("a1");
			});
			assertEquals(counts[mode], rows(v).size(), "filter " + mode);
		}
	}

	@Test
	void csvDialectButtonSetsSeparatorHeaderAndCommentFilter() throws Exception {
		// A dialect descriptor with a pipe delimiter, no header row and # as the comment
		// character.
		File json = write(dir, "pipes.json", "{\"dialect\":{\"delimiter\":\"|\",\"header\":false,\"commentChar\":\"#\"}}");
		File f = write(dir, "pipes.txt", "x|1\n#note\ny|2\n");
		startLikeMain();
		later(() -> new Evrevo().setVisible(true));
		EvrevoOpen d = await(EvrevoOpen.class);
		edt(() -> {
			fill(d, f, ",", o -> {});
			// The column number is typed in before the dialect is read; the comment filter the
			// dialect turns on then applies to column 1.
			d.tfRowContaining.setText("1");
		});
		later(() -> d.btnCsvDialect.doClick(0));
		choose(json);
		edt(() -> {
			assertEquals("|", d.cblSeparator.getValue());
			assertFalse(d.cbxHeaders.isSelected());
			assertTrue(d.cbxContaining.isSelected() && d.tfContainsValue.isEnabled());
			// The comment character becomes a row filter that keeps rows not starting with #,
			// which drops "#note".
			assertEquals("does not start with", d.cblRowContains.getSelectedItem());
			assertEquals("#", d.tfContainsValue.getText());
			d.btnLoad.doClick(0);
		});
		waitLoad();
		// With headers off, the columns are named col.1 and col.2, and both data lines become
		// rows.
		assertEquals("col.1|col.2", heads(d.view));
		assertEquals(List.of("x|1", "y|2"), rows(d.view));
	}

	@Test
	void openOfAFileThatCannotBeReadKeepsTheTitleAndGridInformation() throws Exception {
		Evrevo v = start(write(dir, "g.csv", GRID), ",", d -> {});
		// none.csv is never written, so this load fails, and the title, the last-load info and the
		// rows must still describe g.csv.
		reopen(v.mnOpen, dir.resolve("none.csv").toFile(), ",", d -> {});
		assertTrue(v.getTitle().endsWith("g.csv") && v.ctrl.infoLastLoad.contains("g.csv"), v.getTitle());
		assertEquals(List.of("1|Ann|Paris", "2|Bob|Rome", "3|Cid|Oslo"), rows(v));
	}

	@Test
	void openFromClipboard() throws Exception {
		Evrevo v = start(write(dir, "g.csv", GRID), ",", d -> {});
		// Tab-separated text; the clipboard button preselects the clipboard source, so load gets a
		// null file and only sets the tab separator.
		edt(() -> ClipboardUtilities.setContent("k\tv\nx\t1\ny\t2\n"));
		later(() -> v.btOpenClip.doClick(0));
		EvrevoOpen d = await(EvrevoOpen.class);
		assertTrue(d.rbClipboard.isSelected());
		load(d, null, "\t", o -> {});
		assertEquals("k|v", heads(v));
		assertEquals(List.of("x|1", "y|2"), rows(v));
		assertTrue(v.getTitle().startsWith("Evrevo - Clipboard "));
		assertEquals("loaded from clipboard", v.lblSource.getText());
	}

	@Test
	void mergeInItsFourModesAndListLookupsNotFound() throws Exception {
		// In a.csv Ann's city is empty; b.csv has Ann's city and a new id, 3.
		Evrevo v = start(write(dir, "a.csv", "id,name,city\n1,Ann,\n2,Bob,Rome\n"), ",", d -> {});
		File b = write(dir, "b.csv", "id,name,city\n1,Ann,Paris\n3,Cid,Oslo\n");
		// A lookup on id fills Paris for id 1, adds id 3 as a new row, and keeps Bob, whom b.csv
		// lacks.
		merge(v, b, ",", m -> key(m, 0));
		assertEquals(List.of("1|Ann|Paris", "2|Bob|Rome", "3|Cid|Oslo"), rows(v));
		assertEquals("Evrevo - Merged files", v.getTitle());
		merge(v, write(dir, "c.csv", "id,name,city\n7,Bobby,Milan\n"), ",", m -> {
			key(m, 1);
			m.cbxFuzzy.doClick(0);
			m.slidePercent.setValue(90);
			// rbNew takes the incoming values, so the row matched on name, Bob's, becomes
			// 7|Bobby|Milan.
			m.rbNew.doClick(0);
		});
		assertEquals(List.of("1|Ann|Paris", "7|Bobby|Milan", "3|Cid|Oslo"), rows(v));
		// Append adds b.csv's two rows unchanged at the end, duplicates included.
		merge(v, b, ",", m -> m.rbAppend.doClick(0));
		assertEquals(List.of("1|Ann|Paris", "7|Bobby|Milan", "3|Cid|Oslo", "1|Ann|Paris", "3|Cid|Oslo"), rows(v));
		// The row number column is renumbered 1 to 5 after the append.
		assertEquals("1,2,3,4,5", String.join(",", EditJobsTest.column(v.tblCsv, 0)));
		// Columns in sequence line up by position, so X1..X5 fill rows 1..5 and row 2 gets X2.
		merge(v, write(dir, "d.csv", "x\nX1\nX2\nX3\nX4\nX5\n"), ",", m -> m.rbNewCols.doClick(0));
		assertEquals("id|name|city|x", heads(v));
		assertEquals("7|Bobby|Milan|X2", rows(v).get(1));
		// A lookup from current column 0 (id) to new column 0 (key), with key removed: ids 1 and 3
		// get 10 and 30, while 9 matches no row and is listed as not found.
		merge(v, write(dir, "e.csv", "key,score\n3,30\n1,10\n9,90\n"), ",", m -> {
			m.rbNewColsLkp.doClick(0);
			m.curGridCols.setSelectedIndex(0);
			m.newGridCols.setSelectedIndex(0);
			m.cbxRemoveKey.setSelected(true);
		});
		assertEquals("id|name|city|x|score", heads(v));
		assertEquals(List.of("1|Ann|Paris|X1|10", "3|Cid|Oslo|X3|30"), List.of(rows(v).get(0), rows(v).get(2)));
		GridRowsList notFound = await(GridRowsList.class);
		assertEquals("Could not find lookup for 1 value", notFound.getTitle());
		assertEquals("9", notFound.tblResults.getValueAt(0, 1));
		// The stored headers follow the removed key column: back from "Col Nums" to "Headers".
		colNums(v);
		// Index 0 is the Headers view.
		edt(() -> v.cblHeaders.setSelectedIndex(0));
		assertEquals("id|name|city|x|score", heads(v));
	}

	@Test
	void saveFileAndSaveToClipboardWithTheirOptions() throws Exception {
		// Quotes are on, so the multi-line field and the é field each load as single cells.
		Evrevo v = start(write(dir, "q.csv", "k,v\n1,\"multi\nline\"\n2,\"\u00e9\"\n3,plain\n"), ",",
				d -> d.cbxQuotes.setSelected(true));
		File out = dir.resolve("out.csv").toFile();
		// Semicolon separator, ISO-8859-1, CRLF line ends, with line breaks and quotes removed, so
		// the quoted multi-line field becomes "multiline".
		save(v.btSave, false, s -> {
			s.cbFile.setText(out.getPath());
			s.cblEncoding.setSelectedItem("ISO-8859-1");
			s.cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue(";"));
			s.cblCrLf.setSelectedIndex(0);
			s.cbxRemoveCrLf.setSelected(true);
			s.cbxRemoveQuotes.setSelected(true);
		});
		String saved = "k;v\r\n1;multiline\r\n2;\u00e9\r\n3;plain\r\n";
		assertEquals(saved, Files.readString(out.toPath(), StandardCharsets.ISO_8859_1));
		// Row index 2 is 3,plain, the only row the second save writes.
		edt(() -> v.tblCsv.setRowSelectionInterval(2, 2));
		// out.csv now exists, so the question is answered; with append on, this row goes after the
		// earlier text, with no header and the default \n ending.
		save(v.mnSave, true, s -> {
			s.cbFile.setText(out.getPath());
			s.cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue(";"));
			s.cbxHeaders.setSelected(false);
			s.rbSelectedRows.setSelected(true);
			s.cbxAppend.setSelected(true);
		});
		assertEquals(saved + "3;plain\n", Files.readString(out.toPath(), StandardCharsets.ISO_8859_1));
		// The clipboard save keeps quotes and line breaks: two rows with a pipe, the inner break
		// written as \r\n inside quotes, and é quoted again.
		save(v.btSaveClip, false, s -> {
			assertTrue(s.rbClipboard.isSelected());
			s.cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue("|"));
			s.rbOnlyRows.setSelected(true);
			s.cblRows.setSelectedItem("2");
		});
		assertEquals("k|v\n1|\"multi\r\nline\"\n2|\"\u00e9\"\n", ClipboardUtilities.getContentString());
	}

	@Test
	void saveCsvDialectDescriptorAndReadItBackIntoTheSaveDialog() throws Exception {
		Evrevo v = start(write(dir, "g.csv", GRID), ",", d -> {});
		later(() -> v.mnSave.doClick(0));
		EvrevoSave s = await(EvrevoSave.class);
		edt(() -> {
			// Pipe, no header and LF endings are written to dialect.json as delimiter, header and
			// lineTerminator.
			s.cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue("|"));
			s.cbxHeaders.setSelected(false);
			s.cblCrLf.setSelectedIndex(1);
		});
		File json = dir.resolve("dialect.json").toFile();
		later(() -> s.btnSaveCsvDialect.doClick(0));
		choose(json);
		edt(() -> {});
		// The descriptor nests its settings under a "dialect" key, the same shape the Open dialog
		// reads.
		JSONObject dialect = (JSONObject) ((JSONObject) new JSONParser().parse(Files.readString(json.toPath()))).get("dialect");
		assertEquals("|", dialect.get("delimiter"));
		assertEquals(false, dialect.get("header"));
		assertEquals("\n", dialect.get("lineTerminator"));
		// The settings are changed to other values first, so reading the descriptor back has to
		// restore each one.
		edt(() -> {
			s.cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue(","));
			s.cbxHeaders.setSelected(true);
			s.cblCrLf.setSelectedIndex(0);
		});
		later(() -> s.btnCsvDialect.doClick(0));
		choose(json);
		edt(() -> {
			assertEquals("|", s.cblSeparator.getValue());
			assertFalse(s.cbxHeaders.isSelected());
			assertEquals(1, s.cblCrLf.getSelectedIndex());
			s.btnCancel.doClick(0);
		});
	}

	@Test
	void openSelectedRowsInASecondWindow() throws Exception {
		Evrevo v = start(write(dir, "g.csv", GRID), ",", d -> {});
		edt(() -> {
			// Rows 1 and 2 are Bob and Cid; the new window gets the headers and just those rows,
			// while the first window keeps all three.
			v.tblCsv.setRowSelectionInterval(1, 2);
			v.mnOpenSel.doClick(0);
		});
		// The filter e != v picks the newly opened window, not v.
		Evrevo w = await(Evrevo.class, e -> e != v);
		assertEquals("id|name|city", heads(w));
		assertEquals(List.of("2|Bob|Rome", "3|Cid|Oslo"), rows(w));
		assertEquals(3, rows(v).size());
	}

	// ---------------------------------------------------------------- slips

	@Test
	void separatorsBackslashCaretAndBracketSplitLiterally() throws Exception {
		// Each of these characters has a meaning in Java regular expressions; every file must
		// still split only on the literal character.
		String[] seps = { "\\", "^", "[" };
		Evrevo v = null;
		for (int i = 0; i < seps.length; i++) {
			File f = write(dir, "s" + i + ".txt", "a" + seps[i] + "b\n" + i + seps[i] + i + "\n");
			// The first file starts the window, and later ones reopen it through the Open menu
			// item.
			v = (v == null) ? start(f, seps[i], d -> {}) : reopen(v.mnOpen, f, seps[i], d -> {});
			assertEquals("a|b", heads(v), seps[i]);
			assertEquals(List.of(i + "|" + i), rows(v), seps[i]);
		}
		// Appends a bracket-separated file to the last load, whose only row is 2|2.
		merge(v, write(dir, "m.txt", "a[b\n3[3\n"), "[", m -> m.rbAppend.doClick(0));
		assertEquals(List.of("2|2", "3|3"), rows(v));
	}

	@Test
	void lastNRowsLoadsExactlyNRowsFromFilesAndClipboard() throws Exception {
		// text, 1st row is headers, double-quotes option, N, rows expected
		Object[][] cases = {
				{ "h\n1\n2\n3\n4\n5\n", true, false, 2, "4,5" },
				{ "h\n1\n2\n3\n4\n5\n", true, true, 2, "4,5" },
				{ "h\n1\n2\n3", true, true, 5, "1,2,3" },
				{ "1\n2\n3\n4\n5", false, false, 2, "4,5" },
				{ "1\n2\n3\n4\n5\n", false, true, 1, "5" },
				{ "1\n2\n3\n4\n5\n", false, false, 5, "1,2,3,4,5" } };
		// Each case loads from a file and then from the clipboard with the same options, and both
		// must give the same last N rows; for example, N 5 over only three data rows gives all
		// three.
		Evrevo v = start(write(dir, "g.csv", GRID), ",", d -> {});
		for (Object[] c : cases) {
			Consumer<EvrevoOpen> last = d -> {
				d.cbxHeaders.setSelected((Boolean) c[1]);
				d.cbxQuotes.setSelected((Boolean) c[2]);
				// Choice 1 is "last rows".
				onlyRows(d, 1, (Integer) c[3]);
			};
			reopen(v.mnOpen, write(dir, "n.txt", (String) c[0]), ",", last);
			assertEquals(c[4], String.join(",", rows(v)), "file " + List.of(c));
			edt(() -> ClipboardUtilities.setContent((String) c[0]));
			reopen(v.btOpenClip, null, ",", last);
			assertEquals(c[4], String.join(",", rows(v)), "clipboard " + List.of(c));
		}
	}

	@Test
	void lastAndRangeColumnsKeepRowsShorterThanTheFirstLine() throws Exception {
		// The last line has only two of the four columns.
		File f = write(dir, "short.csv", "a,b,c,d\n1,2,3,4\n5,6\n");
		Evrevo v = start(f, ",", d -> onlyCols(d, 1, 2));
		assertEquals("c|d", heads(v));
		// Last two columns: the short row has neither, so it shows as two empty cells.
		assertEquals(List.of("3|4", "|"), rows(v));
		reopen(v.mnOpen, f, ",", d -> {
			d.rbFromCols.setSelected(true);
			d.tfFromCol.setText("2");
			d.tfToCol.setText("3");
		});
		assertEquals("b|c", heads(v));
		assertEquals(List.of("2|3", "6|"), rows(v));
		// "only rows" whose 4th column does not contain 4: the short row has that column empty
		reopen(v.mnOpen, f, ",", d -> {
			d.cbxContaining.setSelected(true);
			d.tfRowContaining.setText("4");
			d.cblRowContains.setSelectedIndex(1);
			d.tfContainsValue.setText("4");
		});
		// Keeps rows whose column 4 does not contain 4: row 1 has 4 there and is dropped, while
		// the short row's empty fourth cell passes, padded to four cells.
		assertEquals(List.of("5|6||"), rows(v));
	}

	@Test
	void headerViewLabelsAreNotTakenForTheGridHeaders() throws Exception {
		Evrevo v = start(write(dir, "g.csv", "id,name\n1,Ann\n2,Bob\n"), ",", d -> {});
		// In Col Nums the table shows 1 and 2 as column names, yet save, clipboard save and Open
		// selected rows must still use id and name.
		colNums(v);
		assertEquals("1|2", heads(v));
		File out = dir.resolve("out.csv").toFile();
		save(v.btSave, false, s -> s.cbFile.setText(out.getPath()));
		assertEquals("id,name\n1,Ann\n2,Bob\n", Files.readString(out.toPath()));
		save(v.btSaveClip, false, s -> {});
		assertEquals("id,name\n1,Ann\n2,Bob\n", ClipboardUtilities.getContentString());
		edt(() -> {
			v.tblCsv.setRowSelectionInterval(0, 1);
			v.mnOpenSel.doClick(0);
		});
		assertEquals("id|name", heads(await(Evrevo.class, e -> e != v)));
		// Structure › Insert column(s) from clipboard values
		edt(() -> ClipboardUtilities.setContent("x\n5\n6"));
		// Inserting columns from the clipboard, with its first line as header, places x after id.
		later(() -> v.mnInsCols.doClick(0));
		ColinsertConfig c = await(ColinsertConfig.class);
		edt(() -> {
			((AbstractButton) get(c, "cbxHasHeaders")).setSelected(true);
			click(c, "cbOk");
		});
		assertEquals("id|x|name", heads(v));
		// File › Generate random grid…, "Generate - Add to current grid"
		colNums(v);
		later(() -> v.mnGenerateRandom.doClick(0));
		GenerateRandomDialog g = await(GenerateRandomDialog.class);
		edt(() -> {
			click(g, "btnAddCols");
			click(g, "btnAddToExisting");
		});
		assertTrue(heads(v).startsWith("id|x|name|"), heads(v));
		// File › Merge with file…, "Add all columns in sequence", then back to "Headers"
		colNums(v);
		merge(v, write(dir, "m.csv", "y\nY1\nY2\n"), ",", m -> m.rbNewCols.doClick(0));
		// Back to Headers, which must show the stored names, including the merged y.
		edt(() -> v.cblHeaders.setSelectedIndex(0));
		assertTrue(heads(v).startsWith("id|x|name|") && heads(v).endsWith("|y"), heads(v));
	}
}
