/*
 * Stand-in for the vendor's MIP message server, the peer of com.huawei.ecs.mip.proxy.Proxy, which
 * cannot be had. It speaks the library's own framing and messages: frames through
 * com.huawei.ecs.mtk.tcp.TcpChannel (4-byte length, empty frames as heartbeats), bodies through
 * com.huawei.ecs.mip.common.XmlMsg / BinMsg (zip, XOR session key, Base64 below version 3).
 *
 * Data file: stubs/mipserver/mip-server.properties (port, user.NAME=PASSWORD).
 * Start:     mvn -q -o compile exec:java -Dexec.mainClass=mipserver.MipServer [-Dexec.arguments=DATAFILE]
 * In tests:  MipServer s = new MipServer(MipServer.load(FILE)); s.start(0); ... s.getPort() ... s.stop();
 *
 * What it does, per connection (a session):
 * - CheckVersion: opens the session: a new session id, the version min(client's, 3), and from then on
 *   the XOR key BinMsg.getKeyString(session id); answers CheckVersionAck in clear.
 * - Login: checks user and password against the data file; LoginAck with errid 0, or ERR_LOGIN. On
 *   success it pushes to the new user one FriendStateChangedNotify per other account (show online or
 *   offline, as they are now), tells the online ones that the user is online, and hands over the chat
 *   messages kept while the user was offline.
 * - ChatMessage: to a known account; ChatMessageAck (errid 0, ERR_NOT_LOGGED_IN or ERR_UNKNOWN_USER),
 *   the message goes on (from = sender) to the recipient's sessions, or is kept until their login.
 * - Logout, or the connection closing: the user's contacts get an offline FriendStateChangedNotify.
 * Other requests get no answer; frames that do not decode are logged and dropped.
 */
package mipserver;

import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.common.BinMsg;
import com.huawei.ecs.mip.common.CryptInfo;
import com.huawei.ecs.mip.common.MsgAll;
import com.huawei.ecs.mip.common.XmlMsg;
import com.huawei.ecs.mip.msg.ChatMessage;
import com.huawei.ecs.mip.msg.ChatMessageAck;
import com.huawei.ecs.mip.msg.CheckVersion;
import com.huawei.ecs.mip.msg.CheckVersionAck;
import com.huawei.ecs.mip.msg.FriendStateChangedNotify;
import com.huawei.ecs.mip.msg.Login;
import com.huawei.ecs.mip.msg.LoginAck;
import com.huawei.ecs.mip.msg.Logout;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.tcp.TcpCallback;
import com.huawei.ecs.mtk.tcp.TcpChannel;
import com.huawei.ecs.mtk.tcp.TcpPeer;
import com.huawei.ecs.mtk.tcp.TcpSocket;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MipServer implements TcpCallback
{
    public static final String TAG = "MIPSVR";
    public static final String DEFAULT_DATA_FILE = "stubs/mipserver/mip-server.properties";

    /** The highest protocol version spoken. */
    public static final short VERSION = 3;

    public static final int ERR_LOGIN = 1;
    public static final int ERR_NOT_LOGGED_IN = 2;
    public static final int ERR_UNKNOWN_USER = 3;

    /** The state of one connection. */
    private static class Session
    {
        int sessid;
        short version;
        CryptInfo crypt;
        String user;
    }

    private final Properties data_;
    private final Map<TcpPeer, Session> sessions_ = new ConcurrentHashMap<TcpPeer, Session>();
    private final List<TcpChannel> channels_ = new CopyOnWriteArrayList<TcpChannel>();
    private final Map<String, List<ChatMessage>> offline_ = new ConcurrentHashMap<String, List<ChatMessage>>();
    private final AtomicInteger nextSessid_ = new AtomicInteger(0x10000);
    private final AtomicInteger nextSno_ = new AtomicInteger();
    private volatile ServerSocket listen_;

    public MipServer(Properties _data)
    {
        data_ = _data;
    }

    public static Properties load(String _file) throws IOException
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(_file);
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        return p;
    }

    /** Listens on 127.0.0.1:_port (0 picks a free port) and accepts connections on a thread of its own. */
    public void start(int _port) throws IOException
    {
        MsgAll.registerMessages();
        listen_ = new ServerSocket(_port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                acceptLoop();
            }
        }, "mip.accept");
        t.setDaemon(true);
        t.start();
        Logger.beginInfo(TAG).p("listening at 127.0.0.1:").p(getPort()).end();
    }

    public int getPort()
    {
        return listen_.getLocalPort();
    }

    /** Stops listening and closes every connection. */
    public void stop()
    {
        try
        {
            listen_.close();
        }
        catch (IOException e)
        {
            Logger.beginWarn(TAG).p(e).end();
        }
        for (TcpChannel c : channels_)
        {
            c.close();
        }
    }

    private void acceptLoop()
    {
        while (!listen_.isClosed())
        {
            Socket s;
            try
            {
                s = listen_.accept();
            }
            catch (IOException e)
            {
                break;
            }
            TcpSocket sock = new TcpSocket().open(s);
            if (sock != null)
            {
                TcpChannel channel = new TcpChannel(sock);
                if (channel.open(this))
                {
                    channels_.add(channel);
                    channel.start();
                }
            }
        }
    }

    // { TcpCallback
    @Override
    public boolean onOpen(TcpPeer _channel)
    {
        sessions_.put(_channel, new Session());
        return true;
    }

    @Override
    public void onClose(TcpPeer _channel)
    {
        Session s = sessions_.remove(_channel);
        channels_.remove(_channel);
        if (s != null && s.user != null)
        {
            presence(s.user, false);
        }
    }

    /** The client sends no heartbeat: a quiet connection stays. */
    @Override
    public boolean onUnavailable(TcpPeer _channel)
    {
        return false;
    }

    @Override
    public void onRecv(TcpPeer _channel, byte[] _frame)
    {
        Session s = sessions_.get(_channel);
        if (s == null)
        {
            return;
        }
        BaseMsg req;
        try
        {
            req = new XmlMsg(_frame, false, s.crypt).decodeMsg(false);
        }
        catch (Exception e)
        {
            Logger.beginWarn(TAG).p("undecodable frame: ").p(e.toString()).end();
            return;
        }
        if (req instanceof CheckVersion)
        {
            checkVersion(_channel, s, req);
        }
        else if (req instanceof Login)
        {
            login(_channel, s, (Login) req);
        }
        else if (req instanceof ChatMessage)
        {
            chat(_channel, s, (ChatMessage) req);
        }
        else if (req instanceof Logout)
        {
            if (s.user != null)
            {
                String user = s.user;
                s.user = null;
                presence(user, false);
            }
        }
        else
        {
            Logger.beginInfo(TAG).p("no answer to ").p(req == null ? "an unregistered message" : req.info()).end();
        }
    }
    // }

    private void checkVersion(TcpPeer _peer, Session _s, BaseMsg _req)
    {
        _s.sessid = nextSessid_.incrementAndGet();
        _s.version = (short) Math.min(_req.getVersion(), VERSION);
        _s.crypt = new CryptInfo(BinMsg.getKeyString(_s.sessid).getBytes());
        CheckVersionAck ack = new CheckVersionAck();
        ack.setCrypted(false);
        reply(_peer, _s, _req, ack);
    }

    private void login(TcpPeer _peer, Session _s, Login _req)
    {
        LoginAck ack = new LoginAck();
        String pwd = (_req.getUser() == null) ? null : data_.getProperty("user." + _req.getUser());
        if (pwd == null || !pwd.equals(_req.getPwd()))
        {
            ack.setErrid(ERR_LOGIN);
            ack.setErrmsg("wrong user or password");
            reply(_peer, _s, _req, ack);
            return;
        }
        _s.user = _req.getUser();
        ack.setName(_s.user);
        reply(_peer, _s, _req, ack);

        for (String contact : accounts())
        {
            if (!contact.equals(_s.user))
            {
                send(_peer, _s, state(contact, _s.user, !sessionsOf(contact).isEmpty()));
            }
        }
        presence(_s.user, true);
        List<ChatMessage> kept = offline_.remove(_s.user);
        if (kept != null)
        {
            for (ChatMessage m : kept)
            {
                send(_peer, _s, m);
            }
        }
    }

    private void chat(TcpPeer _peer, Session _s, ChatMessage _req)
    {
        short sno = _req.getSno();
        ChatMessageAck ack = new ChatMessageAck();
        ack.setId(_req.getBody_id());
        ack.setTime(System.currentTimeMillis());
        String to = _req.getTo();
        if (_s.user == null)
        {
            ack.setErrid(ERR_NOT_LOGGED_IN);
            ack.setErrmsg("not logged in");
        }
        else if (to == null || data_.getProperty("user." + to) == null)
        {
            ack.setErrid(ERR_UNKNOWN_USER);
            ack.setErrmsg("unknown user " + to);
        }
        else
        {
            _req.setFrom(_s.user);
            List<Map.Entry<TcpPeer, Session>> targets = sessionsOf(to);
            if (targets.isEmpty())
            {
                List<ChatMessage> kept = offline_.get(to);
                if (kept == null)
                {
                    kept = new CopyOnWriteArrayList<ChatMessage>();
                    offline_.put(to, kept);
                }
                kept.add(_req);
            }
            for (Map.Entry<TcpPeer, Session> t : targets)
            {
                send(t.getKey(), t.getValue(), _req);
            }
        }
        ack.setSno(sno);
        write(_peer, _s, ack);
    }

    /** Tells the online contacts of _user its new state. */
    private void presence(String _user, boolean _online)
    {
        for (Map.Entry<TcpPeer, Session> i : sessions_.entrySet())
        {
            String to = i.getValue().user;
            if (to != null && !to.equals(_user))
            {
                send(i.getKey(), i.getValue(), state(_user, to, _online));
            }
        }
    }

    private static FriendStateChangedNotify state(String _from, String _to, boolean _online)
    {
        FriendStateChangedNotify n = new FriendStateChangedNotify();
        n.setFrom(_from);
        n.setTo(_to);
        n.setShow(_online ? "online" : "offline");
        return n;
    }

    private List<String> accounts()
    {
        List<String> l = new ArrayList<String>();
        for (String k : data_.stringPropertyNames())
        {
            if (k.startsWith("user."))
            {
                l.add(k.substring("user.".length()));
            }
        }
        return l;
    }

    private List<Map.Entry<TcpPeer, Session>> sessionsOf(String _user)
    {
        List<Map.Entry<TcpPeer, Session>> l = new ArrayList<Map.Entry<TcpPeer, Session>>();
        for (Map.Entry<TcpPeer, Session> i : sessions_.entrySet())
        {
            if (_user.equals(i.getValue().user))
            {
                l.add(i);
            }
        }
        return l;
    }

    /** An acknowledgement echoes the request's sequence number. */
    private void reply(TcpPeer _peer, Session _s, BaseMsg _req, BaseMsg _ack)
    {
        _ack.setSno(_req.getSno());
        write(_peer, _s, _ack);
    }

    /** A message the server starts gets a sequence number of its own. */
    private void send(TcpPeer _peer, Session _s, BaseMsg _msg)
    {
        _msg.setSno((short) nextSno_.incrementAndGet());
        write(_peer, _s, _msg);
    }

    private synchronized void write(TcpPeer _peer, Session _s, BaseMsg _msg)
    {
        _msg.setSessionid(_s.sessid);
        _msg.setVersion(_s.version);
        _msg.setBase64Disabled(_s.version >= 3);
        try
        {
            _peer.send(new XmlMsg(_msg, true, _s.crypt).encodeBuf(true, false));
        }
        catch (Exception e)
        {
            Logger.beginError(TAG).p(e).end();
        }
    }

    public static void main(String[] args) throws Exception
    {
        Properties data = load(args.length > 0 ? args[0] : DEFAULT_DATA_FILE);
        MipServer server = new MipServer(data);
        server.start(Integer.parseInt(data.getProperty("port", "8011")));
        Thread.currentThread().join();
    }
}
