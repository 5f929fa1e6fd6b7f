/*
 * Modal dialog where the user chooses how clipboard lines become new grid columns: the separator,
 * the insertion point, the fill mode (repeat, single set or lookup), whether to fill only selected
 * rows, and whether the first line is a header row. The constructor keeps the controller, the
 * clipboard lines and the initial position, builds the form in uiInit, then shows it. Because the
 * dialog is modal, setVisible blocks, so the constructor returns only after the dialog is
 * disposed. enableControls rebuilds the counts shown in the texts whenever an option changes.
 * cbOk_actionPerformed passes the choices to the controller's insertColumns, saves the separator
 * and closes.
 */
package com.evrevo;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ColinsertConfig extends JDialog
{
  private static final long serialVersionUID = 1L;
  private GridBagLayout gridBagLayout = new GridBagLayout();
  private JLabel lblSeparator = new JLabel("Clipboard columns separator");
  private SeparatorsCombo separators = new SeparatorsCombo();
  private JLabel lblInsertPosition = new JLabel("Insert cols after col.");
  private JComboBox<String> cblAfter = new JComboBox<String>();
  private JRadioButton rbRepeat = new JRadioButton("On each row (repeating row set)");
  private JRadioButton rbUnique = new JRadioButton("Insert only one set of rows");
  private JRadioButton rbLookup = new JRadioButton("Using lookup values");
  private JLabel lblLookup = new JLabel("Value from 1st inserted col. matching value from grid col.");
  private JComboBox<String> cblKey = new JComboBox<String>();

  private JCheckBox cbxOnlySelected = new JCheckBox("Set values only on selected rows");
  private JCheckBox cbxHasHeaders = new JCheckBox("Clipboard contains Headers row");

  private JButton cbOk = new JButton("Insert columns");
  private JButton cbCancel = new JButton("Cancel");

  private ButtonGroup bg = new ButtonGroup();

  /**
   * The controller supplies column headers, the grid row count and the table selection, and it
   * performs the insertion.
   */
  EvrevoController controller = null;
  Evrevo view = null;
  /**
   * This is an index into cblAfter, not a grid column number. Combo entry k names grid column k +
   * 1, because uiInit starts its loop at column 1.
   */
  int afterCol = 0;
  /**
   * Clipboard lines, one per row. Element 0 is parsed to count the new columns, so the array needs
   * at least one line before enableControls or the OK handler runs.
   */
  String[] rowsToAdd;

  public ColinsertConfig(Evrevo owner, EvrevoController ctrl, String[] rowsToAdd, int afterCol) throws HeadlessException
  {
    super(owner, true);
    this.controller = ctrl;
    this.view = owner;
    this.afterCol = afterCol;
    this.rowsToAdd = rowsToAdd;
    // A failure while building the form is only printed; pack and setVisible are then skipped, so
    // the dialog never appears.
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

    this.cbOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
    this.getRootPane().setDefaultButton(this.cbOk);
    this.cbCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));

    // Grid column 0 is left out, so both combos list columns 1 to getColsCount() - 1. With 4 grid
    // columns each combo gets 3 entries, for columns 1, 2 and 3.
    for (int iterRow = 1; iterRow < controller.getColsCount(); iterRow++)
    {
      this.cblAfter.addItem(controller.getColHeader(iterRow).getLabel());
      this.cblKey.addItem(controller.getColHeader(iterRow).getLabel());
    }
    // afterCol is used directly as a combo index, so it must lie in 0 to getColsCount() - 2. The
    // lookup key starts on grid column 1.
    cblAfter.setSelectedIndex(afterCol);
    cblKey.setSelectedIndex(0);
    separators.loadFromProperties();

    // Labels go in grid column 0 and editors in column 1. Radio buttons and checkboxes span both
    // columns, and the key combo sits in column 1 under its indented label.
    this.getContentPane().add(
        this.lblSeparator,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 3, 6), 0, 0));

    this.getContentPane().add(
        this.separators,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(3, 3, 3, 6), 0, 0));

    this.getContentPane().add(
          this.lblInsertPosition,
          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
              new Insets(3, 6, 3, 0), 0, 0));

    this.getContentPane().add(
        this.cblAfter,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(3, 3, 3, 6), 0, 0));

    this.getContentPane().add(
        this.rbRepeat,
        new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 6, 3, 6), 0, 0));
    this.getContentPane().add(
        this.rbUnique,
        new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 6, 3, 6), 0, 0));

    this.getContentPane().add(
        this.rbLookup,
        new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 6, 3, 6), 0, 0));
    this.getContentPane().add(
        this.lblLookup,
        new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 24, 3, 6), 0, 0));
    this.getContentPane().add(
        this.cblKey,
        new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(3, 6, 3, 6), 0, 0));

    this.getContentPane().add(
        this.cbxOnlySelected,
        new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 6, 3, 6), 0, 0));

    this.getContentPane().add(
        this.cbxHasHeaders,
        new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(3, 6, 3, 6), 0, 0));

    this.getContentPane().add(
        this.cbCancel,
        new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(9, 6, 6, 3), 0, 0));

    this.getContentPane().add(
        this.cbOk,
        new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(9, 3, 6, 6), 0, 0));

    cbCancel.addActionListener(new ColinsertConfig_cbCancel_actionAdapter(this));
    cbOk.addActionListener(new ColinsertConfig_cbOk_actionAdapter(this));

    // The group keeps the three fill modes exclusive, with repeat as the default. Only the OK
    // handler reads which mode is selected.
    bg.add(this.rbRepeat);
    bg.add(this.rbUnique);
    bg.add(this.rbLookup);
    rbRepeat.setSelected(true);

    // This first call makes the title and labels match the initial state before any listener
    // exists. After that, only separator, position and checkbox changes trigger a refresh.
    enableControls();
    separators.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableControls();
      }
    });
    cblAfter.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableControls();
      }
    });
    cbxOnlySelected.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableControls();
      }
    });
    cbxHasHeaders.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableControls();
      }
    });

  }

  /**
   * Rebuilds the title, the position label and both radio texts from three counts. The column
   * count comes from parsing the first clipboard line with the current separator. The row-set size
   * is the number of clipboard lines, minus one when that first line holds headers. The target row
   * count is the grid's row count, or the selected row count when only selected rows are to be
   * filled. Example: 5 clipboard lines with headers, a 20-row grid and 3 rows selected with
   * selected-only on give a repeat text of 3 selected rows and a set of 4 rows.
   */
  void enableControls()
  {
    String[] newHeaders = StringUtilities.parseString(rowsToAdd[0], separators.getValue());

    int nbRowsToAdd = rowsToAdd.length ;
    if (! cbxHasHeaders.isSelected())
    {
      // Without a header row the parsed values are replaced by placeholders; only their number
      // matters for the texts.
      for (int i = 0 ; i < newHeaders.length ; i++)
      {
        newHeaders[i] = "New Col. #" + i;
      }
    }
    else
    {
      nbRowsToAdd--;
    }

    int nbRows = controller.dataModel.getRowCount();
    if (cbxOnlySelected.isSelected())
    {
      nbRows = controller.view.tblCsv.getSelectedRowCount();
    }

    setTitle("Insert " + StringUtilities.plural(newHeaders.length, "column", "columns") + " from clipboard");
    lblInsertPosition.setText("Insert " +  StringUtilities.plural(newHeaders.length, "column", "columns") + " after col.");
    rbRepeat.setText("On " + StringUtilities.plural(nbRows, ((cbxOnlySelected.isSelected()) ? "selected " : "") + "row", ((cbxOnlySelected.isSelected()) ? "selected " : "") + "rows")
                           + " (repeating row set of " + StringUtilities.plural(nbRowsToAdd, "row)", "rows)")) ;
    rbUnique.setText("Insert only one set of " + StringUtilities.plural(nbRowsToAdd, "row", "rows"));
  }

  void cbCancel_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }

  /**
   * Repeats the column and row-count computation of enableControls. It then calls insertColumns
   * with the insertion point converted to a grid column (combo index + 1), the repeat,
   * selected-only and header flags, the separator, and the lookup key column, or -1 when lookup
   * mode is off.
   */
  void cbOk_actionPerformed(ActionEvent e)
  {
    String[] newHeaders = StringUtilities.parseString(rowsToAdd[0], separators.getValue());

    int nbRowsToAdd = rowsToAdd.length ;
    if (! cbxHasHeaders.isSelected())
    {
      for (int i = 0 ; i < newHeaders.length ; i++)
      {
        // These placeholder names are numbered from 1, so three columns become New Col. #1, #2 and
        // #3.
        newHeaders[i] = "New Col. #" + (i + 1);
      }
    }
    else
    {
      nbRowsToAdd--;
    }

    int nbRows = controller.dataModel.getRowCount();
    if (cbxOnlySelected.isSelected())
    {
      nbRows = controller.view.tblCsv.getSelectedRowCount();
    }

    // Example: picking the third position entry (index 2) inserts after grid column 3, and lookup
    // with the first key entry passes key column 1.
    controller.insertColumns(newHeaders, rowsToAdd, cblAfter.getSelectedIndex() + 1, rbRepeat.isSelected(),
                             cbxOnlySelected.isSelected(), separators.getValue(), cbxHasHeaders.isSelected(), rbLookup.isSelected() ? cblKey.getSelectedIndex() + 1 : -1);
    // The separator is saved only after insertColumns returns. If that call throws, nothing is
    // saved and the dialog stays open; Cancel never saves it.
    separators.saveToProperties();
    this.dispose();
  }

  /**
   * Forwards Cancel clicks to the enclosing dialog's handler; the OK adapter below does the same
   * for cbOk_actionPerformed.
   */
  class ColinsertConfig_cbCancel_actionAdapter implements java.awt.event.ActionListener
  {
    ColinsertConfig adaptee;

    ColinsertConfig_cbCancel_actionAdapter(ColinsertConfig adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      adaptee.cbCancel_actionPerformed(e);
    }
  }

  class ColinsertConfig_cbOk_actionAdapter implements java.awt.event.ActionListener
  {
    ColinsertConfig adaptee;

    ColinsertConfig_cbOk_actionAdapter(ColinsertConfig adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      adaptee.cbOk_actionPerformed(e);
    }
  }
}
