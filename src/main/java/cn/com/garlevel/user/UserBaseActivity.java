/*
 * Base activity for the user module that fixes the setup order in onCreate. Business units are
 * created and intent data is parsed before the layout is set, and only then are views and data
 * initialised, so subclasses fill in these hooks rather than override onCreate.
 */
package cn.com.garlevel.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.com.garlevel.common.BaseActivity;

/**
 * 用户信息模块activity基类
 */
public abstract class UserBaseActivity extends BaseActivity {

    /**
     * 当前activity
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        onCreateBizUnit();
        parseIntentData();
        // Views exist only after this call, so initView must follow it.
        setContentView(getContentViewLayoutRes());
        initView();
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
     * get activity布局
     */
    protected abstract int getContentViewLayoutRes();

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null when the id is not found. The unchecked cast is erased, so a wrong view type
     * throws ClassCastException at the caller's assignment, not here.
     */
    public <T extends View> T $(int layout) {
        return (T) findViewById(layout);
    }
}
