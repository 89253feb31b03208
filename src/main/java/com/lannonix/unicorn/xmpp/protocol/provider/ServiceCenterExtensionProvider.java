/*
 * Parses a service center extension into a ServiceCenterExtension that holds an invite and an
 * item. parseExtension advances through events. An invite start tag goes to parserInvite, which
 * reads the channel, room, affiliation and roomtype attributes and a reason child's text, then
 * returns on the invite end tag. An item start tag becomes an Item built from its affiliation and
 * jid attributes. Parsing ends at the end tag matching the extension's element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ServiceCenterExtension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceCenterExtensionProvider implements PacketExtensionProvider {


    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        ServiceCenterExtension extension = new ServiceCenterExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String type = parser.getName();
                // parserInvite consumes everything up to the invite end tag, so elements inside an
                // invite, including any item, never reach the checks in this loop.
                if ("invite".equals(type)) {
                    ServiceCenterExtension.Invite invite = parserInvite(parser);
                    extension.setInvite(invite);
                }
                if ("item".equals(type)) {
                    String affiliation = parser.getAttributeValue("", "affiliation");
                    String jid = parser.getAttributeValue("", "jid");
                    // Only the item's attributes are used; its content is left to the loop, which
                    // moves on to the next event.
                    ServiceCenterExtension.Item item = new ServiceCenterExtension.Item(affiliation, jid);
                    extension.setItem(item);
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(extension.getElementName())) {
                    done = true;
                }
            }
        }
        return extension;
    }


    private ServiceCenterExtension.Invite parserInvite(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        ServiceCenterExtension.Invite invite= new ServiceCenterExtension.Invite();
        invite.setChannel(parser.getAttributeValue("", "channel"));
        invite.setRoom(parser.getAttributeValue("", "room"));
        invite.setAffiliation(parser.getAttributeValue("", "affiliation"));
        invite.setRoomtype(parser.getAttributeValue("", "roomtype"));

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("reason")){
                    invite.setReason(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // No depth is tracked, so the first invite end tag reached ends the invite.
                if (parser.getName().equals("invite")) {
                    done = true;
                }
            }
        }

        return invite;
    }


}
