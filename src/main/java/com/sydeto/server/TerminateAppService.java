/*
 * Signs the user out and tears down app state on a worker thread, then reports the outcome as a
 * RETURN_CODE in a local broadcast under APP_ACTION_TERMINATE. It first reads the active account,
 * its token and the stored GCM registration id, because later steps clear them. It then clears
 * notifications, the token, the Facebook session, preferences, the event cache, image and sound
 * resources, unregisters from the server and removes the app calendar. Only an IOException is
 * caught, and the steps already done are not undone.
 */
package com.sydeto.server;

import android.accounts.Account;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.EventsFinderApplication;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.helpers.SoundPoolHelper;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.CalendarUtils;
import com.sydeto.utils.FacebookUtils;
import com.sydeto.utils.SharedPreferencesWrapper;

import java.io.IOException;

public class TerminateAppService extends IntentService {
	
	public static final String APP_ACTION_TERMINATE = "com.sydeto.app.terminate";

	public static final String EXTRA_TERMINATE_APP_RESULT = "com.sydeto.extra.TERMINATE_APP_RESULT";
	
	/**
	 * The enum itself is put into the broadcast, where it travels as a Serializable extra, so
	 * receivers read it back with getSerializableExtra.
	 */
	public enum RETURN_CODE {
		SUCCESS(0),
		UNKNOWN_ERROR(1);
		
		private final int value;
		private RETURN_CODE(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	public TerminateAppService() {
		super("Terminate App Service");
	}

	public TerminateAppService(String name) {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The code starts as UNKNOWN_ERROR and becomes SUCCESS only when every teardown step has
		// finished.
		RETURN_CODE resultCode = RETURN_CODE.UNKNOWN_ERROR;
		if (terminateApplication(this)) {
			resultCode = RETURN_CODE.SUCCESS;
		}
		
		broadcastTerminateAppDetails(this, resultCode );
	}
	
	private boolean terminateApplication(Context context) {
		boolean result = false;
		try {
			// These three values must be read before the token is cleared and the preferences are
			// wiped, because the unregister call near the end needs them. The GCM id lives in the
			// default preferences, which are wiped below.
			Account activeAccount = AccountsUtils.getActiveAccount(context, "com.sydeto");
			String currentUserToken = AccountsUtils.getActiveAccountToken(context, "com.sydeto");
			String gcmRegId = SharedPreferencesWrapper.getStringValueFromSharedPreferences(SharedPreferencesWrapper.getDefaultSharedPreferences(context), 
																										   "gcm_reg_id");
			
			// Clear pending user notifications
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			
			AccountsUtils.clearActiveAccountToken(this, "com.sydeto");
			
			// Close any existing Facebook session
			FacebookUtils.ensureCloseSession(context, true);
		
			// Clear user preferences
			SharedPreferences sharedPreferences = SharedPreferencesWrapper.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// clear removes every key, so first_time_run is written back as false and that flag is
			// kept through the wipe. commit writes the change synchronously before the next steps
			// run.
			editor.clear();
			editor.putBoolean("first_time_run", false);
			editor.commit();
			
			// Clear events cache for the signed in account
			EventsCacheHelper.getInstance().clearCache(context, activeAccount.name);
			
			// Free up global resources from image loading
			EventsFinderApplication.terminateImageLoader();
			((EventsFinderApplication)getApplication()).clearImagesCache();
			
			// Free up global resources from sound pool
			SoundPoolHelper.getInstance().release();
			
			// Unregister from the sydeto server
			GAEManager.unregisterUser(context, activeAccount.name, currentUserToken, gcmRegId);
			
			// Remove the user application calendar if it is syncable
			if (CalendarUtils.isCalendarSyncable(context, activeAccount)) {
				// The calendar is removed only when CalendarUtils reports it as syncable for the
				// account.
				CalendarUtils.removeCalendar(this, activeAccount.name);
			}
			
			// This is reached only when no step threw an IOException. A failure part way leaves
			// the earlier steps done and reports UNKNOWN_ERROR.
			result = true;
		} catch (IOException e) {
			Log.e(TerminateAppService.class.getName(), e.getMessage(), e);
		}
		
		return result;
	}

	private void broadcastTerminateAppDetails(Context context, RETURN_CODE returnCode) {
		Intent searchIntent = new Intent(TerminateAppService.APP_ACTION_TERMINATE);
		searchIntent.putExtra(EXTRA_TERMINATE_APP_RESULT, returnCode);
    	LocalBroadcastManager.getInstance(this).sendBroadcast(searchIntent);
	}
}
