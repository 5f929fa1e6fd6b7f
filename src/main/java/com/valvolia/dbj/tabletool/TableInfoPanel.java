/*
 * Shows a table's or view's columns in a grid with its remarks on one line beneath, and a
 * read-only text area holding either its rules or, for a view, its query. setTable pulls the
 * columns and that text from the shared SqlTableControl, so the controller must already point at
 * the table. It must also run before jbInit, which adds the column grid and reads the view flag
 * for its titles.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class TableInfoPanel extends JPanel
{
	private SqlTableControl controller;

	/**
	 * Read by jbInit for the lower border title and the tooltip; a later setTable with another
	 * flag changes the text but leaves those titles as they were.
	 */
	private boolean isView;
	private GridBagLayout gridBagLayoutInfo = new GridBagLayout();
    private JPanel jPanelCols = new JPanel();
    private JPanel jPanelRules = new JPanel();
    private TitledBorder titledBorderCols;
    private TitledBorder titledBorderRules;
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    private JScrollPane jScrollPaneCols = new JScrollPane();
    private JLabel lblRemarks = new JLabel();
    private JTextArea taRules = new JTextArea();
    /**
     * Null until the first setTable and rebuilt on every call.
     */
    private SmartTable tableCols;
    private JScrollPane jScrollPaneRules = new JScrollPane();

    public TableInfoPanel(SqlTableControl controller)
    {
    	this.controller = controller;
    }

    /**
     * A new column table is built on each call. For a view the area shows its query instead of
     * the rules.
     */
    public void setTable(TableInfo table, boolean isView)
    {
    	this.isView = isView;
        SmartTableModel model = controller.getColumns();

        // some specific remarks on this table
        if (table.getRemarks().length() > 0)
        {
            lblRemarks.setText(table.getRemarks());
        }
        else
        {
            lblRemarks.setText("No description.");
        }
        // now table #1 table columns
        tableCols = new SmartTable(model);
        tableCols.revalidate();
        // set up rules, or the query of a view
        taRules.setText(isView ? controller.getQuery() : controller.getRules());
        tableCols.sizeWidthsToFit();
        // Adding to the viewport replaces the grid built for the previous table.
        jScrollPaneCols.getViewport().add(tableCols, null);
    }

    public void jbInit() throws Exception
    {
        titledBorderCols = new TitledBorder("Columns");
        titledBorderRules = new TitledBorder(isView?"Query":"Rules");

        // ---------------------------------------------
        // APPLY
        // ---------------------------------------------
        this.setLayout(gridBagLayoutInfo);
        jPanelCols.setBorder(titledBorderCols);
        jPanelCols.setLayout(gridBagLayout3);
        jPanelCols.setName("Columns");
        jPanelRules.setBorder(titledBorderRules);
        jPanelRules.setLayout(gridBagLayout4);
        this.taRules.setEditable(false);
        this.setToolTipText("General infos on this "+(isView?"view":"table"));
        // Spare height is split by weighty 0.6 and 0.4: with 100 extra pixels, the columns area
        // gets 60 and the rules area 40.
        this.add(jPanelCols,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.6
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        jPanelCols.add(jScrollPaneCols,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The table remarks show as one line under the column grid.
        jPanelCols.add(lblRemarks,   new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0));
        this.add(jPanelRules,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.4
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelRules.add(jScrollPaneRules,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Adds the grid from setTable; without a prior setTable, tableCols would still be null
        // here.
        jScrollPaneCols.getViewport().add(tableCols, null);
        jScrollPaneRules.getViewport().add(taRules, null);
    }
}
