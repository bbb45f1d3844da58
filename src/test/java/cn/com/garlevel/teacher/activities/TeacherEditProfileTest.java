package cn.com.garlevel.teacher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.teacher.fragment.TeacherHomeFragment;
import cn.com.garlevel.common.widget.custom.CustomItem;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

/**
 * Teacher app, home -> "Edit profile": declaration and preview, photo album upload, video and voice introductions.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherEditProfileTest {

    /** logs in and opens the edit screen through the home tab's grid, with the review states loaded */
    private static Activity editScreen(String user) throws Exception {
        StubServer.start();
        Activity edit = Screens.teacherHomeItem(user, TeacherHomeFragment.EDITOR);
        CustomItem text = edit.findViewById(R.id.ctl_text);
        Screens.waitUntil(() -> text.getRightTextView().getText().length() > 0);
        return edit;
    }

    private static JsonObject teacher(int id) throws Exception {
        return StubServer.start().find("teacher", "accountId", id);
    }

    @Test
    public void declarationIsSavedAndShownInPreview() throws Exception {
        Activity edit = editScreen("anna");
        edit.findViewById(R.id.ctl_pesonal_statement).performClick();
        Activity declaration = Screens.next(edit);
        ((EditText) declaration.findViewById(R.id.et_input_content)).setText("Never stop learning.");
        declaration.findViewById(R.id.tv_right_title).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitUntil(declaration::isFinishing));
        assertEquals("Never stop learning.", teacher(1001).get("declaration").getAsString());

        edit.findViewById(R.id.btn_check_homepage).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Never stop learning.",
                ((TextView) edit.findViewById(R.id.txt_teacher_declaration)).getText().toString());
        assertEquals("Anna", ((TextView) edit.findViewById(R.id.txt_teacher_name)).getText().toString());
    }

    @Test
    public void photoTakenWithCameraIsUploadedToTheAlbum() throws Exception {
        Activity edit = editScreen("ben");
        edit.findViewById(R.id.ctl_photo).performClick();
        Activity album = Screens.next(edit);
        album.findViewById(R.id.iv_upload_img).performClick();
        Screens.chooseItem(1);  // take a photo
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        AdapterView<?> photos = album.findViewById(R.id.pic_gridview);
        assertTrue(Screens.waitUntil(() -> photos.getAdapter().getCount() == 1));
        assertEquals(1, teacher(1002).get("numPhoto").getAsInt());
    }

    @Test
    public void recordedVideoIsUploadedAsIntroduction() throws Exception {
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        Activity edit = editScreen("ben");
        edit.findViewById(R.id.ctl_video).performClick();
        Activity video = Screens.next(edit);
        video.findViewById(R.id.iv_recording).performClick();
        Screens.chooseItem(1);  // record a video
        Intent camera = shadowOf(video).getNextStartedActivityForResult().intent;
        File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        shadowOf(video).receiveResult(camera, Activity.RESULT_OK, new Intent());
        video.findViewById(R.id.tv_right_title).performClick();

        assertTrue(Screens.waitUntil(() -> teacher(1002).has("videoIntroduce")
                && teacher(1002).get("videoIntroduce").getAsString().endsWith(".mp4")));
        assertEquals(20, teacher(1002).get("videoSpan").getAsInt());
    }

    /** the media provider's file scan, which starting the video camera with a file to write asks for */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void voiceShorterThanFifteenSecondsIsRefused() throws Exception {
        Activity edit = editScreen("ben");
        edit.findViewById(R.id.ctl_voice).performClick();
        Activity voice = Screens.next(edit);
        android.view.View record = voice.findViewById(R.id.iv_recording);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(voice.getString(R.string.t_voice_time_15), ShadowToast.getTextOfLatestToast());
    }
}
