/*
 * String helpers for JIDs of the form node@domain/resource: split one into its parts, compare two,
 * escape or unescape the node part, and build a message-center JID. The parse methods return null
 * for null input and work only from the positions of '@' and '/', without checking the rest of the
 * syntax, so malformed input gives a best-effort substring rather than an error.
 */
package com.lannonix.unicorn.tools;

public class XMPPUtils {
    public static boolean isBareJid(String jid) {
        // null counts as bare, while the empty string and any JID containing '/' do not: "a@b" is
        // true and "a@b/r" is false.
        boolean r = true;
        if (jid != null) {
            int index = jid.indexOf("/");
            if (index + 1 >= jid.length() || index >= 0) {
                r = false;
            }
        }
        return r;
    }

    public static boolean sameJid(String jid1, String jid2, boolean compareResource) {
        // Either JID being null gives false, even when both are. Without the resource, "a@b/x" and
        // "a@b/y" match; the comparison is case-sensitive.
        if (jid1 != null && jid2 != null) {
            if (compareResource) {
                return jid1.equals(jid2);
            } else {
                return parseBareAddress(jid1).equals(parseBareAddress(jid2));
            }
        }

        return false;
    }

    public static String parseName(String XMPPAddress) {
        String name;

        if (XMPPAddress == null) {
            name = null;
        } else {
            // lastIndexOf means "a@b/r" gives "a", while "a@b/c@d" gives "a@b/c"; no '@', or '@'
            // as the first character, gives "".
            int i = XMPPAddress.lastIndexOf("@");
            if (i <= 0) {
                name = "";
            } else {
                name = XMPPAddress.substring(0, i);
            }
        }

        return name;
    }

    /**
     * Returns server portion of a XMPP address. If the address is in the
     * form "user@server/resource", "server" will be returned. If the valid is
     * of the form "server/resource", "server" will be returned.
     *
     * @param XMPPAddress the XMPP address.
     * @return the server portion of the XMPP address.
     */
    public static String parseServer(String XMPPAddress) {
        String server;

        if (XMPPAddress == null) {
            server = null;
        } else {
            int i = XMPPAddress.lastIndexOf("@");
            if (i + 1 > XMPPAddress.length()) {
                server = "";
            } else {
                int j = XMPPAddress.indexOf("/");
                // The '/' ends the server only when it comes after the '@': "a@b/r" gives "b",
                // "b/r" gives "b" because i is -1, and "a/x@y" gives "y".
                j = j > 0 && j > i ? j : XMPPAddress.length();
                server = XMPPAddress.substring(i + 1, j);
            }
        }

        return server;
    }

    /**
     * Returns the resource portion of a XMPP address. If the address is in the
     * form "user@server/resource", "resource" will be returned. If the valid is
     * of the form "user@server", "" will be returned.
     *
     * @param XMPPAddress the XMPP address.
     * @return the resource portion of the XMPP address.
     */
    public static String parseResource(String XMPPAddress) {
        String resource;

        if (XMPPAddress == null) {
            resource = null;
        } else {
            int i = XMPPAddress.indexOf("/");
            // Everything after the first '/' is kept, so "a@b/r/s" gives "r/s", and a trailing '/'
            // gives "".
            if (i + 1 > XMPPAddress.length() || i < 0) {
                resource = "";
            } else {
                resource = XMPPAddress.substring(i + 1);
            }
        }

        return resource;
    }

    /**
     * Returns the bare address portion of a XMPP address. If the address is in the
     * form "user@server/resource", "user@server" will be returned. If the valid is
     * of the form "user@server", "user@server" will be returned.
     *
     * @param XMPPAddress the XMPP address.
     * @return the bare address portion of the XMPP address.
     */
    public static String parseBareAddress(String XMPPAddress) {
        if (XMPPAddress == null) {
            return null;
        } else {
            int slashIndex = XMPPAddress.indexOf("/");
            if (slashIndex < 0) {
                return XMPPAddress;
            } else if (slashIndex == 0) {
                return "";
            } else {
                return XMPPAddress.substring(0, slashIndex);
            }
        }
    }

    public static String escapeNode(String node) {
        if (node == null) {
            node = null;
        } else {
            // Each listed character becomes a backslash and two lowercase hex digits that
            // unescapeNode maps back, for example "a@b" becomes "a\40b". Any whitespace becomes
            // \20, which unescapes to a plain space, so tabs and newlines come back as spaces.
            StringBuilder buf = new StringBuilder(node.length() + 8);

            for (int i = 0, n = node.length(); i < n; ++i) {
                char c = node.charAt(i);
                switch (c) {
                    case 34:
                        buf.append("\\22");
                        continue;
                    case 38:
                        buf.append("\\26");
                        continue;
                    case 39:
                        buf.append("\\27");
                        continue;
                    case 47:
                        buf.append("\\2f");
                        continue;
                    case 58:
                        buf.append("\\3a");
                        continue;
                    case 60:
                        buf.append("\\3c");
                        continue;
                    case 62:
                        buf.append("\\3e");
                        continue;
                    case 64:
                        buf.append("\\40");
                        continue;
                    // Escaping the backslash itself keeps text that already looks like an escape
                    // intact: "x\40" becomes "x\5c40" and unescapes back to "x\40".
                    case 92:
                        buf.append("\\5c");
                        continue;
                    default:
                        if (Character.isWhitespace(c)) {
                            buf.append("\\20");
                        } else {
                            buf.append(c);
                        }
                }
            }

            node = buf.toString();
        }

        return node;
    }

    public static String unescapeNode(String node) {
        if (node == null) {
            node = null;
        } else {
            char[] nodeChars = node.toCharArray();
            StringBuilder buf = new StringBuilder(nodeChars.length);

            for (int i = 0, n = nodeChars.length; i < n; ++i) {
                char c = node.charAt(i);
                // An escape needs two more characters after the backslash; a short tail such as
                // "\4" at the end is copied unchanged.
                if (c == 92 && i + 2 < n) {
                    char c2 = nodeChars[i + 1];
                    char c3 = nodeChars[i + 2];
                    // 50 to 53 are the character codes of '2' to '5'. Only lowercase hex letters
                    // are accepted, so "\3A" is left as it is.
                    if (c2 == 50) {
                        switch (c3) {
                            case '0':
                                buf.append(' ');
                                i += 2;
                                continue;
                            case '2':
                                buf.append('"');
                                i += 2;
                                continue;
                            case '6':
                                buf.append('&');
                                i += 2;
                                continue;
                            case '7':
                                buf.append('\'');
                                i += 2;
                                continue;
                            case 'f':
                                buf.append('/');
                                i += 2;
                                continue;
                        }
                    } else if (c2 == 51) {
                        switch (c3) {
                            case 'a':
                                buf.append(':');
                                i += 2;
                                continue;
                            case 'c':
                                buf.append('<');
                                i += 2;
                                continue;
                            case 'e':
                                buf.append('>');
                                i += 2;
                                continue;
                        }
                    } else if (c2 == 52) {
                        if (c3 == '0') {
                            buf.append("@");
                            i += 2;
                            continue;
                        }
                    } else if (c2 == 53 && c3 == 'c') {
                        buf.append("\\");
                        i += 2;
                        continue;
                    }
                }

                // Any backslash sequence not matched above, such as "\41", is copied through one
                // character at a time.
                buf.append(c);
            }

            node = buf.toString();
        }

        return node;
    }

    public static String generateMessageCenterJid(String server, String messageCenterName) {
        // ("srv", "inbox") gives "mc.srv/inbox"; the name sits in the resource part, so
        // parseResource returns it.
        return "mc." + server + "/" + messageCenterName;
    }

}
