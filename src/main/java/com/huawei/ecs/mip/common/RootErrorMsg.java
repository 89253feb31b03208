/*
 * Holds an acknowledgement's error code and text and codes them as child fields in XML, as named
 * members in JSON, and in dumps. It overrides errid() so callers of BaseMsg see the real code
 * instead of 0. MessageErrorMsg keeps these fields but moves them to XML attributes, overriding
 * only the two XML methods.
 */
package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * An acknowledgement whose error code and text are child elements of its root. Its fields take ids 1 and 2, so a subclass numbers its own from 3 and codes them after
 * these.
 */
public abstract class RootErrorMsg extends AckMsg
{
    private static final long serialVersionUID = 3581226694385912113L;

    private static final int ID_ERRID = 1;
    private static final int ID_ERRMSG = 2;
    private static final String NAME_ERRID = "errid";
    private static final String NAME_ERRMSG = "errmsg";

    /** The error code, 0 for success. */
    private int errid_;

    /** The error text. */
    private String errmsg_;

    public int getErrid()
    {
        return errid_;
    }

    public void setErrid(int _errid)
    {
        errid_ = _errid;
    }

    public String getErrmsg()
    {
        return errmsg_;
    }

    public void setErrmsg(String _errmsg)
    {
        errmsg_ = _errmsg;
    }

    /**
     * Replaces BaseMsg's default of 0, so code that checks errid() on any message sees this
     * acknowledgement's error.
     */
    @Override
    public int errid()
    {
        return errid_;
    }

    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        // field writes child elements, where attr would write attributes. The ids here must not
        // clash with those a subclass writes after calling this.
        _os.field(ID_ERRID, NAME_ERRID, errid_, null);
        _os.field(ID_ERRMSG, NAME_ERRMSG, errmsg_, null);
    }

    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        // Reads in the same order and with the same ids as encodeOne, so the two must change
        // together.
        errid_ = _is.field(ID_ERRID, NAME_ERRID, errid_, null);
        errmsg_ = _is.field(ID_ERRMSG, NAME_ERRMSG, errmsg_, null);
    }

    @Override
    public void encodeOne(JsonOutStream _os)
    {
        // JSON keys are the names only; the numeric ids play no part here.
        _os.write(NAME_ERRID, errid_);
        _os.write(NAME_ERRMSG, errmsg_);
    }

    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        errid_ = _is.read(NAME_ERRID, errid_);
        errmsg_ = _is.read(NAME_ERRMSG, errmsg_);
    }

    @Override
    public void dumpOne(Dumper d)
    {
        // Dumps list the same two values, in the same order as the encoders.
        d.write(NAME_ERRID, errid_);
        d.write(NAME_ERRMSG, errmsg_);
    }
}
