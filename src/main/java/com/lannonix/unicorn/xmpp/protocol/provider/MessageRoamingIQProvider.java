/*
 * Parses a message-roaming IQ into MessageRoamingIQ. The queryid attribute is taken from the query
 * start tag first. The loop then dispatches on each child start tag: search goes to parserSearch,
 * open and close set the open state, read-cursor is built from its attributes, and error is parsed
 * by Smack. Any other child goes through Smack's extension parsing and is added as an extension.
 * Parsing stops on the closing query tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageRoamingIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingReadCursor;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class MessageRoamingIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        MessageRoamingIQ message = new MessageRoamingIQ();
        // A null namespace argument matches the attribute in any namespace. It must be read before
        // next() moves the parser off the start tag.
        String queryid = parser.getAttributeValue(null, "queryid");
        message.setQueryid(queryid);
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                if (elementName.equals("search")) {
                    MessageRoamingIQ.Search search = new MessageRoamingIQ.Search();
                    parserSearch(search, parser);
                    message.setSearch(search);
                } else if (elementName.equals("open")) {
                    // Only the presence of open or close matters, not their content; if both
                    // appear, the later one decides the state.
                    message.setOpenState(true);
                } else if (parser.getName().equals("close")) {
                    message.setOpenState(false);
                } else if (parser.getName().equals("read-cursor")) {
                    // All read-cursor values come from attributes. unread and the ids stay
                    // strings, message-type becomes a Smack Message.Type, and message-stamp is
                    // parsed as an XEP-0082 date string.
                    RoamingReadCursor readCursor = new RoamingReadCursor();
                    readCursor.setJid(parser.getAttributeValue(null, "jid"));
                    readCursor.setMessageType(Message.Type.fromString(parser.getAttributeValue(null, "message-type")));
                    readCursor.setUnread(parser.getAttributeValue(null, "unread"));
                    readCursor.setMessageId(parser.getAttributeValue(null, "message-id"));
                    readCursor.setMessageStamp(StringUtils.parseXEP0082Date(parser.getAttributeValue(null, "message-stamp")));
                    message.setReadCursor(readCursor);
                } else if (elementName.equals("error")) {
                    XMPPError error = PacketParserUtils.parseError(parser);
                    message.setError(error);
                } else {
                    // Any other child is handed to Smack's provider lookup for its name and
                    // namespace. That provider reads the child through its end tag, so this loop
                    // continues after it.
                    PacketExtension extension = PacketParserUtils.parsePacketExtension(elementName, parser.getNamespace(), parser);
                    message.addExtension(extension);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return message;
    }

    /**
     * Fills the given Search in place rather than returning one; the caller creates it and sets it
     * on the IQ afterwards. The parser must be on the search start tag, and the method returns on
     * the search end tag.
     */
    private void parserSearch(MessageRoamingIQ.Search search, XmlPullParser parser) throws Exception {
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                String namespace = parser.getNamespace();
                // with, begin and end are read as plain text through nextText, which leaves the
                // parser on each child's end tag, so they never end this loop.
                if (elementName.equals("with")) {
                    String str = parser.nextText();
                    search.setWithJid(str);
                } else if (elementName.equals("begin")) {
                    String str = parser.nextText();
                    search.setBeginMessageId(str);
                } else if (elementName.equals("end")) {
                    String str = parser.nextText();
                    search.setEndMessageId(str);
                } else if (elementName.equals("set")) {
                    PacketExtension extension = PacketParserUtils.parsePacketExtension(elementName, namespace, parser);
                    // The set element is parsed by whatever provider is registered for its name
                    // and namespace. A result of any other type is dropped, and the search then
                    // keeps no result set.
                    if (extension instanceof ResultSetExtension) {
                        search.setResultSet((ResultSetExtension) extension);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("search")) {
                    done = true;
                }
            }
        }
    }
}
