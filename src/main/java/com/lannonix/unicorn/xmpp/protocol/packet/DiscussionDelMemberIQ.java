package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the discussion service to take a member out of a discussion: a member query with the
 * member's item set to affiliation "none",
 * <query xmlns="urn:xmpp:rooyee:discussion:v1:member"><item jid="..." affiliation="none"/></query>.
 */
public class DiscussionDelMemberIQ extends IQ {

    private String jid;

    public void setJid(String jid) {
        this.jid = jid;
    }

    @Override
    public String getChildElementXML() {
        DiscussionItem item = new DiscussionItem();
        item.setJid(jid);
        item.setAffiliation("none");
        return "<query xmlns=\"urn:xmpp:rooyee:discussion:v1:member\">" + item.toXML() + "</query>";
    }
}
