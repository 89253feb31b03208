package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<OrganizationTitleAdapterHolder>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * <ul>
 * <li>Owning the dependency links between {@code OrganizationTitleAdapterHolder} and their
 *     dependencies.</li>
 * <li>Being a {@code Provider<OrganizationTitleAdapterHolder>}, capable of creating new instances
 *     of {@code OrganizationTitleAdapterHolder} on request.</li>
 * <li>Being a {@code MembersInjector<OrganizationTitleAdapterHolder>}, capable of injecting
 *     members on instances of {@code OrganizationTitleAdapterHolder} on request.</li>
 * </ul>
 * <p/>
 * This class does not provide values for constructor parameters with the {@link
 * javax.inject.Inject} annotation. Instances of this class can only inject the members (instance
 * and static fields and methods) of a {@code OrganizationTitleAdapterHolder}.
 */
public final class OrganizationTitleAdapterHolder$$InjectAdapter extends Binding<OrganizationTitleAdapterHolder>
        implements Provider<OrganizationTitleAdapterHolder>, MembersInjector<OrganizationTitleAdapterHolder> {
    private Binding<RyConfiguration> configuration;

    public OrganizationTitleAdapterHolder$$InjectAdapter() {
        // The third argument is false, so this binding is not a singleton: each get() builds a new
        // instance.
        super("com.lannonix.unicorn.adapter.OrganizationTitleAdapterHolder", "members/com.lannonix.unicorn.adapter.OrganizationTitleAdapterHolder", false, OrganizationTitleAdapterHolder.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // The key is the fully qualified interface name. It must match the key RyConfiguration is
        // provided under, or linking fails.
        configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", OrganizationTitleAdapterHolder.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding for the given bean's dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // This is a members-injection dependency only, because the target is built with its no-arg
        // constructor.
        injectMembersBindings.add(configuration);
    }

    /**
     * Returns a fully-injected instance of {@code OrganizationTitleAdapterHolder}.
     */
    @Override
    public OrganizationTitleAdapterHolder get() {
        // Uses the plain base class. Instances from here get configuration only: no context,
        // inflater, application or mDatas, because afterInject never runs.
        OrganizationTitleAdapterHolder result = new OrganizationTitleAdapterHolder();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance of
     * {@code OrganizationTitleAdapterHolder}.
     */
    @Override
    public void injectMembers(OrganizationTitleAdapterHolder object) {
        // attach must have run first, or the configuration binding is still null.
        object.configuration = configuration.get();
    }

}
