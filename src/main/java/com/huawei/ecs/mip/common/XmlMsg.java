package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.base.Bytes;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.CryptInterface;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.Node;

/**
 * XML 编码的消息对象，负责消息对象的编解码和xml/Msg的转换、加解密、压缩、base64编解码等功能。 注意：encodeMsg编码后的msg, 调用decodeMsg()即可得到对应的消息类。 编码: <BR>
 * XmlMsg(msg,...) <br>
 * encodeBuf 编码(buffer, ...)<br>
 * 解码: <br>
 * XmlMsg(buf,...) <br>
 * decodeBuf 解码(msg, ..)<br>, decodeMsg();
 *
 */
public class XmlMsg {
    /**
     * Tag used only by the body-XML verbose logs in encodeBody and decodeBody.
     */
    private static final String TAG = "XML";

    // 消息头
    private BinMsg header_;

    // 消息体
    private String bodyXml_;

    /**
     * 构造方法
     */
    public XmlMsg() {
    }

    /**
     * 解码
     *
     * @param _buffer  消息缓冲区
     * @param _sending 标识(本方法用于发送还是接收)
     * @param _crypt   CryptInterface
     * @throws Exception 解码异常
     */
    public XmlMsg(byte[] _buffer, boolean _sending, CryptInterface _crypt) throws Exception {
        this.decodeBuf(_buffer, _sending, _crypt);
    }

    /**
     * 解码
     *
     * @param _version  消息版本号
     * @param _combType 组合类型
     * @param _sno      序列号
     * @param _sessid   会话id
     * @param _body     消息体数据
     * @param _sending  标识(本方法用于发送还是接收)
     * @param _crypt    CryptInterface
     * @throws Exception 解码异常
     */
    public XmlMsg(short _version, int _combType, short _sno, int _sessid, byte[] _body, boolean _sending,
                  CryptInterface _crypt) throws Exception {
        this.decodeFrom(_version, _combType, _sno, _sessid, _body, _sending, _crypt);
    }

    /**
     * 编码
     *
     * @param _msg     消息
     * @param _sending 标识(本方法用于发送还是接收)
     * @param _crypt   CryptInterface
     * @throws Exception 编码异常
     */
    public XmlMsg(BaseMsg _msg, boolean _sending, CryptInterface _crypt) throws Exception {
        this.encodeMsg(_msg, _sending, _crypt);
    }

    /**
     * 编码
     * <p>
     * encodeBuf()进行编码
     * </p>
     *
     * @param _msgType  消息大类
     * @param _cmdCode  消息码
     * @param _nobase64 boolean
     * @param _crypted  body是否加密
     * @param _zipped   body是否压缩
     * @param _sno      序列号
     * @param _sessid   会话id
     * @param _bodyXml  消息内容
     * @param _sending  标识(本方法用于发送还是接收)
     * @param _crypt    CryptInterface
     * @throws Exception 编码异常
     */
    public XmlMsg(MsgType _msgType, CmdCode _cmdCode, boolean _nobase64, boolean _crypted, boolean _zipped,
                  short _sno, int _sessid, String _bodyXml, boolean _sending, CryptInterface _crypt)
            throws Exception {
        this.encodeMsg(_msgType, _cmdCode, _nobase64, _crypted, _zipped, _sno, _sessid, _bodyXml,
                _sending, _crypt);
    }

    /**
     * 编码
     *
     * @param _msg     消息
     * @param _sending 标识(本方法用于发送还是接收)
     * @param _crypt   CryptInterface
     * @throws Exception 编码异常
     */
    public void encodeMsg(BaseMsg _msg, boolean _sending, CryptInterface _crypt) throws Exception {
        // The header comes from the message itself. Whether the body is zipped is still decided
        // later in encodeBody.
        header_ = new BinMsg(_msg);
        bodyXml_ = _msg.toXml();

        encodeBody(_sending, _crypt);
    }

    /*
     * private 编码
     */
    private void encodeMsg(MsgType _msgType, CmdCode _cmdCode, boolean _nobase64, boolean _crypted, boolean _zipped,
                           short _sno, int _sessid, String _bodyXml, boolean _sending, CryptInterface _crypt)
            throws Exception {
        // Version is fixed at 3 and sender at ST_Mobile. Because of that, this path never takes
        // the plain NOTIFY branch in encodeBody, which needs version below 3.
        header_ = new BinMsg((short) 3, SenderType.ST_Mobile, _msgType, _cmdCode,
                _nobase64, _crypted, _zipped, _sno, _sessid);

        bodyXml_ = _bodyXml;

        encodeBody(_sending, _crypt);
    }

    /*
     * private 编码
     */
    private void encodeBody(boolean _sending, CryptInterface _crypt) throws Exception {

        if (Logger.isVerboseLoggable(TAG)) {
            Logger.beginVerbose(TAG).p(MIP_MSG_DIR(_sending))
                    .p("message body xml = ").p(bodyXml_).end();
        }

        // NOTIFY messages with version below 3 carry plain UTF-8 XML, with no zip, encryption or
        // base64 whatever the header flags say. decodeBody must keep the same rule.
        if ((header_.getMsgType() == MsgType.MT_NOTIFY) && (header_.getVersion() < 3)) {
            header_.setBody(Functions.toUtf8(bodyXml_));
        }
        else {
            byte[] bodyZipped = Functions.toUtf8(bodyXml_);
            // This replaces any zipped flag given earlier. It counts characters, not bytes: a
            // 1025-character body is zipped, a 1024-character one is not.
            header_.setZipped(bodyXml_.length() > 1024);
            if (header_.isZipped()) {
                bodyZipped = Functions.zip(bodyZipped);
            }

            // Encoding order is UTF-8, zip, encrypt, base64. decodeBody undoes it in exact
            // reverse, so any change on one side must be matched on the other.
            byte[] bodyCrypted = bodyZipped;
            if (header_.isCrypted()) {
                // A message flagged as encrypted with no CryptInterface fails before any body is
                // set.
                if (_crypt == null) {
                    throw new Exception("crypt interface not set");
                }

                bodyCrypted = _crypt.encrypt(bodyCrypted);
            }

            if (header_.isBase64Disabled()) {
                header_.setBody(bodyCrypted);
            }
            else {
                String b64 = Functions.base64(bodyCrypted);
                header_.setBody(Functions.toUtf8(b64));
            }
        }

        // Runs only after the body is final, so the header's length agrees with the body actually
        // stored.
        header_.setupLength();
    }

    /*
     * private 解码
     */
    private void decodeBody(boolean _sending, CryptInterface _crypt) throws Exception {
        // Mirrors the encode rule: old-version NOTIFY bodies are read as plain UTF-8, with no flag
        // processing.
        if ((header_.getMsgType() == MsgType.MT_NOTIFY) && (header_.getVersion() < 3)) {
            bodyXml_ = Functions.fromUtf8(header_.getBody());
        }
        else {
            byte[] unbase64Body;
            if (header_.isBase64Disabled()) {
                unbase64Body = header_.getBody();
            }
            else {
                unbase64Body = Functions.unbase64(Functions.fromUtf8(header_.getBody()));
            }

            byte[] decryptedBody = unbase64Body;
            if (header_.isCrypted()) {
                if (_crypt == null) {
                    throw new Exception("crypt interface not set");
                }

                decryptedBody = _crypt.decrypt(decryptedBody);
            }

            byte[] unzippedBody = decryptedBody;
            if (header_.isZipped()) {
                unzippedBody = Functions.unzip(unzippedBody);
            }

            bodyXml_ = Functions.fromUtf8(unzippedBody);
        }

        if (Logger.isVerboseLoggable(TAG)) {
            Logger.beginVerbose(TAG).p(MIP_MSG_DIR(_sending))
                    .p("message body xml = ").p(bodyXml_).end();
        }
    }

    /**
     * 解码
     *
     * @param _sending 标识(本方法用于发送还是接收)
     * @return msg 消息
     */
    public BaseMsg decodeMsg(boolean _sending) {
        BaseMsg msg;

        // Returns null rather than throwing when there is no header, the body is empty, the ID has
        // no registered class, or the XML does not parse.
        if ((header_ == null) || (bodyXml_ == null) || (bodyXml_.length() == 0)) {
            msg = null;
        }
        else {
            msg = header_.createMsg();
            if ((msg == null) || !msg.fromXml(bodyXml_)) {
                msg = null;
            }
        }

        return msg;
    }

    /**
     * 编码
     *
     * @param _sending      标识(本方法用于发送还是接收)
     * @param _prefixLength 是否带长度的标识
     * @return bytes 编码后的字节
     */
    public byte[] encodeBuf(boolean _sending, boolean _prefixLength) {
        // The Show* and DumpHead objects do their decoding and formatting inside toString, so that
        // work happens only when the logger renders them.
        byte[] bytes = header_.encode(_sending, _prefixLength);

        String dir = MIP_MSG_DIR(_sending);

        if (Logger.isInfoLoggable()) {
            Logger.beginInfo().p(dir).p(bytes.length).p(" bytes ")
                    .p(new DumpHead(bytes, _sending)).p(" ").p(header_).end();
        }

        if (Logger.isVerboseLoggable()) {
            Logger.beginVerbose().p(dir).p("xml = ")
                    .p(this.showXmlMsg(_sending)).end();
            Logger.beginVerbose().p(dir).p("json = ")
                    .p(this.showJsonMsg(_sending)).end();
        }

        if (Logger.isDebugLoggable()) {
            Logger.beginDebug().p(dir).p("msg = ").p(this.showMsg(_sending))
                    .end();
        }

        return bytes;
    }

    /**
     * 解码
     *
     * @param _header  已封装好的消息
     * @param _sending 标识(本方法用于发送还是接收)
     * @param _crypt   CryptInterface
     * @throws Exception 解码异常
     */
    public void decodeBuf(BinMsg _header, boolean _sending, CryptInterface _crypt)
            throws Exception {
        header_ = _header;
        String dir = MIP_MSG_DIR(_sending);

        if (Logger.isInfoLoggable()) {
            Logger.beginInfo().p(dir).p(header_.getLength() + 4).p(" bytes ")
                    .p(header_.headBytes()).p(" ").p(header_).end();
        }

        this.decodeBody(_sending, _crypt);

        if (Logger.isVerboseLoggable()) {
            Logger.beginVerbose().p(dir).p("xml = ")
                    .p(this.showXmlMsg(_sending)).end();
            Logger.beginVerbose().p(dir).p("json = ")
                    .p(this.showJsonMsg(_sending)).end();

            // Full dumps are split by level. Verbose dumps only CC_FriendStateChanged; debug dumps
            // everything except CC_FriendStateChanged and CC_GetPoster. So CC_GetPoster is never
            // dumped in full here.
            if (_header
                    .getCmdCode() == CmdCode.CC_FriendStateChanged) {
                Logger.beginVerbose().p(dir).p("msg = ")
                        .p(this.showMsg(_sending)).end();
            }
        }

        if (Logger.isDebugLoggable()
                && (_header.getCmdCode() != CmdCode.CC_FriendStateChanged)
                && (_header.getCmdCode() != CmdCode.CC_GetPoster)) {
            Logger.beginDebug().p(dir).p("msg = ").p(this.showMsg(_sending))
                    .end();
        }
    }

    /**
     * 解码
     *
     * @param _buf     消息缓冲区
     * @param _sending 标识(本方法用于发送还是接收)
     * @param _crypt   CryptInterface
     * @throws Exception 解码异常
     */
    public void decodeBuf(byte[] _buf, boolean _sending, CryptInterface _crypt)
            throws Exception {
        // Parses the raw buffer into a header first, then decodes the body through the BinMsg
        // overload.
        BinMsg msg = new BinMsg(_buf, _sending);
        this.decodeBuf(msg, _sending, _crypt);
    }

    /**
     * 解码
     *
     * @param _version  消息版本号
     * @param _combType 组合类型
     * @param _sno      序列号
     * @param _sessid   会话id
     * @param _body     消息体数据
     * @param _sending  标识(本方法用于发送还是接收)
     * @param _crypt    CryptInterface
     * @throws Exception 解码异常
     */
    public void decodeFrom(short _version, int _combType, short _sno, int _sessid, byte[] _body,
                           boolean _sending, CryptInterface _crypt) throws Exception {
        BinMsg msg = new BinMsg(_version, _combType, _sno, _sessid, _body);
        this.decodeBuf(msg, _sending, _crypt);
    }

    /*
     * 日志方向前缀
     */
    private static String MIP_MSG_DIR(boolean _sending) {
        return _sending ? "SEND " : "RECV ";
    }

    /**
     * @return BinMsg
     */
    public BinMsg header() {
        return header_;
    }

    /**
     * @return String
     */
    public String bodyXml() {
        return bodyXml_;
    }

    /**
     * 消息体字符串
     */
    public class FormattedBody {
        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // Reparses bodyXml_ on every call, so it always shows the current body.
            return Node.fromXml(bodyXml_).toFormatted();
        }
    }

    /**
     * @return FormattedBody
     */
    public FormattedBody formatedBody() {
        return new FormattedBody();
    }

    /**
     * XML消息字符串
     */
    public class ShowXmlMsg {
        boolean sending_;

        ShowXmlMsg(boolean _sending) {
            sending_ = _sending;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            BaseMsg msg = decodeMsg(sending_);

            // An unknown or unparsable message falls back to the pretty-printed raw body with an
            // "UNKNOWN" marker, so logging still shows the content.
            return (msg == null) ? ("<<< UNKNOWN >>> " + formatedBody().toString())
                    : msg.toFormattedLogXml();
        }
    }

    /**
     * @param _sending boolean
     * @return ShowXmlMsg
     */
    public ShowXmlMsg showXmlMsg(boolean _sending) {
        return new ShowXmlMsg(_sending);
    }

    /**
     * JSON消息字符串
     */
    public class ShowJsonMsg {
        boolean sending_;

        ShowJsonMsg(boolean _sending) {
            sending_ = _sending;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            BaseMsg msg = decodeMsg(sending_);

            return (msg == null) ? ("<<< UNKNOWN >>> " + formatedBody().toString())
                    : msg.toFormattedLogJson();
        }
    }

    /**
     * @param _sending boolean
     * @return ShowJsonMsg
     */
    public ShowJsonMsg showJsonMsg(boolean _sending) {
        return new ShowJsonMsg(_sending);
    }

    /**
     * 消息字符串
     */
    public class ShowMsg {
        boolean sending_;

        ShowMsg(boolean _sending) {
            sending_ = _sending;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            BaseMsg msg = decodeMsg(sending_);

            return (msg == null) ? ("<<< UNKNOWN >>> " + formatedBody().toString())
                    : msg.dumpString(true);
        }
    }

    /**
     * @param _sending boolean
     * @return ShowMsg
     */
    public ShowMsg showMsg(boolean _sending) {
        return new ShowMsg(_sending);
    }

    private class DumpHead {
        byte[] bytes;

        boolean sending;

        DumpHead(byte[] bytes, boolean sending) {
            this.bytes = bytes;
            this.sending = sending;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return Dumper.dump(new Bytes(bytes, sending ? 16 : 12));
        }
    }
}
