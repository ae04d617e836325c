// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud
// Messaging client). register() makes the registration id itself (one per set of sender ids for the
// life of the process, random UUID based); a message reaches the app as a broadcast to its GCM
// receiver, whose type is read from the "message_type" extra (absent means a plain message).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String TAG = "GoogleCloudMessaging";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final Map<String, String> sRegistrationIds = new HashMap<String, String>();

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender ids");
        }
        String key = mContext.getPackageName() + ":" + Arrays.toString(senderIds);
        synchronized (sRegistrationIds) {
            String registrationId = sRegistrationIds.get(key);
            if (registrationId == null) {
                // The id is made on the device and register() never throws IOException, unlike
                // GCM, whose register() asks the server and throws IOException when that fails.
                registrationId = "APA91-" + UUID.randomUUID().toString().replace("-", "");
                sRegistrationIds.put(key, registrationId);
                Log.i(TAG, "registered " + key + " as " + registrationId);
            }
            return registrationId;
        }
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    public void close() {
        Log.d(TAG, "closed");
    }
}
