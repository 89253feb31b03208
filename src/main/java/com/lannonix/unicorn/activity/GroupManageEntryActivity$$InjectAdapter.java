/*
 * Lets Dagger create or fill a GroupManageEntryActivity. attach looks up the RyGroupChatManager
 * binding and RyBaseActivity's members binding. injectMembers sets mGroupChatManager and then
 * delegates to the base class. attach must run first, since the other methods use the Binding
 * fields it sets.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GroupManageEntryActivity$$InjectAdapter extends Binding<GroupManageEntryActivity>
		implements
			Provider<GroupManageEntryActivity>,
			MembersInjector<GroupManageEntryActivity> {
	private Binding<RyGroupChatManager> mGroupChatManager;
	private Binding<RyBaseActivity> supertype;

	public GroupManageEntryActivity$$InjectAdapter() {
		super(
				"com.lannonix.unicorn.activity.GroupManageEntryActivity",
				"members/com.lannonix.unicorn.activity.GroupManageEntryActivity",
				false, GroupManageEntryActivity.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		mGroupChatManager = (Binding<RyGroupChatManager>) linker
				.requestBinding(
						"com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager",
						GroupManageEntryActivity.class, getClass()
								.getClassLoader());
		supertype = (Binding<RyBaseActivity>) linker
				.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity",
						GroupManageEntryActivity.class, getClass()
								.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Both bindings go only into the members set, because get builds the activity with its
		// no-argument constructor.
		injectMembersBindings.add(mGroupChatManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public GroupManageEntryActivity get() {
		GroupManageEntryActivity result = new GroupManageEntryActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(GroupManageEntryActivity object) {
		object.mGroupChatManager = mGroupChatManager.get();
		// Fields declared in RyBaseActivity are filled by their own binding after the subclass
		// field is set.
		supertype.injectMembers(object);
	}

}
