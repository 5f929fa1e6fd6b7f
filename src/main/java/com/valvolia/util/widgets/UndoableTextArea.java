package com.valvolia.util.widgets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * Text area that records its edits so that they can be undone and redone, also with Ctrl-Z and
 * Ctrl-Y.
 */
public class UndoableTextArea extends JTextArea {

	private UndoManager undoManager = new UndoManager();

	public UndoableTextArea() {
		super();
		// Only edits to the document present at construction are recorded; a document set later
		// with setDocument gets no listener here.
		getDocument().addUndoableEditListener(undoManager);
		getInputMap().put(KeyStroke.getKeyStroke("control Z"), "undo");
		getInputMap().put(KeyStroke.getKeyStroke("control Y"), "redo");
		// The input map above only names the actions. These entries bind the names to undo and
		// redo, which do nothing when there is nothing to undo or redo.
		getActionMap().put("undo", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				undo();
			}
		});
		getActionMap().put("redo", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				redo();
			}
		});
	}

	/**
	 * Undoes the last edit; does nothing when there is nothing to undo.
	 */
	public void undo() {
		if (undoManager.canUndo())
			undoManager.undo();
	}

	/**
	 * Redoes the last undone edit; does nothing when there is nothing to redo.
	 */
	public void redo() {
		if (undoManager.canRedo())
			undoManager.redo();
	}

}
