/*
 * Shows a table's rows in an editable change-tracking grid under a toolbar of refresh, add, del,
 * import, a separator choice and two preview buttons. The owning frame first calls setTable, which
 * builds a fresh empty grid, then jbInit, which lays out the toolbar and adds that grid. Rows
 * arrive only through loadTableData, which asks the shared SqlTableControl for a new model and
 * replaces the grid's model with it. Each button hands the grid, its model or the owner frame to
 * the controller, and both preview actions reload afterwards. A column and value stored by
 * setFound make every load select the matching rows.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.widgets.ChangeTrackingSmartTable;
import com.valvolia.util.widgets.ChangeTrackingSmartTableModel;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TableDataPanel extends JPanel
{
    /**
     * Search target stored by setFound; neither field is ever reset, so every later load,
     * including after refresh or a preview, selects the matches again.
     */
    private Object valueFound = null;
    private String colFound = null;
	private SqlTableControl controller;
    /**
     * Passed to the controller by both preview actions.
     */
    private Frame owner;
    private GridBagLayout gridBagLayoutData = new GridBagLayout();
    private JButton jButtonRefresh = new JButton();
    private JButton jButtonAdd = new JButton();
    private JButton jButtonImport = new JButton();
    private SeparatorsCombo sepCombo = new SeparatorsCombo();
    private Component componentStrut;
    private JButton jButtonSubmit = new JButton();
    private JScrollPane jScrollPaneData = new JScrollPane();
    private JButton jButtonDel = new JButton();
    private JButton jButtonSubmitInsert = new JButton();

    /**
     * Null until the first setTable and replaced on every later call, so jbInit has to run after
     * setTable.
     */
    public ChangeTrackingSmartTable tblData;

    /**
     * Minimum, maximum and preferred sizes all get these values so the layout keeps toolbar
     * buttons fixed at 65 by 25 and the preview buttons at 110 wide.
     */
    private static final int BUTTON_WIDTH = 65;
    private static final int SUBMIT_BUTTON_WIDTH = 110;
    private static final int BUTTON_HEIGHT = 25;

    public TableDataPanel(Frame owner, SqlTableControl controller)
    {
    	this.controller = controller;
        this.owner = owner;
    }

    /**
     * set the column and value to select once the data is loaded
     * @param col
     * @param value
     */
    public void setFound(String col, Object value)
    {
        this.colFound = col;
        this.valueFound = value;
    }

    public void setTable(TableInfo table)
    {
        // Created with no model; it receives rows only in loadTableData, when the tab is shown or
        // refreshed, or when the frame switches tables while the tab shows.
        tblData = new ChangeTrackingSmartTable(null);
        tblData.setToolTipText("Double-click to Edit, Alt-click a foreign key to browse...");
		tblData.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {tblData_mouseClicked(e);}
        });
        // A viewport holds a single view, so adding the new grid replaces the one built for the
        // previous table.
        jScrollPaneData.getViewport().add(tblData, null);
    }

    /**
     * Lays out the toolbar in row 0 and the grid in row 1; tblData must already exist from
     * setTable because it is added to the viewport at the end.
     */
    public void jbInit() throws Exception
    {
        // create objects
        componentStrut = Box.createHorizontalStrut(8);
        // first line buttons
        jButtonRefresh.setFont(ScreenPos.smallFont);
        jButtonRefresh.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonRefresh.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonRefresh.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonRefresh.setMargin(new Insets(2, 2, 2, 2));
        jButtonRefresh.setText("refresh");
        jButtonRefresh.setToolTipText("Refreshes information from the Db. Can take time. Max "+100000+" rows fetched");
        jButtonRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonRefresh_actionPerformed(e);
            }
        });
        jButtonAdd.setFont(ScreenPos.smallFont);
        jButtonAdd.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonAdd.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonAdd.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonAdd.setMargin(new Insets(2, 2, 2, 2));
        jButtonAdd.setText("add");
        jButtonAdd.setToolTipText("Insert a new line in grid below. Will need to execute through 'preview'");
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAdd_actionPerformed(e);
            }
        });
        jButtonSubmit.setFont(ScreenPos.smallFont);
        jButtonSubmit.setMaximumSize(new Dimension(SUBMIT_BUTTON_WIDTH, 25));
        jButtonSubmit.setMinimumSize(new Dimension(SUBMIT_BUTTON_WIDTH, 25));
        jButtonSubmit.setPreferredSize(new Dimension(SUBMIT_BUTTON_WIDTH, 25));
        jButtonSubmit.setMargin(new Insets(2, 2, 2, 2));
        jButtonSubmit.setText("Preview Updates");
        jButtonSubmit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSubmit_actionPerformed(e);
            }
        });
        jButtonDel.setFont(ScreenPos.smallFont);
        jButtonDel.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonDel.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonDel.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonDel.setMargin(new Insets(2, 2, 2, 2));
        jButtonDel.setText("del");
        jButtonDel.setToolTipText("Removes selected lines in grid below. Will need to execute through 'preview'");
        jButtonDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonDel_actionPerformed(e);
            }
        });
        jButtonImport.setFont(ScreenPos.smallFont);
        jButtonImport.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonImport.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonImport.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonImport.setMargin(new Insets(2, 2, 2, 2));
        jButtonImport.setText("import");
        jButtonImport.setToolTipText("Import rows from a csv file (Alt-Click for clipboard import). Will need to execute through 'preview'");
        jButtonImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonImport_actionPerformed(e);
            }
        });
        sepCombo.setFont(ScreenPos.smallFont);
        // Loads rows whenever this panel becomes visible, for example when its tab is selected.
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                showComponent();
            }
        });
        this.setToolTipText("Table Content");
        jButtonSubmitInsert.setText("Preview Inserts");
        jButtonSubmitInsert.setMaximumSize(new Dimension(SUBMIT_BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonSubmitInsert.setMinimumSize(new Dimension(SUBMIT_BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonSubmitInsert.setPreferredSize(new Dimension(SUBMIT_BUTTON_WIDTH, BUTTON_HEIGHT));
        jButtonSubmitInsert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSubmitInsert_actionPerformed(e);
            }
        });
        jButtonSubmitInsert.setFont(ScreenPos.smallFont);

        // assemble GUI
        this.setLayout(gridBagLayoutData);
        // align the first buttons to the top left
        this.add(jButtonRefresh,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jButtonAdd,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jButtonDel,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jButtonImport,  new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.add(sepCombo,  new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The strut's weightx of 1.0 takes all spare width, pushing the two preview buttons to the
        // right edge while the other controls stay left.
        this.add(componentStrut,   new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jButtonSubmitInsert,  new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jButtonSubmit,  new GridBagConstraints(7, 0, 1, 2, 0.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Spanning all eight columns with both weights at 1.0, the grid gets all spare height and
        // width.
        this.add(jScrollPaneData,  new GridBagConstraints(0, 1, 8, 1, 1.0, 1.0
                ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));

        jScrollPaneData.getViewport().add(tblData, null);
    }

    void jButtonRefresh_actionPerformed(ActionEvent e)
    {
        loadTableData();
     }

    void jButtonImport_actionPerformed(ActionEvent e)
    {
        // Holding Alt while clicking sets ALT_MASK in the modifiers and picks clipboard import
        // over a csv file; the separator chosen in sepCombo is passed either way.
        importData((e.getModifiers() & ActionEvent.ALT_MASK)!=0);
    }

    void showComponent()
    {
        loadTableData();
    }

    public void importData(boolean fromClipboard)
    {
         controller.importData(this, sepCombo.getValue(), fromClipboard);
    }

    /**
     * Replaces the grid's model with a fresh one from the controller, then, if a target was set,
     * selects matching rows and fits column widths to the new content.
     */
    public void loadTableData()
    {
         tblData.setModel(controller.getData());
         tblData.setEditable();
         tblData.revalidate();
         // A search runs only when both the column name and the value are set.
         if (valueFound != null && colFound != null)
         {
             // jump to it
             int col = controller.getCol(this.colFound);
             // A negative index from getCol means the column was not found, and then nothing is
             // selected.
             if (col>=0)
             {
                 // Walks rows from last to first, toggling each match into the selection; as
                 // changeSelection scrolls to its cell when autoscrolling is on, the view ends on
                 // the topmost match. Example: matches at rows 7 and 2 are toggled in that order,
                 // both end selected, and row 2 is scrolled into view.
                 for (int i = tblData.getRowCount()-1; i >=0 ; i--)
                 {
                     // equals is called on the stored value, so it must be of the cell's class: an
                     // Integer 5 does not equal a Long 5.
                     if (valueFound.equals(tblData.getValueAt(i, col)))
                     {
                         tblData.changeSelection(i, col, true, false);
                     }
                 }
             }
         }
         tblData.sizeWidthsToFit();
    }

    void jButtonSubmit_actionPerformed(ActionEvent e)
    {
        // The cast assumes the grid holds the tracking model set by loadTableData from
        // controller.getData.
        controller.submitChanges(owner, (ChangeTrackingSmartTableModel)tblData.getModel());
        // reload data to user
        loadTableData();
    }
    void jButtonSubmitInsert_actionPerformed(ActionEvent e)
    {
        // New rows go through submitInserts and edited rows through submitChanges; each is
        // followed by a full reload.
        controller.submitInserts(owner, (ChangeTrackingSmartTableModel)tblData.getModel());
        // reload data to user
        loadTableData();
    }

    void jButtonAdd_actionPerformed(ActionEvent e)
    {
        controller.addRow(tblData);
    }

    void jButtonDel_actionPerformed(ActionEvent e)
    {
        controller.deleteRows(tblData);
    }

    /**
     * Browse feature
     * @param e
     */
    void tblData_mouseClicked(MouseEvent e)
    {
        // AltGr counts as Alt too; plain clicks do nothing here, leaving double-click editing to
        // the grid itself.
        if (e.isAltDown() || e.isAltGraphDown())
        {
             // get the value at point; browse wants the model column, which differs once columns
             // are dragged
             controller.browse(tblData.convertColumnIndexToModel(tblData.columnAtPoint(e.getPoint())), tblData.getValueAt(tblData.rowAtPoint(e.getPoint()), tblData.columnAtPoint(e.getPoint())));
        }
    }
}
