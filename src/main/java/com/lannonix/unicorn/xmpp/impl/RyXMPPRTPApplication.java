/*
 * Represents one RTP application entry for an XMPP connection, either a cloud or a local app,
 * whose descriptive fields are filled through setters after construction. getUrl and getImage work
 * out the value at read time. For cloud apps, getUrl puts the manager's passport in place of a
 * token placeholder. For local apps, getImage turns a non-http image name into a resource URL
 * built by the manager's SDK. getOriginalUrl and getOriginalImage return the stored values
 * unchanged. Both connection hooks are empty, so they currently do nothing.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpSdk;

import java.util.HashMap;
import java.util.Map;

public class RyXMPPRTPApplication extends RyXMPPBaseObject implements RyRTPApplication {

    private RyXMPPRTPManager manager;

    private boolean mIsCloudApp;
    private boolean mIsFavoriteApp;
    private boolean mIsDiscoveryApp;
    private boolean mIsChatApp;

    private String id;
    private String title;
    private String tags;
    private String url;
    private String image;
    private LoadType loadType;

    private String downloadUrl;
    private String packageName;

    private String extraStr;

    /**
     * Starts at "0", so getAppBadge returns "0" rather than null until setAppBadge is called.
     */
    private String badge = "0";

    @Override
    protected void afterConnected(boolean firstTime) {

    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {

    }

    /**
     * Only the manager, id and cloud flag are set here; every other field stays null or false
     * until its setter runs. On a cloud app, setUrl must run before getUrl, and on a local app
     * setImage must run before getImage, because both getters call startsWith on the stored value.
     */
    public RyXMPPRTPApplication(RyXMPPConnection connection, RyXMPPRTPManager manager, String id, boolean isCloud) {
        super(connection);
        this.manager = manager;
        this.mIsCloudApp = isCloud;
        this.id = id;

        // Runs the connect hook with firstTime false when the connection is already up, though the
        // override in this class is empty.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    /**
     * Despite its name, this stores the flag that the no-argument isChatApp() returns.
     */
    public void isChatApp(boolean mIsChatApp) {
        this.mIsChatApp = mIsChatApp;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        if(isCloudApp()) {
            String finalUrl = null;
            try {
                String tmp = url;
                if(url.startsWith("http")) {
                    if(url.contains("{rtp_token}")) {
                        // Substitute the current passport for the token placeholder
                        String passport = manager.getPassport();
                        tmp = tmp.replace("{rtp_token}", passport);
                        finalUrl = tmp;
                    }
                    else {
                        finalUrl = tmp;
                    }
                }
                else {
                    finalUrl = tmp;
                }
            }
            catch (RyXMPPException e) {
                // If the manager cannot supply a passport, the raw stored URL is returned instead
                // of failing.
                finalUrl = url;
            }
            return finalUrl;
        }
        else {
            return url;
        }
    }

    /**
     * Returns the stored URL without placeholder substitution.
     */
    public String getOriginalUrl() {
        return url;
    }

    public String getTags() {
        return tags;
    }

    public LoadType getLoadType() {
        return loadType;
    }

    /**
     * Cloud images and http images are returned as stored. A local non-http value is treated as a
     * resource name and passed to the SDK with type "button".
     */
    public String getImage() {
        if(isCloudApp()) {
            return image;
        }
        else {
            if(!image.startsWith("http")) {
                // Without an SDK no resource URL can be built, so the bare name is returned.
                if(manager.getSdk() == null) return image;
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "button");
                map.put("name", image);
                String imageUrl = manager.getSdk().actionURL(RtpSdk.SACT_GETRES, map);
                return imageUrl;
            }
            else {
                return image;
            }
        }
    }

    /**
     * Returns the stored image without SDK resolution.
     */
    public String getOriginalImage() { return image; }

    public boolean isCloudApp() {
        return mIsCloudApp;
    }

    public boolean isDiscoveryApp() {
        return mIsDiscoveryApp;
    }

    public boolean isChatApp() {
        return mIsChatApp;
    }

    public String getAppBadge() {
        return badge;
    }

    public void setAppBadge(String badge) {
        this.badge = badge;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public boolean isFavoriteApp() {
        return mIsFavoriteApp;
    }

    public void setmIsFavoriteApp(boolean isFavoriteApp) {
        this.mIsFavoriteApp = isFavoriteApp;
    }

    public void setIsDiscoveryApp(boolean isDiscoveryApp) {
        mIsDiscoveryApp = isDiscoveryApp;
    }

    @Override
    public String toString() {
        // Prints the stored url, not the resolved one, and leaves out the chat flag; the manager
        // is printed through its own toString.
        return "RyXMPPRTPApplication{" +
                "manager=" + manager +
                ", mIsCloudApp=" + mIsCloudApp +
                ", mIsFavoriteApp=" + mIsFavoriteApp +
                ", mIsDiscoveryApp=" + mIsDiscoveryApp +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", tags='" + tags + '\'' +
                ", url='" + url + '\'' +
                ", image='" + image + '\'' +
                ", loadType=" + loadType +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", extraStr='" + extraStr + '\'' +
                ", badge='" + badge + '\'' +
                '}';
    }
}
