package com.im.http.result;

/**
 * 加群申请状态
 * status 0：用户尚未申请加群， 1：申请待审核: 2：加群申请已通过 3：加群申请被拒，需要重新申请 4：黑名单 5：用户自行退出群聊
 */
public class ApplyGroupStatusResultBean {
    public int status;
    public String buttonText;
}
