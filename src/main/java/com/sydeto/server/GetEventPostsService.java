/*
 * Loads a page of wall posts for an event and broadcasts the response wrapper as JSON with the
 * cursor for the next page. The cursor round-trips through a StringBuilder that GAEManager can
 * update, so the value broadcast is the one held after the call. The limit is forwarded as given,
 * -1 when absent. Any IOException is logged and no broadcast is sent.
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

public class GetEventPostsService extends IntentService {

	public static final String EVENT_ACTION_GET_POSTS = "com.sydeto.event.get.posts";

	public static final String EXTRA_GET_EVENT_POSTS_EVENT_ID = "com.sydeto.extra.GET_EVENT_POSTS_EVENT_ID";
	public static final String EXTRA_GET_EVENT_POSTS_RESULTS_LIMIT = "com.sydeto.extra.GET_EVENT_POSTS_RESULTS_LIMIT";
	public static final String EXTRA_GET_EVENT_POSTS_CURSOR = "com.sydeto.extra.GET_EVENT_POSTS_CURSOR";
	public static final String EXTRA_GET_EVENT_POSTS_RESPONSE = "com.sydeto.extra.GET_EVENT_POSTS_RESPONSE";

	public GetEventPostsService(){
		super("Get Event Posts Service");
	}
	
	public GetEventPostsService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			String eventId = intent.getStringExtra(EXTRA_GET_EVENT_POSTS_EVENT_ID);
			int resultsLimit = intent.getIntExtra(EXTRA_GET_EVENT_POSTS_RESULTS_LIMIT, -1);
			String cursor = intent.getStringExtra(EXTRA_GET_EVENT_POSTS_CURSOR);
			// Constructing from a null cursor throws NullPointerException, which the IOException
			// handler does not catch, so the cursor extra must always be set.
			StringBuilder cursorBuilder = new StringBuilder(cursor);
			WallPostResponseWrapper eventPostsResult = GAEManager.getEventPosts(this, eventId, resultsLimit, cursorBuilder);
			broadcastEventPostsDetails(this, eventId, eventPostsResult, cursorBuilder.toString());
		}
		catch(IOException e){
			Log.e(GetEventPostsService.class.getName(), e.getMessage(), e);
		}
	}
	
	private void broadcastEventPostsDetails(Context context, String eventId, WallPostResponseWrapper eventPostsResult, String cursor) {
		try{
			Intent intent = new Intent(EVENT_ACTION_GET_POSTS);
			intent.putExtra(EXTRA_GET_EVENT_POSTS_EVENT_ID, eventId);
			intent.putExtra(EXTRA_GET_EVENT_POSTS_RESPONSE, JsonFactorylHelper.getInstance().toString(eventPostsResult));
			// The outgoing cursor uses the same extra key as the request's cursor, so a receiver
			// can copy it straight into its next request.
			intent.putExtra(EXTRA_GET_EVENT_POSTS_CURSOR, cursor);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		catch(IOException e){
			Log.e(GetEventPostsService.class.getName(), e.getMessage(), e);
		}
	}
}
