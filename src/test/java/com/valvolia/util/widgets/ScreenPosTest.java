package com.valvolia.util.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saved window positions and the look and feel read back from the properties.
 */
class ScreenPosTest
{
	@TempDir
	Path dir;

	/** A dialog moved and closed with Ok comes back at the same place; never off-screen. */
	@Test
	void savedPositionRoundTrip() throws Exception
	{
		String file = dir.resolve("dbj.properties").toString();
		PropertiesManager.init(file);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		SwingUtilities.invokeAndWait(() -> {
			// Nothing saved: the dialog stays centred where the constructor put it.
			TextInfoDialog first = new TextInfoDialog("Connection Details", "Connection x", "details", "connectiondetails");
			assertTrue(Math.abs(first.getX() + first.getWidth() / 2 - screen.width / 2) <= 1);
			first.setBounds(40, 50, 350, 260);
			first.jButtonOk_actionPerformed(null);
			PropertiesManager.store();
		});
		PropertiesManager.init(file);
		SwingUtilities.invokeAndWait(() -> {
			TextInfoDialog again = new TextInfoDialog("Connection Details", "Connection x", "details", "connectiondetails");
			assertEquals(new Rectangle(40, 50, 350, 260), again.getBounds());
			again.dispose();
			PropertiesManager.setInt("connectiondetails_X", -5000);
			PropertiesManager.setInt("connectiondetails_Y", screen.height + 800);
			TextInfoDialog lost = new TextInfoDialog("Connection Details", "Connection x", "details", "connectiondetails");
			assertTrue(screen.contains(lost.getLocation()));
			lost.dispose();
		});
	}

	/** The About dialog's stored choices (plaf, grid lines/cols) are applied on the next start. */
	@Test
	void lookAndFeelFromProperties() throws Exception
	{
		File file = dir.resolve("evrevo.properties").toFile();
		Files.writeString(file.toPath(), "plaf=com.formdev.flatlaf.FlatDarkLaf\nplaf_show_lines=TRUE\nplaf_show_cols=FALSE\n");
		LookAndFeel before = UIManager.getLookAndFeel();
		PropertiesManager.init(file.getPath());
		try {
			SwingUtilities.invokeAndWait(() -> {
				JFrame frame = new JFrame();
				JButton button = new JButton("x");
				frame.add(button);
				ScreenPos.getLookAndFeelFromProperties(frame);
				assertEquals("com.formdev.flatlaf.FlatDarkLaf", UIManager.getLookAndFeel().getClass().getName());
				assertTrue(button.getUI().getClass().getName().startsWith("com.formdev.flatlaf"));
				SmartTableModel model = new SmartTableModel(1);
				model.setHeader(0, "Col");
				SmartTable grid = new SmartTable(model);
				assertTrue(grid.getShowHorizontalLines());
				assertFalse(grid.getShowVerticalLines());
				frame.dispose();
			});
		} finally {
			SmartTable.SHOW_LINES = false;
			SmartTable.SHOW_COLS = false;
			UIManager.setLookAndFeel(before);
		}
	}
}
