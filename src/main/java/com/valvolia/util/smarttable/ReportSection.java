package com.valvolia.util.smarttable;

import java.io.Serializable;

/**
 * One section of an Xml/JSon export template: a header (prefix), a body written for every row
 * (detail, with ##n## and ##N## tokens), the last row and footer (suffix), and the break column
 * (0 for all rows, n for table column n-1, -1 for the root). Serialized with the template, so
 * its fields only use types accepted by the template filter.
 */
class ReportSection implements Serializable {

	/**
	 * Kept at 1 so that saved templates still load after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String prefix;
	private String detail;
	private String suffix;
	/**
	 * Package-private, unlike the other fields, so code in this package can read or set it without
	 * the accessors.
	 */
	int breakCol;

	public ReportSection(String title, String prefix, String detail, String suffix, int breakCol) {
		this.title = title;
		this.prefix = prefix;
		this.detail = detail;
		this.suffix = suffix;
		this.breakCol = breakCol;
	}

	public int getBreakCol() {
		return breakCol;
	}

	public void setBreakCol(int breakCol) {
		this.breakCol = breakCol;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * The title, shown as the tree label.
	 */
	public String toString() {
		// The title has no setter; it is fixed at construction.
		return title;
	}

}
