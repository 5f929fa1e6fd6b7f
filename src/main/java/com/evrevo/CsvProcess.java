/*
 * Copies, filters, checks or restructures a delimited text file, driven by a key=value command
 * file read through PropertiesManager. main passes the command file and optional input and output
 * paths to processCommand, which resolves each setting with its default, prints them and calls
 * processcommand; that method sends the action code to one of three per-file routines. processFile
 * streams rows through a column-count correction and processLine, processFileProfileCheck writes
 * one line per failed column check, and processFileTransformation rebuilds each row from
 * StructureAction mappings filled by loadMap. Each routine opens the input reader before it
 * creates the output file, and returns a count of data rows read, or 0 or -1 where the profile
 * check stops early.
 */
package com.evrevo;

import com.evrevo.profile.ColumnCheckDefinition;
import com.evrevo.structure.StructureAction;
import com.evrevo.structure.StructureProcess;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.SeparatorsCombo;
import com.valvolia.util.widgets.TextInfoDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class include methods to process a delimited file. It provides
 * list of parameters and processing logic to handle delimited files, export
 * results in text file and run a full process from txt config file eventually using command line from a script.
 * <br>
 * This class is the entry point if you run this file from command line.
 * <br>
 * Main is helpful without arguments
 *
 */
public class CsvProcess  {
	
    /**
     * Action codes chosen by processCommand from the ACTION text and dispatched by processcommand;
     * ACTION_COPYNONBLANK is rewritten to ACTION_COPYINC before dispatch, so processLine only ever
     * sees the copy codes.
     */
    public static final int ACTION_COPYALL=0;
    public static final int ACTION_COPYINC=1;
    public static final int ACTION_COPYEXCL=2;
    public static final int ACTION_COPYNONBLANK=3;
    public static final int ACTION_PROFILECHECK=4;
    public static final int ACTION_TRANSFORM_NUM=5;
    public static final int ACTION_TRANSFORM_NAME=6;
    
    /**
     * Correction modes for rows whose column count differs from the expected one, applied per row
     * in processFile's switch; they have no effect on profile check or transformation.
     */
    public static final int CORRECTION_NONE=0;
    public static final int CORRECTION_SKIP=1;
    public static final int CORRECTION_APPEND=2;
    
    /**
     * Default log level, replaced by the VERBOSITY property in processCommand and pushed to
     * LogManager before any processing log is written.
     */
    int verbosity=LogManager.WARNING;

	/**
	 * Resolves every run setting from the command file, falling back to the command-line paths and
	 * built-in defaults, prints the resolved values and then runs processcommand. Prefix matching
	 * on the upper-cased ACTION and CORRECTION texts means an unrecognised value silently falls
	 * back to COPY_ALL or NONE.
	 */
	private void processCommand(String commandFilename, String inputFilename, String outputFilename) {
		List<Integer> colsList=null;
		// initialize any parameters to defaults / overwritten if using command file
		PropertiesManager.init(commandFilename);
		
		// The command-file INPUT_FILE wins; the command-line path is only the fallback, and with a
		// single argument both fallbacks are empty strings.
		inputFilename=PropertiesManager.getString("INPUT_FILE",inputFilename);
		File inputFile=new File(inputFilename);
		String inputFilename2=PropertiesManager.getString("INPUT_FILE_2","");
		File inputFile2=new File(inputFilename2);
		String inputCharsetName= PropertiesManager.getString("INPUT_CHR","UTF8");
		String inputSeparator= SeparatorsCombo.getValueFromCode(PropertiesManager.getString("INPUT_SEPARATOR","PIPE"));

		File outputFile=new File(PropertiesManager.getString("OUTPUT_FILE",outputFilename));
		String outputCharsetName=PropertiesManager.getString("OUTPUT_CHR","UTF8");
		// The output separator defaults to the input separator's code, then to PIPE, so leaving
		// OUTPUT_SEPARATOR out keeps the input delimiter.
		String outputSeparator=SeparatorsCombo.getValueFromCode(PropertiesManager.getString("OUTPUT_SEPARATOR",PropertiesManager.getString("INPUT_SEPARATOR","PIPE")));
		int nbHeaders=PropertiesManager.getInt("ROWS_HEADERS",0);
		// Only SKIP and APPEND use this expected count; processFile replaces it with the first
		// row's count in NONE mode.
		int nbCols=PropertiesManager.getInt("CORRECTION_COLS",1);
		boolean removeMultiBytes=PropertiesManager.getBoolean("REMOVE_MULTIBYTES",false);
		String actionName=PropertiesManager.getString("ACTION","COPY_ALL").toUpperCase();
		String correctionModeName=PropertiesManager.getString("CORRECTION","NONE").toUpperCase();
		String profileCheckFileName="";
		File profileCheckFile=null;
		verbosity=PropertiesManager.getInt("VERBOSITY",verbosity);
		LogManager.setVerbosity(verbosity);
		int action=ACTION_COPYALL;
		// The prefixes tested below do not overlap, so at most one branch matches; e.g.
		// COPY_INCLUDE matches COPY_INC and COPY_EXCLUDE matches COPY_EXC.
		if (actionName.startsWith("COPY_INC")) {
			action=ACTION_COPYINC;
			// Column numbers are zero-based indexes into each parsed row, as processLine uses
			// them.
			colsList=getCols(PropertiesManager.getString("COLUMNS"));
		}
		if (actionName.startsWith("COPY_EXC")) {
			action=ACTION_COPYEXCL;
			colsList=getCols(PropertiesManager.getString("COLUMNS"));
		}
		// COPY_NONBLANKS is mapped to ACTION_COPYINC by processcommand.
		if (actionName.startsWith("COPY_NON")) {
			action=ACTION_COPYNONBLANK;
		}
		if (actionName.startsWith("TRANSFORM_NUM")) {
			action=ACTION_TRANSFORM_NUM;
			profileCheckFileName=PropertiesManager.getString("PROFILE_FILE","");
			profileCheckFile=new File(profileCheckFileName);
		}
		if (actionName.startsWith("TRANSFORM_NAME")) {
			action=ACTION_TRANSFORM_NAME;
			profileCheckFileName=PropertiesManager.getString("PROFILE_FILE","");
			profileCheckFile=new File(profileCheckFileName);
		}
		// PROFILE_CHECK is matched by its first three letters only, so any action text starting
		// with PRO selects the profile check.
		if (actionName.startsWith("PRO")) {
			action=ACTION_PROFILECHECK;
			profileCheckFileName=PropertiesManager.getString("PROFILE_FILE","");
			profileCheckFile=new File(profileCheckFileName);
		}
		int correctionMode=CORRECTION_NONE;
		// SKIP and APPEND are matched by three-letter prefixes; anything else, including the NONE
		// default, keeps CORRECTION_NONE.
		if (correctionModeName.startsWith("SKI")) {
			correctionMode=CORRECTION_SKIP;
		}
		if (correctionModeName.startsWith("APP")) {
			correctionMode=CORRECTION_APPEND;
		}

		// Display messages
		System.out.println("Parameters used for this process :");
		System.out.println("  INPUT_FILE :        "+inputFilename);
		if (action == ACTION_COPYNONBLANK) {
			System.out.println("  INPUT_FILE_2 :      "+inputFilename2);		
		}
		System.out.println("  INPUT_CHR :         "+inputCharsetName);
		System.out.println("  INPUT_SEPARATOR :   "+inputSeparator);
		System.out.println("  OUTPUT_FILE :       "+outputFile);
		System.out.println("  OUTPUT_CHR :        "+outputCharsetName);
		System.out.println("  OUTPUT_SEPARATOR :  "+outputSeparator);
		System.out.println("  ROWS_HEADERS :      "+nbHeaders);
		System.out.println("  CORRECTION_COLS :   "+nbCols);
		System.out.println("  REMOVE_MULTIBYTES : "+removeMultiBytes);
		System.out.println("  ACTION :            "+actionName);
		// Profile and transformation runs print the profile file instead of the correction mode,
		// since those routines ignore correction settings.
		if (action==ACTION_PROFILECHECK || action == ACTION_TRANSFORM_NUM || action==ACTION_TRANSFORM_NAME) {
			System.out.println("  PROFILE_CHECK :        "+profileCheckFileName);
		} else {
			System.out.println("  CORRECTION :        "+correctionMode+" ("+correctionModeName+")");
		}
		System.out.println("  VERBOSITY :         "+verbosity);
		processcommand(action,inputFile,inputCharsetName,inputSeparator,outputFile,outputCharsetName,outputSeparator,nbHeaders,removeMultiBytes,colsList,correctionMode,profileCheckFile,nbCols);
	}
	
	/**
	 * Dispatches one resolved run to the routine matching the action and returns that routine's
	 * row count. Callable directly with already-parsed settings; colsList may be null except for
	 * the include and exclude copies, and profileCheckFile is only read by the profile and
	 * transformation actions.
	 */
	public int processcommand(int action, File inputFile, String inputCharsetName, String inputSeparator, File outputFile, String outputCharsetName, String outputSeparator, int nbHeaders, boolean removeMultiBytes, List<Integer> colsList, int correctionMode,File profileCheckFile,int nbCols) {
		// COPYNONBLANK, from the command file or the dialog, becomes COPYINC of the non-blank columns.
		if (action==ACTION_COPYNONBLANK) {
			action=ACTION_COPYINC;
			// This needs a full extra read of the input before the copy pass, so the input is read
			// twice for COPY_NONBLANKS.
			colsList=getNonBlanks(inputFile,inputCharsetName,inputSeparator,nbHeaders);
		}
		// An include list without columns, e.g. from a COLUMNS list that holds no number, processes nothing.
		if (action==ACTION_COPYINC && colsList.isEmpty()) {
			return 0;
		}
		// Profile check and both transformations ignore correctionMode, colsList and nbCols; only
		// processFile uses them.
		if (action==ACTION_PROFILECHECK) {
			return processFileProfileCheck(inputFile,inputCharsetName,inputSeparator,outputFile,outputCharsetName,outputSeparator,nbHeaders,profileCheckFile);
		} else {
			if (action==ACTION_TRANSFORM_NAME) {
				return processFileTransformation(inputFile,inputCharsetName,inputSeparator,outputFile,outputCharsetName,outputSeparator,nbHeaders,removeMultiBytes,profileCheckFile,true);
			} else {
				if (action==ACTION_TRANSFORM_NUM) {
					return processFileTransformation(inputFile,inputCharsetName,inputSeparator,outputFile,outputCharsetName,outputSeparator,nbHeaders,removeMultiBytes,profileCheckFile,false);
				} else {
					// COPY_ALL, COPY_INCLUDE and COPY_EXCLUDE all go through processFile, which
					// passes the action on to processLine as the copy mode.
					return processFile(inputFile,inputCharsetName,inputSeparator,outputFile,outputCharsetName,outputSeparator,nbHeaders,removeMultiBytes,action,colsList,correctionMode,profileCheckFile,nbCols);	
				}
			}
		}
	}
	
	/**
	 * Parses a space-separated list of column numbers. Parsing stops at the first token that is
	 * not an integer and keeps the numbers read before it; e.g. "1 x 3" logs an error and gives
	 * [1].
	 */
	private List<Integer> getCols(String columnsList) {
		List<Integer> colsList=new ArrayList<Integer>();
		String[] values=StringUtilities.parseString(columnsList," ");
		Integer curcolumn=null;
		try {
			for (int i=0; i < values.length; i++) {
				curcolumn=new Integer(values[i]);
				colsList.add(curcolumn);
			}
		} catch(NumberFormatException nfe) {
			LogManager.log(1,"The command line file contains an incorrect columns list.\n(Should contain only numbers, space separated)");
		}
		return colsList;
	}
	
	/**
	 * Reads and discards nbHeaders lines so the next readLine returns the first data row; zero or
	 * a negative count skips nothing, and reading past the end just returns null.
	 */
	private void skipHeaderRows(BufferedReader br,int nbHeaders) throws IOException {
		int curheader=0;
		while (curheader<nbHeaders) {
			br.readLine();
			curheader++;
		}
	}
	
	/**
	 * First pass over the file : the zero-based numbers of the columns holding at least one
	 * non-blank value after the header rows, in column order. A read error is logged and gives
	 * the columns found so far.
	 */
	private List<Integer> getNonBlanks(File inputfile,String inputCharsetName,String inputSeparator,int nbHeaders) {
		List<Integer> colsList=new ArrayList<Integer>();
		try (BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(inputfile),inputCharsetName))) {
			skipHeaderRows(br,nbHeaders);
			String curLine=br.readLine();
			while (curLine != null) {
				String[] values=StringUtilities.parseString(curLine,inputSeparator);
				for (int i=0; i < values.length; i++) {
					// Each column index is added once at its first non-blank value;
					// whitespace-only values count as blank.
					if (values[i].trim().length() > 0 && !colsList.contains(i)) {
						colsList.add(i);
					}
				}
				curLine=br.readLine();
			}
		} catch (IOException ioe) {
			LogManager.log(1,"An IO Exception was raised while reading "+inputfile.getName()+".\n");
		}
		// Columns are found in order of first appearance across rows, so sorting is needed: row
		// one with a value in column 3 and row two in column 1 gives [3, 1], sorted to [1, 3].
		Collections.sort(colsList);
		return colsList;
	}
	
	/**
	 * Streams the input line by line, applies the correction mode to fix each row's column count
	 * and writes it through processLine. Returns the number of physical lines read after the
	 * headers, including skipped rows and lines joined in APPEND mode; if the input cannot be
	 * opened, no output file is created and 0 is returned.
	 */
	private int processFile(File inputfile,String inputCharsetName,String inputSeparator,File outputfile,String outputCharsetName,String outputSeparator,int nbHeaders,boolean removeMultibytes,int copyMode,List<Integer> colsList,int correctionMode,File profileCheckFile,int nbCols) {
		FileOutputStream fos=null;
		FileInputStream  fis=null;
		InputStreamReader isr=null;
	    BufferedReader br=null;
	    String curLine="";

	    int currLineNb=0;
	    long startTime=System.currentTimeMillis();
		try {
			// validates the charset name
			Charset.forName(inputCharsetName);
			fis=new FileInputStream(inputfile);
		    isr=new InputStreamReader(fis,inputCharsetName);
		    br=new BufferedReader(isr);
		    LogManager.log(3,"Loading input file "+inputfile.getName()+", charset "+inputCharsetName);
		} catch (FileNotFoundException fnfe) {
		    LogManager.log(1,"File read error.\n"+inputfile.getName()+ " was not found on path "+inputfile.getAbsolutePath()+"\n");
			} catch(UnsupportedEncodingException uee) {
				LogManager.log(1,inputCharsetName+" is an unsupported charset encoding on this system.\n");
				printCharsets();
			} catch(IllegalCharsetNameException | UnsupportedCharsetException icne) {
				LogManager.log(1,inputCharsetName+" is an unsupported charset encoding on this system.\n");
				printCharsets();
		}
		// A null reader means opening the input failed and was already logged, so the output file
		// is left untouched.
		if (br != null) {
			try {
				fos=new FileOutputStream(outputfile);
			    OutputStreamWriter osw;
				osw = new OutputStreamWriter(fos,outputCharsetName);
			    BufferedWriter bw= new BufferedWriter(osw);
			    // The output charset decides which characters removeDoublebytes keeps.
			    Charset outputChr=Charset.forName(outputCharsetName);

				skipHeaderRows(br,nbHeaders);
				curLine=br.readLine();
				String[] values=null;
				while (curLine != null) {
					currLineNb++;
					LogManager.log(4,"processing line #"+currLineNb+" ["+curLine.length()+" chars] : "+curLine);
					if (removeMultibytes) {
						// Characters are removed before the row is split, so the separator itself
						// must be a one-byte character in the output charset to survive.
						curLine=removeDoublebytes(curLine,outputChr);
					}
					values=StringUtilities.parseString(curLine,inputSeparator);
					switch (correctionMode) {
					  case CORRECTION_NONE :
						  // Rows shorter than the first row get blank columns appended.
						  if (currLineNb==1) {
							  // The first data row sets the width for the whole file, e.g. 5
							  // values on row one makes a later 3-value row get two empty values
							  // appended; wider rows are written unchanged.
							  nbCols=values.length;
						  }
						  if (values.length<nbCols) {
							  int length=values.length;
							  values=Arrays.copyOf(values,nbCols);
							  Arrays.fill(values,length,nbCols,"");
						  }
						  processLine(copyMode,values,colsList,outputSeparator,bw);
						  break;
					  case CORRECTION_SKIP :
						  // Rows with any other count, wider or narrower and including the first
						  // row, are logged and dropped.
						  if (values.length==nbCols) {
							  processLine(copyMode,values,colsList,outputSeparator,bw);
						  } else {
							  LogManager.log(2,"Row #"+currLineNb+" skipped - contains "+values.length+" cols, not "+nbCols+".");  
						  }
						  break;
					  case CORRECTION_APPEND :
						  // The next physical line is appended with no separator between them, so
						  // the last value of one line and the first of the next merge; e.g. with
						  // 4 expected columns, "a|b|c" plus "d|e" becomes "a|b|cd|e".
						  while (values.length<nbCols) {
							  LogManager.log(2,"Row #"+currLineNb+" contains "+values.length+" cols, not "+nbCols+". Appending next row...");
							  String addedCurLine=br.readLine();
							  currLineNb++;
							  if (addedCurLine != null) {
							       if (removeMultibytes) {
							    	   addedCurLine=removeDoublebytes(addedCurLine,outputChr);
							       }
							       curLine+=addedCurLine;
							       values=StringUtilities.parseString(curLine,inputSeparator);
							  } else {
								  // At end of file, setting the expected count to zero ends the
								  // while loop so the incomplete row is still written; nothing
								  // follows since the next readLine returns null.
								  nbCols=0;
							  }
						  }
						  processLine(copyMode,values,colsList,outputSeparator,bw);
						  break;
					}
					// Every 10000 lines the writer is flushed so a long run shows progress on
					// disk.
					if ((currLineNb % 10000) == 0) {
						LogManager.log(4,"Already processed "+currLineNb+" rows");
						bw.flush();
					}
					//Read the following line
					curLine=br.readLine();
				}
				// Streams are closed only when the loop finishes; an exception jumps to the catch
				// blocks below.
				br.close();
				isr.close();
				fis.close();
				bw.close();
				osw.close();
				fos.close();
			} catch (FileNotFoundException fnfe) {
			    LogManager.log(1,"File write error.\n"+outputfile.getName()+ " was not found on path "+outputfile.getAbsolutePath()+"\n");
				} catch(UnsupportedEncodingException uee) {
					LogManager.log(1,outputCharsetName+" is an unsupported charset encoding on this system.\n");
					printCharsets();
				} catch(IOException ioe) {
				    LogManager.log(1,"An IO Exception was raised while reading "+outputfile.getName()+".\n");
			}
		}
		LogManager.logInfo("File processing time : "+StringUtilities.getTime(System.currentTimeMillis()-startTime));
		return currLineNb;
	}
	
	/**
	 * Builds one output row from the parsed values, keeping, dropping or copying all columns
	 * according to copyMode, and writes it with a "\n" line end. COPY_INCLUDE writes columns in
	 * colsList order, so a list like "2 0" reorders and a repeated number repeats the value.
	 */
	private void processLine(int copyMode,String[] values,List<Integer> colsList,String outputSeparator,BufferedWriter bw) throws IOException {
		StringBuffer resultLineBuffer=new StringBuffer("");
		String resultLine="";
		int loopInput=0;
		switch (copyMode) {
			case ACTION_COPYINC:
			    Integer curCol=null;
			    Iterator<Integer> iterCols=colsList.iterator();
				while (iterCols.hasNext()) {
					curCol=iterCols.next();
					// Column numbers are used as zero-based indexes into the parsed row; a number
					// at or beyond the row's column count gives an empty value.
					resultLineBuffer.append(curCol.intValue()<values.length?values[curCol.intValue()]:"");
					resultLineBuffer.append(outputSeparator);
				}
				// Drops the trailing separator by cutting one character, so this assumes a
				// one-character output separator; processcommand passes no empty colsList.
				resultLine=resultLineBuffer.toString().substring(0,resultLineBuffer.length()-1);
			  break;
			case ACTION_COPYEXCL:
				for (loopInput=0; loopInput < values.length; loopInput++) {
					// Excluded column numbers are zero-based like the include list; numbers beyond
					// the row's width exclude nothing.
					if (!colsList.contains(new Integer(loopInput))) {
						resultLineBuffer.append(values[loopInput]);
						resultLineBuffer.append(outputSeparator);
					}
				}
				resultLine=resultLineBuffer.toString().substring(0,resultLineBuffer.length()-1);
			  break;
			// COPY_ALL and any other code re-join every value with the output separator, which is
			// how the separator gets converted.
			default:
				for (loopInput=0; loopInput < values.length; loopInput++) {
					resultLineBuffer.append(values[loopInput]);
					resultLineBuffer.append(outputSeparator);
				}
				resultLine=resultLineBuffer.toString().substring(0,resultLineBuffer.length()-1);
		}
		bw.write(resultLine+"\n");
	}

	
	/**
	 * Keeps each character whose encoding in the output charset is exactly one byte; e.g. in UTF-8
	 * "a" encodes to one byte and is kept, while "é" encodes to two and is dropped.
	 */
	private String removeDoublebytes(String input,Charset outputCharset) {
		StringBuffer result=new StringBuffer("");
		ByteBuffer bb=null;
		for (int i=0; i<input.length(); i++) {
			bb=outputCharset.encode(input.substring(i,i+1));
			if (bb.remaining()==1) {			
				result.append(input.substring(i,i+1));
			}
		}
		return result.toString();
	}

	/**
	 * Logs, at information level, every charset this JVM provides with its aliases, so a user can
	 * pick a valid INPUT_CHR or OUTPUT_CHR after a charset error.
	 */
	private void printCharsets() {
		Iterator<Charset> charSets=Charset.availableCharsets().values().iterator();
		Charset ch=null;
		LogManager.log(3,"List of available charsets encoders with this Java virtual machine :");
		while (charSets.hasNext()) {
			ch=charSets.next();
			LogManager.log(3,ch.displayName()+" (aliases : ");
			Set<String> aliases=ch.aliases();
			Iterator<String> aliasIterator=aliases.iterator();
			String alias=null;
			while (aliasIterator.hasNext()) {
				alias=aliasIterator.next();
				LogManager.log(3,alias);
				// A comma follows each alias but the last, which is followed by the closing
				// bracket and newline.
				LogManager.log(3,aliasIterator.hasNext()?", ":")\n");
			}
			// A charset without aliases gets its closing bracket and newline here.
			if (aliases.isEmpty()) {
				LogManager.log(3,")\n");
			}
		}
	}
	
	/**
	 * Checks each data row against per-column ColumnCheckDefinition rules read from the profile
	 * file, writing one "row, column, error" line per failing value with the output separator.
	 * Returns the number of data rows read, 0 when the profile file is missing or empty, and -1
	 * when the first data row is wider than the profile.
	 */
	private int processFileProfileCheck(File inputfile,String inputCharsetName,String inputSeparator,File outputfile,String outputCharsetName,String outputSeparator,int nbHeaders,File profileCheckFile) {
		FileOutputStream fos=null;
		FileInputStream  fis=null;
		InputStreamReader isr=null;
	    BufferedReader br=null;
	    String curLine="";

	    int currLineNb=0;
	    // The profile file is always read as UTF-8, whatever the input charset.
	    String strc=TextFile.load(profileCheckFile,"UTF-8");
	    if (strc!=null) {
		    String[] allRows=StringUtilities.parseString(strc,"\n",false);
		    // Each non-empty line of the profile file defines the check for the column at the same
		    // position. Line 1 is column 0.
		    ColumnCheckDefinition allChecks[]=new ColumnCheckDefinition[allRows.length];
		    ColumnCheckDefinition cd=null;
		    for (int i=0; i<allRows.length; i++) {
		    	cd=new ColumnCheckDefinition("");
		    	cd.setAllValues(allRows[i]);
				allChecks[i]=cd;
		    }
		    // Only a zero-line profile gives no checks; any line, even a blank one, creates a
		    // definition.
		    if (allChecks.length<1) {
		    	LogManager.log(1,"Profile Check file not containing valid check information. No processing done.");
		    	return 0;
		    }
		    long startTime=System.currentTimeMillis();
		    int row=0;
		    int errorRows=0;
		    boolean rowError=false;
		    int errorTotal=0;
			try {
				// validates the charset name
				Charset.forName(inputCharsetName);
				fis=new FileInputStream(inputfile);
			    isr=new InputStreamReader(fis,inputCharsetName);
			    br=new BufferedReader(isr);
			    LogManager.log(3,"Loading input file "+inputfile.getName()+", charset "+inputCharsetName);
			} catch (FileNotFoundException fnfe) {
			    LogManager.log(1,"File read error.\n"+inputfile.getName()+ " was not found on path "+inputfile.getAbsolutePath()+"\n");
				} catch(UnsupportedEncodingException uee) {
					LogManager.log(1,inputCharsetName+" is an unsupported charset encoding on this system.\n");
					printCharsets();
				} catch(IllegalCharsetNameException | UnsupportedCharsetException icne) {
					LogManager.log(1,inputCharsetName+" is an unsupported charset encoding on this system.\n");
					printCharsets();
			}
			if (br != null) {
				try {
					fos=new FileOutputStream(outputfile);
				    OutputStreamWriter osw;
					osw = new OutputStreamWriter(fos,outputCharsetName);
				    BufferedWriter bw= new BufferedWriter(osw);
				    // The output charset is validated after the writer is built, so an illegal
				    // name is caught as an IOException-type error from this block.
				    Charset.forName(outputCharsetName);

				    skipHeaderRows(br,nbHeaders);
				    curLine=br.readLine();
				    if (curLine != null) {
				    	// Only the first data row's width is compared with the profile; e.g. 8
				    	// columns against 6 check lines logs the mismatch, marks the run with
				    	// errorRows=-1 and skips the loop.
				    	int firstLineColsCount=StringUtilities.parseString(curLine,inputSeparator).length;
				    	if (firstLineColsCount>allChecks.length) {
				    		LogManager.log(1,"Found "+StringUtilities.plural(firstLineColsCount," column in input file and "," columns in input file and ")+StringUtilities.plural(allChecks.length," column in profile check file. No processing done.\n"," columns in profile check file. No processing done.\n"));				    	
				    		errorRows=-1;
				    		curLine=null;
				    	}
				    }
					int result=0;
					String[] values=null;
					int col=0;
					while (curLine != null) {
						currLineNb++;
						col=0;
						rowError=false;
						values=StringUtilities.parseString(curLine,inputSeparator);
						while (col < values.length && col < allChecks.length) {
							// Checks are indexed by zero-based column, while the reported column
							// and row numbers are 1-based. Columns of a later row beyond the
							// defined checks are not checked.
							result=allChecks[col].processRowCheck(null,values[col],col+1,row);
							if (result != 0) {
								// Error lines give 1-based row and column, so the first failing
								// value of the first data row is written as "1|1|message" with a
								// pipe separator.
								bw.write((row+1)+outputSeparator+(col+1)+outputSeparator+allChecks[col].lastCheckError+"\n");
								errorTotal++;
								rowError=true;
							}
							col++;
							// A result of -1 stops checking the rest of this row and also ends the
							// file loop.
							if (result == -1) {
								curLine=null;
								col=values.length;
							}
						}
						// errorRows counts rows with at least one failure, while errorTotal counts
						// every failing value.
						if (rowError) {
				    		errorRows++;
				    	}
				    	row++;
				    	if (curLine != null) {
				    		curLine=br.readLine();
				    	}
					}
					br.close();
					isr.close();
					fis.close();
					bw.close();
					osw.close();
					fos.close();
				} catch (FileNotFoundException fnfe) {
				    LogManager.log(1,"File write error.\n"+outputfile.getName()+ " was not found on path "+outputfile.getAbsolutePath()+"\n");
					} catch(UnsupportedEncodingException uee) {
						LogManager.log(1,outputCharsetName+" is an unsupported charset encoding on this system.\n");
						printCharsets();
					} catch(IOException ioe) {
					    LogManager.log(1,"An IO Exception was raised while reading "+outputfile.getName()+".\n");
				}
			}
			// errorRows is -1 only after the width mismatch above, which makes this method return
			// -1.
			if (errorRows > 0) {
				LogManager.logInfo("Grid Profile checked : "+StringUtilities.plural(errorTotal,"non-compliant value, ","non-compliant values, ")+StringUtilities.plural(errorRows,"non-compliant row.","non-compliant rows."));
		    } else {
		    	if (errorRows == 0) {
		    		LogManager.logInfo("Grid Profile checked : all rows are compliant with checks performed.");
		    	} else {
		    		LogManager.logInfo("Grid Profile not checked - please control configuration of command file.");
		    		return -1;
		    	}
		    }
			LogManager.logInfo("Profile check processing time : "+StringUtilities.getTime(System.currentTimeMillis()-startTime));
		} else {
			LogManager.log(1,"Profile Check file is mandatory if ACTION = PROFILE_CHECK. No processing done.");
			return 0;			
		}
		return currLineNb;
	}

	/**
	 * Rewrites the input into a new column structure described by the map file: the first row
	 * after the headers gives the source column labels, loadMap fills the target table with one
	 * StructureAction per output column, and each data row is rebuilt from those actions.
	 * isColNameMap is passed to the map loader to choose matching by label or by position. Returns
	 * the number of data rows written, not counting the label row.
	 */
	private int processFileTransformation(File inputfile,String inputCharsetName,String inputSeparator,File outputfile,String outputCharsetName,String outputSeparator,int nbHeaders,boolean removeMultibytes,File structureMapFile,boolean isColNameMap) {
		FileOutputStream fos=null;
		FileInputStream  fis=null;
		InputStreamReader isr=null;
	    BufferedReader br=null;
	    String curLine="";

	    int currLineNb=0;
	    long startTime=System.currentTimeMillis();
		try {
			// validates the charset name
			Charset.forName(inputCharsetName);
			fis=new FileInputStream(inputfile);
		    isr=new InputStreamReader(fis,inputCharsetName);
		    br=new BufferedReader(isr);
		    LogManager.log(3,"Loading input file "+inputfile.getName()+", charset "+inputCharsetName);
		} catch (FileNotFoundException fnfe) {
		    LogManager.log(1,"File read error.\n"+inputfile.getName()+ " was not found on path "+inputfile.getAbsolutePath()+"\n");
			} catch(UnsupportedEncodingException uee) {
				LogManager.log(1,inputCharsetName+" is an unsupported charset encoding on this system.\n");
				printCharsets();
			} catch(IllegalCharsetNameException | UnsupportedCharsetException icne) {
				LogManager.log(1,inputCharsetName+" is an unsupported charset encoding on this system.\n");
				printCharsets();
		}
		if (br != null) {
			try {
				fos=new FileOutputStream(outputfile);
			    OutputStreamWriter osw;
				osw = new OutputStreamWriter(fos,outputCharsetName);
			    BufferedWriter bw= new BufferedWriter(osw);
			    Charset outputChr=Charset.forName(outputCharsetName);

			    skipHeaderRows(br,nbHeaders);
				curLine=br.readLine();
				String[] sourcevalues=null;
				if (curLine != null) {
					if (removeMultibytes) {
						curLine=removeDoublebytes(curLine,outputChr);
				    }
					// a dummy first value "0" is prepended so that source columns are numbered from 1
					sourcevalues=StringUtilities.parseString("0"+inputSeparator+curLine,inputSeparator);
					SmartTableModel stmSource=new SmartTableModel(2);
					SmartTableModel stmTarget=new SmartTableModel(3);
					stmSource.setHeader(0,"ColNum");
					stmSource.setHeader(1,"ColLabel");					
					stmTarget.setHeader(0,"ColNum");
					stmTarget.setHeader(1,"ColLabel");					
					stmTarget.setHeader(2,"ColAction");
					String[] newRow=null;
					for (int countCur=0; countCur < sourcevalues.length;countCur++) {
						newRow=new String[2];
						// Source column numbers are zero-padded to four digits, e.g. 3 becomes
						// "0003", with the dummy as "0000".
						newRow[0]=StringUtilities.lPad(""+countCur,4,"0000");
						newRow[1]=sourcevalues[countCur];
						stmSource.addRow(newRow);
					}
					SmartTable tblCurrent=new SmartTable(stmSource);
					SmartTable tblTarget=new SmartTable(stmTarget);
					// load source, target
					loadMap(structureMapFile,isColNameMap,tblCurrent,tblTarget);
					
					// An empty target table leaves the output file empty apart from nothing
					// written, and 0 rows are returned.
					int nbCols=tblTarget.getRowCount();
					if (nbCols>0) {

						StringBuffer resultLineBuffer=new StringBuffer("");
						StructureAction[] sa=new StructureAction[nbCols];

						// create list of actions
						// first newly formed row = list of column names/labels for target structure
						for (int iterCol = 0; iterCol < nbCols; iterCol++) {
							// Column 2 of each target row holds the StructureAction built by the
							// map loader; prepareColProcessing runs once per column before any row
							// is processed.
							sa[iterCol]=(StructureAction)tblTarget.getValueAt(iterCol,2);
							sa[iterCol].prepareColProcessing();
							resultLineBuffer.append(sa[iterCol].label);
							resultLineBuffer.append(outputSeparator);
						}
						// The input's label row is not copied; the target labels replace it as the
						// first output line.
						bw.write(resultLineBuffer.toString().substring(0,resultLineBuffer.length()-1)+"\n");
						// process each line
						String valSource="";
						String valSource2="";
						String valSource3="";
						curLine=br.readLine();
						while (curLine != null) {
							currLineNb++;
							if (removeMultibytes) {
								curLine=removeDoublebytes(curLine,outputChr);
						    }
							sourcevalues=StringUtilities.parseString("0"+inputSeparator+curLine,inputSeparator);
							resultLineBuffer=new StringBuffer("");
							for (int iterCol = 0; iterCol < nbCols; iterCol++) {
								valSource="";
								valSource2="";
								valSource3="";
								// Source indexes count from 1 because of the dummy value; indexes
								// beyond the row's width give an empty value.
								if (sourcevalues.length>sa[iterCol].col1) {
									valSource=sourcevalues[sa[iterCol].col1];
								}
								// A second or third source index of 0 or less means that input is
								// not used and stays empty.
								if (sa[iterCol].col2>0 && sourcevalues.length>sa[iterCol].col2) {
									valSource2=sourcevalues[sa[iterCol].col2];
								}
								if (sa[iterCol].col3>0 && sourcevalues.length>sa[iterCol].col3) {
									valSource3=sourcevalues[sa[iterCol].col3];
								}
								resultLineBuffer.append(sa[iterCol].getProcessedCol(valSource,valSource2,valSource3,99999));
								resultLineBuffer.append(outputSeparator);
							}
							bw.write(resultLineBuffer.toString().substring(0,resultLineBuffer.length()-1)+"\n");
							
							if ((currLineNb % 10000) == 0) {
								LogManager.log(4,"Already processed "+currLineNb+" rows");
								bw.flush();
							}
							//Read the following line
							curLine=br.readLine();
						}
					}
					// Streams are closed here only when a label row was read.
					br.close();
					isr.close();
					fis.close();
					bw.close();
					osw.close();
					fos.close();
				}
			} catch (FileNotFoundException fnfe) {
			    LogManager.log(1,"File write error.\n"+outputfile.getName()+ " was not found on path "+outputfile.getAbsolutePath()+"\n");
				} catch(UnsupportedEncodingException uee) {
					LogManager.log(1,outputCharsetName+" is an unsupported charset encoding on this system.\n");
					printCharsets();
				} catch(IOException ioe) {
				    LogManager.log(1,"An IO Exception was raised while reading "+outputfile.getName()+".\n");
			}
			LogManager.logInfo("File processing time : "+StringUtilities.getTime(System.currentTimeMillis()-startTime));
		}
		return currLineNb;
	}

	/**
	 * Loads the structure map text as UTF-8 and lets StructureProcess fill both tables from it,
	 * matching by name or number per mapNames. A missing file leaves the tables unchanged; any
	 * warning or error text is shown in a TextInfoDialog window.
	 */
	void loadMap(File memFile,boolean mapNames,SmartTable tblCurrent,SmartTable tblTarget) {
		String errorMsg="";
	    String strc=TextFile.load(memFile,"UTF-8");
	    if (strc!=null) {
	    	StructureProcess structureProcess=new StructureProcess(tblCurrent,tblTarget);
	    	errorMsg=structureProcess.loadMap(strc,mapNames);
	    	if (!"".equals(errorMsg)) {
	    		new TextInfoDialog("Load map","Warning & Errors while loading Map",errorMsg,10,40);
	    	}
	    }
	}
	
	/**
	 * With no argument prints the usage text; otherwise runs one command file. With three or more
	 * arguments the second and third set the default input and output paths; with one or two, both
	 * defaults are empty, so the command file must name the files and a lone second argument is
	 * ignored.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("Command : java CsvProcess <commandfile> [<inputfile> <outputfile>]");
			System.out.println("Command File should contain the following properties ( <property>=<value> )");
			System.out.println("          INPUT_FILE=<inputfile> If not included will use <inputfile> from command-line");
			System.out.println("          INPUT_CHR=<characterset> default = UTF8");
			System.out.println("          INPUT_SEPARATOR=<separator_charcode> default = PIPE separated values |");
			System.out.println("          OUTPUT_FILE=<outputfile> If not included will use <outputfile> from command-line");
			System.out.println("          OUTPUT_CHR=<characterset> default = UTF8");
			System.out.println("          OUTPUT_SEPARATOR=<separator_charcode> default = Same as input separator");
			System.out.println("          ROWS_HEADERS=<nn> represent the number of header rows to skip. default = 0");
			System.out.println("          REMOVE_MULTIBYTES=<true|false> default = false");
			System.out.println("          CORRECTION=<NONE|SKIP|APPEND> If not included will use NONE");
			System.out.println("          CORRECTION_COLS=<nn> If CORRECTION is SKIP or APPEND, provide number of cols expected. default = 1");
			System.out.println("          ACTION=<COPY_ALL|COPY_INCLUDE|COPY_EXCLUDE|COPY_NONBLANKS|PROFILE_CHECK> default = COPY_ALL");
			System.out.println("          COLUMNS=<colA colB ...> If ACTION is INCLUDE or EXCLUDE list the related columns numbers");
			System.out.println("          PROFILE_FILE=<profilefile.ccn]> If ACTION is PROFILE_CHECK or TRANSFORM define the profile file to check or target transformed structure");
			System.out.println("          VERBOSITY=<nn> 0 No message 1 Display only errors 2 Display warnings 3 Display Information. default = 2");
			System.out.println("\n\n");
			System.out.println("Separator value should be one of the following : "+SeparatorsCombo.getAllCodes());
			System.out.println("Action :  COPY_ALL        all columns are copied in target");
			System.out.println("          COPY_INCLUDE    only include a list of columns in target");
			System.out.println("          COPY_EXCLUDE    exclude a list of columns from target - copy all others");
			System.out.println("          COPY_NONBLANKS  include in target only columns for which there is at least one value");
			System.out.println("          PROFILE_CHECK   target file does expose the set of rows/columns conflicting with the profile rules");
			System.out.println("          TRANSFORM_NUM   target file does map to the structure file based on columns positions");
			System.out.println("          TRANSFORM_NAME  target file does map to the structure file based on columns labels");
			System.out.println("Correction mode : NONE      takes all rows in account - appends blank columns if not the same number as on first row");
			System.out.println("                  SKIP      if not the same number as on first row - full row will be skipped");
			System.out.println("                  APPEND    if not the same number as on first row - will concatenate next rows until correct number of columns is reached");
		} else {			
				CsvProcess csvprocess=new CsvProcess();
				if (args.length > 2) {
					csvprocess.processCommand(args[0],args[1],args[2]);
				} else {
					csvprocess.processCommand(args[0],"","");
				}
			} 
		}
}
