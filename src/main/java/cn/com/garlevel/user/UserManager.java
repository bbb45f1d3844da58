/*
 * Static facade over UserPreferences for the signed-in user's state: the app type from manifest
 * meta-data, the login flag, token, user id, remembered inputs and password, and the login account
 * and teacher objects stored as Gson JSON strings. Most getters return null, "", 0 or -1 when
 * nothing is stored. The object getters reparse the stored JSON on every call, so setNickName has
 * to read, edit and write back. init must run first for isStudentApp or isTeacherApp to return
 * true. The user id is also mirrored into StatedPerference.
 */
package cn.com.garlevel.user;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Nation;
import cn.com.garlevel.user.bean.Teacher;

import com.google.gson.Gson;
import com.ll.data.StatedPerference;
import com.ll.data.WpfKeys;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class UserManager {

    private static final String TAG = "UserManager";

    /**
     * 用户类型，学生或老师
     */
    private static String appType;

    /**
     * 初始化
     */
    public static void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // This local shadows the static field, and setAppType is what stores it. If the
            // package has no meta-data bundle, metaData is null and the resulting
            // NullPointerException is caught below, so appType stays null.
            String appType = info.metaData.getString("APP_TYPE");
            Log.e(TAG, "APP_TYPE = " + appType);
            setAppType(appType);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户类型
     */
    private static void setAppType(String appType) {
        UserManager.appType = appType;
        // Also persisted, because the static field lasts only as long as the process.
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        pf.setUserType(appType);
    }

    /**
     * 是否是学生app
     */
    public static boolean isStudentApp() {
        return "app_student".equals(appType);
    }

    /**
     * 是否是老师app
     */
    public static boolean isTeacherApp() {
        return "app_teacher".equals(appType);
    }

    /**
     * 获取用户类型
     *
     * @return 1：老师(teacher)；2：学生(student)
     */
    public static int getUserType() {
        // Any type other than student counts as teacher, including null before init. For example,
        // "app_student" gives 2, while "app_teacher" or null gives 1.
        if (isStudentApp()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 用户登录账号信息
     * 存储成json字符串
     */
    public static void updateLoginAccount(LoginAccount loginAccount) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        // Null is stored as an empty string, which getLoginAccount reads back as no account.
        if (loginAccount == null) {
            pf.setUserLoginAccount("");
        } else {
            String loginAccountString = new Gson().toJson(loginAccount);
            pf.setUserLoginAccount(loginAccountString);
        }
    }

    /**
     * 获取用户登录账号信息
     */
    @Nullable
    public static LoginAccount getLoginAccount() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String loginAccountString = pf.getUserLoginAccount();
        if (TextUtils.isEmpty(loginAccountString)) {
            return null;
        }
        LoginAccount account = null;
        try {
            // Malformed JSON is printed and yields null, the same result as no stored account.
            account = new Gson().fromJson(loginAccountString, LoginAccount.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * 存储老师信息
     */
    public static void updateTeacher(Teacher teacher) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        if (teacher == null) {
            pf.setUserTeacherInfo("");
        } else {
            String teacherInfoString = new Gson().toJson(teacher);
            pf.setUserTeacherInfo(teacherInfoString);
        }
    }

    /**
     * 获取老师信息
     */
    @Nullable
    public static Teacher getTeacher() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String teacherInfoString = pf.getUserTeacherInfo();
        if (TextUtils.isEmpty(teacherInfoString)) {
            return null;
        }
        Teacher teacherInfo = null;
        try {
            // Unparseable teacher JSON is also printed and yields null.
            teacherInfo = new Gson().fromJson(teacherInfoString, Teacher.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return teacherInfo;
    }

    /**
     * 获取老师的国籍信息
     */
    public static Nation getNation() {
        Teacher teacher = getTeacher();
        // Null both when no teacher is stored and when the stored teacher has no nation.
        return teacher == null ? null : teacher.nation;
    }

    /**
     * 获取老师的擅长标签列表
     */
    public static List<String> getGoodatLabers() {
        Teacher teacher = getTeacher();
        // Null both when no teacher is stored and when the list field is null.
        return teacher == null ? null : teacher.goodatLabers;
    }

    /**
     * 是否已经登录
     */
    public static boolean isLogin() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String lastLoginStatus = pf.getUserLoginStatus();
        // Only the exact string "1" means logged in. "0", empty, or any other value gives false.
        return !TextUtils.isEmpty(lastLoginStatus) && "1".equals(lastLoginStatus);
    }

    /**
     * 设置是否登录
     */
    public static void setIsLogin(boolean isLogin) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        pf.setUserLoginStatus(isLogin ? "1" : "0");
    }

    /**
     * 保存用户id
     */
    public static void setUserId(String userId) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        // The id is written to UserPreferences first and then mirrored as an Integer. A null or
        // non-numeric id makes Integer.valueOf throw NumberFormatException after the preference
        // has already been written.
        pf.setUserId(userId);
        // 老模块（com.ll、通话结果）从 key_user_id 读用户id
        StatedPerference.getInstance().put(WpfKeys.KEY_USER_ID, Integer.valueOf(userId));
    }

    /**
     * 获取用户id
     */
    public static int getUserId() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String userId = pf.getUserId();
        // Empty or unset gives 0, the same value the clearing path stores as "0". A non-numeric
        // stored id throws NumberFormatException.
        return TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);
    }

    /**
     * 获取请求token
     */
    public static String getRequestToken() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String token = pf.getUserToken();
        // Never null: a missing token comes back as "".
        return TextUtils.isEmpty(token) ? "" : token;
    }

    /**
     * 更新请求token
     */
    public static void updateRequestToken(String token) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        pf.setUserToken(token);
    }

    /**
     * get phone
     */
    public static String getPhone() {
        LoginAccount loginAccount = getLoginAccount();
        return loginAccount != null ? loginAccount.phone : "";
    }

    /**
     * get nickname
     */
    public static String getNickName() {
        LoginAccount loginAccount = getLoginAccount();
        return loginAccount != null ? loginAccount.nickname : "";
    }

    /**
     * set nickname
     */
    public static void setNickName(String nickName) {
        // Each cached object is reread, edited and re-serialised. Whichever one is absent stays
        // absent and is not created.
        LoginAccount loginAccount = getLoginAccount();
        if (loginAccount != null) {
            loginAccount.nickname = nickName;
            updateLoginAccount(loginAccount);
        }

        Teacher teacher = getTeacher();
        if (teacher != null) {
            teacher.nickName = nickName;
            updateTeacher(teacher);
        }
    }

    /**
     * set login name
     */
    public static void setLoginName(String loginName) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        pf.setInputLoginName(loginName);
    }

    /**
     * get login name
     */
    public static String getLoginName() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String loginName = pf.getInputLoginName();
        return TextUtils.isEmpty(loginName) ? "" : loginName;
    }

    /**
     * 清除用户数据 ：在账户设置页退出登陆 调用
     */
    public static void clearUserData() {
        // Clears everything the private helper clears, plus the remembered login name. Input
        // phone, input email and stored password are kept.
        clearUserDataByOtherDeviceLogin();
        setLoginName("");
    }

    /**
     * 清除用户数据 ：在其他设备登陆 调用
     */
    private static void clearUserDataByOtherDeviceLogin() {
        // The account and teacher become empty strings, so their getters return null. Ending with
        // setUserId("0") makes both stores read 0, which getUserId returns.
        updateLoginAccount(null);
        updateTeacher(null);
        setIsLogin(false);
        updateRequestToken("");
        setUserId("0");
    }

    /**
     * set password
     */
    public static void setLoginPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            // A null password is stored as an empty string.
            pwd = "";
        }
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        pf.setUserLoginPwd(pwd);
    }

    /**
     * get password
     */
    public static String getLoginPwd() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String loginPwd = pf.getUserLoginPwd();
        return TextUtils.isEmpty(loginPwd) ? "" : loginPwd;
    }

    /**
     * get phone number
     */
    public static String getInputPhone() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String phone = pf.getInputPhone();
        return TextUtils.isEmpty(phone) ? "" : phone;
    }

    /**
     * set phone number
     */
    public static void setInputPhone(String phone) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        pf.setInputPhone(phone);
    }

    /**
     * 设置输入的邮箱地址
     */
    public static void setInputEmail(String email) {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        pf.setInputEmail(email);
    }

    /**
     * 获取输入的邮箱地址
     */
    public static String getInputEmail() {
        UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
        String email = pf.getInputEmail();
        return TextUtils.isEmpty(email) ? "" : email;
    }

    /**
     * 获取用户注册的来源
     */
    public static int getUserRegisterSource() {
        LoginAccount loginAccount = getLoginAccount();
        // -1 when no account is stored or it cannot be parsed.
        return loginAccount != null ? loginAccount.registerSource : -1;
    }

    /**
     * 获取老师的时区
     */
    @NonNull
    public static String getTeacherTimeZone() {
        Teacher teacher = getTeacher();
        if (teacher == null) {
            return "";
        }
        // Returns "" instead of null both when there is no teacher and when its timezone is null
        // or empty, which keeps the @NonNull contract.
        if (!TextUtils.isEmpty(teacher.timezone)) {
            return teacher.timezone;
        }
        return "";
    }
}
