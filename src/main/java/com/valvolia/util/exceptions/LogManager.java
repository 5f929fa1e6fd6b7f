package com.valvolia.util.exceptions;

import com.valvolia.util.basics.StringUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** LogManager: A Utility for various Log Level management
 * LOGS ARE WRITTEN IN AN ENCODING DETECTED ON YOUR PLATOFRM !!!!
 * 
 * <br>levels of verbosity: (0-4)
 * <li>0 NOLOG
 * <li>1 ERROR
 * <li>2 WARNING
 * <li>3 INFO
 * <li>4 DEBUG
 * <br>behaviours:
 * <li>0 writes to System out
 * <li>1 writes to System.out AND logfile
 * <li>2 writes to logfile
 * <br>also contains a parametric String array representing level names
 * one can get these values with the getters and change them with the setters
 */

public class LogManager {
	public final static int NOLOG = 0;
	public final static int ERROR = 1;
	public final static int WARNING = 2;
	public final static int INFO = 3;
	public final static int DEBUG = 4;
	public final static int TO_SYSTEMOUT = 0;
	public final static int TO_SYSTEMOUT_AND_FILE = 1;
	public final static int TO_FILE = 2;
	
	final static String[] levels = {"No logging","Errors","Warnings","Information","Debug"};

	static int verbosity = DEBUG;
	static int behaviour = TO_SYSTEMOUT;
	static String logFileName = "default.log";
	
	private static long lastLogTime=System.currentTimeMillis();
	
	/** use logError
     * logs a error message
     * @param message the message
    */
	public static void logError(String message) {
      log(ERROR ,message);
	}
	/** use logWarning
     * logs a warning  message
     * @param message the message
    */
	public static void logWarning(String message){
		log(WARNING ,message);
	}
	/** use logInfo
     * logs an information (not error or warning) message
     * @param message the message
    */
	public static void logInfo(String message){
		log(INFO ,message);
	}
	/** use logDebug
     * logs a information debugging message
     * @param message the message
    */
	public static void logDebug(String message){
		log(DEBUG ,"[DEBUG]  "+message);
	}
	/** use logTimeDebug
     * logs a debugging message with the time elapsed since the previous call
     * @param message the message
    */
	public static void logTimeDebug(String message){
		long now=System.currentTimeMillis();
		// Elapsed milliseconds are left-padded to 8 with underscores, e.g. 42 becomes "______42".
		log(DEBUG ,"["+StringUtilities.getDateTimeShort()+"] "+StringUtilities.lPad(""+(now-lastLogTime),8,"________")+" ms. : "+message);
		lastLogTime=now;
	}	
	
	public static void log(int loglevel, String message) {
		// A message is shown when its level is at or below the verbosity; verbosity 0 suppresses
		// everything, as no level is 0 on the logging calls.
		if (verbosity>=loglevel){
			// TO_SYSTEMOUT and TO_SYSTEMOUT_AND_FILE print; TO_SYSTEMOUT_AND_FILE and TO_FILE
			// write to the file.
			if (behaviour<TO_FILE)
				System.out.println(message);
			if (behaviour>TO_SYSTEMOUT)
				logToFile(message);
		}
	}
	public static int getVerbosity() {
		return verbosity;
	}
	public static void setVerbosity(int verbosity) {
		LogManager.verbosity = verbosity;
	}

	public static void setLogFileName(String logFileName) {
		LogManager.logFileName = logFileName;
	}

	public static void setBehaviour(int behaviour) {
		LogManager.behaviour = behaviour;
	}

	public static String[] getLevels() {
		return levels;
	}
	/** logToFile
     * logs a message to a file
     * @param message the message
    */	
	public static void logToFile(String message) {
	  try{
	  	File f= new File(logFileName);
		// Appends, opening and closing the file for every message.
		FileWriter fw = new FileWriter(f,true);
		BufferedWriter bw = new BufferedWriter(fw);
			bw.write(message);
			bw.newLine();
		  	bw.close();
		    fw.close();
	  }catch(IOException ioe){
	  	// written to System.out directly: logging to the failing file again would recurse endlessly
	  	if (verbosity>=ERROR)
	  		System.out.println("Failed to log message to file");
	  }
  }
}
