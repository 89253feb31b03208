/*
 * Parses a Jingle IQ into a Jingle packet. It reads the session attributes from the opening tag,
 * then pulls events until the matching end tag. Child elements are routed by name and namespace to
 * per-type sub-providers. A content element starts a new JingleContent, and descriptions and
 * transports are attached to whichever content was parsed most recently, so they depend on
 * appearing after a content element. Content-info and reason elements are stored on the Jingle
 * packet itself.
 */
package com.lannonix.unicorn.protocol.provider;

import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;
import com.lannonix.unicorn.protocol.packet.Jingle;
import com.lannonix.unicorn.protocol.packet.JingleContent;
import com.lannonix.unicorn.protocol.packet.JingleContentInfo;
import com.lannonix.unicorn.protocol.packet.JingleDescription;
import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;
import com.lannonix.unicorn.protocol.packet.JingleReason;
import com.lannonix.unicorn.protocol.packet.JingleTransport;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class JingleProvider implements IQProvider
{
	/**
	 * Expects the parser to sit on the Jingle start tag, because the four attributes are read
	 * before the first call to next(). Sub-provider instances are created fresh on each call, so
	 * no parser state is shared between parses.
	 */
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		Jingle jingle = new Jingle();
		boolean done = false;
		JingleContent currentContent = null;
		JingleContentProvider jcp = new JingleContentProvider();
		JingleDescriptionProvider jdpAudio = new JingleDescriptionProvider.Audio();
		JingleOfflineFileDescriptionProvider jdpOfflineFile = new JingleOfflineFileDescriptionProvider();
		JingleTransportProvider jtpRawUdp = new JingleTransportProvider.RawUdp();
		JingleTransportProvider jtpIce = new JingleTransportProvider.Ice();
		JingleTransportProvider jtpSocks5 = new JingleTransportProvider.Socks5();
		JingleContentInfoProvider jmipAudio = new JingleContentInfoProvider.Audio();

		String sid = parser.getAttributeValue("", "sid");
		JingleActionEnum action = JingleActionEnum.getAction(parser.getAttributeValue("", "action"));
		String initiator = parser.getAttributeValue("", "initiator");
		String responder = parser.getAttributeValue("", "responder");

		jingle.setSid(sid);
		jingle.setAction(action);
		jingle.setInitiator(initiator);
		jingle.setResponder(responder);
		
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			String namespace = parser.getNamespace();

			if (eventType == XmlPullParser.START_TAG) {
				if (elementName.equals("content")) {
					currentContent = (JingleContent) jcp.parseExtension(parser);
					jingle.addContent(currentContent);
				} else if (elementName.equals("description") && namespace.equals("urn:xmpp:tmp:jingle:apps:rtp")) {
					currentContent.setDescription((JingleDescription) jdpAudio.parseExtension(parser));
				} else if (elementName.equals("description") && namespace.equals("urn:xmpp:jingle:apps:file-transfer:3")) {
					currentContent.setDescription((JingleOfflineFileDescription) jdpOfflineFile.parseExtension(parser));
				} else if (elementName.equals("transport")) {
					if (namespace.equals("http://www.xmpp.org/extensions/xep-0177.html#ns")) {
						currentContent.addJingleTransport((JingleTransport) jtpRawUdp.parseExtension(parser));
					}
					else if (namespace.equals("urn:xmpp:tmp:jingle:transports:ice-udp")) {
						currentContent.addJingleTransport((JingleTransport) jtpIce.parseExtension(parser));
					}
					else if (namespace.equals("urn:xmpp:jingle:transports:s5b:1")) {
						currentContent.addJingleTransport((JingleTransport) jtpSocks5.parseExtension(parser));
					}
				}
				else if (namespace.equals("urn:xmpp:tmp:jingle:apps:rtp")) {
					jingle.setContentInfo((JingleContentInfo) jmipAudio.parseExtension(parser));
				}
				else if (elementName.equals("reason")) {
					jingle.setReason(parseReason(parser));
				}
			}

			if (eventType == XmlPullParser.END_TAG) {
				// Only the Jingle element's own end tag stops the loop; end tags of child elements
				// are passed over.
				if (parser.getName().equals(Jingle.getElementName())) {
					done = true;
				}
			}
		}
		return jingle;
	}
	
	
	/**
	 * Consumes events up to the closing reason tag. Every start tag inside it sets the type from
	 * its element name, so when several children appear the last one wins.
	 */
	private JingleReason parseReason(XmlPullParser parser) throws Exception
	{
		boolean done = false;
		JingleReason reason = new JingleReason();
		
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				reason.setType(JingleReason.Type.getAction(parser.getName()));
			}

			if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("reason")) {
					done = true;
				}
			}
		}
		return reason;
	}
}
