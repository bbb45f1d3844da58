/*
 * Request parameter naming the course whose PPT details are fetched.
 */
package cn.com.garlevel.weike.http.param;

public class TeacherPPTDetailParamBean {

    /**
     * courseId : 129
     */

    public int courseId;
}
