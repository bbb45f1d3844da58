package cn.com.garlevel.user.bean;

/**
 * 国籍
 */
public class Nation {
}
