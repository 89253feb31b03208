/*
 * Parses a time IQ into a TimeIQ, taking the tzo and utc texts and any error element, and returns
 * once the closing time tag is reached.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.TimeIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Time Provider.
 * 
 */
public class TimeIQProvider implements IQProvider {
    public TimeIQProvider() {
        super();
    }
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        TimeIQ timeIQ = new TimeIQ();
        boolean done = false;
        // The current event is examined before advancing, so the start tag the parser is on when
        // this is called is checked as well.
        while (!done) {
            int eventType = parser.getEventType();
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (elementName.equals("error")) {
                    // parseError reads the error element into an XMPPError, which is kept on the
                    // IQ alongside any time fields.
                    XMPPError Err= PacketParserUtils.parseError(parser);
                    timeIQ.setError(Err);
                } else if (elementName.equals("tzo")) {
                    // nextText leaves the parser on the tzo end tag, which the next call at the
                    // bottom of the loop steps past.
                    timeIQ.setTzo(parser.nextText());
                } else if (elementName.equals("utc")) {
                    timeIQ.setUtc(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("time")) {
                    return timeIQ;
                }
            }
            parser.next();
        }
        return timeIQ;
    }
}
