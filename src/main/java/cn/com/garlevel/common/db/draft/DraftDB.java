/*
 * Stores drafts one row per homework id: adding deletes any existing row for the id and inserts a
 * new one. Reading returns a Draft only when exactly one row matches.
 */
package cn.com.garlevel.common.db.draft;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 草稿
 */
class DraftDB {

    private static DraftDB ourInstance = new DraftDB();

    public static DraftDB getInstance() {
        return ourInstance;
    }

    private DraftDB() {
    }

    /**
     * Both branches insert the same new row; the else branch first removes the old rows, so the
     * result is a replacement, not an update in place.
     */
    static void addStudentDraft(Draft draft) {
        if (getStudentDraft(draft.homeworkId) == null) {
            DraftTable table = new DraftTable();
            table.setTitle(draft.title);
            table.setContent(draft.content);
            table.setHomeworkId(draft.homeworkId);
            table.save();
        } else {
            deleteStudentDraft(draft.homeworkId);
            DraftTable table = new DraftTable();
            table.setTitle(draft.title);
            table.setContent(draft.content);
            table.setHomeworkId(draft.homeworkId);
            table.save();
        }
    }

    static Draft getStudentDraft(int homeworkId) {

        List<DraftTable> execute = new Select()
                .from(DraftTable.class)
                .where("c_homework_id = ?", homeworkId)
                .execute();
        if (execute == null) return null;
        // Zero or several matches both give null, e.g. two rows for id 5 make that draft
        // unreadable until they are deleted.
        return execute.size() == 1 ? new Draft(execute.get(0)) : null;
    }

    static void deleteStudentDraft(int homeworkId) {
        new Delete().from(DraftTable.class).where("c_homework_id = ?", homeworkId).execute();
    }
}
