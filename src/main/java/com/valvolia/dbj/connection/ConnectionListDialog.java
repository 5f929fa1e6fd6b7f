/*
 * Lists the stored database connections in a single-selection table and lets the user add, edit
 * and delete them. The table model comes from ConnectionControl.getAllConnections, and column 0
 * holds the connection name that every action passes back to ConnectionControl. After each add,
 * edit or delete the model is fetched again, so the table shows the stored state. Deleting a
 * connection also removes its entry from the menu given to the constructor.
 */
package com.valvolia.dbj.connection;

import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog for management of database connections (history)
 */
public class ConnectionListDialog extends JDialog {
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JButton jButtonClose = new JButton();
	private JScrollPane jScrollPaneTable = new JScrollPane();
	private SmartTable tableConnections;
	private JButton jButtonAdd = new JButton();
	private JButton jButtonDel = new JButton();
	private JMenu connectionsMenu;

	/**
	 * @param menuToManage
	 *            menu of connections to manage
	 */
	public ConnectionListDialog(JMenu menuToManage) {
		// Building and showing happen in the constructor; because the dialog is modal, the
		// constructor returns only after the dialog is closed.
		connectionsMenu = menuToManage;
		try {
			jbInit();
			this.pack();
			ScreenPos.posOnScreen(this, 1);
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// Column widths are sized to the initial content; refreshTable resizes them again after
		// each reload.
		tableConnections = new SmartTable(ConnectionControl.getAllConnections());
		tableConnections.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableConnections.sizeWidthsToFit();
		jButtonAdd.setText("add");
		tableConnections.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click opens a connection for editing; single clicks just select a
				// row.
				if (e.getClickCount() == 2) {
					tableConnections_doubleClick();
				}
			}
		});
		jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonAdd_actionPerformed(e);
			}
		});
		this.setModal(true);
		this.setTitle("Database Connections");
		getContentPane().setLayout(gridBagLayout1);
		jButtonClose.setMaximumSize(new Dimension(80, 27));
		jButtonClose.setMinimumSize(new Dimension(80, 27));
		jButtonClose.setPreferredSize(new Dimension(80, 27));
		jButtonClose.setMnemonic('1');
		jButtonClose.setText("Close");
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});
		jButtonDel.setText("del");
		jButtonDel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDel_actionPerformed(e);
			}
		});
		jScrollPaneTable.setMinimumSize(new Dimension(100, 100));
		jScrollPaneTable.setPreferredSize(new Dimension(400, 200));
		// Close sits in column 2 at row 4, below add and del, with the table spanning columns 0
		// and 1 on rows 1 and 2.
		getContentPane().add(jButtonClose, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(jScrollPaneTable, new GridBagConstraints(0, 1, 2, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		getContentPane().add(jButtonAdd, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		getContentPane().add(jButtonDel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		jScrollPaneTable.getViewport().add(tableConnections, null);
	}

	void jButtonClose_actionPerformed(ActionEvent e) {
		dispose();
	}

	void jButtonDel_actionPerformed(ActionEvent e) {
		int row = tableConnections.getSelectedRow();
		// nothing selected: nothing to delete
		if (row < 0) {
			return;
		}
		String connection = (String) tableConnections.getValueAt(row, 0);
		// The stored connection is removed first, then the table reloads, then the matching
		// quick-access menu item is dropped.
		ConnectionControl.delConnection(connection);
		refreshTable();
		ConnectionControl.delMenuItem(connectionsMenu, connection);
	}

	void jButtonAdd_actionPerformed(ActionEvent e) {
		// An empty name asks ConnectionControl to open the editor for a new connection.
		ConnectionControl.show("");
		refreshTable();
	}

	void tableConnections_doubleClick() {
		// Column 0 of the selected row gives the connection name to edit.
		String connection = (String) tableConnections.getValueAt(tableConnections.getSelectedRow(), 0);
		ConnectionControl.show(connection);
		refreshTable();
	}

	void refreshTable() {
		// Replaces the whole model with a fresh copy from ConnectionControl rather than editing
		// rows in place.
		tableConnections.setModel(ConnectionControl.getAllConnections());
		tableConnections.sizeWidthsToFit();
	}
}
