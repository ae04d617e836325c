/*
 * Opens the SQLite file gcmchat.db, creating it on first use, with a messages table and a profiles
 * table. onCreate runs only when the file does not exist yet and builds both tables. The
 * column-name constants are used only in those statements.
 */
package com.sydeto.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GCMDBHelper extends SQLiteOpenHelper {

    private final static String TABLE_MESSAGES = "messages";
    private final static String COLUMN_MESSAGES_UID_FROM = "uid_from";
    private final static String COLUMN_MESSAGES_UID_TO = "uid_to";
    private final static String COLUMN_MESSAGES_DIRECTION = "direction";
    private final static String COLUMN_MESSAGES_MESSAGE_TEXT = "message_text";
    private final static String COLUMN_MESSAGES_AT = "at";
    private final static String COLUMN_MESSAGES_IS_FAILED = "is_failed";
    private final static String COLUMN_MESSAGES_FAILED_REASON = "failed_reason";

    private final static String TABLE_PROFILES = "profiles";
    private final static String COLUMN_PROFILES_UID_PROFILE = "uid_profile";
    private final static String COLUMN_PROFILES_UID_FROM = "uid_from";
    private final static String COLUMN_PROFILES_COUNT = "count";


    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * this one is higher.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "gcmchat.db";

    public GCMDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets the caller pick another file name, cursor factory and version instead of the defaults.
     */
    public GCMDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows get an automatic _id; at defaults to the local time of insertion, and is_failed
        // defaults to 1, so a row counts as failed unless it is set to 0.
        String CREATE_MESSAGES_TABLE = "CREATE TABLE " +
                TABLE_MESSAGES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_MESSAGES_MESSAGE_TEXT + " TEXT, "
                + COLUMN_MESSAGES_UID_FROM + " TEXT, "
                + COLUMN_MESSAGES_UID_TO + " TEXT, "
                + COLUMN_MESSAGES_DIRECTION + " TEXT, "
                + COLUMN_MESSAGES_AT + " DATETIME DEFAULT (DATETIME(current_timestamp, 'localtime')), "
                + COLUMN_MESSAGES_IS_FAILED + " INTEGER DEFAULT 1, "
                + COLUMN_MESSAGES_FAILED_REASON + " TEXT"
                + ");";

        // The UNIQUE pair with ON CONFLICT FAIL makes a second insert of the same uid_profile and
        // uid_from raise a constraint error instead of adding or replacing a row; count starts at
        // 0.
        String CREATE_PROFILES_TABLE = "CREATE TABLE " +
                TABLE_PROFILES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PROFILES_UID_PROFILE + " TEXT, "
                + COLUMN_PROFILES_UID_FROM + " TEXT, "
                + COLUMN_PROFILES_COUNT + " INTEGER DEFAULT 0, "
                + "UNIQUE(" + COLUMN_PROFILES_UID_PROFILE + ", " + COLUMN_PROFILES_UID_FROM + ") ON CONFLICT FAIL"
                + ");";

        db.execSQL(CREATE_MESSAGES_TABLE);
        db.execSQL(CREATE_PROFILES_TABLE);

    }

    /**
     * The body is empty, so a higher version leaves existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
