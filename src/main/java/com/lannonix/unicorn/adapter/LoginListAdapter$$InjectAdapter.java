/*
 * Lets Dagger both construct a LoginListAdapter and fill its three @Inject fields. attach resolves
 * the bindings for RyJidProperty, RyConfiguration and EventBus, getDependencies reports them as
 * members-injection dependencies, and get builds an instance through the no-argument constructor
 * and injects it. attach must run first, since every binding field is null until then.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A dagger field and constructor injector for {@link LoginListAdapter}.
 */
public final class LoginListAdapter$$InjectAdapter extends Binding<LoginListAdapter> implements Provider<LoginListAdapter>, MembersInjector<LoginListAdapter> {
  private Binding<RyJidProperty> property;
  private Binding<RyConfiguration> configuration;
  private Binding<EventBus> eventBus;

  public LoginListAdapter$$InjectAdapter() {
    // Both the provider key and the members key are given, so this binding can create instances as
    // well as inject existing ones.
    super("com.lannonix.unicorn.adapter.LoginListAdapter", "members/com.lannonix.unicorn.adapter.LoginListAdapter", false, LoginListAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", LoginListAdapter.class, getClass().getClassLoader());
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", LoginListAdapter.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LoginListAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(property);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(eventBus);
  }

  @Override
  public LoginListAdapter get() {
    // Only the three fields in injectMembers are set here; context, applicationBean and
    // application stay unset and afterInject is not called.
    LoginListAdapter result = new LoginListAdapter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginListAdapter object) {
    // Each value comes from the binding's get at the time of injection, not from attach.
    object.property = property.get();
    object.configuration = configuration.get();
    object.eventBus = eventBus.get();
  }
}
