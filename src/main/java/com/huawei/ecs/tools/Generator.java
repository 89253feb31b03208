/*
 * Turns a message-metadata XML file into Java message classes. main parses each direct child of
 * the metadata root into an ElementNode. generateAll writes one source file per node through
 * generateOne and then an AllMsg.java that registers and unregisters every generated class with
 * MsgFactory. generateOne writes the header and imports and calls generateClass. generateClass
 * emits the class body by delegating each field's declaration, codec and dump code to its MetaInfo
 * entries. It then recurses to emit nested static classes for the child types gathered during the
 * XML decode pass.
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

public class Generator
{
    /**
     * Copied from Version and stamped, with the generation time, into the footer of AllMsg.java.
     */
    public static final String versionDate = Version.VERSION__;
    
	public static void main(String[] args)
	{
	    Logger.begin().p("\n").p(Version.copyright()).end();

	    // Every log line after this one goes through a SimpleLogger.
	    Logger.setLogger(new SimpleLogger());

        // Generator [meta-file [dest-dir]]; without arguments the paths below. destDir must match
        // the package written by writeFileHeader.
        String metaFile = args.length > 0 ? args[0] : "D:\\eSpaceTrunk_加密\\ecs4android\\tools\\maa_meta_messages.xml";
        String destDir  = args.length > 1 ? args[1] : "D:\\eSpaceTrunk_加密\\ecs4android\\src\\com\\huawei\\ecs\\mip\\msg";
	    
	    Logger.begin().p("meta file = ").p(metaFile).end();
	    Logger.begin().p("dest dir = ").p(destDir).end();
 
        // load meta data file
        String metaData = FileInStream.readFile(metaFile);
		
		ArrayList<ElementNode> rootNodes = new ArrayList<ElementNode>();
		
		try 
		{
		    // If parsing fails partway, the error is logged and nothing is generated.
		    XmlInputStream xis = new XmlInputStream(metaData);
            // Only direct children of the document's root element become top-level messages; the
            // root element itself yields no class.
            for (Node n: xis.node().children())
            {
                ElementNode rootNode = null;
                
                // read is given a null target plus ElementNode.class, and its return value is the
                // node kept; a failing read throws XmlCodecException, caught below.
                rootNode = (ElementNode) n.read(rootNode, ElementNode.class);
                
                rootNodes.add(rootNode);
            }

        } catch (XmlCodecException e) 
        {
            // The logger is closed on this early exit as well as on the normal path.
            Logger.beginError().p(e).end();
            Logger.close();
            return;
        }

		Logger.begin().p("generator begin").end();
		// Generation only starts once every root node has parsed, so no file is written for a
		// partly valid metadata file.
		generateAll(rootNodes, destDir);
		Logger.begin().p("generator end").end();
		
		Logger.close();
	}
	
    /**
     * Writes each node's class file in list order first, then AllMsg.java, which refers to every
     * one of those classes.
     */
    private static void generateAll(Collection<ElementNode> nodes, String destDir) 
    {
        int i = 0;
        
        for(ElementNode n: nodes)
        {
            i++;
            generateOne(i, n, destDir);
        }
        
        String classname = "AllMsg";
        String filename = classname + ".java";
        String outfile = destDir + File.separator + filename;
        // The stream below is opened in append mode, so the file is emptied first; otherwise a
        // rerun would append to the previous output.
        FileOutStream.clearFile(outfile);
            
        FileOutStream fos = new FileOutStream(outfile, true);
        writeFileHeader(fos, filename);
        
        fos.println("import com.huawei.ecs.mip.common.MsgFactory;");
        fos.println();
        fos.println("public class AllMsg");
        fos.println("{");
        fos.println();
        fos.println("    public static void registerMessages()");
        fos.println("    {");
        // For a type "FooMsg" this emits MsgFactory.registerClass(FooMsg.MSG_TYPE,
        // FooMsg.CMD_CODE, FooMsg.class); the raw getType_ value is used as written.
        for(ElementNode n: nodes)
        {
            String cname = n.getType_();
            
            fos.beginln("        MsgFactory.registerClass(").p(cname)
                                        .p(".MSG_TYPE, ").p(cname)
                                        .p(".CMD_CODE, ").p(cname)
                    .endl(".class);");
        }
        fos.println("    }");
        fos.println();
        
        fos.println("    public static void unregisterMessages()");
        fos.println("    {");
        // Mirrors the register loop with the same arguments and in the same node order.
        for(ElementNode n: nodes)
        {
            String cname = n.getType_();
            
            fos.beginln("        MsgFactory.unregisterClass(").p(cname)
                                        .p(".MSG_TYPE, ").p(cname)
                                        .p(".CMD_CODE, ").p(cname)
            .endl(".class);");
        }
        fos.println("    }");
        fos.println();
        
        fos.println("}");
        fos.println();
        // The footer carries the current time, so two runs on identical metadata still produce
        // different AllMsg.java files.
        fos.beginln("// version ").p(versionDate).p(" generated at ")
                                       .p(new Date(System.currentTimeMillis())).endl();
        fos.println();
        
        writeFileTail(fos, filename);

        fos.close();
	}

    private static void generateOne(final int idx, ElementNode n, String destDir) 
    {
        String classname = n.getType_();
        String filebase = destDir + File.separator + classname;
        String javafile = filebase + ".java";
        // Emptied before the appending stream opens, as for AllMsg.java.
        FileOutStream.clearFile(javafile);

        FileOutStream fos = new FileOutStream(javafile, true);
        String filename = classname + ".java";

        writeFileHeader(fos, filename);

        // java.util imports are added only when some field of this node is a collection or a map.
        if (n.hasCollectionChild())
        {
            fos.println("import java.util.Collection;");
        }
        if (n.hasMapChild())
        {
            fos.println("import java.util.Map;");
        }
        // The separating blank line appears only if at least one java.util import was written.
        if (n.hasCollectionChild() || n.hasMapChild())
        {
            fos.println();
        }
        
        // These wildcard imports are written for every class, whether or not it uses them.
        fos.println("import com.huawei.ecs.mip.common.*;");
        fos.println("import com.huawei.ecs.mtk.xml.*;");
        fos.println("import com.huawei.ecs.mtk.json.*;");
        fos.println("import com.huawei.ecs.mtk.util.*;");
        fos.println();
        
        // Top-level call: empty indent and _isRoot true, so message-id handling, the sample
        // comments and CMD_CODE are emitted.
        generateClass(fos, n, "", true);

        writeFileTail(fos, filename);
        
        fos.close();
    }
    
    private static void writeFileHeader(FileOutStream fos, String filename)
    {
        fos.println("/*");
        fos.beginln(" * ").p(filename).endl();
        fos.println(" * [auto generated]");
        fos.println(" * MIP(Mobile Interface Protocol) with MTK(Mini Tool Kit)");
        fos.println(" * ECS(Enterprise Communication Suite)");
        fos.println(" * Author: alexdoe 100001(1001)/example");
        fos.println(" * Copyright (c) 2011-2012 Example Technologies Co., Ltd.");
        fos.println(" * All rights reserved.");
        fos.println(" */");

        fos.println("package com.huawei.ecs.mip.msg;");
        fos.println();
    }

    private static void writeFileTail(FileOutStream fos, String filename)
    {
        fos.beginln("/* end of file ").p(filename).endl(" */");        
    }

    /**
     * Replaces each "::" with "."; for example "a::b::C" gives "a" first, then "a.b" inside the
     * loop, and finally "a.b.C". A name without "::" is returned unchanged.
     */
    public static String formatClassName(String clsname)
    {
        int pos = clsname.indexOf("::");
        
        if (pos >= 0)
        {
            String formatted = clsname.substring(0, pos);
            
            int nLen = "::".length();
            int lastPos = pos + nLen;
            
            pos = clsname.indexOf("::", lastPos);
            while (pos >= 0)
            {
                formatted += "." + clsname.substring(lastPos, pos);
                
                lastPos = pos + nLen;
                pos = clsname.indexOf("::", lastPos);
            }            

            // The loop appends only the middle segments; the text after the last "::" is added
            // here.
            formatted += "." + clsname.substring(lastPos);
            
            clsname = formatted;
        }
        
        return clsname;
    }
    
    /**
     * Writes one class for node n at the given indent; child types found while writing its XML
     * decoder are emitted recursively as nested classes before the closing brace.
     */
    private static void generateClass(FileOutStream fos, ElementNode n, String indent, boolean _isRoot)
    {
        String rootname = n.getName_();
        String classname = n.getType_();
        // Only the last "::" segment names the Java class, for example "ns::Inner" becomes
        // "Inner".
        final int pos = classname.lastIndexOf("::");
        if (pos!=-1)
        {
            classname = classname.substring(pos + 2);
        }
        
        String cmdcode = null;

        String baseclass = null;
        
        String superclass = n.getSuperclass_();
        // A null or empty superclass counts as no explicit superclass.
        boolean hasSuperClass = (superclass != null && superclass.length() > 0);
        if (hasSuperClass)
        {
            baseclass = formatClassName(superclass);
        }
 
        
        // Only a root node has a numeric id; its MsgId supplies the command code and the message
        // type. For nested classes cmdcode stays null.
        if (_isRoot)
        {
            // generate base class name automatically
            MsgId msgid = new MsgId(n.getId_().intValue());
            MsgType msgtype = msgid.getMsgType();
            cmdcode = msgid.getCmdCode().toString();
            // An explicit superclass overrides the type-based choice; message types other than
            // these three fall through to BaseObj below.
            if (baseclass == null)
            {
                switch (msgtype)
                {
                case MT_ARG:
                    baseclass = "ArgMsg";
                    break;
                    
                case MT_ACK:
                    baseclass = "AckMsg";
                    break;
                    
                case MT_NOTIFY:
                    baseclass = "NotifyMsg";
                    break;
                    
                default:
                    break;
                }
            }
        }
        
        if (baseclass == null)
        {
            baseclass = "BaseObj";
        }

        // For nested classes the cmdcode part of this log line prints null.
        Logger.begin().p(indent)
                      .p(":class(").p(classname)
                      .p(")base(").p(baseclass)
                      .p(")name(").p(rootname)
                      .p(")cmdcode(").p(cmdcode)
                      .p(")").end();
        
        Collection<MetaInfo> nodes = n.getNodes();
        
        Collection<ElementNode> childTypes = new ArrayList<ElementNode>();
        // Sample and metadata comments are only written for root classes; if building them throws,
        // the error is logged and the class is still generated without them.
        if (_isRoot)
        {
            try {
                String sampleXml = n.getSampleMsgXml(1);
                String metadataXml = n.getMetadataXml(1);
                fos.beginln(indent).p("/** <!-- ").p(classname).p(" Sample Message -->").p(sampleXml).endl();
                fos.beginln(indent).p(" */").endl();
        
                fos.beginln(indent).p("/** <!-- ").p(classname).p(" Message Metadata -->").p(metadataXml).endl();
                fos.beginln(indent).p(" */").endl();
            } catch (Exception e) {
                Logger.error(e.toString());
            }            
        }
        
        fos.beginln(indent).p("public ");
        // Nested classes are declared static so they can be instantiated without an enclosing
        // message instance.
        if (!_isRoot)
        {
            fos.p("static ");
        }
        fos.p("class ").p(classname).p(" extends ").endl(baseclass);
        
        fos.beginln(indent).p("{").endl();
        
        // The UID is hashed from the full getType_ string, including any "::" prefix, not from the
        // shortened class name.
        fos.beginln(indent).p("    private static final long serialVersionUID = ")
                            .p(generateSerialVersionUID(n.getType_())).endl("L;");
        fos.println();
        
        generateFields(fos, nodes, indent);
        
        fos.beginln(indent).p("    public ").p(classname).endl("()");
        fos.beginln(indent).p("    {").endl();
        fos.beginln(indent).p("    }").endl();
        fos.println();
        
        fos.beginln(indent).p("    public void encodeOne(XmlOutputStream _os)").endl();
        fos.beginln(indent).p("    {").endl();
        // super calls are emitted only for an explicit superclass; ArgMsg, AckMsg, NotifyMsg or
        // BaseObj chosen here get none.
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        super.encodeOne(_os);").endl();
        }
        // Encoding passes null for childTypes; child types are collected only by the XML decode
        // pass below.
        generateCodecs(fos, nodes, null, indent, false, null, true);
        fos.beginln(indent).p("    }").endl();
        fos.println();
        
        fos.beginln(indent).p("    public void decodeOne(XmlInputStream _is) throws XmlCodecException").endl();
        fos.beginln(indent).p("    {").endl();
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        super.decodeOne(_is);").endl();
        }
        // This pass fills childTypes, and the loop near the end of this method turns them into
        // nested classes.
        generateCodecs(fos, nodes, childTypes, indent, false, null, false);
        fos.beginln(indent).p("    }").endl();
        fos.println();
        
        fos.beginln(indent).p("    public void encodeOne(JsonOutStream _os)").endl();
        fos.beginln(indent).p("    {").endl();
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        super.encodeOne(_os);").endl();
        }
        // JSON codecs run in minimal mode and pass "write" or "read" as the function name instead
        // of null.
        generateCodecs(fos, nodes, null, indent, true, "write", true);
        fos.beginln(indent).p("    }").endl();
        fos.println();
        
        fos.beginln(indent).p("    public void decodeOne(JsonInStream _is) throws JsonCodecException").endl();
        fos.beginln(indent).p("    {").endl();
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        super.decodeOne(_is);").endl();
        }
        // A throwaway list is passed here, so child types seen again in the JSON decoder are not
        // emitted as nested classes a second time.
        generateCodecs(fos, nodes, new ArrayList<ElementNode>(), indent, true, "read", false);
        fos.beginln(indent).p("    }").endl();
        fos.println();
        
        fos.beginln(indent).p("    public void dumpOne(Dumper d)").endl();
        fos.beginln(indent).p("    {").endl();
        if (hasSuperClass)
        {
            fos.beginln(indent).p("        super.dumpOne(d);").endl();
        }
        generateDumper(fos, nodes, indent);
        fos.beginln(indent).p("    }").endl();
        fos.println();
        
        // Matches the raw superclass string exactly, before any "::" formatting.
        if (superclass != null && superclass.equals("QueryErrorMsg"))
        {
        	fos.beginln(indent).p("    public ErrorQuery getErrorQuery()").endl();
        	fos.beginln(indent).p("    {").endl();
        	fos.beginln(indent).p("        return getQuery();").endl();
        	fos.beginln(indent).p("    }").endl();
        	fos.println();
        }

        fos.beginln(indent).p("    public String getRootName()").endl();
        fos.beginln(indent).p("    {").endl();
        fos.beginln(indent).p("        return \"").p(rootname).endl("\";");
        fos.beginln(indent).p("    }").endl();
        fos.println();
        
        if (_isRoot)
        {
            // The command-code text from MsgId is used as the name of a CmdCode constant.
            fos.beginln(indent).p("    public static final CmdCode CMD_CODE = CmdCode.").p(cmdcode).endl(";");
            fos.println();
            fos.beginln(indent).p("    public CmdCode getCmdCode()").endl();
            fos.beginln(indent).p("    {").endl();
            fos.beginln(indent).p("        return CMD_CODE;").endl();
            fos.beginln(indent).p("    }").endl();
            fos.println();
        }
        
        // generate child elements after 'xxMsg.CMD_CODE' is defined
        if (!childTypes.isEmpty())
        {
            // Each child is indented four more spaces, and its own child types become classes
            // nested inside it.
            for (ElementNode child: childTypes)
            {
                generateClass(fos, child, indent + "    ", false);
            }
        }

        fos.beginln(indent).p("} /* end of class ").p(classname).p(" */").endl();
        fos.println();

    }

    private static void generateCodecs(
            FileOutStream fos, 
            Collection<MetaInfo> nodes, 
            Collection<ElementNode> childTypes, 
            String indent, 
            boolean minimal, 
            String func,
            boolean outputing)
    {
        for (MetaInfo f: nodes)
        {
            f.generateCodec(fos, childTypes, indent, minimal, func, outputing);
        }
    }

    private static void generateDumper(FileOutStream fos, Collection<MetaInfo> nodes, String indent)
    {
        for (MetaInfo f: nodes)
        {
        	f.generateDumper(fos, indent);
        }
    }

    private static void generateFields(FileOutStream fos, Collection<MetaInfo> nodes, String indent)
    {
        for (MetaInfo f: nodes)
        {
            f.generateField(fos, indent);
        }
    }

    /**
     * Starts from 0x7FFFFFFF and XORs each non-zero byte of the name into a byte slot, from the
     * top slot down. For "AB" this gives 0x41 shifted left 56 bits, then 0x42 shifted left 48
     * bits, so the result is 0x414200007FFFFFFF. After eight bytes the slots wrap back to the top.
     */
    private static long generateSerialVersionUID(String _clsname) 
    {
	    long uid = 0x7FFFFFFFL;
	    
	    // getBytes uses the platform default charset, so names with non-ASCII characters can hash
	    // differently on different platforms.
	    byte[] bytes = _clsname.getBytes();
	    for (int i=0, j=0; i<bytes.length; i++)
	    {
	        // Zero bytes are skipped and do not advance j, so they leave the slot order unchanged.
	        if (bytes[i] != 0)
	        {
	            // Bytes are signed, so a negative byte sign-extends when widened and flips every
	            // bit above its slot too.
	            uid ^= (long)bytes[i] << ((7 - (j&7))*8);
	            j++;
	        }
	    }
	    
	    return uid;
	}

}
