/*
 * Creates a single SyncAdapter under a static lock, shared by every instance of the service, and
 * returns its binder to the sync manager.
 */
package com.sydeto.syncadapters;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the events calendar sync adapter for the sync manager.
 */
public class SyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static SyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This relies on onCreate having already set sSyncAdapter.
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
