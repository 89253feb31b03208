/*
 * Offers two services over the current connection: asking the XMPP server for its time, and
 * keeping per-contact delete-time stamps in the servertime table of the logged-in user's database.
 * Each database method opens that database through the helper, keyed by the connection's JID. When
 * the helper yields no database, the method does nothing or returns null. Every row is written and
 * read with the type column set to timeType.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyExtendTool;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.TimeIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class RyXMPPExtendTool extends RyXMPPBaseObject implements
        RyExtendTool {
    private RyDatabaseHelper databaseHelper;

    public String getServerTime() throws RyXMPPException {
        TimeIQ iq = new TimeIQ();
        iq.setTo(connection.getServiceName());
        iq.setType(IQ.Type.GET);

        // If the reply is not a TimeIQ, the request itself is kept, so the returned value is
        // whatever the outgoing packet holds.
        Packet reply = getReply(iq);
        if (reply instanceof TimeIQ) {
            iq = (TimeIQ) reply;
        }
        return iq.getUtc();
    }

    public RyXMPPExtendTool(RyXMPPConnection connection,
            RyDatabaseHelper databaseHelper) {
        super(connection);
        this.databaseHelper = databaseHelper;
    }

    @Override
    protected void afterConnected(boolean reconnected) {
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {
    }

    /**
     * This is the type column value for every row this class reads or writes, so rows of other
     * types in the same table are not touched.
     */
    String timeType = "roaming";

    public String getLastDeleteTime(String jid) {
        SQLiteDatabase db = this.databaseHelper.getUserDatabase(
                connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db == null) {
            return null;
        }
        String result = null;
        String[] columns = new String[] { "stamp" };
        Cursor cursor = db.query(
                "servertime",
                columns,
                String.format("%s=? and %s=?", "jid",
                        "type"), new String[] {
                        jid, timeType }, null, null, null, null);
        try {
            // Only the first matching row is read; null is returned when no row matches.
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public void addDeleteTime(String jid, String time) {
        SQLiteDatabase db = this.databaseHelper.getUserDatabase(
                connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("jid", jid);
        cv.put("stamp", time);
        cv.put("type", timeType);
        db.insert("servertime", null, cv);
    }

    public void upDateDeleteTime(String jid, String time) {
        SQLiteDatabase db = this.databaseHelper.getUserDatabase(
                connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("jid", jid);
        cv.put("stamp", time);
        cv.put("type", timeType);
        // SQLite replace deletes any row that clashes on a unique key and then inserts this one;
        // without a unique key on jid and type it just adds a row, as addDeleteTime does.
        db.replace("servertime", null, cv);
    }

}
