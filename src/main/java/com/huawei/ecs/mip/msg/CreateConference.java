/*
 * Carries a conference-creation request as a flat set of strings and integers plus a collection of
 * member numbers, and converts it to and from XML and JSON and into a dump. The XML stream uses
 * each field's numeric id and name, while JSON and the dump use the name only. Every codec method
 * visits the fields in the same order, and the nested Num type is written the same way for each
 * list entry. The command code ties the class to its request type, and the XML top element is
 * named "root".
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.ArgMsg;
import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.util.Collection;

/**
 * Request to create a telephone (CTC) conference: its chair, subject, times and media, and the
 * numbers to call.
 */
public class CreateConference extends ArgMsg
{
    private static final long serialVersionUID = 6903405214406532745L;

    /**
     * getCmdCode returns this for every instance.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_CreateConferenceCTC;

    /** A conference member: the number to call and who it is. */
    public static class Num extends BaseObj
    {
        private static final long serialVersionUID = 2155913297651418906L;

        /**
         * In XML each field is written with both its id and its name; JSON and the dump use the
         * name alone.
         */
        private static final int ID_DISPLAYNAME = 1;
        private static final int ID_VALUE = 2;
        private static final int ID_ROLE = 3;
        private static final int ID_ACCOUNT = 4;
        private static final String NAME_DISPLAYNAME = "displayName";
        private static final String NAME_VALUE = "value";
        private static final String NAME_ROLE = "role";
        private static final String NAME_ACCOUNT = "account";

        /**
         * All four fields start as null or 0; only the setters and the decoders assign them.
         */
        private String displayName_;
        private String value_;
        private int role_;
        private String account_;

        public void setDisplayName(String displayName)
        {
            displayName_ = displayName;
        }

        public void setValue(String value)
        {
            value_ = value;
        }

        public void setRole(int role)
        {
            role_ = role;
        }

        public void setAccount(String account)
        {
            account_ = account;
        }

        @Override
        public void encodeOne(XmlOutputStream _os)
        {
            // In XML displayName, role and account become attributes of the num element, and value
            // becomes a child field even though its id is 2; the decoder reads them in the same
            // order.
            _os.attr(ID_DISPLAYNAME, NAME_DISPLAYNAME, displayName_, null);
            _os.attr(ID_ROLE, NAME_ROLE, role_, null);
            _os.attr(ID_ACCOUNT, NAME_ACCOUNT, account_, null);
            _os.field(ID_VALUE, NAME_VALUE, value_, null);
        }

        @Override
        public void decodeOne(XmlInputStream _is) throws XmlCodecException
        {
            displayName_ = _is.attr(ID_DISPLAYNAME, NAME_DISPLAYNAME, displayName_, null);
            role_ = _is.attr(ID_ROLE, NAME_ROLE, role_, null);
            account_ = _is.attr(ID_ACCOUNT, NAME_ACCOUNT, account_, null);
            value_ = _is.field(ID_VALUE, NAME_VALUE, value_, null);
        }

        @Override
        public void encodeOne(JsonOutStream _os)
        {
            _os.write(NAME_DISPLAYNAME, displayName_);
            // JSON writes all four as plain keys, with no split between attributes and fields.
            _os.write(NAME_ROLE, role_);
            _os.write(NAME_ACCOUNT, account_);
            _os.write(NAME_VALUE, value_);
        }

        @Override
        public void decodeOne(JsonInStream _is) throws JsonCodecException
        {
            displayName_ = _is.read(NAME_DISPLAYNAME, displayName_);
            role_ = _is.read(NAME_ROLE, role_);
            account_ = _is.read(NAME_ACCOUNT, account_);
            value_ = _is.read(NAME_VALUE, value_);
        }

        @Override
        public void dumpOne(Dumper d)
        {
            d.write(NAME_DISPLAYNAME, displayName_);
            d.write(NAME_ROLE, role_);
            d.write(NAME_ACCOUNT, account_);
            d.write(NAME_VALUE, value_);
        }

        @Override
        public String getRootName()
        {
            // Must match ELEMENTNAME_LIST, the item name the outer list uses in XML.
            return "num";
        }
    }

    /**
     * Ids run from 1 to 11 in the order the codec methods visit the fields.
     */
    private static final int ID_ACTIONTYPE = 1;
    private static final int ID_USER = 2;
    private static final int ID_EMCEE = 3;
    private static final int ID_SBJ = 4;
    private static final int ID_STARTTIME = 5;
    private static final int ID_ENDTIME = 6;
    private static final int ID_MEDIATYPE = 7;
    private static final int ID_TYPE = 8;
    private static final int ID_SENDMAIL = 9;
    private static final int ID_CONFCALLINGSWITCH = 10;
    private static final int ID_LIST = 11;
    private static final String NAME_ACTIONTYPE = "ActionType";
    private static final String NAME_USER = "user";
    private static final String NAME_EMCEE = "emcee";
    private static final String NAME_SBJ = "sbj";
    private static final String NAME_STARTTIME = "startTime";
    private static final String NAME_ENDTIME = "endTime";
    private static final String NAME_MEDIATYPE = "mediaType";
    private static final String NAME_TYPE = "type";
    private static final String NAME_SENDMAIL = "sendMail";
    private static final String NAME_CONFCALLINGSWITCH = "confCallingSwitch";
    private static final String NAME_LIST = "list";
    /**
     * This is the item element name for each Num inside the list element, and it equals
     * Num.getRootName().
     */
    private static final String ELEMENTNAME_LIST = "num";

    private String actionType_;
    private String user_;
    private String emcee_;
    private String sbj_;
    /**
     * Both times are plain ints, like the other numeric settings, so they are bound to the 32-bit
     * signed range.
     */
    private int startTime_;
    private int endTime_;
    private int mediaType_;
    private int type_;
    private int sendMail_;
    private int confCallingSwitch_;
    /**
     * Null until set or decoded; the setter stores the caller's collection itself, so later
     * changes to it show up in the message.
     */
    private Collection<Num> list_;

    public void setActionType(String actionType)
    {
        actionType_ = actionType;
    }

    public void setUser(String user)
    {
        user_ = user;
    }

    public void setEmcee(String emcee)
    {
        emcee_ = emcee;
    }

    public void setSbj(String sbj)
    {
        sbj_ = sbj;
    }

    public void setStartTime(int startTime)
    {
        startTime_ = startTime;
    }

    public void setEndTime(int endTime)
    {
        endTime_ = endTime;
    }

    public void setMediaType(int mediaType)
    {
        mediaType_ = mediaType;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    public void setSendMail(int sendMail)
    {
        sendMail_ = sendMail;
    }

    public void setConfCallingSwitch(int confCallingSwitch)
    {
        confCallingSwitch_ = confCallingSwitch;
    }

    public void setList(Collection<Num> list)
    {
        list_ = list;
    }

    @Override
    public void encodeOne(XmlOutputStream _os)
    {
        _os.field(ID_ACTIONTYPE, NAME_ACTIONTYPE, actionType_, null);
        _os.field(ID_USER, NAME_USER, user_, null);
        _os.field(ID_EMCEE, NAME_EMCEE, emcee_, null);
        _os.field(ID_SBJ, NAME_SBJ, sbj_, null);
        // Integers go through the same field call as strings, with the overload chosen by the
        // argument type.
        _os.field(ID_STARTTIME, NAME_STARTTIME, startTime_, null);
        _os.field(ID_ENDTIME, NAME_ENDTIME, endTime_, null);
        _os.field(ID_MEDIATYPE, NAME_MEDIATYPE, mediaType_, null);
        _os.field(ID_TYPE, NAME_TYPE, type_, null);
        _os.field(ID_SENDMAIL, NAME_SENDMAIL, sendMail_, null);
        _os.field(ID_CONFCALLINGSWITCH, NAME_CONFCALLINGSWITCH, confCallingSwitch_, null);
        // The list is written as a list element with one num item per entry, each typed as Num.
        _os.field(ID_LIST, NAME_LIST, list_, null, ELEMENTNAME_LIST, Num.class);
    }

    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        // Fields are read in the encode order, and each read is passed the field's current value.
        actionType_ = _is.field(ID_ACTIONTYPE, NAME_ACTIONTYPE, actionType_, null);
        user_ = _is.field(ID_USER, NAME_USER, user_, null);
        emcee_ = _is.field(ID_EMCEE, NAME_EMCEE, emcee_, null);
        sbj_ = _is.field(ID_SBJ, NAME_SBJ, sbj_, null);
        startTime_ = _is.field(ID_STARTTIME, NAME_STARTTIME, startTime_, null);
        endTime_ = _is.field(ID_ENDTIME, NAME_ENDTIME, endTime_, null);
        mediaType_ = _is.field(ID_MEDIATYPE, NAME_MEDIATYPE, mediaType_, null);
        type_ = _is.field(ID_TYPE, NAME_TYPE, type_, null);
        sendMail_ = _is.field(ID_SENDMAIL, NAME_SENDMAIL, sendMail_, null);
        confCallingSwitch_ = _is.field(ID_CONFCALLINGSWITCH, NAME_CONFCALLINGSWITCH, confCallingSwitch_, null);
        // Num.class tells the stream what to create for each num item.
        list_ = _is.field(ID_LIST, NAME_LIST, list_, null, ELEMENTNAME_LIST, Num.class);
    }

    @Override
    public void encodeOne(JsonOutStream _os)
    {
        _os.write(NAME_ACTIONTYPE, actionType_);
        _os.write(NAME_USER, user_);
        _os.write(NAME_EMCEE, emcee_);
        _os.write(NAME_SBJ, sbj_);
        _os.write(NAME_STARTTIME, startTime_);
        _os.write(NAME_ENDTIME, endTime_);
        _os.write(NAME_MEDIATYPE, mediaType_);
        _os.write(NAME_TYPE, type_);
        _os.write(NAME_SENDMAIL, sendMail_);
        _os.write(NAME_CONFCALLINGSWITCH, confCallingSwitch_);
        // In JSON the list becomes one array under "list", so no item name is needed.
        _os.write(NAME_LIST, list_, Num.class);
    }

    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        // JSON decoding mirrors XML decoding key by key, but without ids.
        actionType_ = _is.read(NAME_ACTIONTYPE, actionType_);
        user_ = _is.read(NAME_USER, user_);
        emcee_ = _is.read(NAME_EMCEE, emcee_);
        sbj_ = _is.read(NAME_SBJ, sbj_);
        startTime_ = _is.read(NAME_STARTTIME, startTime_);
        endTime_ = _is.read(NAME_ENDTIME, endTime_);
        mediaType_ = _is.read(NAME_MEDIATYPE, mediaType_);
        type_ = _is.read(NAME_TYPE, type_);
        sendMail_ = _is.read(NAME_SENDMAIL, sendMail_);
        confCallingSwitch_ = _is.read(NAME_CONFCALLINGSWITCH, confCallingSwitch_);
        // Decoding replaces list_ with the collection the stream hands back for "list".
        list_ = _is.read(NAME_LIST, list_, Num.class);
    }

    @Override
    public void dumpOne(Dumper d)
    {
        d.write(NAME_ACTIONTYPE, actionType_);
        d.write(NAME_USER, user_);
        d.write(NAME_EMCEE, emcee_);
        d.write(NAME_SBJ, sbj_);
        d.write(NAME_STARTTIME, startTime_);
        d.write(NAME_ENDTIME, endTime_);
        d.write(NAME_MEDIATYPE, mediaType_);
        d.write(NAME_TYPE, type_);
        d.write(NAME_SENDMAIL, sendMail_);
        d.write(NAME_CONFCALLINGSWITCH, confCallingSwitch_);
        // Unlike JSON, the dump passes no element class for the list.
        d.write(NAME_LIST, list_);
    }

    @Override
    public String getRootName()
    {
        // The top element name "root" matches the root element in the message metadata.
        return "root";
    }

    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
