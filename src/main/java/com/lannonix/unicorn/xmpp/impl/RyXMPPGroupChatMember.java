/*
 * Holds a member's JID and MemberType, fixed at construction; the constructor is package-private,
 * so only this package creates members.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;

public class RyXMPPGroupChatMember implements RyGroupChat.Member {

    private String jid;
    private RyGroupChat.MemberType type;

    RyXMPPGroupChatMember(String jid, RyGroupChat.MemberType type) {
        this.jid = jid;
        this.type = type;
    }

    @Override
    public String getJid() {
        return jid;
    }

    @Override
    public RyGroupChat.MemberType getType() {
        return type;
    }
}
