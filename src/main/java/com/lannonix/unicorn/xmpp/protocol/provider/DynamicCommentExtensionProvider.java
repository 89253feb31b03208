/*
 * Parses a coworkers comment element into a DynamicCommentExtension. It loops over child start
 * tags and reads each known child's text into the matching setter, sending the timestamp child
 * through parseTime. The loop ends at the first end tag whose name matches the comment's element
 * name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.DynamicCommentExtension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a coworkers comment, its timestamp in UTC (yyyy-MM-dd'T'HH:mm:ss; unreadable text gives the
 * current time), up to the closing comment.
 */
public class DynamicCommentExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        DynamicCommentExtension comment = new DynamicCommentExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("com-id".equals(name)) {
                    // nextText leaves the parser on the child's end tag, so the following next
                    // call moves on to the sibling.
                    comment.setComId(parser.nextText());
                } else if ("dynamic-id".equals(name)) {
                    comment.setDynamicId(parser.nextText());
                } else if ("from".equals(name)) {
                    comment.setFrom(parser.nextText());
                } else if ("target".equals(name)) {
                    comment.setTarget(parser.nextText());
                } else if ("text".equals(name)) {
                    comment.setText(parser.nextText());
                } else if ("timestamp".equals(name)) {
                    comment.setTimestamp(parseTime(parser.nextText()));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The end tag is matched by name alone; no depth is checked here.
                if (comment.getElementName().equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return comment;
    }

    /**
     * A new formatter is built on each call. The pattern has no zone field, so the text is always
     * read as UTC, and any text after the seconds is ignored by DateFormat.parse. Any failure,
     * including null text, returns the current time instead of throwing.
     */
    private static Date parseTime(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (Exception e) {
            return new Date();
        }
    }
}
