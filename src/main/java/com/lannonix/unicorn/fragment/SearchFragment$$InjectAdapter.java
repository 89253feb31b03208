/*
 * Creates SearchFragment instances for a Dagger object graph and fills their injected fields.
 * attach must run before get or injectMembers, because the four binding fields stay null until the
 * linker resolves them. getDependencies reports all four as members-injection dependencies.
 * injectMembers sets the dictionary, message manager and JID property fields, then hands the
 * object to the superclass members binding.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyDictionary;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class injection adapter.
 */
public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements Provider<SearchFragment>, MembersInjector<SearchFragment> {
  private Binding<RyDictionary> dictionary;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyJidProperty> property;
  /**
   * Requested under the "members/" key, so this binding only fills RyBaseChooserFragment's
   * injected fields on an existing object and never constructs one.
   */
  private Binding<RyBaseChooserFragment> supertype;

  public SearchFragment$$InjectAdapter() {
    // The first key serves get() and the second serves injectMembers; false marks the binding as
    // not a singleton, so each get() builds a new fragment.
    super("com.lannonix.unicorn.fragment.SearchFragment",
        "members/com.lannonix.unicorn.fragment.SearchFragment", false, SearchFragment.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override public void attach(Linker linker) {
    // Each lookup names SearchFragment as the requester and resolves the type through this
    // adapter's class loader.
    dictionary = (Binding<RyDictionary>) linker.requestBinding(
        "com.lannonix.unicorn.xmpp.interfaces.RyDictionary", SearchFragment.class,
        getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding(
        "com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", SearchFragment.class,
        getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding(
        "com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", SearchFragment.class,
        getClass().getClassLoader());
    supertype = (Binding<RyBaseChooserFragment>) linker.requestBinding(
        "members/com.lannonix.unicorn.fragment.RyBaseChooserFragment", SearchFragment.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set, not the get set, because they are used only to fill fields
    // after a no-argument construction.
    injectMembersBindings.add(dictionary);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of this class.
   */
  @Override public SearchFragment get() {
    // The constructor takes no arguments, so every injected field is null until injectMembers runs
    // on the next line.
    SearchFragment result = new SearchFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance
   * with the corresponding values from this binding's dependencies.
   */
  @Override public void injectMembers(SearchFragment object) {
    object.dictionary = dictionary.get();
    object.messageManager = messageManager.get();
    object.property = property.get();
    // The superclass fields are filled after this class's own three fields.
    supertype.injectMembers(object);
  }

}
