package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.lannonix.unicorn.activity.ChangeRemarkActivity}'s members.
 *
 */
public final class ChangeRemarkActivity$$InjectAdapter extends Binding<ChangeRemarkActivity> implements Provider<ChangeRemarkActivity>, MembersInjector<ChangeRemarkActivity> {
  private Binding<RyContactManager> contactManager;
  private Binding<RyJidProperty> property;
  private Binding<RyBaseActivity> supertype;

  public ChangeRemarkActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix. The false
    // means instances are not shared as a singleton.
    super("com.lannonix.unicorn.activity.ChangeRemarkActivity", "members/com.lannonix.unicorn.activity.ChangeRemarkActivity", false, ChangeRemarkActivity.class);
  }

  /**
   * Used internally by adapters and components to inject bindings.
   *
   * @param linker the linker used to lookup the constructor parameter bindings.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names given as strings. Renaming or moving an interface
    // without updating its string here makes linking fail.
    contactManager = (Binding<RyContactManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", ChangeRemarkActivity.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ChangeRemarkActivity.class, getClass().getClassLoader());
    // The "members/" key injects RyBaseActivity's own @Inject fields. The false lets the
    // superclass have no injectable fields.
    supertype = (Binding<RyBaseActivity>)linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", ChangeRemarkActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by adapters and components to inject bindings.
   *
   * @param getBindings the collection of GET bindings to add to.
   * @param injectMembersBindings the collection of INJECT MEMBERS bindings to add to.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a field injection, so getBindings stays empty; the no-arg constructor
    // needs nothing.
    injectMembersBindings.add(contactManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * or all supertypes of the instance.
   * @param object the instance on which to inject members.
   */
  @Override
  public void injectMembers(ChangeRemarkActivity object) {
    object.contactManager = contactManager.get();
    object.property = property.get();
    // Superclass fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns a newly created instance of the specified class.
   *
   * @see javax.inject.Provider
   */
  @Override
  public ChangeRemarkActivity get() {
    // Built with the no-arg constructor, then field-injected before being returned.
    ChangeRemarkActivity result = new ChangeRemarkActivity();
    injectMembers(result);
    return result;
  }
}
