/*
 * A searched keyword with its search kind. toTable copies both into a new KeyWordsTable row, and
 * the empty constructor leaves both null.
 */
package cn.com.garlevel.common.db.key_words;

/**
 * 搜索过的关键词，keyType 区分搜索的种类
 */
public class KeyWord {
    public String keyWord;
    public String keyType;

    public KeyWord() {
    }

    public KeyWord(String keyWord, String keyType) {
        this.keyWord = keyWord;
        this.keyType = keyType;
    }

    KeyWordsTable toTable() {
        KeyWordsTable table = new KeyWordsTable();
        table.setKeyWord(keyWord);
        table.setKeyType(keyType);
        return table;
    }
}
