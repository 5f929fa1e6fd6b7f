/*
 * Drives the grid profile dialog opened from the Evrevo window: the discovery wizard fills a table
 * with one check per column, and a check is edited, written to a .ccn file, read back and run
 * against the grid. Failing rows are listed in a GridRowsList and selected in the grid. Each test
 * opens its own grid in a JUnit temporary directory, and the after-each hook disposes of every
 * window so none carries into the next test.
 */
package com.evrevo;

import static com.evrevo.EditJobsTest.GRID;
import static com.evrevo.EditJobsTest.answer;
import static com.evrevo.EditJobsTest.await;
import static com.evrevo.EditJobsTest.choose;
import static com.evrevo.EditJobsTest.click;
import static com.evrevo.EditJobsTest.edt;
import static com.evrevo.EditJobsTest.find;
import static com.evrevo.EditJobsTest.get;
import static com.evrevo.EditJobsTest.later;
import static com.evrevo.EditJobsTest.open;
import static com.evrevo.EditJobsTest.pause;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evrevo.profile.ColumnCheckDefinition;
import com.evrevo.profile.GridProfileControl;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.SeparatorsCombo;

/**
 * Edit › Validate grid profile…: the discovery wizard, editing a check, saving and loading the
 * .ccn file, checking the grid and the list of failing rows.
 */
public class ProfileJobsTest {

	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	static GridProfileControl openProfile(Evrevo v) {
		// Posted with later because the menu item opens the profile dialog, which is then awaited.
		later(v.mnControlFile::doClick);
		return await(GridProfileControl.class);
	}

	/** Runs the wizard with the limit item and answers the precision question. */
	static void wizard(GridProfileControl g, int limit) {
		// The limit combo is set by index: validateGridProfile uses 0, and the full-set test uses
		// 3.
		edt(() -> ((JComboBox<?>) get(g, "cblWizardLimit")).setSelectedIndex(limit));
		later(() -> click(g, "btnWizard"));
		answer("100 %");
	}

	@Test
	void validateGridProfile() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GridProfileControl g = openProfile(v);
		SmartTable cols = get(g, "tblCols");
		wizard(g, 0);
		edt(() -> {
			// One check row for each column of the grid.
			assertEquals(3, cols.getRowCount());
			assertEquals("1/1", cols.getValueAt(0, 3));
			assertEquals(true, cols.getValueAt(0, 2)); // id is unique
			// the user limits "city" to a list of values
			cols.selectOnlyRow(2);
			((JComboBox<?>) get(g, "cblFormat")).setSelectedIndex(ColumnCheckDefinition.CHECKTYPE_VALUES);
			((JTextField) get(g, "tfDetails")).setText("Paris;Rome");
			((SeparatorsCombo) get(g, "separators")).setCode("SEMICOLON");
		});
		File ccn = dir.resolve("grid.ccn").toFile();
		later(() -> click(g, "btnSave"));
		choose(ccn);
		edt(() -> {});
		// The third line of the file ends with the values and the separator code, joined by §.
		assertTrue(Files.readAllLines(ccn.toPath()).get(2).endsWith("Paris;Rome\u00a7SEMICOLON"));

		// The format is reset, so loading the file has to restore the values check.
		edt(() -> ((JComboBox<?>) get(g, "cblFormat")).setSelectedIndex(0));
		later(() -> click(g, "btnLoad"));
		choose(ccn);
		edt(() -> {
			ColumnCheckDefinition city = (ColumnCheckDefinition) cols.getValueAt(2, 5);
			assertEquals(ColumnCheckDefinition.CHECKTYPE_VALUES, city.getIntCheckType());
			assertArrayEquals(new String[] { "Paris", "Rome" }, city.getValues());
		});

		later(() -> click(g, "btnCheck"));
		GridRowsList list = await(GridRowsList.class);
		assertEquals("Grid Profile - results", list.getTitle());
		// The failing row is selected at grid index 3, and the list shows it as 4, counting from
		// 1.
		assertArrayEquals(new int[] { 3 }, v.tblCsv.getSelectedRows()); // Oslo
		edt(() -> {
			assertEquals(4, list.tblResults.getValueAt(0, 0));
			// The selection is cleared first, so it is the click on the list row that must select
			// grid row 3 again.
			v.tblCsv.selectNone();
			list.tblResults.selectOnlyRow(0);
		});
		assertArrayEquals(new int[] { 3 }, v.tblCsv.getSelectedRows());
	}

	@Test
	void valuesFromFileCheckWhoseFileIsNotChosenStops() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		GridProfileControl g = openProfile(v);
		edt(() -> {
			((SmartTable) get(g, "tblCols")).selectOnlyRow(2);
			((JComboBox<?>) get(g, "cblFormat")).setSelectedIndex(ColumnCheckDefinition.CHECKTYPE_VALUESCOLFILE);
		});
		later(() -> click(g, "btnCheck"));
		// The values-from-file check asks for its file in a JFileChooser dialog; cancelling it
		// must close the profile dialog without showing any results list.
		JFileChooser c = find(await(JDialog.class, w -> find(w, JFileChooser.class) != null), JFileChooser.class);
		edt(c::cancelSelection);
		while (g.isDisplayable()) pause(20);
		edt(() -> assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof GridRowsList && w.isShowing())));
	}

	@Test
	void wizardLimitsAFullSetDiscoveryWhenAsked() throws Exception {
		// 10'000 one-char values, then longer ones beyond the first 10'000 rows
		StringBuilder csv = new StringBuilder("id,v\n");
		// Rows 1 to 10000 hold a, and rows 10001 to 20001 hold bbbb.
		for (int i = 1; i <= 20001; i++) csv.append(i).append(i <= 10000 ? ",a\n" : ",bbbb\n");
		Evrevo v = open(dir, "big.csv", csv.toString());
		GridProfileControl g = openProfile(v);
		wizard(g, 3); // Full set
		// With Yes, the bbbb rows after row 10000 are never examined, so column v shows 1/1.
		answer(JOptionPane.YES_OPTION); // limit discovery to 10'000 first rows
		edt(() -> assertEquals("1/1", ((SmartTable) get(g, "tblCols")).getValueAt(1, 3)));
	}
}
