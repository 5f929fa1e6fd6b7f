/*
 * Draws list cells with the default renderer, then, for SmartListElement values, sets the font
 * style from the element's bold and italic flags and applies its color only to unselected cells.
 */
package com.valvolia.util.widgets;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders SmartListElement items with their own bold, italic and color settings. Other items are
 * rendered as usual.
 */
public class SmartListRenderer extends DefaultListCellRenderer {

	public SmartListRenderer() {
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {

		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof SmartListElement) {
			SmartListElement el = (SmartListElement) value;
			// Each flag adds its own bit, so bold and italic give Font.BOLD | Font.ITALIC, and
			// neither gives Font.PLAIN (0).
			int style = (el.isBold() ? Font.BOLD : Font.PLAIN) | (el.isItalic() ? Font.ITALIC : Font.PLAIN);
			c.setFont(c.getFont().deriveFont(style));
			if (el.getColor() != null && !isSelected) c.setForeground(el.getColor());
		}
		return c;
	}

}
