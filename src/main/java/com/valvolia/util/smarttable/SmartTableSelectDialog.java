/*
 * Selects rows in a linked SmartTable by one of seven rules chosen in a combo box, using a number
 * entered in an MRUCombo as a one-based row or count. The constructors build and position the
 * dialog. Pressing Select reads the rule and the number, clears the current selection unless the
 * add-to-current box is ticked, applies the rule through the table's selection methods, scrolls to
 * the first selected row and disposes the dialog.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

public class SmartTableSelectDialog extends JDialog {
	
	private GridBagLayout gridBagLayout = new GridBagLayout();
	
	private JComboBox selOptionsList;
	private JCheckBox cbxAddToCurrent = new JCheckBox("Add to current selection");
	private MRUCombo mcValues;
	
	private JButton jButtonOk     = new JButton();
	private JButton jButtonCancel = new JButton();
	
	private SmartTable linkedTable;
	
	
	public SmartTableSelectDialog(Frame frame, SmartTable selTable) {
		super(frame, true);
		linkedTable = selTable;
		// Exceptions during setup are printed and swallowed, so the dialog can still be shown only
		// partly built.
		try {
			jbInit();
			pack();
			ScreenPos.posOnScreen(frame,this,2);
			}
		catch(Exception ex) {
			ex.printStackTrace();
			}
		}
	
	public SmartTableSelectDialog(Dialog dialog, SmartTable selTable) {
		// JDialog(Dialog) gives a modeless dialog, whereas the Frame constructor passes true for
		// modal.
		super(dialog);
		linkedTable = selTable;
		try {
			jbInit();
			pack();
			ScreenPos.posOnScreen(dialog,this,2);
			}
		catch(Exception ex) {
			ex.printStackTrace();
			}
		}
	
	public SmartTableSelectDialog( SmartTable selTable) {
		this((Frame)null, selTable);
		}
	
	private void jbInit() throws Exception {
		this.setTitle("Select rows where...");
		getContentPane().setLayout(gridBagLayout);
		String options[] = {"Select row #", "Select from first row up to row #", 
							"Select from row # up to last row", "Select all rows", 
							"Select even rows", "Select odd rows",
							"Select evenly distributed number of rows"};
		selOptionsList = new JComboBox<String>(options);
		jButtonOk.setText("Select");
		jButtonCancel.setText("Cancel");
		jButtonCancel.setMnemonic('c');
		getRootPane().setDefaultButton(jButtonOk);
		jButtonOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
		jButtonCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
				}
			});
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOk_actionPerformed(e);
				}
			});
	
		mcValues = new MRUCombo("select.values");
		// Prefills the field with getSelectedRow()+1, shown one-based as the user counts rows.
		if (linkedTable.getSelectedRowCount()>0)
			mcValues.setText(""+(linkedTable.getSelectedRow()+1));
	
		getContentPane().add(
			selOptionsList, 
			new GridBagConstraints(1, 0, 1, 1, 0.2, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 2), 0, 0));
		getContentPane().add(
			mcValues, 
			new GridBagConstraints(2, 0, 1, 1, 0.2, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 2), 0, 0));
	
		getContentPane().add(
			cbxAddToCurrent, 
			new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 2), 0, 0));	
	
		getContentPane().add(
			jButtonOk, 
			new GridBagConstraints(3, 1, 1, 1, 0.2, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 2), 0, 0));
		getContentPane().add(
			jButtonCancel, 
			new GridBagConstraints(2, 1, 1, 1, 0.8, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 6), 0, 0));
		
		selOptionsList.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableControls(e);
				}
			});
	
	    }
    
    void enableControls(ActionEvent evt) {
    	// Indexes 3 to 5 (all, even, odd) take no number, so the field is disabled for them.
    	boolean enab = (selOptionsList.getSelectedIndex() < 3 || selOptionsList.getSelectedIndex() > 5);
    	mcValues.setEnabled(enab);
    	}
    
    void jButtonCancel_actionPerformed(ActionEvent e) {
    	dispose();
        } 

    void jButtonOk_actionPerformed(ActionEvent e) {
    	int param;
    	try {
			// Text that does not parse gives param 0, the first row, and is not stored in the
			// history.
			param = Integer.parseInt(mcValues.getText()) - 1; // -1 por la posicion real
			mcValues.store();
			}
		catch(NumberFormatException nfex) {
			param = 0;
			}

		if(selOptionsList.getSelectedIndex() == 0) {
			if(cbxAddToCurrent.isSelected())
				linkedTable.addRowSelectionInterval(param, param);
			else
				linkedTable.selectOnlyRow(param);
			}
		else if(selOptionsList.getSelectedIndex() == 1) {
			if(!cbxAddToCurrent.isSelected()) linkedTable.selectNone();
			linkedTable.addRowSelectionInterval(0, param);
			}
		else if(selOptionsList.getSelectedIndex() == 2) {
			if(!cbxAddToCurrent.isSelected()) linkedTable.selectNone();
			linkedTable.addRowSelectionInterval(param, linkedTable.getRowCount()-1);
			}
		else if(selOptionsList.getSelectedIndex() == 3) {
			// Ignores the add-to-current box.
			linkedTable.selectAll();
			}
		else if(selOptionsList.getSelectedIndex() == 4) {
			if(!cbxAddToCurrent.isSelected()) linkedTable.selectNone();
			// Zero-based rows 1, 3, 5 are rows 2, 4, 6 as the user counts them, which matches the
			// even label; the odd branch below likewise starts at zero-based row 0.
			for(int i = 1; i < linkedTable.getRowCount(); i += 2) // todas las odd
				linkedTable.addRowSelectionInterval(i, i);
			}
		else if(selOptionsList.getSelectedIndex() == 5) {
			if(!cbxAddToCurrent.isSelected()) linkedTable.selectNone();
			for(int i = 0; i < linkedTable.getRowCount(); i += 2) // todas las even
				linkedTable.addRowSelectionInterval(i, i);
			}
		else if(selOptionsList.getSelectedIndex() == 6) {
			// param is the typed count minus one and caps the loop, counting rows already
			// selected. With 20 rows and 5 typed, param is 4 and paso is 20/4 = 5, so the loop
			// adds rows 0, 5, 10 and 15; since 4 <= 4, the last row 19 is added too, giving 5
			// rows. A count above the row total gives step 1. Typing 1 gives param 0, which visits
			// only row 0 and adds nothing there, so only the last row is added.
			if(!cbxAddToCurrent.isSelected()) linkedTable.selectNone();
			int paso;
			if(param >= linkedTable.getRowCount()) {
				paso = 1; // llevar al extremo
			} else if(param <= 0) {
				paso = linkedTable.getRowCount()+1;	
			} else {
				paso = linkedTable.getRowCount() / param;
				}
			for(int i = 0; i < linkedTable.getRowCount(); i += paso)
				if(linkedTable.getSelectedRowCount() < param)
					linkedTable.addRowSelectionInterval(i, i);
			if(linkedTable.getSelectedRowCount() <= param) {
				linkedTable.addRowSelectionInterval(linkedTable.getRowCount()-1, linkedTable.getRowCount()-1);
				}
			}
		
		linkedTable.showFirstSelectedRow();
		dispose(); 
		}

}
