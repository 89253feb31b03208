/*
 * Builds an RtpExtensionAppsNew from an element whose item or app children each describe one
 * application. parseExtension advances through events and passes each such start tag to parseApp.
 * parseApp reads the id from the first attribute, copies known child texts into an RtpAppNew and
 * returns once the entry closes, so the outer loop continues after it. The packet's own end tag,
 * matched through getElementName, finishes parsing.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionAppsNew;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpAppNew;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionAppsNewProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpExtensionAppsNew packet = new RtpExtensionAppsNew();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                // Both item and app are accepted as entry names, and parseApp records whichever
                // name was used so it can find the matching end tag.
                if ("item".equals(parser.getName()) || "app".equals(parser.getName())) {
                    packet.addApp(this.parseApp(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(packet.getElementName())) {
                    done = true;
                }
            }
        }
        return packet;
    }

    private RtpAppNew parseApp(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpAppNew app = new RtpAppNew();

        // The id comes from attribute index 0 whatever that attribute is named, so the id has to
        // be the entry's first attribute. The value passes through XMPPUtils.parseName before it
        // is stored.
        String appId = parser.getAttributeValue(0);
        app.setId(XMPPUtils.parseName(appId));

        int depth = parser.getDepth();
        String name = parser.getName();

        // Unlisted children are skipped and a repeated child overwrites the earlier value;
        // nextText leaves the parser on the child's end tag, which never passes the name/depth
        // check.
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("title".equals(parser.getName())) {
                    app.setTitle(parser.nextText());
                } else if ("uri".equals(parser.getName())) {
                    app.setUrl(parser.nextText());
                } else if ("tags".equals(parser.getName())) {
                    app.setTags(parser.nextText());
                } else if ("icon".equals(parser.getName())) {
                    app.setIcon(parser.nextText());
                } else if ("download".equals(parser.getName())) {
                    app.setDownloadUrl(parser.nextText());
                } else if ("extra".equals(parser.getName())) {
                    app.setExtra(parser.nextText());
                } else if ("badge".equals(parser.getName())) {
                    app.setBadge(parser.nextText());
                } else if ("description".equals(parser.getName())) {
                    app.setDescription(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Stops only at an end tag with the entry's name at the depth recorded on entry.
                if (parser.getName().equals(name) && depth == parser.getDepth()) {
                    done = true;
                }
            }
        }
        return app;
    }

}
