/*
 * Lets Dagger create or fill a GroupHeadActivity. attach looks up bindings for the three service
 * interfaces and for RyBaseActivity's members, and injectMembers copies those instances into the
 * activity's package-visible fields. attach must run first, because get and injectMembers call
 * methods on the Binding fields it sets.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GroupHeadActivity$$InjectAdapter extends Binding<GroupHeadActivity>
		implements
			Provider<GroupHeadActivity>,
			MembersInjector<GroupHeadActivity> {
	private Binding<RyVCardManager> vCardManager;
	private Binding<RyDirectory> directory;
	private Binding<RyGroupChatManager> groupChatManager;
	private Binding<RyBaseActivity> supertype;

	public GroupHeadActivity$$InjectAdapter() {
		// The activity is registered under a provide key and a members/ key. It is not a
		// singleton, and GroupHeadActivity.class is recorded as what requires it.
		super(
				"com.lannonix.unicorn.activity.GroupHeadActivity",
				"members/com.lannonix.unicorn.activity.GroupHeadActivity",
				false, GroupHeadActivity.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		vCardManager = (Binding<RyVCardManager>) linker
				.requestBinding(
						"com.lannonix.unicorn.xmpp.interfaces.RyVCardManager",
						GroupHeadActivity.class, getClass().getClassLoader());
		directory = (Binding<RyDirectory>) linker
				.requestBinding(
						"com.lannonix.unicorn.storage.interfaces.RyDirectory",
						GroupHeadActivity.class, getClass().getClassLoader());
		groupChatManager = (Binding<RyGroupChatManager>) linker
				.requestBinding(
						"com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager",
						GroupHeadActivity.class, getClass().getClassLoader());
		// The supertype is requested by its members/ key, so only RyBaseActivity's field injection
		// is reused and no base-class instance is built.
		supertype = (Binding<RyBaseActivity>) linker
				.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity",
						GroupHeadActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Every dependency goes into the members set and none into the get set, because get uses
		// the no-argument constructor and has nothing injected into it.
		injectMembersBindings.add(vCardManager);
		injectMembersBindings.add(directory);
		injectMembersBindings.add(groupChatManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public GroupHeadActivity get() {
		GroupHeadActivity result = new GroupHeadActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(GroupHeadActivity object) {
		object.vCardManager = vCardManager.get();
		object.directory = directory.get();
		object.groupChatManager = groupChatManager.get();
		// Runs after this class's own fields are set, so fields declared in RyBaseActivity are
		// filled by that class's own binding.
		supertype.injectMembers(object);
	}

}
