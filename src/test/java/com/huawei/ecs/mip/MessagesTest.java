/*
 * Exercises the MIP message layer end to end after registering all messages once. It round-trips
 * every registered non-internal message through XML, JSON and the encrypted wire frame, and checks
 * how XmlMsg zips, encrypts and Base64-encodes bodies by header flags and version. It also probes
 * framing, factory and error-code failures, and checks lenient JSON reading and masked log output.
 * The tests share the static MsgFactory registry, so a test that unregisters a class must register
 * it again.
 */
package com.huawei.ecs.mip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.common.BinMsg;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.CryptInfo;
import com.huawei.ecs.mip.common.Functions;
import com.huawei.ecs.mip.common.MsgAll;
import com.huawei.ecs.mip.common.MsgClass;
import com.huawei.ecs.mip.common.MsgFactory;
import com.huawei.ecs.mip.common.MsgId;
import com.huawei.ecs.mip.common.MsgType;
import com.huawei.ecs.mip.common.TcpUnknown;
import com.huawei.ecs.mip.common.XmlMsg;
import com.huawei.ecs.mip.msg.ChatMessage;
import com.huawei.ecs.mip.msg.ChatMessageAck;
import com.huawei.ecs.mip.msg.CheckVersion;
import com.huawei.ecs.mip.msg.ConfigChangeNotify;
import com.huawei.ecs.mip.msg.LoginAck;
import com.huawei.ecs.mip.msg.QueryGroupMembersAck;
import com.huawei.ecs.mtk.util.Base64;
import com.huawei.ecs.tools.JsonTool;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

/** The registered messages as XML, through the wire framing (XmlMsg / BinMsg), and as JSON. */
public class MessagesTest {
    /**
     * This key is built from session id 0x1234ABCD, the same session id the round trip sets on
     * each message before sending it.
     */
    static final CryptInfo XOR = new CryptInfo(BinMsg.getKeyString(0x1234ABCD).getBytes());

    @BeforeClass
    public static void register() {
        // MsgFactory creates only registered classes, so every test relies on this running first.
        MsgAll.registerMessages();
    }

    /** Encodes for sending, then decodes the frame as received (the length prefix taken off). */
    static BaseMsg wire(BaseMsg _msg, CryptInfo _crypt) throws Exception {
        byte[] frame = new XmlMsg(_msg, true, _crypt).encodeBuf(true, true);
        // The first four bytes are a big-endian length of what follows, so a 100-byte frame must
        // carry 96. The lower bytes are masked with 0xff so that a negative byte does not
        // sign-extend.
        assertEquals(frame.length - 4, (frame[0] << 24) | ((frame[1] & 0xff) << 16) | ((frame[2] & 0xff) << 8) | (frame[3] & 0xff));
        return new XmlMsg(Arrays.copyOfRange(frame, 4, frame.length), false, _crypt).decodeMsg(false);
    }

    @Test
    public void everyRegisteredMessageTravelsAsXmlOnTheWireAndAsJson() throws Exception {
        int n = 0;
        // Walks every id up to 0x3FFFF. Ids with no command code or no registered class yield no
        // sample and are skipped, as are internal messages, which the final count excludes.
        for (int id = 0; id <= 0x3FFFF; id++) {
            MsgId mid = new MsgId(id);
            BaseMsg sample = (mid.getCmdCode() == null) ? null : MsgFactory.createObject(mid);
            if (sample == null || sample.getMsgClass() == MsgClass.MC_Internal) {
                continue;
            }
            n++;
            String xml = sample.toXml(0, 0, 1); // every field set, to its default
            BaseMsg m = MsgFactory.createObject(mid);
            // Reading the default XML back and writing it again must give the same text, so every
            // field survives the round trip.
            assertTrue(xml, m.fromXml(xml));
            assertEquals(xml, m.toXml(0, 0, 1));

            String json = m.toJson(0, 1);
            // JSON must round-trip on its own and also convert both ways with XML through
            // JsonTool.
            assertEquals(json, JsonTool.createMsgFromJson(json).toJson(0, 1));
            assertEquals(m.toXml(), JsonTool.json2xml(m.toJson()));
            assertEquals(m.toJson(), JsonTool.xml2jsonString(m.toXml(), m.getMsgType(), m.getCmdCode()));
            assertEquals(m.toJson(), JsonTool.xml2jsonObject(m.toXml(), m.getMsgType(), m.getCmdCode()).toString());

            // (short) 40000 wraps to -25536. Non-default header values are set so the wire round
            // trip shows they leave the body, id and session id intact. Version 3 keeps the header
            // flags in force, since a notify below version 3 travels as plain XML.
            m.setSno((short) 40000);
            m.setSessionid(0x1234ABCD);
            m.setVersion((short) 3);
            m.setBase64Disabled(true);
            BaseMsg w = wire(m, XOR);
            assertEquals(m.getClass(), w.getClass());
            assertEquals(xml, w.toXml(0, 0, 1));
            assertEquals(m.id(), w.id());
            assertEquals(0x1234ABCD, w.getSessionid());
        }
        assertEquals(17, n);
    }

    @Test
    public void framingZipsEncryptsAndEncodesAsTheHeaderSays() throws Exception {
        // in clear with Base64: the body is the Base64 of the XML
        CheckVersion cv = new CheckVersion();
        cv.setCrypted(false);
        XmlMsg out = new XmlMsg(cv, true, null);
        assertEquals(cv.toXml(), new String(Base64.decode(new String(out.header().getBody(), "UTF-8")), "UTF-8"));
        assertFalse(out.header().isZipped());

        // more than 1024 chars are zipped, then XOR-ed with the 8 bytes of the session key; no Base64
        LoginAck big = new LoginAck();
        // 1100 NUL chars are turned into 'x', which puts the XML above the 1024-char zip
        // threshold.
        big.setName(new String(new char[1100]).replace('\0', 'x'));
        big.setBase64Disabled(true);
        out = new XmlMsg(big, true, XOR);
        assertTrue(out.header().isZipped() && out.header().isCrypted() && out.header().isBase64Disabled());
        byte[] plain = Functions.unzip(Functions.decryptPrivate(out.header().getBody(), "1234ABCD".getBytes()));
        assertEquals(big.toXml(), new String(plain, "UTF-8"));

        // AES (CBC) works the same way through CryptInfo type 1
        CryptInfo aes = new CryptInfo(1, "0123456789abcdef".getBytes(), "fedcba9876543210".getBytes());
        assertEquals(big.getName(), ((LoginAck) wire(big, aes)).getName());

        // a notify below version 3 is plain UTF-8 XML whatever its flags
        ConfigChangeNotify note = new ConfigChangeNotify();
        // Version 2 puts this notify below the cutoff, so the XOR key and flags leave its body
        // untouched.
        note.setVersion((short) 2);
        note.setFuncid("f1");
        out = new XmlMsg(note, true, XOR);
        assertEquals(note.toXml(), new String(out.header().getBody(), "UTF-8"));
        assertEquals("f1", ((ConfigChangeNotify) wire(note, XOR)).getFuncid());
    }

    @Test
    public void framingAndFactoryErrors() throws Exception {
        try {
            new XmlMsg(new ChatMessage(), true, null); // crypted, but no key
            fail();
        } catch (Exception e) {
            assertEquals("crypt interface not set", e.getMessage());
        }
        try {
            // Eleven bytes are fewer than the 12 header bytes that headBytes yields below, so no
            // header can be read.
            new XmlMsg(new byte[11], false, XOR);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("header"));
        }
        // a wrong key gives no message; so does an unregistered command code
        byte[] frame = new XmlMsg(new ChatMessage(), true, XOR).encodeBuf(true, false);
        assertNull(new XmlMsg(frame, false, new CryptInfo("00000000".getBytes())).decodeMsg(false));
        // While unregistered, both decoding and createMessage give null for the same frame.
        // Registering again restores decoding and the shared registry for the other tests.
        MsgFactory.unregisterClass(ChatMessage.class);
        assertNull(new XmlMsg(frame, false, XOR).decodeMsg(false));
        assertNull(MsgFactory.createMessage(ChatMessage.class));
        MsgFactory.registerClass(ChatMessage.class);
        assertNotNull(new XmlMsg(frame, false, XOR).decodeMsg(false));
        // the proxy's unknown-message event has no id and is made directly
        assertNull(MsgId.from(TcpUnknown.class));
        assertNotNull(MsgFactory.createMessage(TcpUnknown.class));

        // ids and classes
        MsgId id = new MsgId(MsgType.MT_ACK, CmdCode.CC_Login);
        assertEquals(0x20101, id.getValue());
        assertEquals(MsgClass.MC_PersonalInformation, id.getMsgClass());
        assertEquals(MsgClass.MC_VersionCheck, new MsgId(MsgType.MT_ARG, CmdCode.CC_VersionCheck).getMsgClass());
        assertEquals(MsgClass.MC_Internal, new MsgId(MsgType.MT_NOTIFY, CmdCode.CC_TcpClosed).getMsgClass());
        assertEquals(id, MsgId.from(LoginAck.class));
        // A BinMsg built from the frame reports the type and command code, and its head bytes
        // equal the frame's first 12.
        BinMsg head = new BinMsg(new XmlMsg(new LoginAck(), true, XOR).encodeBuf(true, false), false);
        assertEquals(MsgType.MT_ACK, head.getMsgType());
        assertEquals(CmdCode.CC_Login, head.getCmdCode());
        assertArrayEquals(Arrays.copyOf(new XmlMsg(new LoginAck(), true, XOR).encodeBuf(true, false), 12), head.headBytes());

        // error codes of acks
        LoginAck la = new LoginAck();
        // An ack's error code can come from an errid element under the root or, for this query
        // ack, from an errid attribute on query.
        assertTrue(la.fromXml("<root><errid>5</errid><errmsg>no</errmsg></root>"));
        assertEquals(5, la.errid());
        QueryGroupMembersAck qa = new QueryGroupMembersAck();
        assertTrue(qa.fromXml("<iq type=\"result\"><query errid=\"7\"><item jid=\"a\"/></query></iq>"));
        assertEquals(7, qa.errid());
        assertEquals(1, qa.getQuery().getItems().size());
        // A non-numeric unread makes fromXml return false rather than throw.
        assertFalse(new ChatMessageAck().fromXml("<message unread=\"many\"/>"));
    }

    @Test
    public void jsonIsReadLenientlyAndLogsMaskProtectedValues() {
        // The JSON names the class as its key and uses unquoted keys and single quotes, yet
        // lenient reading still fills id, unread and errid.
        ChatMessageAck a = (ChatMessageAck) JsonTool.createMsgFromJson(
                "{com.huawei.ecs.mip.msg.ChatMessageAck: {id: 'm1', unread: 2, errid: 3}}");
        assertEquals("m1", a.getId());
        assertEquals(2, a.getUnread());
        assertEquals(3, a.errid());
        // An unknown class, a value of the wrong type and a top-level array each give null.
        assertNull(JsonTool.createMsgFromJson("{no.such.Msg: {}}"));
        assertNull(JsonTool.createMsgFromJson("{com.huawei.ecs.mip.msg.ChatMessageAck: {unread: 'x'}}"));
        assertNull(JsonTool.createMsgFromJson("[1, 2]"));

        ChatMessage m = new ChatMessage();
        m.setName("secret name");
        m.setBody("secret body");
        assertTrue(m.toJson().contains("secret name") && m.toXml().contains("secret body"));
        // The plain forms carry the values, while the log forms must not contain "secret"
        // anywhere.
        assertFalse(m.toFormattedLogJson().contains("secret"));
        assertFalse(m.toFormattedLogXml().contains("secret"));
    }
}
