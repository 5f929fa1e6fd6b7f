package com.valvolia.util.smarttable;

/**
 * Renders integer cells as numeric cells are rendered: right-aligned in the table's font size.
 */
public class SmartTableIntegerCellRenderer extends SmartTableFloatCellRenderer {

	/**
	 * Adds nothing, so integer cells get exactly the parent's rendering.
	 */
	public SmartTableIntegerCellRenderer( ) {
	}

}
