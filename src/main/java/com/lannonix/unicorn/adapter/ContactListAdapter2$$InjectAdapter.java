/*
 * Supplies ContactListAdapter2 instances to the Dagger object graph and fills their injected
 * fields. attach resolves a binding for RyConnection and a members-only binding for RyBaseAdapter,
 * and it must run before get or injectMembers, because both read those fields. get builds the
 * adapter with its no-argument constructor and then runs injectMembers, which sets connection and
 * hands the same object to the RyBaseAdapter binding.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContactListAdapter2$$InjectAdapter extends Binding<ContactListAdapter2> implements Provider<ContactListAdapter2>, MembersInjector<ContactListAdapter2> {
  private Binding<RyConnection> connection;
  private Binding<RyBaseAdapter> supertype;

  public ContactListAdapter2$$InjectAdapter() {
    // The second key, with the members/ prefix, is the one used when only field injection is
    // requested, and false marks the binding as not a singleton.
    super("com.lannonix.unicorn.adapter.ContactListAdapter2", "members/com.lannonix.unicorn.adapter.ContactListAdapter2", false, ContactListAdapter2.class);
  }

  @Override
  public void attach(Linker linker) {
    connection = (Binding<RyConnection>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", ContactListAdapter2.class, getClass().getClassLoader());
    // The members/ key asks only for the fields declared on RyBaseAdapter, not for a way to
    // construct it.
    supertype = (Binding<RyBaseAdapter>)linker.requestBinding("members/com.lannonix.unicorn.adapter.RyBaseAdapter", ContactListAdapter2.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed as members dependencies, because neither is needed to call the
    // constructor.
    injectMembersBindings.add(connection);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ContactListAdapter2 get() {
    ContactListAdapter2 result = new ContactListAdapter2();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContactListAdapter2 object) {
    object.connection = connection.get();
    supertype.injectMembers(object);
  }

}
