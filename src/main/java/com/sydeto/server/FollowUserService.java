/*
 * Runs a follow or unfollow request on a worker thread and reports it over a local broadcast. The
 * follower is the active account's name and the followee comes from the intent; the
 * ENABLE_FOLLOWING flag picks which GAEManager call runs. On success the broadcast carries both
 * ids, the flag and the follower User serialized to JSON. An IOException from either server call
 * is logged, and no broadcast is sent.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.AccountsUtils;

import java.io.IOException;

/**
 * Follows or unfollows a user for the active "com.sydeto" account, then broadcasts the outcome.
 */
public class FollowUserService extends IntentService {

	public static final String USER_ACTION_FOLLOW = "com.sydeto.user.follow";
	
	public static final String EXTRA_FOLLOW_USER_USER_ID = "com.sydeto.extra.FOLLOW_USER_USER_ID";
	public static final String EXTRA_FOLLOW_USER_ENABLE_FOLLOWING = "com.sydeto.extra.FOLLOW_USER_ENABLE_FOLLOWING";
	public static final String EXTRA_FOLLOW_USER_FOLLOWEE_ID = "com.sydeto.extra.FOLLOW_USER_FOLLOWEE_ID";
	public static final String EXTRA_FOLLOW_USER_FOLLOWER = "com.sydeto.extra.FOLLOW_USER_FOLLOWER";
	public static final String EXTRA_FOLLOW_USER_FOLLOWER_ID = "com.sydeto.extra.FOLLOW_USER_FOLLOWER_ID";

	public FollowUserService() {
		super("Follow User Service");
	}

	public FollowUserService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			String userId = intent.getStringExtra(EXTRA_FOLLOW_USER_USER_ID);
			// Account type "com.sydeto" selects the account whose name serves as the logged-in
			// user id.
			String loggedInUserId = AccountsUtils.getActiveAccount(FollowUserService.this, "com.sydeto").name;
			// Stays null on unfollow, since only followUser returns a User, and is then passed as
			// null to the serializer.
			User user = null;
			if(intent.getBooleanExtra(EXTRA_FOLLOW_USER_ENABLE_FOLLOWING, false) == true){
				user = GAEManager.followUser(this, loggedInUserId, userId);
			}
			else{
				GAEManager.unfollowUser(this, loggedInUserId, userId);
			}
			// Reads the flag again with the same false default, so it matches the branch taken
			// above.
			broadcastFollowerDetails(this, intent.getBooleanExtra(EXTRA_FOLLOW_USER_ENABLE_FOLLOWING, false), userId, user, loggedInUserId);
		}
		catch(IOException e)
		{
			Log.e(FollowUserService.class.getName(), e.getMessage(), e);
		}
	}

	private void broadcastFollowerDetails(Context context, Boolean enableFollowing,
			String followeeId, User follower, String followerId) {
		try{
			Intent intent = new Intent(USER_ACTION_FOLLOW);
			intent.putExtra(EXTRA_FOLLOW_USER_FOLLOWEE_ID, followeeId);
			intent.putExtra(EXTRA_FOLLOW_USER_ENABLE_FOLLOWING, enableFollowing);
			intent.putExtra(EXTRA_FOLLOW_USER_FOLLOWER, JsonFactorylHelper.getInstance().toString(follower));
			intent.putExtra(EXTRA_FOLLOW_USER_FOLLOWER_ID, followerId);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		catch(IOException e){
			Log.e(FollowUserService.class.getName(), e.getMessage(), e);
		}
		
	}

}
