package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.util.Util;

/**
 * The binary frame of a message: a 12-byte big-endian header, then the body.
 * <pre>
 * version  : 2 bytes
 * combType : 4 bytes  bits 0-15 command code, 16-19 message type, 20-23 sender type,
 *                     bit 24 zipped, bit 25 crypted, bit 26 no base64
 * sno      : 2 bytes
 * sessid   : 4 bytes
 * </pre>
 * On the wire each frame is preceded by its length (header and body) in 4 bytes.
 */
public class BinMsg
{
    public static final int HEAD_SIZE = 12;

    private static final int ZIPPED = 1 << 24;
    private static final int CRYPTED = 1 << 25;
    private static final int NOBASE64 = 1 << 26;

    private short version_;
    private int combType_;
    private short sno_;
    private int sessid_;
    private byte[] body_ = new byte[0];
    private int length_ = HEAD_SIZE;

    public BinMsg(BaseMsg _msg)
    {
        this(_msg.getVersion(), _msg.getSenderType(), _msg.getMsgType(), _msg.getCmdCode(), _msg.isBase64Disabled(),
                _msg.isCrypted(), _msg.isZipped(), _msg.getSno(), _msg.getSessionid());
    }

    public BinMsg(short _version, SenderType _sender, MsgType _msgType, CmdCode _cmdCode, boolean _nobase64,
            boolean _crypted, boolean _zipped, short _sno, int _sessid)
    {
        version_ = _version;
        combType_ = (_cmdCode.value() & 0xFFFF) | ((_msgType.value() & 0xF) << 16)
                | ((_sender.value() & 0xF) << 20) | (_zipped ? ZIPPED : 0) | (_crypted ? CRYPTED : 0)
                | (_nobase64 ? NOBASE64 : 0);
        sno_ = _sno;
        sessid_ = _sessid;
    }

    /** Parses a frame (header and body, without the length prefix). */
    public BinMsg(byte[] _buf, boolean _sending) throws Exception
    {
        if (_buf == null || _buf.length < HEAD_SIZE)
        {
            throw new Exception("message shorter than its " + HEAD_SIZE + "-byte header: " + Util.size(_buf));
        }
        version_ = (short) Util.bytes2int(_buf[0], _buf[1]);
        combType_ = Util.bytes2int(_buf, 2);
        sno_ = (short) Util.bytes2int(_buf[6], _buf[7]);
        sessid_ = Util.bytes2int(_buf, 8);
        byte[] body = new byte[_buf.length - HEAD_SIZE];
        System.arraycopy(_buf, HEAD_SIZE, body, 0, body.length);
        setBody(body);
    }

    public BinMsg(short _version, int _combType, short _sno, int _sessid, byte[] _body)
    {
        version_ = _version;
        combType_ = _combType;
        sno_ = _sno;
        sessid_ = _sessid;
        setBody(_body);
    }

    /** The session key of a session id: its 8 hex digits, "00000000" for none. */
    public static String getKeyString(int _sessid)
    {
        return Util.int2hexstr(_sessid, 4);
    }

    public MsgType getMsgType()
    {
        return MsgType.get((combType_ >> 16) & 0xF);
    }

    /** Null for an unknown code. */
    public CmdCode getCmdCode()
    {
        return CmdCode.get(combType_ & 0xFFFF);
    }

    public SenderType getSenderType()
    {
        return SenderType.get((combType_ >> 20) & 0xF);
    }

    public short getVersion()
    {
        return version_;
    }

    public short getSno()
    {
        return sno_;
    }

    public int getSessid()
    {
        return sessid_;
    }

    public int getCombType()
    {
        return combType_;
    }

    public byte[] getBody()
    {
        return body_;
    }

    public void setBody(byte[] _body)
    {
        body_ = (_body == null) ? new byte[0] : _body;
        setupLength();
    }

    public boolean isZipped()
    {
        return (combType_ & ZIPPED) != 0;
    }

    public void setZipped(boolean _zipped)
    {
        combType_ = _zipped ? (combType_ | ZIPPED) : (combType_ & ~ZIPPED);
    }

    public boolean isCrypted()
    {
        return (combType_ & CRYPTED) != 0;
    }

    public boolean isBase64Disabled()
    {
        return (combType_ & NOBASE64) != 0;
    }

    /** Sets the length from the body. */
    public void setupLength()
    {
        length_ = HEAD_SIZE + body_.length;
    }

    /** Header and body bytes, without the length prefix. */
    public int getLength()
    {
        return length_;
    }

    public byte[] headBytes()
    {
        byte[] b = new byte[HEAD_SIZE];
        b[0] = (byte) (version_ >> 8);
        b[1] = (byte) version_;
        Util.int2bytes(combType_, b, 2);
        b[6] = (byte) (sno_ >> 8);
        b[7] = (byte) sno_;
        Util.int2bytes(sessid_, b, 8);
        return b;
    }

    /** The frame: header and body, with the 4-byte length in front when _prefixLength. */
    public byte[] encode(boolean _sending, boolean _prefixLength)
    {
        int off = _prefixLength ? 4 : 0;
        byte[] b = new byte[off + length_];
        if (_prefixLength)
        {
            Util.int2bytes(length_, b, 0);
        }
        System.arraycopy(headBytes(), 0, b, off, HEAD_SIZE);
        System.arraycopy(body_, 0, b, off + HEAD_SIZE, body_.length);
        return b;
    }

    /** A message of the registered class for this type and code, with the header values; null if none. */
    public BaseMsg createMsg()
    {
        CmdCode cc = getCmdCode();
        BaseMsg msg = (cc == null) ? null : MsgFactory.createObject(new MsgId(getMsgType(), cc));
        if (msg != null)
        {
            msg.setVersion(version_);
            msg.setSno(sno_);
            msg.setSessionid(sessid_);
            msg.setCrypted(isCrypted());
            msg.setBase64Disabled(isBase64Disabled());
            msg.setZipped(isZipped());
            SenderType st = getSenderType();
            if (st != null)
            {
                msg.setSenderType(st);
            }
        }
        return msg;
    }

    public String info()
    {
        return getMsgType() + "." + getCmdCode() + " sno=" + (sno_ & 0xFFFF) + " sess=" + sessid_ + " v" + version_
                + (isZipped() ? " zipped" : "") + (isCrypted() ? " crypted" : "")
                + (isBase64Disabled() ? " nobase64" : "");
    }

    @Override
    public String toString()
    {
        return "BinMsg(" + info() + " len=" + length_ + ")";
    }
}
