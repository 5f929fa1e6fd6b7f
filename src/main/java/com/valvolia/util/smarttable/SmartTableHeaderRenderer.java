/*
 * Draws header-style cells with a raised bevel border, a bold or plain font, and, when a
 * foreground color is given, an ascending or descending sort icon from the look and feel. Colors,
 * font and text are set directly on this label, which is returned, rather than through the
 * superclass rendering method.
 */
package com.valvolia.util.smarttable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class SmartTableHeaderRenderer extends DefaultTableCellRenderer {

	private  Color unselectedForeground;
	private  Color unselectedBackground;

	private  Color foreColor;
	private  boolean isBold;
	
	protected static Border headerBorder = new BevelBorder(BevelBorder.RAISED);
	
    static final Icon ascIcon = UIManager.getIcon("Table.ascendingSortIcon");
    static final Icon descIcon = UIManager.getIcon("Table.descendingSortIcon");

    public SmartTableHeaderRenderer(boolean bold, Color fColor, boolean ascIcon) {
    	this.isBold = bold;
    	// With a null color, no icon is set and foreColor stays null, so unselected cells use the
    	// table's foreground.
    	if (fColor == null){
    		this.foreColor = unselectedForeground;
    	}else{
    		// The boolean parameter shadows the static icon field, hence the class-qualified
    		// names.
    		setIcon(ascIcon ? SmartTableHeaderRenderer.ascIcon:SmartTableHeaderRenderer.descIcon);
    		this.foreColor = fColor;
    	}
    	setBorder(headerBorder);
    	
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    	if (isSelected) {
    		super.setForeground(table.getSelectionForeground());
    		super.setBackground(table.getSelectionBackground());
    	} else {
    		if (foreColor != null){
    			super.setForeground(foreColor);
    		}else{
    			super.setForeground(table.getForeground());
    		}
    		super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
    	}
     
    	String str = value.toString();
    	
    	if (isBold){
    		this.setFont(new Font(super.getFont().getName(), Font.BOLD, SmartTable.FONT_SIZE));
    	} else {
    		this.setFont(new Font(super.getFont().getName(), Font.PLAIN, SmartTable.FONT_SIZE));
    	}
    	
		setValue(str.substring(0));
		Color c = getBackground();
		// The label is opaque only when its background differs from an opaque table's background,
		// as for a selected cell; otherwise the table shows through.
		boolean colorMatch = (c != null && c.equals(table.getBackground()) && table.isOpaque());
		setOpaque(!colorMatch);
		return this;
	}
}
