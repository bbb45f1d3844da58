/*
 * Holds one homework question as a type code and text content, plus a transient isPlay flag that
 * serializers honoring the modifier skip. Equality and hashing use only type and content, so
 * isPlay never changes either.
 */
package cn.com.garlevel.app.http.bean;

public class HomeworkQuestionBean {

    public int type;
    public String content;

    public transient boolean isPlay;

    public HomeworkQuestionBean(int type) {
        this.type = type;
    }

    public HomeworkQuestionBean() {
    }

    @Override
    public String toString() {
        return "HomeworkQuestionBean{" +
                "type=" + type +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeworkQuestionBean that = (HomeworkQuestionBean) o;

        if (type != that.type) return false;
        return content != null ? content.equals(that.content) : that.content == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash. For example, type 2 with null content gives 31 * 2 +
        // 0 = 62.
        int result = type;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
