package com.rendania.rendania.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/** One row of the push table: a push as received, and whether it was shown (show_yn). */
public class TBL_PUSH {
    public String message_id;
    public String msg_type;
    public String title;
    public String body;
    public String footer_msg;
    public String data_type;
    public String data_values;
    public String landing_type;
    public String landing_status;
    public String landing_menu;
    public String click_url;
    public String image_url;
    public String receive_date;
    public String request_code;
    public String show_yn;

    public TBL_PUSH(Boolean open) {
        if (Boolean.TRUE.equals(open)) {
            RendaNiaDBAPIHelper.db();
        }
    }

    /** The fields that are set, as column values. */
    private ContentValues values() {
        ContentValues values = new ContentValues();
        for (Field field : TBL_PUSH.class.getFields()) {
            try {
                Object value = field.get(this);
                if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    public void insert() {
        RendaNiaDBAPIHelper.db().insert("TBL_PUSH", null, values());
    }

    /** Writes the set fields into the rows of this message_id. */
    public void update() {
        RendaNiaDBAPIHelper.db().update("TBL_PUSH", values(), "message_id = ?", new String[] { message_id });
    }

    /** The pushes received and not shown yet. */
    public static int getReceivedPushCount() {
        Cursor cursor = RendaNiaDBAPIHelper.db().rawQuery(
                "SELECT COUNT(*) FROM TBL_PUSH WHERE show_yn IS NULL OR show_yn != ?", new String[] { "Y" });
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
