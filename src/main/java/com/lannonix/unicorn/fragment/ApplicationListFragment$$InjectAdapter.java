package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies. It is constructed using
 * type information gathered from the object's fields, methods and
 * constructor. To fulfill a dependencies, a factory calls an object's
 * constructor or inject method, which causes the objects' providers to be
 * retrieved and called in turn.
 */
public final class ApplicationListFragment$$InjectAdapter extends Binding<ApplicationListFragment> implements Provider<ApplicationListFragment>, MembersInjector<ApplicationListFragment> {
    private Binding<RyFeatureManager> featureManager;
    private Binding<RyRTPManager> rtpManager;
    private Binding<RyJidProperty> jidProperty;
    private Binding<BaseTitledFragment> supertype;

    public ApplicationListFragment$$InjectAdapter() {
        // Keyed both as a provided type and as a members key. The false flag means each get
        // creates a new instance rather than a shared one.
        super("com.lannonix.unicorn.fragment.ApplicationListFragment", "members/com.lannonix.unicorn.fragment.ApplicationListFragment", false, ApplicationListFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", ApplicationListFragment.class, getClass().getClassLoader());
        rtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", ApplicationListFragment.class, getClass().getClassLoader());
        jidProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ApplicationListFragment.class, getClass().getClassLoader());
        // The superclass is requested by its members key. The trailing flags let it resolve even
        // when it has no injectable fields of its own.
        supertype = (Binding<BaseTitledFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.BaseTitledFragment", ApplicationListFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally gather dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding is reported as a members dependency because all of them are field
        // injections, and there are no constructor arguments.
        injectMembersBindings.add(featureManager);
        injectMembersBindings.add(rtpManager);
        injectMembersBindings.add(jidProperty);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the object to be injected.
     */
    @Override
    public ApplicationListFragment get() {
        // Builds with the no-argument constructor, then fills the fields. No constructor injection
        // takes place.
        ApplicationListFragment result = new ApplicationListFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the object's fields.
     */
    @Override
    public void injectMembers(ApplicationListFragment object) {
        object.featureManager = featureManager.get();
        object.rtpManager = rtpManager.get();
        object.jidProperty = jidProperty.get();
        // Superclass fields such as connection and eventBus are filled after this class's own
        // three fields.
        supertype.injectMembers(object);
    }

}
