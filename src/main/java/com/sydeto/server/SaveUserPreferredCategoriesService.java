package com.sydeto.server;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

/**
 * This service saves the logged in user preferred categories
 *
 */
public class SaveUserPreferredCategoriesService extends IntentService {

	/**
	 * Save user preferred categories defines
	 */
	public static final String EXTRA_USER_SETTINGS_USER_ID = 
			"com.sydeto.extra.USER_SETTINGS_USER_ID";
	public static final String EXTRA_USER_SETTINGS_PREFERRED_CATEGORIES =
			"com.sydeto.extra.USER_SETTINGS_PREFERRED_CATEGORIES";
	
	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public SaveUserPreferredCategoriesService() {
		super("Save User Preferred Categories Service");
	}

	/**
	 * Constructor.
	 * 
	 * @param name Name used for the worker thread.
	 */
	public SaveUserPreferredCategoriesService(String name) {
		super(name);
	}

	/**
	 * The IntentService calls this method from the default worker thread with the
	 * intent that started the service. When this method returns, IntentService
	 * stops the service, as appropriate.
	 * 
	 * @param intent Intent
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Both extras are passed as strings, possibly null; the result is not broadcast, so
			// the caller gets no confirmation.
			GAEManager.updateUserPreferredCategories(this,
					intent.getStringExtra(EXTRA_USER_SETTINGS_USER_ID),
					intent.getStringExtra(EXTRA_USER_SETTINGS_PREFERRED_CATEGORIES));
		} catch (IOException e) {
			// Failures are only logged and the preferences are not retried.
			Log.e(SaveUserPreferredCategoriesService.class.getName(), e.getMessage(), e);
		}
	}
}
