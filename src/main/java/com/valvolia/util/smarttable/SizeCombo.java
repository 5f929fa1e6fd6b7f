/*
 * Combo box of named font sizes, backed by three parallel arrays that share one index: display
 * text, point value and short code. Static lookups turn text or codes into points, and applySize
 * pushes the selected value into the shared table font size.
 */
package com.valvolia.util.smarttable;

import javax.swing.JComboBox;

public class SizeCombo extends JComboBox<String> {

    /**
     * The three arrays must keep the same length and order, since one index links text, value and
     * code.
     */
    static String[] sizeText = { "Ultra-ultra Small", "Ultra-Small", "Extra-extra-Small", "Extra-Small", "Small", "Medium", "Large", "Extra-Large", "Extra-extra-Large", "Ultra-Large", "Ultra-ultra-Large" };

    static int[] sizeVals = { 3, 5, 8, 9, 10, 11, 12, 14, 16, 18, 20 };

    static String[] sizeCodes = { "UUS", "US", "XXS", "XS", "S", "M", "L", "XL", "XXL", "UL", "UUL" };

    /**
     * Returned by the lookups when nothing matches; 10 is also the value of Small.
     */
    static int defaultSize = 10;

    public static int getValueFromText(String sizeText) {
        for (int i = 0; i < SizeCombo.sizeText.length; i++) {
            if (SizeCombo.sizeText[i].equals(sizeText))
                return SizeCombo.sizeVals[i];
        }
        return defaultSize;
    }

    public SizeCombo() {
        super(sizeText);
    }

    public int getValue() {
        // Needs a selection, because an index of -1 lies outside the array.
        return sizeVals[this.getSelectedIndex()];
    }

    public static int getValueFromCode(String sizeCode) {
        // Matching ignores case, so xl and XL both give 14.
        String code = sizeCode.toUpperCase();
        for (int i = 0; i < sizeCodes.length; i++) {
            if (sizeCodes[i].equals(code))
                return sizeVals[i];
        }
        return defaultSize;
    }

    public String getCode() {
        return sizeCodes[this.getSelectedIndex()];
    }

    public void setCode(String sizeCode) {
        String code = sizeCode.toUpperCase();
        for (int i = 0; i < sizeCodes.length; i++) {
            // An unknown code leaves the current selection unchanged.
            if (sizeCodes[i].equals(code))
                this.setSelectedIndex(i);
        }
    }

    /**
     * Selects the entry whose size equals the given value; nothing changes if none matches.
     *
     * @param val size to select
     */
    public void setVal(int val) {
        for (int i = 0; i < sizeVals.length; i++) {
            if (sizeVals[i] == val)
                this.setSelectedIndex(i);
        }
    }

    public void applySize() {
        // Renderers read this static value on each paint, so the new size shows on the next
        // repaint.
        SmartTable.FONT_SIZE = this.getValue();
    }

    public static String getAllValues() {
        StringBuffer strb = new StringBuffer("");
        for (int i = 0; i < sizeText.length; i++) {
            // Output looks like {Ultra-ultra Small}{Ultra-Small}, with each name in braces and no
            // separator.
            strb.append("{" + sizeText[i] + "}");
        }
        return strb.toString();
    }

}
