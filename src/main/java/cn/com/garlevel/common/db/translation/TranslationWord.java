/*
 * Plain holder for a looked-up word and its translation. toTable copies both into a
 * TranslationWordsTable row, and that table's toBean copies them back.
 */
package cn.com.garlevel.common.db.translation;

/**
 * 查过的单词和它的翻译
 */
public class TranslationWord {
    public String word;
    public String translation;

    public TranslationWord() {
    }

    public TranslationWord(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }

    TranslationWordsTable toTable() {
        TranslationWordsTable table = new TranslationWordsTable();
        table.setWord(word);
        table.setTranslation(translation);
        return table;
    }
}
