/*
 * Stand-in for the vendor's XMPP server, which cannot be had: the served Apache Vysper 0.7, listening
 * for c2s connections on 127.0.0.1 only.
 *
 * Data file: stubs/stubserver/xmpp-server.properties (domain, port, user.NAME=PASSWORD).
 * Start:     mvn -q -o compile exec:java -Dexec.mainClass=stubserver.XmppServer [-Dexec.args=DATAFILE]
 * In tests:  XmppServer server = new XmppServer(); server.setPort(0); server.start(); ... server.stop();
 *
 * Standard part, as Vysper provides it: STARTTLS (required), SASL PLAIN, bind, session, roster and
 * subscriptions, presence, message routing (receipts travel end to end), offline messages, vcard-temp,
 * private XML storage, disco#info/#items, XEP-0199 ping and XEP-0202 urn:xmpp:time.
 * The vendor's own services, as modules in this package: GroupChatComponent (groupchat.<domain>:
 * group chats and discussions), RoamingModule (message roaming and message state on the domain),
 * ConfigStorageModule (the pubsub node storage:config on the domain), and the StandInService ones,
 * with their data in organization.xml and services.xml beside the data file: OrganizationService,
 * OutbandAccountsService and AppsComponent.Rtp on the domain; CoworkersComponent, OfflineFileComponent,
 * AppsComponent, MessageCenterComponent and LbsComponent on coworkers., offline., apps., mc. and lbs.
 * Mended here: stanzas of a session are handled and delivered in order (Vysper uses thread pools),
 * room nicks holding '@' pass (NickEscapeFilter), stored vCards and private XML come back as XML, a removed
 * roster item is gone (MemoryRosterStore), a roster set gets an empty result and subscribed/unsubscribed
 * reach the user they are for (mendRosterAndSubscriptions), a vCard get for an account the server does not
 * hold is answered item-not-found, sessions decode one at a time (Vysper shares one UTF-8 decoder among them).
 *
 * TLS: Vysper insists on STARTTLS. Its key is stubs/stubserver/xmpp-server.jks (KEYSTORE): JKS, password
 * "unicorn" (KEYSTORE_PASSWORD), 2048-bit RSA, self-signed, CN=localhost (the domain: Smack compares the CN
 * with the service name). Made with:
 *   keytool -genkeypair -alias xmpp -keyalg RSA -keysize 2048 -validity 9999 -dname "CN=localhost"
 *           -storetype JKS -keystore stubs/stubserver/xmpp-server.jks -storepass unicorn -keypass unicorn
 * A client trusts it by taking the same file as its truststore: start() sets the system properties
 * "unicorn.xmpp.truststore" (absolute path of the keystore) and "unicorn.xmpp.truststore.password"; the
 * AndroidConnectionConfiguration stand-in reads them (setTruststorePath/setTruststorePassword). Smack also
 * accepts the certificate when its truststore cannot be loaded (root check off), as long as CN = domain.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.DefaultWriteRequest;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.vysper.mina.StanzaLoggingFilter;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaBuilderFactory;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.xml.decoder.XMPPContentHandler;
import org.apache.vysper.xml.decoder.XMPPDecoder;
import org.apache.vysper.xml.fragment.Attribute;
import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLFragment;
import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xml.sax.impl.DefaultNonBlockingXMLReader;
import org.apache.vysper.storage.StorageProvider;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.SimpleUserAuthorization;
import org.apache.vysper.xmpp.cryptography.TLSContextFactory;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.inbound.DeliveringInternalInboundStanzaRelay;
import org.apache.vysper.xmpp.modules.Module;
import org.apache.vysper.xmpp.modules.core.im.handler.PresenceHandler;
import org.apache.vysper.xmpp.modules.extension.xep0049_privatedata.PrivateDataIQHandler;
import org.apache.vysper.xmpp.modules.extension.xep0049_privatedata.PrivateDataModule;
import org.apache.vysper.xmpp.modules.extension.xep0049_privatedata.PrivateDataPersistenceManager;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempIQHandler;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempModule;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempPersistenceManager;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.modules.extension.xep0202_entity_time.EntityTimeModule;
import org.apache.vysper.xmpp.modules.roster.AskSubscriptionType;
import org.apache.vysper.xmpp.modules.roster.MutableRoster;
import org.apache.vysper.xmpp.modules.roster.Roster;
import org.apache.vysper.xmpp.modules.roster.RosterException;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.handler.RosterIQHandler;
import org.apache.vysper.xmpp.modules.roster.persistence.AbstractRosterManager;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.AbstractStanzaHandlerLookup;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaHandlerLookup;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;

public class XmppServer {

    public static final String DATA_FILE = "stubs/stubserver/xmpp-server.properties";
    public static final String KEYSTORE = "stubs/stubserver/xmpp-server.jks";
    public static final String KEYSTORE_PASSWORD = "unicorn";

    private final String domain;
    private final File dataDir;
    private final Properties data = new Properties();
    private int port;
    private XMPPServer server;
    private LoopbackEndpoint endpoint;
    private OrganizationService organization;
    private OfflineFileComponent offlineFiles;

    public XmppServer() throws IOException {
        this(DATA_FILE);
    }

    public XmppServer(String dataFile) throws IOException {
        dataDir = new File(dataFile).getAbsoluteFile().getParentFile();
        InputStream in = new FileInputStream(dataFile);
        try {
            data.load(in);
        } finally {
            in.close();
        }
        domain = data.getProperty("domain");
        port = Integer.parseInt(data.getProperty("port", "5222"));
    }

    /** 0 takes any free port; getPort() tells which after start(). */
    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return endpoint != null ? endpoint.getPort() : port;
    }

    public String getDomain() {
        return domain;
    }

    public void start() throws Exception {
        final MemoryRosterStore rosters = new MemoryRosterStore();
        MemoryStorageProviderRegistry providers = new MemoryStorageProviderRegistry() {
            @Override
            public void add(StorageProvider provider) {
                super.add(provider instanceof MemoryRosterManager ? rosters : provider);
            }
        };
        SimpleUserAuthorization accounts = (SimpleUserAuthorization) providers.retrieve(AccountManagement.class);
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("user.")) {
                accounts.addUser(EntityImpl.parse(key.substring(5) + "@" + domain), data.getProperty(key));
            }
        }
        MemoryOfflineStorageProvider offline = new MemoryOfflineStorageProvider();
        providers.add(offline);
        providers.add(new MemoryStore());

        server = new XMPPServer(domain);
        server.setStorageProviderRegistry(providers);
        File keystore = new File(KEYSTORE);
        server.setTLSCertificateInfo(keystore, KEYSTORE_PASSWORD);
        endpoint = new LoopbackEndpoint(port);
        server.addEndpoint(endpoint);
        server.start();
        // Vysper delivers through a pool of ten threads, so two messages sent one after the other
        // can arrive swapped; one delivery thread keeps them in order.
        ServerRuntimeContext context = server.getServerRuntimeContext();
        DeliveringInternalInboundStanzaRelay relay = new DeliveringInternalInboundStanzaRelay(context.getServerEnitity(),
                context.getResourceRegistry(), accounts, offline) {
            {
                executor = Executors.newSingleThreadExecutor();
            }
        };
        relay.setServerRuntimeContext(context);
        ((StanzaRelayBroker) context.getStanzaRelay()).setInternalRelay(relay);
        mendRosterAndSubscriptions(context, rosters);
        final SSLContext served = server.getServerRuntimeContext().getSslContext();
        ((DefaultServerRuntimeContext) server.getServerRuntimeContext()).setTlsContextFactory(new TLSContextFactory() {
            public SSLContext getSSLContext() {
                return tls12(served);
            }
        });
        RoamingModule roaming = new RoamingModule();
        final GroupChatComponent groupChats = new GroupChatComponent(roaming);
        server.addModule(new PrivateDataModule() {
            @Override
            protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
                iqHandler = new PrivateDataIQHandler() {
                    @Override
                    protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
                        Stanza reply = storedXmlAsElement(super.handleGet(stanza, context, session));
                        XMLElement empty = reply.getFirstInnerElement();
                        if (empty == null || "query".equals(empty.getName()) || !"result".equals(reply.getAttributeValue("type"))) {
                            return reply;
                        }
                        // with nothing stored Vysper 0.7 answers with the asked element alone, not in its query
                        StanzaBuilder builder = new StanzaBuilder(reply.getName(), reply.getNamespaceURI());
                        for (Attribute attribute : reply.getAttributes()) {
                            builder.addAttribute(attribute);
                        }
                        return builder.startInnerElement("query", NamespaceURIs.PRIVATE_DATA).addPreparedElement(empty).build();
                    }
                };
                dictionary.add(new NamespaceHandlerDictionary(NamespaceURIs.PRIVATE_DATA, iqHandler));
            }
        });
        server.addModule(new VcardTempModule() {
            @Override
            protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
                iqHandler = new VcardTempIQHandler() {
                    @Override
                    protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
                        Entity to = stanza.getTo();
                        if (to != null && domain.equals(to.getDomain()) && !accounts.verifyAccountExists(to.getBareJID())) {
                            // an account the server does not hold; the error carries the asked vCard element back,
                            // without which Smack 3.2.1 reads the error as an empty card
                            return ServerErrorResponses.getStanzaError(StanzaErrorCondition.ITEM_NOT_FOUND, stanza,
                                    StanzaErrorType.CANCEL, null, null, null);
                        }
                        return storedXmlAsElement(super.handleGet(stanza, context, session));
                    }

                    /** A set addressed to a group chat is that room's card (its head image), set by its owner or administrators. */
                    @Override
                    protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
                        Entity room = stanza.getTo();
                        XMLElement vCard = stanza.getFirstInnerElement();
                        if (room == null || !groupChats.isRoom(room)) {
                            return super.handleSet(stanza, context, session);
                        }
                        String photo = Stanzas.text(Stanzas.child(Stanzas.child(vCard, "PHOTO", null), "BINVAL", null));
                        if (!groupChats.cardChanged(room, Stanzas.bare(session.getInitiatingEntity()), photo)) {
                            return Stanzas.error(stanza, "auth", "forbidden", 403);
                        }
                        persistenceManager.setVcard(room.getBareJID(), new Renderer(vCard).getComplete());
                        return Stanzas.result(stanza);
                    }
                };
                dictionary.add(new NamespaceHandlerDictionary(NamespaceURIs.VCARD_TEMP, iqHandler));
            }
        });
        server.addModule(new XmppPingModule());
        server.addModule(new EntityTimeModule());
        File services = new File(dataDir, "services.xml");
        organization = new OrganizationService(new File(dataDir, "organization.xml"));
        server.addModule(organization);
        server.addModule(new CoworkersComponent());
        offlineFiles = new OfflineFileComponent();
        server.addModule(offlineFiles);
        server.addModule(new AppsComponent(services));
        server.addModule(new AppsComponent.Rtp(services));
        server.addModule(new OutbandAccountsService(services));
        server.addModule(new MessageCenterComponent(services));
        server.addModule(new LbsComponent());
        server.addModule(roaming);
        server.addModule(groupChats);
        Map<String, String> sharedConfig = new HashMap<String, String>();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("storage.config.")) {
                sharedConfig.put(key.substring(15), data.getProperty(key));
            }
        }
        server.addModule(new ConfigStorageModule(sharedConfig));
        System.setProperty("unicorn.xmpp.truststore", keystore.getAbsolutePath());
        System.setProperty("unicorn.xmpp.truststore.password", KEYSTORE_PASSWORD);
    }

    /**
     * Mends two of Vysper 0.7's own handlers, which XMPPServer.start() registers: a roster set is answered
     * with an empty result, not with the item (RFC 6121, 2.1.5), and a subscription approval or cancellation
     * (subscribed, unsubscribed) reaches the user it is for when that user asked for the subscription or
     * has it (RFC 6121, 3.1.6 and 3.2.3); Vysper only pushes the changed roster item.
     */
    @SuppressWarnings("unchecked")
    static void mendRosterAndSubscriptions(ServerRuntimeContext context, final MemoryRosterStore rosters) throws Exception {
        Field field = DefaultServerRuntimeContext.class.getDeclaredField("stanzaHandlerLookup");
        field.setAccessible(true);
        StanzaHandlerLookup lookup = (StanzaHandlerLookup) field.get(context);
        field = AbstractStanzaHandlerLookup.class.getDeclaredField("namespaceDictionaries");
        field.setAccessible(true);
        ((List<HandlerDictionary>) field.get(lookup)).add(0, new NamespaceHandlerDictionary(NamespaceURIs.JABBER_IQ_ROSTER,
                new RosterIQHandler() {
                    @Override
                    protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
                        Stanza reply = super.handleSet(stanza, context, session);
                        return "result".equals(reply.getAttributeValue("type")) ? Stanzas.result(stanza) : reply;
                    }
                }));
        field = StanzaHandlerLookup.class.getDeclaredField("presenceHandler");
        field.setAccessible(true);
        field.set(lookup, new PresenceHandler() {
            @Override
            protected Stanza executeCore(XMPPCoreStanza stanza, ServerRuntimeContext context, boolean outbound, SessionContext session) {
                String type = stanza.getType();
                RosterItem item = outbound || !("subscribed".equals(type) || "unsubscribed".equals(type)) ? null
                        : rosters.retrieveRosterInternal(stanza.getTo().getBareJID()).getEntry(stanza.getFrom().getBareJID());
                boolean deliver = item != null && (item.getAskSubscriptionType() == AskSubscriptionType.ASK_SUBSCRIBE
                        || "unsubscribed".equals(type) && item.hasTo());
                Stanza reply = super.executeCore(stanza, context, outbound, session);
                return deliver ? stanza : reply;
            }
        });
    }

    /** Adds a module (e.g. a component of the stand-in's own features) to the running server. */
    public void addModule(Module module) {
        server.addModule(module);
    }

    /**
     * false: the organization service answers as a server without the download:2 extension, so that a
     * client reads the tree through the groups and items requests.
     */
    public void setOrganizationDownload(boolean download) {
        organization.download = download;
    }

    /**
     * true: the offline-file component's SOCKS5 proxy answers a CONNECT with its own IPv4 address
     * (127.0.0.1, port 0), as SOCKS5 proxies commonly do, instead of the domain name asked for.
     */
    public void setOfflineFileReplyIpv4(boolean ipv4) {
        offlineFiles.replyIpv4 = ipv4;
    }

    public ServerRuntimeContext getServerRuntimeContext() {
        return server.getServerRuntimeContext();
    }

    public void stop() {
        for (Module module : server.getServerRuntimeContext().getModules()) {
            if (module instanceof StandInService) {
                ((StandInService) module).close();
            }
        }
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        XmppServer server = new XmppServer(args.length > 0 ? args[0] : DATA_FILE);
        server.start();
        System.out.println("XMPP server for " + server.getDomain() + " on 127.0.0.1:" + server.getPort());
    }

    /**
     * MINA 2.0.2's SslFilter can hold back the server's first reply after a TLS 1.3 handshake (the client
     * writes its stream header right after its Finished), so the server's engines speak TLS 1.2.
     */
    static SSLContext tls12(final SSLContext context) {
        return new SSLContext(new SSLContextSpi() {
            protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws KeyManagementException {
                context.init(km, tm, random);
            }

            protected SSLSocketFactory engineGetSocketFactory() {
                return context.getSocketFactory();
            }

            protected SSLServerSocketFactory engineGetServerSocketFactory() {
                return context.getServerSocketFactory();
            }

            protected SSLEngine engineCreateSSLEngine() {
                SSLEngine engine = context.createSSLEngine();
                engine.setEnabledProtocols(new String[] {"TLSv1.2"});
                return engine;
            }

            protected SSLEngine engineCreateSSLEngine(String host, int port) {
                SSLEngine engine = context.createSSLEngine(host, port);
                engine.setEnabledProtocols(new String[] {"TLSv1.2"});
                return engine;
            }

            protected SSLSessionContext engineGetServerSessionContext() {
                return context.getServerSessionContext();
            }

            protected SSLSessionContext engineGetClientSessionContext() {
                return context.getClientSessionContext();
            }
        }, context.getProvider(), context.getProtocol()) {
        };
    }

    /**
     * Vysper 0.7's vcard-temp and private-storage handlers answer a get with the stored XML as escaped
     * text; this puts it back in the reply as the element it was.
     */
    static Stanza storedXmlAsElement(Stanza reply) {
        XMLText text = reply.getFirstInnerText();
        if (text == null || text.getText().trim().length() == 0) {
            return reply;
        }
        StanzaBuilder builder = new StanzaBuilder(reply.getName(), reply.getNamespaceURI());
        for (Attribute attribute : reply.getAttributes()) {
            builder.addAttribute(attribute);
        }
        return builder.addPreparedElement(parse(text.getText())).build();
    }

    /** Parses one XML element with Vysper's own non-blocking parser. */
    public static XMLElement parse(String xml) {
        final List<XMLElement> parsed = new ArrayList<XMLElement>();
        XMPPContentHandler handler = new XMPPContentHandler();
        handler.setListener(new XMPPContentHandler.StanzaListener() {
            public void stanza(XMLElement element) {
                parsed.add(element);
            }
        });
        DefaultNonBlockingXMLReader reader = new DefaultNonBlockingXMLReader();
        reader.setContentHandler(handler);
        try {
            reader.parse(IoBuffer.wrap(("<wrap>" + xml + "</wrap>").getBytes("UTF-8")),
                    Charset.forName("UTF-8").newDecoder());
        } catch (Exception e) {
            throw new IllegalArgumentException(xml, e);
        }
        return parsed.get(1);
    }

    /**
     * Vysper's TCPEndpoint binds every interface; this one binds the loopback address only, and its
     * sessions do not decode at the same time.
     */
    static class LoopbackEndpoint implements Endpoint {

        private final int port;
        private ServerRuntimeContext serverRuntimeContext;
        private NioSocketAcceptor acceptor;

        LoopbackEndpoint(int port) {
            this.port = port;
        }

        public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext) {
            this.serverRuntimeContext = serverRuntimeContext;
        }

        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory() {
                @Override
                public ProtocolDecoder getDecoder(IoSession session) {
                    return new XMPPDecoder(new StanzaBuilderFactory()) {
                        @Override
                        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                            // every session decodes with Vysper's one UTF-8 decoder, which two I/O threads at once
                            // break (IllegalStateException, and the session closes): one session at a time
                            synchronized (CharsetUtil.UTF8_DECODER) {
                                return super.doDecode(session, in, out);
                            }
                        }
                    };
                }
            }));
            chain.addLast("loggingFilter", new StanzaLoggingFilter());
            chain.addLast("nickEscape", new NickEscapeFilter());
            acceptor.setFilterChainBuilder(chain);
            XmppIoHandlerAdapter adapter = new InOrderHandler();
            adapter.setServerRuntimeContext(serverRuntimeContext);
            acceptor.setHandler(adapter);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        }

        int getPort() {
            return acceptor.getLocalAddress().getPort();
        }

        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    /**
     * Vysper hands each received stanza to a pool of ten threads, which can swap two stanzas of one
     * session; here they are processed in order, on the session's I/O thread.
     */
    static class InOrderHandler extends XmppIoHandlerAdapter {

        private final ProtocolWorker worker = new ProtocolWorker();
        private ServerRuntimeContext context;

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext) {
            super.setServerRuntimeContext(serverRuntimeContext);
            context = serverRuntimeContext;
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            if (message instanceof Stanza) {
                worker.processStanza(context, (SessionContext) session.getAttribute(ATTRIBUTE_VYSPER_SESSION), (Stanza) message,
                        (SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER));
            } else {
                super.messageReceived(session, message);
            }
        }
    }

    /**
     * Vysper 0.7 cannot parse a JID whose resource holds '@', and the client's room nicks are bare
     * JIDs (room@groupchat.domain/user@domain). On the way in, '@' in the resource of a stanza's
     * to/from is escaped as \40 (XEP-0106); on the way out it is put back, also in nested stanzas
     * such as forwarded messages.
     */
    static class NickEscapeFilter extends IoFilterAdapter {

        @Override
        public void messageReceived(NextFilter next, IoSession session, Object message) throws Exception {
            next.messageReceived(session, message instanceof Stanza ? rewrite((Stanza) message, "@", "\\40", false) : message);
        }

        @Override
        public void filterWrite(NextFilter next, IoSession session, WriteRequest request) throws Exception {
            if (request.getMessage() instanceof StanzaWriteInfo) {
                Stanza stanza = ((StanzaWriteInfo) request.getMessage()).getStanza();
                XMLElement written = rewrite(stanza, "\\40", "@", true);
                if (written != stanza) {
                    request = new DefaultWriteRequest(new StanzaWriteInfo((Stanza) written, false), request.getFuture(),
                            request.getDestination());
                }
            }
            next.filterWrite(session, request);
        }

        /** The element with the resources of its to/from rewritten; the same object when nothing changes. */
        static XMLElement rewrite(XMLElement element, String from, String to, boolean deep) {
            boolean changed = false;
            List<Attribute> attributes = new ArrayList<Attribute>();
            for (Attribute attribute : element.getAttributes()) {
                String value = attribute.getValue();
                int slash = value.indexOf('/');
                if (("to".equals(attribute.getName()) || "from".equals(attribute.getName())) && slash >= 0
                        && value.indexOf(from, slash) >= 0) {
                    attribute = new Attribute(attribute.getName(), value.substring(0, slash) + value.substring(slash).replace(from, to));
                    changed = true;
                }
                attributes.add(attribute);
            }
            List<XMLFragment> inner = new ArrayList<XMLFragment>(element.getInnerFragments());
            for (int i = 0; deep && i < inner.size(); i++) {
                if (inner.get(i) instanceof XMLElement) {
                    XMLElement child = rewrite((XMLElement) inner.get(i), from, to, true);
                    changed |= child != inner.get(i);
                    inner.set(i, child);
                }
            }
            if (!changed) {
                return element;
            }
            return element instanceof Stanza
                    ? new Stanza(element.getNamespaceURI(), element.getName(), element.getNamespacePrefix(), attributes, inner,
                            element.getDeclaredNamespaces())
                    : new XMLElement(element.getNamespaceURI(), element.getName(), element.getNamespacePrefix(), attributes,
                            inner, element.getDeclaredNamespaces());
        }
    }

    /** In-memory roster store in place of Vysper 0.7's MemoryRosterManager, which never removes an item. */
    static class MemoryRosterStore extends AbstractRosterManager {

        private final Map<Entity, MutableRoster> rosters = new ConcurrentHashMap<Entity, MutableRoster>();

        protected Roster retrieveRosterInternal(Entity user) {
            Roster roster = rosters.get(user);
            return roster != null ? roster : addNewRosterInternal(user);
        }

        protected Roster addNewRosterInternal(Entity user) {
            MutableRoster roster = new MutableRoster();
            rosters.put(user.getBareJID(), roster);
            return roster;
        }

        @Override
        public synchronized void removeContact(Entity user, Entity contact) throws RosterException {
            MutableRoster kept = new MutableRoster();
            for (RosterItem item : retrieve(user)) {
                if (!item.getJid().getBareJID().equals(contact.getBareJID())) {
                    kept.addItem(item);
                }
            }
            rosters.put(user.getBareJID(), kept);
        }
    }

    /** In-memory store for vcard-temp and private XML storage (Vysper ships only JCR-backed ones). */
    static class MemoryStore implements VcardTempPersistenceManager, PrivateDataPersistenceManager {

        private final Map<String, String> values = new ConcurrentHashMap<String, String>();

        public boolean isAvailable() {
            return true;
        }

        public String getVcard(Entity entity) {
            return values.get("vcard " + entity.getBareJID());
        }

        public boolean setVcard(Entity entity, String xml) {
            values.put("vcard " + entity.getBareJID(), xml);
            return true;
        }

        public String getPrivateData(Entity entity, String key) {
            return values.get("private " + entity.getBareJID() + " " + key);
        }

        public boolean setPrivateData(Entity entity, String key, String xml) {
            values.put("private " + entity.getBareJID() + " " + key, xml);
            return true;
        }
    }
}
