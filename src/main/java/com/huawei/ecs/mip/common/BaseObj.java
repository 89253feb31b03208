package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonCodecInterface;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.DumpObj;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.Node;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlCodecInterface;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.io.Serializable;

/**
 * The base of every message and message part. A subclass codes its own fields in encodeOne,
 * decodeOne and dumpOne; in XML the object is the element getRootName(), in JSON it is
 * {"class name": {fields}} (see encodeAll).
 */
public abstract class BaseObj extends DumpObj implements XmlCodecInterface, JsonCodecInterface, Serializable
{
    private static final long serialVersionUID = -4375116335151380893L;

    public abstract void encodeOne(XmlOutputStream _os);

    public abstract void decodeOne(XmlInputStream _is) throws XmlCodecException;

    public abstract void encodeOne(JsonOutStream _os);

    public abstract void decodeOne(JsonInStream _is) throws JsonCodecException;

    public abstract void dumpOne(Dumper d);

    /** The XML element name of this object. */
    public abstract String getRootName();

    @Override
    public void encode(XmlOutputStream _os)
    {
        _os.enter(this, getRootName());
        encodeOne(_os);
        _os.leave();
    }

    @Override
    public void decode(XmlInputStream _is) throws XmlCodecException
    {
        decodeOne(_is);
    }

    @Override
    public void encode(JsonOutStream _os)
    {
        encodeOne(_os);
    }

    @Override
    public void decode(JsonInStream _is) throws JsonCodecException
    {
        decodeOne(_is);
    }

    /** Decodes from the current element; false (logged) on a decode error. */
    public boolean decodeAll(XmlInputStream _is)
    {
        try
        {
            decode(_is);
            return true;
        }
        catch (XmlCodecException e)
        {
            Logger.beginError().p(getClassName()).p(e).end();
            return false;
        }
    }

    /** Writes {"class name": {fields}}. */
    public void encodeAll(JsonOutStream _os)
    {
        _os.write(getClassName(), this, getClass());
    }

    /** Decodes {"class name": {fields}}, or the fields object itself; false (logged) on an error. */
    public boolean decodeAll(JsonInStream _is)
    {
        JsonInStream fields = _is.member(getClassName());
        try
        {
            decode((fields != null) ? fields : _is);
            return true;
        }
        catch (JsonCodecException e)
        {
            Logger.beginError().p(getClassName()).p(e).end();
            return false;
        }
    }

    public String toXml()
    {
        return toXml(0, 0, 0);
    }

    /**
     * @param _format Node format flags (e.g. Node.FORMATTEDSAMPLE)
     * @param _level indent level of the element
     * @param _dumping 0 normal, 1 sample (defaults for nulls), 3 log (protected values masked)
     */
    public String toXml(int _format, int _level, int _dumping)
    {
        XmlOutputStream os = new XmlOutputStream(_dumping);
        os.write(this);
        return os.encode(_format, _level);
    }

    /** Decodes this object from XML text; false (logged) when it does not parse or decode. */
    public boolean fromXml(String _xml)
    {
        try
        {
            return decodeAll(new XmlInputStream(_xml));
        }
        catch (XmlCodecException e)
        {
            Logger.beginError().p(getClassName()).p(e).end();
            return false;
        }
    }

    public String toJson()
    {
        return toJson(0, 0);
    }

    public String toJson(int _format, int _dumping)
    {
        JsonOutStream os = new JsonOutStream(_format, _dumping);
        encodeAll(os);
        return os.toString();
    }

    public String toFormattedJson()
    {
        return toJson(Node.FORMATTED, 0);
    }

    public String toFormattedLogXml()
    {
        return toXml(Node.FORMATTEDLOG, 0, 3);
    }

    public String toFormattedLogJson()
    {
        return toJson(Node.FORMATTEDLOG, 3);
    }

    /** The full class name; it names the object in JSON. */
    public String getClassName()
    {
        return getClass().getName();
    }

    @Override
    public void dump(Dumper _os)
    {
        _os.enter(this);
        dumpOne(_os);
        _os.leave();
    }
}
