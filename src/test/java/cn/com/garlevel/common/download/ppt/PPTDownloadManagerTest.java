/*
 * Robolectric test of PPTDownloadManager against the stub server. It first hands FileDownloader's
 * service binder to bindService and registers free space for external storage. It then asks for
 * the lesson1 zip, named by MD5Util.md32 of "lesson1", and polls isDownload for up to 20 seconds.
 * When the download reports done, it expects two pictures and word JSON that contains "apple" for
 * the same URL.
 */
package cn.com.garlevel.common.download.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.download.common.CommonDownloadManager;
import cn.com.garlevel.common.download.common.MD5Util;

import com.liulishuo.filedownloader.services.FileDownloadService;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stub.server.StubServer;

/**
 * ppt下载：从 stub 下载 zip，解压出图片和知识点
 */
@RunWith(RobolectricTestRunner.class)
public class PPTDownloadManagerTest {

    @Test
    public void downloadedPPTIsUnzipped() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric 不创建被绑定的服务：把 FileDownloader 的下载服务的 binder 交给 bindService
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // The arguments are block count, free blocks and available blocks, so a space check on
        // external storage sees 1,000,000 blocks rather than none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);

        String url = Constant.Net.BASE_URL + "files/ppt/lesson1.zip";
        HashMap<String, String> param = new HashMap<>();
        param.put(CommonDownloadManager.FILE_URL, url);
        // The same URL later keys isDownload, getPPTPictureNum and getWordJsonData.
        param.put(CommonDownloadManager.FILE_NAME, MD5Util.md32("lesson1"));
        PPTDownloadManager.getInstance().downPPT(app, param);
        // Each pass fails once the 20-second wall-clock deadline is passed. The sleep gives the
        // download threads time to run between passes.
        long end = System.currentTimeMillis() + 20000;
        while (!PPTDownloadManager.getInstance().isDownload(url)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the main looper's clock forward by 50 ms, so delayed callbacks posted
            // by the downloader also run, not only those that are due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(2, PPTDownloadManager.getInstance().getPPTPictureNum(url));
        assertTrue(PPTDownloadManager.getInstance().getWordJsonData(url).contains("apple"));
    }
}
