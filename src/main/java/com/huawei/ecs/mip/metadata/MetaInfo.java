/*
 * Describes one field of a message schema and turns that description into generated Java and C#
 * source text. The properties (name, type string, optional, multiple, protected, default, id and
 * others) are written to and read back from XML attributes through encodeOne and decodeOne.
 * typeName() and typeNameCSharp() parse type strings such as Int32, Optional{...}, Enum{...},
 * List{...}, Map{K,V} or a custom class name. As a side effect they set isListType_,
 * isObjectType_, keyType_ and elementType_, so every generator calls one of them before testing
 * those flags. For an ElementNode that has attributes, each generator writes the node's own line
 * first and then one line per attribute.
 */
package com.huawei.ecs.mip.metadata;

import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mtk.base.FileOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.xml.XML;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.util.Collection;

/**
 * 元语信息的基类。
 * <br>
 * - 抽象类 - 基类。
 */
public abstract class MetaInfo extends BaseObj
{
    /**  默认序列号 */
    private static final long serialVersionUID = 4437818547562469330L;

    /** 字段名 */
    private String name_;

    /** 字段数据类型 */
    private String type_;

    /** 父对象类型。 */
    private String superclass_;

    /** 字段是否可选。 */
    private Boolean optional_;

    // 重复数据。
    private Boolean multiple_;
    // 16进制数据类型
    private Boolean hexical_;
    /** 是否是私有字段，私有字段仅将执行转码，不会自动转储 */
    private Boolean protected_;

    /** 数据长度限制。 */
    private Integer limited_;

    /** 缺省值。*/
    private String default_;

    /** 枚举值列表 用空格分隔的枚举列表：“1 2 3” */
    private String values_;

    /** C++中的变量名。 */
    private String varname_;

    /** 注释。 */
    private String memo_;

    /** 字段的ID号。 */
    private Integer id_;

    /** 该对象是自定义对象 true是   false不是。*/
    private boolean isObjectType_;

    /** 该对象是list true是   false不是。*/
    private boolean isListType_;

    /** 该对象如果为list，list中的元素类型。 */
    private String elementType_;

    /** list的key值的类型*/
    private String keyType_;

    /** 父元语信息对象。 */
    private MetaInfo parent_;

    public String getName_()
    {
        return name_;
    }

    public void setName_(String name)
    {
        name_ = name;
    }

    public String getType_()
    {
        return type_;
    }

    /**
     * Setting a new type does not reset the flags the type parsers derive; those are only ever set
     * to true, when typeName() or typeNameCSharp() next runs.
     */
    public void setType_(String type)
    {
        type_ = type;
    }

    public String getSuperclass_()
    {
        return superclass_;
    }

    public void setSuperclass_(String type)
    {
        this.superclass_ = type;
    }

    /**
     * Raw tri-state value; null means the attribute was never given, which optional() reads as
     * false.
     */
    public Boolean getOptional_()
    {
        return optional_;
    }

    public void setOptional_(Boolean optional)
    {
        optional_ = optional;
    }

    /**
     * Raw value; multiple() turns null into false.
     */
    public Boolean getMultiple_()
    {
        return multiple_;
    }

    public void setMultiple_(Boolean multiple)
    {
        multiple_ = multiple;
    }

    public Boolean getHexical_()
    {
        return hexical_;
    }

    public void setHexical_(Boolean hexical)
    {
        this.hexical_ = hexical;
    }

    /**
     * Raw value; isProtected() turns null into false, and true adds a trailing ", true" argument
     * to dumper lines and to codec lines written with outputing set.
     */
    public Boolean getProtected_()
    {
        return protected_;
    }

    public void setProtected_(Boolean protected1)
    {
        this.protected_ = protected1;
    }

    /**
     * Raw limit; isLimited() treats null, 0 and negative values as no limit.
     */
    public Integer getLimited_()
    {
        return limited_;
    }

    public void setLimited_(Integer limit)
    {
        limited_ = limit;
    }

    public String getDefault_()
    {
        return default_;
    }

    public void setDefault_(String defaultValue)
    {
        this.default_ = defaultValue;
    }

    public String getValues_()
    {
        return values_;
    }

    public void setValues_(String values)
    {
        this.values_ = values;
    }

    public String getVarname_()
    {
        return varname_;
    }

    public void setVarname_(String varname)
    {
        this.varname_ = varname;
    }

    public String getMemo_()
    {
        return memo_;
    }

    public void setMemo_(String memo)
    {
        memo_ = memo;
    }

    public Integer getId_()
    {
        return id_;
    }

    public void setId_(Integer id)
    {
        id_ = id;
    }

    @Override
    public void encodeOne(XmlOutputStream output)
    {
        // Writes the thirteen declared properties, each tagged with an index and its XML attribute
        // name; isObjectType_, isListType_, elementType_, keyType_ and parent_ are not written,
        // and the first four are recomputed from type_ by the type parsers.
        output.attr(1, "name", name_, null);
        output.attr(2, "type", type_, null);
        output.attr(3, "super", superclass_, null);
        output.attr(4, "optional", optional_, null);
        output.attr(5, "multiple", multiple_, null);
        output.attr(6, "hexical", hexical_, null);
        output.attr(7, "protected", protected_, null);
        output.attr(8, "limited", limited_, null);
        output.attr(9, "default", default_, null);
        output.attr(10, "values", values_, null);
        output.attr(11, "varname", varname_, null);
        output.attr(12, "memo", memo_, null);
        output.attr(13, "id", id_, null);
    }

    @Override
    public void decodeOne(XmlInputStream input)
        throws XmlCodecException
    {
        // Each read passes the field's current value together with the index and attribute name,
        // and the returned value replaces the field.
        name_ = input.attr(1, "name", name_, null);
        type_ = input.attr(2, "type", type_, null);
        superclass_ = input.attr(3, "super", superclass_, null);
        optional_ = input.attr(4, "optional", optional_, null);
        multiple_ = input.attr(5, "multiple", multiple_, null);
        hexical_ = input.attr(6, "hexical", hexical_, null);

        protected_ = input.attr(7, "protected", protected_, null);
        default_ = input.attr(8, "default", default_, null);

        limited_ = input.attr(9, "limited", limited_, null);
        values_ = input.attr(10, "values", values_, null);
        varname_ = input.attr(11, "varname", varname_, null);
        memo_ = input.attr(12, "memo", memo_, null);
        id_ = input.attr(13, "id", id_, null);
    }

    /**
     * 判断是否该类型是否是自定义的对象.
     * true是: false不是.
     * @return
     */
    public boolean isObjectType_()
    {
        // Meaningful only after typeName() or typeNameCSharp() has parsed type_, because only
        // those parsers set this flag to true.
        return isObjectType_;
    }

    /**
     * 设置该类型是否是自定义的对象.
     * @param isObjectType
     */
    public void setObjectType_(boolean isObjectType)
    {
        isObjectType_ = isObjectType;
    }

    /**
     * 判断当前元素是否是List类型.
     * @return
     */
    public boolean isListType_()
    {
        // Set to true by the type parsers for List{...} and Map{...} types; stays false until one
        // of them runs.
        return isListType_;
    }

    /**
     * 设置元报信息的list结构标识.
     * @param isListType 如果为true则表示是list
     */
    public void setListType_(boolean isListType)
    {
        this.isListType_ = isListType;
    }

    /**
     * 获取list中元素的class值.
     * @return
     */
    public String getElementType_()
    {
        // Filled by the type parsers: the raw inner text for Enum{...}, and the mapped element
        // type for List{...} and Map{...}, in Java or C# spelling depending on which parser ran
        // last.
        return elementType_;
    }

    /**
     * 设置list中的元素class值.
     * @param elementType
     */
    public void setElementType_(String elementType)
    {
        this.elementType_ = elementType;
    }

    /**
     * 如果是map时获取map的key值的类型
     * @return
     */
    public String getKeyType_()
    {
        // Non-null only after a Map{...} type has been parsed; isMapType() and the codec writers
        // use this to tell maps from lists.
        return keyType_;
    }

    /**
     * 设置map的key的类型
     * @param keyType
     */
    public void setKeyType_(String keyType)
    {
        keyType_ = keyType;
    }

    /** @return 获取父对象
     */
    public MetaInfo getParent_()
    {
        return parent_;
    }

    /** 设置元语的父对象 
     * @in parent 父对象
     */
    public void setParent_(MetaInfo parent)
    {
        parent_ = parent;
    }

    /** 返回是否有属性 
     * @return 
     */
    public boolean hasFieldAttrs()
    {
        // 没有属性节点：
        if (this instanceof ElementNode == false)
            return false;
        // Safe to cast because the instanceof test above has just passed.
        ElementNode elementNode = (ElementNode)this;
        // A null or empty attribute collection means there is nothing to emit.
        if (elementNode.getAttributes() == null || elementNode.getAttributes().isEmpty())
            return false;
        // A node without its own type (a pure container) still emits its attributes.
        if (getType_() == null)
            // 不是独立类型：
            return true;

        // Called only for its side effects: parsing type_ sets isListType_ and isObjectType_,
        // which the test below reads. Without this call the flags could still be false. Examples:
        // List{Foo} gives true, plain Int32 that is not multiple gives true, a custom type Foo
        // gives false.
        typeName();

        // 类型为列表或是不可重复的简单类型：
        if (isListType_ || !isObjectType_ && !multiple())
            return true;
        return false;
    }

    /** 获取自定义对象element信息 
     * @return 
     */
    public ElementNode getUserDefinedTypeElement()
    {
        // Parses type_ first so that the list and object flags below reflect the current type.
        typeName();
        // 列表中的自定义对象:
        if (isListType_)
        {
            // A list of simple values such as List{Int32} has no user-defined element.
            if (!isObjectType_)
                return null;

            // For List{Foo} the recursive parse also set isObjectType_, so the element node comes
            // from getChildTypeElementNode(), which returns null in this base class.
            MetaInfo info = this.getChildTypeElementNode();
            return (info != null) ? (ElementNode)info : null;
        }

        // 有效的自定义类型：
        if (isObjectType_)
        {
            // Object types are cast to ElementNode here; the node counts as user-defined only if
            // it has child nodes, otherwise null is returned.
            ElementNode elem = (ElementNode)this;
            return ((elem.getNodes().size() > 0) ? ((ElementNode)this) : null);
        }

        return null;
    }

    /** 生成编解码。 
     * @in fos 文件流
     * @in childTypes 
     * @in indent 
     * @in minimal 
     * @in funcname 
     * @in outputing 
     */
    public void generateCodec(FileOutStream fos, Collection<ElementNode> childTypes, String indent, boolean minimal,
        String funcname, boolean outputing)
    {
        // 有效的字段：
        if (getType_() != null)
            generateCodecField(fos, minimal ? funcname : getGeneratedFunctionName(), null, this, childTypes, indent,
                minimal, outputing);
        // 字段有属性：
        if (hasFieldAttrs())
        {
            // Reached only when hasFieldAttrs() returned true, which already proved this is an
            // ElementNode with attributes.
            ElementNode parent = (ElementNode)this;
            for (AttribNode attr : parent.getAttributes())
            {
                // In minimal mode every line uses the caller's funcname. Otherwise attribute lines
                // use the fixed name field_attr, while the node's own line uses
                // getGeneratedFunctionName().
                generateCodecField(fos, minimal ? funcname : "field_attr", parent, attr, childTypes, indent, minimal,
                    outputing);
            }
        }
    }

    /** 生成编解码。 
     * @in fos 文件流
     * @in childTypes 
     * @in indent 
     * @in minimal 
     * @in funcname 
     * @in outputing 
     */
    public void generateCSharpCodec(FileOutStream fos, Collection<ElementNode> childTypes, String indent,
        boolean minimal, String funcname, boolean outputing)
    {
        // 有效的字段：
        if (getType_() != null)
            generateCSharpCodecField(fos, minimal ? funcname : getGeneratedFunctionName(), null, this, childTypes,
                indent, minimal, outputing);
        // 字段有属性：
        if (hasFieldAttrs())
        {
            // Same flow as generateCodec, but through the C# field writer, so type names come from
            // typeNameCSharp().
            ElementNode parent = (ElementNode)this;
            for (AttribNode attr : parent.getAttributes())
            {
                generateCSharpCodecField(fos, minimal ? funcname : "field_attr", parent, attr, childTypes, indent,
                    minimal, outputing);
            }
        }
    }

    /** 生成转储 
     * @indent 缩进
     */
    public void generateDumper(FileOutStream fos, String indent)
    {
        // 有效的字段：
        if (getType_() != null)
            generateDumperField(fos, null, this, indent);
        // 字段有属性：
        if (hasFieldAttrs())
        {
            // Attribute dumper lines look like the node's own; the parent is handed along with
            // each attribute.
            ElementNode parent = (ElementNode)this;
            for (AttribNode attr : parent.getAttributes())
            {
                generateDumperField(fos, parent, attr, indent);
            }
        }
    }

    /** 生成转储 
     * @indent 缩进
     */
    public void generateCSharpDumper(FileOutStream fos, String indent)
    {
        // 有效的字段：
        if (getType_() != null)
            generateCSharpDumperField(fos, null, this, indent);
        // 字段有属性：
        if (hasFieldAttrs())
        {
            // Same flow as generateDumper, using the C# dumper writer.
            ElementNode parent = (ElementNode)this;
            for (AttribNode attr : parent.getAttributes())
            {
                generateCSharpDumperField(fos, parent, attr, indent);
            }
        }
    }

    /** 生成字段转储 
     * @in fos  文件流
     * @in parent 父节点的element信息
     * @in obj 元语信息
     * @in indent 
     */
    public static void generateDumperField(FileOutStream fos, ElementNode parent, MetaInfo obj, String indent)
    {
        // Emits one statement such as `d.write("userName", userName_);` after the indent and eight
        // spaces, where varName() gives userName.
        String var = obj.varName();
        fos.beginln(indent).p("        ");
        fos.p("d.write(\"").p(var).p("\", ");
        fos.p(var).p("_");
        // Protected fields get an extra true argument on the write call.
        if (obj.isProtected())
        {
            fos.p(", true");
        }
        fos.endl(");");
    }

    /** 生成字段转储 
     * @in fos  文件流
     * @in parent 父节点的element信息
     * @in obj 元语信息
     * @in indent 
     */
    public static void generateCSharpDumperField(FileOutStream fos, ElementNode parent, MetaInfo obj, String indent)
    {
        // Produces exactly the same text as generateDumperField, because the C# dumper statement
        // has the same shape.
        String var = obj.varName();
        fos.beginln(indent).p("        ");
        fos.p("d.write(\"").p(var).p("\", ");
        fos.p(var).p("_");
        if (obj.isProtected())
        {
            fos.p(", true");
        }
        fos.endl(");");
    }

    /** 生成编解码字段
     * @in fos  文件流
     * @in func 处理函数
     * @in parent 父节点的element信息
     * @in obj 原语信息
     * @in childTypes 用户自定义的对象类型
     * @in indent 
     * @in minimal 
     * @in outputing 
     */
    public static void generateCodecField(FileOutStream fos, String func, ElementNode parent, MetaInfo obj,
        Collection<ElementNode> childTypes, String indent, boolean minimal, boolean outputing)
    {

        // A non-null childTypes selects decoding and also collects the element nodes of custom
        // object types met while decoding. Encoding callers pass null.
        boolean decoding = (childTypes != null);

        // typeName() must run before the flag checks below, because it is what sets isListType_,
        // isObjectType_, keyType_ and elementType_ on obj.
        String clstype = obj.typeName();
        String var = obj.varName();
        String upper = obj.upperName();

        // 变量定义：
        String vartype = !obj.multiple() ? clstype : ("Collection<" + clstype + ">");

        // Every generated statement starts with the caller's indent plus eight spaces.
        fos.beginln(indent).p("        ");
        // 读（解码）：
        if (decoding)
        {
            // Decoding assigns the result back to the member: the line begins `userName_ = _is.`
            // for var userName.
            fos.p(var).p("_ = ");
            if (obj.isObjectType_)
            {
                // Object types are cast to their declared type, which becomes Collection<T> when
                // multiple() is true.
                fos.p("(").p(vartype).p(")");
            }
            fos.p("_is.");
        }
        // 写（编码）：
        else
            fos.p("_os.");

        // 函数名：
        fos.p(func).p("(");

        // 最小化输出：
        if (minimal)
        {
            // 本地变量名 + 类变量名。
            fos.p("\"").p(var).p("\", ").p(var).p("_");
        }
        // 常规输出：
        else
        {
            // 名字ID + 名字。
            fos.p("ID_").p(upper);
            // Only attribute lines pass a parent; they get the parent's NAME_ constant as an extra
            // argument.
            if (parent != null)
            {
                fos.p(", NAME_").p(parent.upperName());
            }
            // With the base getXmlNameId() and getVarNameId(), an encode line for attribute lang
            // under parent item reads `_os.field_attr(ID_LANG, NAME_ITEM, NAME_LANG, lang_,
            // VARNAME_LANG` before the list, class and protected arguments are added.
            fos.p(", ").p(obj.getXmlNameId()).p("_").p(upper);
            // 本地变量名 + 类变量名。
            fos.p(", ").p(var).p("_");
            // 变量名ID + 变量名。
            fos.p(", ").p(obj.getVarNameId()).p("_").p(upper);
        }

        // list及map类型：
        if (obj.isListType_)
        {
            // 非最小化输出 且 键为空：
            if (!minimal && obj.keyType_ == null)
                fos.p(", ELEMENTNAME_").p(upper);
            // 元素键值：
            if (obj.keyType_ != null)
                fos.p(", ").p(obj.keyType_).p(".class");
            // 元素类型：
            fos.p(", ").p(obj.elementType_).p(".class");
            // By this point a list or map has added its class arguments. For example, non-minimal
            // List{Foo} for var x adds `, ELEMENTNAME_X, Foo.class`, and Map{String,Int32} adds `,
            // String.class, Integer.class`.
            ElementNode chld = null;
            // 列表中的自定义对象:
            if (obj.isObjectType_ && decoding)
            {
                // Lists of custom objects register their element node for decoding;
                // getChildTypeElementNode() is null in the base class, and a null node is not
                // added.
                chld = obj.getChildTypeElementNode();
                if (chld != null)
                    childTypes.add(chld);
            }
        }
        // 自定义对象类型：
        else if (obj.isObjectType_)
        {
            // A plain custom object passes its class literal. When decoding, the node itself is
            // recorded, cast to ElementNode.
            fos.p(", ").p(clstype).p(".class");
            if (decoding)
                childTypes.add((ElementNode)obj);
        }
        // 可重复类型：
        else if (obj.multiple())
        {
            // Repeated simple values pass the element class, e.g. int.class for a non-optional
            // Int32.
            fos.p(", ").p(clstype).p(".class");
        }

        // 私有数据转储参数：
        if (obj.isProtected() && outputing)
        {
            // The protected flag is passed only when the caller asks for output-side code.
            fos.p(", true");
        }
        fos.endl(");");
    }

    /** 生成编解码字段
     * @in fos  文件流
     * @in func 处理函数
     * @in parent 父节点的element信息
     * @in obj 原语信息
     * @in childTypes 用户自定义的对象类型
     * @in indent 
     * @in minimal 
     * @in outputing 
     */
    public static void generateCSharpCodecField(FileOutStream fos, String func, ElementNode parent, MetaInfo obj,
        Collection<ElementNode> childTypes, String indent, boolean minimal, boolean outputing)
    {

        boolean decoding = (childTypes != null);

        // Uses typeNameCSharp(), which overwrites elementType_ and keyType_ with C# names, so
        // List{Int32} later yields `, typeof(int?)`.
        String clstype = obj.typeNameCSharp();
        String var = obj.varName();
        String upper = obj.upperName();

        fos.beginln(indent).p("        ");
        // 读（解码）：
        if (decoding)
        {
            // Unlike the Java writer, no cast is written for object types when decoding.
            fos.p(var).p("_ = ");
            fos.p("_is.");
        }
        // 写（编码）：
        else
            fos.p("_os.");

        // 函数名：
        fos.p(func).p("(");

        // 最小化输出：
        if (minimal)
        {
            // 本地变量名 + 类变量名。
            fos.p("\"").p(var).p("\", ").p(var).p("_");
        }
        // 常规输出：
        else
        {
            // 名字ID + 名字。
            fos.p("ID_").p(upper);
            if (parent != null)
            {
                fos.p(", NAME_").p(parent.upperName());
            }
            fos.p(", ").p(obj.getXmlNameId()).p("_").p(upper);
            // 本地变量名 + 类变量名。
            fos.p(", ").p(var).p("_");
            // 变量名ID + 变量名。
            fos.p(", ").p(obj.getVarNameId()).p("_").p(upper);
        }

        // list及map类型：
        if (obj.isListType_)
        {
            // 非最小化输出 且 键为空：
            if (!minimal && obj.keyType_ == null)
                fos.p(", ELEMENTNAME_").p(upper);
            // 元素键值：
            if (obj.keyType_ != null)
                fos.p(", typeof(").p(obj.keyType_).p(")");
            // 元素类型：
            fos.p(", typeof(").p(obj.elementType_).p(")");
            ElementNode chld = null;
            // 列表中的自定义对象:
            if (obj.isObjectType_ && decoding)
            {
                chld = obj.getChildTypeElementNode();
                if (chld != null)
                    childTypes.add(chld);
            }
        }
        // 自定义对象类型：
        else if (obj.isObjectType_)
        {
            // typeof(...) takes the place of the Java class literal. Decoding still records the
            // node in childTypes.
            fos.p(", typeof(").p(clstype).p(")");
            if (decoding)
                childTypes.add((ElementNode)obj);
        }
        // 可重复类型：
        else if (obj.multiple())
        {
            fos.p(", typeof(").p(clstype).p(")");
        }

        // 私有数据转储参数：
        if (obj.isProtected() && outputing)
        {
            fos.p(", true");
        }
        fos.endl(");");
    }

    /** 生成字段定义 
     * @in fos  文件流
     * @in indent  缩进
     */
    public void generateField(FileOutStream fos, String indent)
    {
        // 有效的字段：
        if (getType_() != null)
            generateDefineField(fos, null, this, indent);
        // 字段有属性：
        if (hasFieldAttrs())
        {
            // Cast holds for the same reason as in generateCodec: hasFieldAttrs() has already
            // confirmed an ElementNode with attributes.
            ElementNode parent = (ElementNode)this;
            for (AttribNode attr : parent.getAttributes())
            {
                generateDefineField(fos, parent, attr, indent);
            }
        }
    }

    /** 生成字段定义 
     * @in fos  文件流
     * @in indent  缩进
     */
    public void generateCSharpField(FileOutStream fos, String indent)
    {
        // 有效的字段：
        if (getType_() != null)
            generateCSharpDefineField(fos, null, this, indent);
        // 字段有属性：
        if (hasFieldAttrs())
        {
            // Same flow as generateField, writing C# members instead.
            ElementNode parent = (ElementNode)this;
            for (AttribNode attr : parent.getAttributes())
            {
                generateCSharpDefineField(fos, parent, attr, indent);
            }
        }
    }

    /** 生成定义字段 
     * @in fos  文件流
     * @in obj  元语信息
     * @in indent  缩进
     */
    public static void generateDefineField(FileOutStream fos, ElementNode parent, MetaInfo obj, String indent)
    {
        // Trace for name user_name, no varname, type Int32, not optional, id 3: vname is userName,
        // type is int, upper is USERNAME, so the field line reads `private int userName_;` and the
        // id constant reads `ID_USERNAME = 3`.
        String xname = obj.xmlname();
        String vname = obj.varName();
        String type = obj.typeName();
        String upper = obj.upperName();

        // 可重复类型：
        if (obj.multiple())
        {
            type = "Collection<" + type + ">";
        }

        // Both the primitive and the boxed spelling count, and they switch the getter to an is
        // prefix.
        boolean isBooleanType = (type != null && (type.equals("Boolean") || type.equals("boolean")));
        // Accessor names come from the raw varname(), not the camel-cased varName(), so
        // underscores survive: user_name gives getUser_name and setUser_name.
        String getFunc = funcGetName(isBooleanType, obj.varname());
        String setFunc = funcSetName(obj.varname());

        // 变量定义：
        fos.beginln(indent).p("    private ").p(type).p(" ").p(vname).p("_");

        // 定义变量名
        if (obj.hasDefaultValue())
        {
            // 设定缺省值：
            fos.p(" = ");
            // The initializer appears only when hasDefaultValue() allows it; a numeric default of
            // 0 or an optional field gets none.
            generateDefaultValue(fos, obj, type, isBooleanType);
        }

        // Getter, setter and the ID_, NAME_ and VARNAME_ constants follow on their own lines.
        fos.endl(";");

        // get函数：
        fos.beginln(indent).p("    public  ").p(type).p(" ").p(getFunc).p("() { return ").p(vname).endl("_; }");
        // set函数：
        fos.beginln(indent).p("    public  void ").p(setFunc).p("(").p(type).p(" ").p(vname).p(") { ").p(vname)
            .p("_ = ").p(vname).endl("; }");

        // 定义字段名ID：
        fos.beginln(indent).p("    private static final int ID_").p(upper).p(" = ").p(obj.id_).endl(";");
        // 定义父名字：
        if (parent != null && parent.getType_() == null)
        {
            // The parent's NAME_ constant is written only for attribute fields whose parent
            // element has no type of its own.
            fos.beginln(indent).p("    private static final String NAME_").p(parent.upperName()).p(" = ")
                .pString(parent.xmlname()).endl(";");
        }
        // 定义字段名称：
        fos.beginln(indent).p("    private static final String NAME_").p(upper).p(" = ").pString(xname).endl(";");
        // 定义变量名称：
        fos.beginln(indent).p("    private static final String VARNAME_").p(upper).p(" = ").pString(obj.varname_)
            .endl(";");

        // list对象：
        if (obj.isListType_ && obj.keyType_ == null)
        {
            // Lists without a key type also get an ELEMENTNAME_ constant, holding the name of the
            // child element node.
            ElementNode childElement = obj.getChildTypeElementNode();
            // 列表元素名称：
            fos.beginln(indent).p("    private static final String ELEMENTNAME_").p(upper).p(" = ")
                .pString(childElement.getName_()).endl(";");
        }
        // A blank line separates each generated field group.
        fos.println();
    }

    /** 生成定义字段
     * @in fos  文件流
     * @in obj  元语信息
     * @in indent  缩进
     */
    public static void generateCSharpDefineField(FileOutStream fos, ElementNode parent, MetaInfo obj, String indent)
    {
        String xname = obj.xmlname();
        String vname = obj.varName();
        // C# spelling: optional numerics become nullable, e.g. int?.
        String type = obj.typeNameCSharp();
        String upper = obj.upperName();

        // 可重复类型：
        if (obj.multiple())
        {
            // Repeated fields become List<T> rather than the Java Collection<T>.
            type = "List<" + type + ">";
        }

        // Both the nullable and the plain C# bool count as boolean types for default parsing.
        boolean isBooleanType = (type != null && (type.equals("bool?") || type.equals("bool")));
        // The public property is named <vname>_ and the backing field <vname>_m. For userName this
        // gives property userName_ over field userName_m, so generated codec lines that refer to
        // userName_ go through the property.
        String propname = vname + "_";
        String varname = propname + "m";

        // 变量定义：
        fos.beginln(indent).p("    private ").p(type).p(" ").p(varname);

        // 定义变量名
        if (obj.hasDefaultValue())
        {
            // 设定缺省值：
            fos.p(" = ");
            // Default values are rendered by the same helper as the Java path, with the C# type
            // name.
            generateDefaultValue(fos, obj, type, isBooleanType);
        }

        // A single-line property with get and set follows the field declaration.
        fos.endl(";");

        // property：
        fos.beginln(indent).p("    public  ").p(type).p(" ").p(propname).p(" { get { return ").p(varname)
            .p("; } set { ").p(varname).p(" = value; } }").endl();

        // 定义字段名ID：
        fos.beginln(indent).p("    private const int ID_").p(upper).p(" = ").p(obj.id_).endl(";");
        // 定义父名字：
        if (parent != null && parent.getType_() == null)
        {
            // Same rule as the Java writer: the parent name is written only when the parent
            // element has no type.
            fos.beginln(indent).p("    private const String NAME_").p(parent.upperName()).p(" = ")
                .pString(parent.xmlname()).endl(";");
        }
        // 定义字段名称：
        fos.beginln(indent).p("    private const String NAME_").p(upper).p(" = ").pString(xname).endl(";");
        // 定义变量名称：
        fos.beginln(indent).p("    private const String VARNAME_").p(upper).p(" = ").pString(obj.varname_).endl(";");

        // list对象：
        if (obj.isListType_ && obj.keyType_ == null)
        {
            // Same rule as the Java writer: lists without a key get an ELEMENTNAME_ constant from
            // the child element node.
            ElementNode childElement = obj.getChildTypeElementNode();
            // 列表元素名称：
            fos.beginln(indent).p("    private const String ELEMENTNAME_").p(upper).p(" = ")
                .pString(childElement.getName_()).endl(";");
        }
        // A blank line ends the member group.
        fos.println();
    }

    /** 判断是否有缺省值 
     * @return 
     */
    public boolean hasDefaultValue()
    {
        // Null or empty defaults never produce an initializer, and neither does any optional
        // field.
        if (default_ == null || default_.length() <= 0 || optional())
            return false;
        // Examples: Int32 with "0" gives false, Int32 with "5" gives true, String with "0" gives
        // true.
        if (!isNumberType(getType_()) || !default_.equals("0"))
            return true;
        return false;
    }

    /** 判断是否是数据类型 
     * @in typeName 原语类型名
     * @return 
     */
    public static boolean isNumberType(String typeName)
    {
        // Checks the schema names, not the Java ones. Bool is included, so a Bool default of "0"
        // also counts as no default in hasDefaultValue().
        boolean result = false;
        if (typeName != null)
        {
            if (typeName.equals("Bool"))
            {
                result = true;
            }
            else if (typeName.equals("Int8") || typeName.equals("Uint8"))
            {
                result = true;
            }
            else if (typeName.equals("Int16") || typeName.equals("Uint16"))
            {
                result = true;
            }
            else if (typeName.equals("Int32") || typeName.equals("Uint32"))
            {
                result = true;
            }
            else if (typeName.equals("Int64") || typeName.equals("Uint64"))
            {
                result = true;
            }
            else if (typeName.equals("Float"))
            {
                result = true;
            }
            else if (typeName.equals("Double"))
            {
                result = true;
            }
        }
        return result;
    }

    /** 生成缺省值 
     * @in fos 文件流
     * @in obj 原语信息
     * @in type 类型
     * @in isBooleanType 是否是布尔类型。
     */
    private static void generateDefaultValue(FileOutStream fos, MetaInfo obj, String type, boolean isBooleanType)
    {
        // String defaults are written as quoted string literals.
        if (type != null && type.equals("String"))
        {
            fos.pString(obj.default_);
        }
        else if (isBooleanType)
        {
            // The default text is converted through XML.read. If that throws, the error is logged
            // and value stays null, which is then printed as the initializer.
            Boolean value = null;
            try
            {
                value = XML.read(obj.default_, value);
            }
            catch (Exception e1)
            {
                Logger.beginError().p(e1).end();
            }
            // Prints the parsed Boolean value.
            fos.p(value);
        }
        else
            fos.p(obj.default_);
    }

    /** 获取XML名称id 
     * @return 
     */
    public String getXmlNameId()
    {
        // Prefix of the name constant used in non-minimal codec lines; the codec writers append
        // _<UPPER> to it.
        return "NAME";
    }

    /** 获取var名称id 
     * @return 
     */
    public String getVarNameId()
    {
        // Prefix of the variable-name constant used in non-minimal codec lines, paired with the
        // VARNAME_ constants that the field writers emit.
        return "VARNAME";
    }

    /** 获取字段名  
     * @return 
     */
    public String xmlname()
    {
        // The XML name is always name_; varname() falls back to it when no varname_ is set.
        return name_;
    }

    /** 获取变量名 
     * @return 
     */
    public String varname()
    {
        // 优先值为变量名。
        return (varname_ != null ? varname_ : xmlname());
    }

    /** 获取变量名大写 
     * @return 
     */
    public String upperName()
    {
        // Example: varName() userName gives USERNAME, which names the ID_, NAME_ and VARNAME_
        // constants.
        return varName().toUpperCase();
    }

    /** 是否是可选类型。 
     * @return 
     */
    public boolean optional()
    {
        // A null flag reads as false.
        return (optional_ != null ? optional_ : false);
    }

    /** @return 重复类型 */
    public boolean multiple()
    {
        // A null flag reads as false.
        return (multiple_ != null ? multiple_ : false);
    }

    /** @return 是否私有字段 */
    public boolean isProtected()
    {
        // A null flag reads as false.
        return (protected_ != null ? protected_ : false);
    }

    /** @return 是否有限制的简单类型 */
    public boolean isLimited()
    {
        // Only a positive limit counts.
        return (limited_ != null) && (limited_ > 0);
    }

    /** @return 是否是简单类型 */
    public boolean isSimpleType()
    {
        // Depends on flags set by the type parsers, so call typeName() first.
        return (!isObjectType_ && !isListType_);
    }

    /** @return 是否是map类型 */
    public boolean isMapType()
    {
        // A map is a list-flagged type that also has a key type.
        return (isListType_ && keyType_ != null);
    }

    /** 获取原语名称 
     * @return 返回当前元语的Java语法类型名称。
     */
    public String typeName()
    {
        // Not a pure getter: parsing may set isListType_, isObjectType_, keyType_ and elementType_
        // on this object.
        return getTypeName(type_, optional());
    }

    /** 获取原语名称 
     * @return 返回当前元语的CSharp语法类型名称。
     */
    public String typeNameCSharp()
    {
        // Same side effects as typeName(), but it stores C# spellings in elementType_ and
        // keyType_.
        return getCSharpTypeName(type_, optional());
    }

    /** 获取原语名称 
     * @in type 原语信息
     * @in optional
     * @return 原语名称
     */
    public String getTypeName(String type, boolean optional)
    {
        // A null type gives null and leaves every flag unchanged.
        if (type == null)
            return null;
        // Bool:
        if (type.equals("Bool"))
            return optional ? "Boolean" : "boolean";
        // Int8:
        if (type.equals("Int8"))
            return optional ? "Byte" : "byte";
        // Int16:
        else if (type.equals("Int16"))
            return optional ? "Short" : "short";
        // Int32:
        else if (type.equals("Int32"))
            return optional ? "Integer" : "int";
        // Int64:
        else if (type.equals("Int64"))
            return optional ? "Long" : "long";
        // Float:
        else if (type.equals("Float"))
            return optional ? "Float" : "float";
        // Double:
        else if (type.equals("Double"))
            return optional ? "Double" : "double";

        // String:
        else if (type.equals("String"))
        {
            // String is returned the same way whether or not the field is optional.
            return "String";
        }
        // Time:
        else if (type.equals("Time"))
            return optional ? "Long" : "long";
        // Bytes:
        else if (type.equals("Bytes"))
        {
            // Bytes maps to a byte array regardless of optional.
            return "byte[]";
        }

        // 枚举类型：
        if (type.startsWith("Enum{"))
        {
            // Enum{Color} stores Color as elementType_ and is declared as int.
            elementType_ = type.substring(5, type.length() - 1);
            // 这里设定为4字节
            return "int";
        }
        // 可选类型：
        if (type.startsWith("Optional{"))
        {
            // Optional{Int32} recurses on this same object with optional set, giving Integer. Any
            // flags the inner type sets land on this object.
            return getTypeName(type.substring(9, type.length() - 1), true);
        }
        // 列表类型：
        if (type.startsWith("List{"))
        {
            // List{Int32} gives Collection<Integer>. List{ns::Foo} recurses into the object
            // branch, setting isObjectType_ and giving elementType_ Foo.
            elementType_ = getTypeName(type.substring(5, type.length() - 1), true);
            isListType_ = true;
            return "Collection<" + elementType_ + ">";
        }
        // map类型：
        if (type.startsWith("Map{"))
        {
            // map的key值类型。
            String keyValueType = type.substring(4, type.length() - 1);
            // Splits at the first comma. Map{String,Int32} gives keyType_ String, elementType_
            // Integer and the result Map<String, Integer>.
            int pos = keyValueType.indexOf(',');
            keyType_ = getTypeName(keyValueType.substring(0, pos), true);
            elementType_ = getTypeName(keyValueType.substring(pos + 1), true);
            isListType_ = true;
            return "Map<" + keyType_ + ", " + elementType_ + ">";
        }

        // Any name not recognised above is a custom class. Together with the C# parser, this is
        // the only place isObjectType_ becomes true.
        isObjectType_ = true;

        // C++语法去除名称空间。
        int pos = type.lastIndexOf("::");
        // Keeps only the part after the last ::, e.g. a::b::Foo gives Foo.
        return (pos != -1 ? type.substring(pos + 2) : type);

    }

    /** 获取原语名称 
     * @in type 原语信息
     * @in optional
     * @return 原语名称
     */
    public String getCSharpTypeName(String type, boolean optional)
    {
        // Mirrors getTypeName with C# spellings: nullable types use a ? suffix, Int8 maps to
        // sbyte, lists to List<...> and maps to Dictionary<...>. It writes the same shared flag
        // and type fields.
        if (type == null)
            return null;
        // Bool:
        if (type.equals("Bool"))
            return optional ? "bool?" : "bool";
        // Int8:
        if (type.equals("Int8"))
            return optional ? "sbyte?" : "sbyte";
        // Int16:
        else if (type.equals("Int16"))
            return optional ? "short?" : "short";
        // Int32:
        else if (type.equals("Int32"))
            return optional ? "int?" : "int";
        // Int64:
        else if (type.equals("Int64"))
            return optional ? "long?" : "long";
        // Float:
        else if (type.equals("Float"))
            return optional ? "float?" : "float";
        // Double:
        else if (type.equals("Double"))
            return optional ? "double?" : "double";

        // String:
        else if (type.equals("String"))
        {
            return "String";
        }
        // Time:
        else if (type.equals("Time"))
            return optional ? "long?" : "long";
        // Bytes:
        else if (type.equals("Bytes"))
        {
            return "byte[]";
        }

        // 枚举类型：
        if (type.startsWith("Enum{"))
        {
            // Enum{Color} stores Color and is declared as int, as in the Java parser.
            elementType_ = type.substring(5, type.length() - 1);
            // 这里设定为4字节
            return "int";
        }
        // 可选类型：
        if (type.startsWith("Optional{"))
        {
            // Optional{Int32} recurses with optional set, giving int?.
            return getCSharpTypeName(type.substring(9, type.length() - 1), true);
        }
        // 列表类型：
        if (type.startsWith("List{"))
        {
            // List{Int32} gives List<int?>, because list elements are always parsed as optional.
            elementType_ = getCSharpTypeName(type.substring(5, type.length() - 1), true);
            isListType_ = true;
            return "List<" + elementType_ + ">";
        }
        // map类型：
        if (type.startsWith("Map{"))
        {
            // map的key值类型。
            String keyValueType = type.substring(4, type.length() - 1);
            // Splits at the first comma, so Map{String,Int32} gives Dictionary<String, int?>.
            int pos = keyValueType.indexOf(',');
            keyType_ = getCSharpTypeName(keyValueType.substring(0, pos), true);
            elementType_ = getCSharpTypeName(keyValueType.substring(pos + 1), true);
            isListType_ = true;
            return "Dictionary<" + keyType_ + ", " + elementType_ + ">";
        }

        // Unrecognised names are custom classes, as in the Java parser.
        isObjectType_ = true;

        // C++语法去除名称空间。
        int pos = type.lastIndexOf("::");
        // Keeps only the part after the last ::.
        return (pos != -1 ? type.substring(pos + 2) : type);

    }

    /** 获取变量名称 
     * @return 
     */
    public String varName()
    {
        // Builds the camel-case member name from varname(); e.g. isUser_name becomes userName.
        StringBuffer name = new StringBuffer(varname());
        // A leading is is dropped only when more characters follow, so isOpen gives Open but is
        // stays is.
        if (name.length() > 2 && name.substring(0, 2).equals("is"))
        {
            name.delete(0, 2);
        }
        // 首字母小写：
        if (isUpperChar(name, 0) && !(name.length() != 1 && isUpperChar(name, 1)))
        {
            // The first letter is lowered unless the second is also upper case, which keeps
            // acronyms: Open gives open, URL stays URL, and a single X gives x.
            name.setCharAt(0, Character.toLowerCase(name.charAt(0)));
        }
        // 去除下划线，其后字母大写：
        for (int i = 1; i < name.length(); i++)
        {
            // Each underscore is removed, and the character that moves into its place is
            // upper-cased.
            if (name.charAt(i) == '_')
            {
                // After the delete, index i holds the next character; the loop then steps past it.
                name.delete(i, i + 1);
                if (!isUpperChar(name, i))
                {
                    // Example: user_name becomes userName.
                    name.setCharAt(i, Character.toUpperCase(name.charAt(i)));
                }
            }
        }
        // The result also names the generated member, as <varName>_.
        return name.toString();
    }

    /** 判断指定字符串是否是大写
     * @in varname 字符串
     * @return 
     */
    public static boolean isUpperString(StringBuffer varname)
    {
        // Only lower-case letters fail the test, so digits and underscores pass: USER_1 is upper,
        // and an empty buffer is too.
        for (int i = 0; i < varname.length(); i++)
        {
            if (Character.isLowerCase(varname.charAt(i)))
                return false;
        }
        // Reached when no lower-case character was found.
        return true;
    }

    /** 判断字符串的字符是否是大写
     * @in varname 字符串
     * @in pos 定义的位置
     * @return 
     */
    public static boolean isUpperChar(StringBuffer varname, int pos)
    {
        // pos must be a valid index, or charAt throws.
        return Character.isUpperCase(varname.charAt(pos));
    }

    /**
     * Examples: (true, isActive) gives isActive, (false, count) gives getCount, (false, user_name)
     * gives getUser_name. name must be non-empty, or setCharAt throws.
     */
    public static String funcGetName(boolean isBooleanType, String name)
    {
        StringBuffer buffer = new StringBuffer(name);
        if (buffer.length() > 2 && buffer.substring(0, 2).equals("is"))
        {
            buffer.delete(0, 2);
        }
        // Title case is applied to the first character after any is prefix has been removed.
        buffer.setCharAt(0, Character.toTitleCase(buffer.charAt(0)));
        if (isBooleanType)
        {
            buffer.insert(0, "is");
        }
        else
        {
            buffer.insert(0, "get");
        }
        return buffer.toString();
    }

    /**
     * Example: isActive gives setActive, and count gives setCount. Like funcGetName, name must be
     * non-empty.
     */
    public static String funcSetName(String name)
    {
        StringBuffer buffer = new StringBuffer(name);
        if (buffer.length() > 2 && buffer.substring(0, 2).equals("is"))
        {
            buffer.delete(0, 2);
        }
        buffer.setCharAt(0, Character.toTitleCase(buffer.charAt(0)));
        buffer.insert(0, "set");
        return buffer.toString();
    }

    /**
     * Base default reports no attributes.
     */
    public Collection<AttribNode> getAttributes()
    {
        return null;
    }
    
    /**
     * Base default: no collection child.
     */
    public boolean hasCollectionChild()
    {
        return false;
    }
    
    /**
     * Base default: no map child.
     */
    public boolean hasMapChild()
    {
        return false;
    }
    
    /**
     * Base default returns null, so the list branches that ask for a child element get nothing
     * here and skip registering it.
     */
    public ElementNode getChildTypeElementNode()
    {
        return null;
    }

    /**
     * Names the stream function written into non-minimal codec lines for this node itself;
     * attribute lines use field_attr instead.
     */
    public abstract String getGeneratedFunctionName();
}
