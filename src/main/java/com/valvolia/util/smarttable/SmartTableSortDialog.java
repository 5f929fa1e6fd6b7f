/*
 * Builds a dialog that lets the user choose up to three sort levels for a SmartTable, each with an
 * ascending/descending toggle. While the dialog is built, uiInit fills three combo boxes with the
 * table's column names plus a final "-None-" entry and preselects them from the current row sorter
 * keys. enableControls hides the second and third levels while the level above is "-None-".
 * Pressing Sort turns the chosen view columns into model-indexed sort keys, sets them on the
 * table's row sorter, replaces every column's header renderer to mark the sorted columns, and
 * disposes the dialog.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;

public class SmartTableSortDialog extends JDialog {
  /**
   * Table whose row sorter and column model are read when the dialog is built and changed when
   * Sort is pressed.
   */
  private SmartTable linkedTable;
  /**
   * Window passed to ScreenPos.posOnScreen; null when the single-argument constructor is used.
   */
  private Window owner = null;

  private GridBagLayout gridBagLayout = new GridBagLayout();
  /**
   * In each combo box, index i selects view column i, and the index equal to the table's column
   * count selects "-None-".
   */
  private JComboBox<String> colList1;
  private JComboBox<String> colList2;
  private JComboBox<String> colList3;
  /**
   * Direction toggles for the three levels: selected means descending, unselected means ascending.
   */
  private JToggleButton jSort1 = new JToggleButton();
  private JToggleButton jSort2 = new JToggleButton();
  private JToggleButton jSort3 = new JToggleButton();
  private JButton jButtonSort = new JButton();
  private JButton jButtonCancel = new JButton();


  /**
   * Modal constructor; any exception from building the UI is printed rather than thrown.
   */
  public SmartTableSortDialog(Frame frame, SmartTable linkedTable){
    super(frame, true);
    this.owner = frame;
    this.linkedTable = linkedTable;
    try {
      this.uiInit();
      this.pack();
      ScreenPos.posOnScreen (owner, this, 1);
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Built through JDialog(Dialog), which makes a modeless dialog, unlike the Frame constructor.
   */
  public SmartTableSortDialog(Dialog dialog, SmartTable linkedTable){
    super(dialog);
    this.owner = dialog;
    this.linkedTable = linkedTable;
    try {
      this.uiInit();
      this.pack();
      ScreenPos.posOnScreen (owner, this, 1);
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes a null Frame, so the dialog has no owner and owner stays null when it is positioned.
   */
  public SmartTableSortDialog(SmartTable linkedTable){
    this((Frame)null, linkedTable);
  }

  private void uiInit() throws Exception {
    this.getContentPane().setLayout(gridBagLayout);

    jSort1.setIcon(ScreenPos.getImageIcon("/images/sortasc.png"));
    jSort1.setSelectedIcon((ScreenPos.getImageIcon("/images/sortdesc.png")));
    jSort2.setIcon(ScreenPos.getImageIcon("/images/sortasc.png"));
    jSort2.setSelectedIcon((ScreenPos.getImageIcon("/images/sortdesc.png")));
    jSort3.setIcon(ScreenPos.getImageIcon("/images/sortasc.png"));
    jSort3.setSelectedIcon((ScreenPos.getImageIcon("/images/sortdesc.png")));
    jButtonSort.setText("Sort");
    jButtonSort.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
    // Pressing Enter in the dialog triggers Sort.
    this.getRootPane().setDefaultButton(jButtonSort);
    jButtonSort.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButtonSort_actionPerformed(e);
      }
    });
    jButtonCancel.setText("Cancel");
    jButtonCancel.setMnemonic('c');
    jButtonCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));    
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancel_actionPerformed(e);
      }
    });
    this.setTitle("Sort table");

    // one entry per column plus a trailing "-None-" entry
    String columnNames[] = new String[this.linkedTable.getColumnCount()+1];
    // Example: with 4 columns the array has 5 entries; indices 0 to 3 name columns and index 4 is
    // "-None-".
    for (int i=0; i<linkedTable.getColumnCount(); i++)
      columnNames[i] = StringUtilities.get3digits(i)+": "+linkedTable.getColumnName(i);
    columnNames[linkedTable.getColumnCount()] = "-None-";
    this.colList1 = new JComboBox<>(columnNames);
    this.colList2 = new JComboBox<>(columnNames);
    this.colList3 = new JComboBox<>(columnNames);
    // Sort keys hold model column indices, so each is converted to a view index to match the combo
    // entries; only the first three keys are shown.
    List<? extends RowSorter.SortKey> sortKeys = linkedTable.getRowSorter().getSortKeys();
    if(sortKeys.size() > 0){
      RowSorter.SortKey skey = sortKeys.get(0);
      colList1.setSelectedIndex(linkedTable.convertColumnIndexToView(skey.getColumn()));
      // Any order other than ASCENDING, including UNSORTED, shows as descending.
      jSort1.setSelected(skey.getSortOrder() != SortOrder.ASCENDING);
    }
    else
      colList1.setSelectedIndex(this.linkedTable.getColumnCount());
    if(sortKeys.size() > 1){
      RowSorter.SortKey skey = sortKeys.get(1);
      colList2.setSelectedIndex(linkedTable.convertColumnIndexToView(skey.getColumn()));
      jSort2.setSelected(skey.getSortOrder() != SortOrder.ASCENDING);
    }
    else
      colList2.setSelectedIndex(this.linkedTable.getColumnCount());
    if(sortKeys.size() > 2){
      RowSorter.SortKey skey = sortKeys.get(2);
      colList3.setSelectedIndex(linkedTable.convertColumnIndexToView(skey.getColumn()));
      jSort3.setSelected(skey.getSortOrder() != SortOrder.ASCENDING);
    }
    else
      colList3.setSelectedIndex(this.linkedTable.getColumnCount());

    // Listeners are attached only after the initial selections are set, so preselecting does not
    // call enableControls; it is called once explicitly at the end of uiInit.
    colList1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        colList_actionPerformed(e);
      }
    });
    colList2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        colList_actionPerformed(e);
      }
    });
    colList3.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        colList_actionPerformed(e);
      }
    });
    // Rows 0 to 2 each hold a combo box spanning grid columns 0 and 1, with its toggle in column
    // 2; row 3 holds Cancel in column 0 and Sort spanning columns 1 and 2.
    this.getContentPane().add(colList1, new GridBagConstraints(0, 0, 2, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 2), 0, 0));
    this.getContentPane().add(this.jSort1, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 6, 2), 0, 0));
    this.getContentPane().add(colList2, new GridBagConstraints(0, 1, 2, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 2), 0, 0));
    this.getContentPane().add(this.jSort2, new GridBagConstraints(2, 1, 1, 1, 0.1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 6, 2), 0, 0));
    this.getContentPane().add(colList3, new GridBagConstraints(0, 2, 2, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 2), 0, 0));
    this.getContentPane().add(this.jSort3, new GridBagConstraints(2, 2, 1, 1, 0.1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 6, 2), 0, 0));
    this.getContentPane().add(jButtonSort, new GridBagConstraints(1, 3, 2, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 6), 0, 0));
    this.getContentPane().add(jButtonCancel, new GridBagConstraints(0, 3, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 6, 6), 0, 0));

    this.enableControls();
  }

  /**
   * Keeps the levels contiguous: a level is visible only while the level above names a column, and
   * clearing a level forces the levels below it back to "-None-"; pack() then resizes the dialog
   * to the new visibility.
   */
  void enableControls(){
    if(this.colList1.getSelectedIndex() == this.linkedTable.getColumnCount()){
      this.colList2.setVisible(false);
      this.jSort2.setVisible(false);
      // Resetting the hidden lists keeps them from adding keys in jButtonSort_actionPerformed.
      this.colList2.setSelectedIndex(this.linkedTable.getColumnCount());
      this.colList3.setSelectedIndex(this.linkedTable.getColumnCount());
    }
    else {
      this.colList2.setVisible(true);
      this.jSort2.setVisible(true);
    }
    if(this.colList2.getSelectedIndex() == this.linkedTable.getColumnCount()){
      this.colList3.setVisible(false);
      this.jSort3.setVisible(false);
      this.colList3.setSelectedIndex(this.linkedTable.getColumnCount());
    }
    else{
      this.colList3.setVisible(true);
      this.jSort3.setVisible(true);
    }
    this.pack();
  }

  /**
   * Shared by all three combo boxes, since any change can alter which lower levels are shown.
   */
  void colList_actionPerformed(ActionEvent e){
    enableControls();
  }

  /**
   * Closes without touching the table's sorter or headers.
   */
  void jButtonCancel_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Keys are added in level order and "-None-" levels are skipped, so the sorter orders by level 1
   * first. Example: level 1 on view column 2 with its toggle selected, levels 2 and 3 at "-None-",
   * gives one key: the model index of view column 2, DESCENDING.
   */
  void jButtonSort_actionPerformed(ActionEvent e) {
    List<RowSorter.SortKey> sortKeys = new ArrayList<>();
    if(this.colList1.getSelectedIndex() != this.linkedTable.getColumnCount())
      sortKeys.add(new RowSorter.SortKey(this.linkedTable.convertColumnIndexToModel(this.colList1.getSelectedIndex()), this.jSort1.isSelected() ? SortOrder.DESCENDING : SortOrder.ASCENDING));
    if(this.colList2.getSelectedIndex() != this.linkedTable.getColumnCount())
      sortKeys.add(new RowSorter.SortKey(this.linkedTable.convertColumnIndexToModel(this.colList2.getSelectedIndex()), this.jSort2.isSelected() ? SortOrder.DESCENDING : SortOrder.ASCENDING));
    if(this.colList3.getSelectedIndex() != this.linkedTable.getColumnCount())
      sortKeys.add(new RowSorter.SortKey(this.linkedTable.convertColumnIndexToModel(this.colList3.getSelectedIndex()), this.jSort3.isSelected() ? SortOrder.DESCENDING : SortOrder.ASCENDING));
    // An empty list is set when every level is "-None-".
    this.linkedTable.getRowSorter().setSortKeys(sortKeys);

    // Columns come in view order, so counter i is a view index comparable to the combo selections;
    // the else-if chain gives a column chosen at several levels the renderer of its highest level,
    // and every other column gets a plain renderer.
    Enumeration<TableColumn> columns = this.linkedTable.getColumnModel().getColumns();
    int i = 0;
    while(columns.hasMoreElements()){
      TableColumn column = columns.nextElement();
      // The last argument is true when the level is ascending; each level passes its own color.
      if(i == this.colList1.getSelectedIndex())
        column.setHeaderRenderer(new SmartTableHeaderRenderer(true, new Color(0, 129, 0), !this.jSort1.isSelected()));
      else if(i == this.colList2.getSelectedIndex())
        column.setHeaderRenderer(new SmartTableHeaderRenderer(true, new Color(30, 149, 20), !this.jSort2.isSelected()));
      else if(i == this.colList3.getSelectedIndex())
        column.setHeaderRenderer(new SmartTableHeaderRenderer(true, new Color(60, 169, 40), !this.jSort3.isSelected()));
      else
        column.setHeaderRenderer(new SmartTableHeaderRenderer(false, null, false));
      i++;
    }
    this.setVisible(false);
    this.dispose();
  }
}
