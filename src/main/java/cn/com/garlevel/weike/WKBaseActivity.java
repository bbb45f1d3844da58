/*
 * Base activity for the module: onCreate runs the superclass setup and then the subclass's
 * onCreateView, subscriptions passed to addSubscription are unsubscribed together in onDestroy,
 * and $ is a typed findViewById.
 */
package cn.com.garlevel.weike;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.garlevel.common.BaseActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 微课模块activity基类：onCreate 中调用 onCreateView() 设置布局，统一管理订阅
 */
public abstract class WKBaseActivity extends BaseActivity {

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 设置布局及初始化视图
     */
    public abstract void onCreateView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so subclasses can call setContentView and look up views
        // here.
        onCreateView();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
