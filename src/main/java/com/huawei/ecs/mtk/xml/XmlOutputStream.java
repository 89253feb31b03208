package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.CodecStream;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.util.Util;

import java.util.Collection;
import java.util.Map;

/**
 * XML telecommunication stream to write a {@link XmlCodecInterface}object or a {@link CodecInterface}object to a XML node.
 * It is a DOM like node-tree. and can be reformed as multiple XML format. <br>
 * Note: All attribute values are represented by basic objects or String or byte[]. All field values including data and
 * object and collection are represented by a {@link XmlCodecInterface} or {@link CodecInterface}.
 * 
 */
public class XmlOutputStream implements Dumpable, CodecStream {
    /** The current node. */
    private Node node_;

    /**
     * Create XML telecommunication stream.
     */
    public XmlOutputStream() {
        // Starts with an unnamed node. The first enter() call with a non-empty name gives the node
        // its name.
        node_ = new Node();
    }

    /**
     * Create XML telecommunication stream to dump.
     * 
     * @param dumping - The dump level
     */
    public XmlOutputStream(int dumping) {
        node_ = new Node();
        // The level is stored on the root node, and every write below reads it from there. Only
        // level 1 fills null values with defaults, and only level 3 masks protected values. Any
        // other level writes non-null values as they are and skips nulls.
        node_.dumping(dumping);
    }

    /**
     * Create XML telecommunication stream with a node name.
     * 
     * @param name - The node name.
     */
    public XmlOutputStream(String name) {
        // A name given here is kept, because enter() never renames a node that already has one.
        node_ = new Node(name);
    }

    /**
     * Create from node.
     * 
     * @param node - The reference.
     */
    public XmlOutputStream(Node node) {
        assert node != null;
        // From here on the stream writes into the caller's node rather than a new one, so encoded
        // fields land in that existing tree.
        node_ = node;
    }

    /**
     * Get the current node.
     * 
     * @return The node.
     */
    public Node node() {
        // Creates a fresh root when none is set, so callers of node() always get a node.
        if (node_ == null) {
            node_ = new Node();
        }

        return node_;
    }

    /**
     * Check it's dumping or not.
     * 
     * @return true if it is dumping, otherwise false.
     */
    public boolean dumping() {
        // This is an exact match, so level 3 does not count here. Under log dumping, nulls are
        // skipped rather than given defaults.
        return node().dumping() == 1;
    }

    /**
     * Check it's dumping in log or not.
     * 
     * @return true if it is dumping in log, otherwise false.
     */
    public boolean dumpingLog() {
        // Level 3 is the only level at which protected values are replaced by a placeholder.
        return node().dumping() == 3;
    }

    /**
     * Set dumping level.
     * 
     * @param _v - The level.
     */
    public void dumping(int _v) {
        node().dumping(_v);
    }

    /**
     * Find the attribute node by a name.
     * 
     * @param name - The name.
     * @return The node attribute.
     */
    public Attr attr(String name) {
        return node().attr(name);
    }

    /**
     * Find the child node which will be bound to attributes of current node.
     * 
     * @param name - Child node name.
     * @return Child object.
     */
    public Node child(String name) {
        return node().child(name);
    }

    /**
     * The common method to enter a codec object. It sets the name of the current node if the node has no name yet.
     * 
     * @param obj The codec object. can be null
     * @param name The head name to identify the object.
     */
    public void enter(Object obj, String name) {
        // Null or empty names are ignored. The first non-empty name wins, and later calls on the
        // same node leave it unchanged.
        if (name != null && name.length() != 0) {
            if (node_.nameIsEmpty()) {
                node_.setName(name);
            }
        }
    }

    /**
     * Leave current node. Nothing to do here.
     */
    public void leave() {
    }

    /**
     * Encode a simple object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A boolean field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Boolean _value, String _varname) {
        // A null is written as false only at level 1, so a dump shows every attribute. At other
        // levels a null attribute is left out entirely. The other attr overloads follow the same
        // rule.
        if (_value == null && dumping()) {
            _value = false;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a character object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A character field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Character _value, String _varname) {
        if (_value == null && dumping()) {
            // 0x20 is the space character, which a dump shows for a null Character.
            _value = 0x20;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a 8-bit integer object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A Byte field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Byte _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a 16-bit integer object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A Short field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Short _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a 32-bit integer object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A Integer field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Integer _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a 64-bit integer object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A Long field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Long _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0L;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a 32-bit float object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A Float field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Float _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0.0f;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a 64-bit float object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A Double field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Double _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0.0;
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a system time object to attribute of current element tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A Time field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, Time _value, String _varname) {
        if (_value == null && dumping()) {
            // A null time is dumped as Time.epoch(), so a dump cannot tell a missing time from the
            // epoch.
            _value = Time.epoch();
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a String object to attribute of current element tag. it also support for null string.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A String field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, String _value, String _varname) {
        if (_value == null && dumping()) {
            // At level 1 a null String becomes "", so the attribute is present but empty. A dump
            // cannot tell null from "".
            _value = "";
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a String object to attribute of current element tag. it also support for null string.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A String field.
     * @param _varname - The variable name;
     * @param _protectedValue - If true, the value should be protected for string.
     */
    public void attr(int _id, String _name, String _value, String _varname, boolean _protectedValue) {
        // Masking applies only at level 3 and only to non-null values. The written text is built
        // from Util.size of the value, never from the value itself.
        if (dumpingLog() && _protectedValue && _value != null) {
            attr(_name).write(Node.protectedString(Util.size(_value)));
        } else {
            // This is the unmasked path. At level 3 a null is still left out here, since dumping()
            // is false.
            attr(_id, _name, _value, _varname);
        }
    }

    /**
     * Encode a byte array object to attribute of current element tag. It will translate the data as hexadecimal string
     * format.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A byte array field.
     * @param _varname - The variable name;
     */
    public void attr(int _id, String _name, byte[] _value, String _varname) {
        if (_value == null && dumping()) {
            // At level 1 an empty array stands in for null and goes through the same hex path as
            // real data.
            _value = new byte[0];
        }

        if (_value != null) {
            attr(_name).write(_value);
        }
    }

    /**
     * Encode a byte array object to attribute of current element tag. It will translate the data as hexadecimal string
     * format.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the attribute to encode.
     * @param _value - A byte array field.
     * @param _varname - The variable name;
     * @param _protectedValue - If true, the value should be protected for byte array.
     */
    public void attr(int _id, String _name, byte[] _value, String _varname, boolean _protectedValue) {
        if (dumpingLog() && _protectedValue && _value != null) {
            // The placeholder is written as a string attribute, not as hex bytes.
            attr(_name).write(Node.protectedString(Util.size(_value)));
        } else {
            attr(_id, _name, _value, _varname);
        }
    }

    /**
     * Encode a boolean object to a field node in current tag..
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A boolean field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Boolean _value, String _varname) {
        // The field overloads mirror the attr ones, but they write into a child element named
        // _name instead of an attribute.
        if (_value == null && dumping()) {
            _value = false;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a character object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A character field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Character _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0x20;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a 8-bit integer object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Byte field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Byte _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a 16-bit integer object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Short field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Short _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a 32-bit integer object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Integer field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Integer _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a 64-bit integer object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Long field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Long _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0L;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a 32-bit float object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Float field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Float _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0.0f;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a 64-bit float object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Double field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Double _value, String _varname) {
        if (_value == null && dumping()) {
            _value = 0.0;
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a system time object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Time field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, Time _value, String _varname) {
        if (_value == null && dumping()) {
            _value = Time.epoch();
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode an {@link EnumInterface} enum object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A Enum field. can be null if it can be.
     * @param _varname - The variable name;
     * @param _cls its enum type.
     */
    public <E extends Enum<E> & EnumInterface<E>> void field(int _id, String _name, E _value, String _varname,
            Class<E> _cls) {
        if (_value == null && dumping()) {
            // At level 1 a null enum is replaced by whatever Util.findCommonEnum picks for _cls.
            // If that is also null, the field is still left out.
            _value = Util.findCommonEnum(_cls);
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a String object to a field node in current tag. it also support for null string.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A String field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, String _value, String _varname) {
        if (_value == null && dumping()) {
            _value = "";
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a String object to a field node in current tag. it also support for null string.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A String field.
     * @param _varname - The variable name;
     * @param _protectedValue - If true, the value should be protected for string.
     */
    public void field(int _id, String _name, String _value, String _varname, boolean _protectedValue) {
        if (dumpingLog() && _protectedValue && _value != null) {
            // The placeholder goes through the String overload without the protection flag, so it
            // takes the plain path. Being non-null, it is always written.
            field(_id, _name, Node.protectedString(Util.size(_value)), _varname);
        } else {
            field(_id, _name, _value, _varname);
        }
    }

    /**
     * Encode a byte array object to a field node in current tag. It will translate the data as hexadecimal string
     * format.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A byte array field.
     * @param _varname - The variable name;
     */
    public void field(int _id, String _name, byte[] _value, String _varname) {
        if (_value == null && dumping()) {
            _value = new byte[0];
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a byte array object to a field node in current tag. It will translate the data as hexadecimal string
     * format.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A byte array field.
     * @param _varname - The variable name;
     * @param _protectedValue - If true, the value should be protected for byte array.
     */
    public void field(int _id, String _name, byte[] _value, String _varname, boolean _protectedValue) {
        if (dumpingLog() && _protectedValue && _value != null) {
            // The byte array is replaced by a String placeholder, so the child holds text rather
            // than hex.
            field(_id, _name, Node.protectedString(Util.size(_value)), _varname);
        } else {
            field(_id, _name, _value, _varname);
        }
    }

    /**
     * Encode a XML SDU to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A XML head object. can be null if it can be.
     * @param _varname - The variable name;
     * @param _cls its object type.
     */
    public <T extends XmlCodecInterface> void field(int _id, String _name, T _value, String _varname,
            Class<? extends T> _cls) {
        // A placeholder object is built from _cls so a dump shows the nested structure of an
        // absent object. If createObject yields null, nothing is written.
        if (dumping() && _value == null) { // Create empty only for dumping.
            _value = (T) Node.createObject((XmlCodecInterface)null, _cls);
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a codec object to a field node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A codec object field. can be null if it can be.
     * @param _varname - The variable name;
     * @param _cls its object type.
     */
    public <T extends CodecInterface> void field(int _id, String _name, T _value, String _varname,
            Class<? extends T> _cls) {
        if (dumping() && _value == null) {
            // Same rule as for XML objects: a placeholder from _cls is built only at level 1.
            _value = (T) Node.createObject((CodecInterface)null, _cls);
        }

        if (_value != null) {
            child(_name).write(_value);
        }
    }

    /**
     * Encode a collection object to a field node in children of the current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A collection object field.
     * @param _varname - The variable name;
     * @param _elementName - The name of each element node.
     * @param _cls its element type.
     */
    public <T> void field(int _id, String _name, Collection<T> _value, String _varname, String _elementName,
            Class<? extends T> _cls) {
        // At level 1 the child is created even for a null collection and receives one placeholder
        // element. At other levels a null collection adds no child.
        if (_value != null || dumping()) {
            // write() clears the child's existing elements first, so encoding the same field twice
            // replaces the elements instead of duplicating them.
            write(child(_name), _value, _elementName, _cls);
        }
    }

    /**
     * Encode a map object to a field node in children of the current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _name - XML attribute name for the field to encode.
     * @param _value - A map object field.
     * @param _varname - The variable name;
     * @param _clsKey its key type.
     * @param _clsValue its value type.
     */
    public <K, V> void field(int _id, String _name, Map<K, V> _value, String _varname, Class<? extends K> _clsKey,
            Class<? extends V> _clsValue) {
        if (_value != null || dumping()) {
            // As with collections, the map child is cleared and then filled with one element per
            // entry.
            write(child(_name), _value, _clsKey, _clsValue);
        }
    }

    /**
     * Encode an object collection to fields of children of the current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _elementName - The children name of current tag.
     * @param _value - A collection object field.
     * @param _varname - The variable name;
     * @param _cls its element type.
     */
    public <T> void field_list(int _id, String _elementName, Collection<T> _value, String _varname,
            Class<? extends T> _cls) {
        if (_value != null || dumping()) {
            // Appends straight under the current node without clearing. The elements sit beside
            // the other fields, and repeated calls accumulate.
            append(node(), _value, _elementName, _cls);
        }
    }

    /**
     * Encode a basic simple field of a child node to an attribute of the child node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _child - The child node name of current tag.
     * @param _attr - The attribute name of the child node.
     * @param _value - A basic object, including String and byte[] field.
     * @param _varname - The variable name;
     */
    public <T> void field_attr(int _id, String _child, String _attr, T _value, String _varname) {
        // No masking happens here. At level 1 a null value is passed to write_i as is.
        if (_value != null || dumping()) {
            child(_child).attr(_attr).write_i(_value);
        }
    }

    /**
     * Encode a String object to an attribute of the child node in current tag. it also support for null string.
     * 
     * @param _id - Unique id of the field.
     * @param _child - The child node name of current tag.
     * @param _attr - The attribute name of the child node.
     * @param _value - A String field.
     * @param _varname - The variable name;
     * @param _protectedValue - If true, the value should be protected for string.
     */
    public void field_attr(int _id, String _child, String _attr, String _value, String _varname,
            boolean _protectedValue) {
        // The masking check comes first. At level 3 a null protected value is neither masked nor
        // written, since dumping() is false.
        if (dumpingLog() && _protectedValue && _value != null) {
            child(_child).attr(_attr).write(Node.protectedString(Util.size(_value)));
        } else if (_value != null || dumping()) {
            child(_child).attr(_attr).write(_value);
        }
    }

    /**
     * Encode a byte array object to an attribute of the child node in current tag.
     * 
     * @param _id - Unique id of the field.
     * @param _child - The child node name of current tag.
     * @param _attr - The attribute name of the child node.
     * @param _value - A byte array field.
     * @param _varname - The variable name;
     * @param _protectedValue - If true, the value should be protected.
     */
    public void field_attr(int _id, String _child, String _attr, byte[] _value, String _varname,
            boolean _protectedValue) {
        if (dumpingLog() && _protectedValue && _value != null) {
            child(_child).attr(_attr).write(Node.protectedString(Util.size(_value)));
        } else if (_value != null || dumping()) {
            child(_child).attr(_attr).write(_value);
        }
    }

    /**
     * Encode a basic simple field to content of the current node.
     * 
     * @param _id - Unique id of the field.
     * @param _varname - The variable name;
     * @param _value - A basic object, including String and byte[] field.
     * @param _nullXmlName - The name token of a null object in XML object. It is used for Object, Collection and Map,
     *            such as "null_value". If it's empty then the element name is element name in Map.
     */
    public <T> void content(int _id, String _varname, T _value, String _nullXmlName) {
        // The value becomes the text of the current node. _nullXmlName is never read in this
        // class.
        if (_value != null || dumping()) {
            node().write_i(_value);
        }
    }

    /**
     * Encode a String object to content of the current node. it also support for null string.
     * 
     * @param _id - Unique id of the field.
     * @param _varname - The variable name;
     * @param _value - A String field.
     * @param _nullXmlName - The name token of a null object in XML object. It is used for Object, Collection and Map,
     *            such as "null_value". If it's empty then the element name is element name in Map.
     * @param _protectedValue - If true, the value should be protected for string.
     */
    public void content(int _id, String _varname, String _value, String _nullXmlName, boolean _protectedValue) {
        if (dumpingLog() && _protectedValue && _value != null) {
            node().write(Node.protectedString(Util.size(_value)));
        } else if (_value != null || dumping()) {
            node().write(_value);
        }
    }

    /**
     * Encode a byte array object to content of the current node.
     * 
     * @param _id - Unique id of the field.
     * @param _varname - The variable name;
     * @param _value - A byte array field.
     * @param _nullXmlName - The name token of a null object in XML object. It is used for Object, Collection and Map,
     *            such as "null_value". If it's empty then the element name is element name in Map.
     * @param _protectedValue - If true, the value should be protected for byte array.
     */
    public void content(int _id, String _varname, byte[] _value, String _nullXmlName, boolean _protectedValue) {
        if (dumpingLog() && _protectedValue && _value != null) {
            node().write(Node.protectedString(Util.size(_value)));
        } else if (_value != null || dumping()) {
            node().write(_value);
        }
    }

    private static <T> void write(Node n, Collection<T> _values, String _childname, Class<? extends T> _cls) {
        // Clearing first makes the child hold only this collection's elements.
        n.clearChildren();
        append(n, _values, _childname, _cls);
    }

    private static <T> void append(Node n, Collection<T> _values, String _childname, Class<? extends T> _cls) {
        if (_values != null) {
            for (T i : _values) {
                Node tmp = new Node(_childname);
                // The level is set before write_i, so the element's own nested fields see it while
                // they are encoded.
                tmp.dumping(n.dumping());
                tmp.write_i(i);
                n.addChild(tmp);
            }
        } else if (n.dumping() == 1) {
            // For a null collection at level 1, one element built by Node.createObject from _cls
            // stands in, to show the element shape.
            Node tmp = new Node(_childname);
            tmp.dumping(n.dumping());
            tmp.write_i(Node.createObject((Object)null, _cls));
            n.addChild(tmp);
        }
    }

    private static <K, V> void write(Node n, Map<K, V> _value, Class<? extends K> _clsKey, Class<? extends V> _clsValue) {
        n.clearChildren();
        append(n, _value, _clsKey, _clsValue);
    }

    private static <K, V> void append(Node n, Map<K, V> _values, Class<? extends K> _clsKey,
            Class<? extends V> _clsValue) {
        if (_values != null) {
            for (Map.Entry<K, V> i : _values.entrySet()) {
                // Each entry becomes a child named by key.toString(). A null key throws
                // NullPointerException, and keys with equal strings give siblings with the same
                // name. _clsKey is never read.
                Node tmp = new Node(i.getKey().toString());
                tmp.dumping(n.dumping());
                tmp.write_i(i.getValue());
                n.addChild(tmp);
            }
        } else if (n.dumping() == 1) {
            // For a null map at level 1, one element named "__key__" holds a placeholder value
            // built from _clsValue.
            Node tmp = new Node("__key__");
            tmp.dumping(n.dumping());
            tmp.write_i(Node.createObject((Object)null, _clsValue));
            n.addChild(tmp);
        }
    }

    /**
     * Write an object of {@link XmlCodecInterface} or inherited.
     * 
     * @param value - The object which will be encoded.
     */
    public void write(XmlCodecInterface value) {
        // A null value is skipped without touching the node.
        if (value != null) {
            value.encode(this);
        }
    }

    /**
     * Convert telecommunication object to XML object.
     * 
     * @param value - The object which will be encoded.
     */
    public void write(CodecInterface value) {
        if (value != null) {
            try {
                // traverse() drives the io() overloads below with this stream. If it throws,
                // fields written before the exception stay in the node, and the caller is not
                // told.
                value.traverse(this);
            } catch (DecodeException e) {
                // Ignored.
            }
        }
    }

    // Implement CodecStream.

    /**
     * Called on the start of codec class.
     * 
     * @param _this must be object of class inherited from CodecInterface.
     */
    @Override
    public void enterCodec(Object _this) {
        // Names the node after the object's class, but only when the node has no name yet.
        enter(_this, Util.getClassName(_this));
    }

    /**
     * Leave current codec object.
     */
    @Override
    public void leaveCodec() {
        // leave() does nothing, so there is no per-object state to unwind.
        leave();
    }

    /**
     * Encode a field for boolean type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The boolean object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Boolean io(int _id, String _name, Boolean _value, boolean _protected) throws DecodeException {
        // _protected is passed on only for String and byte[]. Values of every other type are never
        // masked.
        field(_id, _name, _value, null);
        // The value is returned unchanged, because writing never alters the field.
        return _value;
    }

    /**
     * Encode a field for 8bit-integer type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The byte object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Byte io(int _id, String _name, Byte _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null);
        return _value;
    }

    /**
     * Encode a field for 16bit-integer type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The short object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Short io(int _id, String _name, Short _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null);
        return _value;
    }

    /**
     * Encode a field for 32bit-integer type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The integer object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Integer io(int _id, String _name, Integer _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null);
        return _value;
    }

    /**
     * Encode a field for 64bit-integer type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The long object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Long io(int _id, String _name, Long _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null);
        return _value;
    }

    /**
     * Encode a field for 32bit-float type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The float object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Float io(int _id, String _name, Float _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null);
        return _value;
    }

    /**
     * Encode a field for 64bit-float type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The double object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Double io(int _id, String _name, Double _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null);
        return _value;
    }

    /**
     * Encode a field for String type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The String object will be encoded.
     * @param _protected - If true, the value is protected and is masked in log dumping.
     */
    @Override
    public String io(int _id, String _name, String _value, boolean _protected) throws DecodeException {
        // The protection flag is passed on, but masking happens only at level 3.
        field(_id, _name, _value, null, _protected);
        return _value;
    }

    /**
     * Encode a field for byte array type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The byte array will be encoded.
     * @param _protected - If true, the value is protected and is masked in log dumping.
     */
    @Override
    public byte[] io(int _id, String _name, byte[] _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null, _protected);
        return _value;
    }

    /**
     * Encode a field for system time type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The time object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public Time io(int _id, String _name, Time _value, boolean _protected) throws DecodeException {
        field(_id, _name, _value, null);
        return _value;
    }

    /**
     * Encode a field for short id enumeration type as {@link EnumInterface} type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The enumeration object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public <E extends Enum<E>& EnumInterface<E>> E io(int _id, String _name, E _value, boolean _protected, Class<E> _cls)
            throws DecodeException {
        field(_id, _name, _value, null, _cls);
        return _value;
    }

    /**
     * Encode a field for common object type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public <T extends CodecInterface> T io(int _id, String _name, T _value, boolean _protected, Class<? extends T> _cls)
            throws DecodeException {
        field(_id, _name, _value, null, _cls);
        return _value;
    }

    /**
     * Encode a field for collection type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The collection object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public <T> Collection<T> io(int _id, String _name, Collection<T> _value, boolean _protected,
            Class<? extends T> _clsElement) throws DecodeException {
        // Every collection element node is named "any".
        field(_id, _name, _value, null, "any", _clsElement);
        return _value;
    }

    /**
     * Encode a field for map type.
     * 
     * @param _id - Unique id of the field.
     * @param _name - Formal name of the field.
     * @param _value - The map object will be encoded.
     * @param _protected - If true, the value is protected.
     */
    @Override
    public <K, V> Map<K, V> io(int _id, String _name, Map<K, V> _value, boolean _protected, Class<? extends K> _clsKey,
            Class<? extends V> _clsValue) throws DecodeException {
        // The map keys become the element names under the child.
        field(_id, _name, _value, null, _clsKey, _clsValue);
        return _value;
    }

    public static XmlOutputStream encode(CodecInterface _obj) {
        // Uses the default level, so null fields are left out rather than dumped with defaults.
        XmlOutputStream pos = new XmlOutputStream();
        pos.write(_obj);
        return pos;
    }

    /**
     * Encode the node to a formatted string. It is a most common case of format.
     * 
     * @param format The format wanted.
     * @param level The current level. for first call it can be 0.
     * @return The string result.
     */
    public String encode(int format, int level) {
        return node().encode(format, level);
    }

    /**
     * Convert XML output stream to XML string. The string is not formatted as human readable.
     * 
     * @return The string of XML.
     */
    public String toXml() {
        return node().toXml();
    }

    public String toFormatted() {
        return node().toFormatted();
    }

    /**
     * Convert the telecommunication stream to a XML string.
     * 
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Gives the formatted form rather than the compact toXml() output.
        return toFormatted();
    }

    /**
     * Write to dump.
     * 
     * @see com.huawei.ecs.mtk.util.Dumpable#dump(com.huawei.ecs.mtk.util.Dumper)
     */
    @Override
    public void dump(Dumper os) {
        // Passes the dumper's current depth as the starting level.
        os.raw(encode(3, os.deep()));
    }
}
