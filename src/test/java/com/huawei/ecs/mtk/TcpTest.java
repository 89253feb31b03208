/*
 * Exercises length-framed TCP channels on loopback: TcpClient against SyncServer exchanging
 * SyncMessages, and TcpClient against a plain ServerSocket whose frames are written by hand. Peer
 * serves as the callback on both ends; it queues each received frame, decoded as a SyncMessage
 * when long enough and as a String otherwise, queues "closed" on close, and when built with reply
 * true answers each message with an ack whose body is reversed. await polls a condition every 20
 * ms for up to 15 seconds, because channels open and close on other threads.
 */
package com.huawei.ecs.mtk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ecs.mtk.sync.SyncMessage;
import com.huawei.ecs.mtk.sync.SyncServer;
import com.huawei.ecs.mtk.tcp.TcpCallback;
import com.huawei.ecs.mtk.tcp.TcpClient;
import com.huawei.ecs.mtk.tcp.TcpPeer;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Framed TCP channels: TcpClient with SyncServer (a TcpServer) exchanging SyncMessages on loopback. */
public class TcpTest {
    /** Queues what arrives (and "closed" on close); answers with _reply when set. */
    static class Peer implements TcpCallback {
        final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
        final boolean reply;

        Peer(boolean _reply) {
            reply = _reply;
        }

        @Override
        public boolean onOpen(TcpPeer _channel) {
            return true;
        }

        @Override
        public void onClose(TcpPeer _channel) {
            got.add("closed");
        }

        @Override
        public boolean onUnavailable(TcpPeer _channel) {
            return true;
        }

        @Override
        public void onRecv(TcpPeer _channel, byte[] _msg) {
            // A frame shorter than MIN_SIZE, such as the raw "ok", is queued as text; replying
            // Peers only ever receive SyncMessages here, so m is set whenever reply is true.
            SyncMessage m = (_msg.length >= SyncMessage.MIN_SIZE) ? SyncMessage.from(_msg) : null;
            got.add(m == null ? new String(_msg) : m);
            if (reply) {
                SyncMessage ack = m.createAck();
                // Reversing the body shows the ack came from this handler: "hello" comes back as
                // "olleh".
                ack.setBody(new StringBuilder(new String(m.getBody())).reverse().toString().getBytes());
                _channel.send(ack.encode());
            }
        }
    }

    static void await(String _what, java.util.concurrent.Callable<Boolean> _cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!_cond.call()) {
            assertTrue(_what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void syncMessagesTravelBetweenTcpClientAndSyncServer() throws Exception {
        // Binding port 0 and closing at once yields a port that is very likely free for SyncServer
        // to open.
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        final SyncServer server = new SyncServer();
        Peer serverSide = new Peer(true);
        assertTrue(server.open(port, serverSide));
        final TcpClient client = new TcpClient();
        Peer clientSide = new Peer(false);
        try {
            client.open("127.0.0.1", port, clientSide, 2);
            // Given 2 in open, the client must end up with two channels, and the server with two
            // as well.
            await("two channels", () -> client.numofChannels() == 2 && server.numofChannels() == 2);

            assertTrue(client.send(1, SyncMessage.createArg(0x0102, 77, "hello".getBytes()).encode()));
            SyncMessage arg = (SyncMessage) serverSide.got.poll(15, TimeUnit.SECONDS);
            assertEquals(SyncMessage.PROTOCOL_BINARY, arg.getProtocol());
            assertEquals(0x0102, arg.type());
            assertEquals(SyncMessage.DIRECTION_ARG, arg.getDirection());
            SyncMessage ack = (SyncMessage) clientSide.got.poll(15, TimeUnit.SECONDS);
            assertEquals(SyncMessage.DIRECTION_ACK, ack.getDirection());
            // The ack keeps the request's sequence number, so 77 comes back and pairs the ack with
            // its request.
            assertEquals(77, ack.getSno());
            assertArrayEquals("olleh".getBytes(), ack.getBody());

            // Closing from the client side must drop both server channels; the finally block
            // closes again, so close runs twice when the test passes.
            client.close();
            await("server side closed", () -> server.numofChannels() == 0);
        } finally {
            client.close();
            server.close();
        }
    }

    @Test
    public void aChannelOpensOnThePeersFirstFrameAndClosesOnABadLength() throws Exception {
        // Bound to loopback with a backlog of 1; the 15-second accept timeout makes a failed
        // connect throw instead of hanging.
        ServerSocket raw = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        raw.setSoTimeout(15000);
        final TcpClient client = new TcpClient();
        Peer clientSide = new Peer(false);
        try {
            client.open("127.0.0.1", raw.getLocalPort(), clientSide, 1);
            Socket s = raw.accept();
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            DataInputStream in = new DataInputStream(s.getInputStream());
            // The pause gives the TCP connect time to finish, showing that a socket alone does not
            // make connected() true.
            Thread.sleep(300);
            assertFalse("no channel before the first frame", client.connected());
            // A frame is a 4-byte big-endian length (DataOutputStream.writeInt) followed by that
            // many bytes; this empty frame opens the channel, and the client answers with an empty
            // frame of its own.
            out.writeInt(0);
            await("connected", client::connected);
            assertEquals("the channel's own empty first frame", 0, in.readInt());

            // An empty frame and then a 2-byte one; only "ok" is queued, so the poll also proves
            // the empty frame was skipped.
            out.writeInt(0);
            out.writeInt(2);
            out.write("ok".getBytes());
            assertEquals("empty frames are not delivered", "ok", clientSide.got.poll(15, TimeUnit.SECONDS));

            // The client refuses this length of 16,777,216 and closes the channel, which onClose
            // reports as "closed".
            out.writeInt(0x1000000);
            assertEquals("closed", clientSide.got.poll(15, TimeUnit.SECONDS));
            assertNotNull(s);
            s.close();
        } finally {
            client.close();
            raw.close();
        }
    }
}
