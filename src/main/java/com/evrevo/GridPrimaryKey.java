/*
 * Builds a text key from chosen columns of one table row, shaped like "[a|b]" and uppercased when
 * CompareResult.caseInsensitive is set. Ordering always compares those strings exactly, while
 * equals switches to a Jaro-Winkler test when the key was built with fuzzy matching on.
 */
package com.evrevo;

import com.valvolia.util.smarttable.SmartTable;

import org.apache.commons.text.similarity.JaroWinklerDistance;

class GridPrimaryKey implements Comparable<GridPrimaryKey> {
    StringBuffer value;
    boolean fuzzymatch;
    double fuzzytolerance;
    JaroWinklerDistance jw;

    GridPrimaryKey(SmartTable source, int row, int[] colsNums) {
        this(source, row, colsNums, false, 0D);
    }

    GridPrimaryKey(SmartTable source, int row, int[] colsNums, boolean fuzzymatch, double fuzzytolerance) {
        value = new StringBuffer("[");
        for (int i = 0; i < colsNums.length; i++) {
            if (i > 0) value.append("|");
            // Each cell is appended as an object, so a null cell shows as "null"; columns {0,2}
            // over cells "ab" and 7 give "[ab|7]".
            value.append(source.getValueAt(row, colsNums[i]));
        }
        value.append("]");
        if (CompareResult.caseInsensitive) value = new StringBuffer(value.toString().toUpperCase());

        this.fuzzymatch = fuzzymatch;
        this.fuzzytolerance = fuzzytolerance;
        // jw exists only for fuzzy keys; equals reads it only on that branch and follows this
        // key's settings, not the argument's.
        if (fuzzymatch) jw = new JaroWinklerDistance();
    }

    /**
     * Keys built from a plain array keep fuzzymatch false, so equals on them is an exact string
     * match.
     */
    GridPrimaryKey(Object[] sourceRow, int[] colsNums) {
        value = new StringBuffer("[");
        for (int i = 0; i < colsNums.length; i++) {
            if (i > 0) value.append("|");
            value.append(sourceRow[colsNums[i]]);
        }
        value.append("]");
        if (CompareResult.caseInsensitive) value = new StringBuffer(value.toString().toUpperCase());
    }

    public String toString() {
        return value.toString();
    }

    public boolean equals(GridPrimaryKey toCompare) {
        if (fuzzymatch) {
            Double res = jw.apply(toCompare.value, value);
            // With tolerance 0.9, a returned 0.05 gives 0.95 and counts as equal; a returned 0.2
            // gives 0.8 and does not.
            if (1D - res >= fuzzytolerance) {
                return true;
            } else {
                return false;
            }
        } else return (toCompare.toString().equals(toString()));
    }

    public int compareTo(GridPrimaryKey toCompare) {
        return toString().compareTo(toCompare.toString());
    }

}
