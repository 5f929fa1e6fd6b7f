package com.evrevo;

import com.evrevo.profile.GridInfo;
import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.ErrorMessageDialog;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableHeader;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.SeparatorsCombo;
import com.valvolia.util.widgets.TextInfoDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Helper class for the EvreVoView class
 */
public class EvrevoController {

    public static final int LOAD_ALL = 0;
    public static final int LOAD_FIRST = 1;
    public static final int LOAD_LAST = 2;
    public static final int LOAD_RANGE = 3;
    public static final int LOAD_EVEN = 4;

    // Attributes
    Evrevo view;
    public SmartTableModel dataModel;
    int monitorProgress;
    private SmartTableHeader[] headersStore;
    public String infoLastLoad = "no file loaded." ;

    /**
     * Constructor for the EvrevoController class
     *
     * @param view Evrevo : the view for the controller
     */
    public EvrevoController(Evrevo view) {
        this.view = view;
    }

    /**
     * Set the view for the controller
     *
     * @param view Evrevo : the view for the controller
     */
    public void setView(Evrevo view) {
        this.view = view;
    }

    /**
     * Get the parent view for the controller
     *
     * @return JFrame
     */
    public JFrame getParentFrame() {
        return view;
    }

    /**
     * Fill a JComboBox with all available charset encoding names on the platform
     *
     * @param cbl javax.swing.JComboBox : the combo box to fill
     */
    public static void getCharsetNames(JComboBox<String> cbl) {
        Iterator<Charset> charSets = Charset.availableCharsets().values().iterator();
        cbl.removeAllItems();
        while (charSets.hasNext()) {
            Charset ch = charSets.next();
            cbl.addItem(ch.displayName());
        }
    }

    /**
     * Fill a JComboBox with defined values to be used for load/display first X columns or rows
     *
     * @param cbl javax.swing.JComboBox : the combo box to fill
     */
    public static void getFirstColsOrRows(JComboBox<String> cbl) {
        cbl.removeAllItems();
        cbl.addItem("10");
        cbl.addItem("100");
        cbl.addItem("1000");
        cbl.addItem("10000");
        cbl.addItem("100000");
        cbl.addItem("1000000");
    }

    /**
     * Fill a JComboBox with defined values to be used for load first or last rows
     *
     * @param cbl javax.swing.JComboBox : the combo box to fill
     */
    public static void getFirstLastRows(JComboBox<String> cbl) {
        cbl.removeAllItems();
        cbl.addItem("first rows");
        cbl.addItem("last rows");
        cbl.addItem("evenly distributed rows");
    }    

    /**
     * Fill a JComboBox with defined values to be used for load first or last columns
     *
     * @param cbl javax.swing.JComboBox : the combo box to fill
     */
    public static void getFirstLastCols(JComboBox<String> cbl) {
        cbl.removeAllItems();
        cbl.addItem("first cols");
        cbl.addItem("last cols");
    }

    /**
     * Returns a SmartTableModel containing no columns and no rows
     *
     * @return com.valvolia.util.smarttable.SmartTableModel : an empty table model
     */
    public SmartTableModel getEmptyColumns() {
        return new SmartTableModel(0);
    }

    /**
     * Removed the last selected column in the grid
     */
    public void removeLastSelCol() {
        int col = view.tblCsv.getLastSelectedColumn();
        // Column 0 holds the row numbers, so only index 1 and above can be removed; a negative
        // value (no selection) also does nothing.
        if (col >= 1) {
            // Switching back to original headers before deleting keeps headersStore aligned with
            // the file headers once it is refreshed from the model below.
            view.cblHeaders.setSelectedIndex(0);
            setHeaders(0);
            String colHeader = view.tblCsv.getColumnName(col);
            view.tblCsv.delCol(col);
            dataModel.fireTableDataChanged();
            view.tblCsv.revalidate();
            view.tblCsv.sizeWidthsToFit();
            headersStore = dataModel.getHeaders();
            LogManager.logInfo("Removed column #" + col + " : '" + colHeader + "'");
        }
    }

    /**
     * Duplicate the last selected column in the grid
     */
    public void duplicateLastSelCol() {
        int col = view.tblCsv.getLastSelectedColumn();
        // Column 0 is the row-number column and is never duplicated; with no selection the index
        // is negative and nothing happens.
        if (col >= 1) {
            view.cblHeaders.setSelectedIndex(0);
            setHeaders(0);
            // The copy gets the source header plus "-2", e.g. "Price" becomes "Price-2";
            // duplicating twice yields two columns with the same name.
            String colHeader = view.tblCsv.getColumnName(col) + "-2" ;
            dataModel.duplicateCol(col, colHeader);
            view.tblCsv.setModel(dataModel);
            dataModel.fireTableDataChanged();
            view.tblCsv.revalidate();
            view.tblCsv.sizeWidthsToFit();
            headersStore = dataModel.getHeaders();
            LogManager.logInfo("Added column '" + colHeader + "' as a copy from column #" + col );
        }
    }

    /**
     * Sets an array of headers (SmarTableHeader) in mem store for the EvreVoController class</br>
     * Used to have an easily accessible copy of the headers when changing the view of the grid (ie alt_headers)
     */
    public void setColHeaders(SmartTableHeader[] headers) {
        headersStore = headers;
    }

    /**
     * Gets the header for a column stored in mem store for the EvreVoController class</br>
     * Used to have an easily accessible copy of the headers when changing the view of the grid (ie alt_headers)
     */
    public SmartTableHeader getColHeader(int col) {
        if (col < headersStore.length) {
            return headersStore[col];
        }
        else {
            return null;
        }
    }

    /**
     * Gets the count of columns in the grid
     */
    public int getColsCount() {
        return headersStore.length;
    }

    /**
     * Remove empty columns from the current grid view</br>
     * Currently : empty columns = only empty rows
     */
    public void removeEmptyCols() {
        int removedCols = 0;
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR); // Hourglass cursor
        view.setCursor(hourglassCursor);

        LogManager.logInfo("Removing empty columns.");
        // Headers are reset to the stored originals first, so the names reported and kept in
        // headersStore are the real headers and not numeric or alphabetic labels.
        view.cblHeaders.setSelectedIndex(0);
        setHeaders(0);

        // Collect the description of removed columns
        StringBuilder result = new StringBuilder("");
        // Columns are scanned from the last one down to index 1, so deleting column i never shifts
        // the indices still to be visited; column 0 is the row-number column and is never removed.
        for (int i = view.tblCsv.getColumnCount() - 1; i > 0; i--) {
            boolean empty = true;
            for (int j = 0; j < view.tblCsv.getRowCount(); j++) {
                String val = (String) view.tblCsv.getValueAt(j, i);
                if (!StringUtilities.isStringNull(val)) {
                    empty = false;
                    // Setting j to the row count ends the inner loop at the first non-empty cell,
                    // so a column with data in row 0 costs only one read.
                    j = view.tblCsv.getRowCount(); // if not empty stop looking in the column
                } // End if column is not empty
            } // End for all rows of a column

            if (empty) {
                removedCols++;
                // Inserting at the front keeps the report in ascending column order even though
                // columns are visited in descending order, e.g. removing 5 then 2 lists "#2"
                // before "#5".
                result.insert(0, "Column #" + i + " " + dataModel.getHeaders()[i] + "\n");
                view.tblCsv.delCol(i);
            } // End if column is empty
        } // End for all columns
        // delCol may leave the table on a different model object, so the controller re-reads it
        // here before firing events on it.
        dataModel = (SmartTableModel) view.tblCsv.getModel();
        dataModel.fireTableDataChanged();
        view.tblCsv.revalidate();

        if (removedCols > 0) {
            view.tblCsv.sizeWidthsToFit();
            headersStore = dataModel.getHeaders();
            new TextInfoDialog(view, "Removed empty columns",
                    "Table has now " + StringUtilities.plural(view.tblCsv.getColumnCount() - 1, "column", "columns")
                    + ". Removed " + StringUtilities.plural(removedCols, "column :", "columns :"),
                    result.toString(),
                    10,
                    40);
        } // End if removed at least one column
        else {
            LogManager.logWarning("No column is empty - no column removed. Table has still " + (view.tblCsv.getColumnCount() - 1) + " column(s).");
        }
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        view.setCursor(normalCursor);
    }

    /**
     * Insert new columns into the current grid
     *
     * @param newHeaders String[] : array of strings containing headers names for new columns
     * @param rowsToAdd String[] : array of strings containing data as delimited value to be parsed and added
     * @param afterCol int : column index after which new columns will be insterted
     * @param repeatRows boolean : if true a given set of data will be repeated until all rows are filled, if false noting is added to the row
     * @param selectedOnly boolean : if true columns are added only to selected rows, if false all row are affected
     * @param separator String : one character giving the delimiter to be used for parsing rowsToAdd
     * @param lookupCol int : column number for given rows used as a lookup key instead of simple index
     */
    public void insertColumns(String[] newHeaders, String[] rowsToAdd, int afterCol, boolean repeatRows, boolean selectedOnly, String separator, boolean containsHeaders, int lookupCol) {
        // The new model has every existing column, including the row-number column 0, plus one
        // column per new header; e.g. 4 existing columns and 2 new headers give 6.
        int nbCols = newHeaders.length + view.tblCsv.getColumnCount();
        int nbRows = view.tblCsv.getRowCount();
        SmartTableModel targetModel = new SmartTableModel(nbCols);
        Map<String, String[]> lookup = new HashMap<String, String[]>();

        // Prepare lookup
        if (lookupCol > -1) {
            // With containsHeaders the first line of rowsToAdd is a header line and is kept out of
            // the lookup. The key is the first parsed field, and a later line with the same key
            // replaces an earlier one.
            for (int iterNew = ((containsHeaders) ? 1 : 0); iterNew < rowsToAdd.length; iterNew++) {
                String[] newRow = StringUtilities.parseString(rowsToAdd[iterNew], separator);
                lookup.put(newRow[0], newRow);
            }
            LogManager.logDebug("Lookup prepared with " + lookup.size() + " values");
        }

        // Set headers to the new model
        for (int iterCol = 0; iterCol <= afterCol; iterCol++) {
            targetModel.setHeader(iterCol, getColHeader(iterCol));
        }
        // New header k goes to index afterCol + 1 + k; e.g. with afterCol 2 and two new headers
        // they land at 3 and 4.
        for (int iterCol = afterCol + 1; iterCol <= (afterCol + newHeaders.length); iterCol++) {
            targetModel.setHeader(iterCol, newHeaders[iterCol - afterCol - 1]);
        }
        for (int iterCol = afterCol + 1; iterCol < view.tblCsv.getColumnCount(); iterCol++) {
            targetModel.setHeader(iterCol + newHeaders.length, getColHeader(iterCol));
        }

        // New rows in target model
        int posRowToAdd = (containsHeaders) ? 1 : 0; // If source file has headers, skip the first row that should contain headers
        for (int iterRow = 0; iterRow < nbRows; iterRow++) {
            Object[] data = new Object[nbCols];
            String[] newData = new String[newHeaders.length];

            // Copy data from current model to tarteg
            int iterCol = 0;
            while (iterCol <= afterCol) {
                data[iterCol] = view.tblCsv.getValueAt(iterRow, iterCol);
                iterCol++;
            }

            // Fill in new data (add empty columns to the row if necessary & if valid for selected parameter for repeatRows)
            if (selectedOnly) {
                if (view.tblCsv.isRowSelected(iterRow)) {
                    if (lookupCol > -1) {
                        // In lookup mode the grid value in lookupCol is matched against the first
                        // field of each added line; a missing key leaves the new columns empty.
                        newData = lookup.get((String) view.tblCsv.getValueAt(iterRow, lookupCol));
                        if (newData == null) {
                            newData = new String[0];
                        }
                    } // End if lookup
                    else {
                        // Once rowsToAdd runs out without repeatRows, newData keeps its fresh
                        // array of nulls, which ends up as null cells in the new columns.
                        if (posRowToAdd < rowsToAdd.length) {
                            newData = StringUtilities.parseString(rowsToAdd[posRowToAdd], separator);
                            posRowToAdd++;
                            // With repeatRows the cursor wraps to the first data line, skipping
                            // the header line again, so short input is cycled over all rows.
                            if (repeatRows && posRowToAdd >= rowsToAdd.length) {
                                posRowToAdd = ((containsHeaders) ? 1 : 0);
                            }
                        } // End if posRowToAdd < rowsToAdd.length
                    } // Endif not lookup
                } // End if current row selected
                else {
                    // Unselected rows get an empty array, which the fill loop below turns into
                    // empty strings; they do not use up a line of rowsToAdd.
                    newData = new String[0]; // Empty 
                } // End if current row not selected
            } // End if selectedOnly
            else {
                if (lookupCol > -1) {
                    newData = lookup.get((String) view.tblCsv.getValueAt(iterRow, lookupCol));
                    if (newData == null) {
                        newData = new String[0];
                    }
                } // End if lookup
                else {
                    if (posRowToAdd < rowsToAdd.length) {
                        newData = StringUtilities.parseString(rowsToAdd[posRowToAdd], separator);
                        posRowToAdd++;
                        if (repeatRows && posRowToAdd >= rowsToAdd.length) {
                            posRowToAdd = ((containsHeaders) ? 1 : 0);
                        }
                    } // End if posRowToAdd < rowsToAdd.length
                } // Endif not lookup
            } // End if not selectedOnly
            // The loop index is offset by afterCol, so field k of newData goes to column afterCol
            // + 1 + k; fields beyond the number of new headers are dropped, and missing ones
            // become "".
            for (int iterCol1 = afterCol; iterCol1 < afterCol + newHeaders.length; iterCol1++) {
                // In lookup mode newData is the whole parsed line, so field 0, the lookup key
                // itself, fills the first new column.
                if (newData.length > iterCol1 - afterCol) {
                    data[iterCol1 + 1] = newData[iterCol1 - afterCol];
                } // End if 
                else {
                    data[iterCol1 + 1] = "";
                }
            } // End for

            // Copy the rest
            for (int iterCol1 = afterCol + 1; iterCol1 < view.tblCsv.getColumnCount(); iterCol1++) {
                // Remaining existing columns move right by newHeaders.length so they follow the
                // inserted block.
                data[iterCol1 + newHeaders.length] = view.tblCsv.getValueAt(iterRow, iterCol1);
            } // End for copying rest of columns
            // Add the row to the new model
            targetModel.addRow(data);
        } // End of for all rows

        // Set current model as the new model
        dataModel = targetModel;
        view.tblCsv.setModel(dataModel);
        // A structure change is fired rather than a data change because the column count and
        // headers differ from the old model.
        dataModel.fireTableStructureChanged();
        headersStore = dataModel.getHeaders();
        view.tblCsv.sizeWidthsToFit();
        view.enableControls();
        setGridEditable(view.tblCsv);
    }

    /**
     * Set the headers as numbers, alphabetic, or copy original headers from file Headers are an index in headersStore array
     *
     * @param hdrType int : 0 to set copy of headers, 1 ro set numbers, 2 to set alphabetionc headers
     */
    public void setHeaders(int hdrType) {
        // dataModel is re-read from the table because other operations may have replaced the
        // table's model.
        dataModel = (SmartTableModel) view.tblCsv.getModel(); // ave SmartTableModel object

        if (hdrType == 1) { // Set numbers (1,2,3...

            // Loops start at 1 because column 0 always gets "#" at the end of this method.
            for (int i = 1; i < view.tblCsv.getColumnCount(); i++) {
                view.tblCsv.setHeader(i, i + "");
            }
        } // End of setting numbers
        else if (hdrType == 2) { // Set alphabetic (A,B,C...

            // hdrLabel1 is the rightmost letter. Labels run like spreadsheet columns: A..Z, then
            // AA..AZ, BA..ZZ, then AAA onward.
            char hdrLabel1 = 'A';
            char hdrLabel2 = 'A';
            char hdrLabel3 = 'A';
            int nbLetters = 1;

            for (int i = 1; i < view.tblCsv.getColumnCount(); i++) {
                String headerLabel = "";
                if (nbLetters == 3) {
                    headerLabel = hdrLabel3 + "" + hdrLabel2 + "" + hdrLabel1 + "";
                } else if (nbLetters == 2) {
                    headerLabel = hdrLabel2 + "" + hdrLabel1 + "";
                } else {
                    headerLabel = hdrLabel1 + "";
                }
                view.tblCsv.setHeader(i, headerLabel);
                hdrLabel1++;
                // When the rightmost letter passes Z it goes back to A and carries into the next
                // letter; e.g. after Z the next label is AA, and after AZ it is BA.
                if (hdrLabel1 > 'Z') {
                    hdrLabel1 = 'A';
                    if (nbLetters > 1) {
                        hdrLabel2++;
                        if (hdrLabel2 > 'Z') {
                            hdrLabel2 = 'A';
                            if (nbLetters > 2) {
                                hdrLabel3++;
                            } else {
                                // Passing ZZ widens to three letters; hdrLabel3 is still 'A' and
                                // hdrLabel2 was just reset, so the label after ZZ is AAA.
                                nbLetters = 3;
                            }
                        }
                    } else {
                        // The first carry only widens the label to two letters with hdrLabel2 at
                        // 'A', which gives AA right after Z.
                        hdrLabel2 = 'A';
                        nbLetters = 2;
                    }
                }
            }
        } // End of setting alphabetics
        else if (hdrType == 3) { // Set index in store, in brackets [1], [2]

            for (int i = 1; i < view.tblCsv.getColumnCount(); i++) {
                // Indexes into headersStore by grid column, so it relies on headersStore having at
                // least as many entries as the grid has columns.
                view.tblCsv.setHeader(i, "[" + i + "] " + headersStore[i]);
            }
        } // End if
        else { // hdrType = 0 (default
            for (int i = 1; i < view.tblCsv.getColumnCount(); i++) {
                view.tblCsv.setHeader(i, headersStore[i]);
            }
        }
        view.tblCsv.setHeader(0, "#");
        view.tblCsv.sizeWidthsToFit();
    }

    /**
     * Find an occurance of a value in the grid, starting from last clicked cell
     *
     * @param searchString String : String to search in grid
     * @param inHeaders boolean : If true, search is done in column headers
     * @param caseSensitive boolean : if false, case insensitive search
     * @param reverse boolean : if true, look in decreasing row index
     */
    public void find(String searchString, boolean inHeaders, boolean caseSensitive, boolean reverse) {
        SmartTableModel stm = (SmartTableModel) view.tblCsv.getModel();
        String lblColHeaders = StringUtilities.plural(stm.getColumnCount() - 1, "column header : ", "columns headers : ");
        String lblColRows = StringUtilities.plural(stm.getRowCount(), "row, ", "rows, ")
                + StringUtilities.plural(stm.getColumnCount(), "column : ", "columns : ");
        String logprefix = "Searching text '" + searchString + "' in "
                + ((inHeaders) ? lblColHeaders : lblColRows);

        if (!(searchString == null) && !(stm.getColumnCount() <= 0)) {
            // The search text is upper-cased once here and each cell value is upper-cased before
            // comparing, which makes the match case-insensitive.
            if (!caseSensitive) {
                searchString = searchString.toUpperCase();
            }
            if (inHeaders) {

                boolean keepSearchingCols = true; // Loop until we find the text in a column header or reach end of columns
                // The search starts after the last selected column; with no selection it starts at
                // column 1, because column 0 is skipped by the increment.
                int loopCols = view.tblCsv.getLastSelectedColumn();
                loopCols = ((loopCols < 0) ? 0 : loopCols);
                while (keepSearchingCols) {
                    loopCols++; // Skip the current column
                    if (loopCols >= view.tblCsv.getColumnCount()) {
                        keepSearchingCols = false;
                        LogManager.logWarning(logprefix + "text not found in columns headers... Resetting search to first column.");
                        // Resetting to -1 lets the next call start again at column 1, so repeated
                        // calls cycle through the headers.
                        view.tblCsv.setLastSelectedColumn(-1); // Go back to Zero
                    } // End if reach last column
                    else {
                        String value = (caseSensitive) ? stm.getColumnName(loopCols) : stm.getColumnName(loopCols).toUpperCase();
                        if (value.contains(searchString)) {
                            // End column & row search
                            keepSearchingCols = false;
                            view.tblCsv.showCell(view.tblCsv.getLastSelectedRow(), loopCols);
                            view.tblCsv.setLastSelectedColumn(loopCols);
                            LogManager.logInfo(logprefix + "found next occurrence of text in column " + loopCols + " : '" + stm.getColumnName(loopCols) + "'.");
                        } // End if found string in current column
                    } // End if not last column
                } // End loop skipping columns

            } // End if search in column names
            else {
                // Loop rows
                if (!reverse) { // if loop in increasing row index
                    boolean keepSearchingRows = true;
                    int loopRows = view.tblCsv.getSelectedRow();
                    // The current row is searched again first, and in it only columns after the
                    // last match; this lets repeated calls move through several hits in one row.
                    loopRows = ((loopRows < 0) ? -1 : (loopRows - 1));
                    while (keepSearchingRows) {
                        loopRows++; // go to the next row
                        // Loop columns
                        int loopCols = view.tblCsv.getLastSelectedColumn();
                        // Only the first row visited starts after the last selected column; once a
                        // row is exhausted the column is reset to -1, so later rows are searched
                        // from column 1.
                        loopCols = ((loopCols < 0) ? 0 : loopCols);
                        boolean keepSearchingCols = true;
                        while (keepSearchingCols) {
                            loopCols++;
                            if (loopRows < view.tblCsv.getRowCount() && loopCols < view.tblCsv.getColumnCount()) {
                                String value = (String) view.tblCsv.getValueAt(loopRows, loopCols);
                                if (value != null) {
                                    if (!caseSensitive) {
                                        value = value.toUpperCase();
                                    }
                                    if (value.contains(searchString)) {
                                        // End column & row search
                                        keepSearchingCols = false;
                                        keepSearchingRows = false;
                                        view.tblCsv.setLastSelectedColumn(loopCols);
                                        view.tblCsv.selectOnlyRow(loopRows);
                                        view.tblCsv.showCell(loopRows, loopCols);
                                        LogManager.logInfo(logprefix + "found text in row " + (loopRows + 1) + ", column " + (loopCols) + " : '" + value + "'");
                                    } // End if value contains searched string
                                } // End if value is not null
                            } // End if cell within the grid
                            // The column loop stops only when loopCols is more than the column
                            // count, which is one step past the last valid index.
                            if (loopCols > (view.tblCsv.getColumnCount())) {
                                keepSearchingCols = false;
                                view.tblCsv.setLastSelectedColumn(-1);
                            } // End if past last column
                        } // End loop skipping columns

                        // Likewise the row loop ends only at row count + 1; at loopRows equal to
                        // the row count the cell check fails and the column loop simply runs
                        // through.
                        if (loopRows > view.tblCsv.getRowCount()) {
                            keepSearchingRows = false;
                            LogManager.logWarning(logprefix + "text not found in grid...");
                            view.tblCsv.selectOnlyRow(-1); // Remove selection
                            view.tblCsv.setLastSelectedColumn(-1);
                        } // End if reach last row
                    } // Loop skipping rows
                } // End if in increasing row index
                else { //If in reverse search (decreasing row and column index
                    boolean keepSearchingRows = true;
                    int loopRows = view.tblCsv.getSelectedRow();
                    // With no selection the search starts at the last row; otherwise the decrement
                    // moves to the row above the selected one, so the selected row itself is not
                    // searched again.
                    loopRows = ((loopRows < 0) ? view.tblCsv.getRowCount() : view.tblCsv.getSelectedRow());
                    while (keepSearchingRows) {
                        loopRows--; // go to the previous row
                        if (loopRows >= 0) {
                            // Loop columns, from the first one of the previous row
                            int loopCols = 0;
                            boolean keepSearchingCols = true;
                            while (keepSearchingCols) {
                                loopCols++;
                                if (loopRows < view.tblCsv.getRowCount() && loopCols < view.tblCsv.getColumnCount()) {
                                    String value = (String) view.tblCsv.getValueAt(loopRows, loopCols);
                                    if (value != null) {
                                        if (!caseSensitive) {
                                            value = value.toUpperCase();
                                        }
                                        if (value.contains(searchString)) {
                                            // End column & row search
                                            keepSearchingCols = false;
                                            keepSearchingRows = false;
                                            view.tblCsv.setLastSelectedColumn(loopCols);
                                            view.tblCsv.selectOnlyRow(loopRows);
                                            view.tblCsv.showCell(loopRows, loopCols);
                                            LogManager.logInfo(logprefix + "found text in row " + (loopRows + 1) + ", column " + (loopCols) + " : '" + value + "'");
                                        } // End if value contains searched string
                                    } // End if value is not null
                                } // End if cell within the grid
                                if (loopCols > (view.tblCsv.getColumnCount())) {
                                    keepSearchingCols = false;
                                    view.tblCsv.setLastSelectedColumn(-1);
                                } // End if past last column
                            } // End loop skipping columns
                        } // End if loopRows >=0

                        if (loopRows < 0) {
                            keepSearchingRows = false;
                            LogManager.logWarning(logprefix + "text not found in grid...");
                            view.tblCsv.selectOnlyRow(-1); // Remove selection
                            view.tblCsv.setLastSelectedColumn(-1);
                        } // End if reach first row
                    } // Loop skipping rows

                } // End if search in reverse
            } // End if search in rows
        } // End field searchString not null
    }
    
    /**
     * Find all occurances a value in the grid rows and select them
     *
     * @param searchString String : String to search in grid
     * @param caseSensitive boolean : if false, case insensitive search
     */
    public void findAll(String searchString, boolean caseSensitive) {
        SmartTableModel stm = (SmartTableModel) view.tblCsv.getModel();
        view.tblCsv.selectOnlyRow(-1); // Remove selection

        if (!(searchString == null) && !(stm.getColumnCount() <= 0)) {
            if (!caseSensitive) {
                searchString = searchString.toUpperCase();
            }
            for (int loopRows = 0; loopRows < stm.getRowCount(); loopRows++) {
                        // Column 0, the row number, is not searched; after the first match in a
                        // row the column index jumps to the end so that row is selected only once.
                        for (int loopCols = 1; loopCols < stm.getColumnCount(); loopCols++) {
                            String value = (String) view.tblCsv.getValueAt(loopRows, loopCols);
                            if (value != null) {
                                if (!caseSensitive) {
                                    value = value.toUpperCase();
                                }
                                if (value.contains(searchString)) {
                                    // Adding intervals keeps earlier matches selected; the
                                    // selection was cleared at the start of the method.
                                    view.tblCsv.addRowSelectionInterval(loopRows, loopRows);
                                    loopCols = stm.getColumnCount();
                                } // End if value contains searched string
                            } // End if value is not null
                        } // End for columns - find matching string
            } // End for rows
        } // End field searchString not null
    }   
    
    /**
     * Set the table editable except first column
     */
    public void setGridEditable(SmartTable tbl) {
        tbl.setEditable();
        // Column 0 holds generated row numbers, so it stays read-only while the rest of the grid
        // can be edited.
        tbl.setEditableCol(0, false);
    }
    
    /**
     * Display the {@link com.evrevo.profile.GridInfo} window and describe the content of the grid and columns
     */
    public void getGridInfo() {
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR); // Hourglass cursor
        view.setCursor(hourglassCursor);
        GridInfo infoWindow = new GridInfo(view.tblCsv, infoLastLoad);
        infoWindow.setVisible(true);
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        view.setCursor(normalCursor);
    }

    /**
     * Fill the first column with the row number, padded with zeros
     */
    public void renumber() {
        int maxcols = view.tblCsv.getColumnCount()-1;
        int maxrows = view.tblCsv.getRowCount();
        if (!(maxrows <= 0 || maxcols <=0)) {
            for (int iterrows = 0; iterrows < maxrows; iterrows++) {
                // Row numbers are zero-padded from the total row count, so that sorting on column
                // 0 as text keeps numeric order.
                view.tblCsv.setValueAt(StringUtilities.getPaddedRowNum(iterrows+1, maxrows), iterrows, 0);
            }
            // The model order is aligned to the current view before sorting on column 0, so the
            // new numbers follow the order the rows are shown in.
            view.tblCsv.alignModelSortToView();
            view.tblCsv.setSort(0, true);
            dataModel.fireTableDataChanged(); 
            
        }
    }
    

    /**
     * Transpose the columns in rows (Excel-like) for the whole grid</br>
     * Allows to configure if first column or header are to be used as headers in the new grid
     * @param headerAsFirstCol boolean : intends to use column header as first row
     * @param firstColAsHeader boolean : intends to use first row as headers for the transposed grid
     */
    public void transposeGrid(boolean headerAsFirstCol, boolean firstColAsHeader) {
        // Set an empty table row and column count
        int startCol = (headerAsFirstCol) ? 2 : 1;
        // Each grid row becomes a column of the transposed grid, plus the row-number column and,
        // with headerAsFirstCol, one column for the old header names; e.g. 10 rows give 12
        // columns.
        int nbCols = view.tblCsv.getRowCount() + startCol;
        // Each old column becomes a row; with firstColAsHeader column 1 becomes the new headers
        // instead of a row.
        int nbRows = view.tblCsv.getColumnCount() -((firstColAsHeader) ? 1 : 0);
        headersStore = new SmartTableHeader[nbCols];
        SmartTableModel transposedModel = new SmartTableModel(nbCols);
        LogManager.logDebug("Cols in grid " + view.tblCsv.getColumnCount() + ", HeaderStore " + headersStore.length 
                + ", transposedModel has " + nbCols + " cols.");
        
        // Fill the header & row of headers

        headersStore[0] = new SmartTableHeader("#"); // First column of a grid is always numeric
        transposedModel.setHeader(1, new SmartTableHeader(view.tblCsv.getColumnName(1)));
        headersStore[1] = new SmartTableHeader(view.tblCsv.getColumnName(1));
        for (int iterCol = startCol; iterCol < nbCols; iterCol++) {
            if (firstColAsHeader) {
                // With firstColAsHeader the value in column 1 of each original row becomes the
                // header of the matching new column.
                headersStore[iterCol] = new SmartTableHeader((String)(view.tblCsv.getValueAt(iterCol-startCol, 1)));
                transposedModel.setHeader(iterCol, headersStore[iterCol]);
            }
            else {
                headersStore[iterCol] = new SmartTableHeader("Column #" + iterCol);
                transposedModel.setHeader(iterCol, headersStore[iterCol]);
            }
        }
        transposedModel.setHeader(0, "#"); // First column of a grid is always numeric
        
        for (int iterRow = 0; iterRow < nbRows-1; iterRow++) {
            Object[] data = new Object[nbCols+1];
            data[0] = StringUtilities.getPaddedRowNum(iterRow+1, nbRows);
            if (headerAsFirstCol) {
                // Old column index is iterRow + 1, or + 2 when column 1 was used as headers;
                // column 0, the row numbers, is never transposed.
                data[1] = view.tblCsv.getColumnName(iterRow + ((firstColAsHeader) ? 2 : 1));
            }
            for (int iterCol = startCol; iterCol < nbCols; iterCol++) {
                // Cell (row r, column c) of the new grid is taken from old row c - startCol and
                // old column iterRow + 1 or + 2.
                data[iterCol] = view.tblCsv.getValueAt(iterCol-startCol, iterRow + ((firstColAsHeader) ? 2 : 1));
            }
            transposedModel.addRow(data);
        }
        LogManager.logDebug("New headers count : " + transposedModel.getHeaders().length);
        dataModel = transposedModel;
        view.tblCsv.setModel(transposedModel);       
        dataModel.fireTableStructureChanged();
        view.tblCsv.sizeWidthsToFit();
        setGridEditable(view.tblCsv);
        LogManager.logInfo("Grid transposed - now " + StringUtilities.plural(transposedModel.getColumnCount()-1, " column." , " columns.")); // -1 because column #
    }
    /**
     * Open a file from disk and load it as a delimited table
     *
     * @param openParams OpenParam : information about the file to load
     */
    public void openFile(OpenParam openParams) {
        openParams.setFile( new File(openParams.getPathName()));
        if (openParams.getFile().canRead()) {
            if (dataModel != null) {
                // Old rows are dropped before the background load starts so the previous grid's
                // memory can be reclaimed.
                dataModel.delAllRows();
            }
            System.gc();
            CsvFileLoader cfl = new CsvFileLoader(this, new CsvFileLoaded(), openParams);
            // Loading runs on the loader's own thread; CsvFileLoaded is called when it finishes.
            cfl.start();
        } else {
            LogManager.logError("Could not open file " + openParams.getFile().getName() + "\n");
            CsvFileLoader cfl = new CsvFileLoader(this, new CsvFileLoaded(), openParams);
            // If the file cannot be read, a one-column model with only "#" is created so
            // setupTable still has a model to show.
            if (dataModel == null) {
                dataModel = new SmartTableModel(1);
                dataModel.setHeader(0, "#");
            }
            cfl.setupTable();
            return; // the title and infoLastLoad keep telling of the grid shown
        }
        infoLastLoad = "Loaded from " + openParams.getPathName() + " [" + openParams.getCharsetName() + "] ["
                + SeparatorsCombo.getTextFromValue(openParams.getSeparator()) + "] "
                + ((openParams.isHasHeaders()) ? "using first row as headers" : "");
        view.setTitle("Evrevo - "+ StringUtilities.getTruncated(openParams.getPathName(),80)); // Set the view title
    }

    /**
     * Load the text from the clipboard as a delimited table
     *
     * @param openParams OpenParam : information about the file to load
     */
    public void openClipboard(OpenParam openParams) {
        CsvFileLoader cfl = new CsvFileLoader(this, new CsvFileLoaded(), openParams);
        cfl.start();
        infoLastLoad = "Loaded from clipboard - [" + SeparatorsCombo.getTextFromValue(openParams.getSeparator()) + "] "
                + ((openParams.isHasHeaders()) ? "using first row as headers" : "");
        view.setTitle("Evrevo - Clipboard " + StringUtilities.getDateTimeShort()); // Set the view title
    }    

    /**
     * Read the headers of a file and open the merge configuration dialog for it
     *
     * @param openParams OpenParam : information about the file to merge
     */
    public void mergeFile(OpenParam openParams) {
        CsvFileLoader cfl = new CsvFileLoader(this, new CsvFileLoaded(), openParams);
        // Only the headers of the source are read here; the full merge is set up later by
        // MergeConfig with the same loader.
        String[] headers = cfl.returnHeadersFromSource();
        openParams.mergeheaders = headers;
        openParams.processing_type = OpenParam.MERGE; // merge
        new MergeConfig(view, this, openParams, cfl);
        view.setTitle("Evrevo - Merged files"); // Set the view title
    }

    /**
     * Save a file to disk from a grid
     *
     * @param view JFrame: the parent frame
     * @param pathName String : the path for the destination file
     * @param charsetName String : the character encoding for the destination file
     * @param hasHeaders boolean : if true save headers
     * @param removecrlf boolean : if true strip CR and LF characters in string values
     * @param removequotes boolean : if true strip double quotes in variable length values
     * @param separator String : one character giving the delimiter to be used for saving values
     * @param nbRows int : number of first rows to save. if > number of row in table all are saved
     * @param onlySelected boolean : if true, save only selected rows (in conjunction to nbRows
     * @param includeCarriageReturn Boolean : if true, uses Windows-like CR/LF - if false uses Linux-like LF only
     * @param appendToFile Boolean : append to file
     */
    public void saveFile(JFrame view, String pathName, String charsetName, boolean hasHeaders,
            boolean removecrlf, boolean removequotes, String separator, int nbRows, boolean onlySelected, boolean includeCarriageReturn, boolean appendToFile) {
        if (dataModel != null) {
            File file = new File(pathName);
            saveFile(file, charsetName, hasHeaders, removecrlf, removequotes, separator, nbRows, onlySelected, includeCarriageReturn, appendToFile);
            this.view.setTitle("Evrevo - "+ StringUtilities.getTruncated(pathName,80)); // Set the view title
        } else {
            System.out.println("No file was loaded - nothing to save...\n");
        }
    }

    /**
     * Save the grid as text in the clipboard
     *
     * @param view JFrame: the parent frame
     * @param hasHeaders boolean : if true save headers
     * @param removecrlf boolean : if true strip CR and LF characters in string values
     * @param removequotes boolean : if true strip double quotes in variable length values
     * @param separator String : one character giving the delimiter to be used for saving values
     * @param nbRows int : number of first rows to save. if > number of row in table all are saved
     * @param onlySelected boolean : if true, save only selected rows (in conjunction to nbRows
     * @param includeCarriageReturn Boolean : if true, uses Windows-like CR/LF - if false uses Linux-like LF only
     * @param appendToFile Boolean : append to file
     */
    public void saveClipboard(JFrame view, boolean hasHeaders,
            boolean removecrlf, boolean removequotes, String separator, int nbRows, boolean onlySelected, boolean includeCarriageReturn, boolean appendToFile) {
        if (dataModel != null) {
            saveClipboard(hasHeaders, removecrlf, removequotes, separator, nbRows, onlySelected, includeCarriageReturn, appendToFile);
        } else {
            System.out.println("No file was loaded - nothing to save...\n");
        }
    }    
    
    /**
     * Write a table or selected rows in it to disk. Writes headers if available (and not alternate headers) the row number is
     * never saved.
     *
     * @param file File : the destination file
     * @param charsetName String : the name of the character encoding for the destination file
     * @param removecrlf boolean : remove CR and LF characters in field values
     * @param hasHeaders boolean : writes headers if TRUE
     * @param separator String : one character giving the delimiter to be used for saving values
     * @param maxRows int : number of first rows to save. if > number of row in table all are saved
     * @param onlySelected boolean : if true, save only selected rows (in conjunction to maxRows
     * @param includeCarriageReturn Boolean : if true, uses Windows-like CR/LF - if false uses Linux-like LF only
     * @param appendToFile Boolean : append to file
     */
    private void saveFile(File file, String charsetName, boolean hasHeaders,
            boolean removecrlf, boolean removequotes, String separator, int maxRows, boolean onlySelected, boolean includeCarriageReturn, boolean appendToFile) {

        int rowsSaved = 0;
        String rowSeparator;
        if (includeCarriageReturn) {
            rowSeparator = "\r\n";
        } else {
            rowSeparator = "\n";
        }
        // maxRows is capped to the row count so the loop never reads past the end of the table.
        if (maxRows > dataModel.getRowCount()) {
            maxRows = dataModel.getRowCount();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file, appendToFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos, charsetName);
            BufferedWriter bw = new BufferedWriter(osw);
            // Write headers
            if (hasHeaders) {
                // Column 0 holds row numbers and is never written; the last column ends with the
                // row separator instead of a separator.
                for (int i = 1; i < dataModel.getColumnCount(); i++) {
                    bw.write(getColHeader(i).getLabel());
                    if (i < (dataModel.getColumnCount() - 1)) {
                        bw.write(separator);
                    } else {
                        bw.write(rowSeparator);
                    }
                }
            }

            // Write each row in file
            boolean writeRow = true;
            for (int i = 0; i < maxRows; i++) {
                // writeRow is only changed when onlySelected is set, so otherwise it stays true
                // and every row up to maxRows is written.
                if (onlySelected) {
                    // Cells are read through the table view while the column count comes from
                    // dataModel, so both are expected to refer to the same model.
                    writeRow = view.tblCsv.isRowSelected(i);
                }
                if (writeRow) {
                    // In each row of the table process each cell
                    for (int j = 1; j < dataModel.getColumnCount(); j++) {
                        String value = (String)view.tblCsv.getValueAt(i, j);
                        if (value == null) {
                            value = "";
                        }
                        if (removecrlf) {
                            value = StringUtilities.replace(value, "\r", "");
                            value = StringUtilities.replace(value, "\n", "");
                        }
                        if (removequotes) {
                            // Only one leading and one trailing quote are removed; inner or
                            // escaped quotes stay as they are.
                            value = (value.startsWith("\"")) ? value.substring(1) : value;
                            value = (value.endsWith("\"")) ? value.substring(0, value.length()-1) : value;
                        }
                        bw.write(value);
                        if (j < (dataModel.getColumnCount() - 1)) {
                            bw.write(separator);
                        } else {
                            bw.write(rowSeparator);
                        }
                    }
                    rowsSaved++;
                }
            }
            // Closing the BufferedWriter flushes the buffered text; without this the last part of
            // the output would be missing.
            bw.close();
            osw.close();
            fos.close();
            LogManager.logInfo("File saved. (" + StringUtilities.plural(dataModel.getColumnCount() - 1, " column, ", " columns, ")
                    + StringUtilities.plural(rowsSaved, " row, ", " rows, ") + ((hasHeaders) ? "with headers)." : "no headers)."));
        } catch (FileNotFoundException fnfe) {
            LogManager.logWarning("File write error.\n" + file.getName() + " was not found on path " + file.getAbsolutePath() + "\n");
            ErrorMessageDialog.display("Error while saving file",
                    "A file not found Exception was raised while writing "
                    + file.getAbsolutePath() + ".\n" + fnfe.getMessage());
        } catch (UnsupportedEncodingException uee) {
            // Thrown by the OutputStreamWriter constructor when charsetName is not supported; the
            // file may already have been created or truncated by then.
            LogManager.logWarning(charsetName + " is an unsupported charset encoding on this system.\n");
            ErrorMessageDialog.display("Error while saving file", charsetName + " is an unsupported charset encoding on this system.\n" + uee.getMessage());
        } catch (IOException ioe) {
            LogManager.logWarning("An IO Exception was raised while writing " + file.getName() + ".\n");
            ErrorMessageDialog.display("Error while saving file",
                    "An IO Exception was raised while writing " + file.getName() + ".\n" + ioe.getMessage());
        }
    }
    
    /**
     * Write a table or selected rows in it to clipboard. Writes headers if available (and not alternate headers) the row number is
     * never saved.
     *
     * @param hasHeaders boolean : writes headers if TRUE
     * @param removecrlf boolean : remove CR and LF characters in field values
     * @param removequotes boolean : remove quotes in field values (assumed to start and end variable length value)
     * @param separator String : one character giving the delimiter to be used for saving values
     * @param maxRows int : number of first rows to save. if > number of row in table all are saved
     * @param onlySelected boolean : if true, save only selected rows (in conjunction to maxRows
     * @param includeCarriageReturn Boolean : if true, uses Windows-like CR/LF - if false uses Linux-like LF only
     * @param appendToFile Boolean : append to file
     */
    private void saveClipboard(boolean hasHeaders,
            boolean removecrlf, boolean removequotes, String separator, int maxRows, boolean onlySelected, boolean includeCarriageReturn, boolean appendToFile) {

        StringBuilder toClip = new StringBuilder("");
        int rowsSaved = 0;
        String rowSeparator;
        if (includeCarriageReturn) {
            rowSeparator = "\r\n";
        } else {
            rowSeparator = "\n";
        }
        // Same limits and layout as saving to a file: maxRows is capped and column 0 is left out.
        if (maxRows > dataModel.getRowCount()) {
            maxRows = dataModel.getRowCount();
        }
        // Write headers
        if (hasHeaders) {
            for (int i = 1; i < dataModel.getColumnCount(); i++) {
                toClip.append(getColHeader(i).getLabel());
                if (i < (dataModel.getColumnCount() - 1)) {
                    toClip.append(separator);
                } else {
                    toClip.append(rowSeparator);
                }
            }
        }

        // Write each row to the clipboard text
        boolean writeRow = true;
        for (int i = 0; i < maxRows; i++) {
            if (onlySelected) {
                writeRow = view.tblCsv.isRowSelected(i);
            }
            if (writeRow) {
                // In each row of the table process each cell
                for (int j = 1; j < dataModel.getColumnCount(); j++) {
                    String value = (String)view.tblCsv.getValueAt(i, j);
                    if (value == null) {
                        value = "";
                    }
                    if (removecrlf) {
                        value = StringUtilities.replace(value, "\r", "");
                        value = StringUtilities.replace(value, "\n", "");
                    }
                    if (removequotes) {
                            value = (value.startsWith("\"")) ? value.substring(1) : value;
                            value = (value.endsWith("\"")) ? value.substring(0, value.length()-1) : value;
                    }
                    toClip.append(value);
                    if (j < (dataModel.getColumnCount() - 1)) {
                        toClip.append(separator);
                    } else {
                        toClip.append(rowSeparator);
                    }
                }
                rowsSaved++;
            }
        }
		ClipboardUtilities.setContent(toClip.toString());
		LogManager.logInfo("Data transfered to clipboard. (" 
				+ StringUtilities.plural(dataModel.getColumnCount() - 1, " column, ", " columns, ")
				+ StringUtilities.plural(rowsSaved, " row, ", " rows, ") 
				+ ((hasHeaders)?"with headers).":"no headers).") );
    }

    /**
     * Clean up any opened resources
     */
    void dispose() {
        dataModel = null;
    }

    /**
     * Checks that the text of a JTextField is an integer value, used to check if the user entered a
     * number for an integer field
     */
    public static class IntVerifier extends InputVerifier {

        @Override
        public boolean verify(JComponent input) {
            JTextField tf = (JTextField) input;
            try {
                // Any text that parseInt rejects, including an empty field, makes the verification
                // fail and keeps the focus in the field.
                Integer.parseInt(tf.getText());
                return true;
            } catch (NumberFormatException nfe) {
                return false;
            }
        }
    }

    class CsvFileLoaded implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            LogManager.logInfo("File loaded.");
            // When a comparison is active, it is started only after this load completes, so both
            // grids are filled before they are compared.
            if (view.comparison) {
                LogManager.logInfo("Starting comparison...");
                CompareResult.compare(view.comparisonCtrl.view,
                        view.ctrl,
                        view.comparisonCtrl.view.tblCsv,
                        view.comparisonCtrl.infoLastLoad);

            }
        }
    }
}
