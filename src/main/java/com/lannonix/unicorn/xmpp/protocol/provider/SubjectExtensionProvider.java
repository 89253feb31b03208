/*
 * Builds a SubjectExtension from the extension element the parser is on, using the text of a child
 * element as the subject.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.SubjectExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class SubjectExtensionProvider implements PacketExtensionProvider {

    public SubjectExtensionProvider() {
        super();
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        boolean done = false;
        SubjectExtension packet = new SubjectExtension();
        while (!done) {
            int eventType = parser.next();
            // nextText leaves the parser on the child's end tag, so the next END_TAG is the
            // extension's own, which ends the loop. With several children the last one wins, and
            // with none the subject stays unset.
            if (eventType == XmlPullParser.START_TAG) {
                packet.setSubject(parser.nextText());
            } else if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }

        return packet;
    }

}
