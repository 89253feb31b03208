/*
 * Produces a MessageState extension without reading the element's content. The loop only advances
 * until an end tag whose name equals getElementName(), and returns with the parser there.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageState;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageStateProvider implements PacketExtensionProvider {
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        MessageState stateExt = new MessageState();
        while(!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                // Text and child elements are skipped; an end tag with a different name does not
                // stop the loop.
                if (parser.getName().equals(stateExt.getElementName())) {
                    done = true;
                }
            }
        }
        return stateExt;
    }
}
