/*
 * Models a comment on a coworkers post as a Smack packet extension, in the same namespace as the
 * post itself, and writes it with toXML. Children appear in the fixed order com-id, dynamic-id,
 * from, target, text, timestamp, and the timestamp uses CoworkersDynamicExtension.formatTime so
 * comments and posts share one UTC format without milliseconds.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.Date;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A comment on a coworkers post: <comment xmlns="urn:xmpp:rooyee:coworkers:v1"><com-id/>
 * <dynamic-id/><from/><target/><text/><timestamp/></comment>; target is the jid the comment
 * answers, if any. The service fills in com-id, from and timestamp.
 */
public class DynamicCommentExtension implements PacketExtension {

    private String comId;
    /**
     * dynamicId ties the comment to the post with the same dynamic-id.
     */
    private String dynamicId;
    private String from;
    private String target;
    private String text;
    /**
     * Kept as a Date and turned into text only in toXML.
     */
    private Date timestamp;

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getElementName() {
        return "comment";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:coworkers:v1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // The optional text children go through XmlText.child in a fixed order; keep that order
        // when adding fields.
        XmlText.child(buf, "com-id", comId);
        XmlText.child(buf, "dynamic-id", dynamicId);
        XmlText.child(buf, "from", from);
        XmlText.child(buf, "target", target);
        XmlText.child(buf, "text", text);
        if (timestamp != null) {
            // formatTime is package-private, which this class can call only because it sits in the
            // same package; e.g. 09:05:07.400 UTC is written with the time part T09:05:07, and a
            // null timestamp writes no element.
            buf.append("<timestamp>").append(CoworkersDynamicExtension.formatTime(timestamp)).append("</timestamp>");
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
