package com.lannonix.unicorn.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of images: its name and the paths of its images.
 */
public class ImageFolder {
    private String name;
    private List<String> images = new ArrayList<String>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getImages() {
        return images;
    }
}
