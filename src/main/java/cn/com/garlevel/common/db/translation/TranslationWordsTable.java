/*
 * ActiveAndroid row in table t_translation_words with word and translation columns.
 * TranslationWord.toTable fills it through the setters.
 */
package cn.com.garlevel.common.db.translation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_translation_words")
public class TranslationWordsTable extends Model {

    @Column(name = "word")
    private String word;

    @Column(name = "translation")
    private String translation;

    public void setWord(String word) {
        this.word = word;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Builds a fresh bean from the two column values; the bean has no field for the row id.
     */
    TranslationWord toBean() {
        return new TranslationWord(word, translation);
    }
}
