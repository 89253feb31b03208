/*
 * Collects name/value pairs from the item children of a configuration extension into one
 * RtpExtensionConfig. parseExtension advances through events, and for each item start tag
 * parseItem adds that item's name and value attributes to the shared config. It then skips ahead
 * to the item's own end tag. Parsing stops on the end tag matching the config's element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionConfig;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionConfigProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpExtensionConfig config = new RtpExtensionConfig();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("item")) {
                    this.parseItem(parser, config);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(config.getElementName())) {
                    done = true;
                }
            }
        }
        return config;
    }

    private void parseItem(XmlPullParser parser, RtpExtensionConfig config) throws Exception {
        boolean done = false;
        config.addItem(parser.getAttributeValue("", "name"), parser.getAttributeValue("", "value"));
        // The depth of the item start tag is kept so that only this item's end tag ends the skip,
        // and a nested item's end tag does not.
        int depth = parser.getDepth();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("item") && depth == parser.getDepth()) {
                    done = true;
                }
            }
        }
    }

}
