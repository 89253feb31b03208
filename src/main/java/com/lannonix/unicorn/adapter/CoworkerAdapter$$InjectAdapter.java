package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger adapter for the {@link com.lannonix.unicorn.adapter.CoworkerAdapter} class.
 *
 * @generated
 */
public final class CoworkerAdapter$$InjectAdapter extends Binding<CoworkerAdapter> implements Provider<CoworkerAdapter>, MembersInjector<CoworkerAdapter> {
  private Binding<RyJidProperty> property;
  private Binding<EventBus> eventBus;

  public CoworkerAdapter$$InjectAdapter() {
    super("com.lannonix.unicorn.adapter.CoworkerAdapter", "members/com.lannonix.unicorn.adapter.CoworkerAdapter", false, CoworkerAdapter.class);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void attach(Linker linker) {
      property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", CoworkerAdapter.class, getClass().getClassLoader());
      eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", CoworkerAdapter.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(property);
    injectMembersBindings.add(eventBus);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public CoworkerAdapter get() {
    CoworkerAdapter result = new CoworkerAdapter();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void injectMembers(CoworkerAdapter object) {
    object.property = property.get();
    object.eventBus = eventBus.get();
  }

}
