/*
 * Counts launches and records the first-launch time in the default shared preferences. appLaunched
 * runs the check and calls showRateDialog once both thresholds are reached. The dialog asks the
 * user to rate the app, and either of its buttons sets the "dont_show_again_rater" flag, so later
 * calls return at once.
 */
package com.sydeto.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sydeto.R;
import com.sydeto.dialogs.AlertDialogBuilder;
import com.sydeto.utils.SharedPreferencesWrapper;

public class AppRaterHelper {

    /**
     * Both thresholds are inclusive: the prompt can appear on launch 3 or later, once 3 full days
     * have passed since the first launch.
     */
    private final static int DAYS_UNTIL_PROMPT = 3; //Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3; // Min number of launches

    /**
     * Make rater process
     * @param context
     */
    public static void appLaunched(Context context) {
        SharedPreferences prefs = SharedPreferencesWrapper.getDefaultSharedPreferences(context);
        // Once the user has answered, the counters are no longer updated or checked.
        if (SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(prefs, "dont_show_again_rater", false)) {
            return ;
        }

        // Increment launch counter
        long launchCount = SharedPreferencesWrapper.getLongValueFromSharedPreferences(prefs, "launch_count") + 1;
        // The new count is saved before the date check, so launches keep counting while the time
        // limit is still unmet.
        SharedPreferencesWrapper.storeValueInSharedPreferences(prefs, "launch_count", launchCount);

        // Get date of first launch
        long dateFirstLaunch = SharedPreferencesWrapper.getLongValueFromSharedPreferences(prefs, "first_time_run_date");
        // A stored 0 is treated as "no first launch recorded", so the current time is saved once
        // and kept from then on.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            SharedPreferencesWrapper.storeValueInSharedPreferences(prefs, "first_time_run_date", dateFirstLaunch);
        }

        // Wait at least n days before opening
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            // The delay is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, computed in int, so a first
            // launch at time T qualifies from T + 259,200,000 onward.
            if (System.currentTimeMillis() >= dateFirstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, prefs);
            }
        }
    }

    /**
     * Shows alert dialog to rate app
     * @param context
     * @param prefs
     */
    public static void showRateDialog(final Context context, final SharedPreferences prefs) {

        // The app name comes from the label resource in the application info and fills the
        // placeholder in both the title and the message.
        int stringId = context.getApplicationInfo().labelRes;
        String appName = context.getString(stringId);
        final String appPackage = context.getApplicationContext().getPackageName();

        AlertDialogBuilder builder = new AlertDialogBuilder(context)
                .setTitle(String.format(context.getResources().getString(R.string.app_rater_title), appName))
                .setMessage(String.format(context.getResources().getString(R.string.app_rater_text), appName))
                .setPositiveButton(R.string.yes, new Dialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesWrapper.storeValueInSharedPreferences(prefs, "dont_show_again_rater", true);
                        // Opens this package's store listing through a market: URI; the flag is
                        // saved first, so the prompt stays off after the user leaves.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + appPackage)));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining also sets the flag, so a no is as final as a yes.
                        SharedPreferencesWrapper.storeValueInSharedPreferences(prefs, "dont_show_again_rater", true);
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
