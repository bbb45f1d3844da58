/*
 * Favor-annotated interface for stored user data, all kept as strings. Login status, user id and
 * the TD appointment tip default to "0", the chosen teacher specialities default to the JSON empty
 * array "[]", and every other getter defaults to the empty string.
 */
package cn.com.garlevel.common.preference;

import com.cocosw.favor.AllFavor;
import com.cocosw.favor.Default;

/**
 * 用户相关的存储
 */
@AllFavor
public interface UserPreferences {

    @Default("")
    String getUserType();

    @Default("")
    String getUserLoginAccount();

    @Default("")
    String getUserTeacherInfo();

    @Default("0")
    String getUserLoginStatus();

    @Default("0")
    String getUserId();

    @Default("")
    String getUserToken();

    @Default("")
    String getInputLoginName();

    @Default("")
    String getUserLoginPwd();

    @Default("")
    String getInputPhone();

    @Default("")
    String getInputEmail();

    @Default("0")
    String getTDAppointmentTip();

    /**
     * The default is JSON array text, so parsing an unset value gives an empty list.
     */
    @Default("[]")
    String getUserChooseTeacherGoodAt();

    void setUserType(String type);

    void setUserLoginAccount(String account);

    void setUserTeacherInfo(String teacher);

    void setUserLoginStatus(String status);

    void setUserId(String userId);

    void setUserToken(String token);

    void setInputLoginName(String loginName);

    void setUserLoginPwd(String pwd);

    void setInputPhone(String phone);

    void setInputEmail(String email);

    void setUserChooseTeacherGoodAt(String goodAt);

    void setAppointmentTip(String status);

    void setTDAppointmentTip(String status);
}
