/*
 * Android service that owns the XMPP login lifecycle, driven by intents from the static login,
 * restart and logout helpers and read in onStartCommand by an integer action extra. Login and
 * restart both lead into startXMPPConnection. It does nothing when credentials are missing or the
 * connection is busy or already up, and otherwise builds a connection profile from its arguments
 * and stored configuration and connects. When the event bus delivers a connected state, onEvent
 * saves the jid, the encrypted password and the login time. A later restart reads these back, so
 * it can reconnect without the caller supplying credentials.
 */
package com.lannonix.unicorn.service;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.IBinder;
import android.text.TextUtils;

import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EService;
import org.jivesoftware.smack.SmackConfiguration;

@EService
public class RooyeeXMPPService extends Service {

    private static final int XMPP_SERVICE_ACTION_LOGIN = 1;
    private static final int XMPP_SERVICE_ACTION_RESTART = 2;
    private static final int XMPP_SERVICE_ACTION_LOGOUT = 3;
    private static final String XMPP_SERVICE_ACTION = "xmpp_service_action";
    private static final String XMPP_SERVICE_USER = "user";
    private static final String XMPP_SERVICE_PASSWORD = "password";
    private static final String XMPP_SERVICE_DOMAIN = "domain";
    /**
     * Set by each connection attempt and read by onEvent for the password and domain once the
     * connection reports connected.
     */
    private RyConnection.Profile profile;
    @Inject
    RyConnection connection;
    @Inject
    EventBus eventBus;
    @Inject
    RyPresenceManager presenceManager;
    @Inject
    RyConfiguration configuration;
    @Inject
    RyFeatureManager featureManager;
    @Inject
    RyGroupChatManager groupChatManager;
    @App
    RooyeeApplication application;

    @AfterInject
    void init() {
        // Fills the @Inject fields from the application's object graph; onCreate uses eventBus, so
        // this has to run before it.
        application.inject(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RyLog.d("onCreate()");
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        RyLog.d("onDestroy()");
        // Closing the connection here means the XMPP session does not outlive the service.
        connection.disconnect();
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        RyLog.d("onBind()");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        RyLog.d("onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RyLog.d("onStartCommand()");

        if (intent == null) {
            RyLog.d("intent is null");
        } else {
            // A missing extra gives -1, which matches no action and falls through to the unknown
            // branch.
            int action = intent.getIntExtra(XMPP_SERVICE_ACTION, -1);
            if (action == XMPP_SERVICE_ACTION_LOGIN) {
                RyLog.d("login from by ");
                String user = intent.getStringExtra(XMPP_SERVICE_USER);
                String password = intent.getStringExtra(XMPP_SERVICE_PASSWORD);
                String domain = intent.getStringExtra(XMPP_SERVICE_DOMAIN);
                // The domain extra is optional, because login only adds it when it is non-empty,
                // so an absent domain falls back to the stored sys_domain.
                if (TextUtils.isEmpty(domain)) {
                    domain = configuration.getString("sys_domain");
                }

                // An explicit login replaces any live session, so the old one is closed first.
                // Otherwise startXMPPConnection would see it as connected and do nothing.
                if (connection.isConnected()) {
                    connection.disconnect();
                }
                startXMPPConnection(user, password, domain, false);
            } else if (action == XMPP_SERVICE_ACTION_RESTART) {
                // Restart only reconnects when the connection is neither connected nor connecting
                // and its last error was not an auth failure.
                if (connection.isConnected()) {
                    RyLog.w("connection is already connected!");
                } else if (connection.getState() == RyConnection.State.connecting ||
                        connection.getState() == RyConnection.State.reconnecting) {
                    RyLog.w("connection is already connecting!");
                } else if (connection.getLastError() == RyConnection.Error.authFailed) {
                    // todo we should post to notice app that xmpp auth failed
                    RyLog.w("auth failed or resource conflict, stop reconnect!");
                } else {
                    // A resource conflict still leads to a retry, but it passes true so that a
                    // different resource string is chosen for the new attempt.
                    boolean isResourceConflict = false;
                    if (connection.getLastError() == RyConnection.Error.resourceConflict) {
                        isResourceConflict = true;
                    }

                    // This jid and the encrypted password below are the values onEvent saved after
                    // the last successful connection.
                    String jid = configuration.getString("sys_last_login_jid");

                    if (TextUtils.isEmpty(jid)) {
                        RyLog.d("last login jid is null");
                    } else {
                        configuration.setUserJid(jid);
                        String domain;
                        String password = AlgorithmUtils.decryptString(configuration.getString("user_password"));

                        // A full jid is split: alice@host gives the name alice and the domain
                        // host. A bare name uses the stored sys_domain instead.
                        if (jid.contains("@")) {
                            domain = XMPPUtils.parseServer(jid);
                            jid = XMPPUtils.parseName(jid);
                        } else {
                            domain = configuration.getString("sys_domain");
                        }

                        startXMPPConnection(jid, password,
                                domain, isResourceConflict);
                    }
                }
            } else if (action == XMPP_SERVICE_ACTION_LOGOUT) {
                // The service stops itself after closing the session, which also runs the cleanup
                // in onDestroy.
                connection.disconnect();
                stopSelf();
            } else {
                RyLog.d("unknown action");
            }
        }
        // if the process is killed, restart the service with the last intent
        return START_REDELIVER_INTENT;
    }

    /**
     * Empty user, password or domain posts a SwitchAccountFailEvent carrying whatever was given. A
     * connection that is connecting or already connected is only logged, so a second start call
     * never opens a second session. isResourceConflict only changes which resource string is used.
     */
    void startXMPPConnection(final String user, final String password, final String domain, boolean isResourceConflict) {
        RyLog.d("start xmpp connection %s@%s", user, domain);
        if (TextUtils.isEmpty(user)
                || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(domain)) {
            RyLog.w("user or password or domain is null");
            eventBus.post(new RyEvent.SwitchAccountFailEvent(user, password));
        } else if (connection.getState() == RyConnection.State.connecting ||
                connection.getState() == RyConnection.State.reconnecting) {
            RyLog.w("xmpp service is connecting");
        } else if (connection.isConnected()) {
            RyLog.w("xmpp service is already login by %s!", connection.getFullJid());
        } else {
            // disable smack's keep-alive
            SmackConfiguration.setKeepAliveInterval(-1);

            String resource = configuration.getString("sys_resource");
            // if resource conflict, we should modify resource
            resource = AndroidUtils.getResourceWithCRC16DeviceId(this, resource, isResourceConflict);

            profile = new RyConnection.Profile(user, password, domain, resource);

            if (Debug.isDebuggerConnected()) {
                profile.ping = false;
            }
            // One domain gets a fixed host and port, and the sys_host settings below can still
            // replace both.
            if ("demo1.server.example".equals(domain)) {
                profile.host = "203.0.113.27";
                profile.port = 7226;
            }

            // use sys config host and port override
            String host = configuration.getString("sys_host");
            int port = configuration.getInt("sys_port");
            // The port is only overridden together with a non-empty host, and only when it is
            // non-zero. For example, sys_host set with sys_port 0 keeps the profile's existing
            // port. An empty host ignores sys_port entirely.
            if (!TextUtils.isEmpty(host)) {
                profile.host = host;
                if (port != 0) {
                    profile.port = port;
                }
            }
            profile.httpDomain = configuration.getString("sys_http_domain");
            profile.isCouldUserHttpConnection = configuration.getBoolean("sys_support_http_connection");

            // The call's outcome is not checked here. Success shows up later as a connected state
            // event, which onEvent handles.
            connection.connect(profile);
        }
    }

    private void addAccount() {
        AccountManager accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
    }

    /**
     * greenrobot EventBus calls this by its onEvent name for each connection-state event posted,
     * and only the connected state is acted on.
     */
    public void onEvent(RyConnection.RyEventConnectionState event) {
        if (event.getState() == RyConnection.State.connected) {
            RyConfiguration.Editor editor = configuration.edit();
            editor.putString("sys_last_login_jid", connection.getJid());
            // The user jid is set on the configuration right away, while the editor's values are
            // only written when apply runs.
            configuration.setUserJid(connection.getJid());
            editor.putString("user_password", AlgorithmUtils.encryptString(profile.password));
            editor.putLong("user_last_login", System.currentTimeMillis());
            editor.apply();
            RyLog.d(String.format("connect to %s success!", profile.domain));
        }
    }

    /**
     * Empty arguments are left out of the intent, so onStartCommand reads them back as null. An
     * empty user or password then ends in a SwitchAccountFailEvent.
     */
    public static Intent login(Context context, String user, String password, String domain) {
        // The intent targets RooyeeXMPPService_, the subclass produced for the @EService
        // annotation.
        Intent intent = new Intent(context, RooyeeXMPPService_.class);
        intent.putExtra(XMPP_SERVICE_ACTION, XMPP_SERVICE_ACTION_LOGIN);
        if (!TextUtils.isEmpty(user)) {
            intent.putExtra(XMPP_SERVICE_USER, user);
        }
        if (!TextUtils.isEmpty(password)) {
            intent.putExtra(XMPP_SERVICE_PASSWORD, password);
        }
        if (!TextUtils.isEmpty(domain)) {
            intent.putExtra(XMPP_SERVICE_DOMAIN, domain);
        }

        return AppUtils.createExplicitFromImplicitIntent(context, intent);
    }

    /**
     * Carries no credentials; the service reconnects from the saved jid and password.
     */
    public static Intent restart(Context context) {
        Intent intent = new Intent(context, RooyeeXMPPService_.class);
        intent.putExtra(XMPP_SERVICE_ACTION, XMPP_SERVICE_ACTION_RESTART);

        return AppUtils.createExplicitFromImplicitIntent(context, intent);
    }

    public static Intent logout(Context context) {
        Intent intent = new Intent(context, RooyeeXMPPService_.class);
        intent.putExtra(XMPP_SERVICE_ACTION, XMPP_SERVICE_ACTION_LOGOUT);

        return AppUtils.createExplicitFromImplicitIntent(context, intent);
    }
}
