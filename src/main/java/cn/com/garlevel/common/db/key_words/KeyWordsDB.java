/*
 * Keeps keyword rows unique by keyword text and groups them by a type string. Saving deletes any
 * row with the same keyword, whatever its type, then inserts the new one, so a resave can change a
 * keyword's type. Reading collects the non-empty keywords of one type; deleting clears a whole
 * type.
 */
package cn.com.garlevel.common.db.key_words;

import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class KeyWordsDB {
    private static KeyWordsDB ourInstance = new KeyWordsDB();

    public static KeyWordsDB getInstance() {
        return ourInstance;
    }

    private KeyWordsDB() {
    }


    public void saveKeyWords(KeyWord keyWord) {
        KeyWordsTable table = new Select().from(KeyWordsTable.class)
                .where("key_word = ?", keyWord.keyWord)
                .executeSingle();
        // Removes every row with that keyword, not just the one found.
        if (table != null) {
            new Delete().from(KeyWordsTable.class).where("key_word = ?", keyWord.keyWord).execute();
        }
        keyWord.toTable().save();
    }

    public List<KeyWord> getAllKeyWords(String keyWordType) {
        List<KeyWordsTable> tables = new Select().from(KeyWordsTable.class).where("key_type = ?", keyWordType).execute();
        // Null only when the query itself returns null; a type with no rows gives an empty list.
        if (tables == null) {
            return null;
        }
        List<KeyWord> keyWords = new ArrayList<>();
        for (KeyWordsTable keyWordsTable : tables) {
            // Rows with a null or empty keyword are skipped.
            if (TextUtils.isEmpty(keyWordsTable.getKeyWord())){
                continue;
            }
            keyWords.add(keyWordsTable.toBean());
        }
        return keyWords;
    }

    public void deleteKeyWords(String keyType) {
        new Delete().from(KeyWordsTable.class).where("key_type = ?", keyType).execute();
    }
}
