/*
 * Models one sync-protocol message as a fixed 12-byte header followed by an optional head and an
 * optional body, and converts it to and from that byte layout with encode and decode. The header
 * holds protocol, domain, code, direction, a 4-byte sequence number, version, flag and a 2-byte
 * head length. The domain and code bytes together form an int type, which setType splits and
 * type() joins again; the static factories fill in that type with binary or UTF-8 text bodies.
 * createAck builds a reply with the same type and sequence number. from wraps decode and turns any
 * parse failure into a logged null. Shared instances cover the empty, heartbeat, register and
 * unregister messages.
 */
package com.huawei.ecs.mtk.sync;

import com.huawei.ecs.mtk.base.StringOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.util.Verbose;

/**
 * 封装同步消息.<br/>
 * Format:<br/>
 * <pre>
 * -----------------------------------------------------
 * protocol | domain | code | direction | sno | version
 * -----------------------------------------------------
 *  flag  |headSize|      head       |      body
 * -----------------------------------------------------
 * </pre><br/>
 */
public class SyncMessage {
    /**
     * Log tag used by from() when decoding fails; SyncServer reuses it as its own TAG.
     */
    public static final String TAG = "SYN";

    /** 控制域 */
    public static final byte TYPE_DOMAIN_CONTROL = -1;
    /** 数据域 */
    public static final byte TYPE_DOMAIN_DATA = 0;

    /** 注册报文code, 在TYPE_DOMAIN_CONTROL域内使用 */
    public static final byte TYPE_CODE_REGISTER = -1;
    /** 注销报文code, 在TYPE_DOMAIN_CONTROL域内使用 */
    public static final byte TYPE_CODE_UNREGISTER = -2;

    /** 未知协议 */
    public static final byte PROTOCOL_UNKNOWN = (byte) -1;
    /** 空协议 */
    public static final byte PROTOCOL_NOTHING = 0;
    /** 文本协议 */
    public static final byte PROTOCOL_TEXT = 1;
    /** 二进制协议 */
    public static final byte PROTOCOL_BINARY = 2;
    /** NBR协议 */
    public static final byte PROTOCOL_NBR = 3;
    /** PML协议 */
    public static final byte PROTOCOL_PML = 5;
    /** XML协议 */
    public static final byte PROTOCOL_XML = 6;
    /** JSON协议 */
    public static final byte PROTOCOL_JSON = 7;
    /** 心跳报文的协议段字节 */
    public static final byte PROTOCOL_HEARTBEAT = 8;

    /** 不能识别的方向 */
    public static final byte DIRECTION_UNKNOWN = -1;
    /** 数据发送方向 */
    public static final byte DIRECTION_ARG = 0;
    /** 应答方向 */
    public static final byte DIRECTION_ACK = 1;
    /** 发送通知 */
    public static final byte DIRECTION_NOTIFY = 2;

    /** 头尺寸最小值 : <code>protocol(1) + domain(1) + code(1) + direction(1) + sno(4) + version(1) + flag(1) + headsize(2)</code> */
    public static final int MIN_SIZE = 1 + 1 + 1 + 1
        + 4
        + 1 + 1 + 2;

    /** 协议段字节码描述 */
    public static String getProtocolString(byte _proto) {
        // Maps a protocol byte to its name; values without a constant fall to a numeric label, so
        // PROTOCOL_UNKNOWN (-1) prints as "PROTOCOL~-1" and the unassigned 4 as "PROTOCOL~4".
        switch (_proto) {
            case PROTOCOL_NOTHING:
                return "NOTHING";
            case PROTOCOL_TEXT:
                return "TEXT";
            case PROTOCOL_BINARY:
                return "BINARY";
            case PROTOCOL_NBR:
                return "NBR";
            case PROTOCOL_PML:
                return "PML";
            case PROTOCOL_XML:
                return "XML";
            case PROTOCOL_JSON:
                return "JSON";
            case PROTOCOL_HEARTBEAT:
                return "HEARTBEAT";
            default:
                return "PROTOCOL~" + _proto;
        }
    }

    /** 方向描述 */
    public static String getDirectionString(byte _dir) {
        // Same scheme for directions: DIRECTION_UNKNOWN (-1) has no case and prints as
        // "DIRECTION~-1".
        switch (_dir) {
            case DIRECTION_ARG:
                return "ARG";
            case DIRECTION_ACK:
                return "ACK";
            case DIRECTION_NOTIFY:
                return "NOTIFY";
            default:
                return "DIRECTION~" + _dir;
        }
    }

    /** 协议空对象 */
    public static final SyncMessage EMPTY = new SyncMessage();

    /** heartbeat message instance */
    public static final SyncMessage HEARTBEAT_MESSAGE = new SyncMessage(SyncMessage.PROTOCOL_HEARTBEAT, DIRECTION_NOTIFY);

    /** register message instance */
    public static final SyncMessage REGISTER_MESSAGE
        = new SyncMessage(SyncMessage.PROTOCOL_NBR, SyncMessage.TYPE_DOMAIN_CONTROL, SyncMessage.TYPE_CODE_REGISTER, DIRECTION_ARG);

    /** unregister message instance */
    public static final SyncMessage UNREGISTER_MESSAGE
        = new SyncMessage(SyncMessage.PROTOCOL_NBR, SyncMessage.TYPE_DOMAIN_CONTROL, SyncMessage.TYPE_CODE_UNREGISTER, DIRECTION_ARG);

    /** 协议标记 */
    private byte protocol_;
    /** 消息控制的域 */
    private byte typeDomain_;
    /** 消息控制的编码 */
    private byte typeCode_;
    /** 方向标识 */
    private byte direction_;
    /** 流水号 */
    private int sno_;
    /** 兼容性表示 */
    private byte version_;
    /** 编码标记 */
    private byte flag_;
    /** 消息头. 可空 */
    private byte[] head_;
    /** 消息体. 可空 */
    private byte[] body_;

    /** 空消息. */
    public SyncMessage() {
        // Only protocol and direction get sentinel values; type, sequence number, version and flag
        // keep Java's zero defaults and head and body stay null, which encode handles by skipping
        // their copies.
        protocol_ = PROTOCOL_UNKNOWN;
        direction_ = DIRECTION_UNKNOWN;
    }

    /**
     * 构造器.
     * @param _proto
     * @param _dir
     */
    public SyncMessage(byte _proto, byte _dir) {
        // Type, sequence number, version and flag stay zero and head and body stay null, which is
        // all the heartbeat instance needs.
        protocol_ = _proto;
        direction_ = _dir;
    }

    /**
     * 构造器.
     * @param _proto
     * @param _domain
     * @param _code
     * @param _dir
     */
    public SyncMessage(byte _proto, byte _domain, byte _code, byte _dir) {
        // Used for the register and unregister control messages; sequence number, version and flag
        // stay zero.
        protocol_ = _proto;
        typeDomain_ = _domain;
        typeCode_ = _code;
        direction_ = _dir;
    }

    /**
     * 构造消息.
     * @param _proto
     * @param _domain
     * @param _code
     * @param _dir
     * @param _sno
     * @param _ver
     * @param _flag
     * @param _head
     * @param _body
     */
    public SyncMessage(byte _proto, byte _domain, byte _code, byte _dir,
        int _sno, byte _ver, byte _flag, byte[] _head, byte[] _body) {
        protocol_ = _proto;
        typeDomain_ = _domain;
        typeCode_ = _code;
        direction_ = _dir;
        sno_ = _sno;
        version_ = _ver;
        flag_ = _flag;

        // Head and body go through Verbose.fixed here, the same as in setHead and setBody, so
        // every path that stores them treats them alike.
        head_ = Verbose.fixed(_head);
        body_ = Verbose.fixed(_body);
    }

    /**
     * 构造消息.
     * @param _proto
     * @param _domain
     * @param _code
     * @param _dir
     * @param _sno
     * @param _body
     */
    public SyncMessage(byte _proto, byte _domain, byte _code, byte _dir, int _sno, byte[] _body) {
        // Version and flag default to 0 and the head to null, so the message carries only a body.
        this(_proto, _domain, _code, _dir, _sno, (byte) 0, (byte) 0, null, _body);
    }

    /**
     * 构造消息.
     * @param _proto
     * @param _type
     * @param _dir
     * @param _sno
     * @param _body
     */
    public SyncMessage(byte _proto, int _type, byte _dir, int _sno, byte[] _body) {
        // Domain and code start at 0 only as placeholders; setType then overwrites both from the
        // int type.
        this(_proto, (byte) 0, (byte) 0, _dir, _sno, _body);

        setType(_type);
    }

    public boolean isEmpty() {
        // Identity test against the shared EMPTY instance, so a freshly built SyncMessage() with
        // the same field values still answers false.
        return this == EMPTY;
    }

    public boolean isHeartbeat() {
        // Only the protocol byte decides this; domain, code and direction are not checked.
        return protocol_ == PROTOCOL_HEARTBEAT;
    }

    /**
     * 创建应答消息, 如果是ACK消息则空.
     * @return
     */
    public SyncMessage createAck() {
        // An ARG message is answered with an ACK and a NOTIFY with a NOTIFY. Both replies keep
        // protocol, type, sequence number, version and flag so the peer can match them, and drop
        // head and body. Any other direction, including ACK and DIRECTION_UNKNOWN, yields null, so
        // callers must check the result.
        if (direction_ == DIRECTION_ARG) {
            return new SyncMessage(protocol_, typeDomain_, typeCode_, DIRECTION_ACK, sno_, version_, flag_, null, null);
        } else if (direction_ == DIRECTION_NOTIFY) {
            return new SyncMessage(protocol_, typeDomain_, typeCode_, DIRECTION_NOTIFY, sno_, version_, flag_, null, null);
        } else {
            return null;
        }
    }

    /**
     * 构造发送消息.
     * @param _type
     * @param _sno
     * @param _body
     * @return
     */
    public static SyncMessage createArg(int _type, int _sno, byte[] _body) {
        // Binary message carrying the caller's sequence number; the two-argument overloads below
        // use 0 instead.
        return new SyncMessage(PROTOCOL_BINARY, _type, DIRECTION_ARG, _sno, _body);
    }

    /**
     * 构造应答消息.
     * @param _type
     * @param _sno
     * @return
     */
    public static SyncMessage createAck(int _type, int _sno, byte[] _body) {
        return new SyncMessage(PROTOCOL_BINARY, _type, DIRECTION_ACK, _sno, _body);
    }

    /**
     * 构造发送消息.
     * @param _type
     * @param _body
     * @return
     */
    public static SyncMessage createArg(int _type, byte[] _body) {
        return new SyncMessage(PROTOCOL_BINARY, _type, DIRECTION_ARG, 0, _body);
    }

    /**
     * 构造应答消息.
     * @param _type
     * @return
     */
    public static SyncMessage createAck(int _type, byte[] _body) {
        return new SyncMessage(PROTOCOL_BINARY, _type, DIRECTION_ACK, 0, _body);
    }

    /** 发送消息 */
    public static SyncMessage createArg(int _type, String _body) {
        // Text variants encode the string as UTF-8 and mark the protocol TEXT, which makes
        // toString print the body as text; the sequence number is always 0.
        return new SyncMessage(PROTOCOL_TEXT, _type, DIRECTION_ARG, 0, Util.stringToUtf8(_body));
    }

    /** 应答消息 */
    public static SyncMessage createAck(int _type, String _body) {
        return new SyncMessage(PROTOCOL_TEXT, _type, DIRECTION_ACK, 0, Util.stringToUtf8(_body));
    }

    /**
     * @return 返回协议标识.
     */
    public byte getProtocol() {
        return protocol_;
    }

    public SyncMessage setProtocol(byte _protocol) {
        protocol_ = _protocol;

        return this;
    }

    /**
     * @return 返回控制域.
     */
    public byte getTypeDomain() {
        return typeDomain_;
    }

    public SyncMessage setTypeDomain(byte _type_domain) {
        typeDomain_ = _type_domain;

        return this;
    }

    /**
     * @return 返回编码项.
     */
    public byte getTypeCode() {
        return typeCode_;
    }

    public SyncMessage setTypeCode(byte _type_code) {
        typeCode_ = _type_code;

        return this;
    }

    /**
     * @return 返回方向.
     */
    public byte getDirection() {
        return direction_;
    }

    public SyncMessage setDirection(byte _direction) {
        direction_ = _direction;

        return this;
    }

    /**
     * @return 返回流水号.
     */
    public int getSno() {
        return sno_;
    }

    public SyncMessage setSno(int _sno) {
        sno_ = _sno;

        return this;
    }

    /**
     * @return 返回版本号.
     */
    public byte getVersion() {
        return version_;
    }

    public SyncMessage setVersion(byte _version) {
        version_ = _version;

        return this;
    }

    /**
     * @return 返回标识.
     */
    public byte getFlag() {
        return flag_;
    }

    public SyncMessage setFlag(byte _flag) {
        flag_ = _flag;

        return this;
    }

    /**
     * @return 返回消息头.
     */
    public byte[] getHead() {
        // The head passes through Verbose.fixed both when stored and when read back.
        return Verbose.fixed(head_);
    }

    public SyncMessage setHead(byte[] _head) {
        head_ = Verbose.fixed(_head);

        return this;
    }

    /**
     * @return 返回消息体.
     */
    public byte[] getBody() {
        return Verbose.fixed(body_);
    }

    public SyncMessage setBody(byte[] _body) {
        body_ = Verbose.fixed(_body);

        return this;
    }

    /**
     * @return can use int type as route code.
     */
    public int type() {
        // Rebuilds the int type from the domain and code bytes with Util.bytes2int. It pairs with
        // setType, which stores the bits above the low byte in the domain and the low byte in the
        // code.
        return Util.bytes2int(typeDomain_, typeCode_);
    }

    /**
     * 设置查询码.
     * @param _type
     * @return
     */
    public SyncMessage setType(int _type) {
        // For _type 0x0102, _type >> 8 is 0x01 and goes to the domain, and the low byte 0x02 goes
        // to the code. Only one byte each is kept, so bits above the low 16 of _type are not
        // carried.
        typeDomain_ = Util.int2byte(_type >> 8);
        typeCode_ = Util.int2byte(_type);

        return this;
    }

    /**
     * @return message total size.
     */
    public int size() {
        // Total encoded length is the 12 header bytes plus head and body; a 3-byte head and a
        // 5-byte body give 20.
        return headSize() + MIN_SIZE + bodySize();
    }

    /**
     * @return head size.
     */
    public int headSize() {
        return Util.size(head_);
    }

    /**
     * @return body size.
     */
    public int bodySize() {
        return Util.size(body_);
    }

    /**
     * 编码为字节数组.
     * @return
     */
    public byte[] encode() {
        // Offsets written below: 0-3 protocol, domain, code and direction; 4-7 the sequence number
        // via Util.int2bytes; 8 version; 9 flag; 10-11 head length.
        final byte[] msg = new byte[size()];

        int index = 0;
        msg[index++] = protocol_;
        msg[index++] = typeDomain_;
        msg[index++] = typeCode_;
        msg[index++] = direction_;
        Util.int2bytes(sno_, msg, index);
        // int2bytes does not advance index, so it is moved past the four sequence-number bytes
        // here.
        index += 4; // int
        msg[index++] = version_;
        msg[index++] = flag_;
        // The head length takes two bytes, the bits above the low byte first; lengths beyond 16
        // bits cannot be represented in this field.
        msg[index++] = Util.int2byte(headSize() >> 8);
        msg[index++] = Util.int2byte(headSize());

        // After the fixed fields, index already equals MIN_SIZE (12), so with no head the body
        // starts right there; with a head, index moves to its end. A 3-byte head fills offsets
        // 12-14 and the body starts at 15.
        if (null != head_) {
            System.arraycopy(head_, 0, msg, MIN_SIZE, head_.length);
            index = MIN_SIZE + head_.length; // header-end
        }

        // A null body leaves the buffer ending right after the head.
        if (null != body_) {
            System.arraycopy(body_, 0, msg, index, body_.length);
        }

        return msg;
    }

    /**
     * 将字节数组转换为信令对象.
     * @param _msg
     */
    public void decode(byte[] _msg) {
        // Inputs shorter than the 12-byte header fail with IllegalArgumentException even when
        // assertions are disabled.
        assert (_msg.length >= MIN_SIZE);
        if (_msg.length < MIN_SIZE) {
            throw new IllegalArgumentException();
        }

        int index = 0;
        protocol_ = _msg[index++];
        typeDomain_ = _msg[index++];
        typeCode_ = _msg[index++];
        direction_ = _msg[index++];
        // Reads the four sequence-number bytes starting at offset 4.
        sno_ = Util.bytes2int(_msg, index);
        index += 4; // int
        version_ = _msg[index++];
        flag_ = _msg[index++];
        // Java evaluates arguments left to right, so offset 10 is passed first and offset 11
        // second, the same order encode wrote them.
        int headSize = Util.bytes2int(_msg[index++], _msg[index++]);

        // A head length larger than the bytes that follow makes arraycopy throw, which from()
        // turns into a null result.
        head_ = new byte[headSize];
        System.arraycopy(_msg, index, head_, 0, head_.length);
        index = MIN_SIZE + head_.length; // header-end

        // Everything after the head is the body, so decode always leaves head_ and body_ non-null,
        // possibly empty; a 12-byte input with head length 0 yields two empty arrays.
        body_ = new byte[_msg.length - index];
        System.arraycopy(_msg, index, body_, 0, body_.length);
    }

    /**
     * 从字节数组生成信令对象.
     * @param _buf
     * @return
     */
    public static SyncMessage from(byte[] _buf) {
        // Decodes into a fresh object. Any exception from decode, such as a too-short buffer or a
        // head length past the end, is logged with the raw bytes and null is returned, so callers
        // must check for null.
        SyncMessage msg = new SyncMessage();

        try {
            msg.decode(_buf);
        }
        catch (Exception e) {
            Logger.beginError(TAG)
                .p(e).p("\nbuf =").p(_buf)
                .end();

            msg = null;
        }

        return msg;
    }

    /**
     * 描述字符串.
     */
    @Override
    public String toString() {
        StringOutStream ss = new StringOutStream();

        // Builds a one-line summary: protocol name, hex type, direction name, then #sequence, .v
        // version, /flag and the head bytes.
        ss.p(getProtocolString(protocol_));
        ss.p(".0x").pHex(typeDomain_, 1).pHex(typeCode_, 1); // type ID
        ss.p(".").p(getDirectionString(direction_));
        ss.p("#").p(sno_);
        ss.p(".v").p(version_);
        ss.p("/").p(flag_);
        ss.p(" ").p(head_);

        // body
        if (null != body_) {
            // Bodies of the four text-based protocols are shown as UTF-8 strings; all others,
            // including BINARY and NBR, are printed as raw bytes.
            if (PROTOCOL_TEXT == protocol_ ||
                PROTOCOL_PML == protocol_ ||
                PROTOCOL_XML == protocol_ ||
                PROTOCOL_JSON == protocol_) {
                ss.p(" ").p(Util.utf8ToString(body_));
            } else {
                ss.p(" ").p(body_);
            }
        }

        return ss.toString();
    }
}
