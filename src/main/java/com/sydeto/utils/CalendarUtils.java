/*
 * Keeps one app-owned calendar per account in the Android calendar provider and mirrors server
 * events into it. Every query, insert, update and delete passes its URI through asSyncAdapter, so
 * the provider sees a sync-adapter call for that account with type "com.sydeto". A calendar is
 * found by account name, type, owner and the name built from the app name, "_" and the account.
 * Events in it are matched by the server event id stored in SYNC_DATA1. Adding an event also adds
 * a reminder, while removal deletes reminders before events and events before the calendar.
 */
package com.sydeto.utils;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.endpoints.eventendpoint.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the CalendarContract provider for one app-owned calendar per account, identified by
 * account name, the account type "com.sydeto" and the name "<app_name>_<account>".
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CalendarUtils {
	
	/**
	 * Column positions in EVENT_PROJECTION; PROJECTION_ID_INDEX is also used with
	 * CALENDAR_PROJECTION, whose first column is likewise _ID.
	 */
	private static final int PROJECTION_ID_INDEX = 0;
	private static final int PROJECTION_DTSTART_INDEX = 1;
	private static final int PROJECTION_EVENT_TIMEZONE_INDEX = 2;
	private static final int PROJECTION_TITLE_INDEX = 3;
	private static final int PROJECTION_EVENT_LOCATION_INDEX = 4;
	
	/**
	 * Columns read by getCalendarId, which uses only the _ID at position 0.
	 */
	public static final String[] CALENDAR_PROJECTION = new String[] {
		Calendars._ID,							    
		Calendars.ACCOUNT_NAME, 					
		Calendars.CALENDAR_DISPLAY_NAME,			    
		Calendars.OWNER_ACCOUNT			    
	};
	
	/**
	 * Column order must match the PROJECTION_*_INDEX constants, since isEventExists reads columns
	 * by those positions; reordering here silently compares the wrong columns.
	 */
	public static final String[] EVENT_PROJECTION = new String[] {
		Events._ID, 
		Events.DTSTART, 
		Events.EVENT_TIMEZONE,
		Events.TITLE,
		Events.EVENT_LOCATION
	};
	
	// Marks the request as coming from a sync adapter of the given account.
	private static Uri asSyncAdapter(Uri uri, String account, String accountType) {
	    // Each provider call in this class goes through here with type "com.sydeto", so
	    // addCalendar must store that same account type for later queries to match the calendar.
	    return uri.buildUpon()
	            .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
	            .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
	            .appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType)
	            .build();
	}
	
	/**
	 * Returns the provider _ID of the account's app calendar, or null when no row matches all four
	 * conditions; if several rows match, the first one the provider returns is used.
	 */
	public static Long getCalendarId(Context context, String account) {
		Long rtnId = null;
		String selection = "((" + Calendars.ACCOUNT_NAME + " = ?) AND (" + Calendars.ACCOUNT_TYPE + " = ?) AND (" 
				+ Calendars.OWNER_ACCOUNT + " = ?) AND (" + Calendars.NAME + " = ?))";
		// Owner equals the account name, and the calendar name for account acc1 is
		// <app_name>_acc1, the same value addCalendar writes to Calendars.NAME.
		String[] selectionArgs = new String[] {account, "com.sydeto", account, 
				new StringBuilder(context.getString(R.string.app_name)).append("_").append(account).toString()};
		Cursor cur = context.getContentResolver().query(CalendarUtils.asSyncAdapter(Calendars.CONTENT_URI, account,
				"com.sydeto"), CALENDAR_PROJECTION, selection, selectionArgs, null);
		if (cur.getCount() != 0) { 		
			cur.moveToFirst();			
			rtnId = cur.getLong(PROJECTION_ID_INDEX); 
			cur.close();
		}
		return rtnId;
	}
	
	/**
	 * Inserts a calendar row owned by the account and returns its id, parsed from the last path
	 * segment of the returned URI. Nothing here looks for an existing calendar, so two calls for
	 * one account insert two rows and getCalendarId then returns whichever comes first.
	 */
	public static Long addCalendar(Context context, String account) {
		ContentValues cv = new ContentValues();
		cv.put(Calendars.ACCOUNT_NAME, account); 
		cv.put(Calendars.ACCOUNT_TYPE, "com.sydeto");		
		cv.put(Calendars.NAME, new StringBuilder(context.getString(R.string.app_name)).append("_").append(account).toString());					
		cv.put(Calendars.CALENDAR_DISPLAY_NAME, context.getString(R.string.app_name));		
		cv.put(Calendars.CALENDAR_COLOR, context.getResources().getColor(R.color.blue_light));
		cv.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
		cv.put(Calendars.OWNER_ACCOUNT, account);
		// VISIBLE and SYNC_EVENTS set to 1 so the calendar's events are displayed and kept on the
		// device.
		cv.put(Calendars.VISIBLE, 1);
		cv.put(Calendars.SYNC_EVENTS, 1);
		Uri calendar = context.getContentResolver().insert(CalendarUtils.asSyncAdapter(Calendars.CONTENT_URI, account, 
				"com.sydeto"), cv);
		return  Long.parseLong(calendar.getLastPathSegment());
	}
	
	/**
	 * Returns the number of calendar rows deleted, 0 when the account has no app calendar.
	 */
	public static int removeCalendar(Context context, String account) {
		int rc = 0;
		Long calId = CalendarUtils.getCalendarId(context, account);
		if (calId == null) {
			
		} else {
			// Reminders and events go first, while the calendar id they are selected by still
			// exists.
			removeAllCalendarEvents(context, account, calId);
			
	        Uri uri = ContentUris.withAppendedId(CalendarUtils.asSyncAdapter(Calendars.CONTENT_URI, account,
	        		"com.sydeto"), calId);
	        
	        rc = context.getContentResolver().delete(uri, null, null);
		}
		return rc;
	}
	
	/**
	 * Inserts the event into calendar calId and returns the new provider event id, or null when
	 * calId is null. The server id goes into SYNC_DATA1 so that updateEvent, removeEvent and
	 * isEventExists can find the row again.
	 */
	public static Long addEvent(Context context, String account, Long calId, Event event) {
		Long eventId = null;
		if (calId == null) {
			
		} else {
			// The description is the app deep link followed by ?eventid=<id>&, so link L and event
			// id 42 give L?eventid=42&.
			String longEventLink = String.format(new StringBuilder(EventsFinderApplication.getAppDeepLink(context)).append(
					"?").append("eventid").append("=%s&").toString(), 
					event.getEventid());
			ContentValues cv = new ContentValues();
			// The event time is added to INTERVAL_HOUR, which is in milliseconds, so it is used as
			// epoch milliseconds: end = start + 2 × 3,600,000 = start + 7,200,000.
			cv.put(Events.DTSTART, event.getTime().getValue());
			// Events are assumed to last two hours
			cv.put(Events.DTEND, event.getTime().getValue() + (2 * AlarmManager.INTERVAL_HOUR)); 
			cv.put(Events.TITLE, event.getName());
			cv.put(Events.DESCRIPTION, longEventLink);
			cv.put(Events.CALENDAR_ID, calId);	
			cv.put(Events.EVENT_LOCATION, event.getAddress());
			cv.put(Events.EVENT_TIMEZONE, event.getTimezone());
			cv.put(Events.SYNC_DATA1, event.getEventid());
			Uri uri = context.getContentResolver().insert(CalendarUtils.asSyncAdapter(Events.CONTENT_URI, account,
					"com.sydeto"), cv);
			eventId =  Long.parseLong(uri.getLastPathSegment());
			// The reminder refers to the provider event id, so it can only be added after the
			// insert has returned that id.
			CalendarUtils.addEventReminder(context, account, eventId);
		}
		return eventId;
	}

	/**
	 * Looks up the account's calendar and delegates; returns null without inserting when the
	 * account has no app calendar.
	 */
	public static Long addEvent(Context context, String account, Event event) {
		Long eventId = null;
		Long calId = getCalendarId(context, account);
		if (calId != null) {
			eventId = addEvent(context, account, calId, event);
		}
		return eventId;
	}
	
	/**
	 * Updates every row in the account's calendar whose SYNC_DATA1 equals the server id, rewriting
	 * start, end, title, location and timezone but leaving description and reminder as they were.
	 * Returns the number of rows changed, 0 when nothing matches or there is no calendar.
	 */
	public static int updateEvent(Context context, String account, Event event) {
		int rc = 0;
		
		Long calId = CalendarUtils.getCalendarId(context, account);
		if (calId == null) {		

		} else {
			String selection = "((" + Events.CALENDAR_ID + " = ?) AND (" + Events.SYNC_DATA1 + " = ?))";
			String[] selectionArgs = new String[] {String.valueOf(calId), event.getEventid()};		
			
			ContentValues cv = new ContentValues();
			cv.put(Events.DTSTART, event.getTime().getValue());
			cv.put(Events.DTEND, event.getTime().getValue() + (2 * AlarmManager.INTERVAL_HOUR)); 
			cv.put(Events.TITLE, event.getName());
			cv.put(Events.EVENT_LOCATION, event.getAddress());
			cv.put(Events.EVENT_TIMEZONE, event.getTimezone());

			rc = context.getContentResolver().update(CalendarUtils.asSyncAdapter(Events.CONTENT_URI, account,
					"com.sydeto"), cv, selection, selectionArgs);
		}
		return rc;
	}	

	/**
	 * Deletes the first event whose SYNC_DATA1 matches the server id, together with its reminders,
	 * and returns the number of event rows deleted, 0 when no calendar or event matches.
	 */
	public static int removeEvent(Context context, String account, String eventId) {
		int rc = 0;
		Long calId = CalendarUtils.getCalendarId(context, account);
		if (calId == null) {

		} else {
			String selection = "((" + Events.CALENDAR_ID + " = ?) AND (" + Events.SYNC_DATA1 + " = ?))";
			String[] selectionArgs = new String[] {String.valueOf(calId), eventId};
			
			Cursor cr = context.getContentResolver().query(CalendarUtils.asSyncAdapter(Events.CONTENT_URI,
					account, "com.sydeto"), new String[] {Events._ID}, 
					selection, selectionArgs, null);
			if (cr.getCount() != 0) {
				cr.moveToFirst();
				long calendarEventId = cr.getLong(0);
				cr.close();
				
				Uri uri = ContentUris.withAppendedId(CalendarUtils.asSyncAdapter(Events.CONTENT_URI, account,
						"com.sydeto"), calendarEventId);
				
				// Reminders are looked up by the provider event id found above, so they are
				// deleted while that id is known.
				removeEventReminder(context, account, calendarEventId);
				
				rc = context.getContentResolver().delete(uri, null, null);
			}			
		}		
		return rc;
	}
	
	/**
	 * True only when a row with the same server id exists and its start, timezone, title and
	 * location all equal the given event's; a stored row that differs in any of these gives false.
	 * TextUtils.equals treats two nulls as equal.
	 */
	public static boolean isEventExists(Context context, String account, Long calId, Event event) {
		boolean isExists = false;		
		String selection = "((" + Events.CALENDAR_ID + " = ?) AND (" + Events.SYNC_DATA1 + " = ?))";
		String[] selectionArgs = new String[] {String.valueOf(calId), event.getEventid()};
		Cursor cur = context.getContentResolver().query(CalendarUtils.asSyncAdapter(Events.CONTENT_URI, account,
				"com.sydeto"), EVENT_PROJECTION, selection, selectionArgs, null);
		if (cur.getCount() != 0) {
			cur.moveToFirst();
			if ((cur.getLong(PROJECTION_DTSTART_INDEX) == event.getTime().getValue()) &&
					(TextUtils.equals(cur.getString(PROJECTION_EVENT_TIMEZONE_INDEX), event.getTimezone())) && 
					(TextUtils.equals(cur.getString(PROJECTION_TITLE_INDEX), event.getName())) && 
					(TextUtils.equals(cur.getString(PROJECTION_EVENT_LOCATION_INDEX), event.getAddress()))) {
				isExists = true;
			}
			cur.close();
		}
		return isExists;
	}	
	
	/**
	 * Collects the provider ids of all events in the calendar as strings, the form needed for
	 * selection arguments.
	 */
	private static List<String> getAllCalendarEvents(Context context, String account, Long calId) {
		String selection = "((" + Events.CALENDAR_ID + " = ?))";
		String[] selectionArgs = new String[] {String.valueOf(calId)};
		Cursor cr = context.getContentResolver().query(CalendarUtils.asSyncAdapter(Events.CONTENT_URI,
				account, "com.sydeto"), new String[] {Events._ID}, 
				selection, selectionArgs, null);
		List<String> eventsCalendarIds = new ArrayList<String>();
		while(cr.moveToNext()) {
			eventsCalendarIds.add(String.valueOf(cr.getLong(0)));
		}
		cr.close();
		return eventsCalendarIds;
	}
	
	/**
	 * Deletes every event in the calendar and returns the count. Reminders go first because
	 * finding them needs the event ids that this delete removes.
	 */
	public static int removeAllCalendarEvents(Context context, String account, Long calId) {
		removeAllCalendarEventsReminders(context, account, calId);
		
		String selection = "((" + Events.CALENDAR_ID + " = ?))";
		String[] selectionArgs = new String[] {String.valueOf(calId)};
		
		return context.getContentResolver().delete(CalendarUtils.asSyncAdapter(Events.CONTENT_URI, 
				account, "com.sydeto"), 
				selection, selectionArgs);		
	}
	
	/**
	 * Adds one reminder firing 0 minutes before the start, using the default alert method.
	 */
	private static void addEventReminder(Context context, String account, Long eventId) {
		ContentValues reminderValues = new ContentValues();
        reminderValues.put(Reminders.MINUTES, 0);
        reminderValues.put(Reminders.EVENT_ID, eventId);
        reminderValues.put(Reminders.METHOD, Reminders.METHOD_DEFAULT);
        
        context.getContentResolver().insert(CalendarUtils.asSyncAdapter(Reminders.CONTENT_URI, account, 
        		"com.sydeto"), reminderValues); 		
	}
	
	private static void removeEventReminder(Context context, String account, Long eventId) {
		String selection = "((" + Reminders.EVENT_ID + " = ?))";
		String[] selectionArgs = new String[] {String.valueOf(eventId)};
		
        context.getContentResolver().delete(CalendarUtils.asSyncAdapter(Reminders.CONTENT_URI, 
        		account, "com.sydeto"), selection, selectionArgs); 		
	}	

	/**
	 * Deletes the reminders of all the calendar's events in one call; for three events the clause
	 * becomes event_id IN (?,?,?) with the three ids as arguments.
	 */
	private static void removeAllCalendarEventsReminders(Context context, String account, Long calId) {
		List<String> calendarEventsIds = getAllCalendarEvents(context, account, calId);
		
		// One placeholder per event id
		StringBuilder whereList = new StringBuilder("");
		whereList.append(Reminders.EVENT_ID).append(" IN (");
		for (int i = 0; i < calendarEventsIds.size(); i++) {
			if (i > 0) {
				whereList.append(",");
			}
			whereList.append("?");
		}
		whereList.append(")");
		
		context.getContentResolver().delete(CalendarUtils.asSyncAdapter(Reminders.CONTENT_URI, 
				account, "com.sydeto"), 
				whereList.toString(),
				calendarEventsIds.toArray(new String[calendarEventsIds.size()]));		
	}

	/**
	 * Passes a null account, so the active "com.sydeto" account is checked.
	 */
	public static boolean isCalendarSyncable(Context context) {
		return isCalendarSyncable(context, null);
	}
	
	/**
	 * True only from Ice Cream Sandwich on, and only when the account is marked syncable for the
	 * calendar authority; a null account falls back to the active "com.sydeto" account.
	 */
	public static boolean isCalendarSyncable(Context context, Account account) {
		boolean syncable = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (account == null) {
				account = AccountsUtils.getActiveAccount(context, "com.sydeto");
			}
			// getIsSyncable gives a positive value when syncable, 0 when not and a negative value
			// when unknown, so only a positive result counts.
			if (ContentResolver.getIsSyncable(account,
					CalendarContract.AUTHORITY) > 0) {
				syncable = true;
			}
		}
		
		return syncable;
	}		

}
