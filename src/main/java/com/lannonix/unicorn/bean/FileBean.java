/*
 * Holds one file's JID, session, URI, name, size, MIME type, timestamp and several flags as a
 * mutable Parcelable that can pass between Android components. writeToParcel and CREATOR form a
 * pair: all eleven fields are written and read back in one fixed order, booleans as single bytes.
 * Getters and setters expose the fields with no validation.
 */
package com.lannonix.unicorn.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileBean implements Parcelable {
    private String jid;
    private String session;
    private String uri;
    private String fileName;
    private long fileSize;
    private String mimeType;
    private boolean isSent;
    private boolean isRecvResult;
    private long timeMillis;
    private boolean isSelect;
    private boolean isShortVideo;

    public boolean isShortVideo() {
        return isShortVideo;
    }

    public void setShortVideo(boolean isShortVideo) {
        this.isShortVideo = isShortVideo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Leaves strings null, numbers zero and every flag false.
     */
    public FileBean() {

    }

    /**
     * Sets all eleven fields; CREATOR uses it to rebuild an instance from a parcel.
     */
    public FileBean(String jid, String session, String uri, String fileName,
                    long fileSize, String mimeType, boolean isSent, boolean isRecvResult,
                    long timeMillis, boolean isSelect, boolean isShortVideo) {
        this.jid = jid;
        this.session = session;
        this.uri = uri;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.isSent = isSent;
        this.isRecvResult = isRecvResult;
        this.timeMillis = timeMillis;
        this.isSelect = isSelect;
        this.isShortVideo = isShortVideo;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean isSent) {
        this.isSent = isSent;
    }

    public boolean isRecvResult() {
        return isRecvResult;
    }

    public void setRecvResult(boolean isRecvResult) {
        this.isRecvResult = isRecvResult;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public String toString() {
        return "FileBean{" +
            "jid='" + jid + '\'' +
            ", session='" + session + '\'' +
            ", uri='" + uri + '\'' +
            ", fileName='" + fileName + '\'' +
            ", fileSize=" + fileSize +
            ", mimeType='" + mimeType + '\'' +
            ", isSent=" + isSent +
            ", isRecvResult=" + isRecvResult +
            ", timeMillis=" + timeMillis +
            '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel exactly; a Parcel holds no field
        // names, so reordering or adding a field on only one side shifts every later value.
        dest.writeString(this.jid);
        dest.writeString(this.session);
        dest.writeString(this.uri);
        dest.writeString(this.fileName);
        dest.writeLong(this.fileSize);
        dest.writeString(this.mimeType);
        // Each boolean is one byte, 1 for true and 0 for false.
        dest.writeByte(isSent ? (byte) 1 : (byte) 0);
        dest.writeByte(isRecvResult ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeMillis);
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(isShortVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this public static field by name to unparcel FileBean objects.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel source) {
            String jid = source.readString();
            String session = source.readString();
            String uri = source.readString();
            String fileName = source.readString();
            long fileSize = source.readLong();
            String mimeType = source.readString();
            // Any nonzero byte reads as true, so a written 1 comes back as true and 0 as false.
            boolean isSent = source.readByte() != 0;
            boolean isRecvResult = source.readByte() != 0;
            long timeMillis = source.readLong();
            boolean isSelect = source.readByte() != 0;
            boolean isShortVideo = source.readByte() != 0;
            // Passing every read value to the full constructor makes all eleven fields survive the
            // round trip.
            return new FileBean(jid, session, uri, fileName, fileSize, mimeType, isSent, isRecvResult, timeMillis, isSelect, isShortVideo);
        }

        @Override
        public FileBean[] newArray(int size) {
            // The array holds size null slots for the caller to fill.
            return new FileBean[size];
        }
    };
}
