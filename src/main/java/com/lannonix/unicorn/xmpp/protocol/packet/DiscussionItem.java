/*
 * Holds one discussion member's jid and affiliation and writes them as a single item element; the
 * member envelope and the member queries both build their items with it.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

/**
 * A discussion member: <item jid="..." affiliation="..."/>, attributes left out when null.
 */
public class DiscussionItem {

    private String jid;
    private String affiliation;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    /**
     * Both values go to XmlText.attribute as given; nothing here checks affiliation against a set
     * of allowed values.
     */
    public String toXML() {
        StringBuilder buf = new StringBuilder("<item");
        XmlText.attribute(buf, "jid", jid);
        XmlText.attribute(buf, "affiliation", affiliation);
        return buf.append("/>").toString();
    }
}
