/*
 * Builds the request for a stored image's thumbnail from an optional media type and an optional
 * hash. toXML nests them as the thumbnail's attribute and child inside a thumbs description.
 */
package com.lannonix.unicorn.protocol.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the offline-file service for the thumbnail of a stored image (XEP-0264):
 * <description xmlns="urn:xmpp:thumbs:0"><thumbnail media-type="..."><hash
 * xmlns="urn:xmpp:hashes:0" algo="md5">...</hash></thumbnail></description>, the hash naming the
 * image.
 */
public class JingleThumbnailDescription extends JingleDescription {

    private String hash;
    private String mimeType;

    @Override
    public String getNamespace() {
        return "urn:xmpp:thumbs:0";
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<thumbnail");
        // An unset media type leaves the attribute out entirely. A set one is escaped so that
        // quotes or ampersands cannot break the attribute.
        if (mimeType != null) {
            buf.append(" media-type=\"").append(StringUtils.escapeForXML(mimeType)).append("\"");
        }
        buf.append(">");
        // Without a hash, an empty thumbnail element is written that names no image.
        if (hash != null) {
            buf.append("<hash xmlns=\"urn:xmpp:hashes:0\" algo=\"md5\">").append(StringUtils.escapeForXML(hash))
                    .append("</hash>");
        }
        buf.append("</thumbnail>");
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
