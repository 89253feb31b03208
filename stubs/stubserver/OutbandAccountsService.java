/*
 * Stand-in for the vendor's outband-accounts service (a user's SIP account), on the domain, in the
 * namespace NameSpaces.XMLNS_OUTBANDACCOUNT2: the query lists the asker's accounts, each a sip entry
 * (NameSpaces.XMLNS_OUTBANDACCOUNT2_SIP) made from the sip element of services.xml for that user;
 * a mapaccount query gives the JID whose SIP account has the given id.
 */
package stubserver;

import java.io.File;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.w3c.dom.Element;

class OutbandAccountsService extends StandInService {

    private static final String[] SIP_FIELDS = { "account", "regserver", "regport", "regtimeout", "displayname",
            "username", "password", "proxyserver", "proxyport" };

    private final File dataFile;

    OutbandAccountsService(File dataFile) {
        super(null, NameSpaces.XMLNS_OUTBANDACCOUNT2, NameSpaces.XMLNS_OUTBANDACCOUNT2);
        this.dataFile = dataFile;
    }

    @Override
    protected Stanza answer(IQStanza iq, Entity from) {
        XMLElement map = Stanzas.child(iq.getFirstInnerElement(), "mapaccount", null);
        StanzaBuilder reply = result(iq, from).startInnerElement("query", NameSpaces.XMLNS_OUTBANDACCOUNT2);
        if (map != null) {
            String id = map.getAttributeValue("id");
            reply.startInnerElement("mapaccount").addAttribute("id", id == null ? "" : id);
            for (Element sip : readData(dataFile, "sip")) {
                if (attr(sip, "account").equals(id)) {
                    leaf(reply, "jid", user(attr(sip, "user")).getFullQualifiedName());
                }
            }
            reply.endInnerElement();
        } else {
            for (Element sip : readData(dataFile, "sip")) {
                if (!user(attr(sip, "user")).equals(from.getBareJID())) {
                    continue;
                }
                reply.startInnerElement("account").addAttribute("id", "sip")
                        .startInnerElement("entry", NameSpaces.XMLNS_OUTBANDACCOUNT2_SIP);
                for (String field : SIP_FIELDS) {
                    leaf(reply, field, attr(sip, field));
                }
                reply.endInnerElement().endInnerElement();
            }
        }
        return reply.endInnerElement().build();
    }
}
