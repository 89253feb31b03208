package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A binding representing an object's dependencies. It is constructed using
 * type information gathered from the object's fields, methods and
 * constructor. To fulfill a dependencies, a factory calls an object's
 * constructor or inject method, which causes the objects' providers to be
 * retrieved and called in turn.
 */
public final class BaseTitledFragment$$InjectAdapter extends Binding<BaseTitledFragment> implements MembersInjector<BaseTitledFragment> {
    private Binding<RyConnection> connection;
    private Binding<EventBus> eventBus;
    private Binding<BaseInjectFragment> supertype;

    public BaseTitledFragment$$InjectAdapter() {
        // The provide key is null because the abstract class can only receive members and is never
        // constructed here, so there is no get.
        super(null, "members/com.lannonix.unicorn.fragment.BaseTitledFragment", false, BaseTitledFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", BaseTitledFragment.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", BaseTitledFragment.class, getClass().getClassLoader());
        // Chains to BaseInjectFragment's members binding. That binding may have no injectable
        // fields of its own.
        supertype = (Binding<BaseInjectFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.BaseInjectFragment", BaseTitledFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally gather dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both fields are field injections, so every binding is reported as a members dependency.
        injectMembersBindings.add(connection);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects the object's fields.
     */
    @Override
    public void injectMembers(BaseTitledFragment object) {
        object.connection = connection.get();
        object.eventBus = eventBus.get();
        // The superclass is injected after connection and eventBus are set.
        supertype.injectMembers(object);
    }

}
