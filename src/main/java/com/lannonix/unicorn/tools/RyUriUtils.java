/*
 * Builds and parses app URIs shaped like xmpp:<jid>?<command>;key=value|key=value. The build
 * methods join a JID and a command; parseToJid, parseCommand and parseParams take those parts back
 * out, and the thumbnail helpers add or strip a trailing |isThumbnail=true, which parseParams then
 * reads as one more pair.
 */
package com.lannonix.unicorn.tools;

import java.util.HashMap;
import java.util.Map;

public class RyUriUtils {
    public static String RECV_FILE = "recvfile";
    public static String VCARD = "vcard";
    public static String GROUP_VCARD = "groupVCard";
    public static String THUMBNAIL = "|isThumbnail=true";
    public static String DISCUSS = "discuss";

    public static String buildVCardUri(String jid) {
        return String.format("xmpp:%s?%s", jid, VCARD);
    }

    public static String buildGroupVcardUri(String groupJid) {
        return String.format("xmpp:%s?%s", groupJid, GROUP_VCARD);
    }

    public static String buildDiscussUri(String jid) {
        return String.format("xmpp:%s?%s", jid, DISCUSS);
    }

    public static String parseToJid(String xmppAddress) {
        String name;

        if (xmppAddress == null) {
            name = null;
        } else {
            int index = xmppAddress.indexOf("//");
            int endIndex;
            if (index >= 0) {
                // With "//", the search for the next '/' starts three characters after it;
                // otherwise the JID begins after the first ':'. For "xmpp:a@b?vcard" endIndex is 4
                // and the result is "a@b". With neither, endIndex is -1 and the text is taken from
                // the start.
                endIndex = xmppAddress.indexOf("/", index + 3);
            } else {
                endIndex = xmppAddress.indexOf(":");
            }
            int endAtIndex = xmppAddress.indexOf("?");
            if (endAtIndex > 0 && endAtIndex > endIndex) {
                name = xmppAddress.substring(endIndex + 1, endAtIndex);
            } else {
                name = xmppAddress.substring(endIndex + 1);
            }
        }

        return name;
    }

    public static Map<String, String> parseParams(String url) {
        Map<String, String> kvs = new HashMap<>();
        if (url != null) {
            // Only text after the first ';' is read. Example:
            // "xmpp:a@b?recvfile;name=x.png|isThumbnail=true" gives {name=x.png,
            // isThumbnail=true}. Pairs without exactly one '=' (such as "k=" or "a=b=c") are
            // dropped, and a repeated key keeps its last value.
            int i = url.indexOf(";");
            if (!(i + 1 > url.length() || i < 0)) {
                String param = url.substring(i + 1);
                String[] kvss = param.split("\\|");
                for (String kv : kvss) {
                    String[] k_v = kv.split("=");
                    if (k_v.length == 2) {
                        kvs.put(k_v[0], k_v[1]);
                    }
                }
            }
        }
        return kvs;
    }

    public static String parseParamValue(String url, String key) {
        // parseParams never returns null, so a null result here always means the key is absent.
        Map<String, String> params = parseParams(url);
        if (params != null && params.containsKey(key)) {
            return params.get(key);
        } else {
            return null;
        }

    }

    public static String parseCommand(String xmppUri) {
        String name;

        if (xmppUri == null) {
            name = null;
        } else {
            int endAtIndex = xmppUri.indexOf("?");
            int endIndex = xmppUri.indexOf(";");
            // For "xmpp:a@b?recvfile;name=x", '?' is at 8 and ';' at 17, giving "recvfile".
            // Without a ';' after the '?', everything after '?' is returned, and without any '?'
            // the text starts at index 0.
            if (endIndex > 0 && endIndex > endAtIndex) {
                name = xmppUri.substring(endAtIndex + 1, endIndex);
            } else {
                name = xmppUri.substring(endAtIndex + 1);
            }
        }

        return name;
    }

    public static String createThumbnailUri(String uri) {
        String thumbnailUri = (uri == null ? null : uri + THUMBNAIL);
        return thumbnailUri;
    }

    public static boolean isThumbnailUri(String uri) {
        // uri must not be null; endsWith would throw.
        return uri.endsWith(THUMBNAIL);
    }

    public static String parseUriWithoutThumbnail(String uri) {
        String filename;
        if (isThumbnailUri(uri)) {
            // lastIndexOf strips only the final marker, leaving any earlier copy in place.
            int index = uri.lastIndexOf(THUMBNAIL);
            filename = uri.substring(0, index);
        } else {
            filename = uri;
        }
        return filename;
    }
}
