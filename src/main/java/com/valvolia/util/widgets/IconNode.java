package com.valvolia.util.widgets;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that names the icon IconNodeRenderer draws for it. Only the name is kept, so the node
 * can be serialized with its tree.
 */
public class IconNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Null means the renderer keeps the default icon.
	 */
	private String iconName = null;

	public IconNode(Object userObject) {
		super(userObject);
	}

	/**
	 * Sets the key of the icon in the tree's "JTree.icons" client property.
	 */
	public void setIconName(String name) {
		this.iconName = name;
	}

	/**
	 * Package-private; IconNodeRenderer reads it.
	 */
	String getIconName() {
		return iconName;
	}

}
