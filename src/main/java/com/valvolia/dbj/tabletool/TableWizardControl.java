/*
 * Builds CREATE TABLE scripts for a table-design dialog and runs them on a JDBC connection. The
 * dialog's column grid holds seven cells per row: name, DataType, size, decimals, nullable,
 * primary key and remarks. Rows enter the grid through addRow, updRow or copyRows, and
 * recalcStatement turns the whole grid into the SQL text shown in the view, so the row moves
 * re-run it. importRowsFromModel reads a JSON model schema out of a zip archive and emits CREATE
 * TABLE and ALTER TABLE statements, mapping model type names to the driver's types.
 * discoverColType infers a column type from the values in a table, and execStatement sends
 * finished text to the database.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.dbj.SqlToolControl;
import com.valvolia.dbj.browser.ColInfo;
import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TableWizardControl {

	/**
	 * Connection that execStatement runs statements on.
	 */
	Connection connect;
	MetaDataCache metadata;
	/**
	 * Catalog and schema passed to the table and column lookups in the metadata cache.
	 */
	String catalog = "";
	String schema  = "";
	
	/**
	 * Cells per grid row; getColumns, buildRow and the row swaps all rely on this matching the
	 * seven headers.
	 */
	int nbcols = 7;

	public TableWizardControl(Connection connect, MetaDataCache metadata, String catalog, String schema) {
		this.connect = connect;
		this.metadata = metadata;
		this.schema = schema;
		this.catalog = catalog;
	}

	/**
	 * Wraps text as a quoted SQL literal, or returns null for null. Before the doubling, each
	 * double quote directly followed by a single quote is removed, so a"'b becomes 'ab' and it's
	 * becomes 'it''s'.
	 */
	private String getTextConstant(String s) {
		if (s != null) {
			// single quotes are doubled so the text stays inside the SQL literal
			return "'" + s.replaceAll("\"\\'", "").replace("'", "''") + "'";
		} else {
			return null;
		}
	}

	/**
	 * Rebuilds the whole script in v.txtSql from the table name, the remarks and every grid row.
	 * The CREATE TABLE text collects in s, primary-key column names in pk and COMMENT ON
	 * statements in r. r is appended after the closing parenthesis, with each comment preceded by
	 * SqlToolControl.statement_separator so it runs as its own statement.
	 */
	public void recalcStatement(TableWizardView v) {
		StringBuffer s = new StringBuffer("CREATE TABLE " + v.tfName.getText() + " (\n");
		StringBuffer pk = new StringBuffer();
		StringBuffer r = new StringBuffer();
		boolean pkey = false;

		if (v.tfRemarks.getText().length() > 0) { 
			r.append(SqlToolControl.statement_separator + "\nCOMMENT ON TABLE " + v.tfName.getText() + " IS " + getTextConstant(v.tfRemarks.getText()) + "\n");
		}

		SmartTableModel m = (SmartTableModel) v.tblCols.getModel();
		// min ends as the longest column name and t1 as the longest type name, so names and types
		// line up when padded. Example: names id and label with types INTEGER and VARCHAR give min
		// 5, then 6 after the increment, and t1 7.
		int c = 0;
		int min = 0;
		int t1 = 0;
		for (c = 0; c < m.getRowCount(); c++) {
			min   = ((  (String) m.getValueAt(c, 0)).length() > min) ? ((  String) m.getValueAt(c, 0)).length() : min;
			t1    = ((((DataType)m.getValueAt(c, 1)).name.length() > t1  ) ? ((((DataType)m.getValueAt(c, 1)).name.length()  > t1) ) ? ((DataType)m.getValueAt(c, 1)).name.length()  : t1 : t1);
		}
		min++;	// one space at least
		
		for (c = 0; c < m.getRowCount(); c++) {
			s.append("  " + StringUtilities.rPad((String) m.getValueAt(c, 0), min));                // output column name
			s.append(StringUtilities.rPad(((DataType)m.getValueAt(c, 1)).name, t1));               // output column type
			// Size and decimals are strings, and empty means none. Decimals are written only when
			// a size is present, so 10 and 2 give (10,2).
			if (((String) m.getValueAt(c, 2)).length() > 0) {                                      // output column size
				s.append("(" + (String) m.getValueAt(c, 2));
				if (((String) m.getValueAt(c, 3)).length() > 0) {                                  // output column size decimals if any
					s.append("," + (String) m.getValueAt(c, 3));
				}
				s.append(")");
			}
			// Only the exact text Yes counts as nullable; any other value, including empty, adds
			// NOT NULL.
			if (!((String) m.getValueAt(c, 4)).equals("Yes")) {
				s.append(" NOT NULL");
			}
			// Primary-key columns are gathered in grid order, and pkey tells whether a separator
			// is needed, so id and code give id, code.
			if (((String) m.getValueAt(c, 5)).equals("Yes")) {
				if (pkey) {
					pk.append(", ");
				}
				pk.append((String) m.getValueAt(c, 0));
				pkey = true;
			}
			// No comma after the last column; the PRIMARY KEY clause supplies its own leading
			// comma.
			if (c < m.getRowCount() - 1) {
				s.append(",\n");
			}
			// Column remarks use the name padded to min, as in the CREATE TABLE line.
			if (((String) m.getValueAt(c, 6)).length() > 0) {
				r.append(SqlToolControl.statement_separator + "\nCOMMENT ON COLUMN " + v.tfName.getText() + "." + StringUtilities.rPad((String) m.getValueAt(c, 0), min) + " IS " + getTextConstant((String)m.getValueAt(c, 6)) + "\n");
			}
		}
		if (pkey) {
			s.append(",\n  PRIMARY KEY (" + pk.toString() + ")");
		}
		// With zero grid rows nothing is written between the parentheses.
		s.append("\n)\n");
		v.txtSql.setText(s.toString() + r.toString());
	}

	/**
	 * Fills the table picker with every table in the catalog and schema, then the type picker with
	 * one DataType per type-info row. Column 1 gives the name, column 3 the precision, and column
	 * 7 equal to 1 marks the type nullable. An SQLException is only printed, so the pickers may be
	 * left partly filled.
	 */
	@SuppressWarnings("unchecked")
	public void fillCombos(TableWizardView v) {
		Iterator i;
		TableInfo ti;
		ResultSet rs;
		DataType dt;
		try {
			i = metadata.getTables(catalog,schema,false).iterator();
			while (i.hasNext()) {
				ti = (TableInfo) i.next();
				v.cbTables.addItem(ti);
			}
			rs = metadata.getTypeInfo();
			while(rs.next()) {
				dt = new DataType(rs.getString(1), rs.getInt(3), (rs.getShort(7) == 1),false);
				v.cbDatatype.addItem(dt);
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an empty model whose column order is the one buildRow, updRow and recalcStatement
	 * index by.
	 */
	public SmartTableModel getColumns() {
		SmartTableModel m = new SmartTableModel(nbcols);
		m.setHeader(0, "Column");
		m.setHeader(1, "Datatype");
		m.setHeader(2, "Size");
		m.setHeader(3, "Dec");
		m.setHeader(4, "Nullable");
		m.setHeader(5, "Primary Key");
		m.setHeader(6, "Remarks");
		return m;
	}

	/**
	 * Builds one grid row. Size and decimal text that is zero, null or not a whole number becomes
	 * empty: 10 stays 10, while 0, 2.5 and abc all become empty, which recalcStatement reads as no
	 * size. Flags become Yes or empty, and a null remark becomes empty.
	 */
	public Object[] buildRow(String n, DataType d, String s1, String s2, boolean nl, boolean pk, String r) {
		Object[] o = new Object[nbcols];
		o[0] = n;
		o[1] = d;
		try {
			if (Integer.valueOf(s1).intValue() == 0) {
				s1 = "";
			}
		} catch (NumberFormatException e) {
			s1 = "";
		}
		o[2] = s1;
		try {
			if (Integer.valueOf(s2).intValue() == 0) {
				s2 = "";
			}
		} catch (NumberFormatException e) {
			s2 = "";
		}
		o[3] = s2;
		o[4] = (nl ? "Yes" : "");
		o[5] = (pk ? "Yes" : "");
		o[6] = (r != null ? r : "");
		return o;
	}

	public void addRow(SmartTableModel m, String n, DataType t, String s1, String s2, boolean nl, boolean pk, String r) {
		m.addRow(buildRow(n,t,s1,s2,nl,pk,r));
	}

	/**
	 * Applies the same size, flag and remark normalisation as buildRow, but writes into an
	 * existing row in place.
	 */
	public void updRow(SmartTableModel m, int row, String n, DataType t, String s1, String s2, boolean nl, boolean pk, String r) {

		try {
			if (Integer.valueOf(s1).intValue() == 0) {
				s1 = "";
			}
		} catch (NumberFormatException e) {
			s1 = "";
		}
		try {
			if (Integer.valueOf(s2).intValue() == 0) {
				s2 = "";
			}
		} catch (NumberFormatException e) {
			s2 = "";
		}

		m.setValueAt(n, row, 0);
		m.setValueAt(t, row, 1);
		m.setValueAt(s1, row, 2);
		m.setValueAt(s2, row, 3);
		m.setValueAt((nl ? "Yes" : ""), row, 4);
		m.setValueAt((pk ? "Yes" : ""), row, 5);
		m.setValueAt((r != null ? r : ""), row, 6);
	}

	/**
	 * Swaps the first selected row with the one below it, cell by cell through a temporary copy,
	 * then moves the selection along and regenerates the SQL. Nothing happens with no selection or
	 * when the last row is selected.
	 */
	public void rowDown(TableWizardView tview) {
		SmartTableModel m = (SmartTableModel)tview.tblCols.getModel();
		if (tview.tblCols.getSelectedRowCount() > 0) {
			int selectedRow = tview.tblCols.getSelectedRow();
			if (selectedRow < tview.tblCols.getRowCount() - 1) {
				Object[] o = new Object[nbcols];
				for (int i = 0; i < nbcols; i++) {
					o[i] = m.getValueAt(selectedRow, i);
				}
				for (int i = 0; i < nbcols; i++) {
					m.setValueAt(m.getValueAt(selectedRow+1, i), selectedRow, i);
				}
				for (int i = 0; i < nbcols; i++) {
					m.setValueAt(o[i], selectedRow+1, i);
				}
				tview.tblCols.revalidate();
				tview.tblCols.setRowSelectionInterval(selectedRow+1,selectedRow+1);
				recalcStatement(tview);
			}
		}
	}

	/**
	 * Mirror of rowDown: swaps with the row above, and does nothing when the first row or no row
	 * is selected.
	 */
	public void rowUp(TableWizardView tview) {
		SmartTableModel m = (SmartTableModel)tview.tblCols.getModel();
		if (tview.tblCols.getSelectedRowCount() > 0) {
			int selectedRow = tview.tblCols.getSelectedRow();
			if (selectedRow > 0) {
				Object[] o = new Object[nbcols];
				for (int i = 0; i < nbcols; i++) {
					o[i] = m.getValueAt(selectedRow, i);
				}
				for (int i = 0; i < nbcols; i++) {
					m.setValueAt(m.getValueAt(selectedRow-1, i), selectedRow, i);
				}
				for (int i = 0; i < nbcols; i++) {
					m.setValueAt(o[i], selectedRow-1, i);
				}
				tview.tblCols.revalidate();
				tview.tblCols.setRowSelectionInterval(selectedRow-1,selectedRow-1);
				recalcStatement(tview);					}
		}
	}

	/**
	 * Appends one grid row per column of an existing table, read from the metadata cache. Each
	 * DataType gets precision 0 and the column's nullable flag, and size and decimals pass through
	 * buildRow, so a size of 0 shows as empty. An SQLException is printed and stops the copy.
	 */
	public void copyRows(SmartTableModel m, TableInfo ti) {
		List<ColInfo> lci = null;
		try {
			lci = metadata.getCols(catalog, schema, ti.getName());
			for (ColInfo ci : lci) {
				DataType dt = new DataType(ci.getRawType(),0,ci.getNullable(),false);
				addRow(m,ci.getName(),dt, ci.getSize(), ci.getDeci(), ci.getNullable(), ci.getPkey(), ci.getRmrk());
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans the zip archive for an entry named DataModelSchema and copies its bytes to a new temp
	 * file whose name ends in json, stopping at the first match. Returns that file, or null when
	 * the archive can't be opened or has no such entry; importRowsFromModel deletes it after
	 * parsing.
	 */
	private File getModelFromPbit(File inputFile) {
		byte[] buffer = new byte[1024];
		ZipInputStream zis=null;
		ZipEntry ze = null;
		File temp = null;
		boolean found = false;

		// If the file is missing, both ze and zis stay null, so the loop and the close are skipped
		// and null is returned.
		try {
			zis = new ZipInputStream(new FileInputStream(inputFile));
			ze = zis.getNextEntry();
		} catch (FileNotFoundException fe) {
			LogManager.logWarning("File not found.\n" + inputFile.getName() + " was not found on path " + inputFile.getAbsolutePath());
		} catch (IOException e) {
			LogManager.logWarning("Failed to read pbit file.\n" + inputFile.getName() + " read error.");
			ze = null;
		}
		while(ze!=null) {
			if ("DataModelSchema".equals(ze.getName())) {
				found = true;
				try {
					temp = File.createTempFile("datamodel", "json");
					if (ze.isDirectory()) {
						// do nothing
					} else {
						FileOutputStream fos = new FileOutputStream(temp);             
						int len;
						// read returns only the current entry's bytes and ends at that entry's
						// end, so just DataModelSchema is copied.
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
						fos.close();   
					}
				} catch (IOException e) {
					LogManager.logWarning("Failed to create temp model file for datamodel json.");
				}
			}
			if (found) {
				ze = null;
			} else {
				try {
					ze = zis.getNextEntry();
				} catch (IOException e) {
					LogManager.logWarning("Failed to read pbit file.");
					ze = null;
				}
			}
		}
		try {
			if (zis != null) {
				zis.closeEntry();
				zis.close();
			}
		} catch (IOException e) {
			LogManager.logWarning("Failed to close pbit file.\n" + inputFile.getName() + " read error.");
		}
		if (!found) {
			LogManager.logWarning("No DataModelSchema file found in " + inputFile.getName());
		}
		return temp;
	}

	/**
	 * Maps the model type names INT64, DOUBLE, STRING, BOOLEAN and DATETIME to the driver's type
	 * names, matched on the java.sql.Types code in column 2 of each type-info row. The containsKey
	 * checks keep the first row found for each code, and codes not listed are ignored. If the type
	 * info can't be read, fixed fallback names are put in, overwriting any found before the
	 * failure.
	 */
	private Map<String, String> prepareDatatypes() {
		Map<String,String> m = new HashMap<String,String>();

		try {
			ResultSet rs = metadata.getTypeInfo();
			while (rs.next()) {
				LogManager.logDebug("Analyzing type : " + rs.getString(1) + " precision : " + rs.getInt(3) + " create_params : " + rs.getString(6));
				switch (rs.getShort(2)) {
				case Types.INTEGER :   
					if (!m.containsKey("INT64")) { 
						m.put("INT64", rs.getString(1)); 
						LogManager.logWarning("Discovered a datatype mapping : INT64\t" + rs.getString(1));
					}
					break;
				case Types.DOUBLE :     
					if (!m.containsKey("DOUBLE")) { 
						m.put("DOUBLE", rs.getString(1)); 
						LogManager.logWarning("Discovered a datatype mapping : DOUBLE\t" + rs.getString(1));
					}
					break;
				case Types.VARCHAR :    
					if (!m.containsKey("STRING")) { 
						m.put("STRING", rs.getString(1)); 
						LogManager.logWarning("Discovered a datatype mapping : STRING\t" + rs.getString(1));
					}
					break;
				case Types.BOOLEAN :    
					if (!m.containsKey("BOOLEAN")) { 
						m.put("BOOLEAN", rs.getString(1)); 
						LogManager.logWarning("Discovered a datatype mapping : BOOLEAN\t" + rs.getString(1));
					}
					break;
				case Types.TIMESTAMP :  
					if (!m.containsKey("DATETIME")) { 
						m.put("DATETIME", rs.getString(1)); 
						LogManager.logWarning("Discovered a datatype mapping : DATETIME\t" + rs.getString(1));
					}
					break;
				}
			}
			rs.close();
		} catch (SQLException e) {
			m.put("STRING",   "VARCHAR");
			m.put("INT64",    "INTEGER");
			m.put("DOUBLE",   "DOUBLE");
			m.put("BOOLEAN",  "BOOLEAN");
			m.put("DATETIME", "DATETIME");
			LogManager.logWarning("JDBC driver could not prepare list of datatypes, will default to model types...\n" + e.getMessage());
		}

		return m;
	}

	/**
	 * Turns the model JSON into a script: one CREATE TABLE per table not marked isPrivate, then
	 * optional ALTER TABLE key statements from the relationships list. A model type found in the
	 * prepareDatatypes map is replaced by the driver's name, and any other is written as is; for
	 * example, int64 is upper-cased to INT64 and then mapped to the first INTEGER type the driver
	 * listed. Returns an empty string when no model file is found or the JSON can't be read.
	 */
	public String importRowsFromModel(File source, boolean addPrimaryKeys, boolean addForeignKeys) {

		ObjectMapper om = new ObjectMapper();
		StringBuffer statement = new StringBuffer("");
		String tname,lname;
		String dt, stype;
		Map<String,String> types = prepareDatatypes();

		List<String> tablenames    = new ArrayList<String>();
		List<String> pktablenames  = new ArrayList<String>();
		List<String> fktablenames  = new ArrayList<String>();

		File pbitModel = getModelFromPbit(source);
		if (pbitModel != null) {
			try {
				Map<String,Object> pbitJson = om.readValue(pbitModel, Map.class);
				LinkedHashMap<String,Object> model = (LinkedHashMap<String,Object>) pbitJson.get("model");
				for(LinkedHashMap<String, Object> table : (ArrayList<LinkedHashMap<String, Object>>) model.get("tables")) {
					boolean isPrivate = false;
					// isPrivate is optional in the JSON; a missing value counts as false.
					if((table.get("isPrivate")) != null) {
						isPrivate = (boolean)table.get("isPrivate");
					}
					if (!isPrivate) {
						tname = (String) table.get("name"); 
						statement.append("CREATE TABLE \"" + tname + "\" (\n");
						Iterator<LinkedHashMap> cols = ((ArrayList<LinkedHashMap>) table.get("columns")).iterator();
						while (cols.hasNext()) {
							LinkedHashMap<String,Object> col = cols.next();
							lname = "\"" + (String)col.get("name") + "\""; 
							stype = ((String)col.get("dataType")).toUpperCase();
							dt = stype;
							if (types.containsKey(stype)) {
								dt = types.get(stype);
							}
							// Column names are quoted and padded to 50. The last column, detected
							// by the iterator having no more, closes the parenthesis and adds the
							// statement separator.
							statement.append("  " + StringUtilities.rPad(lname, 50) + " " + dt + (cols.hasNext() ? ",\n" : "\n)\n" + SqlToolControl.statement_separator + "\n"));
						}
						// Only tables created here are recorded, so key statements never name
						// private or unlisted tables.
						tablenames.add(tname);
					}
				}
				// A primary key is taken from each relationship's toColumn, and only for tables
				// created above. Each table gets at most one, from the first relationship that
				// names it. Foreign keys are read from the same relationships, with or without
				// primary keys.
				if (addPrimaryKeys || addForeignKeys) {
					for(LinkedHashMap<String, Object> table : (ArrayList<LinkedHashMap<String, Object>>) model.get("relationships")) {
						tname = (String)table.get("toTable");
						if (tname != null) {
							lname = (String)table.get("toColumn");
							if (lname != null) {
								if (tablenames.contains(tname)) {
									if (addPrimaryKeys && !pktablenames.contains(tname)) {
										statement.append("ALTER TABLE \"" + tname + "\"\nADD PRIMARY KEY (\"" + lname + "\")\n" + SqlToolControl.statement_separator + "\n");
										pktablenames.add(tname);
									}
									if (addForeignKeys) {
										// Each from-table gets at most one foreign key, from its
										// first relationship where both ends were created. That
										// key references the to-table's toColumn.
										String fname = (String)table.get("fromTable");
										if (fname != null) {
											lname = (String)table.get("fromColumn");
											if (lname != null) {
												if (tablenames.contains(fname)) { 
													if (!fktablenames.contains(fname)) {
														statement.append("ALTER TABLE \"" + fname + "\"\nADD FOREIGN KEY (\"" + lname + "\")\nREFERENCES \"" + tname + "\" (\"" + (String)table.get("toColumn") + "\")\n" + SqlToolControl.statement_separator + "\n");
														fktablenames.add(fname);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				LogManager.logDebug("Removing temp file " + pbitModel.getAbsolutePath());
				pbitModel.delete();
				// The summary counts tables and primary keys only, not foreign keys.
				LogManager.logInfo("Defined a total of " + StringUtilities.plural(tablenames.size(), " table, ", "tables, ") + StringUtilities.plural(pktablenames.size(), " primary key constraint.", " primary key constraints."));
			} catch (FileNotFoundException e) {
				LogManager.logWarning("File not found.\n" + pbitModel.getName() + " was not found on path " +  pbitModel.getAbsolutePath());
				return "";
			} catch (IOException e) {
				LogManager.logWarning("An IO Exception was raised while parsing " + pbitModel.getName() + ".");
				return "";
			}
		}
		return statement.toString();
	}

	/**
	 * Guesses a column's type from every value in column colid of v. Each has* flag starts at 0,
	 * meaning that type is still possible, and is set to 1 by the first value that rules it out.
	 * The narrowest surviving type is returned in the order BIT, INTEGER, LONG, FLOAT, DOUBLE,
	 * DATETIME, else CHARACTER or VARCHAR sized to the longest value.
	 */
	public DataType discoverColType(int colid, SmartTable v) {

		int lentmin     = 0;
		int lentmax     = 0;
		int hasBool     = 0;			// not boolean
		int hasInt      = 0;			// not integer
		int hasLong     = 0;			// not long
		int hasFlot     = 0;			// not float
		int hasDoub     = 0;			// not double
		int hasDate     = 0;			// not date/datetime
		int hasNull     = 0;			// null values
		int isUnique    = 1;			// unique values

		// Distinct values seen so far, for the uniqueness check; each lookup scans the whole list.
		List<String> o  = new ArrayList<String>();
		
		Pattern p1 = Pattern.compile("^\\d{2,4}-\\d{1,2}-\\d{1,2}$");		// yyyy-mm-dd
		Pattern p2 = Pattern.compile("^\\d{1,2}/\\d{1,2}/\\d{2,4}$");		// mm/dd/yyyy
		Pattern p3 = Pattern.compile("^\\d{2,4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2} ([AaPp][Mm])$");		// yyyy-mm-dd hh:mm:ss am/pm
		Pattern p4 = Pattern.compile("^\\d{2,4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$");		// yyyy-mm-dd hh:mm:ss
		
		// lentmin starts high so the first value sets it. For a column of only nulls it stays
		// there, but that column returns BIT before the lengths are read.
		lentmin = Integer.MAX_VALUE;
		int rm  = v.getRowCount();
		for (int r = 0; r < rm; r++) { 
			Double d = 0.0;
			if (v.getValueAt(r, colid) != null) {
				String s = v.getValueAt(r, colid).toString();
				if (o.contains(s)) {
					isUnique = 0;
				} else {
					o.add(s);
				}
				int l = s.length();
				if (l > lentmax) {
					lentmax = l;
				}
				if (l < lentmin) {
					lentmin = l;
				}
				// Empty strings count as null but still set lentmin to 0, so a text column with
				// blanks becomes VARCHAR rather than CHARACTER.
				if (l > 0) {
					try {
						// Any number other than 0 and 1 rules out BIT, and text that doesn't parse
						// rules out every numeric type at once. A value above Float.MAX_VALUE
						// rules out FLOAT only.
						d = Double.valueOf(v.getValueAt(r, colid).toString());
						if (d > Float.MAX_VALUE) {
							hasFlot = 1;
						}
						if (d != 0 && d != 1) {
							hasBool = 1;
						}
					} catch (NumberFormatException e) {
						hasBool = 1;
						hasInt  = 1;
						hasLong = 1;
						hasFlot = 1;
						hasDoub = 1;
					}
					// A parsed value counts as integral only if truncating it to long gives it
					// back. 250 keeps INTEGER; 3000000000 exceeds Integer.MAX_VALUE and leaves
					// LONG; 2.5 truncates to 2, which rules out both and leaves FLOAT.
					if (hasLong == 0) {
						try {
							Long l2 = Double.valueOf(v.getValueAt(r, colid).toString()).longValue();
							if (l2 > Integer.MAX_VALUE) {
								hasInt = 1;
							}
							if (l2.doubleValue() != d.doubleValue()) {
								hasInt = 1;
								hasLong = 1;								
							}
						} catch (NumberFormatException e) {
							hasInt = 1;
							hasLong = 1;
						}
					}
					// Date checks run on every value, apart from the number tests. One value
					// matching none of the four patterns rules out DATETIME, which is chosen only
					// once all numeric types are ruled out.
					if (hasDate == 0) {
						Matcher m1 = p1.matcher(s);
						Matcher m2 = p2.matcher(s);
						Matcher m3 = p3.matcher(s);
						Matcher m4 = p4.matcher(s);
						if (!(m1.matches() || m2.matches() || m3.matches() || m4.matches())) {
							hasDate = 1;
						}
					}
				} else {
					hasNull = 1;
				}
			} else {
				hasNull = 1;
			}
		}
		// Any null or empty value also clears isUnique.
		if (hasNull != 0) {
			isUnique = 0;
		}
		if (hasBool == 0) {
			return new DataType("BIT", 0, hasNull == 1, isUnique == 1);
		} else if (hasInt == 0) {
			return new DataType("INTEGER", 0, hasNull == 1, isUnique == 1);
		} else if (hasLong == 0) {
			return new DataType("LONG", 0, hasNull == 1, isUnique == 1);
		} else if (hasFlot == 0) {
			return new DataType("FLOAT", 0, hasNull == 1, isUnique == 1);
		} else if (hasDoub == 0) {
			return new DataType("DOUBLE", 0, hasNull == 1, isUnique == 1);
		} else if (hasDate == 0) {
			return new DataType("DATETIME", 0, hasNull == 1, isUnique == 1);
		}
		// For text columns, equal minimum and maximum lengths give CHARACTER: AB and CD give
		// CHARACTER 2, while A and BCD give VARCHAR 3.
		if (lentmin == lentmax) {
			return new DataType("CHARACTER", lentmax, hasNull == 1, isUnique == 1);
		} else {
			return new DataType("VARCHAR", lentmax, hasNull == 1, isUnique == 1);
		}
	}

	/**
	 * Runs the given text as one JDBC statement on the connection. An SQLException is printed and
	 * not passed to the caller.
	 */
	public void execStatement(String statement) {
		
		Statement st;
		try {
			st = connect.createStatement();
			st.execute(statement);
			st.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type entry for the grid and the type picker, where toString supplies the displayed name.
	 * Only discoverColType fills isUnique; the other constructors' callers pass false.
	 */
	class DataType {

		String name;
		int precision;
		boolean isNullable;
		boolean isUnique;

		public DataType(String n, int p, boolean nl, boolean u) {
			name = n;
			precision = p;
			isNullable = nl;
			isUnique   = u;
		}	

		public String toString() {
			return name;
		}

		/**
		 * Equality compares names ignoring case, so integer equals INTEGER whatever the precision
		 * or flags.
		 */
		public boolean equals(Object o) {
			if (o instanceof DataType) {
				return name.toUpperCase().equals(((DataType)o).name.toUpperCase());
			} else {
				return false;
			}
		}
	}
}
