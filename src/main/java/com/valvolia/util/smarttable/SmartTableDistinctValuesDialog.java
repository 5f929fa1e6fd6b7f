/*
 * Counts the distinct values in the linked SmartTable's last selected column and lists each with
 * its number of occurrences and its share of all rows, plus one row standing for null or empty
 * cells. countDistincts runs once while the dialog is built and fills the table, the footer and
 * the title, keeping the non-empty values as newline-separated text for copying. Selecting rows
 * updates the footer with their combined count; double-clicking or Close selects the matching rows
 * in the linked table and closes, while Copy puts the values on the clipboard and closes. colNum
 * is set by countDistincts and reused by selectRows, so both act on the same column.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SmartTableDistinctValuesDialog extends JDialog {
	private GridBagLayout gridBagLayout = new GridBagLayout();
    private static int NBCOLS=3;
    /**
     * Labels for the row that stands for null and empty cells; selectRows recognises that row by
     * these texts.
     */
    private static String EMPTY = "Column has also empty cells";
    private static String EMPTYONLY = "Column has only empty cells";

    JScrollPane scrValues = new JScrollPane();
    SmartTable tblValues;
    /**
     * Three columns: value, occurrence count (an Integer, which countSelectionTotal casts back)
     * and percentage as text.
     */
    SmartTableModel tblModel = new SmartTableModel(NBCOLS);
    /**
     * Filled by countDistincts with each non-empty distinct value followed by a newline, in table
     * order; empty cells are left out.
     */
    StringBuffer allValues;
    /**
     * Footer text restored when the selection sums to zero; stays empty when the column holds no
     * non-empty value.
     */
    String distFactorText="";
    
    private JButton jButtonCopy = new JButton();
    private JButton jButtonClose = new JButton();
    private JLabel jFooter = new JLabel("");

    private SmartTable linkedTable;
    private int colNum=0;

    /**
     * Chains with a null linked table and no owner frame.
     */
    public SmartTableDistinctValuesDialog() {
    	this((SmartTable) null);
	}
    
    public SmartTableDistinctValuesDialog(Frame frame, SmartTable linkedTable) {
        super(frame);
    	this.linkedTable=linkedTable;
        try {
            jbInit();
            pack();
            ScreenPos.posOnScreen(frame, this, 2);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public SmartTableDistinctValuesDialog(Dialog parent, SmartTable linkedTable) {
        super(parent);
    	this.linkedTable=linkedTable;
        try {
            jbInit();
            pack();
            ScreenPos.posOnScreen(parent, this, 2);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public SmartTableDistinctValuesDialog(SmartTable linkedTable) {
        this((Frame) null,linkedTable);
    }
    
    private void jbInit() throws Exception {
        this.getContentPane().setLayout( gridBagLayout );
        this.setIconImage(ScreenPos.getApplicationIcon().getImage());
        // columns
        tblModel.setHeader(0, "Value");
        tblModel.setHeader(1, "Occurences");
        tblModel.setHeader(2, "%");
        tblModel.setIntegerCol(1,true);
        tblValues = new SmartTable(tblModel);
        tblValues.getTableHeader().setReorderingAllowed(false);
        
        jButtonCopy.setText("Copy values to clipboard");
        jButtonCopy.setIcon(ScreenPos.getImageIcon("/images/clip.png"));
        jButtonClose.setText("Close");
        jButtonClose.setMnemonic('c');
        jButtonClose.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
        this.getRootPane().setDefaultButton(jButtonClose);
        
        // add listeners
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonClose_actionPerformed(e);
            }
        });
        jButtonCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCopy_actionPerformed(e);
            }
        });
        // double-click on row : selection within linked table
        tblValues.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) selectRows();
            }
        });

        // layout
        this.getContentPane().add(scrValues, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, 
        		GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        scrValues.getViewport().add(tblValues, null);
        this.getContentPane().add(jFooter, new GridBagConstraints(0, 1, 1, 1, 0.2, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 2), 0, 0));
        this.getContentPane().add(jButtonClose, new GridBagConstraints(2, 1, 1, 1, 0.2, 0.0, 
        		GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 2), 0, 0));
        this.getContentPane().add(jButtonCopy, new GridBagConstraints(1, 1, 1, 1, 0.8, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 6, 6), 0, 0));
        
        // Runs only here, so the table reflects the linked table as it was when the dialog was
        // built.
        countDistincts();
        tblValues.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				countSelectionTotal();
			}
		});
    }

    void countDistincts() {
    	int nbEmpty = 0;
    	int nbNotEmpty = 0;
    	// The column is the linked table's last selected one, kept in colNum for selectRows.
    	colNum = linkedTable.getLastSelectedColumn();
    	int nbRows = linkedTable.getRowCount();
        Map <Object,Integer> m = new HashMap<Object,Integer>();
        for (int i=0; i<nbRows; i++) {
        	Object o = linkedTable.getValueAt(i, colNum);
        	// Null and empty-string cells share one count and are kept out of the map.
        	if (o == null) nbEmpty++;
        	else if (o.equals("")) nbEmpty++;
        	else {
                // Groups by equals and hashCode, so values of different types, such as an Integer
                // and a Long of the same number, stay separate.
                Integer x = m.get(o);
                if (x == null) m.put(o,new Integer(1));
                else m.put(o, new Integer(x.intValue() + 1));
        	}
        }
        // Rows are added in the HashMap's iteration order, which HashMap does not define.
        Iterator it = m.keySet().iterator();
        allValues = new StringBuffer("");
        while (it.hasNext()) {
        	Object [] ob = new Object[NBCOLS];
        	ob[0] = it.next();
        	ob[1] = m.get(ob[0]);
        	// Shares are taken over all rows, empty ones included: 3 occurrences in 8 rows give
        	// 100.0 * 3 / 8 = 37.50%.
        	ob[2] = String.format("%.2f", 100.0 * ((Integer) ob[1]).intValue() / nbRows)+"%";
            tblValues.addRow(ob);
            allValues.append(ob[0] +"\n");
            nbNotEmpty += ((Integer) ob[1]).intValue();
        }
        // A single row stands for all empty cells, labelled by whether any non-empty value exists.
        if (nbEmpty > 0) {
        	Object [] ob = new Object[NBCOLS];
            if (nbNotEmpty > 0) ob[0] = EMPTY;
        	else ob[0] = EMPTYONLY;
        	ob[1] = new Integer(nbEmpty);
        	ob[2] = String.format("%.2f", 100.0 * new Integer(nbEmpty).intValue() / nbRows)+"%";
        	tblValues.addRow(ob);
        }
        tblValues.sizeWidthsToFit();
        // The factor divides the table's row count by the non-empty count, plus one when an empty
        // row exists: 3 distinct values in 6 non-empty cells plus some empty ones give 100 * 4 / 7
        // = 57.14%.
        if (nbNotEmpty > 0) {
            distFactorText="Distribution factor : " 
            	+ String.format("%.2f", (float) (100.0*tblValues.getRowCount()/(nbNotEmpty+(nbEmpty>0? 1 : 0))))+"%";
            jFooter.setText(distFactorText);
        }
        // The distinct count in the title includes the empty row, while the occurrence count
        // covers only non-empty cells.
        this.setTitle(linkedTable.getColumnName(colNum) + " : " 
        		+ StringUtilities.plural(tblValues.getRowCount(), 
        				"distinct value, total of ", "distinct values, total of ")
        		+ StringUtilities.plural(nbNotEmpty, "non-null occurence","non-null occurences") );
    }
	
    /**
     * Sums column 1 over the selected rows; with 10 linked rows, selecting counts 3 and 2 gives 5
     * and 100.0 * 5 / 10 = 50.00%.
     */
    void countSelectionTotal() {
    	int [] rows = tblValues.getSelectedRows();
    	int cha=0;
    	for (int i=0; i<tblValues.getSelectedRowCount(); i++) {
    		cha += ((Integer) tblValues.getValueAt(rows[i], 1)).intValue();
    	}
    	// With no selection the sum is 0, so the distribution factor text comes back.
    	if (cha > 0) 
    		jFooter.setText(StringUtilities.plural(cha, "value selected (", "values selected (")
			+ String.format("%.2f", 100.0 * Integer.valueOf(cha).intValue()/linkedTable.getRowCount())+"%)");
    	else jFooter.setText(distFactorText);
    }
    
    /**
     * Replaces the linked table's selection with every row whose cell in colNum equals one of the
     * selected values and scrolls to the first one; the dialog is disposed whether or not anything
     * was selected.
     */
    void selectRows() {
    	if (tblValues.getSelectedRowCount() > 0) {
    		linkedTable.selectNone();
	    	int [] rows = tblValues.getSelectedRows();
	    	Object val;
	    	for (int i=0; i<tblValues.getSelectedRowCount(); i++) {
	    		val = tblValues.getValueAt(rows[i], 0);
	    		// The empty labels map back to "", which cells holding null match too.
	    		if (val.equals(EMPTYONLY) || val.equals(EMPTY)) val="";
	            // Each selected value scans the whole linked column, so the work grows with
	            // selected values times rows.
	            for (int j=0; j<linkedTable.getRowCount(); j++) {
	            	Object cell = linkedTable.getValueAt(j, colNum);
	            	if (val.equals(cell == null ? "" : cell)) 
	        		    linkedTable.addRowSelectionInterval (j,j);
	            }
	    	}
	    	linkedTable.showFirstSelectedRow();
    	}
    	this.dispose();
    }
    
    /**
     * Close also applies the current selection to the linked table, and selectRows then disposes
     * the dialog.
     */
    void jButtonClose_actionPerformed(ActionEvent e) {
    	selectRows();
    }

    /**
     * Copies the non-empty distinct values, one per line, then closes.
     */
    void jButtonCopy_actionPerformed(ActionEvent e) {
        ClipboardUtilities.setContent(allValues.toString());
        this.dispose();
    }
}
