/*
 * Holds one row's key columns, with their types and values, so that the row can be matched with
 * equals and addressed in SQL through getWhere. The arrays are sized to colCount at construction;
 * addCol and addValue fill them by position, and setCols swaps in whole name and type arrays.
 */
package com.valvolia.dbj;

import com.valvolia.util.sql.SqlUtilities;

public class PrimaryKey{

static final String EQUALS=" = ";
static final String AND=" AND ";

Object[] values;
String[] cols;
String[] types;
int colCount;
boolean rowUpdated=false;

   public PrimaryKey(int colCount){
      this.colCount = colCount;
      values = new Object[colCount];
      cols = new String[colCount];
      types = new String[colCount];
   }

   public void addValue(int col,Object value){
      if(col<colCount)
         values[col]=value;
      else
         throw new IndexOutOfBoundsException(col+" is out of bounds for PrimaryKey. Max is "+(colCount-1));
   }

   public void setCols(String[] cols,String[] types){
      this.cols = cols;
      this.types = types;
   }

   public void addCol(int col,String name){
      if(col<colCount)
         cols[col]=name;
      else
         throw new IndexOutOfBoundsException(col+" is out of bounds for PrimaryKey. Max is "+(colCount-1));
   }

   /**
    * Compares only the values, position by position up to colCount; column names and types are
    * ignored.
    */
   public boolean equals(Object o){
      Object[] otherValues = ((PrimaryKey)o).values;
      boolean identical=true;
      for(int i=0;i<colCount;i++) if(!otherValues[i].equals(values[i])) identical=false;
      return identical;
   }

   /**
    * Joins "column = literal" pairs with AND, so two columns give "A = x AND B = y".
    * SqlUtilities.getString builds each literal from the column's type, and a colCount of 0 gives
    * an empty string.
    */
   public String getWhere(){
      StringBuffer result = new StringBuffer("");
      for(int i=0;i<colCount;i++){
         result.append(SqlToolControl.getDbObjCase(cols[i]));
         result.append(EQUALS);
         result.append(SqlUtilities.getString(types[i], values[i]));
         if(i<colCount-1)result.append(AND);
      }
      return result.toString();
   }
}
