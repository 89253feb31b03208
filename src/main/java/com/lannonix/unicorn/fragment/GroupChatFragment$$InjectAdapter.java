/*
 * Fills the injected fields of GroupChatFragment through Dagger's runtime linker. attach looks up
 * one binding per dependency key, getDependencies reports them to the graph, and injectMembers
 * copies each binding's value into the fragment's fields. After that, injectMembers passes the
 * same object to the RyBaseChooserFragment members binding so the superclass fields are filled as
 * well. get creates a fragment with the no-argument constructor and injects it. attach must run
 * before get, injectMembers or getDependencies, because every binding field stays null until then.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-binding for {@code @Inject}-annotated fields.
 */
public final class GroupChatFragment$$InjectAdapter extends Binding<GroupChatFragment>
implements Provider<GroupChatFragment>, MembersInjector<GroupChatFragment> {
  private Binding<RyConnection> connection;
  private Binding<RyConfiguration> configuration;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyGroupChatManager> groupChatManager;
  private Binding<RySessionManager> sessionManager;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyJidProperty> property;
  private Binding<RyBaseChooserFragment> supertype;

  public GroupChatFragment$$InjectAdapter() {
    // The first key is used to provide the type and the "members/" key to inject an existing
    // object; the false flag marks the binding as not a singleton, so each get call builds a new
    // fragment.
    super("com.lannonix.unicorn.fragment.GroupChatFragment", "members/com.lannonix.unicorn.fragment.GroupChatFragment", false, GroupChatFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", GroupChatFragment.class, getClass().getClassLoader());
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", GroupChatFragment.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", GroupChatFragment.class, getClass().getClassLoader());
    groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupChatFragment.class, getClass().getClassLoader());
    sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", GroupChatFragment.class, getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", GroupChatFragment.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", GroupChatFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field-injection binding rather than a provider,
    // and the flags let it link even if that class has no injected fields of its own.
    supertype = (Binding<RyBaseChooserFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.RyBaseChooserFragment", GroupChatFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go into injectMembersBindings and none into getBindings, because the
    // no-argument constructor needs nothing and every dependency is consumed by field injection.
    injectMembersBindings.add(connection);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(groupChatManager);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code GroupChatFragment}.
   */
  @Override
  public GroupChatFragment get() {
    GroupChatFragment result = new GroupChatFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance,
   * recursively.
   */
  @Override
  public void injectMembers(GroupChatFragment object) {
    // get is called on each binding at every injection, so whether two fragments share an instance
    // depends on how the bound types themselves are scoped.
    object.connection = connection.get();
    object.configuration = configuration.get();
    object.featureManager = featureManager.get();
    object.groupChatManager = groupChatManager.get();
    object.sessionManager = sessionManager.get();
    object.messageManager = messageManager.get();
    object.property = property.get();
    // The subclass's own fields are assigned first and the superclass's fields afterwards, on the
    // same object.
    supertype.injectMembers(object);
  }

}
