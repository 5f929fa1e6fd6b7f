/*
 * Right-aligns cells and draws rows registered through addBoldCell in bold dark blue. All other
 * rows use the look-and-feel foreground or selection foreground in a plain font.
 */
package com.valvolia.util.smarttable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class SmartTableIntegerBoldCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Holds row indices as JTable passes them to the renderer, that is, view rows, so marks stay
	 * at a position rather than with the data. Adding the same row twice keeps one entry.
	 */
	private Set<Integer> rowSet;
	Color defaultColor = UIManager.getColor("Table.foreground");
	Color defaultSelectedColor = UIManager.getColor("Table.selectionForeground");
	
	public SmartTableIntegerBoldCellRenderer( ) {
		rowSet = new HashSet<Integer>();
	}

    public Component getTableCellRendererComponent(
                       JTable table, Object value, boolean isSelected,
                       boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		
		if (rowSet.contains(row)) { 
				// Marked rows keep the dark blue even when selected.
				super.setForeground(new Color(0,0,139));
				c.setFont(new Font(super.getFont().getName(), Font.BOLD, SmartTable.FONT_SIZE));
		}else {
			super.setForeground(isSelected?defaultSelectedColor:defaultColor);
			c.setFont(new Font(super.getFont().getName(), Font.PLAIN, SmartTable.FONT_SIZE));
		}

		// Right alignment
		((JLabel) c).setHorizontalTextPosition(SwingConstants.RIGHT);
		((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);
		
		return c;
	}
	public void addBoldCell (int row) {
			 rowSet.add(row);
	}
	 
	public void removeBoldCell (int row) {
		 // Set.remove takes an Object, so the row is boxed and the matching Integer is removed; a
		 // row that is not marked is ignored.
		 rowSet.remove(row);
	}
	
	public void clearBoldCells() {
		rowSet.clear();
	}
}
