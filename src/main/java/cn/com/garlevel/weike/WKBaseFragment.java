/*
 * Fragment base for the module that adds $, a typed findViewById over a given root view.
 */
package cn.com.garlevel.weike;

import android.view.View;

import cn.com.garlevel.common.BaseFragment;

/**
 * 微课模块fragment基类
 */
public abstract class WKBaseFragment extends BaseFragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }
}
