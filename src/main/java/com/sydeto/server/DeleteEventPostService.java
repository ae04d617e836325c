/*
 * Deletes one event wall post on the server through GAEManager, then broadcasts locally that a
 * post was removed. Extras supply the user, event and post key. The broadcast goes out even when
 * the key is missing or the server call fails, so receivers cannot tell success from failure.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.IOException;

public class DeleteEventPostService extends IntentService{

	public static final String EXTRA_DELETE_EVENT_POST_USER_ID = "com.sydeto.extra.DELETE_EVENT_POST_USER_ID";
	public static final String EXTRA_DELETE_EVENT_POST_POST_KEY = "com.sydeto.extra.DELETE_EVENT_POST_POST_KEY";
	public static final String EXTRA_DELETE_EVENT_POST_EVENT_ID = "com.sydeto.extra.DELETE_EVENT_POST_EVENT_ID";
	
	public DeleteEventPostService(){
		super("Delete Event Post Service");
	}
	
	public DeleteEventPostService(String name){
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String eventId = null;
		String userId = null;
		Long postKey = null;
		try{
			eventId = intent.getStringExtra(EXTRA_DELETE_EVENT_POST_EVENT_ID);
			userId = intent.getStringExtra(EXTRA_DELETE_EVENT_POST_USER_ID);
			// A missing key reads as -1 and skips the server call.
			postKey = intent.getLongExtra(EXTRA_DELETE_EVENT_POST_POST_KEY, -1);
			if(postKey != -1){
				GAEManager.removeEventPost(this, userId, postKey);
			}
		}
		catch(IOException e){
			Log.e(DeleteEventPostService.class.getName(), e.getMessage(), e);
		}
		broadcastEventPostDetails(this, userId, postKey, eventId);
	}
	
	private void broadcastEventPostDetails(Context context, String userId, Long postKey, String eventId){
		// Only the user id and an ADDED flag of false are sent; the event id and post key passed
		// in are not put on the intent.
		Intent intent = new Intent("com.sydeto.event.post");
		intent.putExtra("com.sydeto.extra.EVENT_POST_USER_ID", userId);
		intent.putExtra("com.sydeto.extra.EVENT_POST_ADDED", false);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
