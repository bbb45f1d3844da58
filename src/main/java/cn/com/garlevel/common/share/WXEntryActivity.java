/*
 * Adds nothing; WeChat callbacks come entirely from the inherited Umeng activity.
 */
package cn.com.garlevel.common.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
