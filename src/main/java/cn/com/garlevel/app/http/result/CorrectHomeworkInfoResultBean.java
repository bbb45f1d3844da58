/*
 * Declares no fields of its own; only the nested CommonListBean holds data, a list of question
 * items, each a type code plus a content string.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 批改作业信息：每条作答或评语的内容
 */
public class CorrectHomeworkInfoResultBean {

    public static class CommonListBean {
        public List<QuestionListBean> questionList;

        public static class QuestionListBean {
            /** 1-文字 2-图片 3-语音 */
            public int type;
            public String content;
        }
    }
}
