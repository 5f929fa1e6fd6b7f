/*
 * Collects export options in a non-modal dialog and leaves the actual writing to
 * GenerateRandomDialog. A CSV choice passes the separator, header flag and encoding to
 * generateFile, while a JSON choice passes only the target file to generateJsonFile. The
 * constructor builds and sizes the dialog but does not show it, so the caller must make it
 * visible. Separator and encoding defaults come from PropertiesManager, and the separator index is
 * saved back after each export.
 */
package com.evrevo.random;

import com.evrevo.EvrevoController;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/*
 * This class displays the dialog where the user enters the Specific Export File Format and name for 
 * the to-be exported randomly generated data.
 */
public class RandomExport extends JDialog {

	private GridBagLayout gridBagLayoutGeneral = new GridBagLayout();

	private JRadioButton jRadioButtonCsv = new JRadioButton("Csv");

	private JRadioButton jRadioButtonJson = new JRadioButton("JSon");

	private JButton btnExport = new JButton();
	private JButton btnCancel = new JButton();
	private JLabel lblSeparators = new JLabel("Separator");
	private SeparatorsCombo separators = new SeparatorsCombo();
	private JCheckBox jCheckBoxHeaders = new JCheckBox();
	private JLabel lblEncoding = new JLabel("Encoding");
	private JComboBox<String> cbEncoding = new JComboBox<String>();
	
	//The dialog where to get the generated data from
	private GenerateRandomDialog ownerGenerateRandom;

	public RandomExport(GenerateRandomDialog ownerDialog) {
		// JDialog(Dialog) creates a non-modal dialog, so the owner stays usable while this one is
		// open.
		super(ownerDialog);
		this.ownerGenerateRandom = ownerDialog;
		try {
			jbInit();
			pack();
			ScreenPos.posOnScreen(this, 1);
		}
		catch (Exception e) {
			// Only the message is logged, and the dialog may be left partly built.
			LogManager.logError(e.getMessage());
		}
	}

	/*****
	 UI Building Methods
	 *****/
	private void jbInit() throws Exception {
		
		setTitle("Generate and Export to a file");

		getContentPane().setLayout(gridBagLayoutGeneral);

		// The group makes the two format choices mutually exclusive, with CSV as the default.
		ButtonGroup radioButtonsFormat = new ButtonGroup();
		radioButtonsFormat.add(jRadioButtonJson);
		radioButtonsFormat.add(jRadioButtonCsv);
		jRadioButtonCsv.setSelected(true);
		
		jCheckBoxHeaders.setText("including Headers");
		jCheckBoxHeaders.setSelected(true);

		// The combo must be filled with charset names before the saved encoding is selected below,
		// because a non-editable combo ignores setSelectedItem for an item it doesn't contain.
		EvrevoController.getCharsetNames(cbEncoding);
		
		btnExport.setText("Export");
		btnExport.setIcon(ScreenPos.getImageIcon("/images/save.png"));
		
		btnCancel.setText("Cancel");
		btnCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		btnCancel.setMnemonic('c');
		
		getRootPane().setDefaultButton(btnExport);

		// Index 0 is used when no separator has been saved yet.
		separators.setSelectedIndex(PropertiesManager.getInt("export.separator", 0));
		cbEncoding.setSelectedItem(PropertiesManager.getString("export.encoding", "UTF-8"));

		// This runs once so the CSV-only controls start enabled to match the default CSV
		// selection.
		checkSeparators();

		jRadioButtonCsv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkSeparators();
			}
		});
		
		jRadioButtonJson.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkSeparators();
			}
		});
		
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});

		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonExport_actionPerformed(e);
			}
		});

		// The CSV options (headers, separator, encoding) sit in rows 1–3 directly under the CSV
		// radio, indented by a 25-pixel left inset. The JSON radio follows in row 4.
		getContentPane().add(jRadioButtonCsv, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		getContentPane().add(jCheckBoxHeaders, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 10), 0, 0));

		getContentPane().add(lblSeparators, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 10), 0, 0));

		getContentPane().add(separators, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 10), 0, 0));
		
		getContentPane().add(lblEncoding, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 10), 0, 0));
		
		getContentPane().add(cbEncoding, new GridBagConstraints(1, 3, 2, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 10), 0, 0));
		
		getContentPane().add(jRadioButtonJson, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

		getContentPane().add(btnExport, new GridBagConstraints(1, 5, 1, 1, 0.2, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 15, 10), 0, 0));

		getContentPane().add(btnCancel, new GridBagConstraints(0, 5, 1, 1, 0.8, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 15, 10), 0, 0));

	}

	void checkSeparators() {
		// The separator and header options apply only to CSV; the encoding combo stays enabled for
		// both formats.
		separators.setEnabled(jRadioButtonCsv.isSelected());
		jCheckBoxHeaders.setEnabled(jRadioButtonCsv.isSelected());
	}

	/**
	 * Handles cancel (canceling an export file is just closing the dialog).
	 */
	void jButtonCancel_actionPerformed(ActionEvent e) {
		
		dispose();

	}

	/**
	 * Handles export (takes the generated data to a file depending on the format and separators 
	 * and logs processing time).
	 */
	void jButtonExport_actionPerformed(ActionEvent e) {

		JFileChooser chooser = new JFileChooser();
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		String defaultExtension;
		
		if (jRadioButtonCsv.isSelected()) {

			chooser.setDialogTitle("Generate and Export to csv file");
			chooser.setFileFilter(TextFile.CSV_FILE_FILTER);
			// This extension is appended later when the chosen name has none.
			defaultExtension = TextFile.CSV_FILE_FILTER.getDefaultExtension();
		}
		else {

			chooser.setDialogTitle("Generate and Export to JSON file");
			chooser.setFileFilter(TextFile.JSON_FILE_FILTER);
			defaultExtension = TextFile.JSON_FILE_FILTER.getDefaultExtension();
		}

		boolean fileSelected = false;
		File exportFile = null;
		
		// The chooser is shown again until the user picks a new file, confirms overwriting an
		// existing one, or cancels. Declining the overwrite prompt leaves fileSelected false, so
		// the chooser reopens.
		while (!fileSelected) {

			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {

				exportFile = chooser.getSelectedFile();

				// The filter's default extension is added only when the path contains no dot at
				// all: "data" becomes "data." plus that extension, while "data.txt" is kept as it
				// is.
				if(exportFile.getAbsolutePath().lastIndexOf(".") == -1) {
					exportFile = new File(exportFile.getAbsolutePath() + "." + defaultExtension);
				}

				if (exportFile.exists()) {

					if (JOptionPane.showConfirmDialog(this, "Do you really want to override " + exportFile.getName() 
							+ " ?", "File exists", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
	
						// The existing file is removed before generation starts, so the writer
						// does not meet old content.
						exportFile.delete();
						fileSelected = true;
					}
				}
				else {
					fileSelected = true;
				}
			}
			else {

				// Cancel ends the loop with a null file, which skips the export block below.
				exportFile = null;
				fileSelected = true;
			}
		}

		if (exportFile != null) {

			// Timing starts only after a file is chosen, so the logged time covers generation and
			// writing but not the time spent in the chooser.
			long startTime = System.currentTimeMillis();

			// The dialog is hidden while the owner generates the data; dispose follows once
			// generation returns.
			setVisible(false);
			
			if (jRadioButtonCsv.isSelected()) {
				ownerGenerateRandom.generateFile(exportFile, separators.getValue()
						, jCheckBoxHeaders.isSelected(), (String)cbEncoding.getSelectedItem());
			}
			else {
				ownerGenerateRandom.generateJsonFile(exportFile);
			}
			
			// Only the separator index is saved, and it is preselected the next time this dialog
			// is built.
			PropertiesManager.setInt("export.separator", separators.getSelectedIndex());

			dispose();
			
			LogManager.logInfo("Random file generation processing time : "
					+ StringUtilities.getTime((System.currentTimeMillis() - startTime)));
		}

	}

}
