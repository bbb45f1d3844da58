/*
 * Typed preference keys for the Favor library. Each getter reads a stored value and each setter
 * writes one. @Default gives the string returned when nothing is stored; for example, the install
 * status reads as "0" until it is set.
 */
package cn.com.garlevel.common.preference;

import com.cocosw.favor.AllFavor;
import com.cocosw.favor.Default;

@AllFavor
public interface AppPreferences {

    @Default("")
    String getAppQiniuToken();

    @Default("")
    String getAppFirstInstallChannelName();

    @Default("0")
    String getAppFirstInstallStatus();

    @Default("")
    String getAppQiniuTokenBucket();

    @Default("")
    String getTimeZoneChange();

    @Default("")
    String getAppJpushToken();

    @Default("")
    String getXiaoMiAppJpushToken();

    @Default("")
    String getIsShowNotice();

    long getQiniuDeadline();

    int getAppVersionCode();

    void setQiniuDeadline(long timeMillis);

    void setAppQiniuToken(String token);

    void setAppFirstInstallChannelName(String channelName);

    void setAppFirstInstallStatus(String status);

    void setAppQiniuTokenBucket(String token);

    void setTimeZoneChange(String isChange);

    void setAppJpushToken(String token);

    void setXiaoMiAppJpushToken(String token);

    void setIsShowNotice(String status);

    void setAppVersionCode(int code);
}
