/*
 * Builds and field-injects ContactChooserActivity for Dagger. attach looks up bindings for
 * RyConnection, EventBus and RyBaseActivity's members. getDependencies reports those bindings to
 * the graph, and get and injectMembers read from them. attach has to run before get or
 * injectMembers, because the three binding fields stay null until then.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class ContactChooserActivity$$InjectAdapter extends Binding<ContactChooserActivity>
        implements Provider<ContactChooserActivity>, MembersInjector<ContactChooserActivity> {
    private Binding<RyConnection> connection;
    private Binding<EventBus> eventBus;
    private Binding<RyBaseActivity> supertype;

    public ContactChooserActivity$$InjectAdapter() {
        // The final false marks this binding as not a singleton, so every get call builds a fresh
        // activity.
        super("com.lannonix.unicorn.activity.ContactChooserActivity", "members/com.lannonix.unicorn.activity.ContactChooserActivity", false, ContactChooserActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", ContactChooserActivity.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ContactChooserActivity.class, getClass().getClassLoader());
        // The members/ key asks only for RyBaseActivity's field injection, not for a way to
        // construct it.
        supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", ContactChooserActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings go into the member-injection set and none into getBindings, because
        // the activity is built with a plain constructor and only its fields take dependencies.
        injectMembersBindings.add(connection);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ContactChooserActivity get() {
        ContactChooserActivity result = new ContactChooserActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ContactChooserActivity object) {
        object.connection = connection.get();
        object.eventBus = eventBus.get();
        // The superclass's fields are filled after this class's own two.
        supertype.injectMembers(object);
    }

}
