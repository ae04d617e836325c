/*
 * Fetches the users that a given user follows, sorts them by name and broadcasts the list as JSON
 * together with the requested user id. onHandleIntent makes the server call and sorts the result.
 * broadcastUserDetails builds and sends the local broadcast.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.comparators.SortUserByNameComparator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class GetUserFolloweesService extends IntentService {

    public static final String USER_ACTION_GET_FOLLOWEES = "com.sydeto.user.get.followees";

    public static final String EXTRA_GET_USER_FOLLOWEES_USER_ID = "com.sydeto.extra.GET_USER_FOLLOWEES_USER_ID";

    public static final String EXTRA_GET_USER_FOLLOWEES = "com.sydeto.extra.GET_USER_FOLLOWEES";

    public GetUserFolloweesService() {
        super("Get User Followees Service");
    }

    public GetUserFolloweesService(String name){
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String userId = intent.getStringExtra(EXTRA_GET_USER_FOLLOWEES_USER_ID);
            List<User> users = GAEManager.getFollowees(this, userId);
            if (users != null) {
                // Sorted in place before serialization, so receivers get an ordered list; a null
                // result skips the sort and is still broadcast.
                Collections.sort(users, new SortUserByNameComparator());
            }
            broadcastUserDetails(this, userId, users);
        } catch (IOException e) {
            // A failed fetch is only logged, so no broadcast reaches receivers.
            Log.e(GetUserFolloweesService.class.getName(), e.getMessage(), e);
        }
    }

    private void broadcastUserDetails(Context context, String userId, List<User> followees) {
        try {
            Intent intent = new Intent(USER_ACTION_GET_FOLLOWEES);
            // The id comes from the request intent, which lets receivers match the reply to the
            // user they asked about.
            intent.putExtra(EXTRA_GET_USER_FOLLOWEES_USER_ID, userId);
            // Serialization errors are caught here and logged, which also suppresses the
            // broadcast.
            intent.putExtra(EXTRA_GET_USER_FOLLOWEES, JsonFactorylHelper.getInstance().toString(followees));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(GetUserFolloweesService.class.getName(), e.getMessage(), e);
        }
    }
}
