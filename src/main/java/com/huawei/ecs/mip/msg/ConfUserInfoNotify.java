/*
 * Holds one conference notification, made of conference-level settings plus a collection of
 * per-participant UserInfo records. It converts the notification to and from XML and JSON, or into
 * a readable dump. Every encode, decode and dump method in each class visits the same fields in
 * the same order, so the five methods of a class must change together when a field is added or
 * removed. XML calls pass a numeric ID, a name and a null variable name for each field, while JSON
 * and dump calls pass only a name. The users collection goes to the XML and JSON streams together
 * with UserInfo.class, so the stream is told the element type of the list.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.NotifyMsg;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.util.Collection;

public class ConfUserInfoNotify extends NotifyMsg {
    /**
     * One participant entry inside the notification. The outer class passes "userinfo" as the
     * element name for its users list, which is the same string getRootName returns here.
     */
    public static class UserInfo extends BaseObj {
        /**
         * Fixed serialization version. Changing it makes UserInfo objects serialized under the old
         * value fail to deserialize.
         */
        private static final long serialVersionUID = 2672416183836248982L;
        /**
         * Each name is used as the field name in the XML, JSON and dump methods alike. Renaming
         * one changes both what is written and what is looked for on decode.
         */
        private static final String NAME_CEE = "cee";
        private static final String NAME_STATE = "state";
        private static final String NAME_DISPLAYNAME = "displayName";
        private static final String NAME_ESPACEACCOUNT = "espaceAccount";
        private static final String NAME_ROLE = "role";
        private static final String NAME_MEDIATYPE = "mediaType";
        private static final String NAME_UCTYPE = "ucType";
        private static final String NAME_DOMAIN = "domain";

        /**
         * All eight are null and are passed unchanged to the XML field calls only. The JSON and
         * dump methods never use them.
         */
        private static final String VARNAME_CEE = null;
        private static final String VARNAME_STATE = null;
        private static final String VARNAME_DISPLAYNAME = null;
        private static final String VARNAME_ESPACEACCOUNT = null;
        private static final String VARNAME_ROLE = null;
        private static final String VARNAME_MEDIATYPE = null;
        private static final String VARNAME_UCTYPE = null;
        private static final String VARNAME_DOMAIN = null;

        /**
         * XML field IDs, numbered 1 to 8 in the same order as the calls in encodeOne and
         * decodeOne.
         */
        private static final int ID_CEE = 1;
        private static final int ID_STATE = 2;
        private static final int ID_DISPLAYNAME = 3;
        private static final int ID_ESPACEACCOUNT = 4;
        private static final int ID_ROLE = 5;
        private static final int ID_MEDIATYPE = 6;
        private static final int ID_UCTYPE = 7;
        private static final int ID_DOMAIN = 8;

        private String cee_;

        private short state_;

        private String displayName_;

        private String espaceAccount_;

        /**
         * Starts at 1 rather than 0. An entry that never gets a role encodes role 1, and on a
         * fresh object the decode calls are handed 1 as the current value.
         */
        private int role_ = 1;

        private int mediaType_;

        private int ucType_;

        private String domain_;

        public String getCee() {
            return this.cee_;
        }

        public void setCee(String cee) {
            this.cee_ = cee;
        }

        public short getState() {
            return this.state_;
        }

        public void setState(short state) {
            this.state_ = state;
        }

        public String getDisplayName() {
            return this.displayName_;
        }

        public void setDisplayName(String displayName) {
            this.displayName_ = displayName;
        }

        public String getEspaceAccount() {
            return this.espaceAccount_;
        }

        public void setEspaceAccount(String espaceAccount) {
            this.espaceAccount_ = espaceAccount;
        }

        public int getRole() {
            return this.role_;
        }

        public void setRole(int role) {
            this.role_ = role;
        }

        public int getMediaType() {
            return this.mediaType_;
        }

        public void setMediaType(int mediaType) {
            this.mediaType_ = mediaType;
        }

        public int getUcType() {
            return this.ucType_;
        }

        public void setUcType(int ucType) {
            this.ucType_ = ucType;
        }

        public String getDomain() {
            return this.domain_;
        }

        public void setDomain(String domain) {
            this.domain_ = domain;
        }

        @Override
        public void encodeOne(XmlOutputStream _os) {
            _os.field(ID_CEE, NAME_CEE, this.cee_, VARNAME_CEE, true);
            _os.field(ID_STATE, NAME_STATE, this.state_, VARNAME_STATE);
            _os.field(ID_DISPLAYNAME, NAME_DISPLAYNAME, this.displayName_, VARNAME_DISPLAYNAME, true);
            _os.field(ID_ESPACEACCOUNT, NAME_ESPACEACCOUNT, this.espaceAccount_, VARNAME_ESPACEACCOUNT);
            _os.field(ID_ROLE, NAME_ROLE, this.role_, VARNAME_ROLE);
            _os.field(ID_MEDIATYPE, NAME_MEDIATYPE, this.mediaType_, VARNAME_MEDIATYPE);
            _os.field(ID_UCTYPE, NAME_UCTYPE, this.ucType_, VARNAME_UCTYPE);
            _os.field(ID_DOMAIN, NAME_DOMAIN, this.domain_, VARNAME_DOMAIN);
        }

        @Override
        public void decodeOne(XmlInputStream _is) throws XmlCodecException {
            this.cee_ = _is.field(ID_CEE, NAME_CEE, this.cee_, VARNAME_CEE);
            this.state_ = _is.field(ID_STATE, NAME_STATE, this.state_, VARNAME_STATE);
            this.displayName_ = _is.field(ID_DISPLAYNAME, NAME_DISPLAYNAME, this.displayName_, VARNAME_DISPLAYNAME);
            this.espaceAccount_ = _is.field(ID_ESPACEACCOUNT,
                                            NAME_ESPACEACCOUNT,
                                            this.espaceAccount_,
                                            VARNAME_ESPACEACCOUNT);
            this.role_ = _is.field(ID_ROLE, NAME_ROLE, this.role_, VARNAME_ROLE);
            this.mediaType_ = _is.field(ID_MEDIATYPE, NAME_MEDIATYPE, this.mediaType_, VARNAME_MEDIATYPE);
            this.ucType_ = _is.field(ID_UCTYPE, NAME_UCTYPE, this.ucType_, VARNAME_UCTYPE);
            this.domain_ = _is.field(ID_DOMAIN, NAME_DOMAIN, this.domain_, VARNAME_DOMAIN);
        }

        @Override
        public void encodeOne(JsonOutStream _os) {
            _os.write(NAME_CEE, this.cee_, true);
            _os.write(NAME_STATE, this.state_);
            _os.write(NAME_DISPLAYNAME, this.displayName_, true);
            _os.write(NAME_ESPACEACCOUNT, this.espaceAccount_);
            _os.write(NAME_ROLE, this.role_);
            _os.write(NAME_MEDIATYPE, this.mediaType_);
            _os.write(NAME_UCTYPE, this.ucType_);
            _os.write(NAME_DOMAIN, this.domain_);
        }

        @Override
        public void decodeOne(JsonInStream _is) throws JsonCodecException {
            this.cee_ = _is.read(NAME_CEE, this.cee_);
            this.state_ = _is.read(NAME_STATE, this.state_);
            this.displayName_ = _is.read(NAME_DISPLAYNAME, this.displayName_);
            this.espaceAccount_ = _is.read(NAME_ESPACEACCOUNT, this.espaceAccount_);
            this.role_ = _is.read(NAME_ROLE, this.role_);
            this.mediaType_ = _is.read(NAME_MEDIATYPE, this.mediaType_);
            this.ucType_ = _is.read(NAME_UCTYPE, this.ucType_);
            this.domain_ = _is.read(NAME_DOMAIN, this.domain_);
        }

        @Override
        public void dumpOne(Dumper d) {
            d.write(NAME_CEE, this.cee_, true);
            d.write(NAME_STATE, this.state_);
            d.write(NAME_DISPLAYNAME, this.displayName_, true);
            d.write(NAME_ESPACEACCOUNT, this.espaceAccount_);
            d.write(NAME_ROLE, this.role_);
            d.write(NAME_MEDIATYPE, this.mediaType_);
            d.write(NAME_UCTYPE, this.ucType_);
            d.write(NAME_DOMAIN, this.domain_);
        }

        @Override
        public String getRootName() {
            return "userinfo";
        }
    }

    /**
     * Fixed serialization version for the outer message, separate from the one in UserInfo.
     */
    private static final long serialVersionUID = 7816005989741883108L;

    /**
     * Element name given to the XML calls for the users list. It equals the string
     * UserInfo.getRootName returns.
     */
    private static final String ELEMENTNAME_USERS = "userinfo";

    /**
     * Field names for XML and JSON. NAME_FILTERED ("isFiltered") is used only by the XML methods,
     * because the JSON and dump methods write and read the literal "filtered" instead.
     */
    private static final String NAME_CONFID = "confid";
    private static final String NAME_SBJ = "sbj";
    private static final String NAME_STARTTIME = "startTime";
    private static final String NAME_ENDTIME = "endTime";
    private static final String NAME_MUTE = "mute";
    private static final String NAME_LOCK = "lock";
    private static final String NAME_RECORD = "record";
    private static final String NAME_EMCEE = "emcee";
    private static final String NAME_CREATOR = "creator";
    private static final String NAME_NUM = "num";
    private static final String NAME_USERS = "users";
    private static final String NAME_FILTERED = "isFiltered";
    private static final String NAME_PARENTCONFID = "parentConfId";

    /**
     * All null, and passed only to the XML field calls.
     */
    private static final String VARNAME_CONFID = null;
    private static final String VARNAME_SBJ = null;
    private static final String VARNAME_STARTTIME = null;
    private static final String VARNAME_ENDTIME = null;
    private static final String VARNAME_MUTE = null;
    private static final String VARNAME_LOCK = null;
    private static final String VARNAME_RECORD = null;
    private static final String VARNAME_EMCEE = null;
    private static final String VARNAME_CREATOR = null;
    private static final String VARNAME_NUM = null;
    private static final String VARNAME_USERS = null;
    private static final String VARNAME_FILTERED = null;
    private static final String VARNAME_PARENTCONFID = null;

    // 编码顺序
    private static final int ID_CONFID = 1;
    private static final int ID_SBJ = 2;
    private static final int ID_STARTTIME = 3;
    private static final int ID_ENDTIME = 4;
    private static final int ID_MUTE = 5;
    private static final int ID_LOCK = 6;
    private static final int ID_RECORD = 7;
    private static final int ID_EMCEE = 8;
    private static final int ID_CREATOR = 9;
    private static final int ID_NUM = 10;
    private static final int ID_USERS = 11;
    private static final int ID_FILTERED = 12;
    /**
     * The IDs run from 1 to 13 in the same order as the calls in the XML encodeOne and decodeOne.
     * Users, at 11, is the only list-valued field.
     */
    private static final int ID_PARENTCONFID = 13;

    private String confid_;

    private String sbj_;

    private int startTime_;

    private int endTime_;

    private boolean mute_;

    private boolean lock_;

    private boolean record_;

    private String emcee_;

    private String creator_;

    private int num_;

    /**
     * Holds whatever collection the setter or a decode supplies, and stays null until one of them
     * assigns it.
     */
    private Collection<UserInfo> users_;

    /**
     * Stored as a short, not a boolean. It travels under the XML name "isFiltered" and the JSON
     * name "filtered".
     */
    private short filtered_;

    private String parentConfId_;

    /**
     * Leaves every field at its Java default: strings and users null, numbers 0, flags false.
     */
    public ConfUserInfoNotify() {

    }

    public String getConfid() {
        return this.confid_;
    }

    public void setConfid(String confid) {
        this.confid_ = confid;
    }

    public String getSbj() {
        return this.sbj_;
    }

    public void setSbj(String sbj) {
        this.sbj_ = sbj;
    }

    public int getStartTime() {
        return this.startTime_;
    }

    public void setStartTime(int startTime) {
        this.startTime_ = startTime;
    }

    public int getEndTime() {
        return this.endTime_;
    }

    public void setEndTime(int endTime) {
        this.endTime_ = endTime;
    }

    public boolean isMute() {
        return this.mute_;
    }

    public void setMute(boolean mute) {
        this.mute_ = mute;
    }

    public boolean isLock() {
        return this.lock_;
    }

    public void setLock(boolean lock) {
        this.lock_ = lock;
    }

    public boolean isRecord() {
        return this.record_;
    }

    public void setRecord(boolean record) {
        this.record_ = record;
    }

    public String getEmcee() {
        return this.emcee_;
    }

    public void setEmcee(String emcee) {
        this.emcee_ = emcee;
    }

    public String getCreator() {
        return this.creator_;
    }

    public void setCreator(String creator) {
        this.creator_ = creator;
    }

    public int getNum() {
        return this.num_;
    }

    public void setNum(int num) {
        this.num_ = num;
    }

    /**
     * Returns the stored collection itself, not a copy, so edits made by the caller show up in the
     * next encode.
     */
    public Collection<UserInfo> getUsers() {
        return this.users_;
    }

    /**
     * Keeps the caller's collection by reference. Passing null leaves users null until a later set
     * or decode assigns it.
     */
    public void setUsers(Collection<UserInfo> users) {
        this.users_ = users;
    }

    public short getFiltered() {
        return this.filtered_;
    }

    public void setFiltered(short filtered) {
        this.filtered_ = filtered;
    }

    public String getParentConfId() {
        return this.parentConfId_;
    }

    public void setParentConfId(String parentConfId) {
        this.parentConfId_ = parentConfId;
    }

    @Override
    public void encodeOne(XmlOutputStream _os) {
        _os.field(ID_CONFID, NAME_CONFID, this.confid_, VARNAME_CONFID);
        _os.field(ID_SBJ, NAME_SBJ, this.sbj_, VARNAME_SBJ, true);
        _os.field(ID_STARTTIME, NAME_STARTTIME, this.startTime_, VARNAME_STARTTIME);
        _os.field(ID_ENDTIME, NAME_ENDTIME, this.endTime_, VARNAME_ENDTIME);
        _os.field(ID_MUTE, NAME_MUTE, this.mute_, VARNAME_MUTE);
        _os.field(ID_LOCK, NAME_LOCK, this.lock_, VARNAME_LOCK);
        _os.field(ID_RECORD, NAME_RECORD, this.record_, VARNAME_RECORD);
        _os.field(ID_EMCEE, NAME_EMCEE, this.emcee_, VARNAME_EMCEE);
        _os.field(ID_CREATOR, NAME_CREATOR, this.creator_, VARNAME_CREATOR);
        _os.field(ID_NUM, NAME_NUM, this.num_, VARNAME_NUM);
        _os.field(ID_USERS, NAME_USERS, this.users_, VARNAME_USERS, ELEMENTNAME_USERS, UserInfo.class);
        _os.field(ID_FILTERED, NAME_FILTERED, this.filtered_, VARNAME_FILTERED);
        _os.field(ID_PARENTCONFID, NAME_PARENTCONFID, this.parentConfId_, VARNAME_PARENTCONFID);
    }

    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException {
        this.confid_ = _is.field(ID_CONFID, NAME_CONFID, this.confid_, VARNAME_CONFID);
        this.sbj_ = _is.field(ID_SBJ, NAME_SBJ, this.sbj_, VARNAME_SBJ);
        this.startTime_ = _is.field(ID_STARTTIME, NAME_STARTTIME, this.startTime_, VARNAME_STARTTIME);
        this.endTime_ = _is.field(ID_ENDTIME, NAME_ENDTIME, this.endTime_, VARNAME_ENDTIME);
        this.mute_ = _is.field(ID_MUTE, NAME_MUTE, this.mute_, VARNAME_MUTE);
        this.lock_ = _is.field(ID_LOCK, NAME_LOCK, this.lock_, VARNAME_LOCK);
        this.record_ = _is.field(ID_RECORD, NAME_RECORD, this.record_, VARNAME_RECORD);
        this.emcee_ = _is.field(ID_EMCEE, NAME_EMCEE, this.emcee_, VARNAME_EMCEE);
        this.creator_ = _is.field(ID_CREATOR, NAME_CREATOR, this.creator_, VARNAME_CREATOR);
        this.num_ = _is.field(ID_NUM, NAME_NUM, this.num_, VARNAME_NUM);
        this.users_ = _is.field(ID_USERS, NAME_USERS, this.users_, VARNAME_USERS, ELEMENTNAME_USERS, UserInfo.class);
        this.filtered_ = _is.field(ID_FILTERED, NAME_FILTERED, this.filtered_, VARNAME_FILTERED);
        this.parentConfId_ = _is.field(ID_PARENTCONFID, NAME_PARENTCONFID, this.parentConfId_, VARNAME_PARENTCONFID);
    }

    @Override
    public void encodeOne(JsonOutStream _os) {
        _os.write(NAME_CONFID, this.confid_);
        _os.write(NAME_SBJ, this.sbj_, true);
        _os.write(NAME_STARTTIME, this.startTime_);
        _os.write(NAME_ENDTIME, this.endTime_);
        _os.write(NAME_MUTE, this.mute_);
        _os.write(NAME_LOCK, this.lock_);
        _os.write(NAME_RECORD, this.record_);
        _os.write(NAME_EMCEE, this.emcee_);
        _os.write(NAME_CREATOR, this.creator_);
        _os.write(NAME_NUM, this.num_);
        _os.write(NAME_USERS, this.users_, UserInfo.class);
        // The key "filtered" differs from the XML name "isFiltered". The JSON decodeOne reads the
        // same "filtered" key, so a JSON round trip matches, but XML and JSON peers see this field
        // under different names.
        _os.write("filtered", this.filtered_);
        _os.write(NAME_PARENTCONFID, this.parentConfId_);
    }

    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException {
        this.confid_ = _is.read(NAME_CONFID, this.confid_);
        this.sbj_ = _is.read(NAME_SBJ, this.sbj_);
        this.startTime_ = _is.read(NAME_STARTTIME, this.startTime_);
        this.endTime_ = _is.read(NAME_ENDTIME, this.endTime_);
        this.mute_ = _is.read(NAME_MUTE, this.mute_);
        this.lock_ = _is.read(NAME_LOCK, this.lock_);
        this.record_ = _is.read(NAME_RECORD, this.record_);
        this.emcee_ = _is.read(NAME_EMCEE, this.emcee_);
        this.creator_ = _is.read(NAME_CREATOR, this.creator_);
        this.num_ = _is.read(NAME_NUM, this.num_);
        // Decoded with UserInfo.class as the element type, and the result replaces whatever users_
        // held before.
        this.users_ = _is.read(NAME_USERS, this.users_, UserInfo.class);
        this.filtered_ = _is.read("filtered", this.filtered_);
        this.parentConfId_ = _is.read(NAME_PARENTCONFID, this.parentConfId_);
    }

    @Override
    public void dumpOne(Dumper d) {
        d.write(NAME_CONFID, this.confid_);
        d.write(NAME_SBJ, this.sbj_, true);
        d.write(NAME_STARTTIME, this.startTime_);
        d.write(NAME_ENDTIME, this.endTime_);
        d.write(NAME_MUTE, this.mute_);
        d.write(NAME_LOCK, this.lock_);
        d.write(NAME_RECORD, this.record_);
        d.write(NAME_EMCEE, this.emcee_);
        d.write(NAME_CREATOR, this.creator_);
        d.write(NAME_NUM, this.num_);
        d.write(NAME_USERS, this.users_);
        d.write("filtered", this.filtered_);
        d.write(NAME_PARENTCONFID, this.parentConfId_);
    }

    @Override
    public String getRootName() {
        return "root";
    }

    /**
     * Command code for this message type. getCmdCode returns this same constant for every
     * instance.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_ConfUserInfoNotify;

    @Override
    public CmdCode getCmdCode() {
        return CMD_CODE;
    }
}
