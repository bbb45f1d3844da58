/*
 * Adds nothing; Weibo share callbacks come entirely from the inherited Umeng activity.
 */
package cn.com.garlevel.common.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
