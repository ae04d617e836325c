/*
 * Fetches the participants and the owner of one event on a worker thread and reports them to
 * listeners in the same process through a local broadcast. onHandleIntent asks GAEManager for the
 * participant list and the owner's light profile, sorts the participants, and hands both lists to
 * broadcastEventUsersDetails, which serializes them to JSON strings. A server error that reports a
 * missing event becomes an event-removal broadcast instead.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.EventBroadcastUtils;
import com.sydeto.utils.comparators.SortUserByNameComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetEventUsersService extends IntentService {

    public static final String EVENT_ACTION_GET_USERS = "com.sydeto.event.get.users";

    public static final String EXTRA_GET_EVENT_USERS_EVENT_ID = "com.sydeto.extra.GET_EVENT_USERS_EVENT_ID";
    public static final String EXTRA_GET_EVENT_USERS_OWNER_ID = "com.sydeto.extra.GET_EVENT_USERS_OWNER_ID";

    public static final String EXTRA_GET_EVENT_USERS = "com.sydeto.extra.GET_EVENT_USERS";
    public static final String EXTRA_GET_EVENT_OWNER = "com.sydeto.extra.GET_EVENT_OWNER";

    public GetEventUsersService() {
        super("Get Event Users Service");
    }

    public GetEventUsersService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read before the try block so the catch block can still name the event in the removal
        // broadcast.
        String eventId = intent.getStringExtra(EXTRA_GET_EVENT_USERS_EVENT_ID);
        try {
            String ownerId = intent.getStringExtra(EXTRA_GET_EVENT_USERS_OWNER_ID);
            List<User> participants = GAEManager.getEventUsers(this, eventId);
            if (participants != null) {
                // Sorted in place before serialization; a null list is passed on unsorted.
                Collections.sort(participants, new SortUserByNameComparator());
            }

            User ownerUser = GAEManager.getUserLight(this,ownerId);
            // A missing owner profile is replaced by a placeholder named "Unknown User" that
            // carries the requested id, so listeners always receive one owner entry.
            if (ownerUser == null) {
                ownerUser = new User();
                ownerUser.setUserid(ownerId);
                ownerUser.setFirstname("Unknown");
                ownerUser.setLastname("User");
            }

            // The owner is wrapped in a one-element list, so the owner extra holds a JSON list
            // rather than a single object.
            List<User> owner = new ArrayList<>();
            owner.add(ownerUser);

            broadcastEventUsersDetails(this, eventId, participants, owner);
        } catch (IOException e) {
            // Matching relies on the message text: any message containing that phrase sends a
            // removal broadcast and no users broadcast, and any other IOException is only logged.
            if (e.getMessage() != null && e.getMessage().indexOf("Event doesn't exist") != -1) {
                EventBroadcastUtils.sendEventRemoveBroadcast(this, eventId, true);
            } else {
                Log.e(GetEventUsersService.class.getName(), e.getMessage(), e);
            }
        }
    }

    private void broadcastEventUsersDetails(Context context, String eventId, List<User> participants, List<User> owner) {
        try {
            Intent intent = new Intent(EVENT_ACTION_GET_USERS);
            intent.putExtra(EXTRA_GET_EVENT_USERS_EVENT_ID, eventId);
            // If serialization throws, nothing is sent and the error is only logged.
            intent.putExtra(EXTRA_GET_EVENT_USERS, JsonFactorylHelper.getInstance().toString(participants));
            intent.putExtra(EXTRA_GET_EVENT_OWNER, JsonFactorylHelper.getInstance().toString(owner));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(GetEventUsersService.class.getName(), e.getMessage(), e);
        }
    }
}
