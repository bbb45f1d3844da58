package cn.com.garlevel.weike.activities.prepare;

/**
 * 预习主页的一个学习模块完成：
 * 1 单词 2 选择 3 角色扮演 4 正课 5 演讲 6 总结 7 听力写作
 */
public class ModuleFinishEvent {
    public int module;

    public ModuleFinishEvent(int module) {
        this.module = module;
    }
}
