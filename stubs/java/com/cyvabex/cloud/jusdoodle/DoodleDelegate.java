// Stand-in for the call SDK's DoodleDelegate (com.cyvabex.cloud.jusdoodle, not served): the in-call doodle
// session needs a live call, which this build has not; starting one does nothing.
package com.cyvabex.cloud.jusdoodle;

import android.app.Application;

public class DoodleDelegate {

    public static void init(Application application) {
    }

    public static void startDoodle(int pageCount) {
    }
}
