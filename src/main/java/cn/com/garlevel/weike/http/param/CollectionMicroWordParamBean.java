/*
 * Body shared by setCollectionMicroWord and setUnCollectionMicroWord: an accountId plus a wordId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 收藏/取消收藏微课知识点参数
 */
public class CollectionMicroWordParamBean {
    public int accountId;
    public int wordId;
}
