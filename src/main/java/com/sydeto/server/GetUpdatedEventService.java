/*
 * Refetches one event from the server, copies it into the device calendar when calendar sync is
 * possible, and then broadcasts the updated event.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.CalendarUtils;
import com.sydeto.utils.EventBroadcastUtils;

/**
 * A helper service to get the updated event
 */
public class GetUpdatedEventService extends IntentService {

    public static final String EXTRA_GET_UPDATED_EVENT_EVENT_ID = "com.sydeto.extra.GET_UPDATED_EVENT_EVENT_ID";

    public GetUpdatedEventService() {
        super("Get Updated Event Service");
    }

    public GetUpdatedEventService(String name){
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String eventId = intent.getStringExtra(EXTRA_GET_UPDATED_EVENT_EVENT_ID);
        try {
            Event event = GAEManager.getEvent(this, eventId);
            // When the calendar is not syncable, the calendar write is skipped but the broadcast
            // below is still sent; the write uses the name of the active account of type
            // com.sydeto.
            if (CalendarUtils.isCalendarSyncable(this)) {
                CalendarUtils.updateEvent(this, AccountsUtils.getActiveAccount(this, "com.sydeto").name, event);
            }
            EventBroadcastUtils.sendEventUpdateBroadcast(this, eventId, event, true, false, false);
        } catch (Exception e) {
            Log.e(GetUpdatedEventService.class.getName(), e.getMessage(), e);
        }
    }
}
