/*
 * Supplies OrganizationAdapter instances to the Dagger object graph and fills the vCard manager,
 * organization and configuration fields. attach resolves the bindings by key through the linker,
 * and getDependencies lists them as members-injection dependencies so the graph can link them. get
 * and injectMembers read them afterwards, so attach must run first. No constructor bindings are
 * reported because get uses the no-argument constructor.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OrganizationAdapter$$InjectAdapter extends Binding<OrganizationAdapter> implements Provider<OrganizationAdapter>, MembersInjector<OrganizationAdapter> {
  private Binding<RyVCardManager> vCardManager;
  private Binding<RyOrganization> organization;
  private Binding<RyConfiguration> mConfiguration;
  private Binding<RyBaseAdapter> supertype;

  public OrganizationAdapter$$InjectAdapter() {
    // NOT_SINGLETON makes each get() build a new adapter; the members/ key serves field injection
    // into objects created elsewhere.
    super("com.lannonix.unicorn.adapter.OrganizationAdapter", "members/com.lannonix.unicorn.adapter.OrganizationAdapter", NOT_SINGLETON, OrganizationAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", OrganizationAdapter.class, getClass().getClassLoader());
    organization = (Binding<RyOrganization>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyOrganization", OrganizationAdapter.class, getClass().getClassLoader());
    mConfiguration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", OrganizationAdapter.class, getClass().getClassLoader());
    // Requested by its members-only key with injections not required, so RyBaseAdapter's fields
    // are filled by its own binding.
    supertype = (Binding<RyBaseAdapter>) linker.requestBinding("members/com.lannonix.unicorn.adapter.RyBaseAdapter", OrganizationAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(vCardManager);
    injectMembersBindings.add(organization);
    injectMembersBindings.add(mConfiguration);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OrganizationAdapter get() {
    OrganizationAdapter result = new OrganizationAdapter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OrganizationAdapter object) {
    object.vCardManager = vCardManager.get();
    object.organization = organization.get();
    object.mConfiguration = mConfiguration.get();
    // This class's fields are set first, then the superclass's.
    supertype.injectMembers(object);
  }

}
