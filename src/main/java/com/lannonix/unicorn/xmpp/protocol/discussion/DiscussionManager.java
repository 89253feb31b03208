package com.lannonix.unicorn.xmpp.protocol.discussion;

import android.util.Log;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.SyncPacketSend;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.DataForm;

public class DiscussionManager {
    private static final String LOGTAG = DiscussionManager.class.getName();
    private static final Map<Connection, DiscussionManager> instances = new HashMap<Connection, DiscussionManager>();

    public synchronized static DiscussionManager getDiscussionManager(
            Connection connection) throws XMPPException {
        DiscussionManager ret = instances.get(connection);

        if (ret == null) {
            ret = new DiscussionManager(connection);
        }

        return ret;
    }

    private DiscussionStorageList discussions;
    private final Object discussionLock = new Object();
    private final List<DiscussionManagerListener> listeners = new ArrayList<DiscussionManagerListener>();

    private Connection connection;
    private final Map<String, Discussion> rooms = new HashMap<String, Discussion>();

    private PacketListener messageListener;
    private PrivateDataManager privateDataManager;

    private DiscussionManager(Connection connection) throws XMPPException {
        if (connection == null || !connection.isAuthenticated()) {
            throw new XMPPException("Invalid connection.");
        }

        this.connection = connection;
        instances.put(connection, this);
        final ConnectionListener connectionListener = new ConnectionListener() {

            @Override
            public void connectionClosed() {
                synchronized (DiscussionManager.class) {
                    instances.remove(DiscussionManager.this.connection);
                }
                DiscussionManager.this.connection.removePacketListener(messageListener);
                DiscussionManager.this.connection.removeConnectionListener(this);
            }

            @Override
            public void connectionClosedOnError(Exception e) {
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void reconnectionSuccessful() {
                try {
                    retrieveDiscussions();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reconnectionFailed(Exception e) {
            }

        };
        connection.addConnectionListener(connectionListener);

        PacketFilter messageFilter = new PacketFilter() {

            @Override
            public boolean accept(Packet packet) {
                boolean ret = false;
                if (packet instanceof Message) {
                    Message message = (Message) packet;
                    if (message.getType() == Message.Type.normal) {
                        if (packet
                                .getExtension(
                                        "x",
                                        "urn:xmpp:rooyee:discussion:v1:member") != null) {
                            ret = true;
                        }
                    }
                }
                return ret;
            }
        };

        messageListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Message msg = (Message) packet;

                try {
                    DiscussionExtensionMember rooyeeDiscussionExtension = getDiscussionExtensionMember(msg);
                    if (rooyeeDiscussionExtension != null) {
                        if (rooyeeDiscussionExtension.getInvite() != null) {
                            if (rooyeeDiscussionExtension.getInvite().getFrom().equals(
                                    StringUtils.parseBareAddress(connection.getUser()))) {
                                try {
                                    DiscussionManager.this.addDiscussion(
                                            rooyeeDiscussionExtension.getJid(), "");
                                } catch (XMPPException e) {
                                    Log.w(LOGTAG, "add discussion to storage failed!");
                                }
                            } else {
                                DiscussionManager.this.fireInvite(
                                        rooyeeDiscussionExtension.getJid(),
                                        rooyeeDiscussionExtension.getInvite());
                            }
                        } else if (rooyeeDiscussionExtension.getDecline() != null) {
                            DiscussionManager.this.fireDecline(rooyeeDiscussionExtension.getJid(),
                                    rooyeeDiscussionExtension.getDecline());
                        } else if (rooyeeDiscussionExtension.getJoin() != null) {
                            try {
                                DiscussionManager.this.addDiscussion(
                                        rooyeeDiscussionExtension.getJid(), "");
                            } catch (XMPPException e) {
                                Log.w(LOGTAG, "add discussion to storages faild!");
                            }
                            DiscussionManager.this.fireJoin(rooyeeDiscussionExtension.getJid(),
                                    rooyeeDiscussionExtension.getJoin());
                        } else if (rooyeeDiscussionExtension.getDestroy() != null) {
                            DiscussionManager.this.removeDiscussion(StringUtils
                                    .parseBareAddress(packet.getFrom()));
                        }

                    }
                } catch (Exception e) {
                    Log.e(LOGTAG, "processPacket error!", e);
                }
            }
        };
        connection.addPacketListener(messageListener, messageFilter);

        privateDataManager = new PrivateDataManager(connection);

        try {
            retrieveDiscussions();
        } catch (XMPPException e) {
            instances.remove(connection);
            connection.removePacketListener(messageListener);
            connection.removeConnectionListener(connectionListener);
            throw e;
        }
    }

    private DiscussionExtensionMember getDiscussionExtensionMember(Packet packet) {
        return packet != null ? (DiscussionExtensionMember) packet.getExtension("x",
                "urn:xmpp:rooyee:discussion:v1:member") : null;

    }

    public Collection<Discussion> getDiscussions() {
        synchronized (discussionLock) {
            return Collections.unmodifiableCollection(new ArrayList<Discussion>(rooms.values()));
        }
    }

    public Discussion getDiscussion(String jid) {
        synchronized (discussionLock) {
            return rooms.get(jid);
        }
    }

    public DiscussionStorage getDiscussionStorage(String jid) {
        return this.discussions.getItem(jid);
    }

    public String create(String toJid, String subject, int maxUsers) throws XMPPException {
        DiscussionIQMember iq = new DiscussionIQMember();
        iq.setTo(toJid);
        iq.setType(IQ.Type.SET);
        iq.setCreateDataForm(new DataForm("submit"));
        iq.getCreateForm().setSubject(subject);
        if (maxUsers > 0) {
            iq.getCreateForm().setMaxUsers(maxUsers);
        }
        Packet response = SyncPacketSend.getReply(connection, iq);
        if (!(response instanceof DiscussionIQMember)) {
            throw new XMPPException("No response from server.");
        }

        iq = (DiscussionIQMember) response;
        if (iq.getXelement() != null) {
            return iq.getXelement().getJid();

        } else {
            throw new XMPPException("No response from server.");
        }
    }

    public void invite(String toJid, String userJid, String reason) throws XMPPException {
        Message message = new Message();
        message.setTo(toJid);
        DiscussionExtensionMember iq = new DiscussionExtensionMember();
        DiscussionExtensionMember.Invite invite = new DiscussionExtensionMember.Invite();
        invite.setTo(StringUtils.parseBareAddress(userJid));
        invite.setReason(reason);
        iq.setInvite(invite);
        message.addExtension(iq);
        connection.sendPacket(message);
    }

    public void decline(String toJid, String from, String reason) {
        Message message = new Message();
        message.setTo(toJid);
        DiscussionExtensionMember iq = new DiscussionExtensionMember();
        DiscussionExtensionMember.Decline decline = new DiscussionExtensionMember.Decline();
        decline.setTo(from);
        decline.setReason(reason);
        iq.setDecline(decline);
        message.addExtension(iq);
        connection.sendPacket(message);
    }

    public void addDiscussion(String jid, String name) throws XMPPException {

        String bareJid = XMPPUtils.parseBareAddress(jid);
        synchronized (discussionLock) {
            if (discussions.getItem(bareJid) == null) {
                DiscussionStorage storage = new DiscussionStorage(bareJid, name);
                if (!rooms.containsKey(bareJid)) {
                    Discussion room = new Discussion(connection, bareJid);
                    room.login();
                    rooms.put(bareJid, room);
                }
                discussions.addItem(storage);
            }
            privateDataManager.setPrivateData(discussions);
            fireAdded(bareJid);
        }

    }

    public void removeDiscussion(String jid) throws XMPPException {

        String bareJid = XMPPUtils.parseBareAddress(jid);
        synchronized (discussionLock) {
            for (DiscussionStorage storage : discussions.getItems()) {
                if (storage.getJid().equalsIgnoreCase(bareJid)) {
                    if (!storage.isShared()) {
                        discussions.removeItem(bareJid);
                        Discussion discussion = getDiscussion(bareJid);
                        try {
                            discussion.quit();
                        } catch (XMPPException e) {
                            Log.w(LOGTAG, String.format("quit %s faild!", bareJid));
                        }
                        rooms.remove(bareJid);
                        privateDataManager.setPrivateData(discussions);
                        fireRemoved(bareJid);
                    }
                    break;
                }
            }
        }
    }

    public void updateDiscussion(String jid, String name) throws XMPPException {

        DiscussionStorage storage = discussions.getItem(jid);
        if (storage != null) {
            storage.setName(name);
            privateDataManager.setPrivateData(discussions);
        }
    }

    private DiscussionStorageList retrieveDiscussions() throws XMPPException {
        synchronized (discussionLock) {
            rooms.clear();
            discussions = (DiscussionStorageList) privateDataManager.getPrivateData("storage",
                    DiscussionStorageList.NAMESPACE);
            for (DiscussionStorage storage : discussions.getItems()) {
                Discussion room = new Discussion(connection, storage.getJid());
                room.login();
                rooms.put(storage.getJid(), room);
            }
            return discussions;
        }

    }

    public void addListener(DiscussionManagerListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DiscussionManagerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<DiscussionManagerListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<DiscussionManagerListener>(listeners);
        }
    }

    private void fireAdded(String jid) {
        for (DiscussionManagerListener listener : copyListeners()) {
            listener.storageAdded(jid);
        }
    }

    private void fireRemoved(String jid) {
        for (DiscussionManagerListener listener : copyListeners()) {
            listener.storageRemoved(jid);
        }
    }

    private void fireInvite(String fromJid, DiscussionExtensionMember.Invite invite) {
        for (DiscussionManagerListener listener : copyListeners()) {
            listener.inviteFrom(fromJid, invite);
        }
    }

    private void fireDecline(String fromJid, DiscussionExtensionMember.Decline decline) {
        for (DiscussionManagerListener listener : copyListeners()) {
            listener.declineFrom(fromJid, decline);
        }
    }

    private void fireJoin(String fromJid, DiscussionExtensionMember.Join join) {
        for (DiscussionManagerListener listener : copyListeners()) {
            listener.joinFrom(fromJid, join);
        }
    }

}
