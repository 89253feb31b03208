/*
 * Keeps the recent-conversation list as rows in a per-user SQLite table and keeps it in step with
 * the message, invite and invite-handle managers by listening to their events. The message and
 * invite handlers first drop events from another connection, then map the event to a session type
 * and call update, which writes the row and posts a session event. Reads go through query, which
 * builds Session objects newest first. Each Session reads its unread count from the matching
 * manager when it is built, so a Session that is held on to does not follow later changes.
 * Removals go through delete, which posts a remove event only when a row was deleted.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyInvite;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The list of recent conversations, kept in the "session" table of the user's "other" database:
 * one row per jid, type and source (the resource, set only for the user's own other devices).
 * Messages, invites and invite handles add or move rows; unread counts are read live from their
 * managers.
 */
public class RyXMPPSessionManager extends RyXMPPBaseObject implements RySessionManager {

    private static final String TABLE = RyDatabaseHelper.TABLE_SESSION;

    /**
     * Supplies the row limit used by update and the switch that makes onInvite skip roster
     * invites.
     */
    private RySessionManager.Configuration configuration;
    private RyDatabaseHelper databaseHelper;
    private RyMessageManager messageManager;
    private RyInviteManager inviteManager;
    private RyInviteHandleManager inviteHandleManager;

    public RyXMPPSessionManager(RySessionManager.Configuration configuration,
                                RyXMPPConnection connection,
                                RyDatabaseHelper databaseHelper,
                                RyMessageManager messageManager,
                                RyInviteManager inviteManager,
                                RyInviteHandleManager inviteHandleManager) {
        super(connection);
        this.configuration = configuration;
        this.databaseHelper = databaseHelper;
        this.messageManager = messageManager;
        this.inviteManager = inviteManager;
        this.inviteHandleManager = inviteHandleManager;
    }

    @Override
    protected void afterConnected(boolean reconnect) {
    }

    @Override
    protected void afterDisconnected(boolean reconnect) {
    }

    /**
     * The database is picked by the connection's current jid, so each logged-in user has their own
     * list. When it is null, query returns an empty list and update, delete and clear do nothing.
     */
    private SQLiteDatabase getDatabase(boolean writeAble) {
        return databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, writeAble);
    }

    /**
     * Rows matching the where clause, newest first.
     */
    private List<RySession> query(String selection, String[] selectionArgs, String limit) {
        List<RySession> sessions = new ArrayList<RySession>();
        SQLiteDatabase db = getDatabase(false);
        if (db == null) {
            return sessions;
        }
        // Columns are read back below by position: 0 jid, 1 source, 2 last, 3 type. Changing this
        // projection means changing those indexes. Rows come newest first, and a null limit
        // returns every row.
        Cursor cursor = db.query(TABLE, new String[]{RyDatabaseHelper.COLUMN_SESSION_JID, RyDatabaseHelper.COLUMN_SESSION_SOURCE,
                        RyDatabaseHelper.COLUMN_SESSION_LAST, RyDatabaseHelper.COLUMN_SESSION_TYPE},
                selection, selectionArgs, null, null, RyDatabaseHelper.COLUMN_SESSION_LAST + " desc", limit);
        try {
            RySession.Type[] types = RySession.Type.values();
            while (cursor.moveToNext()) {
                int type = cursor.getInt(3);
                // The type is stored as the enum ordinal; a stored number outside the current enum
                // skips the row instead of failing.
                if (type < 0 || type >= types.length) {
                    continue;
                }
                // An empty or unparseable stamp, which makes Timestamp.valueOf throw, leaves last
                // null; the row is still listed.
                Date last = null;
                String stamp = cursor.getString(2);
                if (!TextUtils.isEmpty(stamp)) {
                    try {
                        last = Timestamp.valueOf(stamp);
                    } catch (IllegalArgumentException e) {
                        RyLog.w("bad session stamp %s", stamp);
                    }
                }
                sessions.add(new Session(cursor.getString(0), cursor.getString(1), last, types[type]));
            }
        } finally {
            // Closed in finally so the cursor is released even if building a Session throws.
            cursor.close();
        }
        return sessions;
    }

    private RySession first(String selection, String[] selectionArgs) {
        // Passes "1" as the SQL limit, so only the newest match is read; the result is null when
        // nothing matches.
        List<RySession> sessions = query(selection, selectionArgs, "1");
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    /**
     * Inserts or moves the row to the given time and posts Add or Changed. Rows beyond
     * getMaxSessions, oldest first, are dropped.
     */
    private void update(String jid, String source, Date last, RySession.Type type) {
        SQLiteDatabase db = getDatabase(true);
        // With no database or an empty jid, nothing is written and no event is posted.
        if (db == null || TextUtils.isEmpty(jid)) {
            return;
        }
        // A null source is stored as "" because the "source=?" match never finds a NULL column;
        // remove turns a null resource into "" in the same way.
        if (source == null) {
            source = "";
        }
        String selection = "jid=? and type=? and source=?";
        // A row is keyed by jid, type ordinal and source together, so one jid can have several
        // rows.
        String[] args = new String[]{jid, String.valueOf(type.ordinal()), source};
        ContentValues values = new ContentValues();
        values.put(RyDatabaseHelper.COLUMN_SESSION_JID, jid);
        values.put(RyDatabaseHelper.COLUMN_SESSION_SOURCE, source);
        values.put(RyDatabaseHelper.COLUMN_SESSION_TYPE, type.ordinal());
        // Written as Timestamp text so query can parse it back with Timestamp.valueOf; its
        // fixed-width date and time fields sort in time order. last must be non-null, and
        // onMessage and onInvite put the current time in place of a null stamp.
        values.put(RyDatabaseHelper.COLUMN_SESSION_LAST, new Timestamp(last.getTime()).toString());
        // If an existing row matched, only its time moves and Changed is posted. The trim below
        // runs only after an insert, since only an insert adds a row.
        if (db.update(TABLE, values, selection, args) > 0) {
            postEvent(new RyEventSessionChanged(connection, jid, type));
            return;
        }
        db.insert(TABLE, null, values);
        postEvent(new RyEventSessionAdd(connection, jid, type));

        // Rows past the first max, counted newest first, are removed one by one, and each posts
        // Remove. With max 50 and 51 rows, only index 50, the oldest, goes.
        int max = configuration.getMaxSessions();
        List<RySession> sessions = query(null, null, null);
        for (int i = max; i < sessions.size(); i++) {
            remove(sessions.get(i));
        }
    }

    /**
     * session only supplies the jid and type for the event. If no row was deleted, no event is
     * posted, so removing an absent session is silent.
     */
    private void delete(String selection, String[] args, RySession session) {
        SQLiteDatabase db = getDatabase(true);
        if (db != null && db.delete(TABLE, selection, args) > 0) {
            postEvent(new RyEventSessionRemove(connection, session.getJid(), session.getType()));
        }
    }

    @Override
    public void clear() {
        SQLiteDatabase db = getDatabase(true);
        if (db != null) {
            db.delete(TABLE, null, null);
            // One Clear event stands for all rows instead of a Remove per row; it is posted even
            // when the table was already empty.
            postEvent(new RyEventSessionClear(connection));
        }
    }

    @Override
    public int getCount() {
        // Counts through the full query, so each row's unread count is also looked up.
        return query(null, null, null).size();
    }

    @Override
    public RySession getLastSession() {
        return first(null, null);
    }

    @Override
    public RySession getSession(RySession.Type type) {
        // Newest row of that type from any jid; onInvite uses this to find the current invite-list
        // row.
        return first("type=?", new String[]{String.valueOf(type.ordinal())});
    }

    @Override
    public RySession getSession(String jid) {
        // Newest row for the jid across all types and sources.
        return first("jid=?", new String[]{jid});
    }

    @Override
    public RySession getSession(String jid, RySession.Type type) {
        return first("jid=? and type=?", new String[]{jid, String.valueOf(type.ordinal())});
    }

    @Override
    public Collection<RySession> getSessions() {
        return query(null, null, null);
    }

    @Override
    public void remove(RySession session) {
        if (session == null) {
            return;
        }
        // Rebuilds the row key from the session, turning a null resource into "" just as update
        // stored it.
        String source = session.getResource() == null ? "" : session.getResource();
        delete("jid=? and type=? and source=?",
                new String[]{session.getJid(), String.valueOf(session.getType().ordinal()), source}, session);
    }

    @Override
    public void remove(String jid) {
        // Each matching row is removed on its own, so each gets its own Remove event.
        for (RySession session : query("jid=?", new String[]{jid}, null)) {
            remove(session);
        }
    }

    @Override
    public void remove(String jid, RySession.Type type) {
        for (RySession session : query("jid=? and type=?", new String[]{jid, String.valueOf(type.ordinal())}, null)) {
            remove(session);
        }
    }

    /**
     * error maps to err; any other message type, chat included, falls through to chat.
     */
    private static RySession.Type sessionType(RyMessage.Type type) {
        switch (type) {
            case headline:
                return RySession.Type.headline;
            case normal:
                return RySession.Type.normal;
            case notice:
                return RySession.Type.notice;
            case error:
                return RySession.Type.err;
            default:
                return RySession.Type.chat;
        }
    }

    /**
     * The resource is kept only for messages with the user's own other devices.
     */
    private void onMessage(String jid, String resource, Timestamp stamp, RyMessage message) {
        if (message == null) {
            return;
        }
        // Reduced to the bare address, so all resources of a contact share one row with an empty
        // source. Only when the bare jid is the user's own does the resource become the source,
        // giving one row per own device.
        jid = XMPPUtils.parseBareAddress(jid);
        String source = XMPPUtils.sameJid(jid, connection.getJid(), false) ? resource : "";
        // With no stamp on the event, the current time is used.
        update(jid, source, stamp == null ? new Date() : stamp, sessionType(message.getType()));
    }

    public void onEvent(RyMessageManager.RyEventMessageReceived event) {
        // Events carrying a different connection object are ignored, so this manager tracks only
        // its own connection.
        if (event.getConnection() != connection) {
            return;
        }
        onMessage(event.getJid(), event.getResource(), event.getTimestamp(), event.getMessage());
    }

    public void onEvent(RyMessageManager.RyEventMessageSent event) {
        if (event.getConnection() != connection) {
            return;
        }
        // Sent messages move the row in the same way as received ones.
        onMessage(event.getJid(), event.getResource(), event.getTimestamp(), event.getMessage());
    }

    /**
     * The invite list is one session, named after the jid of the latest invite.
     */
    private void onInvite(RyInvite invite) {
        // Roster invites are left out entirely when the configuration says so.
        if (invite == null || (configuration.ignoreRosterInvite() && invite.getType() == RyInvite.Type.roster)) {
            return;
        }
        RySession old = getSession(RySession.Type.invite);
        // When the latest invite comes from another jid, the old row is removed, posting Remove,
        // before the new row is written; this keeps the list showing the newest inviter.
        if (old != null && !TextUtils.equals(old.getJid(), invite.getJid())) {
            remove(old);
        }
        update(invite.getJid(), "", invite.getStamp() == null ? new Date() : invite.getStamp(), RySession.Type.invite);
    }

    public void onEvent(RyInviteManager.RyEventInviteNew event) {
        if (event.getConnection() != connection) {
            return;
        }
        onInvite(event.getInvite());
    }

    public void onEvent(RyInviteManager.RyEventInviteUpdate event) {
        if (event.getConnection() != connection) {
            return;
        }
        onInvite(event.getInvite());
    }

    public void onEvent(RyInviteManager.RyEventInviteClear event) {
        if (event.getConnection() != connection) {
            return;
        }
        // When no invite row exists, remove(null) returns without doing anything.
        remove(getSession(RySession.Type.invite));
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleChangeEvent event) {
        // These events carry no connection check here; each change moves that jid's invite_handle
        // row to the current time.
        update(event.getEntry().getJid(), "", new Date(), RySession.Type.invite_handle);
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleRemoveEvent event) {
        remove(event.getJid(), RySession.Type.invite_handle);
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleClearEvent event) {
        // Removes each invite_handle row on its own, so listeners get one Remove per row rather
        // than a Clear.
        for (RySession session : query("type=?", new String[]{String.valueOf(RySession.Type.invite_handle.ordinal())}, null)) {
            remove(session);
        }
    }

    /**
     * A row of the session table with its unread count at the time it was read. Two reads of an
     * unchanged row are equal, which the display cache relies on.
     */
    class Session implements RySession {
        private String jid;
        private String resource;
        private Date last;
        private Type type;
        /**
         * Unread count captured when the row was read; it is not refreshed afterwards.
         */
        private int count;

        Session(String jid, String resource, Date last, Type type) {
            this.jid = jid;
            this.resource = resource;
            this.last = last;
            this.type = type;
            // Read once here, so a change in unread messages shows only in Sessions built by a
            // later query.
            this.count = unread();
        }

        /**
         * chat counts all unread messages of the jid, while the other message types count only
         * their own type. invite uses the invite manager's total unhandled count, whatever the
         * jid, and err or any other type gives 0.
         */
        private int unread() {
            switch (type) {
                case chat:
                    return messageManager.getUnread(jid);
                case headline:
                    return messageManager.getUnread(jid, RyMessage.Type.headline);
                case normal:
                    return messageManager.getUnread(jid, RyMessage.Type.normal);
                case notice:
                    return messageManager.getUnread(jid, RyMessage.Type.notice);
                case invite:
                    return inviteManager.getUnhandledCount();
                case invite_handle:
                    return inviteHandleManager.getUnread(jid);
                default:
                    return 0;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public String getJid() {
            return jid;
        }

        @Override
        public String getResource() {
            return resource;
        }

        /**
         * The body of the last message of a chat, headline, normal or notice session.
         */
        @Override
        public String getText() {
            RyMessage message = null;
            if (type == Type.chat) {
                // With a resource, only the last message of that device is used; without one, the
                // last message of the bare jid.
                message = TextUtils.isEmpty(resource) ? messageManager.getLastMessage(jid) : messageManager.getLastMessage(jid, resource);
            } else if (type == Type.headline || type == Type.normal || type == Type.notice) {
                List<RyMessage.Type> types = new ArrayList<RyMessage.Type>();
                // Converts by name, so headline, normal and notice must also exist under the same
                // names in RyMessage.Type, or valueOf throws IllegalArgumentException. The other
                // session types get no text and return null.
                types.add(RyMessage.Type.valueOf(type.name()));
                message = messageManager.getLastMessage(jid, types);
            }
            return message == null ? null : message.getBody();
        }

        @Override
        public Date getLastUpdateTime() {
            return last;
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Session)) {
                return false;
            }
            Session other = (Session) o;
            // Also compares count and last, so the same row read again differs once its unread
            // count or time has changed.
            return type == other.type && count == other.count && TextUtils.equals(jid, other.jid)
                    && TextUtils.equals(resource, other.resource)
                    && (last == null ? other.last == null : last.equals(other.last));
        }

        @Override
        public int hashCode() {
            // Uses only jid and type, both of which equals also compares, so equal Sessions share
            // a hash. A row read before and after a new message hashes the same but is not equal.
            return (jid == null ? 0 : jid.hashCode()) * 31 + type.ordinal();
        }
    }
}
