/*
 * Builds the IQ child for a location query and, once items are added, the answer listing nearby
 * users. The three query values are kept as strings and written as attributes of <query>. addItem
 * appends to one list, which is written as one <item/> per entry in insertion order, so the same
 * class serves both the request, with no items, and the reply.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * Who is near a place: <query xmlns="urn:xmpp:rooyee:lbs:v1" latitude="..." longitude="..."
 * distance="..."/> asks, and the answer lists <item jid="..." latitude="..." longitude="..."
 * distance="..."/> entries.
 */
public class LbsIQ extends IQ {

    private String latitude;
    private String longitude;
    private String distance;
    /**
     * Final and created here, so it is never null. getItems returns this same list rather than a
     * copy, so changes made through it appear in the next serialization.
     */
    private final List<Item> items = new ArrayList<Item>();

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Collection<Item> getItems() {
        return items;
    }

    /**
     * An IQ with no items still writes <query ...></query> with an explicit closing tag.
     */
    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"urn:xmpp:rooyee:lbs:v1\"");
        XmlText.attribute(buf, "latitude", latitude);
        XmlText.attribute(buf, "longitude", longitude);
        XmlText.attribute(buf, "distance", distance);
        buf.append(">");
        for (Item item : items) {
            buf.append("<item");
            // Reads the private Item fields directly, which Java allows because Item is nested in
            // this class.
            XmlText.attribute(buf, "jid", item.jid);
            XmlText.attribute(buf, "latitude", item.latitude);
            XmlText.attribute(buf, "longitude", item.longitude);
            XmlText.attribute(buf, "distance", item.distance);
            buf.append("/>");
        }
        return buf.append("</query>").toString();
    }

    /**
     * Fixed once built: the constructor sets all four values, and they are written as given, with
     * no numeric check on the coordinates or the distance.
     */
    public static class Item {

        private final String jid;
        private final String latitude;
        private final String longitude;
        private final String distance;

        public Item(String jid, String latitude, String longitude, String distance) {
            this.jid = jid;
            this.latitude = latitude;
            this.longitude = longitude;
            this.distance = distance;
        }

        public String getJid() {
            return jid;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDistance() {
            return distance;
        }
    }
}
