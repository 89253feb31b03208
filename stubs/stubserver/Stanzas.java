/*
 * Part of the stand-in XMPP server (see XmppServer): small helpers its modules share to read
 * stanzas and to build and send them with Vysper's own builder and relay.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;

final class Stanzas {

    static final String X_DATA = "jabber:x:data";

    private Stanzas() {
    }

    /** The first child with this name (and namespace, when one is given), or null. */
    static XMLElement child(XMLElement element, String name, String namespace) {
        if (element == null) {
            return null;
        }
        for (XMLElement inner : element.getInnerElements()) {
            if (inner.getName().equals(name) && (namespace == null || namespace.equals(inner.getNamespaceURI()))) {
                return inner;
            }
        }
        return null;
    }

    /** The text of an element, "" for an empty one, null for a missing one. */
    static String text(XMLElement element) {
        if (element == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (XMLText part : element.getInnerTexts()) {
            text.append(part.getText());
        }
        return text.toString();
    }

    static String childText(XMLElement element, String name) {
        return text(child(element, name, null));
    }

    /** The first value of a data form field, or null. */
    static String field(XMLElement form, String var) {
        if (form == null) {
            return null;
        }
        for (XMLElement field : form.getInnerElementsNamed("field")) {
            if (var.equals(field.getAttributeValue("var"))) {
                return childText(field, "value");
            }
        }
        return null;
    }

    /** XEP-0082 date-time in UTC, as the client's delay and form parsers read it. */
    static String stamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String bare(Entity jid) {
        return jid.getBareJID().getFullQualifiedName();
    }

    /** room/nick where the nick is a user's bare JID, its '@' escaped (see XmppServer.NickEscapeFilter). */
    static String nick(Entity room, String user) {
        return room.getFullQualifiedName() + "/" + user.replace("@", "\\40");
    }

    static Entity jid(String jid) {
        return EntityImpl.parseUnchecked(jid);
    }

    /** A reply to the stanza, from its full 'to' address back to its sender. */
    static StanzaBuilder reply(XMPPCoreStanza original, String type) {
        return StanzaBuilder.createDirectReply(original, false, type);
    }

    static Stanza result(XMPPCoreStanza original) {
        return reply(original, "result").build();
    }

    /** An error reply with a defined condition, e.g. ("cancel", "item-not-found", 404). */
    static Stanza error(XMPPCoreStanza original, String type, String condition, int code) {
        return reply(original, "error")
                .startInnerElement("error", NamespaceURIs.JABBER_CLIENT)
                .addAttribute("type", type).addAttribute("code", String.valueOf(code))
                .startInnerElement(condition, NamespaceURIs.URN_IETF_PARAMS_XML_NS_XMPP_STANZAS).endInnerElement()
                .endInnerElement().build();
    }

    /** Appends one data form field with its values. */
    static void addField(StanzaBuilder builder, String var, String type, String... values) {
        builder.startInnerElement("field", X_DATA).addAttribute("var", var);
        if (type != null) {
            builder.addAttribute("type", type);
        }
        for (String value : values) {
            builder.startInnerElement("value", X_DATA).addText(value == null ? "" : value).endInnerElement();
        }
        builder.endInnerElement();
    }

    static void addChildren(StanzaBuilder builder, List<XMLElement> children) {
        for (XMLElement child : children) {
            builder.addPreparedElement(child);
        }
    }

    /** Hands the stanza to the server's relay, addressed to its 'to'. */
    static void send(ServerRuntimeContext context, Stanza stanza) {
        try {
            context.getStanzaRelay().relay(stanza.getTo(), stanza, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
