/*
 * Reads a vCard update extension, storing the text of any photo child, and returns at the end tag
 * whose name matches the extension's element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.VCardExtensionUpdate;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class VCardExtensionUpdateProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

    	VCardExtensionUpdate retExt = new VCardExtensionUpdate();
        boolean done = false;
        
        // Starting from the current event means the extension's own start tag is examined first;
        // it is passed over unless it is named photo.
        int eventType = parser.getEventType();
        
        while (!done) {
            if (eventType == XmlPullParser.START_TAG) {
            	String name=parser.getName();
            	if("photo".equals(name))
                retExt.setPhoto(parser.nextText());
            } else if ((eventType == XmlPullParser.END_TAG
            		)&&(parser.getName().equals(retExt.getElementName()))) {
                return retExt;
            }
            eventType = parser.next();
        }
        
        return retExt;
    }

}
