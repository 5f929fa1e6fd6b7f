/*
 * A modal dialog that gathers the options for reading delimited text from a file or the clipboard
 * and hands them to the controller as an OpenParam, either to open the text or to merge it into
 * the current grid. These options are the encoding, separator, header, quote and empty-row flags,
 * a filter on one column's value, and a choice of which rows and columns to load. The constructor
 * runs uiInit, which builds the grid layout and restores the last-used choices from
 * PropertiesManager. It then labels the dialog for the processing type and shows it; being modal,
 * that call blocks until the dialog is hidden. enableControls runs after every radio or
 * filter-checkbox change so dependent inputs are only editable when they apply.
 * btnLoad_actionPerformed turns the selections into load-type codes and bounds, saves them back to
 * properties, builds the OpenParam and dispatches it, while the CSV Dialect button prefills
 * separator, header and filter from a JSON descriptor.
 */
package com.evrevo;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Open file dialog
 */
public class EvrevoOpen extends JDialog {
	private static final long serialVersionUID = 1L;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel lblLogo = new JLabel("");
	JLabel lblVersion = new JLabel("EvreVo v2024.03.02 (c)2004/2024 Alex Sample");
	JRadioButton rbFile = new JRadioButton();
	/**
	 * Recent-file combo whose text is the path given to OpenParam; it is written to its history
	 * both on Load and after a file is picked with the browse button.
	 */
	MRUCombo cbFile = new MRUCombo(10,"fileopen",true);
	JButton btnFile = new JButton();
	JButton btnCsvDialect = new JButton();
	JRadioButton rbClipboard = new JRadioButton();
	JLabel lblEncoding = new JLabel();
	JComboBox<String> cblEncoding = new JComboBox<String>();
	JButton btnInfo = new JButton();
	JLabel lblSeparator = new JLabel();
	/**
	 * The separator combo reads and writes its own preference; getValue supplies the separator for
	 * OpenParam, while its selected item text only appears in console messages.
	 */
	SeparatorsCombo cblSeparator = new SeparatorsCombo();
	JCheckBox cbxHeaders = new JCheckBox();
	JCheckBox cbxSkipEmpty = new JCheckBox();
	JCheckBox cbxQuotes = new JCheckBox();
	JCheckBox cbxRemoveQuotes = new JCheckBox();
	JCheckBox cbxContaining = new JCheckBox();
	/**
	 * One-based column number for the value filter; it is shifted to zero-based before reaching
	 * setOnlyRows, and zero or negative numbers switch the filter off without a message.
	 */
	JTextField tfRowContaining = new JTextField();
	/**
	 * The displayed text of the chosen item is passed as the match mode to setOnlyRows, and the
	 * CSV Dialect handler selects "does not start with" by its text, so these strings act as
	 * identifiers.
	 */
	JComboBox<String> cblRowContains = new JComboBox<String>();
	JTextField tfContainsValue = new JTextField();
	GridBagLayout gridBagLayoutRows = new GridBagLayout();
	GridBagLayout gridBagLayoutCols = new GridBagLayout();
	JPanel pnlRows = new JPanel();
	JPanel pnlCols = new JPanel();
	JRadioButton rbAllRows = new JRadioButton();
	JRadioButton rbOnlyRows = new JRadioButton();
	JComboBox<String> cblRows = new JComboBox<String>();
	/**
	 * Index 0, 1 and 2 of this list map to LOAD_FIRST, LOAD_LAST and LOAD_EVEN when "Load only" is
	 * chosen for rows.
	 */
	JComboBox<String> cblFirstLastRows = new JComboBox<String>();
	JRadioButton rbFromRows = new JRadioButton();
	JTextField tfFromRow = new JTextField();
	JLabel lblToRow = new JLabel();
	JTextField tfToRow = new JTextField();
	JRadioButton rbAllCols = new JRadioButton();
	JRadioButton rbOnlyCols = new JRadioButton();
	JComboBox<String> cblCols = new JComboBox<String>();
	/**
	 * For columns only index 0 maps to LOAD_FIRST; any other index is treated as LOAD_LAST.
	 */
	JComboBox<String> cblFirstLastCols = new JComboBox<String>();
	JRadioButton rbFromCols = new JRadioButton();
	JTextField tfFromCol = new JTextField();
	JLabel lblToCol = new JLabel();
	JTextField tfToCol = new JTextField();
	JButton btnCancel = new JButton();
	JButton btnLoad = new JButton();
	/**
	 * Each button group keeps its radios mutually exclusive: row mode, column mode, and file
	 * versus clipboard source.
	 */
	ButtonGroup bgRows = new ButtonGroup();
	ButtonGroup bgCols = new ButtonGroup();
	ButtonGroup bgLoad = new ButtonGroup();
	// other variables
	EvrevoController controller = null;
	/**
	 * Owner frame; its table is detached from the scroll pane before a non-merge load, and it
	 * parents the file chooser.
	 */
	Evrevo view = null;
	/**
	 * Decides the title and button label, whether the existing table is kept, and whether the
	 * controller's merge or open path is used.
	 */
	int processing_type = OpenParam.LOAD;	// 0: Load, 1:Compare, 2:Merge
	


	/**
	 * EvrevoOpen dialog box
	 * 
	 * @param owner current application
	 * @param ctrl the controller object
	 * @param processingType 0:Load - 1:Compare - 2:Merge
	 * @param fromclip load from clipboard
	 * @throws HeadlessException
	 */
	public EvrevoOpen(Evrevo owner, EvrevoController ctrl,int processingType,boolean fromclip) throws HeadlessException {
		// The second argument makes the dialog modal, which is why setVisible at the end of this
		// constructor blocks.
		super(owner,true);
		controller = ctrl;
		view = owner;
		processing_type = processingType;
		// Any failure while building the dialog is only printed, so the dialog may never appear
		// and the caller gets no signal.
		try {
			uiInit();
			
			// hide logo when comparing or merging
			switch (processing_type) {
			case OpenParam.COMPARE:
				lblLogo.setVisible(false);
				setTitle("Compare with file...");
				btnLoad.setText("Compare");
				break;
			case OpenParam.MERGE:
				lblLogo.setVisible(false);
				setTitle("Merge with file...");
				btnLoad.setText("Merge");
				break;
			default:
				lblLogo.setVisible(true);
				setTitle("Open file");
				btnLoad.setText("Load");
				break;
			}
			// Packing before positioning gives the dialog its real size for the placement call.
			pack();
			// Runs after uiInit restored the stored source, so passing true forces the clipboard
			// option over the saved preference.
			rbClipboard.setSelected(fromclip);
			ScreenPos.posOnScreen(this,1);
			ScreenPos.getLookAndFeelFromProperties(this);
			// Blocks until Load or Cancel hides the dialog.
			setVisible(true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Initialise dialog box
	 * @throws Exception
	 */
	private void uiInit() throws Exception {
		// The content pane uses an eight-column grid (0 to 7); rows 1 and 2 hold the source, 3
		// separator and encoding, 4 and 5 flags, 7 the value filter, 9 the two filter panels and
		// 10 the buttons.
		this.getContentPane().setLayout(gridBagLayout1);
		setTitle("Open file");
		// Fixes the width of the path combo at 350 pixels preferred, capped at 400, while keeping
		// its natural height.
		cbFile.setMaximumSize(new Dimension(400, cbFile.getPreferredSize().height));
		cbFile.setPreferredSize(new Dimension(350, cbFile.getPreferredSize().height));
		rbFile.setText("Load from");
		btnFile.setText("");
		btnFile.setIcon(ScreenPos.getImageIcon("/images/open.gif"));
		btnCsvDialect.setText("CSV Dialect");
		btnCsvDialect.setIcon(ScreenPos.getImageIcon("/images/csvdialect.png"));
		btnCsvDialect.setToolTipText("<html>Set parameters based on CSV Dialect.<br>"
				+ "CSV Dialect defines a simple format, using a JSON structure, to describe CSV files.<br>"
				+ "Web search <u>Frictionless standards</u> for more info</html>");
		// Each listener is an adapter object built around this dialog; the *_actionPerformed
		// methods below hold the handling logic.
		btnFile.addActionListener(new CsvEditOpen_btnFile_actionAdapter(this));
		btnCsvDialect.addActionListener(new CsvEditOpen_btnCsvDialect_actionAdapter(this));
		rbClipboard.setText("Load from Clipboard");
		bgLoad.add(rbFile);
		bgLoad.add(rbClipboard);
		// All radios and the filter checkbox share the selection adapter so enable states follow
		// every change.
		rbClipboard.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		rbFile.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		lblEncoding.setText("Encoding");
		// The controller fills the charset list; the stored encoding is selected into it further
		// down.
		EvrevoController.getCharsetNames(cblEncoding);
		cblEncoding.setMaximumRowCount(16);
		lblSeparator.setText("Separator");
		cbxHeaders.setText("1st row is Headers");
		cbxSkipEmpty.setText("Skip empty rows");
		cbxQuotes.setText("Double-quotes can encapsulate separator");
		cbxRemoveQuotes.setText("Remove surrounding quotes");
		cbxContaining.setText("Only rows if col.");
		tfRowContaining.setText("1");
		tfRowContaining.setInputVerifier(new EvrevoController.IntVerifier());
		cblRowContains.addItem("contains");
		cblRowContains.addItem("does not contain");
		cblRowContains.addItem("exactly matches");
		cblRowContains.addItem("does not match");
		cblRowContains.addItem("starts with");
		cblRowContains.addItem("does not start with");
		tfContainsValue.setText("");
		cbxContaining.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		rbAllRows.setText("Load all rows");
		rbAllCols.setText("Load all columns");
		rbAllRows.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		rbAllCols.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		rbOnlyRows.setText("Load only");
		EvrevoController.getFirstColsOrRows(cblRows);
		// Editable so a count not in the list can be typed; the text is parsed only when Load is
		// pressed.
		cblRows.setEditable(true);
		cblRows.setInputVerifier(new EvrevoController.IntVerifier());
		EvrevoController.getFirstLastRows(cblFirstLastRows);
		rbOnlyCols.setText("Load only");
		EvrevoController.getFirstColsOrRows(cblCols);
		cblCols.setEditable(true);
		cblCols.setInputVerifier(new EvrevoController.IntVerifier());
		EvrevoController.getFirstLastCols(cblFirstLastCols);
		rbOnlyRows.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		rbOnlyCols.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		rbFromRows.setText("Load from row");
		lblToRow.setText("to row");
		tfFromRow.setInputVerifier(new EvrevoController.IntVerifier());
		tfToRow.setInputVerifier(new EvrevoController.IntVerifier());
		rbFromCols.setText("Load from col");
		lblToCol.setText("to col");
		tfFromCol.setInputVerifier(new EvrevoController.IntVerifier());
		tfToCol.setInputVerifier(new EvrevoController.IntVerifier());
		rbFromRows.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		rbFromCols.addActionListener(new CsvEditOpen_selection_actionAdapter(this));
		btnCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new CsvEditOpen_btnCancel_actionAdapter(this));
		btnCancel.setMnemonic('c');
		btnLoad.setText("Load");
		btnLoad.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
		btnLoad.setMnemonic('l');
		btnLoad.addActionListener(new CsvEditOpen_btnLoad_actionAdapter(this));
		bgRows.add(rbAllRows);
		bgRows.add(rbOnlyRows);
		bgRows.add(rbFromRows);
		bgCols.add(rbAllCols);
		bgCols.add(rbOnlyCols);
		bgCols.add(rbFromCols);
		
		// load data from properties
		String charset = PropertiesManager.getString("encoding", "UTF-8");
		boolean headers = PropertiesManager.getBoolean("headers", true);
		boolean quotes = PropertiesManager.getBoolean("quotes", true);
		boolean loadClipboard = PropertiesManager.getBoolean("load_clipboard", false);
		boolean skipEmpty = PropertiesManager.getBoolean("skip_empty", true);
		boolean removeQuotes = PropertiesManager.getBoolean("remove_quotes", false);
		// Stored numbers are shown as text; on first use the ranges read 1 to 9999.
		cblRows.setSelectedItem(""+PropertiesManager.getInt("rows", 1));
		tfFromRow.setText(""+PropertiesManager.getInt("from_row", 1));
		tfToRow.setText(""+PropertiesManager.getInt("to_row", 9999));
		tfFromCol.setText(""+PropertiesManager.getInt("from_col", 1));
		tfToCol.setText(""+PropertiesManager.getInt("to_col", 9999));
		// Column mode has no third "only" choice, so only first, last and range are mapped; any
		// other stored code falls back to all columns.
		int loadColType = PropertiesManager.getInt("load_col_type", EvrevoController.LOAD_ALL);
		// set values
		rbFile.setSelected(!loadClipboard);
		rbClipboard.setSelected(loadClipboard);
		if (loadColType == EvrevoController.LOAD_FIRST) {
			rbOnlyCols.setSelected(true);
			cblFirstLastCols.setSelectedIndex(0);	// 1st
		} else if (loadColType == EvrevoController.LOAD_LAST) {
			rbOnlyCols.setSelected(true);
			cblFirstLastCols.setSelectedIndex(1); // last
		} else if (loadColType == EvrevoController.LOAD_RANGE) {
			rbFromCols.setSelected(true);
		} else {
			rbAllCols.setSelected(true);
		}
		// Rows mirror the column mapping plus LOAD_EVEN, which selects index 2 of the first/last
		// list.
		int loadRowType = PropertiesManager.getInt("load_row_type", EvrevoController.LOAD_ALL);
		if (loadRowType == EvrevoController.LOAD_FIRST) {
			rbOnlyRows.setSelected(true);
			cblFirstLastRows.setSelectedIndex(0);	// 1st
		} else if (loadRowType == EvrevoController.LOAD_LAST) {
			rbOnlyRows.setSelected(true);
			cblFirstLastRows.setSelectedIndex(1); // last
		} else if (loadRowType == EvrevoController.LOAD_EVEN) {
			rbOnlyRows.setSelected(true);
			cblFirstLastRows.setSelectedIndex(2);
		} else if (loadRowType == EvrevoController.LOAD_RANGE) {
			rbFromRows.setSelected(true);
		} else {
			rbAllRows.setSelected(true);
		}
		// A stored charset missing from the non-editable list leaves the current selection
		// unchanged.
		cblEncoding.setSelectedItem(charset);
		cblSeparator.loadFromProperties();
		cbxHeaders.setSelected(headers);
		cbxQuotes.setSelected(quotes);
		cbxRemoveQuotes.setSelected(removeQuotes);
		cbxSkipEmpty.setSelected(skipEmpty);
		// when click on return, invoke button
		this.getRootPane().setDefaultButton(btnLoad);
		// set component positions
		lblLogo.setIcon(ScreenPos.getImageIcon("/images/logo.png"));
		// The logo spans all eight columns of row 0 while the version label occupies the last two
		// columns of the same row, anchored to the top right.
		this.getContentPane().add(lblLogo, new GridBagConstraints(0, 0, 8, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(lblVersion, new GridBagConstraints(6, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(rbFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(cbFile, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(btnFile, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(btnCsvDialect, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(rbClipboard, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(lblSeparator, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(cblSeparator, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(lblEncoding, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(cblEncoding, new GridBagConstraints(4, 3, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		// Equal 0.5 weights split spare width between the left and right flag columns.
		this.getContentPane().add(cbxHeaders, new GridBagConstraints(0, 4, 3, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(cbxQuotes, new GridBagConstraints(3, 4, 5, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(cbxSkipEmpty, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(cbxRemoveQuotes, new GridBagConstraints(3, 5, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 6, 8, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		this.getContentPane().add(cbxContaining, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(tfRowContaining, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		// Most extra width (0.9 against 0.1) goes to the value field rather than the match-mode
		// list.
		this.getContentPane().add(cblRowContains, new GridBagConstraints(2, 7, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		this.getContentPane().add(tfContainsValue, new GridBagConstraints(3, 7, 5, 1, 0.9, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 8, 8, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		pnlRows.setToolTipText("Rows filtering");
		pnlRows.setBorder(BorderFactory.createTitledBorder("Rows"));
		pnlRows.setLayout(gridBagLayoutRows);
		pnlRows.add(rbAllRows, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlRows.add(rbOnlyRows, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlRows.add(cblRows, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		pnlRows.add(cblFirstLastRows, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		pnlRows.add(rbFromRows, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlRows.add(tfFromRow, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlRows.add(lblToRow, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlRows.add(tfToRow, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlCols.setToolTipText("Columns filtering");
		pnlCols.setBorder(BorderFactory.createTitledBorder("Columns"));
		pnlCols.setLayout(gridBagLayoutRows);
		pnlCols.add(rbAllCols, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 3), 0, 0));
		pnlCols.add(rbOnlyCols, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
		pnlCols.add(cblCols, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		pnlCols.add(cblFirstLastCols, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 3), 0, 0));
		pnlCols.add(rbFromCols, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
		pnlCols.add(tfFromCol, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlCols.add(lblToCol, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
		pnlCols.add(tfToCol, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 3), 0, 0));
		// The rows and columns panels sit side by side in row 9, each taking half of any spare
		// width.
		this.getContentPane().add(pnlRows, new GridBagConstraints(0, 9, 3, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		this.getContentPane().add(pnlCols, new GridBagConstraints(3, 9, 5, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 3), 0, 0));
		this.getContentPane().add(btnCancel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 3), 0, 0));
		this.getContentPane().add(btnLoad, new GridBagConstraints(7, 10, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		tfFromCol.setColumns(4);
		tfFromRow.setColumns(4);
		tfRowContaining.setColumns(4);
		tfToCol.setColumns(4);
		tfToRow.setColumns(4);
		// Both count combos are pinned to 70 pixels wide; the rows combo reuses the columns
		// combo's height so the two match.
		cblCols.setMinimumSize(new Dimension(70, cblCols.getPreferredSize().height));
		cblCols.setPreferredSize(new Dimension(70, cblCols.getPreferredSize().height));
		cblCols.setMaximumSize(new Dimension(70, cblCols.getPreferredSize().height));
		cblRows.setMinimumSize(new Dimension(70, cblCols.getPreferredSize().height));
		cblRows.setPreferredSize(new Dimension(70, cblCols.getPreferredSize().height));
		cblRows.setMaximumSize(new Dimension(70, cblCols.getPreferredSize().height));
		// Run once after restoring preferences so the initial enable state matches the restored
		// radios.
		enableControls();
	}
	
	
	/**
	 * enable/disable controls
	 */
	void enableControls() 
	{
		// Each dependent control is enabled exactly when its governing radio or checkbox is
		// selected; encoding follows the file source because the clipboard OpenParam takes no
		// encoding.
		cbFile.setEnabled(rbFile.isSelected());
		btnFile.setEnabled(rbFile.isSelected());
		cblEncoding.setEnabled(rbFile.isSelected());
		tfRowContaining.setEnabled(cbxContaining.isSelected());
		tfContainsValue.setEnabled(cbxContaining.isSelected());
		cblRowContains.setEnabled(cbxContaining.isSelected());
		cblRows.setEnabled(rbOnlyRows.isSelected());
		cblFirstLastRows.setEnabled(rbOnlyRows.isSelected());
		cblCols.setEnabled(rbOnlyCols.isSelected());
		cblFirstLastCols.setEnabled(rbOnlyCols.isSelected());
		tfFromRow.setEnabled(rbFromRows.isSelected());
		tfToRow.setEnabled(rbFromRows.isSelected());
		tfFromCol.setEnabled(rbFromCols.isSelected());
		tfToCol.setEnabled(rbFromCols.isSelected());
	}
	

	
 	/**
	 * "Cancel" pressed
	 * @param e event
	 */
	void btnCancel_actionPerformed(ActionEvent e) 
	{
		// Nothing is saved and the table is left in place, since both happen only in the Load
		// handler.
		this.setVisible(false);
		dispose();
	}
	
	
 	/**
	 * Action performed
	 * @param e event
	 */
	void selection_actionPerformed(ActionEvent e) 
	{
		enableControls();
	}

	/**
	 * "Load" button pressed
	 * @param e event
	 */
	void btnLoad_actionPerformed(ActionEvent e) {
		// rows1 starts at 1000 and is saved as the "rows" preference even when all rows are
		// chosen; bounds only matter for the "only" and range modes.
		int rows1 = 1000; 
		int rows2 = 0; 
		int cols1 = 0; 
		int cols2 = 0;
		int loadRowType = EvrevoController.LOAD_ALL;	// 0: all - 1:first - 2:last - 3:range - 4:third choice of first/last list
		int loadColType = EvrevoController.LOAD_ALL;	// 0: all - 1:first - 2:last - 3:range
		// Hidden first so the dialog is off screen while the controller works.
		this.setVisible(false);
		if (processing_type != OpenParam.MERGE) {
			// clean table if not Merge
			view.scrlPane.getViewport().remove(view.tblCsv);
		}
		if (rbOnlyRows.isSelected()) {
			if (cblFirstLastRows.getSelectedIndex()==0) {
				loadRowType = EvrevoController.LOAD_FIRST;
			}
			else if (cblFirstLastRows.getSelectedIndex()==1) {
				loadRowType = EvrevoController.LOAD_LAST;
			}
			else {
				loadRowType = EvrevoController.LOAD_EVEN;
			}
			try {
				// A non-numeric count such as "abc" falls back to 1000, and the combo is updated
				// to show the value actually used.
				rows1 = (new Integer((String)cblRows.getSelectedItem())).intValue();
			}
			catch(NumberFormatException nfe) { rows1 = 1000; cblRows.setSelectedItem("1000"); };
		}
		else if (rbFromRows.isSelected()) {
			loadRowType = EvrevoController.LOAD_RANGE;
			try {
				// If either bound fails to parse, both reset: from "5" and to "x" become rows 1 to
				// 1000000, and both fields show those values.
				rows1 = Integer.parseInt(tfFromRow.getText());
				rows2 = Integer.parseInt(tfToRow.getText());
			}
			catch(NumberFormatException nfe) { rows1 = 1; rows2 = 1000000; tfFromRow.setText("1"); tfToRow.setText("1000000"); };
		}
		// Same mapping as rows, except there is no third choice: anything but index 0 means last
		// columns.
		if (rbOnlyCols.isSelected()) {
			if (cblFirstLastCols.getSelectedIndex()==0) {
				loadColType = EvrevoController.LOAD_FIRST;
			}
			else {
				loadColType = EvrevoController.LOAD_LAST;
			}
			try {
				// As for rows, an unparsable column count becomes 1000 and is written back into
				// the combo.
				cols1 = (new Integer((String)cblCols.getSelectedItem())).intValue();
			}
			catch(NumberFormatException nfe) { cols1 = 1000; cblCols.setSelectedItem("1000"); };
		}
		else if (rbFromCols.isSelected()) {
			loadColType = EvrevoController.LOAD_RANGE;
			try {
				cols1 = Integer.parseInt(tfFromCol.getText());
				cols2 = Integer.parseInt(tfToCol.getText());
			}
			catch(NumberFormatException nfe) { cols1 = 1; cols2 = 1000000; tfFromCol.setText("1"); tfToCol.setText("1000000"); };
		}
		// save values to properties
		PropertiesManager.setString("encoding", (String)cblEncoding.getSelectedItem());
		PropertiesManager.setBoolean("load_clipboard", rbClipboard.isSelected());
		cblSeparator.saveToProperties();
		PropertiesManager.setBoolean("headers", cbxHeaders.isSelected());
		PropertiesManager.setBoolean("quotes", cbxQuotes.isSelected());
		PropertiesManager.setBoolean("remove_quotes", cbxRemoveQuotes.isSelected());
		PropertiesManager.setBoolean("skip_empty", cbxSkipEmpty.isSelected());
		PropertiesManager.setInt("load_col_type", loadColType);
		PropertiesManager.setInt("load_row_type", loadRowType);
		// For a range this saves the from-row number as the count, since rows1 holds the range
		// start in that mode.
		PropertiesManager.setInt("rows", rows1);
		PropertiesManager.setInt("from_row", tfFromRow.getText(),1);
		PropertiesManager.setInt("to_row", tfToRow.getText(),1000);
		PropertiesManager.setInt("from_col", tfFromCol.getText(),1);
		PropertiesManager.setInt("to_col", tfToCol.getText(),1000);
		// update MRU list
		cbFile.storeValue(cbFile.getText());
		cbFile.store();
		// load current file (or clipboard)
		if (rbFile.isSelected()) {
			// load file
			OpenParam openParams = new OpenParam(cbFile.getText(),(String)cblEncoding.getSelectedItem(),cbxHeaders.isSelected(),
					cblSeparator.getValue(),cbxSkipEmpty.isSelected(),cbxQuotes.isSelected(),cbxRemoveQuotes.isSelected());
			// Row and column modes are set only when not LOAD_ALL, leaving the OpenParam's own
			// default for "all".
			if (loadRowType!=EvrevoController.LOAD_ALL) {
				openParams.setRowLoadType(loadRowType, rows1, rows2);
			}
			if (loadColType!=EvrevoController.LOAD_ALL) {
				openParams.setColLoadType(loadColType, cols1, cols2);
			}
			// Example: column 3 with "starts with" and value "x" filters on zero-based index 2;
			// text like "a" only prints a message and loads unfiltered.
			if (cbxContaining.isSelected()) {
				try {
					int col = Integer.parseInt(tfRowContaining.getText());
					if (col>0) {
						openParams.setOnlyRows(cblRowContains.getSelectedItem().toString(),col-1, tfContainsValue.getText());
					}
				}
				catch(NumberFormatException nfe) {
					System.out.println("Not filtering on value - col.number is not a numeric.");
				}
			}

			// Merge needs the File set explicitly from the path before mergeFile; open and compare
			// pass the parameters straight to openFile.
			if (processing_type==OpenParam.MERGE) {
				System.out.println("Merging current grid with file "+cbFile.getText()+" ["+(String)cblEncoding.getSelectedItem()+"] "+(String)cblSeparator.getSelectedItem());
				openParams.setFile(new File(openParams.getPathName()));
				controller.mergeFile(openParams);
			}
			else {
				System.out.println("Loading "+cbFile.getText()+" ["+(String)cblEncoding.getSelectedItem()+"] "+(String)cblSeparator.getSelectedItem());
				controller.openFile(openParams);
			}
		}
		else {
			// Clipboard parameters carry no path or encoding; otherwise the same row, column and
			// value filters are applied.
			OpenParam openParams = new OpenParam(cbxHeaders.isSelected(),cblSeparator.getValue(),cbxSkipEmpty.isSelected(),cbxQuotes.isSelected(),cbxRemoveQuotes.isSelected());
			if (loadRowType!=EvrevoController.LOAD_ALL) {
				openParams.setRowLoadType(loadRowType, rows1, rows2);
			}
			if (loadColType!=EvrevoController.LOAD_ALL) {
				openParams.setColLoadType(loadColType, cols1, cols2);
			}
			if (cbxContaining.isSelected()) {
				try {
					int col = Integer.parseInt(tfRowContaining.getText());
					if (col>0) {
						openParams.setOnlyRows(cblRowContains.getSelectedItem().toString(),col-1, tfContainsValue.getText());
					}
				}
				catch(NumberFormatException nfe) {
					System.out.println("Not filtering on value - col.number is not a numeric.");
				}
			}
			// A clipboard merge also goes through mergeFile, but without a File being set.
			if (processing_type==OpenParam.MERGE) {
				System.out.println("Merging current grid with clipboard, "+(String)cblSeparator.getSelectedItem());
				controller.mergeFile(openParams);
			}
			else {
				System.out.println("Loading from clipboard, "+(String)cblSeparator.getSelectedItem());
				controller.openClipboard(openParams);
			}
		}
		// Properties are flushed only after the controller call returns, then the dialog is
		// released.
		PropertiesManager.store();
		dispose();
	}
	
	
	/**
	 * Select the file to load
	 * @param e event
	 */
	void btnFile_actionPerformed(ActionEvent e) {
		// If the chooser is cancelled, the path combo and recent list stay unchanged.
		JFileChooser chooser = TextFile.getFileChooser();
		chooser.setDialogTitle("Open file");
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileFilter(TextFile.CSV_FILE_FILTER);
		if (chooser.showOpenDialog(view) == JFileChooser.APPROVE_OPTION) {
			// Remembers the chosen directory for the next chooser before copying the path into the
			// combo.
			TextFile.keepCurrentUserDir(chooser);
			File file = chooser.getSelectedFile();
			cbFile.setText(file.getPath());
			cbFile.store();
		}
	}


	/**
	 * Load parameters from CSV Dialect descriptor
	 * @param e event
	 */
	void btnCsvDialect_actionPerformed(ActionEvent e) {
		// A null result means there is nothing to parse, so the dialog is left as is.
		String json = TextFile.load("Open CsvDialect descriptor", TextFile.JSON_FILE_FILTER, "UTF-8", "Error while loading Csv Dialect descriptor");
		if (json!=null) {
			try {
				JSONParser jparser = new JSONParser();
				// Expects a top-level object with a "dialog"-level object under the key "dialect";
				// a missing key or wrong type surfaces as NullPointerException or
				// ClassCastException and is logged below.
				JSONObject csvdialect = (JSONObject)((JSONObject)jparser.parse(json)).get("dialect");
				String delimiter = (String) csvdialect.get("delimiter");
				// A missing "header" makes unboxing throw; since all three values are read before
				// any control changes, a bad descriptor leaves the dialog untouched.
				boolean header = (Boolean) csvdialect.get("header");
				String comment = (String) csvdialect.get("commentChar");
				// The JSON delimiter is mapped to the combo's display text, because the combo's
				// items are display labels.
				cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue(delimiter));
				cbxHeaders.setSelected(header);
				// A comment character becomes a "does not start with" filter on whatever column is
				// in the filter field; with the default 1 and "#", rows whose first column starts
				// with "#" are skipped.
				if (comment!=null) {
					cbxContaining.setSelected(true);
					cblRowContains.setSelectedItem("does not start with");
					tfContainsValue.setText(comment);
				}
				else {
					// Without a comment character the value filter is switched off.
					cbxContaining.setSelected(false);
				}
				// Programmatic setSelected fires no action event, so enable states must be
				// refreshed by hand.
				enableControls();
			}
			catch(ParseException exp) {
				LogManager.logError("Issues while parsing CsvDialect descriptor.\n"+exp.getLocalizedMessage());
			}
			catch(ClassCastException | NullPointerException ce) {
				LogManager.logError("Issues while parsing CsvDialect descriptor.\n"+ce.getLocalizedMessage());
			}
		}
	}


}
