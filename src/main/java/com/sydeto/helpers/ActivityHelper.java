package com.sydeto.helpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydeto.EventsFinderApplication;

/**
 * Process-wide holder of the name of the activity currently in front; one instance shared through
 * getInstance().
 */
public class ActivityHelper {

    private static volatile ActivityHelper instance;

    private String frontActivityName = null;

    /**
     * Return singleton instance of ActivityHelper class.
     * @return ActivityHelper
     */
    public static ActivityHelper getInstance() {
        // Double-checked locking: the outer check skips the lock once created, the inner check
        // stops two threads that both saw null from each building an instance. Relies on the field
        // being volatile.
        if (instance == null) {
            // Only the first time ((instance == null): if instance is not null, no need to lock
            synchronized (ActivityHelper.class) {
                if (instance == null) {
                    instance = new ActivityHelper();
                }
            }
        }
        return instance;
    }

    protected ActivityHelper() {
        // Exists only to defeat instantiation.
    }

    public static void initialize(Activity activity) {
        // The second call replaces this one, so the orientation finally requested is
        // SCREEN_ORIENTATION_NOSENSOR.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Initialize the image loader
        if (!ImageLoader.getInstance().isInited()) EventsFinderApplication.initializeImageLoader(activity.getApplicationContext());
        // Clear the application's jar cache.
        JarCacheHelper.clearJarCache();
    }

    public String getFrontActivityName() {
        return frontActivityName;
    }
    public void setFrontActivity(String frontActivityName) {
        this.frontActivityName = frontActivityName;
    }
    /**
     * Resets to null, the same state as before any activity was set.
     */
    public void clearFrontActivity() {
        this.frontActivityName = null;
    }
}
