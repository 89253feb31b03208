/*
 * Dagger binding that creates a DiscussionFragment and fills its four @Inject fields. attach looks
 * up one binding per field by type key, plus the members binding of RyBaseChooserFragment.
 * getDependencies reports those bindings to the graph. injectMembers reads a value from each field
 * binding and then runs the superclass injection. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The binding for {@link DiscussionFragment}.
 */
public final class DiscussionFragment$$InjectAdapter extends Binding<DiscussionFragment>
        implements Provider<DiscussionFragment>, MembersInjector<DiscussionFragment> {
    private Binding<RyDiscussionManager> discussionManager;
    private Binding<RyJidProperty> property;
    private Binding<RyMessageManager> messageManager;
    private Binding<RyFeatureManager> featureManager;

    private Binding<RyBaseChooserFragment> supertype;

    /**
     * Initializes a new instance of {@link DiscussionFragment$$InjectAdapter}.
     */
    public DiscussionFragment$$InjectAdapter() {
        // The two keys are the provide key and the members key. The false flag marks the binding
        // as not a singleton, so each get call builds a new fragment.
        super("com.lannonix.unicorn.fragment.DiscussionFragment",
                "members/com.lannonix.unicorn.fragment.DiscussionFragment", false,
                DiscussionFragment.class);
    }

    /**
     * Links field and method injections and the superclass injections.
     * 
     * @param linker
     *            the linker.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding(
                "com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", DiscussionFragment.class,
                getClass().getClassLoader());
        property = (Binding<RyJidProperty>) linker.requestBinding(
                "com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", DiscussionFragment.class,
                getClass().getClassLoader());
        messageManager = (Binding<RyMessageManager>) linker.requestBinding(
                "com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", DiscussionFragment.class,
                getClass().getClassLoader());
        featureManager = (Binding<RyFeatureManager>) linker.requestBinding(
                "com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", DiscussionFragment.class,
                getClass().getClassLoader());

        // The "members/" key asks for the superclass's field-injection binding rather than a
        // provider. The false flag lets that superclass have no @Inject members of its own.
        supertype = (Binding<RyBaseChooserFragment>) linker.requestBinding(
                "members/com.lannonix.unicorn.fragment.RyBaseChooserFragment",
                DiscussionFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the bindings this binding depends on.
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings,
            final Set<Binding<?>> injectMembersBindings) {
        // The no-argument constructor needs nothing, so getBindings stays empty and every
        // dependency goes into injectMembersBindings.
        injectMembersBindings.add(discussionManager);
        injectMembersBindings.add(property);
        injectMembersBindings.add(messageManager);
        injectMembersBindings.add(featureManager);

        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@link DiscussionFragment}.
     * 
     * @return a fully-injected instance of {@code com.lannonix.unicorn.fragment.DiscussionFragment}.
     */
    @Override
    public DiscussionFragment get() {
        DiscussionFragment result = new DiscussionFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     * 
     * @param object
     *            object to inject into.
     */
    @Override
    public void injectMembers(final DiscussionFragment object) {
        // The fields are assigned directly, so they must stay non-private and stay in this
        // package.
        object.discussionManager = discussionManager.get();
        object.property = property.get();
        object.messageManager = messageManager.get();
        object.featureManager = featureManager.get();

        // The superclass fields are injected after this class's own fields, on the same object.
        supertype.injectMembers(object);
    }
}
