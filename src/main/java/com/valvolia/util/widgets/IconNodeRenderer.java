package com.valvolia.util.widgets;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws an IconNode with the icon stored under its icon name in the tree's "JTree.icons" client
 * property (a Hashtable of ImageIcons). Other nodes keep the default icons.
 */
public class IconNodeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public IconNodeRenderer() {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// The superclass sets the text, colours and default icon first; below, only the icon is
		// overridden.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (value instanceof IconNode) {
			String name = ((IconNode) value).getIconName();
			Object icons = tree.getClientProperty("JTree.icons");
			// A name with no table, or with no entry in the table, leaves the default icon.
			if (name != null && icons instanceof Hashtable) {
				ImageIcon icon = (ImageIcon) ((Hashtable<?, ?>) icons).get(name);
				if (icon != null) setIcon(icon);
			}
		}
		// The renderer itself is the component, as configured by both steps above.
		return this;
	}

}
