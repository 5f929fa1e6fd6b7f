/*
 * A small panel that shows one ForeignKeyInfo as a clickable table-name button, a column label and
 * an arrow icon. isExported picks the column order: arrow, button, column when true, or button,
 * column, arrow when false. Clicking the button calls fireActionEvent. That method notifies each
 * ActionListener registered through addActionListener with an event whose command is the table
 * name. The listeners are kept in an EventListenerList.
 */
package com.valvolia.dbj.browser;

import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class ForeignTableView extends JPanel {
    /**
     * Must be non-null before jbInit runs, because the button and label texts are read from it.
     */
    ForeignKeyInfo fki = null;
    private boolean isExported = true;
    private JButton btnTable = new JButton();
    private JLabel lblCol = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    EventListenerList listenerList = new EventListenerList();
    private JLabel lblDir = new JLabel();

    public ForeignTableView() {
        this(new ForeignKeyInfo("Table", "Column"), true);
    }

    public ForeignTableView(ForeignKeyInfo fki, boolean isExported) {
        // Both fields are set before jbInit because it reads fki for texts and isExported to
        // choose the layout.
        this.fki = fki;
        this.isExported = isExported;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        btnTable.setFont(ScreenPos.smallFont);
        lblCol.setFont(ScreenPos.smallFont);
        btnTable.setBackground(Color.blue);
        btnTable.setForeground(Color.orange);
        btnTable.setText(fki.getTable());
        // The anonymous listener forwards button clicks through btnTable_actionPerformed to the
        // panel's own listeners.
        btnTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTable_actionPerformed(e);
            }
        });
        lblCol.setBackground(Color.white);
        lblCol.setForeground(Color.blue);
        lblCol.setBorder(BorderFactory.createLoweredBevelBorder());
        // Opacity is needed for the white background to be painted, since a JLabel is transparent
        // by default.
        lblCol.setOpaque(true);
        lblCol.setText(fki.getCol());
        setLayout(gridBagLayout1);
        // The panel itself stays transparent so its container's background shows around the
        // children.
        setOpaque(false);
        lblDir.setMaximumSize(new Dimension(19, 19));
        lblDir.setMinimumSize(new Dimension(19, 19));
        lblDir.setPreferredSize(new Dimension(19, 19));
        lblDir.setText("");
        // The same icon is used in both orientations; only its grid column changes.
        lblDir.setIcon(ScreenPos.getImageIcon("/images/rightBlue.gif"));
        // With isExported true the gridx values are arrow 0, button 1, column 2; the else branch
        // uses button 0, column 1, arrow 2.
        if (isExported) {
            add(
                    btnTable,
                    new GridBagConstraints(
                            1,
                            0,
                            1,
                            1,
                            0.0,
                            0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH,
                            new Insets(0, 0, 2, 0),
                            0,
                            0));
            // The top inset of 10 lowers the column label against the button, which has only a
            // bottom inset of 2.
            add(
                    lblCol,
                    new GridBagConstraints(
                            2,
                            0,
                            1,
                            1,
                            0.0,
                            0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.BOTH,
                            new Insets(10, 0, 0, 0),
                            0,
                            0));
            add(
                    lblDir,
                    new GridBagConstraints(
                            0,
                            0,
                            1,
                            1,
                            0.0,
                            0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 0),
                            0,
                            0));
        } else {
            add(
                    btnTable,
                    new GridBagConstraints(
                            0,
                            0,
                            1,
                            1,
                            0.0,
                            0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH,
                            new Insets(0, 0, 2, 0),
                            0,
                            0));
            add(
                    lblCol,
                    new GridBagConstraints(
                            1,
                            0,
                            1,
                            1,
                            0.0,
                            0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.BOTH,
                            new Insets(10, 0, 0, 0),
                            0,
                            0));
            add(
                    lblDir,
                    new GridBagConstraints(
                            2,
                            0,
                            1,
                            1,
                            0.0,
                            0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 0),
                            0,
                            0));
        }
        // Width is 4 plus the three children's preferred widths and height is the button's height
        // plus 20; for example a button 80 wide and 25 high with a 40-wide label and the 19-wide
        // icon gives 143x45.
        setPreferredSize(
                new Dimension(
                        (int) (4
                                + btnTable.getPreferredSize().getWidth()
                                + lblCol.getPreferredSize().getWidth()
                                + lblDir.getPreferredSize().getWidth()),
                        (int) (btnTable.getPreferredSize().getHeight() + 20)));
        // setSize sets only the current bounds to 110x32; the preferred size above is unchanged,
        // and a parent layout may resize the panel.
        setSize(new Dimension(110, 32));
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * EventListenerList stores entries as class/listener pairs, so the loop walks from the end two
     * at a time and invokes each ActionListener in reverse order of registration.
     */
    protected void fireActionEvent() {
        ActionEvent evt = null;
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                // The event is created once, on the first matching listener, and shared; its id is
                // 0 and its command is the table name.
                if (evt == null)
                    evt = new ActionEvent(this, 0, fki.getTable());
                ((ActionListener) listeners[i + 1]).actionPerformed(evt);
            }
        }
    }

    /**
     * Package-private hook called by the button's anonymous listener.
     */
    void btnTable_actionPerformed(ActionEvent e) {
        fireActionEvent();
    }
}
