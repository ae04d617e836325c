/*
 * Keeps this device's messaging registration and sends chat messages through the app's server.
 * Creating an instance checks the cached registration id and either broadcasts SUCCESS at once or
 * starts a background registration whose outcome is broadcast when it ends. The cached id, its app
 * version and its expiry time live in the default shared preferences, where getRegistrationId
 * reads them and setRegistrationId writes them. sendBackground records each outgoing message in
 * the content provider before sending and marks that row when sending fails, while cleanup()
 * cancels registration and releases the messaging client and the context.
 */
package com.sydeto.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.endpoints.userendpoint.model.SendMessageResult;
import com.sydeto.providers.GCMDataProvider;
import com.sydeto.server.GAEManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class GCMUtils {
	public static final int MAX_ATTEMPTS = 5;
	public static final int BACKOFF_MILLI_SECONDS = 2000;

	/**
	 * Status codes travel as the int extra EXTRA_GCM_STATUS, so receivers compare the number with
	 * getValue() rather than with the enum.
	 */
	public enum GCM_STATUS {
		CONNECTING(0), SUCCESS(1), FAILED(2);

		private final int value;

		private GCM_STATUS(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static final String GCM_ACTION_REGISTER = "com.sydeto.gcm.register";
	public static final String EXTRA_GCM_STATUS = "com.sydeto.gcm.extra.BROADCAST_STATUS";

	/**
	 * Computed in int arithmetic as 1000*3600*24*7 = 604,800,000, which fits in an int before it
	 * widens to long.
	 */
	public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7; // 7 days

	private AsyncTask<Context, Void, Boolean> registrationTask;
	private AsyncTask<Context, Void, SendMessageResult> sendingTask;

	GoogleCloudMessaging gcm;
	Context mContext;
	String mLoggedInUserId;

	/**
	 * The check and the resulting broadcast or task both start inside the constructor, so a
	 * receiver for GCM_ACTION_REGISTER must already be registered to see an immediate SUCCESS.
	 */
	public GCMUtils(Context applicationContext, String loggedInUserId) {
		mContext = applicationContext;
		mLoggedInUserId = loggedInUserId;

		String regid = getRegistrationId(applicationContext);
		
		// gcm is assigned before registerBackground starts the task, so the background thread
		// never reads it before it is set.
		gcm = GoogleCloudMessaging.getInstance(mContext);

		if (regid == null) {
			registerBackground();
		} else {
			broadcastStatus(mContext, GCM_STATUS.SUCCESS);
		}
	}

	/**
	 * Returns the cached id only if it exists, was stored under the current versionCode and has
	 * not expired; any failed check gives null, and the constructor then registers again.
	 */
	public static String getRegistrationId(Context context) {
		String registrationId = SharedPreferencesWrapper.getStringValueFromSharedPreferences(
				SharedPreferencesWrapper.getDefaultSharedPreferences(context),
				SharedPreferencesWrapper.USER_DATA_GCM_REG_ID);
		if (registrationId == null) {
			return null;
		}

		// A registration made by another app version is not valid
		int verNumReg = SharedPreferencesWrapper.getIntValueFromSharedPreferences(
				SharedPreferencesWrapper.getDefaultSharedPreferences(context),
				SharedPreferencesWrapper.USER_DATA_GCM_REG_APP_VERSION);
		// A missing stored version reads as 0 through the wrapper's default, so it differs from
		// any nonzero versionCode.
		int verNumCurrent = getAppVersion(context);
		if (verNumReg != verNumCurrent) {
			return null;
		}

		// Check if registration has expired
		if (isRegistrationExpired(context)) {
			return null;
		}

		return registrationId;
	}

	/**
	 * Stores the id, the versionCode and an expiry of now plus seven days as three separate
	 * commits; an id stored at time T is returned until the clock passes T + 604,800,000 ms.
	 */
	public static void setRegistrationId(Context context, String regId) {
		SharedPreferences sharedPreferences = SharedPreferencesWrapper.getDefaultSharedPreferences(context);
		int appVersion = getAppVersion(context);
		long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;

		SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences,
				SharedPreferencesWrapper.USER_DATA_GCM_REG_ID, regId);
		SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences,
				SharedPreferencesWrapper.USER_DATA_GCM_REG_APP_VERSION, appVersion);
		SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences,
				SharedPreferencesWrapper.USER_DATA_GCM_REG_EXPIRATION_TIME, expirationTime);
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure for the app's own package is treated as unrecoverable.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static boolean isRegistrationExpired(Context context) {
		// checks if the registration is expired
		long expirationTime = SharedPreferencesWrapper.getLongValueFromSharedPreferences(
				SharedPreferencesWrapper.getDefaultSharedPreferences(context),
				SharedPreferencesWrapper.USER_DATA_GCM_REG_EXPIRATION_TIME);
		// A missing expiry reads as 0, so an id with no stored expiration time always counts as
		// expired.
		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * Registers the user for GCM messaging asynchronously and broadcasts
	 * the resulting status.
	 */
	private void registerBackground() {
		registrationTask = new AsyncTask<Context, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Context... params) {
				// This local mContext shadows the field; params[0] is the first argument given at
				// execution.
				WeakReference<Context> mContext = new WeakReference<Context>(params[0]);
				Context context = mContext.get();
				if (context == null) {
					// Once the task is cancelled, AsyncTask calls onCancelled instead of
					// onPostExecute, so no status is broadcast for this run.
					cancel(true);
					return false;
				}

				return GAEManager.registerUser(context, gcm, mLoggedInUserId);
			}

			@Override
			protected void onPostExecute(Boolean status) {
				// Runs on the main thread and uses the outer mContext field; the Boolean from
				// registerUser picks SUCCESS or FAILED.
				broadcastStatus(mContext, status ? GCM_STATUS.SUCCESS : GCM_STATUS.FAILED);
			}
		};

		EventsFinderApplication.executeAsyncTask(registrationTask, mContext);
	}

	public static void broadcastStatus(Context context, GCM_STATUS status) {
		Intent intent = new Intent(GCM_ACTION_REGISTER);
		intent.putExtra(EXTRA_GCM_STATUS, status.getValue());
		// Local broadcasts are delivered only inside this app's process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Each call builds a new task and overwrites sendingTask, so the field holds only the latest
	 * send.
	 */
	public void sendBackground(final String msgText, final String toUserId) {
		sendingTask = new AsyncTask<Context, Void, SendMessageResult>() { 
			// URI of the inserted outgoing row; it stays null if the insert returns null, and then
			// no failure mark is written.
			Uri messageRow = null;
			
			@Override
			protected SendMessageResult doInBackground(Context... params) {
				WeakReference<Context> mContext = new WeakReference<Context>(params[0]);
				Context context = mContext.get();

				if (context == null) {
					cancel(true);
					return null;
				}

				SendMessageResult sendMsgResult = null;
				try {
					ContentValues values = new ContentValues(2);
					values.put("message_text", msgText);
					values.put("uid_to", toUserId);
					values.put("uid_from", mLoggedInUserId);
					values.put("direction", "out");
					// The row is inserted before the network send, so the message exists locally
					// even when sending fails.
					messageRow = context.getContentResolver().insert(
							GCMDataProvider.CONTENT_URI_MESSAGES, values);
					
					sendMsgResult = GAEManager.sendMessage(context, mLoggedInUserId, toUserId, msgText);
					if (!sendMsgResult.getResult() && messageRow != null) {						
						updateFailedMessage(context, messageRow, sendMsgResult);
					}
				} catch (IOException ex) {
					// An IOException leaves sendMsgResult null, so onPostExecute shows the generic
					// failure toast and the row gets the default failure caption.
					ex.printStackTrace();
					if (messageRow != null) {
						updateFailedMessage(context, messageRow, null);
					}
				}
				return sendMsgResult;
			}

			@Override
			protected void onPostExecute(SendMessageResult result) {
				// This is the outer field, so after cleanup() the toast is skipped.
				if (mContext == null) {
					return;
				}
				if (result != null) {
					if (!result.getResult()) {
						Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.message_send_failure_message,
							Toast.LENGTH_SHORT).show();
				}				
			}
		};

		EventsFinderApplication.executeAsyncTask(sendingTask, mContext);
	}

	/**
	 * Only registrationTask is cancelled; a send already in flight still does its database work,
	 * and its toast is skipped because mContext becomes null.
	 */
	public void cleanup() {
		if (registrationTask != null) {
			registrationTask.cancel(true);
		}
		if (gcm != null) {
			gcm.close();
			gcm = null;
		}
		mContext = null;
	}
	
	/**
	 * Updates only the row addressed by messageRow, with no selection; failed_reason is the
	 * server's message, or the chat_messages_failed_caption string when result is null.
	 */
	private void updateFailedMessage(Context context, Uri messageRow, SendMessageResult result) {
		ContentValues failedMessageValue = new ContentValues(2);
		failedMessageValue.put("is_failed", 0);
		if (result != null) {
			failedMessageValue.put("failed_reason", result.getMessage());
		} else {
			failedMessageValue.put("failed_reason", context.getString(R.string.chat_messages_failed_caption));						
		}
		context.getContentResolver().update(messageRow, failedMessageValue, null, null);
	}
}
