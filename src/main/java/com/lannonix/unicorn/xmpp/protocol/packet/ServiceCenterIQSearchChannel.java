/*
 * Builds the child XML of an IQ that holds a channel search result as a data form: a reported
 * block listing the columns, then one item per channel. Callers fill Reported and Item objects
 * through their setters and pass whole lists to setReporteds and setItems. getChildElementXML then
 * walks both lists in order.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * A channel search result of the service center, in the shape of a search result form
 * (XEP-0055/0004): <query xmlns="jabber:iq:search"><x xmlns="jabber:x:data" type="result">
 * <reported><field var label type/>*</reported><item><field var="mc#channel_*"><value/></field>*
 * </item>*</x></query>.
 */
public class ServiceCenterIQSearchChannel extends IQ {

    /**
     * Both lists start empty, so with nothing set the result has an empty reported element and no
     * items. The setters store the given list itself, and it must not be null because the for-each
     * loops dereference it.
     */
    private List<Reported> reporteds = new ArrayList<Reported>();
    private List<Item> items = new ArrayList<Item>();

    public void setReporteds(List<Reported> reporteds) {
        this.reporteds = reporteds;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:search\"><x xmlns=\"jabber:x:data\" type=\"result\">");
        buf.append("<reported>");
        // Each column becomes a self-closed field with its null attributes dropped. For example,
        // var "mc#channel_name" with a null label and type gives <field var="mc#channel_name"/>.
        for (Reported reported : reporteds) {
            buf.append("<field");
            XmlText.attribute(buf, "var", reported.var);
            XmlText.attribute(buf, "label", reported.label);
            XmlText.attribute(buf, "type", reported.type);
            buf.append("/>");
        }
        buf.append("</reported>");
        // Fields are written in the fixed order id, name, note, tags, status, whatever the
        // reported columns say. An item whose values are all null still writes an empty item
        // element.
        for (Item item : items) {
            buf.append("<item>");
            appendField(buf, "mc#channel_id", item.id);
            appendField(buf, "mc#channel_name", item.name);
            appendField(buf, "mc#channel_note", item.note);
            appendField(buf, "mc#channel_tags", item.tags);
            appendField(buf, "mc#channel_status", item.status);
            buf.append("</item>");
        }
        return buf.append("</x></query>").toString();
    }

    /**
     * The var names are constants appended without escaping; only the value is escaped, inside a
     * value child. A null value drops the whole field.
     */
    private static void appendField(StringBuilder buf, String var, String value) {
        if (value != null) {
            buf.append("<field var=\"").append(var).append("\">");
            XmlText.child(buf, "value", value);
            buf.append("</field>");
        }
    }

    public static class Item {

        private String id;
        private String name;
        private String note;
        private String tags;
        private String status;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * A column of the result.
     */
    public static class Reported {

        private String var;
        private String label;
        private String type;

        public void setVar(String var) {
            this.var = var;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
