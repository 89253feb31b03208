/*
 * Supplies the application-wide singletons for the Dagger 1 graph: the application Context, a
 * configuration store, a database helper, a directory helper, the EventBus, the REST stack and an
 * image loader. The REST stack is built as a chain. An OkHttpClient with 60-second timeouts goes
 * into a Retrofit whose base URL comes from stored settings. Retrofit then creates the VwintechApi
 * implementation, and that, together with Context and RyRTPManager, builds VwintechApiMamager.
 * provideImageLoader configures the process-wide ImageLoader with memory and disk caches and the
 * RooyeeImageDownloader, whose XMPP collaborators come from elsewhere in the graph. Every provider
 * is @Singleton, so each runs once per graph.
 */
package com.lannonix.unicorn.inject;

import android.app.Application;
import android.content.Context;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.adapter.ApplicationResultAdapter_;
import com.lannonix.unicorn.adapter.ChatHistoryAdapter_;
import com.lannonix.unicorn.adapter.CommonContactAdapter_;
import com.lannonix.unicorn.adapter.ContactChooseHorizontalAdapter_;
import com.lannonix.unicorn.adapter.ContactGroupAdapter_;
import com.lannonix.unicorn.adapter.ContactListAdapter2_;
import com.lannonix.unicorn.adapter.ContactListAdapter_;
import com.lannonix.unicorn.adapter.CoworkerAdapter_;
import com.lannonix.unicorn.adapter.CoworkerRemindAvatarAdapter_;
import com.lannonix.unicorn.adapter.DialpadGridViewAdapter_;
import com.lannonix.unicorn.adapter.DiscoveryApplicationAdapter_;
import com.lannonix.unicorn.adapter.DiscussionMemberAdapter_;
import com.lannonix.unicorn.adapter.ExtendButtonAdapter_;
import com.lannonix.unicorn.adapter.FavoriteApplicationAdapter_;
import com.lannonix.unicorn.adapter.FavoriteApplicationListAdapter_;
import com.lannonix.unicorn.adapter.FileTransferAdapter_;
import com.lannonix.unicorn.adapter.GalleryGridAdapter_;
import com.lannonix.unicorn.adapter.GalleryTypeAdapter_;
import com.lannonix.unicorn.adapter.GroupAdministratorAdapter_;
import com.lannonix.unicorn.adapter.GroupMemberAdapter_;
import com.lannonix.unicorn.adapter.GroupMemberListAdapter_;
import com.lannonix.unicorn.adapter.HorizontalListViewAdapter_;
import com.lannonix.unicorn.adapter.InviteListAdapter_;
import com.lannonix.unicorn.adapter.LoginListAdapter_;
import com.lannonix.unicorn.adapter.MemberViewAdapter_;
import com.lannonix.unicorn.adapter.MessageListAdapter_;
import com.lannonix.unicorn.adapter.MoreApplicationAdapter_;
import com.lannonix.unicorn.adapter.MyFileAdapter_;
import com.lannonix.unicorn.adapter.MyPictureAdapter_;
import com.lannonix.unicorn.adapter.NewsPagerAdapter_;
import com.lannonix.unicorn.adapter.NoticeAdapter_;
import com.lannonix.unicorn.adapter.OrganizationAdapter_;
import com.lannonix.unicorn.adapter.OrganizationTitleAdapterHolder_;
import com.lannonix.unicorn.adapter.PickImageAdapter_;
import com.lannonix.unicorn.adapter.PickImageFolderAdapter_;
import com.lannonix.unicorn.adapter.PublishDynamicAdapter_;
import com.lannonix.unicorn.adapter.SessionAdapterV2_;
import com.lannonix.unicorn.adapter.SessionListAdapter_;
import com.lannonix.unicorn.adapter.SwitchAccountAdapter_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.ContactBean_;
import com.lannonix.unicorn.bean.DiscussionBean_;
import com.lannonix.unicorn.bean.DraftBean_;
import com.lannonix.unicorn.bean.GroupChatBean_;
import com.lannonix.unicorn.bean.NotificationCenter_;
import com.lannonix.unicorn.bean.RichTextStringBuilder_;
import com.lannonix.unicorn.bean.RooyeeAudioPlayer_;
import com.lannonix.unicorn.bean.RooyeeVideoPlayer_;
import com.lannonix.unicorn.bean.SettingBean_;
import com.lannonix.unicorn.bean.SystemBean_;
import com.lannonix.unicorn.bean.UriBean_;
import com.lannonix.unicorn.helper.ApplicationHelper_;
import com.lannonix.unicorn.helper.GroupAvatarSetterHelper_;
import com.lannonix.unicorn.helper.RooyeeImageDownloader;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.rest.ToStringConverterFactory;
import com.lannonix.unicorn.rest.VwintechApi;
import com.lannonix.unicorn.rest.VwintechApiMamager;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.impl.RyDirectoryImpl;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.LocalCrashReportCollector_;
import com.lannonix.unicorn.tools.sessionloader.SessionLoader;
import com.lannonix.unicorn.xmpp.impl.RySQLiteDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import javax.inject.Qualifier;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * includes brings XMPPModule's bindings into the same graph, and injects lists each class that can
 * be member-injected through it. library = true stops bindings that nothing injects from being
 * reported as errors.
 */
@Module(
        includes = {XMPPModule.class},
        injects = {
                RooyeeApplication_.class,
                RooyeeXMPPService_.class,
                ContactListAdapter_.class,
                ContactListAdapter2_.class,
                MessageListAdapter_.class,
                SessionListAdapter_.class,
                SessionAdapterV2_.class,
                SessionLoader.class,
                InviteListAdapter_.class,
                CommonContactAdapter_.class,
                RichTextStringBuilder_.class,
                DraftBean_.class,
                RooyeeAudioPlayer_.class,
                RooyeeVideoPlayer_.class,
                ApplicationBean_.class,
                GroupMemberListAdapter_.class,
                HorizontalListViewAdapter_.class,
                SwitchAccountAdapter_.class,
                FileTransferAdapter_.class,
                OrganizationAdapter_.class,
                MoreApplicationAdapter_.class,
                FavoriteApplicationAdapter_.class,
                FavoriteApplicationListAdapter_.class,
                NotificationCenter_.class,
                LoginListAdapter_.class,
                ExtendButtonAdapter_.class,
                DialpadGridViewAdapter_.class,
                SystemBean_.class,
                DiscussionBean_.class,
                UriBean_.class,
                OrganizationAdapter_.class,
                OrganizationTitleAdapterHolder_.class,
                ContactBean_.class,
                GroupChatBean_.class,
                ChatHistoryAdapter_.class,
                SettingBean_.class,
                DiscussionMemberAdapter_.class,
                MemberViewAdapter_.class,
                GroupMemberAdapter_.class,
                DiscussionBean_.class,
                MyFileAdapter_.class,
                LocalCrashReportCollector_.class,
                ApplicationHelper_.class,
                ApplicationResultAdapter_.class,
                ContactGroupAdapter_.class,
                NoticeAdapter_.class,
                DiscoveryApplicationAdapter_.class,
                NewsPagerAdapter_.class,
                MyPictureAdapter_.class,
                CoworkerAdapter_.class,
                GalleryTypeAdapter_.class,
                GalleryGridAdapter_.class,
                PickImageAdapter_.class,
                PickImageFolderAdapter_.class,
                ContactChooseHorizontalAdapter_.class,
                GroupAvatarSetterHelper_.class,
                GroupAdministratorAdapter_.class,
                PublishDynamicAdapter_.class,
                CoworkerRemindAvatarAdapter_.class
        },
        library = true )
public class ApplicationModule {

    // The Application given at construction. It is the source of the Context binding and of the
    // settings read in providesRetrofit.
    private Application application;

    // application must not be null, because provideApplicationContext calls getApplicationContext
    // on it.
    public ApplicationModule(Application application){
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideApplicationContext(){
        // Returns the long-lived application context rather than an Activity context, so
        // singletons that keep it hold no screen in memory.
        return application.getApplicationContext();
    }

    @Singleton
    @Provides
    public RyConfiguration provideConfiguration(Context context){
        // Logged once per graph, since the binding is a singleton.
        RyLog.i("create RyConfiguration");
        return new RySharePreferencesConfiguration(context);
    }

    @Provides
    @Singleton
    RyDatabaseHelper provideDatabase(Context context){
        RyLog.i("create RyDatabaseHelper");
        return new RySQLiteDatabaseHelper(context);
    }

    @Provides
    @Singleton
    RyDirectory provideDirectory(Context context){
        RyLog.i("create RyDirectory");
        return new RyDirectoryImpl(context);
    }

    @Provides
    @Singleton
    public EventBus provideEventBus(){
        RyLog.i("create EventBus");
        // getDefault returns the process-wide bus, so code that calls EventBus.getDefault()
        // directly posts to and receives from the same instance as injected code.
        return EventBus.getDefault();
    }

    @Singleton
    @Provides
    protected VwintechApiMamager providesApiManager(Context context,VwintechApi api,RyRTPManager manager) {
        // Takes the singleton Context and API from this module and the RTP manager from elsewhere
        // in the graph.
        return new VwintechApiMamager(context,api,manager);
    }

    @Singleton
    @Provides
    protected VwintechApi providesVwintechApi(Retrofit retrofit){
        // Retrofit returns a proxy implementing the annotated VwintechApi interface. Each call
        // uses the base URL, converter and call adapter set in providesRetrofit.
        return retrofit.create(VwintechApi.class);
    }

    @Singleton
    @Provides
    protected Retrofit providesRetrofit(OkHttpClient httpClient){
        // Retrofit 2 requires a base URL that ends in "/". Relative endpoint paths in VwintechApi
        // are resolved against it. It comes from the settings (sys_rest_url).
        String baseUrl = new RySharePreferencesConfiguration(application).getString("sys_rest_url");
        new GsonBuilder()
                .setLenient()
                .create();
        // The base URL is read through a new configuration instance built on the Application,
        // separate from the RyConfiguration singleton. Retrofit throws here if that value is null
        // or not a valid http or https URL, so the setting must be stored before the first request
        // for Retrofit. ToStringConverterFactory is the only converter registered, so body
        // conversion relies on it alone. RxJavaCallAdapterFactory lets VwintechApi methods return
        // RxJava types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new ToStringConverterFactory())
                .client(httpClient)
                .build();
    }

    @Singleton
    @Provides
    protected OkHttpClient providesHttpClient(){
        // Level.NONE makes the interceptor log nothing; raising the level, for example to BODY,
        // logs requests and responses with no other change.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // 60000 ms is 60 seconds for both connecting and reading. No write timeout is set, so
        // OkHttp's default applies.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging).build();
        return client;
    }

    @Provides
    @Singleton
    public ImageLoader provideImageLoader(Context context, RyDirectory directory, RooyeeImageDownloader rooyeeImageDownloader) {
        RyLog.i("create ImageLoader");
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Decoded images kept in memory are capped at 480 by 800 pixels. Three loader threads run
        // at priority 4 (NORM_PRIORITY 5 minus one). LIFO serves the newest request first, and
        // only one size of each image URI is kept in memory.
        builder.memoryCacheExtraOptions(480, 800);
        builder.threadPoolSize(3);
        builder.threadPriority(Thread.NORM_PRIORITY - 1);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.denyCacheImageMultipleSizesInMemory();

        // One eighth of the VM heap limit in bytes; for example, a 256 MB maxMemory gives 33554432
        // bytes (32 MB) for the LRU memory cache.
        int maxChache = (int) (Runtime.getRuntime().maxMemory() / 8);
        builder.memoryCache(new LruMemoryCache(maxChache));
        builder.memoryCacheSize(maxChache);
        builder.memoryCacheSizePercentage(13);

        // Prefers the directory helper's cache folder and falls back to the Context's own cache
        // directory when that returns null.
        if (directory.getCacheDir() != null) {
            builder.diskCache(new UnlimitedDiscCache(directory.getCacheDir()));
        } else {
            builder.diskCache(new UnlimitedDiscCache(context.getCacheDir()));
        }
        // 100 * 1024 * 1024 is 104857600 bytes (100 MB), set along with a 500-file count.
        // HashCodeFileNameGenerator names each cached file after the hashCode of its image URI.
        builder.diskCacheSize(100 * 1024 * 1024);
        builder.diskCacheFileCount(500);
        builder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());

        // Every image fetch goes through the injected RooyeeImageDownloader.
        // BaseImageDecoder(false) decodes with its logging turned off.
        builder.imageDownloader(rooyeeImageDownloader);
        builder.imageDecoder(new BaseImageDecoder(false));
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());

        ImageLoaderConfiguration configuration = builder.build();
        // init configures the process-wide ImageLoader. Universal Image Loader ignores init on an
        // instance that is already initialised, so a second graph would keep the first
        // configuration. The returned object is the same one ImageLoader.getInstance() gives
        // anywhere else.
        ImageLoader.getInstance().init(configuration);
        return ImageLoader.getInstance();
    }

    @Provides
    @Singleton
    public RooyeeImageDownloader provideRooyeeImageDownloader(Context context, RyConnection connection, RyFileSessionManager fileSessionManager, RyChat chat,RyVCardManager vCardManager,RyJidProperty property,RyRTPManager ryrtp,RyDiscussionManager discussionManager){
        // The constructor takes the arguments in a different order from this method's parameters:
        // discussionManager goes sixth, before property and ryrtp. Reordering either list needs
        // the other checked.
        return new RooyeeImageDownloader(context,connection,fileSessionManager,chat,vCardManager,discussionManager,property,ryrtp);
    }

    // A qualifier retained at runtime. A binding or injection point marked with it gets a key
    // distinct from the unqualified key of the same type.
    @Qualifier
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ForApplication {
    }

}
