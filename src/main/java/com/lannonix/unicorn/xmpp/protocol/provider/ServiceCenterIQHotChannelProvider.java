/*
 * Fills a ServiceCenterIQHotChannel. An already-sub-channels or hot-channel element sets the
 * action, an items element starts a fresh list, and the text of each item after that is added as a
 * jid. The list is set on the IQ once the closing query is reached.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ServiceCenterIQHotChannel;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a service center channel list: hot-channel or already-sub-channels, with the channel jids
 * as item texts, up to the closing query.
 */
public class ServiceCenterIQHotChannelProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        ServiceCenterIQHotChannel iq = new ServiceCenterIQHotChannel();
        // This stays null when no items element arrives, and setItems then receives null rather
        // than an empty list. Items before an items element are dropped, and a second items
        // element discards what the first gathered.
        List<String> jids = null;
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("already-sub-channels".equals(name)) {
                    iq.setAction(ServiceCenterIQHotChannel.ALREADY_SUB_CHANNELS);
                } else if ("hot-channel".equals(name)) {
                    iq.setAction(ServiceCenterIQHotChannel.HOT_CHANNELS);
                } else if ("items".equals(name)) {
                    jids = new ArrayList<String>();
                } else if ("item".equals(name) && jids != null) {
                    jids.add(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
                done = true;
            }
        }
        iq.setItems(jids);
        return iq;
    }
}
