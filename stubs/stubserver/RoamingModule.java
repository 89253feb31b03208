/*
 * Stand-in for the vendor server's message roaming and message state services, on the domain:
 * - urn:xmpp:rooyee:messageroaming:v1: each user's archive of the chat, normal and headline messages
 *   that pass the server and of the group messages the group chat component fans out; queries to
 *   open/close roaming, search it page by page (newest first, RSM max/count/first/last, results
 *   sent as <result queryid><forwarded> messages), delete it up to a time, keep a read cursor per
 *   peer, and list the recent contacts with their unread counts.
 * - urn:xmpp:rooyee:message:state:v1: a message carrying a state request to a user with no session
 *   is kept offline, and the sender is told so with a state reply "offline".
 * Everything is kept in memory.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.DefaultDiscoAwareModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.core.base.handler.MessageHandler;
import org.apache.vysper.xmpp.modules.servicediscovery.management.Feature;
import org.apache.vysper.xmpp.modules.servicediscovery.management.InfoElement;
import org.apache.vysper.xmpp.modules.servicediscovery.management.InfoRequest;
import org.apache.vysper.xmpp.modules.servicediscovery.management.ServerInfoRequestListener;
import org.apache.vysper.xmpp.protocol.DefaultHandlerDictionary;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;

public class RoamingModule extends DefaultDiscoAwareModule implements ServerInfoRequestListener {

    static final String NS = "urn:xmpp:rooyee:messageroaming:v1";
    static final String NS_STATE = "urn:xmpp:rooyee:message:state:v1";
    private static final String NS_RSM = "http://jabber.org/protocol/rsm";
    private static final String NS_FORWARD = "urn:xmpp:forward:0";

    /** An archived message: the stanza as delivered, its type and when it passed. */
    static class Entry {
        final Stanza message;
        final String id;
        final String type;
        final long stamp = System.currentTimeMillis();

        Entry(Stanza message) {
            this.message = message;
            this.id = message.getAttributeValue("id");
            String type = message.getAttributeValue("type");
            this.type = type == null ? "normal" : type;
        }
    }

    /** owner bare JID -> peer bare JID (user or room) -> messages, oldest first. */
    private final Map<String, Map<String, List<Entry>>> archive = new HashMap<String, Map<String, List<Entry>>>();
    private final Map<String, Boolean> closed = new HashMap<String, Boolean>();
    /** "owner peer" -> id of the last message the owner has read. */
    private final Map<String, String> cursors = new HashMap<String, String>();

    private ServerRuntimeContext context;

    @Override
    public void initialize(ServerRuntimeContext serverRuntimeContext) {
        super.initialize(serverRuntimeContext);
        context = serverRuntimeContext;
    }

    @Override
    public String getName() {
        return "message roaming and message state (stand-in)";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    protected void addServerInfoRequestListeners(List<ServerInfoRequestListener> listeners) {
        listeners.add(this);
    }

    public List<InfoElement> getServerInfosFor(InfoRequest request) {
        if (request.getNode() != null) {
            return null;
        }
        List<InfoElement> features = new ArrayList<InfoElement>();
        features.add(new Feature(NS));
        features.add(new Feature(NS_STATE));
        return features;
    }

    @Override
    protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
        dictionary.add(new NamespaceHandlerDictionary(NS, new QueryHandler()));
        dictionary.add(new DefaultHandlerDictionary(new ChatHandler()));
    }

    /** Archives a message for its owner under the peer, unless the owner closed roaming. */
    synchronized void record(String owner, String peer, Stanza message) {
        if (Boolean.TRUE.equals(closed.get(owner)) || message.getAttributeValue("id") == null) {
            return;
        }
        Map<String, List<Entry>> peers = archive.get(owner);
        if (peers == null) {
            peers = new LinkedHashMap<String, List<Entry>>();
            archive.put(owner, peers);
        }
        List<Entry> entries = peers.get(peer);
        if (entries == null) {
            entries = new ArrayList<Entry>();
            peers.put(peer, entries);
        }
        entries.add(new Entry(message));
    }

    private synchronized List<Entry> entries(String owner, String peer, String type) {
        List<Entry> list = new ArrayList<Entry>();
        Map<String, List<Entry>> peers = archive.get(owner);
        if (peers != null && peers.get(peer) != null) {
            for (Entry entry : peers.get(peer)) {
                if (type == null || type.equals(entry.type)) {
                    list.add(entry);
                }
            }
        }
        return list;
    }

    /** Messages from the peer (or, in a room, from others) after the owner's read cursor. */
    private int unread(String owner, String peer, List<Entry> entries) {
        String cursor = cursors.get(owner + " " + peer);
        int unread = 0;
        for (Entry entry : entries) {
            Entity from = entry.message.getFrom();
            String sender = "groupchat".equals(entry.type) ? from.getResource().replace("\\40", "@") : Stanzas.bare(from);
            if (entry.id.equals(cursor)) {
                unread = 0;
            } else if (!owner.equals(sender)) {
                unread++;
            }
        }
        return unread;
    }

    /** Messages a client sends: archived for both sides; a state request to a user with no session gets "offline". */
    class ChatHandler extends MessageHandler {

        @Override
        protected Stanza executeCore(XMPPCoreStanza stanza, ServerRuntimeContext serverRuntimeContext,
                boolean isOutboundStanza, SessionContext sessionContext) {
            Entity to = stanza.getTo();
            String type = stanza.getType();
            boolean toUser = to != null && to.getNode() != null && to.getDomain().equals(context.getServerEnitity().getDomain());
            if (!isOutboundStanza || !toUser || "groupchat".equals(type) || "error".equals(type)) {
                return super.executeCore(stanza, serverRuntimeContext, isOutboundStanza, sessionContext);
            }
            Entity from = new EntityImpl(sessionContext.getInitiatingEntity(),
                    context.getResourceRegistry().getUniqueResourceForSession(sessionContext));
            Stanza sent = StanzaBuilder.createForward(stanza, from, null).build();
            boolean offline = context.getResourceRegistry().getSessions(to.getBareJID()).isEmpty();
            if (Stanzas.child(stanza, "body", null) != null) {
                record(Stanzas.bare(from), Stanzas.bare(to), sent);
                record(Stanzas.bare(to), Stanzas.bare(from), sent);
            }
            Stanza response = super.executeCore(XMPPCoreStanza.getWrapper(sent), serverRuntimeContext, true, sessionContext);
            if (offline && Stanzas.child(stanza, "x", NS_STATE + ":request") != null) {
                Stanzas.send(context, new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT).addAttribute("from", Stanzas.bare(to))
                        .addAttribute("to", from.getFullQualifiedName())
                        .startInnerElement("x", NS_STATE + ":reply").addAttribute("id", stanza.getID())
                        .addAttribute("state", "offline").endInnerElement().build());
            }
            return response;
        }
    }

    /** The roaming queries: state, open/close, search, read cursor, recent contacts, delete. */
    class QueryHandler extends DefaultIQHandler {

        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, NS);
        }

        @Override
        protected Stanza handleGet(IQStanza iq, ServerRuntimeContext serverRuntimeContext, SessionContext session) {
            String owner = Stanzas.bare(session.getInitiatingEntity());
            XMLElement query = iq.getFirstInnerElement();
            StanzaBuilder reply = reply(iq, session, query.getAttributeValue("queryid"));
            XMLElement search = Stanzas.child(query, "search", null);
            XMLElement cursor = Stanzas.child(query, "read-cursor", null);
            if (search != null) {
                search(iq, session, owner, search, query.getAttributeValue("queryid"), reply);
            } else if (cursor != null) {
                String peer = cursor.getAttributeValue("jid");
                addCursor(reply, owner, peer, cursor.getAttributeValue("message-type"));
            } else if (Stanzas.child(query, "recent-contacts", null) != null) {
                recentContacts(iq, session, owner);
            } else {
                synchronized (RoamingModule.this) {
                    reply.startInnerElement(Boolean.TRUE.equals(closed.get(owner)) ? "close" : "open", NS).endInnerElement();
                }
            }
            return reply.build();
        }

        @Override
        protected Stanza handleSet(IQStanza iq, ServerRuntimeContext serverRuntimeContext, SessionContext session) {
            String owner = Stanzas.bare(session.getInitiatingEntity());
            XMLElement query = iq.getFirstInnerElement();
            XMLElement cursor = Stanzas.child(query, "read-cursor", null);
            XMLElement delete = Stanzas.child(query, "delete-message", null);
            synchronized (RoamingModule.this) {
                if (Stanzas.child(query, "open-roaming", null) != null) {
                    closed.remove(owner);
                } else if (Stanzas.child(query, "close-roaming", null) != null) {
                    closed.put(owner, Boolean.TRUE);
                } else if (cursor != null) {
                    cursors.put(owner + " " + cursor.getAttributeValue("jid"), cursor.getAttributeValue("message-id"));
                } else if (delete != null) {
                    long until = Long.parseLong(Stanzas.childText(delete, "timestamp").trim());
                    Map<String, List<Entry>> peers = archive.get(owner);
                    List<Entry> entries = peers == null ? null : peers.get(Stanzas.childText(delete, "with"));
                    String type = Stanzas.childText(delete, "type");
                    for (int i = entries == null ? -1 : entries.size() - 1; i >= 0; i--) {
                        if (entries.get(i).type.equals(type) && entries.get(i).stamp <= until) {
                            entries.remove(i);
                        }
                    }
                } else {
                    return Stanzas.error(iq, "modify", "bad-request", 400);
                }
            }
            return reply(iq, session, null).build();
        }

        private StanzaBuilder reply(IQStanza iq, SessionContext session, String queryId) {
            StanzaBuilder reply = StanzaBuilder.createIQStanza(context.getServerEnitity(), requester(iq, session),
                    IQStanzaType.RESULT, iq.getID()).startInnerElement("query", NS);
            if (queryId != null) {
                reply.addAttribute("queryid", queryId);
            }
            return reply;
        }
    }

    private Entity requester(IQStanza iq, SessionContext session) {
        Entity from = iq.getFrom();
        if (from == null || from.getResource() == null) {
            from = new EntityImpl(session.getInitiatingEntity(), context.getResourceRegistry().getUniqueResourceForSession(session));
        }
        return from;
    }

    private synchronized void addCursor(StanzaBuilder builder, String owner, String peer, String type) {
        List<Entry> entries = entries(owner, peer, null);
        builder.startInnerElement("read-cursor", NS).addAttribute("jid", peer)
                .addAttribute("message-type", type == null ? "chat" : type)
                .addAttribute("unread", String.valueOf(unread(owner, peer, entries)));
        String cursor = cursors.get(owner + " " + peer);
        long stamp = System.currentTimeMillis();
        for (Entry entry : entries) {
            stamp = entry.id.equals(cursor) ? entry.stamp : stamp;
        }
        if (cursor != null) {
            builder.addAttribute("message-id", cursor);
        }
        builder.addAttribute("message-stamp", Stanzas.stamp(stamp)).endInnerElement();
    }

    /**
     * One page, newest first: begin = start after this id (older), end = stop before this id, RSM
     * before = the oldest page. max 0 without begin/end only counts; count is the total then, and
     * the number of result messages sent otherwise.
     */
    private void search(IQStanza iq, SessionContext session, String owner, XMLElement search, String queryId,
            StanzaBuilder reply) {
        String with = Stanzas.childText(search, "with");
        String type = Stanzas.childText(search, "type");
        String begin = Stanzas.childText(search, "begin");
        String end = Stanzas.childText(search, "end");
        XMLElement set = Stanzas.child(search, "set", NS_RSM);
        String maxText = Stanzas.childText(set, "max");
        int max = maxText == null ? Integer.MAX_VALUE : Integer.parseInt(maxText.trim());

        List<Entry> page = entries(owner, with, type == null ? "chat" : type);
        Collections.reverse(page);
        int from = 0;
        int to = page.size();
        for (int i = 0; i < page.size(); i++) {
            if (page.get(i).id.equals(begin)) {
                from = i + 1;
            }
            if (page.get(i).id.equals(end)) {
                to = i;
            }
        }
        page = page.subList(from, Math.max(from, to));
        boolean countOnly = max == 0 && begin == null && end == null;
        if (!countOnly && max > 0 && page.size() > max) {
            page = Stanzas.child(set, "before", null) != null ? page.subList(page.size() - max, page.size()) : page.subList(0, max);
        }

        reply.startInnerElement("search", NS).startInnerElement("with", NS).addText(with).endInnerElement()
                .startInnerElement("set", NS_RSM)
                .startInnerElement("count", NS_RSM).addText(String.valueOf(page.size())).endInnerElement()
                .startInnerElement("first", NS_RSM).addAttribute("index", "0")
                .addText(page.isEmpty() ? "" : page.get(0).id).endInnerElement()
                .startInnerElement("last", NS_RSM).addText(page.isEmpty() ? "" : page.get(page.size() - 1).id)
                .endInnerElement().endInnerElement().endInnerElement();
        if (!countOnly) {
            Entity user = requester(iq, session);
            for (Entry entry : page) {
                session.getResponseWriter().write(resultMessage(user, queryId, null, entry));
            }
        }
    }

    /** For each peer: a result message with the read cursor (unread count) and the last message. */
    private void recentContacts(IQStanza iq, SessionContext session, String owner) {
        Entity user = requester(iq, session);
        List<Stanza> results = new ArrayList<Stanza>();
        synchronized (this) {
            Map<String, List<Entry>> peers = archive.get(owner);
            for (String peer : peers == null ? Collections.<String>emptySet() : peers.keySet()) {
                List<Entry> entries = peers.get(peer);
                if (!entries.isEmpty()) {
                    Entry last = entries.get(entries.size() - 1);
                    StanzaBuilder cursor = new StanzaBuilder("wrap");
                    addCursor(cursor, owner, peer, last.type);
                    results.add(resultMessage(user, null, cursor.build().getFirstInnerElement(), last));
                }
            }
        }
        for (Stanza result : results) {
            session.getResponseWriter().write(result);
        }
    }

    private Stanza resultMessage(Entity user, String queryId, XMLElement cursor, Entry entry) {
        StanzaBuilder message = new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT).addAttribute("from", context.getServerEnitity().getFullQualifiedName())
                .addAttribute("to", user.getFullQualifiedName()).startInnerElement("result", NS);
        if (queryId != null) {
            message.addAttribute("queryid", queryId);
        }
        if (cursor != null) {
            message.addPreparedElement(cursor);
        }
        return message.startInnerElement("forwarded", NS_FORWARD)
                .startInnerElement("delay", "urn:xmpp:delay")
                .addAttribute("stamp", Stanzas.stamp(entry.stamp)).endInnerElement()
                .addPreparedElement(entry.message).endInnerElement().endInnerElement().build();
    }
}
