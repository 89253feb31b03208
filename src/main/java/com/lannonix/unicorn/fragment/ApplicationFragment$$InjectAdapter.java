/*
 * Lets Dagger build and fill an ApplicationFragment. attach looks up bindings for the three
 * injected services and for BaseTitledFragment's members, and getDependencies reports them so
 * Dagger can link them. get makes a fragment through the no-argument constructor, and
 * injectMembers assigns its fields. Both read the bindings set in attach, so attach must run
 * first.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ApplicationFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Creating new instances via {@code new ApplicationFragment()}.
 * <li>Injecting the {@code @Inject} fields of {@code ApplicationFragment} and of its superclasses.
 * </ul>
 */
public final class ApplicationFragment$$InjectAdapter extends Binding<ApplicationFragment> implements Provider<ApplicationFragment>, MembersInjector<ApplicationFragment> {
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyRTPManager> rtpManager;
  private Binding<RyJidProperty> jidProperty;
  private Binding<BaseTitledFragment> supertype;

  public ApplicationFragment$$InjectAdapter() {
    // Passes the provide key, the members key, false so the binding is not a singleton, and the
    // class that requires it.
    super("com.lannonix.unicorn.fragment.ApplicationFragment", "members/com.lannonix.unicorn.fragment.ApplicationFragment", false, ApplicationFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", ApplicationFragment.class, getClass().getClassLoader());
    rtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", ApplicationFragment.class, getClass().getClassLoader());
    jidProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ApplicationFragment.class, getClass().getClassLoader());
    // The "members/" key asks for BaseTitledFragment's field injection rather than an instance, so
    // the parent's injected fields are filled as well.
    supertype = (Binding<BaseTitledFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.BaseTitledFragment", ApplicationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every link goes into the members set and getBindings stays empty, since construction takes
    // no arguments.
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(rtpManager);
    injectMembersBindings.add(jidProperty);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ApplicationFragment get() {
    ApplicationFragment result = new ApplicationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ApplicationFragment object) {
    object.featureManager = featureManager.get();
    object.rtpManager = rtpManager.get();
    object.jidProperty = jidProperty.get();
    // Runs after this class's fields are set and fills the fields declared in BaseTitledFragment.
    supertype.injectMembers(object);
  }

}
