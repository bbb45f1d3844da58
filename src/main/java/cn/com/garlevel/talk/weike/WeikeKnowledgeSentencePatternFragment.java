/*
 * Sentence pattern page: makes the shared list fragment load the sentence pattern JSON.
 */
package cn.com.garlevel.talk.weike;

/**
 * 功能:句型技巧页
 */
public class WeikeKnowledgeSentencePatternFragment extends WeikeKnowledgeListFragment {
    @Override
    public int getPageType() {
        return TYPE_SENTENCE_PATTERN;
    }
}
