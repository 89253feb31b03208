/*
 * Holds one room member's jid, affiliation, role and nick as plain strings and writes them as a
 * self-closing <item/>. GroupChatExtensionUser embeds it as its member child.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;


/**
 * A room member: <item jid="..." affiliation="..." role="..." nick="..."/>, attributes left out
 * when null.
 */
public class GroupChatItem {

    private String jid;
    private String affiliation;
    private String role;
    private String nick;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * The attributes are always written in the order jid, affiliation, role, nick, whatever order
     * the setters were called in. No value is checked against a set of allowed affiliations or
     * roles.
     */
    public String toXML() {
        StringBuilder buf = new StringBuilder("<item");
        XmlText.attribute(buf, "jid", jid);
        XmlText.attribute(buf, "affiliation", affiliation);
        XmlText.attribute(buf, "role", role);
        XmlText.attribute(buf, "nick", nick);
        return buf.append("/>").toString();
    }
}
