package com.huawei.ecs.mtk.util;

import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.pml.CodecException;
import com.huawei.ecs.mtk.pml.PmlParser;
import com.huawei.ecs.mtk.pml.ntv.Unit;
import com.huawei.ecs.mtk.xml.Attr;
import com.huawei.ecs.mtk.xml.Node;
import com.huawei.ecs.mtk.xml.XmlCodecException;

/**
 * Converts between XML and PML. An element becomes a unit of the same name; an attribute a child
 * unit named "@" + its name; text beside attributes or child elements an unnamed child unit, and
 * text alone the unit's value. So &lt;a x="1"&gt;&lt;b&gt;t&lt;/b&gt;&lt;/a&gt; is a(@x(1)b(t)).
 */
public class XmlPmlUtil
{
    private static final String ATTR_PREFIX = "@";

    private XmlPmlUtil()
    {
    }

    /** The PML of the XML text, or null (logged) when it does not parse. */
    public static String xml2pml(String _xml)
    {
        try
        {
            return toUnit(Node.parse(_xml)).toPml();
        }
        catch (XmlCodecException e)
        {
            Logger.beginError().p(e).end();
            return null;
        }
    }

    /** The XML of the PML text, or null (logged) when it does not parse. */
    public static String pml2xml(String _pml)
    {
        try
        {
            return toNode(PmlParser.from(_pml)).toXml();
        }
        catch (CodecException e)
        {
            Logger.beginError().p(e).end();
            return null;
        }
    }

    private static Unit toUnit(Node _n)
    {
        Unit u = new Unit(_n.getName());
        if (_n.isSimple())
        {
            return u.value(_n.getValue());
        }
        if (!_n.attrIsEmpty())
        {
            for (Attr a : _n.attrs())
            {
                u.add(new Unit(ATTR_PREFIX + a.getName()).value(a.getValue()));
            }
        }
        if (!_n.nodeIsEmpty())
        {
            for (Node c : _n.children())
            {
                u.add(toUnit(c));
            }
        }
        if (!_n.contentIsEmpty())
        {
            u.add(new Unit().value(_n.getValue()));
        }
        return u;
    }

    private static Node toNode(Unit _u)
    {
        Node n = new Node(_u.name());
        if (!_u.valueIsList())
        {
            n.setValue(_u.valueString());
            return n;
        }
        for (Unit c : _u.children())
        {
            if (c.nameIsEmpty())
            {
                n.appendValue(c.valueString());
            }
            else if (c.name().startsWith(ATTR_PREFIX))
            {
                n.setAttr(c.name().substring(ATTR_PREFIX.length()), c.valueString());
            }
            else
            {
                n.addChild(toNode(c));
            }
        }
        return n;
    }
}
