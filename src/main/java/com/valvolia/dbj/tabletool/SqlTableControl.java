/*
 * Loads one database table through JDBC and shows it for editing. getColumns reads column metadata
 * into a column-info model and records column names, types and primary-key positions in parallel
 * arrays. getData and getTableResultSet then load the rows, each stored with a PrimaryKey. addRow
 * and deleteRows edit the grid and collect the keys of deleted rows, which submitChanges or
 * submitInserts hand to SqlStatementView. Text helpers build a report of keys and indexes, a
 * view's query and accessor code lines from templates. getColumns must run before the methods that
 * read those arrays or colInfo.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.dbj.PrimaryKey;
import com.valvolia.dbj.SqlSchemaControl;
import com.valvolia.dbj.SqlStatementView;
import com.valvolia.dbj.browser.ColInfo;
import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.sql.SqlUtilities;
import com.valvolia.util.widgets.ChangeTrackingSmartTable;
import com.valvolia.util.widgets.ChangeTrackingSmartTableModel;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SqlTableControl
{
  /**
   * Width of the model built by getColumns; the COL_ indexes below run from 0 to 10.
   */
  public static final int TOTAL_COLS      = 11; // Total columns of the column info model

  public static final int COL_NMBR    =  0;
  public static final int COL_NAME    =  1;
  public static final int COL_TYPE    =  2;
  public static final int COL_SIZE    =  3;
  public static final int COL_DECI    =  4;
  public static final int COL_NULL    =  5;
  public static final int COL_PKEY    =  6;
  public static final int COL_DEFT    =  7;
  public static final int COL_RMRK    =  8;
  public static final int COL_JDBCTYPE=  9;
  public static final int COL_AUTOINC = 10;
  public static final int PK_COL      =  4;
  
  /**
   * Row cap that getData passes to setMaxRows.
   */
  public static final int MAX_ROWS = 100000;
  
  TableInfo table;
  
  String catalogName;
  String schemaName;
  /**
   * pkColNames, pkColTypes and pkColNums are parallel arrays with one entry per primary-key
   * column, in metadata column order. They are sized and filled by getColumns.
   */
  String pkColNames[];  // PK columns
  /**
   * colNames and colTypes hold one entry per table column, in the order of the column-info model
   * rows.
   */
  String colNames[];
  String pkColTypes[];
  String colTypes[];
  int pkColNums[];
  /**
   * Last model built by getColumns; it stays null until then, and getAccessorResult returns an
   * empty string while it is null.
   */
  SmartTableModel colInfo;
  ChangeTrackingSmartTableModel initialData;
  Connection connect;
  MetaDataCache metadata;
  
  /**
   * Keys of database rows removed by deleteRows since the last getData; passed to SqlStatementView
   * on submit.
   */
  List <PrimaryKey> deletedRows=new ArrayList <PrimaryKey>();
  
  /**
   * Only stores the references; no query runs until getColumns or getData is called.
   */
  public SqlTableControl(Connection connect, String catalogName, String schemaName, TableInfo table, MetaDataCache metadata)
  {
    this.connect=connect;
    this.catalogName=catalogName;
    this.schemaName=schemaName;
    this.table=table;
    this.metadata = metadata;
  }
  
  public void setTable(TableInfo table)
  {
   // The arrays and colInfo still describe the previous table until getColumns runs again.
   this.table=table;
  }
  
  SmartTableModel getColumns()
  {
   // The model is also kept in colInfo, which feeds getAccessorResult and SqlStatementView.
   SmartTableModel stm=colInfo=new SmartTableModel(TOTAL_COLS);
   stm.setHeader(COL_NMBR, "#");
   stm.setHeader(COL_NAME, "Column");
   stm.setHeader(COL_TYPE, "Datatype");
   stm.setHeader(COL_SIZE, "Size");
   stm.setHeader(COL_DECI, "Dec");
   stm.setHeader(COL_NULL, "Nullable");
   stm.setHeader(COL_PKEY, "Primary Key");
   stm.setHeader(COL_DEFT, "Default value");
   stm.setHeader(COL_RMRK, "Remarks");
   stm.setHeader(COL_JDBCTYPE, "Jdbc type");
   stm.setHeader(COL_AUTOINC, "AutoInc");
   
   try
   {
     // PK columns counter
     int pkc=0;
     // The driver's primary-key rows are only counted, to size the PK arrays; the arrays are then
     // filled from the cached column flags.
     ResultSet rs_pk = connect.getMetaData().getPrimaryKeys(catalogName, schemaName, table.getName());
     while(rs_pk.next()) pkc++;
     rs_pk.close();
     
     pkColNames = new String[pkc];       // Initialize PK names
     pkColTypes = new String[pkc];       // Initialize PK types
     pkColNums  = new int[pkc];       // Initialize PK nums

     // Read columns... position is important.
     Iterator iCol = metadata.getCols(catalogName, schemaName, table.getName()).iterator();
     // ColumnNumber is 1-based for display, while pkColNums stores ColumnNumber-1. For example,
     // the third column shows as 3 and is recorded at index 2, the position used to pick key
     // values out of each row array.
     int ColumnNumber = 0;
     int pkn=0;
     while(iCol.hasNext())
     {
       ColInfo ci = (ColInfo)iCol.next();
       
       Object row[]=new Object[11];
       ColumnNumber++;
       row[0]=StringUtilities.lPad(""+ColumnNumber, 3);
       row[1]=ci.getName();
       row[2]=ci.getRawType();
       row[3]=ci.getSize();
       row[4]=ci.getDeci();
       row[5]=(ci.getNullable() ? "Yes":"");
       row[10]=(ci.getAutoInc() ? "Yes":"");
       
       if (ci.getPkey())
       {
         row[6]="PK";
         pkColNames[pkn] = ci.getName(); // Keep a record of the PK-columns
         pkColNums[pkn] = ColumnNumber -1; // Keep a record of the PK-columns
         pkn++;
       
       }
       else
       row[6]=" ";
       
       row[7]=ci.getDefault();
       row[8]=ci.getRmrk();
       row[9]=SqlUtilities.getJdbcTypeName(ci.getJdbcDataType());
       stm.addRow(row);
     }
   }
   catch(SQLException e)
   {
    e.printStackTrace();
    // On a metadata error the caller gets null and colNames keeps its previous contents.
    return null;
   }
   
   // Names and types are read back from the finished model, so they follow the model row order.
   // The inner loop copies each PK column's type into the matching slot; for example, PK "ID" on a
   // model row typed "INTEGER" sets pkColTypes[0] to "INTEGER".
   colNames = new String[stm.getRowCount()];       // Initialize column names
   colTypes = new String[stm.getRowCount()];       // Initialize column types
   
   for(int c=0; c< stm.getRowCount(); c++)
   {
     colNames[c]=(String)stm.getValueAt(c, COL_NAME);
     colTypes[c]=(String)stm.getValueAt(c, COL_TYPE);
     
     for(int i=0; i<pkColNames.length; i++)
     {
        // The null check covers PK slots that stayed unfilled because fewer cached columns carried
        // the key flag than the driver reported.
        if (pkColNames[i] != null && pkColNames[i].equals(colNames[c]))
        {
           pkColTypes[i]=colTypes[c];
        }
     }
   }
   
   return stm;
  }
  
  /**
   * Saves the first cell of every row of the template model under "accessordef", where
   * getAccessorDef reads them back.
   */
  public void close(SmartTableModel stm2)
  {
    List<Object> l=new ArrayList<Object>(stm2.getRowCount());
    for(int i=0; i< stm2.getRowCount(); i++)
      l.add(stm2.getValueAt(i, 0));

    PropertiesManager.setProperties("accessordef", l.iterator());
  }


  /**
   * Builds a plain-text report, and on an SQLException returns whatever was collected before the
   * failure.
   */
  public String getRules()
  {
    StringBuffer sb=new StringBuffer();
    try
    {
      DatabaseMetaData dbmd=connect.getMetaData();
      
      ResultSet rs=dbmd.getTables(catalogName, schemaName, table.getName(), null);
      if(rs.next())
      {
        // Column 5 of getTables is REMARKS; it is printed only when not SQL NULL.
        String s=rs.getString(5);
        if (!rs.wasNull())
        sb.append(s +"\n\n");
      }
      rs.close();
      
      sb.append(">> Referenced tables :\n");
      rs=dbmd.getImportedKeys(catalogName, schemaName, table.getName());
      while(rs.next())
      {
        // In getImportedKeys rows, column 3 is PKTABLE_NAME and column 8 is FKCOLUMN_NAME, this
        // table's referencing column.
        sb.append("  Table "+rs.getString(3)+" by column "+rs.getString(8)+"\n");
      }
      rs.close();
        
      sb.append("\n>> Referencing tables :\n");
      rs=dbmd.getExportedKeys(catalogName, schemaName, table.getName());
      while(rs.next())
      {
        // In getExportedKeys rows, column 7 is FKTABLE_NAME and column 8 is the referencing column
        // in that other table.
        sb.append("  Table "+rs.getString(7)+" by column "+rs.getString(8)+"\n");
      }
      rs.close();
    
      sb.append("\nIndexes\n");
      // With unique=false all indexes are listed, and approximate=true allows cached statistics.
      rs=dbmd.getIndexInfo(catalogName, schemaName, table.getName(), false, true);
      while(rs.next())
      {
       // Column 6 is INDEX_NAME; rows without one, such as table statistic rows, are skipped.
       // Column 9 is the indexed column.
       if (rs.getString(6)!=null)
       sb.append("Idx "+rs.getString(6)+" of column "+rs.getString(9)+"\n");        
      }
      rs.close();
    } 
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return sb.toString();
  }
  
  /**
   * The view's query, from the standard INFORMATION_SCHEMA.VIEWS (H2 and PostgreSQL both hold it).
   */
  public String getQuery()
  {
    StringBuffer sb=new StringBuffer();
    try
    {
      // Schema and name are bound as parameters. When no view matches or the query fails, an empty
      // string is returned.
      PreparedStatement ps=connect.prepareStatement("SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?");
      ps.setString(1, schemaName);
      ps.setString(2, table.getName());
      ResultSet rs=ps.executeQuery();
      if(rs.next())
        sb.append(rs.getString(1));
      rs.close();
      ps.close();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return sb.toString();
  }

  public ChangeTrackingSmartTableModel getData()
  {
    try
    {
      // A fresh load starts a new edit session, so deletions recorded against the previous load
      // are dropped.
      deletedRows=new ArrayList <PrimaryKey> ();
      // The table name is appended through the TableInfo's string form, after the schema prefix
      // from addSchemaName.
      String sql_select = "SELECT * FROM "+SqlSchemaControl.addSchemaName(schemaName)+table;
      
      PreparedStatement select=connect.prepareStatement(sql_select);
      select.setMaxRows(MAX_ROWS); // limit the number of loaded rows
      ResultSet rs=select.executeQuery();
      // max 0 means no per-call limit here; setMaxRows already caps the result.
      ChangeTrackingSmartTableModel ctstm=getTableResultSet(rs, 0);
      rs.close();
      select.close();
      return ctstm;
    }
    catch(SQLException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns the saved template lines, one per row, or the defaults when none were saved. The
   * header lists the placeholders that getAccessorResultRow replaces.
   */
  SmartTableModel getAccessorDef()
  {
   SmartTableModel stm2=new SmartTableModel(1);
   List<String> accessordef=new ArrayList<String>();
   stm2.setHeader(0, "%c ColName1 %N ColNum %S set %G get %t Type1 %C ColName2 %T Type2");
   Iterator iter=PropertiesManager.getProperties("accessordef");
   while(iter.hasNext())
   {
     Object row[]=new Object[1];
     row[0]=iter.next();
     stm2.addRow(row);
   }
   if(stm2.getRowCount()==0)
   {
      stm2=getDefaultAccessorDef();
   }

   return stm2;
  }

  /**
   * Two templates: a ResultSet getter and a PreparedStatement setter. For column CUST_NAME of type
   * VARCHAR on model row 1, with Style_Nb 0 and default styles, the first becomes
   * "rs.getString(1); // CustName".
   */
  SmartTableModel getDefaultAccessorDef()
  {
   SmartTableModel stm2=new SmartTableModel(1);
   List<String> accessordef=new ArrayList<String>();
   stm2.setHeader(0, "%c ColName1 %N ColNum %S set %G get %t Type1 %C ColName2 %T Type2");
   Object row[]={"      rs.%G(%N); // %C"};
   stm2.addRow(row);
   Object row_s[]={"      ps.%S(%N, %C); // %C"};
   stm2.addRow(row_s);

   return stm2;
  }
  
  
  /**
   *  %c : ColName1, %C : ColName2, %t : Type1, %T : Type2
   */
  String getAccessorResult(String accessorDef)
  {
    // Produces one expanded line per column-info row.
    StringBuffer sb=new StringBuffer();
    if(colInfo!=null)
    {
      List <String> accessor_sql=new ArrayList<String>(colInfo.getRowCount());
      for(int i=0; i< colInfo.getRowCount(); i++)
      {
        sb.append(getAccessorResultRow(i, accessorDef));
        sb.append("\n");
      }
    }
    return sb.toString();
  }
  
  private String getAccessorResultRow(int row, String accessorDef)
  {
    String accessor = accessorDef;
    if (row >=0 && row < colInfo.getRowCount())
    { 
      accessor = StringUtilities.replace(accessor, "%c", getCol1((String)colInfo.getValueAt(row, COL_NAME)));
      accessor = StringUtilities.replace(accessor, "%t", getType1((String)colInfo.getValueAt(row, COL_TYPE)));
      accessor = StringUtilities.replace(accessor, "%C", getCol2((String)colInfo.getValueAt(row, COL_NAME)));
      accessor = StringUtilities.replace(accessor, "%T", getType2((String)colInfo.getValueAt(row, COL_TYPE)));
      // %N is the zero-based model row plus the Style_Nb offset; with Style_Nb 1 the first column
      // gives 1, the JDBC column index.
      accessor = StringUtilities.replace(accessor, "%N", ""+(row+PropertiesManager.getInt("Style_Nb", 0)));
      // %G and %S prefix get and set to the Java type name derived from the SQL type.
      accessor = StringUtilities.replace(accessor, "%G", "get"+getTypeFromSqlType((String)colInfo.getValueAt(row, COL_TYPE)));
      accessor = StringUtilities.replace(accessor, "%S", "set"+getTypeFromSqlType((String)colInfo.getValueAt(row, COL_TYPE)));
    }
    return accessor;
   }

  /**
   * Maps SQL types by prefix, and order matters. DATETIME and TIMESTAMP are tested before TIME and
   * DATE because "TIMESTAMP" starts with "TIME" and "DATETIME" starts with "DATE". SMALLINT and
   * LONG VARCHAR need their own tests since they do not start with INT or VARC. INTEGER matches
   * INT, DECIMAL maps to Float, and an unmatched type is returned unchanged, so BIGINT gives
   * getBIGINT.
   */
  private String getTypeFromSqlType(String type)
  {
    String str;
    if (type.startsWith("INT")) str="Int";
    else  if (type.startsWith("SMALLINT")) str="Int";
    else  if (type.startsWith("DEC")) str="Float";
    else  if (type.startsWith("VARC")) str="String";
    else  if (type.startsWith("CHAR")) str="String";
    else  if (type.startsWith("LONG VARCHAR")) str="String";
    else  if (type.startsWith("DATETIME") || type.startsWith("TIMESTAMP")) str="Timestamp";
    else  if (type.startsWith("TIME")) str="Time";
    else  if (type.startsWith("DATE")) str="Date";
    else str=type;
 
    return str;
  }
  
  /**
   * Headers come from the result metadata. Rows are read until the result ends or max rows are
   * stored, with 0 meaning no limit, and each row is stored with its PrimaryKey. pkColNames must
   * already be set by getColumns.
   */
  public ChangeTrackingSmartTableModel getTableResultSet(ResultSet rs, int max)
  throws SQLException
  {
    ResultSetMetaData rsmd     = rs.getMetaData();
    int n           = rsmd.getColumnCount();
    int nb=0;
                    
    ChangeTrackingSmartTableModel ctstm=new ChangeTrackingSmartTableModel(n);

    Object row[]={};
    row=new Object[n];

    for (int i=1; i<=n; i++)
      ctstm.setHeader(i-1,rsmd.getColumnName(i));

    // rs.next() is evaluated before the limit test, so when max is reached the cursor has moved
    // one row further; that row is not stored.
    while (rs.next() && ( max==0 || nb<max) )
    {    
      nb++;
      row=new Object[n];
      for (int i=1; i<=n; i++)
      {
        row[i-1]=rs.getObject(i);
      }
  
      //resultset is filled, let's extract PK
      PrimaryKey key =null;
      // Key values are taken from the row at the pkColNums positions, which assumes SELECT *
      // returns columns in the same order as the metadata read in getColumns.
      if (pkColNames.length > 0) // if no PK metadata was retrieved, all columns are used as PK
      {
        key = new PrimaryKey(pkColNames.length);
        key.setCols(pkColNames, pkColTypes);
        for (int k=0; k< pkColNames.length; k++)
        key.addValue(k, row[pkColNums[k]]);
      }
      else // no pk metadata retrieved: all columns are used as PK
      {
        // Without primary-key metadata, every column's value becomes part of the key.
        key = new PrimaryKey(colNames.length);
        key.setCols(colNames, colTypes);
        for (int k=0; k< colNames.length; k++)
        key.addValue(k, row[k]);
      }
      
      
     ctstm.addRow(key, row); 
        
     }
    
   return ctstm;
  }
  
  /**
   * The new row is all nulls, sized from colNames, and has a null key, which marks it as not
   * loaded from the database. The last row is then selected and its first cell opened for editing.
   */
  public void addRow(ChangeTrackingSmartTable cts)
  {
    Object row[]= new Object[colNames.length];
    for (int i=0; i<row.length; i++)
      row[i]=null;
    cts.addRow(null , row);
    cts.changeSelection(cts.getRowCount()-1, 0, false, false);
    cts.editCellAt(cts.getRowCount()-1, 0);
  }
  
  public void deleteRows(ChangeTrackingSmartTable cts)
  {
    int toDel[]=cts.getSelectedRows();
    // Selected rows are deleted from the highest index down, so removing one row does not shift
    // the indices of the rows still to be deleted. The selection holds view rows, so the key is
    // read from the matching model row.
    for (int i= toDel.length; i>0; i--)
    {
      PrimaryKey pk = (PrimaryKey)((ChangeTrackingSmartTableModel) cts.getModel()).getKey(cts.convertRowIndexToModel(toDel[i-1]));
      if (pk != null)
      {
        // Only rows loaded from the database have a key. Rows from addRow or an import have a null
        // key, so they are removed without being recorded.
        deletedRows.add(pk);
      }
      cts.delRow(toDel[i-1]);
    }
  }
  
  public void submitChanges(Frame parent , ChangeTrackingSmartTableModel ctstm)
  {
    // The final argument is false here and true in submitInserts; all other inputs, including
    // deletedRows, are the same.
    SqlStatementView ssv = new SqlStatementView( parent , connect , schemaName, table.getName(), colInfo, ctstm, deletedRows, false);
    ssv.setVisible(true);
  }
  
  public void submitInserts(Frame parent , ChangeTrackingSmartTableModel ctstm)
  {
    SqlStatementView ssv = new SqlStatementView( parent , connect , schemaName, table.getName(), colInfo, ctstm, deletedRows, true);
    ssv.setVisible(true);
  }

  private String getCol1(String col)
  {
    // Each of the four helpers reads its own property family, Style_col1, Style_col2, Style_type1
    // or Style_type2, through getStyle.
    return getStyle(col, "Style_col1");
  }
  
  private String getCol2(String col)
  {
    return getStyle(col, "Style_col2");
  }
  
  private String getType1(String type)
  {
    return getStyle(type, "Style_type1");
  }
  
  private String getType2(String type)
  {
    return getStyle(type, "Style_type2");
  }
  
  /**
   * @param name : String
   * @param style : "Style_col1", "Style_col2", "Style_type1", "Style_type2"
   */
  private String getStyle(String name, String style)
  {
    // Reads <style>_Case (default "pretty"), <style>_Prefix and <style>_Suffix (default 0). Any
    // case value other than lower or upper gives the pretty form.
    String oprg_case=PropertiesManager.getString(style+"_Case", "pretty").toLowerCase();
    int oprg_prefix = PropertiesManager.getInt(style+"_Prefix", 0);
    int oprg_suffix = PropertiesManager.getInt(style+"_Suffix", 0);
    String column1;
    // Prefix and suffix characters are cut only when the string is longer than the count. For
    // example, "T_CUST_ID" with prefix 2 becomes "CUST_ID", and with suffix 3 it then becomes
    // "CUST".
    if (name.length()>oprg_prefix)
      column1 = name.substring(oprg_prefix);
    else
      column1 = name;
    
    if(column1.length()>oprg_suffix)
        column1 = column1.substring(0, column1.length() - oprg_suffix);
    
    String c1;
    if (oprg_case.equals("lower"))
    {
      c1 = column1.toLowerCase();
    }
    else if (oprg_case.equals("upper"))
    {
      c1 = column1.toUpperCase();
    }
    else
    {
      // The pretty form drops underscores and capitalises the first letter and each letter after
      // an underscore, lower-casing the rest: "CUST_ID" becomes "CustId". Repeated underscores
      // collapse.
      StringBuffer pretty=new StringBuffer("");
      boolean upper = true;
      for (int k=0; k< column1.length(); k++)
      {
        if (column1.charAt(k) == '_')
          upper = true;
        else
        {
          if (upper) pretty.append(column1.substring(k, k+1).toUpperCase());
          else       pretty.append(column1.substring(k, k+1).toLowerCase());
          upper = false;
        }
      }
      c1 = pretty.toString();
    }

    return c1;
  }

  
  /**
   * Look inside the foreign keys definition of the currently viewed table and see if the specified column is one of them.
   * If so, open a view to the referenced table, with the matching key.
   * 
   * @param col the currently selected column, as a model index
   * @param value : the value passed to the referenced table view
   */
  public void browse(int col, Object value)
  {
    // An out-of-range column index does nothing.
    if ( col>=0  &&  col<colNames.length)
    {
      String colName = colNames[col];
      try
      {
        DatabaseMetaData dbmd=connect.getMetaData();
        ResultSet rs = dbmd.getImportedKeys(catalogName, schemaName,  table.getName());
        while(rs.next())
        {
          // Column 8 is FKCOLUMN_NAME, compared case-insensitively. Every matching foreign key
          // opens its own window on the referenced table (column 3) filtered by its column (column
          // 4).
          if (rs.getString(8).equalsIgnoreCase(colName))
          {
            String fkTable = rs.getString(3);
            String fkColumn = rs.getString(4);
           
            new SqlTableView(connect, catalogName, schemaName, metadata.getTableInfo(fkTable), metadata, fkColumn, value).setVisible(true);
          }
        }
      }
      catch(SQLException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public int getCol(String colName)
  {
    // Case-insensitive; returns the first match, or -1 when none matches.
    for (int i=0; i < colNames.length; i++)
      if (colNames[i].equalsIgnoreCase(colName)) return i;
    
    return -1;
  }

  
  
  /**
   * Validates a line, and adds it as a row to the model
   * @param model
   * @param nbColumns number of columns to match to validate
   * @param lin line to be imported
   * @param fieldDelimiter delimiter between each data
   * @return true if line could be parsed and imported, false if number of columns does not match
   */
  private boolean importLine(ChangeTrackingSmartTableModel model, int nbColumns, String lin, String fieldDelimiter)
  {
    int j = 0;
    Object[] v_line;

    // A null or empty line adds no row but still returns true, so blank lines are skipped without
    // stopping an import.
    if (lin != null && lin.length() > 0)
    {
      v_line = StringUtilities.parseString(lin, fieldDelimiter);
      j = v_line.length;

      if (j == nbColumns)
      {
        for (int k = 0; k < j; k++)
        {
          // Empty fields are stored as null. The row gets a null key, like rows from addRow.
          if ("".equals(v_line[k]))
          {
            v_line[k] = null;
          }
        }
        model.addRow(null, v_line);
      }
      else
      {
        return false;
      }
    }
    LogManager.logDebug("Imported row : " + lin);
    return true;
  }

  
  private void importDataFromClipboard(TableDataPanel tdp, String fieldDelimiter)
  {
    // Clipboard text is split on "\n" and loaded into a new model with the grid's current headers.
    String[] importedData=StringUtilities.parseString(ClipboardUtilities.getContentString(), "\n");
    int nb=tdp.tblData.getColumnCount();

    ChangeTrackingSmartTableModel stm=new ChangeTrackingSmartTableModel(nb);
    for(int i=0; i<nb; i++)
      stm.setHeader(i,tdp.tblData.getColumnName(i));
    
    int j=importedData.length;
    boolean continue_read=true;
 
    for (int k = 0; k < j && continue_read; k++)
    {

      // Import stops at the first line whose field count differs from the grid's column count.
      continue_read=importLine(stm, nb, importedData[k], fieldDelimiter);
 
      if (!continue_read)
      {
        JOptionPane.showMessageDialog(tdp,
            "Number of columns in CSV file (" + (StringUtilities.parseString(importedData[k], fieldDelimiter).length)
                + ") does not match table structure, " + StringUtilities.plural(nb, "column !", "columns !"),
            "File import error", JOptionPane.ERROR_MESSAGE);
        k=j+1;
      }
    }
    if (continue_read)
    {
      // The count j covers every split line, blank ones included.
      JOptionPane.showMessageDialog(tdp, "Clipboard imported - " + StringUtilities.plural(j, "line processed",
          "lines processed"), "Import", JOptionPane.INFORMATION_MESSAGE);
    }
  
    // The new model replaces the grid's model even after a mismatch, holding the lines accepted
    // before it; deletedRows is left untouched.
    tdp.tblData.setModel(stm);
    tdp.tblData.sizeWidthsToFit();
 

    
  }


  // Imports delimited data into the table, from the clipboard or from a file chosen by the user
  public void importData(TableDataPanel tdp, String fieldDelimiter, boolean fromClipboard)
  {
    if (fromClipboard)
    {
      importDataFromClipboard(tdp, fieldDelimiter);
    }
    else
    {
      // As with the clipboard, a new model copies the grid's headers and receives only the
      // imported lines.
      int nb = tdp.tblData.getColumnCount();
      ChangeTrackingSmartTableModel stm = new ChangeTrackingSmartTableModel(nb);

      for (int i = 0; i < nb; i++)
      {
        stm.setHeader(i, tdp.tblData.getColumnName(i));
      }

      // The file is always decoded as UTF-8.
      String codage = "UTF-8";

      String lin = "";
      int nblin = 0;

      JFileChooser jfc = TextFile.getFileChooser();
      jfc.setDialogTitle("Open file");
      jfc.setDialogType(JFileChooser.OPEN_DIALOG);
      jfc.setFileFilter(TextFile.CSV_FILE_FILTER);

      if (jfc.showOpenDialog(tdp) == JFileChooser.APPROVE_OPTION)
      {
        File test = jfc.getSelectedFile();
        if (test.canRead())
        { // ouverture fichier
          TextFile.keepCurrentUserDir(jfc);
          try
          {

            // Lecture fichier
            FileInputStream fis = new FileInputStream(test);
            InputStreamReader isr = new InputStreamReader(fis, codage);
            BufferedReader file = new BufferedReader(isr);

            tdp.tblData.removeAll();

            // The first line is read before the loop, and nblin counts every accepted line, blank
            // ones included.
            lin = file.readLine();

            do
            {
              if (!importLine(stm, nb, lin, fieldDelimiter))
              {
                JOptionPane.showMessageDialog(tdp, "Number of columns in CSV file ("
                    + (StringUtilities.parseString(lin, fieldDelimiter).length)
                    + ") does not match table structure, " + StringUtilities.plural(tdp.tblData.getColumnCount(),
                        "column !", "columns !"), "File import error", JOptionPane.ERROR_MESSAGE);
                // Setting lin to null ends the loop. The "opened" message still follows, and the
                // grid gets the rows read before the mismatch.
                lin = null;
              }
              else
              {
                lin = file.readLine();
                nblin++;
              }
            }
            while (lin != null);

            JOptionPane.showMessageDialog(tdp, "File " + test.getName() + " opened - " + nblin + " row(s).",
                "File import", JOptionPane.INFORMATION_MESSAGE);

            file.close();
            isr.close();
            fis.close();
            tdp.tblData.setModel(stm);
            tdp.tblData.sizeWidthsToFit();
          }
          catch(FileNotFoundException e)
          {
            // Errors are only printed to standard output; setModel is not reached, so the grid
            // keeps its previous model.
            System.out.println("File not found.\n" + test.getName() + " was not found on path "
                + test.getAbsolutePath() + "\n");
          }
          catch(UnsupportedEncodingException e)
          {
            System.out.println(codage + " is an unsupported charset encoding on this system.\n");
          }
          catch(IOException ioe)
          {
            System.out.println("An IO Exception was raised after reading " + nblin + " rows of file " + test.getName()
                + ".\n");
          }
        }
        else
        {
          System.out.println("Could not open file " + test.getName() + "\n");
        }
      }
    }
  }
}
