/*
 * Maps the reply of getBillList: the account totals sit at the top level, and one page of bill
 * rows sits inside billPage with total beside the rows.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 钱包：余额、总收入及账单分页
 */
public class BillListResultBean {
    public double balance;
    public double totalIncome;
    public BillPage billPage;

    public static class BillPage {
        public int total;
        public List<RowsEntity> rows;

        public static class RowsEntity {
            public int id;
            /** 1-收入 2-提现 */
            public int type;
            public String title;
            public double amount;
            public String dtCreateStr;
        }
    }
}
