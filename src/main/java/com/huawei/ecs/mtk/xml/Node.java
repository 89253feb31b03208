/*
 * Holds an XML element as a tree, writes it back to text, and parses text into it with a
 * hand-written character scanner. Each node keeps its attributes in an ordered list plus a name
 * map, its children in an ordered list plus a name-keyed multimap, one text content, and a next
 * pointer that chains sibling elements found after the first top-level element. Parsing runs
 * decodeTag, then decodeAttrs, then a loop that alternates decodeContent for text or CDATA with
 * recursive decodeNode calls for child elements. Each of these steps takes a character index into
 * the same string and returns the next one. Encoding walks the same structures back to text, with
 * bit flags choosing line breaks and indentation. The write and read methods connect nodes to
 * codec objects through XmlOutputStream and XmlInputStream.
 */
package com.huawei.ecs.mtk.xml;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.DataDumper;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All xml-element base type.
 */
public class Node extends NodeBase implements Dumpable {
    //------------------------------------------------------------------------
    // Own data layout.
    //------------------------------------------------------------------------
    // Node name field.
    private String name_;
    // The node's attributes unordered keys(format as AttrName[, AttrValue]).
    private Map<String, Attr> attrMap_;
    /**
     * Keeps attributes in first-insertion order for encoding, while attrMap_ serves name lookup;
     * both are created lazily by ensureAttrs and stay null until the first attribute is added.
     */
    private List<Attr> attrList_;
    // The node's child ordered elements.
    private List<Node> nodeList_;
    /**
     * An ArrayListMultimap keeps every child under its name in insertion order, so unlike
     * attributes, several children may share one name and getChild returns the first one added.
     */
    private Multimap<String, Node> nodeMap_;
    // Text content(maybe empty).
    private Content content_;
    // Next same level node.
    private Node next_;
 
    //------------------------------------------------------------------------
    // Constructors.
    //------------------------------------------------------------------------
    public Node() {
        // Both name and content value are null here; the content object itself is still created by
        // the two-argument constructor.
        this(null);
    }
    public Node(String name) {
        this(name, null);
    }
    public Node(String name, String value) {
        name_ = name;
        // Content is non-null after construction, but clearValue and setContent(null) can make it
        // null, which is why the readers below check for null.
        content_ = new Content(value);
    }
    
    public Node createNext() {
        // Lazily creates an unnamed sibling; repeated calls return the same node rather than
        // extending the chain.
        if (next_ == null) { next_ = new Node(); }
        return next_;
    }
    
    private void ensureAttrs() {
        // Collections are allocated on first use, so a leaf node carries none and every accessor
        // must treat null as empty.
        if (attrList_ == null) { attrList_ = new ArrayList<Attr>(); }
        if (attrMap_ == null) {
            attrMap_ = new HashMap<String, Attr>();
        }
    }
    
    private void ensureNodes() {
        if (nodeList_ == null) { nodeList_ = new ArrayList<Node>(); }
        if (nodeMap_ == null) { nodeMap_ = ArrayListMultimap.create(); }
    }
    
    //------------------------------------------------------------------------
    // Visitors.
    //------------------------------------------------------------------------
    public boolean isEmpty() {
        // The name is ignored here; read and the Encodable bridges use this to skip decoding when
        // the node carries no data at all.
        return attrIsEmpty() && nodeIsEmpty() && contentIsEmpty();
    }
    
    public boolean isSimple() {
        // Content is not considered, so a node with only text counts as simple; this is the same
        // test as isSimpleNode.
        return (attrSize() + nodeSize()) == 0;
    }
    
    public boolean nameIsEmpty() {
        return name_ == null || name_.length() == 0;
    }
    
    public boolean attrIsEmpty() {
        return attrList_ == null || attrList_.isEmpty();
    }
    
    public boolean nodeIsEmpty() {
        return nodeList_ == null || nodeList_.isEmpty();
    }
    
    public boolean contentIsEmpty() {
        return content_ == null || content_.isEmpty();
    }
    
    public int attrSize() {
        return attrList_ == null ? 0 : attrList_.size();
    }
    
    public int nodeSize() {
        return nodeList_ == null ? 0 : nodeList_.size();
    }
    
    public String getName() {
        return name_;
    }
    
    public void setName(String name) {
        name_ = name;
    }
    
    public Content getContent() {
        return content_;
    }
    
    public void setContent(Content content) {
        content_ = content;
    }
    
    public Node getNext() {
        return next_;
    }
    
    public void setNext(Node next) {
        next_ = next;
    }
    
    //------------------------------------------------------------------------
    // Attr & List modifiers.
    //------------------------------------------------------------------------
    public Attr getAttr(final String name) {
        return attrMap_ == null ? null : attrMap_.get(name);
    }

    public Attr attr(final String name) {
        // Get-or-create: a missing attribute is made with this node's dumping flag and registered,
        // so later writes land on the stored object.
        Attr attr = getAttr(name);
        if (attr == null) {
            attr = new Attr(name);
            attr.dumping(dumping());
            addAttr(attr);
        }
        return attr;
    }
    
    /**
     * The ordered list gains an entry only when the name is not yet mapped, so it holds one entry
     * per name; the map entry is always set to the given attr.
     */
    public void addAttr(Attr attr) {
        ensureAttrs();
        if (attrMap_.get(attr.getName()) == null) {
            attrList_.add(attr);
        }
        attrMap_.put(attr.getName(), attr);
    }
    
    public void setAttr(String name, String value) {
        // Creates the attribute if it is absent, then writes the value through Attr.write.
        attr(name).write(value);
    }
    
    /**
     * Returns the backing list itself, or null when no attribute was ever added.
     */
    public Collection<Attr> attrs() { return attrList_; }
    
    public Collection<Node> children() { return nodeList_; }
    
    public Collection<Node> getChildren(String name) {
        // Null when no child was ever added; otherwise the multimap's collection for that name,
        // which is empty when the name is absent.
        return nodeMap_ == null ? null : nodeMap_.get(name);
    }

    public Node getChild(String name) {
        Collection<Node> nodes = getChildren(name);
        return (nodes == null || nodes.isEmpty()) ? null : nodes.iterator().next();
    }

    public Node child(String name) {
        // Same get-or-create pattern as attr(): the new child inherits the dumping flag and is
        // added under its current name.
        Node n = getChild(name);
        if (n == null) {
            n = new Node(name);
            n.dumping(dumping());
            addChild(n);
        }
        return n;
    }
    
    public void addChild(Node child) {
        ensureNodes();
        // The list and the multimap must be updated together; the multimap key is the child's name
        // at the moment of this call.
        nodeList_.add(child);
        nodeMap_.put(child.getName(), child);
    }
    
    public void setChild(String name, String value) {
        child(name).write(value);
    }
    
    public void clearChildren() {
        if (nodeList_ != null) { nodeList_.clear(); }
        if (nodeMap_ != null) { nodeMap_.clear(); }
    }
    
    @Override
    public void clearValue() {
        // Drops attributes, children and content, and leaves content null; name_ and next_ are
        // kept.
        if (attrList_ != null) { attrList_.clear(); }
        if (attrMap_ != null) { attrMap_.clear(); }
        clearChildren();
        setContent(null);
    }
    
    @Override
    public String getValue() {
        return getContent() != null ? getContent().getValue() : null;
    }

    @Override
    public void setValue(String value) {
        setContent(new Content(value));
    }
    
    public void appendValue(String value) {
        // The decoder calls this once per text piece, so text split by child elements is joined;
        // for example, "<x>a<b/>c</x>" gives content "a" then "ac".
        String old = getValue();
        if (old == null) {
            setValue(value);
        } else {
            setValue(old + value);
        }
    }
    
    //------------------------------------------------------------------------
    // Encodable impl.
    //------------------------------------------------------------------------
    @Override
    public void write(XmlCodecInterface value) {
        // A null value clears the node; otherwise the value encodes itself into this node through
        // an output stream carrying the same dumping flag.
        if (value == null) {
            clearValue();
        } else {
            XmlOutputStream os = new XmlOutputStream(this);
            os.dumping(dumping());
            value.encode(os);
        }
    }
    
    @Override
    public XmlCodecInterface read(XmlCodecInterface value, Class<? extends XmlCodecInterface> _cls
        ) throws XmlCodecException {
        // An empty node leaves the passed value unchanged; otherwise createObject supplies the
        // target from the value and class, and decoding runs only when that is non-null.
        if (!isEmpty()) {
            XmlInputStream xis = new XmlInputStream(this);
            value = createObject(value, _cls);
            if (value != null) {
                value.decode(xis);
            }
        }
        return value;
    }
    
    //------------------------------------------------------------------------
    // Binary/String decodable impl.
    //------------------------------------------------------------------------
    @Override
    public void write(CodecInterface value) {
        if (value == null) {
            clearValue();
        } else {
            XmlOutputStream os = new XmlOutputStream(this);
            os.dumping(dumping());
            try {
                // A DecodeException raised while traversing is discarded, so the node keeps
                // whatever the stream wrote before the failure.
                value.traverse(os);
            } catch (DecodeException ignored){
 
            }
        }
    }
    
    @Override
    public CodecInterface read(CodecInterface value, Class<? extends CodecInterface> _cls
        ) throws XmlCodecException {
        if (!isEmpty()) {
            XmlInputStream xis = new XmlInputStream(this);
            value = createObject(value, _cls);
            if (value != null) {
                try {
                    value.traverse(xis);
                } catch (DecodeException e) {
                    // Only the exception's text is carried into the XmlCodecException.
                    throw new XmlCodecException(e.toString());
                }
            }
        }
        return value;
    }
    
    //------------------------------------------------------------------------
    // Encode & Decode.
    //------------------------------------------------------------------------
    /**
     * Format and dumping flags for encode().
     */
    public static final int ATTRIB_NEWLINE = 1;
    /**
     * The flags are bits and may be OR-ed together; ATTRIB_NEWLINE and ELEMENT_NEWLINE control
     * line breaks, and EMPTY_VISIBLE is not tested anywhere in this class.
     */
    public static final int ELEMENT_NEWLINE = 2;
    public static final int EMPTY_VISIBLE = 4;
    public static final int SAMPLE_DUMPING = 8;
    public static final int META_DUMPING = 16;
    public static final int LOG_DUMPING = 32;
    /**
     * Combined values: FORMATTED is 3, FORMATTEDALL is 7, FORMATTEDSAMPLE is 15, FORMATTEDLOG is
     * 35 and FORMATTEDLOGSAMPLE is 47.
     */
    public static final int FORMATTED = ATTRIB_NEWLINE | ELEMENT_NEWLINE;
    public static final int FORMATTEDALL = FORMATTED | EMPTY_VISIBLE;
    public static final int FORMATTEDSAMPLE = SAMPLE_DUMPING | FORMATTEDALL;
    public static final int FORMATTEDLOG = LOG_DUMPING | FORMATTED;
    public static final int FORMATTEDLOGSAMPLE = FORMATTEDLOG | FORMATTEDSAMPLE;
    
    public String encode(int format, int level) {
        StringBuilder os = new StringBuilder(64);
        StringBuilder indentAttrib = new StringBuilder();
        // Each prefix is CRLF plus four spaces per level; for example, level 1 gives "\r\n    ",
        // and format 0 leaves both empty so the output is one line.
        if ((format & ATTRIB_NEWLINE) != 0) {
            indentAttrib.append("\r\n");
            for (int i = 0; i < level; ++i) {
                indentAttrib.append("    ");
            }
        }
        StringBuilder indentElement = new StringBuilder();
        if ((format & ELEMENT_NEWLINE) != 0) {
            indentElement.append("\r\n");
            for (int i = 0; i < level; ++i) {
                indentElement.append("    ");
            }
        }
        // Only this top call passes encodeNext as true, so the next_ chain is printed after the
        // root, while next_ chains hanging off children are not printed.
        encode_i(os, format, indentAttrib.toString(), indentElement.toString(), true);
        return os.toString();
    }
    public void encode_i(StringBuilder os, int format, String indentAttrib, String indentElement, boolean encodeNext) {
        // Deeper indents for attributes and child elements.
        String indentAttrib2 = indentAttrib;
        // Attributes and children use one more four-space step than this element; the first
        // attribute is given an empty prefix so it stays on the tag line.
        if ((format & ATTRIB_NEWLINE) != 0) { indentAttrib2 += "    "; }
        String indentElement2 = indentElement;
        if ((format & ELEMENT_NEWLINE) != 0) { indentElement2 += "    "; }
        os.append(indentElement);
        os.append('<');
        os.append(name_);
        // Attributes, if any.
        if (!attrIsEmpty()) {
            boolean first = true;
            for (Attr attr: attrList_) {
                attr.dumping(dumping());
                attr.encode_i(os, format, first? "": indentAttrib2);
                first = false;
            }
        }
        // Maybe empty element.
        if (nodeIsEmpty() && contentIsEmpty() && dumping() == 0 && (format & SAMPLE_DUMPING) == 0) { 
            // Self-closing form is used only when there are no children and no content, dumping()
            // is 0, and SAMPLE_DUMPING is clear; otherwise an open and close pair is written even
            // for an empty element.
            os.append('/').append('>');
        } else {
            os.append('>');
            // Nested Nodes first.
            if (!nodeIsEmpty()) {
                for (Node child: nodeList_) {
                    // Children get the deeper indents and encodeNext false, so each child writes
                    // only itself and its own subtree.
                    child.encode_i(os, format, indentAttrib2, indentElement2, false);
                }
                if (!contentIsEmpty()){
                    // Text always follows all children in the output, whatever its position in the
                    // parsed input, and is put on its own indented line when children precede it.
                    os.append(indentElement2);
                }
            }
            // If have content.
            if  (!contentIsEmpty()) { os.append(XML.encode_cdata(getValue())); }
            // Indent the close-tag after nested Nodes.
            if  (!nodeIsEmpty()) { os.append(indentElement); }
            os.append('<');
            os.append('/');
            os.append(name_);
            os.append('>');
        }
        // Output next node(single linked list);
        for (Node pNext = next_; pNext != null&& encodeNext; pNext = pNext.next_) {
            // Siblings reuse this node's own indents, so they line up at the same depth.
            pNext.encode_i(os, format, indentAttrib, indentElement, false);
        }
    }
    
    /**
     * Attribute names come first, then child element names; duplicates are kept and null names
     * become "".
     */
    public void collectNames(List<String> names) {
        if (attrList_ != null) {
            for (Attr attr: attrList_) {
                addOne(names, attr.getName());
            }
        }
        if (nodeList_ != null) {
            for (Node n: nodeList_) {
                addOne(names, n.getName());
            }
        }
    }
    
    /**
     * Attributes and children share one key space, so a later child or attribute with the same
     * name overwrites an earlier one; children that have attributes or children of their own map
     * to "NA".
     */
    public void collectValues(Map<String, String> cols) {
        if (attrList_ != null) {
            for (Attr attr: attrList_) {
                addOne(cols, attr.getName(), attr.getValue());
            }
        }
        if (nodeList_ != null) {
            for (Node n: nodeList_) {
                if (n != null) {
                    if (n.isSimpleNode()) {
                        addOne(cols, n.getName(), n.getValue());
                    } else {
                        addOne(cols, n.getName(), "NA");
                    }
                }
            }
        }
    }
    
    private void addOne(List<String> cols, String s) {
        if (s != null) {
            cols.add(s);
        } else {
            cols.add("");
        }
    }
    
    private void addOne(Map<String, String> cols, String n, String v) {
        if (v != null) {
            cols.put(n, v);
        } else {
            cols.put(n, "");
        }
    }
    
    public boolean isSimpleNode() {
        return ((attrList_ == null || attrList_.isEmpty()) && (nodeList_ == null || nodeList_.isEmpty()));
    }
    
    /**
     * Always throws. The message carries a dump of the UTF-8 bytes from _beg to _end, passed to
     * DataDumper.print with 128; callers therefore treat this call as an exit.
     */
    private void CTK_THROW_XML_ERROR_RETURN(DecodeResults _exp, String _xml, int _beg, int _end) throws XmlCodecException {
        byte[] strBytes = _xml.substring(_beg, _end).getBytes(Charset.forName("UTF-8"));
        throw new XmlCodecException(_exp, DataDumper.print(strBytes, 128));
    }
    
    private String getEndTag() {
        // Builds "</name>" so that decodeNode can recognize this node's own close tag; name_ is
        // non-null by then because empty names are rejected first.
        StringBuilder s = new StringBuilder(name_.length() + 5);
        s.append('<');
        s.append('/');
        s.append(name_);
        s.append('>');
        return s.toString();
    }
    
    /**
     * Parses into this node as it is, adding to any existing attributes, children and content;
     * parse() therefore calls it on a new Node.
     */
    public void decode(String _xml) throws XmlCodecException {
        try {
            // Discard last bytes if \0;
            int validSize = _xml.length();
            // Trailing NUL characters are dropped before parsing; for example, "<a/>" followed by
            // two NULs gives validSize 4.
            for (; validSize > 0 && _xml.charAt(validSize - 1) == 0; --validSize);
            // Passing true lets only this root-level call chain the following top-level elements
            // through next_.
            decodeNode(_xml, 0, validSize, true, null);
        } catch (XmlCodecException e) { 
            // An exception carrying XML_DECODE_OK is treated as success and dropped; any other
            // result propagates.
            if (DecodeResults.XML_DECODE_OK != e.getErr()) {
                throw e;
            }
        }
    }

    /**
     * Decodes this node from xml, appending all decoded text content to _wholeContents.
     */
    public void decode(String _xml, StringBuilder _wholeContents ) throws XmlCodecException {
        try {
            int validSize = _xml.length();
            for (; validSize > 0 && _xml.charAt(validSize - 1) == 0; --validSize);
            // The same trimming and parsing as decode(String), with every decoded text piece also
            // appended to _wholeContents.
            decodeNode(_xml, 0, validSize, true, _wholeContents);
        } catch (XmlCodecException e) { 
            if (DecodeResults.XML_DECODE_OK != e.getErr()) {
                throw e;
            }
        }
    }
    
    /**
     * Returns the index just past this element, and past its chained siblings when _decodeNextNode
     * is true.
     */
    private int decodeNode(String _xml, int _p, int _pEnd, boolean _decodeNextNode, StringBuilder _wholeContents) throws XmlCodecException {
        // pContentBegin marks where pending text starts, which may lie before the blanks that
        // skipBlank passes over.
        int pContentBegin = 0;
        boolean ended;

        // 1.1 Decode open-tag.
        _p = decodeTag(_xml, _p, _pEnd);
        if (nameIsEmpty()) {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_TAG_EMPTY, _xml, _p, _pEnd);
        }
        
        // 1.2 Decode attributes;
        _p = decodeAttrs(_xml, _p, _pEnd);
        
        // 1.3 Finish decode current node if open-tag just an empty element.
        if (_xml.charAt(_p) == '/' && _p + 1 < _pEnd && _xml.charAt(_p+1) == '>') {
            // A self-closing element gets "" as content and returns right after "/>". This skips
            // step 1.5, so no siblings are chained after it.
            setValue("");
            return _p + 2;
        }
        if (_xml.charAt(_p) == '>') _p++;
        pContentBegin = _p;

        // 1.4 Decode children.
        _p = skipBlank(_xml, _p, _pEnd);
        // Input that ends right after the open tag, such as "<a>", fails here.
        if (_p >= _pEnd) CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_EOF, _xml, _p, _pEnd);
        String tagEnd = getEndTag();
        
        DECODE_FINISH:
        while (_p < _pEnd) {
            // ended is true when this node's own close tag starts at _p.
            ended = _xml.startsWith(tagEnd, _p);
            if ((_xml.charAt(_p) != '<' || _xml.startsWith("<![CDATA[", _p) || ended)) {
                if (_xml.startsWith("<![CDATA[", _p)) {
                    // A CDATA block restarts the text at its own '<', so blanks skipped before it
                    // are not kept.
                    pContentBegin = _p;
                }
                // pTagEnd keeps the token start, so the end-tag case can step over exactly
                // "</name>" from there.
                int pTagEnd = _p;
                // Text is read from pContentBegin and not from _p, so skipped blanks remain in the
                // content; for example, "<x> hi </x>" gives " hi ". At the end tag this reads an
                // empty piece, because the scan stops at once on '<'.
                _p = decodeContent(_xml, pContentBegin, _pEnd, tagEnd, _wholeContents);
                if (!ended) { // 1.4.1 Add content;
                    pContentBegin = _p;
                    _p = skipBlank(_xml, _p, _pEnd);
                    continue DECODE_FINISH;
                }
                // In the end-tag case the whole "</name>" is consumed here, starting from its own
                // position.
                _p = pTagEnd + tagEnd.length();
                break DECODE_FINISH;
            } else if (_xml.startsWith("</", _p)) { 
                // A close tag with another name ends this element without consuming it. For
                // example, in "<a><b>x</a>", b stops at "</a>" and returns there, and a then
                // matches its own close tag.
                break DECODE_FINISH; 
            } else { //1.4.2 Add recursive node;
                Node pChild = new Node();
                // A child never chains siblings itself; its following siblings come back to this
                // loop and are added as further children.
                _p = pChild.decodeNode(_xml, _p, _pEnd, false, _wholeContents);
                this.addChild(pChild);
                pContentBegin = _p;
                _p = skipBlank(_xml, _p, _pEnd);
            }
        }

        // 1.5 Decode continue next same node,only first decoder decode list node.
        _p = skipBlank(_xml, _p, _pEnd);
        // Parsing stops at the end of input, before trailing non-tag text, or before a close tag
        // that belongs to the caller.
        if (_p >= _pEnd) return _p;
        if (_xml.charAt(_p) != '<') return _p;
        if (_p + 1 < _pEnd && _xml.charAt(_p + 1) == '/') return _p;

        // The loop runs only for the root call. lastNode is the tail, so "<a>1</a><b>2</b>" yields
        // a with next_ pointing to b.
        Node lastNode = this;
        while (_decodeNextNode && _p < _pEnd) {
            Node pNext = new Node();
            _p = pNext.decodeNode(_xml, _p, _pEnd, false, _wholeContents);
            lastNode.next_ = pNext;
            lastNode = pNext;
            _p = skipBlank(_xml, _p, _pEnd);
        }
        
        return _p;
    }
    
    private int decodeContent(String _xml, int _p, int _pEnd, String _tagEnd, StringBuilder _wholeContents) throws XmlCodecException {
        int pValueBegin = _p;
        // For CDATA, the scanned text keeps the "<![CDATA[" and "]]>" markers and is handed whole
        // to XML.decode_cdata; plain text runs up to the next '<'.
        boolean isCDATA = _xml.startsWith("<![CDATA[", _p);
        if (isCDATA) {
            _p += "<![CDATA[".length();
            for (; _p < _pEnd && !_xml.startsWith("]]>", _p); ++_p);
            if (_p < _pEnd) {
                _p += "]]>".length();
            }
        } else {
            for (; _p < _pEnd && _xml.charAt(_p) != '<'; ++_p);
        }
        // Reaching _pEnd is an error in both cases, so even a closed CDATA block must be followed
        // by more input.
        if (_p >= _pEnd) {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_CONTENT_NO_END_TAG, _xml, _p, _pEnd);
        }
        String value = _xml.substring(pValueBegin, _p);
        value = XML.decode_cdata(value);
        appendValue(value);
        // _wholeContents receives every decoded piece from every node, in document order.
        if (_wholeContents != null) {
            _wholeContents.append(value);
        }
        return _p;
    }
    
    /**
     * Decode all attributes.
     */
    private int decodeAttrs(String _xml, int _p, int _pEnd) throws XmlCodecException {
        // Returns with _p on the '>' or on the '/' of "/>"; the caller handles both endings.
        char quote;
        int pNameBegin, pValueBegin;
        String name, value, sAttrValue;
        boolean useSpaceAsSeparator;
        while (_p < _pEnd) {
            // Skip blank chars.
            _p = skipBlank(_xml, _p, _pEnd);
            if (_p >= _pEnd) {
                CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_ATTR_NO_END_TAG, _xml, _p, _pEnd);
            }
            if (_xml.charAt(_p) == '/' && _p + 1 < _pEnd && _xml.charAt(_p+1) == '>') {
                break;
            }
            if (_xml.charAt(_p) == '>') break;
            
            // Parsing attribute name.
            if (!isIdentifyStartChar(_xml.charAt(_p))) {
                CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_ATTR_NOT_IDENTITY_CHAR, _xml, _p, _pEnd);
            }
            pNameBegin = _p;
            // A do-while is used because the first character was already checked as a valid start.
            do { ++_p; } while (_p < _pEnd && isIdentifyChar(_xml.charAt(_p)));
            if (_p >= _pEnd) {
                CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_ATTR_NO_ASSIGN_CHAR, _xml, _p, _pEnd);
            }
            name = _xml.substring(pNameBegin, _p);
            // Parsing equal char (=)
            _p = skipBlank(_xml, _p, _pEnd);
            if (_p >= _pEnd) {
                CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_ATTR_NO_ASSIGN_CHAR, _xml, _p, _pEnd);
            }
            if (_xml.charAt(_p) != '=') {
                CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_ATTR_NOT_ASSIGN_CHAR, _xml, _p, _pEnd);
            }
            ++_p;

            // Parsing quote char ('), ("), or none-quoted (' ')
            _p = skipBlank(_xml, _p, _pEnd);
            if (_p >= _pEnd) {
                CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_ATTR_NO_QUOTE_CHAR, _xml, _p, _pEnd);
            }
            useSpaceAsSeparator = false;
            // An unquoted value ends only at the next space character; for example, in a=1 b="2"
            // the value of a is 1.
            if (_xml.charAt(_p) != '"' && _xml.charAt(_p) != '\'') {
                useSpaceAsSeparator = true;
            }
            // Parsing value until quote char, and unescaped value.
            quote = useSpaceAsSeparator? ' ': _xml.charAt(_p);
            // Get value begin pos;
            if (!useSpaceAsSeparator) {
                ++_p;
            }
            pValueBegin = _p;
            for (; _p < _pEnd && _xml.charAt(_p) != quote; ++_p); //decode to next quote;
            
            // Parsing end quote char ("), (') or none-quote (' ')
            if (_p >= _pEnd) {
                CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_ATTR_NO_END_QUOTE_CHAR, _xml, _p, _pEnd);
            }
            value = _xml.substring(pValueBegin, _p);
            if (!useSpaceAsSeparator) ++_p; //discard the closing quote char.
            

            // Unescape and store the attr value.
            sAttrValue = XML.unescape(value);
            // Goes through setAttr, so a repeated attribute name overwrites the earlier value
            // instead of adding a second entry.
            setAttr(name, sAttrValue);
        }
        // Reached only when the while condition fails, which happens when an attribute ran to the
        // end of input.
        if (_p >= _pEnd) CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_EOF, _xml, _p, _pEnd);
        return _p;
    }
    
    /**
     * Decode open-tag, include open-tag name;
     */
    private int decodeTag(String _xml, int _p, int _pEnd) throws XmlCodecException {
        // Leading blanks, comments and "<? ?>" blocks are skipped first, so input such as "<?xml
        // ...?><a/>" parses. The method returns the index just after the name.
        _p = skipBlank(_xml, _p, _pEnd);
        if (_p >= _pEnd) {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_TAG_NO_BEGIN_CHAR, _xml, _p, _pEnd);
        }
        if (_xml.charAt(_p) != '<') {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_TAG_NOT_BEGIN_CHAR, _xml, _p, _pEnd);
        }
        if (++_p >= _pEnd) {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_TAG_NO_IDENTIFY_CHAR, _xml, _p, _pEnd);
        }
        // Finding "</" where an open tag is expected is reported as XML_DECODE_TAG_CLOSING.
        if (_xml.charAt( _p ) == '/') {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_TAG_CLOSING, _xml, _p, _pEnd);
        }
        if (!isIdentifyStartChar(_xml.charAt(_p))) {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_TAG_NOT_IDENTIFY_CHAR, _xml, _p, _pEnd);
        }
        // Continue parsing while identifier chars.
        int pKeyBegin = _p;
        for (;_p < _pEnd && isIdentifyChar( _xml.charAt(_p) ); ++_p);
        if (_p >= _pEnd) {
            CTK_THROW_XML_ERROR_RETURN(DecodeResults.XML_DECODE_TAG_EOF, _xml, _p, _pEnd);
        }
        setName(_xml.substring(pKeyBegin, _p));

        return _p;
    }
    
    /**
     * Skips the blanks accepted by isBlankChar, "<!-- -->" comments and "<? ?>" blocks in any mix.
     * An unterminated comment or block runs to _pEnd; for example, "  <!-- c --><a>" returns the
     * index of "<a>".
     */
    static int skipBlank(String _xml, int _p, int _pEnd) {
        while (_p < _pEnd) {
            if ( isBlankChar(_xml.charAt( _p )) ) {
                ++ _p;
                continue;
            } else if (_p + 3 < _pEnd && _xml.charAt( _p ) == '<' && _xml.charAt( _p+1 ) == '!'
                && _xml.charAt( _p+2 ) == '-' && _xml.charAt( _p+3 ) == '-') {
                _p += 4; //escape "<!--", and until '-->' or end;
                while (_p < _pEnd) {
                    if (_p + 2 < _pEnd && _xml.charAt( _p ) == '-' && _xml.charAt( _p+1) == '-' && _xml.charAt( _p+2 ) == '>') {
                        _p += 3;
                        break;
                    }
                    ++ _p;
                }
            } else if (_p + 1 < _pEnd && _xml.charAt( _p ) == '<' && _xml.charAt( _p+1 ) == '?') { //sgml
                _p += 2; //escape "<?", and until '?>' or end;
                while (_p < _pEnd) {
                    if (_p + 1 < _pEnd && _xml.charAt( _p ) == '?' && _xml.charAt( _p+1 ) == '>') {
                        _p += 2;
                        break;
                    }
                    ++_p;
                }
            } else {
                break;
            }
        }
        return _p;
    }

    private static boolean between(int c, int low, int high) {
        return (c >= low && c <= high);
    }
    public static boolean isIdentifyStartChar(int c) {
        // Accepts only ASCII letters, '_' and ':' as a first character; isIdentifyChar also allows
        // digits, '-' and '.', and non-ASCII letters are rejected.
        return c == ':' || between(c, 'A', 'Z') || c == '_' || between(c, 'a', 'z');
    }
    public static boolean isIdentifyChar(int c) {
        return isIdentifyStartChar(c) || c == '-' 
            || c == '.' || between(c, '0', '9');
    }
    public static boolean isBlankChar(char c) {
        // Only space, tab, CR and LF count as blanks.
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }
    
    //------------------------------------------------------------------------
    // Static API.
    //------------------------------------------------------------------------
    public static Node parse(String _xml) throws XmlCodecException {
        Node n = new Node();
        n.decode(_xml);
        return n;
    }

    public static Node parse(String _xml, StringBuilder _wholeContents) throws XmlCodecException {
        Node n = new Node();
        n.decode(_xml, _wholeContents);
        return n;
    }
    public static Node fromXml(String _xml) {
        Node node;
        try {
            node = parse(_xml);
        } catch (XmlCodecException e) {
            // On any parse error the exception is logged and a new empty Node is returned, so the
            // result is never null and any partly parsed tree is discarded.
            Logger.beginError().p(e).end();
            node = new Node();
        }
        return node;
    }

    public static Node fromXml(String _xml, StringBuilder _wholeContents) {
        Node node;
        try {
            node = parse(_xml, _wholeContents);
        } catch (XmlCodecException e) {
            Logger.beginError().p(e).end();
            node = new Node();
        }
        return node;
    }
    
    public String toFormatted() {
        // Line breaks at level 1 put children of the root at eight spaces.
        return encode(FORMATTED, 1);
    }

    public String toXml() {
        // Format 0 and level 0 give a single line with self-closing empty elements.
        return encode(0, 0);
    }
    
    @Override
    public String toString() {
        return toXml();
    }
    
    /** 
     * Dump to os. 
     */
    @Override
    public void dump(Dumper os) {
        // Writes both the ordered collections and the lookup collections, as well as the next_
        // chain.
        os.enter(getClass().getName());
        os.write("name", name_);
        os.write("attrList", attrList_);
        os.write("attrMap", attrMap_);
        os.write("nodeList", nodeList_);
        os.write("nodeMap", nodeMap_);
        os.write("content", content_);
        os.write("next", next_);
        os.leave();
    }
    
    /** 
     * Decode states & errors.
     */
    public static enum DecodeResults
    {
    	/**
    	 * The trailing numbers match the ordinals, and decode treats XML_DECODE_OK as a non-error.
    	 */
    	XML_DECODE_OK, // 0
    	XML_DECODE_ELEMENT_END, 
    	
    	// xml screen
    	XML_DECODE_TAG_NO_BEGIN_CHAR, 
    	XML_DECODE_TAG_NOT_BEGIN_CHAR,
    	XML_DECODE_TAG_NO_IDENTIFY_CHAR,
    	XML_DECODE_TAG_NOT_IDENTIFY_CHAR,
    	XML_DECODE_TAG_CLOSING,     // 6
    	XML_DECODE_TAG_EOF,
    	XML_DECODE_TAG_EMPTY,
    	
    	// xml parser
    	XML_DECODE_ATTR_NOT_IDENTITY_CHAR,
    	XML_DECODE_ATTR_NO_END_TAG, // 10
    	XML_DECODE_ATTR_NO_ASSIGN_CHAR,
    	XML_DECODE_ATTR_NOT_ASSIGN_CHAR,
    	XML_DECODE_ATTR_NO_QUOTE_CHAR,
    	XML_DECODE_ATTR_NOT_QUOTE_CHAR,
    	XML_DECODE_ATTR_NO_END_QUOTE_CHAR,
    	XML_DECODE_CONTENT_NO_END_TAG,
    	
    	// error
    	XML_DECODE_CONTENT_TOO_MORE_DATA, // 17
    	XML_DECODE_UNKNOWN_CHAR, 
    	XML_DECODE_EOF,
    }
}
