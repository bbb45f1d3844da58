/*
 * Hosts one fragment from createFragment in ac_fragment_container and passes the intent extras to
 * it as its arguments.
 */
package cn.com.garlevel.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 只承载一个fragment的页面：fragment 的参数为 intent 的 extras（页面重建时由系统恢复fragment）
 */
public abstract class SingleFragmentActivity extends AppBaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        // When the activity is recreated the fragment manager restores the old fragment, so making
        // a new one here would add a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            fragment.setArguments(getIntent().getExtras());
            loadFragment(fragment);
        }
    }
}
