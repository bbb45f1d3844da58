/*
 * Endpoint paths for the older request route; ReqManager passes getPath() as the per-call address
 * of each request.
 */
package com.ll.req;

/**
 * 老的请求：每一项是一个接口地址
 */
public enum ReqEnum {
    /** 设置个人信息（推送token、地区...） */
    SET_PERSON_INFO("/account/setting/set"),
    /** 上传凭证 {uploadToken, bucketName} */
    ALIYUNSTSTOKEN("/account/home/genQiniuToken"),
    LOGOUT("/account/logout"),
    /** 老师在线心跳 */
    ACCOUNT_HEARTBEAT("/account/heartbeat"),
    /** 申请提现 */
    CASH_APPLY("/account/cash/apply"),
    /** 申请加入群 */
    APPLY_ADD_GROUP("/im/group/apply"),
    /** 加群申请的状态 */
    APPLY_GROUP_STATUS("/im/group/applyStatus"),
    GROUP_SEARCH("/im/group/search"),
    /** 通话开始、结束 */
    TEACHER_TALK_START("/talk/teacher/start"),
    TEACHER_TALK_END("/talk/teacher/end"),
    STUDENT_TALK_END("/talk/student/end");

    /**
     * Starts with '/', so Retrofit resolves it against the host of the API's base URL.
     */
    private final String path;

    ReqEnum(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
