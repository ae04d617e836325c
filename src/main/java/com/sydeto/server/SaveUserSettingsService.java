/*
 * Runs on the IntentService worker thread, copying the settings carried as intent extras into a
 * UserSettings model and sending it to the server through GAEManager.updateUserSettings for the
 * user id given in the extras. Nothing is reported back to the caller, and a failed request is
 * only logged.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.sydeto.endpoints.userendpoint.model.UserSettings;

import java.io.IOException;

public class SaveUserSettingsService extends IntentService {
	
	/**
	 * Extra keys the caller must use. The user id selects whose settings are updated; the other
	 * keys fill individual fields.
	 */
	public static final String EXTRA_USER_SETTINGS_USER_ID = "com.sydeto.extra.USER_SETTINGS_USER_ID";
	public static final String EXTRA_USER_SETTINGS_IS_SHOW_FOLLOWEES = "com.sydeto.extra.USER_SETTINGS_IS_SHOW_FOLLOWEES";
	public static final String EXTRA_USER_SETTINGS_IS_CHAT_ENABLED = "com.sydeto.extra.USER_SETTINGS_IS_CHAT_ENABLED";
	public static final String EXTRA_USER_SETTINGS_IS_FOLLOW_ENABLED = "com.sydeto.extra.USER_SETTINGS_IS_FOLLOW_ENABLED";
	public static final String EXTRA_USER_SETTINGS_IS_EVENT_UPDATE_NOTIFICATION_ENABLED = "com.sydeto.extra.USER_SETTINGS_IS_EVENT_UPDATE_NOTIFICATION_ENABLED";
	public static final String EXTRA_USER_SETTINGS_DISTANCE_UNITS_TYPE = "com.sydeto.extra.USER_SETTINGS_DISTANCE_UNITS_TYPE";

	public SaveUserSettingsService() {
		super("Save User Settings Service");
	}

	public SaveUserSettingsService(String name) {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		UserSettings userSettings = new UserSettings();
		// Each boolean flag falls back to true when its extra is absent, so an intent that omits a
		// flag turns that setting on.
		userSettings.setIsShowFollowees(intent.getBooleanExtra(EXTRA_USER_SETTINGS_IS_SHOW_FOLLOWEES, true));
		userSettings.setChatEnabled(intent.getBooleanExtra(EXTRA_USER_SETTINGS_IS_CHAT_ENABLED, true));
		userSettings.setFollowEnabled(intent.getBooleanExtra(EXTRA_USER_SETTINGS_IS_FOLLOW_ENABLED, true));
		userSettings.setEvensUpdateNotificationEnabled(intent.getBooleanExtra(EXTRA_USER_SETTINGS_IS_EVENT_UPDATE_NOTIFICATION_ENABLED, true));
		// The distance units extra has no default, so a missing extra leaves the field null.
		userSettings.setDistanceUnitsType(intent.getStringExtra(EXTRA_USER_SETTINGS_DISTANCE_UNITS_TYPE));
		
		try {
			GAEManager.updateUserSettings(this, 
										  intent.getStringExtra(EXTRA_USER_SETTINGS_USER_ID), 
										  userSettings);
		} catch (IOException e) {
			// An IOException is only logged: there is no retry and no broadcast.
			Log.e(SaveUserSettingsService.class.getName(), e.getMessage(), e);
		}
	}
}
