package com.lannonix.unicorn.xmpp.protocol.provider;

import org.jivesoftware.smackx.provider.DiscoverInfoProvider;

/**
 * Parses disco#info replies into smackx DiscoverInfo (identities, features and the other children
 * as extensions, such as a room's x-data info form), which the feature and application managers
 * read.
 */
public class InfoIQProvider extends DiscoverInfoProvider {
}
