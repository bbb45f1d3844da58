/*
 * Maps getTeacherGroupList: each group has a numeric id and a separate emGroupId string, the same
 * kind of id that teacherSaveHomework returns.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 老师加入的群
 */
public class TeacherGroupResultBean {
    public List<ChatGroupListBean> chatGroupList;

    public static class ChatGroupListBean {
        public int id;
        public String groupName;
        public String emGroupId;
    }
}
