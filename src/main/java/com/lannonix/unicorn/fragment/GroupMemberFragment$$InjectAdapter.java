/*
 * Dagger binding for GroupMemberFragment that both builds instances and fills their injected
 * fields. attach resolves one binding for each injected field, plus a members binding for
 * RyBaseChooserFragment. getDependencies reports all of them so the linker can check the graph.
 * get creates the fragment with its no-arg constructor and then hands it to injectMembers. attach
 * must run before get or injectMembers, because both read the binding fields that attach sets.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GroupMemberFragment$$InjectAdapter extends Binding<GroupMemberFragment> implements Provider<GroupMemberFragment>, MembersInjector<GroupMemberFragment> {
  private Binding<RyJidProperty> property;
  private Binding<RyGroupChatManager> groupChatManager;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyBaseChooserFragment> supertype;

  public GroupMemberFragment$$InjectAdapter() {
    // The first key names the provided type and the second its members-injection key; false marks
    // it as not a singleton, so each get returns a new fragment.
    super("com.lannonix.unicorn.fragment.GroupMemberFragment", "members/com.lannonix.unicorn.fragment.GroupMemberFragment", false, GroupMemberFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", GroupMemberFragment.class, getClass().getClassLoader());
    groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupMemberFragment.class, getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", GroupMemberFragment.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", GroupMemberFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the parent's field injector rather than a provider, so fields
    // declared in RyBaseChooserFragment can be filled on the same object.
    supertype = (Binding<RyBaseChooserFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.RyBaseChooserFragment", GroupMemberFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set and none into getBindings, because this adapter uses them
    // only to fill fields, not to call a constructor.
    injectMembersBindings.add(property);
    injectMembersBindings.add(groupChatManager);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GroupMemberFragment get() {
    GroupMemberFragment result = new GroupMemberFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GroupMemberFragment object) {
    object.property = property.get();
    object.groupChatManager = groupChatManager.get();
    object.messageManager = messageManager.get();
    object.featureManager = featureManager.get();
    // The parent's fields are filled after this class's own four, by passing the same object to
    // the supertype binding.
    supertype.injectMembers(object);
  }

}
