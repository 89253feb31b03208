/*
 * Turns an organization payload into an OrganizationIQGroup holding a tree of groups. parseIQ
 * reads the sort attribute from the element the parser is on. It then walks that element's
 * children: a group start tag goes to the recursive parseGroup, an error element becomes the IQ
 * error, and any other element is attached as an extension. parseGroup consumes its element up to
 * the matching end tag, so the outer loop resumes after it and stops only at the organization end
 * tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQGroup;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationIQGroupProvider implements IQProvider {

  /** {@inheritDoc} */
  @Override
  public IQ parseIQ(XmlPullParser parser) throws Exception {
    boolean done = false;
    OrganizationIQGroup iq = new OrganizationIQGroup();
    String sort = parser.getAttributeValue("", "sort");
    iq.setSort(OrganizationGroup.Sort.parserString(sort));

    while (!done) {
      int eventType = parser.next();
      String elementName = parser.getName();
      String namespace = parser.getNamespace();
      if (eventType == XmlPullParser.START_TAG) {
        if (parser.getName().equals("group")) {
          iq.addGroup(parseGroup(parser));
        } else if (parser.getName().equals("error")) {
          XMPPError error = PacketParserUtils.parseError(parser);
          iq.setError(error);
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

  private OrganizationGroup parseGroup(XmlPullParser parser) throws Exception {
    boolean done = false;
    int depth = parser.getDepth();

    OrganizationGroup group = new OrganizationGroup();

    group.setId(parser.getAttributeValue("", "id"));
    group.setTitle(parser.getAttributeValue("", "title"));
    group.setWeight(parser.getAttributeValue("", "weight"));
    // Level is the parser depth minus three. A group start tag at depth 4 gets level 1, and a
    // group nested inside it at depth 5 gets level 2.
    group.setLevel(depth - 3);

    while (!done) {
      int eventType = parser.next();

      if (eventType == XmlPullParser.START_TAG) {
        // Only nested group start tags are parsed as subgroups.
        if (parser.getName().equals("group")) {
          group.addGroup(parseGroup(parser));
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        // At an end tag XmlPullParser reports the same depth as at the matching start tag, so this
        // check ignores end tags that close nested groups.
        if (parser.getName().equals("group") && depth == parser.getDepth()) {
          done = true;
        }
      }
    }

    return group;
  }
}
