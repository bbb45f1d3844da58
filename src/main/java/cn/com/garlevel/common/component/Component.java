/*
 * Plain holder for one configured component's id, type and full class name.
 */
package cn.com.garlevel.common.component;

/**
 * 配置文件中的一个组件：id、类型(activity/fragment/service)、类的全名
 */
public class Component {
    public String id;
    public String type;
    public String fullName;
}
