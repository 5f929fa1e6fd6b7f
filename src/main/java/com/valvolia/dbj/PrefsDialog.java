/*
 * A modal preferences dialog with a Settings tab and a Licence tab. jbInit builds every control,
 * places it on GridBag grids and fills it from PropertiesManager keys; the constructor then packs
 * the dialog and can open it on the licence tab. Nothing is written while the user edits. Only the
 * Ok handler copies the controls back into PropertiesManager and stores them, applies the chosen
 * look and feel, log level and grid font size, and pushes the case, encoding and separator choices
 * into SqlToolControl's static fields so the running session uses them at once. Cancel and the
 * window's close box just dispose the dialog.
 */
package com.valvolia.dbj;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SizeCombo;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.ScreenPos;
import com.formdev.flatlaf.FlatDarculaLaf;
import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatIntelliJLaf;
import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The controls are fields so that jbInit, which fills them, and btnOk_actionPerformed, which reads
 * them, work on the same instances.
 */
public class PrefsDialog extends JDialog {

   private GridBagLayout gridBagLayout1 = new GridBagLayout();
   private JTabbedPane tabPane = new JTabbedPane();
   private JPanel pnlSettings = new JPanel();
   private JScrollPane pnlLicence = new JScrollPane();
   private JTextArea jTextArea1 = new JTextArea();
   private GridBagLayout gridBagLayout2 = new GridBagLayout();
   private JPanel pnlFonts = new JPanel();
   private JRadioButton rbSchemaBased = new JRadioButton();
   private JRadioButton rbLowerCase = new JRadioButton();
   private GridBagLayout gridBagLayout3 = new GridBagLayout();
   private JRadioButton rbUppercase = new JRadioButton();
   private JButton btnOk = new JButton();
   private JButton btnCancel = new JButton();
   private Border borderDbObjs;
   private TitledBorder titledBorderDbObjs;
   private JPanel pnlWindow = new JPanel();
   private Border borderWindow;
   private TitledBorder titledBorderWindow;
   private GridBagLayout gridBagLayout4 = new GridBagLayout();
   private JCheckBox cbxEditGrid = new JCheckBox();
   private JLabel lblLaf = new JLabel("Look & Feel");
   /**
    * Holds look-and-feel class names rather than display names, so the selected item can be passed
    * straight to UIManager.setLookAndFeel and saved under the plaf key.
    */
   JComboBox cblLaf = new JComboBox();
   private JLabel lblGridFontSize = new JLabel("Grid font size");
   private SizeCombo cblSize = new SizeCombo();
   private JLabel lblLogLevel = new JLabel("Log Level");
   /**
    * Items follow the order of LogManager.getLevels(); the selected index, not the item, is what
    * gets loaded and saved as the log level.
    */
   JComboBox cblLogLevel = new JComboBox(LogManager.getLevels());
   private JLabel lblEncoding = new JLabel("Script encoding");
   /**
    * Starts empty and is filled with charset display names by getCharsetNames during jbInit.
    */
   JComboBox cblEncoding = new JComboBox();
   private JLabel lblEncodingResults = new JLabel("Results encoding");
   JComboBox cblResultEncoding = new JComboBox();
   private JButton btnJava = new JButton("Memory");
   private JLabel lblVersion = new JLabel("Unknown JVM version");
   /**
    * Frame whose component tree is refreshed after a look-and-feel change in the Ok handler; as
    * the owner it is blocked while this modal dialog is shown.
    */
   private Frame dialogOwner;
   JCheckBox cbxStorePass = new JCheckBox();
   JCheckBox cbxTrace = new JCheckBox();
   JCheckBox cbxTable = new JCheckBox();
   JCheckBox cbxView = new JCheckBox();
   JCheckBox cbxProcs = new JCheckBox();
   JCheckBox cbxDecodeResults = new JCheckBox();
   private JLabel lblSeparator = new JLabel("Statement separator");
   /**
    * Built in jbInit from the fixed separator list rather than here, so it stays null until jbInit
    * has run.
    */
   private JComboBox cblSeparator;

   //Construct the dialog
   public PrefsDialog(Frame dialogOwner, boolean readCarefully) {
      super(dialogOwner);
      this.dialogOwner = dialogOwner;
      // An exception from building or loading the controls is printed and swallowed, so the dialog
      // object still exists but may be partly built and not packed, and the caller gets no signal.
      try {
         jbInit();
         pack();
         // Index 1 is the Licence tab because jbInit adds Settings first and Licence second;
         // reordering those tabPane.add calls changes which tab opens here.
         if(readCarefully){
            setTitle("Please read carefully...");
            tabPane.setSelectedIndex(1);
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   //Construct the dialog
   public PrefsDialog(Frame frame) {
      // Same as the two-argument constructor with readCarefully false, so the dialog opens on the
      // Settings tab with the normal title.
      this(frame,false);
   }

   //Component initialization
   private void jbInit() throws Exception {
      borderDbObjs = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      titledBorderDbObjs = new TitledBorder(borderDbObjs,"Database objects");
      borderWindow = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      titledBorderWindow = new TitledBorder(borderWindow,"Main window");
      // Closing from the window frame disposes the dialog without saving, just like Cancel; modal
      // means the caller's setVisible(true) blocks until the dialog is gone.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setModal(true);
      setTitle("Preferences");
      getContentPane().setLayout(gridBagLayout1);
      jTextArea1.setText("Dbj License\nAuthor: Alex Sample alex.sample@mail.example\nCopyright (C) 2003-2022 Alex Sample. All Rights Reserved.\nATTENTION: READ CAREFULLY\nI don't like this kind of disclaimers, but thru Dbj, accessing a database can have serious effect.\nAs Ben says to Spidey... With great power comes great responsibility...\n======================================================================\nUpon installing, copying or otherwise using Dbj you accept to be bound to the terms \nand conditions of this license.\n--------------------------------------------------------------------------------------------------------------------------------------------\nIf you do not accept the terms and conditions found in this license you have to uninstall \nand to not use Dbj .\n--------------------------------------------------------------------------------------------------------------------------------------------\nThis software \"Dbj\" is provided \"as-is\" without any warranty, either implied or expressed.\n\nIn no event shall the author of Dbj be held liable for any data loss, misconfiguration or\nany other damage occuring from the use of Dbj.\nYou are granted the right to install and use Dbj free of charge on any of your computer systems.\nYou are granted the right to make an unlimited number of copies of Dbj.\n\nYou are not allowed to decompile or patch the \"dbj.jar\" file shipped with this distribution\nwithout prior written approval by Alex Sample, the author of Dbj.\n\nAlex Sample reserves the right to license the same software to other individuals or \nentities under a different license agreement.\n");
      // Moves the caret back to position 0 after setText, with nothing selected.
      jTextArea1.select(0, 0);
      pnlSettings.setLayout(gridBagLayout2);
      rbSchemaBased.setText("Schema based");
      rbLowerCase.setText("Lower Case");
      rbUppercase.setText("Upper Case");
      // The group keeps the three case buttons mutually exclusive but does not force one of them
      // on.
      ButtonGroup group = new ButtonGroup();
    pnlLicence.setEnabled(false);
    // Setting the minimum, maximum and preferred sizes to 400x280 makes pack size the licence tab
    // from this box rather than from the long unwrapped text lines.
    pnlLicence.setMaximumSize(new Dimension(400, 280));
    pnlLicence.setMinimumSize(new Dimension(400, 280));
    pnlLicence.setPreferredSize(new Dimension(400, 280));
    btnOk.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnOk_actionPerformed(e);
         }
      });
      lblVersion.setText(getJavaVersion());
      btnJava.setText(getJavaMem());
      btnJava.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnJava_actionPerformed(e);
         }
      });
      btnJava.setToolTipText("Launch garbage collection");
      cbxTrace.setText("Trace exceptions on command-line");
      cbxStorePass.setText("Store connection passwords");
      cbxTable.setText("Lookup Table metadata");
      cbxView.setText("Lookup View metadata");
      cbxProcs.setText("Lookup Procs metadata");
      cbxDecodeResults.setText("Decode results");

      group.add(rbSchemaBased);
      group.add(rbLowerCase);
      group.add(rbUppercase);
      lblEncoding.setAlignmentX((float)0.0);
      lblEncodingResults.setAlignmentX((float)0.0);
      pnlFonts.setLayout(gridBagLayout3);
      pnlFonts.setBorder(titledBorderDbObjs);
      btnOk.setMaximumSize(new Dimension(73, 27));
      btnOk.setMinimumSize(new Dimension(73, 27));
      btnOk.setPreferredSize(new Dimension(73, 27));
      btnOk.setText("Ok");
      btnOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
      btnCancel.setText("Cancel");
    btnCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnCancel_actionPerformed(e);
         }
      });
      pnlWindow.setBorder(titledBorderWindow);
      pnlWindow.setLayout(gridBagLayout4);
      cbxEditGrid.setText("Set Results Grid editable");

      // Offered statement separators. A stored SqlSeparator that is not in this list cannot be
      // selected, so "GO", the first item, stays shown and Ok would then save "GO".
      String[] separators = new String[] { "GO", "/", ";" };
      cblSeparator= new JComboBox(separators);

      UIManager.LookAndFeelInfo[] installedLookAndFeels=UIManager.getInstalledLookAndFeels();

      // Installed look-and-feel class names come first, in UIManager's order.
      for (int i = 0; i < installedLookAndFeels.length; i++) {
         cblLaf.addItem(installedLookAndFeels[i].getClassName());
      }

      // The four FlatLaf themes are appended unconditionally after the installed ones; each
      // instance is created only to read its class name.
      cblLaf.addItem(new FlatLightLaf().getClass().getName());
      cblLaf.addItem(new FlatDarkLaf().getClass().getName());
      cblLaf.addItem(new FlatIntelliJLaf().getClass().getName());
      cblLaf.addItem(new FlatDarculaLaf().getClass().getName());

      // Preselects the look and feel in use. If its class name is not in the list, the combo keeps
      // its first item, and Ok would then apply and save that one.
      cblLaf.setSelectedItem(UIManager.getLookAndFeel().getClass().getName());

      getContentPane().add(tabPane,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      tabPane.add(pnlSettings, "Settings");
      pnlSettings.add(pnlFonts, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0,
         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlFonts.add(rbLowerCase,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      pnlFonts.add(rbSchemaBased,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      // Upper Case sits in row 0, above Lower Case and Schema based, whatever the field order. Its
      // weightx of 1.0 gives column 0 the spare width, which pushes the checkboxes in column 1 to
      // the right.
      pnlFonts.add(rbUppercase,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      pnlSettings.add(lblLaf, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(cblLaf, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(lblLogLevel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(cblLogLevel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(lblGridFontSize, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(cblSize, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));

      pnlSettings.add(lblEncoding, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(cblEncoding, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(lblEncodingResults, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(cblResultEncoding, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));

      pnlSettings.add(cbxDecodeResults, new GridBagConstraints(3, 5, 2, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(lblVersion, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(btnJava, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(0, 5, 5, 5), 0, 0));
      pnlSettings.add(btnOk,
                      new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
      // Cancel carries weightx 1.0 and an EAST anchor, so column 2 takes the spare width and the
      // two buttons end up together at the right edge, Cancel then Ok.
      pnlSettings.add(btnCancel,
                      new GridBagConstraints(2, 8, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    tabPane.add(pnlLicence, "Licence");
    // The text area becomes the scroll pane's view, so the fixed 400x280 box scrolls over the full
    // licence text.
    pnlLicence.getViewport().add(jTextArea1, null);
      pnlSettings.add(pnlWindow, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH,
         new Insets(5, 5, 5, 5), 0, 0));
      pnlWindow.add(cbxEditGrid,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      pnlWindow.add(lblSeparator,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      pnlWindow.add(cblSeparator,
                    new GridBagConstraints(2, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      pnlWindow.add(cbxTrace,
        new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      pnlFonts.add(cbxStorePass,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      pnlFonts.add(cbxTable,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      pnlFonts.add(cbxView,
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      pnlFonts.add(cbxProcs,
        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      jTextArea1.setFont(ScreenPos.smallFont);
      btnJava.setFont(ScreenPos.smallFont);
      lblVersion.setFont(ScreenPos.smallFont);
      // The combos must be filled here, before the Encoding and Result_encoding values are
      // reselected below, or setSelectedItem has nothing to match.
      getCharsetNames(cblEncoding);
      getCharsetNames(cblResultEncoding);
      // Load stage: each control takes its saved key, or the default shown if the key is absent.
      // btnOk_actionPerformed writes the same keys back, so a new setting needs a matching line in
      // both places.
      cbxEditGrid.setSelected(PropertiesManager.getBoolean("Edit_Grid",false));
      // A stored Case other than lower, upper or schema turns all three buttons off, and Ok then
      // saves schema.
      rbLowerCase.setSelected(PropertiesManager.getString("Case","upper").equals("lower"));
      rbUppercase.setSelected(PropertiesManager.getString("Case","upper").equals("upper"));
      rbSchemaBased.setSelected(PropertiesManager.getString("Case","upper").equals("schema"));
      // Win_Trace is stored inverted relative to the checkbox: the default true shows an unchecked
      // box, and btnOk negates the box again when saving.
      cbxTrace.setSelected(!PropertiesManager.getBoolean("Win_Trace",true));
      cbxStorePass.setSelected(PropertiesManager.getBoolean("Store_passwords",false));
      cbxTable.setSelected(PropertiesManager.getBoolean("View_Tables",true));
      cbxProcs.setSelected(PropertiesManager.getBoolean("View_Procs",true));
      cbxView.setSelected(PropertiesManager.getBoolean("View_Views",true));
      cbxDecodeResults.setSelected(PropertiesManager.getBoolean("Result_decode",false));
      cblEncoding.setSelectedItem(PropertiesManager.getString("Encoding","UTF-8"));
      cblResultEncoding.setSelectedItem(PropertiesManager.getString("Result_encoding","UTF-8"));
      cblSeparator.setSelectedItem(PropertiesManager.getString("SqlSeparator",";"));
      // log_level is a position in LogManager.getLevels(), with default 3. A stored index outside
      // that range makes setSelectedIndex throw, which ends jbInit early and lands in the
      // constructor's catch.
      cblLogLevel.setSelectedIndex(PropertiesManager.getInt("log_level",3));
      cblSize.setVal(SmartTable.FONT_SIZE);
   }

   /**
    * Appends the display name of every charset the JVM supports, in the sorted order of
    * Charset.availableCharsets(). Items are added without clearing, so a second call on the same
    * box lists every name twice.
    */
   public void getCharsetNames(JComboBox box){
      Collection charsets = Charset.availableCharsets().values();
      Iterator it = charsets.iterator();
      while(it.hasNext()){
         Charset charset = (Charset)it.next();
         box.addItem(charset.displayName());
      }
   }

   String getJavaVersion(){
      // A missing property drops its part instead of printing null. For example, version 11.0.2,
      // no vendor and OS Linux on amd64 give "Jvm 11.0.2", a space, an empty vendor part, four
      // spaces and "OS Linux amd64". Without os.name the OS part is empty even if os.arch is set.
      String javaVersion=System.getProperty("java.version",(null));
      String javaVendor=System.getProperty("java.vendor",(null));
      String osName=System.getProperty("os.name",(null));
      String osArch=System.getProperty("os.arch","");
      return (javaVersion==null?"Jvm Unknown":"Jvm " + javaVersion) + " " +
             (javaVendor==null?"":"from "+javaVendor) + "    " +
             (osName==null?"":"OS " + osName + " " +osArch);
   }

   /**
    * Byte counts are divided by 1024 with integer division, so 52,428,800 free bytes show as
    * "Memory free:51200k"; Tot is the heap reserved now and Max the heap limit.
    */
   String getJavaMem(){
      return "Memory free:" + Runtime.getRuntime().freeMemory()/1024L +
              "k Tot:" + Runtime.getRuntime().totalMemory()/1024L +
              "k Max:" + Runtime.getRuntime().maxMemory()/1024L +"k";
   }

   /**
    * Nothing is written on Cancel, so every edit made in the controls is discarded.
    */
   void btnCancel_actionPerformed(ActionEvent e) {this.dispose();}

   /**
    * Saves every control, applies the runtime effects, then copies the session values into
    * SqlToolControl. PropertiesManager.store() comes after all the set calls, so every key set
    * above it is persisted.
    */
   void btnOk_actionPerformed(ActionEvent e) {
      PropertiesManager.setBoolean("Win_Trace",!cbxTrace.isSelected());
      PropertiesManager.setBoolean("View_Procs",cbxProcs.isSelected());
      PropertiesManager.setBoolean("View_Tables",cbxTable.isSelected());
      PropertiesManager.setBoolean("View_Views",cbxView.isSelected());
      PropertiesManager.setBoolean("Edit_Grid",cbxEditGrid.isSelected());
      // Lower wins, then upper; anything else, including no button selected, saves schema.
      PropertiesManager.setString("Case",(rbLowerCase.isSelected()?"lower":(rbUppercase.isSelected()?"upper":"schema")));
      // plaf is saved before the switch is tried, so a class name that fails to load is still
      // stored.
      PropertiesManager.setString("plaf",cblLaf.getSelectedItem().toString());
      try {
         UIManager.setLookAndFeel(cblLaf.getSelectedItem().toString());
         // Only the owner frame's component tree is refreshed by this call.
         SwingUtilities.updateComponentTreeUI(dialogOwner);
      } catch (Exception ex) {
         // A failed switch is only printed, and the rest of the Ok handler still runs.
         System.err.print("Could not set Pluggable Look&Feel "+cblLaf.getSelectedItem().toString()+"\n");
         ex.printStackTrace();
      }

      PropertiesManager.setBoolean("Result_decode",cbxDecodeResults.isSelected());
      PropertiesManager.setString("Encoding",(String)cblEncoding.getSelectedItem());
      PropertiesManager.setString("Result_encoding",(String)cblResultEncoding.getSelectedItem());
      PropertiesManager.setBoolean("Store_passwords",cbxStorePass.isSelected());
      PropertiesManager.setString("SqlSeparator",(String)cblSeparator.getSelectedItem());
      PropertiesManager.setString("gridfont",cblSize.getCode());
      // The level index goes to LogManager first, then storeLogLevel persists it.
      LogManager.setVerbosity(cblLogLevel.getSelectedIndex());
      PropertiesManager.storeLogLevel();
      cblSize.applySize();
      PropertiesManager.store();
      // The static fields let the running session use the new settings without rereading
      // properties; lower case is the state where caseSchema and caseUpper are both false.
      SqlToolControl.caseSchema = rbSchemaBased.isSelected();
      SqlToolControl.caseUpper = rbUppercase.isSelected();
      SqlToolControl.result_encoding = (String)cblResultEncoding.getSelectedItem();
      SqlToolControl.result_decode = cbxDecodeResults.isSelected();
      SqlToolControl.encoding = (String)cblEncoding.getSelectedItem();
      SqlToolControl.statement_separator = (String)cblSeparator.getSelectedItem();
      // Disposing ends the modal wait in the caller.
      dispose();
   }

   void btnJava_actionPerformed(ActionEvent e) {
      // gc() is only a request to the JVM, so the refreshed figures may stay the same.
      Runtime.getRuntime().gc();
      btnJava.setText(getJavaMem());
   }

}
