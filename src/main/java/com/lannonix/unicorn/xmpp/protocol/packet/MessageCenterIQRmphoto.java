/*
 * Builds an IQ in the rmphoto namespace that carries at most one Data element holding a mimetype
 * and a base64 payload. getChildElementXML hands the inner element to Data.toXML, so setData has
 * to be called before the packet is serialized for anything to appear inside the query.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 删除服务器上的图片
 */
public class MessageCenterIQRmphoto extends IQ {

    private Data data;

    public MessageCenterIQRmphoto() {

    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();
        buf.append("<query")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:rmphoto")
                .append("\"")
                .append(">");
        // The query always gets an opening and a closing tag, so a missing Data still gives an
        // empty query element rather than a self-closing one.
        if (data != null) {
            buf.append(data.toXML());
        }
        buf.append("</query>");

        return buf.toString();
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String mimetype;
        private String base64EncodedData;

        public String getElement() {
            return "data";
        }

        /**
         * The mimetype is written as an attribute only when set, and the payload as text only when
         * set; mimetype "image/png" with payload "AAAA" gives <data
         * mimetype="image/png">AAAA</data>.
         */
        public String toXML() {
            final StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElement());
            if (mimetype != null) {
                buf.append(" mimetype=\"").append(mimetype).append("\"");
            }
            buf.append(">");
            if (base64EncodedData != null) {
                buf.append(base64EncodedData);
            }
            buf.append("</").append(getElement()).append(">");
            return buf.toString();
        }

        public String getMimetype() {
            return mimetype;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public String getBase64EncodedData() {
            return base64EncodedData;
        }

        public void setBase64EncodedData(String base64EncodedData) {
            this.base64EncodedData = base64EncodedData;
        }
    }
}
