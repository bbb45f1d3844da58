/*
 * Implements the call contract by delegating each method to the cloud calling SDK and its
 * delegates.
 */
package com.biz.call.impl;

import android.app.Application;

import cn.com.garlevel.talk.weike.WeiKeDelegate;
import cn.com.ll.call.R;

import com.biz.call.CallUtilInterface;
import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.zmf.ZmfAudio;
import com.cyvabex.cloud.zmf.ZmfVideo;

public class CallUtil implements CallUtilInterface{
    @Override
    public void init(Application app) {
        // Audio and video engines are set up first, then the API is started with the app key from
        // string resources, followed by the call delegate and the course delegate.
        ZmfAudio.initialize(app);
        ZmfVideo.initialize(app);
        MtcApi.init(app, app.getString(R.string.CyvaBexCloud_AppKey));
        MtcCallDelegate.init(app);
        WeiKeDelegate.init(app);
    }

    @Override
    public void logout() {
        MtcApi.logout();
    }

    @Override
    public void termAll() {
        MtcCallDelegate.termAll();
    }
}
