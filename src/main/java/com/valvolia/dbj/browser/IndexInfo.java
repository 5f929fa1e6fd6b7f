/*
 * A Serializable record of an index: its name, whether it is unique, and a set of column names.
 * The TreeSet returns columns in natural string order rather than insertion order, and a name
 * added twice is kept once. getColsView renders the columns as a parenthesised list, and toString
 * prefixes the index name and appends " UNIQUE" when set.
 */
package com.valvolia.dbj.browser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class IndexInfo implements Serializable {

  static final long serialVersionUID = 20030428L;

  String name;
  boolean isUnique;
  /**
   * Elements must be Strings, because getColsView casts each one and TreeSet compares them.
   */
  SortedSet cols = new TreeSet();

  public IndexInfo(String idxName, boolean idxUnique) {
    name = idxName;
    isUnique = idxUnique;
  }

  public void addCol(String colName) {
    cols.add(colName);
  }

  public Iterator getCols() {
    return cols.iterator();
  }

  public String getName() {
    return name;
  }

  public boolean getUnique() {
    return isUnique;
  }

  /**
   * Example: columns {"NAME","ID"} render as "(ID,NAME)", and an empty set gives "()".
   */
  public String getColsView() {
    StringBuffer result = new StringBuffer("(");
    Iterator iter = cols.iterator();
    while (iter.hasNext()) {
      result.append((String) iter.next());
      if (iter.hasNext()) {
        result.append(",");
      }
    }
    result.append(")");
    return result.toString();
  }

  public String getColsView(boolean caseSensitive) {
    if (caseSensitive){
      return getColsView();
    }
    // When case-insensitive, the whole rendered view is uppercased, for example "(ID,NAME)" from
    // "(id,name)".
    return getColsView().toUpperCase();
  }

  public String toString() {
    return name + getColsView() + (isUnique ? " UNIQUE" : "");
  }
}
