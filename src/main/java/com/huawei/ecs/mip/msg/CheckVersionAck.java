/*
 * Holds the server's answer to a version check sent before login, and converts it to and from XML
 * and JSON and into a readable dump. The outer message carries the version string, an update flag
 * and link, a size limit, a blocking flag, an optional forwarding address and a login-type code.
 * It also holds a nested Ability object, which in turn nests an Addr object for address-book
 * permissions. Each codec method first lets RootErrorMsg handle its own part, then handles the
 * fields here in a fixed order, and recurses into Ability and Addr by passing their class objects
 * to the stream. Every field appears in five places: XML encode and decode, JSON encode and
 * decode, and dump.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.RootErrorMsg;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * 登录前登录信息
 * 
 * ClassName: CheckVersionAck <br/>
 * 
 */
public class CheckVersionAck extends RootErrorMsg
{
    // 协议版本号,字符串类型，格式x.y,例如：3.2
    private String vr_;
    /**
     * Each wire field has a trio of constants: a numeric ID, an XML element name and a VARNAME.
     * All three go to the XML streams, while JSON and the dump use only a name. Most VARNAMEs in
     * this file are null, and only a few nested fields set one. vr_ is kept as the raw string,
     * such as "3.2", and is never parsed or compared here.
     */
    private static final String VARNAME_VR = null;
    private static final int ID_VR = 3;
    private static final String NAME_VR = "vr";

    // 升级更新标志,数字类型，非0值表示立即升级更新，0表示不需要升级
    // 计算公式如下：screenflag*1+areaflag*2+classflag*4+ notepadflag*8+ largemsgflag*16+noticeflag*32
    // screenflag：新终端屏幕支持，0：按原样进行传输，1：按终端屏幕尺寸进行传输
    // areaflag：共享传输区支持标识；0：不支持，1：支持
    // classflag：新即时消息更名故障标识；0：消息方式，1：分类方式
    // notepadflag：新记事本存储支持；0：单机存储，1：服务器托管存储
    // largemsgflag：大消息内容 获取方式；0:原先方式，1：通过冲散下载协议下载
    // noticeflag：新客户端广播通知支持标记，0：不支持，1支持
    private short uflag_;
    /**
     * uflag_ is a short bit sum, and nothing in this class splits it into its parts. Worked
     * example: screenflag=1, areaflag=1 and noticeflag=1, with the rest 0, gives 1*1 + 1*2 + 1*32
     * = 35. Decoding 35 means testing bits 1, 2 and 32. A short holds up to 32767, so all six
     * flags together (63) fit easily.
     */
    private static final String VARNAME_UFLAG = null;
    private static final int ID_UFLAG = 4;
    private static final String NAME_UFLAG = "uflag";

    // 升级更新链接，uflag不为0时有效，升级服务器Ftp的链接地址。
    private String url_;
    /**
     * Nothing in this class ties url_ to uflag_. Both are encoded and decoded on their own, so a
     * receiver that wants the "only when uflag is non-zero" rule has to check it itself.
     */
    private static final String VARNAME_URL = null;
    private static final int ID_URL = 5;
    private static final String NAME_URL = "url";

    // 共享传输区中的文件大小限制
    private Integer length_;
    /**
     * Unlike the other numbers in this message, length_ is a boxed Integer. It stays null until it
     * is set or decoded, so callers that unbox getLength() must handle null.
     */
    private static final String VARNAME_LENGTH = null;
    private static final int ID_LENGTH = 6;
    private static final String NAME_LENGTH = "length";

    // 是否封堵
    private boolean secreat_;
    /**
     * The XML element name is "isSecreat", but the JSON and dump methods use the literal key
     * "secreat". A JSON peer therefore has to send "secreat", not "isSecreat".
     */
    private static final String VARNAME_SECREAT = null;
    private static final int ID_SECREAT = 7;
    private static final String NAME_SECREAT = "isSecreat";

    // 能力集
    public static class Ability extends BaseObj
    {
        private static final long serialVersionUID = 738705118561797582L;

        // VOIP能力
        private boolean voip_;
        private static final String VARNAME_VOIP = null;
        private static final int ID_VOIP = 1;
        /**
         * ID 1 within Ability. Ability's IDs run from 1 to 25 with no repeats, and they are
         * numbered separately from the outer message's IDs and from Addr's.
         */
        private static final String NAME_VOIP = "isVoip";

        // VOIP域是否和即时消息域一致
        private boolean voipUserDomain_;
        /**
         * This is one of the few non-null VARNAMEs. Its text matches the accessor pair
         * isVoip_userDomain/setVoip_userDomain. In XML this flag is written with field_attr
         * together with NAME_VOIP, so it travels as the "userDomain" part of the isVoip entry
         * rather than as its own element.
         */
        private static final String VARNAME_VOIPUSERDOMAIN = "isVoip_userDomain";
        private static final int ID_VOIPUSERDOMAIN = 2;
        private static final String NAME_VOIPUSERDOMAIN = "userDomain";

        /**
         * Groups the address-book permission and column flags as booleans that default to false.
         * Its XML form puts the first two flags in attr calls and the other thirteen in field
         * calls. JSON and the dump list all fifteen as plain keys.
         */
        public static class Addr extends BaseObj
        {
            private static final long serialVersionUID = 3493149542529992142L;

            /**
             * Returns the same text as the enclosing Ability's NAME_ADDR ("addr"), so the nested
             * object's own root name matches the name it is stored under.
             */
            @Override
            public String getRootName()
            {
                return "addr";
            }

            // 是否可上传个人通讯录
            private boolean allowUpload_;
            /**
             * IDs inside Addr run from 1 to 15 and only need to be unique within Addr. They may
             * repeat IDs used by Ability or by the outer message.
             */
            private static final String VARNAME_ALLOWUPLOAD = null;
            private static final int ID_ALLOWUPLOAD = 1;
            private static final String NAME_ALLOWUPLOAD = "allowUpload";

            // 是否可下载个人通讯录
            private boolean allowDownload_;
            private static final String VARNAME_ALLOWDOWNLOAD = null;
            private static final int ID_ALLOWDOWNLOAD = 2;
            private static final String NAME_ALLOWDOWNLOAD = "allowDownload";

            // 是否有帐号项
            private boolean account_;
            private static final String VARNAME_ACCOUNT = null;
            private static final int ID_ACCOUNT = 3;
            private static final String NAME_ACCOUNT = "account";

            // 是否有姓名项
            private boolean name_;
            private static final String VARNAME_NAME = null;
            private static final int ID_NAME = 4;
            private static final String NAME_NAME = "name";

            // 是否有性别项
            private boolean sex_;
            private static final String VARNAME_SEX = null;
            private static final int ID_SEX = 5;
            private static final String NAME_SEX = "sex";

            // 是否有昵称项
            private boolean nickname_;
            private static final String VARNAME_NICKNAME = null;
            private static final int ID_NICKNAME = 6;
            private static final String NAME_NICKNAME = "nickname";

            // 是否有部门项
            private boolean deptname_;
            private static final String VARNAME_DEPTNAME = null;
            private static final int ID_DEPTNAME = 7;
            private static final String NAME_DEPTNAME = "deptname";

            // 是否有电子邮件项
            private boolean email_;
            private static final String VARNAME_EMAIL = null;
            private static final int ID_EMAIL = 8;
            private static final String NAME_EMAIL = "email";

            // 是否有传真项
            private boolean fax_;
            private static final String VARNAME_FAX = null;
            private static final int ID_FAX = 9;
            private static final String NAME_FAX = "fax";

            // 是否有地址项
            private boolean address_;
            private static final String VARNAME_ADDRESS = null;
            private static final int ID_ADDRESS = 10;
            private static final String NAME_ADDRESS = "address";

            // 是否有签名项
            private boolean signature_;
            private static final String VARNAME_SIGNATURE = null;
            private static final int ID_SIGNATURE = 11;
            private static final String NAME_SIGNATURE = "signature";

            // 是否有手机项
            private boolean mobile_;
            private static final String VARNAME_MOBILE = null;
            private static final int ID_MOBILE = 12;
            private static final String NAME_MOBILE = "mobile";

            // 是否办公号项
            private boolean office_;
            private static final String VARNAME_OFFICE = null;
            private static final int ID_OFFICE = 13;
            private static final String NAME_OFFICE = "office";

            // 是否短号项
            private boolean shortNumber_;
            /**
             * The XML element name is "short", and the VARNAME is "shortNumber". The JSON and dump
             * methods write the literal "shortNumber" instead of NAME_SHORTNUMBER, so renaming the
             * constant would change only the XML form.
             */
            private static final String VARNAME_SHORTNUMBER = "shortNumber";
            private static final int ID_SHORTNUMBER = 14;
            private static final String NAME_SHORTNUMBER = "short";

            // 是否有与电信帐号绑定标志
            private boolean binding_;
            private static final String VARNAME_BINDING = null;
            private static final int ID_BINDING = 15;
            private static final String NAME_BINDING = "binding";

            public boolean isAllowUpload()
            {
                return allowUpload_;
            }

            public void setAllowUpload(boolean allowUpload)
            {
                this.allowUpload_ = allowUpload;
            }

            public boolean isAllowDownload()
            {
                return allowDownload_;
            }

            public void setAllowDownload(boolean allowDownload)
            {
                this.allowDownload_ = allowDownload;
            }

            public boolean isAccount()
            {
                return account_;
            }

            public void setAccount(boolean account)
            {
                this.account_ = account;
            }

            public boolean isName()
            {
                return name_;
            }

            public void setName(boolean name)
            {
                this.name_ = name;
            }

            public boolean isSex()
            {
                return sex_;
            }

            public void setSex(boolean sex)
            {
                this.sex_ = sex;
            }

            public boolean isNickname()
            {
                return nickname_;
            }

            public void setNickname(boolean nickname)
            {
                this.nickname_ = nickname;
            }

            public boolean isDeptname()
            {
                return deptname_;
            }

            public void setDeptname(boolean deptname)
            {
                this.deptname_ = deptname;
            }

            public boolean isEmail()
            {
                return email_;
            }

            public void setEmail(boolean email)
            {
                this.email_ = email;
            }

            public boolean isFax()
            {
                return fax_;
            }

            public void setFax(boolean fax)
            {
                this.fax_ = fax;
            }

            public boolean isAddress()
            {
                return address_;
            }

            public void setAddress(boolean address)
            {
                this.address_ = address;
            }

            public boolean isSignature()
            {
                return signature_;
            }

            public void setSignature(boolean signature)
            {
                this.signature_ = signature;
            }

            public boolean isMobile()
            {
                return mobile_;
            }

            public void setMobile(boolean mobile)
            {
                this.mobile_ = mobile;
            }

            public boolean isOffice()
            {
                return office_;
            }

            public void setOffice(boolean office)
            {
                this.office_ = office;
            }

            public boolean isShortNumber()
            {
                return shortNumber_;
            }

            public void setShortNumber(boolean shortNumber)
            {
                this.shortNumber_ = shortNumber;
            }

            public boolean isBinding()
            {
                return binding_;
            }

            public void setBinding(boolean binding)
            {
                this.binding_ = binding;
            }

            /**
             * allowUpload and allowDownload go through attr, while the remaining flags go through
             * field, so the two groups take different shapes in XML. Keep this split in step with
             * decodeOne below, or values written as attributes would be looked for as fields.
             */
            @Override
            public void encodeOne(XmlOutputStream _os)
            {
                _os.attr(ID_ALLOWUPLOAD, NAME_ALLOWUPLOAD, allowUpload_, VARNAME_ALLOWUPLOAD);
                _os.attr(ID_ALLOWDOWNLOAD, NAME_ALLOWDOWNLOAD, allowDownload_, VARNAME_ALLOWDOWNLOAD);
                _os.field(ID_ACCOUNT, NAME_ACCOUNT, account_, VARNAME_ACCOUNT);
                _os.field(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
                _os.field(ID_SEX, NAME_SEX, sex_, VARNAME_SEX);
                _os.field(ID_NICKNAME, NAME_NICKNAME, nickname_, VARNAME_NICKNAME);
                _os.field(ID_DEPTNAME, NAME_DEPTNAME, deptname_, VARNAME_DEPTNAME);
                _os.field(ID_EMAIL, NAME_EMAIL, email_, VARNAME_EMAIL);
                _os.field(ID_FAX, NAME_FAX, fax_, VARNAME_FAX);
                _os.field(ID_ADDRESS, NAME_ADDRESS, address_, VARNAME_ADDRESS);
                _os.field(ID_SIGNATURE, NAME_SIGNATURE, signature_, VARNAME_SIGNATURE);
                _os.field(ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE);
                _os.field(ID_OFFICE, NAME_OFFICE, office_, VARNAME_OFFICE);
                _os.field(ID_SHORTNUMBER, NAME_SHORTNUMBER, shortNumber_, VARNAME_SHORTNUMBER);
                _os.field(ID_BINDING, NAME_BINDING, binding_, VARNAME_BINDING);
            }

            /**
             * Reads the flags in the same order and with the same attr/field split as the XML
             * encoder. Each call gets the current value and assigns back whatever the stream
             * returns, so a flag the stream leaves alone keeps its present value.
             */
            @Override
            public void decodeOne(XmlInputStream _is) throws XmlCodecException
            {
                allowUpload_ = _is.attr(ID_ALLOWUPLOAD, NAME_ALLOWUPLOAD, allowUpload_, VARNAME_ALLOWUPLOAD);
                allowDownload_ = _is.attr(ID_ALLOWDOWNLOAD, NAME_ALLOWDOWNLOAD, allowDownload_, VARNAME_ALLOWDOWNLOAD);
                account_ = _is.field(ID_ACCOUNT, NAME_ACCOUNT, account_, VARNAME_ACCOUNT);
                name_ = _is.field(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
                sex_ = _is.field(ID_SEX, NAME_SEX, sex_, VARNAME_SEX);
                nickname_ = _is.field(ID_NICKNAME, NAME_NICKNAME, nickname_, VARNAME_NICKNAME);
                deptname_ = _is.field(ID_DEPTNAME, NAME_DEPTNAME, deptname_, VARNAME_DEPTNAME);
                email_ = _is.field(ID_EMAIL, NAME_EMAIL, email_, VARNAME_EMAIL);
                fax_ = _is.field(ID_FAX, NAME_FAX, fax_, VARNAME_FAX);
                address_ = _is.field(ID_ADDRESS, NAME_ADDRESS, address_, VARNAME_ADDRESS);
                signature_ = _is.field(ID_SIGNATURE, NAME_SIGNATURE, signature_, VARNAME_SIGNATURE);
                mobile_ = _is.field(ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE);
                office_ = _is.field(ID_OFFICE, NAME_OFFICE, office_, VARNAME_OFFICE);
                shortNumber_ = _is.field(ID_SHORTNUMBER, NAME_SHORTNUMBER, shortNumber_, VARNAME_SHORTNUMBER);
                binding_ = _is.field(ID_BINDING, NAME_BINDING, binding_, VARNAME_BINDING);
            }

            /**
             * The JSON form uses only names, with no IDs or VARNAMEs. Every key comes from a NAME_
             * constant except the short-number flag, which uses the literal "shortNumber" rather
             * than the XML name "short".
             */
            @Override
            public void encodeOne(JsonOutStream _os)
            {
                _os.write(NAME_ALLOWUPLOAD, allowUpload_);
                _os.write(NAME_ALLOWDOWNLOAD, allowDownload_);
                _os.write(NAME_ACCOUNT, account_);
                _os.write(NAME_NAME, name_);
                _os.write(NAME_SEX, sex_);
                _os.write(NAME_NICKNAME, nickname_);
                _os.write(NAME_DEPTNAME, deptname_);
                _os.write(NAME_EMAIL, email_);
                _os.write(NAME_FAX, fax_);
                _os.write(NAME_ADDRESS, address_);
                _os.write(NAME_SIGNATURE, signature_);
                _os.write(NAME_MOBILE, mobile_);
                _os.write(NAME_OFFICE, office_);
                _os.write("shortNumber", shortNumber_);
                _os.write(NAME_BINDING, binding_);
            }

            /**
             * Must use the same keys as the JSON encoder above, including "shortNumber". A key
             * mismatch would leave that flag at whatever value it held before decoding.
             */
            @Override
            public void decodeOne(JsonInStream _is) throws JsonCodecException
            {
                allowUpload_ = _is.read(NAME_ALLOWUPLOAD, allowUpload_);
                allowDownload_ = _is.read(NAME_ALLOWDOWNLOAD, allowDownload_);
                account_ = _is.read(NAME_ACCOUNT, account_);
                name_ = _is.read(NAME_NAME, name_);
                sex_ = _is.read(NAME_SEX, sex_);
                nickname_ = _is.read(NAME_NICKNAME, nickname_);
                deptname_ = _is.read(NAME_DEPTNAME, deptname_);
                email_ = _is.read(NAME_EMAIL, email_);
                fax_ = _is.read(NAME_FAX, fax_);
                address_ = _is.read(NAME_ADDRESS, address_);
                signature_ = _is.read(NAME_SIGNATURE, signature_);
                mobile_ = _is.read(NAME_MOBILE, mobile_);
                office_ = _is.read(NAME_OFFICE, office_);
                shortNumber_ = _is.read("shortNumber", shortNumber_);
                binding_ = _is.read(NAME_BINDING, binding_);
            }

            /**
             * Uses the same keys as the JSON methods, so dumped output and JSON field names line
             * up.
             */
            @Override
            public void dumpOne(Dumper d)
            {
                d.write(NAME_ALLOWUPLOAD, allowUpload_);
                d.write(NAME_ALLOWDOWNLOAD, allowDownload_);
                d.write(NAME_ACCOUNT, account_);
                d.write(NAME_NAME, name_);
                d.write(NAME_SEX, sex_);
                d.write(NAME_NICKNAME, nickname_);
                d.write(NAME_DEPTNAME, deptname_);
                d.write(NAME_EMAIL, email_);
                d.write(NAME_FAX, fax_);
                d.write(NAME_ADDRESS, address_);
                d.write(NAME_SIGNATURE, signature_);
                d.write(NAME_MOBILE, mobile_);
                d.write(NAME_OFFICE, office_);
                d.write("shortNumber", shortNumber_);
                d.write(NAME_BINDING, binding_);
            }
        }

        // 即时消息的个人通讯录功能
        private static final int ID_ADDR = 3;
        /**
         * Addr is nested under Ability with ID 3. The addr_ reference stays null until setAddr is
         * called or a decode supplies one.
         */
        private static final String NAME_ADDR = "addr";
        private static final String VARNAME_ADDR = null;
        private Addr addr_;

        // Convergence Treatment Deparment集团终端
        private boolean CTD_;
        /**
         * CTD_ and CTDAllowPhoneCall_ form a pair. In XML the second is written with field_attr
         * under NAME_CTD, as the "allowPhoneCall" part of the isCTD entry. JSON writes them as the
         * separate keys "CTD" and "CTDAllowPhoneCall".
         */
        private static final String VARNAME_CTD = null;
        private static final int ID_CTD = 4;
        private static final String NAME_CTD = "isCTD";

        // CTD终端是否允许转移全网电话
        private boolean CTDAllowPhoneCall_;
        private static final String VARNAME_CTDALLOWPHONECALL = "isCTD_allowPhoneCall";
        private static final int ID_CTDALLOWPHONECALL = 5;
        private static final String NAME_CTDALLOWPHONECALL = "allowPhoneCall";

        // 群组终端转移号码功能
        private boolean transPhone_;
        private static final String VARNAME_TRANSPHONE = null;
        private static final int ID_TRANSPHONE = 6;
        private static final String NAME_TRANSPHONE = "isTransPhone";

        // 群组终端转移号码功能的最大号码位数
        private short transPhoneNum_;
        /**
         * transPhoneNum_ is a short holding the maximum digit count. In XML it is the "num" part
         * of the isTransPhone entry, and in JSON and the dump it is the separate key
         * "transPhoneNum". Its accessors use the underscored names
         * getTransPhone_num/setTransPhone_num.
         */
        private static final String VARNAME_TRANSPHONENUM = "isTransPhone_num";
        private static final int ID_TRANSPHONENUM = 7;
        private static final String NAME_TRANSPHONENUM = "num";

        // 是否支持CTC(Convergence Treatment Center)
        private boolean CTC_;
        private static final String VARNAME_CTC = null;
        private static final int ID_CTC = 8;
        private static final String NAME_CTC = "isCTC";

        // CTC是否需要发送"主持人信息修改通知"
        private boolean CTCAllowModifyEmcee_;
        /**
         * The third field_attr pair: in XML, CTCAllowModifyEmcee_ travels as "allowModifyEmcee"
         * under isCTC. Its VARNAME matches the accessor names
         * isCTC_allowModifyEmcee/setCTC_allowModifyEmcee.
         */
        private static final String VARNAME_CTCALLOWMODIFYEMCEE = "isCTC_allowModifyEmcee";
        private static final int ID_CTCALLOWMODIFYEMCEE = 9;
        private static final String NAME_CTCALLOWMODIFYEMCEE = "allowModifyEmcee";

        // 是否支持短信
        private boolean SMS_;
        private static final String VARNAME_SMS = null;
        private static final int ID_SMS = 10;
        private static final String NAME_SMS = "isSMS";

        // 是否支持呼叫转移
        private boolean callForward_;
        private static final String VARNAME_CALLFORWARD = null;
        private static final int ID_CALLFORWARD = 11;
        private static final String NAME_CALLFORWARD = "isCallForward";

        // 是否支持电话会议功能管理
        private boolean manageConf_;
        private static final String VARNAME_MANAGECONF = null;
        private static final int ID_MANAGECONF = 12;
        private static final String NAME_MANAGECONF = "isManageConf";

        // 是否支持电话会议功能查询
        private boolean dataConf_;
        private static final String VARNAME_DATACONF = null;
        private static final int ID_DATACONF = 13;
        private static final String NAME_DATACONF = "isDataConf";

        // 服务器类型支持
        private String serverType_;
        private static final String VARNAME_SERVERTYPE = null;
        private static final int ID_SERVERTYPE = 14;
        private static final String NAME_SERVERTYPE = "serverType";

        // 是否支持加密
        private int encrypt_;
        /**
         * Although the adjacent comment phrases it as a yes/no question, encrypt_ is an int, as
         * are sensitive_ and login3G_. Any non-boolean codes pass through unchanged, and this
         * class does not interpret them.
         */
        private static final String VARNAME_ENCRYPT = null;
        private static final int ID_ENCRYPT = 15;
        private static final String NAME_ENCRYPT = "encrypt";

        // 是否过滤敏感词
        private int sensitive_;
        private static final String VARNAME_SENSITIVE = null;
        private static final int ID_SENSITIVE = 16;
        private static final String NAME_SENSITIVE = "sensitive";

        // 是否支持3g延迟登录
        private int login3G_;
        private static final String VARNAME_LOGIN3G = null;
        private static final int ID_LOGIN3G = 17;
        private static final String NAME_LOGIN3G = "login3G";

        // 服务器端生成的手机注册登录key
        private byte[] key_;
        /**
         * key_ holds raw bytes as produced or consumed by the XML and JSON streams. It stays null
         * until set or decoded.
         */
        private static final String VARNAME_KEY = null;
        private static final int ID_KEY = 18;
        private static final String NAME_KEY = "key";

        // 1-CTDMA，2-CTGSM
        private int networkType_ = 2;
        /**
         * networkType_ starts at 2 rather than 0. The decoders pass the current value into each
         * read, so a freshly built Ability offers 2 to the stream when this field is decoded.
         */
        private static final String VARNAME_NETWORKTYPE = null;
        private static final int ID_NETWORKTYPE = 19;
        private static final String NAME_NETWORKTYPE = "networkType";

        // 加密方式
        private int encrypt2_ = -1;
        /**
         * encrypt2_ starts at -1, which sets it apart from the zero defaults of the other int
         * fields. Like networkType_, this starting value is what the decoders pass to the stream.
         */
        private static final String VARNAME_ENCRYPT2 = null;
        private static final int ID_ENCRYPT2 = 20;
        private static final String NAME_ENCRYPT2 = "encrypt2";

        // 是否支持TCPV3的多媒体群组协议
        private int tcpv3GroupSupport_;
        private static final String VARNAME_TCPV3GROUPSUPPORT = null;
        private static final int ID_TCPV3GROUPSUPPORT = 21;
        private static final String NAME_TCPV3GROUPSUPPORT = "tcpv3GroupSupport";

        // 服务器的可支持的多媒体群组服务
        private String serviceName_;
        private static final String VARNAME_SERVICENAME = null;
        private static final int ID_SERVICENAME = 22;
        private static final String NAME_SERVICENAME = "serviceName";

        // 0-不支持临时释放行为；1-支持临时释放行为但是不需要登录接入务器验证；2-支持临时释放行为并且需要登录接入服务器验证
        private int tmpRlsFlag_;
        /**
         * tmpRlsFlag_ is meant to be 0, 1 or 2, but the setters and decoders accept any int and
         * nothing here checks the range.
         */
        private static final String VARNAME_TMPRLSFLAG = null;
        private static final int ID_TMPRLSFLAG = 23;
        private static final String NAME_TMPRLSFLAG = "tmpRlsFlag";

        // 客户端节电标签：0：节电模式；1：普通模式
        private int batterySaveFlag_;
        private static final String VARNAME_BATTERYSAVEFLAG = null;
        private static final int ID_BATTERYSAVEFLAG = 24;
        private static final String NAME_BATTERYSAVEFLAG = "batterySaveFlag";

        // 0：正常；1：禁止登陆；2：禁止发送
        private int rootForbid_;
        /**
         * rootForbid_ codes (0, 1, 2) are stored and transported as plain ints. This class applies
         * no login or send restriction based on them.
         */
        private static final String VARNAME_ROOTFORBID = null;
        private static final int ID_ROOTFORBID = 25;
        private static final String NAME_ROOTFORBID = "rootForbid";

        /**
         * Returns "ability", which equals the outer message's NAME_ABILITY, so the nested object's
         * root name matches its field name.
         */
        @Override
        public String getRootName()
        {
            return "ability";
        }

        public boolean isVoip()
        {
            return voip_;
        }

        public void setVoip(boolean voip)
        {
            this.voip_ = voip;
        }

        /**
         * These accessors keep the underscored name of the VARNAME constant ("isVoip_userDomain")
         * even though the field is voipUserDomain_.
         */
        public boolean isVoip_userDomain()
        {
            return voipUserDomain_;
        }

        public void setVoip_userDomain(boolean voipUserDomain)
        {
            this.voipUserDomain_ = voipUserDomain;
        }

        /**
         * Returns the stored Addr reference, or null if none has been set or decoded. Changes made
         * through the returned object affect this Ability directly.
         */
        public Addr getAddr()
        {
            return addr_;
        }

        public void setAddr(Addr addr)
        {
            this.addr_ = addr;
        }

        public boolean isCTD()
        {
            return CTD_;
        }

        public void setCTD(boolean CTD)
        {
            this.CTD_ = CTD;
        }

        public boolean isCTD_allowPhoneCall()
        {
            return CTDAllowPhoneCall_;
        }

        public void setCTD_allowPhoneCall(boolean CTDAllowPhoneCall)
        {
            this.CTDAllowPhoneCall_ = CTDAllowPhoneCall;
        }

        public boolean isTransPhone()
        {
            return transPhone_;
        }

        public void setTransPhone(boolean transPhone)
        {
            this.transPhone_ = transPhone;
        }

        public short getTransPhone_num()
        {
            return transPhoneNum_;
        }

        public void setTransPhone_num(short transPhoneNum)
        {
            this.transPhoneNum_ = transPhoneNum;
        }

        public boolean isCTC()
        {
            return CTC_;
        }

        public void setCTC(boolean CTC)
        {
            this.CTC_ = CTC;
        }

        public boolean isCTC_allowModifyEmcee()
        {
            return CTCAllowModifyEmcee_;
        }

        public void setCTC_allowModifyEmcee(boolean CTCAllowModifyEmcee)
        {
            this.CTCAllowModifyEmcee_ = CTCAllowModifyEmcee;
        }

        public boolean isSMS()
        {
            return SMS_;
        }

        public void setSMS(boolean SMS)
        {
            this.SMS_ = SMS;
        }

        public boolean isCallForward()
        {
            return callForward_;
        }

        public void setCallForward(boolean callForward)
        {
            this.callForward_ = callForward;
        }

        public boolean isManageConf()
        {
            return manageConf_;
        }

        public void setManageConf(boolean manageConf)
        {
            this.manageConf_ = manageConf;
        }

        public boolean isDataConf()
        {
            return dataConf_;
        }

        public void setDataConf(boolean dataConf)
        {
            this.dataConf_ = dataConf;
        }

        public String getServerType()
        {
            return serverType_;
        }

        public void setServerType(String serverType)
        {
            this.serverType_ = serverType;
        }

        public int getEncrypt()
        {
            return encrypt_;
        }

        public void setEncrypt(int encrypt)
        {
            this.encrypt_ = encrypt;
        }

        public int getSensitive()
        {
            return sensitive_;
        }

        public void setSensitive(int sensitive)
        {
            this.sensitive_ = sensitive;
        }

        public int getLogin3G()
        {
            return login3G_;
        }

        public void setLogin3G(int login3G)
        {
            this.login3G_ = login3G;
        }

        /**
         * Returns the stored array itself, so a caller that changes its bytes changes this
         * object's key as well. setKey likewise keeps the caller's array reference.
         */
        public byte[] getKey()
        {
            return key_;
        }

        public void setKey(byte[] key)
        {
            this.key_ = key;
        }

        public int getNetworkType()
        {
            return networkType_;
        }

        public void setNetworkType(int networkType)
        {
            this.networkType_ = networkType;
        }

        public int getEncrypt2()
        {
            return encrypt2_;
        }

        public void setEncrypt2(int encrypt2)
        {
            this.encrypt2_ = encrypt2;
        }

        public int getTcpv3GroupSupport()
        {
            return tcpv3GroupSupport_;
        }

        public void setTcpv3GroupSupport(int tcpv3GroupSupport)
        {
            this.tcpv3GroupSupport_ = tcpv3GroupSupport;
        }

        public String getServiceName()
        {
            return serviceName_;
        }

        public void setServiceName(String serviceName)
        {
            this.serviceName_ = serviceName;
        }

        public int getTmpRlsFlag()
        {
            return tmpRlsFlag_;
        }

        public void setTmpRlsFlag(int tmpRlsFlag)
        {
            this.tmpRlsFlag_ = tmpRlsFlag;
        }

        public int getBatterySaveFlag()
        {
            return batterySaveFlag_;
        }

        public void setBatterySaveFlag(int batterySaveFlag)
        {
            this.batterySaveFlag_ = batterySaveFlag;
        }

        public int getRootForbid()
        {
            return rootForbid_;
        }

        public void setRootForbid(int rootForbid)
        {
            this.rootForbid_ = rootForbid;
        }

        /**
         * Order matters for field_attr. Each attribute-style field is written right after its
         * parent flag and names that parent (NAME_VOIP, NAME_CTD, NAME_TRANSPHONE, NAME_CTC).
         * addr_ is handed over with Addr.class so the stream can encode the nested object through
         * Addr's own encodeOne.
         */
        @Override
        public void encodeOne(XmlOutputStream _os)
        {
            _os.field(ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
            _os.field_attr(ID_VOIPUSERDOMAIN, NAME_VOIP, NAME_VOIPUSERDOMAIN, voipUserDomain_, VARNAME_VOIPUSERDOMAIN);
            _os.field(ID_ADDR, NAME_ADDR, addr_, VARNAME_ADDR, Addr.class);
            _os.field(ID_CTD, NAME_CTD, CTD_, VARNAME_CTD);
            _os.field_attr(ID_CTDALLOWPHONECALL, NAME_CTD, NAME_CTDALLOWPHONECALL, CTDAllowPhoneCall_, VARNAME_CTDALLOWPHONECALL);
            _os.field(ID_TRANSPHONE, NAME_TRANSPHONE, transPhone_, VARNAME_TRANSPHONE);
            _os.field_attr(ID_TRANSPHONENUM, NAME_TRANSPHONE, NAME_TRANSPHONENUM, transPhoneNum_, VARNAME_TRANSPHONENUM);
            _os.field(ID_CTC, NAME_CTC, CTC_, VARNAME_CTC);
            _os.field_attr(ID_CTCALLOWMODIFYEMCEE, NAME_CTC, NAME_CTCALLOWMODIFYEMCEE, CTCAllowModifyEmcee_, VARNAME_CTCALLOWMODIFYEMCEE);
            _os.field(ID_SMS, NAME_SMS, SMS_, VARNAME_SMS);
            _os.field(ID_CALLFORWARD, NAME_CALLFORWARD, callForward_, VARNAME_CALLFORWARD);
            _os.field(ID_MANAGECONF, NAME_MANAGECONF, manageConf_, VARNAME_MANAGECONF);
            _os.field(ID_DATACONF, NAME_DATACONF, dataConf_, VARNAME_DATACONF);
            _os.field(ID_SERVERTYPE, NAME_SERVERTYPE, serverType_, VARNAME_SERVERTYPE);
            _os.field(ID_ENCRYPT, NAME_ENCRYPT, encrypt_, VARNAME_ENCRYPT);
            _os.field(ID_SENSITIVE, NAME_SENSITIVE, sensitive_, VARNAME_SENSITIVE);
            _os.field(ID_LOGIN3G, NAME_LOGIN3G, login3G_, VARNAME_LOGIN3G);
            _os.field(ID_KEY, NAME_KEY, key_, VARNAME_KEY);
            _os.field(ID_NETWORKTYPE, NAME_NETWORKTYPE, networkType_, VARNAME_NETWORKTYPE);
            _os.field(ID_ENCRYPT2, NAME_ENCRYPT2, encrypt2_, VARNAME_ENCRYPT2);
            _os.field(ID_TCPV3GROUPSUPPORT, NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_, VARNAME_TCPV3GROUPSUPPORT);
            _os.field(ID_SERVICENAME, NAME_SERVICENAME, serviceName_, VARNAME_SERVICENAME);
            _os.field(ID_TMPRLSFLAG, NAME_TMPRLSFLAG, tmpRlsFlag_, VARNAME_TMPRLSFLAG);
            _os.field(ID_BATTERYSAVEFLAG, NAME_BATTERYSAVEFLAG, batterySaveFlag_, VARNAME_BATTERYSAVEFLAG);
            _os.field(ID_ROOTFORBID, NAME_ROOTFORBID, rootForbid_, VARNAME_ROOTFORBID);
        }

        /**
         * Mirrors the XML encoder call for call, including the parent names given to field_attr.
         * The Addr read returns a general type, so it is cast back to Addr. For every other field
         * the current value is passed in, so defaults such as networkType_ = 2 are what the stream
         * sees.
         */
        @Override
        public void decodeOne(XmlInputStream _is) throws XmlCodecException
        {
            voip_ = _is.field(ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
            voipUserDomain_ = _is.field_attr(ID_VOIPUSERDOMAIN, NAME_VOIP, NAME_VOIPUSERDOMAIN, voipUserDomain_, VARNAME_VOIPUSERDOMAIN);
            addr_ = (Addr) _is.field(ID_ADDR, NAME_ADDR, addr_, VARNAME_ADDR, Addr.class);
            CTD_ = _is.field(ID_CTD, NAME_CTD, CTD_, VARNAME_CTD);
            CTDAllowPhoneCall_ = _is.field_attr(ID_CTDALLOWPHONECALL, NAME_CTD, NAME_CTDALLOWPHONECALL, CTDAllowPhoneCall_, VARNAME_CTDALLOWPHONECALL);
            transPhone_ = _is.field(ID_TRANSPHONE, NAME_TRANSPHONE, transPhone_, VARNAME_TRANSPHONE);
            transPhoneNum_ = _is.field_attr(ID_TRANSPHONENUM, NAME_TRANSPHONE, NAME_TRANSPHONENUM, transPhoneNum_, VARNAME_TRANSPHONENUM);
            CTC_ = _is.field(ID_CTC, NAME_CTC, CTC_, VARNAME_CTC);
            CTCAllowModifyEmcee_ = _is.field_attr(ID_CTCALLOWMODIFYEMCEE, NAME_CTC, NAME_CTCALLOWMODIFYEMCEE, CTCAllowModifyEmcee_, VARNAME_CTCALLOWMODIFYEMCEE);
            SMS_ = _is.field(ID_SMS, NAME_SMS, SMS_, VARNAME_SMS);
            callForward_ = _is.field(ID_CALLFORWARD, NAME_CALLFORWARD, callForward_, VARNAME_CALLFORWARD);
            manageConf_ = _is.field(ID_MANAGECONF, NAME_MANAGECONF, manageConf_, VARNAME_MANAGECONF);
            dataConf_ = _is.field(ID_DATACONF, NAME_DATACONF, dataConf_, VARNAME_DATACONF);
            serverType_ = _is.field(ID_SERVERTYPE, NAME_SERVERTYPE, serverType_, VARNAME_SERVERTYPE);
            encrypt_ = _is.field(ID_ENCRYPT, NAME_ENCRYPT, encrypt_, VARNAME_ENCRYPT);
            sensitive_ = _is.field(ID_SENSITIVE, NAME_SENSITIVE, sensitive_, VARNAME_SENSITIVE);
            login3G_ = _is.field(ID_LOGIN3G, NAME_LOGIN3G, login3G_, VARNAME_LOGIN3G);
            key_ = _is.field(ID_KEY, NAME_KEY, key_, VARNAME_KEY);
            networkType_ = _is.field(ID_NETWORKTYPE, NAME_NETWORKTYPE, networkType_, VARNAME_NETWORKTYPE);
            encrypt2_ = _is.field(ID_ENCRYPT2, NAME_ENCRYPT2, encrypt2_, VARNAME_ENCRYPT2);
            tcpv3GroupSupport_ = _is.field(ID_TCPV3GROUPSUPPORT, NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_, VARNAME_TCPV3GROUPSUPPORT);
            serviceName_ = _is.field(ID_SERVICENAME, NAME_SERVICENAME, serviceName_, VARNAME_SERVICENAME);
            tmpRlsFlag_ = _is.field(ID_TMPRLSFLAG, NAME_TMPRLSFLAG, tmpRlsFlag_, VARNAME_TMPRLSFLAG);
            batterySaveFlag_ = _is.field(ID_BATTERYSAVEFLAG, NAME_BATTERYSAVEFLAG, batterySaveFlag_, VARNAME_BATTERYSAVEFLAG);
            rootForbid_ = _is.field(ID_ROOTFORBID, NAME_ROOTFORBID, rootForbid_, VARNAME_ROOTFORBID);
        }

        /**
         * The first thirteen JSON keys are literals that differ from the XML names: "voip" vs
         * "isVoip", "CTD" vs "isCTD", "transPhoneNum" vs "num", and so on. From serverType onward,
         * the keys are the NAME_ constants. The four XML attribute pairs become separate flat keys
         * here.
         */
        @Override
        public void encodeOne(JsonOutStream _os)
        {
            _os.write("voip", voip_);
            _os.write("voipUserDomain", voipUserDomain_);
            _os.write(NAME_ADDR, addr_, Addr.class);
            _os.write("CTD", CTD_);
            _os.write("CTDAllowPhoneCall", CTDAllowPhoneCall_);
            _os.write("transPhone", transPhone_);
            _os.write("transPhoneNum", transPhoneNum_);
            _os.write("CTC", CTC_);
            _os.write("CTCAllowModifyEmcee", CTCAllowModifyEmcee_);
            _os.write("SMS", SMS_);
            _os.write("callForward", callForward_);
            _os.write("manageConf", manageConf_);
            _os.write("dataConf", dataConf_);
            _os.write(NAME_SERVERTYPE, serverType_);
            _os.write(NAME_ENCRYPT, encrypt_);
            _os.write(NAME_SENSITIVE, sensitive_);
            _os.write(NAME_LOGIN3G, login3G_);
            _os.write(NAME_KEY, key_);
            _os.write(NAME_NETWORKTYPE, networkType_);
            _os.write(NAME_ENCRYPT2, encrypt2_);
            _os.write(NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_);
            _os.write(NAME_SERVICENAME, serviceName_);
            _os.write(NAME_TMPRLSFLAG, tmpRlsFlag_);
            _os.write(NAME_BATTERYSAVEFLAG, batterySaveFlag_);
            _os.write(NAME_ROOTFORBID, rootForbid_);
        }

        /**
         * Reads exactly the keys the JSON encoder writes, in the same order. addr_ is decoded
         * through Addr.class, and a changed key on one side only would leave that field at its
         * prior value.
         */
        @Override
        public void decodeOne(JsonInStream _is) throws JsonCodecException
        {
            voip_ = _is.read("voip", voip_);
            voipUserDomain_ = _is.read("voipUserDomain", voipUserDomain_);
            addr_ = _is.read(NAME_ADDR, addr_, Addr.class);
            CTD_ = _is.read("CTD", CTD_);
            CTDAllowPhoneCall_ = _is.read("CTDAllowPhoneCall", CTDAllowPhoneCall_);
            transPhone_ = _is.read("transPhone", transPhone_);
            transPhoneNum_ = _is.read("transPhoneNum", transPhoneNum_);
            CTC_ = _is.read("CTC", CTC_);
            CTCAllowModifyEmcee_ = _is.read("CTCAllowModifyEmcee", CTCAllowModifyEmcee_);
            SMS_ = _is.read("SMS", SMS_);
            callForward_ = _is.read("callForward", callForward_);
            manageConf_ = _is.read("manageConf", manageConf_);
            dataConf_ = _is.read("dataConf", dataConf_);
            serverType_ = _is.read(NAME_SERVERTYPE, serverType_);
            encrypt_ = _is.read(NAME_ENCRYPT, encrypt_);
            sensitive_ = _is.read(NAME_SENSITIVE, sensitive_);
            login3G_ = _is.read(NAME_LOGIN3G, login3G_);
            key_ = _is.read(NAME_KEY, key_);
            networkType_ = _is.read(NAME_NETWORKTYPE, networkType_);
            encrypt2_ = _is.read(NAME_ENCRYPT2, encrypt2_);
            tcpv3GroupSupport_ = _is.read(NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_);
            serviceName_ = _is.read(NAME_SERVICENAME, serviceName_);
            tmpRlsFlag_ = _is.read(NAME_TMPRLSFLAG, tmpRlsFlag_);
            batterySaveFlag_ = _is.read(NAME_BATTERYSAVEFLAG, batterySaveFlag_);
            rootForbid_ = _is.read(NAME_ROOTFORBID, rootForbid_);
        }

        /**
         * Uses the same keys as the JSON methods. addr_ is passed without a class argument, unlike
         * the two encoders.
         */
        @Override
        public void dumpOne(Dumper d)
        {
            d.write("voip", voip_);
            d.write("voipUserDomain", voipUserDomain_);
            d.write(NAME_ADDR, addr_);
            d.write("CTD", CTD_);
            d.write("CTDAllowPhoneCall", CTDAllowPhoneCall_);
            d.write("transPhone", transPhone_);
            d.write("transPhoneNum", transPhoneNum_);
            d.write("CTC", CTC_);
            d.write("CTCAllowModifyEmcee", CTCAllowModifyEmcee_);
            d.write("SMS", SMS_);
            d.write("callForward", callForward_);
            d.write("manageConf", manageConf_);
            d.write("dataConf", dataConf_);
            d.write(NAME_SERVERTYPE, serverType_);
            d.write(NAME_ENCRYPT, encrypt_);
            d.write(NAME_SENSITIVE, sensitive_);
            d.write(NAME_LOGIN3G, login3G_);
            d.write(NAME_KEY, key_);
            d.write(NAME_NETWORKTYPE, networkType_);
            d.write(NAME_ENCRYPT2, encrypt2_);
            d.write(NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_);
            d.write(NAME_SERVICENAME, serviceName_);
            d.write(NAME_TMPRLSFLAG, tmpRlsFlag_);
            d.write(NAME_BATTERYSAVEFLAG, batterySaveFlag_);
            d.write(NAME_ROOTFORBID, rootForbid_);
        }
    }

    // 能力集
    private static final int ID_ABILITY = 8;
    /**
     * ID 8 for the nested Ability in the outer message. The outer IDs written here run from 3 to
     * 10.
     */
    private static final String VARNAME_ABILITY = null;
    private static final String NAME_ABILITY = "ability";
    private Ability ability_;

    // 重定向消息中的地址，非重定向消息没有此字段
    private static final int ID_FORWARDADDRESS = 9;
    private static final String VARNAME_FORWARDADDRESS = null;
    private static final String NAME_FORWARDADDRESS = "forwardAddress";
    /**
     * forwardAddress_ is only meaningful in redirect responses. It stays null otherwise, and the
     * codecs handle it the same way as any other string field.
     */
    private String forwardAddress_;

    // -1：没有其他登陆；0：呼叫中心登陆；1：监护客户端登陆；2：代接线员登陆
    private static final int ID_OTHERLOGINTYPE = 10;
    private static final String VARNAME_OTHERLOGINTYPE = null;
    private static final String NAME_OTHERLOGINTYPE = "otherLoginType";
    /**
     * otherLoginType_ starts at -1 (no other login), so an object that is never decoded or set
     * reports -1 rather than 0. A value of 0 would mean a call-center login.
     */
    private int otherLoginType_ = -1;

    /**
     * Identifies this message type as the version-check command, and getCmdCode returns it.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_VersionCheck;

    public String getVr()
    {
        return vr_;
    }

    public void setVr(String vr)
    {
        this.vr_ = vr;
    }

    public short getUflag()
    {
        return uflag_;
    }

    public void setUflag(short uflag)
    {
        this.uflag_ = uflag;
    }

    public String getUrl()
    {
        return url_;
    }

    public void setUrl(String url)
    {
        this.url_ = url;
    }

    /**
     * May return null because length_ is an Integer. Assigning the result to an int unboxes it and
     * throws NullPointerException when no length was set or decoded.
     */
    public Integer getLength()
    {
        return length_;
    }

    public void setLength(Integer length)
    {
        this.length_ = length;
    }

    public boolean isSecreat()
    {
        return secreat_;
    }

    public void setSecreat(boolean secreat)
    {
        this.secreat_ = secreat;
    }

    public Ability getAbility()
    {
        return ability_;
    }

    public void setAbility(Ability ability)
    {
        this.ability_ = ability;
    }

    public String getForwardAddress()
    {
        return forwardAddress_;
    }

    public void setForwardAddress(String forwardAddress)
    {
        this.forwardAddress_ = forwardAddress;
    }

    /**
     * Returns -1 unless a decode or setOtherLoginType supplied another code.
     */
    public int getOtherLoginType()
    {
        return otherLoginType_;
    }

    public void setOtherLoginType(int otherLoginType)
    {
        this.otherLoginType_ = otherLoginType;
    }

    private static final long serialVersionUID = 3459057041187467661L;

    /**
     * Calls the RootErrorMsg encoder first, so the parent's fields come before this message's
     * fields. The nested Ability is written with Ability.class so its own XML encoder runs, which
     * in turn encodes Addr.
     */
    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        super.encodeOne(_os);
        _os.field(ID_VR, NAME_VR, vr_, VARNAME_VR);
        _os.field(ID_UFLAG, NAME_UFLAG, uflag_, VARNAME_UFLAG);
        _os.field(ID_URL, NAME_URL, url_, VARNAME_URL);
        _os.field(ID_LENGTH, NAME_LENGTH, length_, VARNAME_LENGTH);
        _os.field(ID_SECREAT, NAME_SECREAT, secreat_, VARNAME_SECREAT);
        _os.field(ID_ABILITY, NAME_ABILITY, ability_, VARNAME_ABILITY, Ability.class);
        _os.field(ID_FORWARDADDRESS, NAME_FORWARDADDRESS, forwardAddress_, VARNAME_FORWARDADDRESS);
        _os.field(ID_OTHERLOGINTYPE, NAME_OTHERLOGINTYPE, otherLoginType_, VARNAME_OTHERLOGINTYPE);
    }

    /**
     * Lets RootErrorMsg decode its part first, in the same order the encoder wrote it. The Ability
     * read is cast back to Ability, and otherLoginType_ offers -1 to the stream when the object is
     * new.
     */
    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        super.decodeOne(_is);
        vr_ = _is.field(ID_VR, NAME_VR, vr_, VARNAME_VR);
        uflag_ = _is.field(ID_UFLAG, NAME_UFLAG, uflag_, VARNAME_UFLAG);
        url_ = _is.field(ID_URL, NAME_URL, url_, VARNAME_URL);
        length_ = _is.field(ID_LENGTH, NAME_LENGTH, length_, VARNAME_LENGTH);
        secreat_ = _is.field(ID_SECREAT, NAME_SECREAT, secreat_, VARNAME_SECREAT);
        ability_ = (Ability) _is.field(ID_ABILITY, NAME_ABILITY, ability_, VARNAME_ABILITY, Ability.class);
        forwardAddress_ = _is.field(ID_FORWARDADDRESS, NAME_FORWARDADDRESS, forwardAddress_, VARNAME_FORWARDADDRESS);
        otherLoginType_ = _is.field(ID_OTHERLOGINTYPE, NAME_OTHERLOGINTYPE, otherLoginType_, VARNAME_OTHERLOGINTYPE);
    }

    /**
     * Writes the parent's JSON fields first, then this message's fields. secreat_ goes out under
     * the literal "secreat" rather than NAME_SECREAT ("isSecreat"), and ability_ is encoded
     * through Ability.class.
     */
    @Override
    public void encodeOne(JsonOutStream _os)
    {
        super.encodeOne(_os);
        _os.write(NAME_VR, vr_);
        _os.write(NAME_UFLAG, uflag_);
        _os.write(NAME_URL, url_);
        _os.write(NAME_LENGTH, length_);
        _os.write("secreat", secreat_);
        _os.write(NAME_ABILITY, ability_, Ability.class);
        _os.write(NAME_FORWARDADDRESS, forwardAddress_);
        _os.write(NAME_OTHERLOGINTYPE, otherLoginType_);
    }

    /**
     * Decodes the parent part first, then reads the same keys the JSON encoder writes, including
     * "secreat". Each read gets the field's current value and assigns back whatever the stream
     * returns.
     */
    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        super.decodeOne(_is);
        vr_ = _is.read(NAME_VR, vr_);
        uflag_ = _is.read(NAME_UFLAG, uflag_);
        url_ = _is.read(NAME_URL, url_);
        length_ = _is.read(NAME_LENGTH, length_);
        secreat_ = _is.read("secreat", secreat_);
        ability_ = _is.read(NAME_ABILITY, ability_, Ability.class);
        forwardAddress_ = _is.read(NAME_FORWARDADDRESS, forwardAddress_);
        otherLoginType_ = _is.read(NAME_OTHERLOGINTYPE, otherLoginType_);
    }

    /**
     * Dumps the parent's fields first, then this message's fields with the JSON keys, so the dump
     * and the JSON output use matching names.
     */
    @Override
    public void dumpOne(Dumper d)
    {
        super.dumpOne(d);
        d.write(NAME_VR, vr_);
        d.write(NAME_UFLAG, uflag_);
        d.write(NAME_URL, url_);
        d.write(NAME_LENGTH, length_);
        d.write("secreat", secreat_);
        d.write(NAME_ABILITY, ability_);
        d.write(NAME_FORWARDADDRESS, forwardAddress_);
        d.write(NAME_OTHERLOGINTYPE, otherLoginType_);
    }

    /**
     * The outer message uses the generic root name "root", unlike the nested "ability" and "addr".
     */
    @Override
    public String getRootName()
    {
        return "root";
    }

    /**
     * Returns the fixed CMD_CODE, so every instance reports the same command code whatever its
     * field values.
     */
    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
