/*
 * Converts dates between epoch milliseconds, Date objects and text, and computes day, week and
 * weekend ranges around the current moment. Each method builds its own SimpleDateFormat or
 * Calendar with the default locale's symbols, so nothing is shared between calls and output
 * follows the device language. When a timezone id is passed, it sets the zone used; otherwise the
 * device default zone applies. getFormattedDate(String, ...), getDate and getDateObj return null
 * when parsing fails, the latter two after logging it.
 */
package com.sydeto.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConversionUtils {
	
	/**
	 * Month is zero-based as in Calendar, so (y, 0, 5) is the 5th of January of year y; hour and
	 * minute keep the current time of day.
	 */
	public static String getFormattedDate(int year, int month, int day, String newDateFormat) {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		
	    cal.set(year, month, day);
	
	    Date date = cal.getTime();
	    DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
	    SimpleDateFormat sdf = new SimpleDateFormat(newDateFormat, dfs);
	    return sdf.format(date);
	}
	
	public static String getFormattedDate(long date, String newDateFormat) {
		return getFormattedDate(date, newDateFormat, null);
	}
	
	public static String getFormattedDate(long date, String newDateFormat, String timezoneId) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(newDateFormat, dfs);
		// Without a zone id the device default zone is used, so one millisecond value can print as
		// different days on devices in different zones.
		if (timezoneId != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(timezoneId));
		}
		Date dateObj = new Date(date);
		return sdf.format(dateObj);
	}
	
	public static String getFormattedDate(Date date, String newDateFormat) {
	    DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
	    SimpleDateFormat sdf = new SimpleDateFormat(newDateFormat, dfs);
	    return sdf.format(date);
	}	
	
	/**
	 * Reformats text from one pattern to another, for example "yyyy-MM-dd" to "dd/MM"; returns
	 * null when the input does not parse.
	 */
	public static String getFormattedDate(String date, String serverDateFormat, String newDateFormat) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(serverDateFormat, dfs);
		Date newServerDate;
		String formattedDate = null;
		try {
			newServerDate = sdf.parse(date);
		} catch (ParseException e) {
			return formattedDate;
		}
		formattedDate = getFormattedDate(newServerDate, newDateFormat);		
		return formattedDate;
	}

	public static Long getDate(String date, String dateFormat) {
		return getDate(date, dateFormat, null);
	}
	
	/**
	 * Parses in the given zone, or the device default when null, and returns epoch milliseconds.
	 */
	public static Long getDate(String date, String dateFormat, String timezoneId) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, dfs);
		Long dateMls = null;
		if (timezoneId != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(timezoneId));
		}
		try {
			Date dateObj = sdf.parse(date);
	        dateMls = dateObj.getTime();
		} catch (ParseException e) {
			Log.e("ConversionUtils.getDate()", e.getMessage(), e);			
		}
		return dateMls;
	}

	public static Date getDateObj(String date, String dateFormat) {
		return getDateObj(date, dateFormat, null);
	}
	
	public static Date getDateObj(String date, String dateFormat, String timezoneId) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, dfs);
		Date dateObj = null;
		if (timezoneId != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(timezoneId));
		}		
		try {
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// into the next year.
			sdf.setLenient(false);
			dateObj = sdf.parse(date);
		} catch (ParseException e) {
			Log.e("ConversionUtils.getDateObj()", e.getMessage(), e);			
		}
		return dateObj;
	}	
	
	/**
	 * partialDate is a Calendar field constant such as Calendar.YEAR or Calendar.MONTH, read in
	 * the device default zone.
	 */
	public static int getPartialDate(String date, String dateFormat, int partialDate) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		DateFormat df = new SimpleDateFormat(dateFormat, dfs);		
	    Calendar calendar = Calendar.getInstance(Locale.getDefault());
		int value;
		try {
			calendar.setTime(df.parse(date));
			value = calendar.get(partialDate);
		} catch (ParseException e) {
			value = (Integer) null;
		}
		return value;
	}
	
	public static String getToday(String newDateFormat) {
		
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(newDateFormat, dfs);		
		return sdf.format(new Date());
	}
	
	/**
	 * Sets hour and minute to zero in the given zone; seconds and milliseconds keep the parsed
	 * values, which are 0 for a date-only pattern.
	 */
	public static Long getStartOfDay(String date, String dateFormat, String timezoneId) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneId), Locale.getDefault());
		
		calendar.setTime(getDateObj(date, dateFormat, timezoneId));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		return calendar.getTime().getTime();
	}
	
	/**
	 * Returns 23:59 of the parsed day in the given zone; with a date-only pattern the result is
	 * 23:59:00.000.
	 */
	public static Long getEndOfDay(String date, String dateFormat, String timezoneId) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneId), Locale.getDefault());
		
		calendar.setTime(getDateObj(date, dateFormat, timezoneId));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		return calendar.getTime().getTime();
	}	
	
	/**
	 * Adds one calendar day to now, so month and year boundaries roll over.
	 */
	public static String getTomorrow(String newDateFormat) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(newDateFormat, dfs);
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		
		calendar.add(Calendar.DATE, 1);
		
		return sdf.format(calendar.getTime());
	}
	
	public static String[] getThisWeekend(String newDateFormat) {
		
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(newDateFormat, dfs);
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		
		// Moves to the locale's first day of the current week; adding 4 days then reaches Friday
		// when weeks start on Monday, and Thursday when they start on Sunday.
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		
		calendar.add(Calendar.DATE, 4);
		
		String[] startEndDates = new String[2];
		
		startEndDates[0] = sdf.format(calendar.getTime());
		
		// End is two days after the start, for example Sunday in a Monday-start week.
		calendar.add(Calendar.DATE, 2);
		startEndDates[1] = sdf.format(calendar.getTime());
		
		return startEndDates;
	}
	
	/**
	 * True when today is the weekend start computed as in getThisWeekend or one of the two days
	 * after it. Days are compared as ddMMyyyy strings, so the time of day is ignored.
	 */
	public static boolean isThisWeekend() {
		boolean result = true;
		
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", dfs);
		Calendar thisWeekendStart = Calendar.getInstance(Locale.getDefault());
		
		thisWeekendStart.set(Calendar.DAY_OF_WEEK, thisWeekendStart.getFirstDayOfWeek());
		thisWeekendStart.add(Calendar.DAY_OF_MONTH, 4);
		
		Calendar today = Calendar.getInstance(Locale.getDefault());
		
		
		if (!sdf.format(today.getTime()).equals(sdf.format(thisWeekendStart.getTime()))) {
			thisWeekendStart.add(Calendar.DAY_OF_MONTH, 1);
			if (!sdf.format(today.getTime()).equals(sdf.format(thisWeekendStart.getTime()))) {
				thisWeekendStart.add(Calendar.DAY_OF_MONTH, 1);
				if (!sdf.format(today.getTime()).equals(sdf.format(thisWeekendStart.getTime()))) {
					result = false;
				}
			}
			
		}	
		
		return result;
	}
	
	/**
	 * Start is the locale's first day of the current week, end is six days later.
	 */
	public static String[] getThisWeek(String newDateFormat) {

		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(newDateFormat, dfs);
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		
		String[] startEndDates = new String[2];
		
		startEndDates[0] = sdf.format(calendar.getTime());
		
		calendar.add(Calendar.DATE, 6);
		
		startEndDates[1] = sdf.format(calendar.getTime());
		
		return startEndDates;
	}	
	
	
	/**
	 * Keeps only digits and dots, so "12 km" gives 12; a result such as "1.5" or an empty string
	 * makes parseInt throw NumberFormatException.
	 */
	public static int getDecimalValue(String value) {
		String decimal = value.replaceAll("[^0-9\\.]+", "");
		return Integer.parseInt(decimal);
	}	
	
	public static String getTimezoneOffset(String timezoneId, long date) {
		TimeZone tz = TimeZone.getTimeZone(timezoneId);
		int offsetInMillis = tz.getOffset(date);

		// Formats the offset at that instant, daylight saving included, as ±HHMM: -19,800,000 ms
		// gives hours 5 and minutes 30, hence "-0530".
		String offset = String.format("%02d%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
		offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
		return offset;
	}	
	
	/**
	 * Full localized weekday name, taken in the device default zone.
	 */
	public static String getDayOfTheWeek(long date) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", dfs);
		return sdf.format(new Date(date));
	}
}
