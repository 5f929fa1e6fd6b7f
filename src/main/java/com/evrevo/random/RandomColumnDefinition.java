/*
 * Holds the settings of one generated column and turns them into values, readable descriptions and
 * a saved text line. A definition is built in one of two ways: at random from the shared generator
 * and the combo boxes of GenerateRandomDialog, or blank and then filled through setters or
 * setAllValues. setAllValues reads back the 14 pipe-separated fields that getAllValues writes.
 * getRandomValue produces each value: it first decides whether the value is blank, then dispatches
 * on colType, and hands text, date and file-reference columns to getRandomOtherValue, which
 * dispatches again on the typeDetails label. A date column needs setTypeDetails called after
 * colType is set so its formatter exists. A reference column reads its CSV file the first time a
 * value is asked for and keeps the values for later rows.
 */
package com.evrevo.random;

import com.valvolia.util.basics.ConversionUtilities;
import com.valvolia.util.basics.DateUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Contains all the information for the generation of a random column
 */
class RandomColumnDefinition implements Comparable {
	/**
	 * Type codes are written as numbers into saved definitions by getAllValues and read back by
	 * setAllValues, so their values must stay fixed.
	 */
	static final int TYPE_INT = 0;
	static final int TYPE_FLOAT = 1;
	static final int TYPE_TEXT = 2;
	static final int TYPE_DATE = 3;
	static final int TYPE_UUID = 4;
	static final int TYPE_PHONE = 5;
	static final int TYPE_MONEY = 6;
	static final int TYPE_ADDRESS = 7;
	static final int TYPE_IP = 8;
	static final int TYPE_REF = 9;
	/**
	 * Case codes for textCase; formatTextValue treats any code other than UPPERCASE or PRETTYPRINT
	 * as lowercase.
	 */
	static final int CASE_LOWERCASE = 0;
	static final int CASE_UPPERCASE = 1;
	static final int CASE_PRETTYPRINT = 2;

	String colName;
	int colType = TYPE_INT;
	int fromInt = 0;
	int toInt = 0;
	int scale = 1;
	/**
	 * Odds divisor for Company values, set in the constructor; getRandomOtherValue takes a name
	 * from the full companies list with probability 1/companyRand, otherwise it builds one from
	 * three parts.
	 */
	int companyRand = 0;
	/**
	 * Date bounds for date columns; getAllValues writes them as milliseconds for every column
	 * type, so they must not be null.
	 */
	Date fromDate;
	Date toDate;
	/**
	 * Holds the date pattern for date columns. For other columns it holds the label that
	 * getRandomOtherValue and getFullInfo match, such as Mask, eMail or a Set of Constants label,
	 * or a length spec starting with Random.
	 */
	String typeDetails = "";
	String mask = "";
	/**
	 * Values picked uniformly for Set of Constants columns; a repeated entry is picked
	 * proportionally more often, which is what the percentages in getFullInfo report.
	 */
	String[] constants = new String[0];
	static String[] defaultConstants = new String[] { "Yes", "No", "Maybe", "Maybe not", "Sure", "Probably",
			"Potentially", "Never", "50-50", "20-80", "80-20", "No way", "Sporadically", "Presumably", "Perhaps",
			"Possibly", "Likely", "Imagineably", "Virtually", "Sometimes", "Everytime" };
	static String[] defaultConstantsIT = new String[] { "tub", "bar", "foo", "baz", "qux" };
	boolean addBlanks = false;
	/**
	 * Meaning depends on the type: spaces inside random text, dashes kept in a UUID, or a currency
	 * code before a money amount.
	 */
	boolean addSpaces = false;
	/**
	 * Set once the reference file has been read or the read has failed; setAllValues clears it so
	 * a reloaded definition asks for its file again.
	 */
	boolean isRefFileLoaded = false;
	int posSequence = 0; // Position of the sequence for ref file values

	// Specific parameters for file search
	boolean headerRow = true;
	String encoding = "UTF-8";
	/**
	 * A separator code, not the character itself; getRandomRefValue converts it with
	 * SeparatorsCombo.getValueFromCode before splitting lines.
	 */
	String separator = "PIPE";
	/**
	 * 1-based column of the reference file to take values from.
	 */
	int colNum = 1;
	/**
	 * Filled on the first reference value; after loading it holds at least one entry, a
	 * placeholder if nothing was read.
	 */
	ArrayList<String> refFileValues = new ArrayList<String>();

	int textCase = CASE_LOWERCASE;
	/**
	 * Chance, in percent, that getRandomValue returns an empty string when addBlanks is on.
	 */
	int percentBlanks = 10;
	/**
	 * For integer columns, values count up from fromInt by row number; for reference columns, file
	 * values are returned in order instead of at random.
	 */
	boolean autoIncrement = false;
	/**
	 * Built from typeDetails by setTypeDetails or the random constructor, only for date columns;
	 * it stays null otherwise.
	 */
	SimpleDateFormat sdf;
	/**
	 * True when the date pattern contains an uppercase Z, so formatted values carry a zone offset
	 * and may be given a random zone.
	 */
	boolean formatTimezonedependant = false;
	/**
	 * The original zone of the formatter, restored after each randomised formatting.
	 */
	TimeZone tz;
	/**
	 * Every zone listed by TimeZone.getAvailableIDs, built per definition, from which random zones
	 * are picked.
	 */
	TimeZone[] timezones;

	ConversionUtilities convutil = new ConversionUtilities();

	/**
	 * Builds a definition with defaults and a random date range. companyRand is the count of
	 * three-part company name combinations divided by the length of the full companies list, in
	 * integer arithmetic. For example, 10, 20 and 5 parts with a 100-name list give 1000/100 = 10.
	 * The date range is one of three equally likely windows: 70 to 18 years ago, tomorrow to two
	 * years ahead, or two years ago to yesterday.
	 */
	RandomColumnDefinition() {
		String[] timezonesIds = TimeZone.getAvailableIDs();
		companyRand = (RandomConstants.companies1.length * RandomConstants.companies2.length
				* RandomConstants.companies3.length) / RandomConstants.companies.length;
		timezones = new TimeZone[timezonesIds.length];
		for (int i = 0; i < timezonesIds.length; i++) {
			timezones[i] = TimeZone.getTimeZone(timezonesIds[i]);
		}
		int daterange = GenerateRandomDialog.randomGenerator.nextInt(3);
		if (daterange == 0) {
			fromDate = DateUtilities.addYear(new Date(), -70);
			toDate = DateUtilities.addYear(new Date(), -18);
		} else if (daterange == 1) {
			fromDate = DateUtilities.addDay(new Date(), 1);
			toDate = DateUtilities.addYear(new Date(), 2);
		} else {
			fromDate = DateUtilities.addYear(new Date(), -2);
			toDate = DateUtilities.addDay(new Date(), -1);
		}
	}

	/**
	 * Fills every setting at random for column number colPos, drawing from the shared generator
	 * and from the item lists of the dialog's type combos, which must already hold items. The type
	 * comes from nextInt(11) with draws 9 and 10 folded into TYPE_TEXT, so text is three times as
	 * likely as each other type and TYPE_REF is never produced.
	 */
	RandomColumnDefinition(int colPos) {
		this();
		colType = GenerateRandomDialog.randomGenerator.nextInt(11);
		if (colType >= 9) {
			colType = TYPE_TEXT;
		}
		// The text mode index gives the default name and, through the switch below, the mask or
		// constant set; it is drawn even for non-text types.
		int textDetailIdx = GenerateRandomDialog.randomGenerator
				.nextInt(GenerateRandomDialog.cblTypeTextMode.getItemCount());
		colName = GenerateRandomDialog.cblTypeTextMode.getItemAt(textDetailIdx) + " #" + colPos;
		if (colType == TYPE_DATE) {
			String format = GenerateRandomDialog.cblTypeDateMode
					.getItemAt(GenerateRandomDialog.randomGenerator.nextInt(GenerateRandomDialog.cblTypeDateMode
							.getItemCount()));
			sdf = new SimpleDateFormat(format);
			tz = sdf.getTimeZone();
			formatTimezonedependant = format.indexOf("Z") > -1;
			typeDetails = format;
		} else {
			typeDetails = GenerateRandomDialog.cblTypeTextMode.getItemAt(textDetailIdx);
			// nextInt(2) yields only CASE_LOWERCASE or CASE_UPPERCASE, never pretty print.
			textCase = GenerateRandomDialog.randomGenerator.nextInt(2);
			addSpaces = GenerateRandomDialog.randomGenerator.nextBoolean();
		}
		// fromInt is 0 to 99 and toInt is fromInt up to fromInt + 9999, so toInt >= fromInt as
		// getRandomIntegerValue needs; scale is 1 to 3 digits.
		fromInt = GenerateRandomDialog.randomGenerator.nextInt(100);
		toInt = fromInt + GenerateRandomDialog.randomGenerator.nextInt(10000);
		scale = GenerateRandomDialog.randomGenerator.nextInt(3) + 1;
		// The case labels are constants from RandomConstants compared with the combo position;
		// each sets a constant list and a matching column name.
		switch (textDetailIdx) {
		case 2:
			// Generation knows the mask mode as "Mask", not by its combo label; dates keep their format.
			if (colType != TYPE_DATE) typeDetails = "Mask";
			mask = "aaaiii";
			break;
		case 11:
			// Even odds between the five-item list and the longer default list.
			int constantsChoice = GenerateRandomDialog.randomGenerator.nextInt(2);
			switch (constantsChoice) {
			case 0:
				constants = defaultConstantsIT;
				break;
			default:
				constants = defaultConstants;
				break;
			}
			break;
		case RandomConstants.COLORS:
			constants = RandomConstants.colors;
			colName = "Preferred Color #" + colPos;
			break;
		case RandomConstants.BOOLEANS:
			constants = RandomConstants.booleans;
			colName = "Boolean Status #" + colPos;
			break;
		case RandomConstants.ABC:
			constants = RandomConstants.abc;
			colName = "ABC Class #" + colPos;
			break;
		case RandomConstants.FIRSTNAMES:
			constants = RandomConstants.firstnames;
			colName = "Person First name #" + colPos;
			break;
		case RandomConstants.LASTNAMES:
			constants = RandomConstants.lastnames;
			colName = "Person Last name #" + colPos;
			break;
		case RandomConstants.OS:
			constants = RandomConstants.os;
			colName = "Operating System #" + colPos;
			break;
		case RandomConstants.BROWSERS:
			constants = RandomConstants.browsers;
			colName = "Browser #" + colPos;
			break;
		case RandomConstants.CITIES:
			constants = RandomConstants.cities;
			colName = "City #" + colPos;
			break;
		default:
			constants = new String[0];
			break;
		}
		// Non-text types override the name and drop any constants picked above, so constants
		// survive only for text columns.
		switch (colType) {
		case RandomColumnDefinition.TYPE_INT:
			colName = "Int Val #" + colPos;
			constants = new String[0];
			break;
		case RandomColumnDefinition.TYPE_FLOAT:
			colName = "Float Val #" + colPos;
			constants = new String[0];
			break;
		case RandomColumnDefinition.TYPE_DATE:
			colName = "Date #" + colPos;
			constants = new String[0];
			break;
		case RandomColumnDefinition.TYPE_UUID:
			colName = "Unique Id #" + colPos;
			constants = new String[0];
			break;
		case RandomColumnDefinition.TYPE_PHONE:
			colName = "Phone #" + colPos;
			constants = new String[0];
			break;
		case RandomColumnDefinition.TYPE_MONEY:
			colName = "Amount #" + colPos;
			constants = new String[0];
			break;
		case RandomColumnDefinition.TYPE_ADDRESS:
			colName = "Address #" + colPos;
			constants = new String[0];
			break;
		case RandomColumnDefinition.TYPE_IP:
			colName = "Address #" + colPos;
			constants = new String[0];
			break;
		default:
			break;
		}
		// Half the columns get blanks, at 1 to 85 percent; one column in five is auto-increment.
		addBlanks = GenerateRandomDialog.randomGenerator.nextInt(2) == 0;
		percentBlanks = GenerateRandomDialog.randomGenerator.nextInt(85) + 1;
		autoIncrement = GenerateRandomDialog.randomGenerator.nextInt(5) == 0;
	}

	public int getPercentBlanks() {
		return percentBlanks;
	}

	/**
	 * Values outside 1 to 99, such as 0 or 100, fall back to 10.
	 */
	public void setPercentBlanks(int percentBlanks) {
		if (percentBlanks < 1 || percentBlanks > 99) {
			percentBlanks = 10;
		}
		this.percentBlanks = percentBlanks;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String[] getConstants() {
		return constants;
	}

	public void setConstants(String[] constants) {
		this.constants = constants;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	int getColNum() {
		return colNum;
	}

	void setColNum(int colNum) {
		this.colNum = colNum;
	}

	public int getColType() {
		return colType;
	}

	public void setColType(int colType) {
		this.colType = colType;
	}

	public int getFromInt() {
		return fromInt;
	}

	public void setFromInt(int fromInt) {
		this.fromInt = fromInt;
	}

	public int getToInt() {
		return toInt;
	}

	public void setToInt(int toInt) {
		this.toInt = toInt;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public String getTypeDetails() {
		return typeDetails;
	}

	/**
	 * Sets only the two text options; typeDetails itself is left unchanged.
	 */
	public void setTextTypeDetails(boolean includeSpace, int textCase) {
		this.addSpaces = includeSpace;
		this.textCase = textCase;
	}

	/**
	 * Sets the parameters to read the data from a reference CSV file
	 * 
	 * @param headerRow
	 *            Is a header row present in the file ?
	 * @param separator
	 *            Column separator in the file
	 * @param colNum
	 *            Number of the column to pick the value from in the file
	 * @param isSequence
	 *            Values must be used in sequence or randomly selected ?
	 * @param encoding
	 *            File encoding
	 */
	public void setRefFileTypeDetails(boolean headerRow, String separator, int colNum, boolean isSequence,
			String encoding) {
		this.headerRow = headerRow;
		this.separator = separator;
		this.colNum = colNum;
		// isSequence is stored in autoIncrement, which getRandomRefValue reads to choose ordered
		// or random picks.
		this.autoIncrement = isSequence;
		this.encoding = encoding;
	}

	/**
	 * colType must already be set, because only date columns get a formatter here. The raw string
	 * is stored first, so an empty pattern stays empty in typeDetails (getFullInfo shows it as the
	 * default format) while the formatter uses yyyy-MM-dd.
	 */
	public void setTypeDetails(String typeDetails) {
		this.typeDetails = typeDetails;
		if (colType == TYPE_DATE) {
			if (typeDetails.equals("")) {
				typeDetails = "yyyy-MM-dd";
			}
			sdf = new SimpleDateFormat(typeDetails);
			tz = sdf.getTimeZone();
			formatTimezonedependant = typeDetails.indexOf("Z") > -1;
		}
	}

	/**
	 * Needs the formatter, which exists only for date columns after setTypeDetails or the random
	 * constructor.
	 */
	public String getFormattedDate(Date value) {
		return sdf.format(value);
	}

	/**
	 * When asked, and when the pattern shows a zone, formats in a zone picked at random from
	 * timezones. It then restores the original zone on the shared formatter, so later calls of
	 * either overload format in that zone.
	 */
	public String getFormattedDate(Date value, boolean diffTimezone) {
		if (diffTimezone && formatTimezonedependant) {
			sdf.setTimeZone(timezones[GenerateRandomDialog.randomGenerator.nextInt(timezones.length)]);
		}
		String returnedDate = sdf.format(value);
		sdf.setTimeZone(tz);
		return returnedDate;
	}

	public boolean isAddBlanks() {
		return addBlanks;
	}

	public void setAddBlanks(boolean addBlanks) {
		this.addBlanks = addBlanks;
	}

	/**
	 * One short label per type; text columns fall through to their typeDetails.
	 */
	public String getInformations() {
		if (colType == TYPE_DATE) {
			return "Date " + getTypeDetails();
		}
		if (colType == TYPE_INT) {
			if (autoIncrement) {
				return "Integer auto-increment (" + fromInt + ")";
			}
			return "Integer " + fromInt + " to " + toInt;
		}
		if (colType == TYPE_FLOAT) {
			return "Float " + fromInt + " to " + toInt + " precision " + scale;
		}
		if (colType == TYPE_UUID) {
			return "UUID ";
		}
		if (colType == TYPE_PHONE) {
			return "Phone";
		}
		if (colType == TYPE_MONEY) {
			return "Money";
		}
		if (colType == TYPE_ADDRESS) {
			return "Address";
		}
		if (colType == TYPE_IP) {
			return "IP Address";
		}
		if (colType == TYPE_REF) {
			return "Reference from file";
		}
		return "Text " + typeDetails;
	}

	/**
	 * Builds a readable sentence from three parts: the column name, a description chosen first by
	 * colType and then, for text, by exact typeDetails labels, and a suffix about blanks. The
	 * suffix is left off for a column that is always empty.
	 */
	public String getFullInfo() {
		String info;
		boolean isEmptyConstant = false;
		info = "Col. " + colName;
		if (colType == RandomColumnDefinition.TYPE_DATE) {
			info = info + " is a date (" + (getTypeDetails().equals("") ? "Default format" : "Format : " + getTypeDetails()) + ") between "
					+ getFromDate() + " and " + getToDate();
		} else if (colType == RandomColumnDefinition.TYPE_INT) {
			if (isAutoIncrement()) {
				info = info + " is an auto-increment integer starting from " + getFromInt();
			} else {
				info = info + " is an integer randomly selected between " + getFromInt() + " and " + getToInt();
			}
		} else if (colType == RandomColumnDefinition.TYPE_FLOAT) {
			info = info + " is a Float value randomly selected between " + getFromInt() + ".0 and " + getToInt()
					+ ".0 with " + getScale() + " digits precision";
		} else if (colType == RandomColumnDefinition.TYPE_UUID) {
			info = info + " is a randomly selected UUID " + (addSpaces ? "with dash separators " : "")
					+ (textCase == RandomColumnDefinition.CASE_UPPERCASE ? "in Uppercase" : "in Lowercase");
		} else if (colType == RandomColumnDefinition.TYPE_PHONE) {
			info = info + " is a randomly defined phone number (Various formats)";
		} else if (colType == RandomColumnDefinition.TYPE_ADDRESS) {
			info = info + " is a randomly defined postal address (English & French formats)";
		} else if (colType == RandomColumnDefinition.TYPE_MONEY) {
			info = info + " is a random numerical value of type 'Money'" + (addSpaces ? " including a currency code"
					: " without a currency code");
		} else if (colType == RandomColumnDefinition.TYPE_IP) {
			info = info + " is a randomly defined IP address V4";
		} else if (colType == RandomColumnDefinition.TYPE_REF) {
			info = info + " is a " + (autoIncrement ? "sequenced" : "random") + " value from a file (" + separator
					+ "-separated values, " + encoding + ") " + (headerRow ? "with" : "without") + " header, from col# "
					+ colNum;
		} else if (typeDetails.equals("Lastname Firstname")) {
			info = info + " is based on a list of people Last names and First names - in "
					+ (textCase == RandomColumnDefinition.CASE_LOWERCASE ? "lowercase"
							: textCase == RandomColumnDefinition.CASE_UPPERCASE ? "UPPERCASE" : "Pretty Print");
		} else if (typeDetails.equals("Lastname, Title Firstname")) {
			info = info + " is based on a list of people Last names, Title and First names - in "
					+ (textCase == RandomColumnDefinition.CASE_LOWERCASE ? "lowercase"
							: textCase == RandomColumnDefinition.CASE_UPPERCASE ? "UPPERCASE" : "Pretty Print");
		} else if (typeDetails.equals("Firstname Lastname")) {
			info = info + " is based on a list of people international First names and Last names - in "
					+ (textCase == RandomColumnDefinition.CASE_LOWERCASE ? "lowercase"
							: textCase == RandomColumnDefinition.CASE_UPPERCASE ? "UPPERCASE" : "Pretty Print");
		} else if (typeDetails.equals("userid")) {
			info = info + " is a randomly generated UserId";
		} else if (typeDetails.equals("eMail")) {
			info = info + " is a randomly generated eMail";
		} else if (typeDetails.equals("Company")) {
			info = info + " is a randomly generated Company name";
		} else if (typeDetails.equals("URL")) {
			info = info + " is a randomly generated web URL";
		} else if (typeDetails.equals("Pet names")) {
			info = info + " is a randomly generated Pet name";
		} else if (typeDetails.equals("Lorem Ipsum")) {
			info = info + " is a text generated from traditional Lorem Ipsum";
		} else if (typeDetails.equals("Set of Constants : Colors")) {
			info = info + " is the name of a color";
		} else if (typeDetails.equals("Set of Constants : Booleans")) {
			info = info + " is a boolean (True or False)";
		} else if (typeDetails.equals("Set of Constants : ABC Classification")) {
			info = info + " is either A [5%], B [15%] or C [80%]";
		} else if (typeDetails.equals("Set of Constants : First names")) {
			info = info + " is randomly selected from an international list of first names";
		} else if (typeDetails.equals("Set of Constants : Last names")) {
			info = info + " is randomly selected from an international list of last names";
		} else if (typeDetails.equals("Set of Constants : OS")) {
			info = info + " is an Operating System name";
		} else if (typeDetails.equals("Set of Constants : Browsers")) {
			info = info + " is a Web browser name";
		} else if (typeDetails.equals("Set of Constants : Cities")) {
			info = info + " is randomly selected from a list of international Cities names";
		} else if (typeDetails.equals("Set of Constants")) {
			// Counts occurrences of each distinct non-empty value; each null or empty entry is
			// counted in countNulls.
			int constantsCount = getConstants().length;
			int countNulls = 0;
			Map<String, Integer> valuesMap = new HashMap<String, Integer>();
			for (int i = 0; i < constantsCount; i++) {
				String val = constants[i];
				if (val == null) {
					countNulls++;
				} else if (val.equals("")) {
					countNulls++;
				} else {
					Integer cnt = valuesMap.get(val);
					if (cnt == null) {
						valuesMap.put(val, new Integer(1));
					} else {
						valuesMap.put(val, new Integer(cnt.intValue() + 1));
					}
				}
			}
			// totalCount is the number of distinct non-empty values plus each empty or null entry
			// on its own. Example: constants A, A, B and "" give A [50%] B [25%] and totalCount 3,
			// each percentage taken over the whole array. HashMap iteration decides the listing
			// order.
			int totalCount = countNulls;
			Iterator<String> iter = valuesMap.keySet().iterator();
			StringBuffer allValues = new StringBuffer("");
			while (iter.hasNext()) {
				String val = iter.next();
				allValues.append(val + " ["
						+ String.format("%.0f", 100.0 * valuesMap.get(val).intValue() / constantsCount)
						+ "%] ");
				totalCount++;
			}
			// A single value overall: an empty first entry means the column is always empty, and
			// the blank suffix below is skipped.
			if (totalCount == 1) {
				if (constants[0].equals("")) {
					info = info + " is always empty.";
					isEmptyConstant = true;
				} else {
					info = info + " is a constant : " + constants[0];
				}
			} else {
				// Values and percentages are listed only when there are fewer than 20.
				if (totalCount < 20) {
					info = info + " is randomly selected from a list of " + totalCount + " values : "
							+ allValues.toString();
				} else {
					info = info + " is randomly selected from a list of " + totalCount + " values";
				}
			}
		} else if (typeDetails.equals("Mask")) {
			info = info + " is a randomly generated text based on a mask : " + mask;
		} else {
			info = info + " is a randomly generated " + (addSpaces ? "text with spaces" : "word") + " in "
					+ (textCase == RandomColumnDefinition.CASE_LOWERCASE ? "lowercase"
							: textCase == RandomColumnDefinition.CASE_UPPERCASE ? "UPPERCASE" : "Pretty Print");
			info = info + " of min size " + getTextMinLength() + " and max size " + getTextMaxLength();
		}
		if (!isEmptyConstant) {
			if (isAddBlanks()) {
				info = info + ". It also contains empty values for " + getPercentBlanks() + "% of records.";
			} else {
				info = info + ", always filled.";
			}
		}
		return info;
	}

	/**
	 * Writes the definition as 14 fields separated by |. In order: name and type; fromInt, toInt
	 * and scale; the from and to dates in milliseconds; typeDetails and addBlanks; addSpaces and
	 * textCase; percentBlanks and autoIncrement; then the mask or the constants. setAllValues
	 * reads the same positions back.
	 */
	public String getAllValues() {
		// Pipes in the name become dots so the field count stays 14; typeDetails, the mask and the
		// encoding are written as they are and must not contain |.
		StringBuffer returnedValue = new StringBuffer(StringUtilities.replace(getColName(), "|", "."));
		returnedValue.append("|" + getColType());
		// Reference columns reuse the same positions for their file settings: colNum, the
		// separator code and a literal 1 in place of the number fields, and later headerRow and
		// encoding. setAllValues does not read the literal 1.
		if (colType == RandomColumnDefinition.TYPE_REF) {
			returnedValue.append("|" + getColNum());
			returnedValue.append("|" + separator + "|1");
		} else {
			returnedValue.append("|" + getFromInt());
			returnedValue.append("|" + getToInt());
			returnedValue.append("|" + getScale());
		}
		returnedValue.append("|" + getFromDate().getTime());
		returnedValue.append("|" + getToDate().getTime());
		returnedValue.append("|" + getTypeDetails());
		returnedValue.append("|" + isAddBlanks());
		if (colType == RandomColumnDefinition.TYPE_REF) {
			returnedValue.append("|" + headerRow);
			returnedValue.append("|" + encoding);
		} else {
			returnedValue.append("|" + addSpaces);
			returnedValue.append("|" + textCase);
		}
		returnedValue.append("|" + getPercentBlanks());
		returnedValue.append("|" + isAutoIncrement());
		returnedValue.append("|");
		if (typeDetails.equals("Mask")) {
			returnedValue.append(getMask());
		} else {
			// Constants are joined with the character of code 176 so that together they form one
			// field.
			returnedValue.append(getConstantsList("" + ((char) 176)));
		}
		return returnedValue.toString();
	}

	/**
	 * Joins constants with separator between them and none at the end, replacing | by . in each
	 * entry. For example, a|b and c with a comma give a.b,c, and an empty array gives an empty
	 * string.
	 */
	public String getConstantsList(String separator) {
		StringBuffer result = new StringBuffer("");
		for (int i = 0; i < constants.length; i++) {
			result.append(StringUtilities.replace(constants[i], "|", "."));
			if (i < constants.length - 1) {
				result.append(separator);
			}
		}
		return result.toString();
	}

	/**
	 * Bounds are read from a typeDetails of the form Random followed by min,max. For example,
	 * Random5,12 gives the substring 5,12 and bounds 5 and 12. Labels not starting with Random
	 * give 0.
	 */
	public int getTextMinLength() {
		if (getTypeDetails().startsWith("Random")) {
			Integer[] vals = getTwoIntValues(getTypeDetails().substring(6));
			return vals[0].intValue();
		}
		return 0;
	}

	public int getTextMaxLength() {
		if (getTypeDetails().startsWith("Random")) {
			Integer[] vals = getTwoIntValues(getTypeDetails().substring(6));
			return vals[1].intValue();
		}
		return 0;
	}

	/**
	 * Parses min,max with fallbacks: a missing or unreadable min becomes 8, an unreadable max
	 * becomes 15, a missing max copies min, and a max below min is raised to min. Example: 20,abc
	 * gives 20 and 15, then 20 and 20; an empty string gives 8 and 8.
	 */
	static Integer[] getTwoIntValues(String twoVals) {
		String[] returnedStr = twoVals.split(",");
		Integer[] returned = new Integer[2];
		if (returnedStr.length > 0) {
			try {
				returned[0] = Integer.parseInt(returnedStr[0]);
			} catch (NumberFormatException nfe) {
				returned[0] = 8;
			}
		} else {
			returned[0] = 8;
		}
		if (returnedStr.length > 1) {
			try {
				returned[1] = Integer.parseInt(returnedStr[1]);
			} catch (NumberFormatException nfe) {
				returned[1] = 15;
			}
		} else {
			returned[1] = returned[0];
		}
		if (returned[0] > returned[1]) {
			returned[1] = returned[0];
		}
		return returned;
	}

	/**
	 * Reads a line written by getAllValues; anything other than exactly 14 fields returns false.
	 * colType is set before setTypeDetails so a date column gets its formatter. A
	 * NumberFormatException in any numeric field returns false, and the fields assigned before it
	 * keep their new values.
	 */
	public boolean setAllValues(String allValues) {
		String[] allVals = StringUtilities.parseString(allValues, "|");
		// Clearing the flag makes a reference column load its file again on the next value.
		isRefFileLoaded = false;
		try {
			if (allVals.length != 14) {
				return false;
			} else {
				this.setColName(allVals[0]);
				this.setColType(Integer.parseInt(allVals[1]));
				if (colType == RandomColumnDefinition.TYPE_REF) {
					this.setColNum(Integer.parseInt(allVals[2]));
					separator = allVals[3];
				} else {
					this.setFromInt(Integer.parseInt(allVals[2]));
					this.setToInt(Integer.parseInt(allVals[3]));
					this.setScale(Integer.parseInt(allVals[4]));
				}
				this.setFromDate(new Date(Long.parseLong(allVals[5])));
				this.setToDate(new Date(Long.parseLong(allVals[6])));
				this.setTypeDetails(allVals[7]);
				this.setAddBlanks(allVals[8].equals("true"));
				if (colType == RandomColumnDefinition.TYPE_REF) {
					this.headerRow = allVals[9].equals("true");
					this.encoding = allVals[10];
				} else {
					this.addSpaces = allVals[9].equals("true");
					this.textCase = Integer.parseInt(allVals[10]);
				}
				this.percentBlanks = Integer.parseInt(allVals[11]);
				this.setAutoIncrement(allVals[12].equals("true"));
				// The last field holds the mask for Mask columns and the constants otherwise, so
				// only one of the two is replaced.
				if (typeDetails.equals("Mask")) {
					this.setMask(allVals[13]);
				} else {
					this.setConstants(StringUtilities.parseString(allVals[13], "" + ((char) 176)));
				}
				return true;
			}
		} catch (NumberFormatException ne) {
			System.out.println("File structure error. Failed to load column - " + ne.getMessage());
			return false;
		}
	}

	/**
	 * Returns a random value from the imported reference file.
	 * 
	 * @param randomGenerator
	 *            The random values generator
	 * @return The random value or a specific message for error cases
	 */
	private String getRandomRefValue(Random randomGenerator) {
		// The file is read once, on the first value asked for; the chooser runs on the calling
		// thread.
		if (!isRefFileLoaded) {
			// The chooser, its file filter and the kept directory come from TextFile; a cancelled
			// dialog leaves the list empty.
			JFileChooser chooser = TextFile.getFileChooser();
			chooser.setDialogTitle("Select reference file for col. " + getColName());
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setFileFilter(TextFile.CSV_FILE_FILTER);
			int returned = chooser.showOpenDialog(null);
			if (returned == JFileChooser.APPROVE_OPTION) {
				TextFile.keepCurrentUserDir(chooser);
				File file = chooser.getSelectedFile();
				try {
					FileInputStream fis = new FileInputStream(file);
					InputStreamReader isr = new InputStreamReader(fis, encoding);
					BufferedReader br = new BufferedReader(isr);
					// With a header row, the first line is skipped before any value is kept.
					if (headerRow) {
						br.readLine();
					}
					String separatorValue = SeparatorsCombo.getValueFromCode(separator);
					String line;
					// Each line is split on the separator and adds its colNum-th field; lines with
					// fewer fields add nothing.
					while ((line = br.readLine()) != null) {
						String[] allVals = StringUtilities.parseString(line, separatorValue);
						if (allVals.length > colNum - 1) {
							// ColNum starts from 1. Array starts from 0
							refFileValues.add(allVals[colNum - 1]);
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
			}
			// A placeholder keeps the list non-empty after a cancel, a read error or a file with no
			// matching column, so index picks below cannot fail.
			if (refFileValues.isEmpty()) {
				refFileValues.add("No value found in file in col. " + colNum + " (Separator : " + separator + ")");
			}
			// Set even after a cancel or a read error, so the dialog appears once and the
			// placeholder is returned from then on.
			isRefFileLoaded = true;
		}
		// Sequence mode cycles through the list: with three values, calls return items 1, 2, 3, 1,
		// 2 and so on, while posSequence holds how many were returned in the current round.
		if (autoIncrement) {
			// Sequence of values
			if (posSequence < refFileValues.size()) {
				posSequence++;
				return refFileValues.get(posSequence - 1);
			} else {
				posSequence = 1;
				return refFileValues.get(posSequence - 1);
			}
		} else {
			// Random value
			return refFileValues.get(randomGenerator.nextInt(refFileValues.size()));
		}
	}

	/**
	 * Returns an Integer value in the random integer range
	 * 
	 * @param randomGenerator
	 *            The Random values generator
	 * @return A Random Integer as a String
	 */
	private String getRandomIntegerValue(Random randomGenerator) {
		// The range includes both ends: fromInt 5 and toInt 8 give nextInt(4), 0 to 3, so 5 to 8.
		// A toInt below fromInt makes the bound zero or negative, which Random.nextInt rejects
		// with IllegalArgumentException.
		return "" + (getFromInt() + randomGenerator.nextInt(getToInt() + 1 - getFromInt()));
	}

	/**
	 * Returns a Random USERID value
	 * 
	 * @param randomGenerator
	 *            The Random values generator
	 * @return A Random USERID as a String
	 */
	private String getRandomUserId(Random randomGenerator) {
		// One draw out of 32 picks the pattern, so in case order the weights are 1, 2, 2, 2, 2, 8,
		// 8, 1, 3 and 3 in 32. Every result has spaces removed and is lowercased, and the numeric
		// suffixes run 0 to 98.
		switch (randomGenerator.nextInt(32)) {
		case 0:
			return StringUtilities.removeChar(
					RandomConstants.getLastName(randomGenerator) + RandomConstants.getConsonant(randomGenerator)
							+ randomGenerator.nextInt(99), ' ').toLowerCase();
		case 1:
		case 2:
			return StringUtilities.removeChar(
					RandomConstants.getLastName(randomGenerator) + RandomConstants.getConsonant(randomGenerator), ' ')
					.toLowerCase();
		case 3:
		case 4:
			// The leading empty string makes the whole expression a string concatenation from its
			// first +.
			return StringUtilities.removeChar(
					"" + RandomConstants.getConsonant(randomGenerator) + RandomConstants.getConsonant(randomGenerator)
							+ RandomConstants.getLastName(randomGenerator), ' ').toLowerCase();
		case 5:
		case 6:
			return StringUtilities.removeChar(
					"" + RandomConstants.getVowel(randomGenerator) + RandomConstants.getConsonant(randomGenerator)
							+ RandomConstants.getLastName(randomGenerator), ' ').toLowerCase();
		case 7:
		case 8:
			return StringUtilities.removeChar(
					"" + RandomConstants.getConsonant(randomGenerator) + RandomConstants.getVowel(randomGenerator)
							+ RandomConstants.getLastName(randomGenerator), ' ').toLowerCase();
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			return StringUtilities.removeChar(
					RandomConstants.getConsonant(randomGenerator) + RandomConstants.getLastName(randomGenerator)
							+ randomGenerator.nextInt(99), ' ').toLowerCase();
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
			return StringUtilities.removeChar(
					RandomConstants.getVowel(randomGenerator) + RandomConstants.getLastName(randomGenerator)
							+ randomGenerator.nextInt(99), ' ').toLowerCase();
		case 25:
			// Year suffix from 1950 to 1999.
			return StringUtilities.removeChar(
					RandomConstants.getFirstName(randomGenerator) + (1950 + randomGenerator.nextInt(50)), ' ')
					.toLowerCase();
		case 26:
		case 27:
		case 28:
			return StringUtilities.removeChar(
					RandomConstants.getVowel(randomGenerator) + RandomConstants.getLastName(randomGenerator), ' ')
					.toLowerCase();
		default:
			return StringUtilities.removeChar(
					RandomConstants.getConsonant(randomGenerator) + RandomConstants.getLastName(randomGenerator), ' ')
					.toLowerCase();
		}
	}

	/**
	 * Returns a Random eMail
	 * 
	 * @param randomGenerator
	 *            The Random values generator
	 * @return A Random eMail a String
	 */
	private String getRandomEmail(Random randomGenerator) {
		// Local part: a single consonant with odds 1/18, else the first three letters of a first
		// name with odds 17/324 (the second draw happens only when the first fails), else a first
		// name and a dot. Then comes a last name, or with odds 1/20 a first and last name, and
		// then, with odds 1/5, a number 0 to 98.
		String prefix = "";
		if (randomGenerator.nextInt(18) == 0) {
			prefix = RandomConstants.getConsonant(randomGenerator) + "";
		} else if (randomGenerator.nextInt(18) == 0) {
			prefix = RandomConstants.getFirstName(randomGenerator).substring(0, 3);
		} else {
			prefix = RandomConstants.getFirstName(randomGenerator) + ".";
		}
		if (randomGenerator.nextInt(20) == 0) {
			prefix = prefix + RandomConstants.getFirstName(randomGenerator)
					+ RandomConstants.getLastName(randomGenerator);
		} else {
			prefix = prefix + RandomConstants.getLastName(randomGenerator);
		}
		if (randomGenerator.nextInt(5) == 0) {
			prefix = prefix + randomGenerator.nextInt(99);
		}
		// The local part goes through convutil.convertUnicodeLatine, then spaces and apostrophes
		// are removed; the domain is a random provider and extension.
		prefix = convutil.convertUnicodeLatine(prefix);
		prefix = StringUtilities.removeChar(prefix, ' ');
		prefix = StringUtilities.removeChar(prefix, '\'');
		return (prefix + "@" + RandomConstants.providers[randomGenerator.nextInt(RandomConstants.providers.length)]
				+ "." + RandomConstants.extensions[randomGenerator.nextInt(RandomConstants.extensions.length)])
				.toLowerCase();
	}

	/**
	 * Returns a Random URL
	 * 
	 * @param randomGenerator
	 *            The Random values generator
	 * @return A Random URL a String
	 */
	private String getRandomUrl(Random randomGenerator) {
		// The scheme is https with odds 1/3, else http, followed by a www host built from a
		// provider and an extension. Half the URLs stop there. The rest get a page, possibly
		// preceded by directories and followed by a query, and the whole URL is lowercased.
		String prefix = "";
		if (randomGenerator.nextInt(3) == 0) {
			prefix = "https://www."
					+ RandomConstants.providers[randomGenerator.nextInt(RandomConstants.providers.length)] + "."
					+ RandomConstants.extensions[randomGenerator.nextInt(RandomConstants.extensions.length)];
		} else {
			prefix = "http://www."
					+ RandomConstants.providers[randomGenerator.nextInt(RandomConstants.providers.length)] + "."
					+ RandomConstants.extensions[randomGenerator.nextInt(RandomConstants.extensions.length)];
		}
		if (randomGenerator.nextInt(2) == 0) {
			if (randomGenerator.nextInt(3) == 0) {
				// The bound nextInt(4) is drawn again on each pass, so the loop ends at the first
				// draw not greater than i; at most three directories are added.
				for (int i = 0; i < randomGenerator.nextInt(4); i++) {
					prefix = prefix + "/"
							+ RandomConstants.companies2[randomGenerator.nextInt(RandomConstants.companies2.length)];
				}
			}
			if (randomGenerator.nextInt(8) == 0) {
				prefix = prefix + "/" + RandomConstants.colors[randomGenerator.nextInt(RandomConstants.colors.length)]
						+ RandomConstants.pagesExts[randomGenerator.nextInt(RandomConstants.pagesExts.length)];
			} else {
				prefix = prefix + "/" + RandomConstants.pages[randomGenerator.nextInt(RandomConstants.pages.length)]
						+ RandomConstants.pagesExts[randomGenerator.nextInt(RandomConstants.pagesExts.length)];
			}
			// With odds 1/4, a query with a vowel key and a number 0 to 999998 is added, and half
			// of those get a second pair with a consonant key.
			if (randomGenerator.nextInt(4) == 0) {
				prefix = prefix + "?" + RandomConstants.getVowel(randomGenerator) + "="
						+ randomGenerator.nextInt(999999);
				if (randomGenerator.nextInt(2) == 0) {
					prefix = prefix + "&" + RandomConstants.getConsonant(randomGenerator) + "="
							+ randomGenerator.nextInt(999999);
				}
			}
		}
		return prefix.toLowerCase();
	}

	/**
	 * Each i becomes a digit 0 to 9, each a a letter alternating vowel then consonant starting
	 * with a vowel, and any other character is copied. Example: mask aaaiii gives vowel,
	 * consonant, vowel and three digits, then textCase is applied.
	 */
	private String getRandomMask(Random randomGenerator, String mask) {
		StringBuffer value = new StringBuffer("");
		int maxChars = mask.length();
		boolean vowel = true;
		for (int iterChars = 0; iterChars < maxChars; iterChars++) {
			if (mask.charAt(iterChars) == 'i') {
				value.append(randomGenerator.nextInt(10));
			} else if (mask.charAt(iterChars) == 'a') {
				if (vowel) {
					value.append(RandomConstants.getVowel(randomGenerator));
				} else {
					value.append(RandomConstants.getConsonant(randomGenerator));
				}
				vowel = !vowel;
			} else {
				value.append(mask.charAt(iterChars));
			}
		}
		return formatTextValue(value.toString());
	}

	/**
	 * Length, spaces included, is drawn from min to max inclusive; for Random5,12 it is 5 +
	 * nextInt(8). A label not starting with Random gives bounds 0 and 0, and so an empty string.
	 * Letters alternate vowel and consonant starting with a vowel, and the alternation carries on
	 * across spaces.
	 */
	private String getRandomText(Random randomGenerator) {
		StringBuffer value = new StringBuffer("");
		int minChars = getTextMinLength();
		int maxChars = minChars + randomGenerator.nextInt(getTextMaxLength() - minChars + 1);
		boolean vowel = true;
		boolean lastWasSpace = true;
		for (int iterChars = 0; iterChars < maxChars; iterChars++) {
			// With addSpaces, a space has odds 1/6 at each position except the first and right
			// after another space, so no value starts with a space or holds two in a row; a
			// trailing space can occur.
			if (!lastWasSpace && addSpaces && randomGenerator.nextInt(6) == 0) {
				value.append(" ");
				lastWasSpace = true;
			} else {
				lastWasSpace = false;
				if (vowel) {
					value.append(RandomConstants.getVowel(randomGenerator));
				} else {
					value.append(RandomConstants.getConsonant(randomGenerator));
				}
				vowel = !vowel;
			}
		}
		return formatTextValue(value.toString());
	}

	/**
	 * Handles reference, date and text columns, the text ones by exact typeDetails labels in a
	 * fixed order; a label not matched, such as a Random length spec, falls to getRandomText.
	 * testMode returns a placeholder for reference columns so no file dialog opens.
	 */
	private String getRandomOtherValue(Random randomGenerator, boolean testMode) {
		String returnedValue;
		if (getColType() == RandomColumnDefinition.TYPE_REF) {
			if (testMode) {
				returnedValue = "<Value from file when generated>";
			} else {
				returnedValue = getRandomRefValue(randomGenerator);
			}
		} else if (getColType() == RandomColumnDefinition.TYPE_DATE) {
			// A uniform offset in [0, to - from) milliseconds is added to fromDate; for a one-day
			// range the offset stays below 86400000.
			long randomTime = (long) (randomGenerator.nextDouble() * (getToDate().getTime() - getFromDate().getTime()));
			returnedValue = getFormattedDate(new Date(randomTime + getFromDate().getTime()), true);
		} else if (getTypeDetails().equals("Lastname Firstname")) {
			// About one name in ten gets a middle initial, and one in thirty a junior suffix.
			returnedValue = formatTextValue(RandomConstants.getLastName(randomGenerator) + " "
					+ RandomConstants.getFirstName(randomGenerator)
					+ (randomGenerator.nextInt(10) == 0 ? " " + RandomConstants.getConsonant(randomGenerator) + ". "
							: "")
					+ (randomGenerator.nextInt(30) == 0 ? " junior" : ""));
		} else if (getTypeDetails().equals("Lastname, Title Firstname")) {
			returnedValue = formatTextValue(RandomConstants.getLastName(randomGenerator) + ", "
					+ RandomConstants.getTitle(randomGenerator) + " " + RandomConstants.getFirstName(randomGenerator)
					+ (randomGenerator.nextInt(10) == 0 ? " " + RandomConstants.getConsonant(randomGenerator) + ". "
							: "")
					+ (randomGenerator.nextInt(30) == 0 ? " junior" : ""));
		} else if (getTypeDetails().equals("Firstname Lastname")) {
			returnedValue = formatTextValue(RandomConstants.getFirstName(randomGenerator) + " "
					+ (randomGenerator.nextInt(10) == 0 ? RandomConstants.getConsonant(randomGenerator) + ". " : "")
					+ RandomConstants.getLastName(randomGenerator)
					+ (randomGenerator.nextInt(30) == 0 ? " junior" : ""));
		} else if (getTypeDetails().equals("userid")) {
			returnedValue = getRandomUserId(randomGenerator);
		} else if (getTypeDetails().equals("Pet names")) {
			// Weights out of 25: Senior 3, Junior 5, Son of 2, Lady 2, the Second, the Third, Baby
			// and King 1 each, and a plain name 9.
			switch (randomGenerator.nextInt(25)) {
			case 0:
			case 1:
			case 2:
				returnedValue = RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)] + " Senior";
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				returnedValue = RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)] + " Junior";
				break;
			case 8:
			case 9:
				returnedValue = "Son of " + RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)];
				break;
			case 10:
			case 11:
				returnedValue = "Lady " + RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)];
				break;
			case 12:
				returnedValue = RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)] + " the Second";
				break;
			case 13:
				returnedValue = RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)] + " the Third";
				break;
			case 14:
				returnedValue = "Baby " + RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)];
				break;
			case 15:
				returnedValue = "King " + RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)];
				break;
			default:
				returnedValue = RandomConstants.pets[randomGenerator.nextInt(RandomConstants.pets.length)];
				break;
			}
		} else if (getTypeDetails().equals("Lorem Ipsum")) {
			// Three fragments are joined with no separator added between them.
			returnedValue = RandomConstants.loremipsum[randomGenerator.nextInt(RandomConstants.loremipsum.length)]
					+ RandomConstants.loremipsum[randomGenerator.nextInt(RandomConstants.loremipsum.length)]
					+ RandomConstants.loremipsum[randomGenerator.nextInt(RandomConstants.loremipsum.length)];
		} else if (getTypeDetails().equals("Company")) {
			// nextInt needs a companyRand of at least 1, which holds when there are at least as
			// many three-part combinations as listed names. Example: a companyRand of 10 takes a
			// listed name one time in ten.
			if (randomGenerator.nextInt(companyRand) < 1) {
				returnedValue = StringUtilities
						.prettyCase(RandomConstants.companies[randomGenerator.nextInt(RandomConstants.companies.length)]);
			} else {
				returnedValue = StringUtilities.prettyCase(
						RandomConstants.companies1[randomGenerator.nextInt(RandomConstants.companies1.length)])
						+ StringUtilities.prettyCase(
								RandomConstants.companies2[randomGenerator.nextInt(RandomConstants.companies2.length)])
						+ StringUtilities.prettyCase(
								RandomConstants.companies3[randomGenerator.nextInt(RandomConstants.companies3.length)]);
			}
		} else if (getTypeDetails().equals("eMail")) {
			returnedValue = getRandomEmail(randomGenerator);
		} else if (getTypeDetails().equals("URL")) {
			returnedValue = getRandomUrl(randomGenerator);
		} else if (getTypeDetails().equals("Mask")) {
			returnedValue = getRandomMask(randomGenerator, getMask());
		} else if (getTypeDetails().startsWith("Set of Constants")) {
			String[] values = getConstants();
			returnedValue = values[randomGenerator.nextInt(values.length)];
		} else {
			returnedValue = getRandomText(randomGenerator);
		}
		return returnedValue;
	}

	/**
	 * Applied to masks, random text and person names; UUIDs follow their own case rule in
	 * getRandomValue.
	 */
	private String formatTextValue(String raw) {
		if (textCase == RandomColumnDefinition.CASE_PRETTYPRINT) {
			return StringUtilities.prettyCase(raw);
		} else if (textCase == RandomColumnDefinition.CASE_UPPERCASE) {
			return raw.toUpperCase();
		} else {
			return raw.toLowerCase();
		}
	}

	/**
	 * Returns the next random value
	 */
	public String getRandomValue(int rowNum, Random randomGenerator, boolean testMode) {
		// rowNum matters only for auto-increment integers. The blank check runs first and uses up
		// a draw only when blanks are on.
		String returnValue = "";
		// nextInt(100) gives 0 to 99, so with 10 percent the draws 0 to 9 blank the value, 10
		// times in 100.
		if (isAddBlanks() && randomGenerator.nextInt(100) < getPercentBlanks()) {
			return "";
		}
		if (getColType() == RandomColumnDefinition.TYPE_INT) {
			if (isAutoIncrement()) {
				// Driven by the row, not the generator: fromInt 100 and rowNum 3 give 103.
				returnValue = "" + (getFromInt() + rowNum);
			} else {
				returnValue = getRandomIntegerValue(randomGenerator);
			}
		} else if (getColType() == RandomColumnDefinition.TYPE_FLOAT) {
			// For the fraction digits, the draw (0 to 99999) is followed by 00000 and cut to scale
			// characters. A draw of 42 with scale 2 gives .42, and a draw of 7 with scale 3 gives
			// .700. The string is at least six characters long, so any scale up to 6 works.
			returnValue = getRandomIntegerValue(randomGenerator) + "."
					+ ("" + randomGenerator.nextInt(100000) + "00000").substring(0, getScale());
		} else if (getColType() == RandomColumnDefinition.TYPE_UUID) {
			// UUID.toString gives 36 characters with dashes at 8, 13, 18 and 23. Without
			// addSpaces, the substrings drop those four dashes and leave 32 hex digits. Only
			// CASE_UPPERCASE changes the case.
			String randUuid = UUID.randomUUID().toString();
			if (addSpaces) {
				returnValue = randUuid;
			} else {
				returnValue = randUuid.substring(0, 8) + randUuid.substring(9, 13) + randUuid.substring(14, 18)
						+ randUuid.substring(19, 23) + randUuid.substring(24, 36);
			}
			if (textCase == RandomColumnDefinition.CASE_UPPERCASE) {
				returnValue = returnValue.toUpperCase();
			}
		} else if (getColType() == RandomColumnDefinition.TYPE_PHONE) {
			// Groups come from nextInt(999) and nextInt(99), that is 0 to 998 and 0 to 98, padded
			// by lPad to 3 and 2 characters; one of four layouts is chosen with even odds.
			String value1 = StringUtilities.lPad("" + randomGenerator.nextInt(999), 3, "000");
			String value2 = StringUtilities.lPad("" + randomGenerator.nextInt(999), 3, "000");
			String value3 = StringUtilities.lPad("" + randomGenerator.nextInt(99), 2, "00");
			String value4 = StringUtilities.lPad("" + randomGenerator.nextInt(99), 2, "00");
			switch (randomGenerator.nextInt(4)) {
			case 0:
				returnValue = "(" + value1 + ") " + value2 + "-" + value3 + value4;
				break;
			case 1:
				returnValue = "+" + randomGenerator.nextInt(99) + "-" + value1 + "-" + value2 + "-" + value3 + value4;
				break;
			case 2:
				returnValue = "(" + value1 + ") " + value2 + " " + value3 + " " + value4;
				break;
			case 3:
				returnValue = value1 + " " + value3 + " " + value2 + " " + value4;
				break;
			}
		} else if (getColType() == RandomColumnDefinition.TYPE_ADDRESS) {
			// Half are French-style: a number 1 to 150, a comma, a prefix, a suffix with odds
			// 4/10, and a pretty-cased last name. The other half are English-style: a number, a
			// prefix and a suffix.
			if (randomGenerator.nextBoolean()) {
				returnValue = (randomGenerator.nextInt(150) + 1) + ", "
						+ RandomConstants.addressPrefixFr[randomGenerator.nextInt(RandomConstants.addressPrefixFr.length)];
				if (randomGenerator.nextInt(10) < 4) {
					returnValue += " " + RandomConstants.addressSuffixFr[randomGenerator.nextInt(RandomConstants.addressSuffixFr.length)];
				}
				returnValue += " " + StringUtilities.prettyCase(RandomConstants.getLastName(randomGenerator));
			} else {
				returnValue = (randomGenerator.nextInt(150) + 1) + " " + RandomConstants.addressPrefixEn[randomGenerator.nextInt(RandomConstants.addressPrefixEn.length)];
				returnValue += " " + RandomConstants.addressSuffixEn[randomGenerator.nextInt(RandomConstants.addressSuffixEn.length)];
			}
		} else if (getColType() == RandomColumnDefinition.TYPE_MONEY) {
			// Whole part 0 to 9998 and fraction from nextInt(99); with addSpaces a currency and a
			// space come first.
			returnValue = randomGenerator.nextInt(9999) + "." + randomGenerator.nextInt(99);
			if (addSpaces) {
				returnValue = RandomConstants.currencies[randomGenerator.nextInt(RandomConstants.currencies.length)] + " " + returnValue;
			}
		} else if (getColType() == RandomColumnDefinition.TYPE_IP) {
			// Each octet is 1 to 254.
			returnValue = (randomGenerator.nextInt(254) + 1) + "." + (randomGenerator.nextInt(254) + 1) + "."
					+ (randomGenerator.nextInt(254) + 1) + "." + (randomGenerator.nextInt(254) + 1);
		} else {
			returnValue = getRandomOtherValue(randomGenerator, testMode);
		}
		return returnValue;
	}

	/**
	 * Turns a value into a JSON token. It always generates in real mode, so a reference column can
	 * open its file dialog. An empty value becomes null; the Booleans constant set, integers and
	 * floats are left bare through the empty branch; anything else is wrapped in double quotes.
	 */
	String getJsonRandomValue(int rowNum, Random randomGenerator) {
		String data = getRandomValue(rowNum, randomGenerator, false);
		if ("".equals(data)) {
			data = "null";
		} else if ((getColType() == RandomColumnDefinition.TYPE_TEXT
				&& "Set of Constants : Booleans".equals(getTypeDetails()))
				|| getColType() == RandomColumnDefinition.TYPE_INT
				|| getColType() == RandomColumnDefinition.TYPE_FLOAT) {
		} else {
			data = "\"" + data + "\"";
		}
		return data;
	}

	@Override
	public String toString() {
		return colName;
	}

	/**
	 * Orders by column name against the other object's toString, which for another definition is
	 * its name; colName must be set.
	 */
	@Override
	public int compareTo(Object arg0) {
		return colName.compareTo(arg0.toString());
	}

}
