/*
 * Fetches the events a user has joined, orders them with SortEventByDateComparator, and broadcasts
 * them as a JSON list tagged with the requested user id. onHandleIntent runs the server call and
 * the sort on the service's worker thread, and broadcastUserDetails serializes and sends the
 * result.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.comparators.SortEventByDateComparator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class GetUserJoinedEventsService extends IntentService {

    public static final String USER_ACTION_GET_JOINED_EVENTS = "com.sydeto.user.get.events.joined";

    public static final String EXTRA_GET_USER_JOINED_EVENTS_USER_ID = "com.sydeto.extra.GET_USER_JOINED_EVENTS_USER_ID";

    public static final String EXTRA_GET_USER_JOINED_EVENTS = "com.sydeto.extra.GET_USER_JOINED_EVENTS";

    public GetUserJoinedEventsService() {
        super("Get User Joined Events Service");
    }

    public GetUserJoinedEventsService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String userId = intent.getStringExtra(EXTRA_GET_USER_JOINED_EVENTS_USER_ID);
            List<Event> events = GAEManager.getUserJoinedEvents(this, userId);
            if (events != null) {
                // The sort is done in place before serialization, so receivers see the events
                // already in comparator order; a null result skips the sort and is broadcast as
                // is.
                Collections.sort(events, new SortEventByDateComparator());
            }
            broadcastUserDetails(this, userId, events);
        } catch (IOException e) {
            // Only logged, so a failed fetch sends no broadcast.
            Log.e(GetUserJoinedEventsService.class.getName(), e.getMessage(), e);
        }
    }

    private void broadcastUserDetails(Context context, String userId, List<Event> events) {
        try {
            Intent intent = new Intent(USER_ACTION_GET_JOINED_EVENTS);
            // The id comes from the request intent rather than from the events.
            intent.putExtra(EXTRA_GET_USER_JOINED_EVENTS_USER_ID, userId);
            // A serialization failure is logged and the broadcast is skipped.
            intent.putExtra(EXTRA_GET_USER_JOINED_EVENTS, JsonFactorylHelper.getInstance().toString(events));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(GetUserJoinedEventsService.class.getName(), e.getMessage(), e);
        }
    }
}
