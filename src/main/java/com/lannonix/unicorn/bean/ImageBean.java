package com.lannonix.unicorn.bean;

/**
 * A picture of a news item: its caption, its address, and the page it links to (carousel
 * pictures only; "" otherwise).
 */
public class ImageBean {
    private String title;
    private String url;
    private String href;

    public ImageBean(String title, String url, String href) {
        this.title = title;
        this.url = url;
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getHref() {
        return href;
    }
}
