package com.evrevo.structure;

import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * One target column of the structure map: where it comes from (copy of a source column, new
 * column, or concatenation of two or three source columns) and the transformation applied to the
 * values. Source column numbers are 1-based, 0 meaning unused.
 * <br>
 * Special uses of the fields : for a Split (transform 8), col2 holds the 0-based part to keep and
 * colName2 the separator; for a New column with a constant value, colName3 holds the value.
 */
public class StructureAction {

	/** Actions, which are also the indexes of the Function combo of StructureColConfig */
	static final int ACTION_NEW = 1;
	/**
	 * Any other action value, including 0, is handled as a copy by getProcessedCol and by
	 * toString.
	 */
	static final int ACTION_CONCAT = 2;

	/** Separator of the fields in the one-line form written by getAllValues() */
	static final String SEPARATOR = "§";

	/**
	 * 1-based. updateTableRow writes to row pos - 1, and getPosString shows the position on 4
	 * digits.
	 */
	int pos;
	public String label;
	int action;
	int transform;
	public int col1, col2, col3;
	String colName1, colName2, colName3;

	// Row counter of the clipboard and sequence columns; batch callers pass a constant row number,
	// so the count is kept here and reset by prepareColProcessing().
	private int counter = 0;
	/**
	 * Stays empty until prepareColProcessing reads the clipboard, so a clipboard column processed
	 * without it gives blanks.
	 */
	private String[] clipboardValues = new String[0];

	public StructureAction(int pos, String label, int action, int transform, int col1, String colName1,
			int col2, String colName2, int col3, String colName3) {
		this.pos = pos;
		this.label = label;
		this.action = action;
		this.transform = transform;
		this.col1 = col1;
		this.colName1 = colName1;
		this.col2 = col2;
		this.colName2 = colName2;
		this.col3 = col3;
		this.colName3 = colName3;
	}

	/**
	 * Builds the action at position pos from a line written by getAllValues() :
	 * label§action§transform§col1§colName1§col2§colName2§col3§colName3
	 */
	public StructureAction(int pos, String definition) {
		String[] allVals = StringUtilities.parseString(definition, SEPARATOR);
		this.pos = pos;
		label = allVals.length > 0 ? allVals[0] : "";
		// A missing field falls back to a blank New column. A numeric field that does not hold a
		// number throws NumberFormatException.
		action = allVals.length > 1 ? Integer.parseInt(allVals[1]) : ACTION_NEW;
		transform = allVals.length > 2 ? Integer.parseInt(allVals[2]) : 0;
		col1 = allVals.length > 3 ? Integer.parseInt(allVals[3]) : 0;
		colName1 = allVals.length > 4 ? allVals[4] : "";
		col2 = allVals.length > 5 ? Integer.parseInt(allVals[5]) : 0;
		colName2 = allVals.length > 6 ? allVals[6] : "";
		col3 = allVals.length > 7 ? Integer.parseInt(allVals[7]) : 0;
		colName3 = allVals.length > 8 ? allVals[8] : "";
	}

	/**
	 * One line holding every field but the position, separated by §, as read back by
	 * StructureAction(int, String). A label or name containing § would shift the later fields.
	 */
	public String getAllValues() {
		return new StringBuilder().append(label).append(SEPARATOR).append(action).append(SEPARATOR)
				.append(transform).append(SEPARATOR).append(col1).append(SEPARATOR).append(colName1)
				.append(SEPARATOR).append(col2).append(SEPARATOR).append(colName2).append(SEPARATOR)
				.append(col3).append(SEPARATOR).append(colName3).toString();
	}

	/**
	 * Column number from a "0007 name" (or "0007") source column text : 7.
	 */
	public static int getColNumFromString(String s) {
		int space = s.indexOf(' ');
		// Without a space the whole trimmed text is the number. Leading zeros are dropped, so
		// "0007" gives 7. Text that is not a number throws NumberFormatException.
		return Integer.parseInt(space < 0 ? s.trim() : s.substring(0, space));
	}

	/**
	 * Column name from a "0007 name" source column text : "name".
	 */
	public static String getColNameFromString(String s) {
		int space = s.indexOf(' ');
		return space < 0 ? "" : s.substring(space + 1);
	}

	/**
	 * Position on 4 digits, as the "#" column of the structure tables shows it ("0003").
	 */
	public String getPosString() {
		return StringUtilities.lPad(pos + "", 4, "0000");
	}

	/**
	 * Index of the transformation in the combo of StructureColConfig : codes 4 to 12 are items 1
	 * to 9 of the Copy list, codes 13 to 18 items 1 to 6 of the Concat list, anything else "None".
	 */
	public int getTransformIndex() {
		if (transform >= 4 && transform <= 12) {
			// For example code 8 (split) is item 5 of the Copy list, and code 15 (spaces) is item
			// 3 of the Concat list.
			return transform - 3;
		}
		if (transform >= 13 && transform <= 18) {
			return transform - 12;
		}
		return 0;
	}

	/**
	 * The cells of the target table row : "#", label and the action itself.
	 */
	public Object[] toTableRow() {
		return new Object[] {getPosString(), label, this};
	}

	/**
	 * Writes this action back into row pos - 1 of the target table, with one cell per element of
	 * toTableRow: "#", label, then the action.
	 */
	public void updateTableRow(SmartTable t) {
		Object[] row = toTableRow();
		for (int i = 0; i < row.length; i++) {
			t.setValueAt(row[i], pos - 1, i);
		}
	}

	/**
	 * Resets the row counter, and reads the clipboard lines for a column filled from the clipboard.
	 * Called once before the rows are processed.
	 */
	public void prepareColProcessing() {
		counter = 0;
		if (action == ACTION_NEW && transform == 2) {
			// Carriage returns are removed before splitting on newlines, so CRLF lines do not keep
			// a trailing \r.
			clipboardValues = StringUtilities.parseString(ClipboardUtilities.getContentString().replace("\r", ""), "\n");
		}
	}

	/**
	 * Value of this column for a row of the grid; grid column 0 holds the row number, so the
	 * 1-based source column numbers index the grid directly.
	 */
	public String getProcessedCol(SmartTable grid, int row) {
		// Only a concatenation reads col2 and col3 as columns (a split keeps its part in col2)
		return getProcessedCol(getGridValue(grid, row, col1),
				getGridValue(grid, row, action == ACTION_CONCAT ? col2 : 0),
				getGridValue(grid, row, action == ACTION_CONCAT ? col3 : 0), row);
	}

	private String getGridValue(SmartTable grid, int row, int col) {
		if (col <= 0) {
			return "";
		}
		Object value = grid.getValueAt(row, col);
		return value == null ? "" : value.toString();
	}

	/**
	 * Value of this column from the values of its source columns col1, col2 and col3 (for a
	 * Split, v2 is not used). The row number is not used : the clipboard line and the sequence
	 * follow the count of calls since prepareColProcessing().
	 */
	public String getProcessedCol(String v1, String v2, String v3, int row) {
		counter++;
		switch (action) {
			case ACTION_NEW:
				if (transform == 2) {
					// Rows past the last clipboard line get a blank.
					return counter <= clipboardValues.length ? clipboardValues[counter - 1] : "";
				}
				if (transform == 3) {
					return "" + counter;
				}
				// 1 is a constant; 0 (a step whose source column was not found) is blank
				return transform == 1 ? colName3 : "";
			case ACTION_CONCAT:
				// A null v3 means there is no third column, which is not the same as an empty
				// third value: "[a][b]" rather than "[a][b][]".
				return getConcat(v1, v2, col3 > 0 ? v3 : null);
			default:
				return getCopy(v1);
		}
	}

	private String getCopy(String v) {
		switch (transform) {
			case 4: // cast numerics
				try {
					// For example " 12.500 " gives "12.5" and "1E+2" gives "100". Text that is not
					// a number is returned as it stands, untrimmed.
					return new BigDecimal(v.trim()).stripTrailingZeros().toPlainString();
				} catch (NumberFormatException nfe) {
					return v;
				}
			case 5: // left trim
				return StringUtilities.lTrim(v);
			case 6: // right trim
				return StringUtilities.rTrim(v);
			case 7: // full trim
				return v.trim();
			case 8: // split, keep part col2 (0-based)
				// An empty separator keeps the whole value as part 0. A part beyond the last one
				// gives a blank. For example "a;b;c" split on ";" with col2 = 1 gives "b".
				String[] parts = "".equals(colName2) ? new String[] {v} : StringUtilities.parseString(v, colName2);
				return col2 < parts.length ? parts[col2] : "";
			case 9:
				return v.toUpperCase();
			case 10:
				return v.toLowerCase();
			case 11: // pretty case : first letter of each word upper, the others lower
				return StringUtilities.prettyCase(v);
			case 12:
				return StringUtilities.soundex(v);
			default:
				return v;
		}
	}

	/**
	 * Concatenation of v1, v2 and v3 (null when there is no third column).
	 * The Jaro-Winkler figure is the similarity of v1 and v2 (1 - distance of commons-text), on 4
	 * decimals, as in the fuzzy search of the grid; the Levenshtein figure is the edit count.
	 */
	private String getConcat(String v1, String v2, String v3) {
		switch (transform) {
			case 13: // brackets
				return "[" + v1 + "][" + v2 + "]" + (v3 == null ? "" : "[" + v3 + "]");
			case 14: // hyphens
				return v1 + "-" + v2 + (v3 == null ? "" : "-" + v3);
			case 15: // spaces
				return v1 + " " + v2 + (v3 == null ? "" : " " + v3);
			case 16: // first non-null
				// Empty values are skipped. v3 is only tried when a third column exists, otherwise
				// v2 is returned even when empty.
				if (!"".equals(v1)) {
					return v1;
				}
				if (!"".equals(v2) || v3 == null) {
					return v2;
				}
				return v3;
			case 17:
				// Identical values give "1.0000". DecimalFormat uses the default locale's decimal
				// separator.
				return new DecimalFormat("0.0000").format(1.0 - new JaroWinklerDistance().apply(v1, v2));
			case 18:
				return "" + LevenshteinDistance.getDefaultInstance().apply(v1, v2);
			default:
				return v1 + v2 + (v3 == null ? "" : v3);
		}
	}

	/**
	 * Text of the Action column of the target table.
	 */
	public String toString() {
		switch (action) {
			case ACTION_NEW:
				if (transform == 2) {
					return "New, from clipboard";
				}
				if (transform == 3) {
					return "New, sequence";
				}
				return transform == 1 ? "New, value '" + colName3 + "'" : "New, blank";
			case ACTION_CONCAT:
				String[] concats = {"", " brackets", " hyphens", " spaces", " first non-null", " Jaro-Winkler",
						" Levenshtein"};
				// Concat codes 13 to 18 give indexes 1 to 6, matching this array.
				return "Concat" + concats[getTransformIndex()] + " #" + col1 + " " + colName1 + ", #" + col2 + " "
						+ colName2 + (col3 > 0 ? ", #" + col3 + " " + colName3 : "");
			default:
				String[] copies = {"", " cast numerics", " ltrim", " rtrim", " trim", " split part " + (col2 + 1)
						+ " on '" + colName2 + "'", " UPPER", " lower", " Pretty", " soundex"};
				return "Copy" + copies[getTransformIndex()] + " #" + col1 + " " + colName1;
		}
	}
}
