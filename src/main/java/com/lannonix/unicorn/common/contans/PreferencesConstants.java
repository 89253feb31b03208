/*
 * Collects the string keys for settings, login state, notification options and lock-pattern
 * options, plus vCard field names and two organization layout codes. Each constant is only a name:
 * a value saved under one string is not found under another, so renaming a string loses access to
 * values already saved. Several constant names differ from their strings, and two constants share
 * one string, so go by the string, not the name.
 */
package com.lannonix.unicorn.common.contans;

public class PreferencesConstants {
    /**
     * The dictation keys use an iat_ prefix, unlike the sys_ and user_ keys below.
     * PREF_KEY_IAT_SHOW follows yet another pattern.
     */
    public static final String IAT_PUNC_PREFERENCE = "iat_punc_preference";
    public static final String IAT_VADBOS_PREFERENCE = "iat_vadbos_preference";
    public static final String IAT_VADEOS_PREFERENCE = "iat_vadeos_preference";
    public static final String IAT_LANGUAGE_PREFERENCE = "iat_language_preference";
    public static final String SYS_AUTO_UPDATE = "sys_auto_update";

    public static final String PREF_KEY_IAT_SHOW = "pref_key_iat_show";

    public static final String SYS_HOST = "sys_host";
    public static final String SYS_DOMAIN = "sys_domain";
    public static final String SYS_HTTP_DOMAIN = "sys_http_domain";
    /**
     * The string is "sys_proxy_service", not "sys_proxy_server", so values are saved and found
     * under that spelling.
     */
    public static final String SYS_PROXY_SERVER = "sys_proxy_service";
    public static final String SYS_PORT = "sys_port";

    public static final String SYS_LANGUAGE = "sys_language";
    public static final String SYS_ESCAPE_USERNAME = "sys_escape_username";

    public static final String SYS_FIRST_INSTALL = "sys_first_install";//app是否是第一次安装
    /**
     * The misspelling "frist" is part of the key string itself, here and in
     * SYS_FRIST_ORGANIZATION. Correcting it would change the key and lose any values saved under
     * it.
     */
    public static final String SYS_FRIST_TIME = "sys_frist_time";
    public static final String SYS_DESTROY_GROUP = "sys_destroy_group";
    public static final String SYS_QUIT_GROUP = "sys_quit_group";
    public static final String SYS_REMOVE_ROAMING_DATA = "sys_remove_roaming_data";//是否清除漫游数据
    public static final String SYS_HIDE_ROAMING_SWITCH = "sys_hide_roaming_switch";//是否隐藏漫游开关

    /**
     * The constant name lacks the SYS_ prefix, but its string still starts with sys_, like the
     * other system keys.
     */
    public static final String FIRST_LOGIN = "sys_first_login";//是否是第一次登录
    public static final String SYS_LAST_LOGIN_JID = "sys_last_login_jid";//上一次登录jid
    public static final String SYS_FRIST_ORGANIZATION = "sys_frist_organization";
    public static final String SYS_WEB_VCARD = "sys_web_vcard";
    public static final String SYS_CONTACT_VCARD = "sys_web_contact_vcard";
    public static final String APP_ABOUT_INFO = "sys_app_about_info";//关于信息
    public static final String SYS_DEFAULT_PAGE = "sys_default_page";
    public static final String SYS_CHAT_FONT_SIZE = "sys_chat_font_size";
    public static final String SYS_APK_FILE_RANGE = "sys_apk_file_range";

    public static final String SYS_GROUP_SEARCH_CLOSE = "sys_group_search_close";

    //使用http连接
    public static final String SYS_SUPPORT_HTTP_CONNECTION = "sys_support_http_connection";
    public static final String SYS_APK_FILE_LENGTH = "sys_apk_file_length";
    public static final String SYS_DOWNLOAD_URL = "sys_download_url";
    public static final String SYS_IS_HIDE_FULL_PATH = "sys_is_hide_full_path";//是否隐藏全路径
    public static final String SYS_IS_HIDE_DIALPAD = "sys_is_hide_dialpad";//是否隐藏拨号面板
    public static final String SYS_ORGANIZATION_TYPE = "sys_organization_type";
    public static final String SYS_ORGANIZATION_ROOT_NAME = "sys_organization_root_name";
    public static final String SYS_ORGANIZATION_ORDER_FIRST = "sys_organization_order_first";
    public static final String SYS_SHOW_COWORKERS = "sys_show_coworkers";//是否显示同事
    public static final String SYS_HIDE_SYNC_SOURCES = "sys_hide_sync_sources";//是否隐藏同步源
    public static final String SYS_HIDE_EXTEND_BUTTONS = "sys_hide_extend_buttons";//是否隐藏拓展按钮
    public static final String SYS_APK_NAME = "sys_apk_name";
    public static final String SYS_APPLICATION_DISPLAY_GRID = "sys_application_display_grid";
    /**
     * SYS_VERSION_CODE and SYSTEM_VERSION_CODE hold the same string, so both names address one
     * value. Writing through either one replaces what the other would read.
     */
    public static final String SYS_VERSION_CODE = "sys_version_code";
    public static final String SYSTEM_VERSION_CODE = "sys_version_code";
    public static final String SYS_URL_LOGIN_FAIL = "sys_url_login_fail";//登录失败链接
    public static final String SYS_URL_RETAKE_PASSWORD = "sys_url_retake_password";//重置密码链接
    public static final String SYS_GUIDE_PICTURES = "sys_guide_pictures";

    /**
     * The constants after this key are bare field names such as "phone" or "sex". Unlike every
     * other string in this class, they carry no prefix.
     */
    public static final String SYS_VCARD_ITEM_DISEDITABLE_SET = "sys_vcard_item_diseditable_set";
    public static final String SYS_VCARD_ITEM_ADDRESS = "address";
    public static final String SYS_VCARD_ITEM_PHONE = "phone";
    public static final String SYS_VCARD_ITEM_MOBILE = "mobile";
    public static final String SYS_VCARD_ITEM_JOB= "job";
    public static final String SYS_VCARD_ITEM_EMAIL = "email";
    public static final String SYS_VCARD_ITEM_HEAD = "head";
    public static final String SYS_VCARD_ITEM_ORGANIZATION= "organization";
    public static final String SYS_VCARD_ITEM_DEPARTMENT= "department";
    public static final String SYS_VCARD_ITEM_SEX = "sex";
    public static final String SYS_VCARD_ITEM_SIGNATURE = "signature";

    //用户登录逻辑保存
    public static final String USER_LAST_LOGIN = "user_last_login";
    /**
     * This constant is grouped with the user keys, but its string starts with sys_, not user_.
     */
    public static final String USER_LOGIN_HISTORY = "sys_user_login_history";
    public static final String USER_SIP_CACHE = "user_sip_cache";
    public static final String USER_HAS_APP = "user_has_app";
    public static final String USER_COOKIE = "user_cookie";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_SSOTOKEN = "user_ssotoken";
    public static final String USER_SESSIONKEY = "user_sessionkey";
    public static final String USER_ROLESTAG = "user_rolestag";
    /**
     * The constant name ends in IMAGEFAIL, while its string adds a _hash suffix.
     */
    public static final String USER_IMAGEFAIL = "user_image_fail_hash";

    /**
     * These constant names have no prefix, but every string starts with user_. For example,
     * NEW_MESSAGE_SHOW maps to "user_show_content_notification".
     */
    public static final String SOUND_ON = "user_sound_on";
    public static final String VIBRATE_ON = "user_vibrate_on";
    public static final String NEW_MESSAGE_REMIND = "user_new_message_remind";
    public static final String NIGHT_DISTURB = "user_night_disturb";
    public static final String MESSAGE_DISPATCH_TIPS = "user_message_dispatch_tips";
    public static final String HIDE_OFFLINE = "user_hide_offline";
    public static final String EXPAND_CONTACT_LIST = "user_expand_contact_list";
    public static final String NEW_MESSAGE_SHOW = "user_show_content_notification";

    public static final String USER_ROAMING_ON = "user_roaming_message_on";

    public static final String GROUP_MESSAGE_OFF = "user_group_message_off";
    public static final String DISCUSSION_MESSAGE_OFF = "user_discussion_message_off";
    public static final String USER_NO_DISTURB_LIST = "user_no_disturb_list";

    /**
     * These are integer codes, not string keys: CASCADING is 0 and TREE is 1. Renumbering them
     * would change the meaning of any value already saved with these codes.
     */
    public static class OrganizationType{
        public static final int CASCADING = 0;
        public static final int TREE = 1;
    }

    //IM自定义配置
    public static final String  USER_REMINDER_VOICE_TIP = "user_reminder_voice_tip";            // 提示音
    public static final String  USER_REMINDER_VIBRATE_TIP = "user_reminder_vibrate_tip";            // 震动提示
    public static final String  USER_REMINDER_ACCEPT_MSG = "user_reminder_accept_msg";            // 接收消息
    public static final String  USER_REMINDER_HARASS_TIME = "user_reminder_harass_time";            // 消息免打扰时间段
    public static final String  USER_REMINDER_SHOW_MESSAGE_CONTENT = "user_reminder_show_message_content";            // 显示消息内容
    public static final String  USER_LOCK_PATTERN = "user_lock_pattern";          // 密码
    /**
     * The flags for whether a pattern is set, enabled or skipped each have their own key, separate
     * from USER_LOCK_PATTERN, which holds the pattern.
     */
    public static final String  USER_LOCK_PATTERN_IS_SET ="user_lock_pattern_is_set";//是否设置密码
    public static final String  USER_LOCK_PATTERN_ENABLE = "user_lock_pattern_enable";      // 开关
    public static final String  USER_LOCK_PATTERN_SKIP = "user_lock_pattern_skip";      // 跳过

}
