/*
 * Reads a coworker remind payload into a CoworkerRemindExtension, copying the text of the type,
 * com-id, dynamic-id, from and stamp children as they arrive and stopping at the x end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.CoworkerRemindExtension;

import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 类描述：同事圈：提醒信息，解析类型的定义
 */
public class CoworkerRemindExtensionProvider implements PacketExtensionProvider {

	@Override
	public CoworkerRemindExtension parseExtension(XmlPullParser parser)
			throws Exception {
		CoworkerRemindExtension remind = new CoworkerRemindExtension();
		
		boolean done = false;
		
		while (!done) {
			int eventType = parser.next();
			// The name is taken before the type check; for text events it is null, which the
			// constant-first equals calls tolerate.
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if("type".equals(elementName)) {
					remind.setType(parser.nextText());
				}
				if("com-id".equals(elementName)) {
					remind.setComId(parser.nextText());
				}
				if("dynamic-id".equals(elementName)) {
					remind.setDynamicId(parser.nextText());
				}
				if("from".equals(elementName)) {
					remind.setFrom(parser.nextText());
				}
				if("stamp".equals(elementName)) {
					remind.setStamp(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Field end tags never reach this check, because nextText consumes them.
				if ("x".equals(elementName)) {
					done = true;
				}
			}
		}
		
		return remind;
	}

}
