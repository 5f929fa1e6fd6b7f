/*
 * Compares two tables row by row using key columns and shows the outcome in a dialog. Callers
 * first store options with setConfig into static fields. Then compare pairs each row of the
 * controller's loaded table with a row of the other table that holds the same key. It records
 * field, position, missing and duplicate findings both as text through addError and as table rows
 * through addRow, then opens a CompareResult dialog. The dialog shows the text on a Details tab
 * and the model on a Table tab; selecting result rows selects the matching rows in both source
 * tables, and closing restores the source frames' titles.
 */
package com.evrevo;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * <br><br>Responsible for initiating the comparison between two tables according to the configuration settings.<br>
 * Generates a results dialog window with the details of the detected differences between the two tables.
 *
 *
 */

public class CompareResult extends JDialog {
	private static final long serialVersionUID = 1L;
	private GridBagLayout gridBagLayout = new GridBagLayout();
	private JTabbedPane tabPane = new JTabbedPane();
	private JScrollPane pnlGrid = new JScrollPane();
	private SmartTable gridView; //table holding the comparison results
	private JTextArea taContent;
	private JTextArea taHeader;
	private JButton jButtonOk = new JButton("Ok");
	private JScrollPane scrContent = new JScrollPane();
	/**
	 * Source tables that receive the selection: compare passes the other table as tbl1 and the
	 * loaded table as tbl2, matching result columns 0 and 1.
	 */
	private SmartTable tbl1;
	private SmartTable tbl2;
	/**
	 * Frame titles as they were before the grid names were appended; closeWindowProcessing puts
	 * them back.
	 */
	private String grid1WinTitle;
	private String grid2WinTitle;
	private Frame firstFrame;
	private Frame secondFrame;
	final static int ROWS = 100;
	final static int COLS = 100;
	final static int HEADER_ROWS = 5;

	//configuration settings
	static int[] pks;
	/**
	 * Set by setConfig and read by compare and selectRowsInSources; being static, they are shared
	 * by every dialog and every comparison run.
	 */
	static String grid1Name;
	static String grid2Name;
	static boolean reportKeyDuplicates;
	static boolean reportIdentical;
	static boolean reportRowpos;
	static boolean reportMissingFromGrid1;
	static boolean reportMissingFromGrid2;
	/**
	 * Holds the inverse of setConfig's caseSensitive argument; when true, values are compared
	 * after toUpperCase.
	 */
	static boolean caseInsensitive = false;
	static boolean useFirstTableHeaders = true;
	/**
	 * Cleared by addError once the text report passes its size cap, and reset at the start of each
	 * compare call.
	 */
	static boolean stillAddErrors = true;

	//constructor for the result dialog window
	public CompareResult(Frame firstFrame, Frame secondFrame, String title, String header, String content, SmartTableModel model, SmartTable tbl1, SmartTable tbl2) {
		super(secondFrame);
		this.firstFrame = firstFrame;
		this.secondFrame = secondFrame;
		this.tbl1 = tbl1;
		this.tbl2 = tbl2;
		grid1WinTitle = firstFrame.getTitle();
		grid2WinTitle = secondFrame.getTitle();
		// The grid names are appended to each source frame's title while the report is open;
		// closeWindowProcessing restores the saved titles.
		if (firstFrame != null)
			firstFrame.setTitle(grid1WinTitle + " (" + grid1Name + ")");
		if (secondFrame != null)
			secondFrame.setTitle(grid2WinTitle + " (" + grid2Name + ")");
		try {
			jbInit(title, header, content, model);
			pack();
			// Uses the same CompareResult key that closeWindowProcessing later passes to
			// ScreenPos.setPos.
			ScreenPos.getPos(this, "CompareResult", true);
			setVisible(true);
		} catch (Exception e) {
			// A failure while building or showing the dialog is only printed; the constructor
			// still returns and compare carries on.
			e.printStackTrace();
		}
	}

	//layout of the dialog window
	private void jbInit(String title, String header, String content, SmartTableModel model) throws Exception {
		// Closing the window through its frame runs closeWindowProcessing via the inner adapter,
		// the same restoring step the OK button runs before dispose.
		this.addWindowListener(new CompareResult_windowAdapter(this));
		getContentPane().setLayout(gridBagLayout);

		jButtonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOk_actionPerformed(e);
			}
		});
		setTitle(title);
		// table view
		gridView = new SmartTable(model);
		gridView.sizeWidthsToFit();
		gridView.setOwner(this);
		gridView.getTableHeader().setReorderingAllowed(false);
		// Every selection change in the result table re-selects the source rows, so the source
		// tables follow the result table's selection.
		gridView.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				selectRowsInSources();
			}
		});
		pnlGrid.getViewport().add(gridView);
		// Details, holding the text report, is the first tab; Table holds the full model, which
		// addError's size cap never truncates.
		tabPane.add(scrContent, "Details");
		tabPane.add(pnlGrid, "Table");
		//text details
		taHeader = new JTextArea(header, HEADER_ROWS, 100);
		taHeader.setOpaque(false); // to inherit "grey" background from the frame
		taContent = new JTextArea(content, ROWS, 100);
		//add the details in a scroll panel
		scrContent.getViewport().add(taContent, null);
		// Header text sits on grid row 0 with fixed height, the tab pane on row 1 takes all extra
		// height through its weighty of 1.0, and the OK button sits right-aligned on row 2.
		this.getContentPane().add(taHeader, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 6, 2), 0, 0));
		this.getContentPane().add(tabPane, new GridBagConstraints(0, 1, 1, 1, 0.8, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 6, 6, 2), 0, 0));
		this.getContentPane().add(jButtonOk, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 6), 0, 0));
	}

	/**
	 * Columns 0 and 1 hold 1-based row numbers as text, empty when a side has no row, so each
	 * non-empty value is parsed and decreased by one. Key duplicate entries carry two rows of the
	 * same table, so both go to tbl1 for the grid1 name or to tbl2 for the grid2 name; other
	 * entries send column 0 to tbl1 and column 1 to tbl2. For example, a Not in grid1 entry has an
	 * empty column 0, so only tbl2 gets a selection.
	 */
	void selectRowsInSources() {
		int[] rows = gridView.getSelectedRows();
		tbl1.selectNone();
		tbl2.selectNone();
		try {
			for (int i = 0; i < gridView.getSelectedRowCount(); i++) {
				if (("Key duplicate " + grid1Name).equals(gridView.getValueAt(rows[i], 3))) {
					if (tbl1 != null) {
						String rowStr = (String) gridView.getValueAt(rows[i], 0);
						if (rowStr.length() > 0) {
							int row = Integer.parseInt(rowStr) - 1;
							tbl1.addRowSelectionInterval(row, row);
						}
						rowStr = (String) gridView.getValueAt(rows[i], 1);
						if (rowStr.length() > 0) {
							int row = Integer.parseInt(rowStr) - 1;
							tbl1.addRowSelectionInterval(row, row);
						}
					}
				} else if (("Key duplicate " + grid2Name).equals(gridView.getValueAt(rows[i], 3))) {
					if (tbl2 != null) {
						String rowStr = (String) gridView.getValueAt(rows[i], 0);
						if (rowStr.length() > 0) {
							int row = Integer.parseInt(rowStr) - 1;
							tbl2.addRowSelectionInterval(row, row);
						}
						rowStr = (String) gridView.getValueAt(rows[i], 1);
						if (rowStr.length() > 0) {
							int row = Integer.parseInt(rowStr) - 1;
							tbl2.addRowSelectionInterval(row, row);
						}
					}
				} else {
					if (tbl1 != null) {
						String rowStr = (String) gridView.getValueAt(rows[i], 0);
						if (rowStr.length() > 0) {
							int row = Integer.parseInt(rowStr) - 1;
							tbl1.addRowSelectionInterval(row, row);
						}
					}
					if (tbl2 != null) {
						String rowStr = (String) gridView.getValueAt(rows[i], 1);
						if (rowStr.length() > 0) {
							int row = Integer.parseInt(rowStr) - 1;
							tbl2.addRowSelectionInterval(row, row);
						}
					}
				}
			}
		} catch (NumberFormatException nfe) {
			// A value that does not parse ends the loop, so later selected result rows are not
			// mirrored, but both tables are still scrolled below.
			LogManager.logWarning("Error when selecting row number in comparison results" + nfe.getMessage());
		}
		if (tbl1 != null) {
			tbl1.showFirstSelectedRow();
		}
		if (tbl2 != null) {
			tbl2.showFirstSelectedRow();
		}
	}

	/**
	 * Restores titles and saves the position before disposing the dialog.
	 */
	void jButtonOk_actionPerformed(ActionEvent e) {
		closeWindowProcessing();
		dispose();
	}

	/**
	 * Window event listener.
	 *
	 * @param e
	 *            a window event
	 */
	void windowClosing(WindowEvent e) {
		closeWindowProcessing();
	}

	/**
	 * Shared by the OK button and window closing: puts back the titles captured in the constructor
	 * and hands the dialog to ScreenPos.setPos under the key used when it opened.
	 */
	void closeWindowProcessing() {

		if (firstFrame != null) {
			firstFrame.setTitle(grid1WinTitle);
		}
		if (secondFrame != null) {
			secondFrame.setTitle(grid2WinTitle);
		}
		ScreenPos.setPos(this, "CompareResult");
	}

	/**
	 * Add a row in the model, formatting the row numbers (add 0s) to make them easier to sort
	 *
	 * @param model
	 * @param row1
	 * @param row2
	 * @param key
	 * @param diffType
	 * @param colPos
	 * @param colName
	 * @param value1
	 * @param value2
	 */
	private static void addRow(SmartTableModel model, int row1, int row2, Object key, String diffType, int colPos, String colName, Object value1, Object value2) {
		// Eight cells in the order of the headers set in compare: two row numbers, key, difference
		// type, column position, column name and the two values.
		Object[] theRow = new Object[8];
		// A row number of 0 or less means that side has no row; it is stored as an empty string,
		// which selectRowsInSources skips.
		if (row1 > 0) {
			theRow[0] = StringUtilities.getPaddedRowNum(row1, 999999);
		} else {
			theRow[0] = "";
		}
		if (row2 > 0) {
			theRow[1] = StringUtilities.getPaddedRowNum(row2, 999999);
		} else {
			theRow[1] = "";
		}
		theRow[2] = key;
		theRow[3] = diffType;
		// Whole-row entries pass position 0; storing null leaves the integer column blank.
		if (colPos > 0) {
			theRow[4] = new Integer(colPos);
		} else {
			theRow[4] = null; //blank
		}
		theRow[5] = colName;
		theRow[6] = value1;
		theRow[7] = value2;
		model.addRow(theRow);
	}

	/**
	 * Set configuration
	 *
	 * @param pks
	 *            key field positions
	 */
	public static void setConfig(int[] pks, String grid1Name, String grid2Name, boolean reportKeyDuplicates, boolean reportIdentical, boolean reportRowpos, boolean reportMissingFromGrid1, boolean reportMissingFromGrid2, boolean caseSensitive, boolean useFirstTableHeaders) {
		// compare reads its options from these statics, so setConfig must run before it; a later
		// call changes the options for the next comparison.
		CompareResult.pks = pks;
		CompareResult.grid1Name = grid1Name;
		CompareResult.grid2Name = grid2Name;
		CompareResult.reportKeyDuplicates = reportKeyDuplicates;
		CompareResult.reportIdentical = reportIdentical;
		CompareResult.reportRowpos = reportRowpos;
		CompareResult.reportMissingFromGrid1 = reportMissingFromGrid1;
		CompareResult.reportMissingFromGrid2 = reportMissingFromGrid2;
		// Stored inverted: callers pass caseSensitive, compare tests caseInsensitive.
		CompareResult.caseInsensitive = !caseSensitive;
		CompareResult.useFirstTableHeaders = useFirstTableHeaders;
	}

	/**
	 * Compares the loaded table with the given table and displays the results.
	 */
	public static void compare(Frame view1, EvrevoController ctrl, SmartTable tblToCompare, String infoLastLoad1) {
		// logErrors collects the per-row text for the Details tab; headerErrors collects the
		// summary shown above the tabs.
		StringBuffer logErrors = new StringBuffer("");
		StringBuffer headerErrors = new StringBuffer("");
		// Reset because the flag is static and an earlier run may have hit the text cap.
		stillAddErrors = true;
		// nbRows1 and nbCols1 belong to the loaded table, reported under grid2Name; nbRows2 and
		// nbCols2 belong to tblToCompare, reported under grid1Name.
		int nbRows1 = ctrl.view.tblCsv.getRowCount();
		int nbRows2 = tblToCompare.getRowCount();
		int nbCols1 = ctrl.view.tblCsv.getColumnCount();
		int nbCols2 = tblToCompare.getColumnCount();
		int nbRowsDiff = 0;
		int nbRowsMissingFrom1 = 0;
		int nbRowsMissingFrom2 = 0;
		int nbRowsMatching = 0;
		long startTime = System.currentTimeMillis();

		// Model for displayed results, adding table, key name, diff type name, diff value
		SmartTableModel model = new SmartTableModel(8);
		// Column 0 is labelled with grid1Name because it receives tblToCompare row numbers, and
		// column 1 with grid2Name for the loaded table's rows.
		model.setHeader(0, grid1Name + " row");
		model.setHeader(1, grid2Name + " row");
		model.setHeader(2, "Comparison key");
		model.setHeader(3, "Difference type");
		model.setHeader(4, "Column pos.");
		model.setHeader(5, "Column name");
		model.setHeader(6, "Value in " + grid1Name);
		model.setHeader(7, "Value in " + grid2Name);
		// Column 4 holds Integer positions or null, as written by addRow.
		model.setIntegerCol(4, true);
		// loop over the first grid
		for (int iterRow = 0; iterRow < nbRows1; iterRow++) {
			int iterRowForReport = iterRow + 1; // displays row numbers starting at 1
			int rowFound = -1;
			GridPrimaryKey pk = new GridPrimaryKey(ctrl.view.tblCsv, iterRow, pks);
			if (pk != null) // if there is a defined primary key
			{
				// The same position is tried first, so tables in the same order need one key
				// comparison per row; otherwise a linear scan takes the first row with an equal
				// key, so later rows with that key in tblToCompare are never paired here.
				if (iterRow < nbRows2) {
					GridPrimaryKey eltToCompare = new GridPrimaryKey(tblToCompare, iterRow, pks);
					if (pk.equals(eltToCompare))
						rowFound = iterRow;
				}
				if (rowFound == -1) {
					// if not found at the same position, looking for other positions
					for (int iterRow2 = 0; iterRow2 < nbRows2; iterRow2++) {
						GridPrimaryKey eltToCompare = new GridPrimaryKey(tblToCompare, iterRow2, pks);
						if (pk.equals(eltToCompare)) {
							rowFound = iterRow2;
							iterRow2 = nbRows2; // breaking out of the loop at the first row matching this key
						}
					}
				}
				if (rowFound > -1) {
					// an element matching the same key has been found in the
					// second Grid, starting to compare values in each field
					int diffsInFieldsFound = 0;
					String diffsInFields = "";
					// Column 0 is not compared, and columns beyond tblToCompare's width are
					// skipped, their count showing only in the summary. Each differing field adds
					// one model row with the tblToCompare value first.
					for (int iterCol = 1; iterCol < nbCols1; iterCol++) {
						if (iterCol < nbCols2) {
							String value = ctrl.view.tblCsv.getValueAt(iterRow, iterCol).toString();
							String value2 = tblToCompare.getValueAt(rowFound, iterCol).toString();
							boolean valuesDifference = false;
							if (caseInsensitive) {
								valuesDifference = !value.toUpperCase().equals(value2.toUpperCase());
							} else
								valuesDifference = !value.equals(value2);
							if (valuesDifference) {
								// difference between the value of a field noted here
								diffsInFields = diffsInFields + "\tCol." + (iterCol) + " : " + getColHeader(ctrl, tblToCompare, iterCol) + "\t [" + grid1Name + ":" + value2 + "]\t[" + grid2Name + ":" + value + "]\n";
								diffsInFieldsFound++;
								addRow(model, rowFound + 1, iterRowForReport, pk, "Difference", iterCol, getColHeader(ctrl, tblToCompare, iterCol), value2, value);
							}
						}
					}
					// The key sits at another position. Field differences take precedence: such a
					// row counts in nbRowsDiff with no separate Position entry. With equal fields,
					// reportRowpos adds a Position entry and keeps the row out of nbRowsMatching;
					// otherwise it counts as matching. Example: loaded row 3 found at row 5 with
					// equal fields reports found at pos.5 when reportRowpos is set.
					if (rowFound != iterRow) {
						// No need to display details if option position not activated
						if (diffsInFieldsFound > 0) {
							nbRowsDiff++;
							diffsInFields = StringUtilities.plural(diffsInFieldsFound, "difference on column\n", "differences on columns\n") + diffsInFields;
							addError("Row " + iterRowForReport + " of " + grid2Name + " found in " + grid1Name + " at pos." + (rowFound + 1) + "\t" + pk + "\t" + diffsInFields + "\n", logErrors);
						} else if (reportRowpos) {
							addError("Row " + iterRowForReport + " of " + grid2Name + " found in " + grid1Name + " at pos." + (rowFound + 1) + "\n", logErrors);
							addRow(model, rowFound + 1, iterRowForReport, pk, "Position", 0, "", "", "");
						} else {
							nbRowsMatching++;
							if (reportIdentical) {
								addError("Full match for row " + (rowFound + 1) + " in " + grid1Name + ", " + iterRowForReport + " in " + grid2Name + ".\t" + pk + "\n", logErrors);
								addRow(model, rowFound + 1, iterRowForReport, pk, "Identical", 0, "", "", "");
							}
						}
					} else {
						if (diffsInFieldsFound > 0) {
							nbRowsDiff++;
							diffsInFields = StringUtilities.plural(diffsInFieldsFound, "difference on column\n", "differences on columns\n") + diffsInFields;
							addError("Keys matching for row " + iterRowForReport + ".\t" + pk + "\t" + diffsInFields + "\n", logErrors);
						} else {
							nbRowsMatching++;
							if (reportIdentical) {
								addError("Keys matching for row " + iterRowForReport + ".\t" + pk + "\tFull match\n", logErrors);
								addRow(model, rowFound + 1, iterRowForReport, pk, "Identical", 0, "", "", "");
							}
						}
					}
				} else {
					// Counted whether or not reporting is on, so the summary total covers every
					// unmatched key.
					nbRowsMissingFrom1++;
					if (reportMissingFromGrid1) {
						addError("Row " + iterRowForReport + " not found in " + grid1Name + ".\t" + pk + "\n", logErrors);
						addRow(model, 0, iterRowForReport, pk, "Not in " + grid1Name, 0, "", "", "");
					}
				}
				// detecting possible duplicate keys into the 2nd grid (the loaded one)
				if (reportKeyDuplicates) {
					for (int iterRowRemain = iterRow + 1; iterRowRemain < nbRows1; iterRowRemain++) {
						GridPrimaryKey pk2 = new GridPrimaryKey(ctrl.view.tblCsv, iterRowRemain, pks);
						if (pk2 != null && pk.equals(pk2)) {
							addError("Row " + iterRowForReport + " in " + grid2Name + " has same key as Row " + (iterRowRemain + 1) + ".\t" + pk + "\n", logErrors);
							addRow(model, iterRowForReport, iterRowRemain + 1, pk, "Key duplicate " + grid2Name, 0, "", "", "");
						}
					}
				}
			}
		}

		// scanning II 2nd grid to see if some elements are missing
		for (int iterRow = 0; iterRow < nbRows2; iterRow++) {
			int iterRowForReport = iterRow + 1; // displays row numbers starting at 1
			int rowFound = -1;
			GridPrimaryKey pk = new GridPrimaryKey(tblToCompare, iterRow, pks);
			if (pk != null) // if there is a defined primary key
			{
				if (iterRow < nbRows1) {
					GridPrimaryKey eltToCompare = new GridPrimaryKey(ctrl.view.tblCsv, iterRow, pks);
					if (pk.equals(eltToCompare))
						rowFound = iterRow;
				}
				if (rowFound == -1) {
					// if not found at the same position, looking for other positions
					for (int iterRow2 = 0; iterRow2 < nbRows1; iterRow2++) {
						GridPrimaryKey eltToCompare = new GridPrimaryKey(ctrl.view.tblCsv, iterRow2, pks);
						if (pk.equals(eltToCompare)) {
							rowFound = iterRow2;
							iterRow2 = nbRows1; // breaking out of the loop
						}
					}
				}
				if (rowFound == -1) {
					nbRowsMissingFrom2++;
					if (reportMissingFromGrid2) {
						addError("Row " + iterRowForReport + " from " + grid1Name + " not found in " + grid2Name + ".\t" + pk + "\n", logErrors);
						addRow(model, iterRowForReport, 0, pk, "Not in " + grid2Name, 0, "", "", "");
					}
				}

				// detecting possible duplicate keys into the 1st grid (tblToCompare) for this value
				if (reportKeyDuplicates) {
					for (int iterRowRemain = iterRow + 1; iterRowRemain < nbRows2; iterRowRemain++) {
						GridPrimaryKey pk2 = new GridPrimaryKey(tblToCompare, iterRowRemain, pks);
						if (pk2 != null && pk.equals(pk2)) {
							addError("Row " + iterRowForReport + " in " + grid1Name + " has same key as Row " + (iterRowRemain + 1) + ".\t" + pk + "\n", logErrors);
							addRow(model, iterRowForReport, iterRowRemain + 1, pk, "Key duplicate " + grid1Name, 0, "", "", "");
						}
					}
				}
			}
		}
		LogManager.logInfo("Comparison ended. (Processing time : " + StringUtilities.getTime(System.currentTimeMillis() - startTime) + ")");
		headerErrors.append("Comparison performed between\n" + "\t" + grid1Name + " : " + infoLastLoad1 + "\n" + "\t" + grid2Name + " : " + ctrl.infoLastLoad + "\n");
		if (nbCols1 != nbCols2) {
			String msg = "Some differences in structure : " + nbCols2 + " cols in " + grid1Name + ", " + nbCols1 + " cols in " + grid2Name + ".";
			headerErrors.append(msg + "\n");
			LogManager.logInfo(msg);
		}
		if (nbRows1 != nbRows2) {
			String msg = "Some differences in grid size : " + nbRows2 + " rows in " + grid1Name + ", " + nbRows1 + " rows in " + grid2Name + ".";
			headerErrors.append(msg + "\n");
			LogManager.logInfo(msg);
		}
		String msg = nbRowsMissingFrom2 + " row(s) only in " + grid1Name + ", " + nbRowsMissingFrom1 + " row(s) only in " + grid2Name + ", " + nbRowsDiff + " difference(s) in rows";
		headerErrors.append(msg + "\n");
		LogManager.logInfo(msg);
		// nbRowsMatching leaves out moved rows when reportRowpos is set, which this wording
		// reflects.
		msg = "Total of matching rows, " + (reportRowpos ? "including row position : " : "not counting row position differences : ") + nbRowsMatching;
		headerErrors.append(msg);
		LogManager.logInfo(msg);
		// create dialog to display the result
		new CompareResult(view1, ctrl.view, "Comparison report", headerErrors.toString(), logErrors.toString(), model, tblToCompare, ctrl.view.tblCsv);

		ctrl.view.comparison = false;
		ctrl.view.mnRecompare.setVisible(true);
	}

	/**
	 * The length is checked after appending, so the last message can push the text past 10000
	 * characters: at 9990 characters a 30-character message gives 10020, the notice is added and
	 * every later call in this run is ignored. The model still receives every row.
	 */
	private static void addError(String error, StringBuffer allErrors) {
		if (stillAddErrors) {
			allErrors.append(error);
			if (allErrors.length() > 10000) {
				stillAddErrors = false;
				allErrors.append("\n... plus more - check table on second tab for full list");
			}
		}
	}

	/**
	 * Both tables are indexed by the same column number; useFirstTableHeaders picks tblToCompare's
	 * names, else the loaded table's.
	 */
	static String getColHeader(EvrevoController ctrl, SmartTable tblToCompare, int colNum) {
		if (useFirstTableHeaders)
			return tblToCompare.getColumnName(colNum);
		else
			return ctrl.view.tblCsv.getColumnName(colNum);
	}

	/**
	 * Forwards window closing to the dialog so closing through the frame also restores titles and
	 * position.
	 */
	class CompareResult_windowAdapter extends WindowAdapter {
		CompareResult adaptee;

		CompareResult_windowAdapter(CompareResult adaptee) {
			this.adaptee = adaptee;
		}

		public void windowClosing(WindowEvent e) {
			adaptee.windowClosing(e);
		}
	}
}
