/*
 * A Parcelable that carries a title and a text between screens. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, title then text. CREATOR rebuilds an
 * instance through that constructor.
 */
package com.lannonix.unicorn.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared into a chat (a title and a text), handed from screen to screen as an extra.
 */
public class ShareInfo implements Parcelable {
    private String title;
    private String text;

    public ShareInfo() {
    }

    /**
     * Must read in the order writeToParcel writes; swapping the two would swap title and text.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        text = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
    }

    /**
     * The Parcelable machinery looks up this static field by name to rebuild instances and arrays.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
