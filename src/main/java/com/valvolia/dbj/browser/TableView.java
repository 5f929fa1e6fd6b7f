/*
 * Shows one database table as a diagram panel: a combo box naming the table, its columns stacked
 * below it, the tables it imports keys from on the left and the tables that import from it on the
 * right. The constructor stores the table info and the listener, fills the combo box, then calls
 * uiInit. uiInit places the children on a five-column grid: column 0 holds the left keys, column 1
 * the left arrow, column 2 the table and its columns, column 3 the right arrow and column 4 the
 * right keys. Choosing another table in the combo box, or an event from any foreign-key label, is
 * forwarded to the single listener.
 */
package com.valvolia.dbj.browser;

import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigInteger;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class for creating a TableView. This implementation is based on a JPanel
 *
 *
 */
public class TableView extends JPanel {
	/**
	 * Per default an Empty Instance of the TableVIew is created
	 */
    public TableView() {
        // Builds a placeholder table named "Table" with a zero BigInteger and no table list, so
        // the combo box holds only that name, and passes a null listener.
        this(new TableInfo("Table", new BigInteger("0"),"Remarks"),null, null);
    }
	/**
	 * Defines the panel and the characteristics of this panel layout
	 * @param tableInfo Table info data
	 * @param tbls Tables
	 */
	public TableView(TableInfo tableInfo,Iterator tbls, ActionListener l) {
        
        // Any exception while building, including one thrown from uiInit, is caught and printed,
        // so the constructor always returns, possibly with a partly built panel.
        try {
            this.tableInfo = tableInfo;
            listener = l;
            // With a table iterator, each element's toString becomes an item; without one, the
            // combo box holds only this table's name.
            if (tbls != null)
                while (tbls.hasNext())
                    cbxTable.addItem(tbls.next().toString());
            else
                cbxTable.addItem(tableInfo.getName());
            // This selection is made before uiInit attaches the ItemListener, so setting up the
            // first table sends no event to the listener.
            cbxTable.setSelectedItem(tableInfo.getName());
            cbxTable.setToolTipText(tableInfo.getRemarks());
            uiInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Initialize the user interface
     */
    private void uiInit() throws Exception {
        // These flags record whether any imported or exported key exists, so that the arrow label
        // on each side is added only when that side has entries.
        boolean hasLeft = false, hasRight = false;
        
        lblLeft.setIcon(ScreenPos.getImageIcon("/images/rightBlue.gif"));
        lblRight.setIcon(ScreenPos.getImageIcon("/images/rightBlue.gif"));
        lblLeft.setText("");
        lblRight.setText("");
        cbxTable.setBackground(SystemColor.textHighlight);
        cbxTable.setFont(ScreenPos.smallFont);
        cbxTable.setForeground(Color.orange);
        cbxTable.setBorder(BorderFactory.createRaisedBevelBorder());
        // Setting the minimum, maximum and preferred sizes all to 295x20 keeps the combo box at
        // that size however the grid resizes.
        cbxTable.setMaximumSize(new Dimension(295, 20));
        cbxTable.setMinimumSize(new Dimension(295, 20));
        cbxTable.setOpaque(true);
        cbxTable.setRequestFocusEnabled(false);
        cbxTable.setPreferredSize(new Dimension(295, 20));
        cbxTable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ae) {
                // Only SELECTED events are forwarded, so a change of choice, which also produces a
                // DESELECTED event for the old item, reaches the listener once, with the new
                // item's text as the action command.
                if (ae.getStateChange() == ItemEvent.SELECTED) {
                    // The event's source is the anonymous ItemListener rather than this panel, and
                    // its id is 0.
                    ActionEvent event=new ActionEvent(this,0,ae.getItem().toString(),0);
                    listener.actionPerformed(event);
                }
            }
        });
        setBorder(BorderFactory.createLoweredBevelBorder());
        setLayout(gridBagLayout1);
        paneLeft.setLayout(gridBagLayout3);
        paneCols.setBorder(BorderFactory.createLineBorder(Color.black));
        paneCols.setLayout(gridBagLayout2);
        paneRight.setLayout(gridBagLayout4);
        // Imported keys go into paneLeft, one per row, with i counting the rows: three keys fill
        // rows 0, 1 and 2.
        Iterator tables=tableInfo.getImported();
        int i=0;
        while (tables.hasNext()) {
            hasLeft = true;
            ForeignKeyInfo fki = (ForeignKeyInfo) tables.next();
            // Imported keys are built with false and a blue background, while exported keys are
            // built with true and a cyan background.
            ForeignTableView lbl = new ForeignTableView(fki,false);
            lbl.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                	listener.actionPerformed(ae);
                }
            });
            lbl.setBackground(Color.blue);
            lbl.setForeground(Color.white);
            lbl.setFont(ScreenPos.smallFont);
            //Size of Label
            lbl.setSize(lbl.getPreferredSize());
            paneLeft.add(lbl,new GridBagConstraints(0, i++, 1, 1, 0.0,0.0
                                    ,GridBagConstraints.NORTHEAST,GridBagConstraints.HORIZONTAL
                                    ,new Insets(0, 0, 0, 0), 0, 0));
        }
        // i is reset to 0 because paneRight has its own grid, which starts at row 0.
        tables=tableInfo.getExported();
        i=0;
         while (tables.hasNext()) {
            hasRight = true;
            ForeignKeyInfo fki = (ForeignKeyInfo) tables.next();
            ForeignTableView lbl = new ForeignTableView(fki,true);
            lbl.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                	listener.actionPerformed(ae);
                }
            });
            lbl.setBackground(Color.cyan);
            lbl.setForeground(Color.white);
            lbl.setFont(ScreenPos.smallFont);
            //Size of Label
            lbl.setSize(lbl.getPreferredSize());
            paneRight.add(lbl,new GridBagConstraints(0, i++, 1, 1, 0.0,0.0
                    ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL
                    ,new Insets(0, 0, 0, 0), 0, 0));
        }
        // The side panes span rows 0 to 3 with weight 1.0, so they take all extra space. The
        // centre columns have weight 0.0 and keep their natural size, and 20-pixel insets separate
        // the side panes from the centre.
        add(paneLeft,new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0
                ,GridBagConstraints.EAST, GridBagConstraints.VERTICAL
                ,new Insets(20, 20, 20, 20), 0, 0));
        add(paneRight,new GridBagConstraints(4, 0, 1, 4, 1.0, 1.0
                    ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL
                    ,new Insets(20, 20, 20, 20), 0, 0));
        // The combo box sits at column 2, row 1, directly above the columns panel at row 2.
        add(cbxTable,new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
           , new Insets(0,0,0,0), 0, 0));
        Iterator cols=tableInfo.getCols();
        i=0;
        while (cols.hasNext()){
            ColView v=new ColView((ColInfo)cols.next());
            // Only column 2 of paneCols is used, so the ColView rows form a single column in the
            // iterator's order.
            paneCols.add(v,new GridBagConstraints(2,i++, 1, 1, 0.0, 0.0
                                    ,GridBagConstraints.NORTH, GridBagConstraints.BOTH
                                    , new Insets(0,0,0,0), 0, 0));                    
        }
        // The arrow labels occupy columns 1 and 3 and span rows 1 and 2, beside the combo box and
        // the columns panel.
        if (hasLeft)
            add(lblLeft,new GridBagConstraints(1,1,1,2,0.0,0.0
                , GridBagConstraints.CENTER,GridBagConstraints.BOTH
                ,new Insets(0,0,0,0),0,0));
        if (hasRight)
            add(lblRight,new GridBagConstraints(3,1,1,2,0.0,0.0
           , GridBagConstraints.CENTER,GridBagConstraints.BOTH
                ,new Insets(0,0,0,0),0,0));
        add(paneCols,new GridBagConstraints(2,2,1,1,0.0,0.0
           ,GridBagConstraints.CENTER,GridBagConstraints.BOTH
           ,new Insets(0,0,0,0),0,0));
        // No children are added to paneBottom or paneTop here; they only fill rows 3 and 0 of
        // column 1, and paneTop adds a 20-pixel gap below itself.
        add(paneBottom,new GridBagConstraints(1,3,1,1,0.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH
            ,new Insets(0,0,0,0),0,0));
        add(paneTop,new GridBagConstraints(1,0,1,1,0.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH
            ,new Insets(0,0,20,0),0,0));
           
    }
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JComboBox cbxTable = new JComboBox();
    private JLabel lblLeft = new JLabel();
    private JLabel lblRight = new JLabel();
    /**
     * Set by the constructor before uiInit, which reads the name, keys and columns from it.
     */
    private TableInfo tableInfo;
    /**
     * Receives every event forwarded from the combo box and from the foreign-key labels; it is
     * read only when those events fire.
     */
    private ActionListener listener;
    private JPanel paneLeft = new JPanel();
    private JPanel paneRight = new JPanel();
    private JPanel paneBottom = new JPanel();
    private JPanel paneTop = new JPanel();
    private JPanel paneCols = new JPanel();
    /**
     * gridBagLayout2 lays out paneCols, gridBagLayout3 lays out paneLeft and gridBagLayout4 lays
     * out paneRight, while gridBagLayout1 lays out this panel.
     */
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
}
