// Stand-in for the JPush SDK's SisInfo (not served; the decompiled ConnectionWorker uses it): the push server
// address the SIS server answers with (see ConnectingHelper.sendSis: none here).
package cn.jpush.android.service;

public class SisInfo {

    /** Takes the answered address as the one to connect to. */
    public void configure() {
    }
}
