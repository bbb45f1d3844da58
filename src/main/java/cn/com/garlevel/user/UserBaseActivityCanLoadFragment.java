/*
 * Base for user-module activities that host fragments in one container. initData asks
 * ComponentManager for the fragment under the subclass's first id and params. A subclass supplies
 * only that id, and optionally the params.
 */
package cn.com.garlevel.user;

import cn.com.garlevel.common.component.ComponentManager;

import java.util.HashMap;

/**
 * 用户信息模块中承载fragment的activity基类：按组件id加载第一个fragment，
 * 之后的fragment由 gotoFragment / gotoFragmentNoBack 按组件id打开，popBackStackFragment 返回
 */
public abstract class UserBaseActivityCanLoadFragment extends UserBaseActivity {

    /**
     * 第一个fragment的组件id
     */
    protected abstract String getFirstFragmentId();

    /**
     * 第一个fragment的参数
     */
    protected HashMap<String, Object> getFirstFragmentParams() {
        // The default null means the first fragment is loaded with null params.
        return null;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.ac_fragment_container;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        loadFragment(ComponentManager.getInstance().loadFragment(getFirstFragmentId(), getFirstFragmentParams()));
    }

    /**
     * 打开的fragment替换当前的fragment：当前是第一个fragment时，新的成为第一个
     */
    @Override
    public void gotoFragmentNoBack(String id, HashMap<String, Object> params) {
        // An empty back stack means the current fragment is the first one, so the new fragment is
        // loaded in its place as the new first. Otherwise the parent's handling is used.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            loadFragment(ComponentManager.getInstance().loadFragment(id, params));
        } else {
            super.gotoFragmentNoBack(id, params);
        }
    }
}
