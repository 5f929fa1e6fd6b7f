/*
 * Modal dialog that collects the settings for comparing the current grid with a second one. The
 * user picks the primary key columns from a one-column table listing the current grid's headers,
 * and sets labels for both grids, report options, case sensitivity and which grid's headers to
 * use. uiInit builds the form, restores the options from stored properties and keeps OK disabled
 * until at least one key column is selected. On OK the handler validates the labels, saves the
 * options, passes everything to CompareResult.setConfig and opens a second Evrevo window on the
 * same controller, then closes. As with any modal dialog, setVisible in the constructor blocks
 * until the dialog is disposed.
 */
package com.evrevo;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CompareConfig extends JDialog
{
  private static final long serialVersionUID = 1L;
  private GridBagLayout gridBagLayout = new GridBagLayout();
  private JLabel lblSelectPk = new JLabel("Select primary key cols");
  /**
   * The vertical scrollbar is always shown, and uiInit fixes the size at 100 by 100, so a long
   * header list scrolls instead of stretching the dialog.
   */
  private JScrollPane scrlCols = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  private SmartTable tblCols;
  private JLabel lblGrid1 = new JLabel("Label for first grid");
  private MRUCombo mruGrid1 = new MRUCombo(10, "Compare_Grid_1", true);
  private JLabel lblGrid2 = new JLabel("Label for second grid");
  private MRUCombo mruGrid2 = new MRUCombo(10, "Compare_Grid_2", true);

  private JCheckBox cbxReportKeyDuplicates = new JCheckBox("Report Primary key duplicates");
  private JCheckBox cbxReportIdentical = new JCheckBox("Report identical rows");
  private JCheckBox cbxReportRowPos = new JCheckBox("Report row position differences");
  /**
   * Case-sensitive comparison and both missing-row reports start checked, but uiInit overwrites
   * all six checkbox states from properties.
   */
  private JCheckBox cbxCaseSensitive = new JCheckBox("Case-sensitive comparison", true);

  private JCheckBox cbxReportMissing1 = new JCheckBox("Report rows missing from grid 1", true);
  private JCheckBox cbxReportMissing2 = new JCheckBox("Report rows missing from grid 2", true);

  /**
   * Index 0 means the first grid's headers; the OK handler passes true only for that index.
   */
  private JComboBox<String> cbHeaders = new JComboBox<String>(new String[] { "Use first grid headers",
      "Use second grid headers"});

  private JButton cbOk = new JButton("Select second grid to compare");
  private JButton cbCancel = new JButton("Cancel");

  EvrevoController controller = null;
  Evrevo view = null;

  public CompareConfig(Evrevo owner, EvrevoController ctrl) throws HeadlessException
  {
    super(owner, true);
    this.controller = ctrl;
    this.view = owner;
    try
    {
      uiInit();

      pack();
      ScreenPos.posOnScreen(this, 1);

      setVisible(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void uiInit() throws Exception
  {
    this.getContentPane().setLayout(gridBagLayout);

    setTitle("Comparison settings");

    // Each MRU combo is given its default label through storeValue, and an empty current text is
    // replaced by that default, so neither label starts empty.
    mruGrid1.storeValue("Grid 1");
    mruGrid2.storeValue("Grid 2");
    if (mruGrid1.getText().length() < 1)
    {
      mruGrid1.setText("Grid 1");
    }
    if (mruGrid2.getText().length() < 1)
    {
      mruGrid2.setText("Grid 2");
    }

    // The single column holds the header objects themselves, starting from grid column 1. Column 0
    // is never offered as a key, and the OK handler shifts the selected indices to get grid
    // columns back.
    SmartTableModel modelCols = new SmartTableModel(1);
    for (int iterRow = 1; iterRow < controller.getColsCount(); iterRow++)
    {
      Object[] row = new Object[1];
      row[0] = controller.getColHeader(iterRow);
      modelCols.addRow(row);
    }
    modelCols.setHeader(0, "Current Grid");
    tblCols = new SmartTable(modelCols);
    tblCols.setModel(modelCols);
    tblCols.sizeWidthsToFit();
    // With sorting off, table row order stays equal to grid column order, which the index shift in
    // the OK handler depends on.
    tblCols.setSortable(false);
    tblCols.setOwner(this);
    scrlCols.getViewport().add(tblCols, null);
    Dimension dim = new Dimension(100, 100);
    scrlCols.setSize(dim);
    scrlCols.setPreferredSize(dim);

    // Each option falls back to the shown default when its property is absent. The same six keys
    // are written back only once OK passes validation.
    cbxCaseSensitive.setSelected(PropertiesManager.getBoolean("Compare_case", true));
    cbxReportKeyDuplicates.setSelected(PropertiesManager.getBoolean("Compare_keysdup", false));
    cbxReportIdentical.setSelected(PropertiesManager.getBoolean("Compare_identical", false));
    cbxReportMissing1.setSelected(PropertiesManager.getBoolean("Compare_missing1", true));
    cbxReportMissing2.setSelected(PropertiesManager.getBoolean("Compare_missing2", true));
    cbxReportRowPos.setSelected(PropertiesManager.getBoolean("Compare_row_pos", false));

    cbOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
    cbCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));

    this.getContentPane().add(this.lblSelectPk,
                              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

    // The column list spans form rows 0 and 1 and is the only component with vertical weight, so
    // it takes any extra height.
    this.getContentPane().add(this.scrlCols,
                              new GridBagConstraints(1, 0, 1, 2, 0.0, 0.1, GridBagConstraints.WEST,
                                                     GridBagConstraints.BOTH, new Insets(6, 3, 3, 6), 0, 0));

    this.getContentPane().add(this.cbxReportKeyDuplicates,
                              new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 0, 0));

    this.getContentPane().add(this.lblGrid1,
                              new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 0, 0));
    this.getContentPane().add(this.mruGrid1,
                              new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 6), 0, 0));

    this.getContentPane().add(this.lblGrid2,
                              new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 0, 0));
    this.getContentPane().add(this.mruGrid2,
                              new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 6), 0, 0));

    this.getContentPane().add(this.cbxReportIdentical,
                              new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 0, 0));
    this.getContentPane().add(this.cbxCaseSensitive,
                              new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 3, 0, 6), 0, 0));

    this.getContentPane().add(this.cbxReportMissing1,
                              new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 0, 0));
    this.getContentPane().add(this.cbxReportMissing2,
                              new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 3, 0, 6), 0, 0));
    this.getContentPane().add(this.cbxReportRowPos,
                              new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 0, 0));

    this.getContentPane().add(this.cbHeaders,
                              new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(3, 3, 0, 6), 0, 0));

    this.getContentPane().add(this.cbCancel,
                              new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                     GridBagConstraints.NONE, new Insets(9, 3, 6, 0), 0, 0));

    this.getContentPane().add(this.cbOk,
                              new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                     GridBagConstraints.NONE, new Insets(9, 3, 6, 6), 0, 0));

    cbCancel.addActionListener(new CompareConfig_cbCancel_actionAdapter(this));
    cbOk.addActionListener(new CompareConfig_cbOk_actionAdapter(this));
    // Every change to the selection rechecks whether OK may be enabled.
    tblCols.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        enableControls();
      }
    });

    // This call runs once after the listener is attached, so OK starts disabled while nothing is
    // selected.
    enableControls();
  }

  /**
   * OK is enabled only while at least one key column is selected.
   */
  void enableControls()
  {
    cbOk.setEnabled(tblCols.getSelectedRowCount() > 0);
  }

  void cbCancel_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }

  /**
   * Converts the selected table rows to grid columns, then checks the labels before anything is
   * stored. Example: selecting rows 0 and 2 gives key columns 1 and 3. Any exception, including
   * one from the later steps, is shown in a message box, and this dialog is not disposed.
   */
  void cbOk_actionPerformed(ActionEvent e)
  {
    int[] pkCols = tblCols.getSelectedRows();
    for (int iter = 0; iter < pkCols.length; iter++)
    {
      pkCols[iter]++;
    } // table row i lists grid col i + 1

    try
    {
      // Both labels must be non-empty and must differ exactly. equals is case-sensitive, so Grid 1
      // and grid 1 count as different.
      if (mruGrid1.getText().length() < 1 || mruGrid2.getText().length() < 1)
      {
        throw new Exception("The 2 grid labels must be filled");
      }
      if (mruGrid1.getText().equals(mruGrid2.getText()))
      {
        throw new Exception("The 2 grid labels must be different names");
      }

      // Labels and options are stored only after validation, so rejected input leaves the saved
      // values unchanged.
      mruGrid1.store();
      mruGrid2.store();
      PropertiesManager.setBoolean("Compare_keysdup", cbxReportKeyDuplicates.isSelected());
      PropertiesManager.setBoolean("Compare_identical", cbxReportIdentical.isSelected());
      PropertiesManager.setBoolean("Compare_missing1", cbxReportMissing1.isSelected());
      PropertiesManager.setBoolean("Compare_missing2", cbxReportMissing2.isSelected());
      PropertiesManager.setBoolean("Compare_row_pos", cbxReportRowPos.isSelected());
      PropertiesManager.setBoolean("Compare_case", cbxCaseSensitive.isSelected());
      // The settings go through a static call before the second window is built. The last argument
      // is true only when the first grid's headers are chosen.
      CompareResult.setConfig(pkCols,
                              mruGrid1.getText(),
                              mruGrid2.getText(),
                              cbxReportKeyDuplicates.isSelected(),
                              cbxReportIdentical.isSelected(),
                              cbxReportRowPos.isSelected(),
                              cbxReportMissing1.isSelected(),
                              cbxReportMissing2.isSelected(),
                              cbxCaseSensitive.isSelected(),
                              cbHeaders.getSelectedIndex() == 0);
      // The dialog is hidden before the second window is created and shown, and it is disposed
      // only after that window is visible.
      setVisible(false);

      Evrevo secondEvrevo = new Evrevo(true, null, controller);
      secondEvrevo.setVisible(true);
      this.dispose();
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this, ex.getMessage());
    }
  }

  /**
   * Forwards Cancel clicks to cbCancel_actionPerformed, which disposes the dialog without saving
   * any option; the OK adapter below forwards to cbOk_actionPerformed.
   */
  class CompareConfig_cbCancel_actionAdapter implements java.awt.event.ActionListener
  {
    CompareConfig adaptee;

    CompareConfig_cbCancel_actionAdapter(CompareConfig adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      adaptee.cbCancel_actionPerformed(e);
    }
  }

  class CompareConfig_cbOk_actionAdapter implements java.awt.event.ActionListener
  {
    CompareConfig adaptee;

    CompareConfig_cbOk_actionAdapter(CompareConfig adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      adaptee.cbOk_actionPerformed(e);
    }
  }
}
