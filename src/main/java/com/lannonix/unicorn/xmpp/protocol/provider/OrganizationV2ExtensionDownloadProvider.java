/*
 * Reads a download element into an OrganizationV2ExtensionDownload. The text of every url child is
 * appended, in document order, to the list returned by getUrls, and the text of a hash child sets
 * the hash, with a later hash replacing an earlier one. Other children are stepped through and
 * ignored, and parsing stops at the download end tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2ExtensionDownload;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class OrganizationV2ExtensionDownloadProvider implements PacketExtensionProvider {

  /** {@inheritDoc} */
  @Override
  public PacketExtension parseExtension(XmlPullParser xmlPullParser) throws Exception {
    OrganizationV2ExtensionDownload extensionDownload = new OrganizationV2ExtensionDownload();
    boolean done = false;
    while (!done) {
      int eventType = xmlPullParser.next();
      String elementName = xmlPullParser.getName();

      if (eventType == XmlPullParser.START_TAG) {
        if (elementName.equals("url")) {
          extensionDownload.getUrls().add(xmlPullParser.nextText());
        } else if (elementName.equals("hash")) {
          extensionDownload.setHash(xmlPullParser.nextText());
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        if (elementName.equals("download")) {
          done = true;
        }
      }
    }
    return extensionDownload;
  }
}
