package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

/** The stand-in's own services with raw Smack 3.2.1 IQs, until the app's managers compile. */
public class StandInServicesTest {

    private XmppServer server;

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        server.setPort(0);
        server.start();
        for (String ns : new String[] { NameSpaces.XMLNS_ORGANIZATION_2, NameSpaces.XMLNS_COWORKERS_V1 }) {
            ProviderManager.getInstance().addIQProvider(ns.equals(NameSpaces.XMLNS_COWORKERS_V1) ? "query" : "organization", ns,
                    new IQProvider() {
                        public IQ parseIQ(XmlPullParser parser) throws Exception {
                            return new Raw(parser);
                        }
                    });
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test(timeout = 60000)
    public void organizationCountsOnlineMembersAndCoworkersListPosts() throws Exception {
        XMPPConnection alice = login("alice");
        assertTrue(ServiceDiscoveryManager.getInstanceFor(alice).discoverInfo("localhost")
                .containsFeature(NameSpaces.XMLNS_ORGANIZATION_2_VCARD));
        String count = "<organization xmlns='" + NameSpaces.XMLNS_ORGANIZATION_2 + "'><count groupid='sales'/></organization>";
        assertTrue(ask(alice, "localhost", IQ.Type.GET, count).contains("count groupid=sales online=0 max=2"));
        XMPPConnection bob = login("bob");
        bob.sendPacket(new Presence(Presence.Type.available));
        Thread.sleep(300);
        assertTrue(ask(alice, "localhost", IQ.Type.GET, count).contains("online=1 max=2"));

        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        bob.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                results.add(packet.toXML());
            }
        }, new PacketTypeFilter(Message.class));
        String ns = NameSpaces.XMLNS_COWORKERS_V1;
        assertTrue(ask(alice, "coworkers.localhost", IQ.Type.SET, "<query xmlns='" + ns + "'><dynamic xmlns='" + ns
                + "'><text>hi</text><remind>bob@localhost</remind></dynamic></query>").contains("dynamic-id d1"));
        assertTrue(results.poll(5, TimeUnit.SECONDS).contains("<dynamic-id>d1</dynamic-id>"));
        String list = ask(bob, "coworkers.localhost", IQ.Type.GET, "<query xmlns='" + ns + "' queryid='q'><dynamic xmlns='"
                + ns + "'><set xmlns='http://jabber.org/protocol/rsm'><max>10</max></set></dynamic></query>");
        assertTrue(list, list.contains("count 1"));
        assertTrue(results.poll(5, TimeUnit.SECONDS).contains("<text>hi</text>"));
        assertEquals(null, results.poll(300, TimeUnit.MILLISECONDS));
        alice.disconnect();
        bob.disconnect();
    }

    private XMPPConnection login(String user) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort(), server.getDomain());
        config.setTruststorePath(System.getProperty("unicorn.xmpp.truststore"));
        config.setTruststorePassword(System.getProperty("unicorn.xmpp.truststore.password"));
        config.setTruststoreType("JKS");
        config.setSendPresence(false);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        for (int i = 0; i < 100 && !connection.getSASLAuthentication().hasNonAnonymousAuthentication(); i++) {
            Thread.sleep(100);
        }
        connection.login(user, user + "123", "test");
        return connection;
    }

    /** Sends an IQ with the given child; returns the reply's elements, attributes and texts as words. */
    private static String ask(XMPPConnection connection, String to, IQ.Type type, final String child) {
        IQ iq = new IQ() {
            public String getChildElementXML() {
                return child;
            }
        };
        iq.setTo(to);
        iq.setType(type);
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        connection.sendPacket(iq);
        Packet reply = collector.nextResult(5000);
        collector.cancel();
        return reply instanceof Raw ? ((Raw) reply).words : String.valueOf(reply);
    }

    /** An IQ kept as the words of its child element, e.g. "count groupid=sales online=0 max=2". */
    static class Raw extends IQ {
        final String words;

        Raw(XmlPullParser parser) throws Exception {
            StringBuilder text = new StringBuilder();
            int depth = parser.getDepth();
            for (int event = parser.getEventType(); event != XmlPullParser.END_TAG || parser.getDepth() > depth;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text.append(' ').append(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        text.append(' ').append(parser.getAttributeName(i)).append('=').append(parser.getAttributeValue(i));
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text.append(' ').append(parser.getText());
                }
            }
            words = text.toString();
        }

        public String getChildElementXML() {
            return null;
        }
    }
}
