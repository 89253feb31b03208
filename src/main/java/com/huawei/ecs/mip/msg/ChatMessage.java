/*
 * Holds one chat or conference message and converts it to and from XML and JSON, and writes it
 * into a dump, all three built from the same set of fields. Each encode method writes the fields
 * in a fixed order through a stream object, and the matching decode method reads them back in that
 * order, assigning each result to the field it came from. In XML most fields become attributes of
 * the message element, while the body is a child field whose time, id and milltime travel as
 * attributes of it. In JSON and the dump every value is a flat key. getRootName and getCmdCode tie
 * the message to the "message" root and the CC_Chat command code.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.ArgMsg;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 *
 * The message of chat and conference.
 */
public class ChatMessage extends ArgMsg
{
	/**
	 * XML element and attribute names; the JSON and dump codecs reuse them as keys, except that
	 * the body time and id are written there as "bodyTime" and "bodyId".
	 */
	private final static String NAME_TO = "to";
	private final static String NAME_FROM = "from";
	private final static String NAME_NAME = "name";
	private final static String NAME_TYPE = "type";
	private final static String NAME_TITLE = "title"; // displayName
	private final static String NAME_AUTOREPLY = "autoReply";
	private final static String NAME_CONTENTTYPE = "contentType";
	private final static String NAME_HEADID = "headid";
	private final static String NAME_NATIVENAME = "nativeName";
	private final static String NAME_BODY = "body";
	private final static String NAME_BODYTIME = "time";
	private final static String NAME_BODYID = "id";
	private final static String NAME_MILLTIME = "milltime";
	
	/**
	 * Numeric ids handed to the XML streams next to each name; they are not in emission order,
	 * since body (7) is written after contentType (8) through nativeName (10).
	 */
	private final static int ID_TO = 1;
	private final static int ID_FROM = 2;
	private final static int ID_NAME = 3;
	private final static int ID_TYPE = 4;
	private final static int ID_TITLE = 5; // displayName
	private final static int ID_AUTOREPLY = 6;
	private final static int ID_BODY = 7;
	private final static int ID_CONTENTTYPE = 8;
	private final static int ID_HEADID = 9;
	private final static int ID_NATIVENAME = 10;
	
	/**
	 * These ids restart at 1 because they number the sub attributes of the body field, which are
	 * always passed together with NAME_BODY rather than as top-level attributes.
	 */
	private final static int ID_BODYTIME = 1;
	private final static int ID_BODYID = 2;
	private final static int ID_MILLTIME = 3;

    /**
     * Extra per-entry names handed to the XML streams; only the body time and body id carry one,
     * and every other entry passes null.
     */
    private static final String VARNAME_TO = null;
	private static final String VARNAME_FROM = null;
	private static final String VARNAME_NAME = null;
	private static final String VARNAME_TYPE = null;
	private static final String VARNAME_TITLE = null;
	private static final String VARNAME_AUTOREPLY = null;
	private static final String VARNAME_CONTENTTYPE = null;
	private static final String VARNAME_HEADID = null;
	private static final String VARNAME_NATIVENAME = null;
	private static final String VARNAME_BODY = null;
	private static final String VARNAME_BODYTIME = "body_time";
	private static final String VARNAME_BODYID = "body_id";
	private static final String VARNAME_MILLTIME = null;

    private static final long serialVersionUID = 2454185219051916428L;
    
    /**
     * ChatMessageAck also returns CC_Chat and the same "message" root name.
     */
    public final static CmdCode CMD_CODE = CmdCode.CC_Chat;
    
    /** send to which one/conference etc. */
    private String to_;
    
    /** from someone */
    private String from_;
    
    /** Conference name. */
    private String name_; // Conference name
    
    /** message's type: chat, groupchat etc. */
    private String type_ = "chat";   // 'chat', 'groupchat'
    
    /** Conference topic, nickname at chat. */
    private String title_;   // displayName
    
    /** If it is an auto-reply message. */
    private boolean autoReply_;
    
    /** message body type. */
    private int contentType_;
    
    /** Conference avatar id. */
    private String headid_;
    
    /** client name */
    private String nativeName_;
    
    /** message body */
    private String body_;

    /** message time */
    private String bodyTime_;
    
    /** message id */
    private String bodyId_;
    
    /** milltime */
    private long milltime_;
    
    /** Default constructor */
    public ChatMessage()
    {
    }
    
	/**
	 * @return Returns the peer id.
	 */
	public String getTo()
	{
		return to_;
	}
	
	/**
	 * @param to The peer user id to set.
	 */
	public void setTo(String to)
	{
		to_ = to;
	}
	
	/**
	 * @return id String
	 */
	public String getFrom()
	{
		return from_;
	}
	
	/**
	 * @param from id String
	 */
	public void setFrom(String from)
	{
		from_ = from;
	}
	
	/**
	 * @return name String
	 */
	public String getName()
	{
		return name_;
	}
	
	/**
	 * @param name String
	 */
	public void setName(String name)
	{
		name_ = name;
	}
	
	/**
	 * @return Returns type.
	 */
	public String getType()
	{
		return type_;
	}
	
	/**
     * @param type The type to set.
	 */
	public void setType(String type)
	{
		// type_ starts as "chat", so a message built with the default constructor is encoded with
		// that type unless this is called.
		type_ = type;
	}
	
	/**
	 * @return Returns the peer displayname String
	 */
	public String getTitle()
	{
		return title_;
	}
	
	/**
	 * @param title_ The peer user displayname to set.
	 */
	public void setTitle(String title_)
	{
		// The parameter has the same name as the field, so this. is needed to assign the field
		// rather than the parameter.
		this.title_ = title_;
	}
	
	/**
	 * @return Returns the autoReply.
	 */
	public boolean isAutoReply()
	{
		return autoReply_;
	}
	/**
	 * @param autoReply The autoReply to set.
	 */
	public void setAutoReply(boolean autoReply)
	{
		this.autoReply_ = autoReply;
	}
	
	/**
	 * @return Returns the contentType.
	 */
	public int getContentType()
	{
		return contentType_;
	}
	
	/**
	 * @param contentType The contentType to set.
	 */
	public void setContentType(int contentType)
	{
		this.contentType_ = contentType;
	}

	/**
     * @return Returns the headid.
     */
    public String getHeadid()
    {
        return headid_;
    }
    
    /**
     * @param headid The headid to set.
     */
    public void setHeadid(String headid)
    {
        this.headid_ = headid;
    }
    
	/**
     * @return Returns the nativeName.
     */
    public String getNativeName()
    {
        return nativeName_;
    }
    /**
     * @param nativeName The nativeName to set.
     */
    public void setNativeName(String nativeName)
    {
        this.nativeName_ = nativeName;
    }
    
    /**
    *
    * @return Returns the body_.
    */
   public String getBody()
   {
       return body_;
   }
    
   public void setBody(String body)
   {
	   this.body_ = body;
   }
   
   /**
    * The accessor names keep the underscore spelling; bodyTime_ is the "time" attribute of body in
    * XML and the "bodyTime" key in JSON and the dump.
    */
   public String getBody_time()
   {
	   return bodyTime_;
   }
   
   public void setBody_time(String body_time)
   {
	   this.bodyTime_ = body_time;
   }
   
   public String getBody_id()
   {
	   return bodyId_;
   }
   
   public void setBody_id(String body_id)
   {
	   this.bodyId_ = body_id;
   }
   
   public long getMilltime()
   {
	   return milltime_;
   }
   
   public void setMilltime(long milltime)
   {
	   this.milltime_ = milltime;
   }

    //
    // XML Codec
    //
	
    @Override
    public void encodeOne(XmlOutputStream _os)
    {
    	// attributes
    	_os.attr(ID_TO, NAME_TO, to_, VARNAME_TO);
    	_os.attr(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
    	// Only name, title, nativeName and body pass the extra true flag, and they do so in the
    	// XML, JSON and dump writers alike; the decoders pass no such flag.
    	_os.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME, true);
    	_os.attr(ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);
    	_os.attr(ID_TITLE, NAME_TITLE, title_, VARNAME_TITLE, true);
    	// autoReply_ and contentType_ go through the boolean and int overloads of attr, so they
    	// are written from the primitive values with no null case.
    	_os.attr(ID_AUTOREPLY, NAME_AUTOREPLY, autoReply_, VARNAME_AUTOREPLY); 
    	_os.attr(ID_CONTENTTYPE, NAME_CONTENTTYPE, contentType_, VARNAME_CONTENTTYPE);
    	_os.attr(ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID);
    	_os.attr(ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME, true);
    	
    	// field
    	_os.field(ID_BODY, NAME_BODY, body_, VARNAME_BODY, true);
    	
    	// sub attributes
    	_os.field_attr(ID_BODYTIME, NAME_BODY, NAME_BODYTIME, bodyTime_, VARNAME_BODYTIME);
    	// Each body sub attribute names NAME_BODY as the element it hangs on, and all of them are
    	// written after the body field itself.
    	_os.field_attr(ID_BODYID, NAME_BODY, NAME_BODYID, bodyId_, VARNAME_BODYID);
    	// milltime_ is a long and, unlike bodyTime_ and bodyId_, has no extra name.
    	_os.field_attr(ID_MILLTIME, NAME_BODY, NAME_MILLTIME, milltime_, VARNAME_MILLTIME);
    }

    /**
     * Reads the same ids and names in the same order that encodeOne writes them. Each call is
     * given the field's current value and the result replaces it, so a field added to one side
     * needs the matching call on the other.
     */
    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
    	// attributes
    	to_ = _is.attr(ID_TO, NAME_TO, to_, VARNAME_TO);
    	from_ = _is.attr(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
    	name_ = _is.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
    	// On a freshly constructed message, type_ is handed in as "chat".
    	type_ = _is.attr(ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);
    	title_ = _is.attr(ID_TITLE, NAME_TITLE, title_, VARNAME_TITLE);
    	autoReply_ = _is.attr(ID_AUTOREPLY, NAME_AUTOREPLY, autoReply_, VARNAME_AUTOREPLY);
    	contentType_ = _is.attr(ID_CONTENTTYPE, NAME_CONTENTTYPE,  contentType_, VARNAME_CONTENTTYPE);
    	headid_ = _is.attr(ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID);
    	nativeName_ = _is.attr(ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME);
    	
    	// field
    	body_ = _is.field(ID_BODY, NAME_BODY, body_, VARNAME_BODY);
    	
    	// sub attributes
    	bodyTime_ = _is.field_attr(ID_BODYTIME, NAME_BODY, NAME_BODYTIME, bodyTime_, VARNAME_BODYTIME);
    	bodyId_ = _is.field_attr(ID_BODYID, NAME_BODY, NAME_BODYID, bodyId_, VARNAME_BODYID);
    	milltime_ = _is.field_attr(ID_MILLTIME, NAME_BODY, NAME_MILLTIME, milltime_, VARNAME_MILLTIME);
    }
    
    //
    // JSON Codec
    //
    
	@Override
	public void encodeOne(JsonOutStream _os)
	{
		// JSON writes every value as a flat key in the same order as XML, with the body time, id
		// and milltime beside body rather than nested inside it.
		_os.write(NAME_TO, to_);
		_os.write(NAME_FROM, from_);
		_os.write(NAME_NAME, name_, true);
		_os.write(NAME_TYPE, type_);
		_os.write(NAME_TITLE, title_, true);
		_os.write(NAME_AUTOREPLY, autoReply_);
		_os.write(NAME_CONTENTTYPE, contentType_);
		_os.write(NAME_HEADID, headid_);
		_os.write(NAME_NATIVENAME, nativeName_, true);
		_os.write(NAME_BODY, body_, true);
		// These keys differ from the XML attribute names "time" and "id", so JSON readers and
		// writers must use "bodyTime" and "bodyId".
		_os.write("bodyTime", bodyTime_);
		_os.write("bodyId", bodyId_);
		_os.write(NAME_MILLTIME, milltime_);
	}
	
	/**
	 * Reads the keys in the order encodeOne writes them, passing each current value in and storing
	 * the result back in the field.
	 */
	@Override
	public void decodeOne(JsonInStream _is) throws JsonCodecException
	{
		to_ = _is.read(NAME_TO, to_);
		from_ = _is.read(NAME_FROM, from_);
		name_ = _is.read(NAME_NAME, name_);
		type_ = _is.read(NAME_TYPE, type_);
		title_ = _is.read(NAME_TITLE, title_);
		autoReply_ = _is.read(NAME_AUTOREPLY, autoReply_);
		contentType_ = _is.read(NAME_CONTENTTYPE, contentType_);
		headid_ = _is.read(NAME_HEADID, headid_);
		nativeName_ = _is.read(NAME_NATIVENAME, nativeName_);
		body_ = _is.read(NAME_BODY, body_);
		bodyTime_ = _is.read("bodyTime", bodyTime_);
		bodyId_ = _is.read("bodyId", bodyId_);
		milltime_ = _is.read(NAME_MILLTIME, milltime_);
	}

	//
    // Dump Codec
    //
	
	@Override
	public void dumpOne(Dumper d)
	{
        // The dump repeats the JSON keys and flags entry for entry, so a change to one writer is
        // usually matched in the other.
        d.write(NAME_TO, to_);
        d.write(NAME_FROM, from_);
        d.write(NAME_NAME, name_, true);
        d.write(NAME_TYPE, type_);
        d.write(NAME_TITLE, title_, true);
        d.write(NAME_AUTOREPLY, autoReply_);
        d.write(NAME_CONTENTTYPE, contentType_);
        d.write(NAME_HEADID, headid_);
        d.write(NAME_NATIVENAME, nativeName_, true);
        d.write(NAME_BODY, body_, true);
        d.write("bodyTime", bodyTime_);
        d.write("bodyId", bodyId_);
        d.write(NAME_MILLTIME, milltime_);
    }
	
    @Override
    public String getRootName()
    {
        // Used as the root element name; ChatMessageAck returns the same name.
        return "message";
    }
    
    @Override
    public CmdCode getCmdCode()
    {
        return ChatMessage.CMD_CODE;
    }
}
