/*
 * Parses a discussion member extension into a DiscussionExtensionMember, with the parser starting
 * on its opening tag. It reads the jid attribute, then loops over events and fills one field for
 * each recognised child. Invite and decline are handed to
 * GroupChatExtensionUserProvider.parseNotice. The loop ends at the end tag of the starting
 * element.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionItem;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the discussion member x: its jid, then the item, invite, decline, join and destroy
 * children, up to the closing x.
 */
public class DiscussionExtensionMemberProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        DiscussionExtensionMember member = new DiscussionExtensionMember();
        member.setJid(parser.getAttributeValue("", "jid"));
        // Recording the starting depth means the loop stops only at the member's own closing tag,
        // not at a nested element with the same name.
        int depth = parser.getDepth();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // If a child appears more than once, the later one replaces the earlier.
                // Unrecognised children are stepped over by the loop without being read.
                if ("item".equals(name)) {
                    DiscussionItem item = new DiscussionItem();
                    item.setJid(parser.getAttributeValue("", "jid"));
                    item.setAffiliation(parser.getAttributeValue("", "affiliation"));
                    member.setItem(item);
                } else if ("invite".equals(name)) {
                    member.setInvite(GroupChatExtensionUserProvider.parseNotice(parser,
                            new DiscussionExtensionMember.Invite()));
                } else if ("decline".equals(name)) {
                    member.setDecline(GroupChatExtensionUserProvider.parseNotice(parser,
                            new DiscussionExtensionMember.Decline()));
                } else if ("join".equals(name)) {
                    // Join and destroy are recorded only as present; none of their attributes or
                    // content is read.
                    member.setJoin(new DiscussionExtensionMember.Join());
                } else if ("destroy".equals(name)) {
                    member.setDestroy(new DiscussionExtensionMember.Destroy());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getDepth() == depth && member.getElementName().equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return member;
    }
}
