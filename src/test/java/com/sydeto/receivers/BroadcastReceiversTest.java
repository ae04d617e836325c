/*
 * Pushes are replayed into the app's broadcast receivers. A local BackendServer runs for each
 * test. In the first test, one user creates an event, another registers and joins it, and the
 * owner sends an event update and a chat message. Each push the server records is then redelivered
 * as a GCM broadcast while the app is in the background, and the test checks the posted
 * notifications and the local event-update broadcast. The second test sends a package-replaced
 * broadcast and checks that instructions are shown again.
 */
package com.sydeto.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydeto.AppHost;
import com.sydeto.R;
import com.sydeto.activities.NewsFeedActivity;
import com.sydeto.backend.BackendServer;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.AccountsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Pushes reaching GCMBroadcastReceiver, the upgrade receiver; each from its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiversTest {

    private BackendServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // A fresh server starts for each test and is stopped in the @After method, so the next
        // test can bind the same port.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eventUpdateAndChatPushesInTheBackgroundPostNotifications() throws Exception {
        // The value returned by signIn is used as the user id in later server calls.
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        Event event = GAEManager.addEvent(context, "Beach party", false, ann, "1 Main St, Tel Aviv", 32.08, 34.78,
                new Date(1906567200000L), "Asia/Jerusalem", "Party");
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        // The second user registers for GCM and then joins the event, so the owner's messages are
        // addressed to them.
        GAEManager.registerUser(context, GoogleCloudMessaging.getInstance(context), bob);
        GAEManager.addUserToEvent(context, bob, event.getEventid());
        // The signed-in user changes back to the owner before sending, because calls are made as
        // whoever is signed in.
        AppHost.signIn(context, ann, "Ann");
        GAEManager.sendMessageToEventUsers(context, event.getEventid(), "Beach party", "Moved to 21:00");
        GAEManager.sendMessage(context, ann, bob, "Are you coming?");
        List<BackendServer.Push> pushes = server.pushes();
        assertEquals(2, pushes.size());

        // Bob's app was open, then left for the background.
        AppHost.signIn(context, bob, "Bob");
        // Setting up, pausing and stopping the activity leaves the app in the background, the
        // state these pushes are handled in.
        Robolectric.buildActivity(NewsFeedActivity.class).setup().pause().stop();
        List<String> updated = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updated.add(intent.getStringExtra("com.sydeto.extra.EVENT_ID"));
            }
        }, new IntentFilter("com.sydeto.event.update"));

        for (BackendServer.Push pushed : pushes) {
            assertEquals(bob, pushed.userid);
            // The push mimics GCM delivery, with the app's category and package so the receiver
            // matches, and it is sent as an ordered broadcast.
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.sydeto").setPackage("com.sydeto");
            for (Map.Entry<String, String> e : pushed.data.entrySet()) {
                push.putExtra(e.getKey(), e.getValue());
            }
            context.sendOrderedBroadcast(push, null);
            // The looper is idled after each push, so pushes are handled one at a time and in
            // order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Services started by the receiver are run here, before the notifications are read.
        AppHost.runStartedServices();

        List<String> posted = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            posted.add(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
        // The event update comes first, titled with the event name and carrying the message. The
        // chat notification is titled with the sender's full name and carries a fixed string
        // resource.
        assertEquals(List.of("Beach party: Moved to 21:00", "Ann Lee: " + context.getString(R.string.chat_new_message_notification)), posted);
        // Exactly one local update broadcast arrives, carrying the event's id.
        assertEquals(List.of(event.getEventid()), updated);
    }

    @Test
    public void upgradeTurnsTheInstructionsBackOn() throws Exception {
        Account account = new Account("ann@example.com", "com.sydeto");
        AccountManager.get(context).addAccountExplicitly(account, "token", null);
        // Instructions are turned off first, so the assertion after the broadcast shows the
        // receiver turned them back on.
        AccountsUtils.disableInstructions(context);
        assertFalse(AccountsUtils.isShowInstructions(context));

        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage("com.sydeto"));
        // The looper is idled so the upgrade receiver runs before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AccountsUtils.isShowInstructions(context));
    }
}
