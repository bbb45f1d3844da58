/*
 * Data holder for one sentence of an evaluation. words starts as an empty list, and the parser
 * appends each word element to it.
 */
package cn.com.garlevel.xfyy.result.entity;

import java.util.ArrayList;

/**
 * 评测结果中的一句
 */
public class Sentence {
    public int index;
    public String content;
    public int beg_pos;
    public int end_pos;
    public float total_score;
    public ArrayList<Word> words = new ArrayList<>();

    @Override
    public String toString() {
        return "Sentence{content='" + content + "', total_score=" + total_score + ", words=" + words + "}";
    }
}
