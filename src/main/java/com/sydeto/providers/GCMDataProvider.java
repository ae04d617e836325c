/*
 * Content provider over GCMDBHelper's database that exposes a messages table (the whole table, or
 * one row by id) and a profiles table through a UriMatcher. Query, update and delete pick the
 * table with getTable and, for a single-row uri, add the row id to the caller's filter through
 * getSelection and getSelectionArgs. Insert accepts only the messages collection uri. It writes
 * the message and the counter change in one transaction, then notifies both content uris. Every
 * call uses mDbHelper, so onCreate must have run first.
 */
package com.sydeto.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sydeto.helpers.GCMDBHelper;

/**
 * Chat messages and per-conversation unread counters, kept in GCMDBHelper's "gcmchat.db".
 * An incoming message ("in") adds one to the profiles row of its recipient and sender, creating
 * the row at the first message.
 */
public class GCMDataProvider extends ContentProvider {

    private static final String AUTHORITY = "com.sydeto.providers.gcm";

    /**
     * Both public uris are built from AUTHORITY, as are the matcher patterns below, so changing it
     * moves all of them together.
     */
    public static final Uri CONTENT_URI_MESSAGES = Uri.parse("content://" + AUTHORITY + "/messages");
    public static final Uri CONTENT_URI_PROFILES = Uri.parse("content://" + AUTHORITY + "/profiles");

    /**
     * These are the codes sUriMatcher.match returns; any other uri gives NO_MATCH, which getTable
     * rejects and getType maps to null.
     */
    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;
    private static final int PROFILES = 3;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, "messages", MESSAGES);
        // "#" matches only a numeric segment, so messages/abc does not match; the digits become
        // the id that getSelectionArgs appends.
        sUriMatcher.addURI(AUTHORITY, "messages/#", MESSAGE_ID);
        sUriMatcher.addURI(AUTHORITY, "profiles", PROFILES);
    }

    /**
     * Set in onCreate and shared by every query, insert, update and delete.
     */
    private GCMDBHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new GCMDBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unmatched uri makes getTable throw IllegalArgumentException before the database is
        // touched; grouping and having are never used.
        Cursor cursor = mDbHelper.getReadableDatabase().query(getTable(uri), projection,
                getSelection(uri, selection), getSelectionArgs(uri, selectionArgs), null, null, sortOrder);
        // Loaders reload when a later insert or update notifies this uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts through messages/# or profiles are rejected; profiles rows are only created as a
        // side effect of incoming messages.
        if (sUriMatcher.match(uri) != MESSAGES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long id;
        // The message row and the counter change commit together; if either throws before
        // setTransactionSuccessful, endTransaction rolls both back.
        db.beginTransaction();
        try {
            id = db.insert("messages", null, values);
            // db.insert returns -1 on failure, and then the counter is left alone; a null or
            // non-"in" direction also skips it.
            if (id != -1 && "in".equals(values.getAsString("direction"))) {
                // The row is the recipient's counter for this sender; INSERT OR IGNORE keeps an existing one.
                ContentValues profile = new ContentValues(2);
                profile.put("uid_profile", values.getAsString("uid_to"));
                profile.put("uid_from", values.getAsString("uid_from"));
                db.insertWithOnConflict("profiles", null, profile, SQLiteDatabase.CONFLICT_IGNORE);
                // This runs after the ignore-insert, so a newly created row and an existing one
                // both gain one; for example, a third incoming message from the same sender takes
                // count from 2 to 3.
                db.execSQL("UPDATE profiles SET count = count + 1 WHERE uid_profile = ? AND uid_from = ?",
                        new Object[] { values.getAsString("uid_to"), values.getAsString("uid_from") });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // A failed insert returns null and sends no notifications.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Profiles observers are notified after every successful message insert, including ones
        // where the counter did not change.
        getContext().getContentResolver().notifyChange(CONTENT_URI_PROFILES, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDbHelper.getWritableDatabase().update(getTable(uri), values,
                getSelection(uri, selection), getSelectionArgs(uri, selectionArgs));
        // Observers are only woken when at least one row changed, and only for the uri that was
        // passed in.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mDbHelper.getWritableDatabase().delete(getTable(uri),
                getSelection(uri, selection), getSelectionArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Unmatched uris get null here rather than an exception.
        switch (sUriMatcher.match(uri)) {
        case MESSAGES:
            return "vnd.android.cursor.dir/vnd.sydeto.message";
        case MESSAGE_ID:
            return "vnd.android.cursor.item/vnd.sydeto.message";
        case PROFILES:
            return "vnd.android.cursor.dir/vnd.sydeto.profile";
        default:
            return null;
        }
    }

    /**
     * Both message uris map to the one messages table; the row narrowing for messages/# is done by
     * getSelection and getSelectionArgs.
     */
    private String getTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
        case MESSAGES:
        case MESSAGE_ID:
            return "messages";
        case PROFILES:
            return "profiles";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * A single-row uri (messages/#) narrows the caller's selection to that row's _id.
     */
    private String getSelection(Uri uri, String selection) {
        if (sUriMatcher.match(uri) != MESSAGE_ID) {
            return selection;
        }
        // For example, selection "read = ?" on messages/42 becomes "(read = ?) AND _id = ?"; the
        // parentheses keep an OR in the caller's clause from escaping the id filter.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private String[] getSelectionArgs(Uri uri, String[] selectionArgs) {
        if (sUriMatcher.match(uri) != MESSAGE_ID) {
            return selectionArgs;
        }
        String id = uri.getLastPathSegment();
        if (selectionArgs == null) {
            return new String[] { id };
        }
        // The id goes last to match the "_id = ?" that getSelection places at the end; for
        // example, {"1"} on messages/42 becomes {"1", "42"}.
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }
}
