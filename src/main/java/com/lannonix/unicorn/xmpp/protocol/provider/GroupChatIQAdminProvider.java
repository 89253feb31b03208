/*
 * Turns a group chat admin query into a GroupChatIQAdmin by pulling parser events until the
 * closing query tag. Each item child goes through GroupChatExtensionUserProvider.parseItem, a
 * jabber:x:data x becomes the room config form, and any other child is handed to PacketParserUtils
 * as a generic extension.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQAdmin;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an admin query: its member items, the room config form and other children as extensions,
 * up to the closing query.
 */
public class GroupChatIQAdminProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        GroupChatIQAdmin iq = new GroupChatIQAdmin();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String namespace = parser.getNamespace();
                // The item test ignores the namespace, so an item element in any namespace is read
                // as a member.
                if ("item".equals(name)) {
                    iq.addItem(GroupChatExtensionUserProvider.parseItem(parser));
                } else if ("x".equals(name) && "jabber:x:data".equals(namespace)) {
                    iq.setFormConfig(new GroupChatFormRoomConfig(
                            (DataForm) new DataFormProvider().parseExtension(parser)));
                } else {
                    iq.addExtension(PacketParserUtils.parsePacketExtension(name, namespace, parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only the end of an element named query stops the loop; other end tags are passed
                // over.
                if ("query".equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return iq;
    }
}
