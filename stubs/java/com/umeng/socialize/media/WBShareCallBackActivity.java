// Stand-in for the Umeng share SDK's WBShareCallBackActivity (com.umeng.socialize, not served):
// the Sina Weibo callback screen; without the SDK it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
