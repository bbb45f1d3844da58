package cn.com.garlevel.app;

import cn.com.garlevel.teacher.LLApplication;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric (robolectric.properties names it for every test): LLApplication's own start,
 * with Fresco's native-library loader in test mode (Robolectric's ApplicationInfo has no native library dir).
 */
public class TestApplication extends LLApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
