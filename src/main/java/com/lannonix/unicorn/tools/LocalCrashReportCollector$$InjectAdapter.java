/*
 * Dagger binding for LocalCrashReportCollector: attach asks the linker for the RyDirectory and
 * RyConnection bindings, and getDependencies reports them as member-injection dependencies.
 * injectMembers copies their current values into the collector's package-private fields, and get
 * builds a collector with the no-argument constructor and then injects it. attach must therefore
 * run before get or injectMembers, or both binding fields are still null.
 */
package com.lannonix.unicorn.tools;

import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocalCrashReportCollector$$InjectAdapter extends Binding<LocalCrashReportCollector> implements Provider<LocalCrashReportCollector>, MembersInjector<LocalCrashReportCollector> {
  private Binding<RyDirectory> directory;
  private Binding<RyConnection> connection;

  public LocalCrashReportCollector$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key; false marks the
    // binding as not a singleton, so each get returns a new collector.
    super("com.lannonix.unicorn.tools.LocalCrashReportCollector", "members/com.lannonix.unicorn.tools.LocalCrashReportCollector", false, LocalCrashReportCollector.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    directory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", LocalCrashReportCollector.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", LocalCrashReportCollector.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(directory);
    injectMembersBindings.add(connection);
  }

  @Override
  public LocalCrashReportCollector get() {
    LocalCrashReportCollector result = new LocalCrashReportCollector();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocalCrashReportCollector object) {
    object.directory = directory.get();
    object.connection = connection.get();
  }

}
