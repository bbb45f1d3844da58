/*
 * Keyword record mapped by the @Table annotation to the keywords_data table, holding the keyword
 * text, its type and an update time.
 */
package com.ll.data;

import com.ll.utils.annotation.sqlite.Table;

@Table(name = "keywords_data")
public class KeyWordsData extends UtilData {

    private static final long serialVersionUID = 1L;
    /**
     * Package-private, unlike the private fields of the other records, so code in com.ll.data can
     * read these three directly.
     */
    String keyWords;// 关键字
    String keyType;// 关键字类型
    long updateTime;// 更新时间
    
    public String getKeyWords() {
        return keyWords;
    }
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
    public String getKeyType() {
        return keyType;
    }
    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    

}
