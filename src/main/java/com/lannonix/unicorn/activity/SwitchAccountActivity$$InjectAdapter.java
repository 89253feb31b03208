/*
 * Dagger adapter that builds and fills SwitchAccountActivity. attach looks up bindings for the
 * configuration, the connection and the RyBaseActivity members. get then creates an instance, and
 * injectMembers sets the two fields and hands the object to the base-class binding. attach must
 * run before get or injectMembers, because until then the three binding fields are null.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SwitchAccountActivity$$InjectAdapter extends Binding<SwitchAccountActivity> implements Provider<SwitchAccountActivity>, MembersInjector<SwitchAccountActivity> {
  private Binding<RyConfiguration> mConfiguration;
  private Binding<RyConnection> mConnection;
  private Binding<RyBaseActivity> supertype;

  public SwitchAccountActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; false
    // marks the binding as not a singleton, so each get call yields a new activity.
    super("com.lannonix.unicorn.activity.SwitchAccountActivity", "members/com.lannonix.unicorn.activity.SwitchAccountActivity", false, SwitchAccountActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mConfiguration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", SwitchAccountActivity.class, getClass().getClassLoader());
    mConnection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", SwitchAccountActivity.class, getClass().getClassLoader());
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", SwitchAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the activity is made with its no-argument
    // constructor and receives nothing through it.
    injectMembersBindings.add(mConfiguration);
    injectMembersBindings.add(mConnection);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SwitchAccountActivity get() {
    SwitchAccountActivity result = new SwitchAccountActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SwitchAccountActivity object) {
    object.mConfiguration = mConfiguration.get();
    object.mConnection = mConnection.get();
    supertype.injectMembers(object);
  }

}
