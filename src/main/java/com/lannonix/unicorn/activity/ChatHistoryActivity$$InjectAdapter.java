/*
 * Creates ChatHistoryActivity objects and fills their injected fields for the Dagger 1 object
 * graph. The linker calls attach first, which looks up one binding for each injected field by its
 * type-name key, plus a members-only binding for RyBaseActivity. getDependencies then reports all
 * six bindings to the linker. get and injectMembers read the stored bindings, so attach must have
 * run before either of them is called.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChatHistoryActivity$$InjectAdapter extends Binding<ChatHistoryActivity> implements Provider<ChatHistoryActivity>, MembersInjector<ChatHistoryActivity> {
  private Binding<RyMessageManager> messageManager;
  private Binding<RySessionManager> sessionManager;
  private Binding<RyConfiguration> configuration;
  private Binding<RyMessageRoamingManager> messageRoamingManager;
  private Binding<RyJidProperty> jidProperty;
  /**
   * Used so that the injected fields declared in RyBaseActivity are filled after this class's own
   * fields.
   */
  private Binding<RyBaseActivity> supertype;

  public ChatHistoryActivity$$InjectAdapter() {
    // The first key lets the graph provide whole instances, and the second lets it only inject
    // fields of an existing instance. False marks the binding as not a singleton, so each get
    // builds a new activity.
    super("com.lannonix.unicorn.activity.ChatHistoryActivity", "members/com.lannonix.unicorn.activity.ChatHistoryActivity", false, ChatHistoryActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", ChatHistoryActivity.class, getClass().getClassLoader());
    sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", ChatHistoryActivity.class, getClass().getClassLoader());
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", ChatHistoryActivity.class, getClass().getClassLoader());
    messageRoamingManager = (Binding<RyMessageRoamingManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", ChatHistoryActivity.class, getClass().getClassLoader());
    jidProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ChatHistoryActivity.class, getClass().getClassLoader());
    // The members/ prefix asks for field injection of RyBaseActivity only, not for a way to
    // construct it.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", ChatHistoryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go in the members set and none in the get set, because the activity is built with
    // its no-argument constructor and receives nothing through it.
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(messageRoamingManager);
    injectMembersBindings.add(jidProperty);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChatHistoryActivity get() {
    ChatHistoryActivity result = new ChatHistoryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChatHistoryActivity object) {
    object.messageManager = messageManager.get();
    object.sessionManager = sessionManager.get();
    object.configuration = configuration.get();
    object.messageRoamingManager = messageRoamingManager.get();
    object.jidProperty = jidProperty.get();
    // Subclass fields are set before the base class's fields, and each value is taken from its
    // binding's get at this moment.
    supertype.injectMembers(object);
  }
}
