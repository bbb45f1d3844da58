package cn.com.garlevel.weike.http.result;

public class FindWordReasultBean {

    /**
     * id : 86639
     * accountId : 185
     * systemWordId : 0
     * wordType : 0
     * sourceText : 录音
     * topicType : 0
     * fromType : 0
     * dtCreate : 1.477458252E9
     * dtCreateStr : 2016-10-26 15:10:52
     * translate : 录音
     */


    public int id;
    public int accountId;
    public int systemWordId;
    public int wordType;
    public String sourceText;
    public int topicType;
    public int fromType;
    public long dtCreate;
    public String dtCreateStr;
    public String translate;
    public String timeTitle;//当前项记录的时间
}
