/*
 * Saves and looks up comment drafts in CommentDraftTable2 by work record id, keeping one draft per
 * id.
 */
package cn.com.garlevel.common.db.comment;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

public class CommentDraftDB {

  private static CommentDraftDB ourInstance = new CommentDraftDB();

  public static CommentDraftDB getInstance() {
    return ourInstance;
  }

  private CommentDraftDB() {
  }

  /**
   * 如果找到了一样的就先删除
   */
  public void saveCommentDraft(CommentDraft commentDraft) {
    CommentDraftTable2 table = new Select().from(CommentDraftTable2.class).where("word_record_id = ?", commentDraft.workRecordId).executeSingle();
    // The delete removes every row with this id, so after the save below only the new draft
    // remains for it.
    if (table != null) {
      //先删除一样的
      new Delete().from(CommentDraftTable2.class).where("word_record_id = ?", commentDraft.workRecordId).execute();
    }
    table = commentDraft.toCommentDraftTable();
    table.save();
  }

  /**
   * 根据作业点评id，找到草稿
   */
  public CommentDraft findCommentDraftById(String workRecordId){
    CommentDraftTable2 table = new Select().from(CommentDraftTable2.class)
        .where("word_record_id = ?", workRecordId).executeSingle();
    // Returns null when no draft was stored for the id.
    return table == null ? null : table.toCommentDraft();
  }
}
