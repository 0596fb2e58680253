/*
 * Keeps one helper in a static field, set by init from the application context; db() hands out its
 * writable database, and get and set read and write strings in the key/value table, one row per
 * key. Init must run before any db() call.
 */
package com.rendania.rendania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store: a key/value table (zid, admin_url, account fields, settings) and the push
 * table (TBL_PUSH). init opens it once, from the Application class.
 */
public class RendaNiaDBAPIHelper extends SQLiteOpenHelper {
    public static final String ACCOUNT_TYPE = "account_type";

    private static RendaNiaDBAPIHelper instance = null;

    private RendaNiaDBAPIHelper(Context context) {
        // Version 1 with an empty onUpgrade, so the tables are built only by onCreate when the
        // database file is first made.
        super(context, "rendania.db", null, 1);
    }

    public static synchronized void init(Context context) {
        // The application context keeps the helper from holding an activity; a second call
        // replaces the instance.
        instance = new RendaNiaDBAPIHelper(context.getApplicationContext());
    }

    static SQLiteDatabase db() {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TBL_KEYVALUE (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TBL_PUSH (message_id TEXT, msg_type TEXT, title TEXT, body TEXT,"
                + " footer_msg TEXT, data_type TEXT, data_values TEXT, landing_type TEXT, landing_status TEXT,"
                + " landing_menu TEXT, click_url TEXT, image_url TEXT, receive_date TEXT, request_code TEXT,"
                + " show_yn TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String get(String key, String defaultValue) {
        Cursor cursor = db().rawQuery("SELECT value FROM TBL_KEYVALUE WHERE key = ?", new String[] { key });
        try {
            // A missing key and a stored null both yield defaultValue.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : defaultValue;
        } finally {
            cursor.close();
        }
    }

    public static void set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE on the primary key makes set an upsert: writing an existing key
        // replaces its one row.
        db().insertWithOnConflict("TBL_KEYVALUE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
