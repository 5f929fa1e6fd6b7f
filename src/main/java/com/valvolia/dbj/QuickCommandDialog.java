/*
 * Lets the user edit nine quick commands, each a label and a value kept in properties under keys
 * quick_command_label_1 to 9 and quick_command_value_1 to 9. The table is filled from those
 * properties, using default text for absent keys, and its cells can be edited in place. Ok writes
 * every row back, renames the matching menu items passed to the constructor and stores the
 * properties. Cancel only disposes the dialog, so properties and menu items stay as they were.
 */
package com.valvolia.dbj;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

public class QuickCommandDialog extends JDialog 
{
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JButton jButtonCancel = new JButton();
	private JButton jButtonOk = new JButton();
	private JScrollPane jScrollPaneTable = new JScrollPane();
	/**
	 * Holds two columns, label then value; table row i (0-based) maps to property keys numbered
	 * i+1.
	 */
	private SmartTable tableCommands;
	/**
	 * Menu items renamed on Ok; jButtonOk_actionPerformed indexes this array by table row, so it
	 * needs an entry for each of the nine rows.
	 */
	private JMenuItem[] jMenuItemCmd;
	private JTextArea txtHelp = new JTextArea();
	
	public QuickCommandDialog(JMenuItem[] jMenuItemCmd) 
	{
		this.jMenuItemCmd = jMenuItemCmd;
		try 
		{
			// createTable must run before jbInit, because jbInit sizes and embeds tableCommands
			// and would otherwise meet a null table. Any exception is only printed, so the dialog
			// can still open partly built.
			createTable();
			jbInit();
			pack();
			ScreenPos.posOnScreen(this, 1);
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void createTable()
	{
		SmartTableModel	model = new SmartTableModel(2);
		model.setHeader(0, "Label");
		model.setHeader(1, "Value");

		Object row[];
		// Keys are 1-based, so the loop runs from 1 to 9; for example, loop 3 reads
		// quick_command_label_3 and falls back to "Quick Command 3" when it is absent.
		for (int loop=1; loop<=9; loop++)
		{
			row = new Object[2];
			row[0] = PropertiesManager.getString("quick_command_label_"+loop, "Quick Command "+loop);
			row[1] = PropertiesManager.getString("quick_command_value_"+loop, "<<Use 'Edit commands' menu to setup #"+loop+">>");
			model.addRow(row);
		}
		tableCommands = new SmartTable(model);
		tableCommands.setOwner(this);
		tableCommands.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableCommands.setEditable();
	}
	
	private void jbInit() throws Exception 
	{
		tableCommands.sizeWidthsToFit();
		
		this.setModal(true);
		this.setTitle("Quick Commands setup");
		this.getContentPane().setLayout(gridBagLayout1);
		jButtonOk.setMaximumSize(new Dimension(80, 27));
		jButtonOk.setMinimumSize(new Dimension(80, 27));
		jButtonOk.setPreferredSize(new Dimension(80, 27));
		jButtonOk.setMnemonic('1');
		jButtonOk.setText("Ok");
		jButtonOk.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOk_actionPerformed(e);
					}
				});
		jButtonCancel.setMaximumSize(new Dimension(80, 27));
		jButtonCancel.setMinimumSize(new Dimension(80, 27));
		jButtonCancel.setPreferredSize(new Dimension(80, 27));
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonCancel_actionPerformed(e);
					}
				});
		jScrollPaneTable.setMinimumSize(new Dimension(100, 100));
		jScrollPaneTable.setPreferredSize(new Dimension(500, 300));
		
		txtHelp.setBackground(SystemColor.control);
		txtHelp.setFont(new Font("SansSerif", 0, 12));
		txtHelp.setForeground(Color.blue);
		txtHelp.setBorder(BorderFactory.createLoweredBevelBorder());
		txtHelp.setEditable(false);
		txtHelp.setText("You can use tokens : %T (Table), %C (Col), %GH (Grid col header), %GC (Grid cell)");
		// The help text spans both grid columns in row 0, the table in row 1 takes all extra space
		// through its 1.0 weights, and the two buttons share row 2.
		this.getContentPane().add(txtHelp, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 4, 2), 0, 0));

		this.getContentPane().add(jScrollPaneTable, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		this.getContentPane().add(jButtonOk, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// Cancel sits in column 0 with weightx 0.5 and an EAST anchor, so it lands just left of Ok
		// and both buttons keep to the right edge.
		this.getContentPane().add(jButtonCancel, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		jScrollPaneTable.getViewport().add(tableCommands, null);
	}
	
	void jButtonOk_actionPerformed(ActionEvent e) 
	{
		for (int loop=0; loop<tableCommands.getRowCount(); loop++)
		{
			// Row loop is written to keys numbered loop+1, and StringUtilities.stringDefault gets
			// the same default text createTable used, so a blanked cell can fall back to it.
			PropertiesManager.setString("quick_command_label_"+(loop+1), StringUtilities.stringDefault((String)tableCommands.getValueAt(loop, 0), "Quick Command "+(loop+1)));
			PropertiesManager.setString("quick_command_value_"+(loop+1), StringUtilities.stringDefault((String)tableCommands.getValueAt(loop, 1), "<<Use 'Edit commands' menu to setup #"+(loop+1)+">>"));
			// The menu label is read back from the property just set, so the menu shows exactly
			// what was stored.
			jMenuItemCmd[loop].setText(PropertiesManager.getString("quick_command_label_"+(loop+1), "Quick Command "+(loop+1)));
		}
		// Properties are persisted only after all nine rows are set; Cancel never reaches this, so
		// its edits are dropped.
		PropertiesManager.store();
		this.dispose();
	}
	
	void jButtonCancel_actionPerformed(ActionEvent e) 
	{
		this.dispose();
	}

}

//-EOF-
