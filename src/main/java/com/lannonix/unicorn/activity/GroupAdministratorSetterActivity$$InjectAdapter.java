/*
 * Dagger binding that creates GroupAdministratorSetterActivity and fills its injected fields.
 * attach asks the linker for the RyGroupChatManager binding and the RyBaseActivity members
 * binding, and getDependencies reports both as member-injection dependencies. injectMembers sets
 * mGroupChatManager and then lets the superclass binding inject inherited fields. get builds a new
 * instance and injects it, so attach must run before either is used.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

// CHECKSTYLE IGNORE TypeName FOR NEXT 1 LINE
public final class GroupAdministratorSetterActivity$$InjectAdapter extends Binding<GroupAdministratorSetterActivity> implements Provider<GroupAdministratorSetterActivity>, MembersInjector<GroupAdministratorSetterActivity> {
  private Binding<RyGroupChatManager> mGroupChatManager;
  private Binding<RyBaseActivity> supertype;

  public GroupAdministratorSetterActivity$$InjectAdapter() {
    // Gives the provide key and members key for the class; false marks it as not a singleton.
    super("com.lannonix.unicorn.activity.GroupAdministratorSetterActivity", "members/com.lannonix.unicorn.activity.GroupAdministratorSetterActivity", false, GroupAdministratorSetterActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mGroupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupAdministratorSetterActivity.class, getClass().getClassLoader());
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", GroupAdministratorSetterActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGroupChatManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GroupAdministratorSetterActivity get() {
    GroupAdministratorSetterActivity result = new GroupAdministratorSetterActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GroupAdministratorSetterActivity object) {
    object.mGroupChatManager = mGroupChatManager.get();
    // Inherited fields are injected through the RyBaseActivity binding after this class's own
    // field.
    supertype.injectMembers(object);
  }

}
