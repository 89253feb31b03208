/*
 * Keeps the user's list of joined group chats in step across three places: an in-memory map of
 * RyXMPPGroupChat objects, a "groupchat" table in the per-user database, and a private-data
 * storage list on the server. The constructor fills the map from the database. Once connected, two
 * message listeners are registered and the server list is fetched on a connection task; that load
 * rebuilds the map and table, marks the manager ready and posts changed and loaded events. Adds
 * and removes made before the server list arrives are kept in changeList and replayed onto it when
 * it loads. The class also sends the IQs that join, create, refresh and describe a room.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatStorage;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatStorageList;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscoIQInfo;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormNew;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRegister;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQOwner;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQRefresh;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.DataForm;

public class RyXMPPGroupChatManager extends RyXMPPBaseObject implements RyGroupChatManager {

    /**
     * Keyed by room JID; add stores the bare address, while the two loaders use the JID exactly as
     * stored in the table or the server list.
     */
    private Map<String, RyGroupChat> groupChatMap = new ConcurrentHashMap<>();
    /**
     * Null until loadFromServer succeeds; while null, add and remove record into changeList
     * instead of uploading. A disconnect does not reset it.
     */
    private GroupChatStorageList storageList;
    private RyDatabaseHelper databaseHelper;
    /**
     * Pending changes per room JID, true for add and false for remove; a later call for the same
     * JID overwrites the earlier one.
     */
    private Map<String, Boolean> changeList = new HashMap<>();
    /**
     * Set only after the server list has been loaded and written to the database; cleared again on
     * disconnect.
     */
    private volatile boolean mIsReady = false;

    public RyXMPPGroupChatManager(RyXMPPConnection connection,RyDatabaseHelper databaseHelper) {
        super(connection);
        this.databaseHelper = databaseHelper;
        // Fills the map from the local cache, so the list can be read before the server answers.
        loadFromDB();
        // The connection may already be up when this object is built, so the listeners and the
        // server load are started here directly.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean isRetry) {
        // Matches normal messages that carry the group-chat user extension, which holds either an
        // invite or an agree notice.
        PacketFilter messageFilter = new AndFilter(new MessageTypeFilter(Message.Type.normal),
                new PacketExtensionFilter("x", "urn:xmpp:rooyee:groupchat:v1:user"));
        PacketListener messageListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Message msg = (Message) packet;
                RyLog.d(msg.toXML());

                try {
                    final GroupChatExtensionUser groupChatUser = (GroupChatExtensionUser) msg.getExtension("x", "urn:xmpp:rooyee:groupchat:v1:user");
                    if (groupChatUser != null) {
                        if (groupChatUser.getInvite() != null) {
                            // An invite notice only counts when its sender is this user's own bare
                            // JID; the room it names is then added.
                            if (groupChatUser.getInvite().getFrom().equals(StringUtils.parseBareAddress(connection.getJid()))) {
                                // add may upload the whole list to the server, so it runs on a
                                // connection task rather than in the listener; create polls for
                                // the result of this task.
                                connection.submitTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            add(groupChatUser.getJid());
                                        } catch (RyXMPPException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else if (groupChatUser.getAgree() != null) {
                            // An agree notice adds the room whoever sent it.
                            connection.submitTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        add(groupChatUser.getJid());
                                    } catch (RyXMPPException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        addPacketListener(messageListener, messageFilter);

        // Matches normal messages carrying the restart extension; the sender address is treated as
        // the group JID and a refresh is sent to it.
        PacketFilter messageLoginFilter = new AndFilter(new MessageTypeFilter(Message.Type.normal),
                new PacketExtensionFilter("x", "urn:xmpp:rooyee:component:v1:restart"));
        PacketListener messageLoginListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                RyLog.d(packet.toXML());

                final String groupId = packet.getFrom();
                if (!TextUtils.isEmpty(groupId)) {
                    try {
                        refresh(groupId);
                    } catch (RyXMPPException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        addPacketListener(messageLoginListener, messageLoginFilter);

        // On failure the error is only printed, which leaves mIsReady false and the map as it was.
        connection.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    loadFromServer();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void afterDisconnected(boolean isRetry) {
        // The database table and storageList are left untouched, and loadFromDB is not run again,
        // so getGroupChats is empty until the next server load.
        groupChatMap.clear();
        mIsReady = false;
    }

    private void loadFromServer() throws XMPPException {
        PrivateDataManager privateDataManager = new PrivateDataManager(getXMPPConnection());
        storageList = (GroupChatStorageList) privateDataManager.getPrivateData("storage", "storage:groups");

        // Apply changes made while the storage list was not yet loaded
        if (!changeList.isEmpty()) {
            // Example: changeList {a=true, b=false} adds a with a null name and removes b, then
            // the whole list is uploaded once and the queue is emptied.
            for (String key : changeList.keySet()) {
                if (changeList.get(key)) {
                    storageList.addItem(new GroupChatStorage(key, null));
                } else {
                    storageList.removeItem(key);
                }

            }
            privateDataManager.setPrivateData(storageList);
            changeList.clear();
        }

        // The server list wins: the map is cleared and every cached row is deleted, then each
        // stored JID is written back with replace.
        groupChatMap.clear();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        // Without a database the map stays empty, mIsReady stays false and no event is posted.
        if (database != null) {
            database.delete("groupchat", null, null);
            for (GroupChatStorage storage : storageList.getItems()) {
                RyXMPPGroupChat groupChat = new RyXMPPGroupChat(connection, this, databaseHelper,
                        storage.getJid());
                groupChatMap.put(storage.getJid(), groupChat);

                ContentValues values = new ContentValues();
                values.put("jid", storage.getJid());
                database.replace("groupchat", null, values);
            }

            // Set before the events are posted so that their handlers see isReady as true.
            mIsReady = true;
            postEvent(new RyEventXMPPGroupChatManagerChanged(connection, this));
            postEvent(new RyEventXMPPGroupChatManagerLoaded(connection, this));
        }
    }


    /**
     * Sends the whole list, not a delta; does nothing while the list is still null, since pending
     * changes then live in changeList. The library exception is wrapped in RyXMPPException.
     */
    private void uploadToServer() throws RyXMPPException {
        if (storageList != null) {
            PrivateDataManager privateDataManager = new PrivateDataManager(getXMPPConnection());
            try {
                privateDataManager.setPrivateData(storageList);
            } catch (XMPPException e) {
                throw RyXMPPException.buildXMPPException(e);
            }
        }
    }

    /**
     * Logs in to the room again if it is in the map; otherwise does nothing.
     */
    private void reLogin(String groupId) throws RyXMPPException {
        if (getGroupChat(groupId) != null) {
            getGroupChat(groupId).login(false);
        }
    }

    /**
     * Opens the database without creating it, so a missing database leaves the map empty. Only the
     * jid column is used. Posts the changed event but not the loaded one, and leaves mIsReady
     * false.
     */
    private void loadFromDB() {
        groupChatMap.clear();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (database != null) {
            Cursor cursor = database.query("groupchat", new String[]{"jid", "name"}, null, null, null, null,
                    null, null);
            try {
                while (cursor.moveToNext()) {
                    groupChatMap.put(cursor.getString(0), new RyXMPPGroupChat(connection, this, databaseHelper,
                            cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
            postEvent(new RyEventXMPPGroupChatManagerChanged(connection, this));
        }
    }

    /**
     * 列出用户所在的群组
     */
    @Override
    public Collection<RyGroupChat> getGroupChats() {
        // Returns a live view of the map's values, so later adds and removes show through it.
        return groupChatMap.values();
    }

    @Override
    public RyGroupChat getGroupChat(String roomJid) {
        return groupChatMap.get(roomJid);
    }

    @Override
    public int getCount() {
        return groupChatMap.size();
    }

    /**
     * 加入一个群组,申请加入群组
     */
    @Override
    public void join(final String roomJid, String greeting) throws RyXMPPException {
        // Sends a registration set IQ whose form carries the room JID, the greeting and the user's
        // bare JID as nickname. The room is not added to the list here, only later through add,
        // for example on an agree notice.
        Registration iq = new Registration();
        iq.setTo(roomJid);
        iq.setType(IQ.Type.SET);
        GroupChatFormRegister form = new GroupChatFormRegister();
        form.setRoomJid(roomJid);
        form.setIntroduction(greeting);
        form.setRoomNickd(XMPPUtils.parseBareAddress(connection.getJid()));
        iq.addExtension(form.getDataFormToSend());
        getReply(iq);
    }

    @Override
    public void create(String roomJid, String groupSubject, RyGroupChat.GroupChatType chatType) throws RyXMPPException {
        GroupChatIQOwner groupChatIQOwner = new GroupChatIQOwner();
        groupChatIQOwner.setTo(roomJid);
        groupChatIQOwner.setType(IQ.Type.SET);
        GroupChatFormNew formNew = new GroupChatFormNew();
        formNew.setRoomName(groupSubject);
        formNew.setCategory("");
        formNew.setRoomDescription("");
        // The member cap is fixed at 100, and category and description are sent empty.
        formNew.setRoomMaxUsers(100);
        // Converts by enum name; valueOf throws IllegalArgumentException if a GroupChatType name
        // has no RoomType of the same name.
        formNew.setRoomType(GroupChatInfo.RoomType.valueOf(chatType.name()));

        groupChatIQOwner.addExtension(formNew.getDataFormToSend());
        getReply(groupChatIQOwner);
        // The server tells the owner of the new group before it answers; the group joins the list
        // on that notice, in a task of the connection's, which the creation waits for (up to 20 s).
        for (int i = 0; i < 200 && getGroupChat(roomJid) == null; i++) {
            LockSupport.parkNanos(100000000L);
        }
    }

    @Override
    public void create(String roomJid, String groupSubject) throws RyXMPPException {
        // Uses allowAnyone as the room type.
        create(roomJid, groupSubject, RyGroupChat.GroupChatType.allowAnyone);
    }

    /**
     * 将已经加入的群组加入群组列表
     */
    @Override
    public void add(String roomJid) throws RyXMPPException {
        // Strips any resource, so "room@host/nick" and "room@host" land on the same key.
        String jid = XMPPUtils.parseBareAddress(roomJid);
        // An already listed room is only logged in again: no upload and no events.
        if (getGroupChat(jid) != null) {
            getGroupChat(jid).login(false);
        } else {
            // Before the server list loads, only the queue changes; the map, the server and the
            // events wait until loadFromServer, which then rebuilds the map with this room.
            if (storageList == null) {
                changeList.put(jid, true);
            } else {
                groupChatMap.put(jid, new RyXMPPGroupChat(connection, this, databaseHelper,
                        jid));
                // Uses an empty name here, whereas rooms replayed from changeList get a null name.
                GroupChatStorage storage = new GroupChatStorage(jid, "");
                storageList.addItem(storage);
                // The upload runs before the events; if it throws, the map and local list already
                // hold the room but no event is posted.
                uploadToServer();

                postEvent(new RyEventXMPPGroupChatAdd(connection, jid));
                postEvent(new RyEventXMPPGroupChatManagerChanged(connection, this));
            }
        }
    }


    /**
     * 移出群组到群列表
     */
    public void remove(String roomJid) throws RyXMPPException {
        // Uses roomJid as given, without stripping a resource, so it must match the map key
        // exactly; an unknown JID does nothing at all.
        if (groupChatMap.containsKey(roomJid)) {
            groupChatMap.remove(roomJid);

            if (storageList != null) {
                storageList.removeItem(roomJid);
                uploadToServer();
            } else {
                // The queued removal is applied to the server list when it loads.
                changeList.put(roomJid, false);
            }

            // Opens the database with creation allowed and deletes only this room's row.
            SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);

            if (database != null){
                final String where = String.format("%s=?", "jid");
                final String[] args = new String[]{roomJid};

                database.delete("groupchat", where, args);
            }

            postEvent(new RyEventXMPPGroupChatRemove(connection, roomJid));
            postEvent(new RyEventXMPPGroupChatManagerChanged(connection, this));
        }
    }

    @Override
    public boolean isReady() {
        return this.mIsReady;
    }

    @Override
    public void refresh(String roomJid) throws RyXMPPException {
        // Sends a bare set IQ to the room; the restart listener uses it for each notified group.
        GroupChatIQRefresh groupChatIQRefresh = new GroupChatIQRefresh();
        groupChatIQRefresh.setTo(roomJid);
        groupChatIQRefresh.setType(IQ.Type.SET);
        getReply(groupChatIQRefresh);
    }


    @Override
    public RyGroupChatInfo getGroupChatInfo(String roomJid) throws RyXMPPException{
        DiscoIQInfo infoIQ = new DiscoIQInfo();
        infoIQ.setTo(roomJid);
        infoIQ.setType(IQ.Type.GET);
        IQ iq = (IQ) getReply(infoIQ);
        RyGroupChatInfo roomInfo = null;
        PacketExtension packetExtension = iq.getExtension("x", "jabber:x:data");
        // Returns null when the reply carries no data form.
        if (packetExtension != null) {
            DataForm dataForm = (DataForm) packetExtension;
            GroupChatFormRoomConfig groupChatFormroomConfig = new GroupChatFormRoomConfig(dataForm);
            roomInfo = new RyGroupChatInfo();
            roomInfo.setJid(roomJid);
            roomInfo.setRoomName(groupChatFormroomConfig.getRoomName());
            roomInfo.setRoomDesc(groupChatFormroomConfig.getRoomDesc());
            roomInfo.setRoomCategory(groupChatFormroomConfig.getRoomCategory());
            roomInfo.setRoomType(swichRoomType(groupChatFormroomConfig.getRoomType()));
            roomInfo.setMaxUsers(groupChatFormroomConfig.getRoomMaxUsers());
            roomInfo.setCreatedTime(groupChatFormroomConfig.getRoomCreateDateTime());

        }
        return roomInfo;

    }

    /**
     * Maps the three known room types one to one; any other value falls back to allowAnyone.
     */
    private RyGroupChatInfo.RyRoomType swichRoomType(GroupChatInfo.RoomType roomType){
        RyGroupChatInfo.RyRoomType ryRoomType;
        switch (roomType){
            case allowAnyone:
                ryRoomType =  RyGroupChatInfo.RyRoomType.allowAnyone;
                break;
            case disableAnyone:
                ryRoomType =  RyGroupChatInfo.RyRoomType.disableAnyone;
                break;
            case joinByConfirm:
                ryRoomType =  RyGroupChatInfo.RyRoomType.joinByConfirm;
                break;
            default:
                ryRoomType =  RyGroupChatInfo.RyRoomType.allowAnyone;
                break;

        }

        return ryRoomType;
    }
}
