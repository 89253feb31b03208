/*
 * Packet extension written as a vCard element in the organization vcard namespace, holding twelve
 * optional Item fields, each written as its own child element. toXML walks the fields in a fixed
 * order and skips any that are null, so a card with only a name yields one child.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class OrganizationV2ExtensionVCard implements PacketExtension {

    private Item name;
    private Item organization;
    private Item group;
    private Item position;
    private Item phone;
    private Item mobile;
    private Item email;
    private Item number;
    private Item sip;
    private Item note1;
    private Item note2;
    private Item fullpath;

    @Override
    public String getElementName() {
        return "vCard";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:organization:vcard:2";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // Each child is the Item's own toXML output, so its tag comes from the Item's tagName and
        // not from the setter that stored it; setName(new Item("fn")) writes an fn element.
        if (getName() != null) {
            buf.append(getName().toXML());
        }
        if (getOrganization() != null) {
            buf.append(getOrganization().toXML());
        }
        if (getGroup() != null) {
            buf.append(getGroup().toXML());
        }
        if (getPosition() != null) {
            buf.append(getPosition().toXML());
        }
        if (getPhone() != null) {
            buf.append(getPhone().toXML());
        }
        if (getMobile() != null) {
            buf.append(getMobile().toXML());
        }
        if (getEmail() != null) {
            buf.append(getEmail().toXML());
        }
        if (getNumber() != null) {
            buf.append(getNumber().toXML());
        }
        // fullpath is written after number and before sip, which differs from the field
        // declaration order; children appear in this write order.
        if (getFullpath() != null) {
            buf.append(getFullpath().toXML());
        }
        if (getSip() != null) {
            buf.append(getSip().toXML());
        }
        if (getNote1() != null) {
            buf.append(getNote1().toXML());
        }
        if (getNote2() != null) {
            buf.append(getNote2().toXML());
        }
        buf.append("</").append(getElementName()).append(">");

        return buf.toString();
    }

    public Item getName() {
        return name;
    }

    public Item getOrganization() {
        return organization;
    }

    public Item getGroup() {
        return group;
    }

    public Item getPosition() {
        return position;
    }

    public Item getPhone() {
        return phone;
    }

    public Item getMobile() {
        return mobile;
    }

    public Item getEmail() {
        return email;
    }

    public Item getNumber() {
        return number;
    }

    public Item getFullpath() {
        return fullpath;
    }

    public Item getSip() {
        return sip;
    }

    public Item getNote1() {
        return note1;
    }

    public Item getNote2() {
        return note2;
    }

    public void setName(Item name) {
        this.name = name;
    }

    public void setOrganization(Item organization) {
        this.organization = organization;
    }

    public void setGroup(Item group) {
        this.group = group;
    }

    public void setPosition(Item position) {
        this.position = position;
    }

    public void setPhone(Item phone) {
        this.phone = phone;
    }

    public void setEmail(Item email) {
        this.email = email;
    }

    public void setMobile(Item mobile) {
        this.mobile = mobile;
    }

    public void setNumber(Item number) {
        this.number = number;
    }

    public void setSip(Item sip) {
        this.sip = sip;
    }

    public void setNote1(Item note1) {
        this.note1 = note1;
    }

    public void setNote2(Item note2) {
        this.note2 = note2;
    }

    public void setFullpath(Item fullpath) {
        this.fullpath = fullpath;
    }

    /**
     * One labelled value: tagName is fixed at construction and becomes the element name, title
     * becomes an attribute through XmlText.attribute, weight becomes an attribute when non-zero,
     * and value becomes the element text.
     */
    public static class Item {
        private String title;
        private String value;
        /**
         * Zero means unset: toXML leaves out the weight attribute for 0, so an explicit weight of
         * 0 looks the same as none.
         */
        private int weight;
        private String tagName;

        /**
         * There is no setter for tagName, so the element name cannot change after construction.
         */
        public Item(String tagName) {
            this.tagName = tagName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * Parses the text with Integer.valueOf: "12" sets 12, while null or text that cannot be
         * parsed, such as "abc", throws NumberFormatException, which is swallowed and leaves the
         * previous weight in place.
         */
        public void setWeight(String weight) {
            try {
                this.weight = Integer.valueOf(weight);
            } catch (Exception e) {
            }
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(tagName);
            XmlText.attribute(buf, "title", title);
            // Tag "phone", weight 3 and value "123" give <phone weight="3">123</phone>, with any
            // title attribute from XmlText.attribute placed before weight.
            if (weight != 0) {
                buf.append(" weight=\"").append(weight).append("\"");
            }
            // The value is written unconditionally, so a null value comes out as the text "null".
            // The title and value are XML-escaped before they are appended.
            buf.append(">").append(StringUtils.escapeForXML(value));
            buf.append("</").append(tagName).append(">");
            return buf.toString();
        }
    }
}
