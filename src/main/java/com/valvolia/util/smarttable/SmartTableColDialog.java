/*
 * Shows summary statistics for the table's last selected column and offers actions on that column:
 * sort it, select matching rows, or copy its values. prepareInfo reads the column once. It uses
 * typed comparison when the model flags the column as Integer, Float, Double or Long, and string
 * comparison otherwise. It collects the minimum, the maximum, how many rows hold each, the
 * empty-row count and the distinct string forms. uiInit then turns these fields into labels and
 * button states, so every constructor must run prepareInfo first. Each button action acts on the
 * linked table or the clipboard, then hides and disposes the dialog.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

public class SmartTableColDialog extends JDialog {
	
	/**
	 * Table being summarised; every action re-reads getLastSelectedColumn when it runs, so all of
	 * them act on whatever column is selected at that moment.
	 */
	private SmartTable linkedTable;
	/**
	 * Kept so ScreenPos can place the dialog relative to the window that opened it.
	 */
	private Window owner=null;
	
	
	// UI components
	private GridBagLayout gridBagLayout = new GridBagLayout();
	private JLabel lblCol = new JLabel();
	private JLabel lblColName = new JLabel();
	private JButton jSortAsc = new JButton();
	private JButton jSortDesc = new JButton();
	private JLabel lblMin = new JLabel("Min value");
	private JLabel lblMinValue = new JLabel();
	private JButton jButtonSelMin = new JButton("select");
	private JLabel lblMax = new JLabel("Max value");
	private JLabel lblMaxValue = new JLabel();
	private JButton jButtonSelMax = new JButton("select");
	private JLabel lblNonEmpty = new JLabel();
	private JButton jButtonSelNonEmpty = new JButton("select");
	private JLabel lblEmpty = new JLabel();
    private JButton jButtonSelEmpty = new JButton("select");
	private JButton jButtonCopyAll = new JButton("Copy all values");
	private JButton jButtonCopyDistinct = new JButton("Copy distinct values");
	private JButton jButtonClose = new JButton("Close");
	
	// column values
	private Set<String> distinctValues;
	/**
	 * Starts at the highest char value, so almost any non-empty string compares below it and
	 * replaces it on the first row.
	 */
	private String minVal = "\uFFFF";
	/**
	 * The empty string compares below or equal to every string, so the first non-empty value
	 * always replaces it.
	 */
	private String maxVal = "";
	private Long minValLong  = Long.MAX_VALUE;
	private Long maxValLong  = Long.MIN_VALUE;
	/**
	 * The lower bound is -Double.MAX_VALUE rather than Double.MIN_VALUE, because Double.MIN_VALUE
	 * is the smallest positive double, not the most negative one; the same holds for Float.
	 */
	private Double minValDouble  = Double.MAX_VALUE;
	private Double maxValDouble  = -Double.MAX_VALUE;
	private Integer minValInteger  = Integer.MAX_VALUE;
	private Integer maxValInteger  = Integer.MIN_VALUE;
	private Float minValFloat  = Float.MAX_VALUE;
	private Float maxValFloat  = -Float.MAX_VALUE;
	
	/**
	 * Counts null cells in numeric columns and "" strings in other columns.
	 */
	private int countEmpty=0;
	/**
	 * Set by prepareInfo from the model; they choose the scanning branch there and the label
	 * branch in uiInit.
	 */
	boolean isInteger=false;
	boolean isFloat=false;
	boolean isDouble=false;
	boolean isLong=false;
	
	/**
	 * Number of rows holding the current extreme: reset to 1 when a new extreme is found and
	 * incremented on an equal value. For the values 3, 1, 1, 5 the scan ends with min 1 (minCount
	 * 2) and max 5 (maxCount 1).
	 */
	int maxCount=0;
	int minCount=0;

	
	/**
	 * Passing true makes the dialog modal. prepareInfo runs outside the try, so its exceptions
	 * reach the caller, while failures in building or placing the UI are only printed.
	 */
	public SmartTableColDialog(Frame owner,SmartTable linkedTable) {
		super(owner,true);
		this.owner=owner;
		this.linkedTable=linkedTable;
		prepareInfo();
		
		try {
		  uiInit();
		  this.pack();
		  ScreenPos.posOnScreen(this.owner, this, 1);
		  
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public SmartTableColDialog(Dialog owner,SmartTable linkedTable) {
		// The one-argument JDialog constructor leaves this dialog non-modal, unlike the Frame
		// variant.
		super(owner);
		this.owner=owner;
		this.linkedTable=linkedTable;
		prepareInfo();
		
		try {
		  uiInit();
		  this.pack();
		  ScreenPos.posOnScreen(this.owner, this, 1);
		  
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	
	public SmartTableColDialog(SmartTable table) {
		// The cast is needed because a bare null would match both the Frame and the Dialog
		// constructors.
		this((Frame)null,table);
	}
	
	
	private void uiInit() throws Exception {
		jSortAsc.setIcon(ScreenPos.getImageIcon("/images/sortasc.png"));
		jSortAsc.setBorderPainted(false);
		jSortAsc.setFocusPainted(false);
		jSortAsc.setMargin(new Insets(0,0,0,0));
		jSortDesc.setIcon(ScreenPos.getImageIcon("/images/sortdesc.png"));
		jSortDesc.setBorderPainted(false);
		jSortDesc.setFocusPainted(false);
		jSortDesc.setMargin(new Insets(0,0,0,0));
		
		jButtonCopyDistinct.setIcon(ScreenPos.getImageIcon("/images/clip.png"));
		jButtonCopyAll.setIcon(ScreenPos.getImageIcon("/images/clip.png"));
		jButtonClose.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		// Makes Enter trigger Close.
		this.getRootPane().setDefaultButton(jButtonClose);
		
		// Typed columns show the min and max through toString, which is the same text the select
		// buttons later compare against.
		if(isInteger) {
		   lblCol.setText("Column #"+linkedTable.getLastSelectedColumn()+" (Integers)");
		   lblMinValue.setText(minValInteger.toString());
		   lblMaxValue.setText(maxValInteger.toString());
		}
		else if(isFloat) {
			lblCol.setText("Column #"+linkedTable.getLastSelectedColumn()+" (Floats)");
			lblMinValue.setText(minValFloat.toString());
			lblMaxValue.setText(maxValFloat.toString());
		}
		else if(isDouble) {
			lblCol.setText("Column #"+linkedTable.getLastSelectedColumn()+" (Doubles)");
			lblMinValue.setText(minValDouble.toString());
			lblMaxValue.setText(maxValDouble.toString());
		}
		else if(isLong) {
			lblCol.setText("Column #"+linkedTable.getLastSelectedColumn()+" (Long)");
			lblMinValue.setText(minValLong.toString());
			lblMaxValue.setText(maxValLong.toString());
		}
		else {
			lblCol.setText("Column #"+linkedTable.getLastSelectedColumn());
		    // Long strings are cut to 50 characters for display only. The select buttons compare
		    // rows against the full value, not this cut label text.
		    lblMinValue.setText(StringUtilities.getTruncated(minVal.toString(), 50));
		    lblMaxValue.setText(StringUtilities.getTruncated(maxVal.toString(), 50));

		}
		
		// The row count is shown only when the extreme occurs on more than one row.
		if(minCount>1) {
			lblMin.setText("Min value (on "+minCount+" rows)");
		}
		if(maxCount>1) {
			lblMax.setText("Max value (on "+maxCount+" rows)");
		}
		
		lblColName.setText(linkedTable.getColumnName(linkedTable.getLastSelectedColumn()));
		lblColName.setFont(new Font(lblColName.getFont().getName(),
				Font.BOLD,
				lblColName.getFont().getSize()));
		
		// Non-empty rows are derived rather than counted: 10 rows with 3 empty give 7.
		lblNonEmpty.setText(StringUtilities.plural(linkedTable.getRowCount()-countEmpty, "non-empty row","non-empty rows"));
		lblNonEmpty.setHorizontalAlignment(JLabel.CENTER);
		lblEmpty.setText(StringUtilities.plural(countEmpty, "empty row", "empty rows"));
		lblEmpty.setHorizontalAlignment(JLabel.CENTER);
		
		// "%,d" groups thousands in the default locale, for example 12345 becomes "12,345".
		jButtonCopyDistinct.setText("Copy "+String.format("%,d",distinctValues.size())+" distinct values");
		if(linkedTable.getRowCount()>0) jButtonCopyAll.setText("Copy all values ("+String.format("%,d",linkedTable.getRowCount())+")");

		this.getContentPane().setLayout(gridBagLayout);
		lblMinValue.setBorder(BorderFactory.createLoweredSoftBevelBorder());
		lblMaxValue.setBorder(BorderFactory.createLoweredSoftBevelBorder());

		jButtonSelMin.setFont(ScreenPos.extrasmallFont);
		jButtonSelMax.setFont(ScreenPos.extrasmallFont);
		jButtonSelNonEmpty.setFont(ScreenPos.extrasmallFont);
		jButtonSelEmpty.setFont(ScreenPos.extrasmallFont);
	
		// In single-selection mode at most one row can be selected, so the empty and non-empty
		// select buttons stay enabled only when that count is 0 or 1.
		if(linkedTable.getSelectionModel().getSelectionMode()==ListSelectionModel.SINGLE_SELECTION) {
	        jButtonSelEmpty.setEnabled(countEmpty<2);
	        jButtonSelNonEmpty.setEnabled((linkedTable.getRowCount()-countEmpty)<2);
		}
		
		// The set is empty only when the table has no rows, or when a numeric column has only null
		// cells, because string columns add every value, including "".
		if(distinctValues.size()==0) {
		  jButtonCopyDistinct.setEnabled(false);
		  jButtonCopyAll.setEnabled(false);
		}
		
		// The grid has four columns over six rows: header, min, max, non-empty, empty and action
		// buttons. Only the two value labels have weightx 1.0, so they take up any extra width.
		this.getContentPane().add(lblCol,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 2, 2), 0, 0));
		this.getContentPane().add(lblColName,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 2, 2, 2), 0, 0));
		this.getContentPane().add(jSortAsc,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 2, 2, 2), 0, 0));
		this.getContentPane().add(jSortDesc,  new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 2, 2, 3), 0, 0));
		this.getContentPane().add(lblMin,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 3, 2, 2), 0, 0));
		this.getContentPane().add(lblMinValue,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		this.getContentPane().add(jButtonSelMin,  new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 3), 0, 0));
		this.getContentPane().add(lblMax,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 3, 2, 2), 0, 0));
		this.getContentPane().add(lblMaxValue,  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		this.getContentPane().add(jButtonSelMax,  new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 3), 0, 0));
		this.getContentPane().add(lblNonEmpty,  new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 3, 2, 2), 0, 0));
		this.getContentPane().add(jButtonSelNonEmpty,  new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 3), 0, 0));
		this.getContentPane().add(lblEmpty,  new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 3, 2, 2), 0, 0));
		this.getContentPane().add(jButtonSelEmpty,  new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 3), 0, 0));
		
        this.getContentPane().add(jButtonCopyAll,  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 3, 3, 2), 0, 0));
        this.getContentPane().add(jButtonCopyDistinct,  new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 3, 2), 0, 0));
		this.getContentPane().add(jButtonClose,  new GridBagConstraints(2, 5, 2, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 3, 3), 0, 0));
		
		jButtonClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});
		
		jSortAsc.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortRows(true);
			}
		});
		
		jSortDesc.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortRows(false);
			}
		});
		
		jButtonCopyAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				copyToClipboard(true);
			}
		});
		
		jButtonCopyDistinct.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				copyToClipboard(false);
			}
		});
		
		jButtonSelMin.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selection matches each cell's string form against the full string value, or for
				// numeric columns against the displayed label text. That relies on
				// getValueStringNotNull producing the same text as toString.
				selectRows((isInteger||isFloat||isDouble||isLong) ? lblMinValue.getText() : minVal);
			}
		});
		
		jButtonSelMax.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Uses the same matching rule as the min button, applied to the maximum.
				selectRows((isInteger||isFloat||isDouble||isLong) ? lblMaxValue.getText() : maxVal);
			}
		});
		
		jButtonSelNonEmpty.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// null is the marker for selecting every row whose string form is not empty.
				selectRows(null);
			}
		});
		
		jButtonSelEmpty.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selects exactly the rows whose string form is empty.
				selectRows("");
			}
		});
		
		this.setTitle("Column details..");
	}
	
	
	
	/**
	 * Suppresses boxing warnings, since the typed comparisons below unbox the wrapper fields.
	 */
	@SuppressWarnings("boxing")
	private void prepareInfo() {
		int rowCount = linkedTable.getRowCount();
	    // Requires the model to be a SmartTableModel; any other model fails this cast before the
	    // dialog is built.
	    isInteger = ((SmartTableModel) linkedTable.getModel()).isColInteger(linkedTable.getLastSelectedColumn());
	    isFloat = ((SmartTableModel) linkedTable.getModel()).isColFloat(linkedTable.getLastSelectedColumn());
	    isDouble = ((SmartTableModel) linkedTable.getModel()).isColDouble(linkedTable.getLastSelectedColumn());
	    isLong = ((SmartTableModel) linkedTable.getModel()).isColLong(linkedTable.getLastSelectedColumn());
	    // A new set is made on each call, so distinct values never carry over from an earlier
	    // scan.
	    distinctValues = new HashSet<String>();
	    
		for (int i=0;i<rowCount;i++) {
			if(isLong) {
				// The cell object is cast to the type the model reports for the column.
				Long valueAt = (Long)linkedTable.getValueAt(i,linkedTable.getLastSelectedColumn());
				if(valueAt!=null) {
				  try {	

				    // test minVal
				    if(valueAt<minValLong) {
					   minValLong=valueAt;
					   minCount=1;
				    }
				    else if(valueAt.equals(minValLong)) {
					   minCount++;
				    }

				    // test maxVal
				    if(valueAt>maxValLong) {
					   maxValLong=valueAt;
					   maxCount=1;
				    }
				    else if(valueAt.equals(maxValLong)) {
					   maxCount++;
				    }
				  }
				  catch (NumberFormatException ignoreExeption) {
					  // next
				  }
				  
				  // store distinct values
				  distinctValues.add(Long.toString(valueAt));
				}
				else {
					countEmpty++;
				}
			}
			else if(isDouble) {
				Double valueAt = (Double)linkedTable.getValueAt(i,linkedTable.getLastSelectedColumn());
				if(valueAt!=null) {
				  try {	

				    // test minVal
				    if(valueAt<minValDouble) {
					   minValDouble=valueAt;
					   minCount=1;
				    }
				    else if(valueAt.equals(minValDouble)) {
					   minCount++;
				    }

				    // test maxVal
				    if(valueAt>maxValDouble) {
					   maxValDouble=valueAt;
					   maxCount=1;
				    }
				    else if(valueAt.equals(maxValDouble)) {
					   maxCount++;
				    }
				  }
				  catch (NumberFormatException ignoreExeption) {
					  // next
				  }
				  
				  // store distinct values
				  distinctValues.add(Double.toString(valueAt));
				}
				else {
					countEmpty++;
				}
			}
			else if(isInteger) {
				Integer valueAt = (Integer)linkedTable.getValueAt(i,linkedTable.getLastSelectedColumn());
				if(valueAt!=null) {
				  try {	

				    // test minVal
				    if(valueAt<minValInteger) {
					   minValInteger=valueAt;
					   minCount=1;
				    }
				    else if(valueAt.equals(minValInteger)) {
					   minCount++;
				    }
				    // test maxVal
				    if(valueAt>maxValInteger) {
					   maxValInteger=valueAt;
					   maxCount=1;
				    }
				    else if(valueAt.equals(maxValInteger)) {
					   maxCount++;
				    }
				  }
				  catch (NumberFormatException ignoreExeption) {
					  // next
				  }
				  
				  // store distinct values
				  distinctValues.add(Integer.toString(valueAt));
				}
				else {
					countEmpty++;
				}

			}
			else if(isFloat) {
				Float valueAt = (Float)linkedTable.getValueAt(i,linkedTable.getLastSelectedColumn());
				if(valueAt!=null) {
				  try {	

				    // test minVal
				    if(valueAt<minValFloat) {
					   minValFloat=valueAt;
					   minCount=1;
				    }
				    else if(valueAt.equals(minValFloat)) {
					   minCount++;
				    }

				    // test maxVal
				    if(valueAt>maxValFloat) {
					   maxValFloat=valueAt;
					   maxCount=1;
				    }
				    else if(valueAt.equals(maxValFloat)) {
					   maxCount++;
				    }
				  }
				  catch (NumberFormatException ignoreExeption) {
					  // next
				  }
				  
				  // store distinct values
				  distinctValues.add(Float.toString(valueAt));
				}
				else {
					countEmpty++;
				}
			}
			else {
			  // Non-typed columns are compared through their string form, which makes the ordering
			  // lexicographic: "10" sorts before "9".
			  String valueAt = linkedTable.getValueStringNotNull(i,linkedTable.getLastSelectedColumn());
			  
			  // test minVal (empty values are never the minimum)
			  if(valueAt.compareTo(minVal)<0) {
				  if(!valueAt.equals("")) {
				    minVal=valueAt;
					minCount=1;
				  }
			  }
			  else if(valueAt.equals(minVal)){
				  minCount++;
			  }

			  // test maxVal
			  if(valueAt.compareTo(maxVal)>0) {
		        maxVal=valueAt;
			    maxCount=1;
			  }
			  else if(valueAt.equals(maxVal)) {
				maxCount++;
			  }

			  // Empty strings still go into the distinct set below, so they are copied as one
			  // blank line.
			  if("".equals(valueAt)) {
				  countEmpty++;
			  }
			  // storing distinct values
			  distinctValues.add(valueAt);
			}
		}
		
	}


	/**
	 * Hides the dialog and then releases its native resources.
	 */
	void jButtonClose_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.dispose();		
	}
	
    /**
     * Copies one value per line with no trailing newline. All values follow row order, while
     * distinct values follow HashSet iteration order, which is neither row order nor sorted.
     */
    void copyToClipboard(boolean allValues) {

      String msg="Exported table content to clipboard.";
      StringBuilder values = new StringBuilder();
      
      if(allValues) {
		for (int i=0;i<linkedTable.getRowCount();i++) {
			values.append(linkedTable.getValueStringNotNull(i, linkedTable.getLastSelectedColumn()));
			if(i<(linkedTable.getModel().getRowCount()-1)) {
				values.append("\n");
			}
		}
      }
      else {
    	  
		  // one line per distinct value
          Iterator<String> it = distinctValues.iterator();
          while(it.hasNext()) {
        	 values.append(it.next());
        	 if(it.hasNext()) {
        		 values.append("\n");
        	 }
          }
	  }
	  // The clipboard is filled first; only then are the log message written and the dialog
	  // closed.
	  ClipboardUtilities.setContent(values.toString());
      
      LogManager.logInfo(msg);
      
      this.setVisible(false);
  		
      this.dispose();		

	}


	/**
	 * Clears the current selection, then adds each matching row as a one-row interval, so matches
	 * need not be contiguous.
	 */
	void selectRows(String valueToSelect) {
		linkedTable.selectNone();
		for (int i=0;i<linkedTable.getRowCount();i++) {
			if(valueToSelect==null) {
			   if(!linkedTable.getValueStringNotNull(i, linkedTable.getLastSelectedColumn()).equals("")) {
			       linkedTable.addRowSelectionInterval(i,i);
			   }
			}
			else {
			   if(valueToSelect.equals(linkedTable.getValueStringNotNull(i, linkedTable.getLastSelectedColumn()))) {
			       linkedTable.addRowSelectionInterval(i,i);
			   }
			}
		}
		
		// The table is asked to bring the first selected row into view before the dialog closes.
		linkedTable.showFirstSelectedRow();
		
		this.setVisible(false);		
	    this.dispose();		
        
	}


	/**
	 * Delegates sorting to the table with the column index and direction; the dialog takes no part
	 * in sorting itself.
	 */
	void sortRows(boolean ascending) {
		linkedTable.setSort(linkedTable.getLastSelectedColumn(),ascending);
		this.setVisible(false);		
	    this.dispose();		

	}
	
}
