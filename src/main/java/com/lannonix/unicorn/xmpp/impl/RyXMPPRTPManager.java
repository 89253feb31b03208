/*
 * Keeps the user's RTP application list in an in-memory map, backed by the SQLite "application"
 * table, and refreshes it from the XMPP server. On connect, afterConnected reloads the cached rows
 * into the map. It then submits a task that finds which service item advertises the app v1
 * feature, fetches SDK buttons and cloud apps, reconciles them with the cache and posts sticky
 * events. The location_type column places each app: 0 for more, 1 for favorite, 2 for discovery
 * and 3 for chat. The per-placement getters query the table by that column rather than reading the
 * map. applicationMap, sdk, thirdPartyApps and the two feature flags are written inside the
 * submitted task and by refreshApplications, and are read by the public getters.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionAccount;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionApps;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionAppsNew;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionPassport;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQNew;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpAccount;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpApp;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpAppNew;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the base object so that connect and disconnect callbacks drive the loading and clean-up
 * below.
 */
public class RyXMPPRTPManager extends RyXMPPBaseObject implements RyRTPManager {

    /**
     * Keyed by app id; LinkedHashMap keeps rows in database order or server reply order. Its
     * contents before a server load also decide first-load favorites and whether each app is
     * inserted or updated in the table.
     */
    private Map<String, RyRTPApplication> applicationMap = new LinkedHashMap<>();
    /**
     * Stays null until a server config reply with at least one item reaches setConfigs.
     */
    private Map<String, String> configs;
    private RyDatabaseHelper databaseHelper;

    private RtpSdk sdk;
    /**
     * Compared with the "appkind" value in an app's extra JSON to choose location type 2.
     */
    private String APP_KIND_DISCOVER = "discovery";
    /**
     * Compared with the "appkind" value in an app's extra JSON to choose location type 3.
     */
    private String APP_KIND_CHAT = "chatwindow";
    /**
     * Entity id of the discovered item that advertises the app v1 feature, or empty; it is the
     * destination of the v1 app request.
     */
    private String thirdPartyApps;
    /**
     * Stays false until discovery has run; loadApplicationFromServer does nothing while it is
     * false, so an earlier refreshApplications only reloads the database.
     */
    private boolean isLoadDiscoveryFeature = false;
    /**
     * Picks loadCloudAppV1 when true and loadCloudApp when false.
     */
    private boolean supportAppsV1 = false;

    public RyXMPPRTPManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        super(connection);
        this.databaseHelper = databaseHelper;
        // When the connection is already up, the same loading as a connect event starts at once.
        if(connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean isReconnected) {
        // Loads the cached list first so listeners get apps before any server round trip.
        loadFromDB();
        connection.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Discovery must run before the server load because it sets
                    // isLoadDiscoveryFeature and supportAppsV1, which that load checks. An
                    // exception from the server load or the passport request skips the later
                    // steps.
                    discoverApplicationFeature();
                    loadApplicationFromServer();
                    loadPassport();
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                } finally {
                    // Posted in finally, so listeners learn that a load attempt ended whether or
                    // not a step threw.
                    postSingletonStickyEvent(new RyRTPManager.RyEventApplicationLoader(connection));
                }
            }
        });
    }

    /**
     * load Application Feature
     */
    private void discoverApplicationFeature() throws RyXMPPException {
        // Both values are reset so nothing from an earlier connection survives if discovery fails.
        isLoadDiscoveryFeature = false;
        thirdPartyApps = "";
        // Asks the service domain for its items, then asks each item for its features.
        DiscoverItems aItems = new DiscoverItems();
        aItems.setTo(connection.getServiceName());
        try {
            aItems = (DiscoverItems) getReply(aItems);
            Iterator<DiscoverItems.Item> iter = aItems.getItems();
            while (iter.hasNext()) {
                DiscoverItems.Item item = iter.next();
                DiscoverInfo aInfo = new DiscoverInfo();
                aInfo.setTo(item.getEntityID());
                // A failed info query for one item is logged and the loop moves on to the next
                // item.
                try {
                    aInfo = (DiscoverInfo) getReply(aInfo);
                    if (aInfo.containsFeature("urn:xmpp:rooyee:app:v1")) {
                        // If several items advertise the feature, the last one in the reply wins.
                        thirdPartyApps = item.getEntityID();
                    }
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
            }
        } catch (RyXMPPException e) {
            // When the items query fails, thirdPartyApps stays empty, so supportAppsV1 below
            // becomes false.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(thirdPartyApps)) {
            supportAppsV1 = false;
        } else {
            supportAppsV1 = true;
        }
        // Set even when the queries failed, so the server load still runs and falls back to the
        // plain app request.
        isLoadDiscoveryFeature = true;
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {
        if(sdk != null) {
            sdk.afterDisconnect();
        }
        // Dropping these sticky events keeps subscribers that register after a disconnect from
        // receiving the old list and configs.
        getEventBus().removeStickyEvent(RyEventApplicationListChange.class);
        getEventBus().removeStickyEvent(RyEventRTPConfigsLoaded.class);
    }

    @Override
    public Collection<RyRTPApplication> getApplications() {
        // Returns the map's live values view, so its contents change when a load clears and
        // refills the map.
        return applicationMap.values();
    }

    @Override
    public Map<String, String> getConfigs() {
        return configs;
    }

    @Override
    public boolean isSdkConnected() {
        // False when no SDK has been created yet, for example when no config reply carried an
        // "sdk" URL.
        if (sdk == null) {
            return false;
        } else {
            return sdk.getIsConnected();
        }
    }
    public RtpSdk getSdk() {
        return sdk;
    }

    public void setSdk(RtpSdk sdk) {
        if (this.sdk != null) {
            this.sdk.startLiveTask();
        }
        this.sdk = sdk;
    }

    private void setConfigs(Map<String, String> configs) {
        // Every call posts the configs-loaded sticky event, even when the same map is stored
        // again.
        this.configs = configs;
        postSingletonStickyEvent(new RyRTPManager.RyEventRTPConfigsLoaded(connection));
    }

    @Override
    public Collection<RyRTPApplication> getFavoriteApplications() {
        // Reads rows with location_type 1 from the table on each call, so it reflects
        // updateApplicationToDB at once even though the map objects are not updated.
        return getApplicationsByLocationType(1);
    }

    @Override
    public RyRTPApplication getApplication(String rtpId) {
        return applicationMap.get(rtpId);
    }

    @Override
    public Collection<RyRTPApplication> getMoreApplications() {
        return getApplicationsByLocationType(0);
    }

    @Override
    public Collection<RyRTPApplication> getDiscoveryApplications() {
        return getApplicationsByLocationType(2);
    }

    @Override
    public Collection<RyRTPApplication> getChatApplications() {
        return getApplicationsByLocationType(3);
    }

    @Override
    public Collection<RyRTPApplication> searchApplications(String appId, String title) {
        List<RyRTPApplication> searchApplications = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if(database == null) {
            return null;
        }
        boolean findByAppId = !TextUtils.isEmpty(appId);
        String selection;
        String[] args;
        if(findByAppId){
            selection = "appid=?";
            args = new String[] {appId};
        }else {
            // Only a null title is rejected; an empty title builds "%%", which matches every row.
            if(title == null) {
                RyLog.e("method searchApplications :  when you call this method,id and title can't be null at the same time");
                return null;
            }
            selection = " title like ?";
            // Substring match with SQL LIKE; for example, title "mail" becomes "%mail%", and any %
            // or _ in the title also act as wildcards.
            args = new String[] {"%" + title + "%"};
        }
        Cursor cursor = database.query("application", new String[]{"appid", "title", "url", "image",
                        "tags", "loadtype", "type",
                        "downloadurl", "extra", "location_type", "badge"},
                selection, args, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column 6 is 1 for cloud apps, as written by saveOrUpdateApplicationToDB.
            RyXMPPRTPApplication tempApp = new RyXMPPRTPApplication(connection, this, cursor.getString(0), cursor.getShort(6) == 1);
            tempApp.setTitle(cursor.getString(1));
            tempApp.setUrl(cursor.getString(2));
            tempApp.setImage(cursor.getString(3));
            tempApp.setTags(cursor.getString(4));
            // loadtype is stored as an enum ordinal, so reordering LoadType would remap cached
            // rows.
            tempApp.setLoadType(RyRTPApplication.LoadType.values()[cursor.getShort(5)]);
            tempApp.setDownloadUrl(cursor.getString(7));
            tempApp.setExtraStr(cursor.getString(8));
            // location_type is split into three flags, and 0 leaves all three false.
            tempApp.setmIsFavoriteApp(cursor.getShort(9) == 1);
            tempApp.setIsDiscoveryApp(cursor.getShort(9) == 2);
            tempApp.isChatApp(cursor.getShort(9) == 3);
            tempApp.setAppBadge(cursor.getString(10));
            searchApplications.add(tempApp);
        }
        cursor.close();
        return searchApplications;
    }

    /**
     * Builds new application objects on every call instead of reusing the map. Returns null when
     * the database is unavailable.
     */
    private Collection<RyRTPApplication> getApplicationsByLocationType(int lcType) {
        Map<String, RyRTPApplication> applications = new LinkedHashMap<>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if(database == null) {
            return null;
        }
        String where = "location_type=?";
        String[] args = {String.valueOf(lcType)};
        Cursor cursor = database.query("application", new String[]{"appid", "title", "url", "image",
                        "tags", "loadtype", "type",
                        "downloadurl", "extra", "location_type", "badge"},
                where, args, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                RyXMPPRTPApplication tempApp = new RyXMPPRTPApplication(connection, this, cursor.getString(0), cursor.getShort(6) == 1);
                tempApp.setTitle(cursor.getString(1));
                tempApp.setUrl(cursor.getString(2));
                tempApp.setImage(cursor.getString(3));
                tempApp.setTags(cursor.getString(4));
                tempApp.setLoadType(RyRTPApplication.LoadType.values()[cursor.getShort(5)]);
                tempApp.setDownloadUrl(cursor.getString(7));
                tempApp.setExtraStr(cursor.getString(8));
                tempApp.setmIsFavoriteApp(cursor.getShort(9) == 1);
                tempApp.setIsDiscoveryApp(cursor.getShort(9) == 2);
                tempApp.isChatApp(cursor.getShort(9) == 3);
                tempApp.setAppBadge(cursor.getString(10));
                // Keyed by appid, so a repeated id keeps only the last row.
                applications.put(cursor.getString(0), tempApp);
            }
        } finally {
            cursor.close();
        }
        return applications.values();
    }

    private void loadFromDB() {
        // The map is cleared first, so it stays empty when the database is unavailable.
        applicationMap.clear();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (database != null) {
            Cursor cursor = database.query("application", new String[]{"appid", "title", "url", "image",
                            "tags", "loadtype", "type",
                            "downloadurl", "extra", "location_type", "badge"},
                    null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    RyXMPPRTPApplication tempApp = new RyXMPPRTPApplication(connection, this, cursor.getString(0), cursor.getShort(6) == 1);
                    tempApp.setTitle(cursor.getString(1));
                    tempApp.setUrl(cursor.getString(2));
                    tempApp.setImage(cursor.getString(3));
                    tempApp.setTags(cursor.getString(4));
                    tempApp.setLoadType(RyRTPApplication.LoadType.values()[cursor.getShort(5)]);
                    tempApp.setDownloadUrl(cursor.getString(7));
                    tempApp.setExtraStr(cursor.getString(8));
                    tempApp.setmIsFavoriteApp(cursor.getShort(9) == 1);
                    tempApp.setIsDiscoveryApp(cursor.getShort(9) == 2);
                    tempApp.isChatApp(cursor.getShort(9) == 3);
                    tempApp.setAppBadge(cursor.getString(10));
                    applicationMap.put(cursor.getString(0), tempApp);
                }
            } finally {
                cursor.close();
            }
            // The list-change event is posted only when the table held at least one row.
            if (applicationMap.size() > 0) {
                postSingletonStickyEvent(new RyRTPManager.RyEventApplicationListChange(connection));
            }
        }

    }

    private void clearApplicationFromDB() {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if(database != null) {
            database.delete("application", null, null);
        }
    }

    @Override
    public void modifyApplicationLocationType(RyRTPApplication application) {
        String appid = application.getId();
        if (application.isDiscoveryApp() || application.isChatApp())
            return;
        boolean isFavoriteApp = application.isFavoriteApp();
        if (isFavoriteApp) {
            // Only the table column changes; the flags on the object and in applicationMap keep
            // their old values until the next load.
            updateApplicationToDB(appid, 0);
        } else {
            updateApplicationToDB(appid, 1);
        }
    }

	@Override
	public String getPassport() throws RyXMPPException {
		// Makes a fresh server round trip on every call.
		return loadPassport();
	}

    private void updateApplicationToDB(String appId, int locationType) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if(database != null) {
            ContentValues values = new ContentValues();
            values.put("location_type", locationType);
            String where = "appid=?";
            String[] args = {appId};
            database.update("application", values, where, args);
            // Posted whenever the database is writable, even if no row had this appid.
            postSingletonStickyEvent(new RyRTPManager.RyEventApplicationListChange(connection));
        }
    }

    /**
     * Writes one app row with the given placement. Missing ids are skipped.
     */
    private void saveOrUpdateApplicationToDB(RyXMPPRTPApplication application, int locationType) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if(database != null) {
            String appId = application.getId();
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            ContentValues values = new ContentValues(11);
            values.put("title", application.getTitle());
            values.put("url", application.getOriginalUrl());
            values.put("tags", application.getTags());
            values.put("image", application.getOriginalImage());
            // loadtype and badge are only written when present, so an update keeps their earlier
            // column values.
            if (application.getLoadType() != null) {
                values.put("loadtype", application.getLoadType().ordinal());
            }
            if (application.getAppBadge() != null) {
                values.put("badge", application.getAppBadge());
            }
            values.put("type", application.isCloudApp() ? 1 : 0);
            values.put("downloadurl", application.getDownloadUrl());
            values.put("extra", application.getExtraStr());
            values.put("location_type", locationType);
            // Chooses update or insert from applicationMap, so it relies on the map still holding
            // the previous list that mirrors the table.
            if (applicationMap.get(appId) != null) {
                String where = "appid=?";
                String[] args = {appId};
                database.update("application", values, where, args);
            } else {
                values.put("appid", application.getId());
                database.insert("application", null, values);
            }
        }
    }

    /**
     * Sends one account item for the jid and returns the first account in the reply, or null when
     * the reply has no account extension or no items.
     */
    public RtpAccount mapAccount(String jid) throws RyXMPPException {
        RtpIQ rtpReq = new RtpIQ();
        RtpExtensionAccount rtpAccReqExt = new RtpExtensionAccount();
        rtpAccReqExt.addItem(new RtpAccount(jid));
        rtpReq.addExtension(rtpAccReqExt);
        IQ reply = (IQ) getReply(rtpReq);
        RtpExtensionAccount rtpAccRespExt = (RtpExtensionAccount) reply
                .getExtension(rtpAccReqExt.getElementName(), rtpAccReqExt.getNamespace());
        if (rtpAccRespExt != null && !rtpAccRespExt.getItems().isEmpty())
            return rtpAccRespExt.getItems().iterator().next();
        else
            return null;
    }

    public String loadPassport() throws RyXMPPException {
        String passport;
		RtpIQ rtpIQ1 = new RtpIQ();
		RtpExtensionPassport passportEx = new RtpExtensionPassport();
		rtpIQ1.addExtension(passportEx);
		IQ passportReplyIQ = (IQ) getReply(rtpIQ1);
		// The reply extension is looked up by the request's element name and namespace.
		passportEx = (RtpExtensionPassport) passportReplyIQ.getExtension(passportEx.getElementName(),
				passportEx.getNamespace());
		if (passportEx != null) {
			passport = passportEx.getPassport();
		} else {
			// An empty string stands for a reply without a passport extension.
			passport = "";
		}
        return passport;
    }

    /**
     * Sends the plain app request to the service domain and adds each returned app to the map,
     * keyed by its id.
     */
    private void loadCloudApp(Map<String, RyXMPPRTPApplication> applications) throws RyXMPPException {
        RtpIQ rtpAppsReq = new RtpIQ();
        rtpAppsReq.setTo(connection.getServiceName());
        rtpAppsReq.setType(IQ.Type.GET);
        RtpExtensionApps rtpReqExt = new RtpExtensionApps();
        rtpAppsReq.addExtension(rtpReqExt);
        IQ reply = (IQ) getReply(rtpAppsReq);
        RtpExtensionApps rtpRespExt = (RtpExtensionApps) reply.getExtension(rtpReqExt.getElementName(), rtpReqExt.getNamespace());
        if(rtpRespExt != null) {
            for(RtpApp rtpApp : rtpRespExt.getApps()) {
                RyXMPPRTPApplication tempApp = new RyXMPPRTPApplication(connection, this, rtpApp.getId(), true);
                tempApp.setTitle(rtpApp.getTitle());
                tempApp.setUrl(rtpApp.getUrl());
                tempApp.setImage(rtpApp.getIcon());
                tempApp.setTags(rtpApp.getTags());
                tempApp.setDownloadUrl(rtpApp.getDownloadUrl());
                tempApp.setExtraStr(rtpApp.getExtra());
                // Maps the protocol load type to RyRTPApplication.LoadType by ordinal, so both
                // enums must keep the same order.
                tempApp.setLoadType(RyRTPApplication.LoadType.values()[rtpApp.getLoadType().ordinal()]);
                applications.put(rtpApp.getId(), tempApp);
            }
        }
    }

    /**
     * Sends the v1 app request to the discovered entity; unlike the plain request, it sets the
     * badge but not a load type.
     */
    private void loadCloudAppV1(Map<String, RyXMPPRTPApplication> applications) throws RyXMPPException {
        RtpIQNew rtpAppsReq = new RtpIQNew();
        rtpAppsReq.setTo(thirdPartyApps);
        rtpAppsReq.setType(IQ.Type.GET);
        RtpExtensionAppsNew rtpReqExt = new RtpExtensionAppsNew();
        rtpAppsReq.addExtension(rtpReqExt);
        IQ reply = (IQ) getReply(rtpAppsReq);
        RtpExtensionAppsNew rtpRespExt = (RtpExtensionAppsNew) reply.getExtension(rtpReqExt.getElementName(), rtpReqExt.getNamespace());
        if(rtpRespExt != null) {
            for(RtpAppNew rtpApp : rtpRespExt.getApps()) {
                RyXMPPRTPApplication tempApp = new RyXMPPRTPApplication(connection, this, rtpApp.getId(), true);
                tempApp.setTitle(rtpApp.getTitle());
                tempApp.setUrl(rtpApp.getUrl());
                tempApp.setImage(rtpApp.getIcon());
                tempApp.setTags(rtpApp.getTags());
                tempApp.setDownloadUrl(rtpApp.getDownloadUrl());
                tempApp.setExtraStr(rtpApp.getExtra());
                tempApp.setAppBadge(rtpApp.getBadge());
                applications.put(rtpApp.getId(), tempApp);
            }
        }
    }

    private void loadSDKApp(Map<String, RyXMPPRTPApplication> applications) throws RyXMPPException {
        // The configuration and SDK are fetched only while no connected SDK exists. Later calls
        // reuse it and only reread its buttons.
        if(sdk == null || !sdk.getIsConnected()) {
            RtpIQ rtpIQ = new RtpIQ();
            rtpIQ.setTo(connection.getServiceName());
            RtpExtensionConfig rtpExCfg = new RtpExtensionConfig();
            rtpIQ.addExtension(rtpExCfg);
            IQ iq = (IQ) getReply(rtpIQ);
            RtpExtensionConfig cfgEx = (RtpExtensionConfig) iq
                    .getExtension(rtpExCfg.getElementName(), rtpExCfg.getNamespace());
            // Configs are only replaced when the reply carries at least one item.
            if(cfgEx != null && !cfgEx.getItems().isEmpty()) {
                Map<String, String> configMap = cfgEx.getItems();
                setConfigs(configMap);
                // The "sdk" config entry holds the SDK URL; without it, no SDK is created.
                String url = configMap.get("sdk");
                if(!TextUtils.isEmpty(url)) {
                    RtpSdk newSdk = new RtpSdk(url);
                    RtpAccount account = mapAccount(connection.getJid());
                    // Without an account mapping for this jid, no SDK is stored, and the button
                    // step below adds nothing.
                    if(account != null) {
                        String userName = account.getUserName();
                        String passport = loadPassport();
                        // The new SDK connects with the mapped user name and a fresh passport
                        // before it is stored and its live task starts.
                        newSdk.connect(userName, passport);
                        setSdk(newSdk);
                        sdk.startLiveTask();
                    }
                }
            }
        }
        if(sdk != null && sdk.getIsConnected()) {
            Log.d("INFO", sdk.getButtons().toString());
            for (RtpSdk.SdkButton button : sdk.getButtons()) {
                // SDK buttons become non-cloud apps with per-click loading and empty tags.
                RyXMPPRTPApplication tempApp = new RyXMPPRTPApplication(connection, this, button.getId(), false);
                tempApp.setTitle(button.getHint());
                tempApp.setUrl(button.getUrl());
                tempApp.setImage(button.getImage());
                tempApp.setTags("");
                tempApp.setLoadType(RyRTPApplication.LoadType.per_click);
                tempApp.setDownloadUrl(button.getDownloadUrl());
                tempApp.setPackageName(button.getPackageName());
                applications.put(tempApp.getId(), tempApp);
            }
        }
    }

    @Override
    public void refreshApplications() throws RyXMPPException {
        loadFromDB();
        loadApplicationFromServer();
    }

    private void loadApplicationFromServer() throws RyXMPPException {
        // Throws instead of loading when the connection is not in the connected state.
        if(connection.getState() != RyConnection.State.connected) {
            throw new RyXMPPException("connect failed");
        }

        // Loading waits until discovery has run, because the choice between request forms depends
        // on its result.
        if(isLoadDiscoveryFeature == false) {
            return;
        }
        int loadFailedCount = 0;
        Map<String, RyXMPPRTPApplication> applications = new LinkedHashMap<>();
        try{
            loadSDKApp(applications);
        } catch (RyXMPPException e) {
            e.printStackTrace();
            loadFailedCount ++;
        }
        try{
            if (supportAppsV1) {
                loadCloudAppV1(applications);
            } else {
                loadCloudApp(applications);
            }
        } catch (RyXMPPException e) {
            String message = e.getMessage();
            RyLog.e(message);
            loadFailedCount ++;
        }

        // When both sources fail, the map and the table are left as they were. When only one
        // fails, its apps are missing from the new map, so their rows are deleted below.
        if(loadFailedCount == 2) {
            return;
        }

        // on a first load (nothing cached) the first five plain apps become favorites
        int favoriteNum;
        // For example, a first load of seven plain apps A to G makes A to E favorites (1) and F
        // and G "more" (0). With a non-empty cache, -1 turns the counter off.
        if(applicationMap.size() == 0){
            favoriteNum = 0;
        }else{
            favoriteNum = -1;
        }
        Set<String> filter = applications.keySet();
        // Removes rows whose ids the server no longer returned.
        for(String appId : applicationMap.keySet()){
            if (!filter.contains(appId)) {
                deleteApplicationFromDB(appId);
            }
        }
        for(RyXMPPRTPApplication tmpApplication : applications.values()){
            int locationType = 0;
            // Discovery and chat placement comes from the extra JSON, takes precedence over
            // favorites and uses up no favorite slot.
            if(isDiscoveryApp(tmpApplication)){
                locationType = 2;
            }else if(isChatApp(tmpApplication)){
                locationType = 3;
            }else if(favoriteNum >= 0 && favoriteNum < 5) {
                locationType = 1;
                favoriteNum++;
            }else{
                // Otherwise the previous favorite choice is kept. An app that was not cached
                // before stays at 0.
                String appId = tmpApplication.getId();
                RyRTPApplication app = getApplication(appId);
                if(app != null){
                    tmpApplication.setmIsFavoriteApp(app.isFavoriteApp());
                    if(app.isFavoriteApp()){
                        locationType = 1;
                    }else{
                        locationType = 0;
                    }
                }
            }
            tmpApplication.setmIsFavoriteApp(locationType == 1);
            tmpApplication.setIsDiscoveryApp(locationType == 2);
            tmpApplication.isChatApp(locationType == 3);
            // Must run before the map is replaced below, because the save decides between insert
            // and update from the old map.
            saveOrUpdateApplicationToDB(tmpApplication, locationType);
        }
        // The map is swapped only after every row has been written; the event then tells listeners
        // to reread.
        applicationMap.clear();
        applicationMap.putAll(applications);
        postSingletonStickyEvent(new RyRTPManager.RyEventApplicationListChange(connection));
    }

    private void deleteApplicationFromDB(String appId) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        // An empty appId deletes nothing.
        if(database != null && !TextUtils.isEmpty(appId)) {
            String where = "appid=?";
            String[] args = {appId};
            database.delete("application", where, args);
        }
    }

    /**
     * Parses the extra JSON and checks "appkind"; for example, {"appkind":"discovery"} gives true.
     * A missing key or bad JSON throws JSONException, which is logged and gives false.
     */
    private boolean isDiscoveryApp(RyRTPApplication rtpApplication) {
        boolean isDiscovery = false;
        String extra = rtpApplication.getExtraStr();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject object = new JSONObject(extra);
                String appKind = object.getString("appkind");
                if (APP_KIND_DISCOVER.equals(appKind)) {
                    isDiscovery = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isDiscovery;
    }

    /**
     * Same test as isDiscoveryApp, but against "chatwindow"; empty extra, a missing "appkind" or
     * unparsable JSON give false.
     */
    private boolean isChatApp(RyRTPApplication rtpApplication) {
        boolean isChatApp = false;
        String extra = rtpApplication.getExtraStr();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject object = new JSONObject(extra);
                String appKind = object.getString("appkind");
                if (APP_KIND_CHAT.equals(appKind)) {
                    isChatApp = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isChatApp;
    }

}
