/*
 * Builds and reads the xmppapi: text carried in QR codes. parseToAddRosterUri and
 * parseToJoinGroupChat produce xmppapi:jid?action strings. fromText turns scanned text into a
 * QRCodeResult and fills action and data through RyUriUtils only for text with the xmppapi:
 * prefix.
 */
package com.lannonix.unicorn.tools;

import android.text.TextUtils;

public class QRCodeFactory {

    public static final String PROTOCOL_API = "xmppapi:";
    public static final String ACTION_ADD_ROSTER = "addRoster";
    public static final String ACTION_JOIN_GROUP_CHAT = "joinGroupchat";

    public static final int TYPE_UNDEFINE = 0x100;
    public static final int TYPE_USER = 0x101;
    public static final int TYPE_GROUP = 0x102;

    public static boolean isAPIUri(String text) {
        // The prefix check is case-sensitive, and null text throws NullPointerException.
        return text.startsWith(PROTOCOL_API);
    }

    public static String parseToAddRosterUri(String jid) {
        // The jid a@b gives xmppapi:a@b?addRoster.
        return PROTOCOL_API + jid + "?" + ACTION_ADD_ROSTER;
    }

    public static String parseToJoinGroupChat(String jid) {
        return PROTOCOL_API + jid + "?" + ACTION_JOIN_GROUP_CHAT;
    }

    public static QRCodeResult fromText(String text) {
        QRCodeResult qrCode = new QRCodeResult();
        // Null or empty text yields a QRCodeResult with nothing set.
        if(!TextUtils.isEmpty(text)) {
            qrCode.setText(text);
            boolean isAPIUri = isAPIUri(text);
            qrCode.setIsAPIUri(isAPIUri);
            if(isAPIUri) {
                String action = RyUriUtils.parseCommand(text);
                String data = RyUriUtils.parseToJid(text);
                qrCode.setAction(action);
                qrCode.setData(data);
            }
        }
        return qrCode;
    }
}
