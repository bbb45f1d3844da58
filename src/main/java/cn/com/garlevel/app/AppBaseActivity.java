package cn.com.garlevel.app;

import cn.com.garlevel.common.BaseActivity;

/**
 * app模块activity基类
 */
public class AppBaseActivity extends BaseActivity {
}
