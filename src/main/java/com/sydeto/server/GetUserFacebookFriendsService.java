/*
 * Looks up a user's Facebook friends, resolves their ids to app users through GAEManager.getUsers,
 * and broadcasts the resulting list as JSON.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.FacebookUtils;

import java.io.IOException;
import java.util.List;

public class GetUserFacebookFriendsService extends IntentService {

    /**
     * This string equals EVENT_ACTION_GET_USERS in GetEventUsersService, so a receiver registered
     * for it gets both kinds of broadcast and must tell them apart by their extras.
     */
    public static final String USER_ACTION_GET_USERS = "com.sydeto.event.get.users";

    public static final String EXTRA_GET_USERS_USER_ID = "com.sydeto.extra.GET_USERS_USER_ID";

    public static final String EXTRA_GET_USERS_USERS = "com.sydeto.extra.GET_USERS_USERS";

    public GetUserFacebookFriendsService() {
        super("Get User Friends Service");
    }

    public GetUserFacebookFriendsService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userId = intent.getStringExtra(EXTRA_GET_USERS_USER_ID);
        try {
            List<String> usersIds = FacebookUtils.getUserFriends(this,userId);
            // An empty friend list ends the request with no server call and no broadcast.
            if (!usersIds.isEmpty()) {
                List<User> users = GAEManager.getUsers(this, usersIds);
                broadcastUsers(this, users);
            }
        } catch (IOException e) {
            Log.e(GetUserFacebookFriendsService.class.getName(), e.getMessage(), e);
        }
    }

    private void broadcastUsers(Context context, List<User> users) {
        try {
            Intent intent = new Intent(USER_ACTION_GET_USERS);
            // No user id is attached; the broadcast carries only the users extra.
            intent.putExtra(EXTRA_GET_USERS_USERS, JsonFactorylHelper.getInstance().toString(users));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (IOException e) {
            // A serialization failure is logged and nothing is sent.
            Log.e(GetUserFacebookFriendsService.class.getName(), e.getMessage(), e);
        }
    }
}
