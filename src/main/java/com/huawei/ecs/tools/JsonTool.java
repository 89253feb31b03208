/*
 * Converts protocol messages between JSON and XML by decoding text into a BaseMsg and re-encoding
 * it. JSON input picks its own message class through JsonInStream.createObject. XML input needs
 * the message type and command code so that MsgFactory can create the class, which works only
 * after the classes are registered, as main does with MsgAll.registerMessages. main either parses
 * and prints a sample JSON file in test mode or writes MsgFactory's JSON dump to the named file.
 */
package com.huawei.ecs.tools;

import com.huawei.ecs.mip.Version;
import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.MsgAll;
import com.huawei.ecs.mip.common.MsgFactory;
import com.huawei.ecs.mip.common.MsgId;
import com.huawei.ecs.mip.common.MsgType;
import com.huawei.ecs.mtk.base.FileInStream;
import com.huawei.ecs.mtk.base.FileOutStream;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonObject;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.log.SimpleLogger;
import com.huawei.ecs.mtk.xml.XmlInputStream;

/**
 * MIP JSON tool
 *
 */
public class JsonTool 
{
    /**
     * Create a MIP message from a JSON string, import it by <a>JsonInStream</a>
     * @param jsonString
     *                  JSON formatted string
     * @return
     *         An imported message object.
     */
    public static BaseMsg createMsgFromJson(String jsonString)
    {
        JsonInStream jis;
        
        try 
        {
            jis = new JsonInStream(jsonString);
            
            // The stream chooses the class from the JSON content; if that object is not a BaseMsg,
            // the cast throws and the catch below returns null.
            BaseMsg msg = (BaseMsg)jis.createObject();

            // A null object or a decodeAll result of false also ends in null.
            if (msg != null && msg.decodeAll(jis))
            {
                return msg;
            }
        } 
        catch (Exception e)
        {
            // Any exception from parsing, creating or decoding is logged and turns into a null
            // result.
            Logger.beginError().p(e).end();
        }
        
        return null;
    }
    
    /**
     * Create a MIP message from an XML string
     * @param xmlString
     *                  XML formatted string
     * @param msgType
     *                  Message type
     * @param cmdCode
     *                  Command code
     * @return
     *         An imported message object.
     */
    public static BaseMsg createMsgFromXml(String xmlString, MsgType msgType, CmdCode cmdCode)
    {
        XmlInputStream xis;
        
        try
        {
            xis = new XmlInputStream(xmlString);
            // The class is looked up by the MsgId built from type and code; this relies on the
            // message classes being registered beforehand.
            BaseMsg msg = MsgFactory.createObject(new MsgId(msgType, cmdCode));
            
            if (msg != null && msg.decodeAll(xis))
            {
                return msg;
            }
            
        } 
        catch (Exception e) 
        {
            Logger.beginError().p(e).end();
        }
        
        return null;
    }
    
    /**
     * Convert MIP JSON string to XML string
     * @param jsonString
     * @return 
     *         Converted XML string
     */
    public static String json2xml(String jsonString)
    {
        BaseMsg msg = createMsgFromJson(jsonString);
        
        // A failed JSON parse or decode propagates as null instead of an exception.
        return (msg == null) ? null : msg.toXml();
    }
    
    public static String xml2jsonString(String xmlString, MsgType msgType, CmdCode cmdCode)
    {
        BaseMsg msg = createMsgFromXml(xmlString, msgType, cmdCode);
        
        return (msg == null) ? null : msg.toJson();
    }

    public static JsonObject xml2jsonObject(String xmlString, MsgType msgType, CmdCode cmdCode)
    {
        BaseMsg msg = createMsgFromXml(xmlString, msgType, cmdCode);
        if (msg == null)
        {
            return null;
        }
        // Encodes into an in-memory JSON tree and returns the tree instead of text, unlike
        // xml2jsonString.
        JsonOutStream jos = new JsonOutStream(0, 0);
        msg.encodeAll(jos);
        
        return jos.object();
    }
    
    public static void main(String[] args) 
    {
        Logger.begin().p("\n").p(Version.copyright()).end();
        Logger.setLogger(new SimpleLogger());
        
        // With no arguments only a usage line is logged and nothing else runs.
        if (args.length < 1)
        {
            Logger.begin().p("JsonTool <maa-sample-json-filename>").end();
            Logger.close();
            
            return;
        }
        
        // Registration comes before either mode, because both depend on the classes known to
        // MsgFactory.
        MsgAll.registerMessages();
        
        String sampleFile = args[0];
        // Only the exact second argument "test" selects parse mode; any other second argument
        // writes the dump instead.
        if (args.length > 1 && args[1].equals("test"))
        {
            FileInStream fis = new FileInStream(sampleFile);
            String jsonText = fis.readAll();
            
            JsonInStream jis = JsonInStream.parse(jsonText);
            Logger.begin().p("jis = \n").p(jis).end();
            
            BaseObj objs = (BaseObj)jis.createObject();
            if (objs == null)
            {
                Logger.begin().p("unknown message in ").p(sampleFile).end();
            }
            else
            {
                // The object is printed even if decodeAll reports failure, since its result is not
                // checked.
                objs.decodeAll(jis);
                Logger.begin().p("objs = \n").p(objs.toFormattedJson()).end();
            }

            fis.close();
            Logger.close();
        }
        else
        {
            // Outside test mode the argument names the output file, not an input sample.
            FileOutStream fos = new FileOutStream(sampleFile, false);
            MsgFactory.instance().dumpJson(fos);
            fos.close();
            
            Logger.close();
        }
    }
}
