package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object and its members that can be injected. This binding always has
 * dependencies, though the dependencies may be empty.
 */
public final class MyFileAdapter$$InjectAdapter extends Binding<MyFileAdapter>
    implements Provider<MyFileAdapter>, MembersInjector<MyFileAdapter> {
    private Binding<RyJidProperty> property;

    public MyFileAdapter$$InjectAdapter() {
        // Unlike the members-only binding, this one has a provide key, so Dagger can build
        // MyFileAdapter itself through get(). It is not a singleton.
        super("com.lannonix.unicorn.adapter.MyFileAdapter", "members/com.lannonix.unicorn.adapter.MyFileAdapter", false, com.lannonix.unicorn.adapter.MyFileAdapter.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their
     * dependencies. This method is passed a callback interface used to lookup other bindings/providers. This
     * method must <strong>not</strong> be called by client code. This method <strong>must</strong>
     * {@link Linker#requestBinding} for all dependencies and save these for later. Only when
     * {@link #get} or {@link #injectMembers(T)} are invoked must those requested dependencies be linked.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // RyJidProperty is the only Dagger dependency; getSource needs it for nick names.
        property = (Binding<RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", com.lannonix.unicorn.adapter.MyFileAdapter.class, getClass().getClassLoader());
    }

    /**
     * Used internally gather all dependencies of the provided entry points of the object graph.
     * {@code getBindings} contains bindings that should be linked via {@link #attach}. {@code
     * injectMembersBindings} contains bindings that should have their members injected using {@link
     * #injectMembers(T)}. This method should not be called by client code.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only property is listed. The AndroidAnnotations fields are set outside Dagger.
        injectMembersBindings.add(property);
    }

    /**
     * Returns a fully-injected instance of this binding's type. This method is invoked by {@link Provider#get}.
     * All of this object's dependencies must have been injected before invoking this method. Each call to
     * this method must return a new instance. This method must not be called by client code.
     */
    @Override
    public MyFileAdapter get() {
        // Uses the no-argument constructor and fills only property. applicationBean, application
        // and context stay null here, because MyFileAdapter_.init_ sets them.
        MyFileAdapter result = new MyFileAdapter();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code object}. This method is invoked by {@link MembersInjector#injectMembers}.
     * All of this object's members' dependencies must have been injected before invoking this method.
     */
    @Override
    public void injectMembers(MyFileAdapter object) {
        // Each call to property.get() follows the scope of the RyJidProperty binding.
        object.property = property.get();
    }

}
