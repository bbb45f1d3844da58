/*
 * One page of appointment messages: the total count plus rows, each holding text content and a
 * creation timestamp.
 */
package com.im.http.result;

import java.util.List;

/**
 * 预约消息（分页）
 */
public class AppointmentListResultBean {
    public AppointmentMessageListBean appointmentMessageList;

    public static class AppointmentMessageListBean {
        /**
         * Total across all pages, which callers can compare with the rows loaded so far.
         */
        public int total;
        public List<RowsBean> rows;

        public static class RowsBean {
            public String content;
            public long dtCreate;
        }
    }
}
