/*
 * Draws table cells as the default renderer does, then sets a plain font of SmartTable.FONT_SIZE
 * in the renderer's own font family.
 */
package com.valvolia.util.smarttable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders text cells in the table's font size.
 */
public class SmartTableCellRenderer extends DefaultTableCellRenderer {

	public SmartTableCellRenderer( ) {
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column ) {

		Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// A new Font is built for each cell drawn; only the family name comes from the current
		// font, so bold or italic styles are dropped.
		c.setFont(new Font(super.getFont().getName(), Font.PLAIN, SmartTable.FONT_SIZE));

		return c;

	}

}
