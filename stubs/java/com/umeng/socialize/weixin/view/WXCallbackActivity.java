// Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize, not served):
// the WeChat callback screen; without the SDK it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
