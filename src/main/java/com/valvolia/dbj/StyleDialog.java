package com.valvolia.dbj;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog for the accessor naming styles: one StylePanel for each of %c, %C, %t and %T, plus
 * the offset that %N adds to the column index. Values are read when the dialog opens and written
 * only by Ok.
 */
public class StyleDialog extends JDialog
{
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	StylePanel pnlCol1 = new StylePanel("Column name 1 (%c)", "Style_col1");
	StylePanel pnlCol2 = new StylePanel("Column name 2 (%C)", "Style_col2");
	StylePanel pnlType1 = new StylePanel("Type 1 (%t)", "Style_type1");
	StylePanel pnlType2 = new StylePanel("Type 2 (%T)", "Style_type2");
	JLabel lblNb = new JLabel();
	JTextField tfNb = new JTextField();
	private JButton jButtonCancel = new JButton();
	private JButton jButtonOk = new JButton();

	public StyleDialog(Frame owner)
	{
		// true makes the dialog modal, so its owner is blocked while it is open.
		super(owner, true);
		try
		{
			jbInit();
			// Loaded after jbInit, so the fields exist, and before pack, so the sizes are computed
			// with the loaded text.
			load();
			pack();
			ScreenPos.posOnScreen(this, 1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills the four panels and the %N offset from the stored properties; the offset defaults to 0,
	 * as SqlTableControl reads it.
	 */
	void load()
	{
		pnlCol1.load();
		pnlCol2.load();
		pnlType1.load();
		pnlType2.load();
		tfNb.setText("" + PropertiesManager.getInt("Style_Nb", 0));
	}

	private void jbInit() throws Exception
	{
		this.setTitle("Accessor styles");
		this.getContentPane().setLayout(gridBagLayout1);
		lblNb.setFont(ScreenPos.smallFont);
		lblNb.setText("Column number offset added by %N");
		tfNb.setFont(ScreenPos.smallFont);
		tfNb.setHorizontalAlignment(SwingConstants.RIGHT);
		// Minimum and preferred sizes are both set, so the field keeps its 30-pixel width whatever
		// the layout space.
		tfNb.setMinimumSize(new Dimension(30, 21));
		tfNb.setPreferredSize(new Dimension(30, 21));
		jButtonOk.setText("Ok");
		jButtonOk.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOk_actionPerformed(e);
					}
				});
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonCancel_actionPerformed(e);
					}
				});
		// Column styles on the first row, type styles on the second.
		this.getContentPane().add(pnlCol1, new GridBagConstraints(0, 0, 2, 1, 0.5, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
		this.getContentPane().add(pnlCol2, new GridBagConstraints(2, 0, 2, 1, 0.5, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		this.getContentPane().add(pnlType1, new GridBagConstraints(0, 1, 2, 1, 0.5, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
		this.getContentPane().add(pnlType2, new GridBagConstraints(2, 1, 2, 1, 0.5, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		// Row 2 holds the %N offset, with the label in column 0 and the field in column 1. Row 3
		// holds the buttons.
		this.getContentPane().add(lblNb, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
		this.getContentPane().add(tfNb, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// Cancel takes the spare width, which pushes both buttons to the right.
		this.getContentPane().add(jButtonCancel, new GridBagConstraints(2, 3, 1, 1, 0.5, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(jButtonOk, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	void jButtonOk_actionPerformed(ActionEvent e)
	{
		pnlCol1.store();
		pnlCol2.store();
		pnlType1.store();
		pnlType2.store();
		// Written together with the four panels and saved by a single store call, so Ok persists
		// all five values at once.
		PropertiesManager.setInt("Style_Nb", StringUtilities.parseInt(tfNb.getText()));
		PropertiesManager.store();
		this.dispose();
	}

	/**
	 * Closes without writing, so the stored styles stay as they were.
	 */
	void jButtonCancel_actionPerformed(ActionEvent e)
	{
		this.dispose();
	}
}
