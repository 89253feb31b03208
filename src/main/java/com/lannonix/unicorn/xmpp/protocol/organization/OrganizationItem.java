/*
 * Holds one person's attributes as read from the organization tree and writes them back as a
 * single item element. Every field is a plain string kept as given, with no parsing or checks;
 * weight has only a setter, while the other eight tree attributes have both a getter and a setter.
 */
package com.lannonix.unicorn.xmpp.protocol.organization;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

/**
 * A person in the organization tree: <item jid="..." name="..." weight="..." py="..."
 * pyinitials="..." sex="..." sip="..." phone="..." mobile="..."/>, attributes left out when null.
 * py and pyinitials are the pinyin of the name and its initials.
 */
public class OrganizationItem {

    private String jid;
    private String name;
    private String weight;
    private String py;
    private String pyInitials;
    private String sex;
    private String sip;
    private String phone;
    private String mobile;
    /**
     * email, number and position have getters but nothing in this class assigns them, so here they
     * keep their default null.
     */
    private String email;
    private String number;
    private String position;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * weight is stored as the raw attribute text, not a number, and this class offers no getter
     * for it.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPyInitials() {
        return pyInitials;
    }

    public void setPyInitials(String pyInitials) {
        this.pyInitials = pyInitials;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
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

    /**
     * The tree carries no e-mail, number or position; they come from the person's organization
     * vCard.
     */
    public String getEmail() {
        return email;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Writes nine of the twelve fields in the fixed order jid, name, weight, py, pyinitials, sex,
     * sip, phone, mobile; email, number and position are never written.
     */
    public String toXML() {
        StringBuilder buf = new StringBuilder("<item");
        XmlText.attribute(buf, "jid", jid);
        XmlText.attribute(buf, "name", name);
        XmlText.attribute(buf, "weight", weight);
        XmlText.attribute(buf, "py", py);
        // The pyInitials field is written under the all-lowercase attribute name pyinitials, which
        // is what a reader of this element has to match.
        XmlText.attribute(buf, "pyinitials", pyInitials);
        XmlText.attribute(buf, "sex", sex);
        XmlText.attribute(buf, "sip", sip);
        XmlText.attribute(buf, "phone", phone);
        XmlText.attribute(buf, "mobile", mobile);
        return buf.append("/>").toString();
    }
}
