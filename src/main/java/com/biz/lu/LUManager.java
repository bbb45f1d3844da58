/*
 * Keeps one LogicUnit per Activity in a static map and forwards the activity's lifecycle calls to
 * it. onCreate registers the unit, calls its init with the stored application, then its onCreate.
 * onResume and onStop forward only for registered activities, and onDestroy forwards and then
 * drops the entry. initApplication has to run before onCreate, or units receive a null
 * application.
 */
package com.biz.lu;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

public class LUManager {
    private static HashMap<Activity , LogicUnit> logicUnits;
    private static LUManager mInstance;
    private static final Object mLock = new Object();
    private Application mApp;
    private LUManager(){
        logicUnits = new HashMap<>();
    }
    public static LUManager getInstance(){
        synchronized (mLock){
            if (mInstance==null){
                mInstance =new LUManager();
            }
            return mInstance;
        }
    }

    public void initApplication(Application application){
        mApp = application;
    }

    private void register(Activity activity , LogicUnit lu){
        if (logicUnits==null){
            logicUnits= new HashMap<>();
        }
        // A second onCreate for the same activity replaces its earlier unit.
        logicUnits.put(activity, lu);
        lu.init(mApp, activity);
    }

    public void onCreate(Activity activity , LogicUnit lu){
        register(activity,lu);
        if (isHaveRegister(activity)){
            logicUnits.get(activity).onCreate();
        }
    }

    public void onResume(Activity activity){
        if (isHaveRegister(activity)){
            logicUnits.get(activity).onResume();
        }
    }

    public void onStop(Activity activity){
        if (isHaveRegister(activity)){
            logicUnits.get(activity).onStop();
        }
    }

    public void onDestroy(Activity activity){
        if (isHaveRegister(activity)){
            logicUnits.get(activity).onDestroy();
        }
        // Removing the entry ends the map's reference to the destroyed activity.
        if (isHaveRegister(activity)){
            logicUnits.remove(activity);
        }
    }

    private boolean isHaveRegister(Activity activity){
        if (logicUnits==null||!logicUnits.containsKey(activity)){
            return false;
        }else{
            return true;
        }
    }

}
