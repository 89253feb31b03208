/*
 * Builds the child element of an IQ in the message-center channel detail namespace, wrapping an
 * optional MessageCenterChannelDetail.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

public class MessageCenterIQChannelDetail extends IQ {

    private MessageCenterChannelDetail channelDetail;

    public MessageCenterIQChannelDetail() {

    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();
        buf.append("<query")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:messagecenter:v1:visitor:channel:detail")
                .append("\"");

        // With a detail set, its toXML output goes between an opening and a closing query tag;
        // with none, the query is written self-closing, as in <query xmlns="..."/>.
        if (channelDetail != null) {
            buf.append(">").append(channelDetail.toXML());
            buf.append("</query>");

        } else {
            buf.append("/>");
        }
        return buf.toString();
    }

    public MessageCenterChannelDetail getChannelDetail() {
        return channelDetail;
    }

    public void setChannelDetail(MessageCenterChannelDetail channelDetail) {
        this.channelDetail = channelDetail;
    }
}
