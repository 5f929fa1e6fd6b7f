/*
 * Shifts dates by days, months or years through one shared Calendar, and formats a Calendar as
 * year-month-day.
 */
package com.valvolia.util.basics;

import java.util.Calendar;
import java.util.Date;

/**
 *  Static functions to add days, months or years to a date
 */

public class DateUtilities {

	/**
	 * A single Calendar is shared by every call, and addTime is synchronized so concurrent callers
	 * cannot interleave setTime and add on it.
	 */
	private static final Calendar calendar = Calendar.getInstance();

	@SuppressWarnings("MagicConstant")
    private static synchronized Date addTime(Date date, int field, int amount) {
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	public static Date addDay(Date date, int days) {
        return addTime(date, Calendar.DATE, days);
    }

	/**
	 * Calendar.add clamps the day to the target month, so January 31 plus one month gives the last
	 * day of February.
	 */
	public static Date addMonth(Date date, int months) {
        return addTime(date, Calendar.MONTH, months);
    }

	public static Date addYear(Date date, int years) {
        return addTime(date, Calendar.YEAR, years);
    }
	
	public synchronized static String getFormattedDate(Calendar calendar) {
        StringBuffer buffer = new StringBuffer(""+calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so one is added: March yields 2+1 = 3 before
        // left-padding through StringUtilities.lPad.
        buffer.append("-" + StringUtilities.lPad(""+(calendar.get(Calendar.MONTH)+1), 2, "00"));
        buffer.append("-" + StringUtilities.lPad(""+calendar.get(Calendar.DAY_OF_MONTH), 2, "00"));
		return buffer.toString();
    }

}
