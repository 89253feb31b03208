/*
 * Registers the 26 @Provides methods of XMPPModule with a Dagger 1 object graph, using one nested
 * ProvidesBinding per key. The graph gets the bindings from getBindings, then calls attach on each
 * one so it can look up the bindings for the module method's parameters by their fully qualified
 * class-name keys. It asks getDependencies for those same bindings when it checks the graph, and
 * calls get for an instance; get passes each dependency's value to the matching XMPPModule method.
 * Context and RyDatabaseHelper are requested here but never contributed, which the complete =
 * false flag below allows.
 */
package com.lannonix.unicorn.inject;

import android.content.Context;

import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDictionary;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RyNoticeManager;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRecentMessageCenterChannelManager;
import com.lannonix.unicorn.xmpp.interfaces.RySearch;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class XMPPModule$$ModuleAdapter extends ModuleAdapter<XMPPModule> {
  /**
   * Empty, so this module names no entry-point classes the graph must be able to inject.
   */
  private static final String[] INJECTS = { };
  /**
   * Empty, so no class has its static fields injected through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, so building the graph from this module pulls in no other modules.
   */
  private static final Class<?>[] INCLUDES = { };

  public XMPPModule$$ModuleAdapter() {
    // The super arguments are, in order: the module class, the three arrays above, overrides =
    // false, the includes, complete = false and library = true. The last two match the @Module
    // annotation on XMPPModule. Because overrides is false, these bindings do not replace other
    // bindings for the same key. Because complete is false, Context and RyDatabaseHelper can stay
    // unbound inside this module.
    super(XMPPModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public XMPPModule newModule() {
    // Used when the graph is built from the module class rather than from an instance. The
    // instance returned here owns the cached connection field, so it holds the state that both
    // connection providers share.
    return new XMPPModule();
  }

  /**
   * Each adapter is created around the same module instance, so every provider method runs on one
   * XMPPModule and reuses its cached connection. Each key is the fully qualified name of the bound
   * type and appears only once. RyXMPPConnection and RyConnection get separate keys even though
   * the module backs both with one object. The order of these calls does not decide creation
   * order; that follows the dependency chain when get is first called.
   */
  @Override public void getBindings(BindingsGroup map, XMPPModule module) {
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", new ProvideXMPPConnectionProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", new ProvideConnectionProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", new ProvidePresenceManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", new ProvideContactManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", new ProvideVCardManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", new ProvideJidPropertyProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", new ProvideChatProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", new ProvideMessageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter", new ProviderMessageCenterProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyNoticeManager", new ProvideNoticeManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyInviteManager", new ProvideInviteManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager", new ProvideInviteHandleManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", new ProvideSessionManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyOrganization", new ProvideOrganizationProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", new ProvideGroupChatManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", new ProvideDiscussionManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", new ProvideFeatureManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", new ProvideFileSessionManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyDictionary", new ProvideDictionaryProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts", new ProvideOutbandAccountsProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", new ProvideRTPManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RySearch", new ProvideSearchProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", new ProvideRoamingManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyRecentMessageCenterChannelManager", new ProvideRecentMessageCenterChannelManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager", new ProviderCoworkersManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference", new ProvideHuaweiConferenceProvidesAdapter(module));
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference}
   * that calls {@code provideHuaweiConference}.
   */
  public static final class ProvideHuaweiConferenceProvidesAdapter extends ProvidesBinding<RyHuaweiConference>
      implements Provider<RyHuaweiConference> {
    /**
     * The dependency fields stay null until attach runs, and get dereferences them. The graph
     * therefore has to attach this binding before it asks for an instance.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    /**
     * The module instance passed in by getBindings. It receives the conference provider call made
     * in get.
     */
    private final XMPPModule module;

    public ProvideHuaweiConferenceProvidesAdapter(XMPPModule module) {
      // The super arguments are the key this binding answers, true to mark it as a singleton to
      // match @Singleton on the module method, and the module class and method name, which
      // identify the provider in the graph's messages.
      super("com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference", true, "com.lannonix.unicorn.inject.XMPPModule", "provideHuaweiConference");
      this.module = module;
      // Marks the binding as belonging to a library module, matching library = true on XMPPModule,
      // so it is not reported as unused when nothing in the app injects it.
      setLibrary(true);
    }

    /**
     * Each key string must equal the exact name under which the target binding was registered. The
     * connection, for example, is keyed by the impl package class, not an interface. A mismatched
     * string leaves the linker with no binding to return. XMPPModule.class is passed as the class
     * that needs the dependency, and the linker names it when it reports an unresolved key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    /**
     * Reports the same bindings that attach requested, so the graph can validate the whole
     * dependency tree. A dependency added to attach but not here would be left out of that check.
     * injectMembersBindings stays empty because nothing in this binding is injected through
     * fields.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    /**
     * Arguments are read in the module method's parameter order, connection then database helper.
     * Since the binding is a singleton, the graph keeps the first result and later requests reuse
     * it instead of calling the module again.
     */
    @Override
    public RyHuaweiConference get() {
      return module.provideHuaweiConference(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager}
   * that calls {@code providerCoworkersManager}.
   */
  public static final class ProviderCoworkersManagerProvidesAdapter extends ProvidesBinding<RyCoworkersManager>
      implements Provider<RyCoworkersManager> {
    /**
     * Three dependencies. The feature manager itself needs only the connection, so the first
     * request for this binding creates the connection, the database helper and the feature manager
     * before the coworkers manager.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyFeatureManager> featureManager;
    private final XMPPModule module;

    public ProviderCoworkersManagerProvidesAdapter(XMPPModule module) {
      // The method name in this key ("providerCoworkersManager", with an "r") must match the
      // module method spelling, because it appears in diagnostics next to the key.
      super("com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager", true, "com.lannonix.unicorn.inject.XMPPModule", "providerCoworkersManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
      // The feature manager binding requested here is the same singleton that the message center,
      // chat and JID property adapters also request.
      featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
      getBindings.add(featureManager);
    }

    @Override
    public RyCoworkersManager get() {
      // Argument order is connection, database helper, feature manager, the same as the module
      // method's parameters.
      return module.providerCoworkersManager(connection.get(), databaseHelper.get(), featureManager.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyRecentMessageCenterChannelManager}
   * that calls {@code provideRecentMessageCenterChannelManager}.
   */
  public static final class ProvideRecentMessageCenterChannelManagerProvidesAdapter extends ProvidesBinding<RyRecentMessageCenterChannelManager>
      implements Provider<RyRecentMessageCenterChannelManager> {
    /**
     * Connection and database helper are the only dependencies. Neither depends on another service
     * from this module, so building this one triggers no other service creation.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideRecentMessageCenterChannelManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyRecentMessageCenterChannelManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideRecentMessageCenterChannelManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests are made in the same order the module method takes its parameters.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyRecentMessageCenterChannelManager get() {
      // Returns the module's result unchanged; with the singleton flag, later requests get that
      // same instance.
      return module.provideRecentMessageCenterChannelManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager}
   * that calls {@code provideRoamingManager}.
   */
  public static final class ProvideRoamingManagerProvidesAdapter extends ProvidesBinding<RyMessageRoamingManager>
      implements Provider<RyMessageRoamingManager> {
    /**
     * Two dependencies, the shared connection and the database helper.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideRoamingManagerProvidesAdapter(XMPPModule module) {
      // The key comes from the bound interface, RyMessageRoamingManager, while the method name
      // "provideRoamingManager" is shorter. Only the key is used to match requests; the name only
      // labels this binding in messages.
      super("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideRoamingManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyMessageRoamingManager get() {
      // Passes the connection first and the database helper second, matching
      // provideRoamingManager.
      return module.provideRoamingManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RySearch}
   * that calls {@code provideSearch}.
   */
  public static final class ProvideSearchProvidesAdapter extends ProvidesBinding<RySearch>
      implements Provider<RySearch> {
    /**
     * Only the connection is needed, so no RyDatabaseHelper binding has to exist for this one to
     * link.
     */
    private Binding<RyXMPPConnection> connection;
    private final XMPPModule module;

    public ProvideSearchProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RySearch", true, "com.lannonix.unicorn.inject.XMPPModule", "provideSearch");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Its single request resolves to the same connection singleton that every other adapter here
      // depends on.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // One dependency here means the graph's validation covers only the connection for this key.
      getBindings.add(connection);
    }

    @Override
    public RySearch get() {
      // With one argument there is no ordering to keep in step with the module method.
      return module.provideSearch(connection.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyRTPManager}
   * that calls {@code provideRTPManager}.
   */
  public static final class ProvideRTPManagerProvidesAdapter extends ProvidesBinding<RyRTPManager>
      implements Provider<RyRTPManager> {
    /**
     * Connection and database helper, both roots of the dependency tree, so this binding adds no
     * service-to-service edge.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideRTPManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideRTPManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Request order matches the parameter order of provideRTPManager.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyRTPManager get() {
      // Forwards both singletons; the returned manager is kept by the graph for later requests.
      return module.provideRTPManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts}
   * that calls {@code provideOutbandAccounts}.
   */
  public static final class ProvideOutbandAccountsProvidesAdapter extends ProvidesBinding<RyOutbandAccounts>
      implements Provider<RyOutbandAccounts> {
    /**
     * Connection-only dependency, like the search and feature manager adapters.
     */
    private Binding<RyXMPPConnection> connection;
    private final XMPPModule module;

    public ProvideOutbandAccountsProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts", true, "com.lannonix.unicorn.inject.XMPPModule", "provideOutbandAccounts");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Links to the connection key registered by the XMPP connection adapter below.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
    }

    @Override
    public RyOutbandAccounts get() {
      // The module method receives only the connection.
      return module.provideOutbandAccounts(connection.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyDictionary}
   * that calls {@code provideDictionary}.
   */
  public static final class ProvideDictionaryProvidesAdapter extends ProvidesBinding<RyDictionary>
      implements Provider<RyDictionary> {
    /**
     * Connection and database helper, requested and forwarded in that order.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideDictionaryProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyDictionary", true, "com.lannonix.unicorn.inject.XMPPModule", "provideDictionary");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      // No other service from this module is needed.
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyDictionary get() {
      // The module method's two parameters are filled in declaration order.
      return module.provideDictionary(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager}
   * that calls {@code provideFileSessionManager}.
   */
  public static final class ProvideFileSessionManagerProvidesAdapter extends ProvidesBinding<RyFileSessionManager>
      implements Provider<RyFileSessionManager> {
    /**
     * Connection and database helper. This manager is also an input to the chat adapter, so asking
     * for RyChat creates it first.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideFileSessionManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideFileSessionManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Both keys are requested in the same order get uses them.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyFileSessionManager get() {
      // Each call to get asks the two dependency bindings for their instances; the graph's
      // singleton caching keeps those instances the same each time.
      return module.provideFileSessionManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager}
   * that calls {@code provideFeatureManager}.
   */
  public static final class ProvideFeatureManagerProvidesAdapter extends ProvidesBinding<RyFeatureManager>
      implements Provider<RyFeatureManager> {
    /**
     * The connection is the only dependency. The coworkers, message center, chat and JID property
     * adapters all depend on this binding.
     */
    private Binding<RyXMPPConnection> connection;
    private final XMPPModule module;

    public ProvideFeatureManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideFeatureManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // A single request, so linking this binding cannot fail over a missing RyDatabaseHelper.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
    }

    @Override
    public RyFeatureManager get() {
      // Builds the feature manager from the connection alone.
      return module.provideFeatureManager(connection.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager}
   * that calls {@code provideDiscussionManager}.
   */
  public static final class ProvideDiscussionManagerProvidesAdapter extends ProvidesBinding<RyDiscussionManager>
      implements Provider<RyDiscussionManager> {
    /**
     * Connection and database helper. The JID property adapter also depends on this manager.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideDiscussionManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideDiscussionManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Keys are requested in the module method's parameter order.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyDiscussionManager get() {
      // Passes the shared singletons straight through.
      return module.provideDiscussionManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager}
   * that calls {@code provideGroupChatManager}.
   */
  public static final class ProvideGroupChatManagerProvidesAdapter extends ProvidesBinding<RyGroupChatManager>
      implements Provider<RyGroupChatManager> {
    /**
     * Connection and database helper. Both the invite manager and the JID property adapters
     * request this binding, so they share one group chat manager.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideGroupChatManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideGroupChatManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Same two keys and order as the other two-argument adapters.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyGroupChatManager get() {
      // Parameter order: connection, then database helper.
      return module.provideGroupChatManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyOrganization}
   * that calls {@code provideOrganization}.
   */
  public static final class ProvideOrganizationProvidesAdapter extends ProvidesBinding<RyOrganization>
      implements Provider<RyOrganization> {
    /**
     * The fields are listed alphabetically, but attach, getDependencies and get all use the module
     * method's parameter order: connection, presence manager, database helper.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyPresenceManager> presenceManager;
    private final XMPPModule module;

    public ProvideOrganizationProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyOrganization", true, "com.lannonix.unicorn.inject.XMPPModule", "provideOrganization");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The presence manager is requested second because provideOrganization takes it as its
      // second parameter.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(presenceManager);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyOrganization get() {
      // The argument order here must follow provideOrganization's parameter order, not the order
      // the fields are declared in.
      return module.provideOrganization(connection.get(), presenceManager.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RySessionManager}
   * that calls {@code provideSessionManager}.
   */
  public static final class ProvideSessionManagerProvidesAdapter extends ProvidesBinding<RySessionManager>
      implements Provider<RySessionManager> {
    /**
     * Five dependencies, the deepest chain in this module. For example, the first request for
     * RySessionManager creates the message manager, which needs the presence manager and JID
     * property. The JID property needs the vCard, contact, discussion, group chat, organization
     * and feature managers. The invite manager and invite handle manager are then created from the
     * same singletons.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyInviteHandleManager> inviteHandleManager;
    private Binding<RyInviteManager> inviteManager;
    private Binding<RyMessageManager> messageManager;
    private final XMPPModule module;

    public ProvideSessionManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideSessionManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The requests follow provideSessionManager's parameters: connection, database helper,
      // message manager, invite manager, invite handle manager.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
      messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", XMPPModule.class, getClass().getClassLoader());
      inviteManager = (Binding<RyInviteManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyInviteManager", XMPPModule.class, getClass().getClassLoader());
      inviteHandleManager = (Binding<RyInviteHandleManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists all five bindings so graph validation walks the full chain under the message and
      // invite managers.
      getBindings.add(connection);
      getBindings.add(databaseHelper);
      getBindings.add(messageManager);
      getBindings.add(inviteManager);
      getBindings.add(inviteHandleManager);
    }

    @Override
    public RySessionManager get() {
      // Arguments are passed in the same five-parameter order as the module method. The module
      // then builds the session configuration before calling the constructor.
      return module.provideSessionManager(connection.get(), databaseHelper.get(), messageManager.get(), inviteManager.get(), inviteHandleManager.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager}
   * that calls {@code provideInviteHandleManager}.
   */
  public static final class ProvideInviteHandleManagerProvidesAdapter extends ProvidesBinding<RyInviteHandleManager>
      implements Provider<RyInviteHandleManager> {
    /**
     * Connection and database helper; the session manager adapter is the only one here that
     * depends on this binding.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideInviteHandleManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideInviteHandleManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests are made in the parameter order of provideInviteHandleManager.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyInviteHandleManager get() {
      // Returns the module's result; the graph keeps it as the single instance for this key.
      return module.provideInviteHandleManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyInviteManager}
   * that calls {@code provideInviteManager}.
   */
  public static final class ProvideInviteManagerProvidesAdapter extends ProvidesBinding<RyInviteManager>
      implements Provider<RyInviteManager> {
    /**
     * Four dependencies. The contact manager brings in the presence manager, and the group chat
     * manager needs only the connection and database helper.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyContactManager> contactManager;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyGroupChatManager> groupChatManager;
    private final XMPPModule module;

    public ProvideInviteManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyInviteManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideInviteManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The order here, connection, database helper, contact manager, group chat manager, matches
      // the module method's parameters, not the alphabetical field order.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
      contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", XMPPModule.class, getClass().getClassLoader());
      groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
      getBindings.add(contactManager);
      getBindings.add(groupChatManager);
    }

    @Override
    public RyInviteManager get() {
      // The group chat manager is passed last, into the parameter the module calls
      // chatInviteManger.
      return module.provideInviteManager(connection.get(), databaseHelper.get(), contactManager.get(), groupChatManager.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyNoticeManager}
   * that calls {@code provideNoticeManager}.
   */
  public static final class ProvideNoticeManagerProvidesAdapter extends ProvidesBinding<RyNoticeManager>
      implements Provider<RyNoticeManager> {
    /**
     * Connection and database helper only.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideNoticeManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyNoticeManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideNoticeManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requested in the order provideNoticeManager takes them.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyNoticeManager get() {
      // Forwards the two singletons unchanged.
      return module.provideNoticeManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter}
   * that calls {@code providerMessageCenter}.
   */
  public static final class ProviderMessageCenterProvidesAdapter extends ProvidesBinding<RyMessageCenter>
      implements Provider<RyMessageCenter> {
    /**
     * Connection and feature manager. Both link to bindings that need nothing beyond the
     * connection, apart from the connection's own Context and database helper.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyFeatureManager> featureManager;
    private final XMPPModule module;

    public ProviderMessageCenterProvidesAdapter(XMPPModule module) {
      // The method name "providerMessageCenter" (with an "r") matches the module method and is
      // used only to label the binding.
      super("com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter", true, "com.lannonix.unicorn.inject.XMPPModule", "providerMessageCenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The feature manager request resolves to the same singleton that is shared with the chat,
      // coworkers and JID property adapters.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      // The two bindings listed here are the full set attach requested.
      getBindings.add(featureManager);
    }

    @Override
    public RyMessageCenter get() {
      // No database helper is requested for the message center.
      return module.providerMessageCenter(connection.get(), featureManager.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyMessageManager}
   * that calls {@code provideMessageManager}.
   */
  public static final class ProvideMessageManagerProvidesAdapter extends ProvidesBinding<RyMessageManager>
      implements Provider<RyMessageManager> {
    /**
     * Four dependencies. The JID property binding pulls in the largest part of the graph, so the
     * first message manager request also creates everything that property needs.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyJidProperty> jidProperty;
    private Binding<RyPresenceManager> presenceManager;
    private final XMPPModule module;

    public ProvideMessageManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideMessageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests follow provideMessageManager's parameter order: connection, presence manager,
      // database helper, JID property.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
      jidProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(presenceManager);
      getBindings.add(databaseHelper);
      getBindings.add(jidProperty);
    }

    @Override
    public RyMessageManager get() {
      // Argument order matches the module method. The module then reorders them for the
      // implementation's constructor.
      return module.provideMessageManager(connection.get(), presenceManager.get(), databaseHelper.get(), jidProperty.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyChat}
   * that calls {@code provideChat}.
   */
  public static final class ProvideChatProvidesAdapter extends ProvidesBinding<RyChat>
      implements Provider<RyChat> {
    /**
     * Four dependencies; the file session manager and feature manager are shared singletons also
     * used by other adapters.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyFeatureManager> featureManager;
    private Binding<RyFileSessionManager> fileSessionManager;
    private final XMPPModule module;

    public ProvideChatProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyChat", true, "com.lannonix.unicorn.inject.XMPPModule", "provideChat");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Order matches provideChat's parameters: connection, database helper, feature manager, file
      // session manager.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
      featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", XMPPModule.class, getClass().getClassLoader());
      fileSessionManager = (Binding<RyFileSessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
      getBindings.add(featureManager);
      getBindings.add(fileSessionManager);
    }

    @Override
    public RyChat get() {
      // The module sets the chat's font size before this call returns the instance.
      return module.provideChat(connection.get(), databaseHelper.get(), featureManager.get(), fileSessionManager.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyJidProperty}
   * that calls {@code provideJidProperty}.
   */
  public static final class ProvideJidPropertyProvidesAdapter extends ProvidesBinding<RyJidProperty>
      implements Provider<RyJidProperty> {
    /**
     * Nine dependencies, the widest binding in this module. Context is the only one keyed by a
     * platform class rather than a type from this app.
     */
    private Binding<Context> context;
    private Binding<RyXMPPConnection> connection;
    private Binding<RyContactManager> contactManager;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyDiscussionManager> discussionManager;
    private Binding<RyFeatureManager> featureManager;
    private Binding<RyGroupChatManager> groupChatManager;
    private Binding<RyOrganization> organization;
    private Binding<RyVCardManager> vCardManager;
    private final XMPPModule module;

    public ProvideJidPropertyProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", true, "com.lannonix.unicorn.inject.XMPPModule", "provideJidProperty");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // "android.content.Context" must be bound by some other module in the graph; this module
      // only requests it.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", XMPPModule.class, getClass().getClassLoader());
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
      // The remaining requests follow the module method's parameters: vCard, contact, discussion,
      // group chat, organization and feature managers. None of them depends back on RyJidProperty,
      // so linking them forms no cycle.
      vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", XMPPModule.class, getClass().getClassLoader());
      contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", XMPPModule.class, getClass().getClassLoader());
      discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", XMPPModule.class, getClass().getClassLoader());
      groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", XMPPModule.class, getClass().getClassLoader());
      organization = (Binding<RyOrganization>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyOrganization", XMPPModule.class, getClass().getClassLoader());
      featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Context is listed first, so the graph validates it along with the eight service bindings.
      getBindings.add(context);
      getBindings.add(connection);
      getBindings.add(databaseHelper);
      getBindings.add(vCardManager);
      getBindings.add(contactManager);
      getBindings.add(discussionManager);
      getBindings.add(groupChatManager);
      getBindings.add(organization);
      getBindings.add(featureManager);
    }

    @Override
    public RyJidProperty get() {
      // Arguments follow provideJidProperty's parameter order exactly. Moving any of them would
      // send a value to the wrong parameter, or fail to compile where the types differ.
      return module.provideJidProperty(context.get(), connection.get(), databaseHelper.get(), vCardManager.get(), contactManager.get(), discussionManager.get(), groupChatManager.get(), organization.get(), featureManager.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyVCardManager}
   * that calls {@code provideVCardManager}.
   */
  public static final class ProvideVCardManagerProvidesAdapter extends ProvidesBinding<RyVCardManager>
      implements Provider<RyVCardManager> {
    /**
     * Connection and database helper; the JID property adapter is the one here that depends on
     * this manager.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideVCardManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideVCardManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Request order matches provideVCardManager.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyVCardManager get() {
      // Returns the module's result, which the graph keeps for later requests.
      return module.provideVCardManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyContactManager}
   * that calls {@code provideContactManager}.
   */
  public static final class ProvideContactManagerProvidesAdapter extends ProvidesBinding<RyContactManager>
      implements Provider<RyContactManager> {
    /**
     * Three dependencies. The presence manager is the only one here that is another service from
     * this module.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyPresenceManager> presenceManager;
    private final XMPPModule module;

    public ProvideContactManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", true, "com.lannonix.unicorn.inject.XMPPModule", "provideContactManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The presence manager is requested last because it is the third parameter of
      // provideContactManager.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
      presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
      getBindings.add(presenceManager);
    }

    @Override
    public RyContactManager get() {
      // Forwards connection, database helper and presence manager in that order.
      return module.provideContactManager(connection.get(), databaseHelper.get(), presenceManager.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager}
   * that calls {@code providePresenceManager}.
   */
  public static final class ProvidePresenceManagerProvidesAdapter extends ProvidesBinding<RyPresenceManager>
      implements Provider<RyPresenceManager> {
    /**
     * Connection and database helper. This binding is requested by the contact, organization and
     * message manager adapters.
     */
    private Binding<RyXMPPConnection> connection;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvidePresenceManagerProvidesAdapter(XMPPModule module) {
      super("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", true, "com.lannonix.unicorn.inject.XMPPModule", "providePresenceManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requested in the order providePresenceManager takes them.
      connection = (Binding<RyXMPPConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connection);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyPresenceManager get() {
      // Passes both singletons to the module method.
      return module.providePresenceManager(connection.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.interfaces.RyConnection}
   * that calls {@code provideConnection}.
   */
  public static final class ProvideConnectionProvidesAdapter extends ProvidesBinding<RyConnection>
      implements Provider<RyConnection> {
    /**
     * Needs Context and the database helper, the same inputs as the RyXMPPConnection adapter,
     * because both call into the module's shared connection cache.
     */
    private Binding<Context> context;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideConnectionProvidesAdapter(XMPPModule module) {
      // This key is the RyConnection interface. It is a separate singleton binding from the
      // RyXMPPConnection key, but the module returns the same object to both.
      super("com.lannonix.unicorn.xmpp.interfaces.RyConnection", true, "com.lannonix.unicorn.inject.XMPPModule", "provideConnection");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Both keys are supplied from outside this module.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyConnection get() {
      // If the RyXMPPConnection binding already ran, the module ignores these arguments and
      // returns the connection it cached earlier.
      return module.provideConnection(context.get(), databaseHelper.get());
    }
  }

  /**
   * An implementation of
   * {@code com.lannonix.unicorn.xmpp.impl.RyXMPPConnection}
   * that calls {@code provideXMPPConnection}.
   */
  public static final class ProvideXMPPConnectionProvidesAdapter extends ProvidesBinding<RyXMPPConnection>
      implements Provider<RyXMPPConnection> {
    /**
     * The root of the tree: every service adapter above requests this binding, and it depends only
     * on Context and the database helper.
     */
    private Binding<Context> context;
    private Binding<RyDatabaseHelper> databaseHelper;
    private final XMPPModule module;

    public ProvideXMPPConnectionProvidesAdapter(XMPPModule module) {
      // Keyed by the concrete connection class in the impl package; the service adapters request
      // exactly this string.
      super("com.lannonix.unicorn.xmpp.impl.RyXMPPConnection", true, "com.lannonix.unicorn.inject.XMPPModule", "provideXMPPConnection");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Context and the database helper come from elsewhere in the graph, as complete = false on
      // the module permits.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", XMPPModule.class, getClass().getClassLoader());
      databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", XMPPModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(databaseHelper);
    }

    @Override
    public RyXMPPConnection get() {
      // The first call from either connection adapter creates the connection inside the module;
      // later calls get the cached object back.
      return module.provideXMPPConnection(context.get(), databaseHelper.get());
    }
  }
}
