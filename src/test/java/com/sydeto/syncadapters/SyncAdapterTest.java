/*
 * A sync run writes the signed-in user's events to the device calendar. The test supplies its own
 * calendar ContentProvider backed by an in-memory SQLite database and registers it under the
 * calendar authority. A local backend holds one event the user owns and one owned by another user
 * that the user joins. The SyncAdapter then runs twice, and the test checks that there is one
 * calendar for the account and exactly two event rows.
 */
package com.sydeto.syncadapters;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.sydeto.AppHost;
import com.sydeto.backend.BackendServer;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.server.GAEManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

/** With calendar sync on, a sync run writes the user's owned and joined events to the device calendar. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {

    /** The device's calendar provider, which Robolectric lacks: the three tables CalendarUtils uses. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * The database is created by each provider instance and lives only in memory.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The table names match the first path segment of the CalendarContract content URIs
            // (calendars, events, reminders), which each operation uses as its table name.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, " + Calendars.ACCOUNT_NAME + ", " + Calendars.ACCOUNT_TYPE + ", "
                    + Calendars.NAME + ", " + Calendars.CALENDAR_DISPLAY_NAME + ", " + Calendars.CALENDAR_COLOR + ", "
                    + Calendars.CALENDAR_ACCESS_LEVEL + ", " + Calendars.OWNER_ACCOUNT + ", " + Calendars.VISIBLE + ", " + Calendars.SYNC_EVENTS + ")");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, " + Events.CALENDAR_ID + " INTEGER, " + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, "
                    + Events.TITLE + ", " + Events.DESCRIPTION + ", " + Events.EVENT_LOCATION + ", " + Events.EVENT_TIMEZONE + ", " + Events.SYNC_DATA1 + ")");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, " + Reminders.EVENT_ID + " INTEGER, " + Reminders.MINUTES + ", " + Reminders.METHOD + ")");
            return true;
        }

        private static String where(Uri uri, String selection) {
            // A URI with an id segment, such as events/7, turns into "_id = 7" and ignores the
            // given selection; any other URI keeps the selection.
            return uri.getPathSegments().size() > 1 ? "_id = " + ContentUris.parseId(uri) : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; if the insert fails, SQLite returns -1 and
            // that is appended instead.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(uri.getPathSegments().get(0), values, where(uri, selection), selectionArgs);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(uri.getPathSegments().get(0), where(uri, selection), selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is needed by these tests.
            return null;
        }
    }

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aSyncRunWritesOwnedAndJoinedEventsOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registering under CalendarContract.AUTHORITY routes the calendar URIs to this provider.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        String tz = TimeZone.getDefault().getID();
        AppHost.signIn(context, "owner@example.com", "Ann");
        // This event belongs to another user; the syncing user only joins it.
        Event joined = GAEManager.addEvent(context, "Roof party", false, "owner@example.com", "1 Main St", 32.08, 34.78, new Date(1900000000000L), tz, "Party");
        // The account name is the id that signIn returns, and this user stays signed in for the
        // sync.
        Account account = new Account(AppHost.signIn(context, "user@example.com", "Ann"), "com.sydeto");
        Event owned = GAEManager.addEvent(context, "Picnic", false, "user@example.com", "2 Park Rd", 32.09, 34.79, new Date(1900100000000L), tz, "Other");
        // Joining gives the user one owned and one joined event to sync.
        GAEManager.addUserToEvent(context, "user@example.com", joined.getEventid());

        SyncAdapter syncAdapter = new SyncAdapter(context, true);
        syncAdapter.onPerformSync(account, new Bundle(), CalendarContract.AUTHORITY, null, new SyncResult());
        // A second run lets the assertions below show that repeating a sync adds no extra calendar
        // or event rows.
        syncAdapter.onPerformSync(account, new Bundle(), CalendarContract.AUTHORITY, null, new SyncResult());

        Cursor calendars = context.getContentResolver().query(Calendars.CONTENT_URI, new String[] {Calendars._ID},
                Calendars.ACCOUNT_NAME + " = ?", new String[] {"user@example.com"}, null);
        // Only one calendar must exist for the account after both runs.
        assertEquals(1, calendars.getCount());
        calendars.moveToFirst();
        Cursor events = context.getContentResolver().query(Events.CONTENT_URI, new String[] {Events.SYNC_DATA1, Events.TITLE, Events.DTSTART},
                Events.CALENDAR_ID + " = ?", new String[] {calendars.getString(0)}, null);
        HashSet<String> written = new HashSet<String>();
        while (events.moveToNext()) {
            // Each row is recorded as its SYNC_DATA1 event id, its title and its start in epoch
            // milliseconds.
            written.add(events.getString(0) + " " + events.getString(1) + " " + events.getLong(2));
        }
        assertEquals(new HashSet<String>(Arrays.asList(
                owned.getEventid() + " Picnic 1900100000000",
                joined.getEventid() + " Roof party 1900000000000")), written);
        // The row count is checked too, because the set would merge duplicate rows.
        assertEquals(2, events.getCount());
    }
}
