/*
 * Reads an evaluation XML string in a single forward pull-parse and builds a Result with its
 * sentences and words. Two flags record whether rec_paper has started and whether its totals have
 * been taken. A current-sentence reference attaches each word element to the latest open sentence.
 * Tags are matched by name only, so nesting is not checked beyond these flags.
 */
package cn.com.garlevel.xfyy.result.xml;

import android.util.Xml;

import cn.com.garlevel.xfyy.result.Result;
import cn.com.garlevel.xfyy.result.entity.Sentence;
import cn.com.garlevel.xfyy.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析讯飞语音评测的xml结果：
 * xml_result / read_xxx(lan) / rec_paper / read_chapter|read_word|read_sentence(总分) / sentence / word
 */
public class XmlResultParser {

    /**
     * Never throws. Any exception, including the NullPointerException from a null xml, is printed,
     * and the Result filled so far is returned, so bad input gives a partial or empty Result.
     */
    public Result parse(String xml) {
        Result result = new Result();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            // Set at the first rec_paper start tag and never reset. It divides read_ tags into the
            // type node before it and the score node after it.
            boolean inRecPaper = false;
            boolean totalRead = false;
            Sentence sentence = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Example: <read_sentence lan="en"><rec_paper><read_sentence
                    // total_score="3.5"> takes category read_sentence and language en from the
                    // outer tag, then total_score 3.5 from the inner one. Any further read_ tag on
                    // either side is ignored.
                    if ("rec_paper".equals(name)) {
                        inRecPaper = true;
                    } else if (!inRecPaper && name.startsWith("read_") && result.category == null) {
                        // 题型节点
                        result.category = name;
                        result.language = parser.getAttributeValue(null, "lan");
                    } else if (inRecPaper && !totalRead && name.startsWith("read_")) {
                        // 篇章节点，带总分
                        totalRead = true;
                        result.content = parser.getAttributeValue(null, "content");
                        result.beg_pos = intAttr(parser, "beg_pos");
                        result.end_pos = intAttr(parser, "end_pos");
                        result.total_score = floatAttr(parser, "total_score");
                        result.except_info = parser.getAttributeValue(null, "except_info");
                        // Only the exact string "true" counts; a missing attribute gives false.
                        result.is_rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
                    } else if ("sentence".equals(name)) {
                        sentence = new Sentence();
                        sentence.index = intAttr(parser, "index");
                        sentence.content = parser.getAttributeValue(null, "content");
                        sentence.beg_pos = intAttr(parser, "beg_pos");
                        sentence.end_pos = intAttr(parser, "end_pos");
                        sentence.total_score = floatAttr(parser, "total_score");
                        result.sentences.add(sentence);
                    } else if ("word".equals(name)) {
                        // A word with no open sentence gets a new sentence whose fields all stay
                        // at their defaults. Later stray words join that sentence until a sentence
                        // end tag clears it.
                        if (sentence == null) {
                            sentence = new Sentence();
                            result.sentences.add(sentence);
                        }
                        Word word = new Word();
                        word.index = intAttr(parser, "index");
                        word.global_index = intAttr(parser, "global_index");
                        word.content = parser.getAttributeValue(null, "content");
                        word.beg_pos = intAttr(parser, "beg_pos");
                        word.end_pos = intAttr(parser, "end_pos");
                        word.total_score = floatAttr(parser, "total_score");
                        word.dp_message = intAttr(parser, "dp_message");
                        sentence.words.add(word);
                    }
                } else if (event == XmlPullParser.END_TAG && "sentence".equals(parser.getName())) {
                    // Cleared so that words after a closing sentence tag are not added to the
                    // sentence that just ended.
                    sentence = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gives 0 for a missing or non-integer attribute, so 0 also means absent. Spaces are trimmed:
     * " 12 " gives 12, and "3.5" gives 0.
     */
    private static int intAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rules as intAttr, for floats: "3.5" gives 3.5, and "abc" or a missing attribute gives
     * 0.
     */
    private static float floatAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        try {
            return value == null ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
