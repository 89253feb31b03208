/*
 * Creates a MyPictureFragment and fills its injected fields for Dagger at run time. attach asks
 * the Linker for a binding for RyMessageManager and for the members binding of RyBaseFragment.
 * getDependencies reports both as member-injection dependencies. get builds the fragment with its
 * no-argument constructor and passes it to injectMembers, which sets messageManager and then lets
 * the supertype binding fill the fields declared in RyBaseFragment. attach must run before get or
 * injectMembers, because both binding fields stay null until it does.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Factory class for the injection of com.lannonix.unicorn.fragment.MyPictureFragment
 */
public final class MyPictureFragment$$InjectAdapter extends Binding<MyPictureFragment>
    implements Provider<MyPictureFragment>, MembersInjector<MyPictureFragment> {

    private Binding<RyMessageManager> messageManager;
    private Binding<RyBaseFragment> supertype;

    public MyPictureFragment$$InjectAdapter() {
        // The first key provides instances and the "members/" key injects into existing ones;
        // false marks the binding as not a singleton, so each get returns a new fragment.
        super("com.lannonix.unicorn.fragment.MyPictureFragment", "members/com.lannonix.unicorn.fragment.MyPictureFragment", false,
            MyPictureFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        messageManager = (Binding<RyMessageManager>) linker.requestBinding(
            "com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", MyPictureFragment.class,
            getClass().getClassLoader());
        // The "members/" prefix asks only for field injection of the superclass, and
        // mustHaveInjections false accepts a superclass that has no injected fields.
        supertype = (Binding<RyBaseFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.RyBaseFragment",
            MyPictureFragment.class, getClass().getClassLoader(), /* mustHaveInjections = */
            false, /* library = */true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(messageManager);
        injectMembersBindings.add(supertype);

    }

    /**
     * Returns the fully injected instance.
     */
    @Override
    public MyPictureFragment get() {
        MyPictureFragment result = new MyPictureFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated dependencies.
     */
    @Override
    public void injectMembers(MyPictureFragment object) {
        object.messageManager = messageManager.get();
        // The subclass field is set first and the fields inherited from RyBaseFragment second.
        supertype.injectMembers(object);
    }
}
