package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sydeto.R;
import com.sydeto.utils.SharedPreferencesWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the app opens without extras come up with their layouts; a first run shows the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesStartTest {

    @Test
    public void screensOpenedWithoutExtrasReachOnResumeWithTheirLayout() {
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("user@example.com", "com.sydeto"), "token-1", null);

        assertResumedWith(AccountCreateActivity.class, R.id.create_account_save_button);
        assertResumedWith(NewsFeedActivity.class, R.id.news_feed_container);
        assertResumedWith(UsersSearchActivity.class, R.id.users_search_results_container);
        assertResumedWith(CalendarActivity.class, R.id.calendar_fragment_container);
        assertResumedWith(SettingsActivity.class, android.R.id.list);
        assertResumedWith(MainActivity.class, R.id.search_bar_fragment);
    }

    @Test
    public void loginScreenShowsTheTutorialOnTheFirstRunOnly() {
        LoginActivity login = assertResumedWith(LoginActivity.class, R.id.login_tutorial);

        ViewFlipper tutorial = (ViewFlipper) login.findViewById(R.id.login_tutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertEquals(0, tutorial.getDisplayedChild());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_credentials_container).getVisibility());

        SharedPreferencesWrapper.storeValueInSharedPreferences(
                SharedPreferencesWrapper.getDefaultSharedPreferences(login), SharedPreferencesWrapper.APP_DATA_FIRST_TIME_RUN, false);
        LoginActivity again = assertResumedWith(LoginActivity.class, R.id.login_tutorial);
        assertEquals(View.GONE, again.findViewById(R.id.login_tutorial).getVisibility());
    }

    private static <T extends Activity> T assertResumedWith(Class<T> activityClass, int viewId) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        assertEquals(activityClass.getSimpleName(), Stage.RESUMED,
                ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        assertNotNull(activityClass.getSimpleName(), activity.findViewById(viewId));
        return activity;
    }
}
