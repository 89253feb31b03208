/*
 * Parses a discussion member query into a DiscussionIQMember, routing each child start tag by name
 * and namespace. A jabber:x:data form is parsed by DataFormProvider and stored as the create or
 * room-config form according to its FORM_TYPE value. A member x element becomes the XElement, each
 * item is added as a DiscussionItem, and an error becomes the IQ's error. Parsing ends at the
 * query end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionItem;

import java.util.Iterator;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 类描述：讨论组成员 IQ 解析
 */
public class DiscussionIQMemberProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		boolean done = false;
		DataFormProvider df = new DataFormProvider();
		DiscussionIQMember result = new DiscussionIQMember();
		
		while (!done) {
            int eventType = parser.next();
            String elemName = parser.getName();
            // Name and namespace are null for non-tag events, but they are only dereferenced
            // inside the START_TAG branch.
            String namespace = parser.getNamespace();
            if (eventType == XmlPullParser.START_TAG) {
            	if (elemName.equals("x") && namespace.equals("jabber:x:data")) {
            		// DataFormProvider consumes the whole form up to its x end tag, so the outer
            		// loop resumes after it.
            		DataForm dataForm = (DataForm)df.parseExtension(parser);
            		
            		Iterator<FormField> fields = dataForm.getFields();
            		while(fields.hasNext()) {
            			FormField field = fields.next();
            			if ("FORM_TYPE".equals(field.getVariable())) {
            				Iterator<String> values = field.getValues();
            				// The first FORM_TYPE value decides; a form whose type matches neither
            				// name, or that has no FORM_TYPE field, is parsed but not kept.
            				String formType = values.hasNext() ? values.next() : null;
            				if ("urn:xmpp:rooyee:discussion:v1:create".equals(formType)) {
                    			result.setCreateDataForm(dataForm);
                    		} else if ("urn:xmpp:rooyee:discussion:v1:roomconfig".equals(formType)) {
                    			result.setConfigDataForm(dataForm);
                    		} 
            			}
            		}
            		
            	} else if (parser.getName().equals("x") && namespace.equals("urn:xmpp:rooyee:discussion:v1:member")) {
            		result.setXelement(parseXElement(parser));
            	} else if (parser.getName().equals("item")) {
            		result.addItem(parseItem(parser));
            	} else if (parser.getName().equals("error")) {
            		XMPPError error = PacketParserUtils.parseError(parser);
            		result.setError(error);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
		
		return result;
	}
	
	/**
	 * Takes jid and affiliation from the item start tag, then skips any content up to the item end
	 * tag.
	 */
	private DiscussionItem parseItem(XmlPullParser parser) throws Exception {
		boolean done = false;
		DiscussionItem item = new DiscussionItem();
		item.setJid(parser.getAttributeValue("", "jid"));
		item.setAffiliation(parser.getAttributeValue("", "affiliation"));
		
		while (!done) {
            int eventType = parser.next();
            
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("item")) {
                    done = true;
                }
            }
        }
		
		return item;
	}

	/**
	 * Takes jid and subject from the member x start tag and skips its content up to the first x
	 * end tag.
	 */
	private DiscussionIQMember.XElement parseXElement(XmlPullParser parser) throws Exception {
		boolean done = false;
		DiscussionIQMember.XElement xelement = new DiscussionIQMember.XElement();
		xelement.setJid(parser.getAttributeValue("", "jid"));
		xelement.setSubject(parser.getAttributeValue("", "subject"));
		
		while (!done) {
            int eventType = parser.next();
            
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("x")) {
                    done = true;
                }
            }
        }
		
		return xelement;
		
	}

}
