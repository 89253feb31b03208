/*
 * Stand-in for the BOSHConfiguration of the Smack Android port (not served by any registry): where
 * the BOSH connection manager (XEP-0124/0206) of an XMPP domain listens, as http(s)://host:port/file.
 */
package org.jivesoftware.smack;

import java.net.URI;
import java.net.URISyntaxException;

public class BOSHConfiguration extends ConnectionConfiguration {

    private final boolean https;
    private final String file;

    public BOSHConfiguration(boolean https, String host, int port, String filePath, String xmppDomain) {
        super(host, port, xmppDomain);
        this.https = https;
        this.file = filePath == null || filePath.startsWith("/") ? filePath : "/" + filePath;
    }

    public boolean isUsingHTTPS() {
        return https;
    }

    public URI getURI() throws URISyntaxException {
        return new URI((https ? "https" : "http") + "://" + getHost() + ":" + getPort() + (file == null ? "/" : file));
    }
}
