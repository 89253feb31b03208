/*
 * Wires ChatActivity's injected fields to Dagger 1 bindings for seventeen services plus
 * RyBaseActivity's own members. The linker first calls attach, which looks up one Binding per
 * field by its fully qualified type key. getDependencies then reports all of them as
 * members-injection dependencies so the graph can be linked, and injectMembers copies each
 * binding's value into the matching ChatActivity field before handing the same object to the
 * superclass binding. get combines construction with that injection, and because the Binding
 * fields stay null until attach runs, the other methods depend on that order.
 */
package com.lannonix.unicorn.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.lannonix.unicorn.activity.ChatActivity}'s members.
 *
 */
public final class ChatActivity$$InjectAdapter extends Binding<ChatActivity> implements Provider<ChatActivity>, MembersInjector<ChatActivity> {
  private Binding<ImageLoader> mImageLoader;
  private Binding<RyMessageCenter> mMessageCenter;
  private Binding<RyPresenceManager> mPresenceManager;
  private Binding<RyJidProperty> mProperty;
  private Binding<RyChat> mChat;
  private Binding<RyMessageManager> mMessageManager;
  private Binding<RyConfiguration> mConfiguration;
  private Binding<RyConnection> mConnection;
  private Binding<RyFileSessionManager> mFileSessionManager;
  private Binding<RyFeatureManager> mFeatureManager;
  private Binding<RyDirectory> mDirectory;
  private Binding<RyVCardManager> mVCardManager;
  private Binding<RyDiscussionManager> mDiscussionManager;
  private Binding<RyContactManager> mContactManager;
  private Binding<RyGroupChatManager> mGroupManager;
  private Binding<RyMessageRoamingManager> mMessageRoamingManager;
  private Binding<EventBus> mEventBus;
  /**
   * Binding for RyBaseActivity's members only, not a way to construct one, so fields declared in
   * the superclass are filled on the same ChatActivity object.
   */
  private Binding<RyBaseActivity> supertype;

  public ChatActivity$$InjectAdapter() {
    // The two keys register this adapter both as the provider of ChatActivity instances and, under
    // the "members/" prefix, as the injector of an existing instance; false marks it as not a
    // singleton, so each get builds a new object, and ChatActivity.class is recorded as what
    // requires the binding.
    super("com.lannonix.unicorn.activity.ChatActivity", "members/com.lannonix.unicorn.activity.ChatActivity", false, ChatActivity.class);
  }

  /**
   * Used internally by adapters and components to inject bindings.
   *
   * @param linker the linker used to lookup the constructor parameter bindings.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, so the binding found depends only on the field's
    // type; ChatActivity.class is passed as the requirer and this adapter's class loader is used
    // to load the binding.
    mImageLoader = (Binding<ImageLoader>)linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", ChatActivity.class, getClass().getClassLoader());
    mMessageCenter = (Binding<RyMessageCenter>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter", ChatActivity.class, getClass().getClassLoader());
    mPresenceManager = (Binding<RyPresenceManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", ChatActivity.class, getClass().getClassLoader());
    mProperty = (Binding<RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ChatActivity.class, getClass().getClassLoader());
    mChat = (Binding<RyChat>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", ChatActivity.class, getClass().getClassLoader());
    mMessageManager = (Binding<RyMessageManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", ChatActivity.class, getClass().getClassLoader());
    mConfiguration = (Binding<RyConfiguration>)linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", ChatActivity.class, getClass().getClassLoader());
    mConnection = (Binding<RyConnection>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", ChatActivity.class, getClass().getClassLoader());
    mFileSessionManager = (Binding<RyFileSessionManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", ChatActivity.class, getClass().getClassLoader());
    mFeatureManager = (Binding<RyFeatureManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", ChatActivity.class, getClass().getClassLoader());
    mDirectory = (Binding<RyDirectory>)linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", ChatActivity.class, getClass().getClassLoader());
    mVCardManager = (Binding<RyVCardManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", ChatActivity.class, getClass().getClassLoader());
    mDiscussionManager = (Binding<RyDiscussionManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", ChatActivity.class, getClass().getClassLoader());
    mContactManager = (Binding<RyContactManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", ChatActivity.class, getClass().getClassLoader());
    mGroupManager = (Binding<RyGroupChatManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", ChatActivity.class, getClass().getClassLoader());
    mMessageRoamingManager = (Binding<RyMessageRoamingManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", ChatActivity.class, getClass().getClassLoader());
    mEventBus = (Binding<EventBus>)linker.requestBinding("de.greenrobot.event.EventBus", ChatActivity.class, getClass().getClassLoader());
    // Requested with the "members/" key so only field injection of RyBaseActivity is linked;
    // mustHaveInjections is false, so a superclass with no @Inject fields is accepted, and the
    // final true is the library flag.
    supertype = (Binding<RyBaseActivity>)linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", ChatActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by adapters and components to inject bindings.
   *
   * @param getBindings the collection of GET bindings to add to.
   * @param injectMembersBindings the collection of INJECT MEMBERS bindings to add to.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and getBindings is left untouched, because
    // ChatActivity takes nothing through its constructor; all eighteen, supertype included, must
    // already be attached or null entries would be added.
    injectMembersBindings.add(mImageLoader);
    injectMembersBindings.add(mMessageCenter);
    injectMembersBindings.add(mPresenceManager);
    injectMembersBindings.add(mProperty);
    injectMembersBindings.add(mChat);
    injectMembersBindings.add(mMessageManager);
    injectMembersBindings.add(mConfiguration);
    injectMembersBindings.add(mConnection);
    injectMembersBindings.add(mFileSessionManager);
    injectMembersBindings.add(mFeatureManager);
    injectMembersBindings.add(mDirectory);
    injectMembersBindings.add(mVCardManager);
    injectMembersBindings.add(mDiscussionManager);
    injectMembersBindings.add(mContactManager);
    injectMembersBindings.add(mGroupManager);
    injectMembersBindings.add(mMessageRoamingManager);
    injectMembersBindings.add(mEventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * or all supertypes of the instance.
   * @param object the instance on which to inject members.
   */
  @Override
  public void injectMembers(ChatActivity object) {
    // Each get() asks the binding for its value at injection time, so whether this activity shares
    // a service with others depends on how that service is bound; the subclass's own fields are
    // all assigned before the superclass binding runs.
    object.mImageLoader = mImageLoader.get();
    object.mMessageCenter = mMessageCenter.get();
    object.mPresenceManager = mPresenceManager.get();
    object.mProperty = mProperty.get();
    object.mChat = mChat.get();
    object.mMessageManager = mMessageManager.get();
    object.mConfiguration = mConfiguration.get();
    object.mConnection = mConnection.get();
    object.mFileSessionManager = mFileSessionManager.get();
    object.mFeatureManager = mFeatureManager.get();
    object.mDirectory = mDirectory.get();
    object.mVCardManager = mVCardManager.get();
    object.mDiscussionManager = mDiscussionManager.get();
    object.mContactManager = mContactManager.get();
    object.mGroupManager = mGroupManager.get();
    object.mMessageRoamingManager = mMessageRoamingManager.get();
    object.mEventBus = mEventBus.get();
    // Delegating keeps RyBaseActivity's field list in its own adapter, so changes to the
    // superclass's injected fields need no edit here.
    supertype.injectMembers(object);
  }

  /**
   * Returns a newly created instance of the specified class.
   *
   * @see javax.inject.Provider
   */
  @Override
  public ChatActivity get() {
    // Uses ChatActivity's no-argument constructor followed by field injection; an instance created
    // elsewhere, such as by the Android framework, can instead be filled through injectMembers
    // alone.
    ChatActivity result = new ChatActivity();
    injectMembers(result);
    return result;
  }
}
