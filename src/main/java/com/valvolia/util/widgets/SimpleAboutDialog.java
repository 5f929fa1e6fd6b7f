/*
 * A modal About dialog that shows a description, an optional logo, JVM details and memory use, and
 * also serves as a settings panel for look and feel, log level, grid font size and grid display
 * flags. The constructor fills the controls from the current state in UIManager, LogManager,
 * PropertiesManager and SmartTable's static fields. The OK handler writes the choices back to
 * properties and statics, applies them, re-applies the look and feel through ScreenPos using the
 * owner frame, and then disposes the dialog. The static show methods build, position and display
 * the dialog; because it is modal, setVisible blocks until it closes.
 */
package com.valvolia.util.widgets;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SizeCombo;
import com.valvolia.util.smarttable.SmartTable;
import com.formdev.flatlaf.FlatDarculaLaf;
import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatIntelliJLaf;
import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SimpleAboutDialog extends JDialog
{
  private GridBagLayout            gridBagLayout1   = new GridBagLayout();
  private JLabel                   lblLogo          = new JLabel("");
  private JLabel                   lblLF            = new JLabel("Look&feel");
  private JLabel                   lblLogLevel      = new JLabel("Log level");
  private JLabel                   lblGridFontSize  = new JLabel("Grid font size");
  private JComboBox                jComboBoxLaf     = new JComboBox();
  private JComboBox                jComboBoxLog     = new JComboBox();
  private SizeCombo                jComboBoxSize    = new SizeCombo();
  private JCheckBox                cbxBlackNimbus   = new JCheckBox("Black Nimbus look");
  /**
   * Both grid checkboxes start from SmartTable's current static flags rather than from properties.
   */
  private JCheckBox                cbxShowGridLines = new JCheckBox("Show grids lines", SmartTable.SHOW_LINES); 
  private JCheckBox                cbxShowGridCols  = new JCheckBox("Show grids cols", SmartTable.SHOW_COLS); 

  private JTextArea                jTextAreaDescription;
  private JButton                  btnJava          = new JButton("Memory");
  private JButton                  btnOk            = new JButton("Ok" );
  private JLabel                   lblVersion       = new JLabel("Unknown JVM version");
  private GridBagLayout            gridBagLayout    = new GridBagLayout();
  /**
   * The owner is kept so the OK handler can hand it to ScreenPos when re-applying the look and
   * feel.
   */
  private Frame                    dialogOwner;

  public SimpleAboutDialog(Frame dialogOwner, String title, String description, String logofile )
  {
    super(dialogOwner);
    this.dialogOwner = dialogOwner;
    lblLF.setFont(ScreenPos.smallFont);  
    lblLogLevel.setFont(ScreenPos.smallFont);  
    // The longest line's length and the line count become the text area's column and row counts,
    // so the description fits without scrolling.
    int maxLength = 0;
    int lines     = 0;
    
    for ( String line : StringUtilities.parseStringToList(description,"\n"))
    {
      if (maxLength < line.length() )
      {
        maxLength=line.length(); 
      }
      lines++;
    }
    // With no logo file the label is hidden, but it still occupies row 0 of the layout.
    if ( logofile != null )
    {
      lblLogo.setIcon(ScreenPos.getImageIcon(logofile));
    }
    else
    {
      lblLogo.setVisible(false);
    }
    jTextAreaDescription  = new JTextArea(description,lines,maxLength);
    jComboBoxLaf.setFont(ScreenPos.smallFont);  
    // The installed look-and-feel class names are listed first and the four FlatLaf class names
    // are appended. Each FlatLaf class is instantiated only to read its class name.
    UIManager.LookAndFeelInfo[] installedLookAndFeels=UIManager.getInstalledLookAndFeels();
    for (int i=0; i<installedLookAndFeels.length;i++)
    {
     jComboBoxLaf.addItem(installedLookAndFeels[i].getClassName());
    }
    jComboBoxLaf.addItem(new FlatLightLaf().getClass().getName());
    jComboBoxLaf.addItem(new FlatDarkLaf().getClass().getName());
    jComboBoxLaf.addItem(new FlatIntelliJLaf().getClass().getName());
    jComboBoxLaf.addItem(new FlatDarculaLaf().getClass().getName());
    // Selection is by class name, matching what is stored under "plaf" when OK is pressed.
    jComboBoxLaf.setSelectedItem(UIManager.getLookAndFeel().getClass().getName());
    jComboBoxLog.setFont(ScreenPos.smallFont);  
    String[] levels = LogManager.getLevels();  // list the levels
    for (int i=0; i<levels.length;i++)
    {
      jComboBoxLog.addItem(levels[i]);
    }
    cbxBlackNimbus.setSelected(PropertiesManager.getBoolean("plaf_black_nimbus", false)); 
    // The verbosity is used as an index into the levels array, and OK writes back the selected
    // index, so the order of the levels list must match the verbosity numbers.
    jComboBoxLog.setSelectedItem(levels[LogManager.getVerbosity()]);
    lblGridFontSize.setFont(ScreenPos.smallFont);
    jComboBoxSize.setFont(ScreenPos.smallFont);  
    jComboBoxSize.setVal(SmartTable.FONT_SIZE );
    lblVersion.setFont(ScreenPos.smallFont);   
    lblVersion.setText(getJavaVersion());
    btnJava.setFont(ScreenPos.smallFont);   
    btnJava.setToolTipText("Launch garbage collection");
    btnJava.setIcon(ScreenPos.getImageIcon("/images/wheel.png"));
    // This text is a snapshot taken now and is refreshed only when the button is clicked.
    btnJava.setText(getJavaMem());
    btnJava.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnJava_actionPerformed(e);
          }
        });

    btnOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
    btnOk.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnOk_actionPerformed(e);
          }
        });  
    // Pressing Enter anywhere in the dialog triggers OK and applies the settings.
    this.getRootPane().setDefaultButton(btnOk);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setModal(true);
    setTitle("About "+title);
    getContentPane().setLayout(gridBagLayout);
    getContentPane().add(lblLogo,              new GridBagConstraints(0,0,5,1,0.1,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    // This is the only component with nonzero weights, so the description takes all the extra
    // space when the dialog is resized.
    getContentPane().add(jTextAreaDescription, new GridBagConstraints(0,1,5,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH ,new Insets(5,5,5,5),1,1));
    getContentPane().add(lblVersion,           new GridBagConstraints(0,2,5,1,0.1,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    getContentPane().add(lblLF,                new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,0),0,0));
    getContentPane().add(jComboBoxLaf,         new GridBagConstraints(1,3,2,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    // This sits in column 3, beside cbxShowGridLines in column 4 of the same row.
    getContentPane().add(cbxBlackNimbus,       new GridBagConstraints(3,3,1,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    getContentPane().add(cbxShowGridLines,     new GridBagConstraints(4,3,1,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    getContentPane().add(lblLogLevel,          new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,0),0,0));
    getContentPane().add(jComboBoxLog,         new GridBagConstraints(1,4,1,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    getContentPane().add(lblGridFontSize,      new GridBagConstraints(2,4,1,1,0.0,0.0,GridBagConstraints.EAST  ,GridBagConstraints.NONE ,new Insets(0,5,0,0),0,0));
    getContentPane().add(jComboBoxSize,        new GridBagConstraints(3,4,1,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    getContentPane().add(cbxShowGridCols,      new GridBagConstraints(4,4,1,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(0,5,0,5),0,0));
    getContentPane().add(btnJava,              new GridBagConstraints(0,5,3,1,0.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.NONE ,new Insets(5,5,5,5),0,0));
    getContentPane().add(btnOk,                new GridBagConstraints(4,5,1,1,0.0,0.0,GridBagConstraints.EAST  ,GridBagConstraints.NONE ,new Insets(5,5,5,5),0,0));
    // The dialog is sized to its components' preferred sizes, which for the text area come from
    // the computed rows and columns.
    pack();
  }
  String getJavaVersion() {
    // A missing version falls back to "Jvm Unknown", a missing vendor or OS part is omitted, and
    // os.arch defaults to an empty string.
    String ver     = System.getProperty("java.version",null);
    String vendor  = System.getProperty("java.vendor",null);
    String os      = System.getProperty("os.name",null);
    String archi   = System.getProperty("os.arch","");

    return (ver == null?"Jvm Unknown":"Jvm "+ver)  + " " + (vendor==null?"":"from "+vendor) + "    " + (os==null?"":"OS "+os+" "+archi);
  }
  String getJavaMem() {
    // Runtime reports bytes, and integer division by 1024 turns them into whole kilobytes with the
    // remainder dropped.
    return "Memory free:" + Runtime.getRuntime().freeMemory()/1024 + "k Tot:" + Runtime.getRuntime().totalMemory()/1024 + "k Max:" + Runtime.getRuntime().maxMemory()/1024 + "k";
  }

  /**
   * Order matters here. Properties are set, the font size is applied, and properties are stored
   * before ScreenPos re-applies the look and feel, and the dialog is disposed last.
   */
  void btnOk_actionPerformed(ActionEvent e) {
    LogManager.setVerbosity(jComboBoxLog.getSelectedIndex());
    PropertiesManager.storeLogLevel();
    // This needs a selected item; a null selection would fail on toString.
    PropertiesManager.setString("plaf",jComboBoxLaf.getSelectedItem().toString());
    PropertiesManager.setString("gridfont",jComboBoxSize.getCode());
    PropertiesManager.setBoolean("plaf_show_cols",cbxShowGridCols.isSelected());
    PropertiesManager.setBoolean("plaf_show_lines",cbxShowGridLines.isSelected());
    PropertiesManager.setBoolean("plaf_black_nimbus",cbxBlackNimbus.isSelected());
    jComboBoxSize.applySize();
    PropertiesManager.store();
    SmartTable.SHOW_COLS  = cbxShowGridCols.isSelected();
    SmartTable.SHOW_LINES = cbxShowGridLines.isSelected();
    // Black Nimbus is only applied when checked. Unchecking just stores false, and nothing here
    // reverts an active Black Nimbus.
    if ( cbxBlackNimbus.isSelected() )
    {
      ScreenPos.setBlackNimbus();
    }
    ScreenPos.getLookAndFeelFromProperties(dialogOwner);   
    this.dispose();
  }

  void btnJava_actionPerformed(ActionEvent e) {
    // Runtime.gc is only a request, so the refreshed figures may not change.
    Runtime.getRuntime().gc();
    btnJava.setText(getJavaMem());
  }
  
 /** display method, title without logo */
  public static void show(java.awt.Frame owner,String about,String description )
  {
    // A null logo file hides the logo label.
    show(owner,about,description,null);
  }
  /** display method, title and logo */
  public static void show(java.awt.Frame owner,String about,String description,String logofile )
  {
    SimpleAboutDialog dlg = new SimpleAboutDialog(owner,about,description,logofile );
    ScreenPos.posOnScreen(dlg,0);
    // The dialog is modal, so this call returns only after the dialog is disposed.
    dlg.setVisible(true);
  }
  

}
