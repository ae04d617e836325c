/*
 * Opens the settings screen for a signed-in user against a local BackendServer and changes
 * preferences directly on its preference fragment. Each change is then checked where it is read:
 * the application's static getters, the user settings stored on the backend, and the sync
 * framework. Setup keeps the Account of the signed-in user, which the calendar test needs for its
 * ContentResolver queries.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.content.ContentResolver;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.provider.CalendarContract;

import com.sydeto.AppHost;
import com.sydeto.EventsFinderApplication;
import com.sydeto.backend.BackendServer;
import com.sydeto.server.GAEManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** A setting changed on the screen reaches the backend and the app's reads; the calendar switch turns sync on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private BackendServer backend;
    private Account account;
    private SettingsActivity activity;
    private PreferenceFragment settings;

    @Before
    public void openSettings() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        // The Account is rebuilt from the id that signIn returns, with type "com.sydeto"; Account
        // equality uses name and type, so it matches the account the calendar switch acts on.
        account = new Account(AppHost.signIn(RuntimeEnvironment.getApplication(), "user@example.com", "Ann"), "com.sydeto");
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The activity places its preference fragment in android.R.id.content, where it is looked
        // up.
        settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void milesReachTheBackendAndMakeTheAppImperial() throws Exception {
        ((ListPreference) settings.findPreference("distance_units_type")).setValue("Miles");
        ((CheckBoxPreference) settings.findPreference("enable_users_chat")).setChecked(false);
        // Setting a value only changes the preference; the backend update goes through a started
        // service, which has to run before the backend is queried.
        AppHost.runStartedServices();

        // Both getters now read the changed values: Miles makes the app non-metric, and the chat
        // switch is off.
        assertFalse(EventsFinderApplication.isMetric(activity));
        assertFalse(EventsFinderApplication.isChatMessagesEnable(activity));
        // Each getUserSettings call fetches the settings from the backend again, so both values
        // come from the server, not from the device.
        assertEquals("Miles", GAEManager.getUserSettings(activity, "user@example.com").getDistanceUnitsType());
        assertEquals(Boolean.FALSE, GAEManager.getUserSettings(activity, "user@example.com").getChatEnabled());
    }

    @Test
    public void theCalendarSwitchMakesTheAccountSyncableAndRequestsASync() {
        // The calendar switch starts off for a new user.
        assertFalse(((CheckBoxPreference) settings.findPreference("sync_events_calendar")).isChecked());

        ((CheckBoxPreference) settings.findPreference("sync_events_calendar")).setChecked(true);

        // 1 means the account is marked syncable for the calendar authority.
        assertEquals(1, ContentResolver.getIsSyncable(account, CalendarContract.AUTHORITY));
        // Robolectric's shadow counts requestSync calls; exactly one was made for this account and
        // authority.
        assertEquals(1, ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY).syncRequests);
    }
}
