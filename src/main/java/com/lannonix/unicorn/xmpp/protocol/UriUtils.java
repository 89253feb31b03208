/*
 * Builds the offline-file URI for a file hash on a service, optionally followed by extra key=value
 * pairs, and reads the hash back out of such a URI through RyUriUtils.
 */
package com.lannonix.unicorn.xmpp.protocol;

import com.lannonix.unicorn.tools.RyUriUtils;

import java.util.Map;

/**
 * URIs of files kept by the offline-file service:
 * "xmpp:&lt;service&gt;?recvfile;protocol=offlinefile|hash=&lt;hash&gt;[|key=value...]".
 */
public class UriUtils {

    public static String buildOffline(String service, String hash) {
        return buildOffline(service, hash, null);
    }

    /**
     * Extra params follow the hash in the map's iteration order, each as |key=value with keys and
     * values inserted as given; e.g. service "files", hash "ab12" and {name=a.txt} give
     * "xmpp:files?" + RyUriUtils.RECV_FILE + ";protocol=offlinefile|hash=ab12|name=a.txt".
     */
    public static String buildOffline(String service, String hash, Map<String, String> params) {
        StringBuilder uri = new StringBuilder(String.format("xmpp:%s?%s;protocol=offlinefile|hash=%s",
                service, RyUriUtils.RECV_FILE, hash));
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.append('|').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        return uri.toString();
    }

    public static String getHashFromSrc(String src) {
        return RyUriUtils.parseParamValue(src, "hash");
    }
}
