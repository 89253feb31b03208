/*
 * Defines the message bound to CmdCode.CC_FullSync: a RootErrorMsg that adds a simplify flag, a
 * timestamp, a short total and three lists of flat records (Group, User, Team). Every type here
 * uses one pattern: a private field plus an integer tag, a NAME and an optional VARNAME constant,
 * then five methods that visit the fields in a single fixed order to write XML, read XML, write
 * JSON, read JSON and dump for display. In each direction the outer message first passes the
 * stream to its parent, then handles its own fields. Each list goes to the stream together with
 * its element class, and the record's own methods supply the per-element fields. XML calls receive
 * the tag, NAME and VARNAME together, while JSON and the dump pick one key per field, so a field
 * can be spelled differently in the two formats.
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
 * Extends RootErrorMsg, so each coding method below starts with the parent's call before adding
 * the sync payload. The three record types are static nested classes. They can be built and filled
 * without a FullSyncAck instance, then attached through setGroups, setUsers or setGrplist.
 */
public class FullSyncAck extends RootErrorMsg {
    /**
     * Compact record of two strings, a short and an int. Group declares no alternate VARNAME, so
     * XML, JSON and the dump all use the same short key for each field.
     */
    public static class Group extends BaseObj {

        /**
         * Returns "r", the same spelling as ELEMENTNAME_GROUPS on the outer message. User and Team
         * return "r" as well, so on reading, what tells the records apart is the list they sit in
         * and the class object passed with that list.
         */
        @Override
        public String getRootName() { return "r";}

        /**
         * Public no-argument constructor. The outer list codecs are given only Group.class, not an
         * instance, for the elements of the groups list.
         */
        public Group(){}

        /**
         * Pins Group's Java serialization version, so adding or reordering members does not change
         * the UID the runtime would otherwise compute from the class shape.
         */
        private static final long serialVersionUID = 8243284234278659059L;

        /**
         * Each field is declared as a block: the value, an integer tag (ID_), the key (NAME_) and
         * an alternate name (VARNAME_, null throughout Group). A plain getter and setter follow
         * with no checks, so null or empty strings are stored exactly as given.
         */
        private String id_;
        /**
         * Tags run 0x1 to 0x4 in declaration order. They are passed only to the XML attr calls,
         * never to the JSON stream or the dumper.
         */
        private static final int ID_ID = 0x1;
        private static final String NAME_ID = "id";
        /**
         * The null VARNAME is still handed to both XML attr calls. The JSON and dump methods use
         * NAME_ID directly, so the null never reaches them.
         */
        private static final String VARNAME_ID = null;
        public String getId() { return id_;}
        public void setId(String id) { id_ = id;}

        private String name_;
        private static final int ID_NAME = 0x2;
        private static final String NAME_NAME = "name";
        private static final String VARNAME_NAME = null;
        public String getName() { return name_;}
        public void setName(String name) { name_ = name;}

        /**
         * Held as a short, so only -32768 to 32767 fit. Passing a wider int needs an explicit cast
         * that wraps: (short) 40000 stores -25536.
         */
        private short num_;
        private static final int ID_NUM = 0x3;
        private static final String NAME_NUM = "num";
        private static final String VARNAME_NUM = null;
        public short getNum() { return num_;}
        public void setNum(short num) { num_ = num;}

        /**
         * An int, unlike num. The attr, write and read overloads are picked by the Java type of
         * the argument, so changing either field's type changes which stream method is called.
         */
        private int idx_;
        private static final int ID_IDX = 0x4;
        private static final String NAME_IDX = "idx";
        private static final String VARNAME_IDX = null;
        public int getIdx() { return idx_;}
        public void setIdx(int idx) { idx_ = idx;}

      /**
       * Writes the four fields as XML attributes in tag order, passing tag, name, value and the
       * null alternate name each time. No Group field passes the trailing boolean that some User
       * and Team string fields add.
       */
      @Override
        public void encodeOne(XmlOutputStream _os) {
            _os.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
            _os.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
            _os.attr(ID_NUM, NAME_NUM, num_, VARNAME_NUM);
            _os.attr(ID_IDX, NAME_IDX, idx_, VARNAME_IDX);
        }
        /**
         * Reads the attributes in the same order encodeOne wrote them. Each call gets the field's
         * current value alongside its key, and whatever the stream returns is stored, so every
         * field is reassigned on each decode.
         */
        @Override
        public void decodeOne(XmlInputStream _is) throws XmlCodecException {
            id_ = _is.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
            name_ = _is.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
            num_ = _is.attr(ID_NUM, NAME_NUM, num_, VARNAME_NUM);
            idx_ = _is.attr(ID_IDX, NAME_IDX, idx_, VARNAME_IDX);
        }
        /**
         * JSON writer keyed by the NAME_ constants, giving the keys "id", "name", "num" and "idx".
         * Tags play no part here.
         */
        public void encodeOne(JsonOutStream _os) {
            _os.write(NAME_ID, id_);
            _os.write(NAME_NAME, name_);
            _os.write(NAME_NUM, num_);
            _os.write(NAME_IDX, idx_);
        }
        /**
         * Looks up the same four keys the JSON writer emits, so a Group written and read back
         * through JSON keeps all four values. The current value travels with each key, and the
         * returned value replaces it.
         */
        @Override
        public void decodeOne(JsonInStream _is) throws JsonCodecException {
            id_ = _is.read(NAME_ID, id_);
            name_ = _is.read(NAME_NAME, name_);
            num_ = _is.read(NAME_NUM, num_);
            idx_ = _is.read(NAME_IDX, idx_);
        }
        /**
         * Debug dump using the JSON writer's keys and order, so dumped output and JSON output
         * match key for key.
         */
        public void dumpOne(Dumper d) {
            d.write(NAME_ID, id_);
            d.write(NAME_NAME, name_);
            d.write(NAME_NUM, num_);
            d.write(NAME_IDX, idx_);
        }
    }

    /**
     * The largest record: seventy-one fields, almost all strings, with tags running 0x1 through
     * 0x47 in declaration order with no gaps. Fields 0x4 to 0x12 (account through friend) pair a
     * short XML NAME such as "en" or "s" with a spelled-out VARNAME. The rest have a null VARNAME,
     * and that split decides which key each field gets in JSON.
     */
    public static class User extends BaseObj {

        /**
         * Also "r", matching ELEMENTNAME_USERS on the outer message. See Group.getRootName for why
         * all three record types can share it.
         */
        @Override
        public String getRootName() { return "r";}

        /**
         * No-argument constructor. The outer users codec receives User.class rather than a User
         * instance.
         */
        public User(){}

        /**
         * Serialization version pin for User, separate from the UIDs of Group, Team and the outer
         * message.
         */
        private static final long serialVersionUID = 8436939018256769785L;

        /**
         * id and domain lead the record. Both have a null VARNAME, so each is keyed the same way
         * in XML, JSON and the dump, and their setters take any string including null.
         */
        private String id_;
        private static final int ID_ID = 0x1;
        private static final String NAME_ID = "id";
        private static final String VARNAME_ID = null;
        public String getId() { return id_;}
        public void setId(String id) { id_ = id;}

        private String domain_;
        private static final int ID_DOMAIN = 0x2;
        private static final String NAME_DOMAIN = "domain";
        private static final String VARNAME_DOMAIN = null;
        public String getDomain() { return domain_;}
        public void setDomain(String domain) { domain_ = domain;}

        private String name_;
        private static final int ID_NAME = 0x3;
        private static final String NAME_NAME = "name";
        private static final String VARNAME_NAME = null;
        public String getName() { return name_;}
        public void setName(String name) { name_ = name;}

        /**
         * account is the first field with two spellings. XML calls get both "en" and "account",
         * while the JSON writer, JSON reader and dumper use only "account". Renaming
         * VARNAME_ACCOUNT therefore changes the JSON key, and JSON written earlier would no longer
         * be found by the reader. Renaming NAME_ACCOUNT leaves JSON untouched.
         */
        private String account_;
        private static final int ID_ACCOUNT = 0x4;
        private static final String NAME_ACCOUNT = "en";
        private static final String VARNAME_ACCOUNT = "account";
        public String getAccount() { return account_;}
        public void setAccount(String account) { account_ = account;}

        /**
         * A free-form string; nothing here limits its values. It follows the same split as
         * account: "s" and "sex" both go to the XML call, and "sex" alone is the JSON and dump
         * key.
         */
        private String sex_;
        private static final int ID_SEX = 0x5;
        private static final String NAME_SEX = "s";
        private static final String VARNAME_SEX = "sex";
        public String getSex() { return sex_;}
        public void setSex(String sex) { sex_ = sex;}

        private String phone_;
        private static final int ID_PHONE = 0x6;
        private static final String NAME_PHONE = "p";
        private static final String VARNAME_PHONE = "phone";
        public String getPhone() { return phone_;}
        public void setPhone(String phone) { phone_ = phone;}

        private String mobile_;
        private static final int ID_MOBILE = 0x7;
        private static final String NAME_MOBILE = "m";
        private static final String VARNAME_MOBILE = "mobile";
        public String getMobile() { return mobile_;}
        public void setMobile(String mobile) { mobile_ = mobile;}

        /**
         * Unlike phone or mobile, shortnumber is written without the trailing true in all three
         * writers. The same holds for bindnumber, groupid and address, so whatever handling that
         * flag selects does not apply to them.
         */
        private String shortnumber_;
        private static final int ID_SHORTNUMBER = 0x8;
        private static final String NAME_SHORTNUMBER = "sp";
        private static final String VARNAME_SHORTNUMBER = "shortnumber";
        public String getShortnumber() { return shortnumber_;}
        public void setShortnumber(String shortnumber) { shortnumber_ = shortnumber;}

        private String officephone_;
        private static final int ID_OFFICEPHONE = 0x9;
        private static final String NAME_OFFICEPHONE = "op";
        private static final String VARNAME_OFFICEPHONE = "officephone";
        public String getOfficephone() { return officephone_;}
        public void setOfficephone(String officephone) { officephone_ = officephone;}

        private String bindnumber_;
        private static final int ID_BINDNUMBER = 0xa;
        private static final String NAME_BINDNUMBER = "bd";
        private static final String VARNAME_BINDNUMBER = "bindnumber";
        public String getBindnumber() { return bindnumber_;}
        public void setBindnumber(String bindnumber) { bindnumber_ = bindnumber;}

        private String fax_;
        private static final int ID_FAX = 0xb;
        private static final String NAME_FAX = "f";
        private static final String VARNAME_FAX = "fax";
        public String getFax() { return fax_;}
        public void setFax(String fax) { fax_ = fax;}

        private String email_;
        private static final int ID_EMAIL = 0xc;
        private static final String NAME_EMAIL = "e";
        private static final String VARNAME_EMAIL = "email";
        public String getEmail() { return email_;}
        public void setEmail(String email) { email_ = email;}

        /**
         * XML name "tid", JSON key "groupid". Nothing in this class checks the value against the
         * ids carried in the groups or grplist lists of the outer message.
         */
        private String groupid_;
        private static final int ID_GROUPID = 0xd;
        private static final String NAME_GROUPID = "tid";
        private static final String VARNAME_GROUPID = "groupid";
        public String getGroupid() { return groupid_;}
        public void setGroupid(String groupid) { groupid_ = groupid;}

        private String deptname_;
        private static final int ID_DEPTNAME = 0xe;
        private static final String NAME_DEPTNAME = "dn";
        private static final String VARNAME_DEPTNAME = "deptname";
        public String getDeptname() { return deptname_;}
        public void setDeptname(String deptname) { deptname_ = deptname;}

        private String nickname_;
        private static final int ID_NICKNAME = 0xf;
        private static final String NAME_NICKNAME = "nk";
        private static final String VARNAME_NICKNAME = "nickname";
        public String getNickname() { return nickname_;}
        public void setNickname(String nickname) { nickname_ = nickname;}

        private String signature_;
        private static final int ID_SIGNATURE = 0x10;
        private static final String NAME_SIGNATURE = "si";
        private static final String VARNAME_SIGNATURE = "signature";
        public String getSignature() { return signature_;}
        public void setSignature(String signature) { signature_ = signature;}

        private String address_;
        private static final int ID_ADDRESS = 0x11;
        private static final String NAME_ADDRESS = "ad";
        private static final String VARNAME_ADDRESS = "address";
        public String getAddress() { return address_;}
        public void setAddress(String address) { address_ = address;}

        /**
         * The only boolean in User, and it has three spellings. NAME "fr" and VARNAME "isFriend"
         * both go to the XML call, while JSON and the dump use the literal "friend", which matches
         * neither constant. Editing either constant therefore leaves the JSON key unchanged. The
         * getter follows the JavaBean boolean form, isFriend.
         */
        private boolean friend_;
        private static final int ID_FRIEND = 0x12;
        private static final String NAME_FRIEND = "fr";
        private static final String VARNAME_FRIEND = "isFriend";
        public boolean isFriend() { return friend_;}
        public void setFriend(boolean friend) { friend_ = friend;}

        /**
         * From here to the end of the record, VARNAME is null and NAME is the full camel-case
         * name. Each of these fields therefore has one key in XML, JSON and the dump.
         */
        private String nativeName_;
        private static final int ID_NATIVENAME = 0x13;
        private static final String NAME_NATIVENAME = "nativeName";
        private static final String VARNAME_NATIVENAME = null;
        public String getNativeName() { return nativeName_;}
        public void setNativeName(String nativeName) { nativeName_ = nativeName;}

        private String originMobile_;
        private static final int ID_ORIGINMOBILE = 0x14;
        private static final String NAME_ORIGINMOBILE = "originMobile";
        private static final String VARNAME_ORIGINMOBILE = null;
        public String getOriginMobile() { return originMobile_;}
        public void setOriginMobile(String originMobile) { originMobile_ = originMobile;}

        private String originOffice_;
        private static final int ID_ORIGINOFFICE = 0x15;
        private static final String NAME_ORIGINOFFICE = "originOffice";
        private static final String VARNAME_ORIGINOFFICE = null;
        public String getOriginOffice() { return originOffice_;}
        public void setOriginOffice(String originOffice) { originOffice_ = originOffice;}

        private String headid_;
        private static final int ID_HEADID = 0x16;
        private static final String NAME_HEADID = "headid";
        private static final String VARNAME_HEADID = null;
        public String getHeadid() { return headid_;}
        public void setHeadid(String headid) { headid_ = headid;}

        /**
         * voip, voip2 and voip3 to voip6 are separate string fields, not a list. voip and voip2
         * have matching voipDomain and voip2Domain fields further down; voip3 to voip6 have none.
         * Nothing here keeps a number and its domain consistent.
         */
        private String voip_;
        private static final int ID_VOIP = 0x17;
        private static final String NAME_VOIP = "voip";
        private static final String VARNAME_VOIP = null;
        public String getVoip() { return voip_;}
        public void setVoip(String voip) { voip_ = voip;}

        private String homepage_;
        private static final int ID_HOMEPAGE = 0x18;
        private static final String NAME_HOMEPAGE = "homepage";
        private static final String VARNAME_HOMEPAGE = null;
        public String getHomepage() { return homepage_;}
        public void setHomepage(String homepage) { homepage_ = homepage;}

        private String position_;
        private static final int ID_POSITION = 0x19;
        private static final String NAME_POSITION = "position";
        private static final String VARNAME_POSITION = null;
        public String getPosition() { return position_;}
        public void setPosition(String position) { position_ = position;}

        private String postalcode_;
        private static final int ID_POSTALCODE = 0x1a;
        private static final String NAME_POSTALCODE = "postalcode";
        private static final String VARNAME_POSTALCODE = null;
        public String getPostalcode() { return postalcode_;}
        public void setPostalcode(String postalcode) { postalcode_ = postalcode;}

        private String voip2_;
        private static final int ID_VOIP2 = 0x1b;
        private static final String NAME_VOIP2 = "voip2";
        private static final String VARNAME_VOIP2 = null;
        public String getVoip2() { return voip2_;}
        public void setVoip2(String voip2) { voip2_ = voip2;}

        private String deptDesc_;
        private static final int ID_DEPTDESC = 0x1c;
        private static final String NAME_DEPTDESC = "deptDesc";
        private static final String VARNAME_DEPTDESC = null;
        public String getDeptDesc() { return deptDesc_;}
        public void setDeptDesc(String deptDesc) { deptDesc_ = deptDesc;}

        private String staffNo_;
        private static final int ID_STAFFNO = 0x1d;
        private static final String NAME_STAFFNO = "staffNo";
        private static final String VARNAME_STAFFNO = null;
        public String getStaffNo() { return staffNo_;}
        public void setStaffNo(String staffNo) { staffNo_ = staffNo;}

        private String notesMail_;
        private static final int ID_NOTESMAIL = 0x1e;
        private static final String NAME_NOTESMAIL = "notesMail";
        private static final String VARNAME_NOTESMAIL = null;
        public String getNotesMail() { return notesMail_;}
        public void setNotesMail(String notesMail) { notesMail_ = notesMail;}

        /**
         * Despite the suffix, faxList is a single string, as are assistantList, voipList,
         * interPhoneList, mobileList and phoneList. Any separator format inside them is not parsed
         * here and passes through as plain text.
         */
        private String faxList_;
        private static final int ID_FAXLIST = 0x1f;
        private static final String NAME_FAXLIST = "faxList";
        private static final String VARNAME_FAXLIST = null;
        public String getFaxList() { return faxList_;}
        public void setFaxList(String faxList) { faxList_ = faxList;}

        private String otherInfo_;
        private static final int ID_OTHERINFO = 0x20;
        private static final String NAME_OTHERINFO = "otherInfo";
        private static final String VARNAME_OTHERINFO = null;
        public String getOtherInfo() { return otherInfo_;}
        public void setOtherInfo(String otherInfo) { otherInfo_ = otherInfo;}

        private String contact_;
        private static final int ID_CONTACT = 0x21;
        private static final String NAME_CONTACT = "contact";
        private static final String VARNAME_CONTACT = null;
        public String getContact() { return contact_;}
        public void setContact(String contact) { contact_ = contact;}

        private String assistantList_;
        private static final int ID_ASSISTANTLIST = 0x22;
        private static final String NAME_ASSISTANTLIST = "assistantList";
        private static final String VARNAME_ASSISTANTLIST = null;
        public String getAssistantList() { return assistantList_;}
        public void setAssistantList(String assistantList) { assistantList_ = assistantList;}

        private String displayName_;
        private static final int ID_DISPLAYNAME = 0x23;
        private static final String NAME_DISPLAYNAME = "displayName";
        private static final String VARNAME_DISPLAYNAME = null;
        public String getDisplayName() { return displayName_;}
        public void setDisplayName(String displayName) { displayName_ = displayName;}

        private String foreignName_;
        private static final int ID_FOREIGNNAME = 0x24;
        private static final String NAME_FOREIGNNAME = "foreignName";
        private static final String VARNAME_FOREIGNNAME = null;
        public String getForeignName() { return foreignName_;}
        public void setForeignName(String foreignName) { foreignName_ = foreignName;}

        private String voipList_;
        private static final int ID_VOIPLIST = 0x25;
        private static final String NAME_VOIPLIST = "voipList";
        private static final String VARNAME_VOIPLIST = null;
        public String getVoipList() { return voipList_;}
        public void setVoipList(String voipList) { voipList_ = voipList;}

        private String room_;
        private static final int ID_ROOM = 0x26;
        private static final String NAME_ROOM = "room";
        private static final String VARNAME_ROOM = null;
        public String getRoom() { return room_;}
        public void setRoom(String room) { room_ = room;}

        private String interPhoneList_;
        private static final int ID_INTERPHONELIST = 0x27;
        private static final String NAME_INTERPHONELIST = "interPhoneList";
        private static final String VARNAME_INTERPHONELIST = null;
        public String getInterPhoneList() { return interPhoneList_;}
        public void setInterPhoneList(String interPhoneList) { interPhoneList_ = interPhoneList;}

        private String deptDescEnglish_;
        private static final int ID_DEPTDESCENGLISH = 0x28;
        private static final String NAME_DEPTDESCENGLISH = "deptDescEnglish";
        private static final String VARNAME_DEPTDESCENGLISH = null;
        public String getDeptDescEnglish() { return deptDescEnglish_;}
        public void setDeptDescEnglish(String deptDescEnglish) { deptDescEnglish_ = deptDescEnglish;}

        /**
         * timezone and timezoneValue are two independent strings. Neither is parsed, and neither
         * is checked against the other.
         */
        private String timezone_;
        private static final int ID_TIMEZONE = 0x29;
        private static final String NAME_TIMEZONE = "timezone";
        private static final String VARNAME_TIMEZONE = null;
        public String getTimezone() { return timezone_;}
        public void setTimezone(String timezone) { timezone_ = timezone;}

        private String simplifiedPinyin_;
        private static final int ID_SIMPLIFIEDPINYIN = 0x2a;
        private static final String NAME_SIMPLIFIEDPINYIN = "simplifiedPinyin";
        private static final String VARNAME_SIMPLIFIEDPINYIN = null;
        public String getSimplifiedPinyin() { return simplifiedPinyin_;}
        public void setSimplifiedPinyin(String simplifiedPinyin) { simplifiedPinyin_ = simplifiedPinyin;}

        private String mobileList_;
        private static final int ID_MOBILELIST = 0x2b;
        private static final String NAME_MOBILELIST = "mobileList";
        private static final String VARNAME_MOBILELIST = null;
        public String getMobileList() { return mobileList_;}
        public void setMobileList(String mobileList) { mobileList_ = mobileList;}

        private String phoneList_;
        private static final int ID_PHONELIST = 0x2c;
        private static final String NAME_PHONELIST = "phoneList";
        private static final String VARNAME_PHONELIST = null;
        public String getPhoneList() { return phoneList_;}
        public void setPhoneList(String phoneList) { phoneList_ = phoneList;}

        private String timezoneValue_;
        private static final int ID_TIMEZONEVALUE = 0x2d;
        private static final String NAME_TIMEZONEVALUE = "timezoneValue";
        private static final String VARNAME_TIMEZONEVALUE = null;
        public String getTimezoneValue() { return timezoneValue_;}
        public void setTimezoneValue(String timezoneValue) { timezoneValue_ = timezoneValue;}

        private String homePhone_;
        private static final int ID_HOMEPHONE = 0x2e;
        private static final String NAME_HOMEPHONE = "homePhone";
        private static final String VARNAME_HOMEPHONE = null;
        public String getHomePhone() { return homePhone_;}
        public void setHomePhone(String homePhone) { homePhone_ = homePhone;}

        private String softClientExtPhone_;
        private static final int ID_SOFTCLIENTEXTPHONE = 0x2f;
        private static final String NAME_SOFTCLIENTEXTPHONE = "softClientExtPhone";
        private static final String VARNAME_SOFTCLIENTEXTPHONE = null;
        public String getSoftClientExtPhone() { return softClientExtPhone_;}
        public void setSoftClientExtPhone(String softClientExtPhone) { softClientExtPhone_ = softClientExtPhone;}

        private String softClientExtPhoneDomain_;
        private static final int ID_SOFTCLIENTEXTPHONEDOMAIN = 0x30;
        private static final String NAME_SOFTCLIENTEXTPHONEDOMAIN = "softClientExtPhoneDomain";
        private static final String VARNAME_SOFTCLIENTEXTPHONEDOMAIN = null;
        public String getSoftClientExtPhoneDomain() { return softClientExtPhoneDomain_;}
        public void setSoftClientExtPhoneDomain(String softClientExtPhoneDomain) { softClientExtPhoneDomain_ = softClientExtPhoneDomain;}

        /**
         * sp2 to sp6 each have a matching sp2Domain to sp6Domain field declared after them. The
         * codecs treat every one as an unrelated field, so a number without its domain, or a
         * domain without its number, is carried as is.
         */
        private String sp2_;
        private static final int ID_SP2 = 0x31;
        private static final String NAME_SP2 = "sp2";
        private static final String VARNAME_SP2 = null;
        public String getSp2() { return sp2_;}
        public void setSp2(String sp2) { sp2_ = sp2;}

        private String m2_;
        private static final int ID_M2 = 0x32;
        private static final String NAME_M2 = "m2";
        private static final String VARNAME_M2 = null;
        public String getM2() { return m2_;}
        public void setM2(String m2) { m2_ = m2;}

        private String spDomain_;
        private static final int ID_SPDOMAIN = 0x33;
        private static final String NAME_SPDOMAIN = "spDomain";
        private static final String VARNAME_SPDOMAIN = null;
        public String getSpDomain() { return spDomain_;}
        public void setSpDomain(String spDomain) { spDomain_ = spDomain;}

        private String sp2Domain_;
        private static final int ID_SP2DOMAIN = 0x34;
        private static final String NAME_SP2DOMAIN = "sp2Domain";
        private static final String VARNAME_SP2DOMAIN = null;
        public String getSp2Domain() { return sp2Domain_;}
        public void setSp2Domain(String sp2Domain) { sp2Domain_ = sp2Domain;}

        private String voipDomain_;
        private static final int ID_VOIPDOMAIN = 0x35;
        private static final String NAME_VOIPDOMAIN = "voipDomain";
        private static final String VARNAME_VOIPDOMAIN = null;
        public String getVoipDomain() { return voipDomain_;}
        public void setVoipDomain(String voipDomain) { voipDomain_ = voipDomain;}

        private String voip2Domain_;
        private static final int ID_VOIP2DOMAIN = 0x36;
        private static final String NAME_VOIP2DOMAIN = "voip2Domain";
        private static final String VARNAME_VOIP2DOMAIN = null;
        public String getVoip2Domain() { return voip2Domain_;}
        public void setVoip2Domain(String voip2Domain) { voip2Domain_ = voip2Domain;}

        private String sp3_;
        private static final int ID_SP3 = 0x37;
        private static final String NAME_SP3 = "sp3";
        private static final String VARNAME_SP3 = null;
        public String getSp3() { return sp3_;}
        public void setSp3(String sp3) { sp3_ = sp3;}

        private String sp3Domain_;
        private static final int ID_SP3DOMAIN = 0x38;
        private static final String NAME_SP3DOMAIN = "sp3Domain";
        private static final String VARNAME_SP3DOMAIN = null;
        public String getSp3Domain() { return sp3Domain_;}
        public void setSp3Domain(String sp3Domain) { sp3Domain_ = sp3Domain;}

        private String sp4_;
        private static final int ID_SP4 = 0x39;
        private static final String NAME_SP4 = "sp4";
        private static final String VARNAME_SP4 = null;
        public String getSp4() { return sp4_;}
        public void setSp4(String sp4) { sp4_ = sp4;}

        private String sp4Domain_;
        private static final int ID_SP4DOMAIN = 0x3a;
        private static final String NAME_SP4DOMAIN = "sp4Domain";
        private static final String VARNAME_SP4DOMAIN = null;
        public String getSp4Domain() { return sp4Domain_;}
        public void setSp4Domain(String sp4Domain) { sp4Domain_ = sp4Domain;}

        private String sp5_;
        private static final int ID_SP5 = 0x3b;
        private static final String NAME_SP5 = "sp5";
        private static final String VARNAME_SP5 = null;
        public String getSp5() { return sp5_;}
        public void setSp5(String sp5) { sp5_ = sp5;}

        private String sp5Domain_;
        private static final int ID_SP5DOMAIN = 0x3c;
        private static final String NAME_SP5DOMAIN = "sp5Domain";
        private static final String VARNAME_SP5DOMAIN = null;
        public String getSp5Domain() { return sp5Domain_;}
        public void setSp5Domain(String sp5Domain) { sp5Domain_ = sp5Domain;}

        private String sp6_;
        private static final int ID_SP6 = 0x3d;
        private static final String NAME_SP6 = "sp6";
        private static final String VARNAME_SP6 = null;
        public String getSp6() { return sp6_;}
        public void setSp6(String sp6) { sp6_ = sp6;}

        private String sp6Domain_;
        private static final int ID_SP6DOMAIN = 0x3e;
        private static final String NAME_SP6DOMAIN = "sp6Domain";
        private static final String VARNAME_SP6DOMAIN = null;
        public String getSp6Domain() { return sp6Domain_;}
        public void setSp6Domain(String sp6Domain) { sp6Domain_ = sp6Domain;}

        private String voip3_;
        private static final int ID_VOIP3 = 0x3f;
        private static final String NAME_VOIP3 = "voip3";
        private static final String VARNAME_VOIP3 = null;
        public String getVoip3() { return voip3_;}
        public void setVoip3(String voip3) { voip3_ = voip3;}

        private String voip4_;
        private static final int ID_VOIP4 = 0x40;
        private static final String NAME_VOIP4 = "voip4";
        private static final String VARNAME_VOIP4 = null;
        public String getVoip4() { return voip4_;}
        public void setVoip4(String voip4) { voip4_ = voip4;}

        private String voip5_;
        private static final int ID_VOIP5 = 0x41;
        private static final String NAME_VOIP5 = "voip5";
        private static final String VARNAME_VOIP5 = null;
        public String getVoip5() { return voip5_;}
        public void setVoip5(String voip5) { voip5_ = voip5;}

        private String voip6_;
        private static final int ID_VOIP6 = 0x42;
        private static final String NAME_VOIP6 = "voip6";
        private static final String VARNAME_VOIP6 = null;
        public String getVoip6() { return voip6_;}
        public void setVoip6(String voip6) { voip6_ = voip6;}

        private String pinyinName_;
        private static final int ID_PINYINNAME = 0x43;
        private static final String NAME_PINYINNAME = "pinyinName";
        private static final String VARNAME_PINYINNAME = null;
        public String getPinyinName() { return pinyinName_;}
        public void setPinyinName(String pinyinName) { pinyinName_ = pinyinName;}

        /**
         * The last four fields are ints, coded with the int overloads. As primitives they read 0,
         * not null, on a freshly constructed User, and that 0 is what the writers emit if no
         * setter or decode has touched them.
         */
        private int bdHideFlag_;
        private static final int ID_BDHIDEFLAG = 0x44;
        private static final String NAME_BDHIDEFLAG = "bdHideFlag";
        private static final String VARNAME_BDHIDEFLAG = null;
        public int getBdHideFlag() { return bdHideFlag_;}
        public void setBdHideFlag(int bdHideFlag) { bdHideFlag_ = bdHideFlag;}

        private int circleRelation_;
        private static final int ID_CIRCLERELATION = 0x45;
        private static final String NAME_CIRCLERELATION = "circleRelation";
        private static final String VARNAME_CIRCLERELATION = null;
        public int getCircleRelation() { return circleRelation_;}
        public void setCircleRelation(int circleRelation) { circleRelation_ = circleRelation;}

        private int sendCircleMsg_;
        private static final int ID_SENDCIRCLEMSG = 0x46;
        private static final String NAME_SENDCIRCLEMSG = "sendCircleMsg";
        private static final String VARNAME_SENDCIRCLEMSG = null;
        public int getSendCircleMsg() { return sendCircleMsg_;}
        public void setSendCircleMsg(int sendCircleMsg) { sendCircleMsg_ = sendCircleMsg;}

        private int recvCircleMsg_;
        private static final int ID_RECVCIRCLEMSG = 0x47;
        private static final String NAME_RECVCIRCLEMSG = "recvCircleMsg";
        private static final String VARNAME_RECVCIRCLEMSG = null;
        public int getRecvCircleMsg() { return recvCircleMsg_;}
        public void setRecvCircleMsg(int recvCircleMsg) { recvCircleMsg_ = recvCircleMsg;}

      /**
       * Writes all seventy-one fields as XML attributes in tag order, each call passing tag, NAME,
       * value and VARNAME. Some string fields, such as name, nickname and signature, add a
       * trailing true. Exactly the same fields pass true in the JSON writer and the dumper, so a
       * new field's flag has to be chosen once and repeated in all three.
       */
      @Override
        public void encodeOne(XmlOutputStream _os) {
            _os.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
            _os.attr(ID_DOMAIN, NAME_DOMAIN, domain_, VARNAME_DOMAIN);
            // First flagged field: name passes true as a fifth argument. The reader's calls for
            // these fields take no such flag.
            _os.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME,true);
            _os.attr(ID_ACCOUNT, NAME_ACCOUNT, account_, VARNAME_ACCOUNT);
            _os.attr(ID_SEX, NAME_SEX, sex_, VARNAME_SEX,true);
            _os.attr(ID_PHONE, NAME_PHONE, phone_, VARNAME_PHONE,true);
            _os.attr(ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE,true);
            _os.attr(ID_SHORTNUMBER, NAME_SHORTNUMBER, shortnumber_, VARNAME_SHORTNUMBER);
            _os.attr(ID_OFFICEPHONE, NAME_OFFICEPHONE, officephone_, VARNAME_OFFICEPHONE,true);
            _os.attr(ID_BINDNUMBER, NAME_BINDNUMBER, bindnumber_, VARNAME_BINDNUMBER);
            _os.attr(ID_FAX, NAME_FAX, fax_, VARNAME_FAX,true);
            _os.attr(ID_EMAIL, NAME_EMAIL, email_, VARNAME_EMAIL,true);
            _os.attr(ID_GROUPID, NAME_GROUPID, groupid_, VARNAME_GROUPID);
            _os.attr(ID_DEPTNAME, NAME_DEPTNAME, deptname_, VARNAME_DEPTNAME,true);
            _os.attr(ID_NICKNAME, NAME_NICKNAME, nickname_, VARNAME_NICKNAME,true);
            _os.attr(ID_SIGNATURE, NAME_SIGNATURE, signature_, VARNAME_SIGNATURE,true);
            _os.attr(ID_ADDRESS, NAME_ADDRESS, address_, VARNAME_ADDRESS);
            // friend is passed as a boolean, which selects the stream's boolean attr overload,
            // with both "fr" and "isFriend" as names.
            _os.attr(ID_FRIEND, NAME_FRIEND, friend_, VARNAME_FRIEND);
            _os.attr(ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME,true);
            _os.attr(ID_ORIGINMOBILE, NAME_ORIGINMOBILE, originMobile_, VARNAME_ORIGINMOBILE,true);
            _os.attr(ID_ORIGINOFFICE, NAME_ORIGINOFFICE, originOffice_, VARNAME_ORIGINOFFICE,true);
            _os.attr(ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID,true);
            _os.attr(ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
            _os.attr(ID_HOMEPAGE, NAME_HOMEPAGE, homepage_, VARNAME_HOMEPAGE,true);
            _os.attr(ID_POSITION, NAME_POSITION, position_, VARNAME_POSITION,true);
            _os.attr(ID_POSTALCODE, NAME_POSTALCODE, postalcode_, VARNAME_POSTALCODE);
            _os.attr(ID_VOIP2, NAME_VOIP2, voip2_, VARNAME_VOIP2);
            _os.attr(ID_DEPTDESC, NAME_DEPTDESC, deptDesc_, VARNAME_DEPTDESC,true);
            _os.attr(ID_STAFFNO, NAME_STAFFNO, staffNo_, VARNAME_STAFFNO,true);
            _os.attr(ID_NOTESMAIL, NAME_NOTESMAIL, notesMail_, VARNAME_NOTESMAIL,true);
            _os.attr(ID_FAXLIST, NAME_FAXLIST, faxList_, VARNAME_FAXLIST,true);
            _os.attr(ID_OTHERINFO, NAME_OTHERINFO, otherInfo_, VARNAME_OTHERINFO,true);
            _os.attr(ID_CONTACT, NAME_CONTACT, contact_, VARNAME_CONTACT,true);
            _os.attr(ID_ASSISTANTLIST, NAME_ASSISTANTLIST, assistantList_, VARNAME_ASSISTANTLIST,true);
            _os.attr(ID_DISPLAYNAME, NAME_DISPLAYNAME, displayName_, VARNAME_DISPLAYNAME,true);
            _os.attr(ID_FOREIGNNAME, NAME_FOREIGNNAME, foreignName_, VARNAME_FOREIGNNAME,true);
            _os.attr(ID_VOIPLIST, NAME_VOIPLIST, voipList_, VARNAME_VOIPLIST);
            _os.attr(ID_ROOM, NAME_ROOM, room_, VARNAME_ROOM,true);
            _os.attr(ID_INTERPHONELIST, NAME_INTERPHONELIST, interPhoneList_, VARNAME_INTERPHONELIST,true);
            _os.attr(ID_DEPTDESCENGLISH, NAME_DEPTDESCENGLISH, deptDescEnglish_, VARNAME_DEPTDESCENGLISH,true);
            _os.attr(ID_TIMEZONE, NAME_TIMEZONE, timezone_, VARNAME_TIMEZONE);
            _os.attr(ID_SIMPLIFIEDPINYIN, NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, VARNAME_SIMPLIFIEDPINYIN,true);
            _os.attr(ID_MOBILELIST, NAME_MOBILELIST, mobileList_, VARNAME_MOBILELIST,true);
            _os.attr(ID_PHONELIST, NAME_PHONELIST, phoneList_, VARNAME_PHONELIST,true);
            _os.attr(ID_TIMEZONEVALUE, NAME_TIMEZONEVALUE, timezoneValue_, VARNAME_TIMEZONEVALUE);
            _os.attr(ID_HOMEPHONE, NAME_HOMEPHONE, homePhone_, VARNAME_HOMEPHONE,true);
            _os.attr(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
            _os.attr(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
            _os.attr(ID_SP2, NAME_SP2, sp2_, VARNAME_SP2);
            _os.attr(ID_M2, NAME_M2, m2_, VARNAME_M2,true);
            _os.attr(ID_SPDOMAIN, NAME_SPDOMAIN, spDomain_, VARNAME_SPDOMAIN);
            _os.attr(ID_SP2DOMAIN, NAME_SP2DOMAIN, sp2Domain_, VARNAME_SP2DOMAIN);
            _os.attr(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, voipDomain_, VARNAME_VOIPDOMAIN);
            _os.attr(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, voip2Domain_, VARNAME_VOIP2DOMAIN);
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
            _os.attr(ID_PINYINNAME, NAME_PINYINNAME, pinyinName_, VARNAME_PINYINNAME,true);
            // The four int fields close the list. A new field takes the next tag, 0x48, and needs
            // a matching line in each of the five coding and dump methods.
            _os.attr(ID_BDHIDEFLAG, NAME_BDHIDEFLAG, bdHideFlag_, VARNAME_BDHIDEFLAG);
            _os.attr(ID_CIRCLERELATION, NAME_CIRCLERELATION, circleRelation_, VARNAME_CIRCLERELATION);
            _os.attr(ID_SENDCIRCLEMSG, NAME_SENDCIRCLEMSG, sendCircleMsg_, VARNAME_SENDCIRCLEMSG);
            _os.attr(ID_RECVCIRCLEMSG, NAME_RECVCIRCLEMSG, recvCircleMsg_, VARNAME_RECVCIRCLEMSG);
        }
        /**
         * Reads every field back in the same tag order encodeOne uses, passing the current value
         * with each key. No flag argument appears on the read side, even for fields written with
         * true.
         */
        @Override
        public void decodeOne(XmlInputStream _is) throws XmlCodecException {
            id_ = _is.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
            domain_ = _is.attr(ID_DOMAIN, NAME_DOMAIN, domain_, VARNAME_DOMAIN);
            name_ = _is.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
            account_ = _is.attr(ID_ACCOUNT, NAME_ACCOUNT, account_, VARNAME_ACCOUNT);
            sex_ = _is.attr(ID_SEX, NAME_SEX, sex_, VARNAME_SEX);
            phone_ = _is.attr(ID_PHONE, NAME_PHONE, phone_, VARNAME_PHONE);
            mobile_ = _is.attr(ID_MOBILE, NAME_MOBILE, mobile_, VARNAME_MOBILE);
            shortnumber_ = _is.attr(ID_SHORTNUMBER, NAME_SHORTNUMBER, shortnumber_, VARNAME_SHORTNUMBER);
            officephone_ = _is.attr(ID_OFFICEPHONE, NAME_OFFICEPHONE, officephone_, VARNAME_OFFICEPHONE);
            bindnumber_ = _is.attr(ID_BINDNUMBER, NAME_BINDNUMBER, bindnumber_, VARNAME_BINDNUMBER);
            fax_ = _is.attr(ID_FAX, NAME_FAX, fax_, VARNAME_FAX);
            email_ = _is.attr(ID_EMAIL, NAME_EMAIL, email_, VARNAME_EMAIL);
            groupid_ = _is.attr(ID_GROUPID, NAME_GROUPID, groupid_, VARNAME_GROUPID);
            deptname_ = _is.attr(ID_DEPTNAME, NAME_DEPTNAME, deptname_, VARNAME_DEPTNAME);
            nickname_ = _is.attr(ID_NICKNAME, NAME_NICKNAME, nickname_, VARNAME_NICKNAME);
            signature_ = _is.attr(ID_SIGNATURE, NAME_SIGNATURE, signature_, VARNAME_SIGNATURE);
            address_ = _is.attr(ID_ADDRESS, NAME_ADDRESS, address_, VARNAME_ADDRESS);
            // Boolean read for friend, using the same two names the XML writer passed.
            friend_ = _is.attr(ID_FRIEND, NAME_FRIEND, friend_, VARNAME_FRIEND);
            nativeName_ = _is.attr(ID_NATIVENAME, NAME_NATIVENAME, nativeName_, VARNAME_NATIVENAME);
            originMobile_ = _is.attr(ID_ORIGINMOBILE, NAME_ORIGINMOBILE, originMobile_, VARNAME_ORIGINMOBILE);
            originOffice_ = _is.attr(ID_ORIGINOFFICE, NAME_ORIGINOFFICE, originOffice_, VARNAME_ORIGINOFFICE);
            headid_ = _is.attr(ID_HEADID, NAME_HEADID, headid_, VARNAME_HEADID);
            voip_ = _is.attr(ID_VOIP, NAME_VOIP, voip_, VARNAME_VOIP);
            homepage_ = _is.attr(ID_HOMEPAGE, NAME_HOMEPAGE, homepage_, VARNAME_HOMEPAGE);
            position_ = _is.attr(ID_POSITION, NAME_POSITION, position_, VARNAME_POSITION);
            postalcode_ = _is.attr(ID_POSTALCODE, NAME_POSTALCODE, postalcode_, VARNAME_POSTALCODE);
            voip2_ = _is.attr(ID_VOIP2, NAME_VOIP2, voip2_, VARNAME_VOIP2);
            deptDesc_ = _is.attr(ID_DEPTDESC, NAME_DEPTDESC, deptDesc_, VARNAME_DEPTDESC);
            staffNo_ = _is.attr(ID_STAFFNO, NAME_STAFFNO, staffNo_, VARNAME_STAFFNO);
            notesMail_ = _is.attr(ID_NOTESMAIL, NAME_NOTESMAIL, notesMail_, VARNAME_NOTESMAIL);
            faxList_ = _is.attr(ID_FAXLIST, NAME_FAXLIST, faxList_, VARNAME_FAXLIST);
            otherInfo_ = _is.attr(ID_OTHERINFO, NAME_OTHERINFO, otherInfo_, VARNAME_OTHERINFO);
            contact_ = _is.attr(ID_CONTACT, NAME_CONTACT, contact_, VARNAME_CONTACT);
            assistantList_ = _is.attr(ID_ASSISTANTLIST, NAME_ASSISTANTLIST, assistantList_, VARNAME_ASSISTANTLIST);
            displayName_ = _is.attr(ID_DISPLAYNAME, NAME_DISPLAYNAME, displayName_, VARNAME_DISPLAYNAME);
            foreignName_ = _is.attr(ID_FOREIGNNAME, NAME_FOREIGNNAME, foreignName_, VARNAME_FOREIGNNAME);
            voipList_ = _is.attr(ID_VOIPLIST, NAME_VOIPLIST, voipList_, VARNAME_VOIPLIST);
            room_ = _is.attr(ID_ROOM, NAME_ROOM, room_, VARNAME_ROOM);
            interPhoneList_ = _is.attr(ID_INTERPHONELIST, NAME_INTERPHONELIST, interPhoneList_, VARNAME_INTERPHONELIST);
            deptDescEnglish_ = _is.attr(ID_DEPTDESCENGLISH, NAME_DEPTDESCENGLISH, deptDescEnglish_, VARNAME_DEPTDESCENGLISH);
            timezone_ = _is.attr(ID_TIMEZONE, NAME_TIMEZONE, timezone_, VARNAME_TIMEZONE);
            simplifiedPinyin_ = _is.attr(ID_SIMPLIFIEDPINYIN, NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, VARNAME_SIMPLIFIEDPINYIN);
            mobileList_ = _is.attr(ID_MOBILELIST, NAME_MOBILELIST, mobileList_, VARNAME_MOBILELIST);
            phoneList_ = _is.attr(ID_PHONELIST, NAME_PHONELIST, phoneList_, VARNAME_PHONELIST);
            timezoneValue_ = _is.attr(ID_TIMEZONEVALUE, NAME_TIMEZONEVALUE, timezoneValue_, VARNAME_TIMEZONEVALUE);
            homePhone_ = _is.attr(ID_HOMEPHONE, NAME_HOMEPHONE, homePhone_, VARNAME_HOMEPHONE);
            softClientExtPhone_ = _is.attr(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
            softClientExtPhoneDomain_ = _is.attr(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
            sp2_ = _is.attr(ID_SP2, NAME_SP2, sp2_, VARNAME_SP2);
            m2_ = _is.attr(ID_M2, NAME_M2, m2_, VARNAME_M2);
            spDomain_ = _is.attr(ID_SPDOMAIN, NAME_SPDOMAIN, spDomain_, VARNAME_SPDOMAIN);
            sp2Domain_ = _is.attr(ID_SP2DOMAIN, NAME_SP2DOMAIN, sp2Domain_, VARNAME_SP2DOMAIN);
            voipDomain_ = _is.attr(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, voipDomain_, VARNAME_VOIPDOMAIN);
            voip2Domain_ = _is.attr(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, voip2Domain_, VARNAME_VOIP2DOMAIN);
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
            bdHideFlag_ = _is.attr(ID_BDHIDEFLAG, NAME_BDHIDEFLAG, bdHideFlag_, VARNAME_BDHIDEFLAG);
            circleRelation_ = _is.attr(ID_CIRCLERELATION, NAME_CIRCLERELATION, circleRelation_, VARNAME_CIRCLERELATION);
            sendCircleMsg_ = _is.attr(ID_SENDCIRCLEMSG, NAME_SENDCIRCLEMSG, sendCircleMsg_, VARNAME_SENDCIRCLEMSG);
            recvCircleMsg_ = _is.attr(ID_RECVCIRCLEMSG, NAME_RECVCIRCLEMSG, recvCircleMsg_, VARNAME_RECVCIRCLEMSG);
        }
        /**
         * JSON writer. Keys come from VARNAME where it is non-null (account through address), the
         * literal "friend" for the boolean, and NAME for everything else. Tags are not used. For
         * example, an account value is written under "account" here, while the XML call also
         * receives "en".
         */
        public void encodeOne(JsonOutStream _os) {
            _os.write(NAME_ID, id_);
            _os.write(NAME_DOMAIN, domain_);
            _os.write(NAME_NAME, name_, true);
            // The key switches to VARNAME here, so the JSON object holds "account", not "en".
            // decodeOne(JsonInStream) reads with the same constant, and the two must change
            // together.
            _os.write(VARNAME_ACCOUNT, account_);
            _os.write(VARNAME_SEX, sex_, true);
            _os.write(VARNAME_PHONE, phone_, true);
            _os.write(VARNAME_MOBILE, mobile_, true);
            _os.write(VARNAME_SHORTNUMBER, shortnumber_);
            _os.write(VARNAME_OFFICEPHONE, officephone_, true);
            _os.write(VARNAME_BINDNUMBER, bindnumber_);
            _os.write(VARNAME_FAX, fax_, true);
            _os.write(VARNAME_EMAIL, email_, true);
            _os.write(VARNAME_GROUPID, groupid_);
            _os.write(VARNAME_DEPTNAME, deptname_, true);
            _os.write(VARNAME_NICKNAME, nickname_, true);
            _os.write(VARNAME_SIGNATURE, signature_, true);
            _os.write(VARNAME_ADDRESS, address_);
            // Literal key "friend". decodeOne(JsonInStream) and dumpOne repeat the same literal,
            // so all three must change together.
            _os.write("friend", friend_);
            // Back to NAME keys from here on, because every remaining VARNAME is null.
            _os.write(NAME_NATIVENAME, nativeName_, true);
            _os.write(NAME_ORIGINMOBILE, originMobile_, true);
            _os.write(NAME_ORIGINOFFICE, originOffice_, true);
            _os.write(NAME_HEADID, headid_, true);
            _os.write(NAME_VOIP, voip_);
            _os.write(NAME_HOMEPAGE, homepage_, true);
            _os.write(NAME_POSITION, position_, true);
            _os.write(NAME_POSTALCODE, postalcode_);
            _os.write(NAME_VOIP2, voip2_);
            _os.write(NAME_DEPTDESC, deptDesc_, true);
            _os.write(NAME_STAFFNO, staffNo_, true);
            _os.write(NAME_NOTESMAIL, notesMail_, true);
            _os.write(NAME_FAXLIST, faxList_, true);
            _os.write(NAME_OTHERINFO, otherInfo_, true);
            _os.write(NAME_CONTACT, contact_, true);
            _os.write(NAME_ASSISTANTLIST, assistantList_, true);
            _os.write(NAME_DISPLAYNAME, displayName_, true);
            _os.write(NAME_FOREIGNNAME, foreignName_, true);
            _os.write(NAME_VOIPLIST, voipList_);
            _os.write(NAME_ROOM, room_, true);
            _os.write(NAME_INTERPHONELIST, interPhoneList_, true);
            _os.write(NAME_DEPTDESCENGLISH, deptDescEnglish_, true);
            _os.write(NAME_TIMEZONE, timezone_);
            _os.write(NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, true);
            _os.write(NAME_MOBILELIST, mobileList_, true);
            _os.write(NAME_PHONELIST, phoneList_, true);
            _os.write(NAME_TIMEZONEVALUE, timezoneValue_);
            _os.write(NAME_HOMEPHONE, homePhone_, true);
            _os.write(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
            _os.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
            _os.write(NAME_SP2, sp2_);
            _os.write(NAME_M2, m2_, true);
            _os.write(NAME_SPDOMAIN, spDomain_);
            _os.write(NAME_SP2DOMAIN, sp2Domain_);
            _os.write(NAME_VOIPDOMAIN, voipDomain_);
            _os.write(NAME_VOIP2DOMAIN, voip2Domain_);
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
            // pinyinName is the last flagged field; the four ints that follow are written without
            // the flag.
            _os.write(NAME_PINYINNAME, pinyinName_, true);
            _os.write(NAME_BDHIDEFLAG, bdHideFlag_);
            _os.write(NAME_CIRCLERELATION, circleRelation_);
            _os.write(NAME_SENDCIRCLEMSG, sendCircleMsg_);
            _os.write(NAME_RECVCIRCLEMSG, recvCircleMsg_);
        }
        /**
         * Reads each key the JSON writer emits, in the same order, with the current field value
         * passed alongside. For example, account is looked up under "account" and friend under
         * "friend", matching the writer.
         */
        @Override
        public void decodeOne(JsonInStream _is) throws JsonCodecException {
            id_ = _is.read(NAME_ID, id_);
            domain_ = _is.read(NAME_DOMAIN, domain_);
            name_ = _is.read(NAME_NAME, name_);
            account_ = _is.read(VARNAME_ACCOUNT, account_);
            sex_ = _is.read(VARNAME_SEX, sex_);
            phone_ = _is.read(VARNAME_PHONE, phone_);
            mobile_ = _is.read(VARNAME_MOBILE, mobile_);
            shortnumber_ = _is.read(VARNAME_SHORTNUMBER, shortnumber_);
            officephone_ = _is.read(VARNAME_OFFICEPHONE, officephone_);
            bindnumber_ = _is.read(VARNAME_BINDNUMBER, bindnumber_);
            fax_ = _is.read(VARNAME_FAX, fax_);
            email_ = _is.read(VARNAME_EMAIL, email_);
            groupid_ = _is.read(VARNAME_GROUPID, groupid_);
            deptname_ = _is.read(VARNAME_DEPTNAME, deptname_);
            nickname_ = _is.read(VARNAME_NICKNAME, nickname_);
            signature_ = _is.read(VARNAME_SIGNATURE, signature_);
            address_ = _is.read(VARNAME_ADDRESS, address_);
            friend_ = _is.read("friend", friend_);
            nativeName_ = _is.read(NAME_NATIVENAME, nativeName_);
            originMobile_ = _is.read(NAME_ORIGINMOBILE, originMobile_);
            originOffice_ = _is.read(NAME_ORIGINOFFICE, originOffice_);
            headid_ = _is.read(NAME_HEADID, headid_);
            voip_ = _is.read(NAME_VOIP, voip_);
            homepage_ = _is.read(NAME_HOMEPAGE, homepage_);
            position_ = _is.read(NAME_POSITION, position_);
            postalcode_ = _is.read(NAME_POSTALCODE, postalcode_);
            voip2_ = _is.read(NAME_VOIP2, voip2_);
            deptDesc_ = _is.read(NAME_DEPTDESC, deptDesc_);
            staffNo_ = _is.read(NAME_STAFFNO, staffNo_);
            notesMail_ = _is.read(NAME_NOTESMAIL, notesMail_);
            faxList_ = _is.read(NAME_FAXLIST, faxList_);
            otherInfo_ = _is.read(NAME_OTHERINFO, otherInfo_);
            contact_ = _is.read(NAME_CONTACT, contact_);
            assistantList_ = _is.read(NAME_ASSISTANTLIST, assistantList_);
            displayName_ = _is.read(NAME_DISPLAYNAME, displayName_);
            foreignName_ = _is.read(NAME_FOREIGNNAME, foreignName_);
            voipList_ = _is.read(NAME_VOIPLIST, voipList_);
            room_ = _is.read(NAME_ROOM, room_);
            interPhoneList_ = _is.read(NAME_INTERPHONELIST, interPhoneList_);
            deptDescEnglish_ = _is.read(NAME_DEPTDESCENGLISH, deptDescEnglish_);
            timezone_ = _is.read(NAME_TIMEZONE, timezone_);
            simplifiedPinyin_ = _is.read(NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_);
            mobileList_ = _is.read(NAME_MOBILELIST, mobileList_);
            phoneList_ = _is.read(NAME_PHONELIST, phoneList_);
            timezoneValue_ = _is.read(NAME_TIMEZONEVALUE, timezoneValue_);
            homePhone_ = _is.read(NAME_HOMEPHONE, homePhone_);
            softClientExtPhone_ = _is.read(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
            softClientExtPhoneDomain_ = _is.read(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
            sp2_ = _is.read(NAME_SP2, sp2_);
            m2_ = _is.read(NAME_M2, m2_);
            spDomain_ = _is.read(NAME_SPDOMAIN, spDomain_);
            sp2Domain_ = _is.read(NAME_SP2DOMAIN, sp2Domain_);
            voipDomain_ = _is.read(NAME_VOIPDOMAIN, voipDomain_);
            voip2Domain_ = _is.read(NAME_VOIP2DOMAIN, voip2Domain_);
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
            bdHideFlag_ = _is.read(NAME_BDHIDEFLAG, bdHideFlag_);
            circleRelation_ = _is.read(NAME_CIRCLERELATION, circleRelation_);
            sendCircleMsg_ = _is.read(NAME_SENDCIRCLEMSG, sendCircleMsg_);
            recvCircleMsg_ = _is.read(NAME_RECVCIRCLEMSG, recvCircleMsg_);
        }
        /**
         * Debug dump that repeats the JSON writer's keys, order and flags exactly, so each dumped
         * entry corresponds to a JSON key.
         */
        public void dumpOne(Dumper d) {
            d.write(NAME_ID, id_);
            d.write(NAME_DOMAIN, domain_);
            d.write(NAME_NAME, name_, true);
            d.write(VARNAME_ACCOUNT, account_);
            d.write(VARNAME_SEX, sex_, true);
            d.write(VARNAME_PHONE, phone_, true);
            d.write(VARNAME_MOBILE, mobile_, true);
            d.write(VARNAME_SHORTNUMBER, shortnumber_);
            d.write(VARNAME_OFFICEPHONE, officephone_, true);
            d.write(VARNAME_BINDNUMBER, bindnumber_);
            d.write(VARNAME_FAX, fax_, true);
            d.write(VARNAME_EMAIL, email_, true);
            d.write(VARNAME_GROUPID, groupid_);
            d.write(VARNAME_DEPTNAME, deptname_, true);
            d.write(VARNAME_NICKNAME, nickname_, true);
            d.write(VARNAME_SIGNATURE, signature_, true);
            d.write(VARNAME_ADDRESS, address_);
            d.write("friend", friend_);
            d.write(NAME_NATIVENAME, nativeName_, true);
            d.write(NAME_ORIGINMOBILE, originMobile_, true);
            d.write(NAME_ORIGINOFFICE, originOffice_, true);
            d.write(NAME_HEADID, headid_, true);
            d.write(NAME_VOIP, voip_);
            d.write(NAME_HOMEPAGE, homepage_, true);
            d.write(NAME_POSITION, position_, true);
            d.write(NAME_POSTALCODE, postalcode_);
            d.write(NAME_VOIP2, voip2_);
            d.write(NAME_DEPTDESC, deptDesc_, true);
            d.write(NAME_STAFFNO, staffNo_, true);
            d.write(NAME_NOTESMAIL, notesMail_, true);
            d.write(NAME_FAXLIST, faxList_, true);
            d.write(NAME_OTHERINFO, otherInfo_, true);
            d.write(NAME_CONTACT, contact_, true);
            d.write(NAME_ASSISTANTLIST, assistantList_, true);
            d.write(NAME_DISPLAYNAME, displayName_, true);
            d.write(NAME_FOREIGNNAME, foreignName_, true);
            d.write(NAME_VOIPLIST, voipList_);
            d.write(NAME_ROOM, room_, true);
            d.write(NAME_INTERPHONELIST, interPhoneList_, true);
            d.write(NAME_DEPTDESCENGLISH, deptDescEnglish_, true);
            d.write(NAME_TIMEZONE, timezone_);
            d.write(NAME_SIMPLIFIEDPINYIN, simplifiedPinyin_, true);
            d.write(NAME_MOBILELIST, mobileList_, true);
            d.write(NAME_PHONELIST, phoneList_, true);
            d.write(NAME_TIMEZONEVALUE, timezoneValue_);
            d.write(NAME_HOMEPHONE, homePhone_, true);
            d.write(NAME_SOFTCLIENTEXTPHONE, softClientExtPhone_);
            d.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, softClientExtPhoneDomain_);
            d.write(NAME_SP2, sp2_);
            d.write(NAME_M2, m2_, true);
            d.write(NAME_SPDOMAIN, spDomain_);
            d.write(NAME_SP2DOMAIN, sp2Domain_);
            d.write(NAME_VOIPDOMAIN, voipDomain_);
            d.write(NAME_VOIP2DOMAIN, voip2Domain_);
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
            d.write(NAME_BDHIDEFLAG, bdHideFlag_);
            d.write(NAME_CIRCLERELATION, circleRelation_);
            d.write(NAME_SENDCIRCLEMSG, sendCircleMsg_);
            d.write(NAME_RECVCIRCLEMSG, recvCircleMsg_);
        }
    }

    /**
     * Twelve-field record mixing strings, a short, a boolean and ints. Every VARNAME is null, so
     * each field has one key across XML, JSON and the dump. The outer message holds these records
     * in grplist.
     */
    public static class Team extends BaseObj {

        /**
         * Also "r", matching ELEMENTNAME_GRPLIST on the outer message.
         */
        @Override
        public String getRootName() { return "r";}

        /**
         * No-argument constructor. The outer grplist codec is given Team.class rather than an
         * instance.
         */
        public Team(){}

        /**
         * Serialization version pin for Team.
         */
        private static final long serialVersionUID = 7644305483839501565L;

        private String id_;
        private static final int ID_ID = 0x1;
        private static final String NAME_ID = "id";
        private static final String VARNAME_ID = null;
        public String getId() { return id_;}
        public void setId(String id) { id_ = id;}

        private String name_;
        private static final int ID_NAME = 0x2;
        private static final String NAME_NAME = "name";
        private static final String VARNAME_NAME = null;
        public String getName() { return name_;}
        public void setName(String name) { name_ = name;}

        /**
         * recvmsg is an int. Only the three text fields, name, announce and intro, carry the
         * trailing true in the writers.
         */
        private int recvmsg_;
        private static final int ID_RECVMSG = 0x3;
        private static final String NAME_RECVMSG = "recvmsg";
        private static final String VARNAME_RECVMSG = null;
        public int getRecvmsg() { return recvmsg_;}
        public void setRecvmsg(int recvmsg) { recvmsg_ = recvmsg;}

        private String announce_;
        private static final int ID_ANNOUNCE = 0x4;
        private static final String NAME_ANNOUNCE = "announce";
        private static final String VARNAME_ANNOUNCE = null;
        public String getAnnounce() { return announce_;}
        public void setAnnounce(String announce) { announce_ = announce;}

        private String intro_;
        private static final int ID_INTRO = 0x5;
        private static final String NAME_INTRO = "intro";
        private static final String VARNAME_INTRO = null;
        public String getIntro() { return intro_;}
        public void setIntro(String intro) { intro_ = intro;}

        private String owner_;
        private static final int ID_OWNER = 0x6;
        private static final String NAME_OWNER = "owner";
        private static final String VARNAME_OWNER = null;
        public String getOwner() { return owner_;}
        public void setOwner(String owner) { owner_ = owner;}

        /**
         * A short, like Group.num, so it holds -32768 to 32767 and is coded through the short
         * overloads.
         */
        private short joinFlag_;
        private static final int ID_JOINFLAG = 0x7;
        private static final String NAME_JOINFLAG = "joinFlag";
        private static final String VARNAME_JOINFLAG = null;
        public short getJoinFlag() { return joinFlag_;}
        public void setJoinFlag(short joinFlag) { joinFlag_ = joinFlag;}

        private int groupType_;
        private static final int ID_GROUPTYPE = 0x8;
        private static final String NAME_GROUPTYPE = "groupType";
        private static final String VARNAME_GROUPTYPE = null;
        public int getGroupType() { return groupType_;}
        public void setGroupType(int groupType) { groupType_ = groupType;}

        /**
         * Coded through the boolean overloads; the getter uses the JavaBean isFixed form.
         */
        private boolean fixed_;
        private static final int ID_FIXED = 0x9;
        private static final String NAME_FIXED = "fixed";
        private static final String VARNAME_FIXED = null;
        public boolean isFixed() { return fixed_;}
        public void setFixed(boolean fixed) { fixed_ = fixed;}

        /**
         * capacity and fileMaxSize are ints with unchecked setters. Nothing here rejects negative
         * values or compares one against the other.
         */
        private int capacity_;
        private static final int ID_CAPACITY = 0xa;
        private static final String NAME_CAPACITY = "capacity";
        private static final String VARNAME_CAPACITY = null;
        public int getCapacity() { return capacity_;}
        public void setCapacity(int capacity) { capacity_ = capacity;}

        private int fileMaxSize_;
        private static final int ID_FILEMAXSIZE = 0xb;
        private static final String NAME_FILEMAXSIZE = "fileMaxSize";
        private static final String VARNAME_FILEMAXSIZE = null;
        public int getFileMaxSize() { return fileMaxSize_;}
        public void setFileMaxSize(int fileMaxSize) { fileMaxSize_ = fileMaxSize;}

        /**
         * Team's own timestamp string, separate from the outer message's timestamp even though
         * both use the key "timestamp". This one is coded inside each Team element.
         */
        private String timestamp_;
        private static final int ID_TIMESTAMP = 0xc;
        private static final String NAME_TIMESTAMP = "timestamp";
        private static final String VARNAME_TIMESTAMP = null;
        public String getTimestamp() { return timestamp_;}
        public void setTimestamp(String timestamp) { timestamp_ = timestamp;}

      /**
       * Writes the twelve fields as XML attributes in tag order, 0x1 to 0xc. Only name, announce
       * and intro pass true.
       */
      @Override
        public void encodeOne(XmlOutputStream _os) {
            _os.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
            _os.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME,true);
            _os.attr(ID_RECVMSG, NAME_RECVMSG, recvmsg_, VARNAME_RECVMSG);
            _os.attr(ID_ANNOUNCE, NAME_ANNOUNCE, announce_, VARNAME_ANNOUNCE,true);
            _os.attr(ID_INTRO, NAME_INTRO, intro_, VARNAME_INTRO,true);
            _os.attr(ID_OWNER, NAME_OWNER, owner_, VARNAME_OWNER);
            _os.attr(ID_JOINFLAG, NAME_JOINFLAG, joinFlag_, VARNAME_JOINFLAG);
            _os.attr(ID_GROUPTYPE, NAME_GROUPTYPE, groupType_, VARNAME_GROUPTYPE);
            _os.attr(ID_FIXED, NAME_FIXED, fixed_, VARNAME_FIXED);
            _os.attr(ID_CAPACITY, NAME_CAPACITY, capacity_, VARNAME_CAPACITY);
            _os.attr(ID_FILEMAXSIZE, NAME_FILEMAXSIZE, fileMaxSize_, VARNAME_FILEMAXSIZE);
            _os.attr(ID_TIMESTAMP, NAME_TIMESTAMP, timestamp_, VARNAME_TIMESTAMP);
        }
        /**
         * Reads the twelve attributes in the writer's order, each call taking the field's current
         * value with its key.
         */
        @Override
        public void decodeOne(XmlInputStream _is) throws XmlCodecException {
            id_ = _is.attr(ID_ID, NAME_ID, id_, VARNAME_ID);
            name_ = _is.attr(ID_NAME, NAME_NAME, name_, VARNAME_NAME);
            recvmsg_ = _is.attr(ID_RECVMSG, NAME_RECVMSG, recvmsg_, VARNAME_RECVMSG);
            announce_ = _is.attr(ID_ANNOUNCE, NAME_ANNOUNCE, announce_, VARNAME_ANNOUNCE);
            intro_ = _is.attr(ID_INTRO, NAME_INTRO, intro_, VARNAME_INTRO);
            owner_ = _is.attr(ID_OWNER, NAME_OWNER, owner_, VARNAME_OWNER);
            joinFlag_ = _is.attr(ID_JOINFLAG, NAME_JOINFLAG, joinFlag_, VARNAME_JOINFLAG);
            groupType_ = _is.attr(ID_GROUPTYPE, NAME_GROUPTYPE, groupType_, VARNAME_GROUPTYPE);
            fixed_ = _is.attr(ID_FIXED, NAME_FIXED, fixed_, VARNAME_FIXED);
            capacity_ = _is.attr(ID_CAPACITY, NAME_CAPACITY, capacity_, VARNAME_CAPACITY);
            fileMaxSize_ = _is.attr(ID_FILEMAXSIZE, NAME_FILEMAXSIZE, fileMaxSize_, VARNAME_FILEMAXSIZE);
            timestamp_ = _is.attr(ID_TIMESTAMP, NAME_TIMESTAMP, timestamp_, VARNAME_TIMESTAMP);
        }
        /**
         * JSON writer keyed by the NAME constants. The flagged fields are the same three as in the
         * XML writer.
         */
        public void encodeOne(JsonOutStream _os) {
            _os.write(NAME_ID, id_);
            _os.write(NAME_NAME, name_, true);
            _os.write(NAME_RECVMSG, recvmsg_);
            _os.write(NAME_ANNOUNCE, announce_, true);
            _os.write(NAME_INTRO, intro_, true);
            _os.write(NAME_OWNER, owner_);
            _os.write(NAME_JOINFLAG, joinFlag_);
            _os.write(NAME_GROUPTYPE, groupType_);
            _os.write(NAME_FIXED, fixed_);
            _os.write(NAME_CAPACITY, capacity_);
            _os.write(NAME_FILEMAXSIZE, fileMaxSize_);
            _os.write(NAME_TIMESTAMP, timestamp_);
        }
        /**
         * Reads the same twelve keys the JSON writer emits, in the same order.
         */
        @Override
        public void decodeOne(JsonInStream _is) throws JsonCodecException {
            id_ = _is.read(NAME_ID, id_);
            name_ = _is.read(NAME_NAME, name_);
            recvmsg_ = _is.read(NAME_RECVMSG, recvmsg_);
            announce_ = _is.read(NAME_ANNOUNCE, announce_);
            intro_ = _is.read(NAME_INTRO, intro_);
            owner_ = _is.read(NAME_OWNER, owner_);
            joinFlag_ = _is.read(NAME_JOINFLAG, joinFlag_);
            groupType_ = _is.read(NAME_GROUPTYPE, groupType_);
            fixed_ = _is.read(NAME_FIXED, fixed_);
            capacity_ = _is.read(NAME_CAPACITY, capacity_);
            fileMaxSize_ = _is.read(NAME_FILEMAXSIZE, fileMaxSize_);
            timestamp_ = _is.read(NAME_TIMESTAMP, timestamp_);
        }
        /**
         * Dump with the JSON writer's keys, order and flags.
         */
        public void dumpOne(Dumper d) {
            d.write(NAME_ID, id_);
            d.write(NAME_NAME, name_, true);
            d.write(NAME_RECVMSG, recvmsg_);
            d.write(NAME_ANNOUNCE, announce_, true);
            d.write(NAME_INTRO, intro_, true);
            d.write(NAME_OWNER, owner_);
            d.write(NAME_JOINFLAG, joinFlag_);
            d.write(NAME_GROUPTYPE, groupType_);
            d.write(NAME_FIXED, fixed_);
            d.write(NAME_CAPACITY, capacity_);
            d.write(NAME_FILEMAXSIZE, fileMaxSize_);
            d.write(NAME_TIMESTAMP, timestamp_);
        }
    }

    /**
     * Serialization version pin for the outer message.
     */
    private static final long serialVersionUID = 510603768938008988L;

    /**
     * The outer message's own tags run from 0x3 to 0x8; none of the fields declared here uses 0x1
     * or 0x2.
     */
    private boolean simplifyMode_;
    private static final int ID_SIMPLIFYMODE = 0x3;
    private static final String NAME_SIMPLIFYMODE = "simplifyMode";
    private static final String VARNAME_SIMPLIFYMODE = null;
    public boolean isSimplifyMode() { return simplifyMode_;}
    public void setSimplifyMode(boolean simplifyMode) { simplifyMode_ = simplifyMode;}

    /**
     * Message-level timestamp string, coded under "timestamp" in every format. It is not compared
     * with the timestamps inside Team records.
     */
    private String timestamp_;
    private static final int ID_TIMESTAMP = 0x4;
    private static final String NAME_TIMESTAMP = "timestamp";
    private static final String VARNAME_TIMESTAMP = null;
    public String getTimestamp() { return timestamp_;}
    public void setTimestamp(String timestamp) { timestamp_ = timestamp;}

    /**
     * Each list field carries three names: NAME ("tl") and ELEMENTNAME ("r") are given to the XML
     * calls, and VARNAME ("groups") is the JSON and dump key. The collection is kept by reference:
     * setGroups stores the caller's object and getGroups returns that same object, so changes the
     * caller makes later appear when the message is encoded.
     */
    private Collection<Group> groups_;
    private static final int ID_GROUPS = 0x5;
    private static final String NAME_GROUPS = "tl";
    /**
     * Element name "r", the same string Group.getRootName returns.
     */
    private static final String ELEMENTNAME_GROUPS = "r";
    private static final String VARNAME_GROUPS = "groups";
    public Collection<Group> getGroups() { return groups_;}
    public void setGroups(Collection<Group> groups) { groups_ = groups;}

    /**
     * Users list: XML name "ul" with elements "r", and JSON and dump key "users". It stays null
     * until set or decoded.
     */
    private Collection<User> users_;
    private static final int ID_USERS = 0x6;
    private static final String NAME_USERS = "ul";
    private static final String ELEMENTNAME_USERS = "r";
    private static final String VARNAME_USERS = "users";
    public Collection<User> getUsers() { return users_;}
    public void setUsers(Collection<User> users) { users_ = users;}

    /**
     * List of Team records, not Group records: XML name "gl" with elements "r", and JSON and dump
     * key "grplist".
     */
    private Collection<Team> grplist_;
    private static final int ID_GRPLIST = 0x7;
    private static final String NAME_GRPLIST = "gl";
    private static final String ELEMENTNAME_GRPLIST = "r";
    private static final String VARNAME_GRPLIST = "grplist";
    public Collection<Team> getGrplist() { return grplist_;}
    public void setGrplist(Collection<Team> grplist) { grplist_ = grplist;}

    /**
     * A short, so the range is -32768 to 32767. The code neither derives it from, nor checks it
     * against, the sizes of the three lists.
     */
    private short total_;
    private static final int ID_TOTAL = 0x8;
    private static final String NAME_TOTAL = "total";
    private static final String VARNAME_TOTAL = null;
    public short getTotal() { return total_;}
    public void setTotal(short total) { total_ = total;}

  /**
   * Writes the parent's fields first, then the six fields here in tag order. Each list call passes
   * the XML name, the collection, the VARNAME, the element name and the element class.
   */
  @Override
    public void encodeOne(XmlOutputStream _os) {
        // Must stay first. decodeOne(XmlInputStream) also calls its parent first, so moving this
        // call in only one of them would put the two out of step.
        super.encodeOne(_os);
        _os.field(ID_SIMPLIFYMODE, NAME_SIMPLIFYMODE, simplifyMode_, VARNAME_SIMPLIFYMODE);
        _os.field(ID_TIMESTAMP, NAME_TIMESTAMP, timestamp_, VARNAME_TIMESTAMP);
        // Hands the whole groups collection to the stream with Group.class. Group's own encodeOne
        // defines the attributes each element carries.
        _os.field(ID_GROUPS, NAME_GROUPS, groups_, VARNAME_GROUPS, ELEMENTNAME_GROUPS, Group.class);
        _os.field(ID_USERS, NAME_USERS, users_, VARNAME_USERS, ELEMENTNAME_USERS, User.class);
        _os.field(ID_GRPLIST, NAME_GRPLIST, grplist_, VARNAME_GRPLIST, ELEMENTNAME_GRPLIST, Team.class);
        _os.field(ID_TOTAL, NAME_TOTAL, total_, VARNAME_TOTAL);
    }
  /**
   * Mirrors encodeOne: parent fields first, then the six fields in the same order, each assigned
   * from the stream's return value.
   */
  @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException {
        super.decodeOne(_is);
        simplifyMode_ = _is.field(ID_SIMPLIFYMODE, NAME_SIMPLIFYMODE, simplifyMode_, VARNAME_SIMPLIFYMODE);
        timestamp_ = _is.field(ID_TIMESTAMP, NAME_TIMESTAMP, timestamp_, VARNAME_TIMESTAMP);
        // The current groups_ value goes in and the returned collection replaces it. Group.class
        // tells the stream which type the "r" elements of "tl" belong to.
        groups_ = _is.field(ID_GROUPS, NAME_GROUPS, groups_, VARNAME_GROUPS, ELEMENTNAME_GROUPS, Group.class);
        users_ = _is.field(ID_USERS, NAME_USERS, users_, VARNAME_USERS, ELEMENTNAME_USERS, User.class);
        grplist_ = _is.field(ID_GRPLIST, NAME_GRPLIST, grplist_, VARNAME_GRPLIST, ELEMENTNAME_GRPLIST, Team.class);
        total_ = _is.field(ID_TOTAL, NAME_TOTAL, total_, VARNAME_TOTAL); 
      }
    /**
     * JSON writer: parent first, then scalar fields keyed by NAME and lists keyed by VARNAME
     * ("groups", "users", "grplist") rather than by the XML names "tl", "ul" and "gl".
     */
    public void encodeOne(JsonOutStream _os) {
        super.encodeOne(_os);
        _os.write(NAME_SIMPLIFYMODE, simplifyMode_);
        _os.write(NAME_TIMESTAMP, timestamp_);
        // Passes Group.class with the collection; Group's JSON encodeOne supplies each element's
        // keys.
        _os.write(VARNAME_GROUPS, groups_, Group.class); 
        _os.write(VARNAME_USERS, users_, User.class); 
        _os.write(VARNAME_GRPLIST, grplist_, Team.class); 
        _os.write(NAME_TOTAL, total_);
    }
  /**
   * Reads the keys the JSON writer emits, parent first. Each list read receives its element class,
   * Group, User or Team.
   */
  @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException {
        // The parent's JSON fields are read before this message's own, the same order
        // encodeOne(JsonOutStream) writes them.
        super.decodeOne(_is);
        simplifyMode_ = _is.read(NAME_SIMPLIFYMODE, simplifyMode_);
        timestamp_ = _is.read(NAME_TIMESTAMP, timestamp_);
        groups_ = _is.read(VARNAME_GROUPS, groups_, Group.class); 
        users_ = _is.read(VARNAME_USERS, users_, User.class); 
        grplist_ = _is.read(VARNAME_GRPLIST, grplist_, Team.class); 
        total_ = _is.read(NAME_TOTAL, total_);
    }
    /**
     * Dump: parent first, then this message's fields under the JSON keys. Unlike the XML and JSON
     * calls, the lists are passed without an element class.
     */
    @Override
    public void dumpOne(Dumper d) {
        super.dumpOne(d);
        d.write(NAME_SIMPLIFYMODE, simplifyMode_);
        d.write(NAME_TIMESTAMP, timestamp_);
        d.write(VARNAME_GROUPS, groups_);
        d.write(VARNAME_USERS, users_);
        d.write(VARNAME_GRPLIST, grplist_);
        d.write(NAME_TOTAL, total_);
    }

    /**
     * The outer message's root name is "root", unlike the "r" shared by the three record types.
     */
    @Override
  public String getRootName() { return "root";}
    /**
     * Command code that ties this message type to CC_FullSync; getCmdCode returns this constant
     * for every instance.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_FullSync;

    /**
     * Overrides the parent to report CMD_CODE.
     */
    @Override
    public CmdCode getCmdCode() { return CMD_CODE;}
}
