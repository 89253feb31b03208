/*
 * Builds and fills DiscoveryApplicationFragment for a Dagger 1 object graph. The linker first
 * calls attach, which looks up one binding per injected field plus a members binding for
 * BaseTitledFragment. getDependencies then reports those bindings so the graph can be checked. get
 * and injectMembers work only after attach has run, since before that every binding field is null.
 * get creates a new fragment with the no-argument constructor and passes it through injectMembers,
 * which copies each binding's value into the matching field and then lets the superclass binding
 * inject its own members.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger injection hook that constructs {@link com.lannonix.unicorn.fragment.DiscoveryApplicationFragment}
 * and injects its dependencies.
 */
public final class DiscoveryApplicationFragment$$InjectAdapter
        extends
        Binding<DiscoveryApplicationFragment>
        implements
        Provider<DiscoveryApplicationFragment>,
        MembersInjector<DiscoveryApplicationFragment> {
    /**
     * Each binding field serves the fragment field of the same name and stays null until attach
     * runs.
     */
    private Binding<RyRTPManager> rtpManager;
    private Binding<RyDirectory> directory;
    private Binding<RyJidProperty> property;
    private Binding<RyDatabaseHelper> databaseHelper;
    private Binding<RyFeatureManager> featureManager;
    private Binding<RyConfiguration> configuration;
    private Binding<BaseTitledFragment> supertype;

    public DiscoveryApplicationFragment$$InjectAdapter() {
        // Registers under both the provide key and the members/ key. The false argument makes the
        // binding non-singleton, so each get call yields a new fragment.
        super("com.lannonix.unicorn.fragment.DiscoveryApplicationFragment", "members/com.lannonix.unicorn.fragment.DiscoveryApplicationFragment", false, com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        rtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class, getClass().getClassLoader());
        directory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class, getClass().getClassLoader());
        property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class, getClass().getClassLoader());
        databaseHelper = (Binding<RyDatabaseHelper>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper", com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class, getClass().getClassLoader());
        featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class, getClass().getClassLoader());
        configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class, getClass().getClassLoader());
        // Requested by members key with the flags false and true. In Dagger 1 these mean the
        // superclass need not have injectable members and may come from a library, so it links
        // even when it declares no @Inject fields.
        supertype = (Binding<BaseTitledFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.BaseTitledFragment", com.lannonix.unicorn.fragment.DiscoveryApplicationFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the bindings needed to inject the members of the fragment.
     */
    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // All seven go into the members set and none into getBindings, because the fragment is
        // built with a plain constructor that takes no injected arguments.
        injectMembersBindings.add(rtpManager);
        injectMembersBindings.add(directory);
        injectMembersBindings.add(property);
        injectMembersBindings.add(databaseHelper);
        injectMembersBindings.add(featureManager);
        injectMembersBindings.add(configuration);
        injectMembersBindings.add(supertype);
    }

    @Override
    public DiscoveryApplicationFragment get() {
        // The caller gets a fully injected instance, because injection happens before the fragment
        // is returned.
        DiscoveryApplicationFragment result = new DiscoveryApplicationFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DiscoveryApplicationFragment object) {
        // Own fields are assigned before the superclass injection runs. If any binding's get
        // throws, the fields after it stay unset.
        object.rtpManager = rtpManager.get();
        object.directory = directory.get();
        object.property = property.get();
        object.databaseHelper = databaseHelper.get();
        object.featureManager = featureManager.get();
        object.configuration = configuration.get();
        supertype.injectMembers(object);
    }

}
