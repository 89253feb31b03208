/*
 * An IQ in the service center namespace asking for either hot channels or channels already
 * subscribed to, chosen by the public action field, with an optional list of JIDs nested under the
 * action element.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ServiceCenterIQHotChannel extends IQ {

    public static final int HOT_CHANNELS = 1;
    public static final int ALREADY_SUB_CHANNELS = 2;
    public int action = HOT_CHANNELS;
    private List<String> jids;

    public ServiceCenterIQHotChannel() {
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String getChildElementXML() {

        String actionDesc;
        // Any action value other than the two constants falls back to hot-channel; for example
        // action 2 with no items gives <already-sub-channels></already-sub-channels> inside the
        // query.
        if (action == HOT_CHANNELS) {
            actionDesc = "hot-channel";
        } else if (action == ALREADY_SUB_CHANNELS) {
            actionDesc = "already-sub-channels";
        } else {
            actionDesc = "hot-channel";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"").append("urn:xmpp:rooyee:servicecenter:v1").append("\">");
        sb.append("<").append(actionDesc).append(">");
        // A null list leaves out items entirely, while an empty list writes <items></items>; each
        // JID is escaped as element text.
        if (jids != null) {
            sb.append("<items>");
            for (String jid : jids) {
                sb.append("<item>").append(StringUtils.escapeForXML(jid)).append("</item>");
            }
            sb.append("</items>");
        }
        sb.append("</").append(actionDesc).append(">");
        sb.append("</query>");

        return sb.toString();
    }

    public List<String> getItems() {
        return jids;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show in the next serialization.
     */
    public void setItems(List<String> items) {
        jids = items;
    }

}
