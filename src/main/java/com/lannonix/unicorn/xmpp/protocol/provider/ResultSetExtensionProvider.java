/*
 * Parses a result-set element into a ResultSetExtension. The text of the after, before, count,
 * index, last and max children is copied as strings. The first child is handed to parserFirst,
 * which also keeps its index attribute. Parsing stops at the extension's own closing tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension.First;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ResultSetExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		boolean done = false;
		ResultSetExtension resultSetExtension = new ResultSetExtension();
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("after")) {
					resultSetExtension.setAfter(parser.nextText());
				} else if(parser.getName().equals("before")) {
					resultSetExtension.setBefore(parser.nextText());
				} else if(parser.getName().equals("count")) {
					// Numeric fields such as count and max are stored as the raw text, with no
					// range check or conversion.
					resultSetExtension.setCount(parser.nextText());
				} else if(parser.getName().equals("first")) {
					First first = parserFirst(parser);
					resultSetExtension.setFirst(first);
				} else if(parser.getName().equals("index")) {
					resultSetExtension.setIndex(parser.nextText());
				} else if(parser.getName().equals("last")) {
					resultSetExtension.setLast(parser.nextText());
				} else if(parser.getName().equals("max")) {
					resultSetExtension.setMax(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals(resultSetExtension.getElementName())) {
					done = true;
				}
			}
		}
		return resultSetExtension;
	}

	private ResultSetExtension.First parserFirst(XmlPullParser parser) throws Exception {
		First first = new First();
		// The index attribute is read before nextText, because nextText moves the parser off the
		// start tag.
		String index = parser.getAttributeValue("", "index");
		first.setIndex(index);
		first.setValue(parser.nextText());
		
		// advance until the closing "first" tag
		boolean done = false;
		// After nextText the current event is already the first end tag, so this loop normally
		// finishes without calling next().
		int eventType = parser.getEventType();
		while (!done) {
			if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("first")) {
					done = true;
				}
			}
			if (!done) {
				eventType = parser.next();
			}
		}
		
		return first;
	}
}
