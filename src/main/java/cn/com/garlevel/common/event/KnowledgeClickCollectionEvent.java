/*
 * Event with the id of a collected knowledge point; id defaults to 0.
 */
package cn.com.garlevel.common.event;

/**
 * 收藏了知识点：id 知识点ID
 */
public class KnowledgeClickCollectionEvent {
    public int id;
}
