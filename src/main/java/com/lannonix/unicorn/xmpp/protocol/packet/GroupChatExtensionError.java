package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Application conditions of the group-chat service inside a stanza error, in the namespace
 * urn:xmpp:rooyee:groupchat:v1:error; subclasses name the condition.
 */
public abstract class GroupChatExtensionError implements PacketExtension {

    private static final String NAMESPACE = "urn:xmpp:rooyee:groupchat:v1:error";

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * The room cannot be entered now: <retry xmlns="urn:xmpp:rooyee:groupchat:v1:error"
     * time="seconds"/> says when to try again.
     */
    public static class Retry extends GroupChatExtensionError {

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getTimeInt() {
            return Integer.parseInt(time.trim());
        }

        @Override
        public String getElementName() {
            return "retry";
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
            XmlText.attribute(buf, "time", time);
            return buf.append("/>").toString();
        }
    }
}
