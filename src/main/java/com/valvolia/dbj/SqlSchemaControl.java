/*
 * Builds a description of a database schema (tables, columns, indices, foreign keys and optional
 * row counts) and shows it as a tree or table, saves it, exports DDL for it or compares it with
 * saved files. defineCurrentSchema reuses currentSchema when its options match; otherwise it
 * starts a BuildTableInfo thread that reads metadata table by table, replaces currentSchema and
 * then calls the given listener. Saving and comparing run as such listeners. While a build runs, a
 * Swing Timer copies monitorNote and monitorProgress, written by the build thread, into a
 * ProgressMonitor. getSchemaTree fills treeRows alongside the tree nodes, and exportTables maps
 * selected rows back to table names through it, so the two must stay in step.
 */
package com.valvolia.dbj;

import com.valvolia.dbj.browser.ColInfo;
import com.valvolia.dbj.browser.ForeignKeyInfo;
import com.valvolia.dbj.browser.IndexInfo;
import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.SchemaDeserializer;
import com.valvolia.dbj.browser.SchemaInfo;
import com.valvolia.dbj.browser.SchemaSerializer;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.dbj.tabletool.SqlTableView;
import com.valvolia.util.basics.ExtensionFileFilter;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.IconNode;
import com.valvolia.util.widgets.IconNodeRenderer;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Handles Schema Information generation and provide functions to
 * display schema in a table or a Tree
 */

public class SqlSchemaControl {

	/** Saves the current schema to a file once it has been built */

	class SaveReportAction implements ActionListener {

		/**
		 * Target file, fixed when the action is created, because the schema is only written after
		 * an asynchronous build finishes.
		 */
		File schemaFile = null;

		SaveReportAction(File schemaFile) {
			this.schemaFile = schemaFile;
		}

		/**
		 * Does nothing when currentSchema is null, so a failed or cancelled build writes no file;
		 * IO errors are only printed.
		 */
		public void actionPerformed(ActionEvent e) {
			FileWriter fw = null;

			if (currentSchema != null) {
				try {
					fw = new FileWriter(schemaFile);
					new SchemaSerializer(currentSchema, fw).writeSchema();
					fw.close();
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
				finally {
					try {
						if (fw != null) {
							fw.close();
						}
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/** Build the table info in a thread */

	class BuildTableInfo extends Thread {

		/**
		 * Unused by run, which stores its result straight into the enclosing currentSchema.
		 */
		SchemaInfo result = null;
		/**
		 * Called once with a null event when the build ends, on this worker thread rather than the
		 * Swing event thread.
		 */
		ActionListener buildFinished = null;
		boolean tableSize;
		boolean constraints;
		boolean includeViews;

		/**
		 * buildIndices controls indices and both kinds of foreign keys, not only indices.
		 */
		BuildTableInfo(ActionListener progressIsFinished, boolean buildTableSize, boolean buildIndices, boolean buildViews) {
			buildFinished = progressIsFinished;
			tableSize = buildTableSize;
			constraints = buildIndices;
			includeViews = buildViews;
		}

		public void run() {
			// currentSchema is replaced before the listener runs, so listeners read the new
			// schema, or null after a failure or cancel.
			currentSchema = buildSchema(tableSize, constraints, includeViews);
			buildFinished.actionPerformed(null);
		}

		/**
		 * With metadata present, it reads the table list and then each table's details while
		 * updating the progress fields; without metadata, it returns a random schema.
		 */
		private SchemaInfo buildSchema(boolean tableSize, boolean idx, boolean reportOnViews) {

			SchemaInfo info = new SchemaInfo(schemaName, tableSize, idx, reportOnViews);
			List tables = new ArrayList();
			TableInfo tableInfo = null;

			if (metadata != null) {
				// The maximum of 100 is replaced by the table count once the list is known.
				monitor = new ProgressMonitor(null, "Building schema", "Preparing metadata...", 0, 100);
				try {
					// If this fails, tables stays the empty list, the loop below adds nothing and
					// null is returned, because info is already null.
					tables = metadata.getTables(catalogName, schemaName, reportOnViews);
				}
				catch (SQLException e) {
					System.out.println("Error while getting schema metadata for " + schemaName + ":\n" + e.getMessage());
					info = null;
				}

				// Loop through the tables

				int madeProgress = 0;
				monitor.setMaximum(tables.size());
				monitorNote = "Preparing metadata";
				monitorProgress = 0;

				// The Timer fires on the event thread every 100 ms and pushes the latest note and
				// progress to the monitor, so this thread never touches the Swing component for
				// progress.
				Timer timer = new Timer(100, new MonitorAction());
				timer.start();

				// Start activity...
				Iterator it = tables.iterator();
				// Cancelling stops the loop between tables; the table being read is finished
				// first.
				while (it.hasNext() && !monitor.isCanceled()) {
					madeProgress++;
					monitorProgress = madeProgress;

					// Only the name is taken from the listed entry; every other detail is read
					// again per table, and a table whose read failed comes back null and is
					// skipped.
					tableInfo = buildTableInfo(((TableInfo)it.next()).getName(), tableSize, idx);
					if (tableInfo != null)
						info.addTable(tableInfo);
				}

				// A cancelled build yields null, which the finished listener reads as a failed or
				// stopped build.
				if (monitor.isCanceled())
					info = null;
				timer.stop();
				monitor.close();
			}
			else {
				// Reached when no connection was given to the constructor, because metadata is
				// only set then.
				info = getRandomSchema(info);
			}
			// The name is set here, after getRandomSchema has set its own, so a random schema is
			// also shown as "Current schema".
			if (info != null)
				info.setName("Current schema");
			return info;
		}

		/**
		 * Reads the row count (optional), remarks, columns and, when idx is true, indices,
		 * exported keys and imported keys, setting monitorNote before each step so the progress
		 * dialog shows which table and step is running.
		 */
		private TableInfo buildTableInfo(String tableName, boolean tableSize, boolean idx) {
			ResultSet rs = null;
			Statement st = null;
			// Stays zero when sizes are not requested or the count query fails; that failure alone
			// does not discard the table.
			BigInteger nb = new BigInteger("0");
			String whatTask = "";

			if (tableSize) {
				try {
					whatTask = tableName + " : getting table size";
					monitorNote = whatTask;
					// For schema HR and table EMP this is SELECT COUNT(*) FROM HR.EMP; with no
					// schema name the table name stands alone.
					String sql = "SELECT COUNT(*) FROM " + addSchemaName(schemaName) + tableName;
					st = connect.createStatement();
					rs = st.executeQuery(sql);
					rs.next();
					// The int count is converted through its decimal text into a BigInteger.
					nb = new BigInteger("" + rs.getInt(1));
					rs.close();
					st.close();
				}
				catch (SQLException e) {
					System.out.println("Error while " + whatTask + ":\n" + e.getMessage());
				}
			}

			// Get Table remarks

			String remarks = "";
			try {
				// Looks up this single table again only to read its remarks from the fifth column;
				// a failure leaves the remarks empty.
				rs = metadata.getTables(catalogName, schemaName, tableName, null);
				if (rs.next()) {
					remarks = rs.getString(5);
					if (remarks != null)
						remarks = remarks.trim();

				}
				rs.close();
			}
			catch (SQLException e) {
				System.out.println("Error while getting remarks for " + tableName + ":\n" + e.getMessage());
			}

			// Prepare Table information in cols

			TableInfo info = new TableInfo(tableName, nb, remarks);
			try {

				// Column details come already built as ColInfo objects and are added in the order
				// returned.
				List cols = metadata.getCols(catalogName, schemaName, tableName);
				ColInfo col = null;

				Iterator it2 = cols.iterator();
				whatTask = tableName + " : getting columns information";
				monitorNote = whatTask;

				while (it2.hasNext()) {

					col = (ColInfo)it2.next();
					info.addCol(col);
				}

				if (idx) {

					whatTask = tableName + " : getting indices";
					monitorNote = whatTask;

					// unique=false asks for all indices, not only unique ones, and
					// approximate=true allows cached statistics.
					rs = metadata.getIndexInfo(catalogName, schemaName, tableName, false, true);

					while (rs.next()) {
						boolean isNonUnique = rs.getBoolean(IDX_NON_UNIQUE);
						String idxName = rs.getString(IDX_INDEX_NAME);

						// Rows without an index name, such as the table-statistic rows JDBC
						// reports, are skipped.
						if (idxName != null) {
							IndexInfo idxInfo = null;
							short pos = rs.getShort(IDX_ORDINAL_POSITION);
							String col_name = rs.getString(IDX_COLUMN_NAME);

							if (col_name == null)
								col_name = "";
							// An index over several columns arrives as one row per column;
							// findIndex groups those rows under one IndexInfo, created on its
							// first row with uniqueness taken from NON_UNIQUE.
							idxInfo = info.findIndex(idxName);
							if (idxInfo == null) {
								idxInfo = new IndexInfo(idxName, !isNonUnique);
								info.addIdx(idxInfo);
							}

							// Each column is stored as position and name, so a two-column index on
							// ID and CODE holds [1:ID] and [2:CODE].
							idxInfo.addCol("[" + pos + ":" + col_name + "]");
						}
					}
					rs.close();

					whatTask = tableName + " : getting exported keys";
					monitorNote = whatTask;

					rs = metadata.getExportedKeys(catalogName, schemaName, tableName);
					while (rs.next()) {
						// Columns 7 and 8 of getExportedKeys are FKTABLE_NAME and FKCOLUMN_NAME:
						// the table that references this one, and its column.
						info.addExported(rs.getString(7), rs.getString(8));
					}
					rs.close();

					whatTask = tableName + " : getting imported keys";
					monitorNote = whatTask;

					rs = metadata.getImportedKeys(catalogName, schemaName, tableName);
					while (rs.next()) {
						// Columns 3 and 8 of getImportedKeys are PKTABLE_NAME, the referenced
						// table, and FKCOLUMN_NAME, this table's referencing column.
						info.addImported(rs.getString(3), rs.getString(8));
					}
					rs.close();
				}

			}
			catch (SQLException e) {
				System.out.println("Error while " + whatTask + ":\n" + e.getMessage());
				// Any SQL failure after the TableInfo is created discards the whole table, so the
				// caller leaves it out of the schema.
				info = null;
			}

			return info;
		}
	}

	class MonitorUpdate implements Runnable {

		public void run() {
			// After cancellation the monitor is no longer updated, so a late timer tick cannot
			// change a closing dialog.
			if (!monitor.isCanceled()) {
				monitor.setProgress(monitorProgress);
				monitor.setNote(monitorNote);
			}
		}
	}

	class MonitorAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			try {
				// Queues the update on the event thread; any exception is ignored so a failed
				// update never stops the timer.
				SwingUtilities.invokeLater(new MonitorUpdate());
			}
			catch (Exception ex) {}
		}
	}

	// Indices in the index information

	static final int IDX_NON_UNIQUE = 4;
	static final int IDX_INDEX_NAME = 6;
	static final int IDX_ORDINAL_POSITION = 8;
	/**
	 * Column numbers match the JDBC DatabaseMetaData.getIndexInfo result set: NON_UNIQUE,
	 * INDEX_NAME, ORDINAL_POSITION and COLUMN_NAME.
	 */
	static final int IDX_COLUMN_NAME = 9;

	/**
	 * Created anew by each build; read by MonitorUpdate on the event thread.
	 */
	ProgressMonitor monitor = null;
	/**
	 * Written by the build thread and read by MonitorUpdate on the event thread, so the dialog
	 * shows the last written value at each tick.
	 */
	String monitorNote = null;
	/**
	 * Number of tables started so far, matched against the monitor's maximum, which is the table
	 * count.
	 */
	int monitorProgress = 0;

	// File filter to store Schema information

	private static ExtensionFileFilter SCH_FILE_FILTER = new ExtensionFileFilter(new String[]{"xml"}, "Schema Info Files (*.xml)");

	String catalogName;
	String schemaName;
	Connection connect;
	/**
	 * Null when no connection was given, which makes builds produce a random schema.
	 */
	MetaDataCache metadata;
	/**
	 * Cache of the last built schema with its options; defineCurrentSchema compares those options
	 * before reusing it.
	 */
	SchemaInfo currentSchema = null;
	/**
	 * Table name of each node below the schema root, filled in the same order that getSchemaTree
	 * adds nodes: a table's entry, then one entry per child node of that table.
	 */
	List<String> treeRows = new ArrayList<String>();

	public SqlSchemaControl(Connection connect, MetaDataCache fmetadata, String schemaName) {
		this.connect = connect;
		this.schemaName = schemaName;
		// The catalog and metadata are taken only with a live connection; a getCatalog failure
		// leaves the catalog null but metadata still set.
		if (connect != null) {
			try {
				metadata = fmetadata;
				this.catalogName = connect.getCatalog();
			}
			catch (SQLException e) {
				System.out.println("Error while getting metadata for " + this.schemaName + ":\n" + e.getMessage());
			}

		}
	}

	//******************************************************
	//          Static methods
	//******************************************************

	/**
	 * Utility - Output buffer string format "schema." or ""
	 *
	 * @param schemaName Input String provides the schema name
	 * @return Return the schema name if not empty, else ""
	 */
	public static String addSchemaName(String schemaName) {
		// Used as a SQL prefix, so a missing schema yields an unqualified table name.
		if ((schemaName == null) || (schemaName.equals(""))) {
			return "";
		}
		else {
			return schemaName + ".";
		}
	}

	/**
	 * Getter for the schemaName property.
	 *
	 * @return the value of schemaName
	 */
	public String getSchemaName() {
		// A display label, not a SQL value; addSchemaName is the one to use when building queries.
		if ((schemaName == null) || (schemaName.equals(""))) {
			return "No schema";
		}
		else {
			return schemaName;
		}
	}
	/**
	 * Opens a separate viewer window for one table on the same connection, catalog and schema.
	 */
	public void browseTable(TableInfo tb) {
		new SqlTableView(connect, catalogName, schemaName, tb, metadata).setVisible(true);
	}

	/**
	 * Writes the editor pane's content to an HTML file chosen by the user, starting in the folder
	 * kept under the userdir property and storing the chosen folder back there.
	 */
	void saveResult(JEditorPane editorPane) {
		TextFile.setCurrentUserDir(PropertiesManager.getString("userdir"));
		JFileChooser fc = TextFile.getFileChooser();
		fc.setDialogType(fc.SAVE_DIALOG);
		fc.setFileFilter(ExtensionFileFilter.HTML);
		FileWriter fw = null;

		if (fc.showDialog(null, "Save Html report") == fc.APPROVE_OPTION) {
			try {
				// The FileWriter uses the platform default charset.
				fw = new FileWriter(fc.getSelectedFile());
				editorPane.write(fw);
				TextFile.keepCurrentUserDir(fc);
				PropertiesManager.setString("userdir", TextFile.getCurrentUserDir().toString());

			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					if (fw != null) {
						fw.close();
					}
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds or reuses the schema without views and saves it to the chosen XML file once the build
	 * has finished.
	 */
	void saveSchemaInfo(JFrame parent, boolean tableSize, boolean idx) {
		TextFile.setCurrentUserDir(PropertiesManager.getString("userdir"));
		JFileChooser fc = TextFile.getFileChooser();
		fc.setDialogType(fc.SAVE_DIALOG);
		fc.setFileFilter(SCH_FILE_FILTER);
		fc.setApproveButtonText("Create Schema");

		if (fc.showDialog(parent, "Save Schema control file") == fc.APPROVE_OPTION) {

			// Check the extension, and add it if necessary

			if (!fc.getSelectedFile().getName().endsWith(".xml")) {
				try {
					// If the canonical path cannot be resolved, the name is kept without the
					// extension.
					fc.setSelectedFile(new File(fc.getSelectedFile().getCanonicalPath() + ".xml"));
				}
				catch (java.io.IOException ex) {
					ex.printStackTrace();
				}
			}

			// Build current structure

			defineCurrentSchema(tableSize, idx, false, new SaveReportAction(fc.getSelectedFile()));
			// The folder is remembered at once, while the build and the save may still be running.
			TextFile.keepCurrentUserDir(fc);
			PropertiesManager.setString("userdir", TextFile.getCurrentUserDir().toString());
		}
	}

	/**
	 * Writes CREATE scripts for the tables behind the selected tree rows, then their constraint
	 * scripts after all tables, so constraints can refer to any exported table; it relies on
	 * currentSchema holding the tables shown in the tree.
	 */
	void exportTables(JFrame parent, JTree table) {

		TextFile.setCurrentUserDir(PropertiesManager.getString("userdir"));
		JFileChooser fc = TextFile.getFileChooser();
		File f = null;
		StringBuffer script = new StringBuffer();
		StringBuffer script2 = new StringBuffer();

		// Null when nothing is selected, in which case no dialog is shown.
		int[] rows = table.getSelectionRows();

		if (rows != null) {
			fc.setDialogType(fc.SAVE_DIALOG);
			fc.setFileFilter(new ExtensionFileFilter("sql", "SQL scripts"));
			fc.setApproveButtonText("Save script");

			if (fc.showDialog(parent, "Save Table definition script") == fc.APPROVE_OPTION) {

				// Check the extension, and add it if necessary

				f = fc.getSelectedFile();
				if (!fc.getSelectedFile().getName().endsWith(".sql")) {

					try {
						f = new File(fc.getSelectedFile().getCanonicalPath() + ".sql");
						fc.setSelectedFile(f);
					}
					catch (java.io.IOException ex) {
						ex.printStackTrace();
					}
				}

				// getting table names of the selected tree rows

				Set names = new HashSet();

				for (int i = 0; i < rows.length; i++) {
					TreePath path = table.getPathForRow(rows[i]);
					// Row 0 is the schema root, which names no table and is skipped.
					if (rows[i] > 0 && path != null && path.getPathCount() > 1) {
						// Component 1 of the path is always the table node, whether a table or one
						// of its child nodes was selected.
						TreeNode tbNode = (TreeNode)path.getPathComponent(1);
						TreeNode rootNode = tbNode.getParent();
						// treeRows holds one entry per table node and one per child, so a table's
						// entry sits after all rows of the tables before it: if the first table
						// has 3 children, the second table's entry is at 1 + 3 = 4.
						int pos = 0;
						for (int k = 0; k < rootNode.getIndex(tbNode); k++)
							pos += 1 + rootNode.getChildAt(k).getChildCount();
						// A Set keeps each table once even when several of its rows are selected;
						// its iteration order, not the tree order, sets the script order.
						names.add(treeRows.get(pos));
					}
				}

				TableInfo tb;
				Iterator it = names.iterator();
				while (it.hasNext()) {

					// search the table info in the current schema

					tb = currentSchema.findTable((String)it.next());
					script.append(tb.getTableScript() + "\n");
					script2.append(tb.getConstraintsScript());
				}
				// The script is written as US-ASCII.
				TextFile.save(script.toString() + "\n" + script2.toString(), f, "US-ASCII", "Error while storing DDL script...");

			} //Approve option
		} //Selected rows available
	}

	/**
	 * load a Schema Information
	 */
	SchemaInfo loadSchemaInfo(String title) {
		SchemaInfo controlInfo = null;
		File f = null;
		TextFile.setCurrentUserDir(PropertiesManager.getString("userdir"));
		JFileChooser fc = TextFile.getFileChooser();

		if (title == null)
			title = "Select a Schema control file";
		fc.setDialogTitle(title);
		fc.setDialogType(fc.OPEN_DIALOG);
		fc.setFileFilter(SCH_FILE_FILTER);

		// On cancel, null is returned and the stored folder is left unchanged.
		if (fc.showOpenDialog(null) == fc.APPROVE_OPTION) {
			f = fc.getSelectedFile();

			// The deserializer receives the file as a URI string, not a path.
			SchemaDeserializer deserializer = new SchemaDeserializer(f.toURI().toString());
			controlInfo = deserializer.getSchema();
			// A file the deserializer cannot read may yield null, and then no name is set.
			if (controlInfo != null)
				controlInfo.setName("Schema " + f.getName());
			TextFile.keepCurrentUserDir(fc);
			PropertiesManager.setString("userdir", TextFile.getCurrentUserDir().toString());
		}
		return controlInfo;
	}

	/**
	 * Compare two saved schema information files
	 *
	 * @param message Outputs the comparizon result in HTML
	 * @param table Outputs the comparizon result as a table
	 * @param tableSize True if we take table size in the report
	 * @param includeIdx True if we take indices in the report
	 */

	public void compareLoadedSchemasInfo(JEditorPane message, SmartTable table, JButton buttonCompare, boolean tableSize, boolean includeIdx, boolean includeViews, boolean generateUpdateScript, boolean includeTableRemarks, boolean includeColRemarks, boolean forbidDeleteCols, boolean includeIdentical, boolean includeVersionningInfo, boolean showDifferenceSnapshot) {
		// Compares two saved schema files: the first is loaded as currentSchema and the second is
		// passed to CompareSchemaAction.
		StringBuffer script = new StringBuffer();
		StringBuffer script2 = new StringBuffer();
		StringBuffer script3 = new StringBuffer();
		StringBuffer script4 = new StringBuffer();
		SchemaInfo controlInfo1 = null;

		// The first file stands in for currentSchema while the two files are compared; the live
		// schema is put back at the end, so later reports and compares still use the database.
		SchemaInfo liveSchema = currentSchema;
		currentSchema = loadSchemaInfo("Select first Schema control file");

		if (currentSchema != null) {
			controlInfo1 = loadSchemaInfo("Select second Schema control file to compare");
			if (controlInfo1 != null) {
				// Runs the comparison at once on the calling thread, with the first file still in
				// currentSchema.
				new CompareSchemaAction(this, controlInfo1, message, table, buttonCompare, tableSize, includeIdx, includeViews, generateUpdateScript, includeTableRemarks, includeColRemarks, forbidDeleteCols, includeIdentical, includeVersionningInfo, showDifferenceSnapshot).actionPerformed(null);
			}
			else {
				// Re-enabling the button and reporting in the message pane happen only on these
				// failure paths; on success that is left to CompareSchemaAction.
				buttonCompare.setEnabled(true);
				message.setText("Second schema not loaded.");
				
			}
		}
		else {
			buttonCompare.setEnabled(true);
			message.setText("No schema loaded.");
		}
		currentSchema = liveSchema;
	}
	/**
	 * Compares the live database with one saved schema file; the comparison starts from the build
	 * listener once the current schema is ready.
	 */
	public void compareSchemaInfo(JEditorPane message, SmartTable table, JButton buttonCompare, boolean tableSize, boolean includeIdx, boolean includeViews, boolean generateUpdateScript, boolean includeTableRemarks, boolean inludeColRemarks, boolean allowDeleteCols, boolean includeIdentical, boolean includeVersionningInfo, boolean showDifferenceSnapshot) {
		StringBuffer script = new StringBuffer();
		StringBuffer script2 = new StringBuffer();
		StringBuffer script3 = new StringBuffer();
		StringBuffer script4 = new StringBuffer();
		SchemaInfo controlInfo1 = null;

		controlInfo1 = loadSchemaInfo("Select Schema control file");

		if (controlInfo1 != null) {
			// The live schema is built with the same size and index options as the saved file, so
			// both hold the same kind of data; views are left out.
			defineCurrentSchema(controlInfo1.getTableSize(), controlInfo1.getIndex(), false, 
					new CompareSchemaAction(this, controlInfo1, message, table, buttonCompare, tableSize, includeIdx, includeViews, generateUpdateScript, includeTableRemarks, inludeColRemarks, allowDeleteCols, includeIdentical, includeVersionningInfo, showDifferenceSnapshot));
		}
		else {
			buttonCompare.setEnabled(true);
			message.setText("No schema loaded.");
		}
	}

	/**
	 * Fills the given schema with made-up tables, columns, indices and keys, so the views can be
	 * shown without a database.
	 */
	private SchemaInfo getRandomSchema(SchemaInfo info) {
		// Fill the schema with random tables

		TableInfo tb = null;
		IndexInfo ind = null;
		int colPos = 0;

		Random rand = new Random();
		SchemaInfo sch = info;
		// The caller later renames the schema, so this name does not last.
		sch.setName("Random schema");
		// The bound is drawn again on every pass, so the number of tables varies and can be zero.
		for (int i = 0; i < rand.nextInt(20); i++) {
			// Names join the loop index and a random 0 or 1, so TB3 with 1 gives TB31; several
			// names may repeat across runs or clash with key references.
			tb = new TableInfo("TB" + i + rand.nextInt(2), new BigInteger("" + rand.nextInt(20000)), "Remarks for the table");
			colPos = 0;

			// Up to four key columns, again with a bound drawn on each pass, come first; colPos
			// keeps counting into the ordinary columns so positions stay in sequence.
			for (int j = 0; j < rand.nextInt(5); j++) {
				colPos++;
				tb.addCol(new ColInfo("prim" + i + j, "Int", 4, "", "1" + j, "xxx", "Remarks for Primary key", false, true, colPos, false));
			}

			// Each ordinary column has about a 30 percent chance each of adding an index, an
			// exported key and an imported key.
			for (int j = 0; j < rand.nextInt(15); j++) {
				colPos++;
				tb.addCol(new ColInfo("col" + i + j, "Varchar", 12, "" + (2 + rand.nextInt(245)), "", "xxx", "Other remarks", rand.nextBoolean(), false, colPos, false));
				if ((rand.nextInt(10) < 3)) {
					ind = new IndexInfo("Index" + j, rand.nextBoolean());
					ind.addCol("col");
					tb.addIdx(ind);
				}

				if ((rand.nextInt(10) < 3)) {
					tb.addExported("TB" + rand.nextInt(20) + rand.nextInt(2), "col" + rand.nextInt(2) + rand.nextInt(2));
				}

				if ((rand.nextInt(10) < 3)) {
					tb.addImported("TB" + rand.nextInt(20) + rand.nextInt(2), "col" + rand.nextInt(2) + rand.nextInt(2));
				}
			}
			sch.addTable(tb);
		}
		return sch;
	}

	// Tree building functions

	public void prepareTree(JTree theTree) {
		// The icon table is stored as a JTree client property, where IconNodeRenderer can find
		// icons by the names set on each node.
		theTree.putClientProperty("JTree.icons", makeTreeIcons());

		theTree.setCellRenderer(new IconNodeRenderer());
		
		// treeRows is reset here so that each new tree starts its row mapping from an empty list.
		treeRows = new ArrayList<String>();
	}

	private Hashtable<String, ImageIcon> makeTreeIcons() {
		// Load all the icons available to the tree.

		Hashtable<String, ImageIcon> icons = new Hashtable<String, ImageIcon>();
		icons.put("table", ScreenPos.getImageIcon("/images/treeTable.gif"));
		icons.put("schema", ScreenPos.getImageIcon("/images/treeSchema.gif"));
		icons.put("col", ScreenPos.getImageIcon("/images/treeCol.gif"));
		icons.put("pk", ScreenPos.getImageIcon("/images/treePk.gif"));
		icons.put("idx", ScreenPos.getImageIcon("/images/treeIdx.gif"));
		icons.put("exp", ScreenPos.getImageIcon("/images/treeExp.gif"));
		icons.put("imp", ScreenPos.getImageIcon("/images/treeImp.gif"));
		return icons;
	}

	/**
	 * Builds a root node with a child node for each table and, under it, nodes for columns and,
	 * when the schema was built with indices, indices, exported keys and imported keys. Each node
	 * below the root adds one table name to treeRows in creation order.
	 */
	public TreeModel getSchemaTree(JTree theTree, SchemaInfo controlInfo1) {
		prepareTree(theTree);

		// The root label uses this control's schema name, even when controlInfo1 was loaded from a
		// file.
		IconNode root = new IconNode(getSchemaName() + " - " + controlInfo1.getNbTables() + " table(s)");
		root.setIconName("schema");
		TreeModel treeM = new DefaultTreeModel(root, false);

		IconNode tb; //table
		IconNode col; //column
		IconNode idx; //index
		IconNode key; //key

		TableInfo tmpTb;
		ColInfo tmpCol;
		IndexInfo tmpIdx;
		ForeignKeyInfo tmpFk;

		String val;

		for (Iterator it = controlInfo1.getTables(); it.hasNext(); ) {
			tmpTb = (TableInfo)it.next();
			// Row counts are shown only when the schema was built with them; otherwise they would
			// all read zero.
			if (controlInfo1.getTableSize())
				val = tmpTb.getName() + " - " + tmpTb.getSize() + " row(s) " + tmpTb.getRemarks();
			else
				val = tmpTb.getName() + " " + tmpTb.getRemarks();

			tb = new IconNode(val);
			
			// The table's own entry comes before its children's, matching the offset arithmetic in
			// exportTables.
			treeRows.add(tmpTb.getName());

			tb.setIconName("table");

			for (Iterator it2 = tmpTb.getCols(); it2.hasNext(); ) {
				tmpCol = (ColInfo)it2.next();

				col = new IconNode(tmpCol.toString());
				if (tmpCol.getPkey())
					col.setIconName("pk");
				else
					col.setIconName("col");

				tb.add(col);
				// Each child node adds one entry, so a table's entries equal 1 plus its child
				// count.
				treeRows.add(tmpTb.getName());
			}

			// The node counts depend on this flag, and treeRows follows the same branches so the
			// counts stay equal.
			if (controlInfo1.getIndex()) {

				for (Iterator it2 = tmpTb.getIndexes(); it2.hasNext(); ) {
					tmpIdx = (IndexInfo)it2.next();
					idx = new IconNode(tmpIdx.toString());
					idx.setIconName("idx");
					tb.add(idx);
					treeRows.add(tmpTb.getName());
				}

				for (Iterator it2 = tmpTb.getExported(); it2.hasNext(); ) {
					tmpFk = (ForeignKeyInfo)it2.next();
					key = new IconNode(tmpFk);
					key.setIconName("exp");
					tb.add(key);
					treeRows.add(tmpTb.getName());
				}

				for (Iterator it2 = tmpTb.getImported(); it2.hasNext(); ) {
					tmpFk = (ForeignKeyInfo)it2.next();
					key = new IconNode(tmpFk);
					key.setIconName("imp");
					tb.add(key);
					treeRows.add(tmpTb.getName());
				}
			}

			root.add(tb);

		} //For loop on table

		return treeM;
	}

	/**
	 * Builds a table model listing the columns, indices and keys
	 * of every table of the given schema
	 *
	 * @param schemaInfo The schema to list
	 * @return The schemaTable value
	 */

	public SmartTableModel getSchemaTable(SchemaInfo schemaInfo) {

		// The eighth column, Nb Rows, is added only when table sizes were collected.
		int nbCols = 8;
		if (schemaInfo.getTableSize())
			nbCols++;

		SmartTableModel tableModel = new SmartTableModel(nbCols);
		tableModel.setHeader(0, "#");
		tableModel.setHeader(1, "Table");
		tableModel.setHeader(2, "Column");
		tableModel.setHeader(3, "Datatype");
		tableModel.setHeader(4, "Nullable");
		tableModel.setHeader(5, "Primary Key");
		tableModel.setHeader(6, "Default value");
		tableModel.setHeader(7, "Remarks");

		if (schemaInfo.getTableSize())
			tableModel.setHeader(8, "Nb Rows");

		int i = 0;
		for (Iterator it = schemaInfo.getTables(); it.hasNext(); ) {
			i++;
			TableInfo tmpTb = (TableInfo)it.next();

			//Outputs here the columns

			for (Iterator it2 = tmpTb.getCols(); it2.hasNext(); ) {
				ColInfo tmpCol = (ColInfo)it2.next();

				Object[] arr = new Object[nbCols];

				// The key joins the table ordinal and the column position with a dot, keeping each
				// table's rows together and in column order.
				arr[0] = StringUtilities.lPad("" + i, 3, "000") + "." + StringUtilities.lPad("" + tmpCol.getPosition(), 3, "000");
				arr[1] = tmpTb.getName();
				arr[2] = tmpCol.getName();
				arr[3] = tmpCol.getType();
				arr[4] = (tmpCol.getNullable() ? "Yes" : "");
				arr[5] = (tmpCol.getPkey() ? "Yes" : "");
				arr[6] = tmpCol.getDefault();
				arr[7] = tmpCol.getRmrk();

				if (schemaInfo.getTableSize())
					arr[8] = tmpTb.getSize();
				tableModel.addRow(arr);
			}

			// Output indices here

			if (schemaInfo.getIndex()) {
				// Index rows use the key suffix X, exported keys E and imported keys I, each with
				// its own counter starting at 1 per table.
				Iterator it2b = tmpTb.getIndexes();
				int ib = 0;
				while (it2b.hasNext()) {
					ib++;
					IndexInfo tmpIdx = (IndexInfo)it2b.next();
					Object[] arr = new Object[nbCols];
					arr[0] = StringUtilities.lPad("" + i, 3, "000") + ".X" + StringUtilities.lPad("" + ib, 2, "00");
					arr[1] = tmpTb.getName();
					arr[2] = tmpIdx.getName();
					arr[3] = "INDEX";
					arr[4] = "";
					arr[5] = "";
					arr[6] = "";
					arr[7] = tmpIdx.toString();

					if (schemaInfo.getTableSize())
						arr[8] = null;
					tableModel.addRow(arr);
				}

				Iterator it3 = tmpTb.getExported();
				int ie = 0;
				while (it3.hasNext()) {
					ie++;
					Object[] arr = new Object[nbCols];
					arr[0] = StringUtilities.lPad("" + i, 3, "000") + ".E" + StringUtilities.lPad("" + ie, 2, "00");
					arr[1] = tmpTb.getName();
					arr[2] = ((ForeignKeyInfo)it3.next()).toString();
					arr[3] = "Exported Key";
					arr[4] = "";
					arr[5] = "";
					arr[6] = "";
					arr[7] = "";

					if (schemaInfo.getTableSize())
						arr[8] = null;
					tableModel.addRow(arr);
				}

				Iterator it4 = tmpTb.getImported();
				int ii = 0;
				while (it4.hasNext()) {
					ii++;
					Object[] arr = new Object[nbCols];
					arr[0] = StringUtilities.lPad("" + i, 3, "000") + ".I" + StringUtilities.lPad("" + ii, 2, "00");
					arr[1] = tmpTb.getName();
					arr[2] = ((ForeignKeyInfo)it4.next()).toString();
					arr[3] = "Imported Key";
					arr[4] = "";
					arr[5] = "";
					arr[6] = "";
					arr[7] = "";

					if (schemaInfo.getTableSize())
						arr[8] = null;
					tableModel.addRow(arr);
				}
			}
		}

		return tableModel;
	}

	/**
	 * Lists one row per table with its remarks, an estimated maximum record size and, when sizes
	 * were collected, the row count and the product of both.
	 */
	public SmartTableModel getSchemaOnlyTables(SchemaInfo schemaInfo) {

		int nbCols = 6;

		SmartTableModel tableModel = new SmartTableModel(nbCols);
		tableModel.setHeader(0, "#");
		tableModel.setHeader(1, "Table");
		tableModel.setHeader(2, "Remarks/Description");
		tableModel.setHeader(3, "Record max. size");
		tableModel.setHeader(4, "Nb Rows");
		tableModel.setHeader(5, "Nb Rows * Record max. size");

		int i = 0;

		BigInteger recordSize = null;

		for (Iterator it = schemaInfo.getTables(); it.hasNext(); ) {

			// Reset for each table, so sizes do not add up across tables.
			recordSize = new BigInteger("0");
			i++;
			TableInfo tmpTb = (TableInfo)it.next();

			for (Iterator it2 = tmpTb.getCols(); it2.hasNext(); ) {
				ColInfo tmpCol = (ColInfo)it2.next();
				// Summed from each column's maximum byte size: columns of 4 and 100 bytes give
				// 104.
				recordSize = recordSize.add(tmpCol.getByteMaxSize());
			}
			Object[] arr = new Object[nbCols];

			arr[0] = StringUtilities.lPad("" + i, 3, "000");
			arr[1] = tmpTb.getName();
			arr[2] = tmpTb.getRemarks();
			arr[3] = recordSize;

			// Without collected sizes, both size cells show "-" instead of a zero product.
			if (schemaInfo.getTableSize()) {
				arr[4] = tmpTb.getSize();
				// For a 104-byte record and 1000 rows this gives 104000.
				arr[5] = recordSize.multiply(tmpTb.getSize());
			}
			else {
				arr[4] = "-";
				arr[5] = "-";
			}
			tableModel.addRow(arr);
		}

		return tableModel;
	}

	/**
	 * Retrieve the current schema information
	 * according to the parameter set
	 * if the information is not available a new
	 * schema is built again, this is a slow task...
	 *
	 * @param tableSize True if we take table size in the report
	 * @param idx True if we take indices in the report
	 * @param schemaIsDefined Notified once the current schema is available
	 */

	public void defineCurrentSchema(boolean tableSize, boolean idx, boolean includeViews, ActionListener schemaIsDefined) {

		// The cached schema is reused only when the index, size and views options match.
		if (currentSchema == null || currentSchema.getIndex() != idx || currentSchema.getTableSize() != tableSize || currentSchema.getIncludeViews() != includeViews)
			buildSchema(tableSize, idx, includeViews, schemaIsDefined);
		else
			schemaIsDefined.actionPerformed(null);
	}

	private void buildSchema(boolean tableSize, boolean idx, boolean includeViews, ActionListener schemaIsDefined) {

		// Returns at once; the listener is called later on the new thread, unlike the cached path
		// of defineCurrentSchema, which calls it on the caller's thread.
		new BuildTableInfo(schemaIsDefined, tableSize, idx, includeViews).start();
	}
}
