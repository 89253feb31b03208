package com.huawei.ecs.mip.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送者类型
 *
 */
public enum SenderType {
    /*
     * Mobile
     */
    ST_Mobile(0),

    /*
     * IPPhone
     */
    ST_IPPhone(2),

    /*
     * MAA
     */
    ST_MAA(8),

    /* 未知 */
    ST_UNKNOWN(-1),
    ;

    static final Map<Integer, SenderType> valueMap;
    static {
        valueMap = new HashMap<Integer, SenderType>();
        for (SenderType c : SenderType.values()) {
            valueMap.put(c.value(), c);
        }
    }

    /**
     * 值
     */
    private final int value;

    /**
     * 私有化构造方法
     *
     * @param value int
     */
    private SenderType(int value) {
        this.value = value;
    }

    /**
     * @return int
     */
    public int value() {
        return value;
    }

    /**
     * @param v int
     * @return SenderType, 未知值返回null
     */
    public static SenderType get(int v) {
        // Unlike MsgType.get, an unlisted value returns null here, not ST_UNKNOWN, so callers must
        // check for null. get(-1) still returns ST_UNKNOWN.
        return valueMap.get(v);
    }
}
