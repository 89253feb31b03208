/*
 * A mutable bean that stores each value exactly as given, with no checks. Raw values sit beside
 * their display text, so the caller formats datetime into datetimeText and messageCount into
 * messageCountText. The model does nothing to keep each pair in step.
 */
package com.lannonix.unicorn.tools.sessionloader.model;

import java.util.Date;

/**
 * What one row of the session list shows: title, last message, its time and the unread count.
 */
public class SessionModel {

    private CharSequence title;
    private CharSequence content;
    /**
     * Only settable; readers get the formatted time through getDatetimeText.
     */
    private Date datetime;
    private CharSequence datetimeText;
    /**
     * The raw unread count, kept apart from its text so it can be compared, for example with zero,
     * without parsing.
     */
    private int messageCount;
    private CharSequence messageCountText;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public CharSequence getDatetimeText() {
        return datetimeText;
    }

    public void setDatetimeText(CharSequence datetimeText) {
        this.datetimeText = datetimeText;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public CharSequence getMessageCountText() {
        return messageCountText;
    }

    public void setMessageCountText(CharSequence messageCountText) {
        this.messageCountText = messageCountText;
    }
}
