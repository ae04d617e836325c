/*
 * On its broadcast, sets the show_instructions flag on every account of the app's type, then tells
 * in-process listeners through a local broadcast and logs an analytics event. The flags are stored
 * before the broadcast goes out.
 */
package com.sydeto.receivers;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.flurry.android.FlurryAgent;
import com.sydeto.utils.AccountsUtils;

public class UpgradeBroadcastReceiver extends BroadcastReceiver {
    public static final String INSTRUCTIONS_ACTION_ENABLE = "com.sydeto.instructions.enable";

    @Override
    public void onReceive(Context context, Intent intent) {
        Account[] mAccounts = AccountsUtils.getAccountsByType(context, "com.sydeto");

        for (Account account : mAccounts) {
            AccountsUtils.storeUserDataOnAccount(context, account, "show_instructions", true);
        }

	    // Delivered only to receivers registered with LocalBroadcastManager for this action inside
	    // the app.
	    Intent instructionsEnableIntent = new Intent(INSTRUCTIONS_ACTION_ENABLE);
	    LocalBroadcastManager.getInstance(context).sendBroadcast(instructionsEnableIntent);

        FlurryAgent.logEvent("App Upgraded");
    }
}
