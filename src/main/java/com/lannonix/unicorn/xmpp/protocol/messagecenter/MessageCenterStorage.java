/*
 * Holds the user's followed channels as a private-data payload: toXML writes them into one storage
 * element, and the nested Provider reads that element back into a new instance. Channels keep
 * insertion order and nothing removes duplicates, so the Provider yields the channels in the order
 * they were written.
 */
package com.lannonix.unicorn.xmpp.protocol.messagecenter;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The channels the user follows, kept in private XML storage (XEP-0049):
 * <storage xmlns="storage:channels"><channel id="..." name="..."/>*</storage>.
 */
public class MessageCenterStorage implements PrivateData {

    /**
     * Plain ArrayList: adding the same id twice keeps both entries.
     */
    private final List<Channel> channels = new ArrayList<Channel>();

    public void addChannel(Channel channel) {
        channels.add(channel);
    }

    /**
     * Returns the live list, so any change a caller makes shows up in the next toXML.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public String getElementName() {
        return "storage";
    }

    @Override
    public String getNamespace() {
        return "storage:channels";
    }

    @Override
    public String toXML() {
        // The namespace is written literally here rather than through getNamespace, so the two
        // must be changed together.
        StringBuilder buf = new StringBuilder("<storage xmlns=\"storage:channels\">");
        for (Channel channel : channels) {
            buf.append("<channel");
            XmlText.attribute(buf, "id", channel.getId());
            XmlText.attribute(buf, "name", channel.getName());
            buf.append("/>");
        }
        return buf.append("</storage>").toString();
    }

    /**
     * A followed channel.
     */
    public static class Channel {

        private final String id;
        private final String name;

        public Channel(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Reads the stored channels up to the closing storage.
     */
    public static class Provider implements PrivateDataProvider {

        /**
         * Builds a fresh MessageCenterStorage per call and fills it from the events that follow
         * the opening storage tag.
         */
        @Override
        public PrivateData parsePrivateData(XmlPullParser parser) throws Exception {
            MessageCenterStorage storage = new MessageCenterStorage();
            boolean done = false;
            // Each next() advances one parser event; the loop stops at the closing storage tag,
            // leaving the parser positioned on that END_TAG.
            while (!done) {
                int eventType = parser.next();
                // Only channel start tags are read and every other element inside storage is
                // stepped over; attributes are looked up without a namespace, and a missing id or
                // name comes back from the parser as null.
                if (eventType == XmlPullParser.START_TAG && "channel".equals(parser.getName())) {
                    storage.addChannel(new Channel(parser.getAttributeValue("", "id"),
                            parser.getAttributeValue("", "name")));
                } else if (eventType == XmlPullParser.END_TAG && "storage".equals(parser.getName())) {
                    done = true;
                }
            }
            return storage;
        }
    }
}
