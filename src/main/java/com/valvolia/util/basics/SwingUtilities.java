package com.valvolia.util.basics;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 *  Static functions to find components inside Swing containers
 *  (not to be mixed up with javax.swing.SwingUtilities)
 */

public class SwingUtilities {

	/**
	 * Returns the first descendant of container (depth first) that is an instance of clazz and
	 * whose bean property equals value, e.g. property "Icon" is read with getIcon().
	 * 
	 * @return the component found, or null when none matches or value is null
	 */
	public static <T extends JComponent> T getDescendantOfType(Class<T> clazz, Container container, String property, Object value) {
		if (value == null) {
            return null;
        }
		// Direct children only; the recursion below reaches deeper levels, so a component is
		// tested before its own children, and an earlier sibling's whole subtree before a later
		// sibling.
		for (Component c : container.getComponents()) {
			if (clazz.isInstance(c)) {
				try {
					// getMethod finds public getters only, including inherited ones.
					Method getter = c.getClass().getMethod("get" + property);
					if (value.equals(getter.invoke(c))) {
                        return clazz.cast(c);
                    }
				} catch (Exception e) {
					// No readable property of that name: this component does not match.
				}
			}
			if (c instanceof Container) {
				T found = getDescendantOfType(clazz, (Container) c, property, value);
				if (found != null) {
                    return found;
                }
			}
		}
		return null;
	}

}
