/*
 * Holds one friend presence-change notification and converts it between Java fields and three
 * outside forms: an XML element named presence, a flat JSON object, and a Dumper listing. Values
 * come in through setters or the two decodeOne methods, and go out through getters, the two
 * encodeOne methods and dumpOne. All five of these codec methods visit the same 36 values in one
 * fixed order, which matches the ID numbers 1 to 36. The softClient slot and each of the six
 * IPPhone slots carry a main string, a funcid string and a camera int, and each IPPhone slot is
 * followed by its own number string.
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
 * The overriding methods below supply this message's parts of the NotifyMsg contract: root element
 * name, command code, and per-format encoding, decoding and dumping of the body.
 */
public class FriendStateChangedNotify extends NotifyMsg {
    /**
     * Every VARNAME constant is null, so each attr and field call below receives null as its last
     * argument; field_attr calls pass literal strings such as softClient_funcid in that position
     * instead.
     */
    private static final String VARNAME_FROM = null;
    private static final String VARNAME_TO = null;
    private static final String VARNAME_TYPE = null;
    private static final String VARNAME_SHOW = null;
    private static final String VARNAME_STATUS = null;
    private static final String VARNAME_CT = null;
    private static final String VARNAME_CD = null;
    private static final String VARNAME_EXCHANGE = null;
    private static final String VARNAME_SOFTCLIENT = null;
    private static final String VARNAME_IPPHONE1 = null;
    private static final String VARNAME_NUMBER1 = null;
    private static final String VARNAME_IPPHONE2 = null;
    private static final String VARNAME_NUMBER2 = null;
    private static final String VARNAME_IPPHONE3 = null;
    private static final String VARNAME_NUMBER3 = null;
    private static final String VARNAME_IPPHONE4 = null;
    private static final String VARNAME_NUMBER4 = null;
    private static final String VARNAME_IPPHONE5 = null;
    private static final String VARNAME_NUMBER5 = null;
    private static final String VARNAME_IPPHONE6 = null;
    private static final String VARNAME_NUMBER6 = null;
    private static final String VARNAME_BD = null;

    /**
     * Element, attribute and key names. The seven FUNCID constants all hold funcid and the seven
     * CAMERA constants all hold camera. In XML each one is paired with its owning element name, so
     * the repeats do not collide there.
     */
    private static final String NAME_FROM = "from";
    private static final String NAME_TO = "to";
    private static final String NAME_TYPE = "type";
    private static final String NAME_SHOW = "show";
    private static final String NAME_STATUS = "status";
    private static final String NAME_CT = "ct";
    private static final String NAME_CD = "cd";
    private static final String NAME_EXCHANGE = "exchange";
    private static final String NAME_SOFTCLIENT = "softClient";
    private static final String NAME_SOFTCLIENTFUNCID = "funcid";
    private static final String NAME_SOFTCLIENTCAMERA = "camera";
    private static final String NAME_IPPHONE1 = "IPPhone1";
    private static final String NAME_IPPHONE1FUNCID = "funcid";
    private static final String NAME_IPPHONE1CAMERA = "camera";
    private static final String NAME_NUMBER1 = "number1";
    private static final String NAME_IPPHONE2 = "IPPhone2";
    private static final String NAME_IPPHONE2FUNCID = "funcid";
    private static final String NAME_IPPHONE2CAMERA = "camera";
    private static final String NAME_NUMBER2 = "number2";
    private static final String NAME_IPPHONE3 = "IPPhone3";
    private static final String NAME_IPPHONE3FUNCID = "funcid";
    private static final String NAME_IPPHONE3CAMERA = "camera";
    private static final String NAME_NUMBER3 = "number3";
    private static final String NAME_IPPHONE4 = "IPPhone4";
    private static final String NAME_IPPHONE4FUNCID = "funcid";
    private static final String NAME_IPPHONE4CAMERA = "camera";
    private static final String NAME_NUMBER4 = "number4";
    private static final String NAME_IPPHONE5 = "IPPhone5";
    private static final String NAME_IPPHONE5FUNCID = "funcid";
    private static final String NAME_IPPHONE5CAMERA = "camera";
    private static final String NAME_NUMBER5 = "number5";
    private static final String NAME_IPPHONE6 = "IPPhone6";
    private static final String NAME_IPPHONE6FUNCID = "funcid";
    private static final String NAME_IPPHONE6CAMERA = "camera";
    private static final String NAME_NUMBER6 = "number6";
    private static final String NAME_BD = "bd";

    /**
     * Numeric tags passed to the XML stream calls, one per value. They run 1 to 36 in the order
     * every codec method visits the fields, so a new value needs a number and a place at the same
     * position in all five methods to keep those orders aligned.
     */
    private static final int ID_FROM = 1;
    private static final int ID_TO = 2;
    private static final int ID_TYPE = 3;
    private static final int ID_SHOW = 4;
    private static final int ID_STATUS = 5;
    private static final int ID_CT = 6;
    private static final int ID_CD = 7;
    private static final int ID_EXCHANGE = 8;
    private static final int ID_SOFTCLIENT = 9;
    private static final int ID_SOFTCLIENTFUNCID = 10;
    private static final int ID_SOFTCLIENTCAMERA = 11;
    private static final int ID_IPPHONE1 = 12;
    private static final int ID_IPPHONE1FUNCID = 13;
    private static final int ID_IPPHONE1CAMERA = 14;
    private static final int ID_NUMBER1 = 15;
    private static final int ID_IPPHONE2 = 16;
    private static final int ID_IPPHONE2FUNCID = 17;
    private static final int ID_IPPHONE2CAMERA = 18;
    private static final int ID_NUMBER2 = 19;
    private static final int ID_IPPHONE3 = 20;
    private static final int ID_IPPHONE3FUNCID = 21;
    private static final int ID_IPPHONE3CAMERA = 22;
    private static final int ID_NUMBER3 = 23;
    private static final int ID_IPPHONE4 = 24;
    private static final int ID_IPPHONE4FUNCID = 25;
    private static final int ID_IPPHONE4CAMERA = 26;
    private static final int ID_NUMBER4 = 27;
    private static final int ID_IPPHONE5 = 28;
    private static final int ID_IPPHONE5FUNCID = 29;
    private static final int ID_IPPHONE5CAMERA = 30;
    private static final int ID_NUMBER5 = 31;
    private static final int ID_IPPHONE6 = 32;
    private static final int ID_IPPHONE6FUNCID = 33;
    private static final int ID_IPPHONE6CAMERA = 34;
    private static final int ID_NUMBER6 = 35;
    private static final int ID_BD = 36;

    /**
     * Command code that getCmdCode returns; being public static, it can be read without an
     * instance.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_FriendStateChanged;

    /**
     * Under Java serialization, changing this value stops streams written with the old value from
     * loading.
     */
    @SuppressWarnings("all")
    private static final long serialVersionUID = 4783458635748713621L;
    /**
     * from, to and type are the only values written and read with attr in XML; every other field
     * uses field or field_attr.
     */
    private String from_;
    private String to_;
    private String type_;
    private String show_;
    private String status_;
    /**
     * ct starts at -1 rather than 0, so a new instance encodes -1 for ct until setCt or a decode
     * stores another value.
     */
    private int ct_ = -1;
    private String cd_;
    /**
     * exchange also starts at -1 and is encoded as -1 until it is set or decoded.
     */
    private int exchange_ = -1;
    private String softClient_;
    private String softClientFuncid_;
    /**
     * The camera ints keep Java's default of 0 until they are set or decoded, unlike ct and
     * exchange.
     */
    private int softClientCamera_;
    private String IPPhone1_;
    private String IPPhone1Funcid_;
    private int IPPhone1Camera_;
    private String number1_;
    private String IPPhone2_;
    private String IPPhone2Funcid_;
    private int IPPhone2Camera_;
    private String number2_;
    private String IPPhone3_;
    private String IPPhone3Funcid_;
    private int IPPhone3Camera_;
    private String number3_;
    private String IPPhone4_;
    private String IPPhone4Funcid_;
    private int IPPhone4Camera_;
    private String number4_;
    private String IPPhone5_;
    private String IPPhone5Funcid_;
    private int IPPhone5Camera_;
    private String number5_;
    private String IPPhone6_;
    private String IPPhone6Funcid_;
    private int IPPhone6Camera_;
    private String number6_;
    private String bd_;

    /**
     * Leaves every string null, every camera int 0, and ct and exchange at -1. Callers fill in the
     * rest through setters or a decodeOne call.
     */
    public FriendStateChangedNotify() {
    }

    public String getFrom (){
        return this.from_;
    }

    public void setFrom (String from){
        this.from_ = from;
    }


    public String getTo (){
        return this.to_;
    }

    public void setTo (String to){
        this.to_ = to;
    }


    public String getType (){
        return this.type_;
    }

    public void setType (String type){
        this.type_ = type;
    }


    public String getShow (){
        return this.show_;
    }

    public void setShow (String show){
        this.show_ = show;
    }


    public String getStatus (){
        return this.status_;
    }

    public void setStatus (String status){
        this.status_ = status;
    }


    public int getCt (){
        return this.ct_;
    }

    /**
     * No range check: any int, including -1, is stored and later encoded as given.
     */
    public void setCt (int ct){
        this.ct_ = ct;
    }


    public String getCd (){
        return this.cd_;
    }

    public void setCd (String cd){
        this.cd_ = cd;
    }


    public int getExchange (){
        return this.exchange_;
    }

    /**
     * Stored without a check. Because -1 is also the initial value, a stored -1 cannot be told
     * apart from a field that was never touched.
     */
    public void setExchange (int exchange){
        this.exchange_ = exchange;
    }


    public String getSoftClient (){
        return this.softClient_;
    }

    public void setSoftClient (String softClient){
        this.softClient_ = softClient;
    }


    /**
     * The underscore names of this accessor and the other funcid and camera accessors match the
     * literal strings passed to field_attr in the XML methods. The JSON keys drop the underscore,
     * as in softClientFuncid.
     */
    public String getSoftClient_funcid (){
        return this.softClientFuncid_;
    }

    public void setSoftClient_funcid (String softClientFuncid){
        this.softClientFuncid_ = softClientFuncid;
    }


    public int getSoftClient_camera (){
        return this.softClientCamera_;
    }

    public void setSoftClient_camera (int softClientCamera){
        this.softClientCamera_ = softClientCamera;
    }


    /**
     * Slot 1 of six phone groups with the same layout. In every format, a group's IPPhone, funcid,
     * camera and number values are encoded together in that order.
     */
    public String getIPPhone1 (){
        return this.IPPhone1_;
    }

    public void setIPPhone1 (String IPPhone1){
        this.IPPhone1_ = IPPhone1;
    }


    public String getIPPhone1_funcid (){
        return this.IPPhone1Funcid_;
    }

    public void setIPPhone1_funcid (String IPPhone1Funcid){
        this.IPPhone1Funcid_ = IPPhone1Funcid;
    }


    public int getIPPhone1_camera (){
        return this.IPPhone1Camera_;
    }

    public void setIPPhone1_camera (int IPPhone1Camera){
        this.IPPhone1Camera_ = IPPhone1Camera;
    }


    /**
     * number1 is encoded as its own element or key right after the IPPhone1 group, not as an
     * attribute of IPPhone1.
     */
    public String getNumber1 (){
        return this.number1_;
    }

    public void setNumber1 (String number1){
        this.number1_ = number1;
    }


    public String getIPPhone2 (){
        return this.IPPhone2_;
    }

    public void setIPPhone2 (String IPPhone2){
        this.IPPhone2_ = IPPhone2;
    }


    public String getIPPhone2_funcid (){
        return this.IPPhone2Funcid_;
    }

    public void setIPPhone2_funcid (String IPPhone2Funcid){
        this.IPPhone2Funcid_ = IPPhone2Funcid;
    }


    public int getIPPhone2_camera (){
        return this.IPPhone2Camera_;
    }

    public void setIPPhone2_camera (int IPPhone2Camera){
        this.IPPhone2Camera_ = IPPhone2Camera;
    }


    public String getNumber2 (){
        return this.number2_;
    }

    public void setNumber2 (String number2){
        this.number2_ = number2;
    }


    public String getIPPhone3 (){
        return this.IPPhone3_;
    }

    public void setIPPhone3 (String IPPhone3){
        this.IPPhone3_ = IPPhone3;
    }


    public String getIPPhone3_funcid (){
        return this.IPPhone3Funcid_;
    }

    public void setIPPhone3_funcid (String IPPhone3Funcid){
        this.IPPhone3Funcid_ = IPPhone3Funcid;
    }


    public int getIPPhone3_camera (){
        return this.IPPhone3Camera_;
    }

    public void setIPPhone3_camera (int IPPhone3Camera){
        this.IPPhone3Camera_ = IPPhone3Camera;
    }


    public String getNumber3 (){
        return this.number3_;
    }

    public void setNumber3 (String number3){
        this.number3_ = number3;
    }


    public String getIPPhone4 (){
        return this.IPPhone4_;
    }

    public void setIPPhone4 (String IPPhone4){
        this.IPPhone4_ = IPPhone4;
    }


    public String getIPPhone4_funcid (){
        return this.IPPhone4Funcid_;
    }

    public void setIPPhone4_funcid (String IPPhone4Funcid){
        this.IPPhone4Funcid_ = IPPhone4Funcid;
    }


    public int getIPPhone4_camera (){
        return this.IPPhone4Camera_;
    }

    public void setIPPhone4_camera (int IPPhone4Camera){
        this.IPPhone4Camera_ = IPPhone4Camera;
    }


    public String getNumber4 (){
        return this.number4_;
    }

    public void setNumber4 (String number4){
        this.number4_ = number4;
    }


    public String getIPPhone5 (){
        return this.IPPhone5_;
    }

    public void setIPPhone5 (String IPPhone5){
        this.IPPhone5_ = IPPhone5;
    }


    public String getIPPhone5_funcid (){
        return this.IPPhone5Funcid_;
    }

    public void setIPPhone5_funcid (String IPPhone5Funcid){
        this.IPPhone5Funcid_ = IPPhone5Funcid;
    }


    public int getIPPhone5_camera (){
        return this.IPPhone5Camera_;
    }

    public void setIPPhone5_camera (int IPPhone5Camera){
        this.IPPhone5Camera_ = IPPhone5Camera;
    }


    public String getNumber5 (){
        return this.number5_;
    }

    public void setNumber5 (String number5){
        this.number5_ = number5;
    }


    public String getIPPhone6 (){
        return this.IPPhone6_;
    }

    public void setIPPhone6 (String IPPhone6){
        this.IPPhone6_ = IPPhone6;
    }


    public String getIPPhone6_funcid (){
        return this.IPPhone6Funcid_;
    }

    public void setIPPhone6_funcid (String IPPhone6Funcid){
        this.IPPhone6Funcid_ = IPPhone6Funcid;
    }


    public int getIPPhone6_camera (){
        return this.IPPhone6Camera_;
    }

    /**
     * Every phone slot is written by the encoders whether or not it was set; what a stream emits
     * for a null string or a zero camera is decided by that stream.
     */
    public void setIPPhone6_camera (int IPPhone6Camera){
        this.IPPhone6Camera_ = IPPhone6Camera;
    }


    public String getNumber6 (){
        return this.number6_;
    }

    public void setNumber6 (String number6){
        this.number6_ = number6;
    }


    /**
     * bd is the last value in every encoding and decoding, after the sixth phone group.
     */
    public String getBd (){
        return this.bd_;
    }

    public void setBd (String bd){
        this.bd_ = bd;
    }



    /**
     * Writes the body of the presence element. from, to and type go through attr and the other
     * values through field. Each funcid and camera goes through field_attr, which is given the
     * name of the element written just before it as its second argument.
     */
    @Override
	public void encodeOne(XmlOutputStream _os) {
        _os.attr(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
        _os.attr(ID_TO, NAME_TO, to_, VARNAME_TO);
        _os.attr(ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);

        // From here on values use field. show and status are strings, while ct and exchange are
        // ints.
        _os.field(ID_SHOW, NAME_SHOW, show_, VARNAME_SHOW);
        _os.field(ID_STATUS, NAME_STATUS, status_, VARNAME_STATUS);
        _os.field(ID_CT, NAME_CT, ct_, VARNAME_CT);
        // Only cd gets an extra true argument, here and in the JSON and dump writers; neither
        // decoder passes it when reading cd.
        _os.field(ID_CD, NAME_CD, cd_, VARNAME_CD, true);
        _os.field(ID_EXCHANGE, NAME_EXCHANGE, exchange_, VARNAME_EXCHANGE);
        _os.field(ID_SOFTCLIENT, NAME_SOFTCLIENT, softClient_, VARNAME_SOFTCLIENT);
        // Attaches funcid and camera under the softClient element name. The last argument is a
        // literal string, since no VARNAME constant is declared for funcid or camera.
        _os.field_attr(ID_SOFTCLIENTFUNCID, NAME_SOFTCLIENT, NAME_SOFTCLIENTFUNCID, softClientFuncid_, "softClient_funcid");
        _os.field_attr(ID_SOFTCLIENTCAMERA, NAME_SOFTCLIENT, NAME_SOFTCLIENTCAMERA, softClientCamera_, "softClient_camera");
        // The same three-call pattern repeats for IPPhone1 to IPPhone6, and each group is followed
        // by its number field.
        _os.field(ID_IPPHONE1, NAME_IPPHONE1, IPPhone1_, VARNAME_IPPHONE1);
        _os.field_attr(ID_IPPHONE1FUNCID, NAME_IPPHONE1, NAME_IPPHONE1FUNCID, IPPhone1Funcid_, "IPPhone1_funcid");
        _os.field_attr(ID_IPPHONE1CAMERA, NAME_IPPHONE1, NAME_IPPHONE1CAMERA, IPPhone1Camera_, "IPPhone1_camera");
        _os.field(ID_NUMBER1, NAME_NUMBER1, number1_, VARNAME_NUMBER1);
        _os.field(ID_IPPHONE2, NAME_IPPHONE2, IPPhone2_, VARNAME_IPPHONE2);
        _os.field_attr(ID_IPPHONE2FUNCID, NAME_IPPHONE2, NAME_IPPHONE2FUNCID, IPPhone2Funcid_, "IPPhone2_funcid");
        _os.field_attr(ID_IPPHONE2CAMERA, NAME_IPPHONE2, NAME_IPPHONE2CAMERA, IPPhone2Camera_, "IPPhone2_camera");
        _os.field(ID_NUMBER2, NAME_NUMBER2, number2_, VARNAME_NUMBER2);
        _os.field(ID_IPPHONE3, NAME_IPPHONE3, IPPhone3_, VARNAME_IPPHONE3);
        _os.field_attr(ID_IPPHONE3FUNCID, NAME_IPPHONE3, NAME_IPPHONE3FUNCID, IPPhone3Funcid_, "IPPhone3_funcid");
        _os.field_attr(ID_IPPHONE3CAMERA, NAME_IPPHONE3, NAME_IPPHONE3CAMERA, IPPhone3Camera_, "IPPhone3_camera");
        _os.field(ID_NUMBER3, NAME_NUMBER3, number3_, VARNAME_NUMBER3);
        _os.field(ID_IPPHONE4, NAME_IPPHONE4, IPPhone4_, VARNAME_IPPHONE4);
        _os.field_attr(ID_IPPHONE4FUNCID, NAME_IPPHONE4, NAME_IPPHONE4FUNCID, IPPhone4Funcid_, "IPPhone4_funcid");
        _os.field_attr(ID_IPPHONE4CAMERA, NAME_IPPHONE4, NAME_IPPHONE4CAMERA, IPPhone4Camera_, "IPPhone4_camera");
        _os.field(ID_NUMBER4, NAME_NUMBER4, number4_, VARNAME_NUMBER4);
        _os.field(ID_IPPHONE5, NAME_IPPHONE5, IPPhone5_, VARNAME_IPPHONE5);
        _os.field_attr(ID_IPPHONE5FUNCID, NAME_IPPHONE5, NAME_IPPHONE5FUNCID, IPPhone5Funcid_, "IPPhone5_funcid");
        _os.field_attr(ID_IPPHONE5CAMERA, NAME_IPPHONE5, NAME_IPPHONE5CAMERA, IPPhone5Camera_, "IPPhone5_camera");
        _os.field(ID_NUMBER5, NAME_NUMBER5, number5_, VARNAME_NUMBER5);
        _os.field(ID_IPPHONE6, NAME_IPPHONE6, IPPhone6_, VARNAME_IPPHONE6);
        _os.field_attr(ID_IPPHONE6FUNCID, NAME_IPPHONE6, NAME_IPPHONE6FUNCID, IPPhone6Funcid_, "IPPhone6_funcid");
        _os.field_attr(ID_IPPHONE6CAMERA, NAME_IPPHONE6, NAME_IPPHONE6CAMERA, IPPhone6Camera_, "IPPhone6_camera");
        _os.field(ID_NUMBER6, NAME_NUMBER6, number6_, VARNAME_NUMBER6);
        // bd closes the body. A value appended after it must also be appended in both decoders,
        // the JSON writer and dumpOne so that the orders stay the same.
        _os.field(ID_BD, NAME_BD, bd_, VARNAME_BD);
    }

    /**
     * Reads values in the order encodeOne writes them. Each call receives the field's current
     * value, and its result replaces the field. On a new instance those inputs are null for
     * strings, 0 for camera ints and -1 for ct and exchange.
     */
    @Override
	public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        // from, to and type are read with attr, mirroring how encodeOne writes them.
        from_ = _is.attr(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
        to_ = _is.attr(ID_TO, NAME_TO, to_, VARNAME_TO);
        type_ = _is.attr(ID_TYPE, NAME_TYPE, type_, VARNAME_TYPE);

        show_ = _is.field(ID_SHOW, NAME_SHOW, show_, VARNAME_SHOW);
        status_ = _is.field(ID_STATUS, NAME_STATUS, status_, VARNAME_STATUS);
        ct_ = _is.field(ID_CT, NAME_CT, ct_, VARNAME_CT);
        // cd is read with the same four arguments as the other fields, without the true that the
        // writers pass.
        cd_ = _is.field(ID_CD, NAME_CD, cd_, VARNAME_CD);
        exchange_ = _is.field(ID_EXCHANGE, NAME_EXCHANGE, exchange_, VARNAME_EXCHANGE);
        softClient_ = _is.field(ID_SOFTCLIENT, NAME_SOFTCLIENT, softClient_, VARNAME_SOFTCLIENT);
        // field_attr gets the same element name and attribute name pair that encodeOne used, so
        // funcid and camera are looked up under softClient.
        softClientFuncid_ = _is.field_attr(ID_SOFTCLIENTFUNCID, NAME_SOFTCLIENT, NAME_SOFTCLIENTFUNCID, softClientFuncid_, "softClient_funcid");
        softClientCamera_ = _is.field_attr(ID_SOFTCLIENTCAMERA, NAME_SOFTCLIENT, NAME_SOFTCLIENTCAMERA, softClientCamera_, "softClient_camera");
        IPPhone1_ = _is.field(ID_IPPHONE1, NAME_IPPHONE1, IPPhone1_, VARNAME_IPPHONE1);
        IPPhone1Funcid_ = _is.field_attr(ID_IPPHONE1FUNCID, NAME_IPPHONE1, NAME_IPPHONE1FUNCID, IPPhone1Funcid_, "IPPhone1_funcid");
        IPPhone1Camera_ = _is.field_attr(ID_IPPHONE1CAMERA, NAME_IPPHONE1, NAME_IPPHONE1CAMERA, IPPhone1Camera_, "IPPhone1_camera");
        number1_ = _is.field(ID_NUMBER1, NAME_NUMBER1, number1_, VARNAME_NUMBER1);
        IPPhone2_ = _is.field(ID_IPPHONE2, NAME_IPPHONE2, IPPhone2_, VARNAME_IPPHONE2);
        IPPhone2Funcid_ = _is.field_attr(ID_IPPHONE2FUNCID, NAME_IPPHONE2, NAME_IPPHONE2FUNCID, IPPhone2Funcid_, "IPPhone2_funcid");
        IPPhone2Camera_ = _is.field_attr(ID_IPPHONE2CAMERA, NAME_IPPHONE2, NAME_IPPHONE2CAMERA, IPPhone2Camera_, "IPPhone2_camera");
        number2_ = _is.field(ID_NUMBER2, NAME_NUMBER2, number2_, VARNAME_NUMBER2);
        IPPhone3_ = _is.field(ID_IPPHONE3, NAME_IPPHONE3, IPPhone3_, VARNAME_IPPHONE3);
        IPPhone3Funcid_ = _is.field_attr(ID_IPPHONE3FUNCID, NAME_IPPHONE3, NAME_IPPHONE3FUNCID, IPPhone3Funcid_, "IPPhone3_funcid");
        IPPhone3Camera_ = _is.field_attr(ID_IPPHONE3CAMERA, NAME_IPPHONE3, NAME_IPPHONE3CAMERA, IPPhone3Camera_, "IPPhone3_camera");
        number3_ = _is.field(ID_NUMBER3, NAME_NUMBER3, number3_, VARNAME_NUMBER3);
        IPPhone4_ = _is.field(ID_IPPHONE4, NAME_IPPHONE4, IPPhone4_, VARNAME_IPPHONE4);
        IPPhone4Funcid_ = _is.field_attr(ID_IPPHONE4FUNCID, NAME_IPPHONE4, NAME_IPPHONE4FUNCID, IPPhone4Funcid_, "IPPhone4_funcid");
        IPPhone4Camera_ = _is.field_attr(ID_IPPHONE4CAMERA, NAME_IPPHONE4, NAME_IPPHONE4CAMERA, IPPhone4Camera_, "IPPhone4_camera");
        number4_ = _is.field(ID_NUMBER4, NAME_NUMBER4, number4_, VARNAME_NUMBER4);
        IPPhone5_ = _is.field(ID_IPPHONE5, NAME_IPPHONE5, IPPhone5_, VARNAME_IPPHONE5);
        IPPhone5Funcid_ = _is.field_attr(ID_IPPHONE5FUNCID, NAME_IPPHONE5, NAME_IPPHONE5FUNCID, IPPhone5Funcid_, "IPPhone5_funcid");
        IPPhone5Camera_ = _is.field_attr(ID_IPPHONE5CAMERA, NAME_IPPHONE5, NAME_IPPHONE5CAMERA, IPPhone5Camera_, "IPPhone5_camera");
        number5_ = _is.field(ID_NUMBER5, NAME_NUMBER5, number5_, VARNAME_NUMBER5);
        IPPhone6_ = _is.field(ID_IPPHONE6, NAME_IPPHONE6, IPPhone6_, VARNAME_IPPHONE6);
        IPPhone6Funcid_ = _is.field_attr(ID_IPPHONE6FUNCID, NAME_IPPHONE6, NAME_IPPHONE6FUNCID, IPPhone6Funcid_, "IPPhone6_funcid");
        IPPhone6Camera_ = _is.field_attr(ID_IPPHONE6CAMERA, NAME_IPPHONE6, NAME_IPPHONE6CAMERA, IPPhone6Camera_, "IPPhone6_camera");
        number6_ = _is.field(ID_NUMBER6, NAME_NUMBER6, number6_, VARNAME_NUMBER6);
        bd_ = _is.field(ID_BD, NAME_BD, bd_, VARNAME_BD);
    }

    /**
     * Writes a flat JSON object with one key per value, in the same order as the XML writer. Keys
     * come from the NAME constants except for funcid and camera. Those use literal keys such as
     * IPPhone3Funcid, because the shared constants funcid and camera would repeat seven times in
     * one object.
     */
    @Override
    public void encodeOne(JsonOutStream _os) {
        _os.write(NAME_FROM, from_);
        _os.write(NAME_TO, to_);
        _os.write(NAME_TYPE, type_);
        _os.write(NAME_SHOW, show_);
        _os.write(NAME_STATUS, status_);
        _os.write(NAME_CT, ct_);
        _os.write(NAME_CD, cd_, true);
        _os.write(NAME_EXCHANGE, exchange_);
        _os.write(NAME_SOFTCLIENT, softClient_);
        // The XML attributes become sibling keys here: softClientFuncid and softClientCamera sit
        // beside softClient instead of inside it.
        _os.write("softClientFuncid", softClientFuncid_);
        _os.write("softClientCamera", softClientCamera_);
        _os.write(NAME_IPPHONE1, IPPhone1_);
        _os.write("IPPhone1Funcid", IPPhone1Funcid_);
        _os.write("IPPhone1Camera", IPPhone1Camera_);
        _os.write(NAME_NUMBER1, number1_);
        _os.write(NAME_IPPHONE2, IPPhone2_);
        _os.write("IPPhone2Funcid", IPPhone2Funcid_);
        _os.write("IPPhone2Camera", IPPhone2Camera_);
        _os.write(NAME_NUMBER2, number2_);
        _os.write(NAME_IPPHONE3, IPPhone3_);
        _os.write("IPPhone3Funcid", IPPhone3Funcid_);
        _os.write("IPPhone3Camera", IPPhone3Camera_);
        _os.write(NAME_NUMBER3, number3_);
        _os.write(NAME_IPPHONE4, IPPhone4_);
        _os.write("IPPhone4Funcid", IPPhone4Funcid_);
        _os.write("IPPhone4Camera", IPPhone4Camera_);
        _os.write(NAME_NUMBER4, number4_);
        _os.write(NAME_IPPHONE5, IPPhone5_);
        _os.write("IPPhone5Funcid", IPPhone5Funcid_);
        _os.write("IPPhone5Camera", IPPhone5Camera_);
        _os.write(NAME_NUMBER5, number5_);
        _os.write(NAME_IPPHONE6, IPPhone6_);
        _os.write("IPPhone6Funcid", IPPhone6Funcid_);
        _os.write("IPPhone6Camera", IPPhone6Camera_);
        _os.write(NAME_NUMBER6, number6_);
        _os.write(NAME_BD, bd_);
    }

    /**
     * Reads the keys written by the JSON encodeOne in the same order. The literal keys must be
     * spelled exactly as the writer spells them, as in IPPhone4Funcid, for a round trip to carry
     * those values. As in the XML reader, each call gets the current field value and its result
     * replaces it.
     */
    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException {
        from_ = _is.read(NAME_FROM, from_);
        to_ = _is.read(NAME_TO, to_);
        type_ = _is.read(NAME_TYPE, type_);
        show_ = _is.read(NAME_SHOW, show_);
        status_ = _is.read(NAME_STATUS, status_);
        // ct and exchange are read as ints, and a fresh instance passes -1 into these calls.
        ct_ = _is.read(NAME_CT, ct_);
        cd_ = _is.read(NAME_CD, cd_);
        exchange_ = _is.read(NAME_EXCHANGE, exchange_);
        softClient_ = _is.read(NAME_SOFTCLIENT, softClient_);
        softClientFuncid_ = _is.read("softClientFuncid", softClientFuncid_);
        softClientCamera_ = _is.read("softClientCamera", softClientCamera_);
        IPPhone1_ = _is.read(NAME_IPPHONE1, IPPhone1_);
        IPPhone1Funcid_ = _is.read("IPPhone1Funcid", IPPhone1Funcid_);
        IPPhone1Camera_ = _is.read("IPPhone1Camera", IPPhone1Camera_);
        number1_ = _is.read(NAME_NUMBER1, number1_);
        IPPhone2_ = _is.read(NAME_IPPHONE2, IPPhone2_);
        IPPhone2Funcid_ = _is.read("IPPhone2Funcid", IPPhone2Funcid_);
        IPPhone2Camera_ = _is.read("IPPhone2Camera", IPPhone2Camera_);
        number2_ = _is.read(NAME_NUMBER2, number2_);
        IPPhone3_ = _is.read(NAME_IPPHONE3, IPPhone3_);
        IPPhone3Funcid_ = _is.read("IPPhone3Funcid", IPPhone3Funcid_);
        IPPhone3Camera_ = _is.read("IPPhone3Camera", IPPhone3Camera_);
        number3_ = _is.read(NAME_NUMBER3, number3_);
        IPPhone4_ = _is.read(NAME_IPPHONE4, IPPhone4_);
        IPPhone4Funcid_ = _is.read("IPPhone4Funcid", IPPhone4Funcid_);
        IPPhone4Camera_ = _is.read("IPPhone4Camera", IPPhone4Camera_);
        number4_ = _is.read(NAME_NUMBER4, number4_);
        IPPhone5_ = _is.read(NAME_IPPHONE5, IPPhone5_);
        IPPhone5Funcid_ = _is.read("IPPhone5Funcid", IPPhone5Funcid_);
        IPPhone5Camera_ = _is.read("IPPhone5Camera", IPPhone5Camera_);
        number5_ = _is.read(NAME_NUMBER5, number5_);
        IPPhone6_ = _is.read(NAME_IPPHONE6, IPPhone6_);
        IPPhone6Funcid_ = _is.read("IPPhone6Funcid", IPPhone6Funcid_);
        IPPhone6Camera_ = _is.read("IPPhone6Camera", IPPhone6Camera_);
        number6_ = _is.read(NAME_NUMBER6, number6_);
        bd_ = _is.read(NAME_BD, bd_);
    }


    /**
     * Writes the same 36 name and value pairs as the JSON writer to the given Dumper, with the
     * same keys, the same order and the same extra true for cd.
     */
    @Override
    public void dumpOne(Dumper dumper) {
        dumper.write(NAME_FROM, from_);
        dumper.write(NAME_TO, to_);
        dumper.write(NAME_TYPE, type_);
        dumper.write(NAME_SHOW, show_);
        dumper.write(NAME_STATUS, status_);
        dumper.write(NAME_CT, ct_);
        dumper.write(NAME_CD, cd_, true);
        dumper.write(NAME_EXCHANGE, exchange_);
        dumper.write(NAME_SOFTCLIENT, softClient_);
        dumper.write("softClientFuncid", softClientFuncid_);
        dumper.write("softClientCamera", softClientCamera_);
        dumper.write(NAME_IPPHONE1, IPPhone1_);
        dumper.write("IPPhone1Funcid", IPPhone1Funcid_);
        dumper.write("IPPhone1Camera", IPPhone1Camera_);
        dumper.write(NAME_NUMBER1, number1_);
        dumper.write(NAME_IPPHONE2, IPPhone2_);
        dumper.write("IPPhone2Funcid", IPPhone2Funcid_);
        dumper.write("IPPhone2Camera", IPPhone2Camera_);
        dumper.write(NAME_NUMBER2, number2_);
        dumper.write(NAME_IPPHONE3, IPPhone3_);
        dumper.write("IPPhone3Funcid", IPPhone3Funcid_);
        dumper.write("IPPhone3Camera", IPPhone3Camera_);
        dumper.write(NAME_NUMBER3, number3_);
        dumper.write(NAME_IPPHONE4, IPPhone4_);
        dumper.write("IPPhone4Funcid", IPPhone4Funcid_);
        dumper.write("IPPhone4Camera", IPPhone4Camera_);
        dumper.write(NAME_NUMBER4, number4_);
        dumper.write(NAME_IPPHONE5, IPPhone5_);
        dumper.write("IPPhone5Funcid", IPPhone5Funcid_);
        dumper.write("IPPhone5Camera", IPPhone5Camera_);
        dumper.write(NAME_NUMBER5, number5_);
        dumper.write(NAME_IPPHONE6, IPPhone6_);
        dumper.write("IPPhone6Funcid", IPPhone6Funcid_);
        dumper.write("IPPhone6Camera", IPPhone6Camera_);
        dumper.write(NAME_NUMBER6, number6_);
        dumper.write(NAME_BD, bd_);
    }

    /**
     * Fixed root element name for this message. Neither XML method names it directly, so the
     * element name is set only here.
     */
    @Override
    public String getRootName() {
        return "presence";
    }

    /**
     * Returns the shared CMD_CODE constant, CC_FriendStateChanged, so every instance reports the
     * same code.
     */
    @Override
    public CmdCode getCmdCode() {
        return CMD_CODE;
    }

}
