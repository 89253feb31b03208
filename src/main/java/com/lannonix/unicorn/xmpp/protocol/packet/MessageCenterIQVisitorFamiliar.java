/*
 * Builds a visitor-familiar query IQ for one channel, holding a list of MessageCenterItem entries
 * that are written as empty item elements. Items enter only through addItem, and getItems gives a
 * read-only view, so serialization sees exactly what was added.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class MessageCenterIQVisitorFamiliar extends IQ {

    private String channelId;
    /**
     * Entries may be null; they stay in the list, but getChildElementXML skips them.
     */
    private List<MessageCenterItem> items = new ArrayList<MessageCenterItem>();

    public MessageCenterIQVisitorFamiliar() {
    }

    public MessageCenterIQVisitorFamiliar(String channelId) {
        this.channelId = channelId;
    }

    public void addItem(MessageCenterItem item) {
        this.items.add(item);
    }

    public Collection<MessageCenterItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();
        // The channel attribute is always written; a null channelId is appended by StringBuilder
        // as the text "null".
        buf.append("<query")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:messagecenter:v1:visitor:familiar")
                .append("\"")
                .append(" channel=\"").append(channelId).append("\"")
                .append(">");

        for (MessageCenterItem item : items) {

            if (item != null) {
                // Each attribute is left out when its value is null; affiliation "member" with no
                // number gives <item affiliation="member"/>.
                buf.append("<item");
                if (item.getAffiliation() != null) {
                    buf.append(" affiliation=\"").append(item.getAffiliation()).append("\"");
                }
                if (item.getNumber() != null) {
                    buf.append(" number=\"").append(item.getNumber()).append("\"");
                }
                buf.append("/>");
            }
        }
        buf.append("</query>");
        return buf.toString();
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
