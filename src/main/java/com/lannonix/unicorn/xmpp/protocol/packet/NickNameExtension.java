package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smackx.packet.Nick;

/**
 * User nickname (XEP-0172), <nick xmlns="http://jabber.org/protocol/nick">name</nick>: smackx's
 * Nick under the names this client uses.
 */
public class NickNameExtension extends Nick {

    public NickNameExtension() {
        super(null);
    }

    public String getNickName() {
        return getName();
    }

    public void setNickName(String nickName) {
        setName(nickName);
    }
}
