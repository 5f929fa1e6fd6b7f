/*
 * Builds XML markup as plain strings: tags, attributes written as name="value" with a leading
 * space, and elements that wrap content between an open and a close tag. Names and values are
 * inserted as given, with no escaping.
 */
package com.valvolia.util.basics;

import java.math.BigInteger;

public class XmlUtilities
{

    public static String HEAD="<?xml version=\"1.0\"?>\n";
	
	public static String open(String name)
	{

		return "<" + name + ">";
	}

	public static String close(String name)
	{
		return "</" + name + ">";
	}
	
	public static String openClose(String name)
	{
		return "<" + name + " />";
	}
	public static String attribute(String at, int sc_time)
	{
		return " " + at + "=\"" + sc_time + "\"";
	}
	public static String attribute(String at, BigInteger sc_time)
	{
		return " " + at + "=\"" + sc_time + "\"";
	}
	public static String attribute(String at, String val)
	{
		// A null value is written as the text null.
		return " " + at + "=\"" + ((val == null) ? "null" : val) + "\"";
	}
	public static String attribute(String at, boolean val)
	{
		return " " + at + "=\"" + ((val) ? "true" : "false") + "\"";
	}
	
	public static String element(String name,String content){
		return open(name)+content+close(name);
	}
}
