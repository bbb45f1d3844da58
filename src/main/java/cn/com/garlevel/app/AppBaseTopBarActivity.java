/*
 * Finds the cb_title bar, sends clicks on its four views to overridable onClickTopBar hooks, and
 * closes the page from the left button by default. Nothing here calls initView, so a subclass must
 * call it. Until then both bar fields are null and the title setters do nothing.
 */
package cn.com.garlevel.app;

import android.view.View;

import cn.com.garlevel.common.widget.custom.CustomBar;

/**
 * 带标题栏的activity基类：布局中 R.id.cb_title 的标题栏（子类在 initView 中调用 super.initView()），
 * 点击分发到 onClickTopBar*，左侧按钮默认关闭页面
 */
public class AppBaseTopBarActivity extends AppBaseActivity implements View.OnClickListener {

    private CustomBar mTopBar;
    /** 标题栏，子类可直接使用 */
    protected CustomBar titleBar;

    protected void initView() {
        mTopBar = (CustomBar) findViewById(R.id.cb_title);
        // Same object as mTopBar, exposed to subclasses; both stay null when the layout lacks
        // cb_title.
        titleBar = mTopBar;
        if (mTopBar != null) {
            mTopBar.setClick(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left_btn) {
            onClickTopBarLeftBtn();
        } else if (id == R.id.btn_right_btn) {
            onClickTopBarRightBtn();
        } else if (id == R.id.tv_left_title) {
            onClickTopBarLeftTxt();
        } else if (id == R.id.tv_right_title) {
            onClickTopBarRightTxt();
        }
    }

    public void setTopBarTitle(String text) {
        if (mTopBar != null) {
            mTopBar.getTitle().setText(text);
        }
    }

    public void setTopBarRightTitle(String text) {
        if (mTopBar != null) {
            mTopBar.getRightTitle().setText(text);
        }
    }

    public void onClickTopBarLeftBtn() {
        finish();
    }

    public void onClickTopBarLeftTxt() {

    }

    public void onClickTopBarRightBtn() {

    }

    public void onClickTopBarRightTxt() {

    }
}
