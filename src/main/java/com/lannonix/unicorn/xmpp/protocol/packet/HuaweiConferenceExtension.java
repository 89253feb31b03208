/*
 * Carries conference signals inside a chat message as a Smack packet extension. The envelope holds
 * up to three signals, invite, agree and reject, all subclasses of Signal. toXML writes each
 * signal that is set, in that fixed order, inside <x>. Signal writes the element name and the
 * confid attribute, then asks the subclass for extra attributes through getAttributes, which only
 * Invite overrides to add type. Nothing stops several signals from being set at once, and all of
 * them are written.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Third-party conference signalling carried end to end in chat messages:
 * <x xmlns="urn:xmpp:rooyee:thirdparty:huawei:conference:v1"> with one of
 * <invite confid="..." type="video|audio"/>, <agree confid="..."/> or <reject confid="..."/>.
 */
public class HuaweiConferenceExtension implements PacketExtension {

    private Invite invite;
    private Agree agree;
    private Reject reject;

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public Agree getAgree() {
        return agree;
    }

    public void setAgree(Agree agree) {
        this.agree = agree;
    }

    public Reject getReject() {
        return reject;
    }

    public void setReject(Reject reject) {
        this.reject = reject;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:thirdparty:huawei:conference:v1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        if (invite != null) {
            buf.append(invite.toXML());
        }
        if (agree != null) {
            buf.append(agree.toXML());
        }
        if (reject != null) {
            buf.append(reject.toXML());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    /**
     * One signal about a conference, named by its element and carrying the conference id.
     */
    public abstract static class Signal {

        /**
         * Kept as the raw string so toXML writes back exactly what was set; only the getter turns
         * it into a number.
         */
        private String confId;

        /**
         * The id as the number the events carry; an id that is not a number reads as 0.
         */
        public long getConfId() {
            // parseLong also throws NumberFormatException for null, so an unset id reads as 0 too.
            // For example, "12345" gives 12345, while "abc", "" or " 12" (with a space) each give
            // 0.
            try {
                return Long.parseLong(confId);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public void setConfId(String confId) {
            this.confId = confId;
        }

        /**
         * Package-private, so only classes in this package can define a signal's tag.
         */
        abstract String getElementName();

        /**
         * A hook for extra attributes. The text it returns is appended as is after confid, so an
         * override must begin each attribute with a space and escape its own values, as Invite
         * does.
         */
        String getAttributes() {
            return "";
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<").append(getElementName());
            // A null id leaves the attribute out, so an Agree with no id gives <agree/>.
            if (confId != null) {
                buf.append(" confid=\"").append(StringUtils.escapeForXML(confId)).append("\"");
            }
            return buf.append(getAttributes()).append("/>").toString();
        }
    }

    public static class Invite extends Signal {

        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        String getElementName() {
            return "invite";
        }

        @Override
        String getAttributes() {
            // With type video and confid 7, toXML gives <invite confid="7" type="video"/>; a null
            // type adds nothing.
            return type == null ? "" : " type=\"" + StringUtils.escapeForXML(type) + "\"";
        }
    }

    public static class Agree extends Signal {

        @Override
        String getElementName() {
            return "agree";
        }
    }

    public static class Reject extends Signal {

        @Override
        String getElementName() {
            return "reject";
        }
    }
}
