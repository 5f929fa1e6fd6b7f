package com.valvolia.util.basics;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *  File chooser filter that shows directories and the files with one of the given extensions
 */

public class ExtensionFileFilter extends FileFilter {

	/**
	 * Ready-made filter for the HTML reports.
	 */
	public static ExtensionFileFilter HTML = new ExtensionFileFilter(new String[]{"html","htm"}, "HTML Files (*.html, *.htm)");

	private String[] extensions;
	private String description;

	/**
	 * @param extensions extensions without the dot, the first one being the default
	 * @param description text shown in the file chooser
	 */
	public ExtensionFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public ExtensionFileFilter(String extension, String description) {
		this(new String[]{extension}, description);
	}

	/**
	 * Accepts directories, and files whose extension is one of the list, whatever its case.
	 */
	public boolean accept(File f) {
		// Directories are always accepted, whatever the extension list, so the user can still
		// browse into them.
		if (f.isDirectory()) {
            return true;
        }
		String ext = TextFile.getExtension(f);
		// A file for which TextFile.getExtension gives null is rejected.
		if (ext != null) {
			for (int i = 0; i < extensions.length; i++) {
				// Case is ignored, so "REPORT.HTM" matches "htm".
				if (extensions[i].equalsIgnoreCase(ext)) {
                    return true;
                }
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the first extension of the list, without the dot
	 */
	public String getDefaultExtension() {
		// Needs at least one extension; an empty array makes this throw.
		return extensions[0];
	}

}
