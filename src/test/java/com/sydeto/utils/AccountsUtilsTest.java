/*
 * Checks that AccountsUtils takes as active the account that holds a non-empty password and
 * returns that password as its token, using Robolectric's AccountManager. Once that password is
 * cleared, both lookups give null.
 */
package com.sydeto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in and log-out rest on this: the active account is the one that holds a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsUtilsTest {

    @Test
    public void activeAccountIsTheFirstWithAPasswordAndClearingItSignsOut() {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.get(context);
        Account signedOut = new Account("old@example.com", "com.sydeto");
        Account signedIn = new Account("user@example.com", "com.sydeto");
        // The empty password marks this account as signed out. It is added first, so returning the
        // first account of the type would fail the assertions below.
        manager.addAccountExplicitly(signedOut, "", null);
        manager.addAccountExplicitly(signedIn, "token-1", null);

        assertEquals(signedIn, AccountsUtils.getActiveAccount(context, "com.sydeto"));
        assertEquals("token-1", AccountsUtils.getActiveAccountToken(context, "com.sydeto"));

        // After this neither account has a password, so both lookups must give null rather than
        // fall back to the other account.
        manager.clearPassword(signedIn);
        assertNull(AccountsUtils.getActiveAccount(context, "com.sydeto"));
        assertNull(AccountsUtils.getActiveAccountToken(context, "com.sydeto"));
    }
}
