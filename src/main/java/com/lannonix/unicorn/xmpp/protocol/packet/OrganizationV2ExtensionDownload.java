/*
 * Packet extension that lists download URLs for organization data, plus an optional MD5 hash in
 * the urn:xmpp:hashes:0 namespace.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class OrganizationV2ExtensionDownload implements PacketExtension {

    /**
     * There is no setter; callers add URLs through getUrls, which returns this live list, so it
     * stays non-null.
     */
    private List<String> urls = new ArrayList<String>();
    private String hash;

    @Override
    public String getElementName() {
        return "download";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:organization:download:2";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // URLs a and b with hash h give <download xmlns="..."><url>a</url><url>b</url><hashes
        // xmlns="urn:xmpp:hashes:0"><hash algo="md5">h</hash></hashes></download>; each URL is
        // XML-escaped.
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        if (getUrls() != null) {
            for (String url : getUrls()) {
                buf.append("<url>").append(StringUtils.escapeForXML(url)).append("</url>");
            }
        }
        if (getHash() != null) {
            buf.append("<hashes xmlns=\"").append("urn:xmpp:hashes:0").append("\">");
            buf.append("<hash algo=\"md5\">").append(hash).append("</hash>");
            buf.append("</hashes>");
        }
        buf.append("</").append(getElementName()).append(">");

        return buf.toString();
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
