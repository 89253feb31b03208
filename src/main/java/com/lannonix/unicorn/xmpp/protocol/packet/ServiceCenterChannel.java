/*
 * An IQ to the service center visitor namespace asking for one of two things, picked by queryType:
 * a menu, which is the default, or a room. getChildElementXML writes the query wrapper and picks
 * the body from queryType, and in the menu case from whether a Menu was set. A queryType other
 * than the two constants yields an empty query element.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class ServiceCenterChannel extends IQ {
    public static final int QUERY_MENU = 1;
    public static final int GET_ROOM = 2;

    private Menu menu;
    private int queryType = QUERY_MENU;

    public ServiceCenterChannel() {
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    @Override
    public String getChildElementXML() {

        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"").append("urn:xmpp:rooyee:servicecenter:v1:visitor").append("\">");

        // With no Menu set, an empty <menu/> is sent; a Menu without extra gives <menu></menu>,
        // which XML treats the same.
        if (queryType == QUERY_MENU) {
            if (menu != null) {
                buf.append(menu.toXML());
            } else {
                buf.append("<menu/>");
            }
        } else if (queryType == GET_ROOM) {
            // The leading space ends up as whitespace text inside the query element.
            buf.append(" <get-room />");
        }
        buf.append("</query>");

        return buf.toString();
    }

    public static class Menu {
        String extra;

        public Menu() {
        }

        public Menu(String extra) {
            this.extra = extra;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        /**
         * extra is appended without escaping, so it must already be valid XML content; a bare & or
         * < in it would make the stanza malformed.
         */
        public String toXML() {
            StringBuffer buf = new StringBuffer();
            buf.append("<menu>");
            if (!TextUtils.isEmpty(extra)) {
                buf.append(extra);
            }
            buf.append("</menu>");
            return buf.toString();
        }
    }
}
