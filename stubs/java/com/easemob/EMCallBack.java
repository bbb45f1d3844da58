// Stand-in for the Easemob 2.x IM SDK's EMCallBack (not served): result of an IM call.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
