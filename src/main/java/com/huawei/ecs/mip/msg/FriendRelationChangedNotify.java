/*
 * Carries one friend-relation-changed notification as a flat set of string fields plus two int
 * fields, and converts it to and from XML and JSON and into a debug dump. The getters and setters
 * only store and return values, and all format handling sits in the five codec methods, which walk
 * the same fields in the same order. The XML encoder puts from, to and type into attributes and
 * every other field into a numbered child field, while the JSON encoder and the dumper write each
 * field as a named entry. getRootName and getCmdCode give the surrounding message framework the
 * root name and command code this class answers to.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.NotifyMsg;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * Extends NotifyMsg and overrides its encodeOne, decodeOne, dumpOne, getRootName and getCmdCode
 * hooks, so the base class drives when each one runs and this class only supplies the per-field
 * work.
 */
public class FriendRelationChangedNotify extends NotifyMsg {
    /**
     * Each NAME_ constant is the wire name of one field; it is passed unchanged to the XML
     * attr/field calls, the JSON write/read calls and the dumper. Renaming one changes the XML,
     * JSON and dump output together.
     */
    private static final String NAME_FROM = "from";
    /**
     * Every VARNAME_ constant here is null except VARNAME_PHONE; the null ones are handed to the
     * XML codec as its last argument and are not used by the JSON or dump code.
     */
    private static final String VARNAME_FROM = null;
    private static final String NAME_TO = "to";
    private static final String VARNAME_TO = null;
    private static final String NAME_TYPE = "type";
    private static final String VARNAME_TYPE = null;
    private static final String NAME_STATE = "state";
    private static final String VARNAME_STATE = null;
    private static final String NAME_TIMESTAMP = "timestamp";
    private static final String VARNAME_TIMESTAMP = null;
    private static final String NAME_EN = "en";
    private static final String VARNAME_EN = null;
    private static final String NAME_NAME = "name";
    private static final String VARNAME_NAME = null;
    private static final String NAME_M = "m";
    private static final String VARNAME_M = null;
    private static final String NAME_OP = "op";
    private static final String VARNAME_OP = null;
    private static final String NAME_VOIP = "voip";
    private static final String VARNAME_VOIP = null;
    private static final String NAME_VOIPDOMAIN = "voipDomain";
    private static final String VARNAME_VOIPDOMAIN = null;
    private static final String NAME_E = "e";
    private static final String VARNAME_E = null;
    private static final String NAME_SI = "si";
    private static final String VARNAME_SI = null;
    private static final String NAME_HEADID = "headid";
    private static final String VARNAME_HEADID = null;
    private static final String NAME_DEPTDESC = "deptDesc";
    private static final String VARNAME_DEPTDESC = null;
    private static final String NAME_SP = "sp";
    private static final String VARNAME_SP = null;
    private static final String NAME_VOIP2 = "voip2";
    private static final String VARNAME_VOIP2 = null;
    private static final String NAME_SP2 = "sp2";
    private static final String VARNAME_SP2 = null;
    private static final String NAME_SPDOMAIN = "spDomain";
    private static final String VARNAME_SPDOMAIN = null;
    private static final String NAME_VOIP2DOMAIN = "voip2Domain";
    private static final String VARNAME_VOIP2DOMAIN = null;
    private static final String NAME_SP2DOMAIN = "sp2Domain";
    private static final String VARNAME_SP2DOMAIN = null;
    private static final String NAME_BD = "bd";
    private static final String VARNAME_BD = null;
    private static final String NAME_DOMAIN = "domain";
    private static final String VARNAME_DOMAIN = null;
    private static final String NAME_SOFTCLIENTEXTPHONE = "softClientExtPhone";
    private static final String VARNAME_SOFTCLIENTEXTPHONE = null;
    private static final String NAME_SOFTCLIENTEXTPHONEDOMAIN = "softClientExtPhoneDomain";
    private static final String VARNAME_SOFTCLIENTEXTPHONEDOMAIN = null;
    private static final String NAME_NEWPROCESSIDX = "newProcessIdx";
    private static final String VARNAME_NEWPROCESSIDX = null;
    private static final String NAME_M2 = "m2";
    private static final String VARNAME_M2 = null;
    private static final String NAME_HOMEPHONE = "homePhone";
    private static final String VARNAME_HOMEPHONE = null;
    /**
     * The phone field is the one place where the two name sets differ: XML uses "p" as the field
     * name, while the JSON encoder, the JSON decoder and the dumper all use "phone"
     * (VARNAME_PHONE) as the key.
     */
    private static final String NAME_PHONE = "p";
    /**
     * Besides serving as the XML variable name, this string is the JSON key and dump label for
     * phone_, so changing it changes those two outputs but not the XML element name "p".
     */
    private static final String VARNAME_PHONE = "phone";
    private static final String NAME_SP3 = "sp3";
    private static final String VARNAME_SP3 = null;
    private static final String NAME_SP3DOMAIN = "sp3Domain";
    private static final String VARNAME_SP3DOMAIN = null;
    private static final String NAME_SP4 = "sp4";
    private static final String VARNAME_SP4 = null;
    private static final String NAME_SP4DOMAIN = "sp4Domain";
    private static final String VARNAME_SP4DOMAIN = null;
    private static final String NAME_SP5 = "sp5";
    private static final String VARNAME_SP5 = null;
    private static final String NAME_SP5DOMAIN = "sp5Domain";
    private static final String VARNAME_SP5DOMAIN = null;
    private static final String NAME_SP6 = "sp6";
    private static final String VARNAME_SP6 = null;
    private static final String NAME_SP6DOMAIN = "sp6Domain";
    private static final String VARNAME_SP6DOMAIN = null;
    private static final String NAME_VOIP3 = "voip3";
    private static final String VARNAME_VOIP3 = null;
    private static final String NAME_VOIP4 = "voip4";
    private static final String VARNAME_VOIP4 = null;
    private static final String NAME_VOIP5 = "voip5";
    private static final String VARNAME_VOIP5 = null;
    private static final String NAME_VOIP6 = "voip6";
    private static final String VARNAME_VOIP6 = null;
    private static final String NAME_BDHIDEFLAG = "bdHideFlag";
    private static final String VARNAME_BDHIDEFLAG = null;
    /**
     * Java serialization compares this value when reading an instance back; changing it makes
     * instances written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2457561771615682950L;
    /**
     * The ID_ values match the literal numbers passed as the first argument of every attr/field
     * call in the two XML methods, so changing an ID here has no effect unless the matching
     * literal there is changed as well.
     */
    private static final int ID_FROM = 1;
    private static final int ID_TO = 2;
    private static final int ID_TYPE = 3;
    private static final int ID_STATE = 4;
    private static final int ID_TIMESTAMP = 5;
    private static final int ID_EN = 6;
    private static final int ID_NAME = 7;
    private static final int ID_M = 8;
    private static final int ID_OP = 9;
    private static final int ID_VOIP = 10;
    private static final int ID_VOIPDOMAIN = 11;
    private static final int ID_E = 12;
    private static final int ID_SI = 13;
    private static final int ID_HEADID = 14;
    private static final int ID_DEPTDESC = 15;
    private static final int ID_SP = 16;
    private static final int ID_VOIP2 = 17;
    private static final int ID_SP2 = 17;
    private static final int ID_SPDOMAIN = 19;
    private static final int ID_VOIP2DOMAIN = 20;
    private static final int ID_SP2DOMAIN = 21;
    private static final int ID_BD = 22;
    private static final int ID_DOMAIN = 23;
    private static final int ID_SOFTCLIENTEXTPHONE = 24;
    private static final int ID_SOFTCLIENTEXTPHONEDOMAIN = 25;
    private static final int ID_NEWPROCESSIDX = 26;
    private static final int ID_M2 = 27;
    private static final int ID_HOMEPHONE = 28;
    private static final int ID_PHONE = 29;
    private static final int ID_SP3 = 30;
    private static final int ID_SP3DOMAIN = 31;
    private static final int ID_SP4 = 32;
    private static final int ID_SP4DOMAIN = 33;
    private static final int ID_SP5 = 34;
    private static final int ID_SP5DOMAIN = 35;
    private static final int ID_SP6 = 36;
    private static final int ID_SP6DOMAIN = 37;
    private static final int ID_VOIP3 = 38;
    private static final int ID_VOIP4 = 39;
    private static final int ID_VOIP5 = 40;
    private static final int ID_VOIP6 = 41;
    private static final int ID_BDHIDEFLAG = 42;
    /**
     * Public so that other code can refer to this message's command code without an instance;
     * getCmdCode returns this same value.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_FriendRelationChanged;
    /**
     * All fields start as null except type_, which has a default, and the two ints, which start at
     * 0; nothing in this class checks them for null or for a range.
     */
    private String from_;
    private String to_;
    /**
     * A new instance already has type "state", so encoding it without calling setType still writes
     * type="state" as an XML attribute and "type":"state" in JSON, and both decoders hand "state"
     * to the stream as the current value.
     */
    private String type_ = "state";
    private String state_;
    private String timestamp_;
    private String en_;
    private String name_;
    private String m_;
    private String op_;
    private String voip_;
    private String voipDomain_;
    private String e_;
    private String si_;
    private String headid_;
    private String deptDesc_;
    private String sp_;
    private String voip2_;
    private String sp2_;
    private String spDomain_;
    private String voip2Domain_;
    private String sp2Domain_;
    private String bd_;
    private String domain_;
    private String softClientExtPhone_;
    private String softClientExtPhoneDomain_;
    /**
     * Stored as a primitive int, so it cannot be absent: an instance that never had it set encodes
     * 0 in XML and JSON and dumps 0.
     */
    private int newProcessIdx_;
    private String m2_;
    private String homePhone_;
    private String phone_;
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
     * Like newProcessIdx_, an int that defaults to 0 and is boxed with Integer.valueOf for the XML
     * and JSON codecs but written as a plain int to the dumper.
     */
    private int bdHideFlag_;

    /**
     * The accessors store and return the reference as given; none of them validate, copy or trim,
     * and setting null is accepted and later handed straight to the encoders.
     */
    public String getFrom() {
        return this.from_;
    }

    public void setFrom(String from) {
        this.from_ = from;
    }

    public String getTo() {
        return this.to_;
    }

    public void setTo(String to) {
        this.to_ = to;
    }

    public String getType() {
        return this.type_;
    }

    /**
     * Overwrites the "state" default; setting null here means the encoders receive null for the
     * type attribute instead of "state".
     */
    public void setType(String type) {
        this.type_ = type;
    }

    public String getState() {
        return this.state_;
    }

    public void setState(String state) {
        this.state_ = state;
    }

    public String getTimestamp() {
        return this.timestamp_;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp_ = timestamp;
    }

    public String getEn() {
        return this.en_;
    }

    public void setEn(String en) {
        this.en_ = en;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public String getM() {
        return this.m_;
    }

    public void setM(String m) {
        this.m_ = m;
    }

    public String getOp() {
        return this.op_;
    }

    public void setOp(String op) {
        this.op_ = op;
    }

    public String getVoip() {
        return this.voip_;
    }

    public void setVoip(String voip) {
        this.voip_ = voip;
    }

    public String getVoipDomain() {
        return this.voipDomain_;
    }

    public void setVoipDomain(String voipDomain) {
        this.voipDomain_ = voipDomain;
    }

    public String getE() {
        return this.e_;
    }

    public void setE(String e) {
        this.e_ = e;
    }

    public String getSi() {
        return this.si_;
    }

    public void setSi(String si) {
        this.si_ = si;
    }

    public String getHeadid() {
        return this.headid_;
    }

    public void setHeadid(String headid) {
        this.headid_ = headid;
    }

    public String getDeptDesc() {
        return this.deptDesc_;
    }

    public void setDeptDesc(String deptDesc) {
        this.deptDesc_ = deptDesc;
    }

    public String getSp() {
        return this.sp_;
    }

    public void setSp(String sp) {
        this.sp_ = sp;
    }

    public String getVoip2() {
        return this.voip2_;
    }

    public void setVoip2(String voip2) {
        this.voip2_ = voip2;
    }

    public String getSp2() {
        return this.sp2_;
    }

    public void setSp2(String sp2) {
        this.sp2_ = sp2;
    }

    public String getSpDomain() {
        return this.spDomain_;
    }

    public void setSpDomain(String spDomain) {
        this.spDomain_ = spDomain;
    }

    public String getVoip2Domain() {
        return this.voip2Domain_;
    }

    public void setVoip2Domain(String voip2Domain) {
        this.voip2Domain_ = voip2Domain;
    }

    public String getSp2Domain() {
        return this.sp2Domain_;
    }

    public void setSp2Domain(String sp2Domain) {
        this.sp2Domain_ = sp2Domain;
    }

    public String getBd() {
        return this.bd_;
    }

    public void setBd(String bd) {
        this.bd_ = bd;
    }

    public String getDomain() {
        return this.domain_;
    }

    public void setDomain(String domain) {
        this.domain_ = domain;
    }

    public String getSoftClientExtPhone() {
        return this.softClientExtPhone_;
    }

    public void setSoftClientExtPhone(String softClientExtPhone) {
        this.softClientExtPhone_ = softClientExtPhone;
    }

    public String getSoftClientExtPhoneDomain() {
        return this.softClientExtPhoneDomain_;
    }

    public void setSoftClientExtPhoneDomain(String softClientExtPhoneDomain) {
        this.softClientExtPhoneDomain_ = softClientExtPhoneDomain;
    }

    public int getNewProcessIdx() {
        return this.newProcessIdx_;
    }

    /**
     * Takes any int, including negatives; the value goes to the codecs unchanged.
     */
    public void setNewProcessIdx(int newProcessIdx) {
        this.newProcessIdx_ = newProcessIdx;
    }

    public String getM2() {
        return this.m2_;
    }

    public void setM2(String m2) {
        this.m2_ = m2;
    }

    public String getHomePhone() {
        return this.homePhone_;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone_ = homePhone;
    }

    public String getPhone() {
        return this.phone_;
    }

    public void setPhone(String phone) {
        this.phone_ = phone;
    }

    public String getSp3() {
        return this.sp3_;
    }

    public void setSp3(String sp3) {
        this.sp3_ = sp3;
    }

    public String getSp3Domain() {
        return this.sp3Domain_;
    }

    public void setSp3Domain(String sp3Domain) {
        this.sp3Domain_ = sp3Domain;
    }

    public String getSp4() {
        return this.sp4_;
    }

    public void setSp4(String sp4) {
        this.sp4_ = sp4;
    }

    public String getSp4Domain() {
        return this.sp4Domain_;
    }

    public void setSp4Domain(String sp4Domain) {
        this.sp4Domain_ = sp4Domain;
    }

    public String getSp5() {
        return this.sp5_;
    }

    public void setSp5(String sp5) {
        this.sp5_ = sp5;
    }

    public String getSp5Domain() {
        return this.sp5Domain_;
    }

    public void setSp5Domain(String sp5Domain) {
        this.sp5Domain_ = sp5Domain;
    }

    public String getSp6() {
        return this.sp6_;
    }

    public void setSp6(String sp6) {
        this.sp6_ = sp6;
    }

    public String getSp6Domain() {
        return this.sp6Domain_;
    }

    public void setSp6Domain(String sp6Domain) {
        this.sp6Domain_ = sp6Domain;
    }

    public String getVoip3() {
        return this.voip3_;
    }

    public void setVoip3(String voip3) {
        this.voip3_ = voip3;
    }

    public String getVoip4() {
        return this.voip4_;
    }

    public void setVoip4(String voip4) {
        this.voip4_ = voip4;
    }

    public String getVoip5() {
        return this.voip5_;
    }

    public void setVoip5(String voip5) {
        this.voip5_ = voip5;
    }

    public String getVoip6() {
        return this.voip6_;
    }

    public void setVoip6(String voip6) {
        this.voip6_ = voip6;
    }

    public int getBdHideFlag() {
        return this.bdHideFlag_;
    }

    /**
     * No range check; whatever int is stored here is boxed and written as-is by encodeOne and
     * written directly by dumpOne.
     */
    public void setBdHideFlag(int bdHideFlag) {
        this.bdHideFlag_ = bdHideFlag;
    }

    /**
     * Writes the fields in a fixed order: three attributes first, then the numbered child fields 4
     * to 42. decodeOne reads them back in the same order, so a new field should be added to both
     * methods at the same position.
     */
    @Override
    public void encodeOne(XmlOutputStream _os) {
        // from, to and type go out as attributes of the root element, not as child fields;
        // decodeOne reads exactly these three with attr as well, so moving one to field in only
        // one method would break round trips.
        _os.attr(1, NAME_FROM, this.from_, VARNAME_FROM);
        _os.attr(2, NAME_TO, this.to_, VARNAME_TO);
        _os.attr(3, NAME_TYPE, this.type_, VARNAME_TYPE);
        // From here on each value is written as a numbered child field. The number, the name and
        // the value are passed together, and the trailing VARNAME_ argument is null for every
        // field except phone.
        _os.field(4, NAME_STATE, this.state_, VARNAME_STATE);
        _os.field(5, NAME_TIMESTAMP, this.timestamp_, VARNAME_TIMESTAMP);
        _os.field(6, NAME_EN, this.en_, VARNAME_EN);
        // Nine fields (name, m, op, e, si, headid, m2, homePhone, phone) are written with an extra
        // true argument. The JSON encoder and the dumper pass true for the same nine, while the
        // decoders take no such flag, so it only affects output.
        _os.field(7, NAME_NAME, this.name_, VARNAME_NAME, true);
        _os.field(8, NAME_M, this.m_, VARNAME_M, true);
        _os.field(9, NAME_OP, this.op_, VARNAME_OP, true);
        _os.field(10, NAME_VOIP, this.voip_, VARNAME_VOIP);
        _os.field(11, NAME_VOIPDOMAIN, this.voipDomain_, VARNAME_VOIPDOMAIN);
        _os.field(12, NAME_E, this.e_, VARNAME_E, true);
        _os.field(13, NAME_SI, this.si_, VARNAME_SI, true);
        _os.field(14, NAME_HEADID, this.headid_, VARNAME_HEADID, true);
        _os.field(15, NAME_DEPTDESC, this.deptDesc_, VARNAME_DEPTDESC);
        _os.field(16, NAME_SP, this.sp_, VARNAME_SP);
        _os.field(17, NAME_VOIP2, this.voip2_, VARNAME_VOIP2);
        _os.field(17, NAME_SP2, this.sp2_, VARNAME_SP2);
        _os.field(19, NAME_SPDOMAIN, this.spDomain_, VARNAME_SPDOMAIN);
        _os.field(20, NAME_VOIP2DOMAIN, this.voip2Domain_, VARNAME_VOIP2DOMAIN);
        _os.field(21, NAME_SP2DOMAIN, this.sp2Domain_, VARNAME_SP2DOMAIN);
        _os.field(22, NAME_BD, this.bd_, VARNAME_BD);
        _os.field(23, NAME_DOMAIN, this.domain_, VARNAME_DOMAIN);
        _os.field(24, NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
        _os.field(25, NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
        // The int is boxed with Integer.valueOf for the field call; the dumper later passes the
        // primitive directly.
        _os.field(26, NAME_NEWPROCESSIDX, Integer.valueOf(this.newProcessIdx_), VARNAME_NEWPROCESSIDX);
        _os.field(27, NAME_M2, this.m2_, VARNAME_M2, true);
        _os.field(28, NAME_HOMEPHONE, this.homePhone_, VARNAME_HOMEPHONE, true);
        // Written under the element name "p" with variable name "phone", unlike the JSON encoder,
        // which writes it under "phone".
        _os.field(29, NAME_PHONE, this.phone_, VARNAME_PHONE, true);
        _os.field(30, NAME_SP3, this.sp3_, VARNAME_SP3);
        _os.field(31, NAME_SP3DOMAIN, this.sp3Domain_, VARNAME_SP3DOMAIN);
        _os.field(32, NAME_SP4, this.sp4_, VARNAME_SP4);
        _os.field(33, NAME_SP4DOMAIN, this.sp4Domain_, VARNAME_SP4DOMAIN);
        _os.field(34, NAME_SP5, this.sp5_, VARNAME_SP5);
        _os.field(35, NAME_SP5DOMAIN, this.sp5Domain_, VARNAME_SP5DOMAIN);
        _os.field(36, NAME_SP6, this.sp6_, VARNAME_SP6);
        _os.field(37, NAME_SP6DOMAIN, this.sp6Domain_, VARNAME_SP6DOMAIN);
        _os.field(38, NAME_VOIP3, this.voip3_, VARNAME_VOIP3);
        _os.field(39, NAME_VOIP4, this.voip4_, VARNAME_VOIP4);
        _os.field(40, NAME_VOIP5, this.voip5_, VARNAME_VOIP5);
        _os.field(41, NAME_VOIP6, this.voip6_, VARNAME_VOIP6);
        _os.field(42, NAME_BDHIDEFLAG, Integer.valueOf(this.bdHideFlag_), VARNAME_BDHIDEFLAG);
    }

    /**
     * Reads back the same fields in the same order as encodeOne. Each call hands the stream the
     * field's current value and stores whatever the stream returns, so calling this on an instance
     * that already holds values passes those values in rather than nulls.
     */
    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException {
        // The three attribute reads come first, matching the order in which encodeOne writes them.
        this.from_ = _is.attr(1, NAME_FROM, this.from_, VARNAME_FROM);
        this.to_ = _is.attr(2, NAME_TO, this.to_, VARNAME_TO);
        // On a fresh instance the value passed in is the "state" default set at the field
        // declaration.
        this.type_ = _is.attr(3, NAME_TYPE, this.type_, VARNAME_TYPE);
        this.state_ = _is.field(4, NAME_STATE, this.state_, VARNAME_STATE);
        this.timestamp_ = _is.field(5, NAME_TIMESTAMP, this.timestamp_, VARNAME_TIMESTAMP);
        this.en_ = _is.field(6, NAME_EN, this.en_, VARNAME_EN);
        this.name_ = _is.field(7, NAME_NAME, this.name_, VARNAME_NAME);
        this.m_ = _is.field(8, NAME_M, this.m_, VARNAME_M);
        this.op_ = _is.field(9, NAME_OP, this.op_, VARNAME_OP);
        this.voip_ = _is.field(10, NAME_VOIP, this.voip_, VARNAME_VOIP);
        this.voipDomain_ = _is.field(11, NAME_VOIPDOMAIN, this.voipDomain_, VARNAME_VOIPDOMAIN);
        this.e_ = _is.field(12, NAME_E, this.e_, VARNAME_E);
        this.si_ = _is.field(13, NAME_SI, this.si_, VARNAME_SI);
        this.headid_ = _is.field(14, NAME_HEADID, this.headid_, VARNAME_HEADID);
        this.deptDesc_ = _is.field(15, NAME_DEPTDESC, this.deptDesc_, VARNAME_DEPTDESC);
        this.sp_ = _is.field(16, NAME_SP, this.sp_, VARNAME_SP);
        this.voip2_ = _is.field(17, NAME_VOIP2, this.voip2_, VARNAME_VOIP2);
        this.sp2_ = _is.field(17, NAME_SP2, this.sp2_, VARNAME_SP2);
        this.spDomain_ = _is.field(19, NAME_SPDOMAIN, this.spDomain_, VARNAME_SPDOMAIN);
        this.voip2Domain_ = _is.field(20, NAME_VOIP2DOMAIN, this.voip2Domain_, VARNAME_VOIP2DOMAIN);
        this.sp2Domain_ = _is.field(21, NAME_SP2DOMAIN, this.sp2Domain_, VARNAME_SP2DOMAIN);
        this.bd_ = _is.field(22, NAME_BD, this.bd_, VARNAME_BD);
        this.domain_ = _is.field(23, NAME_DOMAIN, this.domain_, VARNAME_DOMAIN);
        this.softClientExtPhone_ = _is.field(24, NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
        this.softClientExtPhoneDomain_ = _is.field(25, NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
        // The current int is boxed for the call, and the result is assigned back to the primitive
        // field.
        this.newProcessIdx_ = _is.field(26, NAME_NEWPROCESSIDX, Integer.valueOf(this.newProcessIdx_), VARNAME_NEWPROCESSIDX);
        this.m2_ = _is.field(27, NAME_M2, this.m2_, VARNAME_M2);
        this.homePhone_ = _is.field(28, NAME_HOMEPHONE, this.homePhone_, VARNAME_HOMEPHONE);
        // Read under the XML name "p" with variable name "phone", matching how encodeOne writes
        // it.
        this.phone_ = _is.field(29, NAME_PHONE, this.phone_, VARNAME_PHONE);
        this.sp3_ = _is.field(30, NAME_SP3, this.sp3_, VARNAME_SP3);
        this.sp3Domain_ = _is.field(31, NAME_SP3DOMAIN, this.sp3Domain_, VARNAME_SP3DOMAIN);
        this.sp4_ = _is.field(32, NAME_SP4, this.sp4_, VARNAME_SP4);
        this.sp4Domain_ = _is.field(33, NAME_SP4DOMAIN, this.sp4Domain_, VARNAME_SP4DOMAIN);
        this.sp5_ = _is.field(34, NAME_SP5, this.sp5_, VARNAME_SP5);
        this.sp5Domain_ = _is.field(35, NAME_SP5DOMAIN, this.sp5Domain_, VARNAME_SP5DOMAIN);
        this.sp6_ = _is.field(36, NAME_SP6, this.sp6_, VARNAME_SP6);
        this.sp6Domain_ = _is.field(37, NAME_SP6DOMAIN, this.sp6Domain_, VARNAME_SP6DOMAIN);
        this.voip3_ = _is.field(38, NAME_VOIP3, this.voip3_, VARNAME_VOIP3);
        this.voip4_ = _is.field(39, NAME_VOIP4, this.voip4_, VARNAME_VOIP4);
        this.voip5_ = _is.field(40, NAME_VOIP5, this.voip5_, VARNAME_VOIP5);
        this.voip6_ = _is.field(41, NAME_VOIP6, this.voip6_, VARNAME_VOIP6);
        // The last XML read; its number 42 matches the last field written by encodeOne.
        this.bdHideFlag_ = _is.field(42, NAME_BDHIDEFLAG, Integer.valueOf(this.bdHideFlag_), VARNAME_BDHIDEFLAG);
    }

    /**
     * Writes every field as a named JSON entry in the same order as the XML encoder, but without
     * numeric ids and without separating attributes from fields, so from, to and type are ordinary
     * entries here.
     */
    @Override
    public void encodeOne(JsonOutStream _os) {
        // Keys are the NAME_ constants, so the JSON keys equal the XML names for every field
        // except phone.
        _os.write(NAME_FROM, this.from_);
        _os.write(NAME_TO, this.to_);
        _os.write(NAME_TYPE, this.type_);
        _os.write(NAME_STATE, this.state_);
        _os.write(NAME_TIMESTAMP, this.timestamp_);
        _os.write(NAME_EN, this.en_);
        // The same nine fields that carry true in the XML encoder carry it here too; keeping the
        // two lists identical keeps the XML and JSON output consistent with each other.
        _os.write(NAME_NAME, this.name_, true);
        _os.write(NAME_M, this.m_, true);
        _os.write(NAME_OP, this.op_, true);
        _os.write(NAME_VOIP, this.voip_);
        _os.write(NAME_VOIPDOMAIN, this.voipDomain_);
        _os.write(NAME_E, this.e_, true);
        _os.write(NAME_SI, this.si_, true);
        _os.write(NAME_HEADID, this.headid_, true);
        _os.write(NAME_DEPTDESC, this.deptDesc_);
        _os.write(NAME_SP, this.sp_);
        _os.write(NAME_VOIP2, this.voip2_);
        _os.write(NAME_SP2, this.sp2_);
        _os.write(NAME_SPDOMAIN, this.spDomain_);
        _os.write(NAME_VOIP2DOMAIN, this.voip2Domain_);
        _os.write(NAME_SP2DOMAIN, this.sp2Domain_);
        _os.write(NAME_BD, this.bd_);
        _os.write(NAME_DOMAIN, this.domain_);
        _os.write(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
        _os.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
        // Boxed with Integer.valueOf for the JSON writer; a never-set value is written as 0.
        _os.write(NAME_NEWPROCESSIDX, Integer.valueOf(this.newProcessIdx_));
        _os.write(NAME_M2, this.m2_, true);
        _os.write(NAME_HOMEPHONE, this.homePhone_, true);
        // Uses VARNAME_PHONE, so the JSON key is "phone" rather than the XML name "p";
        // decodeOne(JsonInStream) reads the same key, so both ends must change together.
        _os.write(VARNAME_PHONE, this.phone_, true);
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
        _os.write(NAME_BDHIDEFLAG, Integer.valueOf(this.bdHideFlag_));
    }

    /**
     * Mirrors the JSON encoder key for key. Each read hands the stream the field's current value
     * and stores the returned value, so fields set before decoding are what the stream receives
     * for those keys.
     */
    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException {
        // Reads run in the same order as the writes in encodeOne(JsonOutStream), from "from"
        // through "bdHideFlag".
        this.from_ = _is.read(NAME_FROM, this.from_);
        this.to_ = _is.read(NAME_TO, this.to_);
        this.type_ = _is.read(NAME_TYPE, this.type_);
        this.state_ = _is.read(NAME_STATE, this.state_);
        this.timestamp_ = _is.read(NAME_TIMESTAMP, this.timestamp_);
        this.en_ = _is.read(NAME_EN, this.en_);
        this.name_ = _is.read(NAME_NAME, this.name_);
        this.m_ = _is.read(NAME_M, this.m_);
        this.op_ = _is.read(NAME_OP, this.op_);
        this.voip_ = _is.read(NAME_VOIP, this.voip_);
        this.voipDomain_ = _is.read(NAME_VOIPDOMAIN, this.voipDomain_);
        this.e_ = _is.read(NAME_E, this.e_);
        this.si_ = _is.read(NAME_SI, this.si_);
        this.headid_ = _is.read(NAME_HEADID, this.headid_);
        this.deptDesc_ = _is.read(NAME_DEPTDESC, this.deptDesc_);
        this.sp_ = _is.read(NAME_SP, this.sp_);
        this.voip2_ = _is.read(NAME_VOIP2, this.voip2_);
        this.sp2_ = _is.read(NAME_SP2, this.sp2_);
        this.spDomain_ = _is.read(NAME_SPDOMAIN, this.spDomain_);
        this.voip2Domain_ = _is.read(NAME_VOIP2DOMAIN, this.voip2Domain_);
        this.sp2Domain_ = _is.read(NAME_SP2DOMAIN, this.sp2Domain_);
        this.bd_ = _is.read(NAME_BD, this.bd_);
        this.domain_ = _is.read(NAME_DOMAIN, this.domain_);
        this.softClientExtPhone_ = _is.read(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
        this.softClientExtPhoneDomain_ = _is.read(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
        // The current int is boxed for the read, and the result is assigned back to the primitive
        // field.
        this.newProcessIdx_ = _is.read(NAME_NEWPROCESSIDX, Integer.valueOf(this.newProcessIdx_));
        this.m2_ = _is.read(NAME_M2, this.m2_);
        this.homePhone_ = _is.read(NAME_HOMEPHONE, this.homePhone_);
        // Read under "phone" to match the key written by the JSON encoder, not under the XML name
        // "p".
        this.phone_ = _is.read(VARNAME_PHONE, this.phone_);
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
        this.bdHideFlag_ = _is.read(NAME_BDHIDEFLAG, Integer.valueOf(this.bdHideFlag_));
    }

    /**
     * Writes every field to the dumper under the same labels the JSON encoder uses, including
     * "phone" for phone_, and with the same true flag on the same nine fields.
     */
    @Override
    public void dumpOne(Dumper d) {
        // Follows the same field order as both encoders, so a dump lines up with the encoded
        // output field by field.
        d.write(NAME_FROM, this.from_);
        d.write(NAME_TO, this.to_);
        d.write(NAME_TYPE, this.type_);
        d.write(NAME_STATE, this.state_);
        d.write(NAME_TIMESTAMP, this.timestamp_);
        d.write(NAME_EN, this.en_);
        d.write(NAME_NAME, this.name_, true);
        d.write(NAME_M, this.m_, true);
        d.write(NAME_OP, this.op_, true);
        d.write(NAME_VOIP, this.voip_);
        d.write(NAME_VOIPDOMAIN, this.voipDomain_);
        d.write(NAME_E, this.e_, true);
        d.write(NAME_SI, this.si_, true);
        d.write(NAME_HEADID, this.headid_, true);
        d.write(NAME_DEPTDESC, this.deptDesc_);
        d.write(NAME_SP, this.sp_);
        d.write(NAME_VOIP2, this.voip2_);
        d.write(NAME_SP2, this.sp2_);
        d.write(NAME_SPDOMAIN, this.spDomain_);
        d.write(NAME_VOIP2DOMAIN, this.voip2Domain_);
        d.write(NAME_SP2DOMAIN, this.sp2Domain_);
        d.write(NAME_BD, this.bd_);
        d.write(NAME_DOMAIN, this.domain_);
        d.write(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
        d.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
        // The int is passed as a primitive here, where both encoders box it with Integer.valueOf.
        d.write(NAME_NEWPROCESSIDX, this.newProcessIdx_);
        d.write(NAME_M2, this.m2_, true);
        d.write(NAME_HOMEPHONE, this.homePhone_, true);
        // Labelled with VARNAME_PHONE ("phone"), the same key as in JSON.
        d.write(VARNAME_PHONE, this.phone_, true);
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
        d.write(NAME_BDHIDEFLAG, this.bdHideFlag_);
    }

    /**
     * Returns the fixed string "presence", not a name derived from this class; the message
     * framework receives this value as the root name for both formats.
     */
    @Override
    public String getRootName() {
        return "presence";
    }

    /**
     * Returns the static CMD_CODE, so every instance reports CmdCode.CC_FriendRelationChanged
     * whatever its field values are.
     */
    @Override
    public CmdCode getCmdCode() {
        return CMD_CODE;
    }
}
