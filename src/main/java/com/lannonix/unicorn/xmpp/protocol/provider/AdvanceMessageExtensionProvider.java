/*
 * Turns an advanced-message extension from the pull parser into an AdvanceMessageExtension. The
 * outer loop watches for rule start tags and hands each to parseRule, which takes the action
 * attribute and then gathers match-resource texts and named extra values until the rule end tag.
 * The outer loop ends at the end tag carrying the extension's own element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.AdvanceMessageExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 类描述：高级消息扩展，解析类型的定义
 */
public class AdvanceMessageExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		AdvanceMessageExtension result = new AdvanceMessageExtension();
		
		boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
            	if (parser.getName().equals("rule")) {
            		result.setRule(parseRule(parser));
            	}
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(result.getElementName())) {
                    done = true;
                }
            }
        }
        
		return result;
	}
	
	private AdvanceMessageExtension.Rule parseRule(XmlPullParser parser) throws Exception {
		boolean done = false;
		AdvanceMessageExtension.Rule rule = new AdvanceMessageExtension.Rule();
		// The action attribute must be read here, while the parser still sits on the rule start
		// tag.
		rule.setAction(parser.getAttributeValue("", "action"));
		
		while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
            	if (parser.getName().equals("match-resource")) {
            		rule.addResource(parser.nextText());
            	} else if (parser.getName().equals("extra")) {
            		// The name attribute is taken before nextText, which moves past the extra end
            		// tag.
            		rule.addExtra(parser.getAttributeValue("", "name"), parser.nextText());
            	}
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("rule")) {
                    done = true;
                }
            }
        }
		
		return rule;
	}

}
