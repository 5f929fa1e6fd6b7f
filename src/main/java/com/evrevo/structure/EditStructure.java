/*
 * Lets the user build a new column layout for the main grid and then rebuilds that grid's data
 * model from it. The left table lists the grid's current columns. The right table holds one
 * StructureAction per output column in column 2, created by copy, new or concat and editable
 * through StructureColConfig. Reorder, remove and map load or save all act on that right table,
 * and renumberTarget keeps each action's pos and the "#" cell in step with row order. Ok then
 * reads the grid through every action row by row and swaps the result in as the controller's
 * model, while Cancel only saves the window position.
 */
package com.evrevo.structure;

import com.evrevo.Evrevo;
import com.evrevo.EvrevoController;
import com.valvolia.util.basics.ExtensionFileFilter;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.TextInfoDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edition of matrix structure
 */
public class EditStructure
    extends JDialog {
  /**
   * File filter for the map files, shared by btnSave_actionPerformed and loadMap.
   */
  public static ExtensionFileFilter STR_FILE_FILTER =
      new ExtensionFileFilter(new String[] {"cmp"}, "Evrevo Map Files (*.cmp)");

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel lblCurrent = new JLabel("Current matrix");
  JLabel lblTarget = new JLabel("Target matrix");

  JScrollPane scrlPaneCurrent = new JScrollPane();
  JScrollPane scrlPaneTarget = new JScrollPane();
  SmartTable tblCurrent;
  SmartTable tblTarget;

  JButton btnCopy = new JButton("Copy col.");
  JButton btnNew = new JButton("New col.");

  JButton btnUp = new JButton("");
  JButton btnConcat = new JButton("Concat cols.");
  JButton btnDown = new JButton("");
  JButton btnRemove = new JButton("");

  JButton btnSave = new JButton("Save Map");
  JButton btnLoad = new JButton("Load Map (cols pos)");
  JButton btnLoadNames = new JButton("Load Map (cols names)");
  JButton btnOk = new JButton("Ok");
  JButton btnCancel = new JButton("Cancel");

  EvrevoController controller = null;
  Evrevo view = null;
  /**
   * Left table model with two columns: a zero-padded source column index produced by getNum, and
   * the column label.
   */
  SmartTableModel modelCurrent = new SmartTableModel(2);
  /**
   * Right table model with three columns: "#", label and the StructureAction object itself, which
   * every handler reads back from column 2 by casting.
   */
  SmartTableModel modelTarget = new SmartTableModel(3);

  /**
   * Modal because of super(owner, true), so setVisible(true) in the try block does not return
   * until the dialog is disposed, and all editing happens inside this constructor call. If jbInit
   * throws, the trace is printed and the dialog is never shown.
   */
  public EditStructure(Evrevo owner, EvrevoController ctrl) throws HeadlessException {
    super(owner, true);
    setTitle("Edit matrix structure");
    controller = ctrl;
    view = owner;
    this.modelCurrent.setHeader(0, "#");
    this.modelCurrent.setHeader(1, "Label");
    this.modelTarget.setHeader(0, "#");
    this.modelTarget.setHeader(1, "Label");
    this.modelTarget.setHeader(2, "Action");
    // Starts at grid column 1, skipping column 0, which btnOk_actionPerformed fills with row
    // numbers. So the "#" cell of each row equals the grid column index, and
    // btnCopy_actionPerformed later parses it back with Integer.parseInt. For example, grid column
    // 13 is shown as getNum(13) and parsed back to 13.
    for (int i = 1; i < view.tblCsv.getColumnCount(); i++) {
      Object[] row = new Object[2];
      row[0] = getNum(i);
      row[1] = view.tblCsv.getColumnName(i);
      this.modelCurrent.addRow(row);
    }
    try {
      jbInit();
      pack();
      ScreenPos.getPos(this, "csveditstructure");
      setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP - MAP
   *  ID | LABEL| Action
   *  ...| ...  | none  | Col #1 copy of csv datamodel col #13
   *  ...| ...  | create| Col #2 created with a static value
   *  ...| ...  | concat| Col #3 result of concat col#4 & col#5
   *  ...| ...  | concat| Col #4 concat of col#6 & col#7
   */
  private void jbInit() throws Exception {
    // Grid layout: the current table sits in column 0, the copy, new and concat buttons in column
    // 1, and the target table spans columns 2 to 5. The down, up and remove buttons go in column
    // 6, and the save, load, cancel and ok buttons go in row 5.
    this.getContentPane().setLayout(gridBagLayout1);
    btnOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
    this.getRootPane().setDefaultButton(btnOk);
    btnCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
    btnSave.setIcon(ScreenPos.getImageIcon("/images/save.png"));
    btnLoad.setIcon(ScreenPos.getImageIcon("/images/open.gif"));
    btnLoadNames.setIcon(ScreenPos.getImageIcon("/images/evrevo.gif"));

    btnOk.addActionListener(new CsvEditStructure_btnOk_actionAdapter(this));
    btnCancel.addActionListener(new CsvEditStructure_btnCancel_actionAdapter(this));

    btnCopy.addActionListener(new CsvEditStructure_btnCopy_actionAdapter(this));
    btnNew.addActionListener(new CsvEditStructure_btnNew_actionAdapter(this));
    btnConcat.addActionListener(new CsvEditStructure_btnConcat_actionAdapter(this));
    btnRemove.addActionListener(new CsvEditStructure_btnRemove_actionAdapter(this));
    btnUp.addActionListener(new CsvEditStructure_btnUp_actionAdapter(this));
    btnDown.addActionListener(new CsvEditStructure_btnDown_actionAdapter(this));
    btnSave.addActionListener(new CsvEditStructure_btnSave_actionAdapter(this));
    btnLoad.addActionListener(new CsvEditStructure_btnLoad_actionAdapter(this));
    btnLoadNames.addActionListener(new CsvEditStructure_btnLoadNames_actionAdapter(this));

    btnCopy.setMnemonic('C');
    btnNew.setMnemonic('N');

    btnCopy.setFont(ScreenPos.smallFont);
    btnNew.setFont(ScreenPos.smallFont);
    btnConcat.setFont(ScreenPos.smallFont);
    btnCopy.setIcon(ScreenPos.getImageIcon("/images/copy.png"));
    btnNew.setIcon(ScreenPos.getImageIcon("/images/add.png"));
    btnConcat.setIcon(ScreenPos.getImageIcon("/images/concat.png"));

    btnUp.setToolTipText("Move column order");
    btnUp.setBorderPainted(false);
    btnUp.setMargin(new Insets(0, 0, 0, 0));
    btnUp.setText("");
    btnUp.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangle.gif"));
    btnDown.setToolTipText("Move column order");
    btnDown.setBorderPainted(false);
    btnDown.setMargin(new Insets(0, 0, 0, 0));
    btnDown.setText("");
    btnDown.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangleUp.gif"));
    btnRemove.setToolTipText("Delete column from target");
    btnRemove.setBorderPainted(false);
    btnRemove.setMargin(new Insets(0, 0, 0, 0));
    btnRemove.setText("");
    btnRemove.setIcon(ScreenPos.getImageIcon("/images/delete.gif"));

    final int BTN_WIDTH = 125;
    final int BTN_HEIGHT = 30;
    btnCopy.setMinimumSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnNew.setMinimumSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnConcat.setMinimumSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnCopy.setMaximumSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnNew.setMaximumSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnConcat.setMaximumSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnCopy.setPreferredSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnNew.setPreferredSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
    btnConcat.setPreferredSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));

    tblCurrent = new SmartTable(modelCurrent);
    tblCurrent.sizeWidthsToFit();
    // Preselecting the first source row lets the enableButtons call at the end of jbInit start
    // with Copy enabled.
    tblCurrent.selectOnlyRow(0);
    tblCurrent.setOwner(this);

    tblTarget = new SmartTable(modelTarget);
    // Sorting is turned off because row order in the target table is the output column order, and
    // every handler uses view row indexes directly as positions.
    tblTarget.setSortable(false);
    tblTarget.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblTarget.sizeWidthsToFitHeaders();
    tblTarget.setOwner(this);

    tblCurrent.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        enableButtons();
      }
    });
    tblCurrent.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A double click on a source row acts like the Copy button; the null event is fine because
        // the handler never reads it.
        if (e.getClickCount() == 2) {
          btnCopy_actionPerformed(null);
        }
      }
    });
    tblTarget.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        enableButtons();
      }
    });
    tblTarget.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          // Opens the configuration dialog for the action held in column 2 of the selected row.
          StructureAction sa = (StructureAction) tblTarget.getValueAt(tblTarget.getSelectedRow(), 2);
          showStructureColConfig(sa);
        }
      }
    });

    this.scrlPaneCurrent.getViewport().add(tblCurrent, null);
    this.scrlPaneTarget.getViewport().add(tblTarget, null);
    this.getContentPane().add(lblCurrent,
                              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(lblTarget, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(scrlPaneCurrent,
                              new GridBagConstraints(0, 1, 1, 4, 0.9, 0.5,
                                                     GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                     new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(scrlPaneTarget,
                              new GridBagConstraints(2, 1, 4, 4, 0.4, 0.5,
                                                     GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                     new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(btnCopy, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                              GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                              new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(btnNew, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                             new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(btnDown, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0,
                                                              GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                              new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(btnConcat, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.NORTH,
                                                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(btnUp, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0,
                                                            GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                            new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(btnRemove, new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.NORTH,
                                                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    this.getContentPane().add(btnSave,
                              new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                     new Insets(3, 3, 6, 3), 0, 0));
    this.getContentPane().add(btnLoad,
                              new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                     new Insets(3, 3, 6, 3), 0, 0));
    this.getContentPane().add(btnLoadNames,
                              new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                     new Insets(3, 3, 6, 3), 0, 0));
    this.getContentPane().add(btnCancel,
                              new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                     new Insets(3, 3, 6, 3), 0, 0));
    this.getContentPane().add(btnOk,
                              new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                     new Insets(3, 3, 6, 3), 0, 0));

    enableButtons();
  }

  /**
   * Called from both tables' selection listeners and once at the end of jbInit. Concat is enabled
   * only for two or three selected source rows, matching the three slots (col1 to col3) that
   * btnConcat_actionPerformed fills.
   */
  void enableButtons() {
    btnCopy.setEnabled(tblCurrent.getSelectedRowCount() > 0);
    btnConcat.setEnabled(tblCurrent.getSelectedRowCount() > 1 && tblCurrent.getSelectedRowCount() < 4);
    btnRemove.setEnabled(tblTarget.getSelectedRowCount() > 0);
  }

  /**
   * Discards the target layout: only the window position is saved and the properties written
   * before the dialog closes.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    ScreenPos.setPos(this, "csveditstructure");
    PropertiesManager.store();
    setVisible(false);
    dispose();
  }

  // remplacer le contenu du datamodel par celui du targetmodel
  void btnOk_actionPerformed(ActionEvent e) {
    long startTime = System.currentTimeMillis();
    int nbCols = tblTarget.getRowCount(); // There is no idCol - so do not add +1
    int nbRows = view.tblCsv.getRowCount();
    StructureAction sa[] = new StructureAction[nbCols];
    SmartTableModel targetModel = new SmartTableModel(nbCols + 1); // + idCol
    targetModel.setHeader(0, "#");
    for (int iterCol = 0; iterCol < nbCols; iterCol++) {
      sa[iterCol] = (StructureAction) tblTarget.getValueAt(iterCol, 2);
      targetModel.setHeader(iterCol + 1, sa[iterCol].label);
      // Every action is prepared once before any row is processed, since getProcessedCol is then
      // called once per cell in row-major order.
      sa[iterCol].prepareColProcessing();
    }

    for (int iterRow = 0; iterRow < nbRows; iterRow++) {
      Object[] data = new Object[nbCols + 1];
      // The row-number width depends on the total row count. With 120000 rows, row 1 becomes
      // "0000001" at width 7; with 500 rows it becomes "00001" at width 5.
      if (nbRows > 99999) {
        data[0] = StringUtilities.lPad( (iterRow + 1) + "", 7, "0000000");
      }
      else {
        data[0] = StringUtilities.lPad( (iterRow + 1) + "", 5, "00000");
      }
      for (int iterCol = 0; iterCol < nbCols; iterCol++) {
        data[iterCol + 1] = sa[iterCol].getProcessedCol(view.tblCsv, iterRow);
      }
      targetModel.addRow(data);
    }

    // The new model replaces the controller's model and the grid's model. Headers, editability,
    // controls and column widths are then refreshed from it, and fireTableStructureChanged
    // notifies the grid of the new column set.
    controller.dataModel = targetModel;
    view.tblCsv.setModel(controller.dataModel);
    controller.setColHeaders(controller.dataModel.getHeaders());
    controller.setGridEditable(view.tblCsv);
    view.enableControls();
    controller.dataModel.fireTableStructureChanged();
    view.tblCsv.sizeWidthsToFit();

    System.out.println("Structure changed - now " +
                       StringUtilities.plural( (targetModel.getColumnCount() - 1), " column.", " columns."));
    System.out.println("Processing time : " +
                       StringUtilities.getTime(System.currentTimeMillis() - startTime));

    ScreenPos.setPos(this, "csveditstructure");
    PropertiesManager.store();
    dispose();
  }

  /**
   * Inserts one target row for each selected source row, before the selected target row, or
   * appends them when nothing is selected. Rows from the selection to the end are saved and
   * removed, the new rows are appended, then the saved rows are appended again. The new actions
   * use type 0 and carry the source index and name.
   */
  void btnCopy_actionPerformed(ActionEvent e) {
    int pos = tblTarget.getSelectedRow();
    StructureAction rowsAfter[] = null;
    int tblTargetCount = tblTarget.getRowCount();
    if (pos != -1 && pos < tblTargetCount) { // backup all rows after
      rowsAfter = new StructureAction[tblTargetCount - pos];
      // The index i never changes; delRow(i) shrinks the table, so the loop ends once every row
      // from the selection onward is saved into rowsAfter in order.
      for (int i = tblTarget.getSelectedRow(), j = 0; i < tblTarget.getRowCount(); j++) {
        rowsAfter[j] = (StructureAction) (tblTarget.getValueAt(i, 2));
        tblTarget.delRow(i);
      }
    }

    int rows[] = tblCurrent.getSelectedRows();
    for (int i = 0; i < tblCurrent.getSelectedRowCount(); i++) {
      // The position is the next row number after what remains. With the selection at row 2 of 5,
      // rows 2 to 4 are saved, so the first copied column gets pos 3.
      StructureAction sa = new StructureAction(tblTarget.getRowCount() + 1,
                                               (String) tblCurrent.getValueAt(rows[i], 1), // label
                                               0,
                                               0, Integer.parseInt( (String) tblCurrent.getValueAt(rows[i], 0)),
                                               (String) tblCurrent.getValueAt(rows[i], 1), // colname
                                               0, "", 0, "");
      tblTarget.addRow(sa.toTableRow());
    }

    // The restored actions get their pos reset to their new place, since the inserted rows pushed
    // them further down.
    if (rowsAfter != null) { // restore all rows after : must renumber pos !!!
      for (int i = 0; i < rowsAfter.length; i++) {
        rowsAfter[i].pos = tblTarget.getRowCount() + 1;
        tblTarget.addRow(rowsAfter[i].toTableRow());
      }
    }
    tblTarget.sizeWidthsToFit();
  }

  /**
   * Adds a generated column, using the same save-and-restore insertion as btnCopy_actionPerformed,
   * with type 1. The fill mode comes from the radio buttons, and colValue is passed as the last
   * argument.
   */
  void btnNew_actionPerformed(ActionEvent e) {
    int pos = tblTarget.getSelectedRow();
    StructureAction rowsAfter[] = null;
    int tblTargetCount = tblTarget.getRowCount();
    if (pos != -1 && pos < tblTargetCount) { // backup all rows after
      rowsAfter = new StructureAction[tblTargetCount - pos];
      for (int i = tblTarget.getSelectedRow(), j = 0; i < tblTarget.getRowCount(); j++) {
        rowsAfter[j] = (StructureAction) (tblTarget.getValueAt(i, 2));
        tblTarget.delRow(i);
      }
    }

    Object[] row = new Object[3];
    // This padded number only builds the default label. With two rows left after the backup, the
    // label is "New-0003".
    row[0] = getNum(tblTarget.getRowCount() + 1); // position of this NEW col
    JTextField colLabel = new JTextField("New-" + row[0]);
    JTextField colValue = new JTextField("");
    JRadioButton rbValue = new JRadioButton("Fill blank or with constant value");
    JRadioButton rbClipboard = new JRadioButton("Use clipboard values to fill column");
    JRadioButton rbSequence = new JRadioButton("Use an incremental sequence to fill column");
    ButtonGroup bg = new ButtonGroup();
    bg.add(rbValue);
    bg.add(rbClipboard);
    bg.add(rbSequence);
    Object[] message = {
        "Label", colLabel,
        "Constant", rbValue,
        "Value", colValue,
        "From clipboard", rbClipboard,
        "From sequence", rbSequence};

    // The saved rows are restored after this if block, not inside it. Cancelling the prompt
    // therefore still puts them back, and only the new column is skipped.
    if (JOptionPane.showConfirmDialog(this, message, "Enter new column name",
                                      JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      // create type: 2 = clipboard, 3 = sequence, 1 = constant
      StructureAction sa = new StructureAction(tblTarget.getRowCount() + 1,
                                               colLabel.getText(), // label
                                               1,
                                               rbClipboard.isSelected() ? 2 :
                                               rbSequence.isSelected() ? 3 :
                                               1,
                                               0, "",
                                               0, "", 0, colValue.getText());
      if (colLabel.getText() != null) {
        tblTarget.addRow(sa.toTableRow());
      }
    }

    if (rowsAfter != null) { // restore all rows after : must renumber pos !!!
      for (int i = 0; i < rowsAfter.length; i++) {
        rowsAfter[i].pos = tblTarget.getRowCount() + 1;
        tblTarget.addRow(rowsAfter[i].toTableRow());
      }
    }
    tblTarget.sizeWidthsToFit();
  }

  /**
   * Builds one type 2 action from up to three selected source rows. It takes their indexes and
   * names in getSelectedRows order into col1 to col3, using the same save-and-restore insertion as
   * the other add handlers.
   */
  void btnConcat_actionPerformed(ActionEvent e) {
    if (tblCurrent.getSelectedRowCount() > 1) {
      int pos = tblTarget.getSelectedRow();
      StructureAction rowsAfter[] = null;
      int tblTargetCount = tblTarget.getRowCount();
      if (pos != -1 && pos < tblTargetCount) {
        rowsAfter = new StructureAction[tblTargetCount - pos];
        for (int i = tblTarget.getSelectedRow(), j = 0; i < tblTarget.getRowCount(); j++) {
          rowsAfter[j] = (StructureAction) (tblTarget.getValueAt(i, 2));
          tblTarget.delRow(i);
        }
      }

      int rows[] = tblCurrent.getSelectedRows();
      StructureAction sa = new StructureAction(tblTarget.getRowCount() + 1,
                                               "Concat-" + (tblTarget.getRowCount() + 1), // label
                                               2,
                                               0, 0, "", 0, "", 0, "");
      sa.col1 = Integer.parseInt( (String) tblCurrent.getValueAt(rows[0], 0));
      sa.colName1 = (String) tblCurrent.getValueAt(rows[0], 1);
      if (rows.length > 1) {
        sa.col2 = Integer.parseInt( (String) tblCurrent.getValueAt(rows[1], 0));
        sa.colName2 = (String) tblCurrent.getValueAt(rows[1], 1);
      }
      if (rows.length > 2) {
        sa.col3 = Integer.parseInt( (String) tblCurrent.getValueAt(rows[2], 0));
        sa.colName3 = (String) tblCurrent.getValueAt(rows[2], 1);
      }
      tblTarget.addRow(sa.toTableRow());

      if (rowsAfter != null) { // restore all rows after : must renumber pos !!!
        for (int i = 0; i < rowsAfter.length; i++) {
          rowsAfter[i].pos = tblTarget.getRowCount() + 1;
          tblTarget.addRow(rowsAfter[i].toTableRow());
        }
      }
      tblTarget.sizeWidthsToFit();
    }
  }

  /**
   * Deletes the selected target row and keeps a selection at the same index. If the last row was
   * removed, the selection moves to the new last row: removing index 2 of 3 leaves 2 rows, so
   * index 1 is selected. The remaining rows are then renumbered.
   */
  void btnRemove_actionPerformed(ActionEvent e) {
    int pos = tblTarget.getSelectedRow();
    tblTarget.delRow(pos);
    if (pos < tblTarget.getRowCount()) { // keep selected row...
      tblTarget.selectOnlyRow(pos);
    }
    else {
      tblTarget.selectOnlyRow(pos - 1);
    }
    renumberTarget();
  }

  /**
   * Permutte entre le groupe pos & pos+1
   * @param e
   */
  void btnUp_actionPerformed(ActionEvent e) {
    // Swaps the selected row with the row below it. The lower row is removed and reinserted at the
    // selected index, which moves the selected action down one place, and the selection follows it
    // to pos + 1. The "0" in the "#" cell is a placeholder that renumberTarget overwrites.
    int pos = tblTarget.getSelectedRow();
    Object[] rowAfter = null;
    int tblTargetCount = tblTarget.getRowCount();
    // Does nothing to the rows when there is no selection or the selected row is already last; the
    // table is still renumbered.
    if (pos >= 0 && pos < tblTargetCount - 1) {
      rowAfter = new Object[3];
      rowAfter[0] = "0";
      rowAfter[1] = tblTarget.getValueAt(pos + 1, 1); // order : switch #, label & pos
      rowAfter[2] = tblTarget.getValueAt(pos + 1, 2);
      tblTarget.delRow(pos + 1);
      tblTarget.insertRow(pos, rowAfter);
      tblTarget.selectOnlyRow(pos + 1);
    }
    renumberTarget();
  }

  /**
   * permutte entre le groupe pos-1 & pos
   * @param e
   */
  void btnDown_actionPerformed(ActionEvent e) {
    // Swaps the selected row with the row above it. The upper row is removed, which shifts the
    // selected action to pos - 1, and is then reinserted at pos. The selected action moves up one
    // place, and the selection follows it to pos - 1.
    int pos = tblTarget.getSelectedRow();
    Object[] rowBefore = null;
    int tblTargetCount = tblTarget.getRowCount();
    if (pos > 0 && pos < tblTargetCount) {
      rowBefore = new Object[3];
      rowBefore[0] = "0";
      rowBefore[1] = tblTarget.getValueAt(pos - 1, 1); // order : switch #, label & pos
      rowBefore[2] = tblTarget.getValueAt(pos - 1, 2);
      tblTarget.delRow(pos - 1);
      tblTarget.insertRow(pos, rowBefore);
      tblTarget.selectOnlyRow(pos - 1);
    }
    renumberTarget();
  }

  /**
   * Writes one line per target row, in table order, from each action's getAllValues. Lines are
   * joined with "\n" without a trailing newline and saved as UTF-8.
   */
  void btnSave_actionPerformed(ActionEvent e) {
    int nbCols = tblTarget.getRowCount();
    StringBuilder strc = new StringBuilder();
    for (int iterCol = 0; iterCol < nbCols; iterCol++) {
      strc.append( ( (StructureAction) (tblTarget.getValueAt(iterCol, 2))).getAllValues());
      if (iterCol < nbCols - 1) {
        strc.append("\n");
      }
    }

    // The shared current directory is switched to the last saved map for the file dialog and
    // restored afterwards, so other file dialogs keep their own directory.
    File memFile = TextFile.getCurrentUserDir();
    TextFile.setCurrentUserDir(PropertiesManager.getString("lastSavedStructure", ""));
    File file = TextFile.save("Store structure as...", STR_FILE_FILTER,
                              strc.toString(), "UTF-8", "Failed to save structure");
    if (file != null) {
      // Stores the saved file's path under the same key that loadMap reads; it is left unchanged
      // when no file is returned.
      PropertiesManager.setString("lastSavedStructure", file.getPath());
    }
    TextFile.setCurrentUserDir(memFile);
  }

  /**
   * Replaces only the label cell of the selected row; a cancelled prompt returns null and leaves
   * the row unchanged.
   */
  void renameColLabel() {
    int rowToChange = tblTarget.getSelectedRow();
    String newName = JOptionPane.showInputDialog(this, "Please enter column label",
                                                 tblTarget.getValueAt(rowToChange, 1));
    if (newName != null) {
      tblTarget.setValueAt(newName, rowToChange, 1);
    }
  }

  /**
   * The configuration dialog edits the action in place. Widths are refit afterwards because its
   * label or values may have grown.
   */
  void showStructureColConfig(StructureAction sa) {
    new StructureColConfig(this, sa);

    tblTarget.sizeWidthsToFit();
  }

  /**
   * Reads a map file and hands its text to StructureProcess, which fills the target table using
   * both tables. When mapNames is true the map is loaded by column names, otherwise by column
   * positions. Any non-empty error text is shown in a dialog, and the target is renumbered because
   * loaded rows may not match their positions.
   */
  void loadMap(boolean mapNames) {
    StructureProcess structureProcess = new StructureProcess(tblCurrent, tblTarget);
    File memFile = TextFile.getCurrentUserDir();

    TextFile.setCurrentUserDir(PropertiesManager.getString("lastSavedStructure", ""));
    String strc = TextFile.load("Load structure file",
                                STR_FILE_FILTER,
                                "UTF-8", "Failed to open structure");
    // After loading, the key holds the chooser's current directory rather than a file path as in
    // btnSave_actionPerformed.
    if (TextFile.getCurrentUserDir() != null) {
      PropertiesManager.setString("lastSavedStructure", TextFile.getCurrentUserDir().getPath());
    }
    TextFile.setCurrentUserDir(memFile);

    // A null result means no text was loaded, so the target table is not processed.
    if (strc != null) {
      String errorMsg = structureProcess.loadMap(strc, mapNames);
      if (! "".equals(errorMsg)) {
        new TextInfoDialog(this,
                           "Load map",
                           "Warning & Errors while loading Map",
                           errorMsg.toString(),
                           10, 40);
      }
      renumberTarget();
    }
  }

  void btnLoadNames_actionPerformed(ActionEvent e) {
    loadMap(true);
  }

  void btnLoad_actionPerformed(ActionEvent e) {
    loadMap(false);
  }

  /**
   * Builds the zero-padded index text used in the "#" column, for example "0007" for 7.
   * Integer.parseInt reads it back unchanged.
   */
  String getNum(int i) {
    return StringUtilities.lPad(i + "", 4, "0000");
  }

  /**
   * Reassigns pos as the 1-based row index for every target row and rewrites the "#" cell from
   * getPosString. It must run after any change in row order so that pos, the displayed number and
   * the output column order agree.
   */
  void renumberTarget() {
    for (int i = 0; i < tblTarget.getRowCount(); i++) {
      StructureAction sa = (StructureAction) (tblTarget.getValueAt(i, 2));
      sa.pos = i + 1;
      tblTarget.setValueAt(sa.getPosString(), i, 0);
      // The same action object is stored back into column 2 after its pos has changed.
      tblTarget.setValueAt(sa, i, 2);
    }
    tblTarget.sizeWidthsToFit(); // in case of longer pos
  }
}
