/*
 * Registers each @Provides method of ApplicationModule with the Dagger 1 object graph through one
 * ProvidesBinding subclass per method, each keyed by the fully qualified name of the type it
 * produces. getBindings hands all eleven adapters to the BindingsGroup. The linker then calls
 * attach on each adapter to look up the bindings for its parameters by key. getDependencies
 * reports those bindings for graph validation, and get calls the module method with the resolved
 * values. The adapters chain: OkHttpClient feeds Retrofit, which feeds VwintechApi, which with
 * Context and RyRTPManager feeds VwintechApiMamager, while RooyeeImageDownloader feeds
 * ImageLoader.
 */
package com.lannonix.unicorn.inject;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.helper.RooyeeImageDownloader;
import com.lannonix.unicorn.rest.VwintechApi;
import com.lannonix.unicorn.rest.VwintechApiMamager;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * A manifest of {@code @Provides} methods for {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Member-injection keys, each written as "members/" plus a class name, one per entry of the
   * module's injects attribute in the same order. Because the adapter is marked complete, the
   * graph checks that every injected member of these classes can be satisfied from bindings here
   * or in included modules.
   */
  private static final String[] INJECTS = { "members/com.lannonix.unicorn.RooyeeApplication_", "members/com.lannonix.unicorn.service.RooyeeXMPPService_", "members/com.lannonix.unicorn.adapter.ContactListAdapter_", "members/com.lannonix.unicorn.adapter.ContactListAdapter2_", "members/com.lannonix.unicorn.adapter.MessageListAdapter_", "members/com.lannonix.unicorn.adapter.SessionListAdapter_", "members/com.lannonix.unicorn.adapter.SessionAdapterV2_", "members/com.lannonix.unicorn.tools.sessionloader.SessionLoader", "members/com.lannonix.unicorn.adapter.InviteListAdapter_", "members/com.lannonix.unicorn.adapter.CommonContactAdapter_", "members/com.lannonix.unicorn.bean.RichTextStringBuilder_", "members/com.lannonix.unicorn.bean.DraftBean_", "members/com.lannonix.unicorn.bean.RooyeeAudioPlayer_", "members/com.lannonix.unicorn.bean.RooyeeVideoPlayer_", "members/com.lannonix.unicorn.bean.ApplicationBean_", "members/com.lannonix.unicorn.adapter.GroupMemberListAdapter_", "members/com.lannonix.unicorn.adapter.HorizontalListViewAdapter_", "members/com.lannonix.unicorn.adapter.SwitchAccountAdapter_", "members/com.lannonix.unicorn.adapter.FileTransferAdapter_", "members/com.lannonix.unicorn.adapter.OrganizationAdapter_", "members/com.lannonix.unicorn.adapter.MoreApplicationAdapter_", "members/com.lannonix.unicorn.adapter.FavoriteApplicationAdapter_", "members/com.lannonix.unicorn.adapter.FavoriteApplicationListAdapter_", "members/com.lannonix.unicorn.bean.NotificationCenter_", "members/com.lannonix.unicorn.adapter.LoginListAdapter_", "members/com.lannonix.unicorn.adapter.ExtendButtonAdapter_", "members/com.lannonix.unicorn.adapter.DialpadGridViewAdapter_", "members/com.lannonix.unicorn.bean.SystemBean_", "members/com.lannonix.unicorn.bean.DiscussionBean_", "members/com.lannonix.unicorn.bean.UriBean_", "members/com.lannonix.unicorn.adapter.OrganizationAdapter_", "members/com.lannonix.unicorn.adapter.OrganizationTitleAdapterHolder_", "members/com.lannonix.unicorn.bean.ContactBean_", "members/com.lannonix.unicorn.bean.GroupChatBean_", "members/com.lannonix.unicorn.adapter.ChatHistoryAdapter_", "members/com.lannonix.unicorn.bean.SettingBean_", "members/com.lannonix.unicorn.adapter.DiscussionMemberAdapter_", "members/com.lannonix.unicorn.adapter.MemberViewAdapter_", "members/com.lannonix.unicorn.adapter.GroupMemberAdapter_", "members/com.lannonix.unicorn.bean.DiscussionBean_", "members/com.lannonix.unicorn.adapter.MyFileAdapter_", "members/com.lannonix.unicorn.tools.LocalCrashReportCollector_", "members/com.lannonix.unicorn.helper.ApplicationHelper_", "members/com.lannonix.unicorn.adapter.ApplicationResultAdapter_", "members/com.lannonix.unicorn.adapter.ContactGroupAdapter_", "members/com.lannonix.unicorn.adapter.NoticeAdapter_", "members/com.lannonix.unicorn.adapter.DiscoveryApplicationAdapter_", "members/com.lannonix.unicorn.adapter.NewsPagerAdapter_", "members/com.lannonix.unicorn.adapter.MyPictureAdapter_", "members/com.lannonix.unicorn.adapter.CoworkerAdapter_", "members/com.lannonix.unicorn.adapter.GalleryTypeAdapter_", "members/com.lannonix.unicorn.adapter.GalleryGridAdapter_", "members/com.lannonix.unicorn.adapter.PickImageAdapter_", "members/com.lannonix.unicorn.adapter.PickImageFolderAdapter_", "members/com.lannonix.unicorn.adapter.ContactChooseHorizontalAdapter_", "members/com.lannonix.unicorn.helper.GroupAvatarSetterHelper_", "members/com.lannonix.unicorn.adapter.GroupAdministratorAdapter_", "members/com.lannonix.unicorn.adapter.PublishDynamicAdapter_", "members/com.lannonix.unicorn.adapter.CoworkerRemindAvatarAdapter_", };
  /**
   * Empty, so this module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * Modules whose bindings join the same graph as this one.
   */
  private static final Class<?>[] INCLUDES = { XMPPModule.class, };

  /**
   * Passes the module class, the two key arrays and the includes to ModuleAdapter. The false means
   * these bindings do not override others. The first true marks the module complete and the second
   * marks it a library, matching library = true on ApplicationModule.
   */
  public ApplicationModule$$ModuleAdapter() {
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", new ProvideConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", new ProvideDatabaseProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", new ProvideDirectoryProvidesAdapter(module));
    map.contributeProvidesBinding("de.greenrobot.event.EventBus", new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.rest.VwintechApiMamager", new ProvidesApiManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.rest.VwintechApi", new ProvidesVwintechApiProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit2.Retrofit", new ProvidesRetrofitProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvidesHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.helper.RooyeeImageDownloader", new ProvideRooyeeImageDownloaderProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#provideRooyeeImageDownloader(
   * Context, RyConnection, RyFileSessionManager, RyChat, RyVCardManager, RyJidProperty, RyRTPManager
   * , RyDiscussionManager)}.
   */
  public static final class ProvideRooyeeImageDownloaderProvidesAdapter extends ProvidesBinding<RooyeeImageDownloader> implements Provider<RooyeeImageDownloader> {
    /**
     * The module instance whose provideRooyeeImageDownloader method get calls; it is set once in
     * the constructor.
     */
    private final ApplicationModule module;
    /**
     * These eight dependency bindings stay null until attach runs, so get must not be called
     * before linking.
     */
    private Binding<Context> context;
    private Binding<RyConnection> connection;
    private Binding<RyFileSessionManager> fileSessionManager;
    private Binding<RyChat> chat;
    private Binding<RyVCardManager> vCardManager;
    private Binding<RyJidProperty> property;
    private Binding<RyRTPManager> rtpManager;
    private Binding<RyDiscussionManager> discussion;

    public ProvideRooyeeImageDownloaderProvidesAdapter(ApplicationModule module) {
      super("com.lannonix.unicorn.helper.RooyeeImageDownloader", true, "com.lannonix.unicorn.inject.ApplicationModule", "provideRooyeeImageDownloader");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests one binding per parameter by key. ApplicationModule is named as the requirer in
      // any error, and this class's loader is used for any reflective lookup. Of these eight keys
      // only Context is contributed by getBindings, so the other seven must resolve from other
      // bindings in the graph.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
      connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", ApplicationModule.class, getClass().getClassLoader());
      fileSessionManager = (Binding<RyFileSessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", ApplicationModule.class, getClass().getClassLoader());
      chat = (Binding<RyChat>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", ApplicationModule.class, getClass().getClassLoader());
      vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", ApplicationModule.class, getClass().getClassLoader());
      property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ApplicationModule.class, getClass().getClassLoader());
      rtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", ApplicationModule.class, getClass().getClassLoader());
      discussion = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports all eight parameter bindings so validation can check that each exists and can
      // trace cycles. injectMembersBindings is left alone because this binding injects no fields.
      getBindings.add(context);
      getBindings.add(connection);
      getBindings.add(fileSessionManager);
      getBindings.add(chat);
      getBindings.add(vCardManager);
      getBindings.add(property);
      getBindings.add(rtpManager);
      getBindings.add(discussion);
    }

    @Override
    public RooyeeImageDownloader get() {
      // Calls get on each dependency in the module method's parameter order: property, then
      // rtpManager, then discussion. As a singleton binding, the result of the first call is
      // reused for later requests.
      return module.provideRooyeeImageDownloader(context.get(), connection.get(), fileSessionManager.get(), chat.get(), vCardManager.get(), property.get(), rtpManager.get(), discussion.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#provideImageLoader(Context,
   * RyDirectory, RooyeeImageDownloader)}.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends ProvidesBinding<ImageLoader> implements Provider<ImageLoader> {
    /**
     * The module whose provideImageLoader method get calls.
     */
    private final ApplicationModule module;
    /**
     * Filled by attach; null before linking.
     */
    private Binding<Context> context;
    private Binding<RyDirectory> directory;
    private Binding<RooyeeImageDownloader> rooyeeImageDownloader;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // The binding is a singleton, so the image loader setup in the module method runs only once
      // per graph.
      super("com.nostra13.universalimageloader.core.ImageLoader", true, "com.lannonix.unicorn.inject.ApplicationModule", "provideImageLoader");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Context, RyDirectory and RooyeeImageDownloader are all contributed by getBindings above.
      // The first ImageLoader request therefore also builds the downloader and, through it, its
      // eight dependencies.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
      directory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", ApplicationModule.class, getClass().getClassLoader());
      rooyeeImageDownloader = (Binding<RooyeeImageDownloader>) linker.requestBinding("com.lannonix.unicorn.helper.RooyeeImageDownloader", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing rooyeeImageDownloader here lets validation follow the chain into the downloader's
      // XMPP dependencies.
      getBindings.add(context);
      getBindings.add(directory);
      getBindings.add(rooyeeImageDownloader);
    }

    @Override
    public ImageLoader get() {
      // provideImageLoader initialises the process-wide ImageLoader as a side effect before
      // returning it, so this call is what configures image loading for the app.
      return module.provideImageLoader(context.get(), directory.get(), rooyeeImageDownloader.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#providesHttpClient()}.
   */
  public static final class ProvidesHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    /**
     * The module whose providesHttpClient method get calls.
     */
    private final ApplicationModule module;

    /**
     * The method takes no parameters, so this adapter overrides neither attach nor getDependencies
     * and reports no dependencies.
     */
    public ProvidesHttpClientProvidesAdapter(ApplicationModule module) {
      super("okhttp3.OkHttpClient", true, "com.lannonix.unicorn.inject.ApplicationModule", "providesHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OkHttpClient get() {
      // As a singleton binding, this client is built once and shared by every binding that asks
      // for okhttp3.OkHttpClient.
      return module.providesHttpClient();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#providesRetrofit(OkHttpClient)}.
   */
  public static final class ProvidesRetrofitProvidesAdapter extends ProvidesBinding<Retrofit> implements Provider<Retrofit> {
    /**
     * The module whose providesRetrofit method get calls.
     */
    private final ApplicationModule module;
    /**
     * Filled by attach; null before linking.
     */
    private Binding<OkHttpClient> httpClient;

    public ProvidesRetrofitProvidesAdapter(ApplicationModule module) {
      super("retrofit2.Retrofit", true, "com.lannonix.unicorn.inject.ApplicationModule", "providesRetrofit");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The OkHttpClient key is contributed by ProvidesHttpClientProvidesAdapter, so Retrofit and
      // everything built from it share that one client.
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The only dependency, which places the HTTP client before Retrofit in the chain.
      getBindings.add(httpClient);
    }

    @Override
    public Retrofit get() {
      // If nothing has injected OkHttpClient yet, resolving httpClient here is what first creates
      // it.
      return module.providesRetrofit(httpClient.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#providesVwintechApi(Retrofit)}.
   */
  public static final class ProvidesVwintechApiProvidesAdapter extends ProvidesBinding<VwintechApi> implements Provider<VwintechApi> {
    /**
     * The module whose providesVwintechApi method get calls.
     */
    private final ApplicationModule module;
    /**
     * Filled by attach; null before linking.
     */
    private Binding<Retrofit> retrofit;

    public ProvidesVwintechApiProvidesAdapter(ApplicationModule module) {
      super("com.lannonix.unicorn.rest.VwintechApi", true, "com.lannonix.unicorn.inject.ApplicationModule", "providesVwintechApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolved from ProvidesRetrofitProvidesAdapter. Requesting VwintechApi therefore also
      // builds the HTTP client and Retrofit when they do not exist yet.
      retrofit = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The only dependency, so validation walks VwintechApi to Retrofit to OkHttpClient.
      getBindings.add(retrofit);
    }

    @Override
    public VwintechApi get() {
      // The singleton Retrofit creates the API implementation once; later requests reuse that
      // instance.
      return module.providesVwintechApi(retrofit.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#providesApiManager(Context,
   * VwintechApi, RyRTPManager)}.
   */
  public static final class ProvidesApiManagerProvidesAdapter extends ProvidesBinding<VwintechApiMamager> implements Provider<VwintechApiMamager> {
    /**
     * The module whose providesApiManager method get calls.
     */
    private final ApplicationModule module;
    /**
     * These three bindings are filled by attach and are null before linking.
     */
    private Binding<Context> context;
    private Binding<VwintechApi> vwintechApi;
    private Binding<RyRTPManager> rtpManager;

    public ProvidesApiManagerProvidesAdapter(ApplicationModule module) {
      // Singleton key for the manager, which sits at the end of the REST chain.
      super("com.lannonix.unicorn.rest.VwintechApiMamager", true, "com.lannonix.unicorn.inject.ApplicationModule", "providesApiManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Context and VwintechApi come from this module's bindings. RyRTPManager is not contributed
      // by getBindings, so it resolves from elsewhere in the graph.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
      vwintechApi = (Binding<VwintechApi>) linker.requestBinding("com.lannonix.unicorn.rest.VwintechApi", ApplicationModule.class, getClass().getClassLoader());
      rtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All three are reported so validation checks the whole REST chain plus the RTP manager.
      getBindings.add(context);
      getBindings.add(vwintechApi);
      getBindings.add(rtpManager);
    }

    @Override
    public VwintechApiMamager get() {
      // Arguments go in the module method's order (context, api, manager). The first call builds
      // the entire REST stack when it does not exist yet.
      return module.providesApiManager(context.get(), vwintechApi.get(), rtpManager.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#provideEventBus()}.
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus> implements Provider<EventBus> {
    /**
     * The module whose provideEventBus method get calls.
     */
    private final ApplicationModule module;

    /**
     * The method has no parameters, so there is no attach or getDependencies override and no
     * dependencies are reported.
     */
    public ProvideEventBusProvidesAdapter(ApplicationModule module) {
      super("de.greenrobot.event.EventBus", true, "com.lannonix.unicorn.inject.ApplicationModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public EventBus get() {
      // Returns the shared bus; the singleton flag only caches the same instance the module
      // already returns.
      return module.provideEventBus();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#provideDirectory(Context)}.
   */
  public static final class ProvideDirectoryProvidesAdapter extends ProvidesBinding<RyDirectory> implements Provider<RyDirectory> {
    /**
     * The module whose provideDirectory method get calls.
     */
    private final ApplicationModule module;
    /**
     * Filled by attach; null before linking.
     */
    private Binding<Context> context;

    public ProvideDirectoryProvidesAdapter(ApplicationModule module) {
      super("com.lannonix.unicorn.storage.interfaces.RyDirectory", true, "com.lannonix.unicorn.inject.ApplicationModule", "provideDirectory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolved from ProvideApplicationContextProvidesAdapter, the only Context binding this
      // module contributes.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The single Context dependency; ImageLoader depends on this binding in turn.
      getBindings.add(context);
    }

    @Override
    public RyDirectory get() {
      // Built once per graph; ImageLoader reads its cache folder from this instance.
      return module.provideDirectory(context.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#provideDatabase(Context)}.
   */
  public static final class ProvideDatabaseProvidesAdapter extends ProvidesBinding<RyDatabaseHelper> implements Provider<RyDatabaseHelper> {
    /**
     * The module whose provideDatabase method get calls.
     */
    private final ApplicationModule module;
    /**
     * Filled by attach; null before linking.
     */
    private Binding<Context> context;

    public ProvideDatabaseProvidesAdapter(ApplicationModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", true, "com.lannonix.unicorn.inject.ApplicationModule", "provideDatabase");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolved from the application Context binding.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The only dependency, reported for validation.
      getBindings.add(context);
    }

    @Override
    public RyDatabaseHelper get() {
      // Created once per graph, so every injected holder of RyDatabaseHelper shares one helper.
      return module.provideDatabase(context.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#provideConfiguration(Context)}.
   */
  public static final class ProvideConfigurationProvidesAdapter extends ProvidesBinding<RyConfiguration> implements Provider<RyConfiguration> {
    /**
     * The module whose provideConfiguration method get calls.
     */
    private final ApplicationModule module;
    /**
     * Filled by attach; null before linking.
     */
    private Binding<Context> context;

    public ProvideConfigurationProvidesAdapter(ApplicationModule module) {
      super("com.lannonix.unicorn.storage.interfaces.RyConfiguration", true, "com.lannonix.unicorn.inject.ApplicationModule", "provideConfiguration");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolved from the application Context binding.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The only dependency, reported for validation.
      getBindings.add(context);
    }

    @Override
    public RyConfiguration get() {
      // One configuration instance per graph for everything that injects RyConfiguration.
      return module.provideConfiguration(context.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link ApplicationModule#provideApplicationContext()}.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /**
     * The module whose provideApplicationContext method get calls; that method reads the
     * Application held by the module.
     */
    private final ApplicationModule module;

    /**
     * The root of most chains here: six adapters request the "android.content.Context" key this
     * binding provides. It has no parameters and so no dependencies.
     */
    public ProvideApplicationContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", true, "com.lannonix.unicorn.inject.ApplicationModule", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Singleton, so every Context injected from this graph is the same application context.
      return module.provideApplicationContext();
    }
  }
}
