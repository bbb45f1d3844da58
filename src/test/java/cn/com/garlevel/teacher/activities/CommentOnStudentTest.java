package cn.com.garlevel.teacher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Teacher app, "me" tab -> practice records: the records with the teacher's comments, and commenting on a student.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentOnStudentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void studentOfAPracticeIsCommentedOn() throws Exception {
        StubServer server = StubServer.start();
        Activity history = Screens.teacherMeItem("anna", R.id.ci_practice_recording);
        RecyclerView list = history.findViewById(R.id.history_recyclerView);
        View commented = null;
        View uncommented = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if ("2026-01-01 00:00".equals(text(row, R.id.tv_time))) {
                commented = row;
            } else if ("2026-01-02 00:00".equals(text(row, R.id.tv_time))) {
                uncommented = row;
            }
        }
        assertEquals("小明", text(commented, R.id.tv_name));
        assertEquals("Good pronunciation, practise past tenses.", text(commented, R.id.tv_comment));
        assertEquals("小红", text(uncommented, R.id.tv_name));
        assertEquals(View.VISIBLE, uncommented.findViewById(R.id.tv_no_comment).getVisibility());

        uncommented.performClick();
        Activity comment = Screens.next(history);
        assertEquals("小红", text(comment.getWindow().getDecorView(), R.id.tv_student_name));
        comment.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(comment.getString(R.string.t_comment_content_empty), ShadowToast.getTextOfLatestToast());

        ((RatingBar) comment.findViewById(R.id.rb_pronunciation)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_key_point)).setText("numbers");
        ((EditText) comment.findViewById(R.id.et_content)).setText("Well done, keep reading aloud.");
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.waitUntil(comment::isFinishing));
        JsonObject stored = null;
        for (JsonObject row : server.table("work_comment")) {
            if (row.get("workRecordId").getAsInt() == 602) {
                stored = row;
            }
        }
        assertEquals("Well done, keep reading aloud.", stored.get("content").getAsString());
        assertEquals(4, stored.get("pronunciationScore").getAsInt());
    }
}
