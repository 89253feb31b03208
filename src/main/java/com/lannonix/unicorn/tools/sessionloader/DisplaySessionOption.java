/*
 * Holds the session list's display settings, each with a default that SessionLoader uses when it
 * is given no option object. SessionLoader reads the cache size and the thread count, and the
 * model factories read the vCard flag.
 */
package com.lannonix.unicorn.tools.sessionloader;

/**
 * Display会话选项配置类
 *
 */
public class DisplaySessionOption {

    /**
     * This is a count of cached models, not bytes, because SessionCache leaves the per-entry size
     * at one.
     */
    private int maxCacheSize = 50;
    /**
     * SessionLoader uses this as both the core and the maximum size of its worker pool.
     */
    private int maxThreadSize = 5;
    private int maxTitleLength = 20;
    private int maxContentLength = 48;
    /**
     * When true, the factories try the organization vCard name first and fall back to the nickname
     * only if that name is empty.
     */
    private boolean displayOrgVCardName = true;

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public int getMaxThreadSize() {
        return maxThreadSize;
    }

    public void setMaxThreadSize(int threadPoolSize) {
        maxThreadSize = threadPoolSize;
    }

    public int getMaxTitleLength() {
        return maxTitleLength;
    }

    public void setMaxTitleLength(int maxTitleLength) {
        this.maxTitleLength = maxTitleLength;
    }

    public int getMaxContentLength() {
        return maxContentLength;
    }

    public void setMaxContentLength(int maxContentLength) {
        this.maxContentLength = maxContentLength;
    }

    public boolean isDisplayOrgVCardName() {
        return displayOrgVCardName;
    }

    public void setDisplayOrgVCardName(boolean displayOrgVCardName) {
        this.displayOrgVCardName = displayOrgVCardName;
    }
}
