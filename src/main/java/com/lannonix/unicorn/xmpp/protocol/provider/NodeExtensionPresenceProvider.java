/*
 * Builds a NodeExtensionPresence with a null constructor argument and fills in its status from
 * status children, returning with the parser on the extension's own end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.NodeExtensionPresence;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads until this extension's own end tag. Any <status> met before
 * then sets the status, and the last one wins.
 */
public class NodeExtensionPresenceProvider implements PacketExtensionProvider {

public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
    	boolean done = false;
    	NodeExtensionPresence npx = new NodeExtensionPresence(null);
    	String str = null;
    	// The depth taken on the extension start tag identifies the extension's own end tag, since
    	// an end tag reports the same depth as its start tag while nested end tags are deeper.
    	int depth = parser.getDepth();
    	
    	while (!done) {
	    	int eventType = parser.next();
	    	if (eventType == XmlPullParser.START_TAG) {
	    		if (parser.getName().equals("status")) {
	    			// nextText leaves the parser on the status end tag, which is one level deeper
	    			// than the recorded depth and so does not end the loop.
	    			str = parser.nextText();
	    			npx.setStatus(str);
	    		}    		    		
	    	}
	    	else if (eventType == XmlPullParser.END_TAG) {
	            if (parser.getDepth() == depth) {
	                done = true;
	            }
	        }
    	}
    	
              
        return npx;
    }
}
