/*
 * Robolectric tests of the teacher profile editor against the stub server. editScreen opens it
 * from the home grid and waits for the review states; open clicks one item and returns the
 * activity started. teacher reads the stub's current teacher row for an account id on each call,
 * so it sees the app's writes. For the video tests, videoScreen clears Ben's video and chooses
 * gallery or camera, and saved clicks save and waits for an .mp4 of 20 seconds. MediaScanner is a
 * content provider registered under MediaStore.AUTHORITY: call answers the file-scan request, and
 * query lists the single gallery clip.
 */
package cn.com.garlevel.teacher.activities;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.teacher.fragment.TeacherHomeFragment;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.common.widget.custom.CustomItem;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import stub.server.StubServer;

/** Teacher app, home -> "Edit profile": declaration and preview, album upload, video and voice introductions, tags. */
@RunWith(RobolectricTestRunner.class)
public class TeacherEditProfileTest {

    /** the edit screen, opened from the home tab's grid, with the review states loaded */
    private static Activity editScreen(String user) throws Exception {
        Activity edit = Screens.teacherHomeItem(user, TeacherHomeFragment.EDITOR);
        CustomItem text = edit.findViewById(R.id.ctl_text);
        // A non-empty right text on ctl_text marks the review states as loaded, before any item is
        // clicked.
        Screens.waitUntil(() -> text.getRightTextView().getText().length() > 0);
        return edit;
    }

    /** opens the item of the edit screen; returns the screen it starts */
    private static Activity open(String user, int item) throws Exception {
        Activity edit = editScreen(user);
        edit.findViewById(item).performClick();
        // Screens.next returns the activity that the click started.
        return Screens.next(edit);
    }

    private static JsonObject teacher(int id) throws Exception {
        return StubServer.start().find("teacher", "accountId", id);
    }

    /** Ben's video introduction screen (none yet), loaded, with this choice of its dialog (0 gallery, 1 record) */
    private static Activity videoScreen(int choice) throws Exception {
        // Emptying videoIntroduce makes the screen show the no-video tip. It also means saved's
        // endsWith(".mp4") can pass only after a new upload.
        teacher(1002).addProperty("videoIntroduce", "");
        Activity video = open("ben", R.id.ctl_video);
        // The tip turns visible once the load has finished; tapping record earlier would race that
        // load.
        Screens.waitUntil(() -> video.findViewById(R.id.tv_no_video_tip).getVisibility() == View.VISIBLE);  // loaded
        video.findViewById(R.id.iv_recording).performClick();
        Screens.chooseItem(choice);
        return video;
    }

    /** saves the new video and checks that the server keeps it as the introduction, 20 s long */
    private static void saved(Activity video) throws Exception {
        video.findViewById(R.id.tv_right_title).performClick();
        // The server's value is polled until the upload has stored an .mp4 name.
        assertTrue(Screens.waitUntil(() -> teacher(1002).get("videoIntroduce").getAsString().endsWith(".mp4")));
        // 20 seconds comes from the 20000 ms duration given both in MediaScanner.query and in the
        // metadata set by the recording test.
        assertEquals(20, teacher(1002).get("videoSpan").getAsInt());
    }

    /**
     * the system media provider: its file scan, asked for when the camera is started with a file to write, and
     * the gallery's videos (one, this file of 20 s, when set)
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The field is static because Robolectric builds the provider instance. A test must set it
         * before anything queries, or video.getPath() throws.
         */
        static File video;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever path is asked for comes back as a file Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor uses the caller's projection and fills each column by name from the row
            // map, and unknown columns get null. For example, the projection [_data, duration]
            // gives the clip's path and 20000.
            MatrixCursor cursor = new MatrixCursor(p);
            Map<String, Object> row = Map.of(MediaStore.Video.Media._ID, 1, MediaStore.Video.Media.DATA, video.getPath(),
                    MediaStore.Video.Media.DATE_MODIFIED, 0, MediaStore.Video.Media.DURATION, 20000);
            cursor.addRow(Arrays.stream(p).map(row::get).toArray());
            return cursor;
        }

        /**
         * Returning true marks the provider as created.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void declarationIsSavedAndShownInPreview() throws Exception {
        Activity edit = editScreen("anna");
        edit.findViewById(R.id.ctl_pesonal_statement).performClick();
        Activity declaration = Screens.next(edit);
        ((EditText) declaration.findViewById(R.id.et_input_content)).setText("Never stop learning.");
        declaration.findViewById(R.id.tv_right_title).performClick();
        Screens.confirm();
        assertTrue(Screens.waitUntil(declaration::isFinishing));
        assertEquals("Never stop learning.", teacher(1001).get("declaration").getAsString());

        edit.findViewById(R.id.btn_check_homepage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna: Never stop learning.", text(edit, R.id.txt_teacher_name) + ": " + text(edit, R.id.txt_teacher_declaration));
    }

    @Test
    public void photoTakenWithCameraIsUploadedToTheAlbum() throws Exception {
        Activity album = open("ben", R.id.ctl_photo);
        album.findViewById(R.id.iv_upload_img).performClick();
        Screens.chooseItem(1);  // take a photo
        // The camera must be asked for with ACTION_IMAGE_CAPTURE.
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries an 8 by 8 bitmap in the "data" extra, and delivering it runs the
        // album's result handling.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        AdapterView<?> photos = album.findViewById(R.id.pic_gridview);
        assertTrue(Screens.waitUntil(() -> photos.getAdapter().getCount() == 1));
        // The stub counts one photo for account 1002 once the upload reaches it.
        assertEquals(1, teacher(1002).get("numPhoto").getAsInt());
    }

    @Test
    public void recordedVideoIsUploadedAsIntroduction() throws Exception {
        // Registering under the MediaStore authority routes the app's media calls and queries to
        // MediaScanner.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        Activity video = videoScreen(1);  // record a video
        Intent camera = shadowOf(video).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT names the file the app will read, so 1024 bytes are written there before
        // the result is delivered.
        File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1024]);
        // The retriever reports 20000 ms for exactly this path, which gives the 20 seconds checked
        // in saved.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        shadowOf(video).receiveResult(camera, Activity.RESULT_OK, new Intent());
        saved(video);
    }

    @Test
    public void galleryVideoIsUploadedAsIntroduction() throws Exception {
        // The clip is created and made the gallery's only entry before the provider is registered
        // and queried.
        MediaScanner.video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/clip.mp4");
        MediaScanner.video.getParentFile().mkdirs();
        Files.write(MediaScanner.video.toPath(), new byte[1024]);
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        // The gallery lists videos only while external storage reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);  // the gallery lists it
        Activity video = videoScreen(0);  // from the gallery
        Intent choose = shadowOf(video).getNextStartedActivityForResult().intent;
        Activity gallery = Screens.launch(choose);
        GridView clips = gallery.findViewById(R.id.images_gv);
        // The gallery shows two entries, a record tile and then the clip, so position 1 selects
        // the clip.
        Screens.waitUntil(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 2);  // record, the clip
        clips.performItemClick(null, 1, 1);
        // The dialog's confirm button is found by its text and clicked to send the clip.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                gallery.getString(R.string.ll_public_dialog_confirm)).performClick();  // send the clip
        // The gallery's result code and intent are handed back to the video screen as its activity
        // result.
        shadowOf(video).receiveResult(choose, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        saved(video);
    }

    @Test
    public void characterTagsShowTheSavedOnesAndAreSaved() throws Exception {
        Activity tags = open("ben", R.id.ctl_character_tags);
        LinearLayout choices = tags.findViewById(R.id.ll_tags);
        // Six tag check boxes are expected.
        assertEquals(6, choices.getChildCount());  // the tags the login named
        // The tag already saved must start out checked.
        assertTrue(((CheckBox) Screens.find(choices, "商务谈判")).isChecked());
        ((CheckBox) Screens.find(choices, "翻译")).setChecked(true);
        ((CustomBar) tags.findViewById(R.id.cb_title)).getRightTitle().performClick();
        assertTrue(Screens.waitUntil(tags::isFinishing));
        // The stored labels are a JSON array in which the saved tag comes first and the newly
        // checked one follows.
        assertEquals("[\"商务谈判\",\"翻译\"]", teacher(1002).get("goodatLabers").toString());
    }

    @Test
    public void voiceShorterThanFifteenSecondsIsRefused() throws Exception {
        View record = open("ben", R.id.ctl_voice).findViewById(R.id.iv_recording);
        // DOWN at time 0 and UP at 100 ms make a 0.1-second press, far under the 15-second
        // minimum.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling lets the release handling post its toast before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(record.getContext().getString(R.string.t_voice_time_15), ShadowToast.getTextOfLatestToast());
    }
}
