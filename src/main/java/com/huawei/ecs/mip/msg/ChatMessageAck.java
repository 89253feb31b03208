/*
 * Carries the reply to a sent chat message, holding a message id, an unread count and a time on
 * top of whatever MessageErrorMsg holds. Every codec method calls the superclass version first, so
 * the inherited entries come before these three. Each encoder and its decoder then writes or reads
 * id, unread and time in that same order.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.MessageErrorMsg;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * The ack of send chat message.
 * 
 */
public class ChatMessageAck extends MessageErrorMsg
{
    private final static String NAME_ID = "id";
    private final static String NAME_UNREAD = "unread";
    private final static String NAME_TIME = "time";
    
    /**
     * XML ids for this class begin at 3.
     */
    private final static int ID_ID = 3;
    private final static int ID_UNREAD = 4;
    private final static int ID_TIME = 5;
    
    private final static String VARNAME_ID = null;
    private static final String VARNAME_UNREAD = null;
    private static final String VARNAME_TIME = null;
    
    private static final long serialVersionUID = 2454184948994772108L;
    
    /**
     * This is the same command code as ChatMessage, and getRootName also returns "message", like
     * ChatMessage's.
     */
    public final static CmdCode CMD_CODE = CmdCode.CC_Chat;
    
    /** message id */
    private String id_;
    
    /** the count of unread. */
    private int unread_;
        
    /** message time */
    private long time_;
    
    /** Default constructor */
    public ChatMessageAck()
    {
    }
    
    /**
     * @return id String
     */
    public String getId()
    {
        return id_;
    }
    
    /**
     * @param id String
     */
    public void setId(String id)
    {
        this.id_ = id;
    }

    /**
     * @return count number
     */
    public int getUnread()
    {
        return unread_;
    }
    
    /**
     * @param unread int
     */
    public void setUnread(int unread)
    {
        this.unread_ = unread;
    }
    
    /**
     * @return time long
     */
    public long getTime()
    {
        return time_;
    }

    /**
     * @param time long
     */
    public void setTime(long time)
    {
        this.time_ = time;
    }
    
    // XML Codec
    
    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        super.encodeOne(_os);
        
        // attribute
        _os.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
        // In XML, id and unread are attributes while time follows as a separate field; unread_
        // goes through the int overload of attr.
        _os.attr(ID_UNREAD, NAME_UNREAD, unread_, VARNAME_UNREAD);
        
        // field        
        _os.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
    }
    
    /**
     * Calls the superclass decoder before reading id, unread and time, mirroring encodeOne so that
     * each entry is read in the order it was written.
     */
    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        super.decodeOne(_is);
        
        // attribute
        id_ = _is.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
        // time_ is read as a field rather than an attribute, matching how encodeOne writes it.
        unread_ = _is.attr(ID_UNREAD, NAME_UNREAD, unread_, VARNAME_UNREAD);
        
        // field
        time_ = _is.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
    }
    
    // Json Codec
    
    @Override
    public void encodeOne(JsonOutStream _os)
    {
        // In JSON the base entries come first, and all three values then follow as flat keys that
        // use the same names as in XML.
        super.encodeOne(_os);
        
        _os.write(NAME_ID, id_);
        _os.write(NAME_UNREAD, unread_);
        _os.write(NAME_TIME, time_);
    }
    
    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        super.decodeOne(_is);
        
        id_ = _is.read(NAME_ID, id_);
        unread_ = _is.read(NAME_UNREAD, unread_);
        time_ = _is.read(NAME_TIME, time_);
    }
    
    // Dump Codec
    
    @Override
    public void dumpOne(Dumper d)
    {
        // The dump lists the base entries and then the same three keys as the JSON writer, in the
        // same order.
        super.dumpOne(d);
        
        d.write(NAME_ID, id_);
        d.write(NAME_UNREAD, unread_);
        d.write(NAME_TIME, time_);
    }
    
    @Override
    public String getRootName()
    {
        return "message";
    }
    
    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
    
}
