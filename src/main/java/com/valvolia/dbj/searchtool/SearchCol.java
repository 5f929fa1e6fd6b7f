/*
 * Holds the table name and column name of one column to search.
 */
package com.valvolia.dbj.searchtool;

public class SearchCol {

    public String table;
    public String col;

    public SearchCol(String tableName, String colName) {
        table = tableName;
        col = colName;
    }
}
