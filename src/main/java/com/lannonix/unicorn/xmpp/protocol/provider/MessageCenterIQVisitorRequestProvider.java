/*
 * Parses a visitor IQ into a MessageCenterIQVisitorFamiliar. Each item child becomes a
 * MessageCenterItem added to the result. An error child is parsed with Smack's error parser and
 * set on the result. Both child parsers consume their element before the main loop resumes, and
 * the loop ends on the closing query tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQVisitorFamiliar;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterItem;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class MessageCenterIQVisitorRequestProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        boolean done = false;
        MessageCenterIQVisitorFamiliar message = new MessageCenterIQVisitorFamiliar();
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("item")) {
                    MessageCenterItem item = parseItem(parser);
                    message.addItem(item);
                }
                else if(parser.getName().equals("error")){
                    // Smack's error parser reads the whole error element, so its inner end tags
                    // are not seen by this loop.
                    XMPPError error = PacketParserUtils.parseError(parser);
                    message.setError(error);
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        return message;
    }

    /**
     * Takes the affiliation and jid attributes while the parser is on the item start tag, then
     * advances to the next end tag and returns there for the caller. For a self-closing item such
     * as affiliation="member", that end tag is the very next event.
     */
    private MessageCenterItem parseItem(XmlPullParser parser) throws Exception {
        MessageCenterItem item = new MessageCenterItem();
        boolean done = false;
        item.setAffiliation(parser.getAttributeValue("", "affiliation"));
        item.setJid(parser.getAttributeValue("", "jid"));
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return  item;
    }
}
