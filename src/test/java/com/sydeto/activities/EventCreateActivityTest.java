/*
 * Tests the event creation screen against a backend replacement that is started for each test,
 * with AsyncTasks run inline. The first test fills the form and checks that a missing name is
 * refused. It then picks an address through the address search screen and saves, and checks that a
 * backend search over a fixed area and time window finds the event and that the event screen
 * opens. The second test builds an owned event with a participant registered for pushes, edits it
 * from the event screen, and checks the screens, the search and the recorded pushes. It then
 * removes the event through the confirmation dialog. searchedNames queries the backend directly,
 * apart from any screen.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sydeto.AppHost;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.backend.BackendServer;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GAEManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Create an event, then edit and delete it, from the create screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class EventCreateActivityTest {

    /**
     * Used to search one day either side of TIME.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /** 2030-06-01 18:00 UTC: 20:00 at the event's place. */
    private static final long TIME = 1906567200000L;
    /**
     * A box around the coordinates used for the events here (32.08, 34.78 lies inside), so events
     * placed there fall in the search.
     */
    private static final LatLngBounds TEL_AVIV = new LatLngBounds(new LatLng(32.0, 34.7), new LatLng(32.2, 34.9));

    private BackendServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
        // The screen's AsyncTasks run where they are started, so the test sees their results in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Asks the backend for events inside TEL_AVIV from one day before to one day after TIME, and
     * keeps only their names in backend order.
     */
    private List<String> searchedNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (Event e : GAEManager.getEvents(context, TEL_AVIV, TIME - DAY, TIME + DAY, null)) {
            names.add(e.getName());
        }
        return names;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void createdEventIsFoundByTheMapSearchAndOpens() throws Exception {
        AppHost.signIn(context, "ann@example.com", "Ann");
        // Runs after signIn, so it works with the account that was just made active.
        EventsFinderApplication.cacheAppData(context);
        Location here = new Location("");
        here.setLatitude(32.08);
        here.setLongitude(34.78);
        // The current location goes in under the screen's extra key, and this string must match
        // the key the activity reads.
        Intent intent = new Intent(context, EventCreateActivity.class)
                .putExtra("com.sydeto.extra.CREATE_EVENT_CURR_LOCATION", here);
        EventCreateActivity screen = Robolectric.buildActivity(EventCreateActivity.class, intent).setup().get();
        // The picker callbacks are called directly with a null picker; 5 stands for June because
        // months count from 0, matching the date TIME marks.
        screen.onDateSelected(null, 2030, 5, 1);
        screen.onTimeSelected(null, 20, 0);
        Spinner category = (Spinner) screen.findViewById(R.id.create_event_category);
        category.setSelection(1);

        screen.findViewById(R.id.create_event_save_button).performClick();
        // A save without a name must show the missing-name message and start no activity, so this
        // check comes before the name is filled in.
        assertEquals(screen.getString(R.string.create_event_name_missing_message), text(screen, R.id.create_event_message));
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((TextView) screen.findViewById(R.id.create_event_name)).setText("Beach party");
        // On a fresh backend the address comes from the places the address search knows.
        screen.findViewById(R.id.create_event_address).performClick();
        // The address field starts the search screen for a result, and that result is passed back
        // by hand with receiveResult below.
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        Activity addressSearch = Robolectric.buildActivity(AddressSearchActivity.class, search.intent).setup().get();
        ((EditText) addressSearch.findViewById(R.id.address_to_search)).setText("dizeng");
        // Idling lets the results that follow the text change reach the results list before the
        // second child of the container is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ((ViewGroup) addressSearch.findViewById(R.id.address_search_results_container)).getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(search.intent, shadowOf(addressSearch).getResultCode(), shadowOf(addressSearch).getResultIntent());
        // Running the started services lets the screen finish handling the returned address before
        // the field is read.
        AppHost.runStartedServices();
        assertEquals("Dizengoff Center, Dizengoff St 50, Tel Aviv-Yafo, Israel", text(screen, R.id.create_event_address));
        screen.findViewById(R.id.create_event_save_button).performClick();
        // Saving starts services; running them creates the event on the backend before
        // searchedNames queries it.
        AppHost.runStartedServices();

        // The whole list is compared, so the new event must be the only one in the window.
        assertEquals(List.of("Beach party"), searchedNames());
        // After saving, the screen has started the event screen, and that intent is used as is to
        // build it and check the name.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventViewActivity.class.getName(), opened.getComponent().getClassName());
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class, opened).setup().get();
        AppHost.runStartedServices();
        assertEquals("Beach party", text(view, R.id.event_view_name));
    }

    @Test
    public void editReachesTheEventScreenAndParticipantsThenDeleteRemovesIt() throws Exception {
        // signIn returns the email, which serves as the owner's user id here and later to pick out
        // the participant's pushes.
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        Event event = GAEManager.addEvent(context, "Beach party", false, ann, "1 Main St, Tel Aviv", 32.08, 34.78,
                new Date(TIME), "Asia/Jerusalem", "Party");
        // The stored fee is the text 20 USD, while the edit screen is later expected to show only
        // 20.
        GAEManager.addEventData(context, event.getEventid(), "Bring a towel", "20 USD",
                context.getString(R.string.empty_event_pic_url), null);
        String bob = AppHost.signIn(context, "bob@example.com", "Ann");
        // Registering the second user for messaging gives the backend somewhere to send that user
        // a push, which the server records.
        GAEManager.registerUser(context, GoogleCloudMessaging.getInstance(context), bob);
        GAEManager.addUserToEvent(context, bob, event.getEventid());
        // Signing the owner back in makes the owner active again, so the event screen shows the
        // owner's edit button.
        AppHost.signIn(context, ann, "Ann");
        EventsFinderApplication.cacheAppData(context);

        // The event is passed as JSON text produced by the app's JSON helper, the form the event
        // screen reads its extra in.
        Intent viewIntent = new Intent(context, EventViewActivity.class)
                .putExtra("com.sydeto.extra.EVENT", JsonFactorylHelper.getInstance().toString(event));
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class, viewIntent).setup().get();
        AppHost.runStartedServices();

        // The owner's edit button opens the screen filled with the event.
        view.findViewById(R.id.event_view_action_bar_edit_image).performClick();
        // The edit button starts the create screen with a plain startActivity, and that intent
        // builds the edit screen.
        EventCreateActivity edit = Robolectric.buildActivity(EventCreateActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals("Bring a towel", text(edit, R.id.create_event_description));
        assertEquals("20", text(edit, R.id.create_event_fee));
        ((TextView) edit.findViewById(R.id.create_event_name)).setText("Sunset party");
        edit.findViewById(R.id.create_event_save_button).performClick();
        AppHost.runStartedServices();

        // A saved edit finishes the edit screen and updates the event screen that is still open,
        // checked here through its name.
        assertTrue(edit.isFinishing());
        assertEquals("Sunset party", text(view, R.id.event_view_name));
        assertEquals(List.of("Sunset party"), searchedNames());
        // One push per edit: the app's own message.
        List<String> told = new ArrayList<>();
        // server.pushes() lists every push the backend replacement sent; the message text is
        // URL-encoded in the push data, so it is decoded here.
        for (BackendServer.Push push : server.pushes()) {
            if (push.userid.equals(bob)) {
                told.add(URLDecoder.decode(push.data.get("message_text"), "UTF-8"));
            }
        }
        // The whole list is compared, so a second push or a different text fails the test.
        assertEquals(List.of(edit.getString(R.string.update_event_participants_message)), told);

        view.findViewById(R.id.event_view_action_bar_edit_image).performClick();
        // A second create screen is opened from the same event screen, this time to remove the
        // event.
        EventCreateActivity remove = Robolectric.buildActivity(EventCreateActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        remove.findViewById(R.id.create_event_remove_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The remove button's confirmation dialog is shown only after the looper idles, and its
        // button2 confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.runStartedServices();

        // Only the absence of the renamed event is checked, so other events in the window do not
        // affect the result.
        assertFalse(searchedNames().contains("Sunset party"));
        // After a removal the screen goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(remove).getNextStartedActivity().getComponent().getClassName());
    }
}
