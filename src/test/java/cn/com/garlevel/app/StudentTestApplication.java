package cn.com.garlevel.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.robolectric.Shadows;

/**
 * The student app under Robolectric: the manifest's APP_TYPE meta-data is app_teacher; this application
 * sets it to app_student before LLApplication's init (UserManager.init) reads it.
 * Use with @Config(application = StudentTestApplication.class).
 */
public class StudentTestApplication extends TestApplication {

    @Override
    public void onCreate() {
        setAppType(this, "app_student");
        super.onCreate();
    }

    /** sets the APP_TYPE meta-data (app_teacher / app_student) that the package manager reports */
    public static void setAppType(Application app, String appType) {
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("APP_TYPE", appType);
    }
}
