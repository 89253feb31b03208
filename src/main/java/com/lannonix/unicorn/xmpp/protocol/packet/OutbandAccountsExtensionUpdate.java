/*
 * An attribute-less marker extension: its presence in a packet is the whole signal that the
 * outband accounts changed, and toXML always writes the same self-closing x element in the update
 * namespace.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Empty <x xmlns="urn:xmpp:rooyee:outbandaccounts:v2:update"/> pushed when the user's outband
 * accounts changed.
 */
public class OutbandAccountsExtensionUpdate implements PacketExtension {

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:outbandaccounts:v2:update";
    }

    @Override
    public String toXML() {
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\"/>";
    }
}
