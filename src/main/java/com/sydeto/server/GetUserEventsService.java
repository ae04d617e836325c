/*
 * Fetches the events wrapper for one user from the server on a worker thread and broadcasts it as
 * JSON under USER_ACTION_GET_EVENTS, tagged with the requested user id so receivers can match
 * replies to requests.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.UserEventsWrapper;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

public class GetUserEventsService extends IntentService {

    public static final String USER_ACTION_GET_EVENTS = "com.sydeto.user.get.events";

    public static final String EXTRA_GET_USER_EVENTS_USER_ID = "com.sydeto.extra.GET_USER_EVENTS_USER_ID";

    public static final String EXTRA_GET_USER_EVENTS_RESPONSE = "com.sydeto.extra.GET_USER_EVENTS_RESPONSE";

    public GetUserEventsService() {
        super("Get User Events Service");
    }

    public GetUserEventsService(String name){
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String userId = intent.getStringExtra(EXTRA_GET_USER_EVENTS_USER_ID);
            UserEventsWrapper response = GAEManager.getUserEvents(this, userId);
            // A failed fetch is only logged, and no broadcast is sent.
            broadcastUserEventsDetails(this, userId, response);
        } catch (IOException e) {
            Log.e(GetUserEventsService.class.getName(), e.getMessage(), e);
        }
    }

    private void broadcastUserEventsDetails(Context context, String userId, UserEventsWrapper response) {
        try {
            Intent intent = new Intent(USER_ACTION_GET_EVENTS);
            // The user id is echoed from the request, not read from the response.
            intent.putExtra(EXTRA_GET_USER_EVENTS_USER_ID, userId);
            // The response object becomes a JSON string; a serialization failure is logged and
            // suppresses the broadcast.
            intent.putExtra(EXTRA_GET_USER_EVENTS_RESPONSE, JsonFactorylHelper.getInstance().toString(response));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(GetUserEventsService.class.getName(), e.getMessage(), e);
        }
    }
}
