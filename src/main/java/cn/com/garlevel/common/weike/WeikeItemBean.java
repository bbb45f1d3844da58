package cn.com.garlevel.common.weike;

/**
 * 微课课件中的一条知识点（单词、句子、句型），也用作列表中的页码标题
 */
public class WeikeItemBean {
    public int id;
    /** 1：单词 2：句子 3：句型 */
    public int wordType;
    public String sourceText;
    public String translate;
    /** 所在课件页 */
    public int pageNo;
    /** 列表条目类型：1 页码标题，其他为知识点 */
    public int itemType;
    /** 列表中是否展开 */
    public boolean isOpen;
}
