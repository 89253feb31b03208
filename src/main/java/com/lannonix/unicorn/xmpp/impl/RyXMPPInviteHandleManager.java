/*
 * Stores per-contact invite outcomes in the invite_handle table of the current user's database and
 * announces every change through events. Each row holds a jid, with the handle and state enums
 * saved as their ordinals, and reads rebuild records through RyXMPPInviteHandle.fromCursor, which
 * reads columns by position. Writes go through updateInvite, which replaces the row and posts a
 * change event, while remove and clear post their own events. Both-subscribed contact events and
 * group-chat-add events for this connection create accept/unread records, and read later flips a
 * record to readed while keeping its handle.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;

import java.util.ArrayList;
import java.util.List;

public class RyXMPPInviteHandleManager extends RyXMPPBaseObject 
        implements RyInviteHandleManager {
    
    /**
     * Supplies the per-user database, found by the connection's own jid; reads pass false and
     * writes pass true as the last argument.
     */
    private RyDatabaseHelper databaseHelper;
    
    public RyXMPPInviteHandleManager(RyXMPPConnection connection,
            RyDatabaseHelper databaseHelper) {
        super(connection);
        this.databaseHelper = databaseHelper;
    }

    @Override
    public RyInviteHandle getInviteHandle(String jid) {
        RyInviteHandle retval = null;
        // A null or empty jid skips the query and returns null.
        if (!TextUtils.isEmpty(jid)) {
            final SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                    false);
            if (db == null) {
                RyLog.e("getInviteHandle get db null");
                return retval;
            }
            final String selection = String.format("%s=?", "jid");
            final String[] selectionArgs = { jid };
            // A null projection selects every column, so fromCursor's positional reads depend on
            // the table's column order.
            final Cursor cursor = db.query("invite_handle", null, selection,
                    selectionArgs, null, null, null, null);
            try {
                // Only the first matching row is used, because the break stops the loop after one
                // pass.
                while (cursor.moveToNext()) {
                    retval = RyXMPPInviteHandle.fromCursor(cursor);
                    break;
                }
            } finally {
                // Closed in finally so the cursor is released even if fromCursor throws.
                cursor.close();
            }
        }
        return retval;
    }

    @Override
    public List<RyInviteHandle> getInviteHandles() {
        // Stays null when the database cannot be opened or when reading any row throws, while an
        // empty table gives an empty list, so callers must tell null apart from empty.
        List<RyInviteHandle> retval = null;
        final SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                false);
        if (db != null) {
            final Cursor cursor = db.query("invite_handle", null, null, null, null,
                    null, null);
            try {
                retval = new ArrayList<RyInviteHandleManager.RyInviteHandle>();
                while (cursor.moveToNext()) {
                    retval.add(RyXMPPInviteHandle.fromCursor(cursor));
                }
            } catch (Exception e) {
                retval = null;
            } finally {
                cursor.close();
            }
        }
        return retval;
    }
    

    @Override
    public void removeInviteHandle(String jid) {
        if (!TextUtils.isEmpty(jid)) {
            SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                    true);
            if (db != null) {
                String whereClause = String.format("%s=?", "jid");
                String[] whereArgs = { jid };
                // delete returns the number of rows removed, and the removal event below is posted
                // whenever the database opened, even if no row matched.
                if (db.delete("invite_handle", whereClause, whereArgs) < 0) {
                    RyLog.e("removeInviteHandle error");
                }
                postEvent(new RyInviteHandleRemoveEvent(jid));
            }
        }
    }

    @Override
    public void clear() {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            // A null where clause deletes every row in the table.
            if (db.delete("invite_handle", null, null) < 0) {
                RyLog.e("clear error");
            }
            postEvent(new RyInviteHandleClearEvent());
        }
    }

    @Override
    public void read(String jid) {
        // 状态改为readed.
        RyInviteHandleManager.RyInviteHandle inviteHandle = getInviteHandle(jid);
        // With no stored record there is nothing to mark, so no event is posted.
        if (inviteHandle != null) {
            updateInvite(jid, inviteHandle.getHandle(), RyInviteHandleManager.RyInviteHandle.state.readed);
        }
    }

    @Override
    public int getUnreadSize() {
        int retval = 0;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            // The unread ordinal is formatted into the SQL as a literal, matching how updateInvite
            // stores states, so reordering the state enum would change which rows count. For
            // example, three rows with two of them unread give 2.
            String sql = String
                    .format("select count(*) from %s where %s=%d", "invite_handle",
                            "state",
                            RyInviteHandleManager.RyInviteHandle.state.unread.ordinal());
            retval = (int) DatabaseUtils.longForQuery(db, sql, null);
        }
        return retval;
    }

    @Override
    public int getUnread(String jid) {
        int retval = 0;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String sql = String.format("select count(*) from %s where %s=? and %s=%d;",
                    "invite_handle", "jid",
                    "state",
                    RyInviteHandleManager.RyInviteHandle.state.unread.ordinal());
            // String.valueOf turns a null jid into the text "null", so the count is then taken
            // against that literal.
            retval = (int) DatabaseUtils.longForQuery(db, sql, new String[] { String.valueOf(jid) });
        }
        return retval;
    }
    
    /**
     * Unpacks a record so the event handlers can build one object and reuse the field-based
     * writer.
     */
    private void updateInvite(RyInviteHandle inviteHandle){
        updateInvite(inviteHandle.getJid(), inviteHandle.getHandle(), inviteHandle.getState());
    }

    /**
     * Writes all three columns on every call and posts a change event with a fresh record, whether
     * or not the replace succeeded.
     */
    private void updateInvite(String jid, RyInviteHandleManager.RyInviteHandle.handle handle,
            RyInviteHandleManager.RyInviteHandle.state state) {
        if (!TextUtils.isEmpty(jid)) {
            SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                values.put("handle", handle.ordinal());
                values.put("state", state.ordinal());
                // replace uses SQLite's INSERT OR REPLACE, so a row that conflicts on a unique key
                // is removed before the insert, and it returns -1 on failure.
                if (db.replace("invite_handle", null, values) < 0) {
                    RyLog.e("updateInvite error");
                }
                postEvent(new RyInviteHandleChangeEvent(new RyXMPPInviteHandle(jid, handle, state)));
            }
        }
    }

    @Override
    protected void afterConnected(boolean isReconnect) {
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {
    }
    
    public void onEvent(RyContactManager.RyEventXMPPContactEntryBothSubscribed event) {
        // Events for other connections are ignored by reference identity, so only this manager's
        // connection updates its user's table.
        if (event.getConnection() != connection) {
            return;
        }
        if (event.getEntry() == null) {
            return;
        }
        // Records a contact whose subscription became mutual as accepted and unread.
        updateInvite(new RyXMPPInviteHandle(event.getEntry().getJid(),
                RyInviteHandleManager.RyInviteHandle.handle.accept,
                RyInviteHandleManager.RyInviteHandle.state.unread));
    }
    
    public void onEvent(RyGroupChatManager.RyEventXMPPGroupChatAdd event) {
        if (event.getConnection() != connection) {
            return;
        }
        // Joining a group chat records its jid as accepted and unread in the same way, and an
        // empty jid is dropped by updateInvite.
        updateInvite(new RyXMPPInviteHandle(event.getJid(), RyInviteHandleManager.RyInviteHandle.handle.accept,
                RyInviteHandleManager.RyInviteHandle.state.unread));
    }

    /**
     * Immutable value holder used both for rows read back and for change events.
     */
    public static class RyXMPPInviteHandle implements RyInviteHandle {
        private String jid;
        private handle handle;
        private state state;

        public static RyInviteHandle fromCursor(Cursor cursor) {
            // Columns 0, 1 and 2 are expected to be jid, handle ordinal and state ordinal, and
            // mapIntToValue turns the stored ordinals back into enum constants.
            String jid = cursor.getString(0);
            handle handle = RyInviteHandleManager.RyInviteHandle.handle.mapIntToValue(cursor.getInt(1));
            state state = RyInviteHandleManager.RyInviteHandle.state.mapIntToValue(cursor.getInt(2));
            RyInviteHandle retval = new RyXMPPInviteHandle(jid, handle, state);
            return retval;
        }

        public RyXMPPInviteHandle(String jid, handle handle, state state) {
            this.jid = jid;
            this.handle = handle;
            this.state = state;
        }

        @Override
        public String getJid() {
            return jid;
        }

        @Override
        public handle getHandle() {
            return handle;
        }

        @Override
        public state getState() {
            return state;
        }
    }

}
