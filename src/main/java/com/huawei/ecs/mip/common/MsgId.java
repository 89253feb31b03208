package com.huawei.ecs.mip.common;

/**
 * A message identity: its type and command code, packed as (type << 16) | command code. This is
 * the number of the "id" attribute in the message metadata, e.g. 65537 for the CheckVersion
 * argument (MT_ARG 1, CC_VersionCheck 1).
 */
public class MsgId
{
    private final int value_;

    public MsgId(int _value)
    {
        value_ = _value;
    }

    public MsgId(MsgType _type, CmdCode _cc)
    {
        this((_type.value() << 16) | (_cc.value() & 0xFFFF));
    }

    /**
     * The id of a message class, from its static MSG_TYPE and CMD_CODE; null when the class has
     * no command code.
     */
    public static MsgId from(Class<? extends BaseMsg> _cls)
    {
        try
        {
            MsgType mt = (MsgType) _cls.getField("MSG_TYPE").get(null);
            CmdCode cc = (CmdCode) _cls.getField("CMD_CODE").get(null);
            return (mt == null || cc == null) ? null : new MsgId(mt, cc);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public int getValue()
    {
        return value_;
    }

    public MsgType getMsgType()
    {
        return MsgType.get(value_ >> 16);
    }

    /** Null for an unknown code. */
    public CmdCode getCmdCode()
    {
        return CmdCode.get(value_ & 0xFFFF);
    }

    /**
     * The class of the command code, its high byte: 0x1xx personal information ... 0x8xx recent
     * sessions, 0xFFxx internal, and CC_VersionCheck (1) version check.
     */
    public MsgClass getMsgClass()
    {
        int cc = value_ & 0xFFFF;
        int hi = cc >> 8;
        if (hi == 0)
        {
            return (cc == CmdCode.CC_VersionCheck.value()) ? MsgClass.MC_VersionCheck : MsgClass.MC_Unknown;
        }
        return MsgClass.get((hi == 0xFF) ? MsgClass.MC_Internal.value() : hi);
    }

    @Override
    public boolean equals(Object _o)
    {
        return (_o instanceof MsgId) && ((MsgId) _o).value_ == value_;
    }

    @Override
    public int hashCode()
    {
        return value_;
    }

    /** e.g. "MT_ARG.CC_Login(0x10101)". */
    @Override
    public String toString()
    {
        return getMsgType() + "." + getCmdCode() + "(0x" + Integer.toHexString(value_) + ")";
    }
}
