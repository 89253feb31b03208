/*
 * Models a logout request shaped as an XMPP-style iq element: the outer Logout writes type and
 * from as XML attributes and nests a Query object as its query child. Query in turn carries an
 * xmlns attribute and a session id written as the sessionid attribute of a remove child. Both
 * classes implement the same five codec methods (XML encode and decode, JSON encode and decode,
 * dump). Logout hands its query part to Query by passing Query.class to the stream calls. Defaults
 * are type "set" and xmlns "jabber:iq:register"; from and query start as null. getCmdCode reports
 * CmdCode.CC_LogoutIM.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.ArgMsg;
import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * 注销请求消息。
 */
public class Logout extends ArgMsg
{
    /**
     * Fixed serialization version of the outer message, separate from the one Query declares for
     * itself.
     */
    private static final long serialVersionUID = 5507734595913383935L;

    /**
     * Nested payload written inside the iq element. Its getRootName value "query" is the same text
     * as Logout's NAME_QUERY.
     */
    public static class Query extends BaseObj
    {
        private static final long serialVersionUID = 2096990902010234309L;
        
        private static final String NAME_XMLNS = "xmlns";
        
        private static final String NAME_REMOVE = "remove";
        
        /**
         * This is an attribute name, not an element name. The XML calls pair it with NAME_REMOVE
         * so that the value sits on the remove element.
         */
        private static final String NAME_REMOVESESSIONID = "sessionid";


        
        /**
         * xmlns命名空间。
         */
        private static final int ID_XMLNS = 1;
        
        /**
         * remove节点的sessionid属性。
         */
        private static final int ID_REMOVESESSIONID = 2;
        
        
        /**
         * xmlns命名空间。
         */
        private static final String VARNAME_XMLNS = null;
        
        /**
         * remove节点的sessionid属性。
         */
        private static final String VARNAME_REMOVESESSIONID = "remove_sessionid";
        

        /**
         * xmlns命名空间。
         */
        private String xmlns_ = "jabber:iq:register";
        
        /**
         * remove节点的sessionid属性。
         */
        private String removeSessionid_;
        

        /**
         * xmlns命名空间。
         * @return 返回xmlns
         */
        public String getXmlns()
        {
            return this.xmlns_;
        }


        /**
         * 设置xmlns命名空间。
         * @param xmlns xmlns
         */
        public void setXmlns(String xmlns)
        {
            this.xmlns_ = xmlns;
        }


        /**
         * remove节点的sessionid属性。
         * @return 返回remove_sessionid
         */
        public String getRemove_sessionid()
        {
            return this.removeSessionid_;
        }


        /**
         * 设置remove节点的sessionid属性。
         * @param removeSessionid removeSessionid
         */
        public void setRemove_sessionid(String removeSessionid)
        {
            // The accessor names use remove_sessionid, matching VARNAME_REMOVESESSIONID, while the
            // JSON and dump key is removeSessionid.
            this.removeSessionid_ = removeSessionid;
        }


        /**
         * xmlns is written as an attribute, and the session id goes through field_attr with both
         * the remove element name and the sessionid attribute name. Only the session id call
         * carries the trailing true argument.
         */
        @Override
        public void encodeOne(XmlOutputStream _os)
        {
            _os.attr(ID_XMLNS, NAME_XMLNS, this.xmlns_, VARNAME_XMLNS);
            _os.field_attr(ID_REMOVESESSIONID, NAME_REMOVE, NAME_REMOVESESSIONID, this.removeSessionid_, VARNAME_REMOVESESSIONID, true);
        }


        /**
         * Decodes in the same order and with the same name pairs as encodeOne. The current values
         * are passed in, and the results overwrite both fields.
         */
        @Override
        public void decodeOne(XmlInputStream _is)  throws XmlCodecException
        {
            this.xmlns_ = _is.attr(ID_XMLNS, NAME_XMLNS, this.xmlns_, VARNAME_XMLNS);
            this.removeSessionid_ = _is.field_attr(ID_REMOVESESSIONID, NAME_REMOVE, NAME_REMOVESESSIONID, this.removeSessionid_, VARNAME_REMOVESESSIONID);
        }


        /**
         * JSON uses a single literal key "removeSessionid" instead of the XML remove/sessionid
         * pair. The JSON decoder and dumpOne use the same literal, so all three have to change
         * together.
         */
        @Override
        public void encodeOne(JsonOutStream _os)
        {
            _os.write(NAME_XMLNS, this.xmlns_);
            _os.write("removeSessionid", this.removeSessionid_, true);
        }


        @Override
        public void decodeOne(JsonInStream _is)  throws JsonCodecException
        {
            this.xmlns_ = _is.read(NAME_XMLNS, this.xmlns_);
            this.removeSessionid_ = _is.read("removeSessionid", this.removeSessionid_);
        }


        @Override
        public void dumpOne(Dumper d)
        {
            d.write(NAME_XMLNS, this.xmlns_);
            
            d.write("removeSessionid", this.removeSessionid_, true);
        }

        
        /**
         * Gives Query its own root name, distinct from Logout's "iq".
         */
        @Override
        public String getRootName()
        {
            return "query";
        }
    }

    
    /**
     * type and from are written as attributes of the iq root, while query names a child element.
     */
    private static final String NAME_TYPE = "type";
    
    private static final String NAME_FROM = "from";
    
    private static final String NAME_QUERY = "query";
    
    
    /**
     * 动作类型，将结果封装为IQ消息，Set。
     */
    private static final int ID_TYPE = 1;
    
    /**
     * 发起用户账号。
     */
    private static final int ID_FROM = 2;
    
    /**
     * 业务主节点。
     */
    private static final int ID_QUERY = 3;
    
    /**
     * CMD消息ID
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_LogoutIM;
    
    /**
     * 动作类型，将结果封装为IQ消息，Set。
     */
    private static final String VARNAME_TYPE = null;
    
    /**
     * 发起用户账号。
     */
    private static final String VARNAME_FROM = null;
    
    /**
     * 业务主节点。
     */
    private static final String VARNAME_QUERY = null;
    


    /**
     * 动作类型，将结果封装为IQ消息，Set。
     */
    private String type_ = "set";
    
    /**
     * 发起用户账号。
     */
    private String from_;
    
    /**
     * 业务主节点。
     */
    private Query query_;
    

    /**
     * 动作类型，将结果封装为IQ消息，Set。
     * @return 返回type
     */
    public String getType()
    {
        return this.type_;
    }


    /**
     * 设置动作类型，将结果封装为IQ消息，Set。
     * @param type type
     */
    public void setType(String type)
    {
        this.type_ = type;
    }


    /**
     * 发起用户账号。
     * @return 返回from
     */
    public String getFrom()
    {
        return this.from_;
    }


    /**
     * 设置发起用户账号。
     * @param from from
     */
    public void setFrom(String from)
    {
        this.from_ = from;
    }


    /**
     * 业务主节点。
     * @return 返回query
     */
    public Query getQuery()
    {
        return this.query_;
    }


    /**
     * 设置业务主节点。
     * @param query query
     */
    public void setQuery(Query query)
    {
        this.query_ = query;
    }


    /**
     * Writes type and from as attributes, then query_ as a child element. Query.class is passed
     * alongside the value, which may be null because no default Query is created.
     */
    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        _os.attr(ID_TYPE, NAME_TYPE, this.type_, VARNAME_TYPE);
        
        _os.attr(ID_FROM, NAME_FROM, this.from_, VARNAME_FROM);
        
        _os.field(ID_QUERY, NAME_QUERY, this.query_, VARNAME_QUERY, Query.class);
    }


    @Override
    public void decodeOne(XmlInputStream _is)  throws XmlCodecException
    {
        this.type_ = _is.attr(ID_TYPE, NAME_TYPE, this.type_, VARNAME_TYPE);
        
        this.from_ = _is.attr(ID_FROM, NAME_FROM, this.from_, VARNAME_FROM);
        
        // The XML field call's result needs an explicit cast to Query, while the JSON read below
        // assigns directly.
        this.query_ = (Query) _is.field(ID_QUERY, NAME_QUERY, this.query_, VARNAME_QUERY, Query.class);
    }


    @Override
    public void encodeOne(JsonOutStream _os)
    {
        _os.write(NAME_TYPE, this.type_);
        
        _os.write(NAME_FROM, this.from_);
        
        // The JSON writer also gets Query.class, so the nested object is written through Query's
        // own JSON encoder.
        _os.write(NAME_QUERY, this.query_, Query.class);
    }


    @Override
    public void decodeOne(JsonInStream _is)  throws JsonCodecException
    {
        this.type_ = _is.read(NAME_TYPE, this.type_);
        
        this.from_ = _is.read(NAME_FROM, this.from_);
        
        this.query_ = _is.read(NAME_QUERY, this.query_, Query.class);
    }


    /**
     * Unlike the encoders and decoders, the query dump passes query_ without Query.class.
     */
    @Override
    public void dumpOne(Dumper d)
    {
        d.write(NAME_TYPE, this.type_);
        
        d.write(NAME_FROM, this.from_);
        
        d.write(NAME_QUERY, this.query_);
    }
    
    @Override
    public String getRootName()
    {
        // The root name is "iq" for the whole message; the Query child is written under it as
        // "query".
        return "iq";
    }
    
    /**
     * Returns the static CMD_CODE (CmdCode.CC_LogoutIM), so every Logout reports the same command
     * code whatever its type, from or query values.
     */
    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
