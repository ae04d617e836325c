/*
 * Deletes one event picture on the server through GAEManager on the IntentService worker thread,
 * then broadcasts locally that a picture was removed. The broadcast is sent even when the key was
 * absent or the delete failed.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.IOException;

public class DeleteEventPictureService extends IntentService{
	
	public static final String EXTRA_DELETE_EVENT_PICTURE_USER_ID = "com.sydeto.extra.DELETE_EVENT_PICTURE_USER_ID";
	public static final String EXTRA_DELETE_EVENT_PICTURE_BLOB_KEY = "com.sydeto.extra.DELETE_EVENT_PICTURE_BLOB_KEY";
	public static final String EXTRA_DELETE_EVENT_PICTURE_EVENT_ID = "com.sydeto.extra.DELETE_EVENT_PICTURE_EVENT_ID";
	
	/**
	 * The no-argument constructor lets Android instantiate the service; the name labels its worker
	 * thread.
	 */
	public DeleteEventPictureService(){
		super("Delete Event Picture Service");
	}
	
	public DeleteEventPictureService(String name){
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String eventId = null;
		String userId = null;
		Long blobKey = null;
		try{
			eventId = intent.getStringExtra(EXTRA_DELETE_EVENT_PICTURE_EVENT_ID);
			userId = intent.getStringExtra(EXTRA_DELETE_EVENT_PICTURE_USER_ID);
			// A missing key reads as -1 and skips the server call.
			blobKey = intent.getLongExtra(EXTRA_DELETE_EVENT_PICTURE_BLOB_KEY, -1);
			if(blobKey != -1){
				GAEManager.removeEventPicture(this, userId, blobKey);
			}
		}
		catch(IOException e){
			Log.e(DeleteEventPictureService.class.getName(), e.getMessage(), e);
		}
		broadcastEventPictureDetails(this, userId, blobKey, eventId);
	}
	
	private void broadcastEventPictureDetails(Context context, String userId, Long blobKey, String eventId ){
		// Reuses the upload action with IS_ADDED false, so upload receivers treat it as a removal;
		// the picture key is not sent.
		Intent intent = new Intent("com.sydeto.blobs.upload");
		intent.putExtra("com.sydeto.extra.UPLOAD_BLOB_EVENT_ID", eventId);
		intent.putExtra("com.sydeto.extra.UPLOAD_BLOB_USER_ID", userId);
		intent.putExtra("com.sydeto.extra.UPLOAD_BLOB_IS_ADDED", false);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
