/*
 * Fills an OrganizationIQVCard from the text of known child elements, reading until the end tag
 * named query. Each recognised element's text is taken with nextText, and unrecognised elements
 * are attached as extensions.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQVCard;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationIQVCardProvider implements IQProvider {

  /** {@inheritDoc} */
  @Override
  public IQ parseIQ(XmlPullParser parser) throws Exception {
    boolean done = false;
    OrganizationIQVCard iq = new OrganizationIQVCard();

    while (!done) {
      int eventType = parser.next();
      String elementName = parser.getName();
      String namespace = parser.getNamespace();
      if (eventType == XmlPullParser.START_TAG) {
        if (parser.getName().equals("name")) {
          iq.setName(parser.nextText());
        } else if (parser.getName().equals("body")) {
          iq.setOrganization(parser.nextText());
        } else if (parser.getName().equals("organization")) {
          iq.setOrganization(parser.nextText());
        } else if (parser.getName().equals("phone")) {
          iq.setPhone(parser.nextText());
        } else if (parser.getName().equals("mobile")) {
          iq.setMobile(parser.nextText());
        } else if (parser.getName().equals("email")) {
          iq.setEmail(parser.nextText());
        } else if (parser.getName().equals("number")) {
          iq.setNumber(parser.nextText());
        } else if (parser.getName().equals("fullPath")) {
          iq.setFullPath(parser.nextText());
        } else if (parser.getName().equals("sip")) {
          iq.setSip(parser.nextText());
        } else {
          // The extension parser consumes the whole element, so its children never reach the name
          // checks above.
          iq.addExtension(PacketParserUtils.parsePacketExtension(elementName, namespace, parser));
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        if (parser.getName().equals("query")) {
          done = true;
        }
      }
    }

    return iq;
  }
}
