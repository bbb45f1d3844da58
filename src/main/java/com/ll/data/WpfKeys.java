/*
 * Collects the string keys under which values are stored and looked up, so every read and write
 * uses the same spelling.
 */
package com.ll.data;

/**
 * Holds only constants; nothing here stores or reads values.
 */
public class WpfKeys {
    public static final String KEY_FIRST_INSTALL = "key_first_install";
    public static final String KEY_LOGINED = "key_logined";
    public static final String db_version = "db_version";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_LOGIN_NAME = "key_login_name";
    public static final String KEY_BACKGROUND = "key_background";
    public static final String KEY_ALI_NAME = "key_aliname";
    public static final String KEY_ALINUM = "key_alinum";
    public static final String KEY_PAYPAL_NAME = "key_paypalname";
    public static final String KEY_PAYPALNUM = "key_paypalnum";
    public static final String KEY_NEW_MSG_NOTIFY = "key_new_msg_notify";
    public static final String KEY_LOGIN_ACCOUNT = "key_login_account";
    public static final String KEY_PW = "key_pw";
    public static final String KEY_PHONE = "key_phone";
    /**
     * The constant's name and its string differ. Code refers to the name, but entries are matched
     * by the string, so changing the string detaches entries saved under the old one, while
     * renaming the constant does not.
     */
    public static final String KEY_JPUSH_TOKEN = "key_push_token"; //保存推送的regid
    public static final String KEY_SYSMSG_NEW = "key_sysmsg_new";
    public static final String KEY_NICK_NAME = "key_nick_name";
    public static final String KEY_QINIU_TOKEN = "key_qiniu_token";
    public static final String KEY_QINIU_DEADLINE = "key_qiniu_deadline";
    public static final String KEY_QINIU_TOKEN_BUCKET = "key_qiniu_token_bucket";
    public static final String KEY_PRICEMIN = "key_pricemin";
    public static final String KEY_USER_ID = "key_user_id";
}
