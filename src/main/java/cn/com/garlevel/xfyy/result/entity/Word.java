/*
 * Data holder for one evaluated word. toString prints only its content and score, for example
 * hello(4.2).
 */
package cn.com.garlevel.xfyy.result.entity;

/**
 * 评测结果中的一个词
 */
public class Word {
    public int index;
    public int global_index;
    public String content;
    public int beg_pos;
    public int end_pos;
    public float total_score;
    /** 增漏读信息：0 正常，16 漏读，32 增读，64 回读，128 替换 */
    public int dp_message;

    @Override
    public String toString() {
        return content + "(" + total_score + ")";
    }
}
