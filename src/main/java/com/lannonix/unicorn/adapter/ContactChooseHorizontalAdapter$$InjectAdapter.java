/*
 * Dagger binding that both provides and member-injects ContactChooseHorizontalAdapter. attach
 * resolves the RyJidProperty binding through the linker. get builds an adapter with its
 * no-argument constructor, then injectMembers sets its property field. attach must run before get
 * or injectMembers, since both read the binding it stores.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContactChooseHorizontalAdapter$$InjectAdapter
    extends Binding<ContactChooseHorizontalAdapter>
    implements
        Provider<ContactChooseHorizontalAdapter>,
        MembersInjector<ContactChooseHorizontalAdapter> {

    // Field bindings.
    private Binding<RyJidProperty> property;

    public ContactChooseHorizontalAdapter$$InjectAdapter() {
        // The second key, prefixed with members/, names members injection; false marks the binding
        // as not a singleton, so each get returns a new adapter.
        super("com.lannonix.unicorn.adapter.ContactChooseHorizontalAdapter", "members/"
            + "com.lannonix.unicorn.adapter.ContactChooseHorizontalAdapter", false,
            ContactChooseHorizontalAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        property = (Binding<RyJidProperty>)linker.requestBinding(
            "com.lannonix.unicorn.xmpp.interfaces.RyJidProperty",
            ContactChooseHorizontalAdapter.class, getClass()
                .getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // property is listed only as a members-injection dependency because the adapter is built
        // without constructor arguments.
        injectMembersBindings.add(property);
    }

    @Override
    public ContactChooseHorizontalAdapter get() {
        ContactChooseHorizontalAdapter result = new ContactChooseHorizontalAdapter();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ContactChooseHorizontalAdapter object) {
        object.property = property.get();
    }

}
