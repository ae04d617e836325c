/*
 * Fetches the light profile of one user from the server on a worker thread and broadcasts it as
 * JSON under USER_ACTION_GET_LIGHT.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

public class GetUserLightService extends IntentService {

    public static final String USER_ACTION_GET_LIGHT = "com.sydeto.user.get.light";

    public static final String EXTRA_GET_USER_LIGHT_USER_ID = "com.sydeto.extra.GET_USER_LIGHT_USER_ID";

    public static final String EXTRA_GET_USER_LIGHT_USER = "com.sydeto.extra.GET_USER_LIGHT_USER";

    public GetUserLightService() {
        super("Get User Light Service");
    }

    public GetUserLightService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String userId = intent.getStringExtra(EXTRA_GET_USER_LIGHT_USER_ID);
            // The fetched user is handed straight to the broadcast; no sorting or placeholder step
            // comes in between.
            User user = GAEManager.getUserLight(this, userId);
            broadcastUserDetails(this, user);
        } catch (IOException e) {
            // A failed fetch is only logged, and no broadcast follows.
            Log.e(GetUserLightService.class.getName(), e.getMessage(), e);
        }
    }

    private void broadcastUserDetails(Context context, User user) {
        try {
            Intent intent = new Intent(USER_ACTION_GET_LIGHT);
            // The id extra is read from the returned profile, not from the request intent, so
            // receivers match replies by the profile's own id.
            intent.putExtra(EXTRA_GET_USER_LIGHT_USER_ID, user.getUserid());
            // The profile becomes a JSON string; if that throws, the error is logged and nothing
            // is sent.
            intent.putExtra(EXTRA_GET_USER_LIGHT_USER, JsonFactorylHelper.getInstance().toString(user));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(GetUserLightService.class.getName(), e.getMessage(), e);
        }
    }
}
