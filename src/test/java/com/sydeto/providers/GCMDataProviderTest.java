/*
 * The chat content provider is exercised the way the app's chat code drives it. Outgoing messages
 * are inserted directly, and incoming ones arrive as GCM broadcasts handled by the app's receiver.
 * Messages are listed with the conversation selection, and each conversation's unread counter
 * lives in a profile row keyed by the signed-in user and the sender. Each test signs a user in
 * first, because pushes are addressed to that account.
 */
package com.sydeto.providers;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.sydeto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The chat store as the chat code uses it: pushed messages go through GCMBroadcastReceiver, sent
 * ones are inserted as GCMUtils does, ChatMessagesFragment lists a conversation, and ChatActivity
 * resets the unread count the receiver's notification shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMDataProviderTest {

    private static final String ME = "me@example.com";
    private static final String CHATEE = "ann@example.com";
    /**
     * Profile rows are selected by the owning user (uid_profile) and the chat partner (uid_from),
     * giving one row, and one unread count, per conversation.
     */
    private static final String PROFILE_SELECTION = "((uid_profile=?) AND (uid_from=?))";

    private Application app;
    private ContentResolver resolver;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Pushes and outgoing rows both use this account's name as the local user.
        AccountManager.get(app).addAccountExplicitly(new Account(ME, "com.sydeto"), "token", null);
    }

    @Test
    public void conversationHoldsBothDirectionsAndFailedSendIsMarkedOnItsRow() {
        // GCMUtils.sendBackground: the outgoing row, then a failed send marks it (is_failed 0 = failed)
        ContentValues out = new ContentValues();
        out.put("message_text", "hi Ann");
        out.put("uid_to", CHATEE);
        out.put("uid_from", ME);
        out.put("direction", "out");
        // The insert returns the new row's Uri, which the later update uses to target just that
        // row.
        Uri outRow = resolver.insert(GCMDataProvider.CONTENT_URI_MESSAGES, out);
        push(CHATEE, "hi back");
        push("bob@example.com", "other chat");

        ContentValues failed = new ContentValues();
        failed.put("is_failed", 0);
        failed.put("failed_reason", "offline");
        // An update on a row Uri with no selection must report exactly one row changed.
        assertEquals(1, resolver.update(outRow, failed, null, null));

        // ChatMessagesFragment.onCreateLoader
        Cursor c = resolver.query(GCMDataProvider.CONTENT_URI_MESSAGES,
                new String[] { "_id", "message_text", "uid_from", "uid_to", "direction", "at", "is_failed", "failed_reason" },
                "(((uid_from=?) AND (uid_to=?) AND (direction='out')) OR ((uid_from=?) AND (uid_to=?) AND (direction='in')))",
                new String[] { ME, CHATEE, CHATEE, ME }, "at ASC");
        // The message from the third user is left out by the selection, which keeps only rows
        // between the two chat partners in either direction: one out, one in.
        assertEquals(2, c.getCount());
        // Both rows may carry the same second in "at", so each is checked by its direction.
        while (c.moveToNext()) {
            if ("out".equals(c.getString(c.getColumnIndex("direction")))) {
                assertEquals("hi Ann", c.getString(c.getColumnIndex("message_text")));
                assertEquals(0, c.getInt(c.getColumnIndex("is_failed")));
                assertEquals("offline", c.getString(c.getColumnIndex("failed_reason")));
            } else {
                assertEquals("hi back", c.getString(c.getColumnIndex("message_text")));
                // A received message is stored with is_failed 1, the value that does not mean
                // failed.
                assertEquals(1, c.getInt(c.getColumnIndex("is_failed")));
            }
        }
        c.close();
    }

    @Test
    public void pushedMessagesCountUpPerConversationAndOpeningTheChatResetsTheCount() {
        push(CHATEE, "one");
        push(CHATEE, "two");
        push("bob@example.com", "three");
        // Counts are kept per sender: two pushes from one sender give 2, and one push from another
        // gives 1.
        assertEquals(2, unreadCount(ME, CHATEE));
        assertEquals(1, unreadCount(ME, "bob@example.com"));

        // The receiver's notification for the conversation has the profile row's id and the count
        Cursor profile = resolver.query(GCMDataProvider.CONTENT_URI_PROFILES, new String[] { "_id" },
                PROFILE_SELECTION, new String[] { ME, CHATEE }, null);
        // The profile row is expected to exist after the pushes; the cursor is not checked for
        // emptiness.
        profile.moveToFirst();
        // The notification id is the profile row's id, so each conversation has one notification.
        // Its text carries the current count, 2 here, ahead of the string resource.
        Notification notification = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(profile.getInt(0));
        profile.close();
        assertEquals("2 " + app.getString(R.string.chat_new_messages_notification),
                Shadows.shadowOf(notification).getContentText().toString());

        // ChatActivity.onPause
        ContentValues values = new ContentValues(1);
        values.put("count", 0);
        // Resetting goes through the selection rather than a row Uri, and it only touches this
        // conversation's row.
        resolver.update(GCMDataProvider.CONTENT_URI_PROFILES, values, PROFILE_SELECTION, new String[] { ME, CHATEE });
        assertEquals(0, unreadCount(ME, CHATEE));

        push(CHATEE, "four");
        // After the reset, a new push counts up from 0 to 1, and the other conversation keeps its
        // own count of 1.
        assertEquals(1, unreadCount(ME, CHATEE));
        assertEquals(1, unreadCount(ME, "bob@example.com"));
    }

    /** A GCM chat message to the signed-in user, as GCM hands it to the app's receiver. */
    private void push(String from, String text) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("notification_type", "chat_message");
        intent.putExtra("uid_from", from);
        intent.putExtra("uname_from", "Ann");
        intent.putExtra("uid_to", ME);
        intent.putExtra("message_text", text);
        app.sendBroadcast(intent);
        // The main looper is idled so the receiver has run before the test reads the provider.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** GCMBroadcastReceiver.sendNewMessageNotification's read: moveToFirst with no check. */
    private int unreadCount(String profile, String from) {
        Cursor cursor = resolver.query(GCMDataProvider.CONTENT_URI_PROFILES, new String[] { "_id", "count" },
                PROFILE_SELECTION, new String[] { profile, from }, null);
        // If no row exists, getInt on the empty cursor throws instead of returning zero, which
        // fails the test.
        cursor.moveToFirst();
        int count = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return count;
    }
}
