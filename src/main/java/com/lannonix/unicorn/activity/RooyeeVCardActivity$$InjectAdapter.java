/*
 * Builds RooyeeVCardActivity instances and fills their injected fields through Dagger's runtime
 * linker. attach resolves each field's binding by its key string, getDependencies reports those
 * bindings to the graph, and get/injectMembers read them to assign values. attach must run before
 * get or injectMembers, because until then every binding field is null. After this class's six
 * fields are set, injection is handed to the RyBaseActivity members binding so the base-class
 * fields are filled too.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-binding for {@linkplain RooyeeVCardActivity RooyeeVCardActivity}.
 * <p>
 */
public final class RooyeeVCardActivity$$InjectAdapter extends Binding<RooyeeVCardActivity>
        implements Provider<RooyeeVCardActivity>, MembersInjector<RooyeeVCardActivity> {
    /**
     * Each binding is resolved by attach and read through get() at injection time, so the activity
     * receives whatever instance that binding supplies at that moment.
     */
    private Binding<RyVCardManager> vCardManager;
    private Binding<RyDirectory> directory;
    private Binding<RyConnection> connection;
    private Binding<RyJidProperty> property;
    private Binding<RyContactManager> contactManager;
    private Binding<RyPresenceManager> presenceManager;
    /**
     * Members-only binding for the superclass; it never constructs anything, it only injects the
     * fields RyBaseActivity declares.
     */
    private Binding<RyBaseActivity> supertype;

    /**
     * Creates a binding for {@linkplain RooyeeVCardActivity
     * RooyeeVCardActivity}.
     */
    public RooyeeVCardActivity$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get() builds a fresh
        // activity instead of returning a cached one.
        super("com.lannonix.unicorn.activity.RooyeeVCardActivity", "members/com.lannonix.unicorn.activity.RooyeeVCardActivity", false, RooyeeVCardActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", RooyeeVCardActivity.class, getClass().getClassLoader());
        directory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", RooyeeVCardActivity.class, getClass().getClassLoader());
        connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", RooyeeVCardActivity.class, getClass().getClassLoader());
        property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", RooyeeVCardActivity.class, getClass().getClassLoader());
        contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", RooyeeVCardActivity.class, getClass().getClassLoader());
        presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", RooyeeVCardActivity.class, getClass().getClassLoader());
        // The "members/" key asks for field injection of RyBaseActivity, not a provider of it.
        supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", RooyeeVCardActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings are listed as members-injection dependencies and none as construction
        // dependencies, because the no-argument constructor takes nothing and every value arrives
        // through fields.
        injectMembersBindings.add(vCardManager);
        injectMembersBindings.add(directory);
        injectMembersBindings.add(connection);
        injectMembersBindings.add(property);
        injectMembersBindings.add(contactManager);
        injectMembersBindings.add(presenceManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RooyeeVCardActivity get() {
        RooyeeVCardActivity result = new RooyeeVCardActivity();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(RooyeeVCardActivity object) {
        // This class's fields are assigned first, then supertype.injectMembers fills the inherited
        // fields on the same object.
        object.vCardManager = vCardManager.get();
        object.directory = directory.get();
        object.connection = connection.get();
        object.property = property.get();
        object.contactManager = contactManager.get();
        object.presenceManager = presenceManager.get();
        supertype.injectMembers(object);
    }

}
