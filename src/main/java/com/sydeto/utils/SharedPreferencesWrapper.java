/*
 * Names the preference keys used across the app and wraps reads and writes on the default shared
 * preferences file. Every write goes through one method that picks the typed put and commits
 * synchronously. Reads return fixed defaults, null for strings and 0 for numbers, except for
 * booleans, where the caller supplies the default.
 */
package com.sydeto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesWrapper {
	// General app data
	public static final String APP_DATA_LAUNCH_COUNT = "launch_count";
	public static final String APP_DATA_FIRST_TIME_RUN_DATE = "first_time_run_date";
	public static final String APP_DATA_FIRST_TIME_RUN = "first_time_run";
	public static final String APP_DATA_RATER_DONT_SHOW_AGAIN = "dont_show_again_rater";
	public static final String APP_DATA_ALL_EVENT_CATEGORIES = "all_event_categories";

	// Current user data
	public static final String USER_DATA_IS_CHAT_ENABLED = "enable_users_chat";
	public static final String USER_DATA_IS_SHOW_FOLLOWEES = "show_followees";
	public static final String USER_DATA_IS_FOLLOW_ENABLED = "enable_follow";
	public static final String USER_DATA_IS_SYNC_CALENDAR = "sync_events_calendar";
	public static final String USER_DATA_IS_EVENT_UPDATE_NOTIFICATIONS_ENABLED = "enable_event_update_notification";
	public static final String USER_DATA_PRIVATE_EVENT_NOTIFICATION = "private_event_notification";
	public static final String USER_DATA_GCM_REG_ID = "gcm_reg_id";
	public static final String USER_DATA_GCM_REG_APP_VERSION = "gcm_reg_app_version";
	public static final String USER_DATA_GCM_REG_EXPIRATION_TIME = "gcm_reg_expiration_time";
	public static final String USER_DATA_DISTANCE_UNITS_TYPE = "distance_units_type";
	public static final String USER_DATA_PREFERRED_EVENT_CATEGORIES = "preferred_event_categories"; // List of preferred categories 

	/**
	 * The typed put is chosen from the value's runtime class, and null goes through putString,
	 * which the platform treats as removing the key. A value of any other class, such as a Float,
	 * writes nothing, but commit still runs. commit() blocks until the data is written, and its
	 * boolean result is ignored.
	 */
	public static void storeValueInSharedPreferences(SharedPreferences sharedPreferences, String key, Object value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (value == null) {
			editor.putString(key, null);
		} else if (value.getClass().equals(String.class)) {
			editor.putString(key, (String)value);
		} else if (value.getClass().equals(int.class) || value.getClass().equals(Integer.class)) {
			editor.putInt(key, (Integer)value);
		} else if (value.getClass().equals(long.class) || value.getClass().equals(Long.class)) {
			editor.putLong(key, (Long)value);			
		} else if (value.getClass().equals(boolean.class) || value.getClass().equals(Boolean.class)) {
			editor.putBoolean(key, (Boolean)value);
		}

		editor.commit();
	}

	public static String getStringValueFromSharedPreferences(SharedPreferences sharedPreferences, String key) {
		// Returns null when the key is absent; reading a key stored with another type throws
		// ClassCastException.
		return sharedPreferences.getString(key, null);
	}
	
	public static Long getLongValueFromSharedPreferences(SharedPreferences sharedPreferences, String key) {
		// An absent key reads as 0, so it cannot be told apart from a stored 0; the registration
		// expiry check relies on this.
		return sharedPreferences.getLong(key, 0);
	}
	
	public static Integer getIntValueFromSharedPreferences(SharedPreferences sharedPreferences, String key) {
		// Same default of 0 as the long reader, so a missing stored app version reads as 0.
		return sharedPreferences.getInt(key, 0);
	}

	public static Boolean getBooleanValueFromSharedPreferences(SharedPreferences sharedPreferences, String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		// Every key above lives in this one per-app preferences file.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
