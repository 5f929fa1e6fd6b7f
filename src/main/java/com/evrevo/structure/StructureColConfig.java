/*
 * Runs a modal dialog that edits one StructureAction, the definition of one target column, as a
 * Copy, New or Concat step. The constructor stores the action and the owner view, then builds the
 * form, packs it, positions it and shows it. Because the dialog is modal, the constructor only
 * returns once the dialog is disposed. enableButtons copies the action's stored fields into the
 * controls and shows only the rows that the selected function uses. On OK, the control indexes are
 * turned back into the action's codes and fields, and the action rewrites its row in the owner's
 * target table. Cancel leaves the action untouched.
 */
package com.evrevo.structure;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class StructureColConfig extends JDialog {
	
	private GridBagLayout gridBagLayout = new GridBagLayout();
	
	private JLabel lblColLabel     = new JLabel("Column label");
	private JLabel lblFunction     = new JLabel("Function");
	/**
	 * Its text is switched between "From column" and "From columns" by enableButtons, depending on
	 * the function.
	 */
	private JLabel lblFromCol      = new JLabel("From column");
	private JLabel lblApplyTransfo = new JLabel("Apply transformation");
	private JLabel lblSeparator    = new JLabel("Split on separator");
	private JLabel lblSplitNum     = new JLabel("Keep part");
		
	/**
	 * Created in uiInit, so it is null before that. Its text decides whether OK is enabled.
	 */
	private MRUCombo mcLabel;
	
	private JComboBox<String> cblFunction = new JComboBox<>();
	/**
	 * The three source combos get the same list of source columns. cblFromCol3 also has a trailing
	 * "-" entry.
	 */
	private JComboBox<String> cblFromCol1 = new JComboBox<>();
	private JComboBox<String> cblFromCol2 = new JComboBox<>();
	private JComboBox<String> cblFromCol3 = new JComboBox<>();
	/**
	 * Holds the parts "1" to "9". Its selected index, 0 to 8, is what gets stored in col2 for a
	 * Split.
	 */
	private JComboBox<String> cblSplitNum = new JComboBox<>();
	
	/**
	 * Constant text for New "with value". It is saved in colName3.
	 */
	private MRUCombo mcValue;
	/**
	 * Separator text for the Split transformation. It is saved in colName2.
	 */
	private MRUCombo mcSeparator;
	private JRadioButton rbValue = new JRadioButton("with value");
	private JRadioButton rbClipboard = new JRadioButton("use values from clipboard");
	private JRadioButton rbSequence = new JRadioButton("use an incremental sequence");
	/**
	 * Grouping the three radio buttons means at most one of them is selected. None is selected
	 * until enableButtons picks one for the New function.
	 */
	private ButtonGroup bg = new ButtonGroup();
	
	/**
	 * Its items are rebuilt for each function. cbOk maps the selected index to a transform code,
	 * so the item order here is part of the stored format.
	 */
	private JComboBox<String> cblTransformation = new JComboBox<>();
	
	private JButton cbOk = new JButton("Ok");
	private JButton cbCancel = new JButton("Cancel");
	
	/**
	 * Edited in place when OK is pressed. Nothing is written back on Cancel.
	 */
	private StructureAction structureAction;
  /**
   * Gives the dialog access to tblCurrent, which lists the source columns, and tblTarget, which
   * receives the result.
   */
  EditStructure view;
  
  public StructureColConfig(EditStructure owner, StructureAction sa) throws HeadlessException  {
    // Passing true makes the dialog modal, so setVisible(true) blocks until dispose() is called
    // from OK or Cancel.
    super(owner,true);
    structureAction = sa;
    view            = owner;
    
	try {
	    uiInit();
	    pack();
	    ScreenPos.posOnScreen(view, this, 2);
	    setVisible(true);
	  } catch(Exception e) {e.printStackTrace();}
  }
  
  private void uiInit() throws java.lang.Exception {
	  
	setTitle("Target column definition for pos. #" + structureAction.getPosString());
	  
	getContentPane().setLayout(gridBagLayout);
	
	cblFunction.addItem("Copy");
	cblFunction.addItem("New");
	cblFunction.addItem("Concat");
	// The stored action index must be 0, 1 or 2. It is set before the listener is added below, so
	// this initial selection does not trigger enableButtons a second time.
	cblFunction.setSelectedIndex(structureAction.action);
	
	// Loads source columns into combos to let the user self select
	for (int iterRow = 0; iterRow < view.tblCurrent.getRowCount(); iterRow++) {
		// Each item is column 0 and column 1 of a tblCurrent row, joined by a space. The strings
		// built later for setSelectedItem must equal one of these items exactly. If they do not,
		// the combo is not editable and keeps its current selection.
		String colLabel = view.tblCurrent.getValueAt(iterRow,0) + " " + view.tblCurrent.getValueAt(iterRow,1); 
		cblFromCol1.addItem(colLabel);
		cblFromCol2.addItem(colLabel);
		cblFromCol3.addItem(colLabel);
	}
	// This here is useful for if(cblFromCol3.getSelectedIndex() < cblFromCol3.getItemCount()-1) statements
	cblFromCol3.addItem("-");
	
	// Each MRUCombo gets its own key. store() is called on OK for the label and the value combos
	// only.
	mcLabel = new MRUCombo("structcolconfig.label");
	mcValue = new MRUCombo("structcolconfig.value");
	mcSeparator = new MRUCombo("structcolconfig.separator");
	
	// Recomputes the OK state as the label is typed.
	Component labelEditor = mcLabel.getEditor().getEditorComponent();
	// The listener is attached only when the editor is a text component. Every insert or removal
	// sets OK enabled exactly when the label is non-empty, so an empty label cannot be confirmed.
	if (labelEditor instanceof JTextComponent) {
		((JTextComponent)labelEditor).getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { cbOk.setEnabled(e.getDocument().getLength() > 0); }
			public void removeUpdate(DocumentEvent e) { cbOk.setEnabled(e.getDocument().getLength() > 0); }
			public void changedUpdate(DocumentEvent e) { cbOk.setEnabled(e.getDocument().getLength() > 0); }
		});
	}
	
	// Runs 1 to 9, so item index i stands for part i+1.
	for (int iterCount = 1; iterCount < 10; iterCount++) {
		cblSplitNum.addItem(""+iterCount);
	}
	
	bg.add(rbClipboard);
	bg.add(rbValue);
	bg.add(rbSequence);
	
	// Changing the function calls enableButtons, which reloads the label from the action and
	// rebuilds the transformation list. pack() then resizes the dialog to the rows that are now
	// visible.
	cblFunction.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	    	  enableButtons();
	    	  pack();
	      }
	    });
	// Shows or hides the separator and part rows whenever the transformation changes. pack()
	// refits the dialog.
	cblTransformation.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	    	  enableTransformation();
	    	  pack();
	      }
	    });
    
    this.getContentPane().add(lblColLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 3, 3), 0, 0));
    this.getContentPane().add(mcLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 3, 3, 6), 0, 0));
    
    this.getContentPane().add(lblFunction, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 3), 0, 0));
    this.getContentPane().add(cblFunction, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));
    
    this.getContentPane().add(lblFromCol, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 3), 0, 0));
    this.getContentPane().add(cblFromCol1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));
    // rbValue and mcValue take the same grid cells as lblFromCol and cblFromCol1. Likewise
    // rbClipboard and rbSequence span the cells of rows 3 and 4. These overlaps only work because
    // enableButtons makes just one of each pair visible.
    this.getContentPane().add(rbValue, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 3), 0, 0));
    this.getContentPane().add(mcValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));
    this.getContentPane().add(cblFromCol2, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));
    this.getContentPane().add(rbClipboard, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0));
    this.getContentPane().add(cblFromCol3, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));
    this.getContentPane().add(rbSequence, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0));
    
    this.getContentPane().add(lblApplyTransfo, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 3), 0, 0));
    this.getContentPane().add(cblTransformation, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));
    
    this.getContentPane().add(lblSeparator, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    this.getContentPane().add(mcSeparator, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    this.getContentPane().add(lblSplitNum, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    this.getContentPane().add(cblSplitNum, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    
    this.getContentPane().add(cbCancel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
    		,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));
    this.getContentPane().add(cbOk, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
    		,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));
    
    // Called before the constructor's pack() so the first size fits only the visible rows. It also
    // sets the initial OK state from the stored label.
    enableButtons();
    
    cbCancel.setMnemonic('c');
    cbCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
    cbCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	  cbCancel_actionPerformed(e);
      }
    });
    cbOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
    // Makes Enter trigger OK while the button is enabled.
    getRootPane().setDefaultButton(cbOk);
    cbOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	  cbOk_actionPerformed(e);
      }
    });
  }
  
  void enableTransformation() {
	  // Index 5 means "Split" only in the Copy list; in the Concat list it is a distance item.
	  // That is why the function is checked too.
	  if (cblFunction.getSelectedIndex() == 0 && cblTransformation.getSelectedIndex() == 5) {
		  lblSeparator.setVisible(true);
		  mcSeparator.setVisible(true);
		  lblSplitNum.setVisible(true);
		  cblSplitNum.setVisible(true);
	  } else {
		  lblSeparator.setVisible(false);
		  mcSeparator.setVisible(false);
		  lblSplitNum.setVisible(false);
		  cblSplitNum.setVisible(false);
	  }
  }
  
  void enableButtons() {
	  // Resets the label to the stored one on every call. Label text typed since the dialog opened
	  // is therefore replaced whenever the function changes.
	  mcLabel.setText(structureAction.label);
	  // The enabled state is set here from the stored label and updated as the label is typed.
	  cbOk.setEnabled(mcLabel.getText().length() > 0);
	  switch(cblFunction.getSelectedIndex()) {
			case 0 :
				// Copy
				lblFromCol.setText("From column");
				lblFromCol.setVisible(true);
				cblFromCol1.setVisible(true);
				cblFromCol2.setVisible(false);
				cblFromCol3.setVisible(false);
				rbClipboard.setVisible(false);
				rbValue.setVisible(false);
				rbSequence.setVisible(false);
				mcValue.setVisible(false);
				lblApplyTransfo.setVisible(true);
				cblTransformation.setVisible(true);
				// These indexes line up with cbOk's Copy mapping. For example, "Full trim" is
				// index 4 and is stored as transform 7, and "Split" is index 5 and is stored as 8.
				// getTransformIndex must return an index in this list.
				cblTransformation.removeAllItems();
				cblTransformation.addItem("None");
				cblTransformation.addItem("Cast numerics");
				cblTransformation.addItem("Left trim");
			    cblTransformation.addItem("Right trim");
			    cblTransformation.addItem("Full trim");
			    cblTransformation.addItem("Split");
			    cblTransformation.addItem("UPPERCASE");
			    cblTransformation.addItem("Lowercase");
			    cblTransformation.addItem("Pretty Case");
			    cblTransformation.addItem("Soundex");
			    // A positive col1 selects the matching "number name" item. Otherwise the first
			    // source column is shown.
			    if(structureAction.col1>0) {
			    	cblFromCol1.setSelectedItem(StringUtilities.lPad(""+structureAction.col1, 4, "0000") + " " + structureAction.colName1);
			    } else {
			    	cblFromCol1.setSelectedIndex(0);
			    }
			    cblTransformation.setSelectedIndex(structureAction.getTransformIndex());
			    if (structureAction.getTransformIndex() == 5) {
			    	lblSeparator.setVisible(true);
					mcSeparator.setVisible(true);
					mcSeparator.setText(structureAction.colName2);
					lblSplitNum.setVisible(true);
				    cblSplitNum.setVisible(true);
				    // col2 is the part index. For example, col2 = 2 selects "3".
				    cblSplitNum.setSelectedIndex(structureAction.col2);
			    } else {
			    	lblSeparator.setVisible(false);
			    	mcSeparator.setVisible(false);
			    	lblSplitNum.setVisible(false);
				    cblSplitNum.setVisible(false);
			    }
				break;
			case 1 :
				// Create
				lblFromCol.setVisible(false);
				cblFromCol1.setVisible(false);
				cblFromCol2.setVisible(false);
				cblFromCol3.setVisible(false);
    			rbClipboard.setVisible(true);
    			rbValue.setVisible(true);
    			rbSequence.setVisible(true);
    			mcValue.setVisible(true);
    			lblApplyTransfo.setVisible(false);
    			cblTransformation.setVisible(false);
    			lblSeparator.setVisible(false);
		    	mcSeparator.setVisible(false);
		    	lblSplitNum.setVisible(false);
			    cblSplitNum.setVisible(false);
			    // Uses the same codes cbOk writes: 2 for clipboard, 3 for sequence, anything else
			    // for a constant value taken from colName3.
			    if(structureAction.transform==2) rbClipboard.setSelected(true);
			    else if(structureAction.transform==3) rbSequence.setSelected(true);
			    else {
			    	rbValue.setSelected(true);
			    	mcValue.setText(structureAction.colName3);
			    }
				break;
			case 2 :
				// Concat Columns
				lblFromCol.setText("From columns");
				lblFromCol.setVisible(true);
				cblFromCol1.setVisible(true);
				cblFromCol2.setVisible(true);
				cblFromCol3.setVisible(true);
				rbClipboard.setVisible(false);
				rbValue.setVisible(false);
				rbSequence.setVisible(false);
				mcValue.setVisible(false);
				lblApplyTransfo.setVisible(true);
				cblTransformation.setVisible(true);
				lblSeparator.setVisible(false);
		    	mcSeparator.setVisible(false);
		    	lblSplitNum.setVisible(false);
			    cblSplitNum.setVisible(false);
			    cblTransformation.removeAllItems();
			    cblTransformation.addItem("None");
				cblTransformation.addItem("Surround with brackets");
				cblTransformation.addItem("Separate values with hyphens");
			    cblTransformation.addItem("Separate values with spaces");
			    cblTransformation.addItem("Get first non-null value");
			    // The two distance items are offered only when the third source combo is not on
			    // "-". This uses cblFromCol3's selection at this point; that selection is set from
			    // the action only further down.
			    if(cblFromCol3.getSelectedIndex()<cblFromCol3.getItemCount()-1) {
			    	cblTransformation.addItem("Get Jaro-Winkler distance");
			    	cblTransformation.addItem("Get Levenshtein distance");
			    }
			    cblFromCol1.setSelectedItem(StringUtilities.lPad(""+structureAction.col1, 4, "0000") + " " + structureAction.colName1);
			    cblFromCol2.setSelectedItem(StringUtilities.lPad(""+structureAction.col2, 4, "0000") + " " + structureAction.colName2);
			    // A col3 of 0 or less selects the trailing "-" entry, meaning no third column.
			    if(structureAction.col3>=1) cblFromCol3.setSelectedItem(StringUtilities.lPad(""+structureAction.col3, 4, "0000") + " " + structureAction.colName3);
			    else cblFromCol3.setSelectedIndex(cblFromCol3.getItemCount()-1);
			    cblTransformation.setSelectedIndex(structureAction.getTransformIndex());
			    break;
	  }
  }
  
  void cbCancel_actionPerformed(ActionEvent e) {
	// Clears the target table selection, as OK does, but changes nothing in the action.
	view.tblTarget.selectNone();
    dispose();
  }

  void cbOk_actionPerformed(ActionEvent e) {
	mcLabel.store();
	mcValue.store();
    // The function index is stored directly as the action code: 0 for Copy, 1 for New, 2 for
    // Concat.
    structureAction.action = cblFunction.getSelectedIndex();
    structureAction.label = mcLabel.getText();
    if( structureAction.action == 0) {
    	// Pure Copy
    	structureAction.col1 = StructureAction.getColNumFromString((String)cblFromCol1.getSelectedItem());
    	structureAction.colName1 = StructureAction.getColNameFromString((String)cblFromCol1.getSelectedItem());
    	// Copy list indexes 0 to 9 become transform codes 0 and 4 to 12. Index 0 becomes 0, and
    	// each later index i becomes i+3.
    	switch(cblTransformation.getSelectedIndex()) {
			case 0 :
				structureAction.transform = 0;
			    break;
			case 1 :
				structureAction.transform = 4;
			    break;
			case 2 :
				structureAction.transform = 5;
			    break;
			case 3 :
				structureAction.transform = 6;
			    break;
			case 4 :
				structureAction.transform = 7;
			    break;
			case 5 :
				structureAction.transform = 8;
				// Split also stores the part index in col2 and the separator text in colName2.
				// This is the same pair enableButtons reads back.
				structureAction.col2 = cblSplitNum.getSelectedIndex();
				structureAction.colName2 = mcSeparator.getSelectedItem().toString();
			    break;	
			case 6 :
				structureAction.transform = 9;
			    break;
			case 7 :
				structureAction.transform = 10;
			    break;
			case 8 :
				structureAction.transform = 11;
			    break;
			case 9 :
				structureAction.transform = 12;
			    break;
			// Any other index, such as -1 when nothing is selected, is stored as transform 0.
			default : 
				structureAction.transform = 0;
			    break;
    	}
    	
    } else if ( structureAction.action == 2) {
    	// Specific Concat Transformations
    	structureAction.col1 = StructureAction.getColNumFromString((String)cblFromCol1.getSelectedItem());
    	structureAction.colName1 = StructureAction.getColNameFromString((String)cblFromCol1.getSelectedItem());
    	structureAction.col2 = StructureAction.getColNumFromString((String)cblFromCol2.getSelectedItem());
    	structureAction.colName2 = StructureAction.getColNameFromString((String)cblFromCol2.getSelectedItem());
    	// Any entry except the trailing "-" is a real third column. Otherwise col3 is set to 0
    	// with an empty name, which enableButtons reads back as "-".
    	if(cblFromCol3.getSelectedIndex()<cblFromCol3.getItemCount()-1) {
    		structureAction.col3 = StructureAction.getColNumFromString((String)cblFromCol3.getSelectedItem());
    		structureAction.colName3 = StructureAction.getColNameFromString((String)cblFromCol3.getSelectedItem());
    	} else {
    		structureAction.col3 = 0;
    		structureAction.colName3 = "";
    	}
    	
    	// Concat list indexes 1 to 6 become codes 13 to 18. Index 0 becomes 0. With no default
    	// case, any other index leaves transform as it was.
    	switch(cblTransformation.getSelectedIndex()) {
			case 0 :
				structureAction.transform = 0;
			    break;
			case 1 :
				structureAction.transform = 13;
			    break;
			case 2 :
				structureAction.transform = 14;
			    break;
			case 3 :
				structureAction.transform = 15;
			    break;
			case 4 :
				structureAction.transform = 16;
			    break;
			case 5 :
				structureAction.transform = 17;
			    break;
			case 6 :
				structureAction.transform = 18;
			    break;
    	}
    	
    } else {
    	// Clipboard, Sequence or Value Insertion
	    if(rbClipboard.isSelected()) {
	    	// For clipboard and sequence, all three column numbers and names are cleared, since no
	    	// source column is used.
	    	structureAction.transform = 2;
	    	structureAction.col1 = 0;
	    	structureAction.col2 = 0;
	    	structureAction.col3 = 0;
	    	structureAction.colName1 = "";
	    	structureAction.colName2 = "";
	    	structureAction.colName3 = "";
	    } else if(rbSequence.isSelected()) {
	    	structureAction.transform = 3;
	    	structureAction.col1 = 0;
	    	structureAction.col2 = 0;
	    	structureAction.col3 = 0;
	    	structureAction.colName1 = "";
	    	structureAction.colName2 = "";
	    	structureAction.colName3 = "";
	    } else {
	    	structureAction.transform = 1;
	    	structureAction.col1 = 0;
	    	structureAction.col2 = 0;
	    	structureAction.col3 = 0;
	    	// The constant text goes into colName3, the field enableButtons restores into mcValue.
	    	structureAction.colName3 = mcValue.getText();
	    }
	    
    }
    // The edited action rewrites its own row in the target table. dispose() then ends the modal
    // loop, so the constructor returns.
    structureAction.updateTableRow(view.tblTarget);
    view.tblTarget.selectNone();
    dispose();
  }
}
