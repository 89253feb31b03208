/*
 * Parses an organization group tree into an RtpExtensionOrganizationGroup. parseExtension reads
 * the sort attribute from the outer element, then passes each group start tag to parseGroup.
 * parseGroup reads the group's id, title and weight and calls itself for every start tag found
 * inside, which builds nested OrganizationGroup children. Each call returns once its own group
 * closes, and the outer loop ends at the end tag of the packet's element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationGroup;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionOrganizationGroupProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        // The packet takes the current element's name, which the loop later uses to recognise the
        // closing tag.
        RtpExtensionOrganizationGroup packet = new RtpExtensionOrganizationGroup(parser.getName());

        String sort = parser.getAttributeValue("", "sort");
        packet.setSort(OrganizationGroup.Sort.parserString(sort));

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("group")) {
                    packet.addGroup(this.parseGroup(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(packet.getElementName())) {
                    done = true;
                }
            }
        }
        return packet;
    }

    private OrganizationGroup parseGroup(XmlPullParser parser) throws Exception {
        boolean done = false;
        int depth = parser.getDepth();
        OrganizationGroup packet = new OrganizationGroup();

        packet.setId(parser.getAttributeValue("", "id"));
        packet.setTitle(parser.getAttributeValue("", "title"));
        packet.setWeight(parser.getAttributeValue("", "weight"));
        // The level is the parser depth minus five; for example, a group start tag at depth 7 gets
        // level 2.
        packet.setLevel(depth - 5);

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                packet.addGroup(this.parseGroup(parser));
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("group") && depth == parser.getDepth()) {
                    done = true;
                }
            }
        }

        return packet;
    }

}
