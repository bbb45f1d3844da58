/*
 * Fragment counterpart of UserBaseActivity. The layout id reaches BaseFragment through getResId,
 * and once the host activity is created the same hooks run in order: business units, incoming
 * data, views, then data.
 */
package cn.com.garlevel.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.garlevel.common.BaseFragment;

/**
 * 用户信息模块fragment基类
 */
public abstract class UserBaseFragment extends BaseFragment {
    @Override
    public int getResId() {
        return getContentViewLayoutRes();
    }

    /**
     * get fragment布局
     */
    protected abstract int getContentViewLayoutRes();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCreateBizUnit();
        parseIntentData();
        // initView is skipped when no view was created, but initData still runs.
        if (getView() != null) {
            initView();
        }
        initData();
    }

    /**
     * 创建业务类的单元
     */
    protected void onCreateBizUnit() {

    }

    /**
     * 解析前一个activity传过来的数据
     */
    protected void parseIntentData() {

    }

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void initView(View view) {

    }

    public <T extends View> T $(int layout) {
        // getView() is null before the view is created or after it is destroyed, so a call at
        // those times throws NullPointerException.
        return (T) getView().findViewById(layout);
    }
}
