/*
 * Holds table cells as a list of per-row Object arrays, plus parallel per-column arrays of headers
 * and editable, integer, float, double and long flags, all sized at construction. colCount and
 * rowCount are kept by hand beside these arrays, so every mutator updates them and then fires the
 * matching event: a structure change for column edits, a data change or insert for rows, and a
 * cell update for single values. Readers such as getValueAt check bounds against the counters, not
 * the array lengths, so after column deletion the arrays can stay longer than colCount.
 */
package com.valvolia.util.smarttable;

import java.util.ArrayList;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

public class SmartTableModel extends AbstractTableModel implements Cloneable {
	
	/**
	 * Logical column count; after delCol it can be smaller than the flag arrays and the row
	 * arrays, which keep their length.
	 */
	protected int colCount  = 0;
	protected int rowCount  = 0;
	
	/**
	 * Elements are the Object[] rows passed to addRow or insertRow; getRow, getValueAt and the
	 * column methods cast each one back to Object[].
	 */
	protected ArrayList<Object> allRows;                
	protected ArrayList<String>    memSelection;
	protected ArrayList<Integer>   memSelectionRowpos;
	protected boolean           memSelectAll = false;
		
	protected SmartTableHeader headers[];
	protected boolean          editableCols[];
	protected boolean          integerCols[];
	protected boolean          floatCols[];
	protected boolean          doubleCols[];
	protected boolean          longCols[];

	protected Integer sortCol = null;
	protected boolean sortOrder = true;
	
	private   static Class INT_CLASS    = (new Integer(0)).getClass();
	private   static Class FLOAT_CLASS  = (new Float(0)).getClass();
	private   static Class DOUBLE_CLASS = (new Double(0)).getClass();
	private   static Class LONG_CLASS   = (new Long(0)).getClass();
	private   static Class STR_CLASS    = (new String("")).getClass();

	/**
	 * Header slots start null, so setHeader must be called for each column before getColumnName,
	 * which would otherwise throw NullPointerException on getLabel.
	 */
	public SmartTableModel(int colCount) {
		this.colCount = colCount;
		this.allRows = new ArrayList<Object>();
		
		headers      = new SmartTableHeader[colCount];
		editableCols = new boolean[colCount];
		integerCols  = new boolean[colCount];
		floatCols    = new boolean[colCount];
		doubleCols   = new boolean[colCount];
		longCols     = new boolean[colCount];
		}

	public void setHeader(int col, String header) {
		setHeader(col, header, false);
		}
	
	/**
	 * With doEvent false, callers can set many headers and fire one structure change at the end;
	 * the public overloads never fire.
	 */
	void setHeader(int col, String header, boolean doEvent) {
		headers[col] = new SmartTableHeader(header);
		if (doEvent) fireTableStructureChanged();
		}
		
	public void setHeader(int col, SmartTableHeader header) {
		setHeader(col, header, false);
		}
	
	void setHeader(int col, SmartTableHeader header, boolean doEvent) {
		headers[col] = header;
		if (doEvent) fireTableStructureChanged();
		}
	
	public void delAllRows() {
		allRows.clear();
		rowCount = 0;
		fireTableDataChanged();
		}
	
	/**
	 * Out-of-range indexes are ignored silently, and a full data-changed event is fired rather
	 * than a row-deleted one.
	 */
	public void delRow(int rownum) {
		if (rownum < 0 || rownum >= rowCount) return;
		allRows.remove(rownum);
		rowCount--;
		fireTableDataChanged();
		}
	
	
	/**
	 * Shifts each row's cells and each column's flags one place left from col. For example,
	 * deleting column 1 of [a,b,c] leaves the row as [a,c,c] with colCount 2, and the bounds
	 * checks hide the trailing copy.
	 */
	public void delCol(int col) {
		if (col < 0 || col >= colCount) return;
		for (int row  = 0; row < rowCount; row++) {
			Object rowobj[] = (Object[])allRows.get(row);
			for (int i  = col; i < colCount-1; i++) {
				rowobj[i] = rowobj[i+1];
				}
			allRows.set(row,rowobj);
			}
		for (int i  = col; i < colCount-1; i++) {
			editableCols[i] = editableCols[i+1];
			integerCols[i]  = integerCols[i+1];
			floatCols[i]    = floatCols[i+1];
			doubleCols[i]   = doubleCols[i+1];
			longCols[i]     = longCols[i+1];
			headers[i]      = headers[i+1];
			}
		colCount--;
		fireTableStructureChanged();
		}
	
	
	/**
	 * The copy is appended as the last column, not placed next to col. In a 3-column model,
	 * duplicateCol(1, h) makes column 3 a copy of column 1's values and flags with header h. The
	 * rows and the flag arrays are rebuilt at colCount+1, and the remembered selection is reset.
	 */
	public void duplicateCol(int col, String newHeader) {
		int newCount = colCount+1;
		if (col < 0 || col >= colCount) return;
		for (int row  = 0; row < rowCount; row++) {
			Object rowobj[]    = (Object[])allRows.get(row);
			Object newrowobj[] = new Object[newCount];
			for (int i  = 0; i < colCount; i++) {
				newrowobj[i] = rowobj[i];
				}
			newrowobj[newCount-1] = rowobj[col];
			allRows.set(row,newrowobj);
			}
		SmartTableHeader newhdrs[] = new SmartTableHeader[newCount];
		boolean          newedit[] = new boolean[newCount];
		boolean          newint[]  = new boolean[newCount];
		boolean          newfloat[]= new boolean[newCount];
		boolean          newdouble[]= new boolean[newCount];
		boolean          newlong[]= new boolean[newCount];
		for (int i = 0; i < colCount; i++) {
			newhdrs[i]   = headers[i];
			newedit[i]   = editableCols[i];
			newint[i]    = integerCols[i];
			newfloat[i]  = floatCols[i];
			newdouble[i] = doubleCols[i];
			newlong[i]   = longCols[i];
			}
		newhdrs[newCount-1]   = new SmartTableHeader(newHeader);
		newedit[newCount-1]   = editableCols[col];
		newint[newCount-1]    = integerCols[col];
		newfloat[newCount-1]  = floatCols[col];
		newdouble[newCount-1] = doubleCols[col];
		newlong[newCount-1]   = longCols[col];
		headers = newhdrs;
		editableCols = newedit;
		integerCols  = newint;
		floatCols    = newfloat;
		doubleCols   = newdouble;
		longCols     = newlong;
		memSelection = new ArrayList<String>();
		memSelectionRowpos = new ArrayList<Integer>();
		memSelectAll = false;
		colCount++;
		fireTableStructureChanged();
		}
	
	
	/**
	 * The array reference is stored as given, so later changes the caller makes to it show in the
	 * table without an event.
	 */
	public void addRow(Object rowvalues[]) {
		allRows.add(rowvalues);
		rowCount++;
		fireTableDataChanged(); 
		}

	public Object[] getRow(int row) {
		return (Object[])allRows.get(row);
		}

	/**
	 * Fires no event, so after a bulk load the caller must call fireTableDataChanged or views will
	 * not see the new rows.
	 */
	public void addRowNoEvent(Object rowvalues[]) {
		allRows.add(rowvalues);
		rowCount++;
		}

	/**
	 * row may equal rowCount to append; a larger or negative index makes ArrayList.add throw.
	 */
	public void insertRow(int row, Object rowvalues[]) {
		allRows.add(row, rowvalues);
		rowCount++;
		fireTableRowsInserted(row, row); 
		}
	
	public void setEditableCol(int col, boolean b) {
		editableCols[col] = b;
		}

	public boolean getEditableCol(int col) {
		return editableCols[col];
		}
	
	public void setIntegerCol(int col, boolean b) {
		integerCols[col] = b;
		}
	
	public void setFloatCol(int col, boolean b) {
		floatCols[col] = b;
		}
	
	public void setDoubleCol(int col, boolean b) {
		doubleCols[col] = b;
		}

	public void setLongCol(int col, boolean b) {
		longCols[col] = b;
		}
	
	public boolean isColInteger(int col) {
		return integerCols[col]; 
		}
	
	public boolean isColFloat(int col) {
		return floatCols[col]; 
		}
	
	public boolean isColDouble(int col) {
		return doubleCols[col]; 
		}
	
	public boolean isColLong(int col) {
		return longCols[col]; 
		}

	public String getColumnName(int col) {
		return headers[col].getLabel();
		}

	public int getColumnCount() {
		return colCount;
		}

	public int getRowCount() {
		return rowCount;
		}

	/**
	 * Checks against colCount, not the row array's length, so slots left over by delCol cannot be
	 * read.
	 */
	public Object getValueAt(int rowIndex, int colIndex) { 									
		if ((rowIndex < 0) || (colIndex < 0) 
		|| (rowIndex >= rowCount) || (colIndex >= colCount)) {

			throw new IndexOutOfBoundsException("Error trying to getValue( row:" 
				+ rowIndex 
				+ ", col:"
				+ colIndex 
				+ "). bounds are ( row:" 
				+ rowCount 
				+ ", col:"
				+ colCount 
				+ ").");
			} 	
		
		Object rowObj[] = (Object [])allRows.get(rowIndex);
		return rowObj[colIndex];
		}	

	/**
	 * Only the upper row bound is checked. A cell-updated event is fired.
	 */
	public void setValueAt(Object value, int rowIndex, int colIndex) { 									
		if (rowIndex < rowCount) {
			Object rowObj[] = (Object [])allRows.get(rowIndex);
			rowObj[colIndex] = value;
			allRows.set(rowIndex,rowObj);
			fireTableCellUpdated(rowIndex, colIndex);
			}
		}	
	
	
	public boolean isCellEditable(int rowIndex, int colIndex) {
		return editableCols[colIndex];
		}
	
	/**
	 * Valor de la casilla en las coordenadas dadas como Comparable;
	 * los strings se devuelven en mayusculas.
	 */
	private Comparable getUnsortedValueAt(int rowIndex, int colIndex) {
		Object tempArray[] = ((Object[])allRows.get(rowIndex));
		if(tempArray[colIndex] == null) {
			return null;
		} else if(!(tempArray[colIndex] instanceof Comparable)) {
			throw new UnsupportedOperationException(tempArray[colIndex] + " is not a comparable object.");
		} else if(tempArray[colIndex] instanceof String) {
			return ((String)tempArray[colIndex]).toUpperCase(Locale.FRANCE);
		} else {
			return (Comparable)tempArray[colIndex];
		}
	}

	/**
	 * Pads with generated labels when headers is shorter than colCount: with 2 headers and
	 * colCount 3, the third is labelled col.#3. Slots inside the array that are still null stay
	 * null.
	 */
	public SmartTableHeader[] getHeaders() {
		SmartTableHeader [] s = new SmartTableHeader[colCount];
		for (int i=0;i<colCount;i++) {
			if (headers.length>i) s[i] = headers[i];
			else s[i] = new SmartTableHeader("col.#"+(i+1));
			}
		return s;
		}
	
	public Integer getSortCol() {
		return sortCol;  
		}

	public boolean getSortOrder() {
		return sortOrder; 	
		}

	
	

	/**
	 * Par clave/valor de una casilla, comparable por su valor.
	 */
	static class ComparableValue implements Comparable {
		int key;
		Object value;   // Comparable
		
		ComparableValue(int key, Comparable value) {
			this.key = key;
			this.value = value;
			}
		
		/**
		 * Two null values compare equal; otherwise a null value compares lower. A non-null value compares higher than a null object
		 * or a null value. Otherwise the values' own ordering is used.
		 */
		public int compareTo(Object o) {
			int result;
			if(value == null && o != null && ((ComparableValue)o).getValue() == null) {
				result = 0;
			} else if(value == null) {
				result = -1;
			} else if(o == null) {
				result = 1;
			} else if(((ComparableValue)o).getValue() == null) {
				result = 1;
			} else { 
				// Throws ClassCastException if the two values are of incompatible types, for
				// example an Integer against a String.
				result = ((Comparable)value).compareTo(((ComparableValue)o).getValue());
			}
			return result;
			}

		public int getKey() {
			return key;
			}

		public Object getValue() {
			return value;
			}
	} // fin interna ComparableValue
	

	
	/**
	 * Ten cuidado... devueve un clon poco profundo!! strings con mismo punteros!
	 */
	public Object clone() throws CloneNotSupportedException {
		// The row list is copied but the row arrays inside it are shared, so setValueAt on either
		// model changes both. The flag arrays are the same objects, so setEditableCol and the
		// other flag setters affect both models, while headers is a separate array.
		SmartTableModel clone = new SmartTableModel(colCount);

		clone.headers = headers.clone();
		clone.rowCount = rowCount;
		clone.allRows = (ArrayList)allRows.clone();
		clone.editableCols = editableCols;
		clone.integerCols = integerCols;
		clone.floatCols = floatCols;
		clone.doubleCols = doubleCols;
		clone.longCols = longCols;
		return clone;
		}

	/**
	 * The class comes from row 0 alone: an Integer in row 0 makes column c report Integer even if
	 * later rows hold strings. An empty model or a null first cell gives Object.
	 */
	public Class<?> getColumnClass(int c) {
		if (rowCount==0) return Object.class;
		if (getValueAt(0, c)==null) return Object.class;
		return getValueAt(0, c).getClass();
		}
	
}
