/*
 * Defines a message bound to CmdCode.CC_Login: a large flat record of strings, shorts, ints,
 * floats, a map and a collection, plus nested record types, each able to write itself to and read
 * itself back from XML and JSON streams and to print itself through a Dumper. Every top-level
 * field is tied to a numeric ID passed only to the XML calls, a name used as XML name, JSON key
 * and dump label, and a null VARNAME constant. The five codec methods each handle the parent
 * RootErrorMsg first, then walk the fields in one shared order. Decoding hands each field's
 * current value to the stream and stores what comes back, so field initializers are what a fresh
 * instance presents to the stream. The nested Backup, VideoCodec (with FrameSize, FrameRate and
 * DataRate), LoginDevice and PushConfig types repeat this pattern with their own ID numbering and
 * root names.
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

import java.util.Collection;
import java.util.Map;

/**
 * Adds its own fields on top of whatever RootErrorMsg carries. Each field lives in several places
 * that must stay in step: an ID_ constant, a NAME_ constant, a VARNAME_ constant, the field and
 * its accessors, and one line in each of encodeOne(XmlOutputStream), decodeOne(XmlInputStream),
 * encodeOne(JsonOutStream), decodeOne(JsonInStream) and dumpOne. Leaving any one of these out
 * makes that field missing from that one path, for example written to XML but never read back from
 * it. Nothing in the class checks that the lists agree.
 */
public class LoginAck extends RootErrorMsg
{
    /**
     * Version stamp that Java serialization compares when an instance is read back from a
     * serialized byte stream; a mismatch raises InvalidClassException. Changing it therefore stops
     * instances serialized before the change from being read by the new class, and leaving it
     * unchanged after an incompatible field change lets old data be read into the new layout.
     */
    private static final long serialVersionUID = 5507734570264337556L;
    
    /**
     * Numeric tags passed only to the XmlOutputStream.field and XmlInputStream.field calls; the
     * JSON and dump paths never see them and work from the NAME_ strings alone. This class numbers
     * its own fields from 3 up to 155, and 68 is not used between ID_HOLDDURATION and ID_ILBCMODE.
     * A field must be given the same ID in encodeOne and decodeOne, and a new field needs a value
     * not already used in this list.
     */
    private static final int ID_NAME = 3;
    private static final int ID_MOBILE = 4;
    private static final int ID_CALLNO = 5;
    private static final int ID_SEX = 6;
    private static final int ID_HEADADDRESS = 7;
    private static final int ID_MAILADDRESS = 8;
    private static final int ID_FUNCID = 9;
    private static final int ID_IMUSERVER = 10;
    private static final int ID_IMUPORT = 11;
    private static final int ID_MAXCONFNUM = 12;
    private static final int ID_MAXSMSNUM = 13;
    private static final int ID_VOIPUNM = 14;
    private static final int ID_VOIPPIN = 15;
    private static final int ID_SERVERIP = 16;
    private static final int ID_SERVERPORT = 17;
    private static final int ID_COUNTRYCODE = 18;
    private static final int ID_USERAGENT = 19;
    private static final int ID_SERVERDOMAIN = 20;
    private static final int ID_OUTGOINGACCCODE = 21;
    private static final int ID_ENTVLEVEL = 22;
    /**
     * Tag for update_, one of the fields whose XML name and JSON key differ; see NAME_UPDATE.
     */
    private static final int ID_UPDATE = 23;
    private static final int ID_UCNUM = 24;
    private static final int ID_UCPIN = 25;
    private static final int ID_IMNUM = 26;
    private static final int ID_IMPIN = 27;
    private static final int ID_SIGNATURE = 28;
    private static final int ID_HEADID = 29;
    private static final int ID_CONFADDR = 30;
    private static final int ID_ID = 31;
    private static final int ID_ESPACENUMBER = 32;
    private static final int ID_STAFFNO = 33;
    private static final int ID_PHONE = 34;
    private static final int ID_VOIP = 35;
    private static final int ID_VOIP2 = 36;
    private static final int ID_FAX = 37;
    private static final int ID_EMAIL = 38;
    private static final int ID_SHORTPHONE = 39;
    private static final int ID_OFFICEPHONE = 40;
    private static final int ID_BINDNO = 41;
    private static final int ID_DEPTNAME = 42;
    private static final int ID_DEPTDESC = 43;
    private static final int ID_ADDRESS = 44;
    private static final int ID_BACKUP = 45;
    private static final int ID_MSGSIZE = 46;
    private static final int ID_PICSIZE = 47;
    private static final int ID_CONFCODE = 48;
    private static final int ID_NATIVENAME = 49;
    private static final int ID_LOCATION = 50;
    private static final int ID_MAADEPLOYID =51;
    private static final int ID_AUDIOCODEC = 52;
    private static final int ID_VOICEMAILACCESSCODE = 53;
    private static final int ID_LASTLOCATION = 54;
    private static final int ID_CALLLIMITTYPE = 55;
    private static final int ID_MAILBOXNUM = 56;
    private static final int ID_HOMEPAGE = 57;
    private static final int ID_POSITION = 58;
    private static final int ID_POSTALCODE = 59;
    private static final int ID_ANR = 60;
    private static final int ID_AUDIODSCP = 61;
    private static final int ID_VIDEODSCP = 62;
    private static final int ID_DATADSCP = 63;
    private static final int ID_SIPDSCP = 64;
    private static final int ID_MAADSCP = 65;
    private static final int ID_CONTROLCFU = 66;
    private static final int ID_HOLDDURATION = 67;
    private static final int ID_ILBCMODE = 69;
    private static final int ID_SNRNUMBER = 70;
    private static final int ID_PASSWORD = 71;
    private static final int ID_PASSWORDCALLACCESSCODE = 72;
    private static final int ID_SNRACCESSCODE = 73;
    private static final int ID_ENTERPRISEID = 74;
    private static final int ID_EMSADDRESS1 = 75;
    private static final int ID_EMSADDRESS2 = 76;
    private static final int ID_EMSACCOUNT = 77;
    private static final int ID_EMSPASSWORD = 78;
    private static final int ID_SRTPPOLICY = 79;
    private static final int ID_TLSPOLICY = 80;
    private static final int ID_USERID = 81;
    private static final int ID_OTHERLOGINTYPE = 82;
    private static final int ID_UMSERVERHTTP = 83;
    private static final int ID_UMSERVERHTTPS = 84;
    private static final int ID_DIGITMAP = 85;
    private static final int ID_HELP = 86;
    private static final int ID_CONFUPDATE = 87;
    private static final int ID_NOTESMAIL = 88;
    private static final int ID_FAXLIST = 89;
    private static final int ID_OTHERINFO = 90;
    private static final int ID_CONTACT = 91;
    private static final int ID_ASSISTANTLIST = 92;
    private static final int ID_DISPLAYNAME = 93;
    private static final int ID_FOREIGNNAME = 94;
    private static final int ID_VOIPLIST = 95;
    private static final int ID_ROOM = 96;
    private static final int ID_INTERPHONELIST = 97;
    private static final int ID_DEPTDESCENGLISH = 98;
    private static final int ID_MOBILELIST = 99;
    private static final int ID_PHONELIST = 100;
    private static final int ID_HOMEPHONE = 101;
    private static final int ID_VIDEOCODEC = 102;
    private static final int ID_REGEXPIRES = 103;
    private static final int ID_SESSIONEXPIRES =104;
    private static final int ID_MAXCONTACT = 105;
    private static final int ID_OPUSSAMPLINGFREQ =106;
    private static final int ID_NETATE = 107;
    private static final int ID_REJECTRESPONSE = 108;
    private static final int ID_SP2 = 109;
    private static final int ID_M2 = 110;
    private static final int ID_SPDOMAIN = 111;
    private static final int ID_SP2DOMAIN = 112;
    private static final int ID_VOIPDOMAIN = 113;
    private static final int ID_VOIP2DOMAIN = 114;
    private static final int ID_SOFTCLIENTEXTPHONE = 115;
    private static final int ID_SOFTCLIENTEXTPHONEDOMAIN = 116;
    private static final int ID_CONFMEDIAXNUMBER = 117;
    private static final int ID_HEARTBEATTIME = 118;
    private static final int ID_AUDIOCODECMOBILE = 119;
    private static final int ID_SP3 = 120;
    private static final int ID_SP3DOMAIN = 121;
    private static final int ID_SP4 = 122;
    private static final int ID_SP4DOMAIN = 123;
    private static final int ID_SP5 = 124;
    private static final int ID_SP5DOMAIN = 125;
    private static final int ID_SP6 = 126;
    private static final int ID_SP6DOMAIN = 127;
    private static final int ID_VOIP3 = 128;
    private static final int ID_VOIP4 = 129;
    private static final int ID_VOIP5 = 130;
    private static final int ID_VOIP6 = 131;
    private static final int ID_SCORENETDEPLOYMODEL = 132;
    private static final int ID_MOSTHRESHOLD = 133;
    private static final int ID_VQMINTERVAL = 134;
    private static final int ID_BINDNOHIDEFLAG = 135;
    private static final int ID_SSLSOUTHTLSADDRESS = 136;
    private static final int ID_SSLNORTHTLSADDRESS = 137;
    private static final int ID_GROUPCAPACITY = 138;
    private static final int ID_UMSERVERPWD = 139;
    private static final int ID_GROUPMAXNUM = 140;
    private static final int ID_POSTERID = 141;
    private static final int ID_COMPONENTPARAMS = 142;
    private static final int ID_POSTERTIMESTAMP = 143;
    private static final int ID_POSTERBEGINTIME = 144;
    private static final int ID_POSTERENDTIME = 145;
    private static final int ID_DNDACTIVE = 146;
    private static final int ID_DNDDEACTIVE = 147;
    private static final int ID_DNDCONFIG = 148;
    private static final int ID_DNDSTATUS = 149;
    private static final int ID_PUSHCONFIG = 150;
    private static final int ID_MOSVALUE = 151;
    private static final int ID_FRIENDCIRCLEFIRSTUSED = 152;
    private static final int ID_UMHTTPLIST = 153;
    private static final int ID_UMHTTPSLIST = 154;
    /**
     * Highest tag in this class. A new top-level field appended after it would take the next free
     * value, and that value has to be used in both XML methods.
     */
    private static final int ID_DEVICELIST =155;
    
    /**
     * Names used in three roles: the name handed to the XML stream beside the numeric ID, the key
     * written and read in JSON, and the label printed by dumpOne. Several JSON and dump calls
     * bypass these constants with string literals, namely update, confUpdate and
     * friendCircleFirstUsed in all three, and help, notesMail and faxList in the JSON reader only.
     * Renaming one of those constants therefore does not rename the corresponding literal key.
     */
    private static final String NAME_NAME = "name";
    private static final String NAME_MOBILE = "mobile";
    private static final String NAME_CALLNO = "callno";
    private static final String NAME_SEX = "sex";
    private static final String NAME_HEADADDRESS = "headaddress";
    private static final String NAME_MAILADDRESS = "mailaddress";
    private static final String NAME_FUNCID = "funcid";
    private static final String NAME_IMUSERVER = "imuserver";
    private static final String NAME_IMUPORT = "imuport";
    private static final String NAME_MAXCONFNUM = "maxconfnum";
    private static final String NAME_MAXSMSNUM = "maxsmsnum";
    private static final String NAME_VOIPUNM = "voipunm";
    private static final String NAME_VOIPPIN = "voippin";
    private static final String NAME_SERVERIP = "serverip";
    private static final String NAME_SERVERPORT = "serverport";
    private static final String NAME_COUNTRYCODE = "countrycode";
    private static final String NAME_USERAGENT = "useragent";
    private static final String NAME_SERVERDOMAIN = "serverdomain";
    private static final String NAME_OUTGOINGACCCODE = "outgoingacccode";
    private static final String NAME_ENTVLEVEL = "entvlevel";
    /**
     * XML name of update_. The JSON writer, JSON reader and dumper all use the literal update
     * instead, so the same value appears as isupdate in XML and as update in JSON. A message
     * decoded from XML and re-encoded as JSON thus carries the value under a different key than it
     * arrived with.
     */
    private static final String NAME_UPDATE = "isupdate";
    private static final String NAME_UCNUM = "ucnum";
    private static final String NAME_UCPIN = "ucpin";
    private static final String NAME_IMNUM = "imnum";
    private static final String NAME_IMPIN = "impin";
    private static final String NAME_SIGNATURE = "signature";
    private static final String NAME_HEADID = "headid";
    private static final String NAME_CONFADDR = "confaddr";
    private static final String NAME_ID = "id";
    private static final String NAME_ESPACENUMBER = "eSpaceNumber";
    private static final String NAME_STAFFNO = "staffNo";
    private static final String NAME_PHONE = "phone";
    private static final String NAME_VOIP = "voip";
    private static final String NAME_VOIP2 = "voip2";
    private static final String NAME_FAX = "fax";
    private static final String NAME_EMAIL = "email";
    private static final String NAME_SHORTPHONE = "shortPhone";
    private static final String NAME_OFFICEPHONE = "officePhone";
    private static final String NAME_BINDNO = "bindNo";
    private static final String NAME_DEPTNAME = "deptName";
    private static final String NAME_DEPTDESC = "deptDesc";
    private static final String NAME_ADDRESS = "address";
    private static final String NAME_BACKUP = "backup";
    private static final String NAME_MSGSIZE = "msgSize";
    private static final String NAME_PICSIZE = "picSize";
    private static final String NAME_CONFCODE = "confCode";
    private static final String NAME_NATIVENAME = "nativeName";
    private static final String NAME_LOCATION = "location";
    private static final String NAME_MAADEPLOYID = "maaDeployID";
    private static final String NAME_AUDIOCODEC = "audioCodec";
    private static final String NAME_VOICEMAILACCESSCODE = "voiceMailAccessCode";
    private static final String NAME_LASTLOCATION = "lastLocation";
    private static final String NAME_CALLLIMITTYPE = "callLimitType";
    private static final String NAME_MAILBOXNUM = "mailBoxNum";
    private static final String NAME_HOMEPAGE = "homepage";
    private static final String NAME_POSITION = "position";
    private static final String NAME_POSTALCODE = "postalcode";
    private static final String NAME_ANR = "ANR";
    private static final String NAME_AUDIODSCP = "audioDSCP";
    private static final String NAME_VIDEODSCP = "videoDSCP";
    private static final String NAME_DATADSCP = "dataDSCP";
    private static final String NAME_SIPDSCP = "sipDSCP"; 
    private static final String NAME_MAADSCP = "maaDSCP";
    private static final String NAME_CONTROLCFU = "controlCFU";
    private static final String NAME_HOLDDURATION = "holdDuration";
    private static final String NAME_ILBCMODE = "iLBCMode";
    private static final String NAME_SNRNUMBER = "SNRNumber";
    private static final String NAME_PASSWORD = "password";
    private static final String NAME_PASSWORDCALLACCESSCODE = "passwordCallAccessCode";
    private static final String NAME_SNRACCESSCODE = "SNRAccessCode";
    private static final String NAME_ENTERPRISEID = "enterpriseID";
    private static final String NAME_EMSADDRESS1 = "emsAddress1";
    private static final String NAME_EMSADDRESS2 = "emsAddress2";
    private static final String NAME_EMSACCOUNT = "emsAccount";
    private static final String NAME_EMSPASSWORD = "emsPassword";
    private static final String NAME_SRTPPOLICY = "srtpPolicy";
    private static final String NAME_TLSPOLICY = "tlsPolicy";
    private static final String NAME_USERID = "userID";
    private static final String NAME_OTHERLOGINTYPE = "otherLoginType";
    private static final String NAME_UMSERVERHTTP = "umServerHttp";
    private static final String NAME_UMSERVERHTTPS = "umServerHttps";
    private static final String NAME_DIGITMAP = "digitMap";
    /**
     * The JSON reader asks for the literal help, which equals this value, while the JSON writer
     * uses this constant. Changing the constant alone would make encodeOne(JsonOutStream) write a
     * key that decodeOne(JsonInStream) no longer reads.
     */
    private static final String NAME_HELP = "help";
    /**
     * XML name of confUpdate_. JSON and the dumper use the literal confUpdate without the is
     * prefix, so the key differs between the two formats.
     */
    private static final String NAME_CONFUPDATE = "isConfUpdate";
    /**
     * Used by the XML calls, the JSON writer and the dumper, while the JSON reader spells out
     * notesMail as a literal; NAME_FAXLIST below has the same split. Both constants and their
     * literals must be changed together to keep JSON round trips intact.
     */
    private static final String NAME_NOTESMAIL = "notesMail";
    private static final String NAME_FAXLIST = "faxList";
    private static final String NAME_OTHERINFO = "otherInfo";
    private static final String NAME_CONTACT = "contact";
    private static final String NAME_ASSISTANTLIST = "assistantList";
    private static final String NAME_DISPLAYNAME = "displayName";
    private static final String NAME_FOREIGNNAME = "foreignName";
    private static final String NAME_VOIPLIST = "voipList";
    private static final String NAME_ROOM = "room";
    private static final String NAME_INTERPHONELIST = "interPhoneList";
    private static final String NAME_DEPTDESCENGLISH = "deptDescEnglish";
    private static final String NAME_MOBILELIST = "mobileList";
    private static final String NAME_PHONELIST = "phoneList";
    private static final String NAME_HOMEPHONE = "homePhone";
    private static final String NAME_VIDEOCODEC = "videoCodec";
    private static final String NAME_REGEXPIRES = "regExpires";
    private static final String NAME_SESSIONEXPIRES = "sessionExpires";
    private static final String NAME_MAXCONTACT = "maxContact";
    private static final String NAME_OPUSSAMPLINGFREQ = "opusSamplingFreq";
    private static final String NAME_NETATE = "netate";
    private static final String NAME_REJECTRESPONSE = "rejectResponse";
    private static final String NAME_SP2 = "sp2";
    private static final String NAME_M2 = "m2";
    private static final String NAME_SPDOMAIN = "spDomain";
    private static final String NAME_SP2DOMAIN = "sp2Domain";
    private static final String NAME_VOIPDOMAIN = "voipDomain";
    private static final String NAME_VOIP2DOMAIN = "voip2Domain";
    private static final String NAME_SOFTCLIENTEXTPHONE = "softClientExtPhone";
    private static final String NAME_SOFTCLIENTEXTPHONEDOMAIN = "softClientExtPhoneDomain";
    private static final String NAME_CONFMEDIAXNUMBER = "confMediaXNumber";
    private static final String NAME_HEARTBEATTIME = "heartBeatTime";
    private static final String NAME_AUDIOCODECMOBILE = "audioCodecMobile";
    private static final String NAME_SP3 = "sp3";
    private static final String NAME_SP3DOMAIN = "sp3Domain";
    private static final String NAME_SP4 = "sp4";
    private static final String NAME_SP4DOMAIN = "sp4Domain";
    private static final String NAME_SP5 = "sp5";
    private static final String NAME_SP5DOMAIN = "sp5Domain";
    private static final String NAME_SP6 = "sp6";
    private static final String NAME_SP6DOMAIN = "sp6Domain";
    private static final String NAME_VOIP3 = "voip3";
    private static final String NAME_VOIP4 = "voip4";
    private static final String NAME_VOIP5 = "voip5";
    private static final String NAME_VOIP6 = "voip6";
    private static final String NAME_SCORENETDEPLOYMODEL = "sCoreNetDeployModel";
    private static final String NAME_MOSTHRESHOLD = "mosthreshold";
    private static final String NAME_VQMINTERVAL = "vqminterval";
    private static final String NAME_BINDNOHIDEFLAG = "bindnoHideFlag";
    private static final String NAME_SSLSOUTHTLSADDRESS = "SSLSouthTLSAddress";
    private static final String NAME_SSLNORTHTLSADDRESS = "SSLNorthTLSAddress";
    private static final String NAME_GROUPCAPACITY = "groupCapacity";
    private static final String NAME_UMSERVERPWD ="umServerPwd"; 
    private static final String NAME_GROUPMAXNUM = "groupMaxNum";
    private static final String NAME_POSTERID = "posterId";
    private static final String NAME_COMPONENTPARAMS = "componentParams";
    private static final String NAME_POSTERTIMESTAMP = "posterTimestamp";
    private static final String NAME_POSTERBEGINTIME = "posterBeginTime";
    private static final String NAME_POSTERENDTIME = "posterEndTime";
    private static final String NAME_DNDACTIVE = "DNDActive";
    private static final String NAME_DNDDEACTIVE = "DNDDeactive";
    private static final String NAME_DNDCONFIG = "DNDConfig";
    private static final String NAME_DNDSTATUS = "DNDStatus";
    private static final String NAME_PUSHCONFIG = "pushConfig";
    private static final String NAME_MOSVALUE = "mosValue";
    /**
     * XML name of friendCircleFirstUsed_. JSON and the dumper use the literal
     * friendCircleFirstUsed, dropping the is prefix, so the two formats key this value
     * differently.
     */
    private static final String NAME_FRIENDCIRCLEFIRSTUSED = "isFriendCircleFirstUsed";
    private static final String NAME_UMHTTPLIST = "umHttpList";
    private static final String NAME_UMHTTPSLIST = "umHttpsList";
    /**
     * Name of the whole device collection in XML, JSON and the dump. The XML calls additionally
     * pass ELEMENTNAME_DEVICELIST for the individual entries; the JSON calls pass only this name
     * and the entry class.
     */
    private static final String NAME_DEVICELIST = "deviceList";
    /**
     * Per-entry name for deviceList_. Both XML calls for the device list pass it beside
     * LoginDevice.class, and LoginDevice.getRootName returns it, so one constant drives both. The
     * JSON calls do not use it.
     */
    private static final String ELEMENTNAME_DEVICELIST ="loginDevice";
    

    /**
     * One constant per field, every one null, passed as the trailing string argument of each XML
     * field call in both directions. The JSON and dump paths never receive them. A new field gets
     * its own null constant so its XML calls have the same argument shape as the rest.
     */
    private static final String VARNAME_NAME = null;
    private static final String VARNAME_MOBILE = null;
    private static final String VARNAME_CALLNO = null;
    private static final String VARNAME_SEX = null;
    private static final String VARNAME_HEADADDRESS = null;
    private static final String VARNAME_MAILADDRESS = null;
    private static final String VARNAME_FUNCID = null;
    private static final String VARNAME_IMUSERVER = null;
    private static final String VARNAME_IMUPORT = null;
    private static final String VARNAME_MAXCONFNUM = null;
    private static final String VARNAME_MAXSMSNUM = null;
    private static final String VARNAME_VOIPUNM = null;
    private static final String VARNAME_VOIPPIN = null;
    private static final String VARNAME_SERVERIP = null;
    private static final String VARNAME_SERVERPORT = null;
    private static final String VARNAME_COUNTRYCODE = null;
    private static final String VARNAME_USERAGENT = null;
    private static final String VARNAME_SERVERDOMAIN = null;
    private static final String VARNAME_OUTGOINGACCCODE = null;
    private static final String VARNAME_ENTVLEVEL = null;
    private static final String VARNAME_UPDATE = null;
    private static final String VARNAME_UCNUM = null;
    private static final String VARNAME_UCPIN = null;
    private static final String VARNAME_IMNUM = null;
    private static final String VARNAME_IMPIN = null;
    private static final String VARNAME_SIGNATURE = null;
    private static final String VARNAME_HEADID = null;
    private static final String VARNAME_CONFADDR = null;
    private static final String VARNAME_ID = null;
    private static final String VARNAME_ESPACENUMBER = null;
    private static final String VARNAME_STAFFNO = null;
    private static final String VARNAME_PHONE = null;
    private static final String VARNAME_VOIP = null;
    private static final String VARNAME_VOIP2 = null;
    private static final String VARNAME_FAX = null;
    private static final String VARNAME_EMAIL = null;
    private static final String VARNAME_SHORTPHONE = null;
    private static final String VARNAME_OFFICEPHONE = null;
    private static final String VARNAME_BINDNO = null;
    private static final String VARNAME_DEPTNAME = null;
    private static final String VARNAME_DEPTDESC = null;
    private static final String VARNAME_ADDRESS = null;
    private static final String VARNAME_BACKUP = null;
    private static final String VARNAME_MSGSIZE = null;
    private static final String VARNAME_PICSIZE = null;
    private static final String VARNAME_CONFCODE = null;
    private static final String VARNAME_NATIVENAME = null;
    private static final String VARNAME_LOCATION = null;
    private static final String VARNAME_MAADEPLOYID =null;
    private static final String VARNAME_AUDIOCODEC = null;
    private static final String VARNAME_VOICEMAILACCESSCODE = null;
    private static final String VARNAME_LASTLOCATION = null;
    private static final String VARNAME_CALLLIMITTYPE = null;
    private static final String VARNAME_MAILBOXNUM = null;
    private static final String VARNAME_HOMEPAGE = null;
    private static final String VARNAME_POSITION = null;
    private static final String VARNAME_POSTALCODE = null;
    private static final String VARNAME_ANR = null;
    private static final String VARNAME_AUDIODSCP = null;
    private static final String VARNAME_VIDEODSCP = null;
    private static final String VARNAME_DATADSCP = null;
    private static final String VARNAME_SIPDSCP = null; 
    private static final String VARNAME_MAADSCP = null;
    private static final String VARNAME_CONTROLCFU = null;
    private static final String VARNAME_HOLDDURATION = null;
    private static final String VARNAME_ILBCMODE = null;
    private static final String VARNAME_SNRNUMBER = null;
    private static final String VARNAME_PASSWORD = null;
    private static final String VARNAME_PASSWORDCALLACCESSCODE = null;
    private static final String VARNAME_SNRACCESSCODE = null;
    private static final String VARNAME_ENTERPRISEID = null;
    private static final String VARNAME_EMSADDRESS1 = null;
    private static final String VARNAME_EMSADDRESS2 = null;
    private static final String VARNAME_EMSACCOUNT = null;
    private static final String VARNAME_EMSPASSWORD = null;
    private static final String VARNAME_SRTPPOLICY = null;
    private static final String VARNAME_TLSPOLICY = null;
    private static final String VARNAME_USERID = null;
    private static final String VARNAME_OTHERLOGINTYPE = null;
    private static final String VARNAME_UMSERVERHTTP = null;
    private static final String VARNAME_UMSERVERHTTPS = null;
    private static final String VARNAME_DIGITMAP = null;
    private static final String VARNAME_HELP = null;
    private static final String VARNAME_CONFUPDATE = null;
    private static final String VARNAME_NOTESMAIL = null;
    private static final String VARNAME_FAXLIST = null;
    private static final String VARNAME_OTHERINFO = null;
    private static final String VARNAME_CONTACT = null;
    private static final String VARNAME_ASSISTANTLIST = null;
    private static final String VARNAME_DISPLAYNAME = null;
    private static final String VARNAME_FOREIGNNAME = null;
    private static final String VARNAME_VOIPLIST = null;
    private static final String VARNAME_ROOM = null;
    private static final String VARNAME_INTERPHONELIST = null;
    private static final String VARNAME_DEPTDESCENGLISH = null;
    private static final String VARNAME_MOBILELIST = null;
    private static final String VARNAME_PHONELIST = null;
    private static final String VARNAME_HOMEPHONE = null;
    private static final String VARNAME_VIDEOCODEC = null;
    private static final String VARNAME_REGEXPIRES = null;
    private static final String VARNAME_SESSIONEXPIRES = null;
    private static final String VARNAME_MAXCONTACT = null;
    private static final String VARNAME_OPUSSAMPLINGFREQ = null; 
    private static final String VARNAME_NETATE = null;
    private static final String VARNAME_REJECTRESPONSE = null;
    private static final String VARNAME_SP2 = null;
    private static final String VARNAME_M2 = null;
    private static final String VARNAME_SPDOMAIN = null;
    private static final String VARNAME_SP2DOMAIN = null;
    private static final String VARNAME_VOIPDOMAIN = null;
    private static final String VARNAME_VOIP2DOMAIN = null;
    private static final String VARNAME_SOFTCLIENTEXTPHONE = null;
    private static final String VARNAME_SOFTCLIENTEXTPHONEDOMAIN = null;
    private static final String VARNAME_CONFMEDIAXNUMBER = null;
    private static final String VARNAME_HEARTBEATTIME = null;
    private static final String VARNAME_AUDIOCODECMOBILE = null;
    private static final String VARNAME_SP3 = null;
    private static final String VARNAME_SP3DOMAIN = null;
    private static final String VARNAME_SP4 = null;
    private static final String VARNAME_SP4DOMAIN = null;
    private static final String VARNAME_SP5 = null;
    private static final String VARNAME_SP5DOMAIN = null;
    private static final String VARNAME_SP6 = null;
    private static final String VARNAME_SP6DOMAIN = null;
    private static final String VARNAME_VOIP3 = null;
    private static final String VARNAME_VOIP4 = null;
    private static final String VARNAME_VOIP5 = null;
    private static final String VARNAME_VOIP6 = null;
    private static final String VARNAME_SCORENETDEPLOYMODEL = null;
    private static final String VARNAME_MOSTHRESHOLD = null;
    private static final String VARNAME_VQMINTERVAL = null;
    private static final String VARNAME_BINDNOHIDEFLAG = null;
    private static final String VARNAME_SSLSOUTHTLSADDRESS = null;
    private static final String VARNAME_SSLNORTHTLSADDRESS = null;
    private static final String VARNAME_GROUPCAPACITY = null;
    private static final String VARNAME_UMSERVERPWD = null ;
    private static final String VARNAME_GROUPMAXNUM = null;
    private static final String VARNAME_POSTERID = null;
    private static final String VARNAME_COMPONENTPARAMS = null;
    private static final String VARNAME_POSTERTIMESTAMP = null;
    private static final String VARNAME_POSTERBEGINTIME = null;
    private static final String VARNAME_POSTERENDTIME = null;
    private static final String VARNAME_DNDACTIVE = null;
    private static final String VARNAME_DNDDEACTIVE = null;
    private static final String VARNAME_DNDCONFIG = null;
    private static final String VARNAME_DNDSTATUS = null;
    private static final String VARNAME_PUSHCONFIG = null;
    private static final String VARNAME_MOSVALUE = null;
    private static final String VARNAME_FRIENDCIRCLEFIRSTUSED = null;
    private static final String VARNAME_UMHTTPLIST = null;
    private static final String VARNAME_UMHTTPSLIST = null;
    private static final String VARNAME_DEVICELIST = null;

    /**
     * Command code returned by getCmdCode; being public and static it can be compared without an
     * instance.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_Login;

    /**
     * Nested Backup record, null until a setter or decode fills it. Both encoders pass
     * Backup.class with it and both decoders read it with Backup.class, so the type used here and
     * in those four calls must match.
     */
    private Backup backup_;

    private String name_;

    private String mobile_;

    private String sex_;

    private String headaddress_;

    private String address_;

    private String mailaddress_;

    /**
     * LoginAck and its nested Backup both hold values named serverip, serverport, umServerHttp and
     * umServerHttps. The top-level copies are written directly among this class's fields; the
     * Backup copies are written inside the backup record under the same names, so the two sets are
     * separate storage.
     */
    private String serverip_;

    private String countrycode_;

    private String eSpaceNumber_;

    private String staffNo_;

    private String bindNo_;

    private String callno_;

    private String serverport_;

    private String id_;

    private String useragent_;

    private String phone_;

    private String serverdomain_;

    private String voip_;

    private String voip2_;

    private String voipunm_;

    private String voippin_;

    private String deptName_;

    private String deptDesc_;

    private String headid_;

    private String fax_;

    private String email_;

    private String shortPhone_;

    private String officePhone_;

    private String signature_;

    private String confaddr_;

    private String imuserver_;

    private String imuport_;

    /**
     * Stored as a 16-bit short, range -32768 to 32767, and its setter takes a short, so an int
     * from elsewhere must be cast, and (short) 40000 becomes -25536. The same holds for
     * maxsmsnum_, entvlevel_, update_, location_, callLimitType_, srtpPolicy_, tlsPolicy_ and
     * confUpdate_.
     */
    private short maxconfnum_;

    private short maxsmsnum_;

    private String ucnum_;

    private String ucpin_;

    private String imnum_;

    private String impin_;

    private String funcid_;

    private String outgoingacccode_;

    private short entvlevel_;

    /**
     * Carried under isupdate in XML but under update in JSON and in the dump.
     */
    private short update_;

    private int msgSize_;

    private int picSize_;

    private int controlCFU_;

    private int holdDuration_;

    private String confCode_;

    private String nativeName_;

    private short location_;

    private String maaDeployID_;

    private String audioCodec_;

    private String voiceMailAccessCode_;

    private String lastLocation_;

    /**
     * Starts at -1 rather than 0. Until a setter or decode replaces it, both encoders write -1,
     * and both decoders hand -1 to the stream as the current value. Code reading it must treat -1,
     * not 0, as the value of an untouched instance.
     */
    private short callLimitType_ = -1;

    private String mailBoxNum_;

    private String homepage_;

    private String position_;

    private String postalcode_;

    private int ANR_;

    private int audioDSCP_;

    private int videoDSCP_;

    private int dataDSCP_;

    private int sipDSCP_;

    private int maaDSCP_;

    /**
     * Starts at 30, so an instance built with new and never changed encodes 30 here in both
     * formats, and each decoder passes 30 to the stream as the current value.
     */
    private int iLBCMode_ = 30;

    private String SNRNumber_;

    private String password_;

    private String passwordCallAccessCode_;

    private String SNRAccessCode_;

    private String enterpriseID_;

    private String emsAddress1_;

    private String emsAddress2_;

    private String emsAccount_;

    private String emsPassword_;

    private short srtpPolicy_;

    private short tlsPolicy_;

    private int userID_;

    /**
     * Starts at -1, like callLimitType_ and sCoreNetDeployModel_, so 0 is not the untouched value
     * for these three.
     */
    private int otherLoginType_ = -1;

    private String umServerHttp_;

    private String umServerHttps_;

    private String digitMap_;

    private String help_;

    /**
     * Short carried under isConfUpdate in XML but under confUpdate in JSON and the dump.
     */
    private short confUpdate_;

    private String notesMail_;

    private String faxList_;

    private String otherInfo_;

    private String contact_;

    private String assistantList_;

    private String displayName_;

    private String foreignName_;

    private String voipList_;

    private String room_;

    private String interPhoneList_;

    private String deptDescEnglish_;

    private String mobileList_;

    private String phoneList_;

    private String homePhone_;

    /**
     * Nested VideoCodec, null until set or decoded. A VideoCodec created with new also has null
     * tables; the defaults 15 and 192 exist only once FrameRate and DataRate instances are
     * created.
     */
    private VideoCodec videoCodec_;

    private int regExpires_;

    private int sessionExpires_;

    private int maxContact_;

    /**
     * Starts at 16000. Like the other initialized fields, this is what an untouched instance
     * encodes and what decode passes to the stream as the current value.
     */
    private int opusSamplingFreq_ = 16000;

    /**
     * Starts at 2 and is handled like opusSamplingFreq_: written as an int and read back with its
     * current value passed in.
     */
    private int netate_ = 2;

    private String rejectResponse_;

    private String sp2_;

    private String m2_;

    private String spDomain_;

    private String sp2Domain_;

    private String voipDomain_;

    private String voip2Domain_;

    private String softClientExtPhone_;

    private String softClientExtPhoneDomain_;

    private String confMediaXNumber_;

    private int heartBeatTime_;

    private String audioCodecMobile_;

    private String sp3_;

    private String sp3Domain_;

    private String sp4_;

    private String sp4Domain_;

    private String sp5_;

    private String sp5Domain_;

    private String sp6_;

    private String sp6Domain_;

    private String voip3_;

    private String voip4_;

    private String voip5_;

    private String voip6_;

    /**
     * Starts at -1, the third field with that initializer alongside callLimitType_ and
     * otherLoginType_.
     */
    private int sCoreNetDeployModel_ = -1;

    /**
     * Float initialized to 3.6f, which is held as the nearest float, about 3.5999999. Comparing it
     * with == against the double literal 3.6 gives false after widening, so comparisons should use
     * 3.6f or a tolerance. mosValue_ is the other float field.
     */
    private float mosthreshold_ = 3.6f;

    /**
     * Starts at 5; written and read through the int overloads.
     */
    private int vqminterval_ = 5;

    private int bindnoHideFlag_;

    private String SSLSouthTLSAddress_;

    private String SSLNorthTLSAddress_;

    private int groupCapacity_;

    private String umServerPwd_;

    private int groupMaxNum_;

    private String posterId_;

    /**
     * String-to-String map, null until set or decoded. The XML and JSON calls pass String.class
     * twice for key and value types, while dumpOne passes the map alone. The setter keeps the
     * caller's map itself, so later changes the caller makes to it show up in what is encoded.
     */
    private Map<String, String> componentParams_;

    private int posterTimestamp_;

    private int posterBeginTime_;

    private int posterEndTime_;

    private String DNDActive_;

    private String DNDDeactive_;

    private int DNDConfig_;

    private int DNDStatus_;

    /**
     * Nested PushConfig, null until set or decoded; encoded and decoded with PushConfig.class.
     */
    private PushConfig pushConfig_;

    /**
     * Float like mosthreshold_ but without an initializer, so it starts at 0.0f.
     */
    private float mosValue_;

    /**
     * Int carried under isFriendCircleFirstUsed in XML but under friendCircleFirstUsed in JSON and
     * the dump.
     */
    private int friendCircleFirstUsed_;

    private String umHttpList_;

    private String umHttpsList_;

    /**
     * Collection of LoginDevice entries, null until set or decoded. XML writes and reads it with
     * both NAME_DEVICELIST and the per-entry name ELEMENTNAME_DEVICELIST; JSON uses only
     * NAME_DEVICELIST and the entry class. Which Collection implementation a decode produces is
     * decided by the stream.
     */
    private Collection<LoginDevice> deviceList_;

    /**
     * The accessors from here on read and write fields as they are: no validation, no defaulting,
     * no copying of objects passed in, and nothing keeps related fields consistent with one
     * another. A later decode overwrites whatever a setter stored, because each decode line
     * assigns the stream's result back to the field.
     */
    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        this.name_ = name;
    }

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        this.mobile_ = mobile;
    }

    public String getCallno()
    {
        return callno_;
    }

    public void setCallno(String callno)
    {
        this.callno_ = callno;
    }

    public String getSex()
    {
        return sex_;
    }

    public void setSex(String sex)
    {
        this.sex_ = sex;
    }

    public String getHeadaddress()
    {
        return headaddress_;
    }

    public void setHeadaddress(String headaddress)
    {
        this.headaddress_ = headaddress;
    }

    public String getMailaddress()
    {
        return mailaddress_;
    }

    public void setMailaddress(String mailaddress)
    {
        this.mailaddress_ = mailaddress;
    }

    public String getFuncid()
    {
        return funcid_;
    }

    public void setFuncid(String funcid)
    {
        this.funcid_ = funcid;
    }

    public String getImuserver()
    {
        return imuserver_;
    }

    public void setImuserver(String imuserver)
    {
        this.imuserver_ = imuserver;
    }

    public String getImuport()
    {
        return imuport_;
    }

    public void setImuport(String imuport)
    {
        this.imuport_ = imuport;
    }

    public short getMaxconfnum()
    {
        return maxconfnum_;
    }

    public void setMaxconfnum(short maxconfnum)
    {
        this.maxconfnum_ = maxconfnum;
    }

    public short getMaxsmsnum()
    {
        return maxsmsnum_;
    }

    public void setMaxsmsnum(short maxsmsnum)
    {
        this.maxsmsnum_ = maxsmsnum;
    }

    public String getVoipunm()
    {
        return voipunm_;
    }

    public void setVoipunm(String voipunm)
    {
        this.voipunm_ = voipunm;
    }

    public String getVoippin()
    {
        return voippin_;
    }

    public void setVoippin(String voippin)
    {
        this.voippin_ = voippin;
    }

    public String getServerip()
    {
        return serverip_;
    }

    public void setServerip(String serverip)
    {
        this.serverip_ = serverip;
    }

    public String getServerport()
    {
        return serverport_;
    }

    public void setServerport(String serverport)
    {
        this.serverport_ = serverport;
    }

    public String getCountrycode()
    {
        return countrycode_;
    }

    public void setCountrycode(String countrycode)
    {
        this.countrycode_ = countrycode;
    }

    public String getUseragent()
    {
        return useragent_;
    }

    public void setUseragent(String useragent)
    {
        this.useragent_ = useragent;
    }

    public String getServerdomain()
    {
        return serverdomain_;
    }

    public void setServerdomain(String serverdomain)
    {
        this.serverdomain_ = serverdomain;
    }

    public String getOutgoingacccode()
    {
        return outgoingacccode_;
    }

    public void setOutgoingacccode(String outgoingacccode)
    {
        this.outgoingacccode_ = outgoingacccode;
    }

    public short getEntvlevel()
    {
        return entvlevel_;
    }

    public void setEntvlevel(short entvlevel)
    {
        this.entvlevel_ = entvlevel;
    }

    public short getUpdate()
    {
        return update_;
    }

    public void setUpdate(short update)
    {
        this.update_ = update;
    }

    public String getUcnum()
    {
        return ucnum_;
    }

    public void setUcnum(String ucnum)
    {
        this.ucnum_ = ucnum;
    }

    public String getUcpin()
    {
        return ucpin_;
    }

    public void setUcpin(String ucpin)
    {
        this.ucpin_ = ucpin;
    }

    public String getImnum()
    {
        return imnum_;
    }

    public void setImnum(String imnum)
    {
        this.imnum_ = imnum;
    }

    public String getImpin()
    {
        return impin_;
    }

    public void setImpin(String impin)
    {
        this.impin_ = impin;
    }

    public String getSignature()
    {
        return signature_;
    }

    public void setSignature(String signature)
    {
        this.signature_ = signature;
    }

    public String getHeadid()
    {
        return headid_;
    }

    public void setHeadid(String headid)
    {
        this.headid_ = headid;
    }

    public String getConfaddr()
    {
        return confaddr_;
    }

    public void setConfaddr(String confaddr)
    {
        this.confaddr_ = confaddr;
    }

    public String getId()
    {
        return id_;
    }

    public void setId(String id)
    {
        this.id_ = id;
    }

    public String getESpaceNumber()
    {
        return eSpaceNumber_;
    }

    public void setESpaceNumber(String eSpaceNumber)
    {
        this.eSpaceNumber_ = eSpaceNumber;
    }

    public String getStaffNo()
    {
        return staffNo_;
    }

    public void setStaffNo(String staffNo)
    {
        this.staffNo_ = staffNo;
    }

    public String getPhone()
    {
        return phone_;
    }

    public void setPhone(String phone)
    {
        this.phone_ = phone;
    }

    public String getVoip()
    {
        return voip_;
    }

    public void setVoip(String voip)
    {
        this.voip_ = voip;
    }

    public String getVoip2()
    {
        return voip2_;
    }

    public void setVoip2(String voip2)
    {
        this.voip2_ = voip2;
    }

    public String getFax()
    {
        return fax_;
    }

    public void setFax(String fax)
    {
        this.fax_ = fax;
    }

    public String getEmail()
    {
        return email_;
    }

    public void setEmail(String email)
    {
        this.email_ = email;
    }

    public String getShortPhone()
    {
        return shortPhone_;
    }

    public void setShortPhone(String shortPhone)
    {
        this.shortPhone_ = shortPhone;
    }

    public String getOfficePhone()
    {
        return officePhone_;
    }

    public void setOfficePhone(String officePhone)
    {
        this.officePhone_ = officePhone;
    }

    public String getBindNo()
    {
        return bindNo_;
    }

    public void setBindNo(String bindNo)
    {
        this.bindNo_ = bindNo;
    }

    public String getDeptName()
    {
        return deptName_;
    }

    public void setDeptName(String deptName)
    {
        this.deptName_ = deptName;
    }

    public String getDeptDesc()
    {
        return deptDesc_;
    }

    public void setDeptDesc(String deptDesc)
    {
        this.deptDesc_ = deptDesc;
    }

    public String getAddress()
    {
        return address_;
    }

    public void setAddress(String address)
    {
        this.address_ = address;
    }

    public Backup getBackup()
    {
        return backup_;
    }

    public void setBackup(Backup backup)
    {
        this.backup_ = backup;
    }

    public int getMsgSize()
    {
        return msgSize_;
    }

    public void setMsgSize(int msgSize)
    {
        this.msgSize_ = msgSize;
    }

    public int getPicSize()
    {
        return picSize_;
    }

    public void setPicSize(int picSize)
    {
        this.picSize_ = picSize;
    }

    public String getConfCode()
    {
        return confCode_;
    }

    public void setConfCode(String confCode)
    {
        this.confCode_ = confCode;
    }

    public String getNativeName()
    {
        return nativeName_;
    }

    public void setNativeName(String nativeName)
    {
        this.nativeName_ = nativeName;
    }

    public short getLocation()
    {
        return location_;
    }

    public void setLocation(short location)
    {
        this.location_ = location;
    }

    public String getMaaDeployID()
    {
        return maaDeployID_;
    }

    public void setMaaDeployID(String maaDeployID)
    {
        this.maaDeployID_ = maaDeployID;
    }

    public String getAudioCodec()
    {
        return audioCodec_;
    }

    public void setAudioCodec(String audioCodec)
    {
        this.audioCodec_ = audioCodec;
    }

    public String getVoiceMailAccessCode()
    {
        return voiceMailAccessCode_;
    }

    public void setVoiceMailAccessCode(String voiceMailAccessCode)
    {
        this.voiceMailAccessCode_ = voiceMailAccessCode;
    }

    public String getLastLocation()
    {
        return lastLocation_;
    }

    public void setLastLocation(String lastLocation)
    {
        this.lastLocation_ = lastLocation;
    }

    /**
     * Returns -1 on an instance that was neither set nor decoded, from the field initializer.
     */
    public short getCallLimitType()
    {
        return callLimitType_;
    }

    public void setCallLimitType(short callLimitType)
    {
        this.callLimitType_ = callLimitType;
    }

    public String getMailBoxNum()
    {
        return mailBoxNum_;
    }

    public void setMailBoxNum(String mailBoxNum)
    {
        this.mailBoxNum_ = mailBoxNum;
    }

    public String getHomepage()
    {
        return homepage_;
    }

    public void setHomepage(String homepage)
    {
        this.homepage_ = homepage;
    }

    public String getPosition()
    {
        return position_;
    }

    public void setPosition(String position)
    {
        this.position_ = position;
    }

    public String getPostalcode()
    {
        return postalcode_;
    }

    public void setPostalcode(String postalcode)
    {
        this.postalcode_ = postalcode;
    }

    public int getANR()
    {
        return ANR_;
    }

    /**
     * The parameter is named aNR, so assigning to ANR_ without this. still reaches the field; no
     * local shadows it.
     */
    public void setANR(int aNR)
    {
        ANR_ = aNR;
    }

    public int getAudioDSCP()
    {
        return audioDSCP_;
    }

    public void setAudioDSCP(int audioDSCP)
    {
        this.audioDSCP_ = audioDSCP;
    }

    public int getVideoDSCP()
    {
        return videoDSCP_;
    }

    public void setVideoDSCP(int videoDSCP)
    {
        this.videoDSCP_ = videoDSCP;
    }

    public int getDataDSCP()
    {
        return dataDSCP_;
    }

    public void setDataDSCP(int dataDSCP)
    {
        this.dataDSCP_ = dataDSCP;
    }

    public int getSipDSCP()
    {
        return sipDSCP_;
    }

    public void setSipDSCP(int sipDSCP)
    {
        this.sipDSCP_ = sipDSCP;
    }

    public int getMaaDSCP()
    {
        return maaDSCP_;
    }

    public void setMaaDSCP(int maaDSCP)
    {
        this.maaDSCP_ = maaDSCP;
    }

    public int getControlCFU()
    {
        return controlCFU_;
    }

    public void setControlCFU(int controlCFU)
    {
        this.controlCFU_ = controlCFU;
    }

    public int getHoldDuration()
    {
        return holdDuration_;
    }

    public void setHoldDuration(int holdDuration)
    {
        this.holdDuration_ = holdDuration;
    }

    public int getILBCMode()
    {
        return iLBCMode_;
    }

    public void setILBCMode(int iLBCMode)
    {
        this.iLBCMode_ = iLBCMode;
    }

    public String getSNRNumber()
    {
        return SNRNumber_;
    }

    public void setSNRNumber(String SNRNumber)
    {
        this.SNRNumber_ = SNRNumber;
    }

    public String getPassword()
    {
        return password_;
    }

    public void setPassword(String password)
    {
        this.password_ = password;
    }

    public String getPasswordCallAccessCode()
    {
        return passwordCallAccessCode_;
    }

    public void setPasswordCallAccessCode(String passwordCallAccessCode)
    {
        this.passwordCallAccessCode_ = passwordCallAccessCode;
    }

    public String getSNRAccessCode()
    {
        return SNRAccessCode_;
    }

    public void setSNRAccessCode(String SNRAccessCode)
    {
        this.SNRAccessCode_ = SNRAccessCode;
    }

    public String getEnterpriseID()
    {
        return enterpriseID_;
    }

    public void setEnterpriseID(String enterpriseID)
    {
        this.enterpriseID_ = enterpriseID;
    }

    public String getEmsAddress1()
    {
        return emsAddress1_;
    }

    public void setEmsAddress1(String emsAddress1)
    {
        this.emsAddress1_ = emsAddress1;
    }

    public String getEmsAddress2()
    {
        return emsAddress2_;
    }

    public void setEmsAddress2(String emsAddress2)
    {
        this.emsAddress2_ = emsAddress2;
    }

    public String getEmsAccount()
    {
        return emsAccount_;
    }

    public void setEmsAccount(String emsAccount)
    {
        this.emsAccount_ = emsAccount;
    }

    public String getEmsPassword()
    {
        return emsPassword_;
    }

    public void setEmsPassword(String emsPassword)
    {
        this.emsPassword_ = emsPassword;
    }

    public short getSrtpPolicy()
    {
        return srtpPolicy_;
    }

    public void setSrtpPolicy(short srtpPolicy)
    {
        this.srtpPolicy_ = srtpPolicy;
    }

    public short getTlsPolicy()
    {
        return tlsPolicy_;
    }

    public void setTlsPolicy(short tlsPolicy)
    {
        this.tlsPolicy_ = tlsPolicy;
    }

    public int getUserID()
    {
        return userID_;
    }

    public void setUserID(int userID)
    {
        this.userID_ = userID;
    }

    public int getOtherLoginType()
    {
        return otherLoginType_;
    }

    public void setOtherLoginType(int otherLoginType)
    {
        this.otherLoginType_ = otherLoginType;
    }

    public String getUmServerHttp()
    {
        return umServerHttp_;
    }

    public void setUmServerHttp(String umServerHttp)
    {
        this.umServerHttp_ = umServerHttp;
    }

    public String getUmServerHttps()
    {
        return umServerHttps_;
    }

    public void setUmServerHttps(String umServerHttps)
    {
        this.umServerHttps_ = umServerHttps;
    }

    public String getDigitMap()
    {
        return digitMap_;
    }

    public void setDigitMap(String digitMap)
    {
        this.digitMap_ = digitMap;
    }

    public String getHelp()
    {
        return help_;
    }

    public void setHelp(String help)
    {
        this.help_ = help;
    }

    public short getConfUpdate()
    {
        return confUpdate_;
    }

    public void setConfUpdate(short confUpdate)
    {
        this.confUpdate_ = confUpdate;
    }

    public String getNotesMail()
    {
        return notesMail_;
    }

    public void setNotesMail(String notesMail)
    {
        this.notesMail_ = notesMail;
    }

    public String getFaxList()
    {
        return faxList_;
    }

    public void setFaxList(String faxList)
    {
        this.faxList_ = faxList;
    }

    public String getOtherInfo()
    {
        return otherInfo_;
    }

    public void setOtherInfo(String otherInfo)
    {
        this.otherInfo_ = otherInfo;
    }

    public String getContact()
    {
        return contact_;
    }

    public void setContact(String contact)
    {
        this.contact_ = contact;
    }

    public String getAssistantList()
    {
        return assistantList_;
    }

    public void setAssistantList(String assistantList)
    {
        this.assistantList_ = assistantList;
    }

    public String getDisplayName()
    {
        return displayName_;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName_ = displayName;
    }

    public String getForeignName()
    {
        return foreignName_;
    }

    public void setForeignName(String foreignName)
    {
        this.foreignName_ = foreignName;
    }

    public String getVoipList()
    {
        return voipList_;
    }

    public void setVoipList(String voipList)
    {
        this.voipList_ = voipList;
    }

    public String getRoom()
    {
        return room_;
    }

    public void setRoom(String room)
    {
        this.room_ = room;
    }

    public String getInterPhoneList()
    {
        return interPhoneList_;
    }

    public void setInterPhoneList(String interPhoneList)
    {
        this.interPhoneList_ = interPhoneList;
    }

    public String getDeptDescEnglish()
    {
        return deptDescEnglish_;
    }

    public void setDeptDescEnglish(String deptDescEnglish)
    {
        this.deptDescEnglish_ = deptDescEnglish;
    }

    public String getMobileList()
    {
        return mobileList_;
    }

    public void setMobileList(String mobileList)
    {
        this.mobileList_ = mobileList;
    }

    public String getPhoneList()
    {
        return phoneList_;
    }

    public void setPhoneList(String phoneList)
    {
        this.phoneList_ = phoneList;
    }

    public String getHomePhone()
    {
        return homePhone_;
    }

    public void setHomePhone(String homePhone)
    {
        this.homePhone_ = homePhone;
    }

    public VideoCodec getVideoCodec()
    {
        return videoCodec_;
    }

    public void setVideoCodec(VideoCodec videoCodec)
    {
        this.videoCodec_ = videoCodec;
    }

    public int getRegExpires()
    {
        return regExpires_;
    }

    public void setRegExpires(int regExpires)
    {
        this.regExpires_ = regExpires;
    }

    public int getSessionExpires()
    {
        return sessionExpires_;
    }

    public void setSessionExpires(int sessionExpires)
    {
        this.sessionExpires_ = sessionExpires;
    }

    public int getMaxContact()
    {
        return maxContact_;
    }

    public void setMaxContact(int maxContact)
    {
        this.maxContact_ = maxContact;
    }

    public int getOpusSamplingFreq()
    {
        return opusSamplingFreq_;
    }

    public void setOpusSamplingFreq(int opusSamplingFreq)
    {
        this.opusSamplingFreq_ = opusSamplingFreq;
    }

    public int getNetate()
    {
        return netate_;
    }

    public void setNetate(int netate)
    {
        this.netate_ = netate;
    }

    public String getRejectResponse()
    {
        return rejectResponse_;
    }

    public void setRejectResponse(String rejectResponse)
    {
        this.rejectResponse_ = rejectResponse;
    }

    public String getSp2()
    {
        return sp2_;
    }

    public void setSp2(String sp2)
    {
        this.sp2_ = sp2;
    }

    public String getM2()
    {
        return m2_;
    }

    public void setM2(String m2)
    {
        this.m2_ = m2;
    }

    public String getSpDomain()
    {
        return spDomain_;
    }

    public void setSpDomain(String spDomain)
    {
        this.spDomain_ = spDomain;
    }

    public String getSp2Domain()
    {
        return sp2Domain_;
    }

    public void setSp2Domain(String sp2Domain)
    {
        this.sp2Domain_ = sp2Domain;
    }

    public String getVoipDomain()
    {
        return voipDomain_;
    }

    public void setVoipDomain(String voipDomain)
    {
        this.voipDomain_ = voipDomain;
    }

    public String getVoip2Domain()
    {
        return voip2Domain_;
    }

    public void setVoip2Domain(String voip2Domain)
    {
        this.voip2Domain_ = voip2Domain;
    }

    public String getSoftClientExtPhone()
    {
        return softClientExtPhone_;
    }

    public void setSoftClientExtPhone(String softClientExtPhone)
    {
        this.softClientExtPhone_ = softClientExtPhone;
    }

    public String getSoftClientExtPhoneDomain()
    {
        return softClientExtPhoneDomain_;
    }

    public void setSoftClientExtPhoneDomain(String softClientExtPhoneDomain)
    {
        this.softClientExtPhoneDomain_ = softClientExtPhoneDomain;
    }

    public String getConfMediaXNumber()
    {
        return confMediaXNumber_;
    }

    public void setConfMediaXNumber(String confMediaXNumber)
    {
        this.confMediaXNumber_ = confMediaXNumber;
    }

    public int getHeartBeatTime()
    {
        return heartBeatTime_;
    }

    public void setHeartBeatTime(int heartBeatTime)
    {
        this.heartBeatTime_ = heartBeatTime;
    }

    public String getAudioCodecMobile()
    {
        return audioCodecMobile_;
    }

    public void setAudioCodecMobile(String audioCodecMobile)
    {
        this.audioCodecMobile_ = audioCodecMobile;
    }

    public String getSp3()
    {
        return sp3_;
    }

    public void setSp3(String sp3)
    {
        this.sp3_ = sp3;
    }

    public String getSp3Domain()
    {
        return sp3Domain_;
    }

    public void setSp3Domain(String sp3Domain)
    {
        this.sp3Domain_ = sp3Domain;
    }

    public String getSp4()
    {
        return sp4_;
    }

    public void setSp4(String sp4)
    {
        this.sp4_ = sp4;
    }

    public String getSp4Domain()
    {
        return sp4Domain_;
    }

    public void setSp4Domain(String sp4Domain)
    {
        this.sp4Domain_ = sp4Domain;
    }

    public String getSp5()
    {
        return sp5_;
    }

    public void setSp5(String sp5)
    {
        this.sp5_ = sp5;
    }

    public String getSp5Domain()
    {
        return sp5Domain_;
    }

    public void setSp5Domain(String sp5Domain)
    {
        this.sp5Domain_ = sp5Domain;
    }

    public String getSp6()
    {
        return sp6_;
    }

    public void setSp6(String sp6)
    {
        this.sp6_ = sp6;
    }

    public String getSp6Domain()
    {
        return sp6Domain_;
    }

    public void setSp6Domain(String sp6Domain)
    {
        this.sp6Domain_ = sp6Domain;
    }

    public String getVoip3()
    {
        return voip3_;
    }

    public void setVoip3(String voip3)
    {
        this.voip3_ = voip3;
    }

    public String getVoip4()
    {
        return voip4_;
    }

    public void setVoip4(String voip4)
    {
        this.voip4_ = voip4;
    }

    public String getVoip5()
    {
        return voip5_;
    }

    public void setVoip5(String voip5)
    {
        this.voip5_ = voip5;
    }

    public String getVoip6()
    {
        return voip6_;
    }

    public void setVoip6(String voip6)
    {
        this.voip6_ = voip6;
    }

    public int getSCoreNetDeployModel()
    {
        return sCoreNetDeployModel_;
    }

    public void setSCoreNetDeployModel(int sCoreNetDeployModel)
    {
        this.sCoreNetDeployModel_ = sCoreNetDeployModel;
    }

    public float getMosthreshold()
    {
        return mosthreshold_;
    }

    public void setMosthreshold(float mosthreshold)
    {
        this.mosthreshold_ = mosthreshold;
    }

    public int getVqminterval()
    {
        return vqminterval_;
    }

    public void setVqminterval(int vqminterval)
    {
        this.vqminterval_ = vqminterval;
    }

    public int getBindnoHideFlag()
    {
        return bindnoHideFlag_;
    }

    public void setBindnoHideFlag(int bindnoHideFlag)
    {
        this.bindnoHideFlag_ = bindnoHideFlag;
    }

    public String getSSLSouthTLSAddress()
    {
        return SSLSouthTLSAddress_;
    }

    public void setSSLSouthTLSAddress(String SSLSouthTLSAddress)
    {
        this.SSLSouthTLSAddress_ = SSLSouthTLSAddress;
    }

    public String getSSLNorthTLSAddress()
    {
        return SSLNorthTLSAddress_;
    }

    public void setSSLNorthTLSAddress(String SSLNorthTLSAddress)
    {
        this.SSLNorthTLSAddress_ = SSLNorthTLSAddress;
    }

    public int getGroupCapacity()
    {
        return groupCapacity_;
    }

    public void setGroupCapacity(int groupCapacity)
    {
        this.groupCapacity_ = groupCapacity;
    }

    public String getUmServerPwd()
    {
        return umServerPwd_;
    }

    public void setUmServerPwd(String umServerPwd)
    {
        this.umServerPwd_ = umServerPwd;
    }

    public int getGroupMaxNum()
    {
        return groupMaxNum_;
    }

    public void setGroupMaxNum(int groupMaxNum)
    {
        this.groupMaxNum_ = groupMaxNum;
    }

    public String getPosterId()
    {
        return posterId_;
    }

    public void setPosterId(String posterId)
    {
        this.posterId_ = posterId;
    }

    /**
     * Returns the stored map itself, not a copy; changes made through the returned map alter what
     * the next encode writes.
     */
    public Map<String, String> getComponentParams()
    {
        return componentParams_;
    }

    public void setComponentParams(Map<String, String> componentParams)
    {
        this.componentParams_ = componentParams;
    }

    public int getPosterTimestamp()
    {
        return posterTimestamp_;
    }

    public void setPosterTimestamp(int posterTimestamp)
    {
        this.posterTimestamp_ = posterTimestamp;
    }

    public int getPosterBeginTime()
    {
        return posterBeginTime_;
    }

    public void setPosterBeginTime(int posterBeginTime)
    {
        this.posterBeginTime_ = posterBeginTime;
    }

    public int getPosterEndTime()
    {
        return posterEndTime_;
    }

    public void setPosterEndTime(int posterEndTime)
    {
        this.posterEndTime_ = posterEndTime;
    }

    public String getDNDActive()
    {
        return DNDActive_;
    }

    public void setDNDActive(String dNDActive)
    {
        DNDActive_ = dNDActive;
    }

    public String getDNDDeactive()
    {
        return DNDDeactive_;
    }

    public void setDNDDeactive(String dNDDeactive)
    {
        DNDDeactive_ = dNDDeactive;
    }

    public int getDNDConfig()
    {
        return DNDConfig_;
    }

    public void setDNDConfig(int dNDConfig)
    {
        DNDConfig_ = dNDConfig;
    }

    public int getDNDStatus()
    {
        return DNDStatus_;
    }

    public void setDNDStatus(int dNDStatus)
    {
        DNDStatus_ = dNDStatus;
    }

    public PushConfig getPushConfig()
    {
        return pushConfig_;
    }

    public void setPushConfig(PushConfig pushConfig)
    {
        this.pushConfig_ = pushConfig;
    }

    public float getMosValue()
    {
        return mosValue_;
    }

    public void setMosValue(float mosValue)
    {
        this.mosValue_ = mosValue;
    }

    public int getFriendCircleFirstUsed()
    {
        return friendCircleFirstUsed_;
    }

    public void setFriendCircleFirstUsed(int friendCircleFirstUsed)
    {
        this.friendCircleFirstUsed_ = friendCircleFirstUsed;
    }

    public String getUmHttpList()
    {
        return umHttpList_;
    }

    public void setUmHttpList(String umHttpList)
    {
        this.umHttpList_ = umHttpList;
    }

    public String getUmHttpsList()
    {
        return umHttpsList_;
    }

    public void setUmHttpsList(String umHttpsList)
    {
        this.umHttpsList_ = umHttpsList;
    }
    
    /**
     * @return Returns the deviceList_.
     */
    public Collection<LoginDevice> getDeviceList()
    {
        // Returns the live collection, not a copy; adding a LoginDevice to it changes what the
        // next encode writes.
        return deviceList_;
    }

    
    /**
     * @param deviceList The deviceList_ to set.
     */
    public void setDeviceList(Collection<LoginDevice> deviceList)
    {
        // Stores the caller's collection by reference; passing null leaves the encoders with a
        // null list to write.
        this.deviceList_ = deviceList;
    }

    /**
     * Four-string record that LoginAck writes under the name backup. It writes and reads serverip,
     * serverport, umServerHttp and umServerHttps in that order in both formats, and unlike
     * LoginAck its codec methods make no parent call.
     */
    public static class Backup extends BaseObj
    {
        /**
         * Separate serialization version stamp for the nested class, checked independently of
         * LoginAck's.
         */
        private static final long serialVersionUID = 8526762187712489956L;

        /**
         * Tags restart at 1 here; they are passed only by this class's own XML calls, so numbering
         * is local to Backup.
         */
        private static final int ID_SERVERIP = 1;
        private static final int ID_SERVERPORT = 2;
        private static final int ID_UMSERVERHTTP = 3;
        private static final int ID_UMSERVERHTTPS = 4; 
        /**
         * Same strings as LoginAck's NAME_SERVERIP, NAME_SERVERPORT, NAME_UMSERVERHTTP and
         * NAME_UMSERVERHTTPS. These private nested constants shadow the outer ones inside Backup,
         * so changing one set does not change the other.
         */
        private static final String NAME_SERVERIP = "serverip";
        private static final String NAME_SERVERPORT = "serverport";
        private static final String NAME_UMSERVERHTTP = "umServerHttp";
        private static final String NAME_UMSERVERHTTPS = "umServerHttps";
        private static final String VARNAME_SERVERIP = null;
        private static final String VARNAME_SERVERPORT = null;
        private static final String VARNAME_UMSERVERHTTP = null;
        private static final String VARNAME_UMSERVERHTTPS = null;
         
        /**
         * All four start null; the encoders hand null values to the streams unchanged.
         */
        private String serverip_;
        private String serverport_;
        private String umServerHttp_;
        private String umServerHttps_;
        public String getServerip()
        {
            return serverip_;
        }

        public void setServerip(String serverip)
        {
            this.serverip_ = serverip;
        }

        public String getServerport()
        {
            return serverport_;
        }

        public void setServerport(String serverport)
        {
            this.serverport_ = serverport;
        }
        
        public String getUmServerHttp()
        {
            return umServerHttp_;
        }

        public void setUmServerHttp(String umServerHttp)
        {
            this.umServerHttp_ = umServerHttp;
        }

        public String getUmServerHttps()
        {
            return umServerHttps_;
        }

        public void setUmServerHttps(String umServerHttps)
        {
            this.umServerHttps_ = umServerHttps;
        }
        
        /**
         * Writes the four fields with the plain field call and no flag argument;
         * decodeOne(XmlInputStream) must use the same IDs and names for each.
         */
        public void encodeOne(XmlOutputStream _os)
        {
            _os.field(ID_SERVERIP, NAME_SERVERIP, this.serverip_, VARNAME_SERVERIP);
            _os.field(ID_SERVERPORT, NAME_SERVERPORT, this.serverport_, VARNAME_SERVERPORT);
            _os.field(ID_UMSERVERHTTP, NAME_UMSERVERHTTP, this.umServerHttp_, VARNAME_UMSERVERHTTP);
            _os.field(ID_UMSERVERHTTPS, NAME_UMSERVERHTTPS, this.umServerHttps_, VARNAME_UMSERVERHTTPS);
        }

        /**
         * Each read receives the field's current value and its result replaces the field, so
         * decoding into a Backup that already holds values hands those values to the stream.
         */
        public void decodeOne(XmlInputStream _is) throws XmlCodecException
        {
            this.serverip_ = _is.field(ID_SERVERIP, NAME_SERVERIP, this.serverip_, VARNAME_SERVERIP);
            this.serverport_ = _is.field(ID_SERVERPORT, NAME_SERVERPORT, this.serverport_, VARNAME_SERVERPORT);
            this.umServerHttp_ = _is.field(ID_UMSERVERHTTP, NAME_UMSERVERHTTP, this.umServerHttp_, VARNAME_UMSERVERHTTP);
            this.umServerHttps_ = _is.field(ID_UMSERVERHTTPS, NAME_UMSERVERHTTPS, this.umServerHttps_, VARNAME_UMSERVERHTTPS);
        }
        
        /**
         * JSON form keyed by the names alone; the numeric IDs play no part.
         */
        public void encodeOne(JsonOutStream _os)
        {
            _os.write(NAME_SERVERIP, this.serverip_);
            _os.write(NAME_SERVERPORT, this.serverport_);
            _os.write(NAME_UMSERVERHTTP, this.umServerHttp_);
            _os.write(NAME_UMSERVERHTTPS, this.umServerHttps_);
        }

        /**
         * Reads the same four keys the JSON writer emits, each with the current value passed in.
         */
        public void decodeOne(JsonInStream _is) throws JsonCodecException
        {
            this.serverip_ = _is.read(NAME_SERVERIP, this.serverip_);
            this.serverport_ = _is.read(NAME_SERVERPORT, this.serverport_);
            this.umServerHttp_ = _is.read(NAME_UMSERVERHTTP, this.umServerHttp_);
            this.umServerHttps_ = _is.read(NAME_UMSERVERHTTPS, this.umServerHttps_);
        }

        /**
         * Prints the same four labels the JSON writer uses.
         */
        public void dumpOne(Dumper d) 
        {
            d.write(NAME_SERVERIP, this.serverip_);
            d.write(NAME_SERVERPORT, this.serverport_);
            d.write(NAME_UMSERVERHTTP, this.umServerHttp_);
            d.write(NAME_UMSERVERHTTPS, this.umServerHttps_);
        }
        
        /**
         * Returns backup, the same string as LoginAck's NAME_BACKUP, under which LoginAck writes
         * this object.
         */
        public String getRootName()
        {
            return "backup";
        }
    }

    /**
     * Groups three numeric tables, FrameSize, FrameRate and DataRate, each with the same six int
     * slots named p2pSoft, p2pHard, confSoft, confHard, mcuSoft and mcuHard. VideoCodec writes
     * each table as a field with its class token, and each table writes its six slots through the
     * XML attr call rather than field. The tables differ only in their defaults, 0, 15 and 192,
     * and in their root names.
     */
    public static class VideoCodec extends BaseObj
    {
        private static final long serialVersionUID = 1815324910962865111L;

        /**
         * Tags 1 to 3 for the three tables; numbering is local to VideoCodec.
         */
        private static final int ID_FRAMESIZE = 1;
        private static final int ID_FRAMERATE = 2;
        private static final int ID_DATARATE = 3;
        private static final String NAME_FRAMESIZE = "frameSize";
        private static final String NAME_FRAMERATE = "frameRate";
        private static final String NAME_DATARATE = "dataRate";
        private static final String VARNAME_FRAMESIZE = null;
        private static final String VARNAME_FRAMERATE = null;
        private static final String VARNAME_DATARATE = null;

        /**
         * All three start null, so a new VideoCodec has no tables until they are set or decoded;
         * reading getFrameRate().getP2pSoft() on such an instance throws NullPointerException.
         */
        private FrameSize frameSize_;
        private FrameRate frameRate_;
        private DataRate dataRate_;
        public FrameSize getFrameSize()
        {
            return frameSize_;
        }

        public void setFrameSize(FrameSize frameSize)
        {
            this.frameSize_ = frameSize;
        }

        public FrameRate getFrameRate()
        {
            return frameRate_;
        }

        public void setFrameRate(FrameRate frameRate)
        {
            this.frameRate_ = frameRate;
        }

        public DataRate getDataRate()
        {
            return dataRate_;
        }

        public void setDataRate(DataRate dataRate)
        {
            this.dataRate_ = dataRate;
        }

        /**
         * Six int slots without initializers, so each starts at 0, written under p2pSoft through
         * mcuHard.
         */
        public static class FrameSize extends BaseObj
        {
            private static final long serialVersionUID = 8672861065284669605L;
            /**
             * Same IDs and names as in FrameRate and DataRate; the three tables share one layout
             * and differ in defaults and root name.
             */
            private static final int ID_P2PSOFT = 1;
            private static final int ID_P2PHARD = 2;
            private static final int ID_CONFSOFT = 3;
            private static final int ID_CONFHARD = 4;
            private static final int ID_MCUSOFT = 5;
            private static final int ID_MCUHARD = 6;
            private static final String NAME_P2PSOFT = "p2pSoft";
            private static final String NAME_P2PHARD = "p2pHard";
            private static final String NAME_CONFSOFT = "confSoft";
            private static final String NAME_CONFHARD = "confHard";
            private static final String NAME_MCUSOFT = "mcuSoft";
            private static final String NAME_MCUHARD = "mcuHard";
            private static final String VARNAME_P2PSOFT = null;
            private static final String VARNAME_P2PHARD = null;
            private static final String VARNAME_CONFSOFT = null;
            private static final String VARNAME_CONFHARD = null;
            private static final String VARNAME_MCUSOFT = null;
            private static final String VARNAME_MCUHARD = null;
            private int p2pSoft_;
            private int p2pHard_;
            private int confSoft_;
            private int confHard_;
            private int mcuSoft_;
            private int mcuHard_;
            public int getP2pSoft()
            {
                return p2pSoft_;
            }

            public void setP2pSoft(int p2pSoft)
            {
                this.p2pSoft_ = p2pSoft;
            }

            public int getP2pHard()
            {
                return p2pHard_;
            }

            public void setP2pHard(int p2pHard)
            {
                this.p2pHard_ = p2pHard;
            }

            public int getConfSoft()
            {
                return confSoft_;
            }

            public void setConfSoft(int confSoft)
            {
                this.confSoft_ = confSoft;
            }

            public int getConfHard()
            {
                return confHard_;
            }

            public void setConfHard(int confHard)
            {
                this.confHard_ = confHard;
            }

            public int getMcuSoft()
            {
                return mcuSoft_;
            }

            public void setMcuSoft(int mcuSoft)
            {
                this.mcuSoft_ = mcuSoft;
            }

            public int getMcuHard()
            {
                return mcuHard_;
            }

            public void setMcuHard(int mcuHard)
            {
                this.mcuHard_ = mcuHard;
            }

            /**
             * Uses the stream's attr call instead of field, as do FrameRate and DataRate, while
             * Backup, LoginDevice, PushConfig and LoginAck use field. decodeOne(XmlInputStream)
             * reads through attr to match.
             */
            public void encodeOne(XmlOutputStream _os)
            {
                _os.attr(ID_P2PSOFT, NAME_P2PSOFT, this.p2pSoft_, VARNAME_P2PSOFT);
                _os.attr(ID_P2PHARD,  NAME_P2PHARD, this.p2pHard_, VARNAME_P2PHARD);
                _os.attr(ID_CONFSOFT, NAME_CONFSOFT, this.confSoft_, VARNAME_CONFSOFT);
                _os.attr(ID_CONFHARD, NAME_CONFHARD, this.confHard_, VARNAME_CONFHARD);
                _os.attr(ID_MCUSOFT,  NAME_MCUSOFT, this.mcuSoft_, VARNAME_MCUSOFT);
                _os.attr(ID_MCUHARD, NAME_MCUHARD, this.mcuHard_, VARNAME_MCUHARD);
            }

            /**
             * Reads each slot through attr with the same ID and name used when writing, passing
             * the current value, 0 on a fresh FrameSize.
             */
            public void decodeOne(XmlInputStream _is) throws XmlCodecException
            {
            	this.p2pSoft_ = _is.attr(ID_P2PSOFT, NAME_P2PSOFT, this.p2pSoft_, VARNAME_P2PSOFT);
            	this.p2pHard_ = _is.attr(ID_P2PHARD, NAME_P2PHARD, this.p2pHard_, VARNAME_P2PHARD);
            	this.confSoft_ = _is.attr(ID_CONFSOFT, NAME_CONFSOFT, this.confSoft_, VARNAME_CONFSOFT);
            	this.confHard_ = _is.attr(ID_CONFHARD, NAME_CONFHARD, this.confHard_, VARNAME_CONFHARD);
            	this.mcuSoft_ = _is.attr(ID_MCUSOFT, NAME_MCUSOFT, this.mcuSoft_, VARNAME_MCUSOFT);
            	this.mcuHard_ = _is.attr(ID_MCUHARD, NAME_MCUHARD, this.mcuHard_, VARNAME_MCUHARD);
            }
            
            /**
             * JSON writes the six ints as plain named values; the attr versus field choice exists
             * only on the XML side.
             */
            public void encodeOne(JsonOutStream _os)
            {
                _os.write(NAME_P2PSOFT, this.p2pSoft_);
                _os.write(NAME_P2PHARD, this.p2pHard_);
                _os.write(NAME_CONFSOFT, this.confSoft_);
                _os.write(NAME_CONFHARD, this.confHard_);
                _os.write(NAME_MCUSOFT, this.mcuSoft_);
                _os.write(NAME_MCUHARD, this.mcuHard_);
            }

            /**
             * Reads the six keys the JSON writer emits, each with the current value passed in.
             */
            public void decodeOne(JsonInStream _is) throws JsonCodecException
            {
            	this.p2pSoft_ = _is.read(NAME_P2PSOFT, this.p2pSoft_);
            	this.p2pHard_ = _is.read(NAME_P2PHARD, this.p2pHard_);
            	this.confSoft_ = _is.read(NAME_CONFSOFT, this.confSoft_);
            	this.confHard_ = _is.read(NAME_CONFHARD, this.confHard_);
            	this.mcuSoft_ = _is.read(NAME_MCUSOFT, this.mcuSoft_);
            	this.mcuHard_ = _is.read(NAME_MCUHARD, this.mcuHard_);
            }
            
            /**
             * Prints the six slots under the same labels.
             */
            public void dumpOne(Dumper d) 
            {
                d.write(NAME_P2PSOFT, this.p2pSoft_);
                d.write(NAME_P2PHARD, this.p2pHard_);
                d.write(NAME_CONFSOFT, this.confSoft_);
                d.write(NAME_CONFHARD, this.confHard_);
                d.write(NAME_MCUSOFT, this.mcuSoft_);
                d.write(NAME_MCUHARD, this.mcuHard_);
            }
            
            /**
             * Returns frameSize, equal to VideoCodec's NAME_FRAMESIZE.
             */
            public String getRootName()
            {
                return "frameSize";
            }
        }
        

        /**
         * Same six slots as FrameSize, each initialized to 15, so a FrameRate created with new and
         * never changed encodes 15 six times in either format.
         */
        public static class FrameRate extends BaseObj
        {
            private static final long serialVersionUID = 8672861069713461413L;
            private static final int ID_P2PSOFT = 1;
            private static final int ID_P2PHARD = 2;
            private static final int ID_CONFSOFT = 3;
            private static final int ID_CONFHARD = 4;
            private static final int ID_MCUSOFT = 5;
            private static final int ID_MCUHARD = 6;
            private static final String NAME_P2PSOFT = "p2pSoft";
            private static final String NAME_P2PHARD = "p2pHard";
            private static final String NAME_CONFSOFT = "confSoft";
            private static final String NAME_CONFHARD = "confHard";
            private static final String NAME_MCUSOFT = "mcuSoft";
            private static final String NAME_MCUHARD = "mcuHard";
            private static final String VARNAME_P2PSOFT = null;
            private static final String VARNAME_P2PHARD = null;
            private static final String VARNAME_CONFSOFT = null;
            private static final String VARNAME_CONFHARD = null;
            private static final String VARNAME_MCUSOFT = null;
            private static final String VARNAME_MCUHARD = null;
            private int p2pSoft_ = 15;
            private int p2pHard_ = 15;
            private int confSoft_ = 15;
            private int confHard_ = 15;
            private int mcuSoft_ = 15;
            private int mcuHard_ = 15;
            public int getP2pSoft()
            {
                return p2pSoft_;
            }

            public void setP2pSoft(int p2pSoft)
            {
                this.p2pSoft_ = p2pSoft;
            }

            public int getP2pHard()
            {
                return p2pHard_;
            }

            public void setP2pHard(int p2pHard)
            {
                this.p2pHard_ = p2pHard;
            }

            public int getConfSoft()
            {
                return confSoft_;
            }

            public void setConfSoft(int confSoft)
            {
                this.confSoft_ = confSoft;
            }

            public int getConfHard()
            {
                return confHard_;
            }

            public void setConfHard(int confHard)
            {
                this.confHard_ = confHard;
            }

            public int getMcuSoft()
            {
                return mcuSoft_;
            }

            public void setMcuSoft(int mcuSoft)
            {
                this.mcuSoft_ = mcuSoft;
            }

            public int getMcuHard()
            {
                return mcuHard_;
            }

            public void setMcuHard(int mcuHard)
            {
                this.mcuHard_ = mcuHard;
            }

            /**
             * Same attr-based layout as FrameSize.encodeOne; the values written are 15 unless
             * changed.
             */
            public void encodeOne(XmlOutputStream _os)
            {
                _os.attr(ID_P2PSOFT, NAME_P2PSOFT, this.p2pSoft_, VARNAME_P2PSOFT);
                _os.attr(ID_P2PHARD,  NAME_P2PHARD, this.p2pHard_, VARNAME_P2PHARD);
                _os.attr(ID_CONFSOFT, NAME_CONFSOFT, this.confSoft_, VARNAME_CONFSOFT);
                _os.attr(ID_CONFHARD, NAME_CONFHARD, this.confHard_, VARNAME_CONFHARD);
                _os.attr(ID_MCUSOFT,  NAME_MCUSOFT, this.mcuSoft_, VARNAME_MCUSOFT);
                _os.attr(ID_MCUHARD, NAME_MCUHARD, this.mcuHard_, VARNAME_MCUHARD);
            }

            /**
             * On a fresh FrameRate each attr read is handed 15 as the current value.
             */
            public void decodeOne(XmlInputStream _is) throws XmlCodecException
            {
            	this.p2pSoft_ = _is.attr(ID_P2PSOFT, NAME_P2PSOFT, this.p2pSoft_, VARNAME_P2PSOFT);
            	this.p2pHard_ = _is.attr(ID_P2PHARD, NAME_P2PHARD, this.p2pHard_, VARNAME_P2PHARD);
            	this.confSoft_ = _is.attr(ID_CONFSOFT, NAME_CONFSOFT, this.confSoft_, VARNAME_CONFSOFT);
            	this.confHard_ = _is.attr(ID_CONFHARD, NAME_CONFHARD, this.confHard_, VARNAME_CONFHARD);
            	this.mcuSoft_ = _is.attr(ID_MCUSOFT, NAME_MCUSOFT, this.mcuSoft_, VARNAME_MCUSOFT);
            	this.mcuHard_ = _is.attr(ID_MCUHARD, NAME_MCUHARD, this.mcuHard_, VARNAME_MCUHARD);
            }
            
            /**
             * Six plain JSON values, 15 each on an untouched instance.
             */
            public void encodeOne(JsonOutStream _os)
            {
                _os.write(NAME_P2PSOFT, this.p2pSoft_);
                _os.write(NAME_P2PHARD, this.p2pHard_);
                _os.write(NAME_CONFSOFT, this.confSoft_);
                _os.write(NAME_CONFHARD, this.confHard_);
                _os.write(NAME_MCUSOFT, this.mcuSoft_);
                _os.write(NAME_MCUHARD, this.mcuHard_);
            }

            public void decodeOne(JsonInStream _is) throws JsonCodecException
            {
            	this.p2pSoft_ = _is.read(NAME_P2PSOFT, this.p2pSoft_);
            	this.p2pHard_ = _is.read(NAME_P2PHARD, this.p2pHard_);
            	this.confSoft_ = _is.read(NAME_CONFSOFT, this.confSoft_);
            	this.confHard_ = _is.read(NAME_CONFHARD, this.confHard_);
            	this.mcuSoft_ = _is.read(NAME_MCUSOFT, this.mcuSoft_);
            	this.mcuHard_ = _is.read(NAME_MCUHARD, this.mcuHard_);
            }
            
            public void dumpOne(Dumper d) 
            {
                d.write(NAME_P2PSOFT, this.p2pSoft_);
                d.write(NAME_P2PHARD, this.p2pHard_);
                d.write(NAME_CONFSOFT, this.confSoft_);
                d.write(NAME_CONFHARD, this.confHard_);
                d.write(NAME_MCUSOFT, this.mcuSoft_);
                d.write(NAME_MCUHARD, this.mcuHard_);
            }
            
            /**
             * Returns frameRate, matching VideoCodec's NAME_FRAMERATE.
             */
            public String getRootName()
            {
                return "frameRate";
            }
        }

        /**
         * Same six slots again, each initialized to 192. Example: new DataRate() followed by
         * setP2pSoft(512) encodes 512 for p2pSoft and 192 for each of the other five.
         */
        public static class DataRate extends BaseObj
        {
            private static final long serialVersionUID = 7876802354929252278L;
            private static final int ID_P2PSOFT = 1;
            private static final int ID_P2PHARD = 2;
            private static final int ID_CONFSOFT = 3;
            private static final int ID_CONFHARD = 4;
            private static final int ID_MCUSOFT = 5;
            private static final int ID_MCUHARD = 6;
            private static final String NAME_P2PSOFT = "p2pSoft";
            private static final String NAME_P2PHARD = "p2pHard";
            private static final String NAME_CONFSOFT = "confSoft";
            private static final String NAME_CONFHARD = "confHard";
            private static final String NAME_MCUSOFT = "mcuSoft";
            private static final String NAME_MCUHARD = "mcuHard";
            private static final String VARNAME_P2PSOFT = null;
            private static final String VARNAME_P2PHARD = null;
            private static final String VARNAME_CONFSOFT = null;
            private static final String VARNAME_CONFHARD = null;
            private static final String VARNAME_MCUSOFT = null;
            private static final String VARNAME_MCUHARD = null;
            private int p2pSoft_ = 192;
            private int p2pHard_ = 192;
            private int confSoft_ = 192;
            private int confHard_ = 192;
            private int mcuSoft_ = 192;
            private int mcuHard_ = 192;
            public int getP2pSoft()
            {
                return p2pSoft_;
            }

            public void setP2pSoft(int p2pSoft)
            {
                this.p2pSoft_ = p2pSoft;
            }

            public int getP2pHard()
            {
                return p2pHard_;
            }

            public void setP2pHard(int p2pHard)
            {
                this.p2pHard_ = p2pHard;
            }

            public int getConfSoft()
            {
                return confSoft_;
            }

            public void setConfSoft(int confSoft)
            {
                this.confSoft_ = confSoft;
            }

            public int getConfHard()
            {
                return confHard_;
            }

            public void setConfHard(int confHard)
            {
                this.confHard_ = confHard;
            }

            public int getMcuSoft()
            {
                return mcuSoft_;
            }

            public void setMcuSoft(int mcuSoft)
            {
                this.mcuSoft_ = mcuSoft;
            }

            public int getMcuHard()
            {
                return mcuHard_;
            }

            public void setMcuHard(int mcuHard)
            {
                this.mcuHard_ = mcuHard;
            }

            /**
             * Same attr-based layout as the other two tables.
             */
            public void encodeOne(XmlOutputStream _os)
            {
                _os.attr(ID_P2PSOFT, NAME_P2PSOFT, this.p2pSoft_, VARNAME_P2PSOFT);
                _os.attr(ID_P2PHARD,  NAME_P2PHARD, this.p2pHard_, VARNAME_P2PHARD);
                _os.attr(ID_CONFSOFT, NAME_CONFSOFT, this.confSoft_, VARNAME_CONFSOFT);
                _os.attr(ID_CONFHARD, NAME_CONFHARD, this.confHard_, VARNAME_CONFHARD);
                _os.attr(ID_MCUSOFT,  NAME_MCUSOFT, this.mcuSoft_, VARNAME_MCUSOFT);
                _os.attr(ID_MCUHARD, NAME_MCUHARD, this.mcuHard_, VARNAME_MCUHARD);
            }

            /**
             * On a fresh DataRate each attr read is handed 192 as the current value.
             */
            public void decodeOne(XmlInputStream _is) throws XmlCodecException
            {
            	this.p2pSoft_ = _is.attr(ID_P2PSOFT, NAME_P2PSOFT, this.p2pSoft_, VARNAME_P2PSOFT);
            	this.p2pHard_ = _is.attr(ID_P2PHARD, NAME_P2PHARD, this.p2pHard_, VARNAME_P2PHARD);
            	this.confSoft_ = _is.attr(ID_CONFSOFT, NAME_CONFSOFT, this.confSoft_, VARNAME_CONFSOFT);
            	this.confHard_ = _is.attr(ID_CONFHARD, NAME_CONFHARD, this.confHard_, VARNAME_CONFHARD);
            	this.mcuSoft_ = _is.attr(ID_MCUSOFT, NAME_MCUSOFT, this.mcuSoft_, VARNAME_MCUSOFT);
            	this.mcuHard_ = _is.attr(ID_MCUHARD, NAME_MCUHARD, this.mcuHard_, VARNAME_MCUHARD);
            }
            
            /**
             * Six plain JSON values, 192 each on an untouched instance.
             */
            public void encodeOne(JsonOutStream _os)
            {
                _os.write(NAME_P2PSOFT, this.p2pSoft_);
                _os.write(NAME_P2PHARD, this.p2pHard_);
                _os.write(NAME_CONFSOFT, this.confSoft_);
                _os.write(NAME_CONFHARD, this.confHard_);
                _os.write(NAME_MCUSOFT, this.mcuSoft_);
                _os.write(NAME_MCUHARD, this.mcuHard_);
            }

            public void decodeOne(JsonInStream _is) throws JsonCodecException
            {
            	this.p2pSoft_ = _is.read(NAME_P2PSOFT, this.p2pSoft_);
            	this.p2pHard_ = _is.read(NAME_P2PHARD, this.p2pHard_);
            	this.confSoft_ = _is.read(NAME_CONFSOFT, this.confSoft_);
            	this.confHard_ = _is.read(NAME_CONFHARD, this.confHard_);
            	this.mcuSoft_ = _is.read(NAME_MCUSOFT, this.mcuSoft_);
            	this.mcuHard_ = _is.read(NAME_MCUHARD, this.mcuHard_);
            }
            
            public void dumpOne(Dumper d) 
            {
                d.write(NAME_P2PSOFT, this.p2pSoft_);
                d.write(NAME_P2PHARD, this.p2pHard_);
                d.write(NAME_CONFSOFT, this.confSoft_);
                d.write(NAME_CONFHARD, this.confHard_);
                d.write(NAME_MCUSOFT, this.mcuSoft_);
                d.write(NAME_MCUHARD, this.mcuHard_);
            }
            
            /**
             * Returns dataRate, matching VideoCodec's NAME_DATARATE.
             */
            public String getRootName()
            {
                return "dataRate";
            }
        }
        
        /**
         * Writes the three tables as fields with their class tokens; a null table is handed to the
         * stream as null.
         */
        public void encodeOne(XmlOutputStream _os)
        {
            _os.field(ID_FRAMESIZE, NAME_FRAMESIZE, this.frameSize_, VARNAME_FRAMESIZE, FrameSize.class);
            _os.field(ID_FRAMERATE, NAME_FRAMERATE, this.frameRate_, VARNAME_FRAMERATE, FrameRate.class);
            _os.field(ID_DATARATE, NAME_DATARATE, this.dataRate_, VARNAME_DATARATE, DataRate.class);
        }

        /**
         * The XML field call's result is cast to each table type; a result of another type would
         * throw ClassCastException. The JSON reader below assigns without a cast.
         */
        public void decodeOne(XmlInputStream _is) throws XmlCodecException
        {
        	this.frameSize_ = (FrameSize)_is.field(ID_FRAMESIZE, NAME_FRAMESIZE, this.frameSize_, VARNAME_FRAMESIZE, FrameSize.class);
        	this.frameRate_ = (FrameRate)_is.field(ID_FRAMERATE, NAME_FRAMERATE, this.frameRate_, VARNAME_FRAMERATE, FrameRate.class);
        	this.dataRate_ = (DataRate)_is.field(ID_DATARATE, NAME_DATARATE, this.dataRate_, VARNAME_DATARATE, DataRate.class);
        }
        
        /**
         * JSON writes the three tables with class tokens, in the same order as XML.
         */
        public void encodeOne(JsonOutStream _os)
        {
            _os.write(NAME_FRAMESIZE, this.frameSize_, FrameSize.class);
            _os.write(NAME_FRAMERATE, this.frameRate_, FrameRate.class);
            _os.write(NAME_DATARATE, this.dataRate_, DataRate.class);
        }

        /**
         * Reads the three tables with their class tokens and the current values passed in.
         */
        public void decodeOne(JsonInStream _is) throws JsonCodecException
        {
        	this.frameSize_ = _is.read(NAME_FRAMESIZE, this.frameSize_, FrameSize.class);
        	this.frameRate_ = _is.read(NAME_FRAMERATE, this.frameRate_, FrameRate.class);
        	this.dataRate_ = _is.read(NAME_DATARATE, this.dataRate_, DataRate.class);
        }
        
        /**
         * Passes the tables to the Dumper without a class token, unlike both encoders.
         */
        public void dumpOne(Dumper d) 
        {
            d.write(NAME_FRAMESIZE, this.frameSize_);
            d.write(NAME_FRAMERATE, this.frameRate_);
            d.write(NAME_DATARATE, this.dataRate_);
        }
        
        /**
         * Returns videoCodec, equal to LoginAck's NAME_VIDEOCODEC.
         */
        public String getRootName()
        {
            return "videoCodec";
        }
    }

    /**
     * One entry of LoginAck's deviceList_: a device type string and a long login time. Its root
     * name is the same constant LoginAck passes for each entry when writing the list in XML.
     */
    public static class LoginDevice extends BaseObj
    {
        private static final long serialVersionUID = 1379018912797553360L;

        /**
         * Tags 1 and 2, local to LoginDevice.
         */
        private static final int ID_DEVICETYPE = 1;
        private static final int ID_LOGINTIME = 2;
        private static final String NAME_DEVICETYPE = "deviceType";
        private static final String NAME_LOGINTIME = "loginTime";
        private static final String VARNAME_DEVICETYPE = null;
        private static final String VARNAME_LOGINTIME = null;
   
        private String deviceType_;
        /**
         * 64-bit long, so its XML and JSON calls use the long overloads; an int would truncate
         * values above 2147483647. The unit of the value is not fixed by this code.
         */
        private long loginTime_;
        public String getDeviceType()
        {
            return deviceType_;
        }

        public void setDeviceType(String deviceType)
        {
            this.deviceType_ = deviceType;
        }

        public long getLoginTime()
        {
            return loginTime_;
        }

        public void setLoginTime(long loginTime)
        {
            this.loginTime_ = loginTime;
        }
        
        /**
         * Two fields, no flags and no parent call.
         */
        public void encodeOne(XmlOutputStream _os)
        {
            _os.field(ID_DEVICETYPE, NAME_DEVICETYPE, this.deviceType_, VARNAME_DEVICETYPE);
            _os.field(ID_LOGINTIME, NAME_LOGINTIME, this.loginTime_, VARNAME_LOGINTIME);
        }
        
        /**
         * Reads the type and time back with the same IDs and names, each with its current value
         * passed in.
         */
        public void decodeOne(XmlInputStream _is) throws XmlCodecException
        {
            this.deviceType_ = _is.field(ID_DEVICETYPE, NAME_DEVICETYPE, this.deviceType_, VARNAME_DEVICETYPE);
            this.loginTime_ = _is.field(ID_LOGINTIME, NAME_LOGINTIME, this.loginTime_, VARNAME_LOGINTIME);
        }
        
        /**
         * JSON keys deviceType and loginTime, in that order.
         */
        public void encodeOne(JsonOutStream _os)
        {
            _os.write(NAME_DEVICETYPE, this.deviceType_);
            _os.write(NAME_LOGINTIME, this.loginTime_);
        }

        /**
         * Reads the two JSON keys the writer emits.
         */
        public void decodeOne(JsonInStream _is) throws JsonCodecException
        {
            this.deviceType_ = _is.read(NAME_DEVICETYPE, this.deviceType_);
            this.loginTime_ = _is.read(NAME_LOGINTIME, this.loginTime_);
        }

        /**
         * Prints both fields under their names.
         */
        public void dumpOne(Dumper d) 
        {
            d.write(NAME_DEVICETYPE, this.deviceType_);
            d.write(NAME_LOGINTIME, this.loginTime_);
        }
        
        /**
         * Returns the enclosing class's ELEMENTNAME_DEVICELIST rather than a literal, so renaming
         * that constant renames both this root and the entry name used in LoginAck's XML list
         * calls.
         */
        public String getRootName()
        {
            return ELEMENTNAME_DEVICELIST;
        }
    }

    /**
     * Two booleans and two strings written and read in the order enable, noPushStart, noPushEnd,
     * timeEnable. The booleans start false and the strings null.
     */
    public static class PushConfig extends BaseObj
    {
        private static final long serialVersionUID = 1743841364754751483L;

        private static final int ID_ENABLE = 1;
        private static final int ID_NOPUSHSTART = 2;
        private static final int ID_NOPUSHEND = 3;
        private static final int ID_TIMEENABLE = 4;
        private static final String NAME_ENABLE = "enable";
        private static final String NAME_NOPUSHSTART = "noPushStart";
        private static final String NAME_NOPUSHEND = "noPushEnd";
        private static final String NAME_TIMEENABLE = "timeEnable";
        private static final String VARNAME_ENABLE = null;
        private static final String VARNAME_NOPUSHSTART = null;
        private static final String VARNAME_NOPUSHEND = null;
        private static final String VARNAME_TIMEENABLE = null;
        
        /**
         * Booleans start false, so an untouched PushConfig encodes false for both.
         */
        private boolean enable_;
        private String noPushStart_;
        private String noPushEnd_;
        private boolean timeEnable_;

        /**
         * Boolean getters are named is rather than get, which the JavaBeans convention accepts for
         * boolean properties, giving property names enable and timeEnable.
         */
        public boolean isEnable()
        {
            return enable_;
        }

        public void setEnable(boolean enable)
        {
            this.enable_ = enable;
        }

        public String getNoPushStart()
        {
            return noPushStart_;
        }

        public void setNoPushStart(String noPushStart)
        {
            this.noPushStart_ = noPushStart;
        }

        public String getNoPushEnd()
        {
            return noPushEnd_;
        }

        public void setNoPushEnd(String noPushEnd)
        {
            this.noPushEnd_ = noPushEnd;
        }

        public boolean isTimeEnable()
        {
            return timeEnable_;
        }

        public void setTimeEnable(boolean timeEnable)
        {
            this.timeEnable_ = timeEnable;
        }
        
        /**
         * Writes the four fields with the boolean and String overloads of field, no flag argument.
         */
        public void encodeOne(XmlOutputStream _os)
        {
            _os.field(ID_ENABLE, NAME_ENABLE, this.enable_, VARNAME_ENABLE);
            _os.field(ID_NOPUSHSTART, NAME_NOPUSHSTART, this.noPushStart_, VARNAME_NOPUSHSTART);
            _os.field(ID_NOPUSHEND, NAME_NOPUSHEND, this.noPushEnd_, VARNAME_NOPUSHEND);
            _os.field(ID_TIMEENABLE, NAME_TIMEENABLE, this.timeEnable_, VARNAME_TIMEENABLE);
        }

        /**
         * Reads the four fields back with the same IDs and names.
         */
        public void decodeOne(XmlInputStream _is) throws XmlCodecException
        {
            this.enable_ = _is.field(ID_ENABLE, NAME_ENABLE, this.enable_, VARNAME_ENABLE);
            this.noPushStart_ = _is.field(ID_NOPUSHSTART, NAME_NOPUSHSTART, this.noPushStart_, VARNAME_NOPUSHSTART);
            this.noPushEnd_ = _is.field(ID_NOPUSHEND, NAME_NOPUSHEND, this.noPushEnd_, VARNAME_NOPUSHEND);
            this.timeEnable_ = _is.field(ID_TIMEENABLE, NAME_TIMEENABLE, this.timeEnable_, VARNAME_TIMEENABLE);
        }
        
        /**
         * JSON keys enable, noPushStart, noPushEnd and timeEnable.
         */
        public void encodeOne(JsonOutStream _os)
        {
            _os.write(NAME_ENABLE, this.enable_);
            _os.write(NAME_NOPUSHSTART, this.noPushStart_);
            _os.write(NAME_NOPUSHEND, this.noPushEnd_);
            _os.write(NAME_TIMEENABLE, this.timeEnable_);
        }

        /**
         * Reads the same four JSON keys, each with the current value passed in.
         */
        public void decodeOne(JsonInStream _is) throws JsonCodecException
        {
            this.enable_ = _is.read(NAME_ENABLE, this.enable_);
            this.noPushStart_ = _is.read(NAME_NOPUSHSTART, this.noPushStart_);
            this.noPushEnd_ = _is.read(NAME_NOPUSHEND, this.noPushEnd_);
            this.timeEnable_ = _is.read(NAME_TIMEENABLE, this.timeEnable_);
        }

        /**
         * Prints the four fields under the same names.
         */
        public void dumpOne(Dumper d) 
        {
            d.write(NAME_ENABLE, this.enable_);
            d.write(NAME_NOPUSHSTART, this.noPushStart_);
            d.write(NAME_NOPUSHEND, this.noPushEnd_);
            d.write(NAME_TIMEENABLE, this.timeEnable_);
        }
        
        /**
         * Returns pushConfig, equal to LoginAck's NAME_PUSHCONFIG.
         */
        public String getRootName()
        {
            return "pushConfig";
        }
    }

    /**
     * Encode to a XML stream.
     */
    public void encodeOne(XmlOutputStream _os)
    {
        // Writes the parent RootErrorMsg part before any LoginAck field; decodeOne(XmlInputStream)
        // also reads the parent first, so both halves keep the parent in the same position.
        super.encodeOne(_os);
        // The trailing true is passed only for some string fields; the same fields carry true in
        // encodeOne(JsonOutStream) and dumpOne, and no decoder takes such an argument. What the
        // flag changes is decided inside the stream classes, so a new field that needs the same
        // treatment must get true in all three writers.
        _os.field(ID_NAME, NAME_NAME, this.name_, VARNAME_NAME, true);
        _os.field(ID_MOBILE, NAME_MOBILE, this.mobile_, VARNAME_MOBILE, true);
        _os.field(ID_CALLNO, NAME_CALLNO, this.callno_, VARNAME_CALLNO, true);
        _os.field(ID_SEX, NAME_SEX, this.sex_, VARNAME_SEX, true);
        // headaddress is written without the flag, unlike the name, mobile, callno and sex entries
        // before it.
        _os.field(ID_HEADADDRESS, NAME_HEADADDRESS, this.headaddress_, VARNAME_HEADADDRESS);
        _os.field(ID_MAILADDRESS, NAME_MAILADDRESS, this.mailaddress_, VARNAME_MAILADDRESS, true);
        _os.field(ID_FUNCID, NAME_FUNCID, this.funcid_, VARNAME_FUNCID);
        _os.field(ID_IMUSERVER, NAME_IMUSERVER, this.imuserver_, VARNAME_IMUSERVER);
        _os.field(ID_IMUPORT, NAME_IMUPORT, this.imuport_, VARNAME_IMUPORT);
        // Short overload of field; the value written is the 16-bit number held.
        _os.field(ID_MAXCONFNUM, NAME_MAXCONFNUM, this.maxconfnum_, VARNAME_MAXCONFNUM);
        _os.field(ID_MAXSMSNUM, NAME_MAXSMSNUM, this.maxsmsnum_, VARNAME_MAXSMSNUM);
        _os.field(ID_VOIPUNM, NAME_VOIPUNM, this.voipunm_, VARNAME_VOIPUNM);
        _os.field(ID_VOIPPIN, NAME_VOIPPIN, this.voippin_, VARNAME_VOIPPIN, true);
        _os.field(ID_SERVERIP, NAME_SERVERIP, this.serverip_, VARNAME_SERVERIP);
        _os.field(ID_SERVERPORT, NAME_SERVERPORT, this.serverport_, VARNAME_SERVERPORT);
        _os.field(ID_COUNTRYCODE, NAME_COUNTRYCODE, this.countrycode_, VARNAME_COUNTRYCODE);
        _os.field(ID_USERAGENT, NAME_USERAGENT, this.useragent_, VARNAME_USERAGENT);
        _os.field(ID_SERVERDOMAIN, NAME_SERVERDOMAIN, this.serverdomain_, VARNAME_SERVERDOMAIN);
        _os.field(ID_OUTGOINGACCCODE, NAME_OUTGOINGACCCODE, this.outgoingacccode_, VARNAME_OUTGOINGACCCODE);
        _os.field(ID_ENTVLEVEL, NAME_ENTVLEVEL, this.entvlevel_, VARNAME_ENTVLEVEL);
        // Written under NAME_UPDATE, which is isupdate, while the JSON writer uses update.
        _os.field(ID_UPDATE, NAME_UPDATE, this.update_, VARNAME_UPDATE);
        _os.field(ID_UCNUM, NAME_UCNUM, this.ucnum_, VARNAME_UCNUM);
        _os.field(ID_UCPIN, NAME_UCPIN, this.ucpin_, VARNAME_UCPIN, true);
        _os.field(ID_IMNUM, NAME_IMNUM, this.imnum_, VARNAME_IMNUM, true);
        _os.field(ID_IMPIN, NAME_IMPIN, this.impin_, VARNAME_IMPIN, true);
        _os.field(ID_SIGNATURE, NAME_SIGNATURE, this.signature_, VARNAME_SIGNATURE, true);
        _os.field(ID_HEADID, NAME_HEADID, this.headid_, VARNAME_HEADID, true);
        _os.field(ID_CONFADDR, NAME_CONFADDR, this.confaddr_, VARNAME_CONFADDR);
        _os.field(ID_ID, NAME_ID, this.id_, VARNAME_ID);
        _os.field(ID_ESPACENUMBER, NAME_ESPACENUMBER, this.eSpaceNumber_, VARNAME_ESPACENUMBER);
        _os.field(ID_STAFFNO, NAME_STAFFNO, this.staffNo_, VARNAME_STAFFNO, true);
        _os.field(ID_PHONE, NAME_PHONE, this.phone_, VARNAME_PHONE, true);
        _os.field(ID_VOIP, NAME_VOIP, this.voip_, VARNAME_VOIP);
        _os.field(ID_VOIP2, NAME_VOIP2, this.voip2_, VARNAME_VOIP2);
        _os.field(ID_FAX, NAME_FAX, this.fax_, VARNAME_FAX, true);
        _os.field(ID_EMAIL, NAME_EMAIL, this.email_, VARNAME_EMAIL, true);
        _os.field(ID_SHORTPHONE, NAME_SHORTPHONE, this.shortPhone_, VARNAME_SHORTPHONE);
        _os.field(ID_OFFICEPHONE, NAME_OFFICEPHONE, this.officePhone_, VARNAME_OFFICEPHONE, true);
        _os.field(ID_BINDNO, NAME_BINDNO, this.bindNo_, VARNAME_BINDNO);
        _os.field(ID_DEPTNAME, NAME_DEPTNAME, this.deptName_, VARNAME_DEPTNAME, true);
        _os.field(ID_DEPTDESC, NAME_DEPTDESC, this.deptDesc_, VARNAME_DEPTDESC, true);
        _os.field(ID_ADDRESS, NAME_ADDRESS, this.address_, VARNAME_ADDRESS);
        // Nested record written with Backup.class; Backup.encodeOne(XmlOutputStream) supplies its
        // four fields.
        _os.field(ID_BACKUP, NAME_BACKUP, this.backup_, VARNAME_BACKUP, Backup.class);
        _os.field(ID_MSGSIZE, NAME_MSGSIZE, this.msgSize_, VARNAME_MSGSIZE);
        _os.field(ID_PICSIZE, NAME_PICSIZE, this.picSize_, VARNAME_PICSIZE);
        _os.field(ID_CONFCODE, NAME_CONFCODE, this.confCode_, VARNAME_CONFCODE);
        _os.field(ID_NATIVENAME, NAME_NATIVENAME, this.nativeName_, VARNAME_NATIVENAME, true);
        _os.field(ID_LOCATION, NAME_LOCATION, this.location_, VARNAME_LOCATION);
        _os.field(ID_MAADEPLOYID, NAME_MAADEPLOYID, this.maaDeployID_, VARNAME_MAADEPLOYID);
        _os.field(ID_AUDIOCODEC, NAME_AUDIOCODEC, this.audioCodec_, VARNAME_AUDIOCODEC);
        _os.field(ID_VOICEMAILACCESSCODE, NAME_VOICEMAILACCESSCODE, this.voiceMailAccessCode_, VARNAME_VOICEMAILACCESSCODE);
        _os.field(ID_LASTLOCATION, NAME_LASTLOCATION, this.lastLocation_, VARNAME_LASTLOCATION);
        // Writes -1 unless changed, from the field initializer.
        _os.field(ID_CALLLIMITTYPE, NAME_CALLLIMITTYPE, this.callLimitType_, VARNAME_CALLLIMITTYPE);
        _os.field(ID_MAILBOXNUM, NAME_MAILBOXNUM, this.mailBoxNum_, VARNAME_MAILBOXNUM);
        _os.field(ID_HOMEPAGE, NAME_HOMEPAGE, this.homepage_, VARNAME_HOMEPAGE, true);
        _os.field(ID_POSITION, NAME_POSITION, this.position_, VARNAME_POSITION, true);
        _os.field(ID_POSTALCODE, NAME_POSTALCODE, this.postalcode_, VARNAME_POSTALCODE);
        _os.field(ID_ANR, NAME_ANR, this.ANR_, VARNAME_ANR);
        _os.field(ID_AUDIODSCP, NAME_AUDIODSCP, this.audioDSCP_, VARNAME_AUDIODSCP);
        _os.field(ID_VIDEODSCP, NAME_VIDEODSCP, this.videoDSCP_, VARNAME_VIDEODSCP);
        _os.field(ID_DATADSCP, NAME_DATADSCP, this.dataDSCP_, VARNAME_DATADSCP);
        _os.field(ID_SIPDSCP, NAME_SIPDSCP, this.sipDSCP_, VARNAME_SIPDSCP);
        _os.field(ID_MAADSCP, NAME_MAADSCP, this.maaDSCP_, VARNAME_MAADSCP);
        _os.field(ID_CONTROLCFU, NAME_CONTROLCFU, this.controlCFU_, VARNAME_CONTROLCFU);
        _os.field(ID_HOLDDURATION, NAME_HOLDDURATION, this.holdDuration_, VARNAME_HOLDDURATION);
        _os.field(ID_ILBCMODE, NAME_ILBCMODE, this.iLBCMode_, VARNAME_ILBCMODE);
        _os.field(ID_SNRNUMBER, NAME_SNRNUMBER, this.SNRNumber_, VARNAME_SNRNUMBER);
        _os.field(ID_PASSWORD, NAME_PASSWORD, this.password_, VARNAME_PASSWORD, true);
        _os.field(ID_PASSWORDCALLACCESSCODE, NAME_PASSWORDCALLACCESSCODE, this.passwordCallAccessCode_, VARNAME_PASSWORDCALLACCESSCODE, true);
        _os.field(ID_SNRACCESSCODE, NAME_SNRACCESSCODE, this.SNRAccessCode_, VARNAME_SNRACCESSCODE);
        _os.field(ID_ENTERPRISEID, NAME_ENTERPRISEID, this.enterpriseID_, VARNAME_ENTERPRISEID);
        _os.field(ID_EMSADDRESS1, NAME_EMSADDRESS1, this.emsAddress1_, VARNAME_EMSADDRESS1);
        _os.field(ID_EMSADDRESS2, NAME_EMSADDRESS2, this.emsAddress2_, VARNAME_EMSADDRESS2);
        _os.field(ID_EMSACCOUNT, NAME_EMSACCOUNT, this.emsAccount_, VARNAME_EMSACCOUNT, true);
        _os.field(ID_EMSPASSWORD, NAME_EMSPASSWORD, this.emsPassword_, VARNAME_EMSPASSWORD, true);
        _os.field(ID_SRTPPOLICY, NAME_SRTPPOLICY, this.srtpPolicy_, VARNAME_SRTPPOLICY);
        _os.field(ID_TLSPOLICY, NAME_TLSPOLICY, this.tlsPolicy_, VARNAME_TLSPOLICY);
        _os.field(ID_USERID, NAME_USERID, this.userID_, VARNAME_USERID);
        _os.field(ID_OTHERLOGINTYPE, NAME_OTHERLOGINTYPE, this.otherLoginType_, VARNAME_OTHERLOGINTYPE);
        _os.field(ID_UMSERVERHTTP, NAME_UMSERVERHTTP, this.umServerHttp_, VARNAME_UMSERVERHTTP);
        _os.field(ID_UMSERVERHTTPS, NAME_UMSERVERHTTPS, this.umServerHttps_, VARNAME_UMSERVERHTTPS);
        _os.field(ID_DIGITMAP, NAME_DIGITMAP, this.digitMap_, VARNAME_DIGITMAP);
        _os.field(ID_HELP, NAME_HELP, this.help_, VARNAME_HELP);
        // Written under isConfUpdate, the XML-only name.
        _os.field(ID_CONFUPDATE, NAME_CONFUPDATE, this.confUpdate_, VARNAME_CONFUPDATE);
        _os.field(ID_NOTESMAIL, NAME_NOTESMAIL, this.notesMail_, VARNAME_NOTESMAIL, true);
        _os.field(ID_FAXLIST, NAME_FAXLIST, this.faxList_, VARNAME_FAXLIST, true);
        _os.field(ID_OTHERINFO, NAME_OTHERINFO, this.otherInfo_, VARNAME_OTHERINFO);
        _os.field(ID_CONTACT, NAME_CONTACT, this.contact_, VARNAME_CONTACT, true);
        _os.field(ID_ASSISTANTLIST, NAME_ASSISTANTLIST, this.assistantList_, VARNAME_ASSISTANTLIST, true);
        _os.field(ID_DISPLAYNAME, NAME_DISPLAYNAME, this.displayName_, VARNAME_DISPLAYNAME, true);
        _os.field(ID_FOREIGNNAME, NAME_FOREIGNNAME, this.foreignName_, VARNAME_FOREIGNNAME, true);
        _os.field(ID_VOIPLIST, NAME_VOIPLIST, this.voipList_, VARNAME_VOIPLIST);
        _os.field(ID_ROOM, NAME_ROOM, this.room_, VARNAME_ROOM, true);
        _os.field(ID_INTERPHONELIST, NAME_INTERPHONELIST, this.interPhoneList_, VARNAME_INTERPHONELIST, true);
        _os.field(ID_DEPTDESCENGLISH, NAME_DEPTDESCENGLISH, this.deptDescEnglish_, VARNAME_DEPTDESCENGLISH, true);
        _os.field(ID_MOBILELIST, NAME_MOBILELIST, this.mobileList_, VARNAME_MOBILELIST, true);
        _os.field(ID_PHONELIST, NAME_PHONELIST, this.phoneList_, VARNAME_PHONELIST, true);
        _os.field(ID_HOMEPHONE, NAME_HOMEPHONE, this.homePhone_, VARNAME_HOMEPHONE, true);
        // Nested VideoCodec, which in turn writes its three attr-based tables.
        _os.field(ID_VIDEOCODEC, NAME_VIDEOCODEC, this.videoCodec_, VARNAME_VIDEOCODEC, VideoCodec.class);
        _os.field(ID_REGEXPIRES, NAME_REGEXPIRES, this.regExpires_, VARNAME_REGEXPIRES);
        _os.field(ID_SESSIONEXPIRES, NAME_SESSIONEXPIRES, this.sessionExpires_, VARNAME_SESSIONEXPIRES);
        _os.field(ID_MAXCONTACT, NAME_MAXCONTACT, this.maxContact_, VARNAME_MAXCONTACT);
        _os.field(ID_OPUSSAMPLINGFREQ, NAME_OPUSSAMPLINGFREQ, this.opusSamplingFreq_, VARNAME_OPUSSAMPLINGFREQ);
        _os.field(ID_NETATE, NAME_NETATE, this.netate_, VARNAME_NETATE);
        _os.field(ID_REJECTRESPONSE, NAME_REJECTRESPONSE, this.rejectResponse_, VARNAME_REJECTRESPONSE);
        _os.field(ID_SP2, NAME_SP2, this.sp2_, VARNAME_SP2);
        _os.field(ID_M2, NAME_M2, this.m2_, VARNAME_M2, true);
        _os.field(ID_SPDOMAIN, NAME_SPDOMAIN, this.spDomain_, VARNAME_SPDOMAIN);
        _os.field(ID_SP2DOMAIN, NAME_SP2DOMAIN, this.sp2Domain_, VARNAME_SP2DOMAIN);
        _os.field(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, this.voipDomain_, VARNAME_VOIPDOMAIN);
        _os.field(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, this.voip2Domain_, VARNAME_VOIP2DOMAIN);
        _os.field(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
        _os.field(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
        _os.field(ID_CONFMEDIAXNUMBER, NAME_CONFMEDIAXNUMBER, this.confMediaXNumber_, VARNAME_CONFMEDIAXNUMBER);
        _os.field(ID_HEARTBEATTIME, NAME_HEARTBEATTIME, this.heartBeatTime_, VARNAME_HEARTBEATTIME);
        _os.field(ID_AUDIOCODECMOBILE, NAME_AUDIOCODECMOBILE, this.audioCodecMobile_, VARNAME_AUDIOCODECMOBILE);
        _os.field(ID_SP3, NAME_SP3, this.sp3_, VARNAME_SP3);
        _os.field(ID_SP3DOMAIN, NAME_SP3DOMAIN, this.sp3Domain_, VARNAME_SP3DOMAIN);
        _os.field(ID_SP4, NAME_SP4, this.sp4_, VARNAME_SP4);
        _os.field(ID_SP4DOMAIN, NAME_SP4DOMAIN, this.sp4Domain_, VARNAME_SP4DOMAIN);
        _os.field(ID_SP5, NAME_SP5, this.sp5_, VARNAME_SP5);
        _os.field(ID_SP5DOMAIN, NAME_SP5DOMAIN, this.sp5Domain_, VARNAME_SP5DOMAIN);
        _os.field(ID_SP6, NAME_SP6, this.sp6_, VARNAME_SP6);
        _os.field(ID_SP6DOMAIN, NAME_SP6DOMAIN, this.sp6Domain_, VARNAME_SP6DOMAIN);
        _os.field(ID_VOIP3, NAME_VOIP3, this.voip3_, VARNAME_VOIP3);
        _os.field(ID_VOIP4, NAME_VOIP4, this.voip4_, VARNAME_VOIP4);
        _os.field(ID_VOIP5, NAME_VOIP5, this.voip5_, VARNAME_VOIP5);
        _os.field(ID_VOIP6, NAME_VOIP6, this.voip6_, VARNAME_VOIP6);
        _os.field(ID_SCORENETDEPLOYMODEL, NAME_SCORENETDEPLOYMODEL, this.sCoreNetDeployModel_, VARNAME_SCORENETDEPLOYMODEL);
        // Float overload; 3.6f on an untouched instance.
        _os.field(ID_MOSTHRESHOLD, NAME_MOSTHRESHOLD, this.mosthreshold_, VARNAME_MOSTHRESHOLD);
        _os.field(ID_VQMINTERVAL, NAME_VQMINTERVAL, this.vqminterval_, VARNAME_VQMINTERVAL);
        _os.field(ID_BINDNOHIDEFLAG, NAME_BINDNOHIDEFLAG, this.bindnoHideFlag_, VARNAME_BINDNOHIDEFLAG);
        _os.field(ID_SSLSOUTHTLSADDRESS, NAME_SSLSOUTHTLSADDRESS, this.SSLSouthTLSAddress_, VARNAME_SSLSOUTHTLSADDRESS);
        _os.field(ID_SSLNORTHTLSADDRESS, NAME_SSLNORTHTLSADDRESS, this.SSLNorthTLSAddress_, VARNAME_SSLNORTHTLSADDRESS);
        _os.field(ID_GROUPCAPACITY, NAME_GROUPCAPACITY, this.groupCapacity_, VARNAME_GROUPCAPACITY);
        _os.field(ID_UMSERVERPWD, NAME_UMSERVERPWD, this.umServerPwd_, VARNAME_UMSERVERPWD, true);
        _os.field(ID_GROUPMAXNUM, NAME_GROUPMAXNUM, this.groupMaxNum_, VARNAME_GROUPMAXNUM);
        _os.field(ID_POSTERID, NAME_POSTERID, this.posterId_, VARNAME_POSTERID);
        // Map written with String.class for both key and value types.
        _os.field(ID_COMPONENTPARAMS, NAME_COMPONENTPARAMS, this.componentParams_, VARNAME_COMPONENTPARAMS, String.class, String.class);
        _os.field(ID_POSTERTIMESTAMP, NAME_POSTERTIMESTAMP, this.posterTimestamp_, VARNAME_POSTERTIMESTAMP);
        _os.field(ID_POSTERBEGINTIME, NAME_POSTERBEGINTIME, this.posterBeginTime_, VARNAME_POSTERBEGINTIME);
        _os.field(ID_POSTERENDTIME, NAME_POSTERENDTIME, this.posterEndTime_, VARNAME_POSTERENDTIME);
        _os.field(ID_DNDACTIVE, NAME_DNDACTIVE, this.DNDActive_, VARNAME_DNDACTIVE);
        _os.field(ID_DNDDEACTIVE, NAME_DNDDEACTIVE, this.DNDDeactive_, VARNAME_DNDDEACTIVE);
        _os.field(ID_DNDCONFIG, NAME_DNDCONFIG, this.DNDConfig_, VARNAME_DNDCONFIG);
        _os.field(ID_DNDSTATUS, NAME_DNDSTATUS, this.DNDStatus_, VARNAME_DNDSTATUS);
        // Nested PushConfig with its class token.
        _os.field(ID_PUSHCONFIG, NAME_PUSHCONFIG, this.pushConfig_, VARNAME_PUSHCONFIG, PushConfig.class);
        _os.field(ID_MOSVALUE, NAME_MOSVALUE, this.mosValue_, VARNAME_MOSVALUE);
        // Written under isFriendCircleFirstUsed, the XML-only name.
        _os.field(ID_FRIENDCIRCLEFIRSTUSED, NAME_FRIENDCIRCLEFIRSTUSED, this.friendCircleFirstUsed_, VARNAME_FRIENDCIRCLEFIRSTUSED);
        _os.field(ID_UMHTTPLIST, NAME_UMHTTPLIST, this.umHttpList_, VARNAME_UMHTTPLIST);
        _os.field(ID_UMHTTPSLIST, NAME_UMHTTPSLIST, this.umHttpsList_, VARNAME_UMHTTPSLIST);
        // The list call carries two names, NAME_DEVICELIST for the list and ELEMENTNAME_DEVICELIST
        // for each entry, plus LoginDevice.class; decodeOne(XmlInputStream) passes the same three.
        _os.field(ID_DEVICELIST, NAME_DEVICELIST, this.deviceList_, VARNAME_DEVICELIST,ELEMENTNAME_DEVICELIST, LoginDevice.class);
    }

    /**
     * Decode from a XML stream.
     */
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        // Reads the parent part first, matching the order in encodeOne(XmlOutputStream).
        super.decodeOne(_is);
        // Each line hands the stream the field's current value and stores what comes back. On a
        // fresh instance that value is null for strings and objects, 0 for plain numbers, and the
        // initializer for fields such as callLimitType_ at -1 or opusSamplingFreq_ at 16000. Lines
        // follow the same order and IDs as encodeOne(XmlOutputStream).
        this.name_ = _is.field(ID_NAME, NAME_NAME, this.name_, VARNAME_NAME);
        this.mobile_ = _is.field(ID_MOBILE, NAME_MOBILE, this.mobile_, VARNAME_MOBILE);
        this.callno_ = _is.field(ID_CALLNO, NAME_CALLNO, this.callno_, VARNAME_CALLNO);
        this.sex_ = _is.field(ID_SEX, NAME_SEX, this.sex_, VARNAME_SEX);
        this.headaddress_ = _is.field(ID_HEADADDRESS, NAME_HEADADDRESS, this.headaddress_, VARNAME_HEADADDRESS);
        this.mailaddress_ = _is.field(ID_MAILADDRESS, NAME_MAILADDRESS, this.mailaddress_, VARNAME_MAILADDRESS);
        this.funcid_ = _is.field(ID_FUNCID, NAME_FUNCID, this.funcid_, VARNAME_FUNCID);
        this.imuserver_ = _is.field(ID_IMUSERVER, NAME_IMUSERVER, this.imuserver_, VARNAME_IMUSERVER);
        this.imuport_ = _is.field(ID_IMUPORT, NAME_IMUPORT, this.imuport_, VARNAME_IMUPORT);
        this.maxconfnum_ = _is.field(ID_MAXCONFNUM, NAME_MAXCONFNUM, this.maxconfnum_, VARNAME_MAXCONFNUM);
        this.maxsmsnum_ = _is.field(ID_MAXSMSNUM, NAME_MAXSMSNUM, this.maxsmsnum_, VARNAME_MAXSMSNUM);
        this.voipunm_ = _is.field(ID_VOIPUNM, NAME_VOIPUNM, this.voipunm_, VARNAME_VOIPUNM);
        this.voippin_ = _is.field(ID_VOIPPIN, NAME_VOIPPIN, this.voippin_, VARNAME_VOIPPIN);
        this.serverip_ = _is.field(ID_SERVERIP, NAME_SERVERIP, this.serverip_, VARNAME_SERVERIP);
        this.serverport_ = _is.field(ID_SERVERPORT, NAME_SERVERPORT, this.serverport_, VARNAME_SERVERPORT);
        this.countrycode_ = _is.field(ID_COUNTRYCODE, NAME_COUNTRYCODE, this.countrycode_, VARNAME_COUNTRYCODE);
        this.useragent_ = _is.field(ID_USERAGENT, NAME_USERAGENT, this.useragent_, VARNAME_USERAGENT);
        this.serverdomain_ = _is.field(ID_SERVERDOMAIN, NAME_SERVERDOMAIN, this.serverdomain_, VARNAME_SERVERDOMAIN);
        this.outgoingacccode_ = _is.field(ID_OUTGOINGACCCODE, NAME_OUTGOINGACCCODE, this.outgoingacccode_, VARNAME_OUTGOINGACCCODE);
        this.entvlevel_ = _is.field(ID_ENTVLEVEL, NAME_ENTVLEVEL, this.entvlevel_, VARNAME_ENTVLEVEL);
        this.update_ = _is.field(ID_UPDATE, NAME_UPDATE, this.update_, VARNAME_UPDATE);
        this.ucnum_ = _is.field(ID_UCNUM, NAME_UCNUM, this.ucnum_, VARNAME_UCNUM);
        this.ucpin_ = _is.field(ID_UCPIN, NAME_UCPIN, this.ucpin_, VARNAME_UCPIN);
        this.imnum_ = _is.field(ID_IMNUM, NAME_IMNUM, this.imnum_, VARNAME_IMNUM);
        this.impin_ = _is.field(ID_IMPIN, NAME_IMPIN, this.impin_, VARNAME_IMPIN);
        this.signature_ = _is.field(ID_SIGNATURE, NAME_SIGNATURE, this.signature_, VARNAME_SIGNATURE);
        this.headid_ = _is.field(ID_HEADID, NAME_HEADID, this.headid_, VARNAME_HEADID);
        this.confaddr_ = _is.field(ID_CONFADDR, NAME_CONFADDR, this.confaddr_, VARNAME_CONFADDR);
        this.id_ = _is.field(ID_ID, NAME_ID, this.id_, VARNAME_ID);
        this.eSpaceNumber_ = _is.field(ID_ESPACENUMBER, NAME_ESPACENUMBER, this.eSpaceNumber_, VARNAME_ESPACENUMBER);
        this.staffNo_ = _is.field(ID_STAFFNO, NAME_STAFFNO, this.staffNo_, VARNAME_STAFFNO);
        this.phone_ = _is.field(ID_PHONE, NAME_PHONE, this.phone_, VARNAME_PHONE);
        this.voip_ = _is.field(ID_VOIP, NAME_VOIP, this.voip_, VARNAME_VOIP);
        this.voip2_ = _is.field(ID_VOIP2, NAME_VOIP2, this.voip2_, VARNAME_VOIP2);
        this.fax_ = _is.field(ID_FAX, NAME_FAX, this.fax_, VARNAME_FAX);
        this.email_ = _is.field(ID_EMAIL, NAME_EMAIL, this.email_, VARNAME_EMAIL);
        this.shortPhone_ = _is.field(ID_SHORTPHONE, NAME_SHORTPHONE, this.shortPhone_, VARNAME_SHORTPHONE);
        this.officePhone_ = _is.field(ID_OFFICEPHONE, NAME_OFFICEPHONE, this.officePhone_, VARNAME_OFFICEPHONE);
        this.bindNo_ = _is.field(ID_BINDNO, NAME_BINDNO, this.bindNo_, VARNAME_BINDNO);
        this.deptName_ = _is.field(ID_DEPTNAME, NAME_DEPTNAME, this.deptName_, VARNAME_DEPTNAME);
        this.deptDesc_ = _is.field(ID_DEPTDESC, NAME_DEPTDESC, this.deptDesc_, VARNAME_DEPTDESC);
        this.address_ = _is.field(ID_ADDRESS, NAME_ADDRESS, this.address_, VARNAME_ADDRESS);
        // The object overload of field is cast back to Backup; the JSON counterpart assigns
        // without a cast.
        this.backup_ = (Backup)_is.field(ID_BACKUP, NAME_BACKUP, this.backup_, VARNAME_BACKUP, Backup.class);
        this.msgSize_ = _is.field(ID_MSGSIZE, NAME_MSGSIZE, this.msgSize_, VARNAME_MSGSIZE);
        this.picSize_ = _is.field(ID_PICSIZE, NAME_PICSIZE, this.picSize_, VARNAME_PICSIZE);
        this.confCode_ = _is.field(ID_CONFCODE, NAME_CONFCODE, this.confCode_, VARNAME_CONFCODE);
        this.nativeName_ = _is.field(ID_NATIVENAME, NAME_NATIVENAME, this.nativeName_, VARNAME_NATIVENAME);
        this.location_ = _is.field(ID_LOCATION, NAME_LOCATION, this.location_, VARNAME_LOCATION);
        this.maaDeployID_ = _is.field(ID_MAADEPLOYID, NAME_MAADEPLOYID, this.maaDeployID_, VARNAME_MAADEPLOYID);
        this.audioCodec_ = _is.field(ID_AUDIOCODEC, NAME_AUDIOCODEC, this.audioCodec_, VARNAME_AUDIOCODEC);
        this.voiceMailAccessCode_ = _is.field(ID_VOICEMAILACCESSCODE, NAME_VOICEMAILACCESSCODE, this.voiceMailAccessCode_, VARNAME_VOICEMAILACCESSCODE);
        this.lastLocation_ = _is.field(ID_LASTLOCATION, NAME_LASTLOCATION, this.lastLocation_, VARNAME_LASTLOCATION);
        // On a fresh instance the stream receives -1 as the current value.
        this.callLimitType_ = _is.field(ID_CALLLIMITTYPE, NAME_CALLLIMITTYPE, this.callLimitType_, VARNAME_CALLLIMITTYPE);
        this.mailBoxNum_ = _is.field(ID_MAILBOXNUM, NAME_MAILBOXNUM, this.mailBoxNum_, VARNAME_MAILBOXNUM);
        this.homepage_ = _is.field(ID_HOMEPAGE, NAME_HOMEPAGE, this.homepage_, VARNAME_HOMEPAGE);
        this.position_ = _is.field(ID_POSITION, NAME_POSITION, this.position_, VARNAME_POSITION);
        this.postalcode_ = _is.field(ID_POSTALCODE, NAME_POSTALCODE, this.postalcode_, VARNAME_POSTALCODE);
        this.ANR_ = _is.field(ID_ANR, NAME_ANR, this.ANR_, VARNAME_ANR);
        this.audioDSCP_ = _is.field(ID_AUDIODSCP, NAME_AUDIODSCP, this.audioDSCP_, VARNAME_AUDIODSCP);
        this.videoDSCP_ = _is.field(ID_VIDEODSCP, NAME_VIDEODSCP, this.videoDSCP_, VARNAME_VIDEODSCP);
        this.dataDSCP_ = _is.field(ID_DATADSCP, NAME_DATADSCP, this.dataDSCP_, VARNAME_DATADSCP);
        this.sipDSCP_ = _is.field(ID_SIPDSCP, NAME_SIPDSCP, this.sipDSCP_, VARNAME_SIPDSCP);
        this.maaDSCP_ = _is.field(ID_MAADSCP, NAME_MAADSCP, this.maaDSCP_, VARNAME_MAADSCP);
        this.controlCFU_ = _is.field(ID_CONTROLCFU, NAME_CONTROLCFU, this.controlCFU_, VARNAME_CONTROLCFU);
        this.holdDuration_ = _is.field(ID_HOLDDURATION, NAME_HOLDDURATION, this.holdDuration_, VARNAME_HOLDDURATION);
        this.iLBCMode_ = _is.field(ID_ILBCMODE, NAME_ILBCMODE, this.iLBCMode_, VARNAME_ILBCMODE);
        this.SNRNumber_ = _is.field(ID_SNRNUMBER, NAME_SNRNUMBER, this.SNRNumber_, VARNAME_SNRNUMBER);
        this.password_ = _is.field(ID_PASSWORD, NAME_PASSWORD, this.password_, VARNAME_PASSWORD);
        this.passwordCallAccessCode_ = _is.field(ID_PASSWORDCALLACCESSCODE, NAME_PASSWORDCALLACCESSCODE, this.passwordCallAccessCode_, VARNAME_PASSWORDCALLACCESSCODE);
        this.SNRAccessCode_ = _is.field(ID_SNRACCESSCODE, NAME_SNRACCESSCODE, this.SNRAccessCode_, VARNAME_SNRACCESSCODE);
        this.enterpriseID_ = _is.field(ID_ENTERPRISEID, NAME_ENTERPRISEID, this.enterpriseID_, VARNAME_ENTERPRISEID);
        this.emsAddress1_ = _is.field(ID_EMSADDRESS1, NAME_EMSADDRESS1, this.emsAddress1_, VARNAME_EMSADDRESS1);
        this.emsAddress2_ = _is.field(ID_EMSADDRESS2, NAME_EMSADDRESS2, this.emsAddress2_, VARNAME_EMSADDRESS2);
        this.emsAccount_ = _is.field(ID_EMSACCOUNT, NAME_EMSACCOUNT, this.emsAccount_, VARNAME_EMSACCOUNT);
        this.emsPassword_ = _is.field(ID_EMSPASSWORD, NAME_EMSPASSWORD, this.emsPassword_, VARNAME_EMSPASSWORD);
        this.srtpPolicy_ = _is.field(ID_SRTPPOLICY, NAME_SRTPPOLICY, this.srtpPolicy_, VARNAME_SRTPPOLICY);
        this.tlsPolicy_ = _is.field(ID_TLSPOLICY, NAME_TLSPOLICY, this.tlsPolicy_, VARNAME_TLSPOLICY);
        this.userID_ = _is.field(ID_USERID, NAME_USERID, this.userID_, VARNAME_USERID);
        this.otherLoginType_ = _is.field(ID_OTHERLOGINTYPE, NAME_OTHERLOGINTYPE, this.otherLoginType_, VARNAME_OTHERLOGINTYPE);
        this.umServerHttp_ = _is.field(ID_UMSERVERHTTP, NAME_UMSERVERHTTP, this.umServerHttp_, VARNAME_UMSERVERHTTP);
        this.umServerHttps_ = _is.field(ID_UMSERVERHTTPS, NAME_UMSERVERHTTPS, this.umServerHttps_, VARNAME_UMSERVERHTTPS);
        this.digitMap_ = _is.field(ID_DIGITMAP, NAME_DIGITMAP, this.digitMap_, VARNAME_DIGITMAP);
        this.help_ = _is.field(ID_HELP, NAME_HELP, this.help_, VARNAME_HELP);
        this.confUpdate_ = _is.field(ID_CONFUPDATE, NAME_CONFUPDATE, this.confUpdate_, VARNAME_CONFUPDATE);
        this.notesMail_ = _is.field(ID_NOTESMAIL, NAME_NOTESMAIL, this.notesMail_, VARNAME_NOTESMAIL);
        this.faxList_ = _is.field(ID_FAXLIST, NAME_FAXLIST, this.faxList_, VARNAME_FAXLIST);
        this.otherInfo_ = _is.field(ID_OTHERINFO, NAME_OTHERINFO, this.otherInfo_, VARNAME_OTHERINFO);
        this.contact_ = _is.field(ID_CONTACT, NAME_CONTACT, this.contact_, VARNAME_CONTACT);
        this.assistantList_ = _is.field(ID_ASSISTANTLIST, NAME_ASSISTANTLIST, this.assistantList_, VARNAME_ASSISTANTLIST);
        this.displayName_ = _is.field(ID_DISPLAYNAME, NAME_DISPLAYNAME, this.displayName_, VARNAME_DISPLAYNAME);
        this.foreignName_ = _is.field(ID_FOREIGNNAME, NAME_FOREIGNNAME, this.foreignName_, VARNAME_FOREIGNNAME);
        this.voipList_ = _is.field(ID_VOIPLIST, NAME_VOIPLIST, this.voipList_, VARNAME_VOIPLIST);
        this.room_ = _is.field(ID_ROOM, NAME_ROOM, this.room_, VARNAME_ROOM);
        this.interPhoneList_ = _is.field(ID_INTERPHONELIST, NAME_INTERPHONELIST, this.interPhoneList_, VARNAME_INTERPHONELIST);
        this.deptDescEnglish_ = _is.field(ID_DEPTDESCENGLISH, NAME_DEPTDESCENGLISH, this.deptDescEnglish_, VARNAME_DEPTDESCENGLISH);
        this.mobileList_ = _is.field(ID_MOBILELIST, NAME_MOBILELIST, this.mobileList_, VARNAME_MOBILELIST);
        this.phoneList_ = _is.field(ID_PHONELIST, NAME_PHONELIST, this.phoneList_, VARNAME_PHONELIST);
        this.homePhone_ = _is.field(ID_HOMEPHONE, NAME_HOMEPHONE, this.homePhone_, VARNAME_HOMEPHONE);
        // Cast back to VideoCodec, whose own decodeOne reads the three tables.
        this.videoCodec_ = (VideoCodec)_is.field(ID_VIDEOCODEC, NAME_VIDEOCODEC, this.videoCodec_, VARNAME_VIDEOCODEC, VideoCodec.class);
        this.regExpires_ = _is.field(ID_REGEXPIRES, NAME_REGEXPIRES, this.regExpires_, VARNAME_REGEXPIRES);
        this.sessionExpires_ = _is.field(ID_SESSIONEXPIRES, NAME_SESSIONEXPIRES, this.sessionExpires_, VARNAME_SESSIONEXPIRES);
        this.maxContact_ = _is.field(ID_MAXCONTACT, NAME_MAXCONTACT, this.maxContact_, VARNAME_MAXCONTACT);
        this.opusSamplingFreq_ = _is.field(ID_OPUSSAMPLINGFREQ, NAME_OPUSSAMPLINGFREQ, this.opusSamplingFreq_, VARNAME_OPUSSAMPLINGFREQ);
        this.netate_ = _is.field(ID_NETATE, NAME_NETATE, this.netate_, VARNAME_NETATE);
        this.rejectResponse_ = _is.field(ID_REJECTRESPONSE, NAME_REJECTRESPONSE, this.rejectResponse_, VARNAME_REJECTRESPONSE);
        this.sp2_ = _is.field(ID_SP2, NAME_SP2, this.sp2_, VARNAME_SP2);
        this.m2_ = _is.field(ID_M2, NAME_M2, this.m2_, VARNAME_M2);
        this.spDomain_ = _is.field(ID_SPDOMAIN, NAME_SPDOMAIN, this.spDomain_, VARNAME_SPDOMAIN);
        this.sp2Domain_ = _is.field(ID_SP2DOMAIN, NAME_SP2DOMAIN, this.sp2Domain_, VARNAME_SP2DOMAIN);
        this.voipDomain_ = _is.field(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, this.voipDomain_, VARNAME_VOIPDOMAIN);
        this.voip2Domain_ = _is.field(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, this.voip2Domain_, VARNAME_VOIP2DOMAIN);
        this.softClientExtPhone_ = _is.field(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
        this.softClientExtPhoneDomain_ = _is.field(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
        this.confMediaXNumber_ = _is.field(ID_CONFMEDIAXNUMBER, NAME_CONFMEDIAXNUMBER, this.confMediaXNumber_, VARNAME_CONFMEDIAXNUMBER);
        this.heartBeatTime_ = _is.field(ID_HEARTBEATTIME, NAME_HEARTBEATTIME, this.heartBeatTime_, VARNAME_HEARTBEATTIME);
        this.audioCodecMobile_ = _is.field(ID_AUDIOCODECMOBILE, NAME_AUDIOCODECMOBILE, this.audioCodecMobile_, VARNAME_AUDIOCODECMOBILE);
        this.sp3_ = _is.field(ID_SP3, NAME_SP3, this.sp3_, VARNAME_SP3);
        this.sp3Domain_ = _is.field(ID_SP3DOMAIN, NAME_SP3DOMAIN, this.sp3Domain_, VARNAME_SP3DOMAIN);
        this.sp4_ = _is.field(ID_SP4, NAME_SP4, this.sp4_, VARNAME_SP4);
        this.sp4Domain_ = _is.field(ID_SP4DOMAIN, NAME_SP4DOMAIN, this.sp4Domain_, VARNAME_SP4DOMAIN);
        this.sp5_ = _is.field(ID_SP5, NAME_SP5, this.sp5_, VARNAME_SP5);
        this.sp5Domain_ = _is.field(ID_SP5DOMAIN, NAME_SP5DOMAIN, this.sp5Domain_, VARNAME_SP5DOMAIN);
        this.sp6_ = _is.field(ID_SP6, NAME_SP6, this.sp6_, VARNAME_SP6);
        this.sp6Domain_ = _is.field(ID_SP6DOMAIN, NAME_SP6DOMAIN, this.sp6Domain_, VARNAME_SP6DOMAIN);
        this.voip3_ = _is.field(ID_VOIP3, NAME_VOIP3, this.voip3_, VARNAME_VOIP3);
        this.voip4_ = _is.field(ID_VOIP4, NAME_VOIP4, this.voip4_, VARNAME_VOIP4);
        this.voip5_ = _is.field(ID_VOIP5, NAME_VOIP5, this.voip5_, VARNAME_VOIP5);
        this.voip6_ = _is.field(ID_VOIP6, NAME_VOIP6, this.voip6_, VARNAME_VOIP6);
        this.sCoreNetDeployModel_ = _is.field(ID_SCORENETDEPLOYMODEL, NAME_SCORENETDEPLOYMODEL, this.sCoreNetDeployModel_, VARNAME_SCORENETDEPLOYMODEL);
        this.mosthreshold_ = _is.field(ID_MOSTHRESHOLD, NAME_MOSTHRESHOLD, this.mosthreshold_, VARNAME_MOSTHRESHOLD);
        this.vqminterval_ = _is.field(ID_VQMINTERVAL, NAME_VQMINTERVAL, this.vqminterval_, VARNAME_VQMINTERVAL);
        this.bindnoHideFlag_ = _is.field(ID_BINDNOHIDEFLAG, NAME_BINDNOHIDEFLAG, this.bindnoHideFlag_, VARNAME_BINDNOHIDEFLAG);
        this.SSLSouthTLSAddress_ = _is.field(ID_SSLSOUTHTLSADDRESS, NAME_SSLSOUTHTLSADDRESS, this.SSLSouthTLSAddress_, VARNAME_SSLSOUTHTLSADDRESS);
        this.SSLNorthTLSAddress_ = _is.field(ID_SSLNORTHTLSADDRESS, NAME_SSLNORTHTLSADDRESS, this.SSLNorthTLSAddress_, VARNAME_SSLNORTHTLSADDRESS);
        this.groupCapacity_ = _is.field(ID_GROUPCAPACITY, NAME_GROUPCAPACITY, this.groupCapacity_, VARNAME_GROUPCAPACITY);
        this.umServerPwd_ = _is.field(ID_UMSERVERPWD, NAME_UMSERVERPWD, this.umServerPwd_, VARNAME_UMSERVERPWD);
        this.groupMaxNum_ = _is.field(ID_GROUPMAXNUM, NAME_GROUPMAXNUM, this.groupMaxNum_, VARNAME_GROUPMAXNUM);
        this.posterId_ = _is.field(ID_POSTERID, NAME_POSTERID, this.posterId_, VARNAME_POSTERID);
        // Map read with String.class for both key and value.
        this.componentParams_ = _is.field(ID_COMPONENTPARAMS, NAME_COMPONENTPARAMS, this.componentParams_, VARNAME_COMPONENTPARAMS, String.class , String.class);
        this.posterTimestamp_ = _is.field(ID_POSTERTIMESTAMP, NAME_POSTERTIMESTAMP, this.posterTimestamp_, VARNAME_POSTERTIMESTAMP);
        this.posterBeginTime_ = _is.field(ID_POSTERBEGINTIME, NAME_POSTERBEGINTIME, this.posterBeginTime_, VARNAME_POSTERBEGINTIME);
        this.posterEndTime_ = _is.field(ID_POSTERENDTIME, NAME_POSTERENDTIME, this.posterEndTime_, VARNAME_POSTERENDTIME);
        this.DNDActive_ = _is.field(ID_DNDACTIVE, NAME_DNDACTIVE, this.DNDActive_, VARNAME_DNDACTIVE);
        this.DNDDeactive_ = _is.field(ID_DNDDEACTIVE, NAME_DNDDEACTIVE, this.DNDDeactive_, VARNAME_DNDDEACTIVE);
        this.DNDConfig_ = _is.field(ID_DNDCONFIG, NAME_DNDCONFIG, this.DNDConfig_, VARNAME_DNDCONFIG);
        this.DNDStatus_ = _is.field(ID_DNDSTATUS, NAME_DNDSTATUS, this.DNDStatus_, VARNAME_DNDSTATUS);
        // Cast back to PushConfig.
        this.pushConfig_ = (PushConfig)_is.field(ID_PUSHCONFIG, NAME_PUSHCONFIG, this.pushConfig_, VARNAME_PUSHCONFIG, PushConfig.class);
        this.mosValue_ = _is.field(ID_MOSVALUE, NAME_MOSVALUE, this.mosValue_, VARNAME_MOSVALUE);
        this.friendCircleFirstUsed_ = _is.field(ID_FRIENDCIRCLEFIRSTUSED, NAME_FRIENDCIRCLEFIRSTUSED, this.friendCircleFirstUsed_, VARNAME_FRIENDCIRCLEFIRSTUSED);
        this.umHttpList_  = _is.field(ID_UMHTTPLIST, NAME_UMHTTPLIST, this.umHttpList_, VARNAME_UMHTTPLIST);
        this.umHttpsList_ = _is.field(ID_UMHTTPSLIST, NAME_UMHTTPSLIST, this.umHttpsList_, VARNAME_UMHTTPSLIST);
        // Reads the list with the same two names and entry class that encodeOne writes.
        this.deviceList_ = _is.field(ID_DEVICELIST, NAME_DEVICELIST, this.deviceList_, VARNAME_DEVICELIST,ELEMENTNAME_DEVICELIST,LoginDevice.class);
    }
    
    /**
     * Encode to a JSON stream.
     */
    public void encodeOne(JsonOutStream _os)
    {
        // JSON form: same field order as the XML encoder, keyed by the NAME_ strings or literals
        // with no numeric IDs, and the parent part first.
        super.encodeOne(_os);
        // The trailing true marks the same fields as in encodeOne(XmlOutputStream) and dumpOne;
        // what it changes is decided by JsonOutStream.
        _os.write(NAME_NAME, this.name_, true);
        _os.write(NAME_MOBILE, this.mobile_, true);
        _os.write(NAME_CALLNO, this.callno_, true);
        _os.write(NAME_SEX, this.sex_, true);
        _os.write(NAME_HEADADDRESS, this.headaddress_);
        _os.write(NAME_MAILADDRESS, this.mailaddress_, true);
        _os.write(NAME_FUNCID, this.funcid_);
        _os.write(NAME_IMUSERVER, this.imuserver_);
        _os.write(NAME_IMUPORT, this.imuport_);
        _os.write(NAME_MAXCONFNUM, this.maxconfnum_);
        _os.write(NAME_MAXSMSNUM, this.maxsmsnum_);
        _os.write(NAME_VOIPUNM, this.voipunm_);
        _os.write(NAME_VOIPPIN, this.voippin_, true);
        _os.write(NAME_SERVERIP, this.serverip_);
        _os.write(NAME_SERVERPORT, this.serverport_);
        _os.write(NAME_COUNTRYCODE, this.countrycode_);
        _os.write(NAME_USERAGENT, this.useragent_);
        _os.write(NAME_SERVERDOMAIN, this.serverdomain_);
        _os.write(NAME_OUTGOINGACCCODE, this.outgoingacccode_);
        _os.write(NAME_ENTVLEVEL, this.entvlevel_);
        // Literal key update, not NAME_UPDATE, which is isupdate. decodeOne(JsonInStream) and
        // dumpOne use the same literal, so JSON round-trips but names this value differently from
        // XML.
        _os.write("update", this.update_);
        _os.write(NAME_UCNUM, this.ucnum_);
        _os.write(NAME_UCPIN, this.ucpin_, true);
        _os.write(NAME_IMNUM, this.imnum_, true);
        _os.write(NAME_IMPIN, this.impin_, true);
        _os.write(NAME_SIGNATURE, this.signature_, true);
        _os.write(NAME_HEADID, this.headid_, true);
        _os.write(NAME_CONFADDR, this.confaddr_);
        _os.write(NAME_ID, this.id_);
        _os.write(NAME_ESPACENUMBER, this.eSpaceNumber_);
        _os.write(NAME_STAFFNO, this.staffNo_, true);
        _os.write(NAME_PHONE, this.phone_, true);
        _os.write(NAME_VOIP, this.voip_);
        _os.write(NAME_VOIP2, this.voip2_);
        _os.write(NAME_FAX, this.fax_, true);
        _os.write(NAME_EMAIL, this.email_, true);
        _os.write(NAME_SHORTPHONE, this.shortPhone_);
        _os.write(NAME_OFFICEPHONE, this.officePhone_, true);
        _os.write(NAME_BINDNO, this.bindNo_);
        _os.write(NAME_DEPTNAME, this.deptName_, true);
        _os.write(NAME_DEPTDESC, this.deptDesc_, true);
        _os.write(NAME_ADDRESS, this.address_);
        // Nested Backup with its class token; Backup.encodeOne(JsonOutStream) writes its four
        // strings.
        _os.write(NAME_BACKUP, this.backup_, Backup.class);
        _os.write(NAME_MSGSIZE, this.msgSize_);
        _os.write(NAME_PICSIZE, this.picSize_);
        _os.write(NAME_CONFCODE, this.confCode_);
        _os.write(NAME_NATIVENAME, this.nativeName_, true);
        _os.write(NAME_LOCATION, this.location_);
        _os.write(NAME_MAADEPLOYID, this.maaDeployID_);
        _os.write(NAME_AUDIOCODEC, this.audioCodec_);
        _os.write(NAME_VOICEMAILACCESSCODE, this.voiceMailAccessCode_);
        _os.write(NAME_LASTLOCATION, this.lastLocation_);
        _os.write(NAME_CALLLIMITTYPE, this.callLimitType_);
        _os.write(NAME_MAILBOXNUM, this.mailBoxNum_);
        _os.write(NAME_HOMEPAGE, this.homepage_, true);
        _os.write(NAME_POSITION, this.position_, true);
        _os.write(NAME_POSTALCODE, this.postalcode_);
        _os.write(NAME_ANR, this.ANR_);
        _os.write(NAME_AUDIODSCP, this.audioDSCP_);
        _os.write(NAME_VIDEODSCP, this.videoDSCP_);
        _os.write(NAME_DATADSCP, this.dataDSCP_);
        _os.write(NAME_SIPDSCP, this.sipDSCP_);
        _os.write(NAME_MAADSCP, this.maaDSCP_);
        _os.write(NAME_CONTROLCFU, this.controlCFU_);
        _os.write(NAME_HOLDDURATION, this.holdDuration_);
        _os.write(NAME_ILBCMODE, this.iLBCMode_);
        _os.write(NAME_SNRNUMBER, this.SNRNumber_);
        _os.write(NAME_PASSWORD, this.password_, true);
        _os.write(NAME_PASSWORDCALLACCESSCODE, this.passwordCallAccessCode_, true);
        _os.write(NAME_SNRACCESSCODE, this.SNRAccessCode_);
        _os.write(NAME_ENTERPRISEID, this.enterpriseID_);
        _os.write(NAME_EMSADDRESS1, this.emsAddress1_);
        _os.write(NAME_EMSADDRESS2, this.emsAddress2_);
        _os.write(NAME_EMSACCOUNT, this.emsAccount_, true);
        _os.write(NAME_EMSPASSWORD, this.emsPassword_, true);
        _os.write(NAME_SRTPPOLICY, this.srtpPolicy_);
        _os.write(NAME_TLSPOLICY, this.tlsPolicy_);
        _os.write(NAME_USERID, this.userID_);
        _os.write(NAME_OTHERLOGINTYPE, this.otherLoginType_);
        _os.write(NAME_UMSERVERHTTP, this.umServerHttp_);
        _os.write(NAME_UMSERVERHTTPS, this.umServerHttps_);
        _os.write(NAME_DIGITMAP, this.digitMap_);
        _os.write(NAME_HELP, this.help_);
        // Literal confUpdate; NAME_CONFUPDATE, isConfUpdate, is used only by the XML calls.
        _os.write("confUpdate", this.confUpdate_);
        _os.write(NAME_NOTESMAIL, this.notesMail_, true);
        _os.write(NAME_FAXLIST, this.faxList_, true);
        _os.write(NAME_OTHERINFO, this.otherInfo_);
        _os.write(NAME_CONTACT, this.contact_, true);
        _os.write(NAME_ASSISTANTLIST, this.assistantList_, true);
        _os.write(NAME_DISPLAYNAME, this.displayName_, true);
        _os.write(NAME_FOREIGNNAME, this.foreignName_, true);
        _os.write(NAME_VOIPLIST, this.voipList_);
        _os.write(NAME_ROOM, this.room_, true);
        _os.write(NAME_INTERPHONELIST, this.interPhoneList_, true);
        _os.write(NAME_DEPTDESCENGLISH, this.deptDescEnglish_, true);
        _os.write(NAME_MOBILELIST, this.mobileList_, true);
        _os.write(NAME_PHONELIST, this.phoneList_, true);
        _os.write(NAME_HOMEPHONE, this.homePhone_, true);
        _os.write(NAME_VIDEOCODEC, this.videoCodec_, VideoCodec.class);
        _os.write(NAME_REGEXPIRES, this.regExpires_);
        _os.write(NAME_SESSIONEXPIRES, this.sessionExpires_);
        _os.write(NAME_MAXCONTACT, this.maxContact_);
        _os.write(NAME_OPUSSAMPLINGFREQ, this.opusSamplingFreq_);
        _os.write(NAME_NETATE, this.netate_);
        _os.write(NAME_REJECTRESPONSE, this.rejectResponse_);
        _os.write(NAME_SP2, this.sp2_);
        _os.write(NAME_M2, this.m2_, true);
        _os.write(NAME_SPDOMAIN, this.spDomain_);
        _os.write(NAME_SP2DOMAIN, this.sp2Domain_);
        _os.write(NAME_VOIPDOMAIN, this.voipDomain_);
        _os.write(NAME_VOIP2DOMAIN, this.voip2Domain_);
        _os.write(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
        _os.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
        _os.write(NAME_CONFMEDIAXNUMBER, this.confMediaXNumber_);
        _os.write(NAME_HEARTBEATTIME, this.heartBeatTime_);
        _os.write(NAME_AUDIOCODECMOBILE, this.audioCodecMobile_);
        _os.write(NAME_SP3, this.sp3_);
        _os.write(NAME_SP3DOMAIN, this.sp3Domain_);
        _os.write(NAME_SP4, this.sp4_);
        _os.write(NAME_SP4DOMAIN, this.sp4Domain_);
        _os.write(NAME_SP5, this.sp5_);
        _os.write(NAME_SP5DOMAIN, this.sp5Domain_);
        _os.write(NAME_SP6, this.sp6_);
        _os.write(NAME_SP6DOMAIN, this.sp6Domain_);
        _os.write(NAME_VOIP3, this.voip3_);
        _os.write(NAME_VOIP4, this.voip4_);
        _os.write(NAME_VOIP5, this.voip5_);
        _os.write(NAME_VOIP6, this.voip6_);
        _os.write(NAME_SCORENETDEPLOYMODEL, this.sCoreNetDeployModel_);
        _os.write(NAME_MOSTHRESHOLD, this.mosthreshold_);
        _os.write(NAME_VQMINTERVAL, this.vqminterval_);
        _os.write(NAME_BINDNOHIDEFLAG, this.bindnoHideFlag_);
        _os.write(NAME_SSLSOUTHTLSADDRESS, this.SSLSouthTLSAddress_);
        _os.write(NAME_SSLNORTHTLSADDRESS, this.SSLNorthTLSAddress_);
        _os.write(NAME_GROUPCAPACITY, this.groupCapacity_);
        _os.write(NAME_UMSERVERPWD, this.umServerPwd_, true);
        _os.write(NAME_GROUPMAXNUM, this.groupMaxNum_);
        _os.write(NAME_POSTERID, this.posterId_);
        // Map written with String.class for key and value types, as in XML.
        _os.write(NAME_COMPONENTPARAMS, this.componentParams_, String.class, String.class);
        _os.write(NAME_POSTERTIMESTAMP, this.posterTimestamp_);
        _os.write(NAME_POSTERBEGINTIME, this.posterBeginTime_);
        _os.write(NAME_POSTERENDTIME, this.posterEndTime_);
        _os.write(NAME_DNDACTIVE, this.DNDActive_);
        _os.write(NAME_DNDDEACTIVE, this.DNDDeactive_);
        _os.write(NAME_DNDCONFIG, this.DNDConfig_);
        _os.write(NAME_DNDSTATUS, this.DNDStatus_);
        _os.write(NAME_PUSHCONFIG, this.pushConfig_, PushConfig.class);
        _os.write(NAME_MOSVALUE, this.mosValue_);
        // Literal friendCircleFirstUsed, without the is prefix of NAME_FRIENDCIRCLEFIRSTUSED.
        _os.write("friendCircleFirstUsed", this.friendCircleFirstUsed_);
        _os.write(NAME_UMHTTPLIST, this.umHttpList_);
        _os.write(NAME_UMHTTPSLIST, this.umHttpsList_);
        // Only the list name and entry class; ELEMENTNAME_DEVICELIST is not passed on the JSON
        // side.
        _os.write(NAME_DEVICELIST, this.deviceList_, LoginDevice.class);
    }
    
    /**
     * Decode from a JSON stream.  
     */
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        // Parent part first, then fields in the same order as encodeOne(JsonOutStream).
        super.decodeOne(_is);
        // Each read passes the key and the field's current value and stores the result, so
        // initializers such as iLBCMode_ at 30 are what a fresh instance hands in.
        this.name_ = _is.read(NAME_NAME, this.name_);
        this.mobile_ = _is.read(NAME_MOBILE, this.mobile_);
        this.callno_ = _is.read(NAME_CALLNO, this.callno_);
        this.sex_ = _is.read(NAME_SEX, this.sex_);
        this.headaddress_ = _is.read(NAME_HEADADDRESS, this.headaddress_);
        this.mailaddress_ = _is.read(NAME_MAILADDRESS, this.mailaddress_);
        this.funcid_ = _is.read(NAME_FUNCID, this.funcid_);
        this.imuserver_ = _is.read(NAME_IMUSERVER, this.imuserver_);
        this.imuport_ = _is.read(NAME_IMUPORT, this.imuport_);
        this.maxconfnum_ = _is.read(NAME_MAXCONFNUM, this.maxconfnum_);
        this.maxsmsnum_ = _is.read(NAME_MAXSMSNUM, this.maxsmsnum_);
        this.voipunm_ = _is.read(NAME_VOIPUNM, this.voipunm_);
        this.voippin_ = _is.read(NAME_VOIPPIN, this.voippin_);
        this.serverip_ = _is.read(NAME_SERVERIP, this.serverip_);
        this.serverport_ = _is.read(NAME_SERVERPORT, this.serverport_);
        this.countrycode_ = _is.read(NAME_COUNTRYCODE, this.countrycode_);
        this.useragent_ = _is.read(NAME_USERAGENT, this.useragent_);
        this.serverdomain_ = _is.read(NAME_SERVERDOMAIN, this.serverdomain_);
        this.outgoingacccode_ = _is.read(NAME_OUTGOINGACCCODE, this.outgoingacccode_);
        this.entvlevel_ = _is.read(NAME_ENTVLEVEL, this.entvlevel_);
        // Reads the key update to match the JSON writer; the XML name isupdate is not looked up
        // here.
        this.update_ = _is.read("update", this.update_);
        this.ucnum_ = _is.read(NAME_UCNUM, this.ucnum_);
        this.ucpin_ = _is.read(NAME_UCPIN, this.ucpin_);
        this.imnum_ = _is.read(NAME_IMNUM, this.imnum_);
        this.impin_ = _is.read(NAME_IMPIN, this.impin_);
        this.signature_ = _is.read(NAME_SIGNATURE, this.signature_);
        this.headid_ = _is.read(NAME_HEADID, this.headid_);
        this.confaddr_ = _is.read(NAME_CONFADDR, this.confaddr_);
        this.id_ = _is.read(NAME_ID, this.id_);
        this.eSpaceNumber_ = _is.read(NAME_ESPACENUMBER, this.eSpaceNumber_);
        this.staffNo_ = _is.read(NAME_STAFFNO, this.staffNo_);
        this.phone_ = _is.read(NAME_PHONE, this.phone_);
        this.voip_ = _is.read(NAME_VOIP, this.voip_);
        this.voip2_ = _is.read(NAME_VOIP2, this.voip2_);
        this.fax_ = _is.read(NAME_FAX, this.fax_);
        this.email_ = _is.read(NAME_EMAIL, this.email_);
        this.shortPhone_ = _is.read(NAME_SHORTPHONE, this.shortPhone_);
        this.officePhone_ = _is.read(NAME_OFFICEPHONE, this.officePhone_);
        this.bindNo_ = _is.read(NAME_BINDNO, this.bindNo_);
        this.deptName_ = _is.read(NAME_DEPTNAME, this.deptName_);
        this.deptDesc_ = _is.read(NAME_DEPTDESC, this.deptDesc_);
        this.address_ = _is.read(NAME_ADDRESS, this.address_);
        this.backup_ = _is.read(NAME_BACKUP, this.backup_, Backup.class);
        this.msgSize_ = _is.read(NAME_MSGSIZE, this.msgSize_);
        this.picSize_ = _is.read(NAME_PICSIZE, this.picSize_);
        this.confCode_ = _is.read(NAME_CONFCODE, this.confCode_);
        this.nativeName_ = _is.read(NAME_NATIVENAME, this.nativeName_);
        this.location_ = _is.read(NAME_LOCATION, this.location_);
        this.maaDeployID_ = _is.read(NAME_MAADEPLOYID, this.maaDeployID_);
        this.audioCodec_ = _is.read(NAME_AUDIOCODEC, this.audioCodec_);
        this.voiceMailAccessCode_ = _is.read(NAME_VOICEMAILACCESSCODE, this.voiceMailAccessCode_);
        this.lastLocation_ = _is.read(NAME_LASTLOCATION, this.lastLocation_);
        this.callLimitType_ = _is.read(NAME_CALLLIMITTYPE, this.callLimitType_);
        this.mailBoxNum_ = _is.read(NAME_MAILBOXNUM, this.mailBoxNum_);
        this.homepage_ = _is.read(NAME_HOMEPAGE, this.homepage_);
        this.position_ = _is.read(NAME_POSITION, this.position_);
        this.postalcode_ = _is.read(NAME_POSTALCODE, this.postalcode_);
        this.ANR_ = _is.read(NAME_ANR, this.ANR_);
        this.audioDSCP_ = _is.read(NAME_AUDIODSCP, this.audioDSCP_);
        this.videoDSCP_ = _is.read(NAME_VIDEODSCP, this.videoDSCP_);
        this.dataDSCP_ = _is.read(NAME_DATADSCP, this.dataDSCP_);
        this.sipDSCP_ = _is.read(NAME_SIPDSCP, this.sipDSCP_);
        this.maaDSCP_ = _is.read(NAME_MAADSCP, this.maaDSCP_);
        this.controlCFU_ = _is.read(NAME_CONTROLCFU, this.controlCFU_);
        this.holdDuration_ = _is.read(NAME_HOLDDURATION, this.holdDuration_);
        this.iLBCMode_ = _is.read(NAME_ILBCMODE, this.iLBCMode_);
        this.SNRNumber_ = _is.read(NAME_SNRNUMBER, this.SNRNumber_);
        this.password_ = _is.read(NAME_PASSWORD, this.password_);
        this.passwordCallAccessCode_ = _is.read(NAME_PASSWORDCALLACCESSCODE, this.passwordCallAccessCode_);
        this.SNRAccessCode_ = _is.read(NAME_SNRACCESSCODE, this.SNRAccessCode_);
        this.enterpriseID_ = _is.read(NAME_ENTERPRISEID, this.enterpriseID_);
        this.emsAddress1_ = _is.read(NAME_EMSADDRESS1, this.emsAddress1_);
        this.emsAddress2_ = _is.read(NAME_EMSADDRESS2, this.emsAddress2_);
        this.emsAccount_ = _is.read(NAME_EMSACCOUNT, this.emsAccount_);
        this.emsPassword_ = _is.read(NAME_EMSPASSWORD, this.emsPassword_);
        this.srtpPolicy_ = _is.read(NAME_SRTPPOLICY, this.srtpPolicy_);
        this.tlsPolicy_ = _is.read(NAME_TLSPOLICY, this.tlsPolicy_);
        this.userID_ = _is.read(NAME_USERID, this.userID_);
        this.otherLoginType_ = _is.read(NAME_OTHERLOGINTYPE, this.otherLoginType_);
        this.umServerHttp_ = _is.read(NAME_UMSERVERHTTP, this.umServerHttp_);
        this.umServerHttps_ = _is.read(NAME_UMSERVERHTTPS, this.umServerHttps_);
        this.digitMap_ = _is.read(NAME_DIGITMAP, this.digitMap_);
        // Literal help equals NAME_HELP, which the JSON writer uses; the two must change together.
        this.help_ = _is.read("help", this.help_);
        // Literal confUpdate, matching the JSON writer and the dumper.
        this.confUpdate_ = _is.read("confUpdate", this.confUpdate_);
        // The notesMail and faxList literals equal NAME_NOTESMAIL and NAME_FAXLIST, which the JSON
        // writer uses.
        this.notesMail_ = _is.read("notesMail", this.notesMail_);
        this.faxList_ = _is.read("faxList", this.faxList_);
        this.otherInfo_ = _is.read(NAME_OTHERINFO, this.otherInfo_);
        this.contact_ = _is.read(NAME_CONTACT, this.contact_);
        this.assistantList_ = _is.read(NAME_ASSISTANTLIST, this.assistantList_);
        this.displayName_ = _is.read(NAME_DISPLAYNAME, this.displayName_);
        this.foreignName_ = _is.read(NAME_FOREIGNNAME, this.foreignName_);
        this.voipList_ = _is.read(NAME_VOIPLIST, this.voipList_);
        this.room_ = _is.read(NAME_ROOM, this.room_);
        this.interPhoneList_ = _is.read(NAME_INTERPHONELIST, this.interPhoneList_);
        this.deptDescEnglish_ = _is.read(NAME_DEPTDESCENGLISH, this.deptDescEnglish_);
        this.mobileList_ = _is.read(NAME_MOBILELIST, this.mobileList_);
        this.phoneList_ = _is.read(NAME_PHONELIST, this.phoneList_);
        this.homePhone_ = _is.read(NAME_HOMEPHONE, this.homePhone_);
        // Read with VideoCodec.class; the result is assigned without a cast.
        this.videoCodec_ = _is.read(NAME_VIDEOCODEC, this.videoCodec_, VideoCodec.class);
        this.regExpires_ = _is.read(NAME_REGEXPIRES, this.regExpires_);
        this.sessionExpires_ = _is.read(NAME_SESSIONEXPIRES, this.sessionExpires_);
        this.maxContact_ = _is.read(NAME_MAXCONTACT, this.maxContact_);
        this.opusSamplingFreq_ = _is.read(NAME_OPUSSAMPLINGFREQ, this.opusSamplingFreq_);
        this.netate_ = _is.read(NAME_NETATE, this.netate_);
        this.rejectResponse_ = _is.read(NAME_REJECTRESPONSE, this.rejectResponse_);
        this.sp2_ = _is.read(NAME_SP2, this.sp2_);
        this.m2_ = _is.read(NAME_M2, this.m2_);
        this.spDomain_ = _is.read(NAME_SPDOMAIN, this.spDomain_);

        this.sp2Domain_ = _is.read(NAME_SP2DOMAIN, this.sp2Domain_);
        this.voipDomain_ = _is.read(NAME_VOIPDOMAIN, this.voipDomain_);
        this.voip2Domain_ = _is.read(NAME_VOIP2DOMAIN, this.voip2Domain_);
        this.softClientExtPhone_ = _is.read(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
        this.softClientExtPhoneDomain_ = _is.read(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
        this.confMediaXNumber_ = _is.read(NAME_CONFMEDIAXNUMBER, this.confMediaXNumber_);
        this.heartBeatTime_ = _is.read(NAME_HEARTBEATTIME, this.heartBeatTime_);
        this.audioCodecMobile_ = _is.read(NAME_AUDIOCODECMOBILE, this.audioCodecMobile_);
        this.sp3_ = _is.read(NAME_SP3, this.sp3_);
        this.sp3Domain_ = _is.read(NAME_SP3DOMAIN, this.sp3Domain_);
        this.sp4_ = _is.read(NAME_SP4, this.sp4_);

        this.sp4Domain_ = _is.read(NAME_SP4DOMAIN, this.sp4Domain_);
        this.sp5_ = _is.read(NAME_SP5, this.sp5_);
        this.sp5Domain_ = _is.read(NAME_SP5DOMAIN, this.sp5Domain_);
        this.sp6_ = _is.read(NAME_SP6, this.sp6_);
        this.sp6Domain_ = _is.read(NAME_SP6DOMAIN, this.sp6Domain_);
        this.voip3_ = _is.read(NAME_VOIP3, this.voip3_);
        this.voip4_ = _is.read(NAME_VOIP4, this.voip4_);
        this.voip5_ = _is.read(NAME_VOIP5, this.voip5_);

        this.voip6_ = _is.read(NAME_VOIP6, this.voip6_);
        this.sCoreNetDeployModel_ = _is.read(NAME_SCORENETDEPLOYMODEL, this.sCoreNetDeployModel_);
        this.mosthreshold_ = _is.read(NAME_MOSTHRESHOLD, this.mosthreshold_);
        this.vqminterval_ = _is.read(NAME_VQMINTERVAL, this.vqminterval_);
        this.bindnoHideFlag_ = _is.read(NAME_BINDNOHIDEFLAG, this.bindnoHideFlag_);
        this.SSLSouthTLSAddress_ = _is.read(NAME_SSLSOUTHTLSADDRESS, this.SSLSouthTLSAddress_);
        this.SSLNorthTLSAddress_ = _is.read(NAME_SSLNORTHTLSADDRESS, this.SSLNorthTLSAddress_);
        this.groupCapacity_ = _is.read(NAME_GROUPCAPACITY, this.groupCapacity_);
        this.umServerPwd_ = _is.read(NAME_UMSERVERPWD, this.umServerPwd_); 
        this.groupMaxNum_ = _is.read(NAME_GROUPMAXNUM, this.groupMaxNum_);
        this.posterId_ = _is.read(NAME_POSTERID, this.posterId_);
        // Map read with String.class for key and value types, matching the writer.
        this.componentParams_ = _is.read(NAME_COMPONENTPARAMS, this.componentParams_,String.class, String.class);
        this.posterTimestamp_ = _is.read(NAME_POSTERTIMESTAMP, this.posterTimestamp_);
        this.posterBeginTime_ = _is.read(NAME_POSTERBEGINTIME, this.posterBeginTime_);
        this.posterEndTime_ = _is.read(NAME_POSTERENDTIME, this.posterEndTime_);
        this.DNDActive_ = _is.read(NAME_DNDACTIVE, this.DNDActive_);
        this.DNDDeactive_ = _is.read(NAME_DNDDEACTIVE, this.DNDDeactive_);
        this.DNDConfig_ = _is.read(NAME_DNDCONFIG, this.DNDConfig_);
        this.DNDStatus_ = _is.read(NAME_DNDSTATUS, this.DNDStatus_);
        // Read with PushConfig.class, whose own decodeOne reads the four fields.
        this.pushConfig_ = _is.read(NAME_PUSHCONFIG, this.pushConfig_,PushConfig.class);
        this.mosValue_ = _is.read(NAME_MOSVALUE, this.mosValue_);
        // Literal friendCircleFirstUsed, matching the JSON writer.
        this.friendCircleFirstUsed_ = _is.read("friendCircleFirstUsed", this.friendCircleFirstUsed_);
        this.umHttpList_ = _is.read(NAME_UMHTTPLIST, this.umHttpList_);
        this.umHttpsList_ = _is.read(NAME_UMHTTPSLIST, this.umHttpsList_);
        // List read with only its name and entry class, matching encodeOne(JsonOutStream).
        this.deviceList_ = _is.read(NAME_DEVICELIST, this.deviceList_, LoginDevice.class);
    }

    
    /**
     * Dump the struct.
     */
    public void dumpOne(Dumper d)
    {
        // Prints the parent part first, then each field under its label in the encoders' order.
        super.dumpOne(d);
        // Same true flags as the two encoders; the Dumper decides what the flag changes.
        d.write(NAME_NAME, this.name_, true);
        d.write(NAME_MOBILE, this.mobile_, true);
        d.write(NAME_CALLNO, this.callno_, true);
        d.write(NAME_SEX, this.sex_, true);
        d.write(NAME_HEADADDRESS, this.headaddress_);
        d.write(NAME_MAILADDRESS, this.mailaddress_, true);
        d.write(NAME_FUNCID, this.funcid_);
        d.write(NAME_IMUSERVER, this.imuserver_);
        d.write(NAME_IMUPORT, this.imuport_);
        d.write(NAME_MAXCONFNUM, this.maxconfnum_);
        d.write(NAME_MAXSMSNUM, this.maxsmsnum_);
        d.write(NAME_VOIPUNM, this.voipunm_);
        d.write(NAME_VOIPPIN, this.voippin_, true);
        d.write(NAME_SERVERIP, this.serverip_);
        d.write(NAME_SERVERPORT, this.serverport_);
        d.write(NAME_COUNTRYCODE, this.countrycode_);
        d.write(NAME_USERAGENT, this.useragent_);
        d.write(NAME_SERVERDOMAIN, this.serverdomain_);
        d.write(NAME_OUTGOINGACCCODE, this.outgoingacccode_);
        d.write(NAME_ENTVLEVEL, this.entvlevel_);
        // Label update, as in JSON rather than the XML isupdate.
        d.write("update", this.update_);
        d.write(NAME_UCNUM, this.ucnum_);
        d.write(NAME_UCPIN, this.ucpin_, true);
        d.write(NAME_IMNUM, this.imnum_, true);
        d.write(NAME_IMPIN, this.impin_, true);
        d.write(NAME_SIGNATURE, this.signature_, true);
        d.write(NAME_HEADID, this.headid_, true);
        d.write(NAME_CONFADDR, this.confaddr_);
        d.write(NAME_ID, this.id_);
        d.write(NAME_ESPACENUMBER, this.eSpaceNumber_);
        d.write(NAME_STAFFNO, this.staffNo_, true);
        d.write(NAME_PHONE, this.phone_, true);
        d.write(NAME_VOIP, this.voip_);
        d.write(NAME_VOIP2, this.voip2_);
        d.write(NAME_FAX, this.fax_, true);
        d.write(NAME_EMAIL, this.email_, true);
        d.write(NAME_SHORTPHONE, this.shortPhone_);
        d.write(NAME_OFFICEPHONE, this.officePhone_, true);
        d.write(NAME_BINDNO, this.bindNo_);
        d.write(NAME_DEPTNAME, this.deptName_, true);
        d.write(NAME_DEPTDESC, this.deptDesc_, true);
        d.write(NAME_ADDRESS, this.address_);
        // Nested objects go to the Dumper without a class token, unlike both encoders.
        d.write(NAME_BACKUP, this.backup_);
        d.write(NAME_MSGSIZE, this.msgSize_);
        d.write(NAME_PICSIZE, this.picSize_);
        d.write(NAME_CONFCODE, this.confCode_);
        d.write(NAME_NATIVENAME, this.nativeName_, true);
        d.write(NAME_LOCATION, this.location_);
        d.write(NAME_MAADEPLOYID, this.maaDeployID_);
        d.write(NAME_AUDIOCODEC, this.audioCodec_);
        d.write(NAME_VOICEMAILACCESSCODE, this.voiceMailAccessCode_);
        d.write(NAME_LASTLOCATION, this.lastLocation_);
        d.write(NAME_CALLLIMITTYPE, this.callLimitType_);
        d.write(NAME_MAILBOXNUM, this.mailBoxNum_);
        d.write(NAME_HOMEPAGE, this.homepage_, true);
        d.write(NAME_POSITION, this.position_, true);
        d.write(NAME_POSTALCODE, this.postalcode_);
        d.write(NAME_ANR, this.ANR_);
        d.write(NAME_AUDIODSCP, this.audioDSCP_);
        d.write(NAME_VIDEODSCP, this.videoDSCP_);
        d.write(NAME_DATADSCP, this.dataDSCP_);
        d.write(NAME_SIPDSCP, this.sipDSCP_);
        d.write(NAME_MAADSCP, this.maaDSCP_);
        d.write(NAME_CONTROLCFU, this.controlCFU_);
        d.write(NAME_HOLDDURATION, this.holdDuration_);
        d.write(NAME_ILBCMODE, this.iLBCMode_);
        d.write(NAME_SNRNUMBER, this.SNRNumber_);
        d.write(NAME_PASSWORD, this.password_, true);
        d.write(NAME_PASSWORDCALLACCESSCODE, this.passwordCallAccessCode_, true);
        d.write(NAME_SNRACCESSCODE, this.SNRAccessCode_);
        d.write(NAME_ENTERPRISEID, this.enterpriseID_);
        d.write(NAME_EMSADDRESS1, this.emsAddress1_);
        d.write(NAME_EMSADDRESS2, this.emsAddress2_);
        d.write(NAME_EMSACCOUNT, this.emsAccount_, true);
        d.write(NAME_EMSPASSWORD, this.emsPassword_, true);
        d.write(NAME_SRTPPOLICY, this.srtpPolicy_);
        d.write(NAME_TLSPOLICY, this.tlsPolicy_);
        d.write(NAME_USERID, this.userID_);
        d.write(NAME_OTHERLOGINTYPE, this.otherLoginType_);
        d.write(NAME_UMSERVERHTTP, this.umServerHttp_);
        d.write(NAME_UMSERVERHTTPS, this.umServerHttps_);
        d.write(NAME_DIGITMAP, this.digitMap_);
        d.write(NAME_HELP, this.help_);
        // Label confUpdate, as in JSON.
        d.write("confUpdate", this.confUpdate_);
        d.write(NAME_NOTESMAIL, this.notesMail_, true);
        d.write(NAME_FAXLIST, this.faxList_, true);
        d.write(NAME_OTHERINFO, this.otherInfo_);
        d.write(NAME_CONTACT, this.contact_, true);
        d.write(NAME_ASSISTANTLIST, this.assistantList_, true);
        d.write(NAME_DISPLAYNAME, this.displayName_, true);
        d.write(NAME_FOREIGNNAME, this.foreignName_, true);
        d.write(NAME_VOIPLIST, this.voipList_);
        d.write(NAME_ROOM, this.room_, true);
        d.write(NAME_INTERPHONELIST, this.interPhoneList_, true);
        d.write(NAME_DEPTDESCENGLISH, this.deptDescEnglish_, true);
        d.write(NAME_MOBILELIST, this.mobileList_, true);
        d.write(NAME_PHONELIST, this.phoneList_, true);
        d.write(NAME_HOMEPHONE, this.homePhone_, true);
        d.write(NAME_VIDEOCODEC, this.videoCodec_);
        d.write(NAME_REGEXPIRES, this.regExpires_);
        d.write(NAME_SESSIONEXPIRES, this.sessionExpires_);
        d.write(NAME_MAXCONTACT, this.maxContact_);
        d.write(NAME_OPUSSAMPLINGFREQ, this.opusSamplingFreq_);
        d.write(NAME_NETATE, this.netate_);
        d.write(NAME_REJECTRESPONSE, this.rejectResponse_);
        d.write(NAME_SP2, this.sp2_);
        d.write(NAME_M2, this.m2_, true);
        d.write(NAME_SPDOMAIN, this.spDomain_);
        d.write(NAME_SP2DOMAIN, this.sp2Domain_);

        d.write(NAME_VOIPDOMAIN, this.voipDomain_);
        d.write(NAME_VOIP2DOMAIN, this.voip2Domain_);
        d.write(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
        d.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
        d.write(NAME_CONFMEDIAXNUMBER, this.confMediaXNumber_);
        d.write(NAME_HEARTBEATTIME, this.heartBeatTime_);
        d.write(NAME_AUDIOCODECMOBILE, this.audioCodecMobile_);
        d.write(NAME_SP3, this.sp3_);
        d.write(NAME_SP3DOMAIN, this.sp3Domain_);

        d.write(NAME_SP4, this.sp4_);
        d.write(NAME_SP4DOMAIN, this.sp4Domain_);
        d.write(NAME_SP5, this.sp5_);
        d.write(NAME_SP5DOMAIN, this.sp5Domain_);
        d.write(NAME_SP6, this.sp6_);
        d.write(NAME_SP6DOMAIN, this.sp6Domain_);
        d.write(NAME_VOIP3, this.voip3_);
        d.write(NAME_VOIP4, this.voip4_);
        d.write(NAME_VOIP5, this.voip5_);
        d.write(NAME_VOIP6, this.voip6_);
        d.write(NAME_SCORENETDEPLOYMODEL, this.sCoreNetDeployModel_);
        d.write(NAME_MOSTHRESHOLD, this.mosthreshold_);
        d.write(NAME_VQMINTERVAL, this.vqminterval_);
        d.write(NAME_BINDNOHIDEFLAG, this.bindnoHideFlag_);
        d.write(NAME_SSLSOUTHTLSADDRESS, this.SSLSouthTLSAddress_);
        d.write(NAME_SSLNORTHTLSADDRESS, this.SSLNorthTLSAddress_);
        d.write(NAME_GROUPCAPACITY, this.groupCapacity_);
        d.write(NAME_UMSERVERPWD, this.umServerPwd_, true);
        d.write(NAME_GROUPMAXNUM, this.groupMaxNum_);
        d.write(NAME_POSTERID, this.posterId_);
        // Map passed alone, without key and value types.
        d.write(NAME_COMPONENTPARAMS, this.componentParams_);
        d.write(NAME_POSTERTIMESTAMP, this.posterTimestamp_);
        d.write(NAME_POSTERBEGINTIME, this.posterBeginTime_);
        d.write(NAME_POSTERENDTIME, this.posterEndTime_);
        d.write(NAME_DNDACTIVE, this.DNDActive_);
        d.write(NAME_DNDDEACTIVE, this.DNDDeactive_);
        d.write(NAME_DNDCONFIG, this.DNDConfig_);
        d.write(NAME_DNDSTATUS, this.DNDStatus_);
        d.write(NAME_PUSHCONFIG, this.pushConfig_);
        d.write(NAME_MOSVALUE, this.mosValue_);
        // Label friendCircleFirstUsed, as in JSON.
        d.write("friendCircleFirstUsed", this.friendCircleFirstUsed_);
        d.write(NAME_UMHTTPLIST, this.umHttpList_);
        d.write(NAME_UMHTTPSLIST, this.umHttpsList_);
        // Collection passed alone, without the entry name or class.
        d.write(NAME_DEVICELIST, this.deviceList_);
    }
    
    /**
     * Root name for the whole message is root; the nested classes instead return the names under
     * which LoginAck writes them.
     */
    public String getRootName()
    {
        return "root";
    }

    /**
     * Returns the shared CMD_CODE constant, so every instance reports CmdCode.CC_Login.
     */
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
