package com.lannonix.unicorn.xmpp.protocol.rtp;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

/**
 * How a jid maps to an account of the application platform: <item ident="..." jid="..."
 * username="..." imno="..."/>. A request names only the jid.
 */
public class RtpAccount {

    private String ident;
    private String jid;
    private String userName;
    private String imno;

    public RtpAccount() {
    }

    public RtpAccount(String jid) {
        this.jid = jid;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setImno(String imno) {
        this.imno = imno;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<item");
        XmlText.attribute(buf, "ident", ident);
        XmlText.attribute(buf, "jid", jid);
        XmlText.attribute(buf, "username", userName);
        XmlText.attribute(buf, "imno", imno);
        return buf.append("/>").toString();
    }
}
