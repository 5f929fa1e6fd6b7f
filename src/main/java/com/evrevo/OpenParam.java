/*
 * Carries the settings for one load of tabular data from a file or the clipboard: parsing options,
 * row and column limits, one row filter and the merge settings. The constructors fix the source
 * and parsing options and reset both load types to EvrevoController.LOAD_ALL, and the setters
 * refine them afterwards. MergeConfig fills the merge fields through setMergeParams and hands this
 * same instance to the CsvFileLoader.
 */
package com.evrevo;

import java.io.File;

/** Describes the parameters used when loading a new File */
public class OpenParam {
	/**
	 * These are the values for processing_type, which starts at LOAD.
	 */
	public static final int LOAD = 0;
	public static final int COMPARE = 1;
	public static final int MERGE = 2;

	private boolean loadingFromClipboard;
	private String pathName;
	private String charsetName;
	private boolean hasHeaders;
	private String separator;
	private boolean skipEmpty;
	private boolean quotes;
	private boolean removeQuotes;
	private int loadRowType;
	private int loadColType;
	private boolean onlyRowsContaining;
	private boolean onlyRowsNotContaining;
	private boolean onlyRowsExactlyMatching;
	private boolean onlyRowsNotMatching;
	private boolean onlyRowsStarting; 
	private boolean onlyRowsNotStarting; 

	private int colContainingValue;
	private String valueContained;
	private File file;

	/**
	 * Header names of the file being merged; MergeConfig skips index 0 and treats the rest as
	 * columns 1 onward.
	 */
	public String mergeheaders[];
	boolean mergeappendcols = false;
	boolean mergeappend = false;
	boolean mergecomplement = false;
	boolean mergeprioritynew = false;
	boolean mergefuzzy = false;
	/**
	 * MergeConfig passes a value from 0.80 to 0.99 taken from its slider.
	 */
	double fuzzytolerance = 0.99;
	/**
	 * Holds 1-based column indices as computed in MergeConfig and stays empty until setMergeParams
	 * runs. In lookup mode it holds two entries: the current key column, then the new key column.
	 */
	int mergekeys[] = new int[0];
	int mergeNbCols = 0;
	int mergeNbPreviousCols = 0;
	boolean removePk = false;

	int processing_type=LOAD;

	public int rows1;
	public int rows2;
	public int delta;
	public int cols1;
	public int cols2;

	/** Configuration for loading from a file */
	public OpenParam(String pathName, String charsetName, boolean hasHeaders, String separator, boolean skipEmpty, boolean quotes, boolean removeQuotes) {
		loadingFromClipboard = false;
		this.pathName = pathName;
		this.charsetName = charsetName;
		this.hasHeaders = hasHeaders;
		this.separator = separator;
		this.skipEmpty = skipEmpty;
		this.quotes = quotes;
		this.removeQuotes = removeQuotes;
		loadRowType = EvrevoController.LOAD_ALL;
		loadColType = EvrevoController.LOAD_ALL;
		onlyRowsContaining = false;
		onlyRowsNotContaining = false;
		onlyRowsExactlyMatching = false;
		onlyRowsNotMatching = false;
	}

	/** Configuration for loading from the clipboard */
	public OpenParam(boolean hasHeaders, String separator, boolean skipEmpty, boolean quotes, boolean removeQuotes) {
		// pathName and charsetName stay null here, and the starts-with flags keep Java's default
		// of false, as they also do in the file constructor.
		loadingFromClipboard = true;
		this.hasHeaders = hasHeaders;
		this.separator = separator;
		this.skipEmpty = skipEmpty;
		this.quotes = quotes;
		this.removeQuotes = removeQuotes;
		loadRowType = EvrevoController.LOAD_ALL;
		loadColType = EvrevoController.LOAD_ALL;
		onlyRowsContaining = false;
		onlyRowsNotContaining = false;
		onlyRowsExactlyMatching = false;
		onlyRowsNotMatching = false;
	}

	/**
	 * Stores the type and both values exactly as given; callers read rows1 and rows2 back from the
	 * public fields.
	 */
	public void setRowLoadType(int loadType, int rows1, int rows2) {
		loadRowType = loadType;
		this.rows1 = rows1;
		this.rows2 = rows2;
	}

	public void setColLoadType(int loadType, int cols1, int cols2) {
		loadColType = loadType;
		this.cols1 = cols1;
		this.cols2 = cols2;

	}

	public void setOnlyRows(String check, int colContaining, String value) {
		// A null or empty value leaves any earlier filter in place. Each flag is an exact
		// comparison with check, so at most one becomes true, and an unknown check clears all six
		// flags while still storing the column and value; a null check throws
		// NullPointerException.
		if (value != null && value.length() > 0) {
			onlyRowsContaining = check.equals("contains");
			onlyRowsNotContaining = check.equals("does not contain");
			onlyRowsExactlyMatching = check.equals("exactly matches");
			onlyRowsNotMatching = check.equals("does not match");
			onlyRowsStarting= check.equals("starts with");
			onlyRowsNotStarting= check.equals("does not start with");
			colContainingValue = colContaining;
			valueContained = value;
		}
	}
		
	/**
	 * Overwrites all the merge fields at once. keys is kept as the same array rather than a copy,
	 * so later changes made by the caller show up here.
	 */
	public void setMergeParams(boolean append, boolean appendcols, boolean complement, boolean prioritynew, int[] keys,int nbCols, int nbColsPrevious, boolean mergefuzzy, double fuzzytolerance, boolean removePk) {
		mergeappend = append;
		mergeappendcols = appendcols;
		mergecomplement = complement;
		mergeprioritynew = prioritynew;
		mergekeys = keys;
		mergeNbCols = nbCols;
		mergeNbPreviousCols = nbColsPrevious ;
		this.mergefuzzy = mergefuzzy;
		this.fuzzytolerance = fuzzytolerance;
		this.removePk = removePk;
	}
	
	

	public boolean isLoadingFromClipboard() {
		return loadingFromClipboard;
	}

	public String getPathName() {
		return pathName;
	}

	public String getCharsetName() {
		return charsetName;
	}

	public boolean isHasHeaders() {
		return hasHeaders;
	}

	public String getSeparator() {
		return separator;
	}

	public boolean isSkipEmpty() {
		return skipEmpty;
	}

	public boolean isQuotes() {
		return quotes;
	}

	public boolean isRemoveQuotes() {
		return removeQuotes;
	}

	public int getLoadRowType() {
		return loadRowType;
	}

	public int getLoadColType() {
		return loadColType;
	}

	public boolean isOnlyRowsContaining() {
		return onlyRowsContaining;
	}

	public boolean isOnlyRowsNotContaining() {
		return onlyRowsNotContaining;
	}
	
	public boolean isOnlyRowsStarting(){
		return onlyRowsStarting;
	}
	
	public boolean isOnlyRowsNotStarting(){
		return onlyRowsNotStarting;
	}

	public boolean isOnlyRowsExactlyMatching() {
		return onlyRowsExactlyMatching;
	}

	public boolean isOnlyRowsNotMatching() {
		return onlyRowsNotMatching;
	}

	public int getColContainingValue() {
		return colContainingValue;
	}

	public String getValueContained() {
		return valueContained;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getDelta() {
		return delta;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}


}
