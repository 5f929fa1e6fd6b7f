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

	/**
	 * Evrevo's charset window moved and closed comes back at the same place; never off-screen.
	 * Xvfb has no window manager, and its late answer to pack can move a packed window back to
	 * 0,0 at any time (a plain JFrame does the same): the bounds are set and read on the window
	 * once it has no peer left.
	 */
	@Test
	void savedPositionRoundTrip() throws Exception
	{
		String file = dir.resolve("evrevo.properties").toString();
		PropertiesManager.init(file);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Rectangle[] bounds = new Rectangle[1];
		SwingUtilities.invokeAndWait(() -> {
			CharsetInfo first = new CharsetInfo();
			// Disposed first, so the window has no peer left that could move it back to 0,0 while
			// bounds are set and read.
			first.dispose();
			// Nothing saved: the window stays where pack left it.
			ScreenPos.getPos(first, "csveditinfo");
			bounds[0] = first.getBounds();
			first.setBounds(40, 50, 350, 260);
			// Closing the window is what saves its position under "csveditinfo".
			first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(new Point(0, 0), bounds[0].getLocation());
		// Stored and read back, so the next check uses the file, not the values still in memory.
		PropertiesManager.store();
		PropertiesManager.init(file);
		assertEquals(new Rectangle(40, 50, 350, 260), openBounds());
		// X far left of the screen and Y below it: the window must still open on screen.
		PropertiesManager.setInt("csveditinfo_X", -5000);
		PropertiesManager.setInt("csveditinfo_Y", screen.height + 800);
		Rectangle lost = openBounds();
		assertTrue(screen.contains(lost.getLocation()), lost.toString());
	}

	/** Builds the window as Evrevo's menu does and returns the bounds its position gives it. */
	private static Rectangle openBounds() throws Exception
	{
		Rectangle[] bounds = new Rectangle[1];
		SwingUtilities.invokeAndWait(() -> {
			CharsetInfo frame = new CharsetInfo();
			frame.dispose();
			ScreenPos.getPos(frame, "csveditinfo");
			bounds[0] = frame.getBounds();
		});
		return bounds[0];
	}

	/** The About dialog's stored choices (plaf, grid lines/cols) are applied on the next start. */
	@Test
	void lookAndFeelFromProperties() throws Exception
	{
		File file = dir.resolve("evrevo.properties").toFile();
		// Written before init so the properties are read from this file.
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
				// plaf_show_lines=TRUE and plaf_show_cols=FALSE reach every grid built afterwards.
				assertTrue(grid.getShowHorizontalLines());
				assertFalse(grid.getShowVerticalLines());
				frame.dispose();
			});
		} finally {
			// The flags are static and the look and feel is global, so both are reset for the
			// tests that follow.
			SmartTable.SHOW_LINES = false;
			SmartTable.SHOW_COLS = false;
			UIManager.setLookAndFeel(before);
		}
	}
}
