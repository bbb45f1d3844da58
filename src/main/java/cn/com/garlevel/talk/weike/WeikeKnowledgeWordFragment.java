/*
 * Word list page: makes the shared list fragment load the word JSON.
 */
package cn.com.garlevel.talk.weike;

/**
 * 功能:单词列表页
 */
public class WeikeKnowledgeWordFragment extends WeikeKnowledgeListFragment{
    @Override
    public int getPageType() {
        return TYPE_WORD;
    }
}
