/*
 * Adds word completion to an undoable text area: after a letter or digit is released, the word
 * before the caret is found and, once it has at least the minimum length, a popup lists the
 * dictionary entries that start with it. The dictionary is a sorted set supplied through initUI or
 * setDictionnary and grown with addDictionnaryWord. Key handlers installed by initUI route arrows
 * to the open SuggestionPanel, Enter to its insertSelection, and whitespace or left/right to
 * hiding it. The outer field suggestion holds the current panel, and hide clears it only for that
 * same panel.
 */
package com.valvolia.util.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public
class AutoCompleteTextArea
extends UndoableTextArea
{
	/**
	 * The panel currently shown, or null once it has been hidden through its own hide().
	 */
	private SuggestionPanel suggestion;
	private SortedSet<String> dictionnary;
	
	/**
	 * Typed prefixes must have at least this many characters (5) to get suggestions, while
	 * addDictionnaryWord only accepts words longer than this (6 or more).
	 */
	private int mininumLengthToComplete = 5;

	public void initUI(SortedSet<String> dictionnary)
	{
		setDictionnary(dictionnary);
		
		/* ----------------
		 * SET LISTENERS
		 * ---------------- */
		addKeyListener(new KeyListener(){

			public void keyTyped(java.awt.event.KeyEvent e)
			{
				// if it's Enter key, if there's an open window, then inserts
				// autocomplete suggestion.
				if ((e.getKeyChar()=='\n') && (suggestion!=null) && (suggestion.insertSelection()))
				{
					// consume event so the superclass doesn't see it, and delete the last character
					e.consume();  
					// The insertion has already happened, so the removal of the single character
					// just before this caret position is queued on the event thread instead of
					// being run during key dispatch.
					final int position = suggestion.textarea.getCaretPosition();
					//put the following code block into the EventDispatchThread:
					javax.swing.SwingUtilities.invokeLater(
						new Runnable(){
							public void run() 
							{
								try {
									suggestion.textarea.getDocument().remove(position - 1, 1);
								} catch (BadLocationException e) {
									e.printStackTrace();
								}														
							}
						}
					);
				}
			}

			public void keyReleased(java.awt.event.KeyEvent e)
			{	
				// Up and down move the list selection. Left, right and whitespace close the popup.
				// Any letter or digit reopens it for the updated word.
				if ((e.getKeyCode()==KeyEvent.VK_DOWN)&&(suggestion!=null))		suggestion.moveDown();
				else if ((e.getKeyCode()==KeyEvent.VK_UP)&&(suggestion!=null))	suggestion.moveUp();
				
				else if ((e.getKeyCode()==KeyEvent.VK_LEFT)&&(suggestion!=null))	hideSuggestion();
				else if ((e.getKeyCode()==KeyEvent.VK_RIGHT)&&(suggestion!=null))	hideSuggestion();
				
				else if (Character.isLetterOrDigit(e.getKeyChar()))		showSuggestionLater();
				else if (Character.isWhitespace(e.getKeyChar()))		hideSuggestion();
				
				
			}
			
			public void keyPressed(KeyEvent e){}
		});
	}
	
	public void setDictionnary(SortedSet<String> dictionnary)
	{
		// A null argument becomes an empty TreeSet, so later add, clear and prefix scans never
		// meet a null set.
		if (dictionnary != null)
			this.dictionnary = dictionnary;
		else
			this.dictionnary = new TreeSet<String>();
	}
	public void addDictionnaryWord(String word)
	{
		if (word != null)
			if (word.length() > mininumLengthToComplete)
			{
				// Matching in createSuggestionList is a case-sensitive startsWith, so a word such
				// as "Tables" is stored as "tables" and "TABLES" and is suggested for all-lower or
				// all-upper typing, but not for "Tab...".
				addDictionnaryWordCaseSensitive(word.toLowerCase());
				addDictionnaryWordCaseSensitive(word.toUpperCase());
			}
	}
	public void addDictionnaryWordCaseSensitive(String word)
	{
		dictionnary.add(word);
	}
	public void clearDictionnary()
	{
		dictionnary.clear();
	}
	
	
	protected void showSuggestionLater()
	{
		// Deferred to the event thread so the suggestion is computed after the current key event
		// has finished.
		javax.swing.SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					showSuggestion();
				}
			}
		);
	}
	
	protected void showSuggestion()
	{
		// Any previous popup is closed first, so at most one panel is referenced at a time.
		hideSuggestion();
	
		int insertionPosition = getCaretPosition();
		Point location;
	
		try
		{
			location = modelToView(insertionPosition).getLocation();
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
			return;
		}
	
		String text = getText();
	
		// Scans backward from the character before the caret to the nearest whitespace. For "hello
		// world" with the caret at 11, the scan stops on the space at 5 and the word starts at 6,
		// giving "world". The character at index 0 is never tested, so with no whitespace the word
		// starts at 0.
		int index = Math.max(0, insertionPosition-1);
	
		while (index > 0)
		{
			//If a whitespace is found, the word starts right after it.
			if (Character.isWhitespace(text.charAt(index)))
			{
				index++;
				break;
			}
	
			--index;
		}
		
		// Refuses a start beyond the caret so substring never gets a reversed range.
		if (index > insertionPosition)
			return;
		
		//used in showing the possible words
		//this substring is to be replaced in any of the possible words.
		//so we don't expect any whitespace in this string. That will go
		//till insertionPosition.
		String subword = text.substring(index, insertionPosition); 
	
	
		//don't do any suggestion if there aren't almost
		//certain characters in subword.
		if (subword.length() < mininumLengthToComplete)
			return;
	
		suggestion = new SuggestionPanel(this, insertionPosition, subword, location);
		
		// Focus is given back to this text area after the popup appears, so typing continues in
		// the text.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// code instantiated here will be executed in the AWT-EventDispatcherThread
				suggestion.textarea.requestFocusInWindow();
			}
		});
	}
	
	
	private void hideSuggestion()
	{
		if (suggestion != null)
		{
			suggestion.hide();
		}
	}

	public class SuggestionPanel
	{
		private JList<String> list;
		private JPopupMenu popupMenu;
		
		private String subWord;
		/**
		 * Caret position when the panel was built; the completion text is inserted here.
		 */
		private final int insertionPosition;
	
		private AutoCompleteTextArea textarea;
	
		public SuggestionPanel(AutoCompleteTextArea textarea, int insertionPosition, String subWord, Point location)
		{
			this.textarea = textarea;
			this.insertionPosition = insertionPosition;
			this.subWord = subWord;
			
			
			popupMenu = new JPopupMenu();
			popupMenu.removeAll();
			popupMenu.setOpaque(false);
			popupMenu.setBorder(null);
	
			list = createSuggestionList(insertionPosition, subWord);
			// The popup is shown only when at least one word matches, but the panel is still kept
			// as the current suggestion.
			if (list.getModel().getSize() > 0)
			{
				popupMenu.add(list, BorderLayout.CENTER);
				popupMenu.show(textarea, location.x, textarea.getBaseline(0,0) + location.y);
			}
		}
	
		public void hide()
		{
			popupMenu.setVisible(false);
			// Only the current panel clears the outer reference, so hiding a stale panel cannot
			// drop a newer one.
			if (suggestion == this)
			{
				suggestion = null;
			}
		}
	
		private JList<String> createSuggestionList(final int insertionPosition, String subWord)
		{
			//Get all possible substitutions...
			SortedSet<String> dictionnary = AutoCompleteTextArea.this.dictionnary;
			
			Vector<String> suggestions = new Vector<String>();
	
			for (String s : dictionnary)
			{
				//collect all possible replacements.
				if (s.startsWith(subWord))
					suggestions.add(s);
			}
	
			JList<String> list = new JList<String>(suggestions);
			list.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 1));
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
			// The first match is preselected, so Enter inserts it without any arrow key.
			list.setSelectedIndex(0);
	
			list.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
					{
						if (insertSelection())
							SuggestionPanel.this.hide();
					}
				}
			});
	
			return list;
		}
		
		public boolean insertSelection()
		{
			if (list.getSelectedValue() == null)
				return false;
			
			try
			{
				// Only the missing tail is inserted. With subWord "selec" and the selection
				// "selectall", "tall" goes in at insertionPosition.
				String sub = list.getSelectedValue().substring(subWord.length());
				textarea.getDocument().insertString(insertionPosition, sub, null);
				return true;
			}
			catch (BadLocationException e)
			{
				e.printStackTrace();
				hideSuggestion();
				return false;
			}
		}

		public void moveUp()
		{
			// Clamped to the list bounds, so moving past the first or last entry keeps the
			// selection in place.
			selectIndex(Math.max(list.getSelectedIndex()-1, 0));
		}

		public void moveDown()
		{
			selectIndex(Math.min(list.getSelectedIndex()+1, list.getModel().getSize()-1));
		}

		private void selectIndex(int idx)
		{
			// The caret is saved and restored afterwards on the event thread, so changing the list
			// selection leaves the caret where the user was typing.
			final int position = textarea.getCaretPosition();
			list.setSelectedIndex(idx);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					textarea.setCaretPosition(position);
				}
			});
		}
	
	}
	
}
