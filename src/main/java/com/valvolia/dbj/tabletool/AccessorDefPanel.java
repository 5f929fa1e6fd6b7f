/*
 * A vertical split pane whose top half holds a one-column editable table of accessor definitions
 * with add, del, reset and Styles buttons, and whose bottom half shows the text the controller
 * derives for the selected row. A caller builds it, gives it a model through setTable and lays it
 * out with jbInit; setTable can run again later to swap in a new table. Selecting a row, pressing
 * Styles or calling show passes that row's first-column string to controller.getAccessorResult and
 * writes the returned text into the result area.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.dbj.StyleDialog;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ChangeTrackingSmartTable;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccessorDefPanel extends JSplitPane{
  private static final long serialVersionUID = 1L;
  private SqlTableControl controller;
  private Frame owner;
  private JPanel accessorPanel = new JPanel();
  /**
   * Replaced by a fresh SmartTable on each setTable call; column 0 holds the key string sent to
   * the controller.
   */
  private SmartTable tableAccessorDef;
  private JButton jButtonAddAcc = new JButton();
  private JButton jButtonDelAcc = new JButton();
  private JButton jButtonResetAcc = new JButton();
  private GridBagLayout gridBagLayoutAccessorDef = new GridBagLayout();
  private JScrollPane jScrollPaneRules = new JScrollPane();
  private JScrollPane jScrollPaneAccessorDef = new JScrollPane();
  private JScrollPane jScrollPaneAccessorResult = new JScrollPane();
  private JTextArea jTextAreaResult = new JTextArea();
  private ChangeTrackingSmartTable 	tblData;
  private JButton btnStyle = new JButton();

  /**
   * Fixed size shared by the add, del and reset buttons; the Styles button keeps its natural size.
   */
  private static final int BUTTON_WIDTH = 60;
  private static final int BUTTON_HEIGHT = 25;

  public AccessorDefPanel(Frame owner, SqlTableControl controller){
    super();
    this.owner = owner;
    this.controller = controller;
  }
  
  /**
   * Sorting stays off and only one row can be selected, so the index read from the selection model
   * names a single row that getAccessorResult can look up. An empty model skips both the first
   * result fill and the initial selection, so the result area keeps its earlier text.
   */
  public void setTable(SmartTableModel accessorDefModel){
    this.tableAccessorDef = new SmartTable(accessorDefModel);
    tableAccessorDef.setSortable(false);
    tableAccessorDef.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tableAccessorDef.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tableAccessorDef.setEditableCol(0, true);
    if (this.tableAccessorDef.getRowCount()>0){
      this.jTextAreaResult.setText(controller.getAccessorResult((String)this.tableAccessorDef.getValueAt(0, 0)));
    }
    ListSelectionModel rowSM = this.tableAccessorDef.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) return;
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // A cleared selection leaves the last result on screen rather than blanking it.
        if (!lsm.isSelectionEmpty()) {
          // Under single selection the minimum index is the one selected row.
          int selectedRow = lsm.getMinSelectionIndex();
          getAccessorResult (selectedRow);
        }
      }
    });

    // With toggle true and extend false, row 0 flips to selected on a new table, which fires the
    // listener above.
    if (this.tableAccessorDef.getRowCount()>0){
      this.tableAccessorDef.changeSelection(0, 0, true, false);
    }
    // Shows the new table; jbInit adds it only once, so later table switches rely on this line.
    jScrollPaneAccessorDef.getViewport().add(tableAccessorDef, null);
  }
  

  /**
   * Column 0 is cast to String, so a cell holding any other type throws ClassCastException here.
   */
  private void getAccessorResult (int selectedRow){
    this.jTextAreaResult.setText(controller.getAccessorResult((String)this.tableAccessorDef.getValueAt(selectedRow, 0)));
  }

  public SmartTableModel getModel(){
    return (SmartTableModel)this.tableAccessorDef.getModel();
  }

  /**
   * Lays out the split: row 0 of the top grid holds add, del and reset in columns 0 to 2 and
   * Styles at column 3 anchored east; row 1 is the table's scroll pane, spanning all four columns
   * with weight 1.0 so it takes every spare pixel. The table placed here is whichever one setTable
   * has installed by that point.
   */
  public void jbInit() throws Exception {
    accessorPanel.setLayout(gridBagLayoutAccessorDef);
    jButtonAddAcc.setFont(ScreenPos.smallFont);
    jButtonAddAcc.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonAddAcc.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonAddAcc.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonAddAcc.setMargin(new Insets(2, 2, 2, 2));
    jButtonAddAcc.setText("add");
    jButtonAddAcc.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButtonAddAcc_actionPerformed(e);
        }
      });
    jButtonDelAcc.setFont(ScreenPos.smallFont);
    jButtonDelAcc.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonDelAcc.setMinimumSize(new Dimension (BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonDelAcc.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonDelAcc.setMargin(new Insets(2, 2, 2, 2));
    jButtonDelAcc.setText("del");
    jButtonDelAcc.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButtonDelAcc_actionPerformed(e);
        }
      });
    jButtonResetAcc.setFont(ScreenPos.smallFont);
    jButtonResetAcc.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonResetAcc.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonResetAcc.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    jButtonResetAcc.setMargin(new Insets(2, 2, 2, 2));
    jButtonResetAcc.setText("reset");
    jButtonResetAcc.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButtonResetAcc_actionPerformed(e);
        }
      });

    this.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.setToolTipText("Helper to generate commands");
    // Both the remembered and the current divider position are 100 pixels, so the table area
    // starts 100 pixels tall.
    this.setLastDividerLocation(100);
    jTextAreaResult.setText("");
    btnStyle.setFont(ScreenPos.smallFont);
    btnStyle.setText("Styles");
    btnStyle.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnStyle_actionPerformed(e);
        }
    });
    jScrollPaneAccessorDef.getViewport().add(tableAccessorDef, null);
    accessorPanel.add(jButtonAddAcc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    accessorPanel.add(jButtonDelAcc, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    accessorPanel.add(jButtonResetAcc, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    accessorPanel.add(jScrollPaneAccessorDef, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
                                                            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    accessorPanel.add(btnStyle, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                                            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(accessorPanel, JSplitPane.TOP);
    this.add(jScrollPaneAccessorResult, JSplitPane.BOTTOM);
    jScrollPaneAccessorResult.getViewport().add(jTextAreaResult, null);
    this.setDividerLocation(100);
  }
  
  /**
   * Needs at least one row, because setRowSelectionInterval rejects row 0 on an empty table.
   */
  void show(ComponentEvent e) {
    this.tableAccessorDef.setRowSelectionInterval(0, 0);
    getAccessorResult (0);
  }
  
  /**
   * Swaps in the controller's default model on the same table; column 0 is made editable again
   * after the swap, as setTable does for a first model.
   */
  void jButtonResetAcc_actionPerformed(ActionEvent e) {
    this.tableAccessorDef.setModel(controller.getDefaultAccessorDef());
    this.tableAccessorDef.setEditableCol(0, true);
    this.tableAccessorDef.revalidate();
  }

  void jButtonDelAcc_actionPerformed(ActionEvent e) {
    // getSelectedRow returns -1 when nothing is selected, so the range check turns a press with no
    // selection into a no-op.
    if (this.tableAccessorDef.getSelectedRow()>=0 && this.tableAccessorDef.getSelectedRow()<this.tableAccessorDef.getRowCount()){
      ((SmartTableModel)this.tableAccessorDef.getModel()).delRow(this.tableAccessorDef.getSelectedRow());
    }
    this.tableAccessorDef.revalidate();
  }

  void jButtonAddAcc_actionPerformed(ActionEvent e) {
    // A one-cell row with an empty key; the user types the key into the editable column 0.
    Object[] addedRow = {""};
    ((SmartTableModel)this.tableAccessorDef.getModel()).addRow(addedRow);
    this.tableAccessorDef.revalidate();
  }

  /**
   * After the style dialog's setVisible call returns, row 0 is selected again and its result
   * recomputed so the text area reflects the current styles.
   */
  void btnStyle_actionPerformed(ActionEvent e) {
    StyleDialog sd= new StyleDialog(owner);
    sd.setVisible(true);
    this.tableAccessorDef.setRowSelectionInterval(0, 0);
    getAccessorResult (0);
  }
  
  
}
