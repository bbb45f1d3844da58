/*
 * Shows RechargeFragment in the shared fragment container layout.
 */
package cn.com.garlevel.app.student.activity;

import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.student.fragment.RechargeFragment;

/**
 * 我的余额：充值，以及兑换优惠码
 */
public class MyBalanceActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        // Loads only on first creation; after a recreate, the fragment manager restores the
        // earlier fragment itself.
        if (savedInstanceState == null) {
            loadFragment(new RechargeFragment());
        }
    }
}
