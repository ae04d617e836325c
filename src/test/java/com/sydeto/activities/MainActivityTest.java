/*
 * Runs MainActivity's home-screen searches under Robolectric against a BackendServer started, and
 * signed into, for each test. Events are seeded through GAEManager, all owned by the signed-in
 * user. Most tests open the screen, move its map onto a Tel Aviv box, run started services through
 * AppHost, and read event names back from the results fragment's adapter. Dialog choices for date
 * and category are found by fragment tag and clicked through their custom list. The address search
 * activity is built by hand and its result fed back. The rating test depends only on stored
 * preferences.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sydeto.AppHost;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.backend.BackendServer;
import com.sydeto.dialogs.CategoriesFragment;
import com.sydeto.dialogs.SearchDateFragment;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.fragments.EventsMapFragment;
import com.sydeto.fragments.ResultsFragment;
import com.sydeto.fragments.SearchBarFragment;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.SharedPreferencesWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The home screen's searches from MainActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Southwest corner 32.0,34.7 and northeast 32.2,34.9: it holds the events at 32.08,34.78 and
     * 32.10,34.80 but not the Haifa ones at 32.79,34.99 or 32.819,34.999.
     */
    private static final LatLngBounds TEL_AVIV = new LatLngBounds(new LatLng(32.0, 34.7), new LatLng(32.2, 34.9));
    /** Noon today, where the events are. */
    private static final long TODAY = LocalDate.now().atTime(LocalTime.NOON).atZone(ZoneId.of("Asia/Jerusalem")).toInstant().toEpochMilli();

    private BackendServer server;
    private Context context;
    /**
     * Id returned by sign-in; every event seeded by addEvent is created by this user.
     */
    private String user;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
        user = AppHost.signIn(context, "ann@example.com", "Ann");
    }

    @After
    public void stopServer() {
        // The first test stops the server itself and clears the field, so the null check stops it
        // from being stopped a second time.
        if (server != null) {
            server.stop();
        }
    }

    private void addEvent(String name, double lat, double lng, long time, String category, String address) throws Exception {
        // Every event uses the same zone TODAY is computed in, so its date matches the date
        // choices.
        GAEManager.addEvent(context, name, false, user, address, lat, lng, new Date(time), "Asia/Jerusalem", category);
    }

    /** Opens the home screen and moves its map onto Tel Aviv as a user drag would. */
    private MainActivity openOnTelAviv() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventsMapFragment map = (EventsMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.events_map_fragment);
        // Padding 0 fits the camera exactly to the box; the search for the new area then completes
        // when started services run.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(TEL_AVIV, 0));
        AppHost.runStartedServices();
        return activity;
    }

    private static ResultsFragment results(MainActivity activity) {
        return (ResultsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.results_fragment);
    }

    private static List<String> shownEvents(MainActivity activity) {
        // Names are read in the adapter's display order, so the assertions also check ordering;
        // the adapter must already be set.
        ListAdapter adapter = results(activity).getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Event) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** The list a custom dialog (AlertDialogBuilder) shows. */
    private static ListView dialogList(Dialog dialog) {
        return (ListView) ((ViewGroup) dialog.findViewById(R.id.customPanel)).getChildAt(0);
    }

    @Test
    public void mapMoveAndDateChoiceShowTheEventsOfTheBoxAndDatesAndAFailedTimeZoneShowsTheError() throws Exception {
        addEvent("Beach party", 32.08, 34.78, TODAY, "Party", "1 Beach Rd, Tel Aviv");
        addEvent("Concert", 32.10, 34.80, TODAY, "Other", "2 Park Ave, Tel Aviv");
        addEvent("Haifa party", 32.79, 34.99, TODAY, "Party", "5 Port St, Haifa");
        // One week later: 7 × 24 × 3600 × 1000 = 604,800,000 ms, and the L suffix makes the sum a
        // long. It is inside the box but not today.
        addEvent("Next week party", 32.08, 34.78, TODAY + 7 * 24 * 3600 * 1000L, "Party", "1 Beach Rd, Tel Aviv");
        MainActivity activity = openOnTelAviv();

        // the date choice "Today"
        activity.findViewById(R.id.search_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchDateFragment dates = (SearchDateFragment) activity.getSupportFragmentManager().findFragmentByTag(SearchBarFragment.SEARCH_DATE_FRAGMENT_TAG_NAME);
        dialogList(dates.getDialog()).performItemClick(null, 0, 0);
        AppHost.runStartedServices();
        // Haifa lies outside the box and next week's event outside today, leaving the two in-box
        // events of today.
        assertEquals(List.of("Beach party", "Concert"), shownEvents(activity));

        // a row opens its event
        results(activity).getListView().performItemClick(null, 0, 0);
        // The event screen is started for a result, so the test reads the for-result queue instead
        // of plain started activities.
        assertEquals(EventViewActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // no time zone answer: the search fails
        server.stop();
        // Cleared so the after-hook skips a second stop.
        server = null;
        activity.findViewById(R.id.search_events).performClick();
        AppHost.runStartedServices();
        // On a failed search the list shows no rows and the error text appears in its empty view.
        TextView emptyView = (TextView) results(activity).getListView().getEmptyView();
        assertEquals(List.of(), shownEvents(activity));
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(activity.getString(R.string.events_results_error_message), emptyView.getText().toString());
    }

    @Test
    public void homeScreenCentresOnTheDeviceLocation() throws Exception {
        addEvent("Beach party", 32.08, 34.78, TODAY, "Party", "1 Beach Rd, Tel Aviv");
        addEvent("Haifa party", 32.79, 34.99, TODAY, "Party", "5 Port St, Haifa");
        // Sets the last known GPS fix at the beach party's coordinates; the screen opens there
        // without any map move, and its search finds only the nearby event.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.08);
        here.setLongitude(34.78);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.runStartedServices();

        assertEquals(32.08, activity.getCurrentLocation().getLatitude(), 1e-6);
        assertEquals(List.of("Beach party"), shownEvents(activity));
    }

    @Test
    public void pickedAddressMovesTheSearch() throws Exception {
        addEvent("Beach party", 32.08, 34.78, TODAY, "Party", "1 Beach Rd, Tel Aviv");
        addEvent("Flea market", 32.819, 34.999, TODAY, "Art", "5 Port St, Haifa");
        MainActivity activity = openOnTelAviv();
        assertEquals(List.of("Beach party"), shownEvents(activity));

        activity.findViewById(R.id.search_address).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        Activity addressSearch = Robolectric.buildActivity(AddressSearchActivity.class, search.intent).setup().get();
        ((EditText) addressSearch.findViewById(R.id.address_to_search)).setText("haifa port"); // far outside the search radius
        ListView addresses = (ListView) ((ViewGroup) addressSearch.findViewById(R.id.address_search_results_container)).getChildAt(1);
        // Address results arrive asynchronously, so the test polls up to 100 times, 50 ms apart
        // (about 5 seconds), idling the looper each round until rows appear.
        for (int i = 0; i < 100 && (addresses.getAdapter() == null || addresses.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Picks the first match and hands the search screen's result back to the home screen,
        // whose search then moves to that place.
        addresses.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(search.intent, shadowOf(addressSearch).getResultCode(), shadowOf(addressSearch).getResultIntent());
        AppHost.runStartedServices();

        // Only the Haifa event remains, so the search left Tel Aviv for the picked address.
        assertEquals(List.of("Flea market"), shownEvents(activity));
    }

    @Test
    public void categoryChoiceNarrowsTheResults() throws Exception {
        // Called before the category list is read below, which the dialog rows are compared
        // against.
        EventsFinderApplication.cacheAppData(context);
        addEvent("Beach party", 32.08, 34.78, TODAY, "Party", "1 Beach Rd, Tel Aviv");
        addEvent("Concert", 32.10, 34.80, TODAY, "Other", "2 Park Ave, Tel Aviv");
        MainActivity activity = openOnTelAviv();
        assertEquals(List.of("Beach party", "Concert"), shownEvents(activity));

        activity.findViewById(R.id.main_categories_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((CategoriesFragment) activity.getSupportFragmentManager().findFragmentByTag(CategoriesFragment.CATEGORIES_PICKER_FRAGMENT_TAG_NAME)).getDialog();
        // untick Other (the dialog's rows, as its list makes them)
        ListView categories = dialogList(dialog);
        // Index of Other in the comma-separated category list, which the test takes as the
        // dialog's row order.
        int other = List.of(EventsFinderApplication.getAllEventCategories(context).split(",")).indexOf("Other");
        // Builds that row through the adapter instead of searching the laid-out children, then
        // clicks its checkbox.
        categories.getAdapter().getView(other, null, categories).findViewById(R.id.category_checkBox).performClick();
        // button2 applies the choice, and the new search runs with the started services.
        dialog.findViewById(R.id.button2).performClick();
        AppHost.runStartedServices();

        assertEquals(List.of("Beach party"), shownEvents(activity));
    }

    @Test
    public void ratingTheAppStopsTheRatingDialog() throws Exception {
        SharedPreferences prefs = SharedPreferencesWrapper.getDefaultSharedPreferences(context);
        // A first run four days back and a launch count of 2 make this launch show the rating
        // dialog.
        SharedPreferencesWrapper.storeValueInSharedPreferences(prefs, "first_time_run_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        SharedPreferencesWrapper.storeValueInSharedPreferences(prefs, "launch_count", 2L);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog rater = ShadowDialog.getLatestDialog();
        rater.findViewById(R.id.button2).performClick(); // yes
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is still the first rater, so the second launch showed no new rating
        // dialog after the user agreed to rate.
        assertSame(rater, ShadowDialog.getLatestDialog());
    }
}
