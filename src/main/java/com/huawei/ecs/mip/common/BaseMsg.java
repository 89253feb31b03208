package com.huawei.ecs.mip.common;

/**
 * A message: a {@link BaseObj} with the header values that travel in its {@link BinMsg}
 * (version, sequence number, session id, flags) and its identity (type and command code).
 */
public abstract class BaseMsg extends BaseObj
{
    private static final long serialVersionUID = 7061356306981573592L;

    private short version_;
    private short sno_;
    private int sessionid_;
    private boolean crypted_ = true;
    private boolean base64Disabled_;
    private boolean zipped_;
    private SenderType senderType_ = SenderType.ST_Mobile;

    public abstract CmdCode getCmdCode();

    public abstract MsgType getMsgType();

    public MsgId getMsgId()
    {
        return new MsgId(getMsgType(), getCmdCode());
    }

    public MsgClass getMsgClass()
    {
        return getMsgId().getMsgClass();
    }

    public short getVersion()
    {
        return version_;
    }

    public void setVersion(short _version)
    {
        version_ = _version;
    }

    public short getSno()
    {
        return sno_;
    }

    public void setSno(short _sno)
    {
        sno_ = _sno;
    }

    public int getSessionid()
    {
        return sessionid_;
    }

    public void setSessionid(int _sessionid)
    {
        sessionid_ = _sessionid;
    }

    /** True unless switched off (only CheckVersion travels in clear). */
    public boolean isCrypted()
    {
        return crypted_;
    }

    public void setCrypted(boolean _crypted)
    {
        crypted_ = _crypted;
    }

    public boolean isBase64Disabled()
    {
        return base64Disabled_;
    }

    public void setBase64Disabled(boolean _disabled)
    {
        base64Disabled_ = _disabled;
    }

    public boolean isZipped()
    {
        return zipped_;
    }

    public void setZipped(boolean _zipped)
    {
        zipped_ = _zipped;
    }

    public SenderType getSenderType()
    {
        return senderType_;
    }

    public void setSenderType(SenderType _senderType)
    {
        senderType_ = _senderType;
    }

    /**
     * The key that pairs a request with its acknowledgement: the command code and the sequence
     * number, which an ack echoes.
     */
    public int id()
    {
        return (getCmdCode().value() << 16) | (sno_ & 0xFFFF);
    }

    /** The error code an acknowledgement carries, 0 for none. */
    public int errid()
    {
        return 0;
    }

    public Info info()
    {
        return new Info();
    }

    /** A short description for logs: class, type, code, sequence number and session. */
    public class Info
    {
        @Override
        public String toString()
        {
            return com.huawei.ecs.mtk.util.Util.getClassName(BaseMsg.this) + "(" + getMsgType() + "." + getCmdCode()
                    + " sno=" + (sno_ & 0xFFFF) + " sess=" + sessionid_ + " v" + version_ + ")";
        }
    }
}
