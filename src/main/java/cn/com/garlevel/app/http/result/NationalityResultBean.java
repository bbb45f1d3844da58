/*
 * One entry of the findSystemNation list: id, English name and an image URL.
 */
package cn.com.garlevel.app.http.result;

/**
 * 国籍
 */
public class NationalityResultBean {
    public int id;
    public String nationalityEn;
    public String imgUrl;
}
