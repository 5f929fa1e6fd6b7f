/*
 * Process-wide key=value settings store held in one static instance, which init or initNoFontSize
 * must create before any other static method is called, otherwise instance is null and those
 * methods throw NullPointerException. The constructor creates or reads the file and exits the JVM
 * on any creation or read failure. Typed getters and setters work on the in-memory sorted map, and
 * store rewrites the file, switching its DOS hidden attribute around the write. Helpers also apply
 * the proxy settings, the log level and the SmartTable font size from stored keys.
 */
package com.valvolia.util.basics;

import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SizeCombo;
import com.valvolia.util.smarttable.SmartTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 *  Utility functions to manipulate properties file.
 *  Implemented as a singleton.
 *  The properties file is passed as a parameter to init.
 */

public class PropertiesManager {
	/**
	 * Replaced on every init call, so unsaved changes held by the earlier instance are dropped.
	 */
	private static PropertiesManager instance = null;
	SortedMap<String,String> props = null;
	private String fileName = null;

	/**
	 * A missing file is created empty, so a fresh install starts with no keys; if creation fails,
	 * a dialog is shown and the JVM exits with -1.
	 */
	private PropertiesManager(String propFileName){
		File file = new File(propFileName);
		if (file.exists()) {
            fileName = file.getAbsolutePath();
            System.out.println("Reading properties from file " + fileName + "...");
        }else{
			File propFile = new File(propFileName);
			try {
				System.out.println("File " + propFileName + " does not exist. Creating a new Properties file...");
				propFile.createNewFile();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Failed to create Properties files\n"+propFileName+"\nPlease check installation (Maybe read-only volume ?)");
				System.out.println(propFileName + " file error. Please check installation.");
                e.printStackTrace();
				System.exit(-1); // Cannot even create a properties file !
			}
			fileName = propFile.getAbsolutePath();
		}
		if (propFileName == null) {
            System.out.print("Properties file not initialized.");
            System.exit(-1);
        }
		props = new TreeMap<>();
		java.io.FileReader fileReader = null;
		java.io.BufferedReader propertiesReader = null;
		try {
			// Reads through the path as given, while fileName holds its absolute form for store.
			fileReader = new java.io.FileReader(propFileName);
			propertiesReader = new java.io.BufferedReader(fileReader);
			String line;
	        while ((line = propertiesReader.readLine()) != null){
	        	// Same rules as KeyValueFileManager: '#' lines are skipped, the split is at the
	        	// first '=' with at least one key character, both sides are trimmed, and later
	        	// duplicates win.
	        	if (!line.startsWith("#")) {
	        		int idx = line.indexOf("=");
	        		if (idx > 0) {
	        			String key = line.substring(0, idx).trim();
	        			String val = line.substring(idx +1).trim();
	        			props.put(key,val);
	        		}
	        	}
	        }
			
		} catch (Exception e) {
			// Any read error exits the JVM instead of continuing with partial settings.
			System.out.print(propFileName + " file error. Please check installation.");
            e.printStackTrace();
	        System.exit(-1); // Corrupt Properties !!
		} finally {
            // Closes are tried separately; a null reader after a failed open only prints a stack
            // trace.
            try {
                propertiesReader.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fileReader.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	public static void init(String propFileName){
		instance = new PropertiesManager(propFileName);

        // Reads 'gridfont', default 'S', and maps the code to the table font size through
        // SizeCombo.
        SmartTable.FONT_SIZE = SizeCombo.getValueFromCode(PropertiesManager.getString("gridfont", "S"));
	}

	/**
	 * Same as init, without setting the SmartTable font size
	 * @param propFileName
	 */
	public static void initNoFontSize(String propFileName){
		instance = new PropertiesManager(propFileName);
	}
	
	public static String getString(String key) {
		return instance.props.get(key);
	}
	
	public static String getString(String key, String defaultVal) {
		// Returns defaultVal only when the trimmed key is absent; a stored value is returned as it
		// is.
		if (instance.props.containsKey(key.trim())) {
            return getString(key);
        }
		return defaultVal;
	}
	
	public static void setString(String key, String val){
		// A leading or trailing space makes the value be stored wrapped in single quotes, because
		// the loader trims values.
		if (val.startsWith(" ") || val.endsWith(" ")) {
            instance.props.put(key.trim(), "'" + val+"'");
		}else {
            instance.props.put(key.trim(), val);
        }
	}	
	
	/**
	 * @return Instance file name
	 */
	public static String getFileName() {
		return instance.fileName;
	}

	public static void setBoolean(String key, boolean val){
		setString(key, (val? "TRUE" : "FALSE"));
	}

	/**
	 * 
	 * @param key
	 * @param defaultVal
	 * @return boolean value for the key, with a default value, TRUE, 1 or YES 
	 * are all tested as true
	 */
	public static boolean getBoolean(String key, boolean defaultVal) {
		String res = getString(key, (defaultVal? "TRUE" : "FALSE"));
		// Case-insensitive: 'true', 'yes' and '1' count as true, and every other stored text as
		// false.
		res = res.toUpperCase();
		return res.equals("TRUE") || res.equals("1") || res.equals("YES");
	}

	public static void setInt(String key, int val){
		setString(key,""+val);
	}

	public static void setInt(String key, String value, int defaultValue){
		int n = defaultValue;
		try {
			n = Integer.parseInt(value);
		} catch(java.lang.NumberFormatException e){}
		setString(key,""+n);
	}

	/**
	 * Unlike getDouble, an unparsable value is reported on standard output and the default is
	 * returned, so 'abc' with default 7 yields 7.
	 */
	public static int getInt(String key, int defaultVal){
		String res = getString(key, ""+defaultVal);
		int n = 0;
		try {
			n = Integer.parseInt(res);
		} catch(java.lang.NumberFormatException e) {
			System.out.println(res + " is an invalid integer value for key " + key +
					" in file " + instance.fileName);
			return defaultVal;
		}
		return n;
	}

	public static void setDouble(String key, double val){
		setString(key, "" + val);
	}

	/**
	 * Unparsable text throws a NumberFormatException naming the key and file instead of falling
	 * back to the default; an absent key still yields defaultVal.
	 */
	public static double getDouble(String key, double defaultVal){
		String res = getString(key, ""+defaultVal);
		double n = 0;
		try {
			n = Double.parseDouble(res);
		}
		catch(java.lang.NumberFormatException e){
			throw new NumberFormatException(res + " is an invalid double value for key " + key +
					" in file " + instance.fileName);
		}
		return n;
	}

	public static void storeLogLevel() {
		setInt("log_level", LogManager.getVerbosity());
	}

	public static void loadLogLevel() {
		// Verbosity defaults to 3 when 'log_level' is missing or is not an int.
		LogManager.setVerbosity(getInt("log_level", 3));
	}

	/**
	 * Returns indexed properties, starting with prefix. Index will be appended after '.'
	 * and will start at 0 with increment 1 (e.g. name.0, name.1, name.2, ...)
	 * exemple:<br>
	 * name.0=first<br>
	 * name.1=second<br>
	 * name.2=third<br>
	 * ...<br>
	 * getProperties("name") returns {first, second, third}
	 * @param prefix
	 * @return iterator on values
	 */
	public static Iterator<String> getProperties(String prefix){
		ArrayList<String> val= new ArrayList<>();
		int idx=0;
		String name=prefix+"."+idx;
		String str=getString(name, null);
		while (str!= null){
			val.add(str);
			idx++;
			name=prefix+"."+idx;
			str=getString(name, null);
		}
		return val.iterator();
	}
	
	/**
	 * Writes from index 0, then removes the ten indices after the last one so a shorter list drops
	 * stale trailing entries: 2 values clear .2 through .11.
	 */
	public static void setProperties(String prefix, Iterator values){
		int idx=0;
		while (values.hasNext()) {
			setString(prefix+"."+idx, (String)values.next());
			idx++;
		}
		for (int i = idx; i < idx+10; i++)
			remove(prefix+"."+i);
	}
	
	public static String getCryptedString(String propName) {
		return StringUtilities.decrypt(getString(propName));
	}
	
	/**
	 * The default is returned only when the key is absent; a present value always goes through
	 * decrypt.
	 */
	public static String getCryptedString(String propName, String defaultValue) {
		String res = getString(propName);
		if (res == null) {
            return defaultValue;
        } else {
            return StringUtilities.decrypt(res);
        }
	}
	
	public static void setCryptedString(String propName, String value) {
		setString(propName, StringUtilities.encrypt(value));
	}

	public static void remove(String property) {
		instance.props.remove(property);
	}

	/**
	 * Set the system properties "http.proxyHost" and "http.proxyPort"
	 * from properties "proxyHost" and "proxyPort"
	 * so the most common http access method can operate
	 */
	public static void setProxySettingsFromProperties() {
		// Missing keys give an empty proxy host and port 80.
		System.setProperty("http.proxyHost", PropertiesManager.getString("proxyHost", ""));
		System.setProperty("http.proxyPort", PropertiesManager.getString("proxyPort", "80"));
	}

	/**
	 * Store proxy settings into properties "proxyHost" and "proxyPort"
	 * @param host
	 * @param port
	 */
	public static void setProxySettings(String host, String port) {
		PropertiesManager.setString("proxyHost", host);
		PropertiesManager.setString("proxyPort", port);
		// Applies the new settings to the system properties at once; they reach the file only on
		// the next store call.
		setProxySettingsFromProperties();
	}
	
	private synchronized void storeInstance() {
	   try {
           // Clears the DOS hidden flag before writing and sets it again afterwards; filesystems
           // without DOS attributes throw UnsupportedOperationException, which is ignored.
           try {
               Files.setAttribute(Paths.get(instance.fileName), "dos:hidden", false);
           }
           // Could be linux
           catch (UnsupportedOperationException ignored) {}
	        FileWriter propertiesFile = new FileWriter(fileName);
	        BufferedWriter propertiesWriter = new BufferedWriter(propertiesFile);
	        // Two comment lines, the file name and the current time, head the file, and the loader
	        // skips them on the next read.
	        propertiesWriter.write("# "+fileName+" Application Properties\n");
	        propertiesWriter.write("# "+new java.util.Date()+"\n");
	        // Entries follow in sorted key order; an I/O error in this block is printed and the
	        // rest of the write is abandoned.
	        for (Map.Entry<String, String> entry : props.entrySet()) {
				propertiesWriter.write(entry.getKey()+"="+entry.getValue()+"\n");
			}
	        propertiesWriter.close();
			propertiesFile.close();
            try {
                Files.setAttribute(Paths.get(instance.fileName), "dos:hidden", true);
            }
            // Could be linux
            catch (UnsupportedOperationException ignored) {}
	   } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (InvalidPathException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates to the synchronized instance method, so two concurrent store calls cannot write
	 * the file at the same time.
	 */
	public static void store() {
		instance.storeInstance();
	}

	public static void main(String[] args) {
		// With at least two arguments, loads the file named by the first and prints the decrypted
		// value of the key named by the second; otherwise prints JVM and memory details.
		if (args.length > 1) {
			PropertiesManager.init(args[0]);
			System.out.println(PropertiesManager.getCryptedString(args[1]));
		} else {
			System.out.println("PropertiesManager (c)1999 A.Sample");
			System.out.println(getJavaVersion());
			System.out.println(getJavaMem());
		}
	}
		
	public static String getJavaVersion() {
		// Jvm info
		String javaVersion = System.getProperty("java.version", null);
		String javaVendor  = System.getProperty("java.vendor" , null);
		// Computer info
		String osName = System.getProperty("os.name", null);
		String osArch = System.getProperty("os.arch", "");
		// An absent version reads 'Jvm Unknown', an absent vendor or OS name drops that part, and
		// the architecture defaults to empty.
		return (javaVersion == null ? "Jvm Unknown" : "Jvm "+javaVersion)+" "+(javaVendor  == null ? "" : "from " + javaVendor)+"    "+(osName == null ? "" : "OS " + osName + " " + osArch);
	}
	
	public static String getJavaMem() {
		// Byte counts from Runtime are integer-divided by 1024, so 1,500,000 bytes shows as 1464k.
		return "Memory free:"+Runtime.getRuntime().freeMemory()/1024+"k Tot:"+Runtime.getRuntime().totalMemory()/1024+"k Max:"+Runtime.getRuntime().maxMemory()/1024+"k";
	}
	
}
