/*
 * Dagger adapter that builds RichTextStringBuilder and fills its injected fields. attach must run
 * first: it asks the Linker for one binding per injected field, plus a members-only binding for
 * the BaseBean superclass. getDependencies then reports those seven bindings as member-injection
 * dependencies. get creates the object with the no-argument constructor and hands it to
 * injectMembers. injectMembers copies each binding's value into the matching package-visible field
 * and lets the BaseBean binding finish the superclass.
 */
package com.lannonix.unicorn.bean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RichTextStringBuilder$$InjectAdapter extends Binding<RichTextStringBuilder>
        implements Provider<RichTextStringBuilder>, MembersInjector<RichTextStringBuilder> {
    private Binding<RyFileSessionManager> fileSessionManager;
    private Binding<ImageLoader> imageLoader;
    private Binding<RyConfiguration> configuration;
    private Binding<RyChat> chat;
    private Binding<RyConnection> connection;
    private Binding<RyRTPManager> mRtpManager;
    private Binding<BaseBean> supertype;

    public RichTextStringBuilder$$InjectAdapter() {
        // The provide key is the plain class name and the members key carries the "members/"
        // prefix. The false flag marks this binding as not a singleton, so each get call
        // constructs a fresh instance.
        super("com.lannonix.unicorn.bean.RichTextStringBuilder", "members/com.lannonix.unicorn.bean.RichTextStringBuilder", false, RichTextStringBuilder.class);
    }

    @Override
    public void attach(Linker linker) {
        fileSessionManager = (Binding<RyFileSessionManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", RichTextStringBuilder.class, getClass().getClassLoader());
        imageLoader = (Binding<ImageLoader>)linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", RichTextStringBuilder.class, getClass().getClassLoader());
        configuration = (Binding<RyConfiguration>)linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", RichTextStringBuilder.class, getClass().getClassLoader());
        chat = (Binding<RyChat>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", RichTextStringBuilder.class, getClass().getClassLoader());
        connection = (Binding<RyConnection>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", RichTextStringBuilder.class, getClass().getClassLoader());
        mRtpManager = (Binding<RyRTPManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", RichTextStringBuilder.class, getClass().getClassLoader());
        // The two extra flags are the Linker's mustHaveInjections and library arguments. They let
        // the BaseBean members binding resolve even if BaseBean declares no injected members of
        // its own.
        supertype = (Binding<BaseBean>)linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", RichTextStringBuilder.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members set and none into the get set, because the
        // constructor takes no arguments and everything arrives by field injection.
        injectMembersBindings.add(fileSessionManager);
        injectMembersBindings.add(imageLoader);
        injectMembersBindings.add(configuration);
        injectMembersBindings.add(chat);
        injectMembersBindings.add(connection);
        injectMembersBindings.add(mRtpManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RichTextStringBuilder get() {
        RichTextStringBuilder result = new RichTextStringBuilder();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RichTextStringBuilder object) {
        // Relies on attach having filled every binding field; before that these binding references
        // are null.
        object.fileSessionManager = fileSessionManager.get();
        object.imageLoader = imageLoader.get();
        object.configuration = configuration.get();
        object.chat = chat.get();
        object.connection = connection.get();
        object.mRtpManager = mRtpManager.get();
        // The superclass members are injected after this class's own six fields.
        supertype.injectMembers(object);
    }

}
