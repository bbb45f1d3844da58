/*
 * Holds a homework draft's title and content and routes save, read and delete calls to DraftDB by
 * homework id. The teacher draft is stored as the row whose homework id is -1, so it shares the
 * table with student drafts.
 */
package cn.com.garlevel.common.db.draft;

public class Draft {
    public int homeworkId;
    public String title;
    public String content;

    public Draft() {
    }

    /**
     * Copies the three columns from a stored row.
     */
    public Draft(DraftTable table) {
        this.homeworkId = table.getHomeworkId();
        this.title = table.getTitle();
        this.content = table.getContent();
    }

    /**
     * Leaves homeworkId at 0, so save2StudentDraft stores this draft under id 0.
     */
    public Draft(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public Draft(int homeworkId, String title, String content) {
        this.homeworkId = homeworkId;
        this.title = title;
        this.content = content;
    }

    public static Draft getTeacherDraft() {
        return getStudentDraft(-1);
    }

    public static Draft getStudentDraft(int homeworkId) {
        return DraftDB.getStudentDraft(homeworkId);
    }

    public static void deleteTeacherDraft() {
        deleteStudentDraft(-1);
    }

    public static void deleteStudentDraft(int homeworkId) {
        DraftDB.deleteStudentDraft(homeworkId);
    }

    public void save2TeacherDraft() {
        // Any previous homework id is overwritten with -1 before saving.
        homeworkId = -1;
        save2StudentDraft();
    }

    public void save2StudentDraft() {
        DraftDB.addStudentDraft(this);
    }
}
