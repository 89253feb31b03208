/*
 * Parses a service center channel query into a ServiceCenterChannel. Events are read with next. A
 * menu child sets the query type to 1 and wraps the menu's text in a Menu, and the first query end
 * tag stops the loop.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ServiceCenterChannel;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class ServiceCenterChannelProvider implements IQProvider {

    @Override
    public ServiceCenterChannel parseIQ(XmlPullParser parser) throws Exception {
    	ServiceCenterChannel iq = new ServiceCenterChannel();
        boolean done = false;

        while(!done) {
            int eventType = parser.next();
            // For text events getName is null; the comparisons put the literal first, so they
            // still work.
            String type = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if ("menu".equals(type)) {
                    iq.setQueryType(1);
                    iq.setMenu(new ServiceCenterChannel.Menu(parser.nextText()));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("query".equals(type)) {
                    done = true;
                }
            }
        }

        return iq;
    }
}
