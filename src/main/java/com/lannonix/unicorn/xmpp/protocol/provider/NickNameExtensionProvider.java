/*
 * Reads the nickname element's text into a NickNameExtension and returns with the parser left on
 * that element's end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.NickNameExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class NickNameExtensionProvider implements PacketExtensionProvider {

      public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
    	boolean done = false;
    	NickNameExtension nnx = new NickNameExtension();
    	// nextText requires the parser to be on the extension start tag and the element to hold
    	// only text; a child element inside makes it throw.
    	String str = parser.nextText();
    	nnx.setNickName(str);

    	while(!done) {
	    	// nextText() leaves the parser on the nick end tag, so the current event is checked
	    	// before advancing.
	    	if (parser.getEventType() == XmlPullParser.END_TAG) {
	            if (parser.getName().equals(nnx.getElementName())) {
	                done = true;
	            }
	        }
	    	// Advancing only while not done keeps the parser on the matching end tag for the
	    	// caller, instead of moving past it.
	    	if (!done) {
	    		parser.next();
	    	}
    	}

        return nnx;
    }
}
