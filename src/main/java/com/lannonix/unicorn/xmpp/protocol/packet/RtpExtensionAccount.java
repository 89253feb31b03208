/*
 * Wraps a list of RtpAccount entries in an account element under the rtp v2 account namespace;
 * addItem appends, toXML writes each entry's own XML in insertion order, and getItems hands out a
 * read-only view.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.rtp.RtpAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

public class RtpExtensionAccount implements PacketExtension {
    private List<RtpAccount> accounts = new ArrayList<RtpAccount>();

    @Override
    public String getElementName() {
        return "account";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:account";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // Name and namespace are repeated here as literals instead of read from getElementName and
        // getNamespace, so a change to one has to be copied to the other.
        buf.append("<").append("account").append(" xmlns=\"").append("urn:xmpp:rtp:v2:account").append("\"");
        buf.append(">");
        for (RtpAccount account : accounts) {
            buf.append(account.toXML());
        }
        buf.append("</").append("account").append(">");
        return buf.toString();
    }

    public void addItem(RtpAccount account) {
        accounts.add(account);
    }

    /**
     * The view is read-only but live: later addItem calls show through it, and attempts to modify
     * it throw UnsupportedOperationException.
     */
    public Collection<RtpAccount> getItems() {
        return Collections.unmodifiableCollection(accounts);
    }
}
