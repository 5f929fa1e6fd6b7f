package com.valvolia.util.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Keeps a list of named entries in a menu. Each entry is a sub-menu offering an action, an
 * optional second action and a delete. The entries are inserted from the menu index given to the
 * constructor; the add item given to the constructor creates new entries.
 */
public class ManageableMenu {

	/**
	 * Callback run for a named entry.
	 */
	public interface Action {
		boolean action(String name);
	}

	/**
	 * Callback run by the add item. Returns the name of the entry to add, or null to add nothing.
	 */
	public interface AddAction {
		String action();
	}

	private JMenu menu;
	private Action action;
	private Action optionAction;
	private Action delAction;
	private String actionOptionName;
	private String optionName;
	private String delOptionName;
	/**
	 * Menu index of the first entry: the number of fixed items before the entries.
	 */
	private int start;
	/**
	 * Number of entries now in the menu. They occupy indices start to start + count - 1.
	 */
	private int count = 0;

	public ManageableMenu(JMenu menu, JMenuItem addItem, Action action, AddAction addAction, Action optionAction, Action delAction, String actionOptionName, String optionName, String delOptionName, int max) {
		this.menu = menu;
		this.action = action;
		this.optionAction = optionAction;
		this.delAction = delAction;
		this.actionOptionName = actionOptionName;
		this.optionName = optionName;
		this.delOptionName = delOptionName;
		// The max argument becomes the index of the first entry.
		this.start = max;
		final AddAction add = addAction;
		addItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = add.action();
				if (name != null) addMenuItem(name);
			}
		});
	}

	/**
	 * Adds an entry after the existing ones, unless an entry of that name is already there.
	 */
	public void addMenuItem(String name) {
		// A duplicate name is ignored, so each name appears once.
		if (findEntry(name) != null) return;
		final String entryName = name;
		final JMenu entry = new JMenu(name);
		JMenuItem item = new JMenuItem(actionOptionName);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The callback's boolean result is not used here.
				action.action(entryName);
			}
		});
		entry.add(item);
		// The second action item is added only when optionAction is set.
		if (optionAction != null) {
			item = new JMenuItem(optionName);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					optionAction.action(entryName);
				}
			});
			entry.add(item);
		}
		item = new JMenuItem(delOptionName);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The entry is removed only when the delete callback returns true.
				if (delAction.action(entryName)) delMenuItem(entryName);
			}
		});
		entry.add(item);
		// Inserted after the last entry and before any items that follow the entries. For example,
		// with start 2 and 3 entries, the index is 5.
		menu.insert(entry, start + count);
		count++;
	}

	/**
	 * Removes the entry of that name, if any.
	 */
	public void delMenuItem(String name) {
		JMenu entry = findEntry(name);
		if (entry != null) {
			menu.remove(entry);
			// Keeps count in step with the menu, so that findEntry and later insert positions stay
			// right.
			count--;
		}
	}

	private JMenu findEntry(String name) {
		// Only the entry range is searched, so fixed items with the same text never match.
		for (int i = start; i < start + count; i++) {
			JMenuItem item = menu.getItem(i);
			// getItem returns null for a separator. Every item in this range was inserted as a
			// JMenu by addMenuItem.
			if (item != null && item.getText().equals(name)) return (JMenu) item;
		}
		return null;
	}

}
