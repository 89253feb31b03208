package com.lannonix.unicorn.xmpp.protocol.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.search.UserSearch;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a jabber:iq:search answer as Smack's UserSearch, with each child of its query as an
 * extension: the data form and, which Smack 3.2.1's own provider drops, the RSM result set
 * (XEP-0059) that tells the paged searches of RyXMPPSearch the count.
 */
public class UserSearchProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        UserSearch search = new UserSearch();
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_TAG || !"query".equals(parser.getName())) {
            if (eventType == XmlPullParser.START_TAG) {
                search.addExtension(PacketParserUtils.parsePacketExtension(parser.getName(), parser.getNamespace(), parser));
            }
            eventType = parser.next();
        }
        return search;
    }
}
