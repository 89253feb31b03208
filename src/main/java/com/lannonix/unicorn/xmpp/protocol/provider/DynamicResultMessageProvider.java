/*
 * Parses a result element into a DynamicResultMessage. It takes the queryid attribute, then passes
 * each child start tag to Smack's PacketParserUtils.parsePacketExtension, which picks the provider
 * registered for that element name and namespace. Only a CoworkersDynamicExtension or a
 * DynamicCommentExtension is kept; any other extension returned is dropped.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersDynamicExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.DynamicCommentExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.DynamicResultMessage;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one result of a coworkers query, sent as a message: <result queryid="..."> with a post
 * (dynamic) or a comment, read by their registered providers.
 */
public class DynamicResultMessageProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        DynamicResultMessage result = new DynamicResultMessage();
        result.setQueryId(parser.getAttributeValue("", "queryid"));
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                // Every child is handed off, whether known or not. An element with no registered
                // provider comes back as a generic extension, which neither branch below keeps.
                PacketExtension extension = PacketParserUtils.parsePacketExtension(parser.getName(),
                        parser.getNamespace(), parser);
                if (extension instanceof CoworkersDynamicExtension) {
                    result.setDynamicExtension((CoworkersDynamicExtension) extension);
                } else if (extension instanceof DynamicCommentExtension) {
                    result.setCommentExtension((DynamicCommentExtension) extension);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Stops at the first end tag named like the result, matched by name with no depth
                // check.
                if (result.getElementName().equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return result;
    }
}
