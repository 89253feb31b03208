/*
 * Builds a HuaweiConferenceExtension from the conference element's children and reads until the
 * end tag named by the extension's own element name. Invite, agree and reject children each become
 * the matching nested object carrying the child's confid, and an invite also keeps its type.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.HuaweiConferenceExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the invite, agree and reject children of the conference x, up to its closing tag.
 */
public class HuaweiConferenceExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        HuaweiConferenceExtension extension = new HuaweiConferenceExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                // The confid is read before the name is checked, so it is looked up on every start
                // tag, including ignored ones; a missing attribute gives null.
                String confId = parser.getAttributeValue("", "confid");
                if ("invite".equals(parser.getName())) {
                    HuaweiConferenceExtension.Invite invite = new HuaweiConferenceExtension.Invite();
                    invite.setConfId(confId);
                    invite.setType(parser.getAttributeValue("", "type"));
                    // A second invite replaces the first, and the same holds for agree and reject,
                    // so only the last of each kind is kept.
                    extension.setInvite(invite);
                } else if ("agree".equals(parser.getName())) {
                    HuaweiConferenceExtension.Agree agree = new HuaweiConferenceExtension.Agree();
                    agree.setConfId(confId);
                    extension.setAgree(agree);
                } else if ("reject".equals(parser.getName())) {
                    HuaweiConferenceExtension.Reject reject = new HuaweiConferenceExtension.Reject();
                    reject.setConfId(confId);
                    extension.setReject(reject);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (extension.getElementName().equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return extension;
    }
}
