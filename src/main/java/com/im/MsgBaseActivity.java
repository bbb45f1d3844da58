/*
 * Base activity that shows a single container layout and fills it with a fragment looked up by
 * component id through ComponentManager.
 */
package com.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.component.ComponentManager;

import java.util.HashMap;

/**
 * IM模块activity基类：在 R.id.fl_fragment_container 中按组件id加载fragment（群搜索、申请加群、群详情...）
 */
public class MsgBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
    }

    /**
     * 按组件id加载第一个fragment（不加入回退栈），params 作为fragment的参数
     */
    public void loadFragment(String id, HashMap<String, Object> params) {
        // If no fragment is found for the id, the activity finishes instead of staying on an empty
        // container.
        Fragment fragment = ComponentManager.getInstance().loadFragment(id, params);
        if (fragment != null) {
            loadFragment(fragment);
        } else {
            finish();
        }
    }
}
