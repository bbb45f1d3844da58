/*
 * Sentence list page: makes the shared list fragment load the sentence JSON.
 */
package cn.com.garlevel.talk.weike;

/**
 * 功能:句子列表页
 */
public class WeikeKnowledgeSentenceFragment extends WeikeKnowledgeListFragment{
    @Override
    public int getPageType() {
        return TYPE_SENTENCE;
    }
}
