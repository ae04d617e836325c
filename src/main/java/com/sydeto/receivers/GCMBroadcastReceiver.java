/*
 * Receives Google Cloud Messaging pushes and turns them into local actions: storing chat messages,
 * refreshing or removing events, broadcasting to the on-screen activity, or posting system
 * notifications. onReceive holds a partial wake lock, checks that the payload is an ordinary
 * message and that an account is active, then dispatches to one of three handlers. The handlers
 * URL-decode the text extras. When the matching activity is in front they send it a local
 * broadcast; otherwise they post a notification through sendNotification, which every notification
 * path shares. mContext is set at the start of onReceive and read by the instance handlers.
 */
package com.sydeto.receivers;

import android.accounts.Account;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.activities.ChatActivity;
import com.sydeto.activities.EventViewActivity;
import com.sydeto.activities.LoginActivity;
import com.sydeto.activities.UserProfileActivity;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.providers.GCMDataProvider;
import com.sydeto.server.GetUpdatedEventService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.EventBroadcastUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    /**
     * Maps the wire values of notification_type to constants; toString returns the wire string, so
     * comparisons run against the exact extra value.
     */
    private enum NOTIFICATION_TYPE {

        CHAT_MESSAGE("chat_message"),
        EVENT_UPDATE("event_update"),
        EVENT_REMOVE("event_remove"),
        EVENT_REMINDER("event_reminder"),
        FRIEND_ACTION("friend_action");


        private String type;

        private NOTIFICATION_TYPE(String s) {
            type = s;
        }

        public String toString(){
            return type;
        }
    }

    /**
     * Keys of the extras carried by incoming push intents; TAG also names the wake lock.
     */
    private static final String TAG = "GCMBroadcastReceiver";
    private static final String MSG_PARAM_EVENT_NOTIFICATION_TYPE = "notification_type";
    private static final String MSG_PARAM_FROM_USER_ID = "uid_from";
    private static final String MSG_PARAM_TO_USER_ID = "uid_to";
    private static final String MSG_PARAM_FROM_USER_NAME = "uname_from";
    private static final String MSG_PARAM_EVENT_ID = "event_id";
    private static final String MSG_PARAM_EVENT_NAME = "event_name";
    private static final String MSG_PARAM_MESSAGE_TEXT = "message_text";
    private static final String MSG_PARAM_MESSAGE_TITLE = "message_title";
    private static final String MSG_PARAM_USER_ID = "user_id";



    /**
     * Set on each onReceive call and read by the handlers, which run synchronously inside that
     * call.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.

        mContext = context;

        // A partial wake lock keeps the CPU running while the message is stored and notifications
        // are built; releasing it in finally frees it even if a handler throws.
        PowerManager mgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();

        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
            String messageType = gcm.getMessageType(intent);

            // Only ordinary data messages are handled; any other GCM message type skips straight
            // to the result code.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // When getActiveAccount returns null nothing is processed, so the push is dropped.
                Account mEventAccount = AccountsUtils.getActiveAccount(mContext, "com.sydeto");

                if (mEventAccount != null) {
                    // Dispatch order matters: chat is checked first, then friend actions, and only
                    // then any push with an event id, so a friend action that carries an event id
                    // still goes to the friend handler.
                    if (NOTIFICATION_TYPE.CHAT_MESSAGE.toString().equals(intent.getStringExtra(MSG_PARAM_EVENT_NOTIFICATION_TYPE))) {

                        // A chat message is kept only when addressed to the active account name
                        // and when isChatMessagesEnable reports true.
                        if (intent.getStringExtra(MSG_PARAM_TO_USER_ID).equals(mEventAccount.name)) {

                            if (EventsFinderApplication.isChatMessagesEnable(mContext)) {
                                handleNewMessageNotification(intent);
                            }

                        }

                    } else if (NOTIFICATION_TYPE.FRIEND_ACTION.toString().equals(intent.getStringExtra(MSG_PARAM_EVENT_NOTIFICATION_TYPE))) {
                        handleFriendActionNotification(intent);
                    } else if (intent.getStringExtra(MSG_PARAM_EVENT_ID) != null) {
                        // Every event push type, including removal, is gated by isEventsNotify.
                        if (EventsFinderApplication.isEventsNotify(mContext)) {
                            handleEventNotification(intent);
                        }
                    }

                }
            }
            // Reports success to the broadcast sender whether or not a handler ran.
            setResultCode(Activity.RESULT_OK);
        } finally {
            mWakeLock.release();
        }
    }

    /**
     * Stores an incoming chat message, then either informs an open chat screen or posts a
     * notification.
     */
    private void handleNewMessageNotification(Intent intent) {

        String notificationMessage;

        try {
            // The text arrives URL-encoded; the catch keeps the raw extra if decoding with UTF-8
            // is refused.
            notificationMessage = URLDecoder.decode(intent.getStringExtra(MSG_PARAM_MESSAGE_TEXT), "UTF-8");
        } catch (UnsupportedEncodingException e){
            notificationMessage = intent.getStringExtra(MSG_PARAM_MESSAGE_TEXT);
        }

        String from_user_id = intent.getStringExtra(MSG_PARAM_FROM_USER_ID);
        String from_user_name;

        try {
            from_user_name = URLDecoder.decode(intent.getStringExtra(MSG_PARAM_FROM_USER_NAME), "UTF-8");
        } catch (UnsupportedEncodingException e){
            from_user_name = intent.getStringExtra(MSG_PARAM_FROM_USER_NAME);
        }

        String to_user_id = intent.getStringExtra(MSG_PARAM_TO_USER_ID);

        // Saved as an incoming row with sender and recipient ids; sendNewMessageNotification later
        // reads from the same provider's profiles table.
        ContentValues cv = new ContentValues(4);
        cv.put("message_text", notificationMessage);
        cv.put("uid_from", from_user_id);
        cv.put("uid_to", to_user_id);
        cv.put("direction", "in");

        mContext.getContentResolver().insert(GCMDataProvider.CONTENT_URI_MESSAGES, cv);

        // When the chat screen is in front, a local broadcast with the sender's id and name lets
        // it react instead of a notification being shown.
        if (ChatActivity.class.getName().equals(ActivityHelper.getInstance().getFrontActivityName())) {
            Intent newActivityIntent = new Intent("com.sydeto.message.get");
            newActivityIntent.putExtra("com.sydeto.extra.USER_ID", from_user_id);
            newActivityIntent.putExtra("com.sydeto.extra.FROM_USER_NAME", from_user_name);

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(newActivityIntent);

        } else { // we are not in Chat Activity - show notification

            sendNewMessageNotification(mContext, from_user_id, from_user_name, to_user_id);
        }

    }

    /**
     * A user id takes precedence: with one, a tap opens that user's profile; otherwise an event id
     * gives an event notification; with neither, nothing is shown.
     */
    private void handleFriendActionNotification(Intent intent) {

        String from_user_id = intent.getStringExtra(MSG_PARAM_USER_ID);

        String from_event_id = intent.getStringExtra(MSG_PARAM_EVENT_ID);

        String notificationTitle;

        try {
            notificationTitle = URLDecoder.decode(intent.getStringExtra(MSG_PARAM_MESSAGE_TITLE), "UTF-8");
        } catch (UnsupportedEncodingException e){
            notificationTitle = intent.getStringExtra(MSG_PARAM_MESSAGE_TITLE);
        }

        String notificationText;

        try {
            notificationText = URLDecoder.decode(intent.getStringExtra(MSG_PARAM_MESSAGE_TEXT), "UTF-8");
        } catch (UnsupportedEncodingException e){
            notificationText = intent.getStringExtra(MSG_PARAM_MESSAGE_TEXT);
        }

        if (from_user_id != null) {

            Intent newActivityIntent = new Intent(mContext, UserProfileActivity.class);
            newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newActivityIntent.putExtra("com.sydeto.extra.USER_ID", from_user_id.toString());
            newActivityIntent.putExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", true);

            // The user id's hashCode is the notification id, so a later action from the same user
            // replaces the earlier notification.
            sendNotification(mContext, from_user_id.hashCode(), notificationTitle, notificationText,
                    EventsFinderApplication.getEventUpdateRingtone(mContext), newActivityIntent);

        } else if (from_event_id != null) {

            sendEventNotification(mContext, from_event_id, notificationTitle, notificationText);

        }


    }

    /**
     * Handles update, removal and reminder pushes for one event; other types that carry an event
     * id are decoded and then ignored.
     */
    private void handleEventNotification(Intent intent) {

        String event_id = intent.getStringExtra(MSG_PARAM_EVENT_ID);

        String event_name;

        try {
            event_name = URLDecoder.decode(intent.getStringExtra(MSG_PARAM_EVENT_NAME), "UTF-8");
        } catch (UnsupportedEncodingException e){
            event_name = intent.getStringExtra(MSG_PARAM_EVENT_NAME);
        }

        String notificationText;

        try {
            notificationText = URLDecoder.decode(intent.getStringExtra(MSG_PARAM_MESSAGE_TEXT), "UTF-8");
        } catch (UnsupportedEncodingException e){
            notificationText = intent.getStringExtra(MSG_PARAM_MESSAGE_TEXT);
        }

        if (NOTIFICATION_TYPE.EVENT_UPDATE.toString().equals(intent.getStringExtra(MSG_PARAM_EVENT_NOTIFICATION_TYPE))) {

            // Starts a service to fetch the changed event by id before deciding how to inform the
            // user.
            Intent updatedEventIntent = new Intent(mContext, GetUpdatedEventService.class);
            updatedEventIntent.putExtra("com.sydeto.extra.GET_UPDATED_EVENT_EVENT_ID", event_id);

            mContext.startService(updatedEventIntent);

            // When the event view is in front, it gets a local broadcast with the id, name and
            // text instead of a notification.
            if (EventViewActivity.class.getName().equals(ActivityHelper.getInstance().getFrontActivityName())) {

                Intent newActivityIntent = new Intent("com.sydeto.event.notification.get");
                newActivityIntent.putExtra("com.sydeto.extra.EVENT_ID", event_id);
                newActivityIntent.putExtra("com.sydeto.extra.EVENT_NAME", event_name);
                newActivityIntent.putExtra("com.sydeto.extra.EVENT_UPDATE_NOTIFICATION_TEXT", notificationText);

                LocalBroadcastManager.getInstance(mContext).sendBroadcast(newActivityIntent);

            } else { // we are not in Event Activity - show notification

                sendEventNotification(mContext, event_id, event_name, notificationText);

            }

        } else if (NOTIFICATION_TYPE.EVENT_REMOVE.toString().equals(intent.getStringExtra(MSG_PARAM_EVENT_NOTIFICATION_TYPE))) {

            // Removal only goes through EventBroadcastUtils and posts no system notification.
            EventBroadcastUtils.sendEventRemoveBroadcast(mContext, event_id, true);

        } else if (NOTIFICATION_TYPE.EVENT_REMINDER.toString().equals(intent.getStringExtra(MSG_PARAM_EVENT_NOTIFICATION_TYPE))) {

            // Reminders always post a notification, whichever activity is in front.
            sendEventNotification(mContext, event_id, event_name, notificationText);

        }

    }

    /**
     * Public and static so other code can rebuild a chat notification from stored data. It queries
     * the profile row for this recipient and sender, uses its count for the text and its _id as
     * the notification id.
     */
    public static void sendNewMessageNotification(Context context, String from_user_id, String from_user_name, String to_user_id) {

        String selection = "((uid_profile=?) AND (uid_from=?))";
        // String.valueOf turns a null id into the text null rather than failing.
        String[] selectionArgs = new String[]{String.valueOf(to_user_id), String.valueOf(from_user_id)};

        Cursor cursor = context.getContentResolver().query(GCMDataProvider.CONTENT_URI_PROFILES, new String[]{"_id", "count"}, selection, selectionArgs, null);

        cursor.moveToFirst();

        String messageText;

        // Example: a count of 3 gives the text "3" plus the plural string; a count of 1 or 0 uses
        // the singular string.
        if (cursor.getInt(cursor.getColumnIndex("count")) > 1) {

            messageText = new StringBuilder().append(cursor.getInt(cursor.getColumnIndex("count"))).append(" ").append(context.getString(R.string.chat_new_messages_notification)).toString();

        } else {

            messageText = context.getString(R.string.chat_new_message_notification);

        }

        // The row id serves as the notification id, so each sender keeps a single chat
        // notification that updates in place.
        int notificationId = cursor.getInt(cursor.getColumnIndex("_id"));

        // Closed before the notification is built, since every value needed has already been read.
        cursor.close();

        Intent newActivityIntent = new Intent(context, ChatActivity.class);
        newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newActivityIntent.putExtra("com.sydeto.extra.USER_ID", from_user_id);
        newActivityIntent.putExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", true);

        sendNotification(context, notificationId, from_user_name, messageText, EventsFinderApplication.getNewMessageRingtone(context), newActivityIntent);

    }

    /**
     * Picks the tap target by whether an activity is known to be in front. With none, the tap goes
     * through LoginActivity with an event link as data; otherwise it goes straight to
     * EventViewActivity with the event id.
     */
    public static void sendEventNotification(Context context, String event_id, String event_name, String messageText) {

        Intent newActivityIntent;

        if (ActivityHelper.getInstance().getFrontActivityName() == null) {

            newActivityIntent = new Intent(context, LoginActivity.class);
            newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri eventUri = Uri.parse("https://www.events-site.example/product/?eventid=" + event_id);
            newActivityIntent.setData(eventUri);

        } else {

            newActivityIntent = new Intent(context, EventViewActivity.class);
            newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newActivityIntent.putExtra("com.sydeto.extra.EVENT_ID", event_id);
            newActivityIntent.putExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", true);

        }

        // The event id's hashCode is the notification id, so repeated pushes for one event replace
        // each other instead of stacking.
        sendNotification(context, event_id.hashCode(), event_name, messageText, EventsFinderApplication.getEventUpdateRingtone(context), newActivityIntent);
    }

    /**
     * Builds and posts the notification; auto-cancel removes it when tapped, and only the default
     * lights are applied.
     */
    private static void sendNotification(Context context, int notificationId, String notificationTitle, String notificationText, String ringtone, Intent newActivityIntent) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setLargeIcon(LayoutUtils.decodeMutableBitmapFromResourceId(context, R.drawable.ic_app_launcher))
                        .setSmallIcon(R.drawable.ic_app_launcher)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationText)
                        .setDefaults(NotificationCompat.DEFAULT_LIGHTS);

        // With a null ringtone no sound is set, because the defaults cover lights only.
        if (ringtone != null) {
            mBuilder.setSound(Uri.parse(ringtone));
        }

        if (newActivityIntent != null) {
            // The notification id is the request code, so each notification keeps its own
            // pending intent and FLAG_UPDATE_CURRENT only refreshes the one it replaces.
            PendingIntent pi = PendingIntent.getActivity(context, notificationId, newActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pi);
        }

        // Posting with an id that is already shown replaces that notification.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
