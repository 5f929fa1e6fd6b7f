/*
 * Modal Swing dialog that collects the export options for the grid and passes them to the
 * controller, which either writes a file or copies the grid to the clipboard. The constructor
 * builds and lays out the controls, fills them from stored preferences, positions the dialog and
 * shows it. Because the dialog is modal, the constructor returns only once the dialog is hidden.
 * Clicks reach the handler methods through small adapter listener objects. The save handler logs a
 * summary, writes the current choices back to the preferences, asks before overwriting an existing
 * file, then calls the controller. The CSV Dialect buttons write the separator, row separator and
 * header options to a JSON descriptor, or read them back from one.
 */
package com.evrevo;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class EvrevoSave extends JDialog {

	private static final long serialVersionUID = 1L;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JRadioButton rbFile = new JRadioButton("Save file");
	/**
	 * Recently used file names. Its typed text is the target path, and it is stored back to its
	 * history on every save.
	 */
	MRUCombo cbFile = new MRUCombo(10, "fileopen", true);
	JButton btnFile = new JButton();
	JButton btnCsvDialect = new JButton();
	JRadioButton rbClipboard = new JRadioButton("Save to clipboard");
	/**
	 * Groups the file and clipboard destinations so that selecting one clears the other; bg below
	 * does the same for the three row-scope choices.
	 */
	ButtonGroup bgClipboard = new ButtonGroup();
	JLabel lblEncoding = new JLabel();
	JComboBox<String> cblEncoding = new JComboBox<String>();
	JLabel lblSeparator = new JLabel();
	SeparatorsCombo cblSeparator = new SeparatorsCombo();
	JCheckBox cbxHeaders = new JCheckBox();
	JCheckBox cbxRemoveCrLf = new JCheckBox("Remove CrLf");
	JCheckBox cbxRemoveQuotes = new JCheckBox("Remove surrounding quotes");
	JRadioButton rbAllRows = new JRadioButton();
	JRadioButton rbSelectedRows = new JRadioButton();
	JRadioButton rbOnlyRows = new JRadioButton();
	JComboBox<String> cblRows = new JComboBox<String>();
	JLabel lblFirstRows = new JLabel();
	JLabel lblRowSep = new JLabel();
	/**
	 * Index 0 means CrLf rows and index 1 means Lf rows. The handlers test the index, not the item
	 * text, so the order of the addItem calls in uiInit matters.
	 */
	JComboBox<String> cblCrLf = new JComboBox<String>();
	JCheckBox cbxAppend = new JCheckBox();
	JButton btnCancel = new JButton();
	JButton btnSaveCsvDialect = new JButton();
	JButton btnSave = new JButton();
	ButtonGroup bg = new ButtonGroup();

	/**
	 * Receives the saveFile and saveClipboard calls; view is the owner window, which is passed
	 * back to the controller and has its changed flag cleared after a save.
	 */
	EvrevoController controller = null;
	Evrevo view = null;

	/**
	 * fromclip preselects the clipboard destination. It is applied after uiInit, which selects the
	 * file destination, so it overrides that default. Any exception while building the dialog is
	 * printed, and setVisible is then never reached.
	 */
	public EvrevoSave(Evrevo owner, EvrevoController ctrl, boolean fromclip) throws HeadlessException {
		super(owner, true);
		setTitle("Save file");

		controller = ctrl;
		view = owner;
		try {
			uiInit();
			pack();
			rbClipboard.setSelected(fromclip);
			ScreenPos.posOnScreen(this, 1);
			// Blocks here until btnSave or btnCancel hides the dialog, since the dialog was
			// created modal.
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uiInit() throws Exception {
		getContentPane().setLayout(gridBagLayout1);

		btnFile.setText("");
		btnFile.setIcon(ScreenPos.getImageIcon("/images/open.gif"));
		btnFile.addActionListener(new CsvEditSave_btnFile_actionAdapter(this));
		btnCsvDialect.setText("CSV Dialect");
		btnCsvDialect.setIcon(ScreenPos.getImageIcon("/images/csvdialect.png"));
		btnCsvDialect.setToolTipText("<html>Set parameters based on CSV Dialect.<br>CSV Dialect defines a simple format, using a JSON structure, to describe CSV files.<br>Web search <u>Frictionless standards</u> for more info</html>");
		btnCsvDialect.addActionListener(new CsvEditSave_btnCsvDialect_actionAdapter(this));

		lblEncoding.setText("Encoding");
		// Fills the encoding list; its first item is the fallback when no "encoding" preference is
		// stored.
		EvrevoController.getCharsetNames(cblEncoding);
		cblEncoding.setMaximumRowCount(16);

		lblSeparator.setText("Separator");

		cbxHeaders.setText("Store headers as 1st row");

		rbAllRows.setText("Save all rows");
		rbSelectedRows.setText("Save selected rows");

		rbOnlyRows.setText("Save only");
		// Fills the row-count list. The list is editable, so the user may type any value, and
		// btnSave parses that value as an integer.
		EvrevoController.getFirstColsOrRows(cblRows);
		cblRows.setEditable(true);
		lblFirstRows.setText("first rows");
		cbxAppend.setText("Append to file");

		btnCancel.setText("Cancel");
		btnCancel.setMnemonic('c');
		btnCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		btnCancel.addActionListener(new CsvEditSave_btnCancel_actionAdapter(this));
		btnSaveCsvDialect.setText("Save CSV Dialect descriptor");
		btnSaveCsvDialect.setIcon(ScreenPos.getImageIcon("/images/csvdialect.png"));
		btnSaveCsvDialect.addActionListener(new CsvEditSave_btnSaveCsvDialect_actionAdapter(this));
		btnSave.setIcon(ScreenPos.getImageIcon("/images/save.png"));
		btnSaveCsvDialect.setToolTipText("<html>Store a CSV Dialect descriptor file with selected configuration.<br>CSV Dialect defines a simple format, using a JSON structure, to describe CSV files.<br>Web search <u>Frictionless standards</u> for more info</html>");
		btnSave.setText("Save");
		btnSave.addActionListener(new CsvEditSave_btnSave_actionAdapter(this));
		bg.add(rbAllRows);
		bg.add(rbSelectedRows);
		bg.add(rbOnlyRows);
		bgClipboard.add(rbFile);
		bgClipboard.add(rbClipboard);
		// Both destination buttons share one handler, which enables or disables the controls that
		// apply only to files.
		rbFile.addActionListener(new EvrevoSave_clipboard_actionAdapter(this));
		rbClipboard.addActionListener(new EvrevoSave_clipboard_actionAdapter(this));
		rbAllRows.setSelected(true);
		rbFile.setSelected(true);

		lblRowSep.setText("Row separator");
		cblCrLf.addItem("PC Format (CrLf)");
		cblCrLf.addItem("Unix format (Lf)");

		// Load defaults
		final String charset = PropertiesManager.getString("encoding", cblEncoding.getItemAt(0));
		final boolean headers = PropertiesManager.getBoolean("headers", true);
		final boolean linefeedonly = PropertiesManager.getBoolean("linefeedonly", true);
		// A stored name that is not in the list leaves the current selection unchanged, because
		// the combo is not editable.
		cblEncoding.setSelectedItem(charset);
		cblSeparator.loadFromProperties();
		cbxHeaders.setSelected(headers);
		cbxRemoveCrLf.setSelected(PropertiesManager.getBoolean("removecrlf", false));
		cbxRemoveQuotes.setSelected(PropertiesManager.getBoolean("removequotes", false));
		rbAllRows.setSelected(true);
		// The preference defaults to true, so when no value is stored the Lf format at index 1 is
		// preselected; a stored false leaves CrLf at index 0.
		if (linefeedonly) {
			cblCrLf.setSelectedIndex(1);
		}

		// Pressing Enter in the dialog triggers btnSave.
		getRootPane().setDefaultButton(btnSave);

		// Column 0 holds the labels and radio buttons, columns 1 to 3 the editors, column 4 the
		// browse button and column 5 the dialect and save buttons. Grid rows 0 to 9 run top to
		// bottom in the order the controls are added.
		getContentPane().add(rbFile, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(cbFile, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(btnFile, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(btnCsvDialect, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(rbClipboard, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(lblEncoding, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(cblEncoding, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(lblSeparator, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(cblSeparator, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(cbxHeaders, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(cbxRemoveCrLf, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(cbxRemoveQuotes, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(rbAllRows, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(rbSelectedRows, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(rbOnlyRows, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(cblRows, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(lblFirstRows, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(lblRowSep, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 0, 0), 0, 0));
		getContentPane().add(cblCrLf, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(cbxAppend, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 0, 0), 0, 0));
		getContentPane().add(btnCancel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 6, 6, 3), 0, 0));
		getContentPane().add(btnSaveCsvDialect, new GridBagConstraints(3, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(3, 3, 6, 6), 0, 0));
		getContentPane().add(btnSave, new GridBagConstraints(5, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(3, 3, 6, 6), 0, 0));
	}

	/**
	 * Closes without saving and without storing any preference.
	 */
	void btnCancel_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	/**
	 * nbRows stays at Integer.MAX_VALUE, meaning no row limit, unless "Save only" is selected; for
	 * example, typing 250 in cblRows gives nbRows 250. The row-separator flag passed to the
	 * controller is true for CrLf (index 0). If an existing file must not be overwritten, the
	 * dialog stays open so that another name can be chosen.
	 */
	void btnSave_actionPerformed(ActionEvent e) {
		int nbRows = Integer.MAX_VALUE;
		// analyze some more the select options
		String status;
		if (rbClipboard.isSelected()) {
			status = "Exporting grid to clipboard";
		} else {
			status = "Saving file " + cbFile.getText();
			status += ", using encoding " + (String) cblEncoding.getSelectedItem();
		}
		status += ", " + (String) cblSeparator.getSelectedItem() + ".";
		status += (cbxHeaders.isSelected() ? " Headers stored as 1st row." : " Headers not stored.");
		if (rbSelectedRows.isSelected()) {
			status += " Only selected rows stored.";
		} else {
			status += (rbAllRows.isSelected() ? " All rows stored." : " Maximum of " + cblRows.getSelectedItem() + " rows stored.");
		}
		status += (cblCrLf.getSelectedIndex() == 0 ? " (CrLf separated rows)." : " (Lf separated rows).");
		LogManager.logInfo(status + ".");
		if (rbOnlyRows.isSelected()) {
			// A row count that is not an integer, such as an empty entry, throws
			// NumberFormatException here, before any preference is stored or anything is saved.
			nbRows = new Integer((String) cblRows.getSelectedItem()).intValue();
		}
		// store defaults  in repository
		cbFile.storeValue(cbFile.getText());
		cbFile.store();
		PropertiesManager.setString("encoding", (String) cblEncoding.getSelectedItem());
		cblSeparator.saveToProperties();
		PropertiesManager.setBoolean("headers", cbxHeaders.isSelected());
		PropertiesManager.setBoolean("removecrlf", cbxRemoveCrLf.isSelected());
		PropertiesManager.setBoolean("removequotes", cbxRemoveQuotes.isSelected());
		// Stores true for Lf (index 1); uiInit reads the same key back as linefeedonly.
		PropertiesManager.setBoolean("linefeedonly", cblCrLf.getSelectedIndex() > 0);
		PropertiesManager.store();
		boolean save = true;
		if (rbFile.isSelected()) {
			boolean exists = new File(cbFile.getText()).exists();
			if (exists) {
				// Only an explicit Yes overwrites the file. Choosing No or closing the question
				// box gives a result other than YES_OPTION, so save becomes false.
				save = (JOptionPane.showOptionDialog(null, "File exists. Do you want to overwrite ?", "Warning",
					  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION);
			}
			if (save) {
				// The dialog is hidden before the controller runs, so it is off screen while the
				// save runs.
				setVisible(false);
				controller.saveFile(view, cbFile.getText(), (String) cblEncoding.getSelectedItem(),
					cbxHeaders.isSelected(), cbxRemoveCrLf.isSelected(), cbxRemoveQuotes.isSelected(), cblSeparator.getValue(), nbRows,
					rbSelectedRows.isSelected(), cblCrLf.getSelectedIndex() == 0, cbxAppend.isSelected());
			} else {
				LogManager.logInfo("Did not save " + cbFile.getText() + ", already existing.");
			}
		} else {
			// Clipboard export takes no file name or encoding. Here save is still true, so the
			// dialog is always disposed afterward.
			setVisible(false);
			controller.saveClipboard(view, cbxHeaders.isSelected(), cbxRemoveCrLf.isSelected(), cbxRemoveQuotes.isSelected(), cblSeparator.getValue(), nbRows,
				rbSelectedRows.isSelected(), cblCrLf.getSelectedIndex() == 0, cbxAppend.isSelected());
		}

		// Once the controller call returns, the grid is marked unchanged and the dialog is
		// released; a declined overwrite skips both steps.
		if (save) {
			view.setGridChanged(false);
			dispose();
		}
	}

	/**
	 * On approval the chosen path is copied into cbFile, where btnSave reads it; cancelling the
	 * chooser leaves the typed path as it was.
	 */
	void btnFile_actionPerformed(ActionEvent e) {
		final JFileChooser chooser = TextFile.getFileChooser();
		chooser.setDialogTitle("Save file");
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setFileFilter(TextFile.CSV_FILE_FILTER);
		final int returnVal = chooser.showSaveDialog(view);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			final File file = chooser.getSelectedFile();
			TextFile.keepCurrentUserDir(chooser);
			cbFile.setText(file.getPath());
		}
	}

	/**
	 * Builds a JSON object of the form {"dialect": {...}} holding the version, delimiter, line
	 * terminator, quote character and header flag, and writes it in UTF-8 through TextFile.save.
	 * Index 0 of cblCrLf writes "\r\n" and index 1 writes "\n". The encoding and the row choices
	 * are not part of the descriptor. JSONObject here is a HashMap, so the keys are written in no
	 * fixed order.
	 */
	void btnSaveCsvDialect_actionPerformed(ActionEvent e) {
		final JSONObject csvdialectdetails = new JSONObject();
		csvdialectdetails.put("csvddfVersion", 1.2);
		csvdialectdetails.put("delimiter", cblSeparator.getValue());
		csvdialectdetails.put("lineTerminator", (cblCrLf.getSelectedIndex() == 0 ? "\r\n" : "\n"));
		csvdialectdetails.put("quoteChar", "\"");
		csvdialectdetails.put("header", cbxHeaders.isSelected());
		final JSONObject csvdialect = new JSONObject();
		csvdialect.put("dialect", csvdialectdetails);
		TextFile.save("Save CSV Dialect file descriptor", TextFile.JSON_FILE_FILTER, csvdialect.toJSONString(), "UTF-8", "Failed to save CSV Dialect file descriptor");

	}

	/**
	 * Reads a descriptor of the same shape and applies its delimiter, header flag and line
	 * terminator to the controls. A null result from TextFile.load leaves the dialog unchanged.
	 */
	void btnCsvDialect_actionPerformed(ActionEvent e) {
		final String json = TextFile.load("Open CsvDialect descriptor", TextFile.JSON_FILE_FILTER, "UTF-8", "Error while loading Csv Dialect descriptor");

		if (json != null) {
			try {
				final JSONParser jparser = new JSONParser();
				// The top-level value must be an object that holds a "dialect" object; any other
				// type throws ClassCastException, which is caught below.
				final JSONObject csvdialect = (JSONObject) ((JSONObject) jparser.parse(json)).get("dialect");
				final String delimiter = (String) csvdialect.get("delimiter");
				final String lineTerminator = (String) csvdialect.get("lineTerminator");
				// A missing "header" key unboxes null and throws NullPointerException, which
				// is logged below. A missing "dialect" key fails the same way.
				final boolean header = (Boolean) csvdialect.get("header");
				final String comment = (String) csvdialect.get("commentChar");
				// Turns the stored delimiter value back into the item text that the separator
				// combo displays.
				cblSeparator.setSelectedItem(SeparatorsCombo.getTextFromValue(delimiter));
				cbxHeaders.setSelected(header);
				// Only an exact "\n" selects the Lf format. "\r\n", any other string, or a missing
				// key, which gives null, selects CrLf.
				if ("\n".equals(lineTerminator)) {
					cblCrLf.setSelectedIndex(1);
				} else {
					cblCrLf.setSelectedIndex(0);
				}
			} catch (ParseException exp) {
				LogManager.logError("Issues while parsing CsvDialect descriptor.\n" + exp.getLocalizedMessage());
			} catch (ClassCastException | NullPointerException ce) {
				LogManager.logError("Issues while parsing CsvDialect descriptor.\n" + ce.getLocalizedMessage());
			}
		}
	}

	/**
	 * Runs when either destination button is clicked. The file field, browse button, encoding list
	 * and append box are enabled only for the file destination, and the save button's icon changes
	 * to match the destination.
	 */
	void clipboard_actionPerformed(ActionEvent e) {
		if (rbFile.isSelected()) {
			btnSave.setIcon(ScreenPos.getImageIcon("/images/save.png"));
		} else {
			btnSave.setIcon(ScreenPos.getImageIcon("/images/clip.png"));
		}
		cbFile.setEnabled(rbFile.isSelected());
		btnFile.setEnabled(rbFile.isSelected());
		cblEncoding.setEnabled(rbFile.isSelected());
		cbxAppend.setEnabled(rbFile.isSelected());

	}
}
