/*
 * Wraps a Smack connection for one account profile, choosing plain TCP or BOSH over HTTP, and
 * keeps it up with a background ConnectThread that retries with growing delays. connect starts
 * that thread and a connectivity BroadcastReceiver. The thread calls connectToServer, which builds
 * the configuration, connects, logs in and records the bare JID through RyXMPPConfig. Smack
 * ConnectionListener callbacks and the receiver update the shared state, error and connectThread
 * fields, and each state change is posted on the EventBus as RyEventConnectionState. Work for
 * other components runs on a four-thread pool that is recreated when the connection closes.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.protocol.RooyeeBOSHConnection;
import com.lannonix.unicorn.xmpp.protocol.RooyeeXMPPConnection;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLContext;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.BOSHConfiguration;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.util.StringUtils;

public class RyXMPPConnection implements RyConnection, ConnectionListener {

    /**
     * Standard XMPP client port, used only when initConfiguration falls back to an A-record
     * lookup.
     */
    private static final int DEFAULT_XMPP_PORT = 5222;

    private BOSHConfiguration boshConfiguration;
    private ConnectionConfiguration configuration;
    private Connection connection;
    /**
     * Starts disconnected and is assigned only in setState, so each change is broadcast.
     */
    private RyConnection.State state = State.disconnected;
    /**
     * Last failure cause; cleared after a successful connectToServer and set by ConnectThread and
     * the ConnectionListener callbacks.
     */
    private RyConnection.Error error;
    private ExecutorService executorService;
    /**
     * Replaced by connect and by the network receiver, and nulled by disconnect.
     */
    private ConnectThread connectThread;
    private SSLContext sslContext = null;
    private NetworkBroadCastReceiver networkReceiver;
    private String language;
    private Profile profile;
    final Context context;
    private RyDatabaseHelper databaseHelper;

    /**
     * jid of the last login, returned while the connection is not authenticated
     */

    private String lastJid = "";

    /**
     * Loads the last login JID from the system database so getJid has an answer before any login.
     */
    public RyXMPPConnection(Context context, RyDatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        resetExecutor();

        lastJid = RyXMPPConfig.getStringValue(databaseHelper, RyXMPPConfig.CONFIG_LAST_LOGIN_JID, "");
    }

    /**
     * shutdown stops the old pool from taking tasks but lets queued ones finish; the field then
     * points at a fresh pool of four daemon threads, which do not keep the VM alive.
     */
    public void resetExecutor() {
        if (executorService != null) {
            executorService.shutdown();
        }

        executorService = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                final Thread thread = new Thread(runnable, "XMPP connection thread pool");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * The null check keeps the receiver from being registered twice; it stays registered until
     * stopNetworkCheck or disconnect.
     */
    public void startNetworkCheck() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkBroadCastReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, mFilter);
        }
    }

    public void stopNetworkCheck() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

    }

    public Connection getXMPPConnection() {
        return connection;
    }

    /**
     * Closes through each subclass's own shutdown method; a null connection or any other
     * Connection type is left alone.
     */
    public void shutDown() {
        if (connection instanceof RooyeeXMPPConnection) {
            ((RooyeeXMPPConnection) connection).shutdown();
        } else if (connection instanceof RooyeeBOSHConnection) {
            ((RooyeeBOSHConnection) connection).shutDown();
        }
    }

    /**
     * Needs both a connection object and the connected state; since that state is set only after
     * login, a socket that is up but not yet logged in still reports false.
     */
    public boolean isConnected() {
        return connection != null && getState() == RyConnection.State.connected;
    }

    /**
     * Tasks submitted while the pool is null or shut down are dropped without error.
     */
    public void submitTask(Runnable runnable) {
        if (executorService != null && !executorService.isShutdown())
            executorService.submit(runnable);
    }

    /**
     * Called from ConnectThread.run; connectThread must be non-null because its threadTerminate
     * flag is read between the steps.
     */
    public void connectToServer(Profile profile) throws XMPPException, UnknownHostException {
        this.profile = profile;
        setState(State.connecting);
        // An earlier connection is closed first, so only one stays open at a time.
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }

        boolean chooseHttpConnection = false;

        // BOSH is picked only when getNetInfoType returns 1, 2 or 4 and the profile allows HTTP
        // and has an httpDomain; every other case uses TCP. For example, type 1 with an empty
        // httpDomain leaves chooseHttpConnection false.
        int netType = AndroidUtils.getNetInfoType(context);
        if (netType == 1 || netType == 2 || netType == 4) {
            chooseHttpConnection = true;
        }


        if (chooseHttpConnection == true && profile.isCouldUserHttpConnection == true &&
            !TextUtils.isEmpty(profile.httpDomain)) {
            chooseHttpConnection = true;
        } else {
            chooseHttpConnection = false;
        }

        // Subscription requests wait for the user, who answers them in the invitation centre
        // (RyXMPPInviteManager); Smack's default mode would approve each one at once.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
        if (chooseHttpConnection == true) {
            initBoshConfiguration(profile);
            connection = new RooyeeBOSHConnection(boshConfiguration, context);

        } else {
            initConfiguration(profile);
            connection = new RooyeeXMPPConnection(configuration, context);
        }

        RyLog.d("try to connect xmpp server %s!", profile.domain);

        // stopThread may have run while the configuration was built; returning here skips the
        // network connect.
        if (connectThread.threadTerminate) {
            return;
        }

        connection.connect();


        // The listener is added only after a successful connect, so Smack's close and reconnect
        // callbacks reach this object.
        if (connection.isConnected()) {
            connection.addConnectionListener(this);
        } else {
            setState(State.disconnected);
        }

        RyLog.d("connect xmpp server success!");

        RyLog.d("try to login " + profile.username);
        // A stop requested during connect drops the socket instead of logging in.
        if (connectThread.threadTerminate) {
            connection.disconnect();
        } else {
            connection.login(profile.username, profile.password, profile.resource);
            // Stores the bare form of the JID the server assigned, both in the system database for
            // the next start and in lastJid.
            RyXMPPConfig.setStringValue(databaseHelper, RyXMPPConfig.CONFIG_LAST_LOGIN_JID, XMPPUtils.parseBareAddress(connection.getUser()));
            lastJid = XMPPUtils.parseBareAddress(connection.getUser());

            // Keep-alive pings are started only on the TCP transport.
            if (profile.ping && connection instanceof RooyeeXMPPConnection) {
                ((RooyeeXMPPConnection) connection).startPing(profile.pingInterval);
            }
            // Set only after login succeeds; ConnectThread's next isConnected check then switches
            // it to polling.
            setState(State.connected);
        }
    }

    void initBoshConfiguration(Profile profile) {
        String httpDomain = profile.httpDomain;
        boolean isHttps = httpDomain.startsWith("https");
        int startIndex = httpDomain.indexOf("//");
        int filestartlastIndex = httpDomain.indexOf("/", startIndex + 2);
        if (filestartlastIndex < 0) {
            filestartlastIndex = httpDomain.length();
        }
        int lastIndex = httpDomain.lastIndexOf(":", filestartlastIndex);
        String host;
        int port;
        if (lastIndex > startIndex) {
            host = httpDomain.substring(startIndex + 2, lastIndex);
            port = Integer.valueOf(httpDomain.substring(lastIndex + 1, filestartlastIndex));
        } else {
            host = httpDomain.substring(startIndex + 2, filestartlastIndex);
            port = isHttps ? 443 : 80;
        }

        String file = filestartlastIndex < httpDomain.length() ? httpDomain.substring(filestartlastIndex, httpDomain.length()) : "/";

        boshConfiguration = new BOSHConfiguration(isHttps, host, port, file, profile.domain);
        boshConfiguration.setDebuggerEnabled(true);
    }

    /**
     * Sets lastJid to username@domain at once so getJid works while connecting, then starts a
     * fresh ConnectThread with this profile.
     */
    public void connect(Profile profile) {
        startNetworkCheck();
        lastJid = profile.username + "@" + profile.domain;
        connectThread = new ConnectThread(profile);
        connectThread.start();
    }

    /**
     * Stops the receiver and the retry thread before closing, so neither restarts the connection.
     * The close runs on a new thread so the caller does not wait on network I/O, and finally sets
     * disconnected even if unregistering throws.
     */
    public void disconnect() {
        try {
            stopNetworkCheck();
            if (connectThread != null) {
                connectThread.stopThread();
                connectThread = null;
            }
            new Thread(new Runnable() {
                public void run() {
                    if (connection != null)
                        connection.disconnect();
                }
            }).start();
        } finally {
            setState(State.disconnected);
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Bare JID of the authenticated user, or of lastJid before authentication.
     */
    public String getJid() {
        return StringUtils.parseBareAddress(getFullJid());
    }

    public String getFullJid() {
        if (connection != null && connection.isAuthenticated())
            return connection.getUser();
        return lastJid;
    }

    public String getServiceName() {
        return connection == null ? null : connection.getServiceName();
    }

    public String getResource() {
        return StringUtils.parseResource(getFullJid());
    }

    public Context getContext() {
        return context;
    }

    public Error getLastError() {
        return error;
    }

    private void setError(Error error) {
        this.error = error;
    }

    /**
     * Posts only on a real change, so repeated calls with the same state, as in ConnectThread's
     * catch blocks, yield a single event.
     */
    public void setState(State state) {
        if (this.state != state) {
            this.state = state;
            RyLog.i("xmpp connection state change to " + state);
            EventBus.getDefault().post(new RyEventConnectionState(this, state));
        }
    }

    /**
     * With a host set, connects there on profile.port; otherwise only the domain is given. When
     * that throws XMPPException, an A-record lookup of the domain is used with port 5222, and an
     * UnknownHostException from it propagates to ConnectThread, which retries.
     */
    private void initConfiguration(Profile profile) throws UnknownHostException {
        RyLog.d(String.format("init configuration... domain:%s host:%s port:%d", profile.domain, profile.host, profile.port));
        try {
            if (!TextUtils.isEmpty(profile.host)) {
                configuration = new AndroidConnectionConfiguration(profile.host, profile.port, profile.domain);
            } else {
                configuration = new AndroidConnectionConfiguration(profile.domain);
            }
        } catch (XMPPException e) {
            RyLog.d(profile.domain + " dns srv look up failed!");
            RyLog.d("query dns a record!");
            InetAddress address = InetAddress.getByName(profile.domain);
            RyLog.d("found dns a record " + address.getHostAddress());
            configuration = new AndroidConnectionConfiguration(address.getHostAddress(), DEFAULT_XMPP_PORT, profile.domain);
        }

        configuration.setDebuggerEnabled(true);
        // Smack's own reconnection is off; ConnectThread performs all retries.
        configuration.setReconnectionAllowed(false);
        // Both compression and TLS follow profile.ssl.
        configuration.setCompressionEnabled(profile.ssl);
        if (profile.ssl) {
            configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        } else {
            configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        }

        configuration.setTruststoreType("BKS");

        // The roster is not fetched and no initial presence is sent at login.
        configuration.setRosterLoadedAtLogin(false);
        configuration.setSendPresence(false);
    }

    /**
     * A normal close only recreates the pool and leaves the state unchanged.
     */
    public void connectionClosed() {
        resetExecutor();
    }

    public void connectionClosedOnError(Exception e) {
        if (e instanceof XMPPException) {
            XMPPException xmppEx = (XMPPException) e;
            StreamError streamError = xmppEx.getStreamError();
            if (streamError != null) {
                String streamErrorCode = streamError.getCode();
                // A conflict stream error means another session took this resource; disconnect
                // stops the retry thread so this client does not reconnect and take it back.
                if ("conflict".equals(streamErrorCode)) {
                    setError(Error.resourceConflict);
                    setState(State.disconnected);
                    disconnect();
                    resetExecutor();
                    return;
                }
            }
        }

        // Any other failure counts as a network error; the state reads reconnecting if a live
        // ConnectThread will retry, otherwise disconnected.
        setError(Error.networkError);
        if (connectThread != null && connectThread.isAlive()) {
            setState(State.reconnecting);
        } else {
            setState(State.disconnected);
        }

        resetExecutor();
    }

    public void reconnectingIn(int seconds) {
        setState(State.reconnecting);
    }

    public void reconnectionSuccessful() {
        setState(State.connected);
    }

    /**
     * Same rule as a closed-on-error failure: reconnecting only while the retry thread is alive.
     */
    public void reconnectionFailed(Exception e) {
        setError(Error.networkError);
        if (connectThread != null && connectThread.isAlive()) {
            setState(State.reconnecting);
        } else {
            setState(State.disconnected);
        }
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        if (!value.equals(language)) {
            language = value;
        }
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * Reacts to the connectivity broadcasts registered in startNetworkCheck by restarting, nudging
     * or stopping ConnectThread.
     */
    class NetworkBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {  //获得网络状态变化的action
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();  //获得网络连接信息
                if (networkInfo != null) {
                    if (networkInfo.isConnectedOrConnecting()) {
                        // A stopped thread has its flag cleared; if it has already exited, a new
                        // one is started with the same profile, while one still alive keeps
                        // looping.
                        if (connectThread != null && connectThread.threadTerminate) {
                            connectThread.threadTerminate = false;
                            if (!connectThread.isAlive()) {
                                Profile profile = connectThread.getProfile();
                                connectThread = new ConnectThread(profile);
                                connectThread.start();
                            }
                        }

                        // When the network is back, an open connection is shut down and attempts
                        // reset to 0, which also ends any pending backoff wait because that loop
                        // runs only while attempts != 0.
                        if (connectThread != null) {
                            if (isConnected()) {
                                shutDown();
                            }
                            connectThread.resetAttempts();
                        }
                    } else {
                        // A network that is merely not connected is ignored; only an unavailable
                        // one stops the thread.
                        if (!networkInfo.isAvailable()) {
                            if (connectThread != null) {
                                connectThread.stopThread();
                            }

                            setState(State.disconnected);
                        }
                    }
                } else {
                    // No active network at all: retrying stops.
                    if (connectThread != null)
                        connectThread.stopThread();
                    setState(State.disconnected);
                }
            }
        }
    }

    class ConnectThread extends Thread {
        /**
         * Random value from 5 to 15 seconds, fixed per thread, used as the unit of every backoff
         * step.
         */
        private int randomBase = new Random().nextInt(11) + 5;
        private volatile int attempts = 0;
        private int remainingSeconds = 0;
        private volatile boolean threadTerminate = false;
        private Profile profile;

        public ConnectThread(Profile profile) {
            setName("xmpp reconnect thread");
            this.profile = profile;
        }

        public Profile getProfile() {
            return profile;
        }

        /**
         * Counts this failure and picks the delay tier. For example, randomBase 10 gives 10
         * seconds on the 7th attempt, 10*6 = 60 on the 9th and 10*120 = 1200 on the 24th.
         */
        private int timeDelay() {
            attempts++;
            if (attempts > 23) {
                return randomBase * 6 * 5 * 4;  //10-30 mins
            } else if (attempts > 13) {
                return randomBase * 6 * 5;  //2.5-7.5 mins
            } else if (attempts > 7) {
                return randomBase * 6;  //30-90 sec
            } else {
                return randomBase;  //5-15 sec
            }
        }

        @Override
        public void run() {
            while (!threadTerminate) {
                // While connected it polls once a second and keeps attempts at 0, so the first
                // failure after a drop waits only randomBase.
                if (isConnected()) {
                    attempts = 0;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    continue;
                } else {
                    RyLog.d("connect to server");
                    try {
                        // On success, continue skips the backoff.
                        connectToServer(profile);
                        setError(null);
                        continue;
                    } catch (XMPPException e) {
                        setState(RyConnection.State.disconnected);
                        // Authentication failures, detected by the SASL message prefix, end the
                        // thread instead of retrying the same credentials.
                        if (e.getMessage() != null && e.getMessage().startsWith("SASL")) {
                            setError(Error.authFailed);
                            setState(RyConnection.State.disconnected);
                            return;
                        } else {
                            setError(Error.networkError);
                            setState(RyConnection.State.reconnecting);
                        }
                    } catch (UnknownHostException e) {
                        //retry connect while network is lost
                        setError(Error.networkError);
                        setState(RyConnection.State.reconnecting);
                    } catch (Exception e) {
                        setError(Error.other);
                        setState(RyConnection.State.reconnecting);
                    }
                }

                // Waits one second at a time so stopThread or resetAttempts can cut the wait short
                // within about a second.
                remainingSeconds = timeDelay();
                while (!threadTerminate && remainingSeconds > 0 && attempts != 0) {
                    try {
                        Thread.sleep(1000);
                        remainingSeconds -= 1;
                        RyLog.i("wait for reconnect %dS", remainingSeconds);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        /**
         * Only sets the flag; the thread exits at its next loop check, after any connect attempt
         * in progress returns.
         */
        public void stopThread() {
            threadTerminate = true;

        }

        public void resetAttempts() {
            RyLog.i("reset reconnect attempts");
            attempts = 0;
        }
    }
}
