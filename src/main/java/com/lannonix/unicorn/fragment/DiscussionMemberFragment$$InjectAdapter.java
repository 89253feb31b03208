/*
 * Supplies DiscussionMemberFragment instances for the Dagger 1 object graph and fills in their
 * injected fields. attach must run first, because it asks the Linker for bindings of the jid
 * property, the discussion manager and the feature manager, plus a members-only binding for the
 * RyBaseChooserFragment superclass. getDependencies reports those four bindings as
 * member-injection dependencies. get builds a fragment with the no-argument constructor and passes
 * it to injectMembers, which sets the three fields and then lets the superclass binding inject the
 * inherited ones.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation which injects the members of {@link com.lannonix.unicorn.fragment.DiscussionMemberFragment}.
 */
public final class DiscussionMemberFragment$$InjectAdapter extends Binding<DiscussionMemberFragment> implements Provider<DiscussionMemberFragment>, MembersInjector<DiscussionMemberFragment> {
    private Binding<RyJidProperty> property;
    private Binding<RyDiscussionManager> discussionManager;
    private Binding<RyFeatureManager> featureManager;
    private Binding<RyBaseChooserFragment> supertype;

    public DiscussionMemberFragment$$InjectAdapter() {
        // The provide key is the class name and the members key is the same name with a "members/"
        // prefix; the false flag marks the binding as not a singleton, so each get call returns a
        // new fragment.
        super("com.lannonix.unicorn.fragment.DiscussionMemberFragment", "members/com.lannonix.unicorn.fragment.DiscussionMemberFragment", false, DiscussionMemberFragment.class);
    }

    /**
     * {@inheritDoc}
     *
     * <p>This method associates each of the {@link DiscussionMemberFragment}'s
     * dependencies with a corresponding binding.
     */
    @Override
    public void attach(Linker linker) {
        property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", DiscussionMemberFragment.class, getClass().getClassLoader());
        discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", DiscussionMemberFragment.class, getClass().getClassLoader());
        featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", DiscussionMemberFragment.class, getClass().getClassLoader());
        // The superclass is requested by its "members/" key, so only its field injection is used
        // here, never its construction.
        supertype = (Binding<RyBaseChooserFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.RyBaseChooserFragment", DiscussionMemberFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four bindings go into the member-injection set and none into getBindings, since the
        // fragment's constructor takes no arguments.
        injectMembersBindings.add(property);
        injectMembersBindings.add(discussionManager);
        injectMembersBindings.add(featureManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DiscussionMemberFragment get() {
        DiscussionMemberFragment result = new DiscussionMemberFragment();
        // The instance is created first and injected afterwards, so the fields are unset while the
        // constructor runs.
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(DiscussionMemberFragment object) {
        // Each field reads from a binding that attach assigned; calling this before attach
        // dereferences a null binding.
        object.property = property.get();
        object.discussionManager = discussionManager.get();
        object.featureManager = featureManager.get();
        // The subclass fields are set before the inherited ones.
        supertype.injectMembers(object);
    }

}
