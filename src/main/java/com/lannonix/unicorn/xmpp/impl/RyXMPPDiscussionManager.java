/*
 * Keeps the user's list of discussion rooms in three stores: an in-memory map of room objects, the
 * local "discussion" table and a private-data storage list on the server. The constructor fills
 * the map from the table. afterConnected registers listeners for invite, join, destroy, leave and
 * restart notices, then replaces the map with the server list on a connection task. newDiscussion
 * and removeDiscussion update all three stores, or queue the change in changeList while the server
 * list is not loaded; loadFromServer applies that queue before rebuilding. Updates that take
 * several steps lock on the map.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.discussion.DiscussionStorage;
import com.lannonix.unicorn.xmpp.protocol.discussion.DiscussionStorageList;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionDelMemberIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQRefresh;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.DataForm;

public class RyXMPPDiscussionManager extends RyXMPPBaseObject implements RyDiscussionManager {

    /**
     * Room jid to room object. It is concurrent so that readers such as getDiscussions need no
     * lock, and it is also the monitor for multi-step updates.
     */
    private Map<String, RyDiscussion> discussionMap = new ConcurrentHashMap<String, RyDiscussion>();

    private RyDatabaseHelper databaseHelper;

    // 这个表是私有数据，所以第一次需要时从服务器获取该数据
    private DiscussionStorageList discussions = null;

    /**
     * True once the server list has been loaded and written to the table; cleared on disconnect.
     * It is volatile so that isReady sees it from other threads.
     */
    private volatile boolean mIsReady = false;

    /**
     * Edits made while the server list is absent: true adds the jid, false removes it. A later
     * edit of the same jid overwrites the earlier one. For example, an add then a remove leaves
     * false, so loadFromServer only removes that jid.
     */
    private Map<String, Boolean> changeList = new HashMap<String, Boolean>();

    public RyXMPPDiscussionManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        super(connection);
        this.databaseHelper = databaseHelper;

        // The map is filled from the table before any connection, so stored rooms are listed even
        // while offline.
        loadFromDB();

        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    /**
     * Unlike the room class, this does not check isReconnected: each call adds both listeners and
     * schedules a server load.
     */
    @Override protected void afterConnected(boolean isReconnected) {
        // Accepts only normal-type messages that carry the discussion member extension.
        PacketFilter messageFilter = new PacketFilter() {
            @Override public boolean accept(Packet packet) {
                if (packet instanceof Message) {
                    Message message = (Message) packet;
                    if (message.getType() == Message.Type.normal) {
                        if (packet.getExtension("x", "urn:xmpp:rooyee:discussion:v1:member") != null) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        PacketListener messageListener = new PacketListener() {
            @Override public void processPacket(final Packet packet) {
                final Message message = (Message) packet;

                try {
                    final DiscussionExtensionMember member =
                            (DiscussionExtensionMember) message
                                    .getExtension("urn:xmpp:rooyee:discussion:v1:member");
                    if (member != null) {
                        if (member.getInvite() != null) {
                            // An invite is acted on only when its from value equals the own jid
                            // exactly and the packet comes from the room's domain; the room is
                            // then added or rejoined.
                            if (member.getInvite().getFrom().equals(connection.getJid())
                                    && isFromServiceOf(packet, member.getJid())) {
                                connection.submitTask(new Runnable() {

                                    @Override public void run() {
                                        newDiscussion(member.getJid(), null, null);
                                    }
                                });
                            }
                        } else if (member.getDecline() != null) {
                        } else if (member.getJoin() != null) {
                            // A join notice from the room's domain adds the room, or re-invites
                            // and rejoins it if it is already known.
                            if (isFromServiceOf(packet, member.getJid())) {
                                connection.submitTask(new Runnable() {
                                    @Override public void run() {
                                        newDiscussion(member.getJid(), null, null);
                                    }
                                });
                            }
                        } else if (member.getDestroy() != null) {
                            // A destroy removes the room named by the sender's bare address rather
                            // than by the extension's jid.
                            connection.submitTask(new Runnable() {
                                @Override public void run() {
                                    removeDiscussion(StringUtils.parseBareAddress(packet.getFrom()));
                                }
                            });
                        } else {
                            // Any other notice that carries an item for the own jid with
                            // affiliation "none", coming from the room's domain, removes the room
                            // named in the extension.
                            if (member.getItem() != null) {
                                if (XMPPUtils.sameJid(connection.getJid(), member.getItem().getJid(), false)
                                        && "none".equals(member.getItem().getAffiliation())
                                        && isFromServiceOf(packet, member.getJid())) {
                                    connection.submitTask(new Runnable() {
                                        @Override public void run() {
                                            removeDiscussion(StringUtils.parseBareAddress(member
                                                    .getJid()));
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }

            }
        };
        addPacketListener(messageListener, messageFilter);

        // Normal messages that carry the component restart extension trigger a refresh IQ back to
        // the sender.
        PacketFilter messageLoginFilter = new AndFilter(new MessageTypeFilter(Message.Type.normal),
                new PacketExtensionFilter("x", "urn:xmpp:rooyee:component:v1:restart"));
        PacketListener messageLoginListener = new PacketListener() {
            @Override public void processPacket(Packet packet) {
                // The full sender address is used as-is as the refresh target.
                final String roomId = packet.getFrom();

                if (TextUtils.isEmpty(roomId) == false) {
                    try {
                        refresh(roomId);
                    } catch (RyXMPPException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        addPacketListener(messageLoginListener, messageLoginFilter);

        // The server list is loaded off the listener path. A failure is only printed and leaves
        // mIsReady false until the next connect.
        connection.submitTask(new Runnable() {
            @Override public void run() {
                try {
                    loadFromServer();
                } catch (XMPPException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares only the domain parts of the sender and the room jid, ignoring case. A sender on
     * the room service's host passes for any room there, while an empty sender or room jid fails.
     */
    private static boolean isFromServiceOf(Packet packet, String roomJid) {
        String from = packet.getFrom();
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(roomJid)) {
            return false;
        }
        return StringUtils.parseServer(from).equalsIgnoreCase(StringUtils.parseServer(roomJid));
    }

    private void reLogin(String roomId) throws RyXMPPException {
        RyDiscussion discussion = getDiscussion(roomId);

        if (discussion != null) {
            discussion.login();
        }
    }

    /**
     * Drops the server list, the queue, the ready flag and every room object, so the next connect
     * rebuilds them. The table rows are kept.
     */
    @Override protected void afterDisconnected(boolean willReconnect) {
        discussions = null;
        mIsReady = false;
        changeList.clear();
        discussionMap.clear();
    }

    /**
     * Fetches the storage list, applies queued edits and uploads the result if there were any,
     * then rebuilds both the map and the table from the list, all under the map lock.
     */
    private void loadFromServer() throws XMPPException {
        synchronized (discussionMap) {

            PrivateDataManager privateDataManager = new PrivateDataManager(getXMPPConnection());
            discussions = (DiscussionStorageList) privateDataManager.getPrivateData("storage",
                    "storage:discussion");

            // Queued adds are appended with a null second field and removals are dropped by jid,
            // followed by one upload. The queue is cleared only after the upload returns without
            // throwing.
            if (changeList.isEmpty() == false) {
                for (String jid : changeList.keySet()) {
                    if (changeList.get(jid)) {
                        discussions.addItem(new DiscussionStorage(jid, null));
                    } else {
                        discussions.removeItem(jid);
                    }
                }

                privateDataManager.setPrivateData(discussions);
                changeList.clear();
            }

            // The map is cleared before the database check, so it stays empty, with mIsReady
            // false, when the table cannot be opened.
            discussionMap.clear();
            SQLiteDatabase database =
                    databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                            true);
            if (database != null) {
                // All rows are deleted and rewritten with the jid only, and each room object
                // starts with a null subject until a subject message arrives.
                database.delete("discussion", null, null);

                for (DiscussionStorage storage : discussions.getItems()) {
                    // Each new room object joins at construction when the connection is up.
                    RyXMPPDiscussion discussion =
                            new RyXMPPDiscussion(connection, this, databaseHelper, storage.getJid(),
                                    null, null);
                    discussionMap.put(storage.getJid(), discussion);

                    ContentValues values = new ContentValues();
                    values.put("jid", storage.getJid());
                    database.replace("discussion", null, values);
                }

                // The ready flag and both events are set only on the path where the table was
                // available.
                mIsReady = true;
                postEvent(new RyEventXMPPDiscussionManagerChanged(connection, this));
                postEvent(new RyEventXMPPDiscussionManagerLoaded(connection, this));
            }
        }
    }

    /**
     * Uploads the whole list, replacing the stored one; before the list is loaded it does nothing.
     */
    private void uploadToServer() throws XMPPException {
        if (discussions != null) {
            // Update server
            PrivateDataManager privateDataManager = new PrivateDataManager(getXMPPConnection());
            privateDataManager.setPrivateData(discussions);
        }
    }

    /**
     * Passes false as the last argument of getUserDatabase and returns without posting an event
     * when that yields null.
     */
    private void loadFromDB() {
        synchronized (discussionMap) {
            discussionMap.clear();
            SQLiteDatabase db =
                    databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                            false);
            if (db == null) {
                return;
            }

            String[] columns = new String[] { "jid", "subject" };
            Cursor cursor = db.query("discussion", columns, null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    discussionMap.put(cursor.getString(0),
                            new RyXMPPDiscussion(connection, this, databaseHelper,
                                    cursor.getString(0), cursor.getString(1), null));
                }
            } finally {
                cursor.close();
            }
        }
        // The changed event is posted after the lock is released.
        postEvent(new RyEventXMPPDiscussionManagerChanged(connection, this));
    }

    /**
     * Returns a live view of the map's values, not a copy, so it reflects later adds and removals.
     */
    @Override public Collection<RyDiscussion> getDiscussions() {
        return discussionMap.values();
    }

    /**
     * A null or empty jid returns null without touching the map; ConcurrentHashMap.get would throw
     * on a null key.
     */
    @Override public RyDiscussion getDiscussion(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return null;
        }
        return discussionMap.get(jid);
    }

    @Override public int getCount() {
        return discussionMap.size();
    }

    /**
     * Sends a SET IQ with a submitted create form that holds the subject to the service, and
     * blocks for the reply. If the reply carries an x element, its jid is the new room, which is
     * registered with the subject and invites. Returns null when the reply has another type or no
     * x element.
     */
    @Override public String create(String serviceJid, String subject, String[] invites)
            throws RyXMPPException {
        String jid = null;

        DiscussionIQMember iq = new DiscussionIQMember();
        iq.setTo(serviceJid);
        iq.setType(IQ.Type.SET);
        iq.setCreateDataForm(new DataForm("submit"));
        iq.getCreateForm().setSubject(subject);

        Packet response = getReply(iq);
        if (response instanceof DiscussionIQMember) {
            iq = (DiscussionIQMember) response;
            if (iq.getXelement() != null) {
                jid = iq.getXelement().getJid();
                newDiscussion(jid, subject, invites);
            }
        }

        return jid;
    }

    /**
     * Asks the service to remove the given member; the local room list is not changed here.
     */
    @Override public void removeMember(String serviceJid, String jid) throws RyXMPPException {
        DiscussionDelMemberIQ iq = new DiscussionDelMemberIQ();
        iq.setTo(serviceJid);
        iq.setType(IQ.Type.SET);
        iq.setJid(jid);

        getReply(iq);
    }

    /**
     * Sends a refresh SET IQ to the service jid and blocks in getReply until it is answered or
     * throws.
     */
    @Override public void refresh(String serviceJid) throws RyXMPPException {
        DiscussionIQRefresh iq = new DiscussionIQRefresh();
        iq.setTo(serviceJid);
        iq.setType(IQ.Type.SET);
        getReply(iq);
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * For a known room it sends the given invites (null is a no-op) and rejoins. For a new one it
     * creates the room object, which joins if connected, then adds the jid to the server list and
     * uploads, or queues an add. Finally it writes the row and posts add and changed events.
     */
    private void newDiscussion(String jid, String subject, String[] invites) {
        synchronized (discussionMap) {
        if (discussionMap.containsKey(jid)) {
            RyDiscussion discussion = discussionMap.get(jid);
            try {
                discussion.invite(invites);
                discussion.login();
            } catch (RyXMPPException ex) {
                ex.printStackTrace();
            }
        } else {
            RyXMPPDiscussion discussion =
                    new RyXMPPDiscussion(connection, this, databaseHelper, jid, subject, invites);
            discussionMap.put(jid, discussion);

            if (discussions != null) {
                discussions.addItem(new DiscussionStorage(jid, ""));
                try {
                    uploadToServer();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            } else {
                changeList.put(jid, true);
            }

            SQLiteDatabase database =
                    databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                            true);
            if (database != null) {
                // Without a subject, the one already in the table is read first, so an existing
                // row's subject survives the replace.
                if (subject == null) {
                    String[] columns = new String[] { "subject" };
                    String selection = String.format("%s=?", "jid");
                    String[] selectionArgs = new String[] { jid };
                    Cursor cursor =
                            database.query("discussion", columns, selection, selectionArgs, null, null, null, null);
                    try {
                        if (cursor.moveToNext()) {
                            subject = cursor.getString(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                ContentValues values = new ContentValues();
                values.put("jid", jid);
                // An empty subject is left out of the row, so its subject column ends up null.
                if (TextUtils.isEmpty(subject) == false) {
                    values.put("subject", subject);
                }
                database.replace("discussion", null, values);

                postEvent(new RyEventXMPPDiscussionAdd(connection, jid));
                postEvent(new RyEventXMPPDiscussionManagerChanged(connection, this));
            }
        }
        }
    }

    /**
     * Unknown jids are ignored once the server list is loaded; before that they are queued in
     * changeList. Several notices about the same room therefore remove it only once. Events
     * are posted only when the database is available.
     */
    void removeDiscussion(String jid) {
        synchronized (discussionMap) {
        if (discussionMap.containsKey(jid)) {
            discussionMap.remove(jid);
            // With a loaded list the jid is removed and uploaded at once; otherwise a removal is
            // queued for loadFromServer.
            if (discussions != null) {
                discussions.removeItem(jid);
                try {
                    uploadToServer();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            } else {
                changeList.put(jid, false);
            }

            SQLiteDatabase database =
                    databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                            true);
            if (database != null) {
                // Deletes only the row of this jid; the other rows are untouched.
                String sql = String.format("%s=?", "jid");
                String[] args = new String[] { jid };
                database.delete("discussion", sql, args);
                postEvent(new RyEventXMPPDiscussionRemove(connection, jid));
                postEvent(new RyEventXMPPDiscussionManagerChanged(connection, this));
            }
        } else if (discussions == null) {
            changeList.put(jid, false);
        }
        }
    }

}
