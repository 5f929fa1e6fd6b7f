/*
 * Shows a SmartTableModel in a SmartTable inside a modal window whose Close button disposes it.
 * The Frame, Dialog and no-owner constructors all lead to the private Window constructor, which
 * builds the layout, hands the table its owner, packs the dialog and puts it at the owner's
 * bottom-right corner.
 */
package com.valvolia.util.widgets;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;

/**
 * Modal dialog showing a SmartTableModel in a SmartTable, with a Close button. The caller sets
 * the title and shows it.
 */
public class ModalTableDialog extends JDialog {

	private GridBagLayout gridBagLayout = new GridBagLayout();
	JScrollPane scrValues = new JScrollPane();
	SmartTable tblValues;
	private JButton jButtonClose = new JButton();
	private SmartTableModel model;

	public ModalTableDialog(Frame owner, SmartTableModel model) {
		this((Window) owner, model);
	}

	public ModalTableDialog(Dialog owner, SmartTableModel model) {
		this((Window) owner, model);
	}

	private ModalTableDialog(Window owner, SmartTableModel model) {
		// APPLICATION_MODAL blocks the application's other windows while this one is shown.
		super(owner, ModalityType.APPLICATION_MODAL);
		this.model = model;
		try {
			jbInit();
			// Must follow jbInit, which is where tblValues is created; before it the field is
			// null.
			tblValues.setOwner(this);
			// Packing comes before placement because posOnScreen uses the packed width and height
			// to line the dialog's corner up with the owner's.
			pack();
			ScreenPos.posOnScreen(owner, this, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ModalTableDialog(SmartTableModel model) {
		// With a null owner the dialog is placed at the bottom-right of the screen holding its
		// top-left corner.
		this((Frame) null, model);
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(gridBagLayout);
		this.setIconImage(ScreenPos.getApplicationIcon().getImage());
		tblValues = new SmartTable(this.model);
		tblValues.sizeWidthsToFit();
		jButtonClose.setText("Close");
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});
		// The scroll pane spans both grid columns and takes all extra space, so resizing the
		// dialog grows the table while the button stays at the right.
		this.getContentPane().add(scrValues, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
		scrValues.getViewport().add(tblValues, null);
		this.getContentPane().add(jButtonClose, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 2), 0, 0));
	}

	void jButtonClose_actionPerformed(ActionEvent e) {
		this.dispose();
	}

}
