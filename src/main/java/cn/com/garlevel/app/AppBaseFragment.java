/*
 * Wires a fragment's cb_title bar to overridable click hooks and keeps a Glide request manager for
 * list images. onCreate creates glide before any view exists. initView then finds the bar and
 * makes this fragment its click listener, and onClick routes each of the four bar view ids to its
 * hook. The left button asks onKeyBack first and pops the back stack only when that returns false;
 * the other hooks do nothing unless a subclass overrides them.
 */
package cn.com.garlevel.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.widget.custom.CustomBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * app模块fragment基类：布局中 R.id.cb_title 的标题栏，左侧按钮返回
 */
public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when the layout has no cb_title view, so setTopBarTitle checks it before use.
     */
    protected CustomBar mTopBar;
    /** 列表中加载图片 */
    protected RequestManager glide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide.with(this) binds image requests to this fragment's lifecycle.
        glide = Glide.with(this);
    }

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
        // Any other clicked id, such as the centre title, is ignored.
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

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setTopBarTitle(String text) {
        if (mTopBar != null) {
            mTopBar.getTitle().setText(text);
        }
    }

    public void onClickTopBarLeftBtn() {
        if (!onKeyBack()) {
            popBackStackFragment();
        }
    }

    public void onClickTopBarLeftTxt() {
    }

    public void onClickTopBarRightBtn() {
    }

    public void onClickTopBarRightTxt() {
    }
}
