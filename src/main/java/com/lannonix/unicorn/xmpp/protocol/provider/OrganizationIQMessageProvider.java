/*
 * Builds an OrganizationIQMessage from a message element. The groupid and type attributes are read
 * from the element the parser is on when parseIQ is called. Then subject and body take their text,
 * an error child becomes the IQ error, and any other child is attached as an extension. Reading
 * stops at the first end tag named message.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQMessage;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationIQMessageProvider implements IQProvider {

  /** {@inheritDoc} */
  @Override
  public IQ parseIQ(XmlPullParser parser) throws Exception {
    boolean done = false;

    OrganizationIQMessage iq = new OrganizationIQMessage();
    iq.setGroupid(parser.getAttributeValue("", "groupid"));
    iq.setMessageType(Message.Type.fromString(parser.getAttributeValue("", "type")));

    while (!done) {
      int eventType = parser.next();
      String elementName = parser.getName();
      String namespace = parser.getNamespace();
      if (eventType == XmlPullParser.START_TAG) {
        if (parser.getName().equals("subject")) {
          // nextText leaves the parser on the subject end tag, so the next loop turn moves past
          // it.
          iq.setSubject(parser.nextText());
        } else if (parser.getName().equals("body")) {
          iq.setBody(parser.nextText());
        } else if (parser.getName().equals("error")) {
          XMPPError error = PacketParserUtils.parseError(parser);
          iq.setError(error);
        } else {
          iq.addExtension(PacketParserUtils.parsePacketExtension(elementName, namespace, parser));
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        if (parser.getName().equals("message")) {
          done = true;
        }
      }
    }

    return iq;
  }
}
