/*
 * Stand-in for the vendor server's per-user configuration node: the pubsub node "storage:config"
 * addressed to the domain itself. Each user reads the items of the node (the server-wide ones from
 * the data file, e.g. "organization", and the user's own) and publishes own items (e.g. "presence");
 * a publish is echoed as a pubsub#event to all of the user's sessions. Kept in memory.
 */
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

public class ConfigStorageModule extends DefaultModule {

    static final String NODE = "storage:config";
    private static final String NS = "http://jabber.org/protocol/pubsub";

    /** item id -> payload, for every user; then each user's own items. */
    private final Map<String, XMLElement> shared = new LinkedHashMap<String, XMLElement>();
    private final Map<String, Map<String, XMLElement>> items = new HashMap<String, Map<String, XMLElement>>();

    /** Server-wide items, e.g. ("organization", "<organization xmlns=...>...</organization>"). */
    public ConfigStorageModule(Map<String, String> sharedItems) {
        for (Map.Entry<String, String> item : sharedItems.entrySet()) {
            shared.put(item.getKey(), XmppServer.parse(item.getValue()));
        }
    }

    @Override
    public String getName() {
        return "pubsub storage:config (stand-in)";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
        dictionary.add(new NamespaceHandlerDictionary(NS, new DefaultIQHandler() {
            @Override
            protected boolean verifyNamespace(Stanza stanza) {
                return verifyInnerNamespace(stanza, NS);
            }

            @Override
            protected Stanza handleGet(IQStanza iq, ServerRuntimeContext context, SessionContext session) {
                XMLElement request = Stanzas.child(iq.getFirstInnerElement(), "items", null);
                if (request == null || !NODE.equals(request.getAttributeValue("node"))) {
                    return Stanzas.error(iq, "cancel", "item-not-found", 404);
                }
                StanzaBuilder reply = Stanzas.reply(iq, "result").startInnerElement("pubsub", NS);
                Map<String, XMLElement> all = new LinkedHashMap<String, XMLElement>(shared);
                synchronized (items) {
                    Map<String, XMLElement> own = items.get(Stanzas.bare(session.getInitiatingEntity()));
                    if (own != null) {
                        all.putAll(own);
                    }
                }
                addItems(reply, NS, all);
                return reply.build();
            }

            @Override
            protected Stanza handleSet(IQStanza iq, ServerRuntimeContext context, SessionContext session) {
                XMLElement publish = Stanzas.child(iq.getFirstInnerElement(), "publish", null);
                XMLElement item = Stanzas.child(publish, "item", null);
                if (item == null || !NODE.equals(publish.getAttributeValue("node")) || item.getFirstInnerElement() == null) {
                    return Stanzas.error(iq, "modify", "bad-request", 400);
                }
                Entity user = session.getInitiatingEntity().getBareJID();
                Map<String, XMLElement> published = new LinkedHashMap<String, XMLElement>();
                published.put(item.getAttributeValue("id"), item.getFirstInnerElement());
                synchronized (items) {
                    Map<String, XMLElement> own = items.get(Stanzas.bare(user));
                    if (own == null) {
                        own = new LinkedHashMap<String, XMLElement>();
                        items.put(Stanzas.bare(user), own);
                    }
                    own.putAll(published);
                }
                StanzaBuilder event = new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                        .addAttribute("from", user.getFullQualifiedName()).addAttribute("to", user.getFullQualifiedName())
                        .addAttribute("type", "headline").startInnerElement("event", NS + "#event");
                addItems(event, NS + "#event", published);
                Stanzas.send(context, event.build());
                return Stanzas.result(iq);
            }
        }));
    }

    private static void addItems(StanzaBuilder builder, String namespace, Map<String, XMLElement> items) {
        builder.startInnerElement("items", namespace).addAttribute("node", NODE);
        for (Map.Entry<String, XMLElement> item : items.entrySet()) {
            builder.startInnerElement("item", namespace).addAttribute("id", item.getKey())
                    .addPreparedElement(item.getValue()).endInnerElement();
        }
        builder.endInnerElement();
    }
}
