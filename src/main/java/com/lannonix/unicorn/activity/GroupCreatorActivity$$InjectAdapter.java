/*
 * Creates and injects GroupCreatorActivity for Dagger. attach resolves bindings for the group
 * chat, feature and vCard managers, plus RyBaseActivity's members binding. getDependencies lists
 * them, and injectMembers assigns each field before it delegates to the superclass binding. get
 * constructs a fresh activity and injects it. The bindings are null until attach has run.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation with support for members injection
 * of {@link GroupCreatorActivity}.
 */
public final class GroupCreatorActivity$$InjectAdapter extends Binding<GroupCreatorActivity>
    implements Provider<GroupCreatorActivity>, MembersInjector<GroupCreatorActivity> {
  private Binding<RyGroupChatManager> mGroupChatManager;
  private Binding<RyFeatureManager> mFeatureManager;
  private Binding<RyVCardManager> mVCardManager;
  private Binding<RyBaseActivity> supertype;

  public GroupCreatorActivity$$InjectAdapter() {
    // The provide key and the members/ key name the same class; false means each get builds a new
    // activity.
    super("com.lannonix.unicorn.activity.GroupCreatorActivity", "members/com.lannonix.unicorn.activity.GroupCreatorActivity", false, GroupCreatorActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mGroupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupCreatorActivity.class, getClass().getClassLoader());
    mFeatureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", GroupCreatorActivity.class, getClass().getClassLoader());
    mVCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", GroupCreatorActivity.class, getClass().getClassLoader());
    // The false argument lets the superclass binding exist even if RyBaseActivity declares no
    // injected fields.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", GroupCreatorActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Only field injection is used, so every dependency is reported under injectMembersBindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGroupChatManager);
    injectMembersBindings.add(mFeatureManager);
    injectMembersBindings.add(mVCardManager);
    injectMembersBindings.add(supertype);
  }

  @Override public GroupCreatorActivity get() {
    GroupCreatorActivity result = new GroupCreatorActivity();
    injectMembers(result);
    return result;
  }

  /**
   * The subclass fields are set first, then RyBaseActivity's fields through the supertype binding.
   */
  @Override public void injectMembers(GroupCreatorActivity object) {
    object.mGroupChatManager = mGroupChatManager.get();
    object.mFeatureManager = mFeatureManager.get();
    object.mVCardManager = mVCardManager.get();
    supertype.injectMembers(object);
  }

}
