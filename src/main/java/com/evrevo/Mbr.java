/*
 * Copies a text file line by line from one charset to another, dropping every character that does
 * not encode to exactly one byte in the target charset. main checks the arguments and calls
 * processFile, which sets outputChr before removeDoublebytes filters each line. Errors are printed
 * to standard output rather than thrown, and an unsupported charset name also prints the list of
 * charsets this JVM offers.
 */
package com.evrevo;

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
import java.util.Iterator;
import java.util.Set;

public class Mbr {
	/**
	 * Output charset shared with removeDoublebytes; null until processFile assigns it.
	 */
	Charset outputChr;
	
    private void processFile(File inputfile, String inputCharsetName, File outputfile, String outputCharsetName) {
    	FileOutputStream fos = null;
    	FileInputStream fis = null;
    	InputStreamReader isr = null;
    	BufferedReader br = null;
    	
    	String curLine = "";
    	
    	try {
    		fis = new FileInputStream (inputfile);
    		isr = new InputStreamReader(fis,inputCharsetName);
    		br = new BufferedReader(isr);
    	}
        catch (FileNotFoundException fnfe) {
			System.out.println("File read error.\n"+inputfile.getName()+" was not found on path "+inputfile.getAbsolutePath()+"\n");
		}
        catch (UnsupportedEncodingException uee) {
			System.out.println(inputCharsetName+" is an unsupported charset encoding on this system.\n");
			printCharsets();
		}
        // br stays null when the input could not be opened, so no output file is created.
        if (br != null) {
        	try {
        		fos = new FileOutputStream (outputfile);
        		OutputStreamWriter osw = new OutputStreamWriter(fos,outputCharsetName);
        		BufferedWriter bw = new BufferedWriter(osw);
        		outputChr = Charset.forName(outputCharsetName);
        		curLine = br.readLine();
        		while (curLine != null) {
        			// readLine drops line terminators, so each line is written with a single "\n",
        			// even if the input used "\r\n" or its last line had none.
        			bw.write(removeDoublebytes(curLine)+"\n");
        			curLine = br.readLine();
        		}
        		br.close();
            	isr.close();
            	fis.close();
            	bw.close();
            	osw.close();
            	fos.close();
        	}
        	catch (FileNotFoundException fnfe) {
    			System.out.println("File write error.\n"+outputfile.getName()+" was not found on path "+
    					outputfile.getAbsolutePath()+"\n");
    		}
            catch (UnsupportedEncodingException uee) {
    			System.out.println(outputCharsetName+" is an unsupported charset encoding on this system.\n");
    			printCharsets();
    		}
            catch (IOException ioe) {
    			System.out.println("An IO Exception was raised while reading "+outputfile.getName()+".\n");
    		}
        }
    }
    
    // keeps only the characters that encode to a single byte in the output charset
    private String removeDoublebytes (String input) {
    	StringBuffer result = new StringBuffer("");
    	for (int i = 0; i<input.length(); i++) {
    		ByteBuffer bb = outputChr.encode(input.substring(i,i+1));
    		// With UTF-8 output, "é" encodes to two bytes and is dropped while "A" is kept; with
    		// ISO-8859-1 both stay.
    		if (bb.remaining()==1) result.append(input.substring(i,i+1));
    	}
    	
    	return result.toString();
    }
    
    private void printCharsets() {
		Iterator <Charset> charSets = Charset.availableCharsets().values().iterator();
		System.out.println("List of available charsets encoders with this Java virtual machine :");
		while (charSets.hasNext()) {
			Charset ch = charSets.next();
			System.out.print(ch.displayName()+" (aliases : ");
			Set<String>aliases = ch.aliases();
			Iterator<String> aliasIterator = aliases.iterator();
			while (aliasIterator.hasNext()) {
				String alias = aliasIterator.next();
				System.out.print(alias);
				// Comma after each alias but the last, which closes the bracket and ends the line.
				System.out.print(aliasIterator.hasNext()?", ":")\n");
			}
			// A charset without aliases gets its closing bracket and newline here.
			if (aliases.isEmpty()) {
				System.out.print(")\n");
			}
		}
    }
    public static void main(String[] args) {
    	// Needs exactly four arguments; for example in.txt UTF-8 out.txt US-ASCII keeps only
    	// characters that are one byte in US-ASCII.
    	if (args.length !=4)
    		System.out.println("command : java Mbr <inputfile> <inputcharsetname> <outputfile> <outputcharsetname>");
    	else {
    		Mbr mbr = new Mbr();
    		mbr.processFile(new File(args[0]), args[1], new File(args[2]), args[3]);
    	}
    }
}
