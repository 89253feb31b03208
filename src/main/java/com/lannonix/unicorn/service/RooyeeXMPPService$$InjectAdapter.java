/*
 * Dagger binding that creates RooyeeXMPPService instances and fills their six injected fields. The
 * linker calls attach first, which looks up each field's binding by its key string.
 * getDependencies then reports all six bindings as member-injection dependencies. Only after that
 * can get or injectMembers be used, because both read from the bindings that attach stored. get
 * builds the service with its no-argument constructor and passes it through injectMembers.
 */
package com.lannonix.unicorn.service;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class RooyeeXMPPService$$InjectAdapter
        extends Binding<RooyeeXMPPService>
        implements Provider<RooyeeXMPPService>, MembersInjector<RooyeeXMPPService> {
    private Binding<EventBus> eventBus;
    private Binding<RyConnection> connection;
    private Binding<RyPresenceManager> presenceManager;
    private Binding<RyConfiguration> configuration;
    private Binding<RyFeatureManager> featureManager;
    private Binding<RyGroupChatManager> groupChatManager;

    public RooyeeXMPPService$$InjectAdapter() {
        // Registers both the provide key and the members key for the service class. The false
        // argument marks the binding as not a singleton, so each get call builds a new instance.
        super("com.lannonix.unicorn.service.RooyeeXMPPService", "members/com.lannonix.unicorn.service.RooyeeXMPPService", false, RooyeeXMPPService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key string is the fully qualified type name that the linker uses to find that
        // type's binding in the object graph.
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", RooyeeXMPPService.class, getClass().getClassLoader());
        connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", RooyeeXMPPService.class, getClass().getClassLoader());
        presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", RooyeeXMPPService.class, getClass().getClassLoader());
        configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", RooyeeXMPPService.class, getClass().getClassLoader());
        featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", RooyeeXMPPService.class, getClass().getClassLoader());
        groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", RooyeeXMPPService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // All six bindings go into the members set and none into the first set, because the
        // service is built with a no-argument constructor and every dependency arrives by field
        // assignment.
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(connection);
        injectMembersBindings.add(presenceManager);
        injectMembersBindings.add(configuration);
        injectMembersBindings.add(featureManager);
        injectMembersBindings.add(groupChatManager);
    }

    @Override
    public RooyeeXMPPService get() {
        RooyeeXMPPService result = new RooyeeXMPPService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RooyeeXMPPService object) {
        // The fields are assigned directly, which works because they are package-private in the
        // service and this adapter sits in the same package.
        object.eventBus = eventBus.get();
        object.connection = connection.get();
        object.presenceManager = presenceManager.get();
        object.configuration = configuration.get();
        object.featureManager = featureManager.get();
        object.groupChatManager = groupChatManager.get();
    }
}
