/*
 * Carries a client's version-check request: operating system, client and version strings,
 * language, user name, device brand and a set of integer capability flags, each held in a private
 * field with a getter and setter. The same fields pass through three serializers that override
 * ArgMsg methods. The XML pair encodeOne/decodeOne writes each field with a numeric id, a name and
 * a null variable name. The JSON pair keys each field by name alone, and dumpOne writes name-value
 * pairs to a Dumper. All of them visit the fields in one fixed sequence, ids 1 to 25, while
 * getCmdCode and getRootName report constants. Instances are mutable and have no synchronization,
 * so the fields should be filled before an encode starts.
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
 * Message body for command code CC_VersionCheck; each wire field is defined by three parallel
 * constants (ID_, NAME_, VARNAME_) plus one member field, so adding a field means extending all of
 * them together with the four codec and dump methods, keeping ids unique.
 */
public class CheckVersion extends ArgMsg
{
    // ---------------
    // 静态变量
    // ---------------
    private static final long serialVersionUID = 3459057040094763661L;

    /** 动作标识 */
    private static final int ID_ACTIONTYPE = 1;

    /** 操作系统 */
    private static final int ID_OS = 2;

    /** 虚拟客户端 */
    private static final int ID_UA = 3;

    /** 终端版本 */
    private static final int ID_VR = 4;

    /** 本地终端语言 0-中文, 1-英文, 3-pt */
    private static final int ID_LA = 5;

    /** 用户名，自动登录从本地获取USER */
    private static final int ID_USER = 6;

    /** 数据加密开关，1-开 0-关 */
    private static final int ID_ENCRYPT = 7;

    /** 数字能力 1-具有数字能力 0-无数字能力 */
    private static final int ID_UMABILITY = 8;

    /** 加密标志 0-3des处理模式 1-AES加密模式 */
    private static final int ID_ENCRYPT2 = 9;

    /**
     * tcpv3多方会议信息推送是否支持0030消息解码，默认0-不支持，1-支持。PC terminalType=1时，必选字段；其他终端可选字段
     */
    private static final int ID_TCPV3GROUPSUPPORT = 10;

    /**
     * 群组协议能力，0-不支持，1-v1.0的群组封装协议能力（新f80接口）
     */
    private static final int ID_GROUPABILITY = 11;

    /** 数字能力 1-具有数字能力 0-无数字能力 2-支持会议对接签字 */
    private static final int ID_UMABILITY2 = 12;

    /** 批量系统多内容消息能力 0:不支持 1:支持 */
    private static final int ID_MULTIPLEMSG = 13;

    /** 公式号能力 0：不支持 1：支持 */
    private static final int ID_CIRCLEABILITY = 14;

    /** 公共号能力 0：不支持 1：支持 */
    private static final int ID_SERVICENOABILITY = 15;

    /** 离线未读数推送标志 1：离线未读数推送 0：离线消息 默认1 */
    private static final int ID_UNREADMSGPUSH = 16;

    /** 手机型号 */
    private static final int ID_DEVICEBRAND = 17;

    /** 公共号转发开关 0 无转发能力 1 有转发能力 默认为1，最大为9 */
    private static final int ID_PULICNOFORWARD = 18;

    /**
     * 批量修改群属性能力，用于显示新的临时会议成员没有数据的消息 0-不支持 1-支持
     */
    private static final int ID_BATCHGMCHANGE = 19;

    /**
     * Tag 20 fills the gap between ID_BATCHGMCHANGE (19) and ID_MULTITERMINALONLINE (21); the ids
     * run 1 through 25 without repeats, and the XML codec pairs each with its NAME_ string, so a
     * reused number would give two fields the same tag.
     */
    private static final int ID_NOTIFYMSGREAD = 20;

    /** 多终端在线能力 0-不支持 1-支持 默认为1 */
    private static final int ID_MULTITERMINALONLINE = 21;

    /** 多终端兼容能力 0-不支持 1-支持 默认为1 */
    private static final int ID_TERMINALCOMPATIBLE = 22;

    /**
     * 是否做登录反重放攻击，0-服务器不做反重放攻击 1-服务器做反重放攻击
     */
    private static final int ID_LOGINREPLAYATTACK = 23;

    /** 是否支持MicroAPP OA相关能力，为0，可能不支持待办消息推送等OA相关特性，为1，支持。 */
    private static final int ID_MICROAPPOA = 24;

    /** 是否支持EspaceGolf能力，0无此能力，1--0x1能力，2--0x2能力，3--0x1、0x2能力。 */
    private static final int ID_ESPACEGOLF = 25;

    /** 动作标识 */
    private static final String NAME_ACTIONTYPE = "ActionType";

    /** 操作系统 */
    private static final String NAME_OS = "os";

    /** 虚拟客户端 */
    private static final String NAME_UA = "ua";

    /** 终端版本 */
    private static final String NAME_VR = "vr";

    /** 本地终端语言 0-中文, 1-英文, 3-pt */
    private static final String NAME_LA = "la";

    /** 用户名，自动登录从本地获取USER */
    private static final String NAME_USER = "user";

    /** 数据加密开关，1-开 0-关 */
    private static final String NAME_ENCRYPT = "encrypt";

    /** 数字能力 1-具有数字能力 0-无数字能力 */
    private static final String NAME_UMABILITY = "umAbility";

    /** 加密标志 0-3des处理模式 1-AES加密模式 */
    private static final String NAME_ENCRYPT2 = "encrypt2";

    /**
     * tcpv3多方会议信息推送是否支持0030消息解码，默认0-不支持，1-支持。PC terminalType=1时，必选字段；其他终端可选字段
     */
    private static final String NAME_TCPV3GROUPSUPPORT = "tcpv3GroupSupport";

    /**
     * 群组协议能力，0-不支持，1-v1.0的群组封装协议能力（新f80接口）
     */
    private static final String NAME_GROUPABILITY = "groupAbility";

    /** 数字能力 1-具有数字能力 0-无数字能力 2-支持会议对接签字 */
    private static final String NAME_UMABILITY2 = "umAbility2";

    /** 批量系统多内容消息能力 0:不支持 1:支持 */
    private static final String NAME_MULTIPLEMSG = "multipleMsg";

    /** 公式号能力 0：不支持 1：支持 */
    private static final String NAME_CIRCLEABILITY = "circleAbility";

    /** 公共号能力 0：不支持 1：支持 */
    private static final String NAME_SERVICENOABILITY = "serviceNoAbility";

    /** 离线未读数推送标志 1：离线未读数推送 0：离线消息 默认1 */
    private static final String NAME_UNREADMSGPUSH = "unreadMsgPush";

    /** 手机型号 */
    private static final String NAME_DEVICEBRAND = "deviceBrand";

    /** 公共号转发开关 0 无转发能力 1 有转发能力 默认为1，最大为9 */
    private static final String NAME_PULICNOFORWARD = "pulicNoForward";

    /**
     * 批量修改群属性能力，用于显示新的临时会议成员没有数据的消息 0-不支持 1-支持
     */
    private static final String NAME_BATCHGMCHANGE = "batchGMChange";

    /**
     * Key for notifyMsgRead_ in the XML codec, the JSON codec and the dump alike, so renaming it
     * changes all three outputs at once.
     */
    private static final String NAME_NOTIFYMSGREAD = "notifyMsgRead";

    /** 多终端在线能力 0-不支持 1-支持 默认为1 */
    private static final String NAME_MULTITERMINALONLINE = "multiTerminalOnline";

    /**
     * 多终端兼容能力 0-不支持 1-支持
     * 默认为1
     */
    private static final String NAME_TERMINALCOMPATIBLE = "terminalCompatible";

    /**
     * 是否做登录反重放攻击，0-服务器不做反重放攻击 1-服务器做反重放攻击
     */
    private static final String NAME_LOGINREPLAYATTACK = "loginReplayAttack";

    /** 是否支持MicroAPP OA相关能力，为0，可能不支持待办消息推送等OA相关特性，为1，支持。 */
    private static final String NAME_MICROAPPOA = "microAPPOA";

    /** 是否支持EspaceGolf能力，0无此能力，1--0x1能力，2--0x2能力，3--0x1、0x2能力。 */
    private static final String NAME_ESPACEGOLF = "eSpaceGolf";

    /**
     * This and every other VARNAME_ constant below is null; each is passed only as the last
     * argument of the matching XML field call in encodeOne and decodeOne, and never reaches the
     * JSON codec or the dumper.
     */
    private static final String VARNAME_ACTIONTYPE = null;

    private static final String VARNAME_OS = null;

    private static final String VARNAME_UA = null;

    private static final String VARNAME_VR = null;

    private static final String VARNAME_LA = null;

    private static final String VARNAME_USER = null;

    private static final String VARNAME_ENCRYPT = null;

    private static final String VARNAME_UMABILITY = null;

    private static final String VARNAME_ENCRYPT2 = null;

    private static final String VARNAME_TCPV3GROUPSUPPORT = null;

    private static final String VARNAME_GROUPABILITY = null;

    private static final String VARNAME_UMABILITY2 = null;

    private static final String VARNAME_MULTIPLEMSG = null;

    private static final String VARNAME_CIRCLEABILITY = null;

    private static final String VARNAME_SERVICENOABILITY = null;

    private static final String VARNAME_UNREADMSGPUSH = null;

    private static final String VARNAME_DEVICEBRAND = null;

    private static final String VARNAME_PULICNOFORWARD = null;

    private static final String VARNAME_BATCHGMCHANGE = null;

    private static final String VARNAME_NOTIFYMSGREAD = null;

    private static final String VARNAME_MULTITERMINALONLINE = null;

    private static final String VARNAME_TERMINALCOMPATIBLE = null;

    private static final String VARNAME_LOGINREPLAYATTACK = null;

    private static final String VARNAME_MICROAPPOA = null;

    private static final String VARNAME_ESPACEGOLF = null;

    // ---------------
    // 成员变量
    // ---------------
    /** 动作标识 */
    private String actionType_ = "CheckVersion";

    /** 操作系统 */
    private String os_;

    /** 虚拟客户端 */
    private String ua_;

    /** 终端版本 */
    private String vr_;

    /** 本地终端语言 0-中文, 1-英文, 3-pt */
    private String la_;

    /** 用户名，自动登录从本地获取USER */
    private String user_;

    /** 数据加密开关，1-开 0-关 */
    private int encrypt_;

    /** 数字能力 1-具有数字能力 0-无数字能力 */
    private int umAbility_;

    /** 加密标志 0-3des处理模式 1-AES加密模式 */
    private int encrypt2_ = -1;

    /** tcpv3多方会议信息推送是否支持0030消息解码，默认0-不支持，1-支持。 PC terminalType=1时，必选字段；其他终端可选字段 */
    private int tcpv3GroupSupport_;

    /** 群组协议能力，0-不支持，1-v1.0的群组封装协议能力（新f80接口） */
    private int groupAbility_;

    /** 数字能力 1-具有数字能力 0-无数字能力 2-支持会议对接签字 */
    private int umAbility2_;

    /** 批量系统多内容消息能力 0:不支持 1:支持 */
    private int multipleMsg_;

    /** 公式号能力 0：不支持 1：支持 */
    private int circleAbility_;

    /** 公共号能力 0：不支持 1：支持 */
    private int serviceNoAbility_;

    /** 离线未读数推送标志 1：离线未读数推送 0：离线消息 默认1 */
    private int unreadMsgPush_;

    /** 手机型号 */
    private String deviceBrand_;

    /** 公共号转发开关 0 无转发能力 1 有转发能力 默认为1，最大为9 */
    private int pulicNoForward_;

    /**
     * 批量修改群属性能力，用于显示新的临时会议成员没有数据的消息 0-不支持 1-支持
     */
    private int batchGMChange_;

    /**
     * Plain int with no initializer, so it is 0 until setNotifyMsgRead or a decode assigns it; it
     * is serialized under id 20 and key notifyMsgRead.
     */
    private int notifyMsgRead_;

    /** 多终端在线能力 0-不支持 1-支持 默认为1 */
    private int multiTerminalOnline_;

    /** 多终端兼容能力 0-不支持 1-支持 默认为1 */
    private int terminalCompatible_;

    /**
     * 是否做登录反重放攻击，0-服务器不做反重放攻击 1-服务器做反重放攻击
     */
    private int loginReplayAttack_;

    /** 是否支持MicroAPP OA相关能力，为0，可能不支持待办消息推送等OA相关特性，为1，支持。 */
    private int microAPPOA_;

    /** 是否支持EspaceGolf能力，0无此能力，1--0x1能力，2--0x2能力，3--0x1、0x2能力。 */
    private int eSpaceGolf_;

    /** 协议代码 */
    public static final CmdCode CMD_CODE = CmdCode.CC_VersionCheck;

    // ---------------
    // getter & setter
    // ---------------
    /**
     * @return 动作标识
     */
    public String getActionType()
    {
        // Returns "CheckVersion" on a fresh instance, because actionType_ is initialized to that
        // string; either decodeOne may replace it with whatever the stream returns.
        return actionType_;
    }

    /**
     * @param actionType
     *            更新动作标识
     */
    public void setActionType(String actionType)
    {
        // Stores the argument as given, including null; nothing here keeps it equal to
        // "CheckVersion", and whatever is stored is what all three serializers emit.
        actionType_ = actionType;
    }

    /**
     * @return 操作系统
     */
    public String getOs()
    {
        // Null until set or decoded, since os_ has no initializer; the same holds for ua_, vr_,
        // la_, user_ and deviceBrand_.
        return os_;
    }

    /**
     * @param os
     *            更新操作系统
     */
    public void setOs(String os)
    {
        os_ = os;
    }

    /**
     * @return 虚拟客户端
     */
    public String getUa()
    {
        return ua_;
    }

    /**
     * @param ua
     *            更新虚拟客户端
     */
    public void setUa(String ua)
    {
        ua_ = ua;
    }

    /**
     * @return 终端版本
     */
    public String getVr()
    {
        return vr_;
    }

    /**
     * @param vr
     *            更新终端版本
     */
    public void setVr(String vr)
    {
        vr_ = vr;
    }

    /**
     * @return 本地终端语言 0-中文, 1-英文, 3-pt
     */
    public String getLa()
    {
        return la_;
    }

    /**
     * @param la
     *            更新本地终端语言 0-中文, 1-英文, 3-pt
     */
    public void setLa(String la)
    {
        la_ = la;
    }

    /**
     * @return 用户名，自动登录从本地获取USER
     */
    public String getUser()
    {
        return user_;
    }

    /**
     * @param user
     *            更新用户名，自动登录从本地获取USER
     */
    public void setUser(String user)
    {
        // Takes the user name as is; no trimming or empty check is done here, so an empty string
        // is handed to the encoders unchanged.
        user_ = user;
    }

    /**
     * @return 数据加密开关，1-开 0-关
     */
    public int getEncrypt()
    {
        // Returns 0 on a fresh instance, because int fields without initializers start at 0, which
        // the field's doc reads as encryption off.
        return encrypt_;
    }

    /**
     * @param encrypt
     *            更新数据加密开关，1-开 0-关
     */
    public void setEncrypt(int encrypt)
    {
        encrypt_ = encrypt;
    }

    /**
     * @return 数字能力 1-具有数字能力 0-无数字能力
     */
    public int getUmAbility()
    {
        return umAbility_;
    }

    /**
     * @param umAbility
     *            更新数字能力 1-具有数字能力 0-无数字能力
     */
    public void setUmAbility(int umAbility)
    {
        umAbility_ = umAbility;
    }

    /**
     * @return 加密标志 0-3des处理模式 1-AES加密模式
     */
    public int getEncrypt2()
    {
        // Returns -1 on a fresh instance, because encrypt2_ alone among the int fields is
        // initialized to -1, a value outside the documented 0 (3DES) and 1 (AES); an unset object
        // therefore sends -1 under key encrypt2.
        return encrypt2_;
    }

    /**
     * @param encrypt2
     *            更新加密标志 0-3des处理模式 1-AES加密模式
     */
    public void setEncrypt2(int encrypt2)
    {
        // Accepts any int; the documented 0/1 meaning is not enforced here or in the codecs.
        encrypt2_ = encrypt2;
    }

    /**
     * @return tcpv3多方会议信息推送是否支持0030消息解码，默认0-不支持，1-支持。 PC terminalType=1时，必选字段；其他终端可选字段
     */
    public int getTcpv3GroupSupport()
    {
        return tcpv3GroupSupport_;
    }

    /**
     * @param tcpv3GroupSupport
     *            更新tcpv3多方会议信息推送是否支持0030消息解码，默认0-不支持，1-支持。 PC terminalType=1时，必选字段；其他终端可选字段
     */
    public void setTcpv3GroupSupport(int tcpv3GroupSupport)
    {
        // The doc ties this flag to PC terminalType=1, but the class holds no terminal type and
        // does not require the field; it sends whatever is stored, 0 on a fresh instance.
        tcpv3GroupSupport_ = tcpv3GroupSupport;
    }

    /**
     * @return 群组协议能力，0-不支持，1-v1.0的群组封装协议能力（新f80接口）
     */
    public int getGroupAbility()
    {
        return groupAbility_;
    }

    /**
     * @param groupAbility
     *            更新群组协议能力，0-不支持，1-v1.0的群组封装协议能力（新f80接口）
     */
    public void setGroupAbility(int groupAbility)
    {
        groupAbility_ = groupAbility;
    }

    /**
     * @return 数字能力 1-具有数字能力 0-无数字能力 2-支持会议对接签字
     */
    public int getUmAbility2()
    {
        return umAbility2_;
    }

    /**
     * @param umAbility2
     *            更新数字能力 1-具有数字能力 0-无数字能力 2-支持会议对接签字
     */
    public void setUmAbility2(int umAbility2)
    {
        // Kept apart from umAbility_ (id 8): this one has id 12 and its doc adds value 2; setting
        // one does not change the other, and both are serialized.
        umAbility2_ = umAbility2;
    }

    /**
     * @return 批量系统多内容消息能力 0:不支持 1:支持
     */
    public int getMultipleMsg()
    {
        return multipleMsg_;
    }

    /**
     * @param multipleMsg
     *            更新批量系统多内容消息能力 0:不支持 1:支持
     */
    public void setMultipleMsg(int multipleMsg)
    {
        multipleMsg_ = multipleMsg;
    }

    /**
     * @return 公式号能力 0：不支持 1：支持
     */
    public int getCircleAbility()
    {
        return circleAbility_;
    }

    /**
     * @param circleAbility
     *            更新公式号能力 0：不支持 1：支持
     */
    public void setCircleAbility(int circleAbility)
    {
        circleAbility_ = circleAbility;
    }

    /**
     * @return 公共号能力 0：不支持 1：支持
     */
    public int getServiceNoAbility()
    {
        return serviceNoAbility_;
    }

    /**
     * @param serviceNoAbility
     *            更新公共号能力 0：不支持 1：支持
     */
    public void setServiceNoAbility(int serviceNoAbility)
    {
        serviceNoAbility_ = serviceNoAbility;
    }

    /**
     * @return 离线未读数推送标志 1：离线未读数推送 0：离线消息 默认1
     */
    public int getUnreadMsgPush()
    {
        return unreadMsgPush_;
    }

    /**
     * @param unreadMsgPush
     *            更新离线未读数推送标志 1：离线未读数推送 0：离线消息 默认1
     */
    public void setUnreadMsgPush(int unreadMsgPush)
    {
        unreadMsgPush_ = unreadMsgPush;
    }

    /**
     * @return 手机型号
     */
    public String getDeviceBrand()
    {
        return deviceBrand_;
    }

    /**
     * @param deviceBrand
     *            更新手机型号
     */
    public void setDeviceBrand(String deviceBrand)
    {
        deviceBrand_ = deviceBrand;
    }

    /**
     * @return 公共号转发开关 0 无转发能力 1 有转发能力 默认为1，最大为9
     */
    public int getPulicNoForward()
    {
        // Returns whatever was stored or decoded; the documented upper bound of 9 is not checked
        // by the setter or by any codec in this class.
        return pulicNoForward_;
    }

    /**
     * @param pulicNoForward
     *            更新公共号转发开关 0 无转发能力 1 有转发能力 默认为1，最大为9
     */
    public void setPulicNoForward(int pulicNoForward)
    {
        pulicNoForward_ = pulicNoForward;
    }

    /**
     * @return 批量修改群属性能力，用于显示新的临时会议成员没有数据的消息 0-不支持 1-支持
     */
    public int getBatchGMChange()
    {
        return batchGMChange_;
    }

    /**
     * @param batchGMChange
     *            更新批量修改群属性能力，用于显示新的临时会议成员没有数据的消息 0-不支持 1-支持
     */
    public void setBatchGMChange(int batchGMChange)
    {
        batchGMChange_ = batchGMChange;
    }

    /**
     * Getter for the id-20 flag; unlike its neighbours it has no doc, and the class attaches no
     * meaning to its values, only passing them through the codecs and the dump.
     */
    public int getNotifyMsgRead()
    {
        return notifyMsgRead_;
    }

    /**
     * Stores the flag unchecked; it goes out under key notifyMsgRead in XML, JSON and the dump.
     */
    public void setNotifyMsgRead(int notifyMsgRead)
    {
        notifyMsgRead_ = notifyMsgRead;
    }

    /**
     * @return 多终端在线能力 0-不支持 1-支持 默认为1
     */
    public int getMultiTerminalOnline()
    {
        return multiTerminalOnline_;
    }

    /**
     * @param multiTerminalOnline
     *            更新多终端在线能力 0-不支持 1-支持 默认为1
     */
    public void setMultiTerminalOnline(int multiTerminalOnline)
    {
        multiTerminalOnline_ = multiTerminalOnline;
    }

    /**
     * @return 多终端兼容能力 0-不支持 1-支持 默认为1
     */
    public int getTerminalCompatible()
    {
        return terminalCompatible_;
    }

    /**
     * @param terminalCompatible
     *            更新多终端兼容能力 0-不支持 1-支持 默认为1
     */
    public void setTerminalCompatible(int terminalCompatible)
    {
        terminalCompatible_ = terminalCompatible;
    }

    /**
     * @return 是否做登录反重放攻击，0-服务器不做反重放攻击
     *         1-服务器做反重放攻击
     */
    public int getLoginReplayAttack()
    {
        return loginReplayAttack_;
    }

    /**
     * @param loginReplayAttack
     *            更新是否做登录反重放攻击，0-服务器不做反重放攻击
     *            1-服务器做反重放攻击
     */
    public void setLoginReplayAttack(int loginReplayAttack)
    {
        // Stored unchecked and 0 on a fresh instance; the class only carries this flag and does no
        // replay handling of its own.
        loginReplayAttack_ = loginReplayAttack;
    }

    /**
     * @return 是否支持MicroAPP OA相关能力，为0，可能不支持待办消息推送等OA相关特性，为1，支持。
     */
    public int getMicroAPPOA()
    {
        return microAPPOA_;
    }

    /**
     * @param microAPPOA
     *            更新是否支持MicroAPP OA相关能力，为0，可能不支持待办消息推送等OA相关特性，为1，支持。
     */
    public void setMicroAPPOA(int microAPPOA)
    {
        microAPPOA_ = microAPPOA;
    }

    /**
     * @return 是否支持EspaceGolf能力，0无此能力，1--0x1能力，2--0x2能力，3--0x1、0x2能力。
     */
    public int getESpaceGolf()
    {
        // The documented values combine two bits: 1 is 0x1, 2 is 0x2, and 3 is 0x1 | 0x2, meaning
        // both; the field is a plain int, so any other value also passes through unchanged.
        return eSpaceGolf_;
    }

    /**
     * @param eSpaceGolf
     *            更新是否支持EspaceGolf能力，0无此能力，1--0x1能力，2--0x2能力，3--0x1、0x2能力。
     */
    public void setESpaceGolf(int eSpaceGolf)
    {
        eSpaceGolf_ = eSpaceGolf;
    }

    // ---------------
    // xml codec
    // ---------------
    /**
     * @param _os
     *            xml编码流
     */
    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        // Writes each field with its numeric id, its XML name, its current value and its null
        // VARNAME_ constant, in ascending id order from 1 (ActionType) to 25 (eSpaceGolf);
        // decodeOne walks the same order, so a new field should be inserted at the same spot in
        // both methods. Null string fields are handed to the stream as they are.
        _os.field(ID_ACTIONTYPE, NAME_ACTIONTYPE, actionType_, VARNAME_ACTIONTYPE);
        _os.field(ID_OS, NAME_OS, os_, VARNAME_OS);
        _os.field(ID_UA, NAME_UA, ua_, VARNAME_UA);
        _os.field(ID_VR, NAME_VR, vr_, VARNAME_VR);
        _os.field(ID_LA, NAME_LA, la_, VARNAME_LA);
        _os.field(ID_USER, NAME_USER, user_, VARNAME_USER);
        _os.field(ID_ENCRYPT, NAME_ENCRYPT, encrypt_, VARNAME_ENCRYPT);
        _os.field(ID_UMABILITY, NAME_UMABILITY, umAbility_, VARNAME_UMABILITY);
        _os.field(ID_ENCRYPT2, NAME_ENCRYPT2, encrypt2_, VARNAME_ENCRYPT2);
        _os.field(ID_TCPV3GROUPSUPPORT, NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_, VARNAME_TCPV3GROUPSUPPORT);
        _os.field(ID_GROUPABILITY, NAME_GROUPABILITY, groupAbility_, VARNAME_GROUPABILITY);
        _os.field(ID_UMABILITY2, NAME_UMABILITY2, umAbility2_, VARNAME_UMABILITY2);
        _os.field(ID_MULTIPLEMSG, NAME_MULTIPLEMSG, multipleMsg_, VARNAME_MULTIPLEMSG);
        _os.field(ID_CIRCLEABILITY, NAME_CIRCLEABILITY, circleAbility_, VARNAME_CIRCLEABILITY);
        _os.field(ID_SERVICENOABILITY, NAME_SERVICENOABILITY, serviceNoAbility_, VARNAME_SERVICENOABILITY);
        _os.field(ID_UNREADMSGPUSH, NAME_UNREADMSGPUSH, unreadMsgPush_, VARNAME_UNREADMSGPUSH);
        _os.field(ID_DEVICEBRAND, NAME_DEVICEBRAND, deviceBrand_, VARNAME_DEVICEBRAND);
        _os.field(ID_PULICNOFORWARD, NAME_PULICNOFORWARD, pulicNoForward_, VARNAME_PULICNOFORWARD);
        _os.field(ID_BATCHGMCHANGE, NAME_BATCHGMCHANGE, batchGMChange_, VARNAME_BATCHGMCHANGE);
        _os.field(ID_NOTIFYMSGREAD, NAME_NOTIFYMSGREAD, notifyMsgRead_, VARNAME_NOTIFYMSGREAD);
        _os.field(ID_MULTITERMINALONLINE, NAME_MULTITERMINALONLINE, multiTerminalOnline_, VARNAME_MULTITERMINALONLINE);
        _os.field(ID_TERMINALCOMPATIBLE, NAME_TERMINALCOMPATIBLE, terminalCompatible_, VARNAME_TERMINALCOMPATIBLE);
        _os.field(ID_LOGINREPLAYATTACK, NAME_LOGINREPLAYATTACK, loginReplayAttack_, VARNAME_LOGINREPLAYATTACK);
        _os.field(ID_MICROAPPOA, NAME_MICROAPPOA, microAPPOA_, VARNAME_MICROAPPOA);
        _os.field(ID_ESPACEGOLF, NAME_ESPACEGOLF, eSpaceGolf_, VARNAME_ESPACEGOLF);
    }

    /**
     * @param _is
     *            xml解码流
     * @throws XmlCodecException
     *             xml编解码异常
     */
    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        // Each read passes the field's current value into the stream call and stores what it
        // returns; on a fresh instance the values passed in are "CheckVersion" for actionType_, -1
        // for encrypt2_, null for the other strings and 0 for the other ints. If an
        // XmlCodecException is thrown, fields read before it are already updated and later ones
        // keep their old values.
        actionType_ = _is.field(ID_ACTIONTYPE, NAME_ACTIONTYPE, actionType_, VARNAME_ACTIONTYPE);
        os_ = _is.field(ID_OS, NAME_OS, os_, VARNAME_OS);
        ua_ = _is.field(ID_UA, NAME_UA, ua_, VARNAME_UA);
        vr_ = _is.field(ID_VR, NAME_VR, vr_, VARNAME_VR);
        la_ = _is.field(ID_LA, NAME_LA, la_, VARNAME_LA);
        user_ = _is.field(ID_USER, NAME_USER, user_, VARNAME_USER);
        encrypt_ = _is.field(ID_ENCRYPT, NAME_ENCRYPT, encrypt_, VARNAME_ENCRYPT);
        umAbility_ = _is.field(ID_UMABILITY, NAME_UMABILITY, umAbility_, VARNAME_UMABILITY);
        encrypt2_ = _is.field(ID_ENCRYPT2, NAME_ENCRYPT2, encrypt2_, VARNAME_ENCRYPT2);
        tcpv3GroupSupport_ = _is.field(ID_TCPV3GROUPSUPPORT, NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_, VARNAME_TCPV3GROUPSUPPORT);
        groupAbility_ = _is.field(ID_GROUPABILITY, NAME_GROUPABILITY, groupAbility_, VARNAME_GROUPABILITY);
        umAbility2_ = _is.field(ID_UMABILITY2, NAME_UMABILITY2, umAbility2_, VARNAME_UMABILITY2);
        multipleMsg_ = _is.field(ID_MULTIPLEMSG, NAME_MULTIPLEMSG, multipleMsg_, VARNAME_MULTIPLEMSG);
        circleAbility_ = _is.field(ID_CIRCLEABILITY, NAME_CIRCLEABILITY, circleAbility_, VARNAME_CIRCLEABILITY);
        serviceNoAbility_ = _is.field(ID_SERVICENOABILITY, NAME_SERVICENOABILITY, serviceNoAbility_, VARNAME_SERVICENOABILITY);
        unreadMsgPush_ = _is.field(ID_UNREADMSGPUSH, NAME_UNREADMSGPUSH, unreadMsgPush_, VARNAME_UNREADMSGPUSH);
        deviceBrand_ = _is.field(ID_DEVICEBRAND, NAME_DEVICEBRAND, deviceBrand_, VARNAME_DEVICEBRAND);
        pulicNoForward_ = _is.field(ID_PULICNOFORWARD, NAME_PULICNOFORWARD, pulicNoForward_, VARNAME_PULICNOFORWARD);
        batchGMChange_ = _is.field(ID_BATCHGMCHANGE, NAME_BATCHGMCHANGE, batchGMChange_, VARNAME_BATCHGMCHANGE);
        notifyMsgRead_ = _is.field(ID_NOTIFYMSGREAD, NAME_NOTIFYMSGREAD, notifyMsgRead_, VARNAME_NOTIFYMSGREAD);
        multiTerminalOnline_ = _is.field(ID_MULTITERMINALONLINE, NAME_MULTITERMINALONLINE, multiTerminalOnline_, VARNAME_MULTITERMINALONLINE);
        terminalCompatible_ = _is.field(ID_TERMINALCOMPATIBLE, NAME_TERMINALCOMPATIBLE, terminalCompatible_, VARNAME_TERMINALCOMPATIBLE);
        loginReplayAttack_ = _is.field(ID_LOGINREPLAYATTACK, NAME_LOGINREPLAYATTACK, loginReplayAttack_, VARNAME_LOGINREPLAYATTACK);
        microAPPOA_ = _is.field(ID_MICROAPPOA, NAME_MICROAPPOA, microAPPOA_, VARNAME_MICROAPPOA);
        eSpaceGolf_ = _is.field(ID_ESPACEGOLF, NAME_ESPACEGOLF, eSpaceGolf_, VARNAME_ESPACEGOLF);
    }

    // ---------------
    // json codec
    // ---------------
    /**
     * @param _os
     *            json编码流
     */
    @Override
    public void encodeOne(JsonOutStream _os)
    {
        // json中动作标识的键名首字母小写，与xml不同
        _os.write("actionType", actionType_);
        // Apart from actionType, every JSON key is the same NAME_ string the XML codec uses, for
        // example "os" or "encrypt2", and no numeric ids are written, so the JSON decodeOne below
        // finds fields by name alone.
        _os.write(NAME_OS, os_);
        _os.write(NAME_UA, ua_);
        _os.write(NAME_VR, vr_);
        _os.write(NAME_LA, la_);
        _os.write(NAME_USER, user_);
        _os.write(NAME_ENCRYPT, encrypt_);
        _os.write(NAME_UMABILITY, umAbility_);
        _os.write(NAME_ENCRYPT2, encrypt2_);
        _os.write(NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_);
        _os.write(NAME_GROUPABILITY, groupAbility_);
        _os.write(NAME_UMABILITY2, umAbility2_);
        _os.write(NAME_MULTIPLEMSG, multipleMsg_);
        _os.write(NAME_CIRCLEABILITY, circleAbility_);
        _os.write(NAME_SERVICENOABILITY, serviceNoAbility_);
        _os.write(NAME_UNREADMSGPUSH, unreadMsgPush_);
        _os.write(NAME_DEVICEBRAND, deviceBrand_);
        _os.write(NAME_PULICNOFORWARD, pulicNoForward_);
        _os.write(NAME_BATCHGMCHANGE, batchGMChange_);
        _os.write(NAME_NOTIFYMSGREAD, notifyMsgRead_);
        _os.write(NAME_MULTITERMINALONLINE, multiTerminalOnline_);
        _os.write(NAME_TERMINALCOMPATIBLE, terminalCompatible_);
        _os.write(NAME_LOGINREPLAYATTACK, loginReplayAttack_);
        _os.write(NAME_MICROAPPOA, microAPPOA_);
        _os.write(NAME_ESPACEGOLF, eSpaceGolf_);
    }

    /**
     * @param _is
     *            json解码流
     * @throws JsonCodecException
     *             json编解码异常
     */
    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        // Reads the key "actionType" to mirror the JSON encodeOne rather than NAME_ACTIONTYPE, so
        // a value written by that encoder lands back in actionType_. As with XML, each read
        // receives the current value and its result replaces the field.
        actionType_ = _is.read("actionType", actionType_);
        os_ = _is.read(NAME_OS, os_);
        ua_ = _is.read(NAME_UA, ua_);
        vr_ = _is.read(NAME_VR, vr_);
        la_ = _is.read(NAME_LA, la_);
        user_ = _is.read(NAME_USER, user_);
        encrypt_ = _is.read(NAME_ENCRYPT, encrypt_);
        umAbility_ = _is.read(NAME_UMABILITY, umAbility_);
        encrypt2_ = _is.read(NAME_ENCRYPT2, encrypt2_);
        tcpv3GroupSupport_ = _is.read(NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_);
        groupAbility_ = _is.read(NAME_GROUPABILITY, groupAbility_);
        umAbility2_ = _is.read(NAME_UMABILITY2, umAbility2_);
        multipleMsg_ = _is.read(NAME_MULTIPLEMSG, multipleMsg_);
        circleAbility_ = _is.read(NAME_CIRCLEABILITY, circleAbility_);
        serviceNoAbility_ = _is.read(NAME_SERVICENOABILITY, serviceNoAbility_);
        unreadMsgPush_ = _is.read(NAME_UNREADMSGPUSH, unreadMsgPush_);
        deviceBrand_ = _is.read(NAME_DEVICEBRAND, deviceBrand_);
        pulicNoForward_ = _is.read(NAME_PULICNOFORWARD, pulicNoForward_);
        batchGMChange_ = _is.read(NAME_BATCHGMCHANGE, batchGMChange_);
        notifyMsgRead_ = _is.read(NAME_NOTIFYMSGREAD, notifyMsgRead_);
        multiTerminalOnline_ = _is.read(NAME_MULTITERMINALONLINE, multiTerminalOnline_);
        terminalCompatible_ = _is.read(NAME_TERMINALCOMPATIBLE, terminalCompatible_);
        loginReplayAttack_ = _is.read(NAME_LOGINREPLAYATTACK, loginReplayAttack_);
        microAPPOA_ = _is.read(NAME_MICROAPPOA, microAPPOA_);
        eSpaceGolf_ = _is.read(NAME_ESPACEGOLF, eSpaceGolf_);
    }

    // ---------------
    // dumper
    // ---------------
    /**
     * @param d
     *            打点流
     */
    @Override
    public void dumpOne(Dumper d)
    {
        // Uses the JSON key spelling, lowercase "actionType" first, then the NAME_ keys in id
        // order, so dump output lines up field for field with the JSON form of the message.
        d.write("actionType", actionType_);
        d.write(NAME_OS, os_);
        d.write(NAME_UA, ua_);
        d.write(NAME_VR, vr_);
        d.write(NAME_LA, la_);
        d.write(NAME_USER, user_);
        d.write(NAME_ENCRYPT, encrypt_);
        d.write(NAME_UMABILITY, umAbility_);
        d.write(NAME_ENCRYPT2, encrypt2_);
        d.write(NAME_TCPV3GROUPSUPPORT, tcpv3GroupSupport_);
        d.write(NAME_GROUPABILITY, groupAbility_);
        d.write(NAME_UMABILITY2, umAbility2_);
        d.write(NAME_MULTIPLEMSG, multipleMsg_);
        d.write(NAME_CIRCLEABILITY, circleAbility_);
        d.write(NAME_SERVICENOABILITY, serviceNoAbility_);
        d.write(NAME_UNREADMSGPUSH, unreadMsgPush_);
        d.write(NAME_DEVICEBRAND, deviceBrand_);
        d.write(NAME_PULICNOFORWARD, pulicNoForward_);
        d.write(NAME_BATCHGMCHANGE, batchGMChange_);
        d.write(NAME_NOTIFYMSGREAD, notifyMsgRead_);
        d.write(NAME_MULTITERMINALONLINE, multiTerminalOnline_);
        d.write(NAME_TERMINALCOMPATIBLE, terminalCompatible_);
        d.write(NAME_LOGINREPLAYATTACK, loginReplayAttack_);
        d.write(NAME_MICROAPPOA, microAPPOA_);
        d.write(NAME_ESPACEGOLF, eSpaceGolf_);
    }

    // ---------------
    // 其它接口
    // ---------------
    /**
     * @return 获取根属性名
     */
    @Override
    public String getRootName()
    {
        // Constant, independent of field contents; every CheckVersion reports the same root name.
        return "root";
    }

    /**
     * @return 获取命令码
     */
    @Override
    public CmdCode getCmdCode()
    {
        // Returns the static CMD_CODE, CC_VersionCheck; that constant is also public, so callers
        // can read it without an instance.
        return CMD_CODE;
    }

}
