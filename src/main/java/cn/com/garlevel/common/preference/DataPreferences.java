/*
 * Favor-annotated interface whose methods read and write string settings; each getter falls back
 * to the empty string when nothing is stored.
 */
package cn.com.garlevel.common.preference;

import com.cocosw.favor.AllFavor;
import com.cocosw.favor.Default;

/**
 * 数据相关的存储
 */
@AllFavor
public interface DataPreferences {

    @Default("")
    String getPracticeRecordDialogTipsStatus();

    @Default("")
    String getAllPushUuid();

    void setPracticeRecordDialogTipsStatus(String status);

    void setAllPushUuid(String uuids);

    void setStudentTimeTip(String tip);
}
