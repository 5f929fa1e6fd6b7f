/*
 * Keeps, for each table row, a hidden key and a "row updated" flag beside the visible cells.
 * addRow builds each row array with one extra trailing slot at index colCount that holds a
 * ChangeTracker, so the tracker is not one of the first colCount cells. getKey, getRowUpdated and
 * setRowUpdated all reach that slot through the bounds-checked getChangeTracker.
 */
package com.valvolia.util.widgets;

import com.valvolia.util.smarttable.SmartTableModel;

public class ChangeTrackingSmartTableModel
extends SmartTableModel
implements Cloneable
{
	public ChangeTrackingSmartTableModel(int aColCount)
	{
		super(aColCount);
	}

	public void addRow(final Object key, final Object[] someData)
	{
		// Only the first colCount values of someData are copied, so it must hold at least that
		// many.
		Object[] tmpRow = new Object[colCount+1];
		System.arraycopy(someData,0,tmpRow,0,colCount);
		tmpRow[colCount] = new ChangeTracker(key);
	    
		allRows.add(tmpRow);
		rowCount++;
		// The new row is the last one, so its model index is rowCount - 1 after the increment.
		fireTableRowsInserted(rowCount - 1, rowCount - 1);
	}
	
	private ChangeTracker getChangeTracker(int row)
	{
		if (row >= 0 && row < rowCount)
		{
			return (ChangeTracker) ((Object[]) allRows.get(row))[colCount];
		}
		// Rows outside 0 to rowCount - 1 raise IndexOutOfBoundsException.
		throw new IndexOutOfBoundsException("Error trying to getKey(" + row + "). bound is (" + rowCount + ").");
	}

	public Object getKey(int row)
	{
		return getChangeTracker(row).getValue();
	}


	public  boolean getRowUpdated(int row)
	{
		return getChangeTracker(row).getRowUpdated();
	}
	
	public void setRowUpdated(int row, boolean updateState)
	{
		getChangeTracker(row).setRowUpdated(updateState);
	}
	
	/************************************************************************
	 *  -------------  INTERNALS ------------------- 
	 ************************************************************************/
	private static class ChangeTracker
	{
		Object value;
		/**
		 * New rows start unmodified until setRowUpdated marks them.
		 */
		boolean rowUpdated = false;
		ChangeTracker(Object value)
		{
			this.value = value;
		}
		void setRowUpdated(boolean rowUpdated)
		{
			this.rowUpdated = rowUpdated;
		}
		boolean getRowUpdated()
		{
			return rowUpdated;
		}
		Object getValue()
		{
			return value;
		}
	}
}
