package cn.com.garlevel.user.bean;

import java.util.List;

/**
 * 老师信息（服务器返回的 teacher）
 */
public class Teacher {
    public String nickName;
    public String timezone;
    public Nation nation;
    public List<String> goodatLabers;
}
