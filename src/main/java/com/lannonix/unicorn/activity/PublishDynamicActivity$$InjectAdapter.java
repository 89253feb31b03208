/*
 * Creates PublishDynamicActivity objects and fills their injected fields on behalf of a Dagger 1
 * object graph. attach asks the linker for a binding per field type plus one for the
 * RyBaseActivity members, and getDependencies reports those same five bindings so the graph can
 * link them. get builds a new activity and runs injectMembers, which assigns the four fields and
 * then lets the base-class binding fill inherited fields. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PublishDynamicActivity$$InjectAdapter extends Binding<PublishDynamicActivity> implements Provider<PublishDynamicActivity>, MembersInjector<PublishDynamicActivity> {
    private Binding<RyDirectory> mDirectory;
    private Binding<RyChat> mChat;
    private Binding<RyFeatureManager> mFeatureManager;
    private Binding<RyCoworkersManager> mCoworkersManager;
    private Binding<RyBaseActivity> supertype;

    public PublishDynamicActivity$$InjectAdapter() {
        // The first key is used to look up a provider of the activity, the second to look up field
        // injection alone; false marks the binding as not a singleton.
        super("com.lannonix.unicorn.activity.PublishDynamicActivity", "members/com.lannonix.unicorn.activity.PublishDynamicActivity", false, PublishDynamicActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mDirectory = (Binding<RyDirectory>)linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", PublishDynamicActivity.class, getClass().getClassLoader());
        mChat = (Binding<RyChat>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", PublishDynamicActivity.class, getClass().getClassLoader());
        mFeatureManager = (Binding<RyFeatureManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", PublishDynamicActivity.class, getClass().getClassLoader());
        mCoworkersManager = (Binding<RyCoworkersManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager", PublishDynamicActivity.class, getClass().getClassLoader());
        // The "members/" key requests only field injection for the base class, not a provider, so
        // base-class fields are filled on the same object passed to injectMembers.
        supertype = (Binding<RyBaseActivity>)linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", PublishDynamicActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into the members set and none into the get set, since the activity is
        // built with its no-argument constructor and all its dependencies arrive through fields.
        injectMembersBindings.add(mDirectory);
        injectMembersBindings.add(mChat);
        injectMembersBindings.add(mFeatureManager);
        injectMembersBindings.add(mCoworkersManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PublishDynamicActivity get() {
        PublishDynamicActivity result = new PublishDynamicActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PublishDynamicActivity object) {
        object.mDirectory = mDirectory.get();
        object.mChat = mChat.get();
        object.mFeatureManager = mFeatureManager.get();
        object.mCoworkersManager = mCoworkersManager.get();
        // Base-class fields are filled after this class's own four.
        supertype.injectMembers(object);
    }
}
