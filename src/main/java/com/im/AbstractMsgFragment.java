package com.im;

import cn.com.garlevel.app.AppBaseFragment;

/**
 * IM模块fragment基类：布局中 R.id.cb_title 的标题栏，左侧按钮返回上一个fragment（同 AppBaseFragment）
 */
public abstract class AbstractMsgFragment extends AppBaseFragment {
}
