/*
 * Turns an account-list extension element into an RtpExtensionAccount that holds one RtpAccount
 * per item child. parseExtension walks forward from the extension's start tag and hands each item
 * start tag to parseItem. parseItem reads the item's attributes, then consumes events until that
 * same item closes, so the outer loop resumes after it. Parsing ends at the end tag that matches
 * the packet's element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionAccount;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpAccount;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionAccountProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpExtensionAccount packet = new RtpExtensionAccount();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("item")) {
                    packet.addItem(this.parseItem(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(packet.getElementName())) {
                    done = true;
                }
            }
        }
        return packet;
    }

    private RtpAccount parseItem(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpAccount account = new RtpAccount();

        // Attributes are read while the parser still sits on the item start tag; XmlPullParser
        // returns null for an absent attribute. Child content of the item is skipped.
        account.setIdent(parser.getAttributeValue("", "ident"));
        account.setJid(parser.getAttributeValue("", "jid"));
        account.setUserName(parser.getAttributeValue("", "username"));
        account.setImno(parser.getAttributeValue("", "imno"));

        int depth = parser.getDepth();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("item") && depth == parser.getDepth()) {
                    done = true;
                }
            }
        }

        return account;
    }

}
