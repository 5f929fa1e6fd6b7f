/*
 * Shows a table of fuzzy-match results over a supplied model and mirrors its selection onto a
 * source table. The constructors store the model, the source table and the column, then build the
 * layout, size the dialog and position it. Each selection change in the result table clears the
 * source selection. It then reads a row number embedded in column 0 of every selected result row,
 * selects those source rows and scrolls to the first one.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog listing the similarities found between rows of a source table.
 * Selecting result rows selects the matching rows in the source table.
 */
public class FuzzySearchResultsDialog extends JDialog {

    private GridBagLayout gridBagLayout = new GridBagLayout();
    JScrollPane scrValues = new JScrollPane();
    SmartTable tblValues;
    SmartTable tblSource;
    private JButton jButtonClose = new JButton();
    private SmartTableModel linkedTableModel;
    /**
     * Zero-based column that was searched; any negative value means all columns and changes the
     * title text.
     */
    private int col = 0;

    public FuzzySearchResultsDialog(Frame frame, SmartTableModel linkedModel, SmartTable sourceTable, int column) {
        super(frame);
        this.linkedTableModel = linkedModel;
        this.tblSource = sourceTable;
        this.col = column;
        // Any exception during layout is printed and the dialog is still returned, possibly only
        // partly built.
        try {
            jbInit();
            pack();
            ScreenPos.posOnScreen(this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FuzzySearchResultsDialog(Dialog dialog, SmartTableModel linkedModel, SmartTable sourceTable, int column) {
        super(dialog);
        this.linkedTableModel = linkedModel;
        this.tblSource = sourceTable;
        this.col = column;
        try {
            jbInit();
            pack();
            ScreenPos.posOnScreen(this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FuzzySearchResultsDialog(SmartTableModel linkedModel, SmartTable sourceTable, int column) {
        // The cast picks the Frame constructor, since a bare null would match both owner types.
        this((Frame) null, linkedModel, sourceTable, column);
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(gridBagLayout);
        this.setIconImage(ScreenPos.getApplicationIcon().getImage());
        // Build table
        tblValues = new SmartTable(this.linkedTableModel);
        // Every selection change, including intermediate ones while dragging, syncs the source
        // table again.
        tblValues.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                selectRowsInSources();
            }
        });
        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonClose_actionPerformed(e);
            }
        });
        if (col > -1) {
            // The title counts one similarity per two result rows, so 6 rows give 3; the column is
            // shown one-based, so col 0 reads #1.
            this.setTitle("Found " + StringUtilities.plural(tblValues.getRowCount() / 2, " similarity", "similarities") + " on col. #" + (col + 1));
        } else {
            this.setTitle("Found " + StringUtilities.plural(tblValues.getRowCount() / 2, " similarity", "similarities") + " on all columns.");

        }
        tblValues.sizeWidthsToFit();

        this.getContentPane().add(scrValues, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        scrValues.getViewport().add(tblValues, null);
        this.getContentPane().add(jButtonClose, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 2), 0, 0));
    }

    void jButtonClose_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    void selectRowsInSources() {
        int[] rows = this.tblValues.getSelectedRows();

        if (this.tblSource != null) {
            // Clearing first means the source shows only the rows chosen now, not earlier
            // selections added up.
            this.tblSource.selectNone();
        }
        // Calculate row number source selected
        String valueRead;
        int digits = 7;
        int row;
        try {
            for (int i = 0; i < this.tblValues.getSelectedRowCount(); i++) {
                if (this.tblSource != null) {
                    valueRead = (String) this.tblValues.getValueAt(rows[i], 0);
                    // Values of 16 characters or fewer carry no row number and are skipped.
                    if (valueRead.length() > 2 * digits + 2) {
                        // Characters 10 to 16 hold a seven-digit one-based row, so a value with
                        // 0000042 there selects source row 41.
                        row = Integer.parseInt(valueRead.substring(digits + 3, 2 * digits + 3)) - 1;
                        this.tblSource.addRowSelectionInterval(row, row);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A bad number stops the loop, so later selected rows stay unselected, but the scroll
            // below still runs.
            LogManager.logWarning("Error when selecting row number in comparison results" + e.getMessage());
        }
        if (this.tblSource != null) {
            this.tblSource.showFirstSelectedRow();
        }
    }

}
