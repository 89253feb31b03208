package com.lannonix.unicorn.adapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for com.lannonix.unicorn.adapter.ApplicationResultAdapter.
 * <p>
 * This class is public to support the optional extensions of Dagger. Other uses of it should be
 * considered experimental.
 * <p>
 * <strong>This class is not expected to be referenced by an application.</strong>
 */
public final class ApplicationResultAdapter$$InjectAdapter extends Binding<ApplicationResultAdapter> implements Provider<ApplicationResultAdapter>, MembersInjector<ApplicationResultAdapter> {
  /**
   * Both fields are resolved in attach and used only in injectMembers.
   */
  private Binding<EventBus> eventBus;
  private Binding<RyBaseAdapter> supertype;

  public ApplicationResultAdapter$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() returns a new adapter.
    super("com.lannonix.unicorn.adapter.ApplicationResultAdapter", "members/com.lannonix.unicorn.adapter.ApplicationResultAdapter", false, ApplicationResultAdapter.class);
  }

  /**
   * Used internally by Dagger to link the bindings/provisions together.
   */
  @Override public void attach(Linker linker) {
    // Keyed by the EventBus class name; the graph decides which bus instance is given.
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ApplicationResultAdapter.class, getClass().getClassLoader());
    // Members-only binding for RyBaseAdapter. The two flags let the base class have no injectable
    // fields.
    supertype = (Binding<RyBaseAdapter>) linker.requestBinding("members/com.lannonix.unicorn.adapter.RyBaseAdapter", ApplicationResultAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get the dependencies of the members/constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member dependencies are listed, since construction uses the no-argument constructor.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-constructed instance of {@code com.lannonix.unicorn.adapter.ApplicationResultAdapter}.
   */
  @Override public ApplicationResultAdapter get() {
    // This builds the plain ApplicationResultAdapter, not ApplicationResultAdapter_, so its
    // annotation fields stay unset.
    ApplicationResultAdapter result = new ApplicationResultAdapter();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, respecting superclass injections.
   */
  @Override public void injectMembers(ApplicationResultAdapter object) {
    // The subclass field is set first, then the base class members.
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }
}
