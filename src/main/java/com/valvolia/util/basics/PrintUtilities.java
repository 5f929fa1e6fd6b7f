package com.valvolia.util.basics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import com.valvolia.util.exceptions.LogManager;

/**
 *  Prints a component: scaled down to the page width when wider, and cut into as many pages as
 *  its height needs
 */

public class PrintUtilities implements Printable {

	private Component componentToBePrinted;

	public PrintUtilities(Component componentToBePrinted) {
		this.componentToBePrinted = componentToBePrinted;
	}

	/**
	 * Prints the component with its own printer job, after the print dialog.
	 */
	public void print() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (PrinterException pe) {
				LogManager.logWarning("Error printing: " + pe);
			}
		}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		double width = componentToBePrinted.getWidth();
		double height = componentToBePrinted.getHeight();
		// scale is only ever reduced to fit the width, never raised above 1.
		double scale = 1;
		if (width > pageFormat.getImageableWidth()) {
            scale = pageFormat.getImageableWidth() / width;
        }
		// Page height in component units: with an imageable height of 700 and a scale of 0.5, each
		// page covers 1400 pixels of the component.
		double pageHeight = pageFormat.getImageableHeight() / scale;
		int nbPages = (int) Math.ceil(height / pageHeight);
		// A component of height 0 gives 0 pages, yet one page is still printed because of the max.
		if (pageIndex >= Math.max(nbPages, 1)) {
            return NO_SUCH_PAGE;
        }
		Graphics2D g2d = (Graphics2D) g;
		// The imageable offset is applied before scaling, in page units; the slice shift comes
		// after, in component units.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.scale(scale, scale);
		g2d.translate(0, -pageIndex * pageHeight);
		// The clip keeps the next slice off this page.
		g2d.clipRect(0, (int) (pageIndex * pageHeight), (int) Math.ceil(width), (int) Math.ceil(pageHeight));
		// printAll paints without the off-screen buffer, at the printer's resolution.
		componentToBePrinted.printAll(g2d);
		return PAGE_EXISTS;
	}

}
