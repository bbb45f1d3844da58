/*
 * Plain data holder for one speech evaluation, filled by XmlResultParser. Numeric fields stay 0
 * and strings stay null when the XML lacks them.
 */
package cn.com.garlevel.xfyy.result;

import cn.com.garlevel.xfyy.result.entity.Sentence;

import java.util.ArrayList;

/**
 * 语音评测结果（英文总分为5分制）
 */
public class Result {
    /** 评测语种：en、cn */
    public String language;
    /** 评测题型：read_word、read_sentence... */
    public String category;
    public int beg_pos;
    public int end_pos;
    public String content;
    public float total_score;
    /** 异常信息，0 为正常 */
    public String except_info;
    /** 是否被乱读拒识 */
    public boolean is_rejected;
    /**
     * Created empty, so a new Result never has a null list, even when the XML has no sentences.
     */
    public ArrayList<Sentence> sentences = new ArrayList<>();

    @Override
    public String toString() {
        return "Result{category=" + category + ", content='" + content + "', total_score=" + total_score
                + ", except_info=" + except_info + ", is_rejected=" + is_rejected + ", sentences=" + sentences + "}";
    }
}
