package com.lannonix.unicorn.tools;

/**
 * What QRCodeFactory.fromText read from a scanned text: the text, whether it is an API URI and,
 * if so, its action ("addRoster", "joinGroupchat") and data (a jid).
 */
public class QRCodeResult {
    private String text;
    private boolean isAPIUri;
    private String action;
    private String data;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isAPIUri() {
        return isAPIUri;
    }

    public void setIsAPIUri(boolean isAPIUri) {
        this.isAPIUri = isAPIUri;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
