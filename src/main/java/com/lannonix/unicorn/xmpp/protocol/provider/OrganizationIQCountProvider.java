/*
 * Parses an organization-count IQ whose child element is named organization. The group id comes
 * from the start tag's attributes. A count child is handed to parseCount, and every other child is
 * parsed through Smack's extension lookup and added as an extension. The loop ends on the closing
 * organization tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationCount;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQCount;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationIQCountProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser xmlPullParser) throws Exception {
        boolean done = false;
        OrganizationIQCount iq = new OrganizationIQCount();
        // Accept both "groupid" and "groupId" attribute spellings
        String groupId = xmlPullParser.getAttributeValue("", "groupid");
        // The lowercase spelling wins when both are present. The camel-case one is read only when
        // the first is absent, and the id stays null if neither exists.
        if (groupId == null) {
            groupId = xmlPullParser.getAttributeValue("", "groupId");
        }
        iq.setGroupid(groupId);
        while (!done) {
            int eventType = xmlPullParser.next();
            // Name and namespace are captured for the current event so the extension branch can
            // pass the start tag's values to Smack's parser.
            String name = xmlPullParser.getName();
            String namespace = xmlPullParser.getNamespace();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    if (xmlPullParser.getName().equals("count")) {
                        OrganizationCount count = parseCount(xmlPullParser);
                        iq.setCount(count);
                    } else {
                        // The extension parser reads the unknown child through its end tag, so
                        // this loop resumes after it.
                        PacketExtension extension = PacketParserUtils.parsePacketExtension(name, namespace, xmlPullParser);
                        iq.addExtension(extension);
                    }
                    break;
                }
                case  XmlPullParser.END_TAG: {
                    // Parsing stops on the organization end tag, not a query end tag, leaving the
                    // parser there.
                    if (xmlPullParser.getName().equals("organization")) {
                        done = true;
                    }
                    break;
                }
            }
        }
        return iq;
    }


    /**
     * online and max are kept as attribute strings, not numbers, and must be read while the parser
     * is still on the count start tag.
     */
    private OrganizationCount parseCount(XmlPullParser xmlPullParser) throws Exception{
        boolean done = false;
        OrganizationCount count = new OrganizationCount();
        count.setOnline(xmlPullParser.getAttributeValue("", "online"));
        count.setMax(xmlPullParser.getAttributeValue("", "max"));
        // The depth taken on the count start tag separates its own end tag from nested end tags
        // with the same name. For a self-closing count with online="3" and max="10", the very next
        // event is its end tag at that depth, so the loop ends at once.
        int initialDepth = xmlPullParser.getDepth();
        while (!done) {
            int eventType = xmlPullParser.next();
            switch (eventType) {
                case XmlPullParser.END_TAG: {
                    if (xmlPullParser.getName().equals("count") && initialDepth == xmlPullParser.getDepth()) {
                        done = true;
                    }
                    break;
                }
            }
        }
        return count;
    }
}
