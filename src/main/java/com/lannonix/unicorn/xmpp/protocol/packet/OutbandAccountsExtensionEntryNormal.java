/*
 * Describes one account the user holds on another system and writes it as an entry element whose
 * six children go, in fixed order, through XmlText.child; every value, port included, is held and
 * written as a string.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * An account of another system, one entry of an outband accounts query:
 * <entry xmlns="urn:xmpp:rooyee:outbandaccounts:v2:normal"><type/><params/><username/><password/>
 * <host/><port/></entry>, all text.
 */
public class OutbandAccountsExtensionEntryNormal implements PacketExtension {

    /**
     * These fields only have setters, so the class builds outgoing XML and offers no way to read
     * the values back.
     */
    private String type;
    private String params;
    private String username;
    private String password;
    private String host;
    private String port;

    public void setType(String type) {
        this.type = type;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public String getElementName() {
        return "entry";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:outbandaccounts:v2:normal";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The child order type, params, username, password, host, port is fixed by these calls;
        // reordering them changes the wire format.
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        XmlText.child(buf, "type", type);
        XmlText.child(buf, "params", params);
        XmlText.child(buf, "username", username);
        XmlText.child(buf, "password", password);
        XmlText.child(buf, "host", host);
        XmlText.child(buf, "port", port);
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
