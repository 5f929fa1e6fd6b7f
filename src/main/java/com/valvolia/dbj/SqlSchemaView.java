/*
 * Builds a Swing window with two tabs over one database schema: a report tab that lists the
 * schema's tables and columns, and a compare tab that writes a schema control file and compares
 * schemas. Each button hands its work to a SqlSchemaControl created in the constructor, passing it
 * the current checkbox states and, for long tasks, the button or widget to fill. Getting a report
 * disables its button and gives the controller a ReportReadyAction; a null event to that action
 * posts its run method to the event thread. There it refills the tree, both tables and the browser
 * tab from the controller's currentSchema, then enables the button again. Checkbox states are
 * written to and read back from PropertiesManager under keys that begin with "schemaview.".
 */
package com.valvolia.dbj;

import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.SchemaInfo;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.dbj.browser.TableView;
import com.valvolia.util.basics.PrintUtilities;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class SqlSchemaView
    extends JFrame {

  /**
   * Layout of the content pane, which holds only tabMain.
   */
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Every action below calls into this controller, and ReportReadyAction reads its currentSchema
   * field; the double-click handlers read its metadata field.
   */
  private SqlSchemaControl controller;

  /**
   * Top-level tabs: "Schema Info" (pnlInfo) and "Compare Tool" (pnlCompare).
   */
  private JTabbedPane tabMain = new JTabbedPane();
  private JPanel pnlInfo = new JPanel();
  private JPanel pnlCompare = new JPanel();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private JButton btnGetReport = new JButton();
  private JButton btnExport = new JButton();
  private GridBagLayout gridBagLayout3 = new GridBagLayout();

  private JPanel jPanelBuild = new JPanel();
  private TitledBorder titledBorder1;
  private JPanel jPanelCheck = new JPanel();
  private TitledBorder titledBorder2;
  private GridBagLayout gridBagLayout4 = new GridBagLayout();
  /**
   * Table size option for "Create file...", passed to saveSchemaInfo.
   */
  private JCheckBox cbxTableSize = new JCheckBox();
  private JButton btnCreate = new JButton();
  private JButton btnCompare = new JButton();
  private JButton btnPrint = new JButton();
  private GridBagLayout gridBagLayout5 = new GridBagLayout();
  /**
   * Report tabs inside pnlInfo: tree, column list, table list and browser; placed into pnlInfo by
   * setFonts, not by the layout code in jbInit.
   */
  private JTabbedPane tabReport = new JTabbedPane();
  private JPanel pnlTree = new JPanel();
  private JPanel pnlList = new JPanel();
  private JPanel pnlBrowser = new JPanel();
  private JPanel pnlTables = new JPanel();
  private JScrollPane jScrollPaneTree = new JScrollPane();
  /**
   * Starts with a null model, so it shows nothing until ReportReadyAction.run sets the schema
   * tree.
   */
  private JTree treeReport = new JTree();
  private GridBagLayout gridBagLayout6 = new GridBagLayout();
  private JScrollPane jScrollPaneList = new JScrollPane();
  /**
   * Replaced in jbInit by a table built from the controller; double-clicking a row browses the
   * table named in column 1.
   */
  private SmartTable tableReport = new SmartTable();
  /**
   * Same double-click handling as tableReport, over the model from getSchemaOnlyTables.
   */
  private SmartTable tableonlyReport = new SmartTable();

  private GridBagLayout gridBagLayout7 = new GridBagLayout();
  private JCheckBox chkReportIncludeSize = new JCheckBox();
  private JCheckBox chkReportIncludeIndex = new JCheckBox();
  private JCheckBox chkReportIncludeViews = new JCheckBox();
  /**
   * Shows the current schema's toString after a report, or a failure message when currentSchema is
   * null.
   */
  private JLabel lblReport = new JLabel();
  private JButton btnCompare2 = new JButton();
  private JButton btnSave = new JButton();
  private GridBagLayout gridBagLayout8 = new GridBagLayout();
  private JCheckBox cbxCheckSize = new JCheckBox();
  private JCheckBox cbxCheckPK = new JCheckBox();
  private JCheckBox cbxCheckDefault = new JCheckBox();
  private JCheckBox cbxCheckTables = new JCheckBox();
  private JCheckBox cbxCheckFK = new JCheckBox();
  private JCheckBox cbxCheckRemarks = new JCheckBox();
  private JCheckBox cbxCheckCols = new JCheckBox();
  private JCheckBox cbxCheckNullable = new JCheckBox();
  private JCheckBox cbxCheckIndices = new JCheckBox();
  private JCheckBox cbxCheckCaseSensitive = new JCheckBox();
  private JTabbedPane tabCompare = new JTabbedPane();
  private JScrollPane pnlCompareHtml = new JScrollPane();
  private JScrollPane pnlCompareList = new JScrollPane();
  /**
   * Receives the HTML output of both comparisons, and is the only component that Print and Save
   * work on.
   */
  private JEditorPane jEditorPaneResult = new JEditorPane();
  /**
   * List view of comparison results, passed to the controller with each comparison.
   */
  private SmartTable tableCompare = new SmartTable();
  private JScrollPane jScrollPaneBrowse = new JScrollPane();
  /**
   * Browser view of one table; ReportReadyAction puts a new object in this field both after a
   * report and when a table is picked by name.
   */
  private TableView tblView = new TableView();
  private JScrollPane jScrollPaneTables = new JScrollPane();
  private GridBagLayout gridBagLayout9 = new GridBagLayout();

  /**
   * The controller is created before the widgets because jbInit asks it for the initial table
   * models. An exception from jbInit is only printed and pack still runs, so the window can open
   * partly built. The title set here replaces the "Schema Info" title set inside jbInit.
   */
  public SqlSchemaView(Connection cnn,
                       MetaDataCache mdc,
                       String nameOfConnection) {
    this.controller = new SqlSchemaControl(cnn, mdc, nameOfConnection);
    try {
      jbInit();
      setTitle(controller.getSchemaName());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  /**
   * Passes null for both the connection and the metadata cache and uses "Schema" as the connection
   * name.
   */
  public SqlSchemaView() {
    this(null, null, "Schema");
  }

  /**
   * Builds and lays out all widgets and wires each button to its matching method. Order matters:
   * the three SmartTables are rebuilt before they go into scroll panes, setFonts also adds three
   * components to pnlInfo, and the comparison checkboxes are set last.
   */
  private void jbInit() throws Exception {

    // Replaces the field's initial SmartTable with one whose model comes from a SchemaInfo with an
    // empty name and all three flags false, so the column list has a controller model before any
    // report is run.
    tableReport = new SmartTable(controller.getSchemaTable(new SchemaInfo("",
        false, false, false)));

    tableReport.setOwner(this);
    tableReport.sizeWidthsToFit();
    // Only mouseClicked acts; the other four methods are empty because MouseListener requires
    // them.
    tableReport.addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {
        // A double click reads column 1 of the selected row as a table name, looks up its
        // TableInfo in the controller's metadata and asks the controller to browse it. A single
        // click does nothing here.
        if (e.getClickCount() == 2) {
          controller.browseTable(controller.metadata.getTableInfo( (String)
              tableReport.getValueAt(tableReport.getSelectedRow(), 1)))
              ;
        }
      }

      public void mousePressed(MouseEvent e) {

      }

      public void mouseReleased(MouseEvent e) {

      }

      public void mouseEntered(MouseEvent e) {

      }

      public void mouseExited(MouseEvent e) {

      }
    });
    // Tables-only list built the same way as tableReport, but from getSchemaOnlyTables.
    tableonlyReport = new SmartTable(controller.getSchemaOnlyTables(new
        SchemaInfo("", false, false, false)));

    tableonlyReport.setOwner(this);
    tableonlyReport.sizeWidthsToFit();
    tableonlyReport.addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {
        // Same double-click lookup as on tableReport, using this table's own selected row.
        if (e.getClickCount() == 2) {
          controller.browseTable(controller.metadata.getTableInfo( (String)
              tableonlyReport.getValueAt(tableonlyReport.getSelectedRow(), 1)))
              ;
        }
      }

      public void mousePressed(MouseEvent e) {

      }

      public void mouseReleased(MouseEvent e) {

      }

      public void mouseEntered(MouseEvent e) {

      }

      public void mouseExited(MouseEvent e) {

      }
    });
    // Comparison list starts with the model returned by CompareSchemaAction.initTblModel.
    tableCompare = new SmartTable(CompareSchemaAction.initTblModel());

    tableCompare.setOwner(this);
    tableCompare.sizeWidthsToFit();

    setIconImage(ScreenPos.getApplicationIcon().getImage());
    // Border of the file-creation panel; unlike titledBorder2 it sets ScreenPos.smallFont as its
    // title font.
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white,
        new Color(134, 134, 134)
        ), "Generate a schema control file",
                                     TitledBorder.DEFAULT_JUSTIFICATION,
                                     TitledBorder.DEFAULT_POSITION,
                                     com.valvolia.util.widgets.
                                     ScreenPos.smallFont);
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white,
        new Color(134, 134, 134)
        ), "Compare schemas");
    this.getContentPane().setLayout(gridBagLayout1);
    // Closing disposes only this frame, not the whole application.
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    // Placeholder title; the constructor overwrites it with the controller's schema name after
    // jbInit returns.
    this.setTitle("Schema Info");
    pnlInfo.setLayout(gridBagLayout2);
    btnGetReport.setText("Get report");
    // Each button gets an anonymous listener that only forwards to the matching method further
    // down.
    btnGetReport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnGetReport_actionPerformed(e);
      }
    });
    chkReportIncludeSize.setToolTipText(
        "(Faster processing without)");
    // The three report options start from stored properties. btnGetReport_actionPerformed stores
    // them again.
    chkReportIncludeSize.setSelected(
        PropertiesManager.getBoolean("schemaview.size", false));
    chkReportIncludeSize.setText("With table size");
    chkReportIncludeViews.setToolTipText("Presents views as tables of the schema");
    chkReportIncludeViews.setSelected(
        PropertiesManager.getBoolean("schemaview.views", false));
    chkReportIncludeViews.setText("incl. Views");
    chkReportIncludeIndex.setToolTipText(
        "Add index information (can slow down processing)");
    chkReportIncludeIndex.setText("incl. Index info");
    chkReportIncludeIndex.setSelected(
        PropertiesManager.getBoolean("schemaview.index", false));
    pnlCompare.setLayout(gridBagLayout3);
    jPanelBuild.setBorder(titledBorder1);
    jPanelBuild.setLayout(gridBagLayout4);
    jPanelCheck.setBorder(titledBorder2);
    jPanelCheck.setLayout(gridBagLayout5);
    // Restored from "schemaview.createsize", which btnCreate_actionPerformed writes from this box.
    cbxTableSize.setSelected(
        PropertiesManager.getBoolean("schemaview.createsize", false));
    cbxTableSize.setText(
        "include table size info (slower, but allow table size check)");
    btnCreate.setActionCommand("Create file");
    btnCreate.setText("Create file...");
    btnCreate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCreate_actionPerformed(e);
      }
    });
    btnCompare.setText("Current Schema vs. File");
    btnCompare.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCompare_actionPerformed(e);
      }
    });
    btnPrint.setText("Print result");
    btnPrint.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnPrint_actionPerformed(e);
      }
    });
    btnExport.setText("Export selected tables");
    btnExport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnExport_actionPerformed(e);
      }
    });
    // Fixed 600x400 minimum and preferred size, which pack uses when sizing the window.
    tabMain.setMinimumSize(new Dimension(600, 400));
    tabMain.setPreferredSize(new Dimension(600, 400));
    pnlTree.setLayout(gridBagLayout6);
    pnlList.setLayout(gridBagLayout7);
    pnlTables.setLayout(gridBagLayout9);
    lblReport.setHorizontalAlignment(SwingConstants.TRAILING);
    // Text kept until the first report finishes.
    lblReport.setText("report not processed.");
    btnCompare2.setText("Two saved schemas");
    btnCompare2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCompare2_actionPerformed(e);
      }
    });
    btnSave.setText("Save result");
    btnSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSave_actionPerformed(e);
      }
    });
    pnlBrowser.setLayout(gridBagLayout8);
    cbxCheckSize.setText("Table Size");
    cbxCheckPK.setText("Primary Keys");
    cbxCheckDefault.setText("Default values");
    cbxCheckTables.setText("New tables");
    cbxCheckFK.setText("Foreign Keys");
    cbxCheckRemarks.setText("Remarks");
    cbxCheckCols.setText("New columns");
    cbxCheckNullable.setText("Nullables");
    cbxCheckIndices.setText("Indexes");
    cbxCheckCaseSensitive.setText("Case sensitive check");
    jEditorPaneResult.setText("Comparison not done.");
    // Both scroll bars are always shown on the browser tab.
    jScrollPaneBrowse.setHorizontalScrollBarPolicy(JScrollPane.
        HORIZONTAL_SCROLLBAR_ALWAYS);
    jScrollPaneBrowse.setVerticalScrollBarPolicy(JScrollPane.
        VERTICAL_SCROLLBAR_ALWAYS);
    // tabMain is the only cell of the content pane; both weights 1.0 let it take all extra space,
    // with a 5-pixel inset on every side.
    this.getContentPane().add(tabMain, new GridBagConstraints(0, 0, 1, 1, 1.0,
        1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5), 0, 0));
    tabMain.add(pnlInfo, "Schema Info");
    tabMain.add(pnlCompare, "Compare Tool");

    // Row 0 of pnlInfo holds the report button and options in columns 0 to 3; setFonts adds the
    // index option at column 2, lblReport at column 3 and tabReport in row 1.
    pnlInfo.add(btnGetReport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    pnlInfo.add(chkReportIncludeSize, new GridBagConstraints(1, 0, 1, 1, 0.0,
        0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    pnlInfo.add(chkReportIncludeViews, new GridBagConstraints(3, 0, 1, 1, 0.0,
        0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    // The build panel sits in row 0 with vertical weight 0; the check panel in row 1 gets weight
    // 1.0 and so takes the extra height.
    pnlCompare.add(jPanelBuild, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
        , GridBagConstraints.NORTH, GridBagConstraints.BOTH,
        new Insets(0, 5, 5, 5), 0, 0));
    pnlCompare.add(jPanelCheck, new GridBagConstraints(0, 1, 1, 1, 0.5, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5), 0, 0));
    jPanelBuild.add(cbxTableSize, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.1
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 0), 0, 0));
    jPanelBuild.add(btnCreate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.1
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0));
    // Buttons go in row 0 of jPanelCheck, columns 0 to 3; checkboxes in rows 1 to 3; tabCompare in
    // row 4 across four columns.
    jPanelCheck.add(btnCompare, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    jPanelCheck.add(btnPrint, new GridBagConstraints(2, 0, 1, 6, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    jPanelCheck.add(btnCompare2, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    jPanelCheck.add(btnSave, new GridBagConstraints(3, 0, 1, 8, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0));
    jPanelCheck.add(cbxCheckSize, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckPK, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckDefault, new GridBagConstraints(2, 1, 2, 1, 0.0
        , 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckCaseSensitive, new GridBagConstraints(3, 1, 1, 1,
        0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 5), 0, 0));
    jPanelCheck.add(cbxCheckTables, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckFK, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckRemarks, new GridBagConstraints(2, 2, 2, 1, 0.0
        , 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckCols, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckNullable, new GridBagConstraints(1, 3, 1, 1, 0.0
        , 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanelCheck.add(cbxCheckIndices, new GridBagConstraints(2, 3, 2, 1, 0.0
        , 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    // Tab order is tree, column list, table list, then Browser, which is added after the list
    // scroll panes are placed.
    tabReport.add(pnlTree, "Tree view of tables");
    tabReport.add(pnlList, "List of all columns");
    tabReport.add(pnlTables, "List of Tables");
    pnlList.add(jScrollPaneList, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 0, 0, 0), 0, 0));
    pnlTables.add(jScrollPaneTables, new GridBagConstraints(0, 0, 1, 1, 1.0,
        1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 0, 0, 0), 0, 0));
    tabReport.add(pnlBrowser, "Browser");
    pnlBrowser.add(jScrollPaneBrowse, new GridBagConstraints(0, 0, 1, 1, 1.0,
        1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    // Export button in row 0 above the tree; the tree's scroll pane in row 1 gets all extra space.
    pnlTree.add(btnExport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 0, 0, 0), 0, 0));
    pnlTree.add(jScrollPaneTree, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(1, 0, 0, 0), 0, 0));
    // These run after the SmartTables were rebuilt above, so the viewports hold the rebuilt tables
    // and not the ones from the field initializers.
    jScrollPaneTree.getViewport().add(treeReport, null);
    jScrollPaneList.getViewport().add(tableReport, null);
    jScrollPaneTables.getViewport().add(tableonlyReport, null);
    // tabCompare has both weights 1.0, so the results take the spare space of jPanelCheck.
    jPanelCheck.add(tabCompare, new GridBagConstraints(0, 4, 4, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0,
        0), 0, 0));
    tabCompare.add(pnlCompareHtml, "Html view");
    tabCompare.add(pnlCompareList, "List view");
    pnlCompareHtml.getViewport().add(jEditorPaneResult, null);
    pnlCompareList.getViewport().add(tableCompare, null);
    jScrollPaneBrowse.getViewport().add(tblView, null);
    // No model until a report is ready.
    treeReport.setModel(null);

    // Besides fonts, this call adds tabReport, chkReportIncludeIndex and lblReport to pnlInfo;
    // without it they would not be shown.
    setFonts();
    // All comparison checks start selected, except the size check, which btnCompare_actionPerformed
    // stores under "schemaview.comparesize".
    cbxCheckSize.setSelected(PropertiesManager.getBoolean("schemaview.comparesize", true));
    // The remaining checks start selected on every new window; their states are not stored.
    cbxCheckTables.setSelected(true);
    cbxCheckCols.setSelected(true);
    cbxCheckPK.setSelected(true);
    cbxCheckFK.setSelected(true);
    cbxCheckNullable.setSelected(true);
    cbxCheckDefault.setSelected(true);
    cbxCheckRemarks.setSelected(true);
    cbxCheckIndices.setSelected(true);
    cbxCheckCaseSensitive.setSelected(true);
  }

  /**
   * Sets ScreenPos.smallFont on the buttons, checkboxes, label, tree, editor pane and two panels,
   * then places three report widgets into pnlInfo. jbInit calls it after all other layout, so
   * tabReport lands in row 1 below the option row.
   */
  void setFonts() {
    btnCompare.setFont(ScreenPos.smallFont);
    btnCompare2.setFont(ScreenPos.smallFont);
    btnCreate.setFont(ScreenPos.smallFont);
    btnSave.setFont(ScreenPos.smallFont);
    btnPrint.setFont(ScreenPos.smallFont);
    btnGetReport.setFont(ScreenPos.smallFont);
    btnPrint.setFont(ScreenPos.smallFont);
    btnExport.setFont(ScreenPos.smallFont);
    cbxTableSize.setFont(ScreenPos.smallFont);
    chkReportIncludeIndex.setFont(ScreenPos.smallFont);
    chkReportIncludeSize.setFont(ScreenPos.smallFont);
    chkReportIncludeViews.setFont(ScreenPos.smallFont);
    cbxCheckSize.setFont(ScreenPos.smallFont);
    cbxCheckCaseSensitive.setFont(ScreenPos.smallFont);
    cbxCheckPK.setFont(ScreenPos.smallFont);
    cbxCheckDefault.setFont(ScreenPos.smallFont);
    cbxCheckTables.setFont(ScreenPos.smallFont);
    cbxCheckFK.setFont(ScreenPos.smallFont);
    cbxCheckRemarks.setFont(ScreenPos.smallFont);
    cbxCheckCols.setFont(ScreenPos.smallFont);
    cbxCheckNullable.setFont(ScreenPos.smallFont);
    cbxCheckIndices.setFont(ScreenPos.smallFont);
    jEditorPaneResult.setFont(ScreenPos.smallFont);
    lblReport.setFont(ScreenPos.smallFont);
    treeReport.setFont(ScreenPos.smallFont);
    pnlInfo.setFont(ScreenPos.smallFont);
    pnlCompare.setFont(ScreenPos.smallFont);
    // Report tabs span all four columns of row 1 and take all extra space.
    pnlInfo.add(tabReport, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlInfo.add(chkReportIncludeIndex, new GridBagConstraints(2, 0, 1, 1, 0.0
        , 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    // Label anchored east in column 3 and filled horizontally.
    pnlInfo.add(lblReport, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 5), 0, 0));
  }

  /** CREATE FILE button action */
  void btnCreate_actionPerformed(ActionEvent e) {
    // The final argument is always true. The table size box is saved after the controller call
    // returns.
    controller.saveSchemaInfo(this, cbxTableSize.isSelected(), true);
    PropertiesManager.setBoolean(
        "schemaview.createsize",
        cbxTableSize.isSelected());
  }

  /** COMPARE SCHEMA button action */
  void btnCompare_actionPerformed(ActionEvent e) {
    // Stores the size-check state, which jbInit restores into the same box.
    PropertiesManager.setBoolean(
        "schemaview.comparesize", cbxCheckSize.isSelected());
    // Disabled so a second click cannot start another comparison; this view never enables it
    // again, but the button is passed to compareSchemaInfo.
    btnCompare.setEnabled(false);
    // Ten flags in this order: size, primary keys, defaults, tables, foreign keys, remarks,
    // columns, nullables, indexes, case sensitivity; HTML output goes to jEditorPaneResult and the
    // list to tableCompare.
    controller.compareSchemaInfo(jEditorPaneResult, tableCompare, btnCompare,
                                 cbxCheckSize.isSelected()
                                 , cbxCheckPK.isSelected(),
                                 cbxCheckDefault.isSelected()
                                 , cbxCheckTables.isSelected(),
                                 cbxCheckFK.isSelected(),
                                 cbxCheckRemarks.isSelected()
                                 , cbxCheckCols.isSelected(),
                                 cbxCheckNullable.isSelected()
                                 , cbxCheckIndices.isSelected(),
                                 cbxCheckCaseSensitive.isSelected());
  }

  /** GET REPORT button action */
  void btnGetReport_actionPerformed(ActionEvent e) {
    // Stays disabled until ReportReadyAction.run enables it, which it does on success and on
    // failure.
    btnGetReport.setEnabled(false);
    // The three options are stored before the controller runs, so jbInit restores them in the next
    // window even if the report fails.
    PropertiesManager.setBoolean(
        "schemaview.views",
        chkReportIncludeViews.isSelected());
    PropertiesManager.setBoolean(
        "schemaview.index",
        chkReportIncludeIndex.isSelected());
    PropertiesManager.setBoolean(
        "schemaview.size",
        chkReportIncludeSize.isSelected());
    // A new ReportReadyAction is made for each request; the flags are passed as size, index,
    // views.
    controller.defineCurrentSchema(chkReportIncludeSize.isSelected(),
                                   chkReportIncludeIndex.isSelected(),
                                   chkReportIncludeViews.isSelected(),
                                   new ReportReadyAction());
  }

  /** PRINT button action */
  void btnPrint_actionPerformed(ActionEvent e) {
    // Prints only the HTML result pane, not the list view in tableCompare.
    new PrintUtilities(this.jEditorPaneResult).print();
  }

  /** compare two schemas button action */
  void btnCompare2_actionPerformed(ActionEvent e) {
    // Disabled like btnCompare and handed to the controller with the same ten flags in the same
    // order; unlike btnCompare, the size-check state is not stored here.
    btnCompare2.setEnabled(false);
    controller.compareLoadedSchemasInfo(
        jEditorPaneResult, tableCompare, btnCompare2,
        cbxCheckSize.isSelected(),
        cbxCheckPK.isSelected(), cbxCheckDefault.isSelected(),
        cbxCheckTables.isSelected(), cbxCheckFK.isSelected(),
        cbxCheckRemarks.isSelected(), cbxCheckCols.isSelected(),
        cbxCheckNullable.isSelected(), cbxCheckIndices.isSelected(),
        cbxCheckCaseSensitive.isSelected());
  }

  /** saves the comparison result */
  void btnSave_actionPerformed(ActionEvent e) {
    // Saves what the HTML result pane holds, not the list view.
    controller.saveResult(jEditorPaneResult);
  }

  /** exports the tables selected in the tree */
  void btnExport_actionPerformed(ActionEvent e) {
    // Gives the controller this window and the tree itself, so the export works from the tree's
    // current state.
    controller.exportTables(this, treeReport);
  }

  /** Fills the report views once the report is ready; also switches the browsed table */
  class ReportReadyAction
      implements ActionListener, Runnable {

    /**
     * Runs on the Swing event thread through actionPerformed(null). With a schema present it
     * refills the tree, the column list and the tables list, and moves the browser to the first
     * table; with none it shows a failure message.
     */
    public void run() {
      // A null currentSchema is taken as a failed build.
      if (controller.currentSchema != null) {
        lblReport.setText(controller.currentSchema.toString());
        treeReport.setModel(
            controller.getSchemaTree(treeReport,
                                     controller.currentSchema));
        treeReport.setShowsRootHandles(true);
        treeReport.setScrollsOnExpand(true);
        // getRowCount is read again on each pass, so rows uncovered by an expansion get expanded
        // too. Example: a collapsed root is one row; expanding row 0 shows two table nodes, the
        // count rises to 3, and the loop goes on to open rows 1 and 2.
        for (int i = 0; i <= treeReport.getRowCount(); i++) {
          treeReport.expandRow(i);
        }
        // New models for both lists, each followed by refitting column widths to the new content.
        tableReport.setModel(
            controller.getSchemaTable(controller.currentSchema));
        tableReport.sizeWidthsToFit();
        tableonlyReport.setModel(
            controller.getSchemaOnlyTables(controller.currentSchema));
        tableonlyReport.sizeWidthsToFit();
        // The old view is removed before its field is replaced. After the reassignment there is no
        // reference left to remove it by. A schema without tables keeps the old view.
        if (controller.currentSchema.getTables().hasNext()) {
          jScrollPaneBrowse.remove(tblView);
          // Passes the first table, the schema's tables and this action to the new view; getTables
          // is called anew for each of these uses.
          tblView = new TableView((TableInfo) controller.currentSchema.getTables().next(),
                                  controller.currentSchema.getTables(), this);
          // Sized to its preferred size before it goes into the viewport, so the scroll bars match
          // the view.
          tblView.setSize(tblView.getPreferredSize());
          jScrollPaneBrowse.getViewport().add(tblView, null);
        }
      }
      else {
        lblReport.setText("Last report build failed.");
      }
      // Reached on both branches, so the button comes back even after a failed build.
      btnGetReport.setEnabled(true);
    }

    /**
     * A null event schedules run on the event thread. Any other event names a table in its action
     * command; the browser switches to it if findTable finds it, otherwise nothing changes.
     */
    public void actionPerformed(ActionEvent e) {
      if (e == null) {
        SwingUtilities.invokeLater(this);
      }
      else {
        // An event with action command "CUSTOMER" looks that name up in the current schema; on a
        // match the browser view is rebuilt for CUSTOMER.
        TableInfo t = controller.currentSchema.findTable(e.getActionCommand());
        if (t != null) {
          jScrollPaneBrowse.remove(tblView);
          // Same rebuild steps as in run, with the full table list of the current schema passed
          // along.
          tblView = new TableView(t, controller.currentSchema.getTables(),
                                  this);
          tblView.setSize(tblView.getPreferredSize());
          jScrollPaneBrowse.getViewport().add(tblView, null);
        }
      }
    }
  }

}
