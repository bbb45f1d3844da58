/*
 * Robolectric test of QiniuLoadManager against the stub server. It uploads the bytes of "homework
 * voice" under the key "hw/test.mp3" and polls up to 15 seconds for the callback's path. It then
 * checks three things: the path is FILE_HOST plus the key, the stub received exactly these bytes,
 * and fetching the path returns them.
 */
package cn.com.garlevel.common.qiniu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.garlevel.app.Screens;
import cn.com.garlevel.common.Constant;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.CommonEndpoints;
import stub.server.StubServer;

/**
 * 七牛上传：从后台取token，传到 stub 的上传地址，回调得到文件的下载地址
 */
@RunWith(RobolectricTestRunner.class)
public class QiniuLoadManagerTest {

    @Test
    public void uploadedFileComesBackByItsKey() throws Exception {
        StubServer.start();
        byte[] data = "homework voice".getBytes(StandardCharsets.UTF_8);
        // An AtomicReference lets the callback, on whatever thread it runs, publish the path to
        // the polling loop.
        AtomicReference<String> path = new AtomicReference<>();

        QiniuLoadManager.getInstance().uploadHomeworkFileManager(data, "hw/test.mp3", path::set);
        long end = System.currentTimeMillis() + 15000;
        while (path.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks posted to the main looper, which is how path::set can be
            // reached while this thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Constant.Net.FILE_HOST + "hw/test.mp3", path.get());
        assertArrayEquals(data, CommonEndpoints.uploaded("hw/test.mp3"));
        // The download through the returned address must match the upload byte for byte.
        assertArrayEquals(data, Screens.fetch(path.get()));
    }
}
