/*
 * On each sync, fetches the account's events from the server through GAEManager, finds the
 * account's calendar or creates one, and then inserts the owned events followed by the joined
 * events. A calendar that already exists is checked event by event, so repeated syncs skip events
 * that are already present. An IOException thrown during the sync is logged, and the method
 * returns without writing anything into syncResult.
 */
package com.sydeto.syncadapters;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.eventendpoint.model.UserEventsWrapper;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.CalendarUtils;

import java.io.IOException;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        try {
            UserEventsWrapper userEventsWrapper = GAEManager.getUserEvents(getContext(), account.name);
            Long calId = CalendarUtils.getCalendarId(getContext(), account.name);

            if (calId == null) {
                calId = CalendarUtils.addCalendar(getContext(), account.name);
                // A calendar that was just created holds no events, so true skips the per-event
                // isEventExists lookup.
                addAllEvents(userEventsWrapper, account, calId, true);
            } else {
                addAllEvents(userEventsWrapper, account, calId, false);
            }
        } catch (IOException e) {
            Log.e(SyncAdapter.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * When isNewCalendar is false, each event costs one existence query before any insert. Owned
     * events are inserted before joined events.
     */
    private void addAllEvents(UserEventsWrapper userEventsWrapper, Account account, Long calId, boolean isNewCalendar) {
        // Either list can be null, meaning there is nothing of that kind to add, so it is skipped
        // instead of iterated.
        if (userEventsWrapper.getOwnedEvents() != null) {
            for (Event event : userEventsWrapper.getOwnedEvents()) {
                if (isNewCalendar || !CalendarUtils.isEventExists(getContext(), account.name, calId, event)) {
                    CalendarUtils.addEvent(getContext(), account.name, calId, event);
                }
            }
        }
        if (userEventsWrapper.getJoinedEvents() != null) {
            for (Event event : userEventsWrapper.getJoinedEvents()) {
                if (isNewCalendar || !CalendarUtils.isEventExists(getContext(), account.name, calId, event)) {
                    CalendarUtils.addEvent(getContext(), account.name, calId, event);
                }
            }
        }
    }
}
