/*
 * Runs an XmppServer on a port it picks itself, then logs in two Smack clients over required
 * STARTTLS. The test checks that a chat message reaches an online user, and that a message sent
 * while that user is away is delivered once they log in again. Each client sends its own presence
 * only after a queue listener is attached. So any message the server hands over on presence lands
 * in the queue.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server with plain Smack 3.2.1 over STARTTLS: login, chat, offline delivery. */
public class XmppServerTest {

    private XmppServer server;

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        // login dials server.getPort() rather than a fixed number, so clients follow whatever port
        // start settles on.
        server.setPort(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test(timeout = 60000)
    public void twoUsersChatAndOfflineMessagesArriveAtLogin() throws Exception {
        XMPPConnection alice = login(server, "alice", "alice123");
        XMPPConnection bob = login(server, "bob", "bob123");
        BlockingQueue<Message> inbox = inbox(bob);
        // Automatic presence is off in login, so bob counts as available only from this packet,
        // after the inbox listener exists.
        bob.sendPacket(new Presence(Presence.Type.available));

        alice.sendPacket(chat("bob@localhost", "hello"));
        // poll gives null after 10 seconds, and getBody on null then throws, failing the test.
        assertEquals("hello", inbox.poll(10, TimeUnit.SECONDS).getBody());

        bob.disconnect();
        // The pause lets the server see bob's session close before alice sends, so the next
        // message finds bob offline.
        Thread.sleep(1000);
        alice.sendPacket(chat("bob@localhost", "while you were away"));
        Thread.sleep(500);
        bob = login(server, "bob", "bob123");
        inbox = inbox(bob);
        bob.sendPacket(new Presence(Presence.Type.available));
        Message offline = inbox.poll(10, TimeUnit.SECONDS);
        assertEquals("while you were away", offline.getBody());
        // getFrom carries the sender's resource, e.g. "alice@localhost/test", and only the part
        // before "/" is compared.
        assertEquals("alice@localhost", offline.getFrom().split("/")[0]);
        alice.disconnect();
        bob.disconnect();
    }

    static XMPPConnection login(XmppServer server, String user, String password) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort(), server.getDomain());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // Because STARTTLS is required, the server's certificate must be trusted through the JKS
        // truststore these system properties name.
        config.setTruststorePath(System.getProperty("unicorn.xmpp.truststore"));
        config.setTruststorePassword(System.getProperty("unicorn.xmpp.truststore.password"));
        config.setTruststoreType("JKS");
        config.setSendPresence(false);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        // the stream features after STARTTLS arrive on the reader thread: without their SASL
        // mechanisms Smack 3.2.1 falls back to jabber:iq:auth, which the server does not offer
        for (int i = 0; i < 100 && !connection.getSASLAuthentication().hasNonAnonymousAuthentication(); i++) {
            Thread.sleep(100);
        }
        connection.login(user, password, "test");
        return connection;
    }

    private static BlockingQueue<Message> inbox(XMPPConnection connection) {
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        connection.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                // The chat filter lets only Message packets reach this cast. The queue fills on
                // Smack's reader thread and is drained by poll on the test thread.
                inbox.add((Message) packet);
            }
        }, new MessageTypeFilter(Message.Type.chat));
        return inbox;
    }

    private static Message chat(String to, String body) {
        Message message = new Message(to, Message.Type.chat);
        message.setBody(body);
        return message;
    }
}
