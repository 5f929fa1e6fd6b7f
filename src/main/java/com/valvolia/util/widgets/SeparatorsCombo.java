/*
 * A combo box of field separators backed by three parallel static arrays that share one index: the
 * display text, the separator string itself, and an uppercase code name. The static helpers do a
 * linear search in one array and return the entry at the same index from another. When nothing
 * matches they return the input, uppercased for the code lookups. Instances report the selected
 * entry as a value or a code, and persist the selected index under the "separator" property.
 */
package com.valvolia.util.widgets;

import com.valvolia.util.basics.PropertiesManager;

import javax.swing.JComboBox;

public class SeparatorsCombo extends JComboBox
{
    /**
     * These strings are the combo items, so an item's position equals its array index. Entry i
     * must line up with separators[i] and separatorsCodes[i]; adding or removing an entry in one
     * array alone shifts every later mapping.
     */
    static                  String[]      separatorsText = {
        "Tab separated values",
        "Comma separated values ,",
        "Pipe separated values |",
        "Space separated values",
        "Semi-colon separated values ;",
        "Full stop separated values .",
        "Colon separated values :",
        "Slash separated values /",
        "Backslash separated values \\",
        "Underscore separated values _",
        "Tilde separated values ~",
        "Paragraph separated values §",
        "Arobas separated values @",
        "Dollar separated values $",
        "Euro separated values €",
        "Yen separated values ¥",
        "Caret separated values ^",
        "Asterisk separated values *",
        "Plus separated values +",
        "Equal separated values =",
        "Quote separated values '",
        "Exclamation separated values !",
        "Hash separated values #",
        "Percent separated values %",
        "Ampersand separated values &",
        "Left-angle separated values <",
        "Right-angle separated values >",
        "Left square bracket separated values [",
        "Right square bracket separated values ]",
        "Left curly bracket separated values {",
        "Right curly bracket separated values }",
        "Degree separated values °",
        "Interpunct seperated values ·",
        "Hyphen separated values -",
        "Dagger separated values †",
        "Question-mark separated values ?",
                                                        };
    /**
     * These are the literal strings returned to callers. Index 0 is a real tab character and index
     * 3 is a single space, both matching the first and fourth texts.
     */
    static                  String[]      separators     = {
        "\t"  , ","  , "|", " "    , ";", "."  , ":"   , "/"  , "\\"        , "_"         , "~"     , "§"        , "@"    , "$"    , "€"    , "¥"   , "^"    , "*"       , "+"   , "="    , "'"    , "!"        , "#"   , "%"      , "&"        , "<"        , ">"         , "["               , "]"                , "{"              , "}"                ,"°"           ,  "·"           ,"-"      ,"†"      ,
        "?"
                                                        };
    /**
     * Every lookup uppercases its input before comparing, so these entries must stay uppercase or
     * they can never match.
     */
    static                  String[]      separatorsCodes     = {
        "TAB"  , "COMMA"  , "PIPE", "SPACE"    , "SEMICOLON", "FULLSTOP"  , "COLON"   , "SLASH"  , "BACKSLASH"        , "UNDERSCORE"         , "TILDE"     , "PARAGRAPH"        , "AROBAS"    , "DOLLAR"    , "EURO"    , "YEN"   , "CARET"    , "ASTERISK"       , "PLUS"   , "EQUAL"    , "QUOTE"    , "EXCLAMATION", "HASH"  , "PERCENT"      , "AMPERSAND"        , "LEFTANGLE" , "RIGHTANGLE" , "LEFTSQUARE" , "RIGHTSQUARE" , "LEFTCURLY"   , "RIGHTCURLY"   ,"DEGREE"   ,  "INTERPUNCT"  ,"HYPHEN"  ,"DAGGER"  ,
        "QUESTIONMARK"
                                                        };
    public        void        loadFromProperties()
    {
      // The saved value is a position, defaulting to 0 (tab), so reordering the arrays changes
      // what an existing saved setting selects. JComboBox throws IllegalArgumentException for a
      // stored index outside -1 to the item count minus one.
      setSelectedIndex(PropertiesManager.getInt("separator",0));
    }
    public void saveToProperties()
    {
      // JComboBox reports -1 when nothing is selected, and that is what gets stored.
      PropertiesManager.setInt("separator",getSelectedIndex());
    }

    /**
     * For example, "Pipe separated values |" yields "|". Any other text comes back unchanged, so a
     * caller can pass a literal separator straight through.
     */
    public   static        String         getValueFromText(String text) {
      for( int i=0; i<separatorsText.length; i++ )
      {
        if ( separatorsText[i].equals(text) )
        {
          return separators[i];
        }
      }
      return text;
    }

    public         SeparatorsCombo()
    {
      // The items are the separatorsText entries, which keeps getSelectedIndex usable as an index
      // into all three arrays.
      super(separatorsText);
      setMaximumRowCount(16);
    }
    /**
     * This is the reverse of getValueFromText: "," yields "Comma separated values ,", and an
     * unknown value comes back unchanged.
     */
    public   static        String         getTextFromValue(String value) {
      for( int i=0; i<separators.length; i++ )
      {
        if ( separators[i].equals(value) )
        {
          return separatorsText[i];
        }
      }
      return value;
    }

    public                 String         getValue()
    {
      // This requires a selection, since the selected index is used directly as an array index.
      return separators[getSelectedIndex()];
    }

    /**
     * Matching ignores case: "comma" yields ",". A code that matches nothing is returned
     * uppercased, so "x" yields "X".
     */
    public   static        String         getValueFromCode(String code)
    {
      String uppercode = code.toUpperCase();
      for( int i=0; i<separatorsCodes.length; i++ )
      {
        if ( separatorsCodes[i].equals(uppercode) )
        {
          return separators[i];
        }
      }
      return uppercode;
    }
    /**
     * This works like getValueFromCode but returns the display text: "tab" yields "Tab separated
     * values", and an unmatched input comes back uppercased.
     */
    public static String getTextFromCode(String code)
    {
      String uppercode = code.toUpperCase();
      for( int i=0; i<separatorsCodes.length; i++ )
      {
        if ( separatorsCodes[i].equals(uppercode) )
        {
          return separatorsText[i];
        }
      }
      return uppercode;
    }
    public                 String         getCode()
    {
      return separatorsCodes[getSelectedIndex()];
    }

    /**
     * Matching ignores case. An unknown code leaves the current selection as it is.
     */
    public                 void           setCode(String uppercode)
    {
      uppercode = uppercode.toUpperCase();
      for( int i=0; i<separatorsCodes.length; i++ )
      {
        if ( separatorsCodes[i].equals(uppercode) )
        {
          setSelectedIndex(i);
        }
      }
    }

    /**
     * Every display text is wrapped in braces with nothing between them, giving "{Tab separated
     * values}{Comma separated values ,}…".
     */
    public   static        String         getAllValues() {
      StringBuffer allSeparators = new StringBuffer("");
      for( int i=0; i<separatorsText.length; i++ )
      {
        allSeparators.append("{"+separatorsText[i]+"}");
      }
      return allSeparators.toString();
    }

    /**
     * Each code is followed by one space, so the result ends with a trailing space after
     * "QUESTIONMARK".
     */
    public   static        String         getAllCodes() {
      StringBuffer allSeparators = new StringBuffer("");
      for( int i=0; i<separatorsCodes.length; i++ )
      {
        allSeparators.append(""+separatorsCodes[i]+" ");
      }
      return allSeparators.toString();
    }

};
