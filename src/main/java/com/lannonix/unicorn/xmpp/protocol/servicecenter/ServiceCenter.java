/*
 * Client side of a service center, bound to a server address given through setServiceServer. It
 * asks that server for the hot and sub channel lists, queries a channel's menu extra, requests a
 * room, and sends presence to a room. On the first connection it registers two listeners. Messages
 * from the service server carrying an invite become RyEventChannelRoomInvite events. Presences
 * carrying a service-center item become RyEventVisitorLogin events. Requests go through getReply,
 * and listeners and events go through addPacketListener and postEvent.
 */
package com.lannonix.unicorn.xmpp.protocol.servicecenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannonix.unicorn.xmpp.impl.RyXMPPBaseObject;
import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyServiceCenter;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.ServiceCenterChannel;
import com.lannonix.unicorn.xmpp.protocol.packet.ServiceCenterExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.ServiceCenterIQHotChannel;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class ServiceCenter extends RyXMPPBaseObject implements RyServiceCenter {

    /**
     * Must be set before the channel list calls. It is also the only sender whose messages the
     * listener accepts, so while it is null no message matches.
     */
    private String mServiceServer;

    public ServiceCenter(RyXMPPConnection conn) {
        super(conn);
    }

    @Override
    protected void afterConnected(boolean isReconnected) {

        // Registering only when this is not a reconnect keeps each listener from being added a
        // second time.
        if (!isReconnected) {
            PacketFilter messageFilter = new PacketTypeFilter(Message.class);
            PacketListener messageListener = new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Message message = (Message) packet;
                    // Exact string comparison: the sender address must equal the configured server
                    // string character for character.
                    if (message.getFrom() != null && message.getFrom().equals(mServiceServer)) {
                        ServiceCenterExtension invited = (ServiceCenterExtension) message.getExtension("x", "urn:xmpp:rooyee:servicecenter:v1");
                        if (invited != null && invited.getInvite() != null) {
                            ServiceCenterExtension.Invite invite = invited.getInvite();
                            // Only an invite whose reason is "invite" produces an event; any other
                            // reason is ignored.
                            if ("invite".equals(invite.getReason())) {
                                postEvent(new RyEventChannelRoomInvite(invite.getChannel(), invite.getRoom(), invite.getRoomtype()));
                            }
                        }
                    }
                }
            };
            addPacketListener(messageListener, messageFilter);

            PacketFilter presenceFilter = new PacketTypeFilter(Presence.class);
            PacketListener presenceListener = new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Presence presence = (Presence) packet;
                    // No sender check here: any presence with this extension and an item posts a
                    // visitor-login event with the item's affiliation and JID and the presence
                    // sender.
                    ServiceCenterExtension loginPresence = (ServiceCenterExtension) presence.getExtension("x", "urn:xmpp:rooyee:servicecenter:v1");
                    if (loginPresence != null && loginPresence.getItem() != null) {
                        postEvent(new RyEventVisitorLogin(connection, loginPresence.getItem().getAffiliation(), loginPresence.getItem().getJid(), presence.getFrom()));
                    }
                }
            };
            addPacketListener(presenceListener, presenceFilter);
        }
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {

    }

    @Override
    public void setServiceServer(String service) {
        this.mServiceServer = service;
    }

    @Override
    public List<String> getHotChannel() throws RyXMPPException {
        // Throws a RuntimeException before any request when the server is null or empty.
        checkNotNull(mServiceServer);
        // getHotChannel passes 1 and getSubChannel passes 2 as the action; that is the only
        // difference between the two calls.
        return getChannel(1, mServiceServer);
    }

    /**
     * Never returns null: a reply of another type, or one without items, yields an empty list.
     */
    @NonNull
    private List<String> getChannel(int type, String serviceServer) throws RyXMPPException {
        List<String> jids = new ArrayList<>();
        ServiceCenterIQHotChannel iq = new ServiceCenterIQHotChannel();
        iq.setAction(type);
        iq.setTo(serviceServer);
        Packet packet = getReply(iq);
        if (packet instanceof ServiceCenterIQHotChannel && ((ServiceCenterIQHotChannel) packet).getItems() != null) {
            jids.addAll(((ServiceCenterIQHotChannel) packet).getItems());
        }
        return jids;
    }

    @Override
    public List<String> getSubChannel() throws RyXMPPException {
        checkNotNull(mServiceServer);
        return getChannel(2, mServiceServer);
    }

    @Override
    public String getMenuExtra(String jid) throws RyXMPPException {
        ServiceCenterChannel iq = new ServiceCenterChannel();
        iq.setType(IQ.Type.GET);
        iq.setTo(jid);
        iq.setQueryType(1);
        Packet packet = getReply(iq);
        String extra = null;
        // A reply that is not a ServiceCenterChannel leaves extra null.
        if (packet instanceof ServiceCenterChannel) {
            extra = ((ServiceCenterChannel) packet).getMenu().getExtra();
        }
        return extra;
    }

    @Override
    public void getRoom(String jid) throws RyXMPPException {
        ServiceCenterChannel iq = new ServiceCenterChannel();
        iq.setType(IQ.Type.SET);
        iq.setTo(jid);
        iq.setQueryType(2);
        getReply(iq);
    }

    @Override
    public void loginServiceCenter(String room) throws RyXMPPException {
        // Sent without waiting for a reply, with an empty ServiceCenterExtension attached.
        Presence presence = new Presence(Presence.Type.available);
        ServiceCenterExtension x = new ServiceCenterExtension();
        presence.addExtension(x);
        presence.setTo(room);
        connection.getXMPPConnection().sendPacket(presence);
    }

    /**
     * An empty string is rejected the same way as null.
     */
    private void checkNotNull(String server) {
        if (TextUtils.isEmpty(server)) {
            throw new RuntimeException("must be set Service server");
        }
    }
}
