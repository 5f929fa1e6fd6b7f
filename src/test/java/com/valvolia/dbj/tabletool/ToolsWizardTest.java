/*
 * Drives the Table creation wizard on the fixture's database. Columns are entered by hand, copied
 * from T1, profiled from a CSV file or read from a zipped data model, and the table is then made
 * with Create. The helpers fill the column fields, and fromFile answers the From file dialog and
 * its chooser. The tests read the column table and the SQL in txtSql, and check the database
 * through JDBC metadata. The view's fields are reached directly from this same package.
 */
package com.valvolia.dbj.tabletool;

import static com.valvolia.dbj.DbjFixture.*;
import static com.valvolia.dbj.ToolsSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.dbj.DbjFixture;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools › Table creation wizard: by hand, copied from a table, from a CSV file or a PowerBI model,
 * then created.
 */
class ToolsWizardTest {

	@TempDir
	Path dir;

	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	static TableWizardView open(DbjFixture f) throws Exception {
		later(() -> f.item("Tools", "Table creation wizard").doClick());
		return window(TableWizardView.class);
	}

	/** Picks the type of that name in the Datatype combo. */
	static void type(TableWizardView w, String name) {
		// Items are matched on their name field; if several items share a name, the last one is
		// selected.
		for (int i = 0; i < w.cbDatatype.getItemCount(); i++) {
			if (w.cbDatatype.getItemAt(i).name.equals(name)) w.cbDatatype.setSelectedIndex(i);
		}
	}

	static void column(TableWizardView w, String name, String type, String size, boolean pk, String remarks) {
		w.tfColName.setText(name);
		type(w, type);
		w.tfSize.setText(size);
		// A primary-key column is set not nullable; any other column is set nullable.
		w.cbxNullable.setSelected(!pk);
		w.cbxPk.setSelected(pk);
		w.tfColRemarks.setText(remarks);
	}

	/** From file... with the source of that label; the file is then picked in the chooser. */
	static void fromFile(TableWizardView w, String source, File file, boolean pk, boolean fk) throws Exception {
		// The click goes through later because it opens the dialog the test then drives. The
		// dialog closes after the import, hence the final waitClosed.
		later(() -> w.btnFromFile.doClick());
		Window d = waitWindow("Create table(s) from file...");
		edt(() -> {
			button(d, source).doClick();
			((JCheckBox) button(d, "Declare primary keys")).setSelected(pk);
			((JCheckBox) button(d, "Declare foreign keys")).setSelected(fk);
		});
		later(() -> button(d, "Import...").doClick());
		choose(file);
		waitClosed(d);
	}

	static boolean exists(DbjFixture f, String table) throws Exception {
		// The lookup is in schema PUBLIC with the name exactly as given, so callers pass the
		// stored spelling, such as NEWT.
		ResultSet rs = f.connection().getMetaData().getTables(null, "PUBLIC", table, null);
		boolean found = rs.next();
		rs.close();
		return found;
	}

	@Test
	void byHandEditsColumnsAndCreatesTheTable() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			TableWizardView w = open(f);
			edt(() -> {
				w.tfName.setText("NEWT");
				w.tfRemarks.setText("made by hand");
				column(w, "LABEL", "VARCHAR", "20", false, "");
				w.btnAdd.doClick();
				column(w, "ID", "INTEGER", "", true, "");
				w.btnAdd.doClick();
				column(w, "TMP", "INTEGER", "", false, "");
				w.btnAdd.doClick();
				// Delete takes out TMP, leaving two rows: LABEL, then ID.
				w.btnDelete.doClick();
				w.tblCols.setRowSelectionInterval(1, 1);
				// Moving row 1 (ID) up puts ID first.
				w.btnUp.doClick();
				w.tblCols.setRowSelectionInterval(1, 1);
				w.tfColRemarks.setText("the label");
				// Update rewrites the selected row, now LABEL at index 1, with the new remark.
				w.btnUpdate.doClick();
			});
			String sql = w.txtSql.getText();
			assertEquals(2, w.tblCols.getRowCount());
			// Names are padded to the longest name, LABEL with five characters, so ID is followed
			// by four spaces.
			assertTrue(sql.startsWith("CREATE TABLE NEWT (\n  ID    INTEGER NOT NULL,\n  LABEL VARCHAR(20),\n  PRIMARY KEY (ID)\n)"), sql);
			assertTrue(sql.contains("COMMENT ON TABLE NEWT IS 'made by hand'"), sql);
			assertTrue(sql.contains("COMMENT ON COLUMN NEWT.LABEL  IS 'the label'"), sql);

			edt(() -> w.btnCreate.doClick());
			assertTrue(exists(f, "NEWT"));
			ResultSet rs = f.connection().getMetaData().getColumns(null, "PUBLIC", "NEWT", "LABEL");
			assertTrue(rs.next());
			assertEquals("the label", rs.getString("REMARKS"));
			rs.close();
		}
	}

	@Test
	void copiesTheColumnsOfATable() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			TableWizardView w = open(f);
			edt(() -> {
				// Index 0 is T1, the first table offered.
				w.cbTables.setSelectedIndex(0);
				w.btnCopy.doClick();
				w.tfName.setText("T1COPY");
			});
			assertEquals("T1", w.cbTables.getSelectedItem().toString());
			assertEquals(4, w.tblCols.getRowCount());
			assertEquals("NAME", w.tblCols.getValueAt(1, 0));
			assertTrue(w.txtSql.getText().contains("NAME VARCHAR  (20),"), w.txtSql.getText());
			edt(() -> w.btnCreate.doClick());
			assertTrue(exists(f, "T1COPY"));
		}
	}

	@Test
	void csvProfileReadsEveryRow() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			TableWizardView w = open(f);
			File csv = dir.resolve("goods.csv").toFile();
			// The file is tab-separated. The header gives the column names, and the file name goes
			// into the table name field as GOODS.
			Files.write(csv.toPath(), Arrays.asList("code\tname\tqty", "A1\tBo\t1", "B22\tAlpha\t0", "C3\tBo\t12"));
			fromFile(w, "Based on Csv file profile", csv, true, true);
			assertEquals("GOODS", w.tfName.getText());
			assertEquals(3, w.tblCols.getRowCount());
			// code: three lengths, all different values; name: a repeated value; qty: whole numbers
			assertEquals(Arrays.asList("code", "VARCHAR", "3", "", "", "Yes"), row(w, 0));
			assertEquals(Arrays.asList("name", "VARCHAR", "5", "", "", ""), row(w, 1));
			assertEquals(Arrays.asList("qty", "INTEGER", "", "", "", "Yes"), row(w, 2));
			assertTrue(w.txtSql.getText().startsWith("CREATE TABLE GOODS ("), w.txtSql.getText());
		}
	}

	@Test
	void csvProfileOfABigNumberThenAFractionIsNotLong() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			TableWizardView w = open(f);
			File csv = dir.resolve("amounts.csv").toFile();
			// 3000000000 is too large for an int, and the following 2.5 has a fraction, so the
			// column must widen to FLOAT rather than stop at a long type.
			Files.write(csv.toPath(), Arrays.asList("amount", "3000000000", "2.5"));
			fromFile(w, "Based on Csv file profile", csv, false, false);
			assertEquals("FLOAT", w.tblCols.getValueAt(0, 1).toString());
		}
	}

	static java.util.List<String> row(TableWizardView w, int r) {
		java.util.List<String> l = new java.util.ArrayList<String>();
		// Collects the first six columns of the row as strings.
		for (int c = 0; c < 6; c++) l.add(w.tblCols.getValueAt(r, c).toString());
		return l;
	}

	@Test
	void powerBiModelGivesTablesAndKeys() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			File pbit = dir.resolve("sales.pbit").toFile();
			// The model file is a zip archive, with the model JSON in its DataModelSchema entry
			// next to Version.
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pbit));
			zip.putNextEntry(new ZipEntry("Version"));
			zip.write("1.0".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("DataModelSchema"));
			// The model has three tables, one of them marked isPrivate, and one relationship from
			// Sales.ProductId to Product.Id.
			zip.write(("{\"model\":{\"tables\":["
					+ "{\"name\":\"Sales\",\"columns\":[{\"name\":\"Id\",\"dataType\":\"int64\"},{\"name\":\"ProductId\",\"dataType\":\"int64\"},{\"name\":\"Amount\",\"dataType\":\"double\"}]},"
					+ "{\"name\":\"Product\",\"columns\":[{\"name\":\"Id\",\"dataType\":\"int64\"},{\"name\":\"Label\",\"dataType\":\"string\"}]},"
					+ "{\"name\":\"Hidden\",\"isPrivate\":true,\"columns\":[{\"name\":\"X\",\"dataType\":\"string\"}]}],"
					+ "\"relationships\":[{\"fromTable\":\"Sales\",\"fromColumn\":\"ProductId\",\"toTable\":\"Product\",\"toColumn\":\"Id\"}]}}").getBytes("UTF-8"));
			zip.close();

			TableWizardView w = open(f);
			// foreign keys without primary keys
			fromFile(w, "Based on PowerBI model", pbit, false, true);
			String sql = w.txtSql.getText();
			assertFalse(sql.contains("Hidden"), sql);
			assertFalse(sql.contains("PRIMARY KEY"), sql);
			assertTrue(sql.contains("ALTER TABLE \"Sales\"\nADD FOREIGN KEY (\"ProductId\")\nREFERENCES \"Product\" (\"Id\")\n"), sql);
			// H2 1.4 adds no primary key to the nullable columns the model gives, so the tables are
			// created with their foreign key only.
			edt(() -> w.btnCreate.doClick());
			ResultSet rs = f.connection().getMetaData().getImportedKeys(null, "PUBLIC", "Sales");
			assertTrue(rs.next(), "Sales refers to Product");
			assertEquals("Product", rs.getString("PKTABLE_NAME"));
			assertEquals("ProductId", rs.getString("FKCOLUMN_NAME"));
			rs.close();

			// A second import with the keys the other way round: primary keys declared, foreign
			// keys not.
			fromFile(w, "Based on PowerBI model", pbit, true, false);
			assertTrue(w.txtSql.getText().contains("ALTER TABLE \"Product\"\nADD PRIMARY KEY (\"Id\")"), w.txtSql.getText());
			assertFalse(w.txtSql.getText().contains("FOREIGN KEY"), w.txtSql.getText());
		}
	}
}
