package com.sydeto;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.IntentService;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.sydeto.server.GAEManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.Date;

/**
 * The host's part under Robolectric, which records startService without running the service: runs
 * the IntentServices the app has started, oldest first and with those they start in turn, and idles
 * the main looper after each so that its LocalBroadcastManager answers arrive.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void runStartedServices() throws ClassNotFoundException {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Work already posted on the main looper may start services, so it runs before the queue
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Each call takes an intent off the queue, so every service runs once, and those started
        // in handleIntent are picked up by the same loop.
        while ((intent = application.getNextStartedService()) != null) {
            // The intent must name its component, and a service that is not an IntentService
            // throws ClassCastException.
            Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            // handleIntent runs the work on this thread, so it has ended when this returns.
            Robolectric.buildIntentService(service, intent).create().handleIntent();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Signs up (if not yet) and signs in through the app's calls to the backend, and keeps the account
     * as the active one, as LoginActivity does.
     */
    public static String signIn(Context context, String email, String firstName) throws Exception {
        // Every test user has the password "secret", which the next line signs in with.
        GAEManager.addUser(context, email, "secret", firstName, "Lee", new Date(0), "Israel");
        String token = GAEManager.authenticate(context, email, "secret", false, null, null).getString("token");
        AccountManager manager = AccountManager.get(context);
        // Accounts signed in before lose their token, so only the account added here holds one.
        for (Account other : manager.getAccountsByType("com.sydeto")) {
            manager.clearPassword(other);
        }
        Account account = new Account(email, "com.sydeto");
        // addAccountExplicitly returns false for an account that exists; setPassword then stores
        // the new token either way.
        manager.addAccountExplicitly(account, token, null);
        manager.setPassword(account, token);
        return email;
    }

    /**
     * The device's media provider, which the host lacks. Below target 30 an image-capture intent has
     * its file:// output scanned by it (Intent.maybeConvertFileToContentUri); this one answers the
     * file's own URI, so the camera writes where the app asked.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only call is answered; the other operations return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
