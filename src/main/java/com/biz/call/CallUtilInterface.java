/*
 * Contract for starting the calling SDK with the application, logging out and ending all calls.
 */
package com.biz.call;

import android.app.Application;

public interface CallUtilInterface{
    void init(Application app);
    void logout();
    void termAll();
}
