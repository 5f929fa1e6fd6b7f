/*
 * Builds a dialog where the user picks a column, an operator and a value, optionally joined to a
 * second criterion by and/or, and then runs the search on the linked SmartTable through its
 * controller. Each constructor builds the widgets in jbInit and packs the dialog. It then calls
 * signList_actionPerformed once so that the visible fields match the operator restored from the
 * "find.type" property. Any later change in either operator list or in the duplicates-method list
 * goes back through that same method, which shows or hides fields and repacks. On Find, the typed
 * values and the operator are saved and checkRegex validates the input; only a null error lets the
 * search run and the dialog close.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartTableFindDialog extends JDialog {

	/**
	 * Operator codes equal the item indices of signList1, so getSelectedIndex() is passed straight
	 * to the controller. The first nine codes (0 to 8) are also the full contents of signList2.
	 */
	static final int STARTS_WITH = 0;
	static final int CONTAINS = 1;
	static final int EQUALS = 2;
	static final int DOES_NOT_EQUAL = 3;
	static final int DOES_NOT_CONTAIN = 4;
	static final int ENDS_WITH = 5;
	static final int REGEX_SEARCH = 6;
	static final int IS_EMPTY = 7;
	static final int IS_NOT_EMPTY = 8;
	static final int DIFF_FROM_PREVIOUS = 9;
	static final int DUPLICATES_SEARCH = 10;
	static final int DUPLICATES_SEARCH_ONLY_UNIQUE = 11;
	static final int MATCH_CLIPBOARD_SEARCH = 12;
	static final int MATCH_COL_SEARCH = 13;

	/**
	 * These codes equal the item indices of fuzzyMethods. Codes 0 to 2 choose which exact
	 * duplicates are selected, and codes 3 and above pick a similarity measure that sends the
	 * search to findFuzzyDuplicatesInTable.
	 */
	static final int DUPLICATES_OPTION_SEARCH_ALL = 0;
	static final int DUPLICATES_OPTION_SEARCH_NOT_FIRST = 1;
	static final int DUPLICATES_OPTION_SEARCH_ONLY_FIRST = 2;
	static final int DUPLICATES_OPTION_FUZZY_JAROWINKLER = 3;
	static final int DUPLICATES_OPTION_FUZZY_LEVENSHTEIN = 4;
	static final int DUPLICATES_OPTION_FUZZY_SOUNDEX     = 5;
	
	/**
	 * This is the highest operator code that takes a typed value. Codes 0 to 6 show the value
	 * combo, so "is empty" (7) hides it.
	 */
	static final int LAST_SEARCH_VALUE = 6;

	
	/**
	 * Shown on an operator list and its value combo while "matches RegEx" is selected; STD_TOOLTIP
	 * replaces it for every other operator.
	 */
	static final String REGEX_TOOLTIP = "<html>. Any character"
		+ "<br>* 0-n occurence of preceding section"
		+ "<br>^ Beginning-Of-Line"
		+ "<br>$ End-Of-Line"
		+ "<br>? Match-Zero-Or-One"
		+ "<br>\\s Any whitespace"
		+ "<br>\\d Any digit"
		+ "<br>\\. Period"
		+ "<br>[ ] Matching-List"
		+"<br>{ } Interval"
		+ "<br>[^ ] Exclude-list</html>";
	static final String STD_TOOLTIP = "<html>is different from previous value allows to select 'breaks'"
		+ "<br>has duplicates (but the first) allows to delete duplicates, keeping unique values"
		+ "<br>matches clipboard values needs text carriage-return separated values in clipboard</html>";
	
	private GridBagLayout gridBagLayout = new GridBagLayout();
	private JComboBox<String> colList1;
	private JComboBox<String> colList2;
	private JComboBox<String> otherColList;
 	private JComboBox<String> signList1;
	private JComboBox<String> signList2;
    private JComboBox<String> searchResultsList;
	
	private JComboBox<String> fuzzyMethods;
	private JLabel lblslider = new JLabel("% match");
	/**
	 * signList_actionPerformed replaces the range and start value by method: 80 to 99 (percent)
	 * for Jaro-Winkler and 1 to 9 (distance) for edit distance.
	 */
	private JSlider slidePercent = new JSlider(80,99,95);
	private MRUCombo mcValue1;
	private MRUCombo mcValue2;
	private JComboBox<String> andOrList;
	private JCheckBox cbCaseSensitive = new JCheckBox("case sensitive");
	private JButton jButtonFind = new JButton();
	private JButton jButtonCancel = new JButton();
	/**
	 * This is the table being searched. jbInit reads its column count and names, so it has to be
	 * set before jbInit runs.
	 */
	private SmartTable linkedTable;
	/**
	 * The cursor of this window is switched along with the dialog's during a search; it is null
	 * when the dialog has no parent.
	 */
	private Window owner = null;

	public SmartTableFindDialog() {
		this((SmartTable) null);
	}

	public SmartTableFindDialog(Frame frame, SmartTable linkedSmartTable) {
		// The Frame-owned variant is created modal.
		super(frame, true);
		owner = frame;
		linkedTable = linkedSmartTable;
		try {
			jbInit();
			pack();
			// This runs after pack so that the initial visibility reflects the restored operator;
			// the event argument is not read, so null is passed.
			signList_actionPerformed(null);
			ScreenPos.posOnScreen(owner, this, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public SmartTableFindDialog(Dialog dialog, SmartTable linkedSmartTable) {
		// The single-argument JDialog(Dialog) constructor leaves the dialog modeless.
		super(dialog);
		owner = dialog;
		linkedTable = linkedSmartTable;
		try {
			jbInit();
			pack();
			signList_actionPerformed(null);
			ScreenPos.posOnScreen(owner, this, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public SmartTableFindDialog(SmartTable linkedSmartTable) {
		this((Frame) null, linkedSmartTable);
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout( gridBagLayout );

		jButtonFind.setText( "Find" );
		jButtonFind.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
		getRootPane().setDefaultButton( jButtonFind );
		jButtonFind.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				jButtonFind_actionPerformed( e );
			}
		} );
		
		jButtonCancel.setText( "Cancel" );
		jButtonCancel.setMnemonic( 'c' );
		jButtonCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		jButtonCancel.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				jButtonCancel_actionPerformed( e );
			}
		} );
		
		setTitle( "Find rows where..." );
		// The array has one slot more than the column count. Item i is column i with a numbered
		// prefix, and the last index, getColumnCount(), is "-any column-". For example, with 3
		// columns, index 3 is that entry and is passed to the controller like any other column
		// index.
		String[] colArray = new String[linkedTable.getColumnCount() + 1];
		for( int i = 0; i < linkedTable.getColumnCount(); i++ ) {
			colArray[i] = StringUtilities.get3digits( i ) + ": " + linkedTable.getColumnName( i );
		}
		colArray[linkedTable.getColumnCount()] = "-any column-";
		colList1 = new JComboBox<String>( colArray );
		colList2 = new JComboBox<String>( colArray );
		otherColList = new JComboBox<String>(colArray);
		// The table holds -1 when no column is selected (after a quick search found nothing);
		// the first column is offered then.
		int lastCol = Math.max( 0, linkedTable.getLastSelectedColumn() );
		colList1.setSelectedIndex( lastCol );
		colList2.setSelectedIndex( lastCol );
		otherColList.setSelectedIndex( lastCol );

		String[] sign1 = { "starts with", // STARTS_WITH
			"contains", // CONTAINS
			"equals", // EQUALS
			"does not equal", // DOES_NOT_EQUAL
			"does not contain", // DOES_NOT_CONTAIN
			"ends with", // ENDS_WITH
			"matches RegEx", // REGEX_SEARCH
			"is empty", // IS_EMPTY
			"is not empty", // IS_NOT_EMPTY
			"is different from previous value", // DIFF_FROM_PREVIOUS
			"has duplicates", // DUPLICATES_SEARCH
			"is unique", // DUPLICATES_SEARCH_ONLY_UNIQUE
			"matches clipboard values", // MATCH_CLIPBOARD_SEARCH
			"matches values from col" //MATCH_COL_SEARCH
		};
		signList1 = new JComboBox<String>( sign1 );
		String[] sign2 = { "starts with", "contains", "equals", "does not equal", "does not contain", "ends with", "matches RegEx",	"is empty", "is not empty" };
		signList2 = new JComboBox<String>( sign2 );
		
		// The item order matches the DUPLICATES_OPTION_* codes, so the selected index is used as
		// the option code.
		String[] fuzzyMethodsItem = {"Select all occurences", "Select all but the first occurence", "Select only first occurence", "Similarity search:Jaro-Winkler", "Similarity search:Edit-distance", "Similarity search:Soundex" };
		fuzzyMethods = new JComboBox<String>(fuzzyMethodsItem);
		
		signList1.setMaximumRowCount( 14 );
		signList2.setMaximumRowCount( 9 );
		// The last used operator is restored. A stored index at or past the 14 items falls back to
		// 0, "starts with".
		int selIndex = PropertiesManager.getInt( "find.type", 0 );
		if( selIndex >= signList1.getItemCount() ) {
			selIndex = 0;
		}
		signList1.setSelectedIndex( selIndex );
		signList1.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				signList_actionPerformed( e );
			}
		} );
		signList2.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				signList_actionPerformed( e );
			}
		} );
		fuzzyMethods.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				signList_actionPerformed(e);
			}
		});
		// Index 0 (blank) means a single criterion. Indices 1 (and) and 2 (or) are passed
		// unchanged to findInTable.
		String[] andOr = {" ", "and", "or" };
		andOrList = new JComboBox<String>( andOr );
		andOrList.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				andOrList_actionPerformed( e );
			}
		} );

		slidePercent.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateSlider();
		}});
		
		// Each value combo gets its own key, and jButtonFind_actionPerformed calls store() on both
		// before searching.
		mcValue1 = new MRUCombo( "find.val1" );
		mcValue2 = new MRUCombo( "find.val2" );
		// The second criterion and the other-column list start hidden; andOrList_actionPerformed
		// and signList_actionPerformed reveal them.
		otherColList.setVisible( false );
		colList2.setVisible( false );
		signList2.setVisible( false );
		mcValue2.setVisible( false );
		
		// The selected index is passed as the result mode. The list is hidden for similarity
		// searches, whose controller call takes no mode.
		String [] searchResultsChoices = {"Select results", "Append results to selection", "Unselect results","Get results in modal grid", };
		searchResultsList = new JComboBox<String>( searchResultsChoices );
		
		getContentPane().add(colList1, new GridBagConstraints( 1, 0, 1, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 6, 6, 6, 2 ), 0, 0 ) );
		getContentPane().add(signList1, new GridBagConstraints( 2, 0, 1, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 6, 0, 6, 2 ), 0, 0 ) );
		// mcValue1 and otherColList share grid cell (3,0). signList_actionPerformed shows at most
		// one of them, so the column picker takes the value's place for "matches values from col".
		getContentPane().add(mcValue1, new GridBagConstraints( 3, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 6, 6, 6, 2 ), 0, 0 ) );
		getContentPane().add(otherColList, new GridBagConstraints( 3, 0, 2, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 6, 0, 6, 6 ), 0, 0 ) );
		getContentPane().add(andOrList, new GridBagConstraints( 0, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 6, 6, 2 ), 0, 0 ) );
		getContentPane().add(colList2, new GridBagConstraints( 1, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 0, 6, 2 ), 0, 0 ) );
		getContentPane().add(signList2, new GridBagConstraints( 2, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 0, 6, 2 ), 0, 0 ) );
		getContentPane().add(mcValue2, new GridBagConstraints( 3, 1, 2, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 3, 0, 6, 2 ), 0, 0 ) );
		getContentPane().add(cbCaseSensitive, new GridBagConstraints( 0, 2, 2, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 6, 6, 6 ), 0, 0 ) );
		getContentPane().add(fuzzyMethods, new GridBagConstraints( 2, 2, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 0, 6, 2 ), 0, 0 ) );
		getContentPane().add(lblslider, new GridBagConstraints( 3, 2, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 3, 0, 6, 2 ), 0, 0 ) );
		getContentPane().add(slidePercent, new GridBagConstraints( 4, 2, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 3, 0, 6, 2 ), 0, 0 ) );

		getContentPane().add(searchResultsList, new GridBagConstraints( 0, 3, 2, 1, 0.5, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets( 10, 6, 6, 6 ), 0, 0 ) );
		getContentPane().add(jButtonFind, new GridBagConstraints( 4, 3, 1, 1, 0.2, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets( 10, 0, 6, 6 ), 0, 0 ) );
		getContentPane().add(jButtonCancel, new GridBagConstraints( 2, 3, 1, 1, 0.2, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets( 10, 0, 6, 6 ), 0, 0 ) );
	}

	/**
	 * Closes the dialog without storing the values or running a search.
	 */
	void jButtonCancel_actionPerformed( ActionEvent e ) {
		dispose();
	}

	/**
	 * Shows the second row only when and/or is chosen. Its value combo also needs an operator code
	 * of 6 or less, and pack() then resizes the dialog for the changed row.
	 */
	void andOrList_actionPerformed( ActionEvent e ) {
		if( andOrList.getSelectedIndex() == 0 ) {
			colList2.setVisible( false );
			signList2.setVisible( false );
			mcValue2.setVisible( false );
		} else {
			colList2.setVisible( true );
			signList2.setVisible( true );
			mcValue2.setVisible( signList2.getSelectedIndex() <= LAST_SEARCH_VALUE );
		}
		pack();
	}

	/**
	 * Recomputes every visibility flag from the three selection lists, so it can run at any time,
	 * including with a null event. The case-sensitive box and result list are reset to visible
	 * first because later branches hide the result list for similarity methods.
	 */
	void signList_actionPerformed( ActionEvent e ) {
		cbCaseSensitive.setVisible(true);
		searchResultsList.setVisible(true);
		if( signList1.getSelectedIndex() == REGEX_SEARCH ) {
			signList1.setToolTipText( REGEX_TOOLTIP );
			mcValue1.setToolTipText( REGEX_TOOLTIP );}
		 else {
			signList1.setToolTipText( STD_TOOLTIP );
			mcValue1.setToolTipText( STD_TOOLTIP );
		}
		if( signList2.getSelectedIndex() == REGEX_SEARCH ) {
			signList2.setToolTipText( REGEX_TOOLTIP );
			mcValue2.setToolTipText( REGEX_TOOLTIP );}
		 else {
			signList2.setToolTipText( STD_TOOLTIP );
			mcValue2.setToolTipText( STD_TOOLTIP );
		}

		// Codes 10 to 13 take no typed value either. The and/or selection itself is kept while its
		// row stays hidden.
		if( signList1.getSelectedIndex() >= DUPLICATES_SEARCH) { // no and/or possible for duplicates checks
			colList2.setVisible( false );
			signList2.setVisible( false );
			mcValue2.setVisible( false );
			andOrList.setVisible( false );
			mcValue1.setVisible( false );
		} else {
			// Showing the second row again here restores it when the user leaves a duplicates
			// operator while and/or is still selected.
			if( andOrList.getSelectedIndex() > 0 ) {
				colList2.setVisible( true );
				signList2.setVisible( true );
				mcValue2.setVisible( signList2.getSelectedIndex() <= LAST_SEARCH_VALUE );	
			}
			andOrList.setVisible( true );
			mcValue1.setVisible( signList1.getSelectedIndex() <= LAST_SEARCH_VALUE );
		}
		otherColList.setVisible(signList1.getSelectedIndex() == MATCH_COL_SEARCH);

		if( signList1.getSelectedIndex() >= DUPLICATES_SEARCH ) {
			mcValue1.setVisible( false );
		}
		// Only "has duplicates" offers a method choice; "is unique" goes through the exact path
		// with its own code.
		if( signList1.getSelectedIndex() == DUPLICATES_SEARCH)	{
			fuzzyMethods.setVisible(true);
			// Every call made while this method is selected resets the slider to 95, even when the
			// call came from re-selecting a list item.
			if (fuzzyMethods.getSelectedIndex() == DUPLICATES_OPTION_FUZZY_JAROWINKLER) {//jaro-winkler
				// The minimum is set before the maximum. Coming from 1..9, setMinimum(80) makes
				// the model raise its maximum and value to 80, and then setMaximum(99) and
				// setValue(95) give 80..99 at 95.
				slidePercent.setMinimum(80);
				slidePercent.setMaximum(99);
				slidePercent.setValue(95);
				updateSlider();
				slidePercent.setVisible(true);
				lblslider.setVisible(true);
				cbCaseSensitive.setVisible(true);
				// The result list is hidden because findFuzzyDuplicatesInTable takes no result
				// mode.
				searchResultsList.setVisible(false);
			}else if (fuzzyMethods.getSelectedIndex() == DUPLICATES_OPTION_FUZZY_LEVENSHTEIN) {//edit distance
				// Coming from 80..99 at 95, setMaximum(9) pulls the value down to 9 and
				// setValue(3) then sets the default.
				slidePercent.setMinimum(1);
				slidePercent.setMaximum(9);
				slidePercent.setValue(3);
				updateSlider();
				slidePercent.setVisible(true);
				lblslider.setVisible(true);
				cbCaseSensitive.setVisible(true);
				searchResultsList.setVisible(false);
			}else if (fuzzyMethods.getSelectedIndex() == DUPLICATES_OPTION_FUZZY_SOUNDEX) {//soundex
				cbCaseSensitive.setVisible(true);
				slidePercent.setVisible(false);
				lblslider.setVisible(false);
				searchResultsList.setVisible(false);
			}else {//exact search
				slidePercent.setVisible(false);
				lblslider.setVisible(false);
			}
		}else {
			fuzzyMethods.setVisible(false);
			slidePercent.setVisible(false);
			lblslider.setVisible(false);
		}
		pack();
	}

	/**
	 * The label shows the threshold: value 95 under Jaro-Winkler gives "95%", and value 3 under
	 * any other method gives "Dist.3". It is also updated while hidden.
	 */
	void updateSlider() {
		if (fuzzyMethods.getSelectedIndex() == DUPLICATES_OPTION_FUZZY_JAROWINKLER) {
			lblslider.setText(slidePercent.getValue() + "%");
		}else {
			lblslider.setText("Dist." + slidePercent.getValue());
		}
	}
	
	/**
	 * Applies the cursor to the dialog and, when present, to its owner, so the wait state shows on
	 * both windows.
	 */
	void setOwnerCursor(Cursor cursor) {
		setCursor( cursor );
		if( owner != null ) {
			owner.setCursor( cursor );
		}	
	}

	/**
	 * The MRU values and the operator are stored before validation, so they are kept even when
	 * checkRegex rejects the input.
	 */
	void jButtonFind_actionPerformed( ActionEvent e ) {
		setOwnerCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		mcValue1.store();
		mcValue2.store();
		PropertiesManager.setInt( "find.type", signList1.getSelectedIndex() );
		Object[] valueArray = null;
		String errorString;
		if( andOrList.getSelectedIndex() > 0 ) {
			// checkRegex always receives two operator/value pairs. With a single criterion, the
			// second pair is sent as operator 0 with empty text.
			errorString = linkedTable.checkRegex( signList1.getSelectedIndex(), mcValue1.getText(), signList2.getSelectedIndex(), mcValue2.getText() );
		} else {
			errorString = linkedTable.checkRegex( signList1.getSelectedIndex(), mcValue1.getText(), 0, "" );
		}

		// A null result means the input is valid; any other value is the message shown to the
		// user.
		if( errorString == null ) {
		    if( signList1.getSelectedIndex() == DUPLICATES_SEARCH) {
		    	// Methods 3 to 5 pass the slider value as the threshold (percent or distance).
		    	// Methods 0 to 2 pass the exact option together with the result mode.
		    	if (fuzzyMethods.getSelectedIndex()>=DUPLICATES_OPTION_FUZZY_JAROWINKLER) {
		    		linkedTable.controller.findFuzzyDuplicatesInTable(colList1.getSelectedIndex(), fuzzyMethods.getSelectedIndex(), slidePercent.getValue(), cbCaseSensitive.isSelected());
		    	}else {
		    		linkedTable.controller.findDuplicatesInTable(colList1.getSelectedIndex(), searchResultsList.getSelectedIndex(), fuzzyMethods.getSelectedIndex(), cbCaseSensitive.isSelected());
		    	}
		    }else if(signList1.getSelectedIndex() == DUPLICATES_SEARCH_ONLY_UNIQUE) {
		         // Code 11 itself goes in the option slot, where fuzzyMethods' 0 to 2 go
		         // otherwise.
		         linkedTable.controller.findDuplicatesInTable( colList1
			     .getSelectedIndex(), searchResultsList.getSelectedIndex(),
				SmartTableFindDialog.DUPLICATES_SEARCH_ONLY_UNIQUE,
				cbCaseSensitive.isSelected() );
			}else if( signList1.getSelectedIndex() == MATCH_COL_SEARCH ) { //match col search
				// The other column's index goes in the second-column slot, with and/or 0 and empty
				// values.
				linkedTable.controller.findInTable( colList1.getSelectedIndex(), signList1.getSelectedIndex(), "", 0, otherColList.getSelectedIndex(), 0, "", searchResultsList.getSelectedIndex(), cbCaseSensitive.isSelected() );
			} else {
		         linkedTable.controller.findInTable( colList1
			.getSelectedIndex(), signList1.getSelectedIndex(), mcValue1
			.getText(), andOrList.getSelectedIndex(), colList2
			.getSelectedIndex(), signList2.getSelectedIndex(),
			mcValue2.getText(), searchResultsList.getSelectedIndex(),
			cbCaseSensitive.isSelected() );
			}
			// The dialog closes only after the controller call returns.
			setOwnerCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			setVisible( false );
			dispose();
		}else {
			// On error, the cursor is restored and the message is shown. The dialog stays open so
			// the user can correct the input.
			setOwnerCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			JOptionPane.showMessageDialog( this, errorString );
		}
		
	}
}
