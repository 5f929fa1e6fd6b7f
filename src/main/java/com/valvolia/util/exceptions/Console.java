/*
 * Redirects System.out and System.err into pipes and copies whatever arrives to one or more
 * JTextAreas. The constructor installs print streams that write into the pipes and starts two
 * daemon threads that both enter the synchronized run, each polling one pipe every 100 ms and
 * appending what it reads to every registered area. Methods that touch the area array share the
 * object's lock, and wait inside run releases it between polls. stopConsole ends the loops, puts
 * the previous streams back and closes the pipes.
 */
package com.valvolia.util.exceptions;

import com.valvolia.util.widgets.TextInfoDialog;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

/**
 * A console that replaces System.out and System.err to a JTextArea.  English
 * and locale-specific text is viewable.<p>
 */
public class Console implements Runnable
{
	private JTextArea[] textArea;
	private Thread reader;
	private Thread reader2;
	/**
	 * Checked by the readers after each wait and by readLine; set only by stopConsole.
	 */
	private boolean quit;
	
	private static final int SLEEP_TIME = 100;
	private static final int STOP_SLEEP_TIME = 500;

	private final PipedInputStream pin=new PipedInputStream();
	private final PipedInputStream pin2=new PipedInputStream();
	private PrintStream oldOut;
	private PrintStream oldErr;

	/** Creates new console for a single JTextArea
	 * 
	 * @param textArea
	 */
	public Console (JTextArea textArea)
	{
		this.textArea = new JTextArea[1];
		this.textArea[0]=textArea;

		try
		{
			// The autoflushing PrintStream pushes each println into the pipe at once, so the
			// reader sees it on its next poll.
			PipedOutputStream pout=new PipedOutputStream(this.pin);
			// Saved before replacement so stopConsole can restore it; if the pipe cannot be
			// created it stays null and nothing is restored.
			oldOut=System.out;
			System.setOut(new PrintStream(pout,true)); 
		}
		catch (java.io.IOException io)
		{
			this.textArea[0].append("Couldn't redirect STDOUT to this console\n"+io.getMessage());
		}
		catch (SecurityException se)
		{
			this.textArea[0].append("Couldn't redirect STDOUT to this console\n"+se.getMessage());
		} 

		try 
		{
			PipedOutputStream pout2=new PipedOutputStream(this.pin2);
			oldErr=System.err;
			System.setErr(new PrintStream(pout2,true)); 
		} 
		catch (java.io.IOException io)
		{
			this.textArea[0].append("Couldn't redirect STDERR to this console\n"+io.getMessage());
		}
		catch (SecurityException se)
		{
			this.textArea[0].append("Couldn't redirect STDERR to this console\n"+se.getMessage());
		} 

		quit=false; // signals the Threads that they should exit

		// Starting two seperate threads to read from the PipedInputStreams
		//
		reader=new Thread(this);
		// Each field is assigned before start because run picks its loop by comparing the current
		// thread with reader and reader2; daemon threads do not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		//
		reader2=new Thread(this);
		reader2.setDaemon(true);
		reader2.start();
	}
	
	/** Terminates reader threads
	 * 
	 */
	public synchronized void stopConsole() {
		quit = true;
		// Wakes readers blocked in wait so they recheck quit once the lock is free.
		notifyAll(); // stop all threads
		try {
			if (oldOut!=null) System.setOut(oldOut);
			if (oldErr!=null) System.setErr(oldErr);
		} catch (SecurityException se) {}

			// Each reader gets up to 500 ms to finish before its pipe is closed; failures here are
			// ignored.
			try { reader.join(STOP_SLEEP_TIME);pin.close(); } catch (Exception e){};
			try { reader2.join(STOP_SLEEP_TIME);pin2.close();} catch (Exception e){};
		textArea=null;
		
	}

	/** Implements the threads that are listening on the PipedInputStreams.
	 *  Unfortunately, this method is not reusable.
	 * 
	 */
	@Override
	public synchronized void run()
	{
		try
		{
			while (Thread.currentThread()==reader)
			{
				try { this.wait(SLEEP_TIME);}
				catch (InterruptedException ie) {} ;

				// Reads only when bytes are waiting, so an idle pipe costs one wake-up per 100 ms.
				if (pin.available()!=0)
				{
					String input=this.readLine(pin);
					appendText(input);
					// Only standard output scrolls the areas to the end; error text is appended
					// without moving the caret.
					setCaretToEnd();
				}

				if (quit) 
					return;
			}

			while (Thread.currentThread()==reader2)
			{
				try { this.wait(SLEEP_TIME);}
				catch (InterruptedException ie) {} ;
				if (pin2.available()!=0)
				{
					String input=this.readLine(pin2);
					appendText(input);
				}
				if (quit) 
					return;
			}

		} catch (Exception e) {}
	}

	public synchronized String readLine(PipedInputStream in) throws IOException
		{
		// Collects all bytes available, repeating until the text ends with a line break, the pipe
		// is empty or quit is set; with "ab" then "c\n" arriving between reads it returns "abc\n",
		// and a burst of several lines comes back as one string decoded with the platform default
		// charset.
		String input = "";
		do
		{
			int available = in.available();
			if (available == 0)
				break;
			byte b[] = new byte[available];
			in.read(b);
			input = input + new String(b, 0, b.length);
		} while (!input.endsWith("\n") && !input.endsWith("\r\n") && !quit);
		return input;
	}
	
	public static void stop(Console console ) {
		if (console!=null)
			console.stopConsole();
	}

	public synchronized void addConsoleDisplay(JTextArea textArea) {
		boolean existing = false;
		// An area already present by equals is ignored, so repeated calls with the same area add
		// it once.
		for (int i = 0; i < this.textArea.length; i++) {
			if (textArea.equals(this.textArea[i]))
				existing = true;
		}
		if (!existing){
			JTextArea[] temp = new JTextArea[this.textArea.length + 1];
			for (int i = 0; i < this.textArea.length; i++) {
				if (this.textArea[i] != null)
					temp[i] = this.textArea[i];
			}
			temp[temp.length - 1] = textArea;
			this.textArea = temp;
			LogManager.logDebug(this.textArea.length+" Log console(s) defined.");
		}
		
	}

	public synchronized void removeConsoleDisplay(JTextArea textArea) {
		try {
			// With one area or none registered, the console is stopped whatever area is passed.
			if (this.textArea.length<=1){
				stopConsole();
				this.textArea=new JTextArea[0];
			} else {
				// Copies every other non-null area into an array one slot shorter; when none
				// remain the console stops.
				JTextArea[] temp = new JTextArea[this.textArea.length - 1];
				int count = 0;
				for (int i = 0; i < this.textArea.length; i++) {
					if (this.textArea[i] != null && !this.textArea[i].equals(textArea)) {
						temp[count] = this.textArea[i];
						count++;
					}
				}
				this.textArea = temp;
				if (count==0)
					stopConsole();
			}
		} catch (Exception e){
			// Any failure while removing is reported in a dialog and the console is stopped.
			new TextInfoDialog("Console closing", "Warning & Errors while closing console", e.getMessage(), 10, 40);
			stopConsole();
		}

	}
	/** Asks for text to be displayed in the log console(s)
	 * 
	 * @param text
	 */
	private synchronized void appendText(String text) {
		for (int i=0;i<textArea.length;i++) {
			if (textArea[i] != null)
				textArea[i].append(text);
		}
	}

	/** Asks for log window to have the display scrolled to the bottom of the console
	 * 
	 */
	private synchronized void setCaretToEnd() {
		for (int i=0;i<textArea.length;i++) {
			if (textArea[i] != null)
				textArea[i].setCaretPosition(textArea[i].getText().length());
		}
	}
}
