package com.valvolia.util.smarttable;

/**
 * Label of a column of a SmartTableModel. toString returns the label, so a header can be shown
 * in a cell or concatenated to a string.
 */
public class SmartTableHeader {

	/**
	 * Fixed at construction; there is no setter.
	 */
	private String label;

	public SmartTableHeader(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label;
	}

}
