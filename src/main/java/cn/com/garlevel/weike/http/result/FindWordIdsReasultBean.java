/*
 * Result item holding the single id returned for each word found by the lookup.
 */
package cn.com.garlevel.weike.http.result;

public class FindWordIdsReasultBean {

    /**
     * id : 86643
     */

    public int id;
}
