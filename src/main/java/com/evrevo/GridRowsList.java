/*
 * Shows a table model in its own sortable window and mirrors its row selection onto a master grid.
 * Each selection change clears the master's selection, then selects the master rows whose 1-based
 * numbers sit in the first column of the selected rows, and scrolls to the first of them. The
 * window's position is read after packing and written on close, both under the key
 * "gridprofileresult".
 */
package com.evrevo;

import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GridRowsList extends JFrame {
    GridBagLayout gbl = new GridBagLayout();
    JScrollPane scrResults = new JScrollPane();
    SmartTable tblResults;
    SmartTable masterGrid;

    public GridRowsList(String title, SmartTableModel tblModel, SmartTable masterGrid)
            throws HeadlessException {
        super();
        setIconImage(ScreenPos.getApplicationIcon().getImage());
        setTitle(title);
        this.masterGrid = masterGrid;
        // Any exception while building the table or laying out the window is printed and
        // swallowed, so the frame may be left unshown.
        try {
            tblResults = new SmartTable(tblModel);
            tblResults.setSortable(true);
            tblResults.sizeWidthsToFit();
            jbInit();
            pack();
            ScreenPos.getPos(this, "gridprofileresult");
            this.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.addWindowListener(new GridRowsList_windowAdapter(this));
        getContentPane().setLayout(gbl);
        scrResults.setBorder(BorderFactory.createLoweredBevelBorder());
        // Closing disposes the frame; the window listener added above still receives windowClosing
        // first, which stores the position.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(scrResults,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        scrResults.getViewport().add(tblResults, null);

        tblResults.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        selectRowsInMaster();
                    }
                });

    }

    void windowClosing(WindowEvent e) {
        ScreenPos.setPos(this, "gridprofileresult");
    }

    void selectRowsInMaster() {
        int[] rows = tblResults.getSelectedRows();
        // Without a master grid a selection change does nothing.
        if (masterGrid != null) {
            masterGrid.selectNone();
            int i = 0;
            try {
                // Selections accumulate: selected result rows showing 3 and 8 select master rows 2
                // and 7.
                for (; i < tblResults.getSelectedRowCount(); i++) {
                    // first column holds the 1-based row number in the master grid
                    int row = ((Integer) tblResults.getValueAt(rows[i], 0)).intValue() - 1;
                    masterGrid.addRowSelectionInterval(row, row);
                }
            } catch (NumberFormatException nfe) {
                LogManager.logWarning("Error when selecting row number in Master grid. "
                        + nfe.getMessage());
            }
            masterGrid.showFirstSelectedRow();
        }
    }

}
