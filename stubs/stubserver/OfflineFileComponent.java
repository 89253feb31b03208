/*
 * Stand-in for the vendor's offline-file component (store and forward of files), on offline.DOMAIN,
 * advertising NameSpaces.XMLNS_OFFLINEFILE. A client opens a Jingle session (urn:xmpp:jingle:1) with
 * a file-transfer description: senders "initiator" uploads, "responder" downloads the file with the
 * described hash. The component accepts with one SOCKS5 candidate, a listener on 127.0.0.1 whose
 * CONNECT address is the SHA-1 of session id and initiator; its reply names that address again, or
 * with replyIpv4 the proxy's own IPv4 address. An upload is read to its end, checked
 * against the MD5 the client sends in description-info, kept in memory under it and the session
 * ended with success; a download is written out after the client's transport-accept. A file still
 * uploading answers busy, an unknown one general-error, and a file sent to named targets is given
 * only to them and its sender (no-right). A thumbnail request (its hash in a urn:xmpp:thumbs:0
 * description) gets the stored file itself. The notice to the peer is the sender's own chat message.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;

/**
 * Serves several transfers at once. initialize binds one loopback listener on a free port and
 * starts a daemon thread for each accepted connection. Transfers and stored files sit in
 * concurrent maps, keyed by session id and by hash, that process and the socket threads share. An
 * upload ends in the synchronized finishUpload, which the socket thread calls when the bytes end
 * and process calls on description-info; only the call that finds both the end and the client
 * hash, and still removes the transfer, goes on. A download waits up to 30 seconds on the
 * transport-accept latch before writing.
 */
class OfflineFileComponent extends StandInService.OnSubdomain {

    private final Map<String, Stored> files = new ConcurrentHashMap<String, Stored>();
    private final Map<String, Transfer> transfers = new ConcurrentHashMap<String, Transfer>();
    private final AtomicInteger ids = new AtomicInteger();
    private ServerSocket listener;
    /** The SOCKS5 reply gives the bound IPv4 address instead of the domain name asked for. */
    volatile boolean replyIpv4;

    OfflineFileComponent() {
        super("offline", NameSpaces.XMLNS_OFFLINEFILE);
    }

    @Override
    public void initialize(ServerRuntimeContext serverRuntimeContext) {
        super.initialize(serverRuntimeContext);
        try {
            listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        daemon(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = listener.accept();
                        daemon(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        });
                    }
                } catch (IOException closed) {
                    // close() ends the listener
                }
            }
        });
    }

    @Override
    void close() {
        try {
            listener.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void process(Stanza stanza) {
        if (!IQStanza.isOfType(stanza) || new IQStanza(stanza).getIQType() != IQStanzaType.SET) {
            return;
        }
        IQStanza iq = new IQStanza(stanza);
        XMLElement jingle = iq.getFirstInnerElement();
        if (jingle == null || !NameSpaces.XMLNS_JINGLE.equals(jingle.getNamespaceURI())) {
            send(error(iq, StanzaErrorCondition.FEATURE_NOT_IMPLEMENTED));
            return;
        }
        send(result(iq, iq.getFrom()).build());
        String action = jingle.getAttributeValue("action");
        Transfer transfer = transfers.get(String.valueOf(jingle.getAttributeValue("sid")));
        if ("session-initiate".equals(action)) {
            initiate(iq.getFrom(), jingle);
        } else if (transfer == null) {
            return;
        } else if ("transport-accept".equals(action)) {
            transfer.accepted.countDown();
        } else if ("description-info".equals(action)) {
            transfer.clientHash = deepText(jingle, "hash");
            finishUpload(transfer);
        } else if ("session-terminate".equals(action)) {
            transfers.remove(transfer.sid);
            transfer.close();
        }
    }

    private void initiate(Entity client, XMLElement jingle) {
        XMLElement content = Stanzas.child(jingle, "content", null);
        Transfer transfer = new Transfer(jingle.getAttributeValue("sid"), client, jingle.getAttributeValue("initiator"),
                content == null ? null : content.getAttributeValue("name"),
                content != null && "initiator".equals(content.getAttributeValue("senders")));
        String hash = deepText(content, "hash");
        if (transfer.upload) {
            if (hash != null && files.containsKey(hash)) {
                terminate(transfer, "success");
                return;
            }
            transfer.hash = hash;
            transfer.name = deepText(content, "name");
            transfer.mime = deepText(content, "media-type");
            collectTargets(content, transfer.targets);
            transfers.put(transfer.sid, transfer);
            accept(transfer, null);
            return;
        }
        Stored file = hash == null ? null : files.get(hash);
        if (file == null) {
            boolean uploading = false;
            for (Transfer other : transfers.values()) {
                uploading |= other.upload && hash != null && hash.equals(other.hash);
            }
            terminate(transfer, uploading ? "busy" : "general-error");
        } else if (!file.targets.isEmpty() && !file.targets.contains(client.getBareJID().getFullQualifiedName())
                && !file.sender.equals(client.getBareJID())) {
            terminate(transfer, "no-right");
        } else {
            transfer.file = file;
            transfers.put(transfer.sid, transfer);
            accept(transfer, file);
        }
    }

    /** session-accept with the file's description and the SOCKS5 candidate. */
    private void accept(Transfer transfer, Stored file) {
        StanzaBuilder jingle = jingle(transfer, "session-accept").addAttribute("responder",
                address.getFullQualifiedName());
        jingle.startInnerElement("content").addAttribute("creator", "initiator")
                .addAttribute("name", transfer.contentName == null ? "a-file-offer" : transfer.contentName)
                .addAttribute("senders", transfer.upload ? "initiator" : "responder");
        jingle.startInnerElement("description", NameSpaces.XMLNS_JINGLE_FILETRANSFER3).startInnerElement("file");
        if (file != null) {
            leaf(jingle, "name", file.name);
            leaf(jingle, "size", String.valueOf(file.data.length));
            leaf(jingle, "media-type", file.mime);
            jingle.startInnerElement("hash", "urn:xmpp:hashes:0").addAttribute("algo", "md5").addText(file.hash)
                    .endInnerElement();
        }
        jingle.startInnerElement("range").addAttribute("offset", "0").endInnerElement();
        jingle.endInnerElement().endInnerElement();
        jingle.startInnerElement("transport", NameSpaces.XMLNS_JINGLE_SOCKS5).addAttribute("sid", transfer.sid)
                .startInnerElement("candidate").addAttribute("cid", transfer.sid + "-1")
                .addAttribute("host", "127.0.0.1").addAttribute("port", String.valueOf(listener.getLocalPort()))
                .addAttribute("jid", address.getFullQualifiedName()).addAttribute("priority", "1")
                .addAttribute("type", "proxy").endInnerElement().endInnerElement();
        send(jingle.endInnerElement().endInnerElement().build());
    }

    private void terminate(Transfer transfer, String reason) {
        send(jingle(transfer, "session-terminate").startInnerElement("reason").startInnerElement(reason)
                .endInnerElement().endInnerElement().endInnerElement().build());
    }

    /** An IQ set to the client, open at its jingle element. */
    private StanzaBuilder jingle(Transfer transfer, String action) {
        return StanzaBuilder.createIQStanza(address, transfer.client, IQStanzaType.SET, "offline" + ids.incrementAndGet())
                .startInnerElement("jingle", NameSpaces.XMLNS_JINGLE).addAttribute("action", action)
                .addAttribute("initiator", transfer.initiator).addAttribute("sid", transfer.sid);
    }

    /** One SOCKS5 connection: CONNECT to the digest of a session, then the file's bytes. */
    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            // Whatever methods the greeting offers, the reply always picks method 0 (no
            // authentication), where RFC 1928 lets a server answer 0xFF when it accepts none of
            // them; the command byte and the port of the request are not checked either.
            in.readFully(new byte[in.readUnsignedByte() == 5 ? in.readUnsignedByte() : 0]);
            out.write(new byte[] { 5, 0 });
            byte[] request = new byte[4];
            in.readFully(request);
            byte[] address = new byte[request[3] == 3 ? in.readUnsignedByte() : 0];
            in.readFully(address);
            in.readFully(new byte[2]);
            String digest = new String(address, StandardCharsets.US_ASCII);
            Transfer transfer = null;
            for (Transfer candidate : transfers.values()) {
                if (digest.equalsIgnoreCase(digest("SHA-1",
                        (candidate.sid + candidate.initiator).getBytes(StandardCharsets.UTF_8)))) {
                    transfer = candidate;
                }
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (replyIpv4) {
                reply.write(new byte[] { 5, (byte) (transfer == null ? 4 : 0), 0, 1, 127, 0, 0, 1 });
            } else {
                reply.write(new byte[] { 5, (byte) (transfer == null ? 4 : 0), 0, 3, (byte) address.length });
                reply.write(address);
            }
            reply.write(new byte[] { 0, 0 });
            out.write(reply.toByteArray());
            out.flush();
            if (transfer == null) {
                return;
            } else if (transfer.upload) {
                transfer.socket = socket;
                InputStream data = socket.getInputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = data.read(buffer)) > 0;) {
                    transfer.data.write(buffer, 0, read);
                }
                transfer.ended = true;
                finishUpload(transfer);
            } else if (transfer.accepted.await(30, TimeUnit.SECONDS)) {
                transfer.socket = socket;
                out.write(transfer.file.data);
                out.flush();
                socket.close();
                transfers.remove(transfer.sid);
                terminate(transfer, "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(socket);
        }
    }

    /** Once the bytes have ended and the client's hash is in: keep the file, end the session. */
    private synchronized void finishUpload(Transfer transfer) {
        if (!transfer.ended || transfer.clientHash == null || transfers.remove(transfer.sid) == null) {
            return;
        }
        transfer.close();
        byte[] data = transfer.data.toByteArray();
        String md5 = digest("MD5", data);
        if (!md5.equalsIgnoreCase(transfer.clientHash)) {
            terminate(transfer, "verify-error");
            return;
        }
        Stored file = new Stored(md5, data, transfer.name, transfer.mime, transfer.client.getBareJID(),
                transfer.targets);
        files.put(md5, file);
        if (transfer.hash != null) {
            files.put(transfer.hash, file);
        }
        terminate(transfer, "success");
    }

    private static void collectTargets(XMLElement element, List<String> targets) {
        if (element == null) {
            return;
        }
        for (XMLElement child : element.getInnerElements()) {
            if ("target".equals(child.getName()) && child.getAttributeValue("jid") != null) {
                targets.add(child.getAttributeValue("jid"));
            }
            collectTargets(child, targets);
        }
    }

    /** The text of the first element named name at any depth, or null. */
    private static String deepText(XMLElement element, String name) {
        if (element == null) {
            return null;
        }
        String text = Stanzas.childText(element, name);
        for (int i = 0; text == null && i < element.getInnerElements().size(); i++) {
            text = deepText(element.getInnerElements().get(i), name);
        }
        return text == null ? null : text.trim();
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "offline file");
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class Stored {
        final String hash;
        final byte[] data;
        final String name;
        final String mime;
        final Entity sender;
        final List<String> targets;

        Stored(String hash, byte[] data, String name, String mime, Entity sender, List<String> targets) {
            this.hash = hash;
            this.data = data;
            this.name = name;
            this.mime = mime;
            this.sender = sender;
            this.targets = targets;
        }
    }

    private static class Transfer {
        final String sid;
        final Entity client;
        final String initiator;
        final String contentName;
        final boolean upload;
        final List<String> targets = new ArrayList<String>();
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final CountDownLatch accepted = new CountDownLatch(1);
        String hash;
        String name;
        String mime;
        Stored file;
        volatile Socket socket;
        volatile boolean ended;
        volatile String clientHash;

        Transfer(String sid, Entity client, String initiator, String contentName, boolean upload) {
            this.sid = sid;
            this.client = client;
            this.initiator = initiator;
            this.contentName = contentName;
            this.upload = upload;
        }

        void close() {
            if (socket != null) {
                OfflineFileComponent.close(socket);
            }
        }
    }
}
