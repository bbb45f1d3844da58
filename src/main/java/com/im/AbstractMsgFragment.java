package com.im;

import android.view.View;

import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.widget.custom.CustomBar;

/**
 * IM模块fragment基类：布局中 R.id.cb_title 的标题栏，左侧按钮返回上一个fragment
 */
public abstract class AbstractMsgFragment extends BaseFragment implements View.OnClickListener {

    protected CustomBar mTopBar;

    @Override
    public void initView(View view) {
        mTopBar = (CustomBar) view.findViewById(R.id.cb_title);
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
        } else if (id == R.id.tv_right_title) {
            onClickTopBarRightTxt();
        }
    }

    public void setTopBarTitle(String title) {
        if (mTopBar != null) {
            mTopBar.getTitle().setText(title);
        }
    }

    public void onClickTopBarLeftBtn() {
        if (!onKeyBack()) {
            popBackStackFragment();
        }
    }

    public void onClickTopBarRightBtn() {
    }

    public void onClickTopBarRightTxt() {
    }
}
