/*
 * Carries the reply to a corporate-contacts query as a RootErrorMsg subclass holding a contact
 * total, a collection of contact records, a collection of department records and a separate count
 * for each collection. The outer class and both nested record classes implement the same five
 * hooks: XML encode and decode keyed by numeric IDs and names, JSON write and read keyed by names,
 * and a dump for readable text. getRootName supplies the element name for each. The outer hooks
 * call the superclass hook first and then handle their own fields in a fixed order, delegating
 * each record to its own class through the class literal they pass. getCmdCode binds the message
 * to CC_QueryCorpContacts.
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

/**
 * 查询企业联系人应答消息
 * query Corp Contacts Ack
 */
public class QueryCorpContactsAck extends RootErrorMsg {
	/**
	 * Fixes the Java serialization version for this message; changing it stops earlier serialized
	 * instances from being read back under standard Java serialization.
	 */
	private static final long serialVersionUID = 5942334195087832057L;

	/**
	 * One contact entry, holding 64 String properties and one int flag; its XML ID constants run
	 * from 1 to 65 without gaps. Each property has a getter, a setter and one line in each of the
	 * five codec hooks, and those lines follow the same ID order in every hook.
	 */
	public static class EntAddrRecord extends BaseObj {
		/**
		 * Separate serialization version for the nested record, independent of the outer message's
		 * value.
		 */
		private static final long serialVersionUID = 5279460194495353844L;

		/**
		 * id号
		 */
		private String id_;
		/**
		 * Each property comes with three constants: an int ID, used only by the XML streams; a
		 * NAME string, used as the key by the XML, JSON and dump writers; and a VARNAME, which is
		 * passed only to the XML calls. The IDs are local to this nested class, so DeptRecord and
		 * the outer message reuse 1, 2 and so on without conflict.
		 */
		private static final int ID_ID = 1;
		private static final String NAME_ID = "id";
		/**
		 * Every VARNAME constant in this class is null; within this file, only the two outer sum
		 * fields set a non-null VARNAME.
		 */
		private static final String VARNAME_ID = null;
		/**
		 * 域名
		 */
		private String domain_;
		private static final int ID_DOMAIN = 2;
		private static final String NAME_DOMAIN = "domain";
		private static final String VARNAME_DOMAIN = null;
		/**
		 * 帐号的name
		 */
		private String name_;
		private static final int ID_NAME = 3;
		private static final String NAME_NAME = "name";
		private static final String VARNAME_NAME = null;
		/**
		 * 用户eSpace号码
		 */
		private String eSpaceNumber_;
		private static final int ID_ESPACENUMBER = 4;
		/**
		 * The wire key keeps the lower-case "eSpaceNumber" even though the accessors are spelled
		 * getESpaceNumber and setESpaceNumber. Renaming the accessors therefore has no effect on
		 * the encoded form, which depends only on this constant.
		 */
		private static final String NAME_ESPACENUMBER = "eSpaceNumber";
		private static final String VARNAME_ESPACENUMBER = null;
		/**
		 * 员工号
		 */
		private String staffNo_;
		private static final int ID_STAFFNO = 5;
		private static final String NAME_STAFFNO = "staffNo";
		private static final String VARNAME_STAFFNO = null;
		/**
		 * 性别
		 */
		private String sex_;
		private static final int ID_SEX = 6;
		private static final String NAME_SEX = "sex";
		private static final String VARNAME_SEX = null;
		/**
		 * 电话号码列表
		 */
		private String phone_;
		private static final int ID_PHONE = 7;
		private static final String NAME_PHONE = "phone";
		private static final String VARNAME_PHONE = null;
		/**
		 * VOIP 号码
		 */
		private String voip_;
		private static final int ID_VOIP = 8;
		private static final String NAME_VOIP = "voip";
		private static final String VARNAME_VOIP = null;
		/**
		 * VOIP 号码
		 */
		private String voip2_;
		private static final int ID_VOIP2 = 9;
		private static final String NAME_VOIP2 = "voip2";
		private static final String VARNAME_VOIP2 = null;
		/**
		 * A String stored under the key "nativeName". Every writer passes the trailing true
		 * argument for it.
		 */
		private String nativeName_;
		private static final int ID_NATIVENAME = 10;
		private static final String NAME_NATIVENAME = "nativeName";
		private static final String VARNAME_NATIVENAME = null;
		/**
		 * 移动号码
		 */
		private String mobile_;
		private static final int ID_MOBILE = 11;
		private static final String NAME_MOBILE = "mobile";
		private static final String VARNAME_MOBILE = null;
		/**
		 * 传真
		 */
		private String fax_;
		private static final int ID_FAX = 12;
		private static final String NAME_FAX = "fax";
		private static final String VARNAME_FAX = null;
		/**
		 * Email
		 */
		private String email_;
		private static final int ID_EMAIL = 13;
		private static final String NAME_EMAIL = "email";
		private static final String VARNAME_EMAIL = null;
		/**
		 * 短号
		 */
		private String shortphone_;
		private static final int ID_SHORTPHONE = 14;
		private static final String NAME_SHORTPHONE = "shortphone";
		private static final String VARNAME_SHORTPHONE = null;
		/**
		 * 办公电话
		 */
		private String officephone_;
		private static final int ID_OFFICEPHONE = 15;
		private static final String NAME_OFFICEPHONE = "officephone";
		private static final String VARNAME_OFFICEPHONE = null;
		/**
		 * 集团号码
		 */
		private String bindno_;
		private static final int ID_BINDNO = 16;
		private static final String NAME_BINDNO = "bindno";
		private static final String VARNAME_BINDNO = null;
		/**
		 * 部门
		 */
		private String deptname_;
		private static final int ID_DEPTNAME = 17;
		private static final String NAME_DEPTNAME = "deptname";
		private static final String VARNAME_DEPTNAME = null;
		/**
		 * 部门说明
		 */
		private String deptDesc_;
		private static final int ID_DEPTDESC = 18;
		private static final String NAME_DEPTDESC = "deptDesc";
		private static final String VARNAME_DEPTDESC = null;
		/**
		 * 个人签名
		 */
		private String signature_;
		private static final int ID_SIGNATURE = 19;
		private static final String NAME_SIGNATURE = "signature";
		private static final String VARNAME_SIGNATURE = null;
		/**
		 * 地址
		 */
		private String address_;
		private static final int ID_ADDRESS = 20;
		private static final String NAME_ADDRESS = "address";
		private static final String VARNAME_ADDRESS = null;
		/**
		 * 原始的移动号码
		 */
		private String originMobile_;
		private static final int ID_ORIGINMOBILE = 21;
		private static final String NAME_ORIGINMOBILE = "originMobile";
		private static final String VARNAME_ORIGINMOBILE = null;
		/**
		 * 原始的办公号码
		 */
		private String originOffice_;
		private static final int ID_ORIGINOFFICE = 22;
		private static final String NAME_ORIGINOFFICE = "originOffice";
		private static final String VARNAME_ORIGINOFFICE = null;
		/**
		 * A String carried under the key "headid". Like the other fields that pass the trailing
		 * true flag, it must keep that flag in the XML writer, the JSON writer and the dump alike.
		 */
		private String headid_;
		private static final int ID_HEADID = 23;
		private static final String NAME_HEADID = "headid";
		private static final String VARNAME_HEADID = null;
		/**
		 * A String carried under the key "homepage", with the trailing true flag passed in each of
		 * the three writers.
		 */
		private String homepage_;
		private static final int ID_HOMEPAGE = 24;
		private static final String NAME_HOMEPAGE = "homepage";
		private static final String VARNAME_HOMEPAGE = null;
		/**
		 * 职位信息
		 */
		private String position_;
		private static final int ID_POSITION = 25;
		private static final String NAME_POSITION = "position";
		private static final String VARNAME_POSITION = null;
		/**
		 * 邮政编码
		 */
		private String postalcode_;
		private static final int ID_POSTALCODE = 26;
		private static final String NAME_POSTALCODE = "postalcode";
		private static final String VARNAME_POSTALCODE = null;
		/**
		 * A String carried under the key "notesMail", with the trailing true flag in each writer.
		 */
		private String notesMail_;
		private static final int ID_NOTESMAIL = 27;
		private static final String NAME_NOTESMAIL = "notesMail";
		private static final String VARNAME_NOTESMAIL = null;
		/**
		 * Despite the list-like name, this is a single String, and the codecs move it as one
		 * value. Any list structure inside it is left to whoever reads the string.
		 */
		private String faxList_;
		private static final int ID_FAXLIST = 28;
		private static final String NAME_FAXLIST = "faxList";
		private static final String VARNAME_FAXLIST = null;
		/**
		 * A String carried under the key "otherInfo", with the trailing true flag in each writer.
		 */
		private String otherInfo_;
		private static final int ID_OTHERINFO = 29;
		private static final String NAME_OTHERINFO = "otherInfo";
		private static final String VARNAME_OTHERINFO = null;
		/**
		 * A String carried under the key "contact", with the trailing true flag in each writer.
		 */
		private String contact_;
		private static final int ID_CONTACT = 30;
		private static final String NAME_CONTACT = "contact";
		private static final String VARNAME_CONTACT = null;
		/**
		 * Another list-named field that is stored and encoded as one String, with the trailing
		 * true flag in each writer.
		 */
		private String assistantList_;
		private static final int ID_ASSISTANTLIST = 31;
		private static final String NAME_ASSISTANTLIST = "assistantList";
		private static final String VARNAME_ASSISTANTLIST = null;
		/**
		 * 显示名称
		 */
		private String displayName_;
		private static final int ID_DISPLAYNAME = 32;
		private static final String NAME_DISPLAYNAME = "displayName";
		private static final String VARNAME_DISPLAYNAME = null;
		/**
		 * 外语名称
		 */
		private String foreignName_;
		private static final int ID_FOREIGNNAME = 33;
		private static final String NAME_FOREIGNNAME = "foreignName";
		private static final String VARNAME_FOREIGNNAME = null;
		/**
		 * VOIP号码列表
		 */
		private String voipList_;
		private static final int ID_VOIPLIST = 34;
		private static final String NAME_VOIPLIST = "voipList";
		private static final String VARNAME_VOIPLIST = null;
		/**
		 * 软终端分机号
		 */
		private String softClientExtPhone_;
		private static final int ID_SOFTCLIENTEXTPHONE = 35;
		private static final String NAME_SOFTCLIENTEXTPHONE = "softClientExtPhone";
		private static final String VARNAME_SOFTCLIENTEXTPHONE = null;
		/**
		 * 软终端分机号对应域名
		 */
		private String softClientExtPhoneDomain_;
		private static final int ID_SOFTCLIENTEXTPHONEDOMAIN = 36;
		private static final String NAME_SOFTCLIENTEXTPHONEDOMAIN = "softClientExtPhoneDomain";
		private static final String VARNAME_SOFTCLIENTEXTPHONEDOMAIN = null;
		/**
		 * sp2 short call id
		 */
		private String sp2_;
		private static final int ID_SP2 = 37;
		private static final String NAME_SP2 = "sp2";
		private static final String VARNAME_SP2 = null;
		/**
		 * IP PHONE 号码
		 */
		private String m2_;
		private static final int ID_M2 = 38;
		private static final String NAME_M2 = "m2";
		private static final String VARNAME_M2 = null;
		/**
		 * A String under the key "spDomain". Unlike spDomain_'s neighbour m2_, it is written
		 * without the trailing true flag.
		 */
		private String spDomain_;
		private static final int ID_SPDOMAIN = 39;
		private static final String NAME_SPDOMAIN = "spDomain";
		private static final String VARNAME_SPDOMAIN = null;
		/**
		 * sp2的域
		 */
		private String sp2Domain_;
		private static final int ID_SP2DOMAIN = 40;
		private static final String NAME_SP2DOMAIN = "sp2Domain";
		private static final String VARNAME_SP2DOMAIN = null;
		/**
		 * voip的域
		 */
		private String voipDomain_;
		private static final int ID_VOIPDOMAIN = 41;
		private static final String NAME_VOIPDOMAIN = "voipDomain";
		private static final String VARNAME_VOIPDOMAIN = null;
		/**
		 * voip2的域
		 */
		private String voip2Domain_;
		private static final int ID_VOIP2DOMAIN = 42;
		private static final String NAME_VOIP2DOMAIN = "voip2Domain";
		private static final String VARNAME_VOIP2DOMAIN = null;
		/**
		 * room number
		 */
		private String room_;
		private static final int ID_ROOM = 43;
		private static final String NAME_ROOM = "room";
		private static final String VARNAME_ROOM = null;
		/**
		 * personal internal phone list
		 */
		private String interPhoneList_;
		private static final int ID_INTERPHONELIST = 44;
		private static final String NAME_INTERPHONELIST = "interPhoneList";
		private static final String VARNAME_INTERPHONELIST = null;
		/**
		 * English name of department
		 */
		private String deptDescEnglish_;
		private static final int ID_DEPTDESCENGLISH = 45;
		private static final String NAME_DEPTDESCENGLISH = "deptDescEnglish";
		private static final String VARNAME_DEPTDESCENGLISH = null;
		/**
		 * timezone id
		 */
		private String timezone_;
		private static final int ID_TIMEZONE = 46;
		private static final String NAME_TIMEZONE = "timezone";
		private static final String VARNAME_TIMEZONE = null;
		/**
		 * simplified pinyin
		 */
		private String simplifiedPinyin_;
		private static final int ID_SIMPLIFIEDPINYIN = 47;
		private static final String NAME_SIMPLIFIEDPINYIN = "simplifiedPinyin";
		private static final String VARNAME_SIMPLIFIEDPINYIN = null;
		/**
		 * 移动电话列表
		 */
		private String mobileList_;
		private static final int ID_MOBILELIST = 48;
		private static final String NAME_MOBILELIST = "mobileList";
		private static final String VARNAME_MOBILELIST = null;
		/**
		 * 国际电话/其他固定电话
		 */
		private String phoneList_;
		private static final int ID_PHONELIST = 49;
		private static final String NAME_PHONELIST = "phoneList";
		private static final String VARNAME_PHONELIST = null;
		/**
		 * timezone value
		 */
		private String timezoneValue_;
		private static final int ID_TIMEZONEVALUE = 50;
		private static final String NAME_TIMEZONEVALUE = "timezoneValue";
		private static final String VARNAME_TIMEZONEVALUE = null;
		/**
		 * A String under the key "homePhone", with the trailing true flag in each writer.
		 */
		private String homePhone_;
		private static final int ID_HOMEPHONE = 51;
		private static final String NAME_HOMEPHONE = "homePhone";
		private static final String VARNAME_HOMEPHONE = null;
		/**
		 * sp3 同义号码
		 */
		private String sp3_;
		private static final int ID_SP3 = 52;
		private static final String NAME_SP3 = "sp3";
		private static final String VARNAME_SP3 = null;
		/**
		 * sp3的域
		 */
		private String sp3Domain_;
		private static final int ID_SP3DOMAIN = 53;
		private static final String NAME_SP3DOMAIN = "sp3Domain";
		private static final String VARNAME_SP3DOMAIN = null;
		/**
		 * sp4 司机话机
		 */
		private String sp4_;
		private static final int ID_SP4 = 54;
		private static final String NAME_SP4 = "sp4";
		private static final String VARNAME_SP4 = null;
		/**
		 * sp4的域
		 */
		private String sp4Domain_;
		private static final int ID_SP4DOMAIN = 55;
		private static final String NAME_SP4DOMAIN = "sp4Domain";
		private static final String VARNAME_SP4DOMAIN = null;
		/**
		 * sp5 统一通信号码
		 */
		private String sp5_;
		private static final int ID_SP5 = 56;
		private static final String NAME_SP5 = "sp5";
		private static final String VARNAME_SP5 = null;
		/**
		 * sp5的域
		 */
		private String sp5Domain_;
		private static final int ID_SP5DOMAIN = 57;
		private static final String NAME_SP5DOMAIN = "sp5Domain";
		private static final String VARNAME_SP5DOMAIN = null;
		/**
		 * sp6 一体化配置
		 */
		private String sp6_;
		private static final int ID_SP6 = 58;
		private static final String NAME_SP6 = "sp6";
		private static final String VARNAME_SP6 = null;
		/**
		 * sp6的域
		 */
		private String sp6Domain_;
		private static final int ID_SP6DOMAIN = 59;
		private static final String NAME_SP6DOMAIN = "sp6Domain";
		private static final String VARNAME_SP6DOMAIN = null;
		/**
		 * voip3 chorus video
		 */
		private String voip3_;
		private static final int ID_VOIP3 = 60;
		private static final String NAME_VOIP3 = "voip3";
		private static final String VARNAME_VOIP3 = null;
		/**
		 * voip4 C电话
		 */
		private String voip4_;
		private static final int ID_VOIP4 = 61;
		private static final String NAME_VOIP4 = "voip4";
		private static final String VARNAME_VOIP4 = null;
		/**
		 * voip5 WebRTC融合通信号码
		 */
		private String voip5_;
		private static final int ID_VOIP5 = 62;
		private static final String NAME_VOIP5 = "voip5";
		private static final String VARNAME_VOIP5 = null;
		/**
		 * voip6 enum号码
		 */
		private String voip6_;
		private static final int ID_VOIP6 = 63;
		private static final String NAME_VOIP6 = "voip6";
		private static final String VARNAME_VOIP6 = null;
		/**
		 * 联系人中英混合名称
		 */
		private String pinyinName_;
		private static final int ID_PINYINNAME = 64;
		private static final String NAME_PINYINNAME = "pinyinName";
		private static final String VARNAME_PINYINNAME = null;
		/**
		 * bind号是否隐藏显示
		 */
		private int bindnoHideFlag_;
		private static final int ID_BINDNOHIDEFLAG = 65;
		private static final String NAME_BINDNOHIDEFLAG = "bindnoHideFlag";
		private static final String VARNAME_BINDNOHIDEFLAG = null;

		/**
		 * getter of id<br>
		 */
		public String getId() {
			// The getters and setters in this class only read or assign the field. They do no
			// copying and no validation, and every String field stays null until a setter or a
			// decode assigns it.
			return id_;
		}
		/**
		 * setter of id<br>
		 */
		public void setId(String id) {
			id_ = id;
		}
		/**
		 * getter of domain<br>
		 */
		public String getDomain() {
			return domain_;
		}
		/**
		 * setter of domain<br>
		 */
		public void setDomain(String domain) {
			domain_ = domain;
		}
		/**
		 * getter of name<br>
		 */
		public String getName() {
			return name_;
		}
		/**
		 * setter of name<br>
		 */
		public void setName(String name) {
			name_ = name;
		}
		/**
		 * getter of eSpaceNumber<br>
		 */
		public String getESpaceNumber() {
			return eSpaceNumber_;
		}
		/**
		 * setter of eSpaceNumber<br>
		 */
		public void setESpaceNumber(String eSpaceNumber) {
			eSpaceNumber_ = eSpaceNumber;
		}
		/**
		 * getter of staffNo<br>
		 */
		public String getStaffNo() {
			return staffNo_;
		}
		/**
		 * setter of staffNo<br>
		 */
		public void setStaffNo(String staffNo) {
			staffNo_ = staffNo;
		}
		/**
		 * getter of sex<br>
		 */
		public String getSex() {
			return sex_;
		}
		/**
		 * setter of sex<br>
		 */
		public void setSex(String sex) {
			sex_ = sex;
		}
		/**
		 * getter of phone<br>
		 */
		public String getPhone() {
			return phone_;
		}
		/**
		 * setter of phone<br>
		 */
		public void setPhone(String phone) {
			phone_ = phone;
		}
		/**
		 * getter of voip<br>
		 */
		public String getVoip() {
			return voip_;
		}
		/**
		 * setter of voip<br>
		 */
		public void setVoip(String voip) {
			voip_ = voip;
		}
		/**
		 * getter of voip2<br>
		 */
		public String getVoip2() {
			return voip2_;
		}
		/**
		 * setter of voip2<br>
		 */
		public void setVoip2(String voip2) {
			voip2_ = voip2;
		}
		/**
		 * getter of nativeName<br>
		 */
		public String getNativeName() {
			return nativeName_;
		}
		/**
		 * setter of nativeName<br>
		 */
		public void setNativeName(String nativeName) {
			nativeName_ = nativeName;
		}
		/**
		 * getter of mobile<br>
		 */
		public String getMobile() {
			return mobile_;
		}
		/**
		 * setter of mobile<br>
		 */
		public void setMobile(String mobile) {
			mobile_ = mobile;
		}
		/**
		 * getter of fax<br>
		 */
		public String getFax() {
			return fax_;
		}
		/**
		 * setter of fax<br>
		 */
		public void setFax(String fax) {
			fax_ = fax;
		}
		/**
		 * getter of email<br>
		 */
		public String getEmail() {
			return email_;
		}
		/**
		 * setter of email<br>
		 */
		public void setEmail(String email) {
			email_ = email;
		}
		/**
		 * getter of shortphone<br>
		 */
		public String getShortphone() {
			return shortphone_;
		}
		/**
		 * setter of shortphone<br>
		 */
		public void setShortphone(String shortphone) {
			shortphone_ = shortphone;
		}
		/**
		 * getter of officephone<br>
		 */
		public String getOfficephone() {
			return officephone_;
		}
		/**
		 * setter of officephone<br>
		 */
		public void setOfficephone(String officephone) {
			officephone_ = officephone;
		}
		/**
		 * getter of bindno<br>
		 */
		public String getBindno() {
			return bindno_;
		}
		/**
		 * setter of bindno<br>
		 */
		public void setBindno(String bindno) {
			bindno_ = bindno;
		}
		/**
		 * getter of deptname<br>
		 */
		public String getDeptname() {
			return deptname_;
		}
		/**
		 * setter of deptname<br>
		 */
		public void setDeptname(String deptname) {
			deptname_ = deptname;
		}
		/**
		 * getter of deptDesc<br>
		 */
		public String getDeptDesc() {
			return deptDesc_;
		}
		/**
		 * setter of deptDesc<br>
		 */
		public void setDeptDesc(String deptDesc) {
			deptDesc_ = deptDesc;
		}
		/**
		 * getter of signature<br>
		 */
		public String getSignature() {
			return signature_;
		}
		/**
		 * setter of signature<br>
		 */
		public void setSignature(String signature) {
			signature_ = signature;
		}
		/**
		 * getter of address<br>
		 */
		public String getAddress() {
			return address_;
		}
		/**
		 * setter of address<br>
		 */
		public void setAddress(String address) {
			address_ = address;
		}
		/**
		 * getter of originMobile<br>
		 */
		public String getOriginMobile() {
			return originMobile_;
		}
		/**
		 * setter of originMobile<br>
		 */
		public void setOriginMobile(String originMobile) {
			originMobile_ = originMobile;
		}
		/**
		 * getter of originOffice<br>
		 */
		public String getOriginOffice() {
			return originOffice_;
		}
		/**
		 * setter of originOffice<br>
		 */
		public void setOriginOffice(String originOffice) {
			originOffice_ = originOffice;
		}
		/**
		 * getter of headid<br>
		 */
		public String getHeadid() {
			return headid_;
		}
		/**
		 * setter of headid<br>
		 */
		public void setHeadid(String headid) {
			headid_ = headid;
		}
		/**
		 * getter of homepage<br>
		 */
		public String getHomepage() {
			return homepage_;
		}
		/**
		 * setter of homepage<br>
		 */
		public void setHomepage(String homepage) {
			homepage_ = homepage;
		}
		/**
		 * getter of position<br>
		 */
		public String getPosition() {
			return position_;
		}
		/**
		 * setter of position<br>
		 */
		public void setPosition(String position) {
			position_ = position;
		}
		/**
		 * getter of postalcode<br>
		 */
		public String getPostalcode() {
			return postalcode_;
		}
		/**
		 * setter of postalcode<br>
		 */
		public void setPostalcode(String postalcode) {
			postalcode_ = postalcode;
		}
		/**
		 * getter of notesMail<br>
		 */
		public String getNotesMail() {
			return notesMail_;
		}
		/**
		 * setter of notesMail<br>
		 */
		public void setNotesMail(String notesMail) {
			notesMail_ = notesMail;
		}
		/**
		 * getter of faxList<br>
		 */
		public String getFaxList() {
			return faxList_;
		}
		/**
		 * setter of faxList<br>
		 */
		public void setFaxList(String faxList) {
			faxList_ = faxList;
		}
		/**
		 * getter of otherInfo<br>
		 */
		public String getOtherInfo() {
			return otherInfo_;
		}
		/**
		 * setter of otherInfo<br>
		 */
		public void setOtherInfo(String otherInfo) {
			otherInfo_ = otherInfo;
		}
		/**
		 * getter of contact<br>
		 */
		public String getContact() {
			return contact_;
		}
		/**
		 * setter of contact<br>
		 */
		public void setContact(String contact) {
			contact_ = contact;
		}
		/**
		 * getter of assistantList<br>
		 */
		public String getAssistantList() {
			return assistantList_;
		}
		/**
		 * setter of assistantList<br>
		 */
		public void setAssistantList(String assistantList) {
			assistantList_ = assistantList;
		}
		/**
		 * getter of displayName<br>
		 */
		public String getDisplayName() {
			return displayName_;
		}
		/**
		 * setter of displayName<br>
		 */
		public void setDisplayName(String displayName) {
			displayName_ = displayName;
		}
		/**
		 * getter of foreignName<br>
		 */
		public String getForeignName() {
			return foreignName_;
		}
		/**
		 * setter of foreignName<br>
		 */
		public void setForeignName(String foreignName) {
			foreignName_ = foreignName;
		}
		/**
		 * getter of voipList<br>
		 */
		public String getVoipList() {
			return voipList_;
		}
		/**
		 * setter of voipList<br>
		 */
		public void setVoipList(String voipList) {
			voipList_ = voipList;
		}
		/**
		 * getter of softClientExtPhone<br>
		 */
		public String getSoftClientExtPhone() {
			return softClientExtPhone_;
		}
		/**
		 * setter of softClientExtPhone<br>
		 */
		public void setSoftClientExtPhone(String softClientExtPhone) {
			softClientExtPhone_ = softClientExtPhone;
		}
		/**
		 * getter of softClientExtPhoneDomain<br>
		 */
		public String getSoftClientExtPhoneDomain() {
			return softClientExtPhoneDomain_;
		}
		/**
		 * setter of softClientExtPhoneDomain<br>
		 */
		public void setSoftClientExtPhoneDomain(String softClientExtPhoneDomain) {
			softClientExtPhoneDomain_ = softClientExtPhoneDomain;
		}
		/**
		 * getter of sp2<br>
		 */
		public String getSp2() {
			return sp2_;
		}
		/**
		 * setter of sp2<br>
		 */
		public void setSp2(String sp2) {
			sp2_ = sp2;
		}
		/**
		 * getter of m2<br>
		 */
		public String getM2() {
			return m2_;
		}
		/**
		 * setter of m2<br>
		 */
		public void setM2(String m2) {
			m2_ = m2;
		}
		/**
		 * getter of spDomain<br>
		 */
		public String getSpDomain() {
			return spDomain_;
		}
		/**
		 * setter of spDomain<br>
		 */
		public void setSpDomain(String spDomain) {
			spDomain_ = spDomain;
		}
		/**
		 * getter of sp2Domain<br>
		 */
		public String getSp2Domain() {
			return sp2Domain_;
		}
		/**
		 * setter of sp2Domain<br>
		 */
		public void setSp2Domain(String sp2Domain) {
			sp2Domain_ = sp2Domain;
		}
		/**
		 * getter of voipDomain<br>
		 */
		public String getVoipDomain() {
			return voipDomain_;
		}
		/**
		 * setter of voipDomain<br>
		 */
		public void setVoipDomain(String voipDomain) {
			voipDomain_ = voipDomain;
		}
		/**
		 * getter of voip2Domain<br>
		 */
		public String getVoip2Domain() {
			return voip2Domain_;
		}
		/**
		 * setter of voip2Domain<br>
		 */
		public void setVoip2Domain(String voip2Domain) {
			voip2Domain_ = voip2Domain;
		}
		/**
		 * getter of room<br>
		 */
		public String getRoom() {
			return room_;
		}
		/**
		 * setter of room<br>
		 */
		public void setRoom(String room) {
			room_ = room;
		}
		/**
		 * getter of interPhoneList<br>
		 */
		public String getInterPhoneList() {
			return interPhoneList_;
		}
		/**
		 * setter of interPhoneList<br>
		 */
		public void setInterPhoneList(String interPhoneList) {
			interPhoneList_ = interPhoneList;
		}
		/**
		 * getter of deptDescEnglish<br>
		 */
		public String getDeptDescEnglish() {
			return deptDescEnglish_;
		}
		/**
		 * setter of deptDescEnglish<br>
		 */
		public void setDeptDescEnglish(String deptDescEnglish) {
			deptDescEnglish_ = deptDescEnglish;
		}
		/**
		 * getter of timezone<br>
		 */
		public String getTimezone() {
			return timezone_;
		}
		/**
		 * setter of timezone<br>
		 */
		public void setTimezone(String timezone) {
			timezone_ = timezone;
		}
		/**
		 * getter of simplifiedPinyin<br>
		 */
		public String getSimplifiedPinyin() {
			return simplifiedPinyin_;
		}
		/**
		 * setter of simplifiedPinyin<br>
		 */
		public void setSimplifiedPinyin(String simplifiedPinyin) {
			simplifiedPinyin_ = simplifiedPinyin;
		}
		/**
		 * getter of mobileList<br>
		 */
		public String getMobileList() {
			return mobileList_;
		}
		/**
		 * setter of mobileList<br>
		 */
		public void setMobileList(String mobileList) {
			mobileList_ = mobileList;
		}
		/**
		 * getter of phoneList<br>
		 */
		public String getPhoneList() {
			return phoneList_;
		}
		/**
		 * setter of phoneList<br>
		 */
		public void setPhoneList(String phoneList) {
			phoneList_ = phoneList;
		}
		/**
		 * getter of timezoneValue<br>
		 */
		public String getTimezoneValue() {
			return timezoneValue_;
		}
		/**
		 * setter of timezoneValue<br>
		 */
		public void setTimezoneValue(String timezoneValue) {
			timezoneValue_ = timezoneValue;
		}
		/**
		 * getter of homePhone<br>
		 */
		public String getHomePhone() {
			return homePhone_;
		}
		/**
		 * setter of homePhone<br>
		 */
		public void setHomePhone(String homePhone) {
			homePhone_ = homePhone;
		}
		/**
		 * getter of sp3<br>
		 */
		public String getSp3() {
			return sp3_;
		}
		/**
		 * setter of sp3<br>
		 */
		public void setSp3(String sp3) {
			sp3_ = sp3;
		}
		/**
		 * getter of sp3Domain<br>
		 */
		public String getSp3Domain() {
			return sp3Domain_;
		}
		/**
		 * setter of sp3Domain<br>
		 */
		public void setSp3Domain(String sp3Domain) {
			sp3Domain_ = sp3Domain;
		}
		/**
		 * getter of sp4<br>
		 */
		public String getSp4() {
			return sp4_;
		}
		/**
		 * setter of sp4<br>
		 */
		public void setSp4(String sp4) {
			sp4_ = sp4;
		}
		/**
		 * getter of sp4Domain<br>
		 */
		public String getSp4Domain() {
			return sp4Domain_;
		}
		/**
		 * setter of sp4Domain<br>
		 */
		public void setSp4Domain(String sp4Domain) {
			sp4Domain_ = sp4Domain;
		}
		/**
		 * getter of sp5<br>
		 */
		public String getSp5() {
			return sp5_;
		}
		/**
		 * setter of sp5<br>
		 */
		public void setSp5(String sp5) {
			sp5_ = sp5;
		}
		/**
		 * getter of sp5Domain<br>
		 */
		public String getSp5Domain() {
			return sp5Domain_;
		}
		/**
		 * setter of sp5Domain<br>
		 */
		public void setSp5Domain(String sp5Domain) {
			sp5Domain_ = sp5Domain;
		}
		/**
		 * getter of sp6<br>
		 */
		public String getSp6() {
			return sp6_;
		}
		/**
		 * setter of sp6<br>
		 */
		public void setSp6(String sp6) {
			sp6_ = sp6;
		}
		/**
		 * getter of sp6Domain<br>
		 */
		public String getSp6Domain() {
			return sp6Domain_;
		}
		/**
		 * setter of sp6Domain<br>
		 */
		public void setSp6Domain(String sp6Domain) {
			sp6Domain_ = sp6Domain;
		}
		/**
		 * getter of voip3<br>
		 */
		public String getVoip3() {
			return voip3_;
		}
		/**
		 * setter of voip3<br>
		 */
		public void setVoip3(String voip3) {
			voip3_ = voip3;
		}
		/**
		 * getter of voip4<br>
		 */
		public String getVoip4() {
			return voip4_;
		}
		/**
		 * setter of voip4<br>
		 */
		public void setVoip4(String voip4) {
			voip4_ = voip4;
		}
		/**
		 * getter of voip5<br>
		 */
		public String getVoip5() {
			return voip5_;
		}
		/**
		 * setter of voip5<br>
		 */
		public void setVoip5(String voip5) {
			voip5_ = voip5;
		}
		/**
		 * getter of voip6<br>
		 */
		public String getVoip6() {
			return voip6_;
		}
		/**
		 * setter of voip6<br>
		 */
		public void setVoip6(String voip6) {
			voip6_ = voip6;
		}
		/**
		 * getter of pinyinName<br>
		 */
		public String getPinyinName() {
			return pinyinName_;
		}
		/**
		 * setter of pinyinName<br>
		 */
		public void setPinyinName(String pinyinName) {
			pinyinName_ = pinyinName;
		}
		/**
		 * getter of bindnoHideFlag<br>
		 */
		public int getBindnoHideFlag() {
			// Returns 0 unless setBindnoHideFlag or a decode has assigned another value, because
			// Java initialises int fields to 0.
			return bindnoHideFlag_;
		}
		/**
		 * setter of bindnoHideFlag<br>
		 */
		public void setBindnoHideFlag(int bindnoHideFlag) {
			bindnoHideFlag_ = bindnoHideFlag;
		}
		/**
		 * Writes all 65 properties as XML attributes in ID order, 1 to 65. The trailing true
		 * argument is passed for exactly the same fields here, in the JSON writer and in dumpOne,
		 * so adding or removing it for one field means editing all three places.
		 */
		@Override
		public void encodeOne(XmlOutputStream _os) {
			// Each call hands the stream the field's numeric ID, its name, its current value and
			// its VARNAME. Null String values are passed through unchanged; how they appear in the
			// output is up to XmlOutputStream.
			_os.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
			_os.attr(ID_DOMAIN, NAME_DOMAIN, domain_, VARNAME_DOMAIN);
			// The first field that passes the extra true argument. The pattern after this
			// alternates between flagged and unflagged fields, so check the neighbouring lines
			// before copying one as a template.
			_os.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME, true);
			_os.attr(ID_ESPACENUMBER, NAME_ESPACENUMBER, eSpaceNumber_, VARNAME_ESPACENUMBER);
			_os.attr(ID_STAFFNO, NAME_STAFFNO, staffNo_, VARNAME_STAFFNO, true);
			_os.attr(ID_SEX, NAME_SEX, sex_, VARNAME_SEX, true);
			_os.attr(ID_PHONE, NAME_PHONE, phone_, VARNAME_PHONE, true);
			_os.attr(ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
			_os.attr(ID_VOIP2, NAME_VOIP2, voip2_, VARNAME_VOIP2);
			_os.attr(ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME, true);
			_os.attr(ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE, true);
			_os.attr(ID_FAX, NAME_FAX, fax_, VARNAME_FAX, true);
			_os.attr(ID_EMAIL, NAME_EMAIL, email_, VARNAME_EMAIL, true);
			_os.attr(ID_SHORTPHONE, NAME_SHORTPHONE, shortphone_, VARNAME_SHORTPHONE);
			_os.attr(ID_OFFICEPHONE, NAME_OFFICEPHONE, officephone_, VARNAME_OFFICEPHONE, true);
			_os.attr(ID_BINDNO, NAME_BINDNO, bindno_, VARNAME_BINDNO);
			_os.attr(ID_DEPTNAME, NAME_DEPTNAME, deptname_, VARNAME_DEPTNAME, true);
			_os.attr(ID_DEPTDESC, NAME_DEPTDESC, deptDesc_, VARNAME_DEPTDESC, true);
			_os.attr(ID_SIGNATURE, NAME_SIGNATURE, signature_, VARNAME_SIGNATURE, true);
			_os.attr(ID_ADDRESS, NAME_ADDRESS, address_, VARNAME_ADDRESS, true);
			_os.attr(ID_ORIGINMOBILE, NAME_ORIGINMOBILE, originMobile_, VARNAME_ORIGINMOBILE, true);
			_os.attr(ID_ORIGINOFFICE, NAME_ORIGINOFFICE, originOffice_, VARNAME_ORIGINOFFICE, true);
			_os.attr(ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID, true);
			_os.attr(ID_HOMEPAGE, NAME_HOMEPAGE, homepage_, VARNAME_HOMEPAGE, true);
			_os.attr(ID_POSITION, NAME_POSITION, position_, VARNAME_POSITION, true);
			_os.attr(ID_POSTALCODE, NAME_POSTALCODE, postalcode_, VARNAME_POSTALCODE);
			_os.attr(ID_NOTESMAIL, NAME_NOTESMAIL, notesMail_, VARNAME_NOTESMAIL, true);
			_os.attr(ID_FAXLIST, NAME_FAXLIST, faxList_, VARNAME_FAXLIST, true);
			_os.attr(ID_OTHERINFO, NAME_OTHERINFO, otherInfo_, VARNAME_OTHERINFO, true);
			_os.attr(ID_CONTACT, NAME_CONTACT, contact_, VARNAME_CONTACT, true);
			_os.attr(ID_ASSISTANTLIST, NAME_ASSISTANTLIST, assistantList_, VARNAME_ASSISTANTLIST, true);
			_os.attr(ID_DISPLAYNAME, NAME_DISPLAYNAME, displayName_, VARNAME_DISPLAYNAME, true);
			_os.attr(ID_FOREIGNNAME, NAME_FOREIGNNAME, foreignName_, VARNAME_FOREIGNNAME, true);
			_os.attr(ID_VOIPLIST, NAME_VOIPLIST, voipList_, VARNAME_VOIPLIST);
			_os.attr(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
			_os.attr(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
			_os.attr(ID_SP2, NAME_SP2, sp2_, VARNAME_SP2);
			_os.attr(ID_M2, NAME_M2, m2_, VARNAME_M2, true);
			_os.attr(ID_SPDOMAIN, NAME_SPDOMAIN, spDomain_, VARNAME_SPDOMAIN);
			_os.attr(ID_SP2DOMAIN, NAME_SP2DOMAIN, sp2Domain_, VARNAME_SP2DOMAIN);
			_os.attr(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, voipDomain_, VARNAME_VOIPDOMAIN);
			_os.attr(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, voip2Domain_, VARNAME_VOIP2DOMAIN);
			_os.attr(ID_ROOM, NAME_ROOM, room_, VARNAME_ROOM, true);
			_os.attr(ID_INTERPHONELIST, NAME_INTERPHONELIST, interPhoneList_, VARNAME_INTERPHONELIST, true);
			_os.attr(ID_DEPTDESCENGLISH, NAME_DEPTDESCENGLISH, deptDescEnglish_, VARNAME_DEPTDESCENGLISH, true);
			_os.attr(ID_TIMEZONE, NAME_TIMEZONE, timezone_, VARNAME_TIMEZONE);
			_os.attr(ID_SIMPLIFIEDPINYIN, NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, VARNAME_SIMPLIFIEDPINYIN, true);
			_os.attr(ID_MOBILELIST, NAME_MOBILELIST, mobileList_, VARNAME_MOBILELIST, true);
			_os.attr(ID_PHONELIST, NAME_PHONELIST, phoneList_, VARNAME_PHONELIST, true);
			_os.attr(ID_TIMEZONEVALUE, NAME_TIMEZONEVALUE, timezoneValue_, VARNAME_TIMEZONEVALUE);
			_os.attr(ID_HOMEPHONE, NAME_HOMEPHONE, homePhone_, VARNAME_HOMEPHONE, true);
			_os.attr(ID_SP3, NAME_SP3, sp3_, VARNAME_SP3);
			_os.attr(ID_SP3DOMAIN, NAME_SP3DOMAIN, sp3Domain_, VARNAME_SP3DOMAIN);
			_os.attr(ID_SP4, NAME_SP4, sp4_, VARNAME_SP4);
			_os.attr(ID_SP4DOMAIN, NAME_SP4DOMAIN, sp4Domain_, VARNAME_SP4DOMAIN);
			_os.attr(ID_SP5, NAME_SP5, sp5_, VARNAME_SP5);
			_os.attr(ID_SP5DOMAIN, NAME_SP5DOMAIN, sp5Domain_, VARNAME_SP5DOMAIN);
			_os.attr(ID_SP6, NAME_SP6, sp6_, VARNAME_SP6);
			_os.attr(ID_SP6DOMAIN, NAME_SP6DOMAIN, sp6Domain_, VARNAME_SP6DOMAIN);
			_os.attr(ID_VOIP3, NAME_VOIP3, voip3_, VARNAME_VOIP3);
			_os.attr(ID_VOIP4, NAME_VOIP4, voip4_, VARNAME_VOIP4);
			_os.attr(ID_VOIP5, NAME_VOIP5, voip5_, VARNAME_VOIP5);
			_os.attr(ID_VOIP6, NAME_VOIP6, voip6_, VARNAME_VOIP6);
			_os.attr(ID_PINYINNAME, NAME_PINYINNAME, pinyinName_, VARNAME_PINYINNAME, true);
			// The only int attribute in this record, so this call selects a different attr
			// overload from the 64 String calls above it.
			_os.attr(ID_BINDNOHIDEFLAG, NAME_BINDNOHIDEFLAG, bindnoHideFlag_, VARNAME_BINDNOHIDEFLAG);
		}
		/**
		 * Reads the same 65 attributes in the same ID order the XML writer used. Each assignment
		 * replaces the field with whatever the stream returns, so fields the stream leaves alone
		 * keep the value that was passed in.
		 */
		@Override
		public void decodeOne(XmlInputStream _is) throws XmlCodecException {
			// The current field value is passed in as an argument and the return value is stored
			// back. This makes decoding into a record that has already been populated depend on
			// what XmlInputStream returns for an absent attribute. The decode calls pass no true
			// flag, unlike the writer.
			id_ = _is.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
			domain_ = _is.attr(ID_DOMAIN, NAME_DOMAIN, domain_, VARNAME_DOMAIN);
			name_ = _is.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
			eSpaceNumber_ = _is.attr(ID_ESPACENUMBER, NAME_ESPACENUMBER, eSpaceNumber_, VARNAME_ESPACENUMBER);
			staffNo_ = _is.attr(ID_STAFFNO, NAME_STAFFNO, staffNo_, VARNAME_STAFFNO);
			sex_ = _is.attr(ID_SEX, NAME_SEX, sex_, VARNAME_SEX);
			phone_ = _is.attr(ID_PHONE, NAME_PHONE, phone_, VARNAME_PHONE);
			voip_ = _is.attr(ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
			voip2_ = _is.attr(ID_VOIP2, NAME_VOIP2, voip2_, VARNAME_VOIP2);
			nativeName_ = _is.attr(ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME);
			mobile_ = _is.attr(ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE);
			fax_ = _is.attr(ID_FAX, NAME_FAX, fax_, VARNAME_FAX);
			email_ = _is.attr(ID_EMAIL, NAME_EMAIL, email_, VARNAME_EMAIL);
			shortphone_ = _is.attr(ID_SHORTPHONE, NAME_SHORTPHONE, shortphone_, VARNAME_SHORTPHONE);
			officephone_ = _is.attr(ID_OFFICEPHONE, NAME_OFFICEPHONE, officephone_, VARNAME_OFFICEPHONE);
			bindno_ = _is.attr(ID_BINDNO, NAME_BINDNO, bindno_, VARNAME_BINDNO);
			deptname_ = _is.attr(ID_DEPTNAME, NAME_DEPTNAME, deptname_, VARNAME_DEPTNAME);
			deptDesc_ = _is.attr(ID_DEPTDESC, NAME_DEPTDESC, deptDesc_, VARNAME_DEPTDESC);
			signature_ = _is.attr(ID_SIGNATURE, NAME_SIGNATURE, signature_, VARNAME_SIGNATURE);
			address_ = _is.attr(ID_ADDRESS, NAME_ADDRESS, address_, VARNAME_ADDRESS);
			originMobile_ = _is.attr(ID_ORIGINMOBILE, NAME_ORIGINMOBILE, originMobile_, VARNAME_ORIGINMOBILE);
			originOffice_ = _is.attr(ID_ORIGINOFFICE, NAME_ORIGINOFFICE, originOffice_, VARNAME_ORIGINOFFICE);
			headid_ = _is.attr(ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID);
			homepage_ = _is.attr(ID_HOMEPAGE, NAME_HOMEPAGE, homepage_, VARNAME_HOMEPAGE);
			position_ = _is.attr(ID_POSITION, NAME_POSITION, position_, VARNAME_POSITION);
			postalcode_ = _is.attr(ID_POSTALCODE, NAME_POSTALCODE, postalcode_, VARNAME_POSTALCODE);
			notesMail_ = _is.attr(ID_NOTESMAIL, NAME_NOTESMAIL, notesMail_, VARNAME_NOTESMAIL);
			faxList_ = _is.attr(ID_FAXLIST, NAME_FAXLIST, faxList_, VARNAME_FAXLIST);
			otherInfo_ = _is.attr(ID_OTHERINFO, NAME_OTHERINFO, otherInfo_, VARNAME_OTHERINFO);
			contact_ = _is.attr(ID_CONTACT, NAME_CONTACT, contact_, VARNAME_CONTACT);
			assistantList_ = _is.attr(ID_ASSISTANTLIST, NAME_ASSISTANTLIST, assistantList_, VARNAME_ASSISTANTLIST);
			displayName_ = _is.attr(ID_DISPLAYNAME, NAME_DISPLAYNAME, displayName_, VARNAME_DISPLAYNAME);
			foreignName_ = _is.attr(ID_FOREIGNNAME, NAME_FOREIGNNAME, foreignName_, VARNAME_FOREIGNNAME);
			voipList_ = _is.attr(ID_VOIPLIST, NAME_VOIPLIST, voipList_, VARNAME_VOIPLIST);
			softClientExtPhone_ = _is.attr(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
			softClientExtPhoneDomain_ = _is.attr(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
			sp2_ = _is.attr(ID_SP2, NAME_SP2, sp2_, VARNAME_SP2);
			m2_ = _is.attr(ID_M2, NAME_M2, m2_, VARNAME_M2);
			spDomain_ = _is.attr(ID_SPDOMAIN, NAME_SPDOMAIN, spDomain_, VARNAME_SPDOMAIN);
			sp2Domain_ = _is.attr(ID_SP2DOMAIN, NAME_SP2DOMAIN, sp2Domain_, VARNAME_SP2DOMAIN);
			voipDomain_ = _is.attr(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, voipDomain_, VARNAME_VOIPDOMAIN);
			voip2Domain_ = _is.attr(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, voip2Domain_, VARNAME_VOIP2DOMAIN);
			room_ = _is.attr(ID_ROOM, NAME_ROOM, room_, VARNAME_ROOM);
			interPhoneList_ = _is.attr(ID_INTERPHONELIST, NAME_INTERPHONELIST, interPhoneList_, VARNAME_INTERPHONELIST);
			deptDescEnglish_ = _is.attr(ID_DEPTDESCENGLISH, NAME_DEPTDESCENGLISH, deptDescEnglish_, VARNAME_DEPTDESCENGLISH);
			timezone_ = _is.attr(ID_TIMEZONE, NAME_TIMEZONE, timezone_, VARNAME_TIMEZONE);
			simplifiedPinyin_ = _is.attr(ID_SIMPLIFIEDPINYIN, NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, VARNAME_SIMPLIFIEDPINYIN);
			mobileList_ = _is.attr(ID_MOBILELIST, NAME_MOBILELIST, mobileList_, VARNAME_MOBILELIST);
			phoneList_ = _is.attr(ID_PHONELIST, NAME_PHONELIST, phoneList_, VARNAME_PHONELIST);
			timezoneValue_ = _is.attr(ID_TIMEZONEVALUE, NAME_TIMEZONEVALUE, timezoneValue_, VARNAME_TIMEZONEVALUE);
			homePhone_ = _is.attr(ID_HOMEPHONE, NAME_HOMEPHONE, homePhone_, VARNAME_HOMEPHONE);
			sp3_ = _is.attr(ID_SP3, NAME_SP3, sp3_, VARNAME_SP3);
			sp3Domain_ = _is.attr(ID_SP3DOMAIN, NAME_SP3DOMAIN, sp3Domain_, VARNAME_SP3DOMAIN);
			sp4_ = _is.attr(ID_SP4, NAME_SP4, sp4_, VARNAME_SP4);
			sp4Domain_ = _is.attr(ID_SP4DOMAIN, NAME_SP4DOMAIN, sp4Domain_, VARNAME_SP4DOMAIN);
			sp5_ = _is.attr(ID_SP5, NAME_SP5, sp5_, VARNAME_SP5);
			sp5Domain_ = _is.attr(ID_SP5DOMAIN, NAME_SP5DOMAIN, sp5Domain_, VARNAME_SP5DOMAIN);
			sp6_ = _is.attr(ID_SP6, NAME_SP6, sp6_, VARNAME_SP6);
			sp6Domain_ = _is.attr(ID_SP6DOMAIN, NAME_SP6DOMAIN, sp6Domain_, VARNAME_SP6DOMAIN);
			voip3_ = _is.attr(ID_VOIP3, NAME_VOIP3, voip3_, VARNAME_VOIP3);
			voip4_ = _is.attr(ID_VOIP4, NAME_VOIP4, voip4_, VARNAME_VOIP4);
			voip5_ = _is.attr(ID_VOIP5, NAME_VOIP5, voip5_, VARNAME_VOIP5);
			voip6_ = _is.attr(ID_VOIP6, NAME_VOIP6, voip6_, VARNAME_VOIP6);
			pinyinName_ = _is.attr(ID_PINYINNAME, NAME_PINYINNAME, pinyinName_, VARNAME_PINYINNAME);
			// Because an int is passed in, the int overload is used, and the field keeps whatever
			// number the stream returns, 0 included.
			bindnoHideFlag_ = _is.attr(ID_BINDNOHIDEFLAG, NAME_BINDNOHIDEFLAG, bindnoHideFlag_, VARNAME_BINDNOHIDEFLAG);
		}
		/**
		 * JSON output uses only the NAME keys; the numeric IDs and VARNAME constants play no part.
		 * Keys are written in the same order as in the XML writer.
		 */
		@Override
		public void encodeOne(JsonOutStream _os) {
			// For example, a record with only setId("7") called writes "id" as "7", and every
			// other String key receives its null value; whether a null key is emitted depends on
			// JsonOutStream.
			_os.write(NAME_ID, id_);
			_os.write(NAME_DOMAIN, domain_);
			_os.write(NAME_NAME, name_, true);
			_os.write(NAME_ESPACENUMBER, eSpaceNumber_);
			_os.write(NAME_STAFFNO, staffNo_, true);
			_os.write(NAME_SEX, sex_, true);
			_os.write(NAME_PHONE, phone_, true);
			_os.write(NAME_VOIP, voip_);
			_os.write(NAME_VOIP2, voip2_);
			_os.write(NAME_NATIVENAME, nativeName_, true);
			_os.write(NAME_MOBILE, mobile_, true);
			_os.write(NAME_FAX, fax_, true);
			_os.write(NAME_EMAIL, email_, true);
			_os.write(NAME_SHORTPHONE, shortphone_);
			_os.write(NAME_OFFICEPHONE, officephone_, true);
			_os.write(NAME_BINDNO, bindno_);
			_os.write(NAME_DEPTNAME, deptname_, true);
			_os.write(NAME_DEPTDESC, deptDesc_, true);
			_os.write(NAME_SIGNATURE, signature_, true);
			_os.write(NAME_ADDRESS, address_, true);
			_os.write(NAME_ORIGINMOBILE, originMobile_, true);
			_os.write(NAME_ORIGINOFFICE, originOffice_, true);
			_os.write(NAME_HEADID, headid_, true);
			_os.write(NAME_HOMEPAGE, homepage_, true);
			_os.write(NAME_POSITION, position_, true);
			_os.write(NAME_POSTALCODE, postalcode_);
			_os.write(NAME_NOTESMAIL, notesMail_, true);
			_os.write(NAME_FAXLIST, faxList_, true);
			_os.write(NAME_OTHERINFO, otherInfo_, true);
			_os.write(NAME_CONTACT, contact_, true);
			_os.write(NAME_ASSISTANTLIST, assistantList_, true);
			_os.write(NAME_DISPLAYNAME, displayName_, true);
			_os.write(NAME_FOREIGNNAME, foreignName_, true);
			_os.write(NAME_VOIPLIST, voipList_);
			_os.write(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
			_os.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
			_os.write(NAME_SP2, sp2_);
			_os.write(NAME_M2, m2_, true);
			_os.write(NAME_SPDOMAIN, spDomain_);
			_os.write(NAME_SP2DOMAIN, sp2Domain_);
			_os.write(NAME_VOIPDOMAIN, voipDomain_);
			_os.write(NAME_VOIP2DOMAIN, voip2Domain_);
			_os.write(NAME_ROOM, room_, true);
			_os.write(NAME_INTERPHONELIST, interPhoneList_, true);
			_os.write(NAME_DEPTDESCENGLISH, deptDescEnglish_, true);
			_os.write(NAME_TIMEZONE, timezone_);
			_os.write(NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, true);
			_os.write(NAME_MOBILELIST, mobileList_, true);
			_os.write(NAME_PHONELIST, phoneList_, true);
			_os.write(NAME_TIMEZONEVALUE, timezoneValue_);
			_os.write(NAME_HOMEPHONE, homePhone_, true);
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
			_os.write(NAME_PINYINNAME, pinyinName_, true);
			_os.write(NAME_BINDNOHIDEFLAG, bindnoHideFlag_);
		}
		/**
		 * Mirrors the JSON writer key for key. As with XML, the current value is passed in and the
		 * returned value is stored, so the same record instance can be decoded into more than
		 * once.
		 */
		@Override
		public void decodeOne(JsonInStream _is) throws JsonCodecException {
			id_ = _is.read(NAME_ID, id_);
			domain_ = _is.read(NAME_DOMAIN, domain_);
			name_ = _is.read(NAME_NAME, name_);
			eSpaceNumber_ = _is.read(NAME_ESPACENUMBER, eSpaceNumber_);
			staffNo_ = _is.read(NAME_STAFFNO, staffNo_);
			sex_ = _is.read(NAME_SEX, sex_);
			phone_ = _is.read(NAME_PHONE, phone_);
			voip_ = _is.read(NAME_VOIP, voip_);
			voip2_ = _is.read(NAME_VOIP2, voip2_);
			nativeName_ = _is.read(NAME_NATIVENAME, nativeName_);
			mobile_ = _is.read(NAME_MOBILE, mobile_);
			fax_ = _is.read(NAME_FAX, fax_);
			email_ = _is.read(NAME_EMAIL, email_);
			shortphone_ = _is.read(NAME_SHORTPHONE, shortphone_);
			officephone_ = _is.read(NAME_OFFICEPHONE, officephone_);
			bindno_ = _is.read(NAME_BINDNO, bindno_);
			deptname_ = _is.read(NAME_DEPTNAME, deptname_);
			deptDesc_ = _is.read(NAME_DEPTDESC, deptDesc_);
			signature_ = _is.read(NAME_SIGNATURE, signature_);
			address_ = _is.read(NAME_ADDRESS, address_);
			originMobile_ = _is.read(NAME_ORIGINMOBILE, originMobile_);
			originOffice_ = _is.read(NAME_ORIGINOFFICE, originOffice_);
			headid_ = _is.read(NAME_HEADID, headid_);
			homepage_ = _is.read(NAME_HOMEPAGE, homepage_);
			position_ = _is.read(NAME_POSITION, position_);
			postalcode_ = _is.read(NAME_POSTALCODE, postalcode_);
			notesMail_ = _is.read(NAME_NOTESMAIL, notesMail_);
			faxList_ = _is.read(NAME_FAXLIST, faxList_);
			otherInfo_ = _is.read(NAME_OTHERINFO, otherInfo_);
			contact_ = _is.read(NAME_CONTACT, contact_);
			assistantList_ = _is.read(NAME_ASSISTANTLIST, assistantList_);
			displayName_ = _is.read(NAME_DISPLAYNAME, displayName_);
			foreignName_ = _is.read(NAME_FOREIGNNAME, foreignName_);
			voipList_ = _is.read(NAME_VOIPLIST, voipList_);
			softClientExtPhone_ = _is.read(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
			softClientExtPhoneDomain_ = _is.read(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
			sp2_ = _is.read(NAME_SP2, sp2_);
			m2_ = _is.read(NAME_M2, m2_);
			spDomain_ = _is.read(NAME_SPDOMAIN, spDomain_);
			sp2Domain_ = _is.read(NAME_SP2DOMAIN, sp2Domain_);
			voipDomain_ = _is.read(NAME_VOIPDOMAIN, voipDomain_);
			voip2Domain_ = _is.read(NAME_VOIP2DOMAIN, voip2Domain_);
			room_ = _is.read(NAME_ROOM, room_);
			interPhoneList_ = _is.read(NAME_INTERPHONELIST, interPhoneList_);
			deptDescEnglish_ = _is.read(NAME_DEPTDESCENGLISH, deptDescEnglish_);
			timezone_ = _is.read(NAME_TIMEZONE, timezone_);
			simplifiedPinyin_ = _is.read(NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_);
			mobileList_ = _is.read(NAME_MOBILELIST, mobileList_);
			phoneList_ = _is.read(NAME_PHONELIST, phoneList_);
			timezoneValue_ = _is.read(NAME_TIMEZONEVALUE, timezoneValue_);
			homePhone_ = _is.read(NAME_HOMEPHONE, homePhone_);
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
			pinyinName_ = _is.read(NAME_PINYINNAME, pinyinName_);
			bindnoHideFlag_ = _is.read(NAME_BINDNOHIDEFLAG, bindnoHideFlag_);
		}
		/**
		 * Writes the same keys and the same trailing true flags as the JSON writer, for readable
		 * logs of a record. It does not alter any field.
		 */
		@Override
		public void dumpOne(Dumper d) {
			d.write(NAME_ID, id_);
			d.write(NAME_DOMAIN, domain_);
			d.write(NAME_NAME, name_, true);
			d.write(NAME_ESPACENUMBER, eSpaceNumber_);
			d.write(NAME_STAFFNO, staffNo_, true);
			d.write(NAME_SEX, sex_, true);
			d.write(NAME_PHONE, phone_, true);
			d.write(NAME_VOIP, voip_);
			d.write(NAME_VOIP2, voip2_);
			d.write(NAME_NATIVENAME, nativeName_, true);
			d.write(NAME_MOBILE, mobile_, true);
			d.write(NAME_FAX, fax_, true);
			d.write(NAME_EMAIL, email_, true);
			d.write(NAME_SHORTPHONE, shortphone_);
			d.write(NAME_OFFICEPHONE, officephone_, true);
			d.write(NAME_BINDNO, bindno_);
			d.write(NAME_DEPTNAME, deptname_, true);
			d.write(NAME_DEPTDESC, deptDesc_, true);
			d.write(NAME_SIGNATURE, signature_, true);
			d.write(NAME_ADDRESS, address_, true);
			d.write(NAME_ORIGINMOBILE, originMobile_, true);
			d.write(NAME_ORIGINOFFICE, originOffice_, true);
			d.write(NAME_HEADID, headid_, true);
			d.write(NAME_HOMEPAGE, homepage_, true);
			d.write(NAME_POSITION, position_, true);
			d.write(NAME_POSTALCODE, postalcode_);
			d.write(NAME_NOTESMAIL, notesMail_, true);
			d.write(NAME_FAXLIST, faxList_, true);
			d.write(NAME_OTHERINFO, otherInfo_, true);
			d.write(NAME_CONTACT, contact_, true);
			d.write(NAME_ASSISTANTLIST, assistantList_, true);
			d.write(NAME_DISPLAYNAME, displayName_, true);
			d.write(NAME_FOREIGNNAME, foreignName_, true);
			d.write(NAME_VOIPLIST, voipList_);
			d.write(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
			d.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
			d.write(NAME_SP2, sp2_);
			d.write(NAME_M2, m2_, true);
			d.write(NAME_SPDOMAIN, spDomain_);
			d.write(NAME_SP2DOMAIN, sp2Domain_);
			d.write(NAME_VOIPDOMAIN, voipDomain_);
			d.write(NAME_VOIP2DOMAIN, voip2Domain_);
			d.write(NAME_ROOM, room_, true);
			d.write(NAME_INTERPHONELIST, interPhoneList_, true);
			d.write(NAME_DEPTDESCENGLISH, deptDescEnglish_, true);
			d.write(NAME_TIMEZONE, timezone_);
			d.write(NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, true);
			d.write(NAME_MOBILELIST, mobileList_, true);
			d.write(NAME_PHONELIST, phoneList_, true);
			d.write(NAME_TIMEZONEVALUE, timezoneValue_);
			d.write(NAME_HOMEPHONE, homePhone_, true);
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
			d.write(NAME_PINYINNAME, pinyinName_, true);
			d.write(NAME_BINDNOHIDEFLAG, bindnoHideFlag_);
		}
		@Override
		public String getRootName() {
			// "record" matches the ELEMENTNAME constants the outer class uses for both
			// collections, so a standalone record and one nested in the reply share the same
			// element name.
			return "record";
		}
	}

	/**
	 * One department entry: three Strings (id, name, parent) and two ints, with XML IDs 1 to 5.
	 * Its methods come before its field declarations, which Java allows because the static
	 * constants and instance fields are visible throughout the class body.
	 */
	public static class DeptRecord extends BaseObj {
		private static final long serialVersionUID = 2450867571445515768L;

		/**
		 * getter of id<br>
		 */
		public String getId() {
			// Plain field reads and writes with no copying or checks; the String fields are null
			// until they are set or decoded.
			return id_;
		}
		/**
		 * setter of id<br>
		 */
		public void setId(String id) {
			id_ = id;
		}
		/**
		 * getter of deptName<br>
		 */
		public String getDeptName() {
			return deptName_;
		}
		/**
		 * setter of deptName<br>
		 */
		public void setDeptName(String deptName) {
			deptName_ = deptName;
		}
		/**
		 * getter of parentDept<br>
		 */
		public String getParentDept() {
			return parentDept_;
		}
		/**
		 * setter of parentDept<br>
		 */
		public void setParentDept(String parentDept) {
			parentDept_ = parentDept;
		}
		/**
		 * getter of count<br>
		 */
		public int getCount() {
			// An int count, 0 by default. Nothing in this class checks it against the number of
			// records actually present.
			return count_;
		}
		/**
		 * setter of count<br>
		 */
		public void setCount(int count) {
			count_ = count;
		}
		/**
		 * getter of children<br>
		 */
		public int getChildren() {
			// Despite its name, children is an int and not a collection of DeptRecord, so
			// department hierarchy is expressed only through parentDept strings such as a child
			// whose parentDept equals a parent's id.
			return children_;
		}
		/**
		 * setter of children<br>
		 */
		public void setChildren(int children) {
			children_ = children;
		}
		/**
		 * Writes the five department fields as XML attributes in ID order 1 to 5 without any
		 * trailing flag, unlike many EntAddrRecord fields.
		 */
		@Override
		public void encodeOne(XmlOutputStream _os) {
			_os.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
			_os.attr(ID_DEPTNAME, NAME_DEPTNAME, deptName_, VARNAME_DEPTNAME);
			_os.attr(ID_PARENTDEPT, NAME_PARENTDEPT, parentDept_, VARNAME_PARENTDEPT);
			_os.attr(ID_COUNT, NAME_COUNT, count_, VARNAME_COUNT);
			_os.attr(ID_CHILDREN, NAME_CHILDREN, children_, VARNAME_CHILDREN);
		}
		/**
		 * Reads back the five attributes in writer order, passing each current value and keeping
		 * the returned one. The two int fields use the int overload.
		 */
		@Override
		public void decodeOne(XmlInputStream _is) throws XmlCodecException {
			id_ = _is.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
			deptName_ = _is.attr(ID_DEPTNAME, NAME_DEPTNAME, deptName_, VARNAME_DEPTNAME);
			parentDept_ = _is.attr(ID_PARENTDEPT, NAME_PARENTDEPT, parentDept_, VARNAME_PARENTDEPT);
			count_ = _is.attr(ID_COUNT, NAME_COUNT, count_, VARNAME_COUNT);
			children_ = _is.attr(ID_CHILDREN, NAME_CHILDREN, children_, VARNAME_CHILDREN);
		}
		/**
		 * JSON keys are the same NAME constants, in the same order as the XML writer.
		 */
		@Override
		public void encodeOne(JsonOutStream _os) {
			_os.write(NAME_ID, id_);
			_os.write(NAME_DEPTNAME, deptName_);
			_os.write(NAME_PARENTDEPT, parentDept_);
			_os.write(NAME_COUNT, count_);
			_os.write(NAME_CHILDREN, children_);
		}
		/**
		 * Mirrors the JSON writer; the current values serve as the arguments to each read.
		 */
		@Override
		public void decodeOne(JsonInStream _is) throws JsonCodecException {
			id_ = _is.read(NAME_ID, id_);
			deptName_ = _is.read(NAME_DEPTNAME, deptName_);
			parentDept_ = _is.read(NAME_PARENTDEPT, parentDept_);
			count_ = _is.read(NAME_COUNT, count_);
			children_ = _is.read(NAME_CHILDREN, children_);
		}
		/**
		 * Debug dump with the same five keys and order as the JSON writer.
		 */
		@Override
		public void dumpOne(Dumper d) {
			d.write(NAME_ID, id_);
			d.write(NAME_DEPTNAME, deptName_);
			d.write(NAME_PARENTDEPT, parentDept_);
			d.write(NAME_COUNT, count_);
			d.write(NAME_CHILDREN, children_);
		}
		@Override
		public String getRootName() {
			// Shares the element name "record" with EntAddrRecord. The outer class tells the two
			// apart by the collection they sit under and the class it passes, not by this name.
			return "record";
		}
		/**
		 * The constants here shadow nothing outside this nested class. NAME_ID "id" and ID_ID 1
		 * coincide with EntAddrRecord's values but are separate declarations.
		 */
		private String id_;
		private static final int ID_ID = 1;
		private static final String NAME_ID = "id";
		private static final String VARNAME_ID = null;
		private String deptName_;
		private static final int ID_DEPTNAME = 2;
		/**
		 * The key is camel-case "deptName". EntAddrRecord's department key is lower-case
		 * "deptname", so code that maps one record type to the other must translate the key.
		 */
		private static final String NAME_DEPTNAME = "deptName";
		private static final String VARNAME_DEPTNAME = null;
		private String parentDept_;
		private static final int ID_PARENTDEPT = 3;
		private static final String NAME_PARENTDEPT = "parentDept";
		private static final String VARNAME_PARENTDEPT = null;
		/**
		 * An int field, so an unset count encodes as 0 in XML, JSON and the dump.
		 */
		private int count_;
		private static final int ID_COUNT = 4;
		private static final String NAME_COUNT = "count";
		private static final String VARNAME_COUNT = null;
		/**
		 * Another int field, encoded as 0 when unset, in the same way as count_.
		 */
		private int children_;
		private static final int ID_CHILDREN = 5;
		private static final String NAME_CHILDREN = "children";
		private static final String VARNAME_CHILDREN = null;
	}

	/**
	 * getter of total<br>
	 */
	public int getTotal() {
		// The total is stored independently of both collections. Neither this getter nor any codec
		// method computes it from collection sizes.
		return total_;
	}
	/**
	 * setter of total<br>
	 */
	public void setTotal(int total) {
		total_ = total;
	}
	/**
	 * getter of entAddrRecord<br>
	 */
	public Collection<EntAddrRecord> getEntAddrRecord() {
		// Returns the stored collection reference itself, so changes a caller makes to it change
		// what the next encode writes. It is null until it is set or decoded.
		return entAddrRecord_;
	}
	/**
	 * setter of entAddrRecord<br>
	 */
	public void setEntAddrRecord(Collection<EntAddrRecord> entAddrRecord) {
		// Stores the caller's collection reference as given, with no copy. The caller and this
		// message then share one collection.
		entAddrRecord_ = entAddrRecord;
	}
	/**
	 * getter of entAddrRecordSum<br>
	 */
	public int getEntAddrRecord_sum() {
		// The underscore in the accessor name matches VARNAME_ENTADDRRECORDSUM,
		// "entAddrRecord_sum". Nothing ties this value to the collection's size: for example,
		// setting a two-record collection and never calling the setter still encodes the sum as 0.
		return entAddrRecordSum_;
	}
	/**
	 * setter of entAddrRecordSum<br>
	 */
	public void setEntAddrRecord_sum(int entAddrRecordSum) {
		entAddrRecordSum_ = entAddrRecordSum;
	}
	/**
	 * getter of deptRecord<br>
	 */
	public Collection<DeptRecord> getDeptRecord() {
		return deptRecord_;
	}
	/**
	 * setter of deptRecord<br>
	 */
	public void setDeptRecord(Collection<DeptRecord> deptRecord) {
		deptRecord_ = deptRecord;
	}
	/**
	 * getter of deptRecordSum<br>
	 */
	public int getDeptRecord_sum() {
		// Works like the entAddrRecord sum: a separately stored int whose accessor name matches
		// VARNAME_DEPTRECORDSUM, "deptRecord_sum".
		return deptRecordSum_;
	}
	/**
	 * setter of deptRecordSum<br>
	 */
	public void setDeptRecord_sum(int deptRecordSum) {
		deptRecordSum_ = deptRecordSum;
	}
	/**
	 * super.encodeOne runs first so the inherited RootErrorMsg fields come before this message's
	 * own fields. This class's IDs start at 3, and it declares no smaller IDs.
	 */
	@Override
	public void encodeOne(XmlOutputStream _os) {
		super.encodeOne(_os);
		_os.field(ID_TOTAL, NAME_TOTAL, total_, VARNAME_TOTAL);
		// The collection is written under "entAddrRecord", with each item as a "record" element.
		// The EntAddrRecord class literal tells the stream which record type's hooks to use for
		// the items.
		_os.field(ID_ENTADDRRECORD, NAME_ENTADDRRECORD, entAddrRecord_, VARNAME_ENTADDRRECORD, ELEMENTNAME_ENTADDRRECORD, EntAddrRecord.class);
		// The sum goes through field_attr, which receives the collection's name "entAddrRecord" as
		// well as the name "sum". The count is therefore tied to the collection's element and is
		// not written as a separate top-level field, even though it has its own ID, 5.
		_os.field_attr(ID_ENTADDRRECORDSUM, NAME_ENTADDRRECORD, NAME_ENTADDRRECORDSUM, entAddrRecordSum_, VARNAME_ENTADDRRECORDSUM);
		// Department records follow the same pattern under "deptRecord" with item name "record".
		// The DeptRecord class literal routes each item to DeptRecord's hooks.
		_os.field(ID_DEPTRECORD, NAME_DEPTRECORD, deptRecord_, VARNAME_DEPTRECORD, ELEMENTNAME_DEPTRECORD, DeptRecord.class);
		// Uses the same attribute name "sum" as the contacts count. Only the parent name
		// "deptRecord" passed here separates it from the other sum.
		_os.field_attr(ID_DEPTRECORDSUM, NAME_DEPTRECORD, NAME_DEPTRECORDSUM, deptRecordSum_, VARNAME_DEPTRECORDSUM);
	}
	@Override
	public void decodeOne(XmlInputStream _is) throws XmlCodecException {
		// Reads the inherited fields first, in the same order the writer wrote them, before any of
		// this message's fields.
		super.decodeOne(_is);
		total_ = _is.field(ID_TOTAL, NAME_TOTAL, total_, VARNAME_TOTAL);
		// The stream receives the current collection and the EntAddrRecord class, and the field
		// becomes whatever collection it returns.
		entAddrRecord_ = _is.field(ID_ENTADDRRECORD, NAME_ENTADDRRECORD, entAddrRecord_, VARNAME_ENTADDRRECORD, ELEMENTNAME_ENTADDRRECORD, EntAddrRecord.class);
		// Reads the count back from the same parent-plus-"sum" pair the writer used. A mismatch
		// between the names used here and in the writer would make the count read back under the
		// wrong parent.
		entAddrRecordSum_ = _is.field_attr(ID_ENTADDRRECORDSUM, NAME_ENTADDRRECORD, NAME_ENTADDRRECORDSUM, entAddrRecordSum_, VARNAME_ENTADDRRECORDSUM);
		// Decodes the department collection with DeptRecord as the item type, mirroring the
		// writer.
		deptRecord_ = _is.field(ID_DEPTRECORD, NAME_DEPTRECORD, deptRecord_, VARNAME_DEPTRECORD, ELEMENTNAME_DEPTRECORD, DeptRecord.class);
		// Reads the department count from "deptRecord" and "sum", mirroring the writer.
		deptRecordSum_ = _is.field_attr(ID_DEPTRECORDSUM, NAME_DEPTRECORD, NAME_DEPTRECORDSUM, deptRecordSum_, VARNAME_DEPTRECORDSUM);
	}
	@Override
	public void encodeOne(JsonOutStream _os) {
		// Inherited fields are written first here too, so JSON output keeps the same field order
		// as XML.
		super.encodeOne(_os);
		_os.write(NAME_TOTAL, total_);
		// The collection is written under "entAddrRecord"; the class literal routes each item to
		// EntAddrRecord's JSON hooks.
		_os.write(NAME_ENTADDRRECORD, entAddrRecord_, EntAddrRecord.class);
		// JSON uses the literal key "entAddrRecordSum" rather than NAME_ENTADDRRECORDSUM, because
		// that constant is the shared "sum" and would clash with the department count in a flat
		// JSON object.
		_os.write("entAddrRecordSum", entAddrRecordSum_);
		_os.write(NAME_DEPTRECORD, deptRecord_, DeptRecord.class);
		// Likewise uses the literal "deptRecordSum", so the two counts get distinct JSON keys.
		_os.write("deptRecordSum", deptRecordSum_);
	}
	@Override
	public void decodeOne(JsonInStream _is) throws JsonCodecException {
		// Reads the inherited fields first, then this message's fields under the same keys and in
		// the same order as the JSON writer.
		super.decodeOne(_is);
		total_ = _is.read(NAME_TOTAL, total_);
		entAddrRecord_ = _is.read(NAME_ENTADDRRECORD, entAddrRecord_, EntAddrRecord.class);
		// The literal key here must match the writer's string exactly, since no constant joins the
		// two.
		entAddrRecordSum_ = _is.read("entAddrRecordSum", entAddrRecordSum_);
		deptRecord_ = _is.read(NAME_DEPTRECORD, deptRecord_, DeptRecord.class);
		// Must use the same literal "deptRecordSum" as the writer for the count to round-trip.
		deptRecordSum_ = _is.read("deptRecordSum", deptRecordSum_);
	}
	@Override
	public void dumpOne(Dumper d) {
		// Dumps the inherited fields first, then this message's fields, using the same keys as the
		// JSON writer.
		super.dumpOne(d);
		d.write(NAME_TOTAL, total_);
		// Unlike the JSON writer, the dump call passes no class literal for the collection.
		d.write(NAME_ENTADDRRECORD, entAddrRecord_);
		d.write("entAddrRecordSum", entAddrRecordSum_);
		d.write(NAME_DEPTRECORD, deptRecord_);
		d.write("deptRecordSum", deptRecordSum_);
	}
	@Override
	public String getRootName() {
		// "root" is the outermost element name. The nested classes use "record", which matches
		// ELEMENTNAME_ENTADDRRECORD and ELEMENTNAME_DEPTRECORD.
		return "root";
	}
	@Override
	public CmdCode getCmdCode() {
		// Returns the static CMD_CODE, so every instance reports CC_QueryCorpContacts regardless
		// of its contents.
		return CMD_CODE;
	}
	/**
	 * 表示联系人个数
	 */
	private int total_;
	/**
	 * XML ID 3 for the total. IDs 3 to 7 in this class are each used once across the five outer
	 * fields.
	 */
	private static final int ID_TOTAL = 3;
	private static final String NAME_TOTAL = "total";
	private static final String VARNAME_TOTAL = null;
	/**
	 * 企业地址簿条目
	 */
	private Collection<EntAddrRecord> entAddrRecord_;
	private static final int ID_ENTADDRRECORD = 4;
	private static final String NAME_ENTADDRRECORD = "entAddrRecord";
	private static final String VARNAME_ENTADDRRECORD = null;
	/**
	 * The item element name for contact records; it equals the nested class's getRootName value.
	 */
	private static final String ELEMENTNAME_ENTADDRRECORD = "record";
	private int entAddrRecordSum_;
	private static final int ID_ENTADDRRECORDSUM = 5;
	/**
	 * The name "sum" is shared with NAME_DEPTRECORDSUM. This is workable in XML only because
	 * field_attr also receives the parent collection name.
	 */
	private static final String NAME_ENTADDRRECORDSUM = "sum";
	/**
	 * The only non-null VARNAME apart from the department sum. It is spelled to match the
	 * getEntAddrRecord_sum accessor.
	 */
	private static final String VARNAME_ENTADDRRECORDSUM = "entAddrRecord_sum";
	/**
	 * 部门条目
	 */
	private Collection<DeptRecord> deptRecord_;
	private static final int ID_DEPTRECORD = 6;
	private static final String NAME_DEPTRECORD = "deptRecord";
	private static final String VARNAME_DEPTRECORD = null;
	/**
	 * Department items use the same "record" element name as contact items. Their parent element,
	 * "deptRecord", keeps the two groups apart.
	 */
	private static final String ELEMENTNAME_DEPTRECORD = "record";
	private int deptRecordSum_;
	private static final int ID_DEPTRECORDSUM = 7;
	/**
	 * The second use of "sum", paired with parent "deptRecord" in the XML calls.
	 */
	private static final String NAME_DEPTRECORDSUM = "sum";
	private static final String VARNAME_DEPTRECORDSUM = "deptRecord_sum";
	/**
	 * Public so that other code can refer to this message's command code without an instance;
	 * getCmdCode returns the same value.
	 */
	public static final CmdCode CMD_CODE = CmdCode.CC_QueryCorpContacts;
}
