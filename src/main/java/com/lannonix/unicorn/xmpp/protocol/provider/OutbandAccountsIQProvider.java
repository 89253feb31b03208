/*
 * Parses an OutbandAccountsIQ query by dispatching on each child start tag. An error element
 * becomes the IQ's error, each account is parsed by parserAccount and added as an item, a
 * mapaccount is parsed by parserMapAccount and set on the IQ, and anything else becomes a generic
 * packet extension. Each helper consumes events through its own closing tag, so the main loop
 * resumes after the child it handled and stops at the closing query tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OutbandAccountsIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OutbandAccountsIQProvider implements IQProvider {
	public OutbandAccountsIQProvider() {
		super();
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		boolean done = false;
		OutbandAccountsIQ iq = new OutbandAccountsIQ();
		while (!done) {
			int eventType = parser.next();
			// Name and namespace are captured for every event but used only on start tags, where
			// they describe the element just opened.
			String elementName = parser.getName();
			String namespace = parser.getNamespace();
			if(eventType==XmlPullParser.START_TAG)
			{
				if (parser.getName().equals("error")) {
					XMPPError error = PacketParserUtils.parseError(parser);
					iq.setError(error);
				}
				else if (parser.getName().equals("account")) {
					OutbandAccountsIQ.Account account = parserAccount(parser);
					iq.addItem(account);
				}
				else if (parser.getName().equals("mapaccount")) {
					OutbandAccountsIQ.MapAccount mapAccount = parserMapAccount(parser);
					iq.setMapAccount(mapAccount);
				}
				else {
					// The generic extension parse reads through the element's end tag, which keeps
					// this loop aligned on the next sibling.
					PacketExtension extension = PacketParserUtils.parsePacketExtension(elementName, namespace, parser);
	                iq.addExtension(extension);
				}
			} else if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return iq;
	}

	private OutbandAccountsIQ.Account parserAccount(XmlPullParser parser) throws Exception {
		boolean done = false;
		OutbandAccountsIQ.Account account = new OutbandAccountsIQ.Account();
		// The id has to be read now, while the parser is on the account start tag. After next()
		// the attributes are no longer available.
		account.setId(parser.getAttributeValue("", "id"));
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			String namespace = parser.getNamespace();
			if(eventType==XmlPullParser.START_TAG)
			{
				// Every child of an account becomes an extension on that account, whatever its
				// name or namespace.
				PacketExtension extension = PacketParserUtils.parsePacketExtension(elementName, namespace, parser);
                account.addExtension(extension);
			} else if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("account")) {
					done = true;
				}
			}
		}
		return account;
	}
	
	private OutbandAccountsIQ.MapAccount parserMapAccount(XmlPullParser parser) throws Exception {
		boolean done = false;
		OutbandAccountsIQ.MapAccount mapacount = new OutbandAccountsIQ.MapAccount();
		mapacount.setId(parser.getAttributeValue("", "id"));
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			if(eventType==XmlPullParser.START_TAG)
			{
				// Only jid children are read. Other children are passed over until the closing
				// mapaccount tag.
				if (elementName.equals("jid")) {
					mapacount.setJid(parser.nextText());
				}
			} else if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("mapaccount")) {
					done = true;
				}
			}
		}
		return mapacount;
	}

}
