/*
 * Pairs a first row index with a count and an added flag.
 */
package com.valvolia.util.smarttable;

class RowAndCount {

    int firstRow;
    boolean firstRowAdded = false;
    int count;

    RowAndCount(int firstRow, int count) {
        this.firstRow = firstRow;
        this.count = count;
    }

}
