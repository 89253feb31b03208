/*
 * Holds the intent bundle key shared between screens and a formatter that turns a second count
 * into an hh:mm:ss string.
 */
package com.huawei.meeting.androidDemo.espace;

import java.text.NumberFormat;

/**
 * 通用工具类
 */
public final class CommonUtil {
    /**
     * The extra name under which ConferenceShareActivity reads its bundle with getBundleExtra.
     */
    public static final String INTENT_TRANSFER_KEY = "intent_transfer_key";
    private static final char TIME_JOIN = ':';

    private CommonUtil() {

    }

    /**
     * 获取会议时间
     * @param timeCount 时间（秒）
     * @return hh:mm:ss 格式的时间
     */
    public static String getTime(int timeCount) {
        // Each field is padded to two digits, so 3725 gives "01:02:05". Hours do not wrap, so
        // 90000 gives "25:00:00". Grouping follows the default locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        StringBuilder sb = new StringBuilder();

        String ss = nf.format(timeCount % 60);
        String mm = nf.format((timeCount / 60) % 60);
        String hh = nf.format(timeCount / 3600);

        sb.append(hh).append(TIME_JOIN);
        sb.append(mm).append(TIME_JOIN).append(ss);
        return sb.toString();
    }
}
