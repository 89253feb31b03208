/*
 * Stand-in for the vendor's coworkers component (the colleagues' feed), on coworkers.DOMAIN, in the
 * namespace NameSpaces.XMLNS_COWORKERS_V1: publish a post (dynamic), get one, list them with RSM
 * (each post as a result message tagged with the query id, the IQ reply saying how many), delete,
 * praise and cancel, the praise list, comment, list and delete comments, background pictures and
 * whom one follows. Who follows whom comes from the roster: a user follows the contacts whose
 * presence he receives. Reminds (x elements) go to the people a post names, to the followers of a
 * new post's owner, and to the owner (and the one replied to) on a praise or comment; one for a user
 * who is offline waits in the server's offline storage until they log in. All in memory.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;

class CoworkersComponent extends StandInService.OnSubdomain {

    private static final String NS = NameSpaces.XMLNS_COWORKERS_V1;

    private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    private final Map<String, String> backgrounds = new LinkedHashMap<String, String>();
    private final AtomicInteger ids = new AtomicInteger();

    CoworkersComponent() {
        super("coworkers", NS);
    }

    @Override
    protected synchronized void process(Stanza stanza) {
        if (!IQStanza.isOfType(stanza)) {
            return;
        }
        IQStanza iq = new IQStanza(stanza);
        if (iq.getIQType() != IQStanzaType.GET && iq.getIQType() != IQStanzaType.SET) {
            return;
        }
        send(answer(iq, iq.getFrom()));
    }

    @Override
    protected Stanza answer(IQStanza iq, Entity from) {
        XMLElement query = iq.getFirstInnerElement();
        XMLElement request = query == null ? null : query.getFirstInnerElement();
        if (request == null) {
            return error(iq, StanzaErrorCondition.BAD_REQUEST);
        }
        String me = from.getBareJID().getFullQualifiedName();
        String queryId = query.getAttributeValue("queryid");
        String kind = request.getName();
        boolean set = iq.getIQType() == IQStanzaType.SET;
        Post post = posts.get(Stanzas.childText(request, "dynamic-id"));
        StanzaBuilder reply = result(iq, from).startInnerElement("query", NS);
        if (queryId != null) {
            reply.addAttribute("queryid", queryId);
        }
        if ("dynamic".equals(kind) && set) {
            post = publish(request, me);
            leaf(reply, "dynamic-id", post.id);
        } else if ("dynamic".equals(kind)) {
            list(request, from, queryId, reply);
        } else if ("background".equals(kind)) {
            if (set) {
                backgrounds.put(me, Stanzas.childText(request, "picture"));
            } else {
                reply.startInnerElement("background");
                leaf(reply, "picture", backgrounds.get(Stanzas.childText(request, "jid")));
                reply.endInnerElement();
            }
        } else if ("follow".equals(kind)) {
            reply.startInnerElement("follow");
            for (String jid : follows(me)) {
                reply.startInnerElement("item").addAttribute("jid", jid).endInnerElement();
            }
            reply.endInnerElement();
        } else if (post == null) {
            return error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
        } else if ("get-dynamic".equals(kind)) {
            writePost(reply, post);
        } else if ("delete-dynamic".equals(kind)) {
            if (!post.owner.equals(me)) {
                return error(iq, StanzaErrorCondition.FORBIDDEN);
            }
            posts.remove(post.id);
        } else if ("praise".equals(kind)) {
            post.praises.put(me, new Date());
            remind(post.owner, "praise", post.id, null, me);
        } else if ("cancel-praise".equals(kind)) {
            post.praises.remove(me);
        } else if ("praise-list".equals(kind)) {
            reply.startInnerElement("praise-list");
            leaf(reply, "dynamic-id", post.id);
            for (Map.Entry<String, Date> praise : post.praises.entrySet()) {
                reply.startInnerElement("item").addAttribute("jid", praise.getKey())
                        .addAttribute("timestamp", Stanzas.stamp(praise.getValue().getTime())).endInnerElement();
            }
            reply.endInnerElement();
        } else if ("comment".equals(kind) && set) {
            Comment comment = new Comment("c" + ids.incrementAndGet(), post.id, me, Stanzas.childText(request, "text"),
                    Stanzas.childText(request, "target"));
            post.comments.add(comment);
            leaf(reply, "com-id", comment.id);
            remind(post.owner, "comment", post.id, comment.id, me);
            if (comment.target != null && !comment.target.equals(post.owner)) {
                remind(comment.target, "comment", post.id, comment.id, me);
            }
        } else if ("comment".equals(kind)) {
            for (Comment comment : post.comments) {
                StanzaBuilder message = result(from, queryId);
                writeComment(message, comment);
                send(message.endInnerElement().build());
            }
            leaf(reply, "count", String.valueOf(post.comments.size()));
        } else if ("delete-comment".equals(kind)) {
            for (Iterator<Comment> it = post.comments.iterator(); it.hasNext();) {
                Comment comment = it.next();
                if (comment.id.equals(Stanzas.childText(request, "com-id"))) {
                    if (!comment.from.equals(me) && !post.owner.equals(me)) {
                        return error(iq, StanzaErrorCondition.FORBIDDEN);
                    }
                    it.remove();
                }
            }
        } else {
            return error(iq, StanzaErrorCondition.BAD_REQUEST);
        }
        return reply.endInnerElement().build();
    }

    private Post publish(XMLElement request, String owner) {
        Post post = new Post("d" + ids.incrementAndGet(), owner);
        post.text = Stanzas.childText(request, "text");
        post.location = Stanzas.childText(request, "location");
        post.picturetext = Stanzas.child(request, "picturetext", null);
        XMLElement pictures = Stanzas.child(request, "pictures", null);
        if (pictures != null) {
            for (XMLElement picture : pictures.getInnerElementsNamed("picture")) {
                post.pictures.add(picture.getAttributeValue("url"));
            }
        }
        String remind = Stanzas.childText(request, "remind");
        if (remind != null && !remind.isEmpty()) {
            post.remind.addAll(Arrays.asList(remind.split(",")));
        }
        posts.put(post.id, post);
        for (String jid : post.remind) {
            remind(jid, "remind", post.id, null, owner);
        }
        for (String jid : followers(owner)) {
            if (!post.remind.contains(jid)) {
                remind(jid, "dynamic", post.id, null, owner);
            }
        }
        return post;
    }

    /** One page of posts, newest first, as result messages; the reply's count says how many. */
    private void list(XMLElement request, Entity from, String queryId, StanzaBuilder reply) {
        String me = from.getBareJID().getFullQualifiedName();
        String target = Stanzas.childText(request, "target");
        Date begin = parse(Stanzas.childText(request, "begin"));
        Date end = parse(Stanzas.childText(request, "end"));
        List<String> followed = follows(me);
        List<Post> matching = new ArrayList<Post>();
        for (Post post : posts.values()) {
            boolean byTarget = target == null || target.equals(post.owner)
                    || ("follow".equals(target) && (followed.contains(post.owner) || post.owner.equals(me)));
            if (byTarget && (begin == null || !post.timestamp.after(begin))
                    && (end == null || !post.timestamp.before(end))) {
                matching.add(0, post);
            }
        }
        int index = number(Stanzas.childText(Stanzas.child(request, "set", null), "index"), 0);
        int max = number(Stanzas.childText(Stanzas.child(request, "set", null), "max"), matching.size());
        List<Post> page = matching.subList(Math.min(index, matching.size()), Math.min(index + max, matching.size()));
        for (Post post : page) {
            StanzaBuilder message = result(from, queryId);
            writePost(message, post);
            send(message.endInnerElement().build());
        }
        reply.startInnerElement("dynamic", NS).startInnerElement("set", NameSpaces.XMLNS_RESULT_SET);
        leaf(reply, "count", String.valueOf(max == 0 ? matching.size() : page.size()));
        reply.endInnerElement().endInnerElement();
    }

    /** A result message to the asker, open at its result element. */
    private StanzaBuilder result(Entity to, String queryId) {
        return new StanzaBuilder("message").addAttribute("from", address.getFullQualifiedName())
                .addAttribute("to", to.getFullQualifiedName()).startInnerElement("result", NS)
                .addAttribute("queryid", queryId == null ? "" : queryId);
    }

    private void remind(String to, String type, String dynamicId, String commentId, String from) {
        if (to.equals(from)) {
            return;
        }
        StanzaBuilder message = new StanzaBuilder("message").addAttribute("from", address.getFullQualifiedName())
                .addAttribute("to", to).startInnerElement("x", NS).startInnerElement("remind");
        leaf(message, "type", type);
        leaf(message, "com-id", commentId);
        leaf(message, "dynamic-id", dynamicId);
        leaf(message, "from", from);
        leaf(message, "stamp", Stanzas.stamp(System.currentTimeMillis()));
        // Vysper's offline storage keeps only a MessageStanza
        Stanzas.send(context, new MessageStanza(inheritNamespaces(message.endInnerElement().endInnerElement().build())));
    }

    private void writePost(StanzaBuilder builder, Post post) {
        builder.startInnerElement("dynamic", NS);
        leaf(builder, "dynamic-id", post.id);
        leaf(builder, "owner", post.owner);
        leaf(builder, "timestamp", Stanzas.stamp(post.timestamp.getTime()));
        leaf(builder, "text", post.text);
        builder.startInnerElement("pictures");
        for (String picture : post.pictures) {
            builder.startInnerElement("picture").addAttribute("url", picture).endInnerElement();
        }
        builder.endInnerElement();
        leaf(builder, "remind", join(post.remind));
        leaf(builder, "location", post.location);
        if (post.picturetext != null) {
            builder.addPreparedElement(post.picturetext);
        }
        builder.endInnerElement();
    }

    private void writeComment(StanzaBuilder builder, Comment comment) {
        builder.startInnerElement("comment", NS);
        leaf(builder, "com-id", comment.id);
        leaf(builder, "dynamic-id", comment.dynamicId);
        leaf(builder, "from", comment.from);
        leaf(builder, "text", comment.text);
        leaf(builder, "target", comment.target);
        leaf(builder, "timestamp", Stanzas.stamp(comment.timestamp.getTime()));
        builder.endInnerElement();
    }

    /** Contacts whose presence the user receives: the ones he follows. */
    private List<String> follows(String user) {
        List<String> jids = new ArrayList<String>();
        for (RosterItem item : roster(user)) {
            if (item.hasTo()) {
                jids.add(item.getJid().getBareJID().getFullQualifiedName());
            }
        }
        return jids;
    }

    /** Contacts who receive the user's presence: his followers. */
    private List<String> followers(String user) {
        List<String> jids = new ArrayList<String>();
        for (RosterItem item : roster(user)) {
            if (item.hasFrom()) {
                jids.add(item.getJid().getBareJID().getFullQualifiedName());
            }
        }
        return jids;
    }

    private List<RosterItem> roster(String user) {
        List<RosterItem> items = new ArrayList<RosterItem>();
        try {
            RosterManager rosters = (RosterManager) context.getStorageProvider(RosterManager.class);
            Iterator<RosterItem> it = rosters.retrieve(EntityImpl.parseUnchecked(user)).iterator();
            while (it.hasNext()) {
                items.add(it.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    private static String join(List<String> list) {
        StringBuilder text = new StringBuilder();
        for (String item : list) {
            text.append(text.length() > 0 ? "," : "").append(item);
        }
        return text.toString();
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A date in the form the client writes, any fraction or zone after the seconds ignored; else null. */
    private static Date parse(String text) {
        try {
            return text == null ? null : format().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static class Post {
        final String id;
        final String owner;
        final Date timestamp = new Date();
        String text;
        String location;
        XMLElement picturetext;
        final List<String> pictures = new ArrayList<String>();
        final List<String> remind = new ArrayList<String>();
        final Map<String, Date> praises = new LinkedHashMap<String, Date>();
        final List<Comment> comments = new ArrayList<Comment>();

        Post(String id, String owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    private static class Comment {
        final String id;
        final String dynamicId;
        final String from;
        final String text;
        final String target;
        final Date timestamp = new Date();

        Comment(String id, String dynamicId, String from, String text, String target) {
            this.id = id;
            this.dynamicId = dynamicId;
            this.from = from;
            this.text = text;
            this.target = target;
        }
    }
}
