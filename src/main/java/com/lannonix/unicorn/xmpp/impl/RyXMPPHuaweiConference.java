/*
 * Sends and receives conference invite, agree and reject notices as message extensions. Once
 * connected, one listener turns each incoming notice into an invite, agree or reject event that
 * carries the sender's JID and the conference id. The three send methods build the matching
 * extension and send it in a message to the given JID. Nothing is stored: disconnecting does
 * nothing, and the database helper is only kept.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.HuaweiConferenceExtension;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class RyXMPPHuaweiConference extends RyXMPPBaseObject implements RyHuaweiConference {

    private RyDatabaseHelper databaseHelper;

    public RyXMPPHuaweiConference(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        super(connection);
        this.databaseHelper = databaseHelper;
        // The connection may already be up when this object is built, so the listener is
        // registered here directly.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean isRetry) {
        PacketListener messageListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Message message = (Message) packet;
                // The extension is looked up by namespace only, while the filter also names the
                // element.
                HuaweiConferenceExtension element = (HuaweiConferenceExtension) message
                        .getExtension("urn:xmpp:rooyee:thirdparty:huawei:conference:v1");

                // Checks invite, then agree, then reject; only the first one present posts an
                // event, and a notice with none of them posts nothing.
                if (element.getInvite() != null) {
                    Type type;

                    // Any type string other than "video" is treated as audio.
                    if (element.getInvite().getType().equals("video")) {
                        type = Type.video;
                    } else {
                        type = Type.audio;
                    }
                    postEvent(new RyEventHuaweiConferenceInvite(connection, message.getFrom(),
                            element.getInvite().getConfId(), type));
                } else if (element.getAgree() != null) {
                    postEvent(new RyEventHuaweiConferenceAgree(connection, message.getFrom(), element
                            .getAgree().getConfId()));
                } else if (element.getReject() != null) {
                    postEvent(new RyEventHuaweiConferenceReject(connection, message.getFrom(), element
                            .getReject().getConfId()));
                }
            }
        };

        // Matches any packet carrying this extension; the listener then handles it as a Message.
        addPacketListener(messageListener, new PacketExtensionFilter("x", "urn:xmpp:rooyee:thirdparty:huawei:conference:v1"));
    }

    @Override
    protected void afterDisconnected(boolean isRetry) {
    }

    @Override
    public long invite(String jid, Type type, boolean isGroupChat) throws RyXMPPException {
        // The id is the current time in milliseconds modulo 2^20, so it lies in 0..1048575; for
        // example 1048577 ms gives 1. It is returned so the caller can match later agree or reject
        // events.
        long confId = System.currentTimeMillis() % 1048576;

        Message messagePacket = new Message(jid);
        HuaweiConferenceExtension element = new HuaweiConferenceExtension();
        HuaweiConferenceExtension.Invite invite = new HuaweiConferenceExtension.Invite();
        invite.setConfId(String.valueOf(confId));
        if (type == Type.video) {
            invite.setType("video");
        } else {
            invite.setType("audio");
        }
        element.setInvite(invite);
        messagePacket.addExtension(element);
        sendPacket(messagePacket);

        return confId;
    }

    @Override
    public void agree(String jid, long confId) throws RyXMPPException {
        // Sends the id back as a decimal string, the same form that invite sends.
        Message messagePacket = new Message(jid);
        HuaweiConferenceExtension element = new HuaweiConferenceExtension();
        HuaweiConferenceExtension.Agree invite = new HuaweiConferenceExtension.Agree();
        invite.setConfId(String.valueOf(confId));
        element.setAgree(invite);
        messagePacket.addExtension(element);
        sendPacket(messagePacket);
    }

    @Override
    public void reject(String jid, long confId) throws RyXMPPException {
        Message messagePacket = new Message(jid);
        HuaweiConferenceExtension element = new HuaweiConferenceExtension();
        HuaweiConferenceExtension.Reject invite = new HuaweiConferenceExtension.Reject();
        invite.setConfId(String.valueOf(confId));
        element.setReject(invite);
        messagePacket.addExtension(element);
        sendPacket(messagePacket);
    }

}
