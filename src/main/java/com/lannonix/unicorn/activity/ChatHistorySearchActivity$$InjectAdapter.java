package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger 1 binding for ChatHistorySearchActivity. It injects property and messageManager, then the
 * RyBaseActivity members.
 */
public final class ChatHistorySearchActivity$$InjectAdapter extends Binding<ChatHistorySearchActivity> implements Provider<ChatHistorySearchActivity>, MembersInjector<ChatHistorySearchActivity> {
  private Binding<RyJidProperty> property;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyBaseActivity> supertype;

  public ChatHistorySearchActivity$$InjectAdapter() {
    super("com.lannonix.unicorn.activity.ChatHistorySearchActivity", "members/com.lannonix.unicorn.activity.ChatHistorySearchActivity", false, ChatHistorySearchActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ChatHistorySearchActivity.class, getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", ChatHistorySearchActivity.class, getClass().getClassLoader());
    // The members key resolves only the base class's injected fields.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", ChatHistorySearchActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(property);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChatHistorySearchActivity get() {
    ChatHistorySearchActivity result = new ChatHistorySearchActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChatHistorySearchActivity object) {
    // The subclass fields are set before the base class members are injected.
    object.property = property.get();
    object.messageManager = messageManager.get();
    supertype.injectMembers(object);
  }
}
