/*
 * Stand-in for the vendor's message center (customer service for visitors), on mc.DOMAIN,
 * advertising NameSpaces.XMLNS_MESSAGE_CENTER. Its channels and the users who serve them (waiters)
 * come from the channel elements of services.xml. A visitor signs in with presence; jabber:iq:search
 * with the hot-channel or channel-search form lists channels (RSM paged), the detail query (sent to
 * mc.DOMAIN/CHANNEL) and the tag query describe them, and familiar names the waiters who served the
 * visitor before. Joining a channel's queue gives a seat; as soon as one of its waiters is online and
 * free, the component opens a parlor (room@mc.DOMAIN) for the two, sends both a roomcreate message,
 * answers the visitor's join presence with the member presences, passes messages between them and
 * ends the parlor on the visitor's unavailable presence; those still waiting get queue presences.
 * A left message goes to the channel's waiters as a normal message. All in memory.
 */
package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.PresenceStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.w3c.dom.Element;

/**
 * Keeps all its state (channels from the data file, queues, open parlors, served history and the
 * room counter) in instance fields; process and presence are synchronized on the instance. The
 * queue branch of answer and the end of a parlor in presence both call dispatch. dispatch pairs
 * queued visitors with free online waiters in queue order and stops at the first visitor for whom
 * no waiter is free. It then sends every visitor still queued a queue presence through
 * updateQueue.
 */
class MessageCenterComponent extends StandInService.OnSubdomain {

    private static final String[] CHANNEL_FIELDS = { "mc#channel_id", "mc#channel_name", "mc#channel_note",
            "mc#channel_tags", "mc#channel_status" };

    private final File dataFile;
    private final List<Channel> channels = new ArrayList<Channel>();
    private final Map<String, Parlor> parlors = new LinkedHashMap<String, Parlor>();
    /** Visitor bare JID to the waiters who served it, per channel id. */
    private final Map<String, Set<String>> served = new LinkedHashMap<String, Set<String>>();
    private int rooms;

    MessageCenterComponent(File dataFile) {
        super("mc", NameSpaces.XMLNS_MESSAGE_CENTER);
        this.dataFile = dataFile;
    }

    @Override
    public void initialize(ServerRuntimeContext serverRuntimeContext) {
        super.initialize(serverRuntimeContext);
        for (Element element : readData(dataFile, "channel")) {
            Channel channel = new Channel(attr(element, "id"), attr(element, "name"), attr(element, "note"),
                    attr(element, "tags"));
            for (String waiter : attr(element, "waiters").split(" ")) {
                channel.waiters.add(user(waiter));
            }
            channels.add(channel);
        }
    }

    @Override
    protected synchronized void process(Stanza stanza) {
        if (IQStanza.isOfType(stanza)) {
            IQStanza iq = new IQStanza(stanza);
            if (iq.getIQType() == IQStanzaType.GET || iq.getIQType() == IQStanzaType.SET) {
                send(answer(iq, iq.getFrom()));
            }
        } else if (PresenceStanza.isOfType(stanza)) {
            presence(stanza.getFrom(), stanza.getTo().getNode(),
                    new PresenceStanza(stanza).getPresenceType() == PresenceStanzaType.UNAVAILABLE);
        } else if (stanza.getTo().isNodeSet()) {
            Parlor parlor = parlors.get(stanza.getTo().getNode());
            if (parlor != null && parlor.has(stanza.getFrom())) {
                Entity other = parlor.visitor;
                if (parlor.visitor.getBareJID().equals(stanza.getFrom().getBareJID())) {
                    List<String> resources = availableResources(parlor.waiter);
                    other = resources.isEmpty() ? parlor.waiter : new EntityImpl(parlor.waiter, resources.get(0));
                }
                send(StanzaBuilder.createForward(stanza, parlor.address(this, stanza.getFrom()), other).build());
            }
        }
    }

    @Override
    protected Stanza answer(IQStanza iq, Entity from) {
        XMLElement query = iq.getFirstInnerElement();
        String ns = query.getNamespaceURI();
        StanzaBuilder reply = result(iq, from).startInnerElement("query", ns);
        if (NameSpaces.XMLNS_IQ_SEARCH.equals(ns)) {
            search(Stanzas.child(query, "x", null), Stanzas.child(query, "set", null), reply);
        } else if (NameSpaces.XMLNS_MESSAGE_CENTER_VISITOR_CHANNEL_DETAIL.equals(ns)) {
            Channel channel = channel(iq.getTo().getResource());
            if (channel == null) {
                return error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
            }
            leaf(reply, "name", channel.name);
            leaf(reply, "note", channel.note);
            leaf(reply, "status", channel.status());
            leaf(reply, "tags", channel.tags);
        } else if (NameSpaces.XMLNS_MESSAGE_CENTER_TAG.equals(ns)) {
            List<String> tags = new ArrayList<String>();
            for (Channel channel : hot()) {
                for (String tag : channel.tags.split(" ")) {
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
            for (String tag : page(tags, Stanzas.child(query, "set", null))) {
                reply.startInnerElement("tag").addAttribute("name", tag)
                        .addAttribute("sort", String.valueOf(tags.indexOf(tag) + 1)).endInnerElement();
            }
        } else if (NameSpaces.XMLNS_MESSAGE_CENTER_VISITOR_FAMILIAR.equals(ns)) {
            XMLElement item = Stanzas.child(query, "item", null);
            int number = item == null || item.getAttributeValue("number") == null ? Integer.MAX_VALUE
                    : Integer.parseInt(item.getAttributeValue("number"));
            Set<String> waiters = served.get(from.getBareJID().getFullQualifiedName() + " "
                    + query.getAttributeValue("channel"));
            for (String waiter : waiters == null ? Collections.<String> emptySet() : waiters) {
                if (number-- > 0) {
                    reply.startInnerElement("item").addAttribute("affiliation", "waiter").addAttribute("jid", waiter)
                            .endInnerElement();
                }
            }
        } else if (NameSpaces.XMLNS_MESSAGE_CENTER_VISITOR_QUEUE.equals(ns)) {
            Channel channel = channel(query.getAttributeValue("channel"));
            if (channel == null) {
                return error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
            }
            reply.addAttribute("channel", channel.id);
            Waiting waiting = channel.waiting(from);
            if (Stanzas.child(query, "outqueue", null) != null || "true".equals(query.getAttributeValue("outqueue"))) {
                channel.queue.remove(waiting);
                updateQueue(channel);
            } else {
                if (waiting == null) {
                    XMLElement queue = Stanzas.child(query, "queue", null);
                    waiting = new Waiting(from, ++channel.seats, queue == null ? null : queue.getAttributeValue("waiter"));
                    channel.queue.add(waiting);
                }
                reply.startInnerElement("queue").addAttribute("seat", String.valueOf(waiting.seat))
                        .addAttribute("length", String.valueOf(channel.queue.size()))
                        .addAttribute("topseat", String.valueOf(channel.queue.get(0).seat))
                        .addAttribute("status", channel.status()).endInnerElement();
                dispatch(channel);
            }
        } else if (NameSpaces.XMLNS_MESSAGE_CENTER_MESSAGE.equals(ns)) {
            XMLElement form = Stanzas.child(query, "x", null);
            Channel channel = channel(Stanzas.field(form, "mc#channel"));
            if (channel == null) {
                return error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
            }
            StringBuilder body = new StringBuilder("Message for ").append(channel.name);
            for (String var : new String[] { "mc#contact", "mc#phone", "mc#mail", "mc#message" }) {
                if (Stanzas.field(form, var) != null) {
                    body.append('\n').append(var.substring(3)).append(": ").append(Stanzas.field(form, var));
                }
            }
            for (Entity waiter : channel.waiters) {
                send(StanzaBuilder.createMessageStanza(address, waiter, MessageStanzaType.NORMAL, null, body.toString()).build());
            }
        } else {
            return error(iq, StanzaErrorCondition.FEATURE_NOT_IMPLEMENTED);
        }
        return reply.endInnerElement().build();
    }

    /** Hot channels (most served first) or those whose name, note or tags hold the keyword. */
    private void search(XMLElement form, XMLElement set, StanzaBuilder reply) {
        String keyword = Stanzas.field(form, "mc#keyword");
        List<Channel> found = new ArrayList<Channel>();
        for (Channel channel : hot()) {
            if (keyword == null || (channel.name + " " + channel.note + " " + channel.tags).contains(keyword)) {
                found.add(channel);
            }
        }
        reply.startInnerElement("x", NameSpaces.XMLNS_X_DATA).addAttribute("type", "result").startInnerElement("reported");
        for (String field : CHANNEL_FIELDS) {
            reply.startInnerElement("field").addAttribute("var", field).addAttribute("type", "text-single")
                    .endInnerElement();
        }
        reply.endInnerElement();
        for (Channel channel : page(found, set)) {
            reply.startInnerElement("item");
            String[] values = { channel.id, channel.name, channel.note, channel.tags, channel.status() };
            for (int i = 0; i < CHANNEL_FIELDS.length; i++) {
                reply.startInnerElement("field").addAttribute("var", CHANNEL_FIELDS[i]);
                leaf(reply, "value", values[i]);
                reply.endInnerElement();
            }
            reply.endInnerElement();
        }
        reply.endInnerElement().startInnerElement("set", NameSpaces.XMLNS_RESULT_SET);
        leaf(reply, "count", String.valueOf(found.size()));
        reply.endInnerElement();
    }

    /** A visitor's presence to the service (parlorId null) or to a parlor. */
    private synchronized void presence(Entity from, String parlorId, boolean unavailable) {
        Parlor parlor = parlorId == null ? null : parlors.get(parlorId);
        if (parlor == null && unavailable) {
            for (Channel channel : channels) {
                channel.queue.remove(channel.waiting(from));
                updateQueue(channel);
            }
        } else if (parlor != null && from.getBareJID().equals(parlor.visitor.getBareJID())) {
            if (!unavailable) {
                parlor.visitor = from;
                send(member(parlor, parlor.visitor, parlor.visitor, "visitor", null));
                send(member(parlor, parlor.waiter, parlor.visitor, "waiter", null));
                send(member(parlor, parlor.visitor, parlor.waiter, "visitor", null));
            } else {
                parlors.remove(parlor.id);
                send(member(parlor, parlor.visitor, parlor.visitor, "visitor", PresenceStanzaType.UNAVAILABLE));
                send(member(parlor, parlor.visitor, parlor.waiter, "visitor", PresenceStanzaType.UNAVAILABLE));
                dispatch(parlor.channel);
            }
        }
    }

    /** Opens parlors for the waiting visitors while the channel has free online waiters. */
    private void dispatch(Channel channel) {
        for (Waiting waiting : new ArrayList<Waiting>(channel.queue)) {
            Entity waiter = channel.freeWaiter(waiting.waiter);
            if (waiter == null) {
                break;
            }
            channel.queue.remove(waiting);
            channel.served++;
            Parlor parlor = new Parlor("room" + ++rooms, channel, waiter, waiting.visitor);
            parlors.put(parlor.id, parlor);
            String key = waiting.visitor.getBareJID().getFullQualifiedName() + " " + channel.id;
            if (!served.containsKey(key)) {
                served.put(key, new LinkedHashSet<String>());
            }
            served.get(key).add(waiter.getFullQualifiedName());
            for (Entity to : new Entity[] { waiting.visitor, waiter }) {
                StanzaBuilder message = new StanzaBuilder("message").addAttribute("from", address.getFullQualifiedName())
                        .addAttribute("to", to.getFullQualifiedName())
                        .startInnerElement("x", NameSpaces.XMLNS_MESSAGE_CENTER_VISITOR_ROOM_CREATE)
                        .addAttribute("channel", channel.id).addAttribute("jid", parlor.id + "@" + address.getDomain())
                        .startInnerElement("invite").addAttribute("from", waiter.getFullQualifiedName());
                leaf(message, "reason", waiter.getNode() + " of " + channel.name + " will talk with "
                        + waiting.visitor.getBareJID().getFullQualifiedName());
                send(message.endInnerElement().endInnerElement().build());
            }
        }
        updateQueue(channel);
    }

    private void updateQueue(Channel channel) {
        if (channel.queue.isEmpty()) {
            return;
        }
        for (Waiting waiting : channel.queue) {
            send(new StanzaBuilder("presence").addAttribute("from", address.getFullQualifiedName())
                    .addAttribute("to", waiting.visitor.getFullQualifiedName())
                    .startInnerElement("x", NameSpaces.XMLNS_MESSAGE_CENTER_VISITOR_QUEUE).startInnerElement("queue")
                    .addAttribute("topseat", String.valueOf(channel.queue.get(0).seat))
                    .addAttribute("length", String.valueOf(channel.queue.size())).endInnerElement().endInnerElement()
                    .build());
        }
    }

    /** A presence from the parlor to to, telling of member (its JID and affiliation). */
    private Stanza member(Parlor parlor, Entity member, Entity to, String affiliation, PresenceStanzaType type) {
        StanzaBuilder presence = new StanzaBuilder("presence")
                .addAttribute("from", parlor.address(this, member).getFullQualifiedName())
                .addAttribute("to", to.getFullQualifiedName());
        if (type != null) {
            presence.addAttribute("type", type.value());
        }
        return presence.startInnerElement("x", NameSpaces.XMLNS_MESSAGE_CENTER_MEMBER)
                .addAttribute("channel", parlor.channel.id).startInnerElement("item")
                .addAttribute("affiliation", affiliation).addAttribute("jid", member.getFullQualifiedName())
                .endInnerElement().endInnerElement().build();
    }

    private List<Channel> hot() {
        List<Channel> hot = new ArrayList<Channel>(channels);
        Collections.sort(hot, new Comparator<Channel>() {
            public int compare(Channel a, Channel b) {
                return b.served - a.served;
            }
        });
        return hot;
    }

    private Channel channel(String id) {
        for (Channel channel : channels) {
            if (channel.id.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    /** The RSM page (index, max) of a list. */
    private static <T> List<T> page(List<T> list, XMLElement set) {
        // Only index and max are read; the after and before elements that XEP-0059 also defines
        // are ignored here, and search replies with count alone, without the first and last
        // elements of a full RSM result.
        String index = Stanzas.childText(set, "index");
        String max = Stanzas.childText(set, "max");
        int from = Math.min(index == null ? 0 : Integer.parseInt(index.trim()), list.size());
        int to = max == null ? list.size() : Math.min(from + Integer.parseInt(max.trim()), list.size());
        return list.subList(from, to);
    }

    private class Channel {
        final String id;
        final String name;
        final String note;
        final String tags;
        final List<Entity> waiters = new ArrayList<Entity>();
        final List<Waiting> queue = new ArrayList<Waiting>();
        int seats;
        int served;

        Channel(String id, String name, String note, String tags) {
            this.id = id;
            this.name = name;
            this.note = note;
            this.tags = tags;
        }

        String status() {
            for (Entity waiter : waiters) {
                if (!availableResources(waiter).isEmpty()) {
                    return "online";
                }
            }
            return "offline";
        }

        Waiting waiting(Entity visitor) {
            for (Waiting waiting : queue) {
                if (waiting.visitor.getBareJID().equals(visitor.getBareJID())) {
                    return waiting;
                }
            }
            return null;
        }

        /** An online waiter in no parlor, the wanted one if given. */
        Entity freeWaiter(String wanted) {
            for (Entity waiter : waiters) {
                boolean busy = false;
                for (Parlor parlor : parlors.values()) {
                    busy |= parlor.waiter.equals(waiter);
                }
                if (!busy && !availableResources(waiter).isEmpty()
                        && (wanted == null || EntityImpl.parseUnchecked(wanted).getBareJID().equals(waiter))) {
                    return waiter;
                }
            }
            return null;
        }
    }

    private static class Waiting {
        final Entity visitor;
        final int seat;
        final String waiter;

        Waiting(Entity visitor, int seat, String waiter) {
            this.visitor = visitor;
            this.seat = seat;
            this.waiter = waiter;
        }
    }

    private static class Parlor {
        final String id;
        final Channel channel;
        final Entity waiter;
        Entity visitor;

        Parlor(String id, Channel channel, Entity waiter, Entity visitor) {
            this.id = id;
            this.channel = channel;
            this.waiter = waiter;
            this.visitor = visitor;
        }

        boolean has(Entity jid) {
            return waiter.equals(jid.getBareJID()) || visitor.getBareJID().equals(jid.getBareJID());
        }

        /** The member's address in the parlor: room@mc.DOMAIN/member-bare-JID ('@' escaped, see XmppServer). */
        Entity address(MessageCenterComponent component, Entity member) {
            return new EntityImpl(id, component.address.getDomain(),
                    member.getBareJID().getFullQualifiedName().replace("@", "\\40"));
        }
    }
}
