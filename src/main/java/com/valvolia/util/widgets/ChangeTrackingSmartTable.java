package com.valvolia.util.widgets;

import com.valvolia.util.smarttable.SmartTable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

public class ChangeTrackingSmartTable
extends SmartTable
implements TableModelListener
{
	public ChangeTrackingSmartTable(ChangeTrackingSmartTableModel theModel)
	{
		super(theModel);
		// Dates (java.sql.Date, Time, Timestamp) have no (String) constructor for JTable's default
		// editor, so they are edited as plain text, which the submit turns into a date literal.
		setDefaultEditor(java.util.Date.class, new DefaultCellEditor(new JTextField()));
	}

	/** Hook onto the stopping of table cell editing. */
	public void editingStopped(ChangeEvent e)
	{
		// Reads the row and column before setValueAt, while editing is still active, as model
		// indexes. The superclass editingStopped then removes the editor.
		final int row = this.convertRowIndexToModel(this.getEditingRow());
		final int col = this.convertColumnIndexToModel(this.getEditingColumn());
		
		final Object value = ((TableCellEditor)e.getSource()).getCellEditorValue();
		
		// update change-tracker state
		((ChangeTrackingSmartTableModel)getModel()).setRowUpdated(row, true);	//mark this change
		((ChangeTrackingSmartTableModel)getModel()).setValueAt(value, row, col);
		super.editingStopped(e);
	}
	
    public void addRow(final Object aKey, final Object[] someData)
    {
    	((ChangeTrackingSmartTableModel)getModel()).addRow(aKey, someData);
    }
}
