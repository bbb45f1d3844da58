package cn.com.garlevel.user.bean;

/**
 * 国籍
 */
public class Nation {
    /** 国籍（英文） */
    public String nationalityEn;
    /** 国旗图片地址 */
    public String imgUrl;
}
