/*
 * Main window of an editor for character-separated-values grids. It builds the menus, toolbar,
 * table and status console, and passes each menu or button event to its EvrevoController or to a
 * dialog that is given that controller. A window starts either empty, showing the open dialog
 * (which can also set up a comparison with another window's controller), or straight from a
 * SmartTableModel, which is how selected rows appear in a new window. The handlers share the table
 * tblCsv and the controller ctrl. tblCsv can be replaced after construction, and enableControls
 * must then run to connect the status bar to the new table. Window place, split divider, case
 * setting and search history are read from PropertiesManager at start and written back in
 * closeApplication, and the static console is shared by all windows in the process.
 */
package com.evrevo;

import com.evrevo.profile.GridProfileControl;
import com.evrevo.random.GenerateRandomDialog;
import com.evrevo.structure.EditStructure;
import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.Console;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SimpleAboutDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;

/**
 * Each instance is one grid window with its own controller, and several can be open at once. They
 * share only the static console and the properties store.
 */
public class Evrevo extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Joined with spaces into the banner written at the top of the status area and on the version
	 * button, and used again in the About text.
	 */
	static final String appName = "EvreVo";
	static final String appVersion = "v2024.03.02";
	static final String appCopyright = "(c)2004/2024 Alex Sample";

	/**
	 * Created along with the frame, so it already exists when uiInit asks it for the empty
	 * starting columns. closeApplication disposes it and then sets this field to null.
	 */
	EvrevoController ctrl = new EvrevoController(this);
	/**
	 * Assigned only on the constructor path without a model, before the open dialog starts.
	 * comparisonCtrl is the other window's controller that mnRecompare_actionPerformed compares
	 * against.
	 */
	boolean comparison = false;
	EvrevoController comparisonCtrl = null;

	/**
	 * One console is shared by every window in the process. The first window creates it on its
	 * status area, and later windows only add their own display. closeApplication removes that
	 * display again. Dbj hands over its own console before opening a grid, so an Evrevo opened from
	 * Dbj only adds its display to it, and leaves Dbj's messages going on after its Exit.
	 */
	public static Console console;

	JMenuBar mbFile = new JMenuBar();
	JMenu mnFile = new JMenu();
	JMenu mnEdit = new JMenu();
	JMenu mnStructure = new JMenu();
	JMenu mnHelp = new JMenu();
	JMenuItem mnRenumber = new JMenuItem();
	JMenuItem mnGridInfo = new JMenuItem();
	JMenuItem mnOpen = new JMenuItem();
	JMenuItem mnMerge = new JMenuItem();
	JMenuItem mnOpenSel = new JMenuItem();
	JMenuItem mnSave = new JMenuItem();
	JMenuItem mnGenerateRandom = new JMenuItem();
	JMenuItem mnClose = new JMenuItem();
	JMenuItem mnFind = new JMenuItem();
	JMenuItem mnSearchReplace = new JMenuItem();
	JMenuItem mnInsRow = new JMenuItem();
	JMenuItem mnDuplicateRows = new JMenuItem();
	JMenuItem mnDelRows = new JMenuItem();
	JMenuItem mnDelRowsNotSelected = new JMenuItem();
	JMenuItem mnCompareFile = new JMenuItem();
	JMenuItem mnRecompare = new JMenuItem();
	JMenuItem mnControlFile = new JMenuItem();
	JMenuItem mnEditStruct = new JMenuItem();
	JMenu mnTranspose = new JMenu();
	JMenuItem mnTransposeInclHeaderInclCol = new JMenuItem();
	JMenuItem mnTransposeNoHeaderNoCol = new JMenuItem();
	JMenuItem mnTransposeNoHeaderInclCol = new JMenuItem();
	JMenuItem mnTransposeInclHeaderNoCol = new JMenuItem();
	JMenuItem mnUseRowHeader = new JMenuItem();
	JMenuItem mnUseHeaderRow = new JMenuItem();
	JMenuItem mnDelEmptyCols = new JMenuItem();
	JMenuItem mnDelLastSelCol = new JMenuItem();
	JMenuItem mnDuplicateLastSelCol = new JMenuItem();
	JMenuItem mnInsCols = new JMenuItem();
	JMenuItem mnCharsetInfo = new JMenuItem();
	JMenuItem mnOnlineHelp = new JMenuItem();
	JMenuItem mnAbout = new JMenuItem();
	JButton btOpen = new JButton();
	JButton btSave = new JButton();
	JButton btOpenClip = new JButton();
	JButton btSaveClip = new JButton();
	JButton btInfo = new JButton();
	JButton btInsert = new JButton();
	JButton btDelete = new JButton();
	/**
	 * Item order matters: the selected index goes straight to ctrl.setHeaders. Index 0 is the
	 * plain header mode that the structure editor, transposing and mnUseHeaderRow_actionPerformed
	 * switch back to.
	 */
	JComboBox<String> cblHeaders = new JComboBox<String>();
	JButton btProcess = new JButton("Process");
	JButton btGoto = new JButton("Row selection");
	JButton btFind = new JButton("Search next");
	/**
	 * The string is the key of this combo's stored history, which mruFind.store() saves when the
	 * window closes.
	 */
	MRUCombo mruFind = new MRUCombo("evrevoFind");
	JCheckBox cbCaseSensitive = new JCheckBox("case sensitive");
	JToolBar tbTools = new JToolBar(JToolBar.HORIZONTAL);
	JButton btNbRows = new JButton();
	JButton btNbRowsSel = new JButton();
	JButton btVersion = new JButton();
	/**
	 * The window's modified flag lives in this label's text. setGridChanged writes "*" or a space,
	 * and closeApplication asks for confirmation only when it reads "*".
	 */
	JLabel lblModified = new JLabel();
	JLabel lblSource = new JLabel();
	JToolBar tbStatus = new JToolBar(JToolBar.HORIZONTAL);
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JScrollPane scrlPane = new JScrollPane();
	/**
	 * Replaced by a new SmartTable when the window is built from a model, so code must read this
	 * field each time rather than keep an earlier reference.
	 */
	public SmartTable tblCsv;
	JScrollPane scrlStatus = new JScrollPane();
	JTextArea txtStatus = new JTextArea();
	JSplitPane pnlSplit = new JSplitPane();

	// Construct the frame
	public Evrevo() throws HeadlessException {
		this(false, null);
	}

	public Evrevo(boolean comparison, SmartTableModel stm) throws HeadlessException {
		this(comparison, stm, null);
	}

	/**
	 * Two modes. With a null model, the open dialog is shown (mode 1 when comparing, 0 otherwise).
	 * With a model, the grid is built from it directly and the window is shown at once; this is
	 * how "Open selected rows" gets its new window. When comparing, comparisonCtrl is the first
	 * grid's controller.
	 */
	public Evrevo(boolean comparison, SmartTableModel stm, EvrevoController comparisonCtrl) throws HeadlessException {
		setIconImage(ScreenPos.getApplicationIcon().getImage());

		// Get data pane ready
		try {
			// Put together UI
			uiInit();
			// Show status pane
			if (console == null) {
				console = new Console(txtStatus);
			}
			else {
				console.addConsoleDisplay(txtStatus);
			}

			// pack sizes the frame from its components first. ScreenPos.getPos then applies the
			// size and place that closeApplication saved under the same "Evrevo" key.
			pack();
			// Retrieve main window position
			ScreenPos.getPos(this, "Evrevo", true);
			// Retrieve last opened filename
			TextFile.setCurrentUserDir(PropertiesManager.getString("fileopen_last", ""));

			// Build grid if needed, call opening dialog
			if (stm == null) {
				// Set before the open dialog starts the load, whose end starts the comparison.
				this.comparison = comparison;
				this.comparisonCtrl = comparisonCtrl;
				// The third EvrevoOpen argument selects the mode: 0 for a plain open, 1 for a
				// comparison, and 2 for a merge (see mnMerge_actionPerformed).
				new EvrevoOpen(this, ctrl, (comparison ? OpenParam.COMPARE : OpenParam.LOAD), false);
			}
			else {
				// Takes out the empty placeholder table that uiInit put in the viewport, before
				// the table built on the given model is added.
				scrlPane.getViewport().remove(tblCsv);
				ctrl.dataModel = stm;
				ctrl.setColHeaders(ctrl.dataModel.getHeaders());
				if (ctrl.dataModel.getHeaders() != null) {
					tblCsv = new SmartTable(ctrl.dataModel);
				}
				// The new table gets the same setup as the placeholder in uiInit: column 0 left
				// out of searches and the owner set, plus sorting and fitted widths.
				ctrl.setGridEditable(tblCsv);
				tblCsv.setSortable(true);
				tblCsv.sizeWidthsToFit();
				tblCsv.setColExcludedForSearch(0);
				ctrl.view.scrlPane.getViewport().add(tblCsv, null);
				ctrl.view.tblCsv = tblCsv;
				tblCsv.setOwner(ctrl.view);
				// enableControls attaches the row and selection listeners to this new table and
				// sets the menus from its row count. The grid then starts marked as unmodified.
				ctrl.view.enableControls();
				ctrl.view.setGridChanged(false);
				setVisible(true);
			}
			// Restores the divider position that closeApplication saves under the same key, or 300
			// pixels when none is stored.
			pnlSplit.setDividerLocation(PropertiesManager.getInt("Charsepdivider", 300));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Initialize the UI
	private void uiInit() throws Exception {
		// Prepare SmartTable
		tblCsv = new SmartTable(ctrl.getEmptyColumns());
		// Column 0 is kept out of searches. The header loops in this class also start at column 1,
		// and the column count in the status bar subtracts it.
		tblCsv.setOwner(this);
		tblCsv.setColExcludedForSearch(0);

		// Components
		// Main menu
		mnFile.setMnemonic 		('F');
		mnFile.setText 			("File");
		mnGridInfo.setMnemonic 	('I');
		mnGridInfo.setText 		("Grid information");
		mnGridInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK));
		mnGridInfo.addActionListener(new Evrevo_mnGridInfo_actionAdapter(this));
		mnRenumber.setMnemonic 	('R');
		mnRenumber.setText 		("Renumber rows in grid");
		mnRenumber.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK));
		mnRenumber.addActionListener(new Evrevo_mnRenumber_actionAdapter(this));
		mnOpen.setMnemonic 		('O');
		mnOpen.setText 			("Open file...");
		mnOpen.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
		mnOpen.addActionListener(new Evrevo_mnOpen_actionAdapter(this, false));
		mnOpenSel.setText 		("Open selected rows");
		mnOpenSel.addActionListener(new Evrevo_mnOpenSel_actionAdapter(this));
		// Uses Ctrl+Shift+S because plain Ctrl+S belongs to Save.
		mnOpenSel.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
		mnMerge.setMnemonic 	('M');
		mnMerge.setText 		("Merge with file...");
		mnMerge.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK));
		mnMerge.addActionListener(new Evrevo_mnMerge_actionAdapter(this));
		mnSave.setMnemonic 		('S');
		mnSave.setText 			("Save file...");
		mnSave.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
		mnSave.addActionListener(new Evrevo_mnSave_actionAdapter(this, false));
		mnGenerateRandom.setMnemonic('G');
		mnGenerateRandom.setText("Generate random grid...");
		mnGenerateRandom.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK));
		mnGenerateRandom.addActionListener(new Evrevo_mnGenerateRandom_actionAdapter(this));
		mnEdit.setMnemonic 		('E');
		mnEdit.setText 			("Edit");
		mnFind.setMnemonic 		('F');
		mnFind.setText 			("Find...");
		mnFind.addActionListener(new Evrevo_mnFind_actionAdapter(this));
		mnFind.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
		mnSearchReplace.setMnemonic ('H');
		mnSearchReplace.setText ("Search/Replace...");
		mnSearchReplace.addActionListener(new Evrevo_mnSearchReplace_actionAdapter(this));
		mnSearchReplace.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK));
		mnInsRow.setMnemonic 	('N');
		mnInsRow.setText 		("Insert a new row");
		mnInsRow.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
		mnInsRow.addActionListener(new Evrevo_mnInsRow_actionAdapter(this));
		mnDuplicateRows.setText ("Duplicate selected rows");
		mnDuplicateRows.addActionListener(new Evrevo_mnDuplicateRows_actionAdapter(this));
		mnDelRows.setMnemonic 	('D');
		mnDelRows.setText 		("Delete selected rows");
		mnDelRows.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK));
		mnDelRows.addActionListener(new Evrevo_mnDelRows_actionAdapter(this));
		mnDelRowsNotSelected.setText 		("Delete rows not selected");
		mnDelRowsNotSelected.addActionListener(new Evrevo_mnDelRowsNotSelected_actionAdapter(this));
		mnCompareFile.setText 	("Compare with file...");
		mnCompareFile.addActionListener(new Evrevo_mnCompareFile_actionAdapter(this));
		mnRecompare.setText 	("Compare grids again");
		mnRecompare.addActionListener(new Evrevo_mnRecompare_actionAdapter(this));
		mnControlFile.setText 	("Validate grid profile...");
		mnControlFile.addActionListener(new Evrevo_mnProfileControl_actionAdapter(this));
		mnStructure.setMnemonic ('T');
		mnStructure.setText 	("Structure");
		// A menu listener instead of an action. The adapter passes a MenuEvent to
		// mnStructure_actionPerformed, which relabels and enables the column items from the
		// current column selection.
		mnStructure.addMenuListener(new Evrevo_mnStructure_menulistenerAdapter(this));
		mnEditStruct.setText 	("Edit structure...");
		mnEditStruct.addActionListener(new Evrevo_mnEditStruct_actionAdapter(this));
		mnDelEmptyCols.setText ("Delete empty columns");
		mnDelEmptyCols.addActionListener(new Evrevo_mnDelEmptyCols_actionAdapter(this));
		mnDelLastSelCol.setText ("Delete last selected col");
		mnDelLastSelCol.addActionListener(new Evrevo_mnDelLastSelCol_actionAdapter(this));
		mnDuplicateLastSelCol.setText ("Duplicate last selected col");
		mnDuplicateLastSelCol.addActionListener(new Evrevo_mnDuplicateLastSelCol_actionAdapter(this));
		mnInsCols.setText ("Insert column(s) from clipboard values");
		mnInsCols.addActionListener(new Evrevo_mnInsCols_actionAdapter(this));
		mnTranspose.setText 	("Transpose grid");
		mnTransposeInclHeaderInclCol.setText 	("Using header as first col, first col as header");
		mnTransposeNoHeaderInclCol.setText 		("Without header, first col as header");
		mnTransposeInclHeaderNoCol.setText 		("Using header as first col, first col not used as header");
		mnTransposeNoHeaderNoCol.setText 		("Without header, first col not used as header");
		// The two flags become header and col in mnTranspose_actionPerformed. Going by the labels,
		// header means the headers become the first column, and col means the first column becomes
		// the headers. The four items cover the four combinations.
		mnTransposeInclHeaderInclCol.addActionListener(new Evrevo_mnTranspose_actionAdapter(this, true, true));
		mnTransposeNoHeaderInclCol.addActionListener(new Evrevo_mnTranspose_actionAdapter(this, false, true));
		mnTransposeInclHeaderNoCol.addActionListener(new Evrevo_mnTranspose_actionAdapter(this, true, false));
		mnTransposeNoHeaderNoCol.addActionListener(new Evrevo_mnTranspose_actionAdapter(this, false, false));
		mnTransposeInclHeaderInclCol.setMnemonic('T');
		mnTransposeInclHeaderInclCol.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_T, KeyEvent.CTRL_MASK));
		mnUseHeaderRow.setText ("Use header as first row");
		mnUseRowHeader.setText ("Use first row as header");
		mnUseHeaderRow.addActionListener(new Evrevo_mnUseHeaderRow_actionAdapter(this));
		mnUseRowHeader.addActionListener(new Evrevo_mnUseRowHeader_actionAdapter(this));
		mnHelp.setText 			("Help");
		mnOnlineHelp.setText 	("Online help");
		mnOnlineHelp.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_F1, 0));
		mnOnlineHelp.addActionListener(new Evrevo_mnOnlineHelp_actionAdapter(this));
		mnAbout.setText 		("About Evrevo...");
		mnAbout.addActionListener(new Evrevo_mnAbout_actionAdapter(this));
		mnCharsetInfo.setMnemonic ('L');
		mnCharsetInfo.setText ("List charsets");
		mnCharsetInfo.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		mnCharsetInfo.addActionListener(
				new Evrevo_mnCharsetInfo_actionAdapter(this));

		getContentPane().setLayout(gridBagLayout1);
		// The title-bar close button does nothing by itself. The window listener sends it to
		// closeApplication, so an unsaved grid still gets the confirmation and the settings are
		// still saved.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setJMenuBar(mbFile);
		setTitle("Evrevo - Character Separated Values File Editor");
		addWindowListener(new Evrevo_this_windowAdapter(this));
		txtStatus.setText(appName + " " + appVersion + " " + appCopyright + "\n");
		// Vertical split: the table's scroll pane sits on top and the status text below, and the
		// divider can be collapsed with one click.
		pnlSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
		pnlSplit.setLeftComponent(scrlPane);
		pnlSplit.setRightComponent(scrlStatus);
		pnlSplit.setOneTouchExpandable(true);

		// Exit menu item
		mnClose.setToolTipText("Close this window and exit");
		mnClose.setText("Exit");
		mnClose.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_Q, KeyEvent.CTRL_MASK));
		mnClose.addActionListener(new Evrevo_mnClose_actionAdapter(this));

		// Menu assembly
		mbFile.add(mnFile);
		mbFile.add(mnEdit);
		mbFile.add(mnStructure);
		mbFile.add(mnHelp);
		mnFile.add(mnRenumber);
		mnFile.add(mnGridInfo);
		mnFile.addSeparator();
		mnFile.add(mnOpen);
		mnFile.add(mnOpenSel);
		mnFile.add(mnMerge);
		mnFile.add(mnSave);
		mnFile.add(mnGenerateRandom);
		mnFile.addSeparator();
		mnFile.add(mnClose);
		mnEdit.add(mnFind);
		mnEdit.add(mnSearchReplace);
		mnEdit.addSeparator();
		mnEdit.add(mnInsRow);
		mnEdit.add(mnDuplicateRows);
		mnEdit.addSeparator();
		mnEdit.add(mnDelRows);
		mnEdit.add(mnDelRowsNotSelected);
		mnEdit.add(mnCompareFile);
		mnEdit.add(mnRecompare);
		mnRecompare.setVisible(comparisonCtrl != null);
		mnEdit.add(mnControlFile);
		mnStructure.add(mnEditStruct);
		mnStructure.add(mnTranspose);
		mnTranspose.add(mnTransposeInclHeaderInclCol);
		mnTranspose.add(mnTransposeNoHeaderInclCol);
		mnTranspose.add(mnTransposeInclHeaderNoCol);
		mnTranspose.add(mnTransposeNoHeaderNoCol);
		mnStructure.add(mnUseHeaderRow);
		mnStructure.add(mnUseRowHeader);
		mnStructure.add(mnDelEmptyCols);
		mnStructure.add(mnDelLastSelCol);
		mnStructure.add(mnDuplicateLastSelCol);
		mnStructure.add(mnInsCols);
		mnHelp.add(mnCharsetInfo);
		mnHelp.add(mnOnlineHelp);
		mnHelp.add(mnAbout);

		// Toolbar initialization
		// Sizes for status bar and toolbar components
		Dimension DIMSTATUS = new Dimension(120, 18);
		Dimension DIM100 = new Dimension(100, 20);

		mruFind.setFont(ScreenPos.smallFont);
		mruFind.setPreferredSize(DIM100);
		mruFind.setMinimumSize(DIM100);
		mruFind.setMaximumSize(DIM100);

		btFind.setIcon(ScreenPos.getImageIcon("/images/search.png"));
		btFind.setMargin(new Insets(0,0,0,0));
		btFind.setFont(ScreenPos.smallFont);
		btFind.addActionListener(new Evrevo_btFind_actionAdapter(this));
		btFind.setMnemonic('s');
		btFind.setToolTipText("Search - Ctrl for header, Shift for full");

		cbCaseSensitive.setFont(ScreenPos.smallFont);
		// Read from the same key that closeApplication writes when the window closes.
		cbCaseSensitive.setSelected(PropertiesManager.getBoolean("search.casesensitive", false));

		cblHeaders.setFont(ScreenPos.smallFont);
		cblHeaders.addItem("Headers");
		cblHeaders.addItem("Col Nums");
		cblHeaders.addItem("Col Letters");
		cblHeaders.addItem("[col num] Headers");
		cblHeaders.addActionListener(new Evrevo_cblHeaders_actionAdapter(this));

		btGoto.setPreferredSize(DIM100);
		btGoto.setMaximumSize(DIM100);
		btGoto.setFont(ScreenPos.smallFont);
		btGoto.setMargin(new Insets(0,0,0,0));
		btGoto.addActionListener(new Evrevo_btGoto_actionAdapter(this));
		btGoto.setMnemonic('r');
		btGoto.setIcon(ScreenPos.getImageIcon("/images/table.png"));
		btGoto.setToolTipText("Select rows dialog");

		btOpen.setIcon(ScreenPos.getImageIcon("/images/open.gif"));
		btOpen.setToolTipText("Open a new file");
		btSave.setIcon(ScreenPos.getImageIcon("/images/save.png"));
		btSave.setToolTipText("Save file");
		btOpenClip.setIcon(ScreenPos.getImageIcon("/images/fromclip.png"));
		btOpenClip.setToolTipText("Open from clipboard");
		btSaveClip.setIcon(ScreenPos.getImageIcon("/images/toclip.png"));
		btSaveClip.setToolTipText("Save to clipboard");
		btInfo.setIcon(ScreenPos.getImageIcon("/images/info.png"));
		btInfo.setToolTipText("Get grid information");
		btInsert.setIcon(ScreenPos.getImageIcon("/images/insertrow.png"));
		btInsert.setToolTipText("Insert a new row");
		btDelete.setIcon(ScreenPos.getImageIcon("/images/deleterow.png"));
		btDelete.setToolTipText("Delete selected row(s)");

		btProcess.setPreferredSize(DIM100);
		btProcess.setMaximumSize(DIM100);
		btProcess.setFont(ScreenPos.smallFont);
		btProcess.setMargin(new Insets(0,0,0,0));
		btProcess.addActionListener(new Evrevo_btProcess_actionAdapter(this));
		btProcess.setMnemonic('p');
		btProcess.setIcon(ScreenPos.getImageIcon("/images/wheel.png"));
		btProcess.setToolTipText("Configure and run command-line");

		// The placeholder table goes into the viewport now. The constructor's model path removes
		// it again.
		scrlPane.getViewport().add(tblCsv, null);
		// Index -1 appends each component at the end of the toolbar, so the order of these calls
		// is the order shown.
		tbTools.add(btOpen,-1);
		tbTools.add(btSave,-1);
		tbTools.add(btOpenClip,-1);
		tbTools.add(btSaveClip,-1);
		tbTools.add(btInfo,-1);
		tbTools.addSeparator(new Dimension(20,1));
		tbTools.add(btInsert,-1);
		tbTools.add(btDelete,-1);
		tbTools.addSeparator(new Dimension(20,1));
		tbTools.add(cblHeaders,-1);
		tbTools.add(btProcess,-1);
		tbTools.addSeparator(new Dimension(20,1));
		tbTools.add(btGoto,-1);
		tbTools.add(btFind,-1);
		tbTools.add(mruFind,-1);
		tbTools.add(cbCaseSensitive,-1);
		tbTools.setFloatable(false);

		// Hook fined-grained events to toolbar
		btOpen.addActionListener(new Evrevo_mnOpen_actionAdapter(this, false));
		btSave.addActionListener(new Evrevo_mnSave_actionAdapter(this, false));
		btOpenClip.addActionListener(new Evrevo_mnOpen_actionAdapter(this, true));
		btSaveClip.addActionListener(new Evrevo_mnSave_actionAdapter(this, true));
		btInfo.addActionListener(new Evrevo_mnGridInfo_actionAdapter(this));
		btInsert.addActionListener(new Evrevo_mnInsRow_actionAdapter(this));
		btDelete.addActionListener(new Evrevo_mnDelRows_actionAdapter(this));

		// Status bar buttons
		btNbRows.addActionListener(new Evrevo_btNbRows_actionAdapter(this));
		btNbRowsSel.addActionListener(new Evrevo_btNbRowsSel_actionAdapter(this));

		// Components sizing
		btNbRows.setPreferredSize(DIMSTATUS);
		btNbRowsSel.setPreferredSize(DIMSTATUS);
		btNbRows.setMinimumSize(DIMSTATUS);
		btNbRowsSel.setMinimumSize(DIMSTATUS);
		// Placeholder texts only: updateStatus, called at the end of enableControls, replaces them
		// with the real counts.
		btNbRows.setText("- row ");
		btNbRowsSel.setText("- selected row ");
		lblModified.setText("");
		lblSource.setText("-");
		lblModified.setMinimumSize(new Dimension(20, 20));
		lblModified.setPreferredSize(new Dimension(20, 20));
		btVersion.setText(appName + " " + appVersion + " " + appCopyright + " ");

		// Component specifics
		btNbRows.setFont(ScreenPos.extrasmallFont);
		btNbRowsSel.setFont(ScreenPos.extrasmallFont);
		btVersion.setFont(ScreenPos.extrasmallFont);
		btVersion.addActionListener(new Evrevo_btVersion_actionAdapter(this));
		lblModified.setFont(ScreenPos.largeFont);
		lblModified.setForeground(Color.BLUE);
		lblSource.setFont(ScreenPos.extrasmallFont);
		btNbRows.setBorder(BorderFactory.createLoweredBevelBorder());
		btNbRowsSel.setBorder(BorderFactory.createLoweredBevelBorder());
		btNbRows.setHorizontalAlignment(SwingConstants.CENTER);
		btNbRowsSel.setHorizontalAlignment(SwingConstants.CENTER);
		lblModified.setHorizontalAlignment(SwingConstants.CENTER);
		btVersion.setHorizontalAlignment(SwingConstants.RIGHT);
		btVersion.setBorderPainted(false);
		btVersion.setContentAreaFilled(false);
		// Assemble status bar components
		tbStatus.add(btNbRows);
		tbStatus.add(btNbRowsSel);
		tbStatus.add(lblModified);
		tbStatus.add(lblSource);
		btVersion.setHorizontalTextPosition(SwingConstants.RIGHT);
		btVersion.setIcon(ScreenPos.getImageIcon("/images/chp.png"));
		txtStatus.setBackground(Color.decode("2305596"));
		txtStatus.setForeground(Color.LIGHT_GRAY);
		txtStatus.setSelectionColor(Color.decode("4099051"));
		txtStatus.setSelectedTextColor(Color.YELLOW);
		tbStatus.setFloatable(false);

		// Final components assembly
		getContentPane().add(tbTools, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(pnlSplit, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(btVersion, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		scrlStatus.getViewport().add(txtStatus, null);
		getContentPane().add(tbStatus, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// Button modification & handlers: modifier keys switch the search mode shown on the button
		Action checkKeyCtrl = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				btFind.setText("Search header");
			}
		};

		Action checkKeyShift = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				btFind.setText("Search all");
			}
		};

		Action checkKeyRelease = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				btFind.setText("Search next");
			}
		};

		Action checkKeyAlt = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				btFind.setText("Search previous");
			}
		};

		// WHEN_IN_FOCUSED_WINDOW lets a modifier pressed anywhere in the window relabel the
		// button. Pressing Ctrl already reports Ctrl as down, so the press strokes carry their own
		// mask. The release strokes carry none, because the key is up by then.
		this.btFind.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK), "checkKeyCtrl");
		this.btFind.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, InputEvent.SHIFT_DOWN_MASK), "checkKeyShift");
		this.btFind.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ALT, InputEvent.ALT_DOWN_MASK), "checkKeyAlt");
		// Releasing any of the three keys restores "Search next". For example, hold Shift and
		// click: the label reads "Search all" and findAll runs, then letting go turns it back.
		this.btFind.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("released CONTROL"), "checkKeyRelease");
		this.btFind.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("released SHIFT"), "checkKeyRelease");
		this.btFind.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("released ALT"), "checkKeyRelease");
		this.btFind.getActionMap().put("checkKeyCtrl", checkKeyCtrl);
		this.btFind.getActionMap().put("checkKeyShift", checkKeyShift);
		this.btFind.getActionMap().put("checkKeyAlt", checkKeyAlt);
		this.btFind.getActionMap().put("checkKeyRelease", checkKeyRelease);

		// The placeholder has no rows, so this call starts almost every grid action disabled.
		enableControls();
	}

	// Enable/disable menu and toolbar items
	public void enableControls() {
		if (tblCsv.getRowCount()>0) {
			mnCompareFile.setEnabled(true);
			mnControlFile.setEnabled(true);
		  	mnTranspose.setEnabled(true);
		  	mnTransposeInclHeaderInclCol.setEnabled(true);
		  	mnTransposeNoHeaderInclCol.setEnabled(true);
		  	mnTransposeInclHeaderNoCol.setEnabled(true);
		  	mnTransposeNoHeaderNoCol.setEnabled(true);
		  	mnDelEmptyCols.setEnabled(true);
		  	if (tblCsv.getSelectedRowCount()>0) {
		  		mnDuplicateRows.setEnabled(true);
		  		mnDelRows.setEnabled(true);
		  	}
			else {
				mnDuplicateRows.setEnabled(false);
				mnDelRows.setEnabled(false);
			}
		  	mnGridInfo.setEnabled(true);
		  	mnDelRowsNotSelected.setEnabled(true);
		  	mnEditStruct.setEnabled(true);
		  	mnInsCols.setEnabled(true);
		  	mnMerge.setEnabled(true);
		  	mnRenumber.setEnabled(true);
		  	mnSearchReplace.setEnabled(true);
		  	btSave.setEnabled(true);
		  	btInfo.setEnabled(true);
		  	btGoto.setEnabled(true);
		  	btFind.setEnabled(true);
		  	btDelete.setEnabled(true);
		}
		else {
		  	mnCompareFile.setEnabled(false);
		  	mnControlFile.setEnabled(false);
		  	mnTranspose.setEnabled(false);
		  	mnTransposeInclHeaderInclCol.setEnabled(false);
		  	mnTransposeNoHeaderInclCol.setEnabled(false);
		  	mnTransposeInclHeaderNoCol.setEnabled(false);
		  	mnTransposeNoHeaderNoCol.setEnabled(false);
		  	mnDelEmptyCols.setEnabled(false);
			mnDuplicateRows.setEnabled(false);
		  	mnGridInfo.setEnabled(false);
			mnDelRows.setEnabled(false);
		  	mnDelRowsNotSelected.setEnabled(false);
		  	mnEditStruct.setEnabled(false);
		  	mnInsCols.setEnabled(false);
		  	mnMerge.setEnabled(false);
		  	mnRenumber.setEnabled(false);
		  	mnSearchReplace.setEnabled(false);
		  	btSave.setEnabled(false);
		  	btInfo.setEnabled(false);
		  	btGoto.setEnabled(false);
		  	btFind.setEnabled(false);
		  	btDelete.setEnabled(false);
		}
		// The listeners go on the current tblCsv and its models. Calling this after a new table
		// replaces tblCsv is what makes row and selection changes reach the status bar.
		tblCsv.getModel().addTableModelListener(new Evrevo_TableModelListener(this));
		// Row selection listener
		tblCsv.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateStatus();
			}
		});
		updateStatus();
	}

	// Update status bar
	void updateStatus() {
		// Displays number of rows & cols
		btNbRows.setText(String.format("%,d", tblCsv.getRowCount()) + " : " + (tblCsv.getColumnCount()>0?
				String.format("%,d", tblCsv.getColumnCount()-1):"0"));
		// Displays number of selected rows
		btNbRowsSel.setText(String.format("%,d", tblCsv.getSelectedRowCount()) + " selected");
		// These three items need a selection. Because this runs on every selection change, it
		// overrides what enableControls set for them.
		if (tblCsv.getSelectedRowCount() > 0) {
			mnOpenSel.setEnabled(true);
			mnDuplicateRows.setEnabled(true);
			mnDelRows.setEnabled(true);
		}
		else {
			mnOpenSel.setEnabled(false);
			mnDuplicateRows.setEnabled(false);
			mnDelRows.setEnabled(false);
		}
	}

	// Controller-called methods
	// Show whether grid has been modified
	public void setGridChanged(boolean changed) {
		lblModified.setText(changed?"*":" ");
	}

	// Update file being displayed
	public void setSourceLabel(String label) {
		lblSource.setText(label);
	}

	/**
	 * Copies the selected rows, with all columns and their headers, into a new model, in the order
	 * of the view indices from getSelectedRows. It then opens that model in a separate window
	 * through the constructor's model path. For example, selecting view rows 4, 7 and 9 of a
	 * 5-column grid gives a 3-row, 5-column model. The new window's own controller then renumbers
	 * it.
	 */
	void mnOpenSel_actionPerformed(ActionEvent e) {
		int colCount = ctrl.dataModel.getColumnCount();
		int rowCount = tblCsv.getSelectedRowCount();

		if (rowCount > 0) {
			SmartTableModel stm = new SmartTableModel(colCount);

			// Copy headers
			for (int col = 0; col < colCount; col++) {
				stm.setHeader(col, ctrl.getColHeader(col));
			}
			// Copy values, row by row
			for (int row = 0; row < rowCount; row++) {
				String[] rowVals = new String[colCount];
				// Copy column values
				for (int col = 0; col < colCount; col++) {
					rowVals[col] = tblCsv.getValueStringNotNull(tblCsv.getSelectedRows()[row], col);
				}
				// Add row to stm
				stm.addRow(rowVals);
			}
			// The constructor makes the new window visible itself, and its ctrl exists once the
			// constructor returns.
			Evrevo newEvrevo = new Evrevo(false, stm);
			LogManager.logWarning("Displaying " + StringUtilities.plural(rowCount, " selected row in new window.", " selected rows in new window."));
			newEvrevo.ctrl.renumber();
		}
		else {
			LogManager.logWarning("No row selected - can't display in new window.");
		}
	}

	void mnOpen_actionPerformed(ActionEvent e, boolean clip) {
		new EvrevoOpen(this, ctrl, OpenParam.LOAD, clip);
	}

	void mnMerge_actionPerformed(ActionEvent e) {
		new EvrevoOpen(this, ctrl, OpenParam.MERGE, false);
	}

	void mnSave_actionPerformed(ActionEvent e, boolean clip) {
		new EvrevoSave(this, ctrl, clip);
	}

	void mnCompareFile_actionPerformed(ActionEvent e) {
		new CompareConfig(this, ctrl);
	}

	void mnRecompare_actionPerformed(ActionEvent e) {
		// Compares again with the window whose controller was passed in when this one was opened
		// for comparison, using that controller's record of its last load. comparisonCtrl is
		// dereferenced here, so it must be set.
		CompareResult.compare(comparisonCtrl.view, ctrl, comparisonCtrl.view.tblCsv, comparisonCtrl.infoLastLoad);
	}

	void mnProfileControl_actionPerformed(ActionEvent e) {
		new GridProfileControl(this, ctrl);
	}

	void mnCharsetInfo_actionPerformed(ActionEvent e) {
		CharsetInfo infoWindow = new CharsetInfo();
		infoWindow.setVisible(true);
	}

	void mnGridInfo_actionPerformed(ActionEvent e) {
		ctrl.getGridInfo();
	}

	void mnRenumber_actionPerformed(ActionEvent e) {
		ctrl.renumber();
	}

	void mnAbout_actionPerformed(ActionEvent e) {
		// The text is built from the same constants as the status banner. After the dialog call,
		// the row height and column widths are reset and the properties are written out.
		String info = "Evrevo " + appCopyright + "\n";
		info += "Version " + appVersion + "\n\n";
		info += "Edit and process Character-separated-values files\n";
		info += "Feel free to share this tool with your peers.\n";
		info += "This software is provided \"as-is\"\nwithout any warranty, either implied or expressed.\n";
		info += "\nHelp available on http://tools.example/tools/charsephelp.html\n";
		SimpleAboutDialog.show(this, "Evrevo", info, "/images/logo.png");
		tblCsv.setRowHeight(SmartTable.FONT_SIZE);
		tblCsv.sizeWidthsToFit();
		PropertiesManager.store();
	}

	/**
	 * Runs as the Structure menu opens. Column 0 counts as no selection: only a last selected
	 * column from 1 to count-1 enables the two items and shows its number. For example, column 3
	 * gives "Delete last selected col (#3)".
	 */
	void mnStructure_actionPerformed (MenuEvent e) {
		if ((tblCsv.getLastSelectedColumn()>=1)&&(tblCsv.getLastSelectedColumn()<tblCsv.getColumnCount())) {
			mnDelLastSelCol.setText("Delete last selected col (#" + tblCsv.getLastSelectedColumn() + ")");
			mnDelLastSelCol.setEnabled(true);
			mnDuplicateLastSelCol.setText("Duplicate last selected col (#" + tblCsv.getLastSelectedColumn() + ")");
			mnDuplicateLastSelCol.setEnabled(true);
		}
		else {
			mnDelLastSelCol.setText("Delete last selected col");
			mnDelLastSelCol.setEnabled(false);
			mnDuplicateLastSelCol.setText("Duplicate last selected col");
			mnDuplicateLastSelCol.setEnabled(false);
		}
	}

	void mnEditStruct_actionPerformed(ActionEvent e) {
		// The header display goes back to index 0, plain headers, before the structure dialog
		// opens. Transposing does the same reset.
		cblHeaders.setSelectedIndex(0);
		new EditStructure(this, ctrl);
	}

	void mnGenerateRandom_actionPerformed(ActionEvent e) {
		new GenerateRandomDialog(this, ctrl);
	}

	void mnFind_actionPerformed(ActionEvent e) {
		tblCsv.findInTable();
	}

	void mnSearchReplace_actionPerformed(ActionEvent e) {
		tblCsv.searchReplaceInTable();
	}

	void mnUseRowHeader_actionPerformed(ActionEvent e) {
		// An empty grid has no first row to promote.
		if (tblCsv.getRowCount()<=0)
			return;
		// Makes the model follow the view's sort, so that row 0 read below and row 0 deleted
		// afterwards are the row the user sees first.
		tblCsv.alignModelSortToView();
		// Set column headers based on first row content
		for (int i=1;i<tblCsv.getColumnCount();i++) {
			tblCsv.setHeader(i, tblCsv.getValueStringNotNull(0, i));
		}
		// The controller takes the new labels before the row is deleted and renumbered.
		// fireTableStructureChanged then makes the table rebuild its columns from them.
		ctrl.setColHeaders(ctrl.dataModel.getHeaders());
		tblCsv.delRow(0);
		ctrl.renumber();
		ctrl.dataModel.fireTableStructureChanged();
		tblCsv.sizeWidthsToFit();
	}

	void mnUseHeaderRow_actionPerformed(ActionEvent e) {
		// Switches to plain header display first, the mode of the combo's first item.
		ctrl.setHeaders(0);
		// theRow[0] is left null. From column 1, each cell takes the old header label and the
		// header is renamed col.1, col.2 and so on. So a grid headed id, name gains a first row
		// id, name under the headers col.1, col.2.
		Object[] theRow = new Object[tblCsv.getColumnCount()];
		for (int i=1;i<tblCsv.getColumnCount();i++) {
			theRow[i] = ctrl.dataModel.getHeaders()[i].getLabel();
			tblCsv.setHeader(i, "col." + i);
		}
		ctrl.dataModel.insertRow(0, theRow);
		ctrl.renumber();
		ctrl.setColHeaders(ctrl.dataModel.getHeaders());
		ctrl.dataModel.fireTableStructureChanged();
		tblCsv.sizeWidthsToFit();
	}

	void mnTranspose_actionPerformed (ActionEvent e, boolean header, boolean col) {
  		// Transposing swaps rows and columns, so the row count that enableControls tests can
  		// change. The grid is marked modified afterwards.
  		cblHeaders.setSelectedIndex(0);
		ctrl.transposeGrid(header, col);
		enableControls();
		setGridChanged(true);
  	}

    void cblHeaders_actionPerformed (ActionEvent e) {
      	LogManager.logInfo("Changing headers to '" + cblHeaders.getSelectedItem() + "'");
    	ctrl.setHeaders(cblHeaders.getSelectedIndex());
    }

    void btGoto_actionPerformed (ActionEvent e) {
    	tblCsv.selectRowsInTable();
    }

    void btProcess_actionPerformed(ActionEvent e) {
    	new CsvProcessDialog(this);
    }

	/**
	 * Inserts one row of empty strings just after the first selected row, since getSelectedRow
	 * returns the lowest selected index, or at the end when nothing is selected. With 10 rows and
	 * none selected, row 9 is selected and the new row goes in at 10. With row 3 selected, it goes
	 * in at 4 and becomes the only selection. A grid with no columns gets nothing.
	 */
	void mnInsRow_actionPerformed(ActionEvent e) {
		int pos;
		String[] theRow = new String[tblCsv.getColumnCount()];
		if (theRow.length > 0) {
			for (int i=0;i<tblCsv.getColumnCount();i++) theRow[i]="";
			// Get the last row selected position. If no row selected, select end of list.
			if (tblCsv.getSelectedRow()<0 || tblCsv.getSelectedRow()>tblCsv.getRowCount()) tblCsv.selectOnlyRow(tblCsv.getRowCount()-1);
			// Set new pos to last selected row + 1
			pos = tblCsv.getSelectedRow()+1;
			// Insert the empty row at that position
			tblCsv.insertRow(pos, theRow);
			// And notify
			((SmartTableModel)tblCsv.getModel()).fireTableDataChanged();
			tblCsv.revalidate();
			ctrl.renumber();
			// Only that row is selected now
			tblCsv.selectOnlyRow(pos);
			LogManager.logInfo("Inserted 1 row. " + tblCsv.getRowCount() + " in total.");
		}
		else {
			LogManager.logInfo("Empty structure. no row inserted.");
		}
	}

	/**
	 * The values of all selected rows are copied first and added only afterwards, so the added
	 * rows cannot shift the indices still being read. Two selected rows in a 10-row grid give 12
	 * rows, which are then renumbered.
	 */
	void mnDuplicateRows_actionPerformed(ActionEvent e) {
		int[] selRows = tblCsv.getSelectedRows();
		if (selRows.length > 0) {
			Object[] addedRows = new Object[selRows.length];
			for (int loopRows = 0; loopRows < selRows.length; loopRows++) {
				// Build a row and fill it with values from the selected row
				String[] theRow = new String[tblCsv.getColumnCount()];
				for (int i=0;i<tblCsv.getColumnCount();i++) {
					theRow[i]=(String)tblCsv.getValueAt(selRows[loopRows], i);
				}
				// Append that row to list
				addedRows[loopRows] = theRow;
			}
			// The model takes the view's order first, else a sort on "#" puts each copy beside its original.
			tblCsv.alignModelSortToView();
			for (int loopRows = 0; loopRows < addedRows.length; loopRows++) {
				tblCsv.addRow((Object[])addedRows[loopRows]);
			}
			// And notify
			((SmartTableModel)tblCsv.getModel()).fireTableDataChanged();
			tblCsv.revalidate();
			ctrl.renumber();
			LogManager.logInfo("Duplicated " + StringUtilities.plural(selRows.length, "row. ", "rows. ") + tblCsv.getRowCount() + " in total.");
		}
		else {
			LogManager.logInfo("No row selected. Did not duplicate any row.");
		}
	}

	/**
	 * Indices are sorted ascending and deleted from the highest down. With rows 2, 5 and 3
	 * selected, deleting 5, then 3, then 2 leaves each remaining index pointing at its row, while
	 * deleting 2 first would move row 5 to 4. Any cell edit in progress is then cancelled and the
	 * selection cleared.
	 */
	void mnDelRows_actionPerformed(ActionEvent e) {
		int[] selrows = tblCsv.getSelectedRows();
		LogManager.logInfo("Removing " + StringUtilities.plural(selrows.length, "row. ", "rows. "));
		Arrays.sort(selrows);
		// Work backwards through the array of selected rows so we remove highest first and the indices remain valid
		for (int i = selrows.length - 1; i > -1; i--) {
			tblCsv.delRow(selrows[i]);
		}
		tblCsv.revalidate();
		ctrl.renumber();
		tblCsv.editingCanceled(null);
		tblCsv.selectNone();
		LogManager.logInfo(StringUtilities.plural(((SmartTableModel)tblCsv.getModel()).getRowCount(), "row remaining.", "rows remaining."));
	}

	void mnInsCols_actionPerformed(ActionEvent e) {
		// The clipboard text is split on newlines, one string per row. The dialog receives these
		// strings with a column position equal to the selected column minus one, never below 0.
		// Column 3 gives 2, while column 1, column 0 and no selection (-1) all give 0.
		String[] rowsToAdd = StringUtilities.parseString(ClipboardUtilities.getContentString(), "\n");
		if (rowsToAdd.length > 0) {
			int afterCol = tblCsv.getSelectedColumn()-1;
			if (afterCol < 0) afterCol=0;
			new ColinsertConfig(this, ctrl, rowsToAdd, afterCol);
		}
		else {
			LogManager.logWarning("Clipboard content cannot be inserted. Copy tab-separated columns, at least 1 row, include the headers.");
		}
	}

	/**
	 * Inverts the selection so that the rows to drop are the selected ones, then removes them
	 * highest first as mnDelRows_actionPerformed does. Finally it selects everything left, which
	 * is exactly the rows that were selected before.
	 */
	void mnDelRowsNotSelected_actionPerformed(ActionEvent e) {
		SmartTableModel stm = (SmartTableModel)tblCsv.getModel();
		tblCsv.reverseSelection();
		int[] selrows = tblCsv.getSelectedRows();
		LogManager.logInfo("Removing " + StringUtilities.plural(selrows.length, "row. ", "rows. "));
		Arrays.sort(selrows);
		// Work backwards through the array of selected rows so we remove highest first and the indices remain valid
		for (int i = selrows.length - 1; i > -1; i--) {
			tblCsv.delRow(selrows[i]);
		}
		ctrl.renumber();
		tblCsv.editingCanceled(null);
		tblCsv.revalidate();
		tblCsv.selectAll();
		LogManager.logInfo(StringUtilities.plural(((SmartTableModel)tblCsv.getModel()).getRowCount(), "row remaining.", "rows remaining."));
	}

	void mnDelLastSelCol_actionPerformed (ActionEvent e) {
		ctrl.removeLastSelCol();
	}

	void mnDuplicateLastSelCol_actionPerformed (ActionEvent e) {
		ctrl.duplicateLastSelCol();
	}

	void mnDelEmptyCols_actionPerformed (ActionEvent e) {
		ctrl.removeEmptyCols();
	}

	/**
	 * The window closes only when the grid is unmodified or the user picks Yes. Yes is option 0,
	 * and closing the dialog instead returns -1, which keeps the window open. On exit, the console
	 * stops writing to this status area, and the window place, divider, case setting and search
	 * history are saved. The controller and frame are then disposed, and ctrl is null afterwards.
	 */
	void closeApplication() {
		boolean exit = true;
		// Modified: ask for confirmation
		if (lblModified.getText().equals("*")) {
			exit = JOptionPane.showOptionDialog(this, "Do you really want to quit ?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == 0;
		}
		if (exit) {
			setVisible(false);
			if (console!=null) console.removeConsoleDisplay(txtStatus);
			ScreenPos.setPos(this, "Evrevo");
			PropertiesManager.setInt("Charsepdivider", pnlSplit.getDividerLocation());
			PropertiesManager.setBoolean("search.casesensitive", cbCaseSensitive.isSelected());
			mruFind.store();
			PropertiesManager.store();
			ctrl.dispose();
			ctrl=null;
			dispose();
		}
	}

	void this_windowClosing (WindowEvent e) {
		closeApplication();
	}

	// Main method
	public static void main(String args[]) {
		// Set the icon
		ScreenPos.setApplicationIcon("/images/evrevo.gif");
		// Handle command-line file
		String filename = "";
		PropertiesManager.init("evrevo.properties");
		PropertiesManager.loadLogLevel();
		if (args.length>0) {
			for (int i=0;i<args.length;i++) {
				filename += args[i];
				if (i<args.length-1) filename += " ";
			}
			PropertiesManager.setString("fileopen_last", filename);
		}
		ScreenPos.getLookAndFeelFromProperties(null);

		// The no-argument constructor takes the plain path, with no comparison and no model, so it
		// starts the open dialog in load mode.
		Evrevo edit = new Evrevo();
		edit.setVisible(true);
		if (!filename.equals("")) LogManager.logInfo("Evrevo was started with filename " + filename + " on command line.");
	}

	void mnClose_actionPerformed(ActionEvent e) {
		closeApplication();
	}

	/**
	 * The button's current label selects the search. "Search next" searches forward and "Search
	 * previous" backward, with the last argument set to true. "Search header" searches headers,
	 * with the second argument set to true. Any other label, "Search all" included, runs findAll.
	 * The wait cursor covers the search and is reset when it returns.
	 */
	void btFind_actionPerformed(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Button text selects the search mode
		if ("Search next".equals(btFind.getText())) {
			ctrl.find(mruFind.getText(), false, cbCaseSensitive.isSelected(), false);
		}
		else if ("Search previous".equals(btFind.getText())) {
			ctrl.find(mruFind.getText(), false, cbCaseSensitive.isSelected(), true);
		}
		else if ("Search header".equals(btFind.getText())) {
			ctrl.find(mruFind.getText(), true, cbCaseSensitive.isSelected(), false);
		}
		else {
			ctrl.findAll(mruFind.getText(), cbCaseSensitive.isSelected());
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
