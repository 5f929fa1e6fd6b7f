/*
 * Shows, for a chosen set of rows of a SmartTable, each of that table's columns as one row, with
 * the chosen rows' values side by side and a count of how many differ from the first chosen row.
 * prepareTable builds a model with a name column, one column per chosen row and a Differences
 * column, and gives each row column its own bold renderer. displayTable then reads the linked
 * table's current values, fills the model and marks the differing cells bold. The two checkboxes
 * filter columns with and without differences and re-run displayTable on each toggle.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.exceptions.ErrorMessageDialog;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class SmartTableDiffInColsDialog extends JDialog {
    private GridBagLayout gridBagLayout = new GridBagLayout();
    /**
     * Indexes into the linked table of the rows being compared; its length fixes the column count
     * and the title, and its first entry is the reference every other row is compared with.
     */
    private int[] rows;
    JCheckBox cbxDiffs = new JCheckBox("Cols with differences");
    JCheckBox cbxNoDiffs = new JCheckBox("Cols without differences");
    JScrollPane scrValues = new JScrollPane();
    SmartTable tblValues;
    SmartTableModel tblModel;
    /**
     * One renderer per compared row, in the same order as rows; each holds the display rows whose
     * cell in that column is drawn bold.
     */
    SmartTableBoldCellRenderer[] stb;

    private JButton jButtonClose = new JButton();
    private SmartTable linkedTable;
    private int colNum = 0;

    /**
     * Builds and sizes the dialog before positioning it over frame; an exception during building
     * is only printed, leaving the dialog as far as it got.
     */
    public SmartTableDiffInColsDialog(Frame frame, SmartTable linkedTable, int[] rows) {
        super(frame);
        this.rows = rows;
        this.linkedTable = linkedTable;
        try {
            jbInit();
            pack();
            ScreenPos.posOnScreen(frame, this, 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SmartTableDiffInColsDialog(Dialog parent, SmartTable linkedTable, int[] rows) {
        super(parent);
        this.rows = rows;
        this.linkedTable = linkedTable;
        try {
            jbInit();
            pack();
            ScreenPos.posOnScreen(parent, this, 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chains with a null frame, so the dialog has no owner window.
     */
    public SmartTableDiffInColsDialog(SmartTable linkedTable, int[] rows) {
        this((Frame) null, linkedTable, rows);
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(gridBagLayout);
        this.setIconImage(ScreenPos.getApplicationIcon().getImage());
        cbxDiffs.setSelected(true);
        cbxNoDiffs.setSelected(true);
        // prepareTable must come first, because displayTable uses tblValues, tblModel and stb,
        // which prepareTable creates.
        prepareTable();

        displayTable();

        jButtonClose.setText("Close");
        jButtonClose.setMnemonic('c');
        jButtonClose.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
        this.getRootPane().setDefaultButton(jButtonClose);

        // add listeners
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonClose_actionPerformed(e);
            }
        });

        cbxDiffs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayTable();
            }
        });
        cbxNoDiffs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayTable();
            }
        });

        // layout
        this.getContentPane().add(scrValues, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        scrValues.getViewport().add(tblValues, null);
        this.getContentPane().add(cbxDiffs, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 3, 6, 2), 0, 0));
        this.getContentPane().add(cbxNoDiffs, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 3, 6, 200), 0, 0));
        this.getContentPane().add(jButtonClose, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 6, 3), 0, 0));
        this.setTitle("Differences between " + rows.length + " rows");
    }

    /**
     * With two rows at indexes 4 and 9, csize is 4 and the headers read Column, Row #5, Row #10,
     * Differences, since row numbers are shown one-based.
     */
    void prepareTable() {
        int csize = rows.length + 2;
        tblModel = new SmartTableModel(csize);
        tblModel.setHeader(0, "Column");
        for (int i = 0; i < rows.length; i++) {
            tblModel.setHeader(i + 1, "Row #" + (rows[i] + 1));
        }
        tblModel.setHeader(csize - 1, "Differences");
        tblModel.setIntegerCol(csize - 1, true);
        stb = new SmartTableBoldCellRenderer[rows.length];
        for (int i = 0; i < rows.length; i++) {
            stb[i] = new SmartTableBoldCellRenderer();
        }
        tblValues = new SmartTable(tblModel);
        // Bold cells are stored by display row index, so rows keep the order in which displayTable
        // adds them.
        tblValues.setSortable(false);
        Enumeration en = tblValues.getColumnModel().getColumns();
        int c = 0;
        while (en.hasMoreElements()) {
            TableColumn col = (TableColumn) en.nextElement();
            // Only the middle columns get a bold renderer; column 0 (names) and the last column
            // (counts) keep the default one, and stb[c - 1] pairs renderer i with rows[i].
            if ((c >= 1) && (c < csize - 1)) {
                col.setCellRenderer(stb[c - 1]);
            }
            c++;
        }
    }

    /**
     * Runs at build time and on every checkbox toggle, each time clearing the model and the bold
     * marks and rebuilding from the linked table's values at that moment.
     */
    void displayTable() {
        if (linkedTable == null) {
            ErrorMessageDialog.display(this, "Warning !", "No access to grid anymore.\nMaybe you closed a dialog ?..",
                    1);
            return;
        }
        tblValues.delAllRows();
        int csize = rows.length + 2;
        // prepare boldcell renderers
        for (int i = 0; i < rows.length; i++) {
            // Old bold marks must go, since display row numbers are handed out again from 0 below.
            stb[i].clearBoldCells();
        }
        // Counts rows actually added to the model, so bold marks point at displayed rows, not at
        // linked-table column indexes.
        int dispRow = 0;
        // loop on columns in orig table
        for (int i = 0; i < linkedTable.getColumnCount(); i++) {
            Object[] obj = new Object[csize];
            obj[0] = linkedTable.getColumnName(i);
            int diffs = 0;
            // loop on selected rows
            for (int r = 0; r < rows.length; r++) {
                obj[r + 1] = linkedTable.getValueAt(rows[r], i);
                // A null cell becomes an empty string, so null and empty cells count as equal and
                // equals is never called on null.
                if (obj[r + 1] == null)
                    obj[r + 1] = "";
                // Every cell is compared with the first chosen row's cell, so r = 0 never counts;
                // with values a, b, a the count is 1 and only the second row's cell is bold.
                if (!obj[r + 1].equals(obj[1])) { // difference with 1st selected row
                    diffs++;
                    // Bold marks are set only when differing columns are shown, because only then
                    // does this column get display row dispRow.
                    if (cbxDiffs.isSelected())
                        stb[r].addBoldCell(dispRow);
                }
            }
            obj[csize - 1] = diffs;
            // A column is added at most once, since diffs is either zero or positive and only one
            // of the two checks can pass; with both boxes cleared the table stays empty.
            if ((diffs > 0) && (cbxDiffs.isSelected())) {
                tblModel.addRow(obj);
                dispRow++;
            }
            if ((diffs == 0) && (cbxNoDiffs.isSelected())) {
                tblModel.addRow(obj);
                dispRow++;
            }
        }
        tblValues.sizeWidthsToFit();
    }

    void jButtonClose_actionPerformed(ActionEvent e) {
        this.dispose();
    }
}
