/*
 * Parses an organization element into an OrganizationIQNode that lists the member items of one
 * group. parseIQ takes the groupid attribute from the current element, sends each item start tag
 * to parseItem and attaches any other child as an extension, stopping at the organization end tag.
 * parseItem keeps only the item's jid, name and weight attributes.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQNode;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationIQNodeProvider implements IQProvider {

  /** {@inheritDoc} */
  @Override
  public IQ parseIQ(XmlPullParser parser) throws Exception {
    boolean done = false;
    OrganizationIQNode iq = new OrganizationIQNode();
    iq.setGroupid(parser.getAttributeValue("", "groupid"));

    while (!done) {
      int eventType = parser.next();
      String elementName = parser.getName();
      String namespace = parser.getNamespace();

      if (eventType == XmlPullParser.START_TAG) {
        if (parser.getName().equals("item")) {
          iq.addItem(parseItem(parser));
        } else {
          iq.addExtension(PacketParserUtils.parsePacketExtension(elementName, namespace, parser));
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        if (parser.getName().equals("organization")) {
          done = true;
        }
      }
    }

    return iq;
  }

  private OrganizationItem parseItem(XmlPullParser parser) throws Exception {
    boolean done = false;
    OrganizationItem item = new OrganizationItem();
    item.setJid(parser.getAttributeValue("", "jid"));
    item.setName(parser.getAttributeValue("", "name"));
    item.setWeight(parser.getAttributeValue("", "weight"));
    // The depth of the item start tag is recorded so the skip loop below stops at this item's own
    // end tag; child elements of an item are passed over and their content is discarded.
    int depth = parser.getDepth();

    while (!done) {
      int eventType = parser.next();

      if (eventType == XmlPullParser.END_TAG) {
        if (parser.getName().equals("item") && depth == parser.getDepth()) {
          done = true;
        }
      }
    }

    return item;
  }
}
