/*
 * Base fragment that inflates the layout id from getResId, hands the view to initView, and keeps
 * the host context and activity from onAttach. Loading and navigation calls go to the host only
 * when it is a BaseActivity; otherwise they do nothing. refreshFragment runs on every resume
 * except the first one and except while the fragment is hidden. Subscriptions added here are
 * released in onDestroy.
 */
package cn.com.garlevel.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * fragment基类：布局由 getResId() 给出，创建后调用 initView(View)
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private boolean mResumedOnce;

    public abstract int getResId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Set here so subclasses can use both fields from onCreateView onward.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getResId(), container, false);
        initView(view);
        return view;
    }

    /**
     * 再次回到界面时（如从其他页面返回）刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag skips the first resume after creation, so refreshFragment runs only when the
        // fragment comes back into view. A hidden fragment is not refreshed.
        if (mResumedOnce && !isHidden()) {
            refreshFragment();
        }
        mResumedOnce = true;
    }

    /**
     * 刷新界面，由宿主调用，再次回到界面时也调用
     */
    public void refreshFragment() {
    }

    /**
     * 返回键：返回true表示已处理
     */
    protected boolean onKeyBack() {
        return false;
    }

    protected void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String text) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(text);
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    protected void gotoFragment(String id) {
        // A null argument picks the HashMap overload, the more specific of the two.
        gotoFragment(id, null);
    }

    protected void gotoFragment(String id, HashMap<String, Object> params) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).gotoFragment(id, params);
        }
    }

    protected void gotoFragment(String id, Map<String, Object> params) {
        // Copies any other Map into a HashMap because BaseActivity.gotoFragment takes a HashMap;
        // null stays null.
        gotoFragment(id, params == null ? null : new HashMap<>(params));
    }

    protected void gotoFragmentNoBack(String id, HashMap<String, Object> params) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).gotoFragmentNoBack(id, params);
        }
    }

    protected void popBackStackFragment() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).popBackStackFragment();
        }
    }

    @Override
    public void onDestroy() {
        // Released in onDestroy rather than when the view goes, so subscriptions stay active while
        // the fragment sits on the back stack.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
