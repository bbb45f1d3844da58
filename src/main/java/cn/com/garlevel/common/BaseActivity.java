/*
 * Base activity that owns a loading dialog created on first use and a set of Rx subscriptions
 * released on destroy. It also handles fragment navigation inside the container view
 * fl_fragment_container. Fragments are looked up by string id through ComponentManager.
 * loadFragment places the first fragment without history, gotoFragment pushes onto the back stack,
 * and popBackStackFragment steps back or closes the activity. onBackPressed first lets a
 * BaseFragment in the container consume the key.
 */
package cn.com.garlevel.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.widget.loading.LoadingDialog;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * activity基类：加载框，以及在 R.id.fl_fragment_container 中按组件id加载fragment
 */
public class BaseActivity extends AppCompatActivity {

    protected LoadingDialog loadingDialog;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String text) {
        // Skips showing a dialog window for an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The dialog is reused, so the text is reset on every call; the no-argument form passes
        // null.
        loadingDialog.setLoadText(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void addSubscription(Subscription subscription) {
        // Held until onDestroy, where all of them are unsubscribed together.
        mSubscriptions.add(subscription);
    }

    //    ----------------------------------------------------------------------------------------------
    // fragment 的加载
    //    ----------------------------------------------------------------------------------------------

    /**
     * 加载第一个fragment，不加入回退栈
     */
    public void loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container, fragment).commit();
        }
    }

    /**
     * 按组件id加载第一个fragment，没有设置布局时使用 ac_fragment_container
     */
    public void loadFragment(String id) {
        // Falls back to the shared container layout when the current content has no view with the
        // container id, so the replace in loadFragment has a target.
        if (findViewById(R.id.fl_fragment_container) == null) {
            setContentView(R.layout.ac_fragment_container);
        }
        loadFragment(ComponentManager.getInstance().loadFragment(id));
    }

    /**
     * 按组件id打开fragment，加入回退栈
     */
    public void gotoFragment(String id, HashMap<String, Object> params) {
        Fragment fragment = ComponentManager.getInstance().loadFragment(id, params);
        // A null fragment from ComponentManager leaves the screen unchanged. The back-stack entry
        // is named after the component id.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container, fragment)
                    .addToBackStack(id).commit();
        }
    }

    /**
     * 按组件id打开fragment，替换当前的fragment
     */
    public void gotoFragmentNoBack(String id, HashMap<String, Object> params) {
        // Pops the current entry before pushing the new one, so back skips the replaced fragment.
        // With an empty back stack the pop step calls finish() instead.
        popBackStackFragment();
        gotoFragment(id, params);
    }

    /**
     * 返回上一个fragment，没有时关闭activity
     */
    public void popBackStackFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // The immediate pop runs synchronously, so it is complete before any following
            // transaction is built.
            manager.popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // A BaseFragment that returns true from onKeyBack consumes the press. Otherwise the
        // default handling pops the back stack or finishes the activity.
        if (current instanceof BaseFragment && ((BaseFragment) current).onKeyBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops pending results from reaching this activity. The loading
        // dialog is then closed while the activity still exists.
        mSubscriptions.unsubscribe();
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
