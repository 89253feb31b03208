/*
 * Base of the stand-in server's own services, for the vendor's server parts that cannot be had:
 * Apache Vysper modules that do their work in memory (stubserver.XmppServer adds them).
 *
 * A service without a subdomain answers the IQs whose child is in its namespace, sent to the domain
 * or to a user's bare JID (answer()), and adds its features to the domain's disco#info. A service
 * with a subdomain (OnSubdomain) is a component: the domain's disco#items lists it, its disco#info
 * gives its features, and every stanza sent to it goes to process().
 */
package stubserver;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLFragment;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.addressing.EntityUtils;
import org.apache.vysper.xmpp.modules.DefaultDiscoAwareModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.servicediscovery.management.ComponentInfoRequestListener;
import org.apache.vysper.xmpp.modules.servicediscovery.management.Feature;
import org.apache.vysper.xmpp.modules.servicediscovery.management.Identity;
import org.apache.vysper.xmpp.modules.servicediscovery.management.InfoElement;
import org.apache.vysper.xmpp.modules.servicediscovery.management.InfoRequest;
import org.apache.vysper.xmpp.modules.servicediscovery.management.Item;
import org.apache.vysper.xmpp.modules.servicediscovery.management.ItemRequestListener;
import org.apache.vysper.xmpp.modules.servicediscovery.management.ServerInfoRequestListener;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract class StandInService extends DefaultDiscoAwareModule
        implements ServerInfoRequestListener, ComponentInfoRequestListener, ItemRequestListener {

    private final String subdomain;
    private final String namespace;
    private final List<String> features;
    protected ServerRuntimeContext context;
    /** The component's address, or the server's. */
    protected Entity address;

    /** subdomain null: a domain service answering IQs in namespace; else a component. */
    StandInService(String subdomain, String namespace, String... features) {
        this.subdomain = subdomain;
        this.namespace = namespace;
        this.features = Arrays.asList(features);
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public String getVersion() {
        return "1.0";
    }

    @Override
    public void initialize(ServerRuntimeContext serverRuntimeContext) {
        context = serverRuntimeContext;
        address = subdomain == null ? context.getServerEnitity()
                : EntityUtils.createComponentDomain(subdomain, context);
        super.initialize(serverRuntimeContext);
    }

    @Override
    protected void addServerInfoRequestListeners(List<ServerInfoRequestListener> listeners) {
        if (subdomain == null) {
            listeners.add(this);
        }
    }

    @Override
    protected void addComponentInfoRequestListeners(List<ComponentInfoRequestListener> listeners) {
        if (subdomain != null) {
            listeners.add(this);
        }
    }

    @Override
    protected void addItemRequestListeners(List<ItemRequestListener> listeners) {
        if (subdomain != null) {
            listeners.add(this);
        }
    }

    @Override
    protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
        if (subdomain == null) {
            dictionary.add(new NamespaceHandlerDictionary(namespace, new DomainIQHandler()));
        }
    }

    public List<InfoElement> getServerInfosFor(InfoRequest request) {
        if (request.getNode() != null) {
            return null;
        }
        List<InfoElement> elements = new ArrayList<InfoElement>();
        for (String feature : features) {
            elements.add(new Feature(feature));
        }
        return elements;
    }

    public List<InfoElement> getComponentInfosFor(InfoRequest request) {
        if (request.getNode() != null || !address.equals(request.getTo())) {
            return null;
        }
        List<InfoElement> elements = getServerInfosFor(request);
        elements.add(0, new Identity("component", "generic", subdomain));
        return elements;
    }

    public List<Item> getItemsFor(InfoRequest request) {
        if (request.getNode() != null || (request.getTo() != null && !request.getTo().equals(context.getServerEnitity()))) {
            return null;
        }
        return Arrays.asList(new Item(address));
    }

    /** Answers an IQ get or set in the service's namespace, sent by from; returns the reply. */
    protected Stanza answer(IQStanza iq, Entity from) {
        return error(iq, StanzaErrorCondition.FEATURE_NOT_IMPLEMENTED);
    }

    /** Stops what the service started besides the server (listeners, threads). */
    void close() {
    }

    /** Handles a stanza sent to the component (the stanza's from is the sender's full JID). */
    protected void process(Stanza stanza) {
    }

    /** Hands a stanza to the server for delivery. */
    protected void send(Stanza stanza) {
        Stanzas.send(context, inheritNamespaces(stanza));
    }

    /**
     * The stanza with every element built without a namespace put in its parent's, as XML reads an
     * unprefixed child (Vysper's builder would write xmlns="" on it).
     */
    static Stanza inheritNamespaces(Stanza stanza) {
        return new Stanza(stanza.getNamespaceURI(), stanza.getName(), stanza.getNamespacePrefix(),
                stanza.getAttributes(), inherit(stanza.getInnerFragments(), stanza.getNamespaceURI()),
                stanza.getDeclaredNamespaces());
    }

    private static List<XMLFragment> inherit(List<XMLFragment> fragments, String namespace) {
        List<XMLFragment> result = new ArrayList<XMLFragment>();
        for (XMLFragment fragment : fragments) {
            if (fragment instanceof XMLElement) {
                XMLElement element = (XMLElement) fragment;
                String own = element.getNamespaceURI() == null || element.getNamespaceURI().isEmpty() ? namespace
                        : element.getNamespaceURI();
                fragment = new XMLElement(own, element.getName(), element.getNamespacePrefix(),
                        element.getAttributes(), inherit(element.getInnerFragments(), own),
                        element.getDeclaredNamespaces());
            }
            result.add(fragment);
        }
        return result;
    }

    protected static StanzaBuilder result(IQStanza iq, Entity from) {
        return StanzaBuilder.createIQStanza(iq.getTo(), from, IQStanzaType.RESULT, iq.getID());
    }

    protected static Stanza error(IQStanza iq, StanzaErrorCondition condition) {
        return ServerErrorResponses.getStanzaError(condition, iq, StanzaErrorType.CANCEL, null, null, null);
    }

    /** Adds {@code <name>text</name>} unless text is null. */
    protected static void leaf(StanzaBuilder builder, String name, String text) {
        if (text != null) {
            builder.startInnerElement(name).addText(text).endInnerElement();
        }
    }

    /** The lowercase hex digest (algorithm e.g. "MD5", "SHA-1") of data. */
    static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root element of an XML data file. */
    protected static Element readData(File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read " + file, e);
        }
    }

    /** The elements named name directly under the root of an XML data file. */
    protected static List<Element> readData(File file, String name) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = readData(file).getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    /** Attribute of a data element, null when absent. */
    protected static String attr(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /** A bare JID on this server for a user name of the data files. */
    protected Entity user(String name) {
        return EntityImpl.parseUnchecked(name + "@" + context.getServerEnitity().getDomain());
    }

    /** The resources of a bare JID that have sent available presence. */
    protected List<String> availableResources(Entity bareJid) {
        if (context.getResourceRegistry().getBoundResources(bareJid, true).isEmpty()) {
            return new ArrayList<String>();
        }
        return context.getResourceRegistry().getAvailableResources(bareJid);
    }

    /** A component: the stanzas to its address go to process(). */
    abstract static class OnSubdomain extends StandInService implements Component, StanzaProcessor {

        private final String subdomain;

        OnSubdomain(String subdomain, String... features) {
            super(subdomain, null, features);
            this.subdomain = subdomain;
        }

        public String getSubdomain() {
            return subdomain;
        }

        public StanzaProcessor getStanzaProcessor() {
            return this;
        }

        public void processStanza(ServerRuntimeContext serverRuntimeContext, SessionContext sessionContext,
                Stanza stanza, SessionStateHolder sessionStateHolder) {
            process(stanza);
        }

        public void processTLSEstablished(SessionContext sessionContext, SessionStateHolder sessionStateHolder) {
            throw new UnsupportedOperationException("a component has no session of its own");
        }
    }

    /** Hands the IQs that clients send in the service's namespace to answer(). */
    private class DomainIQHandler extends DefaultIQHandler {

        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, namespace);
        }

        @Override
        protected Stanza executeIQLogic(IQStanza iq, ServerRuntimeContext serverRuntimeContext,
                boolean outbound, SessionContext sessionContext) {
            if (!outbound || iq.getIQType() == IQStanzaType.RESULT || iq.getIQType() == IQStanzaType.ERROR) {
                return null;
            }
            return inheritNamespaces(answer(iq, extractUniqueSenderJID(iq, sessionContext)));
        }
    }
}
