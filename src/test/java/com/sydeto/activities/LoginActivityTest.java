/*
 * Drives the sign-in screen under Robolectric against a local BackendServer that is started before
 * each test and stopped after it. Setup registers one user on the backend and runs the screen's
 * AsyncTasks inline, so a click's background work is done before the main looper is idled. Helpers
 * seed shared preferences or an AccountManager entry before launch, because what the activity
 * shows first depends on them: the tutorial, the sign-in form, or going straight to home. Tests
 * then click views, idle the looper and check the message view, toasts, dialogs, started intents,
 * stored accounts and the pushes the backend recorded.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydeto.AppHost;
import com.sydeto.R;
import com.sydeto.backend.BackendServer;
import com.sydeto.server.GAEManager;
import com.sydeto.server.InitializeAppService;
import com.sydeto.server.TerminateAppService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.GCMUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

/** Start-up, sign-in, forgot password, push registration and log out against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The one user registered in setup, with backend password "secret"; signIn, storedAccount and
     * both push checks use this id.
     */
    private static final String USER = "ann@example.com";

    /**
     * A new instance per test, so its recorded pushes start empty and server.pushes().get(0) is
     * the first push of that test.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Every test binds the same default port, so stopServer has to release it before the next
        // test's setup binds again.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
        // The screen's AsyncTasks run where they are started, so the test sees their results in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the user through the app's own client call; the first and last names given
        // here are what the home test later expects back as "Ann Lee".
        GAEManager.addUser(context, USER, "secret", "Ann", "Lee", new Date(0), "Israel");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A user who has seen the tutorial. */
    private void returningUser() {
        // commit() writes synchronously, so the flag is stored before launch() reads it; a test
        // that skips this sees the tutorial, as firstRunShowsTheTutorialUntilItsLastPage shows.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_time_run", false).commit();
    }

    /** The account a past sign-in left on the device. */
    private void storedAccount() throws Exception {
        // Gets a real token from the backend with the correct password, the same kind of token a
        // past sign-in would have left on the device.
        String token = GAEManager.authenticate(context, USER, "secret", false, null, null).getString("token");
        // The account type "com.sydeto" is the same one the assertions later pass to AccountsUtils
        // and AccountManager.
        Account account = new Account(USER, "com.sydeto");
        AccountManager.get(context).addAccountExplicitly(account, token, null);
        AccountManager.get(context).setPassword(account, token);
    }

    private static LoginActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so whatever it
        // begins in those callbacks has already started when this returns.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.login_message)).getText().toString();
    }

    private static void signIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // Because of the inline executor, the task's background work runs during the click; only
        // the results it posts to the main thread are still queued.
        activity.findViewById(R.id.login_ok_button).performClick();
        // Runs those queued posts, so the message view or the next screen reflects the click
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened, once the services it started have run. */
    static Class<?> openedAfterStartUp(Activity activity) throws Exception {
        // The services must run before the started activities are read, otherwise the screen they
        // lead to would not be queued yet.
        AppHost.runStartedServices();
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following one, or null when nothing else was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Turning the component name into a Class lets tests compare it with assertEquals against
        // MainActivity.class; null means no screen was opened.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void emailSignInReachesHomeAndAWrongPasswordOrEmptyEmailShowItsMessage() throws Exception {
        // The flag is set before launch, so the credentials form is shown instead of the tutorial.
        returningUser();
        LoginActivity activity = launch();

        // An empty email with a correct password still gives the missing-email message.
        signIn(activity, "", "secret");
        assertEquals(context.getString(R.string.login_email_missing_message), message(activity));

        signIn(activity, USER, "wrong");
        assertEquals(context.getString(R.string.login_loginfail_message), message(activity));
        // A failed sign-in must leave no active account of this type on the device.
        assertFalse(AccountsUtils.isActiveAccountExists(context, "com.sydeto"));

        signIn(activity, USER, "secret");
        assertEquals(MainActivity.class, openedAfterStartUp(activity));
        // The sign-in screen finishes itself once home opens, so back does not return to it.
        assertTrue(activity.isFinishing());
        assertEquals(USER, AccountsUtils.getActiveAccount(context, "com.sydeto").name);
        // The "username" user data joins the first and last names from setup with a space.
        assertEquals("Ann Lee", AccountsUtils.getUserDataFromActiveAccount(context, "username"));
    }

    @Test
    public void forgotPasswordSendsTheMailAndAnUnknownEmailShowsTheFailure() throws Exception {
        returningUser();
        LoginActivity activity = launch();
        EditText email = (EditText) activity.findViewById(R.id.login_username);

        email.setText(USER);
        // The forgot-password link opens a dialog; nothing reaches the backend until its button is
        // pressed.
        activity.findViewById(R.id.login_forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing button2 in the latest dialog is what sends the request, as the toast checked
        // next shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Success is shown as a toast, not in the message view.
        assertEquals(context.getString(R.string.login_email_sent_message), ShadowToast.getTextOfLatestToast());

        email.setText("nobody@example.com");
        activity.findViewById(R.id.login_forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown address shows its failure in the message view instead of a toast.
        assertEquals(context.getString(R.string.login_email_failure_message), message(activity));
    }

    @Test
    public void firstRunShowsTheTutorialUntilItsLastPage() {
        // No returningUser here, so the first-run flag is unset and the tutorial is visible.
        LoginActivity activity = launch();
        View tutorial = activity.findViewById(R.id.login_tutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());

        // Each of the three tutorial buttons is pressed in order, one page at a time.
        for (int button : new int[] { R.id.login_tutorial_button_1, R.id.login_tutorial_button_2, R.id.login_tutorial_button_3 }) {
            long now = SystemClock.uptimeMillis();
            // The buttons get a raw ACTION_UP touch event stamped with the current uptime rather
            // than performClick.
            activity.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        // Moves the looper clock ahead three seconds so work posted with a delay after the last
        // tap also runs before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, tutorial.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_credentials_container).getVisibility());

        // A second launch in the same test finds the tutorial hidden, so finishing it was stored.
        assertEquals(View.GONE, launch().findViewById(R.id.login_tutorial).getVisibility());
    }

    @Test
    public void aStoredAccountSkipsSignInRegistersForPushesAndOpensHome() throws Exception {
        // No first-run flag is set; the stored account alone is enough for launch to go on toward
        // home.
        storedAccount();
        LoginActivity activity = launch();
        // peek leaves the service intent queued, so openedAfterStartUp can still run it
        // afterwards.
        Intent started = shadowOf(activity).peekNextStartedService();
        assertEquals(InitializeAppService.class.getName(), started.getComponent().getClassName());

        assertEquals(MainActivity.class, openedAfterStartUp(activity));
        // After the start-up service has run, preferences hold the event category list; contains
        // checks the stored string, not parsed entries.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getString("all_event_categories", "").contains("Party"));

        // The registration id reached the backend, which now sends the user's pushes to it
        String regId = GCMUtils.getRegistrationId(context);
        // The user sends a message to himself, so the push goes to the device's own registration
        // id.
        GAEManager.sendMessage(context, USER, USER, "hello");
        // A matching regid in the first recorded push shows that start-up registered this device
        // with the backend.
        assertEquals(regId, server.pushes().get(0).regid);
    }

    @Test
    public void logOutFromTheDrawerUnregistersAndReturnsToSignIn() throws Exception {
        storedAccount();
        // Start-up with a stored account, run until home opens, so MainActivity can then be built
        // directly as a signed-in screen.
        openedAfterStartUp(launch());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.runStartedServices();

        // Log out needs a confirmation; the dialog's button2 confirms it.
        home.findViewById(R.id.navigation_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // The home screen starts the sign-in screen right away, before the terminate service runs.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // peek keeps the TerminateAppService intent queued for the runStartedServices call that
        // follows.
        assertEquals(TerminateAppService.class.getName(), shadowOf(home).peekNextStartedService().getComponent().getClassName());
        AppHost.runStartedServices();

        // The terminate service removed the account from the device.
        assertFalse(AccountsUtils.isActiveAccountExists(context, "com.sydeto"));
        // Launching with the logout intent and no account starts no service and leaves the
        // tutorial hidden, even though this test never set the first-run flag.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(View.GONE, activity.findViewById(R.id.login_tutorial).getVisibility());

        // the backend no longer sends the user's pushes to the device
        storedAccount();
        GAEManager.sendMessage(context, USER, USER, "hello");
        // With the account stored again the message can be sent, yet no push is recorded: log out
        // removed the device's registration on the backend.
        assertTrue(server.pushes().isEmpty());
    }
}
