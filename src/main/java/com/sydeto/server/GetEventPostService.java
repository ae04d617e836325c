/*
 * Fetches a single wall post by its key and broadcasts it as JSON, tagged with the event id from
 * the request. The user id and post key go to GAEManager, while the event id is only echoed back
 * so receivers can route the result. When the key extra is absent, or the fetch or serialization
 * throws IOException, nothing is broadcast.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

public class GetEventPostService extends IntentService{

	public static final String EVENT_ACTION_GET_POST = "com.sydeto.event.get.post";

	public static final String EXTRA_GET_EVENT_POST_USER_ID = "com.sydeto.extra.GET_EVENT_POST_USER_ID";
	public static final String EXTRA_GET_EVENT_POST_POST_KEY = "com.sydeto.extra.GET_EVENT_POST_POST_KEY";
	public static final String EXTRA_GET_EVENT_POST_EVENT_ID = "com.sydeto.extra.GET_EVENT_POST_EVENT_ID";
	public static final String EXTRA_GET_EVENT_POST = "com.sydeto.extra.GET_EVENT_POST";

	public GetEventPostService(){
		super("Get Event Post Service");
	}

	public GetEventPostService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			String eventId = intent.getStringExtra(EXTRA_GET_EVENT_POST_EVENT_ID);
			String userId = intent.getStringExtra(EXTRA_GET_EVENT_POST_USER_ID);
			// getLongExtra falls back to -1 when the key is missing, and the request is then
			// dropped without any broadcast.
			Long postKey = intent.getLongExtra(EXTRA_GET_EVENT_POST_POST_KEY, -1);
			if(postKey != -1){
				WallPostResponseWrapper post = GAEManager.getEventPost(this, userId, postKey);
				broadcastEventPostDetails(this, eventId, post);
			}
		}
		catch(IOException e){
			Log.e(GetEventPostService.class.getName(), e.getMessage(), e);
		}
	}

	private void broadcastEventPostDetails(Context context, String eventId, WallPostResponseWrapper post) {
		try{
			Intent intent = new Intent(EVENT_ACTION_GET_POST);	
			intent.putExtra(EXTRA_GET_EVENT_POST_EVENT_ID, eventId);
			// The whole response wrapper is serialized, so receivers parse WallPostResponseWrapper
			// JSON, not a bare post.
			intent.putExtra(EXTRA_GET_EVENT_POST, JsonFactorylHelper.getInstance().toString(post));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		catch(IOException e){
			Log.e(GetEventPostService.class.getName(), e.getMessage(), e);
		}
	}
}
