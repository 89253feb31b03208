/*
 * Converts native refer audio/video mode numbers into constants and back. getByIndex logs unknown
 * values instead of throwing.
 */
package common;

import android.util.Log;

/**
 * 与native对应refer音视频标志枚举
 */
public enum ReferMode {

    /**
     * 采用上一次的音视频设置
     */
    CALL_E_CFG_REFER_MODE_USE_LAST_AV(0),

    /**
     * 采用通话中的音视频设置
     */
    CALL_E_CFG_REFER_MODE_USE_PAST_AV(1);

    private int index;

    private ReferMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public String toString() {
        return String.valueOf(this.index);
    }

    public static ReferMode getByIndex(int index) {
        ReferMode mode;
        if (CALL_E_CFG_REFER_MODE_USE_LAST_AV.getIndex() == index) {
            mode = CALL_E_CFG_REFER_MODE_USE_LAST_AV;
        } else if (CALL_E_CFG_REFER_MODE_USE_PAST_AV.getIndex() == index) {
            mode = CALL_E_CFG_REFER_MODE_USE_PAST_AV;
        } else {
            // An unrecognised number, e.g. 2, is logged under the "callsdk" tag and then treated
            // as CALL_E_CFG_REFER_MODE_USE_LAST_AV, the same result as index 0.
            Log.e("callsdk", "wrong ReferMode");
            mode = CALL_E_CFG_REFER_MODE_USE_LAST_AV;
        }
        return mode;
    }
}
