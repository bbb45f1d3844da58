// Stand-in for the JPush SDK's ConnectionState (not served; the decompiled ServiceHandler uses it).
package cn.jpush.android.service;

public enum ConnectionState {
    DISCONNECTED
}
