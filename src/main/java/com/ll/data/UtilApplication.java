/*
 * Application subclass that publishes itself through static fields when created and lazily opens
 * one shared database. Login account and selected images are not stored here; both accessors
 * delegate to their owning singletons.
 */
package com.ll.data;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;

import com.ll.utils.datastorage.db.DbUtil;

/**
 * 应用的基类：全局的 Context、本地数据库、当前登录账号与选中的图片
 */
public class UtilApplication extends Application {

    /**
     * Set in onCreate; null until the application object has been created.
     */
    public static Context ctx;
    /** 是否正在被强制退出登录 */
    public static boolean isLogout;
    /** 最近一次通话的时长（秒） */
    public static int calledTime;

    private static UtilApplication instance;
    private DbUtil dbUtil;

    public static UtilApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics must be set before anything calls getInstance or StatedPerference.
        instance = this;
        ctx = this;
    }

    /**
     * Synchronized so concurrent first calls open ll_util.db once and share one DbUtil.
     */
    public synchronized DbUtil getDbUtil() {
        if (dbUtil == null) {
            dbUtil = DbUtil.create(this, "ll_util.db");
        }
        return dbUtil;
    }

    /**
     * 当前登录账号，即 UserManager 保存的那一份
     */
    public LoginAccount getLoginaccount() {
        return UserManager.getLoginAccount();
    }

    public void setLoginaccount(LoginAccount loginaccount) {
        UserManager.updateLoginAccount(loginaccount);
    }

    /**
     * 已选中的图片路径，即 ImageDate 中的那一份
     */
    public ArrayList<String> getSelectedImgs() {
        return ImageDate.getInstance().getSelectedImgs();
    }
}
