package com.valvolia.util.smarttable;

import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.PrintUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.ModalTableDialog;

import java.awt.Desktop;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * Bridges a SmartTable view and its SmartTableModel: exports, printing, searches and header edits.
 * Row arguments are view indices unless a method converts them to model indices.
 */
public class SmartTableController {
	SmartTable tbl;
	SmartTableModel model;

	public SmartTableController(SmartTable tbl, SmartTableModel model) {
		this.tbl = tbl;
		this.model = model;
	}

	public void showSelectedVals() {
		if (tbl.getSelectedRowCount() > 0) {
			// Copy the column headers of the table to the local data storage
			SmartTableModel model = new SmartTableModel(tbl.getColumnCount());
			for (int i = 0; i < tbl.getColumnCount(); i++) {
				model.setHeader(i, tbl.getColumnName(i));
			}
			// Copy the values of each selected row
			int[] selectedRows = tbl.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {

				Object[] row = new Object[tbl.getColumnCount()];
				for (int j = 0; j < tbl.getColumnCount(); j++) {
					row[j] = tbl.getValueAt(selectedRows[i], j);
				}
				model.addRow(row);
			}

			ModalTableDialog dialog;
			if (tbl.ownerFrame != null) {
				dialog = new ModalTableDialog(tbl.ownerFrame, model);
			} else if (tbl.ownerDialog != null) {
				dialog = new ModalTableDialog(tbl.ownerDialog, model);
			} else {
				dialog = new ModalTableDialog(model);
			}

			dialog.setTitle(StringUtilities.plural(tbl.getSelectedRowCount(), "selected row", "selected rows"));
			dialog.setVisible(true);
		}
	}

	/**
	 * Test whether two rows of the table match, by checking all values except excluded ones
	 */
	private boolean rowsMatch(int row1, int row2, int nCols) {
		for (int i = 0; i < nCols; i++) {
			if (i != tbl.colExcludedForSearch) {
				Object val1 = tbl.getValueAt(row1, i);
				Object val2 = tbl.getValueAt(row2, i);

				if (val1 == null) {
					if (val2 != null) {
						return false;
					}
				} else {
					if (!val1.equals(val2)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public int getDistinctValuesCount(int col) {
		int rowCount = tbl.getRowCount();
		Set<Object> values = new HashSet<Object>();
		for (int i = 0; i < rowCount; i++) {
			values.add(tbl.getValueAt(i, col));
		}
		return values.size();
	}

	public Set<String> getDistinctValues(int col) {
		int rowCount = tbl.getRowCount();
		Set<String> values = new HashSet<String>();
		for (int i = 0; i < rowCount; i++) {
			values.add(tbl.getValueStringNotNull(i, col));
		}
		return values;
	}

	/**
	 * Returns an HTML string consisting of the header row with the columns specified
	 */
	String getHtmlHeaderRow(int[] selectedCols, Map<Character, String> entitiesMap) {
		StringBuilder outputContent = new StringBuilder("  <!--Table Header -->\n  <thead>\n    <tr>\n");
		int nCols = tbl.getModel().getColumnCount();
		int nSelected = selectedCols.length;

		for (int i = 0; i < nSelected; i++) {
			String value = tbl.getModel().getColumnName(selectedCols[i]);
			if (value != null) {
				outputContent.append("    <th scope=\"col\" id=\"#" + i + "\">"
					+ StringUtilities.mapStringToHtml("" + value, entitiesMap) + "</th>\n");
			} else {
				outputContent.append("    <th scope=\"col\" id=\"#" + i + "\">" + "-" + "</th>\n");
			}
		}
		outputContent.append("    </tr>\n  </thead>\n");
		return outputContent.toString();
	}

	/**
	 * Returns a string consisting of the header row with the columns specified
	 */
	StringBuilder getHeaderRow(String columnSeparator, int[] selectedCols) {
		StringBuilder outputContent = new StringBuilder();
		// Write the header row
		int nCols = tbl.getModel().getColumnCount();
		int nSelected = selectedCols.length;

		for (int i = 0; i < nSelected; i++) {
			Object value = tbl.getModel().getColumnName(selectedCols[i]);
			if (value != null) {
				outputContent.append(value);
			}
			// The header ends with a newline. Data rows built by getStringRow have none, so
			// callers add their own line breaks.
			if (i < nSelected - 1) {
				outputContent.append(columnSeparator);
			} else {
				outputContent.append("\n");
			}
		}
		return outputContent;
	}

	/**
	 * Returns a string consisting of the row with the columns specified
	 */
	StringBuilder getStringRow(int rowToDump, String columnSeparator, int[] selectedCols) {
		StringBuilder outputContent = new StringBuilder();
		int nCols = tbl.getModel().getColumnCount();
		int nSelected = selectedCols.length;

		for (int i = 0; i < nSelected; i++) {
			// rowToDump is a view index and is converted to the model index. The selected column
			// indices are used as model columns without conversion.
			Object value = tbl.getModel().getValueAt(tbl.convertRowIndexToModel(rowToDump), selectedCols[i]);
			if (value != null) {
				outputContent.append(value);
			}
			if (i < nSelected - 1) {
				outputContent.append(columnSeparator);
			}
		}
		return outputContent;
	}

	String getHtmlStringRow(int rowToDump, int[] selectedCols, boolean odd, Map<Character, String> entitiesMap) {
		StringBuilder outputContent = new StringBuilder("    <tr" + (odd ? " class=\"odd\"" : " class=\"even\"") + ">\n");
		int nCols = tbl.getModel().getColumnCount();
		int nSelected = selectedCols.length;

		for (int i = 0; i < nSelected; i++) {
			Object value = tbl.getModel().getValueAt(tbl.convertRowIndexToModel(rowToDump), selectedCols[i]);
			if (value != null) {
				outputContent.append("      <td>" + StringUtilities.mapStringToHtml("" + value, entitiesMap) + "</td>\n");
			} else {
				outputContent.append("      <td>" + "-" + "</td>\n");
			}
		}
		outputContent.append("    </tr>\n");
		return outputContent.toString();
	}

	/**
	 * Encoding defaults to the "Unicode" charset name when null. The writers are closed only if
	 * every write succeeds, so an IOException leaves the file open.
	 */
	public void exportToFile(File tmpFile, String encoding, boolean dumpHeaders, boolean dumpOnlySelectedRows,
		String columnSeparator, int[] selectedCols) throws IOException {

		String info = "Exported table content to file " + tmpFile + ".";
		FileOutputStream fos = new FileOutputStream(tmpFile);

		long start = System.currentTimeMillis();
		if (encoding == null) {
			encoding = "Unicode";
		}
		OutputStreamWriter outputWriter = new OutputStreamWriter(fos, encoding);
		BufferedWriter bw = new BufferedWriter(outputWriter);

		// Write the header row
		if (dumpHeaders) {
			info = info + " Headers included.";
			bw.write(getHeaderRow(columnSeparator, selectedCols).toString());
		}

		// Write each record row
		if (dumpOnlySelectedRows) {
			info = info + " Only selected rows (" + tbl.getSelectedRowCount() + ").";
			int[] selectedRows = tbl.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				bw.write(getStringRow(selectedRows[i], columnSeparator, selectedCols).toString() + "\n");
			}
		} else {
			int rowCount = tbl.getRowCount();
			for (int r = 0; r < rowCount; r++) {
				bw.write(getStringRow(r, columnSeparator, selectedCols).toString() + "\n");
			}
		}

		bw.close();
		outputWriter.close();
		fos.close();
		long stop = System.currentTimeMillis();
		LogManager.logInfo(info + "- Processing time : " + StringUtilities.getTime(stop - start));

	}

	public void exportToHtmlFile(File tmpFile, String encoding, boolean dumpHeaders, boolean dumpOnlySelectedRows,
		String columnSeparator, int[] selectedCols) throws IOException {

		Map<Character, String> entitiesMap = StringUtilities.prepareEntitiesMap();
		String info = "Exported table content to Html file " + tmpFile + ".";
		FileOutputStream fos = new FileOutputStream(tmpFile);

		if (encoding == null) {
			encoding = "Unicode";
		}
		OutputStreamWriter outputWriter = new OutputStreamWriter(fos, encoding);
		BufferedWriter bw = new BufferedWriter(outputWriter);

		bw.write("<!DOCTYPE html>\n"
			+ "<head>\n"
			+ "<style TYPE=\"text/css\">\n"
			+ "<!-- .tbl{\tfont-family: \"Lucida Sans Unicode\", \"Lucida Grande\", Sans-Serif;\n"
			+ "\tfont-size: 10px;\n"
			+ "\tmargin: 10px;\n"
			+ "\twidth: 480px;\n"
			+ "\ttext-align: left;\n"
			+ "\tborder-collapse: collapse;\n"
			+ "}\n"
			+ ".tbl th\n"
			+ "{\n"
			+ "\tfont-size: 12px;\n"
			+ "\tfont-weight: bold;\n"
			+ "\ttext-align: left;\n"
			+ "\tpadding: 5px 8px;\n"
			+ "\tcolor: #039;\n"

			+ "}\n"
			+ ".tbl td\n"
			+ "{\n"
			+ "\tpadding: 4px;\n"
			+ "\tcolor: #669;\n"
			+ "}\n"
			+ ".tbl .odd\n"
			+ "{\n"
			+ "\tpadding: 4px;\n"
			+ "\tcolor: #669;\n"
			+ "\tbackground: #e8edff;\n"
			+ "}\n"
			+ ".tbl .even\n"
			+ "{\n"
			+ "\tpadding: 4px;\n"
			+ "\tcolor: #669;\n"
			+ "\tbackground: #ffffff;\n"
			+ "}\n"
			+ "-->\n"
			+ "</style>\n"
			+ "</head>\n"
			+ "<body>\n");
		bw.write("<table class=\"tbl\" id=\"Table" + StringUtilities.getDateTimeCompact() + "\" style=\"width:100%\">\n");

		if (dumpHeaders) {
			info = info + " Headers included.";
			bw.write(getHtmlHeaderRow(selectedCols, entitiesMap));
		}

		// Write each record row
		bw.write("  <!--Table body-->\n");
		bw.write("  <tbody>\n");
		if (dumpOnlySelectedRows) {
			info = info + " Only selected rows (" + tbl.getSelectedRowCount() + ").";
			int[] selectedRows = tbl.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				// Row parity decides the row style. The first written row gets class "odd",
				// because (0 & 1) == 0 is passed as odd.
				bw.write(getHtmlStringRow(selectedRows[i], selectedCols, (i & 1) == 0, entitiesMap));
			}
		} else {
			int rowCount = tbl.getRowCount();
			for (int r = 0; r < rowCount; r++) {
				bw.write(getHtmlStringRow(r, selectedCols, (r & 1) == 0, entitiesMap));
			}
		}

		bw.write("  </tbody>\n");
		bw.write("</table>\n");
		bw.write("</body>\n");
		bw.write("</html>\n");

		bw.close();
		outputWriter.close();
		fos.close();
		LogManager.logInfo(info);
		// Any failure to open the browser is ignored, for example when the Desktop API is
		// unsupported. The file has already been written and closed by this point.
		try {
			Desktop.getDesktop().browse(tmpFile.toURI());
		} catch (Exception e) {
			// Opening the file in a browser is optional
		}
	}

	void exportToXml(File tmpFile, String headerLine, String rowTemplate, String endLine) throws IOException {
		exportToXml(tmpFile, "Unicode", headerLine, rowTemplate, endLine);
	}

	void exportToXml(File tmpFile, String encoding, String headerLine, String rowTemplate, String endLine)
		throws IOException {
		FileOutputStream fos = new FileOutputStream(tmpFile);

		if (encoding == null) {
			encoding = "Unicode";
		}
		OutputStreamWriter outputWriter = new OutputStreamWriter(fos, encoding);
		BufferedWriter bw = new BufferedWriter(outputWriter);

		bw.write(headerLine);
		for (int r = 0; r < tbl.getRowCount(); r++) {
			// For each row in the table, take the line template, and replace column references by table values
			String line = rowTemplate;
			for (int c = 0; c < tbl.getColumnCount(); c++) {
				// Placeholders ##1##, ##2##, ... are 1-based column numbers, and null cells become
				// "". ##N## is replaced with the 0-based row index.
				line = StringUtilities.replace(line, "##" + (c + 1) + "##", tbl.getValueAt(r, c) == null ? "" : tbl
					.getValueAt(r, c).toString());
			}
			// Also replace ##N## by the row index
			line = StringUtilities.replace(line, "##N##", "" + r);
			// Write the line to the file
			bw.write(line);
		}
		bw.write(endLine);

		bw.close();
		outputWriter.close();
		fos.close();
	}

	void exportToFile(File tmpFile, boolean dumpHeaders, boolean dumpOnlySelectedRows, String columnSeparator,
		int[] selectedCols) throws IOException {
		exportToFile(tmpFile, "Unicode", dumpHeaders, dumpOnlySelectedRows, columnSeparator, selectedCols);
	}

	void exportToClipboard(boolean dumpHeaders, boolean dumpOnlySelectedRows, String columnSeparator) {

		// Without a column list, all columns are exported in model order 0..n-1.
		int[] selectedCols = new int[tbl.getColumnCount()];
		for (int i = 0; i < tbl.getColumnCount(); i++) {
			selectedCols[i] = i;
		}
		exportToClipboard(dumpHeaders, dumpOnlySelectedRows, columnSeparator, selectedCols);
	}

	void exportToClipboard(boolean dumpHeaders, boolean dumpOnlySelectedRows, String columnSeparator,
		int[] selectedCols) {
		String info = "Exported table content to clipboard.";
		StringBuilder outputContent = new StringBuilder();
		if (dumpHeaders) {
			info = info + " Headers included.";
			outputContent.append(getHeaderRow(columnSeparator, selectedCols));
		}

		if (dumpOnlySelectedRows) {
			info = info + " Only selected rows (" + tbl.getSelectedRowCount() + ").";
			int[] selectedRows = tbl.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				outputContent.append(getStringRow(selectedRows[i], columnSeparator, selectedCols));
				// No newline follows the last row, so the clipboard text has no trailing empty
				// line.
				if (i < selectedRows.length - 1) {
					outputContent.append("\n");
				}
			}
		} else {
			// For each row
			for (int i = 0; i < tbl.getRowCount(); i++) {
				outputContent.append(getStringRow(i, columnSeparator, selectedCols));
				if (i < tbl.getRowCount() - 1) {
					outputContent.append("\n");
				}
			}
		}
		ClipboardUtilities.setContent(outputContent.toString());
		LogManager.logInfo(info);
	}

	void printTable() {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintable(new PrintUtilities(tbl));
		if (printerJob.printDialog()) {
			try {
				printerJob.print();
				LogManager.logInfo("Table printed.");
			} catch (PrinterException pe) {
				LogManager.logWarning("Error printing: " + pe);
			}
		}
	}

	/**********************************************************************************************
	* Search and show methods
	**********************************************************************************************/

	/**
	 * Adds a row to the specified result model, if required by the specified result type
	 */
	private void includeRowInResult(int row, SmartTableModel resultModel, int resultType) {
		// The result type selects the action: 2 removes the row from the selection, 3 copies its
		// values into resultModel, and any other value adds the row to the selection. resultModel
		// is used only for type 3, so it must be non-null then.
		switch (resultType) {
			case SmartTable.SEARCH_UNSELECT: // Remove from the selection
				tbl.removeRowSelectionInterval(row, row);
				break;
			case SmartTable.SEARCH_POPUP: // Show in a result dialog
				Object[] rowVals = new Object[tbl.getColumnCount()];
				for (int j = 0; j < tbl.getColumnCount(); j++) {
					rowVals[j] = tbl.getValueAt(row, j);
				}
				resultModel.addRow(rowVals);
				break;
			default:
				tbl.addRowSelectionInterval(row, row); // zero-based table row index
		}
	}

	/**
	 * Adds 2 rows to the specified result model
	 * Used for fuzzy searches
	 */
	private void includeFuzzySearchRowInResult(int row1, int row2, int rowCount, SmartTableModel resultGrid, Object score) {
		// Two extra columns for the row identifier and the score
		Object[] rowVals = new Object[tbl.getColumnCount() + 2];
		// Each pair adds two result rows, so rowCount/2 + 1 is the next pair number. Both rows get
		// the same 7-digit group, then [A] or [B], then the 1-based source row. For example, the
		// third pair with rows 4 and 9 gives 0000003[A]0000005 and 0000003[B]0000010, so sorting
		// on this column keeps pairs together.
		String group = StringUtilities.lPad("" + (1 + (resultGrid.getRowCount() / 2)), 7, "0000000");
		rowVals[0] = group + "[A]" + StringUtilities.lPad("" + (row1 + 1), 7, "0000000");
		// The score goes in the last extra column, and table columns shift right by one to leave
		// column 0 for the identifier.
		rowVals[tbl.getColumnCount() + 1] = score;
		for (int j = 0; j < tbl.getColumnCount(); j++) {
			rowVals[j + 1] = tbl.getValueAt(row1, j);
		}
		resultGrid.addRow(rowVals);
		rowVals = new Object[tbl.getColumnCount() + 2];
		rowVals[0] = group + "[B]" + StringUtilities.lPad("" + (row2 + 1), 7, "0000000");
		rowVals[tbl.getColumnCount() + 1] = score;
		for (int j = 0; j < tbl.getColumnCount(); j++) {
			rowVals[j + 1] = tbl.getValueAt(row2, j);
		}
		resultGrid.addRow(rowVals);
	}

	/**
	 * Identify duplicates in the specified column (could be "all columns")
	 * and either select the rows or show them in a dialog,
	 * depending on the result type
	 * Rows are traversed one by one, with the values already found stored in a Hashmap.
	 */
	void findDuplicatesInTable(int column, int resultType, int dupsRule, boolean matchCase) {
		Map<String, RowAndCount> valsRowCount = new HashMap<String, RowAndCount>();
		SmartTableModel resultModel = null;
		int rowCount = tbl.getRowCount();
		int colCount = tbl.getColumnCount();

		// Either clear the selection or prepare the model for the result
		if (resultType == SmartTable.SEARCH_SELECT) {
			tbl.selectNone();
		} else if (resultType == SmartTable.SEARCH_POPUP) {

			// Copy the column headers of the table to the result model
			int nCols = tbl.getColumnCount();
			resultModel = new SmartTableModel(nCols);
			for (int i = 0; i < nCols; i++) {
				resultModel.setHeader(i, tbl.getColumnName(i));
			}
		}

		if (column < colCount) {
			// Search a single column
			for (int row = 0; row < rowCount; row++) {
				String rowid = tbl.getValueCastAsString(row, column);
				if (!matchCase) {
					// Upper-casing the key makes "abc" and "ABC" fall into the same bucket when
					// matchCase is false.
					rowid = rowid.toString().toUpperCase();
				}
				RowAndCount rowInfo = valsRowCount.get(rowid);
				if (rowInfo == null) {
					valsRowCount.put(rowid, new RowAndCount(row, 1));
				} else {
					// Rule 0 reports every row of a repeated value, including the first occurrence
					// once. Rule 1 reports only the second and later occurrences. Rule 2 reports
					// only the first occurrence, once, when its second occurrence turns up. Any
					// other rule adds nothing during the scan.
					switch (dupsRule) {
						case SmartTableFindDialog.DUPLICATES_OPTION_SEARCH_ALL:
							if (!rowInfo.firstRowAdded) {
								// Add the first row with 1st occurrence val to the result
								includeRowInResult(rowInfo.firstRow, resultModel, resultType);
								rowInfo.firstRowAdded = true;
							}
							includeRowInResult(row, resultModel, resultType);
							break;
						case SmartTableFindDialog.DUPLICATES_OPTION_SEARCH_NOT_FIRST:
							// Add each repeated occurrence
							includeRowInResult(row, resultModel, resultType);
							break;
						case SmartTableFindDialog.DUPLICATES_OPTION_SEARCH_ONLY_FIRST:
							// Add the first row only if there is a second occurrence
							if (rowInfo.count == 1) {
								includeRowInResult(rowInfo.firstRow, resultModel, resultType);
							}
							break;
					}
					// The count is kept for every rule, because rule 2 relies on count == 1
					// meaning "second occurrence now" and rule 11 relies on it after the scan.
					rowInfo.count += 1;
					valsRowCount.put(rowid, rowInfo);
				}
			}
			// Add all unique occurrences when relevant
			if (dupsRule == SmartTableFindDialog.DUPLICATES_SEARCH_ONLY_UNIQUE) {
				// Take the first row only if there are no duplicates
				for (RowAndCount rowInfo : valsRowCount.values()) {
					if (rowInfo.count == 1) {
						includeRowInResult(rowInfo.firstRow, resultModel, resultType);
					}
				}
			}
		} else {
			// Search across all columns (excluding any identified for exclusion)
			int[] colsToCheck = new int[(tbl.colExcludedForSearch > -1) ? (colCount - 1) : colCount];
			int k = 0;
			for (int j = 0; j < colCount; j++) {
				if (j != tbl.colExcludedForSearch) {
					colsToCheck[k] = j;
					k++;
				}
			}

			for (int row = 0; row < rowCount; row++) {
				// The all-columns key joins the checked columns with a double U+FFFD separator, so
				// two rows count as duplicates only when every non-excluded column renders to the
				// same text. The key is not upper-cased, so matchCase has no effect on this path.
				String rowid = getStringRow(row, "\ufffd\ufffd", colsToCheck).toString();
				RowAndCount rowInfo = valsRowCount.get(rowid);
				if (rowInfo == null) {
					valsRowCount.put(rowid, new RowAndCount(row, 1));
				} else {
					switch (dupsRule) {
						case SmartTableFindDialog.DUPLICATES_OPTION_SEARCH_ALL:
							if (!rowInfo.firstRowAdded) {
								// Add the first row with 1st occurrence val to the result
								includeRowInResult(rowInfo.firstRow, resultModel, resultType);
								rowInfo.firstRowAdded = true;
							}
							includeRowInResult(row, resultModel, resultType);
							break;
						case SmartTableFindDialog.DUPLICATES_OPTION_SEARCH_NOT_FIRST:
							// Add each repeated occurrence
							includeRowInResult(row, resultModel, resultType);
							break;
						case SmartTableFindDialog.DUPLICATES_OPTION_SEARCH_ONLY_FIRST:
							// Add the first row only if there is a second occurrence
							if (rowInfo.count == 1) {
								includeRowInResult(rowInfo.firstRow, resultModel, resultType);
							}
							break;
					}
					rowInfo.count += 1;
					valsRowCount.put(rowid, rowInfo);
				}
			}
			// Add all unique occurrences when relevant
			if (dupsRule == SmartTableFindDialog.DUPLICATES_SEARCH_ONLY_UNIQUE) {
				// Take the first row only if there are no duplicates
				for (RowAndCount rowInfo : valsRowCount.values()) {
					if (rowInfo.count == 1) {
						includeRowInResult(rowInfo.firstRow, resultModel, resultType);
					}
				}
			}
		}

		showSearchResults(resultType, resultModel);
	}

	/**
	 * Identify near-duplicates in the specified column
	 * and show the matching pairs in a dialog
	 */
	void findFuzzyDuplicatesInTable(int searchCol, int searchSubt, int ndFoundMax, boolean useCaseSensitivity) {
		FuzzySearchResultsDialog dialog = null;
		// Create the distance algorithms
		JaroWinklerDistance jwd = new JaroWinklerDistance();
		LevenshteinDistance ld = new LevenshteinDistance();
		double algoFactor = (ndFoundMax / 100d);
		// Set format to 4 dp
		DecimalFormat df = new DecimalFormat("0.0000");

		int rowCount = tbl.getRowCount();
		int colCount = tbl.getColumnCount();

		// For the Result grid, prepare a new data table model to get 2 extra columns
		// - the first col holds the row identifier - new model index 0
		// - the last col holds the search score, which is identical for the 2 rows making up a pair)
		SmartTableModel resultGrid = new SmartTableModel(colCount + 2);

		// Initialise the header values
		for (int i = 0; i < colCount; i++) {
			// Shift by one as col 0 holds the row identifier
			resultGrid.setHeader(i + 1, tbl.getColumnName(i));
		}
		// The first field is the row identifier
		resultGrid.setHeader(0, "Cols");

		// The last field holds the score
		resultGrid.setHeader(colCount + 1, "** Score **");

		if (searchCol < colCount) {
			for (int i = 0; i < rowCount; i++) {
				Object val1 = tbl.getValueAt(i, searchCol);
				if (val1 == null) {
					continue;
				}

				String sval1 = val1.toString();

				// Only an empty first value is skipped. An empty second value is still compared.
				if (val1.equals("")) {
					continue;
				}
				// j starts at i and skips i == j, so each unordered pair is compared once. For n
				// rows that is n*(n-1)/2 comparisons, for example 4950 for 100 rows.
				for (int j = i; j < rowCount; j++) {
					if (i != j) {
						Object val2 = tbl.getValueAt(j, searchCol);
						if (val2 == null) {
							continue;
						}
						String sval2 = val2.toString();
						// sval1 is upper-cased again on each inner pass. Because it stays
						// upper-cased, the result is the same as doing it once.
						if (!useCaseSensitivity) {
							sval1 = sval1.toUpperCase();
							sval2 = sval2.toUpperCase();
						}
						switch (searchSubt) {
							case SmartTableFindDialog.DUPLICATES_OPTION_FUZZY_JAROWINKLER: // Jaro-Winkler
								// The score is 1 minus the library result, which is treated here
								// as a similarity. ndFoundMax is read as a percentage: with 85,
								// pairs scoring 0.85 or more are kept.
								double jwval = (1.0 - jwd.apply(sval1, sval2));
								if (jwval >= algoFactor) {
									// The found set of values meets the required criteria, store it (as a pair) in the result
									includeFuzzySearchRowInResult(i, j, rowCount, resultGrid, df.format(jwval));
								}
								break;
							case SmartTableFindDialog.DUPLICATES_OPTION_FUZZY_LEVENSHTEIN: // Levenshtein
								int threshold = ld.apply(sval1, sval2);
								// For Levenshtein, ndFoundMax is used directly as the maximum edit
								// count, not as a percentage.
								if (threshold <= ndFoundMax) {
									// The found set of values meets the required criteria, store it (as a pair) in the result
									includeFuzzySearchRowInResult(i, j, rowCount, resultGrid, threshold);
								}
								break;
							case SmartTableFindDialog.DUPLICATES_OPTION_FUZZY_SOUNDEX: // Soundex
								if (StringUtilities.soundex(sval1).equals(StringUtilities.soundex(sval2))) {
									// The found set of values meets the required criteria, store it (as a pair) in the result
									includeFuzzySearchRowInResult(i, j, rowCount, resultGrid, StringUtilities.soundex(sval1));
								}
								break;
						}
					}
				}
			}
		}

		// Show the results
		if (tbl.ownerFrame != null) {
			dialog = new FuzzySearchResultsDialog(tbl.ownerFrame, resultGrid, tbl, searchCol);
		} else if (tbl.ownerDialog != null) {
			dialog = new FuzzySearchResultsDialog(tbl.ownerDialog, resultGrid, tbl, searchCol);
		} else {
			dialog = new FuzzySearchResultsDialog(resultGrid, tbl, searchCol);
		}
		dialog.setVisible(true);
	}

	/**
	 * Search the table with one or two criteria
	 * and either select the matching rows or show them in a dialog
	 */
	void findInTable(int colIdx1, int cType1, String cSrch1, int rule, int colIdx2, int cType2, String cSrch2, int selectRowMode,
		boolean matchCase) {

		try {
			SmartTableModel resultModel = null;

			int rowCount = tbl.getRowCount();

			Pattern cPtn1 = null;
			Pattern cPtn2 = null;
			String rval = "";
			String breakVal = "";
			// Regexes are compiled once, before the row loop. A bad pattern throws
			// PatternSyntaxException, which is caught below, and the search is skipped entirely.
			if (cType1 == SmartTableFindDialog.REGEX_SEARCH) {
				cPtn1 = Pattern.compile(cSrch1);
				if (cPtn1 == null) {
					LogManager.logWarning("Compiling the regular expression " + cSrch1 + " resulted in a null RegEx");
				}
			}
			// The second criterion is evaluated only when rule is greater than 0, so cSrch2 is
			// compiled only in that case.
			if ((rule > 0) && (cType2 == SmartTableFindDialog.REGEX_SEARCH)) {
				cPtn2 = Pattern.compile(cSrch2);
				if (cPtn2 == null) {
					LogManager.logWarning("Compiling the regular expression " + cSrch2 + " resulted in a null RegEx");
				}
			}

			Set<String> cValsList = null;
			// Type 12 matches against the lines of the clipboard text. They are upper-cased in
			// advance when matchCase is false, so they compare with the upper-cased cell values in
			// checkValue.
			if (cType1 == SmartTableFindDialog.MATCH_CLIPBOARD_SEARCH || ((rule > 0) && (cType2 == SmartTableFindDialog.MATCH_CLIPBOARD_SEARCH))) {
				cValsList = new HashSet<String>();
				String clipBoardContent = ClipboardUtilities.getContentString();

				if (!matchCase && (clipBoardContent != null)) {
					clipBoardContent = clipBoardContent.toUpperCase();
				}
				cValsList.addAll(StringUtilities.parseStringToList(clipBoardContent, "\n"));
			}

			// Either clear the selection or create the model for the new result
			if (selectRowMode == SmartTable.SEARCH_SELECT) {
				tbl.selectNone();
			} else if (selectRowMode == SmartTable.SEARCH_POPUP) {
				resultModel = new SmartTableModel(tbl.getColumnCount());
				for (int i = 0; i < tbl.getColumnCount(); i++) {
					resultModel.setHeader(i, tbl.getColumnName(i));
				}
			}

			// Search strings are upper-cased here once, and checkValue upper-cases each cell value
			// to match. Both cSrch1 and cSrch2 must be non-null when matchCase is false.
			if (!matchCase) {
				cSrch1 = cSrch1.toUpperCase();
				cSrch2 = cSrch2.toUpperCase();
			}

			for (int row = 0; row < rowCount; row++) {
				// Check each row against the first criterion
				boolean firstMatches = false;
				if (cType1 == SmartTableFindDialog.MATCH_COL_SEARCH) {
					// Type 13 uses colIdx2 as the column to compare against, not as the column of
					// a second criterion.
					firstMatches = checkColMatchRow(colIdx1, colIdx2, row);
				} else if (cType1 == SmartTableFindDialog.DIFF_FROM_PREVIOUS) {
					// Type 9 matches a row whose break value differs from the value last taken, so
					// it finds the start of each run of equal values. rval is updated only when a
					// row is included. Under rule 0 the first row always differs from the initial
					// "", unless its break value is empty.
					breakVal = getBreakValue(colIdx1, row, matchCase);
					firstMatches = (!breakVal.equals(rval));
				} else {
					firstMatches = checkRow(colIdx1, cType1, cSrch1, row, cPtn1, cValsList, matchCase);
				}
				boolean secondMatches = false;
				switch (rule) {
					case 0: // None
						if (firstMatches) {
							// Found a match, take that row
							includeRowInResult(row, resultModel, selectRowMode);
							rval = breakVal;
						}
						break;
					case 1: // And (both criteria)
						secondMatches = checkRow(colIdx2, cType2, cSrch2, row, cPtn2, cValsList, matchCase);
						if (firstMatches && secondMatches) {
							// Found a match, take that row
							includeRowInResult(row, resultModel, selectRowMode);
							rval = breakVal;
						}
						break;
					default:
						// Or (either criterion)
						secondMatches = checkRow(colIdx2, cType2, cSrch2, row, cPtn2, cValsList, matchCase);
						if (firstMatches || secondMatches) {
							// Found a match, take that row
							includeRowInResult(row, resultModel, selectRowMode);
							rval = breakVal;
						}
				}
			}

			showSearchResults(selectRowMode, resultModel);
		} catch (PatternSyntaxException pe) {
			LogManager.logError("Failed to interpret Regular expression. Search not performed.");
		}
	}

	private void showSearchResults(int selectRowMode, SmartTableModel resultModel) {
		// Display output
		if (selectRowMode == SmartTable.SEARCH_POPUP) {
			ModalTableDialog dialog;
			if (tbl.ownerFrame != null) {
				dialog = new ModalTableDialog(tbl.ownerFrame, resultModel);
			} else if (tbl.ownerDialog != null) {
				dialog = new ModalTableDialog(tbl.ownerDialog, resultModel);
			} else {
				dialog = new ModalTableDialog(resultModel);
			}
			dialog.setVisible(true);
		} else {
			tbl.showFirstSelectedRow();
			LogManager.logInfo(tbl.getSelectionInfo());
		}
	}

	/**
	 * Test whether the specified column in the specified row matches the search criteria
	 */
	private boolean checkRow(int colNdx, int cType, String cSrch, int row, Pattern cPtn, Set<String> cValsList, boolean matchCase) {
		int colCount = tbl.getColumnCount();
		// An index at or past the column count means "any column except the excluded one". In that
		// case null cells are skipped, so type 7 (empty) does not match them there.
		if (colNdx < colCount) {
			return checkValue(tbl.getValueCastAsString(row, colNdx).toString(), cType, cSrch, row, cPtn, cValsList, matchCase);
		}
		// Check if the row includes a column checking the search criteria
		for (int col = 0; col < colCount; col++) {

			if (col != tbl.colExcludedForSearch) {
				Object value = tbl.getValueAt(row, col);
				if (value != null) {
					String sval1 = value.toString();
					if (checkValue(sval1, cType, cSrch, row, cPtn, cValsList, matchCase)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Test whether a value of the specified row matches the value of another column
	 */
	private boolean checkColMatchRow(int colIdx1, int colIdx2, int row) {
		int colCount = tbl.getColumnCount();
		if (colIdx1 < colCount) {
			// Search a specific column
			Object value = tbl.getValueAt(row, colIdx1);
			if (colIdx2 < colCount) {
				// Just compare the first column to the second
				if (Objects.equals(value, tbl.getValueAt(row, colIdx2))) {
					return true;
				}
			} else {
				// compare all columns against the first column
				for (int col = 0; col < colCount; col++) {
					if (col != tbl.colExcludedForSearch && col != colIdx1 && Objects.equals(value, tbl.getValueAt(row, col))) {
						// Some value matches this column value
						return true;
					}
				}
			}
		} else {
			// colIdx1 corresponds to all cols;
			for (int col1 = 0; col1 < colCount; col1++) {
				if (col1 != tbl.colExcludedForSearch && col1 != colIdx2) {

					// Compare each col to the second
					Object value = tbl.getValueAt(row, col1);
					if (colIdx2 < colCount) {
						if (Objects.equals(value, tbl.getValueAt(row, colIdx2))) {
							return true;
						}
					} else {
						for (int col2 = 0; col2 < colCount; col2++) {
							if (col2 != tbl.colExcludedForSearch && col1 != col2 && Objects.equals(value, tbl.getValueAt(row, col2))) {
								// Some value matches this column value
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Return the break value for the specified search
	 */
	private String getBreakValue(int colIdx, int row, boolean matchCase) {
		StringBuilder breakVal = new StringBuilder("");
		int colCount = tbl.getColumnCount();
		if (colIdx < colCount) {
			// Search a particular column
			breakVal = new StringBuilder(tbl.getValueStringNotNull(row, colIdx));
		} else {
			// Search all columns except excluded column
			// Just get the all col values - use char 0xfffd as separator
			for (int col = 0; col < colCount; col++) {
				if (col != tbl.colExcludedForSearch) {
					// In the all-columns case each value is prefixed with U+FFFD, so values are
					// kept apart in the key. A null cell adds the text "null".
					breakVal.append("\ufffd" + tbl.getValueAt(row, col));
				}
			}
		}
		if (matchCase) {
			return breakVal.toString();
		} else {
			return breakVal.toString().toUpperCase();
		}
	}

	/**
	 * Test whether the table value specified matches the specified search criteria
	 */
	private boolean checkValue(String value, int cType, String cSrch, int row, Pattern cPtn, Set<String> cVals, boolean matchCase) {
		if (value == null) {
			if (cType == SmartTableFindDialog.IS_EMPTY) {
				return true;
			}
			return false;
		}
		String sval1 = value;
		if (!matchCase) {
			sval1 = value.toUpperCase();
		}
		switch (cType) {
			case SmartTableFindDialog.STARTS_WITH:
				if (sval1.startsWith(cSrch)) {
					// The row starts with the search string - add the row to the result
					return true;
				}
				break;
			case SmartTableFindDialog.CONTAINS:
				if (sval1.contains(cSrch)) {
					// The row contains the search string - add the row to the result
					return true;
				}
				break;
			case SmartTableFindDialog.EQUALS:
				if (sval1.equals(cSrch)) {
					return true;
				}
				break;
			case SmartTableFindDialog.DOES_NOT_EQUAL:
				if (!sval1.equals(cSrch)) {
					return true;
				}
				break;
			case SmartTableFindDialog.DOES_NOT_CONTAIN:
				if (!sval1.contains(cSrch)) {
					return true;
				}
				break;
			case SmartTableFindDialog.ENDS_WITH:
				if (sval1.endsWith(cSrch)) {
					return true;
				}
				break;
			case SmartTableFindDialog.IS_EMPTY:
				// Types 7 and 8 test the original value, whose length does not change when it is
				// upper-cased.
				if (value.length() == 0) {
					return true;
				}
				break;
			case SmartTableFindDialog.IS_NOT_EMPTY:
				if (value.length() > 0) {
					return true;
				}
				break;
			case SmartTableFindDialog.REGEX_SEARCH:
				// Test whether the regular expression matches the present column value.
				Matcher mtchr = cPtn.matcher(value);
				return mtchr.matches();
			case SmartTableFindDialog.MATCH_CLIPBOARD_SEARCH:
				// Test whether the clipboard list contains the present column value.
				return cVals.contains(sval1);
			default:
				System.out.println("Find dialog used with an invalid search type (" + cType + ")");
		}
		return false;
	}

	/**
	 * The third argument is false in both setHeader calls. The same label is then pushed to the
	 * view's column at the same index. Indices past the model's column count are only logged.
	 */
	void setHeader(int column, String value) {
		if (model.getColumnCount() > column) {
			model.setHeader(column, value, false);
			tbl.getColumnModel().getColumn(column).setHeaderValue(value);
		} else {
			LogManager.logWarning("Issue with grid controller indexing count : " + column + " - " + value);
		}

	}

	void setHeader(int column, SmartTableHeader hdr) {
		if (model.getColumnCount() > column) {
			model.setHeader(column, hdr, false);
			tbl.getColumnModel().getColumn(column).setHeaderValue(hdr);
		} else {
			LogManager.logWarning("Issue with grid controller indexing count : " + column + " - " + hdr.getLabel());
		}
	}
}
