package com.lannonix.unicorn.xmpp.protocol.rtp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Client of the SDK portal, the HTTP side of the application platform whose address the "sdk"
 * setting gives. Every call is a GET of the portal address with an action parameter:
 * login (user name and passport, answered with a JSON session and the portal's buttons),
 * live (keeps the session), redirect (a page of the portal) and getres (a resource such as a
 * button image).
 */
public class RtpSdk {

    public static final String SACT_LOGIN = "login";
    public static final String SACT_LIVE = "live";
    public static final String SACT_REDIRECT = "redirect";
    public static final String SACT_GETRES = "getres";

    private static final long LIVE_INTERVAL = 60 * 1000L;
    private static final int TIMEOUT = 15 * 1000;

    private final String url;
    private volatile String session;
    private volatile boolean isConnected;
    private List<SdkButton> buttons = Collections.emptyList();
    private Timer liveTimer;

    public RtpSdk(String url) {
        this.url = url;
    }

    /**
     * The portal address for an action with its parameters, URL-encoded; the session is added once
     * there is one.
     */
    public String actionURL(String action, Map<String, String> params) {
        StringBuilder buf = new StringBuilder(url);
        buf.append(url.indexOf('?') < 0 ? '?' : '&').append("action=").append(encode(action));
        Map<String, String> all = new LinkedHashMap<String, String>();
        if (session != null) {
            all.put("session", session);
        }
        if (params != null) {
            all.putAll(params);
        }
        for (Map.Entry<String, String> param : all.entrySet()) {
            buf.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return buf.toString();
    }

    /**
     * Signs in with the user name the server maps from our jid and a passport from the server.
     * Returns whether the portal opened a session; its buttons are kept.
     */
    public boolean connect(String userName, String passport) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", userName);
        params.put("passport", passport);
        try {
            LoginResult result = new Gson().fromJson(get(actionURL(SACT_LOGIN, params)), LoginResult.class);
            if (result == null || result.session == null || result.session.length() == 0) {
                return false;
            }
            session = result.session;
            buttons = result.buttons == null ? Collections.<SdkButton>emptyList() : result.buttons;
            isConnected = true;
        } catch (IOException e) {
            isConnected = false;
        } catch (JsonSyntaxException e) {
            isConnected = false;
        }
        return isConnected;
    }

    public boolean getIsConnected() {
        return isConnected;
    }

    public Collection<SdkButton> getButtons() {
        return new ArrayList<SdkButton>(buttons);
    }

    /**
     * The address of a portal page; params is the query the page needs, passed on as it is.
     */
    public String redirect(String params) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("params", params);
        return actionURL(SACT_REDIRECT, map);
    }

    /**
     * Keeps the session open with a live call every minute; a failed call ends the session.
     */
    public synchronized void startLiveTask() {
        if (liveTimer != null || !isConnected) {
            return;
        }
        liveTimer = new Timer("rtp sdk live", true);
        liveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    get(actionURL(SACT_LIVE, null));
                } catch (IOException e) {
                    afterDisconnect();
                }
            }
        }, LIVE_INTERVAL, LIVE_INTERVAL);
    }

    /**
     * The XMPP connection is gone: the session ends with it.
     */
    public synchronized void afterDisconnect() {
        if (liveTimer != null) {
            liveTimer.cancel();
            liveTimer = null;
        }
        isConnected = false;
        session = null;
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("sdk portal answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuilder text = new StringBuilder();
            char[] chunk = new char[1024];
            for (int n; (n = reader.read(chunk)) > 0;) {
                text.append(chunk, 0, n);
            }
            reader.close();
            return text.toString();
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class LoginResult {
        String session;
        List<SdkButton> buttons;
    }

    /**
     * A button the portal offers: an application of the portal, opened at its url (or installed
     * from downloadUrl as package packageName).
     */
    public static class SdkButton {

        private String id;
        private String hint;
        private String url;
        private String image;
        private String downloadUrl;
        private String packageName;

        public String getId() {
            return id;
        }

        public String getHint() {
            return hint;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
