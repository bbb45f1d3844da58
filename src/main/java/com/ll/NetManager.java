/*
 * Tracks the active network type and holds a WiFi lock while WiFi is the active network. A lazily
 * created singleton builds the lock in its constructor. changeNetType refreshes the type code and
 * acquires or releases the lock. release drops the lock and the manager, after which the lock
 * methods can no longer be used.
 */
package com.ll;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;

public class NetManager {
	
	private static NetManager mInstance;
	
	/**
	 * Field initializers, including NET_TYPE = -1, run before this body. The lock is created here
	 * so that lockWifi and releaseLock find one until release is called.
	 */
	public NetManager(Context context) {
		this.context = context.getApplicationContext();
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		createWifiLock(lockName);
	}

	public static NetManager getInstance(Context context) {
		if(mInstance == null){
			synchronized (NetManager.class) {
				if(mInstance == null){
					mInstance = new NetManager(context);
				}
			}
		}
		return mInstance;
	}
	
	
	private WifiManager wifiManager;
	private WifiLock wifiLock;
	private static final String lockName = "eb";
	/**
	 * Stays -1 until changeNetType first runs. After that it is 0 for no network, 1 for WiFi, and
	 * 2 for mobile or any other type.
	 */
	private int NET_TYPE = -1;
	private Context context;
	
    /**********************************************************
     * 描述: 网络状态变化
     */
	public int changeNetType() {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			NET_TYPE = 0;
			releaseLock();
		} else {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				NET_TYPE = 1;
				lockWifi();
				break;
			case ConnectivityManager.TYPE_MOBILE:
			default:
				NET_TYPE = 2;
				break;
			}
		}
		return NET_TYPE;
	}

    /**********************************************************
     * 描述: 初始化WifiLock
     */
	public WifiLock createWifiLock(String tag) {
		wifiLock = wifiManager.createWifiLock(tag);
		return wifiLock;
	}

    /**********************************************************
     * 描述: 初始化WifiLock
     */
	public WifiLock createWifiLock(String tag, int wifiLockType) {
		wifiLock = wifiManager.createWifiLock(wifiLockType, tag);
		return wifiLock;
	}
	
    /**********************************************************
     * 描述: 获取WifiLock，保持WiFi不休眠
     */
	public void lockWifi(){
		wifiLock.acquire();
	}
	
    /**********************************************************
     * 描述: 释放wifiLock
     */
	public void releaseLock(){
		// Releasing only when held avoids the exception thrown when an unheld lock is released.
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
	
    /**********************************************************
     * 描述: 是否被锁住
     */
	public boolean isHeld() {
		return wifiLock.isHeld();
	}
	
    /**********************************************************
     * 描述: 释放资源
     */
	public void release() {
		releaseLock();
		// Nulling both fields makes any later lock call fail, so this must be the last use.
		wifiLock = null;
		wifiManager = null;
	}
	
}
