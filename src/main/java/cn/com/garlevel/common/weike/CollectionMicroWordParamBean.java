/*
 * Request body for collecting or uncollecting a lesson word: the account id and the word id.
 */
package cn.com.garlevel.common.weike;

/**
 * 收藏/取消收藏微课知识点参数
 */
public class CollectionMicroWordParamBean {
    public int accountId;
    public int wordId;
}
