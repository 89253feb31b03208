/*
 * Fills an LbsIQ from a location query: first the query's own latitude, longitude and distance
 * attributes, then one LbsIQ.Item per item child with jid and the same three attributes, stopping
 * at the closing query.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.LbsIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an lbs query: its place and the nearby items, up to the closing query.
 */
public class LbsIqProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        LbsIQ iq = new LbsIQ();
        // These reads happen before the first next(), while the parser still sits on the query
        // start tag; a missing attribute stays null.
        iq.setLatitude(parser.getAttributeValue("", "latitude"));
        iq.setLongitude(parser.getAttributeValue("", "longitude"));
        iq.setDistance(parser.getAttributeValue("", "distance"));
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                iq.addItem(new LbsIQ.Item(parser.getAttributeValue("", "jid"),
                        parser.getAttributeValue("", "latitude"), parser.getAttributeValue("", "longitude"),
                        parser.getAttributeValue("", "distance")));
            } else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
                done = true;
            }
        }
        return iq;
    }
}
