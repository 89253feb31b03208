/*
 * Reads values from an already parsed element tree: each named field is looked up as a child
 * element or an attribute of the one root node, its text is converted by XML.read, and nested
 * objects are handed to the matching child node's read. The CodecStream io methods route to the
 * field overloads with a null variable name, and io collections read elements named "any". No read
 * position is kept, so fields can be read in any order and read again. Collections and maps passed
 * in are cleared and refilled rather than replaced.
 */
package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.CodecStream;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * XML decoding stream over a node tree, the mirror of {@link XmlOutputStream}: attr() reads an
 * attribute of the current element, field() the text or object of a child element, field_attr()
 * an attribute of a child element. A missing attribute or element gives back the value passed in.
 */
public class XmlInputStream implements CodecStream
{
    /**
     * The root element; every lookup starts from it, and it is never reassigned.
     */
    private final Node node_;

    /** Parses _xml; the stream reads its root element. */
    public XmlInputStream(String _xml) throws XmlCodecException
    {
        // A parse failure surfaces from the constructor as XmlCodecException, so no stream exists
        // for text that does not parse.
        node_ = Node.parse(_xml);
    }

    public XmlInputStream(Node _node)
    {
        node_ = _node;
    }

    public Node node()
    {
        return node_;
    }

    public String toXml()
    {
        return node_.toXml();
    }

    @Override
    public String toString()
    {
        return node_.toFormatted();
    }

    /** Decodes the current element as an object (created from _cls when _v is null). */
    @SuppressWarnings("unchecked")
    public <T extends XmlCodecInterface> T read(T _v, Class<? extends T> _cls) throws XmlCodecException
    {
        // Decodes the root element itself, where the object field() decodes a named child.
        return (T) node_.read(_v, _cls);
    }

    private String attrText(String _name)
    {
        Attr a = node_.getAttr(_name);
        // A missing attribute gives null text, which every XML.read turns back into the caller's
        // default.
        return (a == null) ? null : a.getValue();
    }

    private static String text(Node _n)
    {
        if (_n == null)
        {
            return null;
        }
        // A present element with a null value reads as "", so it no longer counts as absent:
        // Boolean gives FALSE, String gives "" and Character throws, while Long and Double still
        // keep the default because they treat blank as missing.
        return (_n.getValue() == null) ? "" : _n.getValue();
    }

    private String fieldText(String _name)
    {
        // A missing child gives null text through text(), so the default is kept.
        return text(node_.getChild(_name));
    }

    // { attributes
    public Boolean attr(int _id, String _name, Boolean _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    /**
     * Attribute values are read as they are: an empty attribute is "" and follows the same rules
     * as empty element text, e.g. x="" for a Character throws. _id and _varname are not read.
     */
    public Character attr(int _id, String _name, Character _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public Byte attr(int _id, String _name, Byte _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public Short attr(int _id, String _name, Short _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public Integer attr(int _id, String _name, Integer _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public Long attr(int _id, String _name, Long _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public Float attr(int _id, String _name, Float _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public Double attr(int _id, String _name, Double _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public Time attr(int _id, String _name, Time _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    public String attr(int _id, String _name, String _v, String _varname) { return XML.read(attrText(_name), _v); }
    public byte[] attr(int _id, String _name, byte[] _v, String _varname) throws XmlCodecException { return XML.read(attrText(_name), _v); }
    // }

    // { simple fields
    public Boolean field(int _id, String _name, Boolean _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    /**
     * Only _name selects the child; _id and _varname are not read, and a missing child returns _v
     * unchanged.
     */
    public Character field(int _id, String _name, Character _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    public Byte field(int _id, String _name, Byte _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    public Short field(int _id, String _name, Short _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    public Integer field(int _id, String _name, Integer _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    public Long field(int _id, String _name, Long _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    public Float field(int _id, String _name, Float _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    public Double field(int _id, String _name, Double _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    /**
     * E.g. <t>1500</t> gives Time.from(1500L); blank text keeps _v.
     */
    public Time field(int _id, String _name, Time _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    public String field(int _id, String _name, String _v, String _varname) { return XML.read(fieldText(_name), _v); }
    public byte[] field(int _id, String _name, byte[] _v, String _varname) throws XmlCodecException { return XML.read(fieldText(_name), _v); }
    // }

    /** An enum field, written as its value(). */
    public <E extends Enum<E> & EnumInterface<E>> E field(int _id, String _name, E _v, String _varname, Class<E> _cls)
            throws XmlCodecException
    {
        // A missing child does not return _v itself but findEnum on _v's value(); with a null _v
        // the result is null.
        Integer i = XML.read(fieldText(_name), (_v == null) ? null : _v.value());
        return (i == null) ? null : Util.findEnum(_cls, i);
    }

    /** An object field; the result is the decoded object (created from _cls when _v is null). */
    public <T extends XmlCodecInterface> XmlCodecInterface field(int _id, String _name, T _v, String _varname,
            Class<? extends T> _cls) throws XmlCodecException
    {
        // An absent child returns _v and no object is created; a present one is decoded by the
        // child node's read, which receives _v and _cls.
        Node n = node_.getChild(_name);
        return (n == null) ? _v : n.read(_v, _cls);
    }

    public <T extends CodecInterface> CodecInterface field(int _id, String _name, T _v, String _varname,
            Class<? extends T> _cls) throws XmlCodecException
    {
        Node n = node_.getChild(_name);
        return (n == null) ? _v : n.read(_v, _cls);
    }

    /** The _elementName children of child _name, each decoded as a _cls. */
    public <T> Collection<T> field(int _id, String _name, Collection<T> _v, String _varname, String _elementName,
            Class<? extends T> _cls) throws XmlCodecException
    {
        Node n = node_.getChild(_name);
        // The collection is touched only when child _name exists; then readList clears it even if
        // no _elementName children are found.
        return (n == null) ? _v : readList(n.getChildren(_elementName), _v, _cls);
    }

    /** The children of child _name, keyed by their element names. */
    public <K, V> Map<K, V> field(int _id, String _name, Map<K, V> _v, String _varname, Class<? extends K> _clsKey,
            Class<? extends V> _clsValue) throws XmlCodecException
    {
        Node n = node_.getChild(_name);
        if (n == null)
        {
            return _v;
        }
        // A map passed in is reused, cleared and then filled, so the caller's own map object is
        // returned; a new map keeps the document order of the children.
        Map<K, V> m = (_v != null) ? _v : new LinkedHashMap<K, V>();
        m.clear();
        // A child with no children leaves the map empty; keys come from each element name parsed
        // as _clsKey, so names that parse to equal keys overwrite earlier entries.
        if (n.children() != null)
        {
            for (Node c : n.children())
            {
                m.put(XML.<K>read(c.getName(), _clsKey), readNode(c, _clsValue));
            }
        }
        return m;
    }

    /** The _elementName children of the current element, each decoded as a _cls. */
    public <T> Collection<T> field_list(int _id, String _elementName, Collection<T> _v, String _varname,
            Class<? extends T> _cls) throws XmlCodecException
    {
        Collection<Node> items = node_.getChildren(_elementName);
        // When no matching children exist, _v is returned untouched, unlike field() with a present
        // wrapper, which clears it.
        return (items == null || items.isEmpty()) ? _v : readList(items, _v, _cls);
    }

    // { attributes of child elements
    private String fieldAttrText(String _child, String _attr)
    {
        Node n = node_.getChild(_child);
        // A missing child and a missing attribute both give null text, and so the default.
        Attr a = (n == null) ? null : n.getAttr(_attr);
        return (a == null) ? null : a.getValue();
    }

    /**
     * Child attributes can be read only as Boolean, Short, Integer, Long or String.
     */
    public Boolean field_attr(int _id, String _child, String _attr, Boolean _v, String _varname) throws XmlCodecException { return XML.read(fieldAttrText(_child, _attr), _v); }
    public Short field_attr(int _id, String _child, String _attr, Short _v, String _varname) throws XmlCodecException { return XML.read(fieldAttrText(_child, _attr), _v); }
    public Integer field_attr(int _id, String _child, String _attr, Integer _v, String _varname) throws XmlCodecException { return XML.read(fieldAttrText(_child, _attr), _v); }
    public Long field_attr(int _id, String _child, String _attr, Long _v, String _varname) throws XmlCodecException { return XML.read(fieldAttrText(_child, _attr), _v); }
    public String field_attr(int _id, String _child, String _attr, String _v, String _varname) { return XML.read(fieldAttrText(_child, _attr), _v); }
    // }

    private <T> Collection<T> readList(Collection<Node> _items, Collection<T> _v, Class<? extends T> _cls)
            throws XmlCodecException
    {
        // As with maps, a collection passed in is cleared, so its old contents are lost whenever
        // this runs.
        Collection<T> l = (_v != null) ? _v : new ArrayList<T>();
        l.clear();
        if (_items != null)
        {
            for (Node n : _items)
            {
                T o = readNode(n, _cls);
                // Items that decode to null are dropped, e.g. an Integer element with blank text,
                // so the list can be shorter than the element count.
                if (o != null)
                {
                    l.add(o);
                }
            }
        }
        return l;
    }

    /** One element as a _cls: an object decoded from it, or its text as a simple value. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static <T> T readNode(Node _n, Class<? extends T> _cls) throws XmlCodecException
    {
        // XmlCodecInterface is tested first, so a class implementing both interfaces is decoded by
        // its XML codec.
        if (XmlCodecInterface.class.isAssignableFrom(_cls))
        {
            Class<? extends XmlCodecInterface> c = (Class) _cls;
            // Each element gets a fresh object from Node.createObject; if the class cannot be
            // built that way, null is passed on together with the class.
            return (T) _n.read(Node.createObject((XmlCodecInterface) null, c), c);
        }
        if (CodecInterface.class.isAssignableFrom(_cls))
        {
            Class<? extends CodecInterface> c = (Class) _cls;
            return (T) _n.read(Node.createObject((CodecInterface) null, c), c);
        }
        if (_cls.isEnum() && EnumInterface.class.isAssignableFrom(_cls))
        {
            // Enum items are read as integers and matched by Util.findEnum; blank text gives null,
            // which readList then drops.
            Integer i = XML.read(text(_n), (Integer) null);
            return (i == null) ? null : (T) Util.findEnum((Class) _cls, i);
        }
        // Any other class must be one XML.read(String, Class) supports; otherwise it throws
        // "unsupported type".
        return XML.read(text(_n), _cls);
    }

    // { CodecStream
    @Override
    public void enterCodec(Object _this)
    {
    }

    /**
     * Like enterCodec this does nothing: the stream keeps no nesting state, and its lookups always
     * start from node_.
     */
    @Override
    public void leaveCodec()
    {
    }

    /**
     * _protected is ignored here; each io call is the matching field overload with a null variable
     * name.
     */
    @Override
    public Boolean io(int _id, String _name, Boolean _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public Byte io(int _id, String _name, Byte _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public Short io(int _id, String _name, Short _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public Integer io(int _id, String _name, Integer _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public Long io(int _id, String _name, Long _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public Float io(int _id, String _name, Float _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public Double io(int _id, String _name, Double _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    /**
     * The String path cannot throw: a missing child keeps _value.
     */
    @Override
    public String io(int _id, String _name, String _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public byte[] io(int _id, String _name, byte[] _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }
    @Override
    public Time io(int _id, String _name, Time _value, boolean _protected) throws DecodeException { return field(_id, _name, _value, null); }

    /**
     * Enum values go through the integer read and findEnum, as in field.
     */
    @Override
    public <E extends Enum<E> & EnumInterface<E>> E io(int _id, String _name, E _value, boolean _protected,
            Class<E> _cls) throws DecodeException
    {
        return field(_id, _name, _value, null, _cls);
    }

    /**
     * A missing child returns _value itself, uncreated; otherwise the child node's read decides
     * the object returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends CodecInterface> T io(int _id, String _name, T _value, boolean _protected,
            Class<? extends T> _cls) throws DecodeException
    {
        return (T) field(_id, _name, _value, null, _cls);
    }

    @Override
    public <T> Collection<T> io(int _id, String _name, Collection<T> _value, boolean _protected,
            Class<? extends T> _clsElement) throws DecodeException
    {
        // List items must be elements named "any" under child _name; elements with other names are
        // not read.
        return field(_id, _name, _value, null, "any", _clsElement);
    }

    @Override
    public <K, V> Map<K, V> io(int _id, String _name, Map<K, V> _value, boolean _protected,
            Class<? extends K> _clsKey, Class<? extends V> _clsValue) throws DecodeException
    {
        // Map keys come from element names and values from each child's content, as in the map
        // field.
        return field(_id, _name, _value, null, _clsKey, _clsValue);
    }
    // }
}
