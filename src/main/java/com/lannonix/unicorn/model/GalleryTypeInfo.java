/*
 * Holds one album of the gallery screen. equals and hashCode use only bucketId, so two infos of
 * the same bucket are equal whatever their name, cover or count. This lets a collection keep one
 * entry per bucket.
 */
package com.lannonix.unicorn.model;

/**
 * An album (media store bucket) of the gallery screen: its id and name, the path and media id of its
 * cover image, and how many images it holds.
 */
public class GalleryTypeInfo {
    private String bucketId;
    private String bucketDisplayName;
    private String data;
    private int imageId;
    private int count;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GalleryTypeInfo)) {
            return false;
        }
        String other = ((GalleryTypeInfo) o).bucketId;
        // A null bucketId equals only another null bucketId.
        return bucketId == null ? other == null : bucketId.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal infos share a hash. A null id hashes to
        // 0.
        return bucketId == null ? 0 : bucketId.hashCode();
    }
}
