package com.evrevo;

import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;

import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 * Loads a file or the clipboard into controller.dataModel on its own thread, either replacing the
 * grid or merging into it when processing_type is 2. Column 0 of every row holds the row number,
 * so data arrays are one wider than the parsed fields.
 */
public class CsvFileLoader extends Thread {

	ActionListener loadFinished;
	private int nbRows, nbAddedRows, nbSkipped, nbCols, effectiveNbCols;
	ProgressMonitor monitor;
	EvrevoController controller;
	OpenParam openParams;
	SmartTableModel wrongNbcols;
	SmartTableModel notFoundLookup;

	CsvFileLoader(EvrevoController controller, ActionListener al, OpenParam openParams) {
		this.controller = controller;
		this.loadFinished = al;
		this.openParams = openParams;
	}

	/**
	 * When thread starts, it loads the file or the clipboard
	 */
	@Override
	public void run() {
		int monitorSize = 0;
		if (openParams.isLoadingFromClipboard())
			monitorSize = ClipboardUtilities.getContentString().length();
		else
			monitorSize = (int) openParams.getFile().length();

		// if we are in sub-load mode, we need to process the file twice
		if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST
				|| openParams.getLoadRowType() == EvrevoController.LOAD_EVEN)
			monitorSize *= 2;

		// if we are using the merge lookup mode - rows that do not match is selected
		if (openParams.mergeappendcols && openParams.mergecomplement) {
			// Rows whose key finds no match in a complement column merge are collected here and
			// listed after loading.
			notFoundLookup = new SmartTableModel(openParams.mergeNbCols - openParams.mergeNbPreviousCols);
			notFoundLookup.setHeader(0, "Row");
			for (int iterCol = 1; iterCol < openParams.mergeNbCols - openParams.mergeNbPreviousCols; iterCol++)
				notFoundLookup.setHeader(iterCol, openParams.mergeheaders[iterCol]);
		}

		if (openParams.isLoadingFromClipboard()) {
			monitor = new ProgressMonitor(controller.getParentFrame(), "Loading from clipboard",
					"Initial parsing can take a while... (no progress displayed)", 0, monitorSize);
			loadClipboard();
			controller.view
					.setSourceLabel(openParams.processing_type == OpenParam.MERGE ? "merged with clipboard" : "loaded from clipboard");
		} else {
			monitor = new ProgressMonitor(controller.getParentFrame(), "Opening file " + openParams.getFile().getName(), "Using encoding " + openParams.getCharsetName() + ".", 0,
					monitorSize);
			loadFile();
			controller.view.setSourceLabel(openParams.processing_type == OpenParam.MERGE ? "merged with " + openParams.getFile().getName() : "loaded from " + openParams.getFile().getName());
		}
		if (openParams.processing_type == OpenParam.MERGE)
			controller.renumber();
		// The finished callback receives no event object.
		loadFinished.actionPerformed(null);
		if (notFoundLookup != null && notFoundLookup.getRowCount() > 0)
			new GridRowsList("Could not find lookup for " + StringUtilities.plural(notFoundLookup.getRowCount(), "value", "values"), notFoundLookup,
					null);
	}

	/**
	 * Open the file and call loadLine for each line found on file (depending on the OpenRows)
	 */
	private void loadFile() {
		long startTime = System.currentTimeMillis();
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String curLine = "";

		wrongNbcols = new SmartTableModel(2);
		wrongNbcols.setHeader(0, "Row");
		wrongNbcols.setHeader(1, "Error");

		nbSkipped = 0;
		try {
			fis = new FileInputStream(openParams.getFile());
			isr = new InputStreamReader(fis, openParams.getCharsetName());
			br = new BufferedReader(isr);
			curLine = br.readLine();
			if (curLine != null) {
				loadFirstLine(curLine);
				controller.setColHeaders(controller.dataModel.getHeaders());
			}
			MonitorAction ma = new MonitorAction(monitor);
			Timer timer = new Timer(50, ma);
			timer.start();
			if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST
					|| openParams.getLoadRowType() == EvrevoController.LOAD_EVEN) {
				// From here rows2 holds the total line count, not a row number; the loops below
				// count every line, including the first one already read.
				openParams.rows2 = 0; // we now use number of instead of the Row # to Open Row TO and EVERY
				while (curLine != null) {
					ma.monitorIncrement(curLine.length());
					curLine = br.readLine();
					openParams.rows2++;
				}
				br.close();
				isr.close();
				fis.close();
				if (openParams.getLoadRowType() == EvrevoController.LOAD_EVEN) {
					// Sampling step, e.g. 1000 lines with 100 wanted gives every 10th row; asking
					// for more rows than exist gives 0, so it is raised to 1 to keep the modulo in
					// processCurLine from dividing by zero.
					openParams.delta = openParams.rows2 / openParams.rows1;
					if (openParams.delta == 0)
						openParams.delta = 1;
				} else { // load the last rows
					// The "last rows" option becomes a start row number, e.g. 100 lines, last 10:
					// rows1 = 100 - 10 + 1 = 91, so processCurLine loads rows 91 to 100.
					openParams.rows1 = openParams.rows2 - openParams.rows1 + 1; // change value of Row to row #
					// With a header line the data rows are numbered from line 2, so both bounds
					// shift down by one: 101 lines, last 10 gives rows 91 to 100.
					if (openParams.isHasHeaders()) {
						openParams.rows1--;
						openParams.rows2--;
						LogManager.logDebug("OpenParams.rows1: " + openParams.rows1 + " - OpenParams.rows2: " + openParams.rows2);
					}
				}
				// The first pass consumed the whole stream, so the file is reopened and the
				// already handled first line (the header line if any) is read again to realign
				// with the main loop; without headers it is loaded here if it is among the last rows.
				fis = new FileInputStream(openParams.getFile());
				isr = new InputStreamReader(fis, openParams.getCharsetName());
				br = new BufferedReader(isr);
				curLine = br.readLine(); // reopening, reads the first line again
				if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST && !openParams.isHasHeaders() && nbRows >= openParams.rows1)
					loadLine(curLine, openParams.getSeparator());
			}
			// Each pass reads the next line before handling it, because the first line was already
			// consumed by loadFirstLine. A null from processCurLine ends the loop, either on
			// cancel or once the row limit is reached.
			while (curLine != null) {
				ma.monitorIncrement(curLine.length());
				curLine = br.readLine();
				// A quoted field may span several physical lines; lines are joined until
				// checkLineEnd sees a complete record, keeping the line break inside the value
				// unless quotes are removed.
				if (openParams.isQuotes())
					while (!checkLineEnd(curLine, openParams.getSeparator())) {
						String nextLine = br.readLine();
						if (nextLine == null)
							break;
						curLine = curLine + (openParams.isRemoveQuotes() ? "" : "\r\n") + nextLine;
					}
				curLine = processCurLine(curLine);
			}
			br.close();
			isr.close();
			fis.close();
			timer.stop();
			monitor.close();

			SmartTable tblCsv = setupTable();

			// we report in GUI a one line summary...
			System.out.print("File " + openParams.getFile().getName() + " opened - "
					+ StringUtilities.plural(tblCsv.getColumnCount() - 1, "column, ", "columns, ") + StringUtilities.plural(nbRows, "row", " rows")
					+ (openParams.isHasHeaders() ? ", including headers.\n" : ".\n"));
			if (openParams.getLoadRowType() == EvrevoController.LOAD_FIRST)
				System.out.print("Loaded only from row 1 to " + openParams.rows1 + ".\n");
			if (openParams.getLoadRowType() == EvrevoController.LOAD_RANGE)
				System.out.print("Loaded only from row " + openParams.rows1 + " to row " + openParams.rows2 + ".\n");
			if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST)
				System.out.print("Loaded only from row " + openParams.rows1 + " to row " + openParams.rows2 + ".\n");
			if (openParams.getLoadRowType() == EvrevoController.LOAD_EVEN)
				System.out.print("Loaded every " + openParams.rows1 + " row.\n");
			if (openParams.getLoadColType() != EvrevoController.LOAD_ALL)
				System.out.print("Loaded from col " + (1 + openParams.cols1) + " to col " + (1 + openParams.cols2) + ".\n");
			if (openParams.isSkipEmpty())
				if (nbSkipped > 0)
					System.out.print(StringUtilities.plural(nbSkipped, "empty row was skipped", "empty rows were skipped") + ".\n");
				else
					System.out.print("No empty row was skipped.\n");
			LogManager.logInfo("File size : " + StringUtilities.getBytes(openParams.getFile().length()) + " - Last modified on "
					+ StringUtilities.getDateTimeShort(new Date(openParams.getFile().lastModified())) + ".");
			LogManager.logInfo("Processing time : " + StringUtilities.getTime(System.currentTimeMillis() - startTime));
			LogManager.logDebug(wrongNbcols.getRowCount() + " in error");
			if (wrongNbcols.getRowCount() > 0) {
				new GridRowsList("Warning - File does not contain "
						+ StringUtilities.plural(tblCsv.getColumnCount() - 1, "column", "columns") + " on "
						+ StringUtilities.plural(wrongNbcols.getRowCount(), "row", "rows"), wrongNbcols, tblCsv);
			}
		} catch (FileNotFoundException fnfe) {
			System.out.println("File not found.\n" + openParams.getFile().getName() + " was not found on path "
					+ openParams.getFile().getAbsolutePath() + "\n");
		} catch (UnsupportedEncodingException uee) {
			System.out.println(openParams.getCharsetName() + " is an unsupported charset encoding on this system.\n");
		} catch (IOException ioe) {
			System.out.println("An IO Exception was raised after reading " + nbRows + " rows of file "
					+ openParams.getFile().getName() + ".\n");
		}
	}

	/**
	 * Load from a String[] a copy of the clipboard content
	 */
	private void loadClipboard() {
		long startTime = System.currentTimeMillis();
		String[] fullClipboard;
		String curLine;
		int fullClipboardPos = 0;

		MonitorAction ma = new MonitorAction(monitor);
		Timer timer = new Timer(50, ma);
		timer.start();

		if (openParams.isQuotes())
			fullClipboard = ClipboardUtilities.getContentString().split("[\n](?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
		else
			fullClipboard = ClipboardUtilities.getContentString().split("[\n]");

		monitor.setNote("Parsing done. Processing with structure load now...");
		curLine = "";

		wrongNbcols = new SmartTableModel(2);
		wrongNbcols.setHeader(0, "Row");
		wrongNbcols.setHeader(1, "Error");

		nbSkipped = 0;

		curLine = fullClipboardPos < fullClipboard.length ? fullClipboard[fullClipboardPos] : null;
		fullClipboardPos++;
		if (curLine != null) {
			loadFirstLine(curLine);
			controller.setColHeaders(controller.dataModel.getHeaders());
		}

		if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST
				|| openParams.getLoadRowType() == EvrevoController.LOAD_EVEN) {
			monitor.setNote("Parsing done. Counting rows first...");
			openParams.rows2 = 0; // we now use number of instead of the Row # to Open Row TO and EVERY
			while (curLine != null) {
				ma.monitorIncrement(curLine.length());
				curLine = fullClipboardPos < fullClipboard.length ? fullClipboard[fullClipboardPos] : null;
				fullClipboardPos++;
				openParams.rows2++;
			}
			monitor.setNote("Counting done. Processing with structure load now...");
			// Same conversion as for files, on the number of data rows: the header line and the
			// empty element after a final newline are not counted. 100 rows, last 10 gives 91.
			if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST) {
				if (openParams.isHasHeaders())
					openParams.rows2--;
				if ("".equals(fullClipboard[fullClipboard.length - 1]))
					openParams.rows2--;
				openParams.rows1 = openParams.rows2 - openParams.rows1 + 1; // change value of Row to row #
			} else {
				// e.g. 500 lines with 50 wanted gives delta = 10; a result of 0 is raised to 1 so
				// the modulo in processCurLine stays valid.
				openParams.delta = openParams.rows2 / openParams.rows1;
				if (openParams.delta == 0)
					openParams.delta = 1;
			}
			// Rewinds to the start after counting and skips the first line (the header line if
			// any), since loadFirstLine already handled it; without headers it is loaded here if
			// it is among the last rows.
			fullClipboardPos = 0;
			curLine = fullClipboardPos < fullClipboard.length ? fullClipboard[fullClipboardPos] : null;
			fullClipboardPos++;
			if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST && !openParams.isHasHeaders() && nbRows >= openParams.rows1)
				loadLine(curLine, openParams.getSeparator());
		}

		while (fullClipboardPos < fullClipboard.length)
			if (curLine != null) {
				ma.monitorIncrement(curLine.length());
				curLine = fullClipboard[fullClipboardPos];
				fullClipboardPos++;
				// The last element is empty when the clipboard ends with a newline; it is not
				// loaded as a row.
				if (fullClipboardPos == fullClipboard.length) {
					if (!"".equals(curLine))
						curLine = processCurLine(curLine);
				} else {
					curLine = processCurLine(curLine);
				}
			} else
				fullClipboardPos = fullClipboard.length;
		timer.stop();
		monitor.close();
		SmartTable tblCsv = setupTable();

		LogManager.logInfo("Loaded from clipboard - " + StringUtilities.plural(tblCsv.getColumnCount() - 1, "column, ", "columns, ")
				+ StringUtilities.plural(nbRows, "row", " rows") + (openParams.isHasHeaders() ? ", including headers.\n" : ".\n"));
		if (openParams.getLoadRowType() == EvrevoController.LOAD_FIRST)
			LogManager.logInfo("Loaded only from row 1 to " + openParams.rows1 + ".\n");
		if (openParams.getLoadRowType() == EvrevoController.LOAD_RANGE)
			LogManager.logInfo("Loaded only from row " + openParams.rows1 + " to row " + openParams.rows2 + ".\n");
		if (openParams.getLoadRowType() == EvrevoController.LOAD_LAST)
			LogManager.logInfo("Loaded only from row " + openParams.rows1 + " to row " + openParams.rows2 + ".\n");
		if (openParams.getLoadRowType() == EvrevoController.LOAD_EVEN)
			LogManager.logInfo("Loaded only evenly distributed number of rows - every " + openParams.rows1 + " row.\n");
		if (openParams.getLoadColType() != EvrevoController.LOAD_ALL)
			LogManager.logInfo("Loaded from col " + (1 + openParams.cols1) + " to col " + (1 + openParams.cols2) + ".\n");
		if (openParams.isSkipEmpty())
			if (nbSkipped > 0)
				LogManager.logInfo(StringUtilities.plural(nbSkipped, "empty row was skipped", "empty rows were skipped") + ".\n");
			else
				LogManager.logInfo("No empty row was skipped.\n");
		LogManager.logDebug(wrongNbcols.getRowCount() + " in error");
		if (wrongNbcols.getRowCount() > 0) {
			new GridRowsList("Warning - Clipboard does not contain "
					+ StringUtilities.plural(tblCsv.getColumnCount() - 1, "column", "columns") + " on "
					+ StringUtilities.plural(wrongNbcols.getRowCount(), "row", "rows"), wrongNbcols, tblCsv);
		}

		LogManager.logInfo("Processing time : " + StringUtilities.getTime(System.currentTimeMillis() - startTime));
	}

	/**
	 * @param curLine line read from input (file or clipboard)
	 * @return curLine to pass into correct processor and continue processing, or null if canceled
	 */
	private String processCurLine(String curLine) {
		// nbRows counts every line seen, loaded or not, and is the row number written in column 0.
		nbRows++;
		switch (openParams.getLoadRowType()) {
		default: // all rows
			loadLine(curLine, openParams.getSeparator());
			break;
		// Load type 1 keeps the first rows1 rows, then returns null so the caller stops reading.
		case EvrevoController.LOAD_FIRST:
			loadLine(curLine, openParams.getSeparator());
			if (nbRows >= openParams.rows1)
				curLine = null;
			break;
		// Load type 2 skips rows until nbRows reaches the start row computed from the first pass.
		case EvrevoController.LOAD_LAST:
			if (nbRows >= openParams.rows1)
				loadLine(curLine, openParams.getSeparator());
			break;
		// Load type 3 keeps rows rows1 to rows2 inclusive and stops reading once past rows2.
		case EvrevoController.LOAD_RANGE:
			if (nbRows >= openParams.rows1 && nbRows <= openParams.rows2)
				loadLine(curLine, openParams.getSeparator());
			if (nbRows > openParams.rows2)
				curLine = null;
			break;
		// Load type 4 keeps every delta-th row until rows1 rows have been added.
		case EvrevoController.LOAD_EVEN:
			if (nbRows % openParams.delta == 0 && nbAddedRows < openParams.rows1)
				loadLine(curLine, openParams.getSeparator());
			break;
		}
		// Returning null is how a cancel from the progress dialog stops the read loops.
		if (monitor.isCanceled()) {
			return null;
		} else
			return curLine;
	}

	/**
	 * Returns a String[] containing all cells values in a line, using separator and quote settings to parse the line
	 * 
	 * @param line line of values.
	 * @return String[] containing all cells values
	 */
	private String[] getValuesFromLine(String line) {
		String fields[];
		if (openParams.isQuotes())
			fields = StringUtilities.parseString(line, openParams.getSeparator(), "\"");
		else
			fields = line.split(Pattern.quote(openParams.getSeparator()), -1);
		// One extra slot for the row number column.
		int lineCols = fields.length + 1;

		effectiveNbCols = 0;
		if (openParams.getLoadColType() == EvrevoController.LOAD_ALL) {
			effectiveNbCols = lineCols;
			openParams.cols1 = 0;
			// cols1 and cols2 are rewritten in place into a zero-based inclusive range of fields,
			// so they must not be read as the user's original values afterwards.
			openParams.cols2 = lineCols - 2;
		} else {
			if (openParams.getLoadColType() == EvrevoController.LOAD_FIRST) {
				if (openParams.cols1 > 0 && openParams.cols1 < lineCols - 1) {
					effectiveNbCols = openParams.cols1 + 1;
					openParams.cols2 = openParams.cols1 - 1;
					openParams.cols1 = 0;
				} else {
					effectiveNbCols = lineCols;
					openParams.cols1 = 0;
					openParams.cols2 = lineCols - 2;
				}
			} else if (openParams.getLoadColType() == EvrevoController.LOAD_LAST) {
				if (openParams.cols1 > 0 && openParams.cols1 <= lineCols) {
					effectiveNbCols = openParams.cols1 + 1;
					openParams.cols1 = lineCols - openParams.cols1 - 1;
					openParams.cols2 = lineCols - 2;
				} else {
					effectiveNbCols = lineCols;
					openParams.cols1 = 0;
					openParams.cols2 = lineCols - 2;
				}
			} else if (openParams.getLoadColType() == EvrevoController.LOAD_RANGE) {
				if (openParams.cols1 > 0 && openParams.cols1 <= lineCols) {
					if (openParams.cols2 >= openParams.cols1 && openParams.cols2 < lineCols - 1) {
						effectiveNbCols = openParams.cols2 - openParams.cols1 + 2;
						openParams.cols1 = openParams.cols1 - 1;
						openParams.cols2 = openParams.cols2 - 1;
					} else {
						openParams.cols1 = openParams.cols1 - 1;
						openParams.cols2 = lineCols - 2;
						effectiveNbCols = openParams.cols2 - openParams.cols1 + 2;
					}
				} else {
					effectiveNbCols = lineCols;
					openParams.cols1 = 0;
					openParams.cols2 = lineCols - 2;
				}
			}
		}

		String data[] = new String[lineCols];
		data[0] = StringUtilities.getPaddedRowNum(0, 0);

		for (int i = 1; i < lineCols; i++)
			if (i > openParams.cols1 && i <= openParams.cols2 + 1) {
				if (i - openParams.cols1 <= fields.length) {
					if (openParams.isRemoveQuotes()) {
						if (fields[i - 1].startsWith("'") || fields[i - 1].startsWith("\""))
							fields[i - 1] = fields[i - 1].substring(1);
						if (fields[i - 1].endsWith("'") || fields[i - 1].endsWith("\""))
							fields[i - 1] = fields[i - 1].substring(0, fields[i - 1].length() - 1);
					}
					data[i - openParams.cols1] = fields[i - 1];
				} else
					data[i - openParams.cols1] = "";
			}
		return data;
	}

	/**
	 * Extracts headers from the CSV source whatever source it is.
	 * 
	 * @return String[] containing all headers.
	 */
	public String[] returnHeadersFromSource() {
		FileInputStream fis;
		InputStreamReader isr;
		BufferedReader br;
		String[] fullClipboard;
		String[] headers = new String[] {};
		String curline = null;

		if (openParams.isLoadingFromClipboard()) {
			fullClipboard = ClipboardUtilities.getContentString().split("[\n]", -1);
			if (fullClipboard.length >= 0)
				curline = fullClipboard[0];
		} else {
			try {
				fis = new FileInputStream(openParams.getFile());
				isr = new InputStreamReader(fis, openParams.getCharsetName());
				br = new BufferedReader(isr);
				curline = br.readLine();
				br.close();
				isr.close();
				fis.close();
			} catch (FileNotFoundException fnfe) {
				System.out.println("File not found.\n" + openParams.getFile().getName() + " was not found on path "
						+ openParams.getFile().getAbsolutePath() + "\n");
			} catch (UnsupportedEncodingException uee) {
				System.out.println(openParams.getCharsetName() + " is an unsupported charset encoding on this system.\n");
			} catch (IOException ioe) {
				System.out.println("An IO Exception was raised while reading file " + openParams.getFile().getName() + ".\n");
			}
		}
		if (curline != null) {
			headers = getValuesFromLine(curline);
			if (!openParams.isHasHeaders())
				for (int i = 1; i < headers.length; i++)
					headers[i] = "col." + i;
		}
		return headers;
	}

	/**
	 * Parse the first line to set number of columns, etc.
	 * 
	 * @param line first line of the source
	 */
	private void loadFirstLine(String line) {
		String fields[] = null;
		if (openParams.isQuotes())
			fields = StringUtilities.parseString(line, openParams.getSeparator(), "\"");
		else
			fields = line.split(Pattern.quote(openParams.getSeparator()), -1);
		// Here we consider that first line will always count for the highest number of col - to be safe
		if (openParams.processing_type != OpenParam.MERGE)
			nbCols = fields.length + 1;
		else
			nbCols = openParams.mergeNbCols + 1;

		effectiveNbCols = 0;
		if (openParams.getLoadColType() == EvrevoController.LOAD_ALL) {
			effectiveNbCols = nbCols;
			openParams.cols1 = 0;
			openParams.cols2 = nbCols - 2;
		} else {
			// First N columns, e.g. cols1 = 3 gives effectiveNbCols = 4 (row number plus 3) and
			// the zero-based range 0 to 2.
			if (openParams.getLoadColType() == EvrevoController.LOAD_FIRST) {
				if (openParams.cols1 > 0 && openParams.cols1 < nbCols - 1) {
					effectiveNbCols = openParams.cols1 + 1;
					openParams.cols2 = openParams.cols1 - 1;
					openParams.cols1 = 0;
				} else {
					LogManager.logWarning("Less than " + openParams.cols1 + " columns found - loading all columns.");
					effectiveNbCols = nbCols;
					openParams.cols1 = 0;
					openParams.cols2 = nbCols - 2;
				}
			} else if (openParams.getLoadColType() == EvrevoController.LOAD_LAST) {
				if (openParams.cols1 > 0 && openParams.cols1 < nbCols) {
					effectiveNbCols = openParams.cols1 + 1;
					openParams.cols1 = nbCols - openParams.cols1 - 1;
					openParams.cols2 = nbCols - 2;
				} else {
					LogManager.logWarning("Less than " + openParams.cols1 + " columns found - loading all columns.");
					effectiveNbCols = nbCols;
					openParams.cols1 = 0;
					openParams.cols2 = nbCols - 2;
				}
			} else if (openParams.getLoadColType() == EvrevoController.LOAD_RANGE) {
				if (openParams.cols1 > 0 && openParams.cols1 <= nbCols) {
					if (openParams.cols2 >= openParams.cols1 && openParams.cols2 < nbCols) {
						effectiveNbCols = openParams.cols2 - openParams.cols1 + 2;
						openParams.cols1 = openParams.cols1 - 1;
						openParams.cols2 = openParams.cols2 - 1;
					} else {
						LogManager.logWarning("Upper bound of range incorrect - loading up to last column.");
						openParams.cols1 = openParams.cols1 - 1;
						openParams.cols2 = nbCols - 2;
						effectiveNbCols = openParams.cols2 - openParams.cols1 + 2;
					}
				} else {
					LogManager.logWarning("Lower bound of range incorrect - loading all columns.");
					effectiveNbCols = nbCols;
					openParams.cols1 = 0;
					openParams.cols2 = nbCols - 2;
				}
			}
		}

		if (openParams.processing_type != OpenParam.MERGE) {
			controller.dataModel = new SmartTableModel(effectiveNbCols);
			controller.dataModel.setHeader(0, "#");
		} else if (openParams.mergeappendcols) { // prepare to append columns if this option is selected
			int totCols = openParams.mergeNbCols;
			openParams.mergeNbPreviousCols = controller.dataModel.getColumnCount() - 1;
			SmartTableModel newModel = new SmartTableModel(nbCols - 1);
			for (int iterCol = 0; iterCol < controller.dataModel.getColumnCount(); iterCol++)
				newModel.setHeader(iterCol, controller.getColHeader(iterCol));
			for (int iterNewCol = 1; iterNewCol <= fields.length; iterNewCol++)
				if (iterNewCol > openParams.cols1 && iterNewCol <= openParams.cols2) {
					if (openParams.isHasHeaders())
						newModel.setHeader(controller.dataModel.getColumnCount() + iterNewCol - 1, fields[iterNewCol - 1]);
					else
						newModel.setHeader(controller.dataModel.getColumnCount() + iterNewCol - 1, "col." + iterNewCol);
				}
			for (int iterRow = 0; iterRow < controller.dataModel.getRowCount(); iterRow++) {
				Object data[] = new Object[totCols];
				for (int iterCol = 0; iterCol < controller.dataModel.getColumnCount(); iterCol++)
					data[iterCol] = controller.dataModel.getValueAt(iterRow, iterCol);
				newModel.addRow(data);
			}
			controller.dataModel = newModel;
		}

		// Without headers the first line is data, so counting starts at 1 and the line goes
		// through the row filter below; generated names are "col.1", "col.2" and so on.
		if (!openParams.isHasHeaders()) {
			nbRows = 1;
			nbAddedRows = 1;
			if (openParams.processing_type != OpenParam.MERGE || openParams.mergeprioritynew && !openParams.mergeappend)
				for (int i = 1; i <= nbCols; i++)
					if (i > openParams.cols1 && i <= openParams.cols2 + 1)
						controller.dataModel.setHeader(i - openParams.cols1, "col." + i);
			// process first line if it is not a header line
			switch (openParams.getLoadRowType()) {
			default: // all rows
				loadLine(line, openParams.getSeparator());
				break;
			case EvrevoController.LOAD_LAST: // the last rows are only known after counting, where this line is loaded if needed
				break;
			case EvrevoController.LOAD_RANGE:
				if (nbRows >= openParams.rows1 && nbRows <= openParams.rows2)
					loadLine(line, openParams.getSeparator());
				break;
			}
		} else {
			// With headers the first line only names the columns and counting starts at 0.
			nbRows = 0;
			nbAddedRows = 0;
			if (openParams.processing_type != OpenParam.MERGE || openParams.mergeprioritynew && !openParams.mergeappend)
				// process first line if it is a header line
				for (int i = 1; i <= nbCols; i++)
					if (i > openParams.cols1 && i <= openParams.cols2 + 1)
						controller.dataModel.setHeader(i - openParams.cols1, fields[i - 1]);
		}
	}

	/**
	 * Parse a line based on separator & other options, and calls processRow for final processing
	 * 
	 * @param line input line
	 * @param separator separator string
	 */
	private void loadLine(String line, String separator) {
		if (line == null)
			return;
		// Empty lines are counted in nbSkipped instead of being added when skipping is on.
		if (!(openParams.isSkipEmpty() && "".equals(line))) {
			nbAddedRows++;
			List<String> fields = new ArrayList<String>();
			if (openParams.isQuotes())
				fields = StringUtilities.parseStringToList(line, separator, "\"");
			else
				fields = StringUtilities.parseStringToList(line, separator);
			Object[] data = new Object[nbCols];
			data[0] = StringUtilities.getPaddedRowNum(nbRows, nbRows);
			for (int i = 0; i < nbCols - 1; i++) {
				if (i >= openParams.cols1 && i <= openParams.cols2) {
					if (i < fields.size()) {
						if (openParams.isRemoveQuotes()) {
							String val = fields.get(i);
							if (val.startsWith("'") || val.startsWith("\""))
								val = val.substring(1);
							if (val.endsWith("'") || val.endsWith("\""))
								val = val.substring(0, val.length() - 1);
							fields.set(i, val);
						}
						// special cleanup code for the last column - to get rid of the eventual remaining CR in values
						if (i == nbCols - 2) {
							String val = fields.get(i);
							if (val.endsWith("\r")) {
								val = val.substring(0, val.length() - 1);
								fields.set(i, val);
							}
						}
						data[1 + i - openParams.cols1] = fields.get(i);
					} else
						data[1 + i - openParams.cols1] = "";
				}
			}
			// Rows with a field count differing from the first line are listed as warnings, except
			// when merging.
			if ((fields.size() + 1) != nbCols && openParams.processing_type != OpenParam.MERGE) {
				Object[] wrongRow = new Object[2];
				wrongRow[0] = controller.dataModel.getRowCount() + 1; // the grid row, read by GridRowsList
				wrongRow[1] = "Row [#" + nbRows + "] has " + fields.size() + " columns.";
				wrongNbcols.addRow(wrongRow);
			}
			// A short row has no value in the filter column: it is taken as empty.
			while (fields.size() <= openParams.getColContainingValue())
				fields.add("");
			if (openParams.isOnlyRowsContaining()) {
				if (fields.get(openParams.getColContainingValue()).contains(openParams.getValueContained()))
					processRow(data);
			} else if (openParams.isOnlyRowsNotContaining()) {
				if (!fields.get(openParams.getColContainingValue()).contains(openParams.getValueContained()))
					processRow(data);
			} else if (openParams.isOnlyRowsExactlyMatching()) {
				if (fields.get(openParams.getColContainingValue()).equals(openParams.getValueContained()))
					processRow(data);
			} else if (openParams.isOnlyRowsNotMatching()) {
				if (!fields.get(openParams.getColContainingValue()).equals(openParams.getValueContained()))
					processRow(data);
			} else if (openParams.isOnlyRowsStarting()) {
				if (fields.get(openParams.getColContainingValue()).startsWith(openParams.getValueContained()))
					processRow(data);
			} else if (openParams.isOnlyRowsNotStarting()) {
				if (!fields.get(openParams.getColContainingValue()).startsWith(openParams.getValueContained()))
					processRow(data);
			} else
				processRow(data);
			return;
		}
		nbSkipped++;
	}

	/**
	 * Helper function to determine if a line has received an end character or it is more following next.
	 * 
	 * @param line line to be processed
	 * @param separator separator char
	 * @return true if it is the end of the line, false otherwise
	 */
	private boolean checkLineEnd(String line, String separator) {
		if (line == null)
			return true;
		// Trailing characters are dropped until a quote or the separator is found; a quote right
		// after a separator means an opened field, any other final quote or separator means the
		// record is complete. Null and lines with neither also count as complete.
		while (line.length() > 0) {
			if (line.endsWith("'") || line.endsWith("\"")) {
				// a quote right after a separator opens a field that continues on the next line
				if (!(line.endsWith(separator + "'")) && !(line.endsWith(separator + "\"")))
					return true;
				else
					return false;
			} else if (line.endsWith(separator))
				return true;
			else
				line = line.substring(0, line.length() - 1);
		}
		return true;
	}

	/**
	 * Called by loadLine this is the last function that is performed on a line
	 * 
	 * @param newdata - A row of data in a Object[] - (nb. arrays must be of the same size)
	 */
	void processRow(Object[] newdata) {
		if (openParams.processing_type != OpenParam.MERGE)
			controller.dataModel.addRowNoEvent(newdata);
		else {
			if (openParams.mergeappend)
				controller.dataModel.addRow(newdata);
			else {
				// merge cols
				if (openParams.mergeappendcols) {
					if (openParams.mergecomplement) {
						int nbRows1 = controller.dataModel.getRowCount();
						// mergekeys[1] is the key column in the new row and mergekeys[0] the key
						// column in the current grid. Every matching grid row is filled, not only
						// the first.
						Object newKey = newdata[openParams.mergekeys[1]];
						boolean foundKey = false;
						// we search for the matching key
						for (int iterRow = 0; iterRow < nbRows1; iterRow++) {
							Object curKey = controller.view.tblCsv.getValueAt(iterRow, openParams.mergekeys[0]);
							if (curKey != null && curKey.equals(newKey)) {
								for (int iterCol = 1; iterCol < newdata.length - openParams.mergeNbPreviousCols - 1; iterCol++)
									if (iterCol + openParams.mergeNbPreviousCols <= controller.dataModel
											.getColumnCount())
										controller.dataModel.setValueAt(newdata[iterCol],
												iterRow, iterCol + openParams.mergeNbPreviousCols);
								foundKey = true;
							}
						}
						if (!foundKey) {
							// if lookup can't be found, we store the row in a special SmartTableModel for later review
							Object[] alldata = new Object[newdata.length - openParams.mergeNbPreviousCols];
							for (int iterCol = 0; iterCol < newdata.length - openParams.mergeNbPreviousCols - 1; iterCol++)
								alldata[iterCol] = newdata[iterCol];
							notFoundLookup.addRow(alldata);
						}
					} else
						for (int iterCol = 1; iterCol < newdata.length - openParams.mergeNbPreviousCols - 1; iterCol++)
							if (nbRows <= controller.dataModel.getRowCount()
									&& iterCol + openParams.mergeNbPreviousCols <= controller.dataModel.getColumnCount())
								controller.dataModel.setValueAt(newdata[iterCol], nbRows - 1, iterCol
										+ openParams.mergeNbPreviousCols);
				} else {
					// Key merge: the first grid row whose key equals the new one is updated
					// according to the priority and complement options; a row with no match is
					// appended.
					GridPrimaryKey pkNew = new GridPrimaryKey(newdata, openParams.mergekeys);
					boolean rowFound = false;
					int nbRows1 = controller.dataModel.getRowCount();
					for (int iterRow = 0; iterRow < nbRows1; iterRow++) {
						GridPrimaryKey pkCurrent = new GridPrimaryKey(controller.view.tblCsv, iterRow, openParams.mergekeys,
								openParams.mergefuzzy, openParams.fuzzytolerance);
						if (pkCurrent != null && pkCurrent.equals(pkNew)) {
							if (openParams.mergeprioritynew)
								for (int iterCol = 1; iterCol < controller.view.tblCsv.getColumnCount(); iterCol++)
									if (openParams.mergecomplement) {
										if (!newdata[iterCol].equals("")) // if complement is selected, we overwrite cell only if new one is not empty
											controller.view.tblCsv.setValueAt(newdata[iterCol], iterRow, iterCol);
									} else
										controller.view.tblCsv.setValueAt(newdata[iterCol], iterRow, iterCol);
							else if (openParams.mergecomplement) { // we set the values in destination table only if previous value was empty
								for (int iterCol = 1; iterCol < controller.view.tblCsv.getColumnCount(); iterCol++)
									if (controller.view.tblCsv.getValueAt(iterRow, iterCol).equals(""))
										controller.view.tblCsv.setValueAt(newdata[iterCol], iterRow, iterCol);
							}
							rowFound = true;
							// Forces the loop to end after the first match.
							iterRow = nbRows1; // we don't need to loop more
						}
					}
					if (!rowFound)
						controller.dataModel.addRow(newdata);
				}
			}
		}
	}

	/**
	 * Creates a SmartTable from data in dataModel and sets various GUI options
	 * 
	 * @return new SmartTable
	 */
	synchronized SmartTable setupTable() {
		SmartTable tblCsv = new SmartTable();
		if (controller.dataModel != null && controller.dataModel.getHeaders() != null)
			tblCsv = new SmartTable(controller.dataModel);
		// When appending columns, the key column copied from the source is removed from the final
		// grid.
		if (openParams.mergeappendcols && openParams.removePk) {
			LogManager.logDebug("Remove column #" + (openParams.mergeNbPreviousCols + openParams.mergekeys[1]) + " from final grid");
			tblCsv.delCol(openParams.mergeNbPreviousCols + openParams.mergekeys[1]);
			controller.setColHeaders(controller.dataModel.getHeaders());
		}
		controller.dataModel.getHeaders();
		controller.setGridEditable(tblCsv);
		tblCsv.setSortable(true);
		tblCsv.sizeWidthsToFit();
		tblCsv.setColExcludedForSearch(0);
		controller.view.scrlPane.getViewport().add(tblCsv, null);
		controller.view.tblCsv = tblCsv;
		tblCsv.setOwner(controller.view);
		controller.view.enableControls();
		controller.view.setGridChanged(false);
		return tblCsv;
	}
}
