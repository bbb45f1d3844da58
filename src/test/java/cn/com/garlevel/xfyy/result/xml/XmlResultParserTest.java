/*
 * Feeds XmlResultParser whole ISE result documents as strings and checks the Result it builds:
 * category, language, content, score, rejection and error info, and the sentences with their
 * words. One English sentence result is parsed, and one Chinese single-syllable result whose
 * totals sit on a nested node with the same name as the category node.
 */
package cn.com.garlevel.xfyy.result.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.garlevel.xfyy.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parsing iFlytek speech evaluation (ISE) results in the xml the SDK returns. */
@RunWith(RobolectricTestRunner.class)
public class XmlResultParserTest {

    @Test
    public void englishSentenceGivesTotalAndWords() {
        Result result = new XmlResultParser().parse("<?xml version=\"1.0\" ?><xml_result>"
                + "<read_sentence lan=\"en\" type=\"study\" version=\"7,0,0,1024\"><rec_paper>"
                + "<read_chapter accuracy_score=\"3.870000\" beg_pos=\"0\" content=\"This is my brother.\" end_pos=\"189\""
                + " except_info=\"0\" fluency_score=\"4.026667\" is_rejected=\"false\" total_score=\"3.597862\" word_count=\"4\">"
                + "<sentence beg_pos=\"0\" content=\"this is my brother\" end_pos=\"189\" index=\"0\" total_score=\"3.597862\">"
                + "<word beg_pos=\"22\" content=\"this\" dp_message=\"0\" end_pos=\"52\" global_index=\"0\" index=\"0\" total_score=\"4.207200\">"
                + "<syll beg_pos=\"22\" content=\"dh ih s\" end_pos=\"52\" serr_msg=\"0\" syll_accent=\"1\" syll_score=\"4.207200\">"
                + "<phone beg_pos=\"22\" content=\"dh\" dp_message=\"0\" end_pos=\"30\"/></syll></word>"
                + "<word beg_pos=\"52\" content=\"is\" dp_message=\"0\" end_pos=\"70\" index=\"1\" total_score=\"4.001000\"/>"
                + "<word beg_pos=\"70\" content=\"my\" dp_message=\"16\" end_pos=\"70\" index=\"2\" total_score=\"0.000000\"/>"
                + "<word beg_pos=\"70\" content=\"brother\" dp_message=\"0\" end_pos=\"160\" index=\"3\" total_score=\"3.992300\"/>"
                + "</sentence></read_chapter></rec_paper></read_sentence></xml_result>");

        // The category is the element name under xml_result and the language is its lan attribute;
        // the content comes from read_chapter, with its capital and full stop, not from the
        // lowercased sentence element.
        assertEquals("read_sentence en This is my brother.", result.category + " " + result.language + " " + result.content);
        // 3.597862 × 20 = 71.957…, and the int cast truncates, so the result is 71, not a rounded
        // 72.
        assertEquals(71, (int) (result.total_score * 20));  // WordFragment's hundred-point score
        assertFalse(result.is_rejected);
        // Only word elements count: the first word's nested syll and phone add no words, so there
        // are four.
        assertEquals(4, result.sentences.get(0).words.size());
        // The third word has zero length (beg_pos and end_pos both 70) and a score of 0, yet it is
        // still listed, and its dp_message is kept as 16.
        assertEquals("my 16", result.sentences.get(0).words.get(2).content + " " + result.sentences.get(0).words.get(2).dp_message);
    }

    @Test
    public void chineseTotalsNodeNamedLikeTheCategoryAndRejection() {
        // This document has no read_chapter: the outer read_syllable carries lan but no score, and
        // the inner one under rec_paper carries total_score, except_info and is_rejected.
        Result result = new XmlResultParser().parse("<?xml version=\"1.0\" ?><xml_result>"
                + "<read_syllable lan=\"cn\" type=\"study\" version=\"7,0,0,1024\"><rec_paper>"
                + "<read_syllable beg_pos=\"0\" content=\"家\" end_pos=\"85\" except_info=\"28676\" is_rejected=\"true\""
                + " total_score=\"12.500000\"><sentence beg_pos=\"0\" content=\"家\" end_pos=\"85\">"
                + "<word beg_pos=\"28\" content=\"家\" end_pos=\"85\" symbol=\"jia1\" time_len=\"57\">"
                + "<syll beg_pos=\"28\" content=\"家\" dp_message=\"0\" end_pos=\"85\" symbol=\"jia1\"/></word>"
                + "</sentence></read_syllable></rec_paper></read_syllable></xml_result>");

        // The attribute 12.500000 prints as 12.5, so total_score is held as a floating-point
        // number; except_info 28676 comes from the inner node.
        assertEquals("read_syllable cn 12.5 28676", result.category + " " + result.language + " " + result.total_score
                + " " + result.except_info);
        assertTrue(result.is_rejected);
        assertEquals("家", result.sentences.get(0).words.get(0).content);
    }
}
