/*
 * Produces a MessageStateRequest without reading the element's content. The loop only advances
 * until an end tag whose name equals getElementName(), and returns with the parser there.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateRequest;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageStateRequestProvider implements PacketExtensionProvider {
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
    	boolean done = false;
    	MessageStateRequest requestExt = new MessageStateRequest();
    	while(!done) {
    		int eventType = parser.next();
	    	if (eventType == XmlPullParser.END_TAG) {
	            // Text and child elements are skipped; end tags with other names are passed over.
	            if (parser.getName().equals(requestExt.getElementName())) {
	            	done = true;	            	
	            }
	        }
    	}
    	
    	return requestExt;
    }
}
