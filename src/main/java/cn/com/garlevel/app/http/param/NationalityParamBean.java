package cn.com.garlevel.app.http.param;

/**
 * 国籍列表参数
 */
public class NationalityParamBean {
}
