package com.lannonix.unicorn.bean;

/**
 * An image of a news item: its address, title and link.
 */
public class ImageBean {
    private String url;
    private String title;
    private String href;

    public ImageBean(String url, String title, String href) {
        this.url = url;
        this.title = title;
        this.href = href;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }
}
