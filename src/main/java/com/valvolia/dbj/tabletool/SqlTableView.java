/*
 * Shows one database table in a frame: a combo at the top lists each table the metadata cache
 * returns for the schema and catalog, and a tab pane below holds the Info, Data and Accessor maker
 * panels, all sharing one SqlTableControl. The constructor builds the controller and the panels
 * and points them at the starting table. Only then does it run each panel's jbInit and its own,
 * because those layouts add the grids that setTable creates. Picking another table in the combo
 * goes through setTable, which moves the controller first and then refreshes every panel from it.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class SqlTableView extends JFrame
{
    /**
     * Shared by all three panels; setTable has to move it to the new table before any panel reads
     * columns or accessor definitions from it.
     */
    private SqlTableControl controller;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private JTabbedPane jTabbedPane = new JTabbedPane();
    /**
     * Filled once in the constructor; its selection listener is attached only in jbInit, so the
     * constructor's own setTable call selects the start table without re-entering setTable.
     */
    private JComboBox<TableInfo> jComboBoxTable = new JComboBox<TableInfo>();
    private TableInfoPanel tableInfoPanel;
    private TableDataPanel jPanelTableData;
    private AccessorDefPanel accessorDefPanel;

    public SqlTableView()
    {
        this(null, "", "", new TableInfo("",""), null);
    }
    
    /**
     * Any exception while building is caught and printed, so the frame keeps whatever was set up
     * before the failing step.
     */
    public SqlTableView(final Connection con, final String aSchema, final String aCatalog, TableInfo table, MetaDataCache cache)
    {
        super();
        try
        {
            // SET UP member objects
            // set up data required
            controller = new SqlTableControl(con, aSchema, aCatalog, table, cache);
            // get tables
            Iterator iter = cache.getTables(aSchema, aCatalog).iterator();
            // Each TableInfo the cache returns becomes a combo item; adding the first one to the
            // empty combo also selects it, before setTable picks the start table.
            while (iter.hasNext())
            {
                jComboBoxTable.addItem((TableInfo)iter.next());
            }
            jPanelTableData = new TableDataPanel(this, controller);
            accessorDefPanel = new AccessorDefPanel(this, controller);
            tableInfoPanel = new TableInfoPanel(controller);
            // Must run before the jbInit calls: it creates the data grid and the column grid that
            // those layouts add, and sets the view flag the info panel reads for its titles.
            setTable(table);

            // UI INIT
            jPanelTableData.jbInit();
            tableInfoPanel.jbInit();
            accessorDefPanel.jbInit();
            jbInit();

            setSize(670,500);

            ScreenPos.posOnScreen(this, 1, true);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * call this constructor to have it scroll to a custom sub-set of data
     * @param colFound
     * @param value
     */
    public SqlTableView(final Connection con, final String aSchema, final String aCatalog, TableInfo table, MetaDataCache cache, String colFound, Object value)
    {
        this(con, aSchema, aCatalog, table, cache);
        // The data panel keeps the target, and selecting index 1, the Data tab, makes that panel
        // visible; its shown event starts the load that selects the matching rows, so setFound has
        // to come first.
        jPanelTableData.setFound(colFound, value);
        jTabbedPane.setSelectedIndex(1);
    }
    
    
    public void setTable(TableInfo table)
    {
        // The controller moves first because the info panel and getAccessorDef below read the
        // current table from it.
        controller.setTable(table);
        this.setTitle("Table info for "+table);
        // apply / synch stuff
        this.jComboBoxTable.setSelectedItem(table);
        jPanelTableData.setTable(table);
        tableInfoPanel.setTable(table,false);
        accessorDefPanel.setTable(controller.getAccessorDef());
        // An already visible Data tab gets no shown event, so it loads here, once the info panel
        // has read the new columns.
        if (jPanelTableData.isShowing()) jPanelTableData.showComponent();
    }

    private void jbInit() throws Exception
    {
        // ---------------------------------------------
        // APPLY
        // ---------------------------------------------
        setIconImage(ScreenPos.getApplicationIcon().getImage());

        // Hands the accessor panel's model to the controller as the window starts closing;
        // DISPOSE_ON_CLOSE then disposes the frame.
        this.addWindowListener(new WindowAdapter()
        {
           public void windowClosing(WindowEvent e)
           {
              controller.close(accessorDefPanel.getModel());
           }
        });
        getContentPane().setLayout(gridBagLayout);
        // The Data tab's panel stays hidden until its tab is chosen, so rows are fetched when the
        // tab is first opened rather than when the frame opens.
        jPanelTableData.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                jPanelTableData_componentShown(e);
            }
        });
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.tableInfoPanel.setToolTipText("General infos on this table");
        jPanelTableData.setToolTipText("Table Content");
        this.jComboBoxTable.setBackground(new Color(10, 10, 127));
        this.jComboBoxTable.setForeground(new Color(200, 200, 100));
        this.jComboBoxTable.setBorder(BorderFactory.createRaisedBevelBorder());
        this.jComboBoxTable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Switching items also fires a DESELECTED event for the old item; only the
                // SELECTED event carries the new table.
                if (e.getStateChange()==ItemEvent.SELECTED)
                {
                    setTable((TableInfo)e.getItem());
                }
            }
        });
        // Row 1 with both weights at 1.0 gives the tab pane all spare space, while the combo in
        // row 0 keeps its height and only stretches across.
        getContentPane().add(jTabbedPane,   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The add order fixes the tab indexes: Info is 0, Data is 1 and Accessor maker is 2, which
        // the scrolling constructor relies on.
        jTabbedPane.add(tableInfoPanel, "Info");
        jTabbedPane.add(jPanelTableData, "Data");
        jTabbedPane.add(accessorDefPanel, "Accessor maker");
        getContentPane().add(jComboBoxTable,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Runs a fresh load each time the Data tab becomes visible.
     */
    void jPanelTableData_componentShown(ComponentEvent e)
    {
        jPanelTableData.showComponent();
    }

}
