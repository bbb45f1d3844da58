/*
 * Group base info query body: a single Hyphenate group id.
 */
package com.im.http.param;

/**
 * 群的基本信息（群号）
 */
public class GroupBaseInfoParamBean {
    public long emGroupId;
}
