/*
 * Parses an organization count extension into an RtpExtensionOrganizationCount that carries a
 * group id and an OrganizationCount. The group id is read from the start tag before the parser
 * advances. Each count child goes to parseCount, which reads its online and max attributes as
 * strings and skips to that count's end tag. The outer loop ends at the first end tag named
 * organization.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationCount;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationCount;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionOrganizationCountProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpExtensionOrganizationCount packet = new RtpExtensionOrganizationCount();

        // Both the groupid and groupId spellings are accepted. The lowercase one wins when
        // present, and if neither exists the group id is null.
        String groupId = parser.getAttributeValue("", "groupid");
        if (groupId == null) {
            groupId = parser.getAttributeValue("", "groupId");
        }
        packet.setGroupid(groupId);

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("count")) {
                    packet.setCount(this.parseCount(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("organization")) {
                    done = true;
                }
            }
        }
        return packet;
    }

    private OrganizationCount parseCount(XmlPullParser parser) throws Exception {
        boolean done = false;
        OrganizationCount countt = new OrganizationCount();

        countt.setOnline(parser.getAttributeValue("", "online"));
        countt.setMax(parser.getAttributeValue("", "max"));

        // Recording the depth means only this count's own end tag stops the skip.
        int depth = parser.getDepth();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("count") && depth == parser.getDepth()) {
                    done = true;
                }
            }
        }

        return countt;
    }

}
