/*
 * Parses a push-notification query into a PnsIQ. Each recognised child (server, register,
 * unregister, resetbagde, anti-disturb, cancel-anti-disturb) goes to a helper that reads its
 * attributes from the start tag and then skips events up to that child's own end tag. An error
 * child becomes the IQ error, and unrecognised children are kept as generic extensions. The main
 * loop leaves at the closing query tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ.AntiDisturb;
import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ.CancelAntiDisturb;
import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ.Register;
import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ.ResetBagde;
import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ.Server;
import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ.Unregister;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class PnsIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		boolean done = false;
		PnsIQ iq = new PnsIQ();
		while (!done) {
			// The loop ends only through the break on the closing query tag.
			int eventType = parser.next();
			String elementName = parser.getName();
			String namespace = parser.getNamespace();
			if(eventType==XmlPullParser.START_TAG)
			{
				// If the same child name appears twice, the later one's setter call replaces the
				// earlier value on the IQ.
				if (parser.getName().equals("error")) {
					XMPPError error = PacketParserUtils.parseError(parser);
					iq.setError(error);
				} else if (parser.getName().equals("server")) {
					Server server = parserServer(parser);
					iq.setServer(server);
				} else if (parser.getName().equals("register")) {
					Register register = parserRegister(parser);
					iq.setRegister(register);
				} else if (parser.getName().equals("unregister")) {
					Unregister unregister = parserUnregister(parser);
					iq.setUnregister(unregister);
				} else if (parser.getName().equals("resetbagde")) {
					ResetBagde resetbagde = parserResetBagde(parser);
					iq.setResetBagde(resetbagde);
				} else if (parser.getName().equals("anti-disturb")) {
					AntiDisturb antiDisturb = parserAntiDisturb(parser);
					iq.setAntiDisturb(antiDisturb);
				} else if (parser.getName().equals("cancel-anti-disturb")) {
					CancelAntiDisturb cancelAntiDisturb = parserCancelAntiDisturb(parser);
					iq.setCancelAntiDisturb(cancelAntiDisturb);
				} else {
					// Unknown elements are parsed through Smack's generic extension path, so they
					// are kept rather than dropped.
					PacketExtension extension = PacketParserUtils.parsePacketExtension(elementName, namespace, parser);
	                iq.addExtension(extension);
				}
			} else if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("query")) {
					break;
				}
			}
		}
		return iq;
	}
	
	/**
	 * Host and port exist only as attributes of the start tag, so both are read before the loop
	 * advances. Any child content of server is ignored.
	 */
	private Server parserServer(XmlPullParser parser) throws Exception {
		boolean done = false;
		Server server = new Server();
		server.setHost(parser.getAttributeValue("", "host"));
		server.setPort(parser.getAttributeValue("", "port"));
		while (!done) {
			int eventType = parser.next();
			if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("server")) {
					done = true;
				}
			}
		}
		return server;
	}
	
	/**
	 * All three device fields are attributes, so they must be read while the parser is still on
	 * the register start tag.
	 */
	private Register parserRegister(XmlPullParser parser) throws Exception {
		boolean done = false;
		Register register = new Register();
		register.setDeviceToken(parser.getAttributeValue("", "deviceToken"));
		register.setDeviceName(parser.getAttributeValue("", "deviceName"));
		register.setDeviceType(parser.getAttributeValue("", "deviceType"));
		while (!done) {
			int eventType = parser.next();
			if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("register")) {
					done = true;
				}
			}
		}
		return register;
	}
	
	/**
	 * Only the deviceToken attribute is kept. The skip loop discards whatever the element
	 * contains.
	 */
	private Unregister parserUnregister(XmlPullParser parser) throws Exception {
		boolean done = false;
		Unregister unregister = new Unregister();
		unregister.setDeviceToken(parser.getAttributeValue("", "deviceToken"));
		while (!done) {
			int eventType = parser.next();
			if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("unregister")) {
					done = true;
				}
			}
		}
		return unregister;
	}
	
	/**
	 * The element name checked here is spelled "resetbagde" and must match the name that parseIQ
	 * dispatches on.
	 */
	private ResetBagde parserResetBagde(XmlPullParser parser) throws Exception {
		boolean done = false;
		ResetBagde resetBagde = new ResetBagde();
		resetBagde.setDeviceToken(parser.getAttributeValue("", "deviceToken"));
		while (!done) {
			int eventType = parser.next();
			if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("resetbagde")) {
					done = true;
				}
			}
		}
		return resetBagde;
	}
	
	/**
	 * The from and to attributes are stored as raw strings. No time parsing happens here.
	 */
	private AntiDisturb parserAntiDisturb(XmlPullParser parser) throws Exception {
		boolean done = false;
		AntiDisturb antiDisturb = new AntiDisturb();
		antiDisturb.setDeviceToken(parser.getAttributeValue("", "deviceToken"));
		antiDisturb.setFrom(parser.getAttributeValue("", "from"));
		antiDisturb.setTo(parser.getAttributeValue("", "to"));
		while (!done) {
			int eventType = parser.next();
			if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("anti-disturb")) {
					done = true;
				}
			}
		}
		return antiDisturb; 
	}
	
	/**
	 * Same shape as parserUnregister: the token comes from the start tag, then events are consumed
	 * up to the matching end tag.
	 */
	private CancelAntiDisturb parserCancelAntiDisturb(XmlPullParser parser) throws Exception {
		boolean done = false;
		CancelAntiDisturb cancelAntiDisturb = new CancelAntiDisturb();
		cancelAntiDisturb.setDeviceToken(parser.getAttributeValue("", "deviceToken"));
		while (!done) {
			int eventType = parser.next();
			if(eventType==XmlPullParser.END_TAG) {
				if(parser.getName().equals("cancel-anti-disturb")) {
					done = true;
				}
			}
		}
		return cancelAntiDisturb; 
	}
}
