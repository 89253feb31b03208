/*
 * Parses an organization element into an OrganizationV2IQ that can carry a snapshot version, a
 * group tree, a list of member items for one group, an online count and an error. parseIQ
 * dispatches each child start tag by name to a helper that reads attributes. Except for
 * parseSnapshot, each helper advances the parser to the child's end tag before returning, so the
 * main loop continues after it. Children it does not recognise become extensions, and the loop
 * stops at the organization end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ.Count;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ.Groups;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ.Items;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ.Message;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ.Snapshot;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationV2IQProvider implements IQProvider {

  /** {@inheritDoc} */
  @Override
  public IQ parseIQ(XmlPullParser xmlPullParser) throws Exception {
    OrganizationV2IQ iq = new OrganizationV2IQ();
    boolean done = false;

    while (!done) {
      int eventType = xmlPullParser.next();
      String elementName = xmlPullParser.getName();
      String namespace = xmlPullParser.getNamespace();

      // Presence and message start tags are not consumed, so their children come round this loop
      // as separate start tags and are dispatched by name like direct children.
      if (eventType == XmlPullParser.START_TAG) {
        if (elementName.equals("snapshot")) {
          iq.setSnapshot(parseSnapshot(xmlPullParser));
        } else if (elementName.equals("groups")) {
          iq.setGroups(parseGroups(xmlPullParser));
        } else if (elementName.equals("items")) {
          iq.setItems(parseItems(xmlPullParser));
        } else if (elementName.equals("presence")) {
          // presence is ignored
        } else if (elementName.equals("count")) {
          iq.setCount(parseCount(xmlPullParser));
        } else if (elementName.equals("message")) {
          // message is ignored
        } else if (!elementName.equals("error")) {
          iq.addExtension(PacketParserUtils.parsePacketExtension(elementName, namespace, xmlPullParser));
        }

        // error is kept out of the extension branch above and parsed here instead, so it sets the
        // IQ error rather than becoming an extension.
        if (elementName.equals("error")) {
          XMPPError error = PacketParserUtils.parseError(xmlPullParser);
          iq.setError(error);
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        if (xmlPullParser.getName().equals("organization")) {
          done = true;
        }
      }

    }
    return iq;
  }

  private Snapshot parseSnapshot(XmlPullParser xmlPullParser) throws Exception {
    Snapshot snapshot = new Snapshot();
    // Only the version attribute is read and the parser is not moved; the main loop later sees the
    // snapshot end tag and passes over it.
    String version = xmlPullParser.getAttributeValue("", "version");
    snapshot.setVersion(version);
    return snapshot;
  }

  private Groups parseGroups(XmlPullParser xmlPullParser) throws Exception {
    Groups groups = new Groups();
    boolean done = false;

    while (!done) {
      int eventType = xmlPullParser.next();

      if (eventType == XmlPullParser.START_TAG) {
        if (xmlPullParser.getName().equals("group")) {
          groups.addGroup(parseGroup(xmlPullParser));
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        // Nested groups are consumed inside parseGroup, so the first groups end tag reached here
        // is the one closing this element.
        if (xmlPullParser.getName().equals("groups")) {
          done = true;
        }
      }
    }

    return groups;
  }

  private OrganizationGroup parseGroup(XmlPullParser xmlPullParser) throws Exception {
    int depth = xmlPullParser.getDepth();

    OrganizationGroup group = new OrganizationGroup();

    group.setId(xmlPullParser.getAttributeValue("", "id"));
    group.setTitle(xmlPullParser.getAttributeValue("", "title"));
    group.setWeight(xmlPullParser.getAttributeValue("", "weight"));
    // Level is the parser depth minus five. A group start tag at depth 6 gets level 1, and its
    // child group at depth 7 gets level 2.
    group.setLevel(depth - 5);
    boolean done = false;
    while (!done) {
      int eventType = xmlPullParser.next();
      if (eventType == XmlPullParser.START_TAG) {
        // Nested group start tags are treated as subgroups; other start tags are stepped through.
        if (xmlPullParser.getName().equals("group")) {
          group.addGroup(parseGroup(xmlPullParser));
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        // XmlPullParser reports the same depth at an end tag as at its start tag, so this matches
        // only this group's own end tag and not one that closes a nested group.
        if (xmlPullParser.getName().equals("group") && depth == xmlPullParser.getDepth()) {
          done = true;
        }
      }
    }
    return group;
  }

  private Items parseItems(XmlPullParser xmlPullParser) throws Exception {
    Items items = new Items();
    items.setGroupid(xmlPullParser.getAttributeValue("", "groupid"));
    boolean done = false;

    while (!done) {
      int eventType = xmlPullParser.next();
      String elementName = xmlPullParser.getName();
      if (eventType == XmlPullParser.START_TAG) {
        if (elementName.equals("item")) {
          items.addItem(parseItem(xmlPullParser));
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        if (elementName.equals("items")) {
          done = true;
        }
      }
    }

    return items;
  }

  private OrganizationItem parseItem(XmlPullParser xmlPullParser) throws Exception {
    OrganizationItem item = new OrganizationItem();

    item.setJid(xmlPullParser.getAttributeValue("", "jid"));
    item.setName(xmlPullParser.getAttributeValue("", "name"));
    item.setWeight(xmlPullParser.getAttributeValue("", "weight"));
    // Each attribute is copied as a string; an absent attribute gives null.
    item.setPy(xmlPullParser.getAttributeValue("", "py"));
    item.setPyInitials(xmlPullParser.getAttributeValue("", "pyinitials"));
    item.setSex(xmlPullParser.getAttributeValue("", "sex"));
    item.setSip(xmlPullParser.getAttributeValue("", "sip"));
    item.setPhone(xmlPullParser.getAttributeValue("", "phone"));
    item.setMobile(xmlPullParser.getAttributeValue("", "mobile"));

    boolean done = false;

    // The loop ends at the first end tag of any name, which is the item's own end tag when the
    // item has no child elements.
    while (!done) {
      int eventType = xmlPullParser.next();
      if (eventType == XmlPullParser.END_TAG) {
        done = true;
      }
    }

    return item;
  }

  private Count parseCount(XmlPullParser xmlPullParser) throws Exception {
    Count count = new Count();
    count.setGroupid(xmlPullParser.getAttributeValue("", "groupid"));
    count.setOnline(xmlPullParser.getAttributeValue("", "online"));
    count.setMax(xmlPullParser.getAttributeValue("", "max"));
    boolean done = false;
    // Any content inside count is skipped up to the first end tag named count.
    while (!done) {
      int eventType = xmlPullParser.next();
      if (eventType == XmlPullParser.END_TAG && xmlPullParser.getName().equals("count")) {
        done = true;
      }
    }
    return count;
  }

  private Message parseMessage(XmlPullParser xmlPullParser) throws Exception {
    Message message = new Message();

    boolean done = false;
    // Skips to the first end tag named message and returns a Message with no fields filled from
    // the XML.
    while (!done) {
      int eventType = xmlPullParser.next();
      if (eventType == XmlPullParser.END_TAG && xmlPullParser.getName().equals("message")) {
        done = true;
      }
    }

    return message;
  }
}
