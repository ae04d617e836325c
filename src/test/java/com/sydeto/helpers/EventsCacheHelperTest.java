/*
 * Private events from a user-data JSON are cached and read back. The JSON is parsed into a
 * UserDataWrapper, its private events go through EventsCacheHelper.setCachedPrivateEvents, and
 * filterPrivateEventsCache then queries them by bounds, time window and category. The test checks
 * that exactly one event matches and that every field survives the change from the userendpoint
 * model to the eventendpoint model.
 */
package com.sydeto.helpers;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.userendpoint.model.UserDataWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The map search and the calendar rest on this: the private events of the user data (userendpoint Event)
 * are cached and read back as eventendpoint Events, filtered by area, time and category.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsCacheHelperTest {

    /**
     * Both events have the same time and lie inside the test's box, and only the first has
     * lastUpdated. They differ in category, so the "Party" filter is what narrows the result to
     * one event.
     */
    private static final String USER_DATA = "{\"privateEvents\":["
            + "{\"eventid\":\"ev1\",\"name\":\"Roof party\",\"isPrivate\":true,\"ownerid\":\"owner@example.com\","
            + "\"time\":\"2030-06-01T20:00:00.000+03:00\",\"timezone\":\"Asia/Jerusalem\",\"address\":\"1 Main St\","
            + "\"latitude\":32.08,\"longitude\":34.78,\"category\":\"Party\",\"lastUpdated\":\"2030-05-01T10:00:00.000Z\"},"
            + "{\"eventid\":\"ev2\",\"name\":\"Match\",\"isPrivate\":true,\"ownerid\":\"owner@example.com\","
            + "\"time\":\"2030-06-01T20:00:00.000+03:00\",\"timezone\":\"Asia/Jerusalem\",\"address\":\"2 Main St\","
            + "\"latitude\":32.09,\"longitude\":34.79,\"category\":\"Sport\"}],"
            + "\"settings\":{\"categories\":\"Party\"}}";

    @Test
    public void privateEventsFromUserDataAreReadBackAsEventsWithTheSameFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.get(context).addAccountExplicitly(new Account("user@example.com", "com.sydeto"), "token-1", null);
        UserDataWrapper userData = JsonFactorylHelper.getInstance().fromString(USER_DATA, UserDataWrapper.class);
        // This is the userendpoint model, while the filter returns eventendpoint Events, so the
        // fields are compared getter by getter rather than by equality.
        com.sydeto.endpoints.userendpoint.model.Event stored = userData.getPrivateEvents().get(0);
        // The event time as epoch milliseconds, the unit the filter's time window uses.
        long time = stored.getTime().getValue();

        EventsCacheHelper.getInstance().setCachedPrivateEvents(context, userData.getPrivateEvents());
        // The window is time minus one hour to time plus one hour (3600000 ms each way), so it
        // holds both events. The box spans latitude 32.0 to 32.2 and longitude 34.7 to 34.9, which
        // covers both coordinates.
        List<Event> found = EventsCacheHelper.getInstance().filterPrivateEventsCache(context,
                new LatLngBounds(new LatLng(32.0, 34.7), new LatLng(32.2, 34.9)), time - 3600000L, time + 3600000L, "Party");

        assertEquals(1, found.size());
        Event event = found.get(0);
        assertEquals("ev1", event.getEventid());
        assertEquals(stored.getName(), event.getName());
        assertEquals(Boolean.TRUE, event.getIsPrivate());
        assertEquals(stored.getOwnerid(), event.getOwnerid());
        assertEquals(time, event.getTime().getValue());
        assertEquals(stored.getTimezone(), event.getTimezone());
        assertEquals(stored.getAddress(), event.getAddress());
        assertEquals(stored.getLatitude(), event.getLatitude());
        assertEquals(stored.getLongitude(), event.getLongitude());
        assertEquals("Party", event.getCategory());
        // The timestamps are compared by their millisecond values, not as objects.
        assertEquals(stored.getLastUpdated().getValue(), event.getLastUpdated().getValue());
    }
}
