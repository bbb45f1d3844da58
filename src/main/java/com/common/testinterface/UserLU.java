/*
 * Contract for a component set up with the app and root activity that follows lifecycle callbacks
 * and returns a String from login.
 */
package com.common.testinterface;

import android.app.Activity;
import android.app.Application;

public interface UserLU {
	public void init(Application app, Activity rootActivity);
	public void onCreate();

	public String login();

	public void onResume();

	public void onStop();

	public void onDestroy();
}
