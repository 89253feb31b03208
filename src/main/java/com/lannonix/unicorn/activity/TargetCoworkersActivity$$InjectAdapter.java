/*
 * Dagger adapter that creates TargetCoworkersActivity with its no-argument constructor and fills
 * its one injected field, the RyJidProperty, before passing the object to the RyBaseActivity
 * members binding. attach has to run first, because get and injectMembers read the bindings it
 * stores.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TargetCoworkersActivity$$InjectAdapter extends Binding<TargetCoworkersActivity> implements Provider<TargetCoworkersActivity>, MembersInjector<TargetCoworkersActivity> {
  private Binding<RyJidProperty> mProperty;
  private Binding<RyBaseActivity> supertype;

  public TargetCoworkersActivity$$InjectAdapter() {
    // The "members/" prefix names the members-injection key, and false marks the binding as not a
    // singleton.
    super("com.lannonix.unicorn.activity.TargetCoworkersActivity", "members/com.lannonix.unicorn.activity.TargetCoworkersActivity", false, TargetCoworkersActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", TargetCoworkersActivity.class, getClass().getClassLoader());
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", TargetCoworkersActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are reported, since nothing is supplied through the constructor.
    injectMembersBindings.add(mProperty);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TargetCoworkersActivity get() {
    TargetCoworkersActivity result = new TargetCoworkersActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TargetCoworkersActivity object) {
    object.mProperty = mProperty.get();
    supertype.injectMembers(object);
  }

}
