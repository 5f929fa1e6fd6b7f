/*
 * Shows a dialog where the user picks a column of the linked SmartTable, one of 26 operations and
 * some options, and then rewrites the matching cells in place. The operations range from
 * search-replace to case changes, trimming, padding, sequences and reordering characters.
 * swingInit builds the controls from the table's columns, and enableControls shows or enables each
 * control to suit the chosen operation. The OK handler collects the choices and calls
 * replaceInTable. That method prepares the data for each operation (compiled regex, position map,
 * padding string), walks the rows and columns, and hands each cell to replaceValue. replaceValue
 * writes through setValueAt and delegates pure string transforms to transformString. The fields
 * sequence, charsMap and regexPattern are set in replaceInTable and read by the per-cell methods
 * during that one run.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.basics.ConversionUtilities;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class SmartTableReplaceDialog extends JDialog {
    
    /**
     * These values are the indexes of the entries in the operation combo and in help. The code
     * relies on their order: enableControls tests >= ONLY_LEFT, replaceInTable tests ranges such
     * as > FULL_CELLS && < LEFT_PAD, and replaceValue tests < NUM_SEQUENCE, so inserting or
     * reordering one changes which branch every later operation takes.
     */
    static final int REPLACE=0;
    static final int FULL_CELLS=1;
    static final int NUM_SEQUENCE=2;
    static final int COPY_COL=3;
    static final int UPPERCASE=4;
    static final int LOWERCASE=5;
    static final int PRETTYCASE=6;
    static final int CAMELCASE=7;
    static final int REMOVE_NONALPHA=8;
    static final int REMOVE_NONALPHANUM=9;
    static final int REMOVE_NONNUM=10;
    static final int REMOVE_REPEATING=11;
    static final int REPLACE_EXT=12;
    static final int REPLACE_CRLF=13;
    static final int LEFT_TRIM=14;
    static final int RIGHT_TRIM=15;
    static final int FULL_TRIM=16;
    static final int FILL_DOWN=17;
    static final int OBFUSCATE=18;
    static final int ONLY_LEFT=19;
    static final int ONLY_RIGHT=20;
    static final int LEFT_PAD = 21;
    static final int RIGHT_PAD = 22;
    static final int PREFIX = 23;
    static final int SUFFIX = 24;
    static final int CHANGECHARPOS = 25;
    
    private GridBagLayout gridBagLayout = new GridBagLayout();

    private JLabel lblInCol=new JLabel("In column");
    /**
     * colList holds "-any column-" at index 0 followed by the searchable columns, which shifts
     * indexes by one. copycolList lists every column, so its index is the column number itself.
     */
    private JComboBox colList, copycolList;
    
    private JComboBox cbReplace=new JComboBox();
    /**
     * Its meaning depends on the operation: the search text, the number of chars to keep, the pad,
     * prefix or suffix value, or the position pattern for CHANGECHARPOS.
     */
    private MRUCombo mruValueSrc;

    private JLabel lblBy=new JLabel("By");
    /**
     * Holds the replacement text. It is read only for operations below ONLY_LEFT.
     */
    private MRUCombo mruValueTgt;
    private JCheckBox emptyCell=new JCheckBox("empty cells");
    private JCheckBox allCell=new JCheckBox("all cells");
   
    private JRadioButton rbAB = new JRadioButton ("AaaBbb000 style");
    private JRadioButton rbEC = new JRadioButton ("EuaFcg153 style");
    private ButtonGroup rbGroup = new ButtonGroup();
    
    
    private JCheckBox onlyInSelection=new JCheckBox("only in selected rows");
    private JCheckBox caseSensitive=new JCheckBox("Case sensitive");
    private JCheckBox usingRegex=new JCheckBox("Using Regex");

    private JLabel lblHelp=new JLabel("-");

    /**
     * The entry at index i is shown in lblHelp when combo entry i is selected, so this array must
     * keep the same count and order as the operation list.
     */
    private String[] help = new String[] {
        "Replace a part of a cell matching string by the one in 'by'",
        "Replace by string in 'by' only if the full cell matches string",
        "Put 1,2,3.. in cell in sequence (useful with 'empty cells' or 'only selected rows' options)",
        "Useful to complement col from another one with options 'empty cells' or 'only selected rows'",
        "Change all alpha chars to uppercase ALPHA",
        "Change any ALPHA uppercase char to lowercase alpha",
        "Set each word first letter in Uppercase, remaining of each word in lower case",
        "Set first word letter in Uppercase else lower case, and remove spaces between words",
        "Keep only letters, remove all non alpha chars",
        "Keep only letters and digits, remove all non alphanumeric chars",
        "Keep only digits, remove all non numeric chars",
        "Remove any repeating character - keep only one",
        "Keep only ascii chars, use alternatives for extended chars e.g. e for é or è, u for ü etc..",
        "Cleanup any carriage-returns from cells",
        "Remove any prefixing spaces in cells",
        "Remove any suffixing spaces in cells",
        "Remove prefixing and suffixing spaces in cells",
        "If cell is empty, repeat value from same column, previous row",
        "Replace chars with other chars, digits with other digits to scramble info",
        "Type in a number - will keep the left part of cell",
        "Type in a number - will keep the right part of cell for the number of chars entered",
        "Will expand the cell content to the length of the value entered",
        "Will expand cell to length of value entered",
        "Just add the value entered, on the left side of cell value",
        "Just add the value entered, on the right side of cell value",
        "Use 1,2,3,4..A,B,C.. to select which char to write in sequence. Use a dot . for using char from current position"
    };
    
    
    private JButton jButtonOk = new JButton();
    private JButton jButtonCancel = new JButton();
    
    private SmartTable linkedTable;
    /**
     * Only the first MAX_LOG_REPLACEMENTS - 1 changed cells are listed by position in the summary
     * log; the rest are only counted.
     */
    private static final int MAX_LOG_REPLACEMENTS = 10;
    
    static final String REGEX_TOOLTIP="<html>"+
    "Use $1,$2... in 'By' to replace round-bracket groups () from 'Replace'"+
    "<br><br>. Any character"+
		"<br>* 0-n occurence of preceding section"+
		"<br>^ Beginning-Of-Line"+
		"<br>$ End-Of-Line"+
		"<br>? Match-Zero-Or-One"+
		"<br>\\s Any whitespace"+
		"<br>\\d Any digit"+
		"<br>\\. Period"+
    "<br>[ ] Matching-List"+
    "<br>{ } Interval"+
    "<br>[^ ] Exclude-list"+
    "</html>";
    
    /**
     * Compiled in replaceInTable for a regex REPLACE and read by replaceValue for each cell, using
     * the case flag chosen at compile time.
     */
    private Pattern regexPattern = null;
    /**
     * One entry per character of the CHANGECHARPOS pattern: a source position in the old cell, or
     * -1 to copy the pattern character itself. It is rebuilt for each run that uses that
     * operation.
     */
    private int[] charsMap = new int[0];
    /**
     * Counter for NUM_SEQUENCE. replaceInTable resets it to 0 and transformString increments it
     * once per cell it numbers, so the first numbered cell gets 1.
     */
    private int sequence;
    private static ConversionUtilities convUtil = new ConversionUtilities();
    
    public SmartTableReplaceDialog(Frame tgtFrame, SmartTable tgtTable) {
        // The owner-frame constructor makes the dialog modal.
        super(tgtFrame, true);
        linkedTable=tgtTable;
        // Any exception while building or placing the dialog is only logged with its message, and
        // the object is still constructed.
        try {
            swingInit();
            pack();
            ScreenPos.posOnScreen(tgtFrame,this,1);
        } catch (Exception e) {
            LogManager.logError(e.getMessage());
        }
    }

    public SmartTableReplaceDialog(Dialog tgtDial,SmartTable tgtTable) {
        // JDialog(Dialog) creates a modeless dialog, unlike the frame constructor.
        super(tgtDial);
        linkedTable=tgtTable;
        try {
            swingInit();
            pack();
            ScreenPos.posOnScreen(tgtDial,this,2);
        } catch (Exception e) {
            LogManager.logError(e.getMessage());
        }
    }
      
    public SmartTableReplaceDialog(SmartTable tgtTable) {
          // The cast picks the Frame constructor over the Dialog one for a null owner.
          this((Frame)null,tgtTable);
    }

    private void swingInit() throws Exception {
        
        String[] list = {"Replace", "Replace full cells", "Replace by a numeric sequence", "Copy values from col", 
                         "Change to UPPER-CASE", "Change to lower-case", "Change to Pretty-Case", "Change to CamelCase", 
                         "Remove all non alpha chars", "Remove all non alphanumeric chars", "Remove all non numeric chars", "Remove repeating chars",
                         "Replace ext.latine chars", "Replace CR and CRLF",
                         "Left Trim spaces", "Right Trim spaces", "Trim spaces", "Fill down",
                         "Obfuscate data", "Keep only n left chars", "Keep only n right chars",
                         "Left pad value with chars", "Right pad value with chars", "Prefix with chars", "Suffix with chars",
                         "Change chars position"
        }; 

        // Replaces the empty combo created by the field initializer. Its entries follow the order
        // of the operation constants.
        cbReplace=new JComboBox(list);
        cbReplace.setMaximumRowCount(16);
        
        this.getContentPane().setLayout(gridBagLayout);
        
        rbGroup.add(rbAB);
        rbGroup.add(rbEC);
        rbAB.setSelected(true);
        
        jButtonOk.setText("Replace all");
        jButtonCancel.setText("Cancel");
        jButtonCancel.setMnemonic('c');
        this.getRootPane().setDefaultButton(jButtonOk);
        jButtonOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
        jButtonCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));


        // Each listener delegates to a method on the enclosing dialog.
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SmartTableReplaceDialog.this.jButtonCancel_actionPerformed(e);
            }
        });

        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SmartTableReplaceDialog.this.jButtonOk_actionPerformed(e);
            }
        });

        // The two checkboxes exclude each other: ticking one clears the other before controls are
        // refreshed.
        emptyCell.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                allCell.setSelected(false);
                enableControls(e);
            }
        });
        
        allCell.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                emptyCell.setSelected(false);
                enableControls(e);
            }
        });

        usingRegex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableControls(e);
            }
        });


        cbReplace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableControls(e);
            }
        });

        setTitle("Quick Search-Replace/Transform");

        String[] colList2,colList3;
        // When a column is excluded from search, it is left out of colList. Worked example with
        // excluded column 2 of 5: index 0 is any column, indexes 1-2 hold columns 0-1, and indexes
        // 3-4 hold columns 3-4. colList2 then needs only the column count in slots, since one
        // column is dropped and one label is added.
        if (linkedTable.getColExcludedForSearch()>-1) {
            colList2=new String[linkedTable.getColumnCount()];
            colList3=new String[linkedTable.getColumnCount()];
            for (int i=0;i<linkedTable.getColumnCount();i++) {
                colList3[i]=StringUtilities.get3digits(i)+": "+linkedTable.getColumnName(i);
                if (i<linkedTable.getColExcludedForSearch()) colList2[i+1]=StringUtilities.get3digits(i)+": "+linkedTable.getColumnName(i);
                  else if (i>linkedTable.getColExcludedForSearch()) colList2[i]=StringUtilities.get3digits(i)+": "+linkedTable.getColumnName(i);
            }
        } else {
            colList2=new String[linkedTable.getColumnCount()+1];
            colList3=new String[linkedTable.getColumnCount()];
            for (int i=0;i<linkedTable.getColumnCount();i++) {
                colList2[i+1]=StringUtilities.get3digits(i)+": "+linkedTable.getColumnName(i);
                colList3[i]=StringUtilities.get3digits(i)+": "+linkedTable.getColumnName(i);
            }
        }
            
        // Index 0 is always the "-any column-" choice, which jButtonOk_actionPerformed turns into
        // col -1.
        colList2[0]="-any column-";
            
        colList=new JComboBox(colList2);
        copycolList = new JComboBox(colList3);
        
        // This maps a column number back to a combo index, the inverse of the mapping in
        // jButtonOk_actionPerformed. Columns after the excluded one keep their number as index,
        // and the others are shifted by one. A last selected column of -1 selects index 0, "-any
        // column-".
        if (linkedTable.getColExcludedForSearch()>-1 && linkedTable.getLastSelectedColumn()>linkedTable.getColExcludedForSearch()) {
            colList.setSelectedIndex(linkedTable.getLastSelectedColumn()); 
        } else colList.setSelectedIndex(linkedTable.getLastSelectedColumn()+1); 
      
        copycolList.setSelectedIndex(linkedTable.getLastSelectedColumn());
        
        // The string arguments are the keys under which each MRU combo's history is kept, and
        // store() in the OK handler saves them.
        mruValueSrc=new MRUCombo("replace_Src");
        mruValueTgt=new MRUCombo("replace_Tgt");
        
        // Restricting to selected rows is only offered when rows are selected when the dialog
        // opens.
        onlyInSelection.setEnabled(linkedTable.getSelectedRowCount()>0);
        usingRegex.setToolTipText(REGEX_TOOLTIP);
        
        // Restores the operation used last time, which jButtonOk_actionPerformed saves. Selecting
        // it fires the combo's action listener, so enableControls runs here. That is why
        // mruValueSrc, copycolList and the other controls it touches must already exist above.
        cbReplace.setSelectedIndex(PropertiesManager.getInt("replace_Type", 0));
        
        this.getContentPane().add(lblInCol, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 2), 0, 0));

        this.getContentPane().add(colList, new GridBagConstraints(1, 0, 3, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 6, 2), 0, 0));

        this.getContentPane().add(cbReplace, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 6, 2), 0, 0));
        // mruValueSrc and copycolList occupy the same grid cell, and enableControls makes only one
        // of them visible.
        this.getContentPane().add(mruValueSrc, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 6, 2), 0, 0));
        this.getContentPane().add(copycolList, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 6, 2), 0, 0));
        
        this.getContentPane().add(emptyCell, new GridBagConstraints(2, 1, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 6, 2), 0, 0));
        this.getContentPane().add(allCell, new GridBagConstraints(3, 1, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 6, 2), 0, 0));
        
        // The radio buttons sit in the same cells as emptyCell and allCell, and enableControls
        // swaps their visibility.
        this.getContentPane().add(rbAB, new GridBagConstraints(2, 1, 1, 1, 0.5, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 6, 2), 0, 0));
        this.getContentPane().add(rbEC, new GridBagConstraints(3, 1, 1, 1, 0.5, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 6, 2), 0, 0));
        
        this.getContentPane().add(lblBy, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 6, 2), 0, 0));
        this.getContentPane().add(mruValueTgt, new GridBagConstraints(1, 2, 2, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 6, 2), 0, 0));

        this.getContentPane().add(onlyInSelection, new GridBagConstraints(1, 3, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 6, 2), 0, 0));            
        this.getContentPane().add(caseSensitive, new GridBagConstraints(2, 3, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 6, 2), 0, 0));            
        this.getContentPane().add(usingRegex, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 6, 6), 0, 0));            

        this.getContentPane().add(lblHelp, new GridBagConstraints(0, 4, 5, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 3, 6), 0, 0));            

            
        this.getContentPane().add(jButtonOk, new GridBagConstraints(3, 5, 1, 1, 0.5, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        this.getContentPane().add(jButtonCancel, new GridBagConstraints(2, 5, 1, 1, 0.5, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    void enableControls(ActionEvent e) {
        // Updates the help line, then sets the visibility, enabled state, labels and OK button
        // text for the selected operation. Each branch sets every shared control again, so
        // switching between operations leaves no stale state.
        lblHelp.setText(help[cbReplace.getSelectedIndex()]);
        if (cbReplace.getSelectedIndex()==REPLACE) {
            mruValueSrc.setVisible(true);
            copycolList.setVisible(false);
            // Blanking or overwriting every cell uses no search text, so the search field, regex
            // and case options are disabled while either checkbox is ticked.
            mruValueSrc.setEnabled(!emptyCell.isSelected() && !allCell.isSelected());
            usingRegex.setEnabled(!emptyCell.isSelected() && !allCell.isSelected());
            
            emptyCell.setVisible(true);
            allCell.setVisible(true);
            rbAB.setVisible(false);
            rbEC.setVisible(false);
            
            emptyCell.setText("empty cells");
            // Empty-cell filling and regex cannot combine: ticking empty cells clears regex, and a
            // ticked regex disables both cell checkboxes.
            if (emptyCell.isSelected()) usingRegex.setSelected(false);
            emptyCell.setEnabled(!usingRegex.isSelected());
            allCell.setEnabled(!usingRegex.isSelected());
            caseSensitive.setEnabled(!emptyCell.isSelected() && !allCell.isSelected());
            
            lblBy.setEnabled(true);
            mruValueTgt.setEnabled(true);
            
            jButtonOk.setText("Replace all");
        } else if (cbReplace.getSelectedIndex()==FULL_CELLS) {
            mruValueSrc.setVisible(true);
            copycolList.setVisible(false);
            mruValueSrc.setEnabled(true);
            mruValueTgt.setEnabled(true);
            emptyCell.setVisible(true);
            allCell.setVisible(true);
            rbAB.setVisible(false);
            rbEC.setVisible(false);
            
            emptyCell.setText("empty cells");
            emptyCell.setEnabled(false);
            allCell.setEnabled(false);
            caseSensitive.setEnabled(false);
            
            lblBy.setEnabled(true);
            usingRegex.setEnabled(false);
            
            jButtonOk.setText("Replace all");
        } else if (cbReplace.getSelectedIndex()==REPLACE_CRLF) {
            mruValueSrc.setVisible(false);
            copycolList.setVisible(false);
            mruValueSrc.setEnabled(false);
            mruValueTgt.setEnabled(true);
            emptyCell.setVisible(true);
            allCell.setVisible(true);
            rbAB.setVisible(false);
            rbEC.setVisible(false);
            
            emptyCell.setText("empty cells");
            emptyCell.setEnabled(false);
            allCell.setEnabled(false);
            caseSensitive.setEnabled(false);
            
            lblBy.setEnabled(true);
            usingRegex.setEnabled(false);
            
            jButtonOk.setText("Replace all");
        } else if (cbReplace.getSelectedIndex()==COPY_COL) {
            mruValueSrc.setVisible(false);
            copycolList.setVisible(true);
            mruValueSrc.setEnabled(false);
            mruValueTgt.setEnabled(false);
            emptyCell.setVisible(true);
            allCell.setVisible(true);
            rbAB.setVisible(false);
            rbEC.setVisible(false);
            
            emptyCell.setEnabled(true);
            emptyCell.setText("in empty cells");
            allCell.setEnabled(false);
            caseSensitive.setEnabled(false);
            
            usingRegex.setEnabled(false);
            // With "in empty cells" unticked, copying applies to all cells. allCell stays hidden
            // from the user as disabled but is still passed on as searchAllCells.
            allCell.setSelected(!emptyCell.isSelected());
            jButtonOk.setText("Replace all");
        } else if (cbReplace.getSelectedIndex()>=ONLY_LEFT) {
            mruValueSrc.setVisible(true);
            copycolList.setVisible(false);
            mruValueSrc.setEnabled(true);
            usingRegex.setEnabled(false);
            
            emptyCell.setVisible(true);
            allCell.setVisible(true);
            rbAB.setVisible(false);
            rbEC.setVisible(false);
            
            emptyCell.setText("empty cells");
            emptyCell.setEnabled(false);
            allCell.setEnabled(false);
            caseSensitive.setEnabled(false);
            lblBy.setEnabled(false);
            mruValueTgt.setEnabled(false);
            
            jButtonOk.setText("Transform all");
        } else if (cbReplace.getSelectedIndex()==OBFUSCATE) {
          mruValueSrc.setVisible(true);
          copycolList.setVisible(false);
          mruValueSrc.setEnabled(false);
          usingRegex.setEnabled(false);
          
          emptyCell.setVisible(false);
          allCell.setVisible(false);
          rbAB.setVisible(true);
          rbEC.setVisible(true);
          
          emptyCell.setText("empty cells");
          emptyCell.setEnabled(cbReplace.getSelectedIndex()==NUM_SEQUENCE);
          allCell.setEnabled(cbReplace.getSelectedIndex()==NUM_SEQUENCE);
          caseSensitive.setEnabled(false);
          lblBy.setEnabled(false);
          mruValueTgt.setEnabled(false);
          jButtonOk.setText("Transform all");
          
      } else {
      
            mruValueSrc.setVisible(true);
            copycolList.setVisible(false);
            mruValueSrc.setEnabled(false);
            usingRegex.setEnabled(false);
            
            emptyCell.setVisible(true);
            allCell.setVisible(true);
            rbAB.setVisible(false);
            rbEC.setVisible(false);

            emptyCell.setText("empty cells");
            emptyCell.setEnabled(cbReplace.getSelectedIndex()==NUM_SEQUENCE);
            allCell.setEnabled(cbReplace.getSelectedIndex()==NUM_SEQUENCE);
            caseSensitive.setEnabled(false);
            lblBy.setEnabled(false);
            mruValueTgt.setEnabled(false);
            jButtonOk.setText("Transform all");
            // For a numeric sequence, leaving "empty cells" unticked means numbering every cell.
            if (cbReplace.getSelectedIndex()==NUM_SEQUENCE && !emptyCell.isSelected()) allCell.setSelected(true);
        }        
    }

    void jButtonOk_actionPerformed(ActionEvent e) {
        // The selection is memorized before the table changes and restored after the data-changed
        // event below.
        linkedTable.memorizeSelectionPos();
        setVisible(false);
        // Saves the operation and both MRU histories before running, so they persist even if the
        // regex later fails to compile.
        PropertiesManager.setInt("replace_Type", cbReplace.getSelectedIndex());
        mruValueSrc.store();
        mruValueTgt.store();

        try {
            String repl="";
            // Fallback length for ONLY_LEFT and ONLY_RIGHT when the entered count is not an
            // integer. For example, "abc" leaves cells of up to 99 chars unchanged. The pad
            // operations replace len in replaceInTable.
            int  len=99;
            // Operations from ONLY_LEFT upward take their value from mruValueSrc, so repl stays
            // empty here. replaceInTable sets it for the pad, prefix, suffix and position
            // operations.
            if (cbReplace.getSelectedIndex()<ONLY_LEFT) {
                repl=mruValueTgt.getText();
            }
            if (cbReplace.getSelectedIndex()==ONLY_LEFT || cbReplace.getSelectedIndex()==ONLY_RIGHT) {
                try {
                    len=Integer.parseInt(mruValueSrc.getText());
                } catch (NumberFormatException ex) {
                    LogManager.logWarning("Number of chars invalid. Using "+len+" to transform");
                }
            }
            
            
            int col;
            // Turns the colList index back into a column number, -1 meaning any column. With
            // excluded column 2, index 3 gives column 3 and index 2 gives column 1.
            if (colList.getSelectedIndex()==0) col=-1;
            else if (linkedTable.getColExcludedForSearch()>-1 && colList.getSelectedIndex()>linkedTable.getColExcludedForSearch()) col=colList.getSelectedIndex();
            else col=colList.getSelectedIndex()-1;
                        
            // With "empty cells" ticked, an empty search is passed, which replaceInTable turns
            // into null so that only empty cells are targeted.
            if (replaceInTable(col, cbReplace.getSelectedIndex(),(emptyCell.isSelected())?"":mruValueSrc.getText(), repl,
                                onlyInSelection.isSelected(),caseSensitive.isSelected(),usingRegex.isSelected(),allCell.isSelected(),len,
                                copycolList.getSelectedIndex(), rbAB.isSelected())>0) {
                    // The table is resized and refreshed only when at least one cell changed.
                    linkedTable.sizeWidthsToFit();
                    ((SmartTableModel)linkedTable.getModel()).fireTableDataChanged();
                    linkedTable.retrieveSelectionPos();
            }
            this.dispose();
        } catch (PatternSyntaxException exception) {
             JOptionPane.showMessageDialog(this, "You have an error in your regular expression:\n"+exception.getDescription());
        }
            
    }

    /**
     * Returns the number of changed cells. It first prepares what the operation needs, then calls
     * replaceValue for each row allowed by onlySelectedRows, either on col or on every column but
     * the excluded one when col is -1, and finally logs a summary.
     */
    int replaceInTable(int col, int searchType, String search, String repl, boolean onlySelectedRows, boolean caseSensitive,
                       boolean usingRegex, boolean searchAllCells, int len, int copyCol, boolean aaaBbbStyle) throws PatternSyntaxException{
        int total=0;
        StringBuffer sb=new StringBuffer("");
        sequence=0;
        
        if (searchType==REPLACE && usingRegex) {
            // The pattern is compiled from the raw search text, before an empty search is turned
            // into null below.
            regexPattern = Pattern.compile(search, (caseSensitive)?0:Pattern.CASE_INSENSITIVE);
        }
        
        // For operations from NUM_SEQUENCE through ONLY_RIGHT the search text is not used, so it
        // becomes null. An empty search for REPLACE or FULL_CELLS is also null, which makes
        // replaceValue fill empty cells with repl instead of matching.
        if (search.equals("") || (searchType>FULL_CELLS && searchType<LEFT_PAD)) search=null;
        // Pad, prefix, suffix and position operations need a value, so an empty one ends the run
        // with 0 and no log.
        if (search==null && searchType>=LEFT_PAD) return 0;
        
        if (searchType==CHANGECHARPOS) {
          repl=search;
          // '1'..'9' map to positions 0..8, 'A'..'Z' to 9.., '.' keeps the current position, anything else is written as is
          charsMap = new int[search.length()];
          for (int i=0;i<charsMap.length;i++) {
            char c = search.toUpperCase().charAt(i);
            if (c>='1' && c<='9') charsMap[i] = c-'1';        
                else if (c>='A' && c<='Z') charsMap[i] = c+9-'A';        
                        else if (c=='.') charsMap[i] = i;        
                            else charsMap[i]=-1;
          }
        }
        if (searchType==LEFT_PAD || searchType==RIGHT_PAD) {
            {
              // Scans every targeted cell for the longest value, so the pad string is built once
              // to that width and len becomes the common result length.
              int longest = 0;
              String newStr = "";
              for (int row=0;row<linkedTable.getRowCount();row++) {
                  if ((!onlySelectedRows || linkedTable.isRowSelected(row))) { 
                      if (col>-1) {
                        try {
                          if (((String)linkedTable.getValueAt(row, col)).length()>longest) longest=((String)linkedTable.getValueAt(row, col)).length();
                        } catch (ClassCastException cce) {
                          if (linkedTable.getValueAt(row, col).toString().length()>longest) longest=linkedTable.getValueAt(row, col).toString().length();
                        }
                      } else {
                          for (int c=0;c<linkedTable.getColumnCount();c++) {
                            if (c!=linkedTable.getColExcludedForSearch()) { 
                              try {
                                if (((String)linkedTable.getValueAt(row, c)).length()>longest) longest=((String)linkedTable.getValueAt(row, c)).length();
                              } catch (ClassCastException cce) {
                                if (linkedTable.getValueAt(row, c).toString().length()>longest) longest=linkedTable.getValueAt(row, c).toString().length();
                              }
                            }
                          }
                      }
                  }
              }
              // Example: search "0" with the longest cell at 3 repeats to "000", and len is 3.
              // Left pad then turns "7" into "0007" and keeps the last 3 chars, "007"; right pad
              // gives "700". A pad value at least as long as the longest cell sets len to its own
              // length.
              if (search.length()>=longest) {
                  len=search.length();
                  repl=search;
              } else {
                  len=longest;
                  newStr = search;
                  while (newStr.length()<longest) newStr+=search;
                  repl=newStr.substring(0,longest);
              }
            }
        }                             
        if (searchType==PREFIX || searchType==SUFFIX) {
            repl=search;
        }                             
        
        // Holds, for each column, the last non-empty value seen in this run, which FILL_DOWN
        // copies into later empty cells. It is shared by all replaceValue calls of the run and
        // indexed by column number.
        String[] fillDown_row = new String[linkedTable.getColumnCount()];
         
        for (int row=0;row<linkedTable.getRowCount();row++) {
            if ((!onlySelectedRows || linkedTable.isRowSelected(row))) {
                if (col>-1) {
                    int nb=replaceValue(searchType, row, col, copyCol, search, repl, caseSensitive,usingRegex,searchAllCells,len,fillDown_row,aaaBbbStyle);
                    total+=nb;
                    // A cell's position is added only while the running total is below the limit,
                    // so at most 9 positions are listed. Rows and columns are shown counting from
                    // 1.
                    if (nb==1 & total<MAX_LOG_REPLACEMENTS) {
                        if (total>1) sb.append(", ");
                        sb.append("row "+(row+1));
                    }
                } else {
                    for (int c2=0;c2<linkedTable.getColumnCount();c2++) {
                        if (c2!=linkedTable.getColExcludedForSearch()) {
                            int nb=replaceValue(searchType, row, c2, copyCol, search, repl, caseSensitive,usingRegex,searchAllCells,len,fillDown_row,aaaBbbStyle);
                            total+=nb;
                            if (nb==1 & total<MAX_LOG_REPLACEMENTS) {
                                if (total>1) sb.append(", ");
                                sb.append("row "+(row+1)+"/col "+(c2+1));
                            }
                        }
                    }
                }
                
            }
            
        }
        if (total==0) {
            LogManager.logInfo("No value found matching search criteria - no replacement done.");
        } else 
            if (total==linkedTable.getRowCount() && col > -1) LogManager.logInfo("Replacement of values in all rows done."); 
        else {
            // Example: total 12 lists the first 9 positions, then "... and 3 others." since 12 -
            // 10 + 1 = 3.
            if (total>=MAX_LOG_REPLACEMENTS) sb.append("... and "+StringUtilities.plural(total-MAX_LOG_REPLACEMENTS+1,"other.","others."));
            LogManager.logInfo("Replaced values in "+StringUtilities.plural(total,"cell","cells")+
                               ((col>0)?" on col "+col+" : on ":" : ")+sb.toString());
        }
            
        return total;            
    }
    
    /**
     * Computes the new text for operations without search text. cellOld may be null for
     * NUM_SEQUENCE, which never reads it. The default case returns the input unchanged.
     */
    String transformString(int searchType, String cellOld, int len, String repl, boolean aaaBbbStyle) {
        String cellNew;
        switch (searchType) {
            case NUM_SEQUENCE:
                sequence++;
                // Advances the shared counter even when the result equals the old value.
                // replaceValue then reports no change, but the next cell still gets the next
                // number.
                cellNew=""+sequence;
                break;
            case UPPERCASE:
                cellNew=cellOld.toUpperCase();
                break;
            case LOWERCASE:
                cellNew=cellOld.toLowerCase();
                break;
            case PRETTYCASE:
                cellNew=StringUtilities.prettyCase(cellOld);
                break;
            case CAMELCASE:
                cellNew=StringUtilities.camelCase(cellOld);
                break;
            case REMOVE_NONALPHA:
                cellNew=StringUtilities.removeNonAlpha(cellOld);
                break;
            case REMOVE_NONALPHANUM:
                cellNew=StringUtilities.removeNonAlphaNumeric(cellOld);
                break;
            case REMOVE_NONNUM:
                cellNew=StringUtilities.removeNonNumeric(cellOld);
                break;
            case REMOVE_REPEATING:
                cellNew=StringUtilities.removeRepeating(cellOld);
                break;
            case LEFT_TRIM:
                cellNew=StringUtilities.lTrim(cellOld);
                break;
            case RIGHT_TRIM:
                cellNew=StringUtilities.rTrim(cellOld);
                break;
            case FULL_TRIM:
                cellNew=cellOld.trim();
                break;
            case OBFUSCATE:
                cellNew=StringUtilities.obfuscate(cellOld, aaaBbbStyle);
                break;
            case ONLY_LEFT:
                // Example with len 3: "abcdef" gives "abc" here and "def" for ONLY_RIGHT. Cells
                // not longer than len are kept as they are.
                if (len<cellOld.length()) cellNew=cellOld.substring(0, len);
                 else cellNew=cellOld;
                break;
            case ONLY_RIGHT:
                if (len<cellOld.length()) cellNew=cellOld.substring(cellOld.length()-len, cellOld.length());
                 else cellNew=cellOld;
                break;
            case LEFT_PAD:
                cellNew = repl+cellOld;
                // repl already has length len from replaceInTable, so the joined string is always
                // at least len long. Keeping its last len chars yields the padded value.
                cellNew = cellNew.substring(cellNew.length()-len, cellNew.length());
                break;
            case RIGHT_PAD:
                cellNew = cellOld+repl;
                cellNew = (cellNew).substring(0, len);
                break;
            case PREFIX:
                cellNew = repl+cellOld;
                break;
            case SUFFIX:
                cellNew = cellOld+repl;
                break;
            case CHANGECHARPOS:
              cellNew="";
              // Builds the result one pattern char at a time. Literal chars come from repl, which
              // here is the pattern itself. Mapped positions past the end of the old cell are
              // skipped, so the result can be shorter than the pattern.
              for (int i=0;i<charsMap.length;i++) {
                if (charsMap[i]==-1) {
                  if (repl.length()>i) cellNew+=repl.substring(i, i+1);
                } else {
                  if (cellOld.length()>charsMap[i]) cellNew+=cellOld.substring(charsMap[i], charsMap[i]+1);
                }
              }
              break;
            default:
              cellNew=cellOld;
        }
        
        return cellNew;
    }

    /**
     * Processes one cell and returns 1 if it wrote a value, 0 otherwise, which replaceInTable
     * sums. Non-empty cells are matched, transformed or copied by operation. Empty cells are only
     * filled when search is null, by NUM_SEQUENCE, COPY_COL, FILL_DOWN, REPLACE or FULL_CELLS.
     */
    int replaceValue(int searchType, int row, int col, int copyCol, String search, String repl, boolean caseSensitive,
                     boolean usingRegex, boolean searchAllCells, int len, String[] fillDownRows, boolean aaaBbbStyle) {
        String cellOld,cellNew;
        
        try {
            // A value that cannot be cast is read through toString, and an empty string is then
            // treated like a missing value.
            cellOld=linkedTable.getValueCastAsString(row, col);
        } catch (ClassCastException cce) {
            cellOld=linkedTable.getValueAt(row, col).toString();
        }
        if ("".equals(cellOld)) cellOld=null;
        
        if (cellOld!=null) {
            if (searchType==REPLACE) {
                // All-cells mode overwrites every non-empty cell with repl, whatever the search
                // text.
                if (searchAllCells) {
                    linkedTable.setValueAt(repl, row, col);
                    return 1;
                }
                if (search!=null) {
                    if (usingRegex) {
                        // replaceAll expands $1, $2 and so on in repl to the pattern's groups, as
                        // the tooltip describes.
                        cellNew=regexPattern.matcher(cellOld).replaceAll(repl);
                    // A cell counts as changed only when its text differs, so matches that produce
                    // the same text are not counted.
                    if (!cellOld.equals(cellNew)) {
                            linkedTable.setValueAt(cellNew, row, col);
                            return 1;
                        }
                    } else {
                        if (caseSensitive) {
                            cellNew=StringUtilities.replace(cellOld, search, repl);
                        } else {
                            cellNew=StringUtilities.replaceCaseInsensitive(cellOld, search, repl);
                        }
                        if (!cellOld.equals(cellNew)) {
                            linkedTable.setValueAt(cellNew, row, col);
                            return 1;
                        }
                    }
                }
            } else if (searchType==FULL_CELLS) {
                if (search!=null) {
                    if (caseSensitive) {
                        if (cellOld.equals(search)) {
                            linkedTable.setValueAt(repl, row, col);
                            return 1;
                        }    
                    } else {
                        if (cellOld.toUpperCase().equals(search.toUpperCase())) {
                            linkedTable.setValueAt(repl, row, col);
                            return 1;
                        }
                    }
                }
            } else if (searchType==REPLACE_EXT) {
                cellNew=convUtil.convertUnicodeLatine(cellOld);
                if (!cellOld.equals(cellNew)) {
                    linkedTable.setValueAt(cellNew, row, col);
                    return 1;
                }
            } else if (searchType==REPLACE_CRLF) {
                // CRLF is replaced first, so a "\r\n" pair becomes a single repl rather than
                // leaving a stray "\r". Lone "\n" is then replaced too.
                cellNew=StringUtilities.replace(StringUtilities.replace(cellOld,"\r\n",repl),"\n",repl);
                if (!cellOld.equals(cellNew)) {
                    linkedTable.setValueAt(cellNew, row, col);
                    return 1;
                }
            } else if (searchType==COPY_COL) {
                if (searchAllCells) {
                    // Copies the source cell's object as it is, not its string form.
                    linkedTable.setValueAt(linkedTable.getValueAt(row, copyCol), row, col);
                    return 1;
                }
            } else if (searchType==FILL_DOWN) {
                // A non-empty cell is never changed by FILL_DOWN. It only becomes the value for
                // empty cells below it in the same column, among the rows this run processes.
                fillDownRows[col]=cellOld;
            } else if (searchType==NUM_SEQUENCE && !searchAllCells) { //do nothing if value exists & not allCells
            } else {
                // Every remaining operation goes through transformString. This includes
                // NUM_SEQUENCE in all-cells mode, which renumbers filled cells as well.
                cellNew=transformString(searchType, cellOld, len, repl, aaaBbbStyle);
                if (!cellOld.equals(cellNew)) {
                    linkedTable.setValueAt(cellNew, row, col);
                    return 1;
                }
            }
        } else if (search==null) {
            if (searchType==NUM_SEQUENCE) {
                // Empty cells take the next sequence number, interleaved with filled cells when
                // all cells are renumbered.
                linkedTable.setValueAt(transformString(searchType, null, 0, null, false), row, col);
                return 1;
            } 
            if (searchType==COPY_COL) {
                linkedTable.setValueAt(linkedTable.getValueAt(row, copyCol), row, col);
                return 1;
            }                   
            if (searchType==FILL_DOWN) {
                // An empty cell before any non-empty one in its column stays empty.
                if (fillDownRows[col]!=null) {
                    linkedTable.setValueAt(fillDownRows[col], row, col);
                    return 1;
                }
            }                   
            // Covers REPLACE and FULL_CELLS with an empty search: empty cells are filled with
            // repl.
            if (searchType<NUM_SEQUENCE) {
                linkedTable.setValueAt(repl, row, col);
                return 1;
            }
        }
        
        return 0;
   }
}
