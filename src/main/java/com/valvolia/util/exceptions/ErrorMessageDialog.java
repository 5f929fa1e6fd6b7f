package com.valvolia.util.exceptions;

import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/** Utility class to open a dialog present an exception message.
 * Message can be copied to clipboard.
 *
 */
public class ErrorMessageDialog {

	/** Displays an exception message dialog.
	 * Option for message copy to clipboard.
	 * 
	 * @param parent The parent window for the dialog
	 * @param title title of dialog
	 * @param message text of exception
	 */
	public static void display(Component parent, String title, String message){
		ErrorMessageDialog.display(parent, title, message, JOptionPane.ERROR_MESSAGE);
	}
	/** Displays an exception message dialog.
	 * Option for message copy to clipboard.
	 * 
	 * @param parent The parent window for the dialog
	 * @param title title of dialog
	 * @param message text of exception
	 * @param msgType the JOptionPane message type
	 */
	public static void display(Component parent, String title, String message, int msgType){
		/* add button: copy to clipboard */
		String[] buttons = new String[2];
		buttons[0] = "Copy to clipboard";
		buttons[1] = "Ok";
		JTextArea messageTextArea = new JTextArea(message);
		messageTextArea.setWrapStyleWord(true);
		messageTextArea.setLineWrap(true);
		messageTextArea.setEditable(false);
		messageTextArea.setBorder(null);
		messageTextArea.setOpaque(true);
		Color bg = UIManager.getColor("OptionPane.background");
		// Copies the colour into a plain Color, as the look-and-feel value may be a UIResource the
		// text area would treat differently.
		messageTextArea.setBackground(new Color(bg.getRed(),bg.getGreen(),bg.getBlue()));
		String[] s = StringUtilities.parseString(message, "\n");
		int max=0;
		for (int i=0;i<s.length;i++){
			if (s[i].length()>max) max = s[i].length();
		}
		// Width is capped at 100 columns and height at 10 rows; shorter messages keep their
		// natural size.
		if (max>100){
			messageTextArea.setColumns(100);
		}
		if (s.length>10){
			messageTextArea.setRows(10);
		} else {
			// Example: a three-line message gets three rows.
			messageTextArea.setRows(s.length);			
		}
		int op = JOptionPane.showOptionDialog(parent, 
				messageTextArea,
				title,
				JOptionPane.DEFAULT_OPTION,
				msgType,
				null,
				buttons,
				buttons[1]);
		// The copy button is first in the options array, so it returns index 0, the same value as
		// YES_OPTION.
		if (op==JOptionPane.YES_OPTION)
			ClipboardUtilities.setContent(message);

	} 

	public static void display(String title, String message){
		display(null,title,message);
	}

}
