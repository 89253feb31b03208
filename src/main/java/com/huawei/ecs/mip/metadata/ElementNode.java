/*
 * Holds one node of the metadata tree and its ordered children, which are ElementNode, AttribNode
 * or ContentNode objects that each point back to it as their parent. XML decoding rebuilds the
 * child list by matching each child's tag name and reading the child recursively, while JSON keeps
 * one array per kind. The tree is then searched recursively for List, Map and Enum types, and can
 * be turned into a sample message or back into metadata XML. Both decoders empty the child list
 * first, so an object can be decoded again without keeping its old children.
 */
package com.huawei.ecs.mip.metadata;

import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.Node;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * An element of the message metadata: a message (a root element, with the message id), a field,
 * or the item element of a List field. Its children, in order, are "attribute", "element" and
 * "content" elements:
 * <pre>
 * &lt;element name="root" type="CheckVersion" id="65537"&gt;
 *     &lt;element name="user" type="String"/&gt;
 *     &lt;element name="items" type="List{Item}"&gt;
 *         &lt;element name="item" type="Item"&gt;&lt;attribute name="id" type="Int32"/&gt;&lt;/element&gt;
 *     &lt;/element&gt;
 * &lt;/element&gt;
 * </pre>
 */
public class ElementNode extends MetaInfo
{
    private static final long serialVersionUID = -7740061547906813453L;

    public static final String TAG = "element";

    /**
     * Children of all three kinds share one list, which both decoders refill in place; getNodes
     * hands out this live list itself.
     */
    private List<MetaInfo> nodes_ = new ArrayList<MetaInfo>();

    /** The child nodes in document order. */
    public Collection<MetaInfo> getNodes()
    {
        return nodes_;
    }

    @Override
    public Collection<AttribNode> getAttributes()
    {
        return nodes(AttribNode.class);
    }

    /** True when this or a nested element has a List field (or a multiple one). */
    @Override
    public boolean hasCollectionChild()
    {
        // Only the children are tested, never this element's own type, and the recursion descends
        // into every child; for a root with a child of type "List{Item}" the first test is true at
        // once.
        for (MetaInfo m : nodes_)
        {
            if ((m.getType_() != null && m.getType_().contains("List{")) || m.multiple() || m.hasCollectionChild())
            {
                return true;
            }
        }
        return false;
    }

    /** True when this or a nested element has a Map field. */
    @Override
    public boolean hasMapChild()
    {
        for (MetaInfo m : nodes_)
        {
            // This is the same walk as hasCollectionChild, testing child types for "Map{"; there
            // is no multiple test here.
            if ((m.getType_() != null && m.getType_().contains("Map{")) || m.hasMapChild())
            {
                return true;
            }
        }
        return false;
    }

    /** The item element of a List field: the first child element. */
    @Override
    public ElementNode getChildTypeElementNode()
    {
        // Attributes and content are skipped, and the result is null when there is no child
        // element, as for a plain String field.
        for (MetaInfo m : nodes_)
        {
            if (m instanceof ElementNode)
            {
                return (ElementNode) m;
            }
        }
        return null;
    }

    /** Collects "Enum{X}" types with their values ("A, B=5, C") from this and nested elements. */
    public void setupEnumValues(Map<String, String> _enums)
    {
        for (MetaInfo m : nodes_)
        {
            // Entries are keyed by the full type text, such as "Enum{X}", so when the same type
            // appears twice the values found last in document order win; children without values
            // are not recorded but are still searched.
            if (m.getType_() != null && m.getType_().startsWith("Enum{") && m.getValues_() != null)
            {
                _enums.put(m.getType_(), m.getValues_());
            }
            if (m instanceof ElementNode)
            {
                ((ElementNode) m).setupEnumValues(_enums);
            }
        }
    }

    /** A sample of the message XML: the defaults, or else the type names, as values. */
    public String getSampleMsgXml(int _level)
    {
        return sample().encode(Node.FORMATTED, _level);
    }

    /** The metadata of this element as XML. */
    public String getMetadataXml(int _level)
    {
        return toXml(Node.FORMATTED, _level, 0);
    }

    private Node sample()
    {
        Node n = new Node(getName_());
        // A typed element starts out simple, and any content or child element clears that while
        // attributes do not; so element name="user" type="String" gives a user node with value
        // String, or guest when its default is "guest"; an untyped element with no children gets
        // no value.
        boolean simple = getType_() != null;
        for (MetaInfo m : nodes_)
        {
            if (m instanceof AttribNode)
            {
                n.setAttr(m.getName_(), sampleValue(m));
            }
            else if (m instanceof ContentNode)
            {
                n.setValue(sampleValue(m));
                simple = false;
            }
            else
            {
                n.addChild(((ElementNode) m).sample());
                simple = false;
            }
        }
        if (simple)
        {
            n.setValue(sampleValue(this));
        }
        return n;
    }

    private static String sampleValue(MetaInfo _m)
    {
        // An empty default counts as absent, so the type name is shown instead.
        return (_m.getDefault_() != null && _m.getDefault_().length() > 0) ? _m.getDefault_() : _m.getType_();
    }

    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        // The superclass writes this element's own attributes first; then each child becomes a
        // node named by its root name ("element", "attribute" or "content"), added under the
        // current node in document order.
        super.encodeOne(_os);
        for (MetaInfo m : nodes_)
        {
            Node c = new Node(m.getRootName());
            c.write(m);
            _os.node().addChild(c);
        }
    }

    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        super.decodeOne(_is);
        nodes_.clear();
        if (_is.node().children() != null)
        {
            for (Node c : _is.node().children())
            {
                // Maps the child tag to its class; any other tag fails the whole decode with
                // XmlCodecException.
                Class<? extends MetaInfo> cls = TAG.equals(c.getName()) ? ElementNode.class
                        : AttribNode.TAG.equals(c.getName()) ? AttribNode.class
                        : ContentNode.TAG.equals(c.getName()) ? ContentNode.class : null;
                if (cls == null)
                {
                    throw new XmlCodecException("unknown metadata element " + c.getName());
                }
                MetaInfo m = (MetaInfo) c.read(Node.createObject((MetaInfo) null, cls), cls);
                // Each child gets this element as its parent, which the JSON decoder also does.
                m.setParent_(this);
                nodes_.add(m);
            }
        }
    }

    @Override
    public void encodeOne(JsonOutStream _os)
    {
        encodeJson(this, _os);
        // Three arrays are written by kind, so document order across kinds is lost: after a JSON
        // round trip the children come back as all attributes, then all elements, then the
        // content.
        _os.write(AttribNode.TAG, nodes(AttribNode.class), AttribNode.class);
        _os.write(TAG, nodes(ElementNode.class), ElementNode.class);
        _os.write(ContentNode.TAG, nodes(ContentNode.class), ContentNode.class);
    }

    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        decodeJson(this, _is);
        nodes_.clear();
        nodes_.addAll(_is.read(AttribNode.TAG, new ArrayList<AttribNode>(), AttribNode.class));
        nodes_.addAll(_is.read(TAG, new ArrayList<ElementNode>(), ElementNode.class));
        nodes_.addAll(_is.read(ContentNode.TAG, new ArrayList<ContentNode>(), ContentNode.class));
        for (MetaInfo m : nodes_)
        {
            m.setParent_(this);
        }
    }

    /** The child nodes of one kind, in document order. */
    private <T extends MetaInfo> List<T> nodes(Class<T> _cls)
    {
        // A fresh list is filtered, so callers such as getAttributes cannot change nodes_ through
        // it.
        List<T> l = new ArrayList<T>();
        for (MetaInfo m : nodes_)
        {
            if (_cls.isInstance(m))
            {
                l.add(_cls.cast(m));
            }
        }
        return l;
    }

    @Override
    public void dumpOne(Dumper d)
    {
        dump(this, d);
        d.write("nodes", nodes_);
    }

    @Override
    public String getRootName()
    {
        return TAG;
    }

    @Override
    public String getGeneratedFunctionName()
    {
        return "field";
    }

    // { JSON and dump of the metadata attributes, shared with AttribNode and ContentNode
    static void encodeJson(MetaInfo _m, JsonOutStream _os)
    {
        _os.write("name", _m.getName_());
        _os.write("type", _m.getType_());
        _os.write("super", _m.getSuperclass_());
        _os.write("optional", _m.getOptional_());
        _os.write("multiple", _m.getMultiple_());
        _os.write("hexical", _m.getHexical_());
        _os.write("protected", _m.getProtected_());
        _os.write("limited", _m.getLimited_());
        _os.write("default", _m.getDefault_());
        _os.write("values", _m.getValues_());
        _os.write("varname", _m.getVarname_());
        _os.write("memo", _m.getMemo_());
        _os.write("id", _m.getId_());
    }

    static void decodeJson(MetaInfo _m, JsonInStream _is) throws JsonCodecException
    {
        // Each read is passed the current value, and the keys must match those that encodeJson
        // writes.
        _m.setName_(_is.read("name", _m.getName_()));
        _m.setType_(_is.read("type", _m.getType_()));
        _m.setSuperclass_(_is.read("super", _m.getSuperclass_()));
        _m.setOptional_(_is.read("optional", _m.getOptional_()));
        _m.setMultiple_(_is.read("multiple", _m.getMultiple_()));
        _m.setHexical_(_is.read("hexical", _m.getHexical_()));
        _m.setProtected_(_is.read("protected", _m.getProtected_()));
        _m.setLimited_(_is.read("limited", _m.getLimited_()));
        _m.setDefault_(_is.read("default", _m.getDefault_()));
        _m.setValues_(_is.read("values", _m.getValues_()));
        _m.setVarname_(_is.read("varname", _m.getVarname_()));
        _m.setMemo_(_is.read("memo", _m.getMemo_()));
        _m.setId_(_is.read("id", _m.getId_()));
    }

    static void dump(MetaInfo _m, Dumper _d)
    {
        // The dump keeps only name, type and id, unlike the full JSON form.
        _d.write("name", _m.getName_());
        _d.write("type", _m.getType_());
        _d.write("id", _m.getId_());
    }
    // }
}
