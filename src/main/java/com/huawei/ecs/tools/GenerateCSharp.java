/*
 * Reads a message metadata XML file, builds an ElementNode for each top-level element, and writes
 * one C# source per message plus an AllMsg.cs registry into the destination directory. main parses
 * everything first. generateCSharpAll then calls generateCSharpOne for each root in list order,
 * and afterwards writes register and unregister functions for the same roots. Each generated file
 * is framed by writeFileHeader and writeFileTail, which must be used as a pair: the header opens
 * the mip.msg namespace brace and the tail closes it. generateCSharpClass writes one class and
 * recurses into the nested types gathered during its decode pass, indenting each level four more
 * spaces.
 */
package com.huawei.ecs.tools;

import com.huawei.ecs.mip.Version;
import com.huawei.ecs.mip.common.MsgId;
import com.huawei.ecs.mip.common.MsgType;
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

/*
 * Generate C# source codes of several Message Objects
 * from maa message metadata files.
 */
public class GenerateCSharp
{
    /**
     * Written into the trailer comment of AllMsg.cs, so each generated registry records the
     * generator version that produced it.
     */
    public static final String versionDate = Version.VERSION__;

    /**
     * Takes the metadata file as the first argument and the output directory as the second;
     * further arguments are ignored. The banner is logged before SimpleLogger is installed, so it
     * goes through whatever logger was active at start-up.
     */
    public static void main(String[] args)
    {
        Logger.begin().p("\n").p(Version.copyright()).end();
        Logger.setLogger(new SimpleLogger());

        // With fewer than two arguments, only the usage line is logged and no file is read or
        // written.
        if (args.length < 2)
        {
            Logger.begin().p("GenerateCSharp <meta-file> <dest-dir>").end();
            Logger.close();
            return;
        }

        String metaFile = args[0];
        String destDir = args[1];
        Logger.begin().p("meta file = ").p(metaFile).end();
        Logger.begin().p("dest dir = ").p(destDir).end();

        // read the maa xml file
        String metaData = FileInStream.readFile(metaFile);

        // parse the maa metadata
        ArrayList<ElementNode> rootNodes = new ArrayList<ElementNode>();
        // A parse error is logged and main returns without generating any file, so existing
        // sources such as AllMsg.cs are left untouched.
        try
        {
            XmlInputStream xis = new XmlInputStream(metaData);
            // Each child of the document's top element becomes one root message. The order of
            // these children sets both the file generation order and the order of registration in
            // AllMsg.cs.
            for (Node node : xis.node().children())
            {
                ElementNode target = null;
                // The cast relies on read returning an ElementNode when it is given
                // ElementNode.class.
                ElementNode element = (ElementNode)node.read(target, ElementNode.class);
                rootNodes.add(element);
            }
        }
        catch (XmlCodecException e)
        {
            Logger.beginError().p(e).end();
            Logger.close();
            return;
        }

        // generate the C# sources
        Logger.begin().p("generator begin").end();
        // Reached only when every root element parsed, so one bad element stops the whole run.
        generateCSharpAll(rootNodes, destDir);
        Logger.begin().p("generator end").end();

        Logger.close();
    }

    // generate codes for all message & the initialize function
    private static void generateCSharpAll(Collection<ElementNode> nodes, String destDir)
    {
        // generate 1 file for 1 message
        int index = 0;
        ElementNode node;
        Iterator<ElementNode> iterator = nodes.iterator();
        while (iterator.hasNext())
        {
            node = iterator.next();
            // The count starts at 1, so the third root receives 3.
            ++index;
            generateCSharpOne(index, node, destDir);
        }

        // generate the xml codecs initializer
        String classname = "AllMsg";
        String filename = classname + ".cs";
        // A dest dir of "out" gives "out/AllMsg.cs" (the platform's separator).
        String outfile = destDir + File.separator + filename;
        FileOutStream.clearFile(outfile);
        FileOutStream fos = new FileOutStream(outfile, true);
        writeFileHeader(fos, filename);

        fos.println("public static class AllMsg");
        fos.println("{");
        fos.println();
        fos.println("    public static void registerMessages()");
        fos.println("    {");

        // The collection is walked again from its start, so registration and unregistration list
        // the classes in the same order the message files were generated; an ArrayList, as main
        // passes, iterates the same way every time.
        iterator = nodes.iterator();
        while (iterator.hasNext())
        {
            node = iterator.next();
            // Each emitted line names the generated class's own constants. For example, type Foo
            // gives "MsgFactory.registerClass<Foo>(Foo.MSG_TYPE, Foo.CMD_CODE);".
            String cname = node.getType_();
            fos
                .beginln("        MsgFactory.registerClass<")
                .p(cname)
                .p(">(")
                .p(cname)
                .p(".MSG_TYPE, ")
                .p(cname)
                .p(".CMD_CODE")
                .endl(");");
        }
        fos.println("    }");  // function registerMessages()
        fos.println();

        fos.println("    public static void unregisterMessages()");
        fos.println("    {");

        iterator = nodes.iterator();
        while (iterator.hasNext())
        {
            node = iterator.next();
            String cname = node.getType_();
            // Mirrors the registration loop with unregisterClass, so the two generated functions
            // stay symmetric.
            fos
                .beginln("        MsgFactory.unregisterClass<")
                .p(cname)
                .p(">(")
                .p(cname)
                .p(".MSG_TYPE, ")
                .p(cname)
                .p(".CMD_CODE")
                .endl(");");
        }
        fos.println("    }");  // function unregisterMessages()
        fos.println();

        fos.println("}");      // class AllMsg
        fos.println();
        // The timestamp comes from the current clock, so AllMsg.cs changes on every run even when
        // the metadata does not.
        fos.beginln("// version ").p(versionDate).p(" generated at ").p(new Date(System.currentTimeMillis())).endl();
        fos.println();
        // Closes the namespace brace that writeFileHeader opened.
        writeFileTail(fos, filename);
        fos.close();
    }

    // generate codes for one class
    private static void generateCSharpOne(int idx, ElementNode node, String destDir)
    {
        String classname = node.getType_();
        // The full type string becomes the file name, so message files and AllMsg.cs land in the
        // same directory. For example, dest "out" with type "Login" gives out/Login.cs.
        String filebase = destDir + File.separator + classname;
        String javafile = filebase + ".cs";
        FileOutStream.clearFile(javafile);
        FileOutStream fos = new FileOutStream(javafile, true);
        String filename = classname + ".cs";
        writeFileHeader(fos, filename);

        if (node.hasCollectionChild())
        {
        }
        // Root call with an empty indent and _isRoot true. This makes generateCSharpClass emit the
        // sample and metadata comments, the CMD_CODE constant and the base class chosen by message
        // type.
        generateCSharpClass(fos, node, "", true);
        writeFileTail(fos, filename);
        fos.close();
    }

    // write C# file header
    private static void writeFileHeader(FileOutStream fos, String filename)
    {
        // Leaves the namespace block open, so every caller must finish with writeFileTail for the
        // braces to balance.
        fos.println("/*");
        fos.beginln(" * ").p(filename).endl();
        fos.println(" * [auto generated]");
        fos.println(" * MIP(Mobile Interface Protocol) with CTK(Common Tool Kit)");
        fos.println(" * ECS(Enterprise Communication Suite)");
        fos.println(" * Author: alex 100000(1000)/example");
        fos.println(" * Copyright (c) 2012 Example Technologies Co., Ltd.");
        fos.println(" * All rights reserved.");
        fos.println(" */");
        fos.println("using System;");
        fos.println("using System.Collections.Generic;");
        fos.println("using System.Text;");
        fos.println();
        fos.println("using ctk.log;");
        fos.println("using ctk.util;");
        fos.println("using ctk.xml;");
        fos.println();
        fos.println("namespace mip.msg");
        fos.println("{");
    }

    // write C# file tail
    private static void writeFileTail(FileOutStream fos, String filename)
    {
        fos.println("} /* end of namespace mip.msg */");
        fos.println();
        // Repeats the file name given to the header, so both ends of a generated file name it.
        fos.beginln("/* end of file ").p(filename).endl(" */");
    }

    // format the class name, from 'A::B::C' to 'A.B.C'
    public static String formatClassName(String clsname)
    {
        // Splits on each "::" in turn, keeping the first segment and appending "." plus each later
        // segment. For "a::b::c", pos 1 gives "a", the next "::" at 4 adds ".b", the loop ends,
        // and the tail adds ".c". A name with no "::" is returned unchanged.
        int pos = clsname.indexOf("::");
        if (pos >= 0)
        {
            String formatted = clsname.substring(0, pos);
            int lastPos = pos + "::".length();
            pos = clsname.indexOf("::", lastPos);
            while (pos >= 0)
            {
                formatted += "." + clsname.substring(lastPos, pos);
                lastPos = pos + "::".length();
                pos = clsname.indexOf("::", lastPos);
            }
            // The text after the last "::" is always appended, even when empty, so "a::" becomes
            // "a.".
            formatted += "." + clsname.substring(lastPos);
            clsname = formatted;
        }
        return clsname;
    }

    // generate a class codes
    private static void generateCSharpClass(
        FileOutStream fos, ElementNode node, String indent, boolean _isRoot)
    {
        // The element name goes into getRootName, while the type names the class.
        String rootname = node.getName_();
        String classname = node.getType_();
        // Only the last "::" segment names the C# class, so "ns::Msg" gives "Msg". The super class
        // instead keeps its whole path in dotted form via formatClassName.
        int pos = classname.lastIndexOf("::");
        if (pos != -1)
        {
            classname = classname.substring(pos + 2);
        }
        String cmdcode = null;
        String baseclass = null;
        String superclass = node.getSuperclass_();
        // An empty superclass string counts as no super class.
        boolean hasSuperClass = (superclass != null && superclass.length() > 0);
        if (hasSuperClass)
        {
            // use super class
            baseclass = formatClassName(superclass);
        }

        if (_isRoot)
        {
            // Only roots are decoded by id. The message type picks the default base class, and the
            // command code names the CMD_CODE constant.
            MsgId msgid = new MsgId(node.getId_());
            MsgType msgtype = msgid.getMsgType();
            cmdcode = msgid.getCmdCode().toString();

            // An explicit super class takes precedence over the base class implied by the message
            // type.
            if (baseclass == null)
            {
                // root message without super class: base class by message type
                switch (msgtype)
                {
                case MT_ARG: baseclass = "ArgMsg"; break;
                case MT_ACK: baseclass = "AckMsg"; break;
                case MT_NOTIFY: baseclass = "NotifyMsg"; break;
                // Any other message type falls through to BaseObj below, as every nested class
                // without a super class does.
                default: break;
                }
            }
        }
        if (baseclass == null)
        {
            // default base class
            baseclass = "BaseObj";
        }

        // Progress trace, one log line per class, indented to match its nesting.
        Logger.begin()
            .p(indent)
            .p(":class(").p(classname).p(")")
            .p("base(").p(baseclass).p(")")
            .p("name(").p(rootname).p(")")
            .p("cmdcode(").p(cmdcode).p(")")
            .end();
        Collection<MetaInfo> nodes = node.getNodes();
        // Filled only by the decode pass. It is read after the members are written, so nested
        // classes are emitted inside this class just before its closing brace.
        Collection<ElementNode> childTypes = new ArrayList<ElementNode>();

        if (_isRoot)
        {
            // write the message meta-information & sample
            try
            {
                fos
                    .beginln(indent)
                    .p("/** <!-- ").p(classname).p(" Sample Message -->")
                    .p(node.getSampleMsgXml(1))
                    .endl();
                fos
                    .beginln(indent)
                    .p(" */")
                    .endl();
                fos
                    .beginln(indent)
                    .p("/** <!-- ").p(classname).p(" Message Metadata -->")
                    .p(node.getMetadataXml(1))
                    .endl();
                fos
                    .beginln(indent)
                    .p(" */")
                    .endl();
            }
            catch (Exception e)
            {
                Logger.error(e.toString());
            }
        }

        // class begin
        fos.beginln(indent).p("public ");
        // Every class gets a base: the explicit super class, the message-type base, or BaseObj.
        fos.p("class ").p(classname).p(" : ").endl(baseclass);
        fos.beginln(indent).p("{").endl();

        // generate fields definitions recursively
        generateCSharpFields(fos, nodes, indent);

        // constructor definition
        fos.beginln(indent).p("    public ").p(classname).endl("()");
        fos.beginln(indent).p("    {").endl();
        fos.beginln(indent).p("    }").endl();
        fos.println();

        // generate encode fields codes recursively
        fos.beginln(indent).p("    public override void encodeOne(XmlOutputStream _os)").endl();
        fos.beginln(indent).p("    {").endl();
        // Only an explicit super class adds a call to base.encodeOne; classes that got a default
        // base do not chain.
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        base.encodeOne(_os);").endl();
        }
        // The encode pass passes null for childTypes, so nested types are collected only once, by
        // the decode pass; the final true selects output code.
        generateCSharpCodecs(fos, nodes, null, indent, false, null, true);
        fos.beginln(indent).p("    }").endl();
        fos.println();

        // generate decode fields codes recursively
        fos.beginln(indent).p("    public override void decodeOne(XmlInputStream _is)").endl();
        fos.beginln(indent).p("    {").endl();
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        base.decodeOne(_is);").endl();
        }
        // The decode pass passes false to select input code, and this is where nested element
        // types are added to childTypes.
        generateCSharpCodecs(fos, nodes, childTypes, indent, false, null, false);
        fos.beginln(indent).p("    }").endl();
        fos.println();

        // generate field dumps codes recursively
        fos.beginln(indent).p("    public override void dumpOne(Dumper d)").endl();
        fos.beginln(indent).p("    {").endl();
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        base.dumpOne(d);").endl();
        }
        generateCSharpDumper(fos, nodes, indent);
        fos.beginln(indent).p("    }").endl();
        fos.println();

        // generate getType() for error query message
        if (superclass != null && superclass.equals("QueryErrorMsg"))
        {
            // the type on the error query object
            fos.beginln(indent).p("    public override string getType()").endl();
            fos.beginln(indent).p("    {").endl();
            fos.beginln(indent).p("        return type_;").endl();
            fos.beginln(indent).p("    }").endl();
            fos.println();

            // the error query object
            fos.beginln(indent).p("    public override ErrorQuery getErrorQuery()").endl();
            fos.beginln(indent).p("    {").endl();
            fos.beginln(indent).p("        return query_;").endl();
            fos.beginln(indent).p("    }").endl();
            fos.println();
        }

        // generate getRootName()
        fos.beginln(indent).p("    public override String getRootName()").endl();
        fos.beginln(indent).p("    {").endl();
        // The root element name is written between quotes as it stands.
        fos.beginln(indent).p("        return \"").p(rootname).endl("\";");
        fos.beginln(indent).p("    }").endl();
        fos.println();

        if (_isRoot)
        {
            // generate CMD_CODE field
            fos.beginln(indent).p("    public const CmdCode CMD_CODE = CmdCode.").p(cmdcode).endl(";");
            fos.println();
            fos.beginln(indent).p("    public override CmdCode getCmdCode()").endl();
            fos.beginln(indent).p("    {").endl();
            fos.beginln(indent).p("        return CMD_CODE;").endl();
            fos.beginln(indent).p("    }").endl();
            fos.println();
        }

        // generate all the child classes
        if (!childTypes.isEmpty())
        {
            for (ElementNode child : childTypes)
            {
                // Children are indented four more spaces and treated as non-roots, so they get no
                // CMD_CODE and no sample comment. Their own children are handled by further
                // recursion.
                generateCSharpClass(fos, child, indent + "    ", false);
            }
        }

        // class end
        fos.beginln(indent).p("} /* end of class ").p(classname).p(" */").endl();
        fos.println();
    }

    /**
     * Hands each field to MetaInfo.generateCSharpCodec in collection order, so encode and decode
     * process fields in the same sequence; minimal and func are passed through unchanged.
     */
    private static void generateCSharpCodecs(
        FileOutStream fos, 
        Collection<MetaInfo> nodes, 
        Collection<ElementNode> childTypes,
        String indent,
        boolean minimal,
        String func,
        boolean outputing)
    {
        for (MetaInfo f : nodes)
        {
            f.generateCSharpCodec(fos, childTypes, indent, minimal, func, outputing);
        }
    }

    private static void generateCSharpDumper(
        FileOutStream fos, Collection<MetaInfo> nodes, String indent)
    {
        for (MetaInfo f : nodes)
        {
            // Each field writes its own dump lines, in the same order used for the fields and
            // codecs.
            f.generateCSharpDumper(fos, indent);
        }
    }

    private static void generateCSharpFields(
        FileOutStream fos, Collection<MetaInfo> nodes, String indent)
    {
        for (MetaInfo f : nodes)
        {
            // Field declarations come first inside the class body, ahead of the constructor and
            // codec methods.
            f.generateCSharpField(fos, indent);
        }
    }
}
