/*
 * Parses a rich-text element into a RooyeeRichTextExtension. The type attribute on the element
 * itself sets the element type. Each child tag (text, audio, video, img, file, location, url,
 * remind) is turned into one rich entry added to the extension. Unlike the other providers, the
 * loop starts from the current event, and it stops at the extension's own closing tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import android.text.TextUtils;

import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RooyeeRichTextExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(final XmlPullParser parser) throws Exception {
		RooyeeRichTextExtension extension = new RooyeeRichTextExtension();
		// Starting at the current event rather than calling next() first means the extension's own
		// start tag is handled, so its type attribute is read.
		int eventType = parser.getEventType();
		while (true) {
			if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals(extension.getElementName())) {
					break;
				}
			} else if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals(extension.getElementName())) {
					String typeString = parser.getAttributeValue(null, "type");
					if (!TextUtils.isEmpty(typeString)) {
						// A name that is not an ElementType constant, like a missing or empty
						// type, leaves the element type unset.
						try {
							extension.setElementType(RyMessage.ElementType.valueOf(typeString));
						} catch (IllegalArgumentException e) {
						}
					}
				} else if (parser.getName().equals("text")) {
					String name = parser.getAttributeValue(null, "name");
					String size = parser.getAttributeValue(null, "size");
					String color = parser.getAttributeValue(null, "color");
					// Boolean.parseBoolean gives true only for "true", ignoring case. A missing
					// attribute gives null and therefore false, and "1" also gives false.
					boolean bold = Boolean.parseBoolean(parser.getAttributeValue(null, "bold"));
					boolean italic = Boolean.parseBoolean(parser.getAttributeValue(null, "italic"));
					boolean underline = Boolean.parseBoolean(parser.getAttributeValue(null, "underline"));
					boolean strikeout = Boolean.parseBoolean(parser.getAttributeValue(null, "strikeout"));
					// nextText moves the parser to the text element's end tag. Empty or missing
					// text adds no entry, although the attributes above were read.
					String text = parser.nextText();
					if (!TextUtils.isEmpty(text)) {
						extension.putRichText(text, name, size, color, bold, italic, underline, strikeout);
					}
				} else if (parser.getName().equals("audio")) {
					String lengthStr = parser.getAttributeValue(null, "length");
					String mimetype = parser.getAttributeValue(null, "mimetype");
					String src = parser.getAttributeValue(null, "src");
					// A missing or non-numeric length leaves 0. For example, length="12s" makes
					// Long.valueOf throw, and the catch keeps 0.
					long length = 0;
					try {
						length = Long.valueOf(lengthStr);
					} catch(Exception e) {
					}
					extension.putRichAudio(length, mimetype, src);
				} else if (parser.getName().equals("video")) {
					String lengthStr = parser.getAttributeValue(null, "length");
					String mimetype = parser.getAttributeValue(null, "mimetype");
					String src = parser.getAttributeValue(null, "src");
					// The same default applies as for audio: an unparsable length stays 0.
					long length = 0;
					try {
						length = Long.valueOf(lengthStr);
					} catch(Exception e) {
					}
					extension.putRichVideo(length, mimetype, src);
				} else if (parser.getName().equals("img")) {
					String type = parser.getAttributeValue(null, "type");
					String src = parser.getAttributeValue(null, "src");
					extension.putRichImage(type, src);
				} else if (parser.getName().equals("file")) {
					String session = parser.getAttributeValue(null, "session");
					String fileName = parser.getAttributeValue(null, "filename");
					String src = parser.getAttributeValue(null, "src");
					String action = parser.getAttributeValue(null, "action");
					String reason = parser.getAttributeValue(null, "reason");
					String mime = parser.getAttributeValue(null, "mimetype");
					String size = parser.getAttributeValue(null, "size");
					// The size string is converted by JavaUtils.parseLong, with 0 passed as the
					// default.
					extension.putRichFile(session, fileName, JavaUtils.parseLong(size, 0), mime, src, action, reason);
				} else if (parser.getName().equals("location")) {
					String lat = parser.getAttributeValue(null, "lat");
					// Latitude and longitude fall back to 0.0 when missing or unparsable. For
					// example, lat="abc" throws inside Double.valueOf and the value stays 0.0.
					Double latFloat = 0.0;
					try {
						latFloat = Double.valueOf(lat);
					} catch(Exception e) {
					}
					String lon = parser.getAttributeValue(null, "lon");
					Double lonFloat = 0.0;
					try {
						lonFloat = Double.valueOf(lon);
					} catch(Exception e) {
					}
					String accuracy = parser.getAttributeValue(null, "accuracy");
					String description = parser.getAttributeValue(null, "description");
					extension.putRichLocation(latFloat, lonFloat, JavaUtils.parseInt(accuracy, 0), description);
				} else if (parser.getName().equals("url")) {
					String src = parser.getAttributeValue(null, "src");
					String title = parser.getAttributeValue(null, "title");
					extension.putRichUrl(src, title);
				} else if (parser.getName().equals("remind")) {
					String text = parser.getAttributeValue(null, "text");
					String jid = parser.getAttributeValue(null, "jid");
					extension.putRemind(text, jid);
				}
			}
			// The parser advances at the bottom of the loop, because the first pass works on the
			// event that was already current.
			eventType = parser.next();
		}
		return extension;
	}

}
