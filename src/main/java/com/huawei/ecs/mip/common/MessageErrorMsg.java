package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * An acknowledgement whose error code and text are attributes of its root element (in JSON and
 * dumps as in {@link RootErrorMsg}). Its fields take ids 1 and 2, so a subclass numbers its own
 * from 3 and codes them after these.
 */
public abstract class MessageErrorMsg extends RootErrorMsg
{
    private static final long serialVersionUID = -7260946211457384018L;

    private static final int ID_ERRID = 1;
    private static final int ID_ERRMSG = 2;
    private static final String NAME_ERRID = "errid";
    private static final String NAME_ERRMSG = "errmsg";

    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        _os.attr(ID_ERRID, NAME_ERRID, getErrid(), null);
        _os.attr(ID_ERRMSG, NAME_ERRMSG, getErrmsg(), null);
    }

    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        setErrid(_is.attr(ID_ERRID, NAME_ERRID, getErrid(), null));
        setErrmsg(_is.attr(ID_ERRMSG, NAME_ERRMSG, getErrmsg(), null));
    }
}
