/*
 * Stand-in for the vendor's application centre, whose apps come from the app elements of
 * services.xml: the apps component on apps.DOMAIN (NameSpaces.XMLNS_RTP_QUERY, its query with an
 * apps child lists them), and Rtp, the NameSpaces.XMLNS_RTP service on the domain: apps (the older
 * list), config (the config items of services.xml), passport (a fresh token for the asker) and
 * account (the account name a JID maps to on this server).
 */
package stubserver;

import java.io.File;
import java.util.List;
import java.util.UUID;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.w3c.dom.Element;

class AppsComponent extends StandInService.OnSubdomain {

    private final File dataFile;
    private List<Element> apps;

    AppsComponent(File dataFile) {
        super("apps", NameSpaces.XMLNS_RTP_QUERY);
        this.dataFile = dataFile;
    }

    @Override
    protected void process(Stanza stanza) {
        if (!IQStanza.isOfType(stanza) || new IQStanza(stanza).getIQType() != IQStanzaType.GET) {
            return;
        }
        IQStanza iq = new IQStanza(stanza);
        XMLElement query = iq.getFirstInnerElement();
        if (query == null || Stanzas.child(query, "apps", null) == null) {
            send(error(iq, StanzaErrorCondition.BAD_REQUEST));
            return;
        }
        if (apps == null) {
            apps = readData(dataFile, "app");
        }
        StanzaBuilder reply = result(iq, iq.getFrom()).startInnerElement("query", NameSpaces.XMLNS_RTP_QUERY)
                .startInnerElement("apps", NameSpaces.XMLNS_RTP_QUERY);
        for (Element app : apps) {
            reply.startInnerElement("app").addAttribute("id", attr(app, "id") + "@" + address.getFullQualifiedName());
            leaf(reply, "title", attr(app, "title"));
            leaf(reply, "uri", attr(app, "url"));
            leaf(reply, "tags", attr(app, "tags"));
            leaf(reply, "icon", attr(app, "icon"));
            leaf(reply, "download", attr(app, "download"));
            leaf(reply, "extra", attr(app, "extra"));
            leaf(reply, "description", attr(app, "description"));
            reply.endInnerElement();
        }
        send(reply.endInnerElement().endInnerElement().build());
    }

    /** The NameSpaces.XMLNS_RTP service on the domain. */
    static class Rtp extends StandInService {

        private final File dataFile;

        Rtp(File dataFile) {
            super(null, NameSpaces.XMLNS_RTP);
            this.dataFile = dataFile;
        }

        @Override
        protected Stanza answer(IQStanza iq, Entity from) {
            StanzaBuilder reply = result(iq, from).startInnerElement("rtp", NameSpaces.XMLNS_RTP);
            for (XMLElement request : iq.getFirstInnerElement().getInnerElements()) {
                String kind = request.getName();
                reply.startInnerElement(kind, request.getNamespaceURI());
                if ("apps".equals(kind)) {
                    for (Element app : readData(dataFile, "app")) {
                        reply.startInnerElement("app").addAttribute("id", attr(app, "id"));
                        leaf(reply, "title", attr(app, "title"));
                        leaf(reply, "url", attr(app, "url"));
                        leaf(reply, "tags", attr(app, "tags"));
                        leaf(reply, "icon", attr(app, "icon"));
                        leaf(reply, "loadtype", attr(app, "loadtype"));
                        leaf(reply, "download", attr(app, "download"));
                        leaf(reply, "extra", attr(app, "extra"));
                        reply.endInnerElement();
                    }
                } else if ("config".equals(kind)) {
                    for (Element item : readData(dataFile, "config")) {
                        reply.startInnerElement("item").addAttribute("name", attr(item, "name"))
                                .addAttribute("value", attr(item, "value")).endInnerElement();
                    }
                } else if ("passport".equals(kind)) {
                    reply.addText(UUID.randomUUID().toString().replace("-", ""));
                } else if ("account".equals(kind)) {
                    for (XMLElement item : request.getInnerElementsNamed("item")) {
                        Entity jid = EntityImpl.parseUnchecked(item.getAttributeValue("jid")).getBareJID();
                        if (jid.getDomain().equals(context.getServerEnitity().getDomain()) && jid.isNodeSet()) {
                            reply.startInnerElement("item").addAttribute("ident", jid.getNode())
                                    .addAttribute("jid", jid.getFullQualifiedName())
                                    .addAttribute("username", jid.getNode()).endInnerElement();
                        }
                    }
                } else {
                    return error(iq, StanzaErrorCondition.FEATURE_NOT_IMPLEMENTED);
                }
                reply.endInnerElement();
            }
            return reply.endInnerElement().build();
        }
    }
}
