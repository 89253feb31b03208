/*
 * Dagger binding that provides and member-injects ContactGroupAdapter. attach fetches the
 * RyJidProperty binding from the linker. get creates the adapter with its no-argument constructor
 * and passes it to injectMembers, which copies in a property instance. attach must run first,
 * because both later calls read the binding it stores.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContactGroupAdapter$$InjectAdapter
    extends Binding<ContactGroupAdapter>
    implements
        Provider<ContactGroupAdapter>,
        MembersInjector<ContactGroupAdapter> {

    // Field bindings.
    private Binding<RyJidProperty> property;

    public ContactGroupAdapter$$InjectAdapter() {
        // The members/ key names field injection; false means not a singleton, so every get call
        // builds a fresh adapter.
        super("com.lannonix.unicorn.adapter.ContactGroupAdapter", "members/"
            + "com.lannonix.unicorn.adapter.ContactGroupAdapter", false,
            ContactGroupAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        property = (Binding<RyJidProperty>)linker.requestBinding(
            "com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ContactGroupAdapter.class,
            getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // property is reported only for members injection, since construction itself takes no
        // arguments.
        injectMembersBindings.add(property);
    }

    @Override
    public ContactGroupAdapter get() {
        ContactGroupAdapter result = new ContactGroupAdapter();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ContactGroupAdapter object) {
        object.property = property.get();
    }

}
