/*
 * Stand-in for the vendor's organization service (the company directory), on the domain, in the
 * namespace NameSpaces.XMLNS_ORGANIZATION_2: snapshot (the tree's version), groups (the group
 * tree), items (a group's members), count (members and online members under a group), presence
 * (sends the presences of a group's members to the asker, now and as they change), the download:2
 * extension (the whole tree as one document over HTTP on 127.0.0.1, with its MD5) and the vcard:2
 * extension sent to a member's bare JID. The tree comes from organization.xml.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.PresenceStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.state.presence.LatestPresenceCache;
import org.apache.vysper.xmpp.state.presence.PresenceCachingException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class OrganizationService extends StandInService {

    /** Member fields written as item attributes, besides jid and weight. */
    private static final String[] ITEM_FIELDS = { "name", "py", "pyinitials", "sex", "sip", "phone", "mobile",
            "position", "email", "number" };
    /** vCard fields in display order: element, title, and the member attribute it shows. */
    private static final String[][] VCARD_FIELDS = { { "name", "Name", "name" },
            { "organization", "Organization", null }, { "group", "Department", null },
            { "position", "Position", "position" }, { "phone", "Phone", "phone" },
            { "mobile", "Mobile", "mobile" }, { "email", "Email", "email" }, { "number", "Number", "number" },
            { "fullpath", "Department path", null }, { "sip", "SIP", "sip" } };

    private final File dataFile;
    private final List<Group> groups = new ArrayList<Group>();
    private String name;
    private String version;
    private String hash;
    private byte[] document;
    private HttpServer http;
    /** Group id to the full JIDs that asked for its members' presences. */
    private final Map<String, Set<Entity>> watchers = new ConcurrentHashMap<String, Set<Entity>>();
    /** Whether the download:2 extension is served (XmppServer.setOrganizationDownload). */
    volatile boolean download = true;

    OrganizationService(File dataFile) {
        super(null, NameSpaces.XMLNS_ORGANIZATION_2, NameSpaces.XMLNS_ORGANIZATION_2,
                NameSpaces.XMLNS_ORGANIZATION_2_VCARD);
        this.dataFile = dataFile;
    }

    @Override
    public void initialize(ServerRuntimeContext serverRuntimeContext) {
        super.initialize(serverRuntimeContext);
        Element root = readData(dataFile);
        name = attr(root, "name");
        readGroups(root, null, groups);
        try {
            version = digest("MD5", Files.readAllBytes(dataFile.toPath()));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        StanzaBuilder tree = new StanzaBuilder("organization", NameSpaces.XMLNS_ORGANIZATION_2);
        writeGroups(tree, groups);
        writeAllItems(tree, groups);
        document = new Renderer(tree.build()).getComplete().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        hash = digest("MD5", document);
        watchPresences();
    }

    @Override
    void close() {
        if (http != null) {
            http.stop(0);
        }
    }

    @Override
    protected Stanza answer(IQStanza iq, Entity from) {
        XMLElement request = iq.getFirstInnerElement().getFirstInnerElement();
        if (request == null) {
            return error(iq, StanzaErrorCondition.BAD_REQUEST);
        }
        String kind = request.getName();
        if (iq.getTo() != null && iq.getTo().isNodeSet()) {
            return "vCard".equals(kind) ? vCard(iq, from) : error(iq, StanzaErrorCondition.BAD_REQUEST);
        }
        Group group = group(request.getAttributeValue("groupid"));
        if (request.getAttributeValue("groupid") != null && !request.getAttributeValue("groupid").isEmpty()
                && group == null) {
            return error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
        }
        StanzaBuilder reply = result(iq, from).startInnerElement("organization", NameSpaces.XMLNS_ORGANIZATION_2);
        if ("snapshot".equals(kind)) {
            reply.startInnerElement("snapshot").addAttribute("version", version).endInnerElement();
        } else if ("groups".equals(kind)) {
            reply.startInnerElement("groups");
            writeGroups(reply, groups);
            reply.endInnerElement();
        } else if ("items".equals(kind) && group != null) {
            writeItems(reply, group);
        } else if ("count".equals(kind)) {
            Set<String> members = new LinkedHashSet<String>();
            collectMembers(group == null ? groups : java.util.Collections.singletonList(group), members);
            int online = 0;
            for (String member : members) {
                if (!availableResources(user(member)).isEmpty()) {
                    online++;
                }
            }
            reply.startInnerElement("count").addAttribute("groupid", group == null ? "" : group.id)
                    .addAttribute("online", String.valueOf(online)).addAttribute("max", String.valueOf(members.size()))
                    .endInnerElement();
        } else if ("presence".equals(kind) && group != null) {
            watch(group, from);
        } else if ("download".equals(kind) && download) {
            reply.startInnerElement("download", NameSpaces.XMLNS_ORGANIZATION_2_DOWNLOAD);
            leaf(reply, "url", serveDocument());
            reply.startInnerElement("hashes", "urn:xmpp:hashes:0").startInnerElement("hash")
                    .addAttribute("algo", "md5").addText(hash).endInnerElement().endInnerElement();
            reply.endInnerElement();
        } else {
            return error(iq, StanzaErrorCondition.BAD_REQUEST);
        }
        return reply.endInnerElement().build();
    }

    /** The organization vCard of the member whose bare JID the request was sent to. */
    private Stanza vCard(IQStanza iq, Entity from) {
        for (Group group : allGroups(groups, new ArrayList<Group>())) {
            for (Element item : group.items) {
                if (!user(attr(item, "user")).equals(iq.getTo().getBareJID())) {
                    continue;
                }
                String path = group.title;
                for (Group parent = group.parent; parent != null; parent = parent.parent) {
                    path = parent.title + "/" + path;
                }
                StanzaBuilder reply = StanzaBuilder.createIQStanza(iq.getTo().getBareJID(), from,
                        org.apache.vysper.xmpp.stanza.IQStanzaType.RESULT, iq.getID())
                        .startInnerElement("organization", NameSpaces.XMLNS_ORGANIZATION_2)
                        .startInnerElement("vCard", NameSpaces.XMLNS_ORGANIZATION_2_VCARD);
                int weight = 1;
                for (String[] field : VCARD_FIELDS) {
                    String value = field[2] != null ? attr(item, field[2])
                            : "organization".equals(field[0]) ? name : "group".equals(field[0]) ? group.title : path;
                    if (value != null) {
                        reply.startInnerElement(field[0]).addAttribute("title", field[1])
                                .addAttribute("weight", String.valueOf(weight++)).addText(value).endInnerElement();
                    }
                }
                return reply.endInnerElement().endInnerElement().build();
            }
        }
        return error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
    }

    /** Starts the HTTP server for the download document once; returns the document's URL. */
    private synchronized String serveDocument() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/organization.xml", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                    exchange.sendResponseHeaders(200, document.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(document);
                    out.close();
                }
            });
            http.start();
        }
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/organization.xml";
    }

    /** Adds the asker to the group's watchers and sends it the members' presences as they are now. */
    private void watch(Group group, Entity watcher) {
        Set<Entity> set = watchers.get(group.id);
        if (set == null) {
            set = new CopyOnWriteArraySet<Entity>();
            watchers.put(group.id, set);
        }
        set.add(watcher);
        for (Element item : group.items) {
            Entity member = user(attr(item, "user"));
            for (String resource : availableResources(member)) {
                Entity full = new EntityImpl(member, resource);
                try {
                    PresenceStanza presence = context.getPresenceCache().get(full);
                    if (presence != null && !member.equals(watcher.getBareJID())) {
                        send(StanzaBuilder.createForward(presence, full, watcher).build());
                    }
                } catch (PresenceCachingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Passes on the presence changes of members to the watchers of their groups. */
    private void watchPresences() {
        final DefaultServerRuntimeContext runtime = (DefaultServerRuntimeContext) context;
        final LatestPresenceCache cache = runtime.getPresenceCache();
        runtime.setPresenceCache(new LatestPresenceCache() {
            public void put(Entity entity, PresenceStanza presence) throws PresenceCachingException {
                cache.put(entity, presence);
                passOn(entity, presence);
            }

            public PresenceStanza get(Entity entity) throws PresenceCachingException {
                return cache.get(entity);
            }

            public PresenceStanza getForBareJID(Entity entity) throws PresenceCachingException {
                return cache.getForBareJID(entity);
            }

            public void remove(Entity entity) {
                cache.remove(entity);
                for (Set<Entity> set : watchers.values()) {
                    set.remove(entity);
                }
                passOn(entity, null);
            }
        });
    }

    private void passOn(Entity entity, PresenceStanza presence) {
        for (Group group : allGroups(groups, new ArrayList<Group>())) {
            Set<Entity> set = watchers.get(group.id);
            if (set == null || !group.has(entity.getBareJID())) {
                continue;
            }
            for (Entity watcher : set) {
                if (watcher.getBareJID().equals(entity.getBareJID())) {
                    continue;
                }
                send(presence != null ? StanzaBuilder.createForward(presence, entity, watcher).build()
                        : StanzaBuilder.createPresenceStanza(entity, watcher, null, PresenceStanzaType.UNAVAILABLE,
                                null, null).build());
            }
        }
    }

    private void writeGroups(StanzaBuilder builder, List<Group> list) {
        for (Group group : list) {
            builder.startInnerElement("group").addAttribute("id", group.id).addAttribute("title", group.title)
                    .addAttribute("weight", group.weight);
            writeGroups(builder, group.groups);
            builder.endInnerElement();
        }
    }

    private void writeAllItems(StanzaBuilder builder, List<Group> list) {
        for (Group group : list) {
            writeItems(builder, group);
            writeAllItems(builder, group.groups);
        }
    }

    private void writeItems(StanzaBuilder builder, Group group) {
        builder.startInnerElement("items").addAttribute("groupid", group.id);
        for (Element item : group.items) {
            builder.startInnerElement("item").addAttribute("jid", user(attr(item, "user")).getFullQualifiedName())
                    .addAttribute("weight", group.weight);
            for (String field : ITEM_FIELDS) {
                if (attr(item, field) != null) {
                    builder.addAttribute(field, attr(item, field));
                }
            }
            builder.endInnerElement();
        }
        builder.endInnerElement();
    }

    private void collectMembers(List<Group> list, Set<String> members) {
        for (Group group : list) {
            for (Element item : group.items) {
                members.add(attr(item, "user"));
            }
            collectMembers(group.groups, members);
        }
    }

    private Group group(String id) {
        for (Group group : allGroups(groups, new ArrayList<Group>())) {
            if (group.id.equals(id)) {
                return group;
            }
        }
        return null;
    }

    private static List<Group> allGroups(List<Group> list, List<Group> all) {
        for (Group group : list) {
            all.add(group);
            allGroups(group.groups, all);
        }
        return all;
    }

    private void readGroups(Element element, Group parent, List<Group> list) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "group".equals(node.getNodeName())) {
                Element child = (Element) node;
                Group group = new Group(attr(child, "id"), attr(child, "title"), attr(child, "weight"), parent);
                for (Node sub = child.getFirstChild(); sub != null; sub = sub.getNextSibling()) {
                    if (sub instanceof Element && "item".equals(sub.getNodeName())) {
                        group.items.add((Element) sub);
                    }
                }
                readGroups(child, group, group.groups);
                list.add(group);
            }
        }
    }

    private class Group {
        final String id;
        final String title;
        final String weight;
        final Group parent;
        final List<Group> groups = new ArrayList<Group>();
        final List<Element> items = new ArrayList<Element>();

        Group(String id, String title, String weight, Group parent) {
            this.id = id;
            this.title = title;
            this.weight = weight;
            this.parent = parent;
        }

        boolean has(Entity bareJid) {
            for (Element item : items) {
                if (user(attr(item, "user")).equals(bareJid)) {
                    return true;
                }
            }
            return false;
        }
    }
}
