package com.lannonix.unicorn.protocol.packet;

/**
 * Why a Jingle session ends: <reason><success/></reason>. The condition is the name of the only
 * child element; the constants are those names with '-' written as '_'.
 */
public class JingleReason {

    public enum Type {
        success, busy, cancel, decline, expired, general_error, failed_transport, connectivity_error,
        verify_error, no_right, payload_too_big;

        public String getElementName() {
            return name().replace('_', '-');
        }

        /**
         * The type for a condition element name, or null when the name is not one of them.
         */
        public static Type getAction(String elementName) {
            for (Type type : values()) {
                if (type.getElementName().equals(elementName)) {
                    return type;
                }
            }
            return null;
        }
    }

    private Type type;

    public JingleReason() {
    }

    public JingleReason(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<reason>");
        if (type != null) {
            buf.append("<").append(type.getElementName()).append("/>");
        }
        return buf.append("</reason>").toString();
    }
}
