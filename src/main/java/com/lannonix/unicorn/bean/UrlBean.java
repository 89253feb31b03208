/*
 * Holds a link card's four strings and carries them through a Parcel, so the card can travel in an
 * Intent or a fragment argument. Only the image address can change after construction.
 */
package com.lannonix.unicorn.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link card: title, description, image and the page's url, handed on as an extra.
 */
public class UrlBean implements Parcelable {
    private String title;
    private String desc;
    private String imgUrl;
    private String url;

    public UrlBean(String title, String desc, String imgUrl, String url) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other would put values into the wrong fields.
     */
    protected UrlBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
        imgUrl = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(imgUrl);
        dest.writeString(url);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<UrlBean> CREATOR = new Creator<UrlBean>() {
        @Override
        public UrlBean createFromParcel(Parcel in) {
            return new UrlBean(in);
        }

        @Override
        public UrlBean[] newArray(int size) {
            return new UrlBean[size];
        }
    };
}
