/*
 * Parses a room user x element into a GroupChatExtensionUser. It reads the jid and name
 * attributes, then fills one field per recognised child until it reaches the end tag of the
 * starting element at the same depth. Item attributes come from parseItem. Invite, decline, agree
 * and rejected all share parseNotice, which fills from, to and reason on any Notice subtype and
 * returns that same object. Both helpers are package-level, so other providers in this package can
 * call them.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionDestroy;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatItem;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the room user x: its jid and name attributes, then the item, invite, decline, agree,
 * rejected, status and destroy children, up to the closing x.
 */
public class GroupChatExtensionUserProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        GroupChatExtensionUser user = new GroupChatExtensionUser();
        user.setJid(parser.getAttributeValue("", "jid"));
        user.setName(parser.getAttributeValue("", "name"));
        // Together with the name check below, the saved depth stops a nested x element from ending
        // the parse early.
        int depth = parser.getDepth();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name)) {
                    // parseItem reads only attributes and does not move the parser; the loop
                    // itself steps over the item's content and its end tag.
                    user.setItem(parseItem(parser));
                } else if ("invite".equals(name)) {
                    user.setInvite(parseNotice(parser, new GroupChatExtensionUser.Invite()));
                } else if ("decline".equals(name)) {
                    user.setDecline(parseNotice(parser, new GroupChatExtensionUser.Decline()));
                } else if ("agree".equals(name)) {
                    user.setAgree(parseNotice(parser, new GroupChatExtensionUser.Agree()));
                } else if ("rejected".equals(name)) {
                    user.setRejected(parseNotice(parser, new GroupChatExtensionUser.Rejected()));
                } else if ("status".equals(name)) {
                    // The code is kept as a string. A later status element replaces an earlier
                    // one, so only the last code survives.
                    user.setStatus(new GroupChatExtensionUser.Status(parser.getAttributeValue("", "code")));
                } else if ("destroy".equals(name)) {
                    GroupChatExtensionDestroy destroy = new GroupChatExtensionDestroy();
                    destroy.setJid(parser.getAttributeValue("", "jid"));
                    user.setDestroy(destroy);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getDepth() == depth && user.getElementName().equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return user;
    }

    static GroupChatItem parseItem(XmlPullParser parser) {
        GroupChatItem item = new GroupChatItem();
        item.setJid(parser.getAttributeValue("", "jid"));
        item.setAffiliation(parser.getAttributeValue("", "affiliation"));
        item.setRole(parser.getAttributeValue("", "role"));
        item.setNick(parser.getAttributeValue("", "nick"));
        return item;
    }

    /**
     * Reads from, to and the reason child, up to the notice's closing tag.
     */
    static <T extends GroupChatExtensionUser.Notice> T parseNotice(XmlPullParser parser, T notice)
            throws Exception {
        notice.setFrom(parser.getAttributeValue("", "from"));
        notice.setTo(parser.getAttributeValue("", "to"));
        // The notice's own name is saved before the loop moves the parser, because getName
        // afterwards returns the name of the current event instead.
        String elementName = parser.getName();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            // A reason child is read with nextText, and other children are skipped. The end of the
            // notice is matched by name only, without checking depth.
            if (eventType == XmlPullParser.START_TAG && "reason".equals(parser.getName())) {
                notice.setReason(parser.nextText());
            } else if (eventType == XmlPullParser.END_TAG && elementName.equals(parser.getName())) {
                done = true;
            }
        }
        return notice;
    }
}
