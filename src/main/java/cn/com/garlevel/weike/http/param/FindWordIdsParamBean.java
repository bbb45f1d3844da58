/*
 * Request parameters for a word id lookup, with uid and courseId sent as strings.
 */
package cn.com.garlevel.weike.http.param;

public class FindWordIdsParamBean {

    /**
     * uid : 185
     * courseId : 46
     */

    public String uid;
    public String courseId;
}
