/*
 * Request body for getBillList; pageIndex and pageSize select one page of the account's bill rows.
 */
package cn.com.garlevel.app.http.param;

/**
 * 钱包账单列表参数
 */
public class BillListParamBean {
    public int uid;
    public int pageIndex;
    public int pageSize;
}
