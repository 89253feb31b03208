/*
 * Stand-in for the vendor's group chat component (groupchat.<domain>), which the client finds by the
 * disco feature urn:xmpp:rooyee:groupchat:v1 and also uses for discussions. Rooms live in memory.
 * Group chats: create with an owner query and the roomreg form, room info by disco#info, config by
 * owner get / admin set, members and admins and quitting by admin items, destroy, invites and their
 * answers in <x xmlns=...:user>, joining by jabber:iq:register (anyone / confirm / none), room
 * search by jabber:iq:search with the roomsearch form and RSM, refresh; the room's vCard (its head image)
 * is kept by XmppServer's vcard-temp store, set by the owner or administrators (cardChanged).
 * Discussions: create by a member query with the create form, rename by the roomconfig form, invite
 * (members join at once), members list, removal and quitting by member items, refresh.
 * In both, a member's session joins with presence to room/<bare JID>; groupchat messages (and
 * subject changes) fan out to the joined sessions and go to each member's roaming archive.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.vysper.xml.fragment.Attribute;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.DefaultDiscoAwareModule;
import org.apache.vysper.xmpp.modules.core.base.handler.XMPPCoreStanzaHandler;
import org.apache.vysper.xmpp.modules.servicediscovery.management.ComponentInfoRequestListener;
import org.apache.vysper.xmpp.modules.servicediscovery.management.Feature;
import org.apache.vysper.xmpp.modules.servicediscovery.management.Identity;
import org.apache.vysper.xmpp.modules.servicediscovery.management.InfoDataForm;
import org.apache.vysper.xmpp.modules.servicediscovery.management.InfoElement;
import org.apache.vysper.xmpp.modules.servicediscovery.management.InfoRequest;
import org.apache.vysper.xmpp.modules.servicediscovery.management.Item;
import org.apache.vysper.xmpp.modules.servicediscovery.management.ItemRequestListener;
import org.apache.vysper.xmpp.modules.servicediscovery.management.ServiceDiscoveryRequestException;
import org.apache.vysper.xmpp.protocol.DefaultHandlerDictionary;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;
import org.apache.vysper.xmpp.stanza.dataforms.DataForm;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.dataforms.Field;

public class GroupChatComponent extends DefaultDiscoAwareModule implements Component, StanzaProcessor,
        ItemRequestListener, ComponentInfoRequestListener {

    static final String NS = "urn:xmpp:rooyee:groupchat:v1";
    static final String NS_USER = NS + ":user";
    static final String NS_OWNER = NS + ":owner";
    static final String NS_ADMIN = NS + ":admin";
    static final String NS_DISCUSSION = "urn:xmpp:rooyee:discussion:v1";
    static final String NS_MEMBER = NS_DISCUSSION + ":member";
    private static final String NS_SEARCH = "jabber:iq:search";
    private static final String NS_RSM = "http://jabber.org/protocol/rsm";
    private static final String[] ROOM_FIELDS = {"muc#roomconfig_roomjid", "muc#roomconfig_roomname",
        "muc#roomconfig_roomdesc", "muc#roomconfig_roomcategory", "muc#roomconfig_roomtype",
        "muc#roomconfig_maxusers", "muc#roomconfig_createdatetime", "muc#roomconfig_readonly"};

    static class Room {
        final Entity jid;
        final boolean discussion;
        final long created = System.currentTimeMillis();
        String name = "";
        String desc = "";
        String category = "";
        String type = "anyone";
        String maxUsers = "200";
        String subject;
        /** bare JID -> owner, admin or member */
        final Map<String, String> members = new LinkedHashMap<String, String>();
        /** joined session (full JID) -> its bare JID, which is its nick in the room */
        final Map<Entity, String> occupants = new LinkedHashMap<Entity, String>();
        /** invitee -> inviter, until the invitee joins or declines */
        final Map<String, String> invites = new HashMap<String, String>();

        Room(Entity jid, boolean discussion) {
            this.jid = jid;
            this.discussion = discussion;
        }

        boolean isAdmin(String user) {
            return "owner".equals(members.get(user)) || "admin".equals(members.get(user));
        }

        /** The room's values in its form fields, in ROOM_FIELDS order. */
        String[] values() {
            return new String[] {jid.getFullQualifiedName(), name, desc, category, type, maxUsers, Stanzas.stamp(created), "0"};
        }
    }

    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private final RoamingModule roaming;
    private ServerRuntimeContext context;
    private Entity service;
    private int discussions;

    public GroupChatComponent(RoamingModule roaming) {
        this.roaming = roaming;
    }

    @Override
    public void initialize(ServerRuntimeContext serverRuntimeContext) {
        context = serverRuntimeContext;
        service = Stanzas.jid(getSubdomain() + "." + serverRuntimeContext.getServerEnitity().getDomain());
        super.initialize(serverRuntimeContext);
    }

    public String getSubdomain() {
        return "groupchat";
    }

    public StanzaProcessor getStanzaProcessor() {
        return this;
    }

    @Override
    public String getName() {
        return "group chat and discussion component (stand-in)";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    /** Vysper 0.7 cannot deliver presence errors to a client; this handler writes the rooms' ones out. */
    @Override
    protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
        dictionary.add(new DefaultHandlerDictionary(new XMPPCoreStanzaHandler() {
            public String getName() {
                return "presence-error";
            }

            @Override
            protected boolean verifyType(Stanza stanza) {
                return PresenceStanza.isOfType(stanza) && "error".equals(stanza.getAttributeValue("type"));
            }

            @Override
            protected Stanza executeCore(XMPPCoreStanza stanza, ServerRuntimeContext serverRuntimeContext,
                    boolean isOutboundStanza, SessionContext sessionContext) {
                if (!isOutboundStanza && sessionContext != null) {
                    sessionContext.getResponseWriter().write(stanza);
                }
                return null;
            }
        }));
    }

    @Override
    protected void addItemRequestListeners(List<ItemRequestListener> listeners) {
        listeners.add(this);
    }

    @Override
    protected void addComponentInfoRequestListeners(List<ComponentInfoRequestListener> listeners) {
        listeners.add(this);
    }

    /** disco#items on the domain lists the component. */
    public List<Item> getItemsFor(InfoRequest request) {
        Entity to = request.getTo();
        if (request.getNode() != null || (to != null && !to.equals(context.getServerEnitity()))) {
            return null;
        }
        List<Item> items = new ArrayList<Item>();
        items.add(new Item(service, "groupchat"));
        return items;
    }

    /** disco#info on the component gives its features, on a room the room info form. */
    public synchronized List<InfoElement> getComponentInfosFor(InfoRequest request) throws ServiceDiscoveryRequestException {
        Entity to = request.getTo();
        if (!to.getDomain().equals(service.getDomain())) {
            return null;
        }
        List<InfoElement> infos = new ArrayList<InfoElement>();
        if (to.getNode() == null) {
            infos.add(new Identity("conference", "text", "groupchat"));
            infos.add(new Feature(NS));
            infos.add(new Feature(NS_DISCUSSION));
            infos.add(new Feature(NS_SEARCH));
            return infos;
        }
        Room room = rooms.get(Stanzas.bare(to));
        if (room == null) {
            throw new ServiceDiscoveryRequestException(StanzaErrorCondition.ITEM_NOT_FOUND);
        }
        infos.add(new Identity("conference", "text", room.name));
        infos.add(new Feature(NS));
        DataForm form = new DataForm();
        form.setType(DataForm.Type.result);
        form.addField(new Field(null, Field.Type.HIDDEN, Field.FORM_TYPE, NS + ":roominfo"));
        String[] values = room.values();
        for (int i = 1; i < ROOM_FIELDS.length - 1; i++) { // the room's values but its JID and readonly
            form.addField(new Field(null, null, ROOM_FIELDS[i], values[i]));
        }
        infos.add(new InfoDataForm(form));
        return infos;
    }

    public synchronized void processStanza(ServerRuntimeContext serverRuntimeContext, SessionContext sessionContext,
            Stanza stanza, SessionStateHolder sessionStateHolder) {
        XMPPCoreStanza core = XMPPCoreStanza.getWrapper(stanza);
        Entity from = stanza.getFrom();
        if (core == null || from == null || "error".equals(core.getType())) {
            return;
        }
        Room room = stanza.getTo().getNode() == null ? null : rooms.get(Stanzas.bare(stanza.getTo()));
        if ("iq".equals(stanza.getName())) {
            Stanza answer = iq(core, Stanzas.bare(from), room);
            if (answer != null) {
                Stanzas.send(context, answer);
            }
        } else if ("message".equals(stanza.getName())) {
            message(core, Stanzas.bare(from), room);
        } else {
            presence(core, from, room);
        }
    }

    public void processTLSEstablished(SessionContext sessionContext, SessionStateHolder sessionStateHolder) {
        throw new IllegalStateException("a component has no TLS of its own");
    }

    private Stanza iq(XMPPCoreStanza iq, String user, Room room) {
        if ("result".equals(iq.getType())) {
            return null;
        }
        boolean set = "set".equals(iq.getType());
        XMLElement query = iq.getFirstInnerElement();
        String ns = query == null ? "" : query.getNamespaceURI();
        XMLElement form = Stanzas.child(query, "x", Stanzas.X_DATA);
        if (ns.equals(NS_SEARCH) && room == null) {
            return search(iq, form, Stanzas.child(query, "set", NS_RSM));
        } else if (ns.equals(NS + ":refresh") || ns.equals(NS_DISCUSSION + ":refresh")) {
            for (Room mine : rooms.values()) {
                if (mine.members.containsKey(user) && mine.discussion == ns.startsWith(NS_DISCUSSION)) {
                    // the notices on which the client (re)adds a room to its list
                    Stanzas.send(context, mine.discussion ? discussionNotice(mine, user, "join", null, null)
                            : notice(mine, user, "invite", user, user, null));
                }
            }
            return Stanzas.result(iq);
        } else if (ns.equals(NS_MEMBER) && room == null && set && form != null) {
            return createDiscussion(iq, user, Stanzas.field(form, "dis#subject"));
        } else if (ns.equals(NS_OWNER) && room == null && set && form != null && iq.getTo().getNode() != null) {
            return createRoom(iq, user, form);
        } else if (room == null) {
            return Stanzas.error(iq, "cancel", "item-not-found", 404);
        } else if (ns.equals(NS_OWNER)) {
            return owner(iq, user, room, set, query);
        } else if (ns.equals(NS_ADMIN)) {
            return admin(iq, user, room, set, query, form);
        } else if (ns.equals(NS_MEMBER) && room.discussion) {
            return member(iq, user, room, set, query, form);
        } else if (ns.equals("jabber:iq:register") && set && !room.discussion) {
            return register(iq, user, room, form);
        }
        return Stanzas.error(iq, "cancel", "feature-not-implemented", 501);
    }

    private Stanza createRoom(XMPPCoreStanza iq, String user, XMLElement form) {
        String key = Stanzas.bare(iq.getTo());
        if (rooms.containsKey(key)) {
            return Stanzas.error(iq, "cancel", "conflict", 409);
        }
        Room room = new Room(iq.getTo().getBareJID(), false);
        configure(room, form);
        room.members.put(user, "owner");
        rooms.put(key, room);
        // the creator's own invite: the client puts the room in its list on it
        Stanzas.send(context, notice(room, user, "invite", user, user, null));
        return Stanzas.result(iq);
    }

    private static void configure(Room room, XMLElement form) {
        String[] values = {null, Stanzas.field(form, "muc#roomconfig_roomname"), Stanzas.field(form, "muc#roomconfig_roomdesc"),
            Stanzas.field(form, "muc#roomconfig_roomcategory"), Stanzas.field(form, "muc#roomconfig_roomtype"),
            Stanzas.field(form, "muc#roomconfig_maxusers")};
        room.name = values[1] != null ? values[1] : room.name;
        room.desc = values[2] != null ? values[2] : room.desc;
        room.category = values[3] != null ? values[3] : room.category;
        room.type = values[4] != null ? values[4] : room.type;
        room.maxUsers = values[5] != null ? values[5] : room.maxUsers;
    }

    private Stanza owner(XMPPCoreStanza iq, String user, Room room, boolean set, XMLElement query) {
        if (!set) {
            StanzaBuilder reply = Stanzas.reply(iq, "result").startInnerElement("query", NS_OWNER)
                    .startInnerElement("x", Stanzas.X_DATA).addAttribute("type", "form");
            Stanzas.addField(reply, Field.FORM_TYPE, "hidden", NS + ":roomconfig");
            String[] values = room.values();
            for (int i = 1; i < ROOM_FIELDS.length; i++) {
                Stanzas.addField(reply, ROOM_FIELDS[i], null, values[i]);
            }
            return reply.build();
        }
        if (Stanzas.child(query, "destroy", null) == null) {
            return Stanzas.error(iq, "modify", "bad-request", 400);
        }
        if (!"owner".equals(room.members.get(user))) {
            return Stanzas.error(iq, "auth", "forbidden", 403);
        }
        rooms.remove(Stanzas.bare(room.jid));
        for (Map.Entry<Entity, String> occupant : room.occupants.entrySet()) {
            StanzaBuilder gone = presence(room, occupant.getValue(), occupant.getKey(), "unavailable")
                    .startInnerElement("x", NS_USER).addAttribute("jid", room.jid.getFullQualifiedName())
                    .startInnerElement("destroy", NS_USER).addAttribute("jid", room.jid.getFullQualifiedName());
            Stanzas.send(context, gone.build());
        }
        return Stanzas.result(iq);
    }

    private Stanza admin(XMPPCoreStanza iq, String user, Room room, boolean set, XMLElement query, XMLElement form) {
        if (!set) {
            return members(iq, room, NS_ADMIN);
        }
        if (!room.members.containsKey(user)) {
            return Stanzas.error(iq, "auth", "forbidden", 403);
        }
        for (XMLElement item : query.getInnerElementsNamed("item")) {
            String jid = item.getAttributeValue("jid") == null ? user : item.getAttributeValue("jid");
            String affiliation = item.getAttributeValue("affiliation");
            // anyone may quit; the owner names admins; owner and admins add and remove members
            boolean allowed = ("none".equals(affiliation) && jid.equals(user))
                    || ("admin".equals(affiliation) && "owner".equals(room.members.get(user)))
                    || (room.isAdmin(user) && !"owner".equals(room.members.get(jid))
                        && ("none".equals(affiliation) || "member".equals(affiliation)));
            if (!allowed) {
                return Stanzas.error(iq, "auth", "forbidden", 403);
            }
            if ("none".equals(affiliation)) {
                leaveRoom(room, jid);
            } else {
                room.members.put(jid, affiliation);
                room.invites.remove(jid);
                for (Entity occupant : room.occupants.containsValue(jid) ? room.occupants.keySet() : new ArrayList<Entity>()) {
                    Stanzas.send(context, occupantPresence(room, jid, occupant, null));
                }
            }
        }
        if (form != null) {
            if (!room.isAdmin(user)) {
                return Stanzas.error(iq, "auth", "forbidden", 403);
            }
            configure(room, form);
        }
        return Stanzas.result(iq);
    }

    /** A member leaves or is removed: its sessions and the others see it go with affiliation none. */
    private void leaveRoom(Room room, String jid) {
        room.members.remove(jid);
        for (Entity occupant : new ArrayList<Entity>(room.occupants.keySet())) {
            StanzaBuilder gone = presence(room, jid, occupant, "unavailable");
            if (room.discussion) {
                gone.startInnerElement("x", NS_MEMBER).addAttribute("jid", room.jid.getFullQualifiedName())
                        .startInnerElement("item", NS_MEMBER).addAttribute("jid", jid).addAttribute("affiliation", "none");
            } else {
                gone.startInnerElement("x", NS_USER).addAttribute("jid", room.jid.getFullQualifiedName())
                        .startInnerElement("item", NS_USER).addAttribute("jid", jid).addAttribute("affiliation", "none")
                        .addAttribute("role", "none");
            }
            Stanzas.send(context, gone.build());
        }
        while (room.occupants.values().remove(jid)) {
            // every session of the member
        }
        if (room.discussion) {
            Stanzas.send(context, new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                    .addAttribute("from", room.jid.getFullQualifiedName()).addAttribute("to", jid).addAttribute("type", "normal")
                    .startInnerElement("x", NS_MEMBER).addAttribute("jid", room.jid.getFullQualifiedName())
                    .startInnerElement("item", NS_MEMBER).addAttribute("jid", jid).addAttribute("affiliation", "none").build());
            if (room.members.isEmpty()) {
                rooms.remove(Stanzas.bare(room.jid));
            }
        }
    }

    synchronized boolean isRoom(Entity jid) {
        return jid.getNode() != null && rooms.containsKey(Stanzas.bare(jid));
    }

    /**
     * A room's vCard may change when its owner or an administrator sets it; the joined sessions then
     * hear the new photo's hash from that member's nick, as XEP-0153 announces it. The service hashes
     * the photo as it stores it, its base64 text, not the decoded image: the client takes a hash that
     * differs from its own card's (Smack's, of the image) as the news of the change, also on the
     * member that has just saved that card. False when the user may not.
     */
    synchronized boolean cardChanged(Entity jid, String user, String photo) {
        Room room = rooms.get(Stanzas.bare(jid));
        if (room.discussion || !room.isAdmin(user)) {
            return false;
        }
        String hash = "";
        if (photo != null) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(photo.trim().getBytes(StandardCharsets.UTF_8));
                hash = String.format("%040x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Entity occupant : room.occupants.keySet()) {
            Stanzas.send(context, new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                    .addAttribute("from", Stanzas.nick(room.jid, user)).addAttribute("to", occupant.getFullQualifiedName())
                    .addAttribute("type", "groupchat").startInnerElement("x", "vcard-temp:x:update")
                    .startInnerElement("photo", "vcard-temp:x:update").addText(hash).build());
        }
        return true;
    }

    /** The members list: <query><item jid affiliation/>...</query> in the namespace asked. */
    private static Stanza members(XMPPCoreStanza iq, Room room, String namespace) {
        StanzaBuilder reply = Stanzas.reply(iq, "result").startInnerElement("query", namespace);
        for (Map.Entry<String, String> member : room.members.entrySet()) {
            reply.startInnerElement("item", namespace).addAttribute("jid", member.getKey())
                    .addAttribute("affiliation", member.getValue()).endInnerElement();
        }
        return reply.build();
    }

    private Stanza register(XMPPCoreStanza iq, String user, Room room, XMLElement form) {
        if (room.members.containsKey(user)) {
            return Stanzas.result(iq);
        } else if ("none".equals(room.type)) {
            return Stanzas.error(iq, "cancel", "not-allowed", 405);
        } else if ("confirm".equals(room.type)) {
            // the request goes to the owner and admins as the register form; one of them answers with
            // an admin item (member) and an agree notice, or with a rejected notice
            for (Map.Entry<String, String> member : room.members.entrySet()) {
                if (room.isAdmin(member.getKey())) {
                    Stanzas.send(context, new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                            .addAttribute("from", room.jid.getFullQualifiedName()).addAttribute("to", member.getKey())
                            .addAttribute("type", "normal").addPreparedElement(form).build());
                }
            }
        } else {
            room.members.put(user, "member");
            Stanzas.send(context, notice(room, user, "agree", room.jid.getFullQualifiedName(), user, null));
        }
        return Stanzas.result(iq);
    }

    private Stanza search(XMPPCoreStanza iq, XMLElement form, XMLElement set) {
        String index = Stanzas.childText(set, "index");
        String max = Stanzas.childText(set, "max");
        List<Room> found = new ArrayList<Room>();
        for (Room room : rooms.values()) {
            if (!room.discussion && contains(room.name, Stanzas.field(form, "muc#roomconfig_roomname"))
                    && contains(room.desc, Stanzas.field(form, "muc#roomconfig_roomdesc"))
                    && contains(room.category, Stanzas.field(form, "muc#roomconfig_roomcategory"))) {
                found.add(room);
            }
        }
        int first = index == null ? 0 : Math.min(found.size(), Integer.parseInt(index.trim()));
        int last = max == null ? found.size() : Math.min(found.size(), first + Integer.parseInt(max.trim()));
        StanzaBuilder reply = Stanzas.reply(iq, "result").startInnerElement("query", NS_SEARCH)
                .startInnerElement("x", Stanzas.X_DATA).addAttribute("type", "result");
        Stanzas.addField(reply, Field.FORM_TYPE, "hidden", NS + ":roomsearch");
        reply.startInnerElement("reported", Stanzas.X_DATA);
        for (String var : ROOM_FIELDS) {
            Stanzas.addField(reply, var, null);
        }
        reply.endInnerElement();
        for (Room room : found.subList(first, last)) {
            reply.startInnerElement("item", Stanzas.X_DATA);
            String[] values = room.values();
            for (int i = 0; i < ROOM_FIELDS.length; i++) {
                Stanzas.addField(reply, ROOM_FIELDS[i], null, values[i]);
            }
            reply.endInnerElement();
        }
        reply.endInnerElement().startInnerElement("set", NS_RSM)
                .startInnerElement("count", NS_RSM).addText(String.valueOf(found.size())).endInnerElement()
                .startInnerElement("index", NS_RSM).addText(String.valueOf(first)).endInnerElement();
        return reply.build();
    }

    private static boolean contains(String value, String wanted) {
        return wanted == null || value.contains(wanted);
    }

    private Stanza createDiscussion(XMPPCoreStanza iq, String user, String subject) {
        Entity jid;
        do {
            jid = new EntityImpl("discussion" + (++discussions), service.getDomain(), null);
        } while (rooms.containsKey(jid.getFullQualifiedName()));
        Room room = new Room(jid, true);
        room.name = subject == null ? "" : subject;
        room.subject = subject;
        room.members.put(user, "owner");
        rooms.put(jid.getFullQualifiedName(), room);
        return Stanzas.reply(iq, "result").startInnerElement("query", NS_MEMBER)
                .startInnerElement("x", NS_MEMBER).addAttribute("jid", jid.getFullQualifiedName()).build();
    }

    private Stanza member(XMPPCoreStanza iq, String user, Room room, boolean set, XMLElement query, XMLElement form) {
        if (!room.members.containsKey(user)) {
            return Stanzas.error(iq, "auth", "forbidden", 403);
        }
        if (!set) {
            return members(iq, room, NS_MEMBER);
        }
        if (form != null && Stanzas.field(form, "dis#subject") != null) {
            room.subject = Stanzas.field(form, "dis#subject");
            room.name = room.subject;
            for (Entity occupant : room.occupants.keySet()) {
                Stanzas.send(context, subjectMessage(room, user, occupant));
            }
        }
        for (XMLElement item : query.getInnerElementsNamed("item")) {
            String jid = item.getAttributeValue("jid") == null ? user : item.getAttributeValue("jid");
            if (!"none".equals(item.getAttributeValue("affiliation"))) {
                return Stanzas.error(iq, "modify", "bad-request", 400);
            } else if (!jid.equals(user) && !"owner".equals(room.members.get(user))) {
                return Stanzas.error(iq, "auth", "forbidden", 403);
            }
            leaveRoom(room, jid);
        }
        return Stanzas.result(iq);
    }

    private void message(XMPPCoreStanza message, String user, Room room) {
        if (room == null || !room.members.containsKey(user)) {
            return;
        }
        if ("groupchat".equals(message.getType())) {
            String subject = Stanzas.childText(message, "subject");
            if (subject != null) {
                room.subject = subject;
            }
            List<Attribute> addresses = new ArrayList<Attribute>();
            addresses.add(new Attribute("from", Stanzas.nick(room.jid, user)));
            addresses.add(null);
            for (Entity occupant : room.occupants.keySet()) {
                addresses.set(1, new Attribute("to", occupant.getFullQualifiedName()));
                Stanzas.send(context, StanzaBuilder.createClone(message, true, addresses).build());
            }
            if (Stanzas.child(message, "body", null) != null) {
                for (String member : room.members.keySet()) {
                    addresses.set(1, new Attribute("to", member));
                    roaming.record(member, Stanzas.bare(room.jid), StanzaBuilder.createClone(message, true, addresses).build());
                }
            }
            return;
        }
        XMLElement x = Stanzas.child(message, "x", room.discussion ? NS_MEMBER : NS_USER);
        XMLElement notice = x == null ? null : x.getFirstInnerElement();
        String to = notice == null ? null : notice.getAttributeValue("to");
        if (to == null) {
            return;
        }
        String reason = Stanzas.childText(notice, "reason");
        if ("invite".equals(notice.getName()) && room.discussion) {
            if (!room.members.containsKey(to)) {
                room.members.put(to, "member");
                Stanzas.send(context, discussionNotice(room, to, "join", null, null));
            }
            Stanzas.send(context, discussionNotice(room, user, "invite", user, to));
        } else if ("invite".equals(notice.getName())) {
            room.invites.put(to, user);
            Stanzas.send(context, notice(room, to, "invite", user, to, reason));
            Stanzas.send(context, notice(room, user, "invite", user, to, reason));
        } else if ("decline".equals(notice.getName()) && room.invites.containsKey(user)) {
            room.invites.remove(user);
            Stanzas.send(context, notice(room, to, "decline", user, to, reason));
        } else if (("agree".equals(notice.getName()) || "rejected".equals(notice.getName())) && room.isAdmin(user)) {
            if ("agree".equals(notice.getName()) && !room.members.containsKey(to)) {
                room.members.put(to, "member");
            }
            Stanzas.send(context, notice(room, to, notice.getName(), user, to, reason));
        }
    }

    private void presence(XMPPCoreStanza presence, Entity from, Room room) {
        String user = Stanzas.bare(from);
        if ("unavailable".equals(presence.getType())) {
            if (room != null && room.occupants.remove(from) != null && !room.occupants.containsValue(user)) {
                Stanzas.send(context, occupantPresence(room, user, from, "unavailable"));
                for (Entity occupant : room.occupants.keySet()) {
                    Stanzas.send(context, occupantPresence(room, user, occupant, "unavailable"));
                }
            }
            return;
        } else if (presence.getType() != null) {
            return;
        }
        if (room == null) {
            Stanzas.send(context, Stanzas.error(presence, "cancel", "item-not-found", 404));
            return;
        }
        if (!room.members.containsKey(user)) {
            String inviter = room.invites.remove(user);
            if (inviter == null || room.discussion) {
                Stanzas.send(context, Stanzas.error(presence, "auth", "registration-required", 407));
                return;
            }
            room.members.put(user, "member");
            Stanzas.send(context, notice(room, inviter, "agree", user, inviter, null));
        }
        room.occupants.put(from, user);
        Set<String> others = new LinkedHashSet<String>(room.occupants.values());
        others.remove(user);
        for (String other : others) {
            Stanzas.send(context, occupantPresence(room, other, from, null));
        }
        for (Entity occupant : room.occupants.keySet()) {
            Stanzas.send(context, occupantPresence(room, user, occupant, null));
        }
        if (room.subject != null) {
            Stanzas.send(context, subjectMessage(room, null, from));
        }
    }

    private StanzaBuilder presence(Room room, String nick, Entity to, String type) {
        StanzaBuilder presence = new StanzaBuilder("presence", NamespaceURIs.JABBER_CLIENT)
                .addAttribute("from", Stanzas.nick(room.jid, nick)).addAttribute("to", to.getFullQualifiedName());
        return type == null ? presence : presence.addAttribute("type", type);
    }

    /** room/nick's presence with its member item. */
    private Stanza occupantPresence(Room room, String nick, Entity to, String type) {
        String affiliation = room.members.containsKey(nick) ? room.members.get(nick) : "none";
        StanzaBuilder presence = presence(room, nick, to, type)
                .startInnerElement("x", room.discussion ? NS_MEMBER : NS_USER).addAttribute("jid", room.jid.getFullQualifiedName())
                .startInnerElement("item", room.discussion ? NS_MEMBER : NS_USER).addAttribute("jid", nick)
                .addAttribute("affiliation", affiliation);
        if (!room.discussion) {
            presence.addAttribute("role", room.isAdmin(nick) ? "moderator" : "participant");
        }
        return presence.build();
    }

    private Stanza subjectMessage(Room room, String nick, Entity to) {
        return new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                .addAttribute("from", nick == null ? room.jid.getFullQualifiedName() : Stanzas.nick(room.jid, nick))
                .addAttribute("to", to.getFullQualifiedName()).addAttribute("type", "groupchat")
                .startInnerElement("subject", NamespaceURIs.JABBER_CLIENT).addText(room.subject).build();
    }

    /** <x xmlns=...:user jid=room name=...><NAME from to><reason/></NAME></x> in a normal message to a user. */
    private Stanza notice(Room room, String to, String name, String noticeFrom, String noticeTo, String reason) {
        StanzaBuilder message = new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                .addAttribute("from", room.jid.getFullQualifiedName()).addAttribute("to", to).addAttribute("type", "normal")
                .startInnerElement("x", NS_USER).addAttribute("jid", room.jid.getFullQualifiedName())
                .addAttribute("name", room.name).startInnerElement(name, NS_USER).addAttribute("from", noticeFrom)
                .addAttribute("to", noticeTo);
        if (reason != null) {
            message.startInnerElement("reason", NS_USER).addText(reason).endInnerElement();
        }
        return message.build();
    }

    /** <x xmlns=...discussion:v1:member jid=room><join/> or <invite from to/></x> in a normal message. */
    private Stanza discussionNotice(Room room, String to, String name, String noticeFrom, String noticeTo) {
        StanzaBuilder message = new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                .addAttribute("from", room.jid.getFullQualifiedName()).addAttribute("to", to).addAttribute("type", "normal")
                .startInnerElement("x", NS_MEMBER).addAttribute("jid", room.jid.getFullQualifiedName())
                .startInnerElement(name, NS_MEMBER);
        if (noticeFrom != null) {
            message.addAttribute("from", noticeFrom).addAttribute("to", noticeTo);
        }
        return message.build();
    }
}
