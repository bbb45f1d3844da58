/*
 * Lifecycle contract driven by LUManager: init with the application and activity, then create,
 * resume, stop and destroy.
 */
package com.biz.lu;

import android.app.Activity;
import android.app.Application;

public interface LogicUnit {
    void init(Application application, Activity activity);
    void onCreate();
    void onResume();
    void onStop();
    void onDestroy();
}
