/*
 * Parses a coworkers query IQ into a CoworkersIQ. parseIQ reads the queryid attribute from the
 * query start tag, then dispatches each child. A dynamic child goes to the extension provider
 * registered for that element and namespace; praise-list, background and follow go to helper
 * methods that write into the same IQ; and com-id, dynamic-id and count are copied as text. Each
 * section also sets the matching ActionType, and parsing ends at the query end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersDynamicExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersIQ;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 类描述：同事圈 IQ 解析
 */
public class CoworkersIQProvider implements IQProvider {

	/**
	 * 协议格式定义 2009-07-06T14:01:02
	 */
	private static final SimpleDateFormat XEP_0082_UTC_FORMAT_WITHOUT_MILLIS;
	
	static {
		// Interprets timestamps as UTC with second precision, as CoworkersDynamicExtensionProvider
		// does.
		XEP_0082_UTC_FORMAT_WITHOUT_MILLIS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		XEP_0082_UTC_FORMAT_WITHOUT_MILLIS.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		CoworkersIQ iq = new CoworkersIQ();
		
        boolean done = false;
        while (!done) {
        	
        	// This is checked before advancing because on entry the parser stands on the query
        	// start tag, and that tag's attributes are unreachable once next is called.
        	if ("query".equals(parser.getName())) {
        		String queryid = parser.getAttributeValue("", "queryid");
                iq.setQueryId(queryid);
        	}
        	
            int eventType = parser.next();
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
            	if("dynamic".equals(elementName)) {
            		// The dynamic subtree is parsed by Smack's registered provider and kept only
            		// if it comes back as a CoworkersDynamicExtension; the action type is set
            		// either way.
            		PacketExtension packetExtension = PacketParserUtils.parsePacketExtension(
            				elementName, "urn:xmpp:rooyee:coworkers:v1", parser);
            		if (packetExtension instanceof CoworkersDynamicExtension) {
            			iq.setDynamicExtension((CoworkersDynamicExtension)packetExtension);
            		}
            		iq.setActionType(CoworkersIQ.ActionType.dynamic);
            	}
            	if("praise-list".equals(elementName)) {
            		parserPraiseList(iq, parser, elementName);
            		iq.setActionType(CoworkersIQ.ActionType.praise_list);
            	}
            	if ("background".equals(elementName)) {
            		parserBackground(iq, parser, elementName);
            		iq.setActionType(CoworkersIQ.ActionType.background);
            	}
            	if ("follow".equals(elementName)) {
            		// parserItems stops at the follow end tag because it is given this element
            		// name to match.
            		iq.setItems(parserItems(parser, elementName));
            		iq.setActionType(CoworkersIQ.ActionType.follow);
            	}
            	
            	if ("com-id".equals(elementName)) {
            		iq.setComId(parser.nextText());
            	}

            	if ("dynamic-id".equals(elementName)) {
            		iq.setDynamicId(parser.nextText());
            	}
            	
            	if ("count".equals(elementName)) {
            		iq.setCount(parser.nextText());
            	}
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("query".equals(elementName)) {
                    done = true;
                }
            }
        }
		return iq;
	}

	/**
	 * Builds one Item per item child, holding only its jid attribute, until the end tag named by
	 * element; with no item children the list is empty.
	 */
	private List<CoworkersIQ.Item> parserItems(XmlPullParser parser, String element) throws IOException, XmlPullParserException {
		 boolean done = false;
		 List<CoworkersIQ.Item> items = new ArrayList<CoworkersIQ.Item>();
		 while (!done) {
				int eventType = parser.next();
				String elementName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if ("item".equals(elementName)) {
						CoworkersIQ.Item item = new CoworkersIQ.Item();
						item.setJid(parser.getAttributeValue("", "jid"));
						items.add(item);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (element.equals(elementName)) {
						done = true;
					}
				}
			}
        return items;
	}

	/**
	 * Copies the text of each picture child into the IQ until the end tag named by element.
	 */
	private void parserBackground(CoworkersIQ iq, XmlPullParser parser, String element) throws IOException, XmlPullParserException {
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if ("picture".equals(elementName)) {
                    iq.setPicture(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (element.equals(elementName)) {
                    done = true;
                }
            }
        }
	}

	/**
	 * Reads a praise list: each item yields an Item with its jid and parsed timestamp, and a
	 * dynamic-id child sets the IQ's id. A nested query in the coworkers namespace supplies an id
	 * from its attribute spelled queryId, unlike the queryid read in parseIQ.
	 */
	private void parserPraiseList(CoworkersIQ iq, XmlPullParser parser, final String eName)
			throws IOException, XmlPullParserException {
		 boolean done = false;
		 List<CoworkersIQ.Item> items = new ArrayList<CoworkersIQ.Item>();
		 while (!done) {
				int eventType = parser.next();
				String elementName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if ("query".equals(elementName) 
						&& "urn:xmpp:rooyee:coworkers:v1".equals(parser.getNamespace())) {
		        		String queryId = parser.getAttributeValue("", "queryId");
		                iq.setQueryId(queryId);
					}
					if ("dynamic-id".equals(elementName)) {
						iq.setDynamicId(parser.nextText());
					}
					if ("item".equals(elementName)) {
						String jid = parser.getAttributeValue("", "jid");
						String timestamp = parser.getAttributeValue("", "timestamp");
						CoworkersIQ.Item item = new CoworkersIQ.Item();
						item.setJid(jid);
						items.add(item);
						Date stamp;
	                    try {
	                    	// A missing timestamp attribute gives null, which makes parse throw;
	                    	// like any unparsable value it falls back to the current time, while
	                    	// 2009-07-06T14:01:02 becomes that instant in UTC.
	                    	stamp = XEP_0082_UTC_FORMAT_WITHOUT_MILLIS.parse(timestamp);
	                    }
	                    catch (Exception e) {
	                        stamp = new Date();
	                    }
	                    item.setTimestamp(stamp);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (eName.equals(elementName)) {
						done = true;
					}
				}
			}
		// The list is handed over only after the praise-list end tag, so an empty praise list
		// still sets an empty list.
		iq.setItems(items);
	}

}
