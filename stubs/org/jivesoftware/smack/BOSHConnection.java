/*
 * Stand-in for the BOSHConnection of the Smack Android port (not served by any registry): a Smack
 * 3.2.1 Connection over BOSH (XEP-0124, XMPP over BOSH XEP-0206). The served jbosh BOSHClient does
 * the HTTP side (session, request ids, polling, pause, terminate); this class does the XMPP side:
 * it opens the session, reads the stanzas and stream features out of each response body, runs SASL,
 * the stream restart and resource binding through Smack's SASLAuthentication, hands incoming packets
 * to the collectors and listeners, and wraps outgoing packets in request bodies.
 */
package org.jivesoftware.smack;

import java.io.StringReader;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.igniterealtime.jbosh.AbstractBody;
import org.igniterealtime.jbosh.BOSHClient;
import org.igniterealtime.jbosh.BOSHClientConfig;
import org.igniterealtime.jbosh.BOSHClientConnEvent;
import org.igniterealtime.jbosh.BOSHClientConnListener;
import org.igniterealtime.jbosh.BOSHClientResponseListener;
import org.igniterealtime.jbosh.BOSHException;
import org.igniterealtime.jbosh.BOSHMessageEvent;
import org.igniterealtime.jbosh.BodyQName;
import org.igniterealtime.jbosh.ComposableBody;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BOSHConnection extends Connection {

    public static final String BOSH_URI = "http://jabber.org/protocol/httpbind";
    public static final String XMPP_BOSH_NS = "urn:xmpp:xbosh";

    private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";

    private final BOSHConfiguration config;
    private BOSHClient client;
    private ExecutorService listenerExecutor;
    private final Object featuresLock = new Object();
    private boolean featuresReceived;
    private boolean firstConnection = true;
    private volatile boolean connected;
    private volatile boolean authenticated;
    private volatile boolean done;
    private boolean anonymous;
    private String user;
    private String connectionID;
    private Roster roster;

    public BOSHConnection(boolean https, String host, int port, String filePath, String xmppDomain) {
        this(new BOSHConfiguration(https, host, port, filePath, xmppDomain));
    }

    public BOSHConnection(BOSHConfiguration config) {
        super(config);
        this.config = config;
    }

    /**
     * Opens the BOSH session and waits until the connection manager has sent the stream features.
     */
    @Override
    public void connect() throws XMPPException {
        if (connected) {
            throw new IllegalStateException("Already connected to a server.");
        }
        done = false;
        connectionID = null;
        featuresReceived = false;
        getSASLAuthentication().init();
        try {
            // The BOSH client is built from the address and domain alone, whereas Smack's
            // BOSHConnection also hands a configured proxy to this builder.
            client = BOSHClient.create(BOSHClientConfig.Builder.create(config.getURI(), config.getServiceName()).build());
        } catch (URISyntaxException e) {
            throw new XMPPException("Malformed BOSH address: " + e.getMessage(), e);
        }
        listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Smack BOSH Listener Processor");
                thread.setDaemon(true);
                return thread;
            }
        });
        client.addBOSHClientConnListener(new BOSHClientConnListener() {
            public void connectionEvent(BOSHClientConnEvent event) {
                connected = event.isConnected();
                if (!connected && event.isError() && !done) {
                    notifyConnectionError(event.getCause() instanceof Exception
                            ? (Exception) event.getCause() : new Exception(event.getCause()));
                }
            }
        });
        client.addBOSHClientResponseListener(new BOSHClientResponseListener() {
            public void responseReceived(BOSHMessageEvent event) {
                readBody(event.getBody());
            }
        });
        long timeout = SmackConfiguration.getPacketReplyTimeout() * 6L;
        try {
            synchronized (featuresLock) {
                client.send(ComposableBody.builder()
                        .setNamespaceDefinition("xmpp", XMPP_BOSH_NS)
                        .setAttribute(BodyQName.createWithPrefix(XMPP_BOSH_NS, "version", "xmpp"), "1.0")
                        .build());
                long end = System.currentTimeMillis() + timeout;
                while (!featuresReceived && System.currentTimeMillis() < end) {
                    featuresLock.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            }
        } catch (BOSHException e) {
            throw new XMPPException("Can't connect to " + getServiceName() + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!featuresReceived) {
            shutdown(new Presence(Presence.Type.unavailable));
            throw new XMPPException("Timeout reached for the connection to " + getHost() + ":" + getPort() + ".");
        }
        connected = true;
        if (firstConnection) {
            firstConnection = false;
            for (ConnectionCreationListener listener : getConnectionCreationListeners()) {
                listener.connectionCreated(this);
            }
        }
    }

    @Override
    public synchronized void login(String username, String password, String resource) throws XMPPException {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        if (authenticated) {
            throw new IllegalStateException("Already logged in to server.");
        }
        username = username.toLowerCase().trim();
        String response;
        if (config.isSASLAuthenticationEnabled() && getSASLAuthentication().hasNonAnonymousAuthentication()) {
            if (password != null) {
                response = getSASLAuthentication().authenticate(username, password, resource);
            } else {
                response = getSASLAuthentication().authenticate(username, resource, config.getCallbackHandler());
            }
        } else {
            response = new NonSASLAuthentication(this).authenticate(username, password, resource);
        }
        user = response != null ? response : username + "@" + getServiceName() + (resource == null ? "" : "/" + resource);
        authenticated = true;
        anonymous = false;
        if (roster == null) {
            roster = new Roster(this);
        }
        if (config.isRosterLoadedAtLogin()) {
            roster.reload();
        }
        if (config.isSendPresence()) {
            sendPacket(new Presence(Presence.Type.available));
        }
        config.setLoginInfo(username, password, resource);
    }

    @Override
    public synchronized void loginAnonymously() throws XMPPException {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        if (authenticated) {
            throw new IllegalStateException("Already logged in to server.");
        }
        if (!getSASLAuthentication().hasAnonymousAuthentication()) {
            throw new XMPPException("The server does not offer anonymous login.");
        }
        user = getSASLAuthentication().authenticateAnonymously();
        authenticated = true;
        anonymous = true;
        if (config.isSendPresence()) {
            sendPacket(new Presence(Presence.Type.available));
        }
    }

    @Override
    public void sendPacket(Packet packet) {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        if (packet == null) {
            throw new NullPointerException("Packet is null.");
        }
        firePacketInterceptors(packet);
        // Top-level message, presence and iq stanzas that carry no xmlns get xmlns="jabber:client"
        // added by qualify before being wrapped in the body, whereas Smack's BOSHConnection sends
        // packet.toXML() as it is.
        send(ComposableBody.builder().setPayloadXML(qualify(packet.toXML())).build());
        firePacketSendingListeners(packet);
    }

    /**
     * Stanzas in a body stand in the jabber:client namespace (XEP-0206).
     */
    private static String qualify(String xml) {
        int end = xml.indexOf('>');
        String head = end < 0 ? xml : xml.substring(0, end);
        if (head.contains("xmlns=") || !(xml.startsWith("<message") || xml.startsWith("<presence") || xml.startsWith("<iq"))) {
            return xml;
        }
        int name = xml.indexOf(' ') > 0 && xml.indexOf(' ') < end ? xml.indexOf(' ') : end;
        return xml.substring(0, name) + " xmlns=\"jabber:client\"" + xml.substring(name);
    }

    private void send(ComposableBody body) {
        try {
            client.send(body);
        } catch (BOSHException e) {
            notifyConnectionError(e);
        }
    }

    /**
     * Reads the children of a response body: stanzas, stream features, SASL answers and stream
     * errors.
     */
    private void readBody(AbstractBody body) {
        if (body == null) {
            return;
        }
        if (connectionID == null) {
            String authid = body.getAttribute(BodyQName.create(BOSH_URI, "authid"));
            connectionID = authid != null ? authid : body.getAttribute(BodyQName.create(BOSH_URI, "sid"));
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(body.toXML()));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();
                if (eventType != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                    continue;
                }
                String name = parser.getName();
                if ("message".equals(name)) {
                    processPacket(PacketParserUtils.parseMessage(parser));
                } else if ("iq".equals(name)) {
                    processPacket(PacketParserUtils.parseIQ(parser, this));
                } else if ("presence".equals(name)) {
                    processPacket(PacketParserUtils.parsePresence(parser));
                } else if ("features".equals(name)) {
                    readFeatures(parser);
                } else if ("challenge".equals(name) && SASL_NS.equals(parser.getNamespace())) {
                    getSASLAuthentication().challengeReceived(parser.nextText());
                } else if ("success".equals(name) && SASL_NS.equals(parser.getNamespace())) {
                    // XEP-0206: the stream restarts after SASL; the answer brings the new features
                    send(ComposableBody.builder()
                            .setNamespaceDefinition("xmpp", XMPP_BOSH_NS)
                            .setAttribute(BodyQName.createWithPrefix(XMPP_BOSH_NS, "restart", "xmpp"), "true")
                            .setAttribute(BodyQName.create(BOSH_URI, "to"), getServiceName())
                            .build());
                    getSASLAuthentication().authenticated();
                } else if ("failure".equals(name) && SASL_NS.equals(parser.getNamespace())) {
                    SASLMechanism.Failure failure = PacketParserUtils.parseSASLFailure(parser);
                    processPacket(failure);
                    getSASLAuthentication().authenticationFailed(failure.getCondition());
                } else if ("error".equals(name)) {
                    throw new XMPPException(PacketParserUtils.parseStreamError(parser));
                }
            }
        } catch (Exception e) {
            if (!done) {
                notifyConnectionError(e);
            }
        }
    }

    private void readFeatures(XmlPullParser parser) throws Exception {
        boolean end = false;
        while (!end) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("mechanisms".equals(parser.getName())) {
                    getSASLAuthentication().setAvailableSASLMethods(PacketParserUtils.parseMechanisms(parser));
                } else if ("bind".equals(parser.getName())) {
                    getSASLAuthentication().bindingRequired();
                } else if ("session".equals(parser.getName())) {
                    getSASLAuthentication().sessionsSupported();
                }
            } else if (eventType == XmlPullParser.END_TAG && "features".equals(parser.getName())) {
                end = true;
            }
        }
        synchronized (featuresLock) {
            featuresReceived = true;
            featuresLock.notifyAll();
        }
    }

    /**
     * Hands an incoming packet to the collectors at once and to the listeners on the listener
     * thread, in arrival order.
     */
    private void processPacket(final Packet packet) {
        if (packet == null) {
            return;
        }
        for (PacketCollector collector : getPacketCollectors()) {
            collector.processPacket(packet);
        }
        listenerExecutor.submit(new Runnable() {
            public void run() {
                for (ListenerWrapper listenerWrapper : recvListeners.values()) {
                    listenerWrapper.notifyListener(packet);
                }
            }
        });
    }

    private void notifyConnectionError(Exception e) {
        if (done) {
            return;
        }
        shutdown(new Presence(Presence.Type.unavailable));
        for (ConnectionListener listener : getConnectionListeners()) {
            try {
                listener.connectionClosedOnError(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void disconnect(Presence unavailablePresence) {
        if (!connected) {
            return;
        }
        shutdown(unavailablePresence);
        for (ConnectionListener listener : getConnectionListeners()) {
            try {
                listener.connectionClosed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the BOSH session, sending the unavailable presence in the terminating request.
     */
    protected void shutdown(Presence unavailablePresence) {
        done = true;
        authenticated = false;
        connected = false;
        if (client != null) {
            try {
                client.disconnect(ComposableBody.builder().setPayloadXML(qualify(unavailablePresence.toXML())).build());
            } catch (Exception e) {
                // the session is gone already
            }
            client.close();
        }
        if (listenerExecutor != null) {
            listenerExecutor.shutdown();
        }
    }

    @Override
    public Roster getRoster() {
        if (!authenticated || anonymous) {
            return null;
        }
        if (roster == null) {
            roster = new Roster(this);
        }
        return roster;
    }

    @Override
    public String getUser() {
        return user;
    }

    @Override
    public String getConnectionID() {
        return connected ? connectionID : null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Answers true for an https address, whereas Smack's BOSHConnection returns false here
     * whatever the address.
     */
    @Override
    public boolean isSecureConnection() {
        return config.isUsingHTTPS();
    }

    @Override
    public boolean isUsingCompression() {
        return false;
    }
}
