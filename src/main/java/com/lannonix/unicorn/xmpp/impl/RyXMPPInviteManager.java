/*
 * Keeps a per-account SQLite table named invite that records roster subscription requests and
 * group-chat invitations, answers and registration requests, and hands them out as RyInvite
 * objects. On a first connection, not a reconnect, listeners on incoming presences and messages
 * and an interceptor on outgoing messages turn protocol packets into inserted or updated rows, and
 * each write posts a new, update, delete or clear event. When a row is written, the row to update
 * is found by jid, type and the unhandled state, so a pending row is reused until it is resolved.
 * RyXMPPInvite wraps one row: its accept, reject and ignore send the matching packets through the
 * manager and then store the new state, while its state and stamp getters read the table again by
 * id.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInvite;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQAdmin;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatItem;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeBaseForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DataForm;

/**
 * Manager for the invite table of the connected account; every database call asks the helper for
 * the database of connection.getJid(), so rows are always scoped to the current account, and each
 * method quietly does nothing or returns null, -1, 0 or an empty list when the helper yields no
 * database.
 */
public class RyXMPPInviteManager extends RyXMPPBaseObject implements RyInviteManager {

    /**
     * One invite row held in memory together with the manager that owns its table; jid, type,
     * extra jid and message are cached from the row, but state and stamp are read from the
     * database on each call.
     */
    static class RyXMPPInvite implements RyInvite {

        /**
         * Column order used by every query that builds an RyXMPPInvite; the constructor reads by
         * position, so reordering this array breaks the mapping in the constructor and the id read
         * in the getInviteId overloads.
         */
        static final String[] COLUMNS_INVITE = { "id", "jid", "extra", "message", "stamp", "state", "type" };

        /**
         * Reads one cursor row positioned by the caller; state and type are stored as enum
         * ordinals, so values()[n] turns the stored short back into the constant, and reordering
         * either enum changes the meaning of every row already stored.
         */
        RyXMPPInvite(RyXMPPInviteManager manager, Cursor cursor) {
            this.manager = manager;
            setId(cursor.getLong(0));
            setJid(cursor.getString(1));
            setExtraJid(cursor.getString(2));
            setMessage(cursor.getString(3));
            // The stamp column holds the text written by Timestamp.toString in the update methods,
            // which Timestamp.valueOf parses back.
            setStamp(Timestamp.valueOf(cursor.getString(4)));
            setState(RyInvite.State.values()[cursor.getShort(5)]);
            setType(RyInvite.Type.values()[cursor.getShort(6)]);
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String getJid() {
            return jid;
        }

        @Override
        public RyInvite.Type getType() {
            return type;
        }

        @Override
        public String getExtraJid() {
            return extraJid;
        }

        /**
         * Does not return the cached state field; it queries the table by id, so a change written
         * by the listeners after this object was built is seen here, and null comes back if the
         * row has been deleted.
         */
        @Override
        public RyInvite.State getState() {
            return manager.getStateById(getId());
        }

        @Override
        public String getMessage() {
            return message;
        }

        /**
         * Like getState, reads the stamp from the table by id instead of the cached field,
         * returning null when the row is gone.
         */
        @Override
        public Date getStamp() {
            return manager.getStampById(getId());
        }

        /**
         * Answers an invite positively according to its type and then stores the accept state; the
         * cached state is set first, so a second call on the same object is a no-op even if the
         * packets of the first call failed.
         */
        @Override
        public void accept(boolean autoSubscription) throws RyXMPPException {
            if (state != RyInvite.State.accept) {
                state = RyInvite.State.accept;
                // Roster request: confirms with a subscribed presence and, when autoSubscription
                // is true, also asks for the peer's presence in return before marking the row
                // accepted.
                if (type.equals(RyInvite.Type.roster)) {
                    Presence newP = new Presence(Presence.Type.subscribed);
                    newP.setTo(jid);
                    manager.sendPacket(newP);
                    if (autoSubscription) {
                        Presence newP2 = new Presence(Presence.Type.subscribe);
                        newP2.setTo(jid);
                        manager.sendPacket(newP2);
                    }
                    manager.updateRosterInvite(jid, getMessage(), RyInvite.State.accept);
                } else if (type.equals(RyInvite.Type.groupChat)) {
                    manager.getGroupChatManager()
                           .add(jid);
                    manager.updateGroupChatInvite(jid, extraJid, message, RyInvite.State.accept, RyInvite.Type.groupChat);
                } else if (type.equals(RyInvite.Type.groupChat_register)) {
                    GroupChatIQAdmin reply = new GroupChatIQAdmin();
                    reply.setTo(jid);
                    reply.setType(IQ.Type.SET);
                    GroupChatItem item = new GroupChatItem();
                    item.setAffiliation("member");
                    item.setJid(extraJid);
                    reply.addItem(item);
                    manager.getReply(reply);

                    // This local Message hides the message field, which is why the row update
                    // below uses this.message.
                    Message message = new Message(jid);
                    GroupChatExtensionUser user = new GroupChatExtensionUser();
                    GroupChatExtensionUser.Agree agree = new GroupChatExtensionUser.Agree();
                    agree.setTo(extraJid);
                    user.setAgree(agree);
                    message.addExtension(user);
                    manager.sendPacket(message);

                    // Writes through updateGroupChatRegister, which finds the pending
                    // groupChat_register row for this room and sets it to accept.
                    manager.updateGroupChatRegister(jid, extraJid, this.message, RyInvite.State.accept);
                }
            }
        }

        /**
         * Declines an invite according to its type and stores the reject state; as with accept,
         * the cached state guard makes a repeat call on the same object do nothing.
         */
        @Override
        public void reject() throws RyXMPPException {
            if (state != RyInvite.State.reject) {
                state = RyInvite.State.reject;
                // Roster request: refuses with an unsubscribed presence to the requester.
                if (type.equals(RyInvite.Type.roster)) {
                    Presence newP = new Presence(Presence.Type.unsubscribed);
                    newP.setTo(jid);
                    manager.sendPacket(newP);
                    manager.updateRosterInvite(jid, getMessage(), RyInvite.State.reject);
                } else if (type.equals(RyInvite.Type.groupChat)) {
                    Message message = new Message(jid);
                    GroupChatExtensionUser user = new GroupChatExtensionUser();
                    GroupChatExtensionUser.Decline declien = new GroupChatExtensionUser.Decline();
                    declien.setTo(extraJid);
                    user.setDecline(declien);
                    message.addExtension(user);
                    manager.sendPacket(message);
                    manager.updateGroupChatInvite(jid, extraJid, this.getMessage(), State.reject, RyInvite.Type.groupChat);
                } else if (type.equals(RyInvite.Type.groupChat_register)) {
                    Message message = new Message(jid);
                    GroupChatExtensionUser user = new GroupChatExtensionUser();
                    GroupChatExtensionUser.Rejected rejected = new GroupChatExtensionUser.Rejected();
                    rejected.setTo(extraJid);
                    user.setRejected(rejected);
                    message.addExtension(user);
                    manager.sendPacket(message);
                    manager.updateGroupChatRegister(jid, extraJid, this.getMessage(), RyInvite.State.reject);
                }
            }
        }

        /**
         * Ignoring sends nothing over the network; it only changes the stored state through the
         * manager, which also posts an update event.
         */
        @Override
        public void ignore() {
            if (state != RyInvite.State.ignore) {
                state = RyInvite.State.ignore;
                manager.updateInviteState(id);
            }
        }

        /**
         * Removes the row through the manager, which posts a delete event carrying this object.
         */
        @Override
        public void delete() {
            manager.deleteInvite(this);
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public void setExtraJid(String extra) {
            this.extraJid = extra;
        }

        public void setState(RyInvite.State state) {
            this.state = state;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStamp(Date stamp) {
            this.stamp = stamp;
        }

        public void setType(RyInvite.Type type) {
            this.type = type;
        }

        private long id;
        private String jid;
        private String extraJid;
        private RyInvite.State state;
        private RyInvite.Type type;
        private String message;
        private Date stamp;
        private RyXMPPInviteManager manager;
    }

    /**
     * Joins two SQL where clauses with OR, returning the other one unchanged when either is null
     * or empty; for example null and "type=?" gives "type=?", and "type=?" with "type=?" gives
     * "(type=?) OR (type=?)".
     */
    public static String concatenateWhereOr(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        } else if (TextUtils.isEmpty(b)) {
            return a;
        } else {
            return "(" + a + ") OR (" + b + ")";
        }
    }

    /**
     * Same as concatenateWhereOr but with AND, so a missing side never leaves a dangling operator;
     * "state=?" with an empty second clause stays "state=?".
     */
    public static String concatenateWhereAnd(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        } else if (TextUtils.isEmpty(b)) {
            return a;
        } else {
            return "(" + a + ") AND (" + b + ")";
        }
    }

    /**
     * Appends selection arguments so their order follows the order in which clauses were added;
     * when originalValues is null or empty the newValues array itself is returned, otherwise a new
     * array is built, e.g. ["0"] plus ["2"] gives ["0", "2"].
     */
    public static String[] appendSelectionArgs(String[] originalValues, String[] newValues) {
        if (originalValues == null || originalValues.length == 0) {
            return newValues;
        }
        String[] result = new String[originalValues.length + newValues.length];
        System.arraycopy(originalValues, 0, result, 0, originalValues.length);
        System.arraycopy(newValues, 0, result, originalValues.length, newValues.length);
        return result;
    }

    /**
     * Keeps the helpers used for storage and for accepting invites; when the connection is already
     * up, listener registration and the cleanup of pending roster requests run here at once.
     */
    public RyXMPPInviteManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper, RyContactManager contactManager,
                        RyGroupChatManager groupChatManager) {
        super(connection);
        this.databaseHelper = databaseHelper;
        this.contactManager = contactManager;
        this.groupChatManager = groupChatManager;
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    /**
     * Package-level access so RyXMPPInvite.accept can join a room.
     */
    RyGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }

    RyContactManager getContactManager() {
        return contactManager;
    }

    /**
     * On a fresh connection, drops pending roster requests and registers the packet hooks; on a
     * reconnect it does nothing, so the hooks are added only when reconnect is false.
     */
    @Override
    protected void afterConnected(boolean reconnect) {
        if (!reconnect) {
            // Pending roster rows are cleared first, so only subscription requests that arrive
            // during this session show up as unhandled roster invites.
            removeAllUnhandleInvite();

            // Maps incoming subscription presences to roster invite rows keyed by the sender's
            // bare jid.
            PacketListener presenceListener = new PacketListener() {

                @Override
                public void processPacket(Packet packet) {
                    Presence presence = (Presence) packet;
                    String jid = StringUtils.parseBareAddress(presence.getFrom());
                    if (presence.getType() == Presence.Type.subscribe) {
                        RyContactEntry entry = contactManager.getEntry(jid);
                        // A subscribe from a contact whose entry reports a subscription is
                        // answered at once with subscribed and never stored; a failed send is only
                        // printed.
                        if ((entry != null) && entry.isSubscription()) {
                            RyLog.d("auto accept user already in roster");
                            Presence presence1 = new Presence(Presence.Type.subscribed);
                            presence1.setTo(jid);
                            try {
                                sendPacket(presence1);
                            } catch (RyXMPPException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Any other subscribe becomes, or refreshes, the pending unhandled
                            // roster row for that jid.
                            updateRosterInvite(jid, "", RyInvite.State.unhandled);
                        }
                    } else if (presence.getType() == Presence.Type.unsubscribe) {
                    } else if (presence.getType() == Presence.Type.subscribed) {
                        // The peer's answer to our own request is stored as accept or reject; if
                        // no unhandled roster row exists for that jid a new row is inserted with
                        // that state.
                        updateRosterInvite(jid, "", RyInvite.State.accept);
                    } else if (presence.getType() == Presence.Type.unsubscribed) {
                        updateRosterInvite(jid, "", RyInvite.State.reject);
                    }

                }
            };
            addPacketListener(presenceListener, new PacketTypeFilter(Presence.class));

            // Reads group-chat user extensions and data forms from incoming messages; both checks
            // run on every message, so one message carrying both yields two row writes.
            PacketListener messageListener = new PacketListener() {

                @Override
                public void processPacket(Packet packet) {
                    Message message = (Message) packet;
                    GroupChatExtensionUser user = (GroupChatExtensionUser) message
                            .getExtension("urn:xmpp:rooyee:groupchat:v1:user");
                    if (user != null) {
                        // The room is taken from the extension's jid, not from the message sender.
                        String room = StringUtils.parseBareAddress(user.getJid());
                        // Agree and decline here are answers from others to invitations and are
                        // stored under the groupChat_invite type, separate from invitations this
                        // account received.
                        if (user.getAgree() != null) {
                            updateGroupChatInvite(room, StringUtils.parseBareAddress(user.getAgree().getFrom()), user
                                    .getAgree().getReason(), RyInvite.State.accept, RyInvite.Type.groupChat_invite);
                        } else if (user.getDecline() != null) {
                            updateGroupChatInvite(room, StringUtils.parseBareAddress(user.getDecline().getFrom()),
                                    user.getDecline().getReason(), RyInvite.State.reject, RyInvite.Type.groupChat_invite);
                        } else if (user.getInvite() != null) {
                            // An invite echoed back from this account's own jid is skipped so a
                            // sender does not see its own invitation as pending.
                            if (connection.getJid().equals(StringUtils.parseBareAddress(user.getInvite().getFrom()))) {
                                return;
                            }
                            // An invitation from someone else becomes, or refreshes, an unhandled
                            // groupChat row for the room, with the inviter as extra jid and the
                            // reason as message.
                            updateGroupChatInvite(room, StringUtils.parseBareAddress(user.getInvite().getFrom()), user
                                    .getInvite().getReason(), RyInvite.State.unhandled, RyInvite.Type.groupChat);
                        } else if (user.getRejected() != null) {
                            // A rejection is stored under groupChat_req with the reject state.
                            updateGroupChatInvite(room, StringUtils.parseBareAddress(user.getRejected().getFrom()), user
                                    .getRejected().getReason(), RyInvite.State.reject, RyInvite.Type.groupChat_req);
                        }
                    }

                    // A data form in a message is read as a room registration request: the room
                    // jid, the requester's nick field and the introduction text fill jid, extra
                    // and message of an unhandled groupChat_register row.
                    DataForm dataForm = (DataForm) message.getExtension("jabber:x:data");
                    if (dataForm != null) {
                        RooyeeBaseForm rf = new RooyeeBaseForm(dataForm);
                        updateGroupChatRegister(XMPPUtils.parseBareAddress(rf
                                .getFieldValue("muc#roomconfig_roomjid")), XMPPUtils.parseBareAddress(rf
                                .getFieldValue("muc#register_roomnick")), rf
                                .getFieldValue("muc#introduction"), RyInvite.State.unhandled);
                    }
                }
            };
            addPacketListener(messageListener, new PacketTypeFilter(Message.class));

            // Watches outgoing messages so that answers this account sends are recorded locally;
            // the room comes from the message recipient.
            PacketInterceptor messageInterceptor = new PacketInterceptor() {

                @Override
                public void interceptPacket(Packet packet) {
                    Message message = (Message) packet;
                    String room = StringUtils.parseBareAddress(message.getTo());
                    GroupChatExtensionUser user = (GroupChatExtensionUser) message
                            .getExtension("urn:xmpp:rooyee:groupchat:v1:user");
                    if (user != null) {
                        if (user.getAgree() != null) {
                            String to = user.getAgree().getTo();
                            // Only answers whose target is this account's own jid are recorded,
                            // and they are stored under the groupChat type with that jid as extra.
                            if (XMPPUtils.sameJid(to, connection.getJid(), false)) {

                                updateGroupChatInvite(room, StringUtils.parseBareAddress(user.getAgree().getTo()), user
                                        .getAgree().getReason(), RyInvite.State.accept, RyInvite.Type.groupChat);
                            }
                        } else if (user.getDecline() != null) {
                            String to = user.getDecline().getTo();
                            if (XMPPUtils.sameJid(to, connection.getJid(), false)) {
                                updateGroupChatInvite(room, StringUtils.parseBareAddress(user.getDecline().getTo()), user
                                        .getDecline().getReason(), RyInvite.State.reject, RyInvite.Type.groupChat);
                            }

                        } else if (user.getInvite() != null) {

                        } else if (user.getRejected() != null) {
                            String to = user.getRejected().getTo();
                            if (XMPPUtils.sameJid(to, connection.getJid(), false)) {
                                updateGroupChatInvite(room, StringUtils.parseBareAddress(user.getRejected().getTo()), user
                                        .getRejected().getReason(), RyInvite.State.reject, RyInvite.Type.groupChat);
                            }
                        }
                    }
                }
            };

            // Interceptors run on outgoing packets, complementing the listeners above, which see
            // incoming ones.
            addPacketInterceptor(messageInterceptor, new PacketTypeFilter(Message.class));

            PacketInterceptor presenceInterceptor = new PacketInterceptor() {
                @Override
                public void interceptPacket(Packet packet) {
                    Presence presence = (Presence) packet;
                    String jid = StringUtils.parseBareAddress(presence.getTo());
                    if (presence.getType() == Presence.Type.subscribe) {
                    } else if (presence.getType() == Presence.Type.unsubscribe) {
                    } else if (presence.getType() == Presence.Type.subscribed) {
                    } else if (presence.getType() == Presence.Type.unsubscribed) {
                    }
                }
            };

            addPacketInterceptor(presenceInterceptor, new PacketTypeFilter(Presence.class));
        }
    }

    @Override
    protected void afterDisconnected(boolean reconnect) {
    }

    /**
     * Loads one full invite by primary key, or null when the database or the row is missing;
     * readers pass false as the last helper argument while writers pass true.
     */
    private RyInvite getInviteById(long id) {
        RyInvite invite = null;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String selection = "id=?";
            String[] selectionArgs = new String[] { String.valueOf(id) };
            Cursor cursor = db.query("invite", RyXMPPInvite.COLUMNS_INVITE, selection, selectionArgs, null,
                                     null, null, null);
            try {
                // A single moveToNext is enough because id is unique; the finally block closes the
                // cursor on every path.
                if (cursor.moveToNext()) {
                    invite = new RyXMPPInvite(this, cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return invite;
    }

    private long getInviteId(String jid) {
        long id = -1;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String selection = String.format("%s=?", "jid");
            String[] selectionArgs;
            selectionArgs = new String[] { jid, String.valueOf(RyInvite.Type.roster.ordinal())};
            Cursor cursor = db.query("invite", RyXMPPInvite.COLUMNS_INVITE, selection, selectionArgs, null,
                                     null, null, null);
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getLong(0);
                    return id;
                }
            } finally {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Finds the first row matching jid, type and state and returns its id, or -1 when none
     * matches; the early return inside try still runs the finally that closes the cursor.
     */
    private long getInviteId(String jid, RyInvite.Type type, RyInvite.State state) {
        long id = -1;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            // Type and state are compared against their ordinals as strings, matching how the
            // update methods store them.
            String selection = String.format("%s=? and %s=? and %s=?", "jid", "type", "state");
            String[] selectionArgs;

            selectionArgs = new String[] { jid, String.valueOf(type.ordinal()), String.valueOf(state.ordinal()) };
            Cursor cursor = db.query("invite", RyXMPPInvite.COLUMNS_INVITE, selection, selectionArgs, null,
                                     null, null, null);
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getLong(0);
                    return id;
                }
            } finally {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Like the three-key lookup but also requires the extra column, so two rows for the same room
     * with different extra jids are told apart.
     */
    private long getInviteId(String jid, String extraJid, RyInvite.Type type, RyInvite.State state) {
        long id = -1;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String selection = String.format("%s=? and %s=? and %s=? and %s=?", "jid", "extra", "type", "state");
            String[] selectionArgs;

            selectionArgs = new String[] { jid, extraJid, String.valueOf(type.ordinal()), String.valueOf(state.ordinal()) };
            Cursor cursor = db.query("invite", RyXMPPInvite.COLUMNS_INVITE, selection, selectionArgs, null,
                                     null, null, null);
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getLong(0);
                    return id;
                }
            } finally {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Looks up the pending groupChat invitation for one room and extra jid pair, returning -1 when
     * there is none.
     */
    private long getInviteId(String jid, String extraJid) {
        long id = -1;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String selection = String.format("%s=? and %s=? and %s=? and %s=?", "jid", "extra", "state", "type");
            String[] selectionArgs;

            selectionArgs = new String[] { jid, extraJid, String.valueOf(RyInvite.State.unhandled.ordinal()),
                    String.valueOf(RyInvite.Type.groupChat.ordinal()) };
            Cursor cursor = db.query("invite", RyXMPPInvite.COLUMNS_INVITE, selection, selectionArgs, null,
                                     null, null, null);
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getLong(0);
                    return id;
                }
            } finally {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Deletes only roster rows still in the unhandled state; group-chat rows and roster rows
     * already resolved are kept.
     */
    private void removeAllUnhandleInvite() {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            String selection = "state=? And type=?";
            String[] selectionArgs = new String[] { String.valueOf(RyInvite.State.unhandled.ordinal()),
                    String.valueOf(RyInvite.Type.roster.ordinal()) };
            db.delete("invite", selection, selectionArgs);
        }
    }

    /**
     * Upserts the roster row for jid: the pending unhandled roster row is updated if one exists,
     * otherwise a new row is inserted, so at most one unhandled roster row per jid is created
     * here.
     */
    private void updateRosterInvite(String jid, String message, RyInvite.State state) {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            long id = getInviteId(jid, RyInvite.Type.roster, RyInvite.State.unhandled);
            ContentValues values = new ContentValues();
            values.put("jid", jid);
            // An empty or null message is left out, so on update the stored message stays as it
            // was; the listeners always pass "" and thus never overwrite a message.
            if (!TextUtils.isEmpty(message)) {
                values.put("message", message);
            }
            // Every write refreshes the stamp to now, which moves the row to the top of the stamp
            // desc ordering used by getInvites and getLastInvite.
            values.put("stamp", new Timestamp(System.currentTimeMillis()).toString());
            values.put("type", Integer.valueOf(RyInvite.Type.roster.ordinal()));
            values.put("state", Integer.valueOf(state.ordinal()));
            // A new row posts a new event with the id returned by insert; an update posts an event
            // only when a row actually changed.
            if (id < 0) {
                id = db.insert("invite", null, values);
                postEvent(new RyEventInviteNew(connection, this, id));
            } else {
                String selection = "id=?";
                String[] selectionArgs = new String[] { String.valueOf(id) };
                int count = db.update("invite", values, selection, selectionArgs);
                if (count > 0) {
                    postEvent(new RyEventInviteUpdate(connection, this, id));
                }
            }
        }
    }

    /**
     * Upserts a group-chat row: the lookup keys on jid and type with the unhandled state only, not
     * on extra, so a second pending invite of the same type for one room overwrites the first
     * row's extra jid and message.
     */
    private void updateGroupChatInvite(String jid, String extraJid, String message, RyInvite.State state, RyInvite.Type type) {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            long id = getInviteId(jid, type, RyInvite.State.unhandled);
            ContentValues values = new ContentValues();
            values.put("jid", jid);
            values.put("extra", extraJid);
            // Unlike the roster variant, only null skips the message, so an empty reason does
            // overwrite a stored one.
            if (message != null) {
                values.put("message", message);
            }
            values.put("stamp", new Timestamp(System.currentTimeMillis()).toString());
            values.put("type", Integer.valueOf(type.ordinal()));
            values.put("state", Integer.valueOf(state.ordinal()));
            if (id < 0) {
                RyLog.d("new invite item %s  %s", jid, extraJid);
                id = db.insert("invite", null, values);
                postEvent(new RyEventInviteNew(connection, this, id));
            } else {
                RyLog.d("update invite item %s  %s  %s", jid, extraJid, state.toString());
                String selection = "id=?";
                String[] selectionArgs = new String[] { String.valueOf(id) };
                int count = db.update("invite", values, selection, selectionArgs);
                if (count > 0) {
                    postEvent(new RyEventInviteUpdate(connection, this, id));
                }
            }
        }
    }

    /**
     * Same upsert as updateGroupChatInvite with the type fixed to groupChat_register; a pending
     * request for a room is found by room alone, so a newer request for that room replaces the
     * extra jid of the one still unhandled.
     */
    private void updateGroupChatRegister(String jid, String extraJid, String message, RyInvite.State state) {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            long id = getInviteId(jid, RyInvite.Type.groupChat_register, RyInvite.State.unhandled);
            ContentValues values = new ContentValues();
            values.put("jid", jid);
            values.put("extra", extraJid);
            if (message != null) {
                values.put("message", message);
            }
            values.put("stamp", new Timestamp(System.currentTimeMillis()).toString());
            values.put("type", Integer.valueOf(RyInvite.Type.groupChat_register.ordinal()));
            values.put("state", Integer.valueOf(state.ordinal()));
            if (id < 0) {
                RyLog.d("new invite item %s  %s", jid, extraJid);
                id = db.insert("invite", null, values);
                postEvent(new RyEventInviteNew(connection, this, id));
            } else {
                RyLog.d("update invite item %s  %s  %s", jid, extraJid, state.toString());
                String selection = "id=?";
                String[] selectionArgs = new String[] { String.valueOf(id) };
                int count = db.update("invite", values, selection, selectionArgs);
                if (count > 0) {
                    postEvent(new RyEventInviteUpdate(connection, this, id));
                }
            }
        }
    }

    /**
     * Moves one row to the ignore state, whatever state it had, and posts an update event; an id
     * with no row is skipped without touching the table.
     */
    private void updateInviteState(long id) {
        RyInvite invite = getInviteById(id);
        if (invite != null) {
            SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("state", Integer.valueOf(RyInvite.State.ignore.ordinal()));
                String selection = "id=?";
                String[] selectionArgs = new String[] { String.valueOf(id) };
                int count = db.update("invite", values, selection, selectionArgs);
                if (count > 0) {
                    postEvent(new RyEventInviteUpdate(connection, this, id));
                }
            }
        }
    }

    /**
     * Deletes the row with the invite's id and posts a delete event carrying the invite object,
     * which stays usable in memory though its state and stamp getters will now return null.
     */
    private void deleteInvite(RyXMPPInvite invite) {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("state", Integer.valueOf(RyInvite.State.ignore.ordinal()));
            String selection = "id=?";
            String[] selectionArgs = new String[] { String.valueOf(invite.getId()) };
            db.delete("invite", selection, selectionArgs);
            postEvent(new RyEventInviteDelete(connection, this, invite));
        }
    }

    @Override
    public RyInvite getInvite(long id) {
        return getInviteById(id);
    }

    /**
     * An empty type array means no type filter and a null state means no state filter, so this
     * overload lists every invite, newest first.
     */
    @Override
    public List<RyInvite> getInvites(int skip, int count) {
        return getInvites(new RyInvite.Type[0], skip, count);
    }

    @Override
    public List<RyInvite> getInvites(RyInvite.Type[] type, int skip, int count) {
        return getInvites(type, null, skip, count);
    }

    @Override
    public List<RyInvite> getInvites(RyInvite.State state, int skip, int count) {
        return getInvites(new RyInvite.Type[0], state, skip, count);
    }

    /**
     * Builds the where clause from an optional state and any number of types, each a bound
     * argument added in clause order; for state unhandled and types roster and groupChat the
     * clause is "(state=?) AND ((type=?) OR (type=?))" with three ordinal arguments.
     */
    @Override
    public List<RyInvite> getInvites(RyInvite.Type[] types, RyInvite.State state, int skip, int count) {
        List<RyInvite> invites = new ArrayList<RyInvite>();
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String orderBy = "stamp desc";
            String selection = null;
            String[] selectionArgs = null;
            if (state != null) {
                selection = concatenateWhereAnd(selection, String.format("%s=?", "state"));
                selectionArgs = appendSelectionArgs(selectionArgs, new String[] { String.valueOf(state.ordinal()) });
            }
            String typeSection = null;
            if ((types != null) && (types.length > 0)) {
                for (RyInvite.Type type : types) {
                    typeSection = concatenateWhereOr(typeSection, String.format("%s=?", "type"));
                    selectionArgs = appendSelectionArgs(selectionArgs, new String[] { String.valueOf(type.ordinal()) });
                }
            }
            // Types are joined with OR inside their own clause before being ANDed with the state,
            // so the state filter applies to every type.
            selection = concatenateWhereAnd(selection, typeSection);
            // SQLite reads "skip, count" as offset then row count, so skip 20 and count 10 returns
            // rows 21 to 30 of the newest-first order.
            String limit = String.format("%d, %d", skip, count);
            Cursor cursor = db.query("invite", RyXMPPInvite.COLUMNS_INVITE, selection, selectionArgs, null,
                                     null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    invites.add(new RyXMPPInvite(this, cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return invites;
    }

    @Override
    public RyInvite getLastInvite(RyInvite.Type[] types) {
        RyInvite invite = null;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String orderBy = "stamp desc";
            String selection = null;
            String[] selectionArgs = null;
            if ((types != null) && (types.length > 0)) {
                for (RyInvite.Type type : types) {
                    selection = concatenateWhereOr(selection, String.format("%s=?", "type"));
                    selectionArgs = appendSelectionArgs(selectionArgs, new String[] { String.valueOf(type.ordinal()) });
                }
            }
            // Offset 0 and count 1 keep only the newest row.
            String limit = String.format("%d, %d", 0, 1);
            Cursor cursor = db.query("invite", RyXMPPInvite.COLUMNS_INVITE, selection, selectionArgs, null,
                                     null, orderBy, limit);
            try {
                if (cursor.moveToNext()) {
                    invite = new RyXMPPInvite(this, cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return invite;
    }

    @Override
    public RyInvite getLastInvite() {
        return getLastInvite(new RyInvite.Type[0]);
    }

    @Override
    public int getUnhandledCount(RyInvite.Type[] types) {
        int count = 0;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String selection = String.format("%s=%d", "state",
                    Integer.valueOf(RyInvite.State.unhandled.ordinal()));
            String typeSection = null;
            if ((types != null) && (types.length > 0)) {
                for (RyInvite.Type type : types) {
                    typeSection = concatenateWhereOr(typeSection,
                            String.format("%s=%d", "type", Integer.valueOf(type.ordinal())));
                }
            }
            selection = concatenateWhereAnd(selection, typeSection);
            String sql = String.format("select count(*) from %s where %s", "invite", selection);
            // count(*) always returns one row, so longForQuery yields 0 rather than failing when
            // nothing matches.
            count = (int) DatabaseUtils.longForQuery(db, sql, null);
        }
        return count;
    }

    @Override
    public int getUnhandledCount() {
        // A null type array leaves typeSection null, so only the state condition remains and all
        // types are counted.
        return getUnhandledCount(null);
    }

    @Override
    public void ignoreAll() {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("state", Integer.valueOf(RyInvite.State.ignore.ordinal()));
            String selection = "state=?";
            String[] selectionArgs = new String[] { String.valueOf(RyInvite.State.unhandled.ordinal()) };
            db.update("invite", values, selection, selectionArgs);
        }
    }

    @Override
    public void clear() {
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (db != null) {
            db.delete("invite", null, null);
            postEvent(new RyEventInviteClear(connection, this));
        }
    }

    /**
     * Backs RyXMPPInvite.getState; returns null when the row or database is missing.
     */
    RyInvite.State getStateById(long id) {
        RyInvite.State state = null;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String[] columns = new String[] { "state" };
            String selection = "id=?";
            String[] selectionArgs = new String[] { String.valueOf(id) };
            Cursor cursor = db.query("invite", columns, selection, selectionArgs, null, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    state = RyInvite.State.values()[cursor.getShort(0)];
                }
            } finally {
                cursor.close();
            }
        }
        return state;
    }

    /**
     * Backs RyXMPPInvite.getStamp, parsing the stored Timestamp text; returns null when the row or
     * database is missing.
     */
    Date getStampById(long id) {
        Timestamp stamp = null;
        SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (db != null) {
            String[] columns = new String[] { "stamp" };
            String selection = "id=?";
            String[] selectionArgs = new String[] { String.valueOf(id) };
            Cursor cursor = db.query("invite", columns, selection, selectionArgs, null, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    stamp = Timestamp.valueOf(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return stamp;
    }

    /**
     * Used by the presence listener to tell whether a subscribe comes from a contact already
     * subscribed.
     */
    private RyContactManager            contactManager;
    /**
     * Used by RyXMPPInvite.accept to join a room.
     */
    private RyGroupChatManager          groupChatManager;
    /**
     * Source of the per-account database; readers and writers pass different last arguments.
     */
    private RyDatabaseHelper            databaseHelper;
}
