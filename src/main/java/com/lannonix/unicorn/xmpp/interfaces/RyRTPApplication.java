/*
 * Description of one application in the RTP application list. It holds the id, title, image and
 * placement flags (chat, cloud, discovery, favorite), along with load type, package and download
 * details, and tags. It also carries a badge string that can be set, while getUrl may fail with
 * RyXMPPException.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyRTPApplication {
    public static enum LoadType {
        on_login, on_click, per_click, login_and_click
    }

    public String getId();

    public String getImage();

    public boolean isChatApp();

    public boolean isCloudApp();

    public boolean isDiscoveryApp();
    
    public boolean isFavoriteApp();

    public String getTitle();
    
    public String getExtraStr();

    public String getUrl() throws RyXMPPException;

    public LoadType getLoadType();

    public String getPackageName();
    
    public String getDownloadUrl();
    
    public String getTags();
    
    /**
     * The badge is the only property with a setter in this interface, held as a string like the
     * badge events' message count.
     */
    public String getAppBadge();
    
    public void setAppBadge(String badge);
    
}
