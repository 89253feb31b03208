/*
 * Holds the user's SIP registration settings as nine string fields with matching getters and
 * setters and writes them as one entry element; each field becomes a child element through
 * XmlText.child, in the order account, regserver, regport, regtimeout, displayname, username,
 * password, proxyserver, proxyport.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The SIP account of the user, one entry of an outband accounts query:
 * <entry xmlns="urn:xmpp:rooyee:outbandaccounts:v2:sip"><account/><regserver/><regport/>
 * <regtimeout/><displayname/><username/><password/><proxyserver/><proxyport/></entry>, all text.
 */
public class OutbandAccountsExtensionEntrySip implements PacketExtension {

    private String account;
    private String regserver;
    /**
     * The ports and the registration timeout are strings, not numbers: nothing here parses or
     * range-checks them, so a caller that needs an int must convert them and handle bad text
     * itself.
     */
    private String regport;
    private String regtimeout;
    private String displayname;
    private String username;
    /**
     * Written as element text in the same way as every other field; this class applies no extra
     * handling to it.
     */
    private String password;
    private String proxyserver;
    private String proxyport;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRegserver() {
        return regserver;
    }

    public void setRegserver(String regserver) {
        this.regserver = regserver;
    }

    public String getRegport() {
        return regport;
    }

    public void setRegport(String regport) {
        this.regport = regport;
    }

    public String getRegtimeout() {
        return regtimeout;
    }

    public void setRegtimeout(String regtimeout) {
        this.regtimeout = regtimeout;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProxyserver() {
        return proxyserver;
    }

    public void setProxyserver(String proxyserver) {
        this.proxyserver = proxyserver;
    }

    public String getProxyport() {
        return proxyport;
    }

    public void setProxyport(String proxyport) {
        this.proxyport = proxyport;
    }

    @Override
    public String getElementName() {
        return "entry";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:outbandaccounts:v2:sip";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // Only the namespace tells this entry apart from the normal entry, since both use the
        // element name entry.
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        XmlText.child(buf, "account", account);
        XmlText.child(buf, "regserver", regserver);
        XmlText.child(buf, "regport", regport);
        XmlText.child(buf, "regtimeout", regtimeout);
        XmlText.child(buf, "displayname", displayname);
        XmlText.child(buf, "username", username);
        XmlText.child(buf, "password", password);
        XmlText.child(buf, "proxyserver", proxyserver);
        XmlText.child(buf, "proxyport", proxyport);
        // The closing tag reuses getElementName, so the open and close names cannot drift apart.
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
