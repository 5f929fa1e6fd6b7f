/*
 * Supplies the password for a named connection, either from an encrypted stored property or by
 * asking the user in a modal prompt. It returns null when nothing is stored or the prompt is not
 * confirmed.
 */
package com.valvolia.dbj.connection;

import com.valvolia.util.basics.PropertiesManager;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Dialog for connection password
 */
public class PasswordDialog {

	public static String get(Frame parent, String connectionName) {
		String pwdString = null;
		// With Store_passwords on, no prompt is shown; the value under Connection_Password_ plus
		// the name is decrypted, with null if absent.
		if (PropertiesManager.getBoolean("Store_passwords", false)) {
			pwdString = PropertiesManager.getCryptedString("Connection_Password_" + connectionName, null);
		} else {
			JPasswordField pwd = new JPasswordField(15);
			final JOptionPane pane = new JOptionPane(pwd, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

			JDialog dialog = pane.createDialog(parent, "Please enter password for " + connectionName);

			pwd.requestFocus();

			// The JOptionPane dialog is modal, so this blocks until OK, Cancel or close.
			dialog.setVisible(true);
			Object selectedValue = pane.getValue();
			// The pane's value is an Integer only when a button was pressed; OK has the same value
			// as YES_OPTION, so only OK returns the typed password.
			if ((selectedValue != null) && (selectedValue instanceof Integer) && (((Integer) selectedValue).intValue() == JOptionPane.YES_OPTION)) {
				pwdString = String.valueOf(pwd.getPassword());
			}
			dialog.dispose();
		}
		return pwdString;
	}
}
