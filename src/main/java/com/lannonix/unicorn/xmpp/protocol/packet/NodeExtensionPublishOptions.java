/*
 * Writes the element named by getElementName, set up with PUBLISH_OPTIONS, around a submitted
 * jabber:x:data form with three fields: the hidden FORM_TYPE, pubsub#persist_items and
 * pubsub#access_model. Field values come from the instance fields, which the setters change before
 * toXML is called, and the whole string is rebuilt on every call.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PubSubElementType;

public class NodeExtensionPublishOptions extends NodeExtension {

    /**
     * FORM_TYPE has no setter, so the hidden FORM_TYPE field always carries this initial value.
     */
    private String FORM_TYPE = "";
    /**
     * The defaults keep items persistent and limit access to a whitelist; both are plain strings
     * copied into the form as they are, so setters must pass values the server accepts, such as
     * "false" or "open".
     */
    private String persist_items = "true";
    private String access_model = "whitelist";

    public NodeExtensionPublishOptions(String nodeId) {
        super(PubSubElementType.PUBLISH_OPTIONS, nodeId);
    }

    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder("<");
        builder.append(getElementName());

        builder.append(">");
        builder.append("<")
                .append("x")
                .append(" type=\"")
                .append("submit")
                .append("\" ")
                .append("xmlns")
                .append("=\"")
                .append("jabber:x:data")
                .append("\">");

        builder.append("<field")
                .append(" type=")
                .append("\"hidden\"")
                .append(" var=\"")
                .append("FORM_TYPE")
                .append("\">");

        builder.append("<value>").append(FORM_TYPE).append("</value>");
        builder.append("</field>");

        // A space comes before this field element and the next one; XML parsers treat it as
        // whitespace between elements.
        builder.append(" <field var=\"pubsub#persist_items\">");
        builder.append("<value>").append(persist_items).append("</value>");
        builder.append("</field>");

        builder.append(" <field var=\"")
                .append("pubsub#access_model")
                .append("\">");
        builder.append("<value>").append(access_model).append("</value>");
        builder.append("</field>")
                .append("</").append("x").append(">");

        builder.append("</").append(getElementName()).append(">");

        return builder.toString();
    }

    public String getPersist_items() {
        return persist_items;
    }

    public void setPersist_items(String persist_items) {
        this.persist_items = persist_items;
    }

    public String getAccess_model() {
        return access_model;
    }

    public void setAccess_model(String access_model) {
        this.access_model = access_model;
    }
}
