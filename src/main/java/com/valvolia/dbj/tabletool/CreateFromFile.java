/*
 * A modal dialog that fills the parent table wizard either from a CSV file or from a PowerBI
 * template model. The constructor builds the form from stored preferences and shows itself; being
 * application-modal, it blocks there until OK or Cancel disposes it. On OK the selected radio
 * button routes to importCsv, which reads the file line by line into a SmartTableModel, asks the
 * controller to guess each column's type and writes one row per column into the parent's column
 * table, or to importModel, which hands the file to the controller and puts the returned SQL into
 * the parent's text area. Option choices are written through PropertiesManager.
 */
package com.valvolia.dbj.tabletool;

import com.valvolia.util.basics.ExtensionFileFilter;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableHeader;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class CreateFromFile extends JDialog {
	
	/**
	 * Limits the model file chooser to .pbit files.
	 */
	static public ExtensionFileFilter PBIT_FILE_FILTER = new ExtensionFileFilter(new String[]{"pbit"}, "PowerBI Template Files (*.pbit)");
	
	GridBagLayout gridbag = new GridBagLayout();

	/**
	 * Rebuilt by loadFirstLine for each CSV import; its headers name the columns and its rows hold
	 * every data line read.
	 */
	SmartTableModel content = null;
  SmartTable tblContent = null;
	
	JRadioButton rbFromCsv = new JRadioButton("Based on Csv file profile");
	JCheckBox cbxHeaders = new JCheckBox("File has headers row");
  JLabel lblSeparator = new JLabel("Column Separator");
  SeparatorsCombo cbSeparators = new SeparatorsCombo();
  JLabel lblCodepage = new JLabel("Codepage");
  JComboBox<String> cbEncoding = new JComboBox<String>();
	JRadioButton rbFromModel = new JRadioButton("Based on PowerBI model");
  JCheckBox cbxPrimaryKeys = new JCheckBox("Declare primary keys");
  JCheckBox cbxForeignKeys = new JCheckBox("Declare foreign keys");
	JButton bCancel = new JButton("Cancel", ScreenPos.getImageIcon("/images/cancel.png"));
	JButton bOk = new JButton("Import...", ScreenPos.getImageIcon("/images/ok.png"));
	
	/**
	 * Makes the two source radio buttons mutually exclusive once the constructor adds them.
	 */
	ButtonGroup bg = new ButtonGroup();
	
  TableWizardView twvparent;
	TableWizardControl ctrl;
	
	public CreateFromFile(TableWizardView twvparent, TableWizardControl ctrl) {
		super(twvparent);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    this.twvparent = twvparent;
    this.ctrl = ctrl;
    bg.add(rbFromCsv);
    bg.add(rbFromModel);
		// setVisible blocks here until the dialog is disposed; a failure while building the form
		// is only printed, and the dialog may then never appear.
		try  {
			swingInit();
			setTitle("Create table(s) from file...");
			pack();
			ScreenPos.posOnScreen(twvparent, this, 1);
			setVisible(true);
		}	catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void swingInit() throws Exception {

	  TextFile.getCharsetNames(cbEncoding);
	  // Each option starts from its stored value, defaulting to CSV mode with headers, primary
	  // keys and foreign keys all on.
	  if (PropertiesManager.getBoolean("tablewizardfromcsv", true)){
  	  rbFromCsv.setSelected(true);
	  }
	  else {
  	  rbFromModel.setSelected(true);
	  }
    cbxHeaders.setSelected(PropertiesManager.getBoolean("tablewizardfileheaders",true));
    cbSeparators.loadFromProperties();
    cbxForeignKeys.setSelected(PropertiesManager.getBoolean("tablewizardfk", true));
    cbxPrimaryKeys.setSelected(PropertiesManager.getBoolean("tablewizardpk", true));
		
		setIconImage(ScreenPos.getApplicationIcon().getImage());
		
		getContentPane().setLayout(gridbag);

		// Column 0 holds radio buttons and labels, column 1 the combos with weight 1.0 so they
		// stretch; the left inset of 22 indents each option under its radio button.
		getContentPane().add(rbFromCsv, new GridBagConstraints(0, 0, 2, 1, 0.0, 0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 3, 3, 6), 0, 0));		
		getContentPane().add(cbxHeaders, new GridBagConstraints(0, 1, 2, 1, 0.0, 0, 
		    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 22, 3, 6), 0, 0));
    getContentPane().add(lblSeparator, new GridBagConstraints(0, 2, 1, 1, 0.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 22, 3, 3), 0, 0));
    getContentPane().add(cbSeparators, new GridBagConstraints(1, 2, 1, 1, 1.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    getContentPane().add(lblCodepage, new GridBagConstraints(0, 3, 1, 1, 0.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 22, 3, 3), 0, 0));
    getContentPane().add(cbEncoding, new GridBagConstraints(1, 3, 1, 1, 1.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));
    getContentPane().add(rbFromModel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 3, 3, 6), 0, 0));
    getContentPane().add(cbxPrimaryKeys, new GridBagConstraints(0, 5, 2, 1, 0.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 22, 3, 6), 0, 0));
    getContentPane().add(cbxForeignKeys, new GridBagConstraints(0, 6, 2, 1, 0.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 22, 3, 6), 0, 0));
    getContentPane().add(bCancel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));
    getContentPane().add(bOk, new GridBagConstraints(1, 7, 1, 1, 0.0, 0, 
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));
		
		bCancel.addActionListener(new BCancel_actionAdapter(this));
		bOk.addActionListener(new BOk_actionAdapter(this));
	}

  private void importCsv(){
    TextFile.getCurrentUserDir();
    File loadFile = TextFile.getLoadFile("Select a CSV file", TextFile.CSV_FILE_FILTER);
    // The separator is read and saved before knowing whether a file was picked, so a cancelled
    // chooser still stores it.
    String csvSeparator = cbSeparators.getValue();
    cbSeparators.saveToProperties();

    if (loadFile != null){
      PropertiesManager.setString("userdir", loadFile.getPath());
      PropertiesManager.store();
      int rowCounter = 0;
      // The dialog is disabled and both windows show a wait cursor while the file is read and
      // profiled.
      this.setEnabled(false);
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      this.twvparent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      long startTime = System.currentTimeMillis();
      String rd = "";
      FileInputStream fis;
      try {
        fis = new FileInputStream(loadFile);
        // The charset name comes from the combo; a name the JVM does not support raises
        // UnsupportedEncodingException, handled below.
        InputStreamReader u = new InputStreamReader(fis, (String)cbEncoding.getSelectedItem());
        BufferedReader d = new BufferedReader(u);
        // The first line defines the columns; rowCounter counts every line read, so a header plus
        // three data lines gives 4.
        rd = d.readLine();
        if (rd != null) {
          loadFirstLine (rd, csvSeparator);
          rowCounter++;
        }
        rd = d.readLine();
        while (rd != null) {
          // Later lines are split on the chosen separator with double quotes as the quote
          // character.
          loadLine(StringUtilities.parseString(rd, csvSeparator, "\""));
          rowCounter++;
          rd = d.readLine();
        }
        d.close();
        u.close();
        fis.close();
        // Code discovery
        SmartTable table = new SmartTable(content);
        twvparent.tblCols.delAllRows();
        for (int i=0; i<table.getColumnCount(); i++){
          TableWizardControl.DataType dt = ctrl.discoverColType(i, table);
          // Populate columns table
          Object[] addedRow = ctrl.buildRow(content.getHeaders()[i].getLabel(), dt, ""+dt.precision,  "", dt.isNullable, dt.isUnique, StringUtilities.prettyCase(content.getHeaders()[i].getLabel()));
          twvparent.tblCols.addRow(addedRow);
        }
        twvparent.tblCols.sizeWidthsToFit();
        twvparent.tblCols.sizeWidthsToFit();
        // The table name keeps the file name up to its first dot, drops any character other than
        // letters, digits, underscore or hyphen, and upper-cases the rest: "my sales.v2.csv"
        // becomes "my sales", then "mysales", then "MYSALES".
        twvparent.tfName.setText(loadFile.getName().replaceAll("\\..*","").replaceAll("[^a-zA-Z0-9_\\-]+","").toUpperCase());
        ctrl.recalcStatement(twvparent);
        
        LogManager.logInfo("Discovery types conversion applied - Processing time : " + StringUtilities.getTime(System.currentTimeMillis() - startTime));
        
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.twvparent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      } catch (FileNotFoundException e1) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.twvparent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        LogManager.logWarning("File not found.\n" +loadFile.getName()+ " was not found on path "+ loadFile.getAbsolutePath()+"\n");
      } catch (UnsupportedEncodingException e) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.twvparent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        LogManager.logWarning((String)cbEncoding.getSelectedItem()+" is an unsupported charset encoding on this system.\n");
      } catch (IOException e) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.twvparent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        LogManager.logError("An IO Exception was raised after reading "+rowCounter+" rows of file "+loadFile.getName()+".\n");
      }
      
      LogManager.logInfo("Created table definition from " + loadFile.getName() +" - Processing time : " +StringUtilities.getTime(System.currentTimeMillis() - startTime));
    }
  }

  /**
   * Strips every character other than letters, digits, underscore and hyphen, so "Unit Price ($)"
   * becomes "UnitPrice". A name left empty becomes "Col_" plus the zero-based index, padded by
   * lPad to the digit count of length: with 12 columns the width is 2.
   */
  public static String getColName(String name, int index, int length){
    String validColName = name.replaceAll("[^a-zA-Z0-9_\\-]+","");
    if (validColName.length()==0){
      validColName = "Col_"+StringUtilities.lPad(""+index, String.valueOf(length).length(), "0000000");
    }
    return validColName;
  }
  
  /**
   * The first line fixes the column count; later lines are added as they are, whatever their
   * length. Only slot 1 of addedRow is used, as a holder for the column name.
   */
  private void loadFirstLine (String s, String csvSeparator){
    String values[] = StringUtilities.parseString(s, csvSeparator, "\"");
    
    content = new SmartTableModel(values.length);
    twvparent.tblCols.delAllRows();
    
    for (int i = 0; i < values.length ; i++) {
      Object[] addedRow = new Object[4];
      if (cbxHeaders.isSelected()){
        addedRow[1] = getColName(values[i].toString(), i, values.length); 
      }
      else {
        addedRow[1] = getColName("",i, values.length); 
      }
      content.setHeader(i, new SmartTableHeader((String)addedRow[1]));
    }
    tblContent = new SmartTable(content);
    // Without a header row the first line is data as well, so it is added like any other line.
    if (!cbxHeaders.isSelected()) {
      loadLine(values);
    }
    
  }

  private void loadLine (Object[] values){
    content.addRow(values);
  }

  /**
   * A cancelled chooser does nothing; otherwise the file path and both key options are stored
   * before the controller turns the model into SQL text.
   */
  private void importModel(){
    TextFile.getCurrentUserDir();
    File loadFile = TextFile.getLoadFile("Select a Model file", PBIT_FILE_FILTER);

    if (loadFile != null){
      PropertiesManager.setString("userdir", loadFile.getPath());
      PropertiesManager.setBoolean("tablewizardpk", cbxPrimaryKeys.isSelected());
      PropertiesManager.setBoolean("tablewizardfk", cbxForeignKeys.isSelected());
      PropertiesManager.store();
      twvparent.txtSql.setText (
          ctrl.importRowsFromModel(loadFile, cbxPrimaryKeys.isSelected(), cbxForeignKeys.isSelected()));
    }
  }
  	
	class BCancel_actionAdapter implements java.awt.event.ActionListener {
		CreateFromFile adaptee;

		BCancel_actionAdapter(CreateFromFile adaptee) {
			this.adaptee = adaptee;
		}

		/**
		 * Closes the dialog without importing or saving any option.
		 */
		public void actionPerformed(ActionEvent e) {
      adaptee.dispose();
    }
	}
	
	class BOk_actionAdapter implements java.awt.event.ActionListener{
		
		CreateFromFile adaptee;

		BOk_actionAdapter (CreateFromFile adaptee) {
			this.adaptee = adaptee;
		}

		/**
		 * Stores the source choice, runs the selected import, and for CSV then records the
		 * separator index and headers flag; dispose ends the modal wait in the constructor.
		 */
		public void actionPerformed(ActionEvent e) {
		  PropertiesManager.setBoolean("tablewizardfromcsv", adaptee.rbFromCsv.isSelected());
		  if (adaptee.rbFromCsv.isSelected()){
        adaptee.importCsv();
        PropertiesManager.setInt("separator", adaptee.cbSeparators.getSelectedIndex());
        PropertiesManager.setBoolean("tablewizardfileheaders", adaptee.cbxHeaders.isSelected());
      }
      else {
        adaptee.importModel();
      }
			adaptee.dispose();
		}
	}
}
