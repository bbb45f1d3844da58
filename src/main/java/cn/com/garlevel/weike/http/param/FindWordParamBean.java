/*
 * Paged word query parameters: user id, word type, page index and page size, all ints.
 */
package cn.com.garlevel.weike.http.param;

public class FindWordParamBean {

    /**
     * uid : 185
     * wordType : 0
     * pageIndex : 1
     * pageSize : 20
     */

    public int uid;
    public int wordType;
    public int pageIndex;
    public int pageSize;
}
