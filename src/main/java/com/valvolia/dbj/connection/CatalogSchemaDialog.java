/*
 * A modal, single-instance dialog with editable combo boxes for schema and catalog and OK and
 * Cancel buttons. getInstance creates the instance on first use through the private constructor,
 * which builds the layout, packs the dialog and positions it. A caller such as
 * CatalogSchemaControl must set sqlcontroller and fill the combo boxes before showing it. OK
 * writes both selected values to the controller and hides the dialog; Cancel only hides it.
 */
package com.valvolia.dbj.connection;

import com.valvolia.dbj.SqlToolControl;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class CatalogSchemaDialog extends JDialog {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * components and contents.
     */
    private static CatalogSchemaDialog INSTANCE = null;
    /**
     * Package-visible so that CatalogSchemaControl can set it before showing the dialog; the OK
     * handler calls into it.
     */
    SqlToolControl sqlcontroller = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabelCatalog = new JLabel();
    JComboBox jComboBoxCatalog = new JComboBox();
    JComboBox jComboBoxSchema = new JComboBox();
    private JLabel jLabelSchema = new JLabel();

    // Buttons
    private JButton jButtonOk = new JButton("Ok",
                                            ScreenPos.getImageIcon(
                                    "/images/ok.png"));
   
    private JButton jButtonCancel = new JButton("Cancel",
            ScreenPos.getImageIcon(
                    "/images/cancel.png"));

    public CatalogSchemaDialog(Frame parent) {
    }

    /**
     * Private so that instances come only from getInstance. A failure during setup is printed and
     * leaves the dialog partly built.
     */
    private CatalogSchemaDialog() {
        try {
            jbInit();
            pack();
            // Positioning happens after pack, so the dialog's final size is known when it is
            // placed.
            ScreenPos.posOnScreen(this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CatalogSchemaDialog getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CatalogSchemaDialog();
        }

        return INSTANCE;
    }

    private void jbInit() throws Exception {
        // Being modal makes setVisible(true) block its caller until one of the buttons hides the
        // dialog.
        this.setModal(true);
        this.setTitle("Catalog and Schema settings");
        getContentPane().setLayout(gridBagLayout1);
        jLabelSchema.setText("Schema ");
        jLabelCatalog.setText("Catalog");

        // Comboboxes
        jComboBoxSchema.setEditable(true);
        // Editable, so the user can enter a catalog or schema name that the metadata did not list.
        jComboBoxCatalog.setEditable(true);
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
        // Column 0 holds the Schema label in row 0 and the Catalog label in row 1; the combo boxes
        // beside them have weightx 1.0, so they stretch across the remaining width.
        getContentPane().add(jLabelSchema,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 5, 0, 5), 0,
                                                    0));
        getContentPane().add(jLabelCatalog,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 5, 0, 5), 0,
                                                    0));
        getContentPane().add(jComboBoxSchema,
                             new GridBagConstraints(1, 0, 1, 1, 1.0, 0.1
                                                    , GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 5, 0, 5), 0,
                                                    0));
        getContentPane().add(jComboBoxCatalog,
                             new GridBagConstraints(1, 1, 1, 1, 1.0, 0.1
                                                    , GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 5, 0, 5), 0,
                                                    0));
        getContentPane().add(jButtonOk,
                             new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.SOUTHEAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 0, 5, 5), 0,
                                                    0));
        // Cancel takes weighty 0.5, more than the combo boxes' 0.1, so most extra height goes to
        // the button row, with Cancel at the bottom left and OK at the bottom right.
        getContentPane().add(jButtonCancel,
                             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.5
                                                    , GridBagConstraints.SOUTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 5, 5, 0), 0,
                                                    0));
    }

    void jButtonOk_actionPerformed(ActionEvent e) {
        // The catalog is applied before the schema, each taken from its combo box as it stands
        // when OK is pressed.
        sqlcontroller.setCurrentCatalog(
                (String) jComboBoxCatalog.getSelectedItem());
        sqlcontroller.setCurrentSchema(
                (String) jComboBoxSchema.getSelectedItem());
        setVisible(false);
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        // The controller is left unchanged, and the combo box contents stay until the next show
        // call clears them.
        setVisible(false);
    }
}
