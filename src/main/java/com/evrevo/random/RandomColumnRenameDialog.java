/*
 * Edits one RandomColumnDefinition in a modal dialog. The constructor builds the form and shows
 * it, and it does not return until the user closes the dialog. Ok writes the name, the blanks flag
 * and the slider percentage back into that same definition object. enableButtons keeps the Ok
 * button, the slider and the percent label in line with the text field and checkbox, and every
 * input listener runs it again.
 */
package com.evrevo.random;

import com.valvolia.util.widgets.ScreenPos;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * This class displays the dialog where users can rename a column of the Random data
 * generation dialog and set the percentage of empty values it gets.
 */
public class RandomColumnRenameDialog extends JDialog {

	private GridBagLayout gridBagLayout = new GridBagLayout();
	
	private JLabel lblColLabel = new JLabel("Column label");

	private JTextField tfCol = new JTextField();
	
	private JCheckBox cbxEmptyValues = new JCheckBox();
	
	private JLabel lblpercent = new JLabel("% empty");
	
	/**
	 * The range is 1 to 99, starting at 10, so a stored percentage outside that range is clamped
	 * by setValue when it is shown.
	 */
	private JSlider slidePercent = new JSlider(1, 99, 10);
	
	private JButton cbOk = new JButton("Ok");

	private JButton cbCancel = new JButton("Cancel");

	/**
	 * This is the definition being edited in place; it is changed only when the user presses Ok.
	 */
	private RandomColumnDefinition col;
	
	GenerateRandomDialog view;

	public RandomColumnRenameDialog(GenerateRandomDialog owner, RandomColumnDefinition col) throws HeadlessException {
		
		// The dialog is modal, so setVisible(true) below blocks until dispose() runs, and callers
		// can read col as soon as the constructor returns.
		super(owner, true);
		
		this.col = col;
		view = owner;
		
		try {

			uiInit();
			pack();

			// Positioning runs after pack() so the dialog's final size is known when it is placed
			// against the owner.
			ScreenPos.posOnScreen(view, this, 1);

			setVisible(true);
			
		}
		catch(Exception e) {
			
			// A failure while building or showing is only printed; the constructor still returns,
			// leaving col untouched.
			e.printStackTrace();
			
		}

	}

	private void uiInit() throws Exception {

		setTitle("Rename Column #" + col.colNum);
		
		getContentPane().setLayout(gridBagLayout);
		
		tfCol.setText(col.getColName());
		
		slidePercent.setMajorTickSpacing(5);
		slidePercent.setPaintTicks(false);
		slidePercent.setPaintLabels(false);
		
		cbxEmptyValues.setSelected(col.isAddBlanks());
		// When blanks are off, the slider shows the default 10 rather than whatever percentage is
		// stored.
		if(!col.isAddBlanks()) {
			slidePercent.setValue(10);
		}
		else {
			slidePercent.setValue(col.getPercentBlanks());
		}
		
		// The layout is a three-column grid: row 0 holds the label and the name field spanning
		// columns 1–2, row 1 holds the checkbox, percent label and slider, and row 2 holds Cancel
		// and Ok.
		getContentPane().add(lblColLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 3, 3), 0, 0));
		
		getContentPane().add(tfCol, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 3, 3, 6), 0, 0));

		getContentPane().add(cbxEmptyValues, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 3), 0, 0));

		getContentPane().add(lblpercent, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));

		getContentPane().add(slidePercent, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 6), 0, 0));

		getContentPane().add(cbCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));
		
		getContentPane().add(cbOk, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));

		// This runs once before any listener is attached, so the initial enabled states match the
		// loaded values.
		enableButtons();
		
		cbCancel.setMnemonic('c');
		
		cbCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		cbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbCancel_actionPerformed(e);
			}
		});
		
		cbOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
		// Pressing Enter anywhere in the dialog triggers Ok.
		getRootPane().setDefaultButton(cbOk);
		cbOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbOk_actionPerformed(e);
			}
		});

		cbxEmptyValues.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableButtons();
			}
		});
		
		tfCol.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableButtons();
			}
		});
		
		slidePercent.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				enableButtons();
			}
		});

	}
	
	void enableButtons() {
		// Ok needs a non-empty name, so an empty field disables it. The slider is usable only
		// while the checkbox is ticked, and the label then shows the live value, e.g. a slider at
		// 25 reads "25% empty".
		cbOk.setEnabled(tfCol.getText().length() > 0);
		slidePercent.setEnabled(cbxEmptyValues.isSelected());
		if(cbxEmptyValues.isSelected()) {
			lblpercent.setText(slidePercent.getValue() + "% empty");
		}
		else {
			lblpercent.setText("% empty");
		}
	}
	
	void cbCancel_actionPerformed(ActionEvent e) {

		dispose();

	}

	void cbOk_actionPerformed(ActionEvent e) {

		// If the field is empty, the previous column name is kept.
		if(tfCol.getText().length() > 0) {
			col.setColName(tfCol.getText());
		}
		
		// Both values are written even when blanks are unticked, so the slider value (10 by
		// default) is still stored as the percentage.
		col.setAddBlanks(cbxEmptyValues.isSelected());
		col.setPercentBlanks(slidePercent.getValue());
		
		dispose();

	}

}
