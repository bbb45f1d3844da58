// Stand-in for the call SDK's DoodleDelegate (com.cyvabex.cloud.jusdoodle, not served): starting a doodle shows
// the project's DoodleView over the course's downloaded PPT pages on the stand-in call screen (juscall.CallActivity).
package com.cyvabex.cloud.jusdoodle;

import android.app.Application;

import com.cyvabex.cloud.juscall.CallActivity;

public class DoodleDelegate {

    public static void init(Application application) {
    }

    public static void startDoodle(int pageCount) {
        CallActivity.showDoodle(pageCount);
    }
}
