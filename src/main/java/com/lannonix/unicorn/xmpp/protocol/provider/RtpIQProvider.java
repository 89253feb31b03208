/*
 * Parses the children of an rtp element into an RtpIQ. Starting from the current event, an error
 * child becomes the IQ's error, and an organization in the group namespace without sort is parsed
 * under the count namespace. Any other start tag except rtp is parsed with its own name and
 * namespace and added as an extension. The loop ends at the first rtp end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class RtpIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        boolean done = false;
        RtpIQ rtpIQ = new RtpIQ();

        while (!done) {
            int eventType = parser.getEventType();
            String name = parser.getName();
            String ns = parser.getNamespace();
            if (eventType == XmlPullParser.START_TAG) {
                if (name.equals("error")) {
                    XMPPError error = PacketParserUtils.parseError(parser);
                    rtpIQ.setError(error);
                } else if (ns.equals("urn:xmpp:rtp:v2:organization:group")
                        && name.equals("organization")
                        // 没有 sort 属性的 organization 按人数统计扩展解析
                        && parser.getAttributeValue("", "sort") == null) {

                    PacketExtension ext = PacketParserUtils.parsePacketExtension(name,
                            "urn:xmpp:rtp:v2:organization:count", parser);

                    rtpIQ.addExtension(ext);

                } else if (!"rtp".equals(name)) {
                    PacketExtension ext = PacketParserUtils.parsePacketExtension(name, ns, parser);

                    rtpIQ.addExtension(ext);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("rtp")) {
                    done = true;
                }
            }
            if (done == false) {
                parser.next();
            }
        }

        return rtpIQ;
    }

}
