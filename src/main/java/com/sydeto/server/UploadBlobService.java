/*
 * Uploads the file at a given path through GAEManager.uploadBlob for a user and/or an event, with
 * an optional main-picture flag, and broadcasts the server's blob details under
 * BLOBS_ACTION_UPLOAD. When the upload is the signed-in user's own main picture (a user id, no
 * event id), the returned URL is also stored on the account as "imageurl". If an event upload
 * fails with an "Event doesn't exist" message, an event-removal broadcast is sent instead. Any
 * other IOException produces the upload broadcast without blob details.
 */
package com.sydeto.server;

import android.accounts.Account;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.EventBroadcastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBlobService extends IntentService {
	
	public static final String BLOBS_ACTION_UPLOAD = "com.sydeto.blobs.upload";
	
	/**
	 * These keys are filled only in the outgoing broadcast, from the server's JSON response.
	 */
	public static final String EXTRA_UPLOAD_BLOB_ID = "com.sydeto.blobs.extra.UPLOAD_BLOB_ID";
	public static final String EXTRA_UPLOAD_BLOB_URL = "com.sydeto.blobs.extra.UPLOAD_BLOB_URL";
	public static final String EXTRA_UPLOAD_BLOB_CREATED = "com.sydeto.blobs.extra.UPLOAD_BLOB_CREATED";
	public static final String EXTRA_UPLOAD_BLOB_UPLOADER_NAME = "com.sydeto.blobs.extra.UPLOAD_BLOB_UPLOADER_NAME";
	public static final String EXTRA_UPLOAD_BLOB_UPLOADER_PIC = "com.sydeto.blobs.extra.UPLOAD_BLOB_UPLOADER_PIC";
	
	/**
	 * These keys are read from the request, and the user id, event id and main-picture flag are
	 * copied back into the broadcast so that receivers can match it to their request.
	 */
	public static final String EXTRA_UPLOAD_BLOB_USER_ID = "com.sydeto.extra.UPLOAD_BLOB_USER_ID";
	public static final String EXTRA_UPLOAD_BLOB_EVENT_ID = "com.sydeto.extra.UPLOAD_BLOB_EVENT_ID";
	public static final String EXTRA_UPLOAD_BLOB_PATH = "com.sydeto.extra.UPLOAD_BLOB_PATH";
	/**
	 * In the shown code this is always set to true, whether the upload succeeded or failed.
	 */
	public static final String EXTRA_UPLOAD_BLOB_IS_ADDED = "com.sydeto.extra.UPLOAD_BLOB_IS_ADDED";
	public static final String EXTRA_UPLOAD_BLOB_IS_MAIN_PIC = "com.sydeto.extra.UPLOAD_BLOB_IS_MAIN_PIC";

	public UploadBlobService() {
		super("Upload Blob Service");
	}

	public UploadBlobService(String name) {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The event id is read outside the try block so that the catch block can use it to detect
		// a removed event.
		String eventId = intent.getStringExtra(EXTRA_UPLOAD_BLOB_EVENT_ID);
		
		try {
			JSONObject blobJsonObject = GAEManager.uploadBlob(this, 
												  			  intent.getStringExtra(EXTRA_UPLOAD_BLOB_PATH), 
															  intent.getStringExtra(EXTRA_UPLOAD_BLOB_USER_ID), 
															  eventId,
															  intent.getBooleanExtra(EXTRA_UPLOAD_BLOB_IS_MAIN_PIC, false));
			
			// If this was not an event pic, update user account thumbnail url
			if ((intent.getStringExtra(EXTRA_UPLOAD_BLOB_USER_ID) != null) && (eventId == null) && intent.getBooleanExtra(EXTRA_UPLOAD_BLOB_IS_MAIN_PIC, false)) {
				// Get active account
				Account activeAccount = AccountsUtils.getActiveAccount(this, "com.sydeto");
				// The URL is stored only when the uploader is the signed-in account, so another
				// user's picture never replaces the active account's image.
				if ((activeAccount != null) && (activeAccount.name.equals(intent.getStringExtra(EXTRA_UPLOAD_BLOB_USER_ID)))) {
					try {
						AccountsUtils.storeUserDataOnAccount(this, 
															 activeAccount, 
														     "imageurl", 
														     blobJsonObject.getString("url"));
					} catch (JSONException e) {
						// If the response has no "url", the stored image URL is set to null so the
						// account does not keep an old value.
						Log.e(UploadBlobService.class.getName(), e.getMessage(), e);
						
						// Clear the stored image url
						AccountsUtils.storeUserDataOnAccount(this, 
															 activeAccount, 
														     "imageurl", 
														     null);
					}
				}
			}
			
			// The ids and the flag are taken from the original intent again, so the broadcast
			// echoes the request as received.
			broadcastBlobUrl(this, 
							 blobJsonObject, 
							 intent.getStringExtra(EXTRA_UPLOAD_BLOB_USER_ID), 
							 intent.getStringExtra(EXTRA_UPLOAD_BLOB_EVENT_ID),
							 intent.getBooleanExtra(EXTRA_UPLOAD_BLOB_IS_MAIN_PIC, false));
		} catch (IOException e) {
			// For event pics check for the event not existing exception
			if ((eventId != null) && (e.getMessage() != null) && (e.getMessage().indexOf("Event doesn't exist") != -1)) {
				// Broadcast that this event no longer exists
				EventBroadcastUtils.sendEventRemoveBroadcast(this, eventId, true);
			}
			else {				
				// This is reached when there is no event id, when the exception has no message, or
				// when the message lacks "Event doesn't exist". For example, a failed upload for
				// event "e1" whose message contains that text sends only the removal broadcast,
				// with no log and no upload broadcast.
				Log.e(UploadBlobService.class.getName(), e.getMessage(), e);
				
				// With null JSON, the broadcast carries only the ids and flags. Because IS_ADDED
				// is still true, the missing blob ID and URL extras are the only sign of failure.
				broadcastBlobUrl(this, 
								 null, 
								 intent.getStringExtra(EXTRA_UPLOAD_BLOB_USER_ID), 
								 intent.getStringExtra(EXTRA_UPLOAD_BLOB_EVENT_ID),
								 intent.getBooleanExtra(EXTRA_UPLOAD_BLOB_IS_MAIN_PIC, false));
			}
		} 
	}

	private void broadcastBlobUrl(Context context, JSONObject blobJsonObject, String userId, String eventId, boolean isMainPic) {
		try {
			Intent searchIntent = new Intent(UploadBlobService.BLOBS_ACTION_UPLOAD);
	    	
	    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_EVENT_ID, eventId);
	    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_USER_ID, userId);
	    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_IS_ADDED, true);
	    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_IS_MAIN_PIC, isMainPic);
	    	
	    	if (blobJsonObject != null) {
		    	// The response must have the keys "key", "url", "uploadername", "uploaderpic" and
		    	// "created". If any is missing, a JSONException skips the send, so no broadcast
		    	// goes out at all.
		    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_ID, blobJsonObject.getLong("key"));
		    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_URL, blobJsonObject.getString("url"));
		    	try {
		    		// The uploader name arrives URL-encoded and is decoded as UTF-8, so "a%20b"
		    		// becomes "a b". The raw string is used only if the UTF-8 encoding is reported
		    		// as unsupported.
		    		searchIntent.putExtra(EXTRA_UPLOAD_BLOB_UPLOADER_NAME, URLDecoder.decode(blobJsonObject.getString("uploadername"), "UTF-8"));
		    	} catch (UnsupportedEncodingException e) {
		    		searchIntent.putExtra(EXTRA_UPLOAD_BLOB_UPLOADER_NAME, blobJsonObject.getString("uploadername"));
		    	}
		    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_UPLOADER_PIC, blobJsonObject.getString("uploaderpic"));
		    	searchIntent.putExtra(EXTRA_UPLOAD_BLOB_CREATED, blobJsonObject.getLong("created"));
	    	}
	    	
	    	LocalBroadcastManager.getInstance(this).sendBroadcast(searchIntent);
		} catch (JSONException e) {
			// A response that cannot be read is logged here, and receivers get no broadcast for
			// this upload.
			Log.e(UploadBlobService.class.getName(), e.getMessage(), e);
		}
	}
}
