/*
 * Places two events on the backend replacement: one created by the second user, and one created by
 * the first user and joined by the second. The calendar is then opened with the second user signed
 * in, and the services it starts are run. Grid cells are found through the formatted date kept in
 * each cell's tag holder. The test checks each cell's event text, taps the joined day to see its
 * single event listed, and taps that event to see the event screen requested for a result.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydeto.AppHost;
import com.sydeto.R;
import com.sydeto.adapters.CalendarAdapter;
import com.sydeto.backend.BackendServer;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.ConversionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The calendar shows the user's owned and joined events on their days; a day lists its events, which open. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The calendar reads its events from this server through started services, so it must be
        // running before the activity is built.
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void ownedAndJoinedEventsShowOnTheirDaysAndADayOpensItsEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String tz = TimeZone.getDefault().getID();
        // Both days keep the current month and year of the calendar, and setting the hour to noon
        // keeps the times well away from midnight.
        GregorianCalendar day = new GregorianCalendar();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.DAY_OF_MONTH, 3);
        Date ownedDay = day.getTime();
        day.set(Calendar.DAY_OF_MONTH, 10);
        Date joinedDay = day.getTime();
        // signIn makes each user active in turn, so the next event is created while the first user
        // is active.
        AppHost.signIn(context, "owner@example.com", "Ann");
        Event joined = GAEManager.addEvent(context, "Roof party", false, "owner@example.com", "1 Main St", 32.08, 34.78, joinedDay, tz, "Party");
        // The second user becomes active, creates the owned event and joins the first user's
        // event, and stays active for the calendar.
        AppHost.signIn(context, "user@example.com", "Ann");
        GAEManager.addEvent(context, "Picnic", false, "user@example.com", "2 Park Rd", 32.09, 34.79, ownedDay, tz, "Other");
        GAEManager.addUserToEvent(context, "user@example.com", joined.getEventid());

        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // The calendar's data arrives through the IntentServices it started, so the grid is only
        // filled once they run and the looper idles.
        AppHost.runStartedServices();

        GridView grid = (GridView) activity.findViewById(R.id.calendar_gridview);
        assertEquals("Picnic", cellEvents(cell(grid, ownedDay)).getText().toString());
        assertEquals(View.VISIBLE, cellEvents(cell(grid, ownedDay)).getVisibility());
        assertEquals("Roof party", cellEvents(cell(grid, joinedDay)).getText().toString());

        View joinedCell = cell(grid, joinedDay);
        // performItemClick needs the cell's adapter position, which is taken from the cell view
        // itself.
        grid.performItemClick(joinedCell, grid.getPositionForView(joinedCell), 0);
        ListView dateEvents = (ListView) activity.findViewById(R.id.calendar_date_events);
        // The adapter count checks the data; the child count after idling checks that the row was
        // actually laid out.
        assertEquals(1, dateEvents.getAdapter().getCount());
        // The day's row is laid out below the month grid on the default screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dateEvents.getChildCount());
        assertEquals(joined.getEventid(), ((Event) dateEvents.getAdapter().getItem(0)).getEventid());

        // getView with no convertView builds a fresh row to pass as the clicked view, and position
        // 0 picks the day's one event.
        dateEvents.performItemClick(dateEvents.getAdapter().getView(0, null, dateEvents), 0, 0);
        assertEquals(EventViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static View cell(GridView grid, Date date) {
        // Cells are matched by the same formatted string the adapter stores in each holder, using
        // the app's global date format.
        String dateString = ConversionUtils.getFormattedDate(date, grid.getContext().getString(R.string.global_date_format));
        // Only cells currently laid out as grid children are searched, so a day that is not laid
        // out ends in the AssertionError naming its date.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (dateString.equals(((CalendarAdapter.CalendarItemHolder) grid.getChildAt(i).getTag()).dateString)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + dateString);
    }

    private static TextView cellEvents(View cell) {
        return ((CalendarAdapter.CalendarItemHolder) cell.getTag()).events;
    }
}
