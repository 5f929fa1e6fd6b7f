/*
 * Drives a table creation form whose data lives in a TableWizardControl: the constructor builds
 * the controller, wraps its column model in tblCols, lays out and wires the widgets, lets the
 * controller fill the two combos and then computes the first statement. Edits flow in one
 * direction: the definition fields feed add and update, the grid feeds the fields back on
 * selection, and every change of rows ends in colsChanged so the statement is rebuilt. Name and
 * remarks edits reach the same recalculation through one shared document listener. Create runs
 * whatever text the statement area holds at that moment.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Frame of the table creation wizard: the table name and remarks, a grid of column definitions
 * edited through the fields above it, and the CREATE statement that TableWizardControl keeps in
 * step with them. Columns can also be copied from an existing table or built from a file.
 */
public class TableWizardView extends JFrame
{
	/**
	 * Created first in the constructor; the handlers pass it the column model or the whole view,
	 * so it reads and writes the widgets itself.
	 */
	TableWizardControl ctrl;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel lblName = new JLabel();
	JTextField tfName = new JTextField();
	JLabel lblRemarks = new JLabel();
	JTextField tfRemarks = new JTextField();

	JPanel pnlCol = new JPanel();
	TitledBorder titledBorderCol;
	JLabel lblColName = new JLabel();
	JTextField tfColName = new JTextField();
	JLabel lblDatatype = new JLabel();
	/** Holds TableWizardControl.DataType items, filled by the controller's fillCombos. */
	JComboBox<TableWizardControl.DataType> cbDatatype = new JComboBox<TableWizardControl.DataType>();
	JLabel lblSize = new JLabel();
	JTextField tfSize = new JTextField();
	JLabel lblDec = new JLabel();
	JTextField tfDec = new JTextField();
	JCheckBox cbxNullable = new JCheckBox();
	JCheckBox cbxPk = new JCheckBox();
	JLabel lblColRemarks = new JLabel();
	JTextField tfColRemarks = new JTextField();
	JButton btnAdd = new JButton();
	JButton btnUpdate = new JButton();
	JButton btnDelete = new JButton();
	JButton btnUp = new JButton();
	JButton btnDown = new JButton();

	JScrollPane scrCols = new JScrollPane();
	/**
	 * Built on the controller's column model, whose columns are read by index in
	 * tblCols_selectionChanged: 0 name, 1 DataType, 2 size, 3 decimals, 4 nullable, 5 primary key,
	 * 6 remarks.
	 */
	SmartTable tblCols;

	JLabel lblTables = new JLabel();
	/** Existing tables of the schema, filled by fillCombos; their columns can be copied. */
	JComboBox<TableInfo> cbTables = new JComboBox<TableInfo>();
	JButton btnCopy = new JButton();
	JButton btnFromFile = new JButton();

	JScrollPane scrSql = new JScrollPane();
	JTextArea txtSql = new JTextArea();
	JButton btnCreate = new JButton();

	/**
	 * Fixed size of the five editing buttons set by initButton, so the short labels all take the
	 * same 65 by 25 box.
	 */
	private static final int BUTTON_WIDTH = 65;
	private static final int BUTTON_HEIGHT = 25;

	public TableWizardView(Connection c, MetaDataCache md, String catalog, String schema)
	{
		super();
		// Any exception while building is only printed, so the frame is still returned, possibly
		// half built.
		try
		{
			ctrl = new TableWizardControl(c, md, catalog, schema);
			// Must exist before jbInit, which puts tblCols into its scroll pane, and before
			// recalcStatement, which reads its model.
			tblCols = new SmartTable(ctrl.getColumns());
			jbInit();
			// The combos are filled after jbInit has registered the datatype listener, so a type
			// selected while filling also sets the Nullable box.
			ctrl.fillCombos(this);
			ctrl.recalcStatement(this);
			// Sizes the frame from the preferred sizes set in jbInit, such as 560 by 150 for the
			// grid and 560 by 160 for the statement.
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setIconImage(ScreenPos.getApplicationIcon().getImage());
		setTitle("Table creation wizard");
		// Closing releases this frame alone; the connection given to the constructor is left to
		// the controller and the caller.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(gridBagLayout1);

		lblName.setText("Table name");
		tfName.setPreferredSize(new Dimension(150, 21));
		tfName.setMinimumSize(new Dimension(150, 21));
		lblRemarks.setText("Remarks");
		tfRemarks.setPreferredSize(new Dimension(150, 21));
		tfRemarks.setMinimumSize(new Dimension(150, 21));
		titledBorderCol = new TitledBorder("Column definition");
		pnlCol.setBorder(titledBorderCol);
		pnlCol.setLayout(gridBagLayout2);
		lblColName.setText("Column");
		tfColName.setPreferredSize(new Dimension(120, 21));
		tfColName.setMinimumSize(new Dimension(120, 21));
		lblDatatype.setText("Datatype");
		lblSize.setText("Size");
		tfSize.setPreferredSize(new Dimension(50, 21));
		tfSize.setMinimumSize(new Dimension(50, 21));
		lblDec.setText("Dec");
		tfDec.setPreferredSize(new Dimension(35, 21));
		tfDec.setMinimumSize(new Dimension(35, 21));
		cbxNullable.setText("Nullable");
		cbxPk.setText("Primary Key");
		lblColRemarks.setText("Remarks");
		tfColRemarks.setPreferredSize(new Dimension(150, 21));
		tfColRemarks.setMinimumSize(new Dimension(150, 21));
		// A picked type offers its nullability as the default of the Nullable box.
		cbDatatype.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbDatatype_actionPerformed(e);
			}
		});

		initButton(btnAdd, "add", "Adds the column defined above at the end of the list");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		initButton(btnUpdate, "update", "Replaces the selected column with the definition above");
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUpdate_actionPerformed(e);
			}
		});
		initButton(btnDelete, "delete", "Removes the selected column");
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDelete_actionPerformed(e);
			}
		});
		initButton(btnUp, "up", "Moves the selected column up");
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUp_actionPerformed(e);
			}
		});
		initButton(btnDown, "down", "Moves the selected column down");
		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDown_actionPerformed(e);
			}
		});

		// Not sortable, so view rows are model rows; the controller's up and down rely on that.
		tblCols.setOwner(this);
		tblCols.setSortable(false);
		// Update, delete and the field refill all use getSelectedRow, so one selected row at a
		// time keeps them unambiguous.
		tblCols.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblCols.sizeWidthsToFitHeaders();
		tblCols.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Reacts only to the final selection, so the fields are not refilled for each
				// intermediate row while the mouse drags.
				if (!e.getValueIsAdjusting()) {
					tblCols_selectionChanged();
				}
			}
		});
		scrCols.setPreferredSize(new Dimension(560, 150));

		lblTables.setText("Existing table");
		btnCopy.setFont(ScreenPos.smallFont);
		btnCopy.setText("Copy columns");
		btnCopy.setToolTipText("Adds the columns of the chosen table to the list");
		btnCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCopy_actionPerformed(e);
			}
		});
		btnFromFile.setFont(ScreenPos.smallFont);
		btnFromFile.setText("From file...");
		btnFromFile.setToolTipText("Defines the table(s) from a CSV file profile or a PowerBI model");
		btnFromFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFromFile_actionPerformed(e);
			}
		});

		scrSql.setPreferredSize(new Dimension(560, 160));
		btnCreate.setText("Create");
		btnCreate.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
		btnCreate.setToolTipText("Runs the statement above on the current connection");
		btnCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCreate_actionPerformed(e);
			}
		});

		// The statement follows every change of the table name or remarks.
		DocumentListener recalc = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				ctrl.recalcStatement(TableWizardView.this);
			}
			public void removeUpdate(DocumentEvent e) {
				ctrl.recalcStatement(TableWizardView.this);
			}
			public void changedUpdate(DocumentEvent e) {
				ctrl.recalcStatement(TableWizardView.this);
			}
		};
		// One listener instance serves both documents; any insert or removal in either field
		// triggers a full recalculation.
		tfName.getDocument().addDocumentListener(recalc);
		tfRemarks.getDocument().addDocumentListener(recalc);

		// Row 0: table name and remarks; row 1: column editor; row 2: column grid; row 3: copy and
		// file sources; row 4: statement; row 5: create.
		getContentPane().add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(tfName, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		getContentPane().add(lblRemarks, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(tfRemarks, new GridBagConstraints(3, 0, 2, 1, 0.5, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));

		// The editor panel is an 8-column grid: row 0 holds name, type, size and decimals, row 1
		// the two boxes and the remarks spanning the last three columns, row 2 the buttons
		// spanning all eight.
		pnlCol.add(lblColName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		pnlCol.add(tfColName, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		pnlCol.add(lblDatatype, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		pnlCol.add(cbDatatype, new GridBagConstraints(3, 0, 1, 1, 0.3, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		pnlCol.add(lblSize, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		pnlCol.add(tfSize, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		pnlCol.add(lblDec, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		pnlCol.add(tfDec, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		pnlCol.add(cbxNullable, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 5), 0, 0));
		pnlCol.add(cbxPk, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 5), 0, 0));
		pnlCol.add(lblColRemarks, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
		pnlCol.add(tfColRemarks, new GridBagConstraints(5, 1, 3, 1, 0.5, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 5), 0, 0));
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(btnAdd);
		pnlButtons.add(btnUpdate);
		pnlButtons.add(btnDelete);
		pnlButtons.add(btnUp);
		pnlButtons.add(btnDown);
		// Anchored west without fill, so the button panel keeps its preferred width at the left of
		// the editor.
		pnlCol.add(pnlButtons, new GridBagConstraints(0, 2, 8, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Weighty 0 keeps the editor at its height; the grid and the statement area, with 0.5
		// each, share any extra height equally.
		getContentPane().add(pnlCol, new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		getContentPane().add(scrCols, new GridBagConstraints(0, 2, 5, 1, 1.0, 0.5
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		scrCols.getViewport().add(tblCols, null);

		getContentPane().add(lblTables, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(cbTables, new GridBagConstraints(1, 3, 1, 1, 0.5, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		getContentPane().add(btnCopy, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		// Column 4 anchored east puts the file button at the right edge, under the last column of
		// the remarks field.
		getContentPane().add(btnFromFile, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

		getContentPane().add(scrSql, new GridBagConstraints(0, 4, 5, 1, 1.0, 0.5
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		scrSql.getViewport().add(txtSql, null);
		getContentPane().add(btnCreate, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * Sets the same maximum, minimum and preferred size, so layouts cannot stretch or shrink these
	 * buttons.
	 */
	private void initButton(JButton b, String text, String tooltip)
	{
		b.setFont(ScreenPos.smallFont);
		b.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		b.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		b.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		b.setMargin(new Insets(2, 2, 2, 2));
		b.setText(text);
		b.setToolTipText(tooltip);
	}

	private SmartTableModel getColsModel()
	{
		// The model comes from ctrl.getColumns() in the constructor; since sorting is off, a
		// selected view row is also its model row here.
		return (SmartTableModel) tblCols.getModel();
	}

	/**
	 * Resizes the grid to its content and rebuilds the statement after any change of the rows.
	 */
	private void colsChanged()
	{
		// Revalidate lets the scroll pane take the new row count into account before the widths
		// are fitted to the content.
		tblCols.revalidate();
		tblCols.sizeWidthsToFit();
		ctrl.recalcStatement(this);
	}

	void cbDatatype_actionPerformed(ActionEvent e)
	{
		// Null when the combo holds no item, in which case the Nullable box keeps its state.
		if (cbDatatype.getSelectedItem() != null) {
			cbxNullable.setSelected(((TableWizardControl.DataType) cbDatatype.getSelectedItem()).isNullable);
		}
	}

	/**
	 * Copies the selected row into the definition fields, so it can be changed and updated.
	 */
	void tblCols_selectionChanged()
	{
		int row = tblCols.getSelectedRow();
		if (row >= 0) {
			SmartTableModel m = getColsModel();
			// The name, size, decimals and remarks cells are read as Strings; the type cell holds
			// the DataType object itself.
			tfColName.setText((String) m.getValueAt(row, 0));
			// The combo selects the listed type of the same name; a type it does not list, for
			// example one copied from a table or guessed from a file, is added first.
			TableWizardControl.DataType dt = (TableWizardControl.DataType) m.getValueAt(row, 1);
			// A combo that is not editable ignores an item it does not list and keeps its previous
			// selection, which the following equals check detects.
			cbDatatype.setSelectedItem(dt);
			if (!dt.equals(cbDatatype.getSelectedItem())) {
				cbDatatype.addItem(dt);
				cbDatatype.setSelectedItem(dt);
			}
			tfSize.setText((String) m.getValueAt(row, 2));
			tfDec.setText((String) m.getValueAt(row, 3));
			// Only the text "Yes" checks a box; any other cell value leaves it cleared.
			cbxNullable.setSelected("Yes".equals(m.getValueAt(row, 4)));
			cbxPk.setSelected("Yes".equals(m.getValueAt(row, 5)));
			tfColRemarks.setText((String) m.getValueAt(row, 6));
		}
	}

	void btnAdd_actionPerformed(ActionEvent e)
	{
		// A column needs a name and a type; otherwise nothing is added.
		if (tfColName.getText().trim().length() > 0 && cbDatatype.getSelectedItem() != null) {
			// Name, size and decimals are trimmed but the remarks are passed as typed.
			ctrl.addRow(getColsModel(), tfColName.getText().trim(), (TableWizardControl.DataType) cbDatatype.getSelectedItem(),
					tfSize.getText().trim(), tfDec.getText().trim(), cbxNullable.isSelected(), cbxPk.isSelected(), tfColRemarks.getText());
			colsChanged();
			// Selecting the new last row fires the selection listener, which copies the row back
			// into the fields; with 3 rows the new one is index 3 of 4.
			tblCols.setRowSelectionInterval(tblCols.getRowCount() - 1, tblCols.getRowCount() - 1);
		}
	}

	void btnUpdate_actionPerformed(ActionEvent e)
	{
		int row = tblCols.getSelectedRow();
		// Same checks as Add plus a selected row; without one nothing changes.
		if (row >= 0 && tfColName.getText().trim().length() > 0 && cbDatatype.getSelectedItem() != null) {
			ctrl.updRow(getColsModel(), row, tfColName.getText().trim(), (TableWizardControl.DataType) cbDatatype.getSelectedItem(),
					tfSize.getText().trim(), tfDec.getText().trim(), cbxNullable.isSelected(), cbxPk.isSelected(), tfColRemarks.getText());
			colsChanged();
		}
	}

	void btnDelete_actionPerformed(ActionEvent e)
	{
		int row = tblCols.getSelectedRow();
		if (row >= 0) {
			// The selection is not moved here, so the fields keep the deleted definition until
			// another row is picked.
			tblCols.delRow(row);
			colsChanged();
		}
	}

	void btnUp_actionPerformed(ActionEvent e)
	{
		// The controller receives the view so it can read the selection and move the row itself.
		ctrl.rowUp(this);
	}

	void btnDown_actionPerformed(ActionEvent e)
	{
		ctrl.rowDown(this);
	}

	/**
	 * Appends the columns of the table chosen in the combo; rows already listed are kept.
	 */
	void btnCopy_actionPerformed(ActionEvent e)
	{
		if (cbTables.getSelectedItem() != null) {
			ctrl.copyRows(getColsModel(), (TableInfo) cbTables.getSelectedItem());
			colsChanged();
		}
	}

	/**
	 * The dialog is modal and fills the grid, the name and the statement itself before it returns.
	 */
	void btnFromFile_actionPerformed(ActionEvent e)
	{
		// The dialog instance is not kept; the constructor returns only when the modal dialog is
		// closed.
		new CreateFromFile(this, ctrl);
		// Unlike colsChanged, this only refreshes the layout; widths are not refitted and the
		// statement is not rebuilt here.
		tblCols.revalidate();
	}

	void btnCreate_actionPerformed(ActionEvent e)
	{
		// The area's text is run as it stands, so any hand edit made after the last recalculation
		// is part of what runs.
		ctrl.execStatement(txtSql.getText());
	}
}
