/*
 * Generates C++ message headers from an XML metadata file. Each top-level child of the metadata
 * root is read as an ElementNode in document order. A node is paired with the node right after it
 * when that node's type ends in "Ack". For each pair, one header is written with the request class
 * and optional ack class, plus a .cpp whose only include is commented out. Then an AllMsg header
 * is written that includes those headers and registers or unregisters every message and enum
 * initializer. generateClass fills the shared enumInitializes list while per-message files are
 * written, so the AllMsg header must be generated after them.
 */
package com.huawei.ecs.tools;

import com.huawei.ecs.mip.Version;
import com.huawei.ecs.mip.common.MsgClass;
import com.huawei.ecs.mip.common.MsgId;
import com.huawei.ecs.mip.common.MsgType;
import com.huawei.ecs.mip.metadata.AttribNode;
import com.huawei.ecs.mip.metadata.ContentNode;
import com.huawei.ecs.mip.metadata.ElementNode;
import com.huawei.ecs.mip.metadata.MetaInfo;
import com.huawei.ecs.mtk.base.FileInStream;
import com.huawei.ecs.mtk.base.FileOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.log.SimpleLogger;
import com.huawei.ecs.mtk.xml.Node;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GenerateCpp
{
    /**
     * Stamped into the trailing comment of both AllMsg files, next to the generation time.
     */
    public static final String versionDate = Version.VERSION__;

    /**
     * Entry point: the logger is installed before anything else so that every later message goes
     * through the SimpleLogger. Logger.close runs on each of the three exit paths.
     */
    public static void main(String[] args)
    {
        Logger.begin().p("\n").p(Version.copyright()).end();
        SimpleLogger logger = new SimpleLogger();
        Logger.setLogger(logger);

        // With fewer than two arguments only the usage line is logged; arguments beyond the second
        // are ignored.
        if (args.length < 2)
        {
            Logger.begin().p("GenerateCpp <meta-file> <dest-dir>").end();
            Logger.close();
            return;
        }

        String metaFile = args[0], destDir = args[1];
        Logger.begin().p("meta file = ").p(metaFile).end();
        Logger.begin().p("dest dir = ").p(destDir).end();

        // The whole metadata file is read into one string before parsing starts.
        String metaData = FileInStream.readFile(metaFile);
        ArrayList<ElementNode> rootNodes = new ArrayList<ElementNode>();

        // A parse error is logged and nothing is generated.
        try
        {
            Node n;
            ElementNode rootNode;
            XmlInputStream xis = new XmlInputStream(metaData);
            // Nodes are kept in document order because generateAllMsgs pairs a message with its
            // ack purely by adjacency.
            for (Iterator<Node> iter = xis.node().children().iterator(); iter.hasNext();)
            {
                rootNode = null; n = iter.next();
                rootNode = (ElementNode)n.read(rootNode, ElementNode.class);
                rootNodes.add(rootNode);
            }
        }
        catch (XmlCodecException e)
        {
            Logger.beginError().p(e).end();
            Logger.close();
            return;
        }

        // Generation starts only once the whole metadata has parsed without error.
        Logger.begin().p("GenerateCpp begin").end();
        generateAllMsgs(rootNodes, destDir);
        Logger.begin().p("GenerateCpp end").end();

        Logger.close();
    }

    /**
     * Walks the root nodes with an explicit index so that an ack can be consumed together with the
     * node before it. For types [Login, LoginAck, Logout], Login and LoginAck share one file and
     * Logout gets a file of its own. The shared enumInitializes list is collected here and handed
     * to the AllMsg header afterwards.
     */
    private static void generateAllMsgs(Collection<ElementNode> nodes, String destDir)
    {
        ElementNode n, n2;
        List<String> enumInitializes = new ArrayList<String>();
        ElementNode[] nodesArray = nodes.toArray(new ElementNode[0]);
        for (int i = 0; i < nodesArray.length; i++)
        {
            n = nodesArray[i]; n2 = null;
            // The ++i skips the ack so that it is not generated a second time as a message of its
            // own.
            if ((i + 1) < nodesArray.length && nodesArray[i + 1].getType_().endsWith("Ack"))
            {
                n2 = nodesArray[++i];
            }

            generateOneMessage(n, n2, destDir, enumInitializes);
        }
        // This must run after the loop, because the enum initializer names are only known once
        // every class has been generated.
        generateAllMsgHeader(nodes, destDir, enumInitializes);
        generateAllMsgSource(nodes, destDir);
    }

    /**
     * Writes the AllMsg .cpp, which holds nothing but the include of its own header and a version
     * stamp.
     */
    private static void generateAllMsgSource(Collection<ElementNode> nodes, String destDir)
    {
        String classname = "AllMsg", filename = "mip_msg_" + classname.toLowerCase() + ".cpp";
        String outfile = destDir + File.separator + filename;
        // As in every generator here, the target file is cleared first and then opened for
        // writing, so each run replaces the earlier output.
        FileOutStream.clearFile(outfile);
        FileOutStream fos = new FileOutStream(outfile, true);

        writeFileHeader(fos, filename, "ALLMSG", false);

        fos.beginln("#include \"mip_msg_").p(classname.toLowerCase()).p(".h\"").endl();
        fos.println();

        fos.beginln("// version ").p(versionDate).p(" generated at ").p(new Date(System.currentTimeMillis())).endl();
        fos.println();
        writeFileTail(fos, filename, "ALLMSG", false);
        fos.close();
    }

    /**
     * Maps the message class taken from the node id to a file-name prefix; any class not listed
     * gets no prefix.
     */
    private static String getFilePrefix(MsgClass mc)
    {
        return mc == MsgClass.MC_Conference ? "conf_" :
               mc == MsgClass.MC_InstanceMessage ? "im_" :
               mc == MsgClass.MC_NotifyMessage ? "notify_" :
               mc == MsgClass.MC_PersonalInformation ? "pim_" : "";
    }

    /**
     * Derives the shared file-name base from the request node's type and id. A type
     * "ConfMemberNotify" in the conference class becomes "confmembernotify", then "confmember",
     * and finally "conf_confmember". The lowercasing happens first, so the suffix check also
     * catches "Notify".
     */
    private static String getFileNameBase(ElementNode n)
    {
        String cname = n.getType_();
        cname = cname.toLowerCase();
        MsgId msgId = new MsgId(n.getId_());
        String prefix = getFilePrefix(msgId.getMsgClass());

        // conf_xxxnotify => conf_xxx
        if (cname.endsWith("notify"))
        {
            // 6 is the length of "notify".
            cname = cname.substring(0, cname.length() - 6);
        }

        return prefix + cname;
    }

    /**
     * Writes mip_msg_allmsg.h. It includes one header per non-ack node, because paired acks live
     * in their request's header. registerMessages and unregisterMessages then cover every node,
     * acks included.
     */
    private static void generateAllMsgHeader(Collection<ElementNode> nodes, String destDir, List<String> enumInitializes)
    {
        String classname = "AllMsg", filename = "mip_msg_" + classname.toLowerCase() + ".h";
        String outfile = destDir + File.separator + filename;
        FileOutStream.clearFile(outfile);
        FileOutStream fos = new FileOutStream(outfile, true);

        writeFileHeader(fos, filename, "ALLMSG", true);

        fos.println("#include \"mip_msg_factory.h\"");
        fos.println();

        for (Iterator<ElementNode> iter = nodes.iterator(); iter.hasNext();)
        {
            ElementNode n = iter.next();
            if (n.getType_().endsWith("Ack"))
            {
                continue;
            }

            fos.beginln("#include \"mip_msg_").p(getFileNameBase(n)).endl(".h\"");
        }
        fos.println();
        fos.println("namespace mip { namespace msg {");
        fos.println();
        fos.println("class AllMsg");
        fos.println("{");
        fos.println();

        String cname;
        fos.println("    public: static void registerMessages()");
        fos.println("    {");
        if (!enumInitializes.isEmpty())
        {
            // Each entry is a qualified name such as "LoginArg::StatusInitializer". Constructing a
            // temporary of it inside its own block runs the CTK_ENUM_INIT calls that generateClass
            // wrote into that initializer's constructor.
            for (Iterator<String> iter = enumInitializes.iterator(); iter.hasNext();)
            {
                cname = iter.next();
                fos.beginln("        { ").p(cname).p(" __; }").endl();
            }
            fos.println();
        }
        for (Iterator<ElementNode> iter = nodes.iterator(); iter.hasNext();)
        {
            ElementNode n = iter.next();
            cname = n.getType_();
            fos.beginln("        MIP_MSG_REGISTER(").p(cname).endl(");");
        }
        fos.println("    }");
        fos.println();

        fos.println("    public: static void unregisterMessages()");
        fos.println("    {");
        if (!enumInitializes.isEmpty())
        {
            for (Iterator<String> iter = enumInitializes.iterator(); iter.hasNext();)
            {
                cname = iter.next();
                // Removes the "Initializer" suffix to get back the enum name:
                // "LoginArg::StatusInitializer" becomes "LoginArg::Status".
                cname = cname.substring(0, cname.length() - "Initializer".length());
                fos.beginln("        CTK_ENUM_FINI(").p(cname).p(");").endl();
            }
            fos.println();
        }
        for (Iterator<ElementNode> iter = nodes.iterator(); iter.hasNext();)
        {
            ElementNode n = iter.next();
            cname = n.getType_();
            fos.beginln("        MIP_MSG_UNREGISTER(").p(cname).endl(");");
        }
        fos.println("    }");
        fos.println();
        fos.println("};");
        fos.println();
        fos.println("}}");
        fos.println();

        fos.beginln("// version ").p(versionDate).p(" generated at ").p(new Date(System.currentTimeMillis())).endl();
        fos.println();
        writeFileTail(fos, filename, "ALLMSG", true);
        fos.close();
    }

    /**
     * The header guard and both file names come from the request node n, so the ack class is
     * declared inside the request's header. The enum initializer names of both classes are
     * appended to enumInitializes.
     */
    private static void generateOneMessage(ElementNode n, ElementNode ackNode, String destDir, List<String> enumInitializes)
    {
        FileOutStream fos;
        String classname = n.getType_();
        String filenamebase = getFileNameBase(n);

        // generate declaration
        String incfilename = "mip_msg_" + filenamebase + ".h";
        String incfile = destDir + File.separator + incfilename;
        FileOutStream.clearFile(incfile);
        fos = new FileOutStream(incfile, true);

        // The guard uses the uppercased file base, so "conf_confmember" gives
        // _MIP_MSG_CONF_CONFMEMBER_H_. The same value is passed to writeFileTail so the #endif
        // comment matches.
        writeFileHeader(fos, incfilename, filenamebase.toUpperCase(), true);
        fos.println("#include \"mip_msg_errormsg.h\"");
        fos.println();

        fos.println("namespace mip { namespace msg {");
        fos.println();

        generateClass(fos, "", n, "    ", true, enumInitializes);
        if (ackNode != null)
        {
            generateClass(fos, "", ackNode, "    ", true, enumInitializes);
        }

        fos.println("}}");
        fos.println();

        writeFileTail(fos, incfilename, filenamebase.toUpperCase(), true);
        fos.close();

        // generate implement: empty file
        String cppfilename = "mip_msg_" + getFileNameBase(n) + ".cpp",
               cppfile = destDir + File.separator + cppfilename;
        FileOutStream.clearFile(cppfile);
        FileOutStream cppFos = new FileOutStream(cppfile, true);
        writeFileHeader(cppFos, cppfilename, classname.toUpperCase(), false);

        cppFos.beginln("//#include \"").p(incfilename).p("\"").endl();
        cppFos.println();
        writeFileTail(cppFos, cppfilename, classname.toUpperCase(), false);
        cppFos.close();
    }

    /**
     * Writes a fixed banner comment naming the file. After it comes either the opening include
     * guard, for headers, or the precompiled-header include, for sources. Callers must pass the
     * same flag and name to writeFileTail so that each #ifndef gets its #endif.
     */
    private static void writeFileHeader(FileOutStream fos, String filename, String classUpperName, boolean _isHeaderFile)
    {
        fos.println("/*");
        fos.beginln(" * ").p(filename).endl();
        fos.println(" * [auto generated]");
        fos.println(" * MIP(Mobile Interface Protocol) with CTK(Common Tool Kit)");
        fos.println(" * ECS(Enterprise Communication Suite)");
        fos.println(" * Author: jsmith 000000(0000)/example");
        fos.println(" * Copyright (c) 2011-2012 Example Corp.");
        fos.println(" * All rights reserved.");
        fos.println(" */");

        if (_isHeaderFile)
        {
            fos.beginln("#ifndef _MIP_MSG_").p(classUpperName).endl("_H_");
            fos.beginln("#define _MIP_MSG_").p(classUpperName).endl("_H_");
        }
        else
        {
            fos.beginln("#include \"my_prec.h\"").endl();
        }
        fos.println();
    }

    /**
     * For headers this closes the guard that writeFileHeader opened. Every file ends with an
     * end-of-file comment.
     */
    private static void writeFileTail(FileOutStream fos, String filename, String classUpperName, boolean _isHeaderFile)
    {
        if (_isHeaderFile)
        {
            fos.beginln("#endif // _MIP_MSG_").p(classUpperName).endl("_H_");
            fos.println();
        }
        fos.beginln("/* end of file ").p(filename).endl(" */");
    }

    /**
     * Emits one C++ class for n and calls itself for every user-defined child type, nesting those
     * classes inside. parentClass builds up a scope prefix such as "Outer::Inner::" across the
     * recursion. Only root calls collect enums, so enumNames stays empty on nested calls and the
     * null enumInitializes passed to them is never touched. Output order is enums, nested classes,
     * define macro, fields, codec_i and constructor, destructor, codec entry, then enum name
     * getters after the class.
     */
    private static void generateClass(FileOutStream fos, String parentClass,
                                      ElementNode n, String indent, boolean _isRoot,
                                      List<String> enumInitializes)
    {
        List<String> enumNames = new ArrayList<String>();
        String rootname = n.getName_(), classname = n.getType_(),
               cmdcode = null, baseclass = null, superclass = n.getSuperclass_();
        // Drops any scope qualifier: "a::b::Foo" becomes "Foo".
        classname = getClassBaseName(classname);
        boolean hasSuperClass = superclass != null && superclass.length() > 0;

        if (hasSuperClass)
        {
            baseclass = superclass;
        }

        // Picks the base class in this order: an explicit non-empty superclass, then, for root
        // nodes only, the message type (argument, ack or notify), and otherwise BaseObj. Message
        // types without a case in the switch also end up with BaseObj.
        if (_isRoot)
        {
            MsgId msgid = new MsgId(n.getId_());
            MsgType msgtype = msgid.getMsgType();
            cmdcode = msgid.getCmdCode().toString();
            if (baseclass == null)
            {
                switch (msgtype)
                {
                    case MT_ARG:    baseclass = "ArgMsg";    break;
                    case MT_ACK:    baseclass = "AckMsg";    break;
                    case MT_NOTIFY: baseclass = "NotifyMsg"; break;
                }
            }
        }

        if (baseclass == null)
        {
            baseclass = "BaseObj";
        }

        // One log line per class. The indent shows how deeply the class is nested, and cmdcode
        // stays null for nested classes.
        Logger.begin().p(indent).p(":class(").p(classname).p(")base(").p(baseclass).
                       p(")name(").p(rootname).p(")cmdcode(").p(cmdcode).p(")").end();

        // Any field whose metadata yields a user-defined type element becomes a nested class of
        // this one.
        Collection<MetaInfo> nodes = n.getNodes();
        Collection<ElementNode> childTypes = new ArrayList<ElementNode>();

        if (!nodes.isEmpty())
        {
            ElementNode en;
            for (Iterator<MetaInfo> iter = nodes.iterator(); iter.hasNext();)
            {
                en = iter.next().getUserDefinedTypeElement();
                if (en != null)
                {
                    childTypes.add(en);
                }
            }
        }

        Map<String, String> enums = new TreeMap<String, String>();
        if (_isRoot)
        {
            // The TreeMap keeps enum entries sorted by key, so enums are emitted in key order and
            // not in metadata order.
            n.setupEnumValues(enums);
        }

        if (_isRoot)
        {
            // The sample message XML and the metadata XML are embedded as doc comments above root
            // classes only.
            fos.beginln(indent).p("/** <!-- ").p(classname).p(" Sample Message -->").p(n.getSampleMsgXml(2)).endl();
            fos.beginln(indent).p(" */").endl();
            fos.beginln(indent).p("/** <!-- ").p(classname).p(" Message Metadata -->").p(n.getMetadataXml(2)).endl();
            fos.beginln(indent).p(" */").endl();
        }

        fos.beginln(indent).p("class MIP_API ").p(classname).p(" : public ").p(baseclass).endl();
        fos.beginln(indent).p("{").endl();

        if (!enums.isEmpty())
        {
            fos.beginln(indent).p("public:").endl();

            Map.Entry<String, String> nvi;
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<Integer> values = new ArrayList<Integer>();
            String ename, evalue, indent2 = indent + "    ";
            for (Iterator<Map.Entry<String, String>> iter = enums.entrySet().iterator(); iter.hasNext();)
            {
                nvi = iter.next(); ename = nvi.getKey(); evalue = nvi.getValue();
                // A key such as "Enum{ns::Status}" becomes "ns::Status". The length - 1 cut drops
                // the closing brace.
                if (ename.startsWith(ENUM_TAG))
                {
                    ename = ename.substring(ENUM_TAG.length(), ename.length() - 1);
                }

                names.clear(); values.clear();
                // The lists are cleared for each enum because setupEnumNameValues appends to them.
                setupEnumNameValues(evalue, names, values);

                ename = getClassBaseName(ename);
                fos.beginln(indent2).p("enum ").p(ename).endl();
                fos.beginln(indent2).p("{").endl();

                for (int i = 0; i < names.size(); i++)
                {
                    fos.beginln(indent2).p("    ").p(names.get(i)).p(" = ").p(values.get(i)).p(",").endl();
                }

                fos.beginln(indent2).p("};").endl();
                // The companion Initializer struct registers every enumerator through
                // CTK_ENUM_INIT. AllMsg::registerMessages constructs it later.
                fos.beginln(indent2).p("struct ").p(ename).p("Initializer").endl();
                fos.beginln(indent2).p("{").endl();
                fos.beginln(indent2).p("    ").p(ename).p("Initializer()").endl();
                fos.beginln(indent2).p("    {").endl();

                for (int i = 0; i < names.size(); i++)
                {
                    fos.beginln(indent2).p("        CTK_ENUM_INIT(").p(ename).p(", ").p(names.get(i)).p(");").endl();
                }

                fos.beginln(indent2).p("    }").endl();
                fos.beginln(indent2).p("};").endl();
                // The qualified name, such as "LoginArg::Status", is used after the class closes
                // for the name getter and the initializer registration.
                enumNames.add(classname + "::" + ename);
            }
            fos.println();
        }

        if (!childTypes.isEmpty())
        {
            for (Iterator<ElementNode> iter = childTypes.iterator(); iter.hasNext();)
            {
                fos.beginln(indent).p("public:").endl();
                // Nested classes get a deeper indent and an extended scope prefix, and run as
                // non-root, so they carry no cmdcode, enums or sample XML.
                generateClass(fos, parentClass + classname + "::", iter.next(), indent + "    ", false, null);
            }
        }

        fos.beginln(indent).p("private:").endl();

        // Root classes define a message with a command code and nested ones define a plain class.
        // The "2" variants are chosen whenever a superclass value is present.
        if (_isRoot)
        {
            if (n.getSuperclass_() != null)
                fos.beginln(indent).p("    MIP_MSG_DEFINE_MESSAGE2(").p(n.getType_()).p(", ").p(n.getSuperclass_()).p(", ").p(cmdcode).p(");").endl();
            else
                fos.beginln(indent).p("    MIP_MSG_DEFINE_MESSAGE(").p(n.getType_()).p(", ").p(cmdcode).p(");").endl();
        }
        else
        {
            if (n.getSuperclass_() != null)
                fos.beginln(indent).p("    MIP_MSG_DEFINE_CLASS2(").p(n.getType_()).p(", ").p(n.getSuperclass_()).p(");").endl();
            else
                fos.beginln(indent).p("    MIP_MSG_DEFINE_CLASS(").p(n.getType_()).p(");").endl();
        }
        fos.println();

        /* field declaration */
        if (!nodes.isEmpty())
        {
            for (Iterator<MetaInfo> iter = nodes.iterator(); iter.hasNext();)
            {
                generateDefine(fos, iter.next(), indent);
            }
            fos.println();

            /* codec method */
            fos.beginln(indent).p("protected:").endl();

            /* codec_i method */
            fos.beginln(indent).p("    template<class CodecStream>").endl();
            fos.beginln(indent).p("    void codec_i(CodecStream& _cs)").endl();
            fos.beginln(indent).p("    {").endl();
            if (n.getSuperclass_() != null)
            {
                fos.beginln(indent).p("        MIP_MSG_CODEC_SUPER(CodecStream, _cs);").endl();
            }

            // The codec body is indented 8 more spaces. indent.substring(8) recovers the
            // class-level indent for the lines around the body, since the added part is 8 spaces
            // and removing 8 leading spaces leaves the same width.
            indent += "        ";
            for (Iterator<MetaInfo> iter = nodes.iterator(); iter.hasNext();)
            {
                generateCodec(fos, iter.next(), indent);
            }
            fos.beginln(indent.substring(8)).p("    }").endl();
            fos.println();

            /* constructor */
            fos.beginln(indent.substring(8)).p("public:").endl();
            fos.beginln(indent.substring(8)).p("    ").p(classname).endl("()");
            generateClassInitializer(fos, nodes, indent.substring(8) + "    ");
            fos.beginln(indent.substring(8)).p("    {").endl();
            fos.beginln(indent.substring(8)).p("    }").endl();
            fos.println();

            // Restores the class-level indent so the destructor and codec entry line up with the
            // rest of the class.
            indent = indent.substring(0, indent.length() - 8);
        }

        fos.beginln(indent).p("public:").endl();
        fos.beginln(indent).p("    ~").p(classname).endl("() noexcept");
        fos.beginln(indent).p("    {").endl();
        fos.beginln(indent).p("    }").endl();
        fos.println();

        /* codec entry method */
        if (!nodes.isEmpty() || baseclass.equals("DefaultAckMsg"))
        {
            if (nodes.isEmpty())
            {
                fos.beginln(indent).p("public:").endl();
            }

            fos.beginln(indent).p("    template<class CodecStream>").endl();
            fos.beginln(indent).p("    void codec(CodecStream& _cs)").endl();
            fos.beginln(indent).p("    {").endl();
            fos.beginln(indent).p("        MIP_MSG_CODEC_ENTRY(CodecStream, _cs, \"").p(rootname).p("\");").endl();
            if (nodes.isEmpty())
            {
                fos.beginln(indent).p("        MIP_MSG_CODEC_SUPER(CodecStream, _cs);").endl();
            }
            else
            {
                fos.beginln(indent).p("        codec_i(_cs);").endl();
            }
            fos.beginln(indent).p("    }").endl();

            fos.println();
        }

        // Subclasses of QueryErrorMsg get a getErrorQuery override that returns query().
        if (superclass != null && superclass.equals("QueryErrorMsg"))
        {
            fos.beginln(indent).p("    virtual const ErrorQuery& getErrorQuery() const").endl();
            fos.beginln(indent).p("    {").endl();
            fos.beginln(indent).p("        return query();").endl();
            fos.beginln(indent).p("    }").endl();
            fos.println();
        }

        fos.beginln(indent).p("}; /* end of class ").p(classname).p(" */").endl();
        fos.println();

        // The name getters go after the closing brace at the class's own indent. Each initializer
        // name is queued so that AllMsg can construct it at registration.
        if (!enumNames.isEmpty())
        {
            for (Iterator<String> iter = enumNames.iterator(); iter.hasNext();)
            {
                String e = iter.next();
                fos.beginln(indent).p("CTK_ENUM_NAME_GETTER(").p(e).p(");").endl();
                enumInitializes.add(e + "Initializer");
            }
            fos.println();
        }
    }

    /**
     * Splits a comma-separated enumerator list with C-style numbering. lastValue starts at -1, so
     * the first implicit value is 0. "A,B=5,C" gives A=0, B=5, C=6. An empty string gives one
     * entry with an empty name and value 0.
     */
    private static void setupEnumNameValues(String evalue, ArrayList<String> names, ArrayList<Integer> values)
    {
        int lastValue = -1, bpos = 0, epos = evalue.indexOf(',', bpos);

        while (epos >= 0)
        {
            lastValue = setupOneEnumNameValue(evalue.substring(bpos, epos), names, values, lastValue);
            bpos = epos + 1;
            epos = evalue.indexOf(',', bpos);
        }

        // The text after the last comma, or the whole string when there is no comma, is always
        // handled as a final entry.
        setupOneEnumNameValue(evalue.substring(bpos), names, values, lastValue);
    }

    /**
     * Returns the value just assigned so that the next implicit enumerator continues from it.
     */
    private static int setupOneEnumNameValue(String nv, ArrayList<String> names, ArrayList<Integer> values, int lastValue)
    {
        int nvpos = nv.indexOf('=');
        if (nvpos < 0)
        {
            names.add(nv.trim());
            Integer v = ++lastValue;
            values.add(v);
        }
        else
        {
            names.add(nv.substring(0, nvpos).trim());
            // An explicit value is parsed as a decimal integer, and text that is not a number
            // throws NumberFormatException. Surrounding spaces are trimmed before parsing.
            Integer v = new Integer(nv.substring(nvpos + 1).trim());
            values.add(v);
            lastValue = v;
        }

        return lastValue;
    }

    /**
     * count is threaded through every field so that only the first initializer starts with ": "
     * and each later one with ", ".
     */
    private static void generateClassInitializer(FileOutStream fos, Collection<MetaInfo> nodes, String indent)
    {
        int count = 0;
        for (Iterator<MetaInfo> iter = nodes.iterator(); iter.hasNext();)
        {
            count = generateInit(fos, iter.next(), count, indent);
        }
    }
    
    /**
     * The element's own field comes first, then its field attributes, in the same order as
     * generateDefine. The cast assumes that any node reporting field attributes is an ElementNode.
     */
    private static int generateInit(FileOutStream fos, MetaInfo mi, int count, String indent)
    {
        if (mi.getType_() != null)
            count = generateInitField(fos, null, mi, count, indent);

        if (mi.hasFieldAttrs())
        {
            ElementNode parent = (ElementNode)mi;
            for (Iterator<AttribNode> iter = parent.getAttributes().iterator(); iter.hasNext();)
            {
                count = generateInitField(fos, parent, iter.next(), count, indent);
            }
        }

        return count;
    }
    
    /**
     * Writes an initializer only for fields that have a default value. A String default of "x" is
     * written as "\"x\"", while an empty String default or a field with no type leaves the
     * parentheses empty. Any other default is copied verbatim, so an int default 3 becomes ",
     * count_(3)" once count is above 0.
     */
    private static int generateInitField(FileOutStream fos, ElementNode parent, MetaInfo f, int count, String indent)
    {
        if (f.hasDefaultValue())
        {
            fos.beginln(indent).p(count == 0 ? ": " : ", ").p(f.varname()).p("_(");
            if (f.getType_() != null)
            {
                if (f.getType_().equals("String"))
                {
                    if (f.getDefault_() != null && f.getDefault_().length() > 0)
                    {
                        fos.p('"').p(f.getDefault_()).p('"');
                    }
                }
                else
                {
                    fos.p(f.getDefault_());
                }
            }

            fos.p(')').endl();
            count++;
        }
        
        return count;
    }

    /**
     * Attributes receive an extra four spaces because their macro line adds no indentation of its
     * own. A plain field's line adds four spaces itself, so both end up at the same column.
     */
    private static void generateDefine(FileOutStream fos, MetaInfo mi, String indent)
    {
        if (mi.getType_() != null)
            generateDefineField(fos, null, mi, indent);

        if (mi.hasFieldAttrs())
        {
            ElementNode parent = (ElementNode)mi;
            for (Iterator<AttribNode> iter = parent.getAttributes().iterator(); iter.hasNext();)
            {
                generateDefineField(fos, parent, iter.next(), indent + "    ");
            }
        }
    }

    /**
     * typeName runs first, and as a side effect it records key, element, list and object type on
     * f, which the map branch and later codec output read. A multiple field of type "String" is
     * declared as vector<String>.
     */
    private static void generateDefineField(FileOutStream fos, ElementNode parent, MetaInfo f, String indent)
    {
        String type = typeName(f);

        if (f.multiple())
        {
            type = "vector<" + type + ">";
        }

        if (parent != null)
        {
            fos.beginln(indent).p("MIP_MSG_DEFINE_FATTR(").p(f.getId_()).p(", ").p(type).p(", ").p(parent.xmlname()).p(", ").p(f.xmlname()).p(");").endl();
        }
        else
        {
            if (f.isMapType())
            {
                fos.beginln(indent).p("    MIP_MSG_DEFINE_MAP__(").p(f.getId_()).p(", ").p(f.getKeyType_()).p(", ").p(f.getElementType_()).p(", ").p(f.varname()).p(");").endl();
            }
            else
            {
                fos.beginln(indent).p("    MIP_MSG_DEFINE_FIELD(").p(f.getId_()).p(", ").p(type).p(", ").p(f.varname()).p(");").endl();
            }
        }
    }
    
    /**
     * Follows the same traversal as generateDefine so that the codec order matches the declaration
     * order.
     */
    private static void generateCodec(FileOutStream fos, MetaInfo mi, String indent)
    {
        if (mi.getType_() != null)
            generateCodecField(fos, null, mi, indent);

        if (mi.hasFieldAttrs())
        {
            ElementNode parent = (ElementNode)mi;
            for (Iterator<AttribNode> iter = parent.getAttributes().iterator(); iter.hasNext();)
            {
                generateCodecField(fos, parent, iter.next(), indent);
            }
        }
    }
    
    /**
     * Builds the macro name from parts: MIP_MSG_, then CODEC or COD_P for protected fields, then a
     * variant. A protected attribute with a differing XML name becomes "MIP_MSG_COD_P_ATT_X(_cs,
     * var, \"xml\");//MIP_PROTECTED_VALUE". Variants such as "ATTR " and "LIST " are padded to
     * five characters so that the argument lists line up.
     */
    private static void generateCodecField(FileOutStream fos, ElementNode parent, MetaInfo f, String indent)
    {
        fos.beginln(indent).p("MIP_MSG_").p(f.isProtected() ? "COD_P" : "CODEC").p("_");
        if (parent != null)
        {
            fos.p("FATTR(_cs, ").p(parent.xmlname()).p(", ").p(f.xmlname());
        }
        else if (f instanceof AttribNode)
        {
            if (!f.xmlname().equals(f.varname()))
            {
                fos.p("ATT_X(_cs, ").p(f.varname()).p(", \"").p(f.xmlname()).p("\"");
            }
            else
            {
                fos.p("ATTR (_cs, ").p(f.varname());
            }
        }
        else if (f instanceof ContentNode)
        {
            fos.p("CNTNT(_cs, ").p(f.varname());
        }
        else
        {
            // The list flag read here was set by getTypeName while the field was declared, and
            // generateClass always declares fields before writing codec_i. The first matching
            // branch wins: a list of a simple type, then a multiple field with an explicit
            // varname, then a varname that differs from the XML name, then a plain field.
            ElementNode childElement = null;
            if (f.isListType_())
            {
                childElement = f.getChildTypeElementNode();
            }

            if (childElement != null && isSimpleType(childElement.getType_()))
            {
                fos.p("FLD_S(_cs, ").p(f.varname()).p(", \"").p(childElement.xmlname()).p("\"");
            }
            else if (f.multiple() && f.getVarname_() != null && f.getVarname_().length() > 0)
            {
                fos.p("LIST (_cs, ").p(f.varname()).p(", \"").p(f.xmlname()).p("\"");
            }
            else if (!f.xmlname().equals(f.varname()))
            {
                fos.p("FLD_X(_cs, ").p(f.varname()).p(", \"").p(f.xmlname()).p("\"");
            }
            else
            {
                fos.p("FIELD(_cs, ").p(f.varname());
            }
        }

        fos.p(");");
        if (f.isProtected())
        {
            fos.p("//MIP_PROTECTED_VALUE");
        }

        fos.endl();
    }

    /**
     * Composite type strings wrap an inner type as Tag{...}, and the last character is taken as
     * the closing brace.
     */
    static final String ENUM_TAG = "Enum{";
    private static String typeName(MetaInfo f)
    {
        return getTypeName(f, f.getType_());
    }

    static final String OPT_TAG = "Optional{";
    static final String LIST_TAG = "List{";
    static final String MAP_TAG = "Map{";

    /**
     * Translates a metadata type string into a C++ type recursively, recording details on f as it
     * goes. "Optional{List{String}}" becomes "Optional<vector<String>>" and sets element type
     * String and the list flag. "Map{String,a::Item}" becomes "CTK_MAP(String, Item)" and marks f
     * as an object type through the inner call. Nested calls overwrite the element type, so the
     * outermost assignment wins.
     */
    private static String getTypeName(MetaInfo f, String t)
    {
        String s;

        if (t == null)
        {
            s = null;
        }
        else if (t.startsWith(ENUM_TAG))
        {
            f.setElementType_(t.substring(ENUM_TAG.length(), t.length() - 1));
            s = "Enum<" + getClassBaseName(f.getElementType_()) + ">";
        }
        else if (t.startsWith(OPT_TAG))
        {
            s = "Optional<" + getTypeName(f, t.substring(OPT_TAG.length(), t.length() - 1)) + ">";
        }
        else if (t.startsWith(LIST_TAG))
        {
            f.setElementType_(getTypeName(f, t.substring(LIST_TAG.length(), t.length() - 1)));
            f.setListType_(true);
            s = "vector<" + f.getElementType_() + ">";
        }
        else if (t.startsWith(MAP_TAG))
        {
            String k, v, kvType = t.substring(MAP_TAG.length(), t.length() - 1);
            // The key and value are split at the first comma, so the text between the braces must
            // contain a comma.
            int pos = kvType.indexOf(',');

            k = kvType.substring(0, pos);
            f.setKeyType_(getTypeName(f, k));
            v = kvType.substring(pos + 1);
            f.setElementType_(getTypeName(f, v));
            f.setListType_(true);

            s = "CTK_MAP(" + f.getKeyType_() + ", " + f.getElementType_() + ")";
        }
        else if (isSimpleType(t))
        {
            s = t;
        }
        else
        {
            int pos;
            f.setObjectType_(true);
            // Any other type is treated as a user-defined object, and its scope qualifier is
            // dropped.
            s = (pos = t.lastIndexOf("::")) != -1 ? t.substring(pos + 2) : t;
        }

        return s;
    }

    /**
     * Numbers (as MetaInfo judges them), String, Time and Bytes count as simple types. null does
     * not.
     */
    private static boolean isSimpleType(String t)
    {
        boolean result = false;
        if (t != null)
        {
            if (MetaInfo.isNumberType(t))
            {
                result = true;
            }
            else if (t.equals("String"))
            {
                result = true;
            }
            else if (t.equals("Time"))
            {
                result = true;
            }
            else if (t.equals("Bytes"))
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * A name without "::" is returned unchanged.
     */
    static String getClassBaseName(String clsname)
    {
        int pos;
        return (pos = clsname.lastIndexOf("::")) < 0 ? clsname : clsname.substring(pos + 2);
    }

    /**
     * Prefixes the type with each ancestor's type, walking up until a parent is missing or has no
     * type. Field type "Item" inside "Order" inside "LoginArg" gives "LoginArg::Order::Item". A
     * field with no type returns null.
     */
    static String getFullPathTypeName(MetaInfo f)
    {
        String t = f.getType_();
        MetaInfo parent_;
        if (t != null)
        {
            parent_ = f.getParent_();
            while (parent_ != null && parent_.getType_() != null)
            {
                t = parent_.getType_() + "::" + t;
                parent_ = parent_.getParent_();
            }
        }

        return t;
    }
}
