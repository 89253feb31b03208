package com.lannonix.unicorn.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A picture picked for sending (media id, file path, size in bytes, whether it is checked), handed
 * from screen to screen as an extra. Two infos of the same id and path are equal, so a copy that
 * came back through an extra or an event finds its original.
 */
public class GalleryInfo implements Parcelable {
    private int id;
    private String data;
    private int size;
    private boolean check;

    public GalleryInfo() {
    }

    protected GalleryInfo(Parcel in) {
        id = in.readInt();
        data = in.readString();
        size = in.readInt();
        check = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GalleryInfo)) {
            return false;
        }
        GalleryInfo other = (GalleryInfo) o;
        return id == other.id && TextUtils.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return id * 31 + (data == null ? 0 : data.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(data);
        dest.writeInt(size);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    public static final Creator<GalleryInfo> CREATOR = new Creator<GalleryInfo>() {
        @Override
        public GalleryInfo createFromParcel(Parcel in) {
            return new GalleryInfo(in);
        }

        @Override
        public GalleryInfo[] newArray(int size) {
            return new GalleryInfo[size];
        }
    };
}
