/*
 * Checks the basics package's file helpers and grid printing. The extension filters are checked
 * for which files they accept and which default extension they report. TextFile's chooser is
 * checked to open in details view, and its save dialogs to complete a bare file name. The save
 * test posts each chooser call to the event queue as a FutureTask, because the modal chooser
 * blocks until answered, and answers it from the test thread through StructureGui.chooseFile. The
 * print test counts the pages PrintUtilities yields for a tall table and compares them with a
 * figure computed from the page format.
 */
package com.valvolia.util.basics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrevo.StructureGui;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BasicsFileChooserTest {

	/** The filters of TextFile: directories and listed extensions pass, the first one is the default. */
	@Test
	void extensionFilters(@TempDir Path dir) {
		// An upper-case "CSV" passes, so the extension match ignores case.
		assertTrue(TextFile.CSV_FILE_FILTER.accept(new File("data.CSV")));
		assertTrue(TextFile.CSV_FILE_FILTER.accept(new File("data.out")));
		assertFalse(TextFile.CSV_FILE_FILTER.accept(new File("data.xls")));
		// A bare name equal to an extension has no dot before it and is refused.
		assertFalse(TextFile.CSV_FILE_FILTER.accept(new File("csv")));
		// Directories pass so the chooser can still move into folders.
		assertTrue(TextFile.CSV_FILE_FILTER.accept(dir.toFile()));
		// The default is "txt" although the filter is named for CSV, because its list starts with
		// "txt".
		assertEquals("txt", TextFile.CSV_FILE_FILTER.getDefaultExtension());
		assertEquals("sql", new ExtensionFileFilter("sql", "SQL scripts").getDefaultExtension());
		assertTrue(ExtensionFileFilter.HTML.accept(new File("report.htm")));
	}

	/** TextFile's choosers find the "details" toggle by its icon and switch it on. */
	@Test
	void fileChooserDetailsView() throws Exception {
		// invokeAndWait builds the chooser on the event thread; an assertion error thrown inside
		// comes back as an InvocationTargetException and still fails the test.
		EventQueue.invokeAndWait(() -> {
			JFileChooser jc = TextFile.getFileChooser();
			// Walks the chooser's component tree for a button whose "Icon" property is the
			// look-and-feel's details-view icon.
			AbstractButton details = SwingUtilities.getDescendantOfType(AbstractButton.class, jc, "Icon",
					UIManager.getIcon("FileChooser.detailsViewIcon"));
			assertNotNull(details);
			assertTrue(details.isSelected());
			// A null property value matches no button, rather than any button without an icon.
			assertNull(SwingUtilities.getDescendantOfType(AbstractButton.class, jc, "Icon", null));
		});
	}

	/** The save choosers add the filter's default extension to a name without one, in a folder whose name holds a dot. */
	@Test
	void saveChoosersAddTheDefaultExtension(@TempDir Path dir) throws Exception {
		// The folder "v1.2" holds a dot, so only the last path element may count as the extension;
		// "script" has none and must get ".sql".
		File f = Files.createDirectories(dir.resolve("v1.2")).resolve("script").toFile();
		for (Callable<File> save : List.<Callable<File>>of(() -> TextFile.getSaveFile("Save", TextFile.SQL_FILE_FILTER),
				() -> TextFile.getNewFileFromChooser("Save", TextFile.SQL_FILE_FILTER))) {
			// The chooser call blocks on a modal dialog, so it runs later on the event thread
			// while this thread answers the dialog.
			FutureTask<File> chosen = new FutureTask<>(save);
			EventQueue.invokeLater(chosen);
			StructureGui.chooseFile(f);
			// get waits for the call to return; the expected result is the chosen path with ".sql"
			// appended, inside "v1.2".
			assertEquals(new File(f + ".sql"), chosen.get());
		}
	}

	/** A grid taller than a page prints on several pages, scaled to the page width. */
	@Test
	void printGridPages() throws Exception {
		JTable table = new JTable(300, 20);
		// The table sits in no window, so without this its height would be zero.
		table.setSize(table.getPreferredSize());
		PrintUtilities pu = new PrintUtilities(table);
		PageFormat pf = new PageFormat();
		// The scale is capped at 1, so a narrow table is not enlarged; only a table wider than the
		// imageable width shrinks.
		double scale = Math.min(1, pf.getImageableWidth() / table.getWidth());
		// For example, a 1500 by 4800 table on a 468 by 648 imageable area scales by 0.312 to
		// 1497.6 points, which is 2.31 pages and rounds up to 3.
		int expected = (int) Math.ceil(table.getHeight() * scale / pf.getImageableHeight());
		Graphics g = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).getGraphics();
		int pages = 0;
		// Page indexes rise until print answers NO_SUCH_PAGE. Each call gets its own Graphics
		// copy, so a transform set for one page does not carry into the next.
		while (pu.print(g.create(), pf, pages) == Printable.PAGE_EXISTS) {
            pages++;
        }
		// Guards that the fixture really spans several pages, otherwise the count proves little.
		assertTrue(expected > 1);
		assertEquals(expected, pages);
	}

}
