package com.valvolia.dbj;

import com.evrevo.Evrevo;
import com.evrevo.profile.GridInfo;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class GridResults extends JPanel {

	GridBagLayout gridBagLayout = new GridBagLayout();

	JButton btGridInfo = new JButton();

	JButton btEvrevo = new JButton();

	JScrollPane resultsPane = new JScrollPane();

	SmartTable resultsTable = new SmartTable();

	/**
	 * Constructor.
	 */
	public GridResults() {

		uiInit();

		// with Alt held down, only the selected rows are sent to Evrevo
		btEvrevo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// The Alt modifier of the click chooses the mode: with Alt held only the selected
				// rows are sent, otherwise all rows.
				openEvrevo((event.getModifiers() & ActionEvent.ALT_MASK) > 0);

			}
		});

		btGridInfo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				showGridInfo();
			}
		});

	}

	/**
	 * Sets the table to be displayed and does the UI layout based on the given
	 * object.
	 * 
	 * @param resultsTable
	 *            the table to display.
	 */
	public void setResults(SmartTable resultsTable) {
		this.resultsTable = resultsTable;
		uiInit();
	}

	private void uiInit() {

		btGridInfo.setIcon(ScreenPos.getImageIcon("/images/info.png"));
		btEvrevo.setIcon(ScreenPos.getImageIcon("/images/chpsmall.png"));
		btEvrevo.setToolTipText("Open in Evrevo");

		this.setLayout(gridBagLayout);
		// removeAll makes uiInit safe to call again from setResults, so the components are not
		// added twice.
		this.removeAll();

		resultsPane.getViewport().add(resultsTable, null);

		this.add(btGridInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3,
						3, 3, 3), 0, 0));
		this.add(btEvrevo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3,
						3, 3, 3), 0, 0));
		// Without a table only the two buttons are laid out; openEvrevo and showGridInfo still
		// read resultsTable and need it to be non-null.
		if (resultsTable != null) {
			this.add(resultsPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(3, 3, 3, 3), 0, 0));
		}
	}

	private void openEvrevo(boolean selectedOnly) {

		int rowCount = resultsTable.getRowCount();

		// one more for the row number
		final int columns = resultsTable.getColumnCount() + 1;

		if (rowCount > 0) {

			SmartTableModel model = new SmartTableModel(columns);
			// starts at 1, as 0 is for row.
			model.setHeader(0, "#");
			for (int i = 1; i < resultsTable.getColumnCount() + 1; i++) {
				model.setHeader(i, resultsTable.getColumnName(i - 1));
			}

			Object[] oValues = null;

			// An empty selection creates a model with headers but no rows, which is still opened
			// in Evrevo; only an empty table skips this.
			if (selectedOnly) {

				int[] rows = resultsTable.getSelectedRows();
				int nbRows = rows.length;

				for (int i = 0; i < nbRows; i++) {
					oValues = new Object[columns];

					// Rows are numbered by their position in the selection, not by their row index
					// in the grid, so three selected rows become 0 to 2 padded to the width of 3.
					oValues[0] = StringUtilities.getPaddedRowNum(i, nbRows);
					for (int j = 1; j < resultsTable.getColumnCount() + 1; j++) {
						// The model column j holds grid column j-1, because column 0 carries the
						// row number.
						Object value = resultsTable.getValueCastAsString(rows[i], j - 1);
						oValues[j] = value;

					}
					model.addRow(oValues);
				}

			} else {

				for (int i = 0; i < rowCount; i++) {

					oValues = new Object[columns];

					oValues[0] = StringUtilities.getPaddedRowNum(i, rowCount);

					for (int j = 1; j < resultsTable.getColumnCount() + 1; j++) {
						Object value = resultsTable.getValueCastAsString(i, j - 1);
						oValues[j] = value;
					}
					model.addRow(oValues);
				}

			}
			// The application icon is changed before the Evrevo window is built, so that window
			// picks up the Evrevo icon.
			ScreenPos.setApplicationIcon("/images/evrevo.gif");
			// Evrevo adds its display to Dbj's console rather than taking System.out/err for its own.
			Evrevo.console = ((SqlTool) SwingUtilities.getWindowAncestor(this)).console;
			new Evrevo(false, model);
		}

	}

	private void showGridInfo() {

		// This cursor is never set on any component, so the cursor shown does not change while the
		// model is built.
		Cursor oldCursor = new Cursor(Cursor.WAIT_CURSOR);

		int rowCount = resultsTable.getRowCount();

		// one more for the row number
		final int columns = resultsTable.getColumnCount() + 1;
		// Unlike openEvrevo, an empty grid still opens GridInfo, with the headers and no rows.
		SmartTableModel model = new SmartTableModel(columns);

		// starts at 1, as 0 is for row.
		model.setHeader(0, "#");
		for (int i = 1; i < resultsTable.getColumnCount() + 1; i++) {
			model.setHeader(i, resultsTable.getColumnName(i - 1));
		}

		if (rowCount > 0) {

			Object[] oValues = null;

			for (int i = 0; i < rowCount; i++) {

				oValues = new Object[columns];

				oValues[0] = StringUtilities.getPaddedRowNum(i, rowCount);

				for (int j = 1; j < resultsTable.getColumnCount() + 1; j++) {
					Object value = resultsTable.getValueCastAsString(i, j - 1);
					oValues[j] = value;

				}
				model.addRow(oValues);
			}

		}

		new GridInfo(new SmartTable(model), "DBJ Query").setVisible(true);
		new Cursor(Cursor.DEFAULT_CURSOR);
	}

}
