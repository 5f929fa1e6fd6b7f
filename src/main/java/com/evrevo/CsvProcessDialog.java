/*
 * Modal Swing dialog that collects the settings for one CSV processing run, saves and reloads them
 * as a key-value config file, and runs the job through CsvProcess. The constructors build the
 * widgets in jbInit. Its listeners send button clicks to the btn*Action methods and send action,
 * correction and file-checkbox changes to enableButtons, which shows or hides rows of the grid and
 * repacks. btnLoadAction and btnSaveAction map widget state to and from config keys, while
 * btnProcessAction validates the fields, runs CsvProcess.processcommand with the chosen verbosity
 * and closes the dialog on success. Action and correction combo indexes are compared directly with
 * CsvProcess constants everywhere, so the order of their items is part of the contract.
 */
package com.evrevo;

import com.evrevo.profile.GridProfileControl;
import com.evrevo.structure.EditStructure;
import com.valvolia.util.basics.ExtensionFileFilter;
import com.valvolia.util.basics.KeyValueFileManager;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CsvProcessDialog extends JDialog {
  /**
   * File filter shared by the load and save config choosers; it limits both to the cfg extension.
   */
  public static ExtensionFileFilter STR_FILE_FILTER = new ExtensionFileFilter(new String[]{"cfg"}
      , "Evrevo Process Config files (*.cfg)");

  GridBagLayout gridBagLayout1 = new GridBagLayout();

  JLabel lblAction = new JLabel("Action");
  /**
   * jbInit adds the items in an order that every method here treats as equal to the
   * CsvProcess.ACTION_* constants. The selected index is compared to those constants and passed
   * unchanged to processcommand, so reordering or inserting items changes which action runs.
   */
  JComboBox<String> cblAction = new JComboBox<String>();

  JLabel lblVerbosity = new JLabel("Verbosity");
  /**
   * Filled from LogManager.getLevels(), so the selected index itself is the verbosity level. It is
   * saved as VERBOSITY and set on LogManager before processing.
   */
  JComboBox<String> cblVerbosity = new JComboBox<String>();

  /**
   * When cleared, btnSaveAction leaves INPUT_FILE out of the config, and btnLoadAction ticks it
   * only for a non-empty loaded path. btnProcessAction still requires the input path to exist
   * either way.
   */
  JCheckBox cbxInputFile = new JCheckBox("Include input file", true);
  MRUCombo cbInputFile = new MRUCombo( 10, "fileopen", true);
  JButton btnInputFile = new JButton("...");
  JLabel lblInputCharset = new JLabel("Input charset");
  JComboBox<String> cblInputCharset = new JComboBox<String>();
  JLabel lblInputSeparator = new JLabel("Input separator");
  /**
   * getCode() is the form written to and read from the config, with PIPE as the load default.
   * getValue() is what btnProcessAction passes to processing.
   */
  SeparatorsCombo cblInputSeparator = new SeparatorsCombo();

  /**
   * Only decides whether OUTPUT_FILE is written on save; processing always receives the output
   * path.
   */
  JCheckBox cbxOutputFile = new JCheckBox("Include output file", true);
  MRUCombo cbOutputFile = new MRUCombo( 10, "filesave", true);
  JButton btnOutputFile = new JButton("...");
  JLabel lblOutputCharset = new JLabel("Output charset");
  JComboBox<String> cblOutputCharset = new JComboBox<String>();
  JLabel lblOutputSeparator = new JLabel("Output separator");
  SeparatorsCombo cblOutputSeparator = new SeparatorsCombo();

  JCheckBox cbxRemoveMulti = new JCheckBox("Remove multibyte characters", false);
  JLabel lblSkip = new JLabel("Number of header rows to skip");
  /**
   * Parsed as an int on save and on process, and any non-integer text, including empty, counts as
   * 0.
   */
  JTextField tfSkipRows = new JTextField();

  JLabel lblProfileFile = new JLabel("Profile File");
  MRUCombo cbProfileFile = new MRUCombo( 10, "fileccn", true);
  JButton btnProfileFile = new JButton("...");

  JLabel lblIncludeExclude = new JLabel("Include columns (0 2 3.., first is 0)");
  JTextField tfIncludeExclude = new JTextField("");

  JLabel lblCorrectionMode = new JLabel("Correction mode");
  /**
   * Item order must match CsvProcess.CORRECTION_*, because the index is compared, passed to
   * processcommand and mapped to a name on save. enableButtons hides the target column field while
   * CORRECTION_NONE is selected.
   */
  JComboBox<String> cblCorrection = new JComboBox<String>();

  JLabel lblTargetCols = new JLabel("Target Number of columns");
  /**
   * When the text is not an integer, saving leaves CORRECTION_COLS out and processing uses 1,
   * which is also the load default.
   */
  JTextField tfTargetCols = new JTextField("");

  JButton btnCancel = new JButton("Cancel");
  JButton btnLoad = new JButton("Open cfg file");
  JButton btnSave = new JButton("Save cfg file");
  JButton btnProcess = new JButton("Process");

  /**
   * Because the dialog is modal, setVisible(true) blocks until Cancel or a successful Process
   * hides it, so the constructor returns only after the dialog has closed. Any exception while
   * building is printed and swallowed, so the caller gets no sign of failure.
   */
  public CsvProcessDialog(Dialog ownerDialog) throws HeadlessException {
    super(ownerDialog, true);
    try {
      jbInit();
      pack();
      ScreenPos.posOnScreen(this, 1);
      setVisible(true);
    } 
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same setup as the Dialog-owner constructor but owned by a frame; the two bodies must be
   * changed together.
   */
  public CsvProcessDialog(Frame ownerFrame) throws HeadlessException {
    super(ownerFrame, true);
    try {
      jbInit();
      pack();
      ScreenPos.posOnScreen(this, 1);
      setVisible(true);
    } 
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Fills the combos, places every widget on a grid of rows 0 to 8 and columns 0 to 5, then wires
   * the listeners. Listeners are attached only after all items are added, so selection events
   * raised while filling combos cannot call enableButtons early. The final enableButtons call sets
   * the starting visibility instead.
   */
  private void jbInit() throws Exception {
    getContentPane().setLayout(gridBagLayout1);
    setTitle("Command line processing");
    // Both charset combos start on UTF-8, the same default btnLoadAction uses when INPUT_CHR or
    // OUTPUT_CHR is missing.
    EvrevoController.getCharsetNames(cblInputCharset);
    cblInputCharset.setSelectedItem("UTF-8");
    EvrevoController.getCharsetNames(cblOutputCharset);
    cblOutputCharset.setSelectedItem("UTF-8");
    cblAction.addItem("Copy all rows");
    cblAction.addItem("Copy only columns");
    cblAction.addItem("Copy excluding columns");
    cblAction.addItem("Copy non-empty columns");
    cblAction.addItem("Check file profile");
    cblAction.addItem("Transform file structure (col positions based)");
    cblAction.addItem("Transform file structure (col names based)");
    String[] logLevels = LogManager.getLevels();
    for(int i = 0; i < logLevels.length; i++) {
      cblVerbosity.addItem(logLevels[i]);
    }
    cblCorrection.addItem("Complement with empty cols");
    cblCorrection.addItem("Skip incomplete rows");
    cblCorrection.addItem("Append with next row");
    btnCancel.setIcon( ScreenPos.getImageIcon("/images/cancel.png"));
    btnLoad.setIcon( ScreenPos.getImageIcon("/images/open.gif"));
    btnSave.setIcon( ScreenPos.getImageIcon("/images/save.png"));
    btnProcess.setIcon( ScreenPos.getImageIcon("/images/ok.png"));
    // Grid rows: 0 action and verbosity, 1 and 2 input file with its charset and separator, 3 and
    // 4 the same for output, 5 multibyte and header rows, 6 profile file or column list, 7
    // correction, 8 the buttons.
    getContentPane().add(lblAction, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cblAction, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(lblVerbosity, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cblVerbosity, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cbxInputFile, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cbInputFile, new GridBagConstraints(2, 1, 3, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(btnInputFile, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));

    getContentPane().add(lblInputCharset, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cblInputCharset, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(lblInputSeparator, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cblInputSeparator, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));

    getContentPane().add(cbxOutputFile, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cbOutputFile, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(btnOutputFile, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));

    getContentPane().add(lblOutputCharset, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cblOutputCharset, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(lblOutputSeparator, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cblOutputSeparator, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));

    getContentPane().add(cbxRemoveMulti, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(lblSkip, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(tfSkipRows, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));

    getContentPane().add(lblProfileFile, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cbProfileFile, new GridBagConstraints(2, 6, 3, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(btnProfileFile, new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));

    // shares row 6 with the profile file widgets; enableButtons() shows one set at a time
    getContentPane().add(lblIncludeExclude, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(tfIncludeExclude, new GridBagConstraints(2, 6, 3, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));

    getContentPane().add(lblCorrectionMode, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(cblCorrection, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(lblTargetCols, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
    getContentPane().add(tfTargetCols, new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));

    getContentPane().add(btnLoad, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 3, 6, 0), 0, 0));
    getContentPane().add(btnSave, new GridBagConstraints(2, 8, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 3, 6, 0), 0, 0));
    getContentPane().add(btnCancel, new GridBagConstraints(4, 8, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 3, 6, 0), 0, 0));
    getContentPane().add(btnProcess, new GridBagConstraints(5, 8, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 3, 6, 0), 0, 0));
    btnLoad.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnLoadAction();
      }});
    btnSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSaveAction();
      }});
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancelAction();
      }});
    btnProcess.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnProcessAction();
      }});
    cbxInputFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableButtons();
      }});
    cbxOutputFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableButtons();
      }});
    btnInputFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnInputFileAction();
      }});
    btnOutputFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOutputFileAction();
      }});
    btnProfileFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnProfileFileAction();
      }});
    // Action and correction changes both reshape the lower rows. This includes the
    // setSelectedIndex calls in btnLoadAction, so loading a config also updates visibility.
    cblAction.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableButtons();
      }});
    cblCorrection.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableButtons();
      }});
    enableButtons();
  }

  /**
   * Shows either the file row, for profile check and both transforms, or the column-list and
   * correction rows, for the copy actions, never both, since the two share grid row 6. In copy
   * mode, target columns appear only for a correction other than CORRECTION_NONE, and the column
   * list only for include or exclude. pack() at the end resizes the dialog to the rows now
   * visible.
   */
  void enableButtons() {
    if((cblAction.getSelectedIndex() == CsvProcess.ACTION_PROFILECHECK)
        || (cblAction.getSelectedIndex() == CsvProcess.ACTION_TRANSFORM_NUM)
        || (cblAction.getSelectedIndex() == CsvProcess.ACTION_TRANSFORM_NAME)) {
      // Profile check takes a profile file and both transforms take a structure map;
      // btnProfileFileAction applies the matching chooser filter.
      if(cblAction.getSelectedIndex() == CsvProcess.ACTION_PROFILECHECK) {
        lblProfileFile.setText("Profile File");
      }
      else {
        lblProfileFile.setText("Structure map File");
      }
      lblProfileFile.setVisible(true);
      cbProfileFile.setVisible(true);
      btnProfileFile.setVisible(true);
      lblIncludeExclude.setVisible(false);
      tfIncludeExclude.setVisible(false);
      lblCorrectionMode.setVisible(false);
      cblCorrection.setVisible(false);
      lblTargetCols.setVisible(false);
      tfTargetCols.setVisible(false);
    }
    else {
      lblProfileFile.setVisible(false);
      cbProfileFile.setVisible(false);
      btnProfileFile.setVisible(false);
      lblIncludeExclude.setVisible(true);
      tfIncludeExclude.setVisible(true);
      lblCorrectionMode.setVisible(true);
      cblCorrection.setVisible(true);
      lblTargetCols.setVisible(true);
      tfTargetCols.setVisible(true);
      if(cblCorrection.getSelectedIndex() == CsvProcess.CORRECTION_NONE) {
        lblTargetCols.setEnabled(false);
        tfTargetCols.setEnabled(false);
        lblTargetCols.setVisible(false);
        tfTargetCols.setVisible(false);
      }
      else {
        lblTargetCols.setVisible(true);
        tfTargetCols.setVisible(true);
        lblTargetCols.setEnabled(true);
        tfTargetCols.setEnabled(true);
      }
      // Copy-all and copy-non-empty take no column list, so the field is hidden, though its text
      // is kept.
      if((cblAction.getSelectedIndex() == CsvProcess.ACTION_COPYALL) || (cblAction.getSelectedIndex() == CsvProcess.ACTION_COPYNONBLANK)) {
        lblIncludeExclude.setEnabled(false);
        tfIncludeExclude.setEnabled(false);
        lblIncludeExclude.setVisible(false);
        tfIncludeExclude.setVisible(false);
      }
      else {
        lblIncludeExclude.setVisible(true);
        tfIncludeExclude.setVisible(true);
        lblIncludeExclude.setEnabled(true);
        tfIncludeExclude.setEnabled(true);
        // One field serves both include and exclude, and only its label changes; btnSaveAction
        // writes it as COLUMNS for either.
        lblIncludeExclude.setText((cblAction.getSelectedIndex() == CsvProcess.ACTION_COPYEXCL) 
            ? "Exclude columns (0 2 3.., first is 0)" : "Include only columns (0 2 3.., first is 0)");
      }
    }
    this.pack();
  }

  /**
   * Opens a chooser at the last saved config path, reads the file with KeyValueFileManager and
   * pushes each key into its widget, with defaults for missing keys. An IOException is shown in a
   * message box, and any widgets set before the failure keep their new values.
   */
  void btnLoadAction() {
    TextFile.setCurrentUserDir( PropertiesManager.getString("lastSavedCfg", ""));
    File cfgFile = TextFile.getLoadFile("Load process config file", STR_FILE_FILTER);
    if(cfgFile != null) {
      try {
        KeyValueFileManager kvfm = new KeyValueFileManager(cfgFile.getAbsolutePath());
        cbInputFile.setText( kvfm.getString("INPUT_FILE", "")); // $NON-NLS-1$
        // An empty or missing INPUT_FILE unticks the checkbox, mirroring btnSaveAction, which
        // leaves the key out when the box is clear.
        cbxInputFile.setSelected( !cbInputFile.getText().equals("") );
        cblInputCharset.setSelectedItem( kvfm.getString("INPUT_CHR", "UTF-8")); // $NON-NLS-1$
        cblInputSeparator.setCode( kvfm.getString("INPUT_SEPARATOR", "PIPE")); // $NON-NLS-1$
        cbOutputFile.setText( kvfm.getString("OUTPUT_FILE", "")); // $NON-NLS-1$
        cbxOutputFile.setSelected( !cbOutputFile.getText().equals("") );
        cblOutputCharset.setSelectedItem( kvfm.getString("OUTPUT_CHR", "UTF-8")); // $NON-NLS-1$
        cblOutputSeparator.setCode( kvfm.getString("OUTPUT_SEPARATOR", "PIPE")); // $NON-NLS-1$
        // Numbers are turned back into text for the fields. The defaults 0 and 1 match the
        // fallbacks btnProcessAction uses for text it cannot parse.
        tfSkipRows.setText( kvfm.getInt("ROWS_HEADERS", 0) + ""); // $NON-NLS-1$
        tfTargetCols.setText( kvfm.getInt("CORRECTION_COLS", 1) + ""); // $NON-NLS-1$
        cbxRemoveMulti.setSelected( kvfm.getBoolean("REMOVE_MULTIBYTES", false)); // $NON-NLS-1$
        // Action names are matched by prefix after upper-casing, so saved forms such as
        // COPY_INCLUDE, COPY_NONBLANKS and PROFILE_CHECK map back, and so do shorter ones like
        // copy_inc. The tests run in sequence and a later match overwrites the action; an unknown
        // name stays COPY_ALL. For example, TRANSFORM_NAME passes only its own test and loads
        // PROFILE_FILE with default.cmp as fallback.
        String actionName = kvfm.getString("ACTION", "COPY_ALL").toUpperCase(); // $NON-NLS-1$
        int action = CsvProcess.ACTION_COPYALL;
        if(actionName.startsWith("COPY_INC")) { // $NON-NLS-1$
          action = CsvProcess.ACTION_COPYINC;
          tfIncludeExclude.setText( kvfm.getString("COLUMNS")); // $NON-NLS-1$
        }
        else if(actionName.startsWith("COPY_EXC")) { // $NON-NLS-1$
          action = CsvProcess.ACTION_COPYEXCL;
          tfIncludeExclude.setText( kvfm.getString("COLUMNS")); // $NON-NLS-1$
        }
        else {
          // Actions without a column list clear the field, so columns from an earlier load are not
          // carried over.
          tfIncludeExclude.setText( "");
        }
        if(actionName.startsWith("COPY_NON")) { // $NON-NLS-1$
          action = CsvProcess.ACTION_COPYNONBLANK;
        }
        if(actionName.startsWith("PRO")) { // $NON-NLS-1$
          action = CsvProcess.ACTION_PROFILECHECK;
          // The fallback file depends on the action: default.ccn for profile check, default.cmp
          // for either transform. Actions without a file leave cbProfileFile as it was.
          cbProfileFile.setText( kvfm.getString("PROFILE_FILE", "default.ccn")); // $NON-NLS-1$
        }
        if(actionName.startsWith("TRANSFORM_NAME")) { // $NON-NLS-1$
          action = CsvProcess.ACTION_TRANSFORM_NAME;
          cbProfileFile.setText( kvfm.getString("PROFILE_FILE", "default.cmp")); // $NON-NLS-1$
        }
        if(actionName.startsWith("TRANSFORM_NUM")) { // $NON-NLS-1$
          action = CsvProcess.ACTION_TRANSFORM_NUM;
          cbProfileFile.setText( kvfm.getString("PROFILE_FILE", "default.cmp")); // $NON-NLS-1$
        }
        // Setting the index fires the action listener, so enableButtons reshapes the dialog for
        // the loaded action.
        cblAction.setSelectedIndex( action);
        // VERBOSITY is an index into the verbosity combo; when it is missing, the current
        // LogManager verbosity is used.
        cblVerbosity.setSelectedIndex( kvfm.getInt("VERBOSITY", LogManager.getVerbosity())); // $NON-NLS-1$
        // Matched by prefix like the action. SKIP and APPEND written by btnSaveAction map back,
        // and anything else becomes CORRECTION_NONE.
        String correctionModeName = kvfm.getString("CORRECTION", "NONE").toUpperCase(); // $NON-NLS-1$
        if(correctionModeName.startsWith("SKI")) { // $NON-NLS-1$
          cblCorrection.setSelectedIndex(CsvProcess.CORRECTION_SKIP);
        }
        else if(correctionModeName.startsWith("APP")) { // $NON-NLS-1$
          cblCorrection.setSelectedIndex(CsvProcess.CORRECTION_APPEND);
        }
        else {
          cblCorrection.setSelectedIndex(CsvProcess.CORRECTION_NONE);
        }
      } catch (IOException e) {
        JOptionPane.showMessageDialog(this, "Failed to load process configuration file\n"+e.getMessage());
      }
    }  
  }

  /**
   * Asks for a new cfg file and records its path under lastSavedCfg before writing, even if the
   * write then fails, so the next load or save starts there. It then sets one key per widget and
   * writes them with store(). Keys tied to an unchecked or unused option are left out: file paths
   * when their checkbox is clear, COLUMNS outside include and exclude, and PROFILE_FILE outside
   * the three file-based actions.
   */
  void btnSaveAction() {
    TextFile.setCurrentUserDir( PropertiesManager.getString("lastSavedCfg", ""));
    File cfgFile = TextFile.getNewFileFromChooser("Save process config file", STR_FILE_FILTER);
    if(cfgFile != null) {
      PropertiesManager.setString("lastSavedCfg", cfgFile.getPath());
      try {
        KeyValueFileManager kvfm = new KeyValueFileManager(cfgFile.getPath());
        if(cbxInputFile.isSelected()) {
          kvfm.setString("INPUT_FILE", cbInputFile.getText()); // $NON-NLS-1$
        }
        kvfm.setString("INPUT_CHR", (String)cblInputCharset.getSelectedItem()); // $NON-NLS-1$
        kvfm.setString("INPUT_SEPARATOR", cblInputSeparator.getCode()); // $NON-NLS-1$
        if(cbxOutputFile.isSelected()) {
          kvfm.setString("OUTPUT_FILE", cbOutputFile.getText()); // $NON-NLS-1$
        }
        kvfm.setString("OUTPUT_CHR", (String)cblOutputCharset.getSelectedItem()); // $NON-NLS-1$
        kvfm.setString("OUTPUT_SEPARATOR", cblOutputSeparator.getCode()); // $NON-NLS-1$
        // An unparsable header count is saved as 0. An unparsable target column count is not saved
        // at all, so a later load falls back to its default of 1.
        try {
          int rowsHeaders = Integer.parseInt(tfSkipRows.getText());
          kvfm.setInt("ROWS_HEADERS", rowsHeaders); // $NON-NLS-1$
        } catch (NumberFormatException nfe) {
          kvfm.setInt("ROWS_HEADERS", 0); // $NON-NLS-1$
        }
        try {
          int correctionCols = Integer.parseInt(tfTargetCols.getText());
          kvfm.setInt("CORRECTION_COLS", correctionCols); // $NON-NLS-1$
        } catch (NumberFormatException nfe) {
        }
        // Correction is stored by name rather than index, so the prefix matching in btnLoadAction
        // reads it back.
        switch(cblCorrection.getSelectedIndex()) {
        case CsvProcess.CORRECTION_SKIP:
          kvfm.setString("CORRECTION", "SKIP");
        break;
        case CsvProcess.CORRECTION_APPEND:
          kvfm.setString("CORRECTION", "APPEND");
        break;
        default:
          kvfm.setString("CORRECTION", "NONE");
        break;
        }
        kvfm.setBoolean("REMOVE_MULTIBYTES", cbxRemoveMulti.isSelected()); // $NON-NLS-1$
        // Each name written here starts with the prefix btnLoadAction tests for it, so renaming
        // one requires changing that prefix check too.
        switch( cblAction.getSelectedIndex()) {
        case CsvProcess.ACTION_COPYALL:
          kvfm.setString("ACTION", "COPY_ALL"); // $NON-NLS-1$
        break;
        case CsvProcess.ACTION_COPYINC:
          kvfm.setString("ACTION", "COPY_INCLUDE"); // $NON-NLS-1$
          kvfm.setString("COLUMNS", tfIncludeExclude.getText()); // $NON-NLS-1$
        break;
        case CsvProcess.ACTION_COPYEXCL:
          kvfm.setString("ACTION", "COPY_EXCLUDE"); // $NON-NLS-1$
          kvfm.setString("COLUMNS", tfIncludeExclude.getText()); // $NON-NLS-1$
        break;
        case CsvProcess.ACTION_COPYNONBLANK:
          kvfm.setString("ACTION", "COPY_NONBLANKS"); // $NON-NLS-1$
        break;
        case CsvProcess.ACTION_PROFILECHECK:
          kvfm.setString("ACTION", "PROFILE_CHECK"); // $NON-NLS-1$
          kvfm.setString("PROFILE_FILE", cbProfileFile.getText()); // $NON-NLS-1$
        break;
        case CsvProcess.ACTION_TRANSFORM_NUM:
          kvfm.setString("ACTION", "TRANSFORM_NUM"); // $NON-NLS-1$
          kvfm.setString("PROFILE_FILE", cbProfileFile.getText()); // $NON-NLS-1$
        break;
        case CsvProcess.ACTION_TRANSFORM_NAME:
          kvfm.setString("ACTION", "TRANSFORM_NAME"); // $NON-NLS-1$
          kvfm.setString("PROFILE_FILE", cbProfileFile.getText()); // $NON-NLS-1$
        break;
        }
        // Stored as the combo index, the same value btnProcessAction gives
        // LogManager.setVerbosity.
        kvfm.setInt("VERBOSITY", cblVerbosity.getSelectedIndex()); // $NON-NLS-1$
        kvfm.store();
      } catch (IOException e) {
        JOptionPane.showMessageDialog(this, "Failed to save process configuration file\n"+e.getMessage());
      }
    }  
  }

  /**
   * Uses the chooser shared through TextFile and remembers its directory with keepCurrentUserDir.
   * It then puts the chosen path into the MRU combo and calls its store(); cancelling leaves the
   * combo unchanged.
   */
  void btnInputFileAction() {
    JFileChooser chooser = TextFile.getFileChooser();
    chooser.setDialogTitle("Select input file");
    chooser.setDialogType( JFileChooser.OPEN_DIALOG);
    chooser.setFileFilter( TextFile.CSV_FILE_FILTER);
    if(chooser.showOpenDialog( this) == JFileChooser.APPROVE_OPTION) {
      TextFile.keepCurrentUserDir( chooser);
      File file = chooser.getSelectedFile();
      cbInputFile.setText( file.getPath());
      cbInputFile.store();
    }
  }

  /**
   * The filter follows the action: profile check files for ACTION_PROFILECHECK and structure map
   * files otherwise. Because the button is only visible for profile check and the transforms,
   * "otherwise" means the two transforms.
   */
  void btnProfileFileAction() {
    JFileChooser chooser = TextFile.getFileChooser();
    if(cblAction.getSelectedIndex() == CsvProcess.ACTION_PROFILECHECK) {
      chooser.setDialogTitle("Select Profile check file");
      chooser.setFileFilter( GridProfileControl.STR_CCN_FILE_FILTER);
    }
    else {
      chooser.setDialogTitle("Select Structure map file");
      chooser.setFileFilter( EditStructure.STR_FILE_FILTER);
    }
    chooser.setDialogType( JFileChooser.OPEN_DIALOG);
    if(chooser.showOpenDialog( this) == JFileChooser.APPROVE_OPTION) {
      TextFile.keepCurrentUserDir( chooser);
      File file = chooser.getSelectedFile();
      cbProfileFile.setText( file.getPath());
      cbProfileFile.store();
    }
  }

  /**
   * Same flow as btnInputFileAction, applied to the output path combo.
   */
  void btnOutputFileAction() {
    JFileChooser chooser = TextFile.getFileChooser();
    chooser.setDialogTitle("Create output file");
    chooser.setDialogType( JFileChooser.SAVE_DIALOG);
    chooser.setFileFilter( TextFile.CSV_FILE_FILTER);
    if(chooser.showOpenDialog( this) == JFileChooser.APPROVE_OPTION) {
      TextFile.keepCurrentUserDir( chooser);
      File file = chooser.getSelectedFile();
      cbOutputFile.setText( file.getPath());
      cbOutputFile.store();
    }
  }

  /**
   * Hiding releases the modal constructor and dispose frees the window. Nothing is saved or run.
   */
  void btnCancelAction() {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Collects validation errors in msgError and runs only if it stays empty; otherwise it shows all
   * errors at once and keeps the dialog open. The input file must exist for every action, and the
   * profile file only for ACTION_PROFILECHECK. The output file is not checked.
   */
  void btnProcessAction() {
    String msgError = ""; 
    File inputFile = new File( (String)cbInputFile.getSelectedItem());
    if(!inputFile.exists()) {
      msgError += "- Input file not found.\n";
    }
    File outputFile = new File( (String)cbOutputFile.getSelectedItem());
    File checkFile = new File( (String)cbProfileFile.getSelectedItem());
    if((cblAction.getSelectedIndex() == CsvProcess.ACTION_PROFILECHECK) && !checkFile.exists()) {
      msgError += "- Profile check file not found.\n";
    }
    // Same fallbacks as the load defaults: an unparsable header count becomes 0, and an unparsable
    // target count stays 1.
    int nbHeaders = 0;
    try {
      nbHeaders = Integer.parseInt(tfSkipRows.getText());
    } catch (NumberFormatException nfe) {
      nbHeaders = 0;
    }
    int nbCols = 1;
    try {
      nbCols = Integer.parseInt(tfTargetCols.getText());
    } catch (NumberFormatException nfe) {
    }
    // Column numbers are read only for include and exclude; other actions get an empty list.
    // Parsing stops at the first token that is not an integer and keeps the numbers before it, so
    // tokens 0, 2, x, 5 give [0, 2]. That problem is logged rather than added to msgError, so
    // processing still runs.
    List<Integer> colsList = new ArrayList<Integer>();
    if((cblAction.getSelectedIndex() == CsvProcess.ACTION_COPYEXCL) || (cblAction.getSelectedIndex() == CsvProcess.ACTION_COPYINC)) {
      String[] values = StringUtilities.parseString(tfIncludeExclude.getText(), " ");
      try {
        for(int i = 0; i < values.length; i++) {
          colsList.add(new Integer(values[i]));
        }
      } catch (NumberFormatException nfe) {
        LogManager.log( 1, "- Incorrect columns list (should contain only numbers, space separated).\n");
      }
    }
    if(msgError.equals("")) {
      CsvProcess csvp = new CsvProcess();
      // run with the verbosity chosen in the dialog, then restore the previous one
      int verbosity = LogManager.getVerbosity();
      LogManager.setVerbosity( cblVerbosity.getSelectedIndex());
      // Action and correction combo indexes are passed as the CsvProcess constants, and the
      // separators are passed as getValue() rather than the stored code. rows is the count
      // reported below.
      int rows = csvp.processcommand(cblAction.getSelectedIndex(), inputFile,
          (String)cblInputCharset.getSelectedItem(), cblInputSeparator.getValue(), 
          outputFile,
          (String)cblOutputCharset.getSelectedItem(), cblOutputSeparator.getValue(), 
          nbHeaders, cbxRemoveMulti.isSelected(), colsList, cblCorrection.getSelectedIndex(),
          checkFile, nbCols);
      LogManager.setVerbosity(verbosity);
      // The dialog closes only after processing returns, and the row count is logged at info level
      // once the earlier verbosity is restored.
      this.setVisible(false);
      this.dispose();
      LogManager.logInfo("File processed - "+StringUtilities.plural( rows, " row processed.", " rows processed."));
    }
    else {
      JOptionPane.showMessageDialog(this, "Invalid parameters to process file\n"+msgError);
    }
  }
}
