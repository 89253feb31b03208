package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Result set management (XEP-0059): <set xmlns="http://jabber.org/protocol/rsm"> with the optional
 * children after, before, count, first (with its index attribute), index, last and max, written in
 * that order and left out when unset. All values are kept as the strings seen on the wire.
 */
public class ResultSetExtension implements PacketExtension {

    private String after;
    private String before;
    private String count;
    private First first;
    private String index;
    private String last;
    private String max;

    public void setAfter(String after) {
        this.after = after;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public First getFirst() {
        return first;
    }

    public void setFirst(First first) {
        this.first = first;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = String.valueOf(index);
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMax(int max) {
        this.max = String.valueOf(max);
    }

    @Override
    public String getElementName() {
        return "set";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/rsm";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        XmlText.child(buf, "after", after);
        XmlText.child(buf, "before", before);
        XmlText.child(buf, "count", count);
        if (first != null) {
            buf.append(first.toXML());
        }
        XmlText.child(buf, "index", index);
        XmlText.child(buf, "last", last);
        XmlText.child(buf, "max", max);
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    /**
     * The first item of the page: its id as text, and its position in the whole set as index.
     */
    public static class First {

        private String index;
        private String value;

        public void setIndex(String index) {
            this.index = index;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<first");
            if (index != null) {
                buf.append(" index=\"").append(StringUtils.escapeForXML(index)).append("\"");
            }
            buf.append(">");
            if (value != null) {
                buf.append(StringUtils.escapeForXML(value));
            }
            buf.append("</first>");
            return buf.toString();
        }
    }
}
