/*
 * Converts text and numbers between representations. Each instance builds a lookup table in its
 * constructor that maps single Unicode characters to ASCII replacements: letters, letter groups,
 * spelled-out words, digits or punctuation. convertUnicodeLatine walks a string one char at a
 * time, swapping in the replacement wherever the table has one and copying every other char
 * unchanged. A string can therefore be converted only through an instance, and each new instance
 * fills the whole table again. The static methods never touch the table: they render numbers as
 * hexadecimal or binary digit strings, handing the padding to StringUtilities.lPad, and parse such
 * strings back with Integer.parseInt.
 */
package com.valvolia.util.basics;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Various utilities for conversion of data.
 */
public class ConversionUtilities {

    /**
     * Lookup table from a one-char String key to its ASCII replacement, which may be longer than
     * one char. It belongs to each instance rather than the class, so every new object allocates
     * and fills its own copy. It has package-level access, so other classes in the same package
     * can reach it directly. Keys are Strings rather than chars because convertUnicodeLatine looks
     * them up with one-char substrings. If a key were put twice, HashMap would keep only the later
     * value.
     */
    Map<String, String> unicodeValues = new HashMap<String, String>();

    /**
     * Fills unicodeValues with its full set of entries; this constructor is the only place in the
     * class that writes to the map. The put calls are grouped loosely by the letter of their
     * replacement, with some entries placed outside their group. Order has no effect on lookups,
     * because each key stands alone, so a new entry can go anywhere. Only a key that repeats makes
     * order matter, since the last put for that key wins.
     */
    public ConversionUtilities() {
        unicodeValues.put("\u249c", "(a)");
        unicodeValues.put("\u249d", "(b)");
        unicodeValues.put("\u249e", "(c)");
        unicodeValues.put("\u249f", "(d)");
        unicodeValues.put("\u24a0", "(e)");
        unicodeValues.put("\u24a1", "(f)");
        unicodeValues.put("\u24a2", "(g)");
        unicodeValues.put("\u24a3", "(h)");
        unicodeValues.put("\u24a4", "(i)");
        unicodeValues.put("\u24a5", "(j)");
        unicodeValues.put("\u24a6", "(k)");
        unicodeValues.put("\u24a7", "(l)");
        unicodeValues.put("\u24a8", "(m)");
        unicodeValues.put("\u24a9", "(n)");
        unicodeValues.put("\u24aa", "(o)");
        unicodeValues.put("\u24ab", "(p)");
        unicodeValues.put("\u24ac", "(q)");
        unicodeValues.put("\u24ad", "(r)");
        unicodeValues.put("\u24ae", "(s)");
        unicodeValues.put("\u24af", "(t)");
        unicodeValues.put("\u24b0", "(u)");
        unicodeValues.put("\u24b1", "(v)");
        unicodeValues.put("\u24b2", "(w)");
        unicodeValues.put("\u24b3", "(x)");
        unicodeValues.put("\u24b4", "(y)");
        unicodeValues.put("\u24b5", "(z)");


        unicodeValues.put("\u00C0", "A");
        unicodeValues.put("\u00C1", "A");
        unicodeValues.put("\u00C2", "A");
        unicodeValues.put("\u00C3", "A");
        unicodeValues.put("\u00C4", "A");
        unicodeValues.put("\u00C5", "A");
        unicodeValues.put("\u00E0", "a");
        unicodeValues.put("\u00E1", "a");
        unicodeValues.put("\u00E2", "a");
        unicodeValues.put("\u00E3", "a");
        unicodeValues.put("\u00E4", "a");
        unicodeValues.put("\u00E5", "a");
        unicodeValues.put("\u0100", "A");
        unicodeValues.put("\u0101", "a");
        unicodeValues.put("\u0102", "A");
        unicodeValues.put("\u0103", "a");
        unicodeValues.put("\u0104", "A");
        unicodeValues.put("\u0105", "a");
        unicodeValues.put("\u01CD", "A");
        unicodeValues.put("\u01CE", "a");
        unicodeValues.put("\u01DE", "A");
        unicodeValues.put("\u01DF", "a");
        unicodeValues.put("\u01E0", "A");
        unicodeValues.put("\u01E1", "a");
        unicodeValues.put("\u01FA", "A");
        unicodeValues.put("\u01FB", "a");
        unicodeValues.put("\u0200", "A");
        unicodeValues.put("\u0201", "a");
        unicodeValues.put("\u0202", "A");
        unicodeValues.put("\u0203", "a");
        unicodeValues.put("\u0226", "A");
        unicodeValues.put("\u0227", "a");
        unicodeValues.put("\u023A", "A");
        unicodeValues.put("\u1D8F", "a");
        unicodeValues.put("\u1E00", "A");
        unicodeValues.put("\u1E01", "a");
        unicodeValues.put("\u1E9A", "a");
        unicodeValues.put("\u1EA0", "A");
        unicodeValues.put("\u1EA1", "a");
        unicodeValues.put("\u1EA2", "A");
        unicodeValues.put("\u1EA3", "a");
        unicodeValues.put("\u1EA4", "A");
        unicodeValues.put("\u1EA5", "a");
        unicodeValues.put("\u1EA6", "A");
        unicodeValues.put("\u1EA7", "a");
        unicodeValues.put("\u1EA8", "A");
        unicodeValues.put("\u1EA9", "a");
        unicodeValues.put("\u1EAA", "A");
        unicodeValues.put("\u1EAB", "a");
        unicodeValues.put("\u1EAC", "A");
        unicodeValues.put("\u1EAD", "a");
        unicodeValues.put("\u1EAE", "A");
        unicodeValues.put("\u1EAF", "a");
        unicodeValues.put("\u1EB0", "A");
        unicodeValues.put("\u1EB1", "a");
        unicodeValues.put("\u1EB2", "A");
        unicodeValues.put("\u1EB3", "a");
        unicodeValues.put("\u1EB4", "A");
        unicodeValues.put("\u1EB5", "a");
        unicodeValues.put("\u1EB6", "A");
        unicodeValues.put("\u1EB7", "a");
        unicodeValues.put("\u24B6", "A");
        unicodeValues.put("\u24D0", "a");
        unicodeValues.put("\uFF21", "A");
        unicodeValues.put("\uFF41", "a");



        // These keys expand to the two-letter groups "AE" or "ae". The case of both output letters
        // follows the key, so a lowercase key never yields a mixed "Ae".
        unicodeValues.put("\u00C6", "AE");
        unicodeValues.put("\u00E6", "ae");

        unicodeValues.put("\u01E2", "AE");
        unicodeValues.put("\u01E3", "ae");
        unicodeValues.put("\u01FC", "AE");
        unicodeValues.put("\u01FD", "ae");
        unicodeValues.put("\u0189", "D");
        unicodeValues.put("\u0251", "alpha");
        unicodeValues.put("\u1D90", "alpha");
        unicodeValues.put("\u0180", "b");
        unicodeValues.put("\u0181", "B");
        unicodeValues.put("\u0182", "B");
        unicodeValues.put("\u0183", "b");
        unicodeValues.put("\u0253", "b");
        unicodeValues.put("\u1D6C", "b");
        unicodeValues.put("\u1D80", "b");
        unicodeValues.put("\u1E02", "B");
        unicodeValues.put("\u1E03", "b");
        unicodeValues.put("\u1E04", "B");
        unicodeValues.put("\u1E05", "b");
        unicodeValues.put("\u1E06", "B");
        unicodeValues.put("\u1E07", "b");
        unicodeValues.put("\u24B7", "B");
        unicodeValues.put("\u24D1", "b");
        unicodeValues.put("\uFF22", "B");
        unicodeValues.put("\uFF42", "b");
        // Two entries that give "o" sit between the B and C groups. Each maps its key to a single
        // lowercase "o".
        unicodeValues.put("\u0275", "o");
        unicodeValues.put("\u1D17", "o");
        // This group maps to "C" or "c", following the same upper and lower case pairing as the
        // groups before it.
        unicodeValues.put("\u00C7", "C");
        unicodeValues.put("\u00E7", "c");
        unicodeValues.put("\u0106", "C");
        unicodeValues.put("\u0107", "c");
        unicodeValues.put("\u0108", "C");
        unicodeValues.put("\u0109", "c");
        unicodeValues.put("\u010A", "C");
        unicodeValues.put("\u010B", "c");
        unicodeValues.put("\u010C", "C");
        unicodeValues.put("\u010D", "c");
        unicodeValues.put("\u0187", "C");
        unicodeValues.put("\u0188", "c");
        unicodeValues.put("\u023B", "C");
        unicodeValues.put("\u023C", "c");
        unicodeValues.put("\u0255", "c");
        unicodeValues.put("\u1E08", "C");
        unicodeValues.put("\u1E09", "c");
        unicodeValues.put("\u24B8", "C");
        unicodeValues.put("\u24D2", "c");
        unicodeValues.put("\uFF23", "C");
        unicodeValues.put("\uFF43", "c");
        // A few single-letter mappings follow that do not share the letter of the group around
        // them: "w" and two entries giving "e".
        unicodeValues.put("\u0277", "w");
        unicodeValues.put("\u029A", "e");
        unicodeValues.put("\u025E", "e");
        unicodeValues.put("\u0363", "a");
        unicodeValues.put("\u0368", "c");
        unicodeValues.put("\u0369", "d");
        unicodeValues.put("\u0364", "e");
        unicodeValues.put("\u036A", "h");
        unicodeValues.put("\u0365", "i");
        unicodeValues.put("\u036B", "m");
        unicodeValues.put("\u0366", "o");
        unicodeValues.put("\u036C", "r");
        unicodeValues.put("\u036D", "t");
        unicodeValues.put("\u0367", "u");
        unicodeValues.put("\u036E", "v");
        unicodeValues.put("\u036F", "x");
        
        unicodeValues.put("\u010E", "D");
        unicodeValues.put("\u010F", "d");
        unicodeValues.put("\u0110", "D");
        unicodeValues.put("\u0111", "d");
        unicodeValues.put("\u018A", "D");
        unicodeValues.put("\u018B", "D");
        unicodeValues.put("\u018C", "d");
        unicodeValues.put("\u01C5", "D");
        unicodeValues.put("\u01F2", "D");
        unicodeValues.put("\u0221", "d");
        unicodeValues.put("\u0256", "d");
        unicodeValues.put("\u0257", "d");
        unicodeValues.put("\u1D6D", "d");
        unicodeValues.put("\u1D81", "d");
        unicodeValues.put("\u1D91", "d");
        unicodeValues.put("\u1E0A", "D");
        unicodeValues.put("\u1E0B", "d");
        unicodeValues.put("\u1E0C", "D");
        unicodeValues.put("\u1E0D", "d");
        unicodeValues.put("\u1E0E", "D");
        unicodeValues.put("\u1E0F", "d");
        unicodeValues.put("\u1E10", "D");
        unicodeValues.put("\u1E11", "d");
        unicodeValues.put("\u1E12", "D");
        unicodeValues.put("\u1E13", "d");
        unicodeValues.put("\u24B9", "D");
        unicodeValues.put("\u24D3", "d");
        unicodeValues.put("\uFF24", "D");
        unicodeValues.put("\uFF44", "d");
        unicodeValues.put("\u0238", "db");
        unicodeValues.put("\u02A4", "dezh");
        unicodeValues.put("\u0131", "i");
        unicodeValues.put("\u0237", "j");
        unicodeValues.put("\u025F", "j");
        unicodeValues.put("\u0284", "j");
        // These keys give the two-letter groups "DZ" or "dz". Both output letters share one case,
        // the same as with the AE entries.
        unicodeValues.put("\u01C4", "DZ");
        unicodeValues.put("\u01C6", "dz");
        unicodeValues.put("\u01F1", "DZ");
        unicodeValues.put("\u01F3", "dz");
        unicodeValues.put("\u02A3", "dz");
        unicodeValues.put("\u02A5", "dz");
        
        unicodeValues.put("\u00C8", "E");
        unicodeValues.put("\u00C9", "E");
        unicodeValues.put("\u00CA", "E");
        unicodeValues.put("\u00CB", "E");
        unicodeValues.put("\u00E8", "e");
        unicodeValues.put("\u00E9", "e");
        unicodeValues.put("\u00EA", "e");
        unicodeValues.put("\u00EB", "e");
        unicodeValues.put("\u0112", "E");
        unicodeValues.put("\u0113", "e");
        unicodeValues.put("\u0114", "E");
        unicodeValues.put("\u0115", "e");
        unicodeValues.put("\u0116", "E");
        unicodeValues.put("\u0117", "e");
        unicodeValues.put("\u0118", "E");
        unicodeValues.put("\u0119", "e");
        unicodeValues.put("\u011A", "E");
        unicodeValues.put("\u011B", "e");
        unicodeValues.put("\u0204", "E");
        unicodeValues.put("\u0205", "e");
        unicodeValues.put("\u0206", "E");
        unicodeValues.put("\u0207", "e");
        unicodeValues.put("\u0228", "E");
        unicodeValues.put("\u0229", "e");
        unicodeValues.put("\u1D92", "e");
        unicodeValues.put("\u1E14", "E");
        unicodeValues.put("\u1E15", "e");
        unicodeValues.put("\u1E16", "E");
        unicodeValues.put("\u1E17", "e");
        unicodeValues.put("\u1E18", "E");
        unicodeValues.put("\u1E19", "e");
        unicodeValues.put("\u1E1A", "E");
        unicodeValues.put("\u1E1B", "e");
        unicodeValues.put("\u1E1C", "E");
        unicodeValues.put("\u1E1D", "e");
        unicodeValues.put("\u1EB8", "E");
        unicodeValues.put("\u1EB9", "e");
        unicodeValues.put("\u1EBA", "E");
        unicodeValues.put("\u1EBB", "e");
        unicodeValues.put("\u1EBC", "E");
        unicodeValues.put("\u1EBD", "e");
        unicodeValues.put("\u1EBE", "E");
        unicodeValues.put("\u1EBF", "e");
        unicodeValues.put("\u1EC0", "E");
        unicodeValues.put("\u1EC1", "e");
        unicodeValues.put("\u1EC2", "E");
        unicodeValues.put("\u1EC3", "e");
        unicodeValues.put("\u1EC4", "E");
        unicodeValues.put("\u1EC5", "e");
        unicodeValues.put("\u1EC6", "E");
        unicodeValues.put("\u1EC7", "e");
        unicodeValues.put("\u24BA", "E");
        unicodeValues.put("\u24D4", "e");
        unicodeValues.put("\uFF25", "E");
        unicodeValues.put("\uFF45", "e");
        // These keys map to whole words rather than letters: "ENG", "ESH", "ETH", "EZH" and their
        // lowercase forms. Uppercase words come from some keys and lowercase words from others, so
        // one input char can become three or four output chars.
        unicodeValues.put("\u014A", "ENG");
        unicodeValues.put("\u014B", "eng");
        unicodeValues.put("\u01A9", "ESH");
        unicodeValues.put("\u0283", "esh");
        unicodeValues.put("\u0286", "esh");
        unicodeValues.put("\u1D8B", "esh");
        unicodeValues.put("\u1D98", "esh");
        unicodeValues.put("\u00D0", "ETH");
        unicodeValues.put("\u00F0", "eth");
        unicodeValues.put("\u01B7", "EZH");
        unicodeValues.put("\u01EE", "EZH");
        unicodeValues.put("\u01EF", "ezh");
        unicodeValues.put("\u0292", "ezh");
        unicodeValues.put("\u0293", "ezh");
        unicodeValues.put("\u1D9A", "ezh");
        unicodeValues.put("\u01B8", "EZH");
        unicodeValues.put("\u01B9", "ezh");

        // This group maps to "F" or "f", using the same paired-range pattern as the other letter
        // groups.
        unicodeValues.put("\u0191", "F");
        unicodeValues.put("\u0192", "f");
        unicodeValues.put("\u1D6E", "f");
        unicodeValues.put("\u1D82", "f");
        unicodeValues.put("\u1E1E", "F");
        unicodeValues.put("\u1E1F", "f");
        unicodeValues.put("\u24BB", "F");
        unicodeValues.put("\u24D5", "f");
        unicodeValues.put("\uFF26", "F");
        unicodeValues.put("\uFF46", "f");
        unicodeValues.put("\u02A9", "feng");
        unicodeValues.put("\uFB00", "ff");
        unicodeValues.put("\uFB03", "ffi");
        unicodeValues.put("\uFB04", "ffl");
        unicodeValues.put("\uFB01", "fi");
        unicodeValues.put("\uFB02", "fl");

        // This group maps to "G" or "g". It is followed by the words "GAMMA" and "gamma".
        unicodeValues.put("\u011C", "G");
        unicodeValues.put("\u011D", "g");
        unicodeValues.put("\u011E", "G");
        unicodeValues.put("\u011F", "g");
        unicodeValues.put("\u0120", "G");
        unicodeValues.put("\u0121", "g");
        unicodeValues.put("\u0122", "G");
        unicodeValues.put("\u0123", "g");
        unicodeValues.put("\u0193", "G");
        unicodeValues.put("\u01E4", "G");
        unicodeValues.put("\u01E5", "g");
        unicodeValues.put("\u01E6", "G");
        unicodeValues.put("\u01E7", "g");
        unicodeValues.put("\u01F4", "G");
        unicodeValues.put("\u01F5", "g");
        unicodeValues.put("\u0260", "g");
        unicodeValues.put("\u1D83", "g");
        unicodeValues.put("\u1E20", "G");
        unicodeValues.put("\u1E21", "g");
        unicodeValues.put("\u24BC", "G");
        unicodeValues.put("\u24D6", "g");
        unicodeValues.put("\uFF27", "G");
        unicodeValues.put("\uFF47", "g");
        unicodeValues.put("\u0194", "GAMMA");
        unicodeValues.put("\u0263", "gamma");
        unicodeValues.put("\u0241", "?");
        // This group maps to "H" or "h", followed by the words "heng", "hv" and "HWAIR".
        unicodeValues.put("\u0124", "H");
        unicodeValues.put("\u0125", "h");
        unicodeValues.put("\u0126", "H");
        unicodeValues.put("\u0127", "h");
        unicodeValues.put("\u021E", "H");
        unicodeValues.put("\u021F", "h");
        unicodeValues.put("\u0266", "h");
        unicodeValues.put("\u1E22", "H");
        unicodeValues.put("\u1E23", "h");
        unicodeValues.put("\u1E24", "H");
        unicodeValues.put("\u1E25", "h");
        unicodeValues.put("\u1E26", "H");
        unicodeValues.put("\u1E27", "h");
        unicodeValues.put("\u1E28", "H");
        unicodeValues.put("\u1E29", "h");
        unicodeValues.put("\u1E2A", "H");
        unicodeValues.put("\u1E2B", "h");
        unicodeValues.put("\u1E96", "h");
        unicodeValues.put("\u24BD", "H");
        unicodeValues.put("\u24D7", "h");
        unicodeValues.put("\uFF28", "H");
        unicodeValues.put("\uFF48", "h");
        unicodeValues.put("\u0267", "heng");
        
        unicodeValues.put("\u0195", "hv");
        
        unicodeValues.put("\u01F6", "HWAIR");
        // <HWAIR> U+01F6 (502)

        unicodeValues.put("\u00CC", "I");
        unicodeValues.put("\u00CD", "I");
        unicodeValues.put("\u00CE", "I");
        unicodeValues.put("\u00CF", "I");
        unicodeValues.put("\u00EC", "i");
        unicodeValues.put("\u00ED", "i");
        unicodeValues.put("\u00EE", "i");
        unicodeValues.put("\u00EF", "i");
        unicodeValues.put("\u0128", "I");
        unicodeValues.put("\u0129", "i");
        unicodeValues.put("\u012A", "I");
        unicodeValues.put("\u012B", "i");
        unicodeValues.put("\u012C", "I");
        unicodeValues.put("\u012D", "i");
        unicodeValues.put("\u012E", "I");
        unicodeValues.put("\u012F", "i");
        unicodeValues.put("\u0130", "I");
        unicodeValues.put("\u0197", "I");
        unicodeValues.put("\u01CF", "I");
        unicodeValues.put("\u01D0", "i");
        unicodeValues.put("\u0208", "I");
        unicodeValues.put("\u0209", "i");
        unicodeValues.put("\u020A", "I");
        unicodeValues.put("\u020B", "i");
        unicodeValues.put("\u0268", "i");
        unicodeValues.put("\u1D96", "i");
        unicodeValues.put("\u1E2C", "I");
        unicodeValues.put("\u1E2D", "i");
        unicodeValues.put("\u1E2E", "I");
        unicodeValues.put("\u1E2F", "i");
        unicodeValues.put("\u1EC8", "I");
        unicodeValues.put("\u1EC9", "i");
        unicodeValues.put("\u1ECA", "I");
        unicodeValues.put("\u1ECB", "i");
        unicodeValues.put("\u24BE", "I");
        unicodeValues.put("\u24D8", "i");
        unicodeValues.put("\uFF29", "I");
        unicodeValues.put("\uFF49", "i");
        unicodeValues.put("\u0133", "ij");

        unicodeValues.put("\u1D79", "g");
        unicodeValues.put("\u0196", "l");
        unicodeValues.put("\u0269", "i");
        unicodeValues.put("\u1D7C", "i");
        unicodeValues.put("\u0134", "J");
        unicodeValues.put("\u0135", "j");
        unicodeValues.put("\u01F0", "j");
        unicodeValues.put("\u029D", "j");
        unicodeValues.put("\u24BF", "J");
        unicodeValues.put("\u24D9", "j");
        unicodeValues.put("\uFF2A", "J");
        unicodeValues.put("\uFF4A", "j");

        unicodeValues.put("\u0136", "K");
        unicodeValues.put("\u0137", "k");
        unicodeValues.put("\u0198", "K");
        unicodeValues.put("\u0199", "k");
        unicodeValues.put("\u01E8", "K");
        unicodeValues.put("\u01E9", "k");
        unicodeValues.put("\u1D84", "k");
        unicodeValues.put("\u1E30", "K");
        unicodeValues.put("\u1E31", "k");
        unicodeValues.put("\u1E32", "K");
        unicodeValues.put("\u1E33", "k");
        unicodeValues.put("\u1E34", "K");
        unicodeValues.put("\u1E35", "k");
        unicodeValues.put("\u24C0", "K");
        unicodeValues.put("\u24DA", "k");
        unicodeValues.put("\uFF2B", "K");
        unicodeValues.put("\uFF4B", "k");
        unicodeValues.put("\u0138", "kra");
        
        unicodeValues.put("\u0139", "L");
        unicodeValues.put("\u013A", "l");
        unicodeValues.put("\u013B", "L");
        unicodeValues.put("\u013C", "l");
        unicodeValues.put("\u013D", "L");
        unicodeValues.put("\u013E", "l");
        unicodeValues.put("\u013F", "L");
        unicodeValues.put("\u0140", "l");
        unicodeValues.put("\u0141", "L");
        unicodeValues.put("\u0142", "l");
        unicodeValues.put("\u019A", "l");
        unicodeValues.put("\u01C8", "L");
        unicodeValues.put("\u0234", "l");
        unicodeValues.put("\u023D", "L");
        unicodeValues.put("\u026B", "l");
        unicodeValues.put("\u026C", "l");
        unicodeValues.put("\u026D", "l");
        unicodeValues.put("\u1D85", "l");
        unicodeValues.put("\u1E36", "L");
        unicodeValues.put("\u1E37", "l");
        unicodeValues.put("\u1E38", "L");
        unicodeValues.put("\u1E39", "l");
        unicodeValues.put("\u1E3A", "L");
        unicodeValues.put("\u1E3B", "l");
        unicodeValues.put("\u1E3C", "L");
        unicodeValues.put("\u1E3D", "l");
        unicodeValues.put("\u24C1", "L");
        unicodeValues.put("\u24DB", "l");
        unicodeValues.put("\uFF2C", "L");
        unicodeValues.put("\uFF4C", "l");
        unicodeValues.put("\u019B", "lambda");
        unicodeValues.put("\u0132", "IJ");
        unicodeValues.put("\u0152", "OE");

        unicodeValues.put("\u271D", "+");
        unicodeValues.put("\u1d25", "ain");
        unicodeValues.put("\u01C2", "+");
        // These replacements contain a space: "bidental percussive", "bilabial click" and
        // "bilabial percussive". Converting one of these keys inserts a two-word phrase into the
        // output, and anything that later splits the output on spaces sees extra tokens.
        unicodeValues.put("\u02AD", "bidental percussive");
        unicodeValues.put("\u0298", "bilabial click");
        unicodeValues.put("\u02AC", "bilabial percussive");
        unicodeValues.put("\u01C0", "l");
        unicodeValues.put("\u0294", "?");
        unicodeValues.put("\u02A1", "?");
        unicodeValues.put("\u01BE", "?");
        unicodeValues.put("\u0296", "?");
        unicodeValues.put("\u01C1", "l");
        unicodeValues.put("\u0295", "?");
        unicodeValues.put("\u01C3", "!");
        unicodeValues.put("\u01AA", "l");
        unicodeValues.put("\u02A2", "?");
        
        unicodeValues.put("\u1D00", "A");
        unicodeValues.put("\u1D01", "AE");
        unicodeValues.put("\u0299", "B");
        unicodeValues.put("\u1D03", "B");
        unicodeValues.put("\u1D04", "C");
        unicodeValues.put("\u1D05", "D");
        unicodeValues.put("\u1D07", "E");
        unicodeValues.put("\u1D06", "D");
        unicodeValues.put("\u1D23", "E");
        unicodeValues.put("\u0262", "G");
        unicodeValues.put("\u029B", "G");
        unicodeValues.put("\u029C", "H");
        unicodeValues.put("\u026A", "I");
        unicodeValues.put("\u0281", "R");
        unicodeValues.put("\u1D0A", "J");
        unicodeValues.put("\u1D0B", "K");
        unicodeValues.put("\u029F", "L");
        unicodeValues.put("\u1D0C", "L");
        unicodeValues.put("\u1D0D", "M");
        unicodeValues.put("\u0274", "N");
        unicodeValues.put("\u1D0F", "O");
        unicodeValues.put("\u0276", "OE");
        unicodeValues.put("\u1D10", "O");
        unicodeValues.put("\u1D15", "OU");
        unicodeValues.put("\u1D18", "P");
        unicodeValues.put("\u0280", "R");
        unicodeValues.put("\u1D0E", "N");
        unicodeValues.put("\u1D19", "R");
        unicodeValues.put("\u1D1B", "T");
        unicodeValues.put("\u1D1A", "R");
        unicodeValues.put("\u1D1C", "U");
        unicodeValues.put("\u1D20", "V");
        unicodeValues.put("\u1D21", "W");
        unicodeValues.put("\u028F", "Y");
        unicodeValues.put("\u1D22", "Z");
        unicodeValues.put("\u0297", "c");
        unicodeValues.put("\u01BB", "2");
        unicodeValues.put("\u1D24", "2");
        unicodeValues.put("\u01BF", "w");
        unicodeValues.put("\u01A6", "yr");
        unicodeValues.put("\u1D7B", "I");
        unicodeValues.put("\u1D7E", "U");
        unicodeValues.put("\u2090", "a");
        unicodeValues.put("\u2091", "e");
        unicodeValues.put("\u1D62", "i");
        unicodeValues.put("\u2092", "o");
        unicodeValues.put("\u1D63", "r");
        unicodeValues.put("\u2094", "schwa");
        unicodeValues.put("\u1D64", "u");
        unicodeValues.put("\u1D65", "v");
        unicodeValues.put("\u2093", "x");

        unicodeValues.put("\u026E", "lezh");

        unicodeValues.put("\u01C7", "LJ");
        unicodeValues.put("\u01C9", "lj");
        unicodeValues.put("\u017F", "s");
        unicodeValues.put("\u1E9B", "s");
        unicodeValues.put("\uFB05", "st");
        
        unicodeValues.put("\u02AA", "ls");
        unicodeValues.put("\u02AB", "lz");
        unicodeValues.put("\u0271", "m");
        unicodeValues.put("\u1D6F", "m");
        unicodeValues.put("\u1D86", "m");
        unicodeValues.put("\u1E3E", "M");
        unicodeValues.put("\u1E3F", "m");
        unicodeValues.put("\u1E40", "M");
        unicodeValues.put("\u1E41", "m");
        unicodeValues.put("\u1E42", "M");
        unicodeValues.put("\u1E43", "m");
        unicodeValues.put("\u24C2", "M");
        unicodeValues.put("\u24DC", "m");
        unicodeValues.put("\uFF2D", "M");
        unicodeValues.put("\uFF4D", "m");
        unicodeValues.put("\u00D1", "N");
        unicodeValues.put("\u00F1", "n");
        unicodeValues.put("\u0143", "N");
        unicodeValues.put("\u0144", "n");
        unicodeValues.put("\u0145", "N");
        unicodeValues.put("\u0146", "n");
        unicodeValues.put("\u0147", "N");
        unicodeValues.put("\u0148", "n");
        unicodeValues.put("\u019D", "N");
        unicodeValues.put("\u019E", "n");
        unicodeValues.put("\u01CB", "N");
        unicodeValues.put("\u01F8", "N");
        unicodeValues.put("\u01F9", "n");
        unicodeValues.put("\u0220", "N");
        unicodeValues.put("\u0235", "n");
        unicodeValues.put("\u0272", "n");
        unicodeValues.put("\u0273", "n");
        unicodeValues.put("\u1D70", "n");
        unicodeValues.put("\u1D87", "n");
        unicodeValues.put("\u1E44", "N");
        unicodeValues.put("\u1E45", "n");
        unicodeValues.put("\u1E46", "N");
        unicodeValues.put("\u1E47", "n");
        unicodeValues.put("\u1E48", "N");
        unicodeValues.put("\u1E49", "n");
        unicodeValues.put("\u1E4A", "N");
        unicodeValues.put("\u1E4B", "n");
        unicodeValues.put("\u24C3", "N");
        unicodeValues.put("\u24DD", "n");
        unicodeValues.put("\uFF2E", "N");
        unicodeValues.put("\uFF4E", "n");
        unicodeValues.put("\u0149", "'n");
        unicodeValues.put("\u01CA", "NJ");
        unicodeValues.put("\u01CC", "nj");

        unicodeValues.put("\u00D2", "O");
        unicodeValues.put("\u00D3", "O");
        unicodeValues.put("\u00D4", "O");
        unicodeValues.put("\u00D5", "O");
        unicodeValues.put("\u00D6", "O");
        unicodeValues.put("\u00D8", "O");
        unicodeValues.put("\u00F2", "o");
        unicodeValues.put("\u00F3", "o");
        unicodeValues.put("\u00F4", "o");
        unicodeValues.put("\u00F5", "o");
        unicodeValues.put("\u00F6", "o");
        unicodeValues.put("\u00F8", "o");
        unicodeValues.put("\u014C", "O");
        unicodeValues.put("\u014D", "o");
        unicodeValues.put("\u014E", "O");
        unicodeValues.put("\u014F", "o");
        unicodeValues.put("\u0150", "O");
        unicodeValues.put("\u0151", "o");
        unicodeValues.put("\u019F", "O");
        unicodeValues.put("\u01A0", "O");
        unicodeValues.put("\u01A1", "o");
        unicodeValues.put("\u01D1", "O");
        unicodeValues.put("\u01D2", "o");
        unicodeValues.put("\u01EA", "O");
        unicodeValues.put("\u01EB", "o");
        unicodeValues.put("\u01EC", "O");
        unicodeValues.put("\u01ED", "o");
        unicodeValues.put("\u01FE", "O");
        unicodeValues.put("\u01FF", "o");
        unicodeValues.put("\u020C", "O");
        unicodeValues.put("\u020D", "o");
        unicodeValues.put("\u020E", "O");
        unicodeValues.put("\u020F", "o");
        unicodeValues.put("\u022A", "O");
        unicodeValues.put("\u022B", "o");
        unicodeValues.put("\u022C", "O");
        unicodeValues.put("\u022D", "o");
        unicodeValues.put("\u022E", "O");
        unicodeValues.put("\u022F", "o");
        unicodeValues.put("\u0230", "O");
        unicodeValues.put("\u0231", "o");
        unicodeValues.put("\u1E4C", "O");
        unicodeValues.put("\u1E4D", "o");
        unicodeValues.put("\u1E4E", "O");
        unicodeValues.put("\u1E4F", "o");
        unicodeValues.put("\u1E50", "O");
        unicodeValues.put("\u1E51", "o");
        unicodeValues.put("\u1E52", "O");
        unicodeValues.put("\u1E53", "o");
        unicodeValues.put("\u1ECC", "O");
        unicodeValues.put("\u1ECD", "o");
        unicodeValues.put("\u1ECE", "O");
        unicodeValues.put("\u1ECF", "o");
        unicodeValues.put("\u1ED0", "O");
        unicodeValues.put("\u1ED1", "o");
        unicodeValues.put("\u1ED2", "O");
        unicodeValues.put("\u1ED3", "o");
        unicodeValues.put("\u1ED4", "O");
        unicodeValues.put("\u1ED5", "o");
        unicodeValues.put("\u1ED6", "O");
        unicodeValues.put("\u1ED7", "o");
        unicodeValues.put("\u1ED8", "O");
        unicodeValues.put("\u1ED9", "o");
        unicodeValues.put("\u1EDA", "O");
        unicodeValues.put("\u1EDB", "o");
        unicodeValues.put("\u1EDC", "O");
        unicodeValues.put("\u1EDD", "o");
        unicodeValues.put("\u1EDE", "O");
        unicodeValues.put("\u1EDF", "o");
        unicodeValues.put("\u1EE0", "O");
        unicodeValues.put("\u1EE1", "o");
        unicodeValues.put("\u1EE2", "O");
        unicodeValues.put("\u1EE3", "o");
        unicodeValues.put("\u24C4", "O");
        unicodeValues.put("\u24DE", "o");
        unicodeValues.put("\uFF2F", "O");
        unicodeValues.put("\uFF4F", "o");
        // This group gives "oe", "OI", "oi", "OU" and "ou", with some "E", "e" and "O" entries
        // placed among them.
        unicodeValues.put("\u0153", "oe");
        unicodeValues.put("\u01A2", "OI");
        unicodeValues.put("\u01A3", "oi");
        unicodeValues.put("\u0190", "E");
        unicodeValues.put("\u025B", "e");
        unicodeValues.put("\u1D93", "e");
        unicodeValues.put("\u0186", "O");
        unicodeValues.put("\u0254", "o");
        unicodeValues.put("\u1D97", "o");
        unicodeValues.put("\u0222", "OU");
        unicodeValues.put("\u0223", "ou");
        unicodeValues.put("\u271F", "+");
        unicodeValues.put("\u01A4", "P");
        unicodeValues.put("\u01A5", "p");
        unicodeValues.put("\u1D71", "p");
        unicodeValues.put("\u1D7D", "p");
        unicodeValues.put("\u1D88", "p");
        unicodeValues.put("\u1E54", "P");
        unicodeValues.put("\u1E55", "p");
        unicodeValues.put("\u1E56", "P");
        unicodeValues.put("\u1E57", "p");
        unicodeValues.put("\u24C5", "P");
        unicodeValues.put("\u24DF", "p");
        unicodeValues.put("\uFF30", "P");
        unicodeValues.put("\uFF50", "p");
        unicodeValues.put("\u0278", "phi");
        unicodeValues.put("\u02A0", "q");
        unicodeValues.put("\u24C6", "Q");
        unicodeValues.put("\u24E0", "q");
        unicodeValues.put("\uFF31", "Q");
        unicodeValues.put("\uFF51", "q");
        unicodeValues.put("\u0239", "qp");
        unicodeValues.put("\u0154", "R");
        unicodeValues.put("\u0155", "r");
        unicodeValues.put("\u0156", "R");
        unicodeValues.put("\u0157", "r");
        unicodeValues.put("\u0158", "R");
        unicodeValues.put("\u0159", "r");
        unicodeValues.put("\u0210", "R");
        unicodeValues.put("\u0211", "r");
        unicodeValues.put("\u0212", "R");
        unicodeValues.put("\u0213", "r");
        unicodeValues.put("\u027C", "r");
        unicodeValues.put("\u027D", "r");
        unicodeValues.put("\u027E", "r");
        unicodeValues.put("\u1D72", "r");
        unicodeValues.put("\u1D73", "r");
        unicodeValues.put("\u1D89", "r");
        unicodeValues.put("\u1E58", "R");
        unicodeValues.put("\u1E59", "r");
        unicodeValues.put("\u1E5A", "R");
        unicodeValues.put("\u1E5B", "r");
        unicodeValues.put("\u1E5C", "R");
        unicodeValues.put("\u1E5D", "r");
        unicodeValues.put("\u1E5E", "R");
        unicodeValues.put("\u1E5F", "r");
        unicodeValues.put("\u24C7", "R");
        unicodeValues.put("\u24E1", "r");
        unicodeValues.put("\uFF32", "R");
        unicodeValues.put("\uFF52", "r");
        unicodeValues.put("\u0264", "&");
        unicodeValues.put("\u018E", "E");
        unicodeValues.put("\u0258", "e");
        unicodeValues.put("\u025C", "e");
        unicodeValues.put("\u025D", "e");
        unicodeValues.put("\u1D94", "e");
        unicodeValues.put("\u027F", "r");
        // This group maps to "S" or "s", using the same paired-range pattern as the other letter
        // groups.
        unicodeValues.put("\u015A", "S");
        unicodeValues.put("\u015B", "s");
        unicodeValues.put("\u015C", "S");
        unicodeValues.put("\u015D", "s");
        unicodeValues.put("\u015E", "S");
        unicodeValues.put("\u015F", "s");
        unicodeValues.put("\u0160", "S");
        unicodeValues.put("\u0161", "s");
        unicodeValues.put("\u0218", "S");
        unicodeValues.put("\u0219", "s");
        unicodeValues.put("\u023F", "s");
        unicodeValues.put("\u0282", "s");
        unicodeValues.put("\u1D74", "s");
        unicodeValues.put("\u1D8A", "s");
        unicodeValues.put("\u1E60", "S");
        unicodeValues.put("\u1E61", "s");
        unicodeValues.put("\u1E62", "S");
        unicodeValues.put("\u1E63", "s");
        unicodeValues.put("\u1E64", "S");
        unicodeValues.put("\u1E65", "s");
        unicodeValues.put("\u1E66", "S");
        unicodeValues.put("\u1E67", "s");
        unicodeValues.put("\u1E68", "S");
        unicodeValues.put("\u1E69", "s");
        unicodeValues.put("\u24C8", "S");
        unicodeValues.put("\u24E2", "s");
        unicodeValues.put("\uFF33", "S");
        unicodeValues.put("\uFF53", "s");
        unicodeValues.put("\u018F", "SCHWA");
        unicodeValues.put("\u0259", "schwa");
        unicodeValues.put("\u025A", "schwa");
        unicodeValues.put("\u1D95", "schwa");
        unicodeValues.put("\u0261", "g");
        unicodeValues.put("\u271E", "+");
        unicodeValues.put("\u00DF", "ss");
        unicodeValues.put("\u1d1e", "u");
        unicodeValues.put("\u1d11", "o");
        unicodeValues.put("\u1d13", "o");
        unicodeValues.put("\u1d12", "o");
        unicodeValues.put("\u1d1f", "m");
        unicodeValues.put("\u1d1d", "u");
        unicodeValues.put("\u0285", "esh");
        unicodeValues.put("\uFB06", "st");
        unicodeValues.put("\u2071", "i");
        unicodeValues.put("\u207f", "n");

        
        
        unicodeValues.put("\u0162", "T");
        unicodeValues.put("\u0163", "t");
        unicodeValues.put("\u0164", "T");
        unicodeValues.put("\u0165", "t");
        unicodeValues.put("\u0166", "T");
        unicodeValues.put("\u0167", "t");
        unicodeValues.put("\u01AB", "t");
        unicodeValues.put("\u01AC", "T");
        unicodeValues.put("\u01AD", "t");
        unicodeValues.put("\u01AE", "T");
        unicodeValues.put("\u021A", "T");
        unicodeValues.put("\u021B", "t");
        unicodeValues.put("\u0236", "t");
        unicodeValues.put("\u023E", "T");
        unicodeValues.put("\u0288", "t");
        unicodeValues.put("\u1D75", "t");
        unicodeValues.put("\u1E6A", "T");
        unicodeValues.put("\u1E6B", "t");
        unicodeValues.put("\u1E6C", "T");
        unicodeValues.put("\u1E6D", "t");
        unicodeValues.put("\u1E6E", "T");
        unicodeValues.put("\u1E6F", "t");
        unicodeValues.put("\u1E70", "T");
        unicodeValues.put("\u1E71", "t");
        unicodeValues.put("\u1E97", "t");
        unicodeValues.put("\u24C9", "T");
        unicodeValues.put("\u24E3", "t");
        unicodeValues.put("\uFF34", "T");
        unicodeValues.put("\uFF54", "t");
        // These entries give the letter groups "tc", "tesh" and "th", and then the words "THORN"
        // and "thorn".
        unicodeValues.put("\u02A8", "tc");
        unicodeValues.put("\u02A7", "tesh");
        unicodeValues.put("\u1D7A", "th");
        unicodeValues.put("\u00DE", "THORN");
        unicodeValues.put("\u00FE", "thorn");
        // These keys map to digits: "5" twice, "6" twice and "2" twice. A text run through the
        // converter can therefore gain digits it did not visibly contain.
        unicodeValues.put("\u01BC", "5");
        unicodeValues.put("\u01BD", "5");
        unicodeValues.put("\u0184", "6");
        unicodeValues.put("\u0185", "6");
        unicodeValues.put("\u01A7", "2");
        unicodeValues.put("\u01A8", "2");
        unicodeValues.put("\u1D16", "o");
        unicodeValues.put("\u02A6", "ts");
        // Single-letter and short-word replacements for a scattered set of keys, including "ae",
        // "alpha", "delta" and "oe". Most of the rest give one lowercase letter.
        unicodeValues.put("\u0250", "a");
        unicodeValues.put("\u1D02", "ae");
        unicodeValues.put("\u0252", "alpha");
        unicodeValues.put("\u018D", "delta");
        unicodeValues.put("\u01DD", "e");
        unicodeValues.put("\u1D77", "g");
        unicodeValues.put("\u0265", "h");
        unicodeValues.put("\u02AE", "h");
        unicodeValues.put("\u02AF", "h");
        unicodeValues.put("\u1D09", "i");
        unicodeValues.put("\u029E", "k");
        unicodeValues.put("\u019C", "M");
        unicodeValues.put("\u026F", "m");
        unicodeValues.put("\u0270", "m");
        unicodeValues.put("\u1D14", "oe");
        unicodeValues.put("\u1D08", "e");
        unicodeValues.put("\u0279", "r");
        unicodeValues.put("\u027A", "r");
        unicodeValues.put("\u027B", "r");
        unicodeValues.put("\u0287", "t");
        unicodeValues.put("\u028C", "v");
        unicodeValues.put("\u028D", "w");
        unicodeValues.put("\u028E", "y");

        unicodeValues.put("\u00D9", "U");
        unicodeValues.put("\u00DA", "U");
        unicodeValues.put("\u00DB", "U");
        unicodeValues.put("\u00DC", "U");
        unicodeValues.put("\u00F9", "u");
        unicodeValues.put("\u00FA", "u");
        unicodeValues.put("\u00FB", "u");
        unicodeValues.put("\u00FC", "u");
        unicodeValues.put("\u0168", "U");
        unicodeValues.put("\u0169", "u");
        unicodeValues.put("\u016A", "U");
        unicodeValues.put("\u016B", "u");
        unicodeValues.put("\u016C", "U");
        unicodeValues.put("\u016D", "u");
        unicodeValues.put("\u016E", "U");
        unicodeValues.put("\u016F", "u");
        unicodeValues.put("\u0170", "U");
        unicodeValues.put("\u0171", "u");
        unicodeValues.put("\u0172", "U");
        unicodeValues.put("\u0173", "u");
        unicodeValues.put("\u01AF", "U");
        unicodeValues.put("\u01B0", "u");
        unicodeValues.put("\u01D3", "U");
        unicodeValues.put("\u01D4", "u");
        unicodeValues.put("\u01D5", "U");
        unicodeValues.put("\u01D6", "u");
        unicodeValues.put("\u01D7", "U");
        unicodeValues.put("\u01D8", "u");
        unicodeValues.put("\u01D9", "U");
        unicodeValues.put("\u01DA", "u");
        unicodeValues.put("\u01DB", "U");
        unicodeValues.put("\u01DC", "u");
        unicodeValues.put("\u0214", "U");
        unicodeValues.put("\u0215", "u");
        unicodeValues.put("\u0216", "U");
        unicodeValues.put("\u0217", "u");
        unicodeValues.put("\u1D99", "u");
        unicodeValues.put("\u1E72", "U");
        unicodeValues.put("\u1E73", "u");
        unicodeValues.put("\u1E74", "U");
        unicodeValues.put("\u1E75", "u");
        unicodeValues.put("\u1E76", "U");
        unicodeValues.put("\u1E77", "u");
        unicodeValues.put("\u1E78", "U");
        unicodeValues.put("\u1E79", "u");
        unicodeValues.put("\u1E7A", "U");
        unicodeValues.put("\u1E7B", "u");
        unicodeValues.put("\u1EE4", "U");
        unicodeValues.put("\u1EE5", "u");
        unicodeValues.put("\u1EE6", "U");
        unicodeValues.put("\u1EE7", "u");
        unicodeValues.put("\u1EE8", "U");
        unicodeValues.put("\u1EE9", "u");
        unicodeValues.put("\u1EEA", "U");
        unicodeValues.put("\u1EEB", "u");
        unicodeValues.put("\u1EEC", "U");
        unicodeValues.put("\u1EED", "u");
        unicodeValues.put("\u1EEE", "U");
        unicodeValues.put("\u1EEF", "u");
        unicodeValues.put("\u1EF0", "U");
        unicodeValues.put("\u1EF1", "u");
        unicodeValues.put("\u24CA", "U");
        unicodeValues.put("\u24E4", "u");
        unicodeValues.put("\uFF35", "U");
        unicodeValues.put("\uFF55", "u");
        unicodeValues.put("\u0289", "u");
        unicodeValues.put("\u1D6B", "ue");
        unicodeValues.put("\u01B1", "UPSILON");
        unicodeValues.put("\u028A", "upsilon");
        unicodeValues.put("\u1D7F", "upsilon");
        unicodeValues.put("\u01B2", "V");
        unicodeValues.put("\u028B", "v");
        unicodeValues.put("\u1D8C", "v");
        unicodeValues.put("\u1E7C", "V");
        unicodeValues.put("\u1E7D", "v");
        unicodeValues.put("\u1E7E", "V");
        unicodeValues.put("\u1E7F", "v");
        unicodeValues.put("\u24CB", "V");
        unicodeValues.put("\u24E5", "v");
        unicodeValues.put("\uFF36", "V");
        unicodeValues.put("\uFF56", "v");
        unicodeValues.put("\u0174", "W");
        unicodeValues.put("\u0175", "w");
        unicodeValues.put("\u1E80", "W");
        unicodeValues.put("\u1E81", "w");
        unicodeValues.put("\u1E82", "W");
        unicodeValues.put("\u1E83", "w");
        unicodeValues.put("\u1E84", "W");
        unicodeValues.put("\u1E85", "w");
        unicodeValues.put("\u1E86", "W");
        unicodeValues.put("\u1E87", "w");
        unicodeValues.put("\u1E88", "W");
        unicodeValues.put("\u1E89", "w");
        unicodeValues.put("\u1E98", "w");
        unicodeValues.put("\u24CC", "W");
        unicodeValues.put("\u24E6", "w");
        unicodeValues.put("\uFF37", "W");
        unicodeValues.put("\uFF57", "w");
        unicodeValues.put("\u01F7", "W");
        unicodeValues.put("\u1D8D", "x");
        unicodeValues.put("\u1E8A", "X");
        unicodeValues.put("\u1E8B", "x");
        unicodeValues.put("\u1E8C", "X");
        unicodeValues.put("\u1E8D", "x");
        unicodeValues.put("\u24CD", "X");
        unicodeValues.put("\u24E7", "x");
        unicodeValues.put("\uFF38", "X");
        unicodeValues.put("\uFF58", "x");
        unicodeValues.put("\u00DD", "Y");
        unicodeValues.put("\u00FD", "y");
        unicodeValues.put("\u00FF", "y");
        unicodeValues.put("\u0176", "Y");
        unicodeValues.put("\u0177", "y");
        unicodeValues.put("\u0178", "Y");
        unicodeValues.put("\u01B3", "Y");
        unicodeValues.put("\u01B4", "y");
        unicodeValues.put("\u0232", "Y");
        unicodeValues.put("\u0233", "y");
        unicodeValues.put("\u1E8E", "Y");
        unicodeValues.put("\u1E8F", "y");
        unicodeValues.put("\u1E99", "y");
        unicodeValues.put("\u1EF2", "Y");
        unicodeValues.put("\u1EF3", "y");
        unicodeValues.put("\u1EF4", "Y");
        unicodeValues.put("\u1EF5", "y");
        unicodeValues.put("\u1EF6", "Y");
        unicodeValues.put("\u1EF7", "y");
        unicodeValues.put("\u1EF8", "Y");
        unicodeValues.put("\u1EF9", "y");
        unicodeValues.put("\u24CE", "Y");
        unicodeValues.put("\u24E8", "y");
        unicodeValues.put("\uFF39", "Y");
        unicodeValues.put("\uFF59", "y");
        // These keys give "YOGH" and "yogh". The Z group follows; it is the last group and maps to
        // "Z" or "z".
        unicodeValues.put("\u021C", "YOGH");
        unicodeValues.put("\u021D", "yogh");
        unicodeValues.put("\u0179", "Z");
        unicodeValues.put("\u017A", "z");
        unicodeValues.put("\u017B", "Z");
        unicodeValues.put("\u017C", "z");
        unicodeValues.put("\u017D", "Z");
        unicodeValues.put("\u017E", "z");
        unicodeValues.put("\u01B5", "Z");
        unicodeValues.put("\u01B6", "z");
        unicodeValues.put("\u0224", "Z");
        unicodeValues.put("\u0225", "z");
        unicodeValues.put("\u0240", "z");
        unicodeValues.put("\u0290", "z");
        unicodeValues.put("\u0291", "z");
        unicodeValues.put("\u1D76", "z");
        unicodeValues.put("\u1D8E", "z");
        unicodeValues.put("\u1E90", "Z");
        unicodeValues.put("\u1E91", "z");
        unicodeValues.put("\u1E92", "Z");
        unicodeValues.put("\u1E93", "z");
        unicodeValues.put("\u1E94", "Z");
        unicodeValues.put("\u1E95", "z");
        unicodeValues.put("\u24CF", "Z");
        unicodeValues.put("\u24E9", "z");
        unicodeValues.put("\uFF3A", "Z");
        // This final entry closes the Z group. Once the constructor returns, the map is complete,
        // and convertUnicodeLatine only reads it.
        unicodeValues.put("\uFF5A", "z");
    }

    public String convertUnicodeLatine(String instr) {
        // The buffer gathers pieces of varying length, from one char to a phrase with a space.
        // This avoids making a new String for each input char.
        StringBuffer outBuff = new StringBuffer("");

        // These two locals are reused on every pass of the loop. currentResult is always
        // reassigned before it is appended, so no value carries over from the previous char.
        String currentChar = null;
        String currentResult = null;

        // The index counts chars, not code points, so the loop runs instr.length() times. A string
        // of length n makes exactly n lookups, whatever the replacements are.
        for (int i = 0; i < instr.length(); i++) {
            // A one-char substring is needed because the map keys are Strings. Looking up a
            // Character would never match a String key.
            currentChar = instr.substring(i, i + 1);
            // HashMap.get returns null for a char that has no entry. That null is the signal to
            // copy the original char.
            currentResult = this.unicodeValues.get(currentChar);
            // Unmapped chars pass through unchanged. This covers plain ASCII, surrogate halves and
            // any other char without an entry, so the output never loses input.
            if (currentResult == null) {
                currentResult = currentChar;
            }
            outBuff.append(currentResult);
        }

        // The result is a new String built from the buffer.
        return outBuff.toString();
    }

    /**
     * Gives the hex digits of the byte read as unsigned, 0 to 255. Integer.toString with radix 16
     * uses lowercase digits. The digit string, 2 and "00" are then passed to StringUtilities.lPad.
     */
    public static String getHexaRepresentation(byte toDecompose) {
        // In Java a byte is signed, so values from 128 to 255 arrive as -128 to -1 and need
        // mapping back before conversion.
        if (toDecompose < 0) {
            // Adding 256 to a negative byte gives its unsigned value. For example -1 gives 255,
            // which is "ff", and -128 gives 128, which is "80"; both already have two digits.
            return StringUtilities.lPad(Integer.toString(256 + (int) toDecompose, 16), 2, "00");
        } else {
            // A non-negative byte, 0 to 127, converts as it is. For example 10 gives "a" and 16
            // gives "10", so shorter results rely on lPad.
            return StringUtilities.lPad(Integer.toString((int) toDecompose, 16), 2, "00");
        }
    }

    /**
     * Unlike the byte overload, this overload does not adjust negative values or limit the range.
     * Integer.toString gives "-1" for -1 and "1000" for 4096, and those strings go to lPad
     * unchanged.
     */
    public static String getHexaRepresentation(int toDecompose) {
        // The digit string, 2 and "00" are passed to StringUtilities.lPad, the same as in the byte
        // overload.
        return StringUtilities.lPad(Integer.toString(toDecompose, 16), 2, "00");
    }

    /**
     * Gives the binary digits of a value taken as one unsigned byte. The digit string, 8 and
     * "00000000" are passed to StringUtilities.lPad.
     */
    public static String getBinaryRepresentation(int toDecompose) {
        // Negative inputs are treated as signed bytes and moved into the range 0 to 255. Only
        // inputs from -256 to -1 land in that range; for example -300 gives -44, which renders as
        // "-101100".
        if (toDecompose < 0) {
            // For example -1 gives 255, which is "11111111", and -128 gives 128, which is
            // "10000000". -256 gives 0, which is "0".
            return StringUtilities.lPad(Integer.toString(256 + toDecompose, 2), 8, "00000000");
        } else {
            // A non-negative input is rendered directly. For example 5 gives "101", and 300 gives
            // the nine digits "100101100", since nothing caps the value at 255.
            return StringUtilities.lPad(Integer.toString(toDecompose, 2), 8, "00000000");
        }
    }

    /**
     * Parses hexadecimal digits into an int and is the reverse of getHexaRepresentation. Upper and
     * lower case digits are both accepted, and a leading minus sign is honoured. A byte rendered
     * as "ff" comes back as 255, not -1, so a caller wanting the byte again must cast the result.
     */
    public static int fromHexaRepresentation(String hexa) {
        // Integer.parseInt throws NumberFormatException for a null or empty string, for non-hex
        // characters, and for values beyond the int range. None of these is caught here.
        return Integer.parseInt(hexa, 16);
    }

    /**
     * Parses binary digits into an int and is the reverse of getBinaryRepresentation. For example
     * "11111111" gives 255 and "101" gives 5. A leading minus sign is honoured.
     */
    public static int fromBinaryRepresentation(String binaryString) {
        // Integer.parseInt with radix 2 throws NumberFormatException for any char other than 0, 1
        // or a leading sign, for empty or null input, and for values that overflow an int.
        return Integer.parseInt(binaryString, 2);
    }

}
