/*
 * Reads and writes user settings in RyConfiguration: the gesture lock pattern and its flags, the
 * message reminder switches, a night quiet window, the do-not-disturb jid list and organization
 * display options. Each setter goes through a save overload, which opens an editor, puts one value
 * and applies it. The lock-pattern getters read the value stored under the last logged-in jid when
 * sys_last_login_jid is non-empty, and the plain key otherwise. The installing-APK flag lives only
 * in a static field.
 */
package com.lannonix.unicorn.bean;

import android.text.TextUtils;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SettingBean extends BaseBean {

    @AfterInject
    @Override
    protected void afterInject() {
        super.afterInject();
    }

    @Inject
    RyConfiguration mRyConfiguration;

    private static final String TAG = "SettingBean";
    /**
     * Static, so it is shared by all SettingBean instances and lasts only as long as the process;
     * nothing writes it to RyConfiguration.
     */
    private static boolean mIsInstallingApk = false;

    /**
     * 保存数据
     *
     * @param key
     * @param value
     */

    private void save(String key, boolean value) {
        // Each save opens its own editor, so writing several keys means several separate apply
        // calls.
        RyConfiguration.Editor editor = mRyConfiguration.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void save(String key, String value) {
        RyConfiguration.Editor editor = mRyConfiguration.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void save(String key, Set<String> value) {
        RyConfiguration.Editor editor = mRyConfiguration.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * 保存手势密码
     *
     * @param pattern
     */
    public void setLockPattern(String pattern) {
        save("user_lock_pattern", pattern);
    }

    /**
     * 设置手势密码是否设置了
     *
     * @param isSet true 已经设置了，false 没有设置
     */
    public void setLockPatternSet(boolean isSet) {
        save("user_lock_pattern_is_set", isSet);
    }

    /**
     * 设置手势密码是否可用
     *
     * @param enable true 可以使用，false 不可以使用
     */
    public void setLockPatternEnable(boolean enable) {
        save("user_lock_pattern_enable", enable);
    }

    /**
     * 获取当前手势密码
     *
     * @return
     */
    public String getLockPattern() {
        // sys_last_login_jid is read on every call, so once it changes, the same getter returns
        // the value stored under the new jid.
        String jid = mRyConfiguration.getString("sys_last_login_jid");
        if (!TextUtils.isEmpty(jid)) {
            return mRyConfiguration.getString(jid, "user_lock_pattern");
        }
        return mRyConfiguration.getString("user_lock_pattern");
    }

    /**
     * @return true 当前手势密码设置了，false 没有设置
     */
    public boolean isLockPatternSet() {
        String jid = mRyConfiguration.getString("sys_last_login_jid");
        if (!TextUtils.isEmpty(jid)) {
            return mRyConfiguration.getBoolean(jid, "user_lock_pattern_is_set");
        }
        return mRyConfiguration.getBoolean("user_lock_pattern_is_set");
    }

    /**
     * @return true 手势密码可用，false 不可用
     */
    public boolean isLockPatternEnable() {
        String jid = mRyConfiguration.getString("sys_last_login_jid");
        if (!TextUtils.isEmpty(jid)) {
            return mRyConfiguration.getBoolean(jid, "user_lock_pattern_enable");
        }
        return mRyConfiguration.getBoolean("user_lock_pattern_enable");
    }

    public boolean isSkipLockPattern() {
        String jid = mRyConfiguration.getString("sys_last_login_jid");
        if (!TextUtils.isEmpty(jid)) {
            return mRyConfiguration.getBoolean(jid, "user_lock_pattern_skip");
        }
        return mRyConfiguration.getBoolean("user_lock_pattern_skip");
    }

    public void setSkipLockPattern(boolean isSkip) {
        save("user_lock_pattern_skip", isSkip);
    }

    /**
     * 是否接收消息提醒
     */
    public boolean isNotifyMessageEnable() {
        return mRyConfiguration.getBoolean("user_reminder_accept_msg");
    }

    /**
     * 是否响铃
     *
     * @return
     */
    public boolean isMessageVoiceEnable() {
        return mRyConfiguration.getBoolean("user_reminder_voice_tip");
    }

    /**
     * 是否震动
     *
     * @return
     */
    public boolean isMessageVibrateEnable() {
        return mRyConfiguration.getBoolean("user_reminder_vibrate_tip");
    }

    public boolean isMessageShowContentEnable() {
        return mRyConfiguration.getBoolean("user_reminder_show_message_content");
    }

    public boolean isMessageAntiHarassmentEnable() {
        // True only when the quiet-window switch is on and the current time is inside the window;
        // isOpenMessageAntiHarassment returns just the switch.
        return mRyConfiguration.getBoolean("user_reminder_harass_time") && isInMessageAntiHarassmentTime();
    }

    public boolean isOpenMessageAntiHarassment() {
        return mRyConfiguration.getBoolean("user_reminder_harass_time");
    }

    /**
     * 是否在消息免打扰时间
     *
     * @return
     */
    private boolean isInMessageAntiHarassmentTime() {
        // Calendar uses the device's default time zone; the locale affects only calendar rules
        // such as the first day of the week.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String hours = "";
        String minutes = "";
        if (hour < 10) {
            hours = "0" + hour;
        } else {
            hours = "" + hour;
        }
        if (minute < 10) {
            minutes = "0" + minute;
        } else {
            minutes = "" + minute;
        }
        int start = 2300;
        int end = 800;
        try {
            // Hour and minute are zero-padded and joined, e.g. 07:05 gives "0705", which parses as
            // 705.
            int current = Integer.valueOf(hours + minutes);
            // The window wraps past midnight, so either bound is enough: 23:10 gives 2310 >= 2300
            // and 07:30 gives 730 <= 800. Both ends are inclusive, so 08:00 is inside and 08:01
            // (801) is not.
            if (current >= start || current <= end) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setMessageNotify(boolean enable) {
        save("user_reminder_accept_msg", enable);
    }

    /**
     * 响铃
     *
     * @param enable
     */
    public void setMessageVoice(boolean enable) {
        save("user_reminder_voice_tip", enable);
    }

    /**
     * 震动
     *
     * @param enable
     */
    public void setMessageVibrate(boolean enable) {
        save("user_reminder_vibrate_tip", enable);
    }

    public void setMessageShowContent(boolean enable) {
        save("user_reminder_show_message_content", enable);
    }

    public void setMessageAntiHarassment(boolean enable) {
        save("user_reminder_harass_time", enable);
    }

    public void addDistuibSet(String jid) {
        // getDisturbSet returns a fresh copy, so the add takes effect only when save writes the
        // whole set back. Adding a jid already present leaves the set unchanged.
        Set<String> sets = getDisturbSet();
        sets.add(jid);
        save("user_no_disturb_list", sets);
    }

    public void removeDistuibSet(String jid) {
        Set<String> sets = getDisturbSet();
        // Removing an absent jid changes nothing, but the set is still saved.
        if (sets.contains(jid)) {
            sets.remove(jid);
        }
        save("user_no_disturb_list", sets);
    }

    public boolean isDisturb(String jid) {
        Set<String> sets = getDisturbSet();
        return sets.contains(jid);
    }

    public Set<String> getDisturbSet() {
        // Copies into a new HashSet, so callers change only this copy until they save it.
        Set<String> set = new HashSet<>(mRyConfiguration.getStringSet("user_no_disturb_list"));
        return set;
    }

    public int getOrganizationType() {
        // Stays 0 when sys_organization_type is undefined, which makes isOrganizationTypeCascading
        // true.
        int i = 0;
        try {
            i = mRyConfiguration.getInt("sys_organization_type");
        } catch (RyConfiguration.KeyNotDefinedException e) {
            //键未定义时使用默认值 0
        }
        return i;
    }

    public boolean isOrganizationTypeCascading() {
        // 0 means cascading and 1 means tree; any other stored value makes both checks false.
        return (getOrganizationType() == 0) ? true : false;
    }

    public boolean isOrganizationTypeTree() {
        return (getOrganizationType() == 1) ? true : false;
    }

    public boolean isHideFullPath() {
        // Any exception from the lookup leaves the result false.
        boolean flag = false;
        try {
            flag = mRyConfiguration.getBoolean("sys_is_hide_full_path");
        } catch (Exception e) {

        }
        return flag;
    }

    public boolean isInstallingApk() {
        return mIsInstallingApk;
    }

    public void setInstallApkStatus(boolean isInstalling) {
        mIsInstallingApk = isInstalling;
    }
}
