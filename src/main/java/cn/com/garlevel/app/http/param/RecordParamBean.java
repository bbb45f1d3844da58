/*
 * Request body for getRecordList; type tells the server whether uid is a teacher or a student.
 */
package cn.com.garlevel.app.http.param;

/**
 * 陪练记录列表参数：type 1-老师 2-学生
 */
public class RecordParamBean {
    public int type;
    public int uid;
    public int pageIndex;
    public int pageSize;
}
