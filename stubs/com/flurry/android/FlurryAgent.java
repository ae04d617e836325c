// Stand-in for Flurry Analytics' com.flurry.android.FlurryAgent (the old session API:
// onStartSession(Context, String), onEndSession(Context), logEvent(String)), which no served Flurry
// version has. Nothing is sent anywhere: sessions and events are written to the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static int sOpenSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sOpenSessions++;
        Log.i(TAG, "session started by " + context.getClass().getSimpleName() + " (key " + apiKey + "), open: " + sOpenSessions);
    }

    public static synchronized void onEndSession(Context context) {
        if (sOpenSessions > 0) {
            sOpenSessions--;
        }
        Log.i(TAG, "session ended by " + context.getClass().getSimpleName() + ", open: " + sOpenSessions);
    }

    public static synchronized void logEvent(String eventId) {
        Log.i(TAG, "event " + eventId + (sOpenSessions == 0 ? " (no open session)" : ""));
    }
}
