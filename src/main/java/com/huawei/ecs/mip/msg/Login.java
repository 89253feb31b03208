/*
 * Holds the fields of a login request and moves them between the object and three forms: XML
 * through the XmlOutputStream and XmlInputStream field calls, JSON through JsonOutStream and
 * JsonInStream keyed by name, and a Dumper text dump. Each field has a NAME_ key string, an ID_
 * number from 1 to 22 and a VARNAME_ constant; the XML calls pass all three, while the JSON and
 * Dumper calls pass only the name. All five codec methods walk the same 22 fields in the same ID
 * order, so a new field has to be added to each of them. Decoding assigns every field from the
 * stream call's result and passes the current value in, so the initializer defaults are what a
 * fresh object brings into decode. getCmdCode reports CmdCode.CC_Login and getRootName reports
 * "root".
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
 * 登录请求消息。
 */
public class Login extends ArgMsg
{
    /**
     * Fixed serialization version: changing it makes Login objects serialized earlier unreadable
     * through Java serialization.
     */
    private static final long serialVersionUID = 5507734570268622847L;

    /**
     * Element name used only by the XML codec for the action type. The JSON and Dumper methods use
     * the literal key "actionType" instead, so this one field's key differs in case between XML
     * and JSON.
     */
    private static final String NAME_ACTIONTYPE = "ActionType";
    
    private static final String NAME_USER = "user";
    
    private static final String NAME_PWD = "pwd";
    
    private static final String NAME_TIMESTAMP = "timestamp";
    
    private static final String NAME_DEVICEID = "deviceid";
    
    private static final String NAME_CT = "ct";
    
    private static final String NAME_CONFIGTIMESTAMP = "configTimestamp";
    
    private static final String NAME_IPADDRESS = "ipAddress";
    
    private static final String NAME_IPADDRESSTYPE = "ipAddressType";
    
    private static final String NAME_TIMEZONE = "timezone";
    
    private static final String NAME_MAAIPADDRESS = "maaIpAddress";
    
    private static final String NAME_DEVICETOKEN = "deviceToken";
    
    private static final String NAME_DSTTIMEZONE = "dstTimeZone";
    
    private static final String NAME_CAMERA = "camera";
    
    private static final String NAME_WEBNETLOCATION = "webNetLocation";
    
    private static final String NAME_APNSSERVER = "apnsserver";
    
    private static final String NAME_APNSCER = "apnscer";
    
    private static final String NAME_STATESUBSCRIBE = "stateSubscribe";
    
    private static final String NAME_PICTURESIZE = "pictureSize";
    
    private static final String NAME_APPID = "appID";
    
    private static final String NAME_APPURL = "appURL";
    
    private static final String NAME_RANDOM = "random";
    
    /**
     * Every VARNAME_ constant here is null. They fill the last name slot of each XML field call
     * and are never passed to the JSON or Dumper calls.
     */
    private static final String VARNAME_ACTIONTYPE = null;
    
    private static final String VARNAME_USER = null;
    
    private static final String VARNAME_PWD = null;
    
    private static final String VARNAME_TIMESTAMP = null;
    
    private static final String VARNAME_DEVICEID = null;
    
    private static final String VARNAME_CT = null;
    
    private static final String VARNAME_CONFIGTIMESTAMP = null;
    
    private static final String VARNAME_IPADDRESS = null;
    
    private static final String VARNAME_IPADDRESSTYPE = null;
    
    private static final String VARNAME_TIMEZONE = null;
    
    private static final String VARNAME_MAAIPADDRESS = null;
    
    private static final String VARNAME_DEVICETOKEN = null;
    
    private static final String VARNAME_DSTTIMEZONE = null;
    
    private static final String VARNAME_CAMERA = null;
    
    private static final String VARNAME_WEBNETLOCATION = null;
    
    private static final String VARNAME_APNSSERVER = null;
    
    private static final String VARNAME_APNSCER = null;
    
    private static final String VARNAME_STATESUBSCRIBE = null;
    
    private static final String VARNAME_PICTURESIZE = null;
    
    private static final String VARNAME_APPID = null;
    
    private static final String VARNAME_APPURL = null;
    
    private static final String VARNAME_RANDOM = null;
    
    
    /**
     * 动作类型。
     */
    private static final int ID_ACTIONTYPE = 1;
    
    /**
     * 用户名。
     */
    private static final int ID_USER = 2;
    
    /**
     * 密码。
     */
    private static final int ID_PWD = 3;
    
    /**
     * 时间戳:终端时间。
     */
    private static final int ID_TIMESTAMP = 4;
    
    /**
     * 终端设备号。
     */
    private static final int ID_DEVICEID = 5;
    
    /**
     * 标识客户端能力。
     */
    private static final int ID_CT = 6;
    
    /**
     * 配置文件时间戳。
     */
    private static final int ID_CONFIGTIMESTAMP = 7;
    
    /**
     * 终端IP地址。
     */
    private static final int ID_IPADDRESS = 8;
    
    /**
     * IP地址类型。
     */
    private static final int ID_IPADDRESSTYPE = 9;
    
    /**
     * 客户端时区信息。例如：GMT+08:00。
     */
    private static final int ID_TIMEZONE = 10;
    
    /**
     * MAA IP地址。
     */
    private static final int ID_MAAIPADDRESS = 11;
    
    /**
     * 推送服务分配的用于推送消息的设备标识。
     */
    private static final int ID_DEVICETOKEN = 12;
    
    /**
     * 客户端夏令时时区信息。例如：DST GMT+08:00。
     */
    private static final int ID_DSTTIMEZONE = 13;
    
    /**
     * 摄像头能力标识。
     */
    private static final int ID_CAMERA = 14;
    
    /**
     * 终端网络环境判定结果。
     */
    private static final int ID_WEBNETLOCATION = 15;
    
    /**
     * 标识APNs推送使用的临时环境。
     */
    private static final int ID_APNSSERVER = 16;
    
    /**
     * 标识APNs推送使用证书环境。
     */
    private static final int ID_APNSCER = 17;
    
    /**
     * 终端订阅的登录状态属性。
     */
    private static final int ID_STATESUBSCRIBE = 18;
    
    /**
     * 允许终端发送图片的大小。
     */
    private static final int ID_PICTURESIZE = 19;
    
    /**
     * APPID。
     */
    private static final int ID_APPID = 20;
    
    /**
     * APPURL。
     */
    private static final int ID_APPURL = 21;
    
    /**
     * AES密钥密文，使用客户端提供的随机密钥加密。
     */
    private static final int ID_RANDOM = 22;
    
    /**
     * CMD消息ID
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_Login;
    
    /**
     * 动作类型，默认为Login。
     */
    private String actionType_ = "Login";
    
    /**
     * 用户名，对应自然人ID。
     */
    private String user_;
    
    /**
     * 登录密码。
     */
    private String pwd_;
    
    /**
     * 时间戳，表示终端本地时间。格式为YYYYWWDDHH24MISS：YYYY表示年份，WW表示月份，DD表示日，HH24表示时，MI表示分钟，SS表示秒，精确到秒数。
     */
    private String timestamp_ = "00000000000000";
    
    /**
     * 终端设备号。
     */
    private String deviceid_;
    
    /**
     * 标识客户端能力。
     */
    private int ct_ = 1;
    
    /**
     * 配置文件时间戳。
     */
    private String configTimestamp_;
    
    /**
     * 终端IP地址。
     */
    private String ipAddress_;
    
    /**
     * IP地址类型。
     */
    private int ipAddressType_ = -1;
    
    /**
     * 客户端时区信息。例如：GMT+08:00。
     */
    private String timezone_;
    
    /**
     * MAA IP地址。
     */
    private String maaIpAddress_;
    
    /**
     * 推送服务分配的用于推送消息的设备标识。
     */
    private String deviceToken_;
    
    /**
     * 客户端夏令时时区信息。例如：DST GMT+08:00。
     */
    private String dstTimeZone_;
    
    /**
     * 摄像头能力标识。
     */
    private int camera_ = 1;
    
    /**
     * 终端网络环境判定结果。
     */
    private int webNetLocation_;
    
    /**
     * 标识APNs推送使用的临时环境。
     */
    private short apnsserver_= 1;
    
    /**
     * 标识APNs推送使用证书环境。
     */
    private short apnscer_ = 1;
    
    /**
     * 终端订阅的登录状态属性，默认为1。
     */
    private short stateSubscribe_ = 1;
    
    /**
     * 允许终端发送图片的大小，默认为0。
     */
    private int pictureSize_;
    
    /**
     * APPID。
     */
    private String appID_;
    
    /**
     * APPURL。
     */
    private String appURL_;
    
    /**
     * AES密钥密文，使用客户端提供的随机密钥加密。
     */
    private String random_;
    
    
    /**
     * 动作类型。
     * @return 返回actionType
     */
    public String getActionType()
    {
        return this.actionType_;
    }
    
    /**
     * 设置动作类型。
     * @param actionType 要设置的actionType
     */
    public void setActionType(String actionType)
    {
        // No validation is done, so a null set here is passed unchanged into every encode and dump
        // call, replacing the default "Login".
        this.actionType_ = actionType;
    }
    
    /**
     * 用户名，对应自然人ID。
     * @return 返回user
     */
    public String getUser()
    {
        return this.user_;
    }
    
    /**
     * 设置用户名，对应自然人ID。
     * @param user 要设置的user
     */
    public void setUser(String user)
    {
        this.user_ = user;
    }
    
    /**
     * 登录密码。
     * @return 返回pwd
     */
    public String getPwd()
    {
        return this.pwd_;
    }
    
    /**
     * 设置登录密码。
     * @param pwd 要设置的pwd
     */
    public void setPwd(String pwd)
    {
        // pwd is one of three fields, together with deviceid and ipAddress, whose XML, JSON and
        // dump write calls carry an extra true argument. Its reads take no such flag.
        this.pwd_ = pwd;
    }
    
    /**
     * 时间戳，表示终端本地时间。格式为YYYYWWDDHH24MISS：YYYY表示年份，WW表示月份，DD表示日，HH24表示时，MI表示分钟，SS表示秒，精确到秒数。
     * @return 返回timestamp
     */
    public String getTimestamp()
    {
        return this.timestamp_;
    }
    
    /**
     * 设置时间戳，表示终端本地时间。格式为YYYYWWDDHH24MISS：YYYY表示年份，WW表示月份，DD表示日，HH24表示时，MI表示分钟，SS表示秒，精确到秒数。
     * @param timestamp 要设置的timestamp
     */
    public void setTimestamp(String timestamp)
    {
        // Stored exactly as given, with no format check. The default of 14 zeros has the same
        // length as the documented layout: 4 year digits plus five 2-digit parts (month, day,
        // hour, minute, second) gives 4+2+2+2+2+2 = 14.
        this.timestamp_ = timestamp;
    }
    
    /**
     * 终端设备号。
     * @return 返回deviceid
     */
    public String getDeviceid()
    {
        return this.deviceid_;
    }
    
    /**
     * 设置终端设备号。
     * @param deviceid 要设置的deviceid
     */
    public void setDeviceid(String deviceid)
    {
        this.deviceid_ = deviceid;
    }
    
    /**
     * 标识客户端能力。
     * @return 返回ct
     */
    public int getCt()
    {
        return this.ct_;
    }
    
    /**
     * 设置标识客户端能力。
     * @param ct 要设置的ct
     */
    public void setCt(int ct)
    {
        // If this is never called, ct stays at its initializer value 1, and that 1 is what
        // encodeOne writes.
        this.ct_ = ct;
    }
    
    /**
     * 配置文件时间戳。
     * @return 返回configTimestamp
     */
    public String getConfigTimestamp()
    {
        return this.configTimestamp_;
    }
    
    /**
     * 设置配置文件时间戳。
     * @param configTimestamp 要设置的configTimestamp
     */
    public void setConfigTimestamp(String configTimestamp)
    {
        this.configTimestamp_ = configTimestamp;
    }
    
    /**
     * 终端IP地址。
     * @return 返回ipAddress
     */
    public String getIpAddress()
    {
        return this.ipAddress_;
    }
    
    /**
     * 设置终端IP地址。
     * @param ipAddress 要设置的ipAddress
     */
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress_ = ipAddress;
    }
    
    /**
     * IP地址类型。
     * @return 返回ipAddressType
     */
    public int getIpAddressType()
    {
        return this.ipAddressType_;
    }
    
    /**
     * 设置IP地址类型。
     * @param ipAddressType 要设置的ipAddressType
     */
    public void setIpAddressType(int ipAddressType)
    {
        // The default -1 stays in place when this is never called. encodeOne writes the field with
        // no condition, so -1 goes out like any other value.
        this.ipAddressType_ = ipAddressType;
    }
    
    /**
     * 客户端时区信息。例如：GMT+08:00。
     * @return 返回timezone
     */
    public String getTimezone()
    {
        return this.timezone_;
    }
    
    /**
     * 设置客户端时区信息。例如：GMT+08:00。
     * @param timezone 要设置的timezone
     */
    public void setTimezone(String timezone)
    {
        this.timezone_ = timezone;
    }
    
    /**
     * MAA IP地址。
     * @return 返回maaIpAddress
     */
    public String getMaaIpAddress()
    {
        return this.maaIpAddress_;
    }
    
    /**
     * 设置MAA IP地址。
     * @param maaIpAddress 要设置的maaIpAddress
     */
    public void setMaaIpAddress(String maaIpAddress)
    {
        this.maaIpAddress_ = maaIpAddress;
    }
    
    /**
     * 推送服务分配的用于推送消息的设备标识。
     * @return 返回deviceToken
     */
    public String getDeviceToken()
    {
        return this.deviceToken_;
    }
    
    /**
     * 设置推送服务分配的用于推送消息的设备标识。
     * @param deviceToken 要设置的deviceToken
     */
    public void setDeviceToken(String deviceToken)
    {
        this.deviceToken_ = deviceToken;
    }
    
    /**
     * 客户端夏令时时区信息。例如：DST GMT+08:00。
     * @return 返回dstTimeZone
     */
    public String getDstTimeZone()
    {
        return this.dstTimeZone_;
    }
    
    /**
     * 设置客户端夏令时时区信息。例如：DST GMT+08:00。
     * @param dstTimeZone 要设置的dstTimeZone
     */
    public void setDstTimeZone(String dstTimeZone)
    {
        this.dstTimeZone_ = dstTimeZone;
    }
    
    /**
     * 摄像头能力标识。
     * @return 返回camera
     */
    public int getCamera()
    {
        return this.camera_;
    }
    
    /**
     * 设置摄像头能力标识。
     * @param camera 要设置的camera
     */
    public void setCamera(int camera)
    {
        this.camera_ = camera;
    }
    
    /**
     * 终端网络环境判定结果。
     * @return 返回webNetLocation
     */
    public int getWebNetLocation()
    {
        return this.webNetLocation_;
    }
    
    /**
     * 设置终端网络环境判定结果。
     * @param webNetLocation 要设置的webNetLocation
     */
    public void setWebNetLocation(int webNetLocation)
    {
        this.webNetLocation_ = webNetLocation;
    }
    
    /**
     * 标识APNs推送使用的临时环境。
     * @return 返回apnsserver
     */
    public short getApnsserver()
    {
        return this.apnsserver_;
    }
    
    /**
     * 设置标识APNs推送使用的临时环境。
     * @param apnsserver 要设置的apnsserver
     */
    public void setApnsserver(short apnsserver)
    {
        // apnsserver, apnscer and stateSubscribe are short, so an int literal needs a cast, for
        // example setApnsserver((short) 2). The codec calls pick their short overload from this
        // field's type.
        this.apnsserver_ = apnsserver;
    }
    
    /**
     * 标识APNs推送使用证书环境。
     * @return 返回apnscer
     */
    public short getApnscer()
    {
        return this.apnscer_;
    }
    
    /**
     * 设置标识APNs推送使用证书环境。
     * @param apnscer 要设置的apnscer
     */
    public void setApnscer(short apnscer)
    {
        this.apnscer_ = apnscer;
    }
    
    /**
     * 终端订阅的登录状态属性，默认为1。
     * @return 返回stateSubscribe
     */
    public short getStateSubscribe()
    {
        return this.stateSubscribe_;
    }
    
    /**
     * 设置终端订阅的登录状态属性。
     * @param stateSubscribe 要设置的stateSubscribe
     */
    public void setStateSubscribe(short stateSubscribe)
    {
        this.stateSubscribe_ = stateSubscribe;
    }
    
    /**
     * 允许终端发送图片的大小，默认为0。
     * @return 返回pictureSize
     */
    public int getPictureSize()
    {
        return this.pictureSize_;
    }
    
    /**
     * 设置允许终端发送图片的大小。
     * @param pictureSize 要设置的pictureSize
     */
    public void setPictureSize(int pictureSize)
    {
        // pictureSize has no initializer, so it holds Java's int default 0 until set. That matches
        // the 默认为0 noted in its field comment.
        this.pictureSize_ = pictureSize;
    }
    
    /**
     * APPID。
     * @return 返回appID
     */
    public String getAppID()
    {
        return this.appID_;
    }
    
    /**
     * 设置APPID。
     * @param appID 要设置的appID
     */
    public void setAppID(String appID)
    {
        this.appID_ = appID;
    }
    
    /**
     * APPURL。
     * @return 返回appURL
     */
    public String getAppURL()
    {
        return this.appURL_;
    }
    
    /**
     * 设置APPURL。
     * @param appURL 要设置的appURL
     */
    public void setAppURL(String appURL)
    {
        this.appURL_ = appURL;
    }
    
    /**
     * AES密钥密文，使用客户端提供的随机密钥加密。
     * @return 返回random
     */
    public String getRandom()
    {
        return this.random_;
    }
    
    /**
     * 设置AES密钥密文，使用客户端提供的随机密钥加密。
     * @param random 要设置的random
     */
    public void setRandom(String random)
    {
        // Stored as given; random is the last field (ID 22) in every codec method.
        this.random_ = random;
    }
    
    
    /**
     * Writes the 22 fields in ID order, each call taking the numeric ID, the XML name, the value
     * and a null VARNAME. The overload is chosen by the Java type of the value, so String, int and
     * short fields go through different field methods. Changing a field's type changes which
     * overload runs.
     */
    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        _os.field(ID_ACTIONTYPE, NAME_ACTIONTYPE, this.actionType_, VARNAME_ACTIONTYPE);
        _os.field(ID_USER, NAME_USER, this.user_, VARNAME_USER);
        // This is the first of three XML writes with the trailing true argument (pwd, deviceid,
        // ipAddress). The JSON encoder and dumpOne pass true for exactly these same three fields,
        // so a change to one of the three should stay consistent across all of them.
        _os.field(ID_PWD, NAME_PWD, this.pwd_, VARNAME_PWD, true);
        _os.field(ID_TIMESTAMP, NAME_TIMESTAMP, this.timestamp_, VARNAME_TIMESTAMP);
        _os.field(ID_DEVICEID, NAME_DEVICEID, this.deviceid_, VARNAME_DEVICEID, true);
        _os.field(ID_CT, NAME_CT, this.ct_, VARNAME_CT);
        _os.field(ID_CONFIGTIMESTAMP, NAME_CONFIGTIMESTAMP, this.configTimestamp_, VARNAME_CONFIGTIMESTAMP);
        _os.field(ID_IPADDRESS, NAME_IPADDRESS, this.ipAddress_, VARNAME_IPADDRESS, true);
        _os.field(ID_IPADDRESSTYPE, NAME_IPADDRESSTYPE, this.ipAddressType_, VARNAME_IPADDRESSTYPE);
        _os.field(ID_TIMEZONE, NAME_TIMEZONE, this.timezone_, VARNAME_TIMEZONE);
        _os.field(ID_MAAIPADDRESS, NAME_MAAIPADDRESS, this.maaIpAddress_, VARNAME_MAAIPADDRESS);
        _os.field(ID_DEVICETOKEN, NAME_DEVICETOKEN, this.deviceToken_, VARNAME_DEVICETOKEN);
        _os.field(ID_DSTTIMEZONE, NAME_DSTTIMEZONE, this.dstTimeZone_, VARNAME_DSTTIMEZONE);
        _os.field(ID_CAMERA, NAME_CAMERA, this.camera_, VARNAME_CAMERA);
        _os.field(ID_WEBNETLOCATION, NAME_WEBNETLOCATION, this.webNetLocation_, VARNAME_WEBNETLOCATION);
        _os.field(ID_APNSSERVER, NAME_APNSSERVER, this.apnsserver_, VARNAME_APNSSERVER);
        _os.field(ID_APNSCER, NAME_APNSCER, this.apnscer_, VARNAME_APNSCER);
        _os.field(ID_STATESUBSCRIBE, NAME_STATESUBSCRIBE, this.stateSubscribe_, VARNAME_STATESUBSCRIBE);
        _os.field(ID_PICTURESIZE, NAME_PICTURESIZE, this.pictureSize_, VARNAME_PICTURESIZE);
        _os.field(ID_APPID, NAME_APPID, this.appID_, VARNAME_APPID);
        _os.field(ID_APPURL, NAME_APPURL, this.appURL_, VARNAME_APPURL);
        _os.field(ID_RANDOM, NAME_RANDOM, this.random_, VARNAME_RANDOM);
    }
    
    /**
     * Reads in the same order encodeOne writes. Each call receives the field's current value, and
     * its result always overwrites the field. If a call throws XmlCodecException, the fields
     * assigned above it keep their new values and those below keep their old ones, because the
     * assignments run top to bottom.
     */
    @Override
    public void decodeOne(XmlInputStream _is)  throws XmlCodecException
    {
        this.actionType_ = _is.field(ID_ACTIONTYPE, NAME_ACTIONTYPE, this.actionType_, VARNAME_ACTIONTYPE);
        this.user_ = _is.field(ID_USER, NAME_USER, this.user_, VARNAME_USER);
        this.pwd_ = _is.field(ID_PWD, NAME_PWD, this.pwd_, VARNAME_PWD);
        this.timestamp_ = _is.field(ID_TIMESTAMP, NAME_TIMESTAMP, this.timestamp_, VARNAME_TIMESTAMP);
        this.deviceid_ = _is.field(ID_DEVICEID, NAME_DEVICEID, this.deviceid_, VARNAME_DEVICEID);
        this.ct_ = _is.field(ID_CT, NAME_CT, this.ct_, VARNAME_CT);
        this.configTimestamp_ = _is.field(ID_CONFIGTIMESTAMP, NAME_CONFIGTIMESTAMP, this.configTimestamp_, VARNAME_CONFIGTIMESTAMP);
        this.ipAddress_ = _is.field(ID_IPADDRESS, NAME_IPADDRESS, this.ipAddress_, VARNAME_IPADDRESS);
        this.ipAddressType_ = _is.field(ID_IPADDRESSTYPE, NAME_IPADDRESSTYPE, this.ipAddressType_, VARNAME_IPADDRESSTYPE);
        this.timezone_ = _is.field(ID_TIMEZONE, NAME_TIMEZONE, this.timezone_, VARNAME_TIMEZONE);
        this.maaIpAddress_ = _is.field(ID_MAAIPADDRESS, NAME_MAAIPADDRESS, this.maaIpAddress_, VARNAME_MAAIPADDRESS);
        this.deviceToken_ = _is.field(ID_DEVICETOKEN, NAME_DEVICETOKEN, this.deviceToken_, VARNAME_DEVICETOKEN);
        this.dstTimeZone_ = _is.field(ID_DSTTIMEZONE, NAME_DSTTIMEZONE, this.dstTimeZone_, VARNAME_DSTTIMEZONE);
        this.camera_ = _is.field(ID_CAMERA, NAME_CAMERA, this.camera_, VARNAME_CAMERA);
        this.webNetLocation_ = _is.field(ID_WEBNETLOCATION, NAME_WEBNETLOCATION, this.webNetLocation_, VARNAME_WEBNETLOCATION);
        // The three short fields pass their current short value, so the short overload of field is
        // used here as well.
        this.apnsserver_ = _is.field(ID_APNSSERVER, NAME_APNSSERVER, this.apnsserver_, VARNAME_APNSSERVER);
        this.apnscer_ = _is.field(ID_APNSCER, NAME_APNSCER, this.apnscer_, VARNAME_APNSCER);
        this.stateSubscribe_ = _is.field(ID_STATESUBSCRIBE, NAME_STATESUBSCRIBE, this.stateSubscribe_, VARNAME_STATESUBSCRIBE);
        this.pictureSize_ = _is.field(ID_PICTURESIZE, NAME_PICTURESIZE, this.pictureSize_, VARNAME_PICTURESIZE);
        this.appID_ = _is.field(ID_APPID, NAME_APPID, this.appID_, VARNAME_APPID);
        this.appURL_ = _is.field(ID_APPURL, NAME_APPURL, this.appURL_, VARNAME_APPURL);
        this.random_ = _is.field(ID_RANDOM, NAME_RANDOM, this.random_, VARNAME_RANDOM);
    }
    
    /**
     * Writes the same 22 values keyed only by name, with no IDs or VARNAME entries. The action
     * type key is the literal "actionType", not NAME_ACTIONTYPE ("ActionType"), and the JSON
     * decoder reads the same literal. Renaming one without the other would break a JSON round trip
     * for this field.
     */
    @Override
    public void encodeOne(JsonOutStream _os)
    {
        _os.write("actionType", this.actionType_);
        _os.write(NAME_USER, this.user_);
        _os.write(NAME_PWD, this.pwd_, true);
        _os.write(NAME_TIMESTAMP, this.timestamp_);
        _os.write(NAME_DEVICEID, this.deviceid_, true);
        _os.write(NAME_CT, this.ct_);
        _os.write(NAME_CONFIGTIMESTAMP, this.configTimestamp_);
        _os.write(NAME_IPADDRESS, this.ipAddress_, true);
        _os.write(NAME_IPADDRESSTYPE, this.ipAddressType_);
        _os.write(NAME_TIMEZONE, this.timezone_);
        _os.write(NAME_MAAIPADDRESS, this.maaIpAddress_);
        _os.write(NAME_DEVICETOKEN, this.deviceToken_);
        _os.write(NAME_DSTTIMEZONE, this.dstTimeZone_);
        _os.write(NAME_CAMERA, this.camera_);
        _os.write(NAME_WEBNETLOCATION, this.webNetLocation_);
        _os.write(NAME_APNSSERVER, this.apnsserver_);
        _os.write(NAME_APNSCER, this.apnscer_);
        _os.write(NAME_STATESUBSCRIBE, this.stateSubscribe_);
        _os.write(NAME_PICTURESIZE, this.pictureSize_);
        _os.write(NAME_APPID, this.appID_);
        _os.write(NAME_APPURL, this.appURL_);
        _os.write(NAME_RANDOM, this.random_);
    }
    
    /**
     * Mirrors the JSON encoder key by key, including the literal "actionType". Each read gets the
     * current value, and its result replaces the field, as in the XML decoder.
     */
    @Override
    public void decodeOne(JsonInStream _is)  throws JsonCodecException
    {
        this.actionType_ = _is.read("actionType", this.actionType_);
        this.user_ = _is.read(NAME_USER, this.user_);
        this.pwd_ = _is.read(NAME_PWD, this.pwd_);
        this.timestamp_ = _is.read(NAME_TIMESTAMP, this.timestamp_);
        this.deviceid_ = _is.read(NAME_DEVICEID, this.deviceid_);
        this.ct_ = _is.read(NAME_CT, this.ct_);
        this.configTimestamp_ = _is.read(NAME_CONFIGTIMESTAMP, this.configTimestamp_);
        this.ipAddress_ = _is.read(NAME_IPADDRESS, this.ipAddress_);
        this.ipAddressType_ = _is.read(NAME_IPADDRESSTYPE, this.ipAddressType_);
        this.timezone_ = _is.read(NAME_TIMEZONE, this.timezone_);
        this.maaIpAddress_ = _is.read(NAME_MAAIPADDRESS, this.maaIpAddress_);
        this.deviceToken_ = _is.read(NAME_DEVICETOKEN, this.deviceToken_);
        this.dstTimeZone_ = _is.read(NAME_DSTTIMEZONE, this.dstTimeZone_);
        this.camera_ = _is.read(NAME_CAMERA, this.camera_);
        this.webNetLocation_ = _is.read(NAME_WEBNETLOCATION, this.webNetLocation_);
        this.apnsserver_ = _is.read(NAME_APNSSERVER, this.apnsserver_);
        this.apnscer_ = _is.read(NAME_APNSCER, this.apnscer_);
        this.stateSubscribe_ = _is.read(NAME_STATESUBSCRIBE, this.stateSubscribe_);
        this.pictureSize_ = _is.read(NAME_PICTURESIZE, this.pictureSize_);
        this.appID_ = _is.read(NAME_APPID, this.appID_);
        this.appURL_ = _is.read(NAME_APPURL, this.appURL_);
        this.random_ = _is.read(NAME_RANDOM, this.random_);
    }
    
    /**
     * Dumps the fields under the JSON key names, including the literal "actionType". It passes the
     * same extra true argument as the encoders for pwd, deviceid and ipAddress.
     */
    @Override
    public void dumpOne(Dumper d)
    {
        d.write("actionType", this.actionType_);
        
        d.write(NAME_USER, this.user_);
        
        d.write(NAME_PWD, this.pwd_, true);
        
        d.write(NAME_TIMESTAMP, this.timestamp_);
        
        d.write(NAME_DEVICEID, this.deviceid_, true);
        
        d.write(NAME_CT, this.ct_);
        
        d.write(NAME_CONFIGTIMESTAMP, this.configTimestamp_);
        
        d.write(NAME_IPADDRESS, this.ipAddress_, true);
        
        d.write(NAME_IPADDRESSTYPE, this.ipAddressType_);
        
        d.write(NAME_TIMEZONE, this.timezone_);
        
        d.write(NAME_MAAIPADDRESS, this.maaIpAddress_);
        
        d.write(NAME_DEVICETOKEN, this.deviceToken_);
        
        d.write(NAME_DSTTIMEZONE, this.dstTimeZone_);
        
        d.write(NAME_CAMERA, this.camera_);
        
        d.write(NAME_WEBNETLOCATION, this.webNetLocation_);
        
        d.write(NAME_APNSSERVER, this.apnsserver_);
        
        d.write(NAME_APNSCER, this.apnscer_);
        
        d.write(NAME_STATESUBSCRIBE, this.stateSubscribe_);
        
        d.write(NAME_PICTURESIZE, this.pictureSize_);
        
        d.write(NAME_APPID, this.appID_);
        
        d.write(NAME_APPURL, this.appURL_);
        
        d.write(NAME_RANDOM, this.random_);
    }
    
    /**
     * Login's root name is the fixed string "root", while Logout returns "iq" and its nested Query
     * returns "query".
     */
    @Override
    public String getRootName()
    {
        return "root";
    }
    
    /**
     * Returns the static CMD_CODE (CmdCode.CC_Login), so every Login instance reports the same
     * command code, whatever its field values.
     */
    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
