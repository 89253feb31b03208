/*
 * Carries a configuration-change notification of five fields and converts it to and from XML and
 * JSON, or into a readable dump. All five methods use the same fixed field order. XML calls add a
 * numeric ID and a null variable name for each field, while JSON and dump calls use only the field
 * name. getCmdCode returns one constant command code for every instance.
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

public class ConfigChangeNotify extends NotifyMsg {
    private static final long serialVersionUID = 4933703301766564094L;

    /**
     * Names used by the XML, JSON and dump methods alike. No method here substitutes a literal key
     * for one of them.
     */
    private static final String NAME_FUNCID = "funcid";
    private static final String NAME_CALLLIMITTYPE = "callLimitType";
    private static final String NAME_CONTROLCFU = "controlCFU";
    private static final String NAME_SNRNUMBER = "SNRNumber";
    private static final String NAME_DNDCONFIG = "DNDConfig";

    /**
     * All null, and passed only to the XML field calls.
     */
    private static final String VARNAME_FUNCID = null;
    private static final String VARNAME_CALLLIMITTYPE = null;
    private static final String VARNAME_CONTROLCFU = null;
    private static final String VARNAME_SNRNUMBER = null;
    private static final String VARNAME_DNDCONFIG = null;

    // 编码顺序
    private static final int ID_FUNCID = 1;
    private static final int ID_CALLLIMITTYPE = 2;
    private static final int ID_CONTROLCFU = 3;
    private static final int ID_SNRNUMBER = 4;
    /**
     * The IDs run from 1 to 5 in the same order as the calls in the XML encodeOne and decodeOne.
     */
    private static final int ID_DNDCONFIG = 5;

    private String funcid_;

    /**
     * Starts at -1 rather than 0, as controlCFU does below. A fresh message therefore encodes -1
     * for both unless they are set, and decoding seeds both reads with -1.
     */
    private short callLimitType_ = -1;

    private short controlCFU_ = -1;

    private String SNRNumber_;

    private int DNDConfig_;

    /**
     * Leaves funcid and SNRNumber null, DNDConfig 0, and the two short fields at -1.
     */
    public ConfigChangeNotify() {

    }

    public String getFuncid() {
        return this.funcid_;
    }

    public void setFuncid(String funcid) {
        this.funcid_ = funcid;
    }

    public short getCallLimitType() {
        return this.callLimitType_;
    }

    public void setCallLimitType(short callLimitType) {
        this.callLimitType_ = callLimitType;
    }

    public short getControlCFU() {
        return this.controlCFU_;
    }

    public void setControlCFU(short controlCFU) {
        this.controlCFU_ = controlCFU;
    }

    public String getSNRNumber() {
        return this.SNRNumber_;
    }

    public void setSNRNumber(String SNRNumber) {
        this.SNRNumber_ = SNRNumber;
    }

    public int getDNDConfig() {
        return this.DNDConfig_;
    }

    public void setDNDConfig(int DNDConfig) {
        this.DNDConfig_ = DNDConfig;
    }

    @Override
    public void encodeOne(XmlOutputStream _os) {
        _os.field(ID_FUNCID, NAME_FUNCID, this.funcid_, VARNAME_FUNCID);
        _os.field(ID_CALLLIMITTYPE, NAME_CALLLIMITTYPE, this.callLimitType_, VARNAME_CALLLIMITTYPE);
        _os.field(ID_CONTROLCFU, NAME_CONTROLCFU, this.controlCFU_, VARNAME_CONTROLCFU);
        _os.field(ID_SNRNUMBER, NAME_SNRNUMBER, this.SNRNumber_, VARNAME_SNRNUMBER);
        _os.field(ID_DNDCONFIG, NAME_DNDCONFIG, this.DNDConfig_, VARNAME_DNDCONFIG);
    }

    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException {
        this.funcid_ = _is.field(ID_FUNCID, NAME_FUNCID, this.funcid_, VARNAME_FUNCID);
        this.callLimitType_ = _is.field(ID_CALLLIMITTYPE, NAME_CALLLIMITTYPE, this.callLimitType_, VARNAME_CALLLIMITTYPE);
        this.controlCFU_ = _is.field(ID_CONTROLCFU, NAME_CONTROLCFU, this.controlCFU_, VARNAME_CONTROLCFU);
        this.SNRNumber_ = _is.field(ID_SNRNUMBER, NAME_SNRNUMBER, this.SNRNumber_, VARNAME_SNRNUMBER);
        this.DNDConfig_ = _is.field(ID_DNDCONFIG, NAME_DNDCONFIG, this.DNDConfig_, VARNAME_DNDCONFIG);
    }

    @Override
    public void encodeOne(JsonOutStream _os) {
        _os.write(NAME_FUNCID, this.funcid_);
        _os.write(NAME_CALLLIMITTYPE, this.callLimitType_);
        _os.write(NAME_CONTROLCFU, this.controlCFU_);
        _os.write(NAME_SNRNUMBER, this.SNRNumber_);
        _os.write(NAME_DNDCONFIG, this.DNDConfig_);
    }

    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException {
        this.funcid_ = _is.read(NAME_FUNCID, this.funcid_);
        this.callLimitType_ = _is.read(NAME_CALLLIMITTYPE, this.callLimitType_);
        this.controlCFU_ = _is.read(NAME_CONTROLCFU, this.controlCFU_);
        this.SNRNumber_ = _is.read(NAME_SNRNUMBER, this.SNRNumber_);
        this.DNDConfig_ = _is.read(NAME_DNDCONFIG, this.DNDConfig_);
    }

    @Override
    public void dumpOne(Dumper d) {
        d.write(NAME_FUNCID, this.funcid_);
        d.write(NAME_CALLLIMITTYPE, this.callLimitType_);
        d.write(NAME_CONTROLCFU, this.controlCFU_);
        d.write(NAME_SNRNUMBER, this.SNRNumber_);
        d.write(NAME_DNDCONFIG, this.DNDConfig_);
    }

    @Override
    public String getRootName() {
        return "root";
    }

    /**
     * Command code for this message type, returned unchanged by getCmdCode.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_ConfigChangeNotify;

    @Override
    public CmdCode getCmdCode() {
        return CMD_CODE;
    }
}
