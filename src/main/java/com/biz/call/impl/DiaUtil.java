/*
 * Implements the dial contract by forwarding each method to the object that
 * DialUtil.getInstance(act) returns for the given activity. No state is kept here, so every call
 * fetches that object again.
 */
package com.biz.call.impl;

import android.app.Activity;

import com.biz.call.DiaUtilInterface;
import com.cyvabex.cloud.DialUtil;

import java.util.HashMap;

public class DiaUtil implements DiaUtilInterface{
    @Override
    public void onResume(Activity act) {
        DialUtil.getInstance(act).onResume();
    }

    @Override
    public void onLogin(Activity act,boolean login) {
        DialUtil.getInstance(act).onLogin(login);
    }

    @Override
    public void onPause(Activity act) {
        DialUtil.getInstance(act).onPause();
    }

    @Override
    public boolean ismLogined(Activity act) {
        // ismLogined reports DialUtil's isLogin.
        return DialUtil.getInstance(act).isLogin();
    }

    @Override
    public void dialPeople(Activity act, String number, String peerName, HashMap<String, String> weiInfo) {
        DialUtil.getInstance(act).dialPeople(number,peerName,weiInfo);
    }

    @Override
    public int getA(Activity act) {
        return DialUtil.getInstance(act).getA();
    }

    @Override
    public void registerReceivers(Activity act) {
        DialUtil.getInstance(act).registerReceivers();
    }

    @Override
    public void setTeacherDetail(Activity act, String number, String peerName) {
        // setTeacherDetail maps onto setCallInfo with the same number and peer name.
        DialUtil.getInstance(act).setCallInfo(number,peerName);
    }

}
