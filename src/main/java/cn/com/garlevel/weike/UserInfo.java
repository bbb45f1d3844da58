/*
 * Holds the login result in one global, mutable static field.
 */
package cn.com.garlevel.weike;

import cn.com.garlevel.weike.http.result.LoginResultBean;

public class UserInfo {
    public static LoginResultBean info;
}
