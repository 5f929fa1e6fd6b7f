/*
 * Serializable pair naming a table and a column on one side of a foreign key. Ordering uses the
 * text "table-col" and can also compare against a plain String of that form. Equality needs both
 * table and column to match, while the hash uses the table alone, so equal objects always hash
 * equally.
 */
package com.valvolia.dbj.browser;

import java.io.Serializable;

public class ForeignKeyInfo implements Comparable<Object>, Serializable {
    static final long serialVersionUID = 20030428L;

    private String table = null;
    private String col = null;

    public ForeignKeyInfo() {
        this("Table", "Col");
    }

    public ForeignKeyInfo(String table, String col) {
        this.table = table;
        this.col = col;
    }

    @Override
    public String toString() {
        return table + "-" + col;
    }

    public String getTable() {
        return this.table;
    }

    public String getCol() {
        return this.col;
    }

    @Override
    public int compareTo(Object obj) {
        // A String argument is compared with the "table-col" text and another ForeignKeyInfo with
        // its own text; any other type returns 0, and a null argument throws from getClass.
        if ("".getClass().equals(obj.getClass())) {
            return this.toString().compareTo((String) obj);
        }
        if (this.getClass().equals(obj.getClass())) {
            return this.toString().compareTo(((ForeignKeyInfo) obj).toString());
        }
        return 0;
    }

    /**
     * Chosen at compile time when the argument is statically a String; for example "ORDERS-ID"
     * compares with a key for table ORDERS and column ID.
     */
    public int compareTo(String obj) {
        if ("".getClass().equals(obj.getClass())) {
            return this.toString().compareTo(obj);
        }
        return this.toString().compareTo(obj);
    }

    public int compareTo(ForeignKeyInfo obj) {
        return this.toString().compareTo(obj.toString());
    }

    @Override
    public int hashCode() {
        // Hashing only the table is consistent with equals, which also requires equal tables; a
        // null table throws here.
        return table.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ForeignKeyInfo) {
            if (((ForeignKeyInfo) obj).table.equals(this.table)
                    && ((ForeignKeyInfo) obj).col.equals(this.col)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
