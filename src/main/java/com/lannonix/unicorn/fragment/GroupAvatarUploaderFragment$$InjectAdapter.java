/*
 * Dagger 1 binding that creates GroupAvatarUploaderFragment and fills its single injected field,
 * the temp-file directory. attach must run before get or injectMembers. It resolves the directory
 * binding and a members-only binding for GroupCreatorFragment, and getDependencies reports both as
 * field injections. injectMembers sets the directory first and then lets the parent binding fill
 * the inherited fields.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GroupAvatarUploaderFragment$$InjectAdapter extends Binding<GroupAvatarUploaderFragment> implements Provider<GroupAvatarUploaderFragment>, MembersInjector<GroupAvatarUploaderFragment> {
  private Binding<RyDirectory> mDirectory;
  private Binding<GroupCreatorFragment> supertype;

  public GroupAvatarUploaderFragment$$InjectAdapter() {
    super("com.lannonix.unicorn.fragment.GroupAvatarUploaderFragment", "members/com.lannonix.unicorn.fragment.GroupAvatarUploaderFragment", false, GroupAvatarUploaderFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mDirectory = (Binding<RyDirectory>)linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", GroupAvatarUploaderFragment.class, getClass().getClassLoader());
    // The members/ key binds only the parent's injectable fields, so injection continues up
    // through GroupCreatorFragment's own binding.
    supertype = (Binding<GroupCreatorFragment>)linker.requestBinding("members/com.lannonix.unicorn.fragment.GroupCreatorFragment", GroupAvatarUploaderFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDirectory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GroupAvatarUploaderFragment get() {
    // Not a singleton, so every call yields a fresh, fully injected fragment.
    GroupAvatarUploaderFragment result = new GroupAvatarUploaderFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GroupAvatarUploaderFragment object) {
    object.mDirectory = mDirectory.get();
    supertype.injectMembers(object);
  }

}
