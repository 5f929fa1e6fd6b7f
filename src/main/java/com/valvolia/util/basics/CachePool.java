/*
 * Declares a sorted map for pooled entries and an inner entry type that stamps its creation time
 * and orders itself only against Date values, returning 1 for anything else.
 */
package com.valvolia.util.basics;

import java.util.SortedMap;
import java.util.TreeMap;

public class CachePool {
  private SortedMap pool = new TreeMap();

  private class CachedElement implements Comparable{
    private java.util.Date lastAccess = new java.util.Date();
    private Object elem;
    CachedElement(Object elem) {
      
    }

    public int compareTo(Object obj) {
      if (obj instanceof java.util.Date)
        return lastAccess.compareTo((java.util.Date) obj);
      else
        return 1;
    }
  }

}
