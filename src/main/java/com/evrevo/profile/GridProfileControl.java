/*
 * Shows a modal dialog where the user sets one validation rule per grid column, saves and loads
 * those rules as UTF-8 text files, discovers them from the grid data, and runs them over every
 * grid row. Each profile row i describes grid column i + 1, and its model column 5 holds the
 * ColumnCheckDefinition; columns 0 to 4 are summaries drawn from it. A selection change calls
 * displayCol, which copies the selected definition into the editor widgets. Any widget edit calls
 * setCol, which builds a new definition from the widgets and writes it back into the selected row.
 * The isSettingFromGrid flag keeps these two directions from triggering each other, and the Load,
 * Save, Discover and Control buttons all read or replace the stored definitions.
 */
package com.evrevo.profile;

import com.evrevo.Evrevo;
import com.evrevo.EvrevoController;
import com.evrevo.GridRowsList;
import com.valvolia.util.basics.ExtensionFileFilter;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GridProfileControl extends JDialog {

  /**
   * File chooser filter shared by load and save, so both only offer files with the ccn extension.
   */
  public static ExtensionFileFilter STR_CCN_FILE_FILTER = new ExtensionFileFilter(new String[]{"ccn"},
                                                                                  "Evrevo Control Files (*.ccn)");

  private GridBagLayout gridBagLayout = new GridBagLayout();
  private EvrevoController controller;
  private Evrevo view                = null;
  /**
   * Six model columns: name, not-empty flag, unique flag, "min/max" text, check type text, and the
   * ColumnCheckDefinition itself in column 5, which every button handler reads back as the source
   * of truth.
   */
  SmartTableModel modelCols           = new SmartTableModel(6);
  /**
   * True only while displayCol pushes a definition into the widgets, so the listeners' calls to
   * setCol do nothing during that time.
   */
  private boolean isSettingFromGrid   = false;
  /**
   * Overwritten in the constructor from the ProfileDiscoveryLimit property and again by each
   * wizard run, so this initial value is only seen before construction finishes.
   */
  public int discovery_limit          = 100000;

  private SmartTable tblCols;
  private JScrollPane scrlCols            = new JScrollPane();
  private JLabel lblCol                   = new JLabel("Column");
  private JTextField tfColName            = new JTextField();
  private JCheckBox cbxMandatory          = new JCheckBox("Mandatory - not empty");
  private JCheckBox cbxUnique             = new JCheckBox("Only stores unique, distinct values");
  private JLabel lblMin                   = new JLabel("Min. nb of chars", 4);
  private JTextField tfMin                = new JTextField();
  private JLabel lblMax                   = new JLabel("Max. nb of chars", 4);
  private JTextField tfMax                = new JTextField();
  private JComboBox<String> cblFormat        = new JComboBox<String>();
  private JTextField tfDetails            = new JTextField();
  private JComboBox<String> cblTypeDateMode  = new JComboBox<String>();
  private JLabel lblTooltip               = new JLabel("");
  private SeparatorsCombo separators      = new SeparatorsCombo();
  private JButton btnLoad                 = new JButton("");
  private JButton btnSave                 = new JButton("");
  private JButton btnWizard               = new JButton("");
  private JLabel lblDiscoveryLimit        = new JLabel("Discovery limit");
  private JComboBox<String> cblWizardLimit   = new JComboBox<String>();
  private JButton btnCheck                = new JButton("Control grid");
  private JButton btnCancel               = new JButton("Cancel");

  /**
   * The dialog is modal, so setVisible(true) blocks inside the constructor until the dialog is
   * hidden or disposed by one of the button handlers.
   */
  public GridProfileControl(Evrevo owner, EvrevoController ctrl)
    throws HeadlessException {

    super(owner, true);

    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setTitle("Grid Profile Control");
    this.controller = ctrl;
    this.view = owner;

    modelCols.setHeader(0, "Column");
    modelCols.setHeader(1, "Not empty");
    modelCols.setHeader(2, "Unique");
    modelCols.setHeader(3, "Min/Max");
    modelCols.setHeader(4, "Check");
    modelCols.setHeader(5, "Details");

    // The stored limit defaults to 10000 when the property is absent; the wizard later replaces it
    // from the limit combo.
    discovery_limit = PropertiesManager.getInt("ProfileDiscoveryLimit", 10000);

    // Any exception while building or showing the UI is only printed, so the constructor still
    // returns normally with a dialog that may be partly built.
    try {

      uiInit();
      pack();
      // Restores the size and position saved under the same key that the Control and Cancel
      // handlers write on close.
      ScreenPos.getPos(this, "csveditcheckgrid");
      setVisible(true);

    } catch (Exception e) {

      e.printStackTrace();

    }

  }


  // ui init -------------------------------------------------------------

  private void uiInit() throws Exception {

    getContentPane().setLayout(gridBagLayout);

    // check types, the index is the stored check type

    cblFormat.removeAllItems();
    cblFormat.addItem("<no type check>"); // 0
    cblFormat.addItem("Only alphabetic chars");
    cblFormat.addItem("Only alphabetic uppercase chars");
    cblFormat.addItem("Only alphabetic lowercase chars");
    cblFormat.addItem("Only digits");
    cblFormat.addItem("Only numerics");
    cblFormat.addItem("Only alphanumeric chars");
    cblFormat.addItem("Only dates"); // 7
    cblFormat.addItem("Only e-Mails");
    cblFormat.addItem("Only UUIDs");
    cblFormat.addItem("Only UUIDs dash-separated");
    cblFormat.addItem("Matching regular expression"); // 11
    cblFormat.addItem("Matching mask"); // 12
    cblFormat.addItem("Matching list of values"); // 13
    cblFormat.addItem("Matching values from col #Nb"); // 14
    cblFormat.addItem("Matching values from col #Nb from file"); // 15

    // These strings are stored as the definition's values when the date check is chosen, and
    // displayCol finds the entry again by exact string match, so renaming an entry orphans saved
    // profiles that use it.
    cblTypeDateMode.removeAllItems();
    cblTypeDateMode.addItem("yyyy-MM-dd");
    cblTypeDateMode.addItem("yyyy-MM-dd'T'HH:mmZ");
    cblTypeDateMode.addItem("yyyy-MM-dd HH:mm:ss");
    cblTypeDateMode.addItem("yyyy-MM-dd h:mm:ss a");
    cblTypeDateMode.addItem("dd/MM/yyyy");
    cblTypeDateMode.addItem("dd/MM/yyyy HH:mm:ss");
    cblTypeDateMode.addItem("dd/MM/yyyy h:mm:ss a");
    cblTypeDateMode.addItem("dd/MM/yy");
    cblTypeDateMode.addItem("MM/dd/yyyy");
    cblTypeDateMode.addItem("MM/dd/yyyy HH:mm:ss");
    cblTypeDateMode.addItem("MM/dd/yyyy h:mm:ss a");
    cblTypeDateMode.addItem("MMM, d, yyyy");
    cblTypeDateMode.addItem("EEE MMM, d, yyyy h:mm a");
    cblTypeDateMode.addItem("HH:mm:ss");
    cblTypeDateMode.addItem("h:mm:ss a");
    cblTypeDateMode.addItem("yyyy-MM-dd'T'HH:mm:ss.0");
    cblTypeDateMode.addItem("yyyy-MM-dd'T'00:00:00.0");

    // Index 3 ("Full set") is read by the wizard as no limit; indexes 0 to 2 map to the numbers
    // shown.
    cblWizardLimit.removeAllItems();
    cblWizardLimit.addItem("1000");
    cblWizardLimit.addItem("10000");
    cblWizardLimit.addItem("100000");
    cblWizardLimit.addItem("Full set");

    tfDetails.setColumns(10);
    tfDetails.setText("");

    btnSave.setToolTipText("Save control file");
    btnSave.setBorderPainted(false);
    btnSave.setMargin(new Insets(0, 0, 0, 0));
    btnSave.setText("");
    btnSave.setIcon(ScreenPos.getImageIcon("/images/save.png"));

    btnLoad.setToolTipText("Open control file");
    btnLoad.setBorderPainted(false);
    btnLoad.setMargin(new Insets(0, 0, 0, 0));
    btnLoad.setText("");
    btnLoad.setIcon(ScreenPos.getImageIcon("/images/open.gif"));

    btnWizard.setToolTipText("Discover profile rules");
    btnWizard.setBorderPainted(false);
    btnWizard.setMargin(new Insets(0, 0, 0, 0));
    btnWizard.setText("");
    btnWizard.setIcon(ScreenPos.getImageIcon("/images/wizard.png"));

    btnCheck.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
    btnCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));

    // Starts at 1, so grid column 0 gets no profile row; profile row i therefore checks grid
    // column i + 1, the same offset used by the wizard and the control run.
    for (int iterRow = 1; iterRow < controller.getColsCount(); iterRow++) {

      Object[] row = new Object[6];

      row[0] = controller.getColHeader(iterRow);
      row[1] = Boolean.valueOf(false);
      row[2] = Boolean.valueOf(false);
      row[3] = "-/-";
      row[4] = "";
      // A fresh definition named after the header, so every row has a non-null object in column 5
      // before any handler casts it.
      row[5] = new ColumnCheckDefinition(row[0].toString());

      modelCols.addRow(row);

    }

    tblCols = new SmartTable(modelCols);
    tblCols.sizeWidthsToFit();
    tblCols.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblCols.setSortable(false);
    tblCols.selectOnlyRow(0);
    tblCols.setOwner(this);

    tblCols.getSelectionModel()
           .addListSelectionListener(new ListSelectionListener() {

      // Each selection change reloads the editor from the newly selected row's definition.
      public void valueChanged(ListSelectionEvent e) {

        displayCol();

      }

    });

    scrlCols.getViewport().add(tblCols, null);

    // The table spans grid columns 0 to 4 and rows 0 to 6; the editor widgets sit in columns 5 and
    // 6 beside it, and row 7 holds the buttons.
    getContentPane()
      .add(scrlCols, new GridBagConstraints(0, 0, 5, 7, 0.9, 0.5,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.BOTH,
                                            new Insets(5, 5, 5, 5), 0, 0));
    getContentPane()
      .add(lblCol, new GridBagConstraints(5, 0, 2, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(tfColName, new GridBagConstraints(6, 0, 2, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(cbxMandatory, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(cbxUnique, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(lblMin, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(tfMin, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(lblMax, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(tfMax, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(cblFormat, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(tfDetails, new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(5, 5, 0, 5), 0, 0));
    // Shares cell (6, 4) with tfDetails; enableControls makes only one of the two visible at a
    // time.
    getContentPane()
      .add(cblTypeDateMode, new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(lblTooltip, new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(separators, new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(5, 5, 0, 5), 0, 0));
    getContentPane()
      .add(Box.createGlue(), new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(5, 5, 0, 5), 0,
                                                    0));
    getContentPane()
      .add(btnSave, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 0), 0, 0));
    getContentPane()
      .add(btnLoad, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 0), 0, 0));
    getContentPane()
      .add(btnWizard, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 5, 5, 0), 0, 0));
    getContentPane()
      .add(lblDiscoveryLimit, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(5, 5, 5, 0), 0,
                                                     0));
    getContentPane()
      .add(cblWizardLimit, new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(5, 5, 5, 0), 0,
                                                  0));
    getContentPane()
      .add(btnCancel, new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.EAST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 5, 5, 5), 0, 0));
    getContentPane()
      .add(btnCheck, new GridBagConstraints(6, 7, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.EAST,
                                            GridBagConstraints.NONE,
                                            new Insets(5, 5, 5, 5), 0, 0));

    // Every editor widget below calls setCol on change, so edits reach the table row without an
    // explicit apply step.
    tfColName.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {

      }

      public void focusLost(FocusEvent e) {

        setCol();

      }

    });

    cbxMandatory.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {

        setCol();

      }

    });

    cbxUnique.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {

        setCol();

      }

    });

    tfMin.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {

        setCol();

      }

    });
    // Key, action and focus listeners are all attached so that typing, Enter and leaving the field
    // each push the new value into the row.
    tfMin.addKeyListener(new KeyListener() {

      public void keyPressed(KeyEvent e) {

      }

      public void keyReleased(KeyEvent e) {

      }

      public void keyTyped(KeyEvent e) {

        setCol();

      }

    });
    tfMin.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {

      }

      public void focusLost(FocusEvent e) {

        setCol();

      }

    });

    tfMax.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {

        setCol();

      }

    });
    tfMax.addKeyListener(new KeyListener() {

      public void keyPressed(KeyEvent e) {

      }

      public void keyReleased(KeyEvent e) {

      }

      public void keyTyped(KeyEvent e) {

        setCol();

      }

    });
    tfMax.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {

      }

      public void focusLost(FocusEvent e) {

        setCol();

      }

    });

    cblFormat.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {

        setCol();

      }

    });

    cblTypeDateMode.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {

        setCol();

      }

    });

    separators.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {

        setCol();

      }

    });

    // Both keyReleased and keyTyped call setCol, so one keystroke can rebuild the definition
    // twice; the result is the same because setCol reads only the current widget state.
    tfDetails.addKeyListener(new KeyListener() {

      public void keyPressed(KeyEvent e) {

      }

      public void keyReleased(KeyEvent e) {

        setCol();

      }

      public void keyTyped(KeyEvent e) {

        setCol();

      }

    });
    tfDetails.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {

      }

      public void focusLost(FocusEvent e) {

        setCol();

      }

    });

    // Each adapter forwards its button's event to the matching _actionPerformed method below.
    btnSave.addActionListener(new GridProfileControl_btnSave_actionAdapter(this));
    btnLoad.addActionListener(new GridProfileControl_btnLoad_actionAdapter(this));
    btnWizard.addActionListener(new GridProfileControl_btnWizard_actionAdapter(this));
    btnCancel.addActionListener(new GridProfileControl_btnCancel_actionAdapter(this));
    btnCheck.addActionListener(new GridProfileControl_btnCheck_actionAdapter(this));

    tblCols.selectOnlyRow(0);

  }


  // display or set

  void displayCol() {

    // Set before any widget is touched, because each setText or setSelected below fires a listener
    // that would otherwise call setCol and rebuild the definition from half-updated fields.
    isSettingFromGrid = true;

    int row = tblCols.getSelectedRow();

    if (row > -1) {

      ColumnCheckDefinition ccd = (ColumnCheckDefinition) tblCols.getValueAt(
                                                                             row,
                                                                             5);

      tfColName.setText(ccd.colName);
      cbxMandatory.setSelected(ccd.notEmpty);
      cbxUnique.setSelected(ccd.unique);
      // Zero or negative means no limit and shows as an empty field; setCol turns an empty field
      // back into 0, so the value round-trips.
      tfMin.setText(ccd.min > 0 ? "" + ccd.min : "");
      tfMax.setText(ccd.max > 0 ? "" + ccd.max : "");
      cblFormat.setSelectedIndex(ccd.checkType);
      // Falls back to the first date pattern, then selects the entry whose text equals the stored
      // pattern; if none matches, index 0 stays selected.
      if (cblFormat.getSelectedIndex() == ColumnCheckDefinition.CHECKTYPE_DATE) {

        cblTypeDateMode.setSelectedIndex(0);

        for (int i = 0; i < cblTypeDateMode.getItemCount(); i++) {

          if (ccd.values.equals(cblTypeDateMode.getItemAt(i))) {

            cblTypeDateMode.setSelectedIndex(i);

          }

        }

      }

      // Branch order matters: column-number check types are tested first because they also satisfy
      // the >= CHECKTYPE_REGEX test below. For example, a values-from-column check with valuesCol
      // 3 shows "3" in the details field.
      if (ccd.checkType >= ColumnCheckDefinition.CHECKTYPE_VALUESCOL) {

        tfDetails.setText(ccd.valuesCol + "");

      } else if (ccd.checkType >= ColumnCheckDefinition.CHECKTYPE_REGEX) {

        tfDetails.setText(ccd.values);

      } else {

        tfDetails.setText("");

      }

      separators.setCode(ccd.separator);

    }

    // Cleared before enableControls, and cleared even when no row was selected, so later widget
    // edits are written back again.
    isSettingFromGrid = false;

    enableControls();

  }

  /**
   * Builds a new definition from the current widget values and stores it in the selected row,
   * replacing the previous object rather than editing it. Ignored while displayCol is filling the
   * widgets.
   */
  void setCol() {

    if (!isSettingFromGrid) {

      ColumnCheckDefinition ccd = new ColumnCheckDefinition(tfColName.getText());

      ccd.notEmpty = cbxMandatory.isSelected();
      ccd.unique = cbxUnique.isSelected();
      try {

        // Text that is not a whole number, including an empty field, becomes 0, which the rest of
        // the dialog treats as no minimum.
        ccd.min = Integer.parseInt(tfMin.getText());

      } catch (NumberFormatException nfe) {

        ccd.min = 0;

      }
      try {

        ccd.max = Integer.parseInt(tfMax.getText());

      } catch (NumberFormatException nfe) {

        ccd.max = 0;

      }
      ccd.checkType = cblFormat.getSelectedIndex();

      // Same ordering as in displayCol: column-number types store the number from the details
      // field and clear values, and text-based types from REGEX upward store the raw text; any
      // lower type keeps the constructor's defaults for both.
      if (cblFormat.getSelectedIndex() >= ColumnCheckDefinition.CHECKTYPE_VALUESCOL) {

        ccd.values = "";
        try {

          ccd.valuesCol = Integer.parseInt(tfDetails.getText());

        } catch (NumberFormatException nfe) {

          // A non-numeric column number becomes 0.
          ccd.valuesCol = 0;

        }

      } else if (cblFormat.getSelectedIndex() >= ColumnCheckDefinition.CHECKTYPE_REGEX) {

        ccd.values = tfDetails.getText();
        ccd.valuesCol = 0;

      }

      // The separator is stored only for the list-of-values and values-from-file types; other
      // types keep the constructor's separator.
      if (cblFormat.getSelectedIndex() == ColumnCheckDefinition.CHECKTYPE_VALUESCOLFILE
          || cblFormat.getSelectedIndex() == ColumnCheckDefinition.CHECKTYPE_VALUES) {

        ccd.separator = separators.getCode();

      }

      // For the date type, values carries the chosen pattern string, which displayCol later
      // matches against the pattern combo.
      if (cblFormat.getSelectedIndex() == ColumnCheckDefinition.CHECKTYPE_DATE) {

        ccd.values = (String) cblTypeDateMode.getSelectedItem();

      }

      lblTooltip.setText(ccd.getCheckTooltip());

      // Row -1 (no selection) is ignored by the two-argument overload, so edits with no selected
      // row are dropped.
      setCol(tblCols.getSelectedRow(), ccd);

      enableControls();

    }

  }

  /**
   * Writes a definition and its summaries into one table row; a row of -1 does nothing. Column 3
   * shows min and max with "-" for zero, so min 3 and max 0 shows "3/-".
   */
  void setCol(int row, ColumnCheckDefinition ccd) {

    if (row > -1) {

      tblCols.setValueAt(ccd.colName, row, 0);
      tblCols.setValueAt(ccd.notEmpty, row, 1);
      tblCols.setValueAt(ccd.unique, row, 2);
      tblCols.setValueAt((ccd.min > 0 ? ccd.min : "-") + "/"
                         + (ccd.max > 0 ? ccd.max : "-"), row, 3);
      tblCols.setValueAt(ccd.getCheckType(), row, 4);
      tblCols.setValueAt(ccd, row, 5);

      // Refits column widths because the summaries can be longer than the previous values.
      tblCols.sizeWidthsToFit();

    }

  }

  /**
   * Derives widget state only from the selected check type, so it must run after every change to
   * cblFormat.
   */
  void enableControls() {

    // The details field is editable only for check types from REGEX upward, which are the ones
    // that read values or valuesCol from it.
    tfDetails.setEnabled(cblFormat.getSelectedIndex() >= ColumnCheckDefinition.CHECKTYPE_REGEX);

    // For the date type the pattern combo replaces the details field in the same cell.
    if (cblFormat.getSelectedIndex() == ColumnCheckDefinition.CHECKTYPE_DATE) {

      cblTypeDateMode.setVisible(true);
      tfDetails.setVisible(false);

    } else {

      cblTypeDateMode.setVisible(false);
      tfDetails.setVisible(true);

    }

    if (cblFormat.getSelectedIndex() == ColumnCheckDefinition.CHECKTYPE_VALUESCOLFILE
        || cblFormat.getSelectedIndex() == ColumnCheckDefinition.CHECKTYPE_VALUES) {

      separators.setEnabled(true);

    } else {

      separators.setEnabled(false);

    }

  }

  /**
   * Loads a saved profile, one definition per line, into the table rows in order, then shows the
   * selected row again.
   */
  void btnLoad_actionPerformed(ActionEvent e) {

    // The shared current directory is swapped to the last profile location for this dialog only
    // and restored afterwards, so other file dialogs keep their own folder.
    File memFile = TextFile.getCurrentUserDir();

    TextFile.setCurrentUserDir(PropertiesManager.getString("lastSavedProfile",
                                                           ""));

    String strc = TextFile.load("Load Profile check file",
                                STR_CCN_FILE_FILTER, "UTF-8",
                                "Failed to open Profile check file");

    // Remembers the folder used, even when loading failed or was cancelled, as long as a current
    // directory is set.
    if (TextFile.getCurrentUserDir() != null) {

      PropertiesManager.setString("lastSavedProfile", TextFile.getCurrentUserDir()
                                                              .getPath());
      PropertiesManager.store();

    }
    TextFile.setCurrentUserDir(memFile);

    // A null result means nothing was loaded, and the table stays as it was.
    if (strc != null) {

      String[] allRows = StringUtilities.parseString(strc, "\n");

      // Loops over table rows, not file lines: extra lines are ignored, and rows with no matching
      // line are reset to an empty definition with a blank name. For example, a 2-line file on a
      // 4-column grid fills rows 0 and 1 and blanks rows 2 and 3.
      for (int i = 0; i < tblCols.getRowCount(); i++) {

        ColumnCheckDefinition cd = new ColumnCheckDefinition("");

        if (allRows.length > i) {

          cd.setAllValues(allRows[i]);

        }

        setCol(i, cd);

      }

    }

    // Refreshes the editor, because the selected row's definition has been replaced.
    displayCol();

  }

  /**
   * Writes each row's definition as one line, in table order, so the line position is what ties a
   * rule to a grid column when the file is loaded again.
   */
  void btnSave_actionPerformed(ActionEvent e) {

    // Pushes any edit still pending in the widgets into the selected row before the rows are
    // serialized.
    setCol();

    int nbCols = tblCols.getRowCount();
    StringBuilder strc = new StringBuilder();

    for (int iterCol = 0; iterCol < nbCols; iterCol++) {

      strc.append(((ColumnCheckDefinition) tblCols.getValueAt(iterCol, 5))
                  .getAllValues()
                  + "\n");

    }

    File memFile = TextFile.getCurrentUserDir();

    TextFile.setCurrentUserDir(PropertiesManager.getString("lastSavedProfile",
                                                           ""));

    File file = TextFile.save("Store Profile check file as...",
                              STR_CCN_FILE_FILTER, strc.toString(), "UTF-8",
                              "Failed to save profile check file");

    // Only a completed save updates the remembered location; a cancelled dialog returns null.
    if (file != null) {

      PropertiesManager.setString("lastSavedProfile", file.getPath());
      PropertiesManager.store();

    }

    TextFile.setCurrentUserDir(memFile);

  }

  /**
   * Replaces every row's definition with rules discovered from the grid data, at a precision the
   * user picks from 100 % down to 90 %.
   */
  void btnWizard_actionPerformed(ActionEvent e) {

    boolean limitDiscovery = false;
    discovery_limit = 0;

    // Initialize possible selected values
    Object[] possiblePrecisions = { "100 %", "99 %", "98 %", "97 %", "96 %",
                                    "95 %", "94 %", "93 %", "92 %", "91 %",
                                    "90 %" };

    // Offers "99 %" as the default choice; a null result means the user cancelled.
    Object selected = JOptionPane.showInputDialog(this,
                                                  "Select profile precision",
                                                  "Discover and replace profile rules",
                                                  JOptionPane.WARNING_MESSAGE,
                                                  null, possiblePrecisions,
                                                  possiblePrecisions[1]);

    int nbRules = 0;

    // Maps the limit combo to a row count; "Full set" gives 0 with limiting off.
    switch (cblWizardLimit.getSelectedIndex()) {

    case 0:
      discovery_limit = 1000;
      limitDiscovery = true;
      break;
    case 1:
      discovery_limit = 10000;
      limitDiscovery = true;
      break;
    case 2:
      discovery_limit = 100000;
      limitDiscovery = true;
      break;
    case 3:
      discovery_limit = 0;
      limitDiscovery = false;
      break;

    }

    // Saved before the precision dialog result is checked, so the chosen limit is kept even if the
    // user cancels. discoverProfile reads it back through getDiscoveryLimit.
    PropertiesManager.setInt("ProfileDiscoveryLimit", discovery_limit);

    if (selected != null) {

      // With no limit chosen and more than 20000 grid rows, the user is asked to fall back to the
      // first 10000 rows, and a yes is stored as the new limit.
      if (limitDiscovery == false && view.tblCsv.getRowCount() > 20000) {

        limitDiscovery = JOptionPane.showConfirmDialog(this,
                                                       view.tblCsv.getRowCount()
                                                       + " rows in grid. Do you want to limit discovery to 10'000 first rows ?",
                                                       "Risk of long rules discovery processing time",
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
        if (limitDiscovery) {

          discovery_limit = 10000;
          PropertiesManager.setInt("ProfileDiscoveryLimit", discovery_limit);

        }

      }

      long startTime = System.currentTimeMillis();
      double selectedPrecision = 0.99;

      // Turns the chosen label's index into a fraction: "95 %" is index 5, so precision is 1 - 5 ×
      // 0.01 = 0.95. If no label matches, the initial 0.99 is kept.
      for (int i = 0; i < possiblePrecisions.length; ++i) {

        if (possiblePrecisions[i].equals(selected)) {

          selectedPrecision = 1d - (i * 0.01);

        }

      }

      LogManager.logInfo("Precision selected for rules discovery : "
                         + selectedPrecision);

      // Shows a wait cursor on both windows while discovery runs on the event thread, and resets
      // both afterwards.
      this.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
      view.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

      // Profile row i reads grid column i + 1 and takes that column's current header as its name;
      // the counts each call returns are added up for the log.
      for (int i = 0; i < tblCols.getRowCount(); i++) {

        ColumnCheckDefinition cd = new ColumnCheckDefinition(view.tblCsv.getColumnName(i + 1));

        nbRules += cd.discoverProfile(view.tblCsv, i + 1, selectedPrecision,
                                      limitDiscovery);
        setCol(i, cd);

      }

      this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      view.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

      // Refreshes the editor, since the selected row's definition was replaced.
      displayCol();

      LogManager.logInfo(StringUtilities.plural(nbRules,
                                                " rule discovered.",
                                                " rules discovered."));
      LogManager.logInfo("Discovery processing time : "
                         + StringUtilities.getTime(System.currentTimeMillis()
                                                   - startTime));

    }

  }

  /**
   * Runs every column definition against every grid row, selects the failing grid rows, and lists
   * each failure in a results window before disposing this dialog.
   */
  void btnCheck_actionPerformed(ActionEvent e) {

    long startTime = System.currentTimeMillis();

    // Stores any pending edit, then saves the window position and settings, and hides the dialog
    // before the possibly long run starts.
    setCol();
    ScreenPos.setPos(this, "csveditcheckgrid");
    PropertiesManager.store();
    this.setVisible(false);

    // prepare dialog
    SmartTableModel tblModel = new SmartTableModel(3);
    tblModel.setHeader(0, "Row");
    tblModel.setHeader(1, "Column");
    tblModel.setHeader(2, "Error");

    tblModel.setIntegerCol(0, true);
    tblModel.setIntegerCol(1, true);
    // Copies the definitions out once, so the inner loop does not cast from the model for every
    // cell.
    ColumnCheckDefinition[] colChecks = new ColumnCheckDefinition[modelCols.getRowCount()];

    for (int col = 0; col < modelCols.getRowCount(); col++) {

      colChecks[col] = (ColumnCheckDefinition) modelCols.getValueAt(col, 5);

    }

    // Cleared first so that only rows failing in this run end up selected.
    view.tblCsv.clearSelection();

    int row = 0;
    int errorRows = 0;

    while (row < view.tblCsv.getRowCount()) {

      boolean rowError = false;

      // Profile row col checks grid column col + 1. A positive result means a failure and is
      // recorded: for example, a failure at grid row index 4 for profile row 2 is listed as row 5,
      // column 3.
      for (int col = 0; col < modelCols.getRowCount(); col++) {

        int result = colChecks[col].processRowCheck(view.tblCsv, null, col + 1,
                                                    row);

        if (result > 0) { // -1 is no failing value: the check was not done

          Object[] resultRow = new Object[3];
          resultRow[0] = Integer.valueOf(row + 1);
          resultRow[1] = Integer.valueOf(col + 1);
          resultRow[2] = colChecks[col].lastCheckError;

          tblModel.addRow(resultRow);
          view.tblCsv.addRowSelectionInterval(row, row);
          rowError = true;

        }

        // -1 stops the whole check
        if (result == -1) {

          // Pushing both counters past their bounds ends the inner loop and then the outer loop.
          row = view.tblCsv.getRowCount();
          col = modelCols.getRowCount();

        }

      }

      // Counts a row once, however many of its columns failed.
      if (rowError) {

        errorRows++;

      }

      row++;

    }

    // The results window opens only when at least one row failed; otherwise only a log line is
    // written.
    if (errorRows > 0) {

      new GridRowsList("Grid Profile - results", tblModel, view.tblCsv);

      LogManager.logInfo("Grid Profile checked : "
                         + StringUtilities.plural(tblModel.getRowCount(),
                                                  "non-compliant value, ",
                                                  "non-compliant values, ")
                         + StringUtilities.plural(errorRows,
                                                  "non-compliant row.",
                                                  "non-compliant rows."));

    } else {

      LogManager.logInfo("Grid Profile checked : all rows are compliant with checks performed.");

    }

    LogManager.logInfo("Profile check processing time : "
                       + StringUtilities.getTime(System.currentTimeMillis()
                                                 - startTime));

    dispose();

  }

  /**
   * Closes without checking, but still saves the window position and settings.
   */
  void btnCancel_actionPerformed(ActionEvent e) {

    ScreenPos.setPos(this, "csveditcheckgrid");
    PropertiesManager.store();
    this.setVisible(false);
    dispose();

  }

  /**
   * Accepts a text field only when its whole text parses as an int, so an empty field or a value
   * with spaces or decimals is rejected.
   */
  public static class IntVerifier extends InputVerifier {

    @Override
    public boolean verify(JComponent input) {

      JTextField tf = (JTextField) input;

      try {

        Integer.parseInt(tf.getText());

        return true;

      } catch (NumberFormatException nfe) {

        return false;

      }

    }

  }

  /**
   * Reads the limit straight from the stored property with a 10000 default, without needing a
   * dialog instance.
   */
  public static int getDiscoveryLimit() {

    return PropertiesManager.getInt("ProfileDiscoveryLimit", 10000);

  }

}
