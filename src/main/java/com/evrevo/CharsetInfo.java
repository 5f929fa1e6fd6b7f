/*
 * Shows every charset the running JVM supports in a sortable table, with one row per alias giving
 * the display name, whether it is IANA-registered and the charset's other aliases. The constructor
 * sets the headers, fills the model through getCharsets, wraps it in a SmartTable and then lays
 * out the window in jbInit. The window position is restored under the key "csveditinfo" when the
 * window opens and saved under the same key when it closes.
 */
package com.evrevo;

import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Display a list of supported charsets.
 */
public class CharsetInfo extends JFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Sizes both the table model and every row array, so it must match the four headers set in the
     * constructor.
     */
    static int NBCOLS = 4;
    GridBagLayout gbl = new GridBagLayout();
    JScrollPane scrCharsets = new JScrollPane();
    SmartTable tblCharsets;
    SmartTableModel tblModel = new SmartTableModel(NBCOLS);

    public CharsetInfo() throws HeadlessException {
        setIconImage(ScreenPos.getApplicationIcon().getImage());
        try {
            tblModel.setHeader(0, "Charset name (alias)");
            tblModel.setHeader(1, "Display name");
            tblModel.setHeader(2, "IANA registration");
            tblModel.setHeader(3, "Equivalent to");
            getCharsets();
            tblCharsets = new SmartTable(tblModel);
            tblCharsets.setOwner(this);
            tblCharsets.setSortable(true);
            tblCharsets.sizeWidthsToFit();
            // jbInit sorts and adds tblCharsets, so the table must already exist when it runs.
            jbInit();
            pack();
            ScreenPos.getPos(this, "csveditinfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.addWindowListener(new CsvEditCharsetInfo_this_windowAdapter(this));
        this.getContentPane().setLayout(gbl);
        scrCharsets.setBorder(BorderFactory.createLoweredBevelBorder());
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle("Charsets Information");
        getContentPane().add(scrCharsets, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        tblCharsets.setSort(0, true);
        scrCharsets.getViewport().add(tblCharsets, null);
    }

    private void getCharsets() {
        Iterator<Charset> cs = Charset.availableCharsets().values().iterator();
        while (cs.hasNext()) {
            Charset ch = cs.next();
            // Charset.aliases() leaves out the canonical name, so canonical names never get their
            // own row, and a charset with no aliases adds no rows.
            Set<String> aliases = ch.aliases();
            Iterator<String> it2 = aliases.iterator();
            while (it2.hasNext()) {
                Object row[] = new Object[NBCOLS];
                String alias = it2.next();
                row[0] = alias;
                row[1] = ch.displayName();
                // Unregistered charsets get an empty cell rather than "No".
                row[2] = ch.isRegistered() ? "Yes" : "";
                Iterator<String> it3 = aliases.iterator();
                StringBuilder otherNames = new StringBuilder("");
                while (it3.hasNext()) {
                    String otherAlias = it3.next();
                    // With aliases {a, b, c}, the row for b gets "[a] [c] ", including the
                    // trailing space, in the set's iteration order.
                    if (!alias.equals(otherAlias)) {
                        otherNames.append("[" + otherAlias + "] ");
                    }
                }
                row[3] = otherNames.toString();
                tblModel.addRow(row);
            }
        }
    }

    void this_windowClosing(WindowEvent e) {
        ScreenPos.setPos(this, "csveditinfo");
    }
}
