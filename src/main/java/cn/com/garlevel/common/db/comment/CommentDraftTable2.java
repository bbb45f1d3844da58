/*
 * Database row for a comment draft in t_comment_draft2; toCommentDraft converts it back to a
 * CommentDraft.
 */
package cn.com.garlevel.common.db.comment;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_comment_draft2")
public class CommentDraftTable2 extends Model {

  /**
   * The column is named word_record_id, so raw queries on this field must use that name.
   */
  @Column(name = "word_record_id")
  private String workRecordId;

  @Column(name = "content")
  private String content;

  public void setWorkRecordId(String workRecordId) {
    this.workRecordId = workRecordId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  CommentDraft toCommentDraft() {
    CommentDraft draft = new CommentDraft();
    draft.workRecordId = workRecordId;
    draft.content = content;
    return draft;
  }
}
