/*
 * Compares two database schemas table by table and reports every difference twice: as an HTML
 * report and as numbered rows in a four-column result table. Schema 1 is the controller's current
 * schema and schema 2 is the loaded one. actionPerformed builds both outputs, calling
 * compareTableInfo for each table found in both schemas and addRow for each difference. It then
 * queues this object with SwingUtilities.invokeLater, so run() pushes the finished report and
 * model into the editor pane and table and re-enables the button. The check flags choose which
 * comparisons run, and checksize is cleared when either schema has no stored table sizes.
 */
package com.valvolia.dbj;

import com.valvolia.dbj.browser.ColInfo;
import com.valvolia.dbj.browser.ForeignKeyInfo;
import com.valvolia.dbj.browser.IndexInfo;
import com.valvolia.dbj.browser.SchemaInfo;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

/**
 * Launches schema comparison and display the results in a browser.
 */
public class CompareSchemaAction
    implements ActionListener, Runnable 
{
	// Standard HTML tags
	final static String html_BR = "<BR>";
	final static String html_H1 = "<H1>";
	final static String html_H2 = "<H2>";
	final static String html_H3 = "<H3>";
	final static String html_H4 = "<H4>";
	final static String html_H5 = "<H5>";
	final static String html_H6 = "<H6>";
	final static String html_nH1 = "</H1>";
	final static String html_nH2 = "</H2>";
	final static String html_nH3 = "</H3>";
	final static String html_nH4 = "</H4>";
	final static String html_nH5 = "</H5>";
	final static String html_nH6 = "</H6>";
	/**
	 * FONT1 to FONT4 step down from size 5 to size 2 and follow the report's levels: FONT1 for the
	 * title, FONT2 for the list of checks, FONT3 for section headings and FONT4 for section
	 * contents.
	 */
	final static String html_FONT1 = "<FONT SIZE=\"5\">";
	final static String html_FONT2 = "<FONT SIZE=\"4\">";
	final static String html_FONT3 = "<FONT SIZE=\"3\">";
	final static String html_FONT4 = "<FONT SIZE=\"2\">";
	/**
	 * Red marks the message for a comparison that never ran; blue marks the list of enabled and
	 * disabled checks.
	 */
	final static String html_FONTRED = "<font color=\"red\">";
	final static String html_FONTBLUE = "<font color=\"blue\">";	
	final static String html_nFONT = "</font>";
	final static String html_HR = "<HR>";
	final static String html_UL = "<ul>";
	final static String html_nUL = "</ul>";
	final static String html_LI = "<li>";

	/**
	 * The report calls this schema 2; controller.currentSchema is schema 1, and every "only"
	 * message is worded from that pairing.
	 */
	SchemaInfo loadedSchema = null;
	SqlSchemaControl controller;
	JEditorPane resultHtml;
	/**
	 * Stays null until actionPerformed runs, and run() reads it, so run() must only follow
	 * actionPerformed.
	 */
	StringBuffer report = null;
	JButton btnToEnable;
	/**
	 * actionPerformed may set this to false when a schema has no size information, and nothing
	 * sets it back on this instance.
	 */
	boolean checksize;
	boolean checkpk;
	boolean checkdefault;
	boolean checktables;
	boolean checkfk;
	boolean checkremarks;
	boolean checkcols;
	boolean checknullable;
 	boolean checkindices;
 	/**
 	 * Passed to every lookup of tables, columns and indexes by name, and also decides whether
 	 * remarks are compared in upper case.
 	 */
 	boolean caseSensitiveCheck = true;
	/**
	 * Replaced on each actionPerformed, so rows from an earlier comparison are not kept.
	 */
	SmartTableModel tblModel;
	SmartTable resultTable;
	/**
	 * Running row number, raised by addRow before each row is written.
	 */
	int incTable = 0;

	/**
	 * Only stores the references and flags; no comparison happens until actionPerformed.
	 */
	public CompareSchemaAction(SqlSchemaControl controller, SchemaInfo loadedSchema,
		JEditorPane resultHtml, SmartTable resultTable, JButton btnToEnable,
		boolean checksize, boolean checkpk, boolean checkdefault,
		boolean checktables, boolean checkfk, boolean checkremarks,
		boolean checkcols, boolean checknullable, boolean checkindices, boolean caseSensitiveCheck)
	{
		this.loadedSchema = loadedSchema;
		this.controller = controller;
		this.resultHtml = resultHtml;
		this.resultTable = resultTable;
		this.btnToEnable = btnToEnable;
		this.checksize = checksize;
		this.checkpk = checkpk;
		this.checkdefault = checkdefault;
		this.checktables = checktables;
		this.checkfk = checkfk;
		this.checkremarks = checkremarks;
		this.checkcols = checkcols;
		this.checknullable = checknullable;
		this.checkindices = checkindices;
		this.caseSensitiveCheck = caseSensitiveCheck;
	}


/**
 * Runs later through invokeLater at the end of actionPerformed, so the Swing components are
 * updated on the event dispatch thread. The model is set before sizeWidthsToFit so the widths fit
 * the new rows.
 */
public void run()
{
	resultHtml.setText(report.toString());
	resultTable.setModel(tblModel);
	resultTable.sizeWidthsToFit();
	btnToEnable.setEnabled(true);
}


/**
 *  Performs schema comparisons and displays results in a browser.
 */
public void actionPerformed(ActionEvent e)
{
	tblModel = initTblModel();
	// Differences go into three separate buffers so they can be printed in a fixed section order
	// and tested for emptiness to decide whether the schemas match.
	StringBuffer tablesOnly1 = new StringBuffer();
	StringBuffer tableDiffs = new StringBuffer();
	StringBuffer tablesOnly2 = new StringBuffer();
	// Set before any text so that the later setText in run() is parsed as HTML.
	resultHtml.setContentType("text/html");

	report = new StringBuffer(html_H1 + html_FONT1);
	// A build stopped by the user leaves no current schema; the report then says no check was done.
	report.append("Schema 1 : [" +
		(controller.currentSchema != null ? controller.currentSchema.getName() + "] " +
		controller.currentSchema.getBuildDate() : "]") +
		", Schema 2 : [" +
		loadedSchema.getName() + "] " +
		loadedSchema.getBuildDate());
	report.append(html_nH1);
	report.append(html_H2 + html_FONT2 + html_FONTBLUE);
	// When schema 2 has no stored sizes but a size check was asked for, the flag is cleared so
	// compareTableInfo skips row counts, and this message takes the place of the usual "checked"
	// line.
	if(!loadedSchema.getTableSize() && checksize)
	{
		report.append("Table sizes cannot be checked. (Information not stored in Schema control file)" + html_BR);
		checksize = false;
	}
	else
	{
		// With checksize true this reads "Table sizes checked."; with false, "Table sizes not
		// checked."
		report.append("Table sizes " + isNot(checksize) + "checked." + html_BR);
	}
	report.append("New tables " + isNot(checktables) + "checked." + html_BR);
	report.append("New columns " + isNot(checkcols) + "checked." + html_BR);
	report.append("Primary keys " + isNot(checkpk) + "checked." + html_BR);
	report.append("Foreign keys " + isNot(checkfk) + "checked." + html_BR);
	report.append("Default values " + isNot(checkdefault) + "checked." + html_BR);
	report.append("Columns nullable " + isNot(checknullable) + "checked." + html_BR);
	report.append("Remarks differences " + isNot(checkremarks) + "checked." + html_BR);
	report.append("Indices " + isNot(checkindices) + "checked.");
	report.append(html_nFONT + html_nH2);

	if(controller.currentSchema != null)
	{
		/* verify that first schema has size information */
		if(!controller.currentSchema.getTableSize() && checksize)
		{
			// Comes after the blue check list has been closed, so unlike the schema 2 message it
			// prints outside that heading.
			report.append("Table sizes cannot be checked. (Information not stored in first schema control file)" + html_BR);
			checksize = false;
		}

		/* Look for each first schema table into the given second schema */
		Iterator currentTables = controller.currentSchema.getTables();
		while(currentTables.hasNext())
		{
			TableInfo table = (TableInfo)currentTables.next();
			// A null result means the table has no match in schema 2 under the chosen case rule.
			TableInfo otherTable = loadedSchema.findTable(table.getName(), caseSensitiveCheck);

			if(otherTable != null)
			{
				// compareTableInfo returns an empty buffer for a table without differences, so
				// tableDiffs only grows when something differs.
				tableDiffs.append(compareTableInfo(table, otherTable, checksize,
					checkpk, checkdefault, checkfk, checkremarks, checkcols, checknullable, checkindices));
			}
			else
			{
				// With checktables off, a table missing from schema 2 adds nothing to either
				// output and does not count in the difference test below.
				if(checktables)
				{
					tablesOnly1.append("Table " + table.getName() +
						" in " + controller.currentSchema.getName() + " only. " +
						StringUtilities.emptiedString(table.getRemarks()) + html_BR);
					this.addRow(table.getName(), "TABLE", "in " + controller.currentSchema.getName() + " only. " + StringUtilities.emptiedString(table.getRemarks()));
				}
			}
		}
		/* Look for each second schema table into the first one */
		Iterator otherTables = loadedSchema.getTables();
		while(otherTables.hasNext())
		{
			TableInfo table = (TableInfo)otherTables.next();
			// This pass only looks for tables missing from schema 1; tables present in both were
			// already compared in the first loop.
			if(controller.currentSchema.findTable(table.getName(), caseSensitiveCheck) == null)
			{
				if(checktables)
				{
					tablesOnly2.append("Table " + table.getName() +
						" in " + loadedSchema.getName() +
						" only." + StringUtilities.emptiedString(table.getRemarks()) + html_BR);
					this.addRow(table.getName(), "TABLE", "in schema 2 only");
				}
			}
		}

		/* If no differences were found */
		if(tablesOnly2.length() == 0 && tablesOnly1.length() == 0 && tableDiffs.length() == 0)
		{
			// Reached only when none of the enabled checks produced output, so disabled checks can
			// never prevent this message.
			report.append("Schemas are identical.");
		}
		else
		{
			// Once any difference exists, all three section headings are printed, including those
			// whose sections are empty.
			report.append(html_HR + html_H3 + html_FONT3 + "Tables in " + controller.currentSchema.getName() + " only" + html_nH3 + html_FONT4);
			report.append(tablesOnly1.toString());
			report.append(html_HR + html_H3 + html_FONT3 + "Tables in " + loadedSchema.getName() + " only" + html_nH3 + html_FONT4);
			report.append(tablesOnly2.toString());
			report.append(html_HR + html_H3 + html_FONT3 + "Tables in both schemas, with differences" + html_nH3 + html_FONT4);
			report.append(tableDiffs.toString());
		}
	}
	else
	{
		report.append(html_BR + html_FONTRED + "NO CHECK DONE." + html_BR + "(Schema comparison was stopped by user)." + html_nFONT + html_BR);
	}

	// Hands the finished report and model to run() on the event dispatch thread.
	SwingUtilities.invokeLater(this);
}


/**
 * Compares table detail information.
 */
private StringBuffer compareTableInfo(TableInfo table, TableInfo otherTable,
	boolean checksize, boolean checkpk, boolean checkdefault, boolean checkfk,
	boolean checkremarks, boolean checkcols, boolean checknullable, boolean checkindices)
{
	// result collects size, remark and missing-column items, colDiffs holds attribute differences
	// of matched columns, and keyDiffs holds foreign key and index differences; they are joined in
	// that order at the end.
	StringBuffer result = new StringBuffer();
	StringBuffer colDiffs = new StringBuffer();
	StringBuffer keyDiffs = new StringBuffer();

	/* Row count */
	if(checksize)
	{
		// Compared with equals on the size values, with schema 2's value as the receiver.
		if(!(otherTable.getSize().equals(table.getSize())))
		{
			result.append(html_LI + table.getSize() + " row(s) in " +
				controller.currentSchema.getName() + ", " +
				otherTable.getSize() + " row(s) in " +
				loadedSchema.getName() + ".");
			this.addRow(table.getName(), "SIZE", table.getSize() + " row(s) in " +
				controller.currentSchema.getName() + ", " +
				otherTable.getSize() + " row(s) in " +
				loadedSchema.getName() + ".");
		}
	}
	/* Remarks */
	if(checkremarks)
	{
		// Only letters and digits are kept before comparing, so remarks that differ only in
		// punctuation or spacing count as equal; when the check is case-insensitive both sides are
		// also upper-cased.
		String cleanRemarks1 = StringUtilities.removeNonAlphaNumeric(otherTable.getRemarks());
		String cleanRemarks = StringUtilities.removeNonAlphaNumeric(table.getRemarks());
		if(!(this.caseSensitiveCheck ? cleanRemarks1 : cleanRemarks1.toUpperCase()).equals(
			this.caseSensitiveCheck ? cleanRemarks : cleanRemarks.toUpperCase()))
		{
			// The message shows the raw remarks with schema 2's text first, then schema 1's.
			result.append(html_LI + "Table remarks are different : " + "'" +
				otherTable.getRemarks() + "' vs. " + "'" + table.getRemarks() + "'");
			this.addRow(table.getName(), "REMARKS",
				"Table remarks are different : " + "'" +
				otherTable.getRemarks() + "' vs. " + "'" + table.getRemarks() + "'");
		}
	}

	/* Look for each first schema column info into the second schema */
	Iterator cols = table.getCols();
	while(cols.hasNext())
	{
		ColInfo col = (ColInfo)cols.next();
		// Matched columns are compared attribute by attribute below; unmatched ones fall to the
		// else branch.
		ColInfo otherCol = otherTable.findCol(col.getName(), this.caseSensitiveCheck);

		if(otherCol != null)
		{
			/* primary key */
			if(checkpk && col.getPkey() != otherCol.getPkey())
			{
				// If ID is a key column in schema 1 only, this reads "ID is part of the primary
				// key in S1, not part of the primary key in S2."
				colDiffs.append(html_LI + col.getName() + " is " + isNot(col.getPkey()) +
					"part of the primary key in " + controller.currentSchema.getName() +
					", " + isNot(otherCol.getPkey()) + "part of the primary key in " +
					loadedSchema.getName() + ".");
				this.addRow(table.getName(), "PKEY",
					col.getName() + " is " + isNot(col.getPkey()) +
					"part of the primary key in " + controller.currentSchema.getName() +
					", " + isNot(otherCol.getPkey()) + "part of the primary key in " +
					loadedSchema.getName() + ".");
			}
			/* nullable */
			if(checknullable && col.getNullable() != otherCol.getNullable())
			{
				colDiffs.append(html_LI + col.getName() + " is " + isNot(col.getNullable()) +
					"nullable in " + controller.currentSchema.getName() +
					", " + isNot(otherCol.getNullable()) + "nullable in " +
					loadedSchema.getName() + ".");
				this.addRow(table.getName(), "NULL",
					col.getName() + " is " + isNot(col.getNullable()) +
					"nullable in " + controller.currentSchema.getName() +
					", " + isNot(otherCol.getNullable()) + "nullable in " +
					loadedSchema.getName() + ".");
			}
			/* JDBC type */
			if(checkcols && col.getJdbcDataType() != otherCol.getJdbcDataType())
			{
				// The JDBC type and the specific type test are both governed by checkcols, so one
				// column can add two COL rows.
				colDiffs.append(html_LI + col.getName() + " jdbc type in " +
					controller.currentSchema.getName() + ": " + col.getJdbcDataType() +
					", " + otherCol.getJdbcDataType() + " in " +
					loadedSchema.getName() + ".");
				this.addRow(table.getName(), "COL",
					col.getName() + " jdbc type in " +
					controller.currentSchema.getName() + ": " + col.getJdbcDataType() +
					", " + otherCol.getJdbcDataType() + " in " +
					loadedSchema.getName() + ".");
			}
			/* specific type */
			if(checkcols && !col.getType().equals(otherCol.getType()))
			{
				colDiffs.append(html_LI + col.getName() + " type in " +
					controller.currentSchema.getName() + ": " + col.getType() +
					", " + otherCol.getType() + " in " +
					loadedSchema.getName() + ".");
				this.addRow(table.getName(), "COL",
					col.getName() + " type in " +
					controller.currentSchema.getName() + ": " + col.getType() +
					", " + otherCol.getType() + " in " +
					loadedSchema.getName() + ".");
			}
			/* default */
			if(checkdefault)
			{
				/* Only reported when the first schema has a default value
				 * that differs from the second one. */
				if(col.getDefault() != null &&
					!col.getDefault().equals(otherCol.getDefault()))
				{
					colDiffs.append(html_LI + col.getName() + " default value in " +
						controller.currentSchema.getName() + ": " + col.getDefault() +
						", " + otherCol.getDefault() + " in " +
						loadedSchema.getName() + ".");
					this.addRow(table.getName(), "DEFAULT",
						col.getName() + " default value in " +
						controller.currentSchema.getName() + ": " + col.getDefault() +
						", " + otherCol.getDefault() + " in " +
						loadedSchema.getName() + ".");
				}
			}
			/* remarks */
			if(checkremarks)
			{
				// Unlike table remarks, column remarks are compared without removing punctuation,
				// and a column with no remark in schema 1 is skipped.
				if(col.getRmrk() != null &&
					!(this.caseSensitiveCheck ? otherCol.getRmrk() : otherCol.getRmrk().toUpperCase()).equals(
						this.caseSensitiveCheck ? col.getRmrk() : col.getRmrk().toUpperCase()))
				{
					colDiffs.append(html_LI + "Column " +
						col.getName() + " remarks changed. " +
						"'" + otherCol.getRmrk() + "' vs. " + "'" + col.getRmrk() + "'");
					this.addRow(table.getName(), "COL REMARKS",
						col.getName() + " remarks are different : " + "'" +
						otherCol.getRmrk() + "' vs. " + "'" + col.getRmrk() + "'");
				}
			}
		}
		else
		{
			if(checkcols)
			{
				// Missing columns go into result instead of colDiffs, so they are listed before
				// the attribute differences.
				result.append(html_LI + "Col " + col.getName() + " in " +
					controller.currentSchema.getName() + " only. " +
					col.getRmrk());
				this.addRow(table.getName(), "COL",
					"Col " + col.getName() + " in " +
					controller.currentSchema.getName() + " only. " +
					col.getRmrk());
			}
		}
	}

	/* Look for each second schema column info into the first one */
	Iterator otherCols = otherTable.getCols();
	while(otherCols.hasNext())
	{
		ColInfo col = (ColInfo)otherCols.next();
		// Here otherCol is schema 1's column; only columns absent from schema 1 are reported,
		// since shared ones were compared in the loop above.
		ColInfo otherCol = table.findCol(col.getName(), this.caseSensitiveCheck);

		if(checkcols && otherCol == null)
		{
			result.append(html_LI + "Col " + col.getName() + " in " +
				loadedSchema.getName() + " only. " +
				col.getRmrk());
			this.addRow(table.getName(), "COL",
				"Col " + col.getName() + " in " +
				loadedSchema.getName() + " only. " +
				col.getRmrk());
		}
	}

	/* Check each first schema foreign key into the second one */
	if(checkfk)
	{
		// Exported and imported keys are each checked in both directions, and every foreign key is
		// printed through its string form.
		Iterator exported = table.getExported();
		while(exported.hasNext())
		{
			ForeignKeyInfo fk = (ForeignKeyInfo)exported.next();
			if(!otherTable.containsExported(fk))
			{
				keyDiffs.append(html_LI + fk +
					" is a foreign key in " + controller.currentSchema.getName() +
					" only.");
				this.addRow(table.getName(), "FKEY",
					fk +
					" is a foreign key in " + controller.currentSchema.getName() +
					" only.");
			}
		}
		Iterator imported = table.getImported();
		while(imported.hasNext())
		{
			ForeignKeyInfo fk = (ForeignKeyInfo)imported.next();
			if(!otherTable.containsImported(fk))
			{
				keyDiffs.append(html_LI + fk +
					" used as a foreign key in " + controller.currentSchema.getName() +
					" only.");
				this.addRow(table.getName(), "FKEY",
					fk +
					" used as a foreign key in " + controller.currentSchema.getName() +
					" only.");
			}
		}
		/* Look for each second schema foreign key into the first one */
		Iterator otherExported = otherTable.getExported();
		while(otherExported.hasNext())
		{
			ForeignKeyInfo fk = (ForeignKeyInfo)otherExported.next();
			if(!table.containsExported(fk))
			{
				keyDiffs.append(html_LI + fk +
					" is a foreign key in " + loadedSchema.getName() +
					" only.");
				this.addRow(table.getName(), "FKEY", fk +
					" is a foreign key in " + loadedSchema.getName() +
					" only.");
			}
		}
		Iterator otherImported = otherTable.getImported();
		while(otherImported.hasNext())
		{
			ForeignKeyInfo fk = ((ForeignKeyInfo)otherImported.next());
			if(!table.containsImported(fk))
			{
				keyDiffs.append(html_LI + fk +
					" used as a foreign key in " + loadedSchema.getName() +
					" only.");
				this.addRow(table.getName(), "FKEY", fk +
					" used as a foreign key in " + loadedSchema.getName() +
					" only.");
			}
		}
	}

	/* Check index for each first schema index into the second one */
	if(checkindices)
	{
		Iterator indexes = table.getIndexes();
		while(indexes.hasNext())
		{
			IndexInfo index = (IndexInfo)indexes.next();
			// Indexes are matched by name; a matched pair is then compared for uniqueness and for
			// its column list.
			IndexInfo otherIndex = otherTable.findIndex(index.getName(), this.caseSensitiveCheck);

			if(otherIndex == null)
			{
				keyDiffs.append(html_LI + "index " +
					index.getName() +
					" (on cols " + index.getColsView() + ") " + "defined in " +
					controller.currentSchema.getName() +
					" only.");
				this.addRow(table.getName(), "INDEX", "index " +
					index.getName() +
					" (on cols " + index.getColsView() + ") " +
					"defined in " +
					controller.currentSchema.getName() +
					" only.");
			}
			else
			{
				if(index.getUnique() != otherIndex.getUnique())
				{
					keyDiffs.append(html_LI + "index " +
						index.getName() + isNot(index.getUnique()) +
						"unique in " +
						controller.currentSchema.getName() +
						" only."
					);
					this.addRow(table.getName(), "INDEX", "index " +
						index.getName() + isNot(index.getUnique()) +
						"unique in " +
						controller.currentSchema.getName() +
						" only."
					);
				}
				// The case-aware column view is used for the comparison, while the plain view is
				// used in the message.
				if(!index.getColsView(this.caseSensitiveCheck).equals(otherIndex.getColsView(this.caseSensitiveCheck)))
				{
					keyDiffs.append(html_LI + "index " +
						index.getName() + " definition in " +
						controller.currentSchema.getName() + " " +
						index.getColsView() +
						" does not match definition in " + loadedSchema.getName() + " " +
						otherIndex.getColsView()
					);
					this.addRow(table.getName(), "INDEX",
						" definition in " +
						controller.currentSchema.getName() + " " +
						index.getColsView() +
						" does not match definition in " + loadedSchema.getName() + " " +
						otherIndex.getColsView()
					);
				}
			}
		}
		/* Look for each second schema index into the first one */
		Iterator otherIndexes = otherTable.getIndexes();
		while(otherIndexes.hasNext())
		{
			IndexInfo index = (IndexInfo)otherIndexes.next();
			if(table.findIndex(index.getName(), this.caseSensitiveCheck) == null)
			{
				keyDiffs.append(html_LI + "index " +
					index.getName() +
					" (on cols " + index.getColsView() + ") " + "defined in " +
					loadedSchema.getName() + " only.");
				this.addRow(table.getName(), "INDEX", "index " +
					index.getName() +
					" (on cols " + index.getColsView() + ") " + "defined in " +
					loadedSchema.getName() + " only.");
			}
		}
	}

	/* Differences were found */
	if(result.length() > 0 || colDiffs.length() > 0 || keyDiffs.length() > 0)
	{
		// The table name and list opening are added only when something differs, so a table
		// without differences returns an empty buffer, which actionPerformed relies on for its
		// difference test.
		result.insert(0, table.getName() + html_UL);
		result.append(colDiffs.toString());
		result.append(keyDiffs.toString());
		result.append(html_nUL);
	}

	return result;
}


/**
 * Add a row to the result table.
 */
public void addRow(String name, String type, String infos)
{
	// Raised before use, so the first row is numbered 1.
	incTable++;
	Object[] row = new Object[4];

	// The number becomes a string left-padded through lPad to a width of 4.
	row[0] = StringUtilities.lPad("" + incTable, 4, "0000");
	row[1] = name;
	row[2] = type;
	row[3] = infos;

	tblModel.addRow(row);
}


/**
 * Static so an empty model with the same four headers can be made without an instance; the column
 * order matches the indices addRow fills.
 */
public static SmartTableModel initTblModel()
{
	SmartTableModel model = new SmartTableModel(4);

	model.setHeader(0, "#");
	model.setHeader(1, "Table");
	model.setHeader(2, "Check Type");
	model.setHeader(3, "Infos");

	return model;
}


/**
 * Returns '' if flag is true or 'not ' if flag is false.
 */
private static String isNot(boolean flag)
{
	// Builds the "is"/"is not" wording: true gives "" and false gives "not ", as in "Indices not
	// checked."
	return flag == true ? "" : "not ";
}

}
