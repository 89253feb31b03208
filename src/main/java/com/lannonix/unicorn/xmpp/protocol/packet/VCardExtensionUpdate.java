package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Avatar hash in presence (XEP-0153): <x xmlns="vcard-temp:x:update"><photo>hash</photo></x>.
 * A null photo writes an empty x, which says the client is not ready to advertise an avatar.
 */
public class VCardExtensionUpdate implements PacketExtension {

    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "vcard-temp:x:update";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        if (photo != null) {
            buf.append("<photo>").append(StringUtils.escapeForXML(photo)).append("</photo>");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
