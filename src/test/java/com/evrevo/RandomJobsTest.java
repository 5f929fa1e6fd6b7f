/*
 * Drives Evrevo's random-data dialog the way a user does. Each test opens a grid from GRID, opens
 * the dialog from its menu item, and defines columns by filling the dialog's tabs and clicking its
 * buttons. It then checks the definitions table, the sample rows, the generated or extended grid,
 * or an exported file. Work that returns at once runs through edt, which waits for it. Actions
 * that open a modal window (file chooser, rename dialog) are queued with later and answered from
 * the test thread with await or choose. Tabs are used as 0 numbers, 1 text, 2 date, 3 UUID, 4
 * special and 5 reference from file.
 */
package com.evrevo;

import static com.evrevo.EditJobsTest.GRID;
import static com.evrevo.EditJobsTest.await;
import static com.evrevo.EditJobsTest.choose;
import static com.evrevo.EditJobsTest.click;
import static com.evrevo.EditJobsTest.column;
import static com.evrevo.EditJobsTest.edt;
import static com.evrevo.EditJobsTest.find;
import static com.evrevo.EditJobsTest.get;
import static com.evrevo.EditJobsTest.later;
import static com.evrevo.EditJobsTest.open;
import static com.evrevo.EditJobsTest.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evrevo.EditJobsTest.Job;
import com.evrevo.random.GenerateRandomDialog;
import com.evrevo.random.RandomColumnRenameDialog;
import com.evrevo.random.RandomExport;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.SeparatorsCombo;

/**
 * File › Generate random grid…: every column type, the list of definitions, .crn and .ccn files,
 * the wizard, sample rows, a new grid, columns added to the grid and the export to a file.
 */
public class RandomJobsTest {

	/**
	 * With headers on and column 2 read, the values are one, two and three; generated reference
	 * columns are checked against these three.
	 */
	static final String REF = "code|label\nA|one\nB|two\nC|three\n";

	/**
	 * JUnit gives each test a fresh folder, and the grid, reference, .crn, .ccn and export files
	 * are all written there.
	 */
	@TempDir
	Path dir;

	/**
	 * Disposes every window, showing or not, after each test, so that await in the next test
	 * cannot pick up a dialog left open by a failed assertion.
	 */
	@AfterEach
	void closeWindows() {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/**
	 * The menu click is queued with later instead of waited for, so the test thread is free while
	 * the dialog is shown; await returns the dialog once it appears. The empty-values box is
	 * cleared before any column is added.
	 */
	static GenerateRandomDialog openRandom(Evrevo v) {
		later(v.mnGenerateRandom::doClick);
		GenerateRandomDialog d = await(GenerateRandomDialog.class);
		edt(() -> ((AbstractButton) get(d, "cbxEmptyValues")).setSelected(false));
		return d;
	}

	/** Fills the tab for a new column, then clicks "Add column". */
	static void add(GenerateRandomDialog d, int tab, String label, Job fill) {
		// All steps run in one EDT task, so the tab, label and tab fields are set before btnAddCol
		// reads them; fill runs after the label is set and may touch Swing components directly.
		edt(() -> {
			((JTabbedPane) get(d, "tabPane")).setSelectedIndex(tab);
			((JTextField) get(d, "tfCol")).setText(label);
			fill.run();
			click(d, "btnAddCol");
		});
	}

	/** Adds a "Reference from file" column reading column 2 of REF; returns the file to pick. */
	File addReference(GenerateRandomDialog d, String label) throws Exception {
		// The file is not handed to the dialog here; it is only picked when generation or export
		// opens a file chooser, so callers pass the returned file to choose.
		File ref = write(dir, "ref.csv", REF);
		// Pipe separator and a header row match REF. The sequence box is on;
		// renamingAReferenceColumnKeepsItsFileColumn shows that four rows then read one, two,
		// three, one.
		add(d, 5, label, () -> {
			((SeparatorsCombo) get(d, "separators")).setCode("PIPE");
			((AbstractButton) get(d, "cbxHeaders")).setSelected(true);
			((JTextField) get(d, "tfRefColNum")).setText("2");
			((AbstractButton) get(d, "cbxIsSequence")).setSelected(true);
			((JComboBox<?>) get(d, "cbEncoding")).setSelectedItem("UTF-8");
		});
		return ref;
	}

	/**
	 * Adds an "int" column with auto increment off and bounds 5 to 9, so tests can match each
	 * value with [5-9].
	 */
	static void integers(GenerateRandomDialog d) {
		add(d, 0, "int", () -> {
			((AbstractButton) get(d, "rbInt")).setSelected(true);
			((AbstractButton) get(d, "cbxAutoIncrement")).setSelected(false);
			((JTextField) get(d, "tfFrom")).setText("5");
			((JTextField) get(d, "tfTo")).setText("9");
		});
	}

	static void clickRow(SmartTable t, int row, int clicks) {
		// Aims two pixels inside the row's column-0 cell. clicks is the event's click count: 2
		// acts as a double click that opens the rename dialog, and 1 as a single click that loads
		// the definition back into the form.
		Rectangle r = t.getCellRect(row, 0, true);
		// The event is dispatched straight to the table without a real mouse, so callers must run
		// this on the EDT, via edt or later.
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, clicks, false));
	}

	static Object definition(GenerateRandomDialog d, int row) {
		// Column 0 of tblCols holds the definition object itself; tests compare it by identity and
		// read its fields through get.
		return ((SmartTable) get(d, "tblCols")).getValueAt(row, 0);
	}

	static void generate(GenerateRandomDialog d, String rows) {
		// Runs and waits on the EDT, so it suits only definitions that open no file chooser while
		// generating.
		edt(() -> {
			((JComboBox<?>) get(d, "cblRows")).setSelectedItem(rows);
			click(d, "btnGenerate");
		});
	}

	/** Generates a new grid, picking the reference file when asked. */
	static void generate(GenerateRandomDialog d, String rows, File ref) {
		// Queued with later because generating with a reference column asks for the file in a
		// chooser, which choose approves from the test thread.
		later(() -> {
			((JComboBox<?>) get(d, "cblRows")).setSelectedItem(rows);
			click(d, "btnGenerate");
		});
		choose(ref);
		// The empty task waits for the EDT to finish the work that resumes after the chooser
		// closes, so the grid is built before the test reads it.
		edt(() -> {});
	}

	@Test
	void eachColumnTypeSampleRowsAndNewGrid() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		integers(d);
		add(d, 0, "dec", () -> {
			((AbstractButton) get(d, "rbFloat")).setSelected(true);
			((JTextField) get(d, "tfFrom")).setText("1");
			((JTextField) get(d, "tfTo")).setText("2");
			((JComboBox<?>) get(d, "cbScale")).setSelectedItem(2);
		});
		// One text column per entry of the mode combo. Modes 0, 2 and 11 are also given
		// tfConstants text; the others leave the field as it is.
		JComboBox<?> modes = get(d, "cblTypeTextMode");
		for (int m = 0; m < modes.getItemCount(); m++) {
			// Copied to an effectively final local so the lambda can capture it.
			int mode = m;
			add(d, 1, "text" + m, () -> {
				modes.setSelectedIndex(mode);
				if (mode == 0) ((JTextField) get(d, "tfConstants")).setText("3,5");
				if (mode == 2) ((JTextField) get(d, "tfConstants")).setText("aaiii");
				if (mode == 11) ((JTextField) get(d, "tfConstants")).setText("x,y");
			});
		}
		add(d, 2, "date", () -> {
			((JComboBox<?>) get(d, "cblTypeDateMode")).setSelectedIndex(0);
			click(d, "btnPast");
		});
		add(d, 3, "uuid", () -> {
			((AbstractButton) get(d, "cbxIncludeDash")).setSelected(true);
			((AbstractButton) get(d, "cbxUppercase")).setSelected(true);
		});
		JComboBox<?> specials = get(d, "cblSpecial");
		for (int s = 0; s < specials.getItemCount(); s++) {
			int special = s;
			add(d, 4, "special" + s, () -> specials.setSelectedIndex(special));
		}
		File ref = addReference(d, "ref");
		int defs = ((SmartTable) get(d, "tblCols")).getRowCount();
		// Expected definitions: int and dec (2), one per text mode, date and UUID (2), one per
		// special entry, and the reference column (1).
		assertEquals(2 + modes.getItemCount() + 2 + specials.getItemCount() + 1, defs);

		// Sample rows carry one column more than there are definitions, column 0. The reference
		// column shows a placeholder because the file is read only on generation.
		edt(() -> click(d, "btnTestRows"));
		SmartTable sample = get(d, "tblTestRows");
		assertEquals(12, sample.getRowCount());
		assertEquals(defs + 1, sample.getColumnCount());
		assertEquals("<Value from file when generated>", sample.getValueAt(0, defs));

		generate(d, "25", ref);
		SmartTable grid = v.tblCsv;
		assertEquals(25, grid.getRowCount());
		assertEquals(defs + 1, grid.getColumnCount());
		assertEquals("int", grid.getColumnName(1));
		// Grid columns: 1 int, 2 dec, 3 to 2+modes text, 3+modes date and 4+modes UUID. yyyy-MM-dd
		// strings sort like dates, so compareTo against today checks a past date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int r = 0; r < 25; r++) {
			for (int c = 1; c <= defs; c++) assertTrue(grid.getValueStringNotNull(r, c).length() > 0, grid.getColumnName(c));
			int i = Integer.parseInt(grid.getValueStringNotNull(r, 1));
			assertTrue(i >= 5 && i <= 9);
			// Bounds 1 to 2 with scale 2 give values such as 1.37, hence one leading digit, a dot
			// and two decimals.
			assertTrue(grid.getValueStringNotNull(r, 2).matches("[12]\\.\\d\\d"));
			assertTrue(grid.getValueStringNotNull(r, 3 + modes.getItemCount()).compareTo(today) < 0);
			assertTrue(grid.getValueStringNotNull(r, 4 + modes.getItemCount()).matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
			// The reference column is the last one, at index defs.
			assertTrue(Arrays.asList("one", "two", "three").contains(grid.getValueStringNotNull(r, defs)));
		}
	}

	@Test
	void addRandomColumnsRenameReorderAndDelete() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		SmartTable cols = get(d, "tblCols");
		edt(() -> click(d, "btnAddCols"));
		int n = cols.getRowCount();
		// btnAddCols adds a random batch of definitions; the test accepts five to nine.
		assertTrue(n >= 5 && n <= 9);
		// Kept so that the later moves and the delete can be checked by identity.
		Object first = definition(d, 0);

		edt(() -> cols.selectOnlyRow(0));
		// Queued because the double click opens the modal rename dialog, which await then returns.
		later(() -> clickRow(cols, 0, 2));
		RandomColumnRenameDialog r = await(RandomColumnRenameDialog.class);
		edt(() -> {
			((JTextField) get(r, "tfCol")).setText("Renamed");
			((AbstractButton) get(r, "cbxEmptyValues")).setSelected(false);
			click(r, "cbOk");
		});
		// Waits until the OK handling has updated the definition and the sample table.
		edt(() -> {});
		assertEquals("Renamed", get(first, "colName"));
		// Renaming changes the definition object itself (name and blanks flag) and the sample
		// header at column 1.
		assertEquals(false, get(first, "addBlanks"));
		assertEquals("Renamed", ((SmartTable) get(d, "tblTestRows")).getColumnName(1));

		edt(() -> {
			cols.selectOnlyRow(0);
			click(d, "btnUp"); // its red triangle points down
		});
		// assertSame proves that the same object moved to row 1, not a copy.
		assertSame(first, definition(d, 1));
		edt(() -> click(d, "btnDown"));
		assertSame(first, definition(d, 0));
		edt(() -> {
			cols.selectOnlyRow(0);
			click(d, "btnDelete");
		});
		assertEquals(n - 1, cols.getRowCount());
		// After row 0 is deleted, the next definition moves up into row 0.
		assertNotSame(first, definition(d, 0));
	}

	@Test
	void saveAndLoadDefinitionsAndLoadAProfileWithItsSeparator() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		SmartTable cols = get(d, "tblCols");
		integers(d);
		add(d, 1, "mask", () -> {
			((JComboBox<?>) get(d, "cblTypeTextMode")).setSelectedIndex(2);
			((JTextField) get(d, "tfConstants")).setText("ii-aa");
		});
		File crn = dir.resolve("defs.crn").toFile();
		// Save opens a file chooser, so the click is queued and choose approves defs.crn.
		later(() -> click(d, "btnSave"));
		choose(crn);
		edt(() -> {});
		// The file holds one line per definition: int and mask give two.
		assertEquals(2, Files.readAllLines(crn.toPath()).size());
		edt(() -> {
			// Deleting row 0 twice empties the table, so the load below must restore both rows.
			for (int i = 0; i < 2; i++) {
				cols.selectOnlyRow(0);
				click(d, "btnDelete");
			}
		});
		assertEquals(0, cols.getRowCount());
		later(() -> click(d, "btnLoad"));
		choose(crn);
		edt(() -> {});
		assertEquals(2, cols.getRowCount());
		assertEquals("int", get(definition(d, 0), "colName"));
		assertEquals("ii-aa", get(definition(d, 1), "mask"));
		// The test expects mask ii-aa to yield two digits, a dash and two letters in the sample
		// column.
		assertTrue(((SmartTable) get(d, "tblTestRows")).getValueAt(0, 2).toString().matches("\\d\\d-[a-zA-Z]{2}"));

		// Fields are separated by the section sign and include the name city, the constants
		// Paris;Rome and the separator code SEMICOLON; only those are checked.
		File ccn = write(dir, "grid.ccn", "city\u00a7TRUE\u00a7FALSE\u00a74\u00a75\u00a7VALUES\u00a70\u00a7Paris;Rome\u00a7SEMICOLON");
		later(() -> click(d, "btnLoad"));
		choose(ccn);
		edt(() -> {});
		// Loading the .ccn replaces the two definitions instead of adding to them.
		assertEquals(1, cols.getRowCount());
		assertEquals("city", get(definition(d, 0), "colName"));
		assertArrayEquals(new String[] { "Paris", "Rome" }, get(definition(d, 0), "constants"));
		List<String> values = Arrays.asList(column(get(d, "tblTestRows"), 1));
		assertTrue(values.contains("Paris") || values.contains("Rome"), values.toString());
	}

	@Test
	void wizardDefinesColumnsFromTheGrid() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		edt(() -> click(d, "btnWizard"));
		SmartTable cols = get(d, "tblCols");
		assertEquals(3, cols.getRowCount());
		// The wizard makes one definition per grid data column; grid column 0 is skipped, hence i
		// + 1, and the test expects three for GRID.
		for (int i = 0; i < 3; i++) assertEquals(v.tblCsv.getColumnName(i + 1), get(definition(d, i), "colName"));
		assertEquals(12, ((SmartTable) get(d, "tblTestRows")).getRowCount());
	}

	@Test
	void addGeneratedColumnsToTheCurrentGrid() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		integers(d);
		edt(() -> click(d, "btnAddToExisting"));
		// The column is appended to the open grid: 4 columns become 5, the 4 rows stay, and
		// existing data such as column 2 is unchanged.
		assertEquals(5, v.tblCsv.getColumnCount());
		assertEquals(4, v.tblCsv.getRowCount());
		assertEquals("int", v.tblCsv.getColumnName(4));
		assertArrayEquals(new String[] { "Alice", "Bob", "Carol", "Dave" }, column(v.tblCsv, 2));
		for (String s : column(v.tblCsv, 4)) assertTrue(s.matches("[5-9]"));
	}

	@Test
	void exportToCsvAndJsonFiles() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		// Runs once for CSV and once for JSON, each time in a freshly opened dialog with the same
		// definitions.
		for (boolean csv : new boolean[] { true, false }) {
			GenerateRandomDialog d = openRandom(v);
			integers(d);
			File ref = addReference(d, "ref");
			// Run with edt and waited for, after which await returns the RandomExport window.
			edt(() -> {
				((JComboBox<?>) get(d, "cblRows")).setSelectedItem("10");
				click(d, "btnGenerateFile");
			});
			RandomExport x = await(RandomExport.class);
			File out = dir.resolve(csv ? "out.csv" : "out.json").toFile();
			edt(() -> {
				((AbstractButton) get(x, csv ? "jRadioButtonCsv" : "jRadioButtonJson")).setSelected(true);
				((SeparatorsCombo) get(x, "separators")).setCode("SEMICOLON");
				((AbstractButton) get(x, "jCheckBoxHeaders")).setSelected(true);
				((JComboBox<?>) get(x, "cbEncoding")).setSelectedItem("UTF-8");
			});
			// The export shows two choosers in turn, the output file first and then the reference
			// file, so the two choose calls must keep this order.
			later(() -> click(x, "btnExport"));
			choose(out);
			choose(ref);
			edt(() -> {});
			if (csv) {
				List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
				// One header line plus ten rows, joined with the chosen semicolon.
				assertEquals(11, lines.size());
				assertEquals("int;ref", lines.get(0));
				assertTrue(lines.get(1).matches("[5-9];(one|two|three)"), lines.get(1));
			} else {
				String json = Files.readString(out.toPath(), StandardCharsets.UTF_16);
				assertTrue(json.startsWith("{\n \"rows\":[\n\t{\n\t\t\"int\":"), json);
				// Each row writes one "ref":" key, so splitting gives 11 pieces and 10 matches.
				assertEquals(10, json.split("\"ref\":\"").length - 1);
			}
		}
	}

	@Test
	void datePresetsAndFieldsKeepYyyyMmDdWithAnyPattern() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		// The date pattern is dd/MM/yyyy, yet the test expects the from-date field filled by the
		// births preset to stay yyyy-MM-dd.
		add(d, 2, "birth", () -> {
			((JComboBox<?>) get(d, "cblTypeDateMode")).setSelectedItem("dd/MM/yyyy");
			click(d, "btnBirths");
			assertTrue(((JTextField) get(d, "tfFromDate")).getText().matches("\\d{4}-\\d\\d-\\d\\d"));
		});
		Calendar from = Calendar.getInstance();
		from.setTime(get(definition(d, 0), "fromDate"));
		// The preset's start year is expected to be 70 years before the current year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 70, from.get(Calendar.YEAR));
		edt(() -> {
			SmartTable cols = get(d, "tblCols");
			cols.selectOnlyRow(0);
			// A single click loads the definition back into the form, and the field must show its
			// stored date in yyyy-MM-dd again.
			clickRow(cols, 0, 1);
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(from.getTime()), ((JTextField) get(d, "tfFromDate")).getText());
		});
	}

	@Test
	void selectingAReferenceColumnShowsItsFileColumnNumber() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		addReference(d, "ref");
		edt(() -> {
			((JTextField) get(d, "tfRefColNum")).setText("1");
			SmartTable cols = get(d, "tblCols");
			cols.selectOnlyRow(0);
			clickRow(cols, 0, 1);
			assertEquals("ref", ((JTextField) get(d, "tfCol")).getText());
			assertEquals("2", ((JTextField) get(d, "tfRefColNum")).getText());
		});
	}

	@Test
	void renamingAReferenceColumnKeepsItsFileColumn() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		File ref = addReference(d, "ref");
		SmartTable cols = get(d, "tblCols");
		edt(() -> cols.selectOnlyRow(0));
		later(() -> clickRow(cols, 0, 2));
		RandomColumnRenameDialog r = await(RandomColumnRenameDialog.class);
		edt(() -> {
			((JTextField) get(r, "tfCol")).setText("label");
			click(r, "cbOk");
		});
		generate(d, "4", ref);
		assertEquals("label", v.tblCsv.getColumnName(1));
		// With sequence on, four rows read the reference values in file order and wrap after
		// three; the rename keeps file column 2.
		assertArrayEquals(new String[] { "one", "two", "three", "one" }, column(v.tblCsv, 1));
	}

	@Test
	void cancellingTheReferenceFileStillBuildsTheGrid() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		addReference(d, "ref");
		later(() -> {
			((JComboBox<?>) get(d, "cblRows")).setSelectedItem("3");
			click(d, "btnGenerate");
		});
		// Waits for the dialog that holds a file chooser and cancels it instead of choosing a
		// file.
		JDialog fc = await(JDialog.class, w -> find(w, JFileChooser.class) != null);
		edt(() -> find(fc, JFileChooser.class).cancelSelection());
		edt(() -> {});
		String none = "No value found in file in col. 2 (Separator : PIPE)";
		// With no file, each cell gets this message naming the column and separator, and the grid
		// still has its 3 rows.
		assertArrayEquals(new String[] { none, none, none }, column(v.tblCsv, 1));
	}

	@Test
	void randomMaskColumnsAreFilled() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GenerateRandomDialog d = openRandom(v);
		SmartTable cols = get(d, "tblCols");
		int mask = -1;
		// about one random column in 70 is a text one based on a mask
		for (int click = 0; click < 300 && mask < 0; click++) {
			edt(() -> click(d, "btnAddCols"));
			for (int i = 0; i < cols.getRowCount() && mask < 0; i++) {
				if (get(definition(d, i), "colName").toString().startsWith("Based on a mask")) mask = i;
			}
			// Batches without such a column are deleted whole before the next round; the batch
			// that has one is kept, so mask is its row index.
			while (mask < 0 && cols.getRowCount() > 0) {
				edt(() -> {
					cols.selectOnlyRow(0);
					click(d, "btnDelete");
				});
			}
		}
		assertTrue(mask >= 0);
		generate(d, "200");
		int filled = 0;
		// mask + 1 because grid column 0 is not a definition.
		for (String s : column(v.tblCsv, mask + 1)) {
			if (s.length() > 0) {
				// Empty cells are allowed, but a filled one must be three letters then three
				// digits, and at least one must be filled.
				assertTrue(s.matches("[a-zA-Z]{3}\\d{3}"), s);
				filled++;
			}
		}
		assertTrue(filled > 0);
	}
}
