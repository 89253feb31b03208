/*
 * Parses a tag-list IQ. Each tag element up to the closing query tag becomes one
 * MessageCenterIQTag.Tag holding its name and sort attributes. Each Tag is appended, in document
 * order, to the list obtained from the IQ's getTags before the loop.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQTag;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageCenterIQTagProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        MessageCenterIQTag iq = new MessageCenterIQTag();
        List<MessageCenterIQTag.Tag> tag = iq.getTags();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("tag")) {
                    MessageCenterIQTag.Tag t = new MessageCenterIQTag.Tag();
                    t.setName(parser.getAttributeValue("", "name"));
                    t.setSort(parser.getAttributeValue("", "sort"));
                    // Tags are not checked for duplicates, so two elements with the same name give
                    // two entries. Missing attributes are stored as null, and sort stays a string.
                    tag.add(t);
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        return iq;
    }
}
