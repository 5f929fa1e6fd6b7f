/*
 * Wraps Swing file choosers and whole-file text reads and writes behind static helpers. The load
 * and save methods that take a title first ask a chooser for a file, then hand it to the
 * File-based load or save, which report I/O failures in a message dialog instead of throwing. Two
 * static fields are shared by every method: currentUserDir, which getFileChooser uses as the
 * starting folder while it exists, and currentExtension, which picks, loads and saves overwrite
 * with the extension of the file involved. The filter constants supply the extension lists and
 * descriptions given to the choosers.
 */
package com.valvolia.util.basics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class TextFile{

	public static ExtensionFileFilter SQL_FILE_FILTER  			= 
		new ExtensionFileFilter(new String[]{"sql","txt"}, 			"Sql Script Files (*.sql, *.txt)");
	public static ExtensionFileFilter TXT_FILE_FILTER = 
		new ExtensionFileFilter(new String[]{"txt"}, 				"Text Files (*.txt)");
	public static ExtensionFileFilter CSV_FILE_FILTER = 
		new ExtensionFileFilter(new String[]{"txt","csv","out"}, 	"Comma separated values Files (*.txt, *.csv, *.out)");
	public static ExtensionFileFilter XML_FILE_FILTER = 
		new ExtensionFileFilter(new String[]{"xml","xhtml","txt"},	"XML Files (*.xml, *.xhtml, *.txt)");
	public static ExtensionFileFilter HTML_FILE_FILTER = 
		new ExtensionFileFilter(new String[]{"html","htm"},			"HTML Files (*.html, *.htm)");
	public static ExtensionFileFilter HTMLXLS_FILE_FILTER = 
		new ExtensionFileFilter(new String[]{"html","htm","xls"},	"HTML Files (*.html, *.htm, *.xls)");
	public static ExtensionFileFilter JSON_FILE_FILTER = 
		new ExtensionFileFilter(new String[]{"json"}, 				"JSon JavaScript Object Notation Files (*.json)");
	public static ExtensionFileFilter PARQUET_FILE_FILTER = 
			new ExtensionFileFilter(new String[]{"parquet"}, 		"Apache Parquet Files (*.parquet)");
	public static ExtensionFileFilter YAML_FILE_FILTER = 
			new ExtensionFileFilter(new String[]{"yaml"}, 			"YAML Files (*.yaml)");
				
	/**
	 * Starting folder for new choosers; getLoadFile and getFileFromChooser store the chosen file
	 * itself here, while the save pickers store its parent folder.
	 */
	static File currentUserDir;
	/**
	 * Extension of the last file picked, loaded or saved, or null when that name has none (see
	 * getExtension).
	 */
	static String currentExtension="";
	
	/** load a text file into a String, line by line
	    @param file the file to load
	    @param charsetName the charset used to read the file
	    ATT: there is nothing done about the file length!! */
	public static String load(File file, String charsetName){
		// Each line read gets a single \n appended, so CRLF and CR endings come back as \n, a
		// final newline is added even if the file lacks one, and an empty file yields an empty
		// string.
		StringBuffer sb=new StringBuffer();
		String zeile;
		try{
			FileInputStream		in;
			InputStreamReader	ins;
			BufferedReader		f;
			in=new FileInputStream(file);
			ins=new InputStreamReader(in, charsetName);
			f=new BufferedReader(ins);
			while ((zeile=f.readLine())!=null){
				sb.append(zeile+"\n");
			}
			f.close();
			ins.close();
			in.close();
			currentExtension = getExtension(file);
		}
		catch(FileNotFoundException ex){
			// Failures are shown in a dialog and signalled to the caller only by a null return.
			JOptionPane.showMessageDialog(null, ex.getMessage(), "File not found", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		catch(IOException e){
			JOptionPane.showMessageDialog(null, e.getMessage(), "File read error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return sb.toString();	
	}
	
	/**
	 * get a File Object matching a given Filter with a FileChooser
	 * @param title Title of the Dialog
	 * @param filter The defined Filter
	 * @return The chosen file if OK pressed. Or null if canceled pressed.
	 */
	public static File getLoadFile(String title, ExtensionFileFilter filter){
		File f=null;
		JFileChooser jc = getFileChooser();
		jc.setDialogTitle(title);
		jc.setFileFilter(filter);
		setFileChooserViewDetails(jc);
		int returnVal = jc.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			f=jc.getSelectedFile();
			// The chosen file, not its folder, is stored; getFileChooser passes it to the
			// JFileChooser constructor while it exists.
			currentUserDir=f;
			currentExtension = getExtension(f);
			return f;
		}
		return null;
	}
	
	/**
	 * Returns null both when the dialog is cancelled and when reading fails.
	 */
	public static String load(String title, ExtensionFileFilter filter, String charsetName, String errorTitle){
		File f = getLoadFile(title, filter);
		if (f!=null)
			return load(f, charsetName);
		return null;
	}
	

	/** save a String to a text file
	    @param s the text to save
	    @param file the file
	    @param encoding the charset used to write the file, "Unicode" if null
	    @param errorTitle title of the error dialog */
	public static void save(String s,File file,String encoding, String errorTitle){
		try{
			// "Unicode" is Java's alias for UTF-16, whose encoder writes a byte-order mark before
			// the text.
			if (encoding==null)
				encoding="Unicode";
			FileOutputStream 	out = new FileOutputStream(file);
			OutputStreamWriter 	outs = new OutputStreamWriter(out, encoding);
			BufferedWriter 		f=new BufferedWriter(outs);
			// The string is written as given; no line separators are converted.
			f.write(s);
			f.close();
			outs.close();
			out.close();
			currentExtension = getExtension(file);
		}
		catch (IOException e){
			// Errors end here: they are printed, shown in a dialog titled errorTitle, and the
			// method returns normally.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Returns the chosen file even when the write then fails, and null only when the dialog is
	 * cancelled.
	 */
	public static File save(String title, ExtensionFileFilter filter, String text, String charsetName, String errorTitle){
		File f = getSaveFile(title, filter);	
		if (f!=null){
			save(text, f, charsetName, errorTitle);
		}
		return f;
	}
	
	public static File getSaveFile(String title, ExtensionFileFilter filter){
		return getSaveFile(title, filter, "");           
	}
	
	public static File getSaveFile(String title, ExtensionFileFilter filter, String initialFile){
		File f=null;
		JFileChooser jc = getFileChooser();
		jc.setDialogTitle(title);			
		jc.setFileFilter(filter);
		jc.setSelectedFile(new File(initialFile));
		setFileChooserViewDetails(jc);
		int returnVal = jc.showSaveDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			f=jc.getSelectedFile();
			// Only a name with no dot at all gets the filter's default extension: "report" becomes
			// "report." plus that extension, while "v1.2 report" is kept as typed.
			int n=f.getName().lastIndexOf(".");
			if (n==-1)
				f=new File(f.getAbsolutePath()+"."+filter.getDefaultExtension());
			// Stores the selected file's parent folder so the next chooser opens there.
			keepCurrentUserDir(jc);	
			currentExtension = getExtension(f);
			return f;
		}
		return null;
	}
	
	public static void setCurrentUserDir(File f){
		currentUserDir = f;
	}
	public static void setCurrentUserDir(String dir){
		if (dir!=null)
			currentUserDir = new File(dir);
	}
	public static File getCurrentUserDir(){
		return currentUserDir;
	}
	public static String getCurrentExtension(){
		return currentExtension;
	}
	public static JFileChooser getFileChooser(){
		// Falls back to the platform's default folder when nothing is stored or the stored path no
		// longer exists.
		if (currentUserDir!=null && currentUserDir.exists()){
			JFileChooser jc = new JFileChooser(currentUserDir);
			setFileChooserViewDetails(jc);
			return jc;
		} else {
			JFileChooser jc = new JFileChooser();
			setFileChooserViewDetails(jc);
			return jc;
		}
	}
	/**
	 * Same flow as getLoadFile: open dialog, store the chosen file as currentUserDir, return null
	 * on cancel.
	 */
	public static File getFileFromChooser(String title, ExtensionFileFilter filter){
		File f=null;
		JFileChooser jc;
		if (currentUserDir!=null && currentUserDir.exists()){
			jc = new JFileChooser(currentUserDir);
			setFileChooserViewDetails(jc);
		} else {
			jc = new JFileChooser();
			setFileChooserViewDetails(jc);
		}
		jc.setDialogTitle(title);			
		jc.setFileFilter(filter);
		int returnVal = jc.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			f=jc.getSelectedFile();
			currentUserDir=f;
			currentExtension = getExtension(f);
			return f;
		}
		return null;
	}	
	public static File getNewFileFromChooser(String title, ExtensionFileFilter filter){
		File f=null;
		JFileChooser jc = getFileChooser();
		jc.setDialogTitle(title);			
		jc.setFileFilter(filter);
		setFileChooserViewDetails(jc);
		// Uses the save dialog so a name that does not exist yet can be typed; dotless names get
		// the default extension as in getSaveFile.
		int returnVal = jc.showSaveDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			f=jc.getSelectedFile();
			int n = f.getName().lastIndexOf(".");
			if (n==-1)
				f=new File(f.getAbsolutePath()+"."+filter.getDefaultExtension());
			keepCurrentUserDir(jc);	
		}
		// Runs on cancel too: f is still null, so currentExtension becomes null and null is
		// returned.
		currentExtension = getExtension(f);		
		return f;
	}
	public static String getExtension(File f){
		if (f==null) return null;
		String fname = f.getName();
		int i = fname.lastIndexOf(".");
		// i>0 skips names whose only dot is the first character: "a.b.txt" gives "txt", ".profile"
		// gives null and "notes." gives an empty string.
		if (i>0){
			return fname.substring(i+1);
		}
		return null; //Extension not found
	}

	public static void keepCurrentUserDir(JFileChooser jFC){
		// Uses the chooser's own selection, before any default extension is appended; the parent
		// folder is the same either way.
		currentUserDir=jFC.getSelectedFile().getParentFile();
	}


	public static void setFileChooserViewDetails(JFileChooser jFileChooser) {
		// The lookup is given the look and feel's details-view icon; when a button with it is
		// found, clicking it switches the chooser to its details view, otherwise the chooser is
		// left as is.
		AbstractButton detailBtn = SwingUtilities.getDescendantOfType(AbstractButton.class, jFileChooser, "Icon", UIManager.getIcon("FileChooser.detailsViewIcon"));
		if (detailBtn != null) {
			detailBtn.doClick();
		}
	}

	public static void getCharsetNames(JComboBox<String> cb){
		// availableCharsets is sorted by canonical name, so the combo lists charsets in that
		// order.
		Iterator<?> it = Charset.availableCharsets().values().iterator();
		cb.removeAllItems();
		while(it.hasNext()){
			cb.addItem(((Charset)it.next()).displayName());
		}
		// UTF-8 is a standard charset, so its display name is always among the items just added.
		cb.setSelectedItem("UTF-8");
	}	
}
