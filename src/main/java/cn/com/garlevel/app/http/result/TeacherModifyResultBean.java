/*
 * Maps getTeacherModify: the current text introduction and specialties plus one review-state code
 * per profile part. For example, goodatState 1 means the specialties edit is awaiting review.
 */
package cn.com.garlevel.app.http.result;

/**
 * 教师资料的审核状态：0-未修改 1-待审核 2-通过 3-未通过
 */
public class TeacherModifyResultBean {
    public String textIntroduce;
    public String goodatString;
    public int textIntroduceState;
    public int voiceIntroduceState;
    public int videoIntroduceState;
    public int videoIntroduceCoverState;
    public int goodatState;
}
