/*
 * Shows a single log window whose text area receives everything printed to System.out and
 * System.err through a Console. getConsole creates the window on first call, otherwise
 * re-registers its area and requests focus. Closing stops the Console, saves the window position
 * and properties, and clears the instance so the next call builds a fresh window. The toolbar
 * combo sets and stores LogManager's verbosity, and the erase button clears the text.
 */
package com.valvolia.util.exceptions;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * a generic Console for all applications. 
 * <li> The log level is saved in the default Properties Manager file
 */
public class ConsoleFrame extends JFrame
{
	private static ConsoleFrame INSTANCE;
	private JTextArea consoleArea;
	private JScrollPane scrConsole = new JScrollPane();
	private Console console;

	private JLabel lblLogLevel = new JLabel("Log level");

	private JComboBox cbLogLevel = new JComboBox();
	private JButton btnCleanup = new JButton("");
	private JToolBar toolBar = new JToolBar();

	private ConsoleFrame() 
	{
		swingInit();
		pack();
		ScreenPos.getPos(this, "consoleframe");
		this.setTitle("Log Console "+ScreenPos.appName+" "+ScreenPos.appVersion);
		this.setVisible(true);
	}
	public static ConsoleFrame getConsole() {
		if (INSTANCE==null)
			INSTANCE = new ConsoleFrame();
		else {
			// Re-adding is harmless when the area is still registered, since addConsoleDisplay
			// ignores duplicates.
			INSTANCE.console.addConsoleDisplay(INSTANCE.consoleArea);
			INSTANCE.requestFocus();
		}
		return INSTANCE;
	}

	public static void stop() {
		if (INSTANCE!=null)
			INSTANCE.windowClosing(null);
	}

	private void swingInit() {
		this.setIconImage(ScreenPos.getApplicationIcon().getImage());
		btnCleanup.setIcon(ScreenPos.getImageIcon("/images/erase.png"));
		String[] levels = LogManager.getLevels();
		for (int i=0;i<levels.length;i++){
			cbLogLevel.addItem(levels[i]);
		}
		// Indexes the level names by the current verbosity, so verbosity must lie between NOLOG
		// and DEBUG, 0 to 4.
		cbLogLevel.setSelectedItem(levels[LogManager.getVerbosity()]);
		consoleArea = new JTextArea("Log Console - consoleapp.example\n",30,30);
		scrConsole.getViewport().add(consoleArea);
		
		toolBar.add(cbLogLevel);
		toolBar.add(btnCleanup);
		this.add(toolBar,BorderLayout.NORTH);		
		this.add(scrConsole,BorderLayout.CENTER);
		// Closing goes through the adapter below so cleanup runs before dispose.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new ConsoleFrame_windowAdapter(this));
		cbLogLevel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cbLogLevel_actionPerformed(e);
			}
		});
		btnCleanup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCleanup_actionPerformed(e);
			}
		});
		
		// Created last: from here on, program output goes to consoleArea.
		console = new Console(consoleArea);
	}
	private void windowClosing(WindowEvent e) {
		// Stops the redirection first, which restores the previous System.out and System.err
		// before the window goes away.
		Console.stop(console);
		ScreenPos.setPos(this, "consoleframe");	
		PropertiesManager.store();
		INSTANCE=null;
		this.dispose();
	}
	void cbLogLevel_actionPerformed(ActionEvent e) {
		// The combo index equals the verbosity because items were added in LogManager.getLevels
		// order, index 0 being NOLOG.
		LogManager.setVerbosity(cbLogLevel.getSelectedIndex());
		consoleArea.append("Changed log level to "+cbLogLevel.getSelectedItem()+"\n");
		PropertiesManager.storeLogLevel();
	}
	void btnCleanup_actionPerformed(ActionEvent e) {
		consoleArea.setText("");
	}	
	class ConsoleFrame_windowAdapter extends WindowAdapter {
		ConsoleFrame adaptee;
		ConsoleFrame_windowAdapter(ConsoleFrame adaptee) {
			this.adaptee = adaptee;
		}
		@Override
		public void windowClosing(WindowEvent e) {
			adaptee.windowClosing(e);
		}
	}	
	/**
	 * Standalone launcher: loads properties and log level, applies the look and feel, then opens
	 * the window.
	 */
	public static void main(String[] args) {
		ScreenPos.setAppInfo("Test Console", "2000.01.01", "/images/bucket16.png");
		PropertiesManager.init("util.properties");
		PropertiesManager.loadLogLevel();
		ScreenPos.getLookAndFeelFromProperties(null);
		ConsoleFrame.getConsole();
	}
}
