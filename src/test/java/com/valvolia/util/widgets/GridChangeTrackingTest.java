/*
 * Builds a three-row editable grid in a shown frame, sorts it by the first column, edits the top
 * view row, and checks that the change reaches only the matching model row and that editing ends.
 */
package com.valvolia.util.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Dbj's editable table grid: an edit after a header sort lands on the edited row, marks that
 * row's key as updated, and closes the editor.
 */
class GridChangeTrackingTest {

	@Test
	void editAfterSort() throws Exception {
		// The grid is built and used on the event dispatch thread, and a failed assertion inside
		// surfaces from invokeAndWait as an exception, failing the test.
		SwingUtilities.invokeAndWait(() -> {
			ChangeTrackingSmartTableModel model = new ChangeTrackingSmartTableModel(2);
			model.setHeader(0, "NAME");
			model.setHeader(1, "CITY");
			model.addRow("k1", new Object[] {"b", "x"});
			model.addRow("k2", new Object[] {"c", "y"});
			model.addRow("k3", new Object[] {"a", "z"});
			ChangeTrackingSmartTable tbl = new ChangeTrackingSmartTable(model);
			tbl.setEditable();
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(tbl));
			frame.pack();
			frame.setVisible(true);
			// Ascending NAME orders a, b, c, so view row 0 is model row 2 (key k3) and model row 0
			// moves to view row 1.
			tbl.setSort(0, true);
			assertEquals("a", tbl.getValueAt(0, 0));
			tbl.editCellAt(0, 1);
			((JTextField) tbl.getEditorComponent()).setText("NEW");
			tbl.getCellEditor().stopCellEditing();
			assertFalse(tbl.isEditing());
			// The edit made at view row 0 must land at model row 2 through the sort mapping.
			assertEquals("NEW", model.getValueAt(2, 1));
			assertEquals("x", model.getValueAt(0, 1));
			assertTrue(model.getRowUpdated(2));
			assertFalse(model.getRowUpdated(0));
			assertEquals("k3", model.getKey(2));
			// Disposing releases the native window so it does not outlive the test.
			frame.dispose();
		});
	}
}
