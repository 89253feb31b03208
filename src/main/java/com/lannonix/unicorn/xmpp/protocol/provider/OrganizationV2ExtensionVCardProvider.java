/*
 * Builds an OrganizationV2ExtensionVCard from a vCard element by turning each recognised child
 * into an Item. The Item is constructed with the element's name as its key, takes the title and
 * weight attributes, and holds the element's text as its value. It is then stored through the
 * matching setter. Unrecognised children are stepped over without being stored, and the loop ends
 * at the first end tag named vCard.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2ExtensionVCard;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2ExtensionVCard.Item;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationV2ExtensionVCardProvider implements PacketExtensionProvider {
  /** {@inheritDoc} */
  @Override
  public PacketExtension parseExtension(XmlPullParser xmlPullParser) throws Exception {
    OrganizationV2ExtensionVCard extensionVCard = new OrganizationV2ExtensionVCard();
    boolean done = false;

    while (!done) {
      // On a TEXT event getName gives null, but elementName is only compared inside the tag
      // branches, where it is always set.
      int eventType = xmlPullParser.next();
      String elementName = xmlPullParser.getName();

      // Unrecognised children are not skipped as a whole, so any nested element they contain, even
      // one with a recognised name, is read as if it were a direct child.
      if (eventType == XmlPullParser.START_TAG) {
        if (elementName.equals("name")) {
          Item item = new Item("name");
          // Title and weight must be read before nextText, because nextText moves the parser to
          // the end tag, where the start tag's attributes are no longer available; an absent
          // attribute gives null.
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          // nextText expects the element to hold only text; an element with child tags makes it
          // throw, and that exception ends the whole parse.
          item.setValue(xmlPullParser.nextText());
          // Each setter replaces the previous value, so if an element such as name appears twice
          // only the last one is kept.
          extensionVCard.setName(item);
        } else if (elementName.equals("organization")) {
          Item item = new Item("organization");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setOrganization(item);
        } else if (elementName.equals("group")) {
          Item item = new Item("group");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setGroup(item);
        } else if (elementName.equals("position")) {
          Item item = new Item("position");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setPosition(item);
        } else if (elementName.equals("phone")) {
          Item item = new Item("phone");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setPhone(item);
        } else if (elementName.equals("mobile")) {
          Item item = new Item("mobile");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setMobile(item);
        } else if (elementName.equals("email")) {
          Item item = new Item("email");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setEmail(item);
        } else if (elementName.equals("number")) {
          Item item = new Item("number");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setNumber(item);
        } else if (elementName.equals("fullpath")) {
          Item item = new Item("fullpath");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setFullpath(item);
        } else if (elementName.equals("sip")) {
          Item item = new Item("sip");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setSip(item);

        } else if (elementName.equals("note1")) {
          Item item = new Item("note1");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setNote1(item);

        } else if (elementName.equals("note2")) {
          Item item = new Item("note2");
          item.setTitle(xmlPullParser.getAttributeValue("", "title"));
          item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
          item.setValue(xmlPullParser.nextText());
          extensionVCard.setNote2(item);
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        if (elementName.equals("vCard")) {
          done = true;
        }
      }
    }
    return extensionVCard;
  }
}
