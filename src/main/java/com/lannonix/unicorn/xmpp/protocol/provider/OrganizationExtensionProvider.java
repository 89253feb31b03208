/*
 * Parses an organization extension, reading the text of its sort and disable_presence children
 * into an OrganizationExtension and stopping on the closing organization tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationExtensionProvider implements PacketExtensionProvider {


    @Override
    public PacketExtension parseExtension(XmlPullParser xmlPullParser) throws Exception {
        boolean done = false;
        OrganizationExtension extension = new OrganizationExtension();

        while (!done) {
            int eventType = xmlPullParser.next();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    // sort is kept as the raw text string, and a repeated sort element overwrites
                    // the earlier value.
                    if (xmlPullParser.getName().equals("sort")) {
                        String value = xmlPullParser.nextText();
                        extension.setSort(value);
                    } else if (xmlPullParser.getName().equals("disable_presence")) {
                        String value = xmlPullParser.nextText();
                        // Only the exact text "true" enables the flag; "TRUE", " true" with a
                        // space, or an empty element all set it to false.
                        if ("true".equals(value)) {
                            extension.setDisablePresence(true);
                        } else {
                            extension.setDisablePresence(false);
                        }
                    }
                    break;
                }

                case XmlPullParser.END_TAG: {
                    // The literal name organization is matched here, not getElementName(), and the
                    // parser is left on that end tag.
                    if (xmlPullParser.getName().equals("organization")) {
                       done = true;
                    }
                }
                default:
                    break;
            }
        }
        return extension;
    }
}
