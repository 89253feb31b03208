/*
 * Holds one attribute: a name fixed at construction and a text value that can be set or cleared,
 * written out as name="value" with the value escaped for double quotes by XML.escape.
 */
package com.huawei.ecs.mtk.xml;

/** An attribute of an element: name="value". */
public class Attr extends NodeBase
{
    private final String name_;
    private String value_;

    public Attr(String _name)
    {
        name_ = _name;
    }

    public String getName()
    {
        return name_;
    }

    @Override
    public String getValue()
    {
        return value_;
    }

    @Override
    public void setValue(String _value)
    {
        value_ = _value;
    }

    @Override
    public void clearValue()
    {
        value_ = null;
    }

    /** Writes the leading indent (or a space), then name="escaped value". */
    public void encode_i(StringBuilder _os, int _format, String _indent)
    {
        // An empty indent still writes one space, so the attribute stays apart from the element
        // name or the attribute before it; _format is not read here.
        _os.append(_indent.length() == 0 ? " " : _indent);
        _os.append(name_).append('=').append('"').append(XML.escape(value_)).append('"');
    }

    @Override
    public String toString()
    {
        return name_ + "=\"" + XML.escape(value_) + "\"";
    }
}
