/*
 * Caches translated words one row per word: saving deletes any row with the same word before
 * inserting the new one, and a lookup returns the stored bean, or null when the word has never
 * been saved.
 */
package cn.com.garlevel.common.db.translation;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

public class TranslationWordsDB {
    private static TranslationWordsDB ourInstance = new TranslationWordsDB();

    public static TranslationWordsDB getInstance() {
        return ourInstance;
    }

    private TranslationWordsDB() {
    }

    public void saveTranslationWords(TranslationWord translationWord) {
        TranslationWordsTable translationWordsTable = new Select().from(TranslationWordsTable.class)
                .where("word = ?", translationWord.word)
                .executeSingle();
        if (translationWordsTable != null){
            new Delete().from(TranslationWordsTable.class).where("word = ?",translationWord.word).execute();
        }
        // Runs after the delete, so the word ends with exactly one row.
        translationWord.toTable().save();
    }

    public TranslationWord getTranslationWord(String word){
        TranslationWordsTable table = new Select().from(TranslationWordsTable.class)
                .where("word = ?",word)
                .executeSingle();
        // Missing words give null rather than an empty bean.
        return table==null?null:table.toBean();
    }
}
