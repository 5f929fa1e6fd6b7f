package com.evrevo.profile;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Summary dialog for the content of one or several columns.
 */
public class ColumnProfile extends JDialog {

	private static final long serialVersionUID = 1L;

	private GridBagLayout gridBagLayout = new GridBagLayout();
	private int nbColsInGrid = 4;

	/** Number of columns actually checked */
	private int nbProfiledCols;

	/** Column numbers */
	private int[] colNums;

	/** Column labels */
	private String[] colNames;

	/** Recapitulation text of each column */
	private String[] recaps;

	private JTextArea taInfo = new JTextArea(3, 30);
	private JScrollPane scrContent = new JScrollPane();
	private JScrollPane scrValues = new JScrollPane();
	private SmartTable tblValues;
	private SmartTableModel tblModel;
	private JScrollPane scrMasks = new JScrollPane();
	private SmartTable tblMasks;
	private SmartTableModel tblModelMasks;
	private JSplitPane pnlSplit = new JSplitPane();
	private JLabel lblTot = new JLabel("");

	private JButton jButtonClose = new JButton();

	/** Table whose columns are profiled */
	private SmartTable linkedTable;

	/** Prevents the two selection listeners from triggering each other */
	boolean processingSelection = false;

	/**
	 * @param ownerFrame
	 *            Owner frame
	 * @param linkedTable
	 *            Same table as the one on which definitions are checked
	 * @param colNum
	 *            Number of the column being checked
	 * @param colName
	 *            Label of the column being checked
	 * @param recap
	 *            Recapitulation text of the column
	 */
	public ColumnProfile(Frame ownerFrame, SmartTable linkedTable, int colNum,
			String colName, String recap) {
		super(ownerFrame);
		this.linkedTable = linkedTable;

		// Initializes this object as a profile for only one column
		int[] colNums = new int[1];
		String[] colNames = new String[1];
		String[] recaps = new String[1];
		colNums[0] = colNum;
		colNames[0] = colName;
		recaps[0] = recap;
		this.colNums = colNums;
		this.colNames = colNames;
		this.recaps = recaps;

		// A single column leaves the grid at four columns and the title names the column label.
		this.nbProfiledCols = 1;

		try {
			jbInit();
			pack();
			ScreenPos.posOnScreen(this, 2);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the dialog
	 * 
	 * @param ownerFrame
	 *            Owner frame
	 * @param linkedTable
	 *            Same table as the one on which definitions are executed
	 * @param colNums
	 *            Numbers of the columns being checked
	 * @param colNames
	 *            Labels for the columns being checked
	 * @param recaps
	 *            Recapitulation texts of the columns
	 */
	public ColumnProfile(Frame ownerFrame, SmartTable linkedTable,
			int[] colNums, String[] colNames, String[] recaps) {
		super(ownerFrame);
		this.linkedTable = linkedTable;

		this.colNums = colNums;
		this.colNames = colNames;
		this.recaps = recaps;

		// The column numbers, names and recaps arrays are indexed together, so they must all be at
		// least colNums.length long.
		this.nbProfiledCols = colNums.length;

		try {
			jbInit();
			pack();
			ScreenPos.posOnScreen(this, 2);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(gridBagLayout);
		setIconImage(ScreenPos.getApplicationIcon().getImage());

		if (nbProfiledCols == 1) {
			setTitle("Profile of column #" + colNums[0] + " "
					+ colNames[0]);
		}
		else {
			// With more than one profiled column the grids get a fifth column listing which
			// columns hold each value or mask. This must run before the table models are built
			// from nbColsInGrid.
			nbColsInGrid++;
			String title = "Profile of columns ";
			// Compute title
			for (int i = 0; i < nbProfiledCols; i++) {
				title += ("#" + colNums[i]);
				if (i < nbProfiledCols - 1) {
					title += ", ";
				}
			}
			setTitle(title);
		}

		tblModel = new SmartTableModel(nbColsInGrid);
		tblModel.setHeader(0, "Rank");
		tblModel.setHeader(1, "Value");
		tblModel.setHeader(2, "Occurences");
		tblModel.setHeader(3, "%");
		tblModel.setIntegerCol(0, true);
		tblModel.setIntegerCol(2, true);
		if (nbProfiledCols > 1) {
			tblModel.setHeader(4, "Value present in col");
		}

		tblModelMasks = new SmartTableModel(nbColsInGrid);
		tblModelMasks.setHeader(0, "Rank");
		tblModelMasks.setHeader(1, "Mask");
		tblModelMasks.setHeader(2, "Occurences");
		tblModelMasks.setHeader(3, "%");
		tblModelMasks.setIntegerCol(0, true);
		tblModelMasks.setIntegerCol(2, true);
		if (nbProfiledCols > 1) {
			tblModelMasks.setHeader(4, "Mask used in col");
		}

		taInfo.setOpaque(false);

		// Prepare table
		tblValues = new SmartTable(tblModel);
		tblMasks = new SmartTable(tblModelMasks);

		tblValues.getTableHeader().setReorderingAllowed(false);
		tblMasks.getTableHeader().setReorderingAllowed(false);

		jButtonClose.setText("Close");
		jButtonClose.setMnemonic('C');
		jButtonClose.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});

		int countNulls = 0;
		int totalCount = 0;

		// Counting occurences
		int rowCount = linkedTable.getRowCount();
		Map<Object, CountValues> valuesMap = new HashMap<Object, CountValues>();
		Map<Object, CountValues> masksMap = new HashMap<Object, CountValues>();

		// Parsing all columns (or the single one)
		for (int iterCols = 0; iterCols < nbProfiledCols; iterCols++) {
			// Parsing all rows
			for (int i = 0; i < rowCount; i++) {
				// Get the value in the row being checked
				Object val = linkedTable.getValueAt(i, colNums[iterCols]);
				
				// A null cell and an empty string are both counted as empty. Neither kind goes
				// into the value or mask maps.
				if (val == null) {
					countNulls++;
				}
				else if (val.equals("")) {
					countNulls++;
				}
				else {
					// Manage values
					CountValues cnt = valuesMap.get(val);
					if (cnt == null) {
						// The first sighting starts the count at 1 and marks the column. Later
						// sightings in any profiled column add to the same entry.
						valuesMap.put(val, new CountValues(nbProfiledCols, iterCols));
					}
					else {
						cnt.addCol(iterCols);
						valuesMap.put(val, cnt);
					}
					
					// Manage masks
					String mask = ColumnCheckDefinition.getMaskFromValue(val.toString());
					
					CountValues cntMasks = masksMap.get(mask);
					if (cntMasks == null) {
						masksMap.put(mask, new CountValues(nbProfiledCols, iterCols));
					}
					else {
						cntMasks.addCol(iterCols);
						masksMap.put(mask, cntMasks);
					}
				}
			}
		}

		//Add masks
		Iterator<Object> iterMask = masksMap.keySet().iterator();
		while (iterMask.hasNext()) {
			Object[] row = new Object[nbColsInGrid];
			row[0] = "";
			row[1] = iterMask.next();
			CountValues cv = masksMap.get(row[1]);
			row[2] = new Integer(cv.getNbValues());
			// Percentage base is every cell scanned across all profiled columns. With 50 rows and
			// 2 columns, a mask seen 10 times shows 10.00%. When the table has no rows this
			// divides by zero and prints NaN, because the dividend is a double.
			row[3] = String.format("%.2f",100.0 * (Integer) row[2] / ((rowCount) * nbProfiledCols)) + "%";
			tblMasks.addRow(row);
			if (nbProfiledCols > 1) {
				// Fills row[4] after addRow. The extra column therefore only shows if the table
				// keeps this same array instead of copying it.
				row[4] = cv.getActiveCols(colNums);
			}
		}
		// Sorts by occurrence count, descending, before ranks are assigned. This makes rank 1 the
		// most frequent mask.
		tblMasks.setSort(2, false);
		for (int i = 0; i < tblMasks.getRowCount(); i++) {
			((SmartTableModel) tblMasks.getModel()).setValueAt(new Integer(i + 1), tblMasks.convertRowIndexToModel(i), 0);
		}
		tblMasks.sizeWidthsToFit();
		
		// Add in table
		Iterator<Object> iter = valuesMap.keySet().iterator();
		while (iter.hasNext()) {
			Object[] row = new Object[nbColsInGrid];
			row[0] = "";
			row[1] = iter.next();
			CountValues cv = valuesMap.get(row[1]);
			row[2] = new Integer(cv.getNbValues());
			row[3] = String.format("%.2f", 100.0 * (Integer) row[2] / ((rowCount) * nbProfiledCols)) + "%";
			tblValues.addRow(row);
			totalCount += cv.getNbValues();

			if (nbProfiledCols > 1) {
				// As with masks, row[4] is set after addRow.
				row[4] = cv.getActiveCols(colNums);
			}
		}

		// Add empty cells
		if (countNulls > 0) {
			Object[] row = new Object[nbColsInGrid];
			row[0] = "";
			if (nbProfiledCols > 1) {
				if (totalCount > 0) {
					row[1] = "Columns contain empty cells";
				}
				else {
					row[1] = "Columns contain only empty cells";
				}
			}
			else {
				if (totalCount > 0) {
					row[1] = "Column has empty cells";
				}
				else {
					row[1] = "Column has only empty cells";
				}
			}
			row[2] = new Integer(countNulls);
			row[3] = String.format("%.2f", 100.0 * countNulls / ((rowCount)*nbProfiledCols))
					+ "%";
			tblValues.addRow(row);
		}

		// Ranks are written after sorting, so they follow the descending occurrence order,
		// including the empty-cells row.
		tblValues.setSort(2, false);
		for (int i = 0; i < tblValues.getRowCount(); i++) {
			((SmartTableModel) tblValues.getModel())
					.setValueAt(new Integer(i + 1), tblValues.convertRowIndexToModel(i), 0);
		}

		// Compute and display summary of the analysis
		String info = (StringUtilities.plural(tblValues.getRowCount(),
				"unique value", "distinct values"))
				+ ", total of "
				+ (StringUtilities.plural(totalCount, "non-null occurence",
						"non-null occurences"));

		if (totalCount > 0) {
			// The distinct-to-occurrence ratio counts the empty-cells row as one more occurrence,
			// matching its place in the row count. For example, 3 distinct values in 10
			// occurrences plus empties gives 4/11, shown as 36.4%.
			float distribution = (float) (100.0 * tblValues.getRowCount()
					/ (totalCount + (countNulls > 0 ? 1 : 0)));
			info += ("\nDistribution factor : " + String.format("%.1f",
					distribution) + "%");
		}
		for (int iterCols = 0; iterCols < nbProfiledCols; iterCols++) {
			info += ("\nFor column #" + colNums[iterCols] + " " + colNames[iterCols] + ", " + recaps[iterCols]);
		}

		taInfo.setText(info);
		tblValues.sizeWidthsToFit();

		// Resize initial panel
		int nbLines = StringUtilities.parseStringToList(info, "\n").size();
		// Caps the summary area at 20 text rows. Longer text scrolls inside scrContent.
		if (nbLines > 20) {
			nbLines = 20;
		}
		taInfo.setRows(nbLines);
		taInfo.setColumns(80);
		taInfo.setLineWrap(true);
		scrContent.getViewport().add(taInfo, null);
		scrValues.getViewport().add(tblValues, null);
		scrMasks.getViewport().add(tblMasks, null);

		pnlSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
		pnlSplit.setLeftComponent(scrValues);
		pnlSplit.setRightComponent(scrMasks);
		pnlSplit.setOneTouchExpandable(true);

		this.getContentPane().add(
				this.scrContent,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.2,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(3, 3, 3, 3), 0, 0));
		this.getContentPane().add(
				this.pnlSplit,
				new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(3, 3, 3, 3), 0, 0));
		this.getContentPane().add(
				lblTot,
				new GridBagConstraints(0, 2, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 2, 6, 2), 0, 0));
		this.getContentPane().add(
				this.jButtonClose,
				new GridBagConstraints(1, 2, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(10, 0, 6, 3), 0, 0));
		
		tblMasks.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The guard stops selectValues from running again when selectMasks changes the
				// value selection, which would otherwise loop between the two listeners.
				if (!processingSelection) selectMasks();
			}
		});
		
		tblValues.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!processingSelection) selectValues();
			}
		});
	}

	/**
	 * To be called when a row is selected in the mask table
	 * Find and select matching lines in value table
	 */
	void selectMasks() {
		// Raised before any selection change so the listener on the other table ignores the events
		// this causes. It is cleared only at the end.
		processingSelection = true;
		
		int[] rows = tblMasks.getSelectedRows();

		tblValues.selectNone();
		if (tblValues != null) {
			// Parse all masks selected
			for (int i = 0; i < tblMasks.getSelectedRowCount(); i++) {
				String mask = tblMasks.getValueStringNotNull(rows[i], 1);
				for (int j = 0; j < tblValues.getRowCount(); j++) {
					// A value row is selected when its recomputed mask equals a selected mask. The
					// empty-cells label row is matched through its text's mask too.
					String valueMask = ColumnCheckDefinition.getMaskFromValue(tblValues.getValueStringNotNull(j, 1));
					if (valueMask.equals(mask)) {
						tblValues.addRowSelectionInterval(j, j);
					}
				}
			}
		}
		
		if (tblValues != null) tblValues.showFirstSelectedRow();

		// Update selection total
		countSelectionTotal();
		
		processingSelection = false;
	}
	
	/**
	 * To be called when a row is selected in the value table
	 * Find and select matching lines in mask table
	 */
	void selectValues() {
		processingSelection = true;

		int[] rows = tblValues.getSelectedRows();
		tblMasks.selectNone();
		if (tblMasks != null) {
			// Parse all values selected
			for (int i = 0; i < tblValues.getSelectedRowCount(); i++) {
				// Maps each selected value to its mask and selects every mask row with that text.
				String valueMask = ColumnCheckDefinition.getMaskFromValue(tblValues.getValueStringNotNull(rows[i], 1));
				// Find if the mask of this value is in the mask grid
				for (int j = 0; j < tblMasks.getRowCount(); j++) {
					if (valueMask.equals(tblMasks.getValueStringNotNull(j, 1))) {
						tblMasks.addRowSelectionInterval(j, j);
					}
				}
			}
		}
		
		if (tblMasks != null) tblMasks.showFirstSelectedRow();

		// Update selection total
		countSelectionTotal();
		
		processingSelection = false;
	}

	/**
	 * To update label showing total based on value selection
	 */
	void countSelectionTotal() {
		// The total always comes from the value table's selection, whichever table started the
		// change.
		int[] rows = tblValues.getSelectedRows();

		int tot = 0;
		for (int i = 0; i < tblValues.getSelectedRowCount(); i++) {
			// Column 2 holds an Integer in every row, including the empty-cells row, so the cast
			// holds.
			int val = ((Integer) tblValues.getValueAt(rows[i], 2)).intValue();
			tot += val;
		}
		if (tot > 0) {
			// Uses the same percentage base as the grids, rows times profiled columns. The table's
			// current row count is read again here.
			lblTot.setText(StringUtilities.plural(tot, "value selected (",
					"values selected (")
					+ String.format("%.2f",100.0* Integer.valueOf(tot) / ((linkedTable.getRowCount())*nbProfiledCols)) + "%)");
		}
		else {
			lblTot.setText("");
		}

	}

	void jButtonClose_actionPerformed(ActionEvent e) {
		this.dispose();
	}

}
