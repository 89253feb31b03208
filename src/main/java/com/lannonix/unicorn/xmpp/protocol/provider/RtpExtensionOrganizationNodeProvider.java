/*
 * Parses an organization node extension into an RtpExtensionOrganizationNode: a group id plus one
 * OrganizationItem per item child. Both loops examine the current event before calling next. As a
 * result, parseItem begins on the item start tag and returns while the parser is on that item's
 * end tag, and the outer loop then advances past it. The outer loop ends on the end tag that
 * matches the packet's element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationNode;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionOrganizationNodeProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        boolean done = false;
        RtpExtensionOrganizationNode packet = new RtpExtensionOrganizationNode();
        packet.setGroupid(parser.getAttributeValue("", "groupid"));
        while (!done) {
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("item")) {
                    packet.addItem(this.parseItem(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(packet.getElementName())) {
                    done = true;
                }
            }

            if (done == false) {
                parser.next();
            }
        }

        return packet;
    }

    private OrganizationItem parseItem(XmlPullParser parser) throws Exception {

        boolean done = false;
        OrganizationItem item = new OrganizationItem();
        // The jid, name and weight are read from the item start tag as strings; absent attributes
        // give null.
        item.setJid(parser.getAttributeValue("", "jid"));
        item.setName(parser.getAttributeValue("", "name"));
        item.setWeight(parser.getAttributeValue("", "weight"));

        while (!done) {
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.END_TAG) {
                // No depth is recorded here, so the first item end tag reached, at any depth, ends
                // the item.
                if (parser.getName().equals("item")) {
                    done = true;
                    break;
                }
            }

            if (done == false) {
                parser.next();
            }
        }

        return item;
    }

}
