/*
 * Keeps one manager per authenticated Smack connection and tracks the account's group chat rooms.
 * The room list is stored as private XML under storage:groups through PrivateDataManager. On
 * creation and after each reconnect the list is read back, and every listed room gets a logged-in
 * GroupChat in the rooms map. addGroupChat and removeGroupChat change the list, write the whole
 * list back and notify GroupChatManagerListeners. A packet listener turns incoming invite,
 * decline, agree and reject messages into listener calls. The remaining methods send blocking IQs
 * to register with, look up, search, create, destroy or refresh rooms.
 */
package com.lannonix.unicorn.xmpp.protocol.groupchat;

import android.util.Log;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo.RoomType;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionDestroy;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormNew;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRegister;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomInfo;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomSearch;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQOwner;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQRefresh;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.SyncPacketSend;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.jivesoftware.smackx.search.UserSearch;

public class GroupChatManager {

    private static final String LOGTAG = GroupChatManager.class.getName();

    /**
     * Shared by all managers and guarded by the class lock: the static getter is synchronized and
     * connectionClosed locks the class. Entries are added by the constructor and removed on
     * connection close or when the first retrieval fails.
     */
    private static final Map<Connection, GroupChatManager> instances = new HashMap<Connection, GroupChatManager>();
    /**
     * Guarded by its own monitor. Events are fired over a copy, so a callback may add or remove
     * listeners without disturbing the loop.
     */
    private final List<GroupChatManagerListener> groupChatListeners = new ArrayList<GroupChatManagerListener>();
    private Connection connection;
    private PacketListener messageListener;
    private PrivateDataManager privateDataManager;
    /**
     * Last room list read from or written to the server. retrieveGroupChats replaces it;
     * addGroupChat and removeGroupChat mutate it and push it back, all under this manager's lock.
     */
    private GroupChatStorageList groupChats;
    /**
     * Maps a room JID to its live GroupChat. It is a concurrent map because the packet-listener
     * thread and callers both reach it. add and remove use bare JIDs as keys; retrieval uses the
     * JID exactly as stored.
     */
    private final Map<String, GroupChat> rooms = new ConcurrentHashMap<String, GroupChat>();

    public static synchronized GroupChatManager getGroupChatManager(
            Connection connection) throws XMPPException {
        // A new manager is not stored here, because the constructor puts itself into instances. If
        // the constructor throws, no entry remains.
        GroupChatManager grgcm = instances.get(connection);
        if (grgcm == null) {
            grgcm = new GroupChatManager(connection);
        }
        return grgcm;
    }

    private GroupChatManager(Connection connection) throws XMPPException {
        // Rejects a null or unauthenticated connection before any state or listener is set up.
        if (connection == null || !connection.isAuthenticated()) {
            throw new XMPPException("Invalid connection.");
        }

        this.connection = connection;
        // Registered before the server list is fetched; the catch at the end of the constructor
        // undoes this if the fetch fails.
        instances.put(connection, this);
        final ConnectionListener connectionListener = new ConnectionListener() {
            // Removing the map entry and both listeners lets the next getGroupChatManager for this
            // connection build a fresh manager.
            public void connectionClosed() {
                synchronized (GroupChatManager.class) {
                    instances.remove(GroupChatManager.this.connection);
                }
                GroupChatManager.this.connection.removePacketListener(messageListener);
                GroupChatManager.this.connection.removeConnectionListener(this);
            }

            public void connectionClosedOnError(Exception e) {
            }

            public void reconnectionFailed(Exception e) {
            }

            public void reconnectingIn(int seconds) {
            }

            // After a reconnect, the list is reloaded and every room logs in again. A failure is
            // only printed, and the manager keeps its old list.
            public void reconnectionSuccessful() {
                try {
                    retrieveGroupChats();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }

        };
        connection.addConnectionListener(connectionListener);

        // Only normal-type messages that carry an x element in the custom groupchat user namespace
        // reach the listener below.
        PacketFilter messageFilter = new AndFilter(new MessageTypeFilter(
                Message.Type.normal), new PacketExtensionFilter("x",
                "urn:xmpp:rooyee:groupchat:v1:user"));
        messageListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Message message = (Message) packet;
                try {
                    GroupChatExtensionUser groupchatUser = (GroupChatExtensionUser) message
                            .getExtension("x",
                                    "urn:xmpp:rooyee:groupchat:v1:user");
                    // The branches are tried in order: invite, decline, agree, rejected. Only the
                    // first present element is handled. An invite whose inviter equals our own
                    // bare JID adds the room to storage instead of notifying listeners.
                    if (groupchatUser != null) {
                        // receive invite from others
                        if (groupchatUser.getInvite() != null) {
                            // agree ,if i am the inviter
                            if (groupchatUser
                                    .getInvite()
                                    .getFrom()
                                    .equals(StringUtils
                                            .parseBareAddress(GroupChatManager.this.connection
                                                    .getUser()))) {
                                try {
                                    addGroupChat(groupchatUser.getJid());
                                } catch (XMPPException e) {
                                    Log.w(LOGTAG,
                                            "add groupchat to storage failed!");
                                }
                            } else {
                                fireGroupChatInvite(groupchatUser.getJid(),
                                        groupchatUser.getInvite());
                            }
                        }
                        // receive decline from others
                        else if (groupchatUser.getDecline() != null) {
                            fireGroupChatDecline(groupchatUser.getJid(),
                                    groupchatUser.getDecline());
                        }
                        // receive agree from others
                        else if (groupchatUser.getAgree() != null) {
                            try {
                                addGroupChat(groupchatUser.getJid());
                            } catch (XMPPException e) {
                                Log.w(LOGTAG,
                                        "add groupchat to storage failed!");
                            }
                            fireGroupChatAgree(groupchatUser.getJid(),
                                    groupchatUser.getAgree());
                        } else if (groupchatUser.getRejected() != null) {
                            fireGroupChatRejected(groupchatUser.getJid(),
                                    groupchatUser.getRejected());
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOGTAG, "processPacket error!");
                }
            }
        };
        connection.addPacketListener(messageListener, messageFilter);
        // Must exist before retrieveGroupChats, which reads through it.
        privateDataManager = new PrivateDataManager(connection);
        try {
            retrieveGroupChats();
        } catch (XMPPException e) {
            // Undoes the registration and both listeners, then rethrows, so no half-built manager
            // stays reachable.
            instances.remove(connection);
            connection.removePacketListener(messageListener);
            connection.removeConnectionListener(connectionListener);
            throw e;
        }
    }

    public Collection<GroupChat> getGroupChats() {
        // Read-only view over the live map values; later adds and removes show through it.
        return Collections.unmodifiableCollection(rooms.values());
    }

    public GroupChat getGroupChat(String jid) {
        return this.rooms.get(jid);
    }

    /**
     * Sends a registration IQ whose form carries the room JID, the introduction and our bare JID
     * as nickname. Success returns without storing the room. A "conflict" error adds the room to
     * storage instead, and any other error is thrown.
     */
    public void joinGroupChat(String jid, String instruction)
            throws XMPPException {
        Registration iq = new Registration();
        iq.setTo(jid);
        iq.setType(IQ.Type.SET);
        GroupChatFormRegister form = new GroupChatFormRegister();
        form.setRoomJid(jid);
        form.setIntroduction(instruction);
        form.setRoomNickd(XMPPUtils.parseBareAddress(connection.getUser()));
        iq.addExtension(form.getDataFormToSend());
        try {
            SyncPacketSend.getReply(connection, iq);
        } catch (XMPPException ex) {
            if (ex.getXMPPError() != null
                    && "conflict".equals(ex.getXMPPError().getCondition())) {
                addGroupChat(jid);
            } else {
                throw ex;
            }
        }
    }

    public GroupChatInfo getGroupFormRoomInfo(String roomJid)
            throws XMPPException {
        return null;
    }

    /**
     * Sends disco#info to the room and waits for the reply. If the reply has no jabber:x:data
     * form, the method returns null; otherwise every field comes from that form.
     */
    public GroupChatInfo searchGropuChat(String roomJid) throws XMPPException {
        GroupChatFormRoomInfo form = null;
        GroupChatInfo info = null;
        DiscoverInfo discinfo = new DiscoverInfo();
        discinfo.setTo(roomJid);
        DiscoverInfo response = (DiscoverInfo) SyncPacketSend.getReply(
                connection, discinfo);
        DataForm dataform = (DataForm) response.getExtension("x",
                "jabber:x:data");
        if (dataform == null)
            return info;
        form = new GroupChatFormRoomInfo(dataform);
        info = new GroupChatInfo();
        info.setJid(roomJid).setRoomName(form.getRoomName())
                .setRoomDesc(form.getRoomDesc())
                .setRoomCategory(form.getRoomCategory())
                .setRoomType(form.getRoomType())
                .setMaxUsers(form.getRoomMaxUsers())
                .setCreatedTime(form.getRoomCreateDateTime());
        return info;
    }

    /**
     * Paged room search. index and max go in a result-set extension, and criteria passed as null
     * are left out of the form. Each reported row becomes one GroupChatInfo, in row order.
     */
    public List<GroupChatInfo> searchGropuChat(int index, int max,
            String serviceJid, String name, String category, String desc,
            RoomType type, Integer maxUsers) throws XMPPException {
        UserSearch iq = new UserSearch();
        iq.setTo(serviceJid);
        iq.setType(IQ.Type.SET);
        GroupChatFormRoomSearch form = new GroupChatFormRoomSearch();

        if (name != null) {
            form.setRoomName(name);
        }

        if (desc != null) {
            form.setRoomDesc(desc);
        }

        if (category != null) {
            form.setRoomCategory(category);
        }

        if (type != null) {
            form.setRoomType(type);
        }

        if (maxUsers != null) {
            form.setRoomMaxUsers(maxUsers);
        }

        iq.addExtension(form.getDataFormToSend());
        ResultSetExtension resultSet = new ResultSetExtension();
        resultSet.setIndex(index);
        resultSet.setMax(max);
        iq.addExtension(resultSet);
        IQ response = (IQ) SyncPacketSend.getReply(connection, iq);

        ReportedData reportData = ReportedData.getReportedDataFrom(response);
        Iterator<org.jivesoftware.smackx.ReportedData.Row> rows = reportData
                .getRows();
        List<GroupChatInfo> infoList = new ArrayList<GroupChatInfo>();

        while (rows.hasNext()) {
            org.jivesoftware.smackx.ReportedData.Row row = rows.next();
            GroupChatInfo info = new GroupChatInfo();
            // An unparseable creation time is replaced by the current time rather than failing the
            // whole search.
            String createDatetime = (String) row.getValues("muc#roomconfig_createdatetime")
                    .next();
            Date date = null;
            try {
                date = StringUtils.parseXEP0082Date(createDatetime);
            } catch (Exception e) {
                date = new Date();
            }

            // Stays 0 when the max-users value is missing or not a number.
            int maxRes = 0;
            try {
                maxRes = Integer.parseInt((String) row.getValues(
                        "muc#roomconfig_maxusers").next());
            } catch (Exception e) {
            }

            info.setJid((String) row.getValues("muc#roomconfig_roomjid").next())
                    .setRoomName((String) row.getValues("muc#roomconfig_roomname").next())
                    .setRoomDesc((String) row.getValues("muc#roomconfig_roomdesc").next())
                    .setRoomCategory((String) row.getValues("muc#roomconfig_roomcategory").next())
                    .setRoomType(RoomType.getEnum((String) row.getValues("muc#roomconfig_roomtype").next()))
                    .setMaxUsers(maxRes).setCreatedTime(date);

            infoList.add(info);
        }

        return infoList;
    }

    /**
     * Asks the service to refresh and waits for the reply; the local room list is not touched.
     */
    public void syncGroupChatList(String serviceJid) throws XMPPException {
        GroupChatIQRefresh iq = new GroupChatIQRefresh();
        iq.setTo(serviceJid);
        iq.setType(IQ.Type.SET);
        SyncPacketSend.getReply(connection, iq);
    }

    /**
     * Sends an owner IQ with the new room's configuration form to the room JID. The room is not
     * added to local storage here.
     */
    public void createGroupChat(String jid, String name, String category,
            String desc, int maxUser, RoomType roomType) throws XMPPException {
        GroupChatIQOwner iq = new GroupChatIQOwner();
        iq.setTo(jid);
        iq.setType(IQ.Type.SET);
        GroupChatFormNew form = new GroupChatFormNew();
        form.setRoomName(name);
        form.setCategory(category);
        form.setRoomDescription(desc);
        form.setRoomMaxUsers(maxUser);
        form.setRoomType(roomType);
        iq.addExtension(form.getDataFormToSend());
        SyncPacketSend.getReply(connection, iq);
    }

    public void destroyGroupChat(String jid) throws XMPPException {
        // The resource is stripped, so the destroy request goes to the room's bare address. Local
        // storage is left unchanged.
        String bareJid = XMPPUtils.parseBareAddress(jid);
        GroupChatIQOwner iq = new GroupChatIQOwner();
        iq.setTo(bareJid);
        iq.setType(IQ.Type.SET);
        GroupChatExtensionDestroy destroy = new GroupChatExtensionDestroy();
        iq.addExtension(destroy);
        SyncPacketSend.getReply(connection, iq);
    }

    /**
     * Synchronized with removeGroupChat and retrieveGroupChats. If the JID is already listed, only
     * the existing GroupChat logs in again; nothing is written and no event fires. Otherwise it
     * stores an item with an empty name, creates and logs in a GroupChat if none exists, writes
     * the full list and fires storageAdded.
     */
    public synchronized void addGroupChat(String jid) throws XMPPException {
        String bareJid = XMPPUtils.parseBareAddress(jid);

        // An exact key match, while removeGroupChat compares ignoring case.
        if (groupChats.getItem(bareJid) != null) {
            if (getGroupChat(bareJid) != null) {
                this.getGroupChat(bareJid).login(true);
            }

            return;
        }

        GroupChatStorage item = new GroupChatStorage(bareJid, "");
        groupChats.addItem(item);

        if (!rooms.containsKey(bareJid)) {
            GroupChat group = new GroupChat(connection, bareJid);
            group.login(true);
            rooms.put(bareJid, group);
        }

        // The whole list is written each time; toXML leaves out shared items.
        privateDataManager.setPrivateData(groupChats);
        fireGroupChatAdded(bareJid);
    }

    /**
     * Finds the item by JID, ignoring case. A shared item ends the search untouched. Otherwise it
     * removes the item, quits the room (a failure is only logged), drops the GroupChat, writes the
     * list and fires storageRemoved. Without a match nothing happens.
     */
    public synchronized void removeGroupChat(String jid) throws XMPPException {
        String bareJid = XMPPUtils.parseBareAddress(jid);

        for (GroupChatStorage item : groupChats.getItems()) {
            if (item.getJid().equalsIgnoreCase(bareJid)) {

                if (item.isShared()) {
                    break;
                }

                // The loop ends at the break below, so no further iteration runs over the changed
                // map.
                groupChats.removeItem(bareJid);
                GroupChat group = this.getGroupChat(bareJid);

                try {
                    if (group != null) {
                        group.quit();
                    }
                } catch (XMPPException ex) {
                    Log.w(LOGTAG, String.format("quit %s faild!", bareJid));
                }

                rooms.remove(bareJid);
                privateDataManager.setPrivateData(groupChats);
                fireGroupChatRemoved(bareJid);
                break;
            }

        }
    }

    /**
     * Loads the storage:groups private data, which must parse into a GroupChatStorageList. It then
     * rebuilds the rooms map under this manager's lock.
     */
    private GroupChatStorageList retrieveGroupChats() throws XMPPException {
        synchronized (this) {
            groupChats = (GroupChatStorageList) privateDataManager
                    .getPrivateData("storage", "storage:groups");
            // Previous GroupChat objects are dropped without quitting; each stored room gets a new
            // one, logged in.
            rooms.clear();

            for (GroupChatStorage storage : groupChats.getItems()) {
                GroupChat group = new GroupChat(connection, storage.getJid());
                group.login(true);
                rooms.put(storage.getJid(), group);
            }

            return groupChats;
        }
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addGroupChatListener(GroupChatManagerListener listener) {
        synchronized (groupChatListeners) {
            if (!groupChatListeners.contains(listener)) {
                groupChatListeners.add(listener);
            }
        }
    }

    public void removeGroupChatListener(GroupChatManagerListener listener) {
        synchronized (groupChatListeners) {
            groupChatListeners.remove(listener);
        }
    }

    /**
     * A snapshot taken under the lock. Listeners then run outside it, on the caller's thread,
     * which is the packet thread for message events.
     */
    private List<GroupChatManagerListener> copyListeners() {
        synchronized (groupChatListeners) {
            return new ArrayList<GroupChatManagerListener>(groupChatListeners);
        }
    }

    private void fireGroupChatAdded(String jid) {
        for (GroupChatManagerListener listener : copyListeners()) {
            listener.storageAdded(jid);
        }
    }

    private void fireGroupChatRemoved(String jid) {
        for (GroupChatManagerListener listener : copyListeners()) {
            listener.storageRemoved(jid);
        }
    }

    private void fireGroupChatInvite(String jid,
            GroupChatExtensionUser.Invite invite) {
        for (GroupChatManagerListener listener : copyListeners()) {
            listener.inviteFrom(jid, invite);
        }
    }

    private void fireGroupChatDecline(String jid,
            GroupChatExtensionUser.Decline decline) {
        for (GroupChatManagerListener listener : copyListeners()) {
            listener.declineFrom(jid, decline);
        }
    }

    private void fireGroupChatAgree(String jid, GroupChatExtensionUser.Agree agree) {
        for (GroupChatManagerListener listener : copyListeners()) {
            listener.agreeFrom(jid, agree);
        }
    }

    private void fireGroupChatRejected(String jid,
            GroupChatExtensionUser.Rejected rejected) {
        for (GroupChatManagerListener listener : copyListeners()) {
            listener.rejectedFrom(jid, rejected);
        }
    }

}
