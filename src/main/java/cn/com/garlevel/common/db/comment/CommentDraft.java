/*
 * Draft comment text for one work record; toCommentDraftTable copies both fields into a new table
 * row.
 */
package cn.com.garlevel.common.db.comment;

/**
 * 老师点评作业的草稿
 */
public class CommentDraft {
  public String workRecordId;
  public String content;

  public CommentDraftTable2 toCommentDraftTable() {
    CommentDraftTable2 table = new CommentDraftTable2();
    table.setWorkRecordId(workRecordId);
    table.setContent(content);
    return table;
  }
}
