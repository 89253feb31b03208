/*
 * Supplies Dagger 1 with a way to build a DiscussionSettingActivity and to fill its injected
 * fields. The linker first calls attach, which looks up a binding for each dependency by key.
 * getDependencies then reports every one of them as a member-injection dependency. get constructs
 * a new activity and passes it to injectMembers, which writes each field from its binding and
 * finally lets the RyBaseActivity binding fill the inherited fields. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as both provider and members injector, so one adapter handles creating the activity and
 * injecting an activity that Android has already created.
 */
public final class DiscussionSettingActivity$$InjectAdapter extends Binding<DiscussionSettingActivity> implements Provider<DiscussionSettingActivity>, MembersInjector<DiscussionSettingActivity> {
    private Binding<RyDiscussionManager> discussionManager;
    private Binding<RyJidProperty> property;
    private Binding<RyConnection> connection;
    private Binding<RyMessageManager> messageManager;
    private Binding<RySessionManager> sessionManager;
    private Binding<EventBus> eventBus;
    private Binding<RyFeatureManager> featureManager;
    private Binding<RyMessageRoamingManager> messageRoamingManager;
    /**
     * Members binding for the superclass, used only to inject the fields RyBaseActivity declares.
     */
    private Binding<RyBaseActivity> supertype;

    public DiscussionSettingActivity$$InjectAdapter() {
        // Passes the provide key, the members/ key for this class, false so that each get builds a
        // new instance rather than a singleton, and the class itself as the requiredBy value.
        super("com.lannonix.unicorn.activity.DiscussionSettingActivity", "members/com.lannonix.unicorn.activity.DiscussionSettingActivity", false, DiscussionSettingActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name, and the class loader is the one used to
        // resolve it.
        discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", DiscussionSettingActivity.class, getClass().getClassLoader());
        property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", DiscussionSettingActivity.class, getClass().getClassLoader());
        connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", DiscussionSettingActivity.class, getClass().getClassLoader());
        messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", DiscussionSettingActivity.class, getClass().getClassLoader());
        sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", DiscussionSettingActivity.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", DiscussionSettingActivity.class, getClass().getClassLoader());
        featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", DiscussionSettingActivity.class, getClass().getClassLoader());
        messageRoamingManager = (Binding<RyMessageRoamingManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", DiscussionSettingActivity.class, getClass().getClassLoader());
        // The members/ key requests only field injection of the superclass. The two flags mean it
        // need not have injections and may come from a library module, so a base class with
        // nothing to inject still links.
        supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", DiscussionSettingActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members set and none into the get set, because the
        // activity receives everything through fields rather than through a constructor.
        injectMembersBindings.add(discussionManager);
        injectMembersBindings.add(property);
        injectMembersBindings.add(connection);
        injectMembersBindings.add(messageManager);
        injectMembersBindings.add(sessionManager);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(featureManager);
        injectMembersBindings.add(messageRoamingManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public DiscussionSettingActivity get() {
        // Uses the no-argument constructor, so each call returns a new object.
        DiscussionSettingActivity result = new DiscussionSettingActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DiscussionSettingActivity object) {
        // Direct assignment works because the activity's fields are package-visible and this
        // adapter is in the same package. Each value is read from its binding at the moment of
        // injection.
        object.discussionManager = discussionManager.get();
        object.property = property.get();
        object.connection = connection.get();
        object.messageManager = messageManager.get();
        object.sessionManager = sessionManager.get();
        object.eventBus = eventBus.get();
        object.featureManager = featureManager.get();
        object.messageRoamingManager = messageRoamingManager.get();
        // Runs last, so the superclass fields are set after this class's own fields.
        supertype.injectMembers(object);
    }
}
