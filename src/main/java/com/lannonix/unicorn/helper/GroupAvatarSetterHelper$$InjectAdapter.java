/*
 * Supplies GroupAvatarSetterHelper instances and fills their three injected fields for the
 * dependency graph. attach must run first to resolve a binding for each field type, by class-name
 * key. get then creates an instance and calls injectMembers, which copies each binding's current
 * value into the matching package-private field.
 */
package com.lannonix.unicorn.helper;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GroupAvatarSetterHelper$$InjectAdapter extends Binding<GroupAvatarSetterHelper> implements Provider<GroupAvatarSetterHelper>, MembersInjector<GroupAvatarSetterHelper> {
  private Binding<RyDirectory> mDirectory;
  private Binding<RyGroupChatManager> mGroupChatManager;
  private Binding<RyVCardManager> mVCardManager;

  public GroupAvatarSetterHelper$$InjectAdapter() {
    // Registers both the provide key and the "members/" key for the class; false marks the binding
    // as not a singleton, so each get returns a new instance.
    super("com.lannonix.unicorn.helper.GroupAvatarSetterHelper", "members/com.lannonix.unicorn.helper.GroupAvatarSetterHelper", false, GroupAvatarSetterHelper.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each dependency is looked up by its interface's full name, is recorded as required by
    // GroupAvatarSetterHelper, and is loaded through this adapter's class loader.
    mDirectory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", GroupAvatarSetterHelper.class, getClass().getClassLoader());
    mGroupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupAvatarSetterHelper.class, getClass().getClassLoader());
    mVCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", GroupAvatarSetterHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go to the members set and none to the get set, because construction takes no
    // arguments and only field injection needs them.
    injectMembersBindings.add(mDirectory);
    injectMembersBindings.add(mGroupChatManager);
    injectMembersBindings.add(mVCardManager);
  }

  @Override
  public GroupAvatarSetterHelper get() {
    GroupAvatarSetterHelper result = new GroupAvatarSetterHelper();
    // Fields are filled right after the no-arg constructor, so a fresh instance never escapes with
    // null dependencies.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GroupAvatarSetterHelper object) {
    // Needs attach to have run first; otherwise these binding fields are null.
    object.mDirectory = mDirectory.get();
    object.mGroupChatManager = mGroupChatManager.get();
    object.mVCardManager = mVCardManager.get();
  }
}
