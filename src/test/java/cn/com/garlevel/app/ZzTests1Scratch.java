package cn.com.garlevel.app;

import android.os.Bundle;
import android.provider.MediaStore;

import cn.com.garlevel.teacher.activities.TeacherEditProfileTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// TEMPORARY scratch check of helper "tests1" (deleted right after use)
@RunWith(RobolectricTestRunner.class)
public class ZzTests1Scratch {
    @Test
    public void run() throws Exception {
        Robolectric.buildContentProvider(TeacherEditProfileTest.MediaScanner.class).create(MediaStore.AUTHORITY);
        Bundle in = new Bundle();
        in.putString("a", "b");
        System.out.println("DBG1 " + RuntimeEnvironment.getApplication().getContentResolver().call(MediaStore.AUTHORITY, "scan_file", null, in));
        System.out.println("DBG2 " + RuntimeEnvironment.getApplication().getContentResolver().call(MediaStore.AUTHORITY_URI, "scan_file", null, in));
        System.out.println("DBG3 " + MediaStore.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), new java.io.File("/tmp/x")));
    }
}
