/*
 * Parses the children of a query IQ into an RtpIQNew and attaches known extensions to it. The loop
 * starts on the current event and advances only at the bottom. An error child becomes the IQ's
 * error, and an organization without sort in the group namespace is parsed under the count
 * namespace. An apps child is parsed under the app namespace, and the loop ends at the first query
 * end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQNew;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class RtpIQNewProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        boolean done = false;
        RtpIQNew rtpIQNew = new RtpIQNew();

        while (!done) {
            int eventType = parser.getEventType();
            String name = parser.getName();
            String ns = parser.getNamespace();
            if (eventType == XmlPullParser.START_TAG) {
                if (name.equals("error")) {
                    XMPPError error = PacketParserUtils.parseError(parser);
                    rtpIQNew.setError(error);
                } else if (ns.equals("urn:xmpp:rtp:v2:organization:group")
                        && name.equals("organization")
                        // 没有 sort 属性的 organization 按人数统计扩展解析
                        && parser.getAttributeValue("", "sort") == null) {

                    PacketExtension ext = PacketParserUtils.parsePacketExtension(name,
                            "urn:xmpp:rtp:v2:organization:count", parser);

                    rtpIQNew.addExtension(ext);

                } else if ("apps".equals(name)) {
                    // The namespace is fixed here instead of read from the element, so apps
                    // elements in any namespace are parsed the same way.
                    PacketExtension ext = PacketParserUtils.parsePacketExtension(name, "urn:xmpp:rooyee:app:v1", parser);

                    rtpIQNew.addExtension(ext);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
            if (done == false) {
                parser.next();
            }
        }

        return rtpIQNew;
    }

}
