/*
 * Request body for getStudentRankList, paging the weekly ranking for the given account.
 */
package cn.com.garlevel.app.http.param;

/**
 * 学生排行榜参数
 */
public class RankListParamBean {
    public int accountId;
    public int pageIndex;
    public int pageSize;
}
