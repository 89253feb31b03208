/*
 * Serializes a group chat refresh IQ as a query element in the refresh namespace. It holds only
 * the XML of the attached packet extensions, in iteration order, so entries are supplied by adding
 * extensions to the IQ before it is sent.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

/*
 * 自动添加讨论，会话标识数组
 */
public class GroupChatIQRefresh extends IQ {

	/*
	 * <iq type="set">
					        <query xmlns="urn:xmpp:rooyee:groupchat:v1:refresh">
								<item jid="room@conference.example"/>
								<item token="..."/>
								...
					        </query>
					    </iq>

	 * */
	
	@Override
	public String getChildElementXML() {
	
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("query").append(" xmlns=\"").append("urn:xmpp:rooyee:groupchat:v1:refresh").append("\"").append(">");
		
		// With no extensions, the result is an empty query element.
		for(PacketExtension packetExtension:getExtensions()){
			buf.append(packetExtension.toXML());
		}
		
		buf.append("</").append("query").append(">");
		return buf.toString();
	
	}
	
}
