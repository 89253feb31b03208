/*
 * Supplies ApplicationBean instances to the Dagger 1 object graph and fills the sixteen @Inject
 * fields of an existing instance. The linker first calls attach, which looks up one binding per
 * field by its key string, plus a members binding for BaseBean. getDependencies then reports all
 * of them as members-injection dependencies, so the graph can check them before use. get builds an
 * ApplicationBean with its no-argument constructor and passes it to injectMembers, which reads
 * each binding's value into the matching field and then lets the BaseBean binding fill the
 * inherited fields. attach must run before get or injectMembers, because every binding field is
 * null until then.
 */
package com.lannonix.unicorn.bean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.rest.VwintechApiMamager;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as Binding, Provider and MembersInjector at once, so one object answers both a request for
 * a new ApplicationBean and a request to inject an instance created elsewhere.
 */
public final class ApplicationBean$$InjectAdapter extends Binding<ApplicationBean> implements Provider<ApplicationBean>, MembersInjector<ApplicationBean> {
  private Binding<ImageLoader> imageLoader;
  private Binding<RyConfiguration> configuration;
  private Binding<RyContactManager> contactManager;
  private Binding<RyGroupChatManager> groupChatManager;
  private Binding<RyDiscussionManager> discussionManager;
  private Binding<RyConnection> connection;
  private Binding<RyPresenceManager> presenceManager;
  private Binding<RyJidProperty> property;
  private Binding<RyVCardManager> vCardManager;
  private Binding<RyOutbandAccounts> outbandAccounts;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyMessageRoamingManager> roamingManager;
  private Binding<RySessionManager> sessionManager;
  private Binding<EventBus> eventBus;
  private Binding<VwintechApiMamager> apiManager;
  private Binding<RyRTPManager> rtpManager;
  private Binding<BaseBean> supertype;

  /**
   * The first key lets the graph provide the type, and the "members/"-prefixed key lets it inject
   * members only. false marks the binding as not a singleton, so each get call builds a new
   * instance. ApplicationBean.class is recorded as the type requiring it.
   */
  public ApplicationBean$$InjectAdapter() {
    super("com.lannonix.unicorn.bean.ApplicationBean", "members/com.lannonix.unicorn.bean.ApplicationBean", false, ApplicationBean.class);
  }

  /**
   * Only the Binding handles are stored here; their values are not read until injectMembers.
   */
  @Override
  public void attach(Linker linker) {
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", ApplicationBean.class, getClass().getClassLoader());
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", ApplicationBean.class, getClass().getClassLoader());
    contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", ApplicationBean.class, getClass().getClassLoader());
    groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", ApplicationBean.class, getClass().getClassLoader());
    discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", ApplicationBean.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", ApplicationBean.class, getClass().getClassLoader());
    presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", ApplicationBean.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ApplicationBean.class, getClass().getClassLoader());
    vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", ApplicationBean.class, getClass().getClassLoader());
    outbandAccounts = (Binding<RyOutbandAccounts>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts", ApplicationBean.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", ApplicationBean.class, getClass().getClassLoader());
    roamingManager = (Binding<RyMessageRoamingManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", ApplicationBean.class, getClass().getClassLoader());
    sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", ApplicationBean.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ApplicationBean.class, getClass().getClassLoader());
    apiManager = (Binding<VwintechApiMamager>) linker.requestBinding("com.lannonix.unicorn.rest.VwintechApiMamager", ApplicationBean.class, getClass().getClassLoader());
    rtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", ApplicationBean.class, getClass().getClassLoader());
    // The "members/" key asks for a members injector for BaseBean rather than a provider. The two
    // flags pass false for mustHaveInjections, so BaseBean may declare no @Inject fields, and true
    // for library.
    supertype = (Binding<BaseBean>) linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", ApplicationBean.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Everything goes into the members set and nothing into the get set, because the instance comes
   * from a plain constructor and every dependency is needed only to fill fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(contactManager);
    injectMembersBindings.add(groupChatManager);
    injectMembersBindings.add(discussionManager);
    injectMembersBindings.add(connection);
    injectMembersBindings.add(presenceManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(vCardManager);
    injectMembersBindings.add(outbandAccounts);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(roamingManager);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(apiManager);
    injectMembersBindings.add(rtpManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Each call returns a new, fully injected object; the field values follow whatever scoping the
   * individual bindings apply.
   */
  @Override
  public ApplicationBean get() {
    ApplicationBean result = new ApplicationBean();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ApplicationBean object) {
    // These fields are package-private in ApplicationBean, which lets this adapter in the same
    // package assign them directly; making one private breaks this assignment.
    object.imageLoader = imageLoader.get();
    object.configuration = configuration.get();
    object.contactManager = contactManager.get();
    object.groupChatManager = groupChatManager.get();
    object.discussionManager = discussionManager.get();
    object.connection = connection.get();
    object.presenceManager = presenceManager.get();
    object.property = property.get();
    object.vCardManager = vCardManager.get();
    object.outbandAccounts = outbandAccounts.get();
    object.featureManager = featureManager.get();
    object.roamingManager = roamingManager.get();
    object.sessionManager = sessionManager.get();
    object.eventBus = eventBus.get();
    object.apiManager = apiManager.get();
    object.rtpManager = rtpManager.get();
    // BaseBean's fields are injected after all of the subclass fields above.
    supertype.injectMembers(object);
  }
}
