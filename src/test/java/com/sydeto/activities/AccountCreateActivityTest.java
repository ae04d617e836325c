/*
 * Checks account creation end to end against the backend replacement. Before each test the server
 * is started, AsyncTasks are forced to run inline and the first-run flag is cleared. The creation
 * screen is opened the way the sign-in screen opens it, for a result. Its form is then submitted
 * once with an email the backend already holds and once with a new one. The result is handed back
 * to the sign-in screen by hand, and the test checks where sign-in leads and what account data is
 * stored.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.backend.BackendServer;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.AccountsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Date;

/** Creating an account from the sign-in screen, then the automatic sign-in, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountCreateActivityTest {

    private BackendServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // A server is started for every test on the default port, so the port must be free;
        // BackendServer.start fails with a bind error otherwise.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
        // The screens' AsyncTasks run where they are started, so the test sees their results in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commit, unlike apply, writes before returning, so every screen built afterwards reads
        // first_time_run as false.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_time_run", false).commit();
    }

    @After
    public void stopServer() {
        // Running in @After stops the server even when an assertion failed, freeing the port for
        // the next test.
        server.stop();
    }

    /** Fills in the form and taps Create. */
    @SuppressWarnings("unchecked")
    private static void create(Activity activity, String email) {
        ((TextView) activity.findViewById(R.id.create_account_username)).setText(email);
        ((TextView) activity.findViewById(R.id.create_account_password)).setText("secret");
        ((TextView) activity.findViewById(R.id.create_account_confirm_password)).setText("secret");
        ((TextView) activity.findViewById(R.id.create_account_fname)).setText("Bob");
        ((TextView) activity.findViewById(R.id.create_account_lname)).setText("Cohen");
        ((TextView) activity.findViewById(R.id.create_account_dob)).setText("14/05/1990");
        Spinner country = (Spinner) activity.findViewById(R.id.create_account_country);
        // The country is chosen by its label's position in the spinner's adapter; the cast relies
        // on that adapter holding strings.
        country.setSelection(((ArrayAdapter<String>) country.getAdapter()).getPosition("Israel"));
        // The click starts the create request; with the inline executor its backend call has
        // finished when performClick returns.
        activity.findViewById(R.id.create_account_save_button).performClick();
        // Idling runs whatever the click posted back to the main looper, so the message view is up
        // to date before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewAccountSignsInAndATakenEmailShowsTheFailure() throws Exception {
        // Registering this email up front, with a different password, makes the first attempt fail
        // as a taken email.
        GAEManager.addUser(context, "ann@example.com", "other", "Ann", "Lee", new Date(0), "Israel");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_create_user_link).performClick();
        // The link must start the screen for a result, because that result is later fed back to
        // the sign-in screen with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(AccountCreateActivity.class.getName(), request.intent.getComponent().getClassName());
        // The screen is built from the exact intent the sign-in screen sent, so any extras on it
        // reach the screen.
        Activity screen = Robolectric.buildActivity(AccountCreateActivity.class, request.intent).setup().get();

        create(screen, "ann@example.com");
        assertEquals(context.getString(R.string.create_account_failed_message),
                ((TextView) screen.findViewById(R.id.create_account_message)).getText().toString());

        // The same screen instance is used for the second try, so a failed attempt must leave the
        // form usable.
        create(screen, "bob@example.com");
        // Finishing the screen marks success; only then are its result code and result intent read
        // from its shadow.
        assertTrue(screen.isFinishing());
        shadowOf(login).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // idleFor advances the paused main looper by one second, so messages posted with a delay
        // up to that long also run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MainActivity.class, LoginActivityTest.openedAfterStartUp(login));
        assertEquals("bob@example.com", AccountsUtils.getActiveAccount(context, "com.sydeto").name);
        // The stored username is the first and last name from the form joined by a space.
        assertEquals("Bob Cohen", AccountsUtils.getUserDataFromActiveAccount(context, "username"));
    }
}
