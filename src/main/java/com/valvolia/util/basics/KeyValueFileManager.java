/*
 * Loads a key=value text file into a sorted in-memory map, creating the file when it does not yet
 * exist, and offers typed getters and setters over that map. Changes stay in memory until store
 * rewrites the whole file from the map in key order. Lists are kept as numbered keys (name.0,
 * name.1, ...), and encrypted values pass through StringUtilities.
 */
package com.valvolia.util.basics;

import com.valvolia.util.exceptions.LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 *  Utility functions to manipulate properties file.
 */

public class KeyValueFileManager {
	/**
	 * Holds every loaded or set entry; the TreeMap keeps keys sorted, which fixes the order in
	 * which store writes them.
	 */
	SortedMap<String,String> props = null;
	private String fileName = null;

	/**
	 * A failure to create a missing file is logged and rethrown; a read failure is logged and
	 * replaced by a new IOException that carries no cause.
	 */
	public KeyValueFileManager(String fileName) throws IOException{
		File file = new File(fileName);
		if (file.exists()) {
            this.fileName = file.getAbsolutePath();
        }else{
			File propFile = new File(fileName);
			try {
				propFile.createNewFile();
			} catch (IOException e) {
				LogManager.logError("Failed to create Key-value file "+fileName);
				throw e;
			}
			this.fileName = propFile.getAbsolutePath();
		}
		if (fileName == null) {
            LogManager.logError("Failed to load Key-value file "+fileName);
            throw new IOException();
        }
		props = new TreeMap<>();
        FileReader fileReader = null;
        BufferedReader propertiesReader = null;
        try {
            // Reads through the path as given, while fileName keeps the absolute form that store
            // uses later.
            fileReader = new FileReader(fileName);
            propertiesReader = new BufferedReader(fileReader);
            String line;
            while ((line = propertiesReader.readLine()) != null){
                // Lines starting with '#' are skipped, and a line needs an '=' after at least one
                // character; the split is at the first '=', so 'a = b=c' gives key 'a' and value
                // 'b=c', while '=x' is ignored. A later duplicate of a key overwrites the earlier
                // one.
                if (!line.startsWith("#")) {
                    int idx = line.indexOf("=");
                    if (idx > 0) {
                        String key = line.substring(0, idx).trim();
                        String val = line.substring(idx + 1).trim();
                        props.put(key, val);
                    }
                }
            }
        } catch (IOException e) {
        	LogManager.logError("Failed to load Key-value file "+fileName);
            throw new IOException();
        }
        finally {
            // Each close is tried separately and only printed on failure, including when a reader
            // is still null because opening failed.
            try {
                propertiesReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fileReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	public String getString(String key) {
		return props.get(key);
	}
	
	/**
	 * Returns defaultVal only when the trimmed key is absent.
	 */
	public String getString(String key, String defaultVal) {
		if (props.containsKey(key.trim())) {
            return getString(key);
        }
		return defaultVal;
	}
	
	public void setString(String key, String val){
		// Values with a leading or trailing space are wrapped in single quotes, because loading
		// trims values; " x" is stored as "' x'".
		if (val.startsWith(" ") || val.endsWith(" ")) {
            props.put(key.trim(), "'" + val + "'");
        }else {
            props.put(key.trim(), val);
        }
	}	
	
	/**
	 * @return Instance file name
	 */
	public String getFileName() {
		return fileName;
	}

	public void setBoolean(String key, boolean val){
        setString(key, (val? "TRUE" : "FALSE"));
	}

	/**
	 * 
	 * @param key
	 * @param defaultVal
	 * @return boolean value for the key, with a default value, TRUE, 1 or YES 
	 * are all tested as true
	 */
	public boolean getBoolean(String key, boolean defaultVal) {
		// Missing keys fall back to the default written as TRUE or FALSE; matching is
		// case-insensitive, so 'yes' and '1' are true and anything else, such as 'on', is false.
		String res = getString(key, (defaultVal? "TRUE" : "FALSE"));
		res = res.toUpperCase();
		return res.equals("TRUE") || res.equals("1") || res.equals("YES");
	}

	public void setInt(String key, int val){
		setString(key,""+val);
	}

	/**
	 * Stores value if it parses as an int, otherwise defaultValue, so ('n', '12a', 5) stores '5'.
	 */
	public void setInt(String key, String value, int defaultValue){
		int n = defaultValue;
		try {
			n = Integer.parseInt(value);
		} catch(java.lang.NumberFormatException e){}
		setString(key,""+n);
	}

	public int getInt(String key, int defaultVal){
		// Absent keys and text that is not an int both yield defaultVal.
		String res = getString(key, ""+defaultVal);
		int n = defaultVal;
		try {
			n = Integer.parseInt(res);
		} catch(java.lang.NumberFormatException e) {}
		return n;
	}

	public void setDouble(String key, double val) {
		setString(key, "" + val);
	}

	public double getDouble(String key, double defaultVal) {
		String res = getString(key, ""+defaultVal);
		double n = defaultVal;
		try {
			n = Double.parseDouble(res);
		}
		catch(java.lang.NumberFormatException e) {
		}
		return n;
	}

	/**
	 * Collects keyName.0, keyName.1 and so on up to the first missing index, so with a.0, a.1 and
	 * a.3 only the first two are returned.
	 */
	public Iterator<String> getProperties(String keyName){
		ArrayList<String> val= new ArrayList<>();
		int idx=0;
		String name=keyName+"."+idx;
		String str=getString(name, null);
		while (str!= null){
			val.add(str);
			idx++;
			name=keyName+"."+idx;
			str=getString(name, null);
		}
		return val.iterator();
	}
	
	public void setProperties(String keyName, Iterator<String> values){
		int idx=0;
		while (values.hasNext()) {
			setString(keyName+"."+idx, values.next());
			idx++;
		}
		// Removes the ten indices after the last one written, so a shorter list leaves no older
		// trailing entries behind; writing 3 values clears .3 through .12.
		for (int i = idx; i < idx+10; i++)
			remove(keyName+"."+i);
	}
	
	public String getCryptedString(String propName) {
		// Passes the raw stored value, null for an absent key, to decrypt; the two-argument form
		// returns the default instead.
		return StringUtilities.decrypt(getString(propName));
	}
	
	public String getCryptedString(String propName, String defaultValue) {
		String res = getString(propName);
		if (res == null) {
            return defaultValue;
        } else {
            return StringUtilities.decrypt(res);
        }
	}
	
	public void setCryptedString(String propName, String value) {
		setString(propName, StringUtilities.encrypt(value));
	}

	public void remove(String property) {
		props.remove(property);
	}
	
	/**
	 * Overwrites the file with one key=value line per entry in sorted key order, so comment lines
	 * from the loaded file are not kept; I/O errors are printed rather than thrown.
	 */
	public void store() {
		   try {
		        FileWriter propertiesFile = new FileWriter(fileName);
		        BufferedWriter propertiesWriter = new BufferedWriter(propertiesFile);
		        for (Map.Entry<String, String> entry : props.entrySet()) {
					propertiesWriter.write(entry.getKey() + "=" + entry.getValue() + "\n");
				}
		        propertiesWriter.close();
				propertiesFile.close();
			} catch (FileNotFoundException e) {
                e.printStackTrace();
			} catch (IOException e) {
                e.printStackTrace();
			} catch (InvalidPathException e) {
				e.printStackTrace();
			}
	}
}
