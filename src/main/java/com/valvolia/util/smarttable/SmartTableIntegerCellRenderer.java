package com.valvolia.util.smarttable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders integer cells right-aligned in the table's font size.
 */
public class SmartTableIntegerCellRenderer extends DefaultTableCellRenderer {

	public SmartTableIntegerCellRenderer( ) {
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column ) {

		Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// A new Font is built on every call so that every cell uses SmartTable.FONT_SIZE.
		c.setFont(new Font(super.getFont().getName(), Font.PLAIN, SmartTable.FONT_SIZE));
		// Right alignment
		((JLabel) c).setHorizontalTextPosition(SwingConstants.RIGHT);
		((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);

		return c;

	}

}
