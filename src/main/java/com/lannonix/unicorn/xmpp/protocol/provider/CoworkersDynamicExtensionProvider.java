/*
 * Parses a coworker-circle dynamic element into a CoworkersDynamicExtension. parseExtension walks
 * child start tags until the dynamic end tag, copying simple text fields directly, parsing the
 * timestamp with a shared UTC format and splitting remind on commas. It delegates pictures and
 * picturetext to helpers and the result-set set element to Smack's registered providers. Each
 * helper consumes its subtree up to its own end tag, so the main loop never sees those nested end
 * events.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import android.util.Xml;

import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersDynamicExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 类描述：同事圈动态，扩展部分解析
 */
public class CoworkersDynamicExtensionProvider implements PacketExtensionProvider {

	/**
	 * 协议格式定义 2009-07-06T14:01:02
	 */
	private static final SimpleDateFormat XEP_0082_UTC_FORMAT_WITHOUT_MILLIS;
	
	static {
		// The pattern has no zone or millisecond field; setting UTC makes 2009-07-06T14:01:02 mean
		// 14:01:02 UTC, not device local time.
		XEP_0082_UTC_FORMAT_WITHOUT_MILLIS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		XEP_0082_UTC_FORMAT_WITHOUT_MILLIS.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        // Relaxed mode lets the Android pull parser accept loosely formed content within the
        // dynamic payload. Smack's own MXParser has no relaxed mode and refuses the feature; it
        // then parses strictly.
        try {
            parser.setFeature(Xml.FEATURE_RELAXED, true);
        } catch (XmlPullParserException e) {
        }
        boolean done = false;
        CoworkersDynamicExtension dynamic = new CoworkersDynamicExtension();
        while (!done) {
            int eventType = parser.next();
            // The name is read before the event type is checked; it is null for text events, which
            // the constant-first equals calls accept.
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
            	if ("dynamic-id".equals(elementName)) {
            		dynamic.setDynamicId(parser.nextText());
            	}
            	if ("timestamp".equals(elementName)) {
            		Date stamp;
                    try {
                    	// DateFormat.parse reads only the leading match, so
                    	// 2009-07-06T14:01:02.456+02:00 still parses, as 14:01:02 UTC with the
                    	// rest dropped. Text that fails to parse falls back to the current time
                    	// instead of aborting the extension.
                    	stamp = XEP_0082_UTC_FORMAT_WITHOUT_MILLIS.parse(parser.nextText());
                    }
                    catch (Exception e) {
                        stamp = new Date();
                    }
                    dynamic.setTimestamp(stamp);
            	}
            	if ("owner".equals(elementName)) {
            		dynamic.setOwner(parser.nextText());
            	}
            	if ("text".equals(elementName)) {
            		dynamic.setText(parser.nextText());
            	}
            	if ("pictures".equals(elementName)) {
            		dynamic.setPictures(parserPictures(parser));
            	}
            	if ("remind".equals(elementName)) {
            		// Splitting on commas turns a@x,b@x into two entries; Arrays.asList wraps the
            		// array in a fixed-size list, so a later add or remove on it throws.
            		String[] jids = parser.nextText().split(",");
            		dynamic.setRemind(Arrays.asList(jids));
            	}
            	if ("location".equals(elementName)) {
            		dynamic.setLocation(parser.nextText());
            	}
            	if ("picturetext".equals(elementName)) {
            		dynamic.setPicturetext(parserPictureText(parser));
            	}
            	if ("target".equals(elementName)) {
            		dynamic.setTarget(parser.nextText());
            	}
            	if ("begin".equals(elementName)) {
            		dynamic.setBegin(parser.nextText());
            	}
            	if ("end".equals(elementName)) {
            		dynamic.setEnd(parser.nextText());
            	}
            	
                if ("set".equals(elementName)) {
                    // The set element is parsed by whatever provider Smack has registered for set
                    // in the RSM namespace, and the result is stored only when that provider
                    // produced a ResultSetExtension.
                    PacketExtension packetExtension = PacketParserUtils.parsePacketExtension(
                    		elementName, "http://jabber.org/protocol/rsm", parser);
                    if (packetExtension instanceof ResultSetExtension) {
                    	dynamic.setSetExtension((ResultSetExtension) packetExtension);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("dynamic")) {
                    done = true;
                }
            }
        }
		return dynamic;
	}
	
	/**
	 * Fills one Picturetext from a picturetext subtree: subject and text come from element text,
	 * img from its type and src attributes, and url from its title and src attributes, ending at
	 * the picturetext end tag.
	 */
	private CoworkersDynamicExtension.Picturetext parserPictureText(XmlPullParser parser) throws IOException, XmlPullParserException {
		CoworkersDynamicExtension.Picturetext picturetext = new CoworkersDynamicExtension.Picturetext();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
            	if ("subject".equals(elementName)) {
            		picturetext.setSubject(parser.nextText());
            	}
            	if ("text".equals(elementName)) {
            		picturetext.setText(parser.nextText());
            	}
            	if("img".equals(elementName)) {
            		// Attributes are read on the start tag; the img end tag that follows is simply
            		// passed over by the loop.
            		String imgType = parser.getAttributeValue("", "type");
            		String imgSrc = parser.getAttributeValue("", "src");
            		picturetext.setImgType(imgType);
            		picturetext.setImgSrc(imgSrc);
            	}
            	if ("url".equals(elementName)) {
            		String urlTitle = parser.getAttributeValue("", "title");
            		String urlSrc = parser.getAttributeValue("", "src");
            		picturetext.setUrlTitle(urlTitle);
            		picturetext.setUrlSrc(urlSrc);
            	}
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("picturetext")) {
                    done = true;
                }
            }
        }
        return picturetext;
	}

	/**
	 * Collects the url attribute of each picture child in document order until the pictures end
	 * tag; a picture lacking url adds null, and an empty pictures element gives an empty list.
	 */
	private List<String> parserPictures(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<String> pictures = new ArrayList<String>();
		
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
            	if ("picture".equals(elementName)) {
            		String url = parser.getAttributeValue("", "url");
            		pictures.add(url);
            	}
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("pictures")) {
                    done = true;
                }
            }
        }
		return pictures;
	}

}
