package com.valvolia.dbj.browser;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * DatabaseMetaData wrapper that caches query results.
 */
public class MetaDataCache {

    /**
     * Each COL_ constant is a 1-based column index into the ResultSet returned by
     * DatabaseMetaData.getColumns, following the JDBC column layout. For example, 4 is
     * COLUMN_NAME, 17 is ORDINAL_POSITION and 23 is IS_AUTOINCREMENT. Changing one makes getCols
     * read a different metadata column without any error.
     */
    static final int COL_COLUMN_NAME = 4;
    static final int COL_DATA_TYPE = 5;
    static final int COL_TYPE_NAME = 6;
    static final int COL_COLUMN_SIZE = 7;
    static final int COL_DECIMAL_DIGITS = 9;
    static final int COL_NULLABLE = 11;
    static final int COL_REMARKS = 12;
    static final int COL_COLUMN_DEF = 13;
    static final int COL_ORDINAL_POS = 17;
    static final int COL_AUTOINCREMENT = 23;

    /**
     * Reassigned by refresh(), so every delegating method below queries the latest instance
     * obtained from cnx.
     */
    private DatabaseMetaData mtd;
    private Connection cnx;
    /**
     * The cache holds data for one catalog/schema pair at a time. A null here matches only a null
     * argument in isCurrent, not any value.
     */
    private String currentCatalog = null;
    private String currentSchema = null;

    /**
     * Table type string passed to getTables to select views. It is used as given, with no check
     * for null or validity.
     */
    private String currentViewObject = null;

    /**
     * These lists are null until loaded, and refresh() resets them to null. A null list means the
     * next getter must query the database again.
     */
    private List<TableInfo> tables;
    private List<TableInfo> procedures;
    private List<TableInfo> views;

    /**
     * Column lists are keyed by table name only. This works because any change of catalog or
     * schema replaces the whole map through refresh().
     */
    private Map<String, List<ColInfo>> allCols = new HashMap<String, List<ColInfo>>();

    /**
     * Part of the cache key used by getTables only. Tables loaded with and without views are kept
     * as different results.
     */
    private boolean currentIncludeViews = false;

    /**
     * Constructor with existing Connection object and DatabaseMetaData instance.
     * @param cnx active Connection
     * @param mtd corresponding DatabaseMetaData instance
     * @param catalog
     * @param schema
     * @param viewObject
     */
    public MetaDataCache(Connection cnx, DatabaseMetaData mtd, String catalog, String schema, String viewObject) {
        this.mtd = mtd;
        this.cnx = cnx;
        this.currentCatalog = catalog;
        this.currentSchema = schema;
        this.currentViewObject = viewObject;
    }

    /**
     * Constructor with Connection only, getting DatabaseMetaData
     * instance from Connection.
     * @param cnx active Connection
     * @param catalog
     * @param schema
     * @param viewObject
     * @throws SQLException
     */
    public MetaDataCache(Connection cnx, String catalog, String schema, String viewObject) throws SQLException {
        // Gets the metadata from the connection once. refresh() later fetches it again from the
        // same connection.
        this(cnx, cnx.getMetaData(), catalog, schema, viewObject);
    }

    /**
     * A cached table list is valid only if it was loaded with the same includeViews choice as well
     * as the same catalog and schema.
     */
    private boolean isCurrent(String catalog, String schema, boolean includeViews) {
        if (currentIncludeViews != includeViews) {
            return false;
        }
        return isCurrent(catalog, schema);
    }

    /**
     * Compares catalog and schema so that null equals only null. For example, stored ("C", null)
     * matches ("C", null) but not ("C", "S"), and stored (null, null) matches nothing except
     * (null, null).
     */
    private boolean isCurrent(String catalog, String schema) {
        if (currentCatalog != null && !currentCatalog.equals(catalog)) {
            return false;
        }
        if (currentSchema != null && !currentSchema.equals(schema)) {
            return false;
        }
        if (currentCatalog == null && catalog != null) {
            return false;
        }
        if (currentSchema == null && schema != null) {
            return false;
        }
        return true;
    }

    /**
     * Must run after refresh(), because refresh() clears both fields. In the reverse order the new
     * pair would be erased and every later call would refresh again.
     */
    private void setCurrent(String catalog, String schema) {
        this.currentSchema = schema;
        this.currentCatalog = catalog;
    }

    /**
     * Builds a string containing useful informations about the connection
     * and the Rdbms.
     * A list of system functions is generated using the stringToColumns utility.
     * @return String
     */
    public String getConnectionDetails() {
        // Any SQLException along the way discards everything built so far, and the method returns
        // an empty string instead of partial details.
        String sOut = "";
        try {
            sOut += "User Name : " + getUserName() + "\t\tConnection URL : " + getURL();
            sOut += "\nCurrent " + getSchemaTerm() + " : " + currentSchema + "\t\tCurrent " + getCatalogTerm() + " : " + currentCatalog;
            sOut += "\n\nDatabase : " + getDatabaseProductName() + " " + getDatabaseProductVersion();
            sOut += "\nRdbms version " + getDatabaseMajorVersion() + "." + getDatabaseMinorVersion();
            sOut += "\nJDBC Driver '" + getDriverName() + "' " + getDriverVersion();
            sOut += "\nGeneric 'Catalog' term refers to '" + getCatalogTerm()
                    + "', Generic 'Schema' term refers to '" + getSchemaTerm() + "','Procedures' are called '" + getProcedureTerm() + "'";
            sOut += "\nJDBC Version : " + getJDBCMajorVersion() + "." + getJDBCMinorVersion();
            // Reports only the highest ANSI92 level the driver supports, checking full, then
            // intermediate, then entry level.
            sOut += " " + (supportsANSI92FullSQL() ? "supports ANSI92 Full SQL"
                    : (supportsANSI92IntermediateSQL() ? "supports ANSI92 Intermediate SQL"
                    : (supportsANSI92EntryLevelSQL() ? "supports ANSI92 Entry level SQL" : "No ANSI92 SQL Support")));
            sOut += "\nDefault Transaction Isolation : " + getDefaultTransactionIsolation();

            sOut += "\n\n\tMax Table name length : " + getMaxTableNameLength();
            sOut += "\n\tMax Column name length : " + getMaxColumnNameLength();
            sOut += "\n\t'Select for update' : " + (supportsSelectForUpdate() ? "YES" : "NO");
            sOut += "\n\t'Full outer joins' : " + (supportsFullOuterJoins() ? "YES" : "NO");
            sOut += "\n\t'Stored procedures' : " + (supportsStoredProcedures() ? "YES" : "NO");
            sOut += "\n\t'Transactions' : " + (supportsTransactions() ? "YES" : "NO");
            sOut += "\n\t'Batch updates' : " + (supportsBatchUpdates() ? "YES" : "NO");
            sOut += "\n\t'LIKE escape clause' : " + (supportsLikeEscapeClause() ? "YES" : "NO");
            // Each function list from the driver is comma separated and is laid out in 5 columns
            // by stringToColumns.
            sOut += "\n\nSystem functions :" + StringUtilities.stringToColumns(getSystemFunctions(), ",", 5, true);
            sOut += "\n\nString functions : " + StringUtilities.stringToColumns(getStringFunctions(), ",", 5, true);
            sOut += "\n\nNumeric functions : " + StringUtilities.stringToColumns(getNumericFunctions(), ",", 5, true);
            sOut += "\n\nTimedate functions : " + StringUtilities.stringToColumns(getTimeDateFunctions(), ",", 5, true);
        } catch (SQLException e) {
            sOut = "";
        }
        return sOut;
    }

    /**
     * Gets string containing basic Rdbms informations such as Rdbms product name
     * and version, JDBC driver, JDBC version.
     * @return String
     */
    public String getConnectionInfos() {
        // As in getConnectionDetails, a failure in any call yields an empty string rather than a
        // partial text.
        String sOut = "";
        try {
            sOut += "Database : " + getDatabaseProductName() + " " + getDatabaseProductVersion();
            sOut += "\nRdbms version " + getDatabaseMajorVersion() + "." + getDatabaseMinorVersion();
            sOut += "\nJDBC Driver '" + getDriverName() + "' " + getDriverVersion()
                    + " (JDBC version : " + getJDBCMajorVersion() + "." + getJDBCMinorVersion() + ")";
        } catch (SQLException e) {
            sOut = "";
        }
        return sOut;
    }

    /**
     * Searches the list cached by the last getTables call, so getTables must have run since the
     * last refresh, otherwise tables is null. Names are compared case-sensitively, and the first
     * match is returned. Returns null when no table has that name.
     */
    public TableInfo getTableInfo(String tableName) {
        ListIterator i = tables.listIterator();
        while (i.hasNext()) {
            TableInfo tableInfo = (TableInfo) i.next();
            if (tableInfo.getName().equals(tableName)) {
                return tableInfo;
            }
        }
        return null;
    }

    /**
     * Gets List of TableInfo objects corresponding to current catalog and schema.
     * The returned List is cached.
     * @param catalog catalog of interrest
     * @param schema schema of interrest
     * @return List
     * @throws SQLException
     */
    public List<TableInfo> getTables(String catalog, String schema) throws SQLException {
        // Same as the three-argument version with views excluded. A later call that includes views
        // reloads the list.
        return getTables(catalog, schema, false);
    }

    /**
     * Gets List of TableInfo objects corresponding to current catalog and schema.
     * The resulting List is cached.
     * @param catalog catalog of interrest
     * @param schema schema of interrest
     * @param includeViews if true, view objects are retriel too
     * @return List
     * @throws SQLException
     */
    public List<TableInfo> getTables(String catalog, String schema, boolean includeViews) throws SQLException {
        // A change of catalog, schema or includeViews flushes the whole cache, including views,
        // procedures and column lists, before the new key is recorded.
        if (!isCurrent(catalog, schema, includeViews)) {
            refresh();
            setCurrent(catalog, schema);
            // Set separately because setCurrent only records catalog and schema.
            currentIncludeViews = includeViews;
        }
        // Loads only on a cache miss. An empty list is a valid cached result and is not queried
        // again.
        if (tables == null) {
            LogManager.logDebug("Loading Rdbms Metadata...");
            tables = new ArrayList<TableInfo>();
            String s[];
            ResultSet rs;
            // Asks for the "TABLE" type, plus the configured view type when views are wanted. The
            // table name pattern "%" matches every name.
            if (includeViews) {
                s = new String[2];
                s[0] = "TABLE";
                s[1] = currentViewObject;
                rs = mtd.getTables(catalog, schema, "%", s);
            } else {
                s = new String[1];
                s[0] = "TABLE";
                rs = mtd.getTables(catalog, schema, "%", s);
            }
            while (rs.next()) {
                // Columns 3 and 5 of the getTables result are TABLE_NAME and REMARKS. Remarks may
                // be null.
                String sTableName = rs.getString(3);
                String sTableRemarks = rs.getString(5);
                tables.add(new TableInfo(sTableName, sTableRemarks));
            }
            rs.close();
        }
        return tables;
    }

    /**
     * Gets List of ColInfo objects corresponding to current catalog and schema.
     * The list contains colmum information that corresponds to table passed in argument.
     * The returned List is cached.
     * @param catalog catalog of interrest
     * @param schema schema of interrest
     * @param table table of interrest
     * @return List
     * @throws SQLException
     */
    public List<ColInfo> getCols(String catalog, String schema, String table) throws SQLException {
        // This check ignores the includeViews flag. A schema change made here also drops the
        // cached table list, and the old flag value stays recorded.
        if (!isCurrent(catalog, schema)) {
            refresh();
            setCurrent(catalog, schema);
        }
        // Column lists are cached per table. Only the first call for a table name queries the
        // database.
        List<ColInfo> columns = allCols.get(table);
        if (columns == null) {
            columns = new ArrayList<ColInfo>();
            List<String> primaryKeys = new ArrayList<String>();
            // TODO : this variable is never used
            String primaryKeyConstraint = null;
            if (!mtd.supportsIntegrityEnhancementFacility()) {
                // TODO : this is useless code
            }
            // Loads the primary key column names first, so each column row can be flagged while it
            // is read.
            ResultSet keys = mtd.getPrimaryKeys(catalog, schema, table);
            while (keys.next()) {
                // Column 4 of getPrimaryKeys is COLUMN_NAME. It is upper-cased so the match
                // against getColumns names ignores case.
                primaryKeys.add(keys.getString(4).toUpperCase());
            }
            keys.close();


            // A null column pattern asks the driver for all columns of the table.
            ResultSet rs = mtd.getColumns(catalog, schema, table, null);

            while (rs.next()) {
                String columnName = rs.getString(COL_COLUMN_NAME);
                String typeName = rs.getString(COL_TYPE_NAME);
                String columnSize = rs.getString(COL_COLUMN_SIZE);
                String decimalDigits = rs.getString(COL_DECIMAL_DIGITS);
                String defaultValue = rs.getString(COL_COLUMN_DEF);
                String description = rs.getString(COL_REMARKS);
                // True only for columnNullable. Columns reported as columnNullableUnknown count as
                // not nullable.
                boolean isNullable = (rs.getInt(COL_NULLABLE) == DatabaseMetaData.columnNullable);
                // Case-insensitive lookup against the upper-cased primary key names collected
                // above.
                boolean isPrimaryKey = primaryKeys.contains(columnName.toUpperCase());
                int colOrder = rs.getInt(COL_ORDINAL_POS);
                int colType = rs.getInt(COL_DATA_TYPE);
                // Only the exact string "YES" marks an auto-increment column. "NO", an empty
                // string or null all give false.
                boolean isAutoIncrement = ("YES".equals(rs.getString(COL_AUTOINCREMENT)));
                columns.add(
                        new ColInfo(columnName, typeName, colType, columnSize, decimalDigits, defaultValue, description, isNullable, isPrimaryKey, colOrder, isAutoIncrement));
            }
            rs.close();
            // The list is cached even when empty, so a table with no visible columns is not
            // queried again.
            allCols.put(table, columns);
        }
        return columns;
    }

    /**
     * Gets List of TableInfo objects corresponding to current catalog and schema.
     * The returned List is cached.
     * @param catalog catalog of interrest
     * @param schema schema of interrest
     * @return List
     * @throws SQLException
     */
    public List<TableInfo> getViews(String catalog, String schema) throws SQLException {
        // As in getCols, only catalog and schema are compared. A change flushes the table and
        // column caches too.
        if (!isCurrent(catalog, schema)) {
            refresh();
            setCurrent(catalog, schema);
        }
        if (views == null) {
            // Selects only the configured view type, so the view list is separate from the table
            // list.
            String[] s = new String[]{currentViewObject};
            views = new ArrayList<TableInfo>();
            ResultSet rs = null;
            try {
                // Columns 3 and 5 of getTables are the object name and its remarks, as in
                // getTables above.
                rs = mtd.getTables(catalog, schema, "%", s);
                while (rs.next()) {
                    String viewName = rs.getString(3);
                    String viewRemarks = rs.getString(5);
                    views.add(new TableInfo(viewName, viewRemarks));
                }
                rs.close();
            } catch (SQLException e) {
                // Closes the ResultSet on a failed read, then rethrows the original exception.
                // views is left as an empty or partly filled list, which later calls return as
                // cached.
                if (rs != null) {
                    rs.close();
                }
                throw e;
            }
        } else {
            System.out.println("views already loaded.");
        }
        return views;
    }

    /**
     * Gets List of TableInfo objects corresponding to current catalog and schema.
     * The returned List is cached.
     * @param catalog catalog of interrest
     * @param schema schema of interrest
     * @return List
     * @throws SQLException
     */
    public List<TableInfo> getProcedures(String catalog, String schema) throws SQLException {
        // A catalog or schema change here also discards cached tables, views and columns.
        if (!isCurrent(catalog, schema)) {
            refresh();
            setCurrent(catalog, schema);
        }

        if (procedures == null) {
            procedures = new ArrayList<TableInfo>();
            // The pattern "%" matches every procedure name in the given catalog and schema.
            ResultSet rs = mtd.getProcedures(catalog, schema, "%");
            while (rs.next()) {
                // Column 3 of getProcedures is PROCEDURE_NAME and column 7 is REMARKS. Procedures
                // are stored as TableInfo entries.
                String procedureName = rs.getString(3);
                String procedureRemarks = rs.getString(7);
                procedures.add(new TableInfo(procedureName, procedureRemarks));
            }
            rs.close();
        }
        return procedures;
    }

    /**
     * Gets DatabaseMetaData instance.
     * @return DatabaseMetaData
     */
    public DatabaseMetaData getDatabaseMetaData() {
        return mtd;
    }

    /**
     * Refreshes the DatabaseMetaData instance and empties cache.
     * @throws SQLException
     */
    public void refresh() throws SQLException {
        // Fetches a new metadata instance before clearing the cache, so the next load uses it. If
        // getMetaData throws, the cached data is left as it was.
        mtd = cnx.getMetaData();
        // Clearing the current pair makes isCurrent fail for any non-null catalog or schema until
        // setCurrent records a new one.
        currentCatalog = null;
        currentSchema = null;
        tables = null;
        procedures = null;
        views = null;
        // A new map replaces the old one, so any column list already handed to a caller stays
        // unchanged.
        allCols = new HashMap<String, List<ColInfo>>();
    }

    // Method delegation

    /**
     * @see java.sql.DatabaseMetaData#allProceduresAreCallable()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean allProceduresAreCallable() throws SQLException {
        return mtd.allProceduresAreCallable();
    }

    /**
     * @see java.sql.DatabaseMetaData#allTablesAreSelectable()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean allTablesAreSelectable() throws SQLException {
        return mtd.allTablesAreSelectable();
    }

    /**
     * @see java.sql.DatabaseMetaData#getURL()
     *
     * @return String
     * @throws SQLException
     */
    public String getURL() throws SQLException {
        return mtd.getURL();
    }

    /**
     * @see java.sql.DatabaseMetaData#getUserName()
     *
     * @return String
     * @throws SQLException
     */
    public String getUserName() throws SQLException {
        return mtd.getUserName();
    }

    /**
     * @see java.sql.DatabaseMetaData#isReadOnly()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean isReadOnly() throws SQLException {
        return mtd.isReadOnly();
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedHigh()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean nullsAreSortedHigh() throws SQLException {
        return mtd.nullsAreSortedHigh();
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedLow()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean nullsAreSortedLow() throws SQLException {
        return mtd.nullsAreSortedLow();
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedAtStart()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean nullsAreSortedAtStart() throws SQLException {
        return mtd.nullsAreSortedAtStart();
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedAtEnd()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean nullsAreSortedAtEnd() throws SQLException {
        return mtd.nullsAreSortedAtEnd();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseProductName()
     *
     * @return String
     * @throws SQLException
     */
    public String getDatabaseProductName() throws SQLException {
        return mtd.getDatabaseProductName();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseProductVersion()
     *
     * @return String
     * @throws SQLException
     */
    public String getDatabaseProductVersion() throws SQLException {
        return mtd.getDatabaseProductVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverName()
     *
     * @return String
     * @throws SQLException
     */
    public String getDriverName() throws SQLException {
        return mtd.getDriverName();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverVersion()
     *
     * @return String
     * @throws SQLException
     */
    public String getDriverVersion() throws SQLException {
        return mtd.getDriverVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverMajorVersion()
     *
     * @return int
     */
    public int getDriverMajorVersion() {
        return mtd.getDriverMajorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverMinorVersion()
     *
     * @return int
     */
    public int getDriverMinorVersion() {
        return mtd.getDriverMinorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#usesLocalFiles()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean usesLocalFiles() throws SQLException {
        return mtd.usesLocalFiles();
    }

    /**
     * @see java.sql.DatabaseMetaData#usesLocalFilePerTable()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean usesLocalFilePerTable() throws SQLException {
        return mtd.usesLocalFilePerTable();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMixedCaseIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return mtd.supportsMixedCaseIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#storesUpperCaseIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean storesUpperCaseIdentifiers() throws SQLException {
        return mtd.storesUpperCaseIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#storesLowerCaseIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return mtd.storesLowerCaseIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#storesMixedCaseIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return mtd.storesMixedCaseIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMixedCaseQuotedIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return mtd.supportsMixedCaseQuotedIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#storesUpperCaseQuotedIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return mtd.storesUpperCaseQuotedIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#storesLowerCaseQuotedIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return mtd.storesLowerCaseQuotedIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#storesMixedCaseQuotedIdentifiers()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return mtd.storesMixedCaseQuotedIdentifiers();
    }

    /**
     * @see java.sql.DatabaseMetaData#getIdentifierQuoteString()
     *
     * @return String
     * @throws SQLException
     */
    public String getIdentifierQuoteString() throws SQLException {
        return mtd.getIdentifierQuoteString();
    }

    /**
     * @see java.sql.DatabaseMetaData#getSQLKeywords()
     *
     * @return String
     * @throws SQLException
     */
    public String getSQLKeywords() throws SQLException {
        return mtd.getSQLKeywords();
    }

    /**
     * @see java.sql.DatabaseMetaData#getNumericFunctions()
     *
     * @return String
     * @throws SQLException
     */
    public String getNumericFunctions() throws SQLException {
        return mtd.getNumericFunctions();
    }

    /**
     * @see java.sql.DatabaseMetaData#getStringFunctions()
     *
     * @return String
     * @throws SQLException
     */
    public String getStringFunctions() throws SQLException {
        return mtd.getStringFunctions();
    }

    /**
     * @see java.sql.DatabaseMetaData#getSystemFunctions()
     *
     * @return String
     * @throws SQLException
     */
    public String getSystemFunctions() throws SQLException {
        return mtd.getSystemFunctions();
    }

    /**
     * @see java.sql.DatabaseMetaData#getTimeDateFunctions()
     *
     * @return String
     * @throws SQLException
     */
    public String getTimeDateFunctions() throws SQLException {
        return mtd.getTimeDateFunctions();
    }

    /**
     * @see java.sql.DatabaseMetaData#getSearchStringEscape()
     *
     * @return String
     * @throws SQLException
     */
    public String getSearchStringEscape() throws SQLException {
        return mtd.getSearchStringEscape();
    }

    /**
     * @see java.sql.DatabaseMetaData#getExtraNameCharacters()
     *
     * @return String
     * @throws SQLException
     */
    public String getExtraNameCharacters() throws SQLException {
        return mtd.getExtraNameCharacters();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsAlterTableWithAddColumn()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        return mtd.supportsAlterTableWithAddColumn();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsAlterTableWithDropColumn()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        return mtd.supportsAlterTableWithDropColumn();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsColumnAliasing()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsColumnAliasing() throws SQLException {
        return mtd.supportsColumnAliasing();
    }

    /**
     * @see java.sql.DatabaseMetaData#nullPlusNonNullIsNull()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean nullPlusNonNullIsNull() throws SQLException {
        return mtd.nullPlusNonNullIsNull();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsConvert()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsConvert() throws SQLException {
        return mtd.supportsConvert();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsConvert(int, int)
     *
     * @param fromType int
     * @param toType int
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        return mtd.supportsConvert(fromType, toType);
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsTableCorrelationNames()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsTableCorrelationNames() throws SQLException {
        return mtd.supportsTableCorrelationNames();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsDifferentTableCorrelationNames()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        return mtd.supportsDifferentTableCorrelationNames();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsExpressionsInOrderBy()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return mtd.supportsExpressionsInOrderBy();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOrderByUnrelated()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsOrderByUnrelated() throws SQLException {
        return mtd.supportsOrderByUnrelated();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGroupBy()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsGroupBy() throws SQLException {
        return mtd.supportsGroupBy();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGroupByUnrelated()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsGroupByUnrelated() throws SQLException {
        return mtd.supportsGroupByUnrelated();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGroupByBeyondSelect()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsGroupByBeyondSelect() throws SQLException {
        return mtd.supportsGroupByBeyondSelect();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsLikeEscapeClause()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsLikeEscapeClause() throws SQLException {
        return mtd.supportsLikeEscapeClause();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMultipleResultSets()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsMultipleResultSets() throws SQLException {
        return mtd.supportsMultipleResultSets();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMultipleTransactions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsMultipleTransactions() throws SQLException {
        return mtd.supportsMultipleTransactions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsNonNullableColumns()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsNonNullableColumns() throws SQLException {
        return mtd.supportsNonNullableColumns();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMinimumSQLGrammar()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsMinimumSQLGrammar() throws SQLException {
        return mtd.supportsMinimumSQLGrammar();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCoreSQLGrammar()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsCoreSQLGrammar() throws SQLException {
        return mtd.supportsCoreSQLGrammar();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsExtendedSQLGrammar()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsExtendedSQLGrammar() throws SQLException {
        return mtd.supportsExtendedSQLGrammar();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsANSI92EntryLevelSQL()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        return mtd.supportsANSI92EntryLevelSQL();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsANSI92IntermediateSQL()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        return mtd.supportsANSI92IntermediateSQL();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsANSI92FullSQL()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsANSI92FullSQL() throws SQLException {
        return mtd.supportsANSI92FullSQL();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsIntegrityEnhancementFacility()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        return mtd.supportsIntegrityEnhancementFacility();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOuterJoins()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsOuterJoins() throws SQLException {
        return mtd.supportsOuterJoins();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsFullOuterJoins()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsFullOuterJoins() throws SQLException {
        return mtd.supportsFullOuterJoins();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsLimitedOuterJoins()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsLimitedOuterJoins() throws SQLException {
        return mtd.supportsLimitedOuterJoins();
    }

    /**
     * @see java.sql.DatabaseMetaData#getSchemaTerm()
     *
     * @return String
     * @throws SQLException
     */
    public String getSchemaTerm() throws SQLException {
        return mtd.getSchemaTerm();
    }

    /**
     * @see java.sql.DatabaseMetaData#getProcedureTerm()
     *
     * @return String
     * @throws SQLException
     */
    public String getProcedureTerm() throws SQLException {
        return mtd.getProcedureTerm();
    }

    /**
     * @see java.sql.DatabaseMetaData#getCatalogTerm()
     *
     * @return String
     * @throws SQLException
     */
    public String getCatalogTerm() throws SQLException {
        return mtd.getCatalogTerm();
    }

    /**
     * @see java.sql.DatabaseMetaData#isCatalogAtStart()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean isCatalogAtStart() throws SQLException {
        return mtd.isCatalogAtStart();
    }

    /**
     * @see java.sql.DatabaseMetaData#getCatalogSeparator()
     *
     * @return String
     * @throws SQLException
     */
    public String getCatalogSeparator() throws SQLException {
        return mtd.getCatalogSeparator();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInDataManipulation()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return mtd.supportsSchemasInDataManipulation();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInProcedureCalls()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return mtd.supportsSchemasInProcedureCalls();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInTableDefinitions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return mtd.supportsSchemasInTableDefinitions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInIndexDefinitions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return mtd.supportsSchemasInIndexDefinitions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInPrivilegeDefinitions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return mtd.supportsSchemasInPrivilegeDefinitions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInDataManipulation()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return mtd.supportsCatalogsInDataManipulation();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInProcedureCalls()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return mtd.supportsCatalogsInProcedureCalls();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInTableDefinitions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return mtd.supportsCatalogsInTableDefinitions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInIndexDefinitions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return mtd.supportsCatalogsInIndexDefinitions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInPrivilegeDefinitions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return mtd.supportsCatalogsInPrivilegeDefinitions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsPositionedDelete()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsPositionedDelete() throws SQLException {
        return mtd.supportsPositionedDelete();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsPositionedUpdate()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsPositionedUpdate() throws SQLException {
        return mtd.supportsPositionedUpdate();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSelectForUpdate()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSelectForUpdate() throws SQLException {
        return mtd.supportsSelectForUpdate();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsStoredProcedures()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsStoredProcedures() throws SQLException {
        return mtd.supportsStoredProcedures();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInComparisons()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSubqueriesInComparisons() throws SQLException {
        return mtd.supportsSubqueriesInComparisons();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInExists()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSubqueriesInExists() throws SQLException {
        return mtd.supportsSubqueriesInExists();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInIns()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSubqueriesInIns() throws SQLException {
        return mtd.supportsSubqueriesInIns();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInQuantifieds()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        return mtd.supportsSubqueriesInQuantifieds();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCorrelatedSubqueries()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsCorrelatedSubqueries() throws SQLException {
        return mtd.supportsCorrelatedSubqueries();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsUnion()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsUnion() throws SQLException {
        return mtd.supportsUnion();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsUnionAll()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsUnionAll() throws SQLException {
        return mtd.supportsUnionAll();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenCursorsAcrossCommit()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        return mtd.supportsOpenCursorsAcrossCommit();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenCursorsAcrossRollback()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return mtd.supportsOpenCursorsAcrossRollback();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenStatementsAcrossCommit()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return mtd.supportsOpenStatementsAcrossCommit();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenStatementsAcrossRollback()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return mtd.supportsOpenStatementsAcrossRollback();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxBinaryLiteralLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
        return mtd.getMaxBinaryLiteralLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxCharLiteralLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxCharLiteralLength() throws SQLException {
        return mtd.getMaxCharLiteralLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnNameLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxColumnNameLength() throws SQLException {
        return mtd.getMaxColumnNameLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInGroupBy()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxColumnsInGroupBy() throws SQLException {
        return mtd.getMaxColumnsInGroupBy();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInIndex()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxColumnsInIndex() throws SQLException {
        return mtd.getMaxColumnsInIndex();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInOrderBy()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxColumnsInOrderBy() throws SQLException {
        return mtd.getMaxColumnsInOrderBy();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInSelect()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxColumnsInSelect() throws SQLException {
        return mtd.getMaxColumnsInSelect();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInTable()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxColumnsInTable() throws SQLException {
        return mtd.getMaxColumnsInTable();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxConnections()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxConnections() throws SQLException {
        return mtd.getMaxConnections();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxCursorNameLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxCursorNameLength() throws SQLException {
        return mtd.getMaxCursorNameLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxIndexLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxIndexLength() throws SQLException {
        return mtd.getMaxIndexLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxSchemaNameLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxSchemaNameLength() throws SQLException {
        return mtd.getMaxSchemaNameLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxProcedureNameLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxProcedureNameLength() throws SQLException {
        return mtd.getMaxProcedureNameLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxCatalogNameLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxCatalogNameLength() throws SQLException {
        return mtd.getMaxCatalogNameLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxRowSize()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxRowSize() throws SQLException {
        return mtd.getMaxRowSize();
    }

    /**
     * @see java.sql.DatabaseMetaData#doesMaxRowSizeIncludeBlobs()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        return mtd.doesMaxRowSizeIncludeBlobs();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxStatementLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxStatementLength() throws SQLException {
        return mtd.getMaxStatementLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxStatements()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxStatements() throws SQLException {
        return mtd.getMaxStatements();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxTableNameLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxTableNameLength() throws SQLException {
        return mtd.getMaxTableNameLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxTablesInSelect()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxTablesInSelect() throws SQLException {
        return mtd.getMaxTablesInSelect();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxUserNameLength()
     *
     * @return int
     * @throws SQLException
     */
    public int getMaxUserNameLength() throws SQLException {
        return mtd.getMaxUserNameLength();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDefaultTransactionIsolation()
     *
     * @return int
     * @throws SQLException
     */
    public int getDefaultTransactionIsolation() throws SQLException {
        return mtd.getDefaultTransactionIsolation();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsTransactions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsTransactions() throws SQLException {
        return mtd.supportsTransactions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsTransactionIsolationLevel(int)
     *
     * @param level int
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        return mtd.supportsTransactionIsolationLevel(level);
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsDataDefinitionAndDataManipulationTransactions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        return mtd.supportsDataDefinitionAndDataManipulationTransactions();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsDataManipulationTransactionsOnly()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        return mtd.supportsDataManipulationTransactionsOnly();
    }

    /**
     * @see java.sql.DatabaseMetaData#dataDefinitionCausesTransactionCommit()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        return mtd.dataDefinitionCausesTransactionCommit();
    }

    /**
     * @see java.sql.DatabaseMetaData#dataDefinitionIgnoredInTransactions()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        return mtd.dataDefinitionIgnoredInTransactions();
    }

    /**
     * @see java.sql.DatabaseMetaData#getProcedures(String, String, String)
     *
     * @param catalog String
     * @param schemaPattern String
     * @param procedureNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        // Passes straight to the driver without caching. This overload returns a raw ResultSet,
        // which the caller must close.
        return mtd.getProcedures(catalog, schemaPattern, procedureNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#getProcedureColumns(String, String, String, String)
     *
     * @param catalog String
     * @param schemaPattern String
     * @param procedureNamePattern String
     * @param columnNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
        return mtd.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#getTables(String, String, String, String[])
     *
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @param types String[]
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        // Uncached pass-through. Unlike getTables(catalog, schema, includeViews), it neither reads
        // nor changes the cache, and the caller owns the ResultSet.
        return mtd.getTables(catalog, schemaPattern, tableNamePattern, types);
    }

    /**
     * @see java.sql.DatabaseMetaData#getSchemas()
     *
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getSchemas() throws SQLException {
        return mtd.getSchemas();
    }

    /**
     * @see java.sql.DatabaseMetaData#getCatalogs()
     *
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getCatalogs() throws SQLException {
        return mtd.getCatalogs();
    }

    /**
     * @see java.sql.DatabaseMetaData#getTableTypes()
     *
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getTableTypes() throws SQLException {
        return mtd.getTableTypes();
    }

    /**
     * @see java.sql.DatabaseMetaData#getColumns(String, String, String, String)
     *
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @param columnNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        // Uncached pass-through that does not fill allCols. The caller must close the returned
        // ResultSet.
        return mtd.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#getColumnPrivileges(String, String, String, String)
     *
     * @param catalog String
     * @param schema String
     * @param table String
     * @param columnNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        return mtd.getColumnPrivileges(catalog, schema, table, columnNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#getTablePrivileges(String, String, String)
     *
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        return mtd.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#getBestRowIdentifier(String, String, String, int, boolean)
     *
     * @param catalog String
     * @param schema String
     * @param table String
     * @param scope int
     * @param nullable boolean
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
        return mtd.getBestRowIdentifier(catalog, schema, table, scope, nullable);
    }

    /**
     * @see java.sql.DatabaseMetaData#getVersionColumns(String, String, String)
     *
     * @param catalog String
     * @param schema String
     * @param table String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        return mtd.getVersionColumns(catalog, schema, table);
    }

    /**
     * @see java.sql.DatabaseMetaData#getPrimaryKeys(String, String, String)
     *
     * @param catalog String
     * @param schema String
     * @param table String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        return mtd.getPrimaryKeys(catalog, schema, table);
    }

    /**
     * @see java.sql.DatabaseMetaData#getImportedKeys(String, String, String)
     *
     * @param catalog String
     * @param schema String
     * @param table String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        return mtd.getImportedKeys(catalog, schema, table);
    }

    /**
     * @see java.sql.DatabaseMetaData#getExportedKeys(String, String, String)
     *
     * @param catalog String
     * @param schema String
     * @param table String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        return mtd.getExportedKeys(catalog, schema, table);
    }

    /**
     * @see java.sql.DatabaseMetaData#getCrossReference(String, String, String, String, String, String)
     *
     * @param parentCatalog String
     * @param parentSchema String
     * @param parentTable String
     * @param foreignCatalog String
     * @param foreignSchema String
     * @param foreignTable String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        return mtd.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
    }

    /**
     * @see java.sql.DatabaseMetaData#getTypeInfo()
     *
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getTypeInfo() throws SQLException {
        return mtd.getTypeInfo();
    }

    /**
     * @see java.sql.DatabaseMetaData#getIndexInfo(String, String, String, boolean, boolean)
     *
     * @param catalog String
     * @param schema String
     * @param table String
     * @param unique boolean
     * @param approximate boolean
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
        return mtd.getIndexInfo(catalog, schema, table, unique, approximate);
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsResultSetType(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsResultSetType(int type) throws SQLException {
        return mtd.supportsResultSetType(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsResultSetConcurrency(int, int)
     *
     * @param type int
     * @param concurrency int
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        return mtd.supportsResultSetConcurrency(type, concurrency);
    }

    /**
     * @see java.sql.DatabaseMetaData#ownUpdatesAreVisible(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        return mtd.ownUpdatesAreVisible(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#ownDeletesAreVisible(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean ownDeletesAreVisible(int type) throws SQLException {
        return mtd.ownDeletesAreVisible(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#ownInsertsAreVisible(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean ownInsertsAreVisible(int type) throws SQLException {
        return mtd.ownInsertsAreVisible(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#othersUpdatesAreVisible(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        return mtd.othersUpdatesAreVisible(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#othersDeletesAreVisible(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean othersDeletesAreVisible(int type) throws SQLException {
        return mtd.othersDeletesAreVisible(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#othersInsertsAreVisible(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean othersInsertsAreVisible(int type) throws SQLException {
        return mtd.othersInsertsAreVisible(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#updatesAreDetected(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean updatesAreDetected(int type) throws SQLException {
        return mtd.updatesAreDetected(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#deletesAreDetected(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean deletesAreDetected(int type) throws SQLException {
        return mtd.deletesAreDetected(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#insertsAreDetected(int)
     *
     * @param type int
     * @return boolean
     * @throws SQLException
     */
    public boolean insertsAreDetected(int type) throws SQLException {
        return mtd.insertsAreDetected(type);
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsBatchUpdates()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsBatchUpdates() throws SQLException {
        return mtd.supportsBatchUpdates();
    }

    /**
     * @see java.sql.DatabaseMetaData#getUDTs(String, String, String, int[])
     *
     * @param catalog String
     * @param schemaPattern String
     * @param typeNamePattern String
     * @param types int[]
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        return mtd.getUDTs(catalog, schemaPattern, typeNamePattern, types);
    }

    /**
     * @see java.sql.DatabaseMetaData#getConnection()
     *
     * @return Connection
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException {
        // Returns the connection as reported by the current metadata instance, not the cnx field
        // directly.
        return mtd.getConnection();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSavepoints()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsSavepoints() throws SQLException {
        return mtd.supportsSavepoints();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsNamedParameters()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsNamedParameters() throws SQLException {
        return mtd.supportsNamedParameters();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMultipleOpenResults()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsMultipleOpenResults() throws SQLException {
        return mtd.supportsMultipleOpenResults();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGetGeneratedKeys()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsGetGeneratedKeys() throws SQLException {
        return mtd.supportsGetGeneratedKeys();
    }

    /**
     * @see java.sql.DatabaseMetaData#getSuperTypes(String, String, String)
     *
     * @param catalog String
     * @param schemaPattern String
     * @param typeNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        return mtd.getSuperTypes(catalog, schemaPattern, typeNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#getSuperTables(String, String, String)
     *
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        return mtd.getSuperTables(catalog, schemaPattern, tableNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#getAttributes(String, String, String, String)
     *
     * @param catalog String
     * @param schemaPattern String
     * @param typeNamePattern String
     * @param attributeNamePattern String
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        return mtd.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsResultSetHoldability(int)
     *
     * @param holdability int
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        return mtd.supportsResultSetHoldability(holdability);
    }

    /**
     * @see java.sql.DatabaseMetaData#getResultSetHoldability()
     *
     * @return int
     * @throws SQLException
     */
    public int getResultSetHoldability() throws SQLException {
        return mtd.getResultSetHoldability();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseMajorVersion()
     *
     * @return int
     * @throws SQLException
     */
    public int getDatabaseMajorVersion() throws SQLException {
        return mtd.getDatabaseMajorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseMinorVersion()
     *
     * @return int
     * @throws SQLException
     */
    public int getDatabaseMinorVersion() throws SQLException {
        return mtd.getDatabaseMinorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getJDBCMajorVersion()
     *
     * @return int
     * @throws SQLException
     */
    public int getJDBCMajorVersion() throws SQLException {
        return mtd.getJDBCMajorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getJDBCMinorVersion()
     *
     * @return int
     * @throws SQLException
     */
    public int getJDBCMinorVersion() throws SQLException {
        return mtd.getJDBCMinorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getSQLStateType()
     *
     * @return int
     * @throws SQLException
     */
    public int getSQLStateType() throws SQLException {
        return mtd.getSQLStateType();
    }

    /**
     * @see java.sql.DatabaseMetaData#locatorsUpdateCopy()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean locatorsUpdateCopy() throws SQLException {
        return mtd.locatorsUpdateCopy();
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsStatementPooling()
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean supportsStatementPooling() throws SQLException {
        return mtd.supportsStatementPooling();
    }

}
