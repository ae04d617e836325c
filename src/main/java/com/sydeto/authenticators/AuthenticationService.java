/*
 * Creates an Authenticator once in onCreate and returns its binder from onBind to each binding
 * client.
 */
package com.sydeto.authenticators;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the app's account authenticator for the account manager.
 */
public class AuthenticationService extends Service {

    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind, so mAuthenticator is already set here.
        return mAuthenticator.getIBinder();
    }
}
