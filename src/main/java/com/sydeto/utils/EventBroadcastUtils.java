/*
 * Announces event creation, update and removal to receivers in the same app process through
 * LocalBroadcastManager. Each broadcast carries the event id and, for create and update, the event
 * serialized to JSON. Removal also cancels the event's notification, drops it from the caches and,
 * when calendar sync is enabled, removes it from the calendar.
 */
package com.sydeto.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

public class EventBroadcastUtils {

    /**
     * Action strings that receivers register for; a receiver's filter must match them exactly.
     */
    public final static String EVENT_ACTION_CREATE = "com.sydeto.event.create";
    public final static String EVENT_ACTION_UPDATE = "com.sydeto.event.update";
    public final static String EVENT_ACTION_REMOVE = "com.sydeto.event.remove";

    /**
     * Boolean extra keys that tell receivers which parts of the event changed.
     */
    public final static String EXTRA_UPDATED_EVENT = "com.sydeto.extra.UPDATED_EVENT";
    public final static String EXTRA_UPDATED_EVENT_DATA = "com.sydeto.extra.UPDATED_EVENT_DATA";
    public final static String EXTRA_UPDATED_EVENT_MAIN_PIC = "com.sydeto.extra.UPDATED_EVENT_MAIN_PIC";

    /**
     * The event is serialized before sending. If toString throws IOException, no broadcast goes
     * out and the failure is only logged; the caller is not told. A created event has every part
     * new, so all three change flags are set to true.
     */
    public static void sendEventCreateBroadcast(Context context, String eventId, Event event) {
        try {
            Intent intent = new Intent(EVENT_ACTION_CREATE);
            // These two extra keys are literals, not constants, so receivers must read exactly the
            // same strings.
            intent.putExtra("com.sydeto.extra.EVENT_ID", eventId);
            intent.putExtra("com.sydeto.extra.EVENT", JsonFactorylHelper.getInstance().toString(event));
            intent.putExtra(EXTRA_UPDATED_EVENT, true);
            intent.putExtra(EXTRA_UPDATED_EVENT_DATA, true);
            intent.putExtra(EXTRA_UPDATED_EVENT_MAIN_PIC, true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(EventBroadcastUtils.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Carries the same payload as the create broadcast, but the three change flags come from the
     * caller.
     */
    public static void sendEventUpdateBroadcast(Context context, String eventId, Event event,
                                                boolean isEventUpdated, boolean isEventDataUpdated, boolean isEventPicUpdated) {
        try {
            Intent intent = new Intent(EVENT_ACTION_UPDATE);
            intent.putExtra("com.sydeto.extra.EVENT_ID", eventId);
            intent.putExtra("com.sydeto.extra.EVENT", JsonFactorylHelper.getInstance().toString(event));
            intent.putExtra(EXTRA_UPDATED_EVENT, isEventUpdated);
            intent.putExtra(EXTRA_UPDATED_EVENT_DATA, isEventDataUpdated);
            intent.putExtra(EXTRA_UPDATED_EVENT_MAIN_PIC, isEventPicUpdated);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(EventBroadcastUtils.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Unlike the other two methods, this one serializes nothing, so no exception is caught here.
     */
    public static void sendEventRemoveBroadcast(Context context, String eventId, boolean isForNotification) {
        Intent intent = new Intent(EVENT_ACTION_REMOVE);
        intent.putExtra("com.sydeto.extra.EVENT_ID", eventId);
        intent.putExtra("com.sydeto.extra.EVENT_REMOVE_NOTIFICATION", isForNotification);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only a notification that was posted with eventId.hashCode() as its id. A null
        // eventId throws NullPointerException here, after the broadcast has already been sent.
        notificationManager.cancel(eventId.hashCode());

        // Removes the id from both the updated-events cache and the private-events cache held by
        // EventsCacheHelper.
        EventsCacheHelper.getInstance().removeFromUpdatedEventsCache(context, eventId);
        EventsCacheHelper.getInstance().removeFromPrivateEventsCache(context, eventId);

        // Check for sync Calendar settings
        if (CalendarUtils.isCalendarSyncable(context)) {
            // Runs only when calendar sync is enabled. The event is removed from the calendar of
            // the active "com.sydeto" account.
            CalendarUtils.removeEvent(context, AccountsUtils.getActiveAccount(context, "com.sydeto").name, eventId);
        }
    }
}
