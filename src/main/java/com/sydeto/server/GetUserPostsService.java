package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

/**
 * This service fetches the requested user's wall posts details
 *
 */
public class GetUserPostsService extends IntentService {

	/**
	 * User actions
	 */
	public static final String USER_ACTION_GET_POSTS = 
			"com.sydeto.user.get.posts";

	/**
	 * Get user posts defines
	 */
	public static final String EXTRA_GET_USER_POSTS_USER_ID =
			"com.sydeto.extra.GET_USER_POSTS_USER_ID";
	public static final String EXTRA_GET_USER_POSTS_RESULTS_LIMIT =
			"com.sydeto.extra.GET_USER_POSTS_RESULTS_LIMIT";
	public static final String EXTRA_GET_USER_POSTS_CURSOR =
			"com.sydeto.extra.GET_USER_POSTS_CURSOR";
	public static final String EXTRA_GET_USER_POSTS_RESPONSE =
			"com.sydeto.extra.GET_USER_POSTS_RESPONSE";
	
	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public GetUserPostsService() {
		super("Get User Posts Service");
	}

	/**
	 * Constructor.
	 * 
	 * @param name Name used for the worker thread.
	 */
	public GetUserPostsService(String name) {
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
		String userId = null;
		
		try {
			userId = intent.getStringExtra(EXTRA_GET_USER_POSTS_USER_ID);
			// -1 is passed on when the caller sets no results limit.
			int resultsLimit = intent.getIntExtra(EXTRA_GET_USER_POSTS_RESULTS_LIMIT, -1);
			String cursor = intent.getStringExtra(EXTRA_GET_USER_POSTS_CURSOR);
			// An absent cursor is sent as an empty string, and the builder lets the fetch return
			// the next-page cursor in place.
			if (cursor == null) {
				cursor = "";
			}
			StringBuilder returnedCursor = new StringBuilder(cursor);
			
			WallPostResponseWrapper userPostsResult = 
					GAEManager.getUserPosts(this, userId, resultsLimit, returnedCursor);
			
			// Broadcast the user posts details
			broadcastUserPostsDetails(this, userId, userPostsResult, 
					returnedCursor.toString());
		} catch (IOException e) {
			// A failed fetch ends without any broadcast, so receivers cannot tell a failure from a
			// slow reply.
			Log.e(GetUserPostsService.class.getName(), e.getMessage(), e);
		}
	}
	
	/**
	 * Broadcasts the user posts details.
	 */
	private void broadcastUserPostsDetails(Context context, String userId,
			WallPostResponseWrapper userPostsResult, String returnedCursor) {
		try {
			Intent intent = new Intent(USER_ACTION_GET_POSTS);
			intent.putExtra(EXTRA_GET_USER_POSTS_USER_ID, userId);
			// The whole response wrapper is serialized to JSON; receivers must decode it with the
			// same helper.
			intent.putExtra(EXTRA_GET_USER_POSTS_RESPONSE,
					JsonFactorylHelper.getInstance().toString(userPostsResult));
			intent.putExtra(EXTRA_GET_USER_POSTS_CURSOR, returnedCursor);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} catch (IOException e) {
			Log.e(GetUserPostsService.class.getName(), e.getMessage(), e);
		}
	}
}
