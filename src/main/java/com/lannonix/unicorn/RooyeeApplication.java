/*
 * Sets up the application process in two phases. The first phase, in attachBaseContext, installs
 * multidex and starts a two-process daemon client. The second phase, afterInject, runs after the
 * @Bean fields are set: it turns on strict mode, crash reporting and logging, builds the Dagger
 * object graph, injects the @Inject fields, passes the stored proxy setting on and resets cookie
 * handling. The object graph is built lazily and shared by every inject call, so other components
 * depend on this class for their injection.
 */
package com.lannonix.unicorn;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.activity.BaseActivity;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.NotificationCenter;
import com.lannonix.unicorn.inject.ApplicationModule;
import com.lannonix.unicorn.inject.Injector;
import com.lannonix.unicorn.logs.LogConfig;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.provider.Receiver1;
import com.lannonix.unicorn.provider.Receiver2;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.service.Service1;
import com.lannonix.unicorn.service.Service2;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.tools.CrashReportSender;
import com.lannonix.unicorn.tools.StrictModeWrapper;
import com.lannonix.unicorn.tools.WebkitCookieManagerProxy;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import dagger.ObjectGraph;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
@ReportsCrashes(formKey = "ACRA_FORM_KEY_PLACEHOLDER")
public class RooyeeApplication extends Application implements Injector {

    @Inject
    RyConfiguration configuration;
    @Inject
    ImageLoader imageLoader;
    @Inject
    OkHttpClient okHttpClient;
    @Inject
    RyConnection connection;
    @Inject
    RyPresenceManager presenceManager;
    @Inject
    RyMessageManager messageManager;
    @Inject
    RyGroupChatManager groupChatManager;
    @Inject
    RyDiscussionManager discussionManager;
    @Inject
    RyJidProperty jidProperty;
    @Inject
    RyFeatureManager featureManager;
    @Inject
    RyHuaweiConference huaweiConference;
    /** Made here so that it keeps the reminders from the login on. */
    @Inject
    RyCoworkersManager coworkersManager;


    @Bean
    ApplicationBean appBean;
    @Bean
    CrashReportSender crashReportSender;
    @Bean
    NotificationCenter notificationCenter;

    /**
     * Created on the first call to getObjectGraph and then reused. The check is not synchronized.
     */
    private ObjectGraph objectGraph;
    private DaemonClient mDaemonClient;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run right after super.attachBaseContext, before any class from a secondary dex is
        // touched, including the daemon classes used below.
        MultiDex.install(this);
        mDaemonClient = new DaemonClient(createDaemonConfigurations());
        mDaemonClient.onAttachBaseContext(base);
    }

    /**
     * Each process name is the package name with the suffix added directly and no separator:
     * package "a.b" gives "a.bwintech:working". Each entry pairs a service class with a receiver
     * class.
     */
    private DaemonConfigurations createDaemonConfigurations() {
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                getPackageName() + "wintech:working",
                Service1.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                getPackageName() + "wintech:daemon",
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());
        DaemonConfigurations.DaemonListener listener = new MyDaemonListener();
        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    /**
     * Every callback is empty, so daemon start and death events are ignored.
     */
    class MyDaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
        }

        @Override
        public void onWatchDaemonDaed() {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RyLog.i("rooyee application create");
    }

    @Override
    public void onTerminate() {
        RyLog.i("application terminate");
        super.onTerminate();
        // The notification center is released before the application bean, after the framework's
        // own onTerminate.
        notificationCenter.release();
        appBean.release();
    }

    @AfterInject
    void afterInject() {
        // Strict mode is set up first and crash reporting second, so problems in the later setup
        // steps are caught.
        StrictModeWrapper.init(this);

        startCrashReport();
        initLogs();

        // This must come before the configuration and featureManager calls below, since those
        // fields are null until the graph injects them.
        inject(this);

        // The object graph is validated and its statics are injected only when the APK is
        // debuggable.
        if (AndroidUtils.isApkDebugAble(this)) {
            getObjectGraph().validate();
            getObjectGraph().injectStatics();
        }

        String proxyServer = configuration.getString("sys_proxy_service");
        featureManager.setProxyServer(proxyServer);
        syncCookies();
    }

    /**
     * Subclasses can override this to supply other modules. The graph is built from this list only
     * once, on the first getObjectGraph call.
     */
    protected List<Object> getModules() {
        return Arrays.asList(
                new Object[]{new ApplicationModule(this)}
        );
    }

    @Override
    public ObjectGraph getObjectGraph() {
        if (objectGraph == null) {
            objectGraph = ObjectGraph.create(getModules().toArray());
        }

        return objectGraph;
    }

    @Override
    public void inject(Object object) {
        getObjectGraph().inject(object);
    }

    /**
     * Returns true only when a last-login JID is stored and the password stored under that JID
     * decrypts to a non-empty string. For example, an empty JID returns false without any
     * decryption.
     */
    public boolean hasLoginUsers() {
        String jid = configuration.getString("sys_last_login_jid");
        if (!TextUtils.isEmpty(jid)) {
            String pass = AlgorithmUtils.decryptString(configuration.getString(jid, "user_password"));
            if (!TextUtils.isEmpty(pass)) {
                return true;
            }
        }
        return false;
    }

    private void startCrashReport() {
        RyLog.d("start crash report");
        ACRA.init(this);
        // The sender is attached only after ACRA.init, because the error reporter is used here.
        ACRA.getErrorReporter().setReportSender(crashReportSender);
    }

    private void initLogs() {
        RyLog.d("init logs");
        RyLog.init(this, new LogConfig() {
            @Override
            public byte getLogLevel() {
                // The log level 31 is passed to RyLog as it is. The two mute sets are returned as
                // null.
                return 31;
            }

            @Override
            public HashSet<Class<?>> getClassesToMute() {
                return null;
            }

            @Override
            public HashSet<String> getPackagesToMute() {
                return null;
            }
        });
    }

    private void syncCookies() {
        // The sync manager is created before CookieManager is used. All WebView cookies are then
        // cleared on every start-up.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);
        // Installs a process-wide java.net CookieHandler with a null store argument and the
        // ACCEPT_ALL policy, which affects every HttpURLConnection-based request from then on.
        WebkitCookieManagerProxy coreCookieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(coreCookieManager);
    }


    public void exit() {
        // The XMPP service is stopped with the intent built by logout, and the activities are
        // closed, before System.exit(0) ends the process. No code after System.exit runs.
        stopService(RooyeeXMPPService_.logout(this));
        BaseActivity.closeAllActivities();
        System.exit(0);
    }
}
