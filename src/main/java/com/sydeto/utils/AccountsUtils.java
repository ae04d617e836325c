/*
 * Wraps Android AccountManager lookups for the app's accounts and keeps per-account settings as
 * user-data strings. An account counts as active when it is the first of its type with a non-empty
 * password. getActiveAccount, getActiveAccountToken and isActiveAccountExists all apply that test,
 * and clearActiveAccountToken undoes it by blanking the password. The instruction flag, and the
 * app version it was enabled for, live on the active "com.sydeto" account. resetShowInstructions,
 * enableInstructions(Context) and isShowInstructions therefore only have an effect once such an
 * account exists.
 */
package com.sydeto.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;

public class AccountsUtils {
    /**
     * Keys for AccountManager user data; every value is stored as a string, so booleans and
     * version numbers are written through String.valueOf and parsed back when read.
     */
    public static final String KEY_USER_DATA_USER_NAME = "username";
    public static final String KEY_USER_DATA_USER_PIC = "imageurl";
    public static final String KEY_USER_DATA_SHOW_INSTRUCTIONS = "show_instructions";
    public static final String KEY_USER_DATA_SHOW_INSTRUCTIONS_VERSION = "show_instructions_version";

    /**
     * Uses the platform's email pattern and requires the whole sequence to match, so text with
     * extra characters around an address fails; the target must not be null.
     */
    public static boolean isValidEmailFormat(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Returns the account of the given type whose name equals accountName exactly, or null when
     * none matches; a null accountName returns null without querying AccountManager.
     */
    public static Account getAccount(Context context, String accountName, String accountType) {
        Account account = null;
        if (accountName != null) {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType(accountType);
            for (Account acnt : accounts) {
                if (accountName.equals(acnt.name)) {
                    account = acnt;
                    break;
                }
            }
        }
        return account;
    }

    // The active account is the first one of the given type that holds a password
    public static Account getActiveAccount(Context context, String accountType) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        Account activeAccount = null;
        for (Account account : accounts) {
            // TextUtils.isEmpty treats both null and "" as no password, so an account whose
            // password was cleared is skipped and the next one is tried.
            if (!TextUtils.isEmpty(accountManager.getPassword(account))) {
                activeAccount = account;
                break;
            }
        }
        return activeAccount;
    }

    /**
     * Applies the same first-account-with-password test as getActiveAccount but returns that
     * password, or null when no account holds one; the password is read once for the test and
     * again for the result.
     */
    public static String getActiveAccountToken(Context context, String accountType) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        String authToken = null;
        for (Account account : accounts) {
            if (!TextUtils.isEmpty(accountManager.getPassword(account))) {
                authToken = accountManager.getPassword(account);
                break;
            }
        }
        return authToken;
    }

    public static Account[] getAccountsByType(Context context, String accountType) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        return accounts;
    }

    /**
     * Same test as getActiveAccount reduced to a boolean: true exactly when getActiveAccount would
     * return a non-null account.
     */
    public static boolean isActiveAccountExists(Context context, String accountType) {
        boolean exists = false;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        for (Account account : accounts) {
            if (!TextUtils.isEmpty(accountManager.getPassword(account))) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Compares with account.name.equals(accountName), so a null accountName matches nothing and
     * returns false rather than being checked up front.
     */
    public static boolean isAccountExists(Context context, String accountName, String accountType) {
        boolean exists = false;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * The value is written as its String.valueOf text, e.g. Boolean true becomes "true" and 42
     * becomes "42"; a null value becomes the text "null".
     */
    public static void storeUserDataOnAccount(Context context, Account account, String key, Object value) {
        AccountManager accountManager = AccountManager.get(context);
        accountManager.setUserData(account, key, String.valueOf(value));
    }

    public static void storeUserDataOnActiveAccount(Context context, String key, Object value) {
        AccountManager accountManager = AccountManager.get(context);
        // Only accounts of type "com.sydeto" are considered. If none holds a password, the write
        // is silently dropped.
        Account account = getActiveAccount(context, "com.sydeto");
        if (account != null) {
            accountManager.setUserData(account, key, String.valueOf(value));
        }
    }

    /**
     * Returns null both when there is no active account and when the key was never set, so callers
     * cannot tell the two cases apart.
     */
    public static String getUserDataFromActiveAccount(Context context, String key) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getActiveAccount(context, "com.sydeto");
        if (account == null) {
            return null;
        }
        String value = accountManager.getUserData(account, key);
        return value;
    }

    /**
     * Clearing the password takes the account out of the active test, so afterwards
     * getActiveAccount returns the next account of the type that holds a password, or null.
     */
    public static void clearActiveAccountToken(Context context, String accountType) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getActiveAccount(context, accountType);
        if (account != null) {
            accountManager.setPassword(account, null);
        }
    }

    // Re-enables the instructions whenever the app version differs from the one they were last shown for
    public static void resetShowInstructions(Context context) {
        // If the package lookup throws NameNotFoundException, the exception is swallowed and the
        // stored flag is left unchanged.
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int version = p.versionCode;
            String showInstructionsLastVersion = getUserDataFromActiveAccount(context, KEY_USER_DATA_SHOW_INSTRUCTIONS_VERSION);
            // Example: stored "12" with installed versionCode 13 gives "13" not equal to "12", so
            // the flag is turned back on; a missing value does the same. With no active account
            // the read is null, and enableInstructions is called but its writes are dropped.
            if (showInstructionsLastVersion == null || !String.valueOf(version).equals(showInstructionsLastVersion)) {
                enableInstructions(context);
            }
        } catch(PackageManager.NameNotFoundException e) {
        }
    }

    public static boolean isShowInstructions(Context context) {
        String value = getUserDataFromActiveAccount(context, KEY_USER_DATA_SHOW_INSTRUCTIONS);
        // Boolean.parseBoolean returns true only for "true", ignoring case, so a missing value or
        // a missing active account reads as false.
        return Boolean.parseBoolean(value);
    }

    public static void disableInstructions(Context context) {
        storeUserDataOnActiveAccount(context, KEY_USER_DATA_SHOW_INSTRUCTIONS, false);
    }

    public static void enableInstructions(Context context) {
        // The flag is written before the version. If the package lookup then fails, the flag is
        // "true" with an older or no version, so the next resetShowInstructions call enables it
        // again.
        storeUserDataOnActiveAccount(context, KEY_USER_DATA_SHOW_INSTRUCTIONS, true);
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int version = p.versionCode;
            storeUserDataOnActiveAccount(context, KEY_USER_DATA_SHOW_INSTRUCTIONS_VERSION, String.valueOf(version));
        } catch(PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Writes the same two values as enableInstructions(Context), but directly to the given
     * account, which need not hold a password; a null account does nothing.
     */
    public static void enableInstructions(Context context, Account account) {
        AccountManager accountManager = AccountManager.get(context);
        if (account != null) {
            accountManager.setUserData(account, KEY_USER_DATA_SHOW_INSTRUCTIONS, String.valueOf(true));
            try {
                PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int version = p.versionCode;
                accountManager.setUserData(account, KEY_USER_DATA_SHOW_INSTRUCTIONS_VERSION, String.valueOf(version));
            } catch(PackageManager.NameNotFoundException e) {
            }
        }
    }
}
