/*
 * Lists the message categories (request, acknowledgement, notification) with their integer codes,
 * and maps codes back to constants through a table filled once when the class loads.
 */
package com.huawei.ecs.mip.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息大类型枚举
 *
 */
public enum MsgType {
    // 请求
    MT_ARG(1),

    // 确认
    MT_ACK(2),

    // 通知
    MT_NOTIFY(3),

    // 未知
    MT_UNKNOWN(-1),
    ;

    static final Map<Integer, MsgType> valueMap;
    static {
        valueMap = new HashMap<Integer, MsgType>();
        for (MsgType c : MsgType.values()) {
            valueMap.put(c.value(), c);
        }
    }

    // 值
    private final int value;

    private MsgType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static MsgType get(int v) {
        MsgType mtype = valueMap.get(v);
        // Codes not in the table, such as 0 or 4, give MT_UNKNOWN rather than null.
        if (null == mtype) {
            mtype = MT_UNKNOWN;
        }

        return mtype;
    }
}
