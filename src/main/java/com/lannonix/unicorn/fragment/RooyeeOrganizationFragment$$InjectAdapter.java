package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a type that can be injected, or from which instances can be provided.
 */
public final class RooyeeOrganizationFragment$$InjectAdapter extends Binding<RooyeeOrganizationFragment> implements Provider<RooyeeOrganizationFragment>, MembersInjector<RooyeeOrganizationFragment> {
  private Binding<RyOrganization> organization;
  private Binding<RyPresenceManager> presenceManager;
  private Binding<RyConfiguration> ryConfiguration;
  private Binding<RyBaseChooserFragment> supertype;

  public RooyeeOrganizationFragment$$InjectAdapter() {
    // Provide key, members key, not a singleton, and the class that needs the bindings.
    super("com.lannonix.unicorn.fragment.RooyeeOrganizationFragment", "members/com.lannonix.unicorn.fragment.RooyeeOrganizationFragment", false, RooyeeOrganizationFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    organization = (Binding<RyOrganization>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyOrganization", RooyeeOrganizationFragment.class, getClass().getClassLoader());
    presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", RooyeeOrganizationFragment.class, getClass().getClassLoader());
    ryConfiguration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", RooyeeOrganizationFragment.class, getClass().getClassLoader());
    // The superclass is linked by its members key, with no injections required and in library
    // mode, so it links even without its own @Inject fields.
    supertype = (Binding<RyBaseChooserFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.RyBaseChooserFragment", RooyeeOrganizationFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve all possible methods to inject.
   * @param getBindings to retrieve injectable methods
   * @param injectMembersBindings to retrieve members-inject methods
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies. get uses the no-argument constructor, so there
    // are no constructor dependencies.
    injectMembersBindings.add(organization);
    injectMembersBindings.add(presenceManager);
    injectMembersBindings.add(ryConfiguration);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provided instance.
   * @return a fully-injected instance.
   */
  @Override
  public RooyeeOrganizationFragment get() {
    RooyeeOrganizationFragment result = new RooyeeOrganizationFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   *首先是本身，然后再是上级
   */
  @Override
  public void injectMembers(RooyeeOrganizationFragment object) {
    // Fields of this class are set first, then those of the superclass.
    object.organization = organization.get();
    object.presenceManager = presenceManager.get();
    object.ryConfiguration = ryConfiguration.get();
    supertype.injectMembers(object);
  }

}
