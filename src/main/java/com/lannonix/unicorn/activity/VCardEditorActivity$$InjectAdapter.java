/*
 * Dagger adapter for VCardEditorActivity. attach fetches bindings for the vCard manager, the
 * connection and the RyBaseActivity members. get makes a new activity, and injectMembers sets
 * vCardManager and connection before the base-class fields are filled through the supertype
 * binding. Both get and injectMembers depend on attach having run; before that the bindings are
 * null.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VCardEditorActivity$$InjectAdapter extends Binding<VCardEditorActivity> implements Provider<VCardEditorActivity>, MembersInjector<VCardEditorActivity> {
  private Binding<RyVCardManager> vCardManager;
  private Binding<RyConnection> connection;
  private Binding<RyBaseActivity> supertype;

  public VCardEditorActivity$$InjectAdapter() {
    // The provide key is the class name, the members key adds "members/", and false marks the
    // binding as not a singleton.
    super("com.lannonix.unicorn.activity.VCardEditorActivity", "members/com.lannonix.unicorn.activity.VCardEditorActivity", false, VCardEditorActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", VCardEditorActivity.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", VCardEditorActivity.class, getClass().getClassLoader());
    // Requested by its members key, so only RyBaseActivity's injected fields are filled, on the
    // same object.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", VCardEditorActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Dependencies go into the members set only, because the activity gets nothing through its
    // constructor.
    injectMembersBindings.add(vCardManager);
    injectMembersBindings.add(connection);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VCardEditorActivity get() {
    VCardEditorActivity result = new VCardEditorActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VCardEditorActivity object) {
    object.vCardManager = vCardManager.get();
    object.connection = connection.get();
    supertype.injectMembers(object);
  }

}
