/*
 * Models a group-member query reply as three nested levels. The root iq message carries from, to,
 * type, an int groupType and one query body. That body holds an xmlns and a collection of item
 * entries, each describing one member through a jid, names, an int type, many phone, voip and sp
 * numbers with their domains, a bdHideFlag and a headid. Each level implements the same five hooks
 * (XML encode and decode, JSON encode and decode, and dump), and the root and Query call their
 * superclass hook first, so inherited content comes before their own fields. The root passes its
 * Query with the Query class token, and Query passes its items with the Item class token. XML and
 * JSON use different keys for four number fields and for the item list.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.ErrorQuery;
import com.huawei.ecs.mip.common.QueryErrorMsg;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.util.Collection;

/**
 * Root message type. from, to and type are written as attributes of the iq element, while query
 * and groupType go through the stream's field calls; getErrorQuery and getCmdCode connect the
 * message to its QueryErrorMsg base.
 */
public class QueryGroupMembersAck extends QueryErrorMsg {
    /**
     * Fixed serialization version for Java serialization; changing it makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 6288233977473591522L;

    /**
     * Body of the reply. As an ErrorQuery it is what getErrorQuery hands to the base class, and it
     * owns the member list along with its xmlns attribute.
     */
    public static class Query extends ErrorQuery {
        /**
         * Serialization version for the nested body, independent of the outer class's value.
         */
        private static final long serialVersionUID = 3618134860169787799L;

        /**
         * One group member. Every field is written as an XML attribute of a single item element,
         * and none of its codec methods calls a superclass hook, so its output holds only the 37
         * fields declared here.
         */
        public static class Item extends BaseObj {
            /**
             * Serialization version for a member entry.
             */
            private static final long serialVersionUID = 6860726360380919282L;

            /**
             * Leaves every String field null and both int fields, type and bdHideFlag, at 0 until
             * a setter or one of the decodeOne methods fills them.
             */
            public Item() {}
            /**
             * Each field has three constants. ID_ is the int identifier passed to the XML stream,
             * NAME_ is the XML attribute name and, for most fields, also the JSON and dump key,
             * and VARNAME_ is passed as the last XML argument. VARNAME_ is null for every field
             * except phone, mobile, shortnumber and officephone.
             */
            private static final String VARNAME_JID = null;
            private static final int ID_JID = 1;
            private static final String NAME_JID = "jid";
            private String jid_;

            public String getJid() {
                return jid_;
            }

            public void setJid(String jid) {
                jid_ = jid;
            }

            private static final String VARNAME_NAME = null;
            private static final int ID_NAME = 2;
            private static final String NAME_NAME = "name";
            private String name_;

            public String getName() {
                return name_;
            }

            public void setName(String name) {
                name_ = name;
            }

            private static final String VARNAME_NATIVENAME = null;
            private static final int ID_NATIVENAME = 3;
            private static final String NAME_NATIVENAME = "nativeName";
            private String nativeName_;

            public String getNativeName() {
                return nativeName_;
            }

            public void setNativeName(String nativeName) {
                nativeName_ = nativeName;
            }

            private static final String VARNAME_BD = null;
            private static final int ID_BD = 4;
            private static final String NAME_BD = "bd";
            private String bd_;

            public String getBd() {
                return bd_;
            }

            public void setBd(String bd) {
                bd_ = bd;
            }

            private static final String VARNAME_DOMAIN = null;
            private static final int ID_DOMAIN = 5;
            private static final String NAME_DOMAIN = "domain";
            private String domain_;

            public String getDomain() {
                return domain_;
            }

            public void setDomain(String domain) {
                domain_ = domain;
            }

            private static final String VARNAME_TYPE = null;
            private static final int ID_TYPE = 6;
            private static final String NAME_TYPE = "type";
            /**
             * The member's type is an int, unlike the String type on the outer message. The int
             * overloads of attr, write and read handle it, and it reads 0 if it is never set.
             */
            private int type_;

            public int getType() {
                return type_;
            }

            public void setType(int type) {
                type_ = type;
            }

            /**
             * For phone the XML attribute is the short name p, while VARNAME_PHONE holds phone.
             * The XML path uses NAME_PHONE, but the JSON and dump paths use VARNAME_PHONE as their
             * key, so one value appears as p in XML and as phone in JSON.
             */
            private static final int ID_PHONE = 7;
            private static final String NAME_PHONE = "p";
            private static final String VARNAME_PHONE = "phone";
            private String phone_;

            public String getPhone() {
                return phone_;
            }

            public void setPhone(String phone) {
                phone_ = phone;
            }

            private static final String VARNAME_VOIP = null;
            private static final int ID_VOIP = 8;
            private static final String NAME_VOIP = "voip";
            private String voip_;

            public String getVoip() {
                return voip_;
            }

            public void setVoip(String voip) {
                voip_ = voip;
            }

            private static final String VARNAME_VOIP2 = null;
            private static final int ID_VOIP2 = 9;
            private static final String NAME_VOIP2 = "voip2";
            private String voip2_;

            public String getVoip2() {
                return voip2_;
            }

            public void setVoip2(String voip2) {
                voip2_ = voip2;
            }

            /**
             * Same split as phone: the value is written as attribute m in XML and under key mobile
             * in JSON and dumps.
             */
            private static final int ID_MOBILE = 10;
            private static final String NAME_MOBILE = "m";
            private static final String VARNAME_MOBILE = "mobile";
            private String mobile_;

            public String getMobile() {
                return mobile_;
            }

            public void setMobile(String mobile) {
                mobile_ = mobile;
            }

            /**
             * XML attribute sp, JSON and dump key shortnumber. The fields sp2 to sp6 are separate
             * and keep the same name, for example sp3, in both formats.
             */
            private static final int ID_SHORTNUMBER = 11;
            private static final String NAME_SHORTNUMBER = "sp";
            private static final String VARNAME_SHORTNUMBER = "shortnumber";
            private String shortnumber_;

            public String getShortnumber() {
                return shortnumber_;
            }

            public void setShortnumber(String shortnumber) {
                shortnumber_ = shortnumber;
            }

            /**
             * Written as attribute op in XML and under key officephone in JSON and dumps.
             */
            private static final int ID_OFFICEPHONE = 12;
            private static final String NAME_OFFICEPHONE = "op";
            private static final String VARNAME_OFFICEPHONE = "officephone";
            private String officephone_;

            public String getOfficephone() {
                return officephone_;
            }

            public void setOfficephone(String officephone) {
                officephone_ = officephone;
            }

            private static final String VARNAME_ORIGINMOBILE = null;
            private static final int ID_ORIGINMOBILE = 13;
            private static final String NAME_ORIGINMOBILE = "originMobile";
            private String originMobile_;

            public String getOriginMobile() {
                return originMobile_;
            }

            public void setOriginMobile(String originMobile) {
                originMobile_ = originMobile;
            }

            private static final String VARNAME_ORIGINOFFICE = null;
            private static final int ID_ORIGINOFFICE = 14;
            private static final String NAME_ORIGINOFFICE = "originOffice";
            private String originOffice_;

            public String getOriginOffice() {
                return originOffice_;
            }

            public void setOriginOffice(String originOffice) {
                originOffice_ = originOffice;
            }

            private static final String VARNAME_SPDOMAIN = null;
            private static final int ID_SPDOMAIN = 15;
            private static final String NAME_SPDOMAIN = "spDomain";
            private String spDomain_;

            public String getSpDomain() {
                return spDomain_;
            }

            public void setSpDomain(String spDomain) {
                spDomain_ = spDomain;
            }

            private static final String VARNAME_SP2 = null;
            private static final int ID_SP2 = 16;
            private static final String NAME_SP2 = "sp2";
            private String sp2_;

            public String getSp2() {
                return sp2_;
            }

            public void setSp2(String sp2) {
                sp2_ = sp2;
            }

            private static final String VARNAME_SP2DOMAIN = null;
            private static final int ID_SP2DOMAIN = 17;
            private static final String NAME_SP2DOMAIN = "sp2Domain";
            private String sp2Domain_;

            public String getSp2Domain() {
                return sp2Domain_;
            }

            public void setSp2Domain(String sp2Domain) {
                sp2Domain_ = sp2Domain;
            }

            private static final String VARNAME_M2 = null;
            private static final int ID_M2 = 18;
            private static final String NAME_M2 = "m2";
            private String m2_;

            public String getM2() {
                return m2_;
            }

            public void setM2(String m2) {
                m2_ = m2;
            }

            private static final String VARNAME_HOMEPHONE = null;
            private static final int ID_HOMEPHONE = 19;
            private static final String NAME_HOMEPHONE = "homePhone";
            private String homePhone_;

            public String getHomePhone() {
                return homePhone_;
            }

            public void setHomePhone(String homePhone) {
                homePhone_ = homePhone;
            }

            private static final String VARNAME_VOIPDOMAIN = null;
            private static final int ID_VOIPDOMAIN = 20;
            private static final String NAME_VOIPDOMAIN = "voipDomain";
            private String voipDomain_;

            public String getVoipDomain() {
                return voipDomain_;
            }

            public void setVoipDomain(String voipDomain) {
                voipDomain_ = voipDomain;
            }

            private static final String VARNAME_VOIP2DOMAIN = null;
            private static final int ID_VOIP2DOMAIN = 21;
            private static final String NAME_VOIP2DOMAIN = "voip2Domain";
            private String voip2Domain_;

            public String getVoip2Domain() {
                return voip2Domain_;
            }

            public void setVoip2Domain(String voip2Domain) {
                voip2Domain_ = voip2Domain;
            }

            private static final String VARNAME_SOFTCLIENTEXTPHONE = null;
            private static final int ID_SOFTCLIENTEXTPHONE = 22;
            private static final String NAME_SOFTCLIENTEXTPHONE = "softClientExtPhone";
            private String softClientExtPhone_;

            public String getSoftClientExtPhone() {
                return softClientExtPhone_;
            }

            public void setSoftClientExtPhone(String softClientExtPhone) {
                softClientExtPhone_ = softClientExtPhone;
            }

            private static final String VARNAME_SOFTCLIENTEXTPHONEDOMAIN = null;
            private static final int ID_SOFTCLIENTEXTPHONEDOMAIN = 23;
            private static final String NAME_SOFTCLIENTEXTPHONEDOMAIN = "softClientExtPhoneDomain";
            private String softClientExtPhoneDomain_;

            public String getSoftClientExtPhoneDomain() {
                return softClientExtPhoneDomain_;
            }

            public void setSoftClientExtPhoneDomain(String softClientExtPhoneDomain) {
                softClientExtPhoneDomain_ = softClientExtPhoneDomain;
            }

            private static final String VARNAME_SP3 = null;
            private static final int ID_SP3 = 24;
            private static final String NAME_SP3 = "sp3";
            private String sp3_;

            public String getSp3() {
                return sp3_;
            }

            public void setSp3(String sp3) {
                sp3_ = sp3;
            }

            private static final String VARNAME_SP3DOMAIN = null;
            private static final int ID_SP3DOMAIN = 25;
            private static final String NAME_SP3DOMAIN = "sp3Domain";
            private String sp3Domain_;

            public String getSp3Domain() {
                return sp3Domain_;
            }

            public void setSp3Domain(String sp3Domain) {
                sp3Domain_ = sp3Domain;
            }

            private static final String VARNAME_SP4 = null;
            private static final int ID_SP4 = 26;
            private static final String NAME_SP4 = "sp4";
            private String sp4_;

            public String getSp4() {
                return sp4_;
            }

            public void setSp4(String sp4) {
                sp4_ = sp4;
            }

            private static final String VARNAME_SP4DOMAIN = null;
            private static final int ID_SP4DOMAIN = 27;
            private static final String NAME_SP4DOMAIN = "sp4Domain";
            private String sp4Domain_;

            public String getSp4Domain() {
                return sp4Domain_;
            }

            public void setSp4Domain(String sp4Domain) {
                sp4Domain_ = sp4Domain;
            }

            private static final String VARNAME_SP5 = null;
            private static final int ID_SP5 = 28;
            private static final String NAME_SP5 = "sp5";
            private String sp5_;

            public String getSp5() {
                return sp5_;
            }

            public void setSp5(String sp5) {
                sp5_ = sp5;
            }

            private static final String VARNAME_SP5DOMAIN = null;
            private static final int ID_SP5DOMAIN = 29;
            private static final String NAME_SP5DOMAIN = "sp5Domain";
            private String sp5Domain_;

            public String getSp5Domain() {
                return sp5Domain_;
            }

            public void setSp5Domain(String sp5Domain) {
                sp5Domain_ = sp5Domain;
            }

            private static final String VARNAME_SP6 = null;
            private static final int ID_SP6 = 30;
            private static final String NAME_SP6 = "sp6";
            private String sp6_;

            public String getSp6() {
                return sp6_;
            }

            public void setSp6(String sp6) {
                sp6_ = sp6;
            }

            private static final String VARNAME_SP6DOMAIN = null;
            private static final int ID_SP6DOMAIN = 31;
            private static final String NAME_SP6DOMAIN = "sp6Domain";
            private String sp6Domain_;

            public String getSp6Domain() {
                return sp6Domain_;
            }

            public void setSp6Domain(String sp6Domain) {
                sp6Domain_ = sp6Domain;
            }

            private static final String VARNAME_VOIP3 = null;
            private static final int ID_VOIP3 = 32;
            private static final String NAME_VOIP3 = "voip3";
            private String voip3_;

            public String getVoip3() {
                return voip3_;
            }

            public void setVoip3(String voip3) {
                voip3_ = voip3;
            }

            private static final String VARNAME_VOIP4 = null;
            private static final int ID_VOIP4 = 33;
            private static final String NAME_VOIP4 = "voip4";
            private String voip4_;

            public String getVoip4() {
                return voip4_;
            }

            public void setVoip4(String voip4) {
                voip4_ = voip4;
            }

            private static final String VARNAME_VOIP5 = null;
            private static final int ID_VOIP5 = 34;
            private static final String NAME_VOIP5 = "voip5";
            private String voip5_;

            public String getVoip5() {
                return voip5_;
            }

            public void setVoip5(String voip5) {
                voip5_ = voip5;
            }

            private static final String VARNAME_VOIP6 = null;
            private static final int ID_VOIP6 = 35;
            private static final String NAME_VOIP6 = "voip6";
            private String voip6_;

            public String getVoip6() {
                return voip6_;
            }

            public void setVoip6(String voip6) {
                voip6_ = voip6;
            }

            /**
             * ID 36 of 37; together with type, this is one of the two int-valued member fields.
             */
            private static final String VARNAME_BDHIDEFLAG = null;
            private static final int ID_BDHIDEFLAG = 36;
            private static final String NAME_BDHIDEFLAG = "bdHideFlag";
            /**
             * Held as an int, so an item that never had it set or decoded carries 0.
             */
            private int bdHideFlag_;

            public int getBdHideFlag() {
                return bdHideFlag_;
            }

            public void setBdHideFlag(int bdHideFlag) {
                bdHideFlag_ = bdHideFlag;
            }

            private static final String VARNAME_HEADID = null;
            /**
             * Highest ID in Item. A new member field needs the next free ID and an entry in all
             * five codec and dump methods, kept in the same position.
             */
            private static final int ID_HEADID = 37;
            private static final String NAME_HEADID = "headid";
            private String headid_;

            public String getHeadid() {
                return headid_;
            }

            public void setHeadid(String headid) {
                headid_ = headid;
            }

            /**
             * Writes every member field as an attribute of the current item element in ascending
             * ID order from 1 to 37. decodeOne reads in the same order, so when adding or removing
             * a field, keep the two lists aligned.
             */
            public void encodeOne(XmlOutputStream _os) {
                // attributes
                _os.attr(Item.ID_JID, NAME_JID, jid_, VARNAME_JID);
                // The extra true argument goes only with name, nativeName, phone, mobile,
                // officephone, originMobile, originOffice, m2 and homePhone. The same nine fields
                // carry it in the JSON writer and in dumpOne, and none of the decode calls passes
                // it, so keep the set identical across the three writers.
                _os.attr(Item.ID_NAME, NAME_NAME, name_, VARNAME_NAME, true);
                _os.attr(Item.ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME, true);
                _os.attr(Item.ID_BD, NAME_BD, bd_, VARNAME_BD);
                _os.attr(Item.ID_DOMAIN, NAME_DOMAIN, domain_, VARNAME_DOMAIN);
                // type_ is an int, so this call resolves to the int overload of attr, not the
                // String one used by the surrounding fields.
                _os.attr(Item.ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);
                // Goes out under NAME_PHONE p, with VARNAME_PHONE phone as the last argument and
                // the extra flag set.
                _os.attr(Item.ID_PHONE, NAME_PHONE, phone_, VARNAME_PHONE, true);
                _os.attr(Item.ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
                _os.attr(Item.ID_VOIP2, NAME_VOIP2, voip2_, VARNAME_VOIP2);
                _os.attr(Item.ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE, true);
                // shortnumber is the only field with a non-null VARNAME_ that is written without
                // the extra flag; this holds in the JSON writer and the dump as well.
                _os.attr(Item.ID_SHORTNUMBER, NAME_SHORTNUMBER, shortnumber_, VARNAME_SHORTNUMBER);
                _os.attr(Item.ID_OFFICEPHONE, NAME_OFFICEPHONE, officephone_, VARNAME_OFFICEPHONE, true);
                _os.attr(Item.ID_ORIGINMOBILE, NAME_ORIGINMOBILE, originMobile_, VARNAME_ORIGINMOBILE, true);
                _os.attr(Item.ID_ORIGINOFFICE, NAME_ORIGINOFFICE, originOffice_, VARNAME_ORIGINOFFICE, true);
                _os.attr(Item.ID_SPDOMAIN, NAME_SPDOMAIN, spDomain_, VARNAME_SPDOMAIN);
                _os.attr(Item.ID_SP2, NAME_SP2, sp2_, VARNAME_SP2);
                _os.attr(Item.ID_SP2DOMAIN, NAME_SP2DOMAIN, sp2Domain_, VARNAME_SP2DOMAIN);
                _os.attr(Item.ID_M2, NAME_M2, m2_, VARNAME_M2, true);
                _os.attr(Item.ID_HOMEPHONE, NAME_HOMEPHONE, homePhone_, VARNAME_HOMEPHONE, true);
                _os.attr(Item.ID_VOIPDOMAIN, NAME_VOIPDOMAIN, voipDomain_, VARNAME_VOIPDOMAIN);
                _os.attr(Item.ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, voip2Domain_, VARNAME_VOIP2DOMAIN);
                _os.attr(Item.ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
                _os.attr(Item.ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
                _os.attr(Item.ID_SP3, NAME_SP3, sp3_, VARNAME_SP3);
                _os.attr(Item.ID_SP3DOMAIN, NAME_SP3DOMAIN, sp3Domain_, VARNAME_SP3DOMAIN);
                _os.attr(Item.ID_SP4, NAME_SP4, sp4_, VARNAME_SP4);
                _os.attr(Item.ID_SP4DOMAIN, NAME_SP4DOMAIN, sp4Domain_, VARNAME_SP4DOMAIN);
                _os.attr(Item.ID_SP5, NAME_SP5, sp5_, VARNAME_SP5);
                _os.attr(Item.ID_SP5DOMAIN, NAME_SP5DOMAIN, sp5Domain_, VARNAME_SP5DOMAIN);
                _os.attr(Item.ID_SP6, NAME_SP6, sp6_, VARNAME_SP6);
                _os.attr(Item.ID_SP6DOMAIN, NAME_SP6DOMAIN, sp6Domain_, VARNAME_SP6DOMAIN);
                _os.attr(Item.ID_VOIP3, NAME_VOIP3, voip3_, VARNAME_VOIP3);
                _os.attr(Item.ID_VOIP4, NAME_VOIP4, voip4_, VARNAME_VOIP4);
                _os.attr(Item.ID_VOIP5, NAME_VOIP5, voip5_, VARNAME_VOIP5);
                _os.attr(Item.ID_VOIP6, NAME_VOIP6, voip6_, VARNAME_VOIP6);
                // The second int attribute; like type it uses the int overload, and an unset flag
                // is written as 0.
                _os.attr(Item.ID_BDHIDEFLAG, NAME_BDHIDEFLAG, bdHideFlag_, VARNAME_BDHIDEFLAG);
                _os.attr(Item.ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID);
            }

            /**
             * Reads the attributes back in encodeOne's order. Each call receives the field's ID,
             * name, current value and VARNAME_, and the returned value replaces the field. If the
             * stream throws XmlCodecException, fields assigned before the failing call keep their
             * new values and later fields keep their old ones.
             */
            public void decodeOne(XmlInputStream _is) throws XmlCodecException {
                // attributes
                jid_ = _is.attr(Item.ID_JID, NAME_JID, jid_, VARNAME_JID);
                // No flag argument on reads; the flagged set affects only the writing and dumping
                // paths.
                name_ = _is.attr(Item.ID_NAME, NAME_NAME, name_, VARNAME_NAME);
                nativeName_ = _is.attr(Item.ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME);
                bd_ = _is.attr(Item.ID_BD, NAME_BD, bd_, VARNAME_BD);
                domain_ = _is.attr(Item.ID_DOMAIN, NAME_DOMAIN, domain_, VARNAME_DOMAIN);
                // The int overload takes and returns int, so type_ stays primitive with no boxing
                // or null case.
                type_ = _is.attr(Item.ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);
                // Reads by NAME_PHONE p, matching the XML writer, not by the JSON key phone.
                phone_ = _is.attr(Item.ID_PHONE, NAME_PHONE, phone_, VARNAME_PHONE);
                voip_ = _is.attr(Item.ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
                voip2_ = _is.attr(Item.ID_VOIP2, NAME_VOIP2, voip2_, VARNAME_VOIP2);
                mobile_ = _is.attr(Item.ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE);
                shortnumber_ = _is.attr(Item.ID_SHORTNUMBER, NAME_SHORTNUMBER, shortnumber_, VARNAME_SHORTNUMBER);
                officephone_ = _is.attr(Item.ID_OFFICEPHONE, NAME_OFFICEPHONE, officephone_, VARNAME_OFFICEPHONE);
                originMobile_ = _is.attr(Item.ID_ORIGINMOBILE, NAME_ORIGINMOBILE, originMobile_, VARNAME_ORIGINMOBILE);
                originOffice_ = _is.attr(Item.ID_ORIGINOFFICE, NAME_ORIGINOFFICE, originOffice_, VARNAME_ORIGINOFFICE);
                spDomain_ = _is.attr(Item.ID_SPDOMAIN, NAME_SPDOMAIN, spDomain_, VARNAME_SPDOMAIN);
                sp2_ = _is.attr(Item.ID_SP2, NAME_SP2, sp2_, VARNAME_SP2);
                sp2Domain_ = _is.attr(Item.ID_SP2DOMAIN, NAME_SP2DOMAIN, sp2Domain_, VARNAME_SP2DOMAIN);
                m2_ = _is.attr(Item.ID_M2, NAME_M2, m2_, VARNAME_M2);
                homePhone_ = _is.attr(Item.ID_HOMEPHONE, NAME_HOMEPHONE, homePhone_, VARNAME_HOMEPHONE);
                voipDomain_ = _is.attr(Item.ID_VOIPDOMAIN, NAME_VOIPDOMAIN, voipDomain_, VARNAME_VOIPDOMAIN);
                voip2Domain_ = _is.attr(Item.ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, voip2Domain_, VARNAME_VOIP2DOMAIN);
                softClientExtPhone_ = _is.attr(Item.ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
                softClientExtPhoneDomain_ = _is.attr(Item.ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
                sp3_ = _is.attr(Item.ID_SP3, NAME_SP3, sp3_, VARNAME_SP3);
                sp3Domain_ = _is.attr(Item.ID_SP3DOMAIN, NAME_SP3DOMAIN, sp3Domain_, VARNAME_SP3DOMAIN);
                sp4_ = _is.attr(Item.ID_SP4, NAME_SP4, sp4_, VARNAME_SP4);
                sp4Domain_ = _is.attr(Item.ID_SP4DOMAIN, NAME_SP4DOMAIN, sp4Domain_, VARNAME_SP4DOMAIN);
                sp5_ = _is.attr(Item.ID_SP5, NAME_SP5, sp5_, VARNAME_SP5);
                sp5Domain_ = _is.attr(Item.ID_SP5DOMAIN, NAME_SP5DOMAIN, sp5Domain_, VARNAME_SP5DOMAIN);
                sp6_ = _is.attr(Item.ID_SP6, NAME_SP6, sp6_, VARNAME_SP6);
                sp6Domain_ = _is.attr(Item.ID_SP6DOMAIN, NAME_SP6DOMAIN, sp6Domain_, VARNAME_SP6DOMAIN);
                voip3_ = _is.attr(Item.ID_VOIP3, NAME_VOIP3, voip3_, VARNAME_VOIP3);
                voip4_ = _is.attr(Item.ID_VOIP4, NAME_VOIP4, voip4_, VARNAME_VOIP4);
                voip5_ = _is.attr(Item.ID_VOIP5, NAME_VOIP5, voip5_, VARNAME_VOIP5);
                voip6_ = _is.attr(Item.ID_VOIP6, NAME_VOIP6, voip6_, VARNAME_VOIP6);
                bdHideFlag_ = _is.attr(Item.ID_BDHIDEFLAG, NAME_BDHIDEFLAG, bdHideFlag_, VARNAME_BDHIDEFLAG);
                // Last XML attribute read. headid has ID 37, the end of the ordered sequence
                // shared with encodeOne.
                headid_ = _is.attr(Item.ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID);
            }

            /**
             * Writes one member as JSON keys. Every field uses its NAME_ key except phone, mobile,
             * shortnumber and officephone, which use VARNAME_. For example, a mobile value is
             * written under key mobile here but as attribute m by the XML writer, and an
             * officephone value appears as officephone here but op in XML.
             */
            public void encodeOne(JsonOutStream _os) {
                _os.write(NAME_JID, jid_);
                _os.write(NAME_NAME, name_, true);
                _os.write(NAME_NATIVENAME, nativeName_, true);
                _os.write(NAME_BD, bd_);
                _os.write(NAME_DOMAIN, domain_);
                _os.write(NAME_TYPE, type_);
                // VARNAME_PHONE is phone, so the JSON key differs from the XML attribute p. The
                // JSON reader uses the same VARNAME_ key, which keeps the two JSON methods
                // consistent.
                _os.write(VARNAME_PHONE, phone_, true);
                _os.write(NAME_VOIP, voip_);
                _os.write(NAME_VOIP2, voip2_);
                _os.write(VARNAME_MOBILE, mobile_, true);
                // The shortnumber key, unflagged, matching the XML writer's treatment of this
                // field.
                _os.write(VARNAME_SHORTNUMBER, shortnumber_);
                _os.write(VARNAME_OFFICEPHONE, officephone_, true);
                _os.write(NAME_ORIGINMOBILE, originMobile_, true);
                _os.write(NAME_ORIGINOFFICE, originOffice_, true);
                _os.write(NAME_SPDOMAIN, spDomain_);
                _os.write(NAME_SP2, sp2_);
                _os.write(NAME_SP2DOMAIN, sp2Domain_);
                _os.write(NAME_M2, m2_, true);
                _os.write(NAME_HOMEPHONE, homePhone_, true);
                _os.write(NAME_VOIPDOMAIN, voipDomain_);
                _os.write(NAME_VOIP2DOMAIN, voip2Domain_);
                _os.write(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
                _os.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
                _os.write(NAME_SP3, sp3_);
                _os.write(NAME_SP3DOMAIN, sp3Domain_);
                _os.write(NAME_SP4, sp4_);
                _os.write(NAME_SP4DOMAIN, sp4Domain_);
                _os.write(NAME_SP5, sp5_);
                _os.write(NAME_SP5DOMAIN, sp5Domain_);
                _os.write(NAME_SP6, sp6_);
                _os.write(NAME_SP6DOMAIN, sp6Domain_);
                _os.write(NAME_VOIP3, voip3_);
                _os.write(NAME_VOIP4, voip4_);
                _os.write(NAME_VOIP5, voip5_);
                _os.write(NAME_VOIP6, voip6_);
                // Uses the int write overload; an unset flag is written as 0, not left out by this
                // method.
                _os.write(NAME_BDHIDEFLAG, bdHideFlag_);
                _os.write(NAME_HEADID, headid_);
            }

            /**
             * Mirrors the JSON writer key for key, including the four VARNAME_ keys. Each read
             * gets the field's current value and its result replaces the field, in the same ID
             * order as the other codec methods.
             */
            public void decodeOne(JsonInStream _is) throws JsonCodecException {
                jid_ = _is.read(NAME_JID, jid_);
                name_ = _is.read(NAME_NAME, name_);
                nativeName_ = _is.read(NAME_NATIVENAME, nativeName_);
                bd_ = _is.read(NAME_BD, bd_);
                domain_ = _is.read(NAME_DOMAIN, domain_);
                type_ = _is.read(NAME_TYPE, type_);
                // Must use VARNAME_PHONE to match the key written by the JSON encodeOne; reading
                // NAME_PHONE p here would look for a key the JSON writer never produces.
                phone_ = _is.read(VARNAME_PHONE, phone_);
                voip_ = _is.read(NAME_VOIP, voip_);
                voip2_ = _is.read(NAME_VOIP2, voip2_);
                mobile_ = _is.read(VARNAME_MOBILE, mobile_);
                shortnumber_ = _is.read(VARNAME_SHORTNUMBER, shortnumber_);
                officephone_ = _is.read(VARNAME_OFFICEPHONE, officephone_);
                originMobile_ = _is.read(NAME_ORIGINMOBILE, originMobile_);
                originOffice_ = _is.read(NAME_ORIGINOFFICE, originOffice_);
                spDomain_ = _is.read(NAME_SPDOMAIN, spDomain_);
                sp2_ = _is.read(NAME_SP2, sp2_);
                sp2Domain_ = _is.read(NAME_SP2DOMAIN, sp2Domain_);
                m2_ = _is.read(NAME_M2, m2_);
                homePhone_ = _is.read(NAME_HOMEPHONE, homePhone_);
                voipDomain_ = _is.read(NAME_VOIPDOMAIN, voipDomain_);
                voip2Domain_ = _is.read(NAME_VOIP2DOMAIN, voip2Domain_);
                softClientExtPhone_ = _is.read(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
                softClientExtPhoneDomain_ = _is.read(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
                sp3_ = _is.read(NAME_SP3, sp3_);
                sp3Domain_ = _is.read(NAME_SP3DOMAIN, sp3Domain_);
                sp4_ = _is.read(NAME_SP4, sp4_);
                sp4Domain_ = _is.read(NAME_SP4DOMAIN, sp4Domain_);
                sp5_ = _is.read(NAME_SP5, sp5_);
                sp5Domain_ = _is.read(NAME_SP5DOMAIN, sp5Domain_);
                sp6_ = _is.read(NAME_SP6, sp6_);
                sp6Domain_ = _is.read(NAME_SP6DOMAIN, sp6Domain_);
                voip3_ = _is.read(NAME_VOIP3, voip3_);
                voip4_ = _is.read(NAME_VOIP4, voip4_);
                voip5_ = _is.read(NAME_VOIP5, voip5_);
                voip6_ = _is.read(NAME_VOIP6, voip6_);
                bdHideFlag_ = _is.read(NAME_BDHIDEFLAG, bdHideFlag_);
                headid_ = _is.read(NAME_HEADID, headid_);
            }

            /**
             * Writes the debug dump with the same keys and the same nine flagged fields as the
             * JSON writer. As a result, dumps show phone, mobile, shortnumber and officephone
             * rather than the XML short names p, m, sp and op.
             */
            public void dumpOne(Dumper d) {
                d.write(NAME_JID, jid_);
                d.write(NAME_NAME, name_, true);
                d.write(NAME_NATIVENAME, nativeName_, true);
                d.write(NAME_BD, bd_);
                d.write(NAME_DOMAIN, domain_);
                d.write(NAME_TYPE, type_);
                d.write(VARNAME_PHONE, phone_, true);
                d.write(NAME_VOIP, voip_);
                d.write(NAME_VOIP2, voip2_);
                d.write(VARNAME_MOBILE, mobile_, true);
                d.write(VARNAME_SHORTNUMBER, shortnumber_);
                d.write(VARNAME_OFFICEPHONE, officephone_, true);
                d.write(NAME_ORIGINMOBILE, originMobile_, true);
                d.write(NAME_ORIGINOFFICE, originOffice_, true);
                d.write(NAME_SPDOMAIN, spDomain_);
                d.write(NAME_SP2, sp2_);
                d.write(NAME_SP2DOMAIN, sp2Domain_);
                d.write(NAME_M2, m2_, true);
                d.write(NAME_HOMEPHONE, homePhone_, true);
                d.write(NAME_VOIPDOMAIN, voipDomain_);
                d.write(NAME_VOIP2DOMAIN, voip2Domain_);
                d.write(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
                d.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
                d.write(NAME_SP3, sp3_);
                d.write(NAME_SP3DOMAIN, sp3Domain_);
                d.write(NAME_SP4, sp4_);
                d.write(NAME_SP4DOMAIN, sp4Domain_);
                d.write(NAME_SP5, sp5_);
                d.write(NAME_SP5DOMAIN, sp5Domain_);
                d.write(NAME_SP6, sp6_);
                d.write(NAME_SP6DOMAIN, sp6Domain_);
                d.write(NAME_VOIP3, voip3_);
                d.write(NAME_VOIP4, voip4_);
                d.write(NAME_VOIP5, voip5_);
                d.write(NAME_VOIP6, voip6_);
                d.write(NAME_BDHIDEFLAG, bdHideFlag_);
                d.write(NAME_HEADID, headid_);
            }

            /**
             * Element name for one member. It equals NAME_ITEMS in Query, the per-entry name the
             * list uses in XML.
             */
            public String getRootName() {
                return "item";
            }
        }

        /**
         * Leaves xmlns_ and items_ null until a setter or decoder assigns them.
         */
        public Query() {}
        private static final String VARNAME_XMLNS = null;
        /**
         * These IDs, 3 and 4, repeat numbers also used in Item and in the outer class. Each codec
         * call qualifies the constant with its own class name, such as Query.ID_XMLNS, so the
         * numbers only need to be distinct within one class.
         */
        private static final int ID_XMLNS = 3;
        private static final String NAME_XMLNS = "xmlns";
        private String xmlns_;

        public String getXmlns() {
            return xmlns_;
        }

        public void setXmlns(String xmlns) {
            xmlns_ = xmlns;
        }

        /**
         * The list has two names. NAME_ITEMS item is passed to the XML list call along with
         * VARNAME_ITEMS items, and items alone is the key in JSON and in the dump.
         */
        private static final String VARNAME_ITEMS = "items";
        private static final int ID_ITEMS = 4;
        private static final String NAME_ITEMS = "item";
        /**
         * Null until assigned. An empty collection and null are distinct values passed as-is to
         * the stream calls.
         */
        private Collection<Query.Item> items_;

        /**
         * Returns the same reference setItems stored or the decoder returned, so changes to the
         * collection are shared with this object.
         */
        public Collection<Query.Item> getItems() {
            return items_;
        }

        /**
         * Stores the given reference without copying it, so later changes the caller makes to that
         * collection show up in this message's output.
         */
        public void setItems(Collection<Query.Item> items) {
            items_ = items;
        }

        /**
         * Writes inherited ErrorQuery content, then xmlns as an attribute, then the members
         * through field_list with Query.Item.class as the element type. Each entry is then written
         * by Item.encodeOne(XmlOutputStream).
         */
        public void encodeOne(XmlOutputStream _os) {
            // The super call must stay first so inherited content comes before xmlns and the list,
            // which is also the order decodeOne reads in.
            super.encodeOne(_os);
            // attributes
            _os.attr(Query.ID_XMLNS, NAME_XMLNS, xmlns_, VARNAME_XMLNS);
            // array list
            _os.field_list(Query.ID_ITEMS, NAME_ITEMS, items_, VARNAME_ITEMS, Query.Item.class);
        }

        /**
         * Reads in the encoder's order. field_list receives the current collection and the Item
         * class, and its result replaces items_ as a whole, not entry by entry.
         */
        public void decodeOne(XmlInputStream _is) throws XmlCodecException {
            // Inherited fields are read first, matching encodeOne.
            super.decodeOne(_is);
            // attributes
            xmlns_ = _is.attr(Query.ID_XMLNS, NAME_XMLNS, xmlns_, VARNAME_XMLNS);
            // array list
            items_ = _is.field_list(Query.ID_ITEMS, NAME_ITEMS, items_, VARNAME_ITEMS, Query.Item.class);
        }

        /**
         * JSON form: inherited content, then xmlns, then the collection under the key items rather
         * than item.
         */
        public void encodeOne(JsonOutStream _os) {
            super.encodeOne(_os);
            _os.write(NAME_XMLNS, xmlns_);
            // Uses VARNAME_ITEMS rather than NAME_ITEMS, so the JSON key is items even though XML
            // entries are named item; the JSON reader uses the same key.
            _os.write(VARNAME_ITEMS, items_, Query.Item.class);
        }

        /**
         * Reads back under the same keys as the JSON writer. The Item class is passed with the
         * list key so the stream has the element type of the collection.
         */
        public void decodeOne(JsonInStream _is) throws JsonCodecException {
            super.decodeOne(_is);
            xmlns_ = _is.read(NAME_XMLNS, xmlns_);
            // The returned collection replaces items_; whatever collection was held before is no
            // longer referenced by this object.
            items_ = _is.read(VARNAME_ITEMS, items_, Query.Item.class);
        }

        /**
         * Dumps inherited content, xmlns and the items collection. Unlike the codec calls, no Item
         * class token is passed here.
         */
        public void dumpOne(Dumper d) {
            super.dumpOne(d);
            d.write(NAME_XMLNS, xmlns_);
            d.write(VARNAME_ITEMS, items_);
        }

        /**
         * Element name of the body; it equals NAME_QUERY in the outer class.
         */
        public String getRootName() {
            return "query";
        }
    }

    /**
     * All String fields start null and groupType_ starts at 0; query_ stays null until it is set
     * or decoded.
     */
    public QueryGroupMembersAck() {}
    /**
     * Shared constant returned by getCmdCode for every instance.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_QueryGroupMembers;
    private static final String VARNAME_FROM = null;
    /**
     * IDs 1 to 5 number from, to, type, query and groupType, the order every outer codec method
     * handles them in.
     */
    private static final int ID_FROM = 1;
    private static final String NAME_FROM = "from";
    private String from_;

    public String getFrom() {
        return from_;
    }

    public void setFrom(String from) {
        from_ = from;
    }

    private static final String VARNAME_TO = null;
    private static final int ID_TO = 2;
    private static final String NAME_TO = "to";
    private String to_;

    public String getTo() {
        return to_;
    }

    public void setTo(String to) {
        to_ = to;
    }

    private static final String VARNAME_TYPE = null;
    /**
     * ID 3 here is the outer type; Item's own type uses ID 6 and Query uses 3 for xmlns.
     */
    private static final int ID_TYPE = 3;
    private static final String NAME_TYPE = "type";
    /**
     * The outer type is a String, separate from the member's int type even though both NAME_TYPE
     * constants read type.
     */
    private String type_;

    public String getType() {
        return type_;
    }

    public void setType(String type) {
        type_ = type;
    }

    private static final String VARNAME_QUERY = null;
    private static final int ID_QUERY = 4;
    private static final String NAME_QUERY = "query";
    /**
     * The nested body. It may be null, and then getErrorQuery returns null too.
     */
    private QueryGroupMembersAck.Query query_;

    public QueryGroupMembersAck.Query getQuery() {
        return query_;
    }

    public void setQuery(QueryGroupMembersAck.Query query) {
        query_ = query;
    }

    private static final String VARNAME_GROUPTYPE = null;
    private static final int ID_GROUPTYPE = 5;
    private static final String NAME_GROUPTYPE = "groupType";
    /**
     * An int, written in XML through field rather than attr; it reads 0 when never set.
     */
    private int groupType_;

    public int getGroupType() {
        return groupType_;
    }

    public void setGroupType(int groupType) {
        groupType_ = groupType;
    }

    /**
     * Writes inherited QueryErrorMsg content first, then from, to and type through attr, then
     * query and groupType through field. decodeOne follows the same sequence.
     */
    public void encodeOne(XmlOutputStream _os) {
        super.encodeOne(_os);
        // attributes
        _os.attr(QueryGroupMembersAck.ID_FROM, NAME_FROM, from_, VARNAME_FROM);
        _os.attr(QueryGroupMembersAck.ID_TO, NAME_TO, to_, VARNAME_TO);
        _os.attr(QueryGroupMembersAck.ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);
        // The Query class goes with the nested object, whose own encodeOne writes xmlns and then
        // the member list.
        _os.field(QueryGroupMembersAck.ID_QUERY, NAME_QUERY, query_, VARNAME_QUERY, QueryGroupMembersAck.Query.class);
        _os.field(QueryGroupMembersAck.ID_GROUPTYPE, NAME_GROUPTYPE, groupType_, VARNAME_GROUPTYPE);
    }

    /**
     * Reads in the same order as the XML writer: inherited content, three attributes, then the
     * query and groupType fields.
     */
    public void decodeOne(XmlInputStream _is) throws XmlCodecException {
        super.decodeOne(_is);
        // attributes
        from_ = _is.attr(QueryGroupMembersAck.ID_FROM, NAME_FROM, from_, VARNAME_FROM);
        to_ = _is.attr(QueryGroupMembersAck.ID_TO, NAME_TO, to_, VARNAME_TO);
        type_ = _is.attr(QueryGroupMembersAck.ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);
        // The result is cast to Query before it is stored, so an object of another type from the
        // stream raises ClassCastException here.
        query_ = (QueryGroupMembersAck.Query) _is.field(QueryGroupMembersAck.ID_QUERY, NAME_QUERY, query_, VARNAME_QUERY, QueryGroupMembersAck.Query.class);
        // groupType_ uses the int overload of field, with its current value passed alongside.
        groupType_ = _is.field(QueryGroupMembersAck.ID_GROUPTYPE, NAME_GROUPTYPE, groupType_, VARNAME_GROUPTYPE);
    }

    /**
     * Same field order as the XML writer, but here every field, including query and groupType, is
     * a plain key; the attribute and field split exists only in XML.
     */
    public void encodeOne(JsonOutStream _os) {
        super.encodeOne(_os);
        _os.write(NAME_FROM, from_);
        _os.write(NAME_TO, to_);
        _os.write(NAME_TYPE, type_);
        // The nested body is written with its class token; its encodeOne then adds xmlns and the
        // items key.
        _os.write(NAME_QUERY, query_, QueryGroupMembersAck.Query.class);
        _os.write(NAME_GROUPTYPE, groupType_);
    }

    /**
     * Reads the JSON keys in writer order after the inherited content.
     */
    public void decodeOne(JsonInStream _is) throws JsonCodecException {
        super.decodeOne(_is);
        from_ = _is.read(NAME_FROM, from_);
        to_ = _is.read(NAME_TO, to_);
        type_ = _is.read(NAME_TYPE, type_);
        // Unlike the XML path, this read takes the class token and assigns without a cast.
        query_ = _is.read(NAME_QUERY, query_, QueryGroupMembersAck.Query.class);
        groupType_ = _is.read(NAME_GROUPTYPE, groupType_);
    }

    /**
     * Dumps inherited content and then the five outer fields; the nested query is passed without a
     * class token, as in Query's own dump.
     */
    public void dumpOne(Dumper d) {
        super.dumpOne(d);
        d.write(NAME_FROM, from_);
        d.write(NAME_TO, to_);
        d.write(NAME_TYPE, type_);
        d.write(NAME_QUERY, query_);
        d.write(NAME_GROUPTYPE, groupType_);
    }

    /**
     * Bridges the QueryErrorMsg base to the nested Query, which is an ErrorQuery. It returns null
     * whenever no query has been set or decoded.
     */
    public ErrorQuery getErrorQuery() {
        return getQuery();
    }

    /**
     * Root element name for the whole message; Query and Item supply query and item for their own
     * levels.
     */
    public String getRootName() {
        return "iq";
    }

    /**
     * Returns the shared CMD_CODE constant, so every instance reports
     * CmdCode.CC_QueryGroupMembers.
     */
    public CmdCode getCmdCode() {
        return CMD_CODE;
    }
}
