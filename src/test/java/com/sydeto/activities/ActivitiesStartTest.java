/*
 * Builds each listed screen from an intent with no extras and checks two things per screen: the
 * lifecycle monitor reports it resumed, and one view from its layout is present. The sign-in and
 * account-creation screens are checked before any account exists, and the rest after one account
 * of the app's type is added.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sydeto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the app opens without extras come up with their layouts (signed out, then signed in). */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesStartTest {

    @Test
    public void screensOpenedWithoutExtrasReachOnResumeWithTheirLayout() {
        assertResumedWith(LoginActivity.class, R.id.login_credentials_container);
        assertResumedWith(AccountCreateActivity.class, R.id.create_account_save_button);

        // The remaining screens run with an account present, added straight to the AccountManager
        // with a token as its password and no user data.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("user@example.com", "com.sydeto"), "token-1", null);

        assertResumedWith(NewsFeedActivity.class, R.id.news_feed_container);
        assertResumedWith(UsersSearchActivity.class, R.id.users_search_results_container);
        assertResumedWith(CalendarActivity.class, R.id.calendar_fragment_container);
        assertResumedWith(SettingsActivity.class, android.R.id.list);
        assertResumedWith(MainActivity.class, R.id.search_bar_fragment);
    }

    private static void assertResumedWith(Class<? extends Activity> activityClass, int viewId) {
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        // The simple class name is the assertion message, so a failure names the screen that did
        // not come up.
        assertEquals(activityClass.getSimpleName(), Stage.RESUMED,
                ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        assertNotNull(activityClass.getSimpleName(), activity.findViewById(viewId));
    }
}
