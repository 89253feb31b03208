/*
 * Reads an outband account entry into an OutbandAccountsExtensionEntryNormal by taking the text of
 * the type, params, username, password, host and port children. Other children are stepped through
 * and ignored. Each value is stored as the raw string, port included.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OutbandAccountsExtensionEntryNormal;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class OutbandAccountsExtensionEntryNormalProvider implements PacketExtensionProvider {

  /** {@inheritDoc} */
  @Override
  public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
    boolean done = false;
    OutbandAccountsExtensionEntryNormal extension = new OutbandAccountsExtensionEntryNormal();

    while (!done) {
      int eventType = parser.next();
      if (eventType == XmlPullParser.START_TAG) {
        if (parser.getName().equals("type")) {
          extension.setType(parser.nextText());
        } else if (parser.getName().equals("params")) {
          extension.setParams(parser.nextText());
        } else if (parser.getName().equals("username")) {
          extension.setUsername(parser.nextText());
        } else if (parser.getName().equals("password")) {
          extension.setPassword(parser.nextText());
        } else if (parser.getName().equals("host")) {
          extension.setHost(parser.nextText());
        } else if (parser.getName().equals("port")) {
          extension.setPort(parser.nextText());
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        // The loop ends at the end tag whose name equals the extension's own getElementName, so
        // the element being parsed must carry that name or reading runs on past it.
        if (parser.getName().equals(extension.getElementName())) {
          done = true;
        }
      }
    }

    return extension;
  }
}
