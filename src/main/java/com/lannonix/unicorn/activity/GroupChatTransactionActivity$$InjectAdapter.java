/*
 * Supplies GroupChatTransactionActivity instances and fills their injected fields through Dagger's
 * linker. attach looks up one binding per injected field plus the base activity's members binding,
 * and getDependencies reports them to the graph. injectMembers copies each binding's value into
 * the matching field, then hands the object to RyBaseActivity's binding. get builds a new activity
 * with the no-argument constructor and injects it the same way. attach must run before get or
 * injectMembers, because the binding fields stay null until it does.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation with support for members injection
 * of {@link GroupChatTransactionActivity}.
 */
public final class GroupChatTransactionActivity$$InjectAdapter extends Binding<GroupChatTransactionActivity>
    implements Provider<GroupChatTransactionActivity>, MembersInjector<GroupChatTransactionActivity> {
  private Binding<EventBus> eventBus;
  private Binding<RyJidProperty> mProperty;
  private Binding<RyGroupChatManager> mGroupChatManager;
  private Binding<RyBaseActivity> supertype;

  public GroupChatTransactionActivity$$InjectAdapter() {
    // The first key is for providing the activity and the second, with the members/ prefix, is for
    // injecting into one that already exists; false marks the binding as not a singleton.
    super("com.lannonix.unicorn.activity.GroupChatTransactionActivity", "members/com.lannonix.unicorn.activity.GroupChatTransactionActivity", false, GroupChatTransactionActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", GroupChatTransactionActivity.class, getClass().getClassLoader());
    mProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", GroupChatTransactionActivity.class, getClass().getClassLoader());
    mGroupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupChatTransactionActivity.class, getClass().getClassLoader());
    // The members/ key asks for the binding that fills RyBaseActivity's own fields, so fields
    // declared in the superclass are injected as well.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", GroupChatTransactionActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All four go into injectMembersBindings and none into getBindings, because only fields are
   * injected here and the constructor takes no arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(mProperty);
    injectMembersBindings.add(mGroupChatManager);
    injectMembersBindings.add(supertype);
  }

  @Override public GroupChatTransactionActivity get() {
    GroupChatTransactionActivity result = new GroupChatTransactionActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GroupChatTransactionActivity object) {
    object.eventBus = eventBus.get();
    object.mProperty = mProperty.get();
    object.mGroupChatManager = mGroupChatManager.get();
    supertype.injectMembers(object);
  }

}
