/*
 * One item of getCourseQuestion; WordAdapter reads question as the word and hint as a list.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 一道练习题：题型不同，hint/info/answer 可以是文字或文字列表
 */
public class CoursePreviewResultBean {
    public int id;
    public String question;
    public Object hint;
    public Object info;
    public Object answer;
    public String completeAnswer;
    public Object img;
}
