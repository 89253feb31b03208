/*
 * Sends caller-supplied raw XML over the current Smack connection by wrapping it in an anonymous
 * Packet whose toXML returns the string unchanged; the lifecycle hooks do nothing.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyDebug;

import org.jivesoftware.smack.packet.Packet;

public class RyXMPPDebug extends RyXMPPBaseObject implements RyDebug {

    public RyXMPPDebug(RyXMPPConnection connection) {
        super(connection);
    }

    @Override
    protected void afterConnected(boolean reconnection) {
    }

    @Override
    protected void afterDisconnected(boolean connectionClosedOnError) {
    }

    public void send(final String xml) {
        Packet packet = new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };

        // getXMPPConnection stays null until connectToServer has run at least once.
        connection.getXMPPConnection().sendPacket(packet);
    }
}
