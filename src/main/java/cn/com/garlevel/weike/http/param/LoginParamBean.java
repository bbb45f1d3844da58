package cn.com.garlevel.weike.http.param;

/**
 * "device ": "android"
 * "type ": 2(type )
 */
public class LoginParamBean {

    /**
     * type : 2
     */

    public String loginName;
    public String password;
    public int type;
    public String device;

}
