/*
 * Parses a photo-data IQ. The data element's mimetype attribute and its text, stored as base64
 * data, go into one Data object, which is attached to the IQ after the closing query tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQRmphoto;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageCenterIQRmphotoProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        MessageCenterIQRmphoto iq = new MessageCenterIQRmphoto();
        MessageCenterIQRmphoto.Data data = new MessageCenterIQRmphoto.Data();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("data")) {
                    // The attribute is read before nextText, because nextText moves the parser off
                    // the start tag to the data end tag.
                    String mimeType = parser.getAttributeValue("", "mimetype");
                    data.setMimetype(mimeType);
                    String nextText = parser.nextText();
                    data.setBase64EncodedData(nextText);
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        // Data is attached even when no data element was seen; its fields then keep their
        // defaults. With several data elements, the last one's values win.
        iq.setData(data);
        return iq;
    }
}
