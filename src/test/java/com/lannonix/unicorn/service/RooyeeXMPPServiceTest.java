/*
 * Exercises RooyeeXMPPService_ with the intents built by RooyeeXMPPService's static login, restart
 * and logout factories, against an XmppServer whose free port is written into sys_port. The test
 * subscribes itself to the default EventBus and queues connection states and switch-account
 * failures. next takes one event with a 30-second limit, and await discards events until a given
 * state arrives, so each test blocks on the service's asynchronous work instead of sleeping.
 */
package com.lannonix.unicorn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import de.greenrobot.event.EventBus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.XmppServer;

/**
 * The XMPP service of the app as the manifest starts it, against the stand-in server on 127.0.0.1.
 * The test plays Android: it runs the intents the app starts in the service.
 */
@RunWith(RobolectricTestRunner.class)
public class RooyeeXMPPServiceTest {

    private XmppServer server;
    private RooyeeApplication app;
    private ServiceController<RooyeeXMPPService_> service;
    /**
     * A blocking, thread-safe queue, because EventBus onEvent handlers run on whichever thread
     * posts the event.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        server.setPort(0);
        server.start();
        app = (RooyeeApplication) RuntimeEnvironment.getApplication();
        new RySharePreferencesConfiguration(app).edit().putInt("sys_port", server.getPort()).commit();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    /**
     * EventBus picks onEvent methods by their parameter type; only the connection state is kept,
     * so await can compare it with enum constants.
     */
    public void onEvent(RyConnection.RyEventConnectionState event) {
        events.add(event.getState());
    }

    public void onEvent(RyEvent.SwitchAccountFailEvent event) {
        events.add(event);
    }

    private void start(Intent intent) {
        // startService only records the intent in the application's shadow; it is read back and
        // delivered by hand.
        app.startService(intent);
        Intent started = shadowOf(app).getNextStartedService();
        // The first intent builds and creates the service; later intents go to the same instance,
        // as Android does for a running service.
        if (service == null) {
            service = Robolectric.buildService(RooyeeXMPPService_.class, started).create();
            // after the service, so that its handlers have run when the test sees an event
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        service.withIntent(started).startCommand(0, 1);
    }

    private Object next() throws InterruptedException {
        Object event = events.poll(30, TimeUnit.SECONDS);
        assertNotNull("no event in time", event);
        return event;
    }

    private void await(RyConnection.State state) throws InterruptedException {
        // Discards events until one is the wanted state; if it never arrives, next fails after 30
        // seconds.
        while (next() != state) {
        }
    }

    @Test
    public void aRestartedServiceLogsInAgainWithTheStoredAccount() throws Exception {
        start(RooyeeXMPPService.login(app, "alice", "alice123", null));
        await(RyConnection.State.connected);
        // A successful login stores the bare jid as the last login in the configuration.
        assertEquals("alice@localhost", service.get().configuration.getString("sys_last_login_jid"));

        // Destroying the service must post a disconnect. Clearing the field makes the next start
        // create a new instance, as after a process restart.
        service.destroy();
        service = null;
        await(RyConnection.State.disconnected);
        // restart takes only the context, so the new instance must log in from the stored account.
        start(RooyeeXMPPService.restart(app));
        await(RyConnection.State.connected);
        assertEquals("alice@localhost", service.get().connection.getJid());
    }

    @Test
    public void anEmptyUserPostsSwitchAccountFail() throws Exception {
        // An empty user name must fail with SwitchAccountFailEvent as the very first event, before
        // any connection state.
        start(RooyeeXMPPService.login(app, "", "alice123", null));
        assertTrue(next() instanceof RyEvent.SwitchAccountFailEvent);
    }

    @Test
    public void logoutDisconnectsAndStopsTheService() throws Exception {
        start(RooyeeXMPPService.login(app, "bob", "bob123", null));
        await(RyConnection.State.connected);
        start(RooyeeXMPPService.logout(app));
        await(RyConnection.State.disconnected);
        // isStoppedBySelf shows the service called stopSelf after logging out.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
