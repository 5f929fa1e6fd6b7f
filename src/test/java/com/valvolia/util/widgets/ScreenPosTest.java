package com.valvolia.util.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrevo.CharsetInfo;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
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

	/** Evrevo's charset window moved and closed comes back at the same place; never off-screen. */
	@Test
	void savedPositionRoundTrip() throws Exception
	{
		String file = dir.resolve("evrevo.properties").toString();
		PropertiesManager.init(file);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		CharsetInfo first = open();
		// Nothing saved: the window stays where pack left it.
		assertEquals(new Point(0, 0), first.getLocation());
		SwingUtilities.invokeAndWait(() -> first.setBounds(40, 50, 350, 260));
		settle();
		SwingUtilities.invokeAndWait(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
		PropertiesManager.store();
		PropertiesManager.init(file);
		CharsetInfo again = open();
		assertEquals(new Rectangle(40, 50, 350, 260), again.getBounds());
		again.dispose();
		PropertiesManager.setInt("csveditinfo_X", -5000);
		PropertiesManager.setInt("csveditinfo_Y", screen.height + 800);
		CharsetInfo lost = open();
		assertTrue(screen.contains(lost.getLocation()), lost.getBounds().toString());
		lost.dispose();
	}

	/** Builds the window as Evrevo's menu does and lets the X server catch up with its moves. */
	private static CharsetInfo open() throws Exception
	{
		CharsetInfo[] frame = new CharsetInfo[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new CharsetInfo());
		settle();
		return frame[0];
	}

	private static void settle() throws Exception
	{
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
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
