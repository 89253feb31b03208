/*
 * Runs the static Proxy client end to end against a MipServer on an ephemeral loopback port,
 * turning every callback into a one-line string on one shared queue so each test can assert the
 * order and content of events. The main test follows a fixed sequence: TCP connect, a version
 * check that yields a session id, a failed and then a successful login, pushed friend-state
 * notices, a chat to oneself and one to an unknown user, an unanswered logout that times out, and
 * server shutdown. The second test connects to a port with nothing bound. tearDown closes Proxy
 * and stops any server after each test, so each test starts Proxy from scratch.
 */
package com.huawei.ecs.mip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.msg.ChatMessage;
import com.huawei.ecs.mip.msg.CheckVersion;
import com.huawei.ecs.mip.msg.FriendStateChangedNotify;
import com.huawei.ecs.mip.msg.Login;
import com.huawei.ecs.mip.msg.Logout;
import com.huawei.ecs.mip.proxy.ErrorCallback;
import com.huawei.ecs.mip.proxy.MsgCallback;
import com.huawei.ecs.mip.proxy.Proxy;
import com.huawei.ecs.mip.proxy.TimedoutCallback;

import mipserver.MipServer;

import org.junit.After;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The MIP client (Proxy) against the stand-in server on loopback. */
public class ProxyTest {
    /**
     * Every callback made by record() adds here; the blocking queue lets callback threads add
     * while the test thread polls.
     */
    final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    MipServer server;

    /**
     * The text is _who, a blank and the message's simple class name; friend-state notices add
     * sender and show, chats add "sender: body", and errid is appended only when it is non-zero,
     * e.g. "error LoginAck errid=" followed by the code.
     */
    MsgCallback record(final String _who) {
        return new MsgCallback() {
            @Override
            public void onMsg(BaseMsg _msg) {
                String s = _who + " " + _msg.getClass().getSimpleName();
                if (_msg instanceof FriendStateChangedNotify) {
                    s += " " + ((FriendStateChangedNotify) _msg).getFrom() + " " + ((FriendStateChangedNotify) _msg).getShow();
                }
                if (_msg instanceof ChatMessage) {
                    s += " " + ((ChatMessage) _msg).getFrom() + ": " + ((ChatMessage) _msg).getBody();
                }
                events.add(s + (_msg.errid() != 0 ? " errid=" + _msg.errid() : ""));
            }
        };
    }

    /**
     * Returns null after 15 seconds, so a missing event fails the following assertEquals instead
     * of hanging the test.
     */
    String next() throws InterruptedException {
        return events.poll(15, TimeUnit.SECONDS);
    }

    static Login login(String _user, String _pwd) {
        Login l = new Login();
        l.setUser(_user);
        l.setPwd(_pwd);
        return l;
    }

    @After
    public void tearDown() {
        // Proxy is static, so it is closed after every test; server stays null in the
        // unreachable-port test, hence the check.
        Proxy.close();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void clientHandshakesLogsInChatsAndSeesPushesAndDisconnects() throws Exception {
        server = new MipServer(MipServer.load(MipServer.DEFAULT_DATA_FILE));
        // Port 0 lets the OS pick a free port, which getPort() then reports.
        server.start(0);
        Proxy.open();
        ErrorCallback onError = new ErrorCallback() {
            @Override
            public void onMsg(BaseMsg _msg) {
                // Connect takes an ErrorCallback, so a recording callback is wrapped under the
                // "error" tag.
                record("error").onMsg(_msg);
            }
        };
        Proxy.connect("127.0.0.1", server.getPort(), record("default"), onError, 3, 5000);
        assertEquals("default TcpConnected", next());

        assertTrue(Proxy.sendMsg(new CheckVersion(), record("ack")));
        assertEquals("ack CheckVersionAck", next());
        // The version check must come first: it sets a non-zero session id and version 3, and the
        // messages after it are encrypted with the session key.
        assertTrue(Proxy.sessionid() != 0);
        assertEquals(3, Proxy.version());

        // from here on encrypted with the session key
        Proxy.sendMsg(login("alice", "wrong"), record("ack"));
        // An answer with a non-zero errid reaches the connect-time error callback, not the "ack"
        // callback passed with this send.
        assertEquals("error LoginAck errid=" + MipServer.ERR_LOGIN, next());
        // an error answer ends the wait too: no timeout follows it
        Proxy.sendMsg(login("alice", "wrong"), record("ack"), new TimedoutCallback(300) {
            @Override
            public void onMsg(BaseMsg _msg) {
                record("timeout").onMsg(_msg);
            }
        });
        assertEquals("error LoginAck errid=" + MipServer.ERR_LOGIN, next());
        // The 3-second poll outlasts the 300 given to the TimedoutCallback, so null here shows the
        // error answer ended the pending wait.
        assertNull(events.poll(3, TimeUnit.SECONDS));

        // Registered before the successful login, so the friend-state pushes that follow it arrive
        // under the "state" tag.
        Proxy.registerCallback(FriendStateChangedNotify.class, record("state"));
        Proxy.sendMsg(login("alice", "alice123"), record("ack"));
        assertEquals("ack LoginAck", next());
        // The two pushes may come in either order, so they are joined and checked with contains.
        String pushes = next() + "|" + next();
        assertTrue(pushes, pushes.contains("state FriendStateChangedNotify bob offline"));
        assertTrue(pushes, pushes.contains("state FriendStateChangedNotify carol offline"));

        ChatMessage chat = new ChatMessage();
        chat.setTo("alice");
        chat.setBody("note to self");
        // A chat to oneself yields the ack and the delivered ChatMessage on the default callback,
        // in no fixed order.
        Proxy.sendMsg(chat, record("ack"));
        String both = next() + "|" + next();
        assertTrue(both, both.contains("ack ChatMessageAck"));
        assertTrue(both, both.contains("default ChatMessage alice: note to self"));
        chat.setTo("nobody");
        Proxy.sendMsg(chat, record("ack"));
        assertEquals("error ChatMessageAck errid=" + MipServer.ERR_UNKNOWN_USER, next());

        // Logout has no ack: the wait runs out
        Proxy.sendMsg(new Logout(), record("ack"), new TimedoutCallback(300) {
            @Override
            public void onMsg(BaseMsg _msg) {
                record("timeout").onMsg(_msg);
            }
        });
        // Logout gets no answer, so after 300 the timeout callback fires with TcpTimedout.
        assertEquals("timeout TcpTimedout", next());

        server.stop();
        // A close from the server's side is reported as TcpClosed on the default callback and
        // leaves connected() false.
        assertEquals("default TcpClosed", next());
        assertTrue(!Proxy.connected());
    }

    @Test
    public void aClosedPortIsReportedUnreachable() throws Exception {
        // Binding port 0 and closing at once gives a port that is very likely unbound, so the
        // connect below is refused.
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        Proxy.open();
        Proxy.connect("127.0.0.1", port, record("default"), null, 3, 2000);
        assertEquals("default TcpUnreachable", next());
        // With no connection, sendMsg returns false instead of queueing the request.
        assertTrue(!Proxy.sendMsg(new CheckVersion(), record("ack")));
    }
}
