package com.valvolia.util.sql;

import com.valvolia.util.basics.StringUtilities;

import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SqlUtilities
{
	/**
	 * SimpleDateFormat instances are shared and not thread-safe, so the Date overload of getString
	 * synchronizes its use of them.
	 */
	private static SimpleDateFormat dateformat = new SimpleDateFormat( "yyyy-MM-dd");	//standard jdbc format
	private static SimpleDateFormat timeformat = new SimpleDateFormat( "HH:mm:ss");		//standard jdbc format
	
	/* --------------------------------------------------------- 
	 * LOOKUP CONVERSION TABLES
	 * --------------------------------------------------------- */
	private static final String COMMENT_START = "--";
	private static final String COMMENT_BEGIN = "/*";
	private static final String COMMENT_END = "*/";


	/**
	 * Maps java.sql.Types codes to names. Lookups by name scan the values, so if two codes ever
	 * share a name, the HashMap iteration order decides which code wins.
	 */
	private static final Map<Integer, String> jdbcTypesNames = new HashMap<Integer, String>(){
	{
		put(java.sql.Types.BIGINT, "BIGINT");
		put(java.sql.Types.BINARY, "BINARY");
		put(java.sql.Types.BIT, "BIT");
		put(java.sql.Types.CHAR, "CHAR");
		put(java.sql.Types.DATE, "DATE");
		put(java.sql.Types.DECIMAL, "DECIMAL");
		put(java.sql.Types.DOUBLE, "DOUBLE");
		put(java.sql.Types.FLOAT, "FLOAT");
		put(java.sql.Types.INTEGER, "INTEGER");
		put(java.sql.Types.LONGVARBINARY, "LONGVARBINARY");
		put(java.sql.Types.LONGVARCHAR, "LONGVARCHAR");
		put(java.sql.Types.NULL, "NULL");
		put(java.sql.Types.NUMERIC, "NUMERIC");
		put(java.sql.Types.OTHER, "OTHER");
		put(java.sql.Types.REAL, "REAL");
		put(java.sql.Types.SMALLINT, "SMALLINT");
		put(java.sql.Types.TIME, "TIME");
		put(java.sql.Types.TIMESTAMP, "TIMESTAMP");
		put(java.sql.Types.TINYINT, "TINYINT");
		put(java.sql.Types.VARBINARY, "VARBINARY");
		put(java.sql.Types.VARCHAR, "VARCHAR");

		put(java.sql.Types.ARRAY, "ARRAY");
		// The name here carries a leading dot, so getJdbcTypeFromName("BLOB") finds no entry and
		// returns 0.
		put(java.sql.Types.BLOB, ".BLOB");
		put(java.sql.Types.CLOB, "CLOB");
		put(java.sql.Types.DISTINCT, "DISTINCT");
		put(java.sql.Types.JAVA_OBJECT, "JAVA_OBJECT");
		put(java.sql.Types.REF, "REF");
		put(java.sql.Types.STRUCT, "STRUCT");

		put(java.sql.Types.BOOLEAN, "BOOLEAN");
		put(java.sql.Types.DATALINK, "DATALINK");
		put(java.sql.Types.ROWID, "ROWID");
		put(java.sql.Types.LONGNVARCHAR, "LONGNVARCHAR");
		put(java.sql.Types.NCHAR, "NCHAR");
		put(java.sql.Types.NCLOB, "NCLOB");
		put(java.sql.Types.NVARCHAR, "NVARCHAR");
		put(java.sql.Types.SQLXML, "SQLXML");
		}
	};
	
	/* --------------------------------------------------------- 
	 * TYPE CONVERSIONS
	 * --------------------------------------------------------- */
	/**
	 * Returns a string representation of the value suitable for 
	 * insert into a SQL statement.
	 * 
	 * @param typeName	The SQL type name (<i>ie</i>: BOOL, VARCHAR)
	 * @param value		The value.
	 * @return			A SQL string.
	 */
	public static String getString(String typeName, Object value)
	{
		return getString(getType(typeName), value);
	}
	public static String getStringFromJdbcTypeName(String typeName, Object value)
	{
		return getString(getJdbcTypeFromName(typeName), value);
	}
	/**
	 * Linear scan over all entries. An unknown or null name returns 0, which matches no
	 * java.sql.Types constant used by getString, so such values fall through to toString().
	 */
	public static int getJdbcTypeFromName(String jdbcTypeName) 
	{
		for(Object type:jdbcTypesNames.keySet())
			if (jdbcTypesNames.get(type).equals(jdbcTypeName))
				return (Integer)type;
		//else
		return 0;
	}
	/**
	 * Unknown codes fall back to the entry for key 0. No code in the table maps to 0, so this
	 * returns null.
	 */
	public static String getJdbcTypeName(int jdbcType) 
	{
		String result = jdbcTypesNames.get(jdbcType);
		if (result==null)
			return jdbcTypesNames.get(0);
		//else
		return result;
	}
	/**
	 * Prefix matching is order-sensitive. "TIMES" and "DATET" must be tested before "DATE" and
	 * "TIME", or TIMESTAMP and DATETIME would map to DATE or TIME. A null typeName throws
	 * NullPointerException.
	 */
	public static int getType(String typeName)
	{
		typeName = typeName.toUpperCase();
		
				if (typeName.startsWith("VARCH"))		return java.sql.Types.VARCHAR;
				if (typeName.startsWith("CHAR"))		return java.sql.Types.CHAR;
				if (typeName.startsWith("TIMES"))		return java.sql.Types.TIMESTAMP;
				if (typeName.startsWith("DATET"))		return java.sql.Types.TIMESTAMP;
				if (typeName.startsWith("DATE"))		return java.sql.Types.DATE;
				if (typeName.startsWith("TIME"))		return java.sql.Types.TIME;
		
				if (typeName.startsWith("NVARCH"))		return java.sql.Types.VARCHAR;
				if (typeName.startsWith("NCHAR"))		return java.sql.Types.CHAR;
		
				if (typeName.startsWith("TEXT"))		return java.sql.Types.LONGVARCHAR;
				if (typeName.startsWith("LONGVARCH"))	return java.sql.Types.LONGVARCHAR;
		
				// "VC" means any name starting with VC is taken as VARCHAR.
				if (typeName.startsWith("VC"))			return java.sql.Types.VARCHAR;
				if (typeName.startsWith("CLOB"))		return java.sql.Types.LONGVARCHAR;
				// Anything unmatched, including NUMBER or INT names, becomes OTHER, and getString
				// then emits the raw toString() of the value.
				return 1111;	//java.sql.Types.OTHER
	}

	/**
	 * Returns a string representation of the value suitable for insert
	 * into a SQL statement. The conventional character to use for a quote 
	 * is a single quote (').
	 * 
	 * This uses the JDBC defined escape sequences to avoid problems existing
	 * with SQL's "ambiguity" with date delimiters specification and to allow
	 * 3rd party drivers to "do the right thing". Eg, JDBC escape sequence for 
	 * date {d 'yyyy-mm-dd'}.
	 * 
	 *
	 * @param type	The SQL type.
	 * @param value A value of the correct type for the type. Eg: 
	 *<pre>
	 *				if (value instanceof String)
	 *					return "'"+((String)value) ... 
	 *				if (value instanceof Integer)
	 *					return ""+((Integer)value) ...
	 *</pre>
	 * @return A SQL string.
	 */
	public static String getString(int type, Object value)
	{
		// A null value becomes the unquoted SQL keyword NULL, whatever the type.
		if (value == null)
			return "NULL";

		// Retrieve the SQL String representation.
		switch (type)
		{
			//Character Types
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
			
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.NCLOB:
				// The value must be a String. Any other object throws ClassCastException here
				// rather than being converted.
				return getString((String)value); 
			
			//Date/Time Types
			case Types.DATE:
				// The value's own toString() goes inside the escape, so the Object overload is
				// picked even for a java.util.Date. The result is only valid if toString() already
				// yields JDBC format, as java.sql.Date does.
				return getString(value, true, false);
			case Types.TIME:
				return getString(value, false, true);
			case Types.TIMESTAMP:
				return getString(value, true, true);
				
			case Types.BIT:
				// BIT accepts a Boolean, or a String "true" or "1", as 1. Any other String gives
				// 0. Other types end up at toString().
				try {
					return (((Boolean)value).booleanValue())?"1":"0";
				} catch (Exception e) {
					try {
						String strvalue = (String)value;
						return ("true".equals(strvalue) || "1".equals(strvalue))?"1":"0";
					} catch (Exception e2) {
						// The break leaves the switch, so the raw toString() is returned.
						break;
					}
				}
				
			default:
				break;
		}
		return value.toString();
	}
	public static String getString(String value)
	{
		// Single quotes are doubled so the literal stays closed. For example, O'Brien becomes
		// 'O''Brien'.
		return "'"+StringUtilities.replace(value, "'", "''")+"'";
	}
	
	
	/**
	 * Returns a string representation of the datetime value suitable for insert
	 * into a SQL statement. The conventional character to use for a quote is a
	 * single quote (').
	 * 
	 * This uses the JDBC defined escape sequences to avoid problems existing
	 * with SQL's "ambiguity" with date delimiters specification and to allow
	 * 3rd party drivers to "do the right thing". Eg, JDBC escape sequence for 
	 * date {d 'yyyy-mm-dd'}.
	 * 
	 * @param datePart 	Whether the datePart should be used in representation
	 * @param timePart 	Whether the timePart should be inserted into insertSQL
	 * 
	 * @return An appropriate SQL string. Eg: {ts '2003-02-15'} etc...
	 */    
	public static String getString(Object datetime, boolean datePart, boolean timePart)
	{
		// When both flags are false, the date form is produced.
		if (datePart && timePart)
			return "{ts '"+datetime+"'}";	//jdbc datetime datatype
		if (timePart)
			return "{t '"+datetime+"'}";
		//else
		return "{d '"+datetime+"'}";
	}
	
	/**
	 * Returns a string representation of the datetime value suitable for insert
	 * into a SQL statement. The conventional character to use for a quote is a
	 * single quote (').
	 * @param datetime	The value to convert.
	 * @param datePart Whether the datePart should be used in representation
	 * @param timePart Whether the timePart should be inserted into insertSQL
	 */
	public static synchronized String getString(Date datetime, boolean datePart, boolean timePart)
	{
		// Builds "yyyy-MM-dd HH:mm:ss" in the JVM default time zone. Fractional seconds are
		// dropped.
		if (datePart && timePart)
			return "{ts '"+dateformat.format(datetime)+" "+timeformat.format(datetime)+"'}";	//jdbc datetime datatype
		if (timePart)
			return "{t '"+timeformat.format(datetime)+"'}";
		//else
		return "{d '"+dateformat.format(datetime)+"'}";
	}

	
	/**
	 * Only lines whose very first characters are "--" are removed. Indented comments, trailing
	 * comments and block comments (COMMENT_BEGIN/COMMENT_END) are kept. Every kept line gets a
	 * trailing "\n".
	 */
	public static String removeComments(String sql)
	{
		StringBuffer commands = new StringBuffer();
		String[] commandsArray = StringUtilities.parseString(sql,"\n");
		
		for(int i = 0; i < commandsArray.length; i++) {
			if(!commandsArray[i].startsWith(COMMENT_START))
				commands.append(commandsArray[i]+"\n");
		}
		
		return commands.toString();
	}
	
	
	/**
	 * Runs multiple SQL statements.
	 * 
	 * @note	Comments are not handles very well..
	 * @param delimiter are examples of delimiters: ";", "\n", "GO", etc...
	 */
    public static void execMultipleStatements(Statement st, String sqlCommands, String delimiter) throws SQLException {
    	
    	// The split is on the delimiter text itself, with no awareness of quotes or comments, so a
    	// delimiter inside a string literal splits a statement. Execution stops at the first
    	// failing statement, and earlier statements stay executed.
    	String[] commandsArray = StringUtilities.parseString(sqlCommands,delimiter);
    	for(int i = 0; i < commandsArray.length; i++) {
    		st.execute(commandsArray[i]);
    	}
    }

}
