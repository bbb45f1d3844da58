/*
 * Application class that sets up each module once per process in onCreate, in a fixed order.
 * Preferences and the toast helper come first, then user type, component routing, images, database
 * and downloads, micro-course, push, Bugly, and finally a server config request.
 */
package cn.com.garlevel.teacher;

import cn.com.garlevel.app.http.bean.ServerConfigBean;
import cn.com.garlevel.app.presenter.ConfigBiz;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.db.DBConfig;
import cn.com.garlevel.common.download.common.CommonDownloadManager;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.push.message.PushMessageManager;
import cn.com.garlevel.talk.weike.WeiKeDelegate;
import cn.com.garlevel.user.UserManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.ll.data.UtilApplication;
import com.tencent.bugly.Bugly;

import rx.functions.Action1;

/**
 * 应用入口：初始化各模块（存储、提示、用户类型、组件路由...）
 */
public class LLApplication extends UtilApplication {

    private static LLApplication instance;

    public static LLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after the base class so getInstance works for everything initialized below.
        // Before onCreate it returns null.
        instance = this;
        PreferencesManager.init(this);
        ToastAlone.init(this);
        // 老师端或学生端（manifest 的 APP_TYPE）
        UserManager.init(this);
        ComponentManager.getInstance().init(this);
        // 图片加载（SimpleDraweeView）
        Fresco.initialize(this);
        // 本地数据库（ActiveAndroid）、文件下载（FileDownloader）
        DBConfig.init(this);
        FileDownloader.setup(this);
        CommonDownloadManager.getInstance().init(this);
        // 微课（通话中的涂鸦）
        WeiKeDelegate.init(this);
        // 推送（极光、小米）
        PushMessageManager.Companion.getInstance(this).register();
        // 升级检查（Bugly Beta，设置页的“版本”）
        Bugly.init(this, Constant.ThirdParty.BUGLY_APP_ID, false);
        // 服务器配置（充值、价格设置开关），存入本地配置
        new ConfigBiz().getServerConfig().subscribe(new Action1<Result<ServerConfigBean>>() {
            // The callback leaves the result unused here.
            @Override
            public void call(Result<ServerConfigBean> result) {
            }
        });
    }
}
