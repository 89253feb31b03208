package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for com.lannonix.unicorn.activity.VideoCaptureActivity.
 * <p>
 * This class is public to support the optional extensions of Dagger. Other uses of it should be
 * considered experimental.
 * <p>
 * <strong>This class is not expected to be referenced by an application.</strong>
 */
public final class VideoCaptureActivity$$InjectAdapter extends Binding<VideoCaptureActivity> implements Provider<VideoCaptureActivity>, MembersInjector<VideoCaptureActivity> {
  /**
   * Both fields are resolved in attach and used only in injectMembers.
   */
  private Binding<RyDirectory> directory;
  private Binding<RyBaseActivity> supertype;

  public VideoCaptureActivity$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() builds a new instance.
    super("com.lannonix.unicorn.activity.VideoCaptureActivity", "members/com.lannonix.unicorn.activity.VideoCaptureActivity", false, VideoCaptureActivity.class);
  }

  /**
   * Used internally by Dagger to link the bindings/provisions together.
   */
  @Override public void attach(Linker linker) {
    // Keyed by the interface name; whatever binding the graph holds for RyDirectory is used.
    directory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", VideoCaptureActivity.class, getClass().getClassLoader());
    // Members-only binding for the base class. The two flags let RyBaseActivity have no injectable
    // fields of its own.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", VideoCaptureActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get the dependencies of the members/constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member dependencies are listed, because the instance comes from the no-argument
    // constructor.
    injectMembersBindings.add(directory);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-constructed instance of {@code com.lannonix.unicorn.activity.VideoCaptureActivity}.
   */
  @Override public VideoCaptureActivity get() {
    // Android creates Activities itself, so injectMembers on an existing instance is the usual
    // path. This builds one directly.
    VideoCaptureActivity result = new VideoCaptureActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, respecting superclass injections.
   */
  @Override public void injectMembers(VideoCaptureActivity object) {
    // The subclass field is set first, then the base class members.
    object.directory = directory.get();
    supertype.injectMembers(object);
  }
}
