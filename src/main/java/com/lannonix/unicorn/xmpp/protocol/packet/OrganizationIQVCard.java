package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A person's directory card, asked of the person's jid:
 * <query xmlns="urn:xmpp:rooyee:organization:vcard"> with the children name, organization, phone,
 * mobile, email, number, fullPath and sip (left out when null), then any extensions. An empty
 * query is the request.
 */
public class OrganizationIQVCard extends IQ {

    private String name;
    private String organization;
    private String group;
    private String phone;
    private String mobile;
    private String email;
    private String number;
    private String fullPath;
    private String sip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * The card on the wire has no group; the person's department shows in fullPath.
     */
    public String getGroup() {
        return group;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"urn:xmpp:rooyee:organization:vcard\">");
        XmlText.child(buf, "name", name);
        XmlText.child(buf, "organization", organization);
        XmlText.child(buf, "phone", phone);
        XmlText.child(buf, "mobile", mobile);
        XmlText.child(buf, "email", email);
        XmlText.child(buf, "number", number);
        XmlText.child(buf, "fullPath", fullPath);
        XmlText.child(buf, "sip", sip);
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.append("</query>").toString();
    }
}
