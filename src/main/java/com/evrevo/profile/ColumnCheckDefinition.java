/*
 * Holds the validation rules for one grid column and applies them one value at a time. The rules
 * are a mandatory flag, a uniqueness flag, minimum and maximum lengths, and one content check
 * picked by an integer code, whose parameters live in values, valuesCol and separator. Rules come
 * from a §-separated string (setAllValues), from inference over the column's data
 * (discoverProfile), or from setCheckType and setMinMax. On its first call, processRowCheck runs
 * lazyColumnPreparation to compile patterns and build value sets. It then writes each failure into
 * lastCheckError and keeps a running set of seen values for the uniqueness rule.
 */
package com.evrevo.profile;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Instances carry state between calls: once prepared they are never prepared again, because
 * nothing here sets lazyCheckNotready back to true, and uniqueValues grows with every non-empty
 * value checked.
 */
public class ColumnCheckDefinition {
	// Types of checks
	public static final int CHECKTYPE_NONE = 0;
	/**
	 * Codes 0 to 15 are stored in checkType. getCheckType and setCheckType translate them to and
	 * from text, where VALUESCOL is written as "COL" and VALUESCOLFILE as "COLFILE".
	 */
	public static final int CHECKTYPE_ALPHA = 1;
	public static final int CHECKTYPE_ALPHAUP = 2;
	public static final int CHECKTYPE_ALPHALOW = 3;
	public static final int CHECKTYPE_DIGIT = 4;
	public static final int CHECKTYPE_NUM = 5;
	public static final int CHECKTYPE_ALPHANUM = 6;
	public static final int CHECKTYPE_DATE = 7;
	public static final int CHECKTYPE_EMAIL = 8;
	public static final int CHECKTYPE_UUID = 9;
	public static final int CHECKTYPE_UUIDDASHED = 10;
	public static final int CHECKTYPE_REGEX = 11;
	public static final int CHECKTYPE_MASK = 12;
	public static final int CHECKTYPE_VALUES = 13;
	public static final int CHECKTYPE_VALUESCOL = 14;
	public static final int CHECKTYPE_VALUESCOLFILE = 15;
	// Constants
	final static int MAX_VAL_DISCOVERY = 100;
	final static String REGEX_EMAIL = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
	/**
	 * Exactly 32 hexadecimal characters with no dashes.
	 */
	final static String REGEX_UUID = "^[a-fA-F0-9]{32}$";
	/**
	 * Hex groups of 8-4-4-4-12 separated by dashes, 36 characters in total.
	 */
	final static String REGEX_UUIDDASHED = "^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$";
	// Column checks attributes
	String colName = "";
	/**
	 * A min or max of 0 turns that length bound off in processRowCheck and in toString.
	 */
	boolean notEmpty = false;
	boolean unique = false;
	int min = 0, max = 0;
	/**
	 * Meaning depends on checkType: the SimpleDateFormat pattern for DATE, the regular expression
	 * for REGEX, the expected mask for MASK, and the delimited allowed values for VALUES.
	 */
	String values = "";
	/**
	 * For COL this is used directly as the table's column index in getValueAt. For COLFILE it is a
	 * 1-based field position in each line of the file, so 2 selects the second field.
	 */
	int valuesCol = 0;
	int checkType = 0;
	/**
	 * A code translated through SeparatorsCombo.getValueFromCode before any splitting.
	 * setAllValues falls back to "," rather than this initial value when the field is absent.
	 */
	String separator = "COMMA";
	/**
	 * Counts rows per mask (see getMaskFromValue). discoverProfile only adds to it, so counts from
	 * earlier calls on the same instance stay in it.
	 */
	Map<String, Integer> maskMap = new HashMap<String, Integer>();
	// Internal checking tools
	boolean lazyCheckNotready = true;
	/**
	 * checkValues holds the allowed values for the three list-based types. uniqueValues is the set
	 * of non-empty values already seen, rebuilt empty at each successful preparation.
	 */
	Set<String> checkValues, uniqueValues;
	/**
	 * rgxpat holds the user expression for REGEX. rgxtype holds the built-in pattern for the fixed
	 * types, so the two never hold the same check.
	 */
	Pattern rgxpat = null;
	Pattern rgxtype = null;
	/**
	 * Built non-lenient in preparation, so out-of-range fields such as month 13 make parsing fail
	 * instead of rolling over.
	 */
	SimpleDateFormat dateformat = null;
	/**
	 * Reset at the start of each processRowCheck. Preparation also writes here when it downgrades
	 * a check to NONE.
	 */
	public String lastCheckError = "";

	/**
	 * Create a ColumnCheckDefinition, giving it a name (i.e. the name of the
	 * actual column in the grid)
	 * 
	 * @param colName - String parameter with column name.
	 */
	public ColumnCheckDefinition(String colName) {
		this.colName = colName;
	}

	/**
	 * Get the current checkType of the ColumnCheckDefinition.
	 * Values can be one among the following:
	 * ALPHA, ALPHAUP, ALPHALOW, DIGIT, NUM, ALPHANUM, DATE, 
	 * EMAIL, UUID, UUIDDASHED, REGEX, MASK, VALUES, COL, and COLFILE
	 * @return String of the current checkType
	 */
	public String getCheckType() {
		// CHECKTYPE_NONE and any unknown code fall to the default and yield "", which setCheckType
		// maps back to NONE.
		switch (checkType) {
		case CHECKTYPE_ALPHA:
			return "ALPHA";
		case CHECKTYPE_ALPHAUP:
			return "ALPHAUP";
		case CHECKTYPE_ALPHALOW:
			return "ALPHALOW";
		case CHECKTYPE_DIGIT:
			return "DIGIT";
		case CHECKTYPE_NUM:
			return "NUM";
		case CHECKTYPE_ALPHANUM:
			return "ALPHANUM";
		case CHECKTYPE_DATE:
			return "DATE";
		case CHECKTYPE_EMAIL:
			return "EMAIL";
		case CHECKTYPE_UUID:
			return "UUID";
		case CHECKTYPE_UUIDDASHED:
			return "UUIDDASHED";
		case CHECKTYPE_REGEX:
			return "REGEX";
		case CHECKTYPE_MASK:
			return "MASK";
		case CHECKTYPE_VALUES:
			return "VALUES";
		case CHECKTYPE_VALUESCOL:
			return "COL";
		case CHECKTYPE_VALUESCOLFILE:
			return "COLFILE";
		default:
			return "";
		}
	}

	/**
	 * Get the tooltip relative to the current checkType.
	 * @return String of the tooltip.
	 */
	public String getCheckTooltip() {
		switch (checkType) {
		case CHECKTYPE_ALPHA:
			return "a,b,c.. A,B,C...";
		case CHECKTYPE_ALPHAUP:
			return "A,B,C..";
		case CHECKTYPE_ALPHALOW:
			return "a,b,c...";
		case CHECKTYPE_DIGIT:
			return "0,1,2..";
		case CHECKTYPE_NUM:
			return "12.3,45.678";
		case CHECKTYPE_ALPHANUM:
			return "aB12,34cdEF56...";
		case CHECKTYPE_DATE:
			return "Select a date format";
		case CHECKTYPE_EMAIL:
			return "valid e-mail addresses";
		case CHECKTYPE_UUID:
			return "valid UUID keys";
		case CHECKTYPE_UUIDDASHED:
			return "valid UUID keys, dashed-separated";
		case CHECKTYPE_REGEX:
			return "Enter a valid RegEx";
		case CHECKTYPE_MASK:
			return "i for any digit, a for any alpha";
		case CHECKTYPE_VALUES:
			return "Select separator of values";
		case CHECKTYPE_VALUESCOL:
			return "Col. position";
		case CHECKTYPE_VALUESCOLFILE:
			return "Filename will be asked when controlling";
		default:
			return "Any value";
		}
	}

	/**
	 * Assigned a checkType of the ColumnCheckDefinition with a string.
	 * The string should be an existing value returned by getChecktype().
	 * @param checkTypeTxt String of the checkType to assign.
	 */
	public void setCheckType(String checkTypeTxt) {
		// The reset comes first so that text matching no name, including a different letter case,
		// leaves the type at NONE. A null argument throws NullPointerException on the first
		// equals.
		checkType = CHECKTYPE_NONE;
		if (checkTypeTxt.equals("ALPHA"))
			checkType = CHECKTYPE_ALPHA;
		if (checkTypeTxt.equals("ALPHAUP"))
			checkType = CHECKTYPE_ALPHAUP;
		if (checkTypeTxt.equals("ALPHALOW"))
			checkType = CHECKTYPE_ALPHALOW;
		if (checkTypeTxt.equals("DIGIT"))
			checkType = CHECKTYPE_DIGIT;
		if (checkTypeTxt.equals("NUM"))
			checkType = CHECKTYPE_NUM;
		if (checkTypeTxt.equals("ALPHANUM"))
			checkType = CHECKTYPE_ALPHANUM;
		if (checkTypeTxt.equals("DATE"))
			checkType = CHECKTYPE_DATE;
		if (checkTypeTxt.equals("EMAIL"))
			checkType = CHECKTYPE_EMAIL;
		if (checkTypeTxt.equals("UUID"))
			checkType = CHECKTYPE_UUID;
		if (checkTypeTxt.equals("UUIDDASHED"))
			checkType = CHECKTYPE_UUIDDASHED;
		if (checkTypeTxt.equals("VALUES"))
			checkType = CHECKTYPE_VALUES;
		if (checkTypeTxt.equals("REGEX"))
			checkType = CHECKTYPE_REGEX;
		if (checkTypeTxt.equals("MASK"))
			checkType = CHECKTYPE_MASK;
		if (checkTypeTxt.equals("COL"))
			checkType = CHECKTYPE_VALUESCOL;
		if (checkTypeTxt.equals("COLFILE"))
			checkType = CHECKTYPE_VALUESCOLFILE;
	}

	/**
	 * Get a String representation of the ColumnCheckDefinition.
	 */
	@Override
	public String toString() {
		String result, primary, minmax, check;

		// Primary pattern
		if (notEmpty && unique) {
			primary = "Unique, mandatory. ";
		} else if (notEmpty) {
			primary = "Mandatory. ";
		} else if (unique) {
			primary = "Unique when not empty. ";
		} else {
			primary = "Optional. ";
		}
		// Datatype checks
		switch (checkType) {
		case CHECKTYPE_ALPHA:
			check = "Contains only alpha chars. ";
			break;
		case CHECKTYPE_ALPHAUP:
			check = "Contains only uppercase alpha chars. ";
			break;
		case CHECKTYPE_ALPHALOW:
			check = "Contains only lowercase alpha chars. ";
			break;
		case CHECKTYPE_DIGIT:
			check = "Contains only digits. ";
			break;
		case CHECKTYPE_NUM:
			check = "Contains only numerics (-+0..9(.)0...9). ";
			break;
		case CHECKTYPE_ALPHANUM:
			check = "Contains only alphanumerics. ";
			break;
		case CHECKTYPE_DATE:
			check = new StringBuilder().append("Contains only dates (").append(values).append("). ").toString();
			break;
		case CHECKTYPE_EMAIL:
			check = "Contains only e-mails. ";
			break;
		case CHECKTYPE_UUID:
			check = "Contains only UUIDs. ";
			break;
		case CHECKTYPE_UUIDDASHED:
			check = "Contains only UUIDs, dashed-separated. ";
			break;
		case CHECKTYPE_REGEX:
			// An empty expression is described as accepting anything. This text does not depend on
			// whether preparation later compiles it.
			if (!values.equals("")) {
				check = new StringBuilder().append("Contains only values matching RegEx ").append(values)
						.append(". ").toString();
			} else {
				check = "Contains any value. ";
			}
			break;
		case CHECKTYPE_MASK:
			if (!values.equals("")) {
				check = new StringBuilder().append("Contains only values matching Mask ").append(values)
						.append(". ").toString();
			} else {
				check = "Contains any value. ";
			}
			break;
		case CHECKTYPE_VALUES:
			// With VALUES, an empty list is described as allowing only empty cells, since
			// processRowCheck accepts empty values without consulting checkValues.
			if (!values.equals("")) {
				check = new StringBuilder().append("Contains only values in [")
						.append(StringUtilities.getTruncated(values, MAX_VAL_DISCOVERY)).append("]. ").toString();
			} else {
				check = "Contains only empty values. ";
			}
			break;
		case CHECKTYPE_VALUESCOL:
			// A column number of 0 or less is described as allowing only empty values.
			if (valuesCol > 0) {
				check = new StringBuilder().append("Contains only values from column #").append(valuesCol).append(". ")
						.toString();
			} else {
				check = "Contains only empty values. ";
			}
			break;
		case CHECKTYPE_VALUESCOLFILE:
			if (valuesCol > 0) {
				check = new StringBuilder().append("Contains only values from a file - column #")
						.append(valuesCol).append(", Separator ").append(separator)
						.append(". ").toString();
			} else {
				check = "Contains only empty values. ";
			}
			break;
		default:
			check = "No datatype check. ";
			break;
		}
		// Min-Max length checks
		if (min > 0) {
			if (max > min) {
				minmax = new StringBuilder().append("Length between ").append(min).append(" and ").append(max)
						.append(". ").toString();
			} else if (min == max) {
				minmax = new StringBuilder().append("Length exactly ").append(min).append(". ").toString();
			} else {
				minmax = new StringBuilder().append("Length above ").append(min).append(". ").toString();
			}
		} else if (max > 0) {
			minmax = new StringBuilder().append("Max. length of ").append(max).append(". ").toString();
		} else {
			minmax = "";
		}

		result = new StringBuilder().append(primary).append(check).append(minmax).toString();
		return result;
	}

	/**
	 * Get All checkTypes values of the ColumnCheckDefinition.
	 * @return String containing all checkTypes values, separated by §
	 */
	public String getAllValues() {
		// Fields are positional and must stay in the order setAllValues reads them: name,
		// mandatory, unique, min, max, type text, column, values, separator. For example
		// "City§TRUE§FALSE§2§20§ALPHA§0§§COMMA" carries an empty values field.
		String result = new StringBuilder().append(colName).append("§").append((notEmpty ? "TRUE" : "FALSE"))
				.append("§").append((unique ? "TRUE" : "FALSE")).append("§").append(min).append("§")
				.append(max).append("§").append(getCheckType()).append("§").append(valuesCol).append("§")
				.append(values).append("§").append(separator).toString();
		return result;
	}

	/**
	 * Set an entire checkType values of the ColumnCheckDefinition through a parsed string.
	 * @param allValues String containing a parsable value to set the checkType.
	 */
	public void setAllValues(String allValues) {
		// Each missing trailing field gets a default, so a string holding only a name gives an
		// optional, unbounded column with no check. Non-numeric min, max or column fields throw
		// NumberFormatException from Integer.parseInt. No prepared state is reset here.
		String[] allVals = StringUtilities.parseString(allValues, "§");
		if (allVals.length > 0) {
			colName = allVals[0];
		} else {
			colName = "";
		}
		if (allVals.length > 1) {
			notEmpty = allVals[1].equals("TRUE");
		} else {
			notEmpty = false;
		}
		if (allVals.length > 2) {
			unique = allVals[2].equals("TRUE");
		} else {
			unique = false;
		}
		if (allVals.length > 3) {
			min = Integer.parseInt(allVals[3]);
		} else {
			min = 0;
		}
		if (allVals.length > 4) {
			max = Integer.parseInt(allVals[4]);
		} else {
			max = 0;
		}
		if (allVals.length > 5) {
			// Type text that setCheckType does not recognise silently becomes CHECKTYPE_NONE.
			setCheckType(allVals[5]);
		} else {
			checkType = CHECKTYPE_NONE;
		}
		if (allVals.length > 6) {
			valuesCol = Integer.parseInt(allVals[6]);
		} else {
			valuesCol = 0;
		}
		if (allVals.length > 7) {
			values = allVals[7];
		} else {
			values = "";
		}
		if (allVals.length > 8) {
			separator = allVals[8];
		} else {
			separator = ",";
		}
	}

	/**
	 * Prepare the ColumnCheckDefinition for checking values of a grid.
	 * This method is called at the first check done on a column.
	 * @param tblCsv SmartTable containing the grid.
	 * @param col Integer corresponding to the column number
	 * @return <code>0</code> if everything is alright, or <code>-1</code> if an issue occurred.
	 * If <code>-1</code>, the current profile check won't occur.
	 */
	@SuppressWarnings("resource")
	public int lazyColumnPreparation(SmartTable tblCsv, int col) {
		int i;
		String allVals[];
		boolean headerRow;
		String valAsked, separatorValue;
		FileInputStream fis;
		InputStreamReader isr;
		String fileEncoding = "UTF-8";

		// 0 when preparation went fine
		int result = 0;
		// Check minimal values
		switch (checkType) {
		case CHECKTYPE_ALPHA:
			try {
				// The star allows an empty string, but empty values never reach this pattern
				// because processRowCheck handles them before the type switch.
				rgxtype = Pattern.compile("^[a-zA-Z]*$");
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("Alpha check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;
		case CHECKTYPE_ALPHAUP:
			try {
				rgxtype = Pattern.compile("^[A-Z]*$");
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("Alpha uppercase check won't occur on col. #")
						.append(col).append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_ALPHALOW:
			try {
				rgxtype = Pattern.compile("^[a-z]*$");
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("Alpha lowercase check won't occur on col. #")
						.append(col).append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_DIGIT:
			try {
				rgxtype = Pattern.compile("^[0-9]*$");
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("Digits only check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_NUM:
			try {
				// Optional sign, at least one digit, then an optional fraction with at least one
				// digit: "12" and "-3.5" match, while ".5" and "12." do not.
				rgxtype = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("Numeric check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_ALPHANUM:
			try {
				// Unlike the ALPHA and DIGIT patterns, this class also accepts the underscore.
				rgxtype = Pattern.compile("^[a-zA-Z0-9_]*$");
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("Alphanumeric check won't occur on col. #")
						.append(col).append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_DATE:
			try {
				// An invalid pattern letter makes the constructor throw IllegalArgumentException,
				// which downgrades the check. With non-lenient parsing, "2021-02-30" under
				// "yyyy-MM-dd" is rejected.
				dateformat = new SimpleDateFormat(values);
				dateformat.setLenient(false);
			} catch (IllegalArgumentException iae) {
				lastCheckError = new StringBuilder().append("Date format check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing format ")
								.append(values).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_EMAIL:
			try {
				rgxtype = Pattern.compile(REGEX_EMAIL);
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("e-Mail check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_UUID:
			try {
				rgxtype = Pattern.compile(REGEX_UUID);
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("UUID check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_UUIDDASHED:
			try {
				rgxtype = Pattern.compile(REGEX_UUIDDASHED);
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("UUID check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]. ").toString();
				LogManager
						.logError(new StringBuilder().append(lastCheckError).append(" Error when parsing RegEx ")
								.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_REGEX:
			try {
				// The expression must match the whole value later, because processRowCheck uses
				// matches() rather than find().
				rgxpat = Pattern.compile(values);
			} catch (PatternSyntaxException pse) {
				lastCheckError = new StringBuilder().append("Regex check won't occur on col. #").append(col)
						.append(" [").append(colName).append("]").append(", error when parsing RegEx ")
						.append(values).append(". ").toString();
				LogManager.logWarning(new StringBuilder().append(lastCheckError).append("\n")
						.append(pse.getMessage()).toString());
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_VALUES:
			checkValues = new HashSet<String>();
			// The values are split using the separator code stored in separator, as in getValues().
			allVals = StringUtilities.parseString(values,
					SeparatorsCombo.getValueFromCode(separator));
			// When parseString returns null, the list check is dropped rather than rejecting every
			// value.
			if (allVals != null) {
				for (i = 0; i < allVals.length; i++) {
					checkValues.add(allVals[i]);
				}
			} else {
				lastCheckError = "Check of values with empty values list. Check not done. ";
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_VALUESCOL:
			checkValues = new HashSet<String>();
			// A null table is how a run without a grid is signalled, and this type needs a grid to
			// read reference values from.
			if (tblCsv == null) {
				lastCheckError = new StringBuilder()
						.append("Check of values from a column cannot be performed on command line (col.#")
						.append(valuesCol).append("). Check not done. ").toString();
				checkType = CHECKTYPE_NONE;
			} else if (valuesCol < tblCsv.getColumnCount()) {
				for (i = 0; i < tblCsv.getRowCount(); i++) {
					checkValues.add((String) tblCsv.getValueAt(i, valuesCol));
				}
			} else {
				lastCheckError = new StringBuilder().append("Check of values from an inexisting column (col.#")
						.append(valuesCol).append("). Check not done. ").toString();
				checkType = CHECKTYPE_NONE;
			}
			break;

		case CHECKTYPE_VALUESCOLFILE:
			// headerRow is fixed to false, so the first line of the file is read as data.
			checkValues = new HashSet<String>();
			headerRow = false;
			JFileChooser chooser = TextFile.getFileChooser();
			chooser.setDialogTitle(new StringBuilder().append("Select reference file for col. #").append(col)
					.toString());
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setFileFilter(TextFile.CSV_FILE_FILTER);
			// The dialog blocks until the user chooses. Any outcome other than approval counts as
			// cancellation.
			if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				TextFile.keepCurrentUserDir(chooser);
				File file = chooser.getSelectedFile();
				try {
					fis = new FileInputStream(file);
					// The reference file is always decoded as UTF-8, whatever encoding the grid
					// came from.
					isr = new InputStreamReader(fis, fileEncoding);
					BufferedReader br = new BufferedReader(isr);
					if (headerRow) {
						br.readLine();
					}
					
					separatorValue = SeparatorsCombo.getValueFromCode(separator);
					while ((valAsked = br.readLine()) != null) {
						allVals = StringUtilities.parseString(valAsked, separatorValue);
						// valuesCol is 1-based here: for valuesCol 2 and the line "x,y,z" split on
						// commas, "y" is added. Lines with too few fields are skipped, and
						// valuesCol 0 collects nothing.
						if (valuesCol > 0 && allVals.length > valuesCol - 1) {
							checkValues.add(allVals[valuesCol - 1]);
						}
					}
					br.close();
					isr.close();
					fis.close();
				} catch (FileNotFoundException e) {
					JOptionPane.showMessageDialog(null, e.getMessage(), "File not found", JOptionPane.ERROR_MESSAGE);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, e.getMessage(), "File read error", JOptionPane.ERROR_MESSAGE);
				}
				// A file that yielded no values turns the check off instead of rejecting every
				// cell.
				if (checkValues.isEmpty()) {
					lastCheckError = new StringBuilder().append("For col. #").append(col).append(" [")
							.append(colName).append("] : No value found in selected file. Check not done. ")
							.toString();
					LogManager.logInfo(lastCheckError);
					checkType = CHECKTYPE_NONE;
				}
			} else {
				LogManager.logInfo(new StringBuilder().append("File selection for col.#").append(col).append(" [")
						.append(colName).append("] cancelled, Grid Profile Check not performed.").toString());
				// Returns before uniqueValues is created, so lazyCheckNotready stays true and the
				// next row check reopens the file dialog.
				return -1;
			}
			break;
		}
		// A fresh set for every successful preparation means duplicates are counted from this
		// point on.
		uniqueValues = new HashSet<String>();
		return result;
	}

	/**
	 * Check a value of a column of a grid against the current ColumnCheckDefinition.
	 * @param tblCsv SmartTable containing the grid.
	 * @param val String of the value to check or <code>null</code>
	 * @param col Integer corresponding to the column number
	 * @param row Integer corresponding to the row to check on
	 * @return <code>0</code> if the value passes the checks, <code>1</code> if it fails,
	 * or <code>-1</code> if the column preparation failed.
	 */
	public int processRowCheck(SmartTable tblCsv, String val, int col, int row) {
		lastCheckError = "";

		// Preparation runs only once per instance. A -1 from it is passed straight back, and no
		// rule is applied to this value.
		if (lazyCheckNotready) {
			if (lazyColumnPreparation(tblCsv, col) != 0)
				return -1;
			lazyCheckNotready = false;
		}
		// With a table, the val argument is replaced by the cell at (row, col); the passed value
		// only counts when tblCsv is null.
		if (tblCsv != null) {
			val = (String) tblCsv.getValueAt(row, col);
		}
		boolean checkTypeResult = true;
		// Null and "" are treated alike: they can fail only the mandatory rule, and they skip the
		// type, uniqueness and length rules.
		if (val == null || val.equals("")) {
			if (notEmpty) {
				lastCheckError += "Should not be empty. ";
				checkTypeResult = false;
			}
		} else {
			switch (checkType) {
			case CHECKTYPE_ALPHA:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not an alpha. ";
				}
				break;
			case CHECKTYPE_ALPHAUP:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not an uppercase alpha. ";
				}
				break;
			case CHECKTYPE_ALPHALOW:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not a lowercase alpha. ";
				}
				break;
			case CHECKTYPE_DIGIT:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not digits. ";
				}
				break;
			case CHECKTYPE_NUM:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not a numeric. ";
				}
				break;
			case CHECKTYPE_ALPHANUM:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not an alphanumeric. ";
				}
				break;
			case CHECKTYPE_DATE:
				try {
					// parse(String, ParsePosition) returns null instead of throwing, so the null
					// test and the index test do the work. With "yyyy-MM-dd", the value
					// "2020-01-15x" stops at index 10 of 11 and fails. The throw only routes both
					// failures into the catch.
					ParsePosition pos = new ParsePosition(0);
					if (dateformat.parse(val, pos) == null || pos.getIndex() != val.length())
						throw new ParseException(val, pos.getIndex());
				} catch (ParseException pe) {
					checkTypeResult = false;
				}
				if (!checkTypeResult) {
					lastCheckError += "Not a date. ";
				}
				break;
			case CHECKTYPE_EMAIL:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not an e-mail. ";
				}
				break;
			case CHECKTYPE_UUID:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not a UUID. ";
				}
				break;
			case CHECKTYPE_UUIDDASHED:
				checkTypeResult = rgxtype.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not a UUID dash-separated. ";
				}
				break;
			case CHECKTYPE_REGEX:
				checkTypeResult = rgxpat.matcher(val).matches();
				if (!checkTypeResult) {
					lastCheckError += "Not matching RegEx. ";
				}
				break;
			case CHECKTYPE_MASK:
				// Both sides use the same masking, so with values "aaa-iii" the value "ABC-123"
				// passes and "AB-123" fails with mask "aa-iii".
				checkTypeResult = values.equals(getMaskFromValue(val));
				if (!checkTypeResult) {
					lastCheckError += "Not matching mask '" + getMaskFromValue(val) + "'. ";
				}
				break;
			case CHECKTYPE_VALUES:
			case CHECKTYPE_VALUESCOL:
			case CHECKTYPE_VALUESCOLFILE:
				// Membership is exact and case-sensitive, with no trimming, so " a" and "A" do not
				// match "a".
				if (!checkValues.contains(val)) {
					checkTypeResult = false;
					lastCheckError += val + " not a valid value. ";
				}
				break;
			case CHECKTYPE_NONE:
				break;
			}

			// The value is added even when it is a duplicate, so the first occurrence passes and
			// every later one fails. Checking the same row twice on one instance flags it against
			// itself.
			if (unique) {
				if (uniqueValues.contains(val)) {
					lastCheckError += "Value " + val + " is not unique. ";
					checkTypeResult = false;
				}
				uniqueValues.add(val);
			}

			// Failures accumulate rather than stop: a value can collect type, uniqueness and
			// length messages in one call.
			if (min > 0) {
				if (val.length() < min) {
					lastCheckError += "Value " + val + " too short, less than "
							+ StringUtilities.plural(min, "char. ", "chars. ");
					checkTypeResult = false;
				}
			}
			if (max > 0) {
				if (val.length() > max) {
					lastCheckError += "Value " + val + " too long, over "
							+ StringUtilities.plural(max, "char. ", "chars. ");
					checkTypeResult = false;
				}
			}
		}

		// The prefix reports the row as row + 1 and the column as given, and it is added only when
		// some rule failed.
		if (!checkTypeResult) {
			lastCheckError = new StringBuilder().append("On row ").append(row + 1).append(", col ").append(col)
					.append(" [").append(colName).append("]:").append(lastCheckError).toString();
		}

		return checkTypeResult ? 0 : 1;
	}

	/**
	 * Letters become "a", digits become "i" and everything else is kept, so "AB-12" gives "aa-ii"
	 * and "" gives "". Character.isLetter and isDigit also accept non-ASCII letters and digits. A
	 * null value gives null.
	 */
	public static String getMaskFromValue(String value) {
		if (value != null) {
			StringBuffer mask = new StringBuffer("");
			for (char c : value.toCharArray()) {
				if (Character.isLetter(c))
					mask.append("a");
				else if (Character.isDigit(c))
					mask.append("i");
				else
					mask.append(c);
			}
			return mask.toString();
		} else {
			return null;
		}
	}

	/**
	 * Infers rules from up to totRowCount cells of column col and writes them into this instance.
	 * It returns how many rules were found, counting each passing type test even when a later test
	 * replaces it.
	 */
	public int discoverProfile(SmartTable tblCsv, int col, double precision, boolean limitDiscovery) {
		int nbRules = 0;
		int i;
		// When limitDiscovery is set and the limit is positive and below the table size, only the
		// first limit rows are sampled.
		int totRowCount = tblCsv.getRowCount(), totValuesCount;
		String val, mask;
		double ratioValues, totRatioValues = 0;

		if (limitDiscovery && GridProfileControl.getDiscoveryLimit() < tblCsv.getRowCount()
				&& GridProfileControl.getDiscoveryLimit() > 0) {
			totRowCount = GridProfileControl.getDiscoveryLimit();
		}

		Map<String, Integer> countValues = new HashMap<String, Integer>();
		Integer count, countMask;
		int nbVals = 0;
		int notNum = 0, notDigit = 0;
		int notAlpha = 0, notAlphaUp = 0, notAlphaLow = 0;
		int notDate1 = 0, notDate2 = 0, notDate3 = 0, notDate4 = 0;
		int notEmail = 0, notUuid = 0, notUuidDashed = 0;
		String dateFormat = "";
		Pattern rgxDigit = null, rgxNum = null, rgxAlpha = null, rgxAlphaUp = null, rgxAlphaLow = null,
				rgxDate1 = null, rgxDate2 = null, rgxDate3 = null, rgxDate4 = null, rgxEmail = null, rgxUuid = null,
				rgxUuidDashed = null;
		// If any pattern fails to compile, no field is changed and 0 rules are reported.
		try {
			rgxNum = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
			rgxDigit = Pattern.compile("^[0-9]*$");
			rgxAlpha = Pattern.compile("^[a-zA-Z]*$");
			rgxAlphaUp = Pattern.compile("^[A-Z]*$");
			rgxAlphaLow = Pattern.compile("^[a-z]*$");
			rgxDate1 = Pattern.compile("^\\d{2,4}-\\d{1,2}-\\d{1,2}$");
			rgxDate2 = Pattern.compile("^\\d{1,2}/\\d{1,2}/\\d{2,4}$");
			rgxDate3 = Pattern.compile("^\\d{2,4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2} ([AaPp][Mm])$");
			rgxDate4 = Pattern.compile("^\\d{2,4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$");
			rgxEmail = Pattern.compile(REGEX_EMAIL);
			rgxUuid = Pattern.compile(REGEX_UUID);
			rgxUuidDashed = Pattern.compile(REGEX_UUIDDASHED);
		} catch (PatternSyntaxException pse) {
			LogManager.logError(new StringBuilder().append("Profile not analyzed for col. #").append(col)
					.append("\nError when parsing RegEx ").append(pse.getMessage()).toString());
			return 0;
		}

		// Retrieve distinct values and count each occurrence
		countValues.put("", 0);
		for (i = 0; i < totRowCount; i++) {
			val = (String) tblCsv.getValueAt(i, col);
			// Null cells count as empty cells, so they share the "" entry.
			if (val == null)
				val = "";

			count = countValues.get(val);
			if (count == null) {
				countValues.put(val, 1);
			} else {
				countValues.put(val, count + 1);
			}

			// For Mask check
			mask = getMaskFromValue(val);
			countMask = maskMap.get(mask);
			if (countMask == null) {
				maskMap.put(mask, 1);
			} else {
				maskMap.put(mask, countMask + 1);
			}

			// The per-type failure counters cover only non-empty values, matching the denominators
			// used below.
			if (!val.equals("")) {
				if (!rgxDigit.matcher(val).matches())
					notDigit++;
				if (!rgxNum.matcher(val).matches())
					notNum++;
				if (!rgxAlpha.matcher(val).matches())
					notAlpha++;
				if (!rgxAlphaUp.matcher(val).matches())
					notAlphaUp++;
				if (!rgxAlphaLow.matcher(val).matches())
					notAlphaLow++;
				if (!rgxDate1.matcher(val).matches())
					notDate1++;
				if (!rgxDate2.matcher(val).matches())
					notDate2++;
				if (!rgxDate3.matcher(val).matches())
					notDate3++;
				if (!rgxDate4.matcher(val).matches())
					notDate4++;
				if (!rgxEmail.matcher(val).matches())
					notEmail++;
				if (!rgxUuid.matcher(val).matches())
					notUuid++;
				if (!rgxUuidDashed.matcher(val).matches())
					notUuidDashed++;
			}
		}

		// Set unique when the ratio of distinct values to rows reaches the precision
		if ((1.0 * countValues.size() - 1) / (1.0 * totRowCount) >= precision) {
			unique = true;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(countValues.size() - 1).append(" rows are unique.").toString());
			nbRules++;
		} else {
			unique = false;
		}
		// Set mandatory when the ratio of empty rows is within 1-precision
		if (1.0 * countValues.get("") / (1.0 * totRowCount) <= 1 - precision) {
			notEmpty = true;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(totRowCount - countValues.get("")).append(" rows contain a value.")
					.toString());
			nbRules++;
		} else {
			notEmpty = false;
		}

		// Set the check non-numeric within precision
		if (1.0 * notNum / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_NUM;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ")
					.append(StringUtilities.plural(notNum, " non-numeric value.", " rows do not contain a numeric value."))
					.toString());
			nbRules++;
		}
		// Set the check non-digit within precision
		if (1.0 * notDigit / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_DIGIT;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notDigit).append(" rows do not contain a single digit.").toString());
			nbRules++;
		}
		// Set the check non-alpha within precision
		if (1.0 * notAlpha / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_ALPHA;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notAlpha).append(" rows do not contain only alpha chars.").toString());
			nbRules++;
		}
		// Set the check non-alpha uppercase within precision
		if (1.0 * notAlphaUp / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_ALPHAUP;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notAlphaUp).append(" rows do not contain only upper-alpha chars.")
					.toString());
			nbRules++;
		}
		// Set the check non-alpha lowercase within precision
		if (1.0 * notAlphaLow / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_ALPHALOW;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notAlphaLow).append(" rows do not contain only lower-alpha chars.")
					.toString());
			nbRules++;
		}
		// Set the check non-date #1 within precision
		if (1.0 * notDate1 / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_DATE;
			dateFormat = "yyyy-MM-dd";
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notDate1).append(" rows do not contain dates1.").toString());
			nbRules++;
		}
		// Set the check non-date #2 within precision
		if (1.0 * notDate2 / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_DATE;
			dateFormat = "dd/MM/yyyy";
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notDate2).append(" rows do not contain dates2.").toString());
			nbRules++;
		}
		// Set the check non-date #3 within precision
		if (1.0 * notDate3 / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_DATE;
			dateFormat = "yyyy-MM-dd h:mm:ss a";
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notDate3).append(" rows do not contain dates3.").toString());
			nbRules++;
		}
		// Set the check non-date #4 within precision
		if (1.0 * notDate4 / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_DATE;
			dateFormat = "yyyy-MM-dd HH:mm:ss";
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notDate4).append(" rows do not contain dates4.").toString());
			nbRules++;
		}
		// Set the check non-e-Mail within precision
		if (1.0 * notEmail / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_EMAIL;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notEmail).append(" rows do not contain only e-Mails.").toString());
			nbRules++;
		}
		// Set the check non-UUIDs within precision
		if (1.0 * notUuid / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_UUID;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notUuid).append(" rows do not contain only UUIDs.").toString());
			nbRules++;
		}
		// Set the check non-UUIDsDashed within precision
		if (1.0 * notUuidDashed / (1.0 * (totRowCount - countValues.get(""))) <= 1 - precision) {
			checkType = CHECKTYPE_UUIDDASHED;
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : ").append(notUuidDashed).append(" rows do not contain only UUIDs.").toString());
			nbRules++;
		}

		// Set min and max value lengths from the non-empty values
		for (Map.Entry<String, Integer> entry : countValues.entrySet()) {
			if (!entry.getKey().equals("")) {
				if (entry.getKey().length() > max) {
					max = entry.getKey().length();
				}
				if (min == 0)
					min = entry.getKey().length();
				if (entry.getKey().length() < min) {
					min = entry.getKey().length();
				}
			}
		}
		// Equal bounds count as one rule and different bounds as two, even when no non-empty value
		// changed them.
		if (min == max) {
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : systematic value size (").append(min).append(").").toString());
			nbRules++;
		} else {
			LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
					.append(" : minimal value size is ").append(min).append(", maximum value size is ")
					.append(max).append(".").toString());
			nbRules += 2;
		}

		// Collect the distinct values frequent enough to form a list of allowed values
		totValuesCount = 0;
		for (Map.Entry<String, Integer> entry : countValues.entrySet()) {
			if (!entry.getKey().equals("")) {
				ratioValues = 1.0 * entry.getValue() / (1.0 * (totRowCount - countValues.get("")));
				if (100.0 * ratioValues > countValues.size() * (1 - precision)) {
					nbVals++;
					totValuesCount += entry.getValue();
					totRatioValues += ratioValues;
					if (nbVals > 1)
						values += ",";
					values += entry.getKey();
				}
			}
		}

		// The list is adopted only for 1 to MAX_VAL_DISCOVERY values whose combined share exceeds
		// 1 - precision. Otherwise a detected date keeps its format, and any other column may get
		// a mask.
		if (nbVals > 0 && nbVals <= MAX_VAL_DISCOVERY) {
			if (totRatioValues > 1 - precision) {
				checkType = CHECKTYPE_VALUES;
				LogManager.logInfo(new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
						.append(" : ").append(totValuesCount).append(" rows have a value from a list of ")
						.append(nbVals).append(".").toString());
				nbRules++;
			}
		} else if (checkType == CHECKTYPE_DATE) {
			// CheckType was already set
			values = dateFormat;
		} else {
			// Set a mask if there are enough values following same masks
			values = "";
			// Non-empty values always give non-empty masks, so the non-empty masks' shares sum to
			// 1. With precision 0.5 or more, at most one mask can exceed it; with lower precision,
			// the last qualifying entry in map order wins.
			for (Map.Entry<String, Integer> entry : maskMap.entrySet()) {
				ratioValues = 1.0 * entry.getValue() / (1.0 * (totRowCount - countValues.get("")));
				if (ratioValues > precision) {
					if (entry.getKey().length() > 0) {
						values = entry.getKey();
						checkType = CHECKTYPE_MASK;
						LogManager.logInfo(
								new StringBuilder().append("Col #").append(StringUtilities.get3digits(col))
										.append(" : ").append(totRatioValues).append(" rows at least fit the same mask.")
										.toString());
						nbRules++;
					}
				}
			}
		}
		return nbRules;
	}

	/**
	 * Set the min and max value lengths of the current ColumnCheckDefinition. 
	 * @param min Integer of the minimum size limit.
	 * @param max Integer of the max size limit.
	 */
	public void setMinMax(int min, int max) {
		// Zero arguments are replaced by the defaults 4 and 8. A max below min is raised to min +
		// 2, so setMinMax(10, 0) ends with min 10 and max 12.
		this.min = min;
		this.max = max;
		if (min == 0)
			this.min = 4;
		if (max == 0)
			this.max = 8;
		if (this.max < this.min)
			this.max = this.min + 2;
	}

	public String getColName() {
		return colName;
	}

	public boolean getNotEmpty() {
		return notEmpty;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public int getIntCheckType() {
		return checkType;
	}

	/**
	 * Only the VALUES type yields a split list; every other type gets an empty array, even when
	 * values holds a pattern or mask.
	 */
	public String[] getValues() {
		if (checkType == CHECKTYPE_VALUES) {
			return StringUtilities.parseString(values, SeparatorsCombo.getValueFromCode(separator));
		}
		return new String[0];
	}

	/**
	 * Returns values whatever the type, so for DATE or REGEX this is the format or expression
	 * rather than a mask.
	 */
	public String getMask() {
		return values;
	}
}
