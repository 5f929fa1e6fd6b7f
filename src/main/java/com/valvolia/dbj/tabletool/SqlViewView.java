/*
 * Shows one database view in a frame: a combo lists the views the metadata cache returns for the
 * schema and catalog, and a tab pane below holds Info, Data and Accessor maker panels that share
 * one SqlTableControl. The constructor builds the controller, the combo items and the panels,
 * points them at the start view with setView, and only then runs every jbInit, since those layouts
 * add the grids setView creates. The view flag passed to the info panel makes it title its lower
 * area Query and fill it with the view's query. Choosing another view in the combo calls setView,
 * which repoints the controller before the panels read from it.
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

public class SqlViewView extends JFrame
{
    private SqlTableControl controller;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private JTabbedPane jTabbedPane = new JTabbedPane();
    /**
     * Raw combo holding TableInfo items; its listener is added in jbInit, after the constructor's
     * setView, so that first selection does not re-enter setView.
     */
    private JComboBox jComboBoxTable = new JComboBox();
    private TableInfoPanel tableInfoPanel;
    private TableDataPanel jPanelTableData;
    private AccessorDefPanel accessorDefPanel;

    public SqlViewView()
    {
        this(null, "", "", new TableInfo("", ""), null);
    }
    /**
     * Any exception while building is caught and printed, so the frame keeps whatever was set up
     * before the failing step.
     */
    public SqlViewView(final Connection con, final String aSchema, final String aCatalog, TableInfo table, MetaDataCache cache)
    {
        super();
        try
        {
            // SET UP member objects
            // set up data required
            controller = new SqlTableControl(con, aSchema, aCatalog, table, cache);
            // get views
            Iterator iter = cache.getViews(aSchema, aCatalog).iterator();
            // Each view from the cache becomes an item; the first one added to the empty combo is
            // also selected until setView picks the start view.
            while (iter.hasNext())
            {
                jComboBoxTable.addItem((TableInfo) iter.next());
            }
            jPanelTableData = new TableDataPanel(this, controller);
            accessorDefPanel = new AccessorDefPanel(this, controller);
            tableInfoPanel = new TableInfoPanel(controller);
            // Must precede the jbInit calls: it builds the grids those layouts add and sets the
            // flag the info panel reads for its Query title.
            setView(table);

            // UI INIT
            jPanelTableData.jbInit();
            tableInfoPanel.jbInit();
            accessorDefPanel.jbInit();
            jbInit();

            setSize(512, 500);

            ScreenPos.posOnScreen(this, 1, true);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setView(TableInfo view)
    {
        // The controller is repointed first because the info panel and getAccessorDef read the
        // current view from it.
        controller.setTable(view);
        this.setTitle("View info for "+view);
        // apply / synch stuff
        jComboBoxTable.setSelectedItem(view);
        jPanelTableData.setTable(view);
        // The true flag makes the info panel show the view's query instead of rules.
        tableInfoPanel.setTable(view,true);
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
        // The Data panel stays hidden until its tab is chosen, so view rows are fetched on first
        // opening that tab, not when the frame opens.
        jPanelTableData.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                jPanelTableData_componentShown(e);
            }
        });
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        tableInfoPanel.setToolTipText("General infos on this view");
        jPanelTableData.setToolTipText("View Content");
        jComboBoxTable.setBackground(new Color(10, 10, 127));
        jComboBoxTable.setForeground(new Color(200, 200, 100));
        jComboBoxTable.setBorder(BorderFactory.createRaisedBevelBorder());
        jComboBoxTable.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Switching items also fires DESELECTED for the old view; only SELECTED carries
                // the new one.
                if (e.getStateChange()==ItemEvent.SELECTED)
                {
                    setView((TableInfo)e.getItem());
                }
            }
        });
        // Row 1 with both weights at 1.0 gives the tabs all spare space; the combo in row 0 keeps
        // its height and only stretches across.
        getContentPane().add(jTabbedPane,   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Adding in this order makes Info index 0, Data 1 and Accessor maker 2.
        jTabbedPane.add(tableInfoPanel, "Info");
        jTabbedPane.add(jPanelTableData, "Data");
        jTabbedPane.add(accessorDefPanel, "Accessor maker");
        getContentPane().add(jComboBoxTable,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Starts a fresh load each time the Data tab becomes visible.
     */
    void jPanelTableData_componentShown(ComponentEvent e)
    {
        jPanelTableData.showComponent();
    }
}
