package com.lannonix.unicorn.xmpp.protocol.organization;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

/**
 * How many members of a group are online: <count online="..." max="..."/>. The values are kept as
 * read; a missing or unreadable one counts as 0.
 */
public class OrganizationCount {

    private String online;
    private String max;

    public int getOnline() {
        return toInt(online);
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getMax() {
        return toInt(max);
    }

    public void setMax(String max) {
        this.max = max;
    }

    /**
     * The number a count attribute holds, 0 when it is missing or not a number.
     */
    public static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<count");
        XmlText.attribute(buf, "online", online);
        XmlText.attribute(buf, "max", max);
        return buf.append("/>").toString();
    }
}
