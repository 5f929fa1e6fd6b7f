/*
 * Runs the SQL tool window's work: it opens JDBC connections from stored connection properties,
 * runs scripts, and returns the results as text, as table models or as delimited files.
 * setConnection fills currentConnection, currentDbMetaData and the static current view, schema and
 * catalog, and the execute methods and browser lists read that state afterwards. Each execute
 * method resets the shared stopExec flag and takes a savepoint through markRunStart. stopExecution
 * sets the flag and cancels currentStatement, so the fetch loops end and manual-commit work of
 * that run is rolled back. Script templates, saved menu items and preferences are read from and
 * written to PropertiesManager keys.
 */
package com.valvolia.dbj;

import com.valvolia.dbj.browser.ColInfo;
import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.dbj.connection.PasswordDialog;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.ErrorMessageDialog;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.sql.DriverWrapper;
import com.valvolia.util.sql.SqlUtilities;
import com.valvolia.util.widgets.ManageableMenu;
import com.valvolia.util.widgets.ProgressDialog;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SmartListElement;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.table.TableModel;

/**
 * Contains most of the logic of SqlTool.
 */
public class SqlToolControl {

	/**
	 * Shared by every instance and by the static getTableResultSet. Each execute method sets it to
	 * false as it starts. stopExecution, a failed blob, clob or varbinary write, or an interrupted
	 * reload sleep sets it to true, which ends the row loops and skips the remaining statements.
	 */
	public static boolean stopExec = false;
	/**
	 * Both flags come from the "Case" property, whose default is "upper". getDbObjCase keeps names
	 * as typed for "schema", upper-cases them for "upper", and lower-cases them for any other
	 * value.
	 */
	public static boolean caseSchema = false;
	public static boolean caseUpper = false;
	public static String currentView = null;
	public static String currentCatalog = null;
	public static String currentSchema = null;
	/**
	 * Character set used by loadScript and saveScript for script files.
	 */
	public static String encoding = "UTF-8";
	/**
	 * When true, getOrDecodeObject reads string columns again as raw bytes decoded with
	 * result_encoding, instead of taking the driver's string.
	 */
	public static boolean result_decode = false;
	public static String result_encoding = "UTF-8";
	/**
	 * The execute methods pass newline, separator, newline to StringUtilities.parseString as the
	 * delimiter between statements, so a separator only ends a statement when it stands on a line
	 * of its own.
	 */
	public static String statement_separator = ";";

	String secondarySQLscrap = "";

	/**
	 * Null while disconnected. getViewsList and getTablesList check for null; getProcsList,
	 * getColsList and getSchemasList expect it to be set.
	 */
	public MetaDataCache currentDbMetaData;

	SqlTool view;
	Connection currentConnection;
	String connectionName;
	/**
	 * Row cap for each result set; 0 means no cap, because every fetch loop tests maxRow==0 before
	 * it compares the count.
	 */
	int maxRow = 0;
	/**
	 * isAutoCommit mirrors the connection's mode and is also read by setStatus, markRunStart and
	 * storePreferences.
	 */
	boolean isConnected, isAutoCommit;
	/**
	 * The statement that executeFile or executeTxt is running, kept here so stopExecution can
	 * cancel it; executeTable runs its statements through a local variable instead.
	 */
	Statement currentStatement;
	/** Taken as each run starts while auto-commit is off; Stop rolls back to it. */
	Savepoint runStart;
	Charset decoder_charset = null;
	/**
	 * Timing summary of the last connect or run. It is shown as the status label tooltip and
	 * returned by getTimeLogLastExec.
	 */
	String timeLogLastExec = null;

	/**
	 * The static settings are loaded again from properties here, so creating another instance
	 * resets them for all instances.
	 */
	public SqlToolControl(SqlTool view) {
		this.view = view;
		connectionName = "";
		isConnected = false;

		// With the default "upper", caseSchema is false and caseUpper is true; with "lower", both
		// are false and names are lower-cased.
		caseSchema = PropertiesManager.getString("Case", "upper").equals("schema");
		caseUpper = PropertiesManager.getString("Case", "upper").equals("upper");
		encoding = PropertiesManager.getString("Encoding", encoding);

		result_decode = PropertiesManager.getBoolean("Result_decode", false);
		result_encoding = PropertiesManager.getString("Result_encoding", "UTF-8");
		statement_separator = PropertiesManager.getString("SqlSeparator", ";");

		TextFile.setCurrentUserDir(PropertiesManager.getString("userdir", ""));
	}

	public boolean setConnection(String title) {
		// A null from the password dialog returns false before anything else happens, so the
		// current connection stays open and unchanged.
		String password = PasswordDialog.get(view, title.trim());
		if (password == null)
			return false;

		// Every setting is read under a key that ends with the trimmed title: for title "dev ",
		// the URL comes from Connection_Url_dev. When no isolation level is stored, the value is
		// TRANSACTION_NONE, and the private setConnection may replace it with READ_COMMITTED.
		return setConnection(
				title.trim(), 
				PropertiesManager.getString("Connection_Driver_"+title.trim()),
				PropertiesManager.getString("Connection_Url_"+title.trim()),
				PropertiesManager.getString("Connection_Catalog_"+title.trim(), ""),
				PropertiesManager.getString("Connection_Schema_"+title.trim(), ""),
				PropertiesManager.getString("Connection_User_"+title.trim()), 
				password,
				PropertiesManager.getString("Connection_View_"+title.trim(), "VIEW"), 
				PropertiesManager.getInt("Connection_Isolation_"+title.trim(), Connection.TRANSACTION_NONE));
	}

	/**
	 * Uses the same property lookup as setConnection, but returns a separate connection that the
	 * caller owns, and leaves this tool's fields and the static current view, schema and catalog
	 * unchanged. When no level is stored, it asks for READ_COMMITTED. It returns null when the
	 * password is null or the connect fails.
	 */
	public static Connection getConnection(Frame parent, String title) {
		String password = PasswordDialog.get(parent, title.trim());
		if (password == null)
			return null;

		return getConnection(
				PropertiesManager.getString("Connection_Driver_"+title.trim()),
				PropertiesManager.getString("Connection_Url_"+title.trim()),
				PropertiesManager.getString("Connection_Catalog_"+title.trim(), ""),
				PropertiesManager.getString("Connection_Schema_"+title.trim(), ""),
				PropertiesManager.getString("Connection_User_"+title.trim()), 
				password,
				PropertiesManager.getString("Connection_View_"+title.trim(), "VIEW"), 
				PropertiesManager.getInt("Connection_Isolation_"+title.trim(), Connection.TRANSACTION_READ_COMMITTED));
	}

	/**
	 * Returns an open connection, or null after an error dialog. A driverName such as
	 * "lib/d.jar[com.example.D]" names a jar and a driver class: it is split at "[" into
	 * "lib/d.jar" and "com.example.D]", and the closing bracket is then cut off. A driverName
	 * without a trailing "]" is loaded as a class from the classpath.
	 */
	public static Connection getConnection(
			String driverName,
			String url,
			String catalog,
			String schema,
			String user,
			String password,
			String view,
			int isolation)
	{
		Connection connection = null;
		DriverWrapper driverWrapper = null;
		Driver driver;
		try {
			if (driverName.endsWith("]")) {
				String[] tmp = StringUtilities.parseString(driverName, "[");
				String driverFullPath = tmp[0];
				String driverClass = tmp[1].substring(0, tmp[1].length() - 1);
				// Three tries in turn: a driver that DriverManager already holds for the URL, then
				// the class on the classpath, then a new class loader over the jar. Only when all
				// three fail is a fresh driver instance created.
				try {
					// See if the driver is known for this URL
					DriverManager.getDriver(url);
				} catch (Exception e) {
					try {
						// See if the driver is known
						Class.forName(driverClass);
						// See if the driver is known for this URL
						DriverManager.getDriver(url);
					} catch (Exception e1) {
						// Build a new URL Class Loader
						URLClassLoader ucl = new URLClassLoader(new URL[] {new File(driverFullPath).toURL()});
						// Get driver from this URL Class Loader
						driver = (Driver) Class.forName(driverClass, true, ucl).newInstance();
						// Register this driver using a wrapper
						driverWrapper = new DriverWrapper(driver);
						// DriverManager only hands out drivers whose class the calling code's
						// loader can see. A driver loaded by the separate URLClassLoader therefore
						// enters through a wrapper created here.
						DriverManager.registerDriver(driverWrapper);
					}
				}
			} else {
				Class.forName(driverName); 
			}
			
			// An empty catalog keeps the driver's default. The isolation level is applied only
			// where the metadata reports it as supported, so an unsupported level leaves the
			// driver's own setting in place.
			connection = DriverManager.getConnection(url, user, password);
			if (catalog.length()>0)
				connection.setCatalog(catalog);
			if (connection.getMetaData().supportsTransactionIsolationLevel(isolation))
				connection.setTransactionIsolation(isolation);
		}
		catch (Exception e) {
			ErrorMessageDialog.display(
					"Connection failed",
					"Driver : "+driverName+
					"\nUrl : "+url+
					"\nUser : "+user+
					"\nError message is :\n"+e.toString()+
					"\n"+e.getMessage());
			// driverWrapper is set only when the jar path registered a driver during this call;
			// that driver is deregistered again after the failure.
			try { DriverManager.deregisterDriver(driverWrapper); }
			catch (Exception e2) { 
				System.out.println("Error de-registering the Jdbc driver");
				e2.printStackTrace(); 
			}
			connection = null;
		}
		return connection;
	}

	/**
	 * null is treated as empty. For example, schema "APP" with catalog "" gives "Schema : APP",
	 * and both empty give "Schema/Catalog undefined".
	 */
	void setSchemaTooltip(String schema, String catalog) {
		if (schema==null) schema = "";
		if (catalog==null) catalog = "";
		String tooltipSchema;
		if (schema.equals("") && catalog.equals("")) {
			tooltipSchema = "Schema/Catalog undefined";
		}
		else {
			if (schema.equals("")) {
				tooltipSchema = "Catalog : "+catalog;
			}
			else if (catalog.equals("")) {
				tooltipSchema = "Schema : "+schema;
			}
			else {
				tooltipSchema = "Catalog : "+catalog+" - Schema : "+schema;
			}
		}
		view.setSchemaTooltip(tooltipSchema);
	}

	/**
	 * Closes any open connection first. When auto-commit is off it rolls back before closing, so
	 * switching connections discards pending changes. A close failure is reported, and the new
	 * connection is still tried. action names the step in progress, so a later exception can say
	 * which step failed. isConnected separates a failure after connecting, where the connection is
	 * kept, from a failed connect.
	 */
	private boolean setConnection(
			String title,
			String driverName,
			String url,
			String catalog,
			String schema,
			String user,
			String password,
			String view,
			int isolation)
	{
		long fullExecTime = System.currentTimeMillis();
		if (isConnected) {
			try {
				if (!isAutoCommit) currentConnection.rollback();
				currentConnection.close();
				currentDbMetaData = null;
				currentConnection = null;
				isConnected = false;
				setStatus("Not connected.");
			}
			catch (Exception e) {
					ErrorMessageDialog.display(this.view,
							"Disconnection failed",
							"Error while closing current connection "+connectionName+".\n"+
							e.toString()+"\n"+
							e.getMessage()+
					"\nTrying to connect to the new database anyway");
			}
		}
		String action = "getting connection";
		try {
			this.view.setTitle("Dbj");
			// getConnection shows its own error dialog and returns null on failure. In that case
			// the block below is skipped, and the method returns the current isConnected.
			currentConnection = getConnection(driverName, url, catalog, schema, user, password, view, isolation);
			if (currentConnection != null) {
				// These fields are static and shared by every instance. Only the main window's
				// connection sets the current view, schema and catalog.
				SqlToolControl.currentView = view;
				SqlToolControl.currentSchema = schema;
				SqlToolControl.currentCatalog = catalog;

				// The cache is built over the new connection with the same catalog, schema and
				// view type that were just stored in the static fields.
				currentDbMetaData = new MetaDataCache(currentConnection, catalog, schema, view);
				isConnected = true;
				connectionName = title.trim();
				this.view.setTitle("Dbj - "+connectionName);
				String exec = "Ok.";
				setStatus(exec);

				action = "getting database product name and version";
				String productName = currentDbMetaData.getDatabaseProductName()
				+" "+currentDbMetaData.getDatabaseProductVersion();
				String productVersion = productName+"\n Version "
				+currentDbMetaData.getDatabaseMajorVersion()
				+"."+currentDbMetaData.getDatabaseMinorVersion();

				action = "getting Driver name and version";
				String driverInfo = currentDbMetaData.getDriverName()
				+" "+currentDbMetaData.getDriverVersion();

				// Check isolation
				action = "checking different DB features";
				// The isolation level is chosen again: the requested level if it is supported,
				// otherwise READ_COMMITTED if supported, otherwise the driver's level. With the
				// default TRANSACTION_NONE unsupported, the connection ends at READ_COMMITTED.
				if (currentDbMetaData.supportsTransactionIsolationLevel(isolation)) {
					currentConnection.setTransactionIsolation(isolation);
				}
				else if (currentDbMetaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED)) {
					currentConnection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				}

				action = "setting Auto-Commit";
				// Auto-commit follows the window's toggle button, not the stored preference, so a
				// reconnect keeps the mode the user currently sees. Under JDBC the call also sets
				// the mode on the new connection.
				setAutoCommit(this.view.jToggleButtonAutoCommit.isSelected());

				System.out.println("["+StringUtilities.getDateTimeShort(new Date())+"] Connected to "+title+"\n");
				timeLogLastExec = "It took "+StringUtilities.getTime(System.currentTimeMillis() - fullExecTime)+" to connect to "+title+"...";
				this.view.jLabelStatus.setToolTipText(timeLogLastExec);
				// Rebuilt for each connection, because closeConnection empties the dictionary.
				initAutoCompleteDictionnary();
				System.out.println(currentDbMetaData.getConnectionInfos());
			}
		}
		catch (Exception e) {
			if (isConnected) {
				ErrorMessageDialog.display(this.view, "Connection succeeded", 
						"Connected, however an error was raised while "+
						action+"\n"+e.getMessage());
			}
			else {
				ErrorMessageDialog.display(this.view, "Connection failed", 
						"Driver : "+driverName+
						"\nUrl : "+url+
						"\nUser : "+user+
						"\nError message is :\n"+e.toString()+
						"\n"+e.getMessage());
			}
		}
		// Runs on success and on failure, using the requested schema and catalog rather than what
		// the driver reports.
		setSchemaTooltip(schema, catalog);
		return isConnected;
	}

	/**
	 * Clears the editor's completion list and refills it with fixed SQL keywords. Most of them end
	 * with a space so the next word can follow at once; NULL, TRUE, FALSE and CASCADE do not.
	 */
	public void initAutoCompleteDictionnary() {
		view.jTextAreaScript.clearDictionnary();
		view.jTextAreaScript.addDictionnaryWord("SELECT ");
		view.jTextAreaScript.addDictionnaryWord("INSERT ");
		view.jTextAreaScript.addDictionnaryWord("FROM ");
		view.jTextAreaScript.addDictionnaryWord("TABLE ");
		view.jTextAreaScript.addDictionnaryWord("UPDATE ");
		view.jTextAreaScript.addDictionnaryWord("DELETE ");
		view.jTextAreaScript.addDictionnaryWord("WHERE ");
		view.jTextAreaScript.addDictionnaryWord("TRUNCATE ");
		view.jTextAreaScript.addDictionnaryWord("TRUNCATE TABLE ");
		view.jTextAreaScript.addDictionnaryWord("DROP ");
		view.jTextAreaScript.addDictionnaryWord("JOIN ");
		view.jTextAreaScript.addDictionnaryWord("UNION ");
		view.jTextAreaScript.addDictionnaryWord("NULL");
		view.jTextAreaScript.addDictionnaryWord("ALTER TABLE ");
		view.jTextAreaScript.addDictionnaryWord("FETCH ");
		view.jTextAreaScript.addDictionnaryWord("FETCH FIRST ");
		view.jTextAreaScript.addDictionnaryWord("EXISTS ");
		view.jTextAreaScript.addDictionnaryWord("HAVING ");
		view.jTextAreaScript.addDictionnaryWord("GROUP BY ");
		view.jTextAreaScript.addDictionnaryWord("GRANT ");
		view.jTextAreaScript.addDictionnaryWord("REVOKE ");
		view.jTextAreaScript.addDictionnaryWord("TRUE");
		view.jTextAreaScript.addDictionnaryWord("FALSE");
		view.jTextAreaScript.addDictionnaryWord("CASCADE");

		view.jTextAreaScript.addDictionnaryWord("EXECUTE ");
		view.jTextAreaScript.addDictionnaryWord("BETWEEN ");
	}

	/**
	 * Empties all five browser combos and clears their shown selection before the view reloads
	 * tables, views and procedures for the static currentSchema, so no entries from an earlier
	 * schema or connection remain.
	 */
	public void loadViewCombos() {
		view.jComboBoxTableCol.removeAllItems();
		view.jComboBoxTable.removeAllItems();
		view.jComboBoxProc.removeAllItems();
		view.jComboBoxViewCol.removeAllItems();
		view.jComboBoxView.removeAllItems();

		// Set to empty selection
		view.jComboBoxTableCol.setSelectedItem(null);
		view.jComboBoxTable.setSelectedItem(null);
		view.jComboBoxProc.setSelectedItem(null);
		view.jComboBoxViewCol.setSelectedItem(null);
		view.jComboBoxView.setSelectedItem(null);

		view.loadTablesCombo(currentSchema);
		view.loadViewsCombo(currentSchema);
		view.loadProcCombo(currentSchema);
	}
	
	/**
	 * Reloads the cached metadata, then the combos. On SQLException only a message is printed, and
	 * the combos keep their old entries.
	 */
	public void refreshMetadata() {
		try {
			this.currentDbMetaData.refresh();
			loadViewCombos();
		} catch (SQLException e) { System.out.println("Failed to refresh metadata : "+e.getMessage()); }
	}

	/**
	 * The flag and the Commit and Rollback buttons change even with no connection; only the JDBC
	 * call needs one. The buttons are enabled exactly when auto-commit is off. Under JDBC, turning
	 * auto-commit on during a transaction commits that transaction.
	 */
	public void setAutoCommit(boolean isAutoCommit) {
		this.isAutoCommit = isAutoCommit;
		view.jButtonCommit.setEnabled(!this.isAutoCommit);
		view.jButtonRollback.setEnabled(!this.isAutoCommit);
		if (currentConnection != null) 
			try {
				currentConnection.setAutoCommit(isAutoCommit);
				setStatus("Ok.");
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Commits all uncommitted work on the connection and shows a dialog if the commit fails. With
	 * no connection, it does nothing.
	 */
	public void commit() {
		if (currentConnection != null) 
			try {
				currentConnection.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				ErrorMessageDialog.display(view,
						"Commit failed",
						"Error while committing on connection "+connectionName+".\n"+
						e.toString()+"\n"+
						e.getMessage());
			}
	}

	/**
	 * Discards all uncommitted work on the connection, not only the last run; compare
	 * stopExecution, which rolls back to the run's savepoint. A failure is only printed.
	 */
	public void rollback() {
		if (currentConnection != null) 
			try {
				currentConnection.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Appends the connection state when connected. For example, status "Ok." on connection "dev"
	 * with auto-commit off reads "Ok. Connected to dev. Autocommit is OFF."
	 */
	void setStatus(String status) {
		StringBuffer buf = new StringBuffer(status);
		if (currentConnection != null) {
			buf.append(" Connected to " + connectionName + ".");
			if (isAutoCommit)
				buf.append(" Autocommit is ON.");
			else
				buf.append(" Autocommit is OFF.");
		}
		view.jLabelStatus.setText(buf.toString());
	}

	/**
	 * Saves the static current catalog and schema under this connection's name, so the next
	 * setConnection(title) opens in the same place, and then closes the connection. If close
	 * throws, the fields are left as they were and the tool still counts as connected.
	 */
	public void closeConnection() {
		view.setTitle("Dbj");
		if (isConnected) {
			try {
				if (currentCatalog!=null) PropertiesManager.setString("Connection_Catalog_"+connectionName, currentCatalog);
				if (currentSchema!=null) PropertiesManager.setString("Connection_Schema_"+connectionName, currentSchema);
				PropertiesManager.store();
				currentConnection.close();
				connectionName = "";
				currentConnection = null;
				isConnected = false;
				setStatus("No connection.");
				currentDbMetaData = null;
				view.jTextAreaScript.clearDictionnary();
			} catch (SQLException e) {
				System.out.println(
						"Failed to close current connection "+connectionName);
				e.printStackTrace();
			}
		}
	}

	public String getTimeLogLastExec() {
		return timeLogLastExec;
	}

	/**
	 * Asks the live connection rather than the static currentCatalog. Returns null when
	 * disconnected or when the driver call fails.
	 */
	public String getCurrentCatalog() {
		String ret = null;
		try {
			if (currentConnection!=null) ret = currentConnection.getCatalog();
		} catch (SQLException e) { e.printStackTrace(); }
		return ret;
	}

	/**
	 * With result_decode on, a value that the driver returns as a String is read again from the
	 * column's binary stream and decoded with result_encoding; other types pass through unchanged.
	 * readLine drops line breaks, so "a\nb" comes back as "ab". Both I/O failures are turned into
	 * SQLException so callers handle a single exception type.
	 */
	static Object getOrDecodeObject(ResultSet result, int col) throws SQLException {
		if (result_decode) {
			Object obj = result.getObject(col);
			if (obj instanceof String) {
				try {
					InputStreamReader is = new InputStreamReader(result.getBinaryStream(col), result_encoding);
					BufferedReader br = new BufferedReader(is);
					StringBuffer sb = new StringBuffer();
					String read;
					while ((read=br.readLine())!=null) {
						sb.append(read);
					}
					br.close();
					is.close();
					return sb.toString();
				} catch (UnsupportedEncodingException e) {
					throw new SQLException("Unsupported encoding");
				} catch (IOException e) {
					throw new SQLException("Unsupported encoding");
				}
			}
			else
				return obj;
		}
		else {
			return result.getObject(col);
		}	}

	/** This methods executes an SQL string with the current connection shared in the SQLTool */
	public String executeFile(String sql, File file, String blobPath, boolean header, boolean opAppend, String separator, boolean crlf, boolean repeated, int reloadTime) {
		// Writes every result set of every statement to the file as separator-delimited text. LOB
		// and binary columns are saved as separate files under blobPath and left as empty fields.
		// opAppend false truncates the file first. With repeated set, the script runs again every
		// reloadTime seconds on the same open writer until stopExec becomes true. Returns the row
		// summary, or "" if the file cannot be written.
		String message = "";
		// Declared outside the repeat loop, so with repeated on the message counts the rows of all
		// passes so far, not just the last one.
		int totalNumRows = 0;
		long fullExecTime = System.currentTimeMillis();
		long execTime = 0;
		if (isConnected) {
			try {
				FileWriter resultWrite = new FileWriter(file, opAppend);
				stopExec = false;
				markRunStart();
				do {
					// Numbers the results within one pass and restarts at 0 on each pass. Together
					// with the timestamp in the file prefix, it keeps the LOB file names of
					// different results apart.
					int nbBlob = 0;
					String note = "";
					String[] statements = StringUtilities.parseString(SqlUtilities.removeComments(sql), "\n"+statement_separator+"\n", false);
					for (int k=0; k<statements.length; k++) {
						if (!stopExec) {
							try {
								// Kept in the field so stopExecution can cancel the statement
								// while it runs.
								currentStatement = currentConnection.createStatement();
								currentStatement.execute(statements[k]);
								// If Stop arrived while execute was running, the results are
								// skipped and only the stop note is written.
								if (!stopExec) {
									do {
										nbBlob++;
										// The prefix is built for each result, with its number nbBlob. Each
										// file is then named by row and column, e.g. blobPath "/tmp" gives
										// "/tmp/blob_<timestamp>1_3_2.dbj" for row 3, column 2 of the first result.
										String pathblob = blobPath + File.separator + "blob_"+StringUtilities.getDateTimeCompact()+nbBlob+"_";
										String pathclob = blobPath + File.separator + "clob_"+StringUtilities.getDateTimeCompact()+nbBlob+"_";
										execTime = System.currentTimeMillis();
										ResultSet result = currentStatement.getResultSet();
										if (result!=null) {
											ResultSetMetaData rsmd = result.getMetaData();
											if (header) {
												for (int col=1; col<=rsmd.getColumnCount(); col++) {
													resultWrite.write(rsmd.getColumnName(col));
													if (col<rsmd.getColumnCount()) resultWrite.write(separator);
												}
												resultWrite.write("\n");
											}
											int nbrows = 0;
											// result.next() is evaluated before the cap, so with
											// maxRow 100 the cursor also moves onto a 101st row,
											// which is then not written.
											while (result.next() && (maxRow==0 || nbrows<maxRow) && !stopExec) {
												nbrows++;
												for (int col=1; col<=rsmd.getColumnCount(); col++) {
													Object obj;
													// Each BLOB, CLOB or binary cell gets its own file
													// named by result, row and column, and its text
													// field stays empty, so each separator still lines
													// up.
													if (rsmd.getColumnType(col)==Types.BLOB) {
														storeBlob(nbrows, result.getBlob(col), pathblob+nbrows+"_"+col+".dbj");
													}
													else if (rsmd.getColumnType(col)==Types.CLOB) {
														storeClob(nbrows, result.getClob(col), pathclob+nbrows+"_"+col+".dbj");
													}
													else if (rsmd.getColumnType(col)==Types.VARBINARY || rsmd.getColumnType(col)==Types.LONGVARBINARY) {
														storeBytes(nbrows, result.getBytes(col), pathblob+nbrows+"_"+col+".dbj");
													}
													else {
														obj = result.getObject(col);
														// A SQL NULL writes nothing, so in the file a null
														// and an empty string look the same.
														if (!result.wasNull()) resultWrite.write(obj.toString());
													}
													if (col<rsmd.getColumnCount()) resultWrite.write(separator);
												}
												if (crlf)
													resultWrite.write("\r\n");
												else
													resultWrite.write("\n");
											}
											totalNumRows += nbrows;
											setStatus("Connected to "+connectionName+". Last result fetched " + nbrows + " row(s).");
										} else {
											setStatus("Update done - file empty.");
										}
										// Under JDBC, getMoreResults returns false both when no
										// results are left and when the next result is an update
										// count, so the loop ends at either. The statement is
										// closed on that path.
										if (currentStatement.getMoreResults() && !stopExec)
											continue;
										currentStatement.close();
										break;
									} while (true);
								}
								// The marker shows the reader of the file where output was cut
								// short.
								if (stopExec) {
									resultWrite.write("*** execution was stopped.***\n");
									note = " (Execution was stopped)";
								}
							} catch (SQLException e) {
								resultWrite.write("Exception raised during the statement execution :\n"+e.toString());
								note = " (Exception raised)";
							}
						}
					}
					message = "Rows in file : "+totalNumRows+"."+note;
					long endTime = System.currentTimeMillis();
					// execTime was last set when the final result started, so fetchTime runs from
					// that point to now; when no result was reached, execTime is 0 and both parts
					// are left out.
					long fetchTime = System.currentTimeMillis() - execTime;
					setStatus(message + " Execution took "+StringUtilities.getTime(endTime - fullExecTime));
					timeLogLastExec = "Last execution took "+StringUtilities.getTime(endTime - fullExecTime)+" in total.";
					if (execTime > 0) {
						timeLogLastExec += " Up to last query execution ends took "+StringUtilities.getTime(execTime - fullExecTime)+",";
						timeLogLastExec += " Last fetch results time took "+StringUtilities.getTime(fetchTime)+".";
					}
					view.jLabelStatus.setToolTipText(timeLogLastExec);
					resultWrite.flush();
					// The view's row text is updated after each sleep. An interrupted sleep counts
					// as Stop, which ends the repeat loop.
					if (repeated) {
						try {Thread.sleep(reloadTime*1000);	view.setRowsInFileText(message);}
						catch (InterruptedException e) {e.printStackTrace(); stopExec=true;}
					}
				} while (!stopExec && repeated);
				resultWrite.close();
			} catch (IOException f) {
				ProgressDialog.showMessageDialog(
						null, 
						f.toString(), 
						"File write Error", 
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Nothing is run, and the caller receives a row summary with a dash instead of a
			// count.
			setStatus("Sorry, no active connection.");
			message = "Rows in file : -"+" (No active connection)";
		}
		return message;
	}

	/**
	 * Copies the blob into its own file one byte per getBytes call; JDBC blob positions start at
	 * 1, so i runs from 1 to the length. A SQLException appends its text to the partial file and
	 * the run goes on, while an IOException sets stopExec so the whole run stops.
	 */
	public void storeBlob(int nbrows, Blob blob, String path) {
		// A SQL NULL leaves an empty field, as for other columns, and no file.
		if (blob==null) return;
		try {
			File file = new File(path);
			FileOutputStream blobWrite = new FileOutputStream(file);
			try {
				long len = blob.length();
				System.out.println("Blob processing - Length of blob : "+len);
				for (long i=1; i<=len; i++) {
					blobWrite.write(blob.getBytes(i, 1)[0]);
				}
				blobWrite.flush();
				blobWrite.close();
			} catch (SQLException f) {
				blobWrite.write("\nException raised during Blob processing.\n".getBytes());
				blobWrite.write(f.getMessage().getBytes());
				blobWrite.flush();
				blobWrite.close();
			}
		} catch (IOException f) {
			System.out.println("Error while processing row "+nbrows+",storing a blob : "+f.getMessage());
			stopExec = true;
			setStatus("Error while processing row "+nbrows+",storing a Blob - "+path);
		}
	}

	/**
	 * Streams the clob character by character into a file written with FileWriter's default
	 * charset. A SQLException appends its text to the file, and an IOException stops the run
	 * through stopExec.
	 */
	public void storeClob(int nbrows, Clob clob, String path) {
		// A SQL NULL leaves an empty field, as for other columns, and no file.
		if (clob==null) return;
		try {
			File file = new File(path);
			FileWriter blobWrite = new FileWriter(file);
			try {
				Reader is = clob.getCharacterStream();
				int i = is.read();
				while (i != -1) {
					blobWrite.write(i);
					i = is.read();
				}
				blobWrite.flush();
				blobWrite.close();
			} catch (SQLException f) {
				blobWrite.write("\nException raised during Clob processing.\n");
				blobWrite.write(f.getMessage());
				blobWrite.flush();
				blobWrite.close();
			}
		} catch (IOException f) {
			System.out.println("Error while processing row "+nbrows+",storing a clob : "+f.getMessage());
			stopExec = true;
			setStatus("Error while processing row "+nbrows+", storing a Clob - "+path);
		}
	}

	/**
	 * Writes the byte array to its own file. An IOException sets stopExec, so the calling fetch
	 * loop and the remaining statements stop.
	 */
	public void storeBytes(int nbrows, byte[] tab, String path) {
		// A SQL NULL leaves an empty field, as for other columns, and no file.
		if (tab==null) return;
		try {
			File file = new File(path);
			FileOutputStream blobWrite = new FileOutputStream(file);
			for (int i=0; i<tab.length; i++) {
				blobWrite.write(tab[i]);
			}
			blobWrite.flush();
			blobWrite.close();
		} catch (IOException f) {
			System.out.println("Error while processing row "+nbrows+",storing varbinary : "+f.getMessage());
			stopExec = true;
			setStatus("Error while processing row "+nbrows+", storing varbinary - "+path);
		}
	}

	/** This methods executes an SQL string with the current connection shared in the SQLTool */
	public String executeTxt(String sql) {
		StringBuffer retour = new StringBuffer ();
		stopExec = false;
		if (isConnected) {
			try {
				markRunStart();
				long fullExecTime = System.currentTimeMillis();
				long execTime = 0;
				int nbResult = 0;
				String[] statements = StringUtilities.parseString(SqlUtilities.removeComments(sql), "\n"+statement_separator+"\n", false);
				for (int k=0; k<statements.length; k++) {
					if (!stopExec) {
						currentStatement = currentConnection.createStatement();
						currentStatement.execute(statements[k]);
						if (!stopExec) {
							do {
								// Update counts are counted too, so an UPDATE followed by a SELECT
								// gives the heading "Result Set #2" for the SELECT.
								nbResult++;
								ResultSet result = currentStatement.getResultSet();
								if (result != null) {
									ResultSetMetaData rsmd = result.getMetaData();
									retour.append("Result Set #" + nbResult+"\n");
									for (int col=1; col<=rsmd.getColumnCount(); col++) {
										retour.append(rsmd.getColumnName(col));
										if (col<rsmd.getColumnCount()) retour.append ("\t");
									}
									retour.append("\n");
									int nbrows = 0;
									// Set after the header line is built, so the fetch time covers
									// the rows only.
									execTime = System.currentTimeMillis();
									view.jLabelStatus.setToolTipText("Starting to fetch rows for result set "+nbResult);
									while (result.next() && (maxRow==0 || nbrows<maxRow) && !stopExec) {
										nbrows++;
										for (int col=1; col<=rsmd.getColumnCount(); col++) {
											retour.append(getOrDecodeObject(result, col));
											if (col<rsmd.getColumnCount()) retour.append ("\t");
										}
										retour.append("\n");
									}
									retour.append("-"+nbrows+" row(s)-\n");
									setStatus("Connected to "+connectionName+". Last result fetched " + nbrows + " row(s).");
								} else {
									// Reached only for the first result of a statement, because
									// getMoreResults ends the loop at any later update count.
									retour.append(currentStatement.getUpdateCount()+" row(s) updated.\n");
								}
								if (currentStatement.getMoreResults() && !stopExec)
									continue;
								currentStatement.close();
								break;
							} while (true);
						}
						if (stopExec) retour.append ("execution was stopped.\n");
						// fullExecTime is taken once, before the loop, so the timing shown after
						// each statement is cumulative from the start of the script.
						long endTime = System.currentTimeMillis();
						long fetchTime = System.currentTimeMillis() - execTime;
						setStatus("execution took "+StringUtilities.getTime(endTime - fullExecTime));
						timeLogLastExec = "Last execution took "+StringUtilities.getTime(endTime - fullExecTime)+" in total.";
						if (execTime > 0) {
							timeLogLastExec += " Up to last query execution ends took "+StringUtilities.getTime(execTime - fullExecTime)+",";
							timeLogLastExec += " Last fetch results time took "+StringUtilities.getTime(fetchTime)+".";
						}
						view.jLabelStatus.setToolTipText(timeLogLastExec);
					}
				}
			} catch (SQLException e) {
				retour.append("Exception raised during the statement execution :\n"+e.toString());
			}
		} else {
			retour.append("Sorry, no active connexion.\n");
		}
		return retour.toString();
	}

	/**
	 * Copies up to maxRow rows into a table model whose headers are the column names, and honours
	 * the shared stopExec flag. A new array is created for each row, so no two rows share one
	 * array. The caller keeps ownership of the ResultSet.
	 */
	public static SmartTableModel getTableResultSet(ResultSet result, int maxRow) throws SQLException {
		ResultSetMetaData rsmd = result.getMetaData();
		SmartTableModel rs = new SmartTableModel(rsmd.getColumnCount());
		Object[] row = new Object[rsmd.getColumnCount()];
		for (int col=1; col<=rsmd.getColumnCount(); col++) {
			rs.setHeader(col-1, rsmd.getColumnName(col));
		}
		int nbrows = 0;
		while (result.next() && (maxRow==0 || nbrows<maxRow) && !stopExec) {
			nbrows++;
			row = new Object[rsmd.getColumnCount()];
			for (int col=1; col<=rsmd.getColumnCount(); col++) {
				row[col-1] = getOrDecodeObject(result, col);
			}
			rs.addRow(row);
		}
		return rs;
	}

	/** This methods executes an SQL string with the current connection shared in the SQLTool */
	public TableModel[] executeTable(String sql) {
		ArrayList<SmartTableModel> retour = new ArrayList<SmartTableModel> ();
		stopExec = false;
		if (isConnected) {
			try {
				markRunStart();
				long fullExecTime = System.currentTimeMillis();
				long execTime = 0;
				int nbResult = 0;

				String[] statements = StringUtilities.parseString(SqlUtilities.removeComments(sql), "\n"+statement_separator+"\n", false);
				for (int k=0; k<statements.length; k++) {
					if (!stopExec) {
						Statement stat = currentConnection.createStatement();
						stat.execute(statements[k]);
						do {
							nbResult++;
							ResultSet result = stat.getResultSet();
							if (result != null) {
								view.jLabelStatus.setToolTipText("Starting to fetch rows for result set "+nbResult);
								execTime = System.currentTimeMillis();
								SmartTableModel rs = getTableResultSet(result, maxRow);
								retour.add(rs);
								setStatus("Connected to "+connectionName+". Last result fetched " + rs.getRowCount() + " row(s).");
							}
							// Under JDBC, getMoreResults returns false when the next result is an
							// update count or when there are none, so the loop ends and the
							// statement is closed.
							if (stat.getMoreResults() && !stopExec)
								continue;
							stat.close();
							break;
						} while (true);
						long endTime = System.currentTimeMillis();
						long fetchTime = System.currentTimeMillis() - execTime;
						timeLogLastExec = "Last execution took "+StringUtilities.getTime(endTime - fullExecTime)+" in total.";
						if (execTime > 0) {
							timeLogLastExec += "Up to last query execution ends took "+
							StringUtilities.getTime(execTime - fullExecTime)+", ";
							timeLogLastExec += "Last fetch results time took "+
							StringUtilities.getTime(fetchTime)+".";
						}
						view.jLabelStatus.setToolTipText(timeLogLastExec);
						setStatus("execution took "+StringUtilities.getTime(endTime - fullExecTime));
					}
				}
			} catch (SQLException e) {
				StringBuffer buf = new StringBuffer ("Exception ("+e.getErrorCode()+") raised during the statement execution.\n");
				buf.append(e.getMessage());
				ProgressDialog.showMessageDialog(null, buf.toString(), "Execution failed", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "Sorry, no active connexion.", "Execution failed", JOptionPane.ERROR_MESSAGE);
		}
		return retour.toArray(new TableModel[0]);
	}

	/**
	 * Returns an empty iterator when the database does not support schemas in data manipulation.
	 * On SQLException it returns the names read so far.
	 */
	public Iterator<String> getSchemasList() {
		ArrayList<String> retour = new ArrayList<String>();
		try {
			if (currentDbMetaData.supportsSchemasInDataManipulation()) {
				ResultSet result = currentDbMetaData.getSchemas();
				while (result.next()) {
					retour.add(result.getString(1));
				}
				result.close();
			}
		} catch (SQLException e) { e.printStackTrace(); }
		return retour.iterator();
	}

	/**
	 * Also records the schema as the static current schema, which loadViewCombos and
	 * closeConnection then use. Returns null when disconnected, and an empty or partial list when
	 * loading fails.
	 */
	public Iterator<TableInfo> getViewsList(String schema) {
		ArrayList<TableInfo> retour = new ArrayList<TableInfo>();
		SqlToolControl.currentSchema = schema;
		if (currentDbMetaData != null) {
			try {
				for (TableInfo ti : currentDbMetaData.getViews(currentConnection.getCatalog(), schema)) {
					retour.add(ti);
				}
			} catch (SQLException e) { 
				System.out.println("Warning while loading views list: \n"+e.getLocalizedMessage()+"\n"); 
				return (retour.iterator());
			}
			return (retour.iterator());
		}
		return null;
	}

	/**
	 * Returns procedure names only, and stores the schema as current. Returns null when loading
	 * fails.
	 */
	public Iterator<String> getProcsList(String schema) {
		ArrayList<String> retour = new ArrayList<String>();
		SqlToolControl.currentSchema = schema;
		try {
			for (TableInfo ti : currentDbMetaData.getProcedures(currentConnection.getCatalog(), schema)) {
				retour.add(ti.getName());
			}
		} catch (SQLException e) { e.printStackTrace(); return null; }
		return (retour.iterator());
	}

	/**
	 * Stores the schema as current. Returns null both when disconnected and on SQLException, where
	 * getViewsList returns a list instead.
	 */
	public Iterator<TableInfo> getTablesList(String schema) {
		ArrayList<TableInfo> retour = new ArrayList<TableInfo>();
		SqlToolControl.currentSchema = schema;
		if (currentDbMetaData != null) {
			try {
				for (TableInfo ti : currentDbMetaData.getTables(currentConnection.getCatalog(), schema, false)) {
					retour.add(ti);
				}
			} catch (SQLException e) { e.printStackTrace(); return null; }
			return (retour.iterator());
		}
		return null;
	}

	/**
	 * dest and br1 are passed through unchanged to getCols. Each column becomes a ColumnInfo, so
	 * the combo shows "name type" with key columns highlighted. On SQLException a warning goes to
	 * the result area and null is returned.
	 */
	public Iterator<ColumnInfo> getColsList(String dest, String br1) {
		ArrayList<ColumnInfo> retour = new ArrayList<ColumnInfo>();
		try {
			for (ColInfo ci : currentDbMetaData.getCols(currentConnection.getCatalog(), dest, br1)) {
				retour.add(new ColumnInfo(ci.getName(), ci.getType(), ci.getPkey()));
			}
		} catch (SQLException e) {
			printMessage("Warning while loading columns list :\n"+e.getLocalizedMessage()+"\n"); 
			return null;
		}
		return (retour.iterator());
	}

	/**
	 * nb -1 means the selected item. The text before the first space is returned, so "ID INTEGER"
	 * gives "ID". JComboBox.getItemAt returns null for an index out of range, so with no selection
	 * the result is "". An item must contain a space.
	 */
	public String getColFromCombo(JComboBox board, int nb) {
		String ret = "";
		if (nb==-1) nb = board.getSelectedIndex();
		if (board.getItemAt(nb)!=null) {
			ret = board.getItemAt(nb).toString();
			ret = ret.substring(0, ret.indexOf(" "));
		}
		return ret;
	}

	/**
	 * Returns the text after the first space, so "ID INTEGER" gives "INTEGER", and "CHAR (10)"
	 * gives "(10)" after the first space. With no item at nb, the result is "".
	 */
	public String getTypeFromCombo(JComboBox board, int nb) {
		String ret = "";
		if (nb==-1) nb = board.getSelectedIndex();
		if (board.getItemAt(nb)!=null) {
			ret = board.getItemAt(nb).toString();
			ret = ret.substring(ret.indexOf(" ")+1);
		}
		return ret;
	}

	/**
	 * Column types serve as value placeholders. For table T with items "ID INTEGER" and "NAME
	 * VARCHAR" under upper case, the result is INSERT INTO T, then ( ID, NAME ) VALUES ( INTEGER,
	 * VARCHAR ), one entry per line. With no columns, only "INSERT INTO T (" and a newline are
	 * produced.
	 */
	public String getScriptIns(JComboBox board, JComboBox board2) {
		String ret = "INSERT INTO ";
		if (board.getSelectedItem()!=null)
			ret += getDbObjCase(board.getSelectedItem().toString());
		else
			ret += "TABLE";
		ret += " (\n";
		for (int i=0; i<board2.getItemCount(); i++) {
			ret += " "+getDbObjCase(getColFromCombo(board2, i));
			if (i<board2.getItemCount()-1)
				ret += ",\n";
			else
				ret += "\n)\nVALUES (\n";
		}
		for (int j=0; j<board2.getItemCount(); j++) {
			ret += " "+getDbObjCase(getTypeFromCombo(board2, j));
			if (j<board2.getItemCount()-1)
				ret += ",\n";
			else
				ret += "\n)\n";
		}
		return ret;
	}

	/**
	 * Sets each column to its type as a placeholder. The WHERE clause uses the column selected in
	 * board2, so with no selection it reads "WHERE  = ". With no columns, no WHERE clause is
	 * written.
	 */
	public String getScriptUpd(JComboBox board, JComboBox board2) {
		String ret = "UPDATE ";
		if (board.getSelectedItem()!=null)
			ret += getDbObjCase(board.getSelectedItem().toString());
		else
			ret += "TABLE";
		ret += " SET\n";
		for (int i=0; i<board2.getItemCount(); i++) {
			ret += " "+getDbObjCase(getColFromCombo(board2, i))+" = "+
			getDbObjCase(getTypeFromCombo(board2, i));
			if (i<board2.getItemCount()-1)
				ret += ",\n";
			else {
				ret += "\nWHERE "+getDbObjCase(getColFromCombo(board2, -1)) + " = "
				+getDbObjCase(getTypeFromCombo(board2, -1))+"\n";
			}
		}
		return ret;
	}

	/**
	 * Later columns are indented so they line up under the first column after "SELECT ". The FROM
	 * clause is added at the last column, so an empty column combo gives just "SELECT ".
	 */
	public String getScriptSel(JComboBox board, JComboBox board2) {
		String ret = "SELECT ";
		for (int i=0; i<board2.getItemCount(); i++) {
			ret += getDbObjCase(getColFromCombo(board2, i));
			if (i<board2.getItemCount()-1)
				ret += ",\n       ";
			else {
				ret += "\nFROM ";
				if (board.getSelectedItem()!=null)
					ret += getDbObjCase(board.getSelectedItem().toString())+"\n";
				else
					ret += "TABLE\n";
			}
		}
		return ret;
	}

	/**
	 * Appends to the existing text rather than replacing it, and moves the selection start to the
	 * end.
	 */
	void setScript(JTextArea jTextAreaScript, String script) {
		jTextAreaScript.setText(jTextAreaScript.getText()+script);
		jTextAreaScript.setSelectionStart(jTextAreaScript.getText().length());
		jTextAreaScript.setRequestFocusEnabled(true);
	}

	String loadScript(File file) {
		return TextFile.load(file, encoding);
	}

	/**
	 * A file that cannot be read gives null, which adds nothing.
	 */
	void loadScript(JTextArea jTextAreaScript, File file) {
		// A file that cannot be read gives null (TextFile.load has said why), which adds nothing.
		String script = loadScript(file);
		if (script!=null) setScript(jTextAreaScript, script);
	}

	/**
	 * Remembers the chosen folder through TextFile, so the next chooser opens there and
	 * storePreferences saves it as "userdir".
	 */
	void loadScript(JTextArea jTextAreaScript) {
		JFileChooser fc = TextFile.getFileChooser();
		fc.setDialogTitle("Open script");
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		fc.setFileFilter(TextFile.SQL_FILE_FILTER);
		if (fc.showOpenDialog(null)==JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			TextFile.keepCurrentUserDir(fc);
			loadScript(jTextAreaScript, file);
		}
	}

	void saveScript(JTextArea jTextAreaScript) {
		TextFile.save("Save script", TextFile.SQL_FILE_FILTER, jTextAreaScript.getText(), encoding, "File read error");
	}

	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	/**
	 * The property holds names separated by "|", the form that storeItems writes.
	 */
	ManageableMenu addPropsItems(JMenu menu, String prop, JMenuItem item, ManageableMenu.Action action, String actionOptionName, ManageableMenu.AddAction addAction, ManageableMenu.Action optionAction, String opName, ManageableMenu.Action delAction, String delOptionName, int max) {
		return addItems(menu, PropertiesManager.getString(prop, ""), item, action, actionOptionName, addAction, optionAction, opName, delAction, delOptionName, max);
	}

	/**
	 * StringTokenizer skips empty tokens, so "a||b" gives two menu items, and each name is
	 * trimmed.
	 */
	ManageableMenu addItems(JMenu menu, String prop, JMenuItem item, ManageableMenu.Action action, String actionOptionName, ManageableMenu.AddAction addAction, ManageableMenu.Action optionAction, String opName, ManageableMenu.Action delAction, String delOptionName, int max) {
		ManageableMenu manMenu = new ManageableMenu(menu, item, action, addAction, optionAction, delAction, actionOptionName, opName, delOptionName, max);
		StringTokenizer tok = new StringTokenizer(prop, "|");
		while (tok.hasMoreTokens()) {
			manMenu.addMenuItem(tok.nextToken().trim());
		}
		return manMenu;
	}

	/**
	 * Skips the first start items and the last end items of the menu. For 8 items with start 3 and
	 * end 3, only items 3 and 4 are stored. The TreeSet sorts and removes duplicates before the
	 * names are joined with "|".
	 */
	void storeItems(JMenu menu, int start, int end, String prop) {
		SortedSet<String> nodeNames = new TreeSet<String>(); 
		for (int i=start; i+end<menu.getItemCount(); i++) {
			nodeNames.add(menu.getItem(i).getText().trim());
		}
		StringBuffer value = new StringBuffer("");
		for (Iterator<String> iter = nodeNames.iterator(); iter.hasNext(); ) {
			value.append(iter.next());
			if (iter.hasNext()) value.append("|");
		}
		PropertiesManager.setString(prop, value.toString());
	}

	void quitView(ActionEvent event) {
		view.closeSqlTool(null);
	}

	/**
	 * Restores the auto-commit mode, together with its toggle button, and the result tab chosen
	 * last time.
	 */
	public void getPreferences() {
		boolean isAuto = PropertiesManager.getBoolean("Auto_Commit", false);
		setAutoCommit(isAuto);
		view.jToggleButtonAutoCommit.setSelected(isAuto);
		view.jTabbedPane1.setSelectedIndex(PropertiesManager.getInt("Result_type", 0));
	}

	/**
	 * Writes every setting and then calls PropertiesManager.store once at the end. A tab index
	 * above 2 is stored as 2. The connection menu skips three fixed items at each end, and the
	 * script menu skips its first nine.
	 */
	public void storePreferences() {
		ScreenPos.setPos(view, "Main");
		PropertiesManager.setInt("Main.divider", view.jSplitPane1.getDividerLocation());
		storeItems(view.jMenuConnection, 3, 3, "QuickConnections");
		storeItems(view.jMenuScript, 9, 0, "Scripts");
		PropertiesManager.setBoolean("Auto_Commit", isAutoCommit);
		PropertiesManager.setInt("Result_type", 
				(view.jTabbedPane1.getSelectedIndex()>2 ? 2 : view.jTabbedPane1.getSelectedIndex()));
		PropertiesManager.setString("userdir", TextFile.getCurrentUserDir().toString());
		view.separators.saveToProperties();
		view.jFileName.storeValue(view.jFileName.getText());
		view.jFileName.store();
		view.jFileNameBlob.storeValue(view.jFileNameBlob.getText());
		view.jFileNameBlob.store();
		PropertiesManager.store();
	}

	public void stopExecution() {
		// With no statement yet created, only the flag is set and nothing is rolled back.
		stopExec = true;
		if (currentStatement != null) {
			try {
				// The flag is set before cancelling, so the fetch loops stop as well. The rollback
				// discards the stopped run's work alone; earlier uncommitted work stays.
				currentStatement.cancel();
				if (runStart != null) currentConnection.rollback(runStart);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/** With auto-commit on, or where the driver has no savepoints, Stop rolls nothing back. */
	private void markRunStart() {
		// On failure runStart is cleared, so stopExecution never rolls back to a savepoint taken
		// in an earlier run.
		try {
			runStart = isAutoCommit ? null : currentConnection.setSavepoint();
		} catch (SQLException e) {
			runStart = null;
		}
	}

	/**
	 * Appends to the result area and moves the caret to the end so the new text is visible.
	 */
	public void printMessage(String text) {
		view.jTextAreaResult.append(text);
		view.jTextAreaResult.setCaretPosition(view.jTextAreaResult.getText().length());
	}

	/**
	 * After the dialog, the connection's isolation level is stored under its name, so the next
	 * setConnection(title) asks for that level again.
	 */
	public void setIsolation() {
		IsolationDialog id = IsolationDialog.getInstance(view);
		id.show(currentConnection);
		if (currentConnection!=null) {
			try {
				PropertiesManager.setInt("Connection_Isolation_"+connectionName, currentConnection.getTransactionIsolation());
				PropertiesManager.store();
				LogManager.logInfo("Isolation level set to "+currentConnection.getTransactionIsolation());
			} catch (SQLException e) {
				LogManager.logWarning("Failed to get isolation level for current connection");
			}
		}
	}

	/**
	 * The plain lock icon means no connection; each standard level has its own icon, and any other
	 * value gets the custom one. A read failure shows a dialog and falls back to the icon for
	 * TRANSACTION_NONE.
	 */
	public ImageIcon getIsolation() {
		String isolicon = "/images/lgLock.gif";
		if (currentConnection!=null) {
			try {
				switch (currentConnection.getTransactionIsolation()) {
				case Connection.TRANSACTION_NONE: isolicon = "/images/lgLockNO.gif"; break;
				case Connection.TRANSACTION_SERIALIZABLE: isolicon = "/images/lgLockST.gif"; break;
				case Connection.TRANSACTION_REPEATABLE_READ: isolicon = "/images/lgLockRR.gif"; break;
				case Connection.TRANSACTION_READ_COMMITTED: isolicon = "/images/lgLockRC.gif"; break;
				case Connection.TRANSACTION_READ_UNCOMMITTED: isolicon = "/images/lgLockRU.gif"; break;
				default: isolicon = "/images/lgLockCI.gif"; break; // Custom isolation
				}
			} catch (SQLException e) {
				JOptionPane.showMessageDialog(null, 
						"Error while getting current connection isolation level.\n"+ 
						e.toString() + "\n" + 
						e.getMessage(), 
						"Error", 
						JOptionPane.ERROR_MESSAGE);
				isolicon = "/images/lgLockNO.gif";
			}
		}
		return ScreenPos.getImageIcon(isolicon);
	}

	public static void setDrivers(Iterator<String> drivers) {
		PropertiesManager.setProperties("driver", drivers);
	}

	/**
	 * Each stored entry has the form path[class], as in getConnection: "lib/d.jar[com.example.D]"
	 * gives {"lib/d.jar", "com.example.D"}. An entry must contain "[".
	 */
	public static ArrayList getDrivers() {
		ArrayList ret = new ArrayList();		
		Iterator<String> conns = PropertiesManager.getProperties("driver");
		while (conns.hasNext()) {
			Object[] drivers = new Object[2];
			String driver = conns.next();
			String[] tmp = StringUtilities.parseString(driver, "[");
			drivers[0] = tmp[0];
			drivers[1] = tmp[1].substring(0, tmp[1].length()-1);
			ret.add(drivers);
		}
		return ret;
	}

	/**
	 * Looks up the path stored under "Script_" plus the menu name and appends that file to the
	 * editor. It returns true even when no path is stored.
	 */
	ManageableMenu.Action getScriptExecute() {
		return new ManageableMenu.Action() {
			public boolean action(String name) {
				String filename = PropertiesManager.getString("Script_"+name, null);
				if (filename!=null) {
					loadScript(view.jTextAreaScript, new File(filename));
				}
				return true;
			}
		};
	}

	/**
	 * The menu label is the file's name alone, and the absolute path is stored under it, so adding
	 * another file with the same name replaces the earlier path. Returns null when the chooser is
	 * cancelled.
	 */
	ManageableMenu.AddAction getScriptAdd() {
		return new ManageableMenu.AddAction() {
			public String action() {
				String name = null;;
				JFileChooser fc = TextFile.getFileChooser();
				fc.setDialogTitle("Select script");
				fc.setDialogType(JFileChooser.OPEN_DIALOG);
				fc.setFileFilter(TextFile.SQL_FILE_FILTER);
				if (fc.showOpenDialog(null)==JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					name = file.getName();
					TextFile.keepCurrentUserDir(fc);
					PropertiesManager.setString("Script_"+name, file.getAbsolutePath());
				}
				return name;
			}
		};
	}

	/**
	 * Removes only the stored path; the menu entry itself is handled by ManageableMenu.
	 */
	ManageableMenu.Action getScriptDel() {
		return new ManageableMenu.Action() {
			public boolean action(String name) {
				PropertiesManager.remove("Script_"+name);
				return true;
			}
		};
	}

	/**
	 * Used for every generated script. "MyTable" stays "MyTable" under schema case, becomes
	 * "MYTABLE" under upper case, and "mytable" otherwise.
	 */
	public static String getDbObjCase(String caseS) {
		if (caseSchema) return caseS;
		else if (caseUpper) return caseS.toUpperCase();
		else return caseS.toLowerCase();
	}

	public String getCurrentSchema() {
		return currentSchema;
	}

	public void setCurrentSchema(String schema) {
		SqlToolControl.currentSchema = schema;
	}

	/**
	 * The static catalog is updated even when the driver refuses the change; in that case only a
	 * message is printed.
	 */
	public void setCurrentCatalog(String catalog) {
		SqlToolControl.currentCatalog = catalog;
		if (currentConnection!=null) {
			try {
				currentConnection.setCatalog(catalog);
			} catch (SQLException e) { System.out.println("Failed to set catalog to "+catalog); }
		}
	}

	/**
	 * A column entry for the browser combos. toString gives "name type", which getColFromCombo and
	 * getTypeFromCombo split at the first space, so a name must not contain a space. Primary-key
	 * columns are drawn red and bold.
	 */
	public static class ColumnInfo implements SmartListElement {
		private String colName;
		private String colType;
		private boolean isPrimary;
		
		ColumnInfo(String colName, String colType, boolean isPrimary) {
			this.colName = colName;
			this.colType = colType;
			this.isPrimary = isPrimary;
		}
		
		public boolean isPrimary() {
			return isPrimary;
		}
		public void setPrimary(boolean isPrimary) {
			this.isPrimary = isPrimary;
		}
		public String getColName() {
			return colName;
		}
		public void setColName(String colName) {
			this.colName = colName;
		}
		public String getColType() {
			return colType;
		}
		public void setColType(String colType) {
			this.colType = colType;
		}
		public String toString() {
			return colName+" "+colType;
		}
		public Color getColor() {
			if (this.isPrimary)
				return Color.red;
			else
				return Color.BLACK;
		}
		public boolean isItalic() {
			return false;
		}
		public boolean isBold() {
			return this.isPrimary;
		}
	}
}
