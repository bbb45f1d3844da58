package cn.com.garlevel.weike.http.result;

public class TeacherPPTDetailBean {

    /**
     * id : 13082
     * title :  34Good night
     晚安1
     Good night
     晚安1

     活动
     Good night good night
     晚安晚安活动【1】

     【重点学习词汇】
     ① This is the first time I’ve driven by myself, so I need …为我第一次自己驾车，所以我需要…
     ② Good exercise force
     良好的锻炼活力
     ………………
     
     Good night
     晚安1

     【重点学习词汇】
     ① 我需要努力工作，不然得不到期望的工资。
     ② I need to …在此表示“我需要…”的意思，但总得不能像样来说，作为经常的思想交流状态建议的表达。因为 …在此是铜锣烧，所以“经常的”也。
     
     d93cc276a7efce1b4a4430ec87d62bd19995.jpg", 29b771df-b918-404a-8408-eebd83021473.jpg"],
     ["please", "keep", "trying"],
     ["loveu"])
     * courseId : 129
     * description : null
     * isort : 1
     * url : d93cc276a7efce1b4a4430ec87d62bd19995.jpg
     * pageIndex : 1
     * dtCreate : 1.467161509E9
     * dtCreateStr : 2016-06-29 10:05:09
     * authorId : null
     * authorName : null
     */

    public int id;
    public String title;
    public int courseId;
    public Object description;
    public int isort;
    public String url;
    public int pageIndex;
    public long dtCreate;
    public String dtCreateStr;
    public Object authorId;
    public Object authorName;
}
