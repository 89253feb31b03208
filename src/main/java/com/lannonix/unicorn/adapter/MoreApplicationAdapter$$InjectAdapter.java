package com.lannonix.unicorn.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object and its members that can be injected. This binding always has
 * dependencies, though the dependencies may be empty.
 */
public final class MoreApplicationAdapter$$InjectAdapter extends Binding<MoreApplicationAdapter>
    implements MembersInjector<MoreApplicationAdapter> {
    private Binding<RyJidProperty> property;
    private Binding<ImageLoader> imageLoader;
    private Binding<RyRTPManager> rtpManager;
    private Binding<BaseArrayAdapter> supertype;

    /**
     * The provide key is null, so this binding only injects an instance made elsewhere and cannot
     * construct one. The false argument means it is not a singleton.
     */
    public MoreApplicationAdapter$$InjectAdapter() {
        super(null, "members/com.lannonix.unicorn.adapter.MoreApplicationAdapter", false, com.lannonix.unicorn.adapter.MoreApplicationAdapter.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their
     * dependencies. This method is passed a callback interface used to lookup other bindings/providers. This
     * method must {@link Linker#requestBinding} for all dependencies and save these for later.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        property = (Binding<RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", com.lannonix.unicorn.adapter.MoreApplicationAdapter.class, getClass().getClassLoader());
        imageLoader = (Binding<ImageLoader>)linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", com.lannonix.unicorn.adapter.MoreApplicationAdapter.class, getClass().getClassLoader());
        rtpManager = (Binding<RyRTPManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", com.lannonix.unicorn.adapter.MoreApplicationAdapter.class, getClass().getClassLoader());
        // Requested by the members key of BaseArrayAdapter so that fields declared there are
        // injected too. The trailing flags allow the supertype to have no injectable members.
        supertype = (Binding<BaseArrayAdapter>)linker.requestBinding("members/com.lannonix.unicorn.adapter.BaseArrayAdapter", com.lannonix.unicorn.adapter.MoreApplicationAdapter.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally gather the complete list of members for this binding.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Everything goes into injectMembersBindings. getBindings stays empty because nothing is
        // constructed here.
        injectMembersBindings.add(property);
        injectMembersBindings.add(imageLoader);
        injectMembersBindings.add(rtpManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects the members of {@code object}. This method is invoked by {@link MembersInjector#injectMembers}.
     * All of this object's members' dependencies must have been injected before invoking this method.
     */
    @Override
    public void injectMembers(MoreApplicationAdapter object) {
        // This class's fields are set first, then supertype fills BaseArrayAdapter's fields on the
        // same object. application, context and applicationBean are not set here;
        // MoreApplicationAdapter_ sets them.
        object.property = property.get();
        object.imageLoader = imageLoader.get();
        object.rtpManager = rtpManager.get();
        supertype.injectMembers(object);
    }

}
