/*
 * Holds a sample message that writes itself to XML through XmlOutputStream and reads itself back
 * through XmlInputStream. Its integer id goes in slot 1 as an attribute, its text in slot 2 and an
 * optional nested message of the same type in slot 3. toXml and toString both run encode on a new
 * output stream, and equals compares all three fields, recursing into the nested message.
 */
package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.util.Util;

/** The sample message of {@link Zample}: an id, its text, and an optional nested message. */
public class XmlMsg implements XmlCodecInterface
{
    private int id_;
    private String text_;
    private XmlMsg sub_;

    public XmlMsg()
    {
        this(0);
    }

    public XmlMsg(int _id)
    {
        this(_id, null);
    }

    public XmlMsg(int _id, XmlMsg _sub)
    {
        id_ = _id;
        // The text is built from the id and holds <, >, & and double quotes, so encoding always
        // has characters to escape; id 7 gives msg <7> & "text".
        text_ = "msg <" + _id + "> & \"text\"";
        sub_ = _sub;
    }

    @Override
    public void encode(XmlOutputStream _os)
    {
        _os.enter(this, "xmlmsg");
        _os.attr(1, "id", id_, null);
        _os.field(2, "text", text_, null);
        _os.field(3, "sub", sub_, null, XmlMsg.class);
        _os.leave();
    }

    @Override
    public void decode(XmlInputStream _is) throws XmlCodecException
    {
        // Decode reads the same slot numbers and names that encode writes, so a change to one
        // method needs the same change to the other.
        id_ = _is.attr(1, "id", id_, null);
        text_ = _is.field(2, "text", text_, null);
        sub_ = (XmlMsg) _is.field(3, "sub", sub_, null, XmlMsg.class);
    }

    public String toXml()
    {
        XmlOutputStream os = new XmlOutputStream();
        encode(os);
        return os.toXml();
    }

    @Override
    public boolean equals(Object _o)
    {
        if (!(_o instanceof XmlMsg))
        {
            return false;
        }
        XmlMsg m = (XmlMsg) _o;
        return id_ == m.id_ && Util.objectEquals(text_, m.text_) && Util.objectEquals(sub_, m.sub_);
    }

    @Override
    public int hashCode()
    {
        // Hashing on the id alone keeps equal messages at equal hashes, because equals also
        // requires equal ids.
        return id_;
    }

    @Override
    public String toString()
    {
        return toXml();
    }
}
