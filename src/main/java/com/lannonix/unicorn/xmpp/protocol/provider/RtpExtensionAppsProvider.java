/*
 * Builds an RtpExtensionApps from an element whose item or app children each describe one
 * application. parseExtension steps through events and gives each such start tag to parseApp.
 * parseApp reads the id attribute, copies recognised child texts into an RtpApp and consumes
 * events until the entry closes. Parsing finishes on the end tag equal to the packet's element
 * name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionApps;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpApp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionAppsProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpExtensionApps packet = new RtpExtensionApps();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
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

    private RtpApp parseApp(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpApp app = new RtpApp();

        // The id is read by attribute name, so it may sit in any position; if it is absent, the id
        // is null.
        app.setId(parser.getAttributeValue("", "id"));

        int depth = parser.getDepth();

        // Unlisted children are skipped and a repeated child overwrites the earlier value;
        // nextText moves the parser onto the child's end tag, which never passes the name/depth
        // check.
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("title".equals(parser.getName())) {
                    app.setTitle(parser.nextText());
                } else if ("url".equals(parser.getName())) {
                    app.setUrl(parser.nextText());
                } else if ("tags".equals(parser.getName())) {
                    app.setTags(parser.nextText());
                } else if ("icon".equals(parser.getName())) {
                    app.setIcon(parser.nextText());
                } else if ("loadtype".equals(parser.getName())) {
                    app.setLoadType(parser.nextText());
                } else if ("download".equals(parser.getName())) {
                    app.setDownloadUrl(parser.nextText());
                } else if ("extra".equals(parser.getName())) {
                    app.setExtra(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The closing name is not tied to the opening one here: an app or item end tag at
                // the entry's recorded depth ends the entry.
                if (("app".equals(parser.getName()) || "item".equals(parser.getName()))
                        && depth == parser.getDepth()) {
                    done = true;
                }
            }
        }
        return app;
    }

}
