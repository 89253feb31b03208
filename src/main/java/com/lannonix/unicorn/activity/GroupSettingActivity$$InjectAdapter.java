/*
 * Supplies GroupSettingActivity objects to Dagger and fills their injected fields. attach() has to
 * run first: it asks the Linker for one binding per injected field, plus a members-only binding
 * for RyBaseActivity, each looked up by a type-name key. getDependencies reports all of them so
 * the object graph can be checked. get() builds an activity and passes it to injectMembers, which
 * copies each binding's value into the matching field and then lets the supertype binding fill the
 * base-class fields.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 *
 * @see javax.inject.Inject
 */
public final class GroupSettingActivity$$InjectAdapter extends Binding<GroupSettingActivity> implements Provider<GroupSettingActivity>, MembersInjector<GroupSettingActivity> {
  /**
   * Each field holds the Linker's binding for one injected field of GroupSettingActivity; they
   * stay null until attach() sets them, so get() and injectMembers() depend on attach() having
   * run.
   */
  private Binding<RyGroupChatManager> groupChatManager;
  private Binding<RyJidProperty> property;
  private Binding<RyConnection> connection;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyMessageRoamingManager> messageRoamingManager;
  private Binding<RySessionManager> sessionManager;
  private Binding<EventBus> eventBus;
  private Binding<RyDirectory> directory;
  private Binding<RyVCardManager> vCardManager;
  private Binding<RyFeatureManager> featureManager;
  /**
   * Members-only binding used to fill the fields declared by RyBaseActivity after this class's own
   * fields are set.
   */
  private Binding<RyBaseActivity> supertype;

  public GroupSettingActivity$$InjectAdapter() {
    // The first key serves get() and the 'members/' key serves injectMembers(); the false flag
    // makes the binding non-singleton, so each get() builds a new activity.
    super("com.lannonix.unicorn.activity.GroupSettingActivity", "members/com.lannonix.unicorn.activity.GroupSettingActivity", false, GroupSettingActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names; GroupSettingActivity.class is recorded as the
    // requester, and this adapter's class loader is used to resolve each binding.
    groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupSettingActivity.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", GroupSettingActivity.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", GroupSettingActivity.class, getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", GroupSettingActivity.class, getClass().getClassLoader());
    messageRoamingManager = (Binding<RyMessageRoamingManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", GroupSettingActivity.class, getClass().getClassLoader());
    sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", GroupSettingActivity.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", GroupSettingActivity.class, getClass().getClassLoader());
    directory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", GroupSettingActivity.class, getClass().getClassLoader());
    vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", GroupSettingActivity.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", GroupSettingActivity.class, getClass().getClassLoader());
    // The 'members/' prefix asks for a binding that only injects fields into an existing object,
    // so no separate RyBaseActivity is ever constructed.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", GroupSettingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings, because the
    // activity is built with its no-argument constructor and needs nothing at construction time.
    injectMembersBindings.add(groupChatManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(connection);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(messageRoamingManager);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(directory);
    injectMembersBindings.add(vCardManager);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(supertype);
  }

  @Override public GroupSettingActivity get() {
    // Construction and injection are separate steps: the constructor takes no arguments, and
    // injectMembers then fills the fields.
    GroupSettingActivity result = new GroupSettingActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GroupSettingActivity object) {
    // Subclass fields are assigned first and the supertype binding runs last; each get() returns
    // whatever its own binding provides.
    object.groupChatManager = groupChatManager.get();
    object.property = property.get();
    object.connection = connection.get();
    object.messageManager = messageManager.get();
    object.messageRoamingManager = messageRoamingManager.get();
    object.sessionManager = sessionManager.get();
    object.eventBus = eventBus.get();
    object.directory = directory.get();
    object.vCardManager = vCardManager.get();
    object.featureManager = featureManager.get();
    supertype.injectMembers(object);
  }

}
