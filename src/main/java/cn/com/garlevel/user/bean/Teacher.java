/*
 * Teacher profile from the server, with a nested Nation, a list of trait labels, introduction
 * texts and urls, and review states. It also holds pricing, rating and practice statistics used
 * for display.
 */
package cn.com.garlevel.user.bean;

import java.util.List;

/**
 * 老师信息（服务器返回的 teacher）
 */
public class Teacher {
    public int accountId;
    public String nickName;
    public String timezone;
    public Nation nation;
    public List<String> goodatLabers;
    /** 个人宣言 */
    public String declaration;
    /** 文字、视频介绍及视频封面 */
    public String textIntroduce;
    public String videoIntroduce;
    public String videoIntroduceCover;
    /** 文字、语音、视频介绍的审核状态（2：未通过） */
    public int textState;
    public int voiceState;
    public int videoState;
    /** 每分钟价格 */
    public double priceMin;
    /** 评分 */
    public float rating;
    /** 陪练时长（秒） */
    public int durationSec;
    public int studentCount;
    public int numPhoto;
}
