// Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize, not served): the share platforms the app lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
