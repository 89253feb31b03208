package com.lannonix.unicorn.model;

/**
 * One picture of the device's gallery: its media id, file path and size in bytes.
 */
public class GalleryImage {
    private int id;
    private String data;
    private int size;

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
}
