/*
 * Parses a file-transfer description by pulling parser events until the description's closing tag.
 * Each recognized child sets one field on a new JingleOfflineFileDescription, and other elements
 * are passed over. Fields whose elements are absent keep their unset values, such as a size of -1.
 */
package com.lannonix.unicorn.protocol.provider;

import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a urn:xmpp:jingle:apps:file-transfer:3 description: the name, size, media-type, hash and
 * range of its file and its targets, up to the closing description tag.
 */
public class JingleOfflineFileDescriptionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        JingleOfflineFileDescription description = new JingleOfflineFileDescription();
        boolean done = false;
        while (!done) {
            // Parsing begins on the description start tag, and each next() moves one event
            // forward. The file start tag itself matches none of the branches.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("name".equals(name)) {
                    description.setFileName(parser.nextText());
                } else if ("size".equals(name)) {
                    // The text is trimmed before parsing, so " 2048 " gives 2048. Non-numeric text
                    // throws NumberFormatException and ends the whole parse.
                    description.setSize(Long.parseLong(parser.nextText().trim()));
                } else if ("media-type".equals(name)) {
                    description.setMimeType(parser.nextText());
                } else if ("hash".equals(name)) {
                    description.setHash(parser.nextText());
                } else if ("range".equals(name)) {
                    String offset = parser.getAttributeValue("", "offset");
                    // A range with no offset attribute means offset 0, the start of the file. A
                    // non-numeric offset throws NumberFormatException.
                    description.setRange(new JingleOfflineFileDescription.Range(
                            offset == null ? 0L : Long.parseLong(offset)));
                } else if ("target".equals(name)) {
                    description.addTarget(parser.getAttributeValue("", "jid"));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (description.getElementName().equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return description;
    }
}
