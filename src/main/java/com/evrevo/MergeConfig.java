/*
 * Modal dialog that asks how a newly loaded grid should be combined with the grid already open,
 * then hands those choices to the loader. The constructor builds the widgets in uiInit, shows the
 * dialog and blocks until it closes. The four mode radio buttons, the fuzzy checkbox, the
 * key-table selection and the slider all re-run enableControls, which enables only the controls of
 * the chosen mode. On Merge, cbOk_actionPerformed turns the selections into column indices and
 * writes them into the shared OpenParam through setMergeParams. It then attaches that object to
 * the CsvFileLoader, starts the loader and disposes the dialog.
 */
package com.evrevo;

import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

/**
 * Configuration of the join settings.
 * This screen allows to configure:
 * <ol>
 * <li>the columns used as primary keys to identify if 2 rows describe the same content, that is should be merged</li>
 * <li>whether fuzzy matching is used, and its tolerance (slider)</li>
 * <li>In case of 2 non-empty contents, if the current, or the new value should be retained</li>
 * <li>In case one value is empty, if it should be complemented with the non-empty value</li>
 * <li>Alternatively, if all rows are simply appended at the bottom of the grid</li>
 * <li>Alternatively, if all columns are added, either in sequence or using a lookup key of each grid</li>
 * </ol>
 */
public class MergeConfig extends JDialog {
	GridBagLayout gridBagLayout = new GridBagLayout();
	ButtonGroup bgMergeAppend = new ButtonGroup();
	JRadioButton rbMerge = new JRadioButton("Merge grids using lookup - primary keys");
	JRadioButton rbAppend = new JRadioButton("Append all rows");
	JRadioButton rbNewCols = new JRadioButton("Add all columns in sequence");
	JRadioButton rbNewColsLkp = new JRadioButton("Add all columns using lookup");
	JCheckBox cbxFuzzy = new JCheckBox("Fuzzy matching");
	private JLabel lblpercent = new JLabel("% match");
	/**
	 * The range is 80 to 99 and starts at 95; cbOk_actionPerformed divides the value by 100, so
	 * the fuzzy tolerance passed on lies between 0.80 and 0.99.
	 */
	JSlider slidePercent = new JSlider(80, 99, 95);
	private JLabel lblcurGridCols = new JLabel("current grid key");
	private JLabel lblnewGridCols = new JLabel("new grid key");
	/**
	 * Both key lists are filled in uiInit starting at column 1, so list item i stands for column i
	 * + 1.
	 */
	JComboBox<String> curGridCols;
	JComboBox<String> newGridCols;
    
	ButtonGroup bgCurrentNew = new ButtonGroup();
	JRadioButton rbCurrent = new JRadioButton("Keep current values");
	JRadioButton rbNew = new JRadioButton("Replace with new values");
    
	JCheckBox cbxComplement = new JCheckBox("Complement empty values");
	JCheckBox cbxRemoveKey = new JCheckBox("Do not add primary key column");
    
	private JScrollPane scrlCols = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	private SmartTable tblCols;

	JButton cbOk = new JButton("Merge");
	JButton cbCancel = new JButton("Cancel");

	CsvFileLoader csvFileLoader = null;
	EvrevoController controller = null;
	Evrevo view = null;
	OpenParam openParam = null;

	public MergeConfig(Evrevo owner, EvrevoController ctrl, OpenParam openParam, CsvFileLoader csvfl) throws HeadlessException {
		// The dialog is modal, so setVisible(true) below blocks and the constructor returns only
		// after the dialog is closed.
		super(owner, true);
		this.csvFileLoader = csvfl;
		controller = ctrl;
		view = owner;
		this.openParam = openParam;

		// With fewer than two columns the key table would have no rows, so nothing is built or
		// shown and an error is logged instead.
		if (controller.getColsCount() < 2) {
			LogManager.logError("Tried to open Merge configuration with empty structures.");
		} else {
			try {
				uiInit();
				this.pack();
				ScreenPos.posOnScreen(this, 1);
				setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void uiInit() throws Exception {
		this.getContentPane().setLayout(gridBagLayout);
		this.setTitle("Grid Merge settings");
		
		bgMergeAppend.add(rbMerge);
		bgMergeAppend.add(rbAppend);
		bgMergeAppend.add(rbNewCols);
		bgMergeAppend.add(rbNewColsLkp);
		bgCurrentNew.add(rbCurrent);
		bgCurrentNew.add(rbNew);
        
		// Merge is preselected only when the new file has at least as many headers as the current
		// grid has columns; for example, 4 current columns against 3 merge headers preselects
		// Append.
		if (controller.getColsCount() <= openParam.mergeheaders.length) {
			rbMerge.setSelected(true);
		} else {
			rbAppend.setSelected(true);
		}
		rbCurrent.setSelected(true);    
		cbxComplement.setSelected(true);

		curGridCols = new JComboBox<>();
		newGridCols = new JComboBox<>();
        
		SmartTableModel modelCols = new SmartTableModel(2);

		// Init model
		for (int iterRow = 1; iterRow < controller.getColsCount(); iterRow++) {
			// Column 0 of both grids is skipped, so table row r pairs current column r + 1 with
			// mergeheaders[r + 1], and rows beyond the new file's headers show "-". With 4 current
			// columns and 3 headers the rows are col1/h1, col2/h2 and col3/-.
			Object[] row = new Object[2];
			row[0] = controller.getColHeader(iterRow);
			if (iterRow < openParam.mergeheaders.length) {
				row[1] = openParam.mergeheaders[iterRow];
			} else {
				row[1] = "-";
			}
			modelCols.addRow(row);
			curGridCols.addItem(controller.getColHeader(iterRow).getLabel());
		}
		// This list also starts at index 1, so it holds mergeheaders.length - 1 entries and is
		// empty when the new file has at most one header.
		for (int iterRow = 1; iterRow < openParam.mergeheaders.length; iterRow++) {
			newGridCols.addItem(openParam.mergeheaders[iterRow]);
		}

		modelCols.setHeader(0, "Current Grid");
		modelCols.setHeader(1, "New Grid");

		tblCols = new SmartTable(modelCols);
		tblCols.setModel(modelCols);
		tblCols.sizeWidthsToFit();
		// cbOk_actionPerformed maps selected row r to column r + 1, which holds only while the
		// rows keep the order in which they were added.
		tblCols.setSortable(false);

		cbOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
		cbCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		scrlCols.getViewport().add(tblCols, null);
		Dimension dim = new Dimension(300, 200);
		scrlCols.setSize(dim);
		scrlCols.setPreferredSize(dim);

		// The layout uses three grid columns and rows 0 to 12. Options that belong to a mode are
		// indented by 18 pixels under its radio button, and only the table has weight, so it takes
		// any extra space when the dialog grows.
		this.getContentPane().add(rbMerge, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 0), 0, 0));
		this.getContentPane().add(scrlCols, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 18, 3, 18), 0, 0));
		this.getContentPane().add(cbxFuzzy, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 18, 3, 0), 0, 0));
		this.getContentPane().add(lblpercent, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 1), 0, 0));
		this.getContentPane().add(slidePercent, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 18), 0, 0));

		this.getContentPane().add(rbCurrent, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 18, 3, 0), 0, 0));
		this.getContentPane().add(rbNew, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 18, 3, 0), 0, 0));
		this.getContentPane().add(cbxComplement, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 18, 3, 0), 0, 0));

		this.getContentPane().add(rbAppend, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 0), 0, 0));
		this.getContentPane().add(rbNewCols, new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 0), 0, 0));
		this.getContentPane().add(rbNewColsLkp, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 0), 0, 0));
		this.getContentPane().add(lblcurGridCols, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 18, 3, 0), 0, 0));
		this.getContentPane().add(curGridCols, new GridBagConstraints(1, 9, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 3, 0), 0, 0));
		this.getContentPane().add(lblnewGridCols, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 18, 3, 0), 0, 0));
		this.getContentPane().add(newGridCols, new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 3, 0), 0, 0));
		this.getContentPane().add(cbxRemoveKey, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 18, 18, 0), 0, 0));
        
		this.getContentPane().add(cbCancel, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 3, 3, 0), 0, 0));
		this.getContentPane().add(cbOk, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 3, 3, 3), 0, 0));

		// Listeners
		rbMerge.addActionListener(new MergeConfig_actionAdapter(this));
		rbAppend.addActionListener(new MergeConfig_actionAdapter(this));
		rbNewCols.addActionListener(new MergeConfig_actionAdapter(this));
		rbNewColsLkp.addActionListener(new MergeConfig_actionAdapter(this));
		cbxFuzzy.addActionListener(new MergeConfig_actionAdapter(this));
		// Selecting key rows and moving the slider also refresh the controls, which enables Merge
		// once a key is chosen and keeps the percentage label current.
		tblCols.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				enableControls();
			}
		});
		slidePercent.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent arg0) {
				enableControls();
			}
		});
        
		cbCancel.addActionListener(new MergeConfig_cbCancel_actionAdapter(this));
		cbOk.addActionListener(new MergeConfig_cbOk_actionAdapter(this));
		// Runs once here so that the initial enabled states match the preselected mode before the
		// dialog is shown.
		enableControls();
	}

	void enableControls() {
		// This first pass depends only on the column counts. The blocks below run after it and
		// override rbCurrent and rbNew by mode, so with Merge selected both are enabled even where
		// this pass disabled them.
		if (controller.getColsCount() <= openParam.mergeheaders.length) {
			rbMerge.setEnabled(true);
			rbAppend.setEnabled(true);
			rbCurrent.setEnabled(true);
			rbNew.setEnabled(true);
		} else {
			rbMerge.setEnabled(false);
			rbAppend.setEnabled(true);
			rbCurrent.setEnabled(false);
			rbNew.setEnabled(false);
		}

		if (rbMerge.isSelected()) {
			tblCols.setEnabled(true);
			cbxFuzzy.setEnabled(true);
			lblpercent.setEnabled(true);
			rbCurrent.setEnabled(true);
			rbNew.setEnabled(true);
			cbxComplement.setEnabled(true);
			// In merge mode at least one key row must be selected before Merge can be pressed; the
			// other modes always allow it.
			cbOk.setEnabled(tblCols.getSelectedRowCount() > 0);
			slidePercent.setEnabled(cbxFuzzy.isSelected());
			// Replaces the initial "% match" text with the slider value, for example "95%";
			// outside merge mode the label keeps its last text.
			lblpercent.setText(slidePercent.getValue() + "%");
		} else {
			tblCols.setEnabled(false);
			cbxFuzzy.setEnabled(false);
			lblpercent.setEnabled(false);
			rbCurrent.setEnabled(false);
			rbNew.setEnabled(false);
			cbxComplement.setEnabled(false);
			cbOk.setEnabled(true);
			slidePercent.setEnabled(false);
		}

		if (rbNewColsLkp.isSelected()) {
			lblcurGridCols.setEnabled(true);
			lblnewGridCols.setEnabled(true);
			curGridCols.setEnabled(true);
			newGridCols.setEnabled(true);
			cbxRemoveKey.setEnabled(true);
		} else {      
			lblcurGridCols.setEnabled(false);
			lblnewGridCols.setEnabled(false);
			curGridCols.setEnabled(false);
			newGridCols.setEnabled(false);
			cbxRemoveKey.setEnabled(false);
		}
	}

	void cbCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	void cbOk_actionPerformed(ActionEvent e) {
		// Selected table row r becomes column index r + 1, undoing the offset used in uiInit;
		// selecting rows 0 and 2 gives keys 1 and 3.
		int primaryKeys[] = new int[tblCols.getSelectedRows().length];

		for (int iterCols = 0; iterCols < tblCols.getSelectedRows().length; iterCols++) {
			primaryKeys[iterCols] = tblCols.getSelectedRows()[iterCols] + 1;
		}
		// Sequential column add passes the selected rows as keys with fuzzy matching off. The new
		// column count is table rows plus header count, so 3 rows and 4 headers give 7.
		if (rbNewCols.isSelected()) {
			openParam.setMergeParams(false, true, false, false, primaryKeys, tblCols.getRowCount() + openParam.mergeheaders.length, tblCols.getRowCount(), false, 0.99, false);
          
		} else if (rbNewColsLkp.isSelected()) {
			// Lookup mode replaces the keys with exactly two entries, the current key column and
			// then the new one, each shifted by one. An empty list reports index -1, which becomes
			// 0.
			primaryKeys = new int[2];
			primaryKeys[0] = curGridCols.getSelectedIndex() + 1;
			primaryKeys[1] = newGridCols.getSelectedIndex() + 1;
			openParam.setMergeParams(false, true, true, false, primaryKeys, tblCols.getRowCount() + openParam.mergeheaders.length, tblCols.getRowCount(), false, 0.99, cbxRemoveKey.isSelected());       
		} else {
			// This branch covers both Merge and Append, told apart by the first argument. The
			// disabled merge options are still read in Append mode, and the slider value becomes a
			// fraction, so 95 gives 0.95.
			openParam.setMergeParams(rbAppend.isSelected(), false, cbxComplement.isSelected(), rbNew.isSelected(), primaryKeys, tblCols.getRowCount(), tblCols.getRowCount(),
					cbxFuzzy.isSelected(), slidePercent.getValue() / 100.0, false);
		}
        
		// The parameters are attached before start() so that the loader begins with the merge
		// settings just written.
		csvFileLoader.openParams = openParam;
		csvFileLoader.start();

		this.dispose();
	}

	class MergeConfig_actionAdapter implements java.awt.event.ActionListener {
		MergeConfig adaptee;

		MergeConfig_actionAdapter(MergeConfig adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.enableControls();
		}
	}

	class MergeConfig_cbCancel_actionAdapter implements java.awt.event.ActionListener {
		MergeConfig adaptee;

		MergeConfig_cbCancel_actionAdapter(MergeConfig adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.cbCancel_actionPerformed(e);
		}
	}

	class MergeConfig_cbOk_actionAdapter implements java.awt.event.ActionListener {
		MergeConfig adaptee;

		MergeConfig_cbOk_actionAdapter(MergeConfig adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.cbOk_actionPerformed(e);
		}
	}

}
