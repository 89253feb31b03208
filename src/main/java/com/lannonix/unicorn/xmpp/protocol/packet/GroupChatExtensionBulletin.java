package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A room bulletin, the payload of a pubsub item: its fields <time/>, <subject/>, <body/>, <tag/>
 * and <author/> stand directly in the item, without a wrapper element.
 */
public class GroupChatExtensionBulletin implements PacketExtension {

    private String time;
    private String subject;
    private String body;
    private String tag;
    private String author;

    /**
     * Sets the field named by a child element of the item; other names are ignored.
     */
    public void setField(String name, String value) {
        if ("time".equals(name)) {
            time = value;
        } else if ("subject".equals(name)) {
            subject = value;
        } else if ("body".equals(name)) {
            body = value;
        } else if ("tag".equals(name)) {
            tag = value;
        } else if ("author".equals(name)) {
            author = value;
        }
    }

    @Override
    public String getElementName() {
        return "bulletin";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:groupchat:v1:bulletin";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        XmlText.child(buf, "time", time);
        XmlText.child(buf, "subject", subject);
        XmlText.child(buf, "body", body);
        XmlText.child(buf, "tag", tag);
        XmlText.child(buf, "author", author);
        return buf.toString();
    }
}
