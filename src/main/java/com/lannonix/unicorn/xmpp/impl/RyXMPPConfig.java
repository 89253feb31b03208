/*
 * Stores string and integer settings as rows of a key/value table named config, in one of two
 * SQLite databases picked by the overload: the per-user database for the connection's bare JID, or
 * the system database, which needs no connection. Each getter returns the value of the first row
 * whose key matches, or the caller's default when none does. Each setter writes one row with
 * replace. The overloads share no state beyond the helper they are given.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;

public class RyXMPPConfig {

    /**
     * Values for the config table's key column; CONFIG_LAST_LOGIN_JID is read and written by
     * RyXMPPConnection through the system-database overloads.
     */
    public static final String CONFIG_DICTIONARY_ORGANIZATION_VERSION = "dictionary_organization_version";
    public static final String CONFIG_ORGANIZATION_VERSION = "organization_version";
    public static final String CONFIG_PRESENCE_STATUS = "presence_status";
    public static final String CONFIG_LAST_LOGIN_JID = "last_login_jid";
    public static final String CONFIG_LANGUAGE = "language";
    public static final String CONFIG_ORGANIZATION_SORT = "config_organization_sort";
    public static final String CONFIG_ORGANIZATION_DISABLE_PRESENSENT = "config_organization_disable_presence";

    /**
     * Reads from the user database of connection.getJid(), opened with false (read-only); when the
     * helper returns null, defaultValue comes back untouched.
     */
    public static String getStringValue(RyConnection connection, RyDatabaseHelper databaseHelper, String key, String defaultValue) {
        String retvalue = defaultValue;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);

        if (db != null) {
            // Builds "key=?" so the lookup key is bound as an argument rather than spliced into
            // the SQL text.
            String where = String.format("%s=?", "key");
            String[] whereArgs = new String[]{key};
            final Cursor cursor = db.query("config", new String[]{"value"}, where, whereArgs, null, null, null, null);
            try {
                // Only the first matching row is read; a missing key keeps defaultValue, but a row
                // whose value is NULL makes getString return null rather than the default.
                if (cursor.moveToNext()) {
                    retvalue = cursor.getString(0);
                }
            } finally {
                // Closed in finally so the cursor is released even when reading the column throws.
                cursor.close();
            }
        }
        return retvalue;
    }

    /**
     * Opens the same user database with true (writable); when the helper returns null the write is
     * skipped silently, and a later get then returns its default.
     */
    public static void setStringValue(RyConnection connection, RyDatabaseHelper databaseHelper, String key, String value) {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);

        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            // replace runs INSERT OR REPLACE, so a second write for the same key overwrites the
            // first only if the table enforces uniqueness on that column.
            db.replace("config", null, values);
        }
    }

    /**
     * Same lookup as the user getStringValue, but the column is read with getInt.
     */
    public static int getIntegerValue(RyConnection connection, RyDatabaseHelper databaseHelper, String key, int defaultValue) {
        int retvalue = defaultValue;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);

        if (db != null) {
            String where = String.format("%s=?", "key");
            String[] whereArgs = new String[]{key};
            final Cursor cursor = db.query("config", new String[]{"value"}, where, whereArgs, null, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    retvalue = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return retvalue;
    }

    public static void setIntegerValue(RyConnection connection, RyDatabaseHelper databaseHelper, String key, int value) {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);

        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            db.replace("config", null, values);
        }
    }


    /**
     * System-database variant, usable before any login; RyXMPPConnection keeps the last login JID
     * here.
     */
    public static String getStringValue(RyDatabaseHelper databaseHelper, String key, String defaultValue) {
        String retvalue = defaultValue;
        SQLiteDatabase db = databaseHelper.getSystemDatabase(false);

        String where = String.format("%s=?", "key");
        String[] whereArgs = new String[]{key};
        final Cursor cursor = db.query("config", new String[]{"value"}, where, whereArgs, null, null, null, null);

        try {
            if (cursor.moveToNext()) {
                retvalue = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return retvalue;
    }

    /**
     * Writes to the system database opened writable, with the same replace rules as the user
     * setter.
     */
    public static void setStringValue(RyDatabaseHelper databaseHelper, String key, String value) {
        SQLiteDatabase db = databaseHelper.getSystemDatabase(true);

        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        db.replace("config", null, values);
    }

    public static int getIntegerValue(RyDatabaseHelper databaseHelper, String key, int defaultValue) {
        int retvalue = defaultValue;
        SQLiteDatabase db = databaseHelper.getSystemDatabase(false);
        String where = String.format("%s=?", "key");
        String[] whereArgs = new String[]{key};
        final Cursor cursor = db.query("config", new String[]{"value"}, where, whereArgs, null, null, null, null);
        try {
            if (cursor.moveToNext()) {
                retvalue = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return retvalue;
    }

    public static void setIntegerValue(RyDatabaseHelper databaseHelper, String key, int value) {
        SQLiteDatabase db = databaseHelper.getSystemDatabase(true);

        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        db.replace("config", null, values);
    }


}
