/*
 * Carries one news item: a LayoutType value, title, summary, image list, date-time text and link.
 * It is a plain mutable holder with no validation; the constructor and setImages keep the list
 * they receive rather than a copy, so later changes to that list show through getImages.
 */
package com.lannonix.unicorn.bean;

import java.util.List;

public class NewsBean {
    private LayoutType mLayoutType;
    private String mTitle;
    private String mSummary;
    private List<ImageBean> mImages;
    /**
     * The date-time stays as text and is never parsed here.
     */
    private String mDatetime;
    private String mHref;

    /**
     * Leaves every field null, including the layout type.
     */
    public NewsBean() {

    }

    public NewsBean(LayoutType layoutType, String title, String summary,
                    List<ImageBean> images, String datetime, String href) {
        // Calls only Object's constructor.
        super();
        this.mLayoutType = layoutType;
        this.mTitle = title;
        this.mSummary = summary;
        this.mImages = images;
        this.mDatetime = datetime;
        this.mHref = href;
    }

    public LayoutType getLayoutType() {
        return mLayoutType;
    }

    public void setLayoutType(LayoutType layoutType) {
        this.mLayoutType = layoutType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public List<ImageBean> getImages() {
        return mImages;
    }

    public void setImages(List<ImageBean> images) {
        this.mImages = images;
    }

    public String getDatetime() {
        return mDatetime;
    }

    public void setDatetime(String datetime) {
        this.mDatetime = datetime;
    }

    public String getHref() {
        return mHref;
    }

    public void setHref(String href) {
        this.mHref = href;
    }

    /**
     * The image list is printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "NewsBean{" +
            "mLayoutType=" + mLayoutType +
            ", mTitle='" + mTitle + '\'' +
            ", mSummary='" + mSummary + '\'' +
            ", mImages=" + mImages +
            ", mDatetime='" + mDatetime + '\'' +
            ", mHref='" + mHref + '\'' +
            '}';
    }

    /**
     * Four layout kinds; nothing stops a NewsBean from holding a null layout type.
     */
    public enum LayoutType {
        CAROUSEL, SUMMARY, MULTIPIC, BANDPIC
    }
}
