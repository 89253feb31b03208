/*
 * Produces a pubsub node extension whose XML is a presence element in the rooyee configuration
 * presence namespace, optionally carrying a status.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PubSubElementType;

public class NodeExtensionPresence extends NodeExtension {

    private String status;

    public NodeExtensionPresence(PubSubElementType elem) {
        super(elem);
    }

    @Override
    public String toXML() {
        // The element name is fixed as presence, whatever PubSubElementType the constructor
        // receives.
        StringBuilder build = new StringBuilder("<");
        build.append("presence")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:configuration:presence:v1")
                .append("\">");

        // The status is XML-escaped; with no status the result is an empty presence element.
        if (status != null) {
            build.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
        }
        build.append("</").append("presence").append(">");
        return build.toString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
