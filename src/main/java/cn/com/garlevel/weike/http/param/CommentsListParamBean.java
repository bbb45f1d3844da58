/*
 * Body of getTeacherComments; int fields left unset stay 0.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 老师评论列表参数
 */
public class CommentsListParamBean {
    public int pageIndex;
    public int pageSize;
    public int teacherId;
    public int rating;
}
