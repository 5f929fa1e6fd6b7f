package com.valvolia.dbj;

import com.valvolia.util.exceptions.ErrorMessageDialog;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * IsolationDialog.java.<br>
 * Pops up a modal dialog to let the tool user choose the transaction isolation
 * level of the current connection.
 * <p>
 * Only the levels the database reports as supported can be chosen; the current
 * level of the connection is preselected. Ok sets the chosen level on the
 * connection, Cancel leaves it unchanged.
 * <br>
 * The singleton pattern is applied over this dialog.
 */
class IsolationDialog extends JDialog {

	/**
	 * Created by the first getInstance call and then reused, so the owner passed to later calls is
	 * ignored.
	 */
	private static IsolationDialog INSTANCE;

	/**
	 * The Jdbc isolation levels, in the same order as their labels and icons.
	 */
	private static final int[] LEVELS = {
		Connection.TRANSACTION_NONE,
		Connection.TRANSACTION_READ_UNCOMMITTED,
		Connection.TRANSACTION_READ_COMMITTED,
		Connection.TRANSACTION_REPEATABLE_READ,
		Connection.TRANSACTION_SERIALIZABLE
	};
	/**
	 * LABELS and ICONS must stay index-aligned with LEVELS, because the loops use one index for
	 * all three.
	 */
	private static final String[] LABELS = {
		"None",
		"Read uncommitted",
		"Read committed",
		"Repeatable read",
		"Serializable"
	};
	private static final String[] ICONS = {
		"/images/lgLockNO.gif",
		"/images/lgLockRU.gif",
		"/images/lgLockRC.gif",
		"/images/lgLockRR.gif",
		"/images/lgLockST.gif"
	};

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	private JLabel jLabelInfo = new JLabel();

	private JRadioButton[] jRadioLevels = new JRadioButton[LEVELS.length];

	private ButtonGroup groupLevels = new ButtonGroup();

	private JButton jButtonOk = new JButton("Ok", ScreenPos.getImageIcon("/images/ok.png"));

	private JButton jButtonCancel = new JButton("Cancel", ScreenPos.getImageIcon("/images/cancel.png"));

	/**
	 * The connection of the current showing; null when not connected.
	 */
	private Connection connection = null;

	/**
	 * Lazy singleton with no synchronization, so it must be called from a single thread, normally
	 * the Swing event thread.
	 */
	static IsolationDialog getInstance(Frame owner) {
		if (INSTANCE == null) {
			INSTANCE = new IsolationDialog(owner);
		}
		return INSTANCE;
	}

	/**
	 * Constructor.
	 */
	private IsolationDialog(Frame owner) {
		super(owner);
		try {
			jbInit();
			pack();
			// Positioned only once, here. Later showings open wherever the dialog was last left.
			ScreenPos.posOnScreen(this, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the components.
	 * 
	 * @exception Exception
	 *                e
	 */
	private void jbInit() throws Exception {
		this.setModal(true);
		this.setTitle("Transaction isolation level");
		this.getContentPane().setLayout(gridBagLayout1);
		jLabelInfo.setFont(ScreenPos.smallFont);
		jButtonOk.setMnemonic('1');
		jButtonOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonOk_actionPerformed(e);
			}
		});
		jButtonCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		this.getContentPane().add(
				jLabelInfo,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		for (int i = 0; i < LEVELS.length; i++) {
			jRadioLevels[i] = new JRadioButton(LABELS[i]);
			groupLevels.add(jRadioLevels[i]);
			this.getContentPane().add(
					new JLabel(ScreenPos.getImageIcon(ICONS[i])),
					new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			this.getContentPane().add(
					jRadioLevels[i],
					new GridBagConstraints(1, i + 1, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		}
		this.getContentPane().add(
				jButtonCancel,
				new GridBagConstraints(0, LEVELS.length + 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		this.getContentPane().add(
				jButtonOk,
				new GridBagConstraints(1, LEVELS.length + 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
	}

	/**
	 * Shows the dialog for the given connection and returns once it is closed.
	 * Without a connection every level is disabled, so there is nothing to change.
	 * 
	 * @param c
	 *            the current connection, or null.
	 */
	void show(Connection c) {
		connection = c;
		// Cleared so that a level selected in an earlier showing does not stay selected when the
		// current level matches no button.
		groupLevels.clearSelection();
		// -1 matches no entry of LEVELS, so without a connection no button is selected.
		int current = -1;
		try {
			if (c != null) {
				current = c.getTransactionIsolation();
				jLabelInfo.setText("Isolation levels supported by the database :");
			} else {
				jLabelInfo.setText("Not connected.");
			}
			// A level outside the five Jdbc ones (a custom level) leaves no button selected.
			for (int i = 0; i < LEVELS.length; i++) {
				// With no connection the && stops before getMetaData is called.
				jRadioLevels[i].setEnabled(c != null
						&& c.getMetaData().supportsTransactionIsolationLevel(LEVELS[i]));
				jRadioLevels[i].setSelected(LEVELS[i] == current);
			}
		} catch (SQLException e) {
			jLabelInfo.setText("Could not read the isolation levels.");
			ErrorMessageDialog.display(this, "Isolation level", e.toString());
		}
		// Ok stays disabled without a connection, because jButtonOk_actionPerformed uses the
		// connection without testing it.
		jButtonOk.setEnabled(c != null);
		pack();
		// The dialog is modal, so this call blocks until Ok or Cancel hides it.
		setVisible(true);
	}

	/**
	 * Sets the chosen level on the connection and hides the dialog.
	 * 
	 * @param e
	 *            e.
	 */
	void jButtonOk_actionPerformed(ActionEvent e) {
		for (int i = 0; i < LEVELS.length; i++) {
			// The ButtonGroup allows at most one selected button. With none selected, Ok changes
			// nothing.
			if (jRadioLevels[i].isSelected()) {
				try {
					// A level that is already in force is not set again, so simply confirming
					// makes no call to the driver.
					if (connection.getTransactionIsolation() != LEVELS[i]) {
						connection.setTransactionIsolation(LEVELS[i]);
					}
				} catch (SQLException sqle) {
					// Some databases refuse the change inside an open transaction.
					ErrorMessageDialog.display(this, "Isolation level",
							"Could not set isolation level " + LABELS[i]
							+ ".\nCommit or rollback the current transaction and retry.\n"
							+ sqle.getMessage());
				}
			}
		}
		// Hidden even after an error, so a retry means opening the dialog again.
		setVisible(false);
	}

	/**
	 * Hides the dialog; the connection keeps its level.
	 * 
	 * @param e
	 *            e.
	 */
	void jButtonCancel_actionPerformed(ActionEvent e) {
		setVisible(false);
	}
}
