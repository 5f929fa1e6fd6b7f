package com.valvolia.util.widgets;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Finds text in a text area: each "Find next" selects the next occurrence after the caret,
 * going round to the start when the end is reached. The dialog is meant to be made once and
 * shown again, so the searched text and options carry over.
 */
public class FindDialog extends JDialog {

	private GridBagLayout gridBagLayout = new GridBagLayout();
	private JTextArea textArea;
	JTextField tfFind = new JTextField(25);
	JCheckBox cbMatchCase = new JCheckBox("Match case");
	JLabel lblStatus = new JLabel(" ");
	JButton jButtonFind = new JButton("Find next");
	private JButton jButtonClose = new JButton("Close");

	public FindDialog(Frame owner, JTextArea textArea) {
		super(owner, "Find");
		this.textArea = textArea;
		try {
			jbInit();
			pack();
			// Centred on the screen that holds the dialog; this overload ignores the owner.
			ScreenPos.posOnScreen(this, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(gridBagLayout);
		ActionListener find = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonFind_actionPerformed(e);
			}
		};
		jButtonFind.addActionListener(find);
		// Enter in the text field runs the same search as the button.
		tfFind.addActionListener(find);
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});
		getContentPane().add(new JLabel("Find:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 3, 3), 0, 0));
		getContentPane().add(tfFind, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 3, 3, 6), 0, 0));
		getContentPane().add(cbMatchCase, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 6), 0, 0));
		getContentPane().add(lblStatus, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0));
		getContentPane().add(jButtonFind, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 3, 6, 3), 0, 0));
		getContentPane().add(jButtonClose, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 3, 6, 6), 0, 0));
		// Enter anywhere else in the dialog also runs Find next.
		getRootPane().setDefaultButton(jButtonFind);
	}

	/**
	 * Selects the next occurrence after the caret, or the first one from the start.
	 */
	void jButtonFind_actionPerformed(ActionEvent e) {
		String searched = tfFind.getText();
		// An empty search would match at every position, so nothing is done.
		if (searched.length() == 0) return;
		String text = textArea.getText();
		// Both sides are lowercased so that indexOf ignores case.
		if (!cbMatchCase.isSelected()) {
			searched = searched.toLowerCase();
			text = text.toLowerCase();
		}
		// The search starts at the end of the current selection, so a repeated search skips the
		// match just selected. For example, with 4..6 selected the search begins at 6.
		int pos = text.indexOf(searched, textArea.getSelectionEnd());
		// Nothing was found after the caret, so the search wraps round to the start. When there is
		// only one occurrence, the same match is found again.
		if (pos < 0) pos = text.indexOf(searched);
		if (pos < 0) {
			// Shows the text as typed, not the lowercased copy.
			lblStatus.setText("'" + tfFind.getText() + "' not found");
		} else {
			lblStatus.setText(" ");
			// The focus stays in the dialog, so Enter finds the next one; the selection is shown
			// anyway.
			textArea.select(pos, pos + searched.length());
			textArea.getCaret().setSelectionVisible(true);
		}
	}

	void jButtonClose_actionPerformed(ActionEvent e) {
		// Hidden, not disposed, so it can be shown again with its text and options kept.
		setVisible(false);
	}

}
