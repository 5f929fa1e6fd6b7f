/*
 * Swing window for finding a value in the chosen columns of one schema. The constructor builds a
 * SearchControl, fills the column list from its getColumns model, shows an empty results table and
 * lays out the widgets through jbInit. The Search button turns the selected column rows into
 * SearchCol entries and maps the radio buttons to a match mode. It passes these, with the typed
 * value and case settings, to SearchControl.search and swaps in the returned model. Three small
 * adapter classes route button and checkbox events to the package-private handler methods.
 */
package com.valvolia.dbj.searchtool;

import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SearchView extends JFrame {
    JPanel pnlCriteria = new JPanel();
    TitledBorder titledBorderCriteria;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField tfValue = new JTextField();
    TitledBorder titledBorderCols;
    JLabel lblSearchIn = new JLabel();
    JButton btnAll = new JButton();
    JScrollPane scrCols = new JScrollPane();
    SmartTable tblCols;
    JPanel pnlResults = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    TitledBorder titledBorderResults;
    JScrollPane scrResult = new JScrollPane();
    SmartTable tblResults;
    JButton btnSearch = new JButton();
    ButtonGroup bGroup = new ButtonGroup();
    SearchControl controller;
    JCheckBox cbxCase = new JCheckBox();
    JComboBox cboCase = new JComboBox();
    JPanel pnlRadio = new JPanel();
    JRadioButton rbStart = new JRadioButton();
    JRadioButton rbEqual = new JRadioButton();
    JRadioButton rbContain = new JRadioButton();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

    /**
     * Any exception during setup is printed and not rethrown, so the caller still gets a frame;
     * steps after the failure, pack included, are skipped.
     */
    public SearchView(Connection connection, MetaDataCache dbMetadata, String schema) throws HeadlessException {
        try {
            controller = new SearchControl(connection, schema, dbMetadata);

            // btnSearch_actionPerformed reads the table name from column 0 and the column name
            // from column 1, which matches the Table, Column, Datatype header order of getColumns.
            tblCols = new SmartTable(controller.getColumns());
            // Starts with the same three headers search returns, so the results panel shows its
            // columns before any search.
            tblResults = new SmartTable(controller.getEmptyResult());

            jbInit();

            // Widths are first fitted to headers and then to cell contents.
            tblCols.sizeWidthsToFitHeaders();
            tblCols.sizeWidthsToFit();
            tblCols.setSortable(true);
            // Every column starts selected, so a search without changes covers the whole schema.
            // After setSortable, whose new row sorter clears the selection.
            tblCols.selectAll();
            tblCols.revalidate();

            tblResults.sizeWidthsToFitHeaders();
            tblResults.setSortable(true);
            tblResults.revalidate();

            // Sizes the frame to the preferred sizes of the layout built above.
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization.
     */
    private void jbInit() throws Exception {
        setIconImage(ScreenPos.getApplicationIcon().getImage());
        titledBorderCriteria = new TitledBorder(BorderFactory.createLineBorder(
                new Color(153, 153, 153), 2), "Search criteria");
        titledBorderCols = new TitledBorder("");
        titledBorderResults = new TitledBorder(BorderFactory.createLineBorder(
                new Color(153, 153, 153), 2), "Results");
        pnlCriteria.setBorder(titledBorderCriteria);
        pnlCriteria.setLayout(gridBagLayout1);

        // GridBagLayout falls back to minimum sizes when space is short, so this keeps the field
        // visible instead of shrinking it to nothing.
        tfValue.setMinimumSize(new Dimension(4, 20));
        tfValue.setText("");
        lblSearchIn.setText("Search in");
        btnAll.setText("All");
        btnAll.addActionListener(new SearchView_btnAll_actionAdapter(this));
        pnlResults.setLayout(gridBagLayout2);

        getContentPane().setLayout(gridBagLayout3);
        pnlResults.setBorder(titledBorderResults);
        pnlResults.setDebugGraphicsOptions(0);
        btnSearch.setSelected(false);
        btnSearch.setText("Search");
        btnSearch.addActionListener(new SearchView_btnSearch_actionAdapter(this));
        // Closing releases only this window and leaves the rest of the application running.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Search Tool");
        cbxCase.setText("Case insensitive");
        cbxCase.addActionListener(new SearchView_cbxCase_actionAdapter(this));
        // The case function list stays disabled until the checkbox is ticked;
        // cbxCase_actionPerformed keeps the two in step.
        cboCase.setEnabled(false);
        // Editable so other templates can be typed; SearchControl replaces % with the column name,
        // so UPPER(%) on column NAME gives UPPER(NAME).
        cboCase.setEditable(true);
        cboCase.addItem("UPPER(%)");
        cboCase.addItem("UPPERCASE(%)");
        rbStart.setMaximumSize(new Dimension(87, 24));
        rbStart.setMinimumSize(new Dimension(87, 24));
        rbStart.setPreferredSize(new Dimension(87, 24));
        // Starts with is the default and is also the mode btnSearch_actionPerformed uses when
        // neither other radio is selected.
        rbStart.setSelected(true);
        rbStart.setText("Starts with");
        rbEqual.setText("Equals");
        rbContain.setMaximumSize(new Dimension(87, 24));
        rbContain.setMinimumSize(new Dimension(87, 24));
        rbContain.setPreferredSize(new Dimension(87, 24));
        rbContain.setText("Contains");
        pnlRadio.setLayout(gridBagLayout4);
        // Criteria sit in grid column 0 with weightx 0 and results in column 1 with weightx 1.0,
        // so extra width goes to the results.
        getContentPane().add(
                pnlCriteria,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 0), 0, 0));
        // Criteria rows run top to bottom: match mode radios (0), value field (1), case controls
        // (2), label and All button (3), column list (4).
        pnlCriteria.add(tfValue, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
        pnlCriteria.add(lblSearchIn, new GridBagConstraints(0, 3, 2, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 0, 0));
        pnlCriteria.add(btnAll, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
                        0, 2, 5), 0, 0));
        // Only the column list has weighty 1.0 within the criteria panel, so it takes any extra
        // height.
        pnlCriteria.add(scrCols, new GridBagConstraints(0, 4, 3, 1, 0.5, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 5, 5, 5), 0, 0));
        pnlCriteria.add(cbxCase, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 0, 0));
        pnlCriteria.add(cboCase, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
        pnlCriteria.add(pnlRadio, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        scrCols.getViewport().add(tblCols, null);
        getContentPane().add(
                pnlResults,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.EAST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));
        pnlResults.add(scrResult, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        5, 5, 5, 5), 0, 0));
        scrResult.getViewport().add(tblResults, null);
        // The Search button sits in row 0 above the results scroll pane in row 1.
        pnlResults.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
        pnlRadio.add(rbStart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        pnlRadio.add(rbEqual, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        pnlRadio.add(rbContain, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // The group keeps exactly one mode selected; without it several radios could be on and the
        // if chain in btnSearch_actionPerformed would favour Contains.
        bGroup.add(rbStart);
        bGroup.add(rbEqual);
        bGroup.add(rbContain);
    }

    void btnAll_actionPerformed(ActionEvent e) {
        // Reselects every column, restoring the whole-schema search set up in the constructor.
        tblCols.selectAll();
    }

    void btnSearch_actionPerformed(ActionEvent e) {
        List cols = new ArrayList();
        int searchType;
        // Contains is tested first, then Equals; any other state means Starts with.
        if (rbContain.isSelected()) {
            searchType = SearchControl.CONTAINS;
        } else if (rbEqual.isSelected()) {
            searchType = SearchControl.EQUALS;
        } else {
            searchType = SearchControl.STARTS;
        }

        // Each selected row becomes one SearchCol; with no selection the list is empty and search
        // returns a model with headers only.
        int[] rows = tblCols.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            cols.add(new SearchCol((String) tblCols.getValueAt(rows[i], 0), (String) tblCols
                    .getValueAt(rows[i], 1)));
        }

        try {
            // When case insensitive, SearchControl uppercases the value; for example ab, Starts
            // with and UPPER(%) on NAME compares UPPER(NAME) with LIKE against AB followed by %.
            tblResults.setModel(controller.search(tfValue.getText(), searchType, cbxCase.isSelected(),
                    (String) cboCase.getSelectedItem(), cols));
            tblResults.sizeWidthsToFitHeaders();
            tblResults.sizeWidthsToFit();
            tblResults.revalidate();

            // Changing a TitledBorder title does not repaint the panel, hence the explicit
            // repaint.
            titledBorderResults.setTitle("Results - " + tblResults.getRowCount() + " row(s).");
            pnlResults.repaint();

        } catch (SQLException sqle) {
            // setModel was never reached, so the previous results stay in the table while the
            // count is removed from the title.
            titledBorderResults.setTitle("Results");
            pnlResults.repaint();
            sqle.printStackTrace();
        }
    }

    void cbxCase_actionPerformed(ActionEvent e) {
        // Enables the case function list only while case insensitive search is chosen.
        cboCase.setEnabled(cbxCase.isSelected());
    }
}
