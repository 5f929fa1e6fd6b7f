/*
 * Cell renderer that draws chosen rows in dark blue bold and all other rows in the look-and-feel
 * colours, both at the shared table font size. Rows are tracked by index in a set that the add,
 * remove and clear methods edit.
 */
package com.valvolia.util.smarttable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class SmartTableBoldCellRenderer extends DefaultTableCellRenderer {

    /**
     * Indices are compared with the renderer's row argument, which JTable passes as a view index.
     */
    private Set<Integer> rowSet = new HashSet<Integer>();
    Color defaultColor = UIManager.getColor("Table.foreground");
    Color defaultSelectedColor = UIManager.getColor("Table.selectionForeground");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        Component com = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        if (rowSet.contains(row)) {
            setForeground(new Color(0, 0, 139));
            // The font is rebuilt on each call, so changes to SmartTable.FONT_SIZE apply without
            // replacing the renderer.
            com.setFont(new Font(this.getFont().getName(), Font.BOLD, SmartTable.FONT_SIZE));
        } else {
            // The renderer component is reused across cells, so the colour must be reset here or
            // the blue of bold rows would carry over to others.
            setForeground(isSelected ? defaultSelectedColor : defaultColor);
            com.setFont(new Font(this.getFont().getName(), Font.PLAIN, SmartTable.FONT_SIZE));
        }
        return com;

    }

    public void addBoldCell(int row) {
        this.rowSet.add(row);
    }

    public void removeBoldCell(int row) {
        this.rowSet.remove(row);
    }

    public void clearBoldCells() {
        this.rowSet.clear();
    }

}
