/*
 * Creates MessageListAdapter objects and fills their injected fields from the dependency graph.
 * attach asks the Linker for one binding for each dependency, keyed by the dependency's fully
 * qualified type name. getDependencies reports all of those bindings as field-injection
 * dependencies, so the graph can check and link them. get or injectMembers then reads each binding
 * and stores its value in the adapter field of the same name. attach must run before get or
 * injectMembers, because the binding fields stay null until it does.
 */
package com.lannonix.unicorn.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * One object fills both roles: get builds a new adapter, and injectMembers fills the fields of an
 * adapter that was created somewhere else.
 */
public final class MessageListAdapter$$InjectAdapter extends Binding<MessageListAdapter> implements Provider<MessageListAdapter>, MembersInjector<MessageListAdapter> {
  /**
   * Each field holds the binding resolved for one dependency of the adapter; it is assigned in
   * attach and read in injectMembers.
   */
  private Binding<EventBus> eventBus;
  private Binding<RyConnection> connection;
  private Binding<RyPresenceManager> presenceManager;
  private Binding<RyJidProperty> property;
  private Binding<RyConfiguration> configuration;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyChat> chat;
  private Binding<ImageLoader> imageLoader;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyFileSessionManager> fileSessionManager;
  private Binding<RyRTPManager> mRtpManager;

  public MessageListAdapter$$InjectAdapter() {
    // The first key provides instances and the second key injects members; false means no
    // singleton caching, so each get call makes a new adapter, and the class is recorded as the
    // requester.
    super("com.lannonix.unicorn.adapter.MessageListAdapter", "members/com.lannonix.unicorn.adapter.MessageListAdapter", false, com.lannonix.unicorn.adapter.MessageListAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Every request names the dependency by its type key and uses this class's loader; the binding
    // that comes back may still be unlinked, so its get is only called later, in injectMembers.
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    chat = (Binding<RyChat>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    fileSessionManager = (Binding<RyFileSessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
    mRtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", com.lannonix.unicorn.adapter.MessageListAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eleven bindings go into the member set and none into getBindings, because the adapter
    // takes them as fields and its constructor has no arguments.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(connection);
    injectMembersBindings.add(presenceManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(chat);
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(fileSessionManager);
    injectMembersBindings.add(mRtpManager);
  }

  @Override
  public com.lannonix.unicorn.adapter.MessageListAdapter get() {
    // Builds the adapter through its no-argument constructor, then fills every injected field
    // before handing it out.
    com.lannonix.unicorn.adapter.MessageListAdapter result = new com.lannonix.unicorn.adapter.MessageListAdapter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.lannonix.unicorn.adapter.MessageListAdapter object) {
    // Each value comes from the matching binding's get at call time; nothing is cached here.
    object.eventBus = eventBus.get();
    object.connection = connection.get();
    object.presenceManager = presenceManager.get();
    object.property = property.get();
    object.configuration = configuration.get();
    object.featureManager = featureManager.get();
    object.chat = chat.get();
    object.imageLoader = imageLoader.get();
    object.messageManager = messageManager.get();
    object.fileSessionManager = fileSessionManager.get();
    object.mRtpManager = mRtpManager.get();
  }
}
