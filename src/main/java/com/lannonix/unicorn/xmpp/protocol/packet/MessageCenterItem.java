package com.lannonix.unicorn.xmpp.protocol.packet;

/**
 * A person of a channel's parlor: <item affiliation="visitor|waiter" jid="..." number="..."/>;
 * in a familiar-waiter request, number is how many waiters to list.
 */
public class MessageCenterItem {

    private String affiliation;
    private String jid;
    private String number;

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<item");
        XmlText.attribute(buf, "affiliation", affiliation);
        XmlText.attribute(buf, "jid", jid);
        XmlText.attribute(buf, "number", number);
        return buf.append("/>").toString();
    }
}
