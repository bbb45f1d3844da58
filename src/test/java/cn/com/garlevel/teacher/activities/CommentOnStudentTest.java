/*
 * Robolectric test of the teacher's practice records, opened from the "me" tab as anna. It walks
 * every row of the list and keeps the rows whose times are the two seeded ones. The commented row
 * must show the student's name and comment, and the uncommented row must show the no-comment
 * marker. Clicking that row opens the comment screen. An empty submit must be refused, and a
 * rating of 4 with text must be saved in the stub's work_comment table for record 602.
 */
package cn.com.garlevel.teacher.activities;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Teacher app, "me" tab -> practice records: the records with the teacher's comments, commenting on a student. */
@RunWith(RobolectricTestRunner.class)
public class CommentOnStudentTest {

    @Test
    public void studentOfAPracticeIsCommentedOn() throws Exception {
        Activity history = Screens.teacherMeItem("anna", R.id.ci_practice_recording);
        RecyclerView list = history.findViewById(R.id.history_recyclerView);
        View commented = null;
        View uncommented = null;
        Screens.row(list, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {  // the seeded records, by their times
            View row = Screens.row(list, i);
            // A later match overwrites an earlier one, and a time that no row shows leaves its
            // view null for the asserts below.
            commented = "2026-01-01 00:00".equals(text(row, R.id.tv_time)) ? row : commented;
            uncommented = "2026-01-02 00:00".equals(text(row, R.id.tv_time)) ? row : uncommented;
        }
        assertEquals("小明: Good pronunciation, practise past tenses.",
                text(commented, R.id.tv_name) + ": " + text(commented, R.id.tv_comment));
        assertEquals("小红", text(uncommented, R.id.tv_name));
        // The uncommented row is recognized by its visible tv_no_comment marker.
        assertEquals(View.VISIBLE, uncommented.findViewById(R.id.tv_no_comment).getVisibility());

        uncommented.performClick();
        Activity comment = Screens.next(history);
        assertEquals("小红", text(comment, R.id.tv_student_name));
        // The first submit has neither content nor rating, so it must be refused with the
        // empty-content toast.
        comment.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(comment.getString(R.string.t_comment_content_empty), ShadowToast.getTextOfLatestToast());

        ((RatingBar) comment.findViewById(R.id.rb_pronunciation)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_content)).setText("Well done, keep reading aloud.");
        comment.findViewById(R.id.btn_submit).performClick();
        // The comment screen finishing marks a successful submit, and the stub is read only after
        // that.
        assertTrue(Screens.waitUntil(comment::isFinishing));
        // Record 602 is the one behind 小红's row. get() throws if the stub stored no comment for
        // it.
        JsonObject stored = StubServer.start().table("work_comment").stream()
                .filter(row -> row.get("workRecordId").getAsInt() == 602).findFirst().get();
        // Content and score are joined with a space, so "Well done, keep reading aloud." with
        // rating 4 must read "Well done, keep reading aloud. 4".
        assertEquals("Well done, keep reading aloud. 4", stored.get("content").getAsString() + " "
                + stored.get("pronunciationScore").getAsInt());
    }
}
