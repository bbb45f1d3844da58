// Stand-in for the iFlytek SDK's InitListener (not served): told the engine's init result.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
