package com.valvolia.util.smarttable;

import com.valvolia.util.exceptions.LogManager;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SmartTable extends JTable implements MouseWheelListener {

	public static int FONT_SIZE = 11;

	public static boolean SHOW_COLS = false;
	public static boolean SHOW_LINES = false;

	private static final int ROW_SUBSET = 500; // the first <ROW_SUBSET> rows to determine the size of the text for the width

	// Popup menus
	private static final String DISTINCT_VALS_LABEL = "Show distinct values of col ";
	private static final String DISTINCT_VALS_LABEL_1 = "Show the ";
	private static final String DISTINCT_VALS_LABEL_2 = " distinct values of col ";
	private static final String DISTINCT_VALS_LABEL_3 = "Show the unique distinct value of col ";
	private JMenuItem selAllMenu = new JMenuItem("Select all rows");;
	private JMenuItem revSelMenu = new JMenuItem("Reverse selection");;
	private JMenuItem selMenu = new JMenuItem("Select rows where...");;
	private JMenuItem showSelMenu = new JMenuItem("Show first selected row");;
	private JMenuItem showSelNextMenu = new JMenuItem("Show next selected row");;
	private JMenuItem findMenu = new JMenuItem("Find...");;
	private JMenuItem replaceMenu = new JMenuItem("Search/Replace");;
	private JMenuItem colMenu = new JMenuItem("Column details...");;
	private JMenuItem sortMenu = new JMenuItem("Multi-columns sort...");;
	private JMenuItem exportMenu = new JMenuItem("Export...");;
	private JMenuItem copyMenu = new JMenuItem("Copy");;
	private JMenuItem printMenu = new JMenuItem("Print");;
	private JMenuItem showDifferencesMenu = new JMenuItem("Show differences in rows");;
	private JMenuItem showDistinctValsMenu = new JMenuItem(DISTINCT_VALS_LABEL);;
	private JMenuItem infoMenu = new JMenuItem("No row selected");;

	private boolean isSortable = true;
	private boolean isExportable = true;
	private boolean isPrintable = true;

	private int lastClickedCol = 0;
	private int lastClickedRow = 0;
	/**
	 * Index into getSelectedRows(), not a row number. -1 means no walk is in progress.
	 */
	private int lastShownSelect = -1; // loops through selected rows to scroll to them successively
	/**
	 * The value is in model coordinates. -1 means no column is excluded.
	 */
	int colExcludedForSearch = -1; // index in MODEL (col which can be excluded from some search functions)
	List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

	public static final int SEARCH_SELECT = 0; // constants
	public static final int SEARCH_APPEND = 1;
	public static final int SEARCH_UNSELECT = 2;
	public static final int SEARCH_POPUP = 3;

	public SmartTableController controller;

	Frame ownerFrame = null;
	Dialog ownerDialog = null;

	/**
	 * Constructs the SmartTable representation.
	 */
	public SmartTable() {
		this(new SmartTableModel(0));
	}

	/**
	 * Constructs the SmartTable representation.
	 */
	public SmartTable(TableModel model) {
		super(model);
		// The constructor casts the model to SmartTableModel, so any other TableModel fails here.
		// The no-argument constructor delegates here with an empty SmartTableModel.
		controller = new SmartTableController(this, (SmartTableModel) model);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setColumnSelectionAllowed(false);
		setUpdateSelectionOnSort(true);
		setAutoCreateRowSorter(true); // Changes the RowSorter of this JTable to be an instance of TableRowSorter.
		// Auto-creating the sorter starts with no sort keys, so rows show in model order until a
		// header is clicked.
		getRowSorter().setSortKeys(null); // Deactivate sorts by default
		getTableHeader().setDefaultRenderer(new SmartTableHeaderRenderer(false, null, false));
		// header mouse listener to handle sort
		getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				headerMouseClicked(evt);
			}
		});
		addMouseWheelListener(this);
		addMouseListener(new MouseAdapter() {
			// Handle popup menu
			public void mousePressed(MouseEvent e) {
				storeLastClickedCell(e);
				if (e.isPopupTrigger()) {
					triggerPopup(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					triggerPopup(e);
				}
			}
		});

		exportMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportTable();
			}
		});
		colMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colDetails();
			}
		});
		sortMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortTable();
			}
		});
		copyMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyRows();
			}
		});
		showDifferencesMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDifferences();
			}
		});
		showDistinctValsMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDistinctVals();
			}
		});
		printMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.printTable();
			}
		});
		selAllMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		showSelMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSelectedRow();
			}
		});
		showSelNextMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPrevSelectedRow();
			}
		});
		infoMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSelectedVals();
			}
		});
		selMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectRowsInTable();
			}
		});
		findMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findInTable();
			}
		});
		replaceMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchReplaceInTable();
			}
		});
		revSelMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reverseSelection();
			}
		});


		// Specific cell renderer for integer, float and strings
		setDefaultRenderer(new Integer(0).getClass(), new SmartTableIntegerCellRenderer());
		setDefaultRenderer(new Float(0).getClass(), new SmartTableFloatCellRenderer());
		setDefaultRenderer("".getClass(), new SmartTableCellRenderer());
		setShowGrid(SHOW_LINES);
		setShowVerticalLines(SHOW_COLS);
	}

	/**
	 * Sets the owning frame parent.<br>
	 * @param owner : the owning frame parent object.
	 */
	public void setOwner(Frame owner) {
		ownerFrame = owner;
	}

	public void setOwner(Dialog owner) {
		ownerDialog = owner;
	}

	public void setModel(SmartTableModel model) {
		// The controller's model is swapped before the JTable's, and a fresh sorter is created, so
		// old sort keys are dropped for the new model.
		controller.model = model;
		super.setModel(model);
		setAutoCreateRowSorter(true); // Changes the RowSorter of this JTable to be an instance of TableRowSorter.
		getRowSorter().setSortKeys(null); // Deactivate sorts by default
	}

	/**
	 * Applies editable on all columns
	 */
	public void setEditable() {
		for (int j = 0; j < getModel().getColumnCount(); j++) {
			((SmartTableModel) getModel()).setEditableCol(j, true);
		}
	}

	public String getValueStringNotNull(int row, int col) {
		String v = java.util.Objects.toString(getValueAt(row, col), null);
		if (v == null) return "";
		return v;
	}

	public int getValueIntNotNull(int row, int col) {
		String v = String.valueOf(getValueAt(row, col));
		// A null cell becomes "null", which fails parsing and so yields 0, as does any non-integer
		// text.
		if (v == null) return 0;
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException ue) {
			return 0;
		}
	}

	public String getValueCastAsString(int row, int col) {
		Object v = getValueAt(row, col);
		if (v != null) {
			return String.valueOf(v);
		}
		return "";
	}

	/**
	 * Enablesd or disabled edition on a column.
	 * @param col
	 * @param enabled
	 */
	public void setEditableCol(int col, boolean enabled) {
		((SmartTableModel) getModel()).setEditableCol(col, enabled);
	}

	public void setSortable(boolean s) {
		isSortable = s;
		// The sorter is recreated even when sorting is disabled. Disabling also turns off the
		// header, which blocks both sort clicks and column dragging.
		setAutoCreateRowSorter(true); // Changes the RowSorter of this JTable to be an instance of TableRowSorter.
		if (!s) {
			// Disable Columns reordering
			getTableHeader().setEnabled(false);
			getRowSorter().setSortKeys(null); // Diseable sort
		}
	}

	/**
	 * Reorders the model rows to match the current view order, then removes the sort.
	 */
	public void alignModelSortToView() {
		// The model's row list is rebuilt in view order, so the sort can be dropped without the
		// visible order changing. The model is fully replaced and a data-changed event redraws it.
		SmartTableModel smodel = (SmartTableModel) getModel();
		ArrayList rows = new ArrayList(getRowCount());
		for (int i = 0; i < getRowCount(); i++) {
			// Update the models rows (sorted)
			rows.add(smodel.getRow(convertRowIndexToModel(i)));
		}
		// The sort must be cleared before the rows are swapped. Otherwise the sorter would still
		// map view indexes onto the old row order.
		getRowSorter().setSortKeys(null); // Diseable sort
		smodel.allRows = rows;
		smodel.fireTableDataChanged(); // fires alignment
	}

	/**
	 * Depending on order(asc, desc), will set arrows ...
	 * @param col
	 * @param ascendingOrder
	 */
	public void setSort(int col, boolean ascendingOrder) {
		sortKeys = new ArrayList<>();
		sortKeys.add(new RowSorter.SortKey(col, ascendingOrder ? SortOrder.ASCENDING : SortOrder.DESCENDING));
		getRowSorter().setSortKeys(sortKeys);
		// Set header arrows
		Enumeration<?> enm = getColumnModel().getColumns();
		int q = 0;
		while (enm.hasMoreElements()) {
			TableColumn column = (TableColumn) enm.nextElement();
			if (q == col) {
				Color color = ascendingOrder ? new Color(0, 0, 139) : new Color(178, 34, 34);
				column.setHeaderRenderer(new SmartTableHeaderRenderer(true, color, ascendingOrder));
			}
			else {
				column.setHeaderRenderer(new SmartTableHeaderRenderer(false, null, false));
			}
			q++;
		}
	}

	/**
	 * Re sets headers renderer after a model update (initial sort is maintained)
	 */
	public void refreshSort() {
		if (isSortable) {
			// The keys are read from the current sorter before re-enabling auto creation installs
			// a fresh TableRowSorter.
			List<? extends RowSorter.SortKey> sk = getRowSorter().getSortKeys();
			setAutoCreateRowSorter(true); // Changes the RowSorter of this JTable to be an instance of TableRowSorter.
			RowSorter.SortKey o0 = null, o1 = null, o2 = null;
			if (!sk.isEmpty()) {
				// Only the first three sort keys get a coloured header; any further keys are still
				// restored below.
				o0 = (RowSorter.SortKey) sk.get(0);
				o1 = sk.size() > 1 ? (RowSorter.SortKey) sk.get(1) : null;
				o2 = sk.size() > 2 ? (RowSorter.SortKey) sk.get(2) : null;
			}
			// Sort keys are saved first, then cleared while the renderers are reset and the widths
			// measured, then restored. sizeWidthsToFit reads rows through getValueAt, so widths
			// are measured on the unsorted order.
			getRowSorter().setSortKeys(null); // Deactivate sort when re-initializing
			// Reset the header renderers of all columns
			Enumeration<?> enm = getColumnModel().getColumns();
			int i = 0;
			while (enm.hasMoreElements()) {
				TableColumn column = (TableColumn) enm.nextElement();
				column.setHeaderRenderer(new SmartTableHeaderRenderer(false, null, false));
				// Up to three sort keys are coloured, each a lighter green than the one before.
				// Later checks override earlier ones if keys share a column. Key columns are model
				// indexes but are compared with the view position i, so this only matches while
				// columns are not reordered.
				if (o0 != null && i == o0.getColumn()) {
					column.setHeaderRenderer(new SmartTableHeaderRenderer(true, new Color(0, 129, 0), o0.getSortOrder() == SortOrder.ASCENDING ? true : false));
				}
				if (o1 != null && i == o1.getColumn()) {
					column.setHeaderRenderer(new SmartTableHeaderRenderer(true, new Color(30, 149, 20), o1.getSortOrder() == SortOrder.ASCENDING ? true : false));
				}
				if (o2 != null && i == o2.getColumn()) {
					column.setHeaderRenderer(new SmartTableHeaderRenderer(true, new Color(60, 169, 40), o2.getSortOrder() == SortOrder.ASCENDING ? true : false));
				}
				i++;
			}
			sizeWidthsToFit();
			getRowSorter().setSortKeys(sk); // re activate sort
		}
	}

	/**
	 * When new contents are displayed, the width of the columns must be reevaluated.<br>
	 * So the columns will take the min of sizes possible.
	 */
	public void sizeWidthsToFit() {
		FontMetrics metrics = this.getFontMetrics(new Font(super.getFont().getName(), Font.PLAIN, FONT_SIZE));
		int hSpacing = 5, maxWidth, width;
		Enumeration<?> enm = getColumnModel().getColumns();
		int i = 0;
		while (enm.hasMoreElements()) {
			TableColumn column = (TableColumn) enm.nextElement();
			// The starting width is the header text plus 5 pixels, so a column is never narrower
			// than its header even when every cell is null.
			maxWidth = hSpacing + SwingUtilities.computeStringWidth(metrics, "M8" + column.getHeaderValue().toString());
			// Only the first ROW_SUBSET (500) rows are measured, which keeps resizing cheap on
			// large tables. A wider value further down is clipped. The "M8" prefix adds a fixed
			// margin of about two characters.
			for (int j = 0; j < ROW_SUBSET && j < getModel().getRowCount(); j++) {
				if (getValueAt(j, i) != null) {
					width = SwingUtilities.computeStringWidth(metrics, ("M8" + getValueAt(j, i)).toString());
					if (width > maxWidth) {
						maxWidth = width;
					}
				}
			}
			column.setPreferredWidth(maxWidth);
			i++;
		}

		// Rows are set as tall as the font size in points, so a size of 11 gives 11-pixel rows.
		setRowHeight(FONT_SIZE);
	}

	/**
	 * When new contents are diasplayed, the width of the columns must be reevaluated.<br>
	 * So the columns will take the min of sizes possible.<br>
	 * The minumun will be the size of the header.
	 */
	public void sizeWidthsToFitHeaders() {
		FontMetrics metrics = this.getFontMetrics(new Font(super.getFont().getName(), Font.PLAIN, FONT_SIZE));
		int width;
		Enumeration<?> enm = getColumnModel().getColumns();
		int i = 0;
		while (enm.hasMoreElements()) {
			TableColumn column = (TableColumn) enm.nextElement();
			column.setPreferredWidth(SwingUtilities.computeStringWidth(metrics, "M8" + (String) column.getHeaderValue()));
			if (getColumnName(i) != null) {
				width = SwingUtilities.computeStringWidth(metrics, "M8" + getColumnName(i).toString());
				if (width > column.getPreferredWidth()) {
					column.setPreferredWidth(width);
				}
			}
			i++;
		}
		setRowHeight(FONT_SIZE);
	}

	/**
	 * Sets the the text for a header.
	 * @param column
	 * @param label
	 */
	public void setHeader(int column, String label) {
		// The column is a view index and is converted to the model index before the header is
		// updated. Values out of range are only logged.
		if (column < getColumnCount()) {
			controller.setHeader(convertColumnIndexToModel(column), label);
		}
		else {
			LogManager.logWarning("Issue with grid indexing count : " + column + " - " + label);
		}
	}

	/**
	 * Sets a specific header (SmartTabaleHeader instance) for a column.
	 * @param column
	 * @param shead
	 */
	public void setHeader(int column, SmartTableHeader shead) {
		if (column < getColumnCount()) {
			controller.setHeader(convertColumnIndexToModel(column), shead);
		}
		else {
			LogManager.logWarning("Issue with grid indexing count : " + column + " - " + shead.getLabel());
		}
	}

	/**
	 * Handles the table sort.
	 * @param evt
	 */
	void headerMouseClicked(java.awt.event.MouseEvent evt) {
		if (isSortable) {
			int column = getTableHeader().columnAtPoint(evt.getPoint());
			if (column >= 0 && column < getColumnCount()) {
				if (evt.isShiftDown()) {
					// Complex sort panel (multiple comlumns)
					sortTable(); // sort dialog on shift-click
				}
				else {
					// Simple sort : default ascending order, initialized by 1st click
					boolean up = evt.isMetaDown() || evt.isControlDown() || evt.isAltDown() ? false : true;
					Enumeration<?> enm = getColumnModel().getColumns();
					int i = 0;
					TableColumn column0 = null;
					while (enm.hasMoreElements()) {
						TableColumn column1 = (TableColumn) enm.nextElement();
						if (i == column) {
							column0 = column1;
							// Clicking the column that is already the primary sort key flips its
							// order. Any other column starts ascending unless Meta, Ctrl or Alt is
							// held, which starts it descending.
							if (sortKeys.size() > 0) {
								RowSorter.SortKey k = sortKeys.get(0);
								if (column == k.getColumn()) { //  inverts order
									if (k.getSortOrder() == SortOrder.ASCENDING) {
										up = false;
									}
									else {
										up = true;
									}
								}
							}
							Color c = up ? new Color(0, 0, 139) : new Color(178, 34, 34);
							column1.setHeaderRenderer(new SmartTableHeaderRenderer(true, c, up));
						}
						else {
							column1.setHeaderRenderer(new SmartTableHeaderRenderer(false, null, false));
						}
						i++;
					} // while columns
					if (column0 != null) {
						sortKeys = new ArrayList<>();
						// The sort key uses the model index, while the header renderers are
						// matched by view position, so the arrow stays on the clicked header even
						// after columns are moved.
						sortKeys.add(new RowSorter.SortKey(column0.getModelIndex(), up ? SortOrder.ASCENDING : SortOrder.DESCENDING));
						getRowSorter().setSortKeys(sortKeys);
						LogManager.logDebug("Sorted table on col. #" + column + " " + this.getColumnName(column) + (up ? "" : " in reverse order"));
						// Sort listeners are only notified for single-column header sorts. setSort
						// and refreshSort change the sort without firing this event.
						this.fireSortChanged(new ActionEvent(this, 0, getColumnName(column))); // raise event
					}
				}
			}
		} // isSortable
	}

	/**
	 * Triggers popup menu.
	 * @param e
	 */
	void triggerPopup(MouseEvent e) {
		storeLastClickedCell(e);
		JPopupMenu popupMenu = new JPopupMenu();
		if (this.getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
			popupMenu.add(selAllMenu);
			popupMenu.add(revSelMenu);
			popupMenu.add(selMenu);
		}
		// Selection-walking items are only offered when rows are selected. One selected row needs
		// no cursor, so only a single "show" item is added.
		if (getSelectedRowCount() > 0) {
			if (getSelectedRowCount() == 1) {
				showSelMenu.setText("Show selected row (#" + (getSelectedRow() + 1) + ")");
				popupMenu.add(showSelMenu);
			}
			else {
				// Only a cursor strictly greater than 0 and still inside the selection is treated
				// as a walk in progress. A cursor of 0 restarts from the first selected row.
				if (lastShownSelect > 0 && getSelectedRows().length > lastShownSelect) { // lastShownSelect is in range
					// The loop stops one short of the last index, so the cursor is advanced to at
					// most the last selected row. The label below then always indexes within
					// getSelectedRows().
					for (int q = lastShownSelect; q < getSelectedRowCount() - 1; q++) { // maybe the last shown is clicked
						if (getSelectedRows()[q] == lastClickedRow) {
							lastShownSelect = q + 1;
						}
					}
					showSelMenu.setText("Show next selected row (#" + (getSelectedRows()[lastShownSelect] + 1) + ")");
				}
				else {
					lastShownSelect = 0;
					showSelMenu.setText("Show first selected row (#" + (getSelectedRows()[lastShownSelect] + 1) + ")");
				}
				// The "next" menu item actually runs showPrevSelectedRow, so its label names the
				// row just before the cursor. At cursor 0 it names the last selected row, because
				// the backward walk wraps there.
				if (lastShownSelect > 0) {
					showSelNextMenu.setText("Show previous selected row (#" + (getSelectedRows()[lastShownSelect - 1] + 1) + ")");
				}
				else {
					showSelNextMenu.setText("Show last selected row (#" + (getSelectedRows()[getSelectedRows().length - 1] + 1) + ")");
				}
				popupMenu.add(showSelMenu);
				popupMenu.add(showSelNextMenu);
			}
		}
		popupMenu.add(findMenu);
		if (((SmartTableModel) getModel()).getEditableCol(lastClickedCol)) {
			popupMenu.add(replaceMenu);
		}
		popupMenu.addSeparator();
		colMenu.setText(getColDetailsMenuLabel());
		popupMenu.add(colMenu);
		if (isSortable) {
			popupMenu.add(sortMenu);
		}
		popupMenu.add(exportMenu);
		popupMenu.add(copyMenu);
		popupMenu.add(printMenu);
		if (getSelectedRowCount() > 1) {
			popupMenu.add(showDifferencesMenu);
		}
		if (getRowCount() > 1) {
			showDistinctValsMenu.setText(getDistinctValsMenuLabel());
			infoMenu.setText(getSelectionInfo());
			popupMenu.add(showDistinctValsMenu);
			popupMenu.add(infoMenu);
		}
		// Refreshes the look of the reused menu items, since they are shared between popups. The
		// copy label is set after this and is still shown, because items are plain components.
		SwingUtilities.updateComponentTreeUI(popupMenu);
		copyMenu.setText(getCopyRowsInfo());
		popupMenu.show(SmartTable.this, e.getX(), e.getY());
	}

	/**
	 * When popup is triggered, store the last clicked cell
	 * Handle case where header is just over the table upper inner bound
	 * @param e
	 */
	void storeLastClickedCell(MouseEvent e) {
		// The column is taken from the header's columnAtPoint, which only reads the x coordinate,
		// so a click on a table cell still resolves to that cell's column.
		lastClickedCol = getTableHeader().columnAtPoint(e.getPoint());
		// Out-of-range hits fall back to 0, so later callers that index with these values always
		// get a usable column and row.
		if (lastClickedCol < 0 || lastClickedCol >= getColumnCount()) {
			lastClickedCol = 0;
		}
		// A click below the last row or in empty space gives -1, which is mapped to row 0.
		lastClickedRow = rowAtPoint(e.getPoint());
		if (lastClickedRow < 0 || lastClickedRow >= getRowCount()) {
			lastClickedRow = 0;
		}
	}

	// Dynamic menu label
	String getColDetailsMenuLabel() {
		return "Column #" + (getLastSelectedColumn() + 1) + " '" + getColumnName(getLastSelectedColumn()) + "' details...";
	}
	String getDistinctValsMenuLabel() {
		String s = getColumnName(getLastSelectedColumn());
		// Column names longer than 20 characters are replaced by the 1-based column number, for
		// example "#4", to keep the label short.
		if (s.length() > 20) { // avoid long labels with too long col. name
			s = "#" + (getLastSelectedColumn() + 1);
		}
		// The distinct count is only computed below 10000 rows, since it is done every time the
		// popup opens. Larger tables get the generic label.
		if (getRowCount() < 10000) {
			int rep = controller.getDistinctValuesCount(getLastSelectedColumn());
			if (rep > 1) {
				return DISTINCT_VALS_LABEL_1 + rep + DISTINCT_VALS_LABEL_2 + s;
			}
			else {
				return DISTINCT_VALS_LABEL_3 + s;
			}
		}
		else {
			return DISTINCT_VALS_LABEL + s;
		}
	}
	String getSelectionInfo() {
		int rep = getSelectedRowCount();
		if (rep > 1) {
			if (rep == getRowCount()) {
				return rep + " rows selected (all)";
			}
			else {
				return rep + " rows selected (out of " + getRowCount() + ")";
			}
		}
		else if (rep == 1) {
			return "Row #" + (getSelectedRow() + 1) + " selected (out of " + getRowCount() + ")";
		}
		else {
			return "No row selected (out of " + getRowCount() + ")";
		}
	}

	String getCopyRowsInfo() {
		int rep = getSelectedRowCount();
		if (rep > 1) {
			if (rep == getRowCount()) {
				return "Copy all rows";
			}
			else {
				return "Copy " + rep + " selected rows";
			}
		}
		else if (rep == 1) {
			return "Copy row #" + (getSelectedRow() + 1);
		}
		else {
			return "Copy all rows";
		}
	}

	/**
	 * Sends selected lines.
	 */
	void copyRows() {
		int rep = getSelectedRowCount();
		// When all rows or none are selected, the whole table is copied. Otherwise only the
		// selected rows are copied, tab-separated.
		if (rep == getRowCount() || rep < 1) {
			controller.exportToClipboard(false, false, "\t");
		}
		else {
			controller.exportToClipboard(false, true, "\t");
		}
	}

	/**
	 * Checks if regex is correct (otherwise crash)
	 * @param searchType
	 * @param searchedTxt
	 * @param searchType2
	 * @param searchText2
	 * @return msg if error, or null
	 */
	String checkRegex(int searchType, String searchedTxt, int searchType2, String searchText2) {
		String msg = null;
		try {
			// Type 6 marks a regex search. Only a regex pattern is compiled, so a bad expression
			// is reported as a message instead of failing later during the search.
			if (searchType == SmartTableFindDialog.REGEX_SEARCH) { // regex search type
				Pattern.compile(searchedTxt);
			}
		}
		catch (PatternSyntaxException e) {
			msg = "RegEx " + searchedTxt + " is invalid : " + e.getMessage();
			return msg;
		}
		try {
			if (searchType2 == SmartTableFindDialog.REGEX_SEARCH) { // regex search type
				Pattern.compile(searchText2);
			}
		}
		catch (PatternSyntaxException e) {
			msg = "RegEx " + searchText2 + " is invalid : " + e.getMessage();
			return msg;
		}
		return msg;
	}


	/**
	 * Exclude a column for searches (e.g. 'comments' col if present, or a 'keep' col)
	 * @param col in the MODEL
	 */
	public void setColExcludedForSearch(int col) {
		colExcludedForSearch = col;
	}

	public int getColExcludedForSearch() {
		return colExcludedForSearch;
	}

	/**
	 * Displays the IE like "find in page" dialog.
	 */
	public void findInTable() {
		SmartTableFindDialog fd;
		if (ownerFrame != null) {
			fd = new SmartTableFindDialog(ownerFrame, this);
		}
		else if (ownerDialog != null) {
			fd = new SmartTableFindDialog(ownerDialog, this);
		}
		else {
			fd = new SmartTableFindDialog(this);
		}
		fd.setVisible(true);
	}

	/**
	 * Pops the sort dialog.
	 */
	public void sortTable() {
		SmartTableSortDialog ld;
		if (ownerFrame != null) {
			ld = new SmartTableSortDialog(ownerFrame, this);
		}
		else if (ownerDialog != null) {
			ld = new SmartTableSortDialog(ownerDialog, this);
		}
		else {
			ld = new SmartTableSortDialog(this);
		}
		ld.setVisible(true);
	}


	/**
	 * Opens a per column details window (content, outliers, ...).
	 */
	public void colDetails() {
		SmartTableColDialog cd;
		if (ownerFrame != null) {
			cd = new SmartTableColDialog(ownerFrame, this);
		}
		else if (ownerDialog != null) {
			cd = new SmartTableColDialog(ownerDialog, this);
		}
		else {
			cd = new SmartTableColDialog(this);
		}
		cd.setVisible(true);
	}

	/**
	 * Selects rows in table : will manage criteria.
	 */
	public void selectRowsInTable() {
		SmartTableSelectDialog sd;
		if (ownerFrame != null) {
			sd = new SmartTableSelectDialog(ownerFrame, this);
		}
		else if (ownerDialog != null) {
			sd = new SmartTableSelectDialog(ownerDialog, this);
		}
		else {
			sd = new SmartTableSelectDialog(this);
		}
		sd.setVisible(true);
	}


	/**
	 * Displays Search and replace multiple lines dialog.
	 */
	public void searchReplaceInTable() {
		if (getRowCount() > 0) {
			SmartTableReplaceDialog srd;
			if (ownerFrame != null) {
				srd = new SmartTableReplaceDialog(ownerFrame, this);
			}
			else if (ownerDialog != null) {
				srd = new SmartTableReplaceDialog(ownerDialog, this);
			}
			else {
				srd = new SmartTableReplaceDialog(this);
			}
			srd.setVisible(true);
		}
	}

	/**
	 * Shows different content for selected rows in columns.
	 */
	public void showDifferences() {
		if (getSelectedRowCount() > 1) {
			SmartTableDiffInColsDialog dialog;
			if (ownerFrame != null) {
				dialog = new SmartTableDiffInColsDialog(ownerFrame, this, getSelectedRows());
			}
			else if (ownerDialog != null) {
				dialog = new SmartTableDiffInColsDialog(ownerDialog, this, getSelectedRows());
			}
			else {
				dialog = new SmartTableDiffInColsDialog(this, getSelectedRows());
			}
			dialog.setVisible(true);
		}
	}


	/**
	 * Shows unique distinct values for a column.
	 */
	public void showDistinctVals() {
		if (getRowCount() > 0 && getLastSelectedColumn() > -1) {
			SmartTableDistinctValuesDialog dialog;
			if (ownerFrame != null) {
				dialog = new SmartTableDistinctValuesDialog(ownerFrame, this);
			}
			else if (ownerDialog != null) {
				dialog = new SmartTableDistinctValuesDialog(ownerDialog, this);
			}
			else {
				dialog = new SmartTableDistinctValuesDialog(this);
			}
			dialog.setVisible(true);
		}
	}

	/**
	 * Displays distinctly selected cells.
	 */
	public void showSelectedVals() {
		controller.showSelectedVals();
	}

	/**
	 * Exports teh table content.
	 */
	public void exportTable() {
		SmartTableExportDialog ed;
		if (ownerFrame != null) {
			ed = new SmartTableExportDialog(ownerFrame, this);
		}
		else if (ownerDialog != null) {
			ed = new SmartTableExportDialog(ownerDialog, this);
		}
		else {
			ed = new SmartTableExportDialog(this);
		}
		ed.setVisible(true);
	}

	/**
	 * Deletes a row under given index.
	 * @param row
	 */
	public void delRow(int row) {
		((SmartTableModel) getModel()).delRow(getRowSorter().convertRowIndexToModel(row));
		this.revalidate(); // needed to fire an event
	}

	/**
	 * Delete all rows from the content.
	 */
	public void delAllRows() {
		((SmartTableModel) getModel()).delAllRows();
		this.revalidate(); // needed to fire an event
	}

	/**
	 * Deletes a column under given index.
	 * @param col
	 */
	public void delCol(int col) {
		((SmartTableModel) getModel()).delCol(col);
		this.revalidate(); // needed to fire an event
	}

	/**
	 * Adds a row.
	 * @param row
	 */
	public void addRow(Object[] row) {
		((SmartTableModel) getModel()).addRow(row);
		this.revalidate(); // needed to fire an event
	}

	/**
	 * Updates a row in content.
	 * @param row
	 * @param rowContent
	 */
	public void updateRow(int row, Object[] rowContent) {
		// The sorter is removed during the delete and insert, because the given row is used
		// directly as a model index and the sorter must not remap or sort it in between. A new
		// sorter is created afterwards, so any current sort keys are lost.
		setRowSorter(null); // disable sorting
		((SmartTableModel) getModel()).delRow(row);
		((SmartTableModel) getModel()).insertRow(row, rowContent);
		setAutoCreateRowSorter(true); // Changes the RowSorter of this JTable to be an instance of TableRowSorter.
		this.revalidate(); // needed to fire an event
	}

	/**
	 * Inserts a row under the specified index.
	 * @param row
	 * @param rowContent
	 */
	public void insertRow(int row, Object[] rowContent) {
		setRowSorter(null); // disable sorting
		((SmartTableModel) getModel()).insertRow(row, rowContent);
		setAutoCreateRowSorter(true); // Changes the RowSorter of this JTable to be an instance of TableRowSorter.
		this.revalidate(); // needed to fire an event
	}

	public void selectNone() {
		getSelectionModel().clearSelection();
		lastShownSelect = -1;
	}

	public void selectAll() {
		if (this.getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
			this.getSelectionModel().clearSelection();
			this.getSelectionModel().addSelectionInterval(0, getRowCount() - 1);
		}
		LogManager.logDebug(getSelectionInfo() + ".");
		lastShownSelect = -1;
	}

	public void selectOnlyRow(int row) {
		this.getSelectionModel().clearSelection();
		if (row >= 0 && row < getRowCount()) {
			this.getSelectionModel().addSelectionInterval(row, row);
		}
		lastShownSelect = -1;
	}

	public void reverseSelection() {
		if (this.getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
			int n = getRowCount();
			for (int i = 0; i < n; i++) {
				if (getSelectionModel().isSelectedIndex(i)) {
					getSelectionModel().removeSelectionInterval(i, i);
				}
				else {
					getSelectionModel().addSelectionInterval(i, i);
				}
			}
		}
		lastShownSelect = -1;
		LogManager.logDebug("Reversed selection. " + getSelectionInfo() + ".");
	}

	/**
	 * Retrive previous selection on the current model after a change is made
	 */
	public void retrieveSelection() {
		SmartTableModel model = ((SmartTableModel) getModel());
		if (model.memSelectAll) {
			selectAll();
		}
		else {
			int n = getRowCount();
			// Each row is compared as the concatenation of its columns
			int col[] = new int[getColumnCount()];
			for (int i = 0; i < getColumnCount(); i++) {
				col[i] = 0;
			}
			selectNone();
			// For all previously selected rows..
			Iterator<?> it = model.memSelection.iterator();
			int i;
			boolean moveOn;
			String line;
			while (it.hasNext()) {
				// memSelection holds rows flattened to strings. Each one is matched to the first
				// view row that is not yet selected and whose flattened content is equal, so
				// duplicate rows are reselected once each instead of all matching the same row.
				line = (String) it.next();
				i = 0;
				moveOn = n > 0;
				// The inner loop starts at i = 0 and tests the row before checking the bound. With
				// an empty table (n = 0) the loop is skipped.
				while (moveOn) {
					if (!isRowSelected(i)) {
						// Compare each rows to see if they are identical
						if (line.equals(controller.getStringRow(i, "\ufffd", col).toString())) {
							addRowSelectionInterval(i, i);
							moveOn = false;
						}
					}
					i++;
					if (i == n) {
						moveOn = false;
					}
				}
			}
		}
	}

	/**
	 * Memorizes rows selected using the row number in the model.
	 */
	public void memorizeSelectionPos() {
		SmartTableModel model = (SmartTableModel) getModel();
		int n = getRowCount();
		// If every row is selected, only the select-all flag is set and memSelectionRowpos is left
		// as it was. Positions are stored as model indexes so they survive a re-sort of the view.
		if (getSelectedRowCount() == n) {
			model.memSelectAll = true;
		}
		else {
			model.memSelectAll = false;
			model.memSelectionRowpos = new ArrayList<Integer>();
			for (int i = 0; i < n; i++) {
				if (isRowSelected(i)) {
					model.memSelectionRowpos.add(Integer.valueOf(convertRowIndexToModel(i)));
				}
			}
		}
	}

	/**
	 * Retrieves selection with the row number in the model.
	 */
	public void retrieveSelectionPos() {
		SmartTableModel model = (SmartTableModel) getModel();
		if (model.memSelectAll) {
			selectAll();
		}
		else {
			selectNone();
			int i;
			Iterator<?> it = model.memSelectionRowpos.iterator();
			while (it.hasNext()) {
				i = ((Integer) it.next()).intValue();
				// Each stored model index is mapped back to the current view position. This
				// expects the model still to hold those rows at the same model indexes.
				addRowSelectionInterval(convertRowIndexToView(i), convertRowIndexToView(i));
			}
		}
	}

	/**
	 * Shows 1st selected row and the corresponding cell
	 */
	public void showFirstSelectedRow() {
		lastShownSelect = -1;
		int n = getRowCount();
		for (int i = 0; i < n; i++) {
			if (getSelectionModel().isSelectedIndex(i)) {
				// scroll to it
				scrollRectToVisible(getCellRect(i, getLastSelectedColumn(), true));
				i = n;
				// After the first selected row is shown, the cursor is set to 1, so the next
				// "show" call moves on to the second selected row.
				lastShownSelect = 1;
			}
		}
	}

	public void showSelectedRow() {
		// lastShownSelect is a cursor into getSelectedRows() (view order). Below 0 or past the end
		// means no walk is in progress, so the first selected row is shown and the cursor stays at
		// -1.
		if (lastShownSelect < 0 || lastShownSelect >= this.getSelectedRows().length) { // lastShownSelect is out of range or initial state
			if (getSelectedRow() > -1) {
				scrollRectToVisible(getCellRect(getSelectedRow(), getLastSelectedColumn(), true));
				lastShownSelect = -1;
			}
		}
		else {
			// scroll to it
			for (int q = lastShownSelect; q < getSelectedRowCount(); q++) {
				// Re-scans from the current cursor: if the row last clicked is one of the later
				// selected rows, the cursor jumps to it so that stepping continues from where the
				// user clicked.
				if (getSelectedRows()[q] == lastClickedRow) { // maybe the last shown is clicked
					lastShownSelect = q;
				}
			}
			scrollRectToVisible(getCellRect(this.getSelectedRows()[lastShownSelect], getLastSelectedColumn(), true));
			// After showing the last selected row the cursor resets to -1, so the next call starts
			// again from the first one. With three selected rows the cursor goes 0, 1, 2, then
			// back to -1.
			if (lastShownSelect < this.getSelectedRows().length - 1) {
				lastShownSelect++;
			}
			else {
				lastShownSelect = -1;
			}
		}
		this.revalidate(); // needed to fire an event
	}

	/**
	 * Walks the selected rows backwards. The row shown is the one just before the cursor, and the
	 * cursor then moves back onto that row.
	 */
	public void showPrevSelectedRow() {
		// Handle back one position
		if (lastShownSelect <= 0 || lastShownSelect > this.getSelectedRows().length) { // lastShownSelect is out of range or initial state
			if (getSelectedRow() > -1) {
				scrollRectToVisible(getCellRect(this.getSelectedRows()[getSelectedRows().length - 1], getLastSelectedColumn(), true));
				lastShownSelect = getSelectedRows().length - 1;
			}
		}
		else {
			scrollRectToVisible(getCellRect(this.getSelectedRows()[lastShownSelect - 1], getLastSelectedColumn(), true)); // scroll to it
			// The else branch is only reached with lastShownSelect of at least 1, so this test
			// always holds and the decrement always happens.
			if (lastShownSelect > 0) {
				lastShownSelect--;
			}
			else {
				lastShownSelect = -1;
			}
		}
		this.revalidate(); // needed to fire an event
	}

	public void showColumn(int col) {
		scrollRectToVisible(getCellRect(0, col, true));
	}

	public void showCell(int row, int col) {
		scrollRectToVisible(getCellRect(row, col, true));
	}

	public int getLastSelectedRow() {
		return lastClickedRow;
	}

	public int getLastSelectedColumn() {
		return lastClickedCol;
	}

	public void setLastSelectedColumn(int col) {
		lastClickedCol = col;
	}

	// SORT LISTENER
	public void addSortListener(SortListener l) {
		listenerList.add(SortListener.class, l);
	}

	protected void fireSortChanged(ActionEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// Listener entries are stored as (class, listener) pairs, so the loop steps by two from
		// the end and notifies the most recently added listeners first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SortListener.class) {
				((SortListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	// MOUSE WHEEL LISTENER ON TABLE
	/**
	 * Notify that the mouse wheel has been moved
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Ctrl+wheel changes the shared static FONT_SIZE, kept between 3 and 20, so every
		// SmartTable is affected the next time it resizes. Wheel up enlarges and wheel down
		// shrinks, one step per event.
		if (e.isControlDown()) {
			if (e.getWheelRotation() < 0) { // zoom
				if (FONT_SIZE < 20)
					FONT_SIZE++;
			}
			else {
				if (FONT_SIZE > 3)
					FONT_SIZE--;
			}
			this.setRowHeight(FONT_SIZE);
			sizeWidthsToFit();
		}
		else {
			// send the event to the parent and scroll
			getParent().dispatchEvent(e);
		}
	}
}
