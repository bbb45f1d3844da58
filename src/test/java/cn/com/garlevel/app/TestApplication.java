package cn.com.garlevel.app;

import cn.com.garlevel.teacher.LLApplication;

import android.os.Process;

import com.facebook.soloader.SoLoader;
import com.tencent.bugly.beta.Beta;

/**
 * The app under Robolectric (robolectric.properties names it for every test): LLApplication's own start,
 * with Fresco's native-library loader in test mode (Robolectric's ApplicationInfo has no native library dir).
 * Bugly names the process from /proc/PID/cmdline, which Robolectric's process id has not: it falls back to the
 * id, so Beta (which starts only in the process of that name) is told that name.
 */
public class TestApplication extends LLApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Beta.initProcessName = String.valueOf(Process.myPid());
        super.onCreate();
    }
}
