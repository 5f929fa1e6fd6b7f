package com.valvolia.util.widgets;

import javax.swing.JTextArea;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Text area that records its edits so that they can be undone and redone.
 */
public class UndoableTextArea extends JTextArea {

	private UndoManager undoManager = new UndoManager();

	public UndoableTextArea() {
		super();
		getDocument().addUndoableEditListener(undoManager);
	}

	/**
	 * Undoes the last edit; does nothing when there is nothing to undo.
	 */
	public void undo() {
		try {
			if (undoManager.canUndo())
				undoManager.undo();
		} catch (CannotUndoException e) {
		}
	}

	/**
	 * Redoes the last undone edit; does nothing when there is nothing to redo.
	 */
	public void redo() {
		try {
			if (undoManager.canRedo())
				undoManager.redo();
		} catch (CannotRedoException e) {
		}
	}

}
