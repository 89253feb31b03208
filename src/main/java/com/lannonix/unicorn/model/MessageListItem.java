package com.lannonix.unicorn.model;

import com.lannonix.unicorn.xmpp.interfaces.RyMessage;

/**
 * One row of the chat list: what == 0 is a message held in obj, any other value the divider
 * between read and unread history.
 */
public class MessageListItem {
    public static final int WHAT_MESSAGE = 0;
    public static final int WHAT_HISTORY_DIVIDER = 1;

    public int what;
    public Object obj;

    private MessageListItem(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public static MessageListItem fromMessage(RyMessage message) {
        return new MessageListItem(WHAT_MESSAGE, message);
    }

    public static MessageListItem historyDivider() {
        return new MessageListItem(WHAT_HISTORY_DIVIDER, null);
    }
}
