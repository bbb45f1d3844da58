/*
 * Database row for a search keyword in t_key_words. Only the keyword has a getter; toBean rebuilds
 * a KeyWord with both the word and its type.
 */
package cn.com.garlevel.common.db.key_words;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_key_words")
public class KeyWordsTable extends Model {

    @Column(name = "key_word")
    private String keyWord;

    @Column(name = "key_type")
    private String keyType;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    KeyWord toBean() {
        return new KeyWord(keyWord, keyType);
    }
}
