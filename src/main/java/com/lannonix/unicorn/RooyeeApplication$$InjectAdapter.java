/*
 * Wires dependencies into RooyeeApplication for Dagger. attach looks up twelve bindings by type
 * name, getDependencies reports them as member-injection dependencies, and get or injectMembers
 * then copies each binding's value into the matching application field. The linker must call
 * attach before anything else, because until then every binding field is null and injectMembers
 * would throw a NullPointerException.
 */
package com.lannonix.unicorn;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RooyeeApplication$$InjectAdapter extends Binding<RooyeeApplication> implements Provider<RooyeeApplication>, MembersInjector<RooyeeApplication> {
  private Binding<RyConfiguration> configuration;
  private Binding<ImageLoader> imageLoader;
  private Binding<OkHttpClient> okHttpClient;
  private Binding<RyConnection> connection;
  private Binding<RyPresenceManager> presenceManager;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyGroupChatManager> groupChatManager;
  private Binding<RyDiscussionManager> discussionManager;
  private Binding<RyJidProperty> jidProperty;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyHuaweiConference> huaweiConference;
  private Binding<RyCoworkersManager> coworkersManager;

  public RooyeeApplication$$InjectAdapter() {
    // The arguments are the provide key, the members key, a non-singleton flag (so each get call
    // builds a new application object) and the class named as the requester in linker errors.
    super("com.lannonix.unicorn.RooyeeApplication", "members/com.lannonix.unicorn.RooyeeApplication", false, RooyeeApplication.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override
  public void attach(Linker linker) {
    // Each binding is requested by the fully qualified name of the type. Passing
    // RooyeeApplication.class tells the linker who needs the binding if it cannot be found. Keep
    // this list in step with the fields set in injectMembers.
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", RooyeeApplication.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", RooyeeApplication.class, getClass().getClassLoader());
    okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", RooyeeApplication.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", RooyeeApplication.class, getClass().getClassLoader());
    presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", RooyeeApplication.class, getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", RooyeeApplication.class, getClass().getClassLoader());
    groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", RooyeeApplication.class, getClass().getClassLoader());
    discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", RooyeeApplication.class, getClass().getClassLoader());
    jidProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", RooyeeApplication.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", RooyeeApplication.class, getClass().getClassLoader());
    huaweiConference = (Binding<RyHuaweiConference>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference", RooyeeApplication.class, getClass().getClassLoader());
    coworkersManager = (Binding<RyCoworkersManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager", RooyeeApplication.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the member-injection set and none into getBindings, because the
    // application is built with a no-argument constructor and gets all twelve values through its
    // fields.
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(okHttpClient);
    injectMembersBindings.add(connection);
    injectMembersBindings.add(presenceManager);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(groupChatManager);
    injectMembersBindings.add(discussionManager);
    injectMembersBindings.add(jidProperty);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(huaweiConference);
    injectMembersBindings.add(coworkersManager);
  }

  /**
   * Creates a new instance and injects its {@code @Inject} annotated fields.
   */
  @Override
  public RooyeeApplication get() {
    // The object comes from a plain constructor, so its fields stay null until injectMembers runs
    // on the next line.
    RooyeeApplication result = new RooyeeApplication();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(RooyeeApplication object) {
    // The assignments write straight to package-private fields, so this adapter must stay in the
    // same package as RooyeeApplication. Whether each get returns a shared or a fresh object
    // depends on that binding's own scope.
    object.configuration = configuration.get();
    object.imageLoader = imageLoader.get();
    object.okHttpClient = okHttpClient.get();
    object.connection = connection.get();
    object.presenceManager = presenceManager.get();
    object.messageManager = messageManager.get();
    object.groupChatManager = groupChatManager.get();
    object.discussionManager = discussionManager.get();
    object.jidProperty = jidProperty.get();
    object.featureManager = featureManager.get();
    object.huaweiConference = huaweiConference.get();
    object.coworkersManager = coworkersManager.get();
  }
}
