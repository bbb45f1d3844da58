/*
 * Contract for per-activity dialing: lifecycle hooks, login state, placing a call with extra
 * course info, and setting the peer shown for a call.
 */
package com.biz.call;

import android.app.Activity;

import java.util.HashMap;

public interface DiaUtilInterface {
    /**
     * Keys for the weiInfo map that is passed to dialPeople.
     */
    String WEIKE_ID = "courseId";
    String WEIKE_NAME = "courseName";
    String WEIKE_TYPE_NAME = "courseTypeName";
    String WEIKE_ZIP_FILE_URL = "weikeZipFileUrl";
    void onResume(Activity act);
    void onLogin(Activity act,boolean login);
    void onPause(Activity act);
    boolean ismLogined(Activity act);
    void dialPeople(Activity act, String number, String peerName, HashMap<String, String> weiInfo);
    int getA(Activity act);
    void registerReceivers(Activity act);
    void setTeacherDetail(Activity act, String number, String peerName);
}
